/*
 * Holds one category keyword entry and maps it to a database row and back. isChecked lives only in
 * memory: getContentValue writes six columns and setObject reads the same six, and neither
 * includes it.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class MatchCategoryCollection {
    public String eventID = "";
    public String CategoryID = "";
    public String ID = "";
    public String Keyword = "";
    public String KeywordDescription = "";
    /**
     * A boxed Boolean that starts false. setObject never sets it, so an object filled from a
     * cursor stays false until a caller changes it.
     */
    public Boolean isChecked = false;
    public String PublishedDate = "";

    @Override
    public String toString() {
        // Shows only CategoryID and ID.
        String obj = "CATEGORYID:" + CategoryID + " ID:" + ID;
        return obj;
    }

    public ContentValues getContentValue() {
        ContentValues value = new ContentValues();
        value.put("EventID", eventID);
        value.put("CategoryID", CategoryID);
        value.put("ID", ID);
        value.put("Keyword", Keyword);
        value.put("KeywordDescription", KeywordDescription);
        value.put("PublishedDate", PublishedDate);

        return value;
    }

    /**
     * The cursor must be positioned on a row. A NULL column yields null in place of "".
     */
    public void setObject(Cursor cur) {
        eventID = cur.getString(cur.getColumnIndex("EventID"));
        CategoryID = cur.getString(cur.getColumnIndex("CategoryID"));
        ID = cur.getString(cur.getColumnIndex("ID"));
        Keyword = cur.getString(cur.getColumnIndex("Keyword"));
        KeywordDescription = cur.getString(cur.getColumnIndex("KeywordDescription"));
        PublishedDate = cur.getString(cur.getColumnIndex("PublishedDate"));
    }


}
