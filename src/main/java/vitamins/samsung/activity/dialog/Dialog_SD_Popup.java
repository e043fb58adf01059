/*
 * Shows a titled popup whose body is HTML rendered in a WebView, with an optional confirm button,
 * an optional cancel button and a close icon. onCreate inflates the layout and calls setResources,
 * which sets which buttons show, then setText, which fills in the texts and loads the HTML. While
 * the popup is open, the shared GlobalValue.isPoupShow flag is false. Only the close icon sets it
 * back to true. Cancel calls cancel(), so a caller's OnCancelListener sees it. Confirm calls
 * dismiss() and does not.
 */
package vitamins.samsung.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalValue;
import vitamins.samsung.activity.manager.NameManager;
import vitamins.samsung.activity.util.Logger;

public class Dialog_SD_Popup extends Dialog {
	private Context context;
	private TextView txtTitle;
	private TextView btnConfirm;
	private TextView btnCancel;
	private String title;
	private String message;
	private String confirm;
	private String cancel;
	private ImageView img_popup_close;
	private LinearLayout layout_btn;
	private LinearLayout layout_confirm;
	private LinearLayout layout_cancel;
	private ScrollView sv_information;
	private WebView web_information;
	public NameManager nameManager = new NameManager();
	public GlobalValue globalValue = GlobalValue.getInstance();
	private Boolean isCancelButton = false;
	private boolean isConfirmButton = true;
	/**
	 * The HTML actually loaded: the "css" menu name from NameManager followed by the message.
	 */
	private String css_data = "";

	private View.OnClickListener closeClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// The flag is restored only on this path. Closing with confirm or cancel leaves
			// isPoupShow false.
			dismiss();
			globalValue.isPoupShow = true;
		}
	};

	private View.OnClickListener confirmClicked = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();
		}
	};
	
	private View.OnClickListener cancelClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// cancel() runs the caller's OnCancelListener and then dismisses.
			cancel();
		}
	};
	
	public Dialog_SD_Popup(Context context, String title, String msg, String confirm,String cancel, boolean isCancelButton, boolean isConfirmButton) {
		super(context);
		this.context = context;
		this.title = title;
		message = msg;
		this.confirm = confirm;
		this.cancel = cancel;
		this.isCancelButton = isCancelButton;
		this.isConfirmButton = isConfirmButton;
		// setCancelable(false) overrides the outside-tap setting. The popup closes only through
		// its own controls.
		setCanceledOnTouchOutside(true);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_popup);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setResources();
		setText();

		// Cleared after the views are set up and stays false until the close icon is tapped.
		globalValue.isPoupShow = false;
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void setResources() {
		txtTitle			= (TextView) findViewById(R.id.txt_popup_title);
		img_popup_close		= (ImageView) findViewById(R.id.img_popup_close);
		btnConfirm			= (TextView) findViewById(R.id.btn_confirm);
		btnCancel			= (TextView) findViewById(R.id.btn_cancel);
		layout_btn			= (LinearLayout) findViewById(R.id.layout_btn);
		layout_confirm		= (LinearLayout) findViewById(R.id.layout_confirm);
		layout_cancel		= (LinearLayout) findViewById(R.id.layout_cancel);
		sv_information		= (ScrollView) findViewById(R.id.sv_information);
		
		// Over-scroll mode was added in API level 9, so older devices skip this call.
		if(Build.VERSION.SDK_INT >= 9) sv_information.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		
		web_information		= (WebView) findViewById(R.id.web_information);
		
        // swallow move events so the page does not scroll inside the dialog
        web_information.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_MOVE, so the WebView never scrolls itself. Taps
                // and other events still reach it, and the outer ScrollView does the scrolling.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // The button row shows each requested button. With neither flag set the row is GONE and
        // only the close icon remains.
        if(isConfirmButton || isCancelButton) {
        	layout_btn.setVisibility(View.VISIBLE);
        	if(isConfirmButton) layout_confirm.setVisibility(View.VISIBLE);
        	else				layout_confirm.setVisibility(View.GONE);
        	if(isCancelButton) 	layout_cancel.setVisibility(View.VISIBLE);
        	else				layout_cancel.setVisibility(View.GONE);
        }else {
        	layout_btn.setVisibility(View.GONE);
        }
        
		img_popup_close.setOnClickListener(closeClicked);
		btnConfirm.setOnClickListener(confirmClicked);
		btnCancel.setOnClickListener(cancelClicked);
	}

	private void setText() {
		txtTitle.setText(title);
		Logger.logDebug("confirm=> " + confirm);
		Logger.logDebug("cancel=> " + cancel);
		
		// A null label keeps the button text that the layout already has.
		if (confirm != null)	btnConfirm.setText(confirm);
		if (cancel != null)		btnCancel.setText(cancel);

		// For example, a message "<p>Hi</p>" loads as the "css" name text followed directly by
		// "<p>Hi</p>".
		css_data = nameManager.getMenuName("css") + message;
		Logger.logDebug("css_data : "+css_data);
		setWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		web_information.getSettings().setSupportZoom(false);
		web_information.getSettings().setBuiltInZoomControls(true);
		web_information.setHorizontalScrollBarEnabled(false);
		web_information.setVerticalScrollBarEnabled(false);
		web_information.getSettings().setUseWideViewPort(false);
		web_information.getSettings().setLoadWithOverviewMode(true);
		web_information.getSettings().setJavaScriptEnabled(true);
    	web_information.getSettings().setBlockNetworkImage(false);
		web_information.getSettings().setSupportMultipleWindows(true);
		web_information.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		web_information.getSettings().setDomStorageEnabled(true);
		File externalCacheDir = context.getExternalCacheDir();
		// External storage may be unavailable, in which case getExternalCacheDir returns null. The
		// cache path is then not set.
		if (externalCacheDir != null) web_information.getSettings().setAppCachePath(externalCacheDir.getAbsolutePath());
		web_information.getSettings().setAppCacheEnabled(true);
		web_information.getSettings().setAllowFileAccess(true);

		// A null base URL loads the HTML with no origin, so relative links in the message do not
		// resolve against any site.
		web_information.loadDataWithBaseURL(null, css_data, "text/html", "utf-8",null);

		web_information.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url);
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			// Returning true stops every link navigation, so tapped links do nothing inside the
			// popup.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
			
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		web_information.setWebChromeClient(new WebChromeClient() {
			public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
				 return super.onJsAlert(view, url, message, result);
			 }
			 
			 @Override
			 public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				 // The page's confirm() gets false at once and no dialog is shown.
				 result.cancel();
				 return true;
			 }

			 public boolean onCreateWindow (WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				 return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			 }

			 public void onCloseWindow (WebView w) {
				 super.onCloseWindow(w);
			 }

			 public void onProgressChanged(WebView view, int newProgress) {
				 super.onProgressChanged(view, newProgress);
			 }
		});
	}

}
