/*
 * Same shape as the plain layout child, but used as its own row type: a key/value pair with event,
 * layout target, order and private flag, plus an in-memory selected flag. The order column is
 * spelled "Displayorder" with a lower-case o, in both methods here.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LayoutChildSponsor {
    /**
     * Starts as null, so an unset event is written as null.
     */
    public String eventID;
    public String layoutFor = "";
    public String key = "";
    public String value = "";
    public String Displayorder = "";
    public String isPrivate = "false";
    public boolean selected;

    @Override
    public String toString() {
        return "key: " + key + " value: " + value;
    }

    public ContentValues getContentValue() {
        // The local map hides the field named value, hence this.value below.
        ContentValues value = new ContentValues();

        value.put("EventID", eventID);
        value.put("LayoutFor", layoutFor);
        value.put("ChildKey", key);
        value.put("ChildValue", this.value);
        // This key must stay spelled exactly as setObject reads it.
        value.put("Displayorder", Displayorder);
        value.put("IsPrivate", isPrivate);

        return value;
    }

    public void setObject(Cursor cur) {

        eventID = cur.getString(cur.getColumnIndex("EventID"));
        layoutFor = cur.getString(cur.getColumnIndex("LayoutFor"));
        key = cur.getString(cur.getColumnIndex("ChildKey"));
        value = cur.getString(cur.getColumnIndex("ChildValue"));
        Displayorder = cur.getString(cur.getColumnIndex("Displayorder"));
        isPrivate = cur.getString(cur.getColumnIndex("IsPrivate"));
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
