/*
 * Holds one game stop as seventeen text fields. They combine the game's setup (type, title, task,
 * QR address, beacon link) with the player's result (success, retries left, score).
 * getContentValue writes them under capitalised column names and setObject reads the same names
 * back, so a stored location restores in full. Two names differ from their fields: gameQrUrl maps
 * to GameQRUrl and gameActivation to GameActivatedOn.
 */
package ws.e2m.inerativa.models;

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
	 * The only field here that starts as the text false rather than empty. A location never loaded
	 * from a cursor is therefore written with IsBeaconTypeLocation set to the string false.
	 */
	public String IsBeaconTypeLocation = "false";
	/**
	 * Stored as text under the column of the same name; nothing here checks it against the flag
	 * above.
	 */
	public String AssociatedBeaconID = "";
	/**
	 * These three result fields use the column names IsSuccess, RetriesLeft and Score, the same
	 * keys GameScore writes.
	 */
	public String isSuccess = "";
	public String retriesLeft = "";
	public String score = "";

	public String toString() {
		return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:"
				+ badgeId + "gameType:" + gameType + "gameTitle: " + gameTitle
				+ "gameScore:" + gameScore + "gameQrUrl:" + gameQrUrl
				+ "gameAttempt:" + gameAttempt + "gameDescription: "
				+ gameDescription + "gameActivation:" + gameActivation
				+ "gameTask:" + gameTask + "gameLocationid:" + gameLocationid
				+ "isSuccess:" + isSuccess + "retriesLeft:" + retriesLeft
				+ "score:" + score+"IsBeaconTypeLocation:"+IsBeaconTypeLocation+"IsBeaconTypeLocation:"+IsBeaconTypeLocation;
	}

	/**
	 * Puts all seventeen fields; a cursor later read by setObject must include each of these
	 * columns.
	 */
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
	 * Replaces every field with the row's values, including the false default of
	 * IsBeaconTypeLocation.
	 */
	public void setObject(Cursor c) {
		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.instanceId = c.getString(c.getColumnIndex("InstanceID"));
		this.badgeId = c.getString(c.getColumnIndex("BadgeID"));
		this.gameType = c.getString(c.getColumnIndex("GameType"));
		this.gameTitle = c.getString(c.getColumnIndex("GameTitle"));
		this.gameScore = c.getString(c.getColumnIndex("GameScore"));
		this.gameQrUrl = c.getString(c.getColumnIndex("GameQRUrl"));
		this.gameAttempt = c.getString(c.getColumnIndex("GameAttempt"));
		this.gameDescription = c.getString(c.getColumnIndex("GameDescription"));
		this.gameActivation = c.getString(c.getColumnIndex("GameActivatedOn"));
		this.gameTask = c.getString(c.getColumnIndex("GameTask"));
		this.gameLocationid = c.getString(c.getColumnIndex("GameLocationID"));
		this.IsBeaconTypeLocation = c.getString(c.getColumnIndex("IsBeaconTypeLocation"));
		this.AssociatedBeaconID = c.getString(c.getColumnIndex("AssociatedBeaconID"));
		this.isSuccess = c.getString(c.getColumnIndex("IsSuccess"));
		this.retriesLeft = c.getString(c.getColumnIndex("RetriesLeft"));
		this.score = c.getString(c.getColumnIndex("Score"));

	}

}
