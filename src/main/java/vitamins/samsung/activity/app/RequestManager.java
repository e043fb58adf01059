/*
 * Starts network requests off the calling thread in three ways: a GET task watched by
 * DataTimeoutTask, a POST task stored as currentTask and watched by RequestTimeoutTask, and an
 * HttpPostThread that reports through a RequestCallback. Only the POST task is kept, so
 * cancelCurrentTask reaches the latest one alone.
 */
package vitamins.samsung.activity.app;

import android.content.Context;

import java.util.HashMap;

import vitamins.samsung.activity.util.AsyncTaskListener;
import vitamins.samsung.activity.util.AsyncTaskListener2;
import vitamins.samsung.activity.util.HttpGetTask;
import vitamins.samsung.activity.util.HttpPostTask;
import vitamins.samsung.activity.util.HttpPostThread;
import vitamins.samsung.activity.util.RequestCallback;

public class RequestManager {

	private static RequestManager instance;

	HttpPostTask currentTask;

	private RequestManager() {

	}

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/**
	 * Exceptions while building the task or starting the thread go to listener.onAsyncTaskFailed;
	 * later outcomes arrive through DataTimeoutTask.
	 */
	public void startRequest(Context context, String strUrl, HashMap hmReqParam, boolean isBeProgressBar, AsyncTaskListener listener, int requestId) {

		try {

			HttpGetTask httpGetTask = new HttpGetTask(context, strUrl, hmReqParam, isBeProgressBar, listener, requestId);
			Thread thread = new Thread(new DataTimeoutTask(this, httpGetTask, listener));
			thread.start();

		} catch (Exception e) {

			listener.onAsyncTaskFailed();

		}

	}

	public void startRequestWithListener(Context context, String strUrl, HashMap hmReqParam, boolean isBeProgressBar, AsyncTaskListener2 listener) {

		try {

			// Overwrites currentTask before the watcher thread reads it, so an earlier POST task
			// can no longer be cancelled here.
			currentTask = new HttpPostTask(context, strUrl, hmReqParam, isBeProgressBar, listener);
			Thread thread = new Thread(new RequestTimeoutTask(this, listener));
			thread.start();

		} catch (Exception e) {

			listener.onAsyncTaskFailed();

		}

	}

	public void startResultThread(String strUrl, HashMap hmReqParam, RequestCallback callback, int requestId) {
		
		HttpPostThread httpPostTask = new HttpPostThread(strUrl, hmReqParam, requestId);
		httpPostTask.setCallback(callback);
		httpPostTask.start();
	}

	/**
	 * Cancels the stored POST task with interruption allowed; with none stored, nothing happens.
	 */
	public void cancelCurrentTask() {
		if (currentTask != null) {
			currentTask.cancel(true);
		}
	}

}
