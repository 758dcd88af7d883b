/*
 * Holds an item's identity, parent link, publish and modify dates, and its sender and receiver IDs
 * as eight text fields. getContentValue writes all eight under same-named column keys, and
 * setObject reads the same keys back from the current cursor row. Both methods must keep matching
 * names for a saved row to load back intact.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageMaster
{
    public String EventID="";
    public String Id="";
    public String Name="";
    public String ParentId="";
    public String LastModifiedDate="";
    public String PublishedDate="";
    public String ReceiverID="";
    public String SenderID="";

    @Override
    public String toString()
    {
        // Lists all eight fields in declaration order.
        String messageMaster= " EventID: "+EventID+" Id: "+Id+" Name: "+Name+" ParentId: "+ParentId+" LastModifiedDate: "+LastModifiedDate
                +" PublishedDate: "+PublishedDate +"ReceiverID: "+ReceiverID +"SenderID:"+SenderID;
        return messageMaster;

    }
    /**
     * Each key matches a column name that setObject reads, one key per field.
     */
    public ContentValues getContentValue()
    {

        ContentValues contentValues = new ContentValues();

        contentValues.put("EventID", EventID);
        contentValues.put("Id", Id);
        contentValues.put("Name", Name);
        contentValues.put("ParentId", ParentId);
        contentValues.put("LastModifiedDate",LastModifiedDate);
        contentValues.put("PublishedDate", PublishedDate);
        contentValues.put("ReceiverID", ReceiverID);
        contentValues.put("SenderID", SenderID);

        return contentValues;
    }
    /**
     * Reads the row the cursor points at, so position it first; every one of the eight columns
     * must be in the result set.
     */
    public void setObject(Cursor mappingCursor)
    {
        EventID=mappingCursor.getString(mappingCursor.getColumnIndex("EventID"));
        Id=mappingCursor.getString(mappingCursor.getColumnIndex("Id"));
        Name=mappingCursor.getString(mappingCursor.getColumnIndex("Name"));
        ParentId=mappingCursor.getString(mappingCursor.getColumnIndex("ParentId"));
        LastModifiedDate=mappingCursor.getString(mappingCursor.getColumnIndex("LastModifiedDate"));
        PublishedDate=mappingCursor.getString(mappingCursor.getColumnIndex("PublishedDate"));
        ReceiverID=mappingCursor.getString(mappingCursor.getColumnIndex("ReceiverID"));
        SenderID=mappingCursor.getString(mappingCursor.getColumnIndex("SenderID"));
    }
}
