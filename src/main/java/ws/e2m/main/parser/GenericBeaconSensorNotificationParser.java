/*
 * Turns one beacon-notification dataset from a JSON response into database changes for an event.
 * It records the dataset's last-modified stamp, deletes the rows named in its Deleted list, then
 * builds BeaconSensorNotification objects from Data and passes them to the database handler in one
 * call. Data may be a JSON array or a single object, and both paths fill the same list. Each
 * record's start and end times are shifted by its UtcOffset minutes into extra UTC date and time
 * fields before storage.
 */
package ws.e2m.main.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BeaconSensorNotification;
import ws.e2m.main.util.UtilClass;

public class GenericBeaconSensorNotificationParser {
	private ArrayList<BeaconSensorNotification> beaconSensorsNotificationlist;
	/**
	 * Holds the Deleted text of the latest call that had one, after removeCommaAtEnd, so it keeps
	 * an earlier value when a later dataset has none.
	 */
	public String deleted;
	String lastModifiedDate;

	public GenericBeaconSensorNotificationParser() {

	}

	public void doParseBeaconSensorsNotification(DataBaseHandler dbHandler,
			JSONObject beaconSensorsNotificationDataset, String eventID) {
		String value = beaconSensorsNotificationDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}
		lastModifiedDate = beaconSensorsNotificationDataset
				.optString("LastModifiedDate");
		// The stamp is stored under the key BeaconNotification only when it is present and differs
		// from UtilClass.BLANK_DATE, compared ignoring case.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BeaconNotification",
					lastModifiedDate, eventID, null);

		}

		// extract deleted record ids
		value = beaconSensorsNotificationDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);

			// The event ID goes inside double quotes with any embedded double quote doubled, and
			// String.valueOf turns a null event ID into the text null.
			String sql = "DELETE FROM Beacon_Sensor_Notification WHERE EventID=\""
					+ String.valueOf(eventID).replace("\"", "\"\"")
					+ "\" AND ID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);

		}

		// Cleared first so that a dataset without Data does not store a list built by an earlier
		// call on this instance again.
		beaconSensorsNotificationlist = null;
		JSONArray listObj = beaconSensorsNotificationDataset.optJSONArray("Data");
		if (listObj != null) {
			final int size = listObj.length();
			beaconSensorsNotificationlist = new ArrayList<BeaconSensorNotification>();

			for (int i = 0; i < size; i++) {
				// optJSONObject returns null for array entries that are not JSON objects, so those
				// entries are skipped.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					BeaconSensorNotification mBeaconSensorNotification = getBeaconNotificationSensor(eachObj);
					beaconSensorsNotificationlist.add(mBeaconSensorNotification);
				}
			}

		} else {

			JSONObject eachObj = beaconSensorsNotificationDataset.optJSONObject("Data");
			if (eachObj != null) {
				beaconSensorsNotificationlist = new ArrayList<BeaconSensorNotification>(1);
				BeaconSensorNotification mBeaconSensorNotification= getBeaconNotificationSensor(eachObj);
				beaconSensorsNotificationlist.add(mBeaconSensorNotification);
			}
		}
		
		if (beaconSensorsNotificationlist != null && !beaconSensorsNotificationlist.isEmpty()) {
			dbHandler.insertOrUpdateBeaconSensorsNotification(beaconSensorsNotificationlist);
		}
	}
	/**
	 * Builds a SQL IN list from comma-separated IDs. Each item is trimmed and loses one pair of
	 * surrounding single quotes, then its inner single quotes are doubled, so "a, 'b',c'd" becomes
	 * 'a','b','c''d'. An empty input still yields one item, ''.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String item = id.trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Copies each non-blank string field onto a new notification, so a blank or absent key leaves
	 * the model's default in place.
	 */
	private BeaconSensorNotification getBeaconNotificationSensor(JSONObject eachObj){
		BeaconSensorNotification mBeaconSensorNotification = new BeaconSensorNotification();
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.ID = value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.Name = value;
		}
		value = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.EventID = value;
		}
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.ParentID = value;
		}
		value = eachObj.optString("Desc");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.Desc = value;
		}
		value = eachObj.optString("DescType");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.DescType = value;
		}
		value = eachObj.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.ImageUrl = value;
		}
		value = eachObj.optString("Messagefrequency");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.Messagefrequency = value;
		}
		value = eachObj.optString("ShowMessageInterval");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.ShowMessageInterval = value;
		}
		value = eachObj.optString("TimeZoneStanderdName");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.TimeZoneStanderdName = value;
		}
		value = eachObj.optString("UtcOffset");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.UtcOffset = value;
		}
		value = eachObj.optString("ViewUserMsgTitle");
		if (!UtilClass.isNullOrBlank(value)) {
			mBeaconSensorNotification.ViewUserMsgTitle = value;
		}
		
		//UTC date time
		String endDateTime = eachObj.optString("EndDateTime");
		String startDateTime = eachObj.optString("StartDateTime");
		// Start and end must both match yyyy-MM-dd HH:mm. One try block covers both, so a
		// ParseException on the start also skips the end and leaves those UTC fields unset.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {

			if(!UtilClass.isNullOrBlank(startDateTime)){

				Date dStart = sdf.parse(startDateTime);
				Calendar calStart = Calendar.getInstance();
				calStart.setTime(dStart);
				// The offset is added as minutes and must parse as an integer whenever a start
				// time is present. For example, a start at 23:00 with UtcOffset 90 becomes 00:30
				// on the next day.
				calStart.add(Calendar.MINUTE, Integer.parseInt(mBeaconSensorNotification.UtcOffset));
				String string_Utcdate = sdf.format(calStart.getTime());
				// The formatted text is split on its single space, so the time field gets only the
				// HH:mm part, such as 00:30, while the date field keeps the full date-and-time
				// string.
				String []timrarrayStart=string_Utcdate.split(" ");
				mBeaconSensorNotification.UTCStartDate = string_Utcdate;
				mBeaconSensorNotification.UTCStartTime = timrarrayStart[1].trim();
			}
			
			if(!UtilClass.isNullOrBlank(endDateTime)){

				Date dEnd = sdf.parse(endDateTime);
				Calendar calEnd = Calendar.getInstance();
				calEnd.setTime(dEnd);
				calEnd.add(Calendar.MINUTE, Integer.parseInt(mBeaconSensorNotification.UtcOffset));
				String string_Utcdate = sdf.format(calEnd.getTime());
				String []timrarrayEnd=string_Utcdate.split(" ");
				mBeaconSensorNotification.UTCEndDate = string_Utcdate;
				mBeaconSensorNotification.UTCEndTime = timrarrayEnd[1].trim();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return mBeaconSensorNotification;
	}
}
