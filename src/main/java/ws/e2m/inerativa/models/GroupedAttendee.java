/*
 * Holds one attendee row as strings and moves it between the database and an object.
 * getContentValue packs the fields into ContentValues keyed by column name, and setObject reads
 * the same column names back from a Cursor row, so a renamed column must change in both.
 * getIndicator takes a single initial from attendeeName.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GroupedAttendee {
	/**
	 * Every field except eventID starts as the empty string, so an unset field is stored as ""
	 * rather than null, while eventID stays null until assigned. fName, lName and percentage are
	 * never written or read by the database methods.
	 */
	public String eventID, attending = "", company = "",
			designation = "", email = "", attendeeID = "",
			isEmailDisabled = "", isMessageDisabled = "",
			isPhoneNoDisabled = "",
			lastUpdatedDate = "", phone = "", profile = "",
			attendeeName = "",
			attendeeImage = "", facebook = "", 
			linkedIn = "", twitter = "",
			privateView = "", cannotView = "",
			groupId = "",
			
			firstName = "", lastName = "",fName = "", lName= "",percentage ="";
	
	/**
	 * groupName is kept only in memory, since neither database method touches it.
	 */
	public String groupName ="";
			
	
	
	@Override
	public String toString() {
		return "ID:"+attendeeID +"  MSG:"+ isMessageDisabled ;
	}
	
	public ContentValues getContentValue() {
		
		
		// A new ContentValues is built on each call, so the caller owns the returned map.
		ContentValues values = new ContentValues();
		
		values.put("EventID", eventID);
		values.put("AttendeeName", this.attendeeName);
		values.put("AttendeeImage", this.attendeeImage);
		values.put("Attending", this.attending);
		values.put("Company", this.company);
		values.put("Designation", this.designation);
		values.put("EmailID", this.email);
		values.put("AttendeeID", this.attendeeID);
		values.put("IsEmailDisabled", this.isEmailDisabled);
		values.put("IsMessageDisabled", this.isMessageDisabled);
		values.put("IsPhoneNoDisabled", this.isPhoneNoDisabled);
		values.put("LastUpdatedDate", this.lastUpdatedDate);
		values.put("Phone", this.phone);
		values.put("Profile", this.profile);
		
		values.put("Facebook", this.facebook);
		values.put("Twitter", this.twitter);
		values.put("LinkedIn", this.linkedIn);
		
		values.put("PrivateView", this.privateView);
		values.put("CannotView", this.cannotView);
		values.put("GroupID", this.groupId);
		
		values.put("FirstName", this.firstName);
		values.put("LastName", this.lastName);
		
		
		return values;
	
	}
	
	/**
	 * Overwrites each stored field from the cursor's current row, so the caller must have moved
	 * the cursor onto a row first. Columns are looked up by name, so the order of these reads
	 * doesn't matter.
	 */
	public void setObject(Cursor c) {
		
		 eventID = c.getString(c.getColumnIndex("EventID"));
		 this.attendeeName =c.getString(c.getColumnIndex("AttendeeName"));;
		 this.attendeeImage =c.getString(c.getColumnIndex("AttendeeImage"));
		 this.attending =c.getString(c.getColumnIndex("Attending"));;
		 this.company =c.getString(c.getColumnIndex("Company"));;
		 this.designation =c.getString(c.getColumnIndex("Designation"));;
		 this.email =c.getString(c.getColumnIndex("EmailID"));;
		 this.attendeeID =c.getString(c.getColumnIndex("AttendeeID"));;
		 this.isEmailDisabled =c.getString(c.getColumnIndex("IsEmailDisabled"));;
		 this.isMessageDisabled =c.getString(c.getColumnIndex("IsMessageDisabled"));;
		 this.isPhoneNoDisabled =c.getString(c.getColumnIndex("IsPhoneNoDisabled"));;
		 this.lastUpdatedDate =c.getString(c.getColumnIndex("LastUpdatedDate"));;
		 this.phone =c.getString(c.getColumnIndex("Phone"));
		 this.profile =c.getString(c.getColumnIndex("Profile"));
		 
		 this.facebook =c.getString(c.getColumnIndex("Facebook"));
		 this.twitter =c.getString(c.getColumnIndex("Twitter"));
		 this.linkedIn =c.getString(c.getColumnIndex("LinkedIn"));
		
		 this.privateView =c.getString(c.getColumnIndex("PrivateView"));
		 this.cannotView =c.getString(c.getColumnIndex("CannotView"));
		 this.groupId =c.getString(c.getColumnIndex("GroupID"));
		 
			this.firstName =c.getString(c.getColumnIndex("FirstName"));
			this.lastName =c.getString(c.getColumnIndex("LastName"));
	}
	
	
	 // First letter of the first name part of the attendee name
	 public String getIndicator(){
		  
		  // Drops the last space-separated word, then takes the first character of what is left.
		  // For "Mary Ann Smith", lastIndexOf gives 8, the prefix is "Mary Ann" and the result is
		  // "M". For "Cher" the index is -1, so the whole name is used and the result is "C".
		  // attendeeName must be non-null and not blank, because charAt(0) on an empty string
		  // throws.
		  String name = this.attendeeName.trim();
		  int index = name.lastIndexOf(' ');
		  
		  String fName = (index > 0 ? name.substring(0, index) : name).trim();
		  
		  String val = "";
		  val = Character.toString (fName.charAt (0)) ;
		  System.out.println("" + val);
		  return Character.toString (fName.charAt (0));
	
	 }
		
}
