/*
 * Maps an in-app notification to a database row. The event column is spelled EventId and the
 * screen column ScreenID, and both methods use these same spellings.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Notification {

	/**
	 * isRead is kept as the stored text, not as a boolean.
	 */
	public String	eventId="",
			title="",screenId="",
			isRead="",dateTime="",
			userId="",Id="";
	@Override
	public String toString() {
		return "eventId: " + eventId +" screenId "+screenId+"isRead:" +isRead+
				"dateTime:" +dateTime+ "userId:" +userId+ "Id:" +Id
				;
	}
	
	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		values.put("EventId", eventId);
		values.put("ScreenID", screenId);
		values.put("IsRead", isRead);
		values.put("DateTime", dateTime);
		values.put("UserID", userId);
		values.put("Title", title);
		values.put("Id", Id);		
		
		return values;
	}
	
	/**
	 * Column lookups must use the exact spellings written by getContentValue, or getColumnIndex
	 * returns -1 and getString throws.
	 */
	public void setObject(Cursor c) {
		eventId=c.getString(c.getColumnIndex("EventId"));
		screenId=c.getString(c.getColumnIndex("ScreenID"));
		isRead=c.getString(c.getColumnIndex("IsRead"));
		dateTime=c.getString(c.getColumnIndex("DateTime"));
		userId=c.getString(c.getColumnIndex("UserID"));
		title=c.getString(c.getColumnIndex("Title"));
		Id=c.getString(c.getColumnIndex("Id"));
	}
}
