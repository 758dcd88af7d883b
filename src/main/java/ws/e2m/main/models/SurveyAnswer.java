/*
 * Maps one answer option of a survey question to and from a database row, keyed by its own ID plus
 * the survey and question it belongs to. getContentValue and setObject use the same six columns,
 * spelled EventId and Id here rather than EventID and ID.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SurveyAnswer {

    /**
     * eventID has no default and stays null until it is set or loaded.
     */
    public String eventID;
    public String instanceId = "";
    public String surveyId = "";
    public String questionId = "";
    public String title = "";
    public String displayOrder = "";


    public String toString() {
        return "eventID: " + this.eventID + " instanceId: " + this.instanceId +
                "Title:" + this.title + "displayOrder:" + this.displayOrder + "surveyId:" + this.surveyId +
                "displayOrder:" + this.displayOrder + "questionId:" + this.questionId;
    }

    public ContentValues getContentValue() {

        ContentValues values = new ContentValues();
        values.put("EventId", eventID);
        values.put("Id", instanceId);
        values.put("Title", title);
        values.put("DisplayOrder", displayOrder);
        values.put("SurveyId", surveyId);
        values.put("QuestionId", questionId);

        return values;

    }

    /**
     * All six columns must be present in the cursor, and all six fields are replaced.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventId"));
        instanceId = c.getString(c.getColumnIndex("Id"));
        title = c.getString(c.getColumnIndex("Title"));
        displayOrder = c.getString(c.getColumnIndex("DisplayOrder"));
        surveyId = c.getString(c.getColumnIndex("SurveyId"));
        questionId = c.getString(c.getColumnIndex("QuestionId"));
    }
}
