// Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android): the
// application-wide tracker; sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker() {
		super(null);
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStop(Activity activity) {
	}
}
