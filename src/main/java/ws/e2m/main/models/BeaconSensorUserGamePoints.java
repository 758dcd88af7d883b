/*
 * Moves one user's game points record between its string fields and a database row:
 * getContentValue is used for writing, and setObject reads the current cursor row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensorUserGamePoints {

	public String UserID = "", EventID = "", Name = "", ParentID = "", LifeFound = "",	Points = "", Visits = "";

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("EventID", EventID);
		// The column key is UserId even though the field is UserID; setObject reads the same key,
		// so both sides must change together.
		cv.put("UserId", UserID);
		cv.put("Name", Name);
		cv.put("ParentID", ParentID);
		cv.put("LifeFound", LifeFound);
		cv.put("Points", Points);	
		cv.put("Visits", Visits);
	
		return cv;

	}

	public void setObject(Cursor cursor) {
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
		UserID = cursor.getString(cursor.getColumnIndex("UserId"));
		Name = cursor.getString(cursor.getColumnIndex("Name"));
		ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
		LifeFound = cursor.getString(cursor.getColumnIndex("LifeFound"));
		Points = cursor.getString(cursor.getColumnIndex("Points"));		
		Visits = cursor.getString(cursor.getColumnIndex("Visits"));		
		

	}

}
