/*
 * Syncs one event's live-video entries into the local database. doParseLiveVideo reads the
 * dataset's last-modified stamp and deletes the listed videos by ID, logging the generated SQL. It
 * then converts each "Data" object, whether in an array or on its own, through getVideoDetails,
 * stamps it with the caller's event ID and passes the list to insertorupdateLiveVideo. For arrays
 * the handler is called once per object rather than once per dataset.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.util.UtilClass;

public class GenericLiveVideoParser {

    private ArrayList<LiveVideo> liveVideoModelList;
    private String lastModifiedDate;
    private String deleted;

    public void doParseLiveVideo(DataBaseHandler dbHandler, JSONObject liveVideoDataset, String eventID) {
        String str = liveVideoDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);

        lastModifiedDate = liveVideoDataset.optString("LastModifiedDate");
        str = liveVideoDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // A second blank check after trimming means no DELETE is issued when nothing is left
            // of the list.
            if (!UtilClass.isNullOrBlank(deleted)) {
                String sql = "DELETE FROM LiveVideo WHERE EventID=\"" + eventID
                        + "\" AND ID IN (" + deleted + ")";
                System.out.println("------DELETED-" + sql);
                dbHandler.ExecuteRequest(sql);
            }
        }

        // Is it an Array response?
        JSONArray listObj = liveVideoDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            liveVideoModelList = new ArrayList<LiveVideo>(size);

            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    LiveVideo liveVideo = getVideoDetails(eachObj);
                    // Set after getVideoDetails runs, so the caller's event ID replaces any
                    // EventID read from the JSON.
                    liveVideo.eventID = eventID;
                    liveVideoModelList.add(liveVideo);
                    // Runs inside the loop with the growing list; for 3 objects the handler
                    // receives lists of 1, 2 and 3 videos, so earlier videos are passed again in
                    // each later call.
                    dbHandler.insertorupdateLiveVideo(liveVideoModelList);
                }
            }
        } else {
            JSONObject eachObj = liveVideoDataset.optJSONObject("Data");
            if (eachObj != null) {
                liveVideoModelList = new ArrayList<LiveVideo>(1);
                LiveVideo liveVideo = getVideoDetails(eachObj);
                liveVideo.eventID = eventID;
                liveVideoModelList.add(liveVideo);
                // The single-object case makes one call with a one-item list.
                dbHandler.insertorupdateLiveVideo(liveVideoModelList);
            }
        }

    }

    /**
     * Copies eleven fields, each only when its JSON value is non-blank; the EventID copied here is
     * overwritten by the caller afterwards.
     */
    private LiveVideo getVideoDetails(JSONObject eachObj) {
        LiveVideo liveVideo = new LiveVideo();
        String str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.id = str;
        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.name = str;
        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.eventID = str;
        str = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.parentID = str;
        str = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.lastModifiedDate = str;
        str = eachObj.optString("Date");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.date = str;
        str = eachObj.optString("EmbadedCode");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.embadedCode = str;
        str = eachObj.optString("Title");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.title = str;
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.type = str;
        str = eachObj.optString("URL");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.url = str;
        str = eachObj.optString("WebLink");
        if (!UtilClass.isNullOrBlank(str))
            liveVideo.webLink = str;
        return liveVideo;
    }

}
