/*
 * Holds one group's leaderboard entry for an event, with group ID, name, total score and a
 * top-score flag kept as text, and copies it to and from a database row. getContentValue and
 * setObject share the same five column keys.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameGroupLeader {
    public String eventID = "";
    public String GroupID = "";
    public String GroupName = "";
    public String IsTopScore = "";
    public String TotalScore = "";

    public String toString() {
        String s;
        s = "eventID: " + eventID + " GroupID:" + GroupID +
                " GroupName:" + GroupName + " IsTopScore:" + IsTopScore +
                " TotalScore:" + TotalScore;

        return s;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("GroupID", GroupID);
        values.put("GroupName", GroupName);
        values.put("IsTopScore", IsTopScore);
        values.put("TotalScore", TotalScore);

        return values;
    }

    /**
     * Requires the cursor on a row holding all five columns; each read overwrites the field's
     * default.
     */
    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        GroupID = c.getString(c.getColumnIndex("GroupID"));
        GroupName = c.getString(c.getColumnIndex("GroupName"));
        IsTopScore = c.getString(c.getColumnIndex("IsTopScore"));
        TotalScore = c.getString(c.getColumnIndex("TotalScore"));

    }
}
