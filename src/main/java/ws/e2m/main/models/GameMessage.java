/*
 * Holds one game message, keyed by event, instance, badge and game, with its title and type, and
 * copies it to and from a database row. getContentValue and setObject use the same six column
 * keys, with messageTitle kept under the Title column.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class GameMessage {
    public String eventID= "";
    public String instanceId= "";
    public String badgeId= "";
    public String gameId= "";
    public String messageTitle= "";
    public String messageType= "";

    public String toString(){
        String s;
        s = "eventID: "+eventID+ "instanceId:"+instanceId+
                "badgeId:"+badgeId+"gameId:"+gameId+"messageTitle: "+messageTitle+"messageType:"+messageType;

        return s;
    }

    public ContentValues getContentValue(){
        ContentValues values = new ContentValues();
        values.put("EventID",eventID);
        values.put("InstanceID",instanceId);
        values.put("BadgeID",badgeId);
        values.put("GameId",gameId);
        values.put("Title",messageTitle);
        values.put("MessageType",messageType);
        return values;
    }

    /**
     * The cursor must be placed on a row that has every one of these columns, Title and
     * MessageType included.
     */
    public void setObject(Cursor c){
        eventID=c.getString(c.getColumnIndex("EventID"));
        instanceId=c.getString(c.getColumnIndex("InstanceID"));
        badgeId=c.getString(c.getColumnIndex("BadgeID"));
        gameId=c.getString(c.getColumnIndex("GameId"));
        messageTitle=c.getString(c.getColumnIndex("Title"));
        messageType=c.getString(c.getColumnIndex("MessageType"));
    }
}
