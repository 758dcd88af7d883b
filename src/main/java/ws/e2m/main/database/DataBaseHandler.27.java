/*
 * Reads and writes an event app's local SQLite tables (sessions, attendees and their groups, group
 * definitions, poll results and floor maps) through one static database handle shared by every
 * instance. Each reader runs a parameterized query, builds one model per row through the model's
 * setObject(Cursor) and closes the cursor in a finally block; several return null when nothing
 * matches, while others return an empty list. Each writer compiles a single INSERT OR REPLACE
 * statement and runs it for every item inside one non-exclusive transaction, so one failing item
 * rolls back the whole batch. An attendee's group membership is a comma-separated GroupID string,
 * matched token by token both in SQL and in Java.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.GroupAttendee;
import ws.e2m.main.models.PollResults;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
    /**
     * Static, so every DataBaseHandler shares one connection; each method dereferences it
     * directly, so it has to be open before any method here is called.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;


    public ArrayList<Session> getSpecSessionForSeating(String mEventId, String utcStartDate, String utcEndDateAddTime, boolean isLive) {
        ArrayList<Session> mList = null;
        Cursor mCursor = null;
        try {
            String query;
            String[] args;
            // Live mode selects sessions starting inside the window [utcStartDate,
            // utcEndDateAddTime]; otherwise it selects sessions already running at utcStartDate,
            // meaning they started at or before it and end at or after it.
            if (isLive) {
                // Rows whose ParentID is '0' are excluded. Dates sort newest first, and within a
                // date the start time has '00:00' rewritten to '24:00', so a midnight start
                // compares as '24:00' and sorts after '23:30'.
                query = "SELECT * FROM Session WHERE EventId=? AND UtcStartDateTime<=Datetime(?) AND UtcStartDateTime>=Datetime(?) AND ParentID  != '0' order by UtcStartDate DESC,Replace(UtcStartTime,'00:00','24:00') ASC ";
                args = new String[]{mEventId, utcEndDateAddTime, utcStartDate};
            } else {
                query = "SELECT * FROM Session WHERE EventId=? AND UtcStartDateTime<=Datetime(?) AND UtcEndDateTime>=Datetime(?) AND ParentID  != '0' order by UtcStartDate DESC,Replace(UtcStartTime,'00:00','24:00') ASC ";
                args = new String[]{mEventId, utcStartDate, utcStartDate};
            }
            System.out.println("----------Session:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, args);
            // Returns null, not an empty list, when no session matches or the query throws.
            if (mCursor != null && mCursor.getCount() > 0) {
                mList = new ArrayList<Session>();
                mCursor.moveToFirst();
                do {
                    Session mSession = new Session();
                    mSession.setObject(mCursor);
                    mList.add(mSession);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor && !mCursor.isClosed())
                mCursor.close();
        }
        return mList;
    }


    /**
     * @param mEventId  - Event ID
     * @param sGroupID  - Group ID, or "All" for every grouped attendee
     * @return mList - Attendees of the event that belong to the given group, or null if there are none
     */
    public ArrayList<Attendee> getAllOfflineGroupAttendee(String mEventId, String sGroupID) {
        ArrayList<Attendee> mList = null;
        Cursor mCursor = null;
        try {
            String query = "SELECT * FROM Attendee WHERE EventID=?";

            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";

            // A sort setting of "1" orders by last name; any other value orders by first name.
            String sSortBy = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), mEventId);
            if (sSortBy.equalsIgnoreCase("1"))
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            else
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            System.out.println("----------Offline--Attende:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{mEventId});
            // For "All", the SQL filter on non-blank GroupID is the whole selection. For a
            // specific group, every grouped attendee of the event is read and filtered here in
            // Java.
            if (sGroupID.trim().equalsIgnoreCase("All")) {
                if (mCursor != null && mCursor.getCount() > 0) {
                    mList = new ArrayList<Attendee>();
                    mCursor.moveToFirst();
                    do {
                        Attendee mAttendee = new Attendee();
                        mAttendee.setObject(mCursor);
                        mList.add(mAttendee);
                    } while (mCursor.moveToNext());
                }
            } else {
                if (mCursor != null && mCursor.getCount() > 0) {
                    mList = new ArrayList<Attendee>();
                    mCursor.moveToFirst();
                    do {
                        Attendee mAttendee = new Attendee();
                        mAttendee.setObject(mCursor);
                        // Splits on commas and the whitespace around them, so " 12, 7 ,3" gives
                        // ["12","7","3"]. Matching is exact and case-sensitive: "7" matches, while
                        // "1" does not match "12". Unlike the "All" check, sGroupID itself is not
                        // trimmed before this comparison.
                        List<String> sSplitArrayofGroupID = Arrays.asList(mAttendee.groupId.trim().split("\\s*,\\s*"));
                        if (sSplitArrayofGroupID.contains(sGroupID)) {
                            mList.add(mAttendee);
                        }

                    } while (mCursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor && !mCursor.isClosed())
                mCursor.close();
        }
        return mList;
    }


    public void insertorupdateGroupAttendee(List<GroupAttendee> attendeList) {
        SQLiteStatement stmt = null;
        try {
            // All rows go into one transaction. setTransactionSuccessful is reached only if every
            // execute succeeds, so endTransaction in the finally block either commits the whole
            // list or rolls all of it back.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GroupAttendee(");
            sql.append("EventID,");
            sql.append("GroupID,");
            sql.append("GroupName,");
            sql.append("GroupDisplayorder,");
            sql.append("GroupTaxonomyType) ");
            sql.append("VALUES (?,?,?,?,?)");
            // Compiled once and reused for every item. clearBindings resets all five parameters
            // before each row.
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            for (GroupAttendee mGroupAttendee : attendeList) {
                stmt.clearBindings();
                // bindString throws IllegalArgumentException on a null value, so one null field
                // aborts the batch and the catch leaves the transaction to roll back.
                stmt.bindString(1, mGroupAttendee.eventID);
                stmt.bindString(2, mGroupAttendee.groupID);
                stmt.bindString(3, mGroupAttendee.groupName);
                stmt.bindString(4, mGroupAttendee.groupDisplayOrder);
                stmt.bindString(5, mGroupAttendee.groupTaxonomyType);
                // INSERT OR REPLACE deletes any existing row that conflicts on a unique or primary
                // key and inserts the new one, so re-syncing the same group overwrites it instead
                // of failing.
                stmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }


    public ArrayList<GroupAttendee> getAllGroupAttendeData(String mEventId) {
        // Starts as an empty list, so this method never returns null. An event with no groups
        // gives an empty list, ordered case-insensitively by name.
        ArrayList<GroupAttendee> mList = new ArrayList<GroupAttendee>();
        Cursor mCursor = null;
        try {
            String query = "SELECT * FROM GroupAttendee WHERE EventID=?";
            query += " ORDER BY GroupName COLLATE NOCASE ASC";
            System.out.println("----------Offline--Attende:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{mEventId});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GroupAttendee mGroupAttendee = new GroupAttendee();
                    mGroupAttendee.setObject(mCursor);
                    mList.add(mGroupAttendee);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor && !mCursor.isClosed())
                mCursor.close();
        }
        return mList;
    }


    /**
     * Will return the number of attendees of the event in the given group, or in any group for "All"
     *
     * @param eventID - Event ID
     */
    public long fetchGroupAttendeesCount(String eventID, String sGroupID) {
        // Unlike the reader methods, this method catches nothing, so query or binding errors reach
        // the caller.
        String query = "SELECT COUNT(*) FROM Attendee WHERE EventID=?";
        boolean isAll = sGroupID.trim().equalsIgnoreCase("All");
        if (isAll)
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
        else
            query += " AND (',' || REPLACE(TRIM(GroupID),' ','') || ',') LIKE '%,' || ? || ',%'";
        SQLiteStatement statement = m_SqliteDatabase.compileStatement(query);
        try {
            // String.valueOf turns a null eventID into the text "null" rather than passing null to
            // bindString.
            statement.bindString(1, String.valueOf(eventID));
            if (!isAll)
                statement.bindString(2, sGroupID);
            // COUNT(*) always yields exactly one row, so simpleQueryForLong returns 0 rather than
            // throwing when no attendee matches.
            long count = statement.simpleQueryForLong();
            return count;
        } finally {
            statement.close();
        }
    }


    public ArrayList<Attendee> getAllOfflineGroupAttendeeForPagination(String mEventId, int offset, String sGroupID) {
        ArrayList<Attendee> mList = null;
        Cursor mCursor = null;
        try {
            String query = "SELECT * FROM Attendee WHERE EventID=?";
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
            boolean isAll = sGroupID.trim().equalsIgnoreCase("All");
            // The group is filtered in SQL here so that LIMIT and OFFSET count only matching rows,
            // using the same comma-token match as fetchGroupAttendeesCount.
            if (!isAll)
                query += " AND (',' || REPLACE(TRIM(GroupID),' ','') || ',') LIKE '%,' || ? || ',%'";
            String sSortBy = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), mEventId);
            // LIMIT and OFFSET apply to the attendees of the requested group, so the offset
            // counts only rows of that group.
            if (sSortBy.equalsIgnoreCase("1"))
                query += " ORDER BY LastName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
            else
                query += " ORDER BY FirstName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;

            System.out.println("----------Offline--Attende:------" + query);
            // The argument array must match the number of placeholders: one for "All" and two when
            // the group condition was appended.
            mCursor = m_SqliteDatabase.rawQuery(query, isAll ? new String[]{mEventId} : new String[]{mEventId, sGroupID});
            if (sGroupID.trim().equalsIgnoreCase("All")) {
                if (mCursor != null && mCursor.getCount() > 0) {
                    mList = new ArrayList<Attendee>();
                    mCursor.moveToFirst();
                    do {
                        Attendee mAttendee = new Attendee();
                        mAttendee.setObject(mCursor);
                        mList.add(mAttendee);
                    } while (mCursor.moveToNext());
                }
            } else {
                // Rows that passed the SQL match are checked again with the exact Java token
                // match. A row that SQL LIKE accepts but Java rejects, for instance one differing
                // only in letter case, is dropped, so a page can hold fewer rows than the limit.
                if (mCursor != null && mCursor.getCount() > 0) {
                    mList = new ArrayList<Attendee>();
                    mCursor.moveToFirst();
                    do {
                        Attendee mAttendee = new Attendee();
                        mAttendee.setObject(mCursor);
                        List<String> sSplitArrayofGroupID = Arrays.asList(mAttendee.groupId.trim().split("\\s*,\\s*"));
                        if (sSplitArrayofGroupID.contains(sGroupID)) {
                            mList.add(mAttendee);
                        }

                    } while (mCursor.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor && !mCursor.isClosed())
                mCursor.close();
        }
        // Null when the page is empty or the query threw; otherwise the attendees of this page in
        // setting order.
        return mList;
    }


    public void insertorupdatePollResults(List<PollResults> pollResultsList) {
        SQLiteStatement stmt = null;
        try {
            // Same all-or-nothing batch pattern as insertorupdateGroupAttendee. AnswerCount is
            // bound as text, like every other column here.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO PollResults(");
            sql.append("QuestionText,");
            sql.append("QuestionID,");
            sql.append("OptionValue,");
            sql.append("AnswerCount,");
            sql.append("OptionColor) ");
            sql.append(" VALUES (?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            for (PollResults mPollResults : pollResultsList) {
                stmt.clearBindings();
                stmt.bindString(1, mPollResults.QuestionText);
                stmt.bindString(2, mPollResults.QuestionID);
                stmt.bindString(3, mPollResults.OptionValue);
                stmt.bindString(4, mPollResults.AnswerCount);
                stmt.bindString(5, mPollResults.OptionColor);
                stmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns the number of rows deleted, or -1 if the delete threw.
     */
    public long deletePollResults(String sQuestionID) {
        long count = -1;
        try {
            String[] args = {sQuestionID};
            // A single placeholder inside IN(?) makes this an equality test. Passing "5,6" deletes
            // only rows whose QuestionID is literally "5,6", not questions 5 and 6.
            String clause = "QuestionID IN(?)";
            count = m_SqliteDatabase.delete("PollResults", clause, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public ArrayList<PollResults> getPollResults(String qID) {
        // Never null: with no rows or an early failure the caller gets an empty list. A failure
        // partway through the cursor returns the rows already read.
        ArrayList<PollResults> mList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            String query = "SELECT * FROM PollResults WHERE QuestionID=?";
            System.out.println("----------TablePollResults:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{qID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mList = new ArrayList<PollResults>();
                mCursor.moveToFirst();
                do {
                    PollResults oPollResults = new PollResults();
                    oPollResults.setObject(mCursor);
                    mList.add(oPollResults);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor && !mCursor.isClosed())
                mCursor.close();
        }
        return mList;
    }

    public DynamicFloorMap getDynamicFloorMapByID(final String eventId, final String floorMapId) {
        Cursor mCursor = null;
        DynamicFloorMap dynamicFloorMap = null;
        try {
            String query = "SELECT * FROM DFloorMap WHERE EventId=? AND FloorMapID=?";
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{eventId, floorMapId});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // Every matching row is read into a new object that replaces the previous one, so
                // the map returned comes from the last row. The result is null when nothing
                // matches.
                do {
                    dynamicFloorMap = new DynamicFloorMap();
                    dynamicFloorMap.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != mCursor && !mCursor.isClosed())
                mCursor.close();
        }
        return dynamicFloorMap;
    }

    /**
     * Deletes one attendee's GroupedAttendee rows for one event and returns the number removed, or
     * -1 on error. As in deletePollResults, IN(?) binds a single value.
     */
    public long deleteGroupedAttendee(String attendeID, String eventID) {
        long count = -1;
        try {
            String[] args = {attendeID, eventID};
            String clause = "AttendeeID IN(?) AND EventID=?";
            count = m_SqliteDatabase.delete("GroupedAttendee", clause, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void insertorupdateGroupedAttendee(List<Attendee> groupedattendeList) {
        SQLiteStatement stmt = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GroupedAttendee(");
            sql.append("EventID,");
            sql.append("AttendeeID,");
            sql.append("AttendeeName,");
            sql.append("AttendeeImage,");
            sql.append("Attending,");
            sql.append("Company,");
            sql.append("Designation,");
            sql.append("EmailID,");
            sql.append("IsEmailDisabled,");
            sql.append("IsMessageDisabled,");
            sql.append("IsPhoneNoDisabled,");
            sql.append("LastUpdatedDate,");
            sql.append("Phone,");
            sql.append("Profile,");
            sql.append("Facebook,");
            sql.append("LinkedIn,");
            sql.append("Twitter,");
            sql.append("PrivateView,");
            sql.append("CannotView,");
            sql.append("FirstName,");
            sql.append("LastName,");
            sql.append("GroupID) ");
            // Twenty-two placeholders, one per listed column. The bindString indexes below follow
            // the same order, so adding or moving a column means changing the column list, this
            // count and the indexes together.
            sql.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            // One failing item, for example one with a null field, rolls back every attendee in
            // the list.
            for (Attendee mAttendee : groupedattendeList) {
                stmt.clearBindings();
                stmt.bindString(1, mAttendee.eventID);
                stmt.bindString(2, mAttendee.attendeeID);
                stmt.bindString(3, mAttendee.attendeeName);
                stmt.bindString(4, mAttendee.attendeeImage);
                stmt.bindString(5, mAttendee.attending);
                stmt.bindString(6, mAttendee.company);
                stmt.bindString(7, mAttendee.designation);
                stmt.bindString(8, mAttendee.email);
                stmt.bindString(9, mAttendee.isEmailDisabled);
                stmt.bindString(10, mAttendee.isMessageDisabled);
                stmt.bindString(11, mAttendee.isPhoneNoDisabled);
                stmt.bindString(12, mAttendee.lastUpdatedDate);
                stmt.bindString(13, mAttendee.phone);
                stmt.bindString(14, mAttendee.profile);
                stmt.bindString(15, mAttendee.facebook);
                stmt.bindString(16, mAttendee.linkedIn);
                stmt.bindString(17, mAttendee.twitter);
                stmt.bindString(18, mAttendee.privateView);
                stmt.bindString(19, mAttendee.cannotView);
                stmt.bindString(20, mAttendee.firstName);
                stmt.bindString(21, mAttendee.lastName);
                // Stores the comma-separated group string as-is, in the format the group queries
                // above tokenize.
                stmt.bindString(22, mAttendee.groupId);
                stmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
}
