/*
 * Holds one badge definition as text fields and copies it to and from a SQLite row.
 * getContentValue and setObject share the same column keys, so a stored badge reads back with the
 * same values.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Badge{
	public String eventID,instanceId,badgeType,badgeTitle,badgeIconUrl,badgeScore,badgeDescription,badgeActivatedon;
	/**
	 * Unlike several sibling models, eventID also starts as "", so no field is null after
	 * construction.
	 */
	public Badge(){
		eventID = "";
		instanceId="";
		badgeType="";
		badgeTitle="";
		badgeIconUrl="";
		badgeScore="";
		badgeDescription="";
		badgeActivatedon="";
	}
	
	 public String toString() 
	    {
			String retValue = "eventID: "+eventID+" instanceId:"+instanceId+" badgeType:"+badgeType+" badgeTitle:"+badgeTitle
					+" badgeIconUrl:"+badgeIconUrl+" badgeScore:"+badgeScore+" badgeDescription:"+badgeDescription+
					 " badgeActivatedon:"+badgeActivatedon;
			return retValue;
		}
	  
	  /**
	   * The field badgeActivatedon is stored under "BadgeActivatedOn" with a capital O; setObject
	   * reads that same key.
	   */
	  public ContentValues getContentValue(){
			ContentValues values = new ContentValues();
			values.put("EventID",eventID);
			values.put("InstanceID",instanceId);
			values.put("BadgeType",badgeType);
			values.put("BadgeTitle",badgeTitle);
			values.put("BadgeIconUrl",badgeIconUrl);
			values.put("BadgeScore",badgeScore);
			values.put("BadgeDescription",badgeDescription);
			values.put("BadgeActivatedOn",badgeActivatedon);
			
			return values;
		}
		
		/**
		 * The cursor must already be on a row that holds all eight columns.
		 */
		public void setObject(Cursor c){
			eventID=c.getString(c.getColumnIndex("EventID"));
			instanceId=c.getString(c.getColumnIndex("InstanceID"));
			badgeType=c.getString(c.getColumnIndex("BadgeType"));
			badgeTitle=c.getString(c.getColumnIndex("BadgeTitle"));
			badgeIconUrl=c.getString(c.getColumnIndex("BadgeIconUrl"));
			badgeScore=c.getString(c.getColumnIndex("BadgeScore"));
			badgeDescription=c.getString(c.getColumnIndex("BadgeDescription"));
			badgeActivatedon=c.getString(c.getColumnIndex("BadgeActivatedOn"));
		}
		
	  
}
