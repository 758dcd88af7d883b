/*
 * Applies one sync dataset of event media descriptors to the local database. doParseMediaInfo
 * deletes the IDs listed under Deleted. It then builds EventMediaInfo records from Data via
 * getEventMediaInfo, which also derives a folder name from the dimensions, and upserts them in one
 * handler call. Unlike the other parsers here, no event ID is passed in; each record takes EventID
 * from its own JSON object.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMediaInfoParser {

	private ArrayList<EventMediaInfo> mediaInfoList;
	private String deleted;

	public void doParseMediaInfo(DataBaseHandler dbHandler,
			JSONObject mediaInfoDataset) {
		String str = mediaInfoDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		str = mediaInfoDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			// The raw string is used without removeCommaAtEnd; a trailing comma still does no harm
			// because toSqlValueList skips empty items.
			deleted = str;
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// The delete filters on ID alone, so a listed ID is removed regardless of which
				// event the row belongs to.
				String sql = "DELETE FROM MediaInfo WHERE ID IN (" + toSqlValueList(deleted) + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}
		}
		JSONArray listObj = mediaInfoDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			mediaInfoList = new ArrayList<EventMediaInfo>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					// No event ID is stamped here, so the stored event comes only from the EventID
					// field of the JSON object.
					EventMediaInfo mEventMediaInfo = getEventMediaInfo(eachObj);
					mediaInfoList.add(mEventMediaInfo);
				}
			}
		} else {
			JSONObject eachObj = mediaInfoDataset.optJSONObject("Data");
			if (eachObj != null) {
				mediaInfoList = new ArrayList<EventMediaInfo>(1);
				EventMediaInfo mEventMediaInfo = getEventMediaInfo(eachObj);
				mediaInfoList.add(mEventMediaInfo);
			}

		}

		if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
			dbHandler.insertorupdateMediaInfo(mediaInfoList);
		}
	}

	/**
	 * Converts comma-separated IDs to a SQL value list. Items are trimmed and empty ones dropped,
	 * matching outer quotes removed, and digits with an optional sign and fraction appended bare.
	 * Everything else is single-quoted with apostrophes doubled, so a, 'b' gives 'a','b'.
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
	 * Copies Name into URI along with the size, switch, timing, type and event fields; blank
	 * values leave defaults.
	 */
	private EventMediaInfo getEventMediaInfo(JSONObject eachObj) {
		EventMediaInfo mEventMediaInfo = new EventMediaInfo();
		String str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.URI = str;
		}
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.ID = str;
		}
		str = eachObj.optString("LengthX");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.LengthX = str;
		}
		str = eachObj.optString("LengthY");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.LengthY = str;
		}

		str = eachObj.optString("Switch");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.Switch = str;
		}
		str = eachObj.optString("TimeSpan");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.TimeSpan = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.Type = str;
		}
		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) {
			mEventMediaInfo.EventID = str;
		}
		// The folder name joins the dimensions with px removed and whitespace trimmed. For example
		// LengthX "500px" and LengthY " 300px" give 500_300.
		String lengthXnew = mEventMediaInfo.LengthX.replace("px", "");
		String lengthYnew = mEventMediaInfo.LengthY.replace("px", "");
		mEventMediaInfo.folderName = lengthXnew.trim() + "_"
				+ lengthYnew.trim();// folder name such as 500_500
		
		System.out.println("--EventMediaInfo------" + mEventMediaInfo.toString());
		return mEventMediaInfo;
	}

}
