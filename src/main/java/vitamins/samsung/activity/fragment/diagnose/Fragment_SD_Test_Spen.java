package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;

/**
 * S Pen test. The user touches the pen area with the S Pen within 20 seconds. A stylus touch opens
 * SD_TEST_SUCCESS, finger touches do not count, and when the timer runs out SD_TEST_FAIL opens.
 */
public class Fragment_SD_Test_Spen extends CustomFragment implements View.OnTouchListener {

	private View baseView;
	private int menuType = 0;

	private TextView txt_time, txt_test_content;
	TextView txt_time_count;
	private View layout_spen;

	private TestTimer testTimer;

	final void goToTestResult(MenuEntry menu) {
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", menuType);
		activity.fragmentNavigator.openMenu(menu, params);
	}

	private void setInit() {
		menuType = (Integer) getBundle("type", Integer.class);
		if (menuType == 0) {
			menuType = TestType.S_PEN.getCode();
		}
	}

	private void setLayout(View view) {
		// 21 s with 100 ms ticks, so the count starts at "20" as the intro screen says.
		testTimer = new TestTimer(21000, 100);

		txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_time_count = (TextView) view.findViewById(R.id.txt_time_count);
		txt_test_content = (TextView) view.findViewById(R.id.txt_test_content);
		layout_spen = view.findViewById(R.id.layout_spen);
		layout_spen.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (event.getToolType(i) == MotionEvent.TOOL_TYPE_STYLUS) {
				// Only the first stylus touch counts.
				layout_spen.setOnTouchListener(null);
				testTimer.cancel();
				goToTestResult(MenuEntry.SD_TEST_SUCCESS);
				break;
			}
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_spen, null);
		setLayout(baseView);
		setInit();
		setMultiLang();
		return baseView;
	}

	@Override
	public void onStart() {
		super.onStart();
		txt_time_count.setText("20");
		testTimer.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Keeps onFinish from opening the fail screen after this screen has gone.
		testTimer.cancel();
	}

	public void setMultiLang() {
		txt_time.setText(activity.strings.lookupTextOrPlaceholder("time"));
		txt_test_content.setText(activity.strings.lookupTextOrPlaceholder("guide_spen"));
	}

	public class TestTimer extends CountDownTimer {
		public TestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			txt_time_count.setText(String.format("%02d", millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			txt_time_count.setText("00");
			goToTestResult(MenuEntry.SD_TEST_FAIL);
		}
	}
}
