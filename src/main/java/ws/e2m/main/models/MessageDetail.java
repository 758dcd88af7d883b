/*
 * Holds one chat message as ten text fields and converts it to and from a database row.
 * getContentValue puts every field under a key spelled like the field, and setObject reads the
 * same ten keys back from the current row of a Cursor. A row written by one method therefore reads
 * back through the other, so renaming a column means changing both methods.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageDetail
{
    /**
     * Every field starts as an empty string, so an object that was never loaded still writes empty
     * text for each column.
     */
    public String EventID="";
    public String MessageID="";
    public String SenderID="";
    public String SenderName="";
    public String SenderImage="";
    public String MessageContent="";
    public String DateTime="";
    public String ReceiverID="";
    public String SenderType="";
    public String ReceiverType="";

    @Override
    public String toString()
    {
        // Only MessageID and MessageContent are included; the other eight fields do not appear.
        String messageDetails= " MessageID: "+MessageID+" MessageContent: "+MessageContent;
        return messageDetails;

    }
    public ContentValues getContentValue()
    {

        ContentValues contentValues = new ContentValues();

        contentValues.put("EventID", EventID);
        contentValues.put("MessageID", MessageID);
        contentValues.put("SenderID", SenderID);
        contentValues.put("SenderName", SenderName);
        contentValues.put("SenderImage",SenderImage);
        contentValues.put("MessageContent", MessageContent);
        contentValues.put("DateTime", DateTime);
        contentValues.put("ReceiverID", ReceiverID);
        contentValues.put("SenderType",SenderType);
        contentValues.put("ReceiverType",ReceiverType);

        return contentValues;
    }
    /**
     * Reads the row the cursor points at now, so the caller must move the cursor onto a row first.
     * getColumnIndex gives -1 for a name missing from the result, so the query must select all ten
     * columns.
     */
    public void setObject(Cursor mappingCursor)
    {
        EventID=mappingCursor.getString(mappingCursor.getColumnIndex("EventID"));
        MessageID=mappingCursor.getString(mappingCursor.getColumnIndex("MessageID"));
        SenderID=mappingCursor.getString(mappingCursor.getColumnIndex("SenderID"));
        SenderName=mappingCursor.getString(mappingCursor.getColumnIndex("SenderName"));
        SenderImage=mappingCursor.getString(mappingCursor.getColumnIndex("SenderImage"));
        MessageContent=mappingCursor.getString(mappingCursor.getColumnIndex("MessageContent"));
        DateTime=mappingCursor.getString(mappingCursor.getColumnIndex("DateTime"));
        ReceiverID=mappingCursor.getString(mappingCursor.getColumnIndex("ReceiverID"));
        SenderType=mappingCursor.getString(mappingCursor.getColumnIndex("SenderType"));
        ReceiverType=mappingCursor.getString(mappingCursor.getColumnIndex("ReceiverType"));

    }
}
