/*
 * Shows a title-less confirm dialog with a message, two buttons and a labelled checkbox, and
 * reports each of them to an OnButtonListener. Callers set the texts, the cancel-button visibility
 * and the listener first. onCreate copies them into the views once, so setter calls made after the
 * dialog is created change nothing on screen. The back key is ignored and the dialog is
 * non-cancelable, so only the two buttons close it; each dismisses the dialog before calling back.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import vitamins.samsung.activity.R;

/**
 * 팝업창 공통
 * @category 공통
 */
@SuppressWarnings("unused")
public class Dialog_CheckBox extends Dialog implements View.OnClickListener {

	private Button alert_dialog_open, alert_dialog_close;
	private TextView noti_dialog_title, alert_dialog_body, tv_check;
	private CheckBox checkbox;
	private boolean isCancelBtnVisible = true;
	private String title = "", msg = "", confirmTitle = "", cancelTitle = "", checkMsg= "";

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

	public void setCheckMsg(String checkMsg) {
		this.checkMsg = checkMsg;
	}

	public void isCancelVisible(boolean isVisible) {
		isCancelBtnVisible = isVisible;
	}

	public Dialog_CheckBox(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(true);
		// Runs after setCanceledOnTouchOutside(true), which itself switches cancelable on; coming
		// second, this leaves the dialog non-cancelable, so an outside touch does not cancel it.
		this.setCancelable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added; the transparent background leaves only the layout visible.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setContentView(R.layout.dialog_checkbox);

		noti_dialog_title = (TextView) findViewById(R.id.noti_dialog_title);
		alert_dialog_body = (TextView) findViewById(R.id.noti_dialog_body);
		tv_check = (TextView) findViewById(R.id.tv_check);

		alert_dialog_open = (Button) findViewById(R.id.noti_dialog_open);
		alert_dialog_open.setOnClickListener(this);
		alert_dialog_close = (Button) findViewById(R.id.noti_dialog_close);
		alert_dialog_close.setOnClickListener(this);

		checkbox = (CheckBox)findViewById(R.id.checkbox);

		noti_dialog_title.setText(title);
		alert_dialog_body.setText(msg);
		alert_dialog_open.setText(confirmTitle);
		alert_dialog_close.setText(cancelTitle);
		tv_check.setText(checkMsg);

		// Fires on every change, checked or unchecked, but not for the initial state;
		// onButtonListener must already be set, as it is called without a null check.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				onButtonListener.onCheckListener(isChecked);
			}
		});

		if (!isCancelBtnVisible) {
			alert_dialog_close.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noti_dialog_close:
			// Dismiss comes first, so the dialog is already closing when the listener runs; this
			// holds for both buttons.
			this.dismiss();
			onButtonListener.onCancelButtonClicked();
			break;
		case R.id.noti_dialog_open:
			this.dismiss();
			onButtonListener.onConfirmButtonClicked();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		return;
	}

	public interface OnButtonListener {
		public void onConfirmButtonClicked();
		public void onCancelButtonClicked();
		public void onCheckListener(boolean bcheck);
	}
}
