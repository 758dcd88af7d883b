package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import ws.e2m.inerativa.models.BeaconSensor;
import ws.e2m.inerativa.models.BeaconSensorGameSetting;
import ws.e2m.inerativa.models.BeaconSensorNotification;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.SeatingLocation;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Each insert method writes its whole list in one transaction. Each getter maps every matching row
 * through the model's setObject. Failures are only printed and never thrown to the caller.
 */
public class DataBaseHandler {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
    /**
     * This is static, so every instance shares one connection. It must hold an open database
     * before any method here is called, because none of them checks it.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;


    /**
     * Rows are written with INSERT OR REPLACE, so a row that conflicts on a unique key of
     * Beacon_Sensors replaces the stored row instead of failing. An empty list commits nothing. A
     * null list or a null field aborts the batch.
     */
    public void insertOrUpdateBeaconSensors(List<BeaconSensor> beaconSensorslist) {
        SQLiteStatement insertStatement = null;

        try {
            // The transaction is non-exclusive so other connections can keep reading while the
            // batch is written.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder insertBeaconSensorSQL = new StringBuilder();
            insertBeaconSensorSQL.append("INSERT OR REPLACE INTO Beacon_Sensors(");
            insertBeaconSensorSQL.append("EventID,");
            insertBeaconSensorSQL.append("ID,");
            insertBeaconSensorSQL.append("Name,");
            insertBeaconSensorSQL.append("ParentID,");
            insertBeaconSensorSQL.append("LastModifiedDate,");
            insertBeaconSensorSQL.append("BackgroundMessage,");
            insertBeaconSensorSQL.append("FootfallDuration,");
            insertBeaconSensorSQL.append("IsViewUserCount,");
            insertBeaconSensorSQL.append("Major,");
            insertBeaconSensorSQL.append("Minor,");
            insertBeaconSensorSQL.append("RangeRadius,");
            insertBeaconSensorSQL.append("RangeRadiusFootfall,");
            insertBeaconSensorSQL.append("RangeRadiusTreasureHunt) ");
            insertBeaconSensorSQL.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");


            insertStatement = m_SqliteDatabase.compileStatement(
                    insertBeaconSensorSQL.toString());

            for (BeaconSensor beaconsensor : beaconSensorslist) {
                // Bindings are cleared for each row so no value from the previous item carries
                // over.
                insertStatement.clearBindings();
                // bindString rejects null, so one null field throws and the whole list is rolled
                // back. The binds must follow the column list above, with thirteen columns for
                // thirteen placeholders.
                insertStatement.bindString(1, beaconsensor.eventID);
                insertStatement.bindString(2, beaconsensor.ID);
                insertStatement.bindString(3, beaconsensor.Name);
                insertStatement.bindString(4, beaconsensor.ParentID);
                insertStatement.bindString(5, beaconsensor.LastModifiedDate);
                insertStatement.bindString(6, beaconsensor.BackgroundMessage);
                insertStatement.bindString(7, beaconsensor.FootfallDuration);
                insertStatement.bindString(8, beaconsensor.IsViewUserCount);
                insertStatement.bindString(9, beaconsensor.Major);
                insertStatement.bindString(10, beaconsensor.Minor);
                insertStatement.bindString(11, beaconsensor.RangeRadius);
                insertStatement.bindString(12, beaconsensor.RangeRadiusFootfall);
                insertStatement.bindString(13, beaconsensor.RangeRadiusTreasureHunt);
                insertStatement.execute();
            }
            // This is reached only if every row executed. Otherwise endTransaction below rolls
            // back all rows of this call.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (insertStatement != null) {
                insertStatement.close();
            }
            // This runs even after a failure, and the statement is closed first.
            m_SqliteDatabase.endTransaction();
        }
    }

    public ArrayList<BeaconSensor> getAllBeaconSensors(String EventID) {

        // The list stays null when nothing matches or the query fails, so callers must check for
        // null rather than an empty list. A failure while rows are being read returns the rows
        // mapped so far.
        ArrayList<BeaconSensor> beaconsensorslist = null;
        BeaconSensor beaconsensor;
        Cursor cursor = null;
        try {


            String selectQuery = "SELECT * FROM Beacon_Sensors "
                    + "WHERE EventID=?";
            // This logs the SQL with its "?" placeholders, not the bound EventID.
            System.out.println("----------getAllBeaconSensors:------" + selectQuery);

            // String.valueOf turns a null EventID into the text "null", which then matches only
            // rows storing that word.
            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(EventID)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    beaconsensorslist = new ArrayList<BeaconSensor>();
                    cursor.moveToFirst();

                    do {
                        beaconsensor = new BeaconSensor();

                        beaconsensor.setObject(cursor);
                        beaconsensorslist.add(beaconsensor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return beaconsensorslist;
    }

    /**
     * This follows the same pattern as insertOrUpdateBeaconSensors, with sixteen columns. A row
     * that conflicts on a unique key replaces the stored one, and a null field rolls back the
     * whole list.
     */
    public void insertOrUpdateBeaconSensorsNotification(List<BeaconSensorNotification> beaconSensorNotificationlist) {

        SQLiteStatement insertStatement = null;

        BeaconSensorNotification beaconnotificationsensor;

        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder insertBeaconSensorSQL = new StringBuilder();
            insertBeaconSensorSQL.append("INSERT OR REPLACE INTO Beacon_Sensor_Notification(");
            insertBeaconSensorSQL.append("EventID,");
            insertBeaconSensorSQL.append("ID,");
            insertBeaconSensorSQL.append("Name,");
            insertBeaconSensorSQL.append("ParentID,");
            insertBeaconSensorSQL.append("Desc,");
            insertBeaconSensorSQL.append("DescType,");
            insertBeaconSensorSQL.append("ImageUrl,");
            insertBeaconSensorSQL.append("Messagefrequency,");
            insertBeaconSensorSQL.append("ShowMessageInterval,");
            insertBeaconSensorSQL.append("TimeZoneStanderdName,");
            insertBeaconSensorSQL.append("UtcOffset,");
            insertBeaconSensorSQL.append("ViewUserMsgTitle,");
            insertBeaconSensorSQL.append("UTCEndTime,");
            insertBeaconSensorSQL.append("UTCStartTime,");
            insertBeaconSensorSQL.append("UTCStartDate,");
            insertBeaconSensorSQL.append("UTCEndDate) ");
            insertBeaconSensorSQL.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");


            insertStatement = m_SqliteDatabase.compileStatement(
                    insertBeaconSensorSQL.toString());

            for (BeaconSensorNotification beaconnotificationsensor1 : beaconSensorNotificationlist) {
                beaconnotificationsensor = beaconnotificationsensor1;

                insertStatement.clearBindings();
                insertStatement.bindString(1, beaconnotificationsensor.EventID);
                insertStatement.bindString(2, beaconnotificationsensor.ID);
                insertStatement.bindString(3, beaconnotificationsensor.Name);
                insertStatement.bindString(4, beaconnotificationsensor.ParentID);
                insertStatement.bindString(5, beaconnotificationsensor.Desc);
                insertStatement.bindString(6, beaconnotificationsensor.DescType);
                insertStatement.bindString(7, beaconnotificationsensor.ImageUrl);
                insertStatement.bindString(8, beaconnotificationsensor.Messagefrequency);
                insertStatement.bindString(9, beaconnotificationsensor.ShowMessageInterval);
                insertStatement.bindString(10, beaconnotificationsensor.TimeZoneStanderdName);
                insertStatement.bindString(11, beaconnotificationsensor.UtcOffset);
                insertStatement.bindString(12, beaconnotificationsensor.ViewUserMsgTitle);
                insertStatement.bindString(13, beaconnotificationsensor.UTCEndTime);
                insertStatement.bindString(14, beaconnotificationsensor.UTCStartTime);
                insertStatement.bindString(15, beaconnotificationsensor.UTCStartDate);
                insertStatement.bindString(16, beaconnotificationsensor.UTCEndDate);

                insertStatement.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (insertStatement != null) {
                insertStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }


    public BeaconSensorNotification getBeaconSensorNotification(String beaconId, String eventID) {

        // This stays null when no notification is active for this beacon right now.
        BeaconSensorNotification mBeaconSensorNotification = null;
        Cursor cursor = null;
        String currenttime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        Date currentTime = c.getTime();
        currenttime = sdf.format(currentTime);

        try {
            // The current time comes from the device's default time zone at minute precision, and
            // Datetime() pads it to seconds, so "HH:mm" becomes "HH:mm:00". Both bounds are
            // inclusive. The comparison is between text, so stored dates must use the same
            // "yyyy-MM-dd HH:mm:ss" layout to compare correctly. Of all rows active at that
            // moment, only the one with the earliest UTCStartTime is returned.
            String selectQuery = "SELECT * FROM Beacon_Sensor_Notification "
                    + "WHERE EventID=? "
                    + "AND ParentID=?"
                    + " AND UTCEndDate>= Datetime('" + currenttime + "') AND UTCStartDate<= Datetime('" + currenttime + "')order by UTCStartTime ASC limit 0,1";
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(eventID), String.valueOf(beaconId)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    mBeaconSensorNotification = new BeaconSensorNotification();

                    mBeaconSensorNotification.setObject(cursor);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mBeaconSensorNotification;

    }

    public ArrayList<EntityOptions> getActiveEntityOptions(String eventID, String IDs, String entityType, String isActive) {

        ArrayList<EntityOptions> entityOptionslist = null;
        EntityOptions entityOptions;
        Cursor cursor = null;
        try {

            // IDs is a comma-separated list of option codes for the IN clause
            List<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventID));
            StringBuilder placeholders = new StringBuilder();
            // Each "?" is appended at the same time as its code goes into selectionArgs, so the
            // arguments always follow the SQL order: eventID, every code, then entityType. For IDs
            // "'A', 'B'" this gives "IN(?,?)" with args [eventID, A, B, entityType]. If IDs is
            // null or holds no codes, the list becomes "IN()", which SQLite treats as matching
            // nothing, so the method returns null.
            for (String code : splitOptionCodes(IDs)) {
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                selectionArgs.add(code);
            }
            selectionArgs.add(String.valueOf(entityType));
            String selectQuery = "SELECT * FROM EntityOptions "
                    + "WHERE EventID=? "
                    + "AND OptionCode IN(" + placeholders + ")"
                    + " AND EntityType=?";
            // Any non-empty isActive, including "false", only adds a filter for IsActive "true".
            // Its own value is never compared.
            if (isActive != null && isActive.length() > 0)
                selectQuery = selectQuery + " AND IsActive=\"" + "true" + "\"";
            // DisplayOrder is cast so that "10" sorts after "9". Text without leading digits casts
            // to 0 and sorts first.
            selectQuery = selectQuery + " ORDER BY CAST(DisplayOrder as integer) ASC";
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    selectionArgs.toArray(new String[0]));
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    entityOptionslist = new ArrayList<EntityOptions>();
                    cursor.moveToFirst();

                    do {
                        entityOptions = new EntityOptions();

                        entityOptions.setObject(cursor);
                        entityOptionslist.add(entityOptions);
                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return entityOptionslist;

    }

    /**
     * Splits on every comma, trims each piece and drops empty ones. A piece wrapped in matching
     * single or double quotes loses them, and doubled inner quotes collapse, so "'a', \"b\",
     * 'x''y'" gives [a, b, x'y]. Quotes do not protect commas: "'a,b'" yields "'a" and "b'", and
     * both are kept as they are. Null gives an empty list.
     */
    private static List<String> splitOptionCodes(String IDs) {
        List<String> codes = new ArrayList<>();
        if (IDs == null) {
            return codes;
        }
        for (String part : IDs.split(",")) {
            String code = part.trim();
            if (code.isEmpty()) {
                continue;
            }
            char first = code.charAt(0);
            // A lone quote character has length 1, so it is kept as a code.
            if (code.length() >= 2 && (first == '\'' || first == '"')
                    && code.charAt(code.length() - 1) == first) {
                String quote = String.valueOf(first);
                code = code.substring(1, code.length() - 1).replace(quote + quote, quote);
            }
            codes.add(code);
        }
        return codes;
    }


    /**
     * Returns null when no row matches.
     */
    public EntityOptions getEntityOptionsByID(String eventID, String ID, String entityType) {

        EntityOptions entityOptions = null;
        Cursor cursor = null;
        try {

            String selectQuery = "SELECT * FROM EntityOptions "
                    + "WHERE EventID=? "
                    + "AND OptionCode=?"
                    + " AND EntityType=?";
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(eventID), String.valueOf(ID), String.valueOf(entityType)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // the last matching row wins
                    do {
                        entityOptions = new EntityOptions();
                        entityOptions.setObject(cursor);

                    }
                    while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return entityOptions;

    }

    /**
     * This uses the same transactional INSERT OR REPLACE as the other insert methods, with nine
     * columns. Any null field rolls back the whole list.
     */
    public void insertOrUpdateBeaconSensorsGameSettings(List<BeaconSensorGameSetting> beaconSensorGameSettings) {
        SQLiteStatement insertStatement = null;
        BeaconSensorGameSetting beaconSensorGameSetting;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder insertBeaconSensorGameSettingsSQL = new StringBuilder();
            insertBeaconSensorGameSettingsSQL.append("INSERT OR REPLACE INTO Beacon_Game_Settings(");
            insertBeaconSensorGameSettingsSQL.append("EventID,");
            insertBeaconSensorGameSettingsSQL.append("ID,");
            insertBeaconSensorGameSettingsSQL.append("Name,");
            insertBeaconSensorGameSettingsSQL.append("ParentID,");
            insertBeaconSensorGameSettingsSQL.append("StartDate,");
            insertBeaconSensorGameSettingsSQL.append("EndDate,");
            insertBeaconSensorGameSettingsSQL.append("Life,");
            insertBeaconSensorGameSettingsSQL.append("Points,");
            insertBeaconSensorGameSettingsSQL.append("TreasurePoints ) ");
            insertBeaconSensorGameSettingsSQL.append("VALUES (?,?,?,?,?,?,?,?,?)");
            insertStatement = m_SqliteDatabase.compileStatement(
                    insertBeaconSensorGameSettingsSQL.toString());
            for (BeaconSensorGameSetting beaconSensorGameSettingObj : beaconSensorGameSettings) {
                beaconSensorGameSetting = beaconSensorGameSettingObj;
                insertStatement.clearBindings();
                insertStatement.bindString(1, beaconSensorGameSetting.EventID);
                insertStatement.bindString(2, beaconSensorGameSetting.ID);
                insertStatement.bindString(3, beaconSensorGameSetting.Name);
                insertStatement.bindString(4, beaconSensorGameSetting.ParentID);
                insertStatement.bindString(5, beaconSensorGameSetting.StartDate);
                insertStatement.bindString(6, beaconSensorGameSetting.EndDate);
                insertStatement.bindString(7, beaconSensorGameSetting.Life);
                insertStatement.bindString(8, beaconSensorGameSetting.Points);
                insertStatement.bindString(9, beaconSensorGameSetting.TreasurePoints);
                insertStatement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (insertStatement != null) {
                insertStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    public ArrayList<BeaconSensorGameSetting> getAllBeaconSensorGameSettings(String EventID, String GameID, String BeaconID) {
        ArrayList<BeaconSensorGameSetting> beaconSensorGameSettings = null;
        BeaconSensorGameSetting mBeaconSensorGameSetting;
        Cursor cursor = null;
        try {
            List<String> selectionArgs = new ArrayList<>();
            String selectQuery = "SELECT * FROM Beacon_Game_Settings "
                    + "WHERE EventID=?";
            selectionArgs.add(String.valueOf(EventID));
            // Each optional filter appends its clause and its argument together, so the arguments
            // stay in clause order. A blank GameID or BeaconID leaves that column unfiltered.
            if (!UtilClass.isNullOrBlank(GameID)) {
                selectQuery = selectQuery + " AND ID=?";
                selectionArgs.add(GameID);
            }
            if (!UtilClass.isNullOrBlank(BeaconID)) {
                selectQuery = selectQuery + " AND ParentID=?";
                selectionArgs.add(BeaconID);
            }
            System.out.println("----------getAllBeaconSensorGameSettings:------" + selectQuery);
            cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    beaconSensorGameSettings = new ArrayList<BeaconSensorGameSetting>();
                    cursor.moveToFirst();
                    do {
                        mBeaconSensorGameSetting = new BeaconSensorGameSetting();
                        mBeaconSensorGameSetting.setObject(cursor);
                        beaconSensorGameSettings.add(mBeaconSensorGameSetting);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return beaconSensorGameSettings;
    }

    /**
     * This is the same transactional pattern for seating locations. Counts and capacity are bound
     * as text.
     */
    public void insertorupdateSeatingLocation(List<SeatingLocation> seatinglocationList) {
        SQLiteStatement insertStatement = null;
        SeatingLocation mSeatingLocation;
        try {

            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertBeaconSensorSQL = new StringBuilder();
            insertBeaconSensorSQL.append("INSERT OR REPLACE INTO SeatingLocation(");
            insertBeaconSensorSQL.append("EventID,");
            insertBeaconSensorSQL.append("ID,");
            insertBeaconSensorSQL.append("Name,");
            insertBeaconSensorSQL.append("ParentID,");
            insertBeaconSensorSQL.append("AllocatedCount,");
            insertBeaconSensorSQL.append("Attendees,");
            insertBeaconSensorSQL.append("Capacity) ");
            insertBeaconSensorSQL.append(" VALUES (?,?,?,?,?,?,?)");
            insertStatement = m_SqliteDatabase.compileStatement(
                    insertBeaconSensorSQL.toString());
            for (SeatingLocation item : seatinglocationList) {
                mSeatingLocation = item;
                insertStatement.clearBindings();
                insertStatement.bindString(1, mSeatingLocation.EventID);
                insertStatement.bindString(2, mSeatingLocation.ID);
                insertStatement.bindString(3, mSeatingLocation.Name);
                insertStatement.bindString(4, mSeatingLocation.ParentID);
                insertStatement.bindString(5, mSeatingLocation.AllocatedCount);
                insertStatement.bindString(6, mSeatingLocation.Attendees);
                insertStatement.bindString(7, mSeatingLocation.Capacity);

                insertStatement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (insertStatement != null) {
                insertStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    public ArrayList<SeatingLocation> getSeatingLocation(String eventID) {

        // The list starts empty, so unlike the other getters this one never returns null. It stays
        // empty when nothing matches or the query fails early.
        ArrayList<SeatingLocation> seatinglocationlist = new ArrayList<>();
        SeatingLocation mSeatingLocation;
        Cursor cursor = null;
        try {
            String selectQuery = "SELECT * FROM SeatingLocation "
                    + "WHERE EventID=? ORDER BY LOWER(ID) ASC";
            System.out.println("----------TableSeatingLocation:------" + selectQuery);
            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventID)});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    seatinglocationlist = new ArrayList<>();
                    cursor.moveToFirst();
                    do {
                        mSeatingLocation = new SeatingLocation();
                        mSeatingLocation.setObject(cursor);
                        seatinglocationlist.add(mSeatingLocation);

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return seatinglocationlist;
    }

}
