/*
 * Describes one menu tab, with its text, layout type and display order, and maps it to a database
 * row tagged with an event and a user.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Child {

	public String ID = "0";
	public String TabText = "";
	public String LayoutFor = "";
	public String DisplayOrder = "";
	public String MenuLocalPath = "";


	/**
	 * Turns the int into its decimal text, so 3 becomes "3".
	 */
	public Child(int Tab) {
		this.LayoutFor = ""+Tab;
	}

	/**
	 * String concatenation turns a null argument into the text "null" rather than leaving
	 * LayoutFor null.
	 */
	public Child(String Tab) {
		this.LayoutFor = ""+Tab;
	}

	@Override
	public String toString() {
		return "ID: " + ID + " TabText: " + TabText + " LayoutFor: "
				+ LayoutFor + " DisplayOrder: " + DisplayOrder;
	}


	/**
	 * Event and user IDs come from the arguments, not from fields; setObject does not read them
	 * back, and MenuLocalPath is not stored.
	 */
	public ContentValues getContentValue(String evid, String userid) {

		ContentValues values = new ContentValues();
		values.put("EventID", evid);
		values.put("userid", userid);
		values.put("ID", ID);
		values.put("TabText", TabText);
		values.put("LayoutFor", LayoutFor);
		values.put("DisplayOrder", DisplayOrder);

		return values;

	}


	public void setObject(Cursor cursor) {
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		TabText = cursor.getString(cursor
				.getColumnIndex("TabText"));
		LayoutFor = cursor.getString(cursor
				.getColumnIndex("LayoutFor"));
		DisplayOrder = cursor.getString(cursor
				.getColumnIndex("DisplayOrder"));
	}
}
