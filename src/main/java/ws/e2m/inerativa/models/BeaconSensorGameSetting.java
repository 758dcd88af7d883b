/*
 * Carries one game setting of a beacon sensor and copies it to and from a database row.
 * getContentValue and setObject use the same nine column names, matching the field names one for
 * one.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

/***
 * Class to handle the Gaming set for BCON Sensor
 */
public class BeaconSensorGameSetting {

	public String ID = "";
	public String EventID = "";
	public String Name = "";
	public String ParentID = "";
	public String StartDate = "";
	public String EndDate = "";
	public String Life = "";
	public String Points = "";
	public String TreasurePoints = "";

	/**
	 * Returns a new ContentValues keyed by column name, ready for an insert or update.
	 */
	public ContentValues getContentValue (){

		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		values.put("ID", ID);
		values.put("Name", Name);
		values.put("ParentID", ParentID);
		values.put("StartDate", StartDate);
		values.put("EndDate", EndDate);
		values.put("Life", Life);
		values.put("Points", Points);
		values.put("TreasurePoints", TreasurePoints);
		return values;
	}

	/**
	 * Fills every field from the cursor's current row; a missing column makes getColumnIndex
	 * return -1.
	 */
	public void setObject(Cursor cursor){
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		Name = cursor.getString(cursor.getColumnIndex("Name"));
		ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
		StartDate = cursor.getString(cursor.getColumnIndex("StartDate"));
		EndDate = cursor.getString(cursor.getColumnIndex("EndDate"));
		Life = cursor.getString(cursor.getColumnIndex("Life"));
		Points = cursor.getString(cursor.getColumnIndex("Points"));
		TreasurePoints = cursor.getString(cursor.getColumnIndex("TreasurePoints"));
	}

}
