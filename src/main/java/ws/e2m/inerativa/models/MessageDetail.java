/*
 * Maps one chat message to a database row with ten text columns whose names match the field names
 * exactly. Because getContentValue and setObject mirror each other, a row written by one can be
 * read back by the other.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageDetail {

	public String EventID="",MessageID="",SenderID="",SenderName="",SenderImage="",MessageContent="",
			DateTime="",ReceiverID="",SenderType="",ReceiverType="";
	
	@Override
	public String toString() {
		// Shows only the message id and content.
		String s=" MessageID: " + MessageID
				+" MessageContent: " + MessageContent;
		
		return s;
	}
	
	public ContentValues getContentValue(){
		
		ContentValues values=new ContentValues();
		values.put("EventID", EventID);
		values.put("MessageID", MessageID);
		values.put("SenderID", SenderID);
		values.put("SenderName", SenderName);
		values.put("SenderImage", SenderImage);
		values.put("MessageContent", MessageContent);
		values.put("DateTime", DateTime);
		values.put("ReceiverID", ReceiverID);
		values.put("SenderType", SenderType);
		values.put("ReceiverType", ReceiverType);
		
		return values;
		
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor to a valid
	 * position first. If a column is missing, getColumnIndex returns -1 and getString throws.
	 */
	public void setObject(Cursor c){
		EventID=c.getString(c.getColumnIndex("EventID"));
		MessageID=c.getString(c.getColumnIndex("MessageID"));
		SenderID=c.getString(c.getColumnIndex("SenderID"));
		SenderName=c.getString(c.getColumnIndex("SenderName"));
		SenderImage=c.getString(c.getColumnIndex("SenderImage"));
		MessageContent=c.getString(c.getColumnIndex("MessageContent"));
		DateTime=c.getString(c.getColumnIndex("DateTime"));
		ReceiverID=c.getString(c.getColumnIndex("ReceiverID"));
		SenderType=c.getString(c.getColumnIndex("SenderType"));
		ReceiverType=c.getString(c.getColumnIndex("ReceiverType"));
	}
	

}
