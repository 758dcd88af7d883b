/*
 * Maps one survey answer to and from a database row. getContentValue and setObject share six
 * column names, and instanceId is kept in the Id column.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SurveyAnswer {

	/**
	 * eventID has no default and stays null until assigned or read from a cursor; the other fields
	 * start empty.
	 */
	public String   eventID;
	public String   instanceId = "";
	public String   surveyId  =  "";
	public String   questionId = "";
	public String   title = "";
	public String   displayOrder = "";

	@Override
	public String toString() {
		return "eventID: " +eventID + " instanceId: "+instanceId +
				"Title:" +title +
				"displayOrder:" +displayOrder +
				"surveyId:"+surveyId+
				"displayOrder:"+displayOrder+
				"questionId:"+questionId;
	}
	
public ContentValues getContentValue()
	{
		ContentValues lContentValues = new ContentValues();
		lContentValues.put("EventId",eventID);
		lContentValues.put("Id",instanceId);
		lContentValues.put("Title",title);
		lContentValues.put("DisplayOrder",displayOrder);
		lContentValues.put("SurveyId",surveyId);
		lContentValues.put("QuestionId",questionId);
		return lContentValues;
	}
	
	/**
	 * Needs a cursor already positioned on a row, and the keys must match those written by
	 * getContentValue. A NULL column sets the matching field to null.
	 */
	public void setObject(Cursor lCursor)
	{
		eventID =  lCursor.getString(lCursor.getColumnIndex("EventId"));
		instanceId =  lCursor.getString(lCursor.getColumnIndex("Id"));
		title =  lCursor.getString(lCursor.getColumnIndex("Title"));
		displayOrder =  lCursor.getString(lCursor.getColumnIndex("DisplayOrder"));
		surveyId =  lCursor.getString(lCursor.getColumnIndex("SurveyId"));
		questionId =  lCursor.getString(lCursor.getColumnIndex("QuestionId"));
		
	}
	

}
