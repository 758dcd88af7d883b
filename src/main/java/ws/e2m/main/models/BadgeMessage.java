/*
 * Holds a badge message's event, instance and badge IDs together with its title and type. It maps
 * them to and from a database row using the same five column names in both directions.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BadgeMessage {
	public String eventID = "";
	public String instanceId = "";
	public String badgeId = "";
	public String messageTitle = "";
	public String messageType = "";
 
	 
	 
	@Override
	public String toString() {
		
		return "eventID: " + eventID +"instanceId:" + instanceId + "badgeId:" + badgeId+"messageTitle: " + messageTitle+"messageType:" + messageType;
	}
	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventID",eventID );
		mContentValues.put("InstanceID",instanceId );
		mContentValues.put("BadgeID",badgeId );
		// messageTitle is stored under the column Title, and setObject reads it from that same
		// column.
		mContentValues.put("Title",messageTitle );
		mContentValues.put("MessageType",messageType );
	 
		return mContentValues;
	}
	public void setObject(Cursor mCursor){
		eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));  
		instanceId =mCursor.getString(mCursor.getColumnIndex("InstanceID"));  
		badgeId =mCursor.getString(mCursor.getColumnIndex("BadgeID"));  
		messageTitle =mCursor.getString(mCursor.getColumnIndex("Title"));  
		messageType =mCursor.getString(mCursor.getColumnIndex("MessageType"));  
		
		 
	}

}
