/*
 * Two static helpers: getMetaData reads a string from the application's manifest meta-data, and
 * saveBindFlag records a bind result as "ok" or "not" under "bind_flag" in the default shared
 * preferences.
 */
package vitamins.samsung.activity.baidu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

public class AppMetaUtil {
    
    public static String value = "";
    
    public static String getMetaData(final Context context, final String key) {
        // Null comes back for a null context or key, and also when the package is not found, the
        // manifest has no meta-data, or the key has no string value, since Bundle.getString gives
        // null for a missing or non-string entry.
        if (context == null || key == null) {
            return null;
        }
        
        String ret = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (appInfo != null) {
                bundle = appInfo.metaData;
            }
            if (null != bundle) {
                ret = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            
        }
        return ret;
    }
    
    public static void saveBindFlag(Context context, boolean status) {
        String flag = "";
        if (status) {
            flag = "ok";
        } else {
            flag = "not";
        }
        
        SharedPreferences app_conf = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = app_conf.edit();
        edit.putString("bind_flag", flag);
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        edit.commit();
    }
}
