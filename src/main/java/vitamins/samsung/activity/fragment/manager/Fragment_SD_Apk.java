/*
 * Finds APK files on external storage that SystemInfo.getDaysSince reports as more than 29 days
 * old, shows them with their icons in a checkable list, and deletes the ones the user picks.
 * setInit starts a worker thread that calls setData. setData walks the storage tree with
 * apkFileScan, collects VO_ram items into app_item and sums their sizes into totalSize, then posts
 * to the UI thread to build the adapter and show the total. The clear button takes the selected
 * paths from the adapter, deletes them and scans again through setInit, and checkClearBtn blocks a
 * second clear until the new list has been posted. isFinishFrag, set in onDestroyView, ends the
 * walk early.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppCheckAdapter;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_ram;

public class Fragment_SD_Apk extends CustomFragment implements View.OnClickListener {

	private View baseView;
	AppCheckAdapter adapterApps;

	// views
	CheckBox chk_all;
	private TextView txt_btn_clear;
	TextView txt_list_title;
	TextView txt_saved;
	TextView txt_list_scanning;

	// status
	private LinearLayout linear_status_title;
	TextView txt_status_info;
	private TextView txt_status_title;

	// items
	ArrayList app_item = new ArrayList();
	ListView list_apps;
	/**
	 * Holds absolute file paths; deleteApkFile casts each entry to String.
	 */
	private ArrayList appCheckedLsit = new ArrayList();

	// text value
	private String str_status_title = "", str_list_title = "", str_btn_clear = "", str_saved = "", str_cleaned = "",
			str_scanning = "", str_dialog_title = "", str_dialog_message = "";

	/**
	 * Byte total of matching APKs; the worker writes it and the UI Runnable in setData reads it.
	 * setInit and a failed scan reset it to 0.
	 */
	long totalSize = 0;
	private int tryCount = 0;

	/**
	 * False while the info dialog is open, so repeated taps on the status title open only one
	 * dialog.
	 */
	boolean pop_check = true;
	/**
	 * Set when a clear starts and reset once the rescan's list is posted, so taps made during a
	 * rescan delete nothing.
	 */
	boolean checkClearBtn = false;
	private boolean isFinishFrag = false;

	/**
	 * Runs on a worker thread and recurses into subdirectories. An unreadable directory, for which
	 * listFiles returns null, is skipped. Any other exception discards all results and restarts
	 * from the storage root. tryCount is never reset, so this happens at most three times per
	 * fragment.
	 */
	private void apkFileScan(String dirPath) {
		try {
			File file = new File(dirPath);
			File[] fileList = file.listFiles();
			if (fileList == null) {
				return;
			}

			for (final File tempFile : fileList) {
				// Checked for each entry at every level of the recursion, so once it is set each
				// frame breaks and the whole walk unwinds.
				if (isFinishFrag) {
					break;
				}
				final String absolutePath = tempFile.getAbsolutePath();
				File parentFile = tempFile.getParentFile();
				// Skips files and folders inside any directory named "hires-image-cache", but not
				// that directory's own entry in its parent.
				if (parentFile.getName().equals("hires-image-cache")) {
					continue;
				}
				if (tempFile.isDirectory()) {
					apkFileScan(absolutePath);
				} else {
					try
					{
						// Posts one UI update per file as scan progress: the file name for an APK,
						// otherwise the name of its parent folder.
						activity.runOnUiThread(new Runnable() {
							@Override public void run() {				
								if (absolutePath.endsWith(".apk")) {
									txt_saved.setText(tempFile.getName());
								} else {
									txt_saved.setText(tempFile.getParentFile().getName());
								}
							}
						});

						// apk 파일명 확인
						if (absolutePath.endsWith(".apk") && SystemInfo.getDaysSince(tempFile.lastModified()) > 29) {
							// The size counts for every old .apk, whether or not fileIconScan
							// manages to read it and add an item.
							totalSize += tempFile.length();
							Logger.logWarn("SCANNER", "Name : " + tempFile.getName() + ",  LastModified : " + tempFile.lastModified());
							fileIconScan(tempFile);
						}
					}
					catch ( NullPointerException npe ) {
						npe.printStackTrace();
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			totalSize = 0;
			app_item.clear();
			if (tryCount < 3) {
				String rootSD = Environment.getExternalStorageDirectory().getAbsolutePath();
				tryCount++;
				apkFileScan(rootSD);
			}
		}
	}

	/**
	 * Deletes each selected path that still exists. The result of delete is not checked, so a file
	 * that cannot be removed shows up again in the rescan that follows.
	 */
	private void deleteApkFile() {
		Iterator deleteFile = appCheckedLsit.iterator();

		// Delete apk
		for (; deleteFile.hasNext();) {
			File deleteapk = new File((String) deleteFile.next());
			if (deleteapk.exists()) {
				deleteapk.delete();
			}
		}
	}

	private void fileIconScan(File tempFile) {
		final String tempPath = tempFile.getPath();
		PackageManager pm = activity.getPackageManager();
		// Returns null for a file that does not parse as a package; such a file gets no list item.
		PackageInfo mPackageInfo = pm.getPackageArchiveInfo(tempPath, 1);

		if (null != mPackageInfo) {
			ApplicationInfo appInfo = mPackageInfo.applicationInfo;
			// point the archive's info at the file so its icon can be loaded
			if (android.os.Build.VERSION.SDK_INT >= 8) {
				appInfo.sourceDir = tempPath;
				appInfo.publicSourceDir = tempPath;
			}

			Drawable icon = appInfo.loadIcon(activity.getPackageManager());
			// The size is passed as a decimal byte count, for example "2048", and the absolute
			// path is later returned by getSelectedFilePaths.
			VO_ram item_mem = new VO_ram(icon, tempFile.getName(), String.valueOf(tempFile.length()), appInfo.packageName,
					tempFile.getAbsolutePath(), false);
			app_item.add(item_mem);
		}
	}

	AdapterView.OnItemClickListener appItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
			// Flips the check state of the tapped row and redraws the list.
			adapterApps.toggle(position);
			adapterApps.notifyDataSetChanged();

		}

	};

	final void setAllCheckChange(boolean isChecked) {
		adapterApps.setAllChecked(isChecked);
		adapterApps.notifyDataSetChanged();
	}

	/**
	 * Runs on the worker thread started by setInit and blocks until the entire walk finishes; only
	 * the Runnable below touches views.
	 */
	final void setData() {
		app_item.clear();
		String rootSD = Environment.getExternalStorageDirectory().getAbsolutePath();
		apkFileScan(rootSD);
		Logger.logWarn("End", "setData======================");

		activity.runOnUiThread(new Runnable() {
			@SuppressWarnings("static-access")
			@Override
			public void run() {
				txt_list_scanning.setVisibility(View.GONE);
				list_apps.setVisibility(View.VISIBLE);
				txt_status_info.setVisibility(View.VISIBLE);

				// A new adapter is built over app_item on every scan, which replaces any earlier
				// selection.
				adapterApps = new AppCheckAdapter(activity, app_item, 1);
				list_apps.setAdapter(adapterApps);
				adapterApps.notifyDataSetChanged();

				String sisStr = SystemInfo.formatSize(totalSize);
				txt_status_info.setText(sisStr);
				txt_list_title.setText(str_list_title);
				txt_saved.setText(str_saved);
				// Allows the clear button to work again now that the list reflects the last
				// deletion.
				checkClearBtn = false;

				// Attached after each scan, so the select-all box acts on the current adapter.
				chk_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						setAllCheckChange(isChecked);
					}
				});
			}
		});

	}

	/**
	 * Called from onCreateView and again after each clear; the scan itself runs off the UI thread.
	 */
	private void setInit() {
		totalSize = 0;
		app_item.clear();
		txt_status_info.setVisibility(View.GONE);

		new Thread(new Runnable() {
			@Override
			public void run() {
				setData();
			}
		}).start();
	}

	private void setLayout(View base) {

		// status Title
		linear_status_title = (LinearLayout) base.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);

		// lsit status list title
		list_apps = (ListView) base.findViewById(R.id.list_apps);

		// progress text
		txt_list_scanning = (TextView) base.findViewById(R.id.txt_list_scanning);

		// text and status
		txt_status_title = (TextView) base.findViewById(R.id.txt_status_title);
		txt_status_info = (TextView) base.findViewById(R.id.txt_status_info);
		txt_saved = (TextView) base.findViewById(R.id.txt_saved);

		// txt List title
		txt_list_title = (TextView) base.findViewById(R.id.txt_list_title);

		// all check
		chk_all = (CheckBox) base.findViewById(R.id.chk_all);
		chk_all.setVisibility(View.VISIBLE);

		// button
		txt_btn_clear = (TextView) base.findViewById(R.id.txt_btn_clear);
		txt_btn_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == txt_btn_clear) {
			
			// The event is logged on every tap, even when the clear is ignored.
			globalValue.insertLog(MenuEntry.SD_CLEAR_APK, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAR_APK, null, "", "");
			
			
			Logger.logDebug("checkClearBtn : " + checkClearBtn);
			// adapterApps is null until the first scan posts its list, so a tap before then does
			// nothing.
			if (!checkClearBtn && adapterApps != null) {
				appCheckedLsit.clear();
				appCheckedLsit.addAll(adapterApps.getSelectedFilePaths());

				// With an empty selection nothing is deleted and no rescan starts, but the
				// select-all box is still unchecked below.
				if (appCheckedLsit.size() > 0) {
					checkClearBtn = true;
					deleteApkFile();
					txt_list_scanning.setVisibility(View.VISIBLE);
					list_apps.setVisibility(View.GONE);

					setInit();
				}
				chk_all.setChecked(false);
			}
		} else if (v == linear_status_title) {
			globalValue.insertLog(MenuEntry.SD_APK_INFO, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.SD_APK_INFO, null, "", "");
			

			if (pop_check) {
				pop_check = false;
				WebPopupDialog popupDialog = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);

				popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						pop_check = true;
					}

				});
				popupDialog.show();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset so a scan started for a recreated view is not stopped by the flag from the
		// destroyed one.
		isFinishFrag = false;
		baseView = inflater.inflate(R.layout.fragment_sd_check, null);
		setLayout(baseView);
		setMultiLang();
		setInit();

		return baseView;
	}

	@Override
	public void onDestroyView() {
		// Stops the walk, but UI updates that were already posted still run.
		isFinishFrag = true;

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

		super.onResume();
	}

	// multi lang
	public void setMultiLang() {
		
		// Writes straight into the views, so it must run after setLayout; the status title and
		// list title use the same text key.
		str_status_title = activity.strings.lookupTextOrPlaceholder("obsolete_apks");
		str_list_title = activity.strings.lookupTextOrPlaceholder("obsolete_apks");
		str_btn_clear =  activity.strings.lookupTextOrPlaceholder("clear_apks");
		str_saved =  activity.strings.lookupTextOrPlaceholder("saved");
		str_cleaned = activity.strings.lookupTextOrPlaceholder("cleaned");
		str_dialog_title =  activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message =  activity.strings.lookupTextOrPlaceholder("info_obsolete_apks_div");
		str_scanning = activity.strings.lookupTextOrPlaceholder("scanning");
		txt_status_title.setText(str_status_title);
		txt_list_title.setText(str_list_title);
		txt_btn_clear.setText(str_btn_clear);
		txt_saved.setText(str_saved);
		txt_list_scanning.setText(str_scanning);
	}

}
