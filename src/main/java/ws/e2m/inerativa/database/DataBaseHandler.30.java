package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.SessionQACategory;
import ws.e2m.inerativa.models.SessionQAReaction;

public class DataBaseHandler {

    /**
     * Shared by every instance and never assigned here, so it must be opened before any method
     * runs; each method uses it directly.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    public void insertorupdateSessionQAReactions(List<SessionQAReaction> mSessionQAReactionList) {
        String sql;
        SQLiteStatement insertStmt = null;
        try {
            // The whole list is written in one transaction. Any exception skips
            // setTransactionSuccessful, so endTransaction rolls back every row of the batch, and
            // the caller is not told.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // A row whose unique key already exists is replaced, so sending the same reaction
            // twice leaves one row.
            sql = "INSERT OR REPLACE INTO SessionQAReactions("
                    + "ID,"
                    + "EventID,"
                    + "SessionQAID,"
                    + "Name,"
                    + "LastModifiedDate,"
                    + "ParentType,"
                    + "PostedByID,"
                    + "Type,"
                    + "IsOffline)"
                    + "VALUES (?,?,?,?,?,?,?,?,?)";

            insertStmt = m_SqliteDatabase.compileStatement(sql);
            for (SessionQAReaction mSessionQAReaction : mSessionQAReactionList) {
                // bindString rejects null, so a single null field aborts and rolls back the whole
                // batch.
                insertStmt.clearBindings();
                insertStmt.bindString(1, mSessionQAReaction.Id);
                insertStmt.bindString(2, mSessionQAReaction.eventID);
                insertStmt.bindString(3, mSessionQAReaction.sessionQAId);
                insertStmt.bindString(4, mSessionQAReaction.name);
                insertStmt.bindString(5, mSessionQAReaction.lastModifiedDate);
                insertStmt.bindString(6, mSessionQAReaction.parentType);
                insertStmt.bindString(7, mSessionQAReaction.postedBy);
                insertStmt.bindString(8, mSessionQAReaction.type);
                insertStmt.bindString(9, mSessionQAReaction.isOffline);
                insertStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertStmt != null)
                insertStmt.close();
            m_SqliteDatabase.endTransaction();
        }

    }

    public ArrayList<SessionQAReaction> getAllSessionQAReactions(String EventID, String sessionQAId) {
        Cursor cursor = null;
        ArrayList<SessionQAReaction> mSessionQAReactionList = new ArrayList<>();
        try {
            // Only Type '1' reactions are listed, joined to their poster. A reaction whose
            // PostedByID has no Attendee row is dropped, and DISTINCT folds repeated reactions by
            // one poster into one entry.
            String sql = "SELECT distinct Attendee.FirstName,Attendee.LastName,Attendee.Designation,Attendee.Company,SessionQAReactions.PostedByID,Attendee.AttendeeImage FROM SessionQAReactions,Attendee WHERE SessionQAReactions.EventID=?"
                    + " AND SessionQAReactions.SessionQAID=?"
                    + " AND SessionQAReactions.Type='1'"
                    + " AND SessionQAReactions.PostedByID=Attendee.AttendeeID";

            // A setting of "1", in any case, sorts by last name; any other value sorts by first
            // name. Either sort ignores letter case.
            if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby", EventID).equalsIgnoreCase("1"))
                sql += " ORDER BY LastName COLLATE NOCASE ASC";
            else
                sql += " ORDER BY FirstName COLLATE NOCASE ASC";

            System.out.println("----------getAllSessionQAReactions:------" + sql);
            // String.valueOf keeps a null id as the text "null", as plain concatenation would
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId)});
            // With no rows, or on any exception, the empty list from above is returned, never
            // null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionQAReactionList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    SessionQAReaction mSessionQAReaction = new SessionQAReaction();
                    mSessionQAReaction.setObject(cursor);
                    mSessionQAReactionList.add(mSessionQAReaction);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionQAReactionList;
    }

    /**
     * Returns the poster's Type '1' reaction, or null when there is none or the query fails.
     */
    public SessionQAReaction getAllSessionQAReactionsByVoter(String EventID, String sessionQAId, String attendeeId) {
        Cursor cursor = null;
        SessionQAReaction mSessionQAReaction = null;
        try {
            String sql = "SELECT * FROM SessionQAReactions WHERE EventID=?"
                    + " AND SessionQAID=?"
                    + " AND PostedByID=?"
                    + " AND Type='1'";

            System.out.println("----------getAllSessionQAReactions:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId), String.valueOf(attendeeId)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // Each row overwrites the last, so if several rows match, the last one read is
                // returned.
                do {
                    mSessionQAReaction = new SessionQAReaction();
                    mSessionQAReaction.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionQAReaction;
    }

    /**
     * Counts Type '2' reactions. COUNT always yields one row, so this returns "0" when none exist
     * and null only if the query fails.
     */
    public String getAnonymousReactionCount(String EventID, String sessionQAId) {
        Cursor cursor = null;
        String anonymousCount = null;
        try {
            String sql = "SELECT COUNT(*) AS AnonymousCount FROM SessionQAReactions WHERE EventID=?"
                    + " AND SessionQAID=?"
                    + " AND Type='2'";

            System.out.println("----------getAnonymousReactionCount:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                anonymousCount = cursor.getString(cursor.getColumnIndex("AnonymousCount"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return anonymousCount;
    }

    public void insertorupdateSessionQACategory(List<SessionQACategory> mSessionQAList) {
        String sql;
        SQLiteStatement insertStmt = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            // A row whose unique key already exists is replaced; a null field aborts and rolls
            // back the whole batch.
            sql = "INSERT OR REPLACE INTO SessionQACategory("
                    + "ID,"
                    + "EventID,"
                    + "DisplayOrder,"
                    + "Name,"
                    + "TaxonomyType,"
                    + "IsPrivate)"
                    + "VALUES (?,?,?,?,?,?)";

            insertStmt = m_SqliteDatabase.compileStatement(sql);
            for (SessionQACategory mSessionQACategory : mSessionQAList) {
                insertStmt.clearBindings();
                insertStmt.bindString(1, mSessionQACategory.Id);
                insertStmt.bindString(2, mSessionQACategory.eventID);
                insertStmt.bindString(3, mSessionQACategory.displayOrder);
                insertStmt.bindString(4, mSessionQACategory.name);
                insertStmt.bindString(5, mSessionQACategory.taxonomyType);
                insertStmt.bindString(6, mSessionQACategory.isPrivate);
                insertStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertStmt != null)
                insertStmt.close();
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * Unlike the reaction list, this returns null, not an empty list, when no public category
     * matches.
     */
    public ArrayList<SessionQACategory> getAllSessionQACategory(String eventID) {
        Cursor cursor = null;
        ArrayList<SessionQACategory> mSessionQAList = null;
        try {
            // IsPrivate is stored as text, so only the exact value 'false' counts as public.
            String sql = "SELECT * FROM SessionQACategory WHERE EventID=?"
                    + " AND IsPrivate='false'"
                    + " ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------getAllSessionCategory:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionQAList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    SessionQACategory mSessionQACategory = new SessionQACategory();
                    mSessionQACategory.setObject(cursor);
                    mSessionQAList.add(mSessionQACategory);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionQAList;
    }

    /**
     * Same as isSessionExistsInItinerary, but only counts entries marked AllowRemoval='true'. The
     * user id is matched against ParentID. Returns false if the query fails.
     */
    public boolean isRemovableSessionExistsInItinerary(String EventID, String userID, String sessionid) {
        Cursor cursor = null;
        boolean isexist = false;
        try {
            String sql = "SELECT * FROM Itinerary WHERE SessionID=?";
            sql += " AND EventID=?";
            sql += " AND ParentID=?";

            sql += " AND AllowRemoval='true'";

            System.out.println("----SQL-------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(sessionid), String.valueOf(EventID), String.valueOf(userID)});
            // The cursor is closed here already; the isClosed check in finally keeps it from being
            // closed twice.
            if (cursor.getCount() <= 0) {
                cursor.close();
                isexist = false;
            } else {
                cursor.close();
                isexist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isexist;
    }

    public boolean isSessionExistsInItinerary(String EventID, String userID, String sessionid) {
        Cursor cursor = null;
        boolean isexist = false;
        try {
            String sql = "SELECT * FROM Itinerary WHERE SessionID=?";
            sql += " AND EventID=?";
            sql += " AND ParentID=?";
            System.out.println("----SQL-------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(sessionid), String.valueOf(EventID), String.valueOf(userID)});
            if (cursor.getCount() <= 0) {
                cursor.close();
                isexist = false;
            } else {
                cursor.close();
                isexist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isexist;
    }

    /**
     * Returns the number of rows deleted: 0 if nothing matched, -1 on an exception. Entries not
     * marked removable are never deleted.
     */
    public long deleteItinerarySession(String eventID, String sessionId, String userID) {
        long status = -1;
        try {
            String where = "EventID=? AND SessionID=? AND ParentID=? AND AllowRemoval='true'";
            String[] whereArr = {eventID, sessionId, userID};
            status = m_SqliteDatabase.delete("Itinerary", where, whereArr);
            System.out.println(" Delete from TableItinerary ==  ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * The session is matched by InstanceId, not by a separate session id column.
     */
    public long updateSessionAttendee(String eventId, String sessionId, String attendeeID) {
        long status = -1;
        try {
            String query = null;
            query = "UPDATE Session SET Attendee=? WHERE EventId=? AND InstanceId=?";
            System.out.println("----------updateSessionAttendee:------" + query);
            m_SqliteDatabase.execSQL(query, new Object[]{String.valueOf(attendeeID), String.valueOf(eventId), String.valueOf(sessionId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public long updateAttendeeSession(String attendeID, String eventId, String attendingSessions) {
        long status = -1;
        try {
            String query = null;
            query = "UPDATE Attendee SET Attending=? WHERE EventID=? AND AttendeeID=?";
            System.out.println("----------updateAttendeeSession:------" + query);
            m_SqliteDatabase.execSQL(query, new Object[]{String.valueOf(attendingSessions), String.valueOf(eventId), String.valueOf(attendeID)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns "" when no default menu exists. Top-level menus (ParentID '0') are skipped, and if
     * several match, the last row read wins.
     */
    public String getDefaultSelectedMenu(String eventID) {
        Cursor cursor = null;
        String menuId = "";
        try {
            String sql = "SELECT ID FROM Menu WHERE EventID=? AND IsDefaultMenu='true' AND ParentID !='0'";
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID)});

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    menuId = cursor.getString(cursor.getColumnIndex("ID"));
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return menuId;
    }

    /**
     * Only tab 1 (all child sessions) and tab 3 (sessions in the user's itinerary) build a query.
     * Returns an empty list when nothing matches.
     */
    public ArrayList<String> getAllSessionDatesByType(int selectedTab, String eventId, String userId, boolean isAdminView) {
        Cursor cursor = null;
        ArrayList<String> mSessionDateList = new ArrayList<>();
        try {
            String sql = "";
            String[] args = null;
            switch (selectedTab) {
                case 1:
                    sql = "SELECT distinct StartDate FROM Session where ParentID <>'0'";
                    if (!isAdminView)
                        sql += " AND Isprivate <>'true'";
                    sql += " AND EventId=?";
                    // datetime() gives chronological order only when StartDate is in a form SQLite
                    // can parse; otherwise it yields NULL and those dates sort first.
                    sql += " ORDER BY datetime(StartDate) ASC";
                    args = new String[]{String.valueOf(eventId)};
                    break;

                case 3:
                    sql = "SELECT distinct Session.StartDate FROM" +
                            " (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE Itinerary.EventID=?" +
                            " AND Itinerary.ParentID=?) Itinerary" +
                            " INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId" +
                            " WHERE Session.ParentID <>'0'";

                    sql += " AND Session.EventId=?";
                    sql += " ORDER BY datetime(Session.StartDate) ASC";
                    // The order follows the placeholders: event and user for the itinerary
                    // subquery, then event again for Session.
                    args = new String[]{String.valueOf(eventId), String.valueOf(userId), String.valueOf(eventId)};
                    break;
            }
            System.out.println("----------getAllSessionDatesByType:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, args);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionDateList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    String sessiondate = cursor.getString(cursor.getColumnIndex("StartDate"));
                    mSessionDateList.add(sessiondate);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mSessionDateList;
    }

    /**
     * Returns null, not an empty list, when no session falls on the date. The date is compared as
     * exact text, so it must match the stored StartDate format.
     */
    public ArrayList<Session> getAllSessionByDate(String eventID, String selectedSessionDate, boolean isAdminView) {
        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            String sql = "SELECT * FROM Session WHERE EventId=?"
                    + " AND ParentID !='0'";
            if (!isAdminView)
                sql += " AND Isprivate <>'true'";
            // Sessions that start and end at the same time are ordered by title, ignoring case.
            sql += " AND StartDate =? order by StartTime,EndTime,LOWER(Session.Title)ASC";

            System.out.println("----------getAllSessionByDate:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(selectedSessionDate)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    Session session = new Session();
                    session.setObject(cursor);
                    mSessionList.add(session);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionList;
    }

    public ArrayList<Session> getAllTracks(String eventID) {
        Cursor cursor = null;
        ArrayList<Session> mTrackList = null;
        try {
            // A track is a top-level Session row (ParentID '0') with at least one child session.
            // DISTINCT lists each one once however many children it has, and any title equal to
            // 'no-Track', in any case, is left out.
            String sql = "SELECT  distinct(m.instanceid) ,m.title,"
                    + "m.TitleDisplayOrder from Session s , "
                    + "Session m where s.ParentId =m.instanceid AND m.parentid='0' "
                    + "AND m.eventid=? AND m.title"
                    + "<>'no-Track' COLLATE NOCASE ORDER BY CAST(m.TitleDisplayOrder"
                    + " as integer) ASC";

            System.out.println("----------getAllTracks:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mTrackList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    Session session = new Session();
                    // Only these three fields are filled; the other Session fields keep their
                    // defaults.
                    session.instanceId = cursor.getString(cursor.getColumnIndex("InstanceId"));
                    session.title = cursor.getString(cursor.getColumnIndex("Title"));
                    session.titleDisplayOrder = cursor.getString(cursor.getColumnIndex("TitleDisplayOrder"));
                    mTrackList.add(session);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mTrackList;
    }
}
