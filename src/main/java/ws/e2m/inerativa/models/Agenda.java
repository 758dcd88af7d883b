/*
 * Holds one agenda item as strings and maps it to and from a database row. Of its twenty-eight
 * fields, getContentValue writes twenty-three, and setObject reads the same twenty-three keys.
 * agendaDate, agendaDay, agendaTime, agendaTopicName and agendalocation are never stored, so they
 * exist only in memory and stay empty on an object filled by setObject.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Agenda {

    /**
     * All fields default to an empty string, so a new Agenda writes no null values.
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
    public String isPrivate="";
    public String cannotView="";

    public Agenda() {

    }

    /**
     * Keys are the column names setObject reads back; a field added to one method but not the
     * other is lost on a round trip.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();

        values.put("EventId", eventID);
        values.put("Attendee", attendee);
        values.put("ConferenceDetails", conferenceDetails);
        values.put("EndDate", endDate);
        values.put("EndTime", endTime);
        values.put("InstanceId", instanceId);
        values.put("Length", length);
        values.put("Location", location);
        // location, not agendalocation, is the field persisted under the Location column.
        values.put("ParentID", parentID);
        values.put("Speakers", speakers);
        values.put("StartDate", startDate);
        values.put("StartTime", startTime);
        values.put("Title", title);
        values.put("Type", type);
        values.put("TypeName", typeName);
        values.put("Resources", resources);
        values.put("HasChild", hasChild);
        values.put("QAEnabled", qaEnabled);
        values.put("RatingEnabled", ratingEnabled);
        values.put("VotingEnabled", votingEnabled);
        // The isPrivate field maps to the column key Isprivate, spelled exactly this way in
        // setObject too.
        values.put("Isprivate",isPrivate);
        values.put("PrivateView",privateView);
        values.put("CannotView",cannotView);
        return values;
    }

    /**
     * The cursor must be on a row holding all twenty-three columns; a NULL column replaces the
     * empty default with null.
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
