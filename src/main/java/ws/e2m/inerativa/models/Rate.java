/*
 * Stores one rating a user gave within an event session, with its id, name and value, and converts
 * it to and from a database row; getContentValue and setObject agree on all six column names.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Rate {
    public String eventID = "";
    public String userID = "";
    public String sessionID = "";
    public String Id = "";
    public String name = "";
    public String rateValue = "";

    @Override
    public String toString() {
        // Debug text only. The rateValue and name labels are joined to the neighbouring values
        // with no space, so Id 4 and rate 5 print as "Id 4rateValue5name".
        return "eventID: " + eventID + " userID " + userID + " sessionID "
                + sessionID + " Id " + Id + "rateValue" + rateValue + "name"
                + name;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventID);
        values.put("UserID", userID);
        values.put("SessionID", sessionID);
        values.put("ID", Id);

        values.put("RateValue", rateValue);
        values.put("Name", name);
        return values;
    }

    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        userID = c.getString(c.getColumnIndex("UserID"));
        sessionID = c.getString(c.getColumnIndex("SessionID"));
        Id = c.getString(c.getColumnIndex("ID"));
        rateValue = c.getString(c.getColumnIndex("RateValue"));
        name = c.getString(c.getColumnIndex("Name"));
    }

}
