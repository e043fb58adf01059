/*
 * Runs the charger check by waiting for a battery broadcast that reports a plugged-in charger. On
 * resume it registers for ACTION_BATTERY_CHANGED and, 500 ms later, clicks a hidden start button
 * that arms the test and starts a 30-second countdown. A plug event after arming cancels the
 * countdown and opens the success screen, while the countdown running out opens the failure
 * screen. If a charger is already attached before arming, a dialog appears instead; it suppresses
 * the delayed start and leads to success when dismissed. The flags shared by these callbacks hold
 * goToTestResult to one navigation.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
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
import vitamins.samsung.activity.dialog.SimpleConfirmDialog;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;
import vitamins.samsung.activity.util.TickCountdownTimer;
import vitamins.samsung.activity.util.TimerListener;

public class Fragment_SD_Test_Charging extends CustomFragment implements View
		.OnClickListener {
	
	/**
	 * Raw EXTRA_PLUGGED value from the last broadcast; 0 means the device is on battery.
	 */
	int plugType;
	TickCountdownTimer timer;
	private View baseView;
	private int menuType = 0;
	
	private String str_sd_title_bar = "";
	private String str_time = "";
	private String str_test_title = "";
	private String str_test = "";
	private String str_test_content_01 = "";
	String str_dialog_message = "";
	String str_dialog_btn = "";
	private String str_test_duration = "";
	private String str_test_second = "";
	private String str_btn_test_start = "";
	private String str_test_content_success = "";
	private String str_test_content_fail = "";
	
	private TextView txt_test_title;
	private TextView txt_test_content;
	private TextView txt_test_duration;
	TextView txt_test_count;
	private TextView txt_test_second;
	TextView txt_btn_test_start;
	
	/**
	 * Forwarded as "plugType"; it stays empty if no wired charger was ever reported, as on a
	 * failed test.
	 */
	String chargingPlugType = "";
	
	/**
	 * Set by the start click, so the receiver can tell a plug-in during the test from a charger
	 * that was already attached.
	 */
	boolean boolPlug = false;
	/**
	 * True until the already-plugged dialog appears; the delayed start in onResume checks it and
	 * does nothing once the dialog has shown.
	 */
	boolean pop_check = true;
	/**
	 * Cleared after the first plug event during the test, so later broadcasts while still
	 * charging, such as level changes, do not cancel and navigate again.
	 */
	boolean receive_check = true;
	private boolean move_check = true;
	private Handler startHandler;
	
	/**
	 * The timer, the battery receiver and the dialog dismissal can each call this, and only the
	 * first call navigates. plugType is "(AC)", "(USB)", or empty if no wired charger was seen.
	 */
	final void goToTestResult(MenuEntry menuEntry) {
		if (move_check) {
			move_check = false;
			HashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("type", menuType);
			params.put("plugType", chargingPlugType);
			activity.fragmentNavigator.openMenu(menuEntry, params);
		}
	}
	
	private void setInit() {
		
		menuType = (Integer) getBundle("type", Integer.class);
		if (menuType == 0) {
			menuType = TestType.CHARGING.getCode();
		}
		
		txt_test_count.setText("30");
		
		// Runs 30000 ms with 100 ms ticks; it is created here but started only by the start click.
		timer = new TickCountdownTimer(30000, 100);
		timer.setListener(new TimerListener() {
			@Override
			public void onTimerFinished() {
				txt_test_count.setText("00");
				// Time ran out with no plug event, so the test counts as failed.
				if (boolPlug) {
					goToTestResult(MenuEntry.SD_TEST_FAIL);
				}
			}
			
			@Override
			public void onTimerTic(String msg) {
				txt_test_count.setText(msg);
			}
		});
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
		txt_btn_test_start = (TextView) _baseview.findViewById(R.id
				.txt_btn_test_start);
		txt_btn_test_start.setOnClickListener(this);
		// Hidden from the user; the runnable posted in onResume triggers it through performClick.
		txt_btn_test_start.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		if (v == txt_btn_test_start) {
			boolPlug = true;
			timer.start();
		}
	}
	
	/**
	 * ACTION_BATTERY_CHANGED is sticky, so registering in onResume delivers the current state at
	 * once. That is how an already attached charger is seen before the 500 ms start fires.
	 */
	private BroadcastReceiver BatteryInfoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			Logger.logDebug("plugged ==> " + plugType);
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// Broadcasts with a 0 value are ignored, so unplugging never fails the test early.
				// BATTERY_PLUGGED_AC gives "(AC)", BATTERY_PLUGGED_USB gives "(USB)", and any
				// other positive value gives an empty label.
				if (plugType > 0) {
					// A wireless charger gets no label.
					chargingPlugType = plugType == BatteryManager
							.BATTERY_PLUGGED_AC ? "(AC)" : plugType == BatteryManager.BATTERY_PLUGGED_USB ? "(USB)" : "";
					if (boolPlug) {
						if (receive_check) {
							// Cancelled first so the countdown cannot later finish and report a
							// failure.
							timer.cancel();
							goToTestResult(MenuEntry.SD_TEST_SUCCESS);
							receive_check = false;
						}
					} else {
						// charger was already plugged in before the test started
						if (pop_check) {
							// Cleared before showing, so a repeat broadcast does not open a second
							// dialog and the pending start click is skipped.
							pop_check = false;
							SimpleConfirmDialog notice = new SimpleConfirmDialog(getActivity
									(), str_dialog_message, str_dialog_btn);
							notice.setOnDismissListener(new DialogInterface
									.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface dialog) {
									goToTestResult(MenuEntry.SD_TEST_SUCCESS);
								}
							});
							notice.show();
						}
					}
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Unlike the call test, setMultiLang runs before setInit here; the dialog strings it loads
		// must exist before onResume registers the receiver.
		baseView = inflater.inflate(R.layout.fragment_sd_test_charging, null);
		setLayout(baseView);
		setMultiLang();
		setInit();
		
		return baseView;
	}
	
	@Override
	public void onPause() {
		if (BatteryInfoReceiver != null) {
			activity.unregisterReceiver(BatteryInfoReceiver);
		}
		if (startHandler != null) {
			// Drops the start click if the fragment pauses within 500 ms of resuming.
			startHandler.removeCallbacksAndMessages(null);
		}
		// Stops the countdown so it cannot open the failure screen while the fragment is paused.
		timer.cancel();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		activity.registerReceiver(BatteryInfoReceiver, new
				IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		startHandler = new Handler();
		startHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (pop_check) {
					txt_btn_test_start.performClick();
				}
			}
		}, 500);
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	public void setMultiLang() {
		
		str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		str_test_title = activity.strings.lookupTextOrPlaceholder("charger");
		str_test = "";
		str_test_content_01 = activity.strings.lookupTextOrPlaceholder("putin_charger");
		str_test_content_success = activity.strings.lookupTextOrPlaceholder("success_charger");
		str_test_content_fail = activity.strings.lookupTextOrPlaceholder("fail_charger");
		str_test_duration = activity.strings.lookupTextOrPlaceholder("time");
		str_test_second = activity.strings.lookupTextOrPlaceholder("second");
		str_btn_test_start = activity.strings.lookupTextOrPlaceholder("start");
		str_dialog_message = activity.strings.lookupTextOrPlaceholder("already_charger");
		str_dialog_btn = activity.strings.lookupTextOrPlaceholder("ok");
		
		SpannableStringBuilder ssb_test = new SpannableStringBuilder
				(str_test);
		ssb_test.setSpan(new TextAppearanceSpan(getActivity(), R.style
				.text_33_25_normal), 0, str_test.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb_test.setSpan(new SansSerifSpan(""), 0, str_test.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableStringBuilder ssb_title = new SpannableStringBuilder(str_test_title);
		ssb_title.setSpan(new TextAppearanceSpan(getActivity(), R.style
						.text_33_20_bold), 0, str_test_title.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		txt_test_title.setText(str_test_title);
		txt_test_content.setText(str_test_content_01);
		txt_test_duration.setText(str_test_duration);
		txt_test_second.setText(str_test_second);
		txt_btn_test_start.setText(str_btn_test_start);
	}
	
}
