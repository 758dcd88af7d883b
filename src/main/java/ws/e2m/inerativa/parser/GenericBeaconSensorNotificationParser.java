/*
 * Turns one beacon-notification dataset from a sync payload into database changes for one event.
 * doParseBeaconSensorsNotification first saves the dataset's last-modified stamp, then deletes the
 * listed IDs, then maps each object under "Data" through getBeaconNotificationSensor and passes
 * the batch to insertOrUpdateBeaconSensorsNotification in one call. toIdListLiteral builds the
 * quoted ID list for the delete. getBeaconNotificationSensor also shifts each item's start and end
 * times by its minute offset.
 */
package ws.e2m.inerativa.parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BeaconSensorNotification;
import ws.e2m.inerativa.util.UtilClass;

public class GenericBeaconSensorNotificationParser {

	private ArrayList<BeaconSensorNotification> beaconSensorsNotificationlist;
	public String deleted;
	String lastModifiedDate;

	/**
	 * Deletes run before inserts, so an ID listed in both Deleted and Data is removed and then
	 * handed to the insert-or-update call.
	 */
	public void doParseBeaconSensorsNotification(DataBaseHandler dbHandler,
			JSONObject beaconSensorsNotificationDataset, String eventID) {

		String value = beaconSensorsNotificationDataset
				.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}

		// optString gives "" for a missing key, so the stamp is stored under "BeaconNotification"
		// only when present and not equal to UtilClass.BLANK_DATE.
		lastModifiedDate = beaconSensorsNotificationDataset
				.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate
						.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BeaconNotification",
					lastModifiedDate, eventID, null);
		}

		value = beaconSensorsNotificationDataset
				.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			// The EventID condition limits the delete to this event, so rows with the same ID
			// under other events stay.
			String sql = "DELETE FROM Beacon_Sensor_Notification WHERE EventID=\""
					+ eventID + "\" AND ID IN (" + toIdListLiteral(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// "Data" may be an array of objects or a single object; a single object gives a list of
		// one.
		JSONArray listObj = beaconSensorsNotificationDataset
				.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();

			beaconSensorsNotificationlist = new ArrayList<BeaconSensorNotification>();

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					BeaconSensorNotification mBeaconSensorNotification = getBeaconNotificationSensor(eachObj);
					beaconSensorsNotificationlist.add(mBeaconSensorNotification);
				}
			}

		} else {
			JSONObject eachObj = beaconSensorsNotificationDataset
					.optJSONObject("Data");
			if (eachObj != null) {
				beaconSensorsNotificationlist = new ArrayList<BeaconSensorNotification>(
						1);
				BeaconSensorNotification mBeaconSensorNotification = getBeaconNotificationSensor(eachObj);
				beaconSensorsNotificationlist.add(mBeaconSensorNotification);
			}
		}

		if (beaconSensorsNotificationlist != null
				&& !beaconSensorsNotificationlist.isEmpty()) {
			dbHandler
					.insertOrUpdateBeaconSensorsNotification(beaconSensorsNotificationlist);
		}

	}

	/**
	 * Splits on commas, trims, strips one matching pair of single or double quotes, skips empty
	 * pieces, doubles inner single quotes and wraps each piece in single quotes; e.g. 12,
	 * "34",,x'y becomes '12','34','x''y'. If every piece is empty the result is an empty string.
	 */
	private static String toIdListLiteral(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			if (v.length() >= 2
					&& ((v.startsWith("'") && v.endsWith("'")) || (v
							.startsWith("\"") && v.endsWith("\"")))) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * Copies each non-blank value onto a new model; missing or blank keys leave the model's
	 * defaults.
	 */
	private BeaconSensorNotification getBeaconNotificationSensor(
			JSONObject eachObj) {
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
		
		// Each conversion below runs only when its own value is present.
		String endDateTime=eachObj.optString("EndDateTime");
		String startDateTime=eachObj.optString("StartDateTime");
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Shift start and end by the UTC offset given in minutes
			if(!UtilClass.isNullOrBlank(startDateTime)) {
			Date dStart=sdf.parse(startDateTime);
			
			Calendar calStart=Calendar.getInstance();
			calStart.setTime(dStart);
			// If UtcOffset was never set, Integer.parseInt receives null and throws
			// NumberFormatException, leaving the remaining UTC fields unset.
			calStart.add(Calendar.MINUTE,
					Integer.parseInt(mBeaconSensorNotification
					.UtcOffset));
			
			// E.g. 10:30 with UtcOffset -90 formats as 09:00, and the date part rolls back a day
			// when the shift crosses midnight; the part after the space becomes the time field.
			String utcDate=sdf.format(calStart.getTime());
			String[] timeParts=utcDate.split(" ");
			mBeaconSensorNotification.UTCStartDate=utcDate;
			mBeaconSensorNotification.UTCStartTime=timeParts[1].trim();
			}
			if(!UtilClass.isNullOrBlank(endDateTime)) {
			Date dEnd=sdf.parse(endDateTime);
			Calendar calEnd=Calendar.getInstance();
			calEnd.setTime(dEnd);
			calEnd.add(Calendar.MINUTE,
					Integer.parseInt(mBeaconSensorNotification
					.UtcOffset));
			String utcDate=sdf.format(calEnd.getTime());
			String[] timeParts=utcDate.split(" ");
			mBeaconSensorNotification.UTCEndDate=utcDate;
			mBeaconSensorNotification.UTCEndTime=timeParts[1].trim();
			}
		} catch (ParseException e) {
			// Failures are only printed. Start and end share one try block, so a bad start value
			// also skips the end conversion. The model is still returned.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
			
		return mBeaconSensorNotification;
	}

}
