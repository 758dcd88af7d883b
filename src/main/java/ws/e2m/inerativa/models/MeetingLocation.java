/*
 * Maps a meeting location to and from a database row. The field eventID is stored under the column
 * EventID, and setObject reads back exactly the five columns that getContentValue writes.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingLocation {

	public String eventID = "", LocationID = "",
					LocationName = "", DisplayOrder = "",
							IsOpen="";
	/**
	 * Selection state for the screen only. Neither getContentValue nor setObject carries it, so it
	 * is never stored, and setObject leaves it unchanged.
	 */
	public boolean isChecked=false;
	
	@Override
	public String toString() {
		return "LocationName: " + LocationName +" LocationID "+LocationID;
	}
	
	public ContentValues getContentValue(){
		ContentValues values=new ContentValues();
		values.put("EventID", eventID);
		values.put("LocationID", LocationID);		
		values.put("LocationName", LocationName);
		values.put("DisplayOrder", DisplayOrder);
		values.put("IsOpen", IsOpen);
		return values;
		
	}
	
	public void setObject(Cursor c){
		eventID=c.getString(c.getColumnIndex("EventID"));
		LocationID=c.getString(c.getColumnIndex("LocationID"));
		LocationName=c.getString(c.getColumnIndex("LocationName"));
		DisplayOrder=c.getString(c.getColumnIndex("DisplayOrder"));
		IsOpen=c.getString(c.getColumnIndex("IsOpen"));
	}
	

}
