/*
 * Holds one meeting record as plain string fields and moves it to and from a database row.
 * getContentValue packs every field into a ContentValues keyed by column name. setObject does the
 * reverse, reading the current row of a Cursor under the same names, so a row written by one reads
 * back into the same fields through the other. No field is parsed or checked, so dates, times,
 * flags and IDs stay in whatever text form the caller supplies.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Fields start as empty strings rather than null, so a freshly built Meeting can be passed to
 * getContentValue straight away. Those defaults last only until setObject overwrites them with
 * whatever the cursor returns.
 */
public class Meeting {
	 /**
	  * The field name is lowercase, but it is stored and read under the column key "EventID", so
	  * renaming the field does not change the column.
	  */
	 public String eventID = "";
	 public String CreateDate = "";
	 public String IsAccepted = "";
	 public String IsDeclined = "";
	 public String IsReschedule = "";
	 public String MeetingDate = "";
	 public String MeetingDescription = "";
	 public String MeetingEndDateTime = "";
	 public String MeetingEndTime = "";
	 public String MeetingID = "";
	 public String MeetingStartDateTime = "";
	 public String MeetingStartTime = "";
	 public String MeetingStatus = "";
	 public String MeetingTimeZone = "";
	 public String MeetingTitle = "";
	 public String MeetingVenue = "";
	 public String Organiser = "";
	 public String OrganiserCompanyName = "";
	 public String OrganiserDesignation = "";
	 public String OrganiserName = "";
	 public String Receiver = "";
	 public String ReceiverCompanyName = "";
	 public String ReceiverDesignation = "";
	 public String ReceiverName = "";
	 public String RescheduleReason = "";
	 public String RescheduledDateTime = "";
	 public String RescheduledMeetingID = "";
	 public String Sender = "";
	 public String SenderCompanyName = "";
	 public String SenderDesignation = "";
	 public String SenderName = "";
	 public String StatusModifiedDate = "";
	 public String UpdateReason = "";
	 public String OrganisedBy = "";
	 public String OrganiserUserImage = "";
	 public String ReceiverUserImage = "";
	 public String RequestedBy = "";
	 public String RequestedTo = "";
	 public String SenderUserImage = "";
	 public String MeetingVenueID = "";
	 public String  IsCanceled = "";
	 public String TopicID ="";
	 public String SubTopicID ="";
	 public String Notes="";
	public String LocationText="";
	
		 
	 
	/**
	 * Only OrganiserName and MeetingID go into the text. For example, OrganiserName "A" and
	 * MeetingID "7" give "OrganiserName: A MeetingID 7"; the second label has no colon.
	 */
	@Override
	public String toString(){
		return "OrganiserName: "+OrganiserName+" MeetingID "+ MeetingID;
	}
	
	/**
	 * The keys here are the same column names setObject reads, so the two methods must change
	 * together. Adding a field means one put here and one matching getColumnIndex read in
	 * setObject under the identical key.
	 */
	public ContentValues getContentValue()
	{

		// A new instance is built on each call, so each caller gets its own map and later changes
		// to it do not touch this object.
		ContentValues contentValues=new ContentValues();
		
		contentValues.put("EventID", eventID );
		contentValues.put("CreateDate", CreateDate );
		contentValues.put("IsAccepted", IsAccepted );
		contentValues.put("IsDeclined", IsDeclined );
		contentValues.put("IsReschedule", IsReschedule );
		contentValues.put("MeetingDate", MeetingDate );
		contentValues.put("MeetingDescription", MeetingDescription );
		contentValues.put("MeetingEndDateTime", MeetingEndDateTime );
		contentValues.put("MeetingEndTime", MeetingEndTime );
		contentValues.put("MeetingID", MeetingID );
		contentValues.put("MeetingStartDateTime", MeetingStartDateTime );
		contentValues.put("MeetingStartTime", MeetingStartTime );
		contentValues.put("MeetingStatus", MeetingStatus );
		contentValues.put("MeetingTimeZone", MeetingTimeZone );
		contentValues.put("MeetingTitle", MeetingTitle );
		contentValues.put("MeetingVenue", MeetingVenue );
		contentValues.put("Organiser", Organiser );
		contentValues.put("OrganiserCompanyName", OrganiserCompanyName );
		contentValues.put("OrganiserDesignation", OrganiserDesignation );
		contentValues.put("OrganiserName", OrganiserName );
		contentValues.put("Receiver", Receiver );
		contentValues.put("ReceiverCompanyName", ReceiverCompanyName );
		contentValues.put("ReceiverDesignation", ReceiverDesignation );
		contentValues.put("ReceiverName", ReceiverName );
		contentValues.put("RescheduleReason", RescheduleReason );
		contentValues.put("RescheduledDateTime", RescheduledDateTime );
		contentValues.put("RescheduledMeetingID", RescheduledMeetingID );
		contentValues.put("Sender", Sender );
		contentValues.put("SenderCompanyName", SenderCompanyName );
		contentValues.put("SenderDesignation", SenderDesignation );
		contentValues.put("SenderName", SenderName );
		contentValues.put("StatusModifiedDate", StatusModifiedDate );
		contentValues.put("UpdateReason", UpdateReason);
		contentValues.put("OrganisedBy", OrganisedBy);
		contentValues.put("OrganiserUserImage", OrganiserUserImage);
		contentValues.put("ReceiverUserImage", ReceiverUserImage);
		contentValues.put("RequestedBy", RequestedBy);
		contentValues.put("RequestedTo", RequestedTo);
		contentValues.put("SenderUserImage", SenderUserImage);
		contentValues.put("MeetingVenueID", MeetingVenueID);
		contentValues.put("IsCanceled", IsCanceled);
		contentValues.put("TopicID", TopicID);
		contentValues.put("SubTopicID", SubTopicID);
		contentValues.put("Notes", Notes);
		contentValues.put("LocationText", LocationText);
		
		return contentValues;
	}
	

	/**
	 * Reads the row the cursor currently points at and never moves it, so the caller must position
	 * it first, for example with moveToFirst or moveToNext. Each column is resolved by name
	 * through getColumnIndex, which returns -1 for a name absent from the query result, so the
	 * query must select every column named below.
	 */
	public void setObject(Cursor cursor)
	{
		this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		this.CreateDate=cursor.getString(cursor.getColumnIndex("CreateDate"));
		this.IsAccepted=cursor.getString(cursor.getColumnIndex("IsAccepted"));
		this.IsDeclined=cursor.getString(cursor.getColumnIndex("IsDeclined"));
		this.IsReschedule=cursor.getString(cursor.getColumnIndex("IsReschedule"));
		this.MeetingDate=cursor.getString(cursor.getColumnIndex("MeetingDate"));
		this.MeetingDescription=cursor.getString(cursor.getColumnIndex("MeetingDescription"));
		this.MeetingEndDateTime=cursor.getString(cursor.getColumnIndex("MeetingEndDateTime"));
		this.MeetingEndTime=cursor.getString(cursor.getColumnIndex("MeetingEndTime"));
		this.MeetingID=cursor.getString(cursor.getColumnIndex("MeetingID"));
		this.MeetingStartDateTime=cursor.getString(cursor.getColumnIndex("MeetingStartDateTime"));
		this.MeetingStartTime=cursor.getString(cursor.getColumnIndex("MeetingStartTime"));
		this.MeetingStatus=cursor.getString(cursor.getColumnIndex("MeetingStatus"));
		this.MeetingTimeZone=cursor.getString(cursor.getColumnIndex("MeetingTimeZone"));
		this.MeetingTitle=cursor.getString(cursor.getColumnIndex("MeetingTitle"));
		this.MeetingVenue=cursor.getString(cursor.getColumnIndex("MeetingVenue"));
		this.Organiser=cursor.getString(cursor.getColumnIndex("Organiser"));
		this.OrganiserCompanyName=cursor.getString(cursor.getColumnIndex("OrganiserCompanyName"));
		this.OrganiserDesignation=cursor.getString(cursor.getColumnIndex("OrganiserDesignation"));
		this.OrganiserName=cursor.getString(cursor.getColumnIndex("OrganiserName"));
		this.Receiver=cursor.getString(cursor.getColumnIndex("Receiver"));
		this.ReceiverCompanyName=cursor.getString(cursor.getColumnIndex("ReceiverCompanyName"));
		this.ReceiverDesignation=cursor.getString(cursor.getColumnIndex("ReceiverDesignation"));
		this.ReceiverName=cursor.getString(cursor.getColumnIndex("ReceiverName"));
		this.RescheduleReason=cursor.getString(cursor.getColumnIndex("RescheduleReason"));
		this.RescheduledDateTime=cursor.getString(cursor.getColumnIndex("RescheduledDateTime"));
		this.RescheduledMeetingID=cursor.getString(cursor.getColumnIndex("RescheduledMeetingID"));
		this.Sender=cursor.getString(cursor.getColumnIndex("Sender"));
		this.SenderCompanyName=cursor.getString(cursor.getColumnIndex("SenderCompanyName"));
		this.SenderDesignation=cursor.getString(cursor.getColumnIndex("SenderDesignation"));
		this.SenderName=cursor.getString(cursor.getColumnIndex("SenderName"));
		this.StatusModifiedDate=cursor.getString(cursor.getColumnIndex("StatusModifiedDate"));
		this.UpdateReason=cursor.getString(cursor.getColumnIndex("UpdateReason"));
		this.OrganisedBy=cursor.getString(cursor.getColumnIndex("OrganisedBy"));
		this.OrganiserUserImage=cursor.getString(cursor.getColumnIndex("OrganiserUserImage"));
		this.ReceiverUserImage=cursor.getString(cursor.getColumnIndex("ReceiverUserImage"));
		this.RequestedBy=cursor.getString(cursor.getColumnIndex("RequestedBy"));
		this.RequestedTo=cursor.getString(cursor.getColumnIndex("RequestedTo"));
		this.SenderUserImage=cursor.getString(cursor.getColumnIndex("SenderUserImage"));
		this.MeetingVenueID=cursor.getString(cursor.getColumnIndex("MeetingVenueID"));
		this.IsCanceled=cursor.getString(cursor.getColumnIndex("IsCanceled"));
		this.TopicID=cursor.getString(cursor.getColumnIndex("TopicID"));
		this.SubTopicID=cursor.getString(cursor.getColumnIndex("SubTopicID"));
		this.Notes=cursor.getString(cursor.getColumnIndex("Notes"));
		// Fields are overwritten in place. Calling setObject again on the same instance with
		// another row replaces every value rather than producing a second Meeting.
		this.LocationText=cursor.getString(cursor.getColumnIndex("LocationText"));
		
	}

}
