/*
 * Handles a pull on the text list. With date sort and no keyword search, it requests rows bounded
 * by listMaxSeq in refresh mode. Otherwise it only ends the refresh indicator after 500 ms.
 */
package vitamins.samsung.activity.fragment;

import android.os.Handler;

import vitamins.samsung.activity.lib.PullRefreshEvent;
import vitamins.samsung.activity.lib.PullRefreshListener;

class BottomRefreshListener implements PullRefreshListener {
	final Fragment_TN fragment;

	BottomRefreshListener(Fragment_TN f) {
		super();
		fragment = f;
	}

	@Override
	public void onRefresh(PullRefreshEvent event) {
		if (!fragment.isKeySearching & fragment.isSortDate) {
			fragment.isRefreshing = true;
			fragment.getWebData("0", fragment.listMaxSeq, false, true, false, 0);
		} else
			new Handler().postDelayed(new BottomRefreshCompleteTask(this), 500);
	}
}
