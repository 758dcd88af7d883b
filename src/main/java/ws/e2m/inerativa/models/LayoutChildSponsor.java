/*
 * Holds one key/value child entry of a sponsor layout for an event. It converts the entry to
 * ContentValues and back from a Cursor row, and carries an in-memory selection flag.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LayoutChildSponsor {

	public String eventID;
	/**
	 * isPrivate defaults to the string "false". Displayorder is written and read under a column of
	 * the same spelling.
	 */
	public String layoutFor = "", key = "", value = "",Displayorder = "",isPrivate = "false";
	
	 /**
	  * selected is kept in memory only and is never stored.
	  */
	 public boolean selected;
	
	 public LayoutChildSponsor() {
			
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
		values.put("Displayorder", Displayorder);
		values.put("IsPrivate", isPrivate);
		
		return values;
	}
	
	public void setObject(Cursor c) {
		
		eventID = c.getString(c.getColumnIndex("EventID"));
		layoutFor = c.getString(c.getColumnIndex("LayoutFor"));
		key = c.getString(c.getColumnIndex("ChildKey"));
		value = c.getString(c.getColumnIndex("ChildValue"));
		Displayorder = c.getString(c.getColumnIndex("Displayorder"));
		isPrivate = c.getString(c.getColumnIndex("IsPrivate"));
		
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	
}
