package vitamins.samsung.activity.fragment.manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.view.PieChartOneColor;

/**
 * Status page card showing used and total RAM (ActivityManager memory info) as text, a percentage
 * and a one-color pie chart. Tapping the title opens an info popup and tapping the link opens the
 * RAM menu.
 */
public class Fragment_SD_Status_Ram extends Fragment implements View.OnClickListener {
	private AppData globalValue = AppData.getInstance();
	public Activity_Main activity;
	private View view;

	private TextView txt_status_title, txt_ram, txt_ram_total, txt_percentage, txt_move_setting;

	private PieChartOneColor img_circlegraph;
	private LinearLayout linear_status_title;

	private String str_status_title = "", str_move_setting = "", str_dialog_title = "", str_dialog_message = "";
	boolean pop_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_status_ram, container, false);
		setLayout(view);
		setMultiLang();
		return view;
	}

	@Override
	public void onResume() {
		// Memory changes while the app runs, so it is read again each time the card comes back.
		setInit();
		super.onResume();
	}

	private void setLayout(View rootView) {
		linear_status_title = (LinearLayout) rootView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);

		img_circlegraph = (PieChartOneColor) rootView.findViewById(R.id.img_circlegraph);

		txt_status_title = (TextView) rootView.findViewById(R.id.txt_status_title);
		txt_ram = (TextView) rootView.findViewById(R.id.txt_ram);
		txt_ram_total = (TextView) rootView.findViewById(R.id.txt_ram_total);
		txt_percentage = (TextView) rootView.findViewById(R.id.txt_percentage);
		txt_move_setting = (TextView) rootView.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);
	}

	private void setInit() {
		long totalSize = SystemInfo.getTotalMemory(activity);
		long usedSize = totalSize - SystemInfo.getAvailableMemory(activity);

		txt_ram_total.setText(SystemInfo.formatSize(totalSize));
		txt_ram.setText(SystemInfo.formatSize(usedSize));

		// Truncated like the clean-up and report screens: 74.9 shows as 74.
		int usedPercent = totalSize > 0 ? (int) ((float) usedSize / totalSize * 100f) : 0;
		txt_percentage.setText(usedPercent + "%");
		img_circlegraph.setChangeAngle(usedPercent);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_move_setting) {
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD_RAM, null);

		} else if (v == linear_status_title) {
			if (pop_check) {
				globalValue.insertLog(MenuEntry.SD_RAM_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_RAM_INFO, null, "", "");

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
		}
	}

	public void setMultiLang() {
		str_status_title = activity.strings.lookupTextOrPlaceholder("memory");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("more");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_ram_div");

		txt_status_title.setText(str_status_title);
		txt_move_setting.setText(str_move_setting + " >");
	}

}
