// Stand-in for Google Analytics v3's Fields (com.google.analytics.tracking.android): hit field names.
package com.google.analytics.tracking.android;

public class Fields {

	/** The screen name, the field the app also sets as "&cd". */
	public static final String SCREEN_NAME = "&cd";
}
