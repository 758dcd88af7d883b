/*
 * Applies one sync dataset of match keywords for an event to the local database.
 * doParseMatchKeyword removes the IDs listed under Deleted for that event. It then maps each Data
 * object to a MatchCategoryCollection through getMatchKeyword, tags it with the event ID and
 * upserts the whole batch in one handler call. Data may arrive either as an array or as a single
 * object, and both shapes end up in the same list.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMatchKeywordsParser {

	private ArrayList<MatchCategoryCollection> matchkeywordList;
	private String deleted;

	public void doParseMatchKeyword(DataBaseHandler dbHandler,
			JSONObject matchkeywordDataset, String eventID) {
		String str = matchkeywordDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		str = matchkeywordDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// Rows are matched on both EventID and ID, so the same keyword ID under another
				// event is kept. Deletion precedes the upsert, so an ID listed in both places
				// survives.
				String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\""
						+ String.valueOf(eventID).replace("\"", "\"\"") + "\" AND ID IN ("
						+ toSqlValueList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}
		// A non-array Data yields null here and is retried as a single object below; non-object
		// array entries are ignored rather than failing the batch.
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

		if (matchkeywordList != null && !matchkeywordList.isEmpty()) {
			dbHandler.insertorupdateMatchCategoryCollection(matchkeywordList);
		}
	}

	/**
	 * Builds the IN list from the comma-separated IDs: blank pieces vanish, matching outer quotes
	 * are stripped, numbers pass bare and other text is single-quoted with apostrophes doubled.
	 * For example 7, -3.5, "x y", 1e5 becomes 7,-3.5,'x y','1e5', since 1e5 fails the decimal
	 * pattern.
	 */
	private static String toSqlValueList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String item = value.trim();
			if (item.length() == 0) {
				continue;
			}
			if (item.length() >= 2
					&& ((item.startsWith("'") && item.endsWith("'")) || (item.startsWith("\"") && item.endsWith("\"")))) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			if (item.matches("-?\\d+(\\.\\d+)?")) {
				sb.append(item);
			} else {
				sb.append('\'').append(item.replace("'", "''")).append('\'');
			}
		}
		return sb.toString();
	}

	/**
	 * Maps Name to Keyword, Description to KeywordDescription, LastModifiedDate to PublishedDate
	 * and ParentID to CategoryID; blank values leave the model defaults.
	 */
	private MatchCategoryCollection getMatchKeyword(JSONObject eachObj) {
		MatchCategoryCollection objmatchcat = new MatchCategoryCollection();
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			objmatchcat.ID = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			objmatchcat.Keyword = str;
		}
		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			objmatchcat.KeywordDescription = str;
		}
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			objmatchcat.PublishedDate = str;
		}
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			objmatchcat.CategoryID = str;
		}
		return objmatchcat;
	}
}
