/*
 * Syncs one event's session queue mapping rows from a server JSON dataset.
 * doParseSessionQueueMapping deletes the IDs listed under "Deleted". It then converts "Data",
 * given either as an array or as a single object, through getSessionQueueMapping and upserts the
 * resulting list in one database call. The handler and event ID are copied into fields at the
 * start of each call.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SessionQueueMapping;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSessionQueueMappingParser {
    /**
     * Public so callers can read the last parsed batch after doParseSessionQueueMapping returns.
     */
    public ArrayList<SessionQueueMapping> sessionQueueMappingMappingList;
    public String deleted;
    String lastModifiedDate;
    String eventID;
    DataBaseHandler dbHandler;

    /**
     * Deletions run before the upsert, so a row listed both as deleted and in Data is present
     * afterwards.
     */
    public void doParseSessionQueueMapping(DataBaseHandler dbHandler,JSONObject sessionqueueMappingDataset, String eventID)
    {
        this.dbHandler=dbHandler;
        this.eventID=eventID;
        String value=sessionqueueMappingDataset.optString("DataType");
        if(!UtilClass.isNullOrBlank(value))
            System.out.println(value);

        value=sessionqueueMappingDataset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            // Deletes are limited to this event; an input of 4,5 turns into '4','5' in the IN
            // clause.
            String whereClause="EventID=\""+eventID+"\" AND ID IN ("+GenericSpeakerParser.quoteIdList(deleted)+")";
            String sql = "DELETE FROM SessionQueueMapping WHERE " + whereClause;
            System.out.println("------DELETED-" + sql);
            dbHandler.ExecuteRequest (sql);
        }

        // A null here means "Data" is absent or not an array, and the else branch then tries it as
        // a single object.
        JSONArray listObj = sessionqueueMappingDataset.optJSONArray("Data");

        if(listObj != null)
        {
            int size = listObj.length();
            sessionQueueMappingMappingList = new ArrayList<>(size);
            for(int index=0; index < size; index++){
                JSONObject eachObj = listObj.optJSONObject(index);
                // Elements that are not JSON objects are skipped.
                if(eachObj == null)
                    continue;

               SessionQueueMapping mSessionQueueMapping =  getSessionQueueMapping(eachObj);
                sessionQueueMappingMappingList.add( mSessionQueueMapping);
            }
        }
        else
        {
            JSONObject eachObj = sessionqueueMappingDataset.optJSONObject("Data");
            if(eachObj != null) {
                sessionQueueMappingMappingList = new ArrayList<>(1);
                SessionQueueMapping mSessionQueueMapping = getSessionQueueMapping(eachObj);
                sessionQueueMappingMappingList.add( mSessionQueueMapping);
            }
        }
        // One bulk call for the whole batch, skipped when nothing was parsed.
        if(sessionQueueMappingMappingList != null && !sessionQueueMappingMappingList.isEmpty())
            dbHandler.insertorupdateQueuemapping(sessionQueueMappingMappingList);
    }

    /**
     * Copies eight keys into the model as plain strings. Position, ParentID and ChildID are not
     * converted to numbers. Blank or missing keys leave the model's defaults.
     */
    private SessionQueueMapping getSessionQueueMapping(JSONObject eachObj)
    {
        SessionQueueMapping mSessionQueueMapping = new SessionQueueMapping();
        String value=eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.Id = value;

        value=eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.Name = value;

        value=eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.eventID = value;

        value=eachObj.optString("ParentID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.ParentID = value;

        value=eachObj.optString("ChildID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.ChildID = value;

        value=eachObj.optString("Position");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.Position = value;

        value=eachObj.optString("Type");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.Type = value;

        value=eachObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQueueMapping.LastModifiedDate = value;

        return mSessionQueueMapping;
    }
}
