/*
 * Holds one name/value setting row of an event. getContentValue and setObject map only eventID,
 * instanceId, name and value, and instanceId is stored under the ID column.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class EventSetting {
    /**
     * getContentValue and setObject never write or read these flag strings. They keep their
     * defaults unless set directly: "TRUE", except isHomeMenuEnabled, which is "true".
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

    public String toString() {
        return "eventID: " + eventID + " instanceId:" + instanceId + " name: " + name + " value:" + value;
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("ID", instanceId);
        values.put("EventID", eventID);
        values.put("Name", name);
        values.put("Value", value);
        return values;
    }

    public void setObject(Cursor c) {
        eventID = c.getString(c.getColumnIndex("EventID"));
        instanceId = c.getString(c.getColumnIndex("ID"));
        name = c.getString(c.getColumnIndex("Name"));
        value = c.getString(c.getColumnIndex("Value"));
    }
}
