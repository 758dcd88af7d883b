/*
 * Applies one useful-info dataset for an event. It deletes the listed entries, then maps every
 * Data object through getUsefulInfo and stores them all with a single insertorupdateUsefulInfo
 * call. Data may be an array or a lone object, and no block splitting or last-update time is
 * involved.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.util.UtilClass;

public class GenericUsefulInfoParser {


    /**
     * Collects every parsed entry before the single database call. Being a field, it keeps the
     * list after the call returns.
     */
    private ArrayList<UsefulInfo> usefulInfoList;
    private String deleted;

    /**
     * <p>
     * This method parse JSON String and change to objects
     * and then Store them in Database using dbHandler.
     * </p>
     */

    public void doParseUsefulInfo(DataBaseHandler dbHandler, JSONObject usefulInfoDataset, String eventID) {

        String tempString = usefulInfoDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(tempString)) {
            System.out.println(tempString);
        }

        tempString = usefulInfoDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(tempString)) {
            deleted = UtilClass.removeCommaAtEnd(tempString);
            System.out.println("-----Deleted-----" + deleted);
            if (!UtilClass.isNullOrBlank(deleted)) {
                // The eventID parameter is used only here. The stored rows take their event from
                // each entry's own EventID key.
                String query = "DELETE FROM UsefulInfo WHERE EventID=" + quoteText(eventID) + " AND UsefulInfoID IN (" + toSqlList(deleted) + ")";
                System.out.println("------DELETED-"+query);
                dbHandler.ExecuteRequest(query);
            }
        }

        JSONArray dataObj = usefulInfoDataset.optJSONArray("Data");

        UsefulInfo mUsefulInfo;
        if (dataObj != null) {
            int arrayLength = dataObj.length();

            // All entries are kept in memory and written together below, however many there are.
            usefulInfoList = new ArrayList<>(arrayLength);

            for (int i = 0; i < arrayLength; i++) {
                final JSONObject eachObj = dataObj.optJSONObject(i);
                if (eachObj != null) {
                    mUsefulInfo = getUsefulInfo(eachObj);
                    usefulInfoList.add(mUsefulInfo);
                }

            }
        } else {
            JSONObject dataObject = usefulInfoDataset.optJSONObject("Data");
            if (dataObject != null) {


                usefulInfoList = new ArrayList<>(1);
                mUsefulInfo = getUsefulInfo(dataObject);
                usefulInfoList.add(mUsefulInfo);
            }
        }

        // Runs only when the list is non-null and non-empty.
        if (usefulInfoList != null && !usefulInfoList.isEmpty()) {
            dbHandler.insertorupdateUsefulInfo(usefulInfoList);
        }

    }

    /**
     * Double-quotes the value and doubles inner double quotes, e.g. 12 becomes "12".
     */
    private static String quoteText(String value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    /**
     * Turns "4,'5'" into '4','5': each item is trimmed, stripped of one pair of single quotes,
     * escaped by doubling inner single quotes, and quoted again.
     */
    private static String toSqlList(String values) {
        StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(item.replace("'", "''")).append('\'');
        }
        return list.toString();
    }

    /**
     * Builds a UsefulInfo from one JSON entry; Name becomes title and ID becomes usefulInfoID.
     * Blank or missing keys keep the defaults.
     */
    private UsefulInfo getUsefulInfo(JSONObject eachObj) {
        String tempString;

        UsefulInfo mUsefulInfo = new UsefulInfo();
        tempString = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(tempString)) {
            mUsefulInfo.title = tempString;
        }

        tempString = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            mUsefulInfo.usefulInfoID = tempString;
        }

        tempString = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(tempString)) {
            mUsefulInfo.description = tempString;
        }

        tempString = eachObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(tempString)) {
            mUsefulInfo.displayorder = tempString;
        }

        // The event ID comes from the entry itself; if it is blank, the UsefulInfo default stays.
        tempString = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            mUsefulInfo.eventID = tempString;
        }


        return mUsefulInfo;
    }
}
