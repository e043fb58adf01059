/*
 * Runs a timed ringtone-volume check. Each resume forces the ringer out of silent or vibrate,
 * loads the default ringtone into a looping player on the ring stream, and starts a 16-second
 * countdown that shows ticks and then opens the confirm screen. The seek bar mirrors the ring
 * stream volume, and dragging it or pressing the hardware volume keys writes the new level
 * straight to that stream. onPause restores the saved ringer mode, cancels the timer and any
 * pending handler work, and releases the player, so setInit has to build them again on the next
 * resume.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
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

public class Fragment_SD_Test_Volume extends CustomFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private View baseView;

	TextView txt_test_count;
	private TextView txt_test_title;
	private TextView txt_test_content;
	private TextView txt_test_duration;
	private TextView txt_test_second;
	private TextView txt_btn_test_end;

	private SeekBar progress_ringtone;
	AudioManager mAudioManager;

	private TickCountdownTimer timer;
	private int menuType = 0;
	private int progressValue;

	private MediaPlayer mAudio = null;

	private Handler mHandler = null;

	// text value
	private String str_sd_title_bar = "", str_test_title = "", str_test = "", str_test_content = "", str_test_duration = "",
			str_test_second = "", str_test_end = "";

	/**
	 * Ringer mode read in setInit before this screen changes it; onPause writes it back.
	 */
	private int currentMode = AudioManager.RINGER_MODE_NORMAL;

	/**
	 * Needs a prepared mAudio, so it is only called after initMediaPlayer returns true; returns 0
	 * when playback was started and 1 when it was already playing.
	 */
	final int PlayPauseAudio() {
		if (!mAudio.isPlaying()) {
			mAudio.start();
			return 0;
		}
		return 1;

	}

	/**
	 * Both the timer and the end button come here; the opened menu gets menuType under the "type"
	 * key.
	 */
	final void goToTestResult(final MenuEntry menu) {
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", menuType);

		activity.fragmentNavigator.openMenu(menu, params);
	}

	/**
	 * Prepares synchronously on the calling thread; on any exception it returns false, and mAudio
	 * may still hold the created player, which onPause releases.
	 */
	final boolean initMediaPlayer() {
		// alert sound & create mediaplayer
		Uri defaultRintoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		try {
			mAudio = new MediaPlayer();
			mAudio.setDataSource(activity.getApplicationContext(), defaultRintoneUri);
			// MediaPlayer needs the stream type set before prepare; routing playback through the
			// ring stream means the seek bar, which sets STREAM_RING, changes what is heard.
			mAudio.setAudioStreamType(AudioManager.STREAM_RING);
			mAudio.setLooping(true);
			mAudio.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private void setInit() {
		menuType = (Integer) getBundle("type", Integer.class);
		// A zero value from the bundle falls back to the volume test code, so the result screen
		// always gets a nonzero type.
		if(menuType == 0) menuType = TestType.VOLUME.getCode();

		// 16000 ms total with a tick every 100 ms; onResume shows "15" in the counter until the
		// first tick arrives.
		timer = new TickCountdownTimer(16000, 100);
		timer.setListener(new TimerListener() {

			@Override
			public void onTimerTic(String ticValue) {
				txt_test_count.setText(ticValue);
			}

			@Override
			public void onTimerFinished() {
				txt_test_count.setText("00");
				goToTestResult(MenuEntry.SD_TEST_CONFIRM);
			}
		});

		mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
		currentMode = mAudioManager.getRingerMode();
		// Silent or vibrate would make the ringtone inaudible, so both are switched to normal; the
		// original mode stays in currentMode for onPause.
		if(currentMode == AudioManager.RINGER_MODE_SILENT || currentMode == AudioManager.RINGER_MODE_VIBRATE){
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}

		final int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		final int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		progress_ringtone.setOnSeekBarChangeListener(this);
		// The range becomes 0..max of the ring stream. Because the listener is already attached,
		// setProgress can fire onProgressChanged, which writes the same level back.
		progress_ringtone.setMax(max);
		progress_ringtone.setProgress(streamVolume);
		progressValue = streamVolume;

		mHandler = new Handler();
		// Playback starts 100 ms later on the main thread. The Runnable then sets the ring stream
		// to the streamVolume captured here, not to the seek bar's current position.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (initMediaPlayer()) {
					PlayPauseAudio();
				}
				mAudioManager.setStreamVolume(AudioManager.STREAM_RING, streamVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
			}
		}, 100);

	}

	private void setLayout(View base) {
		txt_test_count = (TextView) base.findViewById(R.id.txt_test_count);
		progress_ringtone = (SeekBar) base.findViewById(R.id.progress_ringtone);

		txt_test_title = (TextView) base.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) base.findViewById(R.id.txt_test_content);

		txt_test_duration = (TextView) base.findViewById(R.id.txt_test_duration);
		txt_test_second = (TextView) base.findViewById(R.id.txt_test_second);

		txt_btn_test_end = (TextView) base.findViewById(R.id.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_btn_test_end:
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
			break;
		default:
			break;

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_volume, null);
		setLayout(baseView);
		setMultiLang();

		return baseView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is not consumed here.
			return false;
		// volume up
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Steps the bar by one; ProgressBar clamps setProgress to 0..max, so pressing past
			// either end leaves the value unchanged, and onProgressChanged applies any change to
			// the stream.
			progressValue = progress_ringtone.getProgress() + 1;
			progress_ringtone.setProgress(progressValue);
			return true;
		// volume down
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			progressValue = progress_ringtone.getProgress() - 1;
			progress_ringtone.setProgress(progressValue);
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		mAudioManager.setRingerMode(currentMode); // 기존모드로 되돌림
		timer.cancel();
		if (mHandler != null) {
			// A null token removes every pending callback, so a delayed start that has not run yet
			// never creates a player after the pause.
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mAudio != null) {
			mAudio.release();
			mAudio = null;
		}
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.progress_ringtone:
			// Every change, whether from the user, a key press or code, sets the ring volume;
			// FLAG_ALLOW_RINGER_MODES lets the system include ringer modes, such as vibrate or
			// silent, when the level is lowered.
			mAudioManager.setStreamVolume(AudioManager.STREAM_RING, progress, AudioManager.FLAG_ALLOW_RINGER_MODES);
			break;
		}
	}

	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

		// Runs on every resume and creates a new timer, handler and player each time, because
		// onPause tore down the previous ones.
		setInit();
		txt_test_count.setText("15");
		// Cancel before start so a timer is never started twice.
		timer.cancel();
		timer.start();

		super.onResume();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	// multi lang
	public void setMultiLang() {

		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test_title = activity.strings.lookupTextOrPlaceholder("volume");
		str_test = "";
		str_test_content = activity.strings.lookupTextOrPlaceholder("confirm_volume");
		str_test_duration = activity.strings.lookupTextOrPlaceholder("time");
		str_test_second = activity.strings.lookupTextOrPlaceholder("second");
		str_test_end = activity.strings.lookupTextOrPlaceholder("end_test");
		
		SpannableStringBuilder builder = new SpannableStringBuilder(str_test);
		builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder = new SpannableStringBuilder(str_test_title);
		builder.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		txt_test_title.setText(str_test_title);
		txt_test_content.setText(str_test_content);
		txt_test_duration.setText(str_test_duration);
		txt_test_second.setText(str_test_second);
		txt_btn_test_end.setText(str_test_end);
	}

}
