/*
 * Dialog button handler that opens the system Wi-Fi settings screen and then finishes the start
 * activity, so it is not left behind the settings screen.
 */
package vitamins.samsung.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WifiSettingsClickListener implements DialogInterface.OnClickListener {
    final Activity_Start start;

    WifiSettingsClickListener(Activity_Start activity_Start) {
        start = activity_Start;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        start.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        start.finish();
    }
}
