/*
 * Turns Wi-Fi broadcasts into integer codes for one StateListener. For a Wi-Fi state change it
 * reads the current state from WifiManager. For a network state change it reads the Wi-Fi
 * NetworkInfo from ConnectivityManager, and any signal-strength change maps to a single code. Each
 * state has its own fixed code. Both managers are fetched once when the receiver is built, and
 * broadcasts are dropped while no listener is set.
 */
package vitamins.samsung.activity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiStateReceiver extends BroadcastReceiver {
    
    private WifiManager wifiManager = null;
    private ConnectivityManager connectivityManager = null;
    private StateListener listener = null;
    
    public WifiStateReceiver(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
        
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // This check comes before the action is read, so with no listener nothing is logged
        // either.
        if(this.listener == null)
            return;
        
        String strAction = intent.getAction();
        
        Logger.logWarn("", "strAction : " + strAction);

        if(strAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // The state comes from WifiManager at handling time, not from the intent's extras.
            // Values outside the five listed send nothing.
            switch(this.wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLING:
                    listener.OnChanged(8211);
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    listener.OnChanged(8210);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    listener.OnChanged(8213);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    listener.OnChanged(8212);
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    listener.OnChanged(8214);
                    break;
                default:
                    break;
            }
        } else if(strAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            
            // Reads the Wi-Fi network's current state rather than the broadcast's extras; a state
            // outside the six tested sends nothing.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Logger.logWarn("", "networkInfo : " + networkInfo.getState());
            if(networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                listener.OnChanged(8216);
            } else if(networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                listener.OnChanged(8217);
            } else if(networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                listener.OnChanged(8218);
            } else if(networkInfo.getState() == NetworkInfo.State.DISCONNECTING) {
                listener.OnChanged(8219);
            } else if(networkInfo.getState() == NetworkInfo.State.SUSPENDED) {
                listener.OnChanged(8220);
            } else if(networkInfo.getState() == NetworkInfo.State.UNKNOWN) {
                listener.OnChanged(8221);
            }
        } else if(strAction.equals(WifiManager.RSSI_CHANGED_ACTION)) {
            // Sends the same code for every signal change; the new strength is not passed on.
            listener.OnChanged(8215);
        }
    }
}
