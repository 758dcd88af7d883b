/*
 * Holds one itinerary entry for an event session and converts it to ContentValues for writing and
 * back from a Cursor row. Both methods use the same column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Itinerary {
	public String eventID ="";
	public String sessionID ="";
	
	/**
	 * Id maps to the column "ID" and name to "Name". Every field starts as "", so an unset value
	 * is written as an empty string.
	 */
	public String Id  ="";;
	public String name  ="";;
	public String ParentID  ="";;
	public String LastModifiedDate ="";
	public String AllowRemoval="";
	
	public ContentValues getContentValue() {
	
		ContentValues values = new ContentValues();
		
		
		values.put("EventID", eventID);
		values.put("SessionID", sessionID);
		
		values.put("ID", Id);
		values.put("LastModifiedDate", LastModifiedDate);
		values.put("Name", name);
		
		values.put("ParentID",ParentID);
		values.put("AllowRemoval",AllowRemoval);
		
		return values;
	}
	
	public void setObject(Cursor c) {
	 
		eventID = c.getString(c.getColumnIndex("EventID"));
		ParentID = c.getString(c.getColumnIndex("ParentID"));
		sessionID = c.getString(c.getColumnIndex("SessionID"));
		
		Id = c.getString(c.getColumnIndex("ID"));  ;
		AllowRemoval = c.getString(c.getColumnIndex("AllowRemoval"));
		 name = c.getString(c.getColumnIndex("Name"));  ;
		 LastModifiedDate = c.getString(c.getColumnIndex("LastModifiedDate"));  ;
	}

	
}
