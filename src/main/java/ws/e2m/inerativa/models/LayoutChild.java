/*
 * Holds one key/value child entry of a layout for an event. It converts the entry to ContentValues
 * and back from a Cursor row, and also carries an in-memory selection flag.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LayoutChild {
	
	public String eventID;
	/**
	 * isPrivate is a string holding "false" by default, not a boolean, and it is stored as text.
	 */
	public String layoutFor = "", key = "", value = "",isPrivate = "false",displayOrder = "";
	/**
	 * selected lives only in memory. Neither database method saves or restores it, so it starts as
	 * false on each new object.
	 */
	public boolean selected;
	
	public LayoutChild() {
		
	}
	
	@Override
	public String toString() {
		
		return "key: "+key +" value: "+value;
	}
	
	public ContentValues getContentValue() {
		
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("LayoutFor", layoutFor);
		values.put("ChildKey", key);
		values.put("ChildValue", value);
		values.put("DisplayOrder",displayOrder);
		values.put("IsPrivate", isPrivate);
		
		
		return values;
	}
	
	public void setObject(Cursor c) {
		
		eventID = c.getString(c.getColumnIndex("EventID"));
		layoutFor = c.getString(c.getColumnIndex("LayoutFor"));
		key = c.getString(c.getColumnIndex("ChildKey"));
		value = c.getString(c.getColumnIndex("ChildValue"));
		isPrivate = c.getString(c.getColumnIndex("IsPrivate"));
		displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
		
		
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
