package vitamins.samsung.activity.fragment.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * Status page card showing whether Bluetooth is on, from the default BluetoothAdapter. The toggle
 * opens the system's Bluetooth settings, the title an info popup and the link the Bluetooth menu.
 */
public class Fragment_SD_Status_Bluetooth extends Fragment implements View.OnClickListener {
	private AppData globalValue = AppData.getInstance();
	public Activity_Main activity;
	private View view;

	private ImageView img_status_icon;
	private LinearLayout linear_status_title;
	private Button btn_toggle;
	private TextView txt_status_title, txt_status_name, txt_move_setting;

	private String str_status_title = "", str_btn_toggle_on = "", str_btn_toggle_off = "", str_status_name_on = "",
			str_status_name_off = "", str_move_setting = "", str_dialog_title = "", str_dialog_message = "";
	boolean pop_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_status_bluetooth, container, false);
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
		txt_move_setting = (TextView) rootView.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);

		btn_toggle = (Button) rootView.findViewById(R.id.btn_toggle);
		btn_toggle.setOnClickListener(this);
	}

	private void setInit() {
		// A device without Bluetooth has no default adapter and is shown as off.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		if (adapter != null && adapter.isEnabled()) {
			txt_status_name.setText(str_status_name_on);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_bluetooth_on);
			btn_toggle.setBackgroundResource(R.color.bg_toggle_off);
			btn_toggle.setText(str_btn_toggle_off);
		} else {
			txt_status_name.setText(str_status_name_off);
			img_status_icon.setBackgroundResource(R.drawable.icon_mainslide_bluetooth);
			btn_toggle.setBackgroundResource(R.color.bg_green_large_on);
			btn_toggle.setText(str_btn_toggle_on);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == txt_move_setting) {
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD_BLUETOOTH, null);

		} else if (v == linear_status_title) {
			if (pop_check) {
				globalValue.insertLog(MenuEntry.SD_BLUETOOTH_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_BLUETOOTH_INFO, null, "", "");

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
			globalValue.insertLog(MenuEntry.SD_BLUETOOTH_SETTING, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.SD_BLUETOOTH_SETTING, null, "", "");

			startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
		}
	}

	public void setMultiLang() {
		str_status_title = activity.strings.lookupTextOrPlaceholder("bluetooth");
		str_btn_toggle_on = activity.strings.lookupTextOrPlaceholder("turn_on");
		str_btn_toggle_off = activity.strings.lookupTextOrPlaceholder("turn_off");
		str_status_name_on = activity.strings.lookupTextOrPlaceholder("turned_on");
		str_status_name_off = activity.strings.lookupTextOrPlaceholder("turned_off");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("more");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_bluetooth_div");

		txt_status_title.setText(str_status_title);
		txt_move_setting.setText(str_move_setting + " >");
	}

}
