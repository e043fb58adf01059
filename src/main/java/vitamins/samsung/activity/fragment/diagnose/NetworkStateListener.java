/*
 * Turns GSM signal strength readings into the fragment's mobile network status. getNWInfo creates
 * one and registers it only while mobile data is connected. Each reading writes both the on-screen
 * and the saved-report wording into fragment fields, then rebuilds the status list.
 */
package vitamins.samsung.activity.fragment.diagnose;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import vitamins.samsung.activity.R;

class NetworkStateListener extends PhoneStateListener {

    /**
     * Latest raw reading from getGsmSignalStrength, 0 before the first callback. For example, 25
     * falls in the normal range.
     */
    public int singalStenths = 0;
    /**
     * The fragment whose package-visible fields this listener writes.
     */
    final Fragment_SD_Test_Report fragment;

    NetworkStateListener(Fragment_SD_Test_Report fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength ss) {
        super.onSignalStrengthsChanged(ss);
        singalStenths = ss.getGsmSignalStrength();

        // 99 is unknown, above 30 is strong, 20 to 30 is normal, and below 20 is weak. The status list is rebuilt
        // after every reading.
        if(singalStenths == 99) {
            fragment.globalValue.networkStatus = fragment.activity.strings.lookupTextOrPlaceholder("unknown");
            fragment.status_data_strength = fragment.activity.getResources().getString(R.string.unknown);

        } else if(singalStenths > 30) {
            fragment.globalValue.networkStatus = fragment.str_connect_status_3;
            fragment.status_data_strength = fragment.activity.getResources().getString(R.string.strong);

        } else if(singalStenths >= 20 && singalStenths <= 30) {
            fragment.globalValue.networkStatus = fragment.str_connect_status_2;
            fragment.status_data_strength = fragment.activity.getResources().getString(R.string.normal);

        } else if(singalStenths < 20) {
            fragment.globalValue.networkStatus = fragment.str_connect_status_1;
            fragment.status_data_strength = fragment.activity.getResources().getString(R.string.weak);
        }

        fragment.setStatusData();
    }
}
