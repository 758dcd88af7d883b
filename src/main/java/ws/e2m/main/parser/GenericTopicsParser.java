/*
 * Applies one forum topics dataset to the database for a single event. doParseTopic first records
 * LastModifiedDate under FORUM, then deletes the listed top-level topics. It then turns each Data
 * entry into a Forum through getTopic and writes it with insertForum, one call per topic, in
 * blocks. Data may be an array or a single object, and quoteText and toSqlList build the quoted
 * SQL values for the DELETE.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Forum;
import ws.e2m.main.util.UtilClass;

public class GenericTopicsParser {

    /**
     * Buffer of topics waiting to be inserted; each write clears it.
     */
    public ArrayList<Forum> topicList;
    /**
     * Values from the latest call, set and read only inside doParseTopic.
     */
    private String lastModifiedDate;
    private String deleted;


    /**
     * <p>
     * This method parse JSON String and change to objects
     * and then Store them in Database using dbHandler.
     * </p>
     */
    public void doParseTopic(DataBaseHandler dbHandler, JSONObject topicDataset, String eventID) {

        String tempString = topicDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(tempString)) {
            System.out.println(tempString);
        }

        lastModifiedDate = topicDataset.optString("LastModifiedDate");

        // Skipped when blank or when equal to UtilClass.BLANK_DATE ignoring case.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("FORUM", lastModifiedDate, eventID, null);
        }

        tempString = topicDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(tempString)) {
            deleted = UtilClass.removeCommaAtEnd(tempString);
            System.out.println("-----Deleted-----" + deleted);
            // Only rows whose ParentID is '0' match, so rows with any other ParentID stay even if
            // their IDs are listed. Example: eventID 7 and Deleted "5,9" give ... ParentID='0' AND
            // EventID="7" AND ForumID IN ('5','9').
            String query = "DELETE FROM Forum WHERE ParentID='0' AND EventID=" + quoteText(eventID) + " AND ForumID IN (" + toSqlList(deleted) + ")";
            dbHandler.ExecuteRequest(query);

        }


        JSONArray dataObj = topicDataset.optJSONArray("Data");

        Forum topic;
        if (dataObj != null) {
            int arrayLength = dataObj.length();

            topicList = new ArrayList<>();

            for (int i = 0; i < arrayLength; i++) {
                final JSONObject eachObj = dataObj.optJSONObject(i);
                if (eachObj != null) {

                    topic = getTopic(eachObj);
                    topic.eventID = eventID;
                    topicList.add(topic);
                    // This test runs only after an object has been added. A block of
                    // DATA_BLOCK_SIZE + 1 topics is written at once, and the remainder is written
                    // when the last index holds an object.
                    if (topicList.size() > UtilClass.DATA_BLOCK_SIZE) {
                        // insertForum takes a single Forum, so each block is written row by row.
                        for (Forum topicobj : topicList) {
                            dbHandler.insertForum(topicobj);
                        }
                        topicList.clear();

                    } else if (i == (arrayLength - 1)) {

                        for (Forum topicobj : topicList) {
                            dbHandler.insertForum(topicobj);
                        }
                        topicList.clear();
                    }

                }

            }
        } else {
            // Reached when Data is not an array; a lone object is inserted at once and the buffer
            // is cleared.
            JSONObject dataObject = topicDataset.optJSONObject("Data");
            if (dataObject != null) {


                topicList = new ArrayList<>(1);
                topic = getTopic(dataObject);
                topic.eventID = eventID;
                topicList.add(topic);
                for (Forum topicobj : topicList) {
                    dbHandler.insertForum(topicobj);
                }

                topicList.clear();

            }
        }


    }

    private static String quoteText(String value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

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
     * Builds a Forum from one JSON topic. Blank or missing keys keep the Forum default, and the
     * caller sets eventID.
     */
    private Forum getTopic(JSONObject eachObj) {
        String tempString;

        Forum forum = new Forum();
        tempString = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.forumID = tempString;
        }

        tempString = eachObj.optString("Comment");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.comment = tempString;
        }

        tempString = eachObj.optString("TotalComment");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.commentCount = tempString;
        }

        tempString = eachObj.optString("Comment");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.comment = tempString;
        }


        tempString = eachObj.optString("TotalLike");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.likes = tempString;
        }

        tempString = eachObj.optString("LikedUsers");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.likeBy = tempString;
        }


        tempString = eachObj.optString("Mentions");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.mentionBy = tempString;
        }


        // The entry's own LastModifiedDate becomes dateTime, while PostedDate below fills
        // CreatedDate.
        tempString = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.dateTime = tempString;
        }

        tempString = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.description = tempString;
        }

        tempString = eachObj.optString("Owner");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.ownerName = tempString;
        }

        tempString = eachObj.optString("UserID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.ownerID = tempString;
        }

        tempString = eachObj.optString("OwnerImagePath");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.ownerImagePath = tempString;
        }

        tempString = eachObj.optString("OwnerType");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.ownerType = tempString;
        }

        // Name is stored in the topic field, and UserID above fills ownerID next to the Owner
        // name.
        tempString = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.topic = tempString;
        }

        tempString = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.parentID = tempString;
        }

        tempString = eachObj.optString("PostedDate");
        if (!UtilClass.isNullOrBlank(tempString)) {
            forum.CreatedDate = tempString;
        }


        return forum;
    }
}
