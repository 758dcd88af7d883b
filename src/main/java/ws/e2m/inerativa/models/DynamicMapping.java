/*
 * Links a room on a floor map to an exhibitor under a map ID and maps that link to and from a
 * database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class DynamicMapping {

	public String EventID = "";
	public String MapID = "";
	public String FloormapID = "";
	public String RoomID = "";
	public String ExhibitorID = "";


	@Override
	public String toString() {
		return "MapID:" + MapID + " FloormapID:" + FloormapID
				+ "RoomID:" + RoomID + " ExhibitorID:"
				+ ExhibitorID ;
	}



	/**
	 * Stores evid under EventID in place of the field; setObject reads it back into EventID.
	 */
	public ContentValues getContentValue (String evid){
		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("MapID", MapID);
		values.put("FloormapID", FloormapID);
		values.put("RoomID", RoomID);
		values.put("ExhibitorID", ExhibitorID);
		return values;
	}

	/**
	 * Needs the five columns MapID, FloormapID, RoomID, ExhibitorID and EventID in the current
	 * row.
	 */
	public void setObject(Cursor cursor){
		MapID = cursor.getString(cursor.getColumnIndex("MapID"));
		FloormapID = cursor.getString(cursor.getColumnIndex("FloormapID"));
		RoomID = cursor.getString(cursor.getColumnIndex("RoomID"));
		ExhibitorID = cursor.getString(cursor.getColumnIndex("ExhibitorID"));
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
	}
}
