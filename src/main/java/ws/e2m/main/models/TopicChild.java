/*
 * Moves a topic child's type ID, type name and author between fields and a row, storing authorName
 * under the Author column.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class TopicChild {

    /**
     * No defaults: all three fields are null until setObject or a direct assignment fills them.
     */
    public String typeID, typeName, authorName;

    public void setObject(Cursor c) {
        typeID = (c.getString(c.getColumnIndex("TypeID")));
        typeName = (c.getString(c.getColumnIndex("TypeName")));
        authorName = (c.getString(c.getColumnIndex("Author")));
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put("TypeID", typeID);
        values.put("TypeName", typeName);
        values.put("Author", authorName);
        return values;
    }

}
