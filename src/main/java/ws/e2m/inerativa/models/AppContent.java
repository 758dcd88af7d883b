/*
 * Holds one content item for an event and maps it to and from a database row. getContentValue
 * writes eight fields, and setObject reads the same eight keys. userID is neither written nor
 * read, so it exists only in memory.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppContent {

	public String ID;
	public String Type;
	public String Name;
	public String Category;
	public String Content;
	public String Link;
	public String LastModifiedDate;
	public String EVENTID;
    public String userID;

	/**
	 * Every field starts empty, so a new object writes empty strings instead of nulls.
	 */
	public AppContent() {
		ID = "";
		Type = "";
		Name = "";
		Category = "";
		Content = "";
		Link = "";
		LastModifiedDate = "";
		EVENTID = "";
        userID="";

	}

	@Override
	public String toString() {
		// Omits Content and userID.
		return "ID: " + ID + " Type: " + Type + " Name: " + Name
				+ " Category: " + Category + " Link: " + Link
				+ " LastModifiedDate: " + LastModifiedDate + " EVENTID: "
				+ EVENTID;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();

		// EVENTID is stored under the EventId key, as AbstractBean, Agenda and Announcement also
		// do, and setObject reads it back from that key.
		values.put("EventId", EVENTID);
		values.put("ID", ID);
		values.put("Type", Type);
		values.put("Name", Name);
		values.put("Category", Category);
		values.put("Content", Content);
		values.put("Link", Link);
		values.put("LastModifiedDate", LastModifiedDate);
		return values;
	}

	public void setObject(Cursor c) {
		EVENTID = c.getString(c.getColumnIndex("EventId"));
		ID = c.getString(c.getColumnIndex("ID"));
		Type = c.getString(c.getColumnIndex("Type"));
		Name = c.getString(c.getColumnIndex("Name"));
		Category = c.getString(c.getColumnIndex("Category"));
		Content = c.getString(c.getColumnIndex("Content"));
		Link = c.getString(c.getColumnIndex("Link"));
		LastModifiedDate = c.getString(c
				.getColumnIndex("LastModifiedDate"));
	}
}
