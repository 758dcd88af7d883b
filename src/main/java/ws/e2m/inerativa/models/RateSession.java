/*
 * Records that a user has rated a given session in an event, as three strings saved to and loaded
 * from a database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class RateSession {

    public String userId = "";
    public String sessionId = "";
    public String eventId = "";

    public RateSession(String userid, String sessionId, String eventId) {
        this.userId = userid;
        this.sessionId = sessionId;
        this.eventId = eventId;
    }

    /**
     * Builds the object straight from the cursor's current row through setObject, so that row must
     * hold the sessionId, userId and eventId columns.
     */
    public RateSession(Cursor c) {
        setObject(c);
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("EventID", eventId);
        values.put("userId", userId);
        values.put("sessionId", sessionId);
        return values;
    }

    public void setObject(Cursor c) {

        sessionId = c.getString(c
                .getColumnIndex("sessionId"));
        userId = c.getString(c
                .getColumnIndex("userId"));
        eventId = c.getString(c
                .getColumnIndex("eventId"));

    }

}
