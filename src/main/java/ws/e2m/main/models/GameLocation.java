/*
 * Describes one location-based game task for an event instance together with the player's result
 * on it, so a single row holds both the game setup and its isSuccess, retriesLeft and score
 * outcome. getContentValue writes all seventeen fields under column keys and setObject reads the
 * same keys back, which lets a row be saved and rebuilt. Every value is kept as text, including
 * scores, attempts and the beacon flag.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameLocation {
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
    /**
     * The beacon flag is the one field with a non-empty default, the text false, so an object that
     * was never loaded saves false rather than an empty string under IsBeaconTypeLocation.
     */
    public String IsBeaconTypeLocation = "false";
    public String AssociatedBeaconID = "";
    public String isSuccess = "";
    public String retriesLeft = "";
    public String score = "";

    public String toString() {
        String s;
        s = "eventID: " + eventID + "instanceId:" + instanceId +
                "badgeId:" + badgeId + "gameType:" + gameType + "gameTitle: " + gameTitle + "gameScore:" + gameScore +
                "gameQrUrl:" + gameQrUrl + "gameAttempt:" + gameAttempt + "gameDescription: " + gameDescription + "gameActivation:" + gameActivation +
                "gameTask:" + gameTask + "gameLocationid:" + gameLocationid +
                "isSuccess:" + isSuccess + "retriesLeft:" + retriesLeft + "score:" + score +
                "IsBeaconTypeLocation:" + IsBeaconTypeLocation + "IsBeaconTypeLocation:" + IsBeaconTypeLocation;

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
        // The QR URL key is spelled GameQRUrl, with capital QR, in both this method and setObject.
        values.put("GameQRUrl", gameQrUrl);
        values.put("GameAttempt", gameAttempt);
        values.put("GameDescription", gameDescription);
        // The field gameActivation is stored under the GameActivatedOn key, and setObject reads
        // that same key, so keep both sides on GameActivatedOn when renaming.
        values.put("GameActivatedOn", gameActivation);
        values.put("GameTask", gameTask);
        values.put("GameLocationID", gameLocationid);
        values.put("IsBeaconTypeLocation", IsBeaconTypeLocation);
        values.put("AssociatedBeaconID", AssociatedBeaconID);
        values.put("IsSuccess", isSuccess);
        values.put("RetriesLeft", retriesLeft);
        values.put("Score", score);
        return values;
    }

    /**
     * Needs the cursor on a row with all seventeen columns; the IsBeaconTypeLocation value read
     * here replaces the false default with whatever the row holds.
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
        IsBeaconTypeLocation = c.getString(c.getColumnIndex("IsBeaconTypeLocation"));
        AssociatedBeaconID = c.getString(c.getColumnIndex("AssociatedBeaconID"));
        isSuccess = c.getString(c.getColumnIndex("IsSuccess"));
        retriesLeft = c.getString(c.getColumnIndex("RetriesLeft"));
        score = c.getString(c.getColumnIndex("Score"));
    }
}
