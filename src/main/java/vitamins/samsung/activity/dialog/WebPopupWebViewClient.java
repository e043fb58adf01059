package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Every URL is claimed, so a link in the popup body is not followed; the rest is the default.
 */
class WebPopupWebViewClient extends WebViewClient {
    final Dialog dialog;

    WebPopupWebViewClient(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }
}
