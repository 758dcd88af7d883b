/*
 * Holds one row of meeting availability for a date as seven string fields and converts it to and
 * from a local SQLite row. getContentValue builds the values for an insert or update, and
 * setObject fills the fields back from a cursor using the same seven column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingDateTimeAvailibilty {

	/**
	 * Each field starts as an empty string, but setObject sets it to null when the stored column
	 * is null.
	 */
	public String Date = "", StartTime = "", EndTime = "", TimeSlot = "",
			DayName = "", AvailableCount = "", DisableTimeSlots = "";

	@Override
	public String toString() {
		return "MeetingAvailableDates: " + Date;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("Date", Date);
		values.put("StartTime", StartTime);
		values.put("EndTime", EndTime);
		values.put("TimeSlot", TimeSlot);
		values.put("DayName", DayName);
		values.put("AvailableCount", AvailableCount);
		values.put("DisableTimeSlots", DisableTimeSlots);
		return values;

	}

	public void setObject(Cursor c) {
		Date = c.getString(c.getColumnIndex("Date"));
		StartTime = c.getString(c.getColumnIndex("StartTime"));
		EndTime = c.getString(c.getColumnIndex("EndTime"));
		TimeSlot = c.getString(c.getColumnIndex("TimeSlot"));
		DayName = c.getString(c.getColumnIndex("DayName"));
		AvailableCount = c.getString(c.getColumnIndex("AvailableCount"));
		DisableTimeSlots = c.getString(c.getColumnIndex("DisableTimeSlots"));
	}

}
