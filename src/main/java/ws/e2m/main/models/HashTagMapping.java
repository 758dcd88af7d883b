/*
 * Links a hashtag to an instance within an event and copies the link to and from a database row
 * under matching keys. The field InstanID is stored and read under the InstanceID column, and
 * EventID starts null until set or loaded.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class HashTagMapping {
    public String EventID;
    public String HashID="";
    public String HashTag="";
    public String ID="";
    public String InstanID="";

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("HashID",HashID);
        values.put("HashTag", HashTag);
        values.put("ID", ID);
        values.put("InstanceID", InstanID);
        values.put("EventID", EventID);

        return values;
    }

    public void setObject(Cursor c){
        HashID = c.getString(c.getColumnIndex("HashID"));
        HashTag = c.getString(c.getColumnIndex("HashTag"));
        ID = c.getString(c.getColumnIndex("ID"));
        InstanID = c.getString(c.getColumnIndex("InstanceID"));
        EventID = c.getString(c.getColumnIndex("EventID"));
    }
}
