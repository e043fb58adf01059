package vitamins.samsung.activity.fragment.diagnose;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.sdk.irremote.IrRemoteManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import vitamins.samsung.activity.R;
import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.common.menu.TestType;
import vitamins.samsung.activity.fragment.CustomFragment;

/**
 * Infrared test. The send button sends a test signal through the device's IR service
 * (IrRemoteManager), and the end button opens SD_TEST_CONFIRM, where the user says whether the
 * signal was seen. When the IR service is missing or refuses the signal, SD_TEST_FAIL opens.
 */
public class Fragment_SD_Test_Infrared extends CustomFragment implements View.OnClickListener {

	/** Carrier frequency in Hz, then on/off durations: a short burst for the test. */
	private static final String TEST_SIGNAL = "38000,100,100,100,100,100,100";

	private View baseView;
	private int menuType = 0;

	private TextView txt_test_content, txt_btn_send, txt_btn_test_end;

	final void goToTestResult(MenuEntry menu) {
		HashMap<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("type", menuType);
		activity.fragmentNavigator.openMenu(menu, params);
	}

	private void setInit() {
		menuType = (Integer) getBundle("type", Integer.class);
		if (menuType == 0) {
			menuType = TestType.INFRARED_RAY_SENSOR.getCode();
		}
	}

	private void setLayout(View view) {
		txt_test_content = (TextView) view.findViewById(R.id.txt_test_content);
		txt_btn_send = (TextView) view.findViewById(R.id.txt_btn_send);
		txt_btn_send.setOnClickListener(this);
		txt_btn_test_end = (TextView) view.findViewById(R.id.txt_btn_test_end);
		txt_btn_test_end.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == txt_btn_send) {
			try {
				new IrRemoteManager(activity).sendIr(TEST_SIGNAL);
			} catch (RemoteException e) {
				goToTestResult(MenuEntry.SD_TEST_FAIL);
			}
		} else if (v == txt_btn_test_end) {
			goToTestResult(MenuEntry.SD_TEST_CONFIRM);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_sd_test_infrared, null);
		setLayout(baseView);
		setInit();
		setMultiLang();
		return baseView;
	}

	public void setMultiLang() {
		txt_test_content.setText(activity.strings.lookupTextOrPlaceholder("guide_infrared"));
		txt_btn_send.setText(activity.strings.lookupTextOrPlaceholder("start_test"));
		txt_btn_test_end.setText(activity.strings.lookupTextOrPlaceholder("end_test"));
	}
}
