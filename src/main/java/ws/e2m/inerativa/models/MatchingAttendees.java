/*
 * Holds one matching-attendee record for a user: attendee ID, keywords and match percentage. It
 * converts the record to ContentValues and back from a Cursor row using matching column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchingAttendees {

	/**
	 * None of these fields has a default, so each is null until set and is put into ContentValues
	 * as null if left unset.
	 */
	public String eventID, attendeeID, keywords, percentage,
			userId;

	@Override
	public String toString() {

		return "ID:" + attendeeID + "percentage:" + percentage;
	}

	public ContentValues getContentValue() {

		ContentValues values = new ContentValues();

		values.put("EventID", eventID);
		values.put("AttendeeID", attendeeID);
		values.put("Keywords", keywords);
		values.put("Percentage", percentage);

		values.put("UserId", userId);

		return values;

	}

	public void setObject(Cursor c) {

		eventID = c.getString(c.getColumnIndex("EventID"));
		attendeeID = c.getString(c.getColumnIndex("AttendeeID"));
		keywords = c.getString(c.getColumnIndex("Keywords"));
		percentage = c.getString(c.getColumnIndex("Percentage"));
		userId = c.getString(c.getColumnIndex("UserId"));

	}
}
