/*
 * Carries one game setting record and converts it both ways between its string fields and a
 * database row. getContentValue writes nine named columns, and setObject reads the same nine back
 * from the cursor's current row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensorGameSetting {

	/**
	 * StartDate, EndDate, Life and both point fields are plain strings; no date format or number
	 * check is made on them here.
	 */
	public String ID = "", EventID = "", Name = "", ParentID = "", StartDate = "",	EndDate = "", Life = "", Points = "", TreasurePoints = "";

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("EventID", EventID);
		cv.put("ID", ID);
		cv.put("Name", Name);
		cv.put("ParentID", ParentID);
		cv.put("StartDate", StartDate);
		cv.put("EndDate", EndDate);	
		cv.put("Life", Life);
		cv.put("Points", Points);
		cv.put("TreasurePoints", TreasurePoints);		
		return cv;

	}

	/**
	 * The cursor must already sit on a row, and the column names must match the keys written by
	 * getContentValue.
	 */
	public void setObject(Cursor cursor) {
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
