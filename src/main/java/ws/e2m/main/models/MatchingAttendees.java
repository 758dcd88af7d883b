/*
 * Records how well one attendee matches for an event and user, with keywords and a percentage, and
 * maps the record to a row and back.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchingAttendees {

    /**
     * All five fields start as null, so an object that is never filled writes null into every
     * column.
     */
    public String eventID;
    public String attendeeID;
    public String keywords;
    /**
     * Held as a string; nothing here parses it or checks its range.
     */
    public String percentage;
    public String userId;

    @Override
    public String toString() {
        // Debug text showing only the attendee id and the percentage.
        return "ID:" + attendeeID + "percentage:" + percentage;
    }

    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();
        value.put("EventID", eventID);
        value.put("AttendeeID", attendeeID);
        value.put("Keywords", keywords);
        value.put("Percentage", percentage);
        value.put("UserId", userId);

        return value;
    }

    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventID"));
        attendeeID = cur.getString(cur.getColumnIndex("AttendeeID"));
        keywords = cur.getString(cur.getColumnIndex("Keywords"));
        percentage = cur.getString(cur.getColumnIndex("Percentage"));
        userId = cur.getString(cur.getColumnIndex("UserId"));
    }
}
