package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;

/**
 * Information page that the "more info" button of a failed test adds on top of the fail screen. It
 * shows the name of the test named by "type" and its guide text (the texts the test's intro screen
 * shows); OK goes back to the fail screen.
 */
public class Fragment_SD_Test_Infomation extends CustomFragment implements View.OnClickListener {

	/** Test code, then the text codes of its name and of its guide. */
	private static final Object[][] TEXT_CODES = {
			{TestType.BUTTON, "button", "tip_button"},
			{TestType.MULTI_TOUCH, "multi_touch", "guide_muti"},
			{TestType.FINGER_DRAG, "finger_drag", "giude_drag"},
			{TestType.S_PEN, "spen", "guide_spen"},
			{TestType.LIGHT_SENSOR, "light_sensor", "guide_light"},
			{TestType.PROXIMITY_SENSOR, "proximity_sensor", "guide_proximity"},
			{TestType.INCLINOMETER_SENSOR, "inclinometer_sensor", "guide_incliometer"},
			{TestType.INFRARED_RAY_SENSOR, "infrared_sensor", "guide_infrared"},
			{TestType.VOLUME, "volume", "question_speaker"},
			{TestType.RECORDING, "recoding", "guide_record"},
			{TestType.NORMAL_CALL, "normal_call", "giude_mike"},
			{TestType.CALL_WITH_SPEAKER, "call_speakers", "guide_mike_speaker"},
			{TestType.VIBRATION, "vibrate", "guide_vibrate"},
			{TestType.CAMERA, "camera", "guide_camera"},
			{TestType.VIDEO, "video", "guide_video"},
			{TestType.HEADSET_JACK, "headset", "guide_headset"},
			{TestType.CHARGING, "charger", "guide_charger"},
			{TestType.SIM_CARD, "sim_sdcard", "guide_card"},
	};

	private View baseView;
	private int menuType = 0;

	private TextView txt_sd_title_bar, txt_test_title, txt_test_content;
	private Button btn_ok;

	private void setLayout(View view) {
		txt_sd_title_bar = (TextView) view.findViewById(R.id.txt_sd_title_bar);
		txt_test_title = (TextView) view.findViewById(R.id.txt_test_title);
		txt_test_content = (TextView) view.findViewById(R.id.txt_test_content);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_ok) {
			activity.onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_infomation, null);
		setLayout(baseView);
		menuType = (Integer) getBundle("type", Integer.class);
		setMultiLang();
		return baseView;
	}

	public void setMultiLang() {
		txt_sd_title_bar.setText(activity.strings.lookupTextOrPlaceholder("infomation"));
		// A code that names no test leaves the title and the guide empty.
		for (Object[] row : TEXT_CODES) {
			if (((TestType) row[0]).getCode() == menuType) {
				txt_test_title.setText(activity.strings.lookupTextOrPlaceholder((String) row[1]));
				txt_test_content.setText(activity.strings.lookupTextOrPlaceholder((String) row[2]));
			}
		}
		btn_ok.setText(activity.strings.lookupTextOrPlaceholder("ok"));
	}
}
