package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import ws.e2m.inerativa.models.Badge;
import ws.e2m.inerativa.models.BadgeMessage;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.models.GameMessage;
import ws.e2m.inerativa.models.GameOption;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {

    /**
     * This field is shared by every instance and starts null. Every method dereferences it, so it
     * must be assigned before any query or insert runs.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * getAllMeetingforCalendar is used to get All Meetings
     *
     * @return listMeeting is array of meeting
     */
    public ArrayList<Meeting> getAllMeetingforCalendar(String strEventID, String strUserInstanceID) {
        ArrayList<Meeting> listMeeting = new ArrayList<Meeting>();
        Cursor objCursor = null;
        try {
            String sql = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";
            // strftime yields NULL for values SQLite cannot parse as a date, and NULLs sort first
            // in ASC order. Ordering is by day only, so meetings on the same day have no fixed
            // order among themselves.
            sql += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";
            System.out.println("----------TableMeeting:------" + sql);
            // String.valueOf turns a null ID into the text "null", so the query matches rows whose
            // EventID is that text instead of failing on a null bind argument.
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID)});
            // When nothing matches, an empty list is returned, never null.
            if (objCursor == null || objCursor.getCount() <= 0) {
                return listMeeting;
            }
            listMeeting = new ArrayList<Meeting>();
            objCursor.moveToFirst();
            do {
                Meeting meetingObj = new Meeting();
                meetingObj.setObject(objCursor);
                listMeeting.add(meetingObj);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            // Exceptions are swallowed here. If one occurs midway, the caller gets the rows
            // already read, which may be a partial list.
            ex.printStackTrace();
        }
        finally {
            // The cursor is closed on every path, including the early return for an empty result.
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return listMeeting;
    }
    /**
     * getSpecificMeeting is used to get  meeting by EventID and MeetingID
     *
     * @param strEventID  : EventId
     * @param strMeetingID  : MeetingID
     * @return return meeting object
     */
    public Meeting getSpecificMeeting(String strEventID, String strMeetingID) {
        // A Meeting object is always returned, even when no row matches. An unmatched result is an
        // unfilled Meeting, not null.
        Meeting meetingObj = new Meeting();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            String sql = "SELECT * FROM Meeting WHERE EventID=?";
            // When MeetingID is blank, only the event filter applies, so any meeting of the event
            // can be returned.
            if (!UtilClass.isNullOrBlank(strMeetingID)) {
                sql += " AND MeetingID=?";
                args.add(strMeetingID);
            }
            System.out.println("---------- Specific Meeting:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return meetingObj;
            }
            objCursor.moveToFirst();
            // Every row is read into the same object, so with several matches the returned Meeting
            // reflects the last row read.
            do {
                meetingObj.setObject(objCursor);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return meetingObj;
    }
    /**
     * getMeetingsOnDate is used to get  Meeting from database by EventID and date
     *
     * @param strEventID  : EventID
     * @param strUserInstanceID : InstanceID of the receiver or sender
     * @param strReceiver : "RECEIVER" or "SENDER" to filter on, blank for all meetings
     * @param strMeetingDate : MeetingDate
     * @return ArrayList< Meeting > object
     */
    public ArrayList<Meeting> getMeetingsOnDate(String strEventID, String strUserInstanceID, String strReceiver, String strMeetingDate) {
        ArrayList<Meeting> listMeeting = new ArrayList<Meeting>();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            // MeetingDate is compared as exact text, so the argument must use the same format as
            // the stored column.
            args.add(String.valueOf(strMeetingDate));
            String sql = "SELECT * FROM Meeting WHERE EventID=?";
            sql += " AND MeetingDate=?";

            // Only RECEIVER or SENDER, in any letter case, add a filter and use strUserInstanceID.
            // Any other non-blank value adds no filter and returns all meetings on the date.
            if (!UtilClass.isNullOrBlank(strReceiver)) {
                if (strReceiver.equalsIgnoreCase("RECEIVER")) {
                    sql += " AND Receiver=?";
                    args.add(String.valueOf(strUserInstanceID));
                } else if (strReceiver.equalsIgnoreCase("SENDER")) {
                    sql += " AND Sender=?";
                    args.add(String.valueOf(strUserInstanceID));
                }
                System.out.println(strReceiver + " Meeting List == ");
            }
            else {
                System.out.println("All Meeting List == ");
            }

            System.out.println("----------TableMeeting:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return listMeeting;
            }
            listMeeting = new ArrayList<Meeting>();
            objCursor.moveToFirst();
            do {
                Meeting meetingObj = new Meeting();
                meetingObj.setObject(objCursor);
                listMeeting.add(meetingObj);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {

            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }

        System.out.println(strReceiver + "UnSorted Meeting list == " + listMeeting.toString());
        // The WHERE clause already requires MeetingDate to equal the one bound string, so if
        // MeetingDate holds that column every pair compares equal. Collections.sort is stable, so
        // the cursor order is kept. If convertedDateReturn gives null, compareTo throws, and since
        // the sort sits outside the try the exception reaches the caller.
        Collections.sort(listMeeting, new Comparator() {
            public int compare(Object o1, Object o2) {
                // desc date (recent first), use date 2 as first argument
                Meeting p1 = (Meeting) o1;
                Meeting p2 = (Meeting) o2;
                Date date1 = UtilClass.convertedDateReturn(p1.MeetingDate, "MM/dd/yyyy");
                Date date2 = UtilClass.convertedDateReturn(p2.MeetingDate, "MM/dd/yyyy");
                // The arguments are swapped to sort in descending order, most recent date first.
                return date2.compareTo(date1);
            }

        });

        System.out.println(strReceiver + "Sorted Meeting list == " + listMeeting.toString());
        return listMeeting;
    }

    /**
     * insertorupdateBadge is used for insert or update Badge to database
     *
     * @param objBadge : passing Badge object as params
     */
    public void insertorupdateBadge(Badge objBadge) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertBadge = new StringBuilder();

            // INSERT OR REPLACE deletes any row that conflicts on a unique or primary key and then
            // inserts this one. Columns not listed here are not carried over from the old row.
            sqlInsertBadge.append("INSERT OR REPLACE INTO Badge(");
            sqlInsertBadge.append("EventID,");
            sqlInsertBadge.append("InstanceID,");
            sqlInsertBadge.append("BadgeType, ");
            sqlInsertBadge.append("BadgeTitle,");
            sqlInsertBadge.append("BadgeIconUrl,");
            sqlInsertBadge.append("BadgeScore,");
            sqlInsertBadge.append("BadgeDescription,");
            sqlInsertBadge.append("BadgeActivatedOn) ");
            // The eight placeholders must match the eight listed columns and the bind indexes 1 to
            // 8, in the same order.
            sqlInsertBadge.append("VALUES (?,?,?,?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertBadge.toString());
            sqlInsertStmt.clearBindings();
            sqlInsertStmt.bindString(1, objBadge.eventID);
            sqlInsertStmt.bindString(2, objBadge.instanceId);
            sqlInsertStmt.bindString(3, objBadge.badgeType);
            sqlInsertStmt.bindString(4, objBadge.badgeTitle);
            sqlInsertStmt.bindString(5, objBadge.badgeIconUrl);
            sqlInsertStmt.bindString(6, objBadge.badgeScore);
            sqlInsertStmt.bindString(7, objBadge.badgeDescription);
            sqlInsertStmt.bindString(8, objBadge.badgeActivatedon);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * getAllBadge is used to get all Badge
     *
     * @param strEventID  : EventID
     * @return ArrayList< Badge > object, null when there is none
     */
    public ArrayList<Badge> getAllBadge(String strEventID) {
        // This method returns null rather than an empty list when nothing matches or when the
        // query fails early. Callers must check for null before using the result.
        ArrayList<Badge> lBadge = null;
        Cursor objCursor = null;
        try {
            String sql = "SELECT * FROM Badge WHERE EventID=?";
            System.out.println("----------Badge:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID)});
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lBadge;
            }
            lBadge = new ArrayList<>();
            objCursor.moveToFirst();
            do {
                Badge objBadge = new Badge();
                objBadge.setObject(objCursor);
                lBadge.add(objBadge);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lBadge;
    }
    /**
     * getBadgeByID is used to get specific Badge detail by badgeID
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @return badgeObj object
     */
    public Badge getBadgeByID(String strEventID, String strBadgeId) {
        Badge badgeObj = null;
        Cursor objCursor = null;
        try {
            // The badge ID is matched against the InstanceID column.
            String sql = "SELECT * FROM Badge WHERE EventID=? AND InstanceID=?";
            System.out.println("----------Badge:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID), String.valueOf(strBadgeId)});
            if (objCursor == null || objCursor.getCount() <= 0) {
                return badgeObj;
            }
            objCursor.moveToFirst();
            // A new Badge is made for each row, so the last matching row is the one returned. When
            // there are no rows, the result is null.
            do {
                badgeObj = new Badge();
                badgeObj.setObject(objCursor);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return badgeObj;
    }
    /**
     * insertorupdateGameOption is used for insert or update GameOption to database
     *
     * @param objGameOption : passing GameOption object as params
     */
    public void insertorupdateGameOption(GameOption objGameOption) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertGame = new StringBuilder();

            sqlInsertGame.append("INSERT OR REPLACE INTO GameOption(");
            sqlInsertGame.append("EventID,");
            sqlInsertGame.append("InstanceID,");
            sqlInsertGame.append("BadgeID, ");
            sqlInsertGame.append("GameType,");
            sqlInsertGame.append("GameTitle,");
            sqlInsertGame.append("GameScore,");
            sqlInsertGame.append("GameQRUrl,");
            sqlInsertGame.append("GameAttempt,");
            sqlInsertGame.append("GameDescription,");
            sqlInsertGame.append("GameActivatedOn,");
            sqlInsertGame.append("GameTask,");
            sqlInsertGame.append("GameLocationID,");
            sqlInsertGame.append("AssociatedBeaconID, ");
            sqlInsertGame.append("IsBeaconTypeLocation) ");
            // There are fourteen placeholders, matching the fourteen columns and bind indexes 1 to
            // 14. AssociatedBeaconID comes before IsBeaconTypeLocation in both lists.
            sqlInsertGame.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertGame.toString());
            sqlInsertStmt.clearBindings();
            sqlInsertStmt.bindString(1, objGameOption.eventID);
            sqlInsertStmt.bindString(2, objGameOption.instanceId);
            sqlInsertStmt.bindString(3, objGameOption.badgeId);
            sqlInsertStmt.bindString(4, objGameOption.gameType);
            sqlInsertStmt.bindString(5, objGameOption.gameTitle);
            sqlInsertStmt.bindString(6, objGameOption.gameScore);
            sqlInsertStmt.bindString(7, objGameOption.gameQrUrl);
            sqlInsertStmt.bindString(8, objGameOption.gameAttempt);
            sqlInsertStmt.bindString(9, objGameOption.gameDescription);
            sqlInsertStmt.bindString(10, objGameOption.gameActivation);
            sqlInsertStmt.bindString(11, objGameOption.gameTask);
            sqlInsertStmt.bindString(12, objGameOption.gameLocationid);
            sqlInsertStmt.bindString(13, objGameOption.AssociatedBeaconID);
            sqlInsertStmt.bindString(14, objGameOption.IsBeconTypeLocation);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * getAllGameLocationScoreByBadgeId is used to get GameLocation Score By BadgeID
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @param strSuccess : IsSuccess value to filter on, ignored when blank
     * @return lGameLocation object
     */
    public ArrayList<GameLocation> getAllGameLocationScoreByBadgeId(String strEventID, String strBadgeId, String strSuccess)
    {
        ArrayList<GameLocation> lGameLocation = new ArrayList<>();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            args.add(String.valueOf(strBadgeId));
            // The LEFT JOIN keeps game options that have no GameScore row; for those, RetriesLeft,
            // IsSuccess and Score come back NULL. An option with several GameScore rows for its
            // InstanceID appears once per score row.
            String sql = "SELECT GameOption.InstanceID,GameOption.EventID," +
                    "GameOption.BadgeID,GameOption.GameType,GameOption.GameTitle," +
                    "GameOption.GameScore,GameOption.GameQRUrl,GameOption.GameAttempt," +
                    "GameOption.GameDescription,GameOption.GameActivatedOn,GameOption.GameTask," +
                    "GameOption.GameLocationID,GameOption.GameLocationID,GameOption.IsBeaconTypeLocation," +
                    "GameOption.AssociatedBeaconID,GameScore.RetriesLeft,GameScore.IsSuccess,GameScore.Score " +
                    "FROM GameOption LEFT JOIN GameScore ON GameOption.InstanceID =  GameScore.InstanceID WHERE GameOption.EventID=? " +
                    "AND GameOption.BadgeID=?";
            // Filtering on GameScore.IsSuccess in the WHERE clause drops every option that has no
            // GameScore row, because a NULL from the left join never equals the bound value. With
            // a filter set, the result behaves like an inner join.
            if (!UtilClass.isNullOrBlank(strSuccess)){
                sql += " AND GameScore.IsSuccess =?";
                args.add(strSuccess);
            }
            // datetime() returns NULL for values it cannot parse, so such options sort ahead of
            // all dated ones.
            sql += " order by datetime(GameOption.GameActivatedOn) ASC";

            System.out.println("----------getGameLocationByBadgeId:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            // When nothing matches, an empty list is returned, never null.
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lGameLocation;
            }
            objCursor.moveToFirst();
            do {
                GameLocation objGameLocation = new GameLocation();
                objGameLocation.setObject(objCursor);
                lGameLocation.add(objGameLocation);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lGameLocation;
    }
    /**
     * getGameLocationScoreById is used to get GameLocation ScoreById
     *
     * @param strEventID :  EventID
     * @param strBadgeId : BadgeID
     * @param strGameId  : GameID
     * @return mGameLocation object
     */
    public GameLocation getGameLocationScoreById(String strEventID, String strBadgeId, String strGameId) {
        // The result stays null when no option matches.
        GameLocation mGameLocation = null;
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            args.add(String.valueOf(strBadgeId));
            String sql = "SELECT GameOption.InstanceID,GameOption.EventID," +
                    "GameOption.BadgeID,GameOption.GameType,GameOption.GameTitle," +
                    "GameOption.GameScore,GameOption.GameQRUrl,GameOption.GameAttempt," +
                    "GameOption.GameDescription,GameOption.GameActivatedOn,GameOption.GameTask," +
                    "GameOption.GameLocationID,GameOption.GameLocationID,GameOption.IsBeaconTypeLocation," +
                    "GameOption.AssociatedBeaconID,GameScore.RetriesLeft,GameScore.IsSuccess,GameScore.Score " +
                    "FROM GameOption LEFT JOIN GameScore ON GameOption.InstanceID =  GameScore.InstanceID WHERE GameOption.EventID=? " +
                    "AND GameOption.BadgeID=?";
            // When the game ID is blank, every option of the badge matches, and the loop below
            // keeps only the last row read.
            if (!UtilClass.isNullOrBlank(strGameId)){
                sql += " AND GameOption.InstanceID=?";
                args.add(strGameId);
            }

            System.out.println("----------getGameLocationByBadgeId:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return mGameLocation;
            }
            objCursor.moveToFirst();
            do {
                mGameLocation = new GameLocation();
                mGameLocation.setObject(objCursor);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return mGameLocation;
    }
    /**
     * insertorupdateGameMessages is used for insert or update GameMessages to database
     *
     * @param objGameMessage : passing GameMessages object as params
     */
    public void insertorupdateGameMessages(GameMessage objGameMessage) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertGameMessages = new StringBuilder();

            sqlInsertGameMessages.append("INSERT OR REPLACE INTO GameMessages(");
            sqlInsertGameMessages.append("EventID,");
            sqlInsertGameMessages.append("InstanceID,");
            sqlInsertGameMessages.append("BadgeID, ");
            sqlInsertGameMessages.append("GameId, ");
            sqlInsertGameMessages.append("Title, ");
            sqlInsertGameMessages.append("MessageType) ");
            // The six placeholders line up with the six columns and bind indexes 1 to 6.
            sqlInsertGameMessages.append("VALUES (?,?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertGameMessages.toString());
            sqlInsertStmt.clearBindings();

            sqlInsertStmt.bindString(1, objGameMessage.eventID);
            sqlInsertStmt.bindString(2, objGameMessage.instanceId);
            sqlInsertStmt.bindString(3, objGameMessage.badgeId);
            sqlInsertStmt.bindString(4, objGameMessage.gameId);
            sqlInsertStmt.bindString(5, objGameMessage.messageTitle);
            sqlInsertStmt.bindString(6, objGameMessage.messageType);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {

            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * insertorupdateBadgeMessages is used for insert or update BadgeMessages to database
     *
     * @param objBadgeMessage : passing BadgeMessages object as params
     */
    public void insertorupdateBadgeMessages(BadgeMessage objBadgeMessage) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertBadgeMessages = new StringBuilder();

            sqlInsertBadgeMessages.append("INSERT OR REPLACE INTO BadgeMessages(");
            sqlInsertBadgeMessages.append("EventID,");
            sqlInsertBadgeMessages.append("InstanceID,");
            sqlInsertBadgeMessages.append("BadgeID, ");
            sqlInsertBadgeMessages.append("Title, ");
            sqlInsertBadgeMessages.append("MessageType) ");
            // The five placeholders line up with the five columns and bind indexes 1 to 5.
            sqlInsertBadgeMessages.append("VALUES (?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertBadgeMessages.toString());
            sqlInsertStmt.clearBindings();

            sqlInsertStmt.bindString(1, objBadgeMessage.eventID);
            sqlInsertStmt.bindString(2, objBadgeMessage.instanceId);
            sqlInsertStmt.bindString(3, objBadgeMessage.badgeId);
            sqlInsertStmt.bindString(4, objBadgeMessage.messageTitle);
            sqlInsertStmt.bindString(5, objBadgeMessage.messageType);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {

            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * getAllMessageByBadge is used to get BadgeMessage By BadgeId
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @return lBadgeMessage object
     */
    public ArrayList<BadgeMessage> getAllMessageByBadge(String strEventID, String strBadgeId) {
        ArrayList<BadgeMessage> lBadgeMessage = new ArrayList<>();
        Cursor objCursor = null;
        try {
            String sql = "SELECT * FROM BadgeMessages WHERE EventID=? AND BadgeID=?";
            System.out.println("----------BadgeMessage:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID), String.valueOf(strBadgeId)});
            // When nothing matches, an empty list is returned, never null.
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lBadgeMessage;
            }
            objCursor.moveToFirst();
            do {
                BadgeMessage objBadgeMessage = new BadgeMessage();
                objBadgeMessage.setObject(objCursor);
                lBadgeMessage.add(objBadgeMessage);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lBadgeMessage;
    }
    /**
     * getAllMessageByGame is used to get GameMessages By BadgeId
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @param strGameId  : GameID
     * @return lGameMessges object
     */
    public ArrayList<GameMessage> getAllMessageByGame(String strEventID, String strBadgeId, String strGameId) {
        ArrayList<GameMessage> lGameMessges = new ArrayList<>();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            args.add(String.valueOf(strBadgeId));
            String sql = "SELECT * FROM GameMessages WHERE EventID=? AND BadgeID=?";
            // When the game ID is blank, all messages of the badge are returned.
            if (!UtilClass.isNullOrBlank(strGameId)) {
                sql += " AND GameId=?";
                args.add(strGameId);
            }
            System.out.println("----------GameMessage:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lGameMessges;
            }
            objCursor.moveToFirst();
            do {
                GameMessage objGameMessage = new GameMessage();
                objGameMessage.setObject(objCursor);
                lGameMessges.add(objGameMessage);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lGameMessges;
    }

}
