/*
 * A process-wide singleton that holds the app's shared mutable state: screen metrics, server
 * endpoint strings, preference and table names, JSON keys, push settings, per-test result strings
 * and alarm flags. Other code reads and writes these public fields directly through getInstance.
 * addLog stores a usage row in the log table through helper_lang, so helper_lang must be assigned
 * before the first call. addTracker loads analytics custom dimensions onto the shared tracker from
 * NATION_LANG_CODE, app_version and model, so those should be set first. The lookup helpers scan
 * TestType values, and checkLabel reads the SIM country and stores it in ISO_CODE as a side
 * effect.
 */
package vitamins.samsung.activity.global;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import vitamins.samsung.activity.manager.NameManager;
import vitamins.samsung.activity.manager.SQLiteHelper;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_content;

public class GlobalValue {

	/**
	 * Holds the single instance; it is created on the first getInstance call and nothing in this
	 * class resets it.
	 */
	private static GlobalValue mInstance = null;

	// data
	public String INTENT_KEY = "INTENT_KEY";

	// 화면 크기
	public int screenWidth;
	public int screenHeight;

	// 스크린 밀도
	public double density;

	// preference
	public final String PREFERENCE_KEY = "DATA_INFO";
	public final String PREFERENCE_ALARM_KEY = "ALARM_INFO";

	public final String ITS_YES = "Y";
	public final String ITS_NO = "N";

	public SQLiteHelper helper_lang;

	public String deviceId = "";
	public String model = "";

	// 서비스 센터 패키지
	public final String SD_PACKAGE_NAME = "com.samsung.android.app.selfdiagnostic";


	// 앱링크
	public String app_url = "http://service.example/index.asp";
	// 버젼
	public String app_version = "";
	// 최신버젼
	public String latest_app_version = "";
	// 앱 설치 위치
	public String folder_data = "";
	//전원 리부트 체크
	public boolean isReboot = false;

	// 네비게이션 체크
	public boolean isTouch = true;

	// 팁
	public ArrayList<Object> tip_items = new ArrayList<Object>();
	// 팁
	public ArrayList<VO_content> temp_tips = new ArrayList<VO_content>();

	// 다운로드된 앱 리스트
	public ArrayList<String> appCheckedLsit = new ArrayList<String>();

	// 액티비티 저장
	public ArrayList<Activity> actArr = new ArrayList<Activity>();

	// URL
	public String JSON_URL = "http://cdn.service.example/";
	public String URL_ADDRESS = "http://service.example";
	/**
	 * Each endpoint is joined to URL_ADDRESS once, when the instance's field initializers run.
	 * Reassigning URL_ADDRESS afterwards does not change these strings.
	 */
	public String URL_PHONE_SQL = URL_ADDRESS + "/json/language/_db_pmap.txt";
	public String URL_CONTENTS_DATA = URL_ADDRESS + "/json/vitamins_getContentsListNew.asp";
	public String URL_STORE_DATA = URL_ADDRESS + "/json/vitamins_getStoreList.asp";
	public String URL_VERSION = URL_ADDRESS + "/json/vitamins_getAppVersion.asp";
	public String URL_VERSION_NEW = URL_ADDRESS + "/json/vitamins_getAppVersion_new.asp";
	public String URL_VERSION_TEST = URL_ADDRESS + "/json/vitamins_getAppVersion_test.asp";
	public String URL_NATION = URL_ADDRESS + "/json/vitamins_getStoreNation.asp";
	public String URL_DETAIL = URL_ADDRESS + "/json/vitamins_getContents.asp";
	public String URL_SEARCH = URL_ADDRESS + "/json/vitamins_getContentsSearch.asp";
	public String URL_LIKE_SELECT = URL_ADDRESS + "/json/vitamins_getContentslike.asp";
	public String URL_LIKE_INSERT = URL_ADDRESS + "/json/vitamins_insert_contentslike.asp";
	public String URL_APPS = URL_ADDRESS + "/json/vitamins_getAppList.asp";
	public String URL_GCM = URL_ADDRESS + "/json/vitamins_insert_deviceInfo.asp";
	public String URL_LOG = URL_ADDRESS + "/json/vitamins_logData_transfer.asp";
	public String URL_SURVEY = URL_ADDRESS + "/json/vitamins_survey.asp";

	// 컨텐츠 데이턱
	public List<HashMap<String, Object>> Arr_content = new ArrayList<HashMap<String, Object>>();
	// 팁 리스트
	public List<HashMap<String, Object>> Arr_tipList = new ArrayList<HashMap<String, Object>>();
	// 제품 리스트
	public List<HashMap<String, Object>> Arr_productList = new ArrayList<HashMap<String, Object>>();

	// JSON
	public final String JSON_OK = "ok";
	public final String JSON_FAIL = "fail";
	public final String JSON_ERR = "err";
	public final String JSON_CHECK = "check";
	public final String JSON_CODE = "code";
	public final String JSON_LOCAL = "laguage_code";
	public final String JSON_NATION = "nation_code";
	public final String JSON_STORE_LIST = "store_list";
	public final String JSON_CONTENT_LIST = "content_list";
	public final String JSON_NATION_LIST = "nation_list";
	public final String JSON_SEQ = "seq";
	public final String JSON_LIKES = "likes";
	public final String JSON_HITS = "hits";

	public String NATION_LANG_CODE = "";
	/**
	 * Defaults to "en" until other code overwrites it. ISO_CODE below is overwritten by
	 * checkLabel.
	 */
	public String NATION_CODE = "en";
	// 국가코드
	public String ISO_CODE = "en";
	// 국가명
	public String NATION_NAME = "INTERNATIONAL";

	// GCM ID
	public String GCM_id = "";
	// Baidu ID
	public String Baidu_id = "";
	public boolean CHECK_DIALOG;

	/**
	 * These flags hold the strings "Y"/"N" (matching ITS_YES/ITS_NO) rather than booleans, so
	 * compare them with equals.
	 */
	public String PUSH_YN = "Y";
	public String SOUND_YN = "Y";
	public String VIBRATION_YN = "Y";

	// Version
	public String VERSION_json_seq = "0000";
	/**
	 * Both sequence values start as the four-character string "0000" until other code stores a
	 * newer value.
	 */
	public String VERSION_nation_seq = "0000";

	// 국가와 언어가 같은지
	public String IS_NATION_SAME = "Y";
	// 첫 사용 여부
	public String IS_FIRST_USE = "Y";

	// 국가 리스트
	public ArrayList<String> nation_items = new ArrayList<String>();

	// 데이터주소 √
	public String DATA_ROOT = "/data/data/vitamins";
	// 결과주소 √
	public String DATA_ROOT_RESULT = DATA_ROOT + "/result";
	// 동영상주소
	public String DATA_ROOT_VIDEO = DATA_ROOT + "/video";
	// JSon 파일 저장 주소
	public String JSONDATA_DIR = DATA_ROOT + "/JSonData";
	/**
	 * Built from JSONDATA_DIR at construction, giving DATA_ROOT + "/JSonData/nationcode.json"; the
	 * next path follows the same pattern.
	 */
	public String JSONDATA_NATIONCODE = JSONDATA_DIR + "/nationcode.json";
	public String JSONDATA_CODEBOOK = JSONDATA_DIR + "/codebook.json";

	public String MACOSX_PREFIX = "__MACOSX/";
	public String DSSTORE_PREFIX = ".DS_Store";

	public final String Vit_menu_name = "menu_name";
	public final String Vit_nation_code = "nationcode";

	public String search_key = "";

	public String PUSH_TYPE = "";
	public final String PUSH_TYPE_ANDROID = "android";
	public final String PUSH_TYPE_SAMSUNG = "samsung";
	public final String PUSH_TYPE_BAIDU = "baidu";

	// 구분
	public final String GUBUN_CC = "0";
	public final String GUBUN_TN = "1";
	public final String GUBUN_SIM = "2";
	public final String GUBUN_RA = "3";
	public final String GUBUN_VIDEO = "4";

	// 심카드
	public final String SIM_PRODUCT = "1";
	public final String SIM_FUNCTION = "2";

	// 로그 DB
	public final String TBL_LOG = "TBL_LOG";
	// 로컬 DB
	public final String TBL_LOCAL = "TBL_LOCAL";
	// 언어 DB
	public final String TBL_LANG = "TBL_LANG";
	// 스토어 DB
	public final String TBL_STORE = "TBL_STORE";
	// 국가 DB
	public final String TBL_NATION = "TBL_NATION";
	// 일반타입
	public final String TYPE_TEXT = "TEXT";
	// 숫자타입
	public final String TYPE_INTEGER = "INTEGER";
	// 알람 DB
	public final String TBL_ALRAM = "TBL_ALRAM";
	// 이전 날짜
	public final String TBL_ALRAM_DATE = "TBL_ALRAM_DATE";
	// 즐겨찾기 DB
	public final String TBL_FAVORITE = "TBL_FAVORITE";
	// 폰 table
	public final String TBL_PHONE  = "T_PMAP";
	//로그 서비스
	public final String LOG_SERVICE_ACTION_NAME = "vitamins.transferlog.service";

	//즐겨찾기 기준 문자열
	public String divFavoitePhone = ",";

	public String SD_TITLE_BAR = "";

	public final String RESULT_OK = "result_ok";
	public final String RESULT_FAIL = "result_fail";

	// 테스트 내역
	public long TEST_DATE = 0;

	/**
	 * Every per-test result string starts empty and is filled in by other code as tests run.
	 */
	public String BUTTON_RESULT = "";
	public String MULTI_TOUCH_RESULT = "";
	public String FINGER_DRAG_RESULT = "";
	public String S_PEN_RESULT = "";
	public String LIGHT_SENSOR_RESULT = "";
	public String PROXIMITY_SENSOR_RESULT = "";
	public String INCLINOMETER_SENSOR_RESULT = "";
	public String INFRARED_RAY_SENSOR_RESULT = "";
	public String VOLUME_RESULT = "";
	public String RECORDING_RESULT = "";
	public String NORMAL_CALL_RESULT = "";
	public String CALL_WITH_SPEAKER_RESULT = "";
	public String VIBRATION_RESULT = "";
	public String CAMERA_RESULT = "";
	public String VIDEO_RESULT = "";
	public String HEADSET_JACK_RESULT = "";
	public String CHARGING_RESULT = "";
	public String SIM_CARD_RESULT = "";

	/**
	 * All four alarm flags start false.
	 */
	public boolean ALARM_BATTERY = false;
	public boolean ALARM_REBOOT = false;
	public boolean ALARM_RAM = false;
	public boolean ALARM_MEMORY = false;

	public boolean isPoupShow = true;

	public boolean isAsyncFinished = true;

	public String WIFI_NAME = "";
	public String WIFI_LEVEL = "";
	public String MOBILE_NETWORK_NAME = "";
	public String MOBILE_NETWORK_TYPE = "";
	public String MOBILE_NETWORK_LEVEL = "";
	public String BLUETOOTH = "";

	public boolean isGoToGPSet = false;

	public final int APP_DELETE = 9018;

	/**
	 * Slot indexes passed to Fields.customDimension in addTracker; each value lands in its own
	 * numbered dimension, e.g. the nation name in slot 12 and the language name in slot 9.
	 * Changing a number moves that data to a different dimension.
	 */
	private final int GOOGLE_NATION_CODE = 1;
	private final int GOOGLE_NATION_CODE_NAME = 2;
	private final int GOOGLE_NATION_NAME = 12;
	private final int GOOGLE_MODEL = 3;
	private final int GOOGLE_MENU_ID = 4;
	private final int GOOGLE_MENU_CLASS = 8;
	private final int GOOGLE_TEST_ID = 5;
	private final int GOOGLE_TEST_NAME = 10;
	private final int GOOGLE_LOG_TIME = 6;
	private final int GOOGLE_CONTENT_KEY = 7;
	private final int GOOGLE_CONTENT_TITLE = 11;
	private final int GOOGLE_LANGUAGE_NAME = 9;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GlobalValue getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalValue();
		}
		return mInstance;
	}

	/**
	 * The private constructor stops other classes from creating instances; all state comes from
	 * the field initializers.
	 */
	private GlobalValue() {
	}

	/**
	 * Builds one log row and inserts it into TBL_LOG. A null menu_item or test_item is stored as
	 * an empty string rather than skipped. content_key is stored as given, including null.
	 */
	public void addLog(MenuEntry menu_item, TestType test_item, String content_key) {

		GlobalMethod gmthd = GlobalMethod.getInstance();

		// LinkedHashMap keeps the keys in insertion order when the map is handed to
		// convertHashToCV.
		HashMap<String, Object> hash = new LinkedHashMap<String, Object>();
		hash.put("MENU_ID", menu_item == null ? "" : String.valueOf(menu_item.getCode() ));
		hash.put("MENU_TYPE", test_item == null ? "" : String.valueOf(test_item.getCode() ));
		hash.put("Seq", content_key);
		hash.put("LOG_DATE", getTime());
		// Every new row starts with DOWNLOAD_FLAG set to the string "0".
		hash.put("DOWNLOAD_FLAG", "" + 0);

		// Throws NullPointerException if helper_lang has not been assigned yet.
		helper_lang.insert(TBL_LOG, gmthd.convertHashToCV(hash));
	}

	@SuppressLint("SimpleDateFormat")
	public void addTracker(MenuEntry menu_item, TestType test_item, String content_key, String content_title){
		GlobalTracker gt = GlobalTracker.getInstance();

		gt.mTracker.set(Fields.customDimension(GOOGLE_NATION_CODE), NATION_LANG_CODE);
		NameManager nameMng = new NameManager();
		// The "name" lookup sits outside any try block, so an exception here propagates out of
		// addTracker. The nation_name and lang_name lookups below fall back to an empty string
		// instead.
		String nation_code_name = nameMng.getLangValue(NATION_LANG_CODE, "name");
		gt.mTracker.set(Fields.customDimension(GOOGLE_NATION_CODE_NAME), nation_code_name);

		try {
			String name = nameMng.getLangValue(NATION_LANG_CODE, "nation_name");
			gt.mTracker.set(Fields.customDimension(GOOGLE_NATION_NAME), name);
		} catch (Exception e) {
			gt.mTracker.set(Fields.customDimension(GOOGLE_NATION_NAME), "");
		}

		try {
			String name = nameMng.getLangValue(NATION_LANG_CODE, "lang_name");
			gt.mTracker.set(Fields.customDimension(GOOGLE_LANGUAGE_NAME), name);
		} catch (Exception e) {
			gt.mTracker.set(Fields.customDimension(GOOGLE_LANGUAGE_NAME), "");
		}

		// Screen name rules: for the six SD_TEST entries the test title comes first, so title "T"
		// and label "L" give "T L", and a null test gives " L" with a leading space. For
		// SD_CLEAN_APP_MANAGER the order is reversed, giving "L T", or "L " with a trailing space
		// when the test is null. A null menu leaves the name empty.
		String screen_name = "";
		if (menu_item != null) {
			if (menu_item == MenuEntry.SD_TEST || menu_item == MenuEntry.SD_TEST_CONFIRM || menu_item == MenuEntry.SD_TEST_SUCCESS || menu_item == MenuEntry.SD_TEST_FAIL || menu_item == MenuEntry.SD_TEST_INFOMATION || menu_item == MenuEntry.SD_TEST_BUTTON_FAIL) {
				screen_name = (test_item == null ? "" : test_item.getTitle()) + " " + menu_item.getLabel();
			} else if (menu_item == MenuEntry.SD_CLEAN_APP_MANAGER) {
				screen_name = menu_item.getLabel() + " " + (test_item == null ? "" : test_item.getTitle());
			} else {
				screen_name = menu_item.getLabel();
			}
		}
		gt.mTracker.set("&cd", screen_name); //스크린 이름 설정
		gt.mTracker.set(Fields.customDimension(GOOGLE_MENU_ID), menu_item == null ? "" : String.valueOf(menu_item.getCode() )); //사용자 정의 문자열 변수 추가(폼 아이디)
		gt.mTracker.set(Fields.customDimension(GOOGLE_MENU_CLASS), menu_item == null ? "" : String.valueOf(menu_item.getTarget().getName())); //사용자 정의 문자열 변수 추가(폼 이름)
		gt.mTracker.set(Fields.customDimension(GOOGLE_TEST_ID), test_item == null ? "" : String.valueOf(test_item.getCode() )); //사용자 정의 문자열 변수 추가(테스트 아이디)
		gt.mTracker.set(Fields.customDimension(GOOGLE_TEST_NAME), test_item == null ? "" : test_item.getTitle()); //사용자 정의 문자열 변수 추가(테스트 이름)
		gt.mTracker.set(Fields.customDimension(GOOGLE_CONTENT_KEY), content_key); //사용자 정의 문자열 변수 추가(컨텐츠 고유번호)
		gt.mTracker.set(Fields.customDimension(GOOGLE_CONTENT_TITLE), content_title); //사용자 정의 문자열 변수 추가(컨텐츠 제목)
		// "&av" is the app version field, filled from app_version, which stays empty unless other
		// code sets it.
		gt.mTracker.set("&av", app_version);
		// The timestamp is the device's local time at the moment of the call, formatted by
		// getTime.
		gt.mTracker.set(Fields.customDimension(GOOGLE_LOG_TIME), getTime());
		gt.mTracker.set(Fields.customDimension(GOOGLE_MODEL), model);
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date currentTime = new Date();
		return mSimpleDateFormat.format(currentTime);
	}

	/**
	 * Returns the first TestType whose test ID matches, or null when none does.
	 */
	public TestType getTestItem(int item_id) {
		TestType item = null;
		// values() returns a fresh array in declaration order, so if two TestTypes share a code,
		// the earlier-declared one wins.
		for (TestType check_item : TestType.values()) {
			if (check_item.getCode() == item_id) {
				item = check_item;
				break;
			}
		}

		return item;
	}

	/**
	 * fmt_item must not be null. Returns the first TestType whose menu ID equals the menu's
	 * format ID, or null when none matches.
	 */
	public TestType getTestItemByCustomFrag(MenuEntry fmt_item) {
		TestType vo = null;

		for (TestType check_vo : TestType.values()) {
			// Compares the menu's getCode against each TestType's getResId, not against its
			// getCode.
			if (fmt_item.getCode() == check_vo.getResId()) {
				vo = check_vo;
				break;
			}
		}

		return vo;
	}

	@SuppressLint("DefaultLocale")
	public boolean checkLabel(Context context) {
		boolean countryCheck = false;
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = mTelephonyMgr.getSimCountryIso();

		ISO_CODE = countryCode.toLowerCase();
		Logger.logDebug("##countryCode : " + countryCode);

		// Matching ignores case, but only the blank check trims, so a code with surrounding spaces
		// matches none of the listed countries.
		if (countryCode.equalsIgnoreCase("kr") || countryCode.equalsIgnoreCase("ru")
				|| countryCode.equalsIgnoreCase("in") || countryCode.equalsIgnoreCase("tr")
				|| countryCode.equalsIgnoreCase("mx") || countryCode.equalsIgnoreCase("cl")
				|| countryCode.equalsIgnoreCase("my") || countryCode.equalsIgnoreCase("eg")
				|| countryCode.equalsIgnoreCase("jo") || countryCode.equalsIgnoreCase("sa")
				|| countryCode.equalsIgnoreCase("az") || countryCode.equalsIgnoreCase("ye")
				|| countryCode.equalsIgnoreCase("co") || countryCode.trim().equals("")) {
			countryCheck = true;
		}

		return countryCheck;
	}

}
