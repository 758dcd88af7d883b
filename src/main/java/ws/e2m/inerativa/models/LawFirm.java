/*
 * Holds one law firm entry for an event and converts it to ContentValues for writing and back from
 * a Cursor row. Both methods use the same column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LawFirm {

	public String eventID  = "";
	public String instanceId = "";
	public String website  = "";
	public String title = "";
	public String state  = "";
	public String practiceArea  = "";
	public String imageurl  = "";
	
	@Override
	public String toString() {
		
		return "eventID: "+ eventID + " InstaceID: " +instanceId + " website: " + website + " title: " + title + " state: " + state + " practiceArea: " + practiceArea + " imageurl: " + imageurl;
	}
	
	public ContentValues getContentValue() {
	
		ContentValues values = new ContentValues();
		
		// Column names differ from field names here: eventID is stored as "EventId" and instanceId
		// as "Id". These are the names setObject reads back, so both sides must change together.
		values.put("EventId", eventID);
		values.put("Id", instanceId);
		values.put("Website", website);
		values.put("Title", title);
		values.put("State", state);
		values.put("PracticeArea", practiceArea);
		values.put("ImageUrl", imageurl);
		
		return values;
	}
	
	public void setObject(Cursor c) {
	
		eventID = c.getString(c.getColumnIndex("EventId"));
		instanceId = c.getString(c.getColumnIndex("Id"));
		website = c.getString(c.getColumnIndex("Website"));
		title = c.getString(c.getColumnIndex("Title"));
		state = c.getString(c.getColumnIndex("State"));
		practiceArea = c.getString(c.getColumnIndex("PracticeArea"));
		imageurl = c.getString(c.getColumnIndex("ImageUrl"));
	}

}
