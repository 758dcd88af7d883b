package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.inerativa.models.AppPoll;
import ws.e2m.inerativa.models.AppSurvey;
import ws.e2m.inerativa.models.BrandingAsset;
import ws.e2m.inerativa.models.Notification;
import ws.e2m.inerativa.models.SurveyAnswer;
import ws.e2m.inerativa.models.SurveyQuestion;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {
    private static SQLiteDatabase m_SqliteDatabase;

    /**
     * Returns null, not an empty list, when no row matches or the query throws, so callers must
     * null-check. scrId, datetme and isRead are optional filters: a null or blank value drops that
     * condition entirely instead of matching an empty column.
     */
    public ArrayList<Notification> getAllNotification(String eventID, String usrId, String scrId, String datetme, String isRead) {
        Cursor mCursor = null;
        ArrayList<Notification> mNotificationlist = null;
        try {
            ArrayList<String> args = new ArrayList<String>();
            String query = "SELECT * FROM Notification WHERE EventId=? AND UserID=?";
            // String.valueOf turns a null id into the text "null", so a null eventID or usrId
            // matches rows holding the literal string "null", never SQL NULL.
            args.add(String.valueOf(eventID));
            args.add(String.valueOf(usrId));
            if (!UtilClass.isNullOrBlank(scrId)) {
                // Each clause and its argument are appended together so the placeholders and the
                // argument array stay in the same order. For example, with only scrId "5" given,
                // the query is "... UserID=? AND ScreenID=?" with args [eventID, usrId, "5"].
                query = query + " AND ScreenID=?";
                args.add(scrId);
            }
            if (!UtilClass.isNullOrBlank(datetme)) {
                query = query + " AND DateTime=?";
                args.add(datetme);
            }
            if (!UtilClass.isNullOrBlank(isRead)) {
                query = query + " AND IsRead=?";
                args.add(isRead);
            }

            System.out.println("----------getAllNotification:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (mCursor != null && mCursor.getCount() > 0) {
                mNotificationlist = new ArrayList<Notification>();
                mCursor.moveToFirst();
                do {
                    Notification mNotification = new Notification();
                    mNotification.setObject(mCursor);
                    mNotificationlist.add(mNotification);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mNotificationlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mNotificationlist;
    }

    public static void insertorupdateBrandingAsset(String Url, String type, String eventId) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            // The single upsert runs inside its own transaction. setTransactionSuccessful is
            // reached only if execute completes, so endTransaction in the finally block either
            // commits the row or rolls it back.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            // INSERT OR REPLACE deletes any existing row that collides on one of the table's
            // unique constraints and inserts this one. A match therefore overwrites every column
            // rather than merging.
            sBuilder.append("INSERT OR REPLACE INTO BrandingAsset(");
            sBuilder.append("Url,");
            sBuilder.append("EventId,");
            sBuilder.append("type) ");
            sBuilder.append("VALUES (?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            // bindString rejects null with IllegalArgumentException. A null Url, eventId or type
            // is caught below, the transaction rolls back, and the caller gets no signal that
            // nothing was written.
            mSqlLiteStatement.bindString(1, Url);
            mSqlLiteStatement.bindString(2, eventId);
            mSqlLiteStatement.bindString(3, type);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the transaction is closed and rolled
            // back before the method exits.
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            // endTransaction must run on every path, including failure, or the transaction stays
            // open on this thread.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Unlike the other getters, this one returns an empty list, never null, when nothing matches
     * or the query fails.
     */
    public ArrayList<BrandingAsset> getAllBrandingAsset(String Url, String type, String eventId) {
        Cursor mCursor = null;
        ArrayList<BrandingAsset> mBrandingAssetlist = new ArrayList<BrandingAsset>();
        try {
            String query = "SELECT * FROM BrandingAsset WHERE Url=? AND type=? AND EventId=?";
            System.out.println("----------getAllBraningAsset:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(Url), String.valueOf(type), String.valueOf(eventId)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mBrandingAssetlist = new ArrayList<BrandingAsset>();
                mCursor.moveToFirst();
                do {
                    BrandingAsset mBrandingAsset = new BrandingAsset();
                    mBrandingAsset.setObject(mCursor);
                    mBrandingAssetlist.add(mBrandingAsset);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mBrandingAssetlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mBrandingAssetlist;
    }

    /**
     * Returns the Description of the newest Forum row for this event, topic and owner, or null if
     * there is none or the query fails.
     */
    public String getImagepath(String eventID, String desc, String mchid) {
        Cursor mCursor = null;
        String imgPath = null;
        try {
            String query = "SELECT Description FROM Forum WHERE EventID=? AND Topic=? AND OwnerID=?";
            // datetime() parses the stored text so rows sort by time, not by string. LIMIT 0,1
            // means offset 0 and count 1, so at most one row comes back.
            query = query + " ORDER BY datetime(DateTime) DESC limit 0,1";
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(desc), String.valueOf(mchid)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // The loop body runs at most once because of the LIMIT above.
                do {
                    imgPath = mCursor.getString(mCursor.getColumnIndex("Description"));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return imgPath;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return imgPath;
    }

    //# Survey Module

    // To insert or Update the SurveyInfo  into database
    public static void insertorupdateSurveyInfo(AppSurvey mAppSurvey) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO SurveyInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("SuccessMessage,");
            sBuilder.append("FailureMessage,");
            sBuilder.append("IsCompleted,");
            sBuilder.append("RevisionNo) ");
            sBuilder.append("VALUES (?,?,?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            mSqlLiteStatement.bindString(1, mAppSurvey.eventID);
            mSqlLiteStatement.bindString(2, mAppSurvey.instanceId);
            mSqlLiteStatement.bindString(3, mAppSurvey.title);
            mSqlLiteStatement.bindString(4, mAppSurvey.displayOrder);
            mSqlLiteStatement.bindString(5, mAppSurvey.successMessage);
            mSqlLiteStatement.bindString(6, mAppSurvey.failureMessage);
            mSqlLiteStatement.bindString(7, mAppSurvey.isCompleted);
            mSqlLiteStatement.bindString(8, mAppSurvey.RevisionNo);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null when the event has no surveys or the query fails.
     */
    public ArrayList<AppSurvey> getAllSurveyInfo(String eventID) {
        Cursor mCursor = null;
        ArrayList<AppSurvey> mSurveylist = null;
        try {
            // DisplayOrder is cast to integer so "10" sorts after "2". As text, "10" would come
            // first. Values with no leading digits cast to 0 and sort to the front.
            String query = "SELECT * FROM SurveyInfo WHERE EventId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyInfo:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mSurveylist = new ArrayList<AppSurvey>();
                mCursor.moveToFirst();
                do {
                    AppSurvey mAppSurvey = new AppSurvey();
                    mAppSurvey.setObject(mCursor);
                    mSurveylist.add(mAppSurvey);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mSurveylist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mSurveylist;
    }

    /**
     * If several rows share the event and id, each one overwrites the previous, so the last row
     * the cursor yields is returned. Returns null when none match.
     */
    public AppSurvey getSurveyInfo(String eventID, String surveyId) {
        Cursor mCursor = null;
        AppSurvey mAppSurvey = null;
        try {
            String query = "SELECT * FROM SurveyInfo WHERE EventId=? AND Id=?";
            System.out.println("----------getSurveyInfo:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(surveyId)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    mAppSurvey = new AppSurvey();
                    mAppSurvey.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mAppSurvey;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mAppSurvey;
    }

    // To insert or Update the SurveyQuestion  into database
    public static void insertorupdateSurveyQuestion(SurveyQuestion mSurveyQuestion) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO SurveyQuestionInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("IsMandatory,");
            sBuilder.append("SurveyId,");
            sBuilder.append("Type,");
            sBuilder.append("ShowOptional) ");
            sBuilder.append("VALUES (?,?,?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            mSqlLiteStatement.bindString(1, mSurveyQuestion.eventID);
            mSqlLiteStatement.bindString(2, mSurveyQuestion.instanceId);
            mSqlLiteStatement.bindString(3, mSurveyQuestion.title);
            mSqlLiteStatement.bindString(4, mSurveyQuestion.displayOrder);
            mSqlLiteStatement.bindString(5, mSurveyQuestion.isMandatory);
            mSqlLiteStatement.bindString(6, mSurveyQuestion.surveyId);
            mSqlLiteStatement.bindString(7, mSurveyQuestion.type);
            mSqlLiteStatement.bindString(8, mSurveyQuestion.showOptional);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns questions for one survey in numeric DisplayOrder, or null when there are none.
     */
    public ArrayList<SurveyQuestion> getAllSurveyQuestion(String eventID, String surveyID) {
        Cursor mCursor = null;
        ArrayList<SurveyQuestion> mSurveyQuestionlist = null;
        try {
            // The integer cast keeps numeric ordering for DisplayOrder values stored as text.
            String query = "SELECT * FROM SurveyQuestionInfo WHERE EventId=? AND SurveyId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyQuestion:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(surveyID)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mSurveyQuestionlist = new ArrayList<SurveyQuestion>();
                mCursor.moveToFirst();
                do {
                    SurveyQuestion mSurveyQuestion = new SurveyQuestion();
                    mSurveyQuestion.setObject(mCursor);
                    mSurveyQuestionlist.add(mSurveyQuestion);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mSurveyQuestionlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mSurveyQuestionlist;
    }


    // To insert or Update the SurveyAnswer  into database
    public static void insertorupdateSurveyAnswer(SurveyAnswer mSurveyAnswer) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO SurveyAnswerInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("QuestionId,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("SurveyId) ");
            sBuilder.append("VALUES (?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            mSqlLiteStatement.bindString(1, mSurveyAnswer.eventID);
            mSqlLiteStatement.bindString(2, mSurveyAnswer.instanceId);
            mSqlLiteStatement.bindString(3, mSurveyAnswer.questionId);
            mSqlLiteStatement.bindString(4, mSurveyAnswer.title);
            mSqlLiteStatement.bindString(5, mSurveyAnswer.displayOrder);
            mSqlLiteStatement.bindString(6, mSurveyAnswer.surveyId);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null when no answers match or the query fails.
     */
    public ArrayList<SurveyAnswer> getAllSurveyAnswer(String eventID, String surveyID, String questionID) {
        Cursor mCursor = null;
        ArrayList<SurveyAnswer> mSurveyAnswerlist = null;
        try {
            // Sorted numerically by DisplayOrder through the integer cast, as with questions.
            String query = "SELECT * FROM SurveyAnswerInfo WHERE EventId=? AND QuestionId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyAnswer:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(questionID)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mSurveyAnswerlist = new ArrayList<SurveyAnswer>();
                mCursor.moveToFirst();
                do {
                    SurveyAnswer mSurveyAnswer = new SurveyAnswer();
                    mSurveyAnswer.setObject(mCursor);
                    mSurveyAnswerlist.add(mSurveyAnswer);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mSurveyAnswerlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mSurveyAnswerlist;
    }

    //  Poll Module

    // To insert or Update the PollInfo  into database
    public static void insertorupdatePollInfo(AppPoll mAppPoll) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO PollInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("SessionId,");
            sBuilder.append("Duration,");
            sBuilder.append("StartsAt,");
            sBuilder.append("IsTimerEnable,");
            sBuilder.append("IsAnoymousVoting,");
            sBuilder.append("IsShowResult,");
            sBuilder.append("IsPieChartEnable,");
            sBuilder.append("IsBarChartEnable,");
            sBuilder.append("IsBothChartEnable,");
            sBuilder.append("IsCommentModerated,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("SuccessMessage,");
            sBuilder.append("FailureMessage,");
            sBuilder.append("IsExpired,");
            sBuilder.append("IsCompleted,");
            sBuilder.append("RevisionNo, ");
            sBuilder.append("IsAnonymous, ");
            sBuilder.append("IsAnonymousMandatory) ");
            // The placeholder count must equal the 21 columns listed above, or compileStatement
            // fails and nothing is written.
            sBuilder.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            // Fields passed straight to bindString must be non-null. A null rolls back the insert
            // and is only printed.
            mSqlLiteStatement.bindString(1, mAppPoll.eventID);
            mSqlLiteStatement.bindString(2, mAppPoll.instanceId);
            mSqlLiteStatement.bindString(3, mAppPoll.sessionId);
            mSqlLiteStatement.bindString(4, mAppPoll.duration);
            mSqlLiteStatement.bindString(5, mAppPoll.startsAt);
            mSqlLiteStatement.bindString(6, mAppPoll.isTimerEnable);
            mSqlLiteStatement.bindString(7, mAppPoll.IsAnoymousVoting);
            mSqlLiteStatement.bindString(8, mAppPoll.IsShowResult);
            mSqlLiteStatement.bindString(9, mAppPoll.IsPieChartEnable);
            mSqlLiteStatement.bindString(10, mAppPoll.IsBarChartEnable);
            mSqlLiteStatement.bindString(11, mAppPoll.IsBarChartEnable);
            mSqlLiteStatement.bindString(12, mAppPoll.IsCommentModerated);
            mSqlLiteStatement.bindString(13, mAppPoll.Title);
            mSqlLiteStatement.bindString(14, mAppPoll.DisplayOrder);
            mSqlLiteStatement.bindString(15, mAppPoll.SuccessMessage);
            mSqlLiteStatement.bindString(16, mAppPoll.FailureMessage);
            mSqlLiteStatement.bindString(17, mAppPoll.IsExpired);
            mSqlLiteStatement.bindString(18, mAppPoll.IsCompleted);
            mSqlLiteStatement.bindString(19, mAppPoll.RevisionNo);
            // These two are converted with String.valueOf before binding, so they are stored in
            // their string form and cannot trigger bindString's null rejection.
            mSqlLiteStatement.bindString(20, String.valueOf(mAppPoll.IsAnonymous));
            mSqlLiteStatement.bindString(21, String.valueOf(mAppPoll.IsAnonymousMandatory));
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

}
