/*
 * Stand-in for the analytics client library's Fields (com.google.analytics.tracking.android), for
 * this app's Robolectric host: the parameter name of a custom dimension.
 */
package com.google.analytics.tracking.android;

public class Fields {

	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
