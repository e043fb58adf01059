/*
 * Shows the battery level, charging state and battery technology, and opens the battery settings
 * menu or an info dialog on tap. onResume registers a receiver for the sticky battery-changed
 * broadcast, which Android delivers at once. The receiver fills the views and then unregisters
 * itself, so the views show the values received around resume. onPause also unregisters it and
 * ignores the failure when it is already gone. onCreate stores the host as Activity_Main, whose
 * strings and fragmentNavigator the other methods use.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.util.Logger;

public class Fragment_SD_Status_Battery extends Fragment implements View.OnClickListener {
	private View view;
	Activity_Main activity;

	private AppData globalValue = AppData.getInstance();


	ProgressBar battery_progress;
	private Drawable battery_progress_drawable;
	/**
	 * orgPer is the charge in percent; gagePer is the bar value derived from it in onReceive.
	 */
	int orgPer;
	int gagePer;
	TextView txt_full_time;
	TextView  txt_battery_status;
	TextView txt_battery_name;
	private TextView txt_move_setting;
	private TextView txt_status_title;
	private TextView txt_until_full;
	private TextView txt_battery_type;
	private LinearLayout linear_status_title;

	private String str_status_title = "";
	String str_full_time = "";
	private String str_battery_type = "";
	private String str_plug_name = "";
	String str_unknown = "";
	String str_unplugged = "";
	private String str_move_setting = "";
	private String str_dialog_title = "";
	private String str_dialog_message = "";

	boolean pop_check = true;
	/**
	 * Fills the level, charging text and technology from one ACTION_BATTERY_CHANGED intent, then
	 * unregisters itself.
	 */
	BroadcastReceiver BatteryInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action))
			{
				
				// 0 means running on battery; any positive value means a power source is attached.
				int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// Scale defaults to 100, so a missing extra leaves the level read directly as a
				// percent.
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				int temp = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				String mType =intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY); // 배터리 타입
				int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				String mPower = "";
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {//충전중있을 때
					mPower = str_full_time;
					// Only AC and USB sources are labelled.
					if(plug == BatteryManager.BATTERY_PLUGGED_AC || plug == BatteryManager.BATTERY_PLUGGED_USB){
					mPower += " " + ((plug == BatteryManager.BATTERY_PLUGGED_AC) ? "(AC)" : "(USB)");//AC - 충전기, USB 컴퓨터
					}
					txt_full_time.setVisibility(View.VISIBLE);
				} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {//디스챠지 중일 때
					mPower =  "Discharging";
					txt_full_time.setVisibility(View.GONE);
				} else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {//충전 할 수 없을 때
					mPower =  "Not charging";
					txt_full_time.setVisibility(View.GONE);
				} else if (status == BatteryManager.BATTERY_STATUS_FULL) {//충전이 다 됐을 때
					// When still plugged in, the charging text with its source label replaces
					// Full; otherwise the text view is hidden, so Full is never shown.
					mPower =  "Full";
					if(plug > 0){
						mPower =  str_full_time;
						if(plug == BatteryManager.BATTERY_PLUGGED_AC || plug == BatteryManager.BATTERY_PLUGGED_USB){
						mPower += " " + ((plug == BatteryManager.BATTERY_PLUGGED_AC) ? "(AC)" : "(USB)");
						}
						txt_full_time.setVisibility(View.VISIBLE);
					}else{
						txt_full_time.setVisibility(View.GONE);
					}

				} else {
					mPower =  str_unknown;
					txt_full_time.setVisibility(View.GONE);
				}

				String strPlug;
				switch(plug){
					case 0:
						strPlug = str_unplugged;
						break;
					case BatteryManager.BATTERY_PLUGGED_AC:
					case BatteryManager.BATTERY_PLUGGED_USB:
					case 3:
						break;
					default:
						strPlug = str_unknown;
				}

				
				// Integer math truncates: level 37 of scale 50 gives 3700 / 50 = 74.
				orgPer = level * 100 / scale;
				// The bar uses 80% of the level with a floor of 15: level 50 gives 40, while level
				// 10 gives 8, which is raised to 15.
				gagePer = (orgPer * 8 / 10);
				if(gagePer < 15) gagePer = 15;

				txt_battery_status.setText(orgPer+"%");
				txt_full_time.setText(mPower);
				txt_battery_name.setText(mType);


				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Below 20 the red drawable is used, otherwise the original one.
						if(orgPer < 20){
							// The red drawable replaces the bar's own one, which is why setLayout
							// saves the original for restoring at 20 and above.
							battery_progress.setProgressDrawable(getResources().getDrawable(R.drawable.battery_bar_red));
						} else if (battery_progress_drawable != null) {
							battery_progress.setProgressDrawable(battery_progress_drawable);
						}
						battery_progress.setProgress(gagePer);
					}
				});

				// After the first update the receiver removes itself and onResume registers it
				// again; a failure, for example when it was already removed, is ignored.
				try {
					getActivity().unregisterReceiver(BatteryInfoReceiver);
				}catch(Exception e){
					
				}

			}
		}
	};


	private void setInit() {
	}

	private void setLayout(View view)
	{
		linear_status_title = (LinearLayout) view.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		battery_progress = (ProgressBar)view.findViewById(R.id.battery_progress);
		// Kept so the normal look can be restored after the low-battery red drawable was set.
		battery_progress_drawable = battery_progress.getProgressDrawable();
		txt_status_title = (TextView) view.findViewById(R.id.txt_status_title);
		txt_battery_status = (TextView) view.findViewById(R.id.txt_battery_status);
		txt_full_time = (TextView) view.findViewById(R.id.txt_full_time);
		txt_battery_type = (TextView) view.findViewById(R.id.txt_battery_type);
		txt_battery_name = (TextView) view.findViewById(R.id.txt_battery_name);
		txt_move_setting = (TextView) view.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_move_setting) {
			// Hands navigation to the host's fragmentNavigator, switching to the battery menu
			// entry.
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD_BATTERY, null);
		} else if (v == linear_status_title) {
			// pop_check blocks a second dialog, and a second log entry, until the first dialog is
			// dismissed.
			if (pop_check) {

				globalValue.insertLog(MenuEntry.SD_BATTERY_INFO, null, "");

				globalValue.sendAnalyticsEvent(MenuEntry.SD_BATTERY_INFO, null, "", "");
				pop_check = false;
				final WebPopupDialog dialog = new WebPopupDialog(this.getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						pop_check = true;
					}
				});
				dialog.show();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cast throws if the host is not Activity_Main, and setMultiLang and onClick depend on
		// its fields.
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setLayout must run before setMultiLang, which writes into the views it finds.
        view = inflater.inflate(R.layout.pager_status_battery, container, false);
		this.setLayout(view);
		this.setInit();
		this.setMultiLang();

		return view;
	}
	
	@Override
	public void onPause() {
		try {
			getActivity().unregisterReceiver(BatteryInfoReceiver);
		}catch(Exception e){
			
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : "+Runtime.getRuntime().freeMemory());
		try {
			// Removing first leaves at most one registration, and the exception thrown for a
			// receiver that is not registered is swallowed.
			getActivity().unregisterReceiver(BatteryInfoReceiver);
		}catch(Exception e){
			
		}
		// Registering for this sticky broadcast also hands the current battery state to onReceive,
		// so the views fill right away.
		Intent bat = getActivity().registerReceiver(BatteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		super.onResume();
	}

	/**
	 * Loads the localized strings; those read later by onReceive, such as the charging and unknown
	 * texts, must be set before the receiver is registered in onResume.
	 */
	public void setMultiLang() {

		str_status_title = activity.strings.lookupTextOrPlaceholder("battery");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("status_settings");
		str_full_time = activity.strings.lookupTextOrPlaceholder("charging");
		str_battery_type = activity.strings.lookupTextOrPlaceholder("battery_type");
		str_plug_name = activity.strings.lookupTextOrPlaceholder("plug_type");
		str_unknown = activity.strings.lookupTextOrPlaceholder("unknown");
		str_unplugged = activity.strings.lookupTextOrPlaceholder("unplugged");

		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_battery_div");

		txt_status_title.setText(str_status_title);
		txt_move_setting.setText(str_move_setting + " >");
		txt_battery_type.setText(str_battery_type);

	}
}
