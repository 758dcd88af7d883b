// Stand-in for Google Analytics v3's Tracker (com.google.analytics.tracking.android): keeps the
// fields set on it (such as the screen name "&cd"); send() records no hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String trackingId) {
		set("&tid", trackingId);
	}

	public void set(String key, String value) {
		if (value == null)
			fields.remove(key);
		else
			fields.put(key, value);
	}

	/** A hit is the tracker's fields with the given ones over them; nothing receives it here. */
	public void send(Map<String, String> params) {
	}
}
