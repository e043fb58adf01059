/*
 * WebChromeClient attached to WebPopupDialog's WebView. Window creation, window closing, progress
 * and alerts all go to the default WebChromeClient handling. Only confirm() is handled here.
 */
package vitamins.samsung.activity.dialog;

import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPopupChromeClient extends WebChromeClient {
    final WebPopupDialog dialog;

    WebPopupChromeClient(WebPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Returns true after calling result.cancel(). No dialog is shown and the page's confirm()
     * returns false.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return true;
    }
}
