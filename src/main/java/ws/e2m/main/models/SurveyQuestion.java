/*
 * Maps one survey question to and from a database row, with getContentValue and setObject sharing
 * the same eight column names, EventId and Id included. isMandatory, type and showOptional are
 * stored as text, so any flag or kind they carry is a string rather than a boolean or number.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SurveyQuestion {

    /**
     * No default, so eventID is null until it is set or loaded, and a null is written as is.
     */
    public String eventID;
    public String instanceId = "";
    public String surveyId = "";
    public String title = "";
    public String displayOrder = "";
    public String isMandatory = "";
    public String type = "";
    public String showOptional = "";


    public String toString() {
        return "eventID: " + this.eventID + " instanceId: " + this.instanceId +
                "Title:" + this.title + "displayOrder:" + this.displayOrder + "surveyId:" + this.surveyId +
                "displayOrder:" + this.displayOrder + "isMandatory:" + this.isMandatory + "type:" + this.type
                + "showOptional" + this.showOptional;
    }

    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();
        values.put("EventId", eventID);
        values.put("Id", instanceId);
        values.put("Title", title);
        values.put("DisplayOrder", displayOrder);
        values.put("SurveyId", surveyId);
        values.put("IsMandatory", isMandatory);
        values.put("Type", type);
        values.put("ShowOptional", showOptional);

        return values;

    }

    /**
     * Every column must exist in the cursor, and all eight fields are overwritten, eventID
     * included.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventId"));
        instanceId = c.getString(c.getColumnIndex("Id"));
        title = c.getString(c.getColumnIndex("Title"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        surveyId = c.getString(c.getColumnIndex("SurveyId"));
        isMandatory = c.getString(c.getColumnIndex("IsMandatory"));
        type = c.getString(c.getColumnIndex("Type"));
        showOptional = c.getString(c.getColumnIndex("ShowOptional"));
    }

}
