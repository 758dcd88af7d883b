package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.models.PollResults;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The Class DataBaseHandler holds the methods to fetch the stored data and to store data.
 */
public class DataBaseHandler {

    /**
     * Shared by all instances and initially null. Every method uses it, so it must be assigned an
     * open database before any call.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    // Seating session

    public ArrayList<Session> getSpecSessionForSeating(String eventID, String strtframetime, String endframetime, boolean isNxttime) {
        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            String query = null;
            String[] args;
            // With isNxttime, this matches sessions that start inside [strtframetime,
            // endframetime]. Otherwise it matches sessions running at strtframetime: started at or
            // before it and ending at or after it.
            if (isNxttime) {
                query = "SELECT * FROM Session WHERE EventId=? " + "AND UtcStartDateTime<=Datetime(?) "
                        + "AND UtcStartDateTime>=Datetime(?) "
                        + "AND ParentID  != '0' ";
                // Dates run newest first and times earliest first within a date. A 00:00 start is
                // compared as 24:00, so a midnight start sorts after the day's other starts.
                query += "order by UtcStartDate DESC,Replace(UtcStartTime,'00:00','24:00') ASC ";
                // The upper bound comes first because the first placeholder is the "<=" test.
                args = new String[]{eventID, endframetime, strtframetime};
            } else {
                query = "SELECT * FROM Session WHERE EventId=? " + "AND UtcStartDateTime<=Datetime(?) "
                        + "AND UtcEndDateTime>=Datetime(?) "
                        + "AND ParentID  != '0' ";
                query += "order by UtcStartDate DESC,Replace(UtcStartTime,'00:00','24:00') ASC ";
                args = new String[]{eventID, strtframetime, strtframetime};
            }
            System.out.println("----------Session:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                // The list is created only when rows exist, so callers get null rather than an
                // empty list.
                mSessionList = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session session = new Session();
                    session.setObject(cursor);
                    mSessionList.add(session);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mSessionList;
    }

    // Group and filter attendee

    public ArrayList<Attendee> getAllOfflineGroupAttendee(String eventID, String groupid) {

        String query = "SELECT * FROM Attendee WHERE EventID=?";
        Cursor cursor = null;
        ArrayList<Attendee> mListAttende = null;
        try {

            // For AttendeeGroup
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
            // sort by lastname(1)/firstname(0)
            String sortSess = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), eventID);
            // Only the setting value "1" sorts by last name; any other value sorts by first name.
            if (sortSess.equalsIgnoreCase("1"))
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            else
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            System.out.println("----------Offline--Attende:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventID});
            if (groupid.trim().equalsIgnoreCase("All")) {
                // Null when the query returns no rows.
                if (cursor != null && cursor.getCount() > 0) {
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);
                        mListAttende.add(attende);
                    } while (cursor.moveToNext());
                }
            } else {
                if (cursor != null && cursor.getCount() > 0) {
                    // Here the list exists as soon as any grouped attendee is found, so a group
                    // with no members gives an empty list, not null.
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);

                        // GroupID is a comma separated list; whitespace around commas is dropped.
                        // The match is exact and case-sensitive, e.g. "3, 15" yields ["3","15"],
                        // which contains "15" but not "5".
                        List<String> items = Arrays.asList(attende.groupId.trim().split("\\s*,\\s*"));
                        if (items.contains(groupid))
                            mListAttende.add(attende);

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

        return mListAttende;

    }

    // Group attendee
    public void insertorupdateGroupAttendee(List<GroupAttendee> attendeList) {
        SQLiteStatement mSqliteStatement = null;
        try {

            // Non-exclusive mode keeps other connections able to read while the batch is written;
            // only other writers wait.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder m_StringBuilder = new StringBuilder();
            // A row that conflicts with an existing one on the table's unique constraint replaces
            // it instead of failing.
            m_StringBuilder.append("INSERT OR REPLACE INTO GroupAttendee(");
            m_StringBuilder.append("EventID,");
            m_StringBuilder.append("GroupID,");
            m_StringBuilder.append("GroupName,");
            m_StringBuilder.append("GroupDisplayorder,");
            m_StringBuilder.append("GroupTaxonomyType) ");
            m_StringBuilder.append("VALUES (?,?,?,?,?)");

            mSqliteStatement = m_SqliteDatabase.compileStatement(m_StringBuilder.toString());
            // These indexes must follow the column order of the statement above.
            final int evntid = 1;
            final int grpid = 2;
            final int grpnm = 3;
            final int grpdrdrs = 4;
            final int grptaxtype = 5;

            for (GroupAttendee attende : attendeList) {
                mSqliteStatement.clearBindings();

                // bindString rejects null with IllegalArgumentException. A null field in any item
                // therefore aborts and rolls back the entire list.
                mSqliteStatement.bindString(evntid, attende.eventID);
                mSqliteStatement.bindString(grpid, attende.groupID);
                mSqliteStatement.bindString(grpnm, attende.groupName);
                mSqliteStatement.bindString(grpdrdrs, attende.groupDisplayOrder);
                mSqliteStatement.bindString(grptaxtype, attende.groupTaxonomyType);
                mSqliteStatement.execute();
            }

            // Without this call, endTransaction rolls back. It is reached only if every row
            // executed. An empty list commits nothing.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The statement is closed before the transaction ends, also on failure.
            if (mSqliteStatement != null) {
                mSqliteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * Returns every group of the event sorted by name, case-insensitively. The result is never
     * null; it is empty when there are no groups or the query fails.
     */
    public ArrayList<GroupAttendee> getAllGroupAttendeData(String eventID) {
        String query = "SELECT * FROM GroupAttendee WHERE EventID=?";
        Cursor cursor = null;
        ArrayList<GroupAttendee> mListAttende = new ArrayList<GroupAttendee>();
        try {
            query += " ORDER BY GroupName COLLATE NOCASE ASC";
            System.out.println("----------Offline--Attende:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventID});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GroupAttendee attende = new GroupAttendee();
                    attende.setObject(cursor);
                    mListAttende.add(attende);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mListAttende;
    }

    /**
     * Counts attendees for the same filter as the list methods. There is no try block, so SQL
     * errors reach the caller.
     */
    public long fetchGroupAttendeesCount(String eventID, String groupID) {
        String query = "SELECT COUNT(*) FROM Attendee WHERE EventID=?";
        boolean isAll = groupID.trim().equalsIgnoreCase("All");
        // "All" counts every attendee with a non-blank GroupID.
        if (isAll)
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
        else
            // GroupID holds a comma separated list of group ids
            query += " AND (',' || RTRIM(GroupID) || ',') LIKE ('%,' || ? || ',%')";

        SQLiteStatement statement = m_SqliteDatabase.compileStatement(query);
        statement.bindString(1, String.valueOf(eventID));
        if (!isAll)
            statement.bindString(2, groupID);
        long count = statement.simpleQueryForLong();
        return count;
    }

    // Group and filter attendee, one page at a time
    public ArrayList<Attendee> getAllOfflineGroupAttendeeForPagination(String eventID, int offset, String groupid) {
        String query = "SELECT * FROM Attendee WHERE EventID=?";
        Cursor cursor = null;
        ArrayList<Attendee> mListAttende = null;
        try {

            // For AttendeeGroup
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
            // sort by lastname(1)/firstname(0)
            String sortSess = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), eventID);
            // LIMIT and OFFSET act on all grouped attendees before the group filter below runs.
            // For a single group, offset counts rows of every group, and a page can hold fewer
            // than PaginationCount members, or none.
            if (sortSess.equalsIgnoreCase("1"))
                query += " ORDER BY LastName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
            else
                query += " ORDER BY FirstName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;

            System.out.println("----------Offline--Attende:------" + query);
            // offset is an int, so concatenating it adds only digits to the SQL.
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventID});
            if (groupid.trim().equalsIgnoreCase("All")) {
                if (cursor != null && cursor.getCount() > 0) {
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);
                        mListAttende.add(attende);
                    } while (cursor.moveToNext());
                }
            } else {
                if (cursor != null && cursor.getCount() > 0) {
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);

                        List<String> items = Arrays.asList(attende.groupId.trim().split("\\s*,\\s*"));
                        if (items.contains(groupid))
                            mListAttende.add(attende);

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

        return mListAttende;

    }


    // Poll results
    public void insertorupdatePollResults(List<PollResults> polllistreuslts) {
        SQLiteStatement mSqliteStatement = null;
        try {

            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder m_StringBuilder = new StringBuilder();
            m_StringBuilder.append("INSERT OR REPLACE INTO PollResults(");
            m_StringBuilder.append("QuestionText,");
            m_StringBuilder.append("QuestionID,");
            m_StringBuilder.append("OptionValue,");
            m_StringBuilder.append("AnswerCount,");
            m_StringBuilder.append("OptionColor) ");
            m_StringBuilder.append(" VALUES (?,?,?,?,?)");

            mSqliteStatement = m_SqliteDatabase.compileStatement(m_StringBuilder.toString());
            // These indexes must follow the column order of the statement above.
            final int quettxt = 1;
            final int quetid = 2;
            final int optval = 3;
            final int ansct = 4;
            final int optclr = 5;

            for (PollResults polllist : polllistreuslts) {
                mSqliteStatement.clearBindings();

                mSqliteStatement.bindString(quettxt, polllist.QuestionText);
                mSqliteStatement.bindString(quetid, polllist.QuestionID);
                mSqliteStatement.bindString(optval, polllist.OptionValue);
                mSqliteStatement.bindString(ansct, polllist.AnswerCount);
                mSqliteStatement.bindString(optclr, polllist.OptionColor);

                mSqliteStatement.execute();
            }

            // Reached only when every row executed; otherwise endTransaction rolls back.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mSqliteStatement != null) {
                mSqliteStatement.close();
            }

            m_SqliteDatabase.endTransaction();

        }

    }

    /**
     * Returns the number of rows deleted, or -1 if the delete threw. "IN(?)" with one argument
     * matches exactly one id. A comma separated qstId is compared as a single string.
     */
    public long deletePollResults(String qstId) {
        long result = -1;
        try {
            String[] whereArgs = new String[]{qstId};
            String whereClause = "QuestionID IN(?)";
            result = m_SqliteDatabase.delete("PollResults", whereClause, whereArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the option rows of one question. The result is never null: it is empty when nothing
     * matches or the query fails.
     */
    public ArrayList<PollResults> getPollResults(String qstId) {
        String query = "SELECT * FROM PollResults WHERE QuestionID=?";
        Cursor cursor = null;
        ArrayList<PollResults> mListPoll = new ArrayList<PollResults>();
        try {
            System.out.println("----------TablePollResults:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{qstId});

            if (cursor != null && cursor.getCount() > 0) {
                mListPoll = new ArrayList<PollResults>();
                cursor.moveToFirst();
                do {
                    PollResults pollres = new PollResults();
                    pollres.setObject(cursor);
                    mListPoll.add(pollres);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mListPoll;
    }

    // Dynamic floor map
    public DynamicFloorMap getDynamicFloorMapByID(String eventId, String floormapId) {
        String query = "SELECT * FROM DFloorMap WHERE EventId=? AND FloorMapID=?";
        DynamicFloorMap floormap = null;
        Cursor cursor = null;
        try {
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventId, floormapId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    floormap = new DynamicFloorMap();
                    floormap.setObject(cursor);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return floormap;
    }

    /**
     * Deletes one attendee's row within one event only. It returns the number of rows deleted, or
     * -1 if the delete threw. "IN(?)" with a single argument matches one id, not a list.
     */
    public long deleteGroupedAttendee(String attendeId, String eventId) {
        long result = -1;
        try {
            String[] whereArgs = new String[]{attendeId, eventId};
            String whereClause = "AttendeeID IN(?) AND EventID=?";
            result = m_SqliteDatabase.delete("GroupedAttendee", whereClause, whereArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Grouped attendee
    public void insertorupdateGroupedAttendee(List<Attendee> groupedattendeList) {

        SQLiteStatement mSqliteStatement = null;
        try {

            // Readers stay unblocked while the batch is written; only other writers wait.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder m_StringBuilder = new StringBuilder();
            m_StringBuilder.append("INSERT OR REPLACE INTO GroupedAttendee(");
            m_StringBuilder.append("EventID,");
            m_StringBuilder.append("AttendeeID,");
            m_StringBuilder.append("AttendeeName,");
            m_StringBuilder.append("AttendeeImage,");
            m_StringBuilder.append("Attending,");
            m_StringBuilder.append("Company,");
            m_StringBuilder.append("Designation,");
            m_StringBuilder.append("EmailID,");
            m_StringBuilder.append("IsEmailDisabled,");
            m_StringBuilder.append("IsMessageDisabled,");
            m_StringBuilder.append("IsPhoneNoDisabled,");
            m_StringBuilder.append("LastUpdatedDate,");
            m_StringBuilder.append("Phone,");
            m_StringBuilder.append("Profile,");
            m_StringBuilder.append("Facebook,");
            m_StringBuilder.append("LinkedIn,");
            m_StringBuilder.append("Twitter,");
            m_StringBuilder.append("PrivateView,");
            m_StringBuilder.append("CannotView,");
            m_StringBuilder.append("FirstName,");
            m_StringBuilder.append("LastName,");
            m_StringBuilder.append("GroupID) ");
            m_StringBuilder.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            mSqliteStatement = m_SqliteDatabase.compileStatement(m_StringBuilder.toString());
            // These 22 indexes must match the column order and the placeholder count of the
            // statement above. Adding a column means changing all three together.
            final int att_eid = 1;
            final int att_id = 2;
            final int att_nm = 3;
            final int att_img = 4;
            final int att_tt = 5;
            final int att_comp = 6;
            final int att_desig = 7;
            final int att_email = 8;
            final int att_isemldis = 9;
            final int att_ismsgdis = 10;
            final int att_isphdis = 11;
            final int att_sdt = 12;
            final int att_ph = 13;
            final int att_pro = 14;
            final int att_fb = 15;
            final int att_li = 16;
            final int att_twtr = 17;
            final int att_pvt = 18;
            final int att_cnv = 19;
            final int att_fnm = 20;
            final int att_lnm = 21;
            final int att_grp = 22;

            for (Attendee attende : groupedattendeList) {
                mSqliteStatement.clearBindings();

                mSqliteStatement.bindString(att_eid, attende.eventID);
                mSqliteStatement.bindString(att_id, attende.attendeeID);
                mSqliteStatement.bindString(att_nm, attende.attendeeName);
                mSqliteStatement.bindString(att_img, attende.attendeeImage);
                mSqliteStatement.bindString(att_tt, attende.attending);
                mSqliteStatement.bindString(att_comp, attende.company);
                mSqliteStatement.bindString(att_desig, attende.designation);
                mSqliteStatement.bindString(att_email, attende.email);
                mSqliteStatement.bindString(att_isemldis, attende.isEmailDisabled);
                mSqliteStatement.bindString(att_ismsgdis, attende.isMessageDisabled);
                mSqliteStatement.bindString(att_isphdis, attende.isPhoneNoDisabled);
                mSqliteStatement.bindString(att_sdt, attende.lastUpdatedDate);
                mSqliteStatement.bindString(att_ph, attende.phone);
                mSqliteStatement.bindString(att_pro, attende.profile);
                mSqliteStatement.bindString(att_fb, attende.facebook);
                mSqliteStatement.bindString(att_li, attende.linkedIn);
                mSqliteStatement.bindString(att_twtr, attende.twitter);

                mSqliteStatement.bindString(att_pvt, attende.privateView);
                mSqliteStatement.bindString(att_cnv, attende.cannotView);
                mSqliteStatement.bindString(att_fnm, attende.firstName);
                mSqliteStatement.bindString(att_lnm, attende.lastName);
                mSqliteStatement.bindString(att_grp, attende.groupId);

                mSqliteStatement.execute();
            }

            // Reached only when every attendee executed; otherwise endTransaction rolls back.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mSqliteStatement != null) {
                mSqliteStatement.close();
            }

            m_SqliteDatabase.endTransaction();

        }
    }


}
