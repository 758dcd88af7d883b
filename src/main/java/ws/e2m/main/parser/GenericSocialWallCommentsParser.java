/*
 * Applies one event's social wall comments from a JSON dataset to the local database as Forum
 * rows. doParseComent records the dataset's LastModifiedDate as the COMMENT sync time and deletes
 * the ForumIDs listed under Deleted within the event. It then builds Forum objects through
 * getComment and inserts them one at a time. sqlLiteral and sqlLiteralList build the quoted values
 * of the delete statement.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Forum;
import ws.e2m.main.util.UtilClass;

public class GenericSocialWallCommentsParser {

    /**
     * Public list of the comments parsed by the last call; it is reassigned only when Data or
     * InstanceSet yields something.
     */
    public ArrayList<Forum> commentList;
    public String deleted;
    String lastModifiedDate;

    public void doParseComent(DataBaseHandler dbHandler, JSONObject commentdataaset, String eventID) {

        String str;

        str = commentdataaset.optString("DataType");
        if(!UtilClass.isNullOrBlank(str))
            System.out.println(str);


        // The sync time is stored before any delete or insert runs, and is skipped when blank or
        // equal to UtilClass.BLANK_DATE.
        lastModifiedDate = commentdataaset.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
            dbHandler.insertLastUpdateTime("COMMENT", lastModifiedDate, eventID, null);

        str = commentdataaset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(str)){
            deleted = UtilClass.removeCommaAtEnd(str);
            System.out.println("-----Deleted-----" + deleted);

            // Comments are matched by ForumID here, which getComment fills from the JSON ID.
            String sql = "DELETE FROM Forum WHERE EventID=" + sqlLiteral(eventID) + " AND ForumID IN (" + sqlLiteralList(deleted) + ")";
            System.out.println("------DELETED-" + sql);

            dbHandler.ExecuteRequest(sql);
        }


            // The array form is read from Data, and each entry's eventID is set from the argument.
            // The single-object form is read from Data, or else from InstanceSet, and its eventID
            // is also set from the argument.
            JSONArray listObj = commentdataaset.optJSONArray("Data");
            if(listObj!=null){
                int size = listObj.length();
                commentList = new ArrayList<Forum>(size);
                for(int i = 0;i<size;i++){
                    JSONObject eachObj = listObj.optJSONObject(i);
                    if(eachObj!=null){
                        Forum mForum = getComment(eachObj);
                        mForum.eventID = eventID;
                        commentList.add(mForum);
                    }
                }
            }
            else{
                JSONObject eachObj = commentdataaset.optJSONObject("Data");
                if(eachObj==null)
                    eachObj = commentdataaset.optJSONObject("InstanceSet");
                if(eachObj!=null){
                    commentList = new ArrayList<Forum>(1);
                    Forum mForum = getComment(eachObj);
                    mForum.eventID = eventID;
                    commentList.add(mForum);
                }
            }

        // Each Forum goes through insertForum separately rather than as one batch; an empty list
        // inserts nothing.
        if (commentList != null) {
            for (Forum note : commentList) {
                dbHandler.insertForum(note);
            }
        }
    }

    /**
     * Doubles single quotes and wraps the value, so a'b becomes 'a''b'.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Trims each comma-separated part, strips one pair of matching quotes and re-quotes it, so 1,
     * "2" becomes '1','2'.
     */
    private static String sqlLiteralList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String part : csv.split(",")) {
            String id = part.trim();
            if (id.length() > 1 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\""))))
                id = id.substring(1, id.length() - 1);
            if (sb.length() > 0)
                sb.append(',');
            sb.append(sqlLiteral(id));
        }
        return sb.toString();
    }

    /**
     * Name is stored as the comment text, LastModifiedDate as dateTime, PostedDate as CreatedDate
     * and UserID as ownerID. Blank values leave the model defaults, and eventID is set by the
     * caller.
     */
    private Forum getComment(JSONObject eachObj) {
        String str;
        Forum mForum = new Forum();

        str = eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(str)){
            mForum.forumID = str;
        }

        str = eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(str)){
            mForum.comment = str;
        }

        str = eachObj.optString("TotalLike");
        if(!UtilClass.isNullOrBlank(str)) {
            mForum.likes = str;
        }

        str = eachObj.optString("LikedUsers");
        if(!UtilClass.isNullOrBlank(str)) {
            mForum.likeBy = str;
        }

        str = eachObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(str)) {
            mForum.dateTime = str;
        }

        str = eachObj.optString("UserID");
        if(!UtilClass.isNullOrBlank(str)) {
            mForum.ownerID = str;
        }

        str = eachObj.optString("ParentID");
        if(!UtilClass.isNullOrBlank(str)) {
            mForum.parentID = str;
        }


        str = eachObj.optString("PostedDate");
        if(!UtilClass.isNullOrBlank(str)) {
            mForum.CreatedDate = str;
        }

        str = eachObj.optString("Mentions");
        if(!UtilClass.isNullOrBlank(str)) {
            mForum.mentionBy=str;
        }

        return mForum;
    }


}
