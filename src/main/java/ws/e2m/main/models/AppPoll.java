/*
 * Holds one poll's settings as strings plus two boolean flags, and moves them to and from a local
 * database row. getContentValue builds the row to write, keyed by column name, and setObject reads
 * a row back from a cursor into the same fields. Each key used in one must therefore match the
 * column read in the other. Every String field except eventID starts as an empty string, so an
 * object that was never filled still writes non-null text for them.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppPoll  {
	
	/**
	 * Starts null, unlike the other String fields, so writing before it is set puts a null EventId
	 * value.
	 */
	public String eventID ;
	public String instanceId = "";
	public String sessionId = "";
	public String duration = "";
	public String startsAt = "";
	public String isTimerEnable = "";
	public String IsAnoymousVoting = "";
	public String IsShowResult = "";
	public String IsPieChartEnable = "";
	public String IsBarChartEnable = "";
	public String IsBothChartEnable = "";
	public String IsCommentModerated = "";
	public String Title = "";
	public String DisplayOrder = "";
	public String SuccessMessage = "";
	public String FailureMessage = "";
	public String IsExpired = ""; 
	public String IsCompleted = "";
	public String RevisionNo = "";
	/**
	 * These two booleans are the only non-String fields; they are stored as text, as
	 * getContentValue and setObject show.
	 */
	public boolean IsAnonymous; 
	public boolean IsAnonymousMandatory;
	
	@Override
	public String toString() {
		return "eventID: " + eventID + " InstaceID: " + instanceId + "Title:" + Title+"displayOrder:"+DisplayOrder+"successMessage:"+SuccessMessage+"failureMessage:"+FailureMessage+"isCompleted:"+IsCompleted+"RevisionNo:"+RevisionNo+"IsAnonymous:"+String.valueOf(IsAnonymous)+"IsAnonymousMandatory:"+String.valueOf(IsAnonymousMandatory);
	}
	/**
	 * Builds a fresh ContentValues on each call. instanceId goes under the column Id, and the two
	 * booleans are written as "true" or "false" through String.valueOf.
	 */
	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventId",eventID );
		mContentValues.put("Id",instanceId );
		mContentValues.put("SessionId",sessionId );
		mContentValues.put("Duration",duration );
		mContentValues.put("StartsAt",startsAt );
		mContentValues.put("IsTimerEnable",isTimerEnable );
		mContentValues.put("IsAnoymousVoting",IsAnoymousVoting );
		mContentValues.put("IsShowResult",IsShowResult );
		mContentValues.put("IsPieChartEnable",IsPieChartEnable );
		mContentValues.put("IsBarChartEnable",IsBarChartEnable );
		mContentValues.put("IsBothChartEnable",IsBothChartEnable );
		mContentValues.put("IsCommentModerated",IsCommentModerated );
		mContentValues.put("Title",Title );
		mContentValues.put("DisplayOrder",DisplayOrder );
		mContentValues.put("SuccessMessage",SuccessMessage );
		mContentValues.put("FailureMessage",FailureMessage );
		mContentValues.put("IsExpired",IsExpired );
		mContentValues.put("IsCompleted",IsCompleted );
		mContentValues.put("RevisionNo",RevisionNo );
		mContentValues.put("IsAnonymous",String.valueOf(IsAnonymous));
		mContentValues.put("IsAnonymousMandatory",String.valueOf(IsAnonymousMandatory));
		return mContentValues;
	}
	/**
	 * Overwrites every field from the cursor's current row, so the cursor must already be
	 * positioned on a row that holds each named column.
	 */
	public void setObject(Cursor mCursor){
	
		eventID = mCursor.getString(mCursor.getColumnIndex("EventId"));
		instanceId = mCursor.getString(mCursor.getColumnIndex("Id"));
		sessionId = mCursor.getString(mCursor.getColumnIndex("SessionId"));
		duration = mCursor.getString(mCursor.getColumnIndex("Duration"));
		startsAt = mCursor.getString(mCursor.getColumnIndex("StartsAt"));
		isTimerEnable = mCursor.getString(mCursor.getColumnIndex("IsTimerEnable"));
		IsAnoymousVoting = mCursor.getString(mCursor.getColumnIndex("IsAnoymousVoting"));
		IsShowResult = mCursor.getString(mCursor.getColumnIndex("IsShowResult"));
		IsPieChartEnable  = mCursor.getString(mCursor.getColumnIndex("IsPieChartEnable"));
		IsBarChartEnable = mCursor.getString(mCursor.getColumnIndex("IsBarChartEnable"));
		IsBothChartEnable = mCursor.getString(mCursor.getColumnIndex("IsBothChartEnable"));
		IsCommentModerated = mCursor.getString(mCursor.getColumnIndex("IsCommentModerated"));
		Title = mCursor.getString(mCursor.getColumnIndex("Title"));
		DisplayOrder = mCursor.getString(mCursor.getColumnIndex("DisplayOrder"));
		SuccessMessage = mCursor.getString(mCursor.getColumnIndex("SuccessMessage"));
		FailureMessage = mCursor.getString(mCursor.getColumnIndex("FailureMessage"));
		IsExpired = mCursor.getString(mCursor.getColumnIndex("IsExpired"));
		IsCompleted = mCursor.getString(mCursor.getColumnIndex("IsCompleted"));
		RevisionNo = mCursor.getString(mCursor.getColumnIndex("RevisionNo"));
		// Boolean.parseBoolean gives true only for "true" in any letter case; "false", an empty
		// string or null all give false. A row written by getContentValue therefore reads back to
		// the same boolean.
		IsAnonymous = Boolean.parseBoolean(mCursor.getString(mCursor.getColumnIndex("IsAnonymous")));
		IsAnonymousMandatory=Boolean.parseBoolean(mCursor.getString(mCursor.getColumnIndex("IsAnonymousMandatory")));
	}

}
