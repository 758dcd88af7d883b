package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfiguration;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Data access for event content kept in one SQLite database. Query methods return null, never an
 * empty list, when nothing matches or the query fails, so callers must null-check. Write methods
 * load a whole list inside one transaction.
 */
public class DataBaseHandler {
    /**
     * Shared by every instance and used by every method here, so it must be opened before any of
     * them is called.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Returns active, non-private layout children of an event. ChildKey, LayoutFor and ChildValue
     * are optional: a null or blank value drops that filter and widens the result instead of
     * matching empty columns.
     */
    public ArrayList<LayoutChildSponsor> getLayoutChildSponsor(String EventID, String LayoutFor, String ChildKey,String ChildValue) {

        String selectQuery = null;
        Cursor mCursor = null;
        ArrayList<LayoutChildSponsor> mLayoutChildlist = null;
        try {
            // values are bound as arguments instead of being concatenated into the SQL
            ArrayList<String> selectionArgs = new ArrayList<String>();

            // IsPrivate is compared with the text 'false', so rows must store the flag as that
            // exact lowercase string to be returned.
            selectQuery = "SELECT * FROM LayoutChildSponsor WHERE EventID=? AND IsPrivate= 'false'";
            // String.valueOf turns a null EventID into the text "null", so a null id matches no
            // real event rather than throwing.
            selectionArgs.add(String.valueOf(EventID));

            // Each clause is appended in the same order as its argument is added to selectionArgs.
            // The two must stay in step, because placeholders bind by position.
            if (!UtilClass.isNullOrBlank(ChildKey)) {
                selectQuery = selectQuery + " AND ChildKey=?";
                selectionArgs.add(ChildKey);
            }

            if (!UtilClass.isNullOrBlank(LayoutFor)) {
                selectQuery = selectQuery + " AND LayoutFor=?";
                selectionArgs.add(LayoutFor);
            }

            if (!UtilClass.isNullOrBlank(ChildValue)) {
                selectQuery = selectQuery + " AND ChildValue=?";
                selectionArgs.add(ChildValue);
            }

            // The cast gives numeric order for text values. Stored "10" and "2" come back as 2
            // then 10, where plain text order would give "10" before "2".
            selectQuery=selectQuery+" ORDER BY CAST(Displayorder as integer) ASC";

            // Only the SQL with its ? placeholders is printed, not the bound values.
            System.out.println("----------Layoutchild:------" + selectQuery);

            mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            // A cursor with zero rows leaves the list null, and moveToFirst is only reached when
            // there is at least one row, so the do-while is safe.
            if (mCursor != null && mCursor.getCount() > 0) {

                mLayoutChildlist = new ArrayList<LayoutChildSponsor>();
                mCursor.moveToFirst();
                do {
                    LayoutChildSponsor mLayoutChildSponsor = new LayoutChildSponsor();
                    mLayoutChildSponsor.setObject(mCursor);
                    mLayoutChildlist.add(mLayoutChildSponsor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including when setObject throws partway through, so the cursor
            // is never left open.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }

        }
        // Null for no rows and null after a caught exception look the same to the caller.
        return mLayoutChildlist;
    }

    /**
     * Looks up one sponsor by event and Instanceid. Returns null when there is no match or the
     * query fails.
     */
    public Sponsor getSponsorByID(String EventID, String SponsorID) {
        String selectQuery = null;
        Cursor mCursor = null;
        Sponsor mgetSponsor = null;
        try {

            selectQuery = "SELECT * FROM Sponsor WHERE EventID=? AND Instanceid=?";
            mCursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[] { String.valueOf(EventID), String.valueOf(SponsorID) });
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // the last matching row wins
                do {

                    mgetSponsor = new Sponsor();

                    mgetSponsor.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mgetSponsor;
    }

    /**
     * Writes every disclaimer in one transaction, so either all rows are stored or none are. An
     * empty list commits nothing.
     */
    public void insertorupdateDisclaimer(final List<Disclaimer> listDisclaimerInfo) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            // Opened before the statement is compiled and closed in finally, so an exception
            // cannot leave the transaction open on the shared connection.
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // With INSERT OR REPLACE, a row that clashes with a unique key on the table is deleted
            // and written again whole. Columns left out of this list then return to their defaults
            // rather than keeping old values.
            sqlBuilder.append("INSERT OR REPLACE INTO ").append("DisclaimerInfo").append("(")
                    .append("EventId").append(",")
                    .append("Id").append(",")
                    .append("DisclaimerText").append(",")
                    .append("Frequency").append(",")
                    .append("IsUsedByEvent").append(",")
                    .append("AcceptanceLabel").append(") ").append("VALUES (?,?,?,?,?,?)");

            // Compiled once and reused for every row, so the SQL is parsed once per batch.
            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            for (Disclaimer mDisclaimer : listDisclaimerInfo) {

                // Resets all six slots before binding the next row.
                stmt.clearBindings();
                // bindString rejects null. A null field on any object throws, skips
                // setTransactionSuccessful, and rolls back the rows already written in this batch.
                stmt.bindString(1, mDisclaimer.eventID);
                stmt.bindString(2, mDisclaimer.instanceId);
                stmt.bindString(3, mDisclaimer.disclaimerText);
                stmt.bindString(4, mDisclaimer.frequency);
                stmt.bindString(5, mDisclaimer.isUsedByEvent);
                stmt.bindString(6, mDisclaimer.acceptenceLabel);
                stmt.execute();

            }
            // Only reached when every row ran. Without this call, endTransaction rolls the batch
            // back.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only printed. The method returns normally whether the batch committed
            // or rolled back.
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Called after the statement is closed, and on every path. It commits only if
            // setTransactionSuccessful ran first.
            m_SqliteDatabase.endTransaction();
        }
    }


    // get All Disclaimer Info
    public ArrayList<Disclaimer> getAllDisclaimerInfo(String EventId,String isDisclaimerUsedByevent) {
        // Returns the disclaimers of an event. The IsUsedByEvent filter is added only when
        // isDisclaimerUsedByevent is non-blank. Otherwise all of the event's disclaimers come
        // back.
        String selectQuery = null;
        Cursor mCursor = null;
        ArrayList<Disclaimer> disclaimerlist = null;
        try {
            ArrayList<String> selectionArgs = new ArrayList<String>();

            selectQuery = "SELECT * FROM DisclaimerInfo WHERE EventId=?";
            selectionArgs.add(String.valueOf(EventId));
            if (!UtilClass.isNullOrBlank(isDisclaimerUsedByevent)) {
                selectQuery = selectQuery + " AND IsUsedByEvent=?";
                selectionArgs.add(isDisclaimerUsedByevent);
            }

            System.out.println("----------getAllDisclaimerInfo:------" + selectQuery);
            mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            if (mCursor != null && mCursor.getCount() > 0) {
                disclaimerlist = new ArrayList<Disclaimer>();
                mCursor.moveToFirst();
                do {

                    Disclaimer disclaimerinfo = new Disclaimer();
                    disclaimerinfo.setObject(mCursor);
                    disclaimerlist.add(disclaimerinfo);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return disclaimerlist;
    }

    // get all sessions of a track
    public ArrayList<Session> getAllSessionByTrack(String TrackId,String EventId) {
        // Returns the sessions whose ParentID is the given track id, in whatever order SQLite
        // yields them. No ORDER BY is applied.
        String selectQuery = null;
        Cursor mCursor = null;
        ArrayList<Session> tracksessionlist = null;
        try {

            selectQuery = "SELECT * FROM Session WHERE EventId=? AND ParentID=?";

            System.out.println("----------getAllSessionByTrack:------" + selectQuery);
            mCursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[] { String.valueOf(EventId), String.valueOf(TrackId) });
            if (mCursor != null && mCursor.getCount() > 0) {
                tracksessionlist = new ArrayList<Session>();
                mCursor.moveToFirst();
                do {

                    Session session = new Session();
                    session.setObject(mCursor);
                    tracksessionlist.add(session);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return tracksessionlist;
    }

    /**
     * Stores meetings in one transaction, all or none, under the same null and rollback rules as
     * the disclaimer insert.
     */
    public void insertorupdateMeeting(final List<Meeting> meetingList) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // Placeholder n binds to the nth column named here. There are 45 of each. Adding a
            // column means adding a ? and shifting every later bind index.
            sqlBuilder
                    .append("INSERT OR REPLACE INTO ")
                    .append("Meeting")
                    .append("(")
                    .append("EventID").append(",")
                    .append("CreateDate").append(",")
                    .append("IsAccepted").append(",")
                    .append("IsDeclined").append(",")
                    .append("IsReschedule").append(",")
                    .append("MeetingDate").append(",")
                    .append("MeetingDescription")
                    .append(",")
                    .append("MeetingEndDateTime")
                    .append(",")
                    .append("MeetingEndTime")
                    .append(",")
                    .append("MeetingID")
                    .append(",")
                    .append("MeetingStartDateTime")
                    .append(",")
                    .append("MeetingStartTime")
                    .append(",")
                    .append("MeetingTimeZone")
                    .append(",")
                    .append("MeetingTitle")
                    .append(",")
                    .append("MeetingVenue")
                    .append(",")
                    .append("Organiser")
                    .append(",")
                    .append("OrganiserCompanyName")
                    .append(",")
                    .append("OrganiserDesignation")
                    .append(",")
                    .append("OrganiserName")
                    .append(",")
                    .append("Receiver")
                    .append(",")
                    .append("ReceiverCompanyName")
                    .append(",")
                    .append("ReceiverDesignation")
                    .append(",")
                    .append("ReceiverName")
                    .append(",")
                    .append("RescheduleReason")
                    .append(",")
                    .append("RescheduledDateTime")
                    .append(",")
                    .append("RescheduledMeetingID")
                    .append(",")
                    .append("Sender")
                    .append(",")
                    .append("SenderCompanyName")
                    .append(",")
                    .append("SenderDesignation")
                    .append(",")
                    .append("SenderName")
                    .append(",")
                    .append("StatusModifiedDate")
                    .append(",")
                    .append("UpdateReason")
                    .append(",")
                    .append("OrganisedBy")
                    .append(",")
                    .append("OrganiserUserImage")
                    .append(",")
                    .append("ReceiverUserImage")
                    .append(",")
                    .append("RequestedBy")
                    .append(",")
                    .append("RequestedTo")
                    .append(",")
                    .append("SenderUserImage")
                    .append(",")
                    .append("SenderUserImage")
                    .append(",")
                    .append("MeetingVenueID")
                    .append(",")
                    .append("IsCanceled")
                    .append(",")
                    .append("TopicID")
                    .append(",")
                    .append("SubTopicID")
                    .append(",")
                    .append("Notes")
                    .append(",")
                    .append("LocationText")
                    .append(") ")
                    .append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            // Every object in the list must have all 45 bound fields non-null, or the whole batch
            // is rolled back.
            for (Meeting meeting : meetingList) {

                stmt.clearBindings();
                stmt.bindString(1, meeting.eventID);
                stmt.bindString(2, meeting.CreateDate);
                stmt.bindString(3, meeting.IsAccepted);
                stmt.bindString(4, meeting.IsDeclined);
                stmt.bindString(5, meeting.IsReschedule);
                stmt.bindString(6, meeting.MeetingDate);
                stmt.bindString(7, meeting.MeetingDescription);
                stmt.bindString(8, meeting.MeetingEndDateTime);
                stmt.bindString(9, meeting.MeetingEndTime);
                stmt.bindString(10, meeting.MeetingID);
                stmt.bindString(11, meeting.MeetingStartDateTime);
                stmt.bindString(12, meeting.MeetingStartTime);
                stmt.bindString(13, meeting.MeetingTimeZone);
                stmt.bindString(14, meeting.MeetingTitle);
                stmt.bindString(15, meeting.MeetingVenue);
                stmt.bindString(16,meeting.Organiser);
                stmt.bindString(17,meeting.OrganiserCompanyName);
                stmt.bindString(18,meeting.OrganiserDesignation);
                stmt.bindString(19,meeting.OrganiserName);
                stmt.bindString(20, meeting.Receiver);
                stmt.bindString(21, meeting.ReceiverCompanyName);
                stmt.bindString(22, meeting.ReceiverDesignation);
                stmt.bindString(23, meeting.ReceiverName);
                stmt.bindString(24, meeting.RescheduleReason);
                stmt.bindString(25, meeting.RescheduledDateTime);
                stmt.bindString(26, meeting.RescheduledMeetingID);
                stmt.bindString(27, meeting.Sender);
                stmt.bindString(28, meeting.SenderCompanyName);
                stmt.bindString(29, meeting.SenderDesignation);
                stmt.bindString(30, meeting.SenderName);
                stmt.bindString(31, meeting.StatusModifiedDate);
                stmt.bindString(32, meeting.UpdateReason);
                stmt.bindString(33, meeting.OrganisedBy);
                stmt.bindString(34, meeting.OrganiserUserImage);
                stmt.bindString(35, meeting.ReceiverUserImage);
                stmt.bindString(36, meeting.RequestedBy);
                stmt.bindString(37, meeting.RequestedTo);
                stmt.bindString(38, meeting.SenderUserImage);
                stmt.bindString(39, meeting.MeetingStatus);
                stmt.bindString(40, meeting.MeetingVenueID);
                stmt.bindString(41, meeting.IsCanceled);
                stmt.bindString(42, meeting.TopicID);
                stmt.bindString(43, meeting.SubTopicID);
                stmt.bindString(44, meeting.Notes);
                stmt.bindString(45, meeting.LocationText);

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
     * Stores meeting configurations in one transaction, with 20 columns and 20 placeholders bound
     * by position.
     */
    public void insertorupdateMeetingConfigure(final List<MeetingConfiguration> meetingconfigureList) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // Any column not listed here takes its default when INSERT OR REPLACE rewrites an
            // existing row.
            sqlBuilder
                    .append("INSERT OR REPLACE INTO ")
                    .append("MeetingConfiguration")
                    .append("(")
                    .append("EventID")
                    .append(",")
                    .append("SetUpMeeting")
                    .append(",")
                    .append("PushNotificationEnabled")
                    .append(",")
                    .append("EventShortName")
                    .append(",")
                    .append("PushMessage")
                    .append(",")
                    .append("EmailNofification")
                    .append(",")
                    .append("ActivationStartTime")
                    .append(",")
                    .append("ActivationEndTime")
                    .append(",")
                    .append("ActivationStartDate")
                    .append(",")
                    .append("ActivationEndDate")
                    .append(",")
                    .append("TimeSlot")
                    .append(",")
                    .append("CreateDateTime")
                    .append(",")
                    .append("LastModifiedDateTime")
                    .append(",")
                    .append("CreatedBy")
                    .append(",")
                    .append("ModifiedBy")
                    .append(",")
                    .append("TimeZoneName")
                    .append(",")
                    .append("TimeZoneID")
                    .append(",")
                    .append("DynamicLocation")
                    .append(",")
                    .append("DynamicLocationId")
                    .append(",")
                    .append("OffSet")
                    .append(") ")
                    .append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            for (MeetingConfiguration meetingconfigure : meetingconfigureList) {

                stmt.clearBindings();
                stmt.bindString(1, meetingconfigure.eventID);
                stmt.bindString(2, meetingconfigure.SetUpMeeting);
                stmt.bindString(3, meetingconfigure.PushNotificationEnabled);
                stmt.bindString(4, meetingconfigure.EventShortName);
                stmt.bindString(5, meetingconfigure.PushMessage);
                stmt.bindString(6, meetingconfigure.EmailNofification);
                stmt.bindString(7, meetingconfigure.ActivationStartTime);
                stmt.bindString(8, meetingconfigure.ActivationEndTime);
                stmt.bindString(9, meetingconfigure.ActivationStartDate);
                stmt.bindString(10, meetingconfigure.ActivationEndDate);
                stmt.bindString(11, meetingconfigure.TimeSlot);
                stmt.bindString(12, meetingconfigure.CreateDateTime);
                stmt.bindString(13, meetingconfigure.LastModifiedDateTime);
                stmt.bindString(14, meetingconfigure.CreatedBy);
                stmt.bindString(15, meetingconfigure.ModifiedBy);
                stmt.bindString(16, meetingconfigure.TimeZoneName);
                stmt.bindString(17, meetingconfigure.TimeZoneID);
                stmt.bindString(18, meetingconfigure.DynamicLocation);
                // The field DynamicLocationID feeds the column DynamicLocationId. The mapping is
                // by position, not by name.
                stmt.bindString(19, meetingconfigure.DynamicLocationID);
                stmt.bindString(20, meetingconfigure.OffSet);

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
     * Stores attendee meeting configurations in one transaction, with 29 columns and 29
     * placeholders bound by position.
     */
    public void insertorupdateMeetingConfigurationAttendee(final List<MeetingConfigurationAttendee> meetingconfigureList) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // The column order here fixes the bind indexes below. Moving a name means renumbering
            // every later bindString.
            sqlBuilder
                    .append("INSERT OR REPLACE INTO ")
                    .append("MeetingConfigurationAttendee")
                    .append("(")
                    .append("EventID")
                    .append(",")
                    .append("SetUpMeeting")
                    .append(",")
                    .append("ActivationStartTime")
                    .append(",")
                    .append("ActivationEndTime")
                    .append(",")
                    .append("ActivationStartDate")
                    .append(",")
                    .append("ActivationEndDate")
                    .append(",")
                    .append("TimeSlot")
                    .append(",")
                    .append("LastModifiedDateTime")
                    .append(",")
                    .append("TimeZoneName")
                    .append(",")
                    .append("TimeZoneID")
                    .append(",")
                    .append("DynamicLocation")
                    .append(",")
                    .append("DynamicLocationId")
                    .append(",")
                    .append("OffSet")
                    .append(",")
                    .append("MorningTimeBreak")
                    .append(",")
                    .append("AfternoonTimeBreak")
                    .append(",")
                    .append("IsNewMeeting")
                    .append(",")
                    .append("AttendeeLabIcon")
                    .append(",")
                    .append("LogoDescription")
                    .append(",")
                    .append("TabName")
                    .append(",")
                    .append("HeaderMeetingScreenText")
                    .append(",")
                    .append("HeaderDatetime")
                    .append(",")
                    .append("TimeTabNames")
                    .append(",")
                    .append("HeaderMeetingDetailText")
                    .append(",")
                    .append("HeaderLocationText")
                    .append(",")
                    .append("UserSelectLocation")
                    .append(",")
                    .append("OpenLocation")
                    .append(",")
                    .append("AcceptedCode")
                    .append(",")
                    .append("CanceledCode")
                    .append(",")
                    .append("PendingCode")
                    .append(") ")
                    .append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            for (MeetingConfigurationAttendee meetingconfigure : meetingconfigureList) {

                stmt.clearBindings();
                stmt.bindString(1, meetingconfigure.eventID);
                stmt.bindString(2, meetingconfigure.SetUpMeeting);
                stmt.bindString(3, meetingconfigure.ActivationStartTime);
                stmt.bindString(4, meetingconfigure.ActivationEndTime);
                stmt.bindString(5, meetingconfigure.ActivationStartDate);
                stmt.bindString(6, meetingconfigure.ActivationEndDate);
                stmt.bindString(7, meetingconfigure.TimeSlot);
                stmt.bindString(8, meetingconfigure.LastModifiedDateTime);
                stmt.bindString(9, meetingconfigure.TimeZoneName);
                stmt.bindString(10, meetingconfigure.TimeZoneID);
                stmt.bindString(11, meetingconfigure.DynamicLocation);
                stmt.bindString(12, meetingconfigure.DynamicLocationID);
                stmt.bindString(13, meetingconfigure.OffSet);
                stmt.bindString(14, meetingconfigure.MorningTimeBreak);
                stmt.bindString(15, meetingconfigure.AfternoonTimeBreak);
                stmt.bindString(16, meetingconfigure.IsNewMeeting);
                stmt.bindString(17, meetingconfigure.AttendeeLabIcon);
                stmt.bindString(18, meetingconfigure.LogoDescription);
                stmt.bindString(19, meetingconfigure.TabName);
                stmt.bindString(20, meetingconfigure.HeaderMeetingScreenText);
                stmt.bindString(21, meetingconfigure.HeaderDatetime);
                stmt.bindString(22, meetingconfigure.TimeTabNames);
                stmt.bindString(23, meetingconfigure.HeaderMeetingDetailText);
                stmt.bindString(24, meetingconfigure.HeaderLocationText);
                stmt.bindString(25, meetingconfigure.UserSelectLocation);
                stmt.bindString(26, meetingconfigure.OpenLocation);
                // The ...HexCode fields are written to the AcceptedCode, CanceledCode and
                // PendingCode columns. Only their position links them.
                stmt.bindString(27, meetingconfigure.AcceptedHexCode);
                stmt.bindString(28, meetingconfigure.CanceledHexCode);
                stmt.bindString(29, meetingconfigure.PendingConfHexCode);
                stmt.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Runs even when the loop threw, so the shared connection is always left outside a
            // transaction.
            m_SqliteDatabase.endTransaction();
        }
    }
}
