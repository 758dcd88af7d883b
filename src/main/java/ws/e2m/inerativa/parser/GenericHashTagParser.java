/*
 * Stores an event's hashtag dataset: it deletes hashtags whose IDs are in Deleted, then inserts
 * one HashTag per Data entry, from either an array or a single object. For an array, items gather
 * in mHashTagList and are written and cleared in blocks once the list passes
 * UtilClass.DATA_BLOCK_SIZE, with a write at the last index and another after the loop for
 * anything left.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.HashTag;
import ws.e2m.inerativa.util.UtilClass;

public class GenericHashTagParser {

    private ArrayList<HashTag> mHashTagList;
    private String deleted;

    public void doParseHashTage(DataBaseHandler dbHandler,
            JSONObject hashtagDataset, String eventID) {

        String str = hashtagDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str)) {
            System.out.println(str);
        }

        str = hashtagDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
			// Rows are matched on the ID column, not on an instance ID.
			String sql = "DELETE FROM HashTag WHERE EventID=\"" + eventID
					+ "\" AND ID IN (" + toSqlInList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }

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
                    // Flush to the database in blocks, and once more at the last item
                    if (mHashTagList != null && !mHashTagList.isEmpty()) {
                        // A block is written once the list exceeds the block size, at
                        // DATA_BLOCK_SIZE + 1 items; with a block size of 100 and 250 items the
                        // writes hold 101, 101 and 48 items.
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
            // Writes items left when the last array element is not an object, since the last-index
            // flush then never runs; otherwise the list is already empty here.
            for (HashTag hashTagModel : mHashTagList) {
                dbHandler.insertHashTag(hashTagModel);
            }
            mHashTagList.clear();
        } else {
            // A single-object Data is parsed and inserted straight away as a one-item list.
            JSONObject eachObj = hashtagDataset.optJSONObject("Data");
            if (eachObj != null) {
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
     * Only ID and Name are read; empty strings from missing keys leave the fields unset.
     */
    private HashTag getHashTag(JSONObject eachObj) {
        HashTag objHashTag = new HashTag();
        String str = eachObj.optString("ID");
        if (str != null && str.length() > 0) {
            objHashTag.ID = str;
        }
        str = eachObj.optString("Name");
        if (str != null && str.length() > 0) {
            objHashTag.HashTag = str;
        }
        return objHashTag;
    }

}
