/*
 * Holds one survey as text fields and copies it to and from a SQLite row. getContentValue writes
 * each field under a column name, and setObject reads the same columns from a Cursor row, so the
 * two methods must use matching keys.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppSurvey {
	public String eventID,instanceId,title,displayOrder,successMessage,failureMessage,isCompleted,RevisionNo;
	
	/**
	 * eventID is left unset here and stays null until assigned.
	 */
	public AppSurvey(){
		instanceId="";
		title="";
		displayOrder="";
		successMessage="";
		failureMessage="";
		isCompleted="";
		RevisionNo="";
}
	
	public String toString() {
		String retValue = "eventID: "+eventID+" InstaceID: "+instanceId+"Title:"+title+"displayOrder:"+displayOrder+"successMessage:"+successMessage+"failureMessage:"+failureMessage+"isCompleted:"+isCompleted+"RevisionNo:"+RevisionNo;
		return retValue;
	}
	
	/**
	 * instanceId is stored under column "Id" and eventID under "EventId".
	 */
	public ContentValues getContentValue(){
		ContentValues values=new ContentValues();
		values.put("EventId",eventID);
		values.put("Id",instanceId);
		values.put("Title",title);
		values.put("DisplayOrder",displayOrder);
		values.put("SuccessMessage",successMessage);
		values.put("FailureMessage",failureMessage);
		values.put("IsCompleted",isCompleted);
		values.put("RevisionNo",RevisionNo);
		return values;
	}
	
	/**
	 * The cursor must be positioned on a row that includes all eight columns read here.
	 */
	public void setObject(Cursor c){
		eventID=c.getString(c.getColumnIndex("EventId"));
		instanceId=c.getString(c.getColumnIndex("Id"));;
		title=c.getString(c.getColumnIndex("Title"));
		displayOrder=c.getString(c.getColumnIndex("DisplayOrder"));
		successMessage=c.getString(c.getColumnIndex("SuccessMessage"));
		failureMessage=c.getString(c.getColumnIndex("FailureMessage"));
		isCompleted=c.getString(c.getColumnIndex("IsCompleted"));
		RevisionNo=c.getString(c.getColumnIndex("RevisionNo"));
	}
}
