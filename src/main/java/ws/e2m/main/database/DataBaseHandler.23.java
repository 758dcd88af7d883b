/*
 * Reads and writes event data in a shared SQLite database: meetings, badges, game options joined
 * with their scores, and messages attached to badges and games. Every method uses the single
 * static connection, so that connection must be open before any call. Read methods bind their
 * arguments as query parameters and walk the cursor row by row into model objects, whose setObject
 * reads the current row. They close the cursor in a finally block, and errors inside the try
 * blocks are printed and swallowed, so callers get an empty list, null or a default object instead
 * of an exception. Write methods each run one INSERT OR REPLACE inside a transaction of their own,
 * which commits only if the statement executed.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.GameLocation;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.models.GameOption;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
    /**
     * Shared by every instance because it is static. It starts null, so it must refer to an open
     * database before any method here runs, or the first use of it fails.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;


    /******************************* This Function is For MeetingTable********************************/
    public ArrayList<Meeting> getAllMeetingforCalendar(String eventID, String checkedInSession) {
        // Starts as an empty list, so a missing event or a caught error yields an empty result
        // rather than null, unlike getAllBadge.
        ArrayList<Meeting> lMeeting = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The inner query filters on the event and the outer one sorts by the day part only,
            // so meetings on the same day have no defined order among themselves. A
            // MeetingStartDateTime that SQLite cannot parse makes strftime return NULL, which
            // sorts ahead of every date in ascending order.
            String queryString = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";
            queryString = queryString + ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";
            System.out.println("----------TableMeeting:------" + queryString);
            // String.valueOf turns a null eventID into the text "null", which is then matched
            // literally rather than as SQL NULL.
            cursor = m_SqliteDatabase.rawQuery(queryString, new String[]{String.valueOf(eventID)});
            // The do-while reads a row before testing moveToNext, so the getCount() > 0 check is
            // what keeps moveToFirst from leaving the cursor on no row.
            if (cursor != null && cursor.getCount() > 0) {
                // Replaces the empty list only when rows exist; if setObject throws partway, the
                // rows already added are still returned.
                lMeeting = new ArrayList<Meeting>();
                cursor.moveToFirst();
                do {
                    Meeting objMeeting = new Meeting();
                    objMeeting.setObject(cursor);
                    lMeeting.add(objMeeting);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lMeeting;
    }

    public Meeting getSpecificMeeting(String eventID, String meetingId) {
        // Never null: with no matching row the caller receives a Meeting made by the no-argument
        // constructor.
        Meeting mMeetingdata = new Meeting();
        Cursor cursor = null;
        try {
            String queryString = "SELECT * FROM Meeting WHERE EventID=?";
            String[] queryArgs = {String.valueOf(eventID)};
            // A blank meetingId drops the second filter, so every meeting of the event matches.
            if (!UtilClass.isNullOrBlank(meetingId)) {
                queryString = queryString + " AND MeetingID=?";
                queryArgs = new String[]{String.valueOf(eventID), meetingId};
            }
            System.out.println("---------- Specific Meeting:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, queryArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The same object receives setObject for each row in cursor order, so with several
                // matches it holds whatever the last row wrote.
                do {
                    mMeetingdata.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mMeetingdata;
    }

    public ArrayList<Meeting> getMeetingsOnDate(String eventID, String senderId, String userType, String date) {
        ArrayList<Meeting> lMeeting = new ArrayList<>();
        Cursor cursor = null;
        try {
            // MeetingDate is compared as text, so date must be written exactly as it is stored, in
            // the same form the sort below parses.
            String queryString = "SELECT * FROM Meeting WHERE EventID=? AND MeetingDate=?";
            String[] queryArgs = {String.valueOf(eventID), String.valueOf(date)};
            // userType picks the column senderId is matched against, ignoring case: "receiver"
            // filters on Receiver and "SENDER" on Sender. Any other non-blank value, like a blank
            // one, adds no filter, and senderId is then ignored.
            if (!UtilClass.isNullOrBlank(userType)) {
                if (userType.equalsIgnoreCase("RECEIVER")) {
                    queryString = queryString + " AND Receiver=?";
                    queryArgs = new String[]{String.valueOf(eventID), String.valueOf(date), String.valueOf(senderId)};
                } else if (userType.equalsIgnoreCase("SENDER")) {
                    queryString = queryString + " AND Sender=?";
                    queryArgs = new String[]{String.valueOf(eventID), String.valueOf(date), String.valueOf(senderId)};
                }
                System.out.println(userType + " Meeting List == ");
            } else {
                System.out.println("All Meeting List == ");
            }

            System.out.println("----------TableMeeting:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, queryArgs);
            if (cursor != null && cursor.getCount() > 0) {
                lMeeting = new ArrayList<Meeting>();
                cursor.moveToFirst();
                do {
                    Meeting objMeeting = new Meeting();
                    objMeeting.setObject(cursor);
                    lMeeting.add(objMeeting);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        System.out.println(userType + "UnSorted Meeting list == " + lMeeting.toString());
        // Newest meeting date first
        Collections.sort(lMeeting, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Meeting p1 = (Meeting) o1;
                Meeting p2 = (Meeting) o2;
                // Both dates are parsed with MM/dd/yyyy and compared in reverse, so a later date
                // sorts first. Because the query already fixed MeetingDate to one value, every
                // pair compares equal, and Collections.sort is stable, so the list keeps cursor
                // order. The sort runs outside the try block, so an exception from it reaches the
                // caller.
                Date dt1 = UtilClass.convertedDateReturn(p1.MeetingDate, "MM/dd/yyyy");
                Date dt2 = UtilClass.convertedDateReturn(p2.MeetingDate, "MM/dd/yyyy");
                return dt2.compareTo(dt1);
            }
        });

        System.out.println(userType + "Sorted Meeting list == " + lMeeting.toString());

        return lMeeting;
    }


    /**************************************** This Function is For BadgeTable**********************************************/
    public void insertorupdateBadge(Badge objBadge) {
        SQLiteStatement statement = null;
        try {
            // Starts a transaction in IMMEDIATE mode; it is ended in finally whatever happens.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQueryBuild = new StringBuilder();
            // INSERT OR REPLACE deletes any existing row that clashes with the new one on a unique
            // or primary key constraint, then inserts the new row. Calling this again with the
            // same key values therefore overwrites the stored badge.
            insertQueryBuild.append("INSERT OR REPLACE INTO Badge(");
            insertQueryBuild.append("EventID,");
            insertQueryBuild.append("InstanceID,");
            insertQueryBuild.append("BadgeType, ");
            insertQueryBuild.append("BadgeTitle,");
            insertQueryBuild.append("BadgeIconUrl,");
            insertQueryBuild.append("BadgeScore,");
            insertQueryBuild.append("BadgeDescription,");
            insertQueryBuild.append("BadgeActivatedOn) ");
            // Eight placeholders, one per listed column. The bind indexes below are 1-based and
            // must follow the column order exactly.
            insertQueryBuild.append("VALUES (?,?,?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(insertQueryBuild.toString());
            statement.clearBindings();

            // bindString rejects a null value with an IllegalArgumentException, so every field of
            // objBadge must be non-null. Otherwise the catch prints the error and nothing is
            // stored, because the transaction is never marked successful.
            statement.bindString(1, objBadge.eventID);
            statement.bindString(2, objBadge.instanceId);
            statement.bindString(3, objBadge.badgeType);
            statement.bindString(4, objBadge.badgeTitle);
            statement.bindString(5, objBadge.badgeIconUrl);
            statement.bindString(6, objBadge.badgeScore);
            statement.bindString(7, objBadge.badgeDescription);
            statement.bindString(8, objBadge.badgeActivatedon);

            statement.execute();
            // Marked successful only after execute returns. endTransaction in finally then
            // commits, and after any earlier exception it rolls back.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    public ArrayList<Badge> getAllBadge(String eventID) {
        // Unlike the other list readers this starts as null, so callers get null, not an empty
        // list, when the event has no badges or the query fails.
        ArrayList<Badge> lBadge = null;
        Cursor cursor = null;
        try {
            String queryString = "SELECT * FROM Badge WHERE EventID=?";
            System.out.println("----------Badge:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, new String[]{String.valueOf(eventID)});
            if (cursor != null && cursor.getCount() > 0) {
                lBadge = new ArrayList<Badge>();
                cursor.moveToFirst();
                do {
                    Badge objBadge = new Badge();
                    objBadge.setObject(cursor);
                    lBadge.add(objBadge);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lBadge;
    }

    public Badge getBadgeByID(String eventID, String badgeId) {
        Cursor cursor = null;
        Badge badgeDetails = null;
        try {
            String queryString = "SELECT * FROM Badge WHERE EventID=? AND InstanceID=?";
            System.out.println("----------Badge:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, new String[]{String.valueOf(eventID), String.valueOf(badgeId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // A new Badge is built for each row, so if several rows share the event and
                    // InstanceID the last one read is returned; the result stays null when none
                    // match.
                    badgeDetails = new Badge();
                    badgeDetails.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return badgeDetails;
    }

    /**************************************** This Function is For GameOption Table**********************************************/
    public void insertorupdateGameOption(GameOption objGameOption) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQueryBuild = new StringBuilder();
            // Same replace-on-conflict write and transaction pattern as for badges.
            insertQueryBuild.append("INSERT OR REPLACE INTO GameOption(");
            insertQueryBuild.append("EventID,");
            insertQueryBuild.append("InstanceID,");
            insertQueryBuild.append("BadgeID, ");
            insertQueryBuild.append("GameType,");
            insertQueryBuild.append("GameTitle,");
            insertQueryBuild.append("GameScore,");
            insertQueryBuild.append("GameQRUrl,");
            insertQueryBuild.append("GameAttempt,");
            insertQueryBuild.append("GameDescription,");
            insertQueryBuild.append("GameActivatedOn,");
            insertQueryBuild.append("GameTask,");
            insertQueryBuild.append("GameLocationID,");
            insertQueryBuild.append("AssociatedBeaconID, ");
            insertQueryBuild.append("IsBeaconTypeLocation) ");
            // Fourteen placeholders for fourteen columns. The final three bindings fill
            // GameLocationID, AssociatedBeaconID and IsBeaconTypeLocation in that order.
            insertQueryBuild.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(insertQueryBuild.toString());
            statement.clearBindings();
            // As with badges, any null field makes bindString throw, and the option is not saved.
            statement.bindString(1, objGameOption.eventID);
            statement.bindString(2, objGameOption.instanceId);
            statement.bindString(3, objGameOption.badgeId);
            statement.bindString(4, objGameOption.gameType);
            statement.bindString(5, objGameOption.gameTitle);
            statement.bindString(6, objGameOption.gameScore);
            statement.bindString(7, objGameOption.gameQrUrl);
            statement.bindString(8, objGameOption.gameAttempt);
            statement.bindString(9, objGameOption.gameDescription);
            statement.bindString(10, objGameOption.gameActivation);
            statement.bindString(11, objGameOption.gameTask);
            statement.bindString(12, objGameOption.gameLocationid); /*Gamelocation*/
            statement.bindString(13, objGameOption.AssociatedBeaconID);
            statement.bindString(14, objGameOption.IsBeconTypeLocation);


            statement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    public ArrayList<GameLocation> getAllGameLocationScoreByBadgeId(String eventID, String badgeId, String isSuccess) {
        ArrayList<GameLocation> lGameLocation = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The LEFT JOIN keeps every game option of the badge even when it has no GameScore
            // row, leaving RetriesLeft, IsSuccess and Score as NULL. An option with several score
            // rows for its InstanceID appears once per score row.
            String queryString = "SELECT GameOption.InstanceID,GameOption.EventID,GameOption.BadgeID,GameOption.GameType,GameOption.GameTitle,GameOption.GameScore,GameOption.GameQRUrl,GameOption.GameAttempt,GameOption.GameDescription,GameOption.GameActivatedOn,GameOption.GameTask,GameOption.GameLocationID,GameOption.GameLocationID,GameOption.IsBeaconTypeLocation,GameOption.AssociatedBeaconID,GameScore.RetriesLeft,GameScore.IsSuccess,GameScore.Score FROM GameOption LEFT JOIN GameScore ON GameOption.InstanceID =  GameScore.InstanceID WHERE GameOption.EventID=? AND GameOption.BadgeID=?";
            String[] queryArgs = {String.valueOf(eventID), String.valueOf(badgeId)};
            // A condition on GameScore.IsSuccess in WHERE drops options that have no score row,
            // because NULL never equals the bound value. Passing isSuccess therefore returns only
            // scored options with that value, while a blank one returns all options.
            if (!UtilClass.isNullOrBlank(isSuccess)) {
                queryString = queryString + " AND GameScore.IsSuccess =?";
                queryArgs = new String[]{String.valueOf(eventID), String.valueOf(badgeId), isSuccess};
            }
            // datetime() returns NULL for a GameActivatedOn it cannot parse, and those rows come
            // first in ascending order.
            queryString = queryString + " order by datetime(GameOption.GameActivatedOn) ASC";
            System.out.println("----------getGameLocationByBadgeId:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, queryArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GameLocation objGameLocation = new GameLocation();
                    objGameLocation.setObject(cursor);
                    lGameLocation.add(objGameLocation);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lGameLocation;
    }


    public GameLocation getGameLocationScoreById(String eventID, String badgeId, String locationId) {
        // Stays null when no option matches or the query fails.
        GameLocation mGameLocation = null;
        Cursor cursor = null;
        try {
            String queryString = "SELECT GameOption.InstanceID,GameOption.EventID,GameOption.BadgeID,GameOption.GameType,GameOption.GameTitle,GameOption.GameScore,GameOption.GameQRUrl,GameOption.GameAttempt,GameOption.GameDescription,GameOption.GameActivatedOn,GameOption.GameTask,GameOption.GameLocationID,GameOption.GameLocationID,GameOption.IsBeaconTypeLocation,GameOption.AssociatedBeaconID,GameScore.RetriesLeft,GameScore.IsSuccess,GameScore.Score FROM GameOption LEFT JOIN GameScore ON GameOption.InstanceID =  GameScore.InstanceID WHERE GameOption.EventID=? AND GameOption.BadgeID=?";
            String[] queryArgs = {String.valueOf(eventID), String.valueOf(badgeId)};
            // locationId is matched against GameOption.InstanceID. When it is blank, every option
            // of the badge matches.
            if (!UtilClass.isNullOrBlank(locationId)) {
                queryString = queryString + " AND GameOption.InstanceID=?";
                queryArgs = new String[]{String.valueOf(eventID), String.valueOf(badgeId), locationId};
            }
            System.out.println("----------getGameLocationByBadgeId:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, queryArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each row replaces the previous object, and there is no ORDER BY, so with several
                // matches the result is whichever row SQLite returns last.
                do {
                    mGameLocation = new GameLocation();
                    mGameLocation.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mGameLocation;
    }
    /**************************************** This Function is For GameMessages Table**********************************************/
    public void insertorupdateGameMessages(GameMessage objGameMessage) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQueryBuild = new StringBuilder();
            insertQueryBuild.append("INSERT OR REPLACE INTO GameMessages(");
            insertQueryBuild.append("EventID,");
            insertQueryBuild.append("InstanceID,");
            insertQueryBuild.append("BadgeID, ");
            insertQueryBuild.append("GameId, ");
            insertQueryBuild.append("Title, ");
            insertQueryBuild.append("MessageType) ");
            // Six placeholders for six columns; messageTitle goes into the Title column.
            insertQueryBuild.append("VALUES (?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(insertQueryBuild.toString());
            statement.clearBindings();
            // A null field makes bindString throw, the transaction rolls back, and the message is
            // not stored.
            statement.bindString(1, objGameMessage.eventID);
            statement.bindString(2, objGameMessage.instanceId);
            statement.bindString(3, objGameMessage.badgeId);
            statement.bindString(4, objGameMessage.gameId);
            statement.bindString(5, objGameMessage.messageTitle);
            statement.bindString(6, objGameMessage.messageType);

            statement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**************************************** This Function is For BadgeMessages Table**********************************************/
    public void insertorupdateBadgeMessages(BadgeMessage objBadgeMessage) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQueryBuild = new StringBuilder();
            insertQueryBuild.append("INSERT OR REPLACE INTO BadgeMessages(");
            insertQueryBuild.append("EventID,");
            insertQueryBuild.append("InstanceID,");
            insertQueryBuild.append("BadgeID, ");
            insertQueryBuild.append("Title, ");
            insertQueryBuild.append("MessageType) ");
            insertQueryBuild.append("VALUES (?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(insertQueryBuild.toString());
            statement.clearBindings();
            // As above, every bound field must be non-null or the row is not written.
            statement.bindString(1, objBadgeMessage.eventID);
            statement.bindString(2, objBadgeMessage.instanceId);
            statement.bindString(3, objBadgeMessage.badgeId);
            statement.bindString(4, objBadgeMessage.messageTitle);
            statement.bindString(5, objBadgeMessage.messageType);

            statement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    public ArrayList<BadgeMessage> getAllMessageByBadge(String eventID, String badgeId) {
        // Empty list when the badge has no messages or the query fails.
        ArrayList<BadgeMessage> lBadgeMessage = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come back in whatever order SQLite returns, as no ORDER BY is given.
            String queryString = "SELECT * FROM BadgeMessages WHERE EventID=? AND BadgeID=?";
            System.out.println("----------BadgeMessage:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, new String[]{String.valueOf(eventID), String.valueOf(badgeId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BadgeMessage objBadgeMessage = new BadgeMessage();
                    objBadgeMessage.setObject(cursor);
                    lBadgeMessage.add(objBadgeMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lBadgeMessage;
    }

    public ArrayList<GameMessage> getAllMessageByGame(String eventID, String badgeId, String gameId) {
        ArrayList<GameMessage> lGameMessges = new ArrayList<>();
        Cursor cursor = null;
        try {
            String queryString = "SELECT * FROM GameMessages WHERE EventID=? AND BadgeID=?";
            String[] queryArgs = {String.valueOf(eventID), String.valueOf(badgeId)};
            // A blank gameId widens the result to every game message of the badge; otherwise only
            // messages with that GameId are kept.
            if (!UtilClass.isNullOrBlank(gameId)) {
                queryString = queryString + " AND GameId=?";
                queryArgs = new String[]{String.valueOf(eventID), String.valueOf(badgeId), gameId};
            }
            System.out.println("----------GameMessage:------" + queryString);
            cursor = m_SqliteDatabase.rawQuery(queryString, queryArgs);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GameMessage objGameMessage = new GameMessage();
                    objGameMessage.setObject(cursor);
                    lGameMessges.add(objGameMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lGameMessges;
    }

}
