/*
 * Stand-in for the analytics client library's GoogleAnalytics (com.google.analytics.tracking.android),
 * for this app's Robolectric host: no network. It hands out one Tracker per tracking id and keeps
 * the dry-run and opt-out settings it is given.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private final Logger logger = new Logger();
	private boolean dryRun;
	private boolean appOptOut;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public void setAppOptOut(boolean optOut) {
		this.appOptOut = optOut;
	}

	public boolean getAppOptOut() {
		return appOptOut;
	}
}
