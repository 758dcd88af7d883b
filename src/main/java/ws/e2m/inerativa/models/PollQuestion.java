/*
 * Maps one poll question to a database row. Type is stored as text exactly as given, and
 * instanceId holds the question's own Id column.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollQuestion {

	public String EventId,instanceId = "", PollId = "", 
			title = "", Type ="", DisplayOrder = "";

	@Override
	public String toString() {
		return "eventID: " + EventId + " instanceId: " + instanceId+
				"Title:"+title+"displayOrder:"+DisplayOrder+"PollId:"+PollId+
				"displayOrder:"+DisplayOrder+ "type:" +Type;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventId", EventId);
		values.put("Id", instanceId);
		values.put("Title", title);
		values.put("DisplayOrder", DisplayOrder);		
		values.put("PollId", PollId);
		values.put("Type", Type);
		return values;
	}

	/**
	 * Reads the current cursor row, so the cursor must be positioned first. Each column named here
	 * must exist, or getColumnIndex returns -1 and getString throws.
	 */
	public void setObject(Cursor c) {
		EventId = c.getString(c.getColumnIndex("EventId"));
		instanceId = c.getString(c.getColumnIndex("Id"));
		title = c.getString(c.getColumnIndex("Title"));
		DisplayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
		PollId = c.getString(c.getColumnIndex("PollId"));
		Type = c.getString(c.getColumnIndex("Type"));
	}

}
