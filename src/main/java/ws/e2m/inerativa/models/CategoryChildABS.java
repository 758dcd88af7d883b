/*
 * Maps a category's ID and name to and from a database row under the columns CategoryID and
 * CategoryName.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class CategoryChildABS {

	/**
	 * Both fields start null, so calling getContentValue before setObject puts null for both
	 * columns.
	 */
	public String categoryID;
	public String categoryName;

	public void setObject(Cursor cursor) {
		categoryID = cursor.getString(cursor
				.getColumnIndex("CategoryID"));
		categoryName = cursor.getString(cursor
				.getColumnIndex("CategoryName"));
	}

	public ContentValues getContentValue() {

		ContentValues values = new ContentValues();
		values.put("CategoryID", categoryID);
		values.put("CategoryName", categoryName);
		return values;
	}
}
