/*
 * Holds one named setting of an event as an ID, event, name and value row, which getContentValue
 * saves and setObject loads under matching keys.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventSetting {
    /**
     * Neither getContentValue nor setObject touches these flags, so they keep their defaults.
     * isHomeMenuEnabled defaults to lower case, unlike the others, so a case-sensitive comparison
     * treats it differently.
     */
    public String isShowPhoneNumberEnabled = "TRUE";
    public String isShowEmailEnabled = "TRUE";
    public String isShowMessageEnabled = "TRUE";
    public String isSocialLinksEnabled = "TRUE";
    public String isResourceQRScanEnabled = "TRUE";
    public String isHomeMenuEnabled = "true";
    public String eventID = "";
    public String instanceId = "";
    public String name = "";
    public String value = "";

    @Override
    public String toString() {
        return "eventID: " + this.eventID + " instanceId:" + this.instanceId
                + " name: " + this.name + " value:" + this.value;
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        // instanceId is stored under the ID column.
        cv.put("ID", instanceId);
        cv.put("EventID", eventID);
        cv.put("Name", name);
        cv.put("Value", value);

        return cv;
    }

    public void setObject(Cursor c) {

        this.eventID = c.getString(c.getColumnIndex("EventID"));
        this.instanceId = c.getString(c.getColumnIndex("ID"));
        this.name = c.getString(c.getColumnIndex("Name"));
        this.value = c.getString(c.getColumnIndex("Value"));
    }
}
