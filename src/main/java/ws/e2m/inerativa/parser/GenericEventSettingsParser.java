/*
 * Applies one event-settings dataset to the database for a given event. It deletes that event's
 * EventSettings rows whose ID is in the Deleted list, then turns Data into EventSetting objects
 * and passes them to the DataBaseHandler as a single list. The delete is limited to the eventID
 * argument, while each parsed setting takes its EventID from its own JSON entry.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EventSetting;
import ws.e2m.inerativa.util.UtilClass;

public class GenericEventSettingsParser {

	/**
	 * Public so callers can read the settings parsed by the last call; it is only reassigned when
	 * Data is present.
	 */
	public ArrayList<EventSetting> eventSettingsList;
	private String deleted;

	public void doParseEventSettings(final DataBaseHandler dbHandler, final JSONObject settingsDataset, final String eventID) {
		String str = settingsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		str = settingsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			// Whatever removeCommaAtEnd leaves, toSqlInList drops empty items, so "3,7," still
			// becomes '3','7'.
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);

			final String inList = toSqlInList(deleted);
			if (!UtilClass.isNullOrBlank(inList)) {
				// Filtering on the eventID argument limits the delete to this event, so a setting
				// with the same ID under another event is kept.
				final String sql = "DELETE FROM EventSettings WHERE EventID=\"" + eventID + "\" AND ID IN (" + inList + ")";
				dbHandler.ExecuteRequest(sql);
			}

		}

		// from JSON
		JSONArray listObj = settingsDataset.optJSONArray("Data");

		if (listObj != null) { // array
			final int size = listObj.length();
			eventSettingsList = new ArrayList<EventSetting>(size);
			for (int i = 0; i < size; i++) {
				final JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					final EventSetting mEventSetting = getEventSettings(eachObj);
					eventSettingsList.add(mEventSetting);
				}
			}
		}
		else { // object
			final JSONObject eachObj = settingsDataset.optJSONObject("Data");
			if (eachObj != null) {
				eventSettingsList = new ArrayList<EventSetting>(1);
				final EventSetting mEventSetting = getEventSettings(eachObj);
				eventSettingsList.add(mEventSetting);
			}
		}

		// Insert to DB
		if (eventSettingsList != null && !eventSettingsList.isEmpty()) {
			// All parsed settings go to the database in one call rather than one insert per row.
			dbHandler.insertorupdateEventSettings(eventSettingsList);
		}

	}

	private static String toSqlInList(final String values) {
		final StringBuilder list = new StringBuilder();
		for (String value : values.split(",")) {
			value = value.trim();
			if (value.length() > 1 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
				continue;
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	/**
	 * Copies ID into instanceId and copies EventID, Name and Value, skipping blank values so those
	 * fields keep the EventSetting defaults.
	 */
	private EventSetting getEventSettings(final JSONObject eventSettingObj) {
		{
			final EventSetting mEventSetting = new EventSetting();

			String str = eventSettingObj.optString("ID");
			if (!UtilClass.isNullOrBlank(str)) {
				mEventSetting.instanceId = str;
			}

			str = eventSettingObj.optString("EventID");
			if (!UtilClass.isNullOrBlank(str)) {
				mEventSetting.eventID = str;
			}

			str = eventSettingObj.optString("Name");
			if (!UtilClass.isNullOrBlank(str)) {
				mEventSetting.name = str;
			}

			str = eventSettingObj.optString("Name");
			if (!UtilClass.isNullOrBlank(str)) {
				mEventSetting.name = str;
			}
			str = eventSettingObj.optString("Value");
			if (!UtilClass.isNullOrBlank(str)) {
				mEventSetting.value = str;
			}
			return mEventSetting;
		}
	}
}
