/*
 * Keeps the app's settings and device test results in one Android SharedPreferences file, which
 * load opens, and mirrors selected entries into the object returned by GlobalValue.getInstance().
 * load must run first, because it fills the static pref and editor that every other method reads
 * or writes through, and it copies stored values, or defaults, into globalValue. Most setters
 * write and commit at once but leave globalValue as it was, so the in-memory copy only catches up
 * on the next load. save goes the other way, writing four globalValue fields back to the file.
 * loadSD and removeSD read and delete the test-result keys that the setSD_ methods store.
 */
package vitamins.samsung.activity.global;

import android.content.Context;
import android.content.SharedPreferences;

import vitamins.samsung.activity.common.menu.TestType;

/**
 * Every instance shares the static pref and editor, so a load through any one of them switches all
 * of them to the file it opened.
 */
public class GlobalPreference {
	/**
	 * This is the object that load, loadSD, save, setGCMId and setBaiudId copy values into or out
	 * of. It is fetched once, when this instance is built.
	 */
	GlobalValue globalValue = GlobalValue.getInstance();
	
	/**
	 * Stays null until the first getSharedUserPreference call, then holds that instance for as
	 * long as the class is loaded.
	 */
	private static GlobalPreference sharedUserPreference;
	/**
	 * Null until load runs, and every getter and loadSD read through it, so calling them earlier
	 * throws NullPointerException.
	 */
	private static SharedPreferences pref;
	/**
	 * A single Editor, created in load and reused by every setter. Any change left uncommitted on
	 * it, such as the clear queued by clearEditor, is written along with the next commit from any
	 * setter.
	 */
	private static SharedPreferences.Editor editor;
	public static GlobalPreference getSharedUserPreference() {
		// The null check makes the first call build the instance and every later call return that
		// same one.
		if(sharedUserPreference == null)
			sharedUserPreference = new GlobalPreference();
		return sharedUserPreference;
	}

	// 디폴트 값
	public final String default_nationLangCode = "";
	/**
	 * load falls back to these when a key is missing. On a first run it gives NATION_CODE "en",
	 * NATION_NAME "INTERNATIONAL" and both version sequences "0000".
	 */
	public final String default_nationCode = "en";
	public final String default_nationName = "INTERNATIONAL";
	/**
	 * load also uses this as the default for Baidu_id.
	 */
	public final String default_gcmId = "";
	public final String default_seqCode = "0000";

	// 노출되는 이름
	/** 버전 시퀀스 */
	public final String PREF_json_seq = "json_seq";
	/**
	 * These strings are the key names inside the preferences file. Renaming one leaves values
	 * already saved under the old name unread, so reads fall back to their defaults.
	 */
	public final String PREF_nation_seq = "nation_seq";
	public final String PREF_user_key = "user_key";
	public final String PREF_NationLangCode = "nation_lang_code";
	public final String PREF_NationCode = "nation_code";
	public final String PREF_NationName = "nation_name";
	public final String PREF_GCMId = "gcm_id";
	public final String PREF_BaiduId = "baidu_id";
	public final String PREF_PUSHYN = "push_yn";
	public final String PREF_SOUNDYN = "sound_yn";
	public final String PREF_VIBRATIONYN = "vibration_yn";
	/**
	 * The key name itself is the text "Y", which is also the default load passes for it. A stored
	 * "N" under this key still reads back as "N".
	 */
	public final String PREF_FIRSTUSE = "Y"; // 이 이름이 맘에 안드는 군...
	public final String PREF_FIRSTPUSHALERT = "PREF_FIRSTPUSHALERT";
	
	public final String PREF_CC_LAST_TYPE = "PREF_CC_LAST_TYPE";
	public final String PREF_VE_LAST_MENU = "PREF_VE_LAST_MENU";
	public final String PREF_VE_LAST_TYPE = "PREF_VE_LAST_TYPE";
	public final String PREF_TN_LAST_TYPE = "PREF_TN_LAST_TYPE";

	/* 이상한 이름들.. 정리 해야 할 듯 */
	public final String TEST_DATE = "test_date";
	public final String PREF_check_dialog = "check_dialog";
	public final String PREF_push_type = "push_type";
	public final String PREF_gps_always = "PREF_gps_always";
	public final String PREF_PRE_PHONE_DB = "PREF_PRE_PHONE_DB";
	public final String PREF_FAVORITE_PHONE= "PREF_FAVORITE_PHONE";
	public final String PREF_SETUP_YN= "PREF_SETUP_YN";
	public final String PREF_USE_COUNT= "PREF_USE_COUNT";
	public final String PREF_SURVEY_YN= "PREF_SURVEY_YN";
	
	
	/**
	 * 0 is the value of Context.MODE_PRIVATE, so the file opened in load can only be reached by
	 * this app.
	 */
	int PRIVATE_MODE = 0;

	/** 세팅에 있는 셋팅 값들을 가져오는 함수 */
	public void load(Context context, String pFileName) {

		// Replaces the static pref for all instances. pFileName chooses the file, so calling load
		// again with another name redirects every later read and write to that file.
		pref = context.getSharedPreferences(pFileName, PRIVATE_MODE);
		// The editor is only created here, so any setter called before load fails on a null
		// editor. The reads that follow in load take each stored value, or the given default when
		// the key is absent.
		editor = pref.edit();
		// json_seq
		globalValue.VERSION_json_seq = pref.getString(PREF_json_seq, default_seqCode);
		// nation_seq
		globalValue.VERSION_nation_seq = pref.getString(PREF_nation_seq, default_seqCode);
		// NATION_CODE
		globalValue.NATION_CODE = pref.getString(PREF_NationCode, default_nationCode);
		// NATION_LANG_CODE
		globalValue.NATION_LANG_CODE = pref.getString(PREF_NationLangCode, default_nationLangCode);
		// NATION_NAME
		globalValue.NATION_NAME = pref.getString(PREF_NationName, default_nationName);
		// GCM_id
		globalValue.GCM_id = pref.getString(PREF_GCMId, default_gcmId);
		// Baidu_id
		globalValue.Baidu_id = pref.getString(PREF_BaiduId, default_gcmId);
		// PUSH_YN
		globalValue.PUSH_YN = pref.getString(PREF_PUSHYN, "Y");
		// SOUND_YN
		globalValue.SOUND_YN = pref.getString(PREF_SOUNDYN, "Y");
		// VIBRATION_YN
		globalValue.VIBRATION_YN = pref.getString(PREF_VIBRATIONYN, "Y");
		// IS_FIRST_USE
		globalValue.IS_FIRST_USE = pref.getString(PREF_FIRSTUSE, "Y");
		// CHECK_DIALOG
		globalValue.CHECK_DIALOG = pref.getBoolean(PREF_check_dialog, false);
		// PUSH_TYPE
		globalValue.PUSH_TYPE = pref.getString(PREF_push_type, "android");

	}

	/**
	 * Writes back only the two version sequences, the nation code and the nation name from
	 * globalValue. The language code, push ids and flags are not written here and need their own
	 * setters.
	 */
	public void save() {

		editor.putString(PREF_json_seq, globalValue.VERSION_json_seq);
		editor.putString(PREF_nation_seq, globalValue.VERSION_nation_seq);
		editor.putString(PREF_NationCode, globalValue.NATION_CODE);
		editor.putString(PREF_NationName, globalValue.NATION_NAME);
		// commit writes all four puts in one batch before returning, so a reader after this call
		// sees them together.
		editor.commit();
	}
	
	/** 설문 여부 */
	public void setSurveyYN(String PREF_survey_yn){
		editor.putString(PREF_SURVEY_YN, PREF_survey_yn);
		editor.commit();
	}
	public String getSurveyYN(){
		// Returns "N" until setSurveyYN has stored a value.
		return pref.getString(PREF_SURVEY_YN, "N");
	}/* 사용카운트 */
	/**
	 * Overwrites rather than adds. To count one more use, pass getUseCount() + 1: the first read
	 * gives 0, so that call stores 1.
	 */
	public void setUseCount(int use_count){
		editor.putInt(PREF_USE_COUNT, use_count);
		editor.commit();
	}
	public int getUseCount(){
		return pref.getInt(PREF_USE_COUNT, 0);
	}
	/** 셋업 여부 */
	public void setSetupYN(String PREF_gps){
		editor.putString(PREF_SETUP_YN, PREF_gps);
		editor.commit();
	}
	public String getSetupYN(){
		// Returns "N" until setSetupYN stores something.
		return pref.getString(PREF_SETUP_YN, "N");
	}
	/** 핸드폰 추천 폰 */
	public void setFavoritePhone(String PREF_phone){
		editor.putString(PREF_FAVORITE_PHONE, PREF_phone);
		editor.commit();
	}
	public String getFavoritePhone(){
		return pref.getString(PREF_FAVORITE_PHONE, "");
	}
	/** 이전 핸드폰 정보 */
	public void setPreDbVer(String PREF_gps){
		editor.putString(PREF_PRE_PHONE_DB, PREF_gps);
		editor.commit();
	}
	public String getPreDbVer(){
		// Returns "0" until setPreDbVer has stored a value.
		return pref.getString(PREF_PRE_PHONE_DB, "0");
	}
	/** GPS always 설정 */
	public void setGpsAlways(String PREF_gps){
		editor.putString(PREF_gps_always, PREF_gps);
		editor.commit();
	}
	public String getGpsAlways(){
		// Returns "N" until setGpsAlways stores something.
		return pref.getString(PREF_gps_always, "N");
	}
	// 나라 Save함수 모음
	// nation_seq
	public void setNationSeq(String nation_seq) {
		// Only the file changes here. globalValue.VERSION_nation_seq keeps its old value until the
		// next load, and a later save would write that old value back over this one.
		editor.putString(PREF_nation_seq, nation_seq);
		editor.commit();
	}
	// json_seq
	public void setJsonSeq(String json_seq) {
		editor.putString(PREF_json_seq, json_seq);
		editor.commit();
	}
	// NATION_CODE
	public void setNationCode(String nation_code) {
		// Same pattern as the sequence setters: globalValue.NATION_CODE is not updated, so a save
		// before the next load restores the old code.
		editor.putString(PREF_NationCode, nation_code);
		editor.commit();
	}
	// NATION_LANG_CODE
	public void setNationLangCode(String nation_lang_code) {
		editor.putString(PREF_NationLangCode, nation_lang_code);
		editor.commit();
	}
	// NATION_NAME
	public void setNationName(String nation_name) {
		editor.putString(PREF_NationName, nation_name);
		editor.commit();
	}
	// GCM_id
	public void setGCMId(String gcm_id) {
		// Unlike the nation setters, this updates globalValue as well, so the in-memory id and the
		// stored id agree without another load.
		globalValue.GCM_id = gcm_id;
		editor.putString(PREF_GCMId, gcm_id);
		editor.commit();

	}
	// Baidu_id
	public void setBaiudId(String baiud_id) {
		// Same pairing for the Baidu id: it is set in globalValue and stored under PREF_BaiduId in
		// one call.
		globalValue.Baidu_id = baiud_id;
		editor.putString(PREF_BaiduId, baiud_id);
		editor.commit();
	}
	// PUSH_YN
	public void setPUSHYN(String push_yn) {
		// Stores only. globalValue.PUSH_YN changes on the next load, and the sound and vibration
		// setters below behave the same way.
		editor.putString(PREF_PUSHYN, push_yn);
		editor.commit();
	}
	// SOUND_YN
	public void setSOUNDYN(String sound_yn) {
		editor.putString(PREF_SOUNDYN, sound_yn);
		editor.commit();
	}
	// VIBRATION_YN
	public void setVIBRATIONYN(String vibration_yn) {
		editor.putString(PREF_VIBRATIONYN, vibration_yn);
		editor.commit();
	}
	// IS_FIRST_USE
	public void setFIRSTUSE(String first_use) {
		// Written under the key named "Y", which is the key load reads into IS_FIRST_USE.
		editor.putString(PREF_FIRSTUSE, first_use);
		editor.commit();
	}
	// first push alert
	public void setFirstPushAlert(String first_push_alert) {
		editor.putString(PREF_FIRSTPUSHALERT, first_push_alert);
		editor.commit();
	}
	public String getFirstPushAlert(){
		// Returns "Y" until setFirstPushAlert stores another value.
		return pref.getString(PREF_FIRSTPUSHALERT, "Y");
	}
	// CHECK_DIALOG
	public void setDataCheck(boolean isChecked) {
		// Stored as a boolean, which load reads back into CHECK_DIALOG with a default of false.
		editor.putBoolean(PREF_check_dialog, isChecked);
		editor.commit();
	}
	// PUSH_TYPE
	public void setPushType(String push_type) {
		editor.putString(PREF_push_type, push_type);
		editor.commit();
	}

	/**
	 * 테스트 날짜와 결과 불러오기 */
	public void loadSD() {
		// A missing date reads as 0, for example right after removeSD.
		globalValue.TEST_DATE = pref.getLong(TEST_DATE, 0);
		// Each result key is the TestType code turned into text, so a code of 3 would be stored
		// under the key "3". A missing result reads as "". Two types with equal codes would share
		// one key.
		globalValue.BUTTON_RESULT = pref.getString(String.valueOf(TestType.BUTTON.getCode()), "");
		globalValue.MULTI_TOUCH_RESULT = pref.getString(String.valueOf(TestType.MULTI_TOUCH.getCode()), "");
		globalValue.FINGER_DRAG_RESULT = pref.getString(String.valueOf(TestType.FINGER_DRAG.getCode()), "");
		globalValue.S_PEN_RESULT = pref.getString(String.valueOf(TestType.S_PEN.getCode()), "");
		globalValue.LIGHT_SENSOR_RESULT = pref.getString(String.valueOf(TestType.LIGHT_SENSOR.getCode()), "");
		globalValue.PROXIMITY_SENSOR_RESULT = pref.getString(String.valueOf(TestType.PROXIMITY_SENSOR.getCode()), "");
		globalValue.INCLINOMETER_SENSOR_RESULT = pref.getString(String.valueOf(TestType.INCLINOMETER_SENSOR.getCode()), "");
		globalValue.INFRARED_RAY_SENSOR_RESULT = pref.getString(String.valueOf(TestType.INFRARED_RAY_SENSOR.getCode()), "");
		globalValue.VOLUME_RESULT = pref.getString(String.valueOf(TestType.VOLUME.getCode()), "");
		globalValue.RECORDING_RESULT = pref.getString(String.valueOf(TestType.RECORDING.getCode()), "");
		globalValue.NORMAL_CALL_RESULT = pref.getString(String.valueOf(TestType.NORMAL_CALL.getCode()), "");
		globalValue.CALL_WITH_SPEAKER_RESULT = pref.getString(String.valueOf(TestType.CALL_WITH_SPEAKER.getCode()), "");
		globalValue.VIBRATION_RESULT = pref.getString(String.valueOf(TestType.VIBRATION.getCode()), "");
		globalValue.CAMERA_RESULT = pref.getString(String.valueOf(TestType.CAMERA.getCode()), "");
		globalValue.VIDEO_RESULT = pref.getString(String.valueOf(TestType.VIDEO.getCode()), "");
		globalValue.HEADSET_JACK_RESULT = pref.getString(String.valueOf(TestType.HEADSET_JACK.getCode()), "");
		globalValue.CHARGING_RESULT = pref.getString(String.valueOf(TestType.CHARGING.getCode()), "");
		globalValue.SIM_CARD_RESULT = pref.getString(String.valueOf(TestType.SIM_CARD.getCode()), "");
	}

	public void removeSD() {
		// Removes the date key and the same eighteen result keys that loadSD reads, so a loadSD
		// afterwards gives 0 and "" for all of them. Settings keys are left untouched.
		editor.remove(TEST_DATE);
		editor.remove(String.valueOf(TestType.BUTTON.getCode()));
		editor.remove(String.valueOf(TestType.MULTI_TOUCH.getCode()));
		editor.remove(String.valueOf(TestType.FINGER_DRAG.getCode()));
		editor.remove(String.valueOf(TestType.S_PEN.getCode()));
		editor.remove(String.valueOf(TestType.LIGHT_SENSOR.getCode()));
		editor.remove(String.valueOf(TestType.PROXIMITY_SENSOR.getCode()));
		editor.remove(String.valueOf(TestType.INCLINOMETER_SENSOR.getCode()));
		editor.remove(String.valueOf(TestType.INFRARED_RAY_SENSOR.getCode()));
		editor.remove(String.valueOf(TestType.VOLUME.getCode()));
		editor.remove(String.valueOf(TestType.RECORDING.getCode()));
		editor.remove(String.valueOf(TestType.NORMAL_CALL.getCode()));
		editor.remove(String.valueOf(TestType.CALL_WITH_SPEAKER.getCode()));
		editor.remove(String.valueOf(TestType.VIBRATION.getCode()));
		editor.remove(String.valueOf(TestType.CAMERA.getCode()));
		editor.remove(String.valueOf(TestType.VIDEO.getCode()));
		editor.remove(String.valueOf(TestType.HEADSET_JACK.getCode()));
		editor.remove(String.valueOf(TestType.CHARGING.getCode()));
		editor.remove(String.valueOf(TestType.SIM_CARD.getCode()));
		// One commit for all nineteen removals, so they reach storage together.
		editor.commit();
	}

	public void clearEditor() {
		// Only queues the clear, and nothing is erased yet. When a later method commits on this
		// shared editor, Android applies the clear before that commit's puts. For example, a
		// following setUseCount(5) leaves a file that holds only the use count.
		editor.clear();
	}

	/**
	 * 테스트 날짜 저장 */
	public void setSD_Date(long date) {
		// Stores the value as a long for loadSD to read back into TEST_DATE.
		editor.putLong(TEST_DATE, date);
		editor.commit();
	}

	public void setSD_BUTTON(String BUTTON) {
		// Each setSD_ method stores one result under its TestType code key and commits on its own,
		// so results saved earlier stay stored even if later tests never run.
		editor.putString(String.valueOf(TestType.BUTTON.getCode()), BUTTON);
		editor.commit();
	}

	public void setSD_MULTI_TOUCH(String MULTI_TOUCH) {
		editor.putString(String.valueOf(TestType.MULTI_TOUCH.getCode()), MULTI_TOUCH);
		editor.commit();
	}

	public void setSD_FINGER_DRAG(String FINGER_DRAG) {
		editor.putString(String.valueOf(TestType.FINGER_DRAG.getCode()), FINGER_DRAG);
		editor.commit();
	}

	public void setSD_S_PEN(String S_PEN) {
		editor.putString(String.valueOf(TestType.S_PEN.getCode()), S_PEN);
		editor.commit();
	}

	public void setSD_LIGHT_SENSOR(String LIGHT_SENSOR) {
		editor.putString(String.valueOf(TestType.LIGHT_SENSOR.getCode()), LIGHT_SENSOR);
		editor.commit();
	}

	public void setSD_PROXIMITY_SENSOR(String PROXIMITY_SENSOR) {
		editor.putString(String.valueOf(TestType.PROXIMITY_SENSOR.getCode()), PROXIMITY_SENSOR);
		editor.commit();
	}

	public void setSD_INCLINOMETER_SENSOR(String INCLINOMETER_SENSOR) {
		editor.putString(String.valueOf(TestType.INCLINOMETER_SENSOR.getCode()), INCLINOMETER_SENSOR);
		editor.commit();
	}

	public void setSD_INFRARED_RAY_SENSOR(String INFRARED_RAY_SENSOR) {
		editor.putString(String.valueOf(TestType.INFRARED_RAY_SENSOR.getCode()), INFRARED_RAY_SENSOR);
		editor.commit();
	}

	public void setSD_VOLUME(String VOLUME) {
		editor.putString(String.valueOf(TestType.VOLUME.getCode()), VOLUME);
		editor.commit();
	}

	public void setSD_RECORDING(String RECORDING) {
		editor.putString(String.valueOf(TestType.RECORDING.getCode()), RECORDING);
		editor.commit();
	}

	public void setSD_NORMAL_CALL(String NORMAL_CALL) {
		editor.putString(String.valueOf(TestType.NORMAL_CALL.getCode()), NORMAL_CALL);
		editor.commit();
	}

	public void setSD_CALL_WITH_SPEAKER(String CALL_WITH_SPEAKER) {
		editor.putString(String.valueOf(TestType.CALL_WITH_SPEAKER.getCode()), CALL_WITH_SPEAKER);
		editor.commit();
	}

	public void setSD_VIBRATION(String VIBRATION) {
		editor.putString(String.valueOf(TestType.VIBRATION.getCode()), VIBRATION);
		editor.commit();
	}

	public void setSD_CAMERA(String CAMERA) {
		editor.putString(String.valueOf(TestType.CAMERA.getCode()), CAMERA);
		editor.commit();
	}

	public void setSD_VIDEO(String VIDEO) {
		editor.putString(String.valueOf(TestType.VIDEO.getCode()), VIDEO);
		editor.commit();
	}

	public void setSD_HEADSET_JACK(String HEADSET_JACK) {
		editor.putString(String.valueOf(TestType.HEADSET_JACK.getCode()), HEADSET_JACK);
		editor.commit();
	}

	public void setSD_CHARGING(String CHARGING) {
		editor.putString(String.valueOf(TestType.CHARGING.getCode()), CHARGING);
		editor.commit();
	}

	public void setSD_SIM_CARD(String SIM_CARD) {
		// A new test type needs a setter like this one plus matching lines in loadSD and removeSD;
		// otherwise its key is never read back or removed.
		editor.putString(String.valueOf(TestType.SIM_CARD.getCode()), SIM_CARD);
		editor.commit();
	}
	/** 연락처 순서 (G:group, N:name) */
	public void setCC_LAST_TYPE(String CC_LAST_TYPE){
		editor.putString(PREF_CC_LAST_TYPE, CC_LAST_TYPE);
		editor.commit();
	}
	/** 연락처 순서 (G:group, N:name) */
	public String getCC_LAST_TYPE(){
		// Returns "G" until setCC_LAST_TYPE stores a value.
		return pref.getString(PREF_CC_LAST_TYPE, "G");
	}
	/** 전화걸기 메뉴위치 */
	public void setVE_LAST_MENU(String CC_LAST_TYPE){
		// Stored under PREF_VE_LAST_MENU, whatever the parameter is called.
		editor.putString(PREF_VE_LAST_MENU, CC_LAST_TYPE);
		editor.commit();
	}
	/** 전화걸기 메뉴위치 */
	public String getVE_LAST_MENU(){
		// Returns "S" until setVE_LAST_MENU has stored a value.
		return pref.getString(PREF_VE_LAST_MENU, "S");
	}
	/** 전화걸기 순서 (G:group, N:name) */
	public void setVE_LAST_TYPE(String CC_LAST_TYPE){
		editor.putString(PREF_VE_LAST_TYPE, CC_LAST_TYPE);
		editor.commit();
	}
	/** 전화걸기 순서 (G:group, N:name) */
	public String getVE_LAST_TYPE(){
		// Returns "G" until setVE_LAST_TYPE stores a value.
		return pref.getString(PREF_VE_LAST_TYPE, "G");
	}
	/** 테스트 결과 순서 (G:group, N:name) */
	public void setTN_LAST_TYPE(String CC_LAST_TYPE){
		// Stored under PREF_TN_LAST_TYPE and committed at once.
		editor.putString(PREF_TN_LAST_TYPE, CC_LAST_TYPE);
		editor.commit();
	}
	/** 테스트 결과 순서 (G:group, N:name) */
	public String getTN_LAST_TYPE(){
		// Returns "G" until setTN_LAST_TYPE has stored a value.
		return pref.getString(PREF_TN_LAST_TYPE, "G");
	}
}
