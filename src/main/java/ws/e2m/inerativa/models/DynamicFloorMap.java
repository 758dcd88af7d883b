/*
 * Describes one floor map image with its name, path, total height and width and display order, and
 * maps it to and from a database row under columns named after its fields.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicFloorMap {

	public String FloorMapID = "";
	public String FloorMapName = "";
	public String ImageFilePath = "";
	public String TotalHeight = "";
	public String TotalWidth = "";
	public String EventId = "";
	public String FloorMapDisplayOrder= "";

	/**
	 * Shows every field for logging.
	 */
	@Override
	public String toString() {
		return "FloorMapID:" + FloorMapID + " EventID:" + EventId
				+ "FloorMapName:" + FloorMapName + " ImageFilePath:"
				+ ImageFilePath + "TotalHeight:" + TotalHeight + " TotalWidth:"
				+ TotalWidth + "FloorMapDisplayOrder:"
				+ FloorMapDisplayOrder;
	}


	/**
	 * Stores evid under EventId instead of the EventId field; setObject reads that column back
	 * into the field.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues values = new ContentValues();
		values.put("EventId", evid);
		values.put("FloorMapID", FloorMapID);
		values.put("FloorMapName", FloorMapName);
		values.put("ImageFilePath", ImageFilePath);
		values.put("TotalHeight", TotalHeight);
		values.put("TotalWidth", TotalWidth);
		values.put("FloorMapDisplayOrder", FloorMapDisplayOrder);
		return values;
	}

	/**
	 * Reads all seven columns from the cursor's current row; sizes and display order come back as
	 * strings.
	 */
	public void setObject(Cursor cursor) {
		FloorMapID = cursor.getString(cursor
				.getColumnIndex("FloorMapID"));
		FloorMapName = cursor.getString(cursor
				.getColumnIndex("FloorMapName"));
		ImageFilePath = cursor.getString(cursor
				.getColumnIndex("ImageFilePath"));
		TotalHeight = cursor.getString(cursor
				.getColumnIndex("TotalHeight"));
		TotalWidth = cursor.getString(cursor
				.getColumnIndex("TotalWidth"));
		EventId = cursor.getString(cursor
				.getColumnIndex("EventId"));
		FloorMapDisplayOrder = cursor.getString(cursor
				.getColumnIndex("FloorMapDisplayOrder"));
	}
}
