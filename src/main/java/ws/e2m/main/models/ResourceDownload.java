/*
 * Records whether one resource of an event has been downloaded, as three strings stored under
 * EventID, ResourceID and IsDownloaded. getContentValue and setObject use the same three column
 * names, so a written row reads back into the same values.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class ResourceDownload
{

	public String eventID = "";

	public String resourceId = "";

	public String isDownloaded = "";

	
	public String toString()
	{

		return "eventID: " + eventID + " resourceId: " + resourceId + " isDownloaded: "
				+ isDownloaded;
	}

	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("ResourceID", resourceId);
		values.put("IsDownloaded", isDownloaded);
		return values;

	}

	public void setObject(Cursor c)
	{
		eventID = c.getString(c.getColumnIndex("EventID"));
		resourceId = c.getString(c.getColumnIndex("ResourceID"));
		isDownloaded = c.getString(c.getColumnIndex("IsDownloaded"));
	}
}
