/*
 * Reads and writes event data in a shared SQLite database. The query methods turn each cursor row
 * into a model through that model's setObject; they cover a user's itinerary sessions, live videos
 * and session waiting-list entries. The two batch writers upsert a list of models inside a single
 * transaction each. Every method goes through the one static database handle, which must hold an
 * open database before any call. Failures are caught and printed rather than thrown, so callers
 * get null, false, 0 or a rolled-back batch instead of an exception.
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
import ws.e2m.main.models.LiveVideo;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionQueueMapping;

public class DataBaseHandler {
	/**
	 * Shared by every instance of the class; all methods dereference it directly, so it has to
	 * hold an open database before the first call.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

	/**
	 * Runs one statement with no bound arguments and swallows any failure after printing it, so a
	 * caller cannot tell whether the statement ran.
	 */
	private void ExecuteRequest(String sql) {
		try {
			m_SqliteDatabase.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns the sessions of the user's itinerary for the given day, or null if there are none
	public ArrayList<Session> getMyAgendaSessionByDate(String eventID, String selectedDate, String userId) {

		ArrayList<Session> mSessionList = null;
		Cursor mCursor = null;
		try {
			// The three placeholders take eventID, userId and selectedDate in that order.
			// Itinerary rows whose ParentID equals the user ID are joined to Session on
			// InstanceId, then filtered to that StartDate. DISTINCT drops itinerary rows that are
			// identical in every column, so exact copies do not repeat a session.
			String sqlString = "SELECT Session.* FROM (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE  Itinerary.EventID=?"
					+ " AND Itinerary.ParentID=?"
					+ ") Itinerary INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId"
					+ " WHERE\tSession.StartDate =?"
					+ " AND Session.ParentID <>'0'"
					+ "order by  Session.StartTime,Session.EndTime,LOWER(Session.Title) ASC";
			// Prints the SQL with its placeholders only; the bound values are not shown.
			System.out.println("----------getMyAgendaSessionByDate:------" + sqlString);
			mCursor = m_SqliteDatabase.rawQuery(sqlString, new String[] { eventID, userId, selectedDate });
			if (mCursor != null) {
				// No rows leaves the list null rather than empty, so callers must check for null;
				// an exception partway through the loop returns the rows read so far.
				if (mCursor.getCount() > 0) {
					mSessionList = new ArrayList<Session>();
					mCursor.moveToFirst();
					do {
						final Session mSession = new Session();
						mSession.setObject(mCursor);
						mSessionList.add(mSession);
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the normal and the failure path.
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
				mCursor = null;
			}
		}

		return mSessionList;
	}

	/**
	 * Method for insert update LiveVideo details
	 * params ArrayList of liveVideo .
	 */

	public void insertorupdateLiveVideo(List<LiveVideo> liveVideoList) {
		SQLiteStatement statement = null;
		try {
			// setTransactionSuccessful runs only after the last row, so any failure skips it and
			// endTransaction in finally rolls the whole batch back. beginTransactionNonExclusive
			// starts the transaction in immediate rather than exclusive mode.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			// INSERT OR REPLACE removes any existing row that clashes with the new one on a unique
			// or primary key before inserting, so syncing the same video again updates it instead
			// of failing.
			builder.append("INSERT OR REPLACE INTO LiveVideo(");
			builder.append("EventID,");
			builder.append("ID,");
			builder.append("Name,");
			builder.append("EmbadedCode,");
			builder.append("Date,");
			builder.append("Title,");
			builder.append("Type,");
			builder.append("URL,");
			builder.append("WebLink,");
			builder.append("ParentID,");
			builder.append("LastModifiedDate)");
			builder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");
			// Compiled once and rebound for each row, so the SQL is not parsed again per video.
			statement = m_SqliteDatabase.compileStatement(builder.toString());
			for (final LiveVideo liveVideo : liveVideoList) {
				// clearBindings resets all eleven parameters so no value from the previous row can
				// carry over.
				statement.clearBindings();
				// bindString rejects null with an IllegalArgumentException, so one LiveVideo with
				// any null field aborts and rolls back the entire list.
				statement.bindString(1, liveVideo.eventID);
				statement.bindString(2, liveVideo.id);
				statement.bindString(3, liveVideo.name);
				statement.bindString(4, liveVideo.embadedCode);
				statement.bindString(5, liveVideo.date);
				statement.bindString(6, liveVideo.title);
				statement.bindString(7, liveVideo.type);
				statement.bindString(8, liveVideo.url);
				statement.bindString(9, liveVideo.webLink);
				statement.bindString(10, liveVideo.parentID);
				statement.bindString(11, liveVideo.lastModifiedDate);

				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The statement is closed before endTransaction runs; an empty list simply commits an
			// empty transaction.
			if (statement != null) {
				statement.close();
				statement = null;
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 *
	 * Getting the live video details of an event, most recently modified first
	 *
	 */
	public ArrayList<LiveVideo> getLiveCastDetails(String eventID) {
		ArrayList<LiveVideo> mLiveVideolist = null;
		Cursor mCursor = null;
		try {

			// datetime() turns the stored text into a canonical timestamp for sorting; values
			// SQLite cannot parse become NULL and sort after all dated rows in DESC order.
			String sqlString = "SELECT * FROM LiveVideo WHERE EventID=?"
					+ " ORDER BY datetime(LastModifiedDate) DESC";

			
			System.out.println("---------Livecast:------" + sqlString);
			mCursor = m_SqliteDatabase.rawQuery(sqlString, new String[] { eventID });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mLiveVideolist = new ArrayList<LiveVideo>();
					mCursor.moveToFirst();
					do {
						final LiveVideo mLiveVideo = new LiveVideo();
						mLiveVideo.setObject(mCursor);
						mLiveVideolist.add(mLiveVideo);
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
				mCursor = null;
			}
		}

		// Null when the event has no videos or the query fails.
		return mLiveVideolist;
	}

	/**
	 *
	 * Returns the index in sessionlist of the first session of the day that
	 * starts no earlier than one hour ago (UTC), or 0 if none is found
	 *
	 */

	public int getCurrentSessionIndex(final int selectedTab, final String eventId, final String selectedDate,
			final ArrayList<Session> sessionlist, final String userId) {
		int sessionIndex = 0;
		Cursor mCursor = null;
		Session mfinalSession = null;
		try {
			// The current time is formatted in UTC as yyyy-MM-dd HH:mm and split on the space and
			// colon, giving for example the time part 14:25 and hour 14.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
			final TimeZone timeZone = TimeZone.getTimeZone("UTC");
			dateFormat.setTimeZone(timeZone);
			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			String localDate = dateFormat.format(date);
			String[] dateArr = localDate.split(" ");
			String[] timeArr = dateArr[1].split(":");
			// Go back one hour unless that would cross into the previous day
			if (!timeArr[0].equalsIgnoreCase("00")) {
				calendar = Calendar.getInstance();
				calendar.add(Calendar.HOUR, -1);
				date = calendar.getTime();
				localDate = dateFormat.format(date);
				dateArr = localDate.split(" ");
			}
			// mStartTime is the shifted HH:mm: 14:25 becomes 13:25, while 00:40 stays 00:40
			// because going back would cross midnight. It is compared as text with UtcStartTime,
			// so the order is right only when that column uses the same zero-padded 24-hour form.
			final String mStartTime = dateArr[1];

			String sqlString = "";
			String[] sqlArgs = null;
			// Tab 1 searches every non-private session of the event on that date. Tab 3 searches
			// only the user's itinerary, with arguments bound in the same order as
			// getMyAgendaSessionByDate. Any other tab leaves the SQL empty and the arguments null,
			// so no session is found and the method returns 0.
			switch (selectedTab) {
			case 1:
				// limit 0,1 keeps only the earliest qualifying session, with ties broken by
				// case-insensitive title.
				sqlString = "SELECT * FROM Session WHERE EventId=?"
						+ " AND ParentID !='0' AND Isprivate <>'true' AND StartDate =?"
						+ " AND UtcStartTime>=? order by UtcStartTime,LOWER(Session.Title)ASC"
						+ " limit 0,1";
				sqlArgs = new String[] { eventId, selectedDate, mStartTime };
				break;
			case 2:
				break;
			case 3:
				sqlString = "SELECT Session.* FROM (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE  Itinerary.EventID=?"
						+ " AND Itinerary.ParentID=?"
						+ ") Itinerary INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId"
						+ " WHERE\tSession.StartDate =? AND Session.ParentID <>'0'"
						+ " AND Session.UtcStartTime>=?"
						+ " order by Session.UtcStartTime,LOWER(Session.Title) ASC limit 0,1";
				sqlArgs = new String[] { eventId, userId, selectedDate, mStartTime };
				break;
			default:
				break;
			}

			System.out.println("----------getCurrentSessionIndex:------" + sqlString);
			mCursor = m_SqliteDatabase.rawQuery(sqlString, sqlArgs);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					// With the one-row limit this loop runs once; if more rows came back, the last
					// one would win.
					do {
						mfinalSession = new Session();
						mfinalSession.setObject(mCursor);
					} while (mCursor.moveToNext());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
				mCursor = null;
			}
		}
		// Runs outside the try, after the cursor is closed. It matches the found session against
		// the caller's list by case-insensitive instanceId.
		final boolean isempty = sessionlist == null || sessionlist.isEmpty();
		if (!isempty && mfinalSession != null) {

			for (final Session mSession : sessionlist) {
				// indexOf returns the first element equal to mSession. The > 0 test skips a match
				// at position 0, which still yields 0 because that is the default.
				if (mSession != null && mSession.instanceId.equalsIgnoreCase(mfinalSession.instanceId)
						&& sessionlist.indexOf(mSession) > 0) {
					sessionIndex = sessionlist.indexOf(mSession);
					break;
				}
			}
		}
		return sessionIndex;
	}

	/**
	 * Method for insert update SessionQueueMapping
	 * details params ArrayList of sessionqueueMappingData .
	 */

	public void insertorupdateQueuemapping(List<SessionQueueMapping> sessionqueueMappingList) {
		SQLiteStatement statement = null;

		try {

			// Same one-transaction pattern as insertorupdateLiveVideo: a failing row, including a
			// null field passed to bindString, rolls back every mapping in the list.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder builder = new StringBuilder();
			// INSERT OR REPLACE overwrites a stored mapping that clashes with the new one on a
			// unique or primary key.
			builder.append("INSERT OR REPLACE INTO SessionQueueMapping(");
			builder.append("ID,");
			builder.append("EventID,");
			builder.append("Name,");
			builder.append("ParentID,");
			builder.append("ChildID,");
			builder.append("Position,");
			builder.append("Type,");
			builder.append("LastModifiedDate)");
			builder.append("VALUES (?,?,?,?,?,?,?,?)");

			statement = m_SqliteDatabase.compileStatement(builder.toString());

			for (final SessionQueueMapping mSessionQueueMapping : sessionqueueMappingList) {
				statement.clearBindings();
				statement.bindString(1, mSessionQueueMapping.Id);
				statement.bindString(2, mSessionQueueMapping.eventID);
				statement.bindString(3, mSessionQueueMapping.Name);
				statement.bindString(4, mSessionQueueMapping.ParentID);
				statement.bindString(5, mSessionQueueMapping.ChildID);
				statement.bindString(6, mSessionQueueMapping.Position);
				statement.bindString(7, mSessionQueueMapping.Type);
				statement.bindString(8, mSessionQueueMapping.LastModifiedDate);

				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
				statement = null;
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Method to check for session presence in
	 * waiting list. params IDs and session id
	 */

	public boolean isSessionExistsInWaitingList(final String EventID, final String userID, final String sessionid) {

		boolean bool = false;
		Cursor mCursor = null;
		try {

			// ParentID is matched against the session ID and ChildID against the user ID, so the
			// arguments go in the order sessionid, EventID, userID.
			final String sqlString = "SELECT * FROM SessionQueueMapping" + " WHERE " + "ParentID" + "=?"
					+ " AND " + "EventID" + "=?" + " AND " + "ChildID" + "=?";
			System.out.println("----SQL-------" + sqlString);
			mCursor = m_SqliteDatabase.rawQuery(sqlString, new String[] { sessionid, EventID, userID });
			// Only the row count matters. The cursor is closed in both branches, and the isClosed
			// check in finally avoids closing it twice. A failed query leaves the result false.
			if (mCursor.getCount() <= 0) {
				bool = false;
				mCursor.close();
			} else {
				bool = true;
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
				mCursor = null;
			}
		}
		return bool;
	}

	/**
	 *
	 * Getting the Sessionqueuemapping details
	 *
	 */

	public SessionQueueMapping getSessionQueueDetail(final String EventID, final String userID, final String sessionid) {
		SessionQueueMapping mSessionQueueMapping = null;
		Cursor mCursor = null;
		try {
			// Same filter and argument order as isSessionExistsInWaitingList.
			final String sqlString = "SELECT * FROM SessionQueueMapping" + " WHERE " + "ParentID" + "=?"
					+ " AND " + "EventID" + "=?" + " AND " + "ChildID" + "=?";
			System.out.println("----getSessionQueueDetail-------" + sqlString);
			mCursor = m_SqliteDatabase.rawQuery(sqlString, new String[] { sessionid, EventID, userID });
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					mCursor.moveToFirst();
					// If several rows match, each one overwrites the previous and the last row is
					// returned; no match gives null.
					do {
						mSessionQueueMapping = new SessionQueueMapping();
						mSessionQueueMapping.setObject(mCursor);
					} while (mCursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
				mCursor = null;
			}
		}
		return mSessionQueueMapping;

	}

	/**
	 * Deletes every row of each listed table but keeps the tables themselves. Each statement runs
	 * on its own with no enclosing transaction, and ExecuteRequest swallows failures. A missing
	 * table or an error therefore skips only that delete, while the remaining deletes still run
	 * and earlier ones stay committed.
	 */
	public void deleteAlldata() {
		ExecuteRequest("DELETE FROM  Events");
		ExecuteRequest("DELETE FROM  Role");
		ExecuteRequest("DELETE FROM  LastUpdate");
		ExecuteRequest("DELETE FROM  Bookmark");
		ExecuteRequest("DELETE FROM  Note");
		ExecuteRequest("DELETE FROM  Achievement");
		ExecuteRequest("DELETE FROM  LayoutChild");
		ExecuteRequest("DELETE FROM  LayoutChildSponsor");
		ExecuteRequest("DELETE FROM  Exhibitor");
		ExecuteRequest("DELETE FROM  User");
		ExecuteRequest("DELETE FROM  Attendee");
		ExecuteRequest("DELETE FROM  Speaker");
		ExecuteRequest("DELETE FROM  FloorMap");
		ExecuteRequest("DELETE FROM  Forum");
		ExecuteRequest("DELETE FROM  Resource");
		ExecuteRequest("DELETE FROM  Session");
		ExecuteRequest("DELETE FROM  Agenda");
		ExecuteRequest("DELETE FROM  Banner");

		ExecuteRequest("DELETE FROM  News");

		ExecuteRequest("DELETE FROM  MySchedule");
		ExecuteRequest("DELETE FROM  AppContent");

		ExecuteRequest("DELETE FROM  DBooth");
		ExecuteRequest("DELETE FROM  DFloorMap");
		ExecuteRequest("DELETE FROM  DMapping");
		ExecuteRequest("DELETE FROM  WayFinder");
		ExecuteRequest("DELETE FROM  MsgList");
		ExecuteRequest("DELETE FROM  MsgDetail");
		ExecuteRequest("DELETE FROM  LeaderBoard");
		ExecuteRequest("DELETE FROM  RatedSession");
		ExecuteRequest("DELETE FROM  AttendeGroup");
		ExecuteRequest("DELETE FROM  LeaderBoard_E2M");
		ExecuteRequest("DELETE FROM  Menu");
		ExecuteRequest("DELETE FROM  Sponsor");

		ExecuteRequest("DELETE FROM  Photo_Gallery");
		ExecuteRequest("DELETE FROM  PhotoWall_Comment");
		ExecuteRequest("DELETE FROM  Video_Gallery");
		ExecuteRequest("DELETE FROM  HashTagMapping");
		ExecuteRequest("DELETE FROM  HashTag");
		ExecuteRequest("DELETE FROM  VideoWall_Comment");
		ExecuteRequest("DELETE FROM  MediaInfo");
		ExecuteRequest("DELETE FROM  Beacon");
		ExecuteRequest("DELETE FROM  BeaconShow");
		ExecuteRequest("DELETE FROM  TableAbstract");
		ExecuteRequest("DELETE FROM  Notification");
		ExecuteRequest("DELETE FROM  BrandingAsset");
		ExecuteRequest("DELETE FROM  UsefulInfo");

		ExecuteRequest("DELETE FROM  Badge");
		ExecuteRequest("DELETE FROM  BadgeMessages");
		ExecuteRequest("DELETE FROM  GameOption");
		ExecuteRequest("DELETE FROM  GameMessages");
		ExecuteRequest("DELETE FROM  GameAnswerOptions");
		ExecuteRequest("DELETE FROM  GameLeaders");
		ExecuteRequest("DELETE FROM  GameGroupLeaders");
		ExecuteRequest("DELETE FROM  GameAchievementsUserActions");
		ExecuteRequest("DELETE FROM  GameAchievementsBadges");
		ExecuteRequest("DELETE FROM  GameAchievementsBadgeItem");

		// Meeting tables
		ExecuteRequest("DELETE FROM  Meeting");
		ExecuteRequest("DELETE FROM  MeetingConfigurationAttendee");
		ExecuteRequest("DELETE FROM  MeetingConfigurationGenuis");
		ExecuteRequest("DELETE FROM  MeetingLocation");

		ExecuteRequest("DELETE FROM  MsgMaster");

		ExecuteRequest("DELETE FROM  LastMsg");
		ExecuteRequest("DELETE FROM  Venue");

		ExecuteRequest("DELETE FROM  PdfNote");
		// Matching tables
		ExecuteRequest("DELETE FROM  MatchingAttendees");
		ExecuteRequest("DELETE FROM  MatchCategoryCollection");
		ExecuteRequest("DELETE FROM  MatchCategoryCollectionTxnmy");

		ExecuteRequest("DELETE FROM  ResourceDownload");
		ExecuteRequest("DELETE FROM  SurveyInfo");
		ExecuteRequest("DELETE FROM  SurveyQuestionInfo");
		ExecuteRequest("DELETE FROM  SurveyAnswerInfo");
		ExecuteRequest("DELETE FROM  SurveyFeedbackInfo");
		ExecuteRequest("DELETE FROM  PollInfo");
		ExecuteRequest("DELETE FROM  PollQuestionInfo");
		ExecuteRequest("DELETE FROM  PollAnswerInfo");
		ExecuteRequest("DELETE FROM  PollFeedbackInfo");
		ExecuteRequest("DELETE FROM  LawFirmInfo");

		ExecuteRequest("DELETE FROM  UsefulInfo");
		ExecuteRequest("DELETE FROM  DisclaimerInfo");

		ExecuteRequest("DELETE FROM  BadgeScore");
		ExecuteRequest("DELETE FROM  GameScore");
		ExecuteRequest("DELETE FROM  Beacon_Sensors");
		ExecuteRequest("DELETE FROM  Beacon_Sensor_Notification");
		ExecuteRequest("DELETE FROM  EntityOptions");
		ExecuteRequest("DELETE FROM  Beacon_Game_Settings");
		ExecuteRequest("DELETE FROM  PollResults");
		ExecuteRequest("DELETE FROM  Itinerary");

		ExecuteRequest("DELETE FROM  Rate");
		ExecuteRequest("DELETE FROM  ProfileImage");
	}
}
