/*
 * Holds one leaderboard row of user details, scores and an action tally, all as strings, and maps
 * it to a database row and back. Unlike most models here, getContentValue takes the event id as a
 * parameter and stores it in the object before building the row. The written EventId therefore
 * always comes from the caller.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Leaders {

    public String ID = "";
    public String TopScore = "";
    public String EventID = "";
    public String UserID = "";
    public String UserName = "";
    public String UserImagePath = "";
    public String ActionName = "";
    public String ActionCount = "";
    public String ActionTypeCODE = "";
    public String TotalScore = "";


    /**
     * Side effect: EventID is overwritten with pEventID. For example, after getContentValue("42")
     * the object's EventID reads "42", whatever it held before.
     */
    public ContentValues getContentValue(String pEventID) {
        EventID = pEventID;

        ContentValues value = new ContentValues();
        // The key is "EventId" with a lower-case d, and setObject reads the same spelling.
        value.put("EventId", EventID);
        value.put("ID", ID);
        value.put("TopScore", TopScore);
        value.put("UserID", UserID);
        value.put("UserImagePath", UserImagePath);
        value.put("UserName", UserName);
        value.put("TotalScore", TotalScore);
        value.put("ActionName", ActionName);
        value.put("ActionCount", ActionCount);
        value.put("ActionTypeCODE", ActionTypeCODE);
        return value;
    }

    /**
     * Restores every field, EventID included, from the current row. The cursor must be positioned,
     * and a NULL column yields null.
     */
    public void setObject(Cursor cur) {
        EventID = cur.getString(cur.getColumnIndex("EventId"));
        ID = cur.getString(cur.getColumnIndex("ID"));
        TopScore = cur.getString(cur.getColumnIndex("TopScore"));
        UserID = cur.getString(cur.getColumnIndex("UserID"));
        UserImagePath = cur.getString(cur.getColumnIndex("UserImagePath"));
        UserName = cur.getString(cur.getColumnIndex("UserName"));
        TotalScore = cur.getString(cur.getColumnIndex("TotalScore"));
        ActionName = cur.getString(cur.getColumnIndex("ActionName"));
        ActionCount = cur.getString(cur.getColumnIndex("ActionCount"));
        ActionTypeCODE = cur.getString(cur.getColumnIndex("ActionTypeCODE"));

    }

    @Override
    public String toString() {
        // Debug text only.
        String obj = "ID:: " + ID + " UserID:: " + UserID + " TopScore:: " + TopScore + " UserImagePath:: " + UserImagePath + " ActionTypeCODE " + ActionTypeCODE + " ActionName:: " + ActionName + " ActionCount:: " + ActionCount + " TotalScore:: " + TotalScore + " EventID:: " + EventID;
        return obj;
    }
}
