package vitamins.samsung.activity.util;

/**
 * Receives an asynchronous result as JSON text, or an error without details.
 */
public interface SetOnAsyncResultListener {
	
	public void onAsyncCompleteListener(String jsonData);
	public void onAsyncErrorListener();
}
