/*
 * Keeps one event disclaimer, holding its text, frequency, use flag and acceptance label, and
 * converts it to and from a database row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Disclaimer {

	public String eventID = "";
	public String instanceId = "";
	public String disclaimerText = "";
	public String frequency = "";
	public String isUsedByEvent = "";
	public String acceptenceLabel="";
	@Override
	public String toString() {
		return "eventID: " + eventID 
				+ " InstaceID: " + instanceId 
				+ " disclaimerText: " + disclaimerText
				+ " frequency: " + frequency 
				+ " isUsedByEvent: " + isUsedByEvent
				+ "acceptenceLabel:"+acceptenceLabel;
	}
	
	/**
	 * Column keys differ from field names: eventID goes to EventId, instanceId to Id and
	 * acceptenceLabel to AcceptanceLabel. setObject reads the same keys, so renaming one side
	 * means renaming both.
	 */
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("EventId", eventID);
		cv.put("Id", instanceId);
		cv.put("DisclaimerText", disclaimerText);
		cv.put("Frequency", frequency);
		cv.put("IsUsedByEvent", isUsedByEvent);
		cv.put("AcceptanceLabel", acceptenceLabel);
		return cv;
	}

	/**
	 * The cursor must already be on a row, and the column set matches the six keys written by
	 * getContentValue.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor.getColumnIndex("EventId"));
		instanceId = cursor.getString(cursor.getColumnIndex("Id"));
		disclaimerText = cursor.getString(cursor.getColumnIndex("DisclaimerText"));
		frequency = cursor.getString(cursor.getColumnIndex("Frequency"));
		isUsedByEvent = cursor.getString(cursor.getColumnIndex("IsUsedByEvent"));
		acceptenceLabel = cursor.getString(cursor.getColumnIndex("AcceptanceLabel"));
	}
}
