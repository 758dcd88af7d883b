/*
 * Carries one hashtag row for an event and converts it to ContentValues for writing and back from
 * a Cursor row. Both directions use the same columns: EventID, ID and HashTag.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class HashTag {
	public String eventID;
	public String ID ="";	
	public String HashTag ="";
		
	
	public ContentValues getContentValue() {
		
		
		ContentValues values = new ContentValues();
		
		values.put("EventID", eventID);
		values.put("ID", this.ID);
		values.put("HashTag", this.HashTag);
	
		
		return values;
	
	}
	
	public void setObject(Cursor c) {
		
		eventID = c.getString(c.getColumnIndex("EventID"));
		ID = c.getString(c.getColumnIndex("ID"));
		HashTag = c.getString(c.getColumnIndex("HashTag"));
	}
}
