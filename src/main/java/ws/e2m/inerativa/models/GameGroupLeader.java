/*
 * Holds one group's leaderboard entry, with its total score and top-score flag as text. It copies
 * the entry into ContentValues or back from a cursor row under the same five column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameGroupLeader {
	public String eventID = "";
	public String GroupID = "";
	public String GroupName = "";
	/**
	 * Kept as text rather than boolean, so callers compare strings.
	 */
	public String IsTopScore = "";
	public String TotalScore = "";

	public String toString() {
		return "eventID: " + eventID + " GroupID:" + GroupID + " GroupName:"
				+ GroupName + " IsTopScore:" + IsTopScore + " TotalScore:"
				+ TotalScore;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("GroupID", GroupID);
		values.put("GroupName", GroupName);
		values.put("IsTopScore", IsTopScore);
		values.put("TotalScore", TotalScore);

		return values;
	}

	/**
	 * Reads the cursor's current row. Unlike the badge models it carries no instance ID, only
	 * EventID and GroupID.
	 */
	public void setObject(Cursor c) {
		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.GroupID = c.getString(c.getColumnIndex("GroupID"));
		this.GroupName = c.getString(c.getColumnIndex("GroupName"));
		this.IsTopScore = c.getString(c.getColumnIndex("IsTopScore"));
		this.TotalScore = c.getString(c.getColumnIndex("TotalScore"));

	}

}
