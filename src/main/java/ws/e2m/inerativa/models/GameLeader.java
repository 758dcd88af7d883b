/*
 * Holds one user's leaderboard entry, with name, image path, total score and top-score flag. It
 * maps the entry to and from a database row under six matching column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameLeader {
	public String eventID = "";
	public String UserID = "";
	public String IsTopScore = "";
	public String UserImagePath = "";
	public String UserName = "";
	public String TotalScore = "";

	/**
	 * Builds a labelled line for logging; UserID is not part of it.
	 */
	public String toString() {
		return "eventID: " + eventID + " UserName:" + UserName + " IsTopScore:"
				+ IsTopScore + " UserImagePath:" + UserImagePath
				+ " UserName:" + UserName + " TotalScore:" + TotalScore;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("UserID", UserID);
		values.put("IsTopScore", IsTopScore);
		values.put("UserImagePath", UserImagePath);
		values.put("UserName", UserName);
		values.put("TotalScore", TotalScore);

		return values;
	}

	/**
	 * Needs the cursor on a row with all six columns; each getString replaces an empty-string
	 * default.
	 */
	public void setObject(Cursor c) {
		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.UserID = c.getString(c.getColumnIndex("UserID"));
		this.IsTopScore = c.getString(c.getColumnIndex("IsTopScore"));
		this.UserImagePath = c.getString(c.getColumnIndex("UserImagePath"));
		this.UserName = c.getString(c.getColumnIndex("UserName"));
		this.TotalScore = c.getString(c.getColumnIndex("TotalScore"));
	}
}
