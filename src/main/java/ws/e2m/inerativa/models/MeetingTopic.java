/*
 * Maps a meeting topic to a database row. id is stored as TopicID, name as TopicName, and orderID
 * as the column Displayorder, written with a lower-case o in both directions.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingTopic {

	public String eventId="",id = "", name = "",orderID="";
	/**
	 * In-memory selection flag with no column.
	 */
	public boolean isSelected = false;
	
	@Override
	public String toString() {
		return "TopicName: " + name +" TopicID "+id;
	}
	
	public ContentValues getContentValue(){
		ContentValues values=new ContentValues();
		values.put("EventID", eventId);
		values.put("TopicID", id);		
		values.put("TopicName", name);
		values.put("Displayorder", orderID);
		return values;
		
	}
	
	public void setObject(Cursor c){
		eventId=c.getString(c.getColumnIndex("EventID"));
		id=c.getString(c.getColumnIndex("TopicID"));
		name=c.getString(c.getColumnIndex("TopicName"));
		orderID=c.getString(c.getColumnIndex("Displayorder"));
	}
	

}
