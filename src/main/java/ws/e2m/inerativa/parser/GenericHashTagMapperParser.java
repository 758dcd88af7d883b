/*
 * Applies a hashtag-to-instance mapping dataset for an event. It deletes mappings listed in
 * Deleted, loads the event's hashtags from the database, then builds one HashTagMapping per Data
 * entry, accepting either an array or a single object, and hands the whole list to the handler in
 * one call. Hashtag names are resolved from the list loaded beforehand, so that load must come
 * before the parsing.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.HashTag;
import ws.e2m.inerativa.models.HashTagMapping;
import ws.e2m.inerativa.util.UtilClass;

public class GenericHashTagMapperParser {

    private String deleted;
    private ArrayList<HashTag> hashtaglist;
    private ArrayList<HashTagMapping> mHashTagMappingList;

    public void doParseHashTagMapper(DataBaseHandler dbHandler,
            JSONObject hashtagmapperDataset, String eventID) {

        String str = hashtagmapperDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str)) {
            System.out.println(str);
        }

        str = hashtagmapperDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            String sql = "DELETE FROM HashTagMapping WHERE EventID=\"" + eventID
					+ "\" AND InstanceID IN (" + toSqlInList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }
        // Loaded before any mapping is built, because getHashTagName reads this list to fill in
        // each mapping's name.
        hashtaglist = dbHandler.getHashTagList(eventID);
        JSONArray listObj = hashtagmapperDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            mHashTagMappingList = new ArrayList<HashTagMapping>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    HashTagMapping mHashTagMapping = getHashTagMapping(eachObj);
                    // The event ID is set here because getHashTagMapping does not read it from the
                    // JSON.
                    mHashTagMapping.EventID = eventID;
					mHashTagMappingList.add(mHashTagMapping);
                }
            }
        } else {
            // A Data value that is a single object rather than an array is treated as a one-item
            // list.
            JSONObject eachObj = hashtagmapperDataset.optJSONObject("Data");
            if (eachObj != null) {
                mHashTagMappingList = new ArrayList<HashTagMapping>(1);
                HashTagMapping mHashTagMapping = getHashTagMapping(eachObj);
                mHashTagMapping.EventID = eventID;
				mHashTagMappingList.add(mHashTagMapping);
            }
        }
        if (mHashTagMappingList != null && !mHashTagMappingList.isEmpty()) {
            if (mHashTagMappingList != null
                    && !mHashTagMappingList.isEmpty()) {
            	dbHandler.insertorUpdateHashTagMapper(mHashTagMappingList);
            }
        }
    }

    /**
     * Quotes each comma-separated ID for the IN clause and doubles any single quote, so "a, b"
     * gives 'a','b'; trailing empty pieces are dropped by split.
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
     * Scans the whole list with a case-insensitive ID match; if several entries match, the last
     * one's name wins, and with no match or no list the result is an empty string.
     */
    private String getHashTagName(String hashtagId) {
		String hashtag="";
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

	/**
	 * ID is the hashtag's ID and ParentID the instance it is attached to; an empty value leaves
	 * the field unset and, for ID, skips the name lookup.
	 */
	private HashTagMapping getHashTagMapping(JSONObject eachObj) {
        HashTagMapping objHashTag = new HashTagMapping();
        String str = eachObj.optString("ID");
        if (str != null && str.length() > 0) {
            objHashTag.HashID = str;
            objHashTag.HashTag = getHashTagName(str);
        }
        str = eachObj.optString("ParentID");
        if (str != null && str.length() > 0) {
            objHashTag.InstanID = str;
        }
        return objHashTag;
    }
}
