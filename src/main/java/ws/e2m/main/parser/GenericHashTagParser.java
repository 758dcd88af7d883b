/*
 * Syncs one event's hashtag definitions into the local database. doParseHashTage deletes the
 * hashtag rows listed under "Deleted" by ID. It then turns "Data", whether an array or a single
 * object, into HashTag objects stamped with the event ID and writes each with insertHashTag. For
 * arrays, mHashTagList acts as a buffer that is flushed and cleared in blocks, so it never holds
 * more than DATA_BLOCK_SIZE plus one entries.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.util.UtilClass;

public class GenericHashTagParser {
    private ArrayList<HashTag> mHashTagList;
    private String deleted;

    public void doParseHashTage(DataBaseHandler dbHandler, JSONObject hashtagDataset, String eventID) {
        String str = hashtagDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);
        str = hashtagDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // Unlike mapping rows, hashtag rows are deleted by their ID column.
            String sql = "DELETE FROM HashTag WHERE EventID=\"" + eventID
                    + "\" AND ID IN (" + deleted + ")";
            dbHandler.ExecuteRequest(sql);
        }

        // Is it an Array response?
        JSONArray listObj = hashtagDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            mHashTagList = new ArrayList<HashTag>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    HashTag mHashTag = getHashTag(eachObj);
                    mHashTag.eventID = eventID;
                    mHashTagList.add(mHashTag);
                    // Flush to the database in blocks and after the last item
                    if (mHashTagList != null && !mHashTagList.isEmpty()) {
                        if (mHashTagList.size() > UtilClass.DATA_BLOCK_SIZE) {
                            for (HashTag hashTagModel : mHashTagList) {
                                dbHandler.insertHashTag(hashTagModel);
                            }
                            mHashTagList.clear();
                        } else if (i == size - 1) {

                            for (HashTag hashTagModel : mHashTagList) {
                                dbHandler.insertHashTag(hashTagModel);

                            }
                            mHashTagList.clear();
                        }
                    }
                }
            }
        } else {
            JSONObject eachObj = hashtagDataset.optJSONObject("Data");
            if (eachObj != null) {
                // A single object is written immediately and the buffer cleared, the same as a
                // one-item flush.
                mHashTagList = new ArrayList<HashTag>(1);
                HashTag mHashTag = getHashTag(eachObj);
                mHashTag.eventID = eventID;
                mHashTagList.add(mHashTag);
                if (mHashTagList != null && !mHashTagList.isEmpty()) {
                    for (HashTag hashTagModel : mHashTagList) {
                        dbHandler.insertHashTag(hashTagModel);
                    }
                    mHashTagList.clear();
                }
            }
        }

    }

    private HashTag getHashTag(JSONObject eachObj) {
        HashTag objHashTag = new HashTag();
        String str = eachObj.optString("ID");
        // Missing keys give "", so ID and HashTag stay at their defaults.
        if (str != null && str.length() > 0)
            objHashTag.ID = str;
        str = eachObj.optString("Name");
        if (str != null && str.length() > 0)
            objHashTag.HashTag = str;

        return objHashTag;
    }
}
