/*
 * Links a user, a session and an event as three strings. An instance is built either from caller
 * values or from the current cursor row. The cursor constructor reads through setObject, so that
 * cursor must already point at a row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class RateSession {
	public RateSession(Cursor cur) {
		setObject(cur);
	}

	public RateSession(String userid, String sessionId, String eventId) {
		userId = userid;
		this.sessionId = sessionId;
		this.eventId = eventId;

	}

	public String userId = "";

	public String sessionId = "";

	public String eventId = "";

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventId);
		values.put("userId", userId);
		values.put("sessionId", sessionId);
		return values;

	}

	public void setObject(Cursor c) {
		sessionId = c.getString(c.getColumnIndex("sessionId"));
		userId = c.getString(c.getColumnIndex("userId"));
		eventId = c.getString(c.getColumnIndex("eventId"));

	}
}
