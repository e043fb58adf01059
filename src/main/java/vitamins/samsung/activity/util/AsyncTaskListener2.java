/*
 * Reports a background task's end: string result, failure, or timeout.
 */
package vitamins.samsung.activity.util;

public interface AsyncTaskListener2 {
	public void onAsyncTaskFinished(String string);
	public void onAsyncTaskFailed();
	public void onAsyncTaskTimeout();
}
