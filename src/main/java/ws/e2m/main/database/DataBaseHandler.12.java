/*
 * Stores and reads event-app data in one SQLite database: announcements, the user's schedule, app
 * content, booths, floor maps, map mappings and way-finder routes. Reads run a parameterised
 * query, copy each row into a model through its setObject(cursor), and return null (or -1 for
 * counts) when nothing matches. Writes mostly look up a row by its key columns first, then update
 * it if found or insert it if not. Almost every method catches its own exceptions, prints them and
 * returns its failure value, so callers must check for null or -1 rather than expect exceptions.
 */
package ws.e2m.main.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.models.AppContent;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {

    /**
     * Static, so every DataBaseHandler instance shares this one connection; it starts null and
     * must refer to an open database before any method here runs.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    //------------------Get All Announcements -------------------//
    public ArrayList<Announcement> getAllAnnouncement(String EventID, String userID) {
        Cursor cursor = null;
        // Stays null when there are no rows or the query fails, so callers get null rather than an
        // empty list.
        ArrayList<Announcement> aList = null;
        try {
            // Select All Query
            String selectQuery = "SELECT * FROM News WHERE EventId=? AND userId=?";

            // String.valueOf turns a null id into the text "null" instead of passing a null bind
            // argument, which rawQuery rejects.
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(EventID), String.valueOf(userID)});

            if (cursor != null && cursor.getCount() > 0) {
                aList = new ArrayList<Announcement>();

                // A cursor starts before the first row, and getCount() > 0 guarantees a first row
                // exists, so the do-while body can read it at once.
                cursor.moveToFirst();

                do {
                    Announcement a = new Announcement();
                    // setObject copies the columns of the cursor's current row into the model, so
                    // it must run before moveToNext.
                    a.setObject(cursor);

                    // Adding announcement to list
                    aList.add(a);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when setObject throws partway through
            // the rows.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return aList;
    }

    /**
     * When several rows match, each pass overwrites a, so the last matching row is returned; null
     * means no match or an error.
     */
    public Announcement getAnnouncementByID(String EventID, String newsID, String userID) {
        Cursor cursor = null;
        Announcement a = null;
        try {
            String selectQuery = "SELECT * FROM News WHERE EventId=? AND instanceId=? AND userId=?";
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(EventID), String.valueOf(newsID), String.valueOf(userID)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    a = new Announcement();
                    a.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return a;
    }

    //------------------My Schedule-------------------------//
    public int getMyScheduleCount(String EventID, String UserID) {
        // Counts matching rows by running the full select; -1 means the query failed, which
        // insertMySchedule's "> 0" test treats the same as no row.
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM MySchedule WHERE EventID=? AND UserID=?";
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(EventID), String.valueOf(UserID)});

            if (cursor != null) {
                // Returning here still runs the finally block, so the cursor closes after its
                // count has been read.
                return cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Keeps at most one row per event and user: if user "7" already has InstanceID "A" and this is
     * called with "B", the row is updated to "B" instead of a second row being added.
     */
    public long insertMySchedule(String EventID, String InstanceID, String UserID) {
        long status = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("EventID", EventID);
            values.put("InstanceID", InstanceID);

            // A null user is stored and matched as "0"; this must happen before the count lookup
            // and whereArgs so all three agree on the same key.
            if (UserID == null) {
                UserID = "0";
            }
            values.put("UserID", UserID);

            // On update, status is the number of rows changed (for example 1); on insert it is the
            // new row id; -1 means an exception was caught.
            if (getMyScheduleCount(EventID, UserID) > 0) {
                String whereClause = "EventID=? AND UserID=?";
                String[] whereArgs = new String[]{EventID, UserID};
                status = m_SqliteDatabase.update("MySchedule", values, whereClause, whereArgs);
            } else {
                // insertOrThrow raises on a constraint failure instead of returning -1, and the
                // catch below turns that into the -1 result.
                status = m_SqliteDatabase.insertOrThrow("MySchedule", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns the number of rows deleted, 0 when nothing matched, or -1 after an exception.
     */
    public long deleteMySchedule(String EventID, String UserID, String SessionID) {
        long status = -1;

        try {
            // A null or blank SessionID widens the delete to every schedule row of this event and
            // user.
            if (!UtilClass.isNullOrBlank(SessionID)) {
                String whereClause = "EventID=? AND UserID=? AND InstanceID=?";
                String[] whereArgs = new String[]{EventID, UserID, SessionID};
                status = m_SqliteDatabase.delete("MySchedule", whereClause,
                        whereArgs);
            } else {
                String whereClause = "EventID=? AND UserID=?";
                String[] whereArgs = new String[]{EventID, UserID};
                status = m_SqliteDatabase.delete("MySchedule", whereClause,
                        whereArgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * If several schedule rows match, each overwrites session, so the InstanceID of the last row
     * read is returned; null when none match.
     */
    public String getMySchedule(String EventID, String UserID) {
        String session = null;
        Cursor cursor = null;
        try {
            // Select All Query
            String selectQuery = "SELECT * FROM MySchedule WHERE EventID=? AND UserID=?";

            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(EventID), String.valueOf(UserID)});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();

                do {
                    session = cursor.getString(cursor.getColumnIndex("InstanceID"));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return session;
    }

    public ArrayList<Session> getMyScheduleSession(String EventID, String UserID, String listEventSesssion) {
        Cursor cursor = null;
        // Null when no session matches; the order in which selectionArgs is filled must match the
        // order of the ? marks in the query text.
        ArrayList<Session> aList = null;
        try {
            // Select All Query
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(String.valueOf(EventID));
            String selectQuery = "SELECT Session.* FROM MySchedule , Session WHERE MySchedule.EventID=? AND ";

            // A blank UserID drops the user filter, so schedule rows of every user for the event
            // take part in the join.
            if (!UtilClass.isNullOrBlank(UserID)) {
                selectQuery = selectQuery + "MySchedule.UserID=? AND ";
                selectionArgs.add(UserID);
            }

            // listEventSesssion is a comma separated list of session instance ids
            selectQuery = selectQuery + "MySchedule.EventID = Session.EventId AND Session.InstanceId IN ("
                    + appendInClauseArgs(listEventSesssion, selectionArgs) + ")";
            // Example: EventID "5", UserID "u1" and list "'a','b'" give args [5, u1, a, b] and "IN
            // (?,?)". A list with no usable tokens gives "IN ()", which SQLite accepts and matches
            // nothing, so null is returned.
            cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {

                aList = new ArrayList<Session>();

                cursor.moveToFirst();

                do {
                    Session s = new Session();
                    s.setObject(cursor);

                    // Adding session to list
                    aList.add(s);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return aList;
    }

    /**
     * Same query as getMyScheduleSession, with an optional filter on the session's start date.
     */
    public ArrayList<Session> getMyScheduleByDate(String EventID, String UserID, String startDate, String listEventSesssion) {
        Cursor cursor = null;
        ArrayList<Session> aList = null;
        try {
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(String.valueOf(EventID));
            String selectQuery = "SELECT Session.* FROM MySchedule , Session WHERE MySchedule.EventID=? AND ";

            if (!UtilClass.isNullOrBlank(UserID)) {
                selectQuery = selectQuery + "MySchedule.UserID=? AND ";
                selectionArgs.add(UserID);
            }

            selectQuery = selectQuery + "MySchedule.EventID = Session.EventId AND Session.InstanceId IN ("
                    + appendInClauseArgs(listEventSesssion, selectionArgs) + ")";

            // The date filter goes after the IN list, so its value must be added to selectionArgs
            // after the list values to line up with its ? mark.
            if (!UtilClass.isNullOrBlank(startDate)) {
                selectQuery += " AND Session.StartDate=?";
                selectionArgs.add(startDate);
            }

            cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {

                aList = new ArrayList<Session>();

                cursor.moveToFirst();

                do {
                    Session s = new Session();
                    s.setObject(cursor);

                    // Adding session to list
                    aList.add(s);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return aList;
    }
    /**
     * Turns a comma-separated list into "?" marks and appends each value to args. Example: " 'a',
     * 'O''Neil' ,,b" adds a, O'Neil and b to args and returns "?,?,?". A null csv adds nothing and
     * returns "".
     */
    private static String appendInClauseArgs(String csv, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        if (csv != null) {
            for (String token : csv.split(",")) {
                String value = token.trim();
                // The length check keeps a lone "'" from being stripped; only one outer pair of
                // quotes is removed, and doubled quotes inside become single ones.
                if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1).replace("''", "'");
                }
                // Checked after stripping, so "''" and empty tokens from ",," add neither a mark
                // nor an argument, keeping marks and args in step.
                if (value.isEmpty()) {
                    continue;
                }
                // A comma goes only between marks, never before the first one.
                if (placeholders.length() > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
                args.add(value);
            }
        }
        return placeholders.toString();
    }
//------------------My Schedule-------------------------//

    //App Content

    public int getAppContentCount(String ID) {
        // Same count pattern as getMyScheduleCount, keyed only on ID; -1 signals a failed query.
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM AppContent WHERE ID=?";
            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(ID)});

            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Update-or-insert keyed on appC.ID; a null appC throws inside the try and the method returns
     * -1.
     */
    public long insertAppContent(AppContent appC) {
        long status = -1;
        try {
            if (getAppContentCount(appC.ID) > 0) {
                String whereClause = "ID=?";
                String[] whereArgs = new String[]{appC.ID};
                status = m_SqliteDatabase.update("AppContent",
                        appC.getContentValue(), whereClause, whereArgs);
            } else {
                status = m_SqliteDatabase.insertOrThrow("AppContent", null, appC.getContentValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns the last row with this ID, or null when none exists or the query fails.
     */
    public AppContent getAppContentByID(String id) {
        AppContent appC = null;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM AppContent WHERE ID=?";
            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(id)});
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
     * Category filters only when it is non-blank; otherwise any row with this Name can match, and
     * the last row read is returned.
     */
    public AppContent getAppContent(String name, String category) {
        AppContent appC = null;
        Cursor cursor = null;
        try {
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(String.valueOf(name));
            String selectQuery = "SELECT * FROM AppContent WHERE Name=?";
            if (! UtilClass.isNullOrBlank(category)) {
                selectQuery += " AND Category=?";
                selectionArgs.add(category);
            }

            cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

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
     * Runs the given SQL with no bind arguments and no exception handling; the caller owns the
     * returned cursor and must close it.
     */
    public Cursor rawRequest(String query) {
        Cursor c = m_SqliteDatabase.rawQuery(query, null);
        return c;
    }

    /**
     * synchronized locks this instance only, so two handler instances using the shared static
     * connection do not exclude each other here. Rows are keyed on event, floor map and room.
     */
    public synchronized long insertDynamicBooth(DynamicBooth dBooth) {
        long status = -1;
        String selectQuery = "SELECT * FROM DBooth WHERE EventId=? AND FloorMapID=? AND RoomID=?";
        String[] selectionArgs = new String[]{String.valueOf(dBooth.EventID),
                String.valueOf(dBooth.FloorMapID), String.valueOf(dBooth.RoomID)};

        Cursor cursor = null;
        try {
            cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
            // Any exception in the lookup is caught below, leaving status at -1.
            if (cursor.getCount() > 0) {
                String whereClause = "EventID=? AND FloorMapID=? AND RoomID=?";
                String[] whereArgs = new String[]{dBooth.EventID, dBooth.FloorMapID, dBooth.RoomID};
                status = m_SqliteDatabase.update("DBooth", dBooth.getContentValue(dBooth.EventID),
                        whereClause, whereArgs);
            } else {
                // insert, unlike insertOrThrow, reports a failure by returning -1 instead of
                // throwing.
                status = m_SqliteDatabase.insert("DBooth", null,
                        dBooth.getContentValue(dBooth.EventID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return status;
    }

    /**
     * Writes every route in one transaction with one compiled statement reused per row; a route
     * replaces an existing row only where the table's unique keys collide.
     */
    public void insertorUpdateWayFinderList(List<WayFinder> wayFinders) {
        SQLiteStatement couponStatement = null;
        try {
            // A single transaction means all routes commit together, or none do if any row fails.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO WayFinder(");
            sb.append("WayID,");
            sb.append("EventID,");
            sb.append("FloormapID,");
            sb.append("SourceRoomID,");
            sb.append("DestinationRoomID,");
            sb.append("RouteName,");
            sb.append("LastModifiedDate,");
            sb.append("Coordinates) ");
            sb.append(" VALUES (?,?,?,?,?,?,?,?)");

            couponStatement = m_SqliteDatabase.compileStatement(sb.toString());
            for(WayFinder wayFinder : wayFinders){
                // Clears the previous route's values so none carry over to this row.
                couponStatement.clearBindings();
                // bindString throws on a null value, so a route with any null field aborts the
                // whole batch.
                couponStatement.bindString(1, wayFinder.WayID);
                couponStatement.bindString(2, wayFinder.EventID);
                couponStatement.bindString(3, wayFinder.FloorMapID);
                couponStatement.bindString(4, wayFinder.SourceRoomID);
                couponStatement.bindString(5, wayFinder.DestinationRoomID);
                couponStatement.bindString(6, wayFinder.RouteName);
                couponStatement.bindString(7, wayFinder.lastModifyDate);
                couponStatement.bindString(8, wayFinder.Coordinates);
                couponStatement.execute();
            }
            // Reached only after every route has executed, marking the transaction for commit.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs finally; since the transaction was never marked
            // successful, endTransaction rolls back every row written.
            return;
        } finally{
            if (couponStatement != null) {
                couponStatement.close();
            }
            // Commits if setTransactionSuccessful ran, otherwise rolls back; it must run after the
            // statement is closed and on every exit path.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Update-or-insert keyed on event and floor map, using the model's own EventId for both the
     * lookup and the stored values.
     */
    public synchronized long insertDynamicFloorMap(DynamicFloorMap dFloorMap) {
        long status = -1;
        String selectQuery = "SELECT * FROM DFloorMap WHERE EventId=? AND FloorMapID=?";
        String[] selectionArgs = new String[]{String.valueOf(dFloorMap.EventId),
                String.valueOf(dFloorMap.FloorMapID)};

        // Prints only the SQL text with its ? marks, not the bound values.
        System.out.println("insertDynamicFloorMap query: " + selectQuery);

        Cursor cursor = null;
        try {
            cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
            if (cursor.getCount() > 0) {
                String whereClause = "EventId=? AND FloorMapID=?";
                String[] whereArgs = new String[]{dFloorMap.EventId, dFloorMap.FloorMapID};
                status = m_SqliteDatabase.update("DFloorMap", dFloorMap.getContentValue(dFloorMap.EventId),
                        whereClause, whereArgs);
            } else {
                status = m_SqliteDatabase.insert("DFloorMap", null, dFloorMap.getContentValue(dFloorMap.EventId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return status;
    }

    /**
     * Update-or-insert keyed on event, floor map and map id; returns rows updated, the new row id,
     * or -1 on failure.
     */
    public synchronized long insertDynamicMapping(DynamicMapping dMapping) {
        long status = -1;
        String selectQuery = "SELECT * FROM DMapping WHERE EventID=? AND FloormapID=? AND MapID=?";
        String[] selectionArgs = new String[]{String.valueOf(dMapping.EventID),
                String.valueOf(dMapping.FloormapID), String.valueOf(dMapping.MapID)};

        System.out.println("insertDynamicMapping query: " + selectQuery);
        Cursor cursor = null;
        try {
            cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
            if (cursor.getCount() > 0) {
                String whereClause = "EventID=? AND FloormapID=? AND MapID=?";
                String[] whereArgs = new String[]{dMapping.EventID, dMapping.FloormapID, dMapping.MapID};
                status = m_SqliteDatabase.update("DMapping", dMapping.getContentValue(dMapping.EventID),
                        whereClause, whereArgs);
            } else {
                status = m_SqliteDatabase.insert("DMapping", null,
                        dMapping.getContentValue(dMapping.EventID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return status;
    }

}
