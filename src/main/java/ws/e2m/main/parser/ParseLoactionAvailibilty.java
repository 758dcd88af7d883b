/*
 * Parses the GeniusMeetingLocation entries of a GeniusLocation response and replaces the stored
 * meeting location availability rows with them. The database handler is opened before parsing and
 * closed in a finally block, and the old rows are deleted only after the new list is built.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.util.UtilClass;

public class ParseLoactionAvailibilty {

	private static final String JSON_TAG_ID = "ID";
	private static final String JSON_TAG_Name = "Name";
	private static final String JSON_TAG_Order = "DisplayOrder";
	
	
	
	public ArrayList<MeetingLocationAvailibilty> locationAvalibiltyList;

	public void doParse(String response, DataBaseHandler databaseHandler) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject resultSetObj  = (new JSONObject(response))
						.optJSONObject("GeniusLocation");
				// If GeniusLocation is absent, resultSetObj is null and the next read throws; the
				// finally still closes the handler, the outer catch swallows the error, and the
				// stored rows stay as they were.
				databaseHandler.open();
				try {
				
				JSONArray listleadersObj = resultSetObj.optJSONArray("GeniusMeetingLocation");

				if (listleadersObj != null) {
					locationAvalibiltyList = new ArrayList<MeetingLocationAvailibilty>();
					int size = listleadersObj.length();
				
					for (int i = 0; i < size; i++) {
						JSONObject eachObj = listleadersObj.optJSONObject(i);
						if (eachObj != null) {
							MeetingLocationAvailibilty results = getLocationAvailibilty(eachObj);
							locationAvalibiltyList.add(results);
						}
					}
					// The delete runs even when the list is empty, so an empty array clears the
					// table without inserting anything.
					databaseHandler.deleteMeetingLocationAvaibility();
					if(locationAvalibiltyList != null && !locationAvalibiltyList.isEmpty()){
						databaseHandler.insertMeetingLocationAvaibility(locationAvalibiltyList);
					}
					
				}else {
					// The single-object shape goes through the same replace; a missing or
					// non-object tag gives an empty list, which only clears the table.
					locationAvalibiltyList = new ArrayList<MeetingLocationAvailibilty>();
					JSONObject eachObj = resultSetObj.optJSONObject("GeniusMeetingLocation");
					if (eachObj != null) {
						MeetingLocationAvailibilty results = getLocationAvailibilty(eachObj);
						locationAvalibiltyList.add(results);
					}
					databaseHandler.deleteMeetingLocationAvaibility();
					if(locationAvalibiltyList != null && !locationAvalibiltyList.isEmpty()){
						databaseHandler.insertMeetingLocationAvaibility(locationAvalibiltyList);
					}
				}
				} finally {
					databaseHandler.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies ID, Name and DisplayOrder as strings; DisplayOrder is not converted to a number here.
	 */
	private MeetingLocationAvailibilty getLocationAvailibilty(JSONObject eachObj) {

		MeetingLocationAvailibilty meetingLocationAvailibilty = new MeetingLocationAvailibilty();
		String str = eachObj.optString(JSON_TAG_ID);
		if (!UtilClass.isNullOrBlank(str)) {
			meetingLocationAvailibilty.ID = str;
		}
		str = eachObj.optString(JSON_TAG_Name);
		if (!UtilClass.isNullOrBlank(str)) {
			meetingLocationAvailibilty.Name = str;
		}
		str = eachObj.optString(JSON_TAG_Order);
		if (!UtilClass.isNullOrBlank(str)) {
			meetingLocationAvailibilty.DisplayOrder = str;
		}
		System.out.println("--meetingLocationAvailibilty ------" + meetingLocationAvailibilty.toString());
		return meetingLocationAvailibilty;
	
	}

}
