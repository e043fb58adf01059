/*
 * Stand-in for the analytics client library's Tracker (com.google.analytics.tracking.android),
 * for this app's Robolectric host: it keeps the fields set on it (parameter name -> value), which
 * a test reads back with get().
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String trackingId) {
		fields.put("&tid", trackingId);
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized String get(String key) {
		return fields.get(key);
	}
}
