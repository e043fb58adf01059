/*
 * Runs the main screen: a sliding side menu beside a content frame whose fragments a MenuNavigator
 * manages, with back, option-menu, key and activity-result events sent to the current fragment.
 * onCreate restores saved menu, tab, tips, app list and version into the shared AppData singleton,
 * raises the use count, builds the menu and layout, opens the database, records screen and device
 * data, and registers a connectivity receiver. onStart and onStop start and stop
 * TransferLogService around the visible period. Leaving from the intro screen takes two back
 * presses, and onDestroy then kills the process unless restartApp has flagged a restart.
 */
package vitamins.samsung.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Timer;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.Tracker;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.MenuListFragment;
import vitamins.samsung.activity.common.menu.MenuNavigator;
import vitamins.samsung.activity.common.sliding.SlidingActivity;
import vitamins.samsung.activity.common.sliding.SlidingMenu;
import vitamins.samsung.activity.dialog.CheckBoxDialog;
import vitamins.samsung.activity.dialog.NotificationDialog;
import vitamins.samsung.activity.fragment.Fragment_Intro;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Button;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Call;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Camera;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Charging;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Finger;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Inclinometer;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Infrared;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Jack;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Light;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Multi;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Proximity;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Recording;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Report;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_SimCard;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Speaker;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Spen;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Vibration;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Video;
import vitamins.samsung.activity.fragment.diagnose.Fragment_SD_Test_Volume;
import vitamins.samsung.activity.fragment.manager.Fragment_SD_Clean_Up;
import vitamins.samsung.activity.service.TransferLogService;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.store.SearchBar;
import vitamins.samsung.activity.store.TableSchema;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;
import vitamins.samsung.activity.vo.VO_crossover;

public class Activity_Main extends SlidingActivity {

    /**
     * Request code that startSurvey passes; onActivityResult matches it and finishes this activity
     * when the survey returns RESULT_OK.
     */
    private final int surveyRequestCode = 1478;

    public Activity_Main mainInstance;
    /**
     * AppData singleton shared with other screens; this activity writes screen size, density,
     * device id, version and storage folder into it and adds itself to its activityList.
     */
    public AppData appSettings = AppData.getInstance();
    public VO_crossover crossover;
    public Context appContext;
    public PrefsManager prefs = PrefsManager.getInstance();
    public FrameLayout mainFrame;
    public LocalText strings = new LocalText();
    public SearchBar searchBar;
    public LinearLayout totalLayout;
    public MenuNavigator fragmentNavigator;
    public FragmentTransaction fragmentTransaction;
    public MenuListFragment menuFragment;
    public SlidingMenu slidingMenu;
    public Intent transferIntent;
    public PrefsManager dbHelper = PrefsManager.getInstance();
    public TableSchema dataLoader;
    public AppUtils screenHelper = AppUtils.getInstance();
    /**
     * menuType and tabIndex survive recreation through onSaveInstanceState and onCreate, are reset
     * to 0 in onStop, and restartApp forwards menuType as the "type" extra.
     */
    public int menuType = 0;
    public  int tabIndex = 0;
    public int savedScrollX = 0, savedScrollY = 0;

    public boolean surveyShown = false;
    public boolean restartPending = false;
    private Timer exitTimer;
    private final static String VERSION = "app_version";
    private final static String MENU_TYPE = "type";
    private final static String TAB_INDEX = "tab_index";
    private final static String TIPS = "tips";
    private final static String APPS = "apps";
    /**
     * Set by the first back press on the intro screen; a second press while it is still true
     * finishes the activity.
     */
    boolean backPressedOnce = false;
    /**
     * One Toast is kept, so repeated showToast calls update its text instead of creating a new
     * toast each time.
     */
    private Toast toast = null;
    public boolean tablet = false;
    private String appLabel = "";
    /**
     * incurShown limits showIncurDialog to one dialog per activity instance.
     */
    boolean incurShown = false, popupShown = false;
    /**
     * Set only by the second back press, and onDestroy kills the process only when it is true.
     */
    private boolean exitRequested = false;
  
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    
    private void loadCrossover(){
    	// Null when the launching intent has no "cross" extra; a non-null value makes
    	// onBackPressed clear it and return to INTRO instead of using the other root branches.
    	crossover = (VO_crossover)getIntent().getParcelableExtra("cross");
    }
    
    private void setupSlidingMenu(){
    	// The behind view uses the menu_frame layout, and the transaction below puts a
    	// MenuListFragment into its menu_frame container.
    	setBehindContentView(R.layout.menu_frame);
        
        // set fragment to menu
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        menuFragment = new MenuListFragment();
        fragmentTransaction.replace(R.id.menu_frame, menuFragment);
        fragmentTransaction.commit();
        
        // config sliding menu
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        // Shadow width and behind offset come from dimension resources, so they follow the
        // device's resource set.
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.menu_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(0);        
    }
    
    private void loadScreenMetrics(){    	
    	DisplayMetrics displaymetrics = new DisplayMetrics();
    	// Fills the metrics from the default display of this window, giving size in pixels.
    	getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    	// Width pixels go into screenWidth and height pixels into screenHeight; other screens read
    	// these fields.
    	appSettings.screenWidth = displaymetrics.widthPixels;
    	appSettings.screenHeight = displaymetrics.heightPixels;
    }
    
    private void startExitTimer(){
    	exitTimer = new Timer();
		// Fires once, 1800 ms after the first back press; exitTimer holds only the most recently
		// scheduled timer.
		exitTimer.schedule(new ResetFlagTask(this), 1800);
    }
    
    @Override
	public void onBackPressed() {
		// A fragment whose isFragBackKeyUse returns true handles back itself, so the activity does
		// nothing.
		if(!fragmentNavigator.getCurrentFragment().isFragBackKeyUse()){
			if(fragmentNavigator.getCurrentFragment() instanceof Fragment_Intro){
				// The survey comes before exit: from the fifth counted launch, while the survey
				// flag is "N", each back press on the intro screen opens the survey. For example,
				// use count 5 and flag "N" start the survey; use count 4 takes the exit-toast
				// path.
				if (prefs.getUseCount() >= 5 & prefs.getSurveyYn().equalsIgnoreCase("N")) {
					startSurvey();
				} else {
					if(!backPressedOnce){
						backPressedOnce = true;
						showToast(strings.lookupTextOrPlaceholder("exit_app"));
						startExitTimer();
					}else{
						exitRequested = true;
						finish();
					}
				}
			}else if(fragmentNavigator.topIndex() > 0){
				// Off the intro screen, back pops the navigator when it is above its first entry;
				// only at that first entry are the crossover, SD and INTRO branches used.
				fragmentNavigator.goBack();
			}else if(crossover != null){
		    	crossover = null;
		        fragmentNavigator.replaceMenu(MenuEntry.INTRO, null);
			}else if(fragmentNavigator.isSdMenu()){
	        	// At the root of an SD screen, back replaces the current fragment with the SD
	        	// menu; any other root screen goes back to INTRO.
	        	fragmentNavigator.openMenuRemovingCurrent(MenuEntry.SD, null);
			}else{
	        	fragmentNavigator.openMenuRemovingCurrent(MenuEntry.INTRO, null);
			}
		}		
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracker and preferences are set up first because later steps read preferences such as
        // the use count and the first push alert flag.
        Tracker.getInstance().init(this);
        prefs.initPreferences(this, "DATA_INFO");
        // Cleared on each creation, so a restart flag left by a previous instance does not spare
        // the process at the next double-back exit.
        appSettings.restarting = false;

        if(savedInstanceState != null){
        	// Keys match those written by onSaveInstanceState; getInt gives 0 for a missing key.
        	menuType = savedInstanceState.getInt(MENU_TYPE);
        	tabIndex = savedInstanceState.getInt(TAB_INDEX);
        	appSettings.tempTips = savedInstanceState.getParcelableArrayList(TIPS);
        	Logger.logDebug("onCreate tips size : " + appSettings.tempTips.size());
        	screenHelper.copyContentsBackward();
        	appSettings.checkedApps = savedInstanceState.getStringArrayList(APPS);
        	Logger.logDebug("onCreate menuType : " + savedInstanceState.getInt(MENU_TYPE));
        	appSettings.latestVersion = savedInstanceState.getString(VERSION);
        }

        try {
            // Counts each creation, including recreation after a configuration change; a failure
            // is only logged so startup goes on.
            prefs.setUseCount(prefs.getUseCount()+1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupSlidingMenu();
        setContentView(R.layout.activity_main);
        // Registers this instance in activityList on each creation.
        appSettings.activityList.add(this);
        
        mainInstance = this;
        appContext = getApplicationContext();

        initStoragePath();
        // The database is opened once and kept in AppData, so later creations reuse it;
        // TableSchema is built over that shared handle.
        if(appSettings.database == null){
        	appSettings.database = DbHelper.getInstance(this);
        }
        dataLoader = new TableSchema(appSettings.database);

        // Spaces are stripped from the model name, so "Model X 1" becomes "ModelX1".
        appSettings.deviceId = Build.MODEL.replace(" ", "");
        loadVersionName();
        appSettings.density = getResources().getDisplayMetrics().density;
        tablet = screenHelper.isTablet(this);
        totalLayout = (LinearLayout)findViewById(R.id.main_total_layout);
        mainFrame = (FrameLayout)findViewById(R.id.main_frame);

        // On tablets the content frame gets the tab background and a fixed size of 360 by 604
        // units passed through scaleByDensity.
        if(tablet){
        	totalLayout.setBackgroundResource(R.drawable.tab_bg);
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenHelper.scaleByDensity(360), screenHelper.scaleByDensity(604));
        	mainFrame.setLayoutParams(params);
        }
        
        loadCrossover();
        // Back, key, option-menu and result handlers all dereference fragmentNavigator, so it must
        // exist before onCreate returns.
        fragmentNavigator = new MenuNavigator(getSupportFragmentManager(), this);
        loadScreenMetrics();
        // Shows the "popup_svcend" notice on each creation, with one positive button handled by
        // DismissClickListener.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setPositiveButton("확인", new DismissClickListener(this));
        alert.setMessage(strings.lookupTextOrPlaceholder("popup_svcend"));
        alert.show();

        // At most one branch runs, and each sets the first push alert flag to "N" before showing
        // the push dialog, so a pending flag gives one dialog; the firstUse branch also sets the
        // yes value to "N".
        if(appSettings.firstUse.equals("Y")){
        	dbHelper.setYesValue("N");
            dbHelper.setFirstPushAlert("N");
            showPushDialog();
        }else if(prefs.getFirstPushAlert().equals("Y")){
            dbHelper.setFirstPushAlert("N");
            showPushDialog();
        }
		try{
        	// Unregistering first stops a double registration; the exception thrown when the
        	// receiver is not registered is swallowed.
        	unregisterReceiver(connectivityReceiver);		
        }catch(Exception e){}	
		registerReceiver(connectivityReceiver,
				new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
     
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the survey request is handled here; any other result goes to the current fragment's
        // onActResult, and its exceptions are only logged.
        if (requestCode == surveyRequestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            Logger.logDebug("getCurrentView : " + fragmentNavigator.getCurrentFragment());

            try {
                fragmentNavigator.getCurrentFragment().onActResult(requestCode, resultCode, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While any listed self-diagnosis test fragment is current, the menu key hits the empty
        // statement and does nothing; on other screens it toggles the sliding menu.
        if (fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Multi || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Call || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Camera || 
        	fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Charging || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Finger || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Inclinometer || 
        	fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Infrared || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Jack || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Light || 
        	fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Proximity || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Recording || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Report || 
        	fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_SimCard || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Speaker || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Spen || 
        	fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Vibration || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Video || fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Volume); 
        else{
        	getSlidingMenu().toggle();
        }
        // Returning false keeps the system options menu from being shown.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	Logger.logDebug("saveinstance menuType : " + menuType);
        // These keys are read back in onCreate when the activity is recreated.
        outState.putInt(MENU_TYPE, menuType);
        outState.putParcelableArrayList(TIPS, appSettings.tempTips);
        Logger.logDebug("onSaveInstanceState tips size : " + appSettings.tempTips.size());
        outState.putStringArrayList(APPS, appSettings.checkedApps);
        outState.putString(VERSION, appSettings.latestVersion);
        outState.putInt(TAB_INDEX, tabIndex);
    }
    
    public void onMenuClick(View v) {
        // Any open search bar is hidden before the click is handled.
        if(searchBar != null)   if(searchBar.isShowing()) searchBar.hide();
        switch (v.getId()) {
            // Both shortcut buttons open VE and pass a "type" entry holding the list-type id that
            // picks the list to show.
            case R.id.menu_ve_sim: {
                HashMap<String, Object> valueData = new HashMap<String, Object>();
                valueData.put("type", R.id.LIST_TYPE_SIM);
                fragmentNavigator.replaceMenu(MenuEntry.VE, valueData);
                break;
            }
            case R.id.menu_ve_video: {
                HashMap<String, Object> valueData = new HashMap<String, Object>();
                valueData.put("type", R.id.LIST_TYPE_VIDEO);
                fragmentNavigator.replaceMenu(MenuEntry.VE, valueData);
                break;
            }
            // The menu button in each screen header only toggles the sliding menu.
            case R.id.ra_menu:
            case R.id.tn_menu:
            case R.id.tn_detail_menu:
            case R.id.ve_menu:
            case R.id.ve_detail_menu:
            case R.id.cc_menu:
            case R.id.cc_detail_menu:
            case R.id.store_menu:
            case R.id.favorite_menu:
            case R.id.version_menu:
            case R.id.alram_menu:
            case R.id.self_diagnose_menu: 
            case R.id.push_menu:{
            	getSlidingMenu().toggle();
                break;
            }
            case R.id.tn_detail_btn_back:
            case R.id.ve_detail_btn_back:
            case R.id.cc_detail_btn_back: {
            	// Detail back buttons pop the navigator unless the current fragment's
            	// isBackSendData returns true.
            	if(!fragmentNavigator.getCurrentFragment().isBackSendData())
            		fragmentNavigator.goBack();
                break;
            }
        }
    }

    // show local toast message
    public void showToast(String message){		
		if(toast == null){ 
			// Created on first use with LENGTH_SHORT; later calls only replace the text.
			toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		}else
			toast.setText(message);
		toast.show();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	Logger.logDebug("onRestoreInstanceState menuType : " + savedInstanceState.getInt(MENU_TYPE));
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // The intent is kept in transferIntent so onStop can stop the same service.
        transferIntent = new Intent();
        transferIntent.setClass(this, TransferLogService.class);
        startService(transferIntent);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // menuType and tabIndex go back to 0 each time the activity stops.
        menuType = 0;
        tabIndex = 0;
        try {
            if (transferIntent != null) {
                stopService(transferIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
    
    @Override    
    protected void onResume() {    
        super.onResume();    
    }
    
    @Override
    protected void onDestroy() {
        Logger.logDebug("onDestroy");
        // Removes this instance from the shared list and clears the download and network flags in
        // AppData.
        appSettings.activityList.remove(this);
        appSettings.downloading = false;
        appSettings.hasNetwork = false;
        appSettings.isDownloaded = false;
        // One try covers unregister, super.onDestroy and the process kill, so an exception from
        // any of them is swallowed and the later steps are skipped.
        try{
            unregisterReceiver(connectivityReceiver);
	        super.onDestroy();
	        // The process is killed only after a double back press exit, and never when restartApp
	        // has set restarting, so the relaunched start activity survives.
	        if(!appSettings.restarting & exitRequested) android.os.Process.killProcess(android.os.Process.myPid());
        }catch(Exception e){}
    }    
    // read app version name
    private void loadVersionName(){
    	try {
        	PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			appSettings.appVersion = pi.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to "1.0" when the package info cannot be found.
			appSettings.appVersion = "1.0";
		}
    }
      
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The Button test fragment gets all key-down and key-up results; the Volume test falls
        // back to default handling when the fragment returns false; Clean_Up takes only key-down.
        if(fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Button){
            return fragmentNavigator.getCurrentFragment().onKeyDown(keyCode, keyEvent);
        }else if(fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Volume){
            if(fragmentNavigator.getCurrentFragment().onKeyDown(keyCode, keyEvent)){
                return true;
            }else{
                return super.onKeyDown(keyCode, keyEvent);
            }
        }else if(fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Clean_Up)    return fragmentNavigator.getCurrentFragment().onKeyDown(keyCode, keyEvent);
        else return super.onKeyDown(keyCode, keyEvent);
    }
      
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if(fragmentNavigator.getCurrentFragment() instanceof Fragment_SD_Test_Button)
            return fragmentNavigator.getCurrentFragment().onKeyUp(keyCode, keyEvent);
        else 
            return super.onKeyUp(keyCode, keyEvent);
    }
    
    final void showIncurDialog(){
		// The label is read before the checks, so it is set even when no dialog is shown.
		appLabel = getResources().getString(R.string.app_label_user);

		// No dialog while offline or once its "don't show" box was ticked. incurShown limits it to once per
		// activity instance.
		if (!SystemInfo.isConnected(this)) {
			return;
		}
		if(appSettings.checkDialog) return;
		
		if(!incurShown){
			incurShown = true;
			// The dialog's buttons and its "don't show" check box are handled by
			// MainDialogCallback.
			CheckBoxDialog dialog = new CheckBoxDialog(this);
			dialog.setTitle(appLabel);
			dialog.setBody(strings.lookupTextOrPlaceholder("incur_msg"));
			dialog.setOpenText(strings.lookupTextOrPlaceholder("ok"));
			dialog.setCloseText(strings.lookupTextOrPlaceholder("cancel"));
			dialog.setCheckText(strings.lookupTextOrPlaceholder("dont_show"));
			dialog.setCallback(new MainDialogCallback(this));
			dialog.show();			
		}
	}
    
    // initialize app local storage
    private void initStoragePath(){
	    try{
			// getExternalFilesDir can return null when external storage is unavailable. The
			// resulting exception selects the fallback path.
			appSettings.folderName = getExternalFilesDir(null).getAbsolutePath() + "/";
		}catch (Exception e){
			appSettings.folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vitamins/";
		}
	}
    
    private void showPushDialog() {
		// Any error while building or showing the dialog is only logged.
		try {
			NotificationDialog dialog = new NotificationDialog(this);
			dialog.setTitleText(getString(R.string.dialog_title));
			dialog.setBodyText(strings.lookupText("push_allow"));
			dialog.setOpenText(strings.lookupText("yes"));
			dialog.setCloseText(strings.lookupText("no"));
			dialog.setShowClose(true);
			dialog.setListener(new ExitDialogCallback(this));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    public void startSurvey() {
        // The result comes back to onActivityResult under surveyRequestCode.
        Intent surveyIntent = new Intent(this, Activity_Survey.class);
        startActivityForResult(surveyIntent, surveyRequestCode);
    }

    public void restartApp(){
    	// Setting restarting before finish stops onDestroy from killing the process under the
    	// new activity. The current menuType is passed on as "type".
    	appSettings.restarting = true;
    	finish();
        Intent intent = new Intent(this, Activity_Start.class);
        intent.putExtra("type", menuType);
        // FLAG_ACTIVITY_SINGLE_TOP lets an Activity_Start already at the top take the intent
        // instead of a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
