/*
 * Holds one key/value pair for an event, with a type and a private flag, mapped to the columns
 * EventID, IsPrivate, Key, Value and Type.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchCategoryCollectiontaxnomy {
    public String eventID = "";
    public String IsPrivate = "";
    public String Key = "";
    public String Value = "";
    public String Type = "";

    @Override
    public String toString() {
        String obj = "KEY:" + Key + " VALUE:" + Value;
        return obj;
    }

    /**
     * The local map is named value while the field is Value. Java names are case-sensitive, so
     * value.put below always refers to the map.
     */
    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();
        value.put("EventID", eventID);
        value.put("IsPrivate", IsPrivate);
        value.put("Key", Key);
        value.put("Value", Value);
        value.put("Type", Type);
        return value;
    }

    /**
     * The cursor must be on a row. Each column is found by name.
     */
    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventID"));
        IsPrivate = cur.getString(cur.getColumnIndex("IsPrivate"));
        Key = cur.getString(cur.getColumnIndex("Key"));
        Value = cur.getString(cur.getColumnIndex("Value"));
        Type = cur.getString(cur.getColumnIndex("Type"));
    }

}
