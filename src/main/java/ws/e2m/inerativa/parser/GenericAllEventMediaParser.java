/*
 * Turns the MediaFiles section of an all-events response into EventMediaInfo rows.
 * doParseAllEventMediaInfo first deletes the MediaInfo rows whose IDs are listed in Deleted. It
 * then maps Data, which may be an array or a single object, through getAllEventMediaInfo. The
 * resulting list goes to insertorupdateMediaInfo in one call. Because deletion runs before the
 * insert, an ID listed in both Deleted and Data ends up present.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.util.UtilClass;

public class GenericAllEventMediaParser {

    /**
     * Rebuilt from Data on each call that contains it.
     */
    private ArrayList<EventMediaInfo> alleventmediainfoList;
    private String deleted;

    /**
     * alleventmediaInfoDataset must not be null, since its fields are read first. dbHandler is
     * used only when there are deletions or entries to store.
     */
    public void doParseAllEventMediaInfo(DataBaseHandler dbHandler, JSONObject alleventmediaInfoDataset) {
        String value = alleventmediaInfoDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(value)) {
            System.out.println(value);
        }

        value = alleventmediaInfoDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(value)) {
            deleted = value;
            System.out.println("-----Deleted-----" + deleted);
            if (!UtilClass.isNullOrBlank(deleted)) {
            /*delete here*/
                try {
                    // Builds a quoted IN list; for example, Deleted "12, 15,,7" becomes DELETE
                    // FROM MediaInfo WHERE ID IN ('12','15','7').
                    final String sql = "DELETE FROM MediaInfo WHERE ID IN (" + toSqlInList(deleted) + ')';
                    System.out.println("------DELETED-" + sql);
                    dbHandler.ExecuteRequest(sql);
                } catch (Exception e) {
                    // A failed delete is only printed, and parsing continues with Data.
                    e.printStackTrace();
                }
            }
        }

        // Data may be an array of entries or a single object. Array elements that are not objects
        // are skipped.
        final JSONArray listObj = alleventmediaInfoDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            alleventmediainfoList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    EventMediaInfo mEventMediaInfo = getAllEventMediaInfo(eachObj);
                    alleventmediainfoList.add(mEventMediaInfo);
                }
            }

        } else {
            // Data given as a single object produces a one-entry list.
            final JSONObject eachObj = alleventmediaInfoDataset.optJSONObject("Data");
            if (eachObj != null) {
                alleventmediainfoList = new ArrayList<>(1);
                EventMediaInfo mEventMediaInfo = getAllEventMediaInfo(eachObj);
                alleventmediainfoList.add(mEventMediaInfo);

            }
        }

        // One write for all entries. It is skipped when Data was absent or held no object entries.
        if (alleventmediainfoList != null && !alleventmediainfoList.isEmpty()) {
            dbHandler.insertorupdateMediaInfo(alleventmediainfoList);
        }

    }

    /**
     * Splits on commas, trims each part and drops empty parts. The rest are wrapped in single
     * quotes with embedded quotes doubled, so O'x becomes 'O''x', then joined with commas.
     */
    private static String toSqlInList(String ids) {
        StringBuilder list = new StringBuilder();
        for (String id : ids.split(",")) {
            String item = id.trim();
            if (item.isEmpty()) {
                continue;
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(item.replace("'", "''")).append('\'');
        }
        return list.toString();
    }

    /**
     * Copies each non-blank field onto a new EventMediaInfo; missing or blank keys leave the
     * model's default. Name is stored as URI.
     */
    private EventMediaInfo getAllEventMediaInfo(JSONObject eachObj) {
        EventMediaInfo mEventMediaInfo = new EventMediaInfo();

        String lengthXnew, lengthYnew;

        String value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.URI = value;
        }

        value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.ID = value;
        }

        value = eachObj.optString("LengthX");
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.LengthX = value;
        }

        value = eachObj.optString("LengthY");
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.LengthY = value;
        }

        value = eachObj.optString("Switch");
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.Switch = value;
        }

        value = eachObj.optString("TimeSpan");
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.TimeSpan = value;
        }

        /*All Event Type*/
        value = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.Type = value;
        }

        /*All Event EventID*/
        value = eachObj.optString("EventID");
        // folderName is set only when EventID is present. "0" maps to all_events, and any other
        // event to the pixel size with "px" removed; for example, LengthX "1024px" and LengthY
        // "768px" give 1024_768.
        if (!UtilClass.isNullOrBlank(value)) {
            mEventMediaInfo.EventID = value;
            lengthXnew = mEventMediaInfo.LengthX.replace("px", "");
            lengthYnew = mEventMediaInfo.LengthY.replace("px", "");
            if (value.equalsIgnoreCase("0")) {
                mEventMediaInfo.folderName = "all_events";
            } else {
                mEventMediaInfo.folderName = lengthXnew.trim() + '_' + lengthYnew.trim();
            }
        }

        System.out.println("--All EventMediaInfo------" + mEventMediaInfo.toString());
        return mEventMediaInfo;
    }
}
