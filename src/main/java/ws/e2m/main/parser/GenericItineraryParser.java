/*
 * Syncs one user's itinerary entries for an event into the local database. doParseSessionitinerary
 * records the dataset's last-modified stamp under "Itinerary" and deletes the listed entries for
 * this event and user. It then collects every "Data" object, whether an array or a single one,
 * through getItinerary and passes the whole list in one call to insertorupdateSessionItinerary.
 * The eventID argument is used only for the stamp and the delete. Each Itinerary takes its event
 * ID from its own JSON, so an entry without EventID is written without one.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Itinerary;
import ws.e2m.main.util.UtilClass;

public class GenericItineraryParser {
    private List<Itinerary> itineraryList;
    private String deleted;
    private String lastModifiedDate;

    public void doParseSessionitinerary(DataBaseHandler DBHandler, JSONObject ItineraryDataset, String eventID,
                                        String userID) {
        String str = ItineraryDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);

        lastModifiedDate = ItineraryDataset.optString("LastModifiedDate");
        // Blank stamps and the utility's blank-date marker are not recorded.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
            DBHandler.insertLastUpdateTime("Itinerary", lastModifiedDate,
                    eventID, null);

        str = ItineraryDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // The delete is scoped by ParentID as well as EventID, so only the given user's
            // entries go; for example, a deleted list of 5,7 for user u1 removes IDs 5 and 7 of u1
            // in this event and leaves other users' rows untouched.
            String sql = "DELETE FROM Itinerary WHERE EventID=\"" + eventID +
                    "\" AND ParentID=\"" + userID + "\" AND ID IN (" + deleted
                    + ")";
            DBHandler.ExecuteRequest(sql);

        }

        // Is it an Array response?
        JSONArray listObj = ItineraryDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            itineraryList = new ArrayList<Itinerary>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    Itinerary itinerary = getItinerary(eachObj);
                    itineraryList.add(itinerary);
                }
            }
        } else {
            JSONObject eachObj = ItineraryDataset.optJSONObject("Data");
            if (eachObj != null) {
                itineraryList = new ArrayList<Itinerary>(1);
                Itinerary itinerary = getItinerary(eachObj);
                itineraryList.add(itinerary);
            }
        }

        // All parsed entries go to the handler in a single batch call.
        if (itineraryList != null && !itineraryList.isEmpty()) {

            DBHandler.insertorupdateSessionItinerary(itineraryList);

        }

    }

    /**
     * Copies seven fields, each only when its JSON value is non-blank, including EventID and
     * ParentID from the object itself.
     */
    private Itinerary getItinerary(JSONObject eachObj) {
        Itinerary itinerary = new Itinerary();
        String str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str))
            itinerary.Id = str;

        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str))
            itinerary.name = str;

        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str))
            itinerary.eventID = str;
        str = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str))
            itinerary.ParentID = str;
        str = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str))
            itinerary.LastModifiedDate = str;
        str = eachObj.optString("SessionID");
        if (!UtilClass.isNullOrBlank(str))
            itinerary.sessionID = str;
        str = eachObj.optString("AllowRemoval");
        if (!UtilClass.isNullOrBlank(str))
            itinerary.AllowRemoval = str;
        return itinerary;
    }

}
