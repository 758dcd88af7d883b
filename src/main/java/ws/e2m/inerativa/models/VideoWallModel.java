/*
 * Holds a video wall entry in five text fields, all set to empty by the constructor.
 * getContentValue returns a new map with no entries, and setObject leaves the fields as they are.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoWallModel {

    public String event_id;
    public String caption;
    public String category;
    public String id;
    public String filePath;

    public VideoWallModel() {
        this.event_id = "";
        this.caption = "";
        this.category = "";
        this.id = "";
        this.filePath = "";
    }

    public ContentValues getContentValue() {

        ContentValues lContentValues = new ContentValues();
        return lContentValues;
    }

    ;

    public void setObject(Cursor lCursor) {

    }
}
