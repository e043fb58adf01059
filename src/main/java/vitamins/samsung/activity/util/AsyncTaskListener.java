package vitamins.samsung.activity.util;

public abstract interface AsyncTaskListener {
	public abstract void onAsyncTaskFinished(int Code, String results);

	public abstract void onAsyncTaskFailed();

	public abstract void onAsyncTaskTimeout();
}
