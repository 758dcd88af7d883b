/*
 * Reads meeting-location rows from a "GeniusLocation" response and replaces the stored rows in the
 * database with them. The "GeniusMeetingLocation" value may be an array or a single object. In
 * both cases the handler's table is cleared and then refilled between open and a close that runs
 * even when parsing fails.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MeetingLocationAvailibilty;
import ws.e2m.inerativa.util.UtilClass;

public class ParseLoactionAvailibilty {

	public ArrayList<MeetingLocationAvailibilty> locationAvalibiltyList;
	
	public ParseLoactionAvailibilty() {
	}
	public void doParse(String response,DataBaseHandler dbHandler){
		if(!UtilClass.isNullOrBlank(response)){
			try{
				JSONObject resultSetObj = new JSONObject(response).optJSONObject("GeniusLocation");
				// The connection is opened before the inner try, so the finally below closes it on
				// every later path. That includes a missing "GeniusLocation" object, which raises
				// a null-pointer exception in the inner try.
				dbHandler.open();
				try {
				JSONArray listleadersObj = resultSetObj.optJSONArray("GeniusMeetingLocation");
				if(listleadersObj != null) {
					locationAvalibiltyList = new ArrayList<MeetingLocationAvailibilty>();
					int size = listleadersObj.length();
					for (int i=0; i < size; i++){
						JSONObject eachObj = listleadersObj.optJSONObject(i);
						if(eachObj != null){
							MeetingLocationAvailibilty results = getLocationAvailibilty(eachObj);
							locationAvalibiltyList.add(results);
						}
					}
					// Delete comes before insert so the table ends up holding exactly this
					// response's rows; an empty array clears it and inserts nothing.
					dbHandler.deleteMeetingLocationAvaibility();
					if(locationAvalibiltyList != null && !locationAvalibiltyList.isEmpty())
						dbHandler.insertMeetingLocationAvaibility(locationAvalibiltyList);
				}else {
					JSONObject eachObj = resultSetObj.optJSONObject("GeniusMeetingLocation");
					if(eachObj != null){
						MeetingLocationAvailibilty results = getLocationAvailibilty(eachObj);
						locationAvalibiltyList = new ArrayList<MeetingLocationAvailibilty>(1);
						locationAvalibiltyList.add(results);
					}
					// In the single-object branch the table is cleared even when no object was
					// found.
					dbHandler.deleteMeetingLocationAvaibility();
					if(locationAvalibiltyList != null && !locationAvalibiltyList.isEmpty())
						dbHandler.insertMeetingLocationAvaibility(locationAvalibiltyList);
				}
				} finally {
					dbHandler.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Copies ID, Name and DisplayOrder as plain strings; DisplayOrder is not converted to a
	 * number.
	 */
	private MeetingLocationAvailibilty getLocationAvailibilty(JSONObject eachObj) {
		MeetingLocationAvailibilty meetingLocationAvailibilty = new MeetingLocationAvailibilty();
		String str = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(str))
			meetingLocationAvailibilty.ID=str;
		str = eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(str))
			meetingLocationAvailibilty.Name=str;
		str = eachObj.optString("DisplayOrder");
		if(!UtilClass.isNullOrBlank(str))
			meetingLocationAvailibilty.DisplayOrder=str;
		System.out.println("--meetingLocationAvailibilty ------"+meetingLocationAvailibilty.toString());
		return meetingLocationAvailibilty;
	}
}
