/*
 * Holds the setup of one game as text: its type, title, score, QR address, attempts, description,
 * task, location and beacon link. It converts the setup to and from a database row. Its first
 * twelve columns match GameLocation's, and it carries none of the player-result fields that
 * GameLocation and GameScore hold. Both directions use the same fourteen column names.
 */
package ws.e2m.inerativa.models;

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
	 * Written to and read from the column IsBeaconTypeLocation. Unlike GameLocation's field for
	 * that column, it defaults to empty text, not false.
	 */
	public String IsBeconTypeLocation = "";

	public String toString() {
		return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:"
				+ badgeId + "gameType:" + gameType + "gameTitle: " + gameTitle
				+ "gameScore:" + gameScore + "gameQrUrl:" + gameQrUrl
				+ "gameAttempt:" + gameAttempt + "gameDescription: "
				+ gameDescription + "gameActivation:" + gameActivation
				+ "gameTask:" + gameTask + "gameLocationid:" + gameLocationid+"AssociatedBeaconID: "+AssociatedBeaconID+"IsBeconTypeLocation: "+IsBeconTypeLocation;
	}

	/**
	 * Keys follow the table's capitalised names; gameQrUrl goes out as GameQRUrl and
	 * gameActivation as GameActivatedOn.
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
		values.put("AssociatedBeaconID", AssociatedBeaconID);
		values.put("IsBeaconTypeLocation", IsBeconTypeLocation);

		return values;
	}

	/**
	 * The cursor must be on a row with all fourteen columns; a missing one makes getColumnIndex
	 * return -1.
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
		this.AssociatedBeaconID = c.getString(c.getColumnIndex("AssociatedBeaconID"));

		this.IsBeconTypeLocation = c.getString(c.getColumnIndex("IsBeaconTypeLocation"));


	}

}
