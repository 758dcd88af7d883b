/*
 * Holds one forum post or comment as text and maps it to and from a database row. getContentValue
 * and setObject use matching keys, several of which differ from the field names. Its fields start
 * as null, so saving a post that was never filled writes NULL values.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class Forum {
    public String eventID;
    public String forumID;
    public String parentID;
    public String comment;
    public String commentCount;
    public String dateTime;
    public String description;
    public String ownerName;
    public String ownerID;
    /**
     * These are declared together but stored separately: ownerImagePath goes to OwnerImage, and
     * the others go to Likes, LikeBy, MentionBy and Topic.
     */
    public String ownerImagePath,likes,likeBy,mentionBy,topic;
    /**
     * Exists only in memory: neither getContentValue nor setObject stores or restores it, so it is
     * empty after loading.
     */
    public ArrayList<String>mentionAttendes=new ArrayList<String>();
    public String ownerType;
    public String CreatedDate;

    @Override
    public String toString() {
        return "Desc: " + description + " forumID " + forumID;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("ForumID", forumID);
        cv.put("ParentID", parentID);
        cv.put("Comment", comment);
        cv.put("CommentCount", commentCount);
        cv.put("DateTime", dateTime);
        cv.put("Description", description);
        cv.put("Owner", ownerName);
        cv.put("OwnerID", ownerID);
        cv.put("OwnerImage", ownerImagePath);
        cv.put("OwnerType", ownerType);
        cv.put("Topic", topic);
        cv.put("Likes", likes);
        cv.put("LikeBy", likeBy);
        cv.put("MentionBy", mentionBy);
        // CreatedDate uses the upper-case key CREATEDDATE, and setObject reads it with the same
        // spelling.
        cv.put("CREATEDDATE", CreatedDate);
        return cv;
    }

    /**
     * Reads the cursor's current row; ownerName comes from the Owner column and ownerImagePath
     * from OwnerImage.
     */
    public void setObject(Cursor c) {

        this.eventID = c.getString(c.getColumnIndex("EventID"));
        this.forumID = c.getString(c.getColumnIndex("ForumID"));
        this.parentID = c.getString(c.getColumnIndex("ParentID"));
        this.comment = c.getString(c.getColumnIndex("Comment"));
        this.commentCount = c.getString(c.getColumnIndex("CommentCount"));
        this.dateTime = c.getString(c.getColumnIndex("DateTime"));
        this.description = c.getString(c.getColumnIndex("Description"));
        this.ownerName = c.getString(c.getColumnIndex("Owner"));
        this.ownerID = c.getString(c.getColumnIndex("OwnerID"));
        this.ownerImagePath = c.getString(c.getColumnIndex("OwnerImage"));
        this.ownerType = c.getString(c.getColumnIndex("OwnerType"));
        this.topic = c.getString(c.getColumnIndex("Topic"));
        this.likes = c.getString(c.getColumnIndex("Likes"));
        this.likeBy = c.getString(c.getColumnIndex("LikeBy"));
        this.mentionBy = c.getString(c.getColumnIndex("MentionBy"));
        this.CreatedDate = c.getString(c.getColumnIndex("CREATEDDATE"));

    }
}
