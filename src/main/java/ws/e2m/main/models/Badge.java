/*
 * Holds one badge's type, title, icon URL, score, description and activation value as strings.
 * getContentValue converts them to a database row and setObject fills them back from a cursor.
 * Every field starts as an empty string, so an unfilled object writes empty text rather than null.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Badge {
	public String eventID = "";
	public String instanceId = "";
	public String badgeType = "";
	public String badgeTitle = "";
	public String badgeIconUrl = "";
	public String badgeScore = ""; 
	public String badgeDescription = "";
	public String badgeActivatedon = "";
	
	@Override
	public String toString() {
		
		return "eventID: " + eventID +" instanceId:" + instanceId + " badgeType:" + badgeType+" badgeTitle:" + badgeTitle+" badgeIconUrl:" + badgeIconUrl+" badgeScore:" + badgeScore+" badgeDescription:" + badgeDescription+" badgeActivatedon:" + badgeActivatedon;
	}
	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventID",eventID );
		mContentValues.put("InstanceID",instanceId );
		mContentValues.put("BadgeType",badgeType );
		mContentValues.put("BadgeTitle",badgeTitle );
		mContentValues.put("BadgeIconUrl",badgeIconUrl );
		
		mContentValues.put("BadgeScore",badgeScore );
		mContentValues.put("BadgeDescription",badgeDescription );
		// The column is BadgeActivatedOn with a capital O, while the field is badgeActivatedon.
		// setObject reads the same column name.
		mContentValues.put("BadgeActivatedOn",badgeActivatedon );
		
		return mContentValues;
	}
	/**
	 * Reads the cursor's current row, which must already be positioned and contain all eight
	 * columns written above.
	 */
	public void setObject(Cursor mCursor){
		eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));  
		instanceId =mCursor.getString(mCursor.getColumnIndex("InstanceID"));  
		badgeType =mCursor.getString(mCursor.getColumnIndex("BadgeType"));  
		badgeTitle =mCursor.getString(mCursor.getColumnIndex("BadgeTitle"));  
		badgeIconUrl =mCursor.getString(mCursor.getColumnIndex("BadgeIconUrl"));  
		
		badgeScore =mCursor.getString(mCursor.getColumnIndex("BadgeScore"));  
		badgeDescription =mCursor.getString(mCursor.getColumnIndex("BadgeDescription"));  
		badgeActivatedon=mCursor.getString(mCursor.getColumnIndex("BadgeActivatedOn"));
	}

}
