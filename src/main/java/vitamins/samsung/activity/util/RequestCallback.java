/*
 * Reports a request's outcome, keyed by the caller's request id.
 */
package vitamins.samsung.activity.util;

public interface RequestCallback {
    public void onSuccess(int requestId, String resultStr);
    public void onFailure(int requestId);
}
