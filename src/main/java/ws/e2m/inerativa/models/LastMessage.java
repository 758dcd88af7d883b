/*
 * Records the last message ID seen for a user within an event. It converts that record to
 * ContentValues and back from a Cursor row using the same three column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LastMessage {
	
	public String EventID ="";
	public String MessageID = "";
	public String UserID = "";
	
	
	
	@Override
	public String toString() {
	
			String str = " EventID: "+ EventID + " MessageID: " + MessageID + " UserID: " + UserID;
		
		return str;
	}
	
	
	public ContentValues getContentValue() {
		
		ContentValues values = new ContentValues();
		
		
		values.put("EventID", EventID);
		values.put("MessageID", MessageID);
		values.put("UserID", UserID);
				
		return values;
	}
	
	
	public void setObject(Cursor c) {
		
			// Columns are read by name, so the order of these reads need not match the write
			// order.
			EventID = c.getString(c.getColumnIndex("EventID"));
			UserID = c.getString(c.getColumnIndex("UserID")); 
			MessageID = c.getString(c.getColumnIndex("MessageID"));
	}

}
