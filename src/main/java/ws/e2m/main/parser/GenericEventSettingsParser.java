/*
 * Syncs one event's settings dataset into the EventSettings table. doParseEventSettings first
 * deletes the settings listed in Deleted for the given event. It then parses Data, which may be an
 * array or a single object, into EventSetting objects with getEventSettings and hands the whole
 * list to insertorupdateEventSettings in one call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventSetting;
import ws.e2m.main.util.UtilClass;

public class GenericEventSettingsParser {
	/*
	 * this class parse generic event setting section data
	 */
	public ArrayList<EventSetting> eventSettingsList;
	private String deleted;

	public GenericEventSettingsParser() {
		super();
	}

	/**
	 * Quotes and joins the comma-separated IDs in the same way as the other parsers, so " 'x',y"
	 * becomes 'x','y'.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			id = id.trim();
			if (id.length() > 1 && (id.charAt(0) == '\'' || id.charAt(0) == '"') && id.charAt(id.length() - 1) == id.charAt(0)) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0) {
				continue;
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	public void doParseEventSettings(DataBaseHandler dbHandler, JSONObject settingsDataset, String eventID) {
		String str = "", sql = "";
		str = settingsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		str = settingsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			// A trailing comma is removed before the IDs are quoted.
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// The delete is limited to the given eventID and matches the ID column against the
			// quoted list.
			sql = "DELETE FROM EventSettings WHERE EventID=\"" + eventID + "\" AND ID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		EventSetting mEventSetting;
		JSONObject eachObj;
		JSONArray listObj = settingsDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			eventSettingsList = new ArrayList<EventSetting>(size);
			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				// Entries that are not JSON objects are skipped.
				if (eachObj != null) {
					mEventSetting = getEventSettings(eachObj);
					eventSettingsList.add(mEventSetting);
				}
			}
		} else {
			eachObj = settingsDataset.optJSONObject("Data");
			if (eachObj != null) {
				eventSettingsList = new ArrayList<EventSetting>(1);
				mEventSetting = getEventSettings(eachObj);
				eventSettingsList.add(mEventSetting);
			}
		}
		if (eventSettingsList != null && !eventSettingsList.isEmpty()) {
			// All settings go to the database in one batch call, and only when at least one was
			// parsed.
			dbHandler.insertorupdateEventSettings(eventSettingsList);
		}
	}

	/**
	 * This Method is Used to create EventSetting Objects with Values parsed from
	 * event settings data set
	 */
	private EventSetting getEventSettings(JSONObject eachObj) {
		EventSetting mEventSetting = new EventSetting();
		String str;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventSetting.instanceId = str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventSetting.eventID = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventSetting.name = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventSetting.name = str;
		}
		str = eachObj.optString("Value");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventSetting.value = str;
		}
		return mEventSetting;
	}
}
