/*
 * Links a hashtag to an item within an event and converts that link to and from a database row.
 * getContentValue and setObject share the same five column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class HashTagMapping {
		
	public String HashID = "";	
	public String HashTag ="";
	public String ID = "";
	/**
	 * InstanID is stored under the column "InstanceID", so field and column names differ here, and
	 * both methods must keep that pairing.
	 */
	public String InstanID = "";
	public String EventID;
	
	public ContentValues getContentValue() {
		
		
		ContentValues values = new ContentValues();
		
		values.put("HashID", this.HashID);
		values.put("HashTag", this.HashTag);
		values.put("ID", this.ID);
		values.put("InstanceID", this.InstanID);
		values.put("EventID", this.EventID);
		
		return values;
	
	}
	
	public void setObject(Cursor c) {
		
		HashID = c.getString(c.getColumnIndex("HashID"));
		HashTag = c.getString(c.getColumnIndex("HashTag"));
		ID = c.getString(c.getColumnIndex("ID"));
		InstanID = c.getString(c.getColumnIndex("InstanceID"));
		EventID = c.getString(c.getColumnIndex("EventID"));
	}
}
