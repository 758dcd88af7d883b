/*
 * Describes one game option for an event instance: its type, title, score, QR URL, attempt count,
 * description, activation, task, location and beacon details, all as text. getContentValue writes
 * the fourteen fields under column keys and setObject reads the same keys back, so a saved row
 * rebuilds the same object. It uses the same setup column keys as GameLocation but has no
 * IsSuccess, RetriesLeft or Score columns.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameOption {
    public String eventID = "";
    public String instanceId = "";
    public String badgeId = "";
    public String gameType = "";
    public String gameTitle = "";
    public String gameScore = "";
    public String gameQrUrl = "";
    public String gameAttempt = "";
    public String gameDescription = "";
    public String gameActivation = "";
    public String gameTask = "";
    public String gameLocationid = "";


    public String AssociatedBeaconID = "";
    /**
     * The field IsBeconTypeLocation is stored under the column key IsBeaconTypeLocation in both
     * getContentValue and setObject; unlike in GameLocation, its default is an empty string.
     */
    public String IsBeconTypeLocation = "";


    public String toString() {
        String s;
        s = "eventID: " + eventID + "instanceId:" + instanceId +
                "badgeId:" + badgeId + "gameType:" + gameType + "gameTitle: " + gameTitle + "gameScore:" + gameScore +
                "gameQrUrl:" + gameQrUrl + "gameAttempt:" + gameAttempt + "gameDescription: " + gameDescription + "gameActivation:" + gameActivation +
                "gameTask:" + gameTask + "gameLocationid:" + gameLocationid + "AssociatedBeaconID: "+AssociatedBeaconID+
                "IsBeconTypeLocation: "+IsBeconTypeLocation;

        return s;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("InstanceID", instanceId);
        values.put("BadgeID", badgeId);
        values.put("GameType", gameType);
        values.put("GameTitle", gameTitle);
        values.put("GameScore", gameScore);
        values.put("GameQRUrl", gameQrUrl);
        values.put("GameAttempt", gameAttempt);
        values.put("GameDescription", gameDescription);
        // gameActivation goes under the GameActivatedOn key, the same key setObject reads.
        values.put("GameActivatedOn", gameActivation);
        values.put("GameTask", gameTask);
        values.put("GameLocationID", gameLocationid);
        values.put("AssociatedBeaconID", AssociatedBeaconID);
        values.put("IsBeaconTypeLocation", IsBeconTypeLocation);

        return values;

    }

    /**
     * Needs the cursor on a row holding all fourteen columns, including AssociatedBeaconID and
     * IsBeaconTypeLocation.
     */
    public void setObject(Cursor c){
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("InstanceID"));
        badgeId = c.getString(c.getColumnIndex("BadgeID"));
        gameType = c.getString(c.getColumnIndex("GameType"));
        gameTitle = c.getString(c.getColumnIndex("GameTitle"));
        gameScore = c.getString(c.getColumnIndex("GameScore"));
        gameQrUrl = c.getString(c.getColumnIndex("GameQRUrl"));
        gameAttempt = c.getString(c.getColumnIndex("GameAttempt"));
        gameDescription = c.getString(c.getColumnIndex("GameDescription"));
        gameActivation = c.getString(c.getColumnIndex("GameActivatedOn"));
        gameTask = c.getString(c.getColumnIndex("GameTask"));
        gameLocationid = c.getString(c.getColumnIndex("GameLocationID"));
        AssociatedBeaconID = c.getString(c.getColumnIndex("AssociatedBeaconID"));
        IsBeconTypeLocation = c.getString(c.getColumnIndex("IsBeaconTypeLocation"));
    }
}
