/*
 * Shows the screen for a self-diagnosis test that passed, records the pass, and returns to the SD
 * menu. onCreateView binds the views and reads the test type from the fragment's bundle, plus the
 * plug type for charging. setMultiLang then picks the localized title and message for that type,
 * stores "result_ok" for that test and the current time in globalPreference, and fills the views.
 * The order in onCreateView matters: setLayout must bind the views and setInit must fill menuType
 * and plugType before setMultiLang reads or writes them.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;

public class Fragment_SD_Test_Success extends CustomFragment implements View.OnClickListener {
	
	private View baseView;
	
	private Button btn_ok;
	
	private TextView txt_sd_title_bar;
	private TextView txt_test_title;
	private TextView txt_test_content;
	
	private ScrollView scroll_sd_test;
	
	/**
	 * Stays 0 when no test type is supplied, and setInit then skips logging and analytics.
	 */
	private int menuType = 0;
	private HashMap result = new HashMap();
	/**
	 * Stays empty unless the test is charging. It is appended to the charger success message after
	 * a space.
	 */
	private String plugType = "";
	
	// multi language
	private String str_sd_title_bar = "";
	private String str_test_title = "";
	private String str_test = "";
	private String str_test_content = "";
	private String str_btn_ok = "";;
	
	public Fragment_SD_Test_Success() {}
	
	private void setInit() {
		
		// The bundle must carry "type". A null Integer would throw when it is unboxed into the int
		// field.
		menuType = (Integer) getBundle("type", Integer.class);
		
		result = (HashMap) getBundle("result", HashMap.class);
		
		// Logging and analytics use the menu type that findMenuTypeByValue maps from the numeric
		// test code, with empty extra arguments.
		if (menuType != 0) {
			globalValue.insertLog(menuItem, globalValue.findMenuTypeByValue(menuType), "");
			globalValue.sendAnalyticsEvent(menuItem, globalValue.findMenuTypeByValue(menuType), "", "");
			
			// The plug type is only read for the charging test, so other tests never need it in
			// the bundle.
			if (menuType == TestType.CHARGING.getCode()) {
				plugType = (String) getBundle("plugType", String.class);
			}
		}
		
	}
	
	private void setLayout(View baseView) {
		
		scroll_sd_test = (ScrollView) baseView.findViewById(R.id.scroll_sd_test);
		
		txt_sd_title_bar = (TextView) baseView.findViewById(R.id.txt_sd_title_bar);
		txt_test_title = (TextView) baseView.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) baseView.findViewById(R.id.txt_test_content);
		
		btn_ok = (Button) baseView.findViewById(R.id.btn_ok);
		// The fragment itself listens, and onClick tells the OK button apart by reference.
		btn_ok.setOnClickListener(this);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The layout is inflated without a parent. The fragment manager attaches the returned
		// view.
		baseView = inflater.inflate(R.layout.fragment_sd_test_success, null);
		
		// Views are bound first, then the bundle is read, then text is applied, because each step
		// depends on the one before.
		setLayout(baseView);
		setInit();
		setMultiLang();
		
		return baseView;
	}
	
	@Override
	public void onResume() {
		
		// Logs the free heap of the runtime each time the screen resumes.
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

		super.onResume();
	}
	


	@Override
	public void onClick(View v) {
		if (v==btn_ok) {
		
			// Opens the SD menu entry with no arguments, using the navigator's method that also
			// removes the current screen.
			activity.fragmentNavigator.openMenuRemovingCurrent(MenuEntry.SD, null);
			
		}
	}

	
	
	/**
	 * Besides setting the texts, this writes the test result. Each call, once per view creation,
	 * stores "result_ok" again and a new test date.
	 */
	public void setMultiLang() {
		
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test = "";
		str_btn_ok = activity.strings.lookupTextOrPlaceholder("ok");
		
		// store the passed result for the finished test
		if (menuType == TestType.BUTTON.getCode()) {
			// Each branch sets the title key, the success message key and the matching stored
			// result for one TestType code. A code that matches no branch leaves both texts empty
			// and stores no result.
			str_test_title = activity.strings.lookupTextOrPlaceholder("button");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_button");
			globalPreference.setButton("result_ok");
		} 
		else if (menuType == TestType.MULTI_TOUCH.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("multi_touch");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_multi");
			globalPreference.setMultiTouch("result_ok");
		} 
		else if (menuType == TestType.FINGER_DRAG.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("finger_drag");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_drag");
			globalPreference.setFingerDrag("result_ok");
		}
		else if (menuType == TestType.S_PEN.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("spen");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_spen");
			globalPreference.setSPen("result_ok");
		} 
		else if (menuType == TestType.LIGHT_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("light_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_light");
			globalPreference.setLightSensor("result_ok");
		} 
		else if (menuType == TestType.PROXIMITY_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("proximity_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_proximity");
			globalPreference.setProximitySensor("result_ok");
		} 
		else if (menuType == TestType.INCLINOMETER_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("inclinometer_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_incliometer");
			globalPreference.setInclinometerSensor("result_ok");
		} 
		else if (menuType == TestType.INFRARED_RAY_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("infrared_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_infrared");
			globalPreference.setInfraredRaySensor("result_ok");
		} 
		else if (menuType == TestType.VOLUME.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("volume");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_volume");
			globalPreference.setVolume("result_ok");
		} 
		else if (menuType == TestType.RECORDING.getCode()) {
			// Microphone variants share the "microphone" title and add the variant name in
			// parentheses, giving a title of the form "<microphone> (<variant>)".
			str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("recoding") + ")";
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_mike");
			globalPreference.setRecording("result_ok");
		} 
		else if (menuType == TestType.NORMAL_CALL.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("normal_call") + ")";
			// This branch takes its content from the "guide_mike_call" key, unlike the success_
			// keys used by the other branches.
			str_test_content = activity.strings.lookupTextOrPlaceholder("guide_mike_call");
			globalPreference.setNormalCall("result_ok");
		} 
		else if (menuType == TestType.CALL_WITH_SPEAKER.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("call_speakers") + ")";
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_speaker_call");
			globalPreference.setCallWithSpeaker("result_ok");
		}
		else if (menuType == TestType.CAMERA.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("camera");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_camera");
			globalPreference.setCamera("result_ok");
		} 
		else if (menuType == TestType.VIDEO.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("video");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_video");
			globalPreference.setVideo("result_ok");
		}
		else if (menuType == TestType.HEADSET_JACK.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("headset");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_headset");
			globalPreference.setHeadsetJack("result_ok");
		} 
		else if (menuType == TestType.CHARGING.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("charger");
			// Builds the charger message as the success text, one space, then the plug type from
			// the bundle. Outside this branch the plug type stays empty.
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_charger") + " " + plugType;
			globalPreference.setCharging("result_ok");
		} 
		else if (menuType == TestType.SIM_CARD.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("sim_sdcard");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_card");
			globalPreference.setSimCard("result_ok");
		} 
		else if (menuType == TestType.VIBRATION.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("vibrate");
			str_test_content = activity.strings.lookupTextOrPlaceholder("success_vibrate");
			globalPreference.setVibration("result_ok");
		}
		
		// Stored as epoch milliseconds on every call, even when no test branch matched.
		globalPreference.setTestDate(System.currentTimeMillis());
		
		SpannableStringBuilder builder = new SpannableStringBuilder(str_test);
	    builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    builder.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    
		SpannableStringBuilder builderTitle = new SpannableStringBuilder(str_test_title);
	    builderTitle.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    
		// The views receive the plain strings, with no span styling applied.
		txt_sd_title_bar.setText(str_sd_title_bar);
		txt_test_title.setText(str_test_title);
		txt_test_content.setText(str_test_content);
		
		btn_ok.setText(str_btn_ok);
		
	}
	
}
