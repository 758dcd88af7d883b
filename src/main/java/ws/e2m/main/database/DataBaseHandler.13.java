/*
 * Reads and writes an event's wayfinding paths, booths, floor maps, map mappings, useful-info
 * entries, leaderboard rows and rated sessions in one SQLite database held in a shared static
 * field. Each reader builds a SELECT by string concatenation, doubling single quotes in every
 * value so it stays inside its quoted literal, and adds optional filters only for non-blank
 * arguments. Matching rows go to each model's setObject, and the cursor is closed in a finally
 * block. Exceptions are printed and swallowed, so callers get an empty list, a default object,
 * null or -1 instead. The two insert methods count matching rows first, then update if any exist
 * and insert otherwise.
 */
package ws.e2m.main.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.models.Leader;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.models.WayFinder;
import ws.e2m.main.util.UtilClass;

/**
 * The DBooth, DFloorMap, DMapping and UsefulInfo readers are synchronized on the instance, while
 * the WayFinder, LeaderBoard and RatedSession methods are not.
 */
public class DataBaseHandler {

    /**
     * Static, so every instance queries the same database; it has to be set before any call,
     * because a null here makes the query inside try throw and the method falls back to its
     * default result.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    //---------------------------------getAllWayFinderList---------------------------
    public ArrayList<WayFinder> getAllWayFinderList(String EventID, String FloormapID, String SourceID, String DestinationID) {
        Cursor cursor = null;
        ArrayList<WayFinder> mDNGlobalPinList = null;
        String query;
        try {
            // String.valueOf turns a null id into the text "null", which then becomes a literal
            // filter value; replace doubles quotes, so a room id R'1 is written as 'R''1'.
            query = "SELECT * FROM WayFinder WHERE EventID='" + String.valueOf(EventID).replace("'", "''")
                    + "' AND FloormapID='" + String.valueOf(FloormapID).replace("'", "''") + "'";
            // With both ends given, only the exact source-to-destination path matches; with one
            // end given, every path from or to that room matches; with neither, every path on the
            // floor map is returned.
            if (SourceID != null && SourceID.length() > 0 && DestinationID != null && DestinationID.length() > 0) {
                query += " AND (" + "SourceRoomID = '" + SourceID.replace("'", "''") + "' AND DestinationRoomID ='" + DestinationID.replace("'", "''") + "' )";

            } else if (SourceID != null && SourceID.length() > 0) {
                query += " AND " + "SourceRoomID = '" + SourceID.replace("'", "''") + "' ";

            } else if (DestinationID != null && DestinationID.length() > 0) {
                query += " AND " + "DestinationRoomID = '" + DestinationID.replace("'", "''") + "' ";
            }

            System.out.println("----------WayFinder query:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // The list is created only once a row exists, which is why an empty result
                    // comes back as null.
                    mDNGlobalPinList = new ArrayList<>();

                    // do-while reads the first row before testing moveToNext, so it relies on the
                    // count check above to avoid reading an empty cursor.
                    cursor.moveToFirst();
                    do {
                        WayFinder mDNGlob = new WayFinder();
                        mDNGlob.setObject(cursor);
                        mDNGlobalPinList.add(mDNGlob);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even after an exception, so the cursor is released on every path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mDNGlobalPinList;
    }

    //---------------------------------getDBooth---------------------------
    public synchronized DynamicBooth getDynamicBoothByID(String eventId, String roomId, String floorMapID) {
        // Starts from a blank booth, so a missing match or a failed query still returns a non-null
        // object whose fields are unset.
        DynamicBooth dbooth = new DynamicBooth();
        String query = "SELECT * FROM DBooth WHERE EventId='" + String.valueOf(eventId).replace("'", "''") + "'";
        // Room and floor-map filters are optional; with both blank, every booth of the event
        // matches.
        if (!UtilClass.isNullOrBlank(roomId)) {
            query += " AND RoomID='" + roomId.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(floorMapID)) {
            query += " AND FloorMapID='" + floorMapID.replace("'", "''") + "'";
        }

        System.out.println("getDynamicBoothByID query: " + query);
        Cursor c = null;
        try {
            c = rawRequest(query);
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Every matching row is passed to setObject on the same instance, so after several
                // rows the object holds whatever the last call left in it.
                do {
                    dbooth.setObject(c);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dbooth;
    }

    //--------------------------------------getSourceBooth-----------------
    public synchronized ArrayList<DynamicBooth> getSourceBooth(String eventId, String floorMapID, ArrayList<DynamicBooth> allBoothList) {

        Cursor cursor = null;
        ArrayList<WayFinder> mDNGlobalPinList = null;
        ArrayList<String> sourceStringBoothList = new ArrayList<>();
        ArrayList<DynamicBooth> dboothList = new ArrayList<>();

        try {
            String query = "SELECT * FROM WayFinder WHERE EventID='" + String.valueOf(eventId).replace("'", "''")
                    + "' AND FloormapID='" + String.valueOf(floorMapID).replace("'", "''") + "'";
            System.out.println("----------getSourceBooth query:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDNGlobalPinList = new ArrayList<>();

                    cursor.moveToFirst();
                    do {
                        WayFinder mDNGlob = new WayFinder();
                        mDNGlob.setObject(cursor);
                        // contains is case-sensitive, so source ids are deduplicated only when
                        // they match exactly.
                        if (!sourceStringBoothList.contains(mDNGlob.SourceRoomID)) {
                            sourceStringBoothList.add(mDNGlob.SourceRoomID);
                        }
                        mDNGlobalPinList.add(mDNGlob);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // If the table has no paths or the caller passed no booths, the loops are skipped and an
        // empty list is returned.
        if (sourceStringBoothList != null && !sourceStringBoothList.isEmpty() && allBoothList != null && !allBoothList.isEmpty()) {
            // Output order follows the first-seen order of source ids, then allBoothList order
            // within each id.
            for (String str : sourceStringBoothList) {
                for (DynamicBooth mDynamicBooth : allBoothList) {
                    if (mDynamicBooth != null && str != null) {
                        // The match ignores case while deduplication did not, so sources "B1" and
                        // "b1" both match a booth with RoomID "B1" and that booth is added twice.
                        if (mDynamicBooth.RoomID.equalsIgnoreCase(str)) {
                            dboothList.add(mDynamicBooth);
                        }
                    }
                }
            }
        }
        return dboothList;
    }

    //--------------------------------------getDBooth-----------------
    public synchronized ArrayList<DynamicBooth> getDynamicBooth(String eventId, String roomId, String floorMapID) {
        // Unlike getAllWayFinderList, this returns an empty list rather than null when nothing
        // matches or the query fails.
        ArrayList<DynamicBooth> dboothList = new ArrayList<DynamicBooth>();
        String query = "SELECT * FROM DBooth WHERE EventId='" + String.valueOf(eventId).replace("'", "''") + "'";
        if (!UtilClass.isNullOrBlank(roomId)) {
            query += " AND RoomID='" + roomId.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(floorMapID)) {
            query += " AND FloorMapID='" + floorMapID.replace("'", "''") + "'";
        }

        System.out.println("getDynamicBooth query: " + query);
        Cursor c = null;
        try {
            c = rawRequest(query);
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    // A fresh booth per row keeps each list entry independent of the others.
                    DynamicBooth dbooth = new DynamicBooth();
                    dbooth.setObject(c);

                    dboothList.add(dbooth);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dboothList;
    }

    //---------------------------------------------UsefulInfo--------------
    public synchronized ArrayList<UsefulInfo> getUsefulInfo(String eventId) {
        ArrayList<UsefulInfo> dfmapList = new ArrayList<UsefulInfo>();
        // CAST makes DisplayOrder sort as a number, so "9" comes before "10"; as text, "10" would
        // sort first.
        String query = "SELECT * FROM UsefulInfo WHERE EventID='" + String.valueOf(eventId).replace("'", "''") + "' ORDER BY CAST(DisplayOrder as integer) ASC";

        Cursor c = null;
        try {
            c = rawRequest(query);
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    UsefulInfo dfmap = new UsefulInfo();
                    dfmap.setObject(c);

                    dfmapList.add(dfmap);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dfmapList;
    }

    //------------------------------------getDFloorMap----------------
    public synchronized ArrayList<DynamicFloorMap> getDynamicFloorMap(String eventId) {
        ArrayList<DynamicFloorMap> dfmapList = new ArrayList<DynamicFloorMap>();
        // Floor maps come back in numeric FloorMapDisplayOrder, using the same integer cast as the
        // useful-info query.
        String query = "SELECT * FROM DFloorMap WHERE EventId='" + String.valueOf(eventId).replace("'", "''") + "' ORDER BY CAST(FloorMapDisplayOrder as integer) ASC";

        Cursor c = null;
        try {
            c = rawRequest(query);
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    DynamicFloorMap dfmap = new DynamicFloorMap();
                    dfmap.setObject(c);

                    dfmapList.add(dfmap);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dfmapList;
    }

    //-------------------------------------------getDFloorMapByName
    public synchronized DynamicFloorMap getDynamicFloorMapByName(String eventId, String floorMapName, String floorMapID) {
        // Defaults to a blank floor map, so callers get a non-null object even when no row
        // matches.
        DynamicFloorMap dfmapList = new DynamicFloorMap();
        String query = "SELECT * FROM DFloorMap WHERE EventId='" + String.valueOf(eventId).replace("'", "''") + "'";
        // Name and id filters are optional and combine with AND; with both blank, any floor map of
        // the event can match.
        if (!UtilClass.isNullOrBlank(floorMapName)) {
            query += " AND FloorMapName='" + floorMapName.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(floorMapID)) {
            query += " AND FloorMapID='" + floorMapID.replace("'", "''") + "'";
        }

        System.out.println("getDynamicFloorMapByName query: " + query);
        Cursor c = null;
        try {
            c = rawRequest(query);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        // Each row replaces the previous object, so with several matches only the
                        // last row in cursor order is returned.
                        dfmapList = new DynamicFloorMap();
                        dfmapList.setObject(c);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dfmapList;
    }


    //--------------------------------------------getDMappping----------
    public synchronized DynamicMapping getDynamicMappingObject(String EventID, String mapID, String floorMapID, String roomID, String exhibitorID) {
        // A blank mapping is returned when no row matches or the query fails.
        DynamicMapping dMapping = new DynamicMapping();
        String query = "SELECT * FROM DMapping WHERE EventID='" + String.valueOf(EventID).replace("'", "''") + "'";

        // Each of the four filters is added only when non-blank, so a call with only EventID
        // matches every mapping of the event.
        if (!UtilClass.isNullOrBlank(mapID)) {
            query += " AND MapID='" + mapID.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(floorMapID)) {
            query += " AND FloormapID='" + floorMapID.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(roomID)) {
            query += " AND RoomID='" + roomID.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(exhibitorID)) {
            query += " AND ExhibitorID='" + exhibitorID.replace("'", "''") + "'";
        }
        System.out.println("getDynamicMappingObject query: " + query);

        Cursor c = null;
        try {
            c = rawRequest(query);
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    // A new object per row means the last matching row wins when the filters match
                    // more than one.
                    dMapping = new DynamicMapping();
                    dMapping.setObject(c);

                } while (c.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }

        }
        return dMapping;
    }

    //----------------------------------------------------getDynamicMapping
    public synchronized ArrayList<DynamicMapping> getDynamicMapping(String EventID, String mapID, String floorMapID, String roomID, String exhibitorID) {

        // Same filters as getDynamicMappingObject, but every matching row is kept, in cursor
        // order.
        ArrayList<DynamicMapping> mappingList = new ArrayList<DynamicMapping>();
        String query = "SELECT * FROM DMapping WHERE EventID='" + String.valueOf(EventID).replace("'", "''") + "'";

        if (!UtilClass.isNullOrBlank(mapID)) {
            query += " AND MapID='" + mapID.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(floorMapID)) {
            query += " AND FloormapID='" + floorMapID.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(roomID)) {
            query += " AND RoomID='" + roomID.replace("'", "''") + "'";
        }
        if (!UtilClass.isNullOrBlank(exhibitorID)) {
            query += " AND ExhibitorID='" + exhibitorID.replace("'", "''") + "'";
        }

        System.out.println("getDynamicMapping query: " + query);
        Cursor c = null;
        try {
            c = rawRequest(query);
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    DynamicMapping dmapping = new DynamicMapping();
                    dmapping.setObject(c);

                    mappingList.add(dmapping);
                } while (c.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return mappingList;
    }


    //-----------------------------------------getLeaderCount
    public int getLeaderCount(String EventID, String id) {
        Cursor mCursor = null;
        try {
            String query = "SELECT * FROM LeaderBoard WHERE EventId='" + String.valueOf(EventID).replace("'", "''") + "'";
            if (!UtilClass.isNullOrBlank(id)) {
                query += " AND ID='" + id.replace("'", "''") + "'";
            }
            mCursor = m_SqliteDatabase.rawQuery(query, null);

            if (mCursor != null) {
                // Returning inside try still runs the finally block, so the cursor is closed
                // before the count reaches the caller.
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return -1;
    }

    //-------------------------------------insertLeader
    public long insertLeader(Leader mLeaderList) {
        long forum = -1;
        try {
            // A failed count returns -1, which is not above zero, so a lookup failure leads to an
            // insert attempt.
            if (getLeaderCount(mLeaderList.EVENTID, mLeaderList.ID) > 0) {
                String selection = "EventId=? AND ID=?";
                String[] selectionArgs = {mLeaderList.EVENTID, mLeaderList.ID};

                // update returns the number of rows changed, whereas insertOrThrow returns the new
                // row id, so the result means different things on each path; -1 means the call
                // threw.
                forum = m_SqliteDatabase.update("LeaderBoard", mLeaderList.getContentValue(), selection, selectionArgs);
            } else {
                // insertOrThrow raises on a constraint failure instead of returning -1; the catch
                // below turns that into the -1 default.
                forum = m_SqliteDatabase.insertOrThrow("LeaderBoard", null, mLeaderList.getContentValue());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return forum;
    }

    //-----------------------------------------getLeaderByID
    public Leader getLeaderByID(String eventId, String id) {
        // Stays null when no leader matches, so callers must check for null.
        Cursor cursor = null;
        Leader mLBoard = null;
        String query;
        try {
            query = "SELECT * FROM LeaderBoard WHERE EventId='" + String.valueOf(eventId).replace("'", "''")
                    + "' AND ID='" + String.valueOf(id).replace("'", "''") + "'";

            cursor = m_SqliteDatabase.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // With several rows for the same event and id, the last one read is returned.
                    do {
                        mLBoard = new Leader();
                        mLBoard.setObject(cursor);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mLBoard;
    }

    //------------------------------getAllLeader---------------
    public ArrayList<Leader> getAllLeader(String EventID, String id) {
        Cursor cursor = null;
        // Returns null when no leaders match or the query fails, matching getAllWayFinderList
        // rather than the booth readers.
        ArrayList<Leader> mDNGlobalPinList = null;
        String query;
        try {
            query = "SELECT * FROM LeaderBoard WHERE EventId='" + String.valueOf(EventID).replace("'", "''") + "'";
            // Without an id, every leaderboard row of the event is returned.
            if (!UtilClass.isNullOrBlank(id)) {
                query += " AND ID='" + id.replace("'", "''") + "'";
            }

            System.out.println("----------Leader:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    mDNGlobalPinList = new ArrayList<>();

                    cursor.moveToFirst();
                    do {
                        Leader mDNGlob = new Leader();
                        mDNGlob.setObject(cursor);
                        mDNGlobalPinList.add(mDNGlob);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mDNGlobalPinList;
    }

    //------------------------------getRatedSession----------------------------
    public int getRatedSession(String userID, String sessionID) {
        Cursor mCursor = null;
        try {
            String query = "SELECT * FROM RatedSession WHERE UserID='" + String.valueOf(userID).replace("'", "''")
                    + "' AND SessionID='" + String.valueOf(sessionID).replace("'", "''") + "'";
            mCursor = m_SqliteDatabase.rawQuery(query, null);

            if (mCursor != null) {
                // The row count is the result: 0 when the user has not rated the session, -1 on
                // failure.
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return -1;
    }


    //--------------------------------insertRatedSession---------------------
    public long insertRatedSession(String userID, String sessionID, String eventId) {
        long forum = -1;
        try {
            // The same values serve both the update and the insert, so an existing row is
            // rewritten with identical data.
            ContentValues iValues = new ContentValues();
            iValues.put("UserID", userID);
            iValues.put("EventID", eventId);
            iValues.put("SessionID", sessionID);

            // Only a count above zero takes the update path; 0 or -1 both lead to insertOrThrow.
            if (getRatedSession(userID, sessionID) > 0) {
                String selection = "UserID=? AND EventID=? AND SessionID=?";
                String[] selectionArgs = {userID, eventId, sessionID};

                // The update also filters on EventID, so it only changes a row whose event
                // matches; the result is the number of rows changed.
                forum = m_SqliteDatabase.update("RatedSession", iValues, selection, selectionArgs);
            } else {
                forum = m_SqliteDatabase.insertOrThrow("RatedSession", null, iValues);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return forum;
    }
}
