package vitamins.samsung.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Activity_Main for connectivity changes: each change lets it warn about data
 * charges, which showIncurDialog does only on a mobile connection.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final Activity_Main main;

    ConnectivityReceiver(Activity_Main activity_Main) {
        main = activity_Main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        main.showIncurDialog();
    }
}
