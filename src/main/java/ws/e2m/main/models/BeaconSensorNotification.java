/*
 * Holds one beacon notification record and round-trips its sixteen string fields through a
 * database row. getContentValue builds the insert or update values, and setObject restores them
 * from the cursor's current row. Time values are held as separate strings: start and end date,
 * start and end time, a time zone name and an offset. Nothing here combines or converts them.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BeaconSensorNotification {

	/**
	 * Column keys reuse these field names exactly, including their spelling and the lower-case f
	 * in Messagefrequency, so table columns must be spelled the same way.
	 */
	public String ID = "", EventID = "", Name = "", ParentID = "", Desc = "", DescType = "", ImageUrl = "",
			Messagefrequency = "", ShowMessageInterval = "", TimeZoneStanderdName = "", UtcOffset = "",
			ViewUserMsgTitle = "", UTCEndTime = "", UTCStartTime = "", UTCEndDate = "", UTCStartDate = "";

	public ContentValues getContentValue() {
		ContentValues cv = new ContentValues();

		cv.put("EventID", EventID);
		cv.put("ID", ID);
		cv.put("Name", Name);
		cv.put("ParentID", ParentID);
		cv.put("Desc", Desc);
		cv.put("DescType", DescType);
		cv.put("ImageUrl", ImageUrl);
		cv.put("Messagefrequency", Messagefrequency);
		cv.put("ShowMessageInterval", ShowMessageInterval);
		cv.put("TimeZoneStanderdName", TimeZoneStanderdName);
		cv.put("UtcOffset", UtcOffset);
		cv.put("ViewUserMsgTitle", ViewUserMsgTitle);
		cv.put("UTCEndTime", UTCEndTime);
		cv.put("UTCStartTime", UTCStartTime);
		cv.put("UTCEndDate", UTCEndDate);
		cv.put("UTCStartDate", UTCStartDate);

		return cv;

	}

	/**
	 * Each column is looked up by name on every read, so the method does not depend on column
	 * order in the query; the cursor must already be on a row.
	 */
	public void setObject(Cursor cursor) {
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
