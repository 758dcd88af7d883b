/*
 * Holds one live video entry for an event, with its title, type, URL, web link and embed code. It
 * converts the entry to ContentValues for writing and back from a Cursor row. Both methods use the
 * same eleven column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LiveVideo {

	

	/**
	 * eventID alone has no "" default and stays null until set, so an unassigned event ID is put
	 * into ContentValues as null.
	 */
	public String eventID;
	public String id  ="";
	public String name  ="";
	public String parentID ="";  ;
	public String lastModifiedDate  ="";  ;
	public String date  ="";  ;
	/**
	 * embadedCode pairs with the column "EmbadedCode", spelled the same way in both methods.
	 */
	public String embadedCode  ="";  ;
	public String title  ="";  ;
	public String type  ="";  ;
	public String url  ="";  ;
	public String webLink ="";   ;
	
	public ContentValues getContentValue() {
		
		ContentValues values = new ContentValues();
		
		values.put("EventID", eventID);
		values.put("ID",id );
		values.put("Name", name);
		values.put("ParentID",parentID);
		
		values.put("LastModifiedDate",lastModifiedDate );
		values.put("Date",date );
		values.put("EmbadedCode",embadedCode );
		values.put("Title",title );
		values.put(
				"Type",type );
		values.put("URL",url );
		values.put("WebLink",webLink );
		
		

		
		return values;
	}
	
	
	public void setObject(Cursor c) {
		
		eventID = c.getString(c.getColumnIndex("EventID"));
		id = c.getString(c.getColumnIndex("ID")); 
		name = c.getString(c.getColumnIndex("Name"));
	
		parentID = c.getString(c.getColumnIndex("ParentID"));
		
		lastModifiedDate  = c.getString(c.getColumnIndex("LastModifiedDate"));
		 date = c.getString(c.getColumnIndex("Date"));
		 embadedCode = c.getString(c.getColumnIndex("EmbadedCode"));
		 title  = c.getString(c.getColumnIndex("Title"));
		 type  = c.getString(c.getColumnIndex("Type"));
		 url  = c.getString(c.getColumnIndex("URL"));
		 webLink   = c.getString(c.getColumnIndex("WebLink"));
		
	}
}
