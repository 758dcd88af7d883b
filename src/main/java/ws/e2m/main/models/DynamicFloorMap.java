/*
 * Holds one floor map's id, name, image path, total size and display order as strings. It converts
 * the map to and from a database row tied to an event.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicFloorMap {

	public String FloorMapID = "";
	public String EventId = "";
	public String FloorMapName = "";
	public String ImageFilePath = "";
	/**
	 * TotalHeight and TotalWidth are stored as the strings given; nothing here parses them or
	 * attaches a unit.
	 */
	public String TotalHeight = "";
	public String TotalWidth = "";
	public String FloorMapDisplayOrder= "";

	public DynamicFloorMap() {

	}

	@Override
	public String toString() {
		return "FloorMapID:" + FloorMapID + " EventID:" + EventId + "FloorMapName:" + FloorMapName + " ImageFilePath:"
				+ ImageFilePath + "TotalHeight:" + TotalHeight + " TotalWidth:" + TotalWidth + "FloorMapDisplayOrder:" + FloorMapDisplayOrder;
	}

	/**
	 * The EventId column takes evid, not the EventId field, so the caller decides which event the
	 * row belongs to.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues cv = new ContentValues();
		cv.put("EventId", evid);
		cv.put("FloorMapID", FloorMapID);
		cv.put("FloorMapName", FloorMapName);
		cv.put("ImageFilePath", ImageFilePath);
		cv.put("TotalHeight", TotalHeight);
		cv.put("TotalWidth", TotalWidth);
		cv.put("FloorMapDisplayOrder", FloorMapDisplayOrder);
		return cv;

	}

	/**
	 * Reads EventId back into the field, so after this call it holds the stored event; the cursor
	 * must already be on a row.
	 */
	public void setObject(Cursor cursor) {
		FloorMapID = cursor.getString(cursor.getColumnIndex("FloorMapID"));
		FloorMapName = cursor.getString(cursor.getColumnIndex("FloorMapName"));
		ImageFilePath = cursor.getString(cursor.getColumnIndex("ImageFilePath"));
		TotalHeight = cursor.getString(cursor.getColumnIndex("TotalHeight"));
		TotalWidth = cursor.getString(cursor.getColumnIndex("TotalWidth"));
		EventId = cursor.getString(cursor.getColumnIndex("EventId"));
		FloorMapDisplayOrder = cursor.getString(cursor.getColumnIndex("FloorMapDisplayOrder"));
	}
}
