/*
 * Stores the attendee section for one event in three tables. doParseAttende records
 * LastModifiedDate, deletes the Attendee and grouped rows listed in Deleted, and upserts each
 * attendee from Data. It then rebuilds the GroupedAttendee rows of the attendees just parsed, one
 * row per group ID. Finally it replaces all GroupAttendee rows of the event with the groups from
 * Taxonomy. The stages run in that order on the same dbHandler and share the local attendee list.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.util.UtilClass;

public class GenericAttendeParser {
    /**
     * Comma-separated attendee IDs. It starts as the Deleted list passed to deleteGroupedAttendee
     * and is reset to empty before the grouping stage.
     */
    private String attendeIds;
    /**
     * Deleted list from the latest call; public, so it can be read after doParseAttende returns.
     */
    public String deleted;
    String lastModifiedDate;

    /**
     * eventID limits every delete and is stamped on each parsed attendee and group. Without Data,
     * only Deleted affects the Attendee and GroupedAttendee tables, but GroupAttendee is still
     * cleared.
     */
    public void doParseAttende(DataBaseHandler dbHandler, JSONObject attendeDataset, String eventID) {

        ArrayList<Attendee> attendeList = null;
        ArrayList<GroupAttendee> mGroupAttendee = null;

        String value = attendeDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(value)) {
            System.out.println(value);
        }

        lastModifiedDate = attendeDataset.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            // Stored under ATTENDEES for this event unless blank or equal, ignoring case, to
            // UtilClass.BLANK_DATE.
            dbHandler.insertLastUpdateTime("ATTENDEES", lastModifiedDate, eventID, null);
        }

        value = attendeDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            /*delete here*/
            attendeIds = deleted;
            // Removes the listed attendees of this event; for example, Deleted "5,8" gives
            // AttendeeID IN ('5','8'). deleteGroupedAttendee then receives the same ID list and
            // event.
            String sql = new StringBuilder().append("DELETE FROM Attendee WHERE EventID=\"")
                    .append(eventID).append("\" AND ")
                    .append("AttendeeID").append(" IN (").append(toSqlInList(deleted)).append(')').toString();

            dbHandler.ExecuteRequest(sql);
            dbHandler.deleteGroupedAttendee(attendeIds, eventID);
        }

        // Data may be an array or a single object; array elements that are not objects are
        // skipped.
        final JSONArray listObj = attendeDataset.optJSONArray("Data");
        if (listObj != null) {
            int size = listObj.length();
            attendeList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    final Attendee attende = getAttende(eachObj);
                    // Tagging happens before the upsert and before grouping, so the copies made by
                    // cloneAttendee inherit the event.
                    attende.eventID = eventID;
                    attendeList.add(attende);
                    if (UtilClass.isNullOrBlank(attendeIds)) {
                        attendeIds = attende.attendeeID;
                    } else {
                        attendeIds = attendeIds + "," + attende.attendeeID;
                    }
                }
            }
        } else {
            JSONObject eachObj = attendeDataset.optJSONObject("Data");
            if (eachObj != null) {
                attendeList = new ArrayList<>(1);
                final Attendee attende = getAttende(eachObj);
                attende.eventID = eventID;
                attendeList.add(attende);
                if (attendeList != null && !attendeList.isEmpty()) {
                    dbHandler.insertorupdateAttendee(attendeList);
                }
            }
        }

        if (attendeList != null && !attendeList.isEmpty()) {
            // Upserts all parsed attendees in one call.
            dbHandler.insertorupdateAttendee(attendeList);
        }

        /*For Grouped Attendee*/
        ArrayList<Attendee> mGroupedAttendee = new ArrayList<>();
        // Cleared so the IDs gathered above don't carry into the grouping stage.
        attendeIds = "";
        // Collects the IDs of every parsed attendee, grouped or not, for example 3,7,9, so their
        // old GroupedAttendee rows can be cleared below.
        StringBuilder builder = new StringBuilder();
        if (attendeList != null) {
            for (Attendee mAttendee : attendeList) {
                // The first ID goes in without a leading comma.
                if (UtilClass.isNullOrBlank(builder.toString())) {
                    builder.append(mAttendee.attendeeID);
                } else {
                    builder.append(",").append(mAttendee.attendeeID);
                }
                if (mAttendee != null) {
                    // Attendees without a UserGroupID get no grouped row.
                    if (!UtilClass.isNullOrBlank(mAttendee.groupId)) {
                        // An attendee in several groups gets one copy per group
                        if (mAttendee.groupId.contains(",")) {
                            // For example, groupId "4,9" yields two copies whose groupId is 4 and
                            // 9 respectively.
                            String[] groups = mAttendee.groupId.split(",");
                            if (groups.length > 0) {
                                for (String grpId : groups) {
                                    mGroupedAttendee.add(cloneAttendee(mAttendee, grpId));
                                }
                            }
                        } else {
                            // With a single group the parsed object itself is added, not a copy.
                            mGroupedAttendee.add(mAttendee);
                        }
                    }
                }
            }
        }

        // Runs only if Data held at least one attendee. Old GroupedAttendee rows for these
        // attendees are deleted first, so an attendee dropped from a group loses that row. Then
        // only the current memberships are inserted.
        if (!UtilClass.isNullOrBlank(builder.toString())) {
            if (mGroupedAttendee != null) {
                String sql = new StringBuilder().append("DELETE FROM GroupedAttendee WHERE EventID=\"")
                        .append(eventID).append("\" AND ")
                        .append("AttendeeID").append(" IN (").append(toSqlInList(builder.toString())).append(')').toString();
                dbHandler.ExecuteRequest(sql);
            }
            if (!mGroupedAttendee.isEmpty()) {
                dbHandler.insertorupdateGroupedAttendee(mGroupedAttendee);
                mGroupedAttendee.clear();
            }
        }
        /*GroupedAttendee over*/


        final JSONArray listObjGroup = attendeDataset.optJSONArray("Taxonomy");
        // Taxonomy lists the event's groups, either as an array or as a single object.
        if (listObjGroup != null) {
            int size = listObjGroup.length();
            mGroupAttendee = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObjGroup.optJSONObject(i);
                if (eachObj != null) {
                    final GroupAttendee gattendee = getGroupAttendee(eachObj);
                    gattendee.eventID = eventID;
                    mGroupAttendee.add(gattendee);
                }
            }
        } else {
            JSONObject eachObj = attendeDataset.optJSONObject("Taxonomy");
            if (eachObj != null) {
                mGroupAttendee = new ArrayList<>(1);
                final GroupAttendee gattendee = getGroupAttendee(eachObj);
                gattendee.eventID = eventID;
                mGroupAttendee.add(gattendee);
            }
        }

        // Runs on every call, so all GroupAttendee rows of the event are replaced. When Taxonomy
        // is absent, the event ends with no group rows.
        String sql = new StringBuilder().append("DELETE FROM GroupAttendee WHERE EventID = '")
                .append(eventID).append('\'').toString();

        dbHandler.ExecuteRequest(sql);

        if (mGroupAttendee != null && !mGroupAttendee.isEmpty()) {

            // Inserts the groups just parsed, after the full delete above.
            dbHandler.insertorupdateGroupAttendee(mGroupAttendee);
            mGroupAttendee.clear();
        }


    }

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
     * Builds a separate Attendee per group. Every listed field is copied from mAtten except
     * groupId, so each copy carries one group and changing one copy leaves the others unchanged.
     */
    private Attendee cloneAttendee(Attendee mAtten, String groupId) {
        Attendee cAttendee = new Attendee();
        cAttendee.eventID = mAtten.eventID;
        cAttendee.attending = mAtten.attending;
        cAttendee.company = mAtten.company;
        cAttendee.designation = mAtten.designation;
        cAttendee.email = mAtten.email;
        cAttendee.attendeeID = mAtten.attendeeID;
        cAttendee.isEmailDisabled = mAtten.isEmailDisabled;
        cAttendee.isMessageDisabled = mAtten.isMessageDisabled;
        cAttendee.isPhoneNoDisabled = mAtten.isPhoneNoDisabled;
        cAttendee.lastUpdatedDate = mAtten.lastUpdatedDate;
        cAttendee.phone = mAtten.phone;
        cAttendee.profile = mAtten.profile;
        cAttendee.attendeeName = mAtten.attendeeName;
        cAttendee.attendeeImage = mAtten.attendeeImage;
        cAttendee.facebook = mAtten.facebook;
        cAttendee.linkedIn = mAtten.linkedIn;
        cAttendee.twitter = mAtten.twitter;
        cAttendee.privateView = mAtten.privateView;
        cAttendee.cannotView = mAtten.cannotView;
        cAttendee.groupId = groupId;
        cAttendee.firstName = mAtten.firstName;
        cAttendee.lastName = mAtten.lastName;
        cAttendee.agendaViewType = mAtten.agendaViewType;
        cAttendee.IsVisible = mAtten.IsVisible;
        cAttendee.UserType = mAtten.UserType;
        cAttendee.fName = mAtten.fName;
        cAttendee.lName = mAtten.lName;
        return cAttendee;
    }

    /**
     * Maps the API keys onto Attendee fields; for example, ID becomes attendeeID, Name becomes
     * attendeeName, UserImage becomes attendeeImage and UserGroupID becomes groupId. Values stay
     * strings, and blank or missing keys leave the defaults.
     */
    private Attendee getAttende(JSONObject eachObj) {
        Attendee attende = new Attendee();

        String value = eachObj.optString("Attending");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.attending = value;
        }

        value = eachObj.optString("CannotViewOrSchedule");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.cannotView = value;
        }

        value = eachObj.optString("Company");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.company = value;
        }

        value = eachObj.optString("Designation");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.designation = value;
        }

        value = eachObj.optString("Email");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.email = value;
        }

        value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.attendeeID = value;
        }

        value = eachObj.optString("IsEmailDisabled");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.isEmailDisabled = value;
        }

        value = eachObj.optString("IsMessageDisabled");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.isMessageDisabled = value;
        }

        value = eachObj.optString("IsPhoneNoDisabled");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.isPhoneNoDisabled = value;
        }

        value = eachObj.optString("LastUpdatedDate");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.lastUpdatedDate = value;
        }

        value = eachObj.optString("Phone");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.phone = value;
        }

        value = eachObj.optString("PrivateViewPrivateSchedule");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.privateView = value;
        }

        value = eachObj.optString("Profile");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.profile = value;
        }

        value = eachObj.optString("UserImage");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.attendeeImage = value;
        }
        value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.attendeeName = value;
        }
        /*UserGroupID*/
        value = eachObj.optString("UserGroupID");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.groupId = value;
        }

        value = eachObj.optString("FirstName");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.firstName = value;
        }

        value = eachObj.optString("LastName");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.lastName = value;
        }

        // Social links sit in a nested SocialLinks object. When it is missing, the three link
        // fields keep their defaults.
        final JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
        if (socialObj != null) {
            value = socialObj.optString("Facebook");
            if (!UtilClass.isNullOrBlank(value)) {
                attende.facebook = value;
            }
            value = socialObj.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(value)) {
                attende.linkedIn = value;
            }
            value = socialObj.optString("Twitter");
            if (!UtilClass.isNullOrBlank(value)) {
                attende.twitter = value;
            }
        }

        value = eachObj.optString("AgendaViewType");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.agendaViewType = value;
        }

        value = eachObj.optString("IsVisible");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.IsVisible = value;
        }

        value = eachObj.optString("UserType");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.UserType = value;
        }

        return attende;
    }

    /**
     * Reads one Taxonomy entry into a group. DisplayOrder and TaxonomyType are kept as strings,
     * and blank keys leave the defaults.
     */
    private GroupAttendee getGroupAttendee(final JSONObject eachObj) {
        GroupAttendee attende = new GroupAttendee();

        String value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.groupID = value;
        }

        value = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.groupName = value;
        }

        value = eachObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.groupDisplayOrder = value;
        }

        value = eachObj.optString("TaxonomyType");
        if (!UtilClass.isNullOrBlank(value)) {
            attende.groupTaxonomyType = value;
        }

        return attende;
    }
}
