/*
 * Runs on its own thread started by RequestManager.startRequest: it starts the GET task and blocks
 * up to 20 seconds for its result, telling the listener about a timeout or any other failure.
 */
package vitamins.samsung.activity.app;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vitamins.samsung.activity.util.AsyncTaskListener;
import vitamins.samsung.activity.util.HttpGetTask;

//데이터 로딩을 기다리기 위한 객체
class DataTimeoutTask implements Runnable {

	final RequestManager manager;
	final AsyncTaskListener callback;
	final HttpGetTask task;

	DataTimeoutTask(RequestManager manager, HttpGetTask task, AsyncTaskListener listener) {
		this.manager = manager;
		this.task = task;
		this.callback = listener;
	}

	@Override
	public void run() {

		try {

			// The timeout ends only this wait; the task itself is not cancelled and may still
			// finish later.
			task.execute().get(20000L, TimeUnit.MILLISECONDS);

		} catch (TimeoutException e) {
			e.printStackTrace();

			callback.onAsyncTaskTimeout();

		} catch (Exception e) {
			callback.onAsyncTaskFailed();

		}

	}

}
