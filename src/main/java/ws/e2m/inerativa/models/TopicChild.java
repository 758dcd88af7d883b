/*
 * Maps a topic child's type id, type name and author to and from a database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class TopicChild {

	public String typeID;
	public String typeName;
	public String authorName;

	public void setObject(Cursor lCursor) 
	{
		typeID = lCursor.getString(lCursor.getColumnIndex("TypeID"));
		typeName = lCursor.getString(lCursor.getColumnIndex("TypeName"));
		// The field authorName is kept under the Author column, so setObject and getContentValue
		// must keep that key in step.
		authorName = lCursor.getString(lCursor.getColumnIndex("Author"));

	}

	public ContentValues getContentValue() {

		ContentValues lContentValues = new ContentValues();
		lContentValues.put("TypeID", typeID);
		lContentValues.put("TypeName", typeName);
		lContentValues.put("Author", authorName);
		return lContentValues;
	}

}
