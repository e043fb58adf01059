/*
 * Text-list counterpart of the grid load-more. When the last row shows and no search, end mark or
 * running load blocks it, it marks loading, shows footer_list2 and requests the next page.
 */
package vitamins.samsung.activity.fragment;

import android.view.View;

import vitamins.samsung.activity.lib.LastItemVisibleListener;

class ListLastItemVisibleListener implements LastItemVisibleListener {
	final Fragment_TN fragment;

	ListLastItemVisibleListener(Fragment_TN f) {
		super();
		fragment = f;
	}

	@Override
	public void onLastItemVisible() {
		if(!fragment.isKeySearching & !fragment.isFinished & !fragment.isLoadingMore){
			fragment.isLoadingMore = true;
			fragment.footer_list2.setVisibility(View.VISIBLE);
			fragment.anim_footer2.start();
			fragment.getWebData(fragment.listMinSeq, "0", false, fragment.isSortDate, false, 0);
		}
	}
}
