/*
 * Runs the normal-call microphone test as a timed screen: while visible it plays audio on a loop
 * thread and counts down, then moves to the confirm screen. onCreateView binds the views, reads
 * the test type, builds the timer and fills the localized labels. onResume starts the audio and
 * the timer together, and onPause stops both. Navigation to SD_TEST_CONFIRM follows either the
 * 11-second timer finishing or a tap on the end button, and it carries the test type along.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.AudioLoopThread;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.TickCountdownTimer;
import vitamins.samsung.activity.util.TimerListener;

public class Fragment_SD_Test_Call extends CustomFragment implements View
		.OnClickListener {
	
	private View baseView;
	/**
	 * Replaced in onResume whenever the stored instance is not alive; onPause asks whichever
	 * instance is stored here to stop.
	 */
	private AudioLoopThread audio;
	/**
	 * Test type code from the "type" argument; 0 means none was given, and setInit turns it into
	 * NORMAL_CALL's code.
	 */
	private int menuType = 0;
	
	private String str_sd_title_bar = "";
	private String str_test_title = "";
	private String str_test = "";
	private String str_test_content = "";
	private String str_test_duration = "";
	private String str_test_second = "";
	private String str_test_end = "";
	
	private TextView txt_test_title;
	private TextView txt_test_content;
	private TextView txt_test_duration;
	TextView txt_test_count;
	private TextView txt_test_second;
	private TickCountdownTimer timer;
	private TextView txt_btn_test_end;
	
	/**
	 * Passes menuType under the same "type" key that setInit reads. Both the end button and the
	 * timer's finish callback come through here.
	 */
	final void goToTestResult(MenuEntry menuEntry) {
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", menuType);
		activity.fragmentNavigator.openMenu(menuEntry, params);
	}
	
	private void setInit() {
		menuType = (Integer) getBundle("type", Integer.class);
		if (menuType == 0) {
			menuType = TestType.NORMAL_CALL.getCode();
		}
		
		// Runs 11000 ms in total with a tick every 100 ms, and each tick message is copied into
		// the count label. The timer is only built here and is started in onResume.
		timer = new TickCountdownTimer(11000, 100);
		timer.setListener(new TimerListener() {
			@Override
			public void onTimerFinished() {
				txt_test_count.setText("00");
				goToTestResult(MenuEntry.SD_TEST_CONFIRM);
			}
			
			@Override
			public void onTimerTic(String msg) {
				txt_test_count.setText(msg);
			}
		});
		// Created but not started, so the first onResume finds it not alive and starts a fresh
		// instance instead.
		audio = new AudioLoopThread();
	}
	
	private void setLayout(View _baseview) {
		txt_test_title = (TextView) _baseview.findViewById(R.id
				.txt_test_title);
		txt_test_content = (TextView) _baseview.findViewById(R.id
				.txt_test_content);
		txt_test_duration = (TextView) _baseview.findViewById(R.id
				.txt_test_duration);
		txt_test_count = (TextView) _baseview.findViewById(R.id.txt_test_count);
		txt_test_second = (TextView) _baseview.findViewById(R.id
				.txt_test_second);
		txt_btn_test_end = (TextView) _baseview.findViewById(R.id
				.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txt_btn_test_end:
				goToTestResult(MenuEntry.SD_TEST_CONFIRM);
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_call, null);
		// setLayout comes first because setMultiLang and the timer callbacks write to the
		// TextViews it binds.
		setLayout(baseView);
		setInit();
		setMultiLang();
		return baseView;
	}
	
	@Override
	public void onPause() {
		// A failure while stopping is printed and swallowed, so super.onPause still runs.
		try {
			audio.requestStop();
			timer.cancel();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		txt_test_count.setText("10");
		
		try {
			// Audio and timer start only when no audio thread is alive. If the last one is still
			// running after a quick pause and resume, neither restarts, and the label stays at
			// "10".
			if (!audio.isAlive()) {
				audio = new AudioLoopThread();
				audio.start();
				this.timer.start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onResume();
	}
	
	public void setMultiLang() {
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		// Composed as "<microphone> (<normal_call>)", the same title the confirm screen builds for
		// NORMAL_CALL.
		str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder
				("normal_call") + ")";
		str_test = "";
		str_test_duration = activity.strings.lookupTextOrPlaceholder("time");
		str_test_second = activity.strings.lookupTextOrPlaceholder("second");
		str_test_end = activity.strings.lookupTextOrPlaceholder("end_test");
		
		SpannableStringBuilder ssb_test = new SpannableStringBuilder(str_test);
		ssb_test.setSpan(new TextAppearanceSpan(getActivity(), R.style
				.text_33_25_normal), 0, str_test.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_test.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spanned
				.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder ssb_title = new SpannableStringBuilder(str_test_title);
		ssb_title.setSpan(new TextAppearanceSpan(getActivity(), R.style
						.text_33_20_bold), 0, str_test_title.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		txt_test_title.setText(ssb_title);
		txt_test_duration.setText(str_test_duration);
		txt_test_second.setText(str_test_second);
		txt_btn_test_end.setText(str_test_end);
	}
	
}
