/*
 * Reads and writes event data (sessions, tracks, resources, banners and announcements) in a local
 * SQLite database through one static handle shared by every instance. Each read method binds its
 * values as "?" arguments, maps each cursor row into a model object with setObject, and closes the
 * cursor in a finally block. When no row matches or the query throws, a read returns null rather
 * than an empty list. Comma-separated id lists go through buildInPlaceholders, which writes the
 * placeholders and appends the matching arguments in the same order. The two bulk writers compile
 * one INSERT OR REPLACE statement and run it once per item inside a single transaction.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import ws.e2m.main.models.Announcement;
import ws.e2m.main.models.Banner;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {

	/**
	 * Starts null and has to point at an open database before any method here can return rows;
	 * every query and transaction in the class goes through it.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/*
	 * Turns a comma separated id list into "?" placeholders and appends
	 * the ids to the given argument list
	 */
	private static String buildInPlaceholders(String ids, List<String> args) {
		// Example: ids "12, ,7" gives "?,?" and appends "12" then "7" to args; a null or all-blank
		// list gives an empty string and adds nothing.
		StringBuilder placeholders = new StringBuilder();
		if (ids != null) {
			for (String id : ids.split(",")) {
				String value = id.trim();
				// Skipping blank entries keeps trailing or doubled commas from becoming
				// empty-string arguments.
				if (value.length() == 0) {
					continue;
				}
				if (placeholders.length() > 0) {
					placeholders.append(',');
				}
				placeholders.append('?');
				// Arguments are appended in placeholder order, so callers must add every argument
				// for earlier "?" marks (the event id) before calling.
				args.add(value);
			}
		}
		return placeholders.toString();
	}

	/*
	 * Returns the instance id of the session on the given date whose start
	 * time is closest to the given time (0 if none)
	 */
	public int getSpecificSession(String EventID, String TimeNow,
			String Startdate) {

		ArrayList<Session> getFirstSessionList = null;
		String FirstSessionStartTime = "";
		Cursor getFirstSessionCursor = null;
		// Finds the earliest session on that date that starts at or after TimeNow; limit 0,1 keeps
		// at most one row, so the loop below runs at most once.
		String sqlQuery = "SELECT * FROM Session WHERE EventId=? AND "
				+ "StartDate=? AND StartTime>=? order by StartTime ASC limit 0,1";
		String[] sqlArgs = { String.valueOf(EventID),
				String.valueOf(Startdate), String.valueOf(TimeNow) };
		// Stays 0 when neither query finds a session.
		int InstanceID = 0;

		System.out.println("----------Session:------" + sqlQuery);
		try {
			getFirstSessionCursor = m_SqliteDatabase.rawQuery(sqlQuery, sqlArgs);
			if (getFirstSessionCursor != null
					&& getFirstSessionCursor.getCount() > 0) {
				getFirstSessionList = new ArrayList<Session>();
				getFirstSessionCursor.moveToFirst();
				do {
					Session session = new Session();
					session.setObject(getFirstSessionCursor);
					FirstSessionStartTime = session.startTime;
					getFirstSessionList.add(session);
				} while (getFirstSessionCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getFirstSessionCursor != null
					&& !getFirstSessionCursor.isClosed()) {
				getFirstSessionCursor.close();
			}
		}

		if (getFirstSessionList != null && !getFirstSessionList.isEmpty()) {

			// parseInt runs outside the try, so a non-numeric instanceId throws
			// NumberFormatException out of this method.
			InstanceID = Integer.parseInt(getFirstSessionList.get(0).instanceId);

		}

		int Perfect_INSTANCEID = InstanceID;

		ArrayList<Session> getLastSessionList = null;
		String LastSessionStartTime = "";
		Cursor getLastSessionCursor = null;
		// Mirror query: the latest session starting at or before TimeNow, bound with the same
		// three arguments.
		String sqlQuery1 = "SELECT * FROM Session WHERE EventId=? AND "
				+ "StartDate=? AND StartTime<=? order by StartTime DESC limit 0,1";

		System.out.println("----------Session:------" + sqlQuery1);
		try {
			getLastSessionCursor = m_SqliteDatabase.rawQuery(sqlQuery1, sqlArgs);
			if (getLastSessionCursor != null
					&& getLastSessionCursor.getCount() > 0) {
				getLastSessionList = new ArrayList<Session>();
				getLastSessionCursor.moveToFirst();
				do {
					Session session = new Session();
					session.setObject(getLastSessionCursor);
					LastSessionStartTime = session.startTime;
					getLastSessionList.add(session);
				} while (getLastSessionCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getLastSessionCursor != null
					&& !getLastSessionCursor.isClosed()) {
				getLastSessionCursor.close();
			}
		}

		if (getLastSessionList != null && !getLastSessionList.isEmpty()) {

			int InstanceID1 = Integer.parseInt(getLastSessionList.get(0).instanceId);

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

			try {
				// With no session after TimeNow, the one before it wins outright.
				if (FirstSessionStartTime.length() == 0) {
					return InstanceID1;
				}
				// Example: TimeNow 10:00, later session 10:20 (diff1 -20 min), earlier session
				// 09:50 (diff2 +10 min); 20 > 10 so the earlier session's id is chosen.
				Date date1 = sdf.parse(TimeNow);
				Date date2 = sdf.parse(FirstSessionStartTime);
				Date date3 = sdf.parse(LastSessionStartTime);
				long diff1 = date1.getTime() - date2.getTime();
				long diff2 = date1.getTime() - date3.getTime();

				// A tie, including a session starting exactly at TimeNow, goes to the
				// later-starting session from the first query.
				if (Math.abs(diff1) <= Math.abs(diff2)) {
					Perfect_INSTANCEID = InstanceID;
				} else {
					Perfect_INSTANCEID = InstanceID1;
				}

			} catch (ParseException e) {
				// If a time fails to parse, the result stays the first query's id.
				e.printStackTrace();
			}

		}

		// When only the first query matched, its id comes back here unchanged.
		return Perfect_INSTANCEID;

	}

	/*
	 * To get all sessions of an event
	 */
	public ArrayList<Session> getAllSession(String eventID) {
		ArrayList<Session> sessionList = null;
		String sqlQuery = "";
		Cursor getSessionCursor = null;
		// The flag drops rows whose ParentID is '0', which are the rows getAllTrack returns;
		// otherwise every session of the event is listed, sorted by title without regard to case.
		if (UtilClass.IS_OPTIMIZED_SERVICE) {
			sqlQuery = "SELECT * FROM Session WHERE EventId=?"
					+ " AND ParentID !='0' ORDER BY LOWER(Title) ASC";
		} else {
			sqlQuery = "SELECT * FROM Session WHERE EventId=?"
					+ " ORDER BY LOWER(Title) ASC";
		}
		System.out.println("----------Session:------" + sqlQuery);

		try {
			getSessionCursor = m_SqliteDatabase.rawQuery(sqlQuery,
					new String[] { String.valueOf(eventID) });
			if (getSessionCursor != null && getSessionCursor.getCount() > 0) {
				sessionList = new ArrayList<Session>();
				getSessionCursor.moveToFirst();
				do {
					Session session = new Session();
					session.setObject(getSessionCursor);
					sessionList.add(session);
				} while (getSessionCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getSessionCursor != null && !getSessionCursor.isClosed()) {
				getSessionCursor.close();
			}
		}
		return sessionList;

	}

	/*
	 * To get all tracks (sessions without parent) of an event
	 */
	public ArrayList<Session> getAllTrack(String eventID) {
		ArrayList<Session> sessionList = null;
		String sqlQuery = "";
		Cursor getSessionCursor = null;
		// Keeps only rows whose ParentID is '0', the exact complement of the optimized filter in
		// getAllSession.
		sqlQuery = "SELECT * FROM Session WHERE EventId=?"
				+ " AND ParentID ='0' ORDER BY LOWER(Title) ASC";
		System.out.println("----------Session:------" + sqlQuery);

		try {
			getSessionCursor = m_SqliteDatabase.rawQuery(sqlQuery,
					new String[] { String.valueOf(eventID) });
			if (getSessionCursor != null && getSessionCursor.getCount() > 0) {
				sessionList = new ArrayList<Session>();
				getSessionCursor.moveToFirst();
				do {
					Session session = new Session();
					session.setObject(getSessionCursor);
					sessionList.add(session);
				} while (getSessionCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getSessionCursor != null && !getSessionCursor.isClosed()) {
				getSessionCursor.close();
			}
		}
		return sessionList;

	}

	// get the session with the given instance id (last match wins)
	public Session getSessionTrack(String instanceID, String eventID) {
		// Stays null when no session matches.
		Session getSessionTrackName = null;
		String sqlQuery = "";
		Cursor sessionTrackName = null;
		sqlQuery = "SELECT * FROM Session WHERE EventId=? AND InstanceId=?";
		System.out.println("----------getSessionTrackName:------" + sqlQuery);

		try {
			sessionTrackName = m_SqliteDatabase.rawQuery(sqlQuery,
					new String[] { String.valueOf(eventID),
							String.valueOf(instanceID) });
			if (sessionTrackName != null && sessionTrackName.getCount() > 0) {
				sessionTrackName.moveToFirst();
				// No ORDER BY is given, so with several matches the row kept depends on the order
				// SQLite returns them.
				do {
					getSessionTrackName = new Session();
					getSessionTrackName.setObject(sessionTrackName);
				} while (sessionTrackName.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (sessionTrackName != null && !sessionTrackName.isClosed()) {
				sessionTrackName.close();
			}
		}

		return getSessionTrackName;
	}

	/*
	 * to get all checked-in sessions from a comma separated id list,
	 * optionally restricted to one start date
	 */
	public ArrayList<Session> getAllCheckedInSession(String eventID, String cSID, String date) {
		ArrayList<Session> sessionList = null;
		String sqlQuery = "";
		Cursor getSessionCursor = null;

		String scids = "";
		if (!UtilClass.isNullOrBlank(cSID)) {
			scids = UtilClass.removeCommaAtEnd(cSID);
		}
		List<String> argList = new ArrayList<String>();
		// The event id is added first because its "?" comes before the IN placeholders; the
		// optional date is added last, matching its clause at the end.
		argList.add(String.valueOf(eventID));
		sqlQuery = "SELECT * FROM Session WHERE EventId=?"
				+ " AND InstanceId IN (" + buildInPlaceholders(scids, argList) + ")";
		String[] sqlArgs;
		// Example: cSID "3,5" and date "D" give arguments [eventID, "3", "5", "D"]; a blank date
		// leaves sessions on any date.
		if (!UtilClass.isNullOrBlank(date)) {
			sqlQuery += " AND StartDate=?";
			argList.add(date);
		}
		sqlArgs = argList.toArray(new String[argList.size()]);
		System.out.println("----------Session:------" + sqlQuery);

		try {
			getSessionCursor = m_SqliteDatabase.rawQuery(sqlQuery, sqlArgs);
			if (getSessionCursor != null && getSessionCursor.getCount() > 0) {
				sessionList = new ArrayList<Session>();
				getSessionCursor.moveToFirst();
				do {
					Session session = new Session();
					session.setObject(getSessionCursor);
					sessionList.add(session);
				} while (getSessionCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getSessionCursor != null && !getSessionCursor.isClosed()) {
				getSessionCursor.close();
			}
		}
		return sessionList;

	}

	// sessions of a speaker
	public ArrayList<Session> getSpeakerSession(String eventId, String sSId) {
		ArrayList<Session> sessionSpeakerList = null;
		List<String> argList = new ArrayList<String>();
		// Must be added before buildInPlaceholders runs so it binds to the EventId placeholder.
		argList.add(String.valueOf(eventId));
		String sqlQuery = "SELECT * FROM Session WHERE EventId=?"
				+ " AND InstanceId IN (" + buildInPlaceholders(sSId, argList) + ")";
		Cursor getSessionSpeakerCursor = null;
		System.out.println("----------Speaker:------" + sqlQuery);
		try {
			getSessionSpeakerCursor = m_SqliteDatabase.rawQuery(sqlQuery,
					argList.toArray(new String[argList.size()]));
			if (getSessionSpeakerCursor != null
					&& getSessionSpeakerCursor.getCount() > 0) {
				sessionSpeakerList = new ArrayList<Session>();
				getSessionSpeakerCursor.moveToFirst();
				do {
					Session session = new Session();
					session.setObject(getSessionSpeakerCursor);
					sessionSpeakerList.add(session);
				} while (getSessionSpeakerCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getSessionSpeakerCursor != null
					&& !getSessionSpeakerCursor.isClosed()) {
				getSessionSpeakerCursor.close();
			}
		}
		return sessionSpeakerList;
	}

	/*
	 * get the resources of the given instances, one per resource name
	 */

	public ArrayList<Resource> getTypeResource(String eventId, String sresId) {
		ArrayList<Resource> sessionDetailList = null;
		List<String> argList = new ArrayList<String>();
		argList.add(String.valueOf(eventId));
		// SELECT DISTINCT(...) is a column expression, not a row filter; the GROUP BY below is
		// what keeps one row per ResourceName.
		String sqlQuery = "Select DISTINCT(ResourceName),EventID,entityType,InstanceID,isFile,IsPresentation ,ResourceID,ResourceURL,ResourceTypeID,FileAttribute,TypeID,IsEventBrif,IsInternal,LastModifiedDate,TypeName,ViewCount,IsEncrypted,IsDownloaded FROM Resource"
				+ " WHERE EventID=?"
				+ " AND InstanceID IN (" + buildInPlaceholders(sresId, argList) + ")";

		// SQLite returns one row per ResourceName and takes the other selected columns from one
		// row within each group.
		sqlQuery += " GROUP BY ResourceName";

		Cursor getSessionResCursor = null;
		System.out.println("----------Type Resources:------" + sqlQuery);
		try {
			getSessionResCursor = m_SqliteDatabase.rawQuery(sqlQuery,
					argList.toArray(new String[argList.size()]));
			if (getSessionResCursor != null
					&& getSessionResCursor.getCount() > 0) {
				sessionDetailList = new ArrayList<Resource>();
				getSessionResCursor.moveToFirst();
				do {
					Resource resource = new Resource();
					resource.setObject(getSessionResCursor);
					sessionDetailList.add(resource);
				} while (getSessionResCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getSessionResCursor != null && !getSessionResCursor.isClosed()) {
				getSessionResCursor.close();
			}
		}
		return sessionDetailList;

	}

	/**
	 * Counts an event's banners, or only those with BannerId when it is not blank; returns -1 if
	 * the query throws.
	 */
	public int getBannerCount(String eventID, String BannerID) {
		String m_StrSelectQuery = "SELECT * FROM Banner WHERE EventId=?";
		String[] sqlArgs;
		if (!UtilClass.isNullOrBlank(BannerID)) {
			m_StrSelectQuery += " AND BannerId=?";
			sqlArgs = new String[] { String.valueOf(eventID), BannerID };
		} else {
			sqlArgs = new String[] { String.valueOf(eventID) };
		}
		Cursor m_CursorCount = null;
		try {
			m_CursorCount = m_SqliteDatabase.rawQuery(m_StrSelectQuery, sqlArgs);
			if (m_CursorCount != null) {
				// Returning here still runs the finally block, so the cursor is closed after its
				// count is read.
				return m_CursorCount.getCount();
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (m_CursorCount != null && !m_CursorCount.isClosed()) {
				m_CursorCount.close();
			}
		}
		return -1;
	}

	/*
	 * insert or replace banners
	 */

	public void insertorupdateBanner(List<Banner> listBanner) {
		// Bulk Insertion
		SQLiteStatement insertBanner = null;
		try {
			// One transaction covers the whole list, so the rows commit together or not at all.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder insertStatementBuider = new StringBuilder();
			insertStatementBuider.append("INSERT OR REPLACE INTO Banner(");
			insertStatementBuider.append("EventId,");
			insertStatementBuider.append("BannerId,");
			insertStatementBuider.append("BannerName,");
			insertStatementBuider.append("BannerData,");
			insertStatementBuider.append("Interval,");
			insertStatementBuider.append("URL,");
			// INSERT OR REPLACE deletes any existing row that conflicts on a unique key and
			// inserts the new values.
			insertStatementBuider.append("img)");
			insertStatementBuider.append("VALUES(?,?,?,?,?,?,?)");

			insertBanner = m_SqliteDatabase.compileStatement(insertStatementBuider
					.toString());

			for (Banner banner : listBanner) {

				// Clears the previous item's values so none carry over into this row.
				insertBanner.clearBindings();
				// Android's bindString throws on a null value, so one banner with a null text
				// field ends the loop; the catch swallows it and the whole batch rolls back.
				insertBanner.bindString(1, banner.eventID);

				insertBanner.bindString(2, banner.bannerID);

				insertBanner.bindString(3, banner.name);

				insertBanner.bindString(4, banner.BannerImagePathData);

				insertBanner.bindString(5, banner.interval);

				insertBanner.bindString(6, banner.url);

				// Only the img column accepts null here, bound explicitly when there is no blob.
				if (banner.blob != null)
					insertBanner.bindBlob(7, banner.blob);
				else {
					insertBanner.bindNull(7);
				}
				insertBanner.execute();

			}

			// Skipped when an exception is thrown, so endTransaction then rolls back every row
			// inserted in this call.
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception exp) {
			exp.printStackTrace();

		} finally {
			if (insertBanner != null) {
				insertBanner.close();
			}

			// Runs on success and failure alike; it commits only when the transaction was marked
			// successful.
			m_SqliteDatabase.endTransaction();
		}
	}

	/*
	 * get all banners of an event
	 */
	public ArrayList<Banner> getAllBanner(String eventID) {
		// Stays null when the event has no banners.
		ArrayList<Banner> bannerList = null;
		String sqlQuery = "SELECT * FROM Banner WHERE EventId=?";
		Cursor getBannerCursor = null;
		try {
			getBannerCursor = m_SqliteDatabase.rawQuery(sqlQuery,
					new String[] { String.valueOf(eventID) });
			if (getBannerCursor != null && getBannerCursor.getCount() > 0) {
				bannerList = new ArrayList<Banner>();
				getBannerCursor.moveToFirst();
				do {
					Banner bannerData = new Banner();
					bannerData.setObject(getBannerCursor);
					bannerList.add(bannerData);
				} while (getBannerCursor.moveToNext());
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (getBannerCursor != null && !getBannerCursor.isClosed()) {
				getBannerCursor.close();
			}
		}
		return bannerList;
	}

	/*
	 * get announcement count
	 */
	public int getAnnouncementCount(String eventID, String instanceID,
			String userId) {
		// Counts rows for this event and user, narrowed to one instance when instanceID is not
		// blank; returns -1 if the query throws.
		String m_StrSelectQuery = "SELECT * FROM News WHERE EventId=? AND userId=?";
		String[] sqlArgs;
		if (!UtilClass.isNullOrBlank(instanceID)) {
			m_StrSelectQuery += " AND InstanceId=?";
			sqlArgs = new String[] { String.valueOf(eventID),
					String.valueOf(userId), instanceID };
		} else {
			sqlArgs = new String[] { String.valueOf(eventID),
					String.valueOf(userId) };
		}
		Cursor m_CursorCount = null;
		try {
			m_CursorCount = m_SqliteDatabase.rawQuery(m_StrSelectQuery, sqlArgs);
			if (m_CursorCount != null) {
				// The finally block still closes the cursor after this return.
				return m_CursorCount.getCount();
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (m_CursorCount != null && !m_CursorCount.isClosed()) {
				m_CursorCount.close();
			}
		}
		return -1;
	}

	/*
	 * insert or replace announcements
	 */

	public void insertorupdateAnnouncment(List<Announcement> listAnnouncment) {
		// Bulk Insertion
		SQLiteStatement insertAnnouncment = null;
		try {
			// As with banners, every announcement in the list is written in one transaction and
			// commits together.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder insertStatementBuider = new StringBuilder();
			insertStatementBuider.append("INSERT OR REPLACE INTO News(");
			insertStatementBuider.append("EventId,");
			insertStatementBuider.append("date,");
			insertStatementBuider.append("description,");
			insertStatementBuider.append("instanceId,");
			insertStatementBuider.append("time,");
			insertStatementBuider.append("userId,");
			insertStatementBuider.append("title) ");
			insertStatementBuider.append("VALUES(?,?,?,?,?,?,?)");

			insertAnnouncment = m_SqliteDatabase.compileStatement(insertStatementBuider
					.toString());

			for (Announcement announcment : listAnnouncment) {

				insertAnnouncment.clearBindings();
				// Any null field in an announcement throws here, so nothing from this list is
				// saved.
				insertAnnouncment.bindString(1, announcment.eventID);

				insertAnnouncment.bindString(2, announcment.date);

				insertAnnouncment.bindString(3, announcment.description);

				insertAnnouncment.bindString(4, announcment.instanceId);

				insertAnnouncment.bindString(5, announcment.time);

				insertAnnouncment.bindString(6, announcment.userId);

				insertAnnouncment.bindString(7, announcment.title);

				insertAnnouncment.execute();

			}

			// Reached only when every row executed without throwing.
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception exp) {
			exp.printStackTrace();

		} finally {
			if (insertAnnouncment != null) {
				insertAnnouncment.close();
			}

			// Closes the transaction whether or not the inserts succeeded, rolling back unless it
			// was marked successful above.
			m_SqliteDatabase.endTransaction();
		}
	}


}
