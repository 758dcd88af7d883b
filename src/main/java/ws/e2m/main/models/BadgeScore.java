/*
 * Holds a badge's progress for one event and instance: completed and total item counts and a
 * success value, all kept as strings. getContentValue and setObject move these six fields to and
 * from a database row under matching column names.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BadgeScore {
	public String eventID = "";
	public String instanceId = "";  
	public String badgeType = "";
	/**
	 * completedItem and totalItem are text, so code that compares or adds them has to parse them
	 * first.
	 */
	public String completedItem = "";
	public String isSuccess = "";
	public String totalItem = "";
	 
	 
	@Override
	public String toString() {
		
		return "eventID: " + eventID +" instanceId:" + instanceId + " badgeType:" + badgeType+" completedItem:" + completedItem+" isSuccess:" + isSuccess+" totalItem:" + totalItem;
	}
	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventID",eventID );
		mContentValues.put("InstanceID",instanceId );
		mContentValues.put("BadgeType",badgeType );
		mContentValues.put("CompletedItem",completedItem );
		mContentValues.put("IsSuccess",isSuccess );
		mContentValues.put("TotalItem",totalItem );

		return mContentValues;
	}
	public void setObject(Cursor mCursor){
		eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));  
		instanceId =mCursor.getString(mCursor.getColumnIndex("InstanceID"));  
		badgeType =mCursor.getString(mCursor.getColumnIndex("BadgeType"));  
		completedItem =mCursor.getString(mCursor.getColumnIndex("CompletedItem"));  
		isSuccess =mCursor.getString(mCursor.getColumnIndex("IsSuccess"));  
		totalItem =mCursor.getString(mCursor.getColumnIndex("TotalItem"));  
	}

}
