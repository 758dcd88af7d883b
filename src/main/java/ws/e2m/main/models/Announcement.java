/*
 * Holds one event announcement and copies seven columns between a cursor row and ContentValues.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Announcement {
	public String eventID = "";
	public String date = "", description = "", instanceId = "", time = "", title = "", userId = "";

	@Override
	public String toString() {
		// Labels the description as Name and instanceId as InstaceID, and puts no space between
		// UserId and its value.
		return "Name: " + description + " InstaceID " + instanceId + " UserId"
				+ userId;
	}

	public ContentValues getContentValue() {
		ContentValues initialValues = new ContentValues();
		// Apart from EventId, each column uses exactly its field's name; setObject reads the same
		// seven columns.
		initialValues.put("EventId", eventID);
		initialValues.put("date", date);
		initialValues.put("description", description);
		initialValues.put("instanceId", instanceId);
		initialValues.put("time", time);
		initialValues.put("title", title);
		initialValues.put("userId", userId);
		return initialValues;
	}

	public void setObject(Cursor c) {
		eventID = c.getString(c.getColumnIndex("EventId"));
		instanceId = c.getString(c.getColumnIndex("instanceId"));
		date = c.getString(c.getColumnIndex("date"));
		description = c.getString(c.getColumnIndex("description"));
		time = c.getString(c.getColumnIndex("time"));
		title = c.getString(c.getColumnIndex("title"));
		userId = c.getString(c.getColumnIndex("userId"));
	}	
}
