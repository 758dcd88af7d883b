/*
 * Holds one survey's identifiers, title, order, messages and completion state as strings.
 * getContentValue writes them to a database row and setObject reads them back from a cursor under
 * matching column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class AppSurvey {

	/**
	 * Left null by default while the other fields start empty, so it must be set before writing
	 * for the EventId column to get a value.
	 */
	public String eventID;
	public String instanceId = "";
	public String title = "";
	public String displayOrder = "";
	public String successMessage = "";
	public String failureMessage = "";
	public String isCompleted = "";
	public String RevisionNo = "";

	@Override
	public String toString() {
		return "eventID: " + eventID + " InstaceID: " + instanceId
				+ "Title:" + title + "displayOrder:" + displayOrder
				+ "successMessage:" + successMessage + "failureMessage:"
				+ failureMessage + "isCompleted:" + isCompleted
				+ "RevisionNo:" + RevisionNo;
	}

	public ContentValues getContentValue() {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventId", eventID);
		mContentValues.put("Id", instanceId);
		mContentValues.put("Title", title);
		mContentValues.put("DisplayOrder", displayOrder);
		mContentValues.put("SuccessMessage", successMessage);
		mContentValues.put("FailureMessage", failureMessage);
		mContentValues.put("IsCompleted", isCompleted);
		mContentValues.put("RevisionNo", RevisionNo);
		return mContentValues;
	}

	/**
	 * Reads from the cursor's current row, which must already be positioned. The Id column fills
	 * instanceId, mirroring the key getContentValue uses for it.
	 */
	public void setObject(Cursor mCursor) {
		eventID = mCursor.getString(mCursor.getColumnIndex("EventId"));
		instanceId = mCursor.getString(mCursor.getColumnIndex("Id"));
		title = mCursor.getString(mCursor.getColumnIndex("Title"));
		displayOrder = mCursor.getString(mCursor
				.getColumnIndex("DisplayOrder"));
		successMessage = mCursor.getString(mCursor
				.getColumnIndex("SuccessMessage"));
		failureMessage = mCursor.getString(mCursor
				.getColumnIndex("FailureMessage"));
		isCompleted = mCursor.getString(mCursor.getColumnIndex("IsCompleted"));
		RevisionNo = mCursor.getString(mCursor.getColumnIndex("RevisionNo"));

	}

}
