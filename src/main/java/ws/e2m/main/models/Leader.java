/*
 * Holds one ranked leaderboard entry as strings and maps it to a row with the columns EventId, ID,
 * Rank, Name and Score. Rank and Score stay text; no ordering or arithmetic happens here.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Leader {
    public String ID = "";
    public String Name = "";
    public String Rank = "";
    public String Score = "";
    public String EVENTID = "";
    public String ImageURL = "";

    @Override
    public String toString() {
        String obj = "ID: " + ID + " Rank: " + Rank + " Name: " + Name + " Score: " + Score + " EVENTID: " + EVENTID;
        return obj;
    }

    /**
     * The field EVENTID is written under "EventId", and setObject reads that same key back.
     */
    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();

        value.put("EventId", EVENTID);
        value.put("ID", ID);
        value.put("Rank", Rank);
        value.put("Name", Name);
        value.put("Score", Score);
        return value;
    }

    /**
     * The cursor must be on a row. A NULL column yields null.
     */
    public void setObject(Cursor cur) {
        EVENTID = cur.getString(cur.getColumnIndex("EventId"));
        ID = cur.getString(cur.getColumnIndex("ID"));
        Rank = cur.getString(cur.getColumnIndex("Rank"));
        Name = cur.getString(cur.getColumnIndex("Name"));
        Score = cur.getString(cur.getColumnIndex("Score"));
    }

}
