/*
 * Holds one event-level meeting configuration record as string fields and moves it to and from a
 * database row. getContentValue writes each field under a column key, and setObject reads the
 * Cursor's current row back under the same keys. The pair round-trip the record as long as the two
 * key lists stay identical. Values are stored as given, with no parsing of the dates, times, flags
 * or offset.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MeetingConfiguration {
	public String eventID="";
	public String SetUpMeeting="";
	public String PushNotificationEnabled="";
	public String EventShortName="";
	public String PushMessage="";
	public String EmailNofification="";
	public String ActivationStartTime="";
	public String ActivationEndTime="";
	public String ActivationStartDate="";
	public String ActivationEndDate="";
	public String TimeSlot="";
	public String CreateDateTime="";
	public String LastModifiedDateTime="";
	public String CreatedBy="";
	public String ModifiedBy="";
	public String TimeZoneName="";
	public String TimeZoneID="";
	public String DynamicLocation="";
	public String DynamicLocationID="";
	public String OffSet = "";
	
	/**
	 * Only CreatedBy and ModifiedBy appear: CreatedBy "u1" and ModifiedBy "u2" give "CreatedBy: u1
	 * ModifiedBy u2".
	 */
	@Override
	public String toString(){
		return "CreatedBy: "+CreatedBy+" ModifiedBy "+ ModifiedBy;
	}


	public   ContentValues getContentValue()
	{

		ContentValues contentValues=new ContentValues();
		
		contentValues.put("EventID", eventID);
		contentValues.put("SetUpMeeting", SetUpMeeting);
		contentValues.put("PushNotificationEnabled", PushNotificationEnabled);
		contentValues.put("EventShortName", EventShortName);
		contentValues.put("PushMessage", PushMessage);
		// The key spelling "EmailNofification" is repeated exactly in setObject, and both must
		// keep the same text for the value to read back.
		contentValues.put("EmailNofification", EmailNofification);
		contentValues.put("ActivationStartTime", ActivationStartTime);
		contentValues.put("ActivationEndTime", ActivationEndTime);
		contentValues.put("ActivationStartDate",ActivationStartDate);
		contentValues.put("ActivationEndDate", ActivationEndDate);
		contentValues.put("TimeSlot", TimeSlot);
		contentValues.put("CreateDateTime", CreateDateTime);
		contentValues.put("LastModifiedDateTime", LastModifiedDateTime);
		contentValues.put("CreatedBy", CreatedBy);
		contentValues.put("ModifiedBy", ModifiedBy);
		contentValues.put("TimeZoneName", TimeZoneName);
		contentValues.put("TimeZoneID", TimeZoneID);
		contentValues.put("DynamicLocation", DynamicLocation);
		// The column key ends in "Id" while the field ends in "ID". setObject reads
		// "DynamicLocationId", so the two sides agree.
		contentValues.put("DynamicLocationId", DynamicLocationID);
		contentValues.put("OffSet", OffSet);
		
		return contentValues;
	}
	
	
	/**
	 * Reads the row the cursor already points at and does not move it. Every column named below
	 * must be present in the query result, since each lookup goes through getColumnIndex by name.
	 */
	public void setObject(Cursor cursor){
		this.eventID=cursor.getString(cursor.getColumnIndex("EventID"));
		this.SetUpMeeting=cursor.getString(cursor.getColumnIndex("SetUpMeeting"));
		this.PushNotificationEnabled=cursor.getString(cursor.getColumnIndex("PushNotificationEnabled"));
		this.EventShortName=cursor.getString(cursor.getColumnIndex("EventShortName"));
		this.PushMessage=cursor.getString(cursor.getColumnIndex("PushMessage"));
		this.EmailNofification=cursor.getString(cursor.getColumnIndex("EmailNofification"));
		this.ActivationStartTime=cursor.getString(cursor.getColumnIndex("ActivationStartTime"));
		this.ActivationEndTime=cursor.getString(cursor.getColumnIndex("ActivationEndTime"));
		this.ActivationStartDate=cursor.getString(cursor.getColumnIndex("ActivationStartDate"));
		this.ActivationEndDate=cursor.getString(cursor.getColumnIndex("ActivationEndDate"));
		this.TimeSlot=cursor.getString(cursor.getColumnIndex("TimeSlot"));
		this.CreateDateTime=cursor.getString(cursor.getColumnIndex("CreateDateTime"));
		this.LastModifiedDateTime=cursor.getString(cursor.getColumnIndex("LastModifiedDateTime"));
		this.CreatedBy=cursor.getString(cursor.getColumnIndex("CreatedBy"));
		this.ModifiedBy=cursor.getString(cursor.getColumnIndex("ModifiedBy"));
		this.TimeZoneName=cursor.getString(cursor.getColumnIndex("TimeZoneName"));
		this.TimeZoneID=cursor.getString(cursor.getColumnIndex("TimeZoneID"));
		this.DynamicLocation=cursor.getString(cursor.getColumnIndex("DynamicLocation"));
		this.DynamicLocationID=cursor.getString(cursor.getColumnIndex("DynamicLocationId"));
		this.OffSet=cursor.getString(cursor.getColumnIndex("OffSet"));
	}
}
