/*
 * Applies a badge dataset for an event to the local database: it records the last-modified time
 * under "BADGES", deletes badges whose instance IDs are listed in Deleted, then maps each object
 * in the Data array to a Badge and upserts it through the handler. getBadge copies each non-blank
 * field and makes relative icon paths absolute.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Badge;
import ws.e2m.inerativa.util.UtilClass;

public class GenericGameBadgesParser {
	String lastModifiedDate;
	public String deleted;
	/**
	 * Null until a call sees a Data array; when Data is absent, the list from an earlier call on
	 * this instance, if any, is upserted again.
	 */
	private ArrayList<Badge> badgeList;

	public void doParseBadges(DataBaseHandler dbHandler, JSONObject badgeDataset, String eventID) {
		String str = badgeDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		lastModifiedDate = badgeDataset.optString("LastModifiedDate");
		// Recorded only for a non-blank value that is not UtilClass.BLANK_DATE, compared without
		// case.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BADGES", lastModifiedDate, eventID, null);
		}
		str = badgeDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			String sql = "DELETE FROM Badge WHERE EventID=\"" + eventID + "\" AND InstanceID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}
		JSONArray listObj = badgeDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			badgeList = new ArrayList<Badge>();
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Badge mBadge = getBadge(eachObj,eventID);
					badgeList.add(mBadge);
				}
			}
		}
		if (badgeList != null && !badgeList.isEmpty()) {
			for (Badge badge : badgeList) {
				dbHandler.insertorupdateBadge(badge);
			}
		}
	}
	/**
	 * Builds the quoted IN list for the delete, so " 3,4 " gives '3','4', with any single quote
	 * inside an ID doubled.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(id.trim().replace("'", "''")).append('\'');
		}
		return sb.toString();
	}
	private Badge getBadge(JSONObject eachObj, String eventId) {
		Badge badge = new Badge();
		String str = eachObj.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeActivatedon = str;
		}
		str = eachObj.optString("Score");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeScore = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeType = str;
		}
		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeDescription = str;
		}
		
		// The event ID comes from the caller, not from the JSON object.
		badge.eventID = eventId;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.instanceId = str;
		}
		str = eachObj.optString("IconURI");
		if (!UtilClass.isNullOrBlank(str)) {
			// Relative icon paths are resolved against the CMS host
			if(str.startsWith("http://") || str.startsWith("https://")){
				badge.badgeIconUrl = str;
			} else {
				badge.badgeIconUrl = "https://content.example/"+str;
			}
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeTitle = str;
		}
		return badge;
	}
}
