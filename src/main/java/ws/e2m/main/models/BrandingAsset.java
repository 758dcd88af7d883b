/*
 * Stores a branding asset's url and type and maps them to and from a row, using the column keys
 * Url and type in both directions.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BrandingAsset {

	public String url = "";
	public String type = "";
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("Url", url);
		cv.put("type", type);
		
		return cv;

	}

	public void setObject(Cursor cursor) {
		url = cursor.getString(cursor.getColumnIndex("Url"));
		type = cursor.getString(cursor.getColumnIndex("type"));
	}

}
