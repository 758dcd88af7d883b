/*
 * Reads and writes the app's local SQLite tables for notifications, branding assets, forum posts,
 * surveys with their questions and answers, and polls, all through one static database handle that
 * every method shares. Each write compiles an INSERT OR REPLACE statement, binds the model's
 * fields as strings and commits it in its own transaction. Most reads run a parameterised query,
 * turn each cursor row into a model through its setObject method, and close the cursor in a
 * finally block. Errors are printed and swallowed, so callers see null, an empty list or an
 * unwritten row rather than an exception.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.AppSurvey;
import ws.e2m.main.models.BrandingAsset;
import ws.e2m.main.models.Notification;
import ws.e2m.main.models.SurveyAnswer;
import ws.e2m.main.models.SurveyQuestion;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
    /**
     * Shared handle used by both the static writers and the instance readers; it must hold an open
     * database before any method here runs.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;


    /**
     * Returns the notifications for an event and user, narrowed by whichever of screen, date-time
     * and read flag are non-blank; returns null, never an empty list, when nothing matches or the
     * query fails.
     */
    public ArrayList<Notification> getAllNotification(String eventID, String usrId, String screenId, String datetime, String isRead) {
        Cursor cursor = null;
        String strQry = "";
        ArrayList<Notification> notificationlist = null;
        try {
            // Arguments are added in the same order their placeholders are appended, which keeps
            // each ? paired with its value; e.g. screenId "5" with blank datetime and isRead gives
            // WHERE EventId=? AND UserID=? AND ScreenID=? with args {eventID, usrId, "5"}.
            ArrayList<String> args = new ArrayList<String>();
            strQry = "SELECT * FROM Notification WHERE EventId=? AND UserID=?";
            // String.valueOf turns a null id into the text "null", so the query then matches only
            // rows holding that text instead of failing.
            args.add(String.valueOf(eventID));
            args.add(String.valueOf(usrId));
            if (!UtilClass.isNullOrBlank(screenId)) {
                strQry += " AND ScreenID=?";
                args.add(screenId);
            }
            if (!UtilClass.isNullOrBlank(datetime)) {
                strQry += " AND DateTime=?";
                args.add(datetime);
            }
            if (!UtilClass.isNullOrBlank(isRead)) {
                strQry += " AND IsRead=?";
                args.add(isRead);
            }
            System.out.println("----------getAllNotification:------" + strQry);
            cursor = m_SqliteDatabase.rawQuery(strQry, args.toArray(new String[0]));
            // The count check guards the do-while, which reads the first row before it ever tests
            // moveToNext and so would act on an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                notificationlist = new ArrayList<Notification>();
                cursor.moveToFirst();
                do {
                    Notification mNotification = new Notification();
                    mNotification.setObject(cursor);
                    notificationlist.add(mNotification);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here releases the cursor on both the success and the exception path.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return notificationlist;
    }

    /**
     * Writes one branding asset row in its own transaction, replacing any row it conflicts with on
     * a unique key; a null argument makes bindString throw, which skips setTransactionSuccessful
     * so nothing is stored.
     */
    public static void insertorupdateBrandingAsset(String Url, String type, String eventId) {
        SQLiteStatement stmtRec = null;
        StringBuilder sbdSQLRec = new StringBuilder();
        try {
            // Non-exclusive (immediate) mode lets other connections keep reading while this write
            // is pending.
            m_SqliteDatabase.beginTransactionNonExclusive();
            stmtRec = null;

            sbdSQLRec.append("INSERT OR REPLACE INTO BrandingAsset(");
            sbdSQLRec.append("Url,");
            sbdSQLRec.append("EventId,");
            sbdSQLRec.append("type) ");
            sbdSQLRec.append("VALUES (?,?,?)");

            stmtRec = m_SqliteDatabase.compileStatement(sbdSQLRec.toString());
            stmtRec.clearBindings();

            stmtRec.bindString(1, Url);
            stmtRec.bindString(2, eventId);
            stmtRec.bindString(3, type);

            stmtRec.execute();

            // Only reached after execute succeeds; without it endTransaction would roll the insert
            // back.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmtRec!=null) {
                stmtRec.close();
            }
            // Runs on every path so the transaction begun above is always ended, committing only
            // if it was marked successful.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Looks up branding assets matching url, type and event exactly; unlike the other list readers
     * it returns an empty list, not null, when no row matches or the query fails.
     */
    public ArrayList<BrandingAsset> getAllBrandingAsset(String url, String type, String eventId) {
        Cursor cursor = null;
        String strQry = "";
        ArrayList<BrandingAsset> brandingassetlist = new ArrayList<BrandingAsset>();
        try {
            strQry = "SELECT * FROM BrandingAsset WHERE Url=? AND type=? AND EventId=?";
            System.out.println("----------getAllBraningAsset:------" + strQry);
            cursor = m_SqliteDatabase.rawQuery(strQry, new String[] { String.valueOf(url), String.valueOf(type), String.valueOf(eventId) });
            if (cursor != null && cursor.getCount() > 0) {
                brandingassetlist = new ArrayList<BrandingAsset>();
                cursor.moveToFirst();
                do {
                    BrandingAsset mBrandingAsset = new BrandingAsset();
                    mBrandingAsset.setObject(cursor);
                    brandingassetlist.add(mBrandingAsset);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return brandingassetlist;
    }

    /**
     * Returns the Description text of the newest Forum row for the event, topic and owner, or null
     * when there is no such row or the query fails.
     */
    public String getImagepath(String eventID, String topic, String ownerId) {
        Cursor cursor = null;
        String imgpath = null;
        String strQry = "";
        try {
            strQry = "SELECT Description FROM Forum WHERE EventID=? AND Topic=? AND OwnerID=?";
            // DateTime is passed through SQLite's datetime() so rows sort by its normalised
            // date-time form, and limit 0,1 keeps only the newest, so the loop below runs once.
            strQry += " ORDER BY datetime(DateTime) DESC limit 0,1";
            cursor = m_SqliteDatabase.rawQuery(strQry, new String[] { String.valueOf(eventID), String.valueOf(topic), String.valueOf(ownerId) });
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    imgpath = cursor.getString(cursor.getColumnIndex("Description"));
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return imgpath;
    }

    /**
     * Stores a survey header in its own transaction, binding the model's eight fields in column
     * order; a null in any of them throws from bindString and the write is rolled back.
     */
    public static void insertorupdateSurveyInfo(AppSurvey mAppSurvey) {
        SQLiteStatement stmtRec = null;
        StringBuilder sbdSQLRec = new StringBuilder();
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            stmtRec = null;

            sbdSQLRec.append("INSERT OR REPLACE INTO SurveyInfo(");
            sbdSQLRec.append("EventId,");
            sbdSQLRec.append("Id,");
            sbdSQLRec.append("Title,");
            sbdSQLRec.append("DisplayOrder,");
            sbdSQLRec.append("SuccessMessage,");
            sbdSQLRec.append("FailureMessage,");
            sbdSQLRec.append("IsCompleted,");
            sbdSQLRec.append("RevisionNo) ");
            sbdSQLRec.append("VALUES (?,?,?,?,?,?,?,?)");

            stmtRec = m_SqliteDatabase.compileStatement(sbdSQLRec.toString());
            stmtRec.clearBindings();

            // Positions must match the column list above; note the model's instanceId fills the Id
            // column.
            stmtRec.bindString(1, mAppSurvey.eventID);
            stmtRec.bindString(2, mAppSurvey.instanceId);
            stmtRec.bindString(3, mAppSurvey.title);
            stmtRec.bindString(4, mAppSurvey.displayOrder);
            stmtRec.bindString(5, mAppSurvey.successMessage);
            stmtRec.bindString(6, mAppSurvey.failureMessage);
            stmtRec.bindString(7, mAppSurvey.isCompleted);
            stmtRec.bindString(8, mAppSurvey.RevisionNo);

            stmtRec.execute();

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmtRec!=null) {
                stmtRec.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns the surveys of an event in display order, or null when there are none or the query
     * fails.
     */
    public ArrayList<AppSurvey> getAllSurveyInfo(String eventID) {
        Cursor cursor = null;
        String strQry = "";
        ArrayList<AppSurvey> surveylist = null;
        try {
            // DisplayOrder is cast to integer so values sort numerically: "2" comes before "10",
            // which a plain text sort would reverse.
            strQry = "SELECT * FROM SurveyInfo WHERE EventId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyInfo:------" + strQry);
            cursor = m_SqliteDatabase.rawQuery(strQry, new String[] { String.valueOf(eventID) });
            if (cursor != null && cursor.getCount() > 0) {
                surveylist = new ArrayList<AppSurvey>();
                cursor.moveToFirst();
                do {
                    AppSurvey mAppSurvey = new AppSurvey();
                    mAppSurvey.setObject(cursor);
                    surveylist.add(mAppSurvey);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return surveylist;
    }


    /**
     * Fetches one survey by event and id; if several rows match, each pass overwrites surveyinfo
     * and the last row read is returned. Null when none match or on error.
     */
    public AppSurvey getSurveyInfo(String eventID, String surveyId) {
        Cursor cursor = null;
        String strQry = "";
        AppSurvey surveyinfo = null;
        try {
            strQry = "SELECT * FROM SurveyInfo WHERE EventId=? AND Id=?";
            System.out.println("----------getSurveyInfo:------" + strQry);
            cursor = m_SqliteDatabase.rawQuery(strQry, new String[] { String.valueOf(eventID), String.valueOf(surveyId) });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    surveyinfo = new AppSurvey();
                    surveyinfo.setObject(cursor);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return surveyinfo;
    }


    /**
     * Stores one survey question in its own transaction; its SurveyId links it to a row written by
     * insertorupdateSurveyInfo, and getAllSurveyQuestion reads it back by event and that survey
     * id.
     */
    public static void insertorupdateSurveyQuestion(SurveyQuestion mSurveyQuestion) {
        SQLiteStatement stmtRec = null;
        StringBuilder sbdSQLRec = new StringBuilder();
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            stmtRec = null;

            sbdSQLRec.append("INSERT OR REPLACE INTO SurveyQuestionInfo(");
            sbdSQLRec.append("EventId,");
            sbdSQLRec.append("Id,");
            sbdSQLRec.append("Title,");
            sbdSQLRec.append("DisplayOrder,");
            sbdSQLRec.append("IsMandatory,");
            sbdSQLRec.append("SurveyId,");
            sbdSQLRec.append("Type,");
            sbdSQLRec.append("ShowOptional) ");
            sbdSQLRec.append("VALUES (?,?,?,?,?,?,?,?)");

            stmtRec = m_SqliteDatabase.compileStatement(sbdSQLRec.toString());
            stmtRec.clearBindings();

            stmtRec.bindString(1, mSurveyQuestion.eventID);
            stmtRec.bindString(2, mSurveyQuestion.instanceId);
            stmtRec.bindString(3, mSurveyQuestion.title);
            stmtRec.bindString(4, mSurveyQuestion.displayOrder);
            stmtRec.bindString(5, mSurveyQuestion.isMandatory);
            stmtRec.bindString(6, mSurveyQuestion.surveyId);
            stmtRec.bindString(7, mSurveyQuestion.type);
            stmtRec.bindString(8, mSurveyQuestion.showOptional);
            stmtRec.execute();

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmtRec!=null) {
                stmtRec.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns the questions of one survey in numeric display order, or null when the survey has
     * none or the query fails.
     */
    public ArrayList<SurveyQuestion> getAllSurveyQuestion(String eventID, String surveyId) {
        Cursor cursor = null;
        String strQry = "";
        ArrayList<SurveyQuestion> surveyQuestionlist = null;
        try {
            strQry = "SELECT * FROM SurveyQuestionInfo WHERE EventId=? AND SurveyId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyQuestion:------" + strQry);
            cursor = m_SqliteDatabase.rawQuery(strQry, new String[] { String.valueOf(eventID), String.valueOf(surveyId) });
            if (cursor != null && cursor.getCount() > 0) {
                surveyQuestionlist = new ArrayList<SurveyQuestion>();
                cursor.moveToFirst();
                do {
                    SurveyQuestion mSurveyQuestion = new SurveyQuestion();
                    mSurveyQuestion.setObject(cursor);
                    surveyQuestionlist.add(mSurveyQuestion);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return surveyQuestionlist;
    }

    /**
     * Stores one answer option carrying both its question and survey ids; a null in any of the six
     * fields aborts and rolls back the write.
     */
    public static void insertorupdateSurveyAnswer(SurveyAnswer mSurveyAnswer) {
        SQLiteStatement stmtRec = null;
        StringBuilder sbdSQLRec = new StringBuilder();
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            stmtRec = null;

            sbdSQLRec.append("INSERT OR REPLACE INTO SurveyAnswerInfo(");
            sbdSQLRec.append("EventId,");
            sbdSQLRec.append("Id,");
            sbdSQLRec.append("QuestionId,");
            sbdSQLRec.append("Title,");
            sbdSQLRec.append("DisplayOrder,");
            sbdSQLRec.append("SurveyId) ");
            sbdSQLRec.append("VALUES (?,?,?,?,?,?)");

            stmtRec = m_SqliteDatabase.compileStatement(sbdSQLRec.toString());
            stmtRec.clearBindings();

            stmtRec.bindString(1, mSurveyAnswer.eventID);
            stmtRec.bindString(2, mSurveyAnswer.instanceId);
            stmtRec.bindString(3, mSurveyAnswer.questionId);
            stmtRec.bindString(4, mSurveyAnswer.title);
            stmtRec.bindString(5, mSurveyAnswer.displayOrder);
            stmtRec.bindString(6, mSurveyAnswer.surveyId);
            stmtRec.execute();

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmtRec!=null) {
                stmtRec.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns answer options in numeric display order, matched by event and question id, or null
     * when none exist or the query fails.
     */
    public ArrayList<SurveyAnswer> getAllSurveyAnswer(String eventID, String surveyId, String questionId) {
        Cursor cursor = null;
        String strQry = "";
        ArrayList<SurveyAnswer> surveyAnswerlist = null;
        try {
            strQry = "SELECT * FROM SurveyAnswerInfo WHERE EventId=? AND QuestionId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyAnswer:------" + strQry);
            cursor = m_SqliteDatabase.rawQuery(strQry, new String[] { String.valueOf(eventID), String.valueOf(questionId) });
            if (cursor != null && cursor.getCount() > 0) {
                surveyAnswerlist = new ArrayList<SurveyAnswer>();
                cursor.moveToFirst();
                do {
                    SurveyAnswer mSurveyAnswer = new SurveyAnswer();
                    mSurveyAnswer.setObject(cursor);
                    surveyAnswerlist.add(mSurveyAnswer);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return surveyAnswerlist;
    }

    /**
     * Stores a poll's twenty-one columns in one transaction, replacing any row it conflicts with;
     * all but the last two values are bound straight from the model as strings.
     */
    public static void insertorupdatePollInfo(AppPoll mAppPoll) {
        SQLiteStatement stmtRec = null;
        StringBuilder sbdSQLRec = new StringBuilder();
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            stmtRec = null;


            sbdSQLRec.append("INSERT OR REPLACE INTO PollInfo(");
            sbdSQLRec.append("EventId,");
            sbdSQLRec.append("Id,");
            sbdSQLRec.append("SessionId,");
            sbdSQLRec.append("Duration,");
            sbdSQLRec.append("StartsAt,");
            sbdSQLRec.append("IsTimerEnable,");
            sbdSQLRec.append("IsAnoymousVoting,");
            sbdSQLRec.append("IsShowResult,");
            sbdSQLRec.append("IsPieChartEnable,");
            sbdSQLRec.append("IsBarChartEnable,");
            sbdSQLRec.append("IsBothChartEnable,");
            sbdSQLRec.append("IsCommentModerated,");
            sbdSQLRec.append("Title,");
            sbdSQLRec.append("DisplayOrder,");
            sbdSQLRec.append("SuccessMessage,");
            sbdSQLRec.append("FailureMessage,");
            sbdSQLRec.append("IsExpired,");
            sbdSQLRec.append("IsCompleted,");
            sbdSQLRec.append("RevisionNo, ");
            sbdSQLRec.append("IsAnonymous, ");
            sbdSQLRec.append("IsAnonymousMandatory) ");
            // One placeholder per listed column; adding a column means adding a placeholder here
            // and a bind at the next position below.
            sbdSQLRec.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmtRec = m_SqliteDatabase.compileStatement(sbdSQLRec.toString());
            stmtRec.clearBindings();

            stmtRec.bindString(1, mAppPoll.eventID);
            stmtRec.bindString(2, mAppPoll.instanceId);
            stmtRec.bindString(3, mAppPoll.sessionId);
            stmtRec.bindString(4, mAppPoll.duration);
            stmtRec.bindString(5, mAppPoll.startsAt);
            stmtRec.bindString(6, mAppPoll.isTimerEnable);
            stmtRec.bindString(7, mAppPoll.IsAnoymousVoting);
            stmtRec.bindString(8, mAppPoll.IsShowResult);
            stmtRec.bindString(9, mAppPoll.IsPieChartEnable);
            stmtRec.bindString(10, mAppPoll.IsBarChartEnable);
            stmtRec.bindString(11, mAppPoll.IsBothChartEnable);
            stmtRec.bindString(12, mAppPoll.IsCommentModerated);
            stmtRec.bindString(13, mAppPoll.Title);
            stmtRec.bindString(14, mAppPoll.DisplayOrder);
            stmtRec.bindString(15, mAppPoll.SuccessMessage);
            stmtRec.bindString(16, mAppPoll.FailureMessage);
            stmtRec.bindString(17, mAppPoll.IsExpired);
            stmtRec.bindString(18, mAppPoll.IsCompleted);
            stmtRec.bindString(19, mAppPoll.RevisionNo);
            // These two values pass through String.valueOf, so whatever type the fields hold is
            // stored as its text form, and a null becomes the text "null" rather than an
            // exception.
            stmtRec.bindString(20, String.valueOf(mAppPoll.IsAnonymous));
            stmtRec.bindString(21, String.valueOf(mAppPoll.IsAnonymousMandatory));
            stmtRec.execute();

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmtRec!=null) {
                stmtRec.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
}
