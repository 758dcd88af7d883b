/*
 * Syncs one event's social wall comments into the Forum table from a server JSON dataset.
 * doParseComent records the dataset's LastModifiedDate as the COMMENT sync time and deletes the
 * listed ForumIDs. It then builds Forum objects through getComment and inserts them one at a time.
 * Each parsed comment is stamped with the event ID passed in, not with one read from the record.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSocialWallCommentsParser {

    public ArrayList<Forum> commentList;
    public String deleted;
    String lastModifiedDate;
    public void doParseComent(DataBaseHandler dbHandler, JSONObject commentdataaset, String eventID)
    {
        String value=commentdataaset.optString("DataType");
        if(!UtilClass.isNullOrBlank(value))
            System.out.println(value);

        // The sync time is saved only when it is present and not the BLANK_DATE placeholder, so a
        // placeholder never replaces a stored time.
        lastModifiedDate = commentdataaset.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
                dbHandler.insertLastUpdateTime("COMMENT", lastModifiedDate, eventID,null);

        value=commentdataaset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            // Deleted IDs are matched against ForumID, the column that getComment fills from the
            // record's "ID" key.
            String whereClause="EventID=\""+eventID+"\" AND ForumID IN ("+GenericSpeakerParser.quoteIdList(deleted)+")";
            String sql = "DELETE FROM Forum WHERE " + whereClause;
            System.out.println("------DELETED-" + sql);
            dbHandler.ExecuteRequest (sql);
        }

        JSONArray listObj = commentdataaset.optJSONArray("Data");

        if(listObj != null)
        {
            int size = listObj.length();
            commentList = new ArrayList<>(size);
            for(int index=0; index < size; index++){
                JSONObject eachObj = listObj.optJSONObject(index);
                if(eachObj == null)
                    continue;

                Forum note = getComment(eachObj);
                // The caller's event ID is used because getComment reads none from the record.
                note.eventID = eventID;
                commentList.add( note);
            }
        }
        else
        {
            JSONObject eachObj = commentdataaset.optJSONObject("Data");
            // When "Data" is neither an array nor an object, a single record is looked for under
            // "InstanceSet".
            if(eachObj == null)
                eachObj = commentdataaset.optJSONObject("InstanceSet");
            if(eachObj != null) {
                commentList = new ArrayList<>(1);
                Forum note = getComment(eachObj);
                note.eventID = eventID;
                commentList.add( note);
            }
        }
        // Each comment goes through its own insertForum call; an empty list makes no calls.
        if(commentList != null)
        {
            for(Forum comment : commentList){
                dbHandler.insertForum(comment);
            }
        }
    }

    /**
     * Maps one comment record. The comment text comes from "Name", the author from "UserID", the
     * edit time from "LastModifiedDate" and the creation time from "PostedDate". Missing keys
     * leave the defaults.
     */
    private Forum getComment(JSONObject eachObj)
    {
        Forum forum = new Forum();
        String value=eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(value))
            forum.forumID = value;

        value=eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(value))
            forum.comment = value;

        value=eachObj.optString("TotalLike");
        if(!UtilClass.isNullOrBlank(value))
            forum.likes = value;

        value=eachObj.optString("LikedUsers");
        if(!UtilClass.isNullOrBlank(value))
            forum.likeBy = value;

        value=eachObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(value))
            forum.dateTime = value;

        value=eachObj.optString("UserID");
        if(!UtilClass.isNullOrBlank(value))
            forum.ownerID = value;

        value=eachObj.optString("ParentID");
        if(!UtilClass.isNullOrBlank(value))
            forum.parentID = value;

        value=eachObj.optString("PostedDate");
        if(!UtilClass.isNullOrBlank(value))
            forum.CreatedDate = value;

        value=eachObj.optString("Mentions");
        if(!UtilClass.isNullOrBlank(value))
            forum.mentionBy = value;

        return forum;
    }
}
