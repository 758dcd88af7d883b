/*
 * Applies one sync dataset of match-category taxonomy entries for an event to the local database.
 * doParseMatchCategories first deletes the keys listed under Deleted for that event. It then
 * builds MatchCategoryCollectiontaxnomy records from Data through getMatchCatTxny, stamps each
 * with the event ID and sends them to the handler in a single insert-or-update call.
 * toSqlValueList supplies the IN list for the delete.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMatchCategoriesParser {

	private ArrayList<MatchCategoryCollectiontaxnomy> matchcatTxnmyList;
	private String deleted;

	public void doParseMatchCategories(DataBaseHandler dbHandler,
			JSONObject matchcatDataset, String eventID) {
		// optString returns an empty string for a missing key, so an absent DataType or Deleted
		// falls through the blank checks; DataType is only logged.
		String str = matchcatDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		str = matchcatDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// The event ID sits inside double quotes with any inner double quote doubled, and
				// String.valueOf writes a null ID as the text null. The delete runs before the
				// upsert below, so a key that is both deleted and present in Data is stored again.
				String sql = "DELETE FROM MatchCategoryCollectionTxnmy WHERE EventID=\""
						+ String.valueOf(eventID).replace("\"", "\"\"") + "\" AND Key IN ("
						+ toSqlValueList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}
		}
		// optJSONArray gives null when Data is a single object rather than an array, which routes
		// control to the else branch; array entries that are not objects are skipped.
		JSONArray listObjTXnmy = matchcatDataset.optJSONArray("Data");
		if (listObjTXnmy != null) {
			int size = listObjTXnmy.length();
			matchcatTxnmyList = new ArrayList<MatchCategoryCollectiontaxnomy>(
					size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObjTXnmy.optJSONObject(i);
				if (eachObj != null) {
					MatchCategoryCollectiontaxnomy matchcattxm = getMatchCatTxny(eachObj);
					matchcattxm.eventID = eventID;
					matchcatTxnmyList.add(matchcattxm);
				}
			}
		} else {
			JSONObject eachObj = matchcatDataset.optJSONObject("Data");
			if (eachObj != null) {
				matchcatTxnmyList = new ArrayList<MatchCategoryCollectiontaxnomy>(
						1);
				MatchCategoryCollectiontaxnomy matchcattxm = getMatchCatTxny(eachObj);
				matchcattxm.eventID = eventID;
				matchcatTxnmyList.add(matchcattxm);
			}

		}

		if (matchcatTxnmyList != null && !matchcatTxnmyList.isEmpty()) {
			dbHandler.insertorupdateMatchCategoryCollectionTxnmy(matchcatTxnmyList);
		}
	}

	/**
	 * Turns a comma-separated ID string into a SQL value list. Blank items are dropped and one
	 * pair of matching outer quotes is removed. Plain integers or decimals stay bare, and anything
	 * else is single-quoted with inner apostrophes doubled. For example " 12, 'ab', o'k ," yields
	 * 12,'ab','o''k'.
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
	 * Renames server fields into the model (ID to Key, Name to Value); a blank or missing field
	 * leaves the model's default in place.
	 */
	private MatchCategoryCollectiontaxnomy getMatchCatTxny(JSONObject eachObj) {
		MatchCategoryCollectiontaxnomy attende = new MatchCategoryCollectiontaxnomy();
		String str = eachObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(str)) {
			attende.IsPrivate = str;
		}
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			attende.Key = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			attende.Value = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			attende.Type = str;
		}
		return attende;
	}

}
