/*
 * Holds a group's event ID, ID and name. getContentValue writes them to a database row and
 * setObject reads them back from a cursor, both using the same three column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AttendeeGroup {
	public String eventID;
	public String id = "";
	public String name = "";
	


	@Override
	public String toString() {
		
		return "ID:"+id+"  Name:"+name;
	}
	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventID",eventID );
		mContentValues.put("ID",id );
		mContentValues.put("Name",name );
		
		return mContentValues;
	}
	 
	public void setObject(Cursor mCursor){
		eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
		id = mCursor.getString(mCursor.getColumnIndex("ID"));
		name = mCursor.getString(mCursor.getColumnIndex("Name"));
	}

	
}
