/*
 * Maps an available meeting location, with three text columns ID, Name and DisplayOrder, to and
 * from a database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingLocationAvailibilty {

	public String ID="", Name = "", DisplayOrder = "";
	/**
	 * In-memory selection flag; getContentValue does not write it and setObject does not read it.
	 */
	public boolean isChecked=false;
	
	@Override
	public String toString() {
		return "MeetingAvailableLocation: " + Name;
	}
	
	public ContentValues getContentValue(){
		ContentValues values=new ContentValues();
		values.put("ID", ID);
		values.put("Name", Name);
		values.put("DisplayOrder", DisplayOrder);
		return values;
		
	}
	
	public void setObject(Cursor c){
		ID=c.getString(c.getColumnIndex("ID"));
		Name=c.getString(c.getColumnIndex("Name"));
		DisplayOrder=c.getString(c.getColumnIndex("DisplayOrder"));
	}
	

}
