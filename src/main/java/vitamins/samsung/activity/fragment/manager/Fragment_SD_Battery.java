/*
 * Shows the battery charge level and a list of power-related device settings, where each row opens
 * the matching system settings screen. onCreateView binds the views, loads the localized strings
 * and attaches an adapter over the shared app_item list. onResume registers a battery-changed
 * receiver and rebuilds the seven rows in setData, and onPause unregisters that receiver. The
 * receiver rewrites the percentage, charge label and gauge on each broadcast. Tapping the status
 * header opens an info popup, and the settings button opens the system power usage summary.
 */
package vitamins.samsung.activity.fragment.manager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncInfo;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.BatteryListAdapter;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_battery;

public class Fragment_SD_Battery extends CustomFragment implements
		View.OnClickListener {
	private View baseView;
	private LinearLayout linear_status_title;
	private ListView list_apps;
	/**
	 * The adapter is built over this very list, so setData refills it in place and the adapter is
	 * told to redraw afterwards; replacing the list object would leave the adapter showing the old
	 * rows.
	 */
	private ArrayList app_item = new ArrayList();
	private TextView txt_status_title,  txt_list_title, txt_list_title_normal;
	private TextView txt_btn_setting;
	ProgressBar battery_progress;
	private Drawable normal_progress_drawable;
	TextView txt_battery_status, txt_full_time, txt_battery_name;
	private TextView txt_battery_type;

	/**
	 * Written by the battery receiver and read inside the Runnable it posts; orgPer is the real
	 * percentage and gagePer the value drawn on the progress bar.
	 */
	int orgPer = 0;
	int gagePer = 0;

	/**
	 * True while no info popup is open; it becomes false when a popup is shown and true again only
	 * when that popup is dismissed.
	 */
	boolean pop_check = true;

	private String str_status_title = "";
	String str_full_time = "";
	private String str_battery_type = "";
	String str_unknown = "";
	private String str_list_title = "";
	private String str_dialog_title = "";
	private String str_dialog_message = "";
	private String str_on = "";
	private String str_off = "";
	private String str_brightness = "";
	private String str_auto = "";
	private String str_manual = "";
	private String str_screen_timeout = "";
	private String str_second = "";
	private String str_minute = "";
	private String str_wifi = "";
	private String str_mobile_network = "";
	private String str_gps = "";
	private String str_bluetooth = "";
	private String str_account = "";

	private int brightness_mode = 0;
	/**
	 * Kept as a field, so its text persists between setData calls.
	 */
	private String time = "";
	private long screen_timeout = 0;
	private WifiManager wifiManager;
	private LocationManager locationManager;
	private BluetoothAdapter mBluetoothAdapter;
	private int accountListSize = 0;
	private BatteryListAdapter adapterBattery;

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the ones bound in setLayout, which registered this
		// fragment as their click listener.
		if (v == txt_btn_setting) {
			globalValue.insertLog(MenuEntry.SD_BATTERY_SETTING, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.SD_BATTERY_SETTING, null, "", "");
			Intent intent = new Intent(
					Intent.ACTION_POWER_USAGE_SUMMARY);
			startActivity(intent);
		} else if (v == linear_status_title) {
			// Repeated taps on the header open at most one popup, because the flag is cleared
			// before showing and restored only by the dismiss listener.
			if (pop_check) {
				globalValue.insertLog(MenuEntry.SD_BATTERY_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_BATTERY_INFO, null, "", "");

				pop_check = false;
				WebPopupDialog infoDialog_m = new WebPopupDialog(getActivity(),
						str_dialog_title, str_dialog_message, "", "", false, false);
				infoDialog_m.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

						pop_check = true;
					}
				});
				infoDialog_m.show();
			}
		}
	}

	/**
	 * Needs list_apps, so it must run after setLayout. getDefaultAdapter returns null on devices
	 * without Bluetooth, which is why setData checks for null before asking whether Bluetooth is
	 * enabled.
	 */
	private void setInit() {

		wifiManager = (WifiManager) getActivity().getSystemService(
				Context.WIFI_SERVICE);
		locationManager = (LocationManager) activity.getSystemService(
				Context.LOCATION_SERVICE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		app_item.clear();
		adapterBattery = new BatteryListAdapter(getActivity(), app_item);
		list_apps.setAdapter(adapterBattery);
		list_apps.setOnItemClickListener(appItemListener);

	}

	/**
	 * Rebuilds every row from the current device state each time the fragment resumes. The order
	 * of app_item (brightness, timeout, Wi-Fi, mobile network, GPS, Bluetooth, sync) must match
	 * the positions handled in appItemListener.
	 */
	private void setData(){
		app_item.clear();
		accountListSize = this.accountList();
		VO_battery vo_battery = new VO_battery();
		// getInt without a default throws SettingNotFoundException when brightness mode is
		// missing. It is read after the timeout row is filled, and the mode is then shown as manual.
		try {
			screen_timeout = android.provider.Settings.System.getLong(activity.getContentResolver(),
					android.provider.Settings.System.SCREEN_OFF_TIMEOUT, -1);
			Logger.logDebug("SCREEN_OFF_TIMEOUT: " + screen_timeout);

			vo_battery.setTitle(str_screen_timeout);

			// Seconds are computed with integer division, e.g. 30000 ms gives 30 and is shown with
			// the seconds label.
			long conversion = screen_timeout/1000;
			// A negative value means the setting was missing, since -1 is passed as the default to
			// getLong.
			if(screen_timeout < 0){
				vo_battery.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_screentimeout_off));
				vo_battery.setTextColor(false);
			}else{
				// Whole minutes are shown, rounded down: 120000 ms gives 120 s and "2" plus the
				// minutes label, while 90000 ms gives 90 s and only "1" minute.
				if(conversion >= 60){
					time = conversion/60 + str_minute;
					vo_battery.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_screentimeout_on));
					vo_battery.setTextColor(true);
				}else{
					time = conversion + str_second;
					vo_battery.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_screentimeout_on));
					vo_battery.setTextColor(true);
				}
			}
			vo_battery.setStatus(time);

			brightness_mode = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);

			Logger.logDebug("SCREEN_BRIGHTNESS_MODE : " + brightness_mode);
		} catch (Settings.SettingNotFoundException e) {
			brightness_mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			e.printStackTrace();
		}

		VO_battery vo_battery1 = new VO_battery();
		vo_battery1.setTitle(str_brightness);
		// 0 is the value of SCREEN_BRIGHTNESS_MODE_MANUAL, and any other value is shown as
		// automatic.
		if(brightness_mode==0){
			vo_battery1.setStatus(str_manual);
			vo_battery1.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_brightness_off));
			vo_battery1.setTextColor(false);
		}else{
			vo_battery1.setStatus(str_auto);
			vo_battery1.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_brightness_on));
			vo_battery1.setTextColor(true);
		}
		// Brightness is added before the timeout row even though the timeout row is built first,
		// so brightness sits at position 0 and the timeout at 1; both open the display settings.
		app_item.add(vo_battery1);
		app_item.add(vo_battery);

		VO_battery vo_battery2 = new VO_battery();
		vo_battery2.setTitle(str_wifi);
		if (wifiManager.isWifiEnabled()) {
			vo_battery2.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_wifi_on3));
			vo_battery2.setStatus(str_on);
			vo_battery2.setTextColor(true);
		}else{
			vo_battery2.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_wifi_off));
			vo_battery2.setStatus(str_off);
			vo_battery2.setTextColor(false);
		}
		app_item.add(vo_battery2);

		VO_battery vo_battery3 = new VO_battery();
		vo_battery3.setTitle(str_mobile_network);
		// A mobile network that is connected or still connecting counts as on.
		if(this.isCheckedMobilNetwork()){
			vo_battery3.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_mobilenetwork_on));
			vo_battery3.setStatus(str_on);
			vo_battery3.setTextColor(true);
		}else{
			vo_battery3.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_mobilenetwork_off));
			vo_battery3.setStatus(str_off);
			vo_battery3.setTextColor(false);
		}
		app_item.add(vo_battery3);

		VO_battery vo_battery4 = new VO_battery();
		vo_battery4.setTitle(str_gps);
		if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
			vo_battery4.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_gps_on));
			vo_battery4.setStatus(str_on);
			vo_battery4.setTextColor(true);
		}else{
			vo_battery4.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_gps_off));
			vo_battery4.setStatus(str_off);
			vo_battery4.setTextColor(false);
		}
		app_item.add(vo_battery4);

		VO_battery vo_battery5 = new VO_battery();
		vo_battery5.setTitle(str_bluetooth);
		// A null adapter (no Bluetooth hardware) is shown as off, like a disabled one.
		if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
			vo_battery5.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_bluetooth_on));
			vo_battery5.setStatus(str_on);
			vo_battery5.setTextColor(true);
		}else{
			vo_battery5.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_bluetooth_off));
			vo_battery5.setStatus(str_off);
			vo_battery5.setTextColor(false);
		}
		app_item.add(vo_battery5);

		VO_battery vo_battery6 = new VO_battery();
		vo_battery6.setTitle(str_account);
		// The status text is the number of accounts with contacts auto-sync enabled, e.g. "2", and
		// the icon switches to the on state when that number is at least one.
		if(accountListSize>0){
			vo_battery6.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_autosync_on));
			vo_battery6.setStatus(String.valueOf(accountListSize));
			vo_battery6.setTextColor(true);
		}else{
			vo_battery6.setIcon(activity.getResources().getDrawable(R.drawable.icon_battery_autosync_off));
			vo_battery6.setStatus("0");
			vo_battery6.setTextColor(false);
		}
		app_item.add(vo_battery6);
	}
	/**
	 * Returns false when the device reports no mobile network type, and true only while that
	 * network is connected or connecting.
	 */
	private boolean isCheckedMobilNetwork() {
		ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		return (conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) ? conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting() : false;
	}
	/**
	 * Counts accounts of any type whose automatic sync is switched on for the contacts authority;
	 * accounts that sync other authorities only are not counted. With no accounts the result is 0.
	 */
	private int accountList(){
		int isSync = 0;
		AccountManager am = AccountManager.get(activity.getApplicationContext());

		Account[] accounts = am.getAccounts();

		for (Account acc : accounts) {
			Logger.logDebug("accout : " + acc.name + " - " + acc.type);
			boolean isAutomatically = ContentResolver.getSyncAutomatically(acc, ContactsContract.AUTHORITY);
			Logger.logDebug("isAutomatically : " + isAutomatically);
			if(isAutomatically){
				isSync++;
			}


		}

		return isSync;
	};
    /**
     * On API 11 and later every running sync is checked; on older levels only the single sync
     * reported by getCurrentSync is compared. A match needs both account and authority to be
     * equal.
     */
    private static boolean isSyncActive(Account account, String authority) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return isSyncActiveHoneycomb(account, authority);

        SyncInfo sink = ContentResolver.getCurrentSync();
        return sink != null && sink.account.equals(account) && sink.authority.equals(authority);
    }
    @TargetApi(11)
    private static boolean isSyncActiveHoneycomb(Account account, String authority) {
        for (SyncInfo syncInfo : ContentResolver.getCurrentSyncs()) {
        	Logger.logDebug("syncInfo.account : " + syncInfo.account + ",  syncInfo.authority : " + syncInfo.authority);
            if (syncInfo.account.equals(account) && syncInfo.authority.equals(authority))
                return true;
        }
        return false;
    }
	/**
	 * The original progress drawable is saved here so the battery receiver can put it back after
	 * switching to the red bar.
	 */
	private void setLayout(View view) {

		linear_status_title = (LinearLayout) view
				.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		battery_progress = (ProgressBar) view
				.findViewById(R.id.battery_progress);
		normal_progress_drawable = battery_progress.getProgressDrawable();

		txt_status_title = (TextView) view.findViewById(R.id.txt_status_title);
		txt_battery_status = (TextView) view.findViewById(R.id.txt_battery_status);
		txt_full_time = (TextView) view.findViewById(R.id.txt_full_time);
		txt_battery_type = (TextView) view.findViewById(R.id.txt_battery_type);
		txt_battery_name = (TextView) view.findViewById(R.id.txt_battery_name);

		txt_btn_setting = (TextView) view.findViewById(R.id.txt_btn_setting);
		txt_btn_setting.setOnClickListener(this);

		list_apps = (ListView) view.findViewById(R.id.list_apps);
		txt_list_title = (TextView) view.findViewById(R.id.txt_list_title);
		txt_list_title_normal = (TextView) view
				.findViewById(R.id.txt_list_title_normal);
	}

	/**
	 * Positions follow the row order built in setData, so reordering rows there requires changing
	 * these branches too.
	 */
	AdapterView.OnItemClickListener appItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			if(position==0){
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
				startActivity(intent);
			}else if(position==1){
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
				startActivity(intent);
			}else if(position==2){
				Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
				startActivity(intent);
			}else if(position==3){
				// startActivity throws when no activity handles the data-roaming action, and the
				// general wireless settings screen is opened instead.
				try{
					Intent intent = new Intent();
					intent.setAction(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
					startActivity(intent);
				}catch(Exception e){
					Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
				}
			}else if(position==4){
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}else if(position==5){
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				startActivity(intent);
			}else if(position==6){
				Intent intent = new Intent();

				intent.setAction(android.provider.Settings.ACTION_SYNC_SETTINGS);
				startActivity(intent);
			}
		}
	};

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onResume also delivers the
	 * current battery state, and the display fills in without waiting for the next change.
	 */
	private BroadcastReceiver BatteryInfoReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

				// A missing plugged extra reads as 0, which means the device is unplugged. A
				// missing scale reads as 100, so the level is then taken directly as a percentage.
				int plugged = intent.getIntExtra("plugged", 0);
				int level = intent.getIntExtra("level", 0);
				int scale = intent.getIntExtra("scale", 100);
				String type  = intent.getStringExtra("technology");
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Any status not matched below keeps the unknown label and hides the charge text.
				String isCharging = str_unknown;

				// Only AC and USB sources are labelled.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					isCharging = str_full_time;
					if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB)
						isCharging += " "  + ((plugged == BatteryManager.BATTERY_PLUGGED_AC) ? "(AC)" : "(USB)");
					txt_full_time.setVisibility(View.VISIBLE);
				} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
					isCharging = "Discharging";
					txt_full_time.setVisibility(View.GONE);
				} else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
					isCharging = "Not charging";
					txt_full_time.setVisibility(View.GONE);
				} else if (status == BatteryManager.BATTERY_STATUS_FULL) {
					// A full battery still on a charger shows the charging label with its source;
					// unplugged, the label text view is hidden.
					isCharging = "Full";

					if (plugged > 0) {
						isCharging =str_full_time;
						if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB)
							isCharging += " "  + ((plugged == BatteryManager.BATTERY_PLUGGED_AC) ? "(AC)" : "(USB)");
						txt_full_time.setVisibility(View.VISIBLE);
					} else {

						txt_full_time.setVisibility(View.GONE);
					}
				} else {
					isCharging = str_unknown;
					txt_full_time.setVisibility(View.GONE);
				}


				// For example, level 45 on scale 100 gives orgPer 45 and gagePer 36, while level
				// 10 gives gagePer 8, which is raised to 15.
				orgPer = (level * 100) / scale;
				// the gauge shows 80% of the level, never below 15
				gagePer = (orgPer * 8) / 10;


				if (gagePer < 15) {
					gagePer = 15;

				}

				txt_battery_status.setText(orgPer + "%");
				txt_full_time.setText(isCharging);
				txt_battery_name.setText(type);
				// The text views are set directly, but the drawable swap and the progress value
				// are posted to the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {

						// Below 20 percent the bar turns red. Otherwise the saved drawable is
						// restored, and only when a different one is installed, so ordinary
						// updates do not replace it each time.
						if (orgPer < 20) {
							battery_progress.setProgressDrawable(getResources()
									.getDrawable(R.drawable.battery_bar_red));
						} else if (battery_progress.getProgressDrawable() != normal_progress_drawable) {
							battery_progress.setProgressDrawable(normal_progress_drawable);
						}
						battery_progress.setProgress(gagePer);
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflated with no parent, so the layout's root parameters are not applied against a
		// container.
		baseView = inflater.inflate(R.layout.fragment_sd_battery, null);
		setLayout(baseView);
		// setMultiLang writes into views, so it has to come after setLayout; setInit then attaches
		// the adapter.
		setMultiLang();
		setInit();

		return baseView;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pairs with the registration in onResume, so the receiver is registered only while the
		// fragment is resumed.
		activity.unregisterReceiver(BatteryInfoReceiver);
	}

	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

		// Registering before setData lets the battery header and the settings rows both refresh on
		// every resume.
		activity.registerReceiver(BatteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		this.setData();
		this.adapterBattery.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Looks up every label by key and stores it in the fields that setData and the receiver read,
	 * so it must run before the first setData or battery broadcast. The plain list title is shown
	 * and the other title view is hidden.
	 */
	public void setMultiLang() {

		str_status_title = activity.strings.lookupTextOrPlaceholder("battery");
		str_full_time = activity.strings.lookupTextOrPlaceholder("charging");
		str_battery_type = activity.strings.lookupTextOrPlaceholder("battery_type");
		str_unknown = activity.strings.lookupTextOrPlaceholder("unknown");
		str_list_title = activity.strings.lookupTextOrPlaceholder("save_battery_life");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_battery_div");
		str_on = activity.strings.lookupTextOrPlaceholder("slide_on");
		str_off = activity.strings.lookupTextOrPlaceholder("slide_off");
		str_brightness = activity.strings.lookupTextOrPlaceholder("brightness");
		str_auto = activity.strings.lookupTextOrPlaceholder("auto");
		str_manual = activity.strings.lookupTextOrPlaceholder("manual");
		str_screen_timeout = activity.strings.lookupTextOrPlaceholder("screen_time_out");
		str_second = activity.strings.lookupTextOrPlaceholder("second_s");
		str_minute = activity.strings.lookupTextOrPlaceholder("minute_m");
		str_wifi = activity.strings.lookupTextOrPlaceholder("wifi");
		str_mobile_network = activity.strings.lookupTextOrPlaceholder("mobile_networks");
		str_gps = activity.strings.lookupTextOrPlaceholder("gps");
		str_bluetooth = activity.strings.lookupTextOrPlaceholder("bluetooth");
		str_account = activity.strings.lookupTextOrPlaceholder("auto_sync");

		txt_status_title.setText(str_status_title);
		txt_battery_type.setText(str_battery_type);
		txt_list_title_normal.setText(str_list_title);
		txt_list_title.setVisibility(View.GONE);
		txt_btn_setting.setText(activity.strings.lookupTextOrPlaceholder("view_battery"));

	}

}
