/*
 * Drives a screen that turns the device's Bluetooth radio on or off and lists nearby devices found
 * by discovery. onCreateView binds views and loads localized texts. setInit then attaches the list
 * adapter and, when an adapter exists, requests Bluetooth on; 2000 ms later a receiver is
 * registered and discovery starts. Each found device is added once per MAC address to the shared
 * app_item list, and the header shows the name and MAC of a bonded entry. Turning off clears the
 * list, cancels the pending discovery start and unregisters the receiver, as onDestroyView also
 * does.
 */
package vitamins.samsung.activity.fragment.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppListAdapter4;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.vo.VO_bluetooth;

public class Fragment_SD_Bluetooth extends CustomFragment implements View.OnClickListener {

	/**
	 * Uses the app_item list as its data, so it must be told notifyDataSetChanged after each
	 * change to that list.
	 */
	AppListAdapter4 adapterApps;

	private View baseView;

	private ImageView img_status_icon;

	private LinearLayout linear_status_title;

	private ListView list_apps;

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Holds the delayed discovery start posted by setTurnOnBT, so setTurnOffBT and onDestroyView
	 * can cancel it with removeCallbacksAndMessages(null).
	 */
	private final Handler discoveryHandler = new Handler();
	private TextView txt_bluetooth_mac;
	private TextView txt_bluetooth_name;
	private TextView txt_btn_setting;
	private TextView txt_list_title;
	private TextView txt_status_title;
	private ToggleButton btn_toggle;

	
	private String str_status_title = "";
	private String str_btn_toggle_on = "";
	private String str_btn_toggle_off = "";
	private String str_btn_setting = "";
	private String str_list_title = "";
	private String str_bluetooth_name_using = "";	
	private String str_bluetooth_name_off = "";
	private String str_dialog_title = "";
	private String str_dialog_message = "";
	

	/**
	 * True while no info dialog is open; onClick clears it on open and the dismiss listener sets
	 * it back.
	 */
	boolean pop_check = true;

	/**
	 * Raw list of VO_bluetooth entries, read by the adapter and by the cast loops in isDuplicated
	 * and changeConnectedDevice; entries are kept unique by MAC.
	 */
	ArrayList app_item = new ArrayList();

	/**
	 * Stays false for the first 500 ms after setLayout, so the setChecked call in setInit does not
	 * reach the toggle listener and switch Bluetooth a second time.
	 */
	boolean isFinishUpdateUI = false;

	/**
	 * Registered only for ACTION_FOUND in discoverAvailBluetoothDevices, so each broadcast carries
	 * one found device.
	 */
	final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			// a device that is paired (or pairing) is shown as checked
			boolean isBonded = device.getBondState() != BluetoothDevice.BOND_NONE;

			VO_bluetooth item = null;

			if (BluetoothDevice.ACTION_FOUND.equalsIgnoreCase(action)) {
				item = new VO_bluetooth("", device.getName(), device
						.getAddress(), isBonded);
			}

			// The MAC is the identity key: a device reported again during the same scan is
			// skipped, so the list and header update only on its first report.
			String mac = device.getAddress();
			if (isDuplicated(mac) == false) {
				app_item.add(item);
				adapterApps.notifyDataSetChanged();
				changeConnectedDevice();
			}
		}
	};



	/**
	 * Walks the whole list without stopping early and returns true if any entry has the given MAC;
	 * an empty list yields false.
	 */
	final boolean isDuplicated(String macFromPlugin) {
		boolean isDuplicated = false;
		for (VO_bluetooth item : (ArrayList<VO_bluetooth>) app_item) {
			if (item.getMac().equals(macFromPlugin)) {
				isDuplicated = true;
			}
		}
		return isDuplicated;
	}
	

	/**
	 * Shows the name and MAC of a checked (bonded) entry; with several checked entries the loop
	 * keeps overwriting, so the last one in list order wins. With none checked, the header keeps
	 * the text set by setTurnOnBT.
	 */
	final void changeConnectedDevice() {

		for (VO_bluetooth item : (ArrayList<VO_bluetooth>) app_item) {
			if (item.isChecked()) {
				txt_bluetooth_name.setText(item.getName());

				txt_bluetooth_mac.setVisibility(View.VISIBLE);
				txt_bluetooth_mac.setText(item.getMac());
			}
		}
	}
	

	/**
	 * The receiver is registered before startDiscovery so no ACTION_FOUND broadcast from this scan
	 * is missed.
	 */
	final void discoverAvailBluetoothDevices() {

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
	
		activity.registerReceiver(mReceiver, filter);
	
		mBluetoothAdapter.startDiscovery();
	}
	

	/**
	 * Needs setLayout and setMultiLang to have run first, as it uses list_apps, btn_toggle and the
	 * localized status texts.
	 */
	private void setInit() {

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		app_item.clear();
		adapterApps = new AppListAdapter4(getActivity(), app_item);
		list_apps.setAdapter(adapterApps);

		if (mBluetoothAdapter != null) {
			// Unchecked means on; because isFinishUpdateUI is still false here, this setChecked
			// does not trigger the listener, so setTurnOnBT is called directly.
			btn_toggle.setChecked(false);
			setTurnOnBT();
		} else {
			btn_toggle.setChecked(true);
		}

	}
	

	private void setLayout(View v) {
		img_status_icon = (ImageView) v.findViewById(R.id.img_status_icon);
		linear_status_title = (LinearLayout) v
				.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		list_apps = (ListView) v.findViewById(R.id.list_apps);
		txt_bluetooth_mac = (TextView) v.findViewById(R.id.txt_bluetooth_mac);
		txt_status_title = (TextView) v.findViewById(R.id.txt_status_title);
		txt_bluetooth_name = (TextView) v.findViewById(R.id.txt_bluetooth_name);
		txt_list_title = (TextView) v.findViewById(R.id.txt_list_title);
		txt_btn_setting = (TextView) v.findViewById(R.id.txt_btn_setting);
		txt_btn_setting.setOnClickListener(this);

		btn_toggle = (ToggleButton) v.findViewById(R.id.btn_toggle);
		btn_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					// the checked state of the toggle means Bluetooth is off
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isFinishUpdateUI) {
							if (isChecked) {
								setTurnOffBT();
							} else {
								setTurnOnBT();
							}
						}
					}
				});

		// Arms the toggle listener 500 ms later, after setInit has set the initial checked state.
		btn_toggle.postDelayed(new Runnable() {

			@Override
			public void run() {
				isFinishUpdateUI = true;
			}
		}, 500);

	}
	

	/**
	 * Undoes the on path: empties the list, requests the radio off, drops a discovery start not
	 * yet run and unregisters the receiver. With no adapter only the header text changes.
	 */
	final void setTurnOffBT() {

		txt_bluetooth_name.setText(str_bluetooth_name_off);
		if (mBluetoothAdapter != null) {
			app_item.clear();
			adapterApps.notifyDataSetChanged();
			mBluetoothAdapter.disable();
			discoveryHandler.removeCallbacksAndMessages(null);
			unregisterRcv();
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_bluetooth);
		}
	}
	
	final void setTurnOnBT() {
		
		if (mBluetoothAdapter == null) {
			txt_bluetooth_name.setText(str_bluetooth_name_off);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_bluetooth);
		} else {
			txt_bluetooth_name.setText(str_bluetooth_name_using);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_bluetooth_on);
			mBluetoothAdapter.enable();
			// enable() only requests the radio on and returns at once, so discovery is started
			// 2000 ms later on the shared handler; this delay can be cancelled before it fires.
			discoveryHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					discoverAvailBluetoothDevices();
				}
			}, 2000);
		}
	}

	/**
	 * unregisterReceiver throws if the receiver is not registered, for example when Bluetooth is
	 * turned off before the 2000 ms delay ends or when both setTurnOffBT and onDestroyView run;
	 * the exception is ignored so both callers can use this.
	 */
	private void unregisterRcv() {
		try {
			activity.unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {

		if (v == txt_btn_setting) {
			Intent intent = new Intent();
			intent.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
			startActivity(intent);
		} else if (v == linear_status_title && pop_check) {
			pop_check = false;
			final WebPopupDialog dialog = new WebPopupDialog(getActivity(), str_dialog_title,
					str_dialog_message, "", "", false, false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					pop_check = true;
				}
			});
			dialog.show();

		} 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_bluetooth, null);
		// Order matters: setMultiLang writes into the views found by setLayout, and setInit needs
		// both the views and the localized strings.
		setLayout(baseView);
		setMultiLang();
		setInit();
		return baseView;
	}

	
	@Override
	public void onDestroyView() {
		// Cancels a running scan and a pending discovery start so no broadcast or delayed callback
		// arrives after the views are gone.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		discoveryHandler.removeCallbacksAndMessages(null);
		unregisterRcv();
		super.onDestroyView();
	}

	@Override
	public void onResume() {		
		// Logs the runtime's free heap each time the screen resumes.
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}

	/**
	 * Reads each label from activity.strings by key and writes it into the views, so it must run
	 * after setLayout.
	 */
	public void setMultiLang(){

		str_status_title = activity.strings.lookupTextOrPlaceholder("bluetooth"); 
		str_btn_toggle_on = activity.strings.lookupTextOrPlaceholder("turn_on"); 
		str_btn_toggle_off = activity.strings.lookupTextOrPlaceholder("turn_off"); 
		str_bluetooth_name_off = activity.strings.lookupTextOrPlaceholder("turned_off"); 
		str_bluetooth_name_using = activity.strings.lookupTextOrPlaceholder("using"); 
		str_btn_setting = activity.strings.lookupTextOrPlaceholder("bluetooth_setting"); 
		str_list_title = activity.strings.lookupTextOrPlaceholder("available_device");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title"); 
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_bluetooth_div"); 

		
		// The suffix builder is empty, so its spans cover the range 0 to 0 and the appended title
		// text equals str_list_title.
		SpannableStringBuilder suffixTextViewSpannableStringBuilder = new SpannableStringBuilder(
				"");
		suffixTextViewSpannableStringBuilder.setSpan(new TextAppearanceSpan(
				getActivity(), R.style.text_white_16_normal), 0,
				"".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		suffixTextViewSpannableStringBuilder.setSpan(new SansSerifSpan(""),
				0, "".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder editTextSpannableStringBuilder = new SpannableStringBuilder(
				str_list_title);
		// The text style and SansSerifSpan cover the whole title, from index 0 to its length.
		editTextSpannableStringBuilder.setSpan(new TextAppearanceSpan(
				getActivity(), R.style.text_white_16_normal), 0,
				str_list_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editTextSpannableStringBuilder.setSpan(new SansSerifSpan(""),
				0, str_list_title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editTextSpannableStringBuilder
				.append(suffixTextViewSpannableStringBuilder);
		txt_list_title.setText(editTextSpannableStringBuilder);
		txt_status_title.setText(str_status_title);
		// The off and on labels follow the toggle's own checked state, where checked means
		// Bluetooth off.
		btn_toggle.setTextOff(str_btn_toggle_off);
		btn_toggle.setTextOn(str_btn_toggle_on);
		txt_btn_setting.setText(str_btn_setting);
		
	}
}
