/*
 * Waits on its own thread up to 30 seconds for RequestManager's current POST task, which it starts
 * itself; on timeout or any other failure it dismisses that task's dialog and tells the listener.
 */
package vitamins.samsung.activity.app;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import vitamins.samsung.activity.util.AsyncTaskListener2;

class RequestTimeoutTask implements Runnable {

	final RequestManager manager;
	final AsyncTaskListener2 callback;

	RequestTimeoutTask(RequestManager manager, AsyncTaskListener2 listener) {
		this.manager = manager;
		this.callback = listener;
	}

	@Override
	public void run() {

		try {

			// currentTask is read when this thread runs, so a later startRequestWithListener call
			// made before then hands this runnable the newer task.
			manager.currentTask.execute().get(30000L, TimeUnit.MILLISECONDS);

		} catch (TimeoutException e) {
			e.printStackTrace();

			manager.currentTask.dismissDialog();
			callback.onAsyncTaskTimeout();

		} catch (Exception e) {

			e.printStackTrace();

			manager.currentTask.dismissDialog();
			callback.onAsyncTaskFailed();

		}
	}

}
