/*
 * Shows the intro screen for one self-diagnosis test, chosen by an integer "type" argument, and
 * then sends the user into that test. onCreateView first finds the views (setLayout), then reads
 * and logs the type (setInit), then fills the texts, image, timing figures and target menu entry
 * for that type (setMultiLang). That order matters: setMultiLang writes into views that setLayout
 * found, and it branches on the menuType that setInit read. The start button opens the chosen test
 * menu and passes the same type on, after an OS check for S-Pen and a hardware check for infrared.
 * For S-Pen, a second button saves a not-applicable result and goes back; a RESULT_OK delivered to
 * onActResult opens the confirmation menu instead.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ir.control.lib.device.InfraredDevice;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SystemInfo;

public class Fragment_SD_Test extends CustomFragment implements View.OnClickListener {
	private View baseView;
	/**
	 * Integer code of the selected test, compared against TestType codes everywhere below; it
	 * stays 0 until setInit reads the "type" bundle value.
	 */
	private int menuType = 0;

	private String test_title = "";
	private String test = "";
	private String content = "";
	private String duration = "";
	/**
	 * Test length in seconds, kept as display text; the camera, video and SIM card branches never
	 * set it, so it stays "" for them, but those types hide the timing row anyway.
	 */
	private String count = "";
	private String second = "";
	private String start = "";
	private String no_spen = "";
	/**
	 * Filled only in the S-Pen branch with the "not_applicable" text; the end button saves this
	 * value as the S-Pen result.
	 */
	private String spen_result = "";
	/**
	 * Drawable id for the current test; it stays 0 when menuType matches none of the setMultiLang
	 * branches.
	 */
	private int imgResource = 0;
	/**
	 * Menu entry that the start button opens; it stays null when menuType matches no branch, and
	 * then the start button does nothing.
	 */
	private MenuEntry menu_type;
	private boolean infrared_check = false;

	private ScrollView scroll_sd_test;
	private TextView txt_sd_title_bar;
	private ImageView img_test;
	private TextView txt_test_title;
	private TextView txt_test_content;
	private TextView txt_test_duration;
	private TextView txt_test_count;
	private TextView txt_test_second;
	private TextView txt_btn_test_start;
	/**
	 * Holder of the "no S-Pen" button; only the S-Pen branch of setMultiLang makes it visible,
	 * otherwise its visibility comes from the layout.
	 */
	private LinearLayout layout_test_end;
	private TextView txt_btn_test_end;

	@Override
	public void onActResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			case Activity.RESULT_OK:
				HashMap<String, Object> param = new LinkedHashMap<String, Object>();
				param.put("type", menuType);
				activity.fragmentNavigator.openMenu(MenuEntry.SD_TEST_CONFIRM, param);
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test, null);

		// setLayout must run before setMultiLang, which writes into these views, and setInit must
		// run before it so menuType is already known.
		setLayout(baseView);
		setInit();
		setMultiLang();

		return baseView;
	}

	private void setInit() {
		// The bundle value is cast to Integer and then unboxed into the int field.
		menuType = (Integer) getBundle("type", Integer.class);

		// Shares the selected test type with the host activity, where other screens can read it.
		activity.menuType = menuType;

		// Records the screen visit twice, once in the local log and once as an analytics event,
		// both with the type name resolved from the numeric code.
		globalValue.insertLog(menuItem, globalValue.findMenuTypeByValue(menuType), "");
		globalValue.sendAnalyticsEvent(menuItem, globalValue.findMenuTypeByValue(menuType), "", "");
	}

	private void setLayout(View view) {
		scroll_sd_test = (ScrollView) view.findViewById(R.id.scroll_sd_test);
		txt_sd_title_bar = (TextView) view.findViewById(R.id.txt_sd_title_bar);
		img_test = (ImageView) view.findViewById(R.id.img_test);
		txt_test_title = (TextView) view.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) view.findViewById(R.id.txt_test_content);
		txt_test_duration = (TextView) view.findViewById(R.id.txt_test_duration);
		txt_test_count = (TextView) view.findViewById(R.id.txt_test_count);
		txt_test_second = (TextView) view.findViewById(R.id.txt_test_second);
		txt_btn_test_start = (TextView) view.findViewById(R.id.txt_btn_test_start);
		// Both buttons use this fragment as their listener, and onClick tells them apart by
		// comparing references.
		txt_btn_test_start.setOnClickListener(this);
		layout_test_end = (LinearLayout) view.findViewById(R.id.layout_test_end);
		txt_btn_test_end = (TextView) view.findViewById(R.id.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);
	}

	/**
	 * Opens the test screen picked in setMultiLang and passes the numeric type along under the
	 * "type" key.
	 */
	private void goToTestStart() {
		HashMap<String, Object> param = new LinkedHashMap<String, Object>();
		param.put("type", menuType);
		activity.fragmentNavigator.openMenu(menu_type, param);
	}

	@Override
	public void onClick(View v) {
		// Reference comparison against the bound views decides which of the two buttons was
		// tapped.
		if (v == txt_btn_test_start) {
			// A null menu_type means setMultiLang found no branch for this type, so the tap is
			// ignored.
			if (menu_type != null) {
				if (menuType == TestType.S_PEN.getCode()) {
					// OS 주 버전이 5 이상이면 S-Pen 검사를 진행하지 않는다.
					int os_version = Integer.parseInt(SystemInfo.getAndroidVersion().split("\\.")[0].trim());
					if (os_version >= 5) {
						// Shows the "ve_avail" message and returns before navigating, so the S-Pen
						// test screen is never opened on these versions.
						Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("ve_avail"), Toast.LENGTH_SHORT).show();
						return;
					}
				} else if (menuType == TestType.INFRARED_RAY_SENSOR.getCode()) {
					// checkInfrared shows its own error toast when the check fails, so this line
					// only has to stop the navigation.
					if (!checkInfrared()) return;
				}
				goToTestStart();

			}
		} else if (v == txt_btn_test_end) {
			// Logs the "no S-Pen" choice with a null type, unlike setInit, which passes the
			// resolved type name.
			globalValue.insertLog(MenuEntry.SD_NO_SPEN, null, "");
			globalValue.sendAnalyticsEvent(MenuEntry.SD_NO_SPEN, null, "", "");

			// S-Pen NA인 경우도 최신 검사일을 갱신한다.
			globalPreference.setTestDate(System.currentTimeMillis());
			// S-Pen 결과를 저장한다.
			globalPreference.setSPen(spen_result);

			// 검사항목 화면으로 바로 돌아갈 때는 아래와 같이 수행한다.
			activity.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		// Debug trace of the free memory reported by the Java runtime each time the screen
		// resumes.
		Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());
		super.onResume();
	}

	/**
	 * An if/else chain checked in order, where the first matching TestType code wins. Each branch
	 * sets the title, guide text, labels, image and target menu entry, and most branches also set
	 * the duration count. After the chain, the shared steps set the image and the title bar, show
	 * or hide the timing row, and push every string into its view. It is public, so calling it
	 * again rebuilds the screen texts from the same menuType.
	 */
	public void setMultiLang() {
		if (menuType == TestType.BUTTON.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("button");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("tip_button");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.buttontest_image01;
			menu_type = MenuEntry.SD_TEST_BUTTON;
			count = "20";
		} else if (menuType == TestType.MULTI_TOUCH.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("multi_touch");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_muti");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.multitouchtest_image01;
			menu_type = MenuEntry.SD_TEST_MULTI;
			count = "5";
		} else if (menuType == TestType.FINGER_DRAG.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("finger_drag");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("giude_drag");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.fingerdragtest_image01;
			menu_type = MenuEntry.SD_TEST_FINGER;
			count = "20";
		} else if (menuType == TestType.S_PEN.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("spen");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_spen");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			no_spen = activity.strings.lookupTextOrPlaceholder("no_spen");
			spen_result = activity.strings.lookupTextOrPlaceholder("not_applicable");
			// Only the S-Pen branch shows the end button and sets no_spen and spen_result, which
			// onClick saves.
			layout_test_end.setVisibility(View.VISIBLE);
			imgResource = R.drawable.spentest_image01;
			menu_type = MenuEntry.SD_TEST_SPEN;
			count = "20";
		} else if (menuType == TestType.LIGHT_SENSOR.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("light_sensor");
			test = "";
			// The guide and its detail text are joined with a blank line between them; the
			// inclinometer branch builds its content the same way.
			content = activity.strings.lookupTextOrPlaceholder("guide_light") + "\n\n" + activity.strings.lookupTextOrPlaceholder("guide_light_content");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.lightsensortest_image01;
			menu_type = MenuEntry.SD_TEST_LIGHT;
			count = "10";
		} else if (menuType == TestType.PROXIMITY_SENSOR.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("proximity_sensor");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_proximity");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.proximitysensortest_image01;
			menu_type = MenuEntry.SD_TEST_PROXIMITY;
			count = "10";
		} else if (menuType == TestType.INCLINOMETER_SENSOR.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("inclinometer_sensor");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_incliometer") + "\n\n" + activity.strings.lookupTextOrPlaceholder("guide_incliometer_content");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.inclinometersensortest_image01;
			menu_type = MenuEntry.SD_TEST_INCLINOMETER;
			count = "10";
		} else if (menuType == TestType.INFRARED_RAY_SENSOR.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("infrared_sensor");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_infrared");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.infraredraysensortest_image01;
			menu_type = MenuEntry.SD_TEST_INFRARED;
			count = "10";
		} else if (menuType == TestType.VOLUME.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("volume");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("question_speaker");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.volumetest_image01;
			menu_type = MenuEntry.SD_TEST_VOLUME;
			count = "15";
		} else if (menuType == TestType.RECORDING.getCode()) {
			// The title is composed as "microphone (recoding)"; the two call variants below follow
			// the same "microphone (…)" pattern.
			test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("recoding") + ")";
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_record");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.microphonerecordingtest_image01;
			menu_type = MenuEntry.SD_TEST_RECORDING;
			count = "10";
		} else if (menuType == TestType.NORMAL_CALL.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("normal_call") + ")";

			test = "";
			content = activity.strings.lookupTextOrPlaceholder("giude_mike");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.microphonecallwithspeakertest_image02;
			menu_type = MenuEntry.SD_TEST_CALL;
			count = "10";
		} else if (menuType == TestType.CALL_WITH_SPEAKER.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("call_speakers") + ")";
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_mike_speaker");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.microphonecallwithspeakertest_image01;
			menu_type = MenuEntry.SD_TEST_SPEAKER;
			count = "10";
		} else if (menuType == TestType.CAMERA.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("camera");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_camera");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.cameratest_image01;
			// No count is set here; the camera type is in the group whose timing row is hidden
			// below.
			menu_type = MenuEntry.SD_TEST_CAMERA;
		} else if (menuType == TestType.VIDEO.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("video");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_video");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.videotest_image01;
			menu_type = MenuEntry.SD_TEST_VIDEO;
		} else if (menuType == TestType.HEADSET_JACK.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("headset");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_headset");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.headsetjacktest_image01;
			menu_type = MenuEntry.SD_TEST_JACK;
			count = "30";
		} else if (menuType == TestType.CHARGING.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("charger");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_charger");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.chargingconnectortest_image01;
			menu_type = MenuEntry.SD_TEST_CHARGING;
			count = "30";
		} else if (menuType == TestType.SIM_CARD.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("sim_sdcard");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_card");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.simcardtest_image01;
			menu_type = MenuEntry.SD_TEST_SIMCARD;
		} else if (menuType == TestType.VIBRATION.getCode()) {
			test_title = activity.strings.lookupTextOrPlaceholder("vibrate");
			test = "";
			content = activity.strings.lookupTextOrPlaceholder("guide_vibrate");
			duration = activity.strings.lookupTextOrPlaceholder("test_duration");
			second = activity.strings.lookupTextOrPlaceholder("second");
			start = activity.strings.lookupTextOrPlaceholder("start_test");
			imgResource = R.drawable.vibrationtest_image01;
			menu_type = MenuEntry.SD_TEST_VIBRATION;
			count = "10";
		}

		// This runs after the chain, so it uses whatever imgResource the matching branch set, or 0
		// if no branch matched.
		img_test.setImageResource(imgResource);

		// The title bar shows the same "Intro_sd" text for every test type.
		String title = activity.strings.lookupTextOrPlaceholder("Intro_sd");
		txt_sd_title_bar.setText(title);

		// Camera, video, SIM card and infrared hide the duration, count and seconds texts.
		// Infrared still sets count to "10", but that value is never visible. INVISIBLE keeps the
		// space these views take, so the layout does not shift.
		if (menuType == TestType.CAMERA.getCode() || menuType == TestType.VIDEO.getCode()
				|| menuType == TestType.SIM_CARD.getCode()
				|| menuType == TestType.INFRARED_RAY_SENSOR.getCode()) {
			txt_test_duration.setVisibility(View.INVISIBLE);
			txt_test_count.setVisibility(View.INVISIBLE);
			txt_test_second.setVisibility(View.INVISIBLE);
		} else {
			txt_test_duration.setVisibility(View.VISIBLE);
			txt_test_count.setVisibility(View.VISIBLE);
			txt_test_second.setVisibility(View.VISIBLE);
		}

		txt_test_title.setText(test_title);
		txt_test_content.setText(content);
		txt_test_duration.setText(duration);
		txt_test_count.setText(count);
		txt_test_second.setText(second);
		txt_btn_test_start.setText(start);
		// For any type other than S-Pen, no_spen is still "", so the hidden end button gets empty
		// text.
		txt_btn_test_end.setText(no_spen);
	}

	/**
	 * 적외선 체크 관련
	 */
	private boolean checkInfrared() {
		// Support is tested in two stages and returns true only if both pass: a reflective lookup
		// of a platform class, then building an InfraredDevice for this activity.
		boolean supported = true;
		try {
			// A ClassNotFoundException here means the platform lacks this class, which counts as
			// unsupported without trying the device.
			Class.forName("android.app.IrdaManager");
		} catch (ClassNotFoundException e) {
			supported = false;
		}

		if (supported) {
			try {
				// The new instance is thrown away; only whether the constructor throws matters,
				// and any Exception counts as unsupported.
				new InfraredDevice(activity);
			} catch (Exception e) {
				supported = false;
			}
		}

		if (!supported) {
			// Shown for either kind of failure, so the caller only has to check the returned
			// boolean.
			Toast.makeText(activity, activity.strings.lookupTextOrPlaceholder("Infrared_err"), Toast.LENGTH_SHORT).show();
		}

		return supported;
	}
}
