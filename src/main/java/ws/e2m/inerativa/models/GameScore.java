/*
 * Holds a player's result for one game within a badge, with success flag, retries left and score,
 * as text. It maps the result to and from a database row under seven matching column names.
 * IsSuccess, RetriesLeft and Score are the same keys GameLocation writes for its result fields.
 */
package ws.e2m.inerativa.models;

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
		return "eventID: " + eventID + " instanceId:" + instanceId
				+ " badgeId:" + badgeId + " gameType:" + gameType
				+ " isSuccess:" + isSuccess + " retriesLeft:" + retriesLeft
				+ " score" + score;
	}

	/**
	 * Each value is a string, so a score such as 10 is put as text, not as an integer.
	 */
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
	 * Fills the fields from the cursor's current row, which must carry all seven columns.
	 */
	public void setObject(Cursor c) {
		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.instanceId = c.getString(c.getColumnIndex("InstanceID"));
		this.badgeId = c.getString(c.getColumnIndex("BadgeID"));
		this.gameType = c.getString(c.getColumnIndex("GameType"));
		this.isSuccess = c.getString(c.getColumnIndex("IsSuccess"));
		this.retriesLeft = c.getString(c.getColumnIndex("RetriesLeft"));
		this.score = c.getString(c.getColumnIndex("Score"));
	}

}
