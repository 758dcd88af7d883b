/*
 * Syncs the booth mappings of one floor-map dataset for an event. It records LastModifiedDate as
 * the FLOORMAP_BOOTH_MAP update time and deletes the event's DMapping rows whose MapID is listed
 * in Deleted. It then reads the Data array into DynamicMapping objects and inserts each one. The
 * handler and event ID from the call are also kept in fields on the instance.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.util.UtilClass;

public class GenericFloorMapBoothMapParser {

    /**
     * Replaced with a fresh empty list on each call before Data is read.
     */
    private ArrayList<DynamicMapping> mappinglist;

    public String eventId;

    private DataBaseHandler dbHandler;

    private String deleted;

    private String lastModifiedDate;

    public void doParseFloorMapBoothMap(DataBaseHandler dbHandler, final JSONObject boothmapDataset, String eventID) {
        String str = boothmapDataset.optString("DataType");
        eventId = eventID;
        this.dbHandler = dbHandler;
        if (!UtilClass.isNullOrBlank(str)) {
            System.out.println(str);
        }

        lastModifiedDate = boothmapDataset.optString("LastModifiedDate");
        // Only JSONException is caught; getJSONObject below throws it when a Data entry is not an
        // object.
        try {
            if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
                if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
                    dbHandler.insertLastUpdateTime("FLOORMAP_BOOTH_MAP", lastModifiedDate, eventID, null);
                }
            }

            str = boothmapDataset.optString("Deleted");
            if (!UtilClass.isNullOrBlank(str)) {
                deleted = UtilClass.removeCommaAtEnd(str);
                System.out.println("-----Deleted-----" + deleted);
                final String inList = toSqlInList(deleted);
                if (!UtilClass.isNullOrBlank(inList)) {
                    final String sql = "DELETE FROM DMapping WHERE EventID=\"" + eventID + "\" AND MapID IN (" + inList + ")";
                    System.out.println("------DELETED-" + sql);

                    dbHandler.ExecuteRequest(sql);
                }

            }


            // Only an array under Data is read; a single object under Data produces no mappings.
            JSONArray lArray = boothmapDataset.optJSONArray("Data");
            mappinglist = new ArrayList<DynamicMapping>();

            if (lArray != null && lArray.length() > 0) {
                mappinglist = new ArrayList<DynamicMapping>();
                for (int i = 0; i < lArray.length(); i++) {

                    // getJSONObject throws on a non-object entry and ends the loop. Mappings
                    // parsed before that point stay in mappinglist and are still inserted after
                    // the catch; for example, a failure at index 2 keeps entries 0 and 1.
                    JSONObject mappingobj = lArray.getJSONObject(i);
                    DynamicMapping dmapping = new DynamicMapping();
                    // optString gives an empty string for a missing key, so a mapping is still
                    // created with empty IDs. BoothID goes into RoomID and OccupantID into
                    // ExhibitorID.
                    dmapping.MapID = mappingobj.optString("ID");
                    dmapping.FloormapID = mappingobj.optString("FloorMapID");
                    dmapping.RoomID = mappingobj.optString("BoothID");
                    dmapping.ExhibitorID = mappingobj.optString("OccupantID");
                    dmapping.EventID = eventID;

                    mappinglist.add(dmapping);
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Insert to DB
        if (mappinglist != null && !mappinglist.isEmpty()) {
            for (final DynamicMapping dmp : mappinglist) {
                // Each mapping is inserted on its own through insertDynamicMapping.
                dbHandler.insertDynamicMapping(dmp);

            }
        }


    }

    /**
     * Quotes IDs the same way as the other parsers: items are trimmed, one surrounding pair of
     * quotes is removed, empty items are dropped and inner single quotes are doubled, so a, 'b'
     * becomes 'a','b'.
     */
    private static String toSqlInList(final String values) {
        final StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            value = value.trim();
            if (value.length() > 1 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.isEmpty()) {
                continue;
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(value.replace("'", "''")).append('\'');
        }
        return list.toString();
    }

}
