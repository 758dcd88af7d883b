/*
 * Holds one session's data as public string fields and copies it to and from a SQLite row.
 * getContentValue packs the fields into ContentValues keyed by column name, and setObject fills
 * them back from the current row of a Cursor. The two methods use the same key for each field they
 * share, so renaming a key in one needs the same change in the other. Fields handled by neither
 * method, namely addToCalender, sessionDetail and sessionDate, live only in memory.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Session {

    public String eventID = "";

    public String attendee = "";

    public String conferenceDetails = "";

    public String endDate = "";

    public String endTime = "";

    public String UtcendDate = "";

    public String UtcendTime = "";

    public String instanceId = "";

    public String length = "";

    public String location = "";

    public String parentID = "";

    public String speakers = "";

    public String startDate = "";

    public String startTime = "";

    public String UtcstartDate = "";

    public String UtcstartTime = "";

    public String title = "";

    public String type = "";

    public String typeName = "";

    public String resources = "";

    public String privateView = "";

    public String cannotView = "";

    public String hasChild = "";

    public String qaEnabled = "";

    public String ratingEnabled = "";

    public String votingEnabled = "";

    public String isPrivate = "";

    /**
     * Starts as "0" where the other string fields start empty, so a session saved before any data
     * is set still puts a digit under TitleDisplayOrder.
     */
    public String titleDisplayOrder = "0";

    public String uploadedImages = "";

    public String ButtonOptions = "";

    /**
     * The only int field, starting at 0 and not part of the stored row, so a new instance filled
     * through setObject still has 0 here.
     */
    public int addToCalender = 0;

    public String UtcstartDateTime = "";

    public String UtcendDateTime = "";

    public String IsQAAutoPublish = "";

    public String QACommentEnabled = "";

    public String QADisplayUpvoteEnabled = "";

    public String QAUpvoteEnabled = "";

    public String WaitlistCapacity = "";

    public String WaitlistEnabled = "";

    public String WaitlistCapacityRemaining = "";

    public String Capacity = "";

    public String CapacityEnabled = "";

    public String CapacityRemaining = "";

    public String CapacityAvailiablityEnabled = "";

    /**
     * sessionDetail and sessionDate have no initial value, so getSessionDetail and getSessionDate
     * return null until their setters have run.
     */
    private String sessionDetail;

    private String sessionDate;
    
    public String CapacityStartDateTime = "";

    public String CapacityEndDateTime = "";

    public String ActiveSessionQA = "";

    public String QAActivationType = "";

    public String QAActivatedOn = "";

    public String QADeactivatedOn = "";

    /**
     * Builds a short debug string from attendee, instanceId and uploadedImages only; every other
     * field is left out.
     */
    @Override
    public String toString() {

        return "Name: " + attendee + " SessionID " + instanceId + "uploadedImages:" + uploadedImages;
    }

    /**
     * Method used to get session details to insert into sqlite.
     */
    public ContentValues getContentValue() {

        // A new ContentValues is made on every call, so the caller owns the result, and later
        // changes to these fields do not alter a map already returned.
        ContentValues values = new ContentValues();

        // Each key must name a column of the target table; put replaces any earlier value under
        // the same key, so a key written twice keeps its last value, and a field that is null is
        // stored as a null value.
        values.put("EventId", eventID);

        values.put("Attendee", attendee);

        values.put("ConferenceDetails", conferenceDetails);

        values.put("EndDate", endDate);

        values.put("EndTime", endTime);

        values.put("InstanceId", instanceId);

        values.put("Length", length);

        values.put("Location", location);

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

        values.put("Isprivate", isPrivate);

        values.put("PrivateView", privateView);

        values.put("CannotView", cannotView);

        values.put("TitleDisplayOrder", titleDisplayOrder);

        values.put("UploadedImages", uploadedImages);

        values.put("ButtonOptions", ButtonOptions);

        values.put("UtcStartDateTime", UtcstartDateTime);

        values.put("UtcEndDateTime", UtcendDateTime);

        values.put("IsQAAutoPublish", IsQAAutoPublish);

        values.put("IsQAAutoPublish", IsQAAutoPublish);

        values.put("QACommentEnabled", QACommentEnabled);

        values.put("QADisplayUpvoteEnabled", QADisplayUpvoteEnabled);

        values.put("QAUpvoteEnabled", QAUpvoteEnabled);

        values.put("WaitlistCapacity", WaitlistCapacity);

        values.put("WaitlistEnabled", WaitlistEnabled);

        values.put("WaitlistCapacityRemaining", WaitlistCapacityRemaining);

        values.put("Capacity", Capacity);

        values.put("CapacityEnabled", CapacityEnabled);

        values.put("CapacityRemaining", CapacityRemaining);

        values.put("CapacityAvailiablityEnabled", CapacityAvailiablityEnabled);

        values.put("CapacityStartDateTime", CapacityStartDateTime);

        values.put("CapacityEndDateTime", CapacityEndDateTime);

        values.put("ActiveSessionQA", ActiveSessionQA);

        values.put("QAActivationType", QAActivationType);

        values.put("QAActivatedOn", QAActivatedOn);

        values.put("QADeactivatedOn", QADeactivatedOn);

        // Nothing is written to the database here; the filled map is only returned.
        return values;
    }

    /**
     * Method used to set session details after fatching from sqlite.
     */
    public void setObject(Cursor c) {

        // Reads the row the cursor is positioned on and never moves it, so the caller must first
        // call moveToFirst or moveToNext and check that it returned true. Every column named in
        // this method must be in the query's projection, since getColumnIndex returns -1 for an
        // absent name. Each field is overwritten with what getString returns, so a NULL column can
        // leave a field null in place of its empty default.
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

        // UtcStartDate, UtcStartTime, UtcEndDate and UtcEndTime are read here but never put by
        // getContentValue, which stores only UtcStartDateTime and UtcEndDateTime, so any values in
        // these four columns are not written by this class.
        UtcstartDate = c.getString(c.getColumnIndex("UtcStartDate"));

        UtcstartTime = c.getString(c.getColumnIndex("UtcStartTime"));

        UtcendDate = c.getString(c.getColumnIndex("UtcEndDate"));

        UtcendTime = c.getString(c.getColumnIndex("UtcEndTime"));

        titleDisplayOrder = c.getString(c.getColumnIndex("TitleDisplayOrder"));

        uploadedImages = c.getString(c.getColumnIndex("UploadedImages"));

        ButtonOptions = c.getString(c.getColumnIndex("ButtonOptions"));

        UtcstartDateTime = c.getString(c.getColumnIndex("UtcStartDateTime"));

        UtcendDateTime = c.getString(c.getColumnIndex("UtcEndDateTime"));

        IsQAAutoPublish = c.getString(c.getColumnIndex("IsQAAutoPublish"));

        QACommentEnabled = c.getString(c.getColumnIndex("QACommentEnabled"));

        QADisplayUpvoteEnabled = c.getString(c.getColumnIndex("QADisplayUpvoteEnabled"));

        QAUpvoteEnabled = c.getString(c.getColumnIndex("QAUpvoteEnabled"));

        WaitlistCapacity = c.getString(c.getColumnIndex("WaitlistCapacity"));

        WaitlistEnabled = c.getString(c.getColumnIndex("WaitlistEnabled"));

        WaitlistCapacityRemaining = c.getString(c.getColumnIndex("WaitlistCapacityRemaining"));

        Capacity = c.getString(c.getColumnIndex("Capacity"));

        CapacityEnabled = c.getString(c.getColumnIndex("CapacityEnabled"));

        CapacityRemaining = c.getString(c.getColumnIndex("CapacityRemaining"));

        CapacityAvailiablityEnabled = c.getString(c.getColumnIndex("CapacityAvailiablityEnabled"));

        CapacityStartDateTime = c.getString(c.getColumnIndex("CapacityStartDateTime"));

        CapacityEndDateTime = c.getString(c.getColumnIndex("CapacityEndDateTime"));

        ActiveSessionQA = c.getString(c.getColumnIndex("ActiveSessionQA"));

        QAActivationType = c.getString(c.getColumnIndex("QAActivationType"));

        QAActivatedOn = c.getString(c.getColumnIndex("QAActivatedOn"));

        QADeactivatedOn = c.getString(c.getColumnIndex("QADeactivatedOn"));

    }

    /**
     * @return the sessionDetail
     */
    public String getSessionDetail() {
        return sessionDetail;
    }

    /**
     * @param sessionDetail the sessionDetail to set
     */
    public void setSessionDetail(String sessionDetail) {
        this.sessionDetail = sessionDetail;
    }

    /**
     * @return the sessionDate
     */
    public String getSessionDate() {
        return sessionDate;
    }

    /**
     * @param sessionDate the sessionDate to set
     */
    public void setSessionDate(String sessionDate) {
        // Only the field changes; the stored row is untouched because getContentValue does not
        // include sessionDate.
        this.sessionDate = sessionDate;
    }
}
