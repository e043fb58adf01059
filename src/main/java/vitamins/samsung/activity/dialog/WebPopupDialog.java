/*
 * Dialog that shows a title and an HTML body in a WebView inside a ScrollView, with a close icon
 * and an optional bar of confirm and cancel buttons. onCreate inflates the layout, and bindViews
 * looks up the views, decides which button containers show and attaches the listeners. bindData
 * then sets the texts, prepends the localized "css" text to the body and calls setupWebView, which
 * loads the result. Creating the dialog clears the shared AppData.isFirstRun flag, and only the
 * close icon, through WebPopupConfirmListener, sets it back to true. The confirm button only
 * dismisses, and the cancel button calls cancel().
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.util.Logger;

public class WebPopupDialog extends Dialog {
    private TextView titleView, confirmButton, cancelButton;
    private ImageView closeIcon;
    private ScrollView scrollView;
    private WebView webView;
    /**
     * LocalText provides the "css" prefix; appState is the shared AppData whose isFirstRun flag
     * this dialog and its close listener write.
     */
    public LocalText strings 	= new LocalText();
    public AppData appState 	= AppData.getInstance();

    private LinearLayout layoutButtons, layoutConfirm, layoutCancel;

    /**
     * This is a boxed Boolean, but the constructor always assigns it from a primitive, so it is
     * never null when bindViews reads it.
     */
    private Boolean showCancel = false;
    private boolean showConfirm = true;

    private Context context;
    private String title;
    private String body;
    /**
     * Holds the full HTML string that bindData builds and setupWebView loads; it stays empty until
     * bindData runs.
     */
    private String cssData = "";
    private String confirmText;
    private String cancelText;

    /**
     * closeListener (close icon) dismisses the dialog and sets isFirstRun to true; confirmListener
     * only dismisses; cancelListener calls cancel().
     */
    private View.OnClickListener closeListener = new WebPopupConfirmListener(this);
    private View.OnClickListener confirmListener = new WebPopupDismissListener(this);
    private View.OnClickListener cancelListener = new WebPopupCancelListener(this);

    /**
     * showCancel and showConfirm choose which buttons bindViews displays. confirmText or
     * cancelText may be null to keep the layout's own labels.
     */
    public WebPopupDialog(Context context, String title, String body, String confirmText, String cancelText, boolean showCancel,boolean showConfirm) {
        super(context);
        this.context = context;
        this.title = title;
        this.body = body;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.showCancel = showCancel;
        this.showConfirm = showConfirm;
        setCanceledOnTouchOutside(true);
        // setCancelable(false) comes last and overrides the cancelable state that the previous
        // call turns on, so the back key does not close the dialog.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_popup);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bindViews();
        bindData();

        // If the dialog is then left through confirm or cancel, isFirstRun stays false; only the
        // close icon restores it.
        appState.isFirstRun = false;
    }

    @SuppressLint({ "NewApi", "InlinedApi" })
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.txt_popup_title);
        closeIcon = (ImageView) findViewById(R.id.img_popup_close);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        layoutButtons = (LinearLayout) findViewById(R.id.layout_btn);
        layoutConfirm = (LinearLayout) findViewById(R.id.layout_confirm);
        layoutCancel = (LinearLayout) findViewById(R.id.layout_cancel);

        scrollView = (ScrollView) findViewById(R.id.sv_information);
        // setOverScrollMode is only available from Gingerbread onward; OVER_SCROLL_NEVER removes
        // the overscroll effect.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        webView = (WebView) findViewById(R.id.web_information);
        // WebPopupTouchListener consumes ACTION_MOVE on the WebView, so dragging never reaches the
        // WebView's own touch handling, while taps still do.
        webView.setOnTouchListener(new WebPopupTouchListener(this));

        // The button bar shows when confirm or cancel is requested. If both flags are
        // false, the whole bar is hidden, including both buttons.
        if(showConfirm || showCancel){
            layoutButtons.setVisibility(View.VISIBLE);
            if(showConfirm){
                layoutConfirm.setVisibility(View.VISIBLE);
            }else {
                layoutConfirm.setVisibility(View.GONE);
            }

            if(showCancel){
                layoutCancel.setVisibility(View.VISIBLE);
            }else {
                layoutCancel.setVisibility(View.GONE);
            }
        }
        else {
            layoutButtons.setVisibility(View.GONE);
        }

        closeIcon.setOnClickListener(closeListener);
        confirmButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(cancelListener);
    }

    private void bindData() {
        titleView.setText(title);
        Logger.logDebug("confirm=> "+confirmText);
        Logger.logDebug("cancel=> "+cancelText);
        // A null label keeps the layout's default text instead of clearing it.
        if(confirmText != null){
            confirmButton.setText(confirmText);
        }
        if(cancelText != null){
            cancelButton.setText(cancelText);
        }

        // The css text is put directly in front of the body with no separator. For example, css
        // text S and body B load as the single string SB.
        cssData = strings.lookupTextOrPlaceholder("css") + body;
        Logger.logDebug("css_data : "+cssData);
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // With multiple windows and automatic window opening enabled, page requests for new
        // windows reach WebPopupChromeClient.onCreateWindow.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Falls back to the internal cache directory when getExternalCacheDir() returns null, which
        // happens if external storage is unavailable.
        webView.getSettings().setAppCachePath((context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir()).getAbsolutePath());
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // With a null base URL and a null history URL, the string is loaded as in-memory UTF-8
        // HTML with no site origin.
        webView.loadDataWithBaseURL(null, cssData, "text/html", "utf-8", null);
        webView.setWebViewClient(new WebPopupWebViewClient(this));
        webView.setWebChromeClient(new WebPopupChromeClient(this));
    }
}
