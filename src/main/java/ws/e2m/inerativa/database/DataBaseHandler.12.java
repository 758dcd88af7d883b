package ws.e2m.inerativa.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.WayFinder;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This Class is used for all the database related queries and communication
 *
 */
public class DataBaseHandler {
    /**
     * object for database transaction
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Returns null, not an empty list, when nothing matches or the query fails.
     */
    public ArrayList<Announcement> getAllAnnouncement(String campaignId, String userId) {
        ArrayList<Announcement> announcementList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM News WHERE EventId=? AND userId=?";
            // String.valueOf on a null id binds the text "null".
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(campaignId), String.valueOf(userId)});
            if (cursor != null && cursor.getCount() > 0) {
                announcementList = new ArrayList<Announcement>();
                cursor.moveToFirst();
                do {
                    Announcement data = new Announcement();
                    data.setObject(cursor);
                    announcementList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return announcementList;
    }

    public Announcement getAnnouncementByID(String campaignID, String newsID, String userID) {
        Announcement data = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM News WHERE EventId=? AND instanceId=? AND userId=?";
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(campaignID), String.valueOf(newsID), String.valueOf(userID)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the last matching row survives the loop.
                cursor.moveToFirst();
                do {
                    data = new Announcement();
                    data.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

    /****************************************** MySchedule ********************************************/
    public int getMyScheduleCount(String eventID, String userID) {
        // Returns the row count, or -1 when the cursor is null or the query throws. The finally
        // block still closes the cursor after the return inside try.
        Cursor cursor = null;
        int count = -1;
        try {
            String Query = "SELECT * FROM MySchedule WHERE EventID=? AND UserID=?";
            cursor = m_SqliteDatabase.rawQuery(Query, new String[]{String.valueOf(eventID), String.valueOf(userID)});
            if (cursor == null)
                return -1;

            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return count;
    }

    /**
     * Returns the number of rows updated on the update path, or the new row id on the insert path,
     * or -1 on failure.
     */
    public long insertMySchedule(String EventId, String InstanceID, String userID) {
        long count = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("EventID", EventId);
            values.put("InstanceID", InstanceID);
            // A null user is stored as "0". It is replaced before the count lookup so the lookup,
            // the update and the insert all use the same key.
            if (userID == null) {
                userID = "0";
            }
            values.put("UserID", userID);
            // Update matches on event and user only, so every existing row for that pair gets the
            // new InstanceID and no second row is added.
            if (getMyScheduleCount(EventId, userID) > 0) {
                String whereStatement = "EventID=? AND UserID=?";
                String[] whereValue = {EventId, userID};
                count = m_SqliteDatabase.update("MySchedule", values, whereStatement, whereValue);
            } else {
                // insertOrThrow throws on a constraint failure; the catch turns that into -1.
                count = m_SqliteDatabase.insertOrThrow("MySchedule", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public long deleteMySchedule(String EventId, String userid, String instanceID) {
        long count = -1;
        try {
            // A blank instanceID deletes all of the user's schedule rows for the event.
            if (!UtilClass.isNullOrBlank(instanceID)) {
                String whereStatement = "EventID=? AND UserID=? AND InstanceID=?";
                String[] whereValue = {EventId, userid, instanceID};
                count = m_SqliteDatabase.delete("MySchedule", whereStatement, whereValue);
            } else {
                String whereStatement = "EventID=? AND UserID=?";
                String[] whereValue = {EventId, userid};
                count = m_SqliteDatabase.delete("MySchedule", whereStatement, whereValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public String getMySchedule(String eventID, String userID) {
        Cursor cursor = null;
        String instance = null;
        try {
            String Query = "SELECT * FROM MySchedule WHERE EventID=? AND UserID=?";
            cursor = m_SqliteDatabase.rawQuery(Query, new String[]{String.valueOf(eventID), String.valueOf(userID)});
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Returns the InstanceID of the last matching row, or null when none match.
                do {
                    instance = cursor.getString(cursor.getColumnIndex("InstanceID"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return instance;
    }

    public ArrayList<Session> getMyScheduleSession(String EventId, String userID, String instanceID) {
        ArrayList<Session> sessionList = null;
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<String>();
            String query = "SELECT Session.* FROM MySchedule , Session WHERE MySchedule.EventID=?" + " AND ";
            args.add(String.valueOf(EventId));
            // A blank userID drops the user filter, so schedule rows of every user for the event
            // are joined.
            if (!UtilClass.isNullOrBlank(userID)) {
                query += "MySchedule.UserID=?" + " AND ";
                args.add(userID);
            }
            // instanceID is a comma separated list for the IN clause
            query += "MySchedule.EventID = Session.EventId AND Session.InstanceId IN (" + bindInList(instanceID, args) + ")";

            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                sessionList = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session data = new Session();
                    data.setObject(cursor);
                    sessionList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return sessionList;
    }

    public ArrayList<Session> getMyScheduleByDate(String EventId, String userID, String searchValue, String instanceID) {
        ArrayList<Session> sessionList = null;
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<String>();
            String query = "SELECT Session.* FROM MySchedule , Session WHERE MySchedule.EventID=?" + " AND ";
            args.add(String.valueOf(EventId));
            if (!UtilClass.isNullOrBlank(userID)) {
                query += "MySchedule.UserID=?" + " AND ";
                args.add(userID);
            }
            // instanceID is a comma separated list for the IN clause
            query += "MySchedule.EventID = Session.EventId AND Session.InstanceId IN (" + bindInList(instanceID, args) + ")";
            // StartDate is bound last because its placeholder comes after the IN list.
            if (!UtilClass.isNullOrBlank(searchValue)) {
                query += " AND Session.StartDate=?";
                args.add(searchValue);
            }

            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                sessionList = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session data = new Session();
                    data.setObject(cursor);
                    sessionList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return sessionList;
    }

    public int getAppContentCount(String id) {
        Cursor cursor = null;
        int count = -1;
        try {
            String Query = "SELECT * FROM AppContent WHERE ID=?";
            cursor = m_SqliteDatabase.rawQuery(Query, new String[]{String.valueOf(id)});
            if (cursor == null)
                return -1;

            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return count;
    }

    public long insertAppContent(AppContent appC) {
        long count = -1;
        try {
            // The ID decides between update and insert, so an AppContent is stored at most once
            // per ID by this path.
            if (getAppContentCount(appC.ID) > 0) {
                String whereStatement = "ID=?";
                String[] whereValue = {appC.ID};
                count = m_SqliteDatabase.update("AppContent", appC.getContentValue(), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insertOrThrow("AppContent", null, appC.getContentValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public AppContent getAppContentByID(String name) {
        AppContent appC = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM AppContent WHERE ID=?";
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(name)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    appC = new AppContent();
                    appC.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return appC;
    }

    public AppContent getAppContent(String name, String Category) {
        AppContent appC = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM AppContent WHERE Name=?";
            String[] args = {String.valueOf(name)};


            // With a blank Category only Name is matched. The args array is rebuilt so both
            // placeholders are bound in query order.
            if (!UtilClass.isNullOrBlank(Category)) {
                query += " AND Category=?";
                args = new String[]{String.valueOf(name), Category};
            }
            cursor = m_SqliteDatabase.rawQuery(query, args);
            // When several rows match, the last one read is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    appC = new AppContent();
                    appC.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return appC;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor rawRequest(String query) {
        return m_SqliteDatabase.rawQuery(query, null);
    }

    /**
     * Splits a comma separated list into bound arguments and returns the matching placeholders.
     */
    private static String bindInList(String list, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        // A null list, or one whose items are all empty, yields no placeholders, so the IN list is
        // empty and no session row can match.
        if (list == null) {
            return "";
        }
        // Each item is trimmed and one layer of matching single or double quotes is stripped, with
        // doubled quotes inside turned back into one. For example, "'a', 'b''c' ,\"d\"" adds a,
        // b'c and d to args and returns "?,?,?".
        for (String item : list.split(",")) {
            String value = item.trim();
            // The length check keeps a lone quote character from being stripped to nothing; it is
            // kept as the value.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            } else if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
            }
            if (value.length() == 0) {
                continue;
            }
            if (placeholders.length() > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
            args.add(value);
        }
        return placeholders.toString();
    }

    /**
     * synchronized locks this handler instance, so the check-then-write runs one at a time only
     * among callers sharing it. Returns rows updated, the new row id, or -1.
     */
    public synchronized long insertDynamicBooth(DynamicBooth dBooth) {
        long count = -1;
        String selectQuery = "SELECT * FROM DBooth WHERE EventId=? AND FloorMapID=? AND RoomID=?";
        Cursor c = null;
        try {
            c = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(dBooth.EventID), String.valueOf(dBooth.FloorMapID), String.valueOf(dBooth.RoomID)});
            // An existing row with the same event, floor map and room is updated in place;
            // otherwise a new row is inserted.
            if (c.getCount() > 0) {
                String whereStatement = "EventID=? AND FloorMapID=? AND RoomID=?";
                String[] whereValue = {dBooth.EventID, dBooth.FloorMapID, dBooth.RoomID};
                count = m_SqliteDatabase.update("DBooth", dBooth.getContentValue(dBooth.EventID), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insert("DBooth", null, dBooth.getContentValue(dBooth.EventID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * Writes the whole list in one transaction. A failure on any row, including a null field,
     * which bindString rejects, rolls back every row of the batch because setTransactionSuccessful
     * is never reached.
     */
    public void insertorUpdateWayFinderList(List<WayFinder> wayFinderList) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertOrReplaceQuery = new StringBuilder();
            insertOrReplaceQuery.append("INSERT OR REPLACE INTO WayFinder(");
            insertOrReplaceQuery.append("WayID,");
            insertOrReplaceQuery.append("EventID,");
            insertOrReplaceQuery.append("FloormapID,");
            insertOrReplaceQuery.append("SourceRoomID,");
            insertOrReplaceQuery.append("DestinationRoomID,");
            insertOrReplaceQuery.append("RouteName,");
            insertOrReplaceQuery.append("LastModifiedDate,");
            // INSERT OR REPLACE replaces an existing row when a unique key collides, so re-sending
            // a list updates rows instead of failing.
            insertOrReplaceQuery.append("Coordinates) ");
            insertOrReplaceQuery.append(" VALUES (?,?,?,?,?,?,?,?)");
            // pre-compile the statement once here
            statement = m_SqliteDatabase.compileStatement(insertOrReplaceQuery.toString());
            for (WayFinder wayFinder : wayFinderList) {
                // The statement is compiled once and reused, so bindings from the previous row are
                // cleared first.
                statement.clearBindings();
                statement.bindString(1, wayFinder.WayID);
                statement.bindString(2, wayFinder.EventID);
                statement.bindString(3, wayFinder.FloorMapID);
                statement.bindString(4, wayFinder.SourceRoomID);
                statement.bindString(5, wayFinder.DestinationRoomID);
                statement.bindString(6, wayFinder.RouteName);
                statement.bindString(7, wayFinder.lastModifyDate);
                statement.bindString(8, wayFinder.Coordinates);
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            // Ends the transaction after the statement is closed; it commits only if it was marked
            // successful.
            m_SqliteDatabase.endTransaction();
        }
    }

    public synchronized long insertDynamicFloorMap(DynamicFloorMap dFloorMap) {
        long count = -1;
        String selectQuery = "SELECT * FROM DFloorMap WHERE EventId=? AND FloorMapID=?";
        System.out.println("insertDynamicFloorMap query: " + selectQuery);
        Cursor c = null;
        try {
            c = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(dFloorMap.EventId), String.valueOf(dFloorMap.FloorMapID)});
            // Event and floor map together identify the row to update; otherwise a new row is
            // inserted.
            if (c.getCount() > 0) {
                String whereStatement = "EventId=? AND FloorMapID=?";
                String[] whereValue = {dFloorMap.EventId, dFloorMap.FloorMapID};
                count = m_SqliteDatabase.update("DFloorMap", dFloorMap.getContentValue(dFloorMap.EventId), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insert("DFloorMap", null, dFloorMap.getContentValue(dFloorMap.EventId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    public synchronized long insertDynamicMapping(DynamicMapping dMapping) {
        long count = -1;
        String selectQuery = "SELECT * FROM DMapping WHERE EventID=? AND FloormapID=? AND MapID=?";
        System.out.println("insertDynamicMapping query: " + selectQuery);
        Cursor c = null;
        try {
            c = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(dMapping.EventID), String.valueOf(dMapping.FloormapID), String.valueOf(dMapping.MapID)});
            // Event, floor map and map id together identify the row to update; otherwise a new row
            // is inserted.
            if (c.getCount() > 0) {
                String whereStatement = "EventID=? AND FloormapID=? AND MapID=?";
                String[] whereValue = {dMapping.EventID, dMapping.FloormapID, dMapping.MapID};
                count = m_SqliteDatabase.update("DMapping", dMapping.getContentValue(dMapping.EventID), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insert("DMapping", null, dMapping.getContentValue(dMapping.EventID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }
}
