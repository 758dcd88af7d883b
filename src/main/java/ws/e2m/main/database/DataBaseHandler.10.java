/*
 * Saves event sessions and abstracts into a SQLite database held in a static field, and reads
 * sessions back to pick one by date and time. Each write method builds one INSERT OR REPLACE
 * statement, binds every bean's fields by position and runs the whole list inside a single
 * transaction, so a failure on any row discards the batch. Before a session is bound,
 * conVertLocalToUtcDateTime fills its Utc columns by moving the local start and end back by the
 * minute count held in titleDisplayOrder. The read methods query those Utc columns, or the local
 * StartDate/StartTime columns, to find the first session at or after a given time.
 * m_SqliteDatabase starts null and must hold an open database before any method here is called.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.models.AbstractBean;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());
	/**
	 * Static, so every DataBaseHandler instance shares the same connection.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Writes all sessions in one transaction; if any row throws, nothing from this list is
	 * committed and the caller gets no error back.
	 */
	public void insertorUpdateSession(List<Session> sessionBeanList) {
		SQLiteStatement statement = null;
		try {
			// endTransaction in the finally block commits only if setTransactionSuccessful was
			// reached, otherwise it rolls back every row written so far.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			builder.append("INSERT OR REPLACE INTO Session(");
			builder.append("EventId,");
			builder.append("Attendee,");
			builder.append("ConferenceDetails,");
			builder.append("EndDate,");
			builder.append("EndTime,");
			builder.append("InstanceId,");
			builder.append("Length,");
			builder.append("Location,");
			builder.append("ParentID,");
			builder.append("Speakers,");
			builder.append("StartDate,");
			builder.append("StartTime,");
			builder.append("Title,");
			builder.append("Type,");
			builder.append("TypeName,");
			builder.append("Resources,");
			builder.append("HasChild,");
			builder.append("QAEnabled,");
			builder.append("RatingEnabled,");
			builder.append("VotingEnabled,");
			builder.append("Isprivate,");
			builder.append("PrivateView,");
			builder.append("CannotView, ");
			builder.append("UtcStartDate, ");
			builder.append("UtcStartTime, ");
			builder.append("UtcEndDate, ");
			builder.append("UtcEndTime, ");
			builder.append("UploadedImages, ");
			builder.append("ButtonOptions, ");
			builder.append("TitleDisplayOrder, ");
			builder.append("UtcStartDateTime, ");
			builder.append("UtcEndDateTime, ");
			builder.append("IsQAAutoPublish, ");
			builder.append("QACommentEnabled, ");
			builder.append("QADisplayUpvoteEnabled, ");
			builder.append("QAUpvoteEnabled, ");
			builder.append("WaitlistCapacity, ");
			builder.append("WaitlistEnabled, ");
			builder.append("WaitlistCapacityRemaining, ");
			builder.append("Capacity, ");
			builder.append("CapacityEnabled, ");
			builder.append("CapacityRemaining, ");
			builder.append("CapacityAvailiablityEnabled,");
			builder.append("CapacityStartDateTime,");
			builder.append("CapacityEndDateTime, ");
			builder.append("ActiveSessionQA, ");
			builder.append("QAActivationType, ");
			builder.append("QAActivatedOn, ");
			builder.append("QADeactivatedOn) ");
			// The 49 placeholders match the 49 column names above, and bind indices 1 to 49 follow
			// the same order, so adding a column means changing the name list, the placeholder
			// count and the binds together.
			builder.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(builder.toString());

			for (Session bean : sessionBeanList) {

				// Must run before binding because it writes the Utc fields and rewrites both
				// Capacity date-times; a session it skips keeps whatever Utc values it already
				// carries.
				conVertLocalToUtcDateTime(bean);

				// Resets the previous row's values so no stale binding leaks into this row.
				statement.clearBindings();
				// bindString rejects a null value with IllegalArgumentException, so a single null
				// field stops the loop and rolls back the whole batch.
				statement.bindString(1, bean.eventID);
				statement.bindString(2, bean.attendee);
				statement.bindString(3, bean.conferenceDetails);
				statement.bindString(4, bean.endDate);
				statement.bindString(5, bean.endTime);
				statement.bindString(6, bean.instanceId);
				statement.bindString(7, bean.length);
				statement.bindString(8, bean.location);
				statement.bindString(9, bean.parentID);
				statement.bindString(10, bean.speakers);
				statement.bindString(11, bean.startDate);
				statement.bindString(12, bean.startTime);
				statement.bindString(13, bean.title);
				statement.bindString(14, bean.type);
				statement.bindString(15, bean.typeName);
				statement.bindString(16, bean.resources);
				statement.bindString(17, bean.hasChild);
				statement.bindString(18, bean.qaEnabled);
				statement.bindString(19, bean.ratingEnabled);
				statement.bindString(20, bean.votingEnabled);
				statement.bindString(21, bean.isPrivate);
				statement.bindString(22, bean.privateView);
				statement.bindString(23, bean.cannotView);
				statement.bindString(24, bean.UtcstartDate);
				statement.bindString(25, bean.UtcstartTime);
				statement.bindString(26, bean.UtcendDate);
				statement.bindString(27, bean.UtcendTime);
				statement.bindString(28, bean.uploadedImages);
				statement.bindString(29, bean.ButtonOptions);
				statement.bindString(30, bean.titleDisplayOrder);
				statement.bindString(31, bean.UtcstartDateTime);
				statement.bindString(32, bean.UtcendDateTime);
				statement.bindString(33, bean.IsQAAutoPublish);
				statement.bindString(34, bean.QACommentEnabled);
				statement.bindString(35, bean.QADisplayUpvoteEnabled);
				statement.bindString(36, bean.QAUpvoteEnabled);
				statement.bindString(37, bean.WaitlistCapacity);
				statement.bindString(38, bean.WaitlistEnabled);
				statement.bindString(39, bean.WaitlistCapacityRemaining);
				statement.bindString(40, bean.Capacity);
				statement.bindString(41, bean.CapacityEnabled);
				statement.bindString(42, bean.CapacityRemaining);
				statement.bindString(43, bean.CapacityAvailiablityEnabled);
				statement.bindString(44, bean.CapacityStartDateTime);
				statement.bindString(45, bean.CapacityEndDateTime);
				statement.bindString(46, bean.ActiveSessionQA);
				statement.bindString(47, bean.QAActivationType);
				statement.bindString(48, bean.QAActivatedOn);
				statement.bindString(49, bean.QADeactivatedOn);

				// INSERT OR REPLACE deletes and rewrites any existing row that clashes with this
				// one on a unique constraint, so re-sending a session updates it.
				statement.execute();

			}
			// Reached only after every row executed without throwing.
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			// The exception is only printed; the transaction then rolls back in the finally block.
			e.printStackTrace();
		} finally {
			if (statement != null)
				statement.close();
			// Runs after the statement is closed and on both paths, ending the transaction begun
			// at the top.
			m_SqliteDatabase.endTransaction();
		}
	}

	// shifts the session times back by the minute offset held in titleDisplayOrder
	private void conVertLocalToUtcDateTime(Session session) {

		// Conversion runs only when the offset is non-blank and the session's parentID is not "0";
		// a null parentID throws NullPointerException here, which reaches the caller's catch.
		if (session.titleDisplayOrder != null
				&& !session.titleDisplayOrder.equalsIgnoreCase("")) {
			if (!session.parentID.equalsIgnoreCase("0")) {
				String string_Session_Start_date = session.startDate + " "
						+ session.startTime;
				String string_Session_End_date = session.endDate + " "
						+ session.endTime;

				// Parse and format share this pattern and the device time zone, so the result is a
				// plain minute shift; parse stops where the pattern ends, so trailing seconds in
				// the input are ignored and absent from the output.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date d;
				try {
					d = sdf.parse(string_Session_Start_date);
					Calendar cal = Calendar.getInstance();
					cal.setTime(d);
					// Subtracts the offset: startTime "09:30" with titleDisplayOrder "330" becomes
					// "04:00", a negative offset moves forward, and a shift past midnight also
					// changes the date part; a non-numeric offset throws NumberFormatException,
					// which is not caught here.
					cal.add(Calendar.MINUTE,
							-Integer.parseInt(session.titleDisplayOrder));

					string_Session_Start_date = sdf.format(cal.getTime());
					// The formatted value always has exactly one space, so index 0 is the date and
					// index 1 is the time.
					String[] timrarrayStart = string_Session_Start_date
							.split(" ");
					session.UtcstartDate = timrarrayStart[0].trim();
					session.UtcstartTime = timrarrayStart[1].trim();
					session.UtcstartDateTime = string_Session_Start_date;
					// The end is shifted by the same offset, so the session keeps its length.
					d = sdf.parse(string_Session_End_date);

					cal = Calendar.getInstance();
					cal.setTime(d);
					cal.add(Calendar.MINUTE,
							-Integer.parseInt(session.titleDisplayOrder));

					string_Session_End_date = sdf.format(cal.getTime());
					String[] timrarrayEnd = string_Session_End_date.split(" ");
					session.UtcendDate = timrarrayEnd[0].trim();
					session.UtcendTime = timrarrayEnd[1].trim();
					session.UtcendDateTime = string_Session_End_date;
					// Capacity values are overwritten in place, so running this twice on one bean
					// shifts them twice, while the Utc fields, recomputed from unchanged local
					// fields, come out the same.
					if (!UtilClass.isNullOrBlank(session.CapacityStartDateTime)) {
						d = sdf.parse(session.CapacityStartDateTime);
						cal = Calendar.getInstance();
						cal.setTime(d);
						cal.add(Calendar.MINUTE,
								-Integer.parseInt(session.titleDisplayOrder));
						string_Session_Start_date = sdf.format(cal.getTime());
						session.CapacityStartDateTime = string_Session_Start_date;
					}
					if (!UtilClass.isNullOrBlank(session.CapacityEndDateTime)) {
						d = sdf.parse(session.CapacityEndDateTime);
						cal = Calendar.getInstance();
						cal.setTime(d);
						cal.add(Calendar.MINUTE,
								-Integer.parseInt(session.titleDisplayOrder));
						string_Session_Start_date = sdf.format(cal.getTime());
						session.CapacityEndDateTime = string_Session_Start_date;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same batched write as for sessions, with 13 columns and no time conversion.
	 */
	public void insertorupdateAbstract(List<AbstractBean> tempAbstractList) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			builder.append("INSERT OR REPLACE INTO TableAbstract(");

			builder.append("EventId,");
			builder.append("AbstractDetails,");
			builder.append("AbstractID,");
			builder.append("Author,");
			builder.append("CategoryID,");
			builder.append("CategoryName,");
			builder.append("CreatedBy,");
			builder.append("ModifiedBy,");
			builder.append("PublishedOn,");
			builder.append("RowID,");
			builder.append("Title,");
			builder.append("TypeID,");
			builder.append("TypeName) ");
			builder.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");

			statement = m_SqliteDatabase.compileStatement(builder.toString());

			for (AbstractBean bean : tempAbstractList) {
				statement.clearBindings();

				statement.bindString(1, bean.eventID);
				statement.bindString(2, bean.AbstractDetails);
				statement.bindString(3, bean.AbstractID);
				statement.bindString(4, bean.Author);
				statement.bindString(5, bean.CategoryID);
				statement.bindString(6, bean.CategoryName);
				statement.bindString(7, bean.CreatedBy);
				statement.bindString(8, bean.ModifiedBy);
				statement.bindString(9, bean.PublishedOn);
				statement.bindString(10, bean.RowID);
				statement.bindString(11, bean.Title);
				statement.bindString(12, bean.TypeID);
				statement.bindString(13, bean.TypeName);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null)
				statement.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	// get session by event id and session id
	public Session getSessionByID(String eventID, String sessionID) {
		Session mSession = null;
		Cursor cursor = null;
		try {
			String s = "SELECT * FROM Session WHERE EventId=? AND InstanceId=?";
			// String.valueOf on a null String yields the text "null", which is then matched
			// literally instead of binding SQL NULL.
			cursor = m_SqliteDatabase.rawQuery(s, new String[] {
					String.valueOf(eventID), String.valueOf(sessionID) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					mSession = new Session();
					mSession.setObject(cursor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return mSession;
	}

	/**
	 * Returns the instanceId of the earliest session on startdate whose local StartTime is at or
	 * after startTime, or 0 if there is none.
	 */
	public int getSession(String eventID, String startTime, String startdate) {
		ArrayList<Session> returnSessionList = null;
		Cursor cursor = null;
		try {
			// StartTime is compared and ordered as text, so times must be zero-padded: "9:30"
			// sorts after "10:00".
			String s = "SELECT * FROM Session WHERE EventId=? AND StartDate=? AND StartTime>=?"
					+ " order by StartTime ASC limit 0,1";

			System.out.println("----------Session:------"+s);
			cursor = m_SqliteDatabase.rawQuery(s, new String[] {
					String.valueOf(eventID), String.valueOf(startdate),
					String.valueOf(startTime) });
			if (cursor != null && cursor.getCount() > 0) {
				returnSessionList = new ArrayList<Session>();
				cursor.moveToFirst();
				do {
					Session mSession = new Session();
					mSession.setObject(cursor);
					returnSessionList.add(mSession);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		int id = 0;
		if (returnSessionList != null) {
			if (!returnSessionList.isEmpty()) {
				// parseInt runs outside the try, so a non-numeric instanceId throws to the caller.
				id = Integer.parseInt(returnSessionList.get(0).instanceId);
			}
		}

		return id;
	}

	// instance id of the first session starting at or after the given UTC time
	public int getSpecSession(String eventID, String startTime, String startdate) {
		ArrayList<Session> returnSessionList = null;
		ArrayList<Session> returnSessionList2 = null;
		Cursor cursor = null;
		try {
			String s = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? AND UtcStartTime>=?"
					+ " order by UtcStartTime ,LOWER(Title) ASC limit 0,1";
System.out.println("----------Session:------"+s);
			cursor = m_SqliteDatabase.rawQuery(s, new String[] {
					String.valueOf(eventID), String.valueOf(startdate),
					String.valueOf(startTime) });

			if (cursor != null && cursor.getCount() > 0) {
				returnSessionList = new ArrayList<Session>();
				cursor.moveToFirst();
				do {
					Session mSession = new Session();
					mSession.setObject(cursor);
					returnSessionList.add(mSession);
				} while (cursor.moveToNext());
			} else {
				// Closing here is harmless because the finally block checks isClosed before
				// closing again.
				if (cursor != null && !cursor.isClosed())
					cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		int id = 0;
		if (returnSessionList != null && !returnSessionList.isEmpty()) {
			// Like the other lookups, a non-numeric instanceId throws NumberFormatException here,
			// outside the try.
			id = Integer.parseInt(returnSessionList.get(0).instanceId);
		} else if (returnSessionList2 != null && !returnSessionList2.isEmpty()) {
			id = Integer.parseInt(returnSessionList2.get(0).instanceId);
		}
		return id;
	}

	/**
	 * Returns the first session on startdate at or after startTime by UTC columns; if there is
	 * none, returns a session from that day instead, and null when the day has no sessions.
	 */
	public Session getSpecSessionForSort(String eventID, String startTime,
			String startdate) {
		ArrayList<Session> returnSessionList = null;
		ArrayList<Session> returnSessionList2 = null;
		Cursor cursor = null;
		Session mSession = null;
		try {
			String s = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? AND UtcStartTime>=?"
					+ " order by UtcStartTime ASC limit 0,1";
			System.out.println("----------Session:------"+s);
			cursor = m_SqliteDatabase.rawQuery(s, new String[] {
					String.valueOf(eventID), String.valueOf(startdate),
					String.valueOf(startTime) });

			if (cursor != null && cursor.getCount() > 0) {
				returnSessionList = new ArrayList<Session>();
				cursor.moveToFirst();
				do {
					Session mSession1 = new Session();
					mSession1.setObject(cursor);
					returnSessionList.add(mSession1);
				} while (cursor.moveToNext());
			} else {
				// nothing at or after the time: fall back to any session of that day
				Cursor cursor2 = null;
				// The fallback query drops the time filter, so a time later than every session
				// that day still returns one of that day's sessions.
				try {
					String s3 = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=?"
							+ " order by UtcStartDate ASC limit 0,1";

					System.out.println("----------Session:------"+s);
					cursor2 = m_SqliteDatabase.rawQuery(s3, new String[] {
							String.valueOf(eventID), String.valueOf(startdate) });

					if (cursor2 != null && cursor2.getCount() > 0) {
						returnSessionList2 = new ArrayList<Session>();
						cursor2.moveToFirst();
						do {
							Session mSession2 = new Session();
							mSession2.setObject(cursor2);
							returnSessionList2.add(mSession2);
						} while (cursor2.moveToNext());
					}
				} finally {
					if (cursor2 != null && !cursor2.isClosed())
						cursor2.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}

		int id = 0;
		// The time-filtered result takes priority; the fallback list is filled only when the first
		// query found no row.
		if (returnSessionList != null && !returnSessionList.isEmpty()) {
			id = Integer.parseInt(returnSessionList.get(0).instanceId);
			mSession = returnSessionList.get(0);
		} else {

			if (returnSessionList2 != null && !returnSessionList2.isEmpty()) {
				id = Integer.parseInt(returnSessionList2.get(0).instanceId);
				mSession = returnSessionList2.get(0);
			}
		}
		return mSession;
	}

}
