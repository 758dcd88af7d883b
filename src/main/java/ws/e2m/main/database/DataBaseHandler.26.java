/*
 * Stores event data in a local SQLite database and reads it back: beacon sensors, their timed
 * notifications, beacon game settings, seating locations and entity options. Every method works
 * through one static SQLiteDatabase handle that all instances share. Each insert method compiles
 * one INSERT OR REPLACE statement and rebinds it for every list item inside a single transaction,
 * which commits only if every row succeeds. Each read method runs a parameterized query filtered
 * by event ID and turns each cursor row into a model through that model's setObject. Exceptions
 * are printed and swallowed, so callers see null, an empty or partial list, or a write that was
 * silently rolled back.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import ws.e2m.main.models.BeaconSensor;
import ws.e2m.main.models.BeaconSensorGameSetting;
import ws.e2m.main.models.BeaconSensorNotification;
import ws.e2m.main.models.EntityOptions;
import ws.e2m.main.models.SeatingLocation;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {

    /**
     * Shared by every instance and every method, and dereferenced without a null check, so it must
     * refer to an open database before any method here is called.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    ////////Beacon Sensors/////

    public void insertOrUpdateBeaconSensors(List<BeaconSensor> beaconSensorsArrayList) {

        SQLiteStatement sqliteStatement = null;

        try {

            // Wraps the whole batch in one transaction: either all rows land together or none do,
            // and the inserts avoid one implicit transaction per row.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO Beacon_Sensors(");
            insertQuery.append("EventID,");
            insertQuery.append("ID,");
            insertQuery.append("Name,");
            insertQuery.append("ParentID,");
            insertQuery.append("LastModifiedDate,");
            insertQuery.append("BackgroundMessage,");
            insertQuery.append("FootfallDuration,");
            insertQuery.append("IsViewUserCount,");
            insertQuery.append("Major,");
            insertQuery.append("Minor,");
            insertQuery.append("RangeRadius,");
            insertQuery.append("RangeRadiusFootfall,");
            insertQuery.append("RangeRadiusTreasureHunt) ");
            insertQuery.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // Compiled once and reused for every item, so the SQL is parsed a single time however
            // long the list is; an empty list executes nothing and commits an empty transaction.
            sqliteStatement = m_SqliteDatabase.compileStatement(insertQuery.toString());
            for (BeaconSensor beaconSensors : beaconSensorsArrayList) {
                // Resets the values bound for the previous item, so nothing from an earlier sensor
                // carries over if a bind is skipped.
                sqliteStatement.clearBindings();
                // Parameter positions follow the column order in the INSERT above, so a new column
                // needs both a name and a matching index here. SQLiteStatement.bindString throws
                // on a null value, which jumps to the catch and rolls back every row of the batch.
                sqliteStatement.bindString(1, beaconSensors.eventID);
                sqliteStatement.bindString(2, beaconSensors.ID);
                sqliteStatement.bindString(3, beaconSensors.Name);
                sqliteStatement.bindString(4, beaconSensors.ParentID);
                sqliteStatement.bindString(5, beaconSensors.LastModifiedDate);
                sqliteStatement.bindString(6, beaconSensors.BackgroundMessage);
                sqliteStatement.bindString(7, beaconSensors.FootfallDuration);
                sqliteStatement.bindString(8, beaconSensors.IsViewUserCount);
                sqliteStatement.bindString(9, beaconSensors.Major);
                sqliteStatement.bindString(10, beaconSensors.Minor);
                sqliteStatement.bindString(11, beaconSensors.RangeRadius);
                sqliteStatement.bindString(12, beaconSensors.RangeRadiusFootfall);
                sqliteStatement.bindString(13, beaconSensors.RangeRadiusTreasureHunt);
                sqliteStatement.execute();
            }
            // Reached only after every row has executed; if it is skipped, endTransaction in the
            // finally block rolls the batch back instead of committing.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (sqliteStatement != null) {

                sqliteStatement.close();
            }

            // Commits or rolls back depending on whether setTransactionSuccessful ran; the
            // statement is closed first and this still runs when an exception was caught.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null rather than an empty list when no row matches or the query throws, so callers
     * must check for null before iterating.
     */
    public ArrayList<BeaconSensor> getAllBeaconSensors(String eventId) {

        Cursor cursor = null;

        ArrayList<BeaconSensor> list = null;
        try {
            String selectDB = "SELECT * FROM Beacon_Sensors WHERE EventID=?";
            System.out.println("----------getAllBeaconSensors:------" + selectDB);
            // String.valueOf turns a null eventId into the text "null", so a null ID matches only
            // rows whose EventID is literally that word.
            cursor = m_SqliteDatabase.rawQuery(selectDB, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();
                // The do-while reads the current row before advancing, so the cursor has to be
                // placed on the first row here or that row would be skipped.
                cursor.moveToFirst();
                do {
                    BeaconSensor beaconsensors = new BeaconSensor();
                    beaconsensors.setObject(cursor);
                    list.add(beaconsensors);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }


///Beacon Sensors Notification/////

    public void insertOrUpdateBeaconSensorsNotification(List<BeaconSensorNotification> beaconnotificationList) {

        SQLiteStatement sqliteStatement = null;

        try {

            // Same all-or-nothing batch as the sensor insert, here with sixteen text columns per
            // notification.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO Beacon_Sensor_Notification(");
            insertQuery.append("EventID,");
            insertQuery.append("ID,");
            insertQuery.append("Name,");
            insertQuery.append("ParentID,");
            insertQuery.append("Desc,");
            insertQuery.append("DescType,");
            insertQuery.append("ImageUrl,");
            insertQuery.append("Messagefrequency,");
            insertQuery.append("ShowMessageInterval,");
            insertQuery.append("TimeZoneStanderdName,");
            insertQuery.append("UtcOffset,");
            insertQuery.append("ViewUserMsgTitle,");
            insertQuery.append("UTCEndTime,");
            insertQuery.append("UTCStartTime,");
            insertQuery.append("UTCStartDate,");
            insertQuery.append("UTCEndDate) ");
            insertQuery.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            sqliteStatement = m_SqliteDatabase.compileStatement(insertQuery.toString());
            for (BeaconSensorNotification beaconnotificationsensor : beaconnotificationList) {
                // Each field is bound as text in column order; a null field makes bindString throw
                // and the whole batch rolls back.
                sqliteStatement.clearBindings();
                sqliteStatement.bindString(1, beaconnotificationsensor.EventID);
                sqliteStatement.bindString(2, beaconnotificationsensor.ID);
                sqliteStatement.bindString(3, beaconnotificationsensor.Name);
                sqliteStatement.bindString(4, beaconnotificationsensor.ParentID);
                sqliteStatement.bindString(5, beaconnotificationsensor.Desc);
                sqliteStatement.bindString(6, beaconnotificationsensor.DescType);
                sqliteStatement.bindString(7, beaconnotificationsensor.ImageUrl);
                sqliteStatement.bindString(8, beaconnotificationsensor.Messagefrequency);
                sqliteStatement.bindString(9, beaconnotificationsensor.ShowMessageInterval);
                sqliteStatement.bindString(10, beaconnotificationsensor.TimeZoneStanderdName);
                sqliteStatement.bindString(11, beaconnotificationsensor.UtcOffset);
                sqliteStatement.bindString(12, beaconnotificationsensor.ViewUserMsgTitle);
                sqliteStatement.bindString(13, beaconnotificationsensor.UTCEndTime);
                sqliteStatement.bindString(14, beaconnotificationsensor.UTCStartTime);
                sqliteStatement.bindString(15, beaconnotificationsensor.UTCStartDate);
                sqliteStatement.bindString(16, beaconnotificationsensor.UTCEndDate);
                sqliteStatement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (sqliteStatement != null) {

                sqliteStatement.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns the active notification for one beacon that starts earliest, or null when none is
     * active or the query fails.
     */
    public BeaconSensorNotification getBeaconSensorNotification(String beaconId, String eventId) {

        Cursor cursor = null;
        BeaconSensorNotification mBeaconSensorNotification = null;
        // Current time in UTC at minute precision, so at 14:05:37 UTC the text ends in "14:05".
        // This local format hides the field of the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        Date currentTime = cal.getTime();
        String currenttime = sdf.format(currentTime);
        try {
            // Datetime() normalises that text to "YYYY-MM-DD HH:MM:00", and the range check
            // compares it with the stored UTCStartDate and UTCEndDate as text. It therefore holds
            // only when those columns use the same layout. Both bounds are inclusive, and "limit
            // 0,1" keeps only the first row by ascending UTCStartTime.
            String selectDB = "SELECT * FROM Beacon_Sensor_Notification WHERE EventID=?"
                    + " AND ParentID=? AND UTCEndDate>= Datetime('" + currenttime
                    + "') AND UTCStartDate<= Datetime('" + currenttime + "')" + "order by UTCStartTime ASC limit 0,1";
            // Arguments follow the placeholder order, event ID first and then the beacon as
            // ParentID; the time is written into the SQL text instead.
            cursor = m_SqliteDatabase.rawQuery(selectDB, new String[]{String.valueOf(eventId), String.valueOf(beaconId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                mBeaconSensorNotification = new BeaconSensorNotification();
                mBeaconSensorNotification.setObject(cursor);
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


////////Entity Options/////

    public ArrayList<EntityOptions> getActiveEntityOptions(String eventId, String IDs, String entityType, String strIsactive) {

        // Returns options of one entity type whose codes appear in IDs, or null when nothing
        // matches or the query fails.
        Cursor cursor = null;

        ArrayList<EntityOptions> list = null;
        try {
            // IDs is a comma separated list of option codes for the IN clause
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventId));
            StringBuilder placeholders = new StringBuilder();
            // Adds one placeholder and one argument per code. For IDs "'A', 'B'" the clause
            // becomes "IN(?,?)" with arguments [eventId, A, B, entityType], which matches the
            // order of the placeholders in the SQL below.
            for (String code : splitInList(IDs)) {
                if (placeholders.length() > 0)
                    placeholders.append(',');
                placeholders.append('?');
                selectionArgs.add(code);
            }
            selectionArgs.add(String.valueOf(entityType));
            String selectDB = "SELECT * FROM EntityOptions WHERE EventID=? AND OptionCode IN(" + placeholders + ") AND EntityType=?";
            // Any non-empty strIsactive adds the IsActive filter, whatever its content; only null
            // or empty leaves inactive options in the result.
            if (strIsactive != null && strIsactive.length() > 0)
                selectDB += " AND IsActive=" + "\"true\"";

            // Casting sorts DisplayOrder as a number, so "9" comes before "10"; compared as text,
            // "10" would come first.
            selectDB += " ORDER BY CAST(DisplayOrder as integer) ASC";
            cursor = m_SqliteDatabase.rawQuery(selectDB, selectionArgs.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    EntityOptions entityoptions = new EntityOptions();
                    entityoptions.setObject(cursor);
                    list.add(entityoptions);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Splits a comma list into bare values. Null gives an empty list, blank items are dropped, and
     * items are trimmed. For "'O''Neil', \"B\", ,C" the result is [O'Neil, B, C].
     */
    private static List<String> splitInList(String values) {
        List<String> items = new ArrayList<>();
        if (values == null)
            return items;
        for (String item : values.split(",")) {
            String value = item.trim();
            if (value.isEmpty())
                continue;
            // Strips a pair of matching outer quotes and turns each doubled inner quote into one.
            // A lone quote character, or mismatched ends such as 'A", is kept unchanged.
            if (value.length() >= 2) {
                char quote = value.charAt(0);
                if ((quote == '\'' || quote == '"') && value.charAt(value.length() - 1) == quote)
                    value = value.substring(1, value.length() - 1).replace("" + quote + quote, String.valueOf(quote));
            }
            items.add(value);
        }
        return items;
    }

    /**
     * Returns null when no row matches or the query fails.
     */
    public EntityOptions getEntityOptionsByID(String eventId, String ID, String entityType) {

        Cursor cursor = null;

        EntityOptions entityoptions = null;

        try {
            String selectDB = "SELECT * FROM EntityOptions WHERE EventID=? AND OptionCode=? AND EntityType=?";
            cursor = m_SqliteDatabase.rawQuery(selectDB, new String[]{String.valueOf(eventId), String.valueOf(ID), String.valueOf(entityType)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // the last matching row wins
                do {
                    entityoptions = new EntityOptions();
                    entityoptions.setObject(cursor);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return entityoptions;
    }

    ////////Beacon Sensors Game Settings/////

    public void insertOrUpdateBeaconSensorsGameSettings(List<BeaconSensorGameSetting> beaconsensorgamesetting) {

        SQLiteStatement sqliteStatement = null;

        try {

            // Same all-or-nothing batch as the sensor insert, with nine text columns per game
            // setting; a null field rolls back the whole list.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO Beacon_Game_Settings(");
            insertQuery.append("EventID,");
            insertQuery.append("ID,");
            insertQuery.append("Name,");
            insertQuery.append("ParentID,");
            insertQuery.append("StartDate,");
            insertQuery.append("EndDate,");
            insertQuery.append("Life,");
            insertQuery.append("Points,");
            insertQuery.append("TreasurePoints ) ");
            insertQuery.append("VALUES (?,?,?,?,?,?,?,?,?)");
            sqliteStatement = m_SqliteDatabase.compileStatement(insertQuery.toString());
            for (BeaconSensorGameSetting beacongamesetting : beaconsensorgamesetting) {
                sqliteStatement.clearBindings();
                sqliteStatement.bindString(1, beacongamesetting.EventID);
                sqliteStatement.bindString(2, beacongamesetting.ID);
                sqliteStatement.bindString(3, beacongamesetting.Name);
                sqliteStatement.bindString(4, beacongamesetting.ParentID);
                sqliteStatement.bindString(5, beacongamesetting.StartDate);
                sqliteStatement.bindString(6, beacongamesetting.EndDate);
                sqliteStatement.bindString(7, beacongamesetting.Life);
                sqliteStatement.bindString(8, beacongamesetting.Points);
                sqliteStatement.bindString(9, beacongamesetting.TreasurePoints);
                sqliteStatement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (sqliteStatement != null) {

                sqliteStatement.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Filters by event, and optionally by game ID and beacon ID. Returns null when nothing matches
     * or the query fails.
     */
    public ArrayList<BeaconSensorGameSetting> getAllBeaconSensorGameSettings(String eventId, String gameId, String beaconId) {

        Cursor cursor = null;

        ArrayList<BeaconSensorGameSetting> list = null;
        try {
            ArrayList<String> selectionArgs = new ArrayList<>();
            String selectDB = "SELECT * FROM Beacon_Game_Settings WHERE EventID=?";
            selectionArgs.add(String.valueOf(eventId));
            // Each optional filter appends its clause and its argument together, so placeholders
            // and arguments stay in step. With gameId "G1" and a blank beaconId, the query is
            // "WHERE EventID=? AND ID=?" with arguments [eventId, G1].
            if (!UtilClass.isNullOrBlank(gameId)) {
                selectDB += " AND ID=?";
                selectionArgs.add(gameId);
            }
            if (!UtilClass.isNullOrBlank(beaconId)) {
                selectDB += " AND ParentID=?";
                selectionArgs.add(beaconId);
            }
            // Prints only the SQL text, not the bound values.
            System.out.println("----------getAllBeaconSensorGameSettings:------" + selectDB);
            cursor = m_SqliteDatabase.rawQuery(selectDB, selectionArgs.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    BeaconSensorGameSetting beacongamesettings = new BeaconSensorGameSetting();
                    beacongamesettings.setObject(cursor);
                    list.add(beacongamesettings);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * Same all-or-nothing batch pattern for seating locations; a null field in any item rolls back
     * every row of this call.
     */
    public void insertorupdateSeatingLocation(List<SeatingLocation> seatingLocationsList){

        SQLiteStatement sqliteStatment = null;

        try {

            // Without this transaction each execute would commit on its own, and a failure partway
            // through would leave earlier locations written.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO SeatingLocation(");
            insertQuery.append("EventID,");
            insertQuery.append("ID,");
            insertQuery.append("Name,");
            insertQuery.append("ParentID,");
            insertQuery.append("AllocatedCount,");
            insertQuery.append("Attendees,");
            insertQuery.append("Capacity) ");
            insertQuery.append(" VALUES (?,?,?,?,?,?,?)");
            sqliteStatment = m_SqliteDatabase.compileStatement(insertQuery.toString());
            for (SeatingLocation seatinglocation : seatingLocationsList) {
                sqliteStatment.clearBindings();
                sqliteStatment.bindString(1, seatinglocation.EventID);
                sqliteStatment.bindString(2, seatinglocation.ID);
                sqliteStatment.bindString(3, seatinglocation.Name);
                sqliteStatment.bindString(4, seatinglocation.ParentID);
                sqliteStatment.bindString(5, seatinglocation.AllocatedCount);
                sqliteStatment.bindString(6, seatinglocation.Attendees);
                sqliteStatment.bindString(7, seatinglocation.Capacity);
                sqliteStatment.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            if (sqliteStatment != null) {

                sqliteStatment.close();
            }

            m_SqliteDatabase.endTransaction();

        }
    }
    /**
     * Unlike the other read methods, returns an empty list rather than null when nothing matches
     * or the query throws. A failure partway through iteration returns the locations read so far.
     */
    public ArrayList<SeatingLocation> getSeatingLocation(String eventID){
        Cursor cursor=null;

        ArrayList<SeatingLocation> list = new ArrayList<>();
        try {
            // LOWER makes the ID order ignore case, so "area" comes before "Zone". The comparison
            // is still textual, so "10" sorts before "9".
            String selectDb = "SELECT * FROM SeatingLocation WHERE EventID=? ORDER BY LOWER(ID) ASC";
            System.out.println("----------TableSeatingLocation:------" + selectDb);
            cursor = m_SqliteDatabase.rawQuery(selectDb, new String[]{String.valueOf(eventID)});

            if (cursor != null && cursor.getCount() > 0) {
                // Replaces the empty list created above; either way the caller gets a non-null
                // list.
                list = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    SeatingLocation seatingLocation = new SeatingLocation();
                    seatingLocation.setObject(cursor);
                    list.add(seatingLocation);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }
}
