/*
 * Represents one selectable date with its list of time entries, a selection flag and availability
 * data. clone produces its copy through the copy constructor.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

public class MeetingDateTime implements Cloneable {
 
	public String date ="";
	public boolean isSelected = false;
	public ArrayList<MeetingTime> timeList;
	public boolean isAvailable = false;
	public String availbleCount = "";
	
	public MeetingDateTime(){
		
	}
	
	public MeetingDateTime(MeetingDateTime meetingDateTime){
		// copies date and selection; the time list is shared, not copied
		this.date =meetingDateTime.date;
		this.isSelected = meetingDateTime.isSelected;
		this.timeList = meetingDateTime.timeList; 
	}
	
	public void setDate(String DateWithDay){
		this.date = DateWithDay; 
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		MeetingDateTime clonedMeeting = new MeetingDateTime(this);
		return clonedMeeting;
	}
 	
}
