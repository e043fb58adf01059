/*
 * Shows RAM usage and a checkable list of running launcher apps, and kills the background
 * processes of the apps the user ticks. onCreateView binds the views, fills the labels and draws
 * total, used and percent memory. It then starts a thread that first collects launcher package
 * names and then builds the app list from running processes, handing that list to a new adapter on
 * the UI thread. The clear button snapshots the adapter's checked package names, kills those
 * packages, removes their rows and redraws the memory figures after a delay. isFragFinished, set
 * in onDestroyView, lets the background loops stop early.
 */
package vitamins.samsung.activity.fragment.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppCheckAdapter;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.view.PieChartOneColor;
import vitamins.samsung.activity.vo.VO_ram;

public class Fragment_SD_Ram extends CustomFragment implements View.OnClickListener {
	private View baseView;
	private PieChartOneColor img_circlegraph;
	ListView list_apps;
	/**
	 * Stays null until the UI runnable at the end of getData assigns it; onClick checks for null
	 * before using it.
	 */
	AppCheckAdapter adapterApps;
	private LinearLayout linear_status_title;

	private TextView txt_status_title;
	private TextView txt_status_info;
	private TextView txt_connect_status;
	private TextView txt_status;
	TextView txt_list_scanning;
	private CheckBox chk_all;
	private TextView txt_list_title;
	private TextView txt_btn_clear;
	private TextView txt_list_title_normal;

	/**
	 * Rows of VO_ram shown in the list, filled by getData on the worker thread and shrunk by
	 * checkedListClear, whose row indices must line up with the adapter's checked flags.
	 */
	ArrayList app_item = new ArrayList();
	/**
	 * Package names that have a launcher activity, filled by getResolveData; getData keeps only
	 * processes whose name appears here.
	 */
	private ArrayList resolveItemList = new ArrayList();
	private ArrayList appCheckedLsit = new ArrayList();
	private ArrayList clearCheckedLsit = new ArrayList(); 

	/**
	 * Starts at 1 and is replaced in setInit before any percent is computed; getUsagePercent
	 * divides by it.
	 */
	private long totalRamSize = 1;

	private String str_status_title = "";
	private String str_list_title = "";
	private String str_btn_clear = "";
	private String str_dialog_title = "";
	private String str_dialog_message = "";
	private String str_scanning = "";
	private String str_btn_app_info = "";
	/**
	 * True while a clear is in progress so a second tap on the button does nothing; reset by
	 * checkedListClear and when getData installs a new adapter.
	 */
	boolean checkClearBtn = false;
	/**
	 * False while the info dialog is open, so tapping the status title cannot open a second one.
	 */
	boolean pop_check = true;

	/**
	 * Polled by the loops in getResolveData and getData so the worker thread stops once
	 * onDestroyView has run.
	 */
	private boolean isFragFinished = false;

	AdapterView.OnItemClickListener appItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// Row taps flip the row's check flag in the adapter; the redraw makes the checkbox
			// follow.
			adapterApps.toggle(position);
			adapterApps.notifyDataSetChanged();
		}
	};

	private void checkedListClear(){
		boolean[] isChecked = adapterApps.getChecked();

		// Walks from the last index down so removing row i does not shift the indices still to be
		// visited; for example, flags [true, false, true] remove index 2 and then index 0, leaving
		// the middle row.
		for (int i = isChecked.length-1; i>-1 ; i--) {
			Logger.logDebug("isCheckedConfrim : " + isChecked[i]);
			if (isChecked[i]) {
				app_item.remove(i);
			}
		}
		adapterApps.notifyDataSetChanged();
		// Flags are reset after removal because they were indexed by the old row positions.
		adapterApps.resetChecked();
		checkClearBtn = false;
	}

	/**
	 * Runs on the worker thread after getResolveData: it rebuilds app_item from the running
	 * processes, then swaps in a new adapter on the UI thread.
	 */
	final void getData(){

		app_item.clear();
		ActivityManager am =
				(ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();


		PackageManager localPackageManager = activity.getPackageManager();

		for (ActivityManager.RunningAppProcessInfo procInfo : pids) {
			// Returning here also skips the UI update, so views of a destroyed fragment are not
			// touched.
			if (isFragFinished)
				return;
			try {
				// A process name that is not an installed package name makes this throw; the catch
				// below logs it and skips that process.
				ApplicationInfo ai = localPackageManager.getApplicationInfo(procInfo.processName, PackageManager.GET_META_DATA);

				// Keeps only launcher apps other than this app itself.
				if (!procInfo.processName.equals(activity.getPackageName()) && isResolveItemChecked(procInfo.processName)) {
					CharSequence appName = localPackageManager
							.getApplicationLabel(ai);
					Drawable appIcon = localPackageManager
							.getApplicationIcon(ai);

					android.os.Debug.MemoryInfo[] memInfo = am
							.getProcessMemoryInfo(new int[] { procInfo.pid });

					// Total PSS of that single pid in kilobytes, stored in the row as text.
					long totalPss = memInfo[0].getTotalPss();

					VO_ram appinfoItem = new VO_ram(appIcon, appName.toString(), String.valueOf(totalPss), ai.packageName, false, str_btn_app_info);

					app_item.add(appinfoItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// List views may only be changed on the UI thread, so the adapter is built and attached
		// there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txt_list_scanning.setVisibility(View.GONE);
				list_apps.setVisibility(View.VISIBLE);
				adapterApps = new AppCheckAdapter(activity, app_item, 0);
				list_apps.setAdapter(adapterApps);
				adapterApps.notifyDataSetChanged();

				checkClearBtn = false;
			}
		});
	}

	/**
	 * Fills resolveItemList with the packages of MAIN/LAUNCHER activities; it must finish before
	 * getData, which filters against this list.
	 */
	final void getResolveData(){
		resolveItemList.clear();
		PackageManager localPackageManager = getActivity().getApplicationContext()
				.getPackageManager();


		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List pkgAppsList = getActivity().getPackageManager().queryIntentActivities(
				mainIntent, 0);
		for (int i = 0; i < pkgAppsList.size(); i++){
			if (isFragFinished)
				break;

			ResolveInfo localResolveInfo = (ResolveInfo)pkgAppsList.get(i);
			String str = localResolveInfo.activityInfo.packageName;

			try {
				// Only packages that PackageManager can resolve are kept; failures are logged and
				// skipped.
				ApplicationInfo ai = localPackageManager.getApplicationInfo(str, 0);
				resolveItemList.add(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private int getUsagePercent() {

		long toatal = totalRamSize;
		long available = SystemInfo.getAvailableMemory(activity);

		// The float cast avoids integer division and the result is truncated; for example, total
		// 4,000,000,000 and available 1,000,000,000 give (3e9 / 4e9) * 100 = 75.
		int per = (int) (( (float) (toatal - available) / toatal) * 100);

		return per;
	}

	
	private boolean isClearChecked(String packageName) {
		boolean checked = true;
		for (String name : (ArrayList<String>) clearCheckedLsit) {
			if (name.equals(packageName)) {
				checked = false;
				break;
			}
		}
		return checked;
	}


	/**
	 * Reads the adapter's selected names afresh on each call and reports whether packageName is
	 * among them; each call also appends those names to clearCheckedLsit.
	 */
	private boolean isItemChecked(String packageName) {

		boolean checked = false;

		ArrayList tempChecked = new ArrayList();

		tempChecked.addAll(adapterApps.getSelectedPackageNames()); 
		
		clearCheckedLsit.addAll(tempChecked);

		for (String name : (ArrayList<String>) tempChecked) {
			if (name.equals(packageName)) {
				checked = true;
				break;
			}
		}

		return checked;

	}
	/**
	 * Linear search over the launcher package list, run once per running process in getData.
	 */
	private boolean isResolveItemChecked(String packageName) {

		boolean checked = false;

		for (String name : (ArrayList<String>) resolveItemList) {
			if (name.equals(packageName)) {
				checked = true;
				break;
			}
		}

		return checked;

	}
	/**
	 * Called from onClick before checkedListClear, so the adapter still holds the selection that
	 * isItemChecked reads. It goes over every installed app except this one and kills the selected
	 * ones, then posts the toast to the UI thread.
	 */
	private void killBackgroundProcess() {
		PackageManager pm = activity.getPackageManager();

		List<ApplicationInfo> packages = pm
				.getInstalledApplications(0);
		String currentId = activity.getApplicationContext().getPackageName();
		ActivityManager mActivityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ApplicationInfo packageInfo : packages) {

			if (packageInfo.packageName.equals(currentId))
				continue;

			if (isItemChecked(packageInfo.packageName)) {
				mActivityManager.killBackgroundProcesses(packageInfo.packageName);
			}
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("cleared_memory"),
						Toast.LENGTH_SHORT).show();

			}
		});

	}

	final void setAllCheckChange(boolean isChecked){
		adapterApps.setAllChecked(isChecked);
		adapterApps.notifyDataSetChanged();
	}

	/**
	 * Reads total RAM, writes the total, used and percent texts and sets the pie chart from the
	 * percent; onClick reruns it after a clear so the figures are read again.
	 */
	final void setInit() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			totalRamSize = SystemInfo.getTotalMemory(activity);
		}
		else {
			totalRamSize = SystemInfo.getTotalMemoryFromProc();
		}
		txt_status.setText(SystemInfo.formatSize(totalRamSize));
		setStatusText();

		int percent = getUsagePercent();
		img_circlegraph.setChangeAngle(percent);
	}

	/**
	 * Must run before setMultiLang and setInit, which write to the views found here.
	 */
	private void setLayout(View baseView) {
		linear_status_title = (LinearLayout) baseView.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		img_circlegraph = (PieChartOneColor) baseView.findViewById(R.id.img_circlegraph);
		list_apps = (ListView) baseView.findViewById(R.id.list_apps);
		txt_status_title = (TextView) baseView.findViewById(R.id.txt_status_title);
		txt_status_info = (TextView) baseView.findViewById(R.id.txt_status_info);
		txt_connect_status = (TextView) baseView.findViewById(R.id.txt_connect_status);
		txt_status = (TextView) baseView.findViewById(R.id.txt_status);
		txt_list_scanning = (TextView) baseView.findViewById(R.id.txt_list_scanning);
		txt_list_title = (TextView) baseView.findViewById(R.id.txt_list_title);
		txt_list_title_normal = (TextView) baseView.findViewById(R.id.txt_list_title_normal);
		chk_all = (CheckBox) baseView.findViewById(R.id.chk_all);
		chk_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setAllCheckChange(isChecked);
			}
		});
		txt_btn_clear = (TextView) baseView.findViewById(R.id.txt_btn_clear);
		txt_btn_clear.setOnClickListener(this);
	}

	private void setStatusText() {
		txt_connect_status.setText(SystemInfo.formatSize(totalRamSize - SystemInfo.getAvailableMemory(activity)));
		txt_status_info.setText(getUsagePercent() + "%");
	}

	@Override
	public void onClick(View v) {
		if(v == txt_btn_clear){
			Logger.logDebug("checkClearBtn : "+checkClearBtn);
			if(!checkClearBtn){
				if(adapterApps != null) {
					globalValue.insertLog(MenuEntry.SD_CLEAR_RAM, null, "");

					globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAR_RAM, null, "", "");
					appCheckedLsit.clear();
					// Snapshot taken before anything is killed; if it is empty, the only effect is
					// unticking select-all.
					appCheckedLsit.addAll(adapterApps.getSelectedPackageNames());
					if (appCheckedLsit.size() > 0) {
						checkClearBtn= true;
						killBackgroundProcess();
						checkedListClear();

						// The Handler is created on the UI thread during the click, so setInit
						// runs there 300 ms later rather than at once.
						Handler mhandler = new Handler();
						mhandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setInit();
							}
						}, 300);
					}
					// Unticking fires chk_all's listener when the state changes, which clears
					// every flag through setAllCheckChange.
					chk_all.setChecked(false);
				}
			}
		}else if(v == linear_status_title) {
			if (pop_check) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		baseView = inflater.inflate(R.layout.fragment_sd_ram, null);

		setLayout(baseView);
		setMultiLang();
		setInit();

		isFragFinished = false;
		// Package and process queries run off the UI thread; getResolveData comes first because
		// getData filters against its result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getResolveData();
				getData();
			}
		}).start();

		return baseView;
	}

	@Override
	public void onDestroyView() {
		isFragFinished = true;

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Loads the localized labels and writes the fixed ones into the views; str_btn_app_info is
	 * later passed into each row by getData.
	 */
	public void setMultiLang() {
		str_status_title = activity.strings.lookupTextOrPlaceholder("memory");
		str_list_title = activity.strings.lookupTextOrPlaceholder("running_apps");
		str_btn_clear = activity.strings.lookupTextOrPlaceholder("clear_selected_memory");

		str_dialog_title = activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("info_ram_div");
		str_scanning = activity.strings.lookupTextOrPlaceholder("scanning");
		str_btn_app_info = activity.strings.lookupTextOrPlaceholder("app_info");

		txt_status_title.setText(str_status_title);
		txt_list_title.setText(str_list_title);
		txt_btn_clear.setText(str_btn_clear);
		txt_list_scanning.setText(str_scanning);

	}

}
