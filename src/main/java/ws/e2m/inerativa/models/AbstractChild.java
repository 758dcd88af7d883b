/*
 * A lighter abstract record with eight fields. It reads and writes the same column names
 * AbstractBean uses, but without EventId, CategoryID, TypeID, CreatedBy or RowID.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AbstractChild {
	/**
	 * Fields have no defaults, so they are null until setObject or the caller fills them, and
	 * getContentValue then stores nulls.
	 */
	public String abstractID;
	public String abstractDetails;
	public String title;
	public String author;
	public String publishedON;
	public String modifiedBY;
	public String catName;
	public String typeName;

	/**
	 * catName and typeName come from the CategoryName and TypeName columns.
	 */
	public void setObject(Cursor c) {
		abstractID = c.getString(c.getColumnIndex("AbstractID"));
		abstractDetails = c.getString(c.getColumnIndex("AbstractDetails"));
		title = c.getString(c.getColumnIndex("Title"));
		author = c.getString(c.getColumnIndex("Author"));
		publishedON = c.getString(c.getColumnIndex("PublishedOn"));
		modifiedBY = c.getString(c.getColumnIndex("ModifiedBy"));
		catName = c.getString(c.getColumnIndex("CategoryName"));
		typeName = c.getString(c.getColumnIndex("TypeName"));
	}
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("AbstractID", abstractID);
		values.put("AbstractDetails", abstractDetails);
		values.put("Title", title);
		values.put("Author", author);
		values.put("PublishedOn", publishedON);
		values.put("ModifiedBy", modifiedBY);
		values.put("CategoryName", catName);
		values.put("TypeName", typeName);

		return values;
	}
}
