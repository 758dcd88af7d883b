/*
 * Holds one sender's summary (name, image, message count, last message text and its time) and maps
 * it to and from a database row. getContentValue writes all nine fields under keys spelled like
 * the fields. setObject reads those same nine keys from the current cursor row, so the two methods
 * must change together.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageList
{
    public String EventID="";
    public String UserID="";
    public String SenderID="";
    public String SenderName="";
    public String SenderImage="";
    /**
     * The count is kept as text like every other field, so any arithmetic or numeric sort on it
     * has to parse it first.
     */
    public String MessageCount="";
    public String DateTime="";
    public String LastMessage="";
    public String SenderType="";

    @Override
    public String toString()
    {
        // Includes every field except EventID and UserID.
        String messageMaster= " SenderID: "+SenderID+" SenderName: "+SenderName+" MessageCount: "+MessageCount+" DateTime: "+DateTime
                +" LastMessage: "+LastMessage +" SenderType: "+SenderType+"SenderImage: "+SenderImage;
        return messageMaster;

    }
    public ContentValues getContentValue()
    {

        ContentValues contentValues = new ContentValues();

        contentValues.put("EventID", EventID);
        contentValues.put("UserID", UserID);
        contentValues.put("SenderID", SenderID);
        contentValues.put("SenderName", SenderName);
        contentValues.put("SenderImage",SenderImage);
        contentValues.put("MessageCount", MessageCount);
        contentValues.put("DateTime", DateTime);
        contentValues.put("LastMessage", LastMessage);
        contentValues.put("SenderType",SenderType);

        return contentValues;
    }
    /**
     * The cursor must already sit on a row, and its projection must contain all nine named
     * columns, since getColumnIndex gives -1 for a missing name.
     */
    public void setObject(Cursor mappingCursor)
    {
        EventID=mappingCursor.getString(mappingCursor.getColumnIndex("EventID"));
        UserID=mappingCursor.getString(mappingCursor.getColumnIndex("UserID"));
        SenderID=mappingCursor.getString(mappingCursor.getColumnIndex("SenderID"));
        SenderName=mappingCursor.getString(mappingCursor.getColumnIndex("SenderName"));
        SenderImage=mappingCursor.getString(mappingCursor.getColumnIndex("SenderImage"));
        MessageCount=mappingCursor.getString(mappingCursor.getColumnIndex("MessageCount"));
        DateTime=mappingCursor.getString(mappingCursor.getColumnIndex("DateTime"));
        LastMessage=mappingCursor.getString(mappingCursor.getColumnIndex("LastMessage"));
        SenderType=mappingCursor.getString(mappingCursor.getColumnIndex("SenderType"));
    }
}
