/*
 * Answers questions about the current connection through ConnectivityManager: Wi-Fi availability,
 * whether the active mobile network is one of three listed subtypes, a type label, and plain
 * connectivity. Each method wraps its NetworkInfo calls in a catch. A missing network, where
 * getActiveNetworkInfo returns null, therefore gives false or "NONE" instead of an exception.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class UtilNetworkInfo {
public boolean isWifiAvailable(Context context) {
    
    boolean bConnect = false;    
 
    final ConnectivityManager m_NetConnectMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if(m_NetConnectMgr != null) {
        try {
            NetworkInfo mobile = m_NetConnectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi counts only when it is both available and connected; a null NetworkInfo is
            // caught and gives false.
            if(mobile.isAvailable() && mobile.isConnected())
                bConnect = true;        
            else 
                bConnect = false;         
        } catch(Exception ex) {
            bConnect = false;                 
        }    
    } 
    
    return bConnect;           
 
}


public boolean isDataConnecting(Context context) {
    boolean result = false;        
        
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
    NetworkInfo ni = cm.getActiveNetworkInfo();
 
    try {
    switch (ni.getType()) {
    case ConnectivityManager.TYPE_MOBILE:
        // Only the EVDO rev. A, LTE and eHRPD subtypes return true; other mobile subtypes and all
        // non-mobile types return false.
        switch (ni.getSubtype() ) {
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                result = true;
            break;
            
            case TelephonyManager.NETWORK_TYPE_LTE:
                result = true;    
                break;
                
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                result = true;    
                break;

            }
        break;
    default:
        break;    
    }
    }
    catch (Exception e) {}
        
    return result;
}


public String checkConnectType(Context context) {
    String result;    
    
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    
    try {
    // Returns "WIFI" for Wi-Fi and "NONAME" for mobile and any other type. It returns "NONE" when
    // an exception is caught, for example when there is no active network.
    switch (ni.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            result = "WIFI";        
            break;
        case ConnectivityManager.TYPE_MOBILE:
            switch (ni.getSubtype() ) {
                default:
                	result = "NONAME";
                	break;
                
            }
            break;
        default :
            result = "NONAME";        
    }
    
 
    Logger.logDebug( 
    "connected:"+ni.isConnected()+
    ", getDetailedState:"+ni.getDetailedState()+
    ", getReason:"+ni.getReason()+
    ", getSubtype():"+ni.getSubtype());
    
    Logger.logDebug("subtype_name : " + ni.getSubtypeName());
    
    }
    catch (Exception e) { result = "NONE"; }
    return result;
}

public boolean isAvailableConnection(Context context) {
    boolean result = false;

    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo ni = cm.getActiveNetworkInfo();

    try {
        // Connected means the active network reports isConnected; with no active network the
        // result stays false.
        if (ni.isConnected()) {
            result = true;
        }
    }catch(Exception e) {}
    
    // checkConnectType is called only for its debug logging; its label does not affect the result.
    Logger.logDebug(checkConnectType(context));

    return result;
}
}
