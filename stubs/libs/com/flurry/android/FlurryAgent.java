// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent), an analytics service that no
// registry serves in this form: sessions and events are accepted and not recorded.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}
}
