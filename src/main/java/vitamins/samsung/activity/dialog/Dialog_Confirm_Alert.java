/*
 * Shows a title-less two-button alert whose title, message and button labels are set beforehand
 * and copied into the views once in onCreate. Neither outside touches nor the back key close it,
 * so the confirm or cancel button is the only way out. Each button dismisses the dialog and then
 * calls the OnButtonListener, which must be set before any click.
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

/**
 * 팝업창 공통
 * @category 공통
 */
@SuppressWarnings("unused")
public class Dialog_Confirm_Alert extends Dialog implements View.OnClickListener {

	private Button alert_dialog_open, alert_dialog_close;
	private TextView noti_dialog_title, alert_dialog_body;
	private boolean isCancelBtnVisible = true;
	private String title = "", msg = "", confirmTitle = "", cancelTitle = "";

	private OnButtonListener onButtonListener;

	public void setOnButtonListener(OnButtonListener onButtonListener) {
		this.onButtonListener = onButtonListener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}

	public void setConfirmTitle(String title) {
		this.confirmTitle = title;
	}

	public void setCancelTitle(String title) {
		this.cancelTitle = title;
	}

	/**
	 * Takes effect only if called before the dialog is created; false hides the cancel button with
	 * GONE, leaving confirm alone.
	 */
	public void isCancelVisible(boolean isVisible) {
		isCancelBtnVisible = isVisible;
	}

	public Dialog_Confirm_Alert(Context context) {
		super(context);
		// Outside touches are switched off here outright, and together with setCancelable(false)
		// and the empty onBackPressed the dialog cannot be cancelled by the user.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.dialog_update_noti);

		noti_dialog_title = (TextView) findViewById(R.id.noti_dialog_title);
		alert_dialog_body = (TextView) findViewById(R.id.noti_dialog_body);

		alert_dialog_open = (Button) findViewById(R.id.noti_dialog_open);
		alert_dialog_open.setOnClickListener(this);
		alert_dialog_close = (Button) findViewById(R.id.noti_dialog_close);
		alert_dialog_close.setOnClickListener(this);

		noti_dialog_title.setText(title);
		alert_dialog_body.setText(msg);
		alert_dialog_open.setText(confirmTitle);
		alert_dialog_close.setText(cancelTitle);

		if (!isCancelBtnVisible) {
			alert_dialog_close.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noti_dialog_close:
			this.dismiss();
			onButtonListener.onCancelButtonClicked();
			break;
		case R.id.noti_dialog_open:
			this.dismiss();
			onButtonListener.onConfirmButtonClicked();
			break;
		}
	}

	/**
	 * Swallows the back key instead of letting Dialog cancel or dismiss.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	public interface OnButtonListener {
		public void onConfirmButtonClicked();
		public void onCancelButtonClicked();
	}
}
