/*
 * Maps one beacon sensor record between its string fields and a database row. getContentValue
 * builds the column-to-value set for an insert or update, and setObject reads the same columns
 * back from a cursor row, so the column names in both methods must stay in step. Major, Minor and
 * the range radii are strings too, so any numeric use must parse them.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensor {
	public String ID = "";
	public String ParentID = "";
	public String LastModifiedDate = "";
	public String Major = "";
	public String Minor = "";
	public String Name = "";
	public String BackgroundMessage = "";
	public String FootfallDuration = "";
	public String IsViewUserCount = "";
	public String RangeRadius = "";
	public String RangeRadiusFootfall = "";
	public String RangeRadiusTreasureHunt = "";
	/**
	 * Has no default, so it stays null until set and is then written as null under the EventID
	 * column.
	 */
	public String eventID;

	/**
	 * Builds a fresh ContentValues on each call, with the field eventID stored under the column
	 * EventID.
	 */
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("ID", ID);
		values.put("ParentID", ParentID);
		values.put("LastModifiedDate",
				LastModifiedDate);
		values.put("Major", Major);
		values.put("Minor", Minor);
		values.put("Name", Name);
		values.put("BackgroundMessage",
				BackgroundMessage);
		values.put("FootfallDuration",
				FootfallDuration);
		values.put("IsViewUserCount",
				IsViewUserCount);
		values.put("RangeRadius", RangeRadius);
		values.put("RangeRadiusFootfall",
				RangeRadiusFootfall);
		values.put("RangeRadiusTreasureHunt",
				RangeRadiusTreasureHunt);
		return values;
	}

	/**
	 * Reads the cursor's current row, so the caller must move it onto a row first; each named
	 * column must be in the query, since getColumnIndex gives -1 for a missing one.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		ParentID = cursor.getString(cursor
				.getColumnIndex("ParentID"));
		LastModifiedDate = cursor.getString(cursor
				.getColumnIndex("LastModifiedDate"));
		Major = cursor.getString(cursor
				.getColumnIndex("Major"));
		Minor = cursor.getString(cursor
				.getColumnIndex("Minor"));
		Name = cursor.getString(cursor
				.getColumnIndex("Name"));
		BackgroundMessage = cursor
				.getString(cursor
						.getColumnIndex("BackgroundMessage"));
		FootfallDuration = cursor
				.getString(cursor
						.getColumnIndex("FootfallDuration"));
		IsViewUserCount = cursor
				.getString(cursor
						.getColumnIndex("IsViewUserCount"));
		RangeRadius = cursor.getString(cursor
				.getColumnIndex("RangeRadius"));
		RangeRadiusFootfall = cursor
				.getString(cursor
						.getColumnIndex("RangeRadiusFootfall"));
		RangeRadiusTreasureHunt = cursor
				.getString(cursor
						.getColumnIndex("RangeRadiusTreasureHunt"));
	}

}
