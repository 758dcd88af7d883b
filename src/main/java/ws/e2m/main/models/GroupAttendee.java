/*
 * Models one attendee group of an event, with ID, name, display order and taxonomy type, plus an
 * in-memory selection flag. The four group fields and eventID go to and from a database row
 * through matching keys, while selected is never written or read there.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GroupAttendee {
    /**
     * eventID has no default and stays null until set or loaded.
     */
    public String eventID;
    public String groupID="";
    public String groupName="";
    public String groupDisplayOrder="";
    public String groupTaxonomyType="";

    /**
     * Starts false on every new object and changes only through setSelected or toggleChecked;
     * setObject leaves it as it was.
     */
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggleChecked() {
        selected = !selected;
    }

    public String toString(){
        String s;
        s="ID:"+groupID+"  NAME:"+groupDisplayOrder;
        return s;
    }

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID",eventID);
        values.put("GroupID",groupID);
        values.put("GroupName",groupName);
        values.put("GroupDisplayorder",groupDisplayOrder);
        values.put("GroupTaxonomyType",groupTaxonomyType);
        return values;
    }

    public void setObject(Cursor c){
            eventID = c.getString(c.getColumnIndex("EventID"));
            groupID = c.getString(c.getColumnIndex("GroupID"));
            groupName = c.getString(c.getColumnIndex("GroupName"));
            groupDisplayOrder = c.getString(c.getColumnIndex("GroupDisplayorder"));
            groupTaxonomyType = c.getString(c.getColumnIndex("GroupTaxonomyType"));
    }
}
