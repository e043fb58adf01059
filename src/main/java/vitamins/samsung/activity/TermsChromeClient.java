/*
 * WebChromeClient for the terms screen that passes most callbacks to the default behaviour.
 * JavaScript confirm dialogs are never shown.
 */
package vitamins.samsung.activity;

import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TermsChromeClient extends WebChromeClient {
    final Activity_Terms terms;

    TermsChromeClient(Activity_Terms termsActivity) {
        terms = termsActivity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(final WebView view, String url, final String message, JsResult result) {
        // Cancelling the result makes confirm() return false to the page. Returning true tells the
        // WebView the call was handled.
        result.cancel();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
