/*
 * Shows how much device storage is used: the used and total sizes, the used share as a percentage
 * with up to two decimals, and a pie chart angle. onCreate keeps the host activity, then
 * onCreateView binds the views in setLayout, writes the localized labels in setMultiLang and
 * computes the figures once in setInit. Tapping the title opens an info popup, with pop_check
 * allowing only one at a time, and tapping the "more" link opens the storage menu.
 */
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
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.view.PieChartOneColor;

public class Fragment_SD_Status_Storage extends Fragment implements View.OnClickListener {
	private AppData globalValue = AppData.getInstance();
	public Activity_Main activity;
	private View view;
	
	private TextView txt_status_title, txt_storage_total, txt_storage, txt_percentage, txt_move_setting;
	
	private PieChartOneColor img_circlegraph; 
	private LinearLayout linear_status_title;

    private String total = "";
	private String str_status_title = "", str_move_setting = "", str_dialog_title = "", str_dialog_message = "";
	/**
	 * True while no info popup from this fragment is open: onClick clears it when it opens one and
	 * the dismiss listener sets it back, so fast repeated taps cannot stack dialogs.
	 */
	boolean pop_check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast needs the host to be Activity_Main, or it throws ClassCastException;
		// setMultiLang and onClick both read activity, so it must be set before onCreateView.
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pager_status_storage, container, false);
		// setLayout must run first, because setMultiLang and setInit both write to the views it
		// looks up.
		setLayout(view);
		setMultiLang();
		setInit();
		return view;
	}
	
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}
	
	private void setLayout(View rootView){
		linear_status_title = (LinearLayout) rootView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		
		img_circlegraph = (PieChartOneColor) rootView.findViewById(R.id.img_circlegraph);

		txt_status_title = (TextView) rootView.findViewById(R.id.txt_status_title);
		txt_storage = (TextView) rootView.findViewById(R.id.txt_storage);
		txt_storage_total = (TextView) rootView.findViewById(R.id.txt_storage_total);
		txt_percentage = (TextView) rootView.findViewById(R.id.txt_percentage);
		txt_move_setting = (TextView) rootView.findViewById(R.id.txt_move_setting);
		txt_move_setting.setOnClickListener(this);
	}
	
	private void setInit() {
		DecimalFormat df2 = new DecimalFormat("#.##");
        long usedSize = SystemInfo.getDataUsedSize();
        long totalSize = SystemInfo.getDataTotalSize();
        final long sdcardSize = SystemInfo.getExternalTotalSize();
        // include the external storage when it is larger than the internal one
        if (SystemInfo.scaleToUnit(totalSize) < SystemInfo.scaleToUnit(sdcardSize)){
            // usedSize is read again rather than added to, so in this branch it becomes internal
            // used plus external used.
            totalSize += sdcardSize;
            usedSize = SystemInfo.getDataUsedSize() + SystemInfo.getExternalUsedSize();
        }
		txt_storage_total.setText(SystemInfo.formatSize(totalSize));
		
		txt_storage.setText(SystemInfo.formatSize(usedSize));
		
		// The float cast keeps the division from truncating: 12 used of 32 total gives 37.5. A
		// zero totalSize gives NaN or Infinity here rather than an exception.
		float usedPercent = (float) usedSize / totalSize * 100.0F;
		// "#.##" keeps at most two decimals and drops trailing zeros: 37.5 shows as "37.5%", 40.0
		// as "40%" and 37.456 as "37.46%".
		txt_percentage.setText(df2.format(usedPercent) + "%");
		
		// The int cast truncates toward zero, so 37.9 reaches the chart as 37.
		img_circlegraph.setChangeAngle((int)usedPercent);
	}
	
	@Override
	public void onClick(View v) {
		if(v == txt_move_setting){
			activity.fragmentNavigator.replaceMenu(MenuEntry.SD_STORAGE, null);

		}else if(v == linear_status_title){
			if(pop_check){
				// The log entry and the analytics event are sent only when a popup actually opens,
				// not on taps that pop_check blocks.
				globalValue.insertLog(MenuEntry.SD_STORAGE_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_STORAGE_INFO, null, "", "");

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
		
	public void setMultiLang(){
		str_status_title = activity.strings.lookupTextOrPlaceholder("device_memory");
		str_move_setting = activity.strings.lookupTextOrPlaceholder("more");
		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_internal_storage_div");
		
		txt_status_title.setText(str_status_title);
		// The " >" suffix is added to the looked-up text, so the translation itself does not carry
		// the arrow.
		txt_move_setting.setText(str_move_setting + " >");
	}
	
}
