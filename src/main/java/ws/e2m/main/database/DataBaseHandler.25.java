/*
 * Stores event data in a local SQLite database and reads it back: achievement badges, badge items,
 * venues, menus and message records. Every method uses the one static database handle, so that
 * handle must already be open before any call. Each bulk writer compiles one INSERT OR REPLACE
 * statement and rebinds it for each list element inside a single non-exclusive transaction. It
 * commits only when every row succeeded, so a failure part-way stores none of that batch. Readers
 * run parameterised queries filtered by EventID, map each cursor row through the model's setObject
 * or by column name, and close the cursor in finally.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.GameAchievmentBadge;
import ws.e2m.main.models.GameAchievmentBadgeItem;
import ws.e2m.main.models.HashTagMapping;
import ws.e2m.main.models.LastMessage;
import ws.e2m.main.models.Menu;
import ws.e2m.main.models.MessageMaster;
import ws.e2m.main.models.Venue;
import ws.e2m.main.util.UtilClass;

/**
 * All instance methods share the static handle below, so every instance reads and writes the same
 * database.
 */
public class DataBaseHandler {

    /**
     * Static and shared across instances, and no method checks it for null. While it is null, the
     * readers catch the resulting NullPointerException and return their default. The writers fail
     * again in endTransaction inside finally, and the counters fail at compileStatement, so in
     * both cases the exception reaches the caller.
     */
    private static SQLiteDatabase       m_SqliteDatabase                = null;



    /*

            Achievment Badges

         */

    public void insertorupdateGameAchievementsBadges(ArrayList<GameAchievmentBadge> mGameAchievmentBadgeList) {

        SQLiteStatement lSQLiteStatement = null;

        try {

            // Opens an IMMEDIATE transaction, which takes the write lock up front while other
            // connections may still read. It pairs with endTransaction in finally, which commits
            // only if setTransactionSuccessful was reached.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // The column order here must match the bind indexes below, from EventID at 1 to Score
            // at 9, with nine placeholders for nine columns.
            StringBuilder mStringBuilder1 = new StringBuilder();

            mStringBuilder1.append("INSERT OR REPLACE INTO GameAchievementsBadges(");
            mStringBuilder1.append("EventID,");
            mStringBuilder1.append("InstanceID,");
            mStringBuilder1.append("BadgeType, ");
            mStringBuilder1.append("CompletedItem,");
            mStringBuilder1.append("IsSuccess, ");
            mStringBuilder1.append("TotalItem, ");
            mStringBuilder1.append("BadgeTitle, ");
            mStringBuilder1.append("BadgeActivatedOn, ");
            mStringBuilder1.append("Score) ");

            mStringBuilder1.append("VALUES ");
            mStringBuilder1.append("(?,?,?,?,?,?,?,?,?)");


            // Compiled once and reused for every badge, so the SQL is not parsed again for each
            // row.
            lSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder1.toString());

            for (final GameAchievmentBadge mGameAchievmentBadge : mGameAchievmentBadgeList) {
                // Resets all nine slots to NULL so that no value from the previous badge survives
                // if a bind below is later removed.
                lSQLiteStatement.clearBindings();
                // bindString rejects a null argument with IllegalArgumentException, so any badge
                // with a null field stops the loop. The catch then skips setTransactionSuccessful,
                // and the whole batch is rolled back, including rows already executed.
                lSQLiteStatement.bindString(1, mGameAchievmentBadge.eventID);
                lSQLiteStatement.bindString(2, mGameAchievmentBadge.instanceID);
                lSQLiteStatement.bindString(3, mGameAchievmentBadge.BadgeType);
                lSQLiteStatement.bindString(4, mGameAchievmentBadge.CompletedItem);
                lSQLiteStatement.bindString(5, mGameAchievmentBadge.IsSuccess);
                lSQLiteStatement.bindString(6, mGameAchievmentBadge.TotalItem);
                lSQLiteStatement.bindString(7, mGameAchievmentBadge.BadgeTitle);
                lSQLiteStatement.bindString(8, mGameAchievmentBadge.BadgeActivatedOn);
                lSQLiteStatement.bindString(9, mGameAchievmentBadge.Score);

                // With INSERT OR REPLACE, a row that collides with a unique or primary key of the
                // table is deleted and written anew. Repeated syncs therefore overwrite rather
                // than duplicate, and columns not listed fall back to their defaults.
                lSQLiteStatement.execute();
            }

            // Reached only after every element has executed; an empty list still gets here and
            // commits nothing.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lSQLiteStatement != null) {
                lSQLiteStatement.close();
            }
            // Commits if the transaction was marked successful above and rolls back otherwise. It
            // runs even after an exception, so the transaction is not left open on this thread.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns one event's badges, optionally filtered by IsSuccess, in activation-time order. The
     * list is empty, not null, when nothing matches or the query fails.
     */
    public ArrayList<GameAchievmentBadge> getAllGameAchievementsBadges(String eventID, String isSuccess) {
        ArrayList<GameAchievmentBadge> mGameAchievmentBadge = new ArrayList<GameAchievmentBadge>();
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT * FROM GameAchievementsBadges WHERE EventID=?";
            String[] selectionArgs;
                    // A null or blank isSuccess drops the filter. For example, isSuccess "true"
                    // gives "... WHERE EventID=? AND IsSuccess=? ORDER BY datetime(
                    // BadgeActivatedOn) ASC,BadgeTitle ASC" with two arguments, while "" gives the
                    // same query without the IsSuccess clause and with one argument.
                    if(!UtilClass.isNullOrBlank(isSuccess)){
                        sqlQuery += " AND IsSuccess=?";
                        // String.valueOf turns a null eventID into the text "null", so the query
                        // then matches only rows stored with that literal.
                        selectionArgs = new String[]{String.valueOf(eventID), isSuccess};
                    } else {
                        selectionArgs = new String[]{String.valueOf(eventID)};
                    }
                    // datetime() normalises the stored text before sorting. Values it cannot parse
                    // become NULL, which SQLite places first in ascending order, and BadgeTitle
                    // breaks ties.
                    sqlQuery += " ORDER BY datetime( BadgeActivatedOn) ASC";

            sqlQuery += ",BadgeTitle ASC";

            System.out.println("----------getAllGameAchievmentUserActions:------"+sqlQuery);

            cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs);
            // The getCount check protects the do-while, which reads the current row before
            // advancing and would otherwise read from an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GameAchievmentBadge objgm = new GameAchievmentBadge();
                    // setObject reads the columns of the cursor's current row, so it must run
                    // before moveToNext.
                    objgm.setObject(cursor);
                    mGameAchievmentBadge.add(objgm);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return mGameAchievmentBadge;
    }

    /**
     * Uses the same batching as the badge writer: all items commit together or none do. Bind order
     * runs from EventID at 1 to BadgeID at 9.
     */
    public void insertorupdateGameAchievementsBadgeItem(ArrayList<GameAchievmentBadgeItem> gameAchievmentBadgeItemIdList) {

        SQLiteStatement lSQLiteStatement = null;
        try {

            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder1 = new StringBuilder();

            mStringBuilder1.append("INSERT OR REPLACE INTO GameAchievementsBadgeItem(");
            mStringBuilder1.append("EventID,");
            mStringBuilder1.append("InstanceID,");
            mStringBuilder1.append("ActivatedOn, ");
            mStringBuilder1.append("Attempts,");
            mStringBuilder1.append("IsSuccess, ");
            mStringBuilder1.append("ItemScore, ");
            mStringBuilder1.append("ItemType, ");
            mStringBuilder1.append("Title, ");
            mStringBuilder1.append("BadgeID) ");

            mStringBuilder1.append("VALUES ");
            mStringBuilder1.append("(?,?,?,?,?,?,?,?,?)");


            lSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder1.toString());

            // Each item is bound in the column order listed above. A null field makes bindString
            // throw, which rolls back every item in this call.
            for (final GameAchievmentBadgeItem mGameAchievmentBadgeItem : gameAchievmentBadgeItemIdList) {
                lSQLiteStatement.clearBindings();
                lSQLiteStatement.bindString(1, mGameAchievmentBadgeItem.eventID);
                lSQLiteStatement.bindString(2, mGameAchievmentBadgeItem.instanceID);
                lSQLiteStatement.bindString(3, mGameAchievmentBadgeItem.ActivatedOn);
                lSQLiteStatement.bindString(4, mGameAchievmentBadgeItem.Attempts);
                lSQLiteStatement.bindString(5, mGameAchievmentBadgeItem.IsSuccess);
                lSQLiteStatement.bindString(6, mGameAchievmentBadgeItem.ItemScore);
                lSQLiteStatement.bindString(7, mGameAchievmentBadgeItem.ItemType);
                lSQLiteStatement.bindString(8, mGameAchievmentBadgeItem.Title);
                lSQLiteStatement.bindString(9, mGameAchievmentBadgeItem.badgeID);

                lSQLiteStatement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lSQLiteStatement != null) {
                lSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns the items of one badge within one event, with both filters required, ordered by
     * datetime(ActivatedOn) and then Title. The list is empty when nothing matches or the query
     * fails.
     */
    public ArrayList<GameAchievmentBadgeItem> getAllGameAchievementsBadgeItembyBadgeID(String eventID, String badgeId) {
        ArrayList<GameAchievmentBadgeItem> mGameAchievmentBadgeItem = new ArrayList<GameAchievmentBadgeItem>();
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT * FROM GameAchievementsBadgeItem WHERE EventID=? AND BadgeID=?";

            sqlQuery += " ORDER BY datetime(ActivatedOn) ASC";

            sqlQuery += ",Title ASC";

            System.out.println("----------getAllGameAchievementsBadgeItembyBadgeID:------"+sqlQuery);

            // Both arguments go through String.valueOf, so a null value binds as the text "null".
            cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[]{String.valueOf(eventID), String.valueOf(badgeId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GameAchievmentBadgeItem objgm = new GameAchievmentBadgeItem();
                    objgm.setObject(cursor);
                    mGameAchievmentBadgeItem.add(objgm);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return mGameAchievmentBadgeItem;
    }

    /**
     * Returns the number of Meeting rows removed for this event and meeting pair: 0 when none
     * matched, and -1 only when delete threw.
     */
    public long deleteMeeting(String eventid,String meetingID) {
        long isDelete = -1;
        try {
            String whereClause = "EventID=? AND MeetingID=?";
            String[] selectionArgs = new String[]{eventid,meetingID};
            // The where clause and its arguments are positional, so eventid binds to EventID and
            // meetingID to MeetingID. Swapping them would match the wrong rows.
            isDelete = m_SqliteDatabase.delete("Meeting", whereClause,selectionArgs);
            System.out.println(" Delete from TableMeeting ==  ");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isDelete;
    }


    /**
     * Writes each message as one MsgMaster row inside a single transaction, binding eight columns
     * from EventID to SenderID.
     */
    public void insertorUpdateMessageMaster(List<MessageMaster> mMessageMaster,String userID,String eventID) {
        SQLiteStatement lSQLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("INSERT OR REPLACE INTO MsgMaster(");
            mStringBuilder.append("EventID,");
            mStringBuilder.append("Id,");
            mStringBuilder.append("Name,");
            mStringBuilder.append("ParentId,");
            mStringBuilder.append("LastModifiedDate,");
            mStringBuilder.append("PublishedDate,");
            mStringBuilder.append("ReceiverID,");
            mStringBuilder.append("SenderID) ");

            mStringBuilder.append(" VALUES "+ "(?,?,?,?,?,?,?,?)");

            lSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            // A null field on any message makes bindString throw, and the rollback discards every
            // message in the call.
            for (final MessageMaster mMessageMasterObj : mMessageMaster) {
                lSQLiteStatement.clearBindings();
                lSQLiteStatement.bindString(1, mMessageMasterObj.EventID);
                lSQLiteStatement.bindString(2, mMessageMasterObj.Id);
                lSQLiteStatement.bindString(3,mMessageMasterObj.Name);
                lSQLiteStatement.bindString(4,mMessageMasterObj.ParentId);
                lSQLiteStatement.bindString(5,mMessageMasterObj.LastModifiedDate);
                lSQLiteStatement.bindString(6,mMessageMasterObj.PublishedDate);
                lSQLiteStatement.bindString(7,mMessageMasterObj.ReceiverID);
                lSQLiteStatement.bindString(8,mMessageMasterObj.SenderID);
                lSQLiteStatement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lSQLiteStatement != null) {
                lSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Stores EventID, MessageID and UserID for each entry in LastMsg under one transaction. An
     * entry that conflicts on a table key replaces the earlier row.
     */
    public void insertorUpdateLastMessage(List<LastMessage> last_message,String userID,String eventID) {
        SQLiteStatement lSQLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("INSERT OR REPLACE INTO LastMsg(");
            mStringBuilder.append("EventID,");
            mStringBuilder.append("MessageID,");
            mStringBuilder.append("UserID) ");

            mStringBuilder.append(" VALUES "+ "(?,?,?)");

            lSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            for (final LastMessage mMessageMasterObj : last_message) {
                lSQLiteStatement.clearBindings();
                lSQLiteStatement.bindString(1, mMessageMasterObj.EventID);
                lSQLiteStatement.bindString(2, mMessageMasterObj.MessageID);
                lSQLiteStatement.bindString(3, mMessageMasterObj.UserID);

                lSQLiteStatement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lSQLiteStatement != null) {
                lSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Saves hashtag mappings in one transaction, binding five columns in the order listed.
     */
    public void insertorUpdateHashTagMapper(ArrayList<HashTagMapping> mHashTagMappingList){
        SQLiteStatement lSQLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("INSERT OR REPLACE INTO HashTagMapping(");

            mStringBuilder.append("EventID,");
            mStringBuilder.append("HashID,");
            mStringBuilder.append("HashTag,");
            mStringBuilder.append("InstanceID,");
            mStringBuilder.append("ID) ");

            mStringBuilder.append(" VALUES "+ "(?,?,?,?,?)");

            lSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            for (final HashTagMapping mHashTagMapping : mHashTagMappingList) {
                lSQLiteStatement.clearBindings();
                lSQLiteStatement.bindString(1, mHashTagMapping.EventID);
                lSQLiteStatement.bindString(2, mHashTagMapping.HashID);
                lSQLiteStatement.bindString(3, mHashTagMapping.HashTag);
                // The InstanceID column is filled from the model's InstanID field.
                lSQLiteStatement.bindString(4, mHashTagMapping.InstanID);
                lSQLiteStatement.bindString(5, mHashTagMapping.ID);
                lSQLiteStatement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lSQLiteStatement != null) {
                lSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }


    /**
     * Counts Forum rows for this event and owner whose ParentID is the text '0'. COUNT(*) always
     * returns exactly one row, so simpleQueryForLong yields 0 rather than failing when nothing
     * matches.
     */
    public long getAllSocialWallPostbyUserId(String userId,String eventid) {

        String lQuerry = "SELECT COUNT(*) FROM Forum WHERE EventID=? AND OwnerID=? AND ParentID='0'";
        // Compiled outside the try, so a compile error propagates with no statement to close. Once
        // compiled, finally closes the statement whether the query returns or throws. Unlike the
        // readers, errors here are not caught and reach the caller.
        SQLiteStatement mSQLiteStatement = m_SqliteDatabase.compileStatement(lQuerry);
        try {
        mSQLiteStatement.bindString(1, String.valueOf(eventid));
        mSQLiteStatement.bindString(2, String.valueOf(userId));
        long count = mSQLiteStatement.simpleQueryForLong();
        return  count;
        } finally {
            mSQLiteStatement.close();
        }

    }

    /**
     * Counts Photo_Gallery rows for the event and user with the same single-row COUNT(*) pattern.
     * Exceptions reach the caller, and the statement is closed in finally.
     */
    public long getAllPhotobyUserId(String userId,String eventid) {

        String lQuerry = "SELECT COUNT(*) FROM Photo_Gallery WHERE EventID=? AND UserId=?";
        SQLiteStatement mSQLiteStatement = m_SqliteDatabase.compileStatement(lQuerry);
        try {
        mSQLiteStatement.bindString(1, String.valueOf(eventid));
        mSQLiteStatement.bindString(2, String.valueOf(userId));
        long count = mSQLiteStatement.simpleQueryForLong();
        return  count;
        } finally {
            mSQLiteStatement.close();
        }

    }


    /**
     * Upserts venues in one transaction with fourteen columns. The placeholder count and bind
     * indexes 1 to 14 must stay in step with the column list.
     */
    public void insertOrUpdateVenue(List<Venue> venueList) {
        SQLiteStatement lSQLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("INSERT OR REPLACE INTO Venue(");

            mStringBuilder.append("EventID,");
            mStringBuilder.append("ID,");
            mStringBuilder.append("Address,");
            mStringBuilder.append("City,");
            mStringBuilder.append("CountryCode,");
            mStringBuilder.append("FloorMapIDs,");
            mStringBuilder.append("IsPrimary,");
            mStringBuilder.append("Latitude,");
            mStringBuilder.append("Longitude,");
            mStringBuilder.append("Venue,");
            mStringBuilder.append("ZipCode,");
            mStringBuilder.append("CountryName,");
            mStringBuilder.append("PinColor,");
            mStringBuilder.append("ToolTipState) ");

            mStringBuilder.append("VALUES ");
            mStringBuilder.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            lSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            // Every field, including Latitude and Longitude, is bound as text; any conversion on
            // storage depends on each column's declared affinity.
            for (final Venue mVenue : venueList) {
                lSQLiteStatement.clearBindings();

                lSQLiteStatement.bindString(1, mVenue.eventID);
                lSQLiteStatement.bindString(2, mVenue.ID);
                lSQLiteStatement.bindString(3, mVenue.Address);
                lSQLiteStatement.bindString(4, mVenue.City);
                lSQLiteStatement.bindString(5, mVenue.CountryCode);
                lSQLiteStatement.bindString(6, mVenue.FloorMapIDs);
                lSQLiteStatement.bindString(7, mVenue.IsPrimary);
                lSQLiteStatement.bindString(8, mVenue.Latitude);
                lSQLiteStatement.bindString(9, mVenue.Longitude);
                lSQLiteStatement.bindString(10, mVenue.Venue);
                lSQLiteStatement.bindString(11, mVenue.ZipCode);
                lSQLiteStatement.bindString(12, mVenue.CountryName);
                lSQLiteStatement.bindString(13, mVenue.PinColor);
                lSQLiteStatement.bindString(14, mVenue.ToolTipState);

                lSQLiteStatement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lSQLiteStatement != null) {
                lSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }

    }



    /**
     * Upserts entity options in one transaction. Fourteen columns map to bind indexes 1 to 14, the
     * last being LastUpdatedDate, taken from lastUpdatedDate.
     */
    public void insertorupdateEntityOptions(List<EntityOptions> mEntityOptionslist) {
        SQLiteStatement lSQLiteStatement = null;
        try {

            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder mStringBuilder = new StringBuilder();

            mStringBuilder.append("INSERT OR REPLACE INTO EntityOptions(");

            mStringBuilder.append("EventID,");
            mStringBuilder.append("ID,");
            mStringBuilder.append("ParentID,");
            mStringBuilder.append("Name,");
            mStringBuilder.append("Description,");
            mStringBuilder.append("DisplayOrder,");
            mStringBuilder.append("EntityType,");
            mStringBuilder.append("ImageURI,");
            mStringBuilder.append("ImageURI2,");
            mStringBuilder.append("IsActive,");
            mStringBuilder.append("OptionCode,");
            mStringBuilder.append("OptionType,");
            mStringBuilder.append("NameOff,");
            mStringBuilder.append("LastUpdatedDate) ");

            mStringBuilder.append("VALUES ");
            mStringBuilder.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            lSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            // A null in any of the fourteen fields makes bindString throw and rolls back all
            // options in this call.
            for (final EntityOptions mEntityOptions : mEntityOptionslist) {

                lSQLiteStatement.clearBindings();
                lSQLiteStatement.bindString(1, mEntityOptions.eventID);
                lSQLiteStatement.bindString(2, mEntityOptions.ID);
                lSQLiteStatement.bindString(3, mEntityOptions.ParentID);
                lSQLiteStatement.bindString(4, mEntityOptions.Name);
                lSQLiteStatement.bindString(5, mEntityOptions.Description);
                lSQLiteStatement.bindString(6, mEntityOptions.DisplayOrder);
                lSQLiteStatement.bindString(7, mEntityOptions.EntityType);
                lSQLiteStatement.bindString(8, mEntityOptions.ImageURI);
                lSQLiteStatement.bindString(9, mEntityOptions.ImageURI2);
                lSQLiteStatement.bindString(10, mEntityOptions.IsActive);
                lSQLiteStatement.bindString(11, mEntityOptions.OptionCode);
                lSQLiteStatement.bindString(12, mEntityOptions.OptionType);
                lSQLiteStatement.bindString(13, mEntityOptions.NameOff);
                lSQLiteStatement.bindString(14, mEntityOptions.lastUpdatedDate);

                lSQLiteStatement.execute();

            }

            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lSQLiteStatement != null) {
                lSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Unlike the badge readers, returns null instead of an empty list when the event has no venues
     * or the query throws before any row is read, so callers must check for null.
     */
    public ArrayList<Venue> getAllVenue(String eventID) {
        ArrayList<Venue> mVenue = null;
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT * FROM Venue WHERE EventID=?";

            // COLLATE NOCASE sorts venue names ignoring ASCII case, so "athens" comes before
            // "Berlin", where case-sensitive order would put "Berlin" first.
            sqlQuery += " ORDER BY Venue COLLATE NOCASE "+ "ASC";

            System.out.println("----------Session:------"+sqlQuery);

            cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[]{String.valueOf(eventID)});
            if (cursor != null && cursor.getCount() > 0) {
                // The list is created only once a row exists. If a row fails mid-loop, the caller
                // gets the rows read so far.
                mVenue = new ArrayList<Venue>();
                cursor.moveToFirst();
                do {
                    Venue objVenue = new Venue();
                    objVenue.setObject(cursor);
                    mVenue.add(objVenue);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return mVenue;
    }


    /**
     * Returns the first venue matching the event and ID, or null when none matches or the query
     * fails.
     */
    public Venue getVenuById(String eventID, String venuid) {
        Venue objVenue = null;
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT * FROM Venue WHERE EventID=? AND ID=?";

            cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[]{String.valueOf(eventID), String.valueOf(venuid)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                objVenue = new Venue();
                objVenue.setObject(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return objVenue;
    }

    /**
     * Looks up BadgeID in GameOption for the event, with locationId matched against InstanceID.
     * Returns "" when no row matches or on error, and the first row's value when several match.
     */
    public String getBadgeIdByGameId(String eventID, String locationId){
        String BadgeId = "";
        Cursor cur = null;

        try {
            String query = "SELECT BadgeID FROM GameOption  WHERE GameOption.EventID=? AND GameOption.InstanceID=?";
            System.out.println("----------getBadgeIdByGameId:------"+query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(locationId)});
            if (null != cur && cur.getCount() > 0) {
                cur.moveToFirst();
                // Column 0 is BadgeID, the only selected column. A NULL stored there comes back as
                // null rather than "".
                BadgeId = cur.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cur != null && !cur.isClosed()){
                cur.close();
            }
        }
        return  BadgeId;
    }

    /**
     * Builds an event's home-menu list from Menu rows flagged IsHome whose ParentID is not '0'.
     * Rows are in HomeMenuDisplayOrder order, and the list is empty when none match.
     */
    public ArrayList<Menu> populateHomeMenu(String eventID){
         Cursor cur = null;

        ArrayList<Menu> menuArray = new ArrayList<>();
        try{
        // IsHome is compared with the text 'true'. The CAST sorts numerically: text order would
        // put "10" before "2", while the cast puts 2 before 10.
        String homeMenuQueryString = "SELECT * FROM Menu WHERE EventID=? AND IsHome='true' AND ParentID !='0' " +
                "ORDER BY CAST(HomeMenuDisplayOrder as integer) ASC" ;
         cur = m_SqliteDatabase.rawQuery(homeMenuQueryString, new String[]{String.valueOf(eventID)});
        if (cur != null && cur.getCount() > 0 ) {
            cur.moveToFirst();
            do {
                Menu medialist = new Menu();
                // Fields are read by column name. getColumnIndex gives -1 for a missing column,
                // which makes getString throw, and the catch then returns the menus read so far.
                medialist.displayOrder = cur.getString(cur.getColumnIndex("DisplayOrder"));
                medialist.menuName = cur.getString(cur.getColumnIndex("Text"));
                medialist.menuID = cur.getString(cur.getColumnIndex("ID"));
                // Both displayOrder and layoutDisplayorder take the DisplayOrder column, not the
                // HomeMenuDisplayOrder used for sorting. ChildID holds the row's ParentID.
                medialist.layoutDisplayorder = cur.getString(cur.getColumnIndex("DisplayOrder"));
                medialist.ChildID = cur.getString(cur.getColumnIndex("ParentID"));
                medialist.MenuLocalPath = cur.getString(cur.getColumnIndex("MenuIconLocalPath"));
                menuArray.add(medialist);
            } while (cur.moveToNext());

        }}
        catch (Exception ex){
            ex.printStackTrace();
        }
        finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();

            }
        }
        return menuArray;
    }

    /**
     * Returns true when Menu has at least one row for this event with ID '45' and a ParentID other
     * than '0'. Returns false when nothing matches or on any error.
     */
    public boolean isHomeMenuExisted(String eventID){
        Cursor cur = null;
        boolean result = false;
        try {
            String homeMenuQueryString = "SELECT * FROM Menu WHERE EventID=? AND ID='45' AND ParentID !='0'";
            cur = m_SqliteDatabase.rawQuery(homeMenuQueryString, new String[]{String.valueOf(eventID)});
            // Any row count above zero sets the result; the loop only walks the remaining rows
            // without changing it.
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    result = true;
                } while (cur.moveToNext());
            }
        } catch (Exception ex){
            ex.printStackTrace();
        } finally{
            if(cur != null && !cur.isClosed()){
                cur.close();
            }
        }
        return result;

    }

    }
