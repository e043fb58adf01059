/*
 * Loads the next page into the grid when it reaches its end, unless a search is active, the last
 * page has arrived or a load is already running. It marks loading and shows the grid footer before
 * requesting.
 */
package vitamins.samsung.activity.fragment;

import android.view.View;

import vitamins.samsung.activity.widget.LoadMoreListener;

class GridLoadMoreListener implements LoadMoreListener {
	final Fragment_TN fragment;
	
	GridLoadMoreListener(Fragment_TN f){
		super();
		fragment = f;
	}
	
	@Override
	public void onLoadmore() {
		if(!fragment.isKeySearching & !fragment.isFinished & !fragment.isLoadingMore){
			fragment.isLoadingMore = true;
			fragment.footer_list1.setVisibility(View.VISIBLE);
			fragment.anim_footer1.start();
			fragment.getWebData(fragment.listMinSeq, "0", false, fragment.isSortDate, false, 0);
		}
	}

}
