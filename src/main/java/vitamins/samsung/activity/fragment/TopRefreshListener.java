/*
 * Handles a pull on the grid. With date sort and no search, it refreshes against listMaxSeq.
 * Otherwise it posts RefreshCompleteTask after 500 ms so the indicator still closes.
 */
package vitamins.samsung.activity.fragment;

import android.os.Handler;

import vitamins.samsung.activity.lib.PullRefreshEvent;
import vitamins.samsung.activity.lib.PullRefreshListener;

class TopRefreshListener implements PullRefreshListener {
	final Fragment_TN fragment;
	
	TopRefreshListener(Fragment_TN f){
		super();
		fragment = f;
	}

	@Override
	public void onRefresh(PullRefreshEvent event) {
		if(!fragment.isKeySearching & fragment.isSortDate){
			fragment.isRefreshing = true;
			fragment.getWebData("0", fragment.listMaxSeq, false, true, false, 0);
		}else{
			new Handler().postDelayed(new RefreshCompleteTask(this), 500);
		}
	}
}
