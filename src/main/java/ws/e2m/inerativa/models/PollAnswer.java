/*
 * Maps one poll answer option to a database row, linked to its poll and question through the
 * PollId and QuestionId columns.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollAnswer {

	/**
	 * eventID starts null, while the other fields start empty.
	 */
	public String eventID,instanceId = "", pollId = "", 
			questionId = "",title = "", displayOrder = "";

	@Override
	public String toString() {
		return "eventID: " + eventID + " instanceId: " + instanceId+
				"Title:"+title+"displayOrder:"+displayOrder+"pollId:"+pollId+
				"displayOrder:"+displayOrder+ "questionId:" +questionId;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventId", eventID);
		// The answer's own id goes into the generic Id column through instanceId, and setObject
		// reads it back the same way.
		values.put("Id", instanceId);
		values.put("Title", title);
		values.put("DisplayOrder", displayOrder);		
		values.put("PollId", pollId);
		values.put("QuestionId", questionId);
		return values;
	}

	public void setObject(Cursor c) {
		eventID = c.getString(c.getColumnIndex("EventId"));
		instanceId = c.getString(c.getColumnIndex("Id"));
		title = c.getString(c.getColumnIndex("Title"));
		displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
		pollId = c.getString(c.getColumnIndex("PollId"));
		questionId = c.getString(c.getColumnIndex("QuestionId"));
	}

}
