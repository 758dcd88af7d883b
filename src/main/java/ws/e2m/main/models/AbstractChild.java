/*
 * Holds the display subset of an abstract record, copying eight columns between a cursor row and
 * ContentValues.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AbstractChild {

	/**
	 * No field is initialised, so each stays null until set; unlike AbstractBean, EventId,
	 * CategoryID, CreatedBy, RowID and TypeID are not carried.
	 */
	public String abstractID, abstractDetails, title, author,publishedON,modifiedBY,catName,typeName;


 
	public AbstractChild() {
	}

 
	public void setObject(Cursor c) {
		abstractID= c.getString(c.getColumnIndex("AbstractID"));
		abstractDetails= c.getString(c.getColumnIndex("AbstractDetails"));
		title= c.getString(c.getColumnIndex("Title"));
		author= c.getString(c.getColumnIndex("Author"));
		publishedON= c.getString(c.getColumnIndex("PublishedOn"));
		modifiedBY= c.getString(c.getColumnIndex("ModifiedBy"));
		// catName maps to CategoryName and typeName to TypeName; getContentValue uses the same
		// pairs.
		catName= c.getString(c.getColumnIndex("CategoryName"));
		typeName= c.getString(c.getColumnIndex("TypeName"));

	}
	
 
	public ContentValues getContentValue() {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("AbstractID", abstractID);
		initialValues.put("AbstractDetails", abstractDetails);
		initialValues.put("Title", title);
		initialValues.put("Author", author); 
		initialValues.put("PublishedOn",publishedON);	
		initialValues.put("ModifiedBy",modifiedBY);	
		initialValues.put("CategoryName",catName);
		initialValues.put("TypeName",typeName);

		return initialValues;
	}
	
}
