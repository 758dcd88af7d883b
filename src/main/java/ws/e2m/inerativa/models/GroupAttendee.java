/*
 * Holds one group of attendees with its name, display order and taxonomy type, and maps the group
 * to and from a database row. It also holds an in-memory selected flag that is not among the
 * stored columns. setObject leaves the flag untouched, and a new object starts it at false.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GroupAttendee {
	/**
	 * Has no empty-string default, so it stays null until set and is then put as a null EventID.
	 */
	public String eventID;
	public String groupID = "";
	public String groupName = "";
	public String groupDisplayOrder = "";
	public String groupTaxonomyType = "";

	private boolean selected = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Flips the flag, so two calls restore the previous state.
	 */
	public void toggleChecked() {
		selected = !selected;
	}

	/**
	 * Prints only groupID and groupDisplayOrder.
	 */
	public String toString() {
		return "ID:" + groupID + "  NAME:" + groupDisplayOrder;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventID", eventID);
		values.put("GroupID", groupID);
		values.put("GroupName", groupName);
		// The column is GroupDisplayorder with a lowercase o, and setObject reads that same key.
		values.put("GroupDisplayorder", groupDisplayOrder);
		values.put("GroupTaxonomyType", groupTaxonomyType);
		return values;
	}

	public void setObject(Cursor c) {
		this.eventID = c.getString(c.getColumnIndex("EventID"));
		this.groupID = c.getString(c.getColumnIndex("GroupID"));
		this.groupName = c.getString(c.getColumnIndex("GroupName"));
		this.groupDisplayOrder = c.getString(c
				.getColumnIndex("GroupDisplayorder"));
		this.groupTaxonomyType = c.getString(c
				.getColumnIndex("GroupTaxonomyType"));
	}

}
