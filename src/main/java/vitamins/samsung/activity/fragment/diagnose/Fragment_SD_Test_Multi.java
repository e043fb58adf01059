/*
 * Runs a timed multi-touch test over a full-screen touch image added at view creation, with a
 * 6-second countdown started in onStart. Finishing the timer or tapping the end button opens the
 * confirm menu with the test type. On tablets, setLayout stretches the activity's main frame to
 * the screen height and onStop shrinks it back to a fixed density-scaled size, so the two must
 * stay paired.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.DisplayUtil;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.view.MultiTouchImageView;

public class Fragment_SD_Test_Multi extends CustomFragment implements View.OnClickListener {

	private LinearLayout layout_multi;
	private TextView txt_tab_right, txt_tab_left, txt_time, txt_test, txt_btn_test_end;
	TextView txt_time_count;
	private TextView txt_test_title;
	private TextView txt_test_content;
	// View
	private View baseView;

	private MultiTouchImageView displayDistortedView;

	private int menuType = 0;

	private String str_time = "";
	private String str_tab_right = "Tap";
	private String str_tab_left = "Tap";

	private TestTimer testTimer;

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
			// A type of 0 means none was passed, so the multi-touch code is used instead.
			menuType = TestType.MULTI_TOUCH.getCode();
		}
	}

	private void setLayout(View view) {

		// The timer runs 6000 ms ticking every 100 ms, so the label counts from "05" down to "00".
		testTimer = new TestTimer(6000, 100);
		txt_tab_right = (TextView) view.findViewById(R.id.txt_tab_right);
		txt_tab_left = (TextView) view.findViewById(R.id.txt_tab_left);
		txt_time = (TextView) view.findViewById(R.id.txt_time);
		txt_time_count = (TextView) view.findViewById(R.id.txt_time_count);

		layout_multi = (LinearLayout) view.findViewById(R.id.layout_multi);

		txt_btn_test_end = (TextView) view.findViewById(R.id.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);

		txt_btn_test_end.setText(activity.strings.lookupTextOrPlaceholder("end_test"));

		// stretch the content frame to the screen height during the test
		if (activity.tablet) {
			// Width matches the parent and the height is the screen height plus 5 px, so the test
			// area covers the whole screen.
			activity.mainFrame.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DisplayUtil.getScreenHeight(getActivity()) + 5));
		}
	}

	private void setTouchImage() {
		displayDistortedView = new MultiTouchImageView(getActivity());

		Bitmap img = null;

		// The helper returns a scaled bitmap stored under "multitouchtest_bg", or null when there
		// is none; null selects the fallback below.
		img = globalMethod.helper.getScaledBitmap(activity, "multitouchtest_bg", activity.getResources().getDrawable(R.drawable.multitouchtest_bg));
		// 기존 이미지 사용 여부
		if(img != null){
			displayDistortedView.setImageBitmap(img);
		}else{
			// 디자인 이미지 사용
			Bitmap imgOrg = BitmapFactory.decodeResource(getResources(), R.drawable.multitouchtest_bg);
			// The fallback decodes the packaged image and scales it to screen width plus 40 by
			// screen height plus 15 with filtering, slightly larger than the screen on both axes.
			img = Bitmap.createScaledBitmap(imgOrg, DisplayUtil.getScreenWidth(getActivity()) + 40, DisplayUtil.getScreenHeight(getActivity()) + 15, true);

			displayDistortedView.setImageBitmap(img);
		}

		// The touch view is appended to layout_multi, which setLayout must have looked up first.
		layout_multi.addView(displayDistortedView);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_btn_test_end) {
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_multi, null);
		// setLayout has to run before setMultiLang and setTouchImage, since both use views it
		// finds.
		setLayout(baseView);
		setInit();
		setMultiLang();
		setTouchImage();

		return baseView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true; // consume all key events
	}

	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows "05" at once so the label is correct before the timer's first tick.
		txt_time_count.setText("05");
		this.testTimer.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling stops the timer from navigating once the fragment is no longer visible.
		this.testTimer.cancel();

		// restore the content frame size
		if (activity.tablet) {
			// Restores the tablet frame to 360 by 604 scaled by screen density, undoing the
			// full-height size set in setLayout.
			activity.mainFrame.setLayoutParams(new LinearLayout.LayoutParams(
					globalMethod.scaleByDensity(360),
					globalMethod.scaleByDensity(604)));
		}
	}


	public void setMultiLang() {
		str_time = activity.strings.lookupTextOrPlaceholder("time");
		// Both tap labels use the same "tap" text.
		str_tab_right = activity.strings.lookupTextOrPlaceholder("tap");
		str_tab_left = activity.strings.lookupTextOrPlaceholder("tap");

		/*		lang		*/
		txt_tab_right.setText(str_tab_right);
		txt_tab_left.setText(str_tab_left);

		txt_time.setText(str_time);

	}



	public class TestTimer extends CountDownTimer {
		public TestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The label is forced to "00" before the result screen opens, the same path the end
			// button takes.
			txt_time_count.setText("00");
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long millis = millisUntilFinished;
			// Integer division gives whole seconds, zero-padded; 2700 ms remaining shows "02".
			String seconds = String.format("%02d", millis / 1000);
			millis %= 1000;
			String time = seconds;
			txt_time_count.setText(time);
		}
	}
}
