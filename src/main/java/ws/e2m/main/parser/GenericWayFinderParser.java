/*
 * Applies the booth path section of a sync response to the WayFinder table. It records the
 * section's LastModifiedDate under BOOTHPATH, deletes the paths that Deleted lists, then builds
 * WayFinder objects from the payload and passes them to insertorUpdateWayFinderList. The payload
 * is read from Data when that is an array, otherwise from a single InstanceSet object.
 * getWayFinder flattens each path's point list into one Coordinates string.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.util.UtilClass;

public class GenericWayFinderParser {

    public String deleted;
    String lastModifiedDate;

    public ArrayList<WayFinder> wayFinderList;


    public void doParseWayFinder(DataBaseHandler dbHandler, JSONObject boothPathDataaset, String eventID) {
        JSONArray listObj;

        String value = boothPathDataaset.optString("DataType");
        if (!UtilClass.isNullOrBlank(value)) {
            System.out.println(value);
        }
        lastModifiedDate = boothPathDataaset.optString("LastModifiedDate");
        // The update time is stored only when the date is present and differs, ignoring case, from
        // UtilClass.BLANK_DATE. A null user is passed, so the time applies to the whole event.
        if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
            if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
                dbHandler.insertLastUpdateTime("BOOTHPATH", lastModifiedDate, eventID, null);
            }
        }
        value = boothPathDataaset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            // The deleted IDs are matched against WayID, the column that getWayFinder fills from
            // the JSON ID key. Double quotes in the event ID are doubled, as in the venue parser.
            String sql = "DELETE FROM WayFinder WHERE EventID=\""
                    + (eventID == null ? null : eventID.replace("\"", "\"\""))
                    + "\" AND WayID IN (" + toSqlList(deleted) + ")";
            System.out.println("------DELETED-" + sql);
            dbHandler.ExecuteRequest(sql);
        }
        listObj = boothPathDataaset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            wayFinderList = new ArrayList<WayFinder>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    WayFinder wayFinder = getWayFinder(eachObj);
                    // The caller's event ID replaces any EventID the JSON carried, so every stored
                    // path belongs to the event being synced.
                    wayFinder.EventID = eventID;
                    wayFinderList.add(wayFinder);
                }
            }
        } else {
            // A payload that is not an array is looked up under InstanceSet, not Data.
            JSONObject eachObj = boothPathDataaset.optJSONObject("InstanceSet");
            if (eachObj != null) {
                wayFinderList = new ArrayList<WayFinder>(1);
                WayFinder wayFinder = getWayFinder(eachObj);
                wayFinder.EventID = eventID;
                wayFinderList.add(wayFinder);
            }
        }
        // Nothing is written when the payload held no usable objects.
        if (wayFinderList != null) {
            if (!wayFinderList.isEmpty()) {
                dbHandler.insertorUpdateWayFinderList(wayFinderList);
            }
        }

    }

    /**
     * Quotes the IDs the same way the venue parser does: items are trimmed, empty ones skipped and
     * single quotes doubled, so "5,6," gives '5','6'.
     */
    private static String toSqlList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String item : values.split(",")) {
            String id = item.trim();
            if (id.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(id.replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    private WayFinder getWayFinder(JSONObject eachObj) {
        WayFinder wayFinder = new WayFinder();
        String value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            wayFinder.WayID = value;
        }
        value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            wayFinder.RouteName = value;
        }
        value = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(value)) {
            wayFinder.EventID = value;
        }
        // ParentID goes into FloorMapID, and the end and start booth IDs go into DestinationRoomID
        // and SourceRoomID.
        value = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(value)) {
            wayFinder.FloorMapID = value;
        }
        value = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(value)) {
            wayFinder.lastModifyDate = value;
        }
        value = eachObj.optString("BoothIDEnd");
        if (!UtilClass.isNullOrBlank(value)) {
            wayFinder.DestinationRoomID = value;
        }
        value = eachObj.optString("BoothIDStart");
        if (!UtilClass.isNullOrBlank(value)) {
            wayFinder.SourceRoomID = value;
        }
        // Points are joined as X,Y|Name with #@# between them: [{X:1,Y:2,Name:A},{X:3,Y:4,Name:B}]
        // gives "1,2|A#@#3,4|B". A missing key gives empty text, because optString returns "" for
        // it.
        JSONArray listObj = eachObj.optJSONArray("Coordinates");
        String coordinates = "";
        // With no Coordinates array, or an empty one, Coordinates is left unset on the WayFinder.
        if (listObj != null) {
            if (listObj.length() > 0) {
                try {
                    int size = listObj.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject eachItemObj = listObj.optJSONObject(i);
                        if (eachItemObj != null) {
                            String pointX = eachItemObj.optString("X");
                            String pointY = eachItemObj.optString("Y");
                            String Name = eachItemObj.optString("Name");
                            if (pointX != null && pointY != null) {
                                if (i > 0) {
                                    coordinates = coordinates + "#@#";
                                }
                                coordinates = coordinates + pointX + "," + pointY + "|" + Name;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The string built so far is assigned even if the loop throws, so the points
                    // before the failure are kept.
                    wayFinder.Coordinates = coordinates;
                }
            }
        }
        return wayFinder;
    }
}
