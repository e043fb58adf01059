/*
 * Asks the user about GPS use, showing one of two messages chosen by isGPSon, with labels fetched
 * by key from the main activity's strings. When GPS is on it also shows a don't-show-again
 * checkbox, and confirming with it ticked stores "Y" through setGpsAlways before dismissing.
 * Callers set the listener and the flag before the dialog is created, because onCreate reads the
 * flag once and both buttons call the listener without a null check.
 */
package vitamins.samsung.activity.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.global.GlobalMethod;
import vitamins.samsung.activity.global.GlobalPreference;

/**
 * GPS 사용에 대한 MENU
 * 
 * @category 조건 팝업창
 */
@SuppressWarnings("unused")
public class Dialog_GPS extends Dialog implements View.OnClickListener {

	private Activity_Main activity;
	private GPSDialogListener gpsDialogListener;
	private Button gps_btn_open, gps_btn_close;
	private TextView gps_nolonger, gps_body;
	private CheckBox gps_cb;
	private GlobalPreference globalPreference = GlobalPreference.getSharedUserPreference();
	private GlobalMethod globalMethod = GlobalMethod.getInstance();
	/**
	 * Read only in onCreate: true selects the alert_gpson text and shows the checkbox, false
	 * selects alert_gpsoff and hides it.
	 */
	private boolean isGPSon = false;
	
	public void setGpsDialogListener(GPSDialogListener gpsDialogListener) {
		this.gpsDialogListener = gpsDialogListener;
	}
	
	public void setIsGPSon(boolean b) {
		this.isGPSon = b;
	}

	/**
	 * Takes Activity_Main rather than a plain Context because onCreate reads its strings for
	 * every label.
	 */
	public Dialog_GPS(Activity_Main mainActivity) {
		super(mainActivity);
		this.activity = mainActivity;
		this.setCanceledOnTouchOutside(true);
		// With setCancelable(false) applied last, neither outside touches nor the back key close
		// the dialog; only the two buttons do.
		this.setCancelable(false);
	}
	
	public Dialog_GPS(Activity_Main mainActivity, int theme) {
		super(mainActivity, theme);
		this.activity = mainActivity;
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_gps);

		gps_btn_close = (Button) findViewById(R.id.gps_btn_close);
		gps_btn_close.setOnClickListener(this);
		gps_btn_open = (Button) findViewById(R.id.gps_btn_open);
		gps_btn_open.setOnClickListener(this);
		gps_body = (TextView) findViewById(R.id.gps_body);
		gps_nolonger = (TextView) findViewById(R.id.gps_nolonger);
		gps_cb = (CheckBox) findViewById(R.id.gps_cb);

		gps_nolonger.setText(activity.strings.lookupTextOrPlaceholder("dont_show"));
		gps_btn_open.setText(activity.strings.lookupTextOrPlaceholder("ok"));
		gps_btn_close.setText(activity.strings.lookupTextOrPlaceholder("cancel"));
		
		if(isGPSon){
			gps_cb.setVisibility(View.VISIBLE);
			gps_nolonger.setVisibility(View.VISIBLE);
			gps_body.setText(activity.strings.lookupTextOrPlaceholder("alert_gpson"));
		}else{
			gps_cb.setVisibility(View.GONE);
			gps_nolonger.setVisibility(View.GONE);
			gps_body.setText(activity.strings.lookupTextOrPlaceholder("alert_gpsoff"));
		}
		
	}

	@Override
	public void onClick(View obj) {
		switch (obj.getId()) {
		// Cancel stores nothing, even if the checkbox is ticked.
		case R.id.gps_btn_close:
			this.dismiss();
			gpsDialogListener.onCancelClicked();
			break;
		case R.id.gps_btn_open:
			// The preference is written only on confirm; when isGPSon is false the checkbox is
			// hidden, so the user can tick it only in the GPS-on variant.
			if(gps_cb.isChecked()){ 
				globalPreference.setGpsAlways("Y");		// 항상 이용
			}
			this.dismiss();
			gpsDialogListener.onConfirmClicked();
			break;
		}
	}

	public interface GPSDialogListener {
		public void onCancelClicked();
		public void onConfirmClicked();
	}
}
