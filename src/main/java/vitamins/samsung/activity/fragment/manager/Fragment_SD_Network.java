/*
 * Shows the state of the phone's mobile data connection and the apps that have moved the most
 * data. When the view is created, it binds the widgets, loads localized text, attaches an adapter
 * over topArray and starts a background thread that sums each installed app's received and sent
 * bytes, sorts the apps and posts up to five of them to the list on the UI thread. The toggle
 * stands for data being off: checking it turns mobile data off, and unchecking it turns data on
 * and rereads the operator and network type. While mobile data is connected, a PhoneStateListener
 * updates the signal text until onDestroyView unregisters it and stops the scan.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppListAdapter3;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_app_status;

public class Fragment_SD_Network extends CustomFragment implements View.OnClickListener {


	private View baseView;
	private ToggleButton btn_toggle;
	private TextView  txt_status_title , txt_status_name , txt_status , txt_btn_setting, txt_list_title;
	TextView txt_connect_status;
	private String networkName = "";
	/**
	 * Keeps its last label between calls, because getNWInfo only assigns it for the listed type
	 * codes. Any other code leaves the previous label, empty at first, inside the brackets.
	 */
	private String networkType = "";
	ImageView img_status_icon;
	private ListView list_apps;
	AppListAdapter3 adapterApps;
	/**
	 * Holds every app whose byte total is above zero and is filled by the background scan.
	 * sortArray holds the same items in sorted order, and topArray, the adapter's list, receives
	 * at most the first five.
	 */
	private ArrayList app_item = new ArrayList();
	private ArrayList sortArray = new ArrayList();
	private ArrayList topArray = new ArrayList();
	private int app_uid = 0;
	/**
	 * Set by the scan when any package reports uid 1000; nothing in this class clears it.
	 */
	private boolean android_system = false;
	private String str_status_title = "" , str_btn_toggle_on = "" , str_btn_toggle_off = "" , str_status_name_off = "" , str_status_name_none = "" , str_status_name_unknown = "";
	private String str_btn_setting = "" , str_connect_status_0 = "", str_connect_status_4 = "" , str_list_title = "";
	String str_connect_status_1 = "" , str_connect_status_2 = "" , str_connect_status_3 = "";
	private String str_dialog_title = "" , str_dialog_message = "";
	/**
	 * True while no info dialog is showing, so repeated taps cannot open a second dialog until the
	 * first is dismissed.
	 */
	boolean pop_check = true;
	private LinearLayout linear_status_title;
	/**
	 * Set by onDestroyView and checked by the background scan before each package, so the loop
	 * stops once the view is gone.
	 */
	private boolean isFragFinished = false;
	/**
	 * Created once and then reused, so getNWInfo registers the same object each time and
	 * onDestroyView can unregister it with a single call.
	 */
	private NetworkStateListener networkStateListener;


	// Reads the last byte counter for the given uid from /proc/uid_stat, or -1 if unavailable
	private long TrafficStatsFile(String fileNames, int stats_type) {
		// The root is listed first: a null list means /proc/uid_stat is absent or unreadable, and
		// the method then returns -1 without opening the per-uid file.
		String[] uidFileDir = (new File("/proc/uid_stat/")).list();
		File sent_rcv;
		long total_size = -1;

		if (uidFileDir != null) {
			String uidStr = String.valueOf(stats_type);
			File uidActivityDir = new File("/proc/uid_stat/" + uidStr);


			sent_rcv = new File(uidActivityDir, fileNames);

			BufferedReader sent_rcv_reader = null;
			// A missing or unreadable counter file is swallowed here, which leaves the result at
			// -1.
			try {
				sent_rcv_reader = new BufferedReader(new FileReader(sent_rcv));
				String line;

				// Each line overwrites total_size, so the value on the last line is returned; an
				// empty file leaves -1.
				while ((line = sent_rcv_reader.readLine()) != null) {
					total_size = Long.parseLong(line);
				}
			} catch (IOException e) {
			} finally {
				if (sent_rcv_reader != null) {
					try {
						sent_rcv_reader.close();
					} catch (IOException e) {}
				}
			}
		}
		return total_size;
	}


	private void getNWInfo(Context context){
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		networkName = telManager.getNetworkOperatorName();

		Logger.logDebug("networkType =====>   " + telManager.getNetworkType());


		// An operator name that is empty after trimming counts as no connection, so the status and
		// signal texts are hidden and the plain icon is shown.
		if(networkName.trim().equals("")) {
			txt_status_name.setText(str_status_name_none);
			txt_status.setVisibility(View.GONE);
			txt_connect_status.setVisibility(View.GONE);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_datanetwork);
		}else{
			txt_status_name.setText(networkName);
			// Maps the radio type code to a short label. getNetworkType is queried again for each
			// comparison.
			if(telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA || telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA) {
				networkType = "3G";
			}else if(telManager.getNetworkType() == 15) {

				networkType = "4G";
			}else if(telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {

				networkType = "LTE";
			}else if(telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS) {

				networkType = "GPRS";
			}else if(telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {

				networkType = "EDGE 2G";
			}else if(telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {

				networkType = str_status_name_unknown;
			}

			// Example: on an LTE network whose operator name is X, the name view shows X and this
			// view shows (LTE).
			txt_status.setText("(" + networkType + ")");


			ConnectivityManager cMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo  mobileConnection = cMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// The signal listener is only registered while the mobile connection is connected or
			// connecting; otherwise the signal text keeps whatever it last showed.
			if(mobileConnection.isConnectedOrConnecting() ){
				if(networkStateListener == null) {
					networkStateListener = new NetworkStateListener();
				}
				telManager.listen(networkStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			}
		}
	}



	private void setInit() {
		// Empties app_item before the scan thread starts adding to it.
		app_item.clear();

		// The adapter is given topArray, which the scan fills later before it calls
		// notifyDataSetChanged.
		adapterApps = new AppListAdapter3(getActivity(), topArray);
		list_apps.setAdapter(adapterApps);
		list_apps.setOnItemSelectedListener( appItemListener);

		btn_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setNetworkStatus(isChecked);
			}
		});
	}

	
	/**
	 * Must run before setMultiLang, setInit and getNWInfo, because all of them write into the
	 * views found here.
	 */
	private void setLayout(View view) {
		img_status_icon = (ImageView)view.findViewById(R.id.img_status_icon);
		linear_status_title = (LinearLayout)view.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		list_apps = (ListView)view.findViewById(R.id.list_apps);	
		txt_status_title = (TextView)view.findViewById(R.id.txt_status_title);	
		txt_status_name = (TextView)view.findViewById(R.id.txt_status_name);	
		txt_status = (TextView)view.findViewById(R.id.txt_status);	
		txt_connect_status = (TextView)view.findViewById(R.id.txt_connect_status);	
		txt_list_title = (TextView)view.findViewById(R.id.txt_list_title);	
		txt_btn_setting = (TextView)view.findViewById(R.id.txt_btn_setting);
		txt_btn_setting.setOnClickListener(this);

		btn_toggle = (ToggleButton)view.findViewById(R.id.btn_toggle);
	}
	
	/**
	 * Checked means data off. True disables mobile data and shows the off text; false enables
	 * data, shows the status views again and rereads the network info through getNWInfo.
	 */
	final void setNetworkStatus(boolean isChecked) {
		if (isChecked) {
			SystemInfo.setMobileDataEnabled(getActivity(), false);
			txt_status_name.setText(str_status_name_off);
			txt_status.setVisibility(View.GONE);
			txt_connect_status.setVisibility(View.GONE);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_datanetwork);
		} else {
			SystemInfo.setMobileDataEnabled(getActivity(), true);
			txt_status.setVisibility(View.VISIBLE);
			txt_connect_status.setVisibility(View.VISIBLE);
			getNWInfo(getActivity());
		}

	}

	@Override
	public void onClick(View v) {
		// Opens the system data usage screen by naming the Settings app's package and activity
		// class directly.
		if(v == txt_btn_setting) {
			Intent tent = new Intent(Intent.ACTION_MAIN);
			tent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
			startActivity(tent);
		}else if(v == linear_status_title){
			if(pop_check == true){
				pop_check = false;
				WebPopupDialog dialog = null;
				dialog = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Runs on every dismissal of the dialog, so the popup can be opened again
						// however it was closed.
						pop_check = true;
					}
				});
				dialog.show();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Inflated without a parent, so the root's layout params are not taken from the container.
		this.baseView = inflater.inflate(R.layout.fragment_sd_network, null);
		// The order matters: views must be bound before text is set on them, and the adapter must
		// exist before the background scan posts its notifyDataSetChanged.
		setLayout(this.baseView);
		setMultiLang();
		setInit();
		
		// The package scan runs off the UI thread because it loads the label, icon and traffic
		// counters of every installed app.
		new Thread(new Runnable() {
			@Override
			public void run() {				
				setNetworkInfoUsing();
			}
		}).start();
		
		return this.baseView;
	}
	
	@Override
	public void onDestroyView() {
		// Set before unregistering, so the scan thread stops at its next package check.
		isFragFinished = true;
		// LISTEN_NONE removes the listener, so signal updates stop writing into the views being
		// destroyed.
		if(networkStateListener != null) {
			((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(networkStateListener, PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		
		// Brings the toggle in line with the real state. setChecked only fires the listener when
		// the state changes, so a switch from checked to unchecked also runs
		// setNetworkStatus(false), and getNWInfo then runs a second time on the next line.
		if(SystemInfo.isNetworkAvailable(getActivity())) {
			btn_toggle.setChecked(false);
			getNWInfo(getActivity());
		}else {
			// If the button was unchecked before, this change calls setMobileDataEnabled(false)
			// through the listener.
			btn_toggle.setChecked(true);
		}
		super.onResume();
	}

	public void setMultiLang() {
		// Strings are looked up by key and kept in fields for later use by getNWInfo and the
		// signal listener.
		str_status_title = activity.strings.lookupTextOrPlaceholder("mobile_networks");
		str_btn_toggle_on = activity.strings.lookupTextOrPlaceholder("turn_on");
		str_btn_toggle_off = activity.strings.lookupTextOrPlaceholder("turn_off");
		str_status_name_off = activity.strings.lookupTextOrPlaceholder("turned_off");
		str_status_name_none = activity.strings.lookupTextOrPlaceholder("no_connetion");
		str_status_name_unknown = activity.strings.lookupTextOrPlaceholder("unknown");
		str_btn_setting = activity.strings.lookupTextOrPlaceholder("view_data");
		str_connect_status_0 = activity.strings.lookupTextOrPlaceholder("very_weak");
		str_connect_status_1 = activity.strings.lookupTextOrPlaceholder("weak");
		str_connect_status_2 = activity.strings.lookupTextOrPlaceholder("normal");
		str_connect_status_3 = activity.strings.lookupTextOrPlaceholder("strong");
		str_connect_status_4 = activity.strings.lookupTextOrPlaceholder("very_strong");
		str_dialog_title=activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message=activity.strings.lookupTextOrPlaceholder("info_data_network_div");

		// The uptime-day count from SystemInfo goes in front of the list caption text.
		str_list_title = SystemInfo.getUptimeDays() + activity.strings.lookupTextOrPlaceholder("network_list_text");

		SpannableStringBuilder spannedText;
		// Both spans here cover zero characters, so appending this builder adds no text to the
		// caption.
		spannedText = new SpannableStringBuilder("");
		spannedText.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_white_16_normal), 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannedText.setSpan(new SansSerifSpan(""), 0, "".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder list_text = new SpannableStringBuilder(str_list_title);
		// The style and font spans cover the whole caption, and EXCLUSIVE_EXCLUSIVE keeps them
		// from spreading over text appended after the end.
		list_text.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_white_16_normal), 0, str_list_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		list_text.setSpan(new SansSerifSpan(""), 0, str_list_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		list_text.append(spannedText);
		txt_list_title.setText(list_text);


		txt_status_title.setText(str_status_title);
		// A ToggleButton shows textOff while unchecked, which here means while data is on, and
		// shows textOn while checked.
		btn_toggle.setTextOff(str_btn_toggle_off);
		btn_toggle.setTextOn(str_btn_toggle_on);
		txt_btn_setting.setText(str_btn_setting);
	}


	public void setNetworkInfoUsing(){
		PackageManager pm = getActivity().getPackageManager();
		// Flag 0 requests the basic info of every installed application.
		List<ApplicationInfo> packages1 = pm.getInstalledApplications(0);

		for(ApplicationInfo packageInfo : packages1) {
			if(isFragFinished) {
				return;
			}
			int uid = packageInfo.uid;
			String name = packageInfo.packageName;

			ApplicationInfo ai = null;
			try {
				// A package removed between the listing and this lookup throws
				// NameNotFoundException and is skipped.
				ai = pm.getApplicationInfo(name, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			String Label = pm.getApplicationLabel(ai).toString();
			Drawable AppIcon = pm.getApplicationIcon(ai);

			// Adds the received and sent bytes for the uid. Where per-uid counters are
			// unsupported, each call returns -1, so the sum is -2 and the fallback below runs.
			long bytes_sent =TrafficStats.getUidRxBytes(uid)+TrafficStats.getUidTxBytes(uid);

			// Fall back to the /proc counters when TrafficStats reports nothing
			if (bytes_sent <= 0l) {
				// Example: if neither /proc file can be read, both calls return -1, the sum is -2,
				// and the check below leaves the app out.
				bytes_sent =TrafficStatsFile("tcp_rcv",uid)+TrafficStatsFile("tcp_snd",uid);
			}


			// Counters are kept per uid, so packages that share a uid each get an entry with the
			// same total.
			if(bytes_sent > 0) {
				Logger.logDebug(uid+",           " + bytes_sent +"     name : "+Label);
				VO_app_status vo = new VO_app_status();
				vo.setTitle(Label);
				// The total is stored as its decimal string, so 1048576 becomes "1048576".
				vo.setApp_info(String.valueOf(bytes_sent));
				vo.setIcon(AppIcon);
				app_item.add(vo);
			}

			if(uid == 1000) {
				android_system = true;
			}
		}



		for(int i = 0 ; i < app_item.size(); i++) {
			// Copies each kept item into sortArray, which leaves app_item in scan order.
			sortArray.add(app_item.get(i));
		}

		Collections.sort(sortArray, listComparator);
		// Reverses the order that listComparator gives, so the item it ranks last comes first.
		Collections.reverse(sortArray);

		// The adapter's list must be filled and the adapter notified on the UI thread, because
		// this method runs on a background thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Takes at most five items; if only three apps were kept, only three rows are
				// shown.
				for(int i = 0 ; i < 5 && i < sortArray.size(); i++) {
					topArray.add(sortArray.get(i));
				}
				adapterApps.notifyDataSetChanged();
			}
		});

	}

	class NetworkStateListener extends PhoneStateListener {
		/**
		 * Holds the last reported GSM value, which runs from 0 to 31 or is 99 when the strength is
		 * not known.
		 */
		public int singalStenths = 0;
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			// With 29 the text becomes normal, and with 31 it becomes strong. 20 and 30 are
			// normal too.
			singalStenths = signalStrength.getGsmSignalStrength();

			Logger.logDebug("singalStenths>>>>>>  " +singalStenths);

			// Every update switches the icon to the connected variant, even when the value is 99.
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_datanetwork_on);
			if(singalStenths == 99){
				txt_connect_status.setText(str_status_name_unknown);
			}
			else if(singalStenths > 30){
				Logger.logDebug("Signal Str : "+ "Good");
				txt_connect_status.setText(str_connect_status_3);
			}
			else if(singalStenths >= 20 && singalStenths <= 30){
				Logger.logDebug("Signal Str : "+ "Average");
				txt_connect_status.setText(str_connect_status_2);
			}
			else if(singalStenths < 20){
				Logger.logDebug("Signal Str : "+ "Weak");
				txt_connect_status.setText(str_connect_status_1);
			}
		}
	};


	/**
	 * Both callbacks are empty, so this listener does nothing when a row in the app list is
	 * selected.
	 */
	AdapterView.OnItemSelectedListener appItemListener =  new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		}

		@Override
		public void onNothingSelected(AdapterView arg0) {
		}
	};
}
