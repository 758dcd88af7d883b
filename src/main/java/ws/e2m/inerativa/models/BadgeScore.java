/*
 * Holds one badge progress record as text fields and copies it to and from a SQLite row.
 * getContentValue and setObject use the same column keys.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BadgeScore{
	/**
	 * completedItem, totalItem and isSuccess stay strings; any arithmetic or comparison is left to
	 * the caller.
	 */
	public String eventID,instanceId,badgeType,completedItem,isSuccess,totalItem;
	public BadgeScore(){
		eventID = "";instanceId="";badgeType="";completedItem="";isSuccess="";totalItem="";
	}
	
	 public String toString() 
	    {
			String retValue ="eventID: "+eventID+" instanceId:"+instanceId+" badgeType:"+badgeType+" completedItem:"+completedItem+" isSuccess:"+isSuccess+" totalItem:"+totalItem;
			return retValue;
		}
	 
	  /**
	   * All six fields go in as text under the columns that setObject reads.
	   */
	  public ContentValues getContentValue(){
			ContentValues values = new ContentValues();
			values.put("EventID",eventID);
			values.put("InstanceID",instanceId);
			values.put("BadgeType",badgeType);
			values.put("CompletedItem",completedItem);
			values.put("IsSuccess",isSuccess);
			values.put("TotalItem",totalItem);
		return values;
		}
		
		/**
		 * The cursor must be positioned on a row that contains these six columns.
		 */
		public void setObject(Cursor c){
			eventID=c.getString(c.getColumnIndex("EventID"));
			instanceId=c.getString(c.getColumnIndex("InstanceID"));
			badgeType=c.getString(c.getColumnIndex("BadgeType"));
			completedItem=c.getString(c.getColumnIndex("CompletedItem"));
			isSuccess=c.getString(c.getColumnIndex("IsSuccess"));
			totalItem=c.getString(c.getColumnIndex("TotalItem"));
		}
		
		
	 
}
