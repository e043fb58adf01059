/*
 * Shows a dialog with no title on a transparent window that tells the user an item was deleted,
 * using the "dialog_deleted" string from the activity. The dialog closes when its close image is
 * tapped.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;

public class Dialog_Null extends Dialog {
	private Activity_Main activity;
	private ImageView null_dialog_close;
	private TextView null_dialog_title;

	public Dialog_Null(Activity_Main activity) {
		super(activity, 1);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.dialog_null);

		// setLayout looks views up by id, so it must come after setContentView.
		setLayout();
	}

	private void setLayout(){
		null_dialog_title = (TextView)findViewById(R.id.null_dialog_title);
		null_dialog_title.setText(activity.strings.lookupTextOrPlaceholder("dialog_deleted"));

		null_dialog_close = (ImageView)findViewById(R.id.null_dialog_close);
		null_dialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
