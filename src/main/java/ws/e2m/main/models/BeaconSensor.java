/*
 * Maps one beacon sensor record between a plain object and a database row. getContentValue packs
 * every field into a ContentValues keyed by column name, ready for an insert or update. setObject
 * fills the fields back from the current row of a Cursor. Both methods use the same thirteen
 * column names, so renaming a column in one means renaming it in the other and in the table.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensor {
	/**
	 * Unlike the other fields it has no empty-string default, so it is null until assigned, and
	 * that null is what getContentValue writes under EventID.
	 */
	public String eventID;
	/**
	 * Every value, including numeric-looking ones such as Major, Minor and the radii, is kept as a
	 * string exactly as stored; no parsing or range check happens here.
	 */
	public String ID = "",	ParentID = "", LastModifiedDate = "", Major = "", Minor = "",	Name = "", BackgroundMessage = "", FootfallDuration = "", IsViewUserCount = "",
	 RangeRadius = "",	RangeRadiusFootfall = "",	RangeRadiusTreasureHunt = "";

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("EventID", eventID);
		cv.put("ID", ID);
		cv.put("ParentID", ParentID);
		cv.put("LastModifiedDate", LastModifiedDate);
		cv.put("Major", Major);
		cv.put("Minor", Minor);	
		cv.put("Name", Name);
		cv.put("BackgroundMessage", BackgroundMessage);
		cv.put("FootfallDuration", FootfallDuration);
		cv.put("IsViewUserCount", IsViewUserCount);
		cv.put("RangeRadius", RangeRadius);
		cv.put("RangeRadiusFootfall", RangeRadiusFootfall);
		cv.put("RangeRadiusTreasureHunt", RangeRadiusTreasureHunt);

		return cv;

	}

	/**
	 * Reads from whatever row the cursor is on, so the caller must have moved it to a valid row
	 * first; this method neither moves nor closes the cursor.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
		LastModifiedDate = cursor.getString(cursor.getColumnIndex("LastModifiedDate"));
		Major = cursor.getString(cursor.getColumnIndex("Major"));		
		Minor = cursor.getString(cursor.getColumnIndex("Minor"));		
		Name = cursor.getString(cursor.getColumnIndex("Name"));		
		BackgroundMessage = cursor.getString(cursor.getColumnIndex("BackgroundMessage"));
		FootfallDuration = cursor.getString(cursor.getColumnIndex("FootfallDuration"));
		IsViewUserCount = cursor.getString(cursor.getColumnIndex("IsViewUserCount"));
		RangeRadius = cursor.getString(cursor.getColumnIndex("RangeRadius"));		
		RangeRadiusFootfall = cursor.getString(cursor.getColumnIndex("RangeRadiusFootfall"));		
		RangeRadiusTreasureHunt = cursor.getString(cursor.getColumnIndex("RangeRadiusTreasureHunt"));		

	}

}
