/*
 * Describes one booth on a floor map: its room, its edges as Left, Top, Right and Bottom, its size
 * and linked entity, all as strings, and maps it to and from a database row. getContentValue takes
 * the event ID as an argument and stores it under EventId, while setObject reads that column back
 * into EventID. The boothRect field is neither stored nor read by either method, so it holds only
 * what callers assign.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

public class DynamicBooth {

	public String EventID = "";
	public String FloorMapID = "";
	public String RoomID = "";
	public String RoomName = "";
	public String RoomDescription = "";
	/**
	 * Edges and size stay strings here; any numeric use must parse them first.
	 */
	public String Left = "";
	public String Top = "";
	public String Right = "";
	public String Bottom = "";
	public String Height = "";
	public String Width = "";
	public String boothEntity = "";


	public Rect boothRect;

	@Override
	public String toString() {
		return "FloorMapID:" + FloorMapID + " RoomID:" + RoomID + "RoomName:"
				+ RoomName + " RoomDescription:" + RoomDescription + "Left:"
				+ Left + " Top:" + Top + "Right:" + Right + " Bottom:"
				+ Bottom + "Height:" + Height + " Width:" + Width;
	}


	/**
	 * Ignores the EventID field and uses evid instead, so pass the ID meant for this row.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues values = new ContentValues();
		values.put("EventId", evid);
		values.put("FloorMapID", FloorMapID);
		values.put("RoomID", RoomID);
		values.put("RoomName", RoomName);
		values.put("RoomDescription", RoomDescription);
		values.put("Left", Left);
		values.put("Top", Top);
		values.put("Right", Right);
		values.put("Bottom", Bottom);
		values.put("Height", Height);
		values.put("Width", Width);
		values.put("BoothEntity", boothEntity);

		return values;
	}


	/**
	 * Needs all twelve columns, including BoothEntity and EventId, in the cursor's current row.
	 */
	public void setObject(Cursor cursor) {
		FloorMapID = cursor.getString(cursor
				.getColumnIndex("FloorMapID"));
		RoomID = cursor.getString(cursor
				.getColumnIndex("RoomID"));
		RoomName = cursor.getString(cursor
				.getColumnIndex("RoomName"));
		RoomDescription = cursor.getString(cursor
				.getColumnIndex("RoomDescription"));
		Left = cursor.getString(cursor
				.getColumnIndex("Left"));
		Top = cursor.getString(cursor
				.getColumnIndex("Top"));
		Right = cursor.getString(cursor
				.getColumnIndex("Right"));
		Bottom = cursor.getString(cursor
				.getColumnIndex("Bottom"));
		Height = cursor.getString(cursor
				.getColumnIndex("Height"));
		Width = cursor.getString(cursor
				.getColumnIndex("Width"));
		boothEntity = cursor.getString(cursor
				.getColumnIndex("BoothEntity"));
		EventID = cursor.getString(cursor
				.getColumnIndex("EventId"));
	}

}
