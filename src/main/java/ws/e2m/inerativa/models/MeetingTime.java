/*
 * A time slot entry that can be copied field by field, so a list of slots can be duplicated
 * without sharing state.
 */
package ws.e2m.inerativa.models;

public class MeetingTime implements Cloneable {
	public String time = "";
	public boolean isSelected = false;
	public boolean isStartSelected = false;
	public boolean isEndeSelected = false;
	public boolean isAvailable = true;
	public int type = 0;
	public int id;

	public MeetingTime() {
		
	}
	
	/**
	 * Copies all seven fields. Each is a primitive or an immutable String, so afterwards the copy
	 * and the source can change independently.
	 */
	public MeetingTime(MeetingTime toClone) {
		this.time = toClone.time;
		this.isSelected = toClone.isSelected;
		this.isStartSelected = toClone.isStartSelected;
		this.isEndeSelected = toClone.isEndeSelected;
		this.isAvailable = toClone.isAvailable;
		this.type = toClone.type;
		this.id = toClone.id;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to the copy constructor instead of Object.clone, so this call does not throw
		// the declared CloneNotSupportedException.
		return new MeetingTime(this);
	}

}
