/*
 * Holds a user ID and update date, both set to empty strings by the constructor.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconUser {

	public String UserId;

	public String UpdatedDate;

	public BeaconUser() {

		UserId = "";
		UpdatedDate = "";
	}

	public ContentValues getContentValue (){
		return null;
		
	}

	public void setObject(Cursor cursor){

	}
}
