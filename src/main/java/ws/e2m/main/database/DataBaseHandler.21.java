/*
 * Stores and reads meeting-scheduling data in a SQLite database reached through one static handle
 * shared by every instance. Each insert method compiles one INSERT OR REPLACE statement, rebinds
 * it for every list element inside a single transaction, and commits only if every row executed;
 * an exception is printed and the transaction rolls back. Each read method runs a parameterised
 * SELECT, walks the cursor from its first row, fills one model object per row through that model's
 * setObject, and closes the cursor in a finally block. The two availability tables also have
 * delete methods that report how many rows went. The static handle must be set to an open database
 * before any method runs.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.models.MeetingLocation;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.models.MeetingSubTopic;
import ws.e2m.main.models.MeetingTopic;

/**
 * Holds no per-instance state: every method works on the static m_SqliteDatabase, which starts as
 * null, so all instances share one connection and one transaction context.
 */
public class DataBaseHandler {

    /**
     * Database helper class
     */

    // ------------------------------------------------
    // Member data
    // ------------------------------------------------

    private static SQLiteDatabase m_SqliteDatabase = null;


    /**
     * Writes the list as rows of MeetingConfigurationGenuis in one transaction, so either every
     * element is stored or, after any failure, none are. Where a row conflicts with a unique or
     * primary key constraint, INSERT OR REPLACE deletes the old row and inserts the new one.
     */
    public void insertorupdateMeetingConfigurationGenuis(List<MeetingConfigurationGenuis> aMeetingconfigureList) {

        SQLiteStatement stmt = null;
        // Tracks whether beginTransactionNonExclusive succeeded, so the finally block only calls
        // endTransaction when there is a transaction to end.
        boolean bTransactionStarted = false;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Set only after the begin call returns; if begin throws, the flag stays false and no
            // unmatched endTransaction is issued.
            bTransactionStarted = true;

            // The column list below and the bind indices in the loop must stay in the same order:
            // column n receives bind index n.
            StringBuilder sCmd = new StringBuilder();

            sCmd.append( "INSERT OR REPLACE INTO MeetingConfigurationGenuis(" );
            sCmd.append( "EventID," );
            sCmd.append( "SetUpMeeting," );
            sCmd.append( "ActivationStartTime," );
            sCmd.append( "ActivationEndTime," );
            sCmd.append( "ActivationStartDate," );
            sCmd.append( "ActivationEndDate," );
            sCmd.append( "TimeSlot," );
            sCmd.append( "LastModifiedDateTime," );
            sCmd.append( "TimeZoneName," );
            sCmd.append( "TimeZoneID," );
            sCmd.append( "DynamicLocation," );
            sCmd.append( "DynamicLocationId," );
            sCmd.append( "OffSet," );
            sCmd.append( "MorningTimeBreak," );
            sCmd.append( "AfternoonTimeBreak," );
            sCmd.append( "GeniusLabIcon," );
            sCmd.append( "MeetingDescription1," );
            sCmd.append( "MeetingDescription2," );
            sCmd.append( "LogoDescription," );
            sCmd.append( "TabName," );
            sCmd.append( "HeaderMeetingScreenText," );
            sCmd.append( "HeaderDatetime," );
            sCmd.append( "TimeTabNames," );
            sCmd.append( "HeaderMeetingDetailText," );
            sCmd.append( "HeaderLocationText," );
            sCmd.append( "UserSelectLocation," );
            sCmd.append( "OpenLocation) " );
            // There are 27 columns and 27 placeholders; adding a column needs one more '?' here
            // and one more bindString with the next index.
            sCmd.append( " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" );

            // Compiled once and reused for every element, so the SQL is parsed a single time per
            // call rather than once per row.
            stmt = m_SqliteDatabase.compileStatement(sCmd.toString());

            for (MeetingConfigurationGenuis item : aMeetingconfigureList)
            {
                // Clears the previous element's values so nothing from the last row carries over
                // into this one.
                stmt.clearBindings();

                // Bind indices start at 1. Android's bindString rejects a null value with an
                // IllegalArgumentException, so one null field in any element aborts the loop and
                // the whole batch rolls back.
                stmt.bindString(1, item.eventID);
                stmt.bindString(2, item.SetUpMeeting);
                stmt.bindString(3, item.ActivationStartTime);
                stmt.bindString(4, item.ActivationEndTime);
                stmt.bindString(5, item.ActivationStartDate);
                stmt.bindString(6, item.ActivationEndDate);
                stmt.bindString(7, item.TimeSlot);
                stmt.bindString(8, item.LastModifiedDateTime);
                stmt.bindString(9, item.TimeZoneName);
                stmt.bindString(10, item.TimeZoneID);
                stmt.bindString(11, item.DynamicLocation);
                // The field DynamicLocationID fills the column DynamicLocationId; SQLite column
                // names are case-insensitive, so the spelling difference does not matter.
                stmt.bindString(12, item.DynamicLocationID);
                stmt.bindString(13, item.OffSet);
                stmt.bindString(14, item.MorningTimeBreak);
                stmt.bindString(15, item.AfternoonTimeBreak);
                stmt.bindString(16, item.GeniusLabIcon);
                stmt.bindString(17, item.MeetingDescription1);
                stmt.bindString(18, item.MeetingDescription2);
                stmt.bindString(19, item.LogoDescription);
                stmt.bindString(20, item.TabName);
                stmt.bindString(21, item.HeaderMeetingScreenText);
                stmt.bindString(22, item.HeaderDatetime);
                stmt.bindString(23, item.TimeTabNames);
                stmt.bindString(24, item.HeaderMeetingDetailText);
                stmt.bindString(25, item.HeaderLocationText);
                stmt.bindString(26, item.UserSelectLocation);
                stmt.bindString(27, item.OpenLocation);

                stmt.execute();
            }

            // Reached only after every element executed; for an empty list it commits a
            // transaction that wrote nothing.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            // The error is only printed; the caller gets no return value or exception telling it
            // the write was rolled back.
            e.printStackTrace();
        }
        finally
        {
            if(stmt != null)
            {
                // Releases the compiled statement whether the loop finished or not.
                stmt.close();
            }

            // This runs even after an exception so a transaction begun above is always closed.
            // It commits or rolls back depending on whether setTransactionSuccessful was reached.
            if (bTransactionStarted)
            {
                m_SqliteDatabase.endTransaction();
            }
        }
    }

    // **********************************************************************
    // **********************************************************************

    public void insertorupdateMeetingLocation(List<MeetingLocation> aMeetingLocationList) {

        // Same pattern as the configuration insert, with five columns: one transaction, one
        // compiled statement and one bind-and-execute per element.
        SQLiteStatement stmt = null;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sCmd = new StringBuilder();

            sCmd.append( "INSERT OR REPLACE INTO MeetingLocation(" );
            sCmd.append( "EventID," );
            sCmd.append( "LocationID," );
            sCmd.append( "LocationName," );
            sCmd.append( "DisplayOrder," );
            sCmd.append( "IsOpen) " );
            sCmd.append( " VALUES (?,?,?,?,?)" );

            stmt = m_SqliteDatabase.compileStatement(sCmd.toString());

            for(MeetingLocation item : aMeetingLocationList)
            {
                stmt.clearBindings();

                stmt.bindString(1, item.eventID);
                stmt.bindString(2, item.LocationID);
                stmt.bindString(3, item.LocationName);
                // DisplayOrder is stored as text; getMeetingAttendeeLocation casts it to integer
                // when sorting.
                stmt.bindString(4, item.DisplayOrder);
                stmt.bindString(5, item.IsOpen);

                stmt.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }

            // Commits if setTransactionSuccessful ran in the try block, otherwise rolls back every
            // row written in this call.
            m_SqliteDatabase.endTransaction();
        }

    }


    // **********************************************************************
    // **********************************************************************

    public ArrayList<MeetingLocation> getMeetingAttendeeLocation(String aEventID) {

        // Starts as an empty list, so the caller gets an empty list, never null, when no row
        // matches or the query fails.
        ArrayList<MeetingLocation> meetingLocationList = new ArrayList<MeetingLocation>();

        Cursor meetingLocationCursor = null;

        try
        {
            StringBuilder sCmd = new StringBuilder();

            // CAST makes the sort numeric: stored texts "2", "10", "9" come back as 2, 9, 10,
            // whereas a plain text sort would give "10", "2", "9".
            sCmd.append("SELECT * FROM MeetingLocation WHERE EventID=? ORDER BY CAST");

            sCmd.append("(DisplayOrder as integer) ASC");

            String query = sCmd.toString();

            // Writes the SQL text to standard output on every call; only the placeholder form is
            // printed, not the event id.
            System.out.println("----------TableMeetingLocation:------"+query);

            // String.valueOf turns a null id into the text "null", so the query always receives a
            // string and matches only rows whose EventID is that text.
            meetingLocationCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(aEventID)});

            if (meetingLocationCursor != null)
            {
                // The count check matters because the do-while builds an object before testing
                // moveToNext; on an empty cursor it would read a row that does not exist.
                if (meetingLocationCursor.getCount() > 0)
                {
                    meetingLocationList = new ArrayList<MeetingLocation>();
                    meetingLocationCursor.moveToFirst();

                    do
                    {
                        MeetingLocation meetlocation = new MeetingLocation();
                        // setObject reads the row the cursor currently points at, so it must run
                        // before moveToNext advances it.
                        meetlocation.setObject(meetingLocationCursor);

                        meetingLocationList.add(meetlocation);

                    } while (meetingLocationCursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            // Rows added before the exception stay in the list, so after a failure the caller may
            // get a partial result.
            e.printStackTrace();
        }
        finally
        {
            // Closes the cursor on every path, including after an exception, so its resources are
            // released.
            if (meetingLocationCursor != null && !meetingLocationCursor.isClosed())
            {
                meetingLocationCursor.close();
            }
        }
        return meetingLocationList;
    }


    // **********************************************************************
    // **********************************************************************

    public void insertorupdateMeetingTopic(List<MeetingTopic> aMeetingTopicList) {

        // Stores topics as rows of MeetingTopic (event id, topic id, name, order), all in one
        // transaction that rolls back if any row fails.
        SQLiteStatement stmt = null;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sCmd = new StringBuilder();

            sCmd.append( "INSERT OR REPLACE INTO MeetingTopic(" );
            sCmd.append( "EventID," );
            sCmd.append( "TopicID," );
            sCmd.append( "TopicName," );
            // The column is spelled Displayorder here; getMeetingTopics sorts on the same name,
            // and SQLite matches column names without regard to case.
            sCmd.append( "Displayorder) " );
            sCmd.append( " VALUES (?,?,?,?)" );

            stmt = m_SqliteDatabase.compileStatement(sCmd.toString());

            for(MeetingTopic item : aMeetingTopicList)
            {
                stmt.clearBindings();

                stmt.bindString(1, item.eventId);
                stmt.bindString(2, item.id);
                stmt.bindString(3, item.name);
                // orderID is bound as text and sorted numerically by getMeetingTopics through
                // CAST.
                stmt.bindString(4, item.orderID);

                stmt.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }

    // **********************************************************************
    // **********************************************************************

    public void insertorupdateMeetingSubTopic(List<MeetingSubTopic> aMeetingSubTopicList) {

        // Stores sub-topics in MeetingSubTopic; each row carries the id of its parent topic, which
        // getMeetingSubTopics uses as its filter.
        SQLiteStatement stmt = null;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sCmd = new StringBuilder();

            sCmd.append( "INSERT OR REPLACE INTO MeetingSubTopic(" );
            sCmd.append( "EventID," );
            sCmd.append( "SubTopicID," );
            sCmd.append( "SubTopicName," );
            sCmd.append( "ParentID) " );
            sCmd.append( " VALUES (?,?,?,?)" );

            stmt = m_SqliteDatabase.compileStatement(sCmd.toString());

            for(MeetingSubTopic item : aMeetingSubTopicList)
            {
                stmt.clearBindings();

                stmt.bindString(1, item.eventId);
                stmt.bindString(2, item.id);
                stmt.bindString(3, item.name);
                // parentId lands in ParentID, the column getMeetingSubTopics compares with the
                // topic id it is given.
                stmt.bindString(4, item.parentId);

                stmt.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }

    // **********************************************************************
    // **********************************************************************

    public void insertMeetingDateTimeAvaibility(List<MeetingDateTimeAvailibilty> aMeetingDateTimeAvailibiltyList) {

        // Writes time-slot availability rows; the table has no EventID column, so these rows are
        // not tied to an event and deleteMeetingDateTimeAvaibility clears them as one set.
        SQLiteStatement stmt = null;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sCmd = new StringBuilder();

            // The table name is spelled Availability, unlike the model class; the delete and
            // select methods use this same table name.
            sCmd.append( "INSERT OR REPLACE INTO MeetingDateTimeAvailability(" );
            sCmd.append( "Date," );
            sCmd.append( "StartTime," );
            sCmd.append( "EndTime," );
            sCmd.append( "TimeSlot," );
            sCmd.append( "DayName," );
            sCmd.append( "AvailableCount," );
            sCmd.append( "DisableTimeSlots) " );
            sCmd.append( " VALUES (?,?,?,?,?,?,?)" );

            stmt = m_SqliteDatabase.compileStatement(sCmd.toString());

            for(MeetingDateTimeAvailibilty results : aMeetingDateTimeAvailibiltyList)
            {
                stmt.clearBindings();

                stmt.bindString(1, results.Date);
                stmt.bindString(2, results.StartTime);
                stmt.bindString(3, results.EndTime);
                stmt.bindString(4, results.TimeSlot);
                stmt.bindString(5, results.DayName);
                // AvailableCount is bound as text like every other column here; nothing in this
                // method converts it to a number.
                stmt.bindString(6, results.AvailableCount);
                stmt.bindString(7, results.DisableTimeSlots);

                stmt.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }

            // Commits when every row executed, otherwise rolls back the whole list.
            m_SqliteDatabase.endTransaction();
        }

    }

    // **********************************************************************
    // **********************************************************************

    public long deleteMeetingDateTimeAvaibility() {

        // -1 tells the caller the delete threw, as distinct from 0, which means it ran and removed
        // no rows.
        long iRowsAffected = -1;

        try
        {
            String oWhereClause = "";
            String[] oWhereArgs = new String[0];
            // Runs outside any transaction and binds no arguments, since oWhereArgs is empty and
            // the clause has no placeholders.
            iRowsAffected = m_SqliteDatabase.delete("MeetingDateTimeAvailability", oWhereClause, oWhereArgs);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return iRowsAffected;
    }

    // **********************************************************************
    // **********************************************************************

    public void insertMeetingLocationAvaibility(List<MeetingLocationAvailibilty> aMeetingLocationAvailibiltyList) {

        // Writes location availability rows of ID, Name and DisplayOrder; like the date-time
        // table, the rows carry no event id.
        SQLiteStatement stmt = null;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sCmd = new StringBuilder();

            // Three columns, three placeholders and three bind indices; all three must change
            // together.
            sCmd.append( "INSERT OR REPLACE INTO MeetingLocationAvailability(" );
            sCmd.append( "ID," );
            sCmd.append( "Name," );
            sCmd.append( "DisplayOrder) " );
            sCmd.append( " VALUES (?,?,?)" );

            stmt = m_SqliteDatabase.compileStatement(sCmd.toString());

            for(MeetingLocationAvailibilty results : aMeetingLocationAvailibiltyList)
            {
                stmt.clearBindings();

                stmt.bindString(1, results.ID);
                stmt.bindString(2, results.Name);
                stmt.bindString(3, results.DisplayOrder);

                stmt.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(stmt != null)
            {
                stmt.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }

    // **********************************************************************
    // **********************************************************************

    public long deleteMeetingLocationAvaibility() {

        // Returns the count reported by delete, or -1 if the delete threw.
        long iRowsAffected = -1;

        try
        {
            String oWhereClause = "";
            String[] oWhereArgs = new String[0];
            iRowsAffected = m_SqliteDatabase.delete("MeetingLocationAvailability", oWhereClause, oWhereArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return iRowsAffected;
    }


    // **********************************************************************
    // **********************************************************************

    public ArrayList<MeetingTopic> getMeetingTopics(String aEventID) {

        // Returns an empty list, never null, when the event has no topics or the query fails.
        ArrayList<MeetingTopic> meetingtopicList = new ArrayList<MeetingTopic>();

        Cursor meetingtopicCursor = null;

        try
        {
            StringBuilder sCmd = new StringBuilder();

            // Sorts numerically on Displayorder through CAST, so an order of 10 comes after 9
            // rather than before 2.
            sCmd.append("SELECT * FROM MeetingTopic WHERE EventID=? ORDER BY CAST");

            sCmd.append("(Displayorder as integer) ASC");

            String query = sCmd.toString();

            System.out.println("----------TableMeetingTopic:------"+query);

            // One placeholder, one argument; a null event id is sent as the text "null".
            meetingtopicCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(aEventID)});

            if (meetingtopicCursor != null)
            {
                if (meetingtopicCursor.getCount() > 0)
                {
                    // On a failure partway through, the caller still gets the topics read so far.
                    meetingtopicList = new ArrayList<MeetingTopic>();

                    meetingtopicCursor.moveToFirst();
                    do
                    {
                        MeetingTopic meettopic = new MeetingTopic();
                        meettopic.setObject(meetingtopicCursor);
                        meetingtopicList.add(meettopic);
                    }
                    while (meetingtopicCursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (meetingtopicCursor != null && !meetingtopicCursor.isClosed())
            {
                meetingtopicCursor.close();
            }
        }
        return meetingtopicList;
    }


    // **********************************************************************
    // **********************************************************************

    public MeetingTopic getSpecificMeetingTopic(String aEventID, String aTopicID) {

        // Stays null unless at least one row matches, so the caller gets null for a missing topic
        // or a failed query.
        Cursor meetingtopicCursor = null;
        MeetingTopic meettopic = null;

        try
        {
            StringBuilder sCmd = new StringBuilder();

            sCmd.append("SELECT * FROM MeetingTopic WHERE EventID=?");

            sCmd.append(" AND TopicID=?");

            String query = sCmd.toString();

            // The argument order matches the placeholders: event id first, then topic id.
            meetingtopicCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(aEventID), String.valueOf(aTopicID)});

            if (meetingtopicCursor != null)
            {
                if (meetingtopicCursor.getCount() > 0)
                {
                    meetingtopicCursor.moveToFirst();
                    // Each pass replaces meettopic, so if several rows share the event and topic
                    // id, the last row the cursor returns is the one given back.
                    do
                    {
                        meettopic = new MeetingTopic();
                        meettopic.setObject(meetingtopicCursor);
                    }
                    while (meetingtopicCursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (meetingtopicCursor != null && !meetingtopicCursor.isClosed())
            {
                meetingtopicCursor.close();
            }
        }
        // Either null or the topic built from the last matching row.
        return meettopic;
    }

    // **********************************************************************
    // **********************************************************************

    public MeetingSubTopic getSpecificMeetingSubTopic(String aEventID, String aSubTopicID) {

        // Like getSpecificMeetingTopic but keyed on SubTopicID: returns null when nothing matches
        // or the query fails.
        Cursor meetingsubtopicCursor = null;
        MeetingSubTopic meetsubtopic = null;

        try
        {
            StringBuilder sCmd = new StringBuilder();

            sCmd.append("SELECT * FROM MeetingSubTopic WHERE EventID=?");

            sCmd.append(" AND SubTopicID=?");

            String query = sCmd.toString();

            // Event id goes to the first placeholder and sub-topic id to the second; null ids
            // become the text "null".
            meetingsubtopicCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(aEventID), String.valueOf(aSubTopicID)});

            if (meetingsubtopicCursor != null)
            {
                if (meetingsubtopicCursor.getCount() > 0)
                {
                    meetingsubtopicCursor.moveToFirst();
                    // Overwrites meetsubtopic on each row, so with duplicate matches the last row
                    // wins.
                    do
                    {
                        meetsubtopic = new MeetingSubTopic();
                        meetsubtopic.setObject(meetingsubtopicCursor);
                    }
                    while (meetingsubtopicCursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (meetingsubtopicCursor != null && !meetingsubtopicCursor.isClosed())
            {
                meetingsubtopicCursor.close();
            }
        }
        return meetsubtopic;
    }


    // **********************************************************************
    // **********************************************************************

    public ArrayList<MeetingSubTopic> getMeetingSubTopics(String aEventID, String aTopicID) {

        // Returns every sub-topic whose ParentID equals the given topic id within the event, or an
        // empty list.
        ArrayList<MeetingSubTopic> meetingsubtopicList = new ArrayList<MeetingSubTopic>();

        Cursor meetingsubtopicCursor = null;

        try
        {
            StringBuilder sCmd = new StringBuilder();

            sCmd.append("SELECT * FROM MeetingSubTopic WHERE EventID=?");

            // Filters on ParentID, so aTopicID selects the children of one topic, not a
            // sub-topic's own id.
            sCmd.append(" AND ParentID=?");

            String query = sCmd.toString();

            // The query has no ORDER BY, so the rows come back in whatever order SQLite returns
            // them.
            System.out.println("----------TableMeetingSubTopic:------"+query);

            meetingsubtopicCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(aEventID), String.valueOf(aTopicID)});

            if (meetingsubtopicCursor != null)
            {
                if (meetingsubtopicCursor.getCount() > 0)
                {
                    meetingsubtopicList = new ArrayList<MeetingSubTopic>();
                    meetingsubtopicCursor.moveToFirst();

                    do
                    {
                        MeetingSubTopic meetingsubtopic = new MeetingSubTopic();
                        meetingsubtopic.setObject(meetingsubtopicCursor);

                        meetingsubtopicList.add(meetingsubtopic);

                    } while (meetingsubtopicCursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (meetingsubtopicCursor != null && !meetingsubtopicCursor.isClosed())
            {
                // Closed here on every path so the cursor does not outlive the call.
                meetingsubtopicCursor.close();
            }
        }
        return meetingsubtopicList;
    }


    // **********************************************************************
    // **********************************************************************

    public ArrayList<MeetingDateTimeAvailibilty> getMeetingDateTimeAvailibilty() {

        // Reads the whole date-time availability table with no filter; the result is empty, never
        // null, when the table is empty or the read fails.
        ArrayList<MeetingDateTimeAvailibilty> meetingDateTimeList = new ArrayList<MeetingDateTimeAvailibilty>();

        Cursor meetingDateTimeCursor = null;

        try
        {
            StringBuilder sCmd = new StringBuilder();

            sCmd.append("SELECT * FROM MeetingDateTimeAvailability");

            String query = sCmd.toString();

            System.out.println("----------TableMeetingDateTimeAvailability:------" + query);

            // No selection arguments are passed because the query contains no placeholders.
            meetingDateTimeCursor = m_SqliteDatabase.rawQuery(query, null);

            if (meetingDateTimeCursor != null)
            {
                if (meetingDateTimeCursor.getCount() > 0)
                {
                    meetingDateTimeList = new ArrayList<MeetingDateTimeAvailibilty>();
                    meetingDateTimeCursor.moveToFirst();

                    do
                    {
                        MeetingDateTimeAvailibilty aMeetingDateTime = new MeetingDateTimeAvailibilty();
                        // Each row becomes one MeetingDateTimeAvailibilty filled by setObject from
                        // the cursor's current row.
                        aMeetingDateTime.setObject(meetingDateTimeCursor);

                        meetingDateTimeList.add(aMeetingDateTime);

                    } while (meetingDateTimeCursor.moveToNext());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (meetingDateTimeCursor != null && !meetingDateTimeCursor.isClosed())
            {
                meetingDateTimeCursor.close();
            }
        }
        // With no ORDER BY in the query, the list keeps the cursor's order, which SQLite does not
        // guarantee.
        return meetingDateTimeList;
    }

}
