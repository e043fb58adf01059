/*
 * Splash screen that prepares the app and decides where to go next. onCreate closes any activities
 * held in the shared AppData list, picks a storage folder, creates the database tables, fills
 * device and version fields in AppData, and reads any push payload passed under "cross". Without a
 * network it shows a dialog that offers Wi-Fi settings or quitting. Otherwise it posts a tick task
 * after 100 ms, starts an 8-second timer and sends the version request, whose listener continues
 * the flow. The finishCalled flag lets only the first of the two completion methods cancel the
 * work and post an error dialog, and the back key also sets it.
 */
package vitamins.samsung.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.android.pushservice.PushManager;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.app.AppUtils;
import vitamins.samsung.activity.app.PrefsManager;
import vitamins.samsung.activity.app.RequestManager;
import vitamins.samsung.activity.app.Tracker;
import vitamins.samsung.activity.baidu.AppMetaUtil;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.store.DbPaths;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.store.TableSchema;
import vitamins.samsung.activity.util.FileDownloader;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.NetworkUtil;
import vitamins.samsung.activity.vo.VO_crossover;

/**
 * 인트로 화면.
 *
 */
public class Activity_Start extends Activity {

	private VO_crossover crossover; //푸쉬에서 넘어온 객체.


	private LinearLayout totalLayout;

	public TableSchema dbInitializer;

	private LinearLayout logoLayout;
	private LinearLayout introLayout;

	ProgressBar progressBar;

	/** 기능공용객체 **/
	AppUtils screen = AppUtils.getInstance();
	AppData appInfo = AppData.getInstance();
	private RequestManager apiClient = RequestManager.getInstance();
	PrefsManager prefs = PrefsManager.getInstance();
	public LocalText localText = new LocalText();

	private DbPaths splashHelper;

	int counter = 0;
	Timer timer;
	/**
	 * Created while the activity is constructed on the main thread, so timeoutTask posted through
	 * it runs on the UI thread.
	 */
	Handler handler = new Handler();
	boolean skipSplash = false;
	/**
	 * Delay in milliseconds before timeoutTask first runs after onCreate.
	 */
	int delayMillis = 100;

	/** 변수 선언 **/

	private String versionName = "";
	private String fallbackText = "";

	String deliveryMessage;
	String pendingPushToken;

	String statusText;

	List pendingList = new ArrayList();

	/**
	 * Set once the splash is shutting down. The completion methods check it so that only the first
	 * caller posts a dialog and cancels the work. The back key sets it so that a late completion
	 * does nothing.
	 */
	boolean finishCalled = false;

	private boolean hasRetried = false;

	int retryIndex = 0;
	int maxRetries = 5;

	private boolean alreadyStarted = false;

	String delayMessage = "";
	String networkErrorMessage = "";
	String errorMessage = "";

	/**
	 * Order matters here. Preferences are set up and views bound before anything reads them, and
	 * the tables are created before the T_PMAP check. crossover is read before the network branch
	 * so that startMainActivity can forward it later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		splashHelper = new DbPaths(this);
		prefs.initPreferences(this, "DATA_INFO");

		//화면 요소 초기화.
		bindViews();

		//혹시 있는 알람 액티비티 종료.
		for(Object act: appInfo.activityList){
			((Activity) act).finish();
		}
		// The list is emptied after finishing so the same activities are not finished again on a
		// later start.
		appInfo.activityList.clear();

		Tracker tracker = Tracker.getInstance();
		tracker.init(this);

		//SD카드 상태확인 및 저장 경로 결정.
		initDataPath();

		//DB 초기화.
		appInfo.database = DbHelper.getInstance(this);
		dbInitializer = new TableSchema(appInfo.database);
		dbInitializer.createTables();

		// The bundled data is loaded only when the T_PMAP table is absent, and it loads on a
		// background thread so onCreate does not wait for it.
		if( ! appInfo.database.tableExists("T_PMAP")){
			initAssetDb();
		}

		// The Android ID goes into the lastError field of AppData. The device model has its spaces
		// removed, so "Galaxy Nexus" becomes "GalaxyNexus".
		appInfo.lastError = getAndroidId();
		appInfo.deviceId = Build.MODEL.replace(" ", "");
		loadAppVersion();

		//스크린 해상도 비율 저장.
		appInfo.density = getResources().getDisplayMetrics().density;

		// Tablets get a different background and a fixed intro box of 360 by 604 units, scaled by
		// screen density.
		if(screen.isTablet(this)){
			totalLayout.setBackgroundResource(R.drawable.tab_bg);
			introLayout.setLayoutParams(new LinearLayout.LayoutParams(screen.scaleByDensity(360), screen.scaleByDensity(604)));
		}

		//푸쉬에서 객체가 넘어왔는지 확인함.
		crossover = (VO_crossover) getIntent().getParcelableExtra("cross");

		// 네트워크 연결 확인
		if (!new NetworkUtil().isConnected(this)) {
			// Confirm and cancel go to WifiSettingsClickListener and FinishClickListener, and
			// keyListener gets key presses while the dialog shows. Touching outside the dialog
			// does not close it, and no request is sent in this branch.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setOnKeyListener(this.keyListener);
			builder.setTitle(getResources().getString(R.string.str_network_title));
			builder.setMessage(getResources().getString(R.string.str_network));

			builder.setPositiveButton(getResources().getString(R.string.str_btn_confirm), new WifiSettingsClickListener(this));

			builder.setNegativeButton(getResources().getString(R.string.str_btn_cancel), new FinishClickListener(this));

			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} else {
			//스플래시 처리 딜레이.
			handler.postDelayed(timeoutTask, delayMillis);

			//서버에서 데이터 요청.
			requestServerData(false);
		}

	}

	/**
	 * Posted through handler after delayMillis. The shutdown paths remove it so it does not run
	 * after the splash ends.
	 */
	final Runnable timeoutTask = new ProgressTicker(this);

	// 8초 주기 타이머 시작.
	private void startTimer() {
		timer = new Timer();
		CountdownTask progressTimerTask = new CountdownTask(this);
		// The first run is immediate (delay 0), then it repeats every 8000 ms at a fixed rate. The
		// completion methods cancel it; after the back key it is left for onDestroy.
		timer.scheduleAtFixedRate(progressTimerTask, 0L, 8000L);
	}

	/**
	 * Tries GCM first. A stored registration id is kept only when it is non-empty and equals
	 * appInfo.gcmId; otherwise a new registration starts. Any exception from the GCM calls
	 * switches to Baidu, which starts only when the GCM or Baidu id in AppData is empty. The push
	 * type saved in preferences records which path ran.
	 */
	public void registerPushServices() {
		try {
			//GCM 등록.
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			final String regIdGcm = GCMRegistrar.getRegistrationId(this);

			if ("".equals(regIdGcm) == false && regIdGcm.equals(appInfo.gcmId) == true) {
				Logger.logDebug("레지스트 아이디 GCM !!! : " + regIdGcm);
				prefs.setGcmId(regIdGcm);
			} else {
				GCMRegistrar.register(Activity_Start.this, "YOUR_GCM_SENDER_ID");
			}
			prefs.setPushType("android");
		} catch (Exception e) {
			//Baidu 등록.
			Logger.logDebug("레지스트 아이디 Baidu !!! : " + appInfo.gcmId + ", " + appInfo.baiduId);
			if(appInfo.gcmId.equals("") || appInfo.baiduId.equals("")){
				Logger.logInfo("Baidu api key : " + AppMetaUtil.getMetaData(this, "api_key"));
				PushManager.startWork( getApplicationContext(), 0, AppMetaUtil.getMetaData(this, "api_key") );
			}
			prefs.setPushType("baidu");
		}
	}

	/**
	 * If the app's own package can't be found, the version falls back to "1.0". The value is sent
	 * as the version parameter of the server request.
	 */
	private void loadAppVersion() {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),0);
			appInfo.appVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appInfo.appVersion = "1.0";
		}
	}

	private String getAndroidId() {
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}

	/**
	 * Returns "google" when the Play Store package is installed, else "samsung" when the Samsung
	 * store package is, else "google" again. With both stores installed the result is "google".
	 */
	private String getMarketName(){
		String chkMarket = "google";
		try {
			boolean checkMarket = false;
			checkMarket = isPackageInstalled("com.android.vending");
			if (checkMarket) {
				chkMarket = "google";
			} else {
				checkMarket = isPackageInstalled("com.sec.android.app.samsungapps");
				if (checkMarket) {
					chkMarket = "samsung";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chkMarket;
	}

	/**
	 * A package counts as installed when the package info lookup succeeds; NameNotFoundException
	 * means it is not installed.
	 */
	private boolean isPackageInstalled(String pkgName) {
		try {
			getPackageManager().getPackageInfo(pkgName,
					PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// SD카드 상태확인 및 저장 경로 결정. 데이터 패스 초기설정.
    private void initDataPath() {
		// getExternalFilesDir can return null when external storage is unavailable, and the
		// resulting exception selects the public storage path under "vitamins/" instead. Both
		// paths end with a slash so file names can be appended directly.
		try {
			appInfo.folderName = this.getExternalFilesDir(null).getAbsolutePath() + "/";
		} catch (Exception e) {
			appInfo.folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vitamins/";
		}
	}

	//요청 메서드.
	private void requestServerData(boolean force){
		// 메모리 클리어.
		appInfo.tipItems.clear();

		// Without a stored nation code, the device locale gives country then language, so Korean
		// in Korea gives "KR_ko", and iso_chk "iso" marks the code as locale-derived. A stored
		// code is sent as is, with iso_chk empty.
		HashMap<String, String> param = new HashMap<String, String>();
		if(appInfo.nationLangCode.equals("")){
			String lang = getResources().getConfiguration().locale.getCountry() + "_" + getResources().getConfiguration().locale.getLanguage();
			Logger.logInfo("lang : " + lang);

			param.put("nation", lang);
			param.put("iso_chk", "iso");
		}else{
			param.put("nation", appInfo.nationLangCode);
			param.put("iso_chk", "");
		}
		param.put("version", appInfo.appVersion);
		param.put("market", getMarketName());

		Logger.logDebug("param : " + param);

		// The timer starts just before the request so it covers the wait. Each call puts a new
		// Timer into the field.
		startTimer();
		// The force flag is passed to the request manager, and the server reply continues in
		// StartAsyncListener.
		apiClient.startRequestWithListener(this, appInfo.appVersionNewUrl, param, force, new StartAsyncListener(this));
	}

	/**
	 * Downloads the file at url into the directory given as file, without showing a dialog.
	 * Settings: a 10-second timeout, no partial file kept, no toast, and progress in steps of 10.
	 * The result goes to DatabaseDownloadListener.
	 */
	final void showDialog(String url, String file){

		FileDownloader fileAdder = new FileDownloader(this);
		fileAdder.setUrl(url);
		fileAdder.setKeepPartial(false);
		fileAdder.setTimeout(10000L);
		fileAdder.setToastEnabled(false);
		fileAdder.setSaveDir(file);
		fileAdder.setProgressStep(10);
		fileAdder.start();
		fileAdder.setListener(new DatabaseDownloadListener(this));

	}

	/**
	 * Runs LoadDataRunnable on a new thread, so the data may not be present yet when this returns.
	 */
	private void initAssetDb(){
		Logger.logDebug("assetDBSet start!!");
		Thread t = new Thread(new LoadDataRunnable(this));
		t.start();
	}

	/**
	 * Opens Activity_Init and closes the splash so that back does not return here.
	 */
	public void startInitActivity(){
		Intent nextIntent = new Intent(this, Activity_Init.class);
		startActivity(nextIntent);
		finish();
	}

	/**
	 * Posts the database error dialog on the UI thread, then cancels the request, the delayed tick
	 * and the timer. timer is cancelled without a null check, so this must run after startTimer.
	 */
	final void completeSplashNow() {
		if(!finishCalled){
			runOnUiThread(new DbErrorDialogRunnable(this));
			finishCalled = true;
			apiClient.cancelCurrentTask();
			handler.removeCallbacks(timeoutTask);
			timer.cancel();
		}
	}


	/**
	 * Same shutdown as completeSplashNow but posts the network error dialog instead. Only
	 * whichever of the two runs first has any effect.
	 */
	final void completeSplash(boolean xfinish) {
		if(!finishCalled){
			runOnUiThread(new NetworkErrorDialogRunnable(this));
			finishCalled = true;
			apiClient.cancelCurrentTask();
			handler.removeCallbacks(timeoutTask);
			timer.cancel();
		}
	}

	private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

	/**
	 * With a push payload, it forwards the payload under "cross", marks the matching TBL_ALRAM row
	 * as checked "Y", refreshes the badge and logs a push entry. Otherwise it logs a normal entry.
	 * The splash then finishes.
	 */
	final void startMainActivity() {
		Intent nextIntent = new Intent(this, Activity_Main.class);
		nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if(crossover != null){
			nextIntent.putExtra("cross", crossover);

			//푸쉬로 넘어온 데이터 체크값 change
			HashMap<String, Object> dataSet = new HashMap<String, Object>();
			dataSet.put("checked", "Y");
			// The where clause is built by concatenation, so a seq of 12 gives "seq = 12".
			String where = "seq = " + crossover.getSeq();
			appInfo.database.update("TBL_ALRAM", screen.toContentValues(dataSet), where, null);

			screen.refreshAlarmBadge(this, appInfo.database);

			appInfo.insertLog(MenuEntry.ENTER_PUSH, null, "");
			appInfo.sendAnalyticsEvent(MenuEntry.ENTER_PUSH, null, "", "");
		}else{
			appInfo.insertLog(MenuEntry.ENTER_NORMAL, null, "");
			appInfo.sendAnalyticsEvent(MenuEntry.ENTER_NORMAL, null, "", "");
		}

		startActivity(nextIntent);
		finish();
	}

	/**
	 * 화면 요소 초기화.
	 */
	private void bindViews(){
		logoLayout = (LinearLayout) findViewById(R.id.layout_intro_logo);
		progressBar = (ProgressBar) findViewById(R.id.intro_progress);
		totalLayout = (LinearLayout) findViewById(R.id.intro_total_layout);
		introLayout = (LinearLayout) findViewById(R.id.intro_layout);

		//로컬 텍스트 초기화.
		delayMessage = localText.lookupText("delay_msg");
		networkErrorMessage = localText.lookupText("network_err");
	}

	/**
	 * Back cancels the request and the delayed tick, and sets finishCalled so a late completion
	 * shows no dialog. The timer is left for onDestroy. Other keys keep their default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
	 	switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	finishCalled = true;
        	apiClient.cancelCurrentTask();
        	handler.removeCallbacks(timeoutTask);
            finish();
            return rtn;
        default:
            return super.onKeyDown(keyCode, event);
        }
	}

	@Override
	protected void onDestroy() {
		Logger.logDebug("onDestroy");
		// timer is still null when the network check failed and no request was sent.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Clears every notification this app has posted, including those from AlarmReceive, each
	    // time the splash comes to the foreground.
	    notificationManager.cancelAll();
	}

}
