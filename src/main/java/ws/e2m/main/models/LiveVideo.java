/*
 * Carries one live-video entry as strings: ids, parent, name, dates, embed code, title, type and
 * links. It maps the entry to a database row and back. getContentValue writes eleven columns, and
 * setObject reads the same eleven by name.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class LiveVideo {
    /**
     * Starts as null, unlike the other fields, so an unset event id is stored as null.
     */
    public String eventID;
    public String id = "";
    public String name = "";
    public String parentID = "";
    public String lastModifiedDate = "";
    public String date = "";
    public String embadedCode = "";
    public String title = "";
    public String type = "";
    public String url = "";
    public String webLink = "";

    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();
        value.put("EventID", eventID);
        value.put("ID", id);
        value.put("Name", name);
        value.put("ParentID", parentID);
        value.put("LastModifiedDate", lastModifiedDate);
        value.put("Date", date);
        // This column name must match exactly what setObject reads below, spelling included.
        value.put("EmbadedCode", embadedCode);
        value.put("Title", title);
        value.put("Type", type);
        // url and webLink go to two separate columns, "URL" and "WebLink".
        value.put("URL", url);
        value.put("WebLink", webLink);

        return value;
    }

    /**
     * The cursor must be on a row that has all eleven columns.
     */
    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventID"));
        id = cur.getString(cur.getColumnIndex("ID"));
        name = cur.getString(cur.getColumnIndex("Name"));
        parentID = cur.getString(cur.getColumnIndex("ParentID"));
        lastModifiedDate = cur.getString(cur.getColumnIndex("LastModifiedDate"));
        date = cur.getString(cur.getColumnIndex("Date"));
        embadedCode = cur.getString(cur.getColumnIndex("EmbadedCode"));
        title = cur.getString(cur.getColumnIndex("Title"));
        type = cur.getString(cur.getColumnIndex("Type"));
        url = cur.getString(cur.getColumnIndex("URL"));
        webLink = cur.getString(cur.getColumnIndex("WebLink"));
    }
}
