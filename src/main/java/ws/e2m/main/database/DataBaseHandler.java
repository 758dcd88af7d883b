/*
 * Wraps one shared SQLite connection for the app's event data. Callers get the singleton through
 * getInstance and call open() to obtain the writable connection, then run raw SQL, row counts,
 * filtered reads and batch upserts against the Events, MediaInfo, LayoutChild, Sponsor,
 * UsefulInfo, Note and MsgDetail tables. Every data method uses the static m_SqliteDatabase, which
 * only open() assigns, so open() must run first. Reads add optional AND clauses for non-blank
 * filters, map each row through the model's setObject and close the cursor in finally. Batch
 * writes rebind one compiled INSERT OR REPLACE per item inside a transaction; most methods print
 * errors and return null, -1 or 0 instead of throwing.
 */
package ws.e2m.main.database;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.util.UtilClass;

/**
 * call all the SQL operations
 */
public class DataBaseHandler {

    /**
     * Context from the first getInstance call; it is handed to the DataBase constructor, so later
     * callers' contexts are never used.
     */
    private Context m_Context = null;
    /**
     * Source of the connection: open() asks it for getWritableDatabase whenever the static
     * connection is missing or closed.
     */
    private DataBase m_Database = null;
    private UtilClass util = UtilClass.getInstance();
    Locale locale = new Locale("en");
    /**
     * Pattern is year-month-day, a literal T, then 24-hour time; the fixed English locale keeps
     * the digits and parsing the same whatever the device locale is.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);

    /**
     * Private so that instances come only from getInstance, which keeps one handler per process.
     */
    private DataBaseHandler(Context context) {
        m_Context = context;
        m_Database = new DataBase(m_Context);
    }

    /**
     * @return DataBaseHandler object
     */
    public static DataBaseHandler getInstance(Context context) {
        // Double-checked locking: the unsynchronized check avoids taking the lock once the handler
        // exists, and the second check inside the lock stops two threads that both saw null from
        // creating two handlers.
        if (dbHandler == null) {
            synchronized (DataBaseHandler.class) {
                if (dbHandler == null) {
                    dbHandler = new DataBaseHandler(context);
                }
            }
        }
        return dbHandler;
    }

    /**
     * @throws SQLException open DB
     */
    public void open() throws SQLException {
        // Reuses the connection while it is open, so calling open() repeatedly is cheap; it
        // reconnects only if the connection was never made or has since been closed.
        if (m_SqliteDatabase == null || !m_SqliteDatabase.isOpen()) {
            m_SqliteDatabase = m_Database.getWritableDatabase();
        }
    }

    /**
     * The shared database stays open; nothing is closed here.
     */
    public void close() {
    }

    /**
     * Runs one statement that returns no rows and echoes it to standard output; unlike most
     * methods here, an SQL error is thrown to the caller.
     */
    public void ExecuteRequest(String strSQL) {
        System.out.println("ExecuteRequest: " + strSQL);
        m_SqliteDatabase.execSQL(strSQL);
    }

    /**
     * bindArgs fill the ? placeholders of strSQL in order, so values need no quoting or escaping
     * in the SQL text.
     */
    public void ExecuteRequest(String strSQL, Object[] bindArgs) {
        m_SqliteDatabase.execSQL(strSQL, bindArgs);
    }

    /**
     * Runs the whole array as one unit: endTransaction commits only when setTransactionSuccessful
     * was reached. If any statement fails, the rest are skipped and the earlier ones are rolled
     * back, and the exception is only printed.
     */
    public void ExecuteRequest(String[] strSQL) {
        try {
            m_SqliteDatabase.beginTransaction();
            for (String strSql : strSQL) {
                System.out.println("ExecuteRequest: " + strSql);
                m_SqliteDatabase.execSQL(strSql);
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * @return no of Note for particular user. If userID is passed
     *         blank then count for all user
     */
    public int getAllNoteCount(String eventID, String userID) {
        // Counts by selecting every matching row and reading the cursor size, so the cost grows
        // with the number of notes.
        Cursor cursor = null;
        int iCount = 0;
        try {
            String strSQLQuery = "SELECT * FROM Note WHERE EventID=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            // String.valueOf on a null eventID yields the text null, which is bound as a string
            // rather than SQL NULL.
            selectionArgs.add(String.valueOf(eventID));

            // A blank or null userID leaves out the UserID filter. For example, eventID 7 with an
            // empty userID counts every note of event 7, while userID 3 counts only that user's
            // notes in event 7.
            if (!UtilClass.isNullOrBlank(userID)) {
                strSQLQuery += " AND UserID=?";
                selectionArgs.add(userID);
            }

            System.out.println("----------Note:------" + strSQLQuery);
            cursor = m_SqliteDatabase.rawQuery(strSQLQuery, selectionArgs.toArray(new String[0]));
            if (cursor == null) {
                return iCount;
            }
            if (cursor.getCount() > 0) {
                iCount = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Zero when nothing matches, when the cursor is null, or when the query throws.
        return iCount;
    }

    /**
     * @return no of MsgDetail of the event sent or received by the user
     */
    public int getAllMsgCount(String eventID, String userID) {
        Cursor cursor = null;
        int iCount = 0;
        try {
            String strSQLQuery = "SELECT * FROM MsgDetail WHERE EventID=?";

            // The extra parentheses keep the EventID condition applied to both sides of the OR, so
            // a message matches when the user is either its receiver or its sender in that event.
            strSQLQuery += " AND ( (ReceiverID = ? )";
            strSQLQuery += " OR ( SenderID = ? ))";

            System.out.println("----------MsgDetail query:------" + strSQLQuery);
            // The same userID is bound twice, once for ReceiverID and once for SenderID, because
            // each placeholder takes its own argument.
            cursor = m_SqliteDatabase.rawQuery(strSQLQuery, new String[]{
                    String.valueOf(eventID), String.valueOf(userID), String.valueOf(userID)});
            if (cursor == null) {
                return iCount;
            }
            if (cursor.getCount() > 0) {
                iCount = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return iCount;
    }

    /**
     * @return no of stored rows for the event, -1 on failure
     */
    public int getEventCount(String eventId) {
        // Stays -1 if the cursor is null or the query throws; a query that runs but finds nothing
        // gives 0. insertEvent inserts for both of these cases, because it updates only when the
        // count is above 0.
        int rowCount = -1;
        Cursor mCursor = null;
        try {
            String strSQLQuery = "SELECT * FROM Events WHERE EventID=?";

            mCursor = m_SqliteDatabase.rawQuery(strSQLQuery, new String[]{String.valueOf(eventId)});
            if (mCursor == null)
                return rowCount;
            else
                rowCount = mCursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return rowCount;
    }

    /**
     * @return this method is used for get the splash info
     */
    public ArrayList<EventMediaInfo> getSplashInfo(String strScreenWidth, String strScreenHeight, String eventId) {
        Cursor cursor = null;
        ArrayList<EventMediaInfo> mList = null;
        try {
            // Unlike getBannerInfo, this query has no Type filter, so media rows of every type for
            // the event can be returned.
            String strSQLQuery = "SELECT * FROM MediaInfo WHERE EventID=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventId));
            // Width and height are each optional. A blank width with height 1920 filters only on
            // LengthY, and both blank return all media rows of the event.
            if (!UtilClass.isNullOrBlank(strScreenWidth)) {
                strSQLQuery += " AND LengthX=?";
                selectionArgs.add(strScreenWidth);
            }

            if (!UtilClass.isNullOrBlank(strScreenHeight)) {
                strSQLQuery += " AND LengthY=?";
                selectionArgs.add(strScreenHeight);
            }

            System.out.println("----------Splash Info:------" + strSQLQuery);
            cursor = m_SqliteDatabase.rawQuery(strSQLQuery, selectionArgs.toArray(new String[0]));

            // The list is created only when at least one row exists, so callers get null for no
            // rows or failure, never an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                mList = new ArrayList<>();
                cursor.moveToFirst();
                // moveToFirst puts the cursor on row one before the do-while reads it, and
                // moveToNext returning false ends the loop after the last row.
                do {
                    EventMediaInfo mediaInfoData = new EventMediaInfo();
                    mediaInfoData.setObject(cursor);
                    mList.add(mediaInfoData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * @return this method is used for get the banner info
     */
    public ArrayList<EventMediaInfo> getBannerInfo(String strScreenWidth, String strScreenHeight, String eventId) {
        Cursor cursor = null;
        ArrayList<EventMediaInfo> mList = null;
        try {
            // Adds a fixed Type of 5 to the event filter, so only rows stored with that type come
            // back; the size filters below work as in getSplashInfo.
            String strSQLQuery = "SELECT * FROM MediaInfo WHERE EventID=? AND Type='5'";
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventId));

            if (!UtilClass.isNullOrBlank(strScreenWidth)) {
                strSQLQuery += " AND LengthX=?";
                selectionArgs.add(strScreenWidth);
            }

            if (!UtilClass.isNullOrBlank(strScreenHeight)) {
                strSQLQuery += " AND LengthY=?";
                selectionArgs.add(strScreenHeight);
            }

            System.out.println("----------Splash Info:------" + strSQLQuery);
            cursor = m_SqliteDatabase.rawQuery(strSQLQuery, selectionArgs.toArray(new String[0]));

            // As in getSplashInfo, null means no matching rows or a failed query.
            if (cursor != null && cursor.getCount() > 0) {
                mList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    EventMediaInfo mediaInfoData = new EventMediaInfo();
                    mediaInfoData.setObject(cursor);
                    mList.add(mediaInfoData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * @return this method is used for getting the back color of event
     */
    public String getBackColor(String eventId) {
        String backcolorUri = null;
        Cursor cursor = null;
        try {

            String strSQLQuery = "SELECT * FROM MediaInfo WHERE EventID=? AND Type"
                    + "= '4'";

            System.out.println("----------Splash Info:------" + strSQLQuery);
            cursor = m_SqliteDatabase.rawQuery(strSQLQuery, new String[]{String.valueOf(eventId)});

            // Each row overwrites backcolorUri, so when several type-4 rows exist for the event
            // the URI of the last row read wins; with none the result stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    EventMediaInfo mediaInfoData = new EventMediaInfo();
                    mediaInfoData.setObject(cursor);
                    backcolorUri = mediaInfoData.URI;
                } while (cursor.moveToNext() == true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return backcolorUri;
    }

    /**
     * Upserts all items as one transaction: a row that conflicts with a unique constraint of
     * UsefulInfo is replaced rather than rejected. One failing item rolls back the whole list.
     */
    public void insertorupdateUsefulInfo(List<UsefulInfo> listUsefulInfo) {
        SQLiteStatement insStmt = null;

        try {
            // Non-exclusive mode starts the transaction without taking an exclusive lock, so other
            // connections can still read while the batch runs.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sbInsertSql = new StringBuilder();
            sbInsertSql.append("INSERT OR REPLACE INTO UsefulInfo(");
            sbInsertSql.append("EventID,");
            sbInsertSql.append("UsefulInfoID,");
            sbInsertSql.append("title,");
            sbInsertSql.append("DisplayOrder,");
            sbInsertSql.append("Description) ");
            sbInsertSql.append("VALUES (?,?,?,?,?)");
            // The statement is compiled once and reused for every item, with only the bindings
            // changing per row.
            insStmt = m_SqliteDatabase.compileStatement(sbInsertSql.toString());
            for (UsefulInfo usefulInfoData : listUsefulInfo) {
                // Clears the previous item's values so that no binding carries over between rows.
                insStmt.clearBindings();
                // bindString throws on null, so every field of every item must be non-null, or the
                // catch runs and the batch is rolled back.
                insStmt.bindString(1, usefulInfoData.eventID);
                insStmt.bindString(2, usefulInfoData.usefulInfoID);
                insStmt.bindString(3, usefulInfoData.title);
                insStmt.bindString(4, usefulInfoData.displayorder);
                insStmt.bindString(5, usefulInfoData.description);
                insStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the statement frees the compiled SQL; endTransaction must still run after it
            // to commit or roll back and release the transaction.
            if (insStmt != null)
                insStmt.close();
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Upserts media rows in one transaction, the same way as insertorupdateUsefulInfo; each of the
     * nine fields must be non-null for bindString, and a single failure undoes the whole list.
     */
    public void insertorupdateMediaInfo(List<EventMediaInfo> listMedia) {
        SQLiteStatement insStmt = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sbInsertSql = new StringBuilder();
            sbInsertSql.append("INSERT OR REPLACE INTO MediaInfo(");
            sbInsertSql.append("EventID,");
            sbInsertSql.append("ID,");
            sbInsertSql.append("LengthX,");
            sbInsertSql.append("LengthY,");
            sbInsertSql.append("Switch,");
            sbInsertSql.append("TimeSpan,");
            sbInsertSql.append("Type,");
            sbInsertSql.append("URI, ");
            sbInsertSql.append("FolderName) ");
            // The nine placeholders match the nine columns above by position, so adding a column
            // means adding both a ? and a bindString with the next index.
            sbInsertSql.append("VALUES (?,?,?,?,?,?,?,?,?)");
            insStmt = m_SqliteDatabase.compileStatement(sbInsertSql.toString());
            for (EventMediaInfo mediaInfo : listMedia) {
                insStmt.clearBindings();
                insStmt.bindString(1, mediaInfo.EventID);
                insStmt.bindString(2, mediaInfo.ID);
                insStmt.bindString(3, mediaInfo.LengthX);
                insStmt.bindString(4, mediaInfo.LengthY);
                insStmt.bindString(5, mediaInfo.Switch);
                insStmt.bindString(6, mediaInfo.TimeSpan);
                insStmt.bindString(7, mediaInfo.Type);
                insStmt.bindString(8, mediaInfo.URI);
                insStmt.bindString(9, mediaInfo.folderName);
                insStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insStmt != null)
                insStmt.close();
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Updates the event if it is already stored, otherwise inserts it.
     *
     * @return result of the update or insert, -1 on failure
     */
    public long insertEvent(Event eventObj) {
        long iReturnTOStatus = -1;
        try {
            // Checks for an existing row first. With one stored row, update runs and returns 1,
            // the number of changed rows; otherwise insertOrThrow returns the new row id. The
            // meaning of a positive result therefore depends on which branch ran.
            int iCountforEvent = getEventCount(eventObj.eventID);
            if (iCountforEvent > 0) {
                String[] whereArgs = new String[]{eventObj.eventID};
                iReturnTOStatus = m_SqliteDatabase.update("Events",
                        eventObj.getContentValue(), "EventID=?", whereArgs);
            } else {
                // insertOrThrow raises on a constraint failure instead of returning -1; the catch
                // below leaves the result at -1.
                iReturnTOStatus = m_SqliteDatabase.insertOrThrow("Events", null, eventObj.getContentValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iReturnTOStatus;
    }

    /**
     * @return this method used to get the list of event
     */
    public ArrayList<Event> getAllEvent(String strEventID, String userId) {
        Cursor cursor = null;
        // Starts as an empty list and is replaced only when rows exist, so this method returns an
        // empty list, not null, when nothing matches or the query fails.
        ArrayList<Event> mList = new ArrayList<>();
        try {

            String strSQLQuery = "SELECT * FROM Events";
            ArrayList<String> selectionArgs = new ArrayList<>();
            if (!UtilClass.isNullOrBlank(strEventID)) {
                strSQLQuery += " WHERE EventID=?";
                selectionArgs.add(strEventID);
            }

            // The choice between WHERE and AND depends on whether the event filter was already
            // added. Both blank selects all events; a userId alone gives WHERE UserId=?; both give
            // WHERE EventID=? AND UserId=?.
            if (!UtilClass.isNullOrBlank(userId)) {
                if (!UtilClass.isNullOrBlank(strEventID))
                    strSQLQuery += " AND UserId=?";
                else
                    strSQLQuery += " WHERE UserId=?";
                selectionArgs.add(userId);
            }
            System.out.println("----------Event:------" + strSQLQuery);

            cursor = m_SqliteDatabase.rawQuery(strSQLQuery, selectionArgs.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                mList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    Event eventObject = new Event();
                    eventObject.setObject(cursor);
                    mList.add(eventObject);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * @return no of LayoutChild rows with the given key, -1 on failure
     */
    public int getLayoutChildCount(String strType, String eventId, String showIn) {
        Cursor mCursor = null;
        try {
            // strType is matched against ChildKey. The event and LayoutFor filters are added only
            // when those arguments are non-blank.
            String strSQLQuery = "SELECT * FROM LayoutChild WHERE ChildKey=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(strType));
            if (!UtilClass.isNullOrBlank(eventId)) {
                strSQLQuery += " AND EventID=?";
                selectionArgs.add(eventId);
            }

            if (!UtilClass.isNullOrBlank(showIn)) {
                strSQLQuery += " AND LayoutFor=?";
                selectionArgs.add(showIn);
            }
            mCursor = m_SqliteDatabase.rawQuery(strSQLQuery, selectionArgs.toArray(new String[0]));
            // Returns the row count directly from inside try; the finally block still closes the
            // cursor before the value reaches the caller.
            if (mCursor == null)
                return -1;
            else
                return mCursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Reached only when the query threw, so -1 signals failure and 0 means no matching rows.
        return -1;
    }

    /**
     * Upserts sponsors as one transaction in the same way as the other batch writers; all sixteen
     * bound fields must be non-null or the whole list is rolled back.
     */
    public void insertorupdateSponsor(List<Sponsor> listSponser) {
        SQLiteStatement insStmt = null;

        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sbInsertSql = new StringBuilder();
            sbInsertSql.append("INSERT OR REPLACE INTO Sponsor(");
            sbInsertSql.append("EventID,");
            sbInsertSql.append("Instanceid,");
            sbInsertSql.append("LayoutDisplayorder,");
            sbInsertSql.append("SponsorlogoURL,");
            sbInsertSql.append("Sponsorname,");
            sbInsertSql.append("Sponsortype,");
            sbInsertSql.append("Website,");
            sbInsertSql.append("Address,");
            sbInsertSql.append("BoothNo,");
            sbInsertSql.append("ContactNo,");
            sbInsertSql.append("DisplayOrderInCategory,");
            sbInsertSql.append("SponsorMultiImageURLs,");
            sbInsertSql.append("CountryName,");
            sbInsertSql.append("Description,");
            sbInsertSql.append("Email, ");
            sbInsertSql.append("ViewType) ");

            // The sixteen placeholders line up by position with the sixteen columns listed above;
            // the bindString indexes 1 through 16 must follow the same order.
            sbInsertSql.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            insStmt = m_SqliteDatabase.compileStatement(sbInsertSql.toString());
            for (Sponsor sponser : listSponser) {
                insStmt.clearBindings();
                insStmt.bindString(1, sponser.eventID);
                insStmt.bindString(2, sponser.instanceId);
                insStmt.bindString(3, sponser.layoutDisplayorder);
                insStmt.bindString(4, sponser.sponsorlogoURL);
                insStmt.bindString(5, sponser.sponsorname);
                insStmt.bindString(6, sponser.sponsortype);
                insStmt.bindString(7, sponser.website);
                insStmt.bindString(8, sponser.Address);
                insStmt.bindString(9, sponser.BoothNo);
                insStmt.bindString(10, sponser.ContactNo);
                insStmt.bindString(11, sponser.DisplayOrderInCategory);
                insStmt.bindString(12, sponser.SponsorMultiImageURLs);
                insStmt.bindString(13, sponser.CountryName);
                insStmt.bindString(14, sponser.Description);

                insStmt.bindString(15, sponser.Email);
                insStmt.bindString(16, sponser.viewType);
                insStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insStmt != null)
                insStmt.close();
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Synchronized on the singleton, so concurrent calls to this method run one after another
     * rather than interleaving their transactions.
     */
    public synchronized void insertorupdateLayoutChild(List<LayoutChild> listLayoutChild) {
        SQLiteStatement insStmt = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sbInsertSql = new StringBuilder();
            sbInsertSql.append("INSERT OR REPLACE INTO LayoutChild(");
            sbInsertSql.append("EventID,");
            sbInsertSql.append("LayoutFor,");
            sbInsertSql.append("ChildKey,");
            sbInsertSql.append("ChildValue,");
            sbInsertSql.append("DisplayOrder, ");
            // DisplayOrder is written with bindString, which is why getMultipleLayoutChild casts
            // it to an integer before sorting.
            sbInsertSql.append("IsPrivate) ");
            sbInsertSql.append("VALUES (?,?,?,?,?,?)");
            insStmt = m_SqliteDatabase.compileStatement(sbInsertSql.toString());
            for (LayoutChild layout : listLayoutChild) {
                insStmt.clearBindings();
                insStmt.bindString(1, layout.eventID);
                insStmt.bindString(2, layout.layoutFor);
                insStmt.bindString(3, layout.key);
                insStmt.bindString(4, layout.value);
                insStmt.bindString(5, layout.displayOrder);
                insStmt.bindString(6, layout.isPrivate);
                insStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insStmt != null)
                insStmt.close();
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * @param childKey SQL list of child keys, inserted as is into an IN clause
     * @return layout children ordered by display order, null if none
     */
    public ArrayList<LayoutChild> getMultipleLayoutChild(String strEventID,
                                                         String strType,
                                                         String childKey) {
        Cursor cursor = null;
        ArrayList<LayoutChild> mList = null;
        try {

            String strSQLQuery = "SELECT * FROM LayoutChild WHERE EventID=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            // Only the event ID and LayoutFor values go through placeholders; the child-key list
            // is placed directly in the SQL text.
            selectionArgs.add(String.valueOf(strEventID));

            if (!UtilClass.isNullOrBlank(childKey)) {

                // The caller must pass already-quoted, comma-separated values; for example,
                // 'k1','k2' produces ChildKey IN ('k1','k2').
                strSQLQuery += " AND ChildKey IN (" + childKey + ")";

            }
            if (!UtilClass.isNullOrBlank(strType)) {
                strSQLQuery += " AND LayoutFor=?";
                selectionArgs.add(strType);
            }
            // The cast makes the sort numeric. As text, 10 would sort before 9; as integers, 9
            // comes first.
            strSQLQuery += " ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------Layoutchild:------" + strSQLQuery);
            cursor = m_SqliteDatabase.rawQuery(strSQLQuery, selectionArgs.toArray(new String[0]));

            // Returns null when no rows match or the query fails; otherwise it returns the rows in
            // ascending display order.
            if (cursor != null && cursor.getCount() > 0) {
                mList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    LayoutChild layData = new LayoutChild();
                    layData.setObject(cursor);
                    mList.add(layData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mList;
    }

    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * handler and not a partly initialized one.
     */
    private volatile static DataBaseHandler dbHandler = null;
    /**
     * Static and shared by every caller; open() sets it and close() leaves it open, so one
     * connection serves the whole process.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

}
