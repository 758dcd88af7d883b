/*
 * Stores one key/value entry of a layout, tagged with event, layout target, display order and a
 * private flag, and converts it to a database row and back. The selected flag lives only in
 * memory: neither getContentValue nor setObject reads or writes it.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LayoutChild {
    /**
     * Starts as null, unlike the other strings, so a row built before it is set stores null here.
     */
    public String eventID;
    public String layoutFor = "";
    public String key = "";
    public String value = "";
    /**
     * Kept as text with "false" as the default, not as a boolean column.
     */
    public String isPrivate = "false";
    public String displayOrder = "";
    public boolean selected;

    @Override
    public String toString() {
        return "key: " + key + " value: " + value;
    }

    public ContentValues getContentValue() {
        // The local map is named value and hides the field, so the field has to be reached as
        // this.value below.
        ContentValues value = new ContentValues();

        value.put("EventID", eventID);
        value.put("LayoutFor", layoutFor);
        value.put("ChildKey", key);
        value.put("ChildValue", this.value);
        value.put("DisplayOrder", displayOrder);
        value.put("IsPrivate", isPrivate);

        return value;
    }

    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventID"));
        layoutFor = cur.getString(cur.getColumnIndex("LayoutFor"));
        key = cur.getString(cur.getColumnIndex("ChildKey"));
        value = cur.getString(cur.getColumnIndex("ChildValue"));
        isPrivate = cur.getString(cur.getColumnIndex("IsPrivate"));
        displayOrder = cur.getString(cur.getColumnIndex("DisplayOrder"));
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
