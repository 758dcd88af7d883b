package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.BeaconSensorUserGamePoints;
import ws.e2m.inerativa.models.EventSetting;
import ws.e2m.inerativa.models.GroupedAttendee;
import ws.e2m.inerativa.models.Itinerary;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Reads and writes the local SQLite tables for attendees, profile images, QR resources, event
 * settings, itinerary and beacon game points. Most methods print and swallow exceptions. Readers
 * return null or -1 on failure, and writers leave the database unchanged.
 */
public class DataBaseHandler {
    /**
     * This field is shared by all instances of the handler. Every method dereferences it, so it
     * must hold an open database before the first call.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    public ArrayList<GroupedAttendee> getAllOfflineGroupedAttendeeForPagination(String eventID,int Current_page,String GroupId) {
        Cursor mGroupedAttendee_cursor = null;
        String sql = null;
        ArrayList<GroupedAttendee> mGroupedAttendeeList = null;
        // The page argument is used as the SQL OFFSET as-is and is never multiplied by
        // UtilClass.PaginationCount. Callers must pass the number of rows to skip: 0 starts at the
        // first row, and 1 skips one row, not one page.
        int offset=Current_page;
        try {
            sql = "SELECT * FROM GroupedAttendee WHERE EventID=? AND GroupID=?";
            String settingvalue=getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), eventID);
            // Only the value "1" sorts by LastName. Anything else, including the empty default
            // that getSettingValuebyName returns when the setting is absent, sorts by FirstName.
            if (settingvalue.equalsIgnoreCase("1")) {
                // LIMIT and OFFSET are built from ints by concatenation, so they cannot carry text
                // into the query. ORDER BY has to come before LIMIT for paging to be stable.
                sql=sql+" ORDER BY LastName COLLATE NOCASE ASC LIMIT "+ UtilClass.PaginationCount + " OFFSET "+offset;
            }else{
                sql=sql+" ORDER BY FirstName COLLATE NOCASE ASC LIMIT "+ UtilClass.PaginationCount + " OFFSET "+offset;
            }
            System.out.println("----------Offline--Grouped ---Attende:------"+sql);

            mGroupedAttendee_cursor = m_SqliteDatabase.rawQuery(sql,
                    new String[]{String.valueOf(eventID), String.valueOf(GroupId)});

            // An empty result returns null, not an empty list, so callers must null-check. If
            // setObject throws partway through, the catch falls through to the final return with
            // the rows read so far.
            if (mGroupedAttendee_cursor != null && mGroupedAttendee_cursor.getCount() > 0) {
                mGroupedAttendeeList = new ArrayList<GroupedAttendee>();
                mGroupedAttendee_cursor.moveToFirst();
                do {
                    GroupedAttendee mGroupedAttendee = new GroupedAttendee();
                    mGroupedAttendee.setObject(mGroupedAttendee_cursor);
                    mGroupedAttendeeList.add(mGroupedAttendee);
                } while (mGroupedAttendee_cursor.moveToNext());
            }
            // The finally block still runs on this early return, so the cursor is closed before
            // the list reaches the caller.
            return mGroupedAttendeeList;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mGroupedAttendee_cursor != null && !mGroupedAttendee_cursor.isClosed()) {
                mGroupedAttendee_cursor.close();
            }
        }
        return mGroupedAttendeeList;
    }

    public ArrayList<GroupedAttendee> getAllOfflineGroupedAttendee(String eventID,String GroupId) {
        Cursor mGroupedAttendee_cursor = null;
        String sql = null;
        ArrayList<GroupedAttendee> mGroupedAttendeeList = null;

        try {
            sql = "SELECT * FROM GroupedAttendee WHERE EventID=? AND GroupID=?";

            String settingvalue=getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), eventID);
            if (settingvalue.equalsIgnoreCase("1")) {
                sql=sql+" ORDER BY LastName COLLATE NOCASE ASC";
            }else{
                sql=sql+" ORDER BY FirstName COLLATE NOCASE ASC";
            }

            System.out.println("----------getAllOfflineGroupedAttendee:------"+sql);

            mGroupedAttendee_cursor = m_SqliteDatabase.rawQuery(sql,
                    new String[]{String.valueOf(eventID), String.valueOf(GroupId)});

            if (mGroupedAttendee_cursor != null && mGroupedAttendee_cursor.getCount() > 0) {
                mGroupedAttendeeList = new ArrayList<GroupedAttendee>();
                mGroupedAttendee_cursor.moveToFirst();
                do {
                    GroupedAttendee mGroupedAttendee = new GroupedAttendee();
                    mGroupedAttendee.setObject(mGroupedAttendee_cursor);
                    mGroupedAttendeeList.add(mGroupedAttendee);
                } while (mGroupedAttendee_cursor.moveToNext());
            }
            return mGroupedAttendeeList;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mGroupedAttendee_cursor != null && !mGroupedAttendee_cursor.isClosed()) {
                mGroupedAttendee_cursor.close();
            }
        }
        return mGroupedAttendeeList;
    }


    public long fetchGroupedAttendeesCount(String eventid,String GroupId) {
        String sql = null;
        // Unlike the other readers, this method has no try/catch, so database errors reach the
        // caller. COUNT(*) always yields one row, so simpleQueryForLong returns 0 rather than
        // failing when nothing matches.
        sql = "SELECT COUNT(*) FROM GroupedAttendee WHERE EventID=? AND GroupID=?";
        SQLiteStatement statement = m_SqliteDatabase.compileStatement(sql);
        // String.valueOf on a null String gives the text "null". A null id therefore matches rows
        // whose column holds that text, not rows where the column is NULL. The other queries here
        // behave the same way.
        statement.bindString(1, String.valueOf(eventid));
        statement.bindString(2, String.valueOf(GroupId));
        long count = statement.simpleQueryForLong();
        return count;
    }

    /**
     * Get Attendees count by event and, if given, by group
     *
     * @param EventID
     * @param GroupId
     * @return
     */
    public int getAttendeeCountPerGroup(String EventID, String GroupId) {
        Cursor mAttendee_cursor = null;
        String sql = null;
        try {
            List<String> args = new ArrayList<>();
            sql = "SELECT * FROM Attendee WHERE " + "EventID=?";
            args.add(String.valueOf(EventID));
            if (!UtilClass.isNullOrBlank(GroupId)) {
                sql += " AND GroupID=?";
                args.add(GroupId);
            }

            mAttendee_cursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));

            if (mAttendee_cursor == null) {
                return -1;
            } else {
                return mAttendee_cursor.getCount();
            }

        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mAttendee_cursor != null && !mAttendee_cursor.isClosed()) {
                mAttendee_cursor.close();
            }
        }
        return -1;
    }

    /**
     * insert or update the beacon sensor game points
     */
    public void insertorupdateBeaconSensorGamePoints(List<BeaconSensorUserGamePoints> beaconSensorUserGamePointsList) {
        SQLiteStatement mSQLiteStatement = null;
        try {
            // Every row goes into one transaction. If any row throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole batch. Android's bindString throws
            // on a null value, so a single null field means nothing from the list is stored. The
            // exception is only printed, and the caller cannot tell this happened.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            // INSERT OR REPLACE deletes any existing row that collides on the table's unique key
            // and inserts the new one. Columns left out of the list are reset to their defaults,
            // not kept.
            mStringBuilder.append("INSERT OR REPLACE INTO ").append("Beacon_User_Game_Points").append("(");
            mStringBuilder.append("EventID").append(",");
            mStringBuilder.append("UserId").append(",");
            mStringBuilder.append("Name").append(",");
            mStringBuilder.append("ParentID").append(",");
            mStringBuilder.append("Points").append(",");
            mStringBuilder.append("Visits").append(",");
            mStringBuilder.append("LifeFound").append(") ");
            mStringBuilder.append("VALUES (?,?,?,?,?,?,?)");
            mSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            for (BeaconSensorUserGamePoints mBeaconSensorUserGamePoints : beaconSensorUserGamePointsList) {
                // Each row is fully rebound after clearing, so no value from the previous element
                // carries over into the next execute.
                mSQLiteStatement.clearBindings();

                mSQLiteStatement.bindString(1, mBeaconSensorUserGamePoints.EventID);
                mSQLiteStatement.bindString(2, mBeaconSensorUserGamePoints.UserID);
                mSQLiteStatement.bindString(3, mBeaconSensorUserGamePoints.Name);
                mSQLiteStatement.bindString(4, mBeaconSensorUserGamePoints.ParentID);
                mSQLiteStatement.bindString(5, mBeaconSensorUserGamePoints.Points);
                mSQLiteStatement.bindString(6, mBeaconSensorUserGamePoints.Visits);
                mSQLiteStatement.bindString(7, mBeaconSensorUserGamePoints.LifeFound);
                mSQLiteStatement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mSQLiteStatement != null) {
                mSQLiteStatement.close();
            }

            // This must stay in finally so the transaction is closed on both success and failure.
            // Otherwise it stays open on the shared connection. It commits only if
            // setTransactionSuccessful was reached.
            m_SqliteDatabase.endTransaction();
        }
        return;
    }

    /**
     * If several rows match, the loop keeps only the last one. Returns null when none match or the
     * query fails.
     */
    public BeaconSensorUserGamePoints getBeaconSensorsUserGameSensorsPoint(String eventID, String ParentId, String UserId) {
        Cursor mBeaconSensorsUserGameSensorsPoint_cursor = null;
        String sql = null;
        BeaconSensorUserGamePoints mBeaconSensorUserGamePoints=null;
        try {
            sql = "SELECT * FROM Beacon_User_Game_Points WHERE EventID=? AND ParentID=? AND UserId=?";

            System.out.println("----------getBeaconSensorsUserGameSensorsPoint:------" + sql);

            mBeaconSensorsUserGameSensorsPoint_cursor = m_SqliteDatabase.rawQuery(sql,
                    new String[]{String.valueOf(eventID), String.valueOf(ParentId), String.valueOf(UserId)});

            if (mBeaconSensorsUserGameSensorsPoint_cursor != null && mBeaconSensorsUserGameSensorsPoint_cursor.getCount() > 0) {
                mBeaconSensorsUserGameSensorsPoint_cursor.moveToFirst();
                do {
                    mBeaconSensorUserGamePoints = new BeaconSensorUserGamePoints();
                    mBeaconSensorUserGamePoints.setObject(mBeaconSensorsUserGameSensorsPoint_cursor);
                } while (mBeaconSensorsUserGameSensorsPoint_cursor.moveToNext());
            }
            return mBeaconSensorUserGamePoints;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mBeaconSensorsUserGameSensorsPoint_cursor != null && !mBeaconSensorsUserGameSensorsPoint_cursor.isClosed()) {
                mBeaconSensorsUserGameSensorsPoint_cursor.close();
            }
        }
        return mBeaconSensorUserGamePoints;
    }

    /**
     * insert or update the Attendee Images
     */
    public synchronized void insertorupdateAttendeeImages(List<ProfileImage> attendeImgList) {
        SQLiteStatement mSQLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("INSERT OR REPLACE INTO ").append("ProfileImage").append("(");
            mStringBuilder.append("UserID").append(",");
            mStringBuilder.append("ID").append(",");
            mStringBuilder.append("ImageUrl").append(",");
            mStringBuilder.append("DisplayOrder").append(",");
            mStringBuilder.append("Name").append(",");
            mStringBuilder.append("EventID").append(",");
            mStringBuilder.append("LastModifiedDate").append(",");
            mStringBuilder.append("IsDefault").append(") ");
            mStringBuilder.append("VALUES (?,?,?,?,?,?,?,?)");
            mSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            for (ProfileImage attendeeImg : attendeImgList) {
                mSQLiteStatement.clearBindings();

                mSQLiteStatement.bindString(1, attendeeImg.UserID);
                mSQLiteStatement.bindString(2, attendeeImg.ID);
                mSQLiteStatement.bindString(3, attendeeImg.ImageUrl);
                // DisplayOrder is bound as an integer, so the ORDER BY DisplayOrder in
                // getImagesForAttendeeByID sorts numerically. For example, 2 comes before 10.
                mSQLiteStatement.bindLong(4, attendeeImg.DisplayOrder);
                mSQLiteStatement.bindString(5, attendeeImg.Name);
                mSQLiteStatement.bindString(6, attendeeImg.EventID);
                mSQLiteStatement.bindString(7, attendeeImg.LastModifiedDate);
                mSQLiteStatement.bindString(8, attendeeImg.IsDefault);

                mSQLiteStatement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mSQLiteStatement != null) {
                mSQLiteStatement.close();
            }

            m_SqliteDatabase.endTransaction();
        }
        return;
    }

    public synchronized List<ProfileImage> getImagesForAttendeeByID(String AttendeeID, String EventID) {
        String sql = null;
        Cursor mTableAttendeeImages_cursor = null;
        // Unlike the other list readers, this method returns an empty list, never null, when
        // nothing matches or the query fails. The LIMIT caps the result at five images.
        List<ProfileImage> AttendeeImagesList = new ArrayList<>();
        try {
            sql = "SELECT * FROM ProfileImage WHERE UserID=? AND EventID=? ORDER BY DisplayOrder ASC LIMIT 5";
            System.out.println("----------TableAttendeeImages:------" + sql);
            mTableAttendeeImages_cursor = m_SqliteDatabase.rawQuery(sql,
                    new String[]{String.valueOf(AttendeeID), String.valueOf(EventID)});
            if (mTableAttendeeImages_cursor != null && mTableAttendeeImages_cursor.getCount() > 0) {
                AttendeeImagesList = new ArrayList<ProfileImage>();
                mTableAttendeeImages_cursor.moveToFirst();
                do {
                    ProfileImage mTableAttendeeImages = new ProfileImage();
                    mTableAttendeeImages.setObject(mTableAttendeeImages_cursor);
                    AttendeeImagesList.add(mTableAttendeeImages);
                } while (mTableAttendeeImages_cursor.moveToNext());
            }

        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mTableAttendeeImages_cursor != null && !mTableAttendeeImages_cursor.isClosed()) {
                mTableAttendeeImages_cursor.close();
            }
        }
        return AttendeeImagesList;
    }

    /**
     * Delete existing Attendee Image
     *
     * @param UserID
     * @return
     */
    public long deleteProfileImageByUser(String UserID) {
        long rowId = -1;
        try {
            String[] whereArgs = {UserID};
            // IN with a single placeholder behaves like UserID=?. A comma-separated list of ids is
            // matched as one literal string. Rows for this user are removed across every event.
            // The value returned is the count of deleted rows, not a rowid, and -1 means the
            // delete threw.
            String whereClause = "UserID IN(?)";
            rowId = m_SqliteDatabase.delete("ProfileImage", whereClause, whereArgs);
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return rowId;
    }

    /**
     * Delete existing Attendee Image by id
     *
     * @param UserID
     * @param Id
     * @param EventID
     * @return
     */
    public long deleteProfileImage(String UserID, String Id, String EventID) {
        long rowId = -1;
        try {
            String[] whereArgs = {UserID, Id, EventID};
            String whereClause = "UserID=? AND ID=? AND EventID=?";
            rowId = m_SqliteDatabase.delete("ProfileImage", whereClause, whereArgs);
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return rowId;
    }

    /**
     * insert or update the resource
     */

    public long insertorupdateResourcebyName(Resource pResource) {
        long rowId = -1;
        try {
            // This is a check followed by a separate write, with no transaction around the two.
            // The meaning of the return value depends on the branch: update returns the number of
            // rows changed, and insertOrThrow returns the new rowid. A constraint failure on
            // insert is caught and gives -1.
            int count=getResourceCountByname(pResource.eventID,pResource.resourceId,pResource.resourceName);
            if(count>0){
                String[] whereArgs = {pResource.eventID, pResource.resourceId, pResource.resourceName};
                String whereClause = "EventID=? AND ResourceID=? AND ResourceName=?";
                rowId = m_SqliteDatabase.update("QrResource", pResource.getContentValue(),whereClause,  whereArgs);
            }else {
                rowId = m_SqliteDatabase.insertOrThrow("QrResource", null, pResource.getContentValue());
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return rowId;
    }

    /**
     * get all QRResource
     *
     * @param EventID
     * @param ResourceID
     * @return
     */
    public ArrayList<Resource> getAllQrResource(String EventID, String ResourceID) {
        // Blank ResourceID returns every resource of the event. Returns null when there are no
        // rows.
        Cursor mResource_cursor = null;
        String sql = null;
        ArrayList<Resource> mResourceList = null;
        try {
            List<String> args = new ArrayList<>();
            sql = "SELECT * FROM QrResource WHERE EventID=?";
            args.add(String.valueOf(EventID));
            if (!UtilClass.isNullOrBlank(ResourceID)) {
                sql += " AND ResourceID=?";
                args.add(ResourceID);
            }
            System.out.println("----------QrResource:------" + sql);

            mResource_cursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));

            if (mResource_cursor != null && mResource_cursor.getCount() > 0) {
                mResourceList = new ArrayList<Resource>();

                mResource_cursor.moveToFirst();
                do {
                    Resource mResource = new Resource();
                    mResource.setObject(mResource_cursor);
                    mResourceList.add(mResource);
                } while (mResource_cursor.moveToNext());
            }
            return mResourceList;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mResource_cursor != null && !mResource_cursor.isClosed()) {
                mResource_cursor.close();
            }
        }
        return mResourceList;
    }

    /**
     * Each filter is added only when its argument is non-blank. For example, eventid "E1" with a
     * blank name counts every resource with the given ResourceID in E1. Returns -1 on failure.
     */
    public int getResourceCountByname(String eventid,String resType, String name) {
        Cursor mResource_cursor = null;
        String sql = null;

        try {
            List<String> args = new ArrayList<>();
            sql = "SELECT * FROM QrResource WHERE EventID=?";
            args.add(String.valueOf(eventid));
            if (!UtilClass.isNullOrBlank(resType)) {
                sql += " AND ResourceID=?";
                args.add(resType);
            }
            if (!UtilClass.isNullOrBlank(name)) {
                sql += " AND ResourceName=?";
                args.add(name);
            }

            mResource_cursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (mResource_cursor == null) {
                return -1;
            } else {
                return mResource_cursor.getCount();
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mResource_cursor != null && !mResource_cursor.isClosed()) {
                mResource_cursor.close();
            }
        }
        return -1;
    }

    /**
     * insert or update the event setting
     */
    public void insertorupdateEventSettings(List<EventSetting> eventSettingsList) {
        // Same all-or-nothing batch as the other bulk writers. A setting whose key collides with
        // an existing row replaces that row.
        SQLiteStatement mSQLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("INSERT OR REPLACE INTO ").append("EventSettings").append("(");
            mStringBuilder.append("EventID").append(",");
            mStringBuilder.append("ID").append(",");
            mStringBuilder.append("Name").append(",");
            mStringBuilder.append("Value").append(")");
            mStringBuilder.append("VALUES (?,?,?,?)");
            mSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            for (EventSetting mEventSetting : eventSettingsList) {
                mSQLiteStatement.clearBindings();

                mSQLiteStatement.bindString(1, mEventSetting.eventID);
                mSQLiteStatement.bindString(2, mEventSetting.instanceId);
                mSQLiteStatement.bindString(3, mEventSetting.name);
                mSQLiteStatement.bindString(4, mEventSetting.value);
                mSQLiteStatement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mSQLiteStatement != null) {
                mSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
        return;
    }

    /**
     * Returns "" when no row matches or the query throws. When several rows match, the value from
     * the last row wins.
     */
    public String getSettingValuebyName(String SettingName, String EventId) {
        String sql = null;
        Cursor mAppSettingsValues_cursor = null;
        EventSetting mAppSettingsValues;
        String AppSettingValue = "";
        try {
            // Both sides are upper-cased, so the setting name matches regardless of case. SQLite's
            // built-in upper() folds only ASCII letters, so this holds only for ASCII names. A
            // null SettingName throws inside the try, and the method then returns the empty
            // default.
            sql = "SELECT * FROM EventSettings WHERE EventID=? AND upper(Name)=?";
            System.out.println("----------getSettingValuebyName:------" + sql);

            mAppSettingsValues_cursor = m_SqliteDatabase.rawQuery(sql,
                    new String[]{String.valueOf(EventId), SettingName.toUpperCase()});

            if (mAppSettingsValues_cursor != null && mAppSettingsValues_cursor.getCount() > 0) {
                mAppSettingsValues_cursor.moveToFirst();
                do {
                    mAppSettingsValues = new EventSetting();
                    mAppSettingsValues.setObject(mAppSettingsValues_cursor);
                    AppSettingValue = mAppSettingsValues.value;
                } while (mAppSettingsValues_cursor.moveToNext());
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mAppSettingsValues_cursor != null && !mAppSettingsValues_cursor.isClosed()) {
                mAppSettingsValues_cursor.close();
            }
        }
        return AppSettingValue;
    }
    /**
     * insert or update the Itinerary
     */
    public void insertorupdateSessionItinerary(List<Itinerary> sessionItineraryList ){
        // One transaction covers the whole list, so a null field in any element rolls back every
        // itinerary row in the call.
        SQLiteStatement mSQLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder mStringBuilder = new StringBuilder();
            mStringBuilder.append("INSERT OR REPLACE INTO ").append("Itinerary").append("(");
            mStringBuilder.append("EventID").append(",");
            mStringBuilder.append("ID").append(",");
            mStringBuilder.append("Name").append(",");
            mStringBuilder.append("AllowRemoval").append(",");
            mStringBuilder.append("ParentID").append(",");
            mStringBuilder.append("LastModifiedDate").append(",");
            mStringBuilder.append("SessionID").append(")");
            mStringBuilder.append("VALUES (?,?,?,?,?,?,?)");
            mSQLiteStatement = m_SqliteDatabase.compileStatement(mStringBuilder.toString());

            for (Itinerary mRate : sessionItineraryList) {
                mSQLiteStatement.clearBindings();

                mSQLiteStatement.bindString(1, mRate.eventID);
                mSQLiteStatement.bindString(2, mRate.Id);
                mSQLiteStatement.bindString(3, mRate.name);
                mSQLiteStatement.bindString(4, mRate.AllowRemoval);
                mSQLiteStatement.bindString(5, mRate.ParentID);
                mSQLiteStatement.bindString(6, mRate.LastModifiedDate);
                mSQLiteStatement.bindString(7, mRate.sessionID);
                mSQLiteStatement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (mSQLiteStatement != null) {
                mSQLiteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
        return;
    }
}
