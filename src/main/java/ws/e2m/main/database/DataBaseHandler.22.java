/*
 * Reads meeting-scheduling data from a local SQLite database through one static handle and turns
 * each result row into a model object by passing the cursor to that model's setObject. Each query
 * method builds its SQL, binds caller-supplied strings through ? placeholders, walks the cursor
 * from the first row and closes it in finally. Exceptions are caught and printed, so callers never
 * see them and instead get the method's starting value: null, an empty model object or an empty
 * list. The Meeting queries wrap a filtered inner select so the outer select can order by the
 * calendar day of MeetingStartDateTime.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Meeting;
import ws.e2m.main.models.MeetingConfiguration;
import ws.e2m.main.models.MeetingConfigurationAttendee;
import ws.e2m.main.models.MeetingConfigurationGenuis;
import ws.e2m.main.models.MeetingDateTimeAvailibilty;
import ws.e2m.main.models.MeetingLocationAvailibilty;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
	/**
	 * Shared by all instances and used by every query. It must hold an open database before any
	 * method runs, because a null handle makes rawQuery throw, the catch block swallows that, and
	 * the method returns its starting value.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Returns the availability row for one date, or null when no row matches or the query fails. A
	 * null MeetingDate becomes the text "null" through String.valueOf and is bound as that text.
	 */
	public MeetingDateTimeAvailibilty getMeetingTimeAvailibiltyPerDate(String MeetingDate) {
		MeetingDateTimeAvailibilty object = null;
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM MeetingDateTimeAvailability"
					+ " WHERE "
					+ "Date" + "=?";
			cursor = m_SqliteDatabase.rawQuery(strQuery, new String[] { String.valueOf(MeetingDate) });

			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				// the last matching row wins
				do {
					object = new MeetingDateTimeAvailibilty();
					object.setObject(cursor);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return object;
	}

	/**
	 * Returns every location availability row, ordered by DisplayOrder as a number. The CAST makes
	 * '10' sort after '2' rather than before it as text would. Returns an empty list when there
	 * are no rows or the query fails.
	 */
	public ArrayList<MeetingLocationAvailibilty> getMeetingLocationAvailibilty()
	{		
		ArrayList<MeetingLocationAvailibilty> objects = new ArrayList<MeetingLocationAvailibilty>();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM MeetingLocationAvailability ORDER BY CAST(DisplayOrder as integer) ASC";
			
			System.out.println("----------TableMeetingLocationAvailability:------"+strQuery);
			
			cursor = m_SqliteDatabase.rawQuery(strQuery, null);

			if (cursor != null && cursor.getCount() > 0) {
				objects = new ArrayList<MeetingLocationAvailibilty>();
				cursor.moveToFirst();
				do {
					MeetingLocationAvailibilty object = new MeetingLocationAvailibilty();
					object.setObject(cursor);
					objects.add(object);
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return objects;
	}
			
	/**
	 * Starts from an empty MeetingConfiguration, so callers get a non-null object even when the
	 * event has no row or the query fails. When several rows match the event, the last one read is
	 * returned.
	 */
	public MeetingConfiguration getMeetingConfiguration(String EventID) {
		MeetingConfiguration object = new MeetingConfiguration();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM MeetingConfiguration"
					+ " WHERE "
					+ "EventID" + "=?";
			
			System.out.println("----------TableMeetingConfiguration:------"+strQuery);
			
			cursor = m_SqliteDatabase.rawQuery(strQuery, new String[] { String.valueOf(EventID) });

			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				do {
					object = new MeetingConfiguration() ;
					object.setObject(cursor);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return object;
	}
	
	/**
	 * Follows the same pattern as getMeetingConfiguration: it returns a non-null object, and the
	 * last matching row wins.
	 */
	public MeetingConfigurationAttendee getMeetingConfigurationAttendee(String EventID) {
		MeetingConfigurationAttendee object = new MeetingConfigurationAttendee();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM MeetingConfigurationAttendee"
					+ " WHERE "
					+ "EventID" + "=?";
			
			System.out.println("----------MeetingConfigurationAttendee:------"+strQuery);
			
			cursor = m_SqliteDatabase.rawQuery(strQuery, new String[] { String.valueOf(EventID) });

			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				do {
					object = new MeetingConfigurationAttendee() ;
					object.setObject(cursor);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return object;
	}
	
	/**
	 * Follows the same pattern as getMeetingConfiguration: it returns a non-null object, and the
	 * last matching row wins.
	 */
	public MeetingConfigurationGenuis getMeetingConfigurationGenuis(String EventID) {
		MeetingConfigurationGenuis object = new MeetingConfigurationGenuis();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM MeetingConfigurationGenuis"
					+ " WHERE "
					+ "EventID" + "=?";
			
			System.out.println("----------MeetingConfigurationGenuis:------"+strQuery);
			
			cursor = m_SqliteDatabase.rawQuery(strQuery, new String[] { String.valueOf(EventID) });

			if (cursor != null && cursor.getCount() > 0) {
				
				cursor.moveToFirst();
				do {
					object = new MeetingConfigurationGenuis() ;
					object.setObject(cursor);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return object;
	}

	/**
	 * Lists the distinct meeting dates of an event. The list can be limited, ignoring case, to
	 * meetings the user received (RECEIVER) or sent (SENDER). Any other non-blank value of which
	 * adds no user filter, and userId is then ignored.
	 */
	public ArrayList<String> getDateMeeting(String eventId, String userId, String which){
		
		ArrayList<String> objects = new ArrayList<String>();
		Cursor cursor = null;
		try {
			ArrayList<String> args = new ArrayList<String>();
			String strQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE "
					+ "EventID" + "=?";
			// Arguments are appended in the same order as their ? placeholders are added to the
			// SQL, which rawQuery requires.
			args.add(String.valueOf(eventId));
			
			if(!UtilClass.isNullOrBlank(which))
			{
				if (which.equalsIgnoreCase("RECEIVER"))
				{
					strQuery += " AND RequestedTo=?";
					args.add(String.valueOf(userId));
				}
				else if (which.equalsIgnoreCase("SENDER"))
				{
					strQuery += " AND RequestedBy=?";
					args.add(String.valueOf(userId));
				}				
				System.out.println(which+" Meeting Date List == ");
			}
			else
			{
				System.out.println("All Meeting Date List == ");
			}
			
			// Grouping collapses meetings that share a MeetingDate into one row, so three meetings
			// on one day yield that date once. SELECT * then takes the other columns from one row
			// of the group.
			strQuery += " GROUP BY MeetingDate";
			
			// The outer query sorts only by the day part of MeetingStartDateTime, so this SQL does
			// not fix the order within one day. A value strftime cannot parse gives NULL, which
			// SQLite sorts first in ascending order.
			strQuery = strQuery + ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";
			
			System.out.println("----------TableMeeting:-for Date-----"+strQuery);
			
			cursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));

			if (cursor != null && cursor.getCount() > 0) {
				
				objects = new ArrayList<String>();
				
				cursor.moveToFirst();
				do {
					Meeting object = new Meeting();
					object.setObject(cursor);
					// Only the date string is kept from each mapped Meeting.
					objects.add(object.MeetingDate);
					
				} while (cursor.moveToNext());
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		
		System.out.println(which+"Date Meeting list == "+objects.toString());

		return objects;
	}

	/**
	 * Returns an event's meetings, optionally limited to one MeetingDate. With a RECEIVER or
	 * SENDER filter it keeps meetings of every status. With a blank which it keeps only accepted
	 * meetings, with one row per start time.
	 */
	public ArrayList<Meeting> getAllMeeting(String eventId, String userId, String which, String searchDate){
		
		ArrayList<Meeting> objects = new ArrayList<Meeting>();
		
		Cursor cursor = null;
		try {
			ArrayList<String> args = new ArrayList<String>();
			String strQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE "
					+ "EventID" + "=?";
			args.add(String.valueOf(eventId));
			
			// The date filter is added before the user filter so that args stays in placeholder
			// order. For example, eventId E, date D, RECEIVER and user U bind [E, D, U].
			if(!UtilClass.isNullOrBlank(searchDate)) {
				strQuery += " AND MeetingDate=?";
				args.add(searchDate);
			}

			if(!UtilClass.isNullOrBlank(which))
			{
				if (which.equalsIgnoreCase("RECEIVER"))
				{
					strQuery += " AND RequestedTo=?";
					args.add(String.valueOf(userId));
				}
				else if (which.equalsIgnoreCase("SENDER"))
				{
					strQuery += " AND RequestedBy=?";
					args.add(String.valueOf(userId));
				}				
				System.out.println(which+" Meeting List == ");
			}
			else
			{
				// Matches only rows whose IsAccepted column holds the text 'true'.
				strQuery += " AND IsAccepted='true'";
				// Grouping by start time leaves one accepted meeting per time slot, so two
				// accepted meetings that start at the same moment appear once.
				strQuery += " GROUP BY MeetingStartDateTime";
				
				System.out.println("All Meeting List == ");
			}
			
			strQuery = strQuery + ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";
			
			System.out.println("----------TableMeeting:------"+strQuery);
			
			cursor = m_SqliteDatabase.rawQuery(strQuery, args.toArray(new String[0]));

			if (cursor != null && cursor.getCount() > 0) {
				
				objects = new ArrayList<Meeting>();
				
				cursor.moveToFirst();
				do {
					Meeting object = new Meeting();
					object.setObject(cursor);
					objects.add(object);
					
				} while (cursor.moveToNext());
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		
		System.out.println(which+"UnSorted Meeting list == "+objects.toString());
		System.out.println(which+"Sorted Meeting list == "+objects.toString());
		return objects;
		
	}
	
	
	/**
	 * Returns the meetings of an event where the user is the sender or the receiver, narrowed by a
	 * status filter. Any selectedFilterId other than 1, 2 or 3 adds no status condition and
	 * returns all of them.
	 */
	public ArrayList<Meeting> getAllMeetingforCalendar(String eventId, String userId, int selectedFilterId)
	{		
		ArrayList<Meeting> objects = new ArrayList<Meeting>();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE "
					+ "EventID" + "=?";
			
			// The parentheses keep the OR inside the EventID condition. Without them, meetings
			// from other events in which the user is the receiver would also match.
			strQuery += " AND ("
					+ "RequestedBy" + "=? OR "
					+ "RequestedTo" + "=?)";
			
			// 1: accepted, 2: pending, 3: canceled or declined
			if (selectedFilterId == 1)
			{
				strQuery += " AND IsAccepted='true'";
			}
			else if (selectedFilterId == 2)
			{
				strQuery += " AND IsAccepted='false'";
				strQuery += " AND IsCanceled='false'";
				strQuery += " AND IsDeclined='false'";
			}
			else if (selectedFilterId == 3)
			{
				strQuery += " AND (IsCanceled='true' OR IsDeclined='true')";
			}
			strQuery = strQuery + ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";
			
			System.out.println("----------TableMeeting:------"+strQuery);
			
			// userId is bound twice because it fills both the RequestedBy and the RequestedTo
			// placeholders.
			cursor = m_SqliteDatabase.rawQuery(strQuery, new String[] { String.valueOf(eventId), String.valueOf(userId), String.valueOf(userId) });

			if (cursor != null && cursor.getCount() > 0) {
				
				objects = new ArrayList<Meeting>();
				
				cursor.moveToFirst();
				do {
					Meeting object = new Meeting();
					object.setObject(cursor);
					objects.add(object);
					
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return objects;
	}
	
	/**
	 * Runs the same participant query as the calendar method but with no status filter, giving
	 * every meeting in the event that the user sent or received.
	 */
	public ArrayList<Meeting> getAllMeetingforSearch(String eventId, String userId)
	{		
		ArrayList<Meeting> objects = new ArrayList<Meeting>();
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE "
					+ "EventID" + "=?";
			
			strQuery += " AND ("
					+ "RequestedBy" + "=? OR "
					+ "RequestedTo" + "=?)";			
			
			strQuery = strQuery + ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";
			
			System.out.println("----------TableMeeting:------"+strQuery);
			
			cursor = m_SqliteDatabase.rawQuery(strQuery, new String[] { String.valueOf(eventId), String.valueOf(userId), String.valueOf(userId) });

			if (cursor != null && cursor.getCount() > 0) {
				
				objects = new ArrayList<Meeting>();
				
				cursor.moveToFirst();
				do {
					Meeting object = new Meeting();
					object.setObject(cursor);
					objects.add(object);
					
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return objects;
	}
	
	/**
	 * Returns one page of the event's attendees other than the user. It returns null rather than
	 * an empty list when the page is empty or anything fails, so callers must check for null.
	 */
	public ArrayList<Attendee> getAllMeetingAttendees(String eventId, String userId, int startOffset)
	{		
		ArrayList<Attendee> objects = null;
		Cursor cursor = null;
		try {
			String strQuery = "SELECT * FROM Attendee WHERE "
					+ "EventID" + "=?";
			// Excludes the requesting user's own attendee row.
			strQuery += " AND "
					+ "AttendeeID" + "!=?";
			
			// A setting value of "1", in any letter case, sorts by last name; any other value
			// sorts by first name. NOCASE makes 'smith' and 'Smith' sort together. The page size
			// comes from UtilClass.PaginationCount, and startOffset counts the sorted rows to
			// skip, so with a page size of n the second page needs startOffset n. If the setting
			// lookup returns null, the call throws, and the catch block makes the method return
			// null.
			if (this.getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventId).equalsIgnoreCase("1")) {
				//Sort by Last name
				strQuery = strQuery + " ORDER BY LastName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + startOffset;
			} else {
				//Sort by First name
				strQuery = strQuery + " ORDER BY FirstName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + startOffset;
			}
			
			System.out.println("----------Offline--Attende:------"+strQuery);

			cursor = m_SqliteDatabase.rawQuery(strQuery, new String[] { String.valueOf(eventId), String.valueOf(userId) });

			if (cursor != null && cursor.getCount() > 0) {
				
				objects = new ArrayList<Attendee>();
				
				cursor.moveToFirst();
				do {
					Attendee object = new Attendee();
					object.setObject(cursor);
					objects.add(object);
					
				} while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return objects;
	}
	
}
