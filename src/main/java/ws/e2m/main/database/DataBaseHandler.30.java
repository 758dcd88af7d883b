/*
 * Stores and reads event data in one shared SQLite database: Q&A reactions and categories,
 * itinerary membership, session and attendee attendance fields, the default menu, session dates,
 * sessions for a date and tracks. Reaction and category lists are written with one compiled INSERT
 * OR REPLACE statement inside a single transaction. Reads run parameterised raw queries, fill each
 * model from the cursor row through its setObject method or direct column reads, and close the
 * cursor in a finally block. Every method uses the static m_SqliteDatabase, which is never
 * assigned here and so must be opened elsewhere before any call. Each method catches and prints
 * its exceptions, so callers get empty, null, false or -1 results instead of errors.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionQACategory;
import ws.e2m.main.models.SessionQAReaction;

public class DataBaseHandler {
    /**
     * Static, so every DataBaseHandler instance shares the same connection; a null value makes
     * each method's first database call throw.
     */
    private static SQLiteDatabase m_SqliteDatabase=null;

    /**
     * Writes the whole list in one transaction, and a row that conflicts with an existing unique
     * key replaces that row. If any bind or execute throws (bindString rejects null, so a null
     * field does this), setTransactionSuccessful is skipped and the whole batch rolls back, not
     * just the failing item.
     */
    public void insertorupdateSessionQAReactions(List<SessionQAReaction> sessionQAReactionList) {
        SQLiteStatement iStmt = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO SessionQAReactions(");
            builder.append("ID,");
            builder.append("EventID,");
            builder.append("SessionQAID,");
            builder.append("Name,");
            builder.append("LastModifiedDate,");
            builder.append("ParentType,");
            builder.append("PostedByID,");
            builder.append("Type,");
            builder.append("IsOffline)");
            // The nine placeholders follow the column list, so bind index 1 is ID and 9 is
            // IsOffline; adding a column means changing the list, the placeholder count and the
            // binds together.
            builder.append("VALUES (?,?,?,?,?,?,?,?,?)");

            String QrTable = (builder.toString());
            // Compiled once and reused for every item, which avoids parsing the SQL again for each
            // row.
            iStmt = m_SqliteDatabase.compileStatement(QrTable);
            for(SessionQAReaction mSessionQAReaction : sessionQAReactionList) {
                // Resets the previous item's values before the nine new binds.
                iStmt.clearBindings();
                iStmt.bindString(1, mSessionQAReaction.Id);
                iStmt.bindString(2, mSessionQAReaction.eventID);
                iStmt.bindString(3, mSessionQAReaction.sessionQAId);
                iStmt.bindString(4, mSessionQAReaction.name);
                iStmt.bindString(5, mSessionQAReaction.lastModifiedDate);
                iStmt.bindString(6, mSessionQAReaction.parentType);
                iStmt.bindString(7, mSessionQAReaction.postedBy);
                iStmt.bindString(8, mSessionQAReaction.type);
                iStmt.bindString(9, mSessionQAReaction.isOffline);
                iStmt.execute();
            }
            // Marked only after the loop finishes, which is what makes the batch all-or-nothing.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (iStmt != null) {
                iStmt.close();
            }
            // Runs even after a caught exception; it commits only if the transaction was marked
            // successful and otherwise rolls back. The statement is closed before this.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns one row per distinct attendee who posted a Type '1' reaction on the given Q&A item.
     * Each SessionQAReaction is filled by setObject from the joined attendee columns (name,
     * designation, company, image, PostedByID) rather than from full reaction rows. The result is
     * an empty list when nothing matches or the query fails.
     */
    public ArrayList<SessionQAReaction> getAllSessionQAReactions(String EventID,String sessionQAId) {
        Cursor c = null;
        ArrayList<SessionQAReaction> sessionQAReactionArrayList = new ArrayList<SessionQAReaction>();
        try {
            // The implicit join needs PostedByID to equal Attendee.AttendeeID, so reactions from
            // posters with no Attendee row are dropped; DISTINCT collapses repeated reactions by
            // one attendee into one row.
            String sb = "SELECT distinct Attendee.FirstName,Attendee.LastName,Attendee.Designation,Attendee.Company,SessionQAReactions.PostedByID,Attendee.AttendeeImage FROM SessionQAReactions,Attendee WHERE SessionQAReactions.EventID=? AND SessionQAReactions.SessionQAID=? AND SessionQAReactions.Type='1' AND SessionQAReactions.PostedByID=Attendee.AttendeeID";

            boolean isASCasSortedBy=true;

            // The event's attendee sort setting picks the order: "1" in any case sorts by last
            // name, and any other value sorts by first name. For example, a setting of "1" appends
            // " ORDER BY LastName COLLATE NOCASE ASC".
            if(getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"),EventID).equalsIgnoreCase("1")){

                isASCasSortedBy = true;

            }else{

                isASCasSortedBy = false;
            }

            if(isASCasSortedBy){
                // COLLATE NOCASE makes "adams" sort before "Baker" instead of after it.
                sb=sb+" ORDER BY LastName COLLATE NOCASE ASC" ;
            }
            else{
                sb=sb+" ORDER BY FirstName COLLATE NOCASE ASC";
            }

            System.out.println("----------getAllSessionQAReactions:------"+sb);

            // String.valueOf on a null id binds the text "null" instead of SQL NULL.
            c = m_SqliteDatabase.rawQuery(sb, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId)});
            if (c != null && c.getCount() > 0) {
                sessionQAReactionArrayList=new ArrayList<SessionQAReaction>();
                c.moveToFirst();
                do {
                    SessionQAReaction mSessionQAReaction =new SessionQAReaction();
                    mSessionQAReaction.setObject(c);
                    sessionQAReactionArrayList.add(mSessionQAReaction);
                } while (c.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return sessionQAReactionArrayList;
    }

    /**
     * Returns at most one reaction: each loop pass overwrites the previous object, so the result
     * is the last Type '1' row the cursor yields for this attendee and item, in no fixed order
     * since there is no ORDER BY. It returns null when the attendee has no such reaction.
     */
    public SessionQAReaction  getAllSessionQAReactionsByVoter(String EventID,String sessionQAId,String attendeeId) {
        Cursor c = null;
        SessionQAReaction mSessionQAReaction =null;
        try {
            String sb = "SELECT * FROM SessionQAReactions WHERE EventID=? AND SessionQAID=? AND PostedByID=? AND Type='1'";


            System.out.println("----------getAllSessionQAReactions:------"+sb);
            c = m_SqliteDatabase.rawQuery(sb, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId), String.valueOf(attendeeId)});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                do {
                    mSessionQAReaction =new SessionQAReaction();
                    mSessionQAReaction.setObject(c);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return mSessionQAReaction;
    }

    /**
     * COUNT(*) always yields exactly one row, so the result is the count as text, such as "0" when
     * there are no Type '2' reactions or "3" for three; it is null only if the query throws.
     */
    public String getAnonymousReactionCount(String eventId, String sessionQAId){
        String count=null;
        String sb = "SELECT COUNT(*) AS AnonymousCount FROM SessionQAReactions WHERE EventID=? AND SessionQAID=? AND Type='2'";
        System.out.println("----------getAnonymousReactionCount:------"+sb);

        Cursor c = null;
        try {
            c = m_SqliteDatabase.rawQuery(sb, new String[]{String.valueOf(eventId), String.valueOf(sessionQAId)});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                count = c.getString(c.getColumnIndex("AnonymousCount"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return count;

    }


    /**
     * Uses the same batch pattern as the reaction writer: six placeholders are bound in column
     * order, and one failing item rolls back the whole list.
     */
    public void insertorupdateSessionQACategory(List<SessionQACategory> sessionQACategoryList) {
        SQLiteStatement iStmt = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO SessionQACategory(");
            builder.append("ID,");
            builder.append("EventID,");
            builder.append("DisplayOrder,");
            builder.append("Name,");
            builder.append("TaxonomyType,");
            builder.append("IsPrivate)");
            builder.append("VALUES (?,?,?,?,?,?)");

            String QrTable = (builder.toString());
            iStmt = m_SqliteDatabase.compileStatement(QrTable);
            for(SessionQACategory mSessionQACategory : sessionQACategoryList) {
                iStmt.clearBindings();
                iStmt.bindString(1, mSessionQACategory.Id);
                iStmt.bindString(2, mSessionQACategory.eventID);
                iStmt.bindString(3, mSessionQACategory.displayOrder);
                iStmt.bindString(4, mSessionQACategory.name);
                iStmt.bindString(5, mSessionQACategory.taxonomyType);
                iStmt.bindString(6, mSessionQACategory.isPrivate);
                iStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (iStmt != null) {
                iStmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }


    /**
     * Returns null, not an empty list, when the event has no matching categories or the query
     * fails, so callers must check for null.
     */
    public ArrayList<SessionQACategory> getAllSessionQACategory(String eventID) {
        Cursor c = null;
        ArrayList<SessionQACategory> sessionQACategories=null;
        try {
            // IsPrivate is compared with the text 'false', so only rows stored with exactly that
            // string appear. CAST sorts DisplayOrder numerically, putting "10" after "2"; a plain
            // text sort would put it first.
            String sb = "SELECT * FROM SessionQACategory WHERE EventID=? AND IsPrivate='false' ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------getAllSessionCategory:------"+sb);

            c = m_SqliteDatabase.rawQuery(sb, new String[]{String.valueOf(eventID)});
            if (c != null && c.getCount() > 0) {
                sessionQACategories=new ArrayList<SessionQACategory>();
                c.moveToFirst();
                do {
                    SessionQACategory mSessionQACategory =new SessionQACategory();
                    mSessionQACategory.setObject(c);
                    sessionQACategories.add(mSessionQACategory);
                } while (c.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return sessionQACategories;
    }

    /**
     * Returns true only if the user's itinerary row for the session exists and is flagged
     * AllowRemoval='true'. This matches the filter in deleteItinerarySession, so true here means a
     * delete would remove at least one row.
     */
    public boolean isRemovableSessionExistsInItinerary(String EventID, String userID, String sessionid) {

        String query = "SELECT * FROM Itinerary WHERE SessionID=? AND EventID=? AND ParentID=?";

        query = query + " AND AllowRemoval='true'";
        boolean recordStatus = false;
        Cursor cursor = null;
        try {
            System.out.println("----SQL-------" + query);
            // ParentID holds the user id here, and the arguments follow placeholder order
            // (session, event, user), not the method's parameter order.
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(sessionid), String.valueOf(EventID), String.valueOf(userID)});
            // The cursor is closed in both branches, and the isClosed check in finally prevents a
            // second close.
            if (cursor.getCount() <= 0) {
                cursor.close();
                recordStatus = false;
            } else {
                cursor.close();
                recordStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return recordStatus;
    }

    /**
     * Same lookup as isRemovableSessionExistsInItinerary but without the AllowRemoval filter, so
     * it also returns true for entries that cannot be removed.
     */
    public boolean isSessionExistsInItinerary(String EventID, String userID, String sessionid) {

        String query = "SELECT * FROM Itinerary WHERE SessionID=? AND EventID=? AND ParentID=?";
        boolean recordStatus = false;
        Cursor cursor = null;
        try {
            System.out.println("----SQL-------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(sessionid), String.valueOf(EventID), String.valueOf(userID)});
            if (cursor.getCount() <= 0) {
                cursor.close();
                recordStatus = false;
            } else {
                cursor.close();
                recordStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return recordStatus;
    }


    /**
     * Returns the number of rows deleted. It is 0 when nothing matches, including entries with
     * AllowRemoval other than 'true', and -1 only if delete throws.
     */
    public long deleteItinerarySession(String eventID, String sessionid, String userid) {
        long ElementCount = -1;
        try {
            String[] whereArgs = new String[]{eventID, sessionid, userid};
            String whereClause = "EventID=? AND SessionID=? AND ParentID=? AND AllowRemoval='true'";
            ElementCount = m_SqliteDatabase.delete("Itinerary", whereClause, whereArgs);
            System.out.println(" Delete from TableItinerary ==  ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ElementCount;

    }


    /**
     * execSQL reports no affected-row count and ElementId is never reassigned, so this returns -1
     * whether or not a Session row matched eventId and InstanceId.
     */
    public long updateSessionAttendee(String eventId, String id, String attendee) {

        long ElementId = -1;
        try {
            String updateQuery = "UPDATE Session SET Attendee=? WHERE EventId=? AND InstanceId=?";
            System.out.println("----------updateSessionAttendee:------"+updateQuery);
            m_SqliteDatabase.execSQL(updateQuery, new Object[]{String.valueOf(attendee), String.valueOf(eventId), String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ElementId;
    }

    /**
     * The first parameter is the attendee id, matched against AttendeeID. As with
     * updateSessionAttendee, the return value is always -1.
     */
    public long updateAttendeeSession(String id,  String eventID, String session) {

        long ElementId = -1;
        try {
            String updateQuery = "UPDATE Attendee SET Attending=? WHERE EventID=? AND AttendeeID=?";
            System.out.println("----------updateAttendeeSession:------"+updateQuery);
            m_SqliteDatabase.execSQL(updateQuery, new Object[]{String.valueOf(session), String.valueOf(eventID), String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ElementId;
    }

    /**
     * Returns the ID of the event's default menu entry, skipping rows whose ParentID is '0'. If
     * several rows match, the last one read wins; if none match or the query fails, it returns "".
     */
    public String getDefaultSelectedMenu(String EventID){
        String menuId="";
        Cursor cursor=null;
        try {
            String query = "SELECT ID FROM Menu WHERE EventID=? AND IsDefaultMenu='true' AND ParentID !='0'";
            cursor=m_SqliteDatabase.rawQuery(query,new String[]{String.valueOf(EventID)});
            if (cursor != null && cursor.getCount() > 0) {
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
     * Returns distinct session start dates in chronological order for tab 1 (every session, with
     * private ones hidden from non-admins) or tab 3 (sessions in the user's itinerary). Only these
     * two values build a query.
     */
    public ArrayList<String> getAllSessionDatesByType(int selectedTab,String eventId, String UserId, boolean isAdmin) {
        Cursor c = null;
        ArrayList<String> sessionDates = new ArrayList<String>();
        try {

            String sb = "";
            String[] args = null;

            // 1: all sessions, 3: the user's itinerary
            switch (selectedTab) {
                case 1:
                    // ParentID '0' rows are the track headers that getAllTracks reads, so
                    // excluding them leaves only real sessions.
                    sb = "SELECT distinct StartDate FROM Session where ParentID <>'0'";
                    if (!isAdmin) {
                        sb = sb + " AND Isprivate <>'true'";
                    }
                    // datetime() orders by actual time only when StartDate is in a form SQLite can
                    // parse; otherwise it yields NULL and the ordering among those rows is lost.
                    sb = sb + " AND EventId=?" + " ORDER BY datetime(StartDate) ASC";
                    args = new String[]{String.valueOf(eventId)};
                    break;
                case 3:
                    // The subquery narrows Itinerary to this user's rows for the event before the
                    // join on SessionID = InstanceId. The three arguments fill event, user, event
                    // in that order.
                    sb = "SELECT distinct Session.StartDate FROM (" +
                            "SELECT  DISTINCT  Itinerary. *  " +
                            "FROM Itinerary " +
                            "WHERE Itinerary.EventID=?" + " AND Itinerary.ParentID=?) Itinerary " +
                            "INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId " +
                            "WHERE Session.ParentID <>'0' AND Session.EventId=?" + " ORDER BY datetime(Session.StartDate) ASC";
                    args = new String[]{String.valueOf(eventId), String.valueOf(UserId), String.valueOf(eventId)};
                    break;

            }
            System.out.println("----------getAllSessionDatesByType:------"+sb);
            c = m_SqliteDatabase.rawQuery(sb, args);
            if (c != null && c.getCount() > 0) {
                sessionDates = new ArrayList<String>();
                c.moveToFirst();
                do {
                    // Both queries return the column under the name StartDate, so one lookup
                    // serves both tabs.
                    String sessiondate = c.getString(c.getColumnIndex("StartDate"));
                    sessionDates.add(sessiondate);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return sessionDates;

    }

    /**
     * Matches StartDate against selectedDate as exact text, so the date must be in the same form
     * getAllSessionDatesByType returns. Results are ordered by start time, then end time, then
     * case-insensitive title. Returns null when nothing matches.
     */
    public ArrayList<Session> getAllSessionByDate(String eventID,String selectedDate,boolean isAdminSession) {
        Cursor c = null;
        ArrayList<Session> sessionsList=null;
        try {
            String sb = "SELECT * FROM Session WHERE EventId=? AND ParentID !='0'";
            if (!isAdminSession) {
                sb = sb + " AND Isprivate <>'true'";
            }
            // Placeholder order is eventID first, then selectedDate, matching the argument array
            // below.
            sb=sb+" AND StartDate =?";
            sb=sb+" order by StartTime,EndTime,LOWER(Session.Title)ASC";

            System.out.println("----------getAllSessionByDate:------"+sb);

            c = m_SqliteDatabase.rawQuery(sb, new String[]{String.valueOf(eventID), String.valueOf(selectedDate)});
            if (c != null && c.getCount() > 0) {
                sessionsList=new ArrayList<Session>();
                c.moveToFirst();
                do {
                    Session mSession =new Session();
                    mSession.setObject(c);
                    sessionsList.add(mSession);
                } while (c.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return sessionsList;
    }

    /**
     * A track is a Session row with parentid '0' that at least one other Session row names as its
     * parent; the self-join leaves out tracks with no child sessions. The title test drops
     * 'no-Track' in any case, and the list is ordered numerically by TitleDisplayOrder. Only
     * instanceId, title and titleDisplayOrder are filled in, and the method returns null when
     * there are no tracks.
     */
    public ArrayList<Session> getAllTracks(String eventID) {

        Cursor c = null;
        ArrayList<Session> tracks=null;
        try {
            String sb = "SELECT  distinct(m.instanceid) ,m.title,m.TitleDisplayOrder from Session s , Session m where s.ParentId =m.instanceid AND m.parentid='0' AND m.eventid=? AND m.title<>'no-Track' COLLATE NOCASE ORDER BY CAST(m.TitleDisplayOrder as integer) ASC";
            System.out.println("----------getAllTracks:------"+sb);
            c = m_SqliteDatabase.rawQuery(sb, new String[]{String.valueOf(eventID)});
            if (c != null && c.getCount() > 0) {
                tracks=new ArrayList<Session>();
                c.moveToFirst();
                do {
                    Session mSession=new Session();
                    mSession.instanceId=c.getString(c.getColumnIndex("InstanceId"));
                    mSession.title=c.getString(c.getColumnIndex("Title"));
                    mSession.titleDisplayOrder=c.getString(c.getColumnIndex("TitleDisplayOrder"));
                    tracks.add(mSession);
                } while (c.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return tracks;

    }
}
