/*
 * Maps a meeting sub-topic to a database row whose column names differ from the field names: id
 * goes to SubTopicID, name to SubTopicName and parentId to ParentID.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingSubTopic {

	public String eventId="",id = "", name = "", parentId="";
	/**
	 * Selection state kept only in memory; it has no column.
	 */
	public boolean isSelected = false;
	
	@Override
	public String toString() {
		return "SubTopicName: " + name +"SubTopicID "+id;
	}
	
	public ContentValues getContentValue(){
		ContentValues values=new ContentValues();
		values.put("EventID", eventId);
		values.put("SubTopicID", id);		
		values.put("SubTopicName", name);
		values.put("ParentID", parentId);
		return values;
		
	}
	
	public void setObject(Cursor c){
		eventId=c.getString(c.getColumnIndex("EventID"));
		id=c.getString(c.getColumnIndex("SubTopicID"));
		name=c.getString(c.getColumnIndex("SubTopicName"));
		parentId=c.getString(c.getColumnIndex("ParentID"));
	}
	

}
