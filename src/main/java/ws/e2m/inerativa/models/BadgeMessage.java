/*
 * Holds one badge message, linked to a badge through badgeId, and copies it to and from a SQLite
 * row using matching column keys in both directions.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BadgeMessage{
	public String eventID,instanceId,badgeId,messageTitle,messageType;
	public BadgeMessage(){
		eventID="";	instanceId="";	badgeId="";	messageTitle="";	messageType="";
	}
	 public String toString() 
	    {
			String retValue = "eventID: "+eventID+"instanceId:"+instanceId+"badgeId:"+badgeId+"messageTitle: "+messageTitle+"messageType:"+messageType;
			return retValue;
		}
	 
	 /**
	  * messageTitle is stored under the plain column "Title", and setObject reads it back from
	  * there.
	  */
	 public ContentValues getContentValue(){
			ContentValues values = new ContentValues();
			values.put("EventID",eventID);
			values.put("InstanceID",instanceId);
			values.put("BadgeID",badgeId);
			values.put("Title",messageTitle);
			values.put("MessageType",messageType);
			
			return values;
		}
		
		/**
		 * Expects the cursor on a row that includes all five columns.
		 */
		public void setObject(Cursor c){
			eventID=c.getString(c.getColumnIndex("EventID"));
			instanceId=c.getString(c.getColumnIndex("InstanceID"));
			badgeId=c.getString(c.getColumnIndex("BadgeID"));
			messageTitle=c.getString(c.getColumnIndex("Title"));
			messageType=c.getString(c.getColumnIndex("MessageType"));
		}
		
	 
}
