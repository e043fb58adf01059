/*
 * Holds app-wide state in one lazily created instance. That state is public fields for endpoint
 * URLs, storage paths, table and key names, device details, test results and user settings, which
 * any screen can read or write. Its methods turn menu codes into TestType values and write a usage
 * row to the log table through the database helper. They also load the current screen's custom
 * dimensions onto the shared analytics tracker and check the SIM country against a fixed list.
 * insertLog needs database assigned first, and sendAnalyticsEvent needs Tracker.init to have run.
 */
package vitamins.samsung.activity.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.analytics.tracking.android.Fields;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.store.DbHelper;
import vitamins.samsung.activity.store.LocalText;
import vitamins.samsung.activity.util.Logger;

public class AppData {

	/**
	 * Created on the first getInstance call and kept for the life of the process; the private
	 * constructor leaves getInstance as the only way to obtain it.
	 */
	private static AppData instance = null;
	
	/**
	 * Public and never assigned in this class, so it must be set before insertLog runs, or that
	 * call throws a NullPointerException.
	 */
	public DbHelper	database;
	
	public String					intentKey = "INTENT_KEY";
	
	public final String				dataInfoKey = "DATA_INFO";
	public final String				alarmInfoKey = "ALARM_INFO";
	
	public final String				yesValue = "Y";
	public final String				noValue = "N";	
	
	public String					lastError = "";
	public String					deviceId = "";
	public double					density = 0;
	public int						screenWidth;
	public int						screenHeight;
	
	public final String 			selfDiagnosticPackage = "com.samsung.android.app.selfdiagnostic";
	
	public String					serviceUrl = "http://cs.service-host.example/index.asp";
	public String					appVersion = "";
	public String					latestVersion = "";
	public boolean					networkEnabled = true;
	
	public String					folderName = "";
	
	public boolean					restarting = false;
	public boolean					downloading = false;
	
	public ArrayList				tipItems = new ArrayList();
	public ArrayList				tempTips = new ArrayList();
	public ArrayList				checkedApps = new ArrayList();
	public ArrayList				activityList = new ArrayList();
	
	public String					cdnUrl = "http://cdn.content-host.example/";
	// The system property vitamins.baseUrl points the app at another backend (a local one in tests).
	public String					baseUrl = System.getProperty("vitamins.baseUrl", "http://cs.service-host.example");
	
	/**
	 * Each endpoint below is concatenated once, when the instance is built, from baseUrl as it is
	 * at that moment, so assigning baseUrl later leaves them unchanged. Field initializers run in
	 * declaration order, so baseUrl must stay above these lines or every URL would begin with
	 * "null".
	 */
	public String					languageMapUrl = baseUrl + "/json/language/_db_pmap.txt";
	public String					contentsListUrl = baseUrl + "/json/vitamins_getContentsListNew.asp";
	public String					storeListUrl = baseUrl + "/json/vitamins_getStoreList.asp"; 
	public String					appVersionUrl = baseUrl + "/json/vitamins_getAppVersion.asp";
	public String					appVersionNewUrl = baseUrl + "/json/vitamins_getAppVersion_new.asp";
	public String					appVersionTestUrl = baseUrl + "/json/vitamins_getAppVersion_test.asp";
	public String					storeNationUrl = baseUrl + "/json/vitamins_getStoreNation.asp";
	public String					contentsUrl = baseUrl + "/json/vitamins_getContents.asp";
	public String					contentsSearchUrl = baseUrl + "/json/vitamins_getContentsSearch.asp";
	public String					contentsLikeUrl = baseUrl + "/json/vitamins_getContentslike.asp";
	public String					insertContentsLikeUrl = baseUrl + "/json/vitamins_insert_contentslike.asp";
	public String					appListUrl = baseUrl + "/json/vitamins_getAppList.asp";
	public String					insertDeviceInfoUrl = baseUrl + "/json/vitamins_insert_deviceInfo.asp";
	public String					logTransferUrl = baseUrl + "/json/vitamins_logData_transfer.asp";
	public String					surveyUrl = baseUrl + "/json/vitamins_survey.asp";	
	public String					termsUrl = baseUrl + "/json/vitamins_terms.asp";
	
	public List						resultList = new ArrayList();
	public List						tipList = new ArrayList();
	public List						productList = new ArrayList();
	
	public final String				okValue = "ok";
	public final String				failValue = "fail";
	public final String				errValue = "err";
	public final String				checkValue = "check";
	
	public final String				codeKey = "code";
	public final String				languageCodeKey = "laguage_code";
	public final String				nationCodeKey = "nation_code";
	public final String				storeListKey = "store_list";
	public final String				contentListKey = "content_list";
	public final String				nationListKey = "nation_list";
	public final String				seqKey = "seq";
	public final String				likesKey = "likes";
	public final String				hitsKey = "hits";
	
	public String					nationLangCode = "";
	public String					nationCode = "en";
	/**
	 * Overwritten with the lowercased SIM country on each isSupportedCountry call, whether or not
	 * that country is supported.
	 */
	public String					countryCode = "en";
	public String					nationName = "INTERNATIONAL";
	public String					gcmId = "";
	public String					baiduId = "";
	public String					pushYn = "Y";
	public String					soundYn = "Y";
	public String					vibrationYn = "Y";
	public String					jsonSeq = "0000";
	public String					nationSeq = "0000";
	public String					nationSame = "Y";
	public String					firstUse = "Y";
	
	public ArrayList				pendingDownloads = new ArrayList();
	
	public String					appDataPath = "/data/data/vitamins";

	/**
	 * Built from appDataPath when the instance is created, e.g. resultPath is appDataPath plus
	 * "/result", and codebookPath chains through jsonPath. Reassigning appDataPath afterwards does
	 * not move any of them.
	 */
	public String					resultPath = appDataPath + "/result";
	public String					videoPath = appDataPath + "/video";
	public String					jsonPath = appDataPath + "/JSonData";
	public String					nationCodePath = jsonPath + "/nationcode.json";
	public String					codebookPath = jsonPath + "/codebook.json";
	
	public String					macosxFolder = "__MACOSX/";

	public String					dsStoreFile = ".DS_Store";
	public final String				menuNameKey = "menu_name";
	public final String				nationCodeParam = "nationcode";
	
	public String					lastSearch = "";
	public boolean					checkDialog = false;
	public String					pushType = "";
	public final String				platformAndroid = "android";
	public final String				vendorSamsung = "samsung";
	public final String				vendorBaidu = "baidu";

	public final String				codeZero = "0";
	public final String				codeOne = "1";
	public final String				codeTwo = "2";
	public final String				codeThree = "3";
	public final String				codeFour = "4";
	public final String 			stateOne = "1";
	public final String 			stateTwo = "2";
	
	/**
	 * Table names handed to the database helper; insertLog writes its rows to logTable.
	 */
	public final String				logTable = "TBL_LOG";
	public final String				localTable = "TBL_LOCAL";
	public final String				languageTable = "TBL_LANG";
	public final String				storeTable = "TBL_STORE";	
	public final String				nationTable = "TBL_NATION";

	public final String				textType = "TEXT";
	public final String				integerType = "INTEGER";	
	
	public final String				alarmTable = "TBL_ALRAM";
	public final String				favoriteTable = "TBL_FAVORITE";
	public final String				alarmDateTable = "TBL_ALRAM_DATE";
	
	public final String				pmapTable = "T_PMAP";
	
	public final String				transferLogService = "vitamins.transferlog.service";
	
	public String					separator = ",";
	public String					pendingText = "";
	public final String				resultOkKey = "result_ok";
	public final String				resultFailKey = "result_fail";

	public long						testDate = 0;

	public String					buttonResult = "";
	public String					videoResult = "";
	public String					searchKeyword = "";
	public String					chargingResult = "";
	public String					simCardResult = "";
	public boolean					hasNetwork = false;
	public boolean					isDownloaded = false;
	public boolean					isPlaying = false;
	public boolean					isLiked = false;
	public boolean					isFirstRun = true;
	public boolean					clickEnabled = true;	
	public String					phoneNumber = "";
	public String					imei = "";
	public String					simSerial = "";
	public String					modelName = "";
	public String					osVersion = "";
	public String					carrierName = "";

	public String					multiTouchResult = "";
	public String					fingerDragResult = "";
	public String					sPenResult = "";
	public String					lightSensorResult = "";	
	public String					proximityResult = "";	
	public String					inclinometerResult = "";
	public String					infraredResult = "";
	public String					volumeResult = "";
	public String					recordingResult = "";	
	public String					normalCallResult = "";	
	public String					callWithSpeakerResult = "";
	public String					vibrationResult = "";
	public String					cameraResult = "";

	public ArrayList<String>		uninstallList = new ArrayList<String>();

	public boolean					batteryAlarmDismissed = false;
	public boolean					rebootAlarmDismissed = false;
	public boolean					ramAlarmDismissed = false;
	public boolean					memoryAlarmDismissed = false;

	public String					wifiSsid = "";
	public String					wifiStatus = "";
	public String					networkOperator = "";
	public String					networkTypeLabel = "";
	public String					networkStatus = "";
	public String					bluetoothStatus = "";

	public boolean					gpsAllowed = false;
	public final int				notificationId = 9018;
	
	private final int				idOne = 1;
	private final int				idTwo = 2;
	private final int				idThree = 3;
	private final int				idFour = 4;
	private final int				idFive = 5;
	private final int				idSix = 6;
	private final int				idSeven = 7;
	private final int				idEight = 8;
	private final int				idNine = 9;
	private final int				idTen = 10;
	private final int				idEleven = 11;
	private final int				idTwelve = 12;
	
	private AppData() {
		
	}

	/**
	 * Every call after the first returns the same object, so all fields behave as state shared
	 * across the whole app.
	 */
	public static AppData getInstance() {
		if (instance == null) {
			instance = new AppData();
		}

		return instance;
	}
	
    /**
     * Builds a 24-hour, second-precision local-time string for the current moment. A fresh
     * formatter per call keeps SimpleDateFormat, which holds mutable state, from being shared
     * between callers.
     */
    @SuppressLint("SimpleDateFormat")
	private String formatTimestamp() {
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = new java.util.Date();
        
        return formatter.format(date);
    }

	/**
	 * Linear scan over TestType values that returns the first one whose code equals the argument,
	 * or null when none does, so callers must handle null.
	 */
	public TestType findMenuTypeByValue(int code) {
		
		for (TestType menuType : TestType.values()) {
			if (menuType.getCode() == code) {
				return menuType;
			}
		}
		
		return null;
	}	
	
	/**
	 * Compares the entry's code with each TestType's resId, not its code. menuId must be non-null
	 * because its code is read on every pass, and null comes back when nothing matches.
	 */
	public TestType findMenuTypeByMenuId(MenuEntry menuId) {
		
		for (TestType menuType: TestType.values()) {
			if(menuId.getCode() == menuType.getResId()){
				return menuType;
			}
		}
		
		return null;
	}
	
	/**
	 * Adds one row to logTable. It holds the menu and test codes as strings (empty when either is
	 * null), the given seq, the current timestamp, and DOWNLOAD_FLAG starting at codeZero.
	 */
	public void insertLog(MenuEntry menuId, TestType menuType, String seq) {
		AppUtils appUtils = AppUtils.getInstance();
		
        // LinkedHashMap lets toContentValues see the columns in the order they are put.
        HashMap map = new LinkedHashMap();
        
        map.put("MENU_ID", menuId==null ? "" : String.valueOf(menuId.getCode()));
        map.put("MENU_TYPE", menuType==null ? "" : String.valueOf(menuType.getCode()));
        map.put("Seq", seq);
        map.put("LOG_DATE", formatTimestamp());        
        map.put("DOWNLOAD_FLAG", codeZero);
               
        database.insert(logTable, appUtils.toContentValues(map));
	}	
	
    // set Google Analytics custom dimensions for the current screen
    @SuppressLint("SimpleDateFormat")
	public void sendAnalyticsEvent(MenuEntry menuId, TestType menuType, String category, String action) {
    	// defaultTracker is assigned only in Tracker.init, so without that every set call below
    	// throws. This method only sets fields on the shared tracker and sends no hit itself.
    	Tracker tracker = Tracker.getInstance();
    	
		// Dimension 1 carries the raw nationLangCode; dimensions 2, 12 and 9 carry columns looked
		// up with that same code.
		tracker.defaultTracker.set(Fields.customDimension(1),nationLangCode);
		
		LocalText localText = new LocalText();
		String productName = localText.lookupColumn(nationLangCode, "name");
		
		tracker.defaultTracker.set(Fields.customDimension(2),productName);

		String screenName = "";
        
        // A failed lookup writes an empty string, so this value is set on every call whether or
        // not nationLangCode holds the column.
        try {
        	String store = localText.lookupColumn(nationLangCode, "nation_name");
        	tracker.defaultTracker.set(Fields.customDimension(12),store);
		} catch (Exception e) {
			tracker.defaultTracker.set(Fields.customDimension(12),"");
		}         

        try {
        	String language = localText.lookupColumn(nationLangCode, "lang_name");
        	tracker.defaultTracker.set(Fields.customDimension(9),language);
		} catch (Exception e) {
			tracker.defaultTracker.set(Fields.customDimension(9),"");
		}
        
        // With a null menuId the name is empty. The self-test screens put the test title first, so
        // title T and label L give "T L", while the app-manager screen reverses this to "L T". Any
        // other screen uses its label alone. A null menuType still keeps the space, so a test
        // screen yields " L".
        if (menuId == null) {
        	screenName = "";
        } else if (menuId == MenuEntry.SD_TEST 
        		|| menuId == MenuEntry.SD_TEST_CONFIRM 
        		|| menuId == MenuEntry.SD_TEST_SUCCESS 
        		|| menuId == MenuEntry.SD_TEST_FAIL 
        		|| menuId == MenuEntry.SD_TEST_INFOMATION 
        		|| menuId == MenuEntry.SD_TEST_BUTTON_FAIL) {
        	screenName = (menuType==null ? "" : menuType.getTitle()) + " " + menuId.getLabel();
        } else if (menuId == MenuEntry.SD_CLEAN_APP_MANAGER) {
        	screenName = menuId.getLabel() + " " + (menuType==null ? "" : menuType.getTitle());
        } else {
        	screenName = menuId.getLabel();    	        	
        }
        
        // "&cd" and "&av" are the raw parameter keys for screen name and app version.
        tracker.defaultTracker.set("&cd",screenName);
		// menuId and menuType are each null-checked again here, so either may be null and the
		// matching dimensions become empty strings.
		tracker.defaultTracker.set(Fields.customDimension(4),menuId==null ? "" : String.valueOf(menuId.getCode()));
		tracker.defaultTracker.set(Fields.customDimension(8),menuId==null ? "" : String.valueOf(menuId.getTarget().getName()));		

		tracker.defaultTracker.set(Fields.customDimension(5),menuType==null ? "" : String.valueOf(menuType.getCode()));
		tracker.defaultTracker.set(Fields.customDimension(10),menuType==null ? "" : menuType.getTitle());

		tracker.defaultTracker.set(Fields.customDimension(7),category);
		tracker.defaultTracker.set(Fields.customDimension(11),action);
		tracker.defaultTracker.set("&av",appVersion);
		// Dimension 6 gets its own fresh timestamp, taken at the moment these fields are set.
		tracker.defaultTracker.set(Fields.customDimension(6),formatTimestamp());
		tracker.defaultTracker.set(Fields.customDimension(3),deviceId);
	}
    
    @SuppressLint("DefaultLocale")
	public boolean isSupportedCountry(Context context) {
		
		// The ISO code may come back upper- or lowercase, e.g. "KR" or "kr"; the checks below
		// ignore case, so both return true.
		String code = ((TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE)).getSimCountryIso();
		
		// Stored lowercase as a side effect even when the country is unsupported, so countryCode
		// reflects the most recent check.
		countryCode = code.toLowerCase();
		Logger.logDebug("##countryCode : " + code);
		
		// True for any of the thirteen listed codes, and also when the code is empty or only
		// whitespace.
		return code.equalsIgnoreCase("kr")
				|| code.equalsIgnoreCase("ru")
				|| code.equalsIgnoreCase("in")
				|| code.equalsIgnoreCase("tr")
				|| code.equalsIgnoreCase("mx")
				|| code.equalsIgnoreCase("cl")
				|| code.equalsIgnoreCase("my")
				|| code.equalsIgnoreCase("eg")
				|| code.equalsIgnoreCase("jo")
				|| code.equalsIgnoreCase("sa")
				|| code.equalsIgnoreCase("az")
				|| code.equalsIgnoreCase("ye")
				|| code.equalsIgnoreCase("co")
				|| code.trim().equals("");
	}
    
}
