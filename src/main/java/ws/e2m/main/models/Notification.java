/*
 * Holds one notification entry with a title, target screen, read flag, time and user, and maps it
 * to and from a database row. getContentValue writes all seven fields, and setObject reads the
 * same seven keys from the current cursor row. Several keys differ in case from the field names,
 * so both methods must keep the same spellings.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Notification {

    public String eventId = "";
    public String title = "";
    public String screenId = "";
    public String isRead = "";
    public String dateTime = "";
    public String userId = "";
    public String Id = "";

    @Override
    public String toString() {
        // title is left out of this text.
        return "eventId: " + eventId + " screenId " + screenId+ "isRead:"+isRead +"dateTime:"+dateTime+ "userId:"+userId+ "Id:" +Id;
    }

    public ContentValues getContentValue() {

        ContentValues contentValues = new ContentValues();

        // The keys EventId, ScreenID, IsRead and UserID are spelled differently from their fields;
        // setObject reads exactly these spellings.
        contentValues.put("EventId", eventId);
        contentValues.put("ScreenID", screenId);
        contentValues.put("IsRead", isRead);
        contentValues.put("DateTime", dateTime);
        contentValues.put("UserID", userId);
        contentValues.put("Title", title);
        contentValues.put("Id", Id);

        return contentValues;
    }

    /**
     * Reads the current row, so the caller positions the cursor first and selects all seven
     * columns.
     */
    public void setObject(Cursor mappingCursor) {
        eventId = mappingCursor.getString(mappingCursor.getColumnIndex("EventId"));
        screenId = mappingCursor.getString(mappingCursor.getColumnIndex("ScreenID"));
        isRead = mappingCursor.getString(mappingCursor.getColumnIndex("IsRead"));
        dateTime = mappingCursor.getString(mappingCursor.getColumnIndex("DateTime"));
        userId = mappingCursor.getString(mappingCursor.getColumnIndex("UserID"));
        title=mappingCursor.getString(mappingCursor.getColumnIndex("Title"));
        Id = mappingCursor.getString(mappingCursor.getColumnIndex("Id"));
    }
}
