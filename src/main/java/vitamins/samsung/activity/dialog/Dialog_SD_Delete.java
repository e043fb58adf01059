/*
 * Asks whether to uninstall an app, showing its icon, its name and a message. Confirm calls
 * cancel(), which runs any OnCancelListener the caller attached and then closes. The other button
 * calls dismiss(), which closes without that callback. A caller tells the two answers apart that
 * way.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.R;

public class Dialog_SD_Delete extends Dialog {

	private Drawable app_icon;
	private String app_title;
	private String uninstall;
	private String confirm;
	private String cancel;

	private TextView txt_app_name;
	private ImageView img_app_icon;
	private TextView txt_uninstall;
	private TextView btnConfirm;
	private TextView btnCancel;

	/**
	 * dismiss() triggers only the dismiss listener, never the cancel listener.
	 */
	private View.OnClickListener dismissClicked = new View.OnClickListener() {
		public void onClick(View v) {
			dismiss();
		}
	};
	private View.OnClickListener cancelClicked = new View.OnClickListener() {
		public void onClick(View v) {
			// cancel() runs the caller's OnCancelListener and then dismisses the dialog.
			cancel();
		}
	};

	public Dialog_SD_Delete(Context context, Drawable app_icon, String app_title, String uninstall, String confirm, String cancel) {
		super(context);
		this.app_icon = app_icon;
		this.app_title = app_title;
		this.uninstall = uninstall;
		this.confirm = confirm;
		this.cancel = cancel;
		// setCancelable(false) comes last, so back and outside taps cannot reach the cancel
		// listener. Only the confirm button triggers it.
		setCanceledOnTouchOutside(true);
		setCancelable(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_app_delete);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setResources();
		setText();
	}

	private void setResources() {
		txt_app_name = (TextView) findViewById(R.id.txt_app_name);
		img_app_icon = (ImageView) findViewById(R.id.img_app_icon);
		txt_uninstall = (TextView) findViewById(R.id.txt_uninstall);
		btnConfirm = (TextView) findViewById(R.id.btn_confirm);
		btnCancel = (TextView) findViewById(R.id.btn_cancel);
		// The confirm button is wired to cancelClicked on purpose: a confirmed uninstall reaches
		// the caller through the cancel callback.
		btnConfirm.setOnClickListener(cancelClicked);
		btnCancel.setOnClickListener(dismissClicked);
	}

	private void setText() {
		img_app_icon.setImageDrawable(app_icon);
		txt_app_name.setText(app_title);
		txt_uninstall.setText(uninstall);
		btnConfirm.setText(confirm);
		btnCancel.setText(cancel);
	}
}
