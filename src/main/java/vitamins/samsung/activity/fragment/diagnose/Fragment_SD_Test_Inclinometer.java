/*
 * Runs a timed inclinometer check. The device's orientation readings move a horizontal indicator,
 * a vertical indicator and a two-axis indicator view, while an 11-second countdown shows the whole
 * seconds left. setLayout wires up the views, the sensor and the timer, and setInit picks the test
 * type. onStart starts the countdown and onResume registers the sensor listener; onStop undoes
 * both. The test ends through the end button or when the countdown finishes, and both paths open
 * the confirm screen with the test type passed as "type".
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.view.InClinometerHorizontalView;
import vitamins.samsung.activity.view.InClinometerVerticalView;
import vitamins.samsung.activity.view.InClinometerView;

public class Fragment_SD_Test_Inclinometer extends CustomFragment implements View.OnClickListener {

    private View baseView;
    private RelativeLayout include_sd_inclinometer;

    /**
     * Test type code that goToTestResult forwards to the result screen.
     */
    private int menuType = 0;

    private TextView txt_btn_test_end;
    private TextView txt_time;
    TextView txt_time_count;
    private String str_time = "";


    private SensorManager mSensorManager;
    private Sensor mSensor;
    float[] mValues;
    InClinometerHorizontalView progressX;
    InClinometerVerticalView progressY;
    InClinometerView progress;

    /**
     * Last indicator positions in hundredths of a degree, clamped to the screen-scaled limits in
     * onSensorChanged.
     */
    int valueX;
    int valueY;

    private TestTimer testTimer;
    /**
     * Opens the given menu entry with a single "type" parameter holding menuType, so the result
     * screen knows which test ran.
     */
    final void goToTestResult(final MenuEntry pagePath) {

        final HashMap<String, Object> additionalParams = new LinkedHashMap<>();

        additionalParams.put("type", menuType);

        activity.fragmentNavigator.openMenu(pagePath, additionalParams);
    }

    private void setInit() {

        this.menuType = (int) this.getBundle("type", Integer.class);

        // A zero type falls back to the inclinometer sensor code.
        if(this.menuType == 0){
            this.menuType = TestType.INCLINOMETER_SENSOR.getCode();
        }
    }


    private void setLayout(View baseView) {

        // 11000 ms with 100 ms ticks, so the first tick shows about 10 seconds left, matching the
        // "10" set in onStart, and the count reaches 00 in onFinish.
        this.testTimer = new TestTimer(11000, 100);

        this.txt_time = (TextView) baseView.findViewById(R.id.txt_time);
        this.txt_time_count = (TextView) baseView.findViewById(R.id.txt_time_count);

        this.include_sd_inclinometer = (RelativeLayout) baseView.findViewById(R.id.include_sd_inclinometer);

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // The orientation sensor reports angles in degrees; onSensorChanged reads pitch from
        // values[1] and roll from values[2].
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        progressX = (InClinometerHorizontalView) baseView.findViewById(R.id.progress_x);
        // The three indicator views share a maximum of 9000, which is 90 degrees in the hundredths
        // used by onSensorChanged.
        progressX.setMax(9000);
        progressX.setDrawable(R.drawable.mobilecare_inclinometer03, R.drawable.mobilecare_inclinometer02);
        progressY = (InClinometerVerticalView) baseView.findViewById(R.id.progress_y);
        progressY.setMax(9000);
        progressY.setDrawable(R.drawable.mobilecare_inclinometer06, R.drawable.mobilecare_inclinometer05);
        progress = (InClinometerView) baseView.findViewById(R.id.progress);
        progress.setMaxX(9000);
        progress.setMaxY(9000);
        progress.setDrawable(R.drawable.mobilecare_inclinometer07);

        this.txt_btn_test_end = (TextView) baseView.findViewById(R.id.txt_btn_test_end);

        this.txt_btn_test_end.setOnClickListener(this);

        this.txt_btn_test_end.setText(activity.strings.lookupTextOrPlaceholder("end_test"));

        // Stored here and applied in setMultiLang, which therefore must run after setLayout.
        this.str_time = activity.strings.lookupTextOrPlaceholder("time");
    }


    @Override
    public void onClick(View v) {

        if (v == this.txt_btn_test_end) {

            this.goToTestResult(MenuEntry.SD_TEST_CONFIRM);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.baseView = inflater.inflate(R.layout.fragment_sd_test_inclinometer, null);

        // setLayout must come first because setMultiLang uses the views and the str_time it sets
        // up.
        this.setLayout(this.baseView);

        this.setInit();
        this.setMultiLang();

        return (baseView);
    }


    @Override
    public void onResume() {

        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

        // SENSOR_DELAY_GAME gives frequent updates; onStop unregisters the same listener.
        mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Shown until the timer's first tick rewrites it.
        this.txt_time_count.setText("10");

        testTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();

        this.testTimer.cancel();

        mSensorManager.unregisterListener(mListener);
    }

    public void setMultiLang() {

        this.txt_time.setText(str_time);
    }


    private final SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            // The display size is read on every event, so the limits follow the current screen
            // dimensions.
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            int dw = display.getWidth();
            int dh = display.getHeight();

            // limits are tuned for a 480x800 screen and scaled by half the size difference
            final float xScaleFactor = 480f / dw;
            final float yScaleFactor = 800f / dh;

            // Example: a 720x1280 screen gives xScaleFactor 0.667 and xOffset -0.167, so the X
            // limit becomes 4900 x 0.833, about 4083; yOffset is -0.1875, so the Y limit is 5800 x
            // 0.8125 = 4712 after the int cast. On 480x800 both offsets are 0.
            float xOffset = (xScaleFactor - 1f) / 2f;
            float yOffset = (yScaleFactor - 1f) / 2f;

            mValues = event.values;

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:

                    // Angles are truncated to whole degrees before scaling, so 12.7 becomes 1200.
                    // The negation applies to pitch before the multiply, which flips the vertical
                    // direction relative to the raw reading.
                    valueY = -(int)(event.values[1]) * 100;
                    valueX = (int)(event.values[2]) * 100;

                    if (valueX >= 4900 * (1f + xOffset)) valueX = (int)(4900 * (1f + xOffset));
                    else if (valueX <= -4900 * (1f + xOffset)) valueX = (int)(-4900 * (1f + xOffset));
                    if (valueY >= 5800 * (1f + yOffset)) valueY = (int)(5800 * (1f + yOffset));
                    else if (valueY <= -5800 * (1f + yOffset)) valueY = (int)(-5800 * (1f + yOffset));

                    // The same clamped values drive the single-axis bars and the two-axis view.
                    progressX.setPos(valueX);
                    progressY.setPos(valueY);
                    progress.setPosX(valueX);
                    progress.setPosY(valueY);

                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public class TestTimer extends CountDownTimer {
        public TestTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Sets the final 00 explicitly, then opens the same confirm screen that the end button
            // opens.
            txt_time_count.setText("00");

            goToTestResult(MenuEntry.SD_TEST_CONFIRM);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            long mlseconds = millisUntilFinished % 1000;

            // Whole seconds left, zero-padded to two digits: 9850 ms gives "09".
            String remained_time = String.format("%02d", millisUntilFinished / 1000);

            txt_time_count.setText(remained_time);
        }
    }
}
