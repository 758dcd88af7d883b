/*
 * Holds one piece of app content for an event and copies eight columns between a cursor row and
 * ContentValues.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppContent {

	public String ID = "", Type = "", Name = "", Category = "", Content = "",
			Link = "", LastModifiedDate = "";

	/**
	 * EVENTID is stored as the column EventId; userID is neither written nor read here.
	 */
	public String EVENTID = "", userID = "";

	@Override
	public String toString() {
		// Includes every stored field except Content.
		return "ID: " + ID + " Type: " + Type + " Name: " + Name
				+ " Category: " + Category + " Link: " + Link
				+ " LastModifiedDate: " + LastModifiedDate + " EVENTID: "
				+ EVENTID;
	}

	public ContentValues getContentValue() {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("EventId", EVENTID);
		initialValues.put("ID", ID);
		initialValues.put("Type", Type);
		initialValues.put("Name", Name);
		initialValues.put("Category", Category);
		initialValues.put("Content", Content);
		initialValues.put("Link", Link);
		initialValues.put("LastModifiedDate", LastModifiedDate);
		return initialValues;
	}

	public void setObject(Cursor c) {
		// The cursor must sit on a row whose projection has all eight columns; a NULL column
		// leaves its field null, not empty.
		EVENTID = c.getString(c
				.getColumnIndex("EventId"));
		ID = c.getString(c.getColumnIndex("ID"));
		Type = c.getString(c.getColumnIndex("Type"));
		Name = c.getString(c.getColumnIndex("Name"));
		Category = c.getString(c.getColumnIndex("Category"));
		Content = c.getString(c.getColumnIndex("Content"));
		Link = c.getString(c.getColumnIndex("Link"));
		LastModifiedDate = c
				.getString(c.getColumnIndex("LastModifiedDate"));

	}

}
