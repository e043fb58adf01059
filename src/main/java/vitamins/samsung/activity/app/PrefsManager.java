/*
 * Stores app settings and per-test results in one SharedPreferences file and copies some of them
 * into the shared AppData object. initPreferences must run before any other method, since it sets
 * the static prefs and editor that every getter and setter uses; calling it again with another
 * name points all users of the singleton at that file. initPreferences and loadSettings copy
 * stored values into AppData; most setters write only to the file, so AppData catches up only when
 * a loader runs again, setGcmId and setBaiduId aside. Each setter commits synchronously on the
 * calling thread and ignores commit's result.
 */
package vitamins.samsung.activity.app;

import android.content.Context;
import android.content.SharedPreferences;

import vitamins.samsung.activity.common.menu.TestType;

public class PrefsManager {
	
	private static PrefsManager instance;
	private static SharedPreferences prefs;	
	private static SharedPreferences.Editor editor;
	
	AppData config = AppData.getInstance();
	
	//Define. android preference
	public final String defaultValue = "";
	/**
	 * Used as the default for the nationCode key, not for nationLangCode.
	 */
	public final  String languageCode = "en";	
	public final String defaultNation = "INTERNATIONAL";
	public final String emptyValue = "";
	/**
	 * Default for both the jsonSeq and nationSeq keys when they were never stored.
	 */
	public final  String defaultSeq = "0000";	
	public final String jsonSeq = "json_seq";
	public final String nationSeq = "nation_seq";
	public final String userKey = "user_key";
	public final String nationLangCode = "nation_lang_code";
	public final String nationCode = "nation_code";
	public final String nationName = "nation_name";
	public final String gcmId = "gcm_id";
	public final String baiduId = "baidu_id";
	public final String pushYn = "push_yn";
	public final String soundYn = "sound_yn";
	public final String vibrationYn = "vibration_yn";	
	/**
	 * Serves both as the "Y" default for the push, sound and vibration flags and, in
	 * initPreferences and setYesValue, as a key name in its own right.
	 */
	public final String yesValue = "Y";
	
	public final String firstPushAlert = "PREF_FIRSTPUSHALERT";
	public final String ccLastType = "PREF_CC_LAST_TYPE";
	public final String veLastMenu = "PREF_VE_LAST_MENU";
	public final String veLastType = "PREF_VE_LAST_TYPE";
	public final String tnLastType = "PREF_TN_LAST_TYPE";
	public final String testDate = "test_date";
	public final String checkDialog = "check_dialog";
	public final String pushType = "push_type";
	
	public final String gpsAlways = "PREF_gps_always";
	public final String prePhoneDb = "PREF_PRE_PHONE_DB";
	public final String favoritePhone = "PREF_FAVORITE_PHONE";
	public final String setupYn = "PREF_SETUP_YN";
	public final String useCount = "PREF_USE_COUNT";
	public final String surveyYn = "PREF_SURVEY_YN";
	
	/**
	 * Passed as the file mode to getSharedPreferences; 0 is Context.MODE_PRIVATE.
	 */
	int mode = 0;	
	
	/**
	 * Creates the instance lazily; prefs and editor stay null until initPreferences runs, so any
	 * getter or setter called first throws NullPointerException.
	 */
	public static PrefsManager getInstance(){
    	
        if (instance == null) {
            instance = new PrefsManager();
        }
        
        return instance;
        
    }
	
	/**
	 * Test-result setters key each value by the decimal string of its TestType code, the same keys
	 * loadSettings reads and clearSettings removes.
	 */
	public void setVolume(String iStatus){
		
		editor.putString(String.valueOf(TestType.VOLUME.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setRecording(String iStatus){
		
		editor.putString(String.valueOf(TestType.RECORDING.getCode()), iStatus);
		editor.commit();
		
	}	
	
	public void setNormalCall(String iStatus){
		
		editor.putString(String.valueOf(TestType.NORMAL_CALL.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setCallWithSpeaker(String iStatus){
		
		editor.putString(String.valueOf(TestType.CALL_WITH_SPEAKER.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setVibration(String iStatus){
		
		editor.putString(String.valueOf(TestType.VIBRATION.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setCamera(String iStatus){
		
		editor.putString(String.valueOf(TestType.CAMERA.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setVideo(String iStatus){
		
		editor.putString(String.valueOf(TestType.VIDEO.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setHeadsetJack(String iStatus){
		
		editor.putString(String.valueOf(TestType.HEADSET_JACK.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setCharging(String iStatus){
		
		editor.putString(String.valueOf(TestType.CHARGING.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setSimCard(String iStatus){
		
		editor.putString(String.valueOf(TestType.SIM_CARD.getCode()), iStatus);
		editor.commit();
		
	}	
	
	public void setCcLastType(String iStatus){
		
		editor.putString(ccLastType, iStatus);
		editor.commit();
		
	}
	
	public void setVeLastMenu(String iStatus){
		
		editor.putString(veLastMenu, iStatus);
		editor.commit();
		
	}
	
	public void setVeLastType(String iStatus){
		
		editor.putString(veLastType, iStatus);
		editor.commit();
		
	}
	
	public void setTnLastType(String iStatus){
		
		editor.putString(tnLastType, iStatus);
		editor.commit();
		
	}	
	
	/**
	 * Stored as an int and read back by getUseCount with default 0; nothing here increments it, so
	 * a caller has to read, add and write back.
	 */
	public void setUseCount(int iStatus){
		
		editor.putInt(useCount, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Holds epoch milliseconds; loadSettings copies it into config.testDate, and after
	 * clearSettings removes it loadSettings yields 0.
	 */
	public void setTestDate(long iStatus){
		
		editor.putLong(testDate, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Stamps the test date with System.currentTimeMillis at the moment of the call.
	 */
	public void saveTestDate(){
		
		setTestDate(System.currentTimeMillis());
		
	}
	
	public int getUseCount(){
	
		return prefs.getInt(useCount, 0);
		
	}	
	
	/**
	 * An absent key gives "S" here and "G" in the three last-type getters below.
	 */
	public String getVeLastMenu(){
		
		return prefs.getString(veLastMenu, "S");
		
	}
	
	public String getVeLastType(){
		
		return prefs.getString(veLastType, "G");
		
	}
	
	public String getTnLastType(){
		
		return prefs.getString(tnLastType, "G");
		
	}
	
	public String getCcLastType(){
				
		return prefs.getString(ccLastType, "G");
		
	}
	
	/**
	 * Opens the named file, creates the shared editor, then fills AppData with stored values or
	 * the defaults shown. Missing keys return their defaults without being written back, so the
	 * file is left as it was.
	 */
	public void initPreferences(Context cxt, String strFileName){
		
		// Define. 셋팅값을 이 파일명에 저장한다.		
		prefs = cxt.getSharedPreferences(strFileName, mode);
		editor = prefs.edit();
		// Each key is read into the config field of its name. Keep this list and the setters
		// matching in pairs.
		config.jsonSeq = prefs.getString(jsonSeq, defaultSeq);
		config.nationSeq = prefs.getString(nationSeq, defaultSeq);
		config.nationCode = prefs.getString(nationCode, languageCode);
		config.nationLangCode = prefs.getString(nationLangCode, emptyValue);
		config.nationName = prefs.getString(nationName, defaultNation);		
		config.gcmId = prefs.getString(gcmId, emptyValue);
		config.baiduId = prefs.getString(baiduId, emptyValue);
		config.pushYn = prefs.getString(pushYn, yesValue);
		config.soundYn = prefs.getString(soundYn, yesValue);
		config.vibrationYn = prefs.getString(vibrationYn, yesValue);
		// firstUse is read from the key "Y", the yesValue string used as a key name, which is also
		// what setYesValue writes; the default is "Y".
		config.firstUse = prefs.getString(yesValue, yesValue);
		// Stored as a boolean by setCheckDialog; a string written under this key would make
		// getBoolean throw ClassCastException.
		config.checkDialog = prefs.getBoolean(checkDialog, false);		
		config.pushType = prefs.getString(pushType, "android");		
		
	}
	
	public void setPushType(String iStatus){
		
		editor.putString(pushType, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Writes under the key "Y"; initPreferences reads it back into config.firstUse.
	 */
	public void setYesValue(String iStatus){
		
		editor.putString(yesValue, iStatus);
		editor.commit();
		
	}
	
	public void setCheckDialog(boolean bStatus){
		
		editor.putBoolean(checkDialog, bStatus);
		editor.commit();
		
	}
	
	public void setFirstPushAlert(String iStatus){
		
		editor.putString(firstPushAlert, iStatus);
		editor.commit();
		
	}
	
	public String getSurveyYn(){
		
		return prefs.getString(surveyYn, "N");
		
	}
	
	public void setSurveyYn(String iStatus){
		
		editor.putString(surveyYn, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Returns "Y" until a value has been stored with setFirstPushAlert.
	 */
	public String getFirstPushAlert(){
		
		return prefs.getString(firstPushAlert, "Y");
		
	}
	
	public String getPushYn(){
		
		// Same key and default as the pushYn value loaded in initPreferences.
		return prefs.getString(pushYn, "Y");
		
	}
	
	public void setGpsAlways(String iStatus){
		
		editor.putString(gpsAlways, iStatus);
		editor.commit();
		
	}
	
	public String getGpsAlways(){
		
		return prefs.getString(gpsAlways, "N");
		
	}
	
	public void setPrePhoneDb(String iStatus){
		
		editor.putString(prePhoneDb, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Returns "0" when nothing has been stored yet.
	 */
	public String getPrePhoneDb(){
		
		return prefs.getString(prePhoneDb, "0");
		
	}
	
	public void setFavoritePhone(String iStatus){
		
		editor.putString(favoritePhone, iStatus);
		editor.commit();
		
	}
	
	public String getFavoritePhone(){
		
		return prefs.getString(favoritePhone, "");
		
	}
	
	public void setSetupYn(String iStatus){
		
		editor.putString(setupYn, iStatus);
		editor.commit();
		
	}
	
	public String getSetupYn(){
		
		return prefs.getString(setupYn, "N");
		
	}
	
	/**
	 * Writes only to the file; config.soundYn, like the vibration and push flags below, keeps its
	 * loaded value until initPreferences runs again.
	 */
	public void setSoundYn(String iStatus){
		
		editor.putString(soundYn, iStatus);
		editor.commit();
		
	}
	
	public void setVibrationYn(String iStatus){
		
		editor.putString(vibrationYn, iStatus);
		editor.commit();
		
	}
	
	public void setPushYn(String iStatus){
		
		editor.putString(pushYn, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Also updates config.gcmId, the field initPreferences loads from this key, so memory
	 * and storage stay in step.
	 */
	public void setGcmId(String iStatus){
		
		config.gcmId = iStatus;
		editor.putString(gcmId, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Also updates config.baiduId, matching what initPreferences loads from this key.
	 */
	public void setBaiduId(String iStatus){
		
		config.baiduId = iStatus;
		editor.putString(baiduId, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Also file-only: config.nationSeq, nationLangCode, jsonSeq, nationCode and nationName change
	 * only on the next initPreferences.
	 */
	public void setNationSeq(String iStatus){
		
		editor.putString(nationSeq, iStatus);
		editor.commit();
		
	}
	
	public void setNationLangCode(String iStatus){
		
		editor.putString(nationLangCode, iStatus);
		editor.commit();
		
	}
	
	public void setJsonSeq(String iStatus){
		
		editor.putString(jsonSeq, iStatus);
		editor.commit();
		
	}
	
	public void setNationCode(String iStatus){
		
		editor.putString(nationCode, iStatus);
		editor.commit();
		
	}
	
	public void setNationName(String iStatus){
		
		editor.putString(nationName, iStatus);
		editor.commit();
		
	}
	
	/**
	 * Touch, pen and sensor results use the same TestType-code keys as the setters above.
	 */
	public void setButton(String iStatus){
		
		editor.putString(String.valueOf(TestType.BUTTON.getCode()), iStatus);
		editor.commit();
		
	}	
	
	public void setMultiTouch(String iStatus){
		
		editor.putString(String.valueOf(TestType.MULTI_TOUCH.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setFingerDrag(String iStatus){
		
		editor.putString(String.valueOf(TestType.FINGER_DRAG.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setSPen(String iStatus){
		
		editor.putString(String.valueOf(TestType.S_PEN.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setLightSensor(String iStatus){
		
		editor.putString(String.valueOf(TestType.LIGHT_SENSOR.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setProximitySensor(String iStatus){
		
		editor.putString(String.valueOf(TestType.PROXIMITY_SENSOR.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setInclinometerSensor(String iStatus){
		
		editor.putString(String.valueOf(TestType.INCLINOMETER_SENSOR.getCode()), iStatus);
		editor.commit();
		
	}
	
	public void setInfraredRaySensor(String iStatus){
		
		editor.putString(String.valueOf(TestType.INFRARED_RAY_SENSOR.getCode()), iStatus);
		editor.commit();
		
	}	
	
	/**
	 * Copies the test date and all eighteen test-result keys into AppData, with an empty string
	 * for results never stored. The HEADSET_JACK result is read into config.searchKeyword.
	 */
	public void loadSettings(){

		config.testDate = prefs.getLong(testDate, 0);
		
		config.buttonResult = prefs.getString(String.valueOf(TestType.BUTTON.getCode()), "");
		config.multiTouchResult = prefs.getString(String.valueOf(TestType.MULTI_TOUCH.getCode()), "");
		config.fingerDragResult = prefs.getString(String.valueOf(TestType.FINGER_DRAG.getCode()), "");
		config.sPenResult = prefs.getString(String.valueOf(TestType.S_PEN.getCode()), "");
		config.lightSensorResult = prefs.getString(String.valueOf(TestType.LIGHT_SENSOR.getCode()), "");
		config.proximityResult = prefs.getString(String.valueOf(TestType.PROXIMITY_SENSOR.getCode()), "");
		config.inclinometerResult = prefs.getString(String.valueOf(TestType.INCLINOMETER_SENSOR.getCode()), "");
		config.infraredResult = prefs.getString(String.valueOf(TestType.INFRARED_RAY_SENSOR.getCode()), "");
		config.volumeResult = prefs.getString(String.valueOf(TestType.VOLUME.getCode()), "");
		config.recordingResult = prefs.getString(String.valueOf(TestType.RECORDING.getCode()), "");
		config.normalCallResult = prefs.getString(String.valueOf(TestType.NORMAL_CALL.getCode()), "");
		config.callWithSpeakerResult = prefs.getString(String.valueOf(TestType.CALL_WITH_SPEAKER.getCode()), "");
		config.vibrationResult = prefs.getString(String.valueOf(TestType.VIBRATION.getCode()), "");
		config.cameraResult = prefs.getString(String.valueOf(TestType.CAMERA.getCode()), "");
		config.videoResult = prefs.getString(String.valueOf(TestType.VIDEO.getCode()), "");
		config.searchKeyword = prefs.getString(String.valueOf(TestType.HEADSET_JACK.getCode()), "");
		config.chargingResult = prefs.getString(String.valueOf(TestType.CHARGING.getCode()), "");
		config.simCardResult = prefs.getString(String.valueOf(TestType.SIM_CARD.getCode()), "");		
	}	
	
	/**
	 * Removes the test date and the same eighteen result keys in one commit, leaving push, nation
	 * and other settings in place; AppData keeps its old values until loadSettings runs again.
	 */
	public void clearSettings(){
		
		editor.remove(testDate);		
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
		editor.commit();
	}
}
