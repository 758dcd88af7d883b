/*
 * Stores one answer choice for a game, tied to an event, instance, badge and game, and maps it to
 * and from a database row. The answer text travels under the column Title, not AnswerTitle, in
 * both directions.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAnswersOption {
	public String eventID = "";
	public String instanceId = "";
	/**
	 * Unlike the other fields it has no empty-string default, so it is null until set, and
	 * getContentValue then puts a null BadgeID.
	 */
	public String badgeId;
	public String gameId = "";
	public String answerTitle = "";
	public String isValid = "";
	public String displayOrder = "";

	public String toString() {
		return "eventID: " + eventID + "instanceId:" + instanceId + "badgeId:"
				+ badgeId + "gameId:" + gameId + "answerTitle: " + answerTitle
				+ "isValid:" + isValid + "displayOrder:" + displayOrder;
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

	public void setObject(Cursor c) {
		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.instanceId = c.getString(c.getColumnIndex("InstanceID"));
		this.badgeId = c.getString(c.getColumnIndex("BadgeID"));
		this.gameId = c.getString(c.getColumnIndex("GameId"));
		this.answerTitle = c.getString(c.getColumnIndex("Title"));
		this.isValid = c.getString(c.getColumnIndex("IsValid"));
		// displayOrder is read as text like the rest, so sorting by it as a string puts 10 before
		// 2.
		this.displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));

	}

}
