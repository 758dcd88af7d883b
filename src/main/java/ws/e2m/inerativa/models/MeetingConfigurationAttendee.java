/*
 * Holds the attendee-side meeting configuration for an event as string fields: activation window,
 * time slot, time zone, location, time breaks, icon, screen texts, tab names and three status code
 * fields. getContentValue writes each field under a column key, and setObject fills the fields
 * from the current row of a Cursor under the same keys, so a record written by one reads back
 * whole through the other. Several column keys differ from the field names, so the keys, not the
 * fields, define the table layout.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * All fields default to empty strings, so a new instance can be written before anything is
 * assigned. setObject replaces them with whatever the cursor returns.
 */
public class MeetingConfigurationAttendee {
	public String eventID = "";
	public String SetUpMeeting = "";
	public String ActivationStartTime = "";
	public String ActivationEndTime = "";
	public String ActivationStartDate = "";
	public String ActivationEndDate = "";
	public String TimeSlot = "";
	public String LastModifiedDateTime = "";
	public String TimeZoneName = "";
	public String TimeZoneID = "";
	public String DynamicLocation = "";
	public String DynamicLocationID = "";
	public String OffSet = "";
	public String MorningTimeBreak = "";
	public String AfternoonTimeBreak = "";
	public String IsNewMeeting = "";
	public String AttendeeLabIcon = "";
	public String LogoDescription = "";
	public String TabName = "";
	public String HeaderMeetingScreenText = "";
	public String HeaderDatetime = "";
	public String TimeTabNames = "";
	public String HeaderMeetingDetailText = "";
	public String HeaderLocationText = "";
	public String UserSelectLocation = "";
	public String OpenLocation = "";
	public String AcceptedHexCode = "";
	public String CanceledHexCode = "";
	public String PendingConfHexCode = "";
	
	/**
	 * Only ActivationStartDate is shown: a value "d1" gives "ActivationStartDate: d1".
	 */
	@Override
	public String toString(){
		return "ActivationStartDate: "+ActivationStartDate;
	}

	public ContentValues getContentValue()
	{

		ContentValues contentValues=new ContentValues();
		
		contentValues.put("EventID", eventID );
		contentValues.put("SetUpMeeting", SetUpMeeting );
		contentValues.put("ActivationStartTime", ActivationStartTime );
		contentValues.put("ActivationEndTime", ActivationEndTime );
		contentValues.put("ActivationStartDate", ActivationStartDate );
		contentValues.put("ActivationEndDate", ActivationEndDate );
		contentValues.put("TimeSlot", TimeSlot );
		contentValues.put("LastModifiedDateTime", LastModifiedDateTime );
		contentValues.put("TimeZoneName", TimeZoneName );
		contentValues.put("TimeZoneID", TimeZoneID );
		contentValues.put("DynamicLocation", DynamicLocation );
		// The field DynamicLocationID is stored as "DynamicLocationId", and setObject reads the
		// same key.
		contentValues.put("DynamicLocationId", DynamicLocationID );
		contentValues.put("OffSet", OffSet );
		contentValues.put("MorningTimeBreak", MorningTimeBreak );
		contentValues.put("AfternoonTimeBreak", AfternoonTimeBreak );
		contentValues.put("IsNewMeeting", IsNewMeeting );
		contentValues.put("AttendeeLabIcon", AttendeeLabIcon );
		contentValues.put("LogoDescription", LogoDescription );
		contentValues.put("TabName", TabName );
		contentValues.put("HeaderMeetingScreenText", HeaderMeetingScreenText );
		contentValues.put("HeaderDatetime", HeaderDatetime );
		contentValues.put("TimeTabNames", TimeTabNames );
		contentValues.put("HeaderMeetingDetailText", HeaderMeetingDetailText );
		contentValues.put("HeaderLocationText", HeaderLocationText );
		contentValues.put("UserSelectLocation", UserSelectLocation );
		contentValues.put("OpenLocation", OpenLocation );
		// The three status fields drop "Hex" (and "Conf" for the pending one) in their keys.
		// AcceptedHexCode goes to "AcceptedCode", CanceledHexCode to "CanceledCode" and
		// PendingConfHexCode to "PendingCode". Renaming a field leaves the column unchanged, but
		// renaming a key means changing the matching read in setObject too.
		contentValues.put("AcceptedCode", AcceptedHexCode );
		contentValues.put("CanceledCode", CanceledHexCode );
		contentValues.put("PendingCode", PendingConfHexCode);
				
		return contentValues;
	}

	/**
	 * Reads the row the cursor currently points at without moving it, so the caller positions it
	 * first. Each column is resolved by name with getColumnIndex, so the query must select every
	 * key used here. Fields are overwritten in place, so reusing one instance for several rows
	 * keeps only the latest row.
	 */
	public void setObject(Cursor cursor)
	{
		this.eventID = cursor.getString(cursor.getColumnIndex("EventID"));
		this.SetUpMeeting = cursor.getString(cursor.getColumnIndex("SetUpMeeting"));
		this.ActivationStartTime = cursor.getString(cursor.getColumnIndex("ActivationStartTime"));
		this.ActivationEndTime = cursor.getString(cursor.getColumnIndex("ActivationEndTime"));
		this.ActivationStartDate = cursor.getString(cursor.getColumnIndex("ActivationStartDate"));
		this.ActivationEndDate = cursor.getString(cursor.getColumnIndex("ActivationEndDate"));
		this.TimeSlot = cursor.getString(cursor.getColumnIndex("TimeSlot"));
		this.LastModifiedDateTime = cursor.getString(cursor.getColumnIndex("LastModifiedDateTime"));
		this.TimeZoneName = cursor.getString(cursor.getColumnIndex("TimeZoneName"));
		this.TimeZoneID = cursor.getString(cursor.getColumnIndex("TimeZoneID"));
		this.DynamicLocation = cursor.getString(cursor.getColumnIndex("DynamicLocation"));
		this.DynamicLocationID = cursor.getString(cursor.getColumnIndex("DynamicLocationId"));
		this.OffSet = cursor.getString(cursor.getColumnIndex("OffSet"));
		this.MorningTimeBreak = cursor.getString(cursor.getColumnIndex("MorningTimeBreak"));
		this.AfternoonTimeBreak = cursor.getString(cursor.getColumnIndex("AfternoonTimeBreak"));
		this.IsNewMeeting = cursor.getString(cursor.getColumnIndex("IsNewMeeting"));
		this.AttendeeLabIcon = cursor.getString(cursor.getColumnIndex("AttendeeLabIcon"));
		this.LogoDescription = cursor.getString(cursor.getColumnIndex("LogoDescription"));
		this.TabName = cursor.getString(cursor.getColumnIndex("TabName"));
		this.HeaderMeetingScreenText = cursor.getString(cursor.getColumnIndex("HeaderMeetingScreenText"));
		this.HeaderDatetime = cursor.getString(cursor.getColumnIndex("HeaderDatetime"));
		this.TimeTabNames = cursor.getString(cursor.getColumnIndex("TimeTabNames"));
		this.HeaderMeetingDetailText = cursor.getString(cursor.getColumnIndex("HeaderMeetingDetailText"));
		this.HeaderLocationText = cursor.getString(cursor.getColumnIndex("HeaderLocationText"));
		this.UserSelectLocation = cursor.getString(cursor.getColumnIndex("UserSelectLocation"));
		this.OpenLocation = cursor.getString(cursor.getColumnIndex("OpenLocation"));
		// Reads back under the shortened keys written by getContentValue, not under the field
		// names.
		this.AcceptedHexCode = cursor.getString(cursor.getColumnIndex("AcceptedCode"));
		this.CanceledHexCode = cursor.getString(cursor.getColumnIndex("CanceledCode"));
		this.PendingConfHexCode = cursor.getString(cursor.getColumnIndex("PendingCode"));
		
	}


}
