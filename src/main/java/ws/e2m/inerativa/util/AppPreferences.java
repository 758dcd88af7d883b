package ws.e2m.inerativa.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: string values in the app's SharedPreferences.
 */
public class AppPreferences {

	private static final String PREFS_NAME = "ws.e2m.inerativa.preferences";

	/** The keys the app stores under their names. */
	public enum Storage {
		ALL_EVENTS_ASSETS_COPIED, ASSETS_COPIED, CS_CURRENTEVENT, CS_DISPLAY_HEIGHT, CS_DISPLAY_TREASURE,
		CS_DISPLAY_WIDTH, CS_GAME_FRIEND, CS_GAME_SCAVENGER, CS_GAME_TRIVIA, CS_LOGIN_ACCESSTOKEN,
		CS_LOGIN_ID, CS_SOCIAL_IN, CS_SOCIAL_TWITTER, CS_USER_NAME, CS_USER_PASS, FACKBOOK_ACCESS_EXPIRES,
		FACKBOOK_ACCESS_TOKEN, LAST_UPDATED_LOCAL_DEV_DATE, LAST_UPDATED_LOCAL_DEV_TIME, LAST_UPDATED_USER_DATA
	}

	private final SharedPreferences preferences;

	public AppPreferences(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when none is stored. */
	public String LoadPreferences(String key) {
		return preferences.getString(key, "");
	}

	public void SavePreferences(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void removePreferences(String key) {
		preferences.edit().remove(key).commit();
	}

	/** True when the value stored under key is "true". */
	public boolean getBooleanPref(String key) {
		return "true".equalsIgnoreCase(LoadPreferences(key));
	}

	public void clearAllPreferences() {
		preferences.edit().clear().commit();
	}
}
