/*
 * Holds one key/value taxonomy entry with a type and a privacy flag for an event. It converts the
 * entry to ContentValues and back from a Cursor row using matching column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchCategoryCollectiontaxnomy {
	
	public String eventID  = "";
	/**
	 * IsPrivate is text, not a boolean, and goes to the column of the same name.
	 */
	public String IsPrivate = ""; 
	public String Key= "";	
	public String Value = "";
	public String Type ="";	  
	
	@Override
	public String toString() {
		
		return "KEY:"+Key +" VALUE:"+ Value;
	}
	
	
	public ContentValues getContentValue() {
		
		ContentValues values = new ContentValues();
		
		values.put("EventID", eventID);
		values.put("IsPrivate", this.IsPrivate);
		values.put("Key", this.Key);
		values.put("Value", this.Value);
		values.put("Type", this.Type);
	
		
		return values;
	
	}
	
	public void setObject(Cursor c) {
		
		eventID = c.getString(c.getColumnIndex("EventID"));
		IsPrivate = c.getString(c.getColumnIndex("IsPrivate"));
		Key = c.getString(c.getColumnIndex("Key"));
		Value = c.getString(c.getColumnIndex("Value"));
		Type = c.getString(c.getColumnIndex("Type"));
		
	}
}
