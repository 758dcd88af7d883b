/*
 * Holds one product's id, make, price, name, description, image link and product link as strings;
 * only ProductId starts out null.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeconProduct {

	public String ProductId,Make="",Price="",ProductName="",Description="",ImgUrl ="",ProductURL="";
	public ContentValues getContentValue() {
		ContentValues cv = null;
		
		
		return cv;

	}

	public void setObject(Cursor cursor) {
		
	}

}
