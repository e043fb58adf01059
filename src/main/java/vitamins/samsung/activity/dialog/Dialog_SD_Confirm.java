/*
 * Shows a message with a single button that closes the dialog. A second constructor can center the
 * message text. onCreate inflates the layout, wires the button and then fills in the texts.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import vitamins.samsung.activity.R;

public class Dialog_SD_Confirm extends Dialog {

	private String message;
	private boolean center = false;
	private String confirm;
	private TextView btnConfirm;
	private TextView txtMsg;

	/**
	 * This listener only dismisses. Callers who need to react to the close must attach their own
	 * dismiss listener.
	 */
	private View.OnClickListener confirmClicked = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();
		}
	};

	public Dialog_SD_Confirm(Context context, String msg, String confirm) {
		super(context);
		message = msg;
		this.confirm = confirm;
		// The later setCancelable(false) overrides the cancel-on-outside-tap setting. Neither back
		// nor an outside tap closes the dialog; only the button does.
		setCanceledOnTouchOutside(true);
		setCancelable(false);
	}
	
	public Dialog_SD_Confirm(Context context, String msg, String confirm,boolean center) {
		super(context);
		message = msg;
		this.confirm = confirm;
		this.center = center;
		setCanceledOnTouchOutside(true);
		setCancelable(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_popup_confirm);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setResources();
		setText();
	}

	private void setResources() {
		txtMsg = (TextView) findViewById(R.id.txt_popup_content);
		btnConfirm = (TextView) findViewById(R.id.btn_confirm);
		btnConfirm.setOnClickListener(confirmClicked);
	}

	private void setText() {
		txtMsg.setText(message);
		
		// Without the center flag, the message keeps the gravity set in the layout.
		if(center){
			txtMsg.setGravity(Gravity.CENTER);
		}
		// A null label leaves the button text that the layout already has.
		if (confirm != null) {
			btnConfirm.setText(confirm);
		}
	}
}
