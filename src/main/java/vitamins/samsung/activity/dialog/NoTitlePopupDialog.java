/*
 * Dialog without a title bar that shows localized HTML in a WebView above confirm and cancel
 * buttons. onCreate inflates the layout, and bindViews looks up the views and registers this class
 * as the click handler. bindData loads the HTML and the button labels from LocalText, then
 * setupWebView applies the WebView settings and attaches NoTitleWebViewClient and
 * NoTitleChromeClient. A button click dismisses the dialog and then notifies the optional
 * NoTitleCallback set through setListener.
 */
package vitamins.samsung.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.store.LocalText;

public class NoTitlePopupDialog extends Dialog implements View.OnClickListener {
    private WebView webView;
    private Button cancelButton, confirmButton;
    private NoTitleCallback listener;

    Context context;
    /**
     * LocalText supplies the popup's HTML and button labels; appState is the app-wide AppData
     * singleton.
     */
    public LocalText strings = new LocalText();
    public AppData appState = AppData.getInstance();

    public NoTitlePopupDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(true);
        // setCancelable(false) comes last and overrides the cancelable state turned on by the
        // previous call, so the back key will not cancel the dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_popup_notitle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();
        bindData();
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    private void bindViews() {
        webView = (WebView) findViewById(R.id.notitle_popup_web);

        confirmButton = (Button) findViewById(R.id.notitle_popup_btn_confirm);
        confirmButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.notitle_popup_btn_cancel);
        cancelButton.setOnClickListener(this);

        // setOverScrollMode is only available from Gingerbread onward, hence the version check;
        // OVER_SCROLL_NEVER removes the overscroll effect at the content edges.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(WebView webView) {
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // These two settings let page script ask for new windows; NoTitleChromeClient passes such
        // requests to the default handler.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebViewClient(new NoTitleWebViewClient(this));
        webView.setWebChromeClient(new NoTitleChromeClient(this));
    }

    private void bindData(){
        // The HTML body is looked up under the "alert_testagree" key with lookupTextOrPlaceholder,
        // while the button labels use plain lookupText.
        String html = strings.lookupTextOrPlaceholder("alert_testagree");

        // With a null base URL and a null history URL, the string is loaded as in-memory UTF-8
        // HTML with no site origin.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        confirmButton.setText(strings.lookupText("ok"));
        cancelButton.setText(strings.lookupText("cancel"));

        setupWebView(webView);
    }

    public void setListener(NoTitleCallback listener) {
        this.listener = listener;
    }

    /**
     * The dialog is dismissed first, then the listener is called if one is set. With a null
     * listener, either button just closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notitle_popup_btn_confirm:
                dismiss();
                if(listener != null)
                    listener.onConfirmClicked();
                break;
            case R.id.notitle_popup_btn_cancel:
                dismiss();
                if(listener != null)
                    listener.onCancelClicked();
                break;
        }
    }
}
