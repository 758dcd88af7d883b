/*
 * Holds one attendee group's id and name for an event, and copies them to and from a SQLite row
 * using the column keys "EventID", "ID" and "Name".
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AttendeeGroup {
	
	public String id,name;
	public String eventID;
	/**
	 * eventID is not set here and stays null until assigned.
	 */
	public AttendeeGroup(){
		id="";
		name="";
	}
	
	  public String toString() {
			String retValue = "ID:"+id+"  Name:"+name;
			return retValue;
		}
	  public ContentValues getContentValue(){
			ContentValues values=new ContentValues();
			values.put("EventID",eventID);
			values.put("ID",id);
			values.put("Name",name);
			return values;
	  }
	  public void setObject(Cursor c){
		  eventID=c.getString(c.getColumnIndex("EventID"));
		  id=c.getString(c.getColumnIndex("ID"));
		  name=c.getString(c.getColumnIndex("Name"));
	  }
	  
}
