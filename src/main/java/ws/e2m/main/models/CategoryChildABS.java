/*
 * Pairs a category id with its name and converts the pair to and from a database row under
 * CategoryID and CategoryName; both fields are null until set or read.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class CategoryChildABS {
	
	public String categoryID;
	public String categoryName;

	public void setObject(Cursor cursor) {
		categoryID = cursor.getString(cursor.getColumnIndex("CategoryID"));
		categoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
	}


	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();
		cv.put("CategoryID", categoryID);
		cv.put("CategoryName", categoryName);
		
		return cv;
	}
}
