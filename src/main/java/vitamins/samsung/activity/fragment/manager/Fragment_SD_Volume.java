/*
 * Shows the device's six audio stream volumes (ring, notification, media, alarm, voice call,
 * system) as seek bars with current and maximum labels, plus three ringer-mode buttons.
 * onCreateView inflates the layout, binds views in setLayout and fills labels in setMultiLang.
 * Each onResume gets the AudioManager and runs setInit, which reflects the current ringer mode and
 * re-reads every stream. Dragging a bar writes that stream's volume and reads it back, while
 * touching a bar plays a looping preview sound that onStopTrackingTouch or onPause releases. Click
 * and seek handlers use audioManager, so they depend on onResume having run first.
 */
package vitamins.samsung.activity.fragment.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.dialog.WebPopupDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;

public class Fragment_SD_Volume extends CustomFragment implements
		OnClickListener, OnSeekBarChangeListener {

	private View baseView;
	private AudioManager audioManager;
	private LinearLayout linear_status_title;
	private ImageView btn_volume_mute;
	private ImageView btn_volume_vibrate;
	private ImageView btn_volume_sound;
	private TextView txt_volume_mute;
	private TextView txt_volume_vibrate;
	private TextView txt_volume_sound;
	private TextView txt_ringtone;
	private TextView txt_ringtone_max;
	private SeekBar progress_ringtone;
	private TextView txt_notification;
	private TextView txt_notification_max;
	private SeekBar progress_notification;
	private TextView txt_media;
	private TextView txt_media_max;
	private SeekBar progress_media;
	private TextView txt_alram;
	private TextView txt_alram_max;
	private SeekBar progress_alram;
	private TextView txt_call;
	private TextView txt_call_max;
	private SeekBar progress_call;
	private TextView txt_system;
	private TextView txt_system_max;
	private SeekBar progress_system;
	private TextView txt_ringtone_value;
	private TextView txt_notification_value;
	private TextView txt_media_value;
	private TextView txt_alram_value;
	private TextView txt_call_value;
	private TextView txt_system_value;
	private TextView txt_btn_setting;
	private TextView txt_status_title;

	/**
	 * Label texts filled by setMultiLang; each stays an empty string until onCreateView has called
	 * it.
	 */
	private String str_status_title = "";
	private String str_btn_setting = "";
	private String str_volume_mute = "";
	private String str_volume_vibrate = "";
	private String str_volume_sound = "";
	private String str_ringtone = "";
	private String str_notification = "";
	private String str_media = "";
	private String str_alram = "";
	private String str_call = "";
	private String str_system = "";

	/**
	 * Title and message for the info popup, passed unchanged to WebPopupDialog when the title row
	 * is clicked.
	 */
	private String str_dialog_title = "";
	private String str_dialog_message = "";
	
	
	
	/**
	 * True while no info popup is open; cleared when one is shown and set again by that dialog's
	 * dismiss listener, so repeated taps cannot stack popups.
	 */
	boolean pop_check = true;

	/**
	 * Preview player, non-null only between onStartTrackingTouch and onStopTrackingTouch or
	 * onPause, which release it and set it back to null.
	 */
	private MediaPlayer mAudio = null;

	/**
	 * Holds an R.id value as a marker of the last ringer mode this fragment applied, not a view id
	 * lookup; isSameMode compares against it.
	 */
	private int ringtoneState = R.id.RINGTONE_NORMAL; 

	/**
	 * Returns whether the clicked ringer mode button matches the current ringer state.
	 */
	private boolean isSameMode(View view) {
		// Only the three mode-button ids are matched; any other id falls through to false.
		// Example: with ringtoneState RINGTONE_VIBRATION, clicking btn_volume_vibrate returns true
		// and onClick exits without touching anything.
		switch (view.getId()) {
		case R.id.btn_volume_mute:
			if (ringtoneState == R.id.RINGTONE_MUTE)
				return true;
			break;
		case R.id.btn_volume_vibrate:
			if (ringtoneState == R.id.RINGTONE_VIBRATION)
				return true;
			break;
		case R.id.btn_volume_sound:
			if (ringtoneState == R.id.RINGTONE_NORMAL)
				return true;
			break;
		}
		return false;
	}

	/**
	 * RingerMode Mute
	 */
	private void performMuteClick() {
		// The state marker is set first so isSameMode sees the new mode on the next click.
		ringtoneState = R.id.RINGTONE_MUTE;
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Media, alarm and call volumes are read back from AudioManager; the ring, notification
		// and system bars below are only shown as zero, and no stream volume is written for them.
		setMediaVolume();
		setAlramVolume();
		setCallVolume();
		
		// Programmatic setProgress still fires onProgressChanged, but with fromUser false, so no
		// volume is written back.
		progress_ringtone.setProgress(0);
		txt_ringtone_value.setText("0");
		
		progress_notification.setProgress(0);
		txt_notification_value.setText("0");

		progress_system.setProgress(0);
		txt_system_value.setText("0");
	}

	/**
	 * RingerMode Sound
	 */
	private void performSoundClick() {
		ringtoneState = R.id.RINGTONE_NORMAL;
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Unlike mute and vibrate, normal mode reads all six streams from AudioManager instead of
		// showing zeros.
		setMediaVolume();
		setAlramVolume();
		setCallVolume();
		setRingVolume();
		setNotiVolume();
		setSysVolume();
	}

	/**
	 * RingerMode Vibrate
	 */
	private void performVibrateClick() {
		ringtoneState = R.id.RINGTONE_VIBRATION;
		audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// Same display pattern as mute: three streams re-read, ring, notification and system shown
		// as zero.
		setMediaVolume();
		setAlramVolume();
		setCallVolume();

		progress_ringtone.setProgress(0);
		txt_ringtone_value.setText("0");
		
		progress_notification.setProgress(0);
		txt_notification_value.setText("0");
		progress_system.setProgress(0);
		txt_system_value.setText("0");
	}

	private void setAlramVolume() {
		int alramMaxvolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		int alramCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);

		// setMax comes before setProgress because a SeekBar clamps progress to its current max.
		// Example: max 7 and current 5 give a bar at 5 of 7 and labels "7" and "5".
		progress_alram.setMax(alramMaxvolume);
		progress_alram.setProgress(alramCurrentVolume);
		
		txt_alram_max.setText(String.valueOf(alramMaxvolume));
		txt_alram_value.setText(String.valueOf(alramCurrentVolume));
	}

	/**
	 * SET CALL VOLUME
	 */
	private void setCallVolume() {
		int callMaxvolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		int callCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

		progress_call.setMax(callMaxvolume);
		progress_call.setProgress(callCurrentVolume);
		
		txt_call_max.setText(String.valueOf(callMaxvolume));
		txt_call_value.setText(String.valueOf(callCurrentVolume));
	}

	private void setInit() {

		// Assigned here, before setTogglBtn, because that method reads getRingerMode from it.
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		setTogglBtn();
		// These run after setTogglBtn, so in silent or vibrate mode the ring, notification and
		// system bars end up showing the volumes AudioManager reports, replacing the zeros that
		// performMuteClick or performVibrateClick wrote.
		setRingVolume();
		setNotiVolume();
		setMediaVolume();
		setAlramVolume();
		setCallVolume();
		setSysVolume();

	}

	private void setLayout(View view) {

		// Registers this fragment as the one click listener for the title row, the three mode
		// buttons and the settings text; onClick tells them apart by view id.
		linear_status_title = (LinearLayout) view
				.findViewById(R.id.linear_status_title);
		linear_status_title.setOnClickListener(this);
		txt_status_title = (TextView) view.findViewById(R.id.txt_status_title);

		btn_volume_mute = (ImageView) view.findViewById(R.id.btn_volume_mute);
		btn_volume_mute.setOnClickListener(this);
		btn_volume_vibrate = (ImageView) view
				.findViewById(R.id.btn_volume_vibrate);
		btn_volume_vibrate.setOnClickListener(this);
		btn_volume_sound = (ImageView) view
				.findViewById(R.id.btn_volume_sound);
		btn_volume_sound.setOnClickListener(this);
		txt_volume_mute = (TextView) view.findViewById(R.id.txt_volume_mute);
		txt_volume_vibrate = (TextView) view
				.findViewById(R.id.txt_volume_vibrate);
		txt_volume_sound = (TextView) view.findViewById(R.id.txt_volume_sound);

		txt_ringtone = (TextView) view.findViewById(R.id.txt_ringtone);
		txt_ringtone_value = (TextView) view.findViewById(R.id.txt_ringtone_value);
		txt_ringtone_max = (TextView) view.findViewById(R.id.txt_ringtone_max);
		// All six bars share this fragment as their seek listener; the callbacks tell them apart
		// by comparing the SeekBar reference to these fields.
		progress_ringtone = (SeekBar) view.findViewById(R.id.progress_ringtone);
		progress_ringtone.setOnSeekBarChangeListener(this);
		txt_notification = (TextView) view.findViewById(R.id.txt_notification);
		txt_notification_value = (TextView) view.findViewById(R.id.txt_notification_value);
		txt_notification_max = (TextView) view.findViewById(R.id.txt_notification_max);
		progress_notification = (SeekBar) view
				.findViewById(R.id.progress_notification);
		progress_notification.setOnSeekBarChangeListener(this);
		txt_media = (TextView) view.findViewById(R.id.txt_media);
		txt_media_value = (TextView) view.findViewById(R.id.txt_media_value);
		txt_media_max = (TextView) view.findViewById(R.id.txt_media_max);
		progress_media = (SeekBar) view.findViewById(R.id.progress_media);
		progress_media.setOnSeekBarChangeListener(this);
		txt_alram = (TextView) view.findViewById(R.id.txt_alram);
		txt_alram_value = (TextView) view.findViewById(R.id.txt_alram_value);
		txt_alram_max = (TextView) view.findViewById(R.id.txt_alram_max);
		progress_alram = (SeekBar) view.findViewById(R.id.progress_alram);
		progress_alram.setOnSeekBarChangeListener(this);
		txt_call = (TextView) view.findViewById(R.id.txt_call);
		txt_call_value = (TextView) view.findViewById(R.id.txt_call_value);
		txt_call_max = (TextView) view.findViewById(R.id.txt_call_max);
		progress_call = (SeekBar) view.findViewById(R.id.progress_call);
		progress_call.setOnSeekBarChangeListener(this);
		txt_system = (TextView) view.findViewById(R.id.txt_system);
		txt_system_value = (TextView) view.findViewById(R.id.txt_system_value);
		txt_system_max = (TextView) view.findViewById(R.id.txt_system_max);
		progress_system = (SeekBar) view.findViewById(R.id.progress_system);
		progress_system.setOnSeekBarChangeListener(this);
		txt_btn_setting = (TextView) view.findViewById(R.id.txt_btn_setting);
		txt_btn_setting.setOnClickListener(this);
	}

	/**
	 * Plays the default sound of the given ringtone type, looping, on the given stream.
	 */
	private void setMediaPlayer(int ringtoneType, int streamType) {

		// If no default URI exists, alert is null and alert.getPath throws; the catch below
		// absorbs it and no sound plays.
		Uri alert = RingtoneManager.getDefaultUri(ringtoneType);
		try {
			Logger.logDebug("<l> getPath <l>: " + alert.getPath());
			mAudio = new MediaPlayer();
			// prepare is synchronous, so the player is ready to start when it returns; looping
			// keeps the preview sounding until the touch ends.
			mAudio.setDataSource(activity.getApplicationContext(), alert);
			mAudio.setAudioStreamType(streamType);
			mAudio.setLooping(true);
			mAudio.prepare();
			if (!mAudio.isPlaying()) {
				mAudio.start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setMediaVolume() {
		int mediaMaxvolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int mediaCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		progress_media.setMax(mediaMaxvolume);
		progress_media.setProgress(mediaCurrentVolume);
		
		txt_media_max.setText(String.valueOf(mediaMaxvolume));
		txt_media_value.setText(String.valueOf(mediaCurrentVolume));
	}

	private void setNotiVolume() {
		int notiMaxvolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
		int notiCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

		progress_notification.setMax(notiMaxvolume);
		progress_notification.setProgress(notiCurrentVolume);
		
		txt_notification_max.setText(String.valueOf(notiMaxvolume));
		txt_notification_value.setText(String.valueOf(notiCurrentVolume));
	}

	private void setRingVolume() {
		int ringMaxvolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
		int ringCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_RING);

		progress_ringtone.setMax(ringMaxvolume);
		progress_ringtone.setProgress(ringCurrentVolume);
		
		txt_ringtone_max.setText(String.valueOf(ringMaxvolume));
		txt_ringtone_value.setText(String.valueOf(ringCurrentVolume));
	}

	private void setSeekEnabled(boolean liner_state) {

		// Only ring, notification and system bars are toggled; media, alarm and call bars stay
		// enabled in every ringer mode.
		if (liner_state) {
			progress_ringtone.setEnabled(true);
			progress_notification.setEnabled(true);

			progress_system.setEnabled(true);
		} else {
			progress_ringtone.setEnabled(false);
			progress_notification.setEnabled(false);
			progress_system.setEnabled(false);
		}
	}

	private void setSysVolume() {
		int sysMaxvolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
		int sysCurrentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_SYSTEM);

		progress_system.setMax(sysMaxvolume);
		progress_system.setProgress(sysCurrentVolume);
		
		txt_system_max.setText(String.valueOf(sysMaxvolume));
		txt_system_value.setText(String.valueOf(sysCurrentVolume));
	}

	/**
	 * INITIATE RINGER MODE BUTTONS
	 */
	private void setTogglBtn() {
		// All three buttons are reset to off before the one matching the ringer mode is
		// highlighted; a ringer mode other than these three leaves all of them off.
		btn_volume_mute.setImageResource(R.drawable.volume_mute_off);
		btn_volume_vibrate.setImageResource(R.drawable.volume_vibrate_off);
		btn_volume_sound.setImageResource(R.drawable.volume_sound_off);
		
		txt_volume_mute.setTextColor(getActivity().getResources().getColor(R.color.volume));
		txt_volume_vibrate.setTextColor(getActivity().getResources().getColor(R.color.volume));
		txt_volume_sound.setTextColor(getActivity().getResources().getColor(R.color.volume));

		// The perform call re-applies the mode the device already has and sets ringtoneState to
		// match, so a later click on the same button is ignored by isSameMode.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			txt_volume_sound.setTextColor(getActivity().getResources().getColor(R.color.bg_green_large_off));
			btn_volume_sound.setImageResource(R.drawable.volume_sound_on);

			performSoundClick();
			setSeekEnabled(true);

		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			txt_volume_vibrate.setTextColor(getActivity().getResources().getColor(R.color.bg_green_large_off));
			btn_volume_vibrate.setImageResource(R.drawable.volume_vibrate_on);
			
			performVibrateClick();

			setSeekEnabled(false);

		} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
			txt_volume_mute.setTextColor(getActivity().getResources().getColor(R.color.bg_green_large_off));
			btn_volume_mute.setImageResource(R.drawable.volume_mute_on);

			performMuteClick();
			setSeekEnabled(false);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.txt_btn_setting:

			// Logs and reports the tap before opening the system sound settings screen.
			globalValue.insertLog(MenuEntry.SD_VOLUME_SETTING, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.SD_VOLUME_SETTING, null, "", "");
			Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
			startActivity(intent);
			break;
		case R.id.linear_status_title:
			// Ignores the tap while a popup from an earlier tap is still open.
			if(pop_check)
			{

				globalValue.insertLog(MenuEntry.SD_VOLUME_INFO, null, "");
				globalValue.sendAnalyticsEvent(MenuEntry.SD_VOLUME_INFO, null, "", "");
				pop_check = false;
				
				final WebPopupDialog dlg = new WebPopupDialog(getActivity(), str_dialog_title, str_dialog_message, "", "", false, false);
				dlg.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						pop_check = true;
					}
				});
				dlg.show();
			}
			break;
		default:
			// Remaining clicks come from the three mode buttons; clicking the already active mode
			// returns early, so no ringer mode is set again and no vibration fires.
			if (isSameMode(v)) {
				return;
			}
			// Resets all three buttons to off, then the inner switch highlights only the one
			// clicked.
			btn_volume_mute.setImageResource(R.drawable.volume_mute_off);
			btn_volume_vibrate.setImageResource(R.drawable.volume_vibrate_off);
			btn_volume_sound.setImageResource(R.drawable.volume_sound_off);
			
			txt_volume_mute.setTextColor(getActivity().getResources().getColor(R.color.volume));
			txt_volume_vibrate.setTextColor(getActivity().getResources().getColor(R.color.volume));
			txt_volume_sound.setTextColor(getActivity().getResources().getColor(R.color.volume));

			switch (v.getId()) {
			case R.id.btn_volume_mute:
				txt_volume_mute.setTextColor(getActivity().getResources().getColor(R.color.bg_green_large_off));
				btn_volume_mute.setImageResource(R.drawable.volume_mute_on);

				performMuteClick();
				setSeekEnabled(false);
				break;
			case R.id.btn_volume_vibrate:
				
				// Vibrates for 800 ms as feedback when switching to vibrate mode.
				Vibrator v_service = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
				v_service.vibrate(800);
				
				txt_volume_vibrate.setTextColor(getActivity().getResources().getColor(R.color.bg_green_large_off));
				btn_volume_vibrate.setImageResource(R.drawable.volume_vibrate_on);

				performVibrateClick();
				setSeekEnabled(false);
				break;
			case R.id.btn_volume_sound:
				txt_volume_sound.setTextColor(getActivity().getResources().getColor(R.color.bg_green_large_off));
				btn_volume_sound.setImageResource(R.drawable.volume_sound_on);

				performSoundClick();
				setSeekEnabled(true);
				break;
			}
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baseView = inflater.inflate(R.layout.fragment_sd_volume, null);

		setLayout(baseView);
		// Must follow setLayout, since it writes into the TextViews that setLayout looked up.
		setMultiLang();

		return baseView;
	}

	@Override
	public void onPause() {

		// Releases any preview still playing so sound stops when the fragment leaves the
		// foreground, such as when a drag is interrupted.
		if (mAudio != null) {
			mAudio.release();
			mAudio = null;
		}
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Programmatic setProgress calls from the set*Volume and perform*Click methods also arrive
		// here; only user drags write a volume, which keeps those refreshes from writing back.
		if (fromUser) {
			if (seekBar == progress_ringtone) {
				// After each write the stream is read back, so the bar and label show the value
				// AudioManager actually applied.
				audioManager.setStreamVolume(AudioManager.STREAM_RING, progress,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				setRingVolume();

			} else if (seekBar == progress_notification) {
				audioManager.setStreamVolume(
						AudioManager.STREAM_NOTIFICATION, progress,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

				setNotiVolume();
			} else if (seekBar == progress_media) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				setMediaVolume();
			} else if (seekBar == progress_alram) {
				audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				setAlramVolume();
			} else if (seekBar == progress_call) {
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				setCallVolume();
			} else if (seekBar == progress_system) {
				audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

				setSysVolume();

				// The system bar has no preview player, so a click effect gives audible feedback
				// instead.
				seekBar.playSoundEffect(SoundEffectConstants.CLICK);

			}

		}

	}

	@Override
	public void onResume() {

		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

		// Runs on every resume, so changes made elsewhere, such as in the system sound settings,
		// show up when the user returns.
		setInit();
		super.onResume();

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Starts a looping default sound on the bar's own stream so the user hears the level while
		// dragging; media and call use the TYPE_ALL default URI.
		if (seekBar == progress_ringtone) {
			setMediaPlayer(RingtoneManager.TYPE_RINGTONE,
					AudioManager.STREAM_RING);
		} else if (seekBar == progress_notification) {
			setMediaPlayer(RingtoneManager.TYPE_NOTIFICATION,
					AudioManager.STREAM_NOTIFICATION);
		} else if (seekBar == progress_media) {
			setMediaPlayer(RingtoneManager.TYPE_ALL, AudioManager.STREAM_MUSIC);
		} else if (seekBar == progress_alram) {
			setMediaPlayer(RingtoneManager.TYPE_ALARM,
					AudioManager.STREAM_ALARM);
		} else if (seekBar == progress_call) {
			setMediaPlayer(RingtoneManager.TYPE_ALL,
					AudioManager.STREAM_VOICE_CALL);
		} else if (seekBar == progress_system) {

		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// stop is called only while playing, then the player is always released and cleared so the
		// next touch builds a fresh one.
		if (mAudio != null) {
			if (mAudio.isPlaying()) {
				mAudio.stop();
			}
			mAudio.release();
			mAudio = null;

		}
	}
	
	/**
	 * Loads each label by key from activity.strings. The dialog title and message are only
	 * stored here, for the info popup opened from the title row.
	 */
	public void setMultiLang()
	{

		// Each label comes from a key lookup; the notification label uses the "menu_push" key.
		str_status_title 		= activity.strings.lookupTextOrPlaceholder("volume");
		str_btn_setting 		= activity.strings.lookupTextOrPlaceholder("sound_setting");
		str_volume_mute 		= activity.strings.lookupTextOrPlaceholder("mute");
		str_volume_vibrate 		= activity.strings.lookupTextOrPlaceholder("vibrate");
		str_volume_sound 		= activity.strings.lookupTextOrPlaceholder("sound");

		str_ringtone 			= activity.strings.lookupTextOrPlaceholder("ringtone");
		str_notification 		= activity.strings.lookupTextOrPlaceholder("menu_push");
		str_media 				= activity.strings.lookupTextOrPlaceholder("media_title");
		str_alram 				= activity.strings.lookupTextOrPlaceholder("alarm");
		str_call 				= activity.strings.lookupTextOrPlaceholder("voice_call");
		str_system 				= activity.strings.lookupTextOrPlaceholder("system");
		
		str_dialog_title		= activity.strings.lookupTextOrPlaceholder("info_status_title");
		str_dialog_message		= activity.strings.lookupTextOrPlaceholder("info_volume_div");
		
		// Setters run after all lookups and fill the TextViews bound in setLayout, so this must
		// not run before setLayout.
		txt_status_title.setText(str_status_title);
		txt_btn_setting.setText(str_btn_setting);
		txt_volume_mute.setText(str_volume_mute);
		txt_volume_vibrate.setText(str_volume_vibrate);
		txt_volume_sound.setText(str_volume_sound);

		txt_ringtone.setText(str_ringtone);
		txt_notification.setText(str_notification);
		txt_media.setText(str_media);
		txt_alram.setText(str_alram);
		txt_call.setText(str_call);
		txt_system.setText(str_system);

	}

}
