/*
 * Records a user's beacon sighting, keyed by major and minor, with its entry time and type, and
 * maps it to and from a database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconShow {

	/**
	 * EventID alone starts null rather than empty.
	 */
	public String EventID;
	public String UserID = "";
	public String Major = "";
	public String Minor = "";
	public String EntryTime = "";
	public String Type = "";

	public ContentValues getContentValue() {

		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		values.put("UserID", UserID);
		values.put("Major", Major);
		values.put("Minor", Minor);
		values.put("EntryTime", EntryTime);
		values.put("Type", Type);
		return values;
	}

	/**
	 * Reads the six columns in a different order from getContentValue, which is harmless because
	 * each is looked up by name.
	 */
	public void setObject(Cursor cursor) {
		EventID = cursor.getString(cursor
				.getColumnIndex("EventID"));
		UserID = cursor.getString(cursor
				.getColumnIndex("UserID"));
		Major = cursor.getString(cursor
				.getColumnIndex("Major"));
		EntryTime = cursor.getString(cursor
				.getColumnIndex("EntryTime"));
		Type = cursor.getString(cursor
				.getColumnIndex("Type"));
		Minor = cursor.getString(cursor
				.getColumnIndex("Minor"));
	}
}
