/*
 * Represents one seating location of an event, with its parent, capacity, allocation and attendee
 * values kept as strings. getContentValue writes seven columns and setObject reads the same seven
 * from the current cursor row. Counts are not parsed here, so "12" and "abc" both pass through
 * unchanged.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SeatingLocation {
	
	public String ID = "";
	public String Name = "";
	public String EventID = "";
	public String ParentID = "";
	public String AllocatedCount = "";
	public String Attendees = "";
	public String Capacity = "";
	
	
	/**
	 * Shows only the name and the ID. For example, Name "Hall A" and ID "5" give
	 * "SeatingLocationName: Hall A SeatingLocationID 5".
	 */
	public String toString() {

		return "SeatingLocationName: " + Name
				+ " SeatingLocationID " + ID ;

	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		values.put("ID", ID);
		values.put("Name", Name);
		values.put("ParentID", ParentID);
		values.put("AllocatedCount", AllocatedCount);
		values.put("Attendees", Attendees);
		values.put("Capacity", Capacity);
		
			
		return values;

	}

	public void setObject(Cursor c) {
		EventID = c.getString(c.getColumnIndex("EventID"));
		ID = c.getString(c.getColumnIndex("ID"));
		Name = c.getString(c.getColumnIndex("Name"));
		Name = c.getString(c.getColumnIndex("Name"));
		ParentID = c.getString(c.getColumnIndex("ParentID"));
		AllocatedCount = c.getString(c.getColumnIndex("AllocatedCount"));
		Attendees = c.getString(c.getColumnIndex("Attendees"));
		Capacity = c.getString(c.getColumnIndex("Capacity"));
		
		
		
		
	}
}
