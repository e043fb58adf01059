/*
 * Shows the failure screen for a diagnostic test and records that failure. onCreateView runs three
 * steps in a fixed order: setLayout binds the views and buttons, setInit reads the "type" argument
 * into menuType, and setMultiLang fills the views. setMultiLang uses menuType to pick the
 * localized title, text and error code, stores "result_fail" for that test in globalPreference,
 * and stamps the test date. The three buttons forward menuType, or nothing for OK, to the next
 * screen through the activity's fragmentNavigator. menuType is the only state shared between setup
 * and click handling.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.util.SansSerifSpan;

/**
 * Uses activity, globalValue, globalPreference, globalMethod-style helpers and menuItem, all
 * inherited from CustomFragment rather than declared here.
 */
public class Fragment_SD_Test_Fail extends CustomFragment implements View.OnClickListener {
    private ScrollView scroll_sd_test;
    private TextView txt_sd_title_bar;
    private TextView txt_test_title;
    private TextView txt_test_content;
    private TextView txt_test_fail;
    private TextView txt_test_fail_code;
    private Button btn_retry;
    private Button btn_more_info;
    private Button btn_ok;

    private View baseView;
    /**
     * Test code taken from the "type" argument, where 0 means no type was given. It picks the
     * branch in setMultiLang and is passed on by the retry and info buttons.
     */
    private int menuType = 0;

    private String str_sd_title_bar = "";
    private String str_test_title = "";
    private String str_test = "";
    private String str_test_content = "";
    private String str_test_fail = "";
    private String str_btn_retry = "";
    private String str_btn_more_info = "";
    private String str_btn_ok = "";
    /**
     * Localized error code; setMultiLang appends it to the content text inside a small tag.
     */
    private String str_test_fail_code = "";

    /**
     * The "type" key is what the test screen reads back, so the same test runs again. A
     * LinkedHashMap keeps the insertion order of the parameters.
     */
    private void goToTest(int type) {
        HashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("type", type);
        activity.fragmentNavigator.openMenu(MenuEntry.SD_TEST, params);
    }

    private void setInit() {
        // The cast unboxes into an int, so the stored argument must be an Integer.
        menuType = (Integer) getBundle("type", Integer.class);
        // Log and analytics entries are written only when a type was passed; with 0 both calls are
        // skipped.
        if (menuType != 0) {
            globalValue.insertLog(menuItem, globalValue.findMenuTypeByValue(menuType), "");
            globalValue.sendAnalyticsEvent(menuItem, globalValue.findMenuTypeByValue(menuType), "", "");
        }
    }

    /**
     * Must run before setMultiLang, which writes text into every view bound here.
     */
    private void setLayout(View v) {
        scroll_sd_test = (ScrollView) v.findViewById(R.id.scroll_sd_test);

        txt_sd_title_bar = (TextView) v.findViewById(R.id.txt_sd_title_bar);
        txt_test_title = (TextView) v.findViewById(R.id.txt_test_title);
        txt_test_content = (TextView) v.findViewById(R.id.txt_test_content);

        btn_retry = (Button) v.findViewById(R.id.btn_retry);
        // All three buttons share this fragment as listener, and onClick tells them apart by
        // object identity.
        btn_retry.setOnClickListener(this);
        btn_more_info = (Button) v.findViewById(R.id.btn_more_info);
        btn_more_info.setOnClickListener(this);
        btn_ok = (Button) v.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btn_retry) {
            // Retry reopens the test screen with the same menuType, so the same test runs again.
            goToTest(menuType);
        } else if (view == btn_more_info) {
            HashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("type", menuType);
            // The info screen gets the same type, so it can show details for the test that failed.
            activity.fragmentNavigator.addMenuFragment(MenuEntry.SD_TEST_INFOMATION, params);
        } else if (view == btn_ok) {
            // OK goes back to the SD menu with no parameters.
            activity.fragmentNavigator.openMenuRemovingCurrent(MenuEntry.SD, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root params are not resolved against a
        // container.
        baseView = inflater.inflate(R.layout.fragment_sd_test_fail, null);
        setLayout(baseView);
        // setInit must come before setMultiLang, because menuType decides which strings are shown
        // and which preference is marked as failed.
        setInit();
        setMultiLang();

        return baseView;
    }

    @Override
    public void onResume() {
        // Logs the free heap on every resume as a memory diagnostic.
        Logger.logDebug("freeMemory : " + Runtime.getRuntime().freeMemory());

        super.onResume();
    }

    /**
     * Every branch follows the same pattern: a title key, a "fail_" or other content key, an
     * "errcode_" key, and a globalPreference setter. If menuType matches no branch, the three test
     * strings keep their earlier values (empty on first run) and no result is stored.
     */
    public void setMultiLang() {
        str_sd_title_bar = activity.strings.lookupTextOrPlaceholder("Intro_sd");
        str_test = "";

        str_btn_retry = activity.strings.lookupTextOrPlaceholder("retry");
        str_btn_more_info = activity.strings.lookupTextOrPlaceholder("infomation");
        str_btn_ok = activity.strings.lookupTextOrPlaceholder("ok");

        // Store the failed result for the test that was run
        if (menuType == TestType.MULTI_TOUCH.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("multi_touch");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_multi");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_multi");
            globalPreference.setMultiTouch("result_fail");
        } else if (menuType == TestType.FINGER_DRAG.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("finger_drag");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_drag");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_drag");
            globalPreference.setFingerDrag("result_fail");
        } else if (menuType == TestType.S_PEN.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("spen");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_spen");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_spen");
            globalPreference.setSPen("result_fail");
        } else if (menuType == TestType.LIGHT_SENSOR.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("light_sensor");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_light");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_light");
            globalPreference.setLightSensor("result_fail");
        } else if (menuType == TestType.PROXIMITY_SENSOR.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("proximity_sensor");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_proximity");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_proximity");
            globalPreference.setProximitySensor("result_fail");
        } else if (menuType == TestType.INCLINOMETER_SENSOR.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("inclinometer_sensor");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_incliometer");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_incliometer");
            globalPreference.setInclinometerSensor("result_fail");
        } else if (menuType == TestType.INFRARED_RAY_SENSOR.getCode()) {
            // The infrared branch takes its content from the "noti_infrared" key rather than a
            // "fail_" key.
            str_test_title = activity.strings.lookupTextOrPlaceholder("infrared_sensor");
            str_test_content = activity.strings.lookupTextOrPlaceholder("noti_infrared");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_infrared");
            globalPreference.setInfraredRaySensor("result_fail");
        } else if (menuType == TestType.VOLUME.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("volume");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_volume");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_volume");
            globalPreference.setVolume("result_fail");
        } else if (menuType == TestType.RECORDING.getCode()) {
            // The title is composed from two strings, for example "microphone" and "recoding" give
            // "<microphone> (<recoding>)". The normal-call and speaker-call branches below build
            // theirs the same way.
            str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("recoding") + ")";
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_mike");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_record");
            globalPreference.setRecording("result_fail");
        } else if (menuType == TestType.NORMAL_CALL.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("normal_call") + ")";
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_mike_call");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_normalcall");
            globalPreference.setNormalCall("result_fail");
        } else if (menuType == TestType.CALL_WITH_SPEAKER.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("microphone") + " (" + activity.strings.lookupTextOrPlaceholder("call_speakers") + ")";
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_speaker");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_speakercall");
            globalPreference.setCallWithSpeaker("result_fail");
        } else if (menuType == TestType.CAMERA.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("camera");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_camera");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_camera");
            globalPreference.setCamera("result_fail");
        } else if (menuType == TestType.VIDEO.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("video");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_video");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_video");
            globalPreference.setVideo("result_fail");
        } else if (menuType == TestType.HEADSET_JACK.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("headset");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_headset");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_headset");
            globalPreference.setHeadsetJack("result_fail");
        } else if (menuType == TestType.CHARGING.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("charger");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_charger");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_charger");
            globalPreference.setCharging("result_fail");
        } else if (menuType == TestType.SIM_CARD.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("sim_sdcard");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_card");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_card");
            globalPreference.setSimCard("result_fail");
        } else if (menuType == TestType.VIBRATION.getCode()) {
            str_test_title = activity.strings.lookupTextOrPlaceholder("vibrate");
            str_test_content = activity.strings.lookupTextOrPlaceholder("fail_vibrate");
            str_test_fail_code = activity.strings.lookupTextOrPlaceholder("errcode_vibrate");
            globalPreference.setVibration("result_fail");
        }

        // Stamped even when no branch matched, so the date changes whenever this screen is built.
        globalPreference.setTestDate(System.currentTimeMillis());

        // Example: content "Touch failed" and code "E01" become "Touch failed
        // <small>[E01]</small>". Html.fromHtml then renders the code in a smaller font.
        str_test_content = str_test_content + " <small>[" + str_test_fail_code + "]</small>";

        SpannableStringBuilder visionSpan = new SpannableStringBuilder(str_test);
        visionSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_25_normal), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        visionSpan.setSpan(new SansSerifSpan(""), 0, str_test.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        visionSpan = new SpannableStringBuilder(str_test_title);
        visionSpan.setSpan(new TextAppearanceSpan(getActivity(), R.style.text_33_20_bold), 0, str_test_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_sd_title_bar.setText(str_sd_title_bar);
        txt_test_title.setText(str_test_title);
        // fromHtml is needed so the small markup added above is rendered rather than shown as
        // text.
        txt_test_content.setText(Html.fromHtml(str_test_content));
        btn_retry.setText(str_btn_retry);
        btn_more_info.setText(str_btn_more_info);
        btn_ok.setText(str_btn_ok);
    }
}
