/*
 * Stand-in for the analytics client library's GAServiceManager (com.google.analytics.tracking.android),
 * for this app's Robolectric host: it keeps the dispatch period; nothing is dispatched.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static GAServiceManager instance;

	private int dispatchPeriod;

	public static synchronized GAServiceManager getInstance() {
		if (instance == null) {
			instance = new GAServiceManager();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		this.dispatchPeriod = seconds;
	}
}
