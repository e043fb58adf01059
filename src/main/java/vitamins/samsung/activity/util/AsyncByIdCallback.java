/*
 * Callback for an asynchronous task's response tagged with an id, its failure, or its timeout.
 */
package vitamins.samsung.activity.util;

public interface AsyncByIdCallback{
    public void onAsyncTaskFinished(int id, String response);

    public void onAsyncTaskFailed();
    
    public void onAsyncTaskTimeout();
}
