/*
 * Reads and writes event data in a local SQLite database through one static SQLiteDatabase handle
 * that every instance shares, so it must be assigned and open before any method is called. Each
 * read method builds a parameterized SELECT, where some filters are added only when their argument
 * is not null or blank. It walks the cursor from the first row, hands each row to a new model's
 * setObject, and returns null when nothing matches. Each write method opens one non-exclusive
 * transaction and compiles a single INSERT OR REPLACE statement. It rebinds that statement for
 * every list element and commits only when all rows have executed.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

/**
 * This Class is the DataBaseHandler Class where we are configuring the all database Functionality With Local Database For Storing / Retrieving
 * the Data From the Database
 */
@SuppressWarnings("unused")
public class DataBaseHandler {

    //VARIABLE FOR THE SQLITE DATABASE
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Returns the layout-child sponsor rows of an event whose IsPrivate is 'false', sorted
     * numerically by display order. Each of childkey, layoutfor and _childValue narrows the result
     * only when it is not null or blank, so passing all three blank returns every such row for the
     * event.
     */
    public ArrayList<LayoutChildSponsor> getLayoutChildSponsor(String eventid,String layoutfor,String childkey,String _childValue) {

        //DEFINE VARIABLE FOR STORING QUERY RESULT IN CURSOR AND GET THE LAST DATA FROM THE CURSOR
        Cursor c_cursor = null;
        // Stays null unless the cursor holds at least one row, so callers must test for null
        // rather than for an empty list.
        ArrayList<LayoutChildSponsor> mylayoutchildarraylist = null;

        try{

            //FRAMING THE QUERY
            ArrayList<String> queryArgs = new ArrayList<String>();
            // IsPrivate is compared with the literal text 'false', so a row whose IsPrivate holds
            // any other text is left out.
            String str_query = "SELECT * FROM LayoutChildSponsor WHERE EventID=? AND IsPrivate= 'false'";
            // Arguments must stay in the same order as the placeholders, so each optional filter
            // appends its clause and its argument together. A null eventid becomes the text "null"
            // through String.valueOf and only matches rows storing that text.
            queryArgs.add(String.valueOf(eventid));
            // Example: childkey "A", blank layoutfor and _childValue "B" give "... AND ChildKey=?
            // AND ChildValue=?" with arguments [eventid, "A", "B"].
            if(!UtilClass.isNullOrBlank(childkey))
            {
                str_query = str_query +" AND ChildKey=?" ;
                queryArgs.add(childkey);
            }
            if(!UtilClass.isNullOrBlank(layoutfor))
            {
                str_query = str_query +" AND LayoutFor=?" ;
                queryArgs.add(layoutfor);
            }
            if(!UtilClass.isNullOrBlank(_childValue))
            {
                str_query = str_query +" AND ChildValue=?" ;
                queryArgs.add(_childValue);
            }

            // The CAST sorts "2" before "10", where a plain text sort would put "10" first. In
            // SQLite, text that does not start with a number casts to 0 and so sorts to the front.
            str_query = str_query + " ORDER BY CAST(Displayorder as integer) ASC";
            // Logs the final SQL text only; the bound argument values are not printed.
            System.out.println("----------Layoutchild:------" + str_query);

            // toArray with a zero-length array returns a String array sized to the number of
            // collected arguments.
            c_cursor = m_SqliteDatabase.rawQuery(str_query, queryArgs.toArray(new String[0]));
            if(c_cursor != null && c_cursor.getCount()>0)
            {
                mylayoutchildarraylist = new ArrayList<LayoutChildSponsor>();

                // The row count above is greater than zero, so moveToFirst lands on a real row and
                // the do-while body runs at least once. moveToNext returns false after the last
                // row, which ends the loop.
                c_cursor.moveToFirst();
                do {
                    LayoutChildSponsor myLayoutChild = new LayoutChildSponsor();
                    // Each new model object is handed the cursor while it sits on the current row.
                    myLayoutChild.setObject(c_cursor);
                    mylayoutchildarraylist.add(myLayoutChild);
                }while(c_cursor.moveToNext());
            }

        }catch (Exception e) {
            // The exception is only printed. A failure after some rows are added still returns
            // that partial list, while a failure before the first row returns null.
            e.printStackTrace();
        }finally {
            // Runs on every path, including after an exception, so the cursor is closed however
            // the query ends.
            if (c_cursor != null && !c_cursor.isClosed()) {
                c_cursor.close();
                c_cursor = null;
            }
        }

        return mylayoutchildarraylist;
    }

    /**
     * Looks up a sponsor by event and Instanceid. Each loop pass builds a fresh Sponsor, so when
     * several rows match, the one returned comes from the last row the cursor yields. With no
     * match, or an exception before any row is read, it returns null.
     */
    public Sponsor getSponsorByID(String eventid,String sponsorid)
    {
        //DEFINE VARIABLE FOR STORING QUERY RESULT IN CURSOR AND GET THE LAST DATA FROM THE CURSOR
        Cursor c_cursor = null;

        Sponsor mysponsor = null;

        try {

            //FRAMING THE QUERY
            String str_query = "SELECT * FROM Sponsor WHERE EventID=? AND Instanceid=?";

            //EXECUTE THE QUERY AND FETCH THE FEED VALUE IN CURSOR
            c_cursor = m_SqliteDatabase.rawQuery(str_query, new String[] { String.valueOf(eventid), String.valueOf(sponsorid) });
            // An empty result skips the loop and leaves mysponsor null.
            if(c_cursor != null && c_cursor.getCount() > 0){
                c_cursor.moveToFirst();
                do{
                    // Overwrites any earlier match rather than collecting it.
                    mysponsor = new Sponsor();
                    mysponsor.setObject(c_cursor);

                }while(c_cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only printed; the caller sees null or the last sponsor built before the
            // failure.
            e.printStackTrace();
        }finally {
            // Closes the cursor whether or not the query succeeded.
            if (c_cursor != null && !c_cursor.isClosed()) {
                c_cursor.close();
                c_cursor = null;
            }
        }

        return mysponsor;
    }

    /**
     * Upserts each disclaimer into DisclaimerInfo inside one transaction. Under INSERT OR REPLACE,
     * a new row that clashes with a uniqueness constraint of the table replaces the old row
     * instead of failing. Either every element is stored or, on any error, none are.
     */
    public void insertorupdateDisclaimer( List<Disclaimer> listDisclaimerInfo) {
        //---------QUERY FOR STORING MASTER DATA IN THE DATABASE---------

        SQLiteStatement statement = null;
        try {
            // Starts the transaction in IMMEDIATE mode, so other connections can still read while
            // these rows are written.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO DisclaimerInfo(");
            builder.append("EventId,");
            builder.append("Id,");
            builder.append("DisclaimerText,");
            builder.append("Frequency,");
            builder.append("IsUsedByEvent,");
            builder.append("AcceptanceLabel) ");
            builder.append("VALUES (?,?,?,?,?,?)");

            // Compiled once and reused for every element, instead of parsing the SQL again for
            // each row.
            statement = m_SqliteDatabase.compileStatement(builder.toString());

            for (Disclaimer mDisclaimer : listDisclaimerInfo) {
                // Clears the previous element's values so that none carry over into this row.
                statement.clearBindings();
                // bindString throws IllegalArgumentException for a null value. One null field in
                // any element therefore jumps to the catch, and the whole batch, including rows
                // already executed, is rolled back.
                statement.bindString(1, mDisclaimer.eventID);
                statement.bindString(2, mDisclaimer.instanceId);
                statement.bindString(3, mDisclaimer.disclaimerText);
                statement.bindString(4, mDisclaimer.frequency);
                statement.bindString(5, mDisclaimer.isUsedByEvent);
                statement.bindString(6, mDisclaimer.acceptenceLabel);
                statement.execute();
            }

            // Reached only after every element has executed. Without this mark, endTransaction
            // rolls back everything written above.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            // The failure is only printed, so the caller cannot tell whether the disclaimers were
            // stored.
            e.printStackTrace();
        }finally {
            // The compiled statement is released before the transaction is ended.
            if(statement != null) {
                statement.close();
                statement = null;
            }
            // Placed in finally so the transaction always ends: it commits if marked successful
            // and rolls back otherwise.
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * Returns the disclaimers of an event, narrowed to one IsUsedByEvent value when that argument
     * is not null or blank. Example: ("E1", "true") runs "... WHERE EventId=? AND IsUsedByEvent=?"
     * with ["E1", "true"], while ("E1", "") runs the first clause alone with ["E1"]. The query has
     * no ORDER BY, so row order is whatever SQLite returns.
     */
    public ArrayList<Disclaimer> getAllDisclaimerInfo(String eventID,String isUsedByEvent){
        Cursor c_cursor = null;
        ArrayList<Disclaimer> disclaimerlist = null;
        try {

            // Arguments are collected in placeholder order, so the optional filter adds its clause
            // and its value in the same step.
            ArrayList<String> queryArgs = new ArrayList<String>();
            String str_query = "SELECT * FROM DisclaimerInfo WHERE EventId=?";
            queryArgs.add(String.valueOf(eventID));
            if(!UtilClass.isNullOrBlank(isUsedByEvent)){
                str_query = str_query+" AND IsUsedByEvent=?";
                queryArgs.add(isUsedByEvent);
            }

            System.out.println("----------getAllDisclaimerInfo:------"+str_query);

            // Runs with the argument array built above, holding one or two entries.
            c_cursor = m_SqliteDatabase.rawQuery(str_query, queryArgs.toArray(new String[0]));
            if(c_cursor != null && c_cursor.getCount() >0)
            {
                // Created only when rows exist, so an empty result returns null.
                disclaimerlist = new ArrayList<Disclaimer>();
                c_cursor.moveToFirst();
                do{
                    Disclaimer mdisclaimer = new Disclaimer();
                    mdisclaimer.setObject(c_cursor);
                    disclaimerlist.add(mdisclaimer);
                }
                while (c_cursor.moveToNext());
            }

        } catch (Exception e) {
            // On error, the list built so far, or null, is returned.
            e.printStackTrace();
        }finally {
            // Closes the cursor on every path.
            if(c_cursor !=null && !c_cursor.isClosed())
            {
                c_cursor.close();
                c_cursor = null;
            }
        }
        return disclaimerlist;
    }

    /**
     * Returns the sessions of an event whose ParentID equals trackid, in no stated order, or null
     * when none match.
     */
    public ArrayList<Session> getAllSessionByTrack(String trackid, String eventID){
        Cursor c_cursor = null;
        ArrayList<Session> tracksessionlist = null;
        try {

            String str_query = "SELECT * FROM Session WHERE EventId=? AND ParentID=?";
            System.out.println("----------getAllSessionByTrack:------"+str_query);

            // trackid comes first in the method's parameters but is bound second, because the
            // placeholders read EventId first and ParentID second; swapping these arguments would
            // return the wrong rows.
            c_cursor = m_SqliteDatabase.rawQuery(str_query, new String[] { String.valueOf(eventID), String.valueOf(trackid) });
            // A count of zero leaves tracksessionlist null.
            if(c_cursor != null && c_cursor.getCount() >0)
            {
                tracksessionlist = new ArrayList<Session>();
                c_cursor.moveToFirst();
                do{
                    Session mysession = new Session();
                    mysession.setObject(c_cursor);
                    tracksessionlist.add(mysession);
                }
                while (c_cursor.moveToNext());
            }

        } catch (Exception e) {
            // Errors are only printed, and any partial list is returned.
            e.printStackTrace();
        }finally {
            if(c_cursor !=null && !c_cursor.isClosed())
            {
                c_cursor.close();
                c_cursor = null;
            }
        }
        return tracksessionlist;
    }

    /**
     * Upserts meetings into the Meeting table within one transaction, one compiled statement per
     * call. Column position n and bind index n must agree: MeetingID is column 10 and is bound at
     * index 10. Adding a column means changing the column list, the placeholders and the binds
     * together.
     */
    public void insertorupdateMeeting(List<Meeting> meetingList) {
        //---------QUERY FOR STORING MASTER DATA IN THE DATABASE---------

        SQLiteStatement statement = null;
        try {
            // Starts an IMMEDIATE-mode transaction so the whole list commits or rolls back as one.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO Meeting(");
                        builder.append("EventID,");
                        builder.append("CreateDate,");
                        builder.append("IsAccepted,");
                        builder.append("IsDeclined,");
                        builder.append("IsReschedule,");
                        builder.append("MeetingDate,");
                        builder.append("MeetingDescription,");
                        builder.append("MeetingEndDateTime,");
                        builder.append("MeetingEndTime,");
                        builder.append("MeetingID,");
                        builder.append("MeetingStartDateTime,");
                        builder.append("MeetingStartTime,");
                        builder.append("MeetingTimeZone,");
                        builder.append("MeetingTitle,");
                        builder.append("MeetingVenue,");
                        builder.append("Organiser,");
                        builder.append("OrganiserCompanyName,");
                        builder.append("OrganiserDesignation,");
                        builder.append("OrganiserName,");
                        builder.append("Receiver,");
                        builder.append("ReceiverCompanyName,");
                        builder.append("ReceiverDesignation,");
                        builder.append("ReceiverName,");
                        builder.append("RescheduleReason,");
                        builder.append("RescheduledDateTime,");
                        builder.append("RescheduledMeetingID,");
                        builder.append("Sender,");
                        builder.append("SenderCompanyName,");
                        builder.append("SenderDesignation,");
                        builder.append("SenderName,");
                        builder.append("StatusModifiedDate,");
                        builder.append("UpdateReason,");
                        builder.append("OrganisedBy,");
                        builder.append("OrganiserUserImage,");
                        builder.append("ReceiverUserImage,");
                        builder.append("RequestedBy,");
                        builder.append("RequestedTo,");
                        builder.append("SenderUserImage,");
                        builder.append("MeetingStatus,");
                        builder.append("MeetingVenueID,");
                        builder.append("IsCanceled,");
                        builder.append("TopicID,");
                        builder.append("SubTopicID,");
                        builder.append("Notes,");
                        builder.append("LocationText) ");
            // Needs exactly one placeholder per column listed above. A bind index beyond the
            // placeholder count fails when bound.
            builder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            // Compiled once outside the loop and reused for every meeting.
            statement = m_SqliteDatabase.compileStatement(builder.toString());

            for (Meeting meeting : meetingList) {
                // Removes the previous meeting's values before this row is bound.
                statement.clearBindings();
                                // All 45 fields are bound as text, and any null one throws. That
                                // rolls back every meeting in the list, not just this one.
                                statement.bindString(1, meeting.eventID);
                                statement.bindString(2, meeting.CreateDate);
                                statement.bindString(3, meeting.IsAccepted);
                                statement.bindString(4, meeting.IsDeclined);
                                statement.bindString(5, meeting.IsReschedule);
                                statement.bindString(6, meeting.MeetingDate);
                                statement.bindString(7, meeting.MeetingDescription);
                                statement.bindString(8, meeting.MeetingEndDateTime);
                                statement.bindString(9, meeting.MeetingEndTime);
                                statement.bindString(10, meeting.MeetingID);
                                statement.bindString(11, meeting.MeetingStartDateTime);
                                statement.bindString(12, meeting.MeetingStartTime);
                                statement.bindString(13, meeting.MeetingTimeZone);
                                statement.bindString(14, meeting.MeetingTitle);
                                statement.bindString(15, meeting.MeetingVenue);
                                statement.bindString(16, meeting.Organiser);
                                statement.bindString(17, meeting.OrganiserCompanyName);
                                statement.bindString(18, meeting.OrganiserDesignation);
                                statement.bindString(19, meeting.OrganiserName);
                                statement.bindString(20, meeting.Receiver);
                                statement.bindString(21, meeting.ReceiverCompanyName);
                                statement.bindString(22, meeting.ReceiverDesignation);
                                statement.bindString(23, meeting.ReceiverName);
                                statement.bindString(24, meeting.RescheduleReason);
                                statement.bindString(25, meeting.RescheduledDateTime);
                                statement.bindString(26, meeting.RescheduledMeetingID);
                                statement.bindString(27, meeting.Sender);
                                statement.bindString(28, meeting.SenderCompanyName);
                                statement.bindString(29, meeting.SenderDesignation);
                                statement.bindString(30, meeting.SenderName);
                                statement.bindString(31, meeting.StatusModifiedDate);
                                statement.bindString(32, meeting.UpdateReason);
                                statement.bindString(33, meeting.OrganisedBy);
                                statement.bindString(34, meeting.OrganiserUserImage);
                                statement.bindString(35, meeting.ReceiverUserImage);
                                statement.bindString(36, meeting.RequestedBy);
                                statement.bindString(37, meeting.RequestedTo);
                                statement.bindString(38, meeting.SenderUserImage);
                                statement.bindString(39, meeting.MeetingStatus);
                                statement.bindString(40, meeting.MeetingVenueID);
                                statement.bindString(41, meeting.IsCanceled);
                                statement.bindString(42, meeting.TopicID);
                                statement.bindString(43, meeting.SubTopicID);
                                statement.bindString(44, meeting.Notes);
                                statement.bindString(45, meeting.LocationText);
                                statement.execute();
            }

            // Marks success only after every meeting has executed, so endTransaction commits.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            // The exception is swallowed, so callers cannot detect a rolled-back batch.
            e.printStackTrace();
        }finally {
            if(statement != null) {
                statement.close();
                statement = null;
            }
            // Always ends the transaction; without the success mark it rolls back.
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * Upserts meeting configurations into MeetingConfiguration as one transaction of 20 text
     * columns. Either every element is stored or none are.
     */
    public void insertorupdateMeetingConfigure(List<MeetingConfiguration> meetingconfigureList) {
        //---------QUERY FOR STORING MASTER DATA IN THE DATABASE---------

        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO MeetingConfiguration(");
            builder.append("EventID,");
            builder.append("SetUpMeeting,");
            builder.append("PushNotificationEnabled,");
            builder.append("EventShortName,");
            builder.append("PushMessage,");
            builder.append("EmailNofification,");
            builder.append("ActivationStartTime,");
            builder.append("ActivationEndTime,");
            builder.append("ActivationStartDate,");
            builder.append("ActivationEndDate,");
            builder.append("TimeSlot,");
            builder.append("CreateDateTime,");
            builder.append("LastModifiedDateTime,");
            builder.append("CreatedBy,");
            builder.append("ModifiedBy,");
            builder.append("TimeZoneName,");
            builder.append("TimeZoneID,");
            builder.append("DynamicLocation,");
            builder.append("DynamicLocationId,");
            builder.append("OffSet) ");
            // Placeholder count must match the 20 columns listed above.
            builder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(builder.toString());

            for (MeetingConfiguration meetingconfigure : meetingconfigureList) {
                // Clears the last element's values before this one is bound.
                statement.clearBindings();
                statement.bindString(1, meetingconfigure.eventID);
                statement.bindString(2, meetingconfigure.SetUpMeeting);
                statement.bindString(3, meetingconfigure.PushNotificationEnabled);
                statement.bindString(4, meetingconfigure.EventShortName);
                statement.bindString(5, meetingconfigure.PushMessage);
                statement.bindString(6, meetingconfigure.EmailNofification);
                statement.bindString(7, meetingconfigure.ActivationStartTime);
                statement.bindString(8, meetingconfigure.ActivationEndTime);
                statement.bindString(9, meetingconfigure.ActivationStartDate);
                statement.bindString(10, meetingconfigure.ActivationEndDate);
                statement.bindString(11, meetingconfigure.TimeSlot);
                statement.bindString(12, meetingconfigure.CreateDateTime);
                statement.bindString(13, meetingconfigure.LastModifiedDateTime);
                statement.bindString(14, meetingconfigure.CreatedBy);
                statement.bindString(15, meetingconfigure.ModifiedBy);
                statement.bindString(16, meetingconfigure.TimeZoneName);
                statement.bindString(17, meetingconfigure.TimeZoneID);
                statement.bindString(18, meetingconfigure.DynamicLocation);
                // Column 19 is named DynamicLocationId, but its value comes from the field
                // DynamicLocationID; the bind index alone ties them together.
                statement.bindString(19, meetingconfigure.DynamicLocationID);
                statement.bindString(20, meetingconfigure.OffSet);
                // A null field throws in bindString before this point is reached, and that rolls
                // back the whole list.
                statement.execute();
            }

            // Only reached when every configuration has executed.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(statement != null) {
                statement.close();
                statement = null;
            }
            // Commits if marked successful and rolls back otherwise.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Upserts attendee-side meeting configurations into MeetingConfigurationAttendee, 29 text
     * columns per row in a single transaction.
     */
    public void insertorupdateMeetingConfigurationAttendee(List<MeetingConfigurationAttendee> meetingconfigureList) {
        //---------QUERY FOR STORING MASTER DATA IN THE DATABASE---------

        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO MeetingConfigurationAttendee(");
            builder.append("EventID,");
            builder.append("SetUpMeeting,");
            builder.append("ActivationStartTime,");
            builder.append("ActivationEndTime,");
            builder.append("ActivationStartDate,");
            builder.append("ActivationEndDate,");
            builder.append("TimeSlot,");
            builder.append("LastModifiedDateTime,");
            builder.append("TimeZoneName,");
            builder.append("TimeZoneID,");
            builder.append("DynamicLocation,");
            builder.append("DynamicLocationId,");
            builder.append("OffSet,");
            builder.append("MorningTimeBreak,");
            builder.append("AfternoonTimeBreak,");
            builder.append("IsNewMeeting,");
            builder.append("AttendeeLabIcon,");
            builder.append("LogoDescription,");
            builder.append("TabName,");
            builder.append("HeaderMeetingScreenText,");
            builder.append("HeaderDatetime,");
            builder.append("TimeTabNames,");
            builder.append("HeaderMeetingDetailText,");
            builder.append("HeaderLocationText,");
            builder.append("UserSelectLocation,");
            builder.append("OpenLocation,");
            builder.append("AcceptedCode,");
            builder.append("CanceledCode,");
            builder.append("PendingCode) ");
            // One placeholder for each of the 29 columns; the order must follow the column list
            // exactly.
            builder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(builder.toString());

            for (MeetingConfigurationAttendee meetingconfigure : meetingconfigureList) {
                // Resets the bindings so that no earlier element leaks into this row.
                statement.clearBindings();
                statement.bindString(1, meetingconfigure.eventID);
                statement.bindString(2, meetingconfigure.SetUpMeeting);
                statement.bindString(3, meetingconfigure.ActivationStartTime);
                statement.bindString(4, meetingconfigure.ActivationEndTime);
                statement.bindString(5, meetingconfigure.ActivationStartDate);
                statement.bindString(6, meetingconfigure.ActivationEndDate);
                statement.bindString(7, meetingconfigure.TimeSlot);
                statement.bindString(8, meetingconfigure.LastModifiedDateTime);
                statement.bindString(9, meetingconfigure.TimeZoneName);
                statement.bindString(10, meetingconfigure.TimeZoneID);
                statement.bindString(11, meetingconfigure.DynamicLocation);
                statement.bindString(12, meetingconfigure.DynamicLocationID);
                statement.bindString(13, meetingconfigure.OffSet);
                statement.bindString(14, meetingconfigure.MorningTimeBreak);
                statement.bindString(15, meetingconfigure.AfternoonTimeBreak);
                statement.bindString(16, meetingconfigure.IsNewMeeting);
                statement.bindString(17, meetingconfigure.AttendeeLabIcon);
                statement.bindString(18, meetingconfigure.LogoDescription);
                statement.bindString(19, meetingconfigure.TabName);
                statement.bindString(20, meetingconfigure.HeaderMeetingScreenText);
                statement.bindString(21, meetingconfigure.HeaderDatetime);
                statement.bindString(22, meetingconfigure.TimeTabNames);
                statement.bindString(23, meetingconfigure.HeaderMeetingDetailText);
                statement.bindString(24, meetingconfigure.HeaderLocationText);
                statement.bindString(25, meetingconfigure.UserSelectLocation);
                statement.bindString(26, meetingconfigure.OpenLocation);
                // Columns 27 to 29 are named AcceptedCode, CanceledCode and PendingCode, but they
                // are filled from AcceptedHexCode, CanceledHexCode and PendingConfHexCode.
                statement.bindString(27, meetingconfigure.AcceptedHexCode);
                statement.bindString(28, meetingconfigure.CanceledHexCode);
                statement.bindString(29, meetingconfigure.PendingConfHexCode);
                statement.execute();
            }

            // Reached only when all rows executed without a null field or SQL error.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            // Errors are printed only; the batch is then rolled back by endTransaction below.
            e.printStackTrace();
        }finally {
            if(statement != null) {
                statement.close();
                statement = null;
            }
            // Ends the transaction on every path, committing only when it was marked successful.
            m_SqliteDatabase.endTransaction();
        }
    }


}
