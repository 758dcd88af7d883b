/*
 * Converts one beacon show entry, made up of event, user, beacon Major and Minor, entry time and
 * type, to and from a database row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconShow {
	/**
	 * EventID has no default and stays null until assigned, unlike the other fields.
	 */
	public String EventID;
	public String UserID = "", Major = "", Minor = "", EntryTime = "", Type = "";

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("EventID", EventID);
		cv.put("UserID", UserID);
		cv.put("Major", Major);
		cv.put("Minor", Minor);
		cv.put("EntryTime", EntryTime);
		cv.put("Type", Type);
	

		return cv;

	}

	/**
	 * Fields are read in a different order from the write, which does no harm because each lookup
	 * is by column name.
	 */
	public void setObject(Cursor cursor) {
		this.EventID = cursor.getString(cursor.getColumnIndex("EventID"));
		this.UserID = cursor.getString(cursor.getColumnIndex("UserID"));
		this.Major = cursor.getString(cursor.getColumnIndex("Major"));
		this.EntryTime = cursor.getString(cursor.getColumnIndex("EntryTime"));
		this.Type = cursor.getString(cursor.getColumnIndex("Type"));
		this.Minor = cursor.getString(cursor.getColumnIndex("Minor"));

	}

}
