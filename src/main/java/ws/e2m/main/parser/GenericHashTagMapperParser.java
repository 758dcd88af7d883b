/*
 * Syncs one event's hashtag-to-item mappings into the local database. doParseHashTagMapper deletes
 * the mapping rows listed under "Deleted" and then loads the event's stored hashtags into
 * hashtaglist. getHashTagName searches that list to attach each mapping's hashtag text. "Data" may
 * be an array or a single object; either way the mappings are stamped with the event ID and sent
 * to the handler in one batch call. Hashtag text is resolved only from what the database already
 * holds when this runs, so hashtags synced later are not reflected in these mappings.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.models.HashTagMapping;
import ws.e2m.main.util.UtilClass;

public class GenericHashTagMapperParser {
    private ArrayList<HashTagMapping> mHashTagMappingList;
    /**
     * Snapshot of the event's hashtags, reloaded on each call and read only through
     * getHashTagName.
     */
    private ArrayList<HashTag> hashtaglist;
    private String deleted;

    public void doParseHashTagMapper(DataBaseHandler dbHandler, JSONObject hashtagmapperDataset, String eventID) {
        String str = hashtagmapperDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);
        str = hashtagmapperDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // Mapping rows are matched on InstanceID within this event.
            String sql = "DELETE FROM HashTagMapping WHERE EventID=\"" + eventID
                    + "\" AND InstanceID IN (" + deleted + ")";
            dbHandler.ExecuteRequest(sql);
        }
        // This has to be loaded before parsing, because getHashTagMapping looks names up in it.
        hashtaglist = dbHandler.getHashTagList(eventID);

        // Is it an Array response?
        JSONArray listObj = hashtagmapperDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            mHashTagMappingList = new ArrayList<HashTagMapping>(size);

            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    HashTagMapping mHashTagMapping = getHashTagMapping(eachObj);
                    mHashTagMapping.EventID = eventID;
                    mHashTagMappingList.add(mHashTagMapping);
                }
            }
        } else {
            // Fallback for a "Data" value that is a single object instead of an array.
            JSONObject eachObj = hashtagmapperDataset.optJSONObject("Data");
            if (eachObj != null) {
                mHashTagMappingList = new ArrayList<HashTagMapping>(1);

                HashTagMapping mHashTagMapping = getHashTagMapping(eachObj);
                mHashTagMapping.EventID = eventID;
                mHashTagMappingList.add(mHashTagMapping);
            }
        }

        if (mHashTagMappingList != null && !mHashTagMappingList.isEmpty()) {
            if (mHashTagMappingList != null && !mHashTagMappingList.isEmpty()) {
                dbHandler.insertorUpdateHashTagMapper(mHashTagMappingList);
            }
        }

    }

    /**
     * Scans the whole list with a case-insensitive ID match and does not stop early, so with
     * duplicate IDs the last match wins; it returns "" when the list is empty or nothing matches.
     */
    private String getHashTagName(String hashtagId) {
        String hashtag = "";
        if (hashtaglist != null && !hashtaglist.isEmpty()) {
            for (HashTag mHashTag : hashtaglist) {
                if (mHashTag != null
                        && mHashTag.ID.equalsIgnoreCase(hashtagId)) {
                    hashtag = mHashTag.HashTag;
                }

            }
        }
        return hashtag;
    }

    private HashTagMapping getHashTagMapping(JSONObject eachObj) {
        HashTagMapping objHashTag = new HashTagMapping();
        String str = eachObj.optString("ID");
        // optString yields "" for a missing key, so the length check leaves HashID and HashTag
        // unset when there is no ID.
        if (str != null && str.length() > 0) {
            objHashTag.HashID = str;
            objHashTag.HashTag = getHashTagName(str);
        }
        str = eachObj.optString("ParentID");
        if (str != null && str.length() > 0) {
            // The JSON ParentID is stored as the mapping's InstanID.
            objHashTag.InstanID = str;
        }

        return objHashTag;
    }
}
