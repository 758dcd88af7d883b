/*
 * Holds one leaderboard entry for an event and converts it to ContentValues for writing and back
 * from a Cursor row. Both methods use the same column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Leader {
	/**
	 * ImageURL is neither stored nor read back by the database methods. EVENTID goes to the column
	 * "EventId".
	 */
	public String ID="", Name ="", Rank ="", Score ="", EVENTID="", ImageURL = "";
	
	@Override
	public String toString() {
	
			String str = "ID: "+ID +" Rank: " +Rank + " Name: " + Name + " Score: " + Score  + " EVENTID: " + EVENTID ;
		

		return str;
	}
	
	public ContentValues getContentValue() {
		
		ContentValues values = new ContentValues();
		
			values.put("EventId", EVENTID);
			values.put("ID", ID);
			values.put("Rank", Rank);
			values.put("Name", Name);
			values.put("Score", Score);
			
			return values;
	
	}
	
	
	public void setObject(Cursor c) {
		
		EVENTID = c.getString(c.getColumnIndex("EventId"));
		ID = c.getString(c.getColumnIndex("ID")); 
		Rank = c.getString(c.getColumnIndex("Rank"));
		Name = c.getString(c.getColumnIndex("Name"));
		Score = c.getString(c.getColumnIndex("Score"));
	}
}
