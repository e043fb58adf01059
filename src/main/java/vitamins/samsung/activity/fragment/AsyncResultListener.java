/*
 * Applies the outcome of a content-list request started by Fragment_TN.getWebData to that
 * fragment. Every outcome clears isLoadingMore. Failures, timeouts and replies that fail to parse
 * show the no-connection alert. Every path except a dropped reply hides the loading indicators and
 * ends any pull-to-refresh.
 */
package vitamins.samsung.activity.fragment;

import org.json.JSONException;

import vitamins.samsung.activity.store.CursorMapper;
import vitamins.samsung.activity.util.AsyncTaskListener;
import vitamins.samsung.activity.util.DataParser;
import vitamins.samsung.activity.util.Logger;

class AsyncResultListener implements AsyncTaskListener {
	final Fragment_TN fragment;
	
	AsyncResultListener(Fragment_TN f){
		fragment = f;
	}
	
	@Override
	public void onAsyncTaskFailed() {
		fragment.isLoadingMore = false;
		fragment.showNoConnectAlert();
		fragment.removeHeaderFooter();
		fragment.refreshComplete();
	}

	@Override
	public void onAsyncTaskFinished(int resultId, String result) {
		Logger.logDebug(result);
		fragment.isLoadingMore = false;
		// A reply whose id no longer matches the current sort is dropped without touching the list
		// or the indicators.
		if(fragment.isAgreeAsycResultId(resultId)){
			try {
				// fail 처리하기 
				DataParser parser = new DataParser();
				if(parser.parseList(result, "content_list", fragment.jResultArr)){
					if(!fragment.isRefreshing) fragment.pageno++;
					// Pages hold 15 rows, so a normal page of 12 rows sets isFinished and stops
					// further load-more requests.
					if(!fragment.isRefreshing && fragment.jResultArr.size() < 15)	// 15건씩 데이터가 넘어옴 
						fragment.isFinished = true;
					
					CursorMapper cursorMapper = new CursorMapper(fragment.activity);
					cursorMapper.fillFromMaps(fragment.isRefreshing, fragment.jResultArr, fragment.items,
							"vitamins.samsung.activity.vo.VO_content");
					fragment.adapter.notifyDataSetChanged();
					fragment.setMinMaxSeq();
				}else{
					fragment.showNoConnectAlert();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				fragment.showNoConnectAlert();
			}
			
			fragment.removeHeaderFooter();
			fragment.refreshComplete();
		}	
	}

	@Override
	public void onAsyncTaskTimeout() {
		fragment.isLoadingMore = false;
		fragment.showNoConnectAlert();
		fragment.removeHeaderFooter();
		fragment.refreshComplete();
		
	}
}
