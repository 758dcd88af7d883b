/*
 * Holds a meeting configuration record as strings and moves it to and from a database row:
 * activation window, time slot, time zone, location, time breaks, an icon, two descriptions and
 * screen-text fields. getContentValue writes each field under a column key, and setObject reads
 * them back from the Cursor's current row under the same keys. Compared with
 * MeetingConfigurationAttendee, it has GeniusLabIcon and two meeting descriptions in place of the
 * attendee icon, new-meeting flag and status code fields.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Fields start as empty strings, so getContentValue can run on a new instance without null values.
 * Nothing validates the contents.
 */
public  class MeetingConfigurationGenuis {
	public String eventID="";
	public String SetUpMeeting="";
	public String ActivationStartTime="";
	public String ActivationEndTime="";
	public String ActivationStartDate="";
	public String ActivationEndDate="";
	public String TimeSlot="";
	public String LastModifiedDateTime="";
	public String TimeZoneName="";
	public String TimeZoneID="";
	public String DynamicLocation="";
	public String DynamicLocationID="";
	public String OffSet = "";
	public String MorningTimeBreak = "";
	public String AfternoonTimeBreak = "";
	public String GeniusLabIcon="";
	public String MeetingDescription1="";
	public String MeetingDescription2="";
	public String LogoDescription="";
	public String TabName="";
	public String HeaderMeetingScreenText="";
	public String HeaderDatetime="";
	public String TimeTabNames="";
	public String HeaderMeetingDetailText="";
	public String HeaderLocationText="";
	public String UserSelectLocation="";
	public String OpenLocation="";

	/**
	 * Only ActivationStartDate is shown: a value "d1" gives "ActivationStartDate: d1".
	 */
	@Override
	public String toString(){
		return "ActivationStartDate: "+ActivationStartDate;
	}

	/**
	 * Returns a new ContentValues on each call. Every key matches a read in setObject, and the
	 * column layout follows these keys rather than the field names.
	 */
	public   ContentValues getContentValue()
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
		// Stored as "DynamicLocationId" although the field ends in "ID"; the read in setObject
		// uses the same key.
		contentValues.put("DynamicLocationId", DynamicLocationID );
		contentValues.put("OffSet", OffSet );
		contentValues.put("MorningTimeBreak", MorningTimeBreak );
		contentValues.put("AfternoonTimeBreak", AfternoonTimeBreak );
		contentValues.put("GeniusLabIcon", GeniusLabIcon );
		contentValues.put("MeetingDescription1", MeetingDescription1 );
		contentValues.put("MeetingDescription2", MeetingDescription2 );
		contentValues.put("LogoDescription", LogoDescription );
		contentValues.put("TabName", TabName );
		contentValues.put("HeaderMeetingScreenText", HeaderMeetingScreenText );
		contentValues.put("HeaderDatetime", HeaderDatetime );
		contentValues.put("TimeTabNames", TimeTabNames );
		contentValues.put("HeaderMeetingDetailText", HeaderMeetingDetailText );
		contentValues.put("HeaderLocationText", HeaderLocationText );
		contentValues.put("UserSelectLocation", UserSelectLocation );
		contentValues.put("OpenLocation", OpenLocation );
		
		return contentValues;
	}

	/**
	 * Copies the current row of an already positioned cursor into the fields without moving it.
	 * The query must select every column named here, because each one is looked up by name with
	 * getColumnIndex.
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
		this.GeniusLabIcon = cursor.getString(cursor.getColumnIndex("GeniusLabIcon"));
		this.MeetingDescription1 = cursor.getString(cursor.getColumnIndex("MeetingDescription1"));
		this.MeetingDescription2 = cursor.getString(cursor.getColumnIndex("MeetingDescription2"));
		this.LogoDescription = cursor.getString(cursor.getColumnIndex("LogoDescription"));
		this.TabName = cursor.getString(cursor.getColumnIndex("TabName"));
		this.HeaderMeetingScreenText = cursor.getString(cursor.getColumnIndex("HeaderMeetingScreenText"));
		this.HeaderDatetime = cursor.getString(cursor.getColumnIndex("HeaderDatetime"));
		this.TimeTabNames = cursor.getString(cursor.getColumnIndex("TimeTabNames"));
		this.HeaderMeetingDetailText = cursor.getString(cursor.getColumnIndex("HeaderMeetingDetailText"));
		this.HeaderLocationText = cursor.getString(cursor.getColumnIndex("HeaderLocationText"));
		this.UserSelectLocation = cursor.getString(cursor.getColumnIndex("UserSelectLocation"));
		// After the last read every field reflects this row, so reusing one instance for several
		// rows keeps only the latest.
		this.OpenLocation = cursor.getString(cursor.getColumnIndex("OpenLocation"));
		
	}

}
