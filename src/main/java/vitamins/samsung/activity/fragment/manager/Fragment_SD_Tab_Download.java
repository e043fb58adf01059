/*
 * Lists the user-installed launchable apps other than this one, fills in each app's CPU, memory,
 * cache and file sizes in stages, lets the user sort and check rows, and starts the system
 * uninstall screen for checked apps one at a time. onResume either launches the next pending
 * uninstall from the shared AppData list or calls setInit, which runs LoadData to build
 * placeholder rows in the background. When that finishes, a worker thread gathers running-process
 * memory and CPU into ram_info. Handler message 0 then starts package size queries into file_size,
 * and message 1, sent once every query has answered, rewrites each row from both lists. The flag
 * checkDownTab, true only between onResume and onPause, is tested at each stage so a paused
 * fragment drops out of the chain.
 */
package vitamins.samsung.activity.fragment.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppAdapter2;
import vitamins.samsung.activity.adapter.SpinnerItemAdapter;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.callback.TaskListener;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.dialog.AppDeleteDialog;
import vitamins.samsung.activity.util.CpuUsage;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_apps;
import vitamins.samsung.activity.vo.VO_spnItem;

/**
 * Implements OnClickListener only for the uninstall button wired in setLayout; onClick ignores
 * other views.
 */
public class Fragment_SD_Tab_Download extends Fragment implements OnClickListener {
	private AppData globalValue = AppData.getInstance();
	private Activity_Main activity;
	private View baseView;

	ListView list_apps;
	LinearLayout layout_sort;
	Spinner spn_sort;
	/**
	 * Code of the last chosen sort entry, one of the codes set in setSpnList, such as "cpu".
	 */
	String sort;

	SpinnerItemAdapter adapterSpinner;
	ArrayList spn_item = new ArrayList();

	AppAdapter2 adapterApps;
	/**
	 * Rows shown by adapterApps, holding VO_apps items; setDownAppList fills them with scanning
	 * text and setUpdateList replaces each item in place with measured values.
	 */
	ArrayList app_item = new ArrayList();

	TextView txt_list_scanning;
	/**
	 * One map per package with keys package_name, ram (PSS in kilobytes as text) and cpu, filled
	 * by setProcessInfo on a worker thread.
	 */
	private ArrayList ram_info = new ArrayList();
	/**
	 * One map per package with keys package_name, cache and file (byte counts as text), filled by
	 * the size callbacks in getFileSize.
	 */
	ArrayList file_size = new ArrayList();

	private TextView txt_btn_uninstall;
	private String uninstall;

	private String str_btn_uninstall = "";
	private String str_name = "", str_cpu = "", str_cache = "", str_ram = "", str_file = "";
	private String str_dialog_text = "", str_dialog_ok = "", str_dialog_cancel = "";
	private String str_scanning = "";
	private float cpu = 0;
	/**
	 * Number of launcher activities queried in the current getFileSize pass, which is the count of
	 * results that pass waits for.
	 */
	int totalListSize = 0;
	/**
	 * Starts at 0; see the completion test in getFileSize.
	 */
	int completedCount = 0;

	/**
	 * Set true in onResume and false in onPause; the loading chain checks it between steps and
	 * inside loops so work started before a pause stops adding data or posting messages.
	 */
	boolean checkDownTab = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	/**
	 * フラグメントの初期表示
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logDebug("");

		globalValue.insertLog(MenuEntry.SD_CLEAN_APP_MANAGER, TestType.DOWNLOAD, "");
		globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAN_APP_MANAGER, TestType.DOWNLOAD, "", "");

		// Reset here and set in onDestroyView so setProcessInfo, running off the main thread, can
		// stop once the view is gone.
		isFragFinished = false;
		baseView = inflater.inflate(R.layout.fragment_sd_tab_download, null);
		setLayout(baseView);
		// Must run before onResume reaches setInit, because setSpnList and setDownAppList copy the
		// label strings loaded here; before it they are all empty.
		setMultiLang();

		return baseView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Dropping pending uninstalls here means leaving the view abandons the rest of a multi-app
		// uninstall chain.
		globalValue.uninstallList.clear();
		isFragFinished = true;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		checkDownTab = false;
		Logger.logDebug("checkDownTab : " + checkDownTab);
		super.onPause();
	}

	@Override
	public void onResume() {
		Runtime r = Runtime.getRuntime();
		long freeMemory = r.freeMemory();
		Logger.logDebug("freeMemory : " + freeMemory);
		checkDownTab = true;

		// The list stays hidden behind the scanning text until loadDataListener reveals it.
		txt_list_scanning.setVisibility(View.VISIBLE);
		list_apps.setVisibility(View.GONE);
		// Either continues a pending uninstall chain or reloads the list; reloading happens only
		// once the chain is empty.
		checkedAppUninstall();
		super.onResume();
	}

	private void setInit() {
		activity.menuType = 9018;
		// Cleared first because setInit runs on every resume that finds no pending uninstall and
		// setSpnList appends.
		spn_item.clear();

		setSpnList();
		// Hidden until loadDataListener attaches the spinner adapter.
		layout_sort.setVisibility(View.INVISIBLE);

		if (checkDownTab) {
			ram_info.clear();
			file_size.clear();
			app_item.clear();
			// Runs setData off the main thread, then loadDataListener on it.
			new LoadData(this, loadDataListener).execute();
		}
	}

	/**
	 * Called from LoadData.doInBackground, so the package queries in setDownAppList run on a
	 * background thread.
	 */
	final void setData() {
		if (checkDownTab) {
			ram_info.clear();
			file_size.clear();
			setDownAppList();
		}
	}

	/**
	 * Runs on the main thread after LoadData ends, binding adapters to the freshly built app_item
	 * and spn_item and starting the measurement chain.
	 */
	private TaskListener loadDataListener = new TaskListener() {
		@Override
		public void onEndTask(Object result) {
			adapterApps = new AppAdapter2(getActivity(), app_item);
			list_apps.setAdapter(adapterApps);
			list_apps.setOnItemClickListener(appItemListener);
			layout_sort.setVisibility(View.VISIBLE);

			adapterSpinner = new SpinnerItemAdapter(getActivity(), spn_item);
			spn_sort.setAdapter(adapterSpinner);
			spn_sort.setOnItemSelectedListener(sortItemListener);
			// Position 0 is the "name" entry, the first one setSpnList adds.
			spn_sort.setSelection(0);

			adapterApps.notifyDataSetChanged();

			// The 300 ms delay keeps the scanning text on screen briefly before the list replaces
			// it.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					txt_list_scanning.setVisibility(View.GONE);
					list_apps.setVisibility(View.VISIBLE);
				}
			}, 300);

			// Process stats are read on a plain thread; setProcessInfo posts message 0 to handler
			// when it ends, which moves the size stage back onto the handler.
			if (checkDownTab) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						setProcessInfo();
					}
				}).start();
			}
		}
	};

	/**
	 * Carries the fragment and a listener so the background step and the completion callback stay
	 * separate; when mListener is null, completion does nothing.
	 */
	final class LoadData extends AsyncTask<Void, Void, Void> {
		final Fragment_SD_Tab_Download fragment;
		private TaskListener mListener = null;;

		public LoadData(Fragment_SD_Tab_Download fragment, TaskListener listener) {
			this.fragment = fragment;
			this.mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			fragment.setData();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mListener != null) {
				mListener.onEndTask(result);
			}
			super.onPostExecute(result);
		}
	}

	private void setLayout(View v) {
		layout_sort = (LinearLayout) v.findViewById(R.id.layout_sort);
		list_apps = (ListView) v.findViewById(R.id.list_apps);

		txt_list_scanning = (TextView) v.findViewById(R.id.txt_list_scanning);
		txt_btn_uninstall = (TextView) v.findViewById(R.id.txt_btn_uninstall);
		txt_btn_uninstall.setOnClickListener(this);
		spn_sort = (Spinner) v.findViewById(R.id.spn_sort);
	}

	/**
	 * The order here fixes spinner positions: name, cpu, cache, ram, file; the codes are what
	 * SystemInfo.sortApps receives.
	 */
	private void setSpnList() {
		VO_spnItem item;
		item = new VO_spnItem(str_name, "name");
		spn_item.add(item);
		item = new VO_spnItem(str_cpu, "cpu");
		spn_item.add(item);
		item = new VO_spnItem(str_cache, "cache");
		spn_item.add(item);
		item = new VO_spnItem(str_ram, "ram");
		spn_item.add(item);
		item = new VO_spnItem(str_file, "file");
		spn_item.add(item);
	}

	/**
	 * Rebuilds app_item from activities matching ACTION_MAIN with CATEGORY_LAUNCHER, keeping
	 * non-system apps other than this one.
	 */
	@SuppressLint("DefaultLocale")
	private void setDownAppList() {
		app_item.clear();

		PackageManager pm = getActivity().getApplicationContext().getPackageManager();
		Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pkg_list = getActivity().getPackageManager().queryIntentActivities(launchIntent, 0);

		for (ResolveInfo info : pkg_list) {
			// Stops mid-scan if paused; app_item then holds only the apps seen so far.
			if (!checkDownTab) {
				break;
			}

			String app_package = info.activityInfo.packageName;
			Drawable app_icon = null;
			String app_title = null;

			try {
				ApplicationInfo ai = pm.getApplicationInfo(app_package, 0);
				// Apps with FLAG_SYSTEM set, and this app itself, skip the rest of the loop body,
				// so no row is added for them.
				if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					if (!(app_package.equals(activity.getPackageName()))) {
						app_icon = info.loadIcon(pm);
						app_title = (String) pm.getApplicationLabel(ai);
					} else {
						continue;
					}
				} else {
					continue;
				}

				VO_apps item = new VO_apps();
				item.setTitle(app_title);
				item.setIcon(app_icon);
				item.setPackage(app_package);

				item.setCpu(str_cpu);
				// Each value starts as the scanning text; setUpdateList later writes "0" or a
				// measured value.
				item.setCpu_info(str_scanning);

				item.setCache(str_cache);
				item.setCache_info(str_scanning);

				item.setRam(str_ram);
				item.setRam_info(str_scanning);

				item.setFile(str_file);
				item.setFile_info(str_scanning);

				app_item.add(item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isFragFinished = false;

	/**
	 * Walks the running processes and records memory and CPU for each non-system app process, then
	 * asks handler to start size queries with message 0.
	 */
	final void setProcessInfo() {
		ram_info.clear();
		HashMap<String, String> binfo;

		ActivityManager aManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> pList = aManager.getRunningAppProcesses();
		PackageManager pManager = activity.getPackageManager();
		for (RunningAppProcessInfo info : pList) {
			// Returning here skips the message 0 post, so the size stage and final refresh never
			// run for this pass.
			if (isFragFinished || !checkDownTab) {
				return;
			} else {
				try {
					// The process name is used as a package name; when it names no package this
					// throws and the empty catch skips the process.
					ApplicationInfo ai = pManager.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);
					if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						String package_name = ai.packageName;
						String app_title = (String) pManager.getApplicationLabel(ai);
						int[] pid = new int[1];
						pid[0] = info.pid;
						long ram_process = 0;

						// getTotalPss reports kilobytes, which is why setUpdateList formats it
						// with formatSizeKb.
						ram_process = aManager.getProcessMemoryInfo(pid)[0].getTotalPss();

						if (checkDownTab) {
							cpu = CpuUsage.getProcessCpuUsage(info.pid);
						}

						// A negative reading from CpuUsage is stored as 0, so setUpdateList shows
						// "0" for it.
						if (cpu < 0) {
							cpu = 0;
						}

						binfo = new HashMap<String, String>();
						binfo.put("package_name", package_name);
						binfo.put("ram", String.valueOf(ram_process));
						binfo.put("cpu", String.valueOf(cpu));

						// Only the first record for a package is kept when several processes map
						// to it.
						if (checkRamInfo(package_name)) {
							ram_info.add(binfo);
						}
					}
				} catch (Exception e) {
				}
			}

		}

		Logger.logDebugTag("End", "setProcessInfo" + "======================");

		if (checkDownTab) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Returns true when ram_info has no record for package_name2, by a linear scan of the list.
	 */
	private boolean checkRamInfo(String package_name2) {
		boolean check = true;

		for (int i = 0; i < ram_info.size(); i++) {
			HashMap<String, String> binfo = (HashMap<String, String>) ram_info.get(i);
			if (binfo.get("package_name").equals(package_name2)) {
				check = false;
				break;
			}
		}

		return check;
	}

	/**
	 * Returns the ram_info record for package_name, or null when no matching running process was
	 * recorded.
	 */
	private HashMap getRamInfo(String package_name) {
		HashMap result = null;

		for (int i = 0; i < ram_info.size(); i++) {
			HashMap<String, String> binfo = (HashMap<String, String>) ram_info.get(i);
			if (binfo.get("package_name").equals(package_name)) {
				result = (HashMap<String, String>) ram_info.get(i);
				break;
			}
		}

		return result;
	}

	/**
	 * Queries code, data and cache sizes for every launcher activity's package through the
	 * PackageManager method getPackageSizeInfo, found by reflection; results arrive later on the
	 * observer, and the last expected one triggers message 1.
	 */
	final synchronized void getFileSize() {
		file_size.clear();
		totalListSize = 0;
		completedCount = 0;

		PackageManager packageManager = activity.getApplicationContext().getPackageManager();
		Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pkg_list = getActivity().getPackageManager().queryIntentActivities(launchIntent, 0);

		for (ResolveInfo info : pkg_list) {
			if (!checkDownTab) {
				return;
			} else {
				// Set to the full query size, system apps included, since each entry here gets a
				// query; an entry that throws still counts through the catch block, so the total
				// can be reached.
				totalListSize = pkg_list.size();
			}

			String packageName = info.activityInfo.packageName;

			try {
				String app_title = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));

				Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);

				// Each result comes back through onGetStatsCompleted; the counters and file_size
				// are touched under the fragment's monitor, the same lock this synchronized method
				// holds.
				getPackageSizeInfo.invoke(packageManager, packageName, new IPackageStatsObserver.Stub() {
							@Override
							public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
								synchronized (Fragment_SD_Tab_Download.this) {
								if (checkDownTab) {
									completedCount++;
									// Example: codeSize 4,000,000 plus dataSize 1,000,000 stores
									// file as "5000000" bytes.
									long file = pStats.codeSize + pStats.dataSize;
									HashMap<String, String> finfo = new HashMap<String, String>();
									finfo.put("package_name", packageName);

									// A cache size of exactly 8192 or 12288 bytes is recorded as
									// "0"; any other value is kept.
									if (pStats.cacheSize != 8192L && pStats.cacheSize != 12288L) {
										finfo.put("cache", String.valueOf(pStats.cacheSize));
									} else {
										finfo.put("cache", "0");
									}

									finfo.put("file", String.valueOf(file));

									// A package reached through two launcher activities answers
									// twice; only its first result is stored, though both answers
									// count toward completedCount.
									if (checkFileSize(packageName)) {
										file_size.add(finfo);
									}

									// completedCount rises and is tested on every callback.
									// Starting from 0 with totalListSize 10, the refresh message
									// goes out once the count reaches 10, on the 10th callback.
									// The count is then reset so later callbacks can send it
									// again.
									if (completedCount >= totalListSize) {
										if (checkDownTab) {
											handler.sendEmptyMessage(1);
											completedCount = 0;
										}
									}
								}
								}
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
				// A failed lookup or reflective call still counts as one result; with 3 entries,
				// one failure and two callbacks bring completedCount to 3 and send message 1.
				completedCount++;
				if (completedCount >= totalListSize && checkDownTab) {
					handler.sendEmptyMessage(1);
					completedCount = 0;
				}
			}
		}

		Logger.logDebugTag("End", "getFileSize" + "======================");
	}

	/**
	 * Returns true when file_size has no record for package_name.
	 */
	final boolean checkFileSize(String package_name) {
		boolean check = true;

		for (int i = 0; i < file_size.size(); i++) {
			HashMap<String, String> finfo = (HashMap<String, String>) file_size.get(i);
			if (finfo.get("package_name").equals(package_name)) {
				check = false;
				break;
			}
		}
		return check;
	}

	/**
	 * Returns the file_size record for package_name, or null before its size callback has arrived.
	 */
	private synchronized HashMap getFileSize(String package_name) {
		HashMap result = null;

		for (int i = 0; i < file_size.size(); i++) {
			HashMap<String, String> finfo = (HashMap<String, String>) file_size.get(i);
			if (finfo.get("package_name").equals(package_name)) {
				result = (HashMap<String, String>) file_size.get(i);
				break;
			}
		}
		return result;
	}

	/**
	 * Drives the later stages: message 0 starts getFileSize after the process stats, message 1
	 * redraws the rows once sizes are in; both are ignored while paused.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (checkDownTab) {
				if (msg.what == 0) {
					Logger.logDebug("msg.what == 0");
					getFileSize();
				} else if (msg.what == 1) {
					Logger.logDebug("msg.what == 1");
					setUpdateList();
				}
			}
		}
	};

	/**
	 * Replaces each row with a new VO_apps carrying formatted values from ram_info and file_size,
	 * then redraws; packages without a record show "0" for ram, cache and file and "0.0" for cpu.
	 */
	final void setUpdateList() {
		for (int i = 0; i < app_item.size(); i++) {
			Drawable icon = ((VO_apps) app_item.get(i)).getIcon();
			String title = ((VO_apps) app_item.get(i)).getTitle();

			HashMap<String, String> r_info = new HashMap<String, String>();
			HashMap<String, String> f_info = new HashMap<String, String>();

			String ram = "0";
			String cpu = "0.0";
			String cache = "0";
			String file = "0";

			if (getRamInfo(((VO_apps) app_item.get(i)).getPackage()) != null) {
				r_info = getRamInfo(((VO_apps) app_item.get(i)).getPackage());
				ram = SystemInfo.formatSizeKb(Long.parseLong((String) r_info.get("ram")));
				Double d_cpu = Double.parseDouble((String) r_info.get("cpu"));

				if (d_cpu > 0.0) {
					// Example: 3.456 becomes "3.46 %"; values of zero or below show "0".
					cpu = String.format("%,.2f", d_cpu) + " %";
				} else {
					cpu = "0";
				}
			}

			if (getFileSize(((VO_apps) app_item.get(i)).getPackage()) != null) {
				f_info = getFileSize(((VO_apps) app_item.get(i)).getPackage());
				String Str_cache = (String) f_info.get("cache");
				String Str_file = (String) f_info.get("file");
				cache = SystemInfo.formatSize(Long.parseLong((String) f_info.get("cache")));
				file = SystemInfo.formatSize(Long.parseLong((String) f_info.get("file")));
			}

			VO_apps item = new VO_apps();
			item.setTitle(title);
			item.setIcon(icon);
			item.setPackage(((VO_apps) app_item.get(i)).getPackage());

			item.setCpu(str_cpu);
			item.setCpu_info(cpu);

			item.setCache(str_cache);
			item.setCache_info(cache);

			item.setRam(str_ram);
			item.setRam_info(ram);

			item.setFile(str_file);
			item.setFile_info(file);

			// Rows are replaced by index, so the current sort order is kept.
			app_item.set(i, item);
		}

		adapterApps.notifyDataSetChanged();

	}

	OnItemSelectedListener sortItemListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// The chosen entry's code sorts app_item in place before the redraw.
			VO_spnItem item = (VO_spnItem) parent.getAdapter().getItem(position);
			sort = item.getCode();
			SystemInfo.sortApps(app_item, sort);
			adapterApps.notifyDataSetChanged();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	OnItemClickListener appItemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// Toggles the row's checked state in the adapter; onClick later reads the checked
			// packages from it.
			adapterApps.toggle(position);
			adapterApps.notifyDataSetChanged();
		}
	};

	/**
	 * Cancelling the dialog is what starts the system uninstall screen for packageName; nothing
	 * here reacts to the ok button.
	 */
	private void showDeleteDialog(final String packageName, Drawable icon, String title, String message, String ok, String cancel) {
		AppDeleteDialog dialog = new AppDeleteDialog(activity, icon, title, message, ok, cancel);
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Uri packageURI = null;
				packageURI = Uri.parse("package:" + packageName);
				Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
			}
		});
		dialog.show();
	}

	/**
	 * Pops and uninstalls the last pending package, one per resume; only when none remain does the
	 * list reload through setInit.
	 */
	private void checkedAppUninstall() {
		if (globalValue.uninstallList.size() != 0) {

			String str_list = globalValue.uninstallList.get(globalValue.uninstallList.size() - 1);

			Uri packageURI = null;
			packageURI = Uri.parse("package:" + str_list);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			startActivity(uninstallIntent);

			// Removing after launching means the next resume, after the uninstall screen closes,
			// takes the following package.
			globalValue.uninstallList.remove(globalValue.uninstallList.size() - 1);
		} else {
			setInit();
		}
	}

	public void setMultiLang() {
		str_btn_uninstall = activity.strings.lookupTextOrPlaceholder("uninstall_apps");
		str_name = activity.strings.lookupTextOrPlaceholder("name");
		str_cpu = activity.strings.lookupTextOrPlaceholder("cpu");
		str_cache = activity.strings.lookupTextOrPlaceholder("cache");
		str_ram = activity.strings.lookupTextOrPlaceholder("memory");
		str_file = activity.strings.lookupTextOrPlaceholder("file");
		str_dialog_text = activity.strings.lookupTextOrPlaceholder("Application_uninstalled");
		str_dialog_ok = activity.strings.lookupTextOrPlaceholder("ok");
		str_dialog_cancel = activity.strings.lookupTextOrPlaceholder("cancel");
		str_scanning = activity.strings.lookupTextOrPlaceholder("scanning");

		txt_btn_uninstall.setText(str_btn_uninstall);
		txt_list_scanning.setText(str_scanning);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_btn_uninstall) {
			// adapterApps is null until the first load ends, so the button does nothing before
			// then.
			if (adapterApps != null) {
				globalValue.insertLog(MenuEntry.SD_APP_UNINSTALL, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_APP_UNINSTALL, null, "", "");
				globalValue.uninstallList.clear();
				// Replaces any earlier pending list with the packages checked now.
				globalValue.uninstallList.addAll(adapterApps.getCheckedPackages());

				if (globalValue.uninstallList.size() > 0) {
					// Packages are taken from the end, so they are uninstalled in reverse of the
					// order getCheckedPackages returns; the rest follow one per onResume through
					// checkedAppUninstall.
					String str_list = globalValue.uninstallList.get(globalValue.uninstallList.size() - 1);

					Uri packageURI = null;
					packageURI = Uri.parse("package:" + str_list);
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
					startActivity(uninstallIntent);

					globalValue.uninstallList.remove(globalValue.uninstallList.size() - 1);
				}
			}
		}
	}

}
