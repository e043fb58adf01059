/*
 * Runs the speaker test screen: it shows localized test text, counts down while an audio loop
 * thread runs, and then moves to the test confirmation menu. onCreateView binds the views, then
 * starts the timer and thread, then fills in the text. The timer callbacks write into
 * txt_test_count, so the views must be bound before the timer starts. onDestroyView stops both the
 * thread and the timer. Two helpers switch the device's factory loopback on and off through
 * AudioManager parameters.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.Context;
import android.media.AudioManager;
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

public class Fragment_SD_Test_Speaker extends CustomFragment {

	private View baseView = null;

	/**
	 * Test type code that is passed on to the result screen; it is read from the bundle in
	 * setInit.
	 */
	private int menuType = 0;

	private String str_sd_title_bar = "";
	private String str_time = "";
	private String str_test_title = "";
	private String str_test = "";
	private String str_test_content = "";
	private String str_test_duration = "";
	private String str_test_second = "";

	private TextView txt_test_title, txt_test_content, txt_test_duration, txt_test_second;
	/**
	 * Receives each tick value from the timer and is set to "00" when the countdown ends.
	 */
	TextView txt_test_count;

	private TickCountdownTimer timer;

	AudioLoopThread audioLoopThread;

	private AudioManager mAudioMgr = null;
	/**
	 * Cleared to false whenever the loopback is switched off.
	 */
	boolean doLoopback = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters below: setInit starts the timer, whose listener uses txt_test_count, so
		// setLayout has to bind that view first.
		baseView = inflater.inflate(R.layout.fragment_sd_test_speaker, null);

		setLayout(baseView);
		setInit();
		setMultiLang();

		return baseView;
	}

	// Builds one "key=value;" audio parameter entry
	private String KeyValue(String key, String value) {
		// For example, KeyValue("factory_test_type", "pcm") gives "factory_test_type=pcm;", so
		// several results can be joined into one parameter string.
		return String.format("%s=%s;", key, value);
	}

	private void MicDeviceLoopBackOFF()
	{
		mAudioMgr.setParameters("factory_test_loopback=off;");
		doLoopback = false;
	}

	private void MicDeviceLoopBackON()
	{
		String[] mics = new String[]{
				"mic_rcv", "mic_spk", "mic3_spk", "mic_ear",
				"mic2_spk", "ear_ear", "dualmic_rcv",
		};


		String[] path = new String[]{"packet", "pcm", "realtime", "codec"};

		// Index 4 selects "mic2_spk" and index 1 selects "pcm", so the parameter string becomes
		// "factory_test_loopback=on;factory_test_path=mic2_spk;factory_test_type=pcm;".
		int micpath=4;
		int testtype = 1;

		String rParam = KeyValue("factory_test_loopback", "on");
		rParam += KeyValue("factory_test_path", mics[micpath]);
		rParam += KeyValue("factory_test_type", path[testtype]);

		// The microphone is muted before the loopback parameters are applied.
		mAudioMgr.setMicrophoneMute(true);
		Logger.logDebug("Recording param : " + rParam);
		mAudioMgr.setParameters(rParam);

	}

	//테스트 결과 화면으로 전환
	final void goToTestResult(MenuEntry menu) {
		// The map carries only "type", so the next menu knows which test it is confirming.
		HashMap<String, Object> bundle = new LinkedHashMap<String, Object>();
		bundle.put("type", menuType);
		activity.fragmentNavigator.openMenu(menu, bundle);
	}

	//초기값 설정
	private void setInit() {
		menuType = (Integer) getBundle("type", Integer.class);
		// A missing or zero type falls back to the call-with-speaker test code.
		if(menuType == 0) menuType = TestType.CALL_WITH_SPEAKER.getCode();
		mAudioMgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The first argument is 11 * 1000 = 11000 and the tick interval is 100.
		timer = new TickCountdownTimer(11 * 1000, 100);
		timer.setListener(new TimerListener() {
			@Override
			public void onTimerTic(String msecond) {
				txt_test_count.setText(msecond);
			}
			@Override
			public void onTimerFinished() {
				txt_test_count.setText("00");
				// The loop thread is stopped before navigating away, so audio does not keep
				// running on the result screen.
				audioLoopThread.requestStop();
				goToTestResult(MenuEntry.SD_TEST_CONFIRM);
			}
		});
		timer.start();

		audioLoopThread = new AudioLoopThread();
		audioLoopThread.start();
	}

	//레이아웃 설정
	private void setLayout(View view) {
		txt_test_title = (TextView) view.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) view.findViewById(R.id.txt_test_content);
		txt_test_duration = (TextView) view.findViewById(R.id.txt_test_duration);
		txt_test_count = (TextView) view.findViewById(R.id.txt_test_count);
		txt_test_second = (TextView) view.findViewById(R.id.txt_test_second);
	}

	//다국어 설정
	public void setMultiLang() {
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		// Builds a title in the form "microphone text (call speakers text)".
		str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("call_speakers") + ")";
		str_test = "";
		str_test_content = activity.strings.lookupTextOrPlaceholder("guide_bottom");
		str_test_duration = activity.strings.lookupTextOrPlaceholder("time");
		str_test_second = activity.strings.lookupTextOrPlaceholder("second");

		SpannableStringBuilder ssb = new SpannableStringBuilder(str_test);
		ssb.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder ssb2 = new SpannableStringBuilder(str_test_title);
		ssb2.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		txt_test_title.setText(str_test_title);
		txt_test_content.setText(str_test_content);
		txt_test_duration.setText(str_test_duration);
		txt_test_second.setText(str_test_second);
	}

	@Override
	public void onDestroyView() {
		// The thread and the timer are stopped before the view is torn down, so a late finish
		// callback cannot write to views that are gone or trigger navigation.
		audioLoopThread.requestStop();
		timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}
}
