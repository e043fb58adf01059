/*
 * Builds a small undecorated dialog for the main activity. Its title text comes from the
 * activity's string lookup under the key "ve_avail", and its close image dismisses the dialog. The
 * views are wired only after onCreate has set the content view.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;

public class Dialog_Under extends Dialog {
	
	private Activity_Main activity;
	
	private TextView under_dialog_title;
	private ImageView under_dialog_close;
	
	public Dialog_Under(Activity_Main activity){
		super(activity, 1);
		
		this.activity = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_under);
		// Runs after setContentView so that findViewById can find the inflated views.
		setLayout();
		
	}
	
	private void setLayout() {
		
		under_dialog_title = (TextView) findViewById(R.id.under_dialog_title);
		under_dialog_title.setText(activity.strings.lookupTextOrPlaceholder("ve_avail"));
		
		under_dialog_close = (ImageView) findViewById(R.id.under_dialog_close);
		under_dialog_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				dismiss();
				
			}
		});
	}
	
	
}
