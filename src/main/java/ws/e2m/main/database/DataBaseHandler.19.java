/*
 * Reads and writes poll, poll question, poll answer, law firm, sponsor and sponsor layout rows
 * through one static SQLiteDatabase handle. Each reader runs a parameterized rawQuery, builds one
 * model per row through the model's setObject(cursor), closes the cursor in finally, and returns
 * null instead of an empty list when nothing matches or an error occurs. Each writer compiles an
 * INSERT OR REPLACE statement inside a transaction, binds model fields as strings, and marks the
 * transaction successful only after execute, so endTransaction commits or rolls back. Static and
 * instance methods share the same handle, which must be open before any call.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
    /**
     * Shared by every method. If it is null, the readers catch the NullPointerException and return
     * null, but the writers throw it anyway from endTransaction in their finally blocks.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Returns the polls of one event and session in numeric DisplayOrder, or null when no row
     * matches. For example, orders "10" and "2" come back as 2 then 10, where plain text sorting
     * would give "10" first.
     */
    public ArrayList<AppPoll> getAllPollInfo(String mEventId, String mSessionId) {
        // query the database
        Cursor cursor = null;
        AppPoll mAppPoll;
        ArrayList<AppPoll> polllist = null;

        try {

            // DisplayOrder is stored as text, so it is cast to integer for sorting
            String query = "SELECT * FROM PollInfo WHERE EventId=?"
                    + " AND SessionId=?"
                    + " ORDER BY CAST(DisplayOrder as integer) ASC";

            // Prints the SQL with its ? placeholders, not the bound values.
            System.out.println("----------getAllPollInfo:------" + query);

            // String.valueOf turns a null id into the text "null", so the query then matches only
            // rows holding that literal text and never fails on a null argument.
            cursor = m_SqliteDatabase.rawQuery(query,
                    new String[] { String.valueOf(mEventId), String.valueOf(mSessionId) });
            // The count check comes before moveToFirst because the do-while reads the first row
            // before testing moveToNext, and an empty cursor has no first row.
            if (cursor != null && cursor.getCount() > 0) {

                polllist = new ArrayList<AppPoll>();
                cursor.moveToFirst();

                do {
                    mAppPoll = new AppPoll();
                    mAppPoll.setObject(cursor);
                    polllist.add(mAppPoll);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any query or mapping error is printed and swallowed, so the caller sees only the
            // null or partly filled result.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return polllist;
    }

    /**
     * Looks up one poll by event and poll id. Each pass of the loop replaces pollinfo, so if
     * several rows match, the one the cursor yields last is returned. Without ORDER BY, which one
     * that is is not defined.
     */
    public AppPoll getPollInfo(String mEventId, String mPollId) {
        // query the database
        Cursor cursor = null;
        AppPoll pollinfo = null;

        try {

            String query = "SELECT * FROM PollInfo WHERE EventId=?" + " AND Id=?";

            System.out.println("----------getPollInfo:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query,
                    new String[] { String.valueOf(mEventId), String.valueOf(mPollId) });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    pollinfo = new AppPoll();
                    pollinfo.setObject(cursor);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return pollinfo;
    }


    /***************************** PollQuestion *********************************/
    public static void insertorupdatePollQuestion(PollQuestion mPollQuestion) {
        // Saves one poll question. instanceId is written to the Id column.
        SQLiteStatement statement = null;

        try {

            // The transaction wraps the single write. setTransactionSuccessful is reached only
            // after execute, so an exception leaves it unmarked and endTransaction in finally
            // rolls it back.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sb = new StringBuilder();
            // INSERT OR REPLACE removes any existing row that clashes with the new one on a unique
            // constraint of the table and inserts the new row, so saving again updates instead of
            // failing.
            sb.append("INSERT OR REPLACE INTO PollQuestionInfo(");
            sb.append("EventId,");
            sb.append("Id,");
            sb.append("Title,");
            sb.append("DisplayOrder,");
            sb.append("PollId,");
            sb.append("Type) ");
            sb.append("VALUES (?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(sb.toString());
            // The statement was just compiled and has no bindings yet, so this call only resets.
            statement.clearBindings();

            // SQLiteStatement.bindString throws IllegalArgumentException on a null value. The
            // catch below then swallows it, so a question with any null field is not stored.
            statement.bindString(1, mPollQuestion.EventId);
            statement.bindString(2, mPollQuestion.instanceId);
            statement.bindString(3, mPollQuestion.title);
            statement.bindString(4, mPollQuestion.DisplayOrder);
            statement.bindString(5, mPollQuestion.PollId);
            statement.bindString(6, mPollQuestion.Type);

            statement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != statement) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();

        }

    }


    /**
     * Returns a poll's questions for an event in numeric DisplayOrder, or null when there are
     * none. It is the same cursor-to-list loop as getAllPollInfo, over PollQuestionInfo.
     */
    public ArrayList<PollQuestion> getAllPollQuestion(String mEventId, String mPollId) {
        // query the database
        Cursor cursor = null;
        PollQuestion mPollQuestion;
        ArrayList<PollQuestion> pollQuestionlist = null;

        try {
            // DisplayOrder is stored as text, so it is cast to integer for sorting
            String query = "SELECT * FROM PollQuestionInfo WHERE EventId=?"
                    + " AND PollId=?"
                    + " ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------getAllPollQuestion:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query,
                    new String[] { String.valueOf(mEventId), String.valueOf(mPollId) });
            if (cursor != null && cursor.getCount() > 0) {

                pollQuestionlist = new ArrayList<PollQuestion>();
                cursor.moveToFirst();

                do {
                    mPollQuestion = new PollQuestion();
                    mPollQuestion.setObject(cursor);
                    pollQuestionlist.add(mPollQuestion);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return pollQuestionlist;
    }

    /***************************** PollAnswer *********************************/
    public static void insertorupdatePollAnswer(PollAnswer mPollAnswer) {
        // Saves one poll answer the same way as insertorupdatePollQuestion. Its QuestionId column
        // is what getAllPollAnswer filters on.
        SQLiteStatement statement = null;

        try {

            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO PollAnswerInfo(");
            sb.append("EventId,");
            sb.append("Id,");
            sb.append("QuestionId,");
            sb.append("Title,");
            sb.append("DisplayOrder,");
            sb.append("PollId) ");
            sb.append("VALUES (?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(sb.toString());
            statement.clearBindings();

            // Placeholder positions follow the column list above: EventId, Id, QuestionId, Title,
            // DisplayOrder, PollId.
            statement.bindString(1, mPollAnswer.eventID);
            statement.bindString(2, mPollAnswer.instanceId);
            statement.bindString(3, mPollAnswer.questionId);
            statement.bindString(4, mPollAnswer.title);
            statement.bindString(5, mPollAnswer.displayOrder);
            statement.bindString(6, mPollAnswer.pollId);

            statement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != statement) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();

        }

    }

    /**
     * Returns answers in numeric DisplayOrder, or null when none match. Only the event id and
     * question id are bound, in that order, to the two placeholders.
     */
    public ArrayList<PollAnswer> getAllPollAnswer(String mEventId, String mPollId, String mQuestionId) {
        // query the database
        Cursor cursor = null;
        PollAnswer mPollAnswer;
        ArrayList<PollAnswer> pollAnswerlist = null;

        try {
            // DisplayOrder is stored as text, so it is cast to integer for sorting
            String query = "SELECT * FROM PollAnswerInfo WHERE EventId=?"
                    + " AND QuestionId=?"
                    + " ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------getAllPollAnswer:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query,
                    new String[] { String.valueOf(mEventId), String.valueOf(mQuestionId) });
            if (cursor != null && cursor.getCount() > 0) {

                pollAnswerlist = new ArrayList<PollAnswer>();
                cursor.moveToFirst();

                do {
                    mPollAnswer = new PollAnswer();
                    mPollAnswer.setObject(cursor);
                    pollAnswerlist.add(mPollAnswer);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return pollAnswerlist;
    }

    /***************************** LawFirm *********************************/
    public void insertorupdateLawFirm(LawFirm mLawFirm) {
        // An instance method, but it writes through the same static handle as the static poll
        // writers. A law firm with any null field is dropped by the caught bindString exception.
        SQLiteStatement statement = null;

        try {

            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO LawFirmInfo(");
            sb.append("EventId,");
            sb.append("Id,");
            sb.append("ImageUrl,");
            sb.append("Title,");
            sb.append("PracticeArea,");
            sb.append("State,");
            sb.append("Website) ");
            sb.append("VALUES (?,?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(sb.toString());
            statement.clearBindings();

            statement.bindString(1, mLawFirm.eventID);
            statement.bindString(2, mLawFirm.instanceId);
            statement.bindString(3, mLawFirm.imageurl);
            statement.bindString(4, mLawFirm.title);
            statement.bindString(5, mLawFirm.practiceArea);
            statement.bindString(6, mLawFirm.state);
            statement.bindString(7, mLawFirm.website);

            statement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != statement) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();

        }

    }

    /**
     * Returns law firms for an event, optionally narrowed by state and practice area, or null when
     * none match.
     */
    public ArrayList<LawFirm> getAllLawFirmInfo(String meventID, String mState, String mPracticeArea) {
        // query the database
        Cursor cursor = null;
        LawFirm mLawFirm;
        ArrayList<LawFirm> lawfirmlist = null;

        try {
            // Placeholders and arguments are appended in step, so each ? gets the value added with
            // it. For example, state "Texas" with a blank practice area gives "EventId=? AND
            // State=?" with args [event, "Texas"].
            List<String> args = new ArrayList<String>();
            String query = "SELECT * FROM LawFirmInfo WHERE EventId=?";
            args.add(String.valueOf(meventID));
            // A null or blank filter is left out of the query rather than matched against an empty
            // column, so passing blanks for both returns every firm of the event.
            if (!UtilClass.isNullOrBlank(mState)) {
                query = query + " AND State=?";
                args.add(mState);
            }
            if (!UtilClass.isNullOrBlank(mPracticeArea)) {
                query = query + " AND PracticeArea=?";
                args.add(mPracticeArea);
            }
            System.out.println("----------getAllLawFirm:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {

                lawfirmlist = new ArrayList<LawFirm>();
                cursor.moveToFirst();

                do {
                    mLawFirm = new LawFirm();
                    mLawFirm.setObject(cursor);
                    lawfirmlist.add(mLawFirm);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return lawfirmlist;
    }

    /**
     * Returns one law firm for an event, or null when none matches. If the id is null or blank,
     * only EventId is filtered, and the loop keeps whichever row comes last, so any firm of the
     * event may be returned.
     */
    public LawFirm getLawFirmInfo(String meventID, String mlawfirmId) {
        // query the database
        Cursor cursor = null;
        LawFirm mLawFirm = null;

        try {

            List<String> args = new ArrayList<String>();
            String query = "SELECT * FROM LawFirmInfo WHERE EventId=?";
            args.add(String.valueOf(meventID));

            if (!UtilClass.isNullOrBlank(mlawfirmId)) {
                query = query + " AND Id=?";
                args.add(mlawfirmId);
            }

            System.out.println("----------getLawFirmInfo:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    mLawFirm = new LawFirm();
                    mLawFirm.setObject(cursor);

                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return mLawFirm;
    }

    /***************************** Sponsor *********************************/

    public ArrayList<Sponsor> getAllSponsor(String meventID) {
        // query the database
        Cursor cursor = null;
        // getAllSponsor returns every sponsor of an event, in whatever order SQLite yields, or
        // null when there are none.
        Sponsor mExhibitor;
        ArrayList<Sponsor> exhibitorlist = null;

        try {
            String query = "SELECT * FROM Sponsor WHERE EventID=?";
            System.out.println("----------Sponsor:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(meventID) });
            if (cursor != null && cursor.getCount() > 0) {

                exhibitorlist = new ArrayList<Sponsor>();
                cursor.moveToFirst();

                do {
                    mExhibitor = new Sponsor();
                    mExhibitor.setObject(cursor);
                    exhibitorlist.add(mExhibitor);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return exhibitorlist;
    }

    /**
     * Same as getAllSponsor, with an extra Sponsortype match. A null type becomes the text "null"
     * through String.valueOf.
     */
    public ArrayList<Sponsor> getSponsorByType(String meventID, String mType) {
        // query the database
        Cursor cursor = null;
        Sponsor mExhibitor;
        ArrayList<Sponsor> exhibitorlist = null;

        try {
            String query = "SELECT * FROM Sponsor WHERE EventID=? AND Sponsortype=?";
            System.out.println("----------Sponsor:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query,
                    new String[] { String.valueOf(meventID), String.valueOf(mType) });
            if (cursor != null && cursor.getCount() > 0) {

                exhibitorlist = new ArrayList<Sponsor>();
                cursor.moveToFirst();

                do {
                    mExhibitor = new Sponsor();
                    mExhibitor.setObject(cursor);
                    exhibitorlist.add(mExhibitor);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return exhibitorlist;
    }

    /***************************** LayoutChildSponsor *********************************/
    public void insertorupdateLayoutChildSponsor(List<LayoutChildSponsor> layoutChildList) {
        // Saves a whole list of sponsor layout children in one transaction, so the rows are
        // committed together or not at all.
        SQLiteStatement mstatement = null;

        try {

            // The first failing row, for example one with a null field, ends the loop through the
            // catch. The transaction is then never marked successful, and endTransaction discards
            // the rows already executed. A null list fails the same way, and an empty list commits
            // a transaction with no writes.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO LayoutChildSponsor(");
            sb.append("EventID,");
            sb.append("LayoutFor,");
            sb.append("ChildKey,");
            sb.append("ChildValue,");
            sb.append("Displayorder,");
            sb.append("IsPrivate) ");
            sb.append("VALUES (?,?,?,?,?,?)");

            // Compiled once and reused for every element. clearBindings before each row stops a
            // value from the previous element from carrying over.
            mstatement = m_SqliteDatabase.compileStatement(sb.toString());

            for (LayoutChildSponsor mLayoutChildSponsor : layoutChildList) {

                mstatement.clearBindings();
                mstatement.bindString(1, mLayoutChildSponsor.eventID);
                mstatement.bindString(2, mLayoutChildSponsor.layoutFor);
                mstatement.bindString(3, mLayoutChildSponsor.key);
                mstatement.bindString(4, mLayoutChildSponsor.value);
                mstatement.bindString(5, mLayoutChildSponsor.Displayorder);
                mstatement.bindString(6, mLayoutChildSponsor.isPrivate);

                mstatement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The statement is closed before the transaction ends, both after success and after
            // failure.
            if (null != mstatement) {
                mstatement.close();
            }
            m_SqliteDatabase.endTransaction();

        }
    }
}
