/*
 * Records a player's result on one game for an event instance and badge: success flag, retries
 * left and score, all as text. getContentValue and setObject share the same seven column keys, so
 * an object saved and read back keeps its values. The keys match the result columns of
 * GameLocation.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameScore {
    public String eventID = "";
    public String instanceId = "";
    public String badgeId = "";
    public String gameType = "";
    public String isSuccess = "";
    public String retriesLeft = "";
    public String score = "";

    public String toString() {
        String s = "eventID: " + eventID + " instanceId:" + instanceId + " badgeId:" + badgeId +
                " gameType:" + gameType + " isSuccess:" + isSuccess +
                " retriesLeft:" + retriesLeft + " score" + score;
        return s;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("InstanceID", instanceId);
        values.put("BadgeID", badgeId);
        values.put("GameType", gameType);
        values.put("IsSuccess", isSuccess);
        values.put("RetriesLeft", retriesLeft);
        values.put("Score", score);

        return values;
    }

    /**
     * The cursor must sit on a row containing all seven columns; each read replaces an
     * empty-string default.
     */
    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("InstanceID"));
        badgeId = c.getString(c.getColumnIndex("BadgeID"));
        gameType = c.getString(c.getColumnIndex("GameType"));
        isSuccess = c.getString(c.getColumnIndex("IsSuccess"));
        retriesLeft = c.getString(c.getColumnIndex("RetriesLeft"));
        score = c.getString(c.getColumnIndex("Score"));
    }
}
