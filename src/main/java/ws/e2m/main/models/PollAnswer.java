/*
 * Holds one answer option of a poll question and maps it to and from a database row.
 * getContentValue writes six fields, and setObject reads the same six keys from the current cursor
 * row, keeping a round trip intact.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class PollAnswer
{
    /**
     * No initializer, so this is null until set, unlike the other fields.
     */
    public String eventID;
    public String instanceId="";
    public String pollId="";
    public String questionId="";
    public String title="";
    public String displayOrder="";

    @Override
    public String toString() {

        return "eventID: "+eventID +" instanceId: "+instanceId+"Title:"+title +"displayOrder:"+displayOrder +"pollId:"+pollId +"displayOrder:"+displayOrder +"questionId:"+questionId ;
    }
    public ContentValues getContentValue()
    {

        ContentValues contentValues = new ContentValues();

        // instanceId is stored under the key Id and eventID under EventId; setObject reads back
        // these same keys.
        contentValues.put("EventId", eventID);
        contentValues.put("Id", instanceId);
        contentValues.put("Title", title);
        contentValues.put("DisplayOrder", displayOrder);
        contentValues.put("PollId", pollId);
        contentValues.put("QuestionId", questionId);
        return contentValues;
    }
    /**
     * Position the cursor on a row first; all six columns must be present.
     */
    public void setObject(Cursor mappingCursor)
    {
        eventID=mappingCursor.getString(mappingCursor.getColumnIndex("EventId"));
        instanceId=mappingCursor.getString(mappingCursor.getColumnIndex("Id"));
        title=mappingCursor.getString(mappingCursor.getColumnIndex("Title"));
        displayOrder=mappingCursor.getString(mappingCursor.getColumnIndex("DisplayOrder"));
        pollId=mappingCursor.getString(mappingCursor.getColumnIndex("PollId"));
        questionId=mappingCursor.getString(mappingCursor.getColumnIndex("QuestionId"));
    }
}
