/*
 * Maps a user's note on a session to a database row keyed by event, user, session and note ids.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Note {

	/**
	 * These fields start as null, so getContentValue puts null values for any field left unset.
	 */
	public String eventID,userID,sessionID,noteID,date,
					description,title;
	
	@Override
	public String toString() {
		return "Note: " + description +" noteID "+noteID;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("UserID", userID);
		values.put("SessionID", sessionID);
		values.put("NoteID", noteID);
		values.put("Date", date);
		values.put("Description", description);
		return values;
	}
	
	/**
	 * Reads the cursor's current row; a null column leaves the matching field null.
	 */
	public void setObject(Cursor c) {
		eventID=c.getString(c.getColumnIndex("EventID"));
		userID=c.getString(c.getColumnIndex("UserID"));
		sessionID=c.getString(c.getColumnIndex("SessionID"));
		noteID=c.getString(c.getColumnIndex("NoteID"));
		date=c.getString(c.getColumnIndex("Date"));
		description=c.getString(c.getColumnIndex("Description"));	
	}
	
	
	
}
