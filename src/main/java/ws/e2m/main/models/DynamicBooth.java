/*
 * Describes one booth or room on a floor map, with its edges and size kept as strings, and
 * converts it to and from a database row keyed by event. Writing takes the event id as an
 * argument, while reading restores it into EventID. So the field and the stored id can differ
 * until the object is read back. boothRect is outside both conversions and lives in memory only.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Rect;

public class DynamicBooth {

	public String EventID = "";
	public String FloorMapID = "";
	public String RoomID = "";
	public String RoomName = "";
	public String RoomDescription = "";
	public String Left = "";
	public String Top = "";
	public String Right = "";
	public String Bottom = "";
	public String Height = "";
	public String Width = "";

	/**
	 * Nothing in this class sets it or derives it from the Left, Top, Right and Bottom strings.
	 */
	public Rect boothRect;
	public String boothEntity = "";

	public DynamicBooth() {

	}

	@Override
	public String toString() {
		return "FloorMapID:" + FloorMapID + " RoomID:" + RoomID + "RoomName:" + RoomName + " RoomDescription:"
				+ RoomDescription + "Left:" + Left + " Top:" + Top + "Right:" + Right + " Bottom:"
				+ Bottom + "Height:" + Height + " Width:" + Width;
	}

	/**
	 * Uses evid for the EventId column rather than the EventID field, so a booth read under one
	 * event can be written under another.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues cv = new ContentValues();
		cv.put("EventId", evid);
		cv.put("FloorMapID", FloorMapID);
		cv.put("RoomID", RoomID);
		cv.put("RoomName", RoomName);
		cv.put("RoomDescription", RoomDescription);
		cv.put("Left", Left);
		cv.put("Top", Top);
		cv.put("Right", Right);
		cv.put("Bottom", Bottom);
		cv.put("Height", Height);
		cv.put("Width", Width);
		cv.put("BoothEntity", boothEntity);
		return cv;

	}

	/**
	 * Every column written by getContentValue is read back, with EventId last; the cursor must
	 * already sit on a row.
	 */
	public void setObject(Cursor cursor) {
		FloorMapID = cursor.getString(cursor.getColumnIndex("FloorMapID"));
		RoomID = cursor.getString(cursor.getColumnIndex("RoomID"));
		RoomName = cursor.getString(cursor.getColumnIndex("RoomName"));
		RoomDescription = cursor.getString(cursor.getColumnIndex("RoomDescription"));
		Left = cursor.getString(cursor.getColumnIndex("Left"));
		Top = cursor.getString(cursor.getColumnIndex("Top"));
		Right = cursor.getString(cursor.getColumnIndex("Right"));
		Bottom = cursor.getString(cursor.getColumnIndex("Bottom"));
		Height = cursor.getString(cursor.getColumnIndex("Height"));
		Width = cursor.getString(cursor.getColumnIndex("Width"));
		boothEntity = cursor.getString(cursor.getColumnIndex("BoothEntity"));
		EventID = cursor.getString(cursor.getColumnIndex("EventId"));

	}
}
