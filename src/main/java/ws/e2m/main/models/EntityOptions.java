/*
 * Holds one entity option record: id, parent, name and alternate name, two images, display order,
 * type codes and an active flag. getContentValue and setObject convert it between its string
 * fields and a database row, and both use the same fourteen column keys.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EntityOptions {

	/**
	 * Has no default, so it stays null until assigned or read from a row.
	 */
	public String eventID;
	public String ID = "", Name = "", ParentID = "", lastUpdatedDate = "", Description = "", DisplayOrder = "",
			EntityType = "", ImageURI = "", ImageURI2 = "", IsActive = "", OptionCode = "", OptionType = "", NameOff="";

	/**
	 * Prints OptionCode under the ID label rather than the ID field, and shows only Name and
	 * ImageURI2 besides it.
	 */
	@Override
	public String toString() {
		return "ID:"+OptionCode+"  NAME:"+Name+" ImageURI2: "+ImageURI2;
	}
	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("EventID", eventID);
		cv.put("ID", ID);
		cv.put("Name", Name);
		cv.put("ParentID", ParentID);
		// The key is LastUpdatedDate with a capital L while the field starts lower-case; setObject
		// uses the same key.
		cv.put("LastUpdatedDate", lastUpdatedDate);
		cv.put("Description", Description);
		cv.put("DisplayOrder", DisplayOrder);
		cv.put("EntityType", EntityType);
		cv.put("ImageURI", ImageURI);
		cv.put("ImageURI2", ImageURI2);
		cv.put("IsActive", IsActive);
		cv.put("OptionCode", OptionCode);
		cv.put("OptionType", OptionType);
		cv.put("NameOff", NameOff);

		return cv;

	}

	/**
	 * The cursor must already be on a row; each column is looked up by name, so query column order
	 * does not matter.
	 */
	public void setObject(Cursor cursor) {
		eventID = cursor.getString(cursor.getColumnIndex("EventID"));
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		Name = cursor.getString(cursor.getColumnIndex("Name"));
		ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
		lastUpdatedDate = cursor.getString(cursor.getColumnIndex("LastUpdatedDate"));
		Description = cursor.getString(cursor.getColumnIndex("Description"));
		DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
		EntityType = cursor.getString(cursor.getColumnIndex("EntityType"));
		ImageURI = cursor.getString(cursor.getColumnIndex("ImageURI"));
		ImageURI2 = cursor.getString(cursor.getColumnIndex("ImageURI2"));
		IsActive = cursor.getString(cursor.getColumnIndex("IsActive"));
		OptionCode = cursor.getString(cursor.getColumnIndex("OptionCode"));
		OptionType = cursor.getString(cursor.getColumnIndex("OptionType"));
		NameOff = cursor.getString(cursor.getColumnIndex("NameOff"));
			

	}

}
