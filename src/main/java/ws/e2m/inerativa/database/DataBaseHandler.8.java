package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Achievement;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {
    /**
     * Shared by every instance and must hold an open database before any method here is called.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Counts rows for the event, narrowed to one ResourceID when it is given; returns -1 on any
     * error or null cursor, so callers can tell a failure from 0 rows.
     */
    public int getResourceCount(String eventId, String resourceId) {
        Cursor myCursor = null;
        try {
            List<String> args = new ArrayList<>();
            String snpshotQuery = "SELECT * FROM Resource WHERE EventID=?";
            // String.valueOf turns a null eventId into the text "null", so the query matches only
            // rows whose EventID is that text rather than failing on a null bind.
            args.add(String.valueOf(eventId));
            // Filters are appended only for non-blank values, and each "?" is added together with
            // its argument so placeholders and args stay in the same order.
            if (!UtilClass.isNullOrBlank(resourceId)) {
                snpshotQuery += " AND ResourceID=?";
                args.add(resourceId);
            }
            myCursor = m_SqliteDatabase.rawQuery(snpshotQuery, args.toArray(new String[0]));
            if (myCursor == null) {
                return -1;
            } else
                return myCursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Closed in finally so the cursor is released on the early returns and on exceptions
            // as well.
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
    }

    /**
     * Same -1-on-failure contract as getResourceCount; IsPresentation is always filtered, to
     * 'true' or 'false'.
     */
    public int getPresentationCount(String eventId, String entityType, String entityId, String resourceIdName, boolean isPresentation) {
        Cursor myCursor = null;
        // The entityType argument is overwritten here, so the entityType filter below is never
        // applied whatever the caller passes.
        entityType="";
        try {
            List<String> args = new ArrayList<>();
            String snpshotQuery = "SELECT * FROM Resource WHERE EventID=?";
            args.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(entityType)) {
                snpshotQuery += " AND entityType=?";
                args.add(entityType);
            }
            if (!UtilClass.isNullOrBlank(entityId)) {
                snpshotQuery += " AND InstanceID=?";
                args.add(entityId);
            }
            if (!UtilClass.isNullOrBlank(resourceIdName)) {
                snpshotQuery += " AND ResourceName=?";
                args.add(resourceIdName);
            }
            String strPresentation = "false";
            if(isPresentation){
                strPresentation ="true";
            }
            if (!UtilClass.isNullOrBlank(strPresentation)) {
                snpshotQuery += " AND IsPresentation='" + strPresentation + "'";
            }
            System.out.println("getPresentationCount" + " sql: " + snpshotQuery);
            myCursor = m_SqliteDatabase.rawQuery(snpshotQuery, args.toArray(new String[0]));
            if (myCursor == null) {
                return -1;
            } else
                return myCursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
    }
    /**
     * Returns null, not an empty list, when nothing matches or the query fails; callers must check
     * for null.
     */
    public ArrayList<Resource> getResourcesList(String eventId, String entityType, String entityID, String sessionID, boolean isPresentation) {

        Cursor myCursor = null;
        ArrayList<Resource> resourcesList = null;
        // As in getPresentationCount, the entityType argument is discarded and no entityType
        // filter is added.
        entityType="";
        try {
            List<String> args = new ArrayList<>();
            String strQuery = "SELECT * FROM Resource WHERE EventID=?";
            args.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(entityType)) {
                strQuery += " AND entityType=?";
                args.add(entityType);
            }
            if (!UtilClass.isNullOrBlank(entityID)) {
                strQuery += " AND InstanceID=?";
                args.add(entityID);
            }
            // sessionID is matched against the ResourceName column.
            if (!UtilClass.isNullOrBlank(sessionID)) {
                strQuery += " AND ResourceName=?";
                args.add(sessionID);
            }

            String strPresentation = "false";
            if(isPresentation){
                strPresentation ="true";
            }
            if (!UtilClass.isNullOrBlank(strPresentation)) {
                strQuery += " AND IsPresentation='" + strPresentation + "'";
            }
            System.out.println("getPresentationCount" + " sql: " + strQuery);

            myCursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));


            // getCount is checked first because moveToFirst on an empty cursor returns false and
            // the do/while would read a missing row.
            if (myCursor != null && myCursor.getCount() > 0) {
                resourcesList = new ArrayList<>();
                myCursor.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(myCursor);
                    resourcesList.add(resource);
                } while (myCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return resourcesList;
    }

    public void insertorupdateResource(List<Resource> resourcesList) {

        SQLiteStatement stmt = null;
        try {
            // One transaction for the whole list: either every item is written or none is, and the
            // compiled statement is reused for each row instead of being parsed again.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sb = new StringBuilder();
            sb.append("INSERT OR REPLACE INTO Resource(");
            sb.append("EventID,");
            sb.append("entityType,");
            sb.append("InstanceID,");
            sb.append("isFile,");
            sb.append("IsPresentation,");
            sb.append("ResourceID,");
            sb.append("ResourceName,");
            sb.append("ResourceURL,");
            sb.append("ResourceTypeID,");
            sb.append("FileAttribute,");
            sb.append("TypeID,");
            sb.append("IsEventBrif,");
            sb.append("IsInternal,");
            sb.append("LastModifiedDate,");
            sb.append("TypeName,");
            sb.append("ViewCount, ");
            // REPLACE deletes the clashing row and inserts a new one, so any column not listed
            // here, such as IsDownloaded, goes back to its default for every row written by this
            // method.
            sb.append("IsEncrypted) ");
            sb.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt = m_SqliteDatabase.compileStatement(sb.toString());
            for (Resource resource : resourcesList) {
                // Bind positions 1 to 17 must follow the column order listed above; clearing first
                // keeps no value from the previous item.
                stmt.clearBindings();
                // Android's bindString throws on a null value; any null field in any item skips
                // setTransactionSuccessful, so endTransaction rolls back the whole batch, not just
                // that item.
                stmt.bindString(1, resource.eventID);
                stmt.bindString(2, resource.entityType);
                stmt.bindString(3, resource.instanceID);
                stmt.bindString(4, resource.isFile);
                stmt.bindString(5, resource.IsPresentation);
                stmt.bindString(6, resource.resourceId);
                stmt.bindString(7, resource.resourceName);
                stmt.bindString(8, resource.resourceURL);
                stmt.bindString(9, resource.resourceTypeID);
                stmt.bindString(10, resource.FileAttribute);
                stmt.bindString(11, resource.TypeID);
                stmt.bindString(12, resource.IsEventBrif);
                stmt.bindString(13, resource.IsInternal);
                stmt.bindString(14, resource.LastModifiedDate);
                stmt.bindString(15, resource.TypeName);
                stmt.bindString(16, resource.ViewCount);
                stmt.bindString(17, resource.isEncrypted);
                stmt.execute();
            }
            // Reached only when every item has executed without an exception.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Runs even after an exception; without the success mark set above, the batch is
            // rolled back.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null when no row matches or on error; otherwise one Resource built from the last
     * matching row.
     */
    public Resource getResource(String eventId, String instanceId, String Resource_entityType, String Resource_instanceId, String ResourceName, boolean IsPresentation, String resourceType){

        Cursor myCursor = null;
        Resource resource = null;
        // This local is declared separately from the Resource_entityType parameter.
        String entityType="";
        try {
            List<String> args = new ArrayList<>();
            String strQuery = "SELECT * FROM Resource WHERE EventID=?";
            args.add(String.valueOf(eventId));
            // entityType is set to the empty string just above, so neither this ResourceID filter
            // nor the entityType filter below is ever added.
            if (!UtilClass.isNullOrBlank(entityType)) {
                strQuery += " AND ResourceID=?";
                args.add(String.valueOf(instanceId));
            }
            if (!UtilClass.isNullOrBlank(entityType)) {
                strQuery += " AND entityType=?";
                args.add(entityType);
            }
            if (!UtilClass.isNullOrBlank(Resource_instanceId)) {
                strQuery += " AND InstanceID=?";
                args.add(Resource_instanceId);
            }
            if (!UtilClass.isNullOrBlank(ResourceName)) {
                strQuery += " AND ResourceName=?";
                args.add(ResourceName);
            }

            String strPresentation = "false";
            if(IsPresentation){
                strPresentation ="true";
            }
            if (!UtilClass.isNullOrBlank(strPresentation)) {
                // IsPresentation is compared as text, so only rows storing exactly 'true' or
                // 'false' match; the value is one of two fixed literals, not caller input.
                strQuery += " AND IsPresentation='" + strPresentation + "'";
            }
            if (!UtilClass.isNullOrBlank(resourceType)) {
                strQuery += " AND ResourceTypeID=?";
                args.add(resourceType);
            }
            System.out.println("getResourceByID:" + strQuery);

            myCursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));
            if (myCursor != null && myCursor.getCount() > 0) {
                 myCursor.moveToFirst();
                // Every matching row is read, but each one replaces the previous object, so with
                // several matches the last row the cursor returns is what the caller gets.
                do {
                    resource = new Resource();
                    resource.setObject(myCursor);
                } while (myCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return resource;
    }

    /**
     * Null is returned for no rows or an error, as in getResourcesList.
     */
    public ArrayList<Resource> getResourcesByCategory(String eventId, String entityType, String resourceTypeid, boolean isPresentation, String entityId) {

        Cursor myCursor = null;
        ArrayList<Resource> resourcesList = null;
        try {
            List<String> args = new ArrayList<>();
            // Explicit column list; unlike SELECT *, only these columns reach Resource.setObject.
            String strQuery = "Select EventID,entityType,InstanceID,isFile,IsPresentation " +
                    ",ResourceID,ResourceName,ResourceURL,ResourceTypeID,FileAttribute" +
                    ",TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount" +
                    ",IsEncrypted,IsDownloaded FROM Resource WHERE EventID=?";
            args.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(entityType)) {
                strQuery += " AND entityType=?";
                args.add(entityType);
            }
            if (!UtilClass.isNullOrBlank(resourceTypeid)) {
                strQuery += " AND ResourceTypeID=?";
                args.add(resourceTypeid);
            }

            if (!UtilClass.isNullOrBlank(entityId)) {
                strQuery += " AND InstanceID=?";
                args.add(entityId);
            }

            // The IsPresentation filter is added only when isPresentation is true; when false,
            // rows of both values are returned, unlike the other list methods, which always
            // filter.
            if (isPresentation) {
                String strPresentation = "false";
                if(isPresentation){
                    strPresentation ="true";
                }
                if (!UtilClass.isNullOrBlank(strPresentation)) {
                    strQuery += " AND IsPresentation='" + strPresentation + "'";
                }
            }
            System.out.println("--------Resource:------" + strQuery);

            myCursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));
            if (myCursor != null && myCursor.getCount() > 0) {
                resourcesList = new ArrayList<>();
                myCursor.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(myCursor);

                    resourcesList.add(resource);
                } while (myCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return resourcesList;
    }

    /**
     * Returns only .mp4 resources for the event, newest LastModifiedDate first, or null when there
     * are none.
     */
    public ArrayList<Resource> getVideoLibraryByCategory(String eventId, String entityType, String resourceTypeid) {

        Cursor myCursor = null;
        ArrayList<Resource> resourcesList = null;
        try {
            List<String> args = new ArrayList<>();
            String strQuery = "SELECT * FROM Resource WHERE EventID=?";
            args.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(entityType)) {
                strQuery += " AND entityType=?";
                args.add(entityType);
            }

            if (!UtilClass.isNullOrBlank(resourceTypeid)) {
                strQuery += " AND ResourceTypeID=?";
                args.add(resourceTypeid);
            }

            // SQLite LIKE ignores ASCII case by default, so "clip.MP4" matches as well as
            // "clip.mp4"; other extensions are left out.
            strQuery += " AND ResourceURL Like '%.mp4'";
            // datetime() gives NULL for text it cannot parse, and SQLite sorts NULL lowest, so
            // such rows come last in this descending order.
            strQuery += " ORDER BY datetime(LastModifiedDate) DESC";
            System.out.println("--------Resource:------" + strQuery);

            myCursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));
            if (myCursor != null && myCursor.getCount() > 0) {
                resourcesList = new ArrayList<>();
                myCursor.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(myCursor);

                    resourcesList.add(resource);
                } while (myCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }
        return resourcesList;

    }

    /**
     * Like getAllResource but with no IsPresentation filter, so presentations and other resources
     * both come back.
     */
    public ArrayList<Resource> getAllResourceNew(String eventId, String entityType, String resourceType, String instanceId) {

        Cursor myCursor = null;
        ArrayList<Resource> resourcesList = null;
        try {
            List<String> args = new ArrayList<>();
            String strQuery = "Select EventID,entityType,InstanceID,isFile,IsPresentation " +
                    ",ResourceID,ResourceName,ResourceURL,ResourceTypeID,FileAttribute" +
                    ",TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount" +
                    ",IsEncrypted,IsDownloaded FROM Resource WHERE EventID=?";
            args.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(entityType)) {
                strQuery += " AND entityType=?";
                args.add(entityType);
            }
            if (!UtilClass.isNullOrBlank(instanceId)) {
                strQuery += " AND InstanceID=?";
                args.add(instanceId);
            }

            if (!UtilClass.isNullOrBlank(resourceType)) {
                strQuery += " AND ResourceTypeID=?";
                args.add(resourceType);
            }
            System.out.println("--------Resource:------" + strQuery);

            myCursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));
            if (myCursor != null && myCursor.getCount() > 0) {
                resourcesList = new ArrayList<>();
                myCursor.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(myCursor);
                    resourcesList.add(resource);
                } while (myCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }

        return resourcesList;


    }

    /**
     * All non-blank arguments narrow the result; IsPresentation is always filtered. Null means no
     * rows or an error.
     */
    public ArrayList<Resource> getAllResource(String eventId, String resourceName, String entityType, String instanceID, boolean isPresentation, String resourceType, String typeName) {

        Cursor myCursor = null;
        ArrayList<Resource> resourcesList = null;
        try {
            List<String> args = new ArrayList<>();
            String strQuery = "Select EventID,entityType,InstanceID,isFile,IsPresentation " +
                    ",ResourceID,ResourceName,ResourceURL,ResourceTypeID,FileAttribute" +
                    ",TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount" +
                    ",IsEncrypted,IsDownloaded FROM Resource WHERE EventID=?";
            args.add(String.valueOf(eventId));
            if (!UtilClass.isNullOrBlank(resourceName)) {
                strQuery += " AND ResourceName=?";
                args.add(resourceName);
            }
            if (!UtilClass.isNullOrBlank(entityType)) {
                strQuery += " AND entityType=?";
                args.add(entityType);
            }
            if (!UtilClass.isNullOrBlank(instanceID)) {
                strQuery += " AND InstanceID=?";
                args.add(instanceID);
            }

            String strPresentation = "false";
            if(isPresentation){
                strPresentation ="true";
            }
            if (!UtilClass.isNullOrBlank(strPresentation)) {
                strQuery += " AND IsPresentation='" + strPresentation + "'";
            }
            if (!UtilClass.isNullOrBlank(resourceType)) {
                strQuery += " AND ResourceTypeID=?";
                args.add(resourceType);
            }
            if (!UtilClass.isNullOrBlank(typeName)) {
                strQuery += " AND TypeName=?";
                args.add(typeName);
            }

            System.out.println("--------Resource:------" + strQuery);

            myCursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));
            if (myCursor != null && myCursor.getCount() > 0) {
                resourcesList = new ArrayList<>();
                myCursor.moveToFirst();
                do {
                    Resource resource = new Resource();
                    resource.setObject(myCursor);

                    resourcesList.add(resource);
                } while (myCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myCursor != null && !myCursor.isClosed()) {
                myCursor.close();
            }
        }

        return resourcesList;

    }

    /**
     * Returns the new row id, or -1 when the insert throws, for example on a constraint failure.
     */
    public long insertAchievement(Achievement objAchh)
    {
        long isSuccess=-1;
        try {
            isSuccess=m_SqliteDatabase.insertOrThrow("Achievement", null, objAchh.getContentValue());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * userId and gameType narrow the result only when non-blank; returns null when no row matches
     * or on error.
     */
    public  ArrayList<Achievement> getAllAchievement(String eventid, String userId, String gameType)
    {
        Cursor mycursor=null;
        ArrayList<Achievement> allAchievements=null;
        try {

            List<String> args = new ArrayList<>();
            String query="SELECT * FROM Achievement WHERE EventId=?";
            args.add(String.valueOf(eventid));
            if(!UtilClass.isNullOrBlank(userId)) {
                query+= " AND UserId=?";
                args.add(userId);
            }

            if(!UtilClass.isNullOrBlank(gameType)) {
                query+=" AND GameType=?";
                args.add(gameType);
            }

            System.out.println("----------Achievement:------"+query);
            mycursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (mycursor != null && mycursor.getCount() > 0) {
                allAchievements = new ArrayList<>();
                mycursor.moveToFirst();
                Achievement objAch;
                do {
                    objAch = new Achievement();
                    objAch.setObject(mycursor);
                    allAchievements.add(objAch);
                } while (mycursor.moveToNext());
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (mycursor != null && !mycursor.isClosed()) {
                mycursor.close();
            }
        }

        return allAchievements;
    }
}
