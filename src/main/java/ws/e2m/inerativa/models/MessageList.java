/*
 * Maps one conversation summary to a database row scoped by EventID and UserID. The summary holds
 * the sender, a message count, the last message and its time.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageList {

	  /**
	   * All nine fields are stored as text, MessageCount included, so any numeric use needs
	   * parsing by the caller.
	   */
	  public String EventID="",UserID="",SenderID = "",SenderName = "",
			  SenderImage = "",MessageCount = "",DateTime = "",
			  LastMessage = "",SenderType = "";
	  
	  
	  @Override
	  	public String toString() {
		  
		  // Lists every field except EventID and UserID.
		  String s=" SenderID: " + SenderID
				+" SenderName: " + SenderName
				+" MessageCount: " + MessageCount
				+" DateTime: " + DateTime
				+" LastMessage: " + LastMessage
				+" SenderType: " + SenderType +"SenderImage: " + SenderImage;
		return s;
	  }
	  
	  public ContentValues getContentValue(){
		  
		  ContentValues values=new ContentValues();
		  values.put("EventID", EventID);
		  values.put("UserID", UserID);
		  values.put("SenderID", SenderID);
		  values.put("SenderName", SenderName);
		  values.put("SenderImage", SenderImage);
		  values.put("MessageCount", MessageCount);
		  values.put("DateTime", DateTime);
		  values.put("LastMessage", LastMessage);
		  values.put("SenderType", SenderType);
		  
		  return values;
		  
	  }
	  
	  /**
	   * Column names match the field names. Any column that is null in the row makes the matching
	   * field null, replacing its empty default.
	   */
	  public void setObject(Cursor c){
		  
		  EventID=c.getString(c.getColumnIndex("EventID"));
		  UserID=c.getString(c.getColumnIndex("UserID"));
		  SenderID=c.getString(c.getColumnIndex("SenderID"));
		  SenderName=c.getString(c.getColumnIndex("SenderName"));
		  SenderImage=c.getString(c.getColumnIndex("SenderImage"));
		  MessageCount=c.getString(c.getColumnIndex("MessageCount"));
		  DateTime=c.getString(c.getColumnIndex("DateTime"));
		  LastMessage=c.getString(c.getColumnIndex("LastMessage"));
		  SenderType=c.getString(c.getColumnIndex("SenderType"));
		  
	  }
	  
	
}
