/*
 * Holds one message shown for a game, with its title and type, keyed by event, instance, badge and
 * game IDs. It converts the message to and from a database row. The title is stored under the
 * column Title, the same name GameAnswersOption uses for its text.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameMessage {
	public String eventID = "";
	public String instanceId = "";
	public String badgeId = "";
	public String gameId = "";
	public String messageTitle = "";
	public String messageType = "";

	public String toString() {
		return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:"
				+ badgeId + "gameId:" + gameId + "messageTitle: "
				+ messageTitle + "messageType:" + messageType;
	}

	/**
	 * Six keys. messageTitle goes out as Title, so setObject must read Title to get it back.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("InstanceID", instanceId);
		values.put("BadgeID", badgeId);
		values.put("GameId", gameId);
		values.put("Title", messageTitle);
		values.put("MessageType", messageType);

		return values;
	}

	/**
	 * Reads the cursor's current row; the caller moves the cursor before calling.
	 */
	public void setObject(Cursor c) {

		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.instanceId = c.getString(c.getColumnIndex("InstanceID"));
		this.badgeId = c.getString(c.getColumnIndex("BadgeID"));
		this.gameId = c.getString(c.getColumnIndex("GameId"));
		this.messageTitle = c.getString(c.getColumnIndex("Title"));
		this.messageType = c.getString(c.getColumnIndex("MessageType"));

	}

}
