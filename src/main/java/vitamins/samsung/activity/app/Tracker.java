/*
 * Wraps the Google Analytics tracker in one lazily created instance. init gets the analytics
 * singleton and the tracker for the fixed tracking ID, then sets the dispatch period, dry run and
 * log level. It also registers a listener so the user's tracking preference toggles opt-out.
 * defaultTracker stays null until init runs.
 */
package vitamins.samsung.activity.app;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;

public class Tracker {

	private static Tracker instance = null;
	public GoogleAnalytics tracker;
	public com.google.analytics.tracking.android.Tracker defaultTracker;
	private final String trackingId = "UA-00000000-0";
	private final int dispatchPeriod = 10;
	private final boolean debug = false;
	private final Logger.LogLevel logLevel = Logger.LogLevel.INFO;
	private final String preferenceKey = "trackingPreference";
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly; without
	 * this reference the listener could be collected.
	 */
	private TrackingPreferenceListener preferenceListener;
	
	private Tracker(){

	}
	
	public static Tracker getInstance() {
		if (instance == null) {
			instance = new Tracker();
		}

		return instance;
	}
	
	public void init(Context context){
		
		tracker = GoogleAnalytics.getInstance(context);
        defaultTracker = tracker.getTracker(trackingId);       

        // Queued hits are dispatched every dispatchPeriod seconds; dry run is off, so hits are
        // really sent.
        GAServiceManager.getInstance().setLocalDispatchPeriod(dispatchPeriod);
        tracker.setDryRun(debug);
        tracker.getLogger().setLogLevel(logLevel);
        
        preferenceListener = new TrackingPreferenceListener(this, context);
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceListener);
        
	}
	
}
