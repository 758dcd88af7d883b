/*
 * Holds a user's note for an event session and maps it to and from a database row. getContentValue
 * and setObject share six column keys. title is handled by neither method, so it is lost on a save
 * and load through them.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Note
{
    /**
     * These fields have no initializer, so each is null until it is assigned or loaded.
     */
    public String eventID;
    public String userID;
    public String sessionID;
    public String noteID;
    public String date;
    public String description;
    public String title;

    @Override
    public String toString() {
        return "Note: "+description +" noteID " + noteID;
    }
    /**
     * title is not written here, so only six of the seven fields reach the row.
     */
    public ContentValues getContentValue()
    {

        ContentValues contentValues = new ContentValues();

        contentValues.put("EventID", eventID);
        contentValues.put("UserID", userID);
        contentValues.put("SessionID", sessionID);
        contentValues.put("NoteID", noteID);
        contentValues.put("Date", date);
        contentValues.put("Description", description);
        return contentValues;
    }
    /**
     * The cursor must already be on a row that has all six named columns.
     */
    public void setObject(Cursor mappingCursor)
    {
        eventID=mappingCursor.getString(mappingCursor.getColumnIndex("EventID"));
        userID=mappingCursor.getString(mappingCursor.getColumnIndex("UserID"));
        sessionID=mappingCursor.getString(mappingCursor.getColumnIndex("SessionID"));
        noteID=mappingCursor.getString(mappingCursor.getColumnIndex("NoteID"));
        date=mappingCursor.getString(mappingCursor.getColumnIndex("Date"));
        description=mappingCursor.getString(mappingCursor.getColumnIndex("Description"));
    }
}
