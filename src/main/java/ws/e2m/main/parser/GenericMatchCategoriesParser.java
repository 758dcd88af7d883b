/*
 * Syncs one event's match-category taxonomy entries into the local database.
 * doParseMatchCategories deletes the listed entries, then converts "Data", whether an array or a
 * single object, through getMatchCatTxny. Each entry is stamped with the caller's event ID and the
 * list is written in one batch call. The JSON ID is stored as the entry's Key, which is why
 * deletions match on the Key column.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.main.util.UtilClass;

public class GenericMatchCategoriesParser {

    private ArrayList<MatchCategoryCollectiontaxnomy> matchcatTxnmyList;
    private String deleted;

    public void doParseMatchCategories(DataBaseHandler dbHandler, JSONObject matchcatDataset, String eventID) {
        String str = matchcatDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);

        str = matchcatDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // If trimming leaves an empty list, no DELETE is issued.
            if (!UtilClass.isNullOrBlank(deleted)) {
                // Rows are matched on Key, the column that getMatchCatTxny fills from the JSON ID.
                String sql = "DELETE FROM MatchCategoryCollectionTxnmy WHERE EventID=\"" + eventID
                        + "\" AND Key IN (" + deleted + ")";
                dbHandler.ExecuteRequest(sql);
            }
        }
        // Is it an Array response?
        JSONArray listObjTXnmy = matchcatDataset.optJSONArray("Data");
        if (listObjTXnmy != null) {
            int size = listObjTXnmy.length();
            matchcatTxnmyList = new ArrayList<MatchCategoryCollectiontaxnomy>(size);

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
                matchcatTxnmyList = new ArrayList<MatchCategoryCollectiontaxnomy>(1);
                MatchCategoryCollectiontaxnomy matchcattxm = getMatchCatTxny(eachObj);
                matchcattxm.eventID = eventID;
                matchcatTxnmyList.add(matchcattxm);
            }
        }

        // One batch call for all parsed entries; nothing is written when "Data" is absent or
        // contains no objects.
        if (matchcatTxnmyList != null && !matchcatTxnmyList.isEmpty()) {
            dbHandler.insertorupdateMatchCategoryCollectionTxnmy(matchcatTxnmyList);
        }

    }

    /**
     * Maps ID to Key and Name to Value, and copies IsPrivate and Type; each field is set only when
     * its JSON value is non-blank.
     */
    private MatchCategoryCollectiontaxnomy getMatchCatTxny(JSONObject eachObj) {
        MatchCategoryCollectiontaxnomy attende = new MatchCategoryCollectiontaxnomy();
        String str = eachObj.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(str))
            attende.IsPrivate = str;
        str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str))
            attende.Key = str;
        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str))
            attende.Value = str;
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str))
            attende.Type = str;
        return attende;
    }


}
