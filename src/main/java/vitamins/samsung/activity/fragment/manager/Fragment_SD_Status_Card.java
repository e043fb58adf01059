package vitamins.samsung.activity.fragment.manager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.view.PieChartOneColor;

/**
 * Status page card showing the SD card (removable external storage): used and total size, a
 * percentage and a one-color pie chart, or the no-card text. Tapping the title opens an info
 * popup and tapping the link opens the SD card menu.
 */
public class Fragment_SD_Status_Card extends Fragment implements View.OnClickListener {
	private AppData globalValue = AppData.getInstance();
	public Activity_Main activity;
	private View view;

	private TextView txt_status_title, txt_sdcard, txt_sdcard_total, txt_percentage, txt_move_setting;

	private PieChartOneColor img_circlegraph;
	private LinearLayout linear_status_title;

	private String str_status_title = "", str_move_setting = "", str_no_sdcard = "", str_dialog_title = "", str_dialog_message = "";
	boolean pop_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_status_card, container, false);
		setLayout(view);
		setMultiLang();
		return view;
	}

	@Override
	public void onResume() {
		// A card can be inserted or removed while the app runs, so the state is read on each resume.
		setInit();
		super.onResume();
	}

	private void setLayout(View rootView) {
		linear_status_title = (LinearLayout) rootView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);

		img_circlegraph = (PieChartOneColor) rootView.findViewById(R.id.img_circlegraph);

		txt_status_title = (TextView) rootView.findViewById(R.id.txt_status_title);
		txt_sdcard = (TextView) rootView.findViewById(R.id.txt_sdcard);
		txt_sdcard_total = (TextView) rootView.findViewById(R.id.txt_sdcard_total);
		txt_percentage = (TextView) rootView.findViewById(R.id.txt_percentage);
		txt_move_setting = (TextView) rootView.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);
	}

	private void setInit() {
		long totalSize = SystemInfo.getSdCardTotalSize();

		if (totalSize == 0) {
			txt_sdcard.setText(str_no_sdcard);
			txt_sdcard_total.setText("");
			txt_percentage.setText("");
			img_circlegraph.setChangeAngle(0);
			return;
		}

		long usedSize = SystemInfo.getExternalUsedSize();
		txt_sdcard_total.setText(" / " + SystemInfo.formatSize(totalSize));
		txt_sdcard.setText(SystemInfo.formatSize(usedSize));

		float usedPercent = (float) usedSize / totalSize * 100.0F;
		txt_percentage.setText(new DecimalFormat("#.##").format(usedPercent) + "%");
		img_circlegraph.setChangeAngle((int) usedPercent);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_move_setting) {
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD_SDCARD, null);

		} else if (v == linear_status_title) {
			if (pop_check) {
				globalValue.insertLog(MenuEntry.SD_CARD_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_CARD_INFO, null, "", "");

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
		str_status_title = activity.strings.lookupTextOrPlaceholder("sdcard");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("more");
		str_no_sdcard = activity.strings.lookupTextOrPlaceholder("no_sdcard");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_sdcard_div");

		txt_status_title.setText(str_status_title);
		txt_move_setting.setText(str_move_setting + " >");
	}

}
