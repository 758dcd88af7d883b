/*
 * Stores one user action with its name, type, score and count as text. It converts the action to a
 * ContentValues map and back from a cursor row, using the same six column names both ways.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentUserActions {
	public String eventID = "";
	public String instanceID = "";
	public String name = "";
	public String score = "";
	public String type = "";
	public String count = "";

	public String toString() {
		return "eventID: " + eventID + " instanceID:" + instanceID + " name:"
				+ name + " score:" + score + " type:" + type + " Count:"
				+ count;
	}

	/**
	 * The lowercase fields go out under capitalised keys, such as name as Name and count as Count,
	 * which setObject reads back.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("InstanceID", instanceID);
		values.put("Name", name);
		values.put("Score", score);
		values.put("Type", type);
		values.put("Count", count);

		return values;
	}

	/**
	 * Overwrites all six fields from the cursor's current row; the caller positions the cursor
	 * first.
	 */
	public void setObject(Cursor c) {

		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.instanceID = c.getString(c.getColumnIndex("InstanceID"));
		this.name = c.getString(c.getColumnIndex("Name"));
		this.score = c.getString(c.getColumnIndex("Score"));
		this.type = c.getString(c.getColumnIndex("Type"));
		this.count = c.getString(c.getColumnIndex("Count"));

	}

}
