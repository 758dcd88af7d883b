/*
 * Stores the announcements (News) section for one event and the current user. doParseAnnouncement
 * records LastModifiedDate and deletes the user's News rows whose instanceId is listed in Deleted.
 * It then maps Data, an array or a single object, through getAnnouncement. Each entry is tagged
 * with the event ID and the user ID held by UtilClass. The entries are written with
 * insertorupdateAnnouncment in blocks of at most DATA_BLOCK_SIZE + 1 entries.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.util.UtilClass;

public class GenericAnnouncementParser {
    /**
     * Serves as the block buffer and is cleared after each write, so it is empty once the method
     * returns with Data present.
     */
    public ArrayList<Announcement> announcementList;
    private String deleted;

    private String lastModifiedDate;

    /**
     * eventID is stamped on every parsed entry and limits the delete to this event.
     */
    public void doParseAnnouncement(final DataBaseHandler dbHandler, final JSONObject announcementDataset, final String eventID) {

        String value = announcementDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(value)) {
            System.out.println(value);
        }

        // Recorded under NEWS for this event only when present and not equal, ignoring case, to
        // UtilClass.BLANK_DATE.
        lastModifiedDate = announcementDataset.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("NEWS", lastModifiedDate, eventID, null);
        }

        value = announcementDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            // Deletion needs a current user with a non-blank userID and only touches that user's
            // rows for this event. Without such a user the Deleted list is ignored.
            if (UtilClass.getInstance(false).user != null && !UtilClass.isNullOrBlank(UtilClass.getInstance(false).user.userID)) {
                final String sql = new StringBuilder().append("DELETE FROM News WHERE EventId=\"")
                        .append(eventID).append("\" AND userId=\"")
                        .append(UtilClass.getInstance(false).user.userID).append("\" AND instanceId IN (").append(toSqlInList(deleted)).append(')').toString();
                dbHandler.ExecuteRequest(sql);
            }
        }

        final JSONArray listObj = announcementDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            announcementList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    final Announcement announcement = getAnnouncement(eachObj);
                    announcement.eventID = eventID;
                    // Entries parsed while no user is set get a null userId.
                    announcement.userId = UtilClass.getInstance(false).user != null ? UtilClass.getInstance(false).user.userID : null;
                    announcementList.add(announcement);

                    // Store in blocks, flushing the remainder at the last entry
                    if (announcementList != null && !announcementList.isEmpty()) {
                        // Writes once the buffer grows past DATA_BLOCK_SIZE, then the last block
                        // is flushed at the final index. For example, with a block size of 2, five
                        // entries go out as a block of 3, then a block of 2.
                        if (announcementList.size() > UtilClass.DATA_BLOCK_SIZE) {
                            dbHandler.insertorupdateAnnouncment(announcementList);
                            announcementList.clear();
                        } else if (i == (size - 1)) {
                            dbHandler.insertorupdateAnnouncment(announcementList);
                            announcementList.clear();
                        }
                    }
                }
            }
            // Needed when the final array element is not an object: the i == size - 1 flush never
            // runs then, and this write sends what is left.
            if (!announcementList.isEmpty()) {
                dbHandler.insertorupdateAnnouncment(announcementList);
                announcementList.clear();
            }

        } else {
            // Data given as a single object yields one announcement, written at once with the same
            // event and user tags.
            JSONObject eachObj = announcementDataset.optJSONObject("Data");
            if (eachObj != null) {
                announcementList = new ArrayList<>(1);
                Announcement announcement = getAnnouncement(eachObj);
                announcement.eventID = eventID;
                announcement.userId = UtilClass.getInstance(false).user != null ? UtilClass.getInstance(false).user.userID : null;
                announcementList.add(announcement);
                if (announcementList != null && !announcementList.isEmpty()) {
                    dbHandler.insertorupdateAnnouncment(announcementList);
                    announcementList.clear();
                }
            }
        }
    }

    /**
     * Trims the comma-separated IDs and drops empty ones. Each remaining ID is single-quoted with
     * inner quotes doubled, then joined with commas for the IN clause.
     */
    private static String toSqlInList(String ids) {
        StringBuilder list = new StringBuilder();
        for (String id : ids.split(",")) {
            String item = id.trim();
            if (item.isEmpty()) {
                continue;
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(item.replace("'", "''")).append('\'');
        }
        return list.toString();
    }

    /**
     * Name becomes title, and ID becomes instanceId, the key the Deleted list is matched against.
     * Blank or missing keys leave the defaults.
     */
    private Announcement getAnnouncement(final JSONObject eachObj) {
        Announcement announcement = new Announcement();
        String value = eachObj.optString("Date");
        if (!UtilClass.isNullOrBlank(value)) {
            announcement.date = value;
        }
        value = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(value)) {
            announcement.description = value;
        }
        value = eachObj.optString("Time");
        if (!UtilClass.isNullOrBlank(value)) {
            announcement.time = value;
        }

        value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            announcement.title = value;
        }

        value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            announcement.instanceId = value;
        }

        return announcement;
    }
}
