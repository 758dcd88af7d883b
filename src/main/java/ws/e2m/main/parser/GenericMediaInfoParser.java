/*
 * Applies a media-info sync payload: it removes the rows listed in Deleted from the MediaInfo
 * table, then converts each Data entry into an EventMediaInfo via getEventMediaInfo and upserts
 * the batch. Unlike the other dataset parsers here, it records no last-update time and attaches no
 * event ID from the caller. EventID comes only from each JSON entry, and the delete is not limited
 * to one event.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.util.UtilClass;

public class GenericMediaInfoParser {

	private String deleted;
	private ArrayList<EventMediaInfo> mediaInfoList;

	public void doParseMediaInfo(DataBaseHandler dbHandler, JSONObject mediaInfoDataset) {
		String str;
		str = mediaInfoDataset.optString("DataType");
		if (UtilClass.isNullOrBlank(str) == false)
			System.out.println(str);

		str = mediaInfoDataset.optString("Deleted");
		if (UtilClass.isNullOrBlank(str) == false) {
			deleted = str;
			// The trailing comma is trimmed inline, so "3,8," becomes "3,8" and yields DELETE FROM
			// MediaInfo WHERE ID IN (3,8). Only one trailing comma is removed.
			if (deleted.endsWith(","))
				deleted = deleted.substring(0, deleted.length() - 1);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				/*
				 * DELETE FROM MediaInfo WHERE ID IN (1,2,3)
				 */
				String sql = "DELETE FROM MediaInfo WHERE ID" + " IN (" + deleted + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}

		}
		// Data is accepted either as an array, whose non-object entries are skipped, or as a
		// single object that yields a one-element list.
		JSONArray listObj = mediaInfoDataset.optJSONArray("Data");
		JSONObject eachObj;
		if (listObj != null) {
			int size = listObj.length();
			mediaInfoList = new ArrayList<EventMediaInfo>(size);
			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					EventMediaInfo mEventMediaInfo = getEventMediaInfo(eachObj);
					mediaInfoList.add(mEventMediaInfo);
				}
			}
		} else {
			eachObj = mediaInfoDataset.optJSONObject("Data");
			if (eachObj != null) {
				mediaInfoList = new ArrayList<EventMediaInfo>(1);
				EventMediaInfo mEventMediaInfo = getEventMediaInfo(eachObj);
				mediaInfoList.add(mEventMediaInfo);
			}
		}

		// insert
		if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
			dbHandler.insertorupdateMediaInfo(mediaInfoList);
		}

	}

	private EventMediaInfo getEventMediaInfo(JSONObject eachObj) {
		EventMediaInfo mEventMediaInfo = new EventMediaInfo();
		// The JSON Name field is stored as the media URI. Each field is copied only when
		// non-blank, so missing keys keep the model's defaults.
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
		// Folder name: <LengthX>_<LengthY> without "px"
		String lengthXnew = mEventMediaInfo.LengthX.replace("px", "");
		String lengthYnew = mEventMediaInfo.LengthY.replace("px", "");
		mEventMediaInfo.folderName = lengthXnew.trim() + "_" + lengthYnew.trim();
		System.out.println("--EventMediaInfo------" + mEventMediaInfo.toString());
		return mEventMediaInfo;
	}
}
