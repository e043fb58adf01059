/*
 * Lists the launcher apps that request one chosen permission. onCreateView binds the views and
 * loads the localized labels, and onResume rebuilds a spinner of nine permissions and selects the
 * remembered entry. Selecting an entry runs sortItemListener, which starts a LoadData task. That
 * task scans installed apps on a background thread in setPermissionAppList, then posts the sorted
 * result to the UI thread. checkDownTab is shared between the lifecycle callbacks and the scan:
 * onPause clears it, so a scan that ends after the pause leaves the views alone.
 */
package vitamins.samsung.activity.fragment.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import vitamins.samsung.activity.Activity_Main;
import vitamins.samsung.activity.R;
import vitamins.samsung.activity.adapter.AppListAdapter;
import vitamins.samsung.activity.adapter.SpinnerItemAdapter;
import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.callback.TaskListener;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_apps;
import vitamins.samsung.activity.vo.VO_spnItem;

public class Fragment_SD_Tab_Permission extends Fragment 
{
	private View baseView;
	private AppData globalValue = AppData.getInstance();
	private Spinner spn_sort;
	private SpinnerItemAdapter adapterSpinner;
	/**
	 * Holds the VO_spnItem entries shown in the spinner, each pairing a label with a Manifest
	 * permission code.
	 */
	private ArrayList spn_item = new ArrayList();
	/**
	 * Refers to the list filled by the latest scan, replaced by a new list at the start of each
	 * scan.
	 */
	ArrayList app_item = new ArrayList();
	
	private Activity_Main activity;
	
	private String str_read_accounts = "";
	private String str_read_phone_state = "";
	private String str_monitor_sms = "";
	private String str_read_contacts = "";
	private String str_scanning = "";
	private String str_uses_camera = "";
	private String str_uses_gps = "";
	private String str_read_calendar = "";
	private String str_access_storage = "";
	private String str_access_internet = "";
	private String str_btn_app_info = "";
	
	LinearLayout layout_sort;
	ListView list_apps;
	TextView txt_list_scanning;
	AppListAdapter adapterApps;
	
	String permission;
	/**
	 * Index of the last selected spinner entry, so a resume rescans the same permission instead of
	 * going back to the first.
	 */
	int spnIndex = 0;
	
	/**
	 * True only between onResume and onPause; setInit and the end of a scan check it before
	 * touching the views.
	 */
	private boolean checkDownTab = false;
	
	private boolean checkListItem(String packageName)
	{		
		for (Iterator iterator = app_item.iterator(); iterator.hasNext();) 
		{
			VO_apps vo = (VO_apps) iterator.next();
			
			if( vo.getPackage().equals(packageName) ==  true)
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns true when no VO_apps in the list has the given package name, meaning it may be
	 * added; a match returns false at once.
	 */
	private boolean checkListItem(ArrayList list, String packageName)
	{
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			if( ((VO_apps) iterator.next()).getPackage().equals(packageName) )
			{
				return false;
			}
		}
		return true;
	}
	
	private void setInit()
	{
		// setInit runs on every resume, so without this clear each resume would append nine more
		// entries (eighteen after the second resume).
		spn_item.clear();
		setSpnList();
		// Keeps the sort spinner hidden while scanning; the scan's UI step shows it again.
		layout_sort.setVisibility(View.INVISIBLE);
		
		if(checkDownTab == true)
		{
			permission = Manifest.permission.GET_ACCOUNTS;
			
			app_item = new ArrayList();		
			adapterSpinner = new SpinnerItemAdapter(getActivity(), spn_item);
		
			spn_sort.setAdapter(adapterSpinner);
			spn_sort.setOnItemSelectedListener(sortItemListener);
			
			// Reselecting the stored index hands that entry to sortItemListener, which starts a
			// fresh scan.
			spn_sort.setSelection(spnIndex);
		}
	}
	
	private void setLayout(View view)
	{
		layout_sort = (LinearLayout) view.findViewById(R.id.layout_sort);
		txt_list_scanning = (TextView) view.findViewById(R.id.txt_list_scanning);
		list_apps = (ListView) view.findViewById(R.id.list_apps); 
		spn_sort = (Spinner) view.findViewById(R.id.spn_sort);
	}
	
	/**
	 * Runs on the LoadData background thread, so only PackageManager work happens in the loop and
	 * every view change is posted through runOnUiThread.
	 */
	@SuppressLint("DefaultLocale")
	final void setPermissionAppList(String _permission)
	{
		// Each scan fills a list of its own: the list on screen is never changed behind its adapter.
		final ArrayList found = app_item = new ArrayList();
		
		PackageManager _PackageManager = activity.getApplicationContext().getPackageManager(); 
		
		Intent main_intent = new Intent(Intent.ACTION_MAIN, null);
		main_intent.addCategory(Intent.CATEGORY_LAUNCHER); 
		
		PackageManager _pm = activity.getPackageManager(); 
		// Only apps with a launcher activity are scanned; an app with two launcher activities
		// appears twice in appList.
		List<ResolveInfo> appList = _pm.queryIntentActivities(main_intent, 0); 
		
		for(ResolveInfo rInfo : appList)
		{			
			String packageName = rInfo.activityInfo.packageName; 
			
			// Any failure while reading one package skips that app only, and the loop goes on to
			// the next ResolveInfo.
			try
			{
				ApplicationInfo packageInfo = _PackageManager.getApplicationInfo(packageName, 0); //패키지 정보 가져오기 
				Drawable icon = rInfo.loadIcon(_PackageManager); //아이콘 가져오기 
				String label = (String) _PackageManager.getApplicationLabel(packageInfo); //앱 이름 가져오기 
				
				PackageInfo pi = _PackageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
				
				String[] permissions = pi.requestedPermissions;
				
				if (permissions != null) 
				{
		            for (int i = 0; i < permissions.length; i++) 
		            {
		            	if(permissions[i].equals(_permission))
		            	{
		            		// Guards against duplicates, e.g. a package returned twice by the
		            		// launcher query, or a permission listed twice in
		            		// requestedPermissions, would otherwise add the same app two or three
		            		// times.
		            		if(checkListItem(found, packageName) == true)
		            		{
		            			VO_apps vo = new VO_apps();
		            			vo.setTitle(label);
		            			vo.setIcon(icon);
		            			vo.setPackage(packageName);
		            			vo.setApp_info(str_btn_app_info);
		            			found.add(vo);
		            		}
		            	}
		            }	
		        }			
			}
			catch(Exception e)
			{
		          e.printStackTrace();
		    }
		}
		
		// Checked after the scan ends: if the fragment paused meanwhile, the result is dropped,
		// and the next resume starts a new scan.
		if(checkDownTab == true)
		{
			activity.runOnUiThread(new Runnable() 
			{		
				@Override
				public void run() 
				{
					layout_sort.setVisibility(View.VISIBLE);
					txt_list_scanning.setVisibility(View.GONE);
					list_apps.setVisibility(View.VISIBLE);
					// Sorting happens on the UI thread, just before the list becomes the new
					// adapter's data.
					SystemInfo.sortApps(found, "name");
					adapterApps = new AppListAdapter(getActivity(), found);
					list_apps.setAdapter(adapterApps);
					adapterApps.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * Entry order fixes the spinner index, so index 0 is GET_ACCOUNTS, matching the default
	 * permission set in setInit and the spnIndex reset in onCreateView.
	 */
	private void setSpnList()
	{
		VO_spnItem sortItem = new VO_spnItem(str_read_accounts, Manifest.permission.GET_ACCOUNTS);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_read_phone_state, Manifest.permission.READ_PHONE_STATE);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_monitor_sms, Manifest.permission.READ_SMS);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_read_contacts, Manifest.permission.READ_CONTACTS);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_uses_camera, Manifest.permission.CAMERA);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_uses_gps, Manifest.permission.ACCESS_FINE_LOCATION);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_read_calendar, Manifest.permission.READ_CALENDAR);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_access_storage, Manifest.permission.READ_EXTERNAL_STORAGE);
		spn_item.add(sortItem);
		sortItem = new VO_spnItem(str_access_internet, Manifest.permission.INTERNET);
		spn_item.add(sortItem);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity = (Activity_Main) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		globalValue.insertLog(MenuEntry.SD_CLEAN_APP_MANAGER, TestType.PERMISSION, "");	
		globalValue.sendAnalyticsEvent(MenuEntry.SD_CLEAN_APP_MANAGER, TestType.PERMISSION, "", "");
		
		baseView = inflater.inflate(R.layout.fragment_sd_tab_permission, null);
		setLayout(baseView);
		// Needs the views bound by setLayout first, since it sets the scanning text; it must also
		// run before setSpnList so the spinner labels are not still empty.
		setMultiLang();
		
		// A newly created view always starts on the first permission.
		this.spnIndex = 0;
		
		return baseView;
	}

	@Override
	public void onPause() 
	{
		// Cleared before super.onPause so a scan still running in the background sees the pause
		// when it finishes.
		this.checkDownTab = false;
		Logger.logDebug("checkDownTab : " + checkDownTab);
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{
		String str = "freeMemory : " + Runtime.getRuntime().freeMemory();
		Logger.logDebug(str);
		
		// Set before setInit, which builds the spinner only while this flag is true.
		this.checkDownTab = true;
		txt_list_scanning.setVisibility(View.VISIBLE);
		list_apps.setVisibility(View.GONE);
		
		setInit();
		super.onResume();
	}
	
	TaskListener loadDataListener = new TaskListener() 
	{
		@Override
		public void onEndTask( Object obj )
		{
			
		}
	};
	
	OnItemClickListener appItemListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) 
		{
		
		}
	};
	
	OnItemSelectedListener sortItemListener = new OnItemSelectedListener() 
	{
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) 
		{
			// The selected item's code becomes the permission to scan for, and its position is
			// kept for the next resume.
			VO_spnItem data = (VO_spnItem)arg0.getAdapter().getItem(arg2);
			permission = data.getCode();
			spnIndex = arg2;
			
			// Each selection starts its own task, and nothing cancels a task started earlier.
			new LoadData(loadDataListener).execute(permission);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) 
		{
			
		}	
	};
	
	/**
	 * Moves the package scan off the UI thread; it takes only the first string argument as the
	 * permission.
	 */
	class LoadData extends AsyncTask<String, Void, Void>
	{
		private TaskListener mListener;
		
		public LoadData(TaskListener listener)
		{
			this.mListener = listener;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();			
		}
		
		@Override
		protected Void doInBackground(String... params) 
		{
			String param = params[0];
			setPermissionAppList(param);
				
			return null;
		}
		
		@Override
		protected void onPostExecute(Void params) 
		{
			// onPostExecute runs on the UI thread after doInBackground, so the listener is told
			// the scan's loop is done; a null listener is skipped.
			if( this.mListener != null )
			{
				this.mListener.onEndTask(params);
			}
			
			super.onPostExecute(params);
		}
	}
	
	/**
	 * Fills every label field from the activity's string table by key; the scanning label is
	 * applied to its view at once, while the rest are read later by setSpnList and the scan.
	 */
	public void setMultiLang()
	{
		str_read_accounts = activity.strings.lookupTextOrPlaceholder("read_accounts");
		str_read_phone_state = activity.strings.lookupTextOrPlaceholder("read_phone_state");
		str_monitor_sms = activity.strings.lookupTextOrPlaceholder("monitor_sms");
		str_read_contacts = activity.strings.lookupTextOrPlaceholder("read_contacts");
		str_uses_camera = activity.strings.lookupTextOrPlaceholder("uses_camera");
		str_uses_gps = activity.strings.lookupTextOrPlaceholder("uses_gps");
		str_read_calendar = activity.strings.lookupTextOrPlaceholder("read_calendar");
		str_access_storage = activity.strings.lookupTextOrPlaceholder("access_storage");
		str_access_internet = activity.strings.lookupTextOrPlaceholder("access_internet");
		str_btn_app_info = activity.strings.lookupTextOrPlaceholder("app_info");
		str_scanning = activity.strings.lookupTextOrPlaceholder("scanning");
		txt_list_scanning.setText(str_scanning);
	}
}
