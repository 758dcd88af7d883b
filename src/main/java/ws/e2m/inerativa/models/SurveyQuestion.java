/*
 * Maps one survey question to and from a database row, with instanceId kept in the Id column.
 * getContentValue writes eight columns and setObject reads the same eight back. Every value,
 * including isMandatory and type, is kept as text, so callers compare or parse it themselves.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class SurveyQuestion {

	 /**
	  * Only eventID starts as null; every other field starts as an empty string.
	  */
	 public String   eventID;
	 public String   instanceId = "";
	 public String   surveyId  =  "";
	 public String   title = "";
	 public String   displayOrder = "";
	 public String   isMandatory = "";
	 public String   type = "";
	 public String   showOptional = "";

	 @Override
	 public String toString() {
	 	return "eventID: " +eventID + " instanceId: "+instanceId +
	 				"Title:" +title +
	 				"displayOrder:" +displayOrder +
	  				"surveyId:"+surveyId+
	 				"displayOrder:"+displayOrder+
	 				"isMandatory:"+isMandatory+
				    "type:"+type+
	  				"showOptional"+showOptional;
	 }
  
public ContentValues getContentValue()
	{
		ContentValues lContentValues = new ContentValues();
		lContentValues.put("EventId",eventID);
		lContentValues.put("Id",instanceId);
		lContentValues.put("Title",title);
		lContentValues.put("DisplayOrder",displayOrder);
		lContentValues.put("SurveyId",surveyId);
		lContentValues.put("IsMandatory",isMandatory);
		lContentValues.put("Type",type);
		lContentValues.put("ShowOptional",showOptional);
		return lContentValues;
	}
	
	/**
	 * The cursor must be positioned on a row. A NULL column sets the matching field to null,
	 * replacing its empty default.
	 */
	public void setObject(Cursor lCursor)
	{
		eventID =  lCursor.getString(lCursor.getColumnIndex("EventId"));
		instanceId =  lCursor.getString(lCursor.getColumnIndex("Id"));
		title =  lCursor.getString(lCursor.getColumnIndex("Title"));
		displayOrder =  lCursor.getString(lCursor.getColumnIndex("DisplayOrder"));
		surveyId =  lCursor.getString(lCursor.getColumnIndex("SurveyId"));
		isMandatory =  lCursor.getString(lCursor.getColumnIndex("IsMandatory"));
		type =  lCursor.getString(lCursor.getColumnIndex("Type"));
		showOptional =  lCursor.getString(lCursor.getColumnIndex("ShowOptional"));
		
	}
	
}
