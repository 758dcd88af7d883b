/*
 * Plain holder for one selectable child entry: a key, a private flag kept as the text "false" by
 * default, a selection state and an event id.
 */
package ws.e2m.inerativa.models;

public class MeetingLayoutChild {

	public String key = "";
	public String isPrivate = "false";
	public boolean selected;
	public String eventID;

	@Override
	public String toString() {
		return "key: " + key;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
