/*
 * Holds one poll as text fields plus two boolean flags, and copies it to and from a SQLite row.
 * getContentValue builds a ContentValues keyed by column names, and setObject reads the same
 * columns back from a Cursor row. A stored object comes back intact only while the column names
 * used in the two methods stay identical. The two booleans go in as the text "true" or "false" and
 * are parsed back on load, so the row holds them as strings like every other field.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppPoll {
	
	public boolean IsAnonymous;
	public boolean IsAnonymousMandatory;
	
	/**
	 * Flags, times, counts and order are all kept as the raw strings stored in the row; nothing in
	 * this class converts or checks them.
	 */
	public String eventID,instanceId,sessionId,duration,startsAt,isTimerEnable,IsAnoymousVoting,IsShowResult,IsPieChartEnable,IsBarChartEnable,IsBothChartEnable,IsCommentModerated,Title,DisplayOrder,SuccessMessage,FailureMessage
							,IsExpired,IsCompleted,RevisionNo;
	
	public AppPoll(){
	// Every string field except eventID starts as "", so eventID stays null until it is assigned
	// or loaded.
	instanceId =""; sessionId =""; duration =""; startsAt =""; isTimerEnable =""; IsAnoymousVoting =""; IsShowResult =""; IsPieChartEnable =""; IsBarChartEnable =""; IsBothChartEnable =""; IsCommentModerated =""; Title =""; DisplayOrder =""; SuccessMessage =""; FailureMessage ="";
							 IsExpired =""; IsCompleted =""; RevisionNo ="";
}
	
	/**
	 * After the instance id the pieces have no separators, so Title "Q1" and DisplayOrder "2"
	 * print as "Title:Q1displayOrder:2".
	 */
	public String toString() {
		String retValue = "eventID: "+eventID+" InstaceID: "+instanceId+"Title:"+Title+"displayOrder:"+DisplayOrder+"successMessage:"+SuccessMessage+"failureMessage:"+FailureMessage+"isCompleted:"+IsCompleted+"RevisionNo:"+RevisionNo+
				"IsAnonymous:"+String.valueOf(IsAnonymous)+"IsAnonymousMandatory:"+String.valueOf(IsAnonymousMandatory);
		return retValue;
	}
	
	/**
	 * instanceId goes under column "Id" and eventID under "EventId"; setObject must read these
	 * same keys.
	 */
	public ContentValues getContentValue(){
		ContentValues values=new ContentValues();
		values.put("EventId",eventID);
		values.put("Id",instanceId);
		values.put("SessionId",sessionId);
		values.put("Duration",duration);
		values.put("StartsAt",startsAt);
		values.put("IsTimerEnable",isTimerEnable);
		values.put("IsAnoymousVoting",IsAnoymousVoting);
		values.put("IsShowResult",IsShowResult);
		values.put("IsPieChartEnable",IsPieChartEnable);
		values.put("IsBarChartEnable",IsBarChartEnable);
		values.put("IsBothChartEnable",IsBothChartEnable);
		values.put("IsCommentModerated",IsCommentModerated);
		values.put("Title",Title);
		values.put("DisplayOrder",DisplayOrder);
		values.put("SuccessMessage",SuccessMessage);
		values.put("FailureMessage",FailureMessage);
		values.put("IsExpired",IsExpired);
		values.put("IsCompleted",IsCompleted);
		values.put("RevisionNo",RevisionNo);
		
		// String.valueOf turns the flags into "true" or "false", which Boolean.parseBoolean in
		// setObject turns back into the same value.
		values.put("IsAnonymous",String.valueOf(IsAnonymous));
		values.put("IsAnonymousMandatory",String.valueOf(IsAnonymousMandatory));
		
		return values;
	}
	
	/**
	 * The cursor must already sit on a row whose projection holds every column named here.
	 */
	public void setObject(Cursor c){
		eventID=c.getString(c.getColumnIndex("EventId"));
		instanceId=c.getString(c.getColumnIndex("Id"));;
		sessionId=c.getString(c.getColumnIndex("SessionId"));
		duration=c.getString(c.getColumnIndex("Duration"));
		startsAt=c.getString(c.getColumnIndex("StartsAt"));
		isTimerEnable=c.getString(c.getColumnIndex("IsTimerEnable"));
		IsAnoymousVoting=c.getString(c.getColumnIndex("IsAnoymousVoting")); 
		IsShowResult=c.getString(c.getColumnIndex("IsShowResult")); 
		IsPieChartEnable=c.getString(c.getColumnIndex("IsPieChartEnable")); 
		IsBarChartEnable=c.getString(c.getColumnIndex("IsBarChartEnable")); 
		IsBothChartEnable=c.getString(c.getColumnIndex("IsBothChartEnable")); 
		IsCommentModerated=c.getString(c.getColumnIndex("IsCommentModerated")); 
		Title=c.getString(c.getColumnIndex("Title")); 
		DisplayOrder=c.getString(c.getColumnIndex("DisplayOrder")); 
		SuccessMessage=c.getString(c.getColumnIndex("SuccessMessage")); 
		FailureMessage=c.getString(c.getColumnIndex("FailureMessage")); 
		IsExpired=c.getString(c.getColumnIndex("IsExpired")); 
		IsCompleted=c.getString(c.getColumnIndex("IsCompleted")); 
		RevisionNo=c.getString(c.getColumnIndex("RevisionNo"));
		
		// parseBoolean gives true only for "true" in any letter case, so a stored null, "1" or
		// "yes" loads as false.
		IsAnonymous =  Boolean.parseBoolean(c.getString(c.getColumnIndex("IsAnonymous")));
		IsAnonymousMandatory = Boolean.parseBoolean(c.getString(c.getColumnIndex("IsAnonymousMandatory")));
	}
}
