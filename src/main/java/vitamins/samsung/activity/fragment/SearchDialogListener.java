/*
 * Handles the search bar's buttons. Cancel only hides it. Confirm hides it, empties the list,
 * stores the keyword globally and requests search results, which sets isKeySearching.
 */
package vitamins.samsung.activity.fragment;

import vitamins.samsung.activity.util.DialogListener;

class SearchDialogListener implements DialogListener {
	final Fragment_TN fragment;
	
	SearchDialogListener(Fragment_TN f){
		fragment = f;
	}
	
	@Override
	public void onCancelListener() {
		fragment.search.hide();
	}

	@Override
	public void onConfirmListener(String keyword) {
		fragment.search.hide();
		fragment.resetList();
		fragment.globalValue.searchKeyword = keyword;
		
		fragment.getWebData("0", "0", false, false, true, 0);
	}

}
