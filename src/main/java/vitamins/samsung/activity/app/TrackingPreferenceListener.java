/*
 * Watches the default shared preferences, and when the trackingPreference key changes, turns its
 * boolean value into the analytics opt-out flag, with a missing value read as false (tracking on).
 */
package vitamins.samsung.activity.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.analytics.tracking.android.GoogleAnalytics;

import vitamins.samsung.activity.util.Logger;

class TrackingPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final Tracker owner;
	final Context context;    
	
    TrackingPreferenceListener(Tracker owner, Context context) {
    	this.owner = owner;
    	this.context = context;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	Logger.logDebug("TRACKING_PREF_KEY : trackingPreference, key : " + key);
        // This literal must match the key Tracker declares as preferenceKey.
        if(key.equals("trackingPreference")){
        	GoogleAnalytics.getInstance(context.getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
        }
    }
}
