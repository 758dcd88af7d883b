/*
 * Holds an achievement entry of six strings (event, user, attempt number, game type, step name,
 * total score). getContentValue copies it to a row, and setObject restores it from a cursor row
 * using the same six column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Achievement {
    public String eventID;
    public String userID;
    public String attemptNo;
    public String gameType;
    public String stepName;
    public String TotalScore;

    /**
     * eventID is not set here, so it stays null until assigned or read by setObject, and
     * getContentValue stores that null; the other five start empty.
     */
    public Achievement() {
        userID = "";
        attemptNo = "";
        gameType = "";
        stepName="";
        TotalScore="";
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventId", eventID);
        values.put("UserId", userID);
        values.put("AttemptNo", attemptNo);
        values.put("GameType", gameType);
        values.put("StepName", stepName);
        values.put("TotalScore", TotalScore);
        return values;
    }

    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventId"));
        userID = c.getString(c.getColumnIndex("UserId"));
        attemptNo = c.getString(c.getColumnIndex("AttemptNo"));
        gameType = c.getString(c.getColumnIndex("GameType"));
        stepName = c.getString(c.getColumnIndex("StepName"));
        TotalScore = c.getString(c.getColumnIndex("TotalScore"));
    }
}
