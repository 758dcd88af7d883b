/*
 * Holds a wall video's event ID, caption, category, ID and file path as public strings, each
 * starting empty.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoWallModel {
    public String event_id = "";
    public String caption = "";
    public String category = "";
    public String id = "";
    public String filePath = "";


    public ContentValues getContentValue() {
        ContentValues lContentValues = new ContentValues();

        return lContentValues;
    }

    public void setObject(Cursor c) {
    }
}
