/*
 * Runs a timed check of the hardware keys in a fixed order: volume up, then volume down, then menu
 * (only when the device reports a menu key), then back/cancel. onKeyUp accepts a key only when
 * curStage holds the key of the step before it. An accepted key is marked true in the shared
 * result map, the next row is shown and the countdown restarts. If the countdown finishes first,
 * the timer listener moves to the next step without marking the key. The back step ends the test
 * by passing result and the button type code to goToTestResult, which opens the success or the
 * button-fail screen; a timeout on the back step opens the fail screen.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.TickCountdownTimer;
import vitamins.samsung.activity.util.TimerListener;

public class Fragment_SD_Test_Button extends CustomFragment {

	private View baseView;

	private TextView txt_test_title, txt_time, txt_menu, txt_back;
	/**
	 * txt_time_count receives the countdown text from each timer tick and "00" when a step times
	 * out.
	 */
	TextView txt_volume, txt_time_count;
	
	RelativeLayout layout_volume, layout_menu, layout_back;
	/**
	 * layout_volume_down and txt_volume_down exist only in the tablet layout and are bound only in
	 * onCreateView's tablet branch, so every use of them is guarded by isTablet.
	 */
	RelativeLayout layout_volume_down;
	TextView txt_volume_down;
	
	LinearLayout layout_volume_up_circle;
	
	TextView txt_test_content;
	private ImageView img_volume_up_circle;
	ImageView img_volume_down_circle;
	ImageView img_menu_circle;
	ImageView img_back_circle;
	
	private int menuType = 0;

	private String str_sd_title_bar = "";
	private String str_test_title = "", str_test = "", str_time = "";
	private String str_test_content_up = "";
	String str_test_content_down = "";
	String str_test_content_back = "";
	String str_test_content_menu = "";
	
	private String str_volume_up = "", str_menu = "";
	private String str_back = "";
	String str_volume_down = "";
	
	TickCountdownTimer timer;
	/**
	 * curStage holds the key code of the last finished step, or 0 before any step. A step finishes
	 * by a key press or by a timeout, and onKeyUp compares curStage with the previous step's key
	 * to accept only the next key in order.
	 */
	int curStage = 0;
	
	/**
	 * Holds four entries keyed by the key_volume_up/down/menu/back string resources, each false
	 * until its key is accepted. The map is handed unchanged to the result screen, which reads all
	 * four entries as Boolean.
	 */
	private HashMap result = new HashMap();
	
	/**
	 * The step now on screen, from 1 to 4 (volume up, volume down, menu, back), so that
	 * onTimerFinished knows which step to replace on a timeout.
	 */
	int buttonTestNum = 1;
	/**
	 * Counts keys accepted in order; only presses raise it, never timeouts, so its value at the
	 * back step decides pass or fail.
	 */
	private int buttonTestCheck = 0;
	
	/**
	 * When false, the menu step is skipped, back follows volume down, and a pass needs 3 accepted
	 * keys instead of 4.
	 */
	boolean isMenuBtn = true;
	
	/* tablet */
	public boolean isTablet = false;
	/* tablet */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		/* tablet */
		isTablet = globalMethod.isTablet(activity);
		// The tablet layout has a separate volume-down row, so those views are bound here, while
		// setLayout binds only the IDs both layouts share.
		if(isTablet){
			baseView = inflater.inflate(R.layout.fragment_sd_test_button_tablet, null);
			
			layout_volume_down = (RelativeLayout) baseView.findViewById(R.id.layout_volume_down);
			txt_volume_down = (TextView) baseView.findViewById(R.id.txt_volume_down);
		}else{
			baseView = inflater.inflate(R.layout.fragment_sd_test_button, null);
		}
		/* tablet */
		
		setLayout(baseView);
		
		// Read once per view creation; both the timer listener and onKeyUp branch on it to skip or
		// include the menu step.
		isMenuBtn = globalMethod.hasMenuKey(activity);
		
		// setInit seeds the result map and builds the timer. setMultiLang writes text into views,
		// so it must run after setLayout.
		setInit();
		setMultiLang();
		
		return baseView;
	}
	
	/**
	 * 테스트 완료후 사용자의 테스트 결과판정을 강제로 시행하는 함수.
	 */
	final void goToTestResult(MenuEntry menuEntry){
		HashMap extras = new LinkedHashMap();
		extras.put("type", TestType.BUTTON.getCode());
		
		// The same map object this fragment keeps, so every entry set to true so far is visible to
		// the next screen.
		extras.put("result", result);
		
		activity.fragmentNavigator.openMenu(menuEntry, extras);
	}

	private void setInit() {
		// A "type" of 0 from the bundle falls back to the button test's code.
		menuType = (Integer) getBundle("type", Integer.class);
		if (menuType == 0)
			menuType = TestType.BUTTON.getCode();

		
		// Every key starts as false, so a key that is never accepted shows as failed. setInit runs
		// on every onCreateView, which resets earlier results.
		result.put(activity.getResources().getString(R.string.key_volume_up), false);
		result.put(activity.getResources().getString(R.string.key_volume_down), false);
		result.put(activity.getResources().getString(R.string.key_menu), false);
		result.put(activity.getResources().getString(R.string.key_back), false);

		// The listener's onTimerTic shows the remaining time, and onTimerFinished advances or ends
		// the test according to buttonTestNum.
		timer = new TickCountdownTimer(6000, 100);
		timer.setListener(new TimerListener() {
			
			@Override
			public void onTimerTic(String time) {
				txt_time_count.setText(time);
			}
			
			@Override
			public void onTimerFinished() {
				
				txt_time_count.setText("00");
				// A timeout at step 1 moves on as if volume up were done: curStage becomes
				// VOLUME_UP, so a volume-down press is accepted next. The volume-up entry stays
				// false and buttonTestCheck is not raised.
				if(buttonTestNum == 1){
					curStage = KeyEvent.KEYCODE_VOLUME_UP;
					txt_test_content.setText(str_test_content_down);
					txt_volume.setText(str_volume_down);
					
					/* tablet */
					layout_volume_up_circle.setVisibility(View.GONE);
					if(isTablet){
						txt_volume_down.setText(str_volume_down);
						layout_volume_down.setVisibility(View.VISIBLE);
						img_volume_down_circle.setVisibility(View.VISIBLE);
						layout_volume.setVisibility(View.GONE);
					}else{
						img_volume_down_circle.setVisibility(View.VISIBLE);
					}
					/* tablet */
					
		        	buttonTestNum = 2;
					// Each timeout branch except the back step restarts the countdown for the step
					// it just showed.
					timer.start();
				}else if(buttonTestNum == 2){
					// Without a menu key, a volume-down timeout jumps straight to the back step
					// (buttonTestNum 4) instead of showing the menu row.
					if(isMenuBtn){
						curStage = KeyEvent.KEYCODE_VOLUME_DOWN;
						txt_test_content.setText(str_test_content_menu);
						layout_volume.setVisibility(View.GONE);
						layout_volume.setVisibility(View.GONE);
						img_volume_down_circle.setVisibility(View.GONE);
						
						/* tablet */
						if(isTablet){
							layout_volume_down.setVisibility(View.GONE);
						}
						
			        	layout_menu.setVisibility(View.VISIBLE);
			        	img_menu_circle.setVisibility(View.VISIBLE);
			        	buttonTestNum = 3;
		        	}else{
		        		curStage = KeyEvent.KEYCODE_VOLUME_DOWN;
						txt_test_content.setText(str_test_content_back);
						layout_volume.setVisibility(View.GONE);
						img_volume_down_circle.setVisibility(View.GONE);
						if(isTablet){
							layout_volume_down.setVisibility(View.GONE);
						}

			        	layout_back.setVisibility(View.VISIBLE);
			        	img_back_circle.setVisibility(View.VISIBLE);
			        	buttonTestNum = 4;
		        	}
					timer.start();
					
				}else if(buttonTestNum == 3){
					// After a menu timeout curStage is MENU, which is exactly the state in which a
					// back press finishes the test.
					curStage = KeyEvent.KEYCODE_MENU;
					txt_test_content.setText(str_test_content_back);
					layout_menu.setVisibility(View.GONE);
					img_menu_circle.setVisibility(View.GONE);

		        	layout_back.setVisibility(View.VISIBLE);
		        	img_back_circle.setVisibility(View.VISIBLE);
		        	buttonTestNum = 4;
					timer.start();
				}else if(buttonTestNum == 4){
					
					/* button test fail process */
					goToTestResult(MenuEntry.SD_TEST_BUTTON_FAIL);
				}
			}
		});
	}

	/**
	 * Binds only the views both layouts contain; it must run before setMultiLang, which sets their
	 * text.
	 */
	private void setLayout(View v) {

		txt_test_title = (TextView) v.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) v.findViewById(R.id.txt_test_content);
		txt_time = (TextView) v.findViewById(R.id.txt_time);
		txt_time_count = (TextView) v.findViewById(R.id.txt_time_count);
		
		layout_volume = (RelativeLayout) v.findViewById(R.id.layout_volume);
		layout_menu = (RelativeLayout) v.findViewById(R.id.layout_menu);
		layout_back = (RelativeLayout) v.findViewById(R.id.layout_back);
		
		txt_volume = (TextView) v.findViewById(R.id.txt_volume);
		txt_menu = (TextView) v.findViewById(R.id.txt_menu);
		txt_back = (TextView) v.findViewById(R.id.txt_back);

		layout_volume_up_circle = (LinearLayout) v.findViewById(R.id.layout_volume_up_circle);
		img_volume_up_circle = (ImageView) v.findViewById(R.id.img_volume_up_circle);
		img_volume_down_circle = (ImageView) v.findViewById(R.id.img_volume_down_circle);
		img_menu_circle = (ImageView) v.findViewById(R.id.img_menu_circle);
		img_back_circle = (ImageView) v.findViewById(R.id.img_back_circle);
		
	}
	
	@Override
	public void onDestroyView() {
		
		// Resets the step counters so a recreated view starts again at step 1; the result map and
		// the timer are rebuilt in setInit.
		buttonTestNum = 1;
		buttonTestCheck = 0;
		curStage = 0;
		super.onDestroyView();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key press only lights the matching circle with img_turnon, whether or not that key is
		// the current step. The method returns true for every key code, including back.
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_UP:
			img_volume_up_circle.setImageResource(R.drawable.img_turnon);
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			img_volume_down_circle.setImageResource(R.drawable.img_turnon);
			break;

		case KeyEvent.KEYCODE_MENU:
			img_menu_circle.setImageResource(R.drawable.img_turnon);
			break;

		case KeyEvent.KEYCODE_BACK:
			img_back_circle.setImageResource(R.drawable.img_turnon);

		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_UP:

			// Volume up counts only as the very first step; pressing it later changes nothing but
			// the press highlight.
			if (curStage == 0) {
				curStage = KeyEvent.KEYCODE_VOLUME_UP;
				// The entry goes from false to true, and img_turnoff clears the highlight left by
				// onKeyDown.
				result.remove(activity.getResources().getString(R.string.key_volume_up));
				result.put(activity.getResources().getString(R.string.key_volume_up), true);

				img_volume_up_circle.setImageResource(R.drawable.img_turnoff);
				txt_test_content.setText(str_test_content_down);
				txt_volume.setText(str_volume_down);
				
				/* tablet */
				layout_volume_up_circle.setVisibility(View.GONE);
				if(isTablet){
					txt_volume_down.setText(str_volume_down);
					layout_volume_down.setVisibility(View.VISIBLE);
					img_volume_down_circle.setVisibility(View.VISIBLE);
					layout_volume.setVisibility(View.GONE);
				}else{
					img_volume_down_circle.setVisibility(View.VISIBLE);
				}
				/* tablet */
				
				timer.cancel();
				timer.start();
				buttonTestNum = 2;
				buttonTestCheck++;
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:

			// Accepted right after step 1, whether volume up was pressed or timed out.
			if (curStage == KeyEvent.KEYCODE_VOLUME_UP) {

				curStage = KeyEvent.KEYCODE_VOLUME_DOWN;
				result.remove(activity.getResources().getString(R.string.key_volume_down));
				result.put(activity.getResources().getString(R.string.key_volume_down), true);

				img_volume_down_circle.setImageResource(R.drawable.img_turnoff);
				
				// With a menu key the menu row comes next; otherwise the back row is shown and
				// buttonTestNum skips to 4.
				if(isMenuBtn){
					txt_test_content.setText(str_test_content_menu);
					layout_volume.setVisibility(View.GONE);
					img_volume_down_circle.setVisibility(View.GONE);
					
					/* tablet */
					if(isTablet){
						layout_volume_down.setVisibility(View.GONE);
					}
					/* tablet */
					
		        	layout_menu.setVisibility(View.VISIBLE);
		        	img_menu_circle.setVisibility(View.VISIBLE);
		        	timer.cancel();
					timer.start();
		        	buttonTestNum = 3;
		        	buttonTestCheck++;
				}else{
					txt_test_content.setText(str_test_content_back);
					layout_volume.setVisibility(View.GONE);
					img_volume_down_circle.setVisibility(View.GONE);
					if(isTablet){
						layout_volume_down.setVisibility(View.GONE);
					}

		        	layout_back.setVisibility(View.VISIBLE);
		        	img_back_circle.setVisibility(View.VISIBLE);
		        	timer.cancel();
					timer.start();
		        	buttonTestNum = 4;
		        	buttonTestCheck++;
				}
			}
			break;

		case KeyEvent.KEYCODE_MENU:

			// Menu is accepted only once the volume-down step has finished, by a press or a
			// timeout.
			if (curStage == KeyEvent.KEYCODE_VOLUME_DOWN) {
				curStage = KeyEvent.KEYCODE_MENU;
				result.remove(activity.getResources().getString(R.string.key_menu));
				result.put(activity.getResources().getString(R.string.key_menu), true);

				img_menu_circle.setImageResource(R.drawable.img_turnoff);
				txt_test_content.setText(str_test_content_back);
				layout_menu.setVisibility(View.GONE);
				img_menu_circle.setVisibility(View.GONE);

				layout_back.setVisibility(View.VISIBLE);
				img_back_circle.setVisibility(View.VISIBLE);
				timer.cancel();
				timer.start();
				buttonTestNum = 4;
				buttonTestCheck++;

			}
			break;

		case KeyEvent.KEYCODE_BACK:

			// Before the test reaches the back step, the back key leaves the test through
			// onBackPressed instead of counting as a step.
			if (isMenuBtn) {
				if (curStage == 0 || curStage == KeyEvent.KEYCODE_VOLUME_UP
						|| curStage == KeyEvent.KEYCODE_VOLUME_DOWN) {
					activity.onBackPressed();
					break;
				} else if (curStage == KeyEvent.KEYCODE_MENU) {
					curStage = KeyEvent.KEYCODE_BACK;
					result.remove(activity.getResources().getString(R.string.key_back));
					result.put(activity.getResources().getString(R.string.key_back), true);

					img_back_circle.setImageResource(R.drawable.img_turnoff);
					buttonTestCheck++;
					
					// Example: volume up pressed (1), volume down timed out (still 1), menu
					// pressed (2), back pressed (3); 3 is not 4, so the fail screen opens with
					// volume down shown as failed.
					if (buttonTestCheck == 4) {
						goToTestResult(MenuEntry.SD_TEST_SUCCESS); // button test pass
					}else{
						goToTestResult(MenuEntry.SD_TEST_BUTTON_FAIL);
					}

					break;
				}
			} else {
				// Without a menu key, back is the step after volume down. If all three keys are
				// pressed in time, buttonTestCheck reaches 3 and the success screen opens.
				if (curStage == 0 || curStage == KeyEvent.KEYCODE_VOLUME_UP) {
					activity.onBackPressed();
					break;
				} else if (curStage == KeyEvent.KEYCODE_VOLUME_DOWN) {
					curStage = KeyEvent.KEYCODE_BACK;
					result.remove(activity.getResources().getString(R.string.key_back));
					result.put(activity.getResources().getString(R.string.key_back), true);

					img_back_circle.setImageResource(R.drawable.img_turnoff);
					
					buttonTestCheck++;
					if (buttonTestCheck == 3) {
						goToTestResult(MenuEntry.SD_TEST_SUCCESS); // button test pass
					}else{
						goToTestResult(MenuEntry.SD_TEST_BUTTON_FAIL);
					}

					break;
				}
			}

		// A back press in any other state, for example after curStage is already BACK, falls
		// through to here and is ignored.
		default:
			break;
		}

		return true;
	}
	
	@Override
	public void onPause() {
		// Stops the countdown while the fragment is paused, so a timeout cannot advance the steps
		// in the background.
		timer.cancel();
		super.onPause();
	}

	@Override
	public void onResume() {

		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		
		// On every resume, including the first showing after onCreateView, the display is reset to
		// "05" and the countdown restarts for the current step; the step itself is kept.
		txt_time_count.setText("05");
        timer.start();
		super.onResume();
	}

	public void setMultiLang() {

		// Loads every label and guide text through lookupTextOrPlaceholder: the title, one guide
		// line per step, and the button names.
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test_title = activity.strings.lookupTextOrPlaceholder("button");
		str_test = "";
		str_test_content_up = activity.strings.lookupTextOrPlaceholder("guide_volume_up");
		str_test_content_down = activity.strings.lookupTextOrPlaceholder("guide_volume_down");
		str_test_content_menu = activity.strings.lookupTextOrPlaceholder("guide_menu");
		str_test_content_back = activity.strings.lookupTextOrPlaceholder("guide_cancel");
		str_time = activity.strings.lookupTextOrPlaceholder("time");

		str_volume_up = activity.strings.lookupTextOrPlaceholder("volume_up_button");
		str_volume_down = activity.strings.lookupTextOrPlaceholder("volume_down_button");
		str_menu = activity.strings.lookupTextOrPlaceholder("menu_button");
		str_back = activity.strings.lookupTextOrPlaceholder("cancel_button");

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

		txt_test_title.setText(str_test_title);
		// The first step's guide text and label are shown at the start; the timer listener and
		// onKeyUp swap them as the steps advance.
		txt_test_content.setText(str_test_content_up);
		txt_time.setText(str_time);

		// On phones txt_volume starts with the volume-up label and is later reused for the
		// volume-down label.
		txt_volume.setText(str_volume_up);
		txt_menu.setText(str_menu);
		txt_back.setText(str_back);

	}
}
