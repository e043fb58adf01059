/*
 * Shows three on/off slide switches for push alerts, sound and vibration, and keeps each switch,
 * its button background, the in-memory flag in globalValue and the stored flag in globalPreference
 * in step. onCreateView binds the views, applies the saved "Y"/"N" flags and sets the labels from
 * activity.strings. Check-change callbacks are ignored until isFinishUpdateUI is set by a delayed
 * task, so only later changes write flags back. Each switch handles its own flag, and turning one
 * off also shows a toast.
 */
package vitamins.samsung.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.util.CheckChangedListener;
import vitamins.samsung.activity.util.UtilSlideButton;

public class Fragment_Push extends CustomFragment implements CheckChangedListener {

	// Layout
	private View baseView;
	private Button push_vibration_btn, push_sound_btn, push_system_btn;
	private TextView push_title, push_system, push_sound, push_vibration;
	private UtilSlideButton push_system_yn, push_sound_yn, push_vibration_yn;

	// Values
	boolean isFinishUpdateUI = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_push, null);
		// Order matters here: setLayout registers the listeners and posts the gate before setInit
		// calls setChecked, so those calls arrive while the gate is still closed and write nothing
		// back.
		setLayout();
		setInit();
		setMultiLang();

		return baseView;
	}

	private void setLayout() {
		push_vibration_btn = (Button) baseView.findViewById(R.id.push_vibration_btn);
		push_sound_btn = (Button) baseView.findViewById(R.id.push_sound_btn);
		push_system_btn = (Button) baseView.findViewById(R.id.push_system_btn);

		push_title = (TextView) baseView.findViewById(R.id.push_title);
		push_system = (TextView) baseView.findViewById(R.id.push_system);
		push_sound = (TextView) baseView.findViewById(R.id.push_sound);
		push_vibration = (TextView) baseView.findViewById(R.id.push_vibration);

		push_system_yn = (UtilSlideButton) baseView.findViewById(R.id.push_system_yn);
		push_system_yn.setOnCheckChangedListener(this);
		push_sound_yn = (UtilSlideButton) baseView.findViewById(R.id.push_sound_yn);
		push_sound_yn.setOnCheckChangedListener(this);
		push_vibration_yn = (UtilSlideButton) baseView.findViewById(R.id.push_vibration_yn);
		push_vibration_yn.setOnCheckChangedListener(this);
		// ignore check changes fired while the initial states are applied
		push_vibration_yn.postDelayed(new Runnable() {

			@Override
			public void run() {
				isFinishUpdateUI = true;
			}
		}, 500);
	}

	private void setInit() {
		activity.slidingMenu.setTouchModeAbove(2);
		// Only the exact string "Y" counts as on; any other value, such as "N", leaves the switch
		// off and gives the button the off drawable.
		push_system_yn.setChecked(globalValue.pushYn.equals("Y") ? true : false);
		if (globalValue.pushYn.equals("Y")) {
			push_system_btn.setBackgroundResource(R.drawable.btn_on_select);
		} else {
			push_system_btn.setBackgroundResource(R.drawable.btn_off_select);
		}

		push_sound_yn.setChecked(globalValue.soundYn.equals("Y") ? true : false);
		if (globalValue.soundYn.equals("Y")) {
			push_sound_btn.setBackgroundResource(R.drawable.btn_on_select);
		} else {
			push_sound_btn.setBackgroundResource(R.drawable.btn_off_select);
		}

		push_vibration_yn.setChecked(globalValue.vibrationYn.equals("Y") ? true : false);
		if (globalValue.vibrationYn.equals("Y")) {
			push_vibration_btn.setBackgroundResource(R.drawable.btn_on_select);
		} else {
			push_vibration_btn.setBackgroundResource(R.drawable.btn_off_select);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Labels are looked up again each time the fragment is shown, so text in activity.strings
		// that changed while the fragment was hidden appears without rebuilding the view.
		if(!hidden) {
			setMultiLang();
		}
		super.onHiddenChanged(hidden);
	}

	public void setMultiLang() {
		push_title.setText(activity.strings.lookupTextOrPlaceholder("menu_push"));
		push_system.setText(activity.strings.lookupTextOrPlaceholder("system_push"));
		push_sound.setText(activity.strings.lookupTextOrPlaceholder("sound"));
		push_vibration.setText(activity.strings.lookupTextOrPlaceholder("vibration"));
	}

	@Override
	public void onCheckChanged(View view, boolean checkState) {
		if (isFinishUpdateUI) {
			// Views with any id other than the three switch ids match no case and are ignored.
			switch (view.getId()) {
				//system
				case R.id.push_system_yn:
					// Both turning on and turning off store the flag, but only turning off shows a
					// toast.
					if (checkState) {
						push_system_btn.setBackgroundResource(R.drawable.btn_on_select);
						// The in-memory flag is set first and then stored through
						// globalPreference, so both hold the same "Y"/"N" value; setInit reads the
						// in-memory flag the next time the view is created.
						globalValue.pushYn = "Y";
						globalPreference.setPushYn("Y");
					} else {
						push_system_btn.setBackgroundResource(R.drawable.btn_off_select);
						globalValue.pushYn = "N";
						globalPreference.setPushYn("N");
						//set system off
						activity.showToast("no push");
					}
					break;
				//sound
				case R.id.push_sound_yn:
					if (checkState) {
						push_sound_btn.setBackgroundResource(R.drawable.btn_on_select);
						globalValue.soundYn = "Y";
						globalPreference.setSoundYn("Y");
					} else {
						push_sound_btn.setBackgroundResource(R.drawable.btn_off_select);
						globalValue.soundYn = "N";
						globalPreference.setSoundYn("N");
						// set sound off
						activity.showToast("no sound");
					}
					break;
				//vibration
				case R.id.push_vibration_yn:
					if (checkState) {
						push_vibration_btn.setBackgroundResource(R.drawable.btn_on_select);
						globalValue.vibrationYn = "Y";
						globalPreference.setVibrationYn("Y");
					} else {
						push_vibration_btn.setBackgroundResource(R.drawable.btn_off_select);
						globalValue.vibrationYn = "N";
						globalPreference.setVibrationYn("N");
						// set vibration off
						activity.showToast("no vibration");
					}
					break;
			}
		}
	}

}
