/*
 * Shows the button test's failure screen. It has a pass/fail row per key, built from the result
 * map handed over by the button test, plus a failure message with an error code and buttons to
 * retry, read more, or return to the SD menu. onCreateView binds the views, loads the localized
 * strings, reads the bundle and records the failure, then fills the rows. setResult needs both the
 * strings and the result map, so that order matters. Each creation logs the menu item, sends an
 * analytics event and saves "result_fail" with the current time to preferences.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.text.Html;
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
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;

public class Fragment_SD_Test_Button_Fail extends CustomFragment implements View.OnClickListener {

	private View baseView;

	private TextView txt_sd_title_bar, txt_test_title, txt_test_content, txt_test_below;
	private TextView txt_function;
	private TextView txt_result;

	private TextView txt_volume_up, txt_volume_up_result; 
	private TextView txt_volume_down, txt_volume_down_result;
	private TextView txt_menu, txt_menu_result;
	private TextView txt_back_up, txt_back_result;
	
	private Button btn_retry, btn_more_info, btn_ok;
	
	private ScrollView scroll_sd_test;
	
	/**
	 * A divider that is hidden together with the menu row on devices without a menu key.
	 */
	private View menu_line;

	/**
	 * Read from the bundle's "type" and passed on to the retry and more-info screens.
	 */
	private int menuType = 0;

	private String str_sd_title_bar = "";
	private String str_test_title = "", str_test = "";
	private String str_test_content = "";
	private String str_test_below = "";
	private String str_function = "";
	private String str_result = "", str_result_fail = "", str_result_pass = "", str_result_success = "";

	private String str_volume_up = "", str_volume_down = "", str_menu = "", str_back_up = "";
	private String str_test_fail_code = "";
	private String str_retry = "", str_more_info = "", str_ok = "";
	
	/**
	 * Replaced in setInit by the map from the bundle, which holds a Boolean under each of the four
	 * key resources.
	 */
	private HashMap result = new HashMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		baseView = inflater.inflate(R.layout.fragment_sd_test_button_fail, null);

		// setLayout must come first because setMultiLang writes into its views. setMultiLang and
		// setInit must both finish before setResult, which needs the pass/fail texts and the
		// result map.
		setLayout(baseView);
		setMultiLang();
		setInit();
		setResult();

		return baseView;
	}

	private void setInit() {

		// A "type" of 0 falls back to the button test's code.
		menuType = (Integer) getBundle("type", Integer.class);
		if (menuType == 0)
			menuType = TestType.BUTTON.getCode();

		// menuItem is used both for the log entry and for the analytics event, each with its menu
		// type looked up by ID.
		globalValue.insertLog(menuItem, globalValue.findMenuTypeByMenuId(menuItem), "");

		globalValue.sendAnalyticsEvent(menuItem, globalValue.findMenuTypeByMenuId(menuItem), "",
				"");
		
		// This map comes from the button test, which seeds all four keys as false, so every cast
		// in setResult finds a Boolean.
		result = (HashMap) getBundle("result", HashMap.class);

		// Saves the fail status and the current time on every creation of this view.
		globalPreference.setButton("result_fail");
		globalPreference.setTestDate(System.currentTimeMillis());
	}

	private void setLayout(View v) {
		scroll_sd_test = (ScrollView) v.findViewById(R.id.scroll_sd_test); /* 레이아웃 공통 */

		txt_sd_title_bar = (TextView) v.findViewById(R.id.txt_sd_title_bar); /* 타이틀 */
		txt_test_title = (TextView) v.findViewById(R.id.txt_test_title); /* t([측정 항목]) */
		txt_test_content = (TextView) v.findViewById(R.id.txt_test_content); /* 테스트 명과 테스트 에러 발생시 에러 코드 */
		txt_test_below = (TextView) v.findViewById(R.id.txt_test_below); /* 테스트 설명 */
		txt_function = (TextView) v.findViewById(R.id.txt_function); /* "진단 기능" */
		txt_result = (TextView) v.findViewById(R.id.txt_result); /* "결과" */
		
		txt_volume_up = (TextView) v.findViewById(R.id.txt_volume_up); /* 볼륨 UP 명칭 */
		txt_volume_up_result = (TextView) v.findViewById(R.id.txt_volume_up_result); /* 볼륨 UP 결과 */
		txt_volume_down = (TextView) v.findViewById(R.id.txt_volume_down); /* 볼륨 DOWN 명칭 */
		txt_volume_down_result = (TextView) v.findViewById(R.id.txt_volume_down_result); /* 볼륨 DOWN 결과 */
		txt_menu = (TextView) v.findViewById(R.id.txt_menu); /* 메뉴 명칭 */
		txt_menu_result = (TextView) v.findViewById(R.id.txt_menu_result); /* 메뉴 결과 */
		menu_line = (View) v.findViewById(R.id.menu_line);
		txt_back_up = (TextView) v.findViewById(R.id.txt_back_up); /* 취소 명칭 */
		txt_back_result = (TextView) v.findViewById(R.id.txt_back_result); /* 취소 결과 */
		
		btn_retry = (Button) v.findViewById(R.id.btn_retry);
		btn_retry.setOnClickListener(this);
		btn_more_info = (Button) v.findViewById(R.id.btn_more_info);
		btn_more_info.setOnClickListener(this);
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		
		// Without a menu key the menu row is hidden. setResult still fills it, and it reads false
		// because the test skipped that step.
		if(!globalMethod.hasMenuKey(activity)){
			txt_menu.setVisibility(View.GONE);
			txt_menu_result.setVisibility(View.GONE);
			menu_line.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Builds one styled "pass" text (text_green_14_normal) and one styled "fail" text
	 * (text_66_14_normal), each also given a SansSerifSpan, and sets the same object on every row
	 * that matches.
	 */
	private void setResult(){
		SpannableStringBuilder sp;
		sp = new SpannableStringBuilder(str_result_pass);
		sp.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_green_14_normal), 0, str_result_pass.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new SansSerifSpan(""), 0, str_result_pass.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder sp2;
		sp2 = new SpannableStringBuilder(str_result_fail);
		sp2.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_66_14_normal), 0, str_result_fail.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp2.setSpan(new SansSerifSpan(""), 0, str_result_fail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Example: a map of up=true, down=false, menu=true, back=true shows pass on the up, menu
		// and back rows and fail on the down row.
		if((Boolean)result.get(activity.getResources().getString(R.string.key_volume_up))){
			txt_volume_up_result.setText(sp);
		}else{
			txt_volume_up_result.setText(sp2);
		}
		
		if((Boolean)result.get(activity.getResources().getString(R.string.key_volume_down))){
			txt_volume_down_result.setText(sp);
		}else{
			txt_volume_down_result.setText(sp2);
		}
		
		if((Boolean)result.get(activity.getResources().getString(R.string.key_menu))){
			txt_menu_result.setText(sp);
		}else{
			txt_menu_result.setText(sp2);
		}
		
		if((Boolean)result.get(activity.getResources().getString(R.string.key_back))){
			txt_back_result.setText(sp);
		}else{
			txt_back_result.setText(sp2);
		}
	}

	@Override
	public void onResume() {

		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}

	public void setMultiLang() {

		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test_title = activity.strings.lookupTextOrPlaceholder("button");
		str_test = "";
		str_test_content = activity.strings.lookupTextOrPlaceholder("fail_button");
		str_function = activity.strings.lookupTextOrPlaceholder("ve_sim_function");
		str_result = activity.strings.lookupTextOrPlaceholder("result");
		str_result_fail = activity.strings.lookupTextOrPlaceholder("fail");
		str_result_pass = activity.strings.lookupTextOrPlaceholder("pass");
		str_result_success = activity.strings.lookupTextOrPlaceholder("success_button");
		str_volume_up = activity.strings.lookupTextOrPlaceholder("volume_up_button");
		str_volume_down = activity.strings.lookupTextOrPlaceholder("volume_down_button");
		str_menu = activity.strings.lookupTextOrPlaceholder("menu_button");
		str_back_up = activity.strings.lookupTextOrPlaceholder("cancel_button");
		str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_button");
		str_retry = activity.strings.lookupTextOrPlaceholder("retry");
		str_more_info = activity.strings.lookupTextOrPlaceholder("infomation");
		str_ok = activity.strings.lookupTextOrPlaceholder("ok");
		
		// 테스트 실패시 코드가 보여지는 부분.
		str_test_content += " <small>[" + str_test_fail_code + "]</small>";

		// 텍스트 스타일(서체, 크기, 굵기 등) 바꾸는 부분 시작
		SpannableStringBuilder sp;

		sp = new SpannableStringBuilder(str_test);
		sp.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		sp = new SpannableStringBuilder(str_test_title);
		sp.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 텍스트 스타일(서체, 크기, 굵기 등) 바꾸는 부분 끝

		txt_sd_title_bar.setText(str_sd_title_bar);
		txt_test_title.setText(str_test_title);
		txt_test_content.setText(Html.fromHtml(str_test_content));
		txt_function.setText(str_function);
		txt_result.setText(str_result);

		// This screen has no description line, so that view is hidden.
		txt_test_below.setVisibility(View.GONE);
		
		txt_volume_up.setText(str_volume_up);
		txt_volume_down.setText(str_volume_down);
		txt_menu.setText(str_menu);
		txt_back_up.setText(str_back_up);
		
		btn_retry.setText(str_retry);
		btn_more_info.setText(str_more_info);
		btn_ok.setText(str_ok);
	}

	@Override
	public void onClick(View v) {
		// Retry reopens the SD test with the same type, while more info adds the information
		// screen with it.
		if (v == btn_retry) {
			goToTestStart(MenuEntry.SD_TEST);
		} else if (v == btn_more_info) {
			HashMap extras = new LinkedHashMap();
			extras.put("type", menuType);
			activity.fragmentNavigator.addMenuFragment(MenuEntry.SD_TEST_INFOMATION, extras);
		} else if (v == btn_ok) {
			// OK goes back to the SD menu with no extras, through openMenuRemovingCurrent.
			activity.fragmentNavigator.openMenuRemovingCurrent(MenuEntry.SD, null);
		} 
	}

	/**
	 * 테스트 시작으로 가는 단축키
	 */
	private void goToTestStart(MenuEntry menuEntry){
		// The type is the only extra passed to the reopened test.
		HashMap extras = new LinkedHashMap();
		extras.put("type", menuType);
		activity.fragmentNavigator.openMenu(menuEntry, extras);
	} 
}
