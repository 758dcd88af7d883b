/*
 * Represents one tab entry with an id, label, layout target and display order. It converts the
 * entry to and from a database row whose event and user ids come from the caller.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Child {

	public String ID = "0";
	public String TabText = "";
	public String LayoutFor = "";
	public String DisplayOrder = "";
	public String MenuLocalPath = "";
	
	/**
	 * The int is turned into its decimal string, so Child(3) gives LayoutFor "3".
	 */
	public Child(int Tab) {
		LayoutFor = Tab + "";
	}
	
	public Child(String Tab) {
		LayoutFor = Tab + "";
	}
	
	@Override
	public String toString() {
		return "ID: " + ID + " TabText: " + TabText + " LayoutFor: " + LayoutFor + " DisplayOrder: " + DisplayOrder;
	}
	
	/**
	 * The event id and user id are not fields of this class, so the caller supplies them on each
	 * write; MenuLocalPath is not written.
	 */
	public ContentValues getContentValue(String evid, String userid) {
		ContentValues cv = new ContentValues();
		cv.put("EventID", evid);
		cv.put("userid", userid);
		cv.put("ID", ID);
		cv.put("TabText", TabText);
		cv.put("LayoutFor", LayoutFor);
		cv.put("DisplayOrder", DisplayOrder);
		
		return cv;
	}

	/**
	 * Does not read the event or user id back; only the four tab fields are restored.
	 */
	public void setObject(Cursor cursor) {
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		TabText = cursor.getString(cursor.getColumnIndex("TabText"));
		LayoutFor = cursor.getString(cursor.getColumnIndex("LayoutFor"));
		DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	}
}
