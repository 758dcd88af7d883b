package ws.e2m.inerativa.social;

import android.content.Context;

/**
 * Keeps the Yammer access token in the app's stored settings ("" once the user has logged out).
 */
public class YammerPreference {

	private static final String PREFS_NAME = "ws.e2m.inerativa.yammer";
	private static final String KEY_TOKEN = "access_token";

	public static void CachingToken(Context context, String token) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).commit();
	}
}
