/*
 * Runs a timed light-sensor test: onCreateView wires the views, resolves the test type, sets the
 * localized label and starts listening to the default light sensor. Each reading picks one of five
 * illuminance images by lux band. onStart resets the countdown text and starts an 11-second timer,
 * and onStop cancels it. When the timer finishes or the end button is tapped, goToTestResult opens
 * the confirm menu with the test type.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;

public class Fragment_SD_Test_Light extends CustomFragment implements View.OnClickListener {

	private TextView txt_time, txt_btn_test_end;
	TextView txt_time_count;
	ImageView img_light;


	// View
	private View baseView;

	private int menuType = 0;

	private String str_time = "";

	private TestTimer testTimer;

	// 종료
	final void goToTestResult(MenuEntry menu) {
		// The map carries a single "type" entry, which is how the confirm screen learns which test
		// just ran.
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", menuType);
		activity.fragmentNavigator.openMenu(menu, params);
	}

	private void setImage() {
	}

	// 초기화
	private void setInit() {
		// A type of 0 means the caller passed none, so the fragment falls back to its own
		// light-sensor code.
		menuType = (Integer) getBundle("type", Integer.class);

		if (menuType == 0) {
			menuType = TestType.LIGHT_SENSOR.getCode();
		}
	}

	private void setLayout(View view) {

		// The timer runs 11000 ms with a tick every 100 ms, so the label drops a second roughly
		// every ten ticks.
		testTimer = new TestTimer(11000, 100);

		txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_time_count = (TextView) view.findViewById(R.id.txt_time_count);
		img_light = (ImageView) view.findViewById(R.id.img_light);

		txt_btn_test_end = (TextView) view.findViewById(R.id.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);

		// The end-button caption comes from the shared string table under "end_test" instead of
		// the layout.
		txt_btn_test_end.setText(activity.strings.lookupTextOrPlaceholder("end_test"));

	}

	@Override
	public void onClick(View v) {
		// Only the end button has this fragment as its click listener, so the comparison guards
		// against other views being wired later.
		if (v == txt_btn_test_end) {
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout's own root layout parameters are not applied
		// against a parent.
		baseView = inflater.inflate(R.layout.fragment_sd_test_light, null);
		// setLayout must run before setMultiLang and the sensor setup, because both use views it
		// looks up.
		setLayout(baseView);
		setInit();
		setMultiLang();
		setImage();

		mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		// The listener is registered per view and again in onStart, and unregistered in onStop and
		// onDestroyView, so readings only change the image while the fragment is started.
		mSensorManager.registerListener(senseventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);



		return baseView;
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super tears the view down stops readings from reaching img_light
		// after its view is gone.
		mSensorManager.unregisterListener(senseventListener, mSensor);
		super.onDestroyView();
	}

	/**
	 * Holds the most recent lux reading.
	 */
	float values = 0f;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private SensorEventListener senseventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent evt) {
			if (evt.sensor.getType() == Sensor.TYPE_LIGHT) {
				// For a light sensor, values[0] is ambient illuminance in lux; a reading of 250
				// falls in the (100, 1000] band and shows sensor02.
				values = evt.values[0];

				if (values <= 10){
					img_light.setImageResource(R.drawable.mobilecare_illuminance_sensor00);
				}else if (values > 10 && values <= 100){
					img_light.setImageResource(R.drawable.mobilecare_illuminance_sensor01);
				}else if (values > 100 && values <= 1000){
					img_light.setImageResource(R.drawable.mobilecare_illuminance_sensor02);
				}else if (values > 1000 && values <= 10000){
					img_light.setImageResource(R.drawable.mobilecare_illuminance_sensor03);
				}else if (values > 10000){
					img_light.setImageResource(R.drawable.mobilecare_illuminance_sensor04);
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
	public void onStart() {
		super.onStart();
		// Shows "10" at once so the label is correct before the first tick arrives.
		txt_time_count.setText("10");
		this.testTimer.start();
		mSensorManager.registerListener(senseventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling here keeps onFinish from navigating after the fragment has left the screen.
		this.testTimer.cancel();
		mSensorManager.unregisterListener(senseventListener, mSensor);
	}


	public void setMultiLang() {
		str_time = activity.strings.lookupTextOrPlaceholder("time");

		/*		lang		*/

		txt_time.setText(str_time);

	}



	public class TestTimer extends CountDownTimer {
		public TestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The final label is forced to "00", then the result screen opens exactly as if the
			// end button had been tapped.
			txt_time_count.setText("00");
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long millis = millisUntilFinished;
			// Whole seconds come from integer division, zero-padded to two digits; 4350 ms
			// remaining shows "04".
			String seconds = String.format("%02d", millis / 1000);
			millis %= 1000;
			String time = seconds;
			txt_time_count.setText(time);
		}
	}
}
