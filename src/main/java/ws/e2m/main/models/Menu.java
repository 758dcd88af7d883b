/*
 * Holds one app menu entry and moves its main fields to and from a database row. The event id is
 * passed in when saving, not kept on the object.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Menu {

    public String menuID = "";
    public String menuName = "";
    public String menuType = "";
    public String displayOrder = "";
    public String layoutDisplayorder = "";

    /**
     * These three fields are neither written by getContentValue nor read by setObject, so they do
     * not survive a save and load.
     */
    public String TypeTabText = "";
    public String ChildID = "";
    public String MenuLocalPath = "";

    public String toString() {
        return "menuID: " + menuID + "" + " menuName: " + menuName + "" + " menuType: " + menuType + "" + " displayOrder: " + displayOrder + "" + " layoutDisplayorder: " + layoutDisplayorder + "";
    }

    /**
     * Stores evid as the event id, so one Menu object can be saved under any event.
     */
    public ContentValues getContentValue(String evid) {
        ContentValues values = new ContentValues();
        values.put("MenuID", menuID);
        values.put("EventID", evid);
        // Every row gets the fixed user id "1", whatever the object holds.
        values.put("UserID", "1");
        values.put("MenuName", menuName);
        values.put("MenuType", menuType);
        values.put("DisplayOrder", displayOrder);
        values.put("LayoutDisplayorder", layoutDisplayorder);

        return values;
    }


    /**
     * Reads back only the five menu fields; EventID and UserID in the row are ignored, and the
     * three extra fields keep their current values.
     */
    public void setObject(Cursor c) {
        menuID = c.getString(c.getColumnIndex("MenuID"));
        menuName = c.getString(c.getColumnIndex("MenuName"));
        menuType = c.getString(c.getColumnIndex("MenuType"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        layoutDisplayorder = c.getString(c.getColumnIndex("LayoutDisplayorder"));
    }
}
