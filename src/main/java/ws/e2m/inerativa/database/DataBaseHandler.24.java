package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.inerativa.models.BadgeScore;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.models.GameAchievmentUserActions;
import ws.e2m.inerativa.models.GameAnswersOption;
import ws.e2m.inerativa.models.GameGroupLeader;
import ws.e2m.inerativa.models.GameLeader;
import ws.e2m.inerativa.models.GameScore;

public class DataBaseHandler {

    /**
     * Every method reads and writes through this one shared static handle, so it must be open
     * before any method here is called.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    public void insertorupdateGameAnswerOptions(GameAnswersOption mGameAnswerOptions){
        SQLiteStatement stmt=null;
        try {
            StringBuilder sql = new StringBuilder();
            // INSERT OR REPLACE deletes any existing row that conflicts with the new one on a
            // unique or primary key and then inserts the new row, so repeated saves update in
            // place instead of failing.
            sql.append("INSERT OR REPLACE INTO GameAnswerOptions(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("BadgeID, ");
            sql.append("GameId, ");
            sql.append("Title,");
            sql.append("DisplayOrder,");
            sql.append("IsValid) ");
            sql.append("VALUES (?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            stmt.clearBindings();
                // bindString rejects a null value with an IllegalArgumentException. The catch
                // below only prints it, so a model with any null field is silently not saved.
                stmt.bindString(1, mGameAnswerOptions.eventID);
                stmt.bindString(2, mGameAnswerOptions.instanceId);
                stmt.bindString(3, mGameAnswerOptions.badgeId);
                stmt.bindString(4, mGameAnswerOptions.gameId);
                stmt.bindString(5, mGameAnswerOptions.answerTitle);
                // DisplayOrder is bound as text. How the ORDER BY in getAllAnswerOptionsByGame
                // sorts it depends on the column's declared type.
                stmt.bindString(6, mGameAnswerOptions.displayOrder);
                stmt.bindString(7, mGameAnswerOptions.isValid);
            stmt.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
        }
    }

    /**
     * Return GameAnswersOption list by eventID, badgeId and gameId
     * @param eventID
     * @return
     */
    public ArrayList<GameAnswersOption> getAllAnswerOptionsByGame(final String eventID, final String badgeId, final String gameId){
        ArrayList<GameAnswersOption> lGameAnswersOption = new ArrayList<GameAnswersOption>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameAnswerOptions WHERE EventID=? AND BadgeID=? AND GameId=?";
            mQuery+=" ORDER BY DisplayOrder ASC";
            // This prints only the query text, not the bound arguments.
            System.out.println("----------GameMessage:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID, badgeId, gameId});
            // The count check is needed because the do-while reads the first row before testing
            // for more, which would fail on an empty cursor.
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameAnswersOption mGameAnswersOption = new GameAnswersOption();
                    // setObject fills the model from the cursor's current row.
                    mGameAnswersOption.setObject(mCursor);
                    lGameAnswersOption.add(mGameAnswersOption);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when mapping a row throws.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameAnswersOption;
    }




    /**
     * Insert badge score
     * @param mBadgeScore
     */
    public void insertorupdateBadgeScore(BadgeScore mBadgeScore){
        SQLiteStatement stmt=null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO BadgeScore(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("BadgeType, ");
            sql.append("CompletedItem, ");
            sql.append("IsSuccess,");
            sql.append("TotalItem) ");
            sql.append("VALUES (?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            stmt.clearBindings();
            stmt.bindString(1, mBadgeScore.eventID);
            stmt.bindString(2, mBadgeScore.instanceId);
            stmt.bindString(3, mBadgeScore.badgeType);
            stmt.bindString(4, mBadgeScore.completedItem);
            stmt.bindString(5, mBadgeScore.isSuccess);
            stmt.bindString(6, mBadgeScore.totalItem);
            stmt.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
        }
    }
    /**
     * Return object BadgeScore by eventID
     * @param eventID
     * @return
     */
    public ArrayList<BadgeScore> getAllBadgeScore(final String eventID){
        ArrayList<BadgeScore> lBadgeScore = new ArrayList<BadgeScore>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM BadgeScore WHERE EventID=?";
            System.out.println("----------getAllBadgeScore:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    BadgeScore mBadgeScore = new BadgeScore();
                    mBadgeScore.setObject(mCursor);
                    lBadgeScore.add(mBadgeScore);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lBadgeScore;
    }


    /**
     * Retrieve badgescore
     * @param eventId
     * @return
     */
    public BadgeScore getBadgeScoreById(final String badgeID,final String eventId){
        BadgeScore mBadgeScore = null;

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM BadgeScore WHERE EventID=? AND InstanceID=?";
            System.out.println("----------getBadgeScoreById:------" + mQuery);
            // The arguments are bound in query order, not signature order: eventId goes to EventID
            // and badgeID is matched against InstanceID.
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventId, badgeID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // Each pass overwrites mBadgeScore, so if several rows match, the last one read is
                // returned.
                do {
                    mBadgeScore = new BadgeScore();
                    mBadgeScore.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mBadgeScore;
    }




    /**
     * Return list of Badge user specific
     * @param eventID
     * @return
     */
    public ArrayList<BadgeUserSpecific> getAllBadgeUsrSpecific(final String eventID){
       ArrayList<BadgeUserSpecific> lBadge = null;

        Cursor mCursor = null;
        String mQuery;
        try {
            // The LEFT JOIN keeps badges that have no BadgeScore row; for them columns 8 to 10 are
            // SQL NULL and getString returns null. The join matches on InstanceID alone, so a
            // BadgeScore row joins regardless of its EventID. The space after "BadgeScore." is
            // valid SQLite.
            mQuery = "SELECT Badge.BadgeActivatedOn,Badge.BadgeTitle,Badge.BadgeIconUrl,Badge.BadgeDescription,Badge.EventID,Badge.BadgeScore,Badge.InstanceID,Badge.BadgeType," +
                    "BadgeScore.TotalItem ," +
                    "BadgeScore. CompletedItem," +
                    "BadgeScore. IsSuccess" +
                    " FROM Badge LEFT JOIN BadgeScore ON Badge.InstanceID =  BadgeScore.InstanceID" +
                    " WHERE Badge.EventID=? order by datetime(Badge.BadgeActivatedOn) ASC";
            System.out.println("----------Badge:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                // The list is created only once at least one row exists, which is why an empty
                // result returns null.
                lBadge = new ArrayList<BadgeUserSpecific>();
                mCursor.moveToFirst();
                do {
                    // The constructor arguments follow the SELECT column order: 0 BadgeActivatedOn
                    // through 7 BadgeType, then 8 TotalItem, 9 CompletedItem, 10 IsSuccess.
                    // Reordering the SELECT requires reordering these.
                    BadgeUserSpecific obBadgeUserSpecific=new BadgeUserSpecific(mCursor.getString(0),mCursor.getString(1),mCursor.getString(2),
                            mCursor.getString(3),mCursor.getString(4),mCursor.getString(5),mCursor.getString(6),mCursor.getString(7),mCursor.getString(8),
                            mCursor.getString(9),mCursor.getString(10));
                    lBadge.add(obBadgeUserSpecific);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return lBadge;
    }


    /**
     * Retrieve BadgeUserSpecific by eventID
     * @param eventID
     * @return
     */
    public BadgeUserSpecific getBadgeUsrSpecific(final String eventID,final String badgeId){
        BadgeUserSpecific mBadgeUserSpecific= null;

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT Badge.BadgeActivatedOn,Badge.BadgeTitle,Badge.BadgeIconUrl,Badge.BadgeDescription,Badge.EventID,Badge.BadgeScore,Badge.InstanceID,Badge.BadgeType," +
                    "BadgeScore.TotalItem ," +
                    "BadgeScore. CompletedItem," +
                    "BadgeScore. IsSuccess" +
                    " FROM Badge LEFT JOIN BadgeScore ON Badge.InstanceID =  BadgeScore.InstanceID" +
                    " WHERE Badge.EventID=? AND Badge.InstanceID=?";
            System.out.println("----------Badge:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID, badgeId});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    mBadgeUserSpecific=new BadgeUserSpecific(mCursor.getString(0),mCursor.getString(1),mCursor.getString(2),
                            mCursor.getString(3),mCursor.getString(4),mCursor.getString(5),mCursor.getString(6),mCursor.getString(7),mCursor.getString(8),
                            mCursor.getString(9),mCursor.getString(10));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mBadgeUserSpecific;
    }




    /**
     * Insert game score
     * @param mGameScore
     */
    public void insertorupdateGameScore(GameScore mGameScore){
        SQLiteStatement stmt=null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameScore(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("BadgeID, ");
            sql.append("GameType, ");
            sql.append("IsSuccess,");
            sql.append("Score,");
            sql.append("RetriesLeft) ");
            sql.append("VALUES (?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            stmt.clearBindings();
            stmt.bindString(1, mGameScore.eventID);
            stmt.bindString(2, mGameScore.instanceId);
            stmt.bindString(3, mGameScore.badgeId);
            stmt.bindString(4, mGameScore.gameType);
            stmt.bindString(5, mGameScore.isSuccess);
            stmt.bindString(6, mGameScore.score);
            stmt.bindString(7, mGameScore.retriesLeft);
            stmt.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
        }
    }
    /**
     * Return object GameScore by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameScore> getAllGameScore(final String eventID,final String badgeId){
        ArrayList<GameScore> lGameScore = new ArrayList<GameScore>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameScore WHERE EventID=? AND BadgeID=?";
            System.out.println("----------getAllGameScore:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID, badgeId});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameScore mGameScore = new GameScore();
                    mGameScore.setObject(mCursor);
                    lGameScore.add(mGameScore);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameScore;
    }



    /**
     * Insert Top Scorers  response
     * @param gameleaderList
     */
    public void insertorupdateGameLeader(ArrayList<GameLeader> gameleaderList){
        SQLiteStatement stmt=null;
        try {
            // beginTransactionNonExclusive starts the transaction in IMMEDIATE mode, taking the
            // write lock at the start rather than at the first write.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameLeaders(");
            sql.append("EventID,");
            sql.append("UserID,");
            sql.append("IsTopScore, ");
            sql.append("UserImagePath,");
            sql.append("UserName,");
            sql.append("TotalScore) ");
            sql.append("VALUES (?,?,?,?,?,?)");
            // The statement is compiled once and reused for every row.
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            for(GameLeader gameLeader: gameleaderList) {
                // Bindings are cleared per row so that no value from the previous row can carry
                // over.
                stmt.clearBindings();
                stmt.bindString(1, gameLeader.eventID);
                stmt.bindString(2, gameLeader.UserID);
                stmt.bindString(3, gameLeader.IsTopScore);
                stmt.bindString(4, gameLeader.UserImagePath);
                stmt.bindString(5, gameLeader.UserName);
                stmt.bindString(6, gameLeader.TotalScore);
                stmt.execute();
            }
            // This is reached only if every row executed. If any row throws, for example on a null
            // field, endTransaction rolls back the whole batch.
            m_SqliteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
            // endTransaction must run even after an error, or the transaction would stay open on
            // the shared handle.
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * Return object gameleader by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameLeader> getAllGameLeader(final String eventID){
        ArrayList<GameLeader> lGameLeader = new ArrayList<GameLeader>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameLeaders WHERE EventID=?";
            System.out.println("----------getAllGameLeader:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameLeader mGameLeader = new GameLeader();
                    mGameLeader.setObject(mCursor);
                    lGameLeader.add(mGameLeader);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameLeader;
    }




    /**
     * Insert Top Group Scorers  response
     * @param gameGroupleaderList
     */
    public void insertorupdateGameGroupLeader(ArrayList<GameGroupLeader> gameGroupleaderList){
        SQLiteStatement stmt=null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameGroupLeaders(");
            sql.append("EventID,");
            sql.append("GroupID,");
            sql.append("GroupName, ");
            sql.append("IsTopScore,");
            sql.append("TotalScore) ");
            sql.append("VALUES (?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            // Bindings are cleared once, before the loop. This works because each pass rebinds all
            // five parameters, overwriting every slot. A column added later must also be bound on
            // every pass.
            stmt.clearBindings();
            for(GameGroupLeader mGameGroupLeader: gameGroupleaderList) {
                stmt.bindString(1, mGameGroupLeader.eventID);
                stmt.bindString(2, mGameGroupLeader.GroupID);
                stmt.bindString(3, mGameGroupLeader.GroupName);
                stmt.bindString(4, mGameGroupLeader.IsTopScore);
                stmt.bindString(5, mGameGroupLeader.TotalScore);
                stmt.execute();
            }
            // This is skipped if any row throws, and then the whole batch is rolled back.
            m_SqliteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * Return object groupleader by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameGroupLeader> getAllGameGroupLeader(final String eventID){
        ArrayList<GameGroupLeader> lGameGroupLeader = new ArrayList<GameGroupLeader>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameGroupLeaders WHERE EventID=?";
            System.out.println("----------getAllGameGroupLeader:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameGroupLeader mGameGroupLeader = new GameGroupLeader();
                    mGameGroupLeader.setObject(mCursor);
                    lGameGroupLeader.add(mGameGroupLeader);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameGroupLeader;
    }



    /**
     * Insert AchievmentUserActions
     * @param gameAchievementUserList
     */
    public void insertorupdateGameAchievmentUserActions(ArrayList<GameAchievmentUserActions> gameAchievementUserList){
        SQLiteStatement stmt=null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameAchievementsUserActions(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("Name, ");
            sql.append("Score,");
            sql.append("Type, ");
            sql.append("Count) ");
            sql.append("VALUES (?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            for(GameAchievmentUserActions mGameAchievmentUserActions: gameAchievementUserList) {
                stmt.clearBindings();
                stmt.bindString(1, mGameAchievmentUserActions.eventID);
                stmt.bindString(2, mGameAchievmentUserActions.instanceID);
                stmt.bindString(3, mGameAchievmentUserActions.name);
                stmt.bindString(4, mGameAchievmentUserActions.score);
                stmt.bindString(5, mGameAchievmentUserActions.type);
                stmt.bindString(6, mGameAchievmentUserActions.count);
                stmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * Return achievement user actions by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameAchievmentUserActions> getAllGameAchievmentUserActions(final String eventID){
        ArrayList<GameAchievmentUserActions> lGameAchievmentUserActions = new ArrayList<GameAchievmentUserActions>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameAchievementsUserActions WHERE EventID=?";
            mQuery += " ORDER BY Name ASC";
            System.out.println("----------getAllGameAchievmentUserActions:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameAchievmentUserActions mGameAchievmentUserActions = new GameAchievmentUserActions();
                    mGameAchievmentUserActions.setObject(mCursor);
                    lGameAchievmentUserActions.add(mGameAchievmentUserActions);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameAchievmentUserActions;
    }
}
