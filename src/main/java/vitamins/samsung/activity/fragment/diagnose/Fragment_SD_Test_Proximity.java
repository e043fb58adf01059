/*
 * Runs a timed proximity-sensor test. onCreateView looks up the views, then starts an 11-second
 * countdown from setInit, so the timer begins at view creation rather than in onStart. It also
 * listens to the default proximity sensor, swapping the phone image between big and small. The
 * timer's listener shows each tick string and, on finish, opens the confirm menu with the test
 * type, as the end button does. The timer is cancelled in both onStop and onDestroyView, but the
 * sensor is unregistered only in onDestroyView.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Fragment_SD_Test_Proximity extends CustomFragment implements View.OnClickListener {

	private LinearLayout layout_test_content;
	private TextView txt_time, txt_btn_test_end;
	TextView txt_time_count;
	private TextView txt_test_title;
	private TextView txt_test_content;
	ImageView img_test_device;


	// View
	private View baseView;

	private int menuType = 0;

	private String str_sd_title_bar = "";
	private String str_test_title = "";
	private String str_test = "";
	private String str_time = "";
	private String str_test_content;

	private TickCountdownTimer timer;

	// 종료
	final void goToTestResult(MenuEntry menu) {
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", menuType);
		activity.fragmentNavigator.openMenu(menu, params);
	}

	// 초기화
	private void setInit() {
		menuType = (Integer) getBundle("type", Integer.class);

		if (menuType == 0) {
			// A type of 0 means none was passed, so the proximity-sensor code is used.
			menuType = TestType.PROXIMITY_SENSOR.getCode();
		}

		this.timer = new TickCountdownTimer(11000, 100);
		// The listener is attached before start so the first tick and the finish callback both
		// reach it.
		this.timer.setListener(new TimerListener() {
			@Override
			public void onTimerFinished() {
				txt_time_count.setText("00");
				goToTestResult(MenuEntry.SD_TEST_CONFIRM);
			}

			@Override
			public void onTimerTic(String min) {
				txt_time_count.setText(min);
			}
		});
		// Shows "10" at once; this needs txt_time_count, which is why setLayout runs before
		// setInit.
		txt_time_count.setText("10");
		this.timer.start();
	}

	private void setLayout(View view) {
		txt_test_title = (TextView) view.findViewById(R.id.txt_test_title);
		layout_test_content = (LinearLayout) view.findViewById(R.id.layout_test_content);
		txt_test_content = (TextView) view.findViewById(R.id.txt_test_content);
		txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_time_count = (TextView) view.findViewById(R.id.txt_time_count);

		img_test_device = (ImageView) view.findViewById(R.id.img_test_device);

		txt_btn_test_end = (TextView) view.findViewById(R.id.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);

		// The end-button caption comes from the string table under "end_test".
		txt_btn_test_end.setText(activity.strings.lookupTextOrPlaceholder("end_test"));

	}


	@Override
	public void onClick(View v) {
		if (v == txt_btn_test_end) {
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
		}
	}

	private Sensor mSensor;
	private SensorManager mSensorManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_proximity, null);
		setLayout(baseView);
		// setInit both starts the countdown and writes to txt_time_count, so it must follow
		// setLayout.
		setInit();
		setMultiLang();

		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// The listener is registered only here and stays registered across onStop until the view
		// is destroyed.
		mSensorManager.registerListener(senseventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);



		return baseView;
	}
	@Override
	public void onDestroyView() {
		// Cancelling again here covers the view being torn down without a prior onStop having
		// stopped the timer.
		timer.cancel();
		mSensorManager.unregisterListener(senseventListener, mSensor);
		super.onDestroyView();
	}
	private SensorEventListener senseventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY){
				// values[0] is the measured distance; a reading of exactly 0 shows the big phone
				// image and any other value shows the small one.
				if(event.values[0]==0){
					img_test_device.setImageResource(R.drawable.proximitysensor_phone_big);
				}else{
					img_test_device.setImageResource(R.drawable.proximitysensor_phone_small);
				}

			}
		}
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		timer.cancel();
	}


	public void setMultiLang() {
		/*		lang		*/
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test_title = activity.strings.lookupTextOrPlaceholder("proximity_sensor");
		// With an empty test string, both spans below cover the empty range 0 to 0.
		str_test = "";
		str_time = activity.strings.lookupTextOrPlaceholder("time");

		/*		txt		*/
		SpannableStringBuilder test = new SpannableStringBuilder(str_test);
		test.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		test.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder sd_test_title = new SpannableStringBuilder(str_test_title);
		sd_test_title.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The title is set from the plain looked-up string under "proximity_sensor".
		txt_test_title.setText(str_test_title);
		txt_test_content.setText(str_test_content);
		// The time label uses the "time" string, like the other test screens.
		txt_time.setText(str_time);
	}
}
