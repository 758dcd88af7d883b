/*
 * Maps a menu entry to a database row for a given event. setObject reads back only the five menu
 * columns, not EventID or UserID.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Menu {

	/**
	 * TypeTabText, ChildID and MenuLocalPath are not written by getContentValue and not read by
	 * setObject.
	 */
	public String menuID = "", menuName = "",
			  menuType = "", displayOrder = "",
			  layoutDisplayorder = "", TypeTabText = "",
			  ChildID = "",MenuLocalPath="";

	@Override
	public String toString() {
		return "menuID: " + menuID + " menuName: " + menuName + " menuType: "
				+ menuType + " displayOrder: " + displayOrder
				+ " layoutDisplayorder: " + layoutDisplayorder;
	}

	/**
	 * The event id comes from the caller rather than from a field, and UserID is written as the
	 * fixed string "1" for every entry.
	 */
	public ContentValues getContentValue(String evid) {
		ContentValues values = new ContentValues();
		values.put("MenuID", menuID);
		values.put("EventID", evid);
		values.put("UserID", "1");

		values.put("MenuName", menuName);
		values.put("MenuType", menuType);
		values.put("DisplayOrder", displayOrder);
		values.put("LayoutDisplayorder", layoutDisplayorder);
		return values;
	}

	public void setObject(Cursor c) {
		menuID = c.getString(c.getColumnIndex("MenuID"));
		menuName = c.getString(c.getColumnIndex("MenuName"));
		menuType = c.getString(c.getColumnIndex("MenuType"));
		displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
		layoutDisplayorder = c
				.getString(c.getColumnIndex("LayoutDisplayorder"));
	}

}
