/*
 * Holds one event hashtag with its ID and copies it to and from a database row under matching
 * EventID, ID and HashTag keys; eventID starts null rather than empty.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class HashTag {
    public String eventID;
    public String ID="";
    public String HashTag="";

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ID", ID);
        values.put("HashTag",HashTag);

        return values;
    }

    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        ID = c.getString(c.getColumnIndex("ID"));
        HashTag = c.getString(c.getColumnIndex("HashTag"));
    }
}
