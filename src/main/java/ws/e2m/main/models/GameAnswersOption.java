/*
 * Models one answer choice of a game, keyed by event, instance, badge and game, and moves it
 * between fields and a database row with matching keys in getContentValue and setObject. The
 * answer text lives in answerTitle but is stored under the Title column.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAnswersOption {
    public String eventID = "";
    public String instanceId = "";
    /**
     * Unlike the other fields, badgeId has no default and stays null until assigned or loaded, so
     * an object saved without setting it puts a null under BadgeID.
     */
    public String badgeId;
    public String gameId = "";
    public String answerTitle = "";
    public String isValid = "";
    public String displayOrder = "";

    public String toString() {
        String s;
        s = "eventID: " + eventID + "instanceId:" + instanceId +
                "badgeId:" + badgeId + "gameId:" + gameId + "answerTitle: " + answerTitle + "isValid:" + isValid + "displayOrder:" + displayOrder;

        return s;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("InstanceID", instanceId);
        values.put("BadgeID", badgeId);
        values.put("GameId", gameId);
        values.put("Title", answerTitle);
        values.put("IsValid", isValid);
        values.put("DisplayOrder", displayOrder);
        return values;
    }

    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("InstanceID"));
        badgeId = c.getString(c.getColumnIndex("BadgeID"));
        gameId = c.getString(c.getColumnIndex("GameId"));
        answerTitle = c.getString(c.getColumnIndex("Title"));
        isValid = c.getString(c.getColumnIndex("IsValid"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
    }
}
