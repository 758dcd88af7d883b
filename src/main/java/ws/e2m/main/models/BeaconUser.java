/*
 * Holds a user id and an updated date, both as strings that default to empty.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconUser {

	public String UserId="",UpdatedDate="";
	
	public ContentValues getContentValue() {
		ContentValues cv = null;
		
		
		return cv;

	}

	public void setObject(Cursor cursor) {
		
	}

}
