package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingDateTimeAvailibilty;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.models.MeetingLocationAvailibilty;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.models.MeetingTopic;

/**
 * Reads and writes the meeting tables through one shared SQLite handle. Each insert method writes
 * a whole list in a single transaction, so the list is stored entirely or not at all. Each read
 * method returns an empty list or null instead of throwing.
 */
public class DataBaseHandler {

    /**
     * One handle shared by every instance. It must point to an open database before any method
     * here runs, because nothing in this class opens it.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Upserts every configuration in one transaction. An empty list commits with no rows written.
     */
    public void insertorupdateMeetingConfigurationGenuis(
            List<MeetingConfigurationGenuis> configurationList) {
        SQLiteStatement statement = null;
        try {
            // The non-exclusive mode still takes the write lock, but readers on other connections
            // are not blocked while the batch runs.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder builder = new StringBuilder();
            // With OR REPLACE, a row that conflicts with the table's unique key is deleted and
            // inserted again. Whether a row updates or adds depends on that key.
            builder.append("INSERT OR REPLACE INTO MeetingConfigurationGenuis(");
            builder.append("EventID,");
            builder.append("SetUpMeeting,");
            builder.append("ActivationStartTime,");
            builder.append("ActivationEndTime,");
            builder.append("ActivationStartDate,");
            builder.append("ActivationEndDate,");
            builder.append("TimeSlot,");
            builder.append("LastModifiedDateTime,");
            builder.append("TimeZoneName,");
            builder.append("TimeZoneID,");
            builder.append("DynamicLocation,");
            builder.append("DynamicLocationId,");
            builder.append("OffSet,");
            builder.append("MorningTimeBreak,");
            builder.append("AfternoonTimeBreak,");
            builder.append("GeniusLabIcon,");
            builder.append("MeetingDescription1,");
            builder.append("MeetingDescription2,");
            builder.append("LogoDescription,");
            builder.append("TabName,");
            builder.append("HeaderMeetingScreenText,");
            builder.append("HeaderDatetime,");
            builder.append("TimeTabNames,");
            builder.append("HeaderMeetingDetailText,");
            builder.append("HeaderLocationText,");
            builder.append("UserSelectLocation,");
            builder.append("OpenLocation) ");

            builder.append(" VALUES (");
            builder.append("?,");//EventID
            builder.append("?,");//SetUpMeeting
            builder.append("?,");//ActivationStartTime
            builder.append("?,");//ActivationEndTime
            builder.append("?,");//ActivationStartDate
            builder.append("?,");//ActivationEndDate
            builder.append("?,");//TimeSlot
            builder.append("?,");//LastModifiedDateTime
            builder.append("?,");//TimeZoneName
            builder.append("?,");//TimeZoneID
            builder.append("?,");//DynamicLocation
            builder.append("?,");//DynamicLocationId
            builder.append("?,");//OffSet
            builder.append("?,");//MorningTimeBreak
            builder.append("?,");//AfternoonTimeBreak
            builder.append("?,");//GeniusLabIcon
            builder.append("?,");//MeetingDescription1
            builder.append("?,");//MeetingDescription2
            builder.append("?,");//LogoDescription
            builder.append("?,");//TabName
            builder.append("?,");//HeaderMeetingScreenText
            builder.append("?,");//HeaderDatetime
            builder.append("?,");//TimeTabNames
            builder.append("?,");//HeaderMeetingDetailText
            builder.append("?,");//HeaderLocationText
            builder.append("?,");//UserSelectLocation
            builder.append("?)");//OpenLocation

            // Compiled once and reused for every element; only the bindings change per row.
            statement = m_SqliteDatabase.compileStatement(builder.toString());
            for (MeetingConfigurationGenuis config : configurationList) {
                // Every position is rebound below, but clearing first keeps any value from the
                // previous element from carrying into this row.
                statement.clearBindings();
                // bindString rejects a null value with an exception, so one null field in any
                // element rolls back the entire list.
                statement.bindString(1, config.eventID);
                statement.bindString(2, config.SetUpMeeting);
                statement.bindString(3, config.ActivationStartTime);
                statement.bindString(4, config.ActivationEndTime);
                statement.bindString(5, config.ActivationStartDate);
                statement.bindString(6, config.ActivationEndDate);
                statement.bindString(7, config.TimeSlot);
                statement.bindString(8, config.LastModifiedDateTime);
                statement.bindString(9, config.TimeZoneName);
                statement.bindString(10, config.TimeZoneID);
                statement.bindString(11, config.DynamicLocation);
                // Bind positions must follow the column order built above. Position 12 is
                // DynamicLocationId, filled from the DynamicLocationID field.
                statement.bindString(12, config.DynamicLocationID);
                statement.bindString(13, config.OffSet);
                statement.bindString(14, config.MorningTimeBreak);
                statement.bindString(15, config.AfternoonTimeBreak);
                statement.bindString(16, config.GeniusLabIcon);
                statement.bindString(17, config.MeetingDescription1);
                statement.bindString(18, config.MeetingDescription2);
                statement.bindString(19, config.LogoDescription);
                statement.bindString(20, config.TabName);
                statement.bindString(21, config.HeaderMeetingScreenText);
                statement.bindString(22, config.HeaderDatetime);
                statement.bindString(23, config.TimeTabNames);
                statement.bindString(24, config.HeaderMeetingDetailText);
                statement.bindString(25, config.HeaderLocationText);
                statement.bindString(26, config.UserSelectLocation);
                statement.bindString(27, config.OpenLocation);
                statement.execute();
            }
            // Reached only after every row executed. If any bind or execute throws, this is
            // skipped and endTransaction rolls back the whole batch, including rows already
            // written.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only printed, so the caller gets no sign that the batch was rolled
            // back.
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            // Runs on both paths: it commits if setTransactionSuccessful was reached, otherwise it
            // rolls back. The statement is closed before the transaction ends.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Upserts the locations for one or more events in a single transaction. All five values are
     * bound as text.
     */
    public void insertorupdateMeetingLocation(List<MeetingLocation> configurationList) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO MeetingLocation(");
            builder.append("EventID,");
            builder.append("LocationID,");
            builder.append("LocationName,");
            builder.append("DisplayOrder,");
            builder.append("IsOpen) ");

            builder.append(" VALUES (");
            builder.append("?,");//EventID
            builder.append("?,");//LocationID
            builder.append("?,");//LocationName
            builder.append("?,");//DisplayOrder
            builder.append("?)");//IsOpen

            statement = m_SqliteDatabase.compileStatement(builder.toString());
            for (MeetingLocation config : configurationList) {
                statement.clearBindings();
                statement.bindString(1, config.eventID);
                statement.bindString(2, config.LocationID);
                statement.bindString(3, config.LocationName);
                statement.bindString(4, config.DisplayOrder);
                statement.bindString(5, config.IsOpen);
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    public ArrayList<MeetingLocation> getMeetingAttendeeLocation(String eventID) {
        Cursor cursor = null;
        ArrayList<MeetingLocation> resultList = new ArrayList<MeetingLocation>();
        try {
            // DisplayOrder is stored as text because every value goes through bindString, so a
            // plain ORDER BY would sort "10" before "2". The integer cast sorts 2, 10 instead.
            String selectQuery = "SELECT * FROM MeetingLocation WHERE EventID=?"
                    + " ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------TableMeetingLocation:------" + selectQuery);
            // String.valueOf turns a null eventID into the text "null". That matches only rows
            // whose EventID is that literal string and never raises an error.
            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventID)});

            if (cursor != null && cursor.getCount() > 0) {
                resultList = new ArrayList<MeetingLocation>();
                cursor.moveToFirst();
                while (cursor != null && !cursor.isAfterLast()) {
                    MeetingLocation details = new MeetingLocation();
                    details.setObject(cursor);
                    resultList.add(details);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Never null. A query with no match, or one that fails, returns an empty list.
        return resultList;
    }

    /**
     * The topic model's id and orderID fields map to the TopicID and Displayorder columns.
     */
    public void insertorupdateMeetingTopic(List<MeetingTopic> configurationList) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO MeetingTopic(");
            builder.append("EventID,");
            builder.append("TopicID,");
            builder.append("TopicName,");
            builder.append("Displayorder) ");

            builder.append(" VALUES (");
            builder.append("?,");//EventID
            builder.append("?,");//TopicID
            builder.append("?,");//TopicName
            builder.append("?)");//Displayorder

            statement = m_SqliteDatabase.compileStatement(builder.toString());
            for (MeetingTopic config : configurationList) {
                statement.clearBindings();
                statement.bindString(1, config.eventId);
                statement.bindString(2, config.id);
                statement.bindString(3, config.name);
                statement.bindString(4, config.orderID);
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * ParentID links each sub-topic to a TopicID. getMeetingSubTopics filters on that column.
     */
    public void insertorupdateMeetingSubTopic(List<MeetingSubTopic> configurationList) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO MeetingSubTopic(");
            builder.append("EventID,");
            builder.append("SubTopicID,");
            builder.append("SubTopicName,");
            builder.append("ParentID) ");

            builder.append(" VALUES (");
            builder.append("?,");//EventID
            builder.append("?,");//SubTopicID
            builder.append("?,");//SubTopicName
            builder.append("?)");//ParentID

            statement = m_SqliteDatabase.compileStatement(builder.toString());
            for (MeetingSubTopic config : configurationList) {
                statement.clearBindings();
                statement.bindString(1, config.eventId);
                statement.bindString(2, config.id);
                statement.bindString(3, config.name);
                statement.bindString(4, config.parentId);
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }


    /**
     * Binds no EventID, so its rows are not tied to an event. A null field rolls back every row of
     * the list.
     */
    public void insertMeetingDateTimeAvaibility(
            List<MeetingDateTimeAvailibilty> mMeetingDateTimeAvailibiltyList) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO MeetingDateTimeAvailability(");
            builder.append("Date,");
            builder.append("StartTime,");
            builder.append("EndTime,");
            builder.append("TimeSlot,");
            builder.append("DayName,");
            builder.append("AvailableCount,");
            builder.append("DisableTimeSlots) ");
            builder.append(" VALUES (");
            builder.append("?,");//Date
            builder.append("?,");//StartTime
            builder.append("?,");//EndTime
            builder.append("?,");//TimeSlot
            builder.append("?,");//DayName
            builder.append("?,");//AvailableCount
            builder.append("?)");//DisableTimeSlots

            statement = m_SqliteDatabase.compileStatement(builder.toString());
            for (MeetingDateTimeAvailibilty results : mMeetingDateTimeAvailibiltyList) {
                statement.clearBindings();
                statement.bindString(1, results.Date);
                statement.bindString(2, results.StartTime);
                statement.bindString(3, results.EndTime);
                statement.bindString(4, results.TimeSlot);
                statement.bindString(5, results.DayName);
                statement.bindString(6, results.AvailableCount);
                statement.bindString(7, results.DisableTimeSlots);
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Empties the whole date and time availability table. Only the delete call sits inside the
     * try, so an exception there is printed and the method returns -1.
     */
    public long deleteMeetingDateTimeAvaibility() {
        long id = -1;
        try {
            // An empty where clause deletes every row in the table. The method returns -1 only
            // when delete throws.
            String whereClause = "";
            String[] whereArgs = new String[]{};
            id = m_SqliteDatabase
                    .delete("MeetingDateTimeAvailability", whereClause,
                            whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Unlike the other inserts, this binds no EventID, so its rows are not tied to an event.
     */
    public void insertMeetingLocationAvaibility(
            List<MeetingLocationAvailibilty> mMeetingLocationAvailibiltyList) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder builder = new StringBuilder();
            builder.append("INSERT OR REPLACE INTO MeetingLocationAvailability(");
            builder.append("ID,");
            builder.append("Name,");
            builder.append("DisplayOrder) ");
            builder.append(" VALUES (");
            builder.append("?,");//ID
            builder.append("?,");//Name
            builder.append("?)");//DisplayOrder
            statement = m_SqliteDatabase.compileStatement(builder.toString());
            for (MeetingLocationAvailibilty results : mMeetingLocationAvailibiltyList) {
                statement.clearBindings();
                statement.bindString(1, results.ID);
                statement.bindString(2, results.Name);
                statement.bindString(3, results.DisplayOrder);
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Empties the whole location availability table. It returns -1 if delete throws.
     */
    public long deleteMeetingLocationAvaibility() {
        long id = -1;
        try {
            String whereClause = "";
            String[] whereArgs = new String[]{};
            id = m_SqliteDatabase
                    .delete("MeetingLocationAvailability", whereClause,
                            whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Topics for one event, sorted by their numeric display order.
     */
    public ArrayList<MeetingTopic> getMeetingTopics(String eventID) {
        Cursor cursor = null;
        ArrayList<MeetingTopic> resultList = new ArrayList<MeetingTopic>();
        try {
            String selectQuery = "SELECT * FROM MeetingTopic WHERE EventID=?"
                    + " ORDER BY CAST(Displayorder as integer) ASC";
            System.out.println("----------TableMeetingTopic:------" + selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventID)});

            if (cursor != null && cursor.getCount() > 0) {
                resultList = new ArrayList<MeetingTopic>();
                cursor.moveToFirst();
                while (cursor != null && !cursor.isAfterLast()) {
                    MeetingTopic details = new MeetingTopic();
                    details.setObject(cursor);
                    resultList.add(details);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Returns null when no row matches or the query fails, so callers must check for null.
     */
    public MeetingTopic getSpecificMeetingTopic(String eventID, String topicID) {
        Cursor cursor = null;
        MeetingTopic details = null;
        try {
            String selectQuery =
                    "SELECT * FROM MeetingTopic WHERE EventID=? AND TopicID=?";
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(eventID), String.valueOf(topicID)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // the last matching row wins
                while (cursor != null && !cursor.isAfterLast()) {
                    details = new MeetingTopic();
                    details.setObject(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // If more than one row matches, this is the last one the cursor visited.
        return details;
    }

    public MeetingSubTopic getSpecificMeetingSubTopic(String eventID, String subTopicID) {
        Cursor cursor = null;
        MeetingSubTopic details = null;
        try {
            String selectQuery =
                    "SELECT * FROM MeetingSubTopic WHERE EventID=? AND SubTopicID=?";
            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(eventID), String.valueOf(subTopicID)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // the last matching row wins
                while (cursor != null && !cursor.isAfterLast()) {
                    details = new MeetingSubTopic();
                    details.setObject(cursor);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return details;
    }

    /**
     * topicID is matched against ParentID, so this returns the sub-topics under one topic.
     */
    public ArrayList<MeetingSubTopic> getMeetingSubTopics(String eventID, String topicID) {
        Cursor cursor = null;
        ArrayList<MeetingSubTopic> resultList = new ArrayList<MeetingSubTopic>();
        try {
            // There is no ORDER BY, so the order of the returned sub-topics is not guaranteed.
            String selectQuery = "SELECT * FROM MeetingSubTopic WHERE EventID=?"
                    + " AND ParentID=?";
            System.out.println("----------TableMeetingSubTopic:------" + selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[]{String.valueOf(eventID), String.valueOf(topicID)});

            if (cursor != null && cursor.getCount() > 0) {
                resultList = new ArrayList<MeetingSubTopic>();
                cursor.moveToFirst();
                while (cursor != null && !cursor.isAfterLast()) {
                    MeetingSubTopic details = new MeetingSubTopic();
                    details.setObject(cursor);
                    resultList.add(details);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return resultList;
    }

    /**
     * Returns every row in the table, not filtered by event.
     */
    public ArrayList<MeetingDateTimeAvailibilty> getMeetingDateTimeAvailibilty() {
        Cursor cursor = null;
        ArrayList<MeetingDateTimeAvailibilty> resultList = new ArrayList<MeetingDateTimeAvailibilty>();
        try {
            String selectQuery = "SELECT * FROM MeetingDateTimeAvailability";
            System.out.println("----------TableMeetingDateTimeAvailability:------" + selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                resultList = new ArrayList<MeetingDateTimeAvailibilty>();
                cursor.moveToFirst();
                while (cursor != null && !cursor.isAfterLast()) {
                    MeetingDateTimeAvailibilty details = new MeetingDateTimeAvailibilty();
                    details.setObject(cursor);
                    resultList.add(details);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return resultList;
    }

}
