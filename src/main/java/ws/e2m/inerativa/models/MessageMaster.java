/*
 * Maps a message master record to and from a database row with eight same-named columns. The
 * record holds its own Id, a ParentId link, sender and receiver ids and two date strings.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MessageMaster {

	/**
	 * Dates are kept as plain strings. Nothing here parses them or checks their format, so the
	 * text is stored and returned exactly as given.
	 */
	public String EventID="",Id="",Name="",ParentId="",LastModifiedDate="",
			PublishedDate="",ReceiverID="",SenderID="";
	
	@Override
	public String toString() {
		String s=" EventID: " + EventID
				+" Id: " + Id
				+" Name: " + Name
				+" ParentId: " + ParentId
				+" LastModifiedDate: " + LastModifiedDate
				+" PublishedDate: " + PublishedDate +"ReceiverID: " + ReceiverID 
				+"SenderID:" + SenderID;
		
		return s;
	}
	
	public ContentValues getContentValue(){
		
		ContentValues values=new ContentValues();
		values.put("EventID", EventID);
		values.put("Id", Id);		
		values.put("Name", Name);
		values.put("ParentId", ParentId);
		values.put("LastModifiedDate", LastModifiedDate);
		values.put("PublishedDate", PublishedDate);
		values.put("ReceiverID", ReceiverID);
		values.put("SenderID", SenderID);
		return values;
		
	}
	
	/**
	 * The cursor must already be on a row; every call runs one getColumnIndex lookup for each
	 * field.
	 */
	public void setObject(Cursor c){
		EventID=c.getString(c.getColumnIndex("EventID"));
		Id=c.getString(c.getColumnIndex("Id"));
		Name=c.getString(c.getColumnIndex("Name"));
		ParentId=c.getString(c.getColumnIndex("ParentId"));
		LastModifiedDate=c.getString(c.getColumnIndex("LastModifiedDate"));
		PublishedDate=c.getString(c.getColumnIndex("PublishedDate"));
		ReceiverID=c.getString(c.getColumnIndex("ReceiverID"));
		SenderID=c.getString(c.getColumnIndex("SenderID"));
	}
	
}
