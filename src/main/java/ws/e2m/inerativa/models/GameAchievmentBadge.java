/*
 * Holds one badge's progress record as nine text fields and moves it between a SQLite row and
 * memory. getContentValue builds the column-to-value map for an insert or update, and setObject
 * fills the fields back from a cursor's current row. Both use the same column names, so a row
 * written by one reads back through the other.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentBadge {
	public String eventID = "";
	public String instanceID = "";
	public String BadgeType = "";
	public String CompletedItem = "";
	public String IsSuccess = "";
	public String TotalItem = "";
	public String BadgeTitle = "";
	public String BadgeActivatedOn = "";
	public String Score = "";

	/**
	 * Joins the fields into one labelled line for logging; it plays no part in storage.
	 */
	public String toString() {
		return "eventID: " + eventID + " instanceID:" + instanceID
				+ " BadgeType:" + BadgeType + " CompletedItem:" + CompletedItem
				+ " IsSuccess:" + IsSuccess + " TotalItem:" + TotalItem
				+ " BadgeTitle:" + BadgeTitle + " BadgeActivatedOn:"
				+ BadgeActivatedOn + "Score:" + Score;
	}

	/**
	 * Every field is put as a string under a capitalised column name, so eventID goes under
	 * EventID. Fields keep their empty-string defaults unless set, so an unfilled badge writes
	 * empty text rather than null.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("InstanceID", instanceID);
		values.put("BadgeType", BadgeType);
		values.put("CompletedItem", CompletedItem);
		values.put("IsSuccess", IsSuccess);
		values.put("TotalItem", TotalItem);
		values.put("BadgeTitle", BadgeTitle);
		values.put("BadgeActivatedOn", BadgeActivatedOn);
		values.put("Score", Score);

		return values;
	}

	/**
	 * Reads whatever row the cursor is positioned on, so the caller must move it first. Each named
	 * column must be in the query's projection, since getColumnIndex gives -1 for a missing one.
	 */
	public void setObject(Cursor c) {

		

		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.instanceID = c.getString(c.getColumnIndex("InstanceID"));
		this.BadgeType = c.getString(c.getColumnIndex("BadgeType"));
		this.CompletedItem= c.getString(c.getColumnIndex("CompletedItem"));
		this.IsSuccess= c.getString(c.getColumnIndex("IsSuccess"));
		this.TotalItem= c.getString(c.getColumnIndex("TotalItem"));
		this.BadgeTitle= c.getString(c.getColumnIndex("BadgeTitle"));
		this.BadgeActivatedOn= c.getString(c.getColumnIndex("BadgeActivatedOn"));
		this.Score= c.getString(c.getColumnIndex("Score"));

		
		
	}
}
