/*
 * Tracks whether one resource of an event has been downloaded, kept as text in the IsDownloaded
 * column and mapped to and from a database row under the same three column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ResourceDownload {
	public String eventID = "";
	public String resourceId = "";
	public String isDownloaded = "";

	@Override
	public String toString() {
		return "eventID: " + eventID + " resourceId: " + resourceId + " isDownloaded: " + isDownloaded;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("ResourceID", resourceId);

		values.put("IsDownloaded", isDownloaded);
		return values;
	}

	public void setObject(Cursor c) {
		eventID = c.getString(c.getColumnIndex("EventID"));
		resourceId = c.getString(c.getColumnIndex("ResourceID"));
		isDownloaded = c.getString(c.getColumnIndex("IsDownloaded"));
	}
}
