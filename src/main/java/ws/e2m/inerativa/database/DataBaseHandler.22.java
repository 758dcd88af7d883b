package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfiguration;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingDateTimeAvailibilty;
import ws.e2m.inerativa.models.MeetingLocationAvailibilty;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {

    /**
     * Shared by all instances; while it is null every query throws inside its try block and each
     * method returns its default value.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    // ----------------------------- TABLE MEETING DATE TIME AVAILIBILITY --------------------------------------

    public MeetingDateTimeAvailibilty getMeetingTimeAvailibiltyPerDate(String date){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingDateTimeAvailibilty result = null;
        try {
            // values are bound as arguments; String.valueOf keeps a null value as the text "null"
            selectQuery = "SELECT * FROM MeetingDateTimeAvailability WHERE Date=?";

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    // Each pass replaces result, so when several rows share this date the last row
                    // read wins, and with no rows the method returns null.
                    result = new MeetingDateTimeAvailibilty();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Errors are only printed, so callers cannot tell a failed query from one that found
            // no rows.
            e.printStackTrace();

        } finally {
            // Closing in finally releases the cursor whether the read succeeded or threw.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE MEETING LOCATION AVAILIBILITY --------------------------------------

    public ArrayList<MeetingLocationAvailibilty> getMeetingLocationAvailibilty(){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<MeetingLocationAvailibilty> result = new ArrayList<MeetingLocationAvailibilty>();

        try {
            // The cast orders DisplayOrder numerically, so "10" sorts after "9" even when stored
            // as text.
            selectQuery = "SELECT * FROM MeetingLocationAvailability ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------TableMeetingLocationAvailability:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<MeetingLocationAvailibilty>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    MeetingLocationAvailibilty object = new MeetingLocationAvailibilty();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<MeetingLocationAvailibilty>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE MEETING CONFIGURATION --------------------------------------

    public MeetingConfiguration getMeetingConfiguration(String eventId){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingConfiguration result = new MeetingConfiguration();
        try {
            selectQuery = "SELECT * FROM MeetingConfiguration WHERE EventID=?";

            System.out.println("----------TableMeetingConfiguration:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                // Only the last matching row is kept; with no row or on any exception the caller
                // gets a fresh empty MeetingConfiguration, never null.
                do {
                    result = new MeetingConfiguration();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            } else {
                result = new MeetingConfiguration();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Same shape as getMeetingConfiguration: the last matching row wins, and an empty object comes
     * back when nothing matches.
     */
    public MeetingConfigurationAttendee getMeetingConfigurationAttendee(String eventId){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingConfigurationAttendee result = new MeetingConfigurationAttendee();
        try {
            selectQuery = "SELECT * FROM MeetingConfigurationAttendee WHERE EventID=?";

            System.out.println("----------MeetingConfigurationAttendee:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    result = new MeetingConfigurationAttendee();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            } else {
                result = new MeetingConfigurationAttendee();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Same shape as getMeetingConfiguration: the last matching row wins, and an empty object comes
     * back when nothing matches.
     */
    public MeetingConfigurationGenuis getMeetingConfigurationGenuis(String eventId){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingConfigurationGenuis result = new MeetingConfigurationGenuis();
        try {
            selectQuery = "SELECT * FROM MeetingConfigurationGenuis WHERE EventID=?";

            System.out.println("----------MeetingConfigurationGenuis:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    result = new MeetingConfigurationGenuis();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            } else {
                result = new MeetingConfigurationGenuis();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE MEETING --------------------------------------

    public ArrayList<String> getDateMeeting(String eventId, String userId, String type){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<String> result = new ArrayList<>();

        try {
            ArrayList<String> args = new ArrayList<>();
            // Every "?" must have its value added to args in the same order it appears in the
            // text; eventId first, then userId if a type matched.
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";
            args.add(String.valueOf(eventId));

            // A type other than RECEIVER or SENDER adds no user filter, so userId is then ignored
            // and all meetings of the event are grouped.
            if (!UtilClass.isNullOrBlank(type)) {
                if (type.equalsIgnoreCase("RECEIVER")) {
                    selectQuery += " AND RequestedTo=?";
                    args.add(String.valueOf(userId));
                } else if (type.equalsIgnoreCase("SENDER")) {
                    selectQuery += " AND RequestedBy=?";
                    args.add(String.valueOf(userId));
                }

                System.out.println(type + " Meeting Date List == ");
            } else {
                System.out.println("All Meeting Date List == ");
            }

            // One row per MeetingDate, so the result lists each date once, taken from whichever
            // row SQLite picks for the group.
            selectQuery += " GROUP BY MeetingDate";

            // Sorts by day only; strftime yields NULL for a value SQLite cannot parse as a date,
            // and NULLs sort first in ascending order.
            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:-for Date-----"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, args.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    // Only the date string of each grouped row is kept.
                    result.add(object.MeetingDate);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        System.out.println(type + "Date Meeting list == " + result.toString());

        return result;
    }

    public ArrayList<Meeting> getAllMeeting(String eventId, String userId, String type, String selectedDate){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<Meeting> result = new ArrayList<>();

        try {
            ArrayList<String> args = new ArrayList<>();
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";
            args.add(String.valueOf(eventId));

            // selectedDate is added before the type filter so its value lands on the second
            // placeholder.
            if (!UtilClass.isNullOrBlank(selectedDate)) {
                selectQuery += " AND MeetingDate=?";
                args.add(selectedDate);
            }

            if (!UtilClass.isNullOrBlank(type)) {
                if (type.equalsIgnoreCase("RECEIVER")) {
                    selectQuery += " AND RequestedTo=?";
                    args.add(String.valueOf(userId));
                } else if (type.equalsIgnoreCase("SENDER")) {
                    selectQuery += " AND RequestedBy=?";
                    args.add(String.valueOf(userId));
                }

                System.out.println(type + " Meeting List == ");
            } else {
                selectQuery += " AND IsAccepted='true'";
                selectQuery += " GROUP BY MeetingStartDateTime";
                System.out.println("All Meeting List == ");
            }

            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, args.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        System.out.println(type + "UnSorted Meeting list == " + result.toString());

        System.out.println(type + "Sorted Meeting list == " + result.toString());

        return result;
    }

    public ArrayList<Meeting> getAllMeetingforCalendar(String eventId, String userId, int type){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<Meeting> result = new ArrayList<>();

        try {
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";

            selectQuery += " AND (RequestedBy=? OR RequestedTo=?)";

            // 1 keeps accepted meetings, 2 pending ones, 3 canceled or declined ones; any other
            // value applies no status filter. The flags are compared as the exact text 'true' or
            // 'false'.
            if(type == 1) {
                selectQuery += " AND IsAccepted='true'";
            }
            else if(type == 2){
                selectQuery += " AND IsAccepted='false' AND IsCanceled='false' AND IsDeclined='false'";
            }
            else if (type == 3){
                selectQuery += " AND (IsCanceled='true' OR IsDeclined='true')";
            }

            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:------"+selectQuery);

            // userId is bound twice, once for RequestedBy and once for RequestedTo, to match the
            // two placeholders.
            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{
                    String.valueOf(eventId), String.valueOf(userId), String.valueOf(userId)});

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    public ArrayList<Meeting> getAllMeetingforSearch(String eventId, String userId){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<Meeting> result = new ArrayList<>();

        try {
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";

            // Meetings the user sent or received, in every status.
            selectQuery += " AND (RequestedBy=? OR RequestedTo=?)";

            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:------" + selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{
                    String.valueOf(eventId), String.valueOf(userId), String.valueOf(userId)});

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE ATTENDEE --------------------------------------

    public ArrayList<Attendee> getAllMeetingAttendees(String eventId, String userId, int offset){
        String selectQuery = "";
        Cursor cursor = null;
        // Stays null when the page has no rows or the query fails, unlike the other list getters
        // that return an empty list.
        ArrayList<Attendee> result = null;

        try {
            // The requesting attendee is left out of the list.
            selectQuery = "SELECT * FROM Attendee WHERE EventID=? AND AttendeeID!=?";
            String sortBy = "";
            String ascDesc = " COLLATE NOCASE ASC ";
            // A setting value of "1" sorts by LastName; any other value sorts by FirstName.
            String def = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventId);
            // setting value "1" sorts by last name, anything else by first name
            if (def.equalsIgnoreCase("1")) {
                // OFFSET counts rows, not pages, so the third page (zero-based page 2) needs
                // offset 2 * PaginationCount; NOCASE keeps "adams" and "Adams" together.
                sortBy = " ORDER BY LastName" + ascDesc + "LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
            } else {
                sortBy = " ORDER BY FirstName" + ascDesc + "LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
            }

            selectQuery += sortBy;

            System.out.println("----------Offline--Attende:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{
                    String.valueOf(eventId), String.valueOf(userId)});

            if (cursor != null && cursor.getCount() > 0) {

                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Attendee object = new Attendee();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }
}
