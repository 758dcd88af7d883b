/*
 * Holds a branding asset's URL and type and maps them to and from a database row.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class BrandingAsset {


    public String url= "";
    public String type= "";
    
    /**
     * The field url is stored under the column Url while type keeps its lowercase key; setObject
     * reads the same two keys.
     */
    public ContentValues getContentValue (){
        ContentValues values = new ContentValues();
        values.put("Url", url);
        values.put("type", type);
        return values;
    }

    public void setObject(Cursor cursor){
        url = cursor.getString(cursor.getColumnIndex("Url"));
        type = cursor.getString(cursor.getColumnIndex("type"));

    }

}
