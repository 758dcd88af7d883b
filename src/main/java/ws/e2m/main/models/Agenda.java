/*
 * Holds one agenda session of an event and copies 23 of its fields between a cursor row and
 * ContentValues.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Agenda

{
	/**
	 * Every field starts as an empty string; agendaDate, agendaDay, agendaTime, agendaTopicName
	 * and agendalocation are neither written by getContentValue nor read by setObject, so they
	 * keep their values only in memory.
	 */
	public String eventID = "";
	public String agendaDate = "";
	public String agendaDay = "";
	public String agendaTime = "";
	public String agendaTopicName = "";
	public String agendalocation = "";
	public String attendee = "";
	public String conferenceDetails = "";
	public String endDate = "";
	public String endTime = "";
	public String hasChild = "";
	public String instanceId = "";
	public String length = "";
	public String location = "";
	public String parentID = "";
	/**
	 * Flags such as qaEnabled, ratingEnabled, votingEnabled, isPrivate, privateView, cannotView
	 * and hasChild are held and passed as strings, with no conversion to booleans here.
	 */
	public String qaEnabled = "";
	public String ratingEnabled = "";
	public String speakers = "";
	public String startDate = "";
	public String startTime = "";
	public String title = "";
	public String type = "";
	public String typeName = "";
	public String votingEnabled = "";
	public String resources = "";
	public String privateView = "";
	public String isPrivate = "";
	public String cannotView = "";

	/**
	 * Field names map to capitalised column names, for example instanceId to InstanceId and
	 * qaEnabled to QAEnabled; isPrivate goes to the column Isprivate, spelled the same way in
	 * setObject.
	 */
	public ContentValues getContentValue() {
		ContentValues initialValues = new ContentValues();
		initialValues.put("EventId", eventID);
		initialValues.put("Attendee", attendee);
		initialValues.put("ConferenceDetails", conferenceDetails);
		initialValues.put("EndDate", endDate);
		initialValues.put("EndTime", endTime);
		initialValues.put("InstanceId", instanceId);
		initialValues.put("Length", length);
		initialValues.put("Location", location);
		initialValues.put("ParentID", parentID);
		initialValues.put("Speakers", speakers);
		initialValues.put("StartDate", startDate);
		initialValues.put("StartTime", startTime);
		initialValues.put("Title", title);
		initialValues.put("Type", type);
		initialValues.put("TypeName", typeName);
		initialValues.put("Resources", resources);
		initialValues.put("HasChild", hasChild);
		initialValues.put("QAEnabled", qaEnabled);
		initialValues.put("RatingEnabled", ratingEnabled); 
		initialValues.put("VotingEnabled", votingEnabled); 
		initialValues.put("Isprivate", isPrivate); 
		initialValues.put("PrivateView", privateView); 
		initialValues.put("CannotView", cannotView); 
		return initialValues;
	}

	/**
	 * Reads the same 23 columns that getContentValue writes; the cursor must sit on a row whose
	 * projection includes all of them, and a NULL column leaves the field null rather than empty.
	 */
	public void setObject(Cursor c) {
		eventID = c.getString(c.getColumnIndex("EventId"));
		attendee = c.getString(c.getColumnIndex("Attendee"));
		conferenceDetails = c.getString(c.getColumnIndex("ConferenceDetails"));
		endDate = c.getString(c.getColumnIndex("EndDate"));
		endTime = c.getString(c.getColumnIndex("EndTime"));
		instanceId = c.getString(c.getColumnIndex("InstanceId"));
		length = c.getString(c.getColumnIndex("Length"));
		location = c.getString(c.getColumnIndex("Location"));
		parentID = c.getString(c.getColumnIndex("ParentID"));
		speakers = c.getString(c.getColumnIndex("Speakers"));
		startDate = c.getString(c.getColumnIndex("StartDate"));
		startTime = c.getString(c.getColumnIndex("StartTime"));
		title = c.getString(c.getColumnIndex("Title"));
		type = c.getString(c.getColumnIndex("Type"));
		typeName = c.getString(c.getColumnIndex("TypeName"));
		resources = c.getString(c.getColumnIndex("Resources"));
		hasChild = c.getString(c.getColumnIndex("HasChild"));
		qaEnabled = c.getString(c.getColumnIndex("QAEnabled"));
		ratingEnabled = c.getString(c.getColumnIndex("RatingEnabled")); 
		votingEnabled = c.getString(c.getColumnIndex("VotingEnabled")); 
		isPrivate = c.getString(c.getColumnIndex("Isprivate")); 
		privateView = c.getString(c.getColumnIndex("PrivateView")); 
		cannotView = c.getString(c.getColumnIndex("CannotView")); 
	}
}
