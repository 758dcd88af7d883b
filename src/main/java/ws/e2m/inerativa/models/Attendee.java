/*
 * Holds one attendee's profile as text fields and copies it to and from a SQLite row.
 * getContentValue and setObject use the same column names, so what is written can be read back.
 * Equality and hashing go only by attendeeID, which lets collections treat two copies of the same
 * person as one. A selection flag that is not stored in the row supports check-list use, and
 * getIndicator gives one leading letter taken from the name.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Attendee {
	
	/**
	 * fName, lName, percentage and groupName are neither written by getContentValue nor read by
	 * setObject, so a loaded attendee keeps "" in them.
	 */
	public String attending,company,designation,email,attendeeID,isEmailDisabled,isMessageDisabled,isPhoneNoDisabled,lastUpdatedDate,phone,profile,
					attendeeName,attendeeImage,facebook,linkedIn,twitter,privateView,cannotView,groupId,firstName,lastName,
					fName,lName,percentage,groupName,agendaViewType,IsVisible,UserType;
    /**
     * Not set by the constructor, so it is null until assigned or loaded.
     */
    public String eventID;
	
    public Attendee(){
    	attending="";
        company="";
        designation="";
        email="";
        attendeeID="";
        isEmailDisabled="";
        isMessageDisabled="";
        isPhoneNoDisabled="";
        lastUpdatedDate="";
        phone="";
        profile="";
       attendeeName="";
       attendeeImage="";
        facebook="";
        linkedIn="";
        twitter="";
        privateView="";
        cannotView="";
        groupId="";
        firstName="";
        lastName="";
        fName="";
        lName="";
        percentage="";
        groupName="";
        agendaViewType="";
        IsVisible="";
        UserType="";
    	
    }
    /**
     * The selection state lives only in memory and starts false.
     */
    public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	private boolean selected;
	public void toggleChecked() {
	     selected = !selected;
	 }
	public String toString() {
		String retValue = "ID:"+attendeeID+"  MSG:"+isMessageDisabled;
		return retValue;
	}
	
	 /**
	  * Column names differ from some field names, such as email under "EmailID" and groupId under
	  * "GroupID".
	  */
	 public ContentValues getContentValue(){
			ContentValues values=new ContentValues();
			values.put("EventID",eventID);
			values.put("AttendeeName",attendeeName);
			values.put("AttendeeImage",attendeeImage);
			values.put("Attending",attending);
			values.put("Company",company);
			values.put("Designation",designation);
			values.put("EmailID",email);
			values.put("AttendeeID",attendeeID);
			values.put("IsEmailDisabled",isEmailDisabled);
			values.put("IsMessageDisabled",isMessageDisabled);
			values.put("IsPhoneNoDisabled",isPhoneNoDisabled);
			values.put("LastUpdatedDate",lastUpdatedDate);
			values.put("Phone",phone);
			values.put("Profile",profile);
			values.put("Facebook",facebook);
			values.put("Twitter",twitter);
			values.put("LinkedIn",linkedIn);
			values.put("PrivateView",privateView);
			values.put("CannotView",cannotView);
			values.put("GroupID",groupId);
			values.put("FirstName",firstName);
			values.put("LastName",lastName);
			values.put("AgendaViewType",agendaViewType);
			values.put("IsVisible",IsVisible);
			values.put("UserType",UserType);
			return values;
	 }
	 
	  
	 /**
	  * The cursor must be on a row that contains every column read here.
	  */
	 public void setObject(Cursor c){
			eventID=c.getString(c.getColumnIndex("EventID")); 
			attendeeName=c.getString(c.getColumnIndex("AttendeeName")); 
			attendeeImage=c.getString(c.getColumnIndex("AttendeeImage")); 
			attending=c.getString(c.getColumnIndex("Attending")); 
			company=c.getString(c.getColumnIndex("Company")); 
			designation=c.getString(c.getColumnIndex("Designation"));
			email=c.getString(c.getColumnIndex("EmailID")); 
			attendeeID=c.getString(c.getColumnIndex("AttendeeID")); 
			isEmailDisabled=c.getString(c.getColumnIndex("IsEmailDisabled"));
			isMessageDisabled=c.getString(c.getColumnIndex("IsMessageDisabled")); 
			isPhoneNoDisabled=c.getString(c.getColumnIndex("IsPhoneNoDisabled")); 
			lastUpdatedDate=c.getString(c.getColumnIndex("LastUpdatedDate")); 
			phone=c.getString(c.getColumnIndex("Phone")); 
			profile=c.getString(c.getColumnIndex("Profile")); 
			facebook=c.getString(c.getColumnIndex("Facebook"));
			twitter=c.getString(c.getColumnIndex("Twitter")); 
			linkedIn=c.getString(c.getColumnIndex("LinkedIn")); 
			privateView=c.getString(c.getColumnIndex("PrivateView")); 
			cannotView=c.getString(c.getColumnIndex("CannotView"));
			groupId=c.getString(c.getColumnIndex("GroupID"));
			firstName=c.getString(c.getColumnIndex("FirstName")); 
			lastName=c.getString(c.getColumnIndex("LastName"));
			agendaViewType=c.getString(c.getColumnIndex("AgendaViewType"));
			IsVisible=c.getString(c.getColumnIndex("IsVisible"));
			UserType=c.getString(c.getColumnIndex("UserType"));
	 }
	 
	 /**
	  * Two attendees are equal when their attendeeID strings match, whatever their other fields
	  * hold; anything that is not an Attendee is unequal.
	  */
	 @Override
	    public boolean equals(Object o) {
	        if (!(o instanceof Attendee)) {

	            return false;
	        } else {
	        	Attendee attendee = (Attendee) o;
	            return attendeeID.equals(attendee.attendeeID);
	        }
	    }

	    /**
	     * Uses the same field as equals, so equal attendees share a hash code in sets and maps.
	     */
	    public int hashCode() {
	        return attendeeID.hashCode();
	    }
	    // First letter of the name part before the last space (whole name if there is no space)
	    public String getIndicator(){
	  	  String fName="";
	  	  String val="";
	  	  // Trimming first means a space can never be at index 0, so pos is either -1 or points at
	  	  // a real inner space.
	  	  String name=attendeeName.trim();
	  	  int pos=name.lastIndexOf(' ');
	  	  // For "Ana Maria Lopez" pos is 9 and fName is "Ana Maria", giving "A"; for a one-word
	  	  // name pos is -1 and the whole name is kept.
	  	  fName=pos>0 ? name.substring(0, pos).trim() : name;
	  		    // An empty or all-space name makes charAt(0) throw
	  		    // StringIndexOutOfBoundsException.
	  		    val=Character.toString(fName.charAt(0));
	  		  System.out.println(""+val);
	  	   return Character.toString(fName.charAt(0));
	      }

}
