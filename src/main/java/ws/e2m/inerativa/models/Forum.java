/*
 * Maps one forum post or comment to and from a database row. getContentValue and setObject use the
 * same sixteen column names, and several differ from the field names: ownerName is stored as
 * Owner, ownerImagePath as OwnerImage and CreatedDate as CREATEDDATE. The string fields have no
 * initialiser, so a new object writes nulls for every column. mentionAttendes is mapped by neither
 * method.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class Forum {
    public String eventID;
    public String forumID;
    public String parentID;
    public String comment;
    /**
     * Counts and likes are stored as strings, so any arithmetic on them needs parsing first and
     * fails on null.
     */
    public String commentCount;
    public String dateTime;
    public String description;
    public String ownerName;
    public String ownerID;
    public String ownerImagePath;
    public String ownerType;
    public String topic;
    public String likes;
    public String likeBy;
    public String mentionBy;
    public String CreatedDate;
    /**
     * Starts empty, and getContentValue does not write it nor setObject fill it, so it is lost
     * when a row is saved and read back.
     */
    public ArrayList<String> mentionAttendes = new ArrayList<String>();

    public String toString() {

        // String concatenation prints null fields as "null", which is what an unloaded object
        // shows.
        return "Desc: " + description + " forumID " + forumID;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("ForumID", forumID);
        values.put("ParentID", parentID);

        values.put("Comment", comment);
        values.put("CommentCount", commentCount);
        values.put("DateTime", dateTime);
        values.put("Description", description);
        values.put("Owner", ownerName);
        values.put("OwnerID", ownerID);
        values.put("OwnerImage", ownerImagePath);
        values.put("OwnerType", ownerType);
        values.put("Topic", topic);
        values.put("Likes", likes);
        values.put("LikeBy", likeBy);
        values.put("MentionBy", mentionBy);
        values.put("CREATEDDATE", CreatedDate);
        return values;
    }

    /**
     * Requires a cursor positioned on a row that contains all sixteen columns. Every string field
     * is overwritten, while mentionAttendes keeps whatever it already held.
     */
    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        forumID = c.getString(c.getColumnIndex("ForumID"));
        parentID = c.getString(c.getColumnIndex("ParentID"));
        comment = c.getString(c.getColumnIndex("Comment"));
        commentCount = c.getString(c.getColumnIndex("CommentCount"));
        dateTime = c.getString(c.getColumnIndex("DateTime"));
        description = c.getString(c.getColumnIndex("Description"));
        ownerName = c.getString(c.getColumnIndex("Owner"));
        ownerID = c.getString(c.getColumnIndex("OwnerID"));

        ownerImagePath = c.getString(c.getColumnIndex("OwnerImage"));
        ownerType = c.getString(c.getColumnIndex("OwnerType"));
        topic = c.getString(c.getColumnIndex("Topic"));
        likes = c.getString(c.getColumnIndex("Likes"));
        likeBy = c.getString(c.getColumnIndex("LikeBy"));
        mentionBy = c.getString(c.getColumnIndex("MentionBy"));
        CreatedDate = c.getString(c.getColumnIndex("CREATEDDATE"));
    }
}
