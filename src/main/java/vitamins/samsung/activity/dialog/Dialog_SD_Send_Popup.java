/*
 * Shows a message with send and cancel buttons. Send calls cancel(), which runs any
 * OnCancelListener the caller attached and then closes. Cancel calls dismiss(), which closes
 * without that callback. That difference is how a caller learns the user chose to send.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.util.Logger;

public class Dialog_SD_Send_Popup extends Dialog {
	private String 		message;
	private String		send;
	private String		cancel;
	private TextView	btn_send;
	private TextView	btn_cancel;
	private TextView 	txtMsg;

	/**
	 * dismiss() only closes; the cancel listener is not called.
	 */
	private View.OnClickListener cancelClicked = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();
		}
	};
	
	private View.OnClickListener sendClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// Sending is reported through cancel(), which runs the caller's OnCancelListener
			// before closing.
			cancel();
		}
	};
	
	public Dialog_SD_Send_Popup(Context context, String msg, String send, String cancel) {
		super(context);
		message = msg;
		this.send 	  = send;
		this.cancel   = cancel;
		setCanceledOnTouchOutside(true);
		// setCancelable(false) comes last, so back and outside taps cannot reach the cancel
		// listener. Only the send button can.
		setCancelable(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_send_popup);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setResources();
		setText();
	}

	private void setResources() {
		txtMsg 			= (TextView) findViewById(R.id.txt_popup_content);
		btn_send		= (TextView) findViewById(R.id.btn_send);
		btn_cancel		= (TextView) findViewById(R.id.btn_cancel);
		
		btn_send.setOnClickListener(sendClicked);
		btn_cancel.setOnClickListener(cancelClicked);
	}

	private void setText() {
		txtMsg.setText(message);
		
		Logger.logDebug("confirm=> " + send);
		Logger.logDebug("cancel=> " + cancel);
		
		// A null label here clears the button text, unlike the null checks in the other popups.
		btn_send.setText(send);
		btn_cancel.setText(cancel);
	}
}
