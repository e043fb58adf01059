/*
 * Starts network requests from one shared instance. getData and getDataById each wrap a request
 * task and run it on a new plain thread, which blocks on the result for 30 s or 20 s. On timeout
 * or failure it calls back into the caller's callback from that thread. getDataBackground hands
 * the work to an HttpPostThread. taskCancel can reach only the most recent getData task.
 */
package vitamins.samsung.activity.global;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vitamins.samsung.activity.util.AsyncByIdCallback;
import vitamins.samsung.activity.util.AsyncCallback;
import vitamins.samsung.activity.util.RequestAsyncTask;
import vitamins.samsung.activity.util.RequestAsyncTaskById;
import vitamins.samsung.activity.util.HttpPostThread;
import vitamins.samsung.activity.util.RequestCallback;

public class GlobalConnect {
	
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static GlobalConnect mInstance;
	/**
	 * Holds only the last task started by getData, so a newer request replaces the older one as
	 * the target of taskCancel.
	 */
	private RequestAsyncTask task;
	
	private GlobalConnect() {
	}
	
	public static GlobalConnect getInstance() {
		if(mInstance == null) {
			mInstance = new GlobalConnect();
		}
		
		return mInstance;
	}
	
	/**
	 * Returns at once; the callback's timeout or failure method runs on the worker thread, not the
	 * caller's thread.
	 */
	public void getData(Context context, String url, HashMap<String, String> param, boolean isProg, final AsyncCallback callback) {
		try {
			final RequestAsyncTask requestTask = new RequestAsyncTask(context, url, param, isProg, callback);
			task = requestTask;
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// get blocks this worker thread, not the caller, for up to 30 000 ms while
						// waiting for the task to finish.
						requestTask.execute().get(30000, TimeUnit.MILLISECONDS);
					} catch (TimeoutException e) {
						// On timeout the progress indicator is stopped before the callback, so the
						// UI is not left showing progress.
						e.printStackTrace();
						requestTask.stopProg();
						callback.onAsyncTaskTimeout();
					} catch (Exception e){
						e.printStackTrace();
						requestTask.stopProg();
						callback.onAsyncTaskFailed();
					}
				}
			}).start();
		} catch(Exception e) {
			// Only failures while building the task or starting the thread reach here, not
			// failures inside the request.
			callback.onAsyncTaskFailed();
		}
	}
	
	/**
	 * Unlike getData, the task is not stored, so taskCancel cannot cancel it, and no progress
	 * indicator is stopped on timeout or failure.
	 */
	public void getDataById(Context context, String url, HashMap<String, String> param, boolean isProg, final AsyncByIdCallback callback, int asycId) {
		try {
			final RequestAsyncTaskById task = new RequestAsyncTaskById(context, url, param, isProg, callback, asycId);
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						task.execute().get(20000, TimeUnit.MILLISECONDS);
					} catch (TimeoutException e) {
						e.printStackTrace();
						callback.onAsyncTaskTimeout();
					} catch (Exception e){
						callback.onAsyncTaskFailed();
					}
				}
			}).start();
		} catch(Exception e) {
			callback.onAsyncTaskFailed();
		}
	}
	
	public void getDataBackground(String url, HashMap<String, String> param, RequestCallback callback, int requestId) {
		HttpPostThread task = new HttpPostThread(url, param, requestId);
		
		// The callback is set before start so the thread already has it when it reports back.
		task.setCallback(callback);
		task.start();
	}
	
	/**
	 * Has no effect before the first getData call; getDataById and getDataBackground requests are
	 * never cancelled here.
	 */
	public void taskCancel() {
		if(task != null)
			task.cancel(true);
	}
	
}
