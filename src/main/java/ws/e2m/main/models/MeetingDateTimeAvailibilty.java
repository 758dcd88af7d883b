/*
 * Holds one available meeting date with its time range, slot size, weekday name, count and
 * disabled slots, all as text. getContentValue writes each field under a column of the same name,
 * and setObject reads the same names from the current cursor row. Because the keys match the field
 * names exactly, a saved row reads back into identical fields.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingDateTimeAvailibilty {

    /**
     * DisableTimeSlots is one string, so any list of disabled slots must be packed into text
     * before it is stored.
     */
    public String Date = "", StartTime = "", EndTime = "", TimeSlot = "", DayName = "", AvailableCount = "", DisableTimeSlots = "";

    public String toString() {
        return "MeetingAvailableDates: " + Date + "";
    }

    /**
     * Returns a new map on each call with all seven fields.
     */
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

    /**
     * The cursor must be on a row that has every one of these columns.
     */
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
