/*
 * Attached to a WebView, it returns true for every link the page tries to open, so the WebView
 * stays on its current page.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UtilWebViewClient extends WebViewClient {

    Context mContext;

    public UtilWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

}
