/*
 * Applies one track dataset for an event. It deletes the sessions listed under Deleted, upserts
 * each Data entry as a Session through getSession in blocks, and then rebuilds the event's layout
 * rows of group "2" from the same Data entries. Data may be an array or a lone object, and both
 * steps handle each form. Start and end times ending in AM or PM are passed to
 * UtilClass.convertfrom12hrto24hr before they are stored. Unlike the sponsor and topic parsers,
 * this one records no last-update time.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class GenericTrackParser {

    /**
     * Buffer of sessions waiting for insertorUpdateSession; the array path clears it after each
     * write.
     */
    public ArrayList<Session> sessionList;
    /**
     * Layout rows built from Data in the latest call that had Data.
     */
    public ArrayList<LayoutChild> layoutChildList;
    /**
     * Deleted list from the latest call, with its trailing comma removed.
     */
    private String deleted;

    /**
     * This method parse JSON String and change to objects
     * and then Store them in Database using dbHandler.
     *
     * @param dbHandler
     * @param trackDataset
     * @param eventID
     */
    public void doParseTrack(DataBaseHandler dbHandler, JSONObject trackDataset, String eventID) {

        String tempString = trackDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(tempString)) {
            System.out.println(tempString);
        }

        tempString = trackDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(tempString)) {
            deleted = UtilClass.removeCommaAtEnd(tempString);
            System.out.println("-----Deleted-----" + deleted);
            if (!UtilClass.isNullOrBlank(deleted)) {
                // Example: eventID 7 and Deleted "3,'8'" give DELETE FROM Session WHERE
                // EventId="7" AND InstanceId IN ('3','8').
                String query = "DELETE FROM Session WHERE EventId=" + quoteText(eventID) + " AND InstanceId IN (" + toSqlList(deleted) + ")";
                dbHandler.ExecuteRequest(query);
            }
        }

        JSONArray dataObj = trackDataset.optJSONArray("Data");

        Session session;

        if (dataObj != null) {
            int arrayLength = dataObj.length();

            // A block is written once it holds more than DATA_BLOCK_SIZE sessions or the last
            // index is reached. The check sits inside the null test, so any sessions still held
            // when the last item is not an object are written after the loop.
            sessionList = new ArrayList<>(arrayLength);

            for (int i = 0; i < arrayLength; i++) {
                final JSONObject eachObj = dataObj.optJSONObject(i);

                if (eachObj != null) {

                    session = getSession(eachObj);
                    session.eventID = eventID;
                    sessionList.add(session);

                    if (sessionList.size() > UtilClass.DATA_BLOCK_SIZE) {
                        dbHandler.insertorUpdateSession(sessionList);
                        sessionList.clear();
                    } else if (i == (arrayLength - 1)) {
                        dbHandler.insertorUpdateSession(sessionList);
                        sessionList.clear();
                    }
                }

            }
            if (!sessionList.isEmpty()) {
                dbHandler.insertorUpdateSession(sessionList);
                sessionList.clear();
            }
        } else {
            // Data as a lone object is written as a one-session block.
            JSONObject dataObject = trackDataset.optJSONObject("Data");
            if (dataObject != null) {
                sessionList = new ArrayList<>(1);
                session = getSession(dataObject);
                session.eventID = eventID;
                sessionList.add(session);
                dbHandler.insertorUpdateSession(sessionList);

            }
        }

        // Data is read a second time. Each session entry also yields one LayoutChild keyed by its
        // ID and Name, so the layout rows follow the sessions just stored.
        JSONArray taxonomySetObj = trackDataset.optJSONArray("Data");

        if (taxonomySetObj != null) {
            int jsonArraySize = taxonomySetObj.length();

            layoutChildList = new ArrayList<>(jsonArraySize);

            for (int i = 0; i < jsonArraySize; i++) {
                JSONObject jsonObject = taxonomySetObj.optJSONObject(i);
                if (jsonObject != null) {

                    LayoutChild child = new LayoutChild();
                    child.eventID = eventID;
                    // Every row gets layout group "2", the same group deleted below.
                    child.layoutFor = "2";


                    // Blank or missing keys leave the LayoutChild defaults.
                    String temp = jsonObject.optString("ID");
                    if (!UtilClass.isNullOrBlank(temp)) {
                        child.key = temp;
                    }

                    temp = jsonObject.optString("Name");
                    if (!UtilClass.isNullOrBlank(temp)) {
                        child.value = temp;
                    }

                    temp = jsonObject.optString("IsPrivate");
                    if (!UtilClass.isNullOrBlank(temp)) {
                        child.isPrivate = temp;
                    }

                    layoutChildList.add(child);
                }
            }
        } else {

            final JSONObject jsonObject = trackDataset.optJSONObject("Data");
            if (jsonObject != null) {

                layoutChildList = new ArrayList<>(1);

                LayoutChild child = new LayoutChild();
                child.eventID = eventID;
                child.layoutFor = "2";


                String temp = jsonObject.optString("ID");
                if (!UtilClass.isNullOrBlank(temp)) {
                    child.key = temp;
                }

                temp = jsonObject.optString("Name");
                if (!UtilClass.isNullOrBlank(temp)) {
                    child.value = temp;
                }

                temp = jsonObject.optString("IsPrivate");
                if (!UtilClass.isNullOrBlank(temp)) {
                    child.isPrivate = temp;
                }

                layoutChildList.add(child);
            }
        }

        // The event's group-2 rows are deleted first and the new list is then inserted, so the
        // layout is replaced as a whole. The delete runs only when the list is non-null and
        // non-empty.
        if (layoutChildList != null && !layoutChildList.isEmpty()) {
            dbHandler.deleteLayoutChild(eventID, "2");

            dbHandler.insertorupdateLayoutChild(layoutChildList);
        }

    }

    /**
     * Double-quotes the value and doubles inner double quotes, e.g. 7 becomes "7". A null value
     * becomes the quoted text null.
     */
    private static String quoteText(String value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    /**
     * Splits on commas, trims each item, drops one pair of enclosing single quotes, doubles inner
     * single quotes and quotes the item again. Example: "a, 'b' ,c'd" gives 'a','b','c''d'.
     */
    private static String toSqlList(String values) {
        StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(item.replace("'", "''")).append('\'');
        }
        return list.toString();
    }

    /**
     * Copies one JSON session into a new Session. Each key is used only when non-blank; dates and
     * times are trimmed, and the other fields are kept verbatim.
     */
    private Session getSession(JSONObject eachObj) {
        String tempString;
        Session session = new Session();

        tempString = eachObj.optString("Attendee");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.attendee = tempString;
        }

        tempString = eachObj.optString("CannotViewOrSchedule");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.cannotView = tempString;
        }

        tempString = eachObj.optString("ConferenceDetails");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.conferenceDetails = tempString;
        }

        tempString = eachObj.optString("EndDate");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.endDate = tempString.trim();
        }

        tempString = eachObj.optString("EndTime");
        if (!UtilClass.isNullOrBlank(tempString)) {
            // Example: " 2:30 pm" is trimmed and upper-cased to "2:30 PM" and then converted,
            // while "14:30" has no suffix and is kept as is. If the conversion throws, the
            // exception is printed and endTime keeps the upper-cased text, because the assignment
            // happens only when the call returns.
            try {

                session.endTime = tempString.trim();
                session.endTime = session.endTime.toUpperCase();
                if (session.endTime.endsWith("AM") || session.endTime.endsWith("PM")) {
                    session.endTime = UtilClass.convertfrom12hrto24hr(session.endTime);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        tempString = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.instanceId = tempString;
        }

        tempString = eachObj.optString("Length");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.length = tempString;
        }

        tempString = eachObj.optString("Location");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.location = tempString;
        }

        tempString = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.parentID = tempString;
        }

        tempString = eachObj.optString("PrivateViewPrivateSchedule");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.privateView = tempString;
        }

        tempString = eachObj.optString("Speakers");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.speakers = tempString;
        }

        tempString = eachObj.optString("StartDate");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.startDate = tempString.trim();
        }

        tempString = eachObj.optString("StartTime");
        if (!UtilClass.isNullOrBlank(tempString)) {
            // Same handling as EndTime: trim, upper-case, and convert only when there is an AM or
            // PM suffix. On failure the upper-cased value is kept.
            try {

                session.startTime = tempString.trim();
                session.startTime = session.startTime.toUpperCase();
                if (session.startTime.endsWith("AM") || session.startTime.endsWith("PM")) {
                    session.startTime = UtilClass.convertfrom12hrto24hr(session.startTime);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Name is stored as the session title.
        tempString = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.title = tempString;
        }

        tempString = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.type = tempString;
        }

        tempString = eachObj.optString("TypeName");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.typeName = tempString;
        }

        tempString = eachObj.optString("HasChild");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.hasChild = tempString;
        }

        tempString = eachObj.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.isPrivate = tempString;
        }

        tempString = eachObj.optString("QAEnabled");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.qaEnabled = tempString;
        }

        tempString = eachObj.optString("RatingEnabled");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.ratingEnabled = tempString;
        }

        tempString = eachObj.optString("VotingEnabled");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.votingEnabled = tempString;
        }

        tempString = eachObj.optString("TitleDisplayOrder");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.titleDisplayOrder = tempString;
        }

        // Stored as the raw string. If the key holds an array, optString gives its JSON text.
        tempString = eachObj.optString("UploadedImages");
        if (!UtilClass.isNullOrBlank(tempString)) {
            session.uploadedImages = tempString;
        }


        return session;
    }
}
