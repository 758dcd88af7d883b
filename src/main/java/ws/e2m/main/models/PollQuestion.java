/*
 * Holds one question of a poll, with its type and display order, and maps it to and from a
 * database row. getContentValue writes six fields and setObject reads the same six keys from the
 * current cursor row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollQuestion
{
    /**
     * Has no initializer, so it is null until assigned.
     */
    public String EventId;
    public String instanceId = "";
    public String PollId = "";
    public String title = "";
    public String Type = "";
    public String DisplayOrder = "";

    @Override
    public String toString() {

        return "eventID: " + EventId + " instanceId: " + instanceId + "Title:" + title + "displayOrder:" + DisplayOrder + "PollId:" + PollId + "displayOrder:" + DisplayOrder + "type:" + Type;
    }

    public ContentValues getContentValue() {

        ContentValues contentValues = new ContentValues();

        contentValues.put("EventId", EventId);
        // instanceId is kept in the Id column, and setObject reads it from there.
        contentValues.put("Id", instanceId);
        contentValues.put("Title", title);
        contentValues.put("DisplayOrder", DisplayOrder);
        contentValues.put("PollId", PollId);
        contentValues.put("Type", Type);
        return contentValues;
    }

    /**
     * The cursor must be on a row that contains all six columns.
     */
    public void setObject(Cursor mappingCursor) {
        EventId = mappingCursor.getString(mappingCursor.getColumnIndex("EventId"));
        instanceId = mappingCursor.getString(mappingCursor.getColumnIndex("Id"));
        title = mappingCursor.getString(mappingCursor.getColumnIndex("Title"));
        DisplayOrder = mappingCursor.getString(mappingCursor.getColumnIndex("DisplayOrder"));
        PollId = mappingCursor.getString(mappingCursor.getColumnIndex("PollId"));
        Type = mappingCursor.getString(mappingCursor.getColumnIndex("Type"));
    }
}
