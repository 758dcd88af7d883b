/*
 * Reads and writes the Resource and Achievement tables through one static SQLite connection that
 * every instance of the class shares. Each read builds a SELECT that starts with a bound EventID
 * clause and then adds optional AND clauses. Each placeholder's argument is added to a list in the
 * same order as its clause, the query runs through rawQuery, and the cursor is either counted or
 * mapped row by row through the model's setObject. Errors are printed and swallowed, so callers
 * get -1 for counts and insert IDs, or null for lists and single rows. Resource rows are written
 * in bulk inside one transaction; achievements are inserted one row at a time.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Achievement;
import ws.e2m.main.models.Resource;
import ws.e2m.main.util.UtilClass;

/**
 * Every method reads or writes through the static m_SqliteDatabase, which open() assigns. Until
 * it is set, each query catches the resulting NullPointerException and returns its failure value.
 */
public class DataBaseHandler {

    /**
     * Because the field is static, every DataBaseHandler instance uses the same connection.
     * insertorupdateResource checks it for null before calling endTransaction; the query methods
     * rely on their catch blocks instead.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Counts the rows for an event, optionally narrowed to one ResourceID, by running SELECT * and
     * reading the cursor's row count.
     */
    public int getResourceCount(String eventId, String resourceId) {
        Cursor l_Cur = null;
        // -1 is returned only when the query throws, so callers can tell a failure apart from a
        // real count of 0.
        int cursorCount = -1;
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "SELECT * FROM Resource WHERE EventID=?";
            // String.valueOf on a null String produces the text "null", so a null eventId matches
            // rows whose EventID holds that literal text rather than matching nothing.
            selectionArgs.add(String.valueOf(eventId));
            // For example, ("E1", "R9") builds "SELECT * FROM Resource WHERE EventID=? AND
            // ResourceID=?" with arguments ["E1","R9"]; when isNullOrBlank reports resourceId as
            // blank, only ["E1"] is bound.
            if (!UtilClass.isNullOrBlank(resourceId)) {
                selectQuery = selectQuery + " AND ResourceID=?";
                selectionArgs.add(resourceId);
            }

            // The placeholders in the SQL and the values in selectionArgs are matched by position,
            // so every clause must be appended together with its argument, in the same order.
            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (l_Cur != null) {
                cursorCount = l_Cur.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released whether the count succeeded or
            // the query threw.
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }
        return cursorCount;
    }

    /**
     * Counts the Resource rows for an event, optionally narrowed by InstanceID (taken from
     * sessionId1) and ResourceName (taken from resourceId), and always filtered on IsPresentation.
     */
    public int getPresentationCount(String eventId, String sessionId, String sessionId1,
            String resourceId, boolean presnt) {
        Cursor l_Cur = null;
        int cursorCount = -1;

        String entityType = "";
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "SELECT * FROM Resource WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(entityType)) {
                selectQuery = selectQuery + " AND entityType=?";
                selectionArgs.add(entityType);
            }

            if (!UtilClass.isNullOrBlank(sessionId1)) {
                selectQuery = selectQuery + " AND InstanceID=?";
                selectionArgs.add(sessionId1);
            }
            if (!UtilClass.isNullOrBlank(resourceId)) {
                // The resourceId argument is compared against the ResourceName column here, not
                // against ResourceID.
                selectQuery = selectQuery + " AND ResourceName=?";
                selectionArgs.add(resourceId);
            }

            // IsPresentation is compared as the text 'true' or 'false'. The string is never blank,
            // so the clause is always appended, and presnt=false restricts the result to rows
            // stored as 'false'.
            String ifPresntationStr = "false";
            if (presnt) {
                // presentation is asked for
                ifPresntationStr = "true";
            }
            // The value is written into the SQL as a literal instead of a placeholder, so it does
            // not shift the positions of the bound arguments that follow.
            if (!UtilClass.isNullOrBlank(ifPresntationStr)) {
                selectQuery = selectQuery + " AND IsPresentation='"
                        + ifPresntationStr + "'";
            }

            // The logged SQL still contains '?' placeholders; the bound values are not printed.
            System.out.println("getPresentationCount sql: " + selectQuery);

            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (l_Cur != null) {
                cursorCount = l_Cur.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }
        return cursorCount;
    }

    /**
     * Uses the same filters as getPresentationCount but returns the rows as Resource objects. It
     * returns null both when no row matches and when the query fails, so callers must check for
     * null.
     */
    public ArrayList<Resource> getResourcesList(String eventID, String sessionId, String sessionId1,
            String resourceName, boolean presnt) {

        ArrayList<Resource> list = null;
        Cursor l_Cur = null;

        String entityType = "";
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "SELECT * FROM Resource WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventID));
            if (!UtilClass.isNullOrBlank(entityType)) {
                selectQuery = selectQuery + " AND entityType=?";
                selectionArgs.add(entityType);
            }

            if (!UtilClass.isNullOrBlank(sessionId1)) {
                selectQuery = selectQuery + " AND InstanceID=?";
                selectionArgs.add(sessionId1);
            }
            if (!UtilClass.isNullOrBlank(resourceName)) {
                selectQuery = selectQuery + " AND ResourceName=?";
                selectionArgs.add(resourceName);
            }

            String ifPresntationStr = "false";
            if (presnt) {
                // presentation is asked for
                ifPresntationStr = "true";
            }
            if (!UtilClass.isNullOrBlank(ifPresntationStr)) {
                selectQuery = selectQuery + " AND IsPresentation='"
                        + ifPresntationStr + "'";
            }

            System.out.println("getPresentationCount sql: " + selectQuery);

            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            // The getCount() > 0 guard makes sure moveToFirst lands on a real row before the
            // do-while reads it, so the loop body never runs on an empty cursor.
            if (l_Cur != null && l_Cur.getCount() > 0) {
                list = new ArrayList<Resource>();
                l_Cur.moveToFirst();
                do {
                    Resource resource = new Resource();
                    // setObject fills the new Resource from whichever row the cursor currently
                    // points at, so it must be called before moveToNext.
                    resource.setObject(l_Cur);
                    list.add(resource);
                } while (l_Cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }
        return list;
    }


    // Inserts or replaces all given resources in one transaction.
    public void insertorupdateResource(List<Resource> resourceList) {
        // The statement is compiled once and reused for every resource. It is closed in finally
        // even if binding or execution fails.
        SQLiteStatement statement = null;
        try {
            // Starts the transaction in IMMEDIATE rather than EXCLUSIVE mode. Every row written
            // below is committed or rolled back together when endTransaction runs.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            // When a new row conflicts with a uniqueness constraint on the table, OR REPLACE
            // deletes the old row and inserts the new one. Columns not listed here, such as
            // IsDownloaded, then take their column default instead of keeping their old value.
            sql.append("INSERT OR REPLACE INTO Resource(");
            sql.append("EventID,");
            sql.append("entityType,");
            sql.append("InstanceID,");
            sql.append("isFile,");
            sql.append("IsPresentation,");
            sql.append("ResourceID,");
            sql.append("ResourceName,");
            sql.append("ResourceURL,");
            sql.append("ResourceTypeID,");
            sql.append("FileAttribute,");
            sql.append("TypeID,");
            sql.append("IsEventBrif,");
            sql.append("IsInternal,");
            sql.append("LastModifiedDate,");
            sql.append("TypeName,");
            sql.append("ViewCount, ");
            sql.append("IsEncrypted) ");
            // There are 17 placeholders, which must match the 17 listed columns and the bind
            // indices 1 to 17 below, in the same order.
            sql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            statement = m_SqliteDatabase.compileStatement(sql.toString());
            // An empty list commits a transaction with no rows. A null list throws inside the try,
            // so the transaction is rolled back.
            for (Resource resource : resourceList) {
                // Clears the previous resource's values so none of them carry over to the next
                // row.
                statement.clearBindings();
                // Android's bindString throws IllegalArgumentException for a null value. That
                // aborts the loop before setTransactionSuccessful is called, so if the third of
                // five resources has a null field, none of the five is saved.
                statement.bindString(1, resource.eventID);
                statement.bindString(2, resource.entityType);
                statement.bindString(3, resource.instanceID);
                statement.bindString(4, resource.isFile);
                statement.bindString(5, resource.IsPresentation);
                statement.bindString(6, resource.resourceId);
                statement.bindString(7, resource.resourceName);
                statement.bindString(8, resource.resourceURL);
                statement.bindString(9, resource.resourceTypeID);
                statement.bindString(10, resource.FileAttribute);
                statement.bindString(11, resource.TypeID);
                statement.bindString(12, resource.IsEventBrif);
                statement.bindString(13, resource.IsInternal);
                statement.bindString(14, resource.LastModifiedDate);
                statement.bindString(15, resource.TypeName);
                statement.bindString(16, resource.ViewCount);
                statement.bindString(17, resource.isEncrypted);
                statement.execute();
            }
            // This is reached only after every row has executed; marking the transaction
            // successful here is what lets endTransaction commit instead of rolling back.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();

            }
            // endTransaction commits only if setTransactionSuccessful was called and otherwise
            // rolls back. The null check covers the case where beginTransactionNonExclusive itself
            // threw because there was no connection.
            if (m_SqliteDatabase != null) {
                m_SqliteDatabase.endTransaction();
            }

        }
    }

    // Returns the last matching row, or null if none matches.
    public Resource getResource(String eventId, String resourceId,
            String entityType, String instanceId, String name, boolean presnt,
            String resourceTypeId) {

        // Stays null when no row matches or when the query throws.
        Resource resource = null;
        Cursor l_Cur = null;

        String entityType1 = "";
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "SELECT * FROM Resource WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventId));

            // Unlike getPresentationCount, this method matches resourceId against the ResourceID
            // column.
            if (!UtilClass.isNullOrBlank(resourceId)) {
                selectQuery = selectQuery + " AND ResourceID=?";
                selectionArgs.add(String.valueOf(resourceId));
            }
            if (!UtilClass.isNullOrBlank(entityType1)) {
                selectQuery = selectQuery + " AND entityType=?";
                selectionArgs.add(entityType1);
            }

            if (!UtilClass.isNullOrBlank(instanceId)) {
                selectQuery = selectQuery + " AND InstanceID=?";
                selectionArgs.add(instanceId);
            }
            if (!UtilClass.isNullOrBlank(name)) {
                selectQuery = selectQuery + " AND ResourceName=?";
                selectionArgs.add(name);
            }

            String ifPresntationStr = "false";
            if (presnt) {
                // presentation is asked for
                ifPresntationStr = "true";
            }
            if (!UtilClass.isNullOrBlank(ifPresntationStr)) {
                selectQuery = selectQuery + " AND IsPresentation='"
                        + ifPresntationStr + "'";
            }

            // This placeholder comes after the inline IsPresentation literal, yet the arguments
            // still line up, because the literal adds no '?' to the SQL.
            if (!UtilClass.isNullOrBlank(resourceTypeId)) {
                selectQuery = selectQuery + " AND ResourceTypeID=?";
                selectionArgs.add(resourceTypeId);
            }

            System.out.println("getResourceByID:" + selectQuery);

            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (l_Cur != null && l_Cur.getCount() > 0) {
                l_Cur.moveToFirst();
                // Every matching row is built into a new Resource and overwrites the previous one.
                // With no ORDER BY, which row comes last follows SQLite's scan order.
                do {
                    resource = new Resource();
                    resource.setObject(l_Cur);
                } while (l_Cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }
        return resource;
    }

    /**
     * Here resourceTypeId filters the entityType column, tpyeId filters ResourceTypeID and
     * instaneId filters InstanceID. The IsPresentation filter is added only when ispres is true.
     */
    public ArrayList<Resource> getResourcesByCategory(String eventId, String resourceTypeId,
            String tpyeId, boolean ispres, String instaneId) {

        ArrayList<Resource> resourcelist = null;
        Cursor l_Cur = null;
        try {
            List<String> selectionArgs = new ArrayList<String>();
            // The explicit column list includes IsDownloaded, which insertorupdateResource never
            // writes, so setObject sees that column's stored or default value.
            String selectQuery = "Select EventID,entityType,InstanceID,isFile,IsPresentation ,ResourceID,ResourceName,ResourceURL,ResourceTypeID,FileAttribute,TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount,IsEncrypted,IsDownloaded FROM Resource WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(resourceTypeId)) {
                selectQuery = selectQuery + " AND entityType=?";
                selectionArgs.add(resourceTypeId);
            }

            if (!UtilClass.isNullOrBlank(tpyeId)) {
                selectQuery = selectQuery + " AND ResourceTypeID=?";
                selectionArgs.add(tpyeId);
            }
            if (!UtilClass.isNullOrBlank(instaneId)) {
                selectQuery = selectQuery + " AND InstanceID=?";
                selectionArgs.add(instaneId);
            }

            // With ispres false no IsPresentation clause is added, so both presentation and
            // non-presentation rows come back. In getResourcesList, by contrast, false keeps only
            // rows stored as 'false'.
            if (ispres) {

                String ifPresntationStr = "false";
                if (ispres) {
                    // presentation is asked for
                    ifPresntationStr = "true";
                }
                if (!UtilClass.isNullOrBlank(ifPresntationStr)) {
                    selectQuery = selectQuery + " AND IsPresentation='"
                            + ifPresntationStr + "'";
                }
            }
            System.out.println("--------Resource:------" + selectQuery);
            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (l_Cur != null && l_Cur.getCount() > 0) {
                resourcelist = new ArrayList<Resource>();
                l_Cur.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(l_Cur);
                    resourcelist.add(resource);
                } while (l_Cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }

        return resourcelist;
    }

    /**
     * Returns an event's resources whose URL ends in .mp4, optionally narrowed by entityType
     * (taken from resourceTypeId) and ResourceTypeID (taken from tpyeId), newest first.
     */
    public ArrayList<Resource> getVideoLibraryByCategory(String eventId,
            String resourceTypeId, String tpyeId) {

        ArrayList<Resource> resourcelist = null;
        Cursor l_Cur = null;
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "SELECT * FROM Resource WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(resourceTypeId)) {
                selectQuery = selectQuery + " AND entityType=?";
                selectionArgs.add(resourceTypeId);
            }

            if (!UtilClass.isNullOrBlank(tpyeId)) {
                selectQuery = selectQuery + " AND ResourceTypeID=?";
                selectionArgs.add(tpyeId);
            }
            // SQLite's LIKE ignores ASCII case by default, so a URL ending in ".MP4" also matches.
            // The pattern is inline and consumes no argument.
            selectQuery = selectQuery + " AND ResourceURL Like '%.mp4'";
            // datetime() returns NULL for text it cannot parse. SQLite sorts NULL lowest, so with
            // DESC such rows come after every row with a valid date.
            selectQuery = selectQuery
                    + " ORDER BY datetime(LastModifiedDate) DESC";
            System.out.println("--------Resource:------" + selectQuery);
            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (l_Cur != null && l_Cur.getCount() > 0) {
                resourcelist = new ArrayList<Resource>();
                l_Cur.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(l_Cur);
                    resourcelist.add(resource);
                } while (l_Cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }
        return resourcelist;
    }

    /**
     * Filters on entityType, InstanceID and ResourceTypeID with no IsPresentation clause at all,
     * so presentation and non-presentation rows are returned together.
     */
    public ArrayList<Resource> getAllResourceNew(String eventId, String resourceTypeId,
            String tpyeId, String sessionId) {

        ArrayList<Resource> resourcelist = null;
        Cursor l_Cur = null;
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "Select EventID,entityType,InstanceID,isFile,IsPresentation ,ResourceID,ResourceName,ResourceURL,ResourceTypeID,FileAttribute,TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount,IsEncrypted,IsDownloaded FROM Resource WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(resourceTypeId)) {
                selectQuery = selectQuery + " AND entityType=?";
                selectionArgs.add(resourceTypeId);
            }

            if (!UtilClass.isNullOrBlank(sessionId)) {
                selectQuery = selectQuery + " AND InstanceID=?";
                selectionArgs.add(sessionId);
            }

            // Appended after the InstanceID clause, matching the order in which its argument is
            // added, so the placeholders stay aligned.
            if (!UtilClass.isNullOrBlank(tpyeId)) {
                selectQuery = selectQuery + " AND ResourceTypeID=?";
                selectionArgs.add(tpyeId);
            }

            System.out.println("--------Resource:------" + selectQuery);
            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (l_Cur != null && l_Cur.getCount() > 0) {
                resourcelist = new ArrayList<Resource>();
                l_Cur.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(l_Cur);
                    resourcelist.add(resource);
                } while (l_Cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }

        return resourcelist;
    }

    /**
     * Here typeName filters the ResourceName column, resourceTypeId filters entityType, tpyeId
     * filters ResourceTypeID and tpy filters TypeName. IsPresentation is always applied.
     */
    public ArrayList<Resource> getAllResource(String eventId, String typeName,
            String resourceTypeId, String sessionId, boolean ispres, String tpyeId,
            String tpy) {

        ArrayList<Resource> resourcelist = null;
        Cursor l_Cur = null;
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "Select EventID,entityType,InstanceID,isFile,IsPresentation ,ResourceID,ResourceName,ResourceURL,ResourceTypeID,FileAttribute,TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount,IsEncrypted,IsDownloaded FROM Resource WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(typeName)) {
                selectQuery = selectQuery + " AND ResourceName=?";
                selectionArgs.add(typeName);
            }

            if (!UtilClass.isNullOrBlank(resourceTypeId)) {
                selectQuery = selectQuery + " AND entityType=?";
                selectionArgs.add(resourceTypeId);
            }

            if (!UtilClass.isNullOrBlank(sessionId)) {
                selectQuery = selectQuery + " AND InstanceID=?";
                selectionArgs.add(sessionId);
            }

            String ifPresntationStr = "false";
            if (ispres) {
                // presentation is asked for
                ifPresntationStr = "true";
            }
            // Always true, so ispres=false limits the results to rows stored as 'false' rather
            // than dropping the filter.
            if (!UtilClass.isNullOrBlank(ifPresntationStr)) {
                selectQuery = selectQuery + " AND IsPresentation='"
                        + ifPresntationStr + "'";
            }
            if (!UtilClass.isNullOrBlank(tpyeId)) {
                selectQuery = selectQuery + " AND ResourceTypeID=?";
                selectionArgs.add(tpyeId);
            }
            // The TypeName clause is appended last, and its argument is added last as well,
            // keeping positional binding correct.
            if (!UtilClass.isNullOrBlank(tpy)) {
                selectQuery = selectQuery + " AND TypeName=?";
                selectionArgs.add(tpy);
            }

            System.out.println("--------Resource:------" + selectQuery);
            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            if (l_Cur != null && l_Cur.getCount() > 0) {
                resourcelist = new ArrayList<Resource>();
                l_Cur.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(l_Cur);
                    resourcelist.add(resource);
                } while (l_Cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }

        return resourcelist;
    }

    // Achievements
    public long insertAchievement(Achievement achievement) {
        // insertOrThrow returns the new row's ID. Any exception, whether a constraint failure or a
        // missing connection, leaves the initial -1, so -1 means nothing was inserted.
        long rows = -1;
        try {
            rows = m_SqliteDatabase.insertOrThrow("Achievement", null,
                    achievement.getContentValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Returns an event's achievements, optionally narrowed by UserId and GameType. It returns null
     * when nothing matches or the query fails.
     */
    public ArrayList<Achievement> getAllAchievement(String eventId, String userId,
            String GameType) {
        ArrayList<Achievement> achievements = null;
        Cursor l_Cur = null;
        
        try {
            List<String> selectionArgs = new ArrayList<String>();
            String selectQuery = "SELECT * FROM Achievement WHERE EventId=?";
            selectionArgs.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(userId)) {
                selectQuery += " AND UserId=?";
                selectionArgs.add(userId);
            }
            if (!UtilClass.isNullOrBlank(GameType)) {
                selectQuery = selectQuery + " AND GameType=?";
                selectionArgs.add(GameType);
            }
            System.out.println("----------Achievement:------" + selectQuery);

            l_Cur = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[selectionArgs.size()]));
            // Same guard as the resource queries: a positive count makes the do-while after
            // moveToFirst safe, and each setObject call reads the current row before the cursor
            // advances.
            if (l_Cur != null && l_Cur.getCount() > 0) {
                achievements = new ArrayList<Achievement>();
                l_Cur.moveToFirst();
                do {
                    Achievement achievement = new Achievement();
                    achievement.setObject(l_Cur);
                    achievements.add(achievement);
                } while (l_Cur.moveToNext());
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (l_Cur != null && !l_Cur.isClosed()) {
                l_Cur.close();
            }
        }
        return achievements;
    }

}
