/*
 * Holds one keyword within a match category for an event and converts it to ContentValues and back
 * from a Cursor row. It also carries an in-memory checked flag for the keyword.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchCategoryCollection {
	
	public String eventID  = "";
	public String CategoryID = ""; 
	public String ID= "";	
	public String Keyword = "";
	public String KeywordDescription ="";	  
	public String PublishedDate ="";
	
	/**
	 * isChecked is a boxed Boolean kept only in memory. The database methods never touch it, so it
	 * is false on each new object.
	 */
	public Boolean isChecked = false;
	
	@Override
	public String toString() {
		
		return "CATEGORYID:"+CategoryID +" ID:"+ ID;
	}
	
	
	public ContentValues getContentValue() {
		
		ContentValues values = new ContentValues();
		
		values.put("EventID", eventID);
		values.put("CategoryID", this.CategoryID);
		values.put("ID", this.ID);
		values.put("Keyword", this.Keyword);
		values.put("KeywordDescription", this.KeywordDescription);
	
		values.put("PublishedDate", this.PublishedDate);
		
		return values;
	
	}
	
	public void setObject(Cursor c) {
		
		eventID = c.getString(c.getColumnIndex("EventID"));
		CategoryID = c.getString(c.getColumnIndex("CategoryID"));
		ID = c.getString(c.getColumnIndex("ID"));
		Keyword = c.getString(c.getColumnIndex("Keyword"));
		KeywordDescription = c.getString(c.getColumnIndex("KeywordDescription"));
		PublishedDate = c.getString(c.getColumnIndex("PublishedDate"));
	}
}
