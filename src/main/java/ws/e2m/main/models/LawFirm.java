/*
 * Carries one law-firm listing as strings and converts it to a database row and back.
 * getContentValue and setObject share one set of column names, which differ from the field names:
 * instanceId is stored as "Id" and eventID as "EventId".
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LawFirm {

    public String eventID = "";
    public String instanceId = "";
    public String website = "";
    public String title = "";
    public String state = "";
    public String practiceArea = "";
    public String imageurl = "";

    @Override
    public String toString() {
        // Debug text only; nothing here is parsed back.
        String obj = "eventID: " + eventID + " InstaceID: " + instanceId + " website: " + website + " title: " + title + " state: " + state + " practiceArea: " + practiceArea + " imageurl: " + imageurl;
        return obj;
    }

    /**
     * The keys use "EventId" and "Id" casing, unlike the "EventID" and "ID" of several other
     * models here. setObject must use the same spelling.
     */
    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();

        value.put("EventId", eventID);
        value.put("Id", instanceId);
        value.put("Website", website);
        value.put("Title", title);
        value.put("State", state);
        value.put("PracticeArea", practiceArea);
        value.put("ImageUrl", imageurl);
        return value;
    }

    /**
     * The cursor must sit on a row whose query returns all seven columns.
     */
    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventId"));
        instanceId = cur.getString(cur.getColumnIndex("Id"));
        website = cur.getString(cur.getColumnIndex("Website"));
        title = cur.getString(cur.getColumnIndex("Title"));
        state = cur.getString(cur.getColumnIndex("State"));
        practiceArea = cur.getString(cur.getColumnIndex("PracticeArea"));
        imageurl = cur.getString(cur.getColumnIndex("ImageUrl"));
    }
}
