/*
 * Holds a user's game tally for a beacon, with lives found, points and visits kept as strings, and
 * copies it to and from a database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

/***
 * Class to handle UserGame Points for Beacon
 */
public class BeaconSensorUserGamePoints {

	public String UserID = "";
	public String EventID = "";
	public String Name = "";
	public String ParentID = "";
	public String LifeFound = "";
	public String Points = "";
	public String Visits = "";

	public ContentValues getContentValue (){

		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		// The field UserID is stored under the column UserId; setObject reads that same key back,
		// so both must change together.
		values.put("UserId", UserID);
		values.put("Name", Name);
		values.put("ParentID", ParentID);
		values.put("LifeFound", LifeFound);
		values.put("Points", Points);
		values.put("Visits", Visits);
		return values;
	}

	public void setObject(Cursor cursor){
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
		UserID = cursor.getString(cursor.getColumnIndex("UserId"));
		Name = cursor.getString(cursor.getColumnIndex("Name"));
		ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
		LifeFound = cursor.getString(cursor.getColumnIndex("LifeFound"));
		Points = cursor.getString(cursor.getColumnIndex("Points"));
		Visits = cursor.getString(cursor.getColumnIndex("Visits"));
	}

}
