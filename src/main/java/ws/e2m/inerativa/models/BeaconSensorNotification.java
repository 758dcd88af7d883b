/*
 * Carries a beacon sensor notification and moves it between fields and a database row. Its sixteen
 * string fields map one for one onto columns of the same name, including the spelling
 * TimeZoneStanderdName, which must match the table. The UTC start and end dates and times stay
 * separate strings, with no parsing done here.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensorNotification {

	public String ID = "";
	public String EventID = "";
	public String Name = "";
	public String ParentID = "";
	public String Desc = "";
	public String DescType = "";
	public String ImageUrl = "";
	public String Messagefrequency = "";
	public String ShowMessageInterval = "";
	/**
	 * The column key keeps this spelling; renaming the field alone is harmless, but changing the
	 * key in only one of the two methods breaks the round trip.
	 */
	public String TimeZoneStanderdName = "";
	public String UtcOffset = "";
	public String ViewUserMsgTitle = "";
	public String UTCEndTime = "";
	public String UTCStartTime = "";
	public String UTCEndDate = "";
	public String UTCStartDate = "";

	/**
	 * Builds a new set of sixteen column values each call, so later changes to the fields do not
	 * alter a set already returned.
	 */
	public ContentValues getContentValue (){

		ContentValues values = new ContentValues();
		values.put("EventID", EventID);
		values.put("ID", ID);
		values.put("Name", Name);
		values.put("ParentID", ParentID);
		values.put("Desc", Desc);
		values.put("DescType", DescType);
		values.put("ImageUrl", ImageUrl);
		values.put("Messagefrequency", Messagefrequency);
		values.put("ShowMessageInterval", ShowMessageInterval);
		values.put("TimeZoneStanderdName", TimeZoneStanderdName);
		values.put("UtcOffset", UtcOffset);
		values.put("ViewUserMsgTitle", ViewUserMsgTitle);
		values.put("UTCEndTime", UTCEndTime);
		values.put("UTCStartTime", UTCStartTime);
		values.put("UTCEndDate", UTCEndDate);
		values.put("UTCStartDate", UTCStartDate);
		return values;
	}

	/**
	 * Copies the cursor's current row into all sixteen fields; the cursor must sit on a row and
	 * hold each named column.
	 */
	public void setObject(Cursor cursor){
		EventID = cursor.getString(cursor.getColumnIndex("EventID"));
		ID = cursor.getString(cursor.getColumnIndex("ID"));
		Name = cursor.getString(cursor.getColumnIndex("Name"));
		ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
		Desc = cursor.getString(cursor.getColumnIndex("Desc"));
		DescType = cursor.getString(cursor.getColumnIndex("DescType"));
		ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
		Messagefrequency = cursor.getString(cursor.getColumnIndex("Messagefrequency"));
		ShowMessageInterval = cursor.getString(cursor.getColumnIndex("ShowMessageInterval"));
		TimeZoneStanderdName = cursor.getString(cursor.getColumnIndex("TimeZoneStanderdName"));
		UtcOffset = cursor.getString(cursor.getColumnIndex("UtcOffset"));
		ViewUserMsgTitle = cursor.getString(cursor.getColumnIndex("ViewUserMsgTitle"));
		UTCEndTime = cursor.getString(cursor.getColumnIndex("UTCEndTime"));
		UTCStartTime = cursor.getString(cursor.getColumnIndex("UTCStartTime"));
		UTCEndDate = cursor.getString(cursor.getColumnIndex("UTCEndDate"));
		UTCStartDate = cursor.getString(cursor.getColumnIndex("UTCStartDate"));
	}

}
