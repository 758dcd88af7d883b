/*
 * Syncs a user's session itinerary for an event into the local database. It records the
 * last-modified time under "Itinerary", deletes entries whose IDs are listed in Deleted but only
 * in rows whose ParentID matches the given user, then builds Itinerary models from Data, whether
 * an array or a single object, and passes the list to the handler in one call.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Itinerary;
import ws.e2m.inerativa.util.UtilClass;

public class GenericItineraryParser {
    /**
     * Replaced on each call that carries Data; when Data is missing, the list from an earlier call
     * on this instance is passed to the handler again.
     */
    private List<Itinerary> itineraryList;
    private String lastModifiedDate, deleted;

    public void doParseSessionitinerary(DataBaseHandler dbHandler,
            JSONObject ItineraryDataset, String eventID, String userID) {
        String str = ItineraryDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str)) {
            System.out.println(str);
        }
        lastModifiedDate = ItineraryDataset.optString("LastModifiedDate");
        // Skipped for a blank value or one equal, ignoring case, to UtilClass.BLANK_DATE.
        if (!UtilClass.isNullOrBlank(lastModifiedDate)
                && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("Itinerary",
                    lastModifiedDate, eventID, null);
        }
        str = ItineraryDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);
            // Matching ParentID against the user ID limits the delete to this user's entries, so
            // another user's rows with the same IDs stay.
            String sql = "DELETE FROM Itinerary WHERE EventID=\"" + eventID
					+ "\" AND ParentID=\"" + userID
					+ "\" AND ID IN (" + toSqlInList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }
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
            // A single-object Data becomes a one-item list.
            JSONObject eachObj = ItineraryDataset.optJSONObject("Data");
            if (eachObj != null) {
                itineraryList = new ArrayList<Itinerary>(1);
                Itinerary itinerary = getItinerary(eachObj);
                itineraryList.add(itinerary);

            }
        }
        if (itineraryList != null && !itineraryList.isEmpty()) {
            dbHandler.insertorupdateSessionItinerary(itineraryList);
        }
    }

    /**
     * Builds the IN list, so "12,13" gives '12','13', with single quotes inside IDs doubled.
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
     * Every field, EventID included, comes from the JSON object; the method does not apply the
     * caller's event or user ID, so an entry without EventID keeps the model's default.
     */
    private Itinerary getItinerary(JSONObject eachObj) {
        Itinerary itinerary = new Itinerary();
        String str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            itinerary.Id = str;
        }
        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            itinerary.name = str;
        }
        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            itinerary.eventID = str;
        }

        str = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            itinerary.ParentID = str;
        }
        str = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            itinerary.LastModifiedDate = str;
        }
        str = eachObj.optString("SessionID");
        if (!UtilClass.isNullOrBlank(str)) {
            itinerary.sessionID = str;
        }
        // AllowRemoval is kept as the raw string from the JSON.
        str = eachObj.optString("AllowRemoval");
        if (!UtilClass.isNullOrBlank(str)) {
            itinerary.AllowRemoval = str;
        }
        return itinerary;
    }
}
