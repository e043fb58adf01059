/*
 * Asks a yes/no question with a message and two labeled buttons. Each button reports to an
 * optional ConfirmDialogListener and then closes the dialog. Pass the texts to the constructor;
 * onCreate inflates the layout and applies them.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import vitamins.samsung.activity.R;

public class Dialog_SD_Alert extends Dialog implements android.view.View.OnClickListener {

	private String message;
	private String confirmStr;
	private String cancelStr;
	private Button btn_confirm;
	private Button btn_cancel;
	private TextView txtMsg;
	/**
	 * This listener is optional. Without one, both buttons only close the dialog.
	 */
	private ConfirmDialogListener confirmDialogListener;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The callback runs before dismiss, so the listener gets the answer while the dialog
			// is still showing.
			if (confirmDialogListener != null)
				confirmDialogListener.onConfirmClicked();
			dismiss();
			break;
		case R.id.btn_cancel:
			if (confirmDialogListener != null)
				confirmDialogListener.onCancelClicked();
			dismiss();
			break;

		default:
			break;
		}
	}

	public void setConfirmDialogListener(ConfirmDialogListener listener) {
		confirmDialogListener = listener;
	}

	public Dialog_SD_Alert(Context context, String msg, String confirm, String cancel) {
		super(context);
		message = msg;
		confirmStr = confirm;
		cancelStr = cancel;
		// setCanceledOnTouchOutside(true) also turns cancelable on, but the setCancelable(false)
		// that follows turns it off again. Neither the back key nor a tap outside closes the
		// dialog; only the two buttons do.
		setCanceledOnTouchOutside(true);
		setCancelable(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_popup_alert);
		// A transparent window background means only the layout's own views are drawn.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setResources();
		setText();
	}

	private void setResources() {
		txtMsg = (TextView) findViewById(R.id.txt_popup_content);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	private void setText() {
		txtMsg.setText(message);
		btn_confirm.setText(confirmStr);
		btn_cancel.setText(cancelStr);
	}

	/**
	 * Both callbacks run on the UI thread from the button click, just before the dialog closes.
	 */
	public interface ConfirmDialogListener {

		public void onConfirmClicked();

		public void onCancelClicked();
	}
}
