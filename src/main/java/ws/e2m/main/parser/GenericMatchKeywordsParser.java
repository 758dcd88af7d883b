/*
 * Syncs one event's match keywords into the local database. doParseMatchKeyword deletes the listed
 * keywords by ID and converts "Data", whether an array or a single object, through
 * getMatchKeyword. Each keyword is stamped with the caller's event ID and the list is written in
 * one batch call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.util.UtilClass;

public class GenericMatchKeywordsParser {
	private ArrayList<MatchCategoryCollection> matchkeywordList;
	private String deleted;

	public void doParseMatchKeyword(DataBaseHandler dbHandler, JSONObject matchkeywordDataset, String eventID) {
		String str = matchkeywordDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str))
			System.out.println(str);

		str = matchkeywordDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// If trimming leaves an empty list, no DELETE is issued.
			if (!UtilClass.isNullOrBlank(deleted)) {
				String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\"" + eventID + "\" AND ID IN (" + deleted + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}
		// Is it an Array response?
		JSONArray listObj = matchkeywordDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			matchkeywordList = new ArrayList<MatchCategoryCollection>(size);

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MatchCategoryCollection matchcat = getMatchKeyword(eachObj);
					matchcat.eventID = eventID;
					matchkeywordList.add(matchcat);
				}
			}
		} else {
			JSONObject eachObj = matchkeywordDataset.optJSONObject("Data");
			if (eachObj != null) {
				matchkeywordList = new ArrayList<MatchCategoryCollection>(1);
				MatchCategoryCollection matchcat = getMatchKeyword(eachObj);
				matchcat.eventID = eventID;
				matchkeywordList.add(matchcat);
			}
		}

		// Nothing is written when "Data" is absent or holds no objects.
		if (matchkeywordList != null && !matchkeywordList.isEmpty()) {
			dbHandler.insertorupdateMatchCategoryCollection(matchkeywordList);
		}

	}

	/**
	 * Renames fields on the way in: Name becomes Keyword, Description becomes KeywordDescription,
	 * LastModifiedDate becomes PublishedDate and ParentID becomes CategoryID. Each is set only
	 * when its value is non-blank.
	 */
	private MatchCategoryCollection getMatchKeyword(JSONObject eachObj) {
		MatchCategoryCollection objmatchcat = new MatchCategoryCollection();
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str))
			objmatchcat.ID = str;
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str))
			objmatchcat.Keyword = str;
		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str))
			objmatchcat.KeywordDescription = str;
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str))
			objmatchcat.PublishedDate = str;
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str))
			objmatchcat.CategoryID = str;
		return objmatchcat;
	}

}
