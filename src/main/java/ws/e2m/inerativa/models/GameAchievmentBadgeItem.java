/*
 * Holds one item within a badge as text fields, linked to the badge by badgeID, and copies them to
 * and from a database row. getContentValue and setObject share the same nine column names, so a
 * stored row restores every field.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentBadgeItem {
	public String eventID = "";
	public String instanceID = "";
	/**
	 * Written under the BadgeID column, which links the item to its badge row.
	 */
	public String badgeID = "";

	public String ActivatedOn = "";
	public String Attempts = "";
	public String IsSuccess = "";
	public String ItemScore = "";
	public String ItemType = "";
	public String Title = "";

	public String toString() {
		return "eventID: " + eventID + " instanceID:" + instanceID
				+ " ActivatedOn:" + ActivatedOn + " Attempts:" + Attempts
				+ " IsSuccess:" +IsSuccess + " ItemScore:" + ItemScore+ " ItemType:"
				+ ItemType + " Title:" + Title + "badgeID:" + badgeID;
	}

	/**
	 * ContentValues does not depend on the order of these puts; only the key names must match the
	 * table and the names setObject reads.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("InstanceID", instanceID);
		values.put("ActivatedOn", ActivatedOn);
		values.put("Attempts", Attempts);
		values.put("IsSuccess", IsSuccess);
		values.put("ItemScore", ItemScore);
		values.put("ItemType", ItemType);
		values.put("Title", Title);
		values.put("BadgeID", badgeID);

		return values;
	}

	/**
	 * Expects a cursor already on a row whose projection includes all nine columns; a column left
	 * out gives index -1.
	 */
	public void setObject(Cursor c) {

		

		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.instanceID = c.getString(c.getColumnIndex("InstanceID"));
		this.ActivatedOn = c.getString(c.getColumnIndex("ActivatedOn"));
		this.Attempts = c.getString(c.getColumnIndex("Attempts"));
		this.IsSuccess = c.getString(c.getColumnIndex("IsSuccess"));
		this.ItemScore = c.getString(c.getColumnIndex("ItemScore"));
		this.ItemType = c.getString(c.getColumnIndex("ItemType"));
		this.Title = c.getString(c.getColumnIndex("Title"));
		this.badgeID = c.getString(c.getColumnIndex("BadgeID"));

		
		
	}

}
