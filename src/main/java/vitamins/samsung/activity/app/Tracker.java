package vitamins.samsung.activity.app;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.a.a.a.aj;
import com.google.a.a.a.ao;
import com.google.a.a.a.ay;
import com.google.a.a.a.r;

public class Tracker {

	private static Tracker instance = null;
	public aj tracker;
	public ay defaultTracker;
	private final String trackingId = "UA-00000000-0";
	private final int dispatchPeriod = 10;
	private final boolean debug = false;
	private final ao logLevel = ao.INFO;
	private final String preferenceKey = "trackingPreference";
	
	private Tracker(){

	}
	
	public static Tracker getInstance() {
		if (instance == null) {
			instance = new Tracker();
		}

		return instance;
	}
	
	/**
	 * Must run before anything reads tracker or defaultTracker, which stay null until then. Each
	 * call builds them again and registers one more preference listener.
	 */
	public void init(Context context){
		
		tracker = aj.a(context);
        defaultTracker = tracker.a(trackingId);       

        r.a().a(dispatchPeriod);
        tracker.a(debug);
        tracker.c().a(logLevel);
        
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(new TrackingPreferenceListener(this, context));
        
	}
	
}
