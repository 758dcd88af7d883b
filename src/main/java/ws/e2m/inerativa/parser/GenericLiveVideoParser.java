/*
 * Stores an event's live video dataset. It deletes videos whose IDs appear in Deleted, then maps
 * each Data entry, from an array or a single object, to a LiveVideo and calls the handler's
 * insertorupdateLiveVideo as each item is added. After parsing, each model's event ID is
 * overwritten with the caller's value.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.LiveVideo;
import ws.e2m.inerativa.util.UtilClass;

public class GenericLiveVideoParser {

    private ArrayList<LiveVideo> liveVideoModelList;
    private String lastModifiedDate, deleted;

    public void doParseLiveVideo(DataBaseHandler dbHandler, JSONObject liveVideoDataset,
            String eventID) {
        String str = liveVideoDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str)) {
            System.out.println(str);
        }

        lastModifiedDate = liveVideoDataset.optString("LastModifiedDate");

        str = liveVideoDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // The delete runs only when the list is still non-blank after removeCommaAtEnd.
            if (!UtilClass.isNullOrBlank(deleted)) {
				String sql = "DELETE FROM LiveVideo WHERE EventID=\""
						+ eventID + "\" AND ID IN ("
						+ toSqlInList(deleted) + ")";
                System.out.println("------DELETED-" + sql);
                dbHandler.ExecuteRequest(sql);
            }

        }
        JSONArray listObj = liveVideoDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            // Capacity matches the array length; entries that are not objects are skipped.
            liveVideoModelList = new ArrayList<LiveVideo>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    LiveVideo liveVideo = getVideoDetails(eachObj);
                    // Overrides any EventID read in getVideoDetails, so the caller's event always
                    // wins.
                    liveVideo.eventID = eventID;
                    liveVideoModelList.add(liveVideo);
                    // The handler gets the list built so far, so on the k-th added item it
                    // receives k models, earlier ones included.
                    dbHandler.insertorupdateLiveVideo(liveVideoModelList);
                }
            }
        } else {
            // A single-object Data is treated as a one-item list and written in one call.
            JSONObject eachObj = liveVideoDataset.optJSONObject("Data");
            if (eachObj != null) {
                liveVideoModelList = new ArrayList<LiveVideo>(1);
                LiveVideo liveVideo = getVideoDetails(eachObj);
                liveVideo.eventID = eventID;
                liveVideoModelList.add(liveVideo);
                dbHandler.insertorupdateLiveVideo(liveVideoModelList);
            }
        }

    }

    /**
     * Quotes each comma-separated ID for the IN clause and doubles inner single quotes, so "5,6"
     * gives '5','6'.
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

    /**
     * Copies eleven keys into the model, each only when non-blank; the key must match
     * "EmbadedCode" exactly as written to fill embadedCode.
     */
    private LiveVideo getVideoDetails(JSONObject eachObj) {

        LiveVideo liveVideo = new LiveVideo();
        String str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.id = str;
        }
        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.name = str;
        }
        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.eventID = str;
        }
        str = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.parentID = str;
        }
        str = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.lastModifiedDate = str;
        }
        str = eachObj.optString("Date");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.date = str;
        }
        str = eachObj.optString("EmbadedCode");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.embadedCode = str;
        }
        str = eachObj.optString("Title");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.title = str;
        }
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.type = str;
        }
        str = eachObj.optString("URL");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.url = str;
        }
        str = eachObj.optString("WebLink");
        if (!UtilClass.isNullOrBlank(str)) {
            liveVideo.webLink = str;
        }

        return liveVideo;
    }

}
