package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;

/**
 * Status page card for mobile data: the operator and network type from TelephonyManager and the
 * mobile connection from ConnectivityManager. The toggle opens the system's mobile network
 * settings, the title an info popup and the link the mobile networks menu.
 */
public class Fragment_SD_Status_Network extends Fragment implements View.OnClickListener {
	private AppData globalValue = AppData.getInstance();
	public Activity_Main activity;
	private View view;

	private ImageView img_status_icon;
	private LinearLayout linear_status_title;
	private Button btn_toggle;
	private TextView txt_status_title, txt_status_name, txt_status, txt_move_setting;

	private String str_status_title = "", str_btn_toggle_on = "", str_btn_toggle_off = "", str_status_name_off = "",
			str_status_name_none = "", str_status_name_unknown = "", str_move_setting = "", str_dialog_title = "", str_dialog_message = "";
	boolean pop_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_status_network, container, false);
		setLayout(view);
		setMultiLang();
		return view;
	}

	@Override
	public void onResume() {
		// Read again on each resume, so a change made in the settings shows on return.
		setInit();
		super.onResume();
	}

	private void setLayout(View rootView) {
		img_status_icon = (ImageView) rootView.findViewById(R.id.img_status_icon);

		linear_status_title = (LinearLayout) rootView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);

		txt_status_title = (TextView) rootView.findViewById(R.id.txt_status_title);
		txt_status_name = (TextView) rootView.findViewById(R.id.txt_status_name);
		txt_status = (TextView) rootView.findViewById(R.id.txt_status);
		txt_move_setting = (TextView) rootView.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);

		btn_toggle = (Button) rootView.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
	}

	private void setInit() {
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo mobile = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String networkName = telManager.getNetworkOperatorName();

		if (networkName == null || networkName.trim().equals("")) {
			// no operator: no SIM or no service
			txt_status_name.setText(str_status_name_none);
			txt_status.setVisibility(View.GONE);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_datanetwork);
			btn_toggle.setBackgroundResource(R.color.bg_green_large_on);
			btn_toggle.setText(str_btn_toggle_on);
		} else if (mobile != null && mobile.isConnectedOrConnecting()) {
			txt_status_name.setText(networkName);
			txt_status.setVisibility(View.VISIBLE);
			txt_status.setText("(" + getNetworkType(telManager.getNetworkType()) + ")");
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_datanetwork_on);
			btn_toggle.setBackgroundResource(R.color.bg_toggle_off);
			btn_toggle.setText(str_btn_toggle_off);
		} else {
			// operator present, mobile data off
			txt_status_name.setText(str_status_name_off);
			txt_status.setVisibility(View.VISIBLE);
			txt_status.setText("(" + networkName + ")");
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_datanetwork);
			btn_toggle.setBackgroundResource(R.color.bg_green_large_on);
			btn_toggle.setText(str_btn_toggle_on);
		}
	}

	/**
	 * The same labels as the mobile networks menu and the test report.
	 */
	private String getNetworkType(int type) {
		switch (type) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return "3G";
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "4G";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "LTE";
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return "GPRS";
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return "EDGE 2G";
			default:
				return str_status_name_unknown;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == txt_move_setting) {
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD_NETWORK, null);

		} else if (v == linear_status_title) {
			if (pop_check) {
				globalValue.insertLog(MenuEntry.SD_NETWORK_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_NETWORK_INFO, null, "", "");

				pop_check = false;
				WebPopupDialog dialog = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						pop_check = true;
					}
				});
				dialog.show();
			}
		} else if (v == btn_toggle) {
			globalValue.insertLog(MenuEntry.SD_NETWORK_SETTING, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.SD_NETWORK_SETTING, null, "", "");

			startActivity(new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS));
		}
	}

	public void setMultiLang() {
		str_status_title = activity.strings.lookupTextOrPlaceholder("mobile_networks");
		str_btn_toggle_on = activity.strings.lookupTextOrPlaceholder("turn_on");
		str_btn_toggle_off = activity.strings.lookupTextOrPlaceholder("turn_off");
		str_status_name_off = activity.strings.lookupTextOrPlaceholder("turned_off");
		str_status_name_none = activity.strings.lookupTextOrPlaceholder("no_connetion");
		str_status_name_unknown = activity.strings.lookupTextOrPlaceholder("unknown");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("more");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_data_network_div");

		txt_status_title.setText(str_status_title);
		txt_move_setting.setText(str_move_setting + " >");
	}

}
