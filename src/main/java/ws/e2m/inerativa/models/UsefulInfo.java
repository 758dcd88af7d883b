/*
 * Maps one useful-info entry to and from a database row. setObject and getContentValue use the
 * same five column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class UsefulInfo {
	
	public	String	eventID = "";
	public	String	description = "";
	public	String	title = "";
	public	String	usefulInfoID = "";
	public	String	displayorder = "";
	
	public void	setObject(Cursor	lCursor)
	{	
		eventID = lCursor.getString(lCursor.getColumnIndex("EventID"));		
		description = lCursor.getString(lCursor.getColumnIndex("Description"));		
		// The key here is lowercase "title", unlike the other keys, and getContentValue uses the
		// same spelling, so a change must be made in both methods.
		title = lCursor.getString(lCursor.getColumnIndex("title"));		
		usefulInfoID = lCursor.getString(lCursor.getColumnIndex("UsefulInfoID"));		
		displayorder = lCursor.getString(lCursor.getColumnIndex("DisplayOrder"));		
	}
	
	public ContentValues getContentValue()
	{
		ContentValues lContentValues = new ContentValues();
		lContentValues.put("EventID",eventID);
		lContentValues.put("Description",description);
		lContentValues.put("title",title);
		lContentValues.put("UsefulInfoID",usefulInfoID);
		lContentValues.put("DisplayOrder",displayorder);
		return lContentValues;
	}


	
	
}
