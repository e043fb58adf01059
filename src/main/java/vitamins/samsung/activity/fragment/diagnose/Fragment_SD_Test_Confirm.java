/*
 * Shows a yes/no question asking the user whether a test just run worked, and sends the answer to
 * the success or failure screen. The test type arrives as the "type" argument. setInit reads it
 * and records a log entry and an analytics event for it, then setMultiLang picks the title and
 * question that match that type. Both buttons forward the same type, so the result screen knows
 * which test the answer concerns.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;

public class Fragment_SD_Test_Confirm extends CustomFragment implements View.OnClickListener {
	
	private View baseView;
	/**
	 * Test type code from the arguments. Unlike the test screens there is no fallback here, so 0
	 * or an unknown code reaches the branches in setMultiLang unchanged.
	 */
	private int menuType = 0;
	
	private ScrollView scroll_sd_test;
	private TextView txt_sd_title_bar;
	private TextView txt_test_title;
	private TextView txt_test_content;
	/**
	 * onClick compares the clicked view by reference to these fields, so setLayout must bind them
	 * before any tap.
	 */
	private Button btn_yes;
	private Button btn_no;
	
	private String str_sd_title_bar = "";
	private String str_test_title = "";
	private String str_test = "";
	private String str_test_content = "";
	private String str_btn_yes = "";
	private String str_btn_no = "";
	
	/**
	 * Runs once per button tap and passes menuType under "type", so the result screen receives the
	 * same test type.
	 */
	private void goToTestResult(MenuEntry menuEntry) {
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", menuType);
		activity.fragmentNavigator.openMenu(menuEntry, params);
	}
	
	private void setInit() {
		// The value is unboxed into int, so a null from the lookup would throw here instead of
		// falling back to a default.
		menuType = (Integer) getBundle("type", Integer.class);
		// The log entry and the analytics event both use menuItem and the menu type found for this
		// code. Because setInit runs on every onCreateView, recreating the view records them
		// again.
		globalValue.insertLog(menuItem, globalValue.findMenuTypeByValue(menuType), "");
		globalValue.sendAnalyticsEvent(menuItem, globalValue.findMenuTypeByValue(menuType), "", "");
	}
	
	private void setLayout(View _baseview) {
		scroll_sd_test = (ScrollView) _baseview.findViewById(R.id.scroll_sd_test);
		txt_sd_title_bar = (TextView) _baseview.findViewById(R.id
				.txt_sd_title_bar);
		txt_test_title = (TextView) _baseview.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) _baseview.findViewById(R.id.txt_test_content);
		btn_yes = (Button) _baseview.findViewById(R.id.btn_yes);
		btn_yes.setOnClickListener(this);
		btn_no = (Button) _baseview.findViewById(R.id.btn_no);
		btn_no.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Yes means the test passed and No that it failed; any other view is ignored.
		if (v == btn_yes) {
			goToTestResult(MenuEntry.SD_TEST_SUCCESS);
		} else if (v == btn_no) {
			goToTestResult(MenuEntry.SD_TEST_FAIL);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the layout's root element are not
		// resolved against container.
		baseView = inflater.inflate(R.layout.fragment_sd_test_confirm, null);
		
		setLayout(baseView);
		// setInit must come before setMultiLang, which branches on the menuType that setInit
		// reads.
		setInit();
		setMultiLang();
		return baseView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}
	
	public void setMultiLang() {
		
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test = "";
		str_btn_yes = activity.strings.lookupTextOrPlaceholder("yes");
		str_btn_no = activity.strings.lookupTextOrPlaceholder("no");
		
		// Each branch sets the title and question for one test. For example, NORMAL_CALL gives
		// "<microphone> (<normal_call>)" with the question_call prompt, matching the title the
		// call test screen showed.
		if (menuType == TestType.MULTI_TOUCH.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("multi_touch");
			str_test_content = activity.strings.lookupTextOrPlaceholder("guide_zoom");
		} else if (menuType == TestType.FINGER_DRAG.getCode() || menuType == TestType
				.S_PEN.getCode()) {
			
		} else if (menuType == TestType.LIGHT_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("light_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("question_light");
		} else if (menuType == TestType.PROXIMITY_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("proximity_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("question_proximity");
		} else if (menuType == TestType.INCLINOMETER_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("inclinometer_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("question_incliometer");
		} else if (menuType == TestType.INFRARED_RAY_SENSOR.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("infrared_sensor");
			str_test_content = activity.strings.lookupTextOrPlaceholder("question_infrared");
		} else if (menuType == TestType.VOLUME.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("volume");
			str_test_content = activity.strings.lookupTextOrPlaceholder("question_volume");
		} else if (menuType == TestType.RECORDING.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("record");
			str_test_content = activity.strings.lookupTextOrPlaceholder("qestion_record");
		} else if (menuType == TestType.NORMAL_CALL.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder
					("normal_call") + ")";
			str_test_content = activity.strings.lookupTextOrPlaceholder("question_call");
		} else if (menuType == TestType.CALL_WITH_SPEAKER.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder
					("call_speakers") + ")";
			str_test_content = activity.strings.lookupTextOrPlaceholder("qestion_call_status");
		} else if (menuType == TestType.CAMERA.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("camera");
			str_test_content = activity.strings.lookupTextOrPlaceholder("qestion_camera");
		} else if (menuType == TestType.VIDEO.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("video");
			str_test_content = activity.strings.lookupTextOrPlaceholder("qestion_video");
		} else if (menuType == TestType.HEADSET_JACK.getCode()) {
			
		} else if (menuType == TestType.CHARGING.getCode()) {
			
		} else if (menuType == TestType.SIM_CARD.getCode()) {
			
		} else if (menuType == TestType.VIBRATION.getCode()) {
			str_test_title = activity.strings.lookupTextOrPlaceholder("vibrate");
			str_test_content = activity.strings.lookupTextOrPlaceholder("question_vibrate");
		}
		
		SpannableStringBuilder ssb_test = new SpannableStringBuilder(str_test);
		
		ssb_test.setSpan(new TextAppearanceSpan(getActivity(), R.style
				.text_33_25_normal), 0, str_test
				.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_test.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spanned
				.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder ssb_title = new SpannableStringBuilder(str_test_title);
		ssb_title.setSpan(new TextAppearanceSpan(getActivity(), R.style
						.text_33_20_bold), 0, str_test_title.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Some types have an empty branch, such as FINGER_DRAG, S_PEN, HEADSET_JACK, CHARGING and
		// SIM_CARD. For these, and for codes no branch matches, title and content keep their ""
		// initial values, so those labels show blank.
		txt_sd_title_bar.setText(str_sd_title_bar);
		txt_test_title.setText(str_test_title);
		txt_test_content.setText(str_test_content);
		btn_yes.setText(str_btn_yes);
		btn_no.setText(str_btn_no);
		
	}
}
