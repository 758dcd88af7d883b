/*
 * Represents one user's leaderboard entry for an event, including name, image path, total score
 * and a top-score flag, and maps it to and from a database row. The keys written by
 * getContentValue are the ones setObject reads, so the two must change together.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameLeader {
    public String eventID = "";
    public String UserID = "";
    public String IsTopScore = "";
    public String UserImagePath = "";
    public String UserName = "";
    public String TotalScore = "";

    public String toString() {
        String s;
        s = "eventID: " + eventID + " UserName:" + UserName +
                " IsTopScore:" + IsTopScore + " UserImagePath:" + UserImagePath +
                " UserName:" + UserName + " TotalScore:" + TotalScore;

        return s;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("UserID", UserID);
        values.put("IsTopScore", IsTopScore);
        values.put("UserImagePath", UserImagePath);
        values.put("UserName", UserName);
        values.put("TotalScore", TotalScore);

        return values;
    }

    /**
     * The cursor must be on a row that includes each of these six columns, UserID among them.
     */
    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        UserID = c.getString(c.getColumnIndex("UserID"));
        IsTopScore = c.getString(c.getColumnIndex("IsTopScore"));
        UserImagePath = c.getString(c.getColumnIndex("UserImagePath"));
        UserName = c.getString(c.getColumnIndex("UserName"));
        TotalScore = c.getString(c.getColumnIndex("TotalScore"));

    }
}
