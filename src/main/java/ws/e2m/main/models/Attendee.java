/*
 * Holds one attendee's profile, contact and visibility data, mostly as strings, and maps it to and
 * from a database row. getContentValue writes the persisted fields under their column names, and
 * setObject reads them back from a cursor. Equality and hashing rest on attendeeID alone, so two
 * objects with the same ID count as one in sets and maps whatever their other fields hold. A
 * selection flag kept only in memory supports picking attendees, and getIndicator derives a
 * one-letter label from the name.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Attendee {
	public String eventID;
	public String attending = "";
	public String company = "";
	public String designation = "";
	public String email = "";
	public String attendeeID = "";
	public String isEmailDisabled = "";
	public String isMessageDisabled = "";
	public String isPhoneNoDisabled = "";
	public String lastUpdatedDate = "";
	public String phone = "";
	public String profile = "";
	public String attendeeName = "";
	public String attendeeImage = "";
	public String facebook = "";
	public String linkedIn = "";
	public String twitter = "";
	public String privateView = "";
	public String cannotView = "";
	public String groupId = "";
	public String firstName = "";
	public String lastName = ""; 

	/**
	 * fName, lName, percentage and groupName are not among the columns getContentValue writes or
	 * setObject reads, so they keep only what code sets in memory.
	 */
	public String fName = "";
	public String lName = "";
	
	public String percentage = "";
	public String groupName = "";
	public String agendaViewType = "";
	public String IsVisible = "";
	public String UserType = "";
	 
	/**
	 * Not written to the database; it starts false and changes only through setSelected and
	 * toggleChecked.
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
	@Override
	public String toString() {
		
		return "ID:"+attendeeID+"  MSG:"+isMessageDisabled;
	}
	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventID",eventID );
		mContentValues.put("AttendeeName",attendeeName );
		mContentValues.put("AttendeeImage",attendeeImage );
		mContentValues.put("Attending",attending );
		mContentValues.put("Company",company );
		mContentValues.put("Designation",designation );
		mContentValues.put("EmailID",email );
		mContentValues.put("AttendeeID",attendeeID );
		mContentValues.put("IsEmailDisabled",isEmailDisabled );
		mContentValues.put("IsMessageDisabled",isMessageDisabled );
		mContentValues.put("IsPhoneNoDisabled",isPhoneNoDisabled );
		mContentValues.put("LastUpdatedDate",lastUpdatedDate );
		mContentValues.put("Phone",phone );
		mContentValues.put("Profile",profile );
		mContentValues.put("Facebook",facebook );
		mContentValues.put("Twitter",twitter );
		mContentValues.put("LinkedIn",linkedIn );
		mContentValues.put("PrivateView",privateView );
		mContentValues.put("CannotView",cannotView );
		mContentValues.put("GroupID",groupId );
		mContentValues.put("FirstName",firstName );
		mContentValues.put("LastName",lastName );
		mContentValues.put("AgendaViewType",agendaViewType );
		mContentValues.put("IsVisible",IsVisible );
		mContentValues.put("UserType",UserType );
		return mContentValues;
	}
	 
	/**
	 * Reads the same 25 columns that getContentValue writes, from the cursor's current row, which
	 * must already be positioned. The EmailID column fills email.
	 */
	public void setObject(Cursor mCursor){
		eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));
		attendeeName = mCursor.getString(mCursor.getColumnIndex("AttendeeName"));
		attendeeImage = mCursor.getString(mCursor.getColumnIndex("AttendeeImage"));
		attending = mCursor.getString(mCursor.getColumnIndex("Attending"));
		company = mCursor.getString(mCursor.getColumnIndex("Company"));
		designation = mCursor.getString(mCursor.getColumnIndex("Designation"));
		email = mCursor.getString(mCursor.getColumnIndex("EmailID"));
		attendeeID = mCursor.getString(mCursor.getColumnIndex("AttendeeID"));
		isEmailDisabled = mCursor.getString(mCursor.getColumnIndex("IsEmailDisabled"));
		isMessageDisabled = mCursor.getString(mCursor.getColumnIndex("IsMessageDisabled"));
		isPhoneNoDisabled = mCursor.getString(mCursor.getColumnIndex("IsPhoneNoDisabled"));
		lastUpdatedDate = mCursor.getString(mCursor.getColumnIndex("LastUpdatedDate"));
		phone = mCursor.getString(mCursor.getColumnIndex("Phone"));
		profile = mCursor.getString(mCursor.getColumnIndex("Profile"));
		facebook = mCursor.getString(mCursor.getColumnIndex("Facebook"));
		twitter = mCursor.getString(mCursor.getColumnIndex("Twitter"));
		linkedIn = mCursor.getString(mCursor.getColumnIndex("LinkedIn"));
		privateView = mCursor.getString(mCursor.getColumnIndex("PrivateView"));
		cannotView = mCursor.getString(mCursor.getColumnIndex("CannotView"));
		groupId = mCursor.getString(mCursor.getColumnIndex("GroupID"));
		firstName = mCursor.getString(mCursor.getColumnIndex("FirstName"));
		lastName = mCursor.getString(mCursor.getColumnIndex("LastName"));
		agendaViewType = mCursor.getString(mCursor.getColumnIndex("AgendaViewType"));
		IsVisible = mCursor.getString(mCursor.getColumnIndex("IsVisible"));
		UserType = mCursor.getString(mCursor.getColumnIndex("UserType"));
		
	}

	/**
	 * Only attendeeID is compared, so an object matching on ID is equal even if its name or
	 * contact fields differ. Any non-Attendee argument, including null, gives false.
	 */
	@Override
	public boolean equals(Object pObject) {
		boolean isEqual = false;
		if(!(pObject  instanceof Attendee)){
			isEqual = false;
		}else{
			Attendee pAttendee = (Attendee)pObject;
			isEqual = attendeeID.equals(pAttendee.attendeeID);
		}
		
		return isEqual;
	}
	/**
	 * Uses attendeeID as equals does, so equal objects share a hash code.
	 */
	@Override
	public int hashCode() {
		
		return attendeeID.hashCode();
	}

	/**
	 * Takes the first character of the name after its last word is removed. For "  Ana Maria Lopez
	 * " the trim gives "Ana Maria Lopez", the last space is at index 9, the part before it is "Ana
	 * Maria", and the result is "A". The local fName hides the field of the same name and leaves
	 * that field unchanged.
	 */
	public String getIndicator() {
		String trimmedName = attendeeName.trim();
		int spaceIndex = trimmedName.lastIndexOf(' ');
		// A single-word name is used as a whole
		String fName = spaceIndex < 0 ? trimmedName : trimmedName.substring(0, spaceIndex).trim();
		
		
		// charAt(0) needs at least one non-space character in attendeeName; an empty or all-space
		// name throws StringIndexOutOfBoundsException here. The letter is printed to standard
		// output before it is returned.
		String val=Character.toString(fName.charAt(0));
		System.out.println(""+val);
		
		return Character.toString(fName.charAt(0));
	}
}
