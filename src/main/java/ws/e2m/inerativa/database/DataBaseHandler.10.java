package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ws.e2m.inerativa.models.AbstractBean;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {

    private static SQLiteDatabase m_SqliteDatabase = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);



    /**
     * Writes the whole list in one transaction. Any exception skips setTransactionSuccessful, so
     * endTransaction rolls back every row of the batch. The exception is only printed, so the
     * caller is never told.
     */
    public void insertorUpdateSession(List<Session> mSessionLists) {

        SQLiteStatement stmt = null;

        try {

            //Start Transaction
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder Builder = new StringBuilder();
            // INSERT OR REPLACE removes a stored row that clashes on a unique or primary key and
            // inserts the new one, so re-sending a session overwrites it.
            Builder.append("INSERT OR REPLACE INTO Session(");
            Builder.append("EventId,");
            Builder.append("Attendee,");
            Builder.append("ConferenceDetails,");
            Builder.append("EndDate,");
            Builder.append("EndTime,");
            Builder.append("InstanceId,");
            Builder.append("Length,");
            Builder.append("Location,");
            Builder.append("ParentID,");
            Builder.append("Speakers,");
            Builder.append("StartDate,");
            Builder.append("StartTime,");
            Builder.append("Title,");
            Builder.append("Type,");
            Builder.append("TypeName,");
            Builder.append("Resources,");
            Builder.append("HasChild,");
            Builder.append("QAEnabled,");
            Builder.append("RatingEnabled,");
            Builder.append("VotingEnabled,");
            Builder.append("Isprivate,");
            Builder.append("PrivateView,");
            Builder.append("CannotView, ");
            Builder.append("UtcStartDate, ");
            Builder.append("UtcStartTime, ");
            Builder.append("UtcEndDate, ");
            Builder.append("UtcEndTime, ");
            Builder.append("UploadedImages, ");
            Builder.append("ButtonOptions, ");
            Builder.append("TitleDisplayOrder, ");
            Builder.append("UtcStartDateTime, ");
            Builder.append("UtcEndDateTime, ");
            Builder.append("IsQAAutoPublish, ");
            Builder.append("QACommentEnabled, ");
            Builder.append("QADisplayUpvoteEnabled, ");
            Builder.append("QAUpvoteEnabled, ");
            Builder.append("WaitlistCapacity, ");
            Builder.append("WaitlistEnabled, ");
            Builder.append("WaitlistCapacityRemaining, ");
            Builder.append("Capacity, ");
            Builder.append("CapacityEnabled, ");
            Builder.append("CapacityRemaining, ");
            Builder.append("CapacityAvailiablityEnabled,");
            Builder.append("CapacityStartDateTime,");
            Builder.append("CapacityEndDateTime, ");
            Builder.append("ActiveSessionQA, ");
            Builder.append("QAActivationType, ");
            Builder.append("QAActivatedOn, ");
            Builder.append("QADeactivatedOn) ");
            // There are 49 placeholders, one per column above. The bind indexes below follow the
            // same order, so a new column needs a placeholder and a bind at the matching position.
            Builder.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(Builder.toString());

            // An empty list commits an empty transaction and changes nothing.
            for (Session session : mSessionLists) {
                // This must run before binding: it fills the Utc* fields and rewrites the
                // Capacity*DateTime fields of the caller's Session object in place.
                conVertLocalToUtcDateTime(session);
                // The compiled statement is reused for every row, so the previous row's values are
                // cleared first.
                stmt.clearBindings();
                // bindString rejects null, so every bound field must be non-null. A null throws
                // and rolls back the whole batch.
                stmt.bindString(1, session.eventID);
                stmt.bindString(2, session.attendee);
                stmt.bindString(3, session.conferenceDetails);
                stmt.bindString(4, session.endDate);
                stmt.bindString(5, session.endTime);
                stmt.bindString(6, session.instanceId);
                stmt.bindString(7, session.length);
                stmt.bindString(8, session.location);
                stmt.bindString(9, session.parentID);
                stmt.bindString(10, session.speakers);
                stmt.bindString(11, session.startDate);
                stmt.bindString(12, session.startTime);
                stmt.bindString(13, session.title);
                stmt.bindString(14, session.type);
                stmt.bindString(15, session.typeName);
                stmt.bindString(16, session.resources);
                stmt.bindString(17, session.hasChild);
                stmt.bindString(18, session.qaEnabled);
                stmt.bindString(19, session.ratingEnabled);
                stmt.bindString(20, session.votingEnabled);
                stmt.bindString(21, session.isPrivate);
                stmt.bindString(22, session.privateView);
                stmt.bindString(23, session.cannotView);
                stmt.bindString(24, session.UtcstartDate);
                stmt.bindString(25, session.UtcstartTime);
                stmt.bindString(26, session.UtcendDate);
                stmt.bindString(27, session.UtcendTime);
                stmt.bindString(28, session.uploadedImages);
                stmt.bindString(29, session.ButtonOptions);
                stmt.bindString(30, session.titleDisplayOrder);
                stmt.bindString(31, session.UtcstartDateTime);
                stmt.bindString(32, session.UtcendDateTime);
                stmt.bindString(33, session.IsQAAutoPublish);
                stmt.bindString(34, session.QACommentEnabled);
                stmt.bindString(35, session.QADisplayUpvoteEnabled);
                stmt.bindString(36, session.QAUpvoteEnabled);
                stmt.bindString(37, session.WaitlistCapacity);
                stmt.bindString(38, session.WaitlistEnabled);
                stmt.bindString(39, session.WaitlistCapacityRemaining);
                stmt.bindString(40, session.Capacity);
                stmt.bindString(41, session.CapacityEnabled);
                stmt.bindString(42, session.CapacityRemaining);
                stmt.bindString(43, session.CapacityAvailiablityEnabled);
                stmt.bindString(44, session.CapacityStartDateTime);
                stmt.bindString(45, session.CapacityEndDateTime);
                stmt.bindString(46, session.ActiveSessionQA);
                stmt.bindString(47, session.QAActivationType);
                stmt.bindString(48, session.QAActivatedOn);
                stmt.bindString(49, session.QADeactivatedOn);
                stmt.execute();
            }

            //Set Transaction successful
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (stmt != null) {
                // The statement is closed before the transaction ends, whether the batch succeeded
                // or failed.
                stmt.close();
            }

            //End Transaction
            m_SqliteDatabase.endTransaction();
        }
    }

    // Shifts the session and capacity times back by the offset (in minutes) held in titleDisplayOrder
    private void conVertLocalToUtcDateTime(Session session) {
        // Only child sessions (parentID not "0") with a non-empty offset are converted. The others
        // keep whatever Utc* values they arrived with. parentID must be non-null here.
        if (session.titleDisplayOrder != null && (!session.titleDisplayOrder.equalsIgnoreCase("")) && !session.parentID.equalsIgnoreCase("0")) {
            String string_Session_Start_date = session.startDate + " " + session.startTime;
            String string_Session_End_date = session.endDate + " " + session.endTime;
            // This local format uses a space separator and shadows the 'T' format in the field
            // sdf. Stored UTC values therefore look like "2020-03-09 23:30".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                // parse reads only as much text as the pattern needs. A startTime of "10:30:00"
                // parses as 10:30, and the seconds are lost from the stored UTC value.
                Date dStart = sdf.parse(string_Session_Start_date);
                Calendar calStart = Calendar.getInstance();
                calStart.setTime(dStart);
                // Subtracting the offset converts local time to UTC, for example "2020-03-10
                // 01:30" minus "120" gives "2020-03-09 23:30". A negative offset moves the time
                // forward. A non-numeric offset throws NumberFormatException, which is not caught
                // here and rolls back the caller's batch.
                calStart.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                String string_Session_Utcdate = sdf.format(calStart.getTime());

                // The format always emits exactly one space, so the split yields the date at [0]
                // and the time at [1].
                String[] timrarrayStart = string_Session_Utcdate.split(" ");
                session.UtcstartDate = timrarrayStart[0].trim();
                session.UtcstartTime = timrarrayStart[1].trim();
                session.UtcstartDateTime = string_Session_Utcdate;

                Date dEnd = sdf.parse(string_Session_End_date);
                Calendar calEnd = Calendar.getInstance();
                calEnd.setTime(dEnd);
                calEnd.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                string_Session_Utcdate = sdf.format(calEnd.getTime());

                String[] timrarrayEnd = string_Session_Utcdate.split(" ");
                session.UtcendDate = timrarrayEnd[0].trim();
                session.UtcendTime = timrarrayEnd[1].trim();
                session.UtcendDateTime = string_Session_Utcdate;
                // Capacity window times are optional. When present they must begin with
                // "yyyy-MM-dd HH:mm" and are shifted by the same offset.
                if (!UtilClass.isNullOrBlank(session.CapacityStartDateTime)) {
                    Date dStartTemp = sdf.parse(session.CapacityStartDateTime);
                    Calendar calStartTemp = Calendar.getInstance();
                    calStartTemp.setTime(dStartTemp);
                    calStartTemp.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                    session.CapacityStartDateTime = sdf.format(calStartTemp.getTime());
                }
                if (!UtilClass.isNullOrBlank(session.CapacityEndDateTime)) {
                    Date dStartTemp = sdf.parse(session.CapacityEndDateTime);
                    Calendar calStartTemp = Calendar.getInstance();
                    calStartTemp.setTime(dStartTemp);
                    calStartTemp.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                    session.CapacityEndDateTime = sdf.format(calStartTemp.getTime());
                }


            } catch (ParseException e) {
                // A parse failure stops the conversion partway. Fields already shifted keep their
                // new values, later ones keep the old, and the row is still saved.
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same transaction rules as insertorUpdateSession: one failing row, including a
     * null field, rolls back the whole list.
     */
    public void insertorupdateAbstract(List<AbstractBean> tempAbstractList) {

        SQLiteStatement stmt = null;

        try {

            //Start Transaction
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder Builder = new StringBuilder();
            Builder.append("INSERT OR REPLACE INTO TableAbstract(");
            Builder.append("EventId,");
            Builder.append("AbstractDetails,");
            Builder.append("AbstractID,");
            Builder.append("Author,");
            Builder.append("CategoryID,");
            Builder.append("CategoryName,");
            Builder.append("CreatedBy,");
            Builder.append("ModifiedBy,");
            Builder.append("PublishedOn,");
            Builder.append("RowID,");
            Builder.append("Title,");
            Builder.append("TypeID,");
            Builder.append("TypeName) ");
            // There are 13 placeholders, matching the column list and the bind indexes 1 to 13.
            Builder.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(Builder.toString());

            for (AbstractBean abstractBean : tempAbstractList) {

                stmt.clearBindings();
                stmt.bindString(1, abstractBean.eventID);
                stmt.bindString(2, abstractBean.AbstractDetails);
                stmt.bindString(3, abstractBean.AbstractID);
                stmt.bindString(4, abstractBean.Author);
                stmt.bindString(5, abstractBean.CategoryID);
                stmt.bindString(6, abstractBean.CategoryName);
                stmt.bindString(7, abstractBean.CreatedBy);
                stmt.bindString(8, abstractBean.ModifiedBy);
                stmt.bindString(9, abstractBean.PublishedOn);
                stmt.bindString(10, abstractBean.RowID);
                stmt.bindString(11, abstractBean.Title);
                stmt.bindString(12, abstractBean.TypeID);
                stmt.bindString(13, abstractBean.TypeName);
                stmt.execute();
            }

            //Set Transaction successful
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (stmt != null) {
                stmt.close();
            }

            //End Transaction
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null when no row matches or the query fails. If several rows match, the last one
     * read is kept.
     */
    public Session getSessionByID(String eventID, String sessionID) {
        Cursor cursor = null;
        Session mSession = null;
        try {
            String sql = "SELECT * FROM Session WHERE EventId=? AND InstanceId=?";

            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(sessionID)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        mSession = new Session();
                        mSession.setObject(cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return mSession;
    }

    public int getSession(String eventID, String startTime, String startdate) {

        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            // StartTime is compared as text, so >= orders times correctly only when every stored
            // value uses the same zero-padded form, for example "09:05" rather than "9:05". LIMIT
            // 0,1 returns at most the earliest match.
            String sql = "SELECT * FROM Session WHERE EventId=? AND StartDate=? AND StartTime>=? order by StartTime ASC limit 0,1";
            System.out.println("----------Session:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(startdate), String.valueOf(startTime)});

            if (cursor != null && cursor.getCount() > 0) {
                mSessionList = new ArrayList<Session>();
                if (cursor.moveToFirst()) {
                    do {
                        Session session = new Session();
                        session.setObject(cursor);
                        mSessionList.add(session);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        // Returns 0 when nothing matches. This parse runs outside the try, so a non-numeric
        // instanceId throws to the caller.
        return (mSessionList != null && !mSessionList.isEmpty()) ? Integer.parseInt(mSessionList.get(0).instanceId) : 0;
    }
    /**
     * Matches against the Utc* columns, so startdate and startTime must be UTC values in the same
     * "yyyy-MM-dd" and "HH:mm" text forms that conversion stores. Returns null when neither query
     * finds a row.
     */
    public Session getSpecSessionForSort(String eventID, String startTime, String startdate) {

        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        boolean isSecondSession = false;
        ArrayList<Session> mSessionListSec = null;
        Session mSession = null;
        String sql = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? AND UtcStartTime>=? order by UtcStartTime ASC limit 0,1";
        try {
            System.out.println("----------Session:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(startdate), String.valueOf(startTime)});
            if (cursor != null && cursor.getCount() > 0) {
                mSessionList = new ArrayList<Session>();
                if (cursor.moveToFirst()) {
                    do {
                        Session session = new Session();
                        session.setObject(cursor);
                        mSessionList.add(session);
                    } while (cursor.moveToNext());
                }

            } else {
                // The fallback runs only when the first query succeeded with zero rows. If the
                // first query threw, this flag stays false and no fallback runs.
                isSecondSession = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // Nothing at or after the start time: fall back to the first session of that day
        if ((mSessionList == null || mSessionList.isEmpty()) && isSecondSession) {
            try {
                String sql2 = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? order by UtcStartDate ASC limit 0,1";
                System.out.println("----------Session:------" + sql);
                cursor = m_SqliteDatabase.rawQuery(sql2, new String[]{String.valueOf(eventID), String.valueOf(startdate)});

                if (cursor != null && cursor.getCount() > 0) {
                    mSessionListSec = new ArrayList<Session>();
                    if (cursor.moveToFirst()) {
                        do {
                            Session session = new Session();
                            session.setObject(cursor);
                            mSessionListSec.add(session);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }

        if ((mSessionList != null && !mSessionList.isEmpty())) {
            Integer.parseInt(mSessionList.get(0).instanceId);
            mSession = mSessionList.get(0);
        } else if (mSessionListSec != null && !mSessionListSec.isEmpty()) {
            Integer.parseInt(mSessionListSec.get(0).instanceId);
            mSession = mSessionListSec.get(0);
        }
        return mSession;
    }
    public int getSpecSession(String eventID, String startTime, String startdate) {

        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            // Sessions starting at the same UTC time are tie-broken by title, ignoring case.
            String sql = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? AND UtcStartTime>=? order by UtcStartTime ,LOWER(Title) ASC limit 0,1";
            System.out.println("----------Session:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(startdate), String.valueOf(startTime)});
            if (cursor != null && cursor.getCount() > 0) {
                mSessionList = new ArrayList<Session>();
                if (cursor.moveToFirst()) {
                    do {
                        Session session = new Session();
                        session.setObject(cursor);
                        mSessionList.add(session);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        // Returns 0 when nothing matches. A non-numeric instanceId throws NumberFormatException to
        // the caller.
        return (mSessionList != null && !mSessionList.isEmpty()) ? Integer.parseInt(mSessionList.get(0).instanceId) : 0;
    }

}
