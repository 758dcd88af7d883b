// Stand-in for Google Analytics v3's Logger (com.google.analytics.tracking.android): keeps the
// level it is given.
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel {
		INFO
	}

	private LogLevel level = LogLevel.INFO;

	public void setLogLevel(LogLevel level) {
		this.level = level;
	}
}
