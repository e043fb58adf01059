/*
 * Lists the launcher apps flagged as system apps and fills in their CPU, memory, cache and file
 * sizes in stages. On resume, a LoadData task builds placeholder rows off the UI thread. Its
 * listener then binds the list and the sort spinner and starts a worker thread that samples
 * running processes into ram_info and sends handler message 0. That message starts per-package
 * size queries whose callbacks fill file_size, and once every query is counted, message 1 rebuilds
 * each row from both lists. checkDownTab is true only between onResume and onPause, and every
 * stage checks it so that work stops after a pause.
 */
package vitamins.samsung.activity.fragment.manager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import vitamins.samsung.activity.adapter.AppListAdapter2;
import vitamins.samsung.activity.adapter.SpinnerItemAdapter;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.callback.TaskListener;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.util.CpuUsage;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_apps;
import vitamins.samsung.activity.vo.VO_spnItem;

public class Fragment_SD_Tab_Preload extends Fragment {
	
	private AppData globalValue = AppData.getInstance();
	private Activity_Main activity;
	private View baseView;
	
	LinearLayout layout_sort;
	TextView txt_list_scanning;
	ListView list_apps;
	Spinner spn_sort;

    /**
     * spn_item holds the sort choices and app_item the rows shown by adapterApps; ram_info and
     * file_size hold one map per package, keyed by "package_name".
     */
    ArrayList spn_item = new ArrayList();
    ArrayList app_item = new ArrayList();
    private ArrayList ram_info = new ArrayList();
    ArrayList file_size = new ArrayList();
    
    /**
     * Last CPU sample; if a sample is skipped because the tab was paused, the previous value is
     * kept.
     */
    private float cpu = 0;
    
    AppListAdapter2 adapterApps;
    SpinnerItemAdapter adapterSpinner;
	
	/**
	 * Localized labels filled by setMultiLang; they stay empty until it runs.
	 */
	private String str_name = "", str_cpu = "", str_cache = "", str_ram = "", str_file = "", str_scanning = "";
	int totalListSize = 0;
	/**
	 * Starts at 1 so that after N size callbacks it reaches N+1 and exceeds totalListSize: with 3
	 * packages it goes 2, 3, 4, and the third callback sends message 1.
	 */
	int completedCount = 1;
	boolean checkDownTab = false;
	/**
	 * Set once the view is destroyed, so a running setProcessInfo returns at its next process.
	 */
	private boolean isFragFinished = false;
	/**
	 * Code of the selected sort entry, passed to SystemInfo.sortApps.
	 */
	String sort;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
		
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logDebug("freeMemory : "+Runtime.getRuntime().freeMemory());
		Logger.logDebug("");
		
		globalValue.insertLog(MenuEntry.SD_CLEAN_APP_MANAGER, TestType.PRELOAD, "");
		globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAN_APP_MANAGER, TestType.PRELOAD, "", "");
				
        baseView = inflater.inflate(R.layout.fragment_sd_tab_preload, null);
		isFragFinished = false;
		
		setLayout(baseView);
		setMultiLang();		
        
		return baseView;
	}
	
	@Override
	public void onDestroyView() {
		isFragFinished = true;
		
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		// Clearing this makes pending loops, size callbacks and handler messages stop or do
		// nothing.
		checkDownTab = false;
		
		Logger.logDebug("checkDownTab : " + checkDownTab);
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Must be set before setInit, which only clears the lists and starts loading when it is
		// true.
		checkDownTab = true;
		
		txt_list_scanning.setVisibility(View.VISIBLE);
		list_apps.setVisibility(View.GONE);
		
		setInit();
		
		super.onResume();
	}
	
    /* 
     * method define
     */
	private boolean checkRamInfo(String pkg) {
		boolean check = true;
		for(int i = 0; i < ram_info.size(); i++) {
			if(((String) ((HashMap)ram_info.get(i)).get("package_name")).equals(pkg)) {
				check = false;
				break;
			}
		}
		
		return check;
	}
	
	/**
	 * Same test as checkRamInfo, but against file_size; it is called while the size callback holds
	 * the fragment's monitor.
	 */
	final boolean checkFileSize(String pkg) {
		boolean check = true;
		for(int i = 0; i < file_size.size(); i++) {
			if(((String) ((HashMap)file_size.get(i)).get("package_name")).equals(pkg)) {
				check = false;
				break;
			}
		}
		
		return check;
	}
	
	/**
	 * Returns the stored map for pkg, or null when none was recorded.
	 */
	private HashMap getRamInfo(String pkg) {
		HashMap map = null;
		for(int i = 0; i < ram_info.size(); i++) {
			if(((String) ((HashMap)ram_info.get(i)).get("package_name")).equals(pkg)) {
				map = (HashMap)ram_info.get(i);
				break;
			}
		}
		
		return map;
	}
	
	/**
	 * Synchronized on the fragment, which is the same monitor the size callbacks hold while
	 * adding, so a lookup never runs during an addition.
	 */
	private synchronized HashMap getFileSize(String pkg) {
		HashMap map = null;
		for(int i = 0; i < file_size.size(); i++) {
			if(((String) ((HashMap)file_size.get(i)).get("package_name")).equals(pkg)) {
				map = (HashMap)file_size.get(i);
				break;
			}
		}
		
		return map;
	}
	
	/**
	 * Resets the counters and file_size, then requests sizes for each launcher package. The
	 * answers arrive later through onGetStatsCompleted, so this returns before file_size is
	 * filled.
	 */
	final synchronized void getFileSize() {		
		totalListSize = 0;
		completedCount = 1;
		file_size.clear();
		PackageManager mPm = activity.getApplicationContext().getPackageManager();
		
		List<ResolveInfo> pkgAppsList;
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);		
		pkgAppsList = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);		
		
		for (ResolveInfo app : pkgAppsList) {
			
			// totalListSize is set only when a package is processed, so with no launcher
			// activities no message 1 follows; pausing breaks out and leaves later packages
			// unqueried.
			if(checkDownTab) {
				totalListSize = pkgAppsList.size();
				
				final String packageName = app.activityInfo.packageName;
				
				try {
					ApplicationInfo ai = mPm.getApplicationInfo(packageName, 0);
					final String str_app = (String) mPm.getApplicationLabel(ai);
					
					// getPackageSizeInfo is a hidden API, so it is called through reflection
					Method getPackageSizeInfo = mPm.getClass().getMethod( "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					
					getPackageSizeInfo.invoke(mPm, packageName, new IPackageStatsObserver.Stub() {
						@Override
						public void onGetStatsCompleted(PackageStats arg0, boolean arg1) {
							if(checkDownTab) {
								synchronized (Fragment_SD_Tab_Preload.this) {
								// Counted before anything else, so every callback moves toward the
								// threshold, including one for an already recorded package.
								completedCount++;

								long code_size = arg0.codeSize;
								long data_size = arg0.dataSize;
								// Code plus data, in bytes; for example 4000000 + 1000000 is
								// stored as "5000000". Cache is stored separately.
								long total_size = code_size + data_size;
								HashMap subInfoFile = new HashMap();
								
								subInfoFile.put("package_name", packageName);
								// a cache of 8192 or 12288 bytes is reported as empty
								if(arg0.cacheSize == 8192 || arg0.cacheSize == 12288) {
									subInfoFile.put("cache", "0");
								}else {
									subInfoFile.put("cache", String.valueOf(arg0.cacheSize));
								}
								subInfoFile.put("file", String.valueOf(total_size));
								
								// Each package is recorded at most once. The handler message goes
								// out once every callback has been counted.
								if(checkFileSize(packageName)) {
									file_size.add(subInfoFile);
								}
									
								if(completedCount > totalListSize) {
									if(checkDownTab) {
										handler.sendEmptyMessage(1);
										// Reset so that the next pass counts from 1 again.
										completedCount = 1;
									}
								}
								}
							}							
						}
					});
					
				} catch (Exception e) {
					// A failed lookup or size query still counts, so one failure cannot hold back
					// message 1.
					completedCount++;
					if(completedCount > totalListSize && checkDownTab) {
						handler.sendEmptyMessage(1);
						completedCount = 1;
					}
				}
				
			}else {
				break;
			}
		}			
	}
	
	/**
	 * Runs on LoadData's worker thread.
	 */
	final void setData() {
		if(checkDownTab) {
			setPreloadAppList();
		}		
	}
	
	private void setInit() {		
		// Cleared first because setSpnList appends; otherwise each resume would add five more
		// entries.
		spn_item.clear();
		setSpnList();
		
		layout_sort.setVisibility(View.INVISIBLE);
		
		if(checkDownTab) {
			// Cleared so that rows and statistics from an earlier pass are not matched again.
			ram_info.clear();
	    	file_size.clear();
			app_item.clear();
			
			new LoadData(this, loadDataListener).execute();
		}		
	}
		
	/**
	 * Called from onPostExecute on the UI thread once the placeholder rows exist.
	 */
	private TaskListener loadDataListener = new TaskListener() {
		@Override
		public void onEndTask(Object result) {
			adapterApps = new AppListAdapter2(getActivity(), app_item);
			list_apps.setAdapter(adapterApps);
			
			layout_sort.setVisibility(View.VISIBLE);
			adapterSpinner = new SpinnerItemAdapter(getActivity(), spn_item);
			spn_sort.setAdapter(adapterSpinner);
			spn_sort.setOnItemSelectedListener(sortItemListener);
			// Position 0 is the name sort, following the order used in setSpnList.
			spn_sort.setSelection(0);
			
			adapterApps.notifyDataSetChanged();
			
			// The scanning text is swapped for the list after 300 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					txt_list_scanning.setVisibility(View.GONE);
					list_apps.setVisibility(View.VISIBLE);
				}
			}, 300);
			
			if (checkDownTab) {
				// Process sampling loops over every running process and reads CPU usage, so it
				// runs on a plain thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						setProcessInfo();
					}
				}).start();
			}
		}
	};
	
	AdapterView.OnItemClickListener appItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
		}
	};
		
	/**
	 * Sorts app_item in place by the entry's code ("name", "cpu", "cache", "ram" or "file") and
	 * refreshes the list.
	 */
	AdapterView.OnItemSelectedListener sortItemListener = new AdapterView.OnItemSelectedListener() {           
		@Override           
		public void onItemSelected(AdapterView parent, View v, int position, long id) {
			VO_spnItem item = (VO_spnItem) parent.getAdapter().getItem(position);
			sort = item.getCode();
			
			SystemInfo.sortApps(app_item, sort);
			adapterApps.notifyDataSetChanged();
		}           
		@Override           
		public void onNothingSelected(AdapterView arg0) {}       
	};
	
	/**
	 * Records PSS and CPU for running processes of system apps, then sends message 0 unless the
	 * tab is paused or the view is gone; an early return skips the size stage.
	 */
	final void setProcessInfo() {
		ram_info.clear();
		
        ActivityManager mgr = (ActivityManager)activity.getSystemService (Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = mgr.getRunningAppProcesses();
        PackageManager packageManager = activity.getPackageManager();
        
        for (RunningAppProcessInfo process:appProcesses) {
        	if(!isFragFinished) {
	        	if(checkDownTab) {
		            try {
						// Process names that are not installed package names throw here and are
						// dropped by the empty catch.
						ApplicationInfo applicationInfo = packageManager.getApplicationInfo(process.processName, PackageManager.GET_META_DATA);
						
						if((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
							String name       = (String) packageManager.getApplicationLabel(applicationInfo);
							String pkg        =      process.processName;
							// One pid in gives one MemoryInfo out; total PSS is in kilobytes.
							Debug.MemoryInfo[] meminfo = mgr.getProcessMemoryInfo(new int[]{process.pid});
							long total_pss = meminfo[0].getTotalPss();
							
							if(checkDownTab)
								cpu = CpuUsage.getProcessCpuUsage(process.pid);
							
							if(cpu < 0)
								cpu = 0;
							
			                HashMap subInfoRam = new HashMap();
			                subInfoRam.put("package_name", pkg);
			                subInfoRam.put("ram", String.valueOf(total_pss));
			                subInfoRam.put("cpu", String.valueOf(cpu));
			                
			                // When several processes share a name, only the first is kept.
			                if(checkRamInfo(pkg)) {
			                	ram_info.add(subInfoRam);
			                }
						}
		            } catch (Exception e) {
		            }
	        	}else {
	        		return;
	        	}
        	}else {
        		return;
        	}
        }
        
        Logger.logDebugTag("End", "setProcessInfo======================");
        
		if(checkDownTab) {
			handler.sendEmptyMessage(0);
		}
	}
	
	@SuppressLint("DefaultLocale")
	private void setPreloadAppList() {
		app_item.clear();
			
		PackageManager mPm = getActivity().getApplicationContext().getPackageManager();
		List<ResolveInfo> pkgAppsList;
		
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		pkgAppsList = getActivity().getPackageManager().queryIntentActivities(mainIntent, 0);
						
		for (ResolveInfo app : pkgAppsList) {
			
			if(checkDownTab) {
				String packageName = app.activityInfo.packageName;
							
				try {
					ApplicationInfo ai = mPm.getApplicationInfo(packageName, 0);
					
					if (((ai.flags & ApplicationInfo.FLAG_SYSTEM) > 0) == true) {
						Drawable icon = app.loadIcon(mPm);
						String str_app = (String) mPm.getApplicationLabel(ai);
		
						VO_apps item = new VO_apps();
						item.setTitle(str_app);
						item.setIcon(icon);
						item.setPackage(packageName);
						
						item.setCpu(str_cpu);
		        		item.setCpu_info(str_scanning);
		        		
		        		item.setCache(str_cache);
						item.setCache_info(str_scanning);
		        		item.setRam(str_ram);
		        		item.setRam_info(str_scanning);
		        		item.setFile(str_file);
		        		item.setFile_info(str_scanning);
						
						app_item.add(item);
					}
				} catch (Exception e) {
					// A package that fails here is logged and left out of the list.
					e.printStackTrace();
				}
			}else {
				break;
			}
		}
	}
	
	private void setSpnList() {
        // The order fixes the spinner positions: 0 name, 1 cpu, 2 cache, 3 ram, 4 file.
        VO_spnItem item = new VO_spnItem(str_name, "name");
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
	 * Replaces every row with a new VO_apps built from ram_info and file_size. A package with no
	 * entry shows "0.0" CPU and "0" for the other fields.
	 */
	final void setUpdateList() {		
		for(int i=0; i<app_item.size(); i++) {
			Drawable icon = ((VO_apps)app_item.get(i)).getIcon();
			String str_app = ((VO_apps)app_item.get(i)).getTitle();
			
			// These locals shadow the label fields, which is why the labels below are read through
			// this.
			String str_cpu = "0.0";
			String str_ram_info = "0";
			String str_cache = "0";
			String str_file = "0";
			
			HashMap mapRamInfo = new HashMap();
			HashMap mapFileInfo = new HashMap();
			
			if(getRamInfo(((VO_apps)app_item.get(i)).getPackage()) != null) {
				mapRamInfo = getRamInfo(((VO_apps)app_item.get(i)).getPackage());
				
				// PSS is in kilobytes, hence formatSizeKb; cache and file sizes are in bytes and
				// use formatSize.
				str_ram_info = SystemInfo.formatSizeKb(Long.parseLong((String) mapRamInfo.get("ram")));
				
				if(Double.parseDouble((String) mapRamInfo.get("cpu")) > 0.0d) {					
					// For example "3.456" becomes "3.46 %"; zero or a negative value shows "0".
					str_cpu = String.format("%,.2f", Double.parseDouble((String) mapRamInfo.get("cpu"))) + " %";
				}else {
					str_cpu = "0";
				}
			}
			
			if(getFileSize(((VO_apps)app_item.get(i)).getPackage()) != null) {
				mapFileInfo = getFileSize(((VO_apps)app_item.get(i)).getPackage());
				
				String str_cache_size = (String) mapFileInfo.get("cache");
				String str_file_size = (String) mapFileInfo.get("file");
				
				str_cache = SystemInfo.formatSize(Long.parseLong((String) mapFileInfo.get("cache")));
				str_file = SystemInfo.formatSize(Long.parseLong((String) mapFileInfo.get("file")));
			}		
			
			VO_apps item = new VO_apps();
    		item.setTitle(str_app);
    		item.setIcon(icon);
    		item.setPackage(((VO_apps)app_item.get(i)).getPackage());
    		
    		item.setCpu(this.str_cpu);
    		item.setCpu_info(str_cpu);
    		
    		item.setCache(this.str_cache);
    		item.setCache_info(str_cache);
    		item.setRam(this.str_ram);
    		item.setRam_info(str_ram_info);
    		item.setFile(this.str_file);
    		item.setFile_info(str_file);
			
			app_item.set(i, item);
		}
		
		adapterApps.notifyDataSetChanged();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(checkDownTab) {
				if(msg.what == 0) {
					Logger.logDebug("msg.what == 0");
					getFileSize();					
				}else if(msg.what == 1) {
					Logger.logDebug("msg.what == 1");
					setUpdateList();
				}
			}
		}
	};
	
	/**
	 * Static, holding the fragment explicitly: doInBackground builds the rows on a worker thread
	 * and onPostExecute hands control to the listener on the UI thread.
	 */
	static class LoadData extends AsyncTask<Void, Void, Void> {
		private final Fragment_SD_Tab_Preload fragment;
		private TaskListener mListener;
		
		public LoadData(Fragment_SD_Tab_Preload fragment, TaskListener listener) {
			this.fragment = fragment;
			this.mListener = listener;
		}

		@Override
		protected Void doInBackground(Void... params) {
			fragment.setData();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if(mListener != null) {
				mListener.onEndTask(result);
			}
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
    	
	/* 
     * lang define
     */
	public void setMultiLang() {
		str_name 		= activity.strings.lookupTextOrPlaceholder("name");
		str_cpu 		= activity.strings.lookupTextOrPlaceholder("cpu");
		str_cache		= activity.strings.lookupTextOrPlaceholder("cache");
		str_ram 	    = activity.strings.lookupTextOrPlaceholder("memory");
		str_file   		= activity.strings.lookupTextOrPlaceholder("file");
		str_scanning 	= activity.strings.lookupTextOrPlaceholder("scanning");
		
		txt_list_scanning.setText(str_scanning);
	}
	
	/* 
     * layout setting
     */  
    private void setLayout(View v) {
    	// Binds the views by id; everything that touches them needs this call first.
    	layout_sort = (LinearLayout) v.findViewById(R.id.layout_sort);
    	txt_list_scanning = (TextView) v.findViewById(R.id.txt_list_scanning);
        list_apps = (ListView) v.findViewById(R.id.list_apps);
        spn_sort = (Spinner) v.findViewById(R.id.spn_sort);
    }
}
