// Stand-in for Google Analytics v3's Logger (com.google.analytics.tracking.android): there is nothing
// to log.
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel {
		INFO
	}

	public void setLogLevel(LogLevel level) {
	}
}
