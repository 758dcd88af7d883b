/*
 * Holds one badge record of an event, including the counts CompletedItem and TotalItem and a
 * Score, all as text. It maps the record to and from a database row with matching keys.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameAchievmentBadge {
    /**
     * Every field defaults to an empty string and stays text, so callers must parse Score,
     * CompletedItem and TotalItem before doing any arithmetic.
     */
    public String eventID = "";
    public String instanceID = "";
    public String BadgeType = "";
    public String CompletedItem = "";
    public String IsSuccess = "";
    public String TotalItem = "";
    public String BadgeTitle = "";
    public String BadgeActivatedOn = "";
    public String Score = "";


    @Override
    public String toString() {
        return "eventID: " + this.eventID + " instanceID:" + this.instanceID
                + " BadgeType:" + this.BadgeType + " CompletedItem:"
                + this.CompletedItem + " IsSuccess:" + this.IsSuccess
                + " TotalItem:" + this.TotalItem + " BadgeTitle:"
                + this.BadgeTitle + " BadgeActivatedOn:"
                + this.BadgeActivatedOn + "Score:" + this.Score;
    }

    /**
     * The column keys match the field names except for EventID and InstanceID, which are
     * capitalized. setObject reads the same nine keys.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put("EventID", eventID);
        cv.put("InstanceID", instanceID);
        cv.put("BadgeType", BadgeType);
        cv.put("CompletedItem", CompletedItem);
        cv.put("IsSuccess", IsSuccess);
        cv.put("TotalItem", TotalItem);
        cv.put("BadgeTitle", BadgeTitle);
        cv.put("BadgeActivatedOn", BadgeActivatedOn);
        cv.put("Score", Score);
        return cv;
    }

    /**
     * Reads the cursor's current row; NULL columns replace the empty defaults with null.
     */
    public void setObject(Cursor c) {

        this.eventID = c.getString(c.getColumnIndex("EventID"));
        this.instanceID = c.getString(c.getColumnIndex("InstanceID"));
        this.BadgeType = c.getString(c.getColumnIndex("BadgeType"));
        this.CompletedItem = c.getString(c.getColumnIndex("CompletedItem"));
        this.IsSuccess = c.getString(c.getColumnIndex("IsSuccess"));
        this.TotalItem = c.getString(c.getColumnIndex("TotalItem"));
        this.BadgeTitle = c.getString(c.getColumnIndex("BadgeTitle"));
        this.BadgeActivatedOn = c.getString(c
                .getColumnIndex("BadgeActivatedOn"));
        this.Score = c.getString(c.getColumnIndex("Score"));
    }
}
