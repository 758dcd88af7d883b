/*
 * Describes one Q&A category of an event, with ID, display order, name, taxonomy type and privacy
 * flag stored as strings. getContentValue writes them under EventID, ID, DisplayOrder, Name,
 * TaxonomyType and IsPrivate, and setObject reads the same columns from the current cursor row.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SessionQACategory
{

	/**
	 * Has no initial value, unlike the other fields, so it is null until it is set or read from a
	 * row.
	 */
	public String eventID;
	
	public String Id = "";
	
	public String displayOrder  = "";
	
	public String name  = "";
	
	public String taxonomyType  = "";
	
	public String isPrivate  = "";
	
	public String toString()
	{

		return "eventID: " + eventID + " Id: " + Id + "displayOrder:" + displayOrder + "name:" + name+ "taxonomyType:" + taxonomyType + "isPrivate:" + isPrivate
				;

	}

	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();

		values.put("EventID", eventID);
		values.put("ID", Id);
		values.put("DisplayOrder", displayOrder);
		values.put("Name", name);
		values.put("TaxonomyType", taxonomyType);
		values.put("IsPrivate", isPrivate);
		
		return values;

	}

	public void setObject(Cursor c)
	{
		eventID = c.getString(c.getColumnIndex("EventID"));
		Id = c.getString(c.getColumnIndex("ID"));
		displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
		name = c.getString(c.getColumnIndex("Name"));
		taxonomyType = c.getString(c.getColumnIndex("TaxonomyType"));
		isPrivate = c.getString(c.getColumnIndex("IsPrivate"));
	}
}
