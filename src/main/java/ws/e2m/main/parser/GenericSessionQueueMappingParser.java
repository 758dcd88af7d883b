/*
 * Applies one event's session queue mappings from a JSON dataset to the local database.
 * doParseSessionQueueMapping first deletes the mapping IDs listed under Deleted within the event.
 * It then builds SessionQueueMapping objects from Data, given as an array or a single object,
 * through getSessionQueueMapping and upserts them in one batch. sqlLiteral and sqlLiteralList
 * build the quoted values of the delete statement.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQueueMapping;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQueueMappingParser  {

    /**
     * dbHandler and eventID are stored on each call, but the parse itself works from the method
     * arguments.
     */
    DataBaseHandler dbHandler;
    String eventID;
    public String deleted;
    String lastModifiedDate;
    /**
     * Public so callers can read the last parsed list; it is reassigned only when Data yields an
     * array or an object.
     */
    public ArrayList<SessionQueueMapping> sessionQueueMappingMappingList;

    public void doParseSessionQueueMapping(DataBaseHandler dbHandler, JSONObject sessionqueueMappingDataset, String eventID) {
        this.dbHandler = dbHandler;
        this.eventID = eventID;
        String str;

        str = sessionqueueMappingDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);

        // Deleted is a comma-separated ID list, and the built statement is printed before it runs.
        str = sessionqueueMappingDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);

            String sql = "DELETE FROM SessionQueueMapping WHERE EventID=" + sqlLiteral(eventID) + " AND ID IN (" + sqlLiteralList(deleted) + ")";
            System.out.println("------DELETED-" + sql);

            dbHandler.ExecuteRequest(sql);
        }


            // When Data is missing or is neither an array nor an object, no list is built; array
            // entries that are not objects are skipped.
            JSONArray listObj = sessionqueueMappingDataset.optJSONArray("Data");
            if(listObj!=null){
                int size = listObj.length();
                sessionQueueMappingMappingList = new ArrayList<SessionQueueMapping>(size);
                for(int i = 0;i<size;i++){
                    JSONObject eachObj = listObj.optJSONObject(i);
                    if(eachObj!=null){
                        SessionQueueMapping mSessionQueueMapping = getSessionQueueMapping(eachObj);
                        sessionQueueMappingMappingList.add(mSessionQueueMapping);
                    }
                }
            }
            else{
                JSONObject eachObj = sessionqueueMappingDataset.optJSONObject("Data");
                if(eachObj!=null){
                    sessionQueueMappingMappingList = new ArrayList<SessionQueueMapping>(1);
                    SessionQueueMapping mSessionQueueMapping = getSessionQueueMapping(eachObj);
                    sessionQueueMappingMappingList.add(mSessionQueueMapping);
                }
            }

        // Only a non-empty list reaches insertorupdateQueuemapping.
        if(sessionQueueMappingMappingList!=null && !sessionQueueMappingMappingList.isEmpty())
        {

            dbHandler.insertorupdateQueuemapping(sessionQueueMappingMappingList);
        }

    }

    /**
     * Doubles single quotes and wraps the value, so a'b becomes 'a''b'.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Strips one pair of matching quotes per trimmed part and re-quotes it, so 4,'5' becomes
     * '4','5'.
     */
    private static String sqlLiteralList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String part : csv.split(",")) {
            String id = part.trim();
            if (id.length() > 1 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\""))))
                id = id.substring(1, id.length() - 1);
            if (sb.length() > 0)
                sb.append(',');
            sb.append(sqlLiteral(id));
        }
        return sb.toString();
    }

    /**
     * Blank values leave the model default, and eventID comes from the JSON rather than from the
     * method argument.
     */
    private SessionQueueMapping getSessionQueueMapping(JSONObject eachObj) {
        String str;
        SessionQueueMapping mSessionQueueMapping = new SessionQueueMapping();

        str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.Id = str;
        }

        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.Name = str;
        }

        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.eventID = str;
        }

        str = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.ParentID = str;
        }

        str = eachObj.optString("ChildID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.ChildID = str;
        }

        str = eachObj.optString("Position");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.Position = str;
        }

        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.Type = str;
        }

        str = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQueueMapping.LastModifiedDate = str;
        }

        return mSessionQueueMapping;
    }

}
