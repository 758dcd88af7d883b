/*
 * Links a map id, floor map id, room id and exhibitor id for one event, and converts that link to
 * and from a database row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicMapping {

	public String EventID = "";
	public String MapID = "";
	public String FloormapID = "";
	public String RoomID = "";
	public String ExhibitorID = "";

	public DynamicMapping() {
		
	}
	
	@Override
	public String toString(){
		return "MapID:" + MapID + " FloormapID:" + FloormapID + "RoomID:" +RoomID + " ExhibitorID:" + ExhibitorID;
	}
	
	/**
	 * EventID is written from evid, not from the field; the floor map key here is spelled
	 * FloormapID, unlike FloorMapID in DynamicBooth and DynamicFloorMap.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues cv = new ContentValues();
		cv.put("EventID", evid);
		cv.put("MapID", MapID);
		cv.put("FloormapID", FloormapID);
		cv.put("RoomID", RoomID);
		cv.put("ExhibitorID", ExhibitorID);
		return cv;

	}
	
	/**
	 * Restores the event id from the row as well, so after reading the field matches what was
	 * stored.
	 */
	public void setObject(Cursor cursor) {
		MapID = cursor.getString(cursor.getColumnIndex("MapID"));
		FloormapID = cursor.getString(cursor.getColumnIndex("FloormapID"));
		RoomID = cursor.getString(cursor.getColumnIndex("RoomID"));
		ExhibitorID = cursor.getString(cursor.getColumnIndex("ExhibitorID"));
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
	}
}
