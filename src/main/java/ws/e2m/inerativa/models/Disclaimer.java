/*
 * Carries an event disclaimer with its text, frequency, usage flag and acceptance label, and maps
 * it to and from a database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Disclaimer {

	public String eventID = "";
	public String instanceId = "";
	public String disclaimerText = "";
	public String frequency = "";
	public String isUsedByEvent = "";
	public String acceptenceLabel = "";

	@Override
	public String toString() {

		return "eventID: " + eventID + " InstaceID: " + instanceId
				+ " disclaimerText: " + disclaimerText + " frequency: "
				+ frequency + " isUsedByEvent: " + isUsedByEvent
				+ "acceptenceLabel:" + acceptenceLabel;
	}

	/**
	 * Field names differ from column keys: eventID goes to EventId, instanceId to Id and
	 * acceptenceLabel to AcceptanceLabel; setObject must use the same keys.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventId", eventID);
		values.put("Id", instanceId);
		values.put("DisclaimerText", disclaimerText);
		values.put("Frequency", frequency);
		values.put("IsUsedByEvent", isUsedByEvent);
		values.put("AcceptanceLabel", acceptenceLabel);
		return values;
	}

	/**
	 * Reads the cursor's current row; each of the six keys must be a column of the query.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor
				.getColumnIndex("EventId"));
		instanceId = cursor.getString(cursor
				.getColumnIndex("Id"));
		disclaimerText = cursor.getString(cursor
				.getColumnIndex("DisclaimerText"));
		frequency = cursor.getString(cursor
				.getColumnIndex("Frequency"));
		isUsedByEvent = cursor.getString(cursor
				.getColumnIndex("IsUsedByEvent"));
		acceptenceLabel = cursor.getString(cursor
				.getColumnIndex("AcceptanceLabel"));
	}

}
