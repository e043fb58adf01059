/*
 * Stand-in for the analytics client library's Logger (com.google.analytics.tracking.android), for
 * this app's Robolectric host: it keeps the log level it is given.
 */
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

	private LogLevel logLevel = LogLevel.WARNING;

	public void setLogLevel(LogLevel level) {
		this.logLevel = level;
	}
}
