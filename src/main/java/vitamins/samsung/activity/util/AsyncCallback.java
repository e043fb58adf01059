/*
 * Callback for an asynchronous task's string response, its failure, or its timeout.
 */
package vitamins.samsung.activity.util;

public interface AsyncCallback{
    public void onAsyncTaskFinished(String response);

    public void onAsyncTaskFailed();
    
    public void onAsyncTaskTimeout();
}
