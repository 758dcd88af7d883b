package ws.e2m.inerativa.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import ws.e2m.inerativa.models.AbstractBean;
import ws.e2m.inerativa.models.AbstractChild;
import ws.e2m.inerativa.models.Achievement;
import ws.e2m.inerativa.models.Agenda;
import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.models.AppPoll;
import ws.e2m.inerativa.models.AppSurvey;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.AttendeeGroup;
import ws.e2m.inerativa.models.Badge;
import ws.e2m.inerativa.models.BadgeMessage;
import ws.e2m.inerativa.models.BadgeScore;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.models.BeaconGame;
import ws.e2m.inerativa.models.BeaconNoti;
import ws.e2m.inerativa.models.BeaconSensor;
import ws.e2m.inerativa.models.BeaconSensorGameSetting;
import ws.e2m.inerativa.models.BeaconSensorNotification;
import ws.e2m.inerativa.models.BeaconSensorUserGamePoints;
import ws.e2m.inerativa.models.BeaconShow;
import ws.e2m.inerativa.models.BeaconUser;
import ws.e2m.inerativa.models.BeaconUserMaping;
import ws.e2m.inerativa.models.BookMark;
import ws.e2m.inerativa.models.BrandingAsset;
import ws.e2m.inerativa.models.CategoryChildABS;
import ws.e2m.inerativa.models.Child;
import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.EventSetting;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.FloorMap;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.models.GameAchievmentBadge;
import ws.e2m.inerativa.models.GameAchievmentBadgeItem;
import ws.e2m.inerativa.models.GameAchievmentUserActions;
import ws.e2m.inerativa.models.GameAnswersOption;
import ws.e2m.inerativa.models.GameGroupLeader;
import ws.e2m.inerativa.models.GameLeader;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.models.GameMessage;
import ws.e2m.inerativa.models.GameOption;
import ws.e2m.inerativa.models.GameScore;
import ws.e2m.inerativa.models.GroupAttendee;
import ws.e2m.inerativa.models.GroupedAttendee;
import ws.e2m.inerativa.models.HashTag;
import ws.e2m.inerativa.models.HashTagMapping;
import ws.e2m.inerativa.models.Itinerary;
import ws.e2m.inerativa.models.LastMessage;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Leader;
import ws.e2m.inerativa.models.Leaders;
import ws.e2m.inerativa.models.LiveVideo;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.models.MeetingConfiguration;
import ws.e2m.inerativa.models.MeetingConfigurationAttendee;
import ws.e2m.inerativa.models.MeetingConfigurationGenuis;
import ws.e2m.inerativa.models.MeetingDateTimeAvailibilty;
import ws.e2m.inerativa.models.MeetingLocation;
import ws.e2m.inerativa.models.MeetingLocationAvailibilty;
import ws.e2m.inerativa.models.MeetingSubTopic;
import ws.e2m.inerativa.models.MeetingTopic;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.models.MenuList;
import ws.e2m.inerativa.models.MessageDetail;
import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.models.MessageMaster;
import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.models.Notification;
import ws.e2m.inerativa.models.PdfNote;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.models.PhotoWallComments;
import ws.e2m.inerativa.models.PollAnswer;
import ws.e2m.inerativa.models.PollQuestion;
import ws.e2m.inerativa.models.PollResults;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.models.Rate;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.SeatingLocation;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.SessionQACategory;
import ws.e2m.inerativa.models.SessionQAComment;
import ws.e2m.inerativa.models.SessionQAReaction;
import ws.e2m.inerativa.models.SessionQuestion;
import ws.e2m.inerativa.models.SessionQueueMapping;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.models.SurveyAnswer;
import ws.e2m.inerativa.models.SurveyQuestion;
import ws.e2m.inerativa.models.TopicChild;
import ws.e2m.inerativa.models.UsefulInfo;
import ws.e2m.inerativa.models.Venue;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.models.VideoWallComments;
import ws.e2m.inerativa.models.WayFinder;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {
	private Context m_Context = null;
	private static volatile DataBaseHandler dbHandler = null;
	private DataBase m_Database = null;
	private static SQLiteDatabase m_SqliteDatabase = null;
	private UtilClass util = UtilClass.getInstance();
	Locale locale = new Locale("en");
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);

	private DataBaseHandler(Context p_Context) {
		this.m_Context = p_Context;
		this.m_Database = new DataBase(this.m_Context);
	}

	/**
	 * Double-checked locking. The volatile field keeps other threads from seeing a half-built
	 * handler. Only the first caller's context is kept, and later contexts are ignored.
	 */
	public static DataBaseHandler getInstance(Context p_Context) {
		if (dbHandler == null) {
			synchronized (DataBaseHandler.class) {
				if (dbHandler == null) {
					dbHandler = new DataBaseHandler(p_Context);
				}
			}
		}
		return dbHandler;
	}

	/**
	 * The connection is static and shared by all callers. It must be opened before any query or
	 * write, or those calls hit a null connection. It is only reopened once it has been closed.
	 */
	public void open() throws SQLException {
		if (m_SqliteDatabase == null || !m_SqliteDatabase.isOpen())
			m_SqliteDatabase = m_Database.getWritableDatabase();
	}

	public void close() {
	}

	/***
	 * By passing query this method will execute and change data to database.
	 */
	public void ExecuteRequest(String query) {
		// The full statement text, including any values written into it, is printed to standard
		// output.
		System.out.println("ExecuteRequest: " + query);
		m_SqliteDatabase.execSQL(query);
	}

	/***
	 * By passing query and its values this method will execute and change data to database.
	 */
	public void ExecuteRequest(String query, Object[] bindArgs) {
		m_SqliteDatabase.execSQL(query, bindArgs);
	}

	/***
	 * By passing query array this method will execute and change data to
	 * database.
	 */
	public void ExecuteRequest(String[] query) {
		try {
			m_SqliteDatabase.beginTransaction();
			for (String sqlQuery : query) {
				System.out.println("ExecuteRequest: " + sqlQuery);
				m_SqliteDatabase.execSQL(sqlQuery);
			}
			// Only reached when every statement succeeded. Any exception skips it, so
			// endTransaction rolls back the whole batch and the error is only printed.
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m_SqliteDatabase.endTransaction();
		}
	}


	/**
	 * Get all note count of specific user
	 */
	public int getAllNoteCount(String eventid, String deviceid) {
		Cursor cursor = null;
		try {
			List<String> args = new ArrayList<>();
			String query = "SELECT * FROM Note WHERE EventID=?";
			// String.valueOf turns a null eventid into the text "null", so a null id matches no
			// normal row instead of failing.
			args.add(String.valueOf(eventid));
			if (!UtilClass.isNullOrBlank(deviceid)) {
				query += " AND UserID=?";
				args.add(deviceid);
			}
			System.out.println("----------Note:------" + query);

			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				return cursor.getCount();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return 0;

	}

	/**
	 * Get all message count of specific user
	 */
	public int getAllMsgCount(String eventid, String deviceid) {
		Cursor cursor = null;
		try {
			String query = "SELECT * FROM MsgDetail WHERE EventID=?";
			query += " AND ( (ReceiverID = ? )" + " OR ( SenderID = ? ))";
			System.out.println("----------MsgDetail query:------" + query);

			// deviceid is bound twice, once for ReceiverID and once for SenderID, matching the
			// order of the placeholders.
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventid), String.valueOf(deviceid), String.valueOf(deviceid)});
			if (cursor != null && cursor.getCount() > 0) {
				return cursor.getCount();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return 0;

	}

	public int getEventCount(String eventid) {
		Cursor cursor = null;
		try {
			String queryString = "SELECT * FROM Events WHERE EventID=?";
			cursor = m_SqliteDatabase.rawQuery(queryString, new String[]{String.valueOf(eventid)});
			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// -1 means the query threw, and 0 means no matching event.
		return -1;
	}


	public ArrayList<EventMediaInfo> getSplashInfo(String LenthX, String LenthY, String eventid) {
		Cursor cursor = null;
		ArrayList<EventMediaInfo> arrMediaInfo = null;
		try {
			List<String> args = new ArrayList<>();
			String queryString = "SELECT * FROM MediaInfo WHERE EventID=?";
			args.add(String.valueOf(eventid));

			// Blank LenthX or LenthY leave that dimension unfiltered, so media of every size for
			// the event can be returned.
			if (!UtilClass.isNullOrBlank(LenthX)) {
				queryString += " AND LengthX=?";
				args.add(LenthX);
			}
			if (!UtilClass.isNullOrBlank(LenthY)) {
				queryString += " AND LengthY=?";
				args.add(LenthY);
			}
			System.out.println("----------Splash Info:------" + queryString);

			cursor = m_SqliteDatabase.rawQuery(queryString, args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				arrMediaInfo = new ArrayList<>();
				cursor.moveToFirst();
				do {
					EventMediaInfo eventInfo = new EventMediaInfo();
					eventInfo.setObject(cursor);
					arrMediaInfo.add(eventInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// Returns null when nothing matches or on error.
		return arrMediaInfo;
	}

	public ArrayList<EventMediaInfo> getBannerInfo(String LenthX, String LenthY, String eventid) {
		Cursor cursor = null;
		ArrayList<EventMediaInfo> arrMediaInfo = null;
		try {
			List<String> args = new ArrayList<>();
			String queryString = "SELECT * FROM MediaInfo WHERE EventID=? AND Type='5'";
			args.add(String.valueOf(eventid));

			if (!UtilClass.isNullOrBlank(LenthX)) {
				queryString += " AND LengthX=?";
				args.add(LenthX);
			}
			if (!UtilClass.isNullOrBlank(LenthY)) {
				queryString += " AND LengthY=?";
				args.add(LenthY);
			}
			System.out.println("----------Splash Info:------" + queryString);

			cursor = m_SqliteDatabase.rawQuery(queryString, args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				arrMediaInfo = new ArrayList<>();
				cursor.moveToFirst();
				do {
					EventMediaInfo eventInfo = new EventMediaInfo();
					eventInfo.setObject(cursor);
					arrMediaInfo.add(eventInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return arrMediaInfo;
	}

	public String getBackColor(String eventid) {
		Cursor cursor = null;
		String color = null;

		try {
			String queryString = "SELECT * FROM MediaInfo WHERE EventID=? AND Type= '4'";
			System.out.println("----------Splash Info:------" + queryString);

			cursor = m_SqliteDatabase.rawQuery(queryString, new String[]{String.valueOf(eventid)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					EventMediaInfo eventInfo = new EventMediaInfo();
					eventInfo.setObject(cursor);
					// Every matching row is read, so the URI of the last row returned is the one
					// kept.
					color = eventInfo.URI;
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return color;
	}

	public void insertorupdateUsefulInfo(List<UsefulInfo> listUsefulInfo) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO UsefulInfo(");
			sb.append("EventID,");
			sb.append("UsefulInfoID,");
			sb.append("title,");
			sb.append("DisplayOrder,");
			sb.append("Description) ");
			sb.append("VALUES (?,?,?,?,?)");
			// The statement is compiled once and reused for each row. clearBindings stops values
			// from a previous row carrying over.
			statement = m_SqliteDatabase.compileStatement(sb.toString());
			for (UsefulInfo info : listUsefulInfo) {
				statement.clearBindings();
				// bindString throws on a null field, which rolls back the whole list and not just
				// that row.
				statement.bindString(1, info.eventID);
				statement.bindString(2, info.usefulInfoID);
				statement.bindString(3, info.title);
				statement.bindString(4, info.displayorder);
				statement.bindString(5, info.description);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The statement is closed before the transaction ends, whether the batch committed or
			// rolled back.
			if (statement != null)
				statement.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	public void insertorupdateMediaInfo(List<EventMediaInfo> listMediaInfo) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			// INSERT OR REPLACE overwrites any existing row that clashes on a unique key.
			sb.append("INSERT OR REPLACE INTO MediaInfo(");
			sb.append("EventID,");
			sb.append("ID,");
			sb.append("LengthX,");
			sb.append("LengthY,");
			sb.append("Switch,");
			sb.append("TimeSpan,");
			sb.append("Type,");
			sb.append("URI, ");
			sb.append("FolderName) ");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(sb.toString());
			for (EventMediaInfo eventMediaInfo : listMediaInfo) {
				statement.clearBindings();
				statement.bindString(1, eventMediaInfo.EventID);
				statement.bindString(2, eventMediaInfo.ID);
				statement.bindString(3, eventMediaInfo.LengthX);
				statement.bindString(4, eventMediaInfo.LengthY);
				statement.bindString(5, eventMediaInfo.Switch);
				statement.bindString(6, eventMediaInfo.TimeSpan);
				statement.bindString(7, eventMediaInfo.Type);
				statement.bindString(8, eventMediaInfo.URI);
				statement.bindString(9, eventMediaInfo.folderName);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null)
				statement.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	public long insertEvent(Event eventInfo) {
		long id = -1;
		try {
			// getEventCount returns -1 on error, and that also falls through to the insert branch.
			if (getEventCount(eventInfo.eventID) > 0) {
				String whereClause = "EventID=?";
				String[] whereArgs = {eventInfo.eventID};
				// On update, id holds the number of rows changed rather than a row id. On insert
				// it is the new row id. Both cases give -1 on failure.
				id = m_SqliteDatabase.update("Events",
						eventInfo.getContentValue(), whereClause, whereArgs);
			} else {
				id = m_SqliteDatabase.insertOrThrow("Events", null,
						eventInfo.getContentValue());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return id;
	}

	/**
	 * Get List of event from database
	 */
	public ArrayList<Event> getAllEvent(String eventId, String user_id) {
		Cursor cursor = null;
		ArrayList<Event> arrEvent = new ArrayList<Event>();
		try {
			List<String> args = new ArrayList<>();
			String query = "SELECT * FROM Events";
			// The first filter present opens the WHERE clause and the second joins it with AND.
			if (!UtilClass.isNullOrBlank(eventId)) {
				query += " WHERE EventID=?";
				args.add(eventId);
			}
			if (!UtilClass.isNullOrBlank(user_id)) {
				if (!UtilClass.isNullOrBlank(eventId))
					query += " AND UserId=?";
				else
					query += " WHERE UserId=?";
				args.add(user_id);
			}
			System.out.println("----------Event:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				arrEvent = new ArrayList<>();
				cursor.moveToFirst();
				do {
					Event event = new Event();
					event.setObject(cursor);
					arrEvent.add(event);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// Unlike the other readers, this returns an empty list rather than null when there are no
		// rows or on error.
		return arrEvent;
	}

	public int getLayoutChildCount(String key, String eventid, String layoutFor) {
		Cursor cursor = null;
		try {
			List<String> args = new ArrayList<>();
			String queryString = "SELECT * FROM LayoutChild WHERE ChildKey=?";
			args.add(String.valueOf(key));
			if (!UtilClass.isNullOrBlank(eventid)) {
				queryString += " AND EventID=?";
				args.add(eventid);
			}
			if (!UtilClass.isNullOrBlank(layoutFor)) {
				queryString += " AND LayoutFor=?";
				args.add(layoutFor);
			}
			cursor = m_SqliteDatabase.rawQuery(queryString, args.toArray(new String[0]));
			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// -1 means the query threw. Blank eventid or layoutFor drop those filters, so the count
		// may span events or layouts.
		return -1;
	}

	/**
	 * Insert sponser Info to data base
	 */
	public void insertorupdateSponsor(List<Sponsor> sponsers) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO Sponsor(");
			sb.append("EventID,");
			sb.append("Instanceid,");
			sb.append("LayoutDisplayorder,");
			sb.append("SponsorlogoURL,");
			sb.append("Sponsorname,");
			sb.append("Sponsortype,");
			sb.append("Website,");
			sb.append("Address,");
			sb.append("BoothNo,");
			sb.append("ContactNo,");
			sb.append("DisplayOrderInCategory,");
			sb.append("SponsorMultiImageURLs,");
			sb.append("CountryName,");
			sb.append("Description,");
			sb.append("Email, ");
			sb.append("ViewType) ");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(sb.toString());

			for (Sponsor sponsor : sponsers) {
				statement.clearBindings();
				statement.bindString(1, sponsor.eventID);
				statement.bindString(2, sponsor.instanceId);
				statement.bindString(3, sponsor.layoutDisplayorder);
				statement.bindString(4, sponsor.sponsorlogoURL);
				statement.bindString(5, sponsor.sponsorname);
				statement.bindString(6, sponsor.sponsortype);
				statement.bindString(7, sponsor.website);
				statement.bindString(8, sponsor.Address);
				statement.bindString(9, sponsor.BoothNo);
				statement.bindString(10, sponsor.ContactNo);
				statement.bindString(11, sponsor.DisplayOrderInCategory);
				statement.bindString(12, sponsor.SponsorMultiImageURLs);
				statement.bindString(13, sponsor.CountryName);
				statement.bindString(14, sponsor.Description);
				statement.bindString(15, sponsor.Email);
				statement.bindString(16, sponsor.viewType);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null)
				statement.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Only this writer is synchronized on the handler. The other batch writers can still be called
	 * concurrently.
	 */
	public synchronized void insertorupdateLayoutChild(List<LayoutChild> listlayoutchild) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO LayoutChild(");
			sb.append("EventID,");
			sb.append("LayoutFor,");
			sb.append("ChildKey,");
			sb.append("ChildValue,");
			sb.append("DisplayOrder, ");
			sb.append("IsPrivate) ");
			sb.append("VALUES (?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(sb.toString());
			for (LayoutChild layoutChild : listlayoutchild) {
				statement.clearBindings();
				statement.bindString(1, layoutChild.eventID);
				statement.bindString(2, layoutChild.layoutFor);
				statement.bindString(3, layoutChild.key);
				statement.bindString(4, layoutChild.value);
				statement.bindString(5, layoutChild.displayOrder);
				statement.bindString(6, layoutChild.isPrivate);
				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (statement != null)
				statement.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	/***
	 * Getting multiple page detail by layout
	 *
	 * @param key comma separated list of quoted child keys, used as an IN list
	 */
	public ArrayList<LayoutChild> getMultipleLayoutChild(String eventid, String layoutFor, String key) {
		Cursor cursor = null;
		ArrayList<LayoutChild> arrLayoutChild = null;

		try {
			List<String> args = new ArrayList<>();
			String queryString = "SELECT * FROM LayoutChild WHERE EventID=?";
			args.add(String.valueOf(eventid));

			// A non-blank key always parses to at least one value, so the IN list never ends up
			// with zero placeholders.
			if (!UtilClass.isNullOrBlank(key)) {
				List<String> keys = parseKeyList(key);
				StringBuilder placeholders = new StringBuilder();
				for (int i = 0; i < keys.size(); i++) {
					if (i > 0)
						placeholders.append(",");
					placeholders.append("?");
				}
				queryString += " AND ChildKey IN (" + placeholders + ")";
				// Arguments are added in the same order as their placeholders appear: EventID,
				// then each key, then LayoutFor. Any new filter must keep its argument in the
				// matching position.
				args.addAll(keys);
			}
			if (!UtilClass.isNullOrBlank(layoutFor)) {
				queryString += " AND LayoutFor=?";
				args.add(layoutFor);
			}
			// DisplayOrder is cast to an integer so "10" sorts after "2" rather than before it as
			// text would.
			queryString += " ORDER BY CAST(DisplayOrder as integer) ASC";
			System.out.println("----------Layoutchild:------" + queryString);

			cursor = m_SqliteDatabase.rawQuery(queryString, args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				arrLayoutChild = new ArrayList<>();
				cursor.moveToFirst();
				do {
					LayoutChild layoutChild = new LayoutChild();
					layoutChild.setObject(cursor);
					arrLayoutChild.add(layoutChild);
				} while (cursor.moveToNext());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// Returns null, not an empty list, when nothing matches or the query fails.
		return arrLayoutChild;
	}

	/**
	 * Splits a comma separated list of quoted child keys into its values.
	 */
	private static List<String> parseKeyList(String key) {
		List<String> keys = new ArrayList<>();
		int n = key.length();
		int i = 0;
		while (i < n) {
			while (i < n && Character.isWhitespace(key.charAt(i)))
				i++;
			if (i >= n)
				break;
			char c = key.charAt(i);
			StringBuilder value = new StringBuilder();
			if (c == '\'' || c == '"') {
				i++;
				while (i < n) {
					char ch = key.charAt(i);
					if (ch == c) {
						// A doubled closing quote is kept as one literal quote character and does
						// not end the value.
						if (i + 1 < n && key.charAt(i + 1) == c) {
							value.append(c);
							i += 2;
							continue;
						}
						i++;
						break;
					}
					value.append(ch);
					i++;
				}
				// Any text after the closing quote, up to the next comma, is dropped. So 'a'x,'b'
				// gives [a, b].
				while (i < n && key.charAt(i) != ',')
					i++;
			} else {
				int end = key.indexOf(',', i);
				if (end < 0)
					end = n;
				value.append(key.substring(i, end).trim());
				i = end;
			}
			// An empty item such as the one between two adjacent commas is added as "", so ",,"
			// gives two empty keys.
			keys.add(value.toString());
			i++;
		}
		return keys;
	}

	/**
	 * Turns a comma-separated id string into one "?" per id and appends each trimmed id to
	 * queryArgs in the same order. For example, " 4, ,9" gives "?,?" and adds "4" and "9". Callers
	 * must have added all earlier arguments first, because positions are matched by order.
	 */
	private static String appendInArgs(String idList, ArrayList<String> queryArgs) {
		StringBuilder placeholders = new StringBuilder();
		if (idList != null) {
			for (String value : idList.split(",")) {
				String item = value.trim();
				// Skips the empty pieces that doubled or trailing commas leave, so no blank id
				// gets bound.
				if (item.length() == 0) {
					continue;
				}
				if (placeholders.length() > 0) {
					placeholders.append(',');
				}
				placeholders.append('?');
				queryArgs.add(item);
			}
		}
		return placeholders.toString();
	}

	public ArrayList<LayoutChild> getLayoutChild(String EventID,String layoutFor,
			 String childKey,
			 String childValue) {
		ArrayList<LayoutChild> ret = null;
		
		String Flag = "false";
		Cursor cur = null;
		try {
			ArrayList<String> queryArgs = new ArrayList<String>();
			queryArgs.add(String.valueOf(EventID));

			// Only rows whose IsPrivate holds the text "false" are returned. Each optional filter
			// below is added only when non-blank, and its argument is appended in the same order
			// as its "?".
			String selectQuery = "SELECT * FROM LayoutChild WHERE EventID=? AND IsPrivate='" + Flag + "'";
			
			if(!UtilClass.isNullOrBlank(childKey))	
			{
				selectQuery += " AND ChildKey=?";
				queryArgs.add(childKey);
			}
			if(!UtilClass.isNullOrBlank(layoutFor))	
			{
				selectQuery += " AND LayoutFor=?";
				queryArgs.add(layoutFor);
			}
			
			if(!UtilClass.isNullOrBlank(childValue))	
			{
				selectQuery += " AND ChildValue=?";
				queryArgs.add(childValue);
			}
			System.out.println("----------Layoutchild:------" + selectQuery);
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs.toArray(new String[0]));
			// Returns null, not an empty list, when nothing matches or the query fails. The same
			// holds for the getBookmark list methods below.
			if (cur != null && cur.getCount() > 0) {
				LayoutChild layoutChild = null;
				ret = new ArrayList<LayoutChild>();
				cur.moveToFirst();
				do {
					layoutChild = new LayoutChild();
					layoutChild.setObject(cur);
					ret.add(layoutChild);
					layoutChild=null;
				
				} while (cur.moveToNext());
				

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				{
				cur.close();
				cur = null;
				}
		}
		return ret;
	}

	public long deleteLayoutChild(String eventID, String layoutFor) {
		// Returns -1 on any exception, otherwise the number of rows deleted.
		long count=-1;
		try {

			String[] queryArgs = {eventID,layoutFor};
			String whereClause = "EventID=? AND LayoutFor=?";
			count= m_SqliteDatabase.delete("LayoutChild", whereClause, queryArgs);		

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public int getBookmarkCount(String eventID, String entityID, String UserID,
			String InstanceID) {
		Cursor cur = null;
		try {

			String selectQuery = "SELECT * FROM Bookmark WHERE "
					+ "EventID=? AND "
					+ "EntityID=? AND "
					+ "UserID=? AND "
					+ "InstanceID=?";
			// String.valueOf on a null String yields the text "null", so a null argument matches
			// only rows holding that text, never SQL NULL.
			String[] queryArgs = { String.valueOf(eventID), String.valueOf(entityID),
					String.valueOf(UserID), String.valueOf(InstanceID) };

			System.out.println("sql:" + selectQuery);
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs);
			if (cur != null) {
				// Counts every matching row, and -1 means the query failed.
				return cur.getCount();
			} else {
				return -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return -1;
	}

	// Bookmark
	public String getBookmarkByEntityID(String eventID, String entityID,
			String userId) {
		Cursor cur = null;
		String InstanceID = null;
		try {

			String selectQuery = "SELECT * FROM Bookmark WHERE "
					+ "EventID=? AND "
					+ "EntityID=? AND "
					+ "UserID=?";
			String[] queryArgs = { String.valueOf(eventID), String.valueOf(entityID),
					String.valueOf(userId) };

			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				do {
					// Joins the InstanceID of every matching row with commas. This is the form
					// appendInArgs splits. Returns null when no row matches.
					if (InstanceID == null) {
						InstanceID = cur
								.getString(cur
										.getColumnIndex("InstanceID"));
					} else {
						InstanceID += ","
								+ cur.getString(cur
										.getColumnIndex("InstanceID"));
					}
				} while (cur.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return InstanceID;
	}

	// Bookmark
	public boolean getBookmarkByEntityIDInstanceID(String eventID,
			String entityID, String userId, String instanceID) {
		Cursor cur = null;
		String BookmarkID = null;
		try {

			String selectQuery = "SELECT * FROM Bookmark WHERE "
					+ "EventID=? AND "
					+ "EntityID=? AND "
					+ "InstanceID=? AND "
					+ "UserID=?";
			String[] queryArgs = { String.valueOf(eventID), String.valueOf(entityID),
					String.valueOf(instanceID), String.valueOf(userId) };

			System.out.println("getBookmarkByEntityIDInstanceID: "
					+ selectQuery.toString());
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				// Only the last row's InstanceID survives the loop. Since the query already
				// filters on InstanceID, any surviving value is compared below, trimmed and
				// case-insensitively.
				do {
					BookmarkID = cur.getString(cur
							.getColumnIndex("InstanceID"));
				} while (cur.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		System.out.println("getBookmarkByEntityIDInstanceID result: "
				+ BookmarkID);

		if (BookmarkID != null
				&& BookmarkID.trim().equalsIgnoreCase(instanceID.trim())) {
			System.out.println("true");
			return true;
		} else {
			System.out.println("false");
			return false;
		}
	}

	// Bookmark
	public long deleteBookmarkByUserId(String eventid, String userId) {
		long count=-1;
		SQLiteStatement updateStmt = null;
		try {

			// Only EventID is bound, so every bookmark of the event is removed regardless of
			// userId.
			String deleteQuery = "DELETE FROM Bookmark WHERE EventID=?";			

			System.out.println("deleteBookmarkByUserId: "
					+ deleteQuery.toString());
			updateStmt = m_SqliteDatabase.compileStatement(deleteQuery);
			updateStmt.bindString(1, String.valueOf(eventid));
			updateStmt.execute();
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		if(updateStmt!=null)
		{
			updateStmt.close();
		}
		}

		return count;
	}

	public void insertorUpdateBookMarkList(List<BookMark> bookmarks,
			String userId, String EventID) {
		SQLiteStatement insertStmt = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sqlInsertHelloWorld = new StringBuilder();			
			sqlInsertHelloWorld.append("INSERT OR REPLACE INTO Bookmark(");
			sqlInsertHelloWorld.append("EventID,");
			sqlInsertHelloWorld.append("EntityID,");
			sqlInsertHelloWorld.append("InstanceID,");
			sqlInsertHelloWorld.append("ID,");				
			sqlInsertHelloWorld.append("UserID) ");
			sqlInsertHelloWorld.append(" VALUES (?,?,?,?,?)");
			
			insertStmt = m_SqliteDatabase
					.compileStatement(sqlInsertHelloWorld.toString());
		
			for (BookMark bookMark : bookmarks) {
				// Clears the previous row's values so nothing carries over. Android's bindString
				// rejects null, so a BookMark with a null field aborts the batch.
				insertStmt.clearBindings();
				insertStmt.bindString(1, EventID);
				insertStmt.bindString(2, bookMark.entityType);
				insertStmt.bindString(3, bookMark.instanceId);
				insertStmt.bindString(4, bookMark.bookmarkId);
				insertStmt.bindString(5, bookMark.userId);
				insertStmt.execute();
			}
			// This is reached only if every row executes. Any exception skips it, and
			// endTransaction then rolls back the whole batch, not just the failing row.
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(insertStmt!=null)
			{
				insertStmt.close();				
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	public long insertBookmark(String eventId, String entityId,
			String instanceId, String userId) {
		long rowId = -1;

		try {

			ContentValues values = new ContentValues();
			values.put("EventID", eventId);
			values.put("EntityID", entityId);
			values.put("InstanceID", instanceId);
			values.put("UserID", userId);
			// A null userId is stored as "0". The put below overwrites the earlier UserID, and the
			// existence check uses the same "0", so lookup and write agree.
			if(userId == null)
			{
				userId="0";
			}
			values.put("UserID", userId);

			// Updates when a matching row exists and inserts otherwise. The return value is then a
			// row count for an update or a row id for an insert, and -1 on any exception.
			if (getBookmarkCount(eventId, entityId, userId, instanceId) > 0) {
				String[] queryArgs = { eventId, entityId, userId, instanceId };
				String whereClause = "EventID=?" + " AND "
						+ "EntityID=?" + " AND "
						+ "UserID=?" + " AND "
						+ "InstanceID=?";
				
				rowId = m_SqliteDatabase.update("Bookmark", values, whereClause,queryArgs);
			} else {
				rowId = m_SqliteDatabase.insertOrThrow("Bookmark", null,values);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	public long deleteBookmark(String eventId, String entityId,
			String userId,String instanceID) {
		
		long count = -1;
		try {
			// A blank instanceID widens the delete to every instance of the entity for that user.
			if(!UtilClass.isNullOrBlank(instanceID))
			{
				String[] queryArgs = { eventId, entityId, userId,instanceID};
				String whereClause = "EventID=?" + " AND "
						+ "EntityID=?" + " AND "
						+ "UserID=?" + " AND "
						+ "InstanceID=?";
				count = m_SqliteDatabase.delete("Bookmark", whereClause, queryArgs);
			}
			else
			{
				String[] queryArgs = { eventId, entityId, userId};
				String whereClause = "EventID=?" + " AND "
						+ "EntityID=?" + " AND "
						+ "UserID=?" ;
				count = m_SqliteDatabase.delete("Bookmark", whereClause, queryArgs);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	public ArrayList<Session> getBookmarkSession(String EventID, String UserID,
			String BookMarkID) {
		ArrayList<Session> ret = null;
		Cursor cur = null;

		try {
			ArrayList<String> queryArgs = new ArrayList<String>();
			// One Bookmark row is paired with every Session row of the event before the IN filter
			// applies, so several matching bookmarks would repeat a session; DISTINCT keeps one
			// copy of each.
			String selectQuery = "SELECT distinct Session.* FROM Bookmark , Session"
					+ " WHERE Bookmark.EventID=? AND Bookmark.EntityID=\"2\" AND ";
			queryArgs.add(String.valueOf(EventID));

			if (!UtilClass.isNullOrBlank(UserID)) {
				selectQuery += "Bookmark.UserID=? AND ";
				queryArgs.add(UserID);
			}

			// With a null, empty or all-blank BookMarkID the IN list is empty. SQLite accepts "IN
			// ()" and it matches nothing, so the method then returns null.
			selectQuery += "Bookmark.EventID = Session.EventId AND Session.InstanceId IN ("
					+ appendInArgs(BookMarkID, queryArgs) + ")";

			
			System.out.println("----SQL-------" + selectQuery);
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs.toArray(new String[0]));

			if (cur != null && cur.getCount() > 0) {
				Session session;
				ret = new ArrayList<Session>();
				cur.moveToFirst();
				do {
					session = new Session();
					session.setObject(cur);
					ret.add(session);
				} while (cur.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return ret;
	}

	// Bookmark exhibitor
	public ArrayList<Exhibitor> getBookmarkExhibitor(String EventID,
			String UserID, String BookMarkID) {
		ArrayList<Exhibitor> ret = null;
		Cursor cur = null;

		try {
			ArrayList<String> queryArgs = new ArrayList<String>();
			String selectQuery = "SELECT distinct Exhibitor.* FROM Bookmark , Exhibitor"
					+ " WHERE Bookmark.EventID=? AND Bookmark.EntityID=\"7\" AND ";
			queryArgs.add(String.valueOf(EventID));
			if (!UtilClass.isNullOrBlank(UserID)) {
				selectQuery += "Bookmark.UserID=? AND ";
				queryArgs.add(UserID);
			}
			selectQuery += "Bookmark.EventID = Exhibitor.EventID AND Exhibitor.ExhibitorID IN ("
					+ appendInArgs(BookMarkID, queryArgs) + ")";

			
			System.out.println("----SQL-------" + selectQuery);
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs.toArray(new String[0]));

			if (cur != null && cur.getCount() > 0) {
				Exhibitor exhibitor;
				ret = new ArrayList<Exhibitor>();
				cur.moveToFirst();
				do {
					exhibitor = new Exhibitor();
					exhibitor.setObject(cur);
					ret.add(exhibitor);
				} while (cur.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return ret;
	}

	public ArrayList<Sponsor> getBookmarkSponsor(String EventID,
			String UserID, String BookMarkID) {
		ArrayList<Sponsor> ret = null;
		Cursor cur = null;

		try {
			ArrayList<String> queryArgs = new ArrayList<String>();
			String selectQuery = "SELECT distinct Sponsor.* FROM Bookmark , Sponsor"
					+ " WHERE Bookmark.EventID=? AND Bookmark.EntityID=\"10\" AND ";
			queryArgs.add(String.valueOf(EventID));
			if (!UtilClass.isNullOrBlank(UserID)) {
				selectQuery += "Bookmark.UserID=? AND ";
				queryArgs.add(UserID);
			}
			selectQuery += "Bookmark.EventID = Sponsor.EventID AND Sponsor.Instanceid IN ("
					+ appendInArgs(BookMarkID, queryArgs) + ")";

			
			System.out.println("----SQL-------" + selectQuery);
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs.toArray(new String[0]));

			if (cur != null && cur.getCount() > 0) {
				Sponsor sponsor;
				ret = new ArrayList<Sponsor>();
				cur.moveToFirst();
				do {
					sponsor = new Sponsor();
					sponsor.setObject(cur);
					ret.add(sponsor);
				} while (cur.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return ret;
	}

	// Bookmark Attendee
	public ArrayList<Attendee> getBookmarkAttendee(String EventID,
			String UserID, String BookMarkID) {
		ArrayList<Attendee> ret = null;
		Cursor cur = null;

		try {
			ArrayList<String> queryArgs = new ArrayList<String>();
			String selectQuery = "SELECT distinct Attendee.* FROM Bookmark , Attendee"
					+ " WHERE Bookmark.EventID=? AND Bookmark.EntityID=\"5\" AND ";
			queryArgs.add(String.valueOf(EventID));
			if (!UtilClass.isNullOrBlank(UserID)) {
				selectQuery += "Bookmark.UserID=? AND ";
				queryArgs.add(UserID);
			}
			selectQuery += "Bookmark.EventID = Attendee.EventID AND Attendee.AttendeeID IN ("
					+ appendInArgs(BookMarkID, queryArgs) + ")";
			
		
			// Sorts by last name only when the setting is "1". Any other value falls back to first
			// name.
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby", EventID).equalsIgnoreCase("1")) {
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else {
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			
			
			System.out.println("----SQL-------" + selectQuery);
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs.toArray(new String[0]));

			if (cur != null && cur.getCount() > 0) {
				Attendee attendee;
				ret = new ArrayList<Attendee>();
				cur.moveToFirst();
				do {
					attendee = new Attendee();
					attendee.setObject(cur);
					ret.add(attendee);
				} while (cur.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return ret;
	}

	/* Bookmark Speaker */
	public ArrayList<Speaker> getBookmarkSpeaker(String EventID,
			String UserID, String BookMarkID) {
		ArrayList<Speaker> ret = null;
		Cursor cur = null;

		try {
			ArrayList<String> queryArgs = new ArrayList<String>();
			String selectQuery = "SELECT distinct Speaker.* FROM Bookmark , Speaker"
					+ " WHERE Bookmark.EventID=? AND Bookmark.EntityID=\"3\" AND ";
			queryArgs.add(String.valueOf(EventID));
			if (!UtilClass.isNullOrBlank(UserID)) {
				selectQuery += "Bookmark.UserID=? AND ";
				queryArgs.add(UserID);
			}
			selectQuery += "Bookmark.EventID = Speaker.EventID AND Speaker.SpeakerID IN ("
					+ appendInArgs(BookMarkID, queryArgs) + ")";
			
			
				// Speakers are always ordered by last name, with no setting consulted.
				selectQuery += " ORDER BY SpeakerLastName COLLATE NOCASE ASC";
			
			
			System.out.println("----SQL-------" + selectQuery);
			cur = m_SqliteDatabase.rawQuery(selectQuery, queryArgs.toArray(new String[0]));

			if (cur != null && cur.getCount() > 0) {
				Speaker speaker;
				ret = new ArrayList<Speaker>();
				cur.moveToFirst();
				do {
					speaker = new Speaker();
					speaker.setObject(cur);
					ret.add(speaker);
				} while (cur.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed())
				cur.close();
		}
		return ret;
	}

	/**
	 * Adds each id of a comma separated list to args and returns the matching "?" placeholders.
	 */
	private static String addInClauseArgs(String idList, List<String> args)
	{
		StringBuilder placeholders=new StringBuilder();
		if(idList!=null)
		{
			for(String id : idList.split(","))
			{
				String value=id.trim();
				if(value.length()==0)
					continue;
				if(placeholders.length()>0)
					placeholders.append(",");
				placeholders.append("?");
				args.add(value);
			}
		}
		return placeholders.toString();
	}
	
	
	public ArrayList<LawFirm> getBookmarkLawFirm(String EventID,String userID,String lawfirmID)
	{
		Cursor c=null;
		ArrayList<LawFirm>lawList=null;
		try
		{
			// The values are added to args in the same order as their ? marks appear in sql. The
			// IN ids are appended last, so that step must stay at the end of the string.
			ArrayList<String> args=new ArrayList<String>();
			String sql="SELECT distinct LawFirmInfo.* FROM Bookmark , LawFirmInfo WHERE Bookmark.EventID=? AND Bookmark.EntityID=\"1025\" AND ";
			// String.valueOf turns a null id into the text "null", so a row is matched against
			// that text instead of failing to bind.
			args.add(String.valueOf(EventID));
			if(!UtilClass.isNullOrBlank(userID))
			{
				sql=sql+"Bookmark.UserID=? AND ";
				args.add(userID);
			}
			// lawfirmID is a comma separated id list placed into the IN clause
			sql=sql+"Bookmark.EventID = LawFirmInfo.EventId AND LawFirmInfo.Id IN ("+addInClauseArgs(lawfirmID,args)+")";
			System.out.println("----SQL-------"+sql);
			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			// Returns null, not an empty list, when nothing matches or the query fails.
			if(c!=null&&c.getCount()>0)
			{
				lawList = new ArrayList<LawFirm>();
				c.moveToFirst();
				do 
				{
					LawFirm  lawfirm = new LawFirm();
					lawfirm.setObject(c);
					lawList.add(lawfirm);
					
				} while (c.moveToNext());    
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (c != null && !c.isClosed()) {
                c.close();
            }
		}
		return lawList;
		
	}
	
	
	
	/**
	 * @return number of LastUpdate rows for the key (and eventID/userID when given), -1 on failure
	 */

	public int getLastUpdateTimeCount(String UpdateKey,String eventID,String userID)
	{
		Cursor c= null;
		int mCount=-1;
		try
		{
			ArrayList<String> args=new ArrayList<String>();
			String sql= "SELECT * FROM LastUpdate WHERE UpdateKey=?";
			args.add(String.valueOf(UpdateKey));
			if(!UtilClass.isNullOrBlank(eventID))
			{
				sql=sql+" AND EventID=?"; 
				args.add(eventID);
			}
			if(!UtilClass.isNullOrBlank(userID))
			{
				sql=sql+" AND UserID=?"; 
				args.add(userID);
			}
			// Counts rows through getCount on the full result set. Blank eventID or userID widens
			// the match instead of narrowing it.
			c=m_SqliteDatabase.rawQuery(sql,args.toArray(new String[0]));	
			if(c==null)
				mCount=-1;
			else
				mCount=c.getCount();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally 
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
		return mCount;
	}

/**
 * 
 * @param UpdateKey : as used in getLastUpdateTimeCount()
 * @return  number of updated rows or the id of the inserted row, -1 on fail
 */
public long insertLastUpdateTime(String UpdateKey,String UpdateValue,String eventID,String UserID)
{
	long nId=-1;
	System.out.println("--updateValue------"+UpdateValue);
	try
	{
			ContentValues initialValues = new ContentValues();
			initialValues.put("UpdateKey", UpdateKey);
			initialValues.put("UpdateValue", UpdateValue);
			// Null ids become "0" before the count check, so the existence check and the update's
			// WHERE use the same values. "0" is not blank, so it also narrows the count.
			if(UserID==null)
				UserID="0";
			initialValues.put("UserID",UserID);
			if(eventID==null)
				eventID="0";
			initialValues.put("EventID",eventID);
			// On failure the count returns -1, which is not > 0, so this falls through to an
			// insert.
			if(getLastUpdateTimeCount(UpdateKey,eventID,UserID)>0)
			{	
				String where = "UpdateKey=? AND EventID=? AND UserID=?";
				String args[]={UpdateKey,eventID,UserID};
				// nId holds the number of changed rows when updating, but the new row id when
				// inserting.
				nId=m_SqliteDatabase.update("LastUpdate",initialValues,where,args);
			}	
			else 
				nId=m_SqliteDatabase.insertOrThrow("LastUpdate", null, initialValues);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	return nId;
}

/**
 * 
 * @param UpdateKey : as used in getLastUpdateTimeCount()
 * @return stored update value for the key, or a default time stamp if none is found
 */
public String getLastUpdateTime(String UpdateKey,String eventID,String userID)
{
	Cursor c= null;
	// This value is returned when no row matches or the query fails.
	String LastUpdateTime="2014-03-07 19:42:40";

	try
	{
		ArrayList<String> args=new ArrayList<String>();
		String sql="SELECT * FROM LastUpdate WHERE UpdateKey=?";
		args.add(String.valueOf(UpdateKey));
		if(!UtilClass.isNullOrBlank(eventID))
		{
			sql=sql+" AND EventID=?"; 
			args.add(eventID);
		}
		if(!UtilClass.isNullOrBlank(userID))
		{
			sql=sql+" AND UserID=?"; 
			args.add(userID);
		}
		c=m_SqliteDatabase.rawQuery(sql,args.toArray(new String[0]));	
		if(c!=null && c.getCount()>0)
		{
			c.moveToFirst();
			do
			{
				// When eventID or userID is blank the query is not narrowed by them, and if
				// several rows match, the last row read wins.
				LastUpdateTime=c.getString(c.getColumnIndex("UpdateValue")); 
			} while (c.moveToNext());    
		}
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if(c!=null&&!c.isClosed())
			c.close();
	}
	return LastUpdateTime;
}




/**
 * 
 *returns the maxScore for particular userID at particular eventID 
 * 
 */
	public int getMaxScore(String eventID,String UserID)
	{
		int Score=0;
		Cursor c= null;
		try
		{
			 ArrayList<String> args=new ArrayList<String>();
			 // The CAST makes the scores compare as numbers. Compared as text, "9" would beat
			 // "10". The aggregate always returns exactly one row, and that row is NULL when no
			 // score matches.
			 String  sql="SELECT  MAX(CAST(Score AS INT))  FROM LeaderBoard WHERE EventId =?";
			 args.add(String.valueOf(eventID));
		      if(!UtilClass.isNullOrBlank(UserID))
		      {
		    	  sql=sql+" AND ID=?";
		    	  args.add(UserID);
		      }
		      c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
		     if(c!=null && c.getCount()>0)
		     {
		    		c.moveToFirst();
		    		do
		    		{
		    			Score = c.getInt(0);
		    		} while (c.moveToNext());   
		     }
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
	    return Score;
	}

  /**
   * returns the total no of speaker rows for particular SpeakerID present in database, if SpeakerID is blank then
   * returns the total speaker count for particular eventID
   */
	public int getSpeakerCount(String eventID, String SpeakerID)
	{
		Cursor c= null;
		int mCount=-1;
		try
		{
			ArrayList<String> args=new ArrayList<String>();
			String sql="SELECT * FROM Speaker WHERE EventID=?";
			args.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(SpeakerID))
			{
				sql=sql+" AND SpeakerID=?";
				args.add(SpeakerID);
			}
			// Returns -1 when the cursor is null or the query throws, and 0 when no rows match.
			c=m_SqliteDatabase.rawQuery(sql,args.toArray(new String[0]));
			if(c==null)
				mCount=-1;
			else 
				mCount=c.getCount();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
		return mCount;
	}
	
	
	/**
	 * Every row is written in one transaction. A failure on any row, including bindString
	 * rejecting a null field, skips setTransactionSuccessful, so endTransaction rolls back the
	 * whole batch. Rows that clash on a unique key are replaced rather than duplicated.
	 */
	public void insertorupdateMenu(List<MenuList> modelList)
	{
		SQLiteStatement stmt=null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder insertQuery=new StringBuilder();
			insertQuery.append("INSERT OR REPLACE INTO ");
			insertQuery.append("Menu");
			insertQuery.append("(");
			insertQuery.append("EventID,");
			insertQuery.append("Description,");
			insertQuery.append("DisplayOrder,");
			insertQuery.append("ID,");
			insertQuery.append("IntPrivilegeCodes,");
			insertQuery.append("ParentID,");
			insertQuery.append("PrivilegeCodes,");
			insertQuery.append("Text,");
			insertQuery.append("MenuIconLocalPath,");
			insertQuery.append("MenuIconServerPath,");
			insertQuery.append("IsFooter,");
			insertQuery.append("BottomDisplayOrder,");
			insertQuery.append("IsHome,");
			insertQuery.append("HomeMenuDisplayOrder,");
			insertQuery.append("IsDefaultMenu,");
			insertQuery.append("HeaderCaptionList,");
			insertQuery.append("HeaderCaptionDetails)");
			insertQuery.append( " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			String sql=insertQuery.toString();
			stmt=  m_SqliteDatabase.compileStatement(sql);
			for (MenuList model : modelList)
			{
				// The bind indexes 1..17 must follow the column list above. Adding a column means
				// adding both a ? and a bind at the matching index.
				stmt.clearBindings();
				stmt.bindString(1, model.EventID);
				stmt.bindString(2, model.Description);
				stmt.bindString(3, model.DisplayOrder);
				stmt.bindString(4, model.ID);
				stmt.bindString(5, model.IntPrivilegeCodes);
				stmt.bindString(6, model.ParentID);
				stmt.bindString(7, model.PrivilegeCodes);
				stmt.bindString(8, model.Text);
				stmt.bindString(9, model.MenuIconLocalPath);
				stmt.bindString(10, model.MenuIconServerPath);
				stmt.bindString(11, model.IsFooter);
				stmt.bindString(12, model.BottomDisplayOrder);
				stmt.bindString(13, model.IsHome);
				stmt.bindString(14, model.HomeMenuDisplayOrder);
				stmt.bindString(15, model.IsDefaultMenu);
				stmt.bindString(16, model.HeaderCaptionList);
				stmt.bindString(17, model.HeaderCaptionDetails);
				
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally  
		{
			if(stmt!=null)
				stmt.close();
			
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * This has the same all-or-nothing transaction and bind-order rule as insertorupdateMenu, with
	 * 20 columns.
	 */
	public void insertorupdateSpeaker(List<Speaker> lstspeaker)
	{
		SQLiteStatement stmt = null;
		try
		{
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder insertQuery=new StringBuilder();
			insertQuery.append("INSERT OR REPLACE INTO ");
			insertQuery.append("Speaker");
			insertQuery.append("(");
			insertQuery.append("EventID,");
			insertQuery.append("SpeakerID,");
			insertQuery.append("SpeakerName,");
			insertQuery.append("SpeakerImage,");
			insertQuery.append("SpeakerProfile,");
			insertQuery.append("EmailID,");
			insertQuery.append("City,");
			insertQuery.append("State,");
			insertQuery.append("Company,");
			insertQuery.append("Designation,");
			insertQuery.append("IsFeaturedSpeaker,");
			insertQuery.append("LastUpdatedDate,");
			insertQuery.append("Phone,");
			insertQuery.append("Sessions,");
			insertQuery.append("Website,");
			insertQuery.append("Facebook,");
			insertQuery.append("LinkedIn,");
			insertQuery.append("SpeakerFirstName,");
			insertQuery.append("SpeakerLastName,");
			insertQuery.append("Twitter)");
			insertQuery.append( "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			String sql=insertQuery.toString();
			stmt=  m_SqliteDatabase.compileStatement(sql);
			for (Speaker model : lstspeaker)
			{
				stmt.clearBindings();
				stmt.bindString(1, model.eventID);
				// The SpeakerID column is filled from instanceId.
				stmt.bindString(2, model.instanceId);
				stmt.bindString(3, model.speakerName);
				stmt.bindString(4, model.speakerImage);
				stmt.bindString(5, model.speakerProfile);
				stmt.bindString(6, model.email);
				stmt.bindString(7, model.city);
				stmt.bindString(8, model.state);
				stmt.bindString(9, model.company);
				stmt.bindString(10, model.designation);
				stmt.bindString(11, model.isFeaturedSpeaker);
				stmt.bindString(12, model.lastUpdatedDate);
				stmt.bindString(13, model.phone);
				stmt.bindString(14, model.sessions);
				stmt.bindString(15, model.website);
				stmt.bindString(16, model.facebook);
				stmt.bindString(17, model.linkedIn);
				stmt.bindString(18, model.speakerFirstName);
				stmt.bindString(19, model.speakerLastName);
				stmt.bindString(20, model.twitter);
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			if(stmt!=null)
				stmt.close();
			
			m_SqliteDatabase.endTransaction();
		}
	}
	
	
	/**
	 * Speaker with the given speakerID in the event, or null
	 */
	public Speaker getSpeakerByID(String eventID, String speakerID)
	{
		Speaker objspeaker=null;
		Cursor c= null;
		try
		{
			String sql = "SELECT * FROM Speaker WHERE EventID=? AND SpeakerID=?";
			c=m_SqliteDatabase.rawQuery(sql,new String[]{String.valueOf(eventID),String.valueOf(speakerID)});
			if(c!=null && c.getCount()>0)
			{
				// If more than one row matches, the last row read is returned.
				c.moveToFirst();
				do
				{
					objspeaker = new Speaker();
					objspeaker.setObject(c);
				} while (c.moveToNext());   
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
		return objspeaker;
	}
	
	
	/**
	 * @param speakerID comma separated list of speaker ids placed into the IN clause
	 */
	public ArrayList<Speaker>getSessionSpeaker(String eventID, String speakerID)
	{
	     ArrayList<Speaker>speakerList=null;
	     Cursor c = null;
		try 
		{	
			ArrayList<String> args=new ArrayList<String>();
			// The eventID goes in first so that it binds to the EventID=? that comes before the IN
			// list.
			args.add(String.valueOf(eventID));
			String sql = "SELECT * FROM Speaker WHERE EventID=? AND SpeakerID IN (" + addInClauseArgs(speakerID,args) + ")";
			// Any value other than "1", including an empty one, sorts by first name.
			if(getSettingValuebyName("settings_sortinggrouping_speakers_sortby",eventID).equalsIgnoreCase("1"))
				sql=sql+" ORDER BY SpeakerLastName COLLATE NOCASE ASC";
			else 
				sql=sql+" ORDER BY SpeakerFirstName COLLATE NOCASE ASC";
			System.out.println("----------Speaker:------"+sql);
			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			// speakerList stays null when no row matches, and callers see null rather than an
			// empty list.
			if(c!=null && c.getCount()>0)
			{
				speakerList = new ArrayList<Speaker>();
				c.moveToFirst();
				do 
				{
					Speaker objSpeaker = new Speaker ();
					objSpeaker.setObject(c);
					speakerList.add(objSpeaker);
				} while (c.moveToNext());    
				
			}
	   }
	   catch (Exception e) 
	   {
		e.printStackTrace();
	   }
	   finally
	   {
		if(c!=null&&!c.isClosed())
			c.close();
	   }
		return speakerList;
	}
	
	public ArrayList<Speaker> getAllSpeakerDataForPagination(String eventID, int offset)
	{
		ArrayList<Speaker>Speakerinfo=null;
		Cursor c = null;
		try
		{
			String sql="SELECT * FROM Speaker WHERE EventID=?";
			// Only setting values "1" and "2" add ORDER BY and LIMIT/OFFSET. Any other value
			// returns every row of the event, unpaged. With offset 40, the first 40 ordered rows
			// are skipped.
			if(getSettingValuebyName("settings_sortinggrouping_speakers_sortby",eventID).equalsIgnoreCase("1"))
				sql=sql+" ORDER BY SpeakerLastName COLLATE NOCASE ASC LIMIT "+UtilClass.PaginationCount+" OFFSET "+offset;
			else if(getSettingValuebyName("settings_sortinggrouping_speakers_sortby",eventID).equalsIgnoreCase("2"))
				sql=sql+" ORDER BY SpeakerFirstName COLLATE NOCASE ASC LIMIT "+UtilClass.PaginationCount+" OFFSET "+offset;
			System.out.println("----------getAllSpeakerForPagination--------"+sql);
			c=m_SqliteDatabase.rawQuery(sql,new String[]{String.valueOf(eventID)});
			if(c!=null && c.getCount()>0)
			{
				Speakerinfo = new ArrayList<Speaker>();
				c.moveToFirst();
				do
				{
					Speaker speaker = new Speaker ();
					speaker.setObject(c);
					Speakerinfo.add(speaker);
				} while (c.moveToNext());    
			}
		}
		catch(Exception e)
		{
		    e.printStackTrace();	
		}
		finally
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
		return Speakerinfo;	
	}
	
	
	/**
	 * get All Speaker
	 * @return speakers of the eventID, ordered by last or first name as set in the sorting setting
	 */
	public ArrayList<Speaker>getAllSpeaker(String eventID)
	{
		ArrayList<Speaker>Speakerinfo=null;
		Cursor c = null;
		try
		{
			String sql="SELECT * FROM Speaker WHERE EventID=?";
			// Any value other than "1" or "2" leaves the result without an ORDER BY.
			if(getSettingValuebyName("settings_sortinggrouping_speakers_sortby",eventID).equalsIgnoreCase("1"))
				sql=sql+" ORDER BY SpeakerLastName COLLATE NOCASE ASC";
			else if(getSettingValuebyName("settings_sortinggrouping_speakers_sortby",eventID).equalsIgnoreCase("2"))
				sql=sql+" ORDER BY SpeakerFirstName COLLATE NOCASE ASC";
			System.out.println("----------Speaker:------"+sql);
			c=m_SqliteDatabase.rawQuery(sql,new String[]{String.valueOf(eventID)});
			if(c!=null && c.getCount()>0)
			{
				Speakerinfo = new ArrayList<Speaker>();
				c.moveToFirst();
				do
				{
					Speaker speaker = new Speaker ();
					speaker.setObject(c);
					Speakerinfo.add(speaker);
				} while (c.moveToNext());    
			}
		}
		catch(Exception e)
		{
		    e.printStackTrace();	
		}
		finally
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
		return Speakerinfo;
	}
	
	
	
	
	/**
	 * returns the total no of attendee row for particular attendeeID preasent in database,if attendeeID is blank then
	 * returns the total attendee count for particular eventID
	 */
	public int getAttendeeCount(String eventID, String AttendeeID)
	{
        Cursor c= null;
        int mattendeeCount=-1;
		try
		{
			ArrayList<String> args=new ArrayList<String>();
			String sql="SELECT * FROM Attendee WHERE EventID=?";
			args.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(AttendeeID))
			{
				sql=sql+" AND AttendeeID=?";
				args.add(AttendeeID);
			}
			// Returns -1 when the cursor is null or the query throws, and 0 when no rows match.
			c=m_SqliteDatabase.rawQuery(sql,args.toArray(new String[0]));
			if(c==null)
				mattendeeCount=-1;
			else 
				mattendeeCount=c.getCount();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
		return mattendeeCount;
	}
	
	
	/**
	 * @return  Title of the Menu item with the given ID
	 */
	public String getTitle(String eventID,String ID)
	{
		Cursor c= null;
		String Title=null;
		try
		{
			  String sql="SELECT Text FROM Menu WHERE EventID=? AND ID=?";
			   c=m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID),String.valueOf(ID)});
			   // Title stays null when no menu row matches.
			   if(c!=null && c.getCount()>0)
			   {
			  	  c.moveToFirst();  
			  	  do		
			  	  {
			  		  Title= c.getString(c.getColumnIndex("Text"));
			  	  } while (c.moveToNext());			
			   }
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(c!=null&&!c.isClosed())
				c.close();
		}
		return Title;
	}

	/**
	 * Returns the HeaderCaptionList of the menu matching both IDs. Returns null when no row
	 * matches or the query fails. If several rows match, the last one read wins.
	 */
	public String getHeaderCaptionforList(String eventID,String MenuID) 
	{
		Cursor cursor = null;
		String HeaderCaption=null;
		try
		{
	        String query = "SELECT HeaderCaptionList FROM Menu WHERE EventID=? AND ID=?";
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(MenuID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			HeaderCaption = cursor.getString(cursor.getColumnIndex("HeaderCaptionList"));
	    			}while(cursor.moveToNext());
	        } 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return HeaderCaption;
	}
	/**
	 * Same as getHeaderCaptionforList but reads HeaderCaptionDetails, with the same null and
	 * last-row rules.
	 */
	public String getHeaderCaptionforDetails(String eventID,String MenuID) 
	{
		Cursor cursor = null;
		String HeaderCaption=null;
		try
		{
	        String query = "SELECT HeaderCaptionDetails FROM Menu WHERE EventID=? AND ID=?";
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(MenuID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			HeaderCaption = cursor.getString(cursor.getColumnIndex("HeaderCaptionDetails"));
	    			}while(cursor.moveToNext());
	        } 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return HeaderCaption;
	}

	/**
	 * True when at least one Menu row matches both IDs. Unlike its neighbours this has no try
	 * block, so a query error reaches the caller.
	 */
	public boolean getMenuAvailablity(String eventID,String MenuID) {
		boolean isAvailable;
		String query = "SELECT * FROM Menu WHERE EventID=? AND ID=?";
		Cursor cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(MenuID)});
		if(cur.getCount() <= 0){
			isAvailable = false;
			cur.close();
		}
		else
		{
			isAvailable = true;
			cur.close();
		}
		return isAvailable;		
	}
	/**
	 * Returns children of ParentID in display order. The list is empty, never null, when nothing
	 * matches or the query fails.
	 */
	public ArrayList<Menu> populateSubMenu(String eventID,String ParentID) 
	{
		ArrayList<Menu> inParray =new ArrayList<Menu>();
		Cursor cursor = null;
		try
		{
			// DisplayOrder is compared as an integer, not as text, so "10" sorts after "9" instead
			// of before "2".
			String query = "SELECT * FROM Menu WHERE EventID=? AND ParentID=? ORDER BY CAST(DisplayOrder as integer) ASC";
					
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(ParentID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			Menu submenu=new Menu();
	    			submenu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
	    			submenu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
	    			// layoutDisplayorder and displayOrder are both filled from the same
	    			// DisplayOrder column.
	    			submenu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
	    			submenu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			inParray.add(submenu);
	    			}while(cursor.moveToNext());
	        }
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return inParray;
	}


	/**
	 * Returns null when no row matches. If several rows match, the fields come from the last row
	 * read.
	 */
	public Menu getMenubyID(String eventID,String menuID) 
	{
		Menu submenu=null;
		Cursor cursor = null;
		try
		{
			String query = "SELECT * FROM Menu WHERE EventID=? AND ID=? " ;
			cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(menuID)});
	        if(cursor != null && cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			submenu=new Menu();
	    			submenu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
	    			submenu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
	    			submenu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
	    			submenu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			}while(cursor.moveToNext());
	        }
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return submenu;
	}
	
	public ArrayList<Menu> populateFooter(String eventID) 
	{
		ArrayList<Menu> inParray =new ArrayList<Menu>();
		Cursor cursor = null;
		try
		{
			// IsFooter is matched against the text 'true', so rows storing other spellings or 1
			// are not footers. Rows are sorted by BottomDisplayOrder, but displayOrder below still
			// holds DisplayOrder.
			String query = "SELECT * FROM Menu WHERE EventID=? AND IsFooter='true' ORDER BY CAST(BottomDisplayOrder as integer) ASC";
					
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			Menu submenu=new Menu();
	    			submenu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
	    			submenu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
	    			submenu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
	    			submenu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			inParray.add(submenu);
	    			}while(cursor.moveToNext());
	        }
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return inParray;
	}
	
	
	
	

	/**
	 * Returns an empty list, never null, when no group rows exist or the query fails.
	 */
	public List<Child> populateGroup(String eventID) 
	{
		List<Child> parray = new ArrayList<Child>();
		Cursor cursor =null;
		try
		{
	
	        // Top-level menus are the rows whose ParentID is the text '0'.
	        String query =  "SELECT * FROM Menu WHERE EventID=? AND ParentID='0' ORDER BY CAST(DisplayOrder as integer) ASC";
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	parray = new ArrayList<Child>();
	        	cursor.moveToFirst();
	    		do{ 
	    			Child grpchd= new Child("200");
	    			grpchd.DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			grpchd.ID = cursor.getString(cursor.getColumnIndex("ID"));
	    			grpchd.TabText = cursor.getString(cursor.getColumnIndex("Text"));
	    			grpchd.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			parray.add(grpchd);
	    		}while(cursor.moveToNext());
	        }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return parray;
	
	}
	


	public void insertorupdateAttendee(List<Attendee> attendeList) 
	{
		SQLiteStatement stmt = null;
		try{
			// The whole batch runs in one transaction. Any exception skips
			// setTransactionSuccessful, so endTransaction rolls back every row of the batch, not
			// just the failing one.
			m_SqliteDatabase.beginTransactionNonExclusive();
			// INSERT OR REPLACE deletes a row that conflicts on a unique key and inserts the new
			// one. Columns not listed here are not carried over from the old row.
			String sql="INSERT OR REPLACE INTO Attendee(" +
					"EventID," +
					"AttendeeID," +
					"AttendeeName," +
					"AttendeeImage," +
					"Attending," +
					"Company," +
					"Designation," +
					"EmailID," +
					"IsEmailDisabled," +
					"IsMessageDisabled," +
					"IsPhoneNoDisabled," +
					"LastUpdatedDate," +
					"Phone," +
					"Profile," +
					"Facebook," +
					"LinkedIn," +
					"Twitter," +
					"PrivateView," +
					"CannotView," +
					"FirstName," +
					"LastName," +
					"GroupID, " +
					"AgendaViewType, " +
					"IsVisible, " +
					"UserType) " +
					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (Attendee attendee : attendeList) {
				// Without this, a value bound for the previous attendee could stay on the
				// statement.
				stmt.clearBindings();
				String eventid=attendee.eventID;
				// bindString rejects null with IllegalArgumentException, so one null field aborts
				// and rolls back the whole list. Indices 1 to 25 must follow the column order
				// above.
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.attendeeID);
				stmt.bindString(3, attendee.attendeeName);
				stmt.bindString(4, attendee.attendeeImage);
				stmt.bindString(5, attendee.attending);
				stmt.bindString(6, attendee.company);
				stmt.bindString(7, attendee.designation);
				stmt.bindString(8, attendee.email);
				stmt.bindString(9, attendee.isEmailDisabled);
				stmt.bindString(10, attendee.isMessageDisabled);
				stmt.bindString(11, attendee.isPhoneNoDisabled);
				stmt.bindString(12, attendee.lastUpdatedDate);
				stmt.bindString(13, attendee.phone);
				stmt.bindString(14, attendee.profile);
				stmt.bindString(15, attendee.facebook);
				stmt.bindString(16, attendee.linkedIn);
				stmt.bindString(17, attendee.twitter);
				stmt.bindString(18, attendee.privateView);
				stmt.bindString(19, attendee.cannotView);
				stmt.bindString(20, attendee.firstName);
				stmt.bindString(21, attendee.lastName);
				stmt.bindString(22, attendee.groupId);
				stmt.bindString(23, attendee.agendaViewType);
				stmt.bindString(24, attendee.IsVisible);
				stmt.bindString(25, attendee.UserType);
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}


	public void insertorupdateMatchingAttendee(List<MatchingAttendees> attendeList) 
	{
		SQLiteStatement stmt = null;
		try{
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			String sql="INSERT OR REPLACE INTO MatchingAttendees(" +
					"EventID," +
					"AttendeeID," +
					"Keywords," +
					"UserId," +
					"Percentage) " +
					"VALUES (?,?,?,?,?)";
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (MatchingAttendees attendee : attendeList) {
				stmt.clearBindings();
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.attendeeID);
				stmt.bindString(3, attendee.keywords);
				stmt.bindString(4, attendee.userId);
				stmt.bindString(5, attendee.percentage);
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	

	public void insertorupdateMatchCategoryCollection(List<MatchCategoryCollection> attendeList) 
	{
		SQLiteStatement stmt = null;
		try{
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			String sql="INSERT OR REPLACE INTO MatchCategoryCollection(" +
					"EventID," +
					"CategoryID," +
					"ID," +
					"Keyword," +
					"KeywordDescription," +
					"PublishedDate) " +
					"VALUES (?,?,?,?,?,?)";
			
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (MatchCategoryCollection attendee : attendeList) {
				stmt.clearBindings();
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.CategoryID);
				stmt.bindString(3, attendee.ID);
				stmt.bindString(4, attendee.Keyword);
				stmt.bindString(5, attendee.KeywordDescription);
				stmt.bindString(6, attendee.PublishedDate);	
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	/**
	 * Unlike the other batch writers, the transaction begins outside the try. If beginning fails,
	 * the finally block never calls endTransaction.
	 */
	public void insertorupdateMatchCategoryCollectionTxnmy(List<MatchCategoryCollectiontaxnomy> attendeList) 
	{
		SQLiteStatement stmt = null;
		m_SqliteDatabase.beginTransactionNonExclusive();
		try{
			String sql="INSERT OR REPLACE INTO MatchCategoryCollectionTxnmy(" +
					"EventID," +
					"IsPrivate," +
					"Key," +
					"Value," +
					"Type) " +
					"VALUES (?,?,?,?,?)";
			
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (MatchCategoryCollectiontaxnomy attendee : attendeList) {
				// Value and Type are left unbound when blank. Because of clearBindings they are
				// then stored as NULL instead of repeating the previous row's values.
				stmt.clearBindings();
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.IsPrivate);
				stmt.bindString(3, attendee.Key);
				if(!UtilClass.isNullOrBlank(attendee.Value)) {
					stmt.bindString(4, attendee.Value);
				}
				if(!UtilClass.isNullOrBlank(attendee.Type)){
					stmt.bindString(5, attendee.Type);
				}

				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Mixed return value: on update it is the count of rows changed, on insert it is the new row
	 * ID. It is -1 only when an exception occurs.
	 */
	public long insertAttendee(Attendee attendee) 
	{
		long attendeeRow = -1L;
		try {
			// An existing row is updated in place, keyed by EventID and AttendeeID. Otherwise
			// insertOrThrow raises on a constraint conflict, which the catch turns into -1.
			if(getAttendeeCount(attendee.eventID, attendee.attendeeID) > 0)
			{
				String whereArgs[] = { attendee.eventID, attendee.attendeeID };
				String whereClause="EventID=? AND AttendeeID=?";
				attendeeRow = m_SqliteDatabase.update("Attendee", attendee.getContentValue(), whereClause, whereArgs);
			}
			else 
			{
				attendeeRow = m_SqliteDatabase.insertOrThrow("Attendee", null, attendee.getContentValue());
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return attendeeRow;
	}

	/**
	 * Maps each taxonomy Value to its Type. Rows are read in numeric Key order, so when two rows
	 * share a Value, the one with the higher Key wins. A null Value becomes the null key.
	 */
	public HashMap<String,String> getTableMatchCategoryCollectionTxnmyHashMap(String eventid)
	{
		HashMap<String,String> hashMap=new HashMap<String,String>();
		Cursor cursor = null;
		try{
			String query ="SELECT * FROM MatchCategoryCollectionTxnmy WHERE EventID=?";
			query =query +" ORDER BY CAST(Key as integer) ASC";
			System.out.println("----------CategoryChildWithHeader:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventid)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MatchCategoryCollectiontaxnomy matchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
					matchCategoryCollectiontaxnomy.setObject(cursor);
					hashMap.put(matchCategoryCollectiontaxnomy.Value,matchCategoryCollectiontaxnomy.Type);
				} while (cursor.moveToNext());
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return hashMap;
	}
	/**
	 * Builds one header per taxonomy row, ordered by Value without regard to case, paired with
	 * that header's items. Items are the MatchCategoryCollection rows whose CategoryID equals the
	 * taxonomy Key.
	 */
	public List<Pair<String,List<MatchCategoryCollection>>> getAllAttendeeCatWithHeader(String eventid) 
	{
		Cursor cursor = null;
		List<Pair<String,List<MatchCategoryCollection>>> matchCategoryCollectionWithHeaderList = new ArrayList<Pair<String,List<MatchCategoryCollection>>>();

		try{
			String query ="SELECT * FROM MatchCategoryCollectionTxnmy WHERE EventID=?";
			query =query +" ORDER BY LOWER(Value ) ASC";
			System.out.println("----------CategoryChildWithHeader:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventid)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				do {
					MatchCategoryCollectiontaxnomy matchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
					matchCategoryCollectiontaxnomy.setObject(cursor);
					
					// Runs one query per header row, so the cost grows with the number of taxonomy
					// rows.
					String query1 ="SELECT * FROM MatchCategoryCollection WHERE EventID=? AND CategoryID=?";
					query1 =query1 +" ORDER BY CAST(ID as integer) ASC";
					Cursor cursor1 = m_SqliteDatabase.rawQuery(query1, new String[]{String.valueOf(eventid), String.valueOf(matchCategoryCollectiontaxnomy.Key)});
					if (cursor1 != null && cursor1.getCount() > 0) {
						List<MatchCategoryCollection> matchCategoryCollectionList = new ArrayList<MatchCategoryCollection>();
						cursor1.moveToFirst();
						do {
							MatchCategoryCollection matchCategoryCollection = new MatchCategoryCollection();
							matchCategoryCollection.setObject(cursor1);
							matchCategoryCollectionList.add(matchCategoryCollection);
						} while (cursor1.moveToNext());
						// Headers with a blank Value, or with no items, are left out of the
						// result.
						if((!UtilClass.isNullOrBlank(matchCategoryCollectiontaxnomy.Value))&&matchCategoryCollectionList.size() > 0){
							// This re-sorts the items by Keyword without regard to case, replacing
							// the numeric ID order from the query.
							Collections.sort( matchCategoryCollectionList, new Comparator()
							{
								public int compare( Object o1, Object o2 )
								{
									MatchCategoryCollection p1 = ( MatchCategoryCollection )o1;
									MatchCategoryCollection p2 = ( MatchCategoryCollection )o2;
									return p1.Keyword.toUpperCase().compareToIgnoreCase(p2.Keyword.toUpperCase());
								}
							} );
						    matchCategoryCollectionWithHeaderList.add(new Pair<String,List<MatchCategoryCollection>>(matchCategoryCollectiontaxnomy.Value,matchCategoryCollectionList));
						}
						
					}
					// Each inner cursor is closed before the next header is read, so only one
					// stays open at a time.
					if (cursor1 != null) {
						cursor1.close();
					}
				} while (cursor.moveToNext());
            }
        }
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return matchCategoryCollectionWithHeaderList;
	}

	/*
	 * Reads attendees and match categories for one event from the local SQLite database. Every method
	 * logs errors and returns what it has so far instead of throwing.
	 */
	//fetch matched category with header with filter..
	public List<Pair<String, List<MatchCategoryCollection>>> getMatchedAllAttendeeCatWithHeader(
			String EventID, ArrayList<String> Keys) {

		Cursor cursor = null;
		Cursor cursor1 = null;
		List<Pair<String, List<MatchCategoryCollection>>> group = new ArrayList<Pair<String, List<MatchCategoryCollection>>>();
		try {

			{
				String selectQuery = "SELECT * FROM MatchCategoryCollectionTxnmy"
						+ " WHERE EventID=?";
				selectQuery = selectQuery + " ORDER BY LOWER(Value ) ASC";
				System.out.println("----------CategoryChildWithHeader:------"
						+ selectQuery);
				cursor = m_SqliteDatabase.rawQuery(selectQuery,
						new String[] { String.valueOf(EventID) });

				try {
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();

						do {
							final MatchCategoryCollectiontaxnomy mMatchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
							mMatchCategoryCollectiontaxnomy.setObject(cursor);
							{
								selectQuery = "SELECT * FROM MatchCategoryCollection"
										+ " WHERE EventID=? AND CategoryID=?";
								selectQuery = selectQuery + " ORDER BY "
										+ "CAST(ID as integer)" + " ASC";

								cursor1 = m_SqliteDatabase.rawQuery(
										selectQuery, new String[] { String.valueOf(EventID),
												String.valueOf(mMatchCategoryCollectiontaxnomy.Key) });

								if (cursor1 != null && cursor1.getCount() > 0) {
									final List<MatchCategoryCollection> dataList = new ArrayList<MatchCategoryCollection>();

									cursor1.moveToFirst();

									do {

										final MatchCategoryCollection mMatchCategoryCollection = new MatchCategoryCollection();
										mMatchCategoryCollection
												.setObject(cursor1);

										// Keeps only categories whose ID is in Keys, using exact
										// string equality.
										if (Keys.contains(mMatchCategoryCollection.ID))
											dataList.add(mMatchCategoryCollection);

									} while (cursor1.moveToNext());

									// Adds a header only when it has a name and at least one kept
									// category, so no empty group is returned.
									if (!UtilClass.isNullOrBlank(mMatchCategoryCollectiontaxnomy.Value) && dataList.size() > 0) {

										// Re-sorts by Keyword ignoring case, which replaces the ID
										// order from the query. A null Keyword throws here.
										Collections.sort(dataList, new Comparator<Object>() {
											@Override
											public int compare(Object o1, Object o2) {
												MatchCategoryCollection p1 = (MatchCategoryCollection) o1;
												MatchCategoryCollection p2 = (MatchCategoryCollection) o2;
												return p1.Keyword.toLowerCase().compareToIgnoreCase(p2.Keyword.toLowerCase());
											}
										});

										Pair<String, List<MatchCategoryCollection>> item = new Pair(
												mMatchCategoryCollectiontaxnomy.Value, dataList);

										group.add(item);
									}
								}
								if (cursor1 != null) {
									cursor1.close();
								}
							}
						} while (cursor.moveToNext());

					}

				} catch (Exception e) {
					// An error ends the loop over headers, but the groups collected so far are
					// still returned.
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (cursor1 != null && !cursor1.isClosed()) {
				cursor1.close();
			}

		}
		return group;
	}

	//fetch matched category with keywords with filter
	public HashMap<String, ArrayList<MatchCategoryCollection>> getTag(String EventID,ArrayList<MatchingAttendees> atteAMtch ) {
		Cursor cursor = null;
		HashMap<String, ArrayList<MatchCategoryCollection>> hmTag = new HashMap<String, ArrayList<MatchCategoryCollection>>();

		MatchCategoryCollection mMatchCategoryCollection = null;

		try {
			String selectQuery;
			ArrayList<MatchCategoryCollection> dataList = new ArrayList<MatchCategoryCollection>();

			for (int i = 0; i <atteAMtch.size(); i++) {

				String ketId = atteAMtch.get(i).keywords;

				// Guards charAt against an empty string. A null keywords value throws, and the map
				// built so far is returned.
				if(ketId.length() > 0 )
				{
					char ch = ketId.charAt(ketId.length()-1);
					if(ch == ',')
					{
						// Removes one trailing comma, e.g. "3,5," becomes "3,5".
						ketId = ketId.substring(0,ketId.length()-1).trim();
					}
				}

				final MatchCategoryCollectiontaxnomy mMatchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
				{
					ArrayList<String> args = new ArrayList<String>();
					args.add(String.valueOf(EventID));
					selectQuery = "SELECT * FROM MatchCategoryCollection"
							+ " WHERE EventID=?"
							+ " AND "
							+ "ID IN ("
							+ inPlaceholders(ketId, args) + ")";
					selectQuery = selectQuery + " ORDER BY "
							+ "LOWER(Keyword )" + " ASC";

					cursor = m_SqliteDatabase.rawQuery(selectQuery,
							args.toArray(new String[args.size()]));

					System.out.println("----------Category"
							+ "get_Tag:------" + selectQuery);

					if (cursor != null && cursor.getCount() > 0) {

						dataList = new ArrayList<MatchCategoryCollection>();

						cursor.moveToFirst();

						do { 

							mMatchCategoryCollection = new MatchCategoryCollection();
							mMatchCategoryCollection.setObject(cursor);
							
							dataList.add(mMatchCategoryCollection);

							// Puts the same list again for every row, so each attendee maps to one
							// list. A repeated attendeeID keeps only its last list.
							hmTag.put(
									atteAMtch.get(i).attendeeID,
									dataList);

						} while (cursor.moveToNext());

					} else {
						// attendee without matches gets an empty list
						dataList = new ArrayList<MatchCategoryCollection>();
						hmTag.put(
								atteAMtch.get(i).attendeeID,
								dataList);
					}
				}
				if (cursor != null) {
					cursor.close();
				}
				cursor = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return hmTag;
	}

	//fetch attendee with filter
	public ArrayList<Attendee> getAllAttendee(String eventId,String atendiId) {

		// Stays null when no rows match or the query fails, so callers must check for null, not
		// for an empty list.
		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));
			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			// With a null or blank id list, every attendee of the event is returned.
			if(atendiId!=null && atendiId.trim().length() > 0)
			{	
				selectQuery+= " AND AttendeeID IN ("+inPlaceholders(atendiId, args)+")";
			}
			
			// The setting "1", in any case, sorts by last name. Any other value sorts by first
			// name.
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Attendee:------" + selectQuery);

			cursor = db.rawQuery(selectQuery, args.toArray(new String[args.size()]));

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee
	public ArrayList<Attendee> getAllOfflineAttendee(String eventId) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			// IsVisible is stored as the text 'true'.
			selectQuery += " AND IsVisible='true'";
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"
					+ selectQuery);

			cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(eventId) });

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee with different in userid
	public ArrayList<Attendee> getMessageAllAttendee(String eventId,String userId) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			// Leaves the given user out of the list.
			selectQuery += " AND AttendeeID!=?";
			selectQuery += " AND IsVisible='true'";
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"
					+ selectQuery);

			cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(eventId), String.valueOf(userId) });

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee
	public ArrayList<Attendee> getAllAttendeeForMeeting(String eventId,String userId) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			
			selectQuery += " AND IsVisible='true'";
			
			// Bind order follows the placeholders: event id first, then the excluded user.
			selectQuery += " AND AttendeeID!=?";
			
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"
					+ selectQuery);

			cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(eventId), String.valueOf(userId) });

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}
	//fetch attendee company filter with different attendeer id
	public ArrayList<String> getAllAttendeeCompany(String eventId,String usrId) {

		// Null when no rows are found or the query fails.
		ArrayList<String> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));
			String selectQuery = "SELECT Company FROM Attendee WHERE EventID=?";
			selectQuery += " AND IsVisible='true'";
			selectQuery += " AND AttendeeID NOT IN("
					+ inPlaceholders(usrId, args) + ") GROUP BY "
					+ " LOWER(Company)";

			cursor = db.rawQuery(selectQuery, args.toArray(new String[args.size()]));

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<String>();
					cursor.moveToFirst();

					do {

						// Blank names are dropped after grouping, so the result can be an empty
						// list rather than null.
						if (!UtilClass.isNullOrBlank(cursor.getString(cursor.getColumnIndex("Company")))) {
							dataList.add(cursor.getString(cursor.getColumnIndex("Company")));
						}

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee with company filter
	public ArrayList<Attendee> getAllAttendeeByCompany(String eventId,String usrId,String company) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

			SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";

			selectQuery += " AND IsVisible='true'";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));
			selectQuery += " AND AttendeeID NOT IN("
					+ inPlaceholders(usrId, args) + ")";
			// Matches the company exactly, case included. The grouping in getAllAttendeeCompany
			// ignores case.
			selectQuery += " AND Company=?";
			// Added after the NOT IN values because the Company placeholder comes last in the
			// query.
			args.add(String.valueOf(company));
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			cursor = db.rawQuery(selectQuery,
					args.toArray(new String[args.size()]));

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//build "?" placeholders for a comma separated id list and collect its values
	private static String inPlaceholders(String list, List<String> args) {
		StringBuilder sb = new StringBuilder();
		// A null list gives an empty string and adds no values.
		if (list == null) {
			return sb.toString();
		}
		for (String part : list.split(",")) {
			String value = part.trim();
			// Strips single quotes around a value, so "'12', 7" binds 12 and 7 as plain strings. A
			// lone "'" is kept because the value must be longer than 1.
			if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1);
			}
			// Skips the empty parts left by doubled or trailing commas, and by "''", so no
			// placeholder is left without a value.
			if (value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("?");
			// Adds values in the same order as their "?" marks, after anything the caller already
			// added. Callers must therefore add earlier bind values first.
			args.add(value);
		}
		return sb.toString();
	}

	/*
	 * Query and update methods for attendees, users and forums in the local SQLite database.
	 */
	public ArrayList<Attendee> getAllOfflineAttendeeForPagination(String EventID, int offset){
		// Stays null when nothing matches or the query fails, so callers must check for null
		// rather than empty.
		ArrayList<Attendee>attendees = null;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM Attendee";
			sql += " WHERE EventID=?";
			sql += " AND IsVisible='true'";
			Boolean SortingGroupingAttendeeVal = true;
			String value = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), EventID);

			// Setting "1" sorts by last name and anything else by first name. A null setting
			// throws here, and the catch then makes the method return null.
			if(value.equalsIgnoreCase("1")){
				SortingGroupingAttendeeVal = true;
			}else{
				SortingGroupingAttendeeVal = false;
			}

			if(SortingGroupingAttendeeVal){
				// LIMIT and OFFSET are in rows, not pages. With PaginationCount 20, offset 40
				// returns sorted rows 41 to 60.
				sql +=" ORDER BY LastName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
			}else{
				sql +=" ORDER BY FirstName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
			}

			System.out.println("----------Offline--Attende:------"+sql);

			cursor = m_SqliteDatabase.rawQuery( sql, new String[]{String.valueOf(EventID)} );
			// The do/while reads a row before testing, so it needs this non-empty guard.
			if( null != (cursor) && cursor.getCount() > 0){
				attendees = new ArrayList<Attendee>();
				cursor.moveToFirst();

				do {
					Attendee attendee = new Attendee();
					attendee.setObject(cursor);
					attendees.add(attendee);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return attendees;
	}
	/**
	 * Uses the same EventID and IsVisible filter as the paged query, so it gives the total the
	 * pages add up to. Exceptions are not caught here.
	 */
	public long fetchAttendeesCount(String EventId)
	{
		String sql = "SELECT COUNT(*) FROM Attendee";
		sql += " WHERE EventID=?";
		sql += " AND IsVisible='true'";

		SQLiteStatement statement = m_SqliteDatabase.compileStatement(sql);
		try {
			statement.bindString(1, String.valueOf(EventId));
			long count = statement.simpleQueryForLong();

			return count;
		} finally {
			statement.close();
		}
	}
	public ArrayList<MatchingAttendees>getAllMatchingAttendee(String EventID, String UserID){
		// Unlike the Attendee queries, this returns an empty list when nothing matches or the
		// query fails.
		ArrayList<MatchingAttendees>attendees = new ArrayList<MatchingAttendees>();
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM MatchingAttendees ";
			sql +="WHERE EventID=? ";
			sql +="AND UserId=?";
			System.out.println("----------Offline--Matching--Attende:------"+sql);
			cursor = m_SqliteDatabase.rawQuery( sql, new String[]{String.valueOf(EventID), String.valueOf(UserID)} );
			if( null != (cursor) && cursor.getCount() > 0){
				cursor.moveToFirst();

				do {
					MatchingAttendees attendee = new MatchingAttendees();
					attendee.setObject(cursor);
					attendees.add(attendee);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return attendees;	
	}
	public ArrayList<MatchingAttendees>getMySelfForKeywords(String EventID, String myid, String compareid){
		ArrayList<MatchingAttendees>attendees = new ArrayList<MatchingAttendees>();
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM MatchingAttendees ";
			sql +="WHERE EventID=? ";
			// Returns the rows of both attendees, in no stated order; callers must tell them apart
			// by AttendeeID.
			sql +="AND AttendeeID IN (?,?)";
			System.out.println("----------Offline--Matching--Attende:------"+sql);
			cursor = m_SqliteDatabase.rawQuery( sql, new String[]{String.valueOf(EventID), String.valueOf(myid), String.valueOf(compareid)} );
			if( null != (cursor) && cursor.getCount() > 0){
				cursor.moveToFirst();

				do {
					MatchingAttendees attendee = new MatchingAttendees();
					attendee.setObject(cursor);
					attendees.add(attendee);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return attendees;	
	}
	public ArrayList<Attendee>getAllOfflineAttendeeByGroup(String EventID, String grpId)
	{
		ArrayList<Attendee>attendees = null;
		Cursor cursor = null;
		try
		{
			Boolean SortingGroupingAttendeeVal = true;
			String sql = "SELECT * FROM Attendee";
			sql += " WHERE EventID=?";
			String[] args = {String.valueOf(EventID)};
			// A blank grpId returns every attendee of the event. Unlike the paged query, there is
			// no IsVisible filter.
			if (!UtilClass.isNullOrBlank(grpId)){
				sql += " AND GroupID=?";
				args = new String[]{String.valueOf(EventID), grpId};
			}

			String value = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), EventID);

			if(value.equalsIgnoreCase("1")){
				SortingGroupingAttendeeVal=true;
			}else{
				SortingGroupingAttendeeVal=false;
			}

			if(SortingGroupingAttendeeVal){
				sql +=" ORDER BY LastName COLLATE NOCASE ASC";
			}else{
				sql +=" ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"+sql);

			cursor = m_SqliteDatabase.rawQuery( sql, args );
			if( null != (cursor) && cursor.getCount() > 0){
				attendees = new ArrayList<Attendee>();
				cursor.moveToFirst();

				do
				{
					Attendee attendee = new Attendee();
					attendee.setObject(cursor);
					attendees.add(attendee);
				}while (cursor.moveToNext());
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return attendees;
	}
	public Attendee getAttendeeByID(String EventID, String AttendeeID)
	{
		Attendee attendee = null;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM Attendee WHERE EventID=? AND AttendeeID=?";
			cursor = m_SqliteDatabase.rawQuery( sql, new String[]{String.valueOf(EventID), String.valueOf(AttendeeID)} );

			if( null != (cursor) && cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				// If several rows match, the last one read is returned.
				do {
					attendee = new Attendee();
					attendee.setObject(cursor);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return attendee;
	}

	public ArrayList<Attendee>getAttendeeByIds(String EventID, String[] AttendeeIds){
		ArrayList<Attendee>attendees = null;
		Cursor cursor = null;
		String ids ="";
		// One placeholder per id; the event id is bound first
		String[] args = new String[AttendeeIds.length + 1];
		args[0] = String.valueOf(EventID);
		System.arraycopy(AttendeeIds, 0, args, 1, AttendeeIds.length);
		// An empty array leaves "IN ()", which SQLite accepts and which matches nothing, so the
		// method returns null. A null array throws before the try.
		if(AttendeeIds.length>0){
			StringBuilder builder = new StringBuilder();
			for(String s : AttendeeIds) {
				builder.append("?").append(",");
			}
			// Drops the trailing comma, so three ids give "?,?,?".
			builder.deleteCharAt(builder.length() -1);
			ids = builder.toString();
		}
		try {

			String sql ="SELECT * FROM Attendee WHERE EventID=?";
			sql += " AND AttendeeID IN ("+ids+")";

			String value = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), EventID);

			if(value.equalsIgnoreCase("1")){
				sql +=" ORDER BY LastName COLLATE NOCASE ASC";
			}else{
				sql +=" ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Matched--Attende:------"+sql);

			cursor = m_SqliteDatabase.rawQuery( sql, args );
			if( null != (cursor) && cursor.getCount() > 0)
			{
				attendees = new ArrayList<Attendee>();
				cursor.moveToFirst();

				do {
					Attendee attendee = new Attendee();
					attendee.setObject(cursor);
					attendees.add(attendee);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return attendees;
	}

	public long deleteAttendee(String EventID, String AttendeeID)
	{
		// Stays -1 on exception; otherwise it holds the number of rows deleted.
		long result = -1;
		try
		{
			String[]whereargs={EventID,AttendeeID};
			String whereclause = "EventID=? AND AttendeeID=?";
			result = m_SqliteDatabase.delete("Attendee", whereclause, whereargs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getUserVisibility(String EventID, String UserId)
	{
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM User WHERE EventID=?";
			String[] args = {String.valueOf(EventID)};
			// Without a UserId, this reads MakeMeVisible from whichever User row of the event
			// comes first.
			if (UserId!=null && UserId.length()>0) {
				sql += " AND UserID=?";
				args = new String[]{String.valueOf(EventID), UserId};
			}

			cursor = m_SqliteDatabase.rawQuery( sql, args );
			if( null == cursor || !cursor.moveToFirst()) return "0";
			String visible = cursor.getString(cursor.getColumnIndex("MakeMeVisible"));
			// "0" is returned for no row, a null column or any exception.
			return visible != null ? visible : "0";
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return "0";
	}

	/**
	 * Counts matching rows across all events. Returns -1 when the query fails.
	 */
	public int getUserCount(String userID)
	{
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM User WHERE UserID=?";
			cursor = m_SqliteDatabase.rawQuery( sql, new String[]{String.valueOf(userID)} );
			if( null == cursor) return -1;
			return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}

		return -1;
	}

	public long insertUser(ProfileUser user)
	{
		long result = -1;
		try
		{
			// Upsert keyed on UserID alone, so an existing user's rows are updated in every event.
			// The result is a row count after an update but a row id after an insert. A failed
			// insert is caught and gives -1.
			if(getUserCount(user.userID) > 0)
			{
				String[]whereargs={user.userID};
				String whereclause = "UserID=?";
				result = m_SqliteDatabase.update("User", user.getContentValue(), whereclause, whereargs);
			}else{
				result = m_SqliteDatabase.insertOrThrow("User", null, user.getContentValue());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public ProfileUser getUserByID(String userId, String EventId)
	{
		ProfileUser user = null;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM User WHERE UserID=?";
			String[] args = {String.valueOf(userId)};
			// The event filter applies only when EventId is not blank. With several matches, the
			// last row wins.
			if (!UtilClass.isNullOrBlank(EventId) ) {
				sql += " AND EventID=?";
				args = new String[]{String.valueOf(userId), EventId};
			}
			cursor = m_SqliteDatabase.rawQuery( sql, args );

			if( null != (cursor) && cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do {
					user = new ProfileUser();
					user.setObject(cursor);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * A blank ForumID counts every forum of the event.
	 */
	public int getForumCount(String EventID, String ForumID)
	{
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM Forum WHERE EventID=?";
			String[] args = {String.valueOf(EventID)};
			if (!UtilClass.isNullOrBlank(ForumID)) {
				sql += " AND ForumID=?";
				args = new String[]{String.valueOf(EventID), ForumID};
			}

			cursor = m_SqliteDatabase.rawQuery( sql, args );
			if( null == cursor) return -1;

			return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return -1;
	}

	public long insertForum(Forum forum)
	{
		long result = -1;
		try
		{
			// Same upsert shape as insertUser, keyed on EventID and ForumID. The result means rows
			// updated or a new row id depending on the branch. A blank ForumID would make the count
			// cover the whole event, so such a forum is always inserted.
			if(!UtilClass.isNullOrBlank(forum.forumID) && getForumCount(forum.eventID, forum.forumID) > 0)
			{
				String[]whereargs={forum.eventID,forum.forumID};
				String whereclause = "EventID=? AND ForumID=?";
				result = m_SqliteDatabase.update("Forum", forum.getContentValue(), whereclause, whereargs);
			}else{
				result = m_SqliteDatabase.insertOrThrow("Forum", null, forum.getContentValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Returns the number of rows changed, so 0 means no such forum. No row is inserted.
	 */
	public long updateForum(Forum forum){
		long result = -1;
		try
		{
			String[]whereargs={forum.eventID,forum.forumID};
			String whereclause = "EventID=? AND ForumID=?";
			result = m_SqliteDatabase.update("Forum", forum.getContentValue(), whereclause, whereargs);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public Forum getForumByID(String EventID, String ForumID)
	{
		Forum forum = null;
		Cursor cursor = null;
		try {
			String sql = "SELECT * FROM Forum WHERE EventID=? AND ForumID=?";
			cursor = m_SqliteDatabase.rawQuery( sql, new String[]{String.valueOf(EventID), String.valueOf(ForumID)} );
			System.out.println("----------sql--------"+sql);

			if( null != (cursor) && cursor.getCount() > 0)
			{
				cursor.moveToFirst();

				do {
					forum = new Forum();
					forum.setObject(cursor);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return forum;
	}
	public ArrayList<Forum> getAllForum(String EventID, String parentID, boolean isasceding){
		ArrayList<Forum>mForum = null;
		Cursor cursor = null;
		try {

			String sql = "SELECT * FROM Forum WHERE EventID=?";
			String[] args = {String.valueOf(EventID)};

			if(!UtilClass.isNullOrBlank(parentID))
			{
				sql += " AND ParentID=?";
				args = new String[]{String.valueOf(EventID), parentID};
			}

			if(isasceding){
				// datetime() makes text timestamps compare by time. CREATEDDATE breaks ties
				// between equal DateTime values.
				sql +=" ORDER BY datetime(DateTime) ASC, datetime(CREATEDDATE) ASC";
			}
			else{
				sql +=" ORDER BY datetime(DateTime) DESC, datetime(CREATEDDATE) DESC";
			}

			System.out.println("----------Forum:------"+sql);

			cursor = m_SqliteDatabase.rawQuery( sql, args );
			if( null != (cursor) && cursor.getCount() > 0)
			{
				mForum= new ArrayList<Forum>();
				cursor.moveToFirst();

				do {
					Forum forum = new Forum();
					forum.setObject(cursor);

					String topic = forum.topic;
					String comment = forum.comment;
					// Collect @mentions from the topic of a top-level post or the comment of a reply
					if(forum.parentID.equalsIgnoreCase("0") && !UtilClass.isNullOrBlank(topic))
					{
						// Splits on single whitespace characters, so repeated spaces yield empty
						// tokens, which are skipped. Punctuation stays attached, so "@Ann," is
						// kept with its comma.
						String[] topicNames = topic.trim().split("\\s");
						if(topicNames != null){
							for (int k = 0; k < topicNames.length; k++) {
								String String = topicNames[k];
								if (String.startsWith("@")) {
									forum.mentionAttendes.add(String);
								}
							}
						}
					}
					else if(!forum.parentID.equalsIgnoreCase("0") && !UtilClass.isNullOrBlank(comment)){
						String[] commentNames = comment.trim().split("\\s");
						if(commentNames!=null){
							for (int k = 0; k < commentNames.length; k++) {
								String String = commentNames[k];
								if (String.startsWith("@")) {
									forum.mentionAttendes.add(String);
								}
							}
						}
					}

					mForum.add(forum);
				}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return mForum;
	}

    /***
     * check the MessageList already existing
     *
     * @param eventid
     * @param userid
     * @param senderid
     */
    public int getMsgListCount(String eventid, String userid, String senderid) {

        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM MsgList WHERE EventID=?";
            whereSql = whereSql + " AND UserID=?";
            whereSql = whereSql + " AND SenderID=?";
            // String.valueOf turns a null value into the text "null" instead of failing the bind
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid), String.valueOf(senderid)};
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs);
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after the return above as well, so the cursor is closed on every path.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /**
     * Insert the MessageList to data base
     */
    public long insertMessage(MessageList objMsg) {
        long id = -1;
        try {
            // A count of -1 (query failed) is not > 0, so a failed check falls through to the
            // insert.
            if (getMsgListCount(objMsg.EventID, objMsg.UserID, objMsg.SenderID) > 0) {
                String whereClause = "EventID=? AND UserID=? AND SenderID=?";
                String[] whereArgs = new String[]{objMsg.EventID, objMsg.UserID, objMsg.SenderID};
                // On this path the result is the number of rows updated, not a row id.
                id = m_SqliteDatabase.update("MsgList", objMsg.getContentValue(), whereClause, whereArgs);
            } else {
                // insertOrThrow throws on a constraint violation, which is caught below and leaves
                // -1 as the result.
                id = m_SqliteDatabase.insertOrThrow("MsgList", null, objMsg.getContentValue());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;

    }

    /***
     * Get Messages by ID
     *
     * @param userid
     * @param senderid
     */
    public MessageList getMsgByID(String eventid, String userid, String senderid) {

        Cursor mCursor = null;
        MessageList msglist = null;
        try {
            String query = "SELECT * FROM MsgList WHERE EventID=? AND UserID=? AND SenderID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid), String.valueOf(senderid)};
            System.out.println("======getMsgByID query : " + query.toString());
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // Each row replaces the previous object, so when keys repeat, the last row is the
                // one returned.
                do {
                    msglist = new MessageList();
                    msglist.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null when no row matches or the query fails.
        return msglist;
    }

    /***
     * Get All Message list
     */
    public ArrayList<MessageList> getAllMsgLsit(String eventid, String userid) {

        Cursor mCursor = null;
        ArrayList<MessageList> messages = null;
        try {
            String query = "SELECT * FROM MsgList WHERE EventID=?";
            query = query + " AND UserID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid)};
            System.out.println("----------Msg query:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                messages = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    MessageList message = new MessageList();
                    message.setObject(mCursor);
                    messages.add(message);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when nothing matches or the query fails, so callers
        // must check for null.
        return messages;
    }

    /**
     * Get the Message Details already Exist in the Database
     *
     * @param eventid
     * @param messageid
     */
    public int getMsgDetailCount(String eventid, String messageid) {
        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM MsgDetail WHERE EventID=?";
            whereSql = whereSql + " AND MessageID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(messageid)};
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs);
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /***
     * Insert the Message Details to Data Base
     *
     * @param objMsgDetail
     */
    public long insertMessageDetail(MessageDetail objMsgDetail) {
        long id = -1;
        try {
            // A count of -1 (query failed) is not > 0, so a failed check falls through to the
            // insert.
            if (getMsgDetailCount(objMsgDetail.EventID, objMsgDetail.MessageID) > 0) {
                String whereClause = "EventID=? AND MessageID=?";
                String[] whereArgs = new String[]{objMsgDetail.EventID, objMsgDetail.MessageID};
                // On this path the result is the number of rows updated, not a row id.
                id = m_SqliteDatabase.update("MsgDetail", objMsgDetail.getContentValue(), whereClause, whereArgs);
            } else {
                id = m_SqliteDatabase.insertOrThrow("MsgDetail", null, objMsgDetail.getContentValue());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    /***
     * Get Message Details from Data Base
     */
    public ArrayList<MessageDetail> getAllMsgDetailList(String eventid, String userid, String senderid) {

        Cursor mCursor = null;
        ArrayList<MessageDetail> msgdetails = null;
        try {
            String query = "SELECT * FROM MsgDetail WHERE EventID=?";
            // Matches the conversation in both directions: messages from senderid to userid and
            // from userid to senderid.
            query = query + " AND ( (ReceiverID = ? AND SenderID =? )";
            query = query + " OR ( SenderID = ? AND ReceiverID =? ))";
            // Order must follow the placeholders: userid and senderid for the first group, then
            // the same two again for the reversed group.
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid), String.valueOf(senderid),
                    String.valueOf(userid), String.valueOf(senderid)};
            System.out.println("----------MsgDetail query:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                msgdetails = new ArrayList<MessageDetail>();
                mCursor.moveToFirst();
                do {
                    MessageDetail list = new MessageDetail();
                    list.setObject(mCursor);
                    msgdetails.add(list);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when nothing matches or the query fails.
        return msgdetails;
    }

    public int getExhibitorCount(String eventid, String exhibitorid) {
        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM Exhibitor WHERE EventID=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventid));
            // A blank exhibitorid drops the ID filter, and the result becomes the exhibitor count
            // for the whole event.
            if (!UtilClass.isNullOrBlank(exhibitorid)) {
                whereSql += " AND ExhibitorID=?";
                selectionArgs.add(exhibitorid);
            }
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs.toArray(new String[0]));
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /***
     * Insert the Exhibitors List to Data Base
     */
    public void insertorupdateExhibitor(List<Exhibitor> exhibitorList) {

        SQLiteStatement insertStmt = null;
        try {
            // The whole list is written in one transaction. If any row throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
            // batch. An empty list commits nothing.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertStmtBuilder = new StringBuilder();
            insertStmtBuilder.append("INSERT OR REPLACE INTO Exhibitor(");
            insertStmtBuilder.append("EventID,");
            insertStmtBuilder.append("ExhibitorID,");
            insertStmtBuilder.append("Address,");
            insertStmtBuilder.append("BoothNo,");
            insertStmtBuilder.append("City,");
            insertStmtBuilder.append("State,");
            insertStmtBuilder.append("ContactNo,");
            insertStmtBuilder.append("Details,");
            insertStmtBuilder.append("EmailID,");
            insertStmtBuilder.append("ExhibitorName,");
            insertStmtBuilder.append("FirstName,");
            insertStmtBuilder.append("LastName,");
            insertStmtBuilder.append("ExhibitorType,");
            insertStmtBuilder.append("Zip,");
            insertStmtBuilder.append("Logo,");
            insertStmtBuilder.append("Website,");
            insertStmtBuilder.append("Product,");
            insertStmtBuilder.append("Facebook,");
            insertStmtBuilder.append("LinkedIn,");
            insertStmtBuilder.append("Twitter,");
            insertStmtBuilder.append("IsInBooth,");
            insertStmtBuilder.append("UploadedImages,");
            insertStmtBuilder.append("DisplayOrder) ");
            // There must be 23 placeholders, one per column listed above. Their order must match
            // the bind indexes below.
            insertStmtBuilder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = m_SqliteDatabase.compileStatement(insertStmtBuilder.toString());
            for (Exhibitor objData : exhibitorList) {
                // The compiled statement is reused for every row, so old bindings are cleared
                // before each one.
                insertStmt.clearBindings();
                // bindString rejects null, so one exhibitor with a null field aborts and rolls
                // back the whole batch.
                insertStmt.bindString(1, objData.eventID);
                // The instanceId field is what fills the ExhibitorID column.
                insertStmt.bindString(2, objData.instanceId);
                insertStmt.bindString(3, objData.address);
                insertStmt.bindString(4, objData.boothNo);
                insertStmt.bindString(5, objData.city);
                insertStmt.bindString(6, objData.state);
                insertStmt.bindString(7, objData.contactNo);
                insertStmt.bindString(8, objData.details);
                insertStmt.bindString(9, objData.emailID);
                insertStmt.bindString(10, objData.exhibitorName);
                insertStmt.bindString(11, objData.firstName);
                insertStmt.bindString(12, objData.lastName);
                insertStmt.bindString(13, objData.exhibitorType);
                insertStmt.bindString(14, objData.zip);
                insertStmt.bindString(15, objData.logo);
                insertStmt.bindString(16, objData.website);
                insertStmt.bindString(17, objData.product);
                insertStmt.bindString(18, objData.facebook);
                insertStmt.bindString(19, objData.linkedIn);
                insertStmt.bindString(20, objData.twitter);
                insertStmt.bindString(21, objData.isInBooth);
                insertStmt.bindString(22, objData.UploadedImages);
                insertStmt.bindString(23, objData.displayOrder);
                insertStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The statement is closed before the transaction ends, on both success and failure.
            if (insertStmt != null) {
                insertStmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }

    }

    /***
     * Get Exhibitor details by ID
     */
    public Exhibitor getExhibitorByID(String eventid, String exhibitorid) {

        Cursor mCursor = null;

        Exhibitor info = null;
        try {
            String query = "SELECT * FROM Exhibitor WHERE EventID=? AND ExhibitorID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(exhibitorid)};
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    // Each row replaces the previous object, so when keys repeat, the last row is
                    // the one returned.
                    info = new Exhibitor();
                    info.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return info;
    }

    /***
     * Get All Exhibitor details
     */
    public ArrayList<Exhibitor> getAllExhibitor(String eventid) {

        Cursor mCursor = null;
        ArrayList<Exhibitor> info = null;
        try {
            String query = "SELECT * FROM Exhibitor WHERE EventID=?";
            // DisplayOrder is compared as a number after the cast, so "9" sorts before "10". Text
            // with no leading digits casts to 0 and sorts first.
            query = query + " ORDER BY CAST(DisplayOrder as integer) ASC";
            String[] selectionArgs = {String.valueOf(eventid)};
            System.out.println("----------Exhibitor:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                info = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    Exhibitor list = new Exhibitor();
                    list.setObject(mCursor);
                    info.add(list);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when the event has no exhibitors or the query fails.
        return info;
    }

    /***
     * Get All Exhibitor by Exhibitor Type
     */
    public ArrayList<Exhibitor> getExhibitorByType(String eventid, String type) {

        Cursor mCursor = null;
        ArrayList<Exhibitor> info = null;
        try {
            String query = "SELECT * FROM Exhibitor WHERE EventID=?";
            // instr does a case-sensitive substring test, so type "Gold" matches an ExhibitorType
            // of "Gold,Silver" and also "RoseGold". Rows whose ExhibitorType is NULL never match.
            query = query + " AND instr(ExhibitorType,?) > 0";
            query = query + " ORDER BY CAST(DisplayOrder as integer) ASC";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(type)};
            System.out.println("----------Exhibitor:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                info = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    Exhibitor list = new Exhibitor();
                    list.setObject(mCursor);
                    info.add(list);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when nothing matches or the query fails.
        return info;
    }

    public int getFloorMapCount(String eventid, String floormapid) {
        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM FloorMap WHERE EventID=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventid));
            // A blank floormapid drops the ID filter, and the result becomes the floor map count
            // for the whole event.
            if (!UtilClass.isNullOrBlank(floormapid)) {
                whereSql += " AND FloorMapID=?";
                selectionArgs.add(floormapid);
            }
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs.toArray(new String[0]));
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /***
     * Insert the FloorMap to Data Base
     */
    public long insertFloorMap(FloorMap floormap) {
        long id = -1;
        try {
            // A blank instanceId makes the count event-wide. Then any existing floor map for the
            // event sends this record to the update path.
            if (getFloorMapCount(floormap.eventID, floormap.instanceId) > 0) {
                String whereClause = "EventID=? AND FloorMapID=?";
                String[] whereArgs = new String[]{floormap.eventID, floormap.instanceId};
                // On this path the result is the number of rows updated, not a row id.
                id = m_SqliteDatabase.update("FloorMap", floormap.getContentValue(), whereClause, whereArgs);
            } else {
                id = m_SqliteDatabase.insertOrThrow("FloorMap", null, floormap.getContentValue());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;

    }



    /***
     * Get FloorMap details
     */
    public FloorMap getFloorMapByID(String eventid, String floormapID) {

        Cursor mCursor = null;

        FloorMap info = null;
        try {
            String query = "SELECT * FROM FloorMap WHERE EventID=?";
            query = query + " AND FloorMapID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(floormapID)};
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    // Each row replaces the previous object, so when keys repeat, the last row is
                    // the one returned.
                    info = new FloorMap();
                    info.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return info;
    }

    /**
     * Get All FloorMap Details
     *
     * @param eventid
     */
    public ArrayList<FloorMap> getAllFloorMap(String eventid) {

        Cursor mCursor = null;
        ArrayList<FloorMap> info = null;
        try {
            String query = "SELECT * FROM FloorMap WHERE EventID=?";
            String[] selectionArgs = {String.valueOf(eventid)};
            System.out.println("----------FloorMap:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                info = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    FloorMap fmap = new FloorMap();
                    fmap.setObject(mCursor);
                    info.add(fmap);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when the event has no floor maps or the query fails.
        return info;
    }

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
            // entityType is set to the empty string just above, so the entityType filter below is
            // never added.
            if (!UtilClass.isNullOrBlank(instanceId)) {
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

	/*
	 * Reads and writes the Note, PdfNote, Agenda and Session tables through one shared connection. No
	 * exception escapes these methods; failures return -1 or null instead.
	 */
	/**
	 * Returns the number of matching rows, or -1 if the query fails. Each of userID, sessionID and
	 * noteID adds a filter only when it is not null or blank. With all three blank, every note of
	 * the event is counted.
	 */
	public int getNoteCount(String eventID,String userID,String sessionID,String noteID) {
		Cursor cursor = null;  
		try{
			String query = "SELECT * FROM Note WHERE EventID=?" ;
			ArrayList<String> args = new ArrayList<String>();
			// String.valueOf turns a null eventID into the text "null", which the query then
			// matches literally.
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(userID)){
				query+=" AND UserID=?";
				args.add(userID);
			}
			if(!UtilClass.isNullOrBlank(sessionID)){
				query+=" AND SessionID=?";
				args.add(sessionID);
			}
			if(!UtilClass.isNullOrBlank(noteID)){
				query+=" AND NoteID=?";
				args.add(noteID);
			}

			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null)
				return -1;
			return cursor.getCount();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return -1;
	}	
	
	
	/**
	 * Writes the whole list in one non-exclusive transaction. A row that clashes with an existing
	 * one on a unique key replaces it instead of failing.
	 */
	public void insertorupdateNote(List<Note> noteList)
    {
        SQLiteStatement statement = null;
        try
        {
            // Batching the inserts in one transaction commits them together and avoids a separate
            // commit for each row.
            m_SqliteDatabase.beginTransactionNonExclusive();
           
            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("INSERT OR REPLACE INTO Note(");
            
            sbQuery.append("EventID,");
            sbQuery.append("UserID,");
            sbQuery.append("SessionID,");
            sbQuery.append("NoteID,");
            sbQuery.append("Date,");
            sbQuery.append("Description)");
            
            sbQuery.append(" VALUES (?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(sbQuery.toString());             
            
            for(Note obj: noteList){                	
            	
            	// Clearing here keeps no value from the previous note bound to this row.
            	statement.clearBindings();
                statement.bindString(1, obj.eventID);
                statement.bindString(2, obj.userID);
                statement.bindString(3, obj.sessionID);
                statement.bindString(4, obj.noteID);
                statement.bindString(5, obj.date);
                // bindString rejects null, so a missing description is stored as an empty string.
                // The other fields have no such fallback: a null in any of them throws, the
                // transaction is never marked successful, and the whole batch rolls back.
                if(obj.description != null)
                	statement.bindString(6, obj.description);
                else
                	statement.bindString(6, "");                	
                
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
            
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
			if(statement != null)
				statement.close();
			
			// This runs on success and on failure alike. Without the setTransactionSuccessful call
			// above, it rolls back every row written in this batch.
			m_SqliteDatabase.endTransaction();
		}
    }	
	
	
	/** Insert note to Table, or update it if it already exists 
	 * @param objNote */
	public long insertNote(Note objNote) {
		long rowId = -1;  
		try{
			// Only an exact match on all four keys is updated. A failed lookup returns null and
			// falls through to an insert.
			if(getNoteByID(objNote.eventID,objNote.userID,objNote.sessionID,objNote.noteID) != null){
				String whereClause = "EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
				String[] whereArgs = new String[]{objNote.eventID,objNote.userID,objNote.sessionID,objNote.noteID};
				// The update branch leaves the number of rows changed in rowId, while the insert
				// branch leaves the new row ID. Callers get -1 only when an exception was caught.
				rowId = m_SqliteDatabase.update("Note", objNote.getContentValue(), whereClause, whereArgs);				
			}else
				rowId = m_SqliteDatabase.insertOrThrow("Note", null, objNote.getContentValue());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}	
	

	
	/** Return note by event, user, session and note ID */
	public Note getNoteByID(String eventID, String userID, String sessionID, String noteID) {
		Cursor cursor = null;  
		Note objNote = null;
		try{
			String query = "SELECT * FROM Note WHERE EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(userID), String.valueOf(sessionID), String.valueOf(noteID)};

			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return objNote;
			cursor.moveToFirst();
			// Each pass replaces objNote, so when several rows match, the last one read is
			// returned. The result is null when none match.
			do {
				objNote = new Note();
				objNote.setObject(cursor);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return objNote;
		
	}
	
	
	
	/** Return PDF notes by PDF path, name and page */
	public ArrayList<PdfNote> getAllPdfNote(String pdfPath, String pdfName, String page) {
		ArrayList<PdfNote> noteList = null;
		Cursor cursor = null;  
		PdfNote objNote = null;		
		try{
			String query = "SELECT * FROM PdfNote WHERE PdfPath=?";
			query += " AND PdfName=?"; 
			query += " AND Page=?";
			String[] args = new String[]{String.valueOf(pdfPath), String.valueOf(pdfName), String.valueOf(page)};
			System.out.println("----------Note:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args);
			// An empty result gives null, not an empty list, so callers must check for null.
			if(cursor == null || cursor.getCount() <= 0)
				return noteList;
			noteList = new ArrayList<PdfNote>();			
			cursor.moveToFirst();
			do {
				objNote = new PdfNote();
				objNote.setObject(cursor);
				noteList.add(objNote);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return noteList;
		
	}
	
	/** Return PDF notes by PDF path and name */
	public ArrayList<PdfNote> getAllPdfNote(String pdfPath, String pdfName) {
		ArrayList<PdfNote> noteList = null;
		Cursor cursor = null;  
		PdfNote objNote = null;		
		try{
			String query = "SELECT * FROM PdfNote WHERE PdfPath=?";
			query += " AND PdfName=?"; 
			String[] args = new String[]{String.valueOf(pdfPath), String.valueOf(pdfName)};
			System.out.println("----------Note:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return noteList;
			noteList = new ArrayList<PdfNote>();			
			cursor.moveToFirst();
			do {
				objNote = new PdfNote();
				objNote.setObject(cursor);
				noteList.add(objNote);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return noteList;
		
	}
	
	/**
	 * Follows the same filter rule as getNoteCount: a blank userID or sessionID widens the result
	 * rather than matching empty values.
	 */
	public ArrayList<Note> getAllNote(String eventID,String userID,String sessionID) {
		ArrayList<Note> noteList = null;
		Cursor cursor = null;  
		Note objNote = null;		
		try{
			String query = "SELECT * FROM Note WHERE EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(userID)){
				query+=" AND UserID=?";
				args.add(userID);
			}
			if(!UtilClass.isNullOrBlank(sessionID)){
				query+=" AND SessionID=?";
				args.add(sessionID);
			}
			System.out.println("----------Note:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			// Null means no matching notes or a caught error, not an empty list.
			if(cursor == null || cursor.getCount() <= 0)
				return noteList;
			noteList = new ArrayList<Note>();			
			cursor.moveToFirst();
			do {
				objNote = new Note();
				objNote.setObject(cursor);
				noteList.add(objNote);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return noteList;
		
	}
	
	

	
	/** Return the sessions of an event that have notes, optionally for one user */
	public ArrayList<Session> getNoteSession(String EventID, String userID) {
		ArrayList<Session> sessionList = null;
		Cursor cursor = null;  
		Session objSession = null;		
		try{
			// DISTINCT collapses a session that has several notes into one row. Sessions link to
			// notes by matching InstanceId to SessionID within the same event.
			String query = "SELECT DISTINCT Session.* FROM Note , Session"+" WHERE Note.EventID = Session.EventId" +
					" AND Note.SessionID = Session.InstanceId" +
					" AND Note.EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(EventID));
			
			if(!UtilClass.isNullOrBlank(userID)){
				query+=" AND Note.UserID=?";
				args.add(userID);
			}
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null || cursor.getCount() <= 0)
				return sessionList;
			sessionList = new ArrayList<Session>();			
			cursor.moveToFirst();
			do {
				objSession = new Session();
				objSession.setObject(cursor);
				sessionList.add(objSession);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return sessionList;
		
	}
	

	
	/** Delete note from Table by event, user, session and note ID */
	public long deleteNote(String eventID, String userID, String sessionID, String noteID) {
		long rowId = -1;  
		try{
			String whereClause = "EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
			String[] whereArgs = new String[]{eventID,userID,sessionID, noteID};
			// Returns the number of rows deleted, 0 if nothing matched, or -1 on a caught
			// exception. All four IDs must match.
			rowId = m_SqliteDatabase.delete("Note", whereClause, whereArgs);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}	

	
	
	/** Return Agenda count 
	 * @param eventID */
	public int getAgendaCount(String eventID, String instanceID) {
		Cursor cursor = null;  
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=?" ;
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(instanceID)){
				query+=" AND InstanceId=?";
				args.add(instanceID);
			}
			
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null)
				return -1;
			return cursor.getCount();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return -1;
	}	

	
	
	/**
	 * Same pattern as insertorupdateNote: one transaction for the list, with clashing rows
	 * replaced.
	 */
	public void insertorupdateAgenda(List<Agenda> agendaList)
    {
        SQLiteStatement statement = null;
        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();
           
            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("INSERT OR REPLACE INTO Agenda(");
            
            sbQuery.append("EventId,");
            sbQuery.append("Attendee,");
            sbQuery.append("ConferenceDetails,");
            sbQuery.append("EndDate,");
            sbQuery.append("EndTime,");
            sbQuery.append("InstanceId,");
            sbQuery.append("Length,");
            sbQuery.append("Location,");
            sbQuery.append("ParentID,");
            sbQuery.append("Speakers,");
            sbQuery.append("StartDate,");
            sbQuery.append("StartTime,");
            sbQuery.append("Title,");
            sbQuery.append("Type,");
            sbQuery.append("TypeName,");
            sbQuery.append("Resources,");
            sbQuery.append("HasChild,");
            sbQuery.append("QAEnabled,");
            sbQuery.append("RatingEnabled,");
            sbQuery.append("VotingEnabled,");
            sbQuery.append("Isprivate,");
            sbQuery.append("PrivateView,");
            sbQuery.append("CannotView) ");
            sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(sbQuery.toString());             
            
            for(Agenda obj: agendaList){                	
            	
            	statement.clearBindings();
                statement.bindString(1, obj.eventID);
                statement.bindString(2, obj.attendee);
                statement.bindString(3, obj.conferenceDetails);
                statement.bindString(4, obj.endDate);
                statement.bindString(5, obj.endTime);
                statement.bindString(6, obj.instanceId);
                statement.bindString(7, obj.length);
                statement.bindString(8, obj.location);
                statement.bindString(9, obj.parentID);
                statement.bindString(10, obj.speakers);
                statement.bindString(11, obj.startDate);
                statement.bindString(12, obj.startTime);
                statement.bindString(13, obj.title);
                statement.bindString(14, obj.type);
                statement.bindString(15, obj.typeName);
                statement.bindString(16, obj.resources);
                statement.bindString(17, obj.hasChild);
                statement.bindString(18, obj.qaEnabled);
                statement.bindString(19, obj.ratingEnabled);
                statement.bindString(20, obj.votingEnabled);
                statement.bindString(21, obj.isPrivate);
                statement.bindString(22, obj.privateView);
                // Binding indexes must follow the 23 column names above in the same order. Every
                // field goes through bindString with no null fallback, so one null field rolls
                // back the whole list.
                statement.bindString(23, obj.cannotView);                
                
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
            
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
			if(statement != null)
				statement.close();
			
			m_SqliteDatabase.endTransaction();
		}
    }	
	
	
	
	
	
	/** Return Agenda by agenda ID 
	 * @param agendaID */
	public Agenda getAgendaByID(String eventID, String agendaID) {
		Cursor cursor = null;  
		Agenda objAgenda = null;
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=? AND InstanceId=?";
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(agendaID)};

			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return objAgenda;
			cursor.moveToFirst();
			// As with notes, the last matching row wins, and null means no match.
			do {
				objAgenda = new Agenda();
				objAgenda.setObject(cursor);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return objAgenda;
		
	}	
	

	
	/** Return agenda by event  
	 * @param eventID */
	public ArrayList<Agenda> getAllAgenda(String eventID) {
		ArrayList<Agenda> agendaList = null;
		Cursor cursor = null;  
		Agenda objAgenda = null;		
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=?";
			String[] args = new String[]{String.valueOf(eventID)};
			System.out.println("----------Session:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return agendaList;
			agendaList = new ArrayList<Agenda>();			
			cursor.moveToFirst();
			do {
				objAgenda = new Agenda();
				objAgenda.setObject(cursor);
				agendaList.add(objAgenda);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return agendaList;
		
	}
	
	
	/** Return agenda by event and start date  
	 * @param startDate */
	public ArrayList<Agenda> getAgendaByDate(String eventID,String startDate) {
		ArrayList<Agenda> agendaList = null;
		Cursor cursor = null;  
		Agenda objAgenda = null;		
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=? AND StartDate=?";
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(startDate)};
			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return agendaList;
			agendaList = new ArrayList<Agenda>();			
			cursor.moveToFirst();
			do {
				objAgenda = new Agenda();
				objAgenda.setObject(cursor);
				agendaList.add(objAgenda);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return agendaList;
		
	}	
	
	
	
	/** Return session count 
	 * @param instanceID */
	public int getSessionCount(String eventID,String instanceID) {
		Cursor cursor = null;  
		try{
			String query = "SELECT * FROM Session WHERE EventId=?" ;
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(instanceID)){
				query+=" AND InstanceId=?";
				args.add(instanceID);
			}
			
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null)
				return -1;
			return cursor.getCount();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return -1;
	}	

    /**
     * Writes the whole list in one transaction. Any exception skips setTransactionSuccessful, so
     * endTransaction rolls back every row of the batch. The exception is only printed, so the
     * caller is never told.
     */
    public void insertorUpdateSession(List<Session> mSessionLists) {

        SQLiteStatement stmt = null;

        try {

            //Start Transaction
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder Builder = new StringBuilder();
            // INSERT OR REPLACE removes a stored row that clashes on a unique or primary key and
            // inserts the new one, so re-sending a session overwrites it.
            Builder.append("INSERT OR REPLACE INTO Session(");
            Builder.append("EventId,");
            Builder.append("Attendee,");
            Builder.append("ConferenceDetails,");
            Builder.append("EndDate,");
            Builder.append("EndTime,");
            Builder.append("InstanceId,");
            Builder.append("Length,");
            Builder.append("Location,");
            Builder.append("ParentID,");
            Builder.append("Speakers,");
            Builder.append("StartDate,");
            Builder.append("StartTime,");
            Builder.append("Title,");
            Builder.append("Type,");
            Builder.append("TypeName,");
            Builder.append("Resources,");
            Builder.append("HasChild,");
            Builder.append("QAEnabled,");
            Builder.append("RatingEnabled,");
            Builder.append("VotingEnabled,");
            Builder.append("Isprivate,");
            Builder.append("PrivateView,");
            Builder.append("CannotView, ");
            Builder.append("UtcStartDate, ");
            Builder.append("UtcStartTime, ");
            Builder.append("UtcEndDate, ");
            Builder.append("UtcEndTime, ");
            Builder.append("UploadedImages, ");
            Builder.append("ButtonOptions, ");
            Builder.append("TitleDisplayOrder, ");
            Builder.append("UtcStartDateTime, ");
            Builder.append("UtcEndDateTime, ");
            Builder.append("IsQAAutoPublish, ");
            Builder.append("QACommentEnabled, ");
            Builder.append("QADisplayUpvoteEnabled, ");
            Builder.append("QAUpvoteEnabled, ");
            Builder.append("WaitlistCapacity, ");
            Builder.append("WaitlistEnabled, ");
            Builder.append("WaitlistCapacityRemaining, ");
            Builder.append("Capacity, ");
            Builder.append("CapacityEnabled, ");
            Builder.append("CapacityRemaining, ");
            Builder.append("CapacityAvailiablityEnabled,");
            Builder.append("CapacityStartDateTime,");
            Builder.append("CapacityEndDateTime, ");
            Builder.append("ActiveSessionQA, ");
            Builder.append("QAActivationType, ");
            Builder.append("QAActivatedOn, ");
            Builder.append("QADeactivatedOn) ");
            // There are 49 placeholders, one per column above. The bind indexes below follow the
            // same order, so a new column needs a placeholder and a bind at the matching position.
            Builder.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(Builder.toString());

            // An empty list commits an empty transaction and changes nothing.
            for (Session session : mSessionLists) {
                // This must run before binding: it fills the Utc* fields and rewrites the
                // Capacity*DateTime fields of the caller's Session object in place.
                conVertLocalToUtcDateTime(session);
                // The compiled statement is reused for every row, so the previous row's values are
                // cleared first.
                stmt.clearBindings();
                // bindString rejects null, so every bound field must be non-null. A null throws
                // and rolls back the whole batch.
                stmt.bindString(1, session.eventID);
                stmt.bindString(2, session.attendee);
                stmt.bindString(3, session.conferenceDetails);
                stmt.bindString(4, session.endDate);
                stmt.bindString(5, session.endTime);
                stmt.bindString(6, session.instanceId);
                stmt.bindString(7, session.length);
                stmt.bindString(8, session.location);
                stmt.bindString(9, session.parentID);
                stmt.bindString(10, session.speakers);
                stmt.bindString(11, session.startDate);
                stmt.bindString(12, session.startTime);
                stmt.bindString(13, session.title);
                stmt.bindString(14, session.type);
                stmt.bindString(15, session.typeName);
                stmt.bindString(16, session.resources);
                stmt.bindString(17, session.hasChild);
                stmt.bindString(18, session.qaEnabled);
                stmt.bindString(19, session.ratingEnabled);
                stmt.bindString(20, session.votingEnabled);
                stmt.bindString(21, session.isPrivate);
                stmt.bindString(22, session.privateView);
                stmt.bindString(23, session.cannotView);
                stmt.bindString(24, session.UtcstartDate);
                stmt.bindString(25, session.UtcstartTime);
                stmt.bindString(26, session.UtcendDate);
                stmt.bindString(27, session.UtcendTime);
                stmt.bindString(28, session.uploadedImages);
                stmt.bindString(29, session.ButtonOptions);
                stmt.bindString(30, session.titleDisplayOrder);
                stmt.bindString(31, session.UtcstartDateTime);
                stmt.bindString(32, session.UtcendDateTime);
                stmt.bindString(33, session.IsQAAutoPublish);
                stmt.bindString(34, session.QACommentEnabled);
                stmt.bindString(35, session.QADisplayUpvoteEnabled);
                stmt.bindString(36, session.QAUpvoteEnabled);
                stmt.bindString(37, session.WaitlistCapacity);
                stmt.bindString(38, session.WaitlistEnabled);
                stmt.bindString(39, session.WaitlistCapacityRemaining);
                stmt.bindString(40, session.Capacity);
                stmt.bindString(41, session.CapacityEnabled);
                stmt.bindString(42, session.CapacityRemaining);
                stmt.bindString(43, session.CapacityAvailiablityEnabled);
                stmt.bindString(44, session.CapacityStartDateTime);
                stmt.bindString(45, session.CapacityEndDateTime);
                stmt.bindString(46, session.ActiveSessionQA);
                stmt.bindString(47, session.QAActivationType);
                stmt.bindString(48, session.QAActivatedOn);
                stmt.bindString(49, session.QADeactivatedOn);
                stmt.execute();
            }

            //Set Transaction successful
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (stmt != null) {
                // The statement is closed before the transaction ends, whether the batch succeeded
                // or failed.
                stmt.close();
            }

            //End Transaction
            m_SqliteDatabase.endTransaction();
        }
    }

    // Shifts the session and capacity times back by the offset (in minutes) held in titleDisplayOrder
    private void conVertLocalToUtcDateTime(Session session) {
        // Only child sessions (parentID not "0") with a non-empty offset are converted. The others
        // keep whatever Utc* values they arrived with. parentID must be non-null here.
        if (session.titleDisplayOrder != null && (!session.titleDisplayOrder.equalsIgnoreCase("")) && !session.parentID.equalsIgnoreCase("0")) {
            String string_Session_Start_date = session.startDate + " " + session.startTime;
            String string_Session_End_date = session.endDate + " " + session.endTime;
            // This local format uses a space separator and shadows the 'T' format in the field
            // sdf. Stored UTC values therefore look like "2020-03-09 23:30".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            try {
                // parse reads only as much text as the pattern needs. A startTime of "10:30:00"
                // parses as 10:30, and the seconds are lost from the stored UTC value.
                Date dStart = sdf.parse(string_Session_Start_date);
                Calendar calStart = Calendar.getInstance();
                calStart.setTime(dStart);
                // Subtracting the offset converts local time to UTC, for example "2020-03-10
                // 01:30" minus "120" gives "2020-03-09 23:30". A negative offset moves the time
                // forward. A non-numeric offset throws NumberFormatException, which is not caught
                // here and rolls back the caller's batch.
                calStart.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                String string_Session_Utcdate = sdf.format(calStart.getTime());

                // The format always emits exactly one space, so the split yields the date at [0]
                // and the time at [1].
                String[] timrarrayStart = string_Session_Utcdate.split(" ");
                session.UtcstartDate = timrarrayStart[0].trim();
                session.UtcstartTime = timrarrayStart[1].trim();
                session.UtcstartDateTime = string_Session_Utcdate;

                Date dEnd = sdf.parse(string_Session_End_date);
                Calendar calEnd = Calendar.getInstance();
                calEnd.setTime(dEnd);
                calEnd.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                string_Session_Utcdate = sdf.format(calEnd.getTime());

                String[] timrarrayEnd = string_Session_Utcdate.split(" ");
                session.UtcendDate = timrarrayEnd[0].trim();
                session.UtcendTime = timrarrayEnd[1].trim();
                session.UtcendDateTime = string_Session_Utcdate;
                // Capacity window times are optional. When present they must begin with
                // "yyyy-MM-dd HH:mm" and are shifted by the same offset.
                if (!UtilClass.isNullOrBlank(session.CapacityStartDateTime)) {
                    Date dStartTemp = sdf.parse(session.CapacityStartDateTime);
                    Calendar calStartTemp = Calendar.getInstance();
                    calStartTemp.setTime(dStartTemp);
                    calStartTemp.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                    session.CapacityStartDateTime = sdf.format(calStartTemp.getTime());
                }
                if (!UtilClass.isNullOrBlank(session.CapacityEndDateTime)) {
                    Date dStartTemp = sdf.parse(session.CapacityEndDateTime);
                    Calendar calStartTemp = Calendar.getInstance();
                    calStartTemp.setTime(dStartTemp);
                    calStartTemp.add(Calendar.MINUTE, -Integer.parseInt(session.titleDisplayOrder));
                    session.CapacityEndDateTime = sdf.format(calStartTemp.getTime());
                }


            } catch (ParseException e) {
                // A parse failure stops the conversion partway. Fields already shifted keep their
                // new values, later ones keep the old, and the row is still saved.
                e.printStackTrace();
            }
        }
    }

    /**
     * Follows the same transaction rules as insertorUpdateSession: one failing row, including a
     * null field, rolls back the whole list.
     */
    public void insertorupdateAbstract(List<AbstractBean> tempAbstractList) {

        SQLiteStatement stmt = null;

        try {

            //Start Transaction
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder Builder = new StringBuilder();
            Builder.append("INSERT OR REPLACE INTO TableAbstract(");
            Builder.append("EventId,");
            Builder.append("AbstractDetails,");
            Builder.append("AbstractID,");
            Builder.append("Author,");
            Builder.append("CategoryID,");
            Builder.append("CategoryName,");
            Builder.append("CreatedBy,");
            Builder.append("ModifiedBy,");
            Builder.append("PublishedOn,");
            Builder.append("RowID,");
            Builder.append("Title,");
            Builder.append("TypeID,");
            Builder.append("TypeName) ");
            // There are 13 placeholders, matching the column list and the bind indexes 1 to 13.
            Builder.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(Builder.toString());

            for (AbstractBean abstractBean : tempAbstractList) {

                stmt.clearBindings();
                stmt.bindString(1, abstractBean.eventID);
                stmt.bindString(2, abstractBean.AbstractDetails);
                stmt.bindString(3, abstractBean.AbstractID);
                stmt.bindString(4, abstractBean.Author);
                stmt.bindString(5, abstractBean.CategoryID);
                stmt.bindString(6, abstractBean.CategoryName);
                stmt.bindString(7, abstractBean.CreatedBy);
                stmt.bindString(8, abstractBean.ModifiedBy);
                stmt.bindString(9, abstractBean.PublishedOn);
                stmt.bindString(10, abstractBean.RowID);
                stmt.bindString(11, abstractBean.Title);
                stmt.bindString(12, abstractBean.TypeID);
                stmt.bindString(13, abstractBean.TypeName);
                stmt.execute();
            }

            //Set Transaction successful
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {

            if (stmt != null) {
                stmt.close();
            }

            //End Transaction
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null when no row matches or the query fails. If several rows match, the last one
     * read is kept.
     */
    public Session getSessionByID(String eventID, String sessionID) {
        Cursor cursor = null;
        Session mSession = null;
        try {
            String sql = "SELECT * FROM Session WHERE EventId=? AND InstanceId=?";

            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(sessionID)});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        mSession = new Session();
                        mSession.setObject(cursor);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return mSession;
    }

    public int getSession(String eventID, String startTime, String startdate) {

        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            // StartTime is compared as text, so >= orders times correctly only when every stored
            // value uses the same zero-padded form, for example "09:05" rather than "9:05". LIMIT
            // 0,1 returns at most the earliest match.
            String sql = "SELECT * FROM Session WHERE EventId=? AND StartDate=? AND StartTime>=? order by StartTime ASC limit 0,1";
            System.out.println("----------Session:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(startdate), String.valueOf(startTime)});

            if (cursor != null && cursor.getCount() > 0) {
                mSessionList = new ArrayList<Session>();
                if (cursor.moveToFirst()) {
                    do {
                        Session session = new Session();
                        session.setObject(cursor);
                        mSessionList.add(session);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        // Returns 0 when nothing matches. This parse runs outside the try, so a non-numeric
        // instanceId throws to the caller.
        return (mSessionList != null && !mSessionList.isEmpty()) ? Integer.parseInt(mSessionList.get(0).instanceId) : 0;
    }
    /**
     * Matches against the Utc* columns, so startdate and startTime must be UTC values in the same
     * "yyyy-MM-dd" and "HH:mm" text forms that conversion stores. Returns null when neither query
     * finds a row.
     */
    public Session getSpecSessionForSort(String eventID, String startTime, String startdate) {

        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        boolean isSecondSession = false;
        ArrayList<Session> mSessionListSec = null;
        Session mSession = null;
        String sql = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? AND UtcStartTime>=? order by UtcStartTime ASC limit 0,1";
        try {
            System.out.println("----------Session:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(startdate), String.valueOf(startTime)});
            if (cursor != null && cursor.getCount() > 0) {
                mSessionList = new ArrayList<Session>();
                if (cursor.moveToFirst()) {
                    do {
                        Session session = new Session();
                        session.setObject(cursor);
                        mSessionList.add(session);
                    } while (cursor.moveToNext());
                }

            } else {
                // The fallback runs only when the first query succeeded with zero rows. If the
                // first query threw, this flag stays false and no fallback runs.
                isSecondSession = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // Nothing at or after the start time: fall back to the first session of that day
        if ((mSessionList == null || mSessionList.isEmpty()) && isSecondSession) {
            try {
                String sql2 = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? order by UtcStartDate ASC limit 0,1";
                System.out.println("----------Session:------" + sql);
                cursor = m_SqliteDatabase.rawQuery(sql2, new String[]{String.valueOf(eventID), String.valueOf(startdate)});

                if (cursor != null && cursor.getCount() > 0) {
                    mSessionListSec = new ArrayList<Session>();
                    if (cursor.moveToFirst()) {
                        do {
                            Session session = new Session();
                            session.setObject(cursor);
                            mSessionListSec.add(session);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }

        if ((mSessionList != null && !mSessionList.isEmpty())) {
            Integer.parseInt(mSessionList.get(0).instanceId);
            mSession = mSessionList.get(0);
        } else if (mSessionListSec != null && !mSessionListSec.isEmpty()) {
            Integer.parseInt(mSessionListSec.get(0).instanceId);
            mSession = mSessionListSec.get(0);
        }
        return mSession;
    }
    public int getSpecSession(String eventID, String startTime, String startdate) {

        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            // Sessions starting at the same UTC time are tie-broken by title, ignoring case.
            String sql = "SELECT * FROM Session WHERE EventId=? AND UtcStartDate=? AND UtcStartTime>=? order by UtcStartTime ,LOWER(Title) ASC limit 0,1";
            System.out.println("----------Session:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(startdate), String.valueOf(startTime)});
            if (cursor != null && cursor.getCount() > 0) {
                mSessionList = new ArrayList<Session>();
                if (cursor.moveToFirst()) {
                    do {
                        Session session = new Session();
                        session.setObject(cursor);
                        mSessionList.add(session);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        // Returns 0 when nothing matches. A non-numeric instanceId throws NumberFormatException to
        // the caller.
        return (mSessionList != null && !mSessionList.isEmpty()) ? Integer.parseInt(mSessionList.get(0).instanceId) : 0;
    }

	/**
	 * Turns a comma list such as "12, 15,,20" into "?,?,?" and appends "12", "15", "20" to args in
	 * the same order. Blank parts are skipped, and a null or blank list yields "", leaving the
	 * clause as "IN ()".
	 */
	private static String appendInArgs(String csv, List<String> args) {
		StringBuilder sb = new StringBuilder();
		if (csv != null) {
			for (String part : csv.split(",")) {
				String value = part.trim();
				if (value.length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append('?');
				args.add(value);
			}
		}
		return sb.toString();
	}


	/**
	 * Returns the instance id of the session on the given date whose start time
	 * is nearest to the given time.
	 * **/
	public int getSpecificSession(String event_ID,String TimeNow,String startd) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		ArrayList<Session> arrayList2 =  null;
		String Btime="";String Atime="";
		String query = "";
        int Perfect_INSTANCEID=0; int id1 = 0; int id2 = 0;
		try {


                // StartTime is compared as text, so the >= and <= only follow clock order while
                // times are stored zero-padded as "HH:mm" ("09:05", not "9:05"). Limit 1 keeps
                // just the nearest session at or after TimeNow.
                query = "SELECT * FROM Session"
                        + " WHERE EventId=? AND "
                        + "StartDate=? AND "
                        + "StartTime>=? order by StartTime ASC limit 0,1";



			System.out.println("----------Session:------" + query);


            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(startd), String.valueOf(TimeNow)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
                Session session;
				cursor.moveToFirst();
				do {

						session = new Session();
						session.setObject(cursor);
                    Btime=session.startTime;

						arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}



        if (arrayList != null && !arrayList.isEmpty()) {
            id1=Integer.parseInt(arrayList.get(0).instanceId);
            Perfect_INSTANCEID=id1;
        }
		try {


                // Mirror of the first query: the nearest session at or before TimeNow. An exact
                // match is returned by both queries, giving a difference of zero.
                query = "SELECT * FROM Session"
                        + " WHERE EventId=? AND "
                        + "StartDate=? AND "
                        + "StartTime<=? order by StartTime DESC limit 0,1";


			System.out.println("----------Session:------" + query);


            // Reassigning is fine here because the first cursor was already closed in the finally
            // block above.
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(startd), String.valueOf(TimeNow)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList2 = new ArrayList<Session>();
                Session session;
				cursor.moveToFirst();
				do {

						session = new Session();
						session.setObject(cursor);
                    Atime=session.startTime;



						arrayList2.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

        if (arrayList2 != null && !arrayList2.isEmpty()) {
            id2=Integer.parseInt(arrayList2.get(0).instanceId);

            // The earlier query ran only when a later one also exists in practice: Btime and Atime
            // are "HH:mm" strings, and the nearer of the two by absolute difference wins. For
            // example, TimeNow 10:20, later 10:30 (10 min) and earlier 10:00 (20 min) picks id1; a
            // tie such as 10:05 and 10:25 at 10:15 also goes to id1.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            try {
                Date a = sdf.parse(TimeNow);
                Date b = sdf.parse(Btime);
                Date c = sdf.parse(Atime);
                long sdf1 = a.getTime() -b.getTime();
                long sdf2 = a.getTime() -c.getTime();
                if (Math.abs(sdf1)<=Math.abs(sdf2))
                {
                    Perfect_INSTANCEID=id1;
                }
                else{
                    Perfect_INSTANCEID=id2;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


		return Perfect_INSTANCEID;
	}

	/**
	 * All Session
	 * @param event_ID
	 *
	 *
	 * **/
	public ArrayList<Session> getAllSession(String event_ID) {
		// Returns null, not an empty list, when nothing matches or the query fails; callers must
		// check for null.
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		try {

			// In optimized mode rows with ParentID '0' (the ones getAllTrack returns) are left
			// out; otherwise every session of the event is listed.
			if(UtilClass.IS_OPTIMIZED_SERVICE) {

				query = "SELECT * FROM Session"
						+ " WHERE EventId=? AND "
						+ "ParentID !='0' ORDER BY LOWER(Title"
						+ ") ASC";

			}else{
				query = "SELECT * FROM Session"
						+ " WHERE EventId=? ORDER BY LOWER("
						+ "Title) ASC";

			}

			System.out.println("----------Session:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}


	/**
	 * Get All Track
	 * @param event_ID
	 * **/
	public ArrayList<Session> getAllTrack(String event_ID) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		try {



			// ParentID is compared with the text '0', the counterpart of the filter in
			// getAllSession.
			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "ParentID ='0' ORDER BY LOWER(Title"
					+ ") ASC";


			System.out.println("----------Session:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID)});

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}


	/**
	 * Get Session Track From Instance ID
	 * @param instanceId,eventid
	 * **/
	public Session getSessionTrack(String instanceId,String event_ID) {
		Cursor cursor =  null;
		Session session =  null;
		String query = "";
		try {

			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "InstanceId=?";
			System.out.println("----------getSessionTrackName:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(instanceId)});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// If several rows share the InstanceId, the last one read is returned; null if
				// none match.
				do {

					session = new Session();
					session.setObject(cursor);

				} while (cursor.moveToNext());
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return session;
	}

	/**
	 * Get All Checked in Sessions
	 * @param event_ID
	 * **/
	public ArrayList<Session> getAllCheckedInSession(String event_ID,String ssessionID,String startDate) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		String sessionId="";
		// A trailing comma is removed first; appendInArgs would skip the empty part anyway.
		if(!UtilClass.isNullOrBlank(ssessionID)){
			sessionId= UtilClass.removeCommaAtEnd(ssessionID);
		}

		try {

			List<String> argList = new ArrayList<String>();
			argList.add(String.valueOf(event_ID));
			// Arguments must be added in placeholder order: EventId first, then the IN values,
			// then StartDate.
			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "InstanceId IN (" + appendInArgs(sessionId, argList) + ")";

			// StartDate is optional: a blank date returns checked-in sessions from every day.
			if(!UtilClass.isNullOrBlank(startDate)) {
				query+=" AND StartDate=?";
				argList.add(startDate);
			}

			System.out.println("----------Session:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, argList.toArray(new String[argList.size()]));

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}


	/**
	 * get Session fo Specific Speaker
	 * @param event_ID
	 * **/
	public ArrayList<Session> getSpeakerSession(String event_ID,String ssessionID) {
		Cursor cursor =  null;
		ArrayList<Session> arrayList =  null;
		String query = "";
		try {

			List<String> argList = new ArrayList<String>();
			argList.add(String.valueOf(event_ID));
			query = "SELECT * FROM Session"
					+ " WHERE EventId=? AND "
					+ "InstanceId IN (" + appendInArgs(ssessionID, argList) + ")" ;

			System.out.println("----------Speaker:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, argList.toArray(new String[argList.size()]));

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Session>();
				Session session;

				cursor.moveToFirst();
				do {

					session = new Session();
					session.setObject(cursor);

					arrayList.add(session);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}

	/**
	 * Get Resources for All Session
	 *  @param event_ID
	 * **/
	public ArrayList<Resource> getTypeResource(String event_ID, String instanceId) {
		Cursor cursor =  null;
		ArrayList<Resource> arrayList =  null;
		String query = "";
		try {


            List<String> argList = new ArrayList<String>();
            argList.add(String.valueOf(event_ID));
            // GROUP BY ResourceName keeps one row per name across all the given instances. The
            // other columns come from whichever grouped row SQLite picks.
            query = "Select DISTINCT(ResourceName),EventID,entityType,InstanceID"
                    +",isFile,IsPresentation ,ResourceID,ResourceURL,ResourceTypeID,FileAttribute,TypeID,IsEventBrif"
                    +",IsInternal,LastModifiedDate"

                    +",TypeName,ViewCount,IsEncrypted"
                    +",IsDownloaded FROM Resource"
                    + " WHERE EventID=? AND "
                    + "InstanceID IN (" + appendInArgs(instanceId, argList) + ")";

            query+=" GROUP BY ResourceName";

			System.out.println("----------Type Resources:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, argList.toArray(new String[argList.size()]));

			if (cursor != null && cursor.getCount() > 0) {

				arrayList = new ArrayList<Resource>();
				Resource resource;

				cursor.moveToFirst();
				do {

					resource = new Resource();
					resource.setObject(cursor);

					arrayList.add(resource);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return arrayList;
	}



	/**
	 * Banner Section
	 * **/

	public int getBannerCount(String eventID, String bannerID)
	{
		Cursor cursor =  null;
		String query = "";
		// Stays -1 only when the query throws, so -1 means failure and 0 means no banners.
		int v=-1;
		try {

			query = "SELECT * FROM Banner"
					+ " WHERE EventId=?";
			String[] args = new String[]{String.valueOf(eventID)};
			// The args array is rebuilt so its length always matches the number of placeholders.
			if(!UtilClass.isNullOrBlank(bannerID)){
				query+=" AND BannerId=?";
				args = new String[]{String.valueOf(eventID), bannerID};
			}
			cursor = m_SqliteDatabase.rawQuery(query, args);

			if (cursor != null)
			{
				v= cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return v;

	}

	public void insertorupdateBanner(List<Banner> bannerList) {

		SQLiteStatement s = null;

		try {
			// Every row is written in one transaction. Any exception skips
			// setTransactionSuccessful, so endTransaction rolls back the whole batch rather than
			// leaving it half written.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sbQuery = new StringBuilder();

			// INSERT OR REPLACE deletes any existing row that clashes on a unique key and writes
			// the new one, so re-syncing the same banners does not duplicate them.
			sbQuery.append("INSERT OR REPLACE INTO Banner(");
			sbQuery.append("EventId,");
			sbQuery.append("BannerId,");
			sbQuery.append("BannerName,");
			sbQuery.append("BannerData,");
			sbQuery.append("Interval,");
			sbQuery.append("URL,");
			sbQuery.append("img)");

			sbQuery.append("VALUES(?,?,?,?,?,?,?)");

			s = m_SqliteDatabase.compileStatement(sbQuery.toString());

			for (Banner objBanner : bannerList) {

				s.clearBindings();

					// Android's bindString throws on null, so one banner with a null field aborts
					// and rolls back the entire list.
					s.bindString(1, objBanner.eventID);
					s.bindString(2, objBanner.bannerID);
					s.bindString(3, objBanner.name);
					s.bindString(4, objBanner.BannerImagePathData);
					s.bindString(5, objBanner.interval);
					s.bindString(6, objBanner.url);

				// bindBlob rejects null as well, so a missing image is stored as SQL NULL
				// explicitly.
				if(objBanner.blob!= null)
					s.bindBlob(7, objBanner.blob);
				else
					s.bindNull(7);

				s.execute();

			}

			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				s.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	public ArrayList<Banner> getAllBanner(String eventID) {

        Cursor cursor =  null;
        ArrayList<Banner> arrayList =  null;
        String query = "";
        try {

            query = "SELECT * FROM Banner"
                    + " WHERE EventId=?";

            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});

            if (cursor != null && cursor.getCount() > 0) {

                arrayList = new ArrayList<Banner>();
                Banner banner;

                cursor.moveToFirst();
                do {

                    banner = new Banner();
                    banner.setObject(cursor);

                    arrayList.add(banner);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

	/**
	 * Announcement Section
	 * **/

	public int getAnnouncementCount(String eventID, String instanceID,String userId)
	{
		Cursor cursor =  null;
		String query = "";
		int v=-1;
		try {

			query = "SELECT * FROM News"
					+ " WHERE EventId=? AND userId=?";
			// userId is always required; InstanceId narrows the count only when given.
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(userId)};

			if(!UtilClass.isNullOrBlank(instanceID)){
				query+=" AND InstanceId=?";
				args = new String[]{String.valueOf(eventID), String.valueOf(userId), instanceID};
			}

			cursor = m_SqliteDatabase.rawQuery(query, args);

			if (cursor != null)
			{
				v= cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return v;

	}

	public void insertorupdateAnnouncment(List<Announcement> announcementList) {

		SQLiteStatement s = null;

		try {
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sbQuery = new StringBuilder();

			// Same all-or-nothing batch as the banner insert. Any null field among the seven
			// bindings aborts and rolls back every announcement.
			sbQuery.append("INSERT OR REPLACE INTO News(");
			sbQuery.append("EventId,");
			sbQuery.append("date,");
			sbQuery.append("description,");
			sbQuery.append("instanceId,");
			sbQuery.append("time,");
			sbQuery.append("userId,");
			sbQuery.append("title) ");

			sbQuery.append("VALUES(?,?,?,?,?,?,?)");

			s = m_SqliteDatabase.compileStatement(sbQuery.toString());

			for (Announcement objAnnouncment : announcementList) {

				s.clearBindings();

				s.bindString(1, objAnnouncment.eventID);
				s.bindString(2, objAnnouncment.date);
				s.bindString(3, objAnnouncment.description);
				s.bindString(4, objAnnouncment.instanceId);
				s.bindString(5, objAnnouncment.time);
				s.bindString(6, objAnnouncment.userId);
				s.bindString(7, objAnnouncment.title);

				s.execute();

			}

			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				s.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

    /*
     * This Class is used for all the database related queries and communication
     *
     */
    /**
     * Returns null, not an empty list, when nothing matches or the query fails.
     */
    public ArrayList<Announcement> getAllAnnouncement(String campaignId, String userId) {
        ArrayList<Announcement> announcementList = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM News WHERE EventId=? AND userId=?";
            // String.valueOf on a null id binds the text "null".
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(campaignId), String.valueOf(userId)});
            if (cursor != null && cursor.getCount() > 0) {
                announcementList = new ArrayList<Announcement>();
                cursor.moveToFirst();
                do {
                    Announcement data = new Announcement();
                    data.setObject(cursor);
                    announcementList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return announcementList;
    }

    public Announcement getAnnouncementByID(String campaignID, String newsID, String userID) {
        Announcement data = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM News WHERE EventId=? AND instanceId=? AND userId=?";
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(campaignID), String.valueOf(newsID), String.valueOf(userID)});
            if (cursor != null && cursor.getCount() > 0) {
                // Only the last matching row survives the loop.
                cursor.moveToFirst();
                do {
                    data = new Announcement();
                    data.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

    /****************************************** MySchedule ********************************************/
    public int getMyScheduleCount(String eventID, String userID) {
        // Returns the row count, or -1 when the cursor is null or the query throws. The finally
        // block still closes the cursor after the return inside try.
        Cursor cursor = null;
        int count = -1;
        try {
            String Query = "SELECT * FROM MySchedule WHERE EventID=? AND UserID=?";
            cursor = m_SqliteDatabase.rawQuery(Query, new String[]{String.valueOf(eventID), String.valueOf(userID)});
            if (cursor == null)
                return -1;

            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return count;
    }

    /**
     * Returns the number of rows updated on the update path, or the new row id on the insert path,
     * or -1 on failure.
     */
    public long insertMySchedule(String EventId, String InstanceID, String userID) {
        long count = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("EventID", EventId);
            values.put("InstanceID", InstanceID);
            // A null user is stored as "0". It is replaced before the count lookup so the lookup,
            // the update and the insert all use the same key.
            if (userID == null) {
                userID = "0";
            }
            values.put("UserID", userID);
            // Update matches on event and user only, so every existing row for that pair gets the
            // new InstanceID and no second row is added.
            if (getMyScheduleCount(EventId, userID) > 0) {
                String whereStatement = "EventID=? AND UserID=?";
                String[] whereValue = {EventId, userID};
                count = m_SqliteDatabase.update("MySchedule", values, whereStatement, whereValue);
            } else {
                // insertOrThrow throws on a constraint failure; the catch turns that into -1.
                count = m_SqliteDatabase.insertOrThrow("MySchedule", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public long deleteMySchedule(String EventId, String userid, String instanceID) {
        long count = -1;
        try {
            // A blank instanceID deletes all of the user's schedule rows for the event.
            if (!UtilClass.isNullOrBlank(instanceID)) {
                String whereStatement = "EventID=? AND UserID=? AND InstanceID=?";
                String[] whereValue = {EventId, userid, instanceID};
                count = m_SqliteDatabase.delete("MySchedule", whereStatement, whereValue);
            } else {
                String whereStatement = "EventID=? AND UserID=?";
                String[] whereValue = {EventId, userid};
                count = m_SqliteDatabase.delete("MySchedule", whereStatement, whereValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public String getMySchedule(String eventID, String userID) {
        Cursor cursor = null;
        String instance = null;
        try {
            String Query = "SELECT * FROM MySchedule WHERE EventID=? AND UserID=?";
            cursor = m_SqliteDatabase.rawQuery(Query, new String[]{String.valueOf(eventID), String.valueOf(userID)});
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Returns the InstanceID of the last matching row, or null when none match.
                do {
                    instance = cursor.getString(cursor.getColumnIndex("InstanceID"));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return instance;
    }

    public ArrayList<Session> getMyScheduleSession(String EventId, String userID, String instanceID) {
        ArrayList<Session> sessionList = null;
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<String>();
            String query = "SELECT Session.* FROM MySchedule , Session WHERE MySchedule.EventID=?" + " AND ";
            args.add(String.valueOf(EventId));
            // A blank userID drops the user filter, so schedule rows of every user for the event
            // are joined.
            if (!UtilClass.isNullOrBlank(userID)) {
                query += "MySchedule.UserID=?" + " AND ";
                args.add(userID);
            }
            // instanceID is a comma separated list for the IN clause
            query += "MySchedule.EventID = Session.EventId AND Session.InstanceId IN (" + bindInList(instanceID, args) + ")";

            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                sessionList = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session data = new Session();
                    data.setObject(cursor);
                    sessionList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return sessionList;
    }

    public ArrayList<Session> getMyScheduleByDate(String EventId, String userID, String searchValue, String instanceID) {
        ArrayList<Session> sessionList = null;
        Cursor cursor = null;
        try {
            List<String> args = new ArrayList<String>();
            String query = "SELECT Session.* FROM MySchedule , Session WHERE MySchedule.EventID=?" + " AND ";
            args.add(String.valueOf(EventId));
            if (!UtilClass.isNullOrBlank(userID)) {
                query += "MySchedule.UserID=?" + " AND ";
                args.add(userID);
            }
            // instanceID is a comma separated list for the IN clause
            query += "MySchedule.EventID = Session.EventId AND Session.InstanceId IN (" + bindInList(instanceID, args) + ")";
            // StartDate is bound last because its placeholder comes after the IN list.
            if (!UtilClass.isNullOrBlank(searchValue)) {
                query += " AND Session.StartDate=?";
                args.add(searchValue);
            }

            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                sessionList = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session data = new Session();
                    data.setObject(cursor);
                    sessionList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return sessionList;
    }

    public int getAppContentCount(String id) {
        Cursor cursor = null;
        int count = -1;
        try {
            String Query = "SELECT * FROM AppContent WHERE ID=?";
            cursor = m_SqliteDatabase.rawQuery(Query, new String[]{String.valueOf(id)});
            if (cursor == null)
                return -1;

            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return count;
    }

    public long insertAppContent(AppContent appC) {
        long count = -1;
        try {
            // The ID decides between update and insert, so an AppContent is stored at most once
            // per ID by this path.
            if (getAppContentCount(appC.ID) > 0) {
                String whereStatement = "ID=?";
                String[] whereValue = {appC.ID};
                count = m_SqliteDatabase.update("AppContent", appC.getContentValue(), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insertOrThrow("AppContent", null, appC.getContentValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public AppContent getAppContentByID(String name) {
        AppContent appC = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM AppContent WHERE ID=?";
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(name)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    appC = new AppContent();
                    appC.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return appC;
    }

    public AppContent getAppContent(String name, String Category) {
        AppContent appC = null;
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM AppContent WHERE Name=?";
            String[] args = {String.valueOf(name)};


            // With a blank Category only Name is matched. The args array is rebuilt so both
            // placeholders are bound in query order.
            if (!UtilClass.isNullOrBlank(Category)) {
                query += " AND Category=?";
                args = new String[]{String.valueOf(name), Category};
            }
            cursor = m_SqliteDatabase.rawQuery(query, args);
            // When several rows match, the last one read is returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    appC = new AppContent();
                    appC.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return appC;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor rawRequest(String query) {
        return m_SqliteDatabase.rawQuery(query, null);
    }

    /**
     * Splits a comma separated list into bound arguments and returns the matching placeholders.
     */
    private static String bindInList(String list, List<String> args) {
        StringBuilder placeholders = new StringBuilder();
        // A null list, or one whose items are all empty, yields no placeholders, so the IN list is
        // empty and no session row can match.
        if (list == null) {
            return "";
        }
        // Each item is trimmed and one layer of matching single or double quotes is stripped, with
        // doubled quotes inside turned back into one. For example, "'a', 'b''c' ,\"d\"" adds a,
        // b'c and d to args and returns "?,?,?".
        for (String item : list.split(",")) {
            String value = item.trim();
            // The length check keeps a lone quote character from being stripped to nothing; it is
            // kept as the value.
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            } else if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1).replace("\"\"", "\"");
            }
            if (value.length() == 0) {
                continue;
            }
            if (placeholders.length() > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
            args.add(value);
        }
        return placeholders.toString();
    }

    /**
     * synchronized locks this handler instance, so the check-then-write runs one at a time only
     * among callers sharing it. Returns rows updated, the new row id, or -1.
     */
    public synchronized long insertDynamicBooth(DynamicBooth dBooth) {
        long count = -1;
        String selectQuery = "SELECT * FROM DBooth WHERE EventId=? AND FloorMapID=? AND RoomID=?";
        Cursor c = null;
        try {
            c = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(dBooth.EventID), String.valueOf(dBooth.FloorMapID), String.valueOf(dBooth.RoomID)});
            // An existing row with the same event, floor map and room is updated in place;
            // otherwise a new row is inserted.
            if (c.getCount() > 0) {
                String whereStatement = "EventID=? AND FloorMapID=? AND RoomID=?";
                String[] whereValue = {dBooth.EventID, dBooth.FloorMapID, dBooth.RoomID};
                count = m_SqliteDatabase.update("DBooth", dBooth.getContentValue(dBooth.EventID), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insert("DBooth", null, dBooth.getContentValue(dBooth.EventID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /**
     * Writes the whole list in one transaction. A failure on any row, including a null field,
     * which bindString rejects, rolls back every row of the batch because setTransactionSuccessful
     * is never reached.
     */
    public void insertorUpdateWayFinderList(List<WayFinder> wayFinderList) {
        SQLiteStatement statement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertOrReplaceQuery = new StringBuilder();
            insertOrReplaceQuery.append("INSERT OR REPLACE INTO WayFinder(");
            insertOrReplaceQuery.append("WayID,");
            insertOrReplaceQuery.append("EventID,");
            insertOrReplaceQuery.append("FloormapID,");
            insertOrReplaceQuery.append("SourceRoomID,");
            insertOrReplaceQuery.append("DestinationRoomID,");
            insertOrReplaceQuery.append("RouteName,");
            insertOrReplaceQuery.append("LastModifiedDate,");
            // INSERT OR REPLACE replaces an existing row when a unique key collides, so re-sending
            // a list updates rows instead of failing.
            insertOrReplaceQuery.append("Coordinates) ");
            insertOrReplaceQuery.append(" VALUES (?,?,?,?,?,?,?,?)");
            // pre-compile the statement once here
            statement = m_SqliteDatabase.compileStatement(insertOrReplaceQuery.toString());
            for (WayFinder wayFinder : wayFinderList) {
                // The statement is compiled once and reused, so bindings from the previous row are
                // cleared first.
                statement.clearBindings();
                statement.bindString(1, wayFinder.WayID);
                statement.bindString(2, wayFinder.EventID);
                statement.bindString(3, wayFinder.FloorMapID);
                statement.bindString(4, wayFinder.SourceRoomID);
                statement.bindString(5, wayFinder.DestinationRoomID);
                statement.bindString(6, wayFinder.RouteName);
                statement.bindString(7, wayFinder.lastModifyDate);
                statement.bindString(8, wayFinder.Coordinates);
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
            // Ends the transaction after the statement is closed; it commits only if it was marked
            // successful.
            m_SqliteDatabase.endTransaction();
        }
    }

    public synchronized long insertDynamicFloorMap(DynamicFloorMap dFloorMap) {
        long count = -1;
        String selectQuery = "SELECT * FROM DFloorMap WHERE EventId=? AND FloorMapID=?";
        System.out.println("insertDynamicFloorMap query: " + selectQuery);
        Cursor c = null;
        try {
            c = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(dFloorMap.EventId), String.valueOf(dFloorMap.FloorMapID)});
            // Event and floor map together identify the row to update; otherwise a new row is
            // inserted.
            if (c.getCount() > 0) {
                String whereStatement = "EventId=? AND FloorMapID=?";
                String[] whereValue = {dFloorMap.EventId, dFloorMap.FloorMapID};
                count = m_SqliteDatabase.update("DFloorMap", dFloorMap.getContentValue(dFloorMap.EventId), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insert("DFloorMap", null, dFloorMap.getContentValue(dFloorMap.EventId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    public synchronized long insertDynamicMapping(DynamicMapping dMapping) {
        long count = -1;
        String selectQuery = "SELECT * FROM DMapping WHERE EventID=? AND FloormapID=? AND MapID=?";
        System.out.println("insertDynamicMapping query: " + selectQuery);
        Cursor c = null;
        try {
            c = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(dMapping.EventID), String.valueOf(dMapping.FloormapID), String.valueOf(dMapping.MapID)});
            // Event, floor map and map id together identify the row to update; otherwise a new row
            // is inserted.
            if (c.getCount() > 0) {
                String whereStatement = "EventID=? AND FloormapID=? AND MapID=?";
                String[] whereValue = {dMapping.EventID, dMapping.FloormapID, dMapping.MapID};
                count = m_SqliteDatabase.update("DMapping", dMapping.getContentValue(dMapping.EventID), whereStatement, whereValue);
            } else {
                count = m_SqliteDatabase.insert("DMapping", null, dMapping.getContentValue(dMapping.EventID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return count;
    }

    /*
     * All queries go through the one static database shared by every instance. The synchronized
     * methods lock only their own instance, so calls on two handlers are not serialized against each
     * other.
     */
    // Values are quoted into SQL literals with single quotes doubled.
    public ArrayList<WayFinder> getAllWayFinderList(String EventID, String floormapID, String sourceRoomID, String destinationRoomID)
    {
        ArrayList<WayFinder> arrlist=null;
        Cursor cursor=null;
        try
        {
            // String.valueOf turns a null ID into the text "null", so a null EventID or floor map
            // ID matches rows whose column holds that text. A name like O'Neil becomes 'O''Neil'
            // inside the literal.
            String qry ="SELECT * FROM WayFinder WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"' AND FloormapID='"+String.valueOf(floormapID).replace("'", "''")+"'";
            // With both room IDs the rows must match both. With one, only that one is filtered.
            // With neither, every route on the floor map is returned. An empty string counts as
            // absent.
            if (sourceRoomID!=null && sourceRoomID.length()>0 && destinationRoomID!=null && destinationRoomID.length()>0)
            {
                qry = qry + " AND (SourceRoomID = '"+sourceRoomID.replace("'", "''")+"' AND DestinationRoomID ='"+destinationRoomID.replace("'", "''")+"' )";
            }
            else if (sourceRoomID!=null && sourceRoomID.length()>0) {
                qry = qry + " AND SourceRoomID = '"+sourceRoomID.replace("'", "''")+"' ";
            }
            else if (destinationRoomID!=null && destinationRoomID.length()>0) {
                qry = qry + " AND DestinationRoomID = '"+destinationRoomID.replace("'", "''")+"' ";
            }
            System.out.println("----------WayFinder query:------"+qry);
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            // When nothing matches, this method returns null, not an empty list.
            if (cursor != null && cursor.getCount() > 0)
            {

                arrlist= new ArrayList<WayFinder>();
                cursor.moveToFirst();

                do
                {
                    WayFinder way= new WayFinder();
                    way.setObject(cursor);
                    arrlist.add(way);
                }
                while (cursor.moveToNext());

            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrlist;
    }

    public synchronized DynamicBooth getDynamicBoothByID(String EventID,String RoomID,String floorMapID) 
    {
        // This method never returns null. When no row matches, the caller gets a freshly
        // constructed DynamicBooth.
        DynamicBooth dbooth= new DynamicBooth();
        String query="SELECT * FROM DBooth WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(RoomID)) 
        {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(floorMapID)) 
        {
           query+=" AND FloorMapID='"+floorMapID.replace("'", "''")+"'";
        }

        System.out.println("getDynamicBoothByID query: " + query);
        
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {            
                c.moveToFirst();

                do
                {                    
                    // Every row is applied to the same object in cursor order, so later rows are
                    // set over earlier ones.
                    dbooth.setObject(c);

                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dbooth;
    }

    

    public synchronized ArrayList<DynamicBooth> getSourceBooth(String EVENTID, String FloorMapID, ArrayList<DynamicBooth> arrayListAllBooth)
    {
        ArrayList<DynamicBooth> dboothList = new ArrayList<DynamicBooth>();
        ArrayList<String> sourceStringBoothList = new ArrayList<String>();

        Cursor cursor=null;
        try
        {
            // Only EventID and FloormapID filter here. Source room IDs are collected from every
            // route on the map.
            String qry ="SELECT * FROM WayFinder WHERE EventID='"+String.valueOf(EVENTID).replace("'", "''")+"' AND FloormapID='"+String.valueOf(FloorMapID).replace("'", "''")+"'";
            System.out.println("----------getSourceBooth query:------"+qry);
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if (cursor != null && cursor.getCount() > 0)
            {

                ArrayList<WayFinder> arrlist= new ArrayList<WayFinder>();
                cursor.moveToFirst();

                do
                {
                    WayFinder way= new WayFinder();
                    way.setObject(cursor);

                    // The room IDs are kept distinct in first-seen order, and this check is
                    // case-sensitive. "A1" and "a1" are both kept, and each then matches the same
                    // booth below.
                    if(!sourceStringBoothList.contains(way.SourceRoomID)){
                        sourceStringBoothList.add(way.SourceRoomID);
                    }

                    arrlist.add(way);
                }
                while (cursor.moveToNext());
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The result follows source-room order first, then the order of arrayListAllBooth. A booth
        // is added once for each matching room ID, and also for each time it appears in the input
        // list.
        if(sourceStringBoothList != null && !sourceStringBoothList.isEmpty() && arrayListAllBooth != null && !arrayListAllBooth.isEmpty()){
            for (String roomID : sourceStringBoothList){
                for (DynamicBooth mDynamicBooth : arrayListAllBooth){
                    // Room IDs are compared ignoring case, so "a1" from WayFinder matches a booth
                    // whose RoomID is "A1".
                    if(mDynamicBooth != null && roomID != null && mDynamicBooth.RoomID.equalsIgnoreCase(roomID)){
                        dboothList.add(mDynamicBooth);
                    }
                }
            }
        }

        return dboothList;
    }

    public synchronized ArrayList<DynamicBooth> getDynamicBooth(String EventID,String RoomID, String floormapID) 
    {
        // An empty list, not null, is returned when no booth matches or the query throws.
        ArrayList<DynamicBooth> dboothList= new ArrayList<DynamicBooth>();
        String query="SELECT * FROM DBooth WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(RoomID)) 
        {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(floormapID)) 
        {
            query+=" AND FloorMapID='"+floormapID.replace("'", "''")+"'";
        }

        System.out.println("getDynamicBooth query: " + query);
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    DynamicBooth dbooth= new DynamicBooth();
                    dbooth.setObject(c);
                    dboothList.add(dbooth);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dboothList;
    }

    public synchronized ArrayList<UsefulInfo> getUsefulInfo(String EventID)
    {

        ArrayList<UsefulInfo> dfmapList= new ArrayList<UsefulInfo>();

        // DisplayOrder is cast so it sorts numerically. "10" comes after "9" instead of between
        // "1" and "2". SQLite casts text with no leading digits to 0, so such rows sort first.
        String query="SELECT * FROM UsefulInfo WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"' ORDER BY CAST(DisplayOrder as integer) ASC";
        Cursor c= null;
        try
        {
            c= rawRequest(query);

            if (c.getCount() > 0)
            {

                c.moveToFirst();
                do
                {
                    UsefulInfo dfmap= new UsefulInfo();
                    dfmap.setObject(c);
                    dfmapList.add(dfmap);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dfmapList;
    }

    public synchronized ArrayList<DynamicFloorMap> getDynamicFloorMap(String EventID)
    {
        ArrayList<DynamicFloorMap> dfmapList= new ArrayList<DynamicFloorMap>();

        // The cast gives numeric order, the same as in getUsefulInfo: 2, 9, 10 rather than 10, 2,
        // 9.
        String query="SELECT * FROM DFloorMap WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"' ORDER BY CAST(FloorMapDisplayOrder as integer) ASC";
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    DynamicFloorMap dfmap= new DynamicFloorMap();
                    dfmap.setObject(c);
                    dfmapList.add(dfmap);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dfmapList;
    }

    public synchronized DynamicFloorMap getDynamicFloorMapByName(String EventID,String FloormapName,String floorMapID) 
    {
            // Without a match, the caller gets an empty DynamicFloorMap, never null.
            DynamicFloorMap dfmapList= new DynamicFloorMap();
            String query="SELECT * FROM DFloorMap WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
            if (!UtilClass.isNullOrBlank(FloormapName)) 
            {
               query+=" AND FloorMapName='"+FloormapName.replace("'", "''")+"'";
            }
            if (!UtilClass.isNullOrBlank(floorMapID)) 
            {
                query+=" AND FloorMapID='"+floorMapID.replace("'", "''")+"'";
            }
            System.out.println("getDynamicFloorMapByName query: " + query);
            Cursor c= null;
            try
            {
                c= rawRequest(query);            
                if (c != null && c.getCount() > 0)
                {                
                    c.moveToFirst();
                    do
                        {
                            // A new object is built for each row, so only the last row in cursor
                            // order is returned.
                            dfmapList= new DynamicFloorMap();
                            dfmapList.setObject(c);
                        }
                    while (c.moveToNext());
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if(c!=null)
                {
                    c.close();
                }
            }

            return dfmapList;
    }

    public synchronized DynamicMapping getDynamicMappingObject(String EventID,String MapID,String FloorMapId,String RoomID,String ExhibitorID) 
    {        
        // The filters are optional. Blank ones are left out, and with all four blank the
        // newest-read row for the event is returned.
        DynamicMapping dMapping= new DynamicMapping();
        String query="SELECT * FROM DMapping WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(MapID)) 
        {
           query+=" AND MapID='"+MapID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(FloorMapId)) {
           query+=" AND FloormapID='"+FloorMapId.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(RoomID)) {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(ExhibitorID)) {
            query+=" AND ExhibitorID='"+ExhibitorID.replace("'", "''")+"'";
        }
        System.out.println("getDynamicMappingObject query: " + query);
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    // Only the last row read survives, because each iteration replaces the object.
                    dMapping= new DynamicMapping();
                    dMapping.setObject(c);
                    
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return dMapping;
    }

    
    public synchronized ArrayList<DynamicMapping> getDynamicMapping(String EventID, String MapID, String FloorMapId, String RoomID, String ExhibitorID)
    {
        // Returns every mapping that matches the non-blank filters. The list is empty, not null,
        // when none match.
        ArrayList<DynamicMapping> mappingList= new ArrayList<DynamicMapping>();

        String query="SELECT * FROM DMapping WHERE EventID='"+String.valueOf(EventID).replace("'", "''")+"'";
        if (!UtilClass.isNullOrBlank(MapID)) 
        {
           query+=" AND MapID='"+MapID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(FloorMapId)) {
           query+=" AND FloormapID='"+FloorMapId.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(RoomID)) {
           query+=" AND RoomID='"+RoomID.replace("'", "''")+"'";
        }
        if (!UtilClass.isNullOrBlank(ExhibitorID)) {
            query+=" AND ExhibitorID='"+ExhibitorID.replace("'", "''")+"'";
        }
        System.out.println("getDynamicMapping query: " + query);
        Cursor c= null;
        try
        {
            c= rawRequest(query);            
            if (c.getCount() > 0)
            {                
                c.moveToFirst();
                do
                {
                    DynamicMapping dmapping= new DynamicMapping();
                    dmapping.setObject(c);
                    mappingList.add(dmapping);
                }while (c.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if(c!=null)
            {
                c.close();
            }
        }

        return mappingList;
    }

   
    public int getLeaderCount(String eventId, String LeaderID){
        Cursor cursor=null;
        try{
            String qry = "SELECT * FROM LeaderBoard WHERE EventId='"+String.valueOf(eventId).replace("'", "''")+"'";
            // A blank LeaderID counts all leaderboard rows for the event.
            if (!UtilClass.isNullOrBlank(LeaderID)) {
                qry+=" AND ID='"+LeaderID.replace("'", "''")+"'";
            }
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            // -1 means the query gave no cursor or threw, while 0 means no matching rows. The
            // count is read before the finally block closes the cursor.
            if(cursor == null){
                return -1;
            }
            return cursor.getCount();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return -1;
    }

    public long insertLeader(Leader mLeader)
    {
        long value=-1;
        try{
            // The existence check and the write are two separate statements.
            if(getLeaderCount(mLeader.EVENTID,mLeader.ID)>0)
            {
                // update returns the number of rows changed, while insertOrThrow returns the new
                // row ID. The value therefore means different things on the two paths, and it is
                // -1 only when an exception was caught.
                value= m_SqliteDatabase.update("LeaderBoard", mLeader.getContentValue(), "EventId=? AND ID=?", new String[] {mLeader.EVENTID,mLeader.ID});
            }
            else
            {
                value= m_SqliteDatabase.insertOrThrow("LeaderBoard", null, mLeader.getContentValue());
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return value;
    }

    public Leader getLeaderByID(String EventID, String LeaderID){
        Cursor cursor=null;
        // Null is returned when no row matches. With several matches, the last row in cursor order
        // wins.
        Leader orgcarrylist = null;
        try{
            // String.valueOf makes a null LeaderID match the text "null" rather than being left
            // out of the filter.
            String qry = "SELECT * FROM LeaderBoard WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"' AND ID='"+String.valueOf(LeaderID).replace("'", "''")+"'";
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                do{
                    orgcarrylist = new Leader();
                    orgcarrylist.setObject(cursor);
                }while (cursor.moveToNext());
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return orgcarrylist;
    }

    public ArrayList<Leader> getAllLeader(String EventID,String LeaderID){
        // When nothing matches, this method returns null rather than an empty list.
        ArrayList<Leader> arrlist=null;
        Cursor cursor=null;
        try{
            String qry = "SELECT * FROM LeaderBoard WHERE EventId='"+String.valueOf(EventID).replace("'", "''")+"'";
            if (!UtilClass.isNullOrBlank(LeaderID)) {
                qry+=" AND ID='"+LeaderID.replace("'", "''")+"'";
            }
            System.out.println("----------Leader:------"+qry);
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if(cursor != null && cursor.getCount() > 0){
                arrlist = new ArrayList<Leader>();
                cursor.moveToFirst();
                do{
                    Leader mLeader = new Leader();
                    mLeader.setObject(cursor);
                    arrlist.add(mLeader);
                }while (cursor.moveToNext());
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrlist;
    }

    public int getRatedSession(String UserID, String SessionID){
        Cursor cursor=null;
        try{
            // The existence check filters on UserID and SessionID only, with no EventID.
            String qry = "SELECT * FROM RatedSession WHERE UserID='"+String.valueOf(UserID).replace("'", "''")+"' AND SessionID='"+String.valueOf(SessionID).replace("'", "''")+"'";
            cursor = m_SqliteDatabase.rawQuery(qry, null);
            if(cursor == null){
                return -1;
            }
            return cursor.getCount();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            if(cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return -1;
    }

    public long insertRatedSession(String UserID, String SessionID,String eventID)
    {
        long value=-1;
        try{
            ContentValues values= new ContentValues();
            values.put("UserID", UserID);
            values.put("EventID", eventID);
            values.put("SessionID", SessionID);

            // The update path returns a row count and the insert path a row ID. The result is -1
            // if either path throws.
            if(getRatedSession(UserID,SessionID)>0)
            {
                value= m_SqliteDatabase.update("RatedSession", values, "UserID=? AND EventID=? AND SessionID=?", new String[] {UserID,eventID,SessionID});
            }
            else{
                value= m_SqliteDatabase.insertOrThrow("RatedSession", null, values);
            }
        }catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return value;
    }

    /*
     * Every method uses the static connection below, catches any exception, prints it and returns a
     * default value. Cursors and statements are closed in finally blocks.
     */
    /**
     * Returns the number of matching rows, or -1 if the query threw. A result of 0 means no rows
     * matched.
     */
    public int getAttendeeGroupCount(String eventID, String attendeegroupID) {
        Cursor cur = null;
        int count = -1;
        try {
            String query = "SELECT * FROM AttendeGroup WHERE EventID=?";
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            // A null or blank group id leaves out the ID filter, so the count covers the whole
            // event. The arguments are added in the same order as the placeholders.
            if (!UtilClass.isNullOrBlank(attendeegroupID)) {
                query = query + " AND ID=?";
                args.add(attendeegroupID);
            }
            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur != null) {
                count = cur.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * Updates the row for this event and group if one exists, and inserts it otherwise. The update
     * path returns the number of rows changed, while the insert path returns the new row id. Both
     * paths return -1 on an exception.
     */
    public long insertAttendeeGroup(AttendeeGroup attengrp) {
        long attengrpID = -1;
        try {
            int attengrpCount = getAttendeeGroupCount(attengrp.eventID, attengrp.id);
            if (attengrpCount > 0) {
                String whereClause = "EventID=? AND ID=?";
                String[] whereArgs = new String[]{attengrp.eventID, attengrp.id};
                ContentValues attengrpValue = attengrp.getContentValue();
                attengrpID = m_SqliteDatabase.update("AttendeGroup", attengrpValue, whereClause, whereArgs);
            } else {
                ContentValues cValues = attengrp.getContentValue();
                // insertOrThrow raises an exception on failure instead of returning -1. The catch
                // below then leaves the result at -1.
                attengrpID = m_SqliteDatabase.insertOrThrow("AttendeGroup", null, cValues);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return attengrpID;
    }

    /**
     * Returns null, not an empty list, when the event has no groups or the query fails.
     */
    public ArrayList<AttendeeGroup> getAllAttendeGroup(String EventID) {
        ArrayList<AttendeeGroup> attengrps = null;
        Cursor cur = null;
        try {
            String query = "SELECT * FROM AttendeGroup WHERE EventID=?";
            System.out.println("----------AttendeGroup:------"+query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(EventID)});
            if (cur != null) {
                // The do/while assumes a first row exists, so it only runs after getCount confirms
                // there is at least one.
                if (cur.getCount() > 0) {
                    attengrps = new ArrayList<AttendeeGroup>();
                    cur.moveToFirst();
                    do {
                        AttendeeGroup attengrp = new AttendeeGroup();
                        attengrp.setObject(cur);
                        attengrps.add(attengrp);
                    } while (cur.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return attengrps;
    }



    /**
     * Synchronized so that the existence check and the write that follows are not interleaved with
     * another synchronized call on this same instance.
     */
    public synchronized long insertLeader(String event_ID,String ID, ContentValues cValues) {
        String query = "SELECT * FROM LeaderBoard_E2M WHERE EventId=? AND ID=?";
        System.out.println("insertLeader: " + query);
        Cursor cur = null;

        long result = -1;
        try {
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(ID)});
            // If any row matches the event and id, all of them get the new values. Otherwise one
            // row is added.
            if (cur.getCount() > 0) {
                String whereClause = "EventId=? AND ID=?";
                String[] whereArgs = new String[]{ event_ID,ID};
                result = m_SqliteDatabase.update("LeaderBoard_E2M", cValues, whereClause, whereArgs);
            }else{
                // insert returns -1 on failure rather than throwing.
                result = m_SqliteDatabase.insert("LeaderBoard_E2M", null, cValues);
            }

        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return result;
    }

    /**
     * Unlike the other list methods, this returns an empty list when nothing matches, never null.
     */
    public synchronized ArrayList<Leaders> getLeaderList(String EventID,String UserID){
        // The user filter is always empty, so all leaders of the event are returned.
        String userFilter = "";
        ArrayList<Leaders> list = new ArrayList<Leaders>();
        String query = "SELECT * FROM LeaderBoard_E2M WHERE EventId=?";
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(EventID));

        if(!UtilClass.isNullOrBlank(userFilter)){
            query = query + " AND UserID=?";
            args.add(userFilter);
        }

        Cursor cur = null;
        try {
            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    Leaders lead = new Leaders();
                    lead.setObject(cur);
                    list.add(lead);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    /**
     * Returns null when there are no rows or the query fails.
     */
    public ArrayList<Leaders> getLeaderBoardList(String EventID) {
        ArrayList<Leaders> EventInfos = null;
        Cursor cur = null;
        try {
            // GROUP BY UserID gives one row per user. SQLite fills the other columns from one row
            // of that user's group.
            String query = "Select DISTINCT(UserID),UserName,UserImagePath,TotalScore,TopScore,ActionTypeCODE,ActionName,ActionCount,ID,EventId from LeaderBoard_E2M Where EventId=?"
                    + " GROUP BY UserID";
            System.out.println("LeaderList query: "+ query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(EventID)});
            if (cur != null) {
                if (cur.getCount() > 0) {
                    EventInfos = new ArrayList<Leaders>();
                    cur.moveToFirst();
                    do {
                        Leaders eventsInfo = new Leaders();
                        eventsInfo.setObject(cur);
                        EventInfos.add(eventsInfo);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return EventInfos;

    }

    public ArrayList<Leaders> getLeaders(String EventID, String UserID) {
        ArrayList<Leaders> EventInfos = null;
        Cursor cur = null;
        try {
            String query = "Select DISTINCT(UserID),UserName,UserImagePath,TotalScore,TopScore,ActionTypeCODE,ActionName,ActionCount,ID,EventId from LeaderBoard_E2M Where EventId=?"
                    + " and  UserID=?";
            System.out.println("LeaderList query: "+ query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(EventID), String.valueOf(UserID)});
            if (cur != null) {
                if (cur.getCount() > 0) {
                    EventInfos = new ArrayList<Leaders>();
                    cur.moveToFirst();
                    do {
                        Leaders eventsInfo = new Leaders();
                        eventsInfo.setObject(cur);
                        EventInfos.add(eventsInfo);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return EventInfos;

    }


    /**
     * Returns null when no sponsor matches.
     */
    public ArrayList<Sponsor> getSponsorBySponsortype(String eventID,String Sponsortype,String Sponsortypename) {
        ArrayList<Sponsor> EventInfos = null;
        Cursor cur = null;
        try {
             // The cast makes ordering numeric, so a display order of "10" comes after "9".
             // Compared as text, "10" would sort before "2".
             String query = "Select * from Sponsor Where EventID=?"
                    + " and  Sponsortype=? ORDER BY CAST(LayoutDisplayorder as integer) ASC";
            System.out.println("LeaderList query: "+ query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(Sponsortype)});
            if (cur != null) {
                if (cur.getCount() > 0) {
                    EventInfos = new ArrayList<Sponsor>();
                    cur.moveToFirst();
                    do {
                        Sponsor eventsInfo = new Sponsor();
                        // The type name comes from the caller and is not read from the row. It is
                        // set on each object before setObject fills it from the cursor.
                        eventsInfo.sponsortypeName = Sponsortypename;
                        eventsInfo.setObject(cur);
                        EventInfos.add(eventsInfo);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return EventInfos;

    }

    /**
     * Each blank filter is left out. For example, a blank photo id with category "x" gives
     * "EventID=? AND Category=?" and two arguments. Returns -1 on error.
     */
    public int getPhotoCount(String eventID,String photoID,String category,String userID) {
        Cursor cur = null;
        int count = -1;
        try {
            String query = "SELECT * FROM Photo_Gallery WHERE EventID=?";
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            if (!UtilClass.isNullOrBlank(photoID)) {
                query = query + " AND ID=?";
                args.add(photoID);
            }
            if (!UtilClass.isNullOrBlank(category)) {
                query = query + " AND Category=?";
                args.add(category);
            }
            if (!UtilClass.isNullOrBlank(userID)) {
                query = query + " AND UserId=?";
                args.add(userID);
            }

            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur != null) {
                count = cur.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return count;
    }


    /**
     * String.valueOf turns a null argument into the text "null", and that text is what gets bound.
     */
    public void updateForum(String likedUser,String forumID, String TotalLike){

        SQLiteStatement st = null;
        try{

            StringBuilder str = new StringBuilder();
            str.append("UPDATE Forum SET ");
            str.append("LikeBy=?,");
            str.append("Likes=?");
            str.append(" WHERE ForumID=?");

            System.out.println("---updateForum--- SQL:"+str.toString());

            st = m_SqliteDatabase.compileStatement(str.toString());
            st.bindString(1, String.valueOf(likedUser));
            st.bindString(2, String.valueOf(TotalLike));
            st.bindString(3, String.valueOf(forumID));

            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }

    }

    public void updateForumLike(String forumID,String TotalLike){

        SQLiteStatement st = null;
        try{

            StringBuilder str = new StringBuilder();
            str.append("UPDATE Forum SET ");
            str.append("Likes=?");
            str.append(" WHERE ForumID=?");

            System.out.println("---updateForum--- SQL:"+str.toString());

            st = m_SqliteDatabase.compileStatement(str.toString());
            st.bindString(1, String.valueOf(TotalLike));
            st.bindString(2, String.valueOf(forumID));

            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }

    }



    /**
     * LikedUsers is written only when a non-empty value is passed. Otherwise that column keeps its
     * stored value and only TotalComment changes.
     */
    public void updatePhotoComment(String likedUser,String photoID, String TotalComment){
        SQLiteStatement st = null;
        try{
            boolean hasLikedUser = likedUser != null && !likedUser.isEmpty();
            StringBuilder str = new StringBuilder();
            str.append("UPDATE Photo_Gallery SET ");
            if (hasLikedUser){
                str.append("LikedUsers=?,");
            }
            str.append("TotalComment=?");
            str.append(" WHERE ID=?");

            st = m_SqliteDatabase.compileStatement(str.toString());
            // The placeholder positions move depending on whether LikedUsers is included. The
            // running index keeps TotalComment and ID on the right slots: 1 and 2 without liked
            // users, 2 and 3 with them.
            int index = 1;
            if (hasLikedUser) {
                st.bindString(index++, likedUser);
            }
            st.bindString(index++, String.valueOf(TotalComment));
            st.bindString(index, String.valueOf(photoID));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }
    /**
     * Always overwrites LikedUsers, unlike the photo version. A null value is stored as the text
     * "null".
     */
    public void updateVideoComment(String likedUser,String videoID, String TotalComment){
        SQLiteStatement st = null;
        try{
            String likedUsrStr = "LikedUsers=?,";
            String likeStr = "TotalComment=?";
            String idStr = " WHERE ID=?";
            String str = "UPDATE Video_Gallery SET "+likedUsrStr+likeStr+idStr;

            st = m_SqliteDatabase.compileStatement(str);
            st.bindString(1, String.valueOf(likedUser));
            st.bindString(2, String.valueOf(TotalComment));
            st.bindString(3, String.valueOf(videoID));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }

    /**
     * Sets both LikedUsers and TotalLike for one photo id. A null argument is bound as the text
     * "null".
     */
    public void updatePhotoLike(String LikedUser,String photoID, String TotalLike){

        SQLiteStatement st = null;
        try{
            String likedUsrStr = "LikedUsers=?,";
            String likeStr = "TotalLike=?";
            String idStr = " WHERE ID=?";
            String str = "UPDATE Photo_Gallery SET "+likedUsrStr+likeStr+idStr;

            st = m_SqliteDatabase.compileStatement(str);
            st.bindString(1, String.valueOf(LikedUser));
            st.bindString(2, String.valueOf(TotalLike));
            st.bindString(3, String.valueOf(photoID));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }

    public void updateVideoLike(String LikedUser,String videoid, String TotalLike){

        SQLiteStatement st = null;
        try{
            String likedUsrStr = "LikedUsers=?,";
            String likeStr = "TotalLike=?";
            String idStr = " WHERE ID=?";
            String str = "UPDATE Video_Gallery SET "+likedUsrStr+likeStr+idStr;

            st = m_SqliteDatabase.compileStatement(str);
            st.bindString(1, String.valueOf(LikedUser));
            st.bindString(2, String.valueOf(TotalLike));
            st.bindString(3, String.valueOf(videoid));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }


    /**
     * Writes the whole list in one transaction. Any failure, including a null field passed to
     * bindString, skips setTransactionSuccessful, and endTransaction then rolls back every row. An
     * empty list commits nothing.
     */
    public void insertorupdatePhoto(List<PhotoG> photoObjects) {
        SQLiteStatement insertStmt = null;
        try {

            // Non-exclusive mode lets other connections keep reading while this batch writes.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder str = new StringBuilder();
            // A row is replaced only when it conflicts with a unique or primary key. Otherwise it
            // is inserted.
            str.append("INSERT OR REPLACE INTO Photo_Gallery(");
            str.append("EventID,");
            str.append("ID,");
            str.append("Caption,");
            str.append("Category,");
            str.append("FilePath,");
            str.append("TotalLike,");
            str.append("TotalComment,");
            str.append("LikedUsers,");
            str.append("PublishedDate,");
            str.append("CreatedDate,");
            str.append("UserId)");
            str.append(" VALUES (");
            str.append("?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = m_SqliteDatabase.compileStatement(str.toString());
            for (PhotoG photo1 : photoObjects) {
                // Clears the previous photo's values so none carry over into this row.
                insertStmt.clearBindings();

                insertStmt.bindString(1, photo1.eventID);

                insertStmt.bindString(2, photo1.ID);

                insertStmt.bindString(3, photo1.caption);

                insertStmt.bindString(4, photo1.category);

                insertStmt.bindString(5, photo1.filepath);

                insertStmt.bindString(6, photo1.totalLike);

                insertStmt.bindString(7, photo1.totalComment);

                insertStmt.bindString(8, photo1.likedUsers);

                insertStmt.bindString(9, photo1.PublishedDate);

                insertStmt.bindString(10, photo1.createdDate);

                insertStmt.bindString(11, photo1.userID);

                insertStmt.execute();

            }
            // Reached only if every row executed. Without this call, endTransaction rolls back.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertStmt != null) {
                insertStmt.close();
            }

            // Must run after the statement is closed and whether or not an exception occurred, so
            // the transaction is always ended.
            m_SqliteDatabase.endTransaction();
        }
    }


    /**
     * Filters are added in the same way as getPhotoCount. Returns null when nothing matches.
     */
    public ArrayList<PhotoG> getAllPhotoG(String eventID, String photoID, String category, String userID) {
        ArrayList<PhotoG> photoG = null;
        Cursor cur = null;
        try {
            String query = "SELECT * FROM Photo_Gallery WHERE EventID=?";
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            if (!UtilClass.isNullOrBlank(photoID)) {
                query = query + " AND ID=?";
                args.add(photoID);
            }
            if (!UtilClass.isNullOrBlank(category)) {
                query = query + " AND Category=?";
                args.add(category);
            }
            if (!UtilClass.isNullOrBlank(userID)) {
                query = query + " AND UserId=?";
                args.add(userID);
            }
            // Newest published first, with ties broken by creation date. Dates that datetime
            // cannot parse become NULL, which SQLite sorts last in descending order.
            query+= " ORDER BY datetime(PublishedDate) DESC, ";
            query+=" datetime(CreatedDate) DESC";

            System.out.println("----------PhotoG:------"+query);
            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur != null) {
                if (cur.getCount() > 0) {
                    photoG = new ArrayList<PhotoG>();
                    cur.moveToFirst();
                    do {
                        PhotoG phg = new PhotoG();
                        phg.setObject(cur);
                        photoG.add(phg);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return photoG;
    }

    /*
     * This class used for handling the database related operation
     *
     */
    /**
     * Writes the whole list in one transaction. If any row fails, none are kept. INSERT OR REPLACE
     * overwrites a stored row that collides on a unique key with the new one. A null list throws
     * out of this method from the size() call below, before the try.
     */
    public void insertorupdateBeacon(final List<Beacon> beaconList) {
        SQLiteStatement insertBeacon = null;
        System.out.println("SIZE SIZE ++++=== " + beaconList.size());
        System.out.println("beaconList full ==== " + beaconList.toString());
        try {

            // Starts in IMMEDIATE mode, so other connections can keep reading while this batch
            // writes.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertbeaconSQL = new StringBuilder();
            insertbeaconSQL.append("INSERT OR REPLACE INTO Beacon(");
            insertbeaconSQL.append("EventID,");
            insertbeaconSQL.append("ID,");
            insertbeaconSQL.append("AlertText,");
            insertbeaconSQL.append("Booth,");
            insertbeaconSQL.append("FloorMap,");
            insertbeaconSQL.append("Major,");
            insertbeaconSQL.append("Message,");
            insertbeaconSQL.append("Minor,");
            insertbeaconSQL.append("Name,");
            insertbeaconSQL.append("TreasurePoints,");
            insertbeaconSQL.append("TreasureTitle,");
            insertbeaconSQL.append("UserPoint,");
            insertbeaconSQL.append("GameEndTime,");
            insertbeaconSQL.append("GameStartTime,");
            insertbeaconSQL.append("IbeaconLife,");
            insertbeaconSQL.append("IsGamebeacon,");
            insertbeaconSQL.append("LifeFound,");
            insertbeaconSQL.append("IdleTime,");
            insertbeaconSQL.append("IsViewUserCount,");
            insertbeaconSQL.append("ShowMessageInterval,");
            insertbeaconSQL.append("Messagefrequency,");
            insertbeaconSQL.append("ImageUrl)");
            // The 22 placeholders line up with the 22 columns above and with bind indices 1 to 22
            // below. Adding or moving a column means changing all three together.
            insertbeaconSQL.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            System.out.println("SQL INSER BEACON : " + insertbeaconSQL.toString());
            insertBeacon = m_SqliteDatabase.compileStatement(insertbeaconSQL.toString());
            for (Beacon beacon : beaconList) {
                // Every index is rebound on each pass, so this only matters if a bind below is
                // dropped; the old beacon's value would otherwise carry over.
                insertBeacon.clearBindings();

                // bindString throws on a null value. One beacon with a null field skips
                // setTransactionSuccessful and rolls back the whole list.
                insertBeacon.bindString(1, beacon.eventID);
                insertBeacon.bindString(2, beacon.ID);
                insertBeacon.bindString(3, beacon.AlertText);
                insertBeacon.bindString(4, beacon.Booth);
                insertBeacon.bindString(5, beacon.FloorMap);
                insertBeacon.bindString(6, beacon.Major);
                insertBeacon.bindString(7, beacon.Message);

                insertBeacon.bindString(8, beacon.Minor);
                insertBeacon.bindString(9, beacon.Name);
                insertBeacon.bindString(10, beacon.TreasurePoints);
                insertBeacon.bindString(11, beacon.TreasureTitle);
                insertBeacon.bindString(12, beacon.UserPoint);
                insertBeacon.bindString(13, beacon.GameEndTime);
                insertBeacon.bindString(14, beacon.GameStartTime);
                insertBeacon.bindString(15, beacon.IbeaconLife);
                insertBeacon.bindString(16, beacon.IsGamebeacon);
                insertBeacon.bindString(17, beacon.LifeFound);
                insertBeacon.bindString(18, beacon.IdleTime);
                insertBeacon.bindString(19, beacon.IsViewUserCount);
                insertBeacon.bindString(20, beacon.ShowMessageInterval);
                insertBeacon.bindString(21, beacon.Messagefrequency);
                insertBeacon.bindString(22, beacon.ImageUrl);
                insertBeacon.execute();

                System.out.println("== TreasureTitle ==" + beacon.TreasureTitle);
                System.out.println("== UserPoint ==" + beacon.UserPoint);
                System.out.println("== TreasurePoints ==" + beacon.TreasurePoints);
                System.out.println("== IbeaconLife ==" + beacon.IbeaconLife);
                System.out.println("== LifeFound ==" + beacon.LifeFound);
                System.out.println("== IdleTime ==" + beacon.IdleTime);
                System.out.println("== IsViewUserCount ==" + beacon.IsViewUserCount);
                System.out.println("== ShowMessageInterval ==" + beacon.ShowMessageInterval);
                System.out.println("== Messagefrequency ==" + beacon.Messagefrequency);
                System.out.println("== ======== ======= ==");
            }
            // Reached only after every beacon has executed. Without this call, endTransaction
            // rolls back.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertBeacon != null) {
                insertBeacon.close();
            }

            // Runs after the statement is closed, on success and failure alike. It commits or
            // rolls back depending on whether the transaction was marked successful above.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Updates only the game columns of rows that already exist, matched on the ID and EventID
     * pair. Items with no matching row change nothing, and nothing is inserted. There is no
     * transaction, so each item is written on its own. An exception stops the loop but keeps the
     * items already written.
     */
    public void updateBeaconFromGame(final ArrayList<BeaconGame> game_beaconList) {
        SQLiteStatement updateBeacon = null;

        try {
            for (BeaconGame mBeaconGame : game_beaconList) {

                String field1 = "GameEndTime=?," +
                        "GameStartTime=?," +
                        "IbeaconLife=?," +
                        "IsGamebeacon=?," +
                        "TreasurePoints=?," +
                        "TreasureTitle=?";


                String where = " WHERE ID=? AND EventID=?";
                // A new statement is compiled for every item.
                updateBeacon = m_SqliteDatabase.compileStatement(
                        "UPDATE Beacon SET " + field1 + where);
                // values are bound as the text they would have had when written into the statement
                updateBeacon.bindString(1, String.valueOf(mBeaconGame.GameEndTime));
                updateBeacon.bindString(2, String.valueOf(mBeaconGame.GameStartTime));
                updateBeacon.bindString(3, String.valueOf(mBeaconGame.IbeaconLife));
                updateBeacon.bindString(4, String.valueOf(mBeaconGame.IsGamebeacon));
                updateBeacon.bindString(5, String.valueOf(mBeaconGame.TreasurePoints));
                updateBeacon.bindString(6, String.valueOf(mBeaconGame.TreasureTitle));
                // String.valueOf turns a null field into the text "null" instead of throwing. That
                // text is then stored, or used as the key.
                updateBeacon.bindString(7, String.valueOf(mBeaconGame.ID));
                updateBeacon.bindString(8, String.valueOf(mBeaconGame.eventID));
                updateBeacon.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (updateBeacon != null) {
                updateBeacon.close();
            }
        }
    }

    /**
     * Same pattern as updateBeaconFromGame, for the notification columns: existing rows only, no
     * transaction, and a stop at the first failure.
     */
    public void updateBeaconFromNoti(final ArrayList<BeaconNoti> noti_beaconList) {
        SQLiteStatement updateBeaconForNoti = null;

        try {
            for (BeaconNoti mBeaconNoti : noti_beaconList) {

                String field1 = "AlertText=?,"
                        + "ImageUrl=?," +
                        "Message=?," +
                        "Messagefrequency=?";


                String where = " WHERE ID=? AND EventID=?";
                if (updateBeaconForNoti != null) {
                    updateBeaconForNoti.close();
                    updateBeaconForNoti = null;
                }
                updateBeaconForNoti = m_SqliteDatabase.compileStatement(
                        "UPDATE Beacon SET " + field1 + where);
                updateBeaconForNoti.bindString(1, String.valueOf(mBeaconNoti.AlertText));
                updateBeaconForNoti.bindString(2, String.valueOf(mBeaconNoti.ImageUrl));
                updateBeaconForNoti.bindString(3, String.valueOf(mBeaconNoti.Message));
                updateBeaconForNoti.bindString(4, String.valueOf(mBeaconNoti.Messagefrequency));
                updateBeaconForNoti.bindString(5, String.valueOf(mBeaconNoti.ID));
                updateBeaconForNoti.bindString(6, String.valueOf(mBeaconNoti.eventID));
                updateBeaconForNoti.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (updateBeaconForNoti != null) {
                updateBeaconForNoti.close();
            }
        }
    }

    /**
     * Same pattern as updateBeaconFromGame, for the user's LifeFound and UserPoint columns only.
     */
    public void updateBeaconFromUser(final ArrayList<BeaconUserMaping> userMaping_beaconList) {
        SQLiteStatement updateBeaconForUser = null;

        try {
            for (BeaconUserMaping mBeaconUserMaping : userMaping_beaconList) {

                String field1 = "LifeFound=?," +
                        "UserPoint=?";

                String where = " WHERE ID=? AND EventID=?";
                updateBeaconForUser = m_SqliteDatabase.compileStatement(
                        "UPDATE Beacon SET " + field1 + where);
                updateBeaconForUser.bindString(1, String.valueOf(mBeaconUserMaping.LifeFound));
                updateBeaconForUser.bindString(2, String.valueOf(mBeaconUserMaping.UserPoint));
                updateBeaconForUser.bindString(3, String.valueOf(mBeaconUserMaping.ID));
                updateBeaconForUser.bindString(4, String.valueOf(mBeaconUserMaping.eventID));
                updateBeaconForUser.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (updateBeaconForUser != null) {
                updateBeaconForUser.close();
            }
        }
    }

    /**
     * Returns an empty list, not null, when the event has no beacons. It returns null if the query
     * itself throws. If a row fails to map, it returns the rows collected so far.
     */
    public ArrayList<Beacon> getTresureBEACON(String eventID) {
        Cursor cursor = null;
        ArrayList<Beacon> beaconList = null;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM Beacon ");
            tempString.append("WHERE EventID");
            tempString.append("=?");
            System.out.println("--------Name BEACON:------" + tempString.toString());

            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{String.valueOf(eventID)});
            System.out.println("cursor.getCount() =Beacon Beacon= " + cursor.getCount());
            if (cursor == null || cursor.getCount() <= 0) {
                beaconList = new ArrayList<>();
                return beaconList;
            }
            beaconList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                // only game beacons whose game is running right now
                if (Boolean.valueOf(cursor.getString(cursor.getColumnIndex("IsGamebeacon")))) {
                    System.out.println(" --  start dt DBBBBB == " + cursor.getString(cursor.getColumnIndex("GameStartTime")));
                    System.out.println(" --  END dt DBBBBB == " + cursor.getString(cursor.getColumnIndex("GameEndTime")));

                    if (UtilClass.checkTimebetween(cursor.getString(cursor.getColumnIndex("GameStartTime")),
                            cursor.getString(cursor.getColumnIndex("GameEndTime")))) {
                        Beacon bec = new Beacon();
                        bec.setObject(cursor);
                        System.out.println("Insert Be beacon == ");
                        beaconList.add(bec);
                    }
                } else {
                    System.out.println("Insert Be beacon =not = ");
                }
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return beaconList;
    }

    /**
     * Unlike getTresureBEACON, returns null when the event has no beacons, so callers must check
     * for null. It includes every beacon, game or not.
     */
    public ArrayList<Beacon> getAllBEACONtab(String eventID) {
        Cursor cursor = null;
        ArrayList<Beacon> beaconList = null;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM Beacon ");
            tempString.append("WHERE EventID");
            tempString.append("=?");
            System.out.println("----------BEACON:------" + tempString.toString());
            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{String.valueOf(eventID)});
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            beaconList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                Beacon bec = new Beacon();
                bec.setObject(cursor);
                beaconList.add(bec);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return beaconList;
    }

    /**
     * Same all-or-nothing transaction as insertorupdateBeacon. A null list or a null field is
     * caught here, and the transaction is rolled back without reaching the caller.
     */
    public void insertorupdatePhotoComments(final List<PhotoWallComments> photoList) {
        SQLiteStatement insertPhoto = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertSQL = new StringBuilder();
            insertSQL.append("INSERT OR REPLACE INTO PhotoWall_Comment(");
            insertSQL.append("EventID,");
            insertSQL.append("Comment,");
            insertSQL.append("CommentID,");
            insertSQL.append("CreatedDate,");
            insertSQL.append("PhotoId,");
            insertSQL.append("UserId) ");
            // The six placeholders follow the column order above and bind indices 1 to 6.
            insertSQL.append(" VALUES (?,?,?,?,?,?)");

            insertPhoto = m_SqliteDatabase.compileStatement(insertSQL.toString());
            for (PhotoWallComments photoG : photoList) {
                insertPhoto.clearBindings();
                insertPhoto.bindString(1, photoG.EventID);
                insertPhoto.bindString(2, photoG.Comment);
                insertPhoto.bindString(3, photoG.CommentId);
                insertPhoto.bindString(4, photoG.CreatedDate);
                insertPhoto.bindString(5, photoG.PhotoId);
                insertPhoto.bindString(6, photoG.UserId);
                insertPhoto.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertPhoto != null) {
                insertPhoto.close();

            }
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * A null or blank photoID or userID drops that filter, so the result widens to the whole event
     * or photo. Returns null when nothing matches.
     */
    public List<PhotoWallComments> getPhotoWallComments(String eventID, String photoID, String userID) {
        Cursor cursor = null;
        ArrayList<PhotoWallComments> photoList = null;
        try {
            List<String> args = new ArrayList<>();
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM PhotoWall_Comment ");
            tempString.append("WHERE EventID");
            tempString.append("=?");
            args.add(String.valueOf(eventID));

            if (!UtilClass.isNullOrBlank(photoID)) {
                tempString.append(" AND PhotoId=?");
                args.add(String.valueOf(photoID));
            }

            if (!UtilClass.isNullOrBlank(userID)) {
                tempString.append(" AND UserId=?");
                args.add(String.valueOf(userID));
            }

            // SQLite's datetime() yields NULL for text it cannot parse. Such rows sort first in
            // ascending order. A value like "YYYY-MM-DD HH:MM:SS" sorts by time.
            tempString.append(" ORDER BY datetime(CreatedDate) ASC");
            System.out.println("----------PhotoG:------" + tempString.toString());
            // Arguments are added in the same order their placeholders were appended. Keep the two
            // in step when adding a filter.
            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), args.toArray(new String[0]));
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            photoList = new ArrayList<>();
            cursor.moveToFirst();
            do {

                PhotoWallComments phg = new PhotoWallComments();
                phg.setObject(cursor);
                photoList.add(phg);

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return photoList;
    }

    /// get added session list
    public ArrayList<Session> getAddedCalenderSession(String EventID) {
        Cursor cursor = null;
        ArrayList<Session> sessionList = null;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM Session ");
            tempString.append("WHERE EventId");
            tempString.append("=?");
            tempString.append(" AND IsAddedtoCalender=1");

            System.out.println("----SQL-------" + tempString.toString());
            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{String.valueOf(EventID)});
            if (cursor == null || cursor.getCount() <= 0)
                return null;
            sessionList = new ArrayList<>();
            cursor.moveToFirst();
            do {

                Session session = new Session();
                session.setObject(cursor);
                sessionList.add(session);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return sessionList;
    }

    /**
     * Matches by InstanceId alone, across all events. The flag is an int, so it goes into the SQL
     * as a number literal. Any value other than 1 leaves the session out of
     * getAddedCalenderSession.
     */
    public void addorremoveFromCalender(String sessionID, int isSessionAddedtoCalender) {
        SQLiteStatement insertOrRemoveSession = null;
        try {

            insertOrRemoveSession = m_SqliteDatabase.compileStatement(
                    "" + "UPDATE Session SET " +
                            "IsAddedtoCalender" + "=" + isSessionAddedtoCalender +
                            " WHERE InstanceId=?");
            insertOrRemoveSession.bindString(1, String.valueOf(sessionID));

            insertOrRemoveSession.execute();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertOrRemoveSession != null) {
                insertOrRemoveSession.close();
            }
        }
    }

    /**
     * Returns -1 when no note exists for this path, name and page, and nothing is inserted in that
     * case; it also returns -1 on error. The existence check ignores noteid, but the update
     * requires it, so the result can be 0 rows.
     */
    public long updatePdfNote(PdfNote pnote) {
        long ret = -1;
        try {
            if (getPdfNoteCount(pnote.pdfPath, pnote.pdfName, pnote.page) > 0) {
                ret = m_SqliteDatabase.update("PdfNote", pnote.getContentValue(),
                        "PdfPath=? AND PdfName=? AND noteid=? AND Page=?"
                        , new String[]{pnote.pdfPath, pnote.pdfName, "" + pnote.noteid, pnote.page});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counts matching rows by path, name and page. Returns -1 only when the query fails.
     */
    public int getPdfNoteCount(String pdfPath, String pdfName, String page) {
        Cursor cursor = null;
        int ret = -1;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM PdfNote ");
            tempString.append("WHERE PdfPath=?");
            tempString.append(" AND PdfName=?");
            tempString.append(" AND Page=?");

            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{
                    String.valueOf(pdfPath), String.valueOf(pdfName), String.valueOf(page)});
            if (cursor == null)
                return ret;

            ret = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Returns the number of rows deleted: 0 when no note has this id, -1 on error. SQLite matches
     * NoteID and noteid as the same column, since column names ignore case.
     */
    public long deletePdfNote(int noteId) {
        long ret = -1;
        try {
            ret = m_SqliteDatabase.delete("PdfNote", "NoteID=?", new
                    String[]{"" + noteId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the new row id, or -1 when the insert throws, for example on a constraint violation.
     */
    public long insertPdfNote(PdfNote note) {
        long ret = -1;
        try {
            ret = m_SqliteDatabase.insertOrThrow("PdfNote", null, note.getContentValue());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Same all-or-nothing transaction as insertorupdateBeacon. A null list is caught here rather
     * than thrown to the caller.
     */
    public void insertorupdateVideo(List<VideoG> videoList) {
        SQLiteStatement insertVideo = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertSQL = new StringBuilder();
            insertSQL.append("INSERT OR REPLACE INTO Video_Gallery(");
            insertSQL.append("EventID,");
            insertSQL.append("ID,");
            insertSQL.append("Caption,");
            insertSQL.append("Category,");
            insertSQL.append("FilePath,");
            insertSQL.append("TotalLike,");
            insertSQL.append("TotalComment,");
            insertSQL.append("LikedUsers,");
            insertSQL.append("PublishedDate,");
            insertSQL.append("CreatedDate,");
            insertSQL.append("UserId)");
            // The eleven placeholders follow the column order above and bind indices 1 to 11.
            insertSQL.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");

            insertVideo = m_SqliteDatabase.compileStatement(insertSQL.toString());
            for (VideoG video : videoList) {
                insertVideo.clearBindings();

                insertVideo.bindString(1, video.eventID);
                insertVideo.bindString(2, video.ID);
                insertVideo.bindString(3, video.caption);
                insertVideo.bindString(4, video.category);
                insertVideo.bindString(5, video.filepath);
                insertVideo.bindString(6, video.totalLike);
                insertVideo.bindString(7, video.totalComment);
                insertVideo.bindString(8, video.likedUsers);
                insertVideo.bindString(9, video.PublishedDate);
                insertVideo.bindString(10, video.createdDate);
                insertVideo.bindString(11, video.userID);

                insertVideo.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertVideo != null) {
                insertVideo.close();

            }
            m_SqliteDatabase.endTransaction();
        }
    }

	/*
	 * All instances share the one static database handle. It starts null, so it must be assigned
	 * before any method here runs.
	 */
	// ----------------------------------------------------------------------------
	// -----------------------VideoG Gallery Table Methods---------------------------
	// ----------------------------------------------------------------------------

	public ArrayList<VideoG> getAllVideoG(String eventID, String photoID,
			String category, String userID) {
		ArrayList<VideoG> videoGList = null;
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM Video_Gallery WHERE EventID=?";
			List<String> args = new ArrayList<String>();
			// String.valueOf turns a null eventID into the text "null", so the query then matches
			// nothing rather than throwing.
			args.add(String.valueOf(eventID));

			if (!UtilClass.isNullOrBlank(photoID)) {
				sql = sql + " AND ID=?";
				args.add(photoID);
			}
			if (!UtilClass.isNullOrBlank(category)) {
				sql = sql + " AND Category=?";
				args.add(category);
			}

			if (!UtilClass.isNullOrBlank(userID)) {
				sql = sql + " AND UserId=?";
				args.add(userID);
			}
			// datetime() sorts by parsed time rather than text. Rows whose PublishedDate it cannot
			// parse get NULL, and NULL sorts last under DESC.
			sql = sql + " ORDER BY datetime(PublishedDate) DESC";
			System.out.println("----------VideoG:------" + sql);
			cur = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (cur != null && cur.getCount() > 0) {
				videoGList = new ArrayList<VideoG>();
				cur.moveToFirst();
				do {
					VideoG vidhg = new VideoG();
					vidhg.setObject(cur);
					videoGList.add(vidhg);
				} while (cur.moveToNext());

				return videoGList;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
				cur = null;
			}
		}
		return videoGList;
	}
	
	
	// ----------------------------------------------------------------------------
	// ----------------------- Video Comments Table Methods---------------------------
	// ----------------------------------------------------------------------------

	public void insertorupdateVideoComments(List<VideoWallComments> photoListG) {

		SQLiteStatement insertstmt = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder stringbuilder = new StringBuilder();
			stringbuilder.append("INSERT OR REPLACE INTO VideoWall_Comment(");
			stringbuilder.append("EventID,");
			stringbuilder.append("Comment,");
			stringbuilder.append("CommentID,");
			stringbuilder.append("CreatedDate,");
			stringbuilder.append("PhotoId,");
			stringbuilder.append("UserId) ");
			stringbuilder.append(" VALUES (" + "?,?,?,?,?,?)");

			insertstmt = m_SqliteDatabase.compileStatement(stringbuilder
					.toString());
			for (VideoWallComments videoG : photoListG) {
				// The statement is reused for every row, so bindings are cleared before each one.
				insertstmt.clearBindings();

				insertstmt.bindString(1, videoG.EventID);
				insertstmt.bindString(2, videoG.Comment);
				insertstmt.bindString(3, videoG.CommentId);
				insertstmt.bindString(4, videoG.CreatedDate);
				insertstmt.bindString(5, videoG.PhotoId);
				insertstmt.bindString(6, videoG.UserId);

				insertstmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception er) {
			er.printStackTrace();
		} finally {
			if (insertstmt != null) {
				insertstmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	
	
	/*==============Get Video Wall Comments============*/
	public List<VideoWallComments> getVideoWallComments(String eventID,String photoID,
			String userID) {
		ArrayList<VideoWallComments> videoGList = null;
		Cursor cur = null;
		try {
			String sql = "SELECT * FROM VideoWall_Comment WHERE EventID=?";
			List<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));


			if (!UtilClass.isNullOrBlank(photoID)) {
				sql = sql + " AND PhotoId=?";
				args.add(photoID);
			}
			if (!UtilClass.isNullOrBlank(userID)) {
				sql = sql + " AND UserId=?";
				args.add(userID);
			}
			System.out.println("----------PhotoG:------" + sql);
			cur = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (cur != null && cur.getCount() > 0) {
				videoGList = new ArrayList<VideoWallComments>();
				cur.moveToFirst();
				do {
					VideoWallComments phg = new VideoWallComments();
					phg.setObject(cur);
					videoGList.add(phg);
				} while (cur.moveToNext());

				return videoGList;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
				cur = null;
			}
		}
		return videoGList;
	}
	
	/**
	 * HashTagMapping Table Methods from here
	 *
	 */
	
	
		public int getHashTagMappingCount(String EventID,String ID) {
			int count = -1;
			Cursor cursor = null;

			try {
				String sql = "SELECT * FROM HashTagMapping WHERE EventID=? AND ID=?";
				cursor = m_SqliteDatabase.rawQuery(sql, new String[] {
						String.valueOf(EventID), String.valueOf(ID) });
				if (cursor == null)
					return count;

				count = cursor.getCount();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return count;
		}

		/**
		 * Updates the row keyed by EventID and ID if it exists, otherwise inserts it. A count of
		 * -1 reads as absent, so a failed lookup leads to an insert. The result is the updated-row
		 * count on update and the new rowid on insert. It is -1 on failure, so the two success
		 * cases cannot be told apart.
		 */
		public long insertHashTagMapping(HashTagMapping model) {
			long id = -1;

			// The check and the write run under this instance's lock, so two calls on the same
			// instance cannot both insert the same key.
			synchronized (this) {

				try {
					if (getHashTagMappingCount(model.EventID,model.ID) > 0) {
						String[] whereArgs = { model.EventID, model.ID };
						String where = "EventID=? AND ID=?";
						id = m_SqliteDatabase.update("HashTagMapping",
								model.getContentValue(), where, whereArgs);

					} else {
						id = m_SqliteDatabase.insertOrThrow(
								"HashTagMapping", null,
								model.getContentValue());
					}

				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return id;
			}
		}

		/**
		 * Matches HashTag case-insensitively by upper-casing both sides. Returns null when nothing
		 * matches.
		 */
		public ArrayList<HashTagMapping> getHashTagMappingList(String eventID,
				String hashTag) {
			ArrayList<HashTagMapping> lHashTagList = null;
			Cursor cursor = null;

			try {

				String sQuery = "SELECT * FROM HashTagMapping WHERE EventID=?";
				List<String> args = new ArrayList<String>();
				args.add(String.valueOf(eventID));

				if (hashTag != null && hashTag.length() > 0) {
					sQuery += " AND UPPER(HashTag)=?";
					args.add(hashTag.toUpperCase());
				}

				cursor = m_SqliteDatabase.rawQuery(sQuery, args.toArray(new String[0]));

				if (cursor != null && cursor.getCount() >0) {
					lHashTagList = new ArrayList<HashTagMapping>();
				
					cursor.moveToFirst();
					do {
						HashTagMapping objHashTag = new HashTagMapping();
						objHashTag.setObject(cursor);
						lHashTagList.add(objHashTag);
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return lHashTagList;
		}
		
		
		//----------------------------------------------------- HashTag Table Methods---------------------------
		public int getHashTagCount(String EventID,String ID) {
			int count = -1;
			Cursor cursor = null;

			try {
				String sql = "SELECT * FROM HashTag WHERE EventID=? AND ID=?";
				cursor = m_SqliteDatabase.rawQuery(sql, new String[] {
						String.valueOf(EventID), String.valueOf(ID) });
				if (cursor == null)
					return count;

				count = cursor.getCount();
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return count;
		}

		/**
		 * Same update-or-insert rule and return values as insertHashTagMapping, keyed on eventID
		 * and ID.
		 */
		public long insertHashTag(HashTag model) {
			long id = -1;

			synchronized (this) {

				try {
					if (getHashTagCount(model.eventID,model.ID) > 0) {
						String[] whereArgs = { model.eventID, model.ID };
						String where = "EventID=? AND ID=?";
						id = m_SqliteDatabase.update("HashTag",
								model.getContentValue(), where, whereArgs);

					} else {
						id = m_SqliteDatabase.insertOrThrow(
								"HashTag", null,
								model.getContentValue());
					}

				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return id;
			}
		}



		public ArrayList<HashTag> getHashTagList(String eventID) {
			ArrayList<HashTag> lHashTagList = null;
			Cursor cursor = null;

			try {
				String sQuery = "SELECT * FROM HashTag WHERE EventID=?";
				// NOCASE folds ASCII letters only, so "abc" and "ABC" sort together.
				sQuery += " ORDER BY HashTag COLLATE NOCASE ASC";
				System.out.println("----------HashTag:------" + sQuery);
				cursor = m_SqliteDatabase.rawQuery(sQuery,
						new String[] { String.valueOf(eventID) });

				if (cursor != null) {
					if (cursor.getCount() <= 0)
						return lHashTagList;

					lHashTagList = new ArrayList<HashTag>();
					cursor.moveToFirst();
					do {
						HashTag objHashTag = new HashTag();
						objHashTag.setObject(cursor);
						
						lHashTagList.add(objHashTag);
					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return lHashTagList;
		}

		
		//----------------------------------------------------------------------------
		//-----------------------Attendee Table Methods----------------------------
		//----------------------------------------------------------------------------
		public ArrayList<Attendee> getAttendeeByName(String eventID,String attendeeStr){
			
			ArrayList<Attendee> attendeeList = null;
			Cursor cursor = null;
			try {
				String sQuery = "SELECT * FROM Attendee WHERE EventID=?";
				List<String> args = new ArrayList<String>();
				args.add(String.valueOf(eventID));
			      if(attendeeStr != null && attendeeStr.trim().length() > 0){
			    	  sQuery = sQuery + " AND AttendeeName LIKE ?";
			    	  args.add("%" + attendeeStr + "%");
			      }
			      System.out.println("----------Attendee:------"+sQuery);
				cursor = m_SqliteDatabase.rawQuery(sQuery, args.toArray(new String[0]));
				if ( cursor != null && cursor.getCount() > 0) {
					attendeeList = new ArrayList<Attendee>();
					cursor.moveToFirst();
					do {
						Attendee attendee = new Attendee();
						attendee.setObject(cursor);
						attendeeList.add(attendee);
					} while (cursor.moveToNext());
				}
			}catch (Exception exception) {
				exception.printStackTrace();
			}finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return attendeeList;
		}
		
		
		public ArrayList<Forum> getForumByHashTag(String eventID, String hashTagIDS){
			ArrayList<Forum> lForum = null;
			 Cursor cursor = null;

			try {
				String sQuery = "SELECT * FROM Forum WHERE EventID=?";
				List<String> args = new ArrayList<String>();
				args.add(String.valueOf(eventID));
			     // Only rows with ParentID '0' are returned.
			     sQuery = sQuery +" AND ParentID='0'";
			      // hashTagIDS is a comma-separated id list bound inside IN (...)
			      if(hashTagIDS != null && hashTagIDS.length() > 0){
			    	  // The placeholders are appended after eventID, matching their position in
			    	  // the SQL.
			    	  sQuery = sQuery + " AND ForumID IN ("+ inPlaceholders(hashTagIDS, args) +")";
			      }
			      sQuery = sQuery + " ORDER BY datetime(DateTime) DESC";
			      System.out.println("----------Forum:------"+sQuery);
				  cursor = m_SqliteDatabase.rawQuery(sQuery,
						  args.toArray(new String[0]));
				if ( cursor != null && cursor.getCount() > 0) {
					lForum = new ArrayList<Forum>();
					cursor.moveToFirst();
					do {
						Forum forum = new Forum();
						forum.setObject(cursor);
						lForum.add(forum);
					} while (cursor.moveToNext());
				}
				
			} catch (Exception exception) {
				exception.printStackTrace();
			}finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return lForum;
			
		}
		
		
		//----------------------------------------------------------------------------
		//-----------------------Beacon Table Methods---------------------------
		//----------------------------------------------------------------------------
		public ArrayList<Beacon> getAllBEACON(String eventID, String ID,
				String major, String minor) {
			ArrayList<Beacon> beaconList = null;
			Cursor cur = null;
			try {
				String sql = "SELECT * FROM Beacon WHERE EventID=?";
				List<String> args = new ArrayList<String>();
				args.add(String.valueOf(eventID));

				if (!UtilClass.isNullOrBlank(ID)) {
					sql = sql + " AND ID=?";
					args.add(ID);
				}
				if (!UtilClass.isNullOrBlank(major)) {
					sql = sql + " AND Major=?";
					args.add(major);
				}
				if (!UtilClass.isNullOrBlank(minor)) {
					sql = sql + " AND Minor=?";
					args.add(minor);
				}
				
				System.out.println("----------BEACON:------" + sql);
				cur = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
				if (cur != null && cur.getCount() > 0) {
					beaconList = new ArrayList<Beacon>();
					cur.moveToFirst();
					do {
						Beacon bec = new Beacon();
						bec.setObject(cur);
						beaconList.add(bec);
					} while (cur.moveToNext());

					return beaconList;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (cur != null && !cur.isClosed()) {
					cur.close();
					cur = null;
				}
			}
			return beaconList;
		}
		
		
		
		
	/**
	 * Never returns null: an empty list means no match. The current user's own beacon entry is
	 * skipped. Each attendee takes lastUpdatedDate from the beacon entry that found it.
	 */
	public ArrayList<Attendee> getAroundMeAttendee(ArrayList<BeaconUser> nBeconUser)
	{
		Cursor cursor =  null;
		
		UtilClass util = UtilClass.getInstance();
		ArrayList<Attendee> attendeeList = new ArrayList<Attendee>();
		
		for(int i =0;i<nBeconUser.size();i++){
			// the current user is not included
			if(nBeconUser.get(i).UserId.equalsIgnoreCase(util.user.userID)){
				continue;
			}
			
			try {
				String sql = "SELECT * FROM Attendee WHERE AttendeeID=?";

				System.out.println("----------Around me--Attende:------" +sql);
				cursor = m_SqliteDatabase.rawQuery(sql,
						new String[] { nBeconUser.get(i).UserId });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						Attendee attende = new Attendee();
						attende.setObject(cursor);
						attende.lastUpdatedDate = nBeconUser.get(i).UpdatedDate;
						attendeeList.add(attende);
					} while (cursor.moveToNext());
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
					// Cleared so a later iteration whose query throws does not close this cursor
					// again.
					cursor = null;
				} 
			}
			
		}	
		return attendeeList; 
    }
	
	
	/**
	 * resourceType is bound to Bookmark.EntityID. GROUP BY ResourceID gives one row per resource
	 * even when several bookmarks point to it. Returns null when nothing matches.
	 */
	public ArrayList<Resource> getBookmarkResource(String EventID,
			String userID,String resourceID, String resourceType) {
		ArrayList<Resource> resourceList = null;
		Cursor cur = null;
		try {

			String sql = "SELECT * FROM Bookmark , Resource WHERE Bookmark.EventID=?"
					+ " AND Bookmark.EntityID=? AND ";
			List<String> args = new ArrayList<String>();
			args.add(String.valueOf(EventID));
			// Arguments must be added in the same order their "?" marks appear in the SQL, so the
			// userID and id-list arguments follow here in that order.
			args.add(String.valueOf(resourceType));

			if (!UtilClass.isNullOrBlank(userID)) {
				sql = sql + "Bookmark.UserID=? AND ";
				args.add(userID);
			}

			// resourceID is a comma-separated id list bound inside IN (...)
			sql = sql + "Bookmark.EventID = Resource.EventID AND "
					+ "Resource.ResourceID IN ("+inPlaceholders(resourceID, args)+")";
			sql = sql +" GROUP BY ResourceID";

			sql = sql + " ORDER BY ResourceName COLLATE NOCASE ASC";
			System.out.println("----SQL-------" + sql);

			cur = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));

			if (cur != null && cur.getCount() > 0) {
				resourceList = new ArrayList<Resource>();
				cur.moveToFirst();
				do {
					Resource resource = new Resource();
					resource.setObject(cur);
					resourceList.add(resource);
				} while (cur.moveToNext());

			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (cur != null && !cur.isClosed()) {
				cur.close();
				cur = null;
			}
		}
		return resourceList;
	}

//*****************************************Resource Download*****************************************//

	public void insertorupdateResourceDownLoad(Resource mResourceDownLoadBean)
	{
		SQLiteStatement insertStmt=null;
		try {

			// The insert runs in its own transaction. endTransaction in finally commits it only if
			// setTransactionSuccessful was reached.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sqlStrBuilder = new StringBuilder();
			sqlStrBuilder.append("INSERT OR REPLACE INTO ResourceDownload(");
			sqlStrBuilder.append("EventID,");
			sqlStrBuilder.append("ResourceID,");
			sqlStrBuilder.append("IsDownloaded,");
			sqlStrBuilder.append("InstanceId,");
			sqlStrBuilder.append("ResourceName,");
			sqlStrBuilder.append("ResourceURL,");
			sqlStrBuilder.append("TypeID) ");
			sqlStrBuilder.append("VALUES (?,?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sqlStrBuilder.toString());
			insertStmt.clearBindings();

			// bindString throws on a null value. The exception is caught, the transaction is never
			// marked successful, and nothing is stored.
			insertStmt.bindString(1, mResourceDownLoadBean.eventID);
			insertStmt.bindString(2, mResourceDownLoadBean.resourceId);
			// Storing a row always marks the resource as downloaded, which is what the unread
			// checks look for.
			insertStmt.bindString(3,"1");
			insertStmt.bindString(4,mResourceDownLoadBean.instanceID);
			insertStmt.bindString(5, mResourceDownLoadBean.resourceName);
			insertStmt.bindString(6,mResourceDownLoadBean.resourceURL);
			insertStmt.bindString(7,mResourceDownLoadBean.TypeID);

			insertStmt.execute();
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (insertStmt != null) {
				insertStmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

public String getUnReadResourceCount(ArrayList<Resource> maList_MyEventSession)
{
	int unReadCount=0;

	Cursor m_Cur = null;
	String unreadStr;
	for(Resource sBean: maList_MyEventSession)
	{
		try
		{
			String mSelectQuary = "SELECT * FROM ResourceDownload WHERE EventID=? AND ResourceID=? AND InstanceId=? AND ResourceName=? AND ResourceURL=? AND TypeID=? AND IsDownloaded='1'";
			// String.valueOf turns a null field into the text "null". That text only matches a row
			// stored with that literal value.
			String[] selectionArgs = { String.valueOf(sBean.eventID), String.valueOf(sBean.resourceId), String.valueOf(sBean.instanceID), String.valueOf(sBean.resourceName), String.valueOf(sBean.resourceURL), String.valueOf(sBean.TypeID) };
			System.out.println("----------getUnReadResourceCount:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);
			// A resource counts as unread when no downloaded row matches all six fields. Example:
			// three resources with one downloaded gives "2". An empty list gives "0".
			if (m_Cur != null && m_Cur.getCount() > 0);
			else
				unReadCount++;
		}
		catch (Exception e)
		{
			// A failed query leaves the count unchanged, so that resource counts as read.
			e.printStackTrace();
		}
		finally
		{
			if(m_Cur!=null && !m_Cur.isClosed())
			{
				m_Cur.close();
				// Cleared so that a later iteration whose query throws does not reach the finally
				// block still holding this cursor.
				m_Cur=null;
			}
		}
	}
	unreadStr=String.valueOf(unReadCount);
	return unreadStr;
}

/**
 * Returns "1" when the resource has no matching downloaded row, and "0" when it has one or the
 * query fails.
 */
public String isResourceUnRead(Resource mResourceBean)
{
	int unReadCount=0;
	Cursor m_Cur = null;
	String unreadStr;

	try
	{
		String mSelectQuary = "SELECT * FROM ResourceDownload WHERE EventID=? AND ResourceID=? AND InstanceId=? AND ResourceName=? AND ResourceURL=? AND TypeID=? AND IsDownloaded='1'";
		String[] selectionArgs = { String.valueOf(mResourceBean.eventID), String.valueOf(mResourceBean.resourceId), String.valueOf(mResourceBean.instanceID), String.valueOf(mResourceBean.resourceName), String.valueOf(mResourceBean.resourceURL), String.valueOf(mResourceBean.TypeID) };
		System.out.println("----------getUnReadResourceCount:------"+mSelectQuary);

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);
		if (m_Cur != null && m_Cur.getCount() > 0);
		else
			unReadCount++;
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if(m_Cur!=null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	unreadStr=String.valueOf(unReadCount);

	return unreadStr;
}




//*****************************************BeaconShow*****************************************//



public String getCurrentTime(String mEventID,String mUserID,String mMajorID,String mType )
{
	// Walks every matching row and keeps the EntryTime of the last one. Returns null when no row
	// matches.
	String mEntryTime=null;

	Cursor m_Cur = null;
	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=? AND Major=? AND UserID=? AND Type=?";
		String[] selectionArgs = { String.valueOf(mEventID), String.valueOf(mMajorID), String.valueOf(mUserID), String.valueOf(mType) };
		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);
		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			m_Cur.moveToFirst();
			do
			{
				mEntryTime = m_Cur.getString(m_Cur.getColumnIndex("EntryTime"));
			}
			while (m_Cur.moveToNext());
		}

	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}

	return mEntryTime;
}

/**
 * Returns null, not an empty list, when no beacon matches.
 */
public ArrayList<BeaconShow> getAllRegisteredBeacons(String mEventID,String mUserID,String mTYPE )
{
	ArrayList<BeaconShow> mbeaconshowlist=null;
	Cursor m_Cur = null;
	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=? AND UserID=?";
		String[] selectionArgs = { String.valueOf(mEventID), String.valueOf(mUserID) };

		// optional filter on the screen
		if(!UtilClass.isNullOrBlank(mTYPE))
		{
			// The optional filter is on the Type column. The whole argument array is
			// rebuilt so that three placeholders get three values.
			mSelectQuary=mSelectQuary+" AND Type=?";
			selectionArgs = new String[] { String.valueOf(mEventID), String.valueOf(mUserID), mTYPE };
		}

		System.out.println("----------getAllRegisteredBeacons:------"+mSelectQuary);

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			mbeaconshowlist=new ArrayList<BeaconShow>();
			m_Cur.moveToFirst();
			do
			{
				BeaconShow mBeaconShow = new BeaconShow();
				mBeaconShow.setObject(m_Cur);
				mbeaconshowlist.add(mBeaconShow);
			} while (m_Cur.moveToNext());
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return mbeaconshowlist;
}

public static ArrayList<BeaconShow> getAllBeaconExistInTable(String mEventID,String mTYPE)
{
	// Unlike getAllRegisteredBeacons, this always returns a list, empty when nothing matches.
	ArrayList<BeaconShow> mbeaconshowlist = new ArrayList<BeaconShow>();

	Cursor m_Cur = null;

	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=?";
		String[] selectionArgs = { String.valueOf(mEventID) };

		if(!UtilClass.isNullOrBlank(mTYPE))
		{
			// Here the optional filter is on Type. The argument array is rebuilt to match the two
			// placeholders.
			mSelectQuary=mSelectQuary+" AND Type=?";
			selectionArgs = new String[] { String.valueOf(mEventID), mTYPE };
		}


		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			m_Cur.moveToFirst();
			do
			{
				BeaconShow mBeaconShow = new BeaconShow();
				mBeaconShow.setObject(m_Cur);
				mbeaconshowlist.add(mBeaconShow);
			} while (m_Cur.moveToNext());
		}

	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return mbeaconshowlist;
}

public static boolean BeaconExistInTable(String mEventID,String mUserID,String mMajorID,String mTYPE)
{
	boolean mIsBeaconExist=false;

	Cursor m_Cur = null;

	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=? AND Major=? AND UserID=? AND Type=?";
		String[] selectionArgs = { String.valueOf(mEventID), String.valueOf(mMajorID), String.valueOf(mUserID), String.valueOf(mTYPE) };

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			m_Cur.moveToFirst();
			do
			{
				// The value read here is discarded. Any matching row is enough to return true.
				m_Cur.getString(m_Cur.getColumnIndex("Major"));
				mIsBeaconExist=true;
			} while (m_Cur.moveToNext());
		}


	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return mIsBeaconExist;
}

	public long deleteBeaconPopup(String mEventID,String mUser,String mType,String mBeacon_ID)
	{
		// The argument order must follow the clause: event, user, type, then major.
		String[] whereArgs = { mEventID , mUser,mType,mBeacon_ID};
		String whereClause = "EventID=? AND UserID=? AND Type=? AND Major=?";
		// Stays -1 when the delete throws. Otherwise it holds the number of rows deleted, 0 when
		// none matched.
		long inserVal=-1;

		try
		{
			inserVal = m_SqliteDatabase.delete("BeaconShow", whereClause, whereArgs);
			System.out.println(" Delete from Table_BeaconShow ==  ");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return inserVal;
	}

/**
 * EntryTime comes before type in the parameters, but type is bound to slot 5 and EntryTime to slot
 * 6.
 */
public static void insertorupdateBEACONPopUp(String mEventID,String mUserID,String mMajorID,String mMinorID,String mEntryTIME,String mTYPE)
{
	SQLiteStatement insertStmt=null;
	try {

		m_SqliteDatabase.beginTransactionNonExclusive();

		StringBuilder sqlStrBuilder = new StringBuilder();
		sqlStrBuilder.append("INSERT OR REPLACE INTO BeaconShow(");
		sqlStrBuilder.append("EventID,");
		sqlStrBuilder.append("UserID,");
		sqlStrBuilder.append("Major,");
		sqlStrBuilder.append("Minor,");
		sqlStrBuilder.append("Type,");
		sqlStrBuilder.append("EntryTime) ");
		sqlStrBuilder.append("VALUES (?,?,?,?,?,?)");

		insertStmt = m_SqliteDatabase.compileStatement(sqlStrBuilder.toString());
		insertStmt.clearBindings();

		insertStmt.bindString(1, mEventID);
		insertStmt.bindString(2, mUserID);
		insertStmt.bindString(3, mMajorID);
		insertStmt.bindString(4, mMinorID);
		insertStmt.bindString(5,mTYPE);
		insertStmt.bindString(6, mEntryTIME);

		insertStmt.execute();
		m_SqliteDatabase.setTransactionSuccessful();
	} catch (Exception exp) {
		exp.printStackTrace();
	} finally {
		if (insertStmt != null) {
			insertStmt.close();
		}
		m_SqliteDatabase.endTransaction();
	}
}

//*****************************************Abstract*****************************************//


public ArrayList<CategoryChildABS> getAllAbstractCat(String EventID)
{
	// Returns null when the event has no abstracts.
	ArrayList<CategoryChildABS> abstractAlllist = null;

	Cursor m_Cur = null;

	try
	{
		// GROUP BY CategoryID with SELECT * keeps one row per category, and SQLite picks which
		// row's other columns are returned. So only the category fields of each row mean anything.
		// LOWER makes the sort case-insensitive.
		String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? GROUP BY CategoryID)t order by  LOWER(t.CategoryName) ASC";
		String[] selectionArgs = { String.valueOf(EventID) };
		System.out.println("----------Abstract:------"+mSelectQuary);

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			abstractAlllist=new ArrayList<CategoryChildABS>();
			m_Cur.moveToFirst();
			do
			{
				CategoryChildABS abs = new CategoryChildABS();
				abs.setObject(m_Cur);
				abstractAlllist.add(abs);
			} while (m_Cur.moveToNext());
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return abstractAlllist;
}

	public ArrayList<TopicChild> getAllAbstractTopic(String EventID,String CatID)
	{
		ArrayList<TopicChild> abstractAllTopic = null;

		Cursor m_Cur = null;

		try
		{
			// One row per TypeID within the category, with the same single-row-per-group rule as
			// the category query.
			String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? and CategoryID=? GROUP BY TypeID)t order by  LOWER(t.TypeName) ASC";
			String[] selectionArgs = { String.valueOf(EventID), String.valueOf(CatID) };
			System.out.println("----------Abstract Topic:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

			if (m_Cur != null && m_Cur.getCount() > 0)
			{
				abstractAllTopic=new ArrayList<TopicChild>();
				m_Cur.moveToFirst();
				do
				{
					TopicChild tp = new TopicChild();
					tp.setObject(m_Cur);
					abstractAllTopic.add(tp);
				} while (m_Cur.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (m_Cur != null && !m_Cur.isClosed())
			{
				m_Cur.close();
			}
		}
		return abstractAllTopic;
	}

	public ArrayList<TopicChild> getAllAbstractTopic(String EventID)
	{
		// One row per TypeID across all categories of the event. Returns null when there are none.
		ArrayList<TopicChild> abstractAlllist = null;

		Cursor m_Cur = null;

		try
		{
			String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? GROUP BY TypeID)t order by  LOWER(t.TypeName) ASC";
			String[] selectionArgs = { String.valueOf(EventID) };
			System.out.println("----------Abstract:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

			if (m_Cur != null && m_Cur.getCount() > 0)
			{
				abstractAlllist=new ArrayList<TopicChild>();
				m_Cur.moveToFirst();
				do
				{
					TopicChild newTopicChild = new TopicChild();
					newTopicChild.setObject(m_Cur);
					abstractAlllist.add(newTopicChild);
				} while (m_Cur.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (m_Cur != null && !m_Cur.isClosed())
			{
				m_Cur.close();
			}
		}
		return abstractAlllist;
	}

	public ArrayList<AbstractChild> getAllAbstract(String EventID,String tpID)
	{
		ArrayList<AbstractChild> abstractAll = null;

		Cursor m_Cur = null;

		try
		{
			// No grouping here: every abstract of the type is returned, sorted by title ignoring
			// case.
			String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? and TypeID=? )t order by  LOWER(t.Title) ASC";
			String[] selectionArgs = { String.valueOf(EventID), String.valueOf(tpID) };
			System.out.println("----------Abstract Topic:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

			if (m_Cur != null && m_Cur.getCount() > 0)
			{
				abstractAll=new ArrayList<AbstractChild>();
				m_Cur.moveToFirst();
				do
				{
					AbstractChild tp = new AbstractChild();
					tp.setObject(m_Cur);
					abstractAll.add(tp);
				} while (m_Cur.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (m_Cur != null && !m_Cur.isClosed())
			{
				m_Cur.close();
			}
		}
		return abstractAll;
	}

//*****************************************NOTIFICATION*****************************************//

public static void insertorupdateNotification(Notification mNotification)
{
	SQLiteStatement insertStmt=null;
	try {

		m_SqliteDatabase.beginTransactionNonExclusive();

		StringBuilder sqlStrBuilder = new StringBuilder();
		sqlStrBuilder.append("INSERT OR REPLACE INTO Notification(");
		sqlStrBuilder.append("EventId,");
		sqlStrBuilder.append("UserID,");
		sqlStrBuilder.append("Title,");
		sqlStrBuilder.append("ScreenID,");
		sqlStrBuilder.append("DateTime,");
		sqlStrBuilder.append("Id,");
		sqlStrBuilder.append("IsRead) ");
		sqlStrBuilder.append("VALUES (?,?,?,?,?,?,?)");

		insertStmt = m_SqliteDatabase.compileStatement(sqlStrBuilder.toString());
		insertStmt.clearBindings();

		insertStmt.bindString(1, mNotification.eventId);
		insertStmt.bindString(2, mNotification.userId);
		insertStmt.bindString(3, mNotification.title);
		insertStmt.bindString(4, mNotification.screenId);
		insertStmt.bindString(5, mNotification.dateTime);
		insertStmt.bindString(6, mNotification.Id);
		insertStmt.bindString(7, mNotification.isRead);

		insertStmt.execute();
		m_SqliteDatabase.setTransactionSuccessful();
	} catch (Exception exp) {
		exp.printStackTrace();
	} finally {
		if (insertStmt != null) {
			insertStmt.close();
		}
		// Kept in its own try so that a failing endTransaction is only logged and never escapes
		// finally.
		try
		{
			m_SqliteDatabase.endTransaction();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

// Always returns -1; the number of updated rows is not read back.
public long updateNotification(Notification mNotification)
{
	// All six fields must match exactly for the row to be marked read. A row that differs in any
	// field stays unread.
	long updateLong=-1;

	SQLiteStatement udatetStmt=null;
	try
	{
		String strQuery="UPDATE Notification SET IsRead='1' WHERE EventId=? AND UserID=? AND Title=? AND DateTime=? AND Id=? AND ScreenID=?";
		udatetStmt = m_SqliteDatabase.compileStatement(strQuery);
		// String.valueOf keeps null fields from reaching bindString, which would throw on them.
		udatetStmt.bindString(1, String.valueOf(mNotification.eventId));
		udatetStmt.bindString(2, String.valueOf(mNotification.userId));
		udatetStmt.bindString(3, String.valueOf(mNotification.title));
		udatetStmt.bindString(4, String.valueOf(mNotification.dateTime));
		udatetStmt.bindString(5, String.valueOf(mNotification.Id));
		udatetStmt.bindString(6, String.valueOf(mNotification.screenId));
		udatetStmt.execute();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (udatetStmt != null)
		{
			try
			{
				udatetStmt.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	return updateLong;
}

    /**
     * Returns null, not an empty list, when no row matches or the query throws, so callers must
     * null-check. scrId, datetme and isRead are optional filters: a null or blank value drops that
     * condition entirely instead of matching an empty column.
     */
    public ArrayList<Notification> getAllNotification(String eventID, String usrId, String scrId, String datetme, String isRead) {
        Cursor mCursor = null;
        ArrayList<Notification> mNotificationlist = null;
        try {
            ArrayList<String> args = new ArrayList<String>();
            String query = "SELECT * FROM Notification WHERE EventId=? AND UserID=?";
            // String.valueOf turns a null id into the text "null", so a null eventID or usrId
            // matches rows holding the literal string "null", never SQL NULL.
            args.add(String.valueOf(eventID));
            args.add(String.valueOf(usrId));
            if (!UtilClass.isNullOrBlank(scrId)) {
                // Each clause and its argument are appended together so the placeholders and the
                // argument array stay in the same order. For example, with only scrId "5" given,
                // the query is "... UserID=? AND ScreenID=?" with args [eventID, usrId, "5"].
                query = query + " AND ScreenID=?";
                args.add(scrId);
            }
            if (!UtilClass.isNullOrBlank(datetme)) {
                query = query + " AND DateTime=?";
                args.add(datetme);
            }
            if (!UtilClass.isNullOrBlank(isRead)) {
                query = query + " AND IsRead=?";
                args.add(isRead);
            }

            System.out.println("----------getAllNotification:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (mCursor != null && mCursor.getCount() > 0) {
                mNotificationlist = new ArrayList<Notification>();
                mCursor.moveToFirst();
                do {
                    Notification mNotification = new Notification();
                    mNotification.setObject(mCursor);
                    mNotificationlist.add(mNotification);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mNotificationlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mNotificationlist;
    }

    public static void insertorupdateBrandingAsset(String Url, String type, String eventId) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            // The single upsert runs inside its own transaction. setTransactionSuccessful is
            // reached only if execute completes, so endTransaction in the finally block either
            // commits the row or rolls it back.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            // INSERT OR REPLACE deletes any existing row that collides on one of the table's
            // unique constraints and inserts this one. A match therefore overwrites every column
            // rather than merging.
            sBuilder.append("INSERT OR REPLACE INTO BrandingAsset(");
            sBuilder.append("Url,");
            sBuilder.append("EventId,");
            sBuilder.append("type) ");
            sBuilder.append("VALUES (?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            // bindString rejects null with IllegalArgumentException. A null Url, eventId or type
            // is caught below, the transaction rolls back, and the caller gets no signal that
            // nothing was written.
            mSqlLiteStatement.bindString(1, Url);
            mSqlLiteStatement.bindString(2, eventId);
            mSqlLiteStatement.bindString(3, type);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the transaction is closed and rolled
            // back before the method exits.
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            // endTransaction must run on every path, including failure, or the transaction stays
            // open on this thread.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Unlike the other getters, this one returns an empty list, never null, when nothing matches
     * or the query fails.
     */
    public ArrayList<BrandingAsset> getAllBrandingAsset(String Url, String type, String eventId) {
        Cursor mCursor = null;
        ArrayList<BrandingAsset> mBrandingAssetlist = new ArrayList<BrandingAsset>();
        try {
            String query = "SELECT * FROM BrandingAsset WHERE Url=? AND type=? AND EventId=?";
            System.out.println("----------getAllBraningAsset:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(Url), String.valueOf(type), String.valueOf(eventId)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mBrandingAssetlist = new ArrayList<BrandingAsset>();
                mCursor.moveToFirst();
                do {
                    BrandingAsset mBrandingAsset = new BrandingAsset();
                    mBrandingAsset.setObject(mCursor);
                    mBrandingAssetlist.add(mBrandingAsset);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mBrandingAssetlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mBrandingAssetlist;
    }

    /**
     * Returns the Description of the newest Forum row for this event, topic and owner, or null if
     * there is none or the query fails.
     */
    public String getImagepath(String eventID, String desc, String mchid) {
        Cursor mCursor = null;
        String imgPath = null;
        try {
            String query = "SELECT Description FROM Forum WHERE EventID=? AND Topic=? AND OwnerID=?";
            // datetime() parses the stored text so rows sort by time, not by string. LIMIT 0,1
            // means offset 0 and count 1, so at most one row comes back.
            query = query + " ORDER BY datetime(DateTime) DESC limit 0,1";
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(desc), String.valueOf(mchid)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // The loop body runs at most once because of the LIMIT above.
                do {
                    imgPath = mCursor.getString(mCursor.getColumnIndex("Description"));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return imgPath;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return imgPath;
    }

    //# Survey Module

    // To insert or Update the SurveyInfo  into database
    public static void insertorupdateSurveyInfo(AppSurvey mAppSurvey) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO SurveyInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("SuccessMessage,");
            sBuilder.append("FailureMessage,");
            sBuilder.append("IsCompleted,");
            sBuilder.append("RevisionNo) ");
            sBuilder.append("VALUES (?,?,?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            mSqlLiteStatement.bindString(1, mAppSurvey.eventID);
            mSqlLiteStatement.bindString(2, mAppSurvey.instanceId);
            mSqlLiteStatement.bindString(3, mAppSurvey.title);
            mSqlLiteStatement.bindString(4, mAppSurvey.displayOrder);
            mSqlLiteStatement.bindString(5, mAppSurvey.successMessage);
            mSqlLiteStatement.bindString(6, mAppSurvey.failureMessage);
            mSqlLiteStatement.bindString(7, mAppSurvey.isCompleted);
            mSqlLiteStatement.bindString(8, mAppSurvey.RevisionNo);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null when the event has no surveys or the query fails.
     */
    public ArrayList<AppSurvey> getAllSurveyInfo(String eventID) {
        Cursor mCursor = null;
        ArrayList<AppSurvey> mSurveylist = null;
        try {
            // DisplayOrder is cast to integer so "10" sorts after "2". As text, "10" would come
            // first. Values with no leading digits cast to 0 and sort to the front.
            String query = "SELECT * FROM SurveyInfo WHERE EventId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyInfo:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mSurveylist = new ArrayList<AppSurvey>();
                mCursor.moveToFirst();
                do {
                    AppSurvey mAppSurvey = new AppSurvey();
                    mAppSurvey.setObject(mCursor);
                    mSurveylist.add(mAppSurvey);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mSurveylist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mSurveylist;
    }

    /**
     * If several rows share the event and id, each one overwrites the previous, so the last row
     * the cursor yields is returned. Returns null when none match.
     */
    public AppSurvey getSurveyInfo(String eventID, String surveyId) {
        Cursor mCursor = null;
        AppSurvey mAppSurvey = null;
        try {
            String query = "SELECT * FROM SurveyInfo WHERE EventId=? AND Id=?";
            System.out.println("----------getSurveyInfo:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(surveyId)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    mAppSurvey = new AppSurvey();
                    mAppSurvey.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mAppSurvey;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mAppSurvey;
    }

    // To insert or Update the SurveyQuestion  into database
    public static void insertorupdateSurveyQuestion(SurveyQuestion mSurveyQuestion) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO SurveyQuestionInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("IsMandatory,");
            sBuilder.append("SurveyId,");
            sBuilder.append("Type,");
            sBuilder.append("ShowOptional) ");
            sBuilder.append("VALUES (?,?,?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            mSqlLiteStatement.bindString(1, mSurveyQuestion.eventID);
            mSqlLiteStatement.bindString(2, mSurveyQuestion.instanceId);
            mSqlLiteStatement.bindString(3, mSurveyQuestion.title);
            mSqlLiteStatement.bindString(4, mSurveyQuestion.displayOrder);
            mSqlLiteStatement.bindString(5, mSurveyQuestion.isMandatory);
            mSqlLiteStatement.bindString(6, mSurveyQuestion.surveyId);
            mSqlLiteStatement.bindString(7, mSurveyQuestion.type);
            mSqlLiteStatement.bindString(8, mSurveyQuestion.showOptional);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns questions for one survey in numeric DisplayOrder, or null when there are none.
     */
    public ArrayList<SurveyQuestion> getAllSurveyQuestion(String eventID, String surveyID) {
        Cursor mCursor = null;
        ArrayList<SurveyQuestion> mSurveyQuestionlist = null;
        try {
            // The integer cast keeps numeric ordering for DisplayOrder values stored as text.
            String query = "SELECT * FROM SurveyQuestionInfo WHERE EventId=? AND SurveyId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyQuestion:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(surveyID)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mSurveyQuestionlist = new ArrayList<SurveyQuestion>();
                mCursor.moveToFirst();
                do {
                    SurveyQuestion mSurveyQuestion = new SurveyQuestion();
                    mSurveyQuestion.setObject(mCursor);
                    mSurveyQuestionlist.add(mSurveyQuestion);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mSurveyQuestionlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mSurveyQuestionlist;
    }


    // To insert or Update the SurveyAnswer  into database
    public static void insertorupdateSurveyAnswer(SurveyAnswer mSurveyAnswer) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO SurveyAnswerInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("QuestionId,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("SurveyId) ");
            sBuilder.append("VALUES (?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            mSqlLiteStatement.bindString(1, mSurveyAnswer.eventID);
            mSqlLiteStatement.bindString(2, mSurveyAnswer.instanceId);
            mSqlLiteStatement.bindString(3, mSurveyAnswer.questionId);
            mSqlLiteStatement.bindString(4, mSurveyAnswer.title);
            mSqlLiteStatement.bindString(5, mSurveyAnswer.displayOrder);
            mSqlLiteStatement.bindString(6, mSurveyAnswer.surveyId);
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns null when no answers match or the query fails.
     */
    public ArrayList<SurveyAnswer> getAllSurveyAnswer(String eventID, String surveyID, String questionID) {
        Cursor mCursor = null;
        ArrayList<SurveyAnswer> mSurveyAnswerlist = null;
        try {
            // Sorted numerically by DisplayOrder through the integer cast, as with questions.
            String query = "SELECT * FROM SurveyAnswerInfo WHERE EventId=? AND QuestionId=? ORDER BY CAST(DisplayOrder as integer) ASC";
            System.out.println("----------getAllSurveyAnswer:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(questionID)});
            if (mCursor != null && mCursor.getCount() > 0) {
                mSurveyAnswerlist = new ArrayList<SurveyAnswer>();
                mCursor.moveToFirst();
                do {
                    SurveyAnswer mSurveyAnswer = new SurveyAnswer();
                    mSurveyAnswer.setObject(mCursor);
                    mSurveyAnswerlist.add(mSurveyAnswer);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return mSurveyAnswerlist;

        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
                mCursor = null;
            }
        }
        return mSurveyAnswerlist;
    }

    //  Poll Module

    // To insert or Update the PollInfo  into database
    public static void insertorupdatePollInfo(AppPoll mAppPoll) {
        SQLiteStatement mSqlLiteStatement = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("INSERT OR REPLACE INTO PollInfo(");
            sBuilder.append("EventId,");
            sBuilder.append("Id,");
            sBuilder.append("SessionId,");
            sBuilder.append("Duration,");
            sBuilder.append("StartsAt,");
            sBuilder.append("IsTimerEnable,");
            sBuilder.append("IsAnoymousVoting,");
            sBuilder.append("IsShowResult,");
            sBuilder.append("IsPieChartEnable,");
            sBuilder.append("IsBarChartEnable,");
            sBuilder.append("IsBothChartEnable,");
            sBuilder.append("IsCommentModerated,");
            sBuilder.append("Title,");
            sBuilder.append("DisplayOrder,");
            sBuilder.append("SuccessMessage,");
            sBuilder.append("FailureMessage,");
            sBuilder.append("IsExpired,");
            sBuilder.append("IsCompleted,");
            sBuilder.append("RevisionNo, ");
            sBuilder.append("IsAnonymous, ");
            sBuilder.append("IsAnonymousMandatory) ");
            // The placeholder count must equal the 21 columns listed above, or compileStatement
            // fails and nothing is written.
            sBuilder.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            mSqlLiteStatement = m_SqliteDatabase.compileStatement(sBuilder.toString());
            mSqlLiteStatement.clearBindings();

            // Fields passed straight to bindString must be non-null. A null rolls back the insert
            // and is only printed.
            mSqlLiteStatement.bindString(1, mAppPoll.eventID);
            mSqlLiteStatement.bindString(2, mAppPoll.instanceId);
            mSqlLiteStatement.bindString(3, mAppPoll.sessionId);
            mSqlLiteStatement.bindString(4, mAppPoll.duration);
            mSqlLiteStatement.bindString(5, mAppPoll.startsAt);
            mSqlLiteStatement.bindString(6, mAppPoll.isTimerEnable);
            mSqlLiteStatement.bindString(7, mAppPoll.IsAnoymousVoting);
            mSqlLiteStatement.bindString(8, mAppPoll.IsShowResult);
            mSqlLiteStatement.bindString(9, mAppPoll.IsPieChartEnable);
            mSqlLiteStatement.bindString(10, mAppPoll.IsBarChartEnable);
            mSqlLiteStatement.bindString(11, mAppPoll.IsBothChartEnable);
            mSqlLiteStatement.bindString(12, mAppPoll.IsCommentModerated);
            mSqlLiteStatement.bindString(13, mAppPoll.Title);
            mSqlLiteStatement.bindString(14, mAppPoll.DisplayOrder);
            mSqlLiteStatement.bindString(15, mAppPoll.SuccessMessage);
            mSqlLiteStatement.bindString(16, mAppPoll.FailureMessage);
            mSqlLiteStatement.bindString(17, mAppPoll.IsExpired);
            mSqlLiteStatement.bindString(18, mAppPoll.IsCompleted);
            mSqlLiteStatement.bindString(19, mAppPoll.RevisionNo);
            // These two are converted with String.valueOf before binding, so they are stored in
            // their string form and cannot trigger bindString's null rejection.
            mSqlLiteStatement.bindString(20, String.valueOf(mAppPoll.IsAnonymous));
            mSqlLiteStatement.bindString(21, String.valueOf(mAppPoll.IsAnonymousMandatory));
            mSqlLiteStatement.execute();
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (mSqlLiteStatement != null) {
                mSqlLiteStatement.close();
                mSqlLiteStatement = null;
            }
            m_SqliteDatabase.endTransaction();
        }
    }

	/*
	 * Database access class. Holds the queries and inserts for polls, poll questions,
	 * poll answers, law firms, sponsors and layout child sponsors, working against the
	 * shared SQLite database.
	 */
	public ArrayList<AppPoll> getAllPollInfo(String EventId, String SessionId){
		Cursor l_Cursor = null;
		ArrayList<AppPoll> PollInfoObjList = null;
		try {

			String l_query = "SELECT * FROM PollInfo WHERE "
					+ "EventId=?"
					+ " AND SessionId=?"
					+ " ORDER BY CAST(DisplayOrder as integer) ASC";

			// Only the query text with its placeholders is printed, not the bound values.
			System.out.println("----------getAllPollInfo:------" + l_query);

			// String.valueOf keeps the former "null" text for null arguments
			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(SessionId) });

			if (l_Cursor != null) {
				// The count check must come before the do-while, because the body reads the
				// current row before moveToNext is first tested.
				if (l_Cursor.getCount() > 0) {
					PollInfoObjList = new ArrayList<AppPoll>();
					l_Cursor.moveToFirst();
					do {
						AppPoll PollInfoObj = new AppPoll();
						PollInfoObj.setObject(l_Cursor);
						PollInfoObjList.add(PollInfoObj);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		// Null, not an empty list, when no row matches or any exception occurs, so callers must
		// check for null before iterating.
		return PollInfoObjList;
	}
	
	public AppPoll getPollInfo(String EventId, String PollId){
		Cursor l_Cursor = null;
		AppPoll PollInfoObj = null;
		try {

			String l_query = "SELECT * FROM PollInfo WHERE "
					+ "EventId=?"
					+ " AND Id=?";

			System.out.println("----------getPollInfo:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(PollId) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					l_Cursor.moveToFirst();
					// the last matching row wins
					do {
						PollInfoObj = new AppPoll();
						PollInfoObj.setObject(l_Cursor);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return PollInfoObj;
	}
	
	 //insert or update data in "PollQuestionInfo" table
	public static void insertorupdatePollQuestion(PollQuestion mPollQuestion) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder l_query = new StringBuilder();
			// OR REPLACE deletes any existing row that clashes on a unique constraint and inserts
			// this one, so a resent item overwrites rather than fails.
			l_query.append("INSERT OR REPLACE INTO ")
				.append("PollQuestionInfo")
				.append("(").append("EventId").append(",")
				.append("Id").append(",")
				.append("Title").append(",")
				.append("DisplayOrder").append(",")
				.append("PollId").append(",")
				.append("Type")
				.append(") ").append("VALUES ").append("(?,?,?,?,?,?)");
			
			statement = m_SqliteDatabase.compileStatement(l_query.toString());

				statement.clearBindings();
				// bindString throws IllegalArgumentException on a null field. It is caught below,
				// setTransactionSuccessful is skipped and nothing is written.
				statement.bindString(1, mPollQuestion.EventId);
				statement.bindString(2, mPollQuestion.instanceId);
				statement.bindString(3, mPollQuestion.title);
				statement.bindString(4, mPollQuestion.DisplayOrder);
				statement.bindString(5, mPollQuestion.PollId);
				statement.bindString(6, mPollQuestion.Type);
				statement.execute();

			// This must stay the last step in the try. Only a transaction marked successful is
			// committed by endTransaction.
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			// This runs after the statement is closed and on every path. It commits if marked
			// successful and rolls back otherwise.
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Questions are returned in numeric DisplayOrder. The list is null when the poll has none.
	 */
	public ArrayList<PollQuestion> getAllPollQuestion(String EventId, String PollId){
		Cursor l_Cursor = null;
		ArrayList<PollQuestion> PollQuestionInfoObjList = null;
		try {

			String l_query = "SELECT * FROM PollQuestionInfo WHERE "
					+ "EventId=?"
					+ " AND PollId=?"
					+ " ORDER BY CAST(DisplayOrder as integer) ASC";

			System.out.println("----------getAllPollQuestion:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(PollId) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					PollQuestionInfoObjList = new ArrayList<PollQuestion>();
					l_Cursor.moveToFirst();
					do {
						PollQuestion PollQuestionObj = new PollQuestion();
						PollQuestionObj.setObject(l_Cursor);
						PollQuestionInfoObjList.add(PollQuestionObj);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return PollQuestionInfoObjList;
	}
	
	 //insert or update data in "PollAnswerInfo" table
		public static void insertorupdatePollAnswer(PollAnswer mPollAnswer) {
			SQLiteStatement statement = null;
			try {
				m_SqliteDatabase.beginTransactionNonExclusive();
				StringBuilder l_query = new StringBuilder();
				l_query.append("INSERT OR REPLACE INTO ")
					.append("PollAnswerInfo")
					.append("(").append("EventId").append(",")
					.append("Id").append(",")
					.append("QuestionId").append(",")
					.append("Title").append(",")
					.append("DisplayOrder").append(",")
					.append("PollId")
					.append(") ").append("VALUES ").append("(?,?,?,?,?,?)");
				
				statement = m_SqliteDatabase.compileStatement(l_query.toString());

					statement.clearBindings();
					statement.bindString(1, mPollAnswer.eventID);
					statement.bindString(2, mPollAnswer.instanceId);
					statement.bindString(3, mPollAnswer.questionId);
					statement.bindString(4, mPollAnswer.title);
					statement.bindString(5, mPollAnswer.displayOrder);
					statement.bindString(6, mPollAnswer.pollId);
					statement.execute();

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
		
		public ArrayList<PollAnswer> getAllPollAnswer(String EventId, String PollId,String questionId){
			Cursor l_Cursor = null;
			ArrayList<PollAnswer> PollAnswerInfoObjList = null;
			try {

				// answers are selected by question only; PollId is not part of the filter
				String l_query = "SELECT * FROM PollAnswerInfo WHERE "
						+ "EventId=?"
						+ " AND QuestionId=?"
						+ " ORDER BY CAST(DisplayOrder as integer) ASC";

				System.out.println("----------getAllPollAnswer:------" + l_query);

				l_Cursor = m_SqliteDatabase.rawQuery(l_query,
						new String[] { String.valueOf(EventId), String.valueOf(questionId) });

				if (l_Cursor != null) {
					if (l_Cursor.getCount() > 0) {
						PollAnswerInfoObjList = new ArrayList<PollAnswer>();
						l_Cursor.moveToFirst();
						do {
							PollAnswer PollQuestionObj = new PollAnswer();
							PollQuestionObj.setObject(l_Cursor);
							PollAnswerInfoObjList.add(PollQuestionObj);
						} while (l_Cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (l_Cursor != null && !l_Cursor.isClosed()) {
					l_Cursor.close();
				}
			}
			return PollAnswerInfoObjList;
		}
		
		//insert or update data in "LawFirmInfo" table
		public void insertorupdateLawFirm(LawFirm mlawFirm) {
				SQLiteStatement statement = null;
			try {
				m_SqliteDatabase.beginTransactionNonExclusive();
				StringBuilder l_query = new StringBuilder();
				l_query.append("INSERT OR REPLACE INTO ")
					.append("LawFirmInfo")
					.append("(").append("EventId").append(",")
					.append("Id").append(",")
					.append("ImageUrl").append(",")
					.append("Title").append(",")
					.append("PracticeArea").append(",")
					.append("State").append(",")
					.append("Website")
					.append(") ").append("VALUES ").append("(?,?,?,?,?,?,?)");
					
					statement = m_SqliteDatabase.compileStatement(l_query.toString());
					
						statement.clearBindings();
						statement.bindString(1, mlawFirm.eventID);
						statement.bindString(2, mlawFirm.instanceId);
						statement.bindString(3, mlawFirm.imageurl);
						statement.bindString(4, mlawFirm.title);
						statement.bindString(5, mlawFirm.practiceArea);
						statement.bindString(6, mlawFirm.state);
						statement.bindString(7, mlawFirm.website);
						statement.execute();
					
					m_SqliteDatabase.setTransactionSuccessful();
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if (statement != null) {
						statement.close();
					}
					m_SqliteDatabase.endTransaction();
				}
			}
		
		public ArrayList<LawFirm> getAllLawFirmInfo(String EventId, String state, String practiceArea){
			Cursor l_Cursor = null;
			ArrayList<LawFirm> LawFirmInfoObjList = null;
			try {
				
				List<String> l_args = new ArrayList<String>();
				String l_query = "SELECT * FROM LawFirmInfo WHERE "
						+ "EventId=?";
				l_args.add(String.valueOf(EventId));
				// Null or blank filters are left out rather than matched. Each placeholder is
				// appended together with its argument, so the two stay in the same order. For
				// example, state "NY" with a blank practiceArea gives "EventId=? AND State=?" with
				// two args.
				if(!UtilClass.isNullOrBlank(state)){
					l_query = l_query + " AND State=?";
					l_args.add(state);
				}
				if(!UtilClass.isNullOrBlank(practiceArea)){
					l_query = l_query + " AND PracticeArea=?";
					l_args.add(practiceArea);
				}

				System.out.println("----------getAllLawFirm:------" + l_query);

				// The array length equals the number of placeholders, from one to three.
				l_Cursor = m_SqliteDatabase.rawQuery(l_query, l_args.toArray(new String[0]));

				if (l_Cursor != null) {
					if (l_Cursor.getCount() > 0) {
						LawFirmInfoObjList = new ArrayList<LawFirm>();
						l_Cursor.moveToFirst();
						do {
							LawFirm LawFirmObj = new LawFirm();
							LawFirmObj.setObject(l_Cursor);
							LawFirmInfoObjList.add(LawFirmObj);
						} while (l_Cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (l_Cursor != null && !l_Cursor.isClosed()) {
					l_Cursor.close();
				}
			}
			return LawFirmInfoObjList;
		}
		
		public LawFirm getLawFirmInfo(String EventId, String lawfirmId){
			Cursor l_Cursor = null;
			LawFirm LawFirmInfoObj = null;
			try {
				
				List<String> l_args = new ArrayList<String>();
				String l_query = "SELECT * FROM LawFirmInfo WHERE "
						+ "EventId=?";
				l_args.add(String.valueOf(EventId));
				// A blank lawfirmId drops the Id filter. The method then returns the last law firm
				// row of the event rather than null.
				if(!UtilClass.isNullOrBlank(lawfirmId)){
					l_query = l_query + " AND Id=?";
					l_args.add(lawfirmId);
				}

				System.out.println("----------getLawFirmInfo:------" + l_query);

				l_Cursor = m_SqliteDatabase.rawQuery(l_query, l_args.toArray(new String[0]));

				if (l_Cursor != null) {
					if (l_Cursor.getCount() > 0) {
						l_Cursor.moveToFirst();
						// the last matching row wins
						do {
							LawFirmInfoObj = new LawFirm();
							LawFirmInfoObj.setObject(l_Cursor);
						} while (l_Cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (l_Cursor != null && !l_Cursor.isClosed()) {
					l_Cursor.close();
				}
			}
			return LawFirmInfoObj;
		}
		
	
	
	public ArrayList<Sponsor> getAllSponsor(String EventId){
		Cursor l_Cursor = null;
		ArrayList<Sponsor> sponsorlist = null;
		try {
			
			// Sponsor rows are filtered on the EventID column and come back in no set order.
			String l_query = "SELECT * FROM Sponsor WHERE "
					+ "EventID=?";

			System.out.println("----------Sponsor:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					sponsorlist = new ArrayList<Sponsor>();
					l_Cursor.moveToFirst();
					do {
						Sponsor sponsor = new Sponsor();
						sponsor.setObject(l_Cursor);
						sponsorlist.add(sponsor);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return sponsorlist;
	}
	
	/**
	 * A null type is sent as the text "null", so it matches only rows holding that text, not rows
	 * with a SQL NULL type.
	 */
	public ArrayList<Sponsor> getSponsorByType(String EventId, String type){
		Cursor l_Cursor = null;
		ArrayList<Sponsor> sponsorlist = null;
		try {
			
			String l_query = "SELECT * FROM Sponsor WHERE "
					+ "EventID=?"
					+ " AND Sponsortype=?";

			System.out.println("----------Sponsor:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(type) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					sponsorlist = new ArrayList<Sponsor>();
					l_Cursor.moveToFirst();
					do {
						Sponsor exhibitor = new Sponsor();
						exhibitor.setObject(l_Cursor);
						sponsorlist.add(exhibitor);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return sponsorlist;
	}
	
	//insert or update data in "LayoutChildSponsor" table
	public void insertorupdateLayoutChildSponsor(List<LayoutChildSponsor> obj) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder l_query = new StringBuilder();
			l_query.append("INSERT OR REPLACE INTO ")
				.append("LayoutChildSponsor")
				.append("(").append("EventID").append(",")
				.append("LayoutFor").append(",")
				.append("ChildKey").append(",")
				.append("ChildValue").append(",")
				.append("Displayorder").append(",")
				.append("IsPrivate")
				.append(") ").append("VALUES ").append("(?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(l_query.toString());
			// One compiled statement is reused for every item. Its bindings are cleared each pass
			// so no value carries over to the next row.
			for (LayoutChildSponsor layoutChildSponsor : obj) {
				statement.clearBindings();
				statement.bindString(1, layoutChildSponsor.eventID);
				statement.bindString(2, layoutChildSponsor.layoutFor);
				statement.bindString(3, layoutChildSponsor.key);
				statement.bindString(4, layoutChildSponsor.value);
				statement.bindString(5, layoutChildSponsor.Displayorder);
				statement.bindString(6, layoutChildSponsor.isPrivate);
				statement.execute();
			}
			// The whole list commits as one unit, so a single item with a null field rolls back
			// every item. An empty list commits nothing.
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

    /*
     * Data access for event content kept in one SQLite database. Query methods return null, never an
     * empty list, when nothing matches or the query fails, so callers must null-check. Write methods
     * load a whole list inside one transaction.
     */
    /**
     * Returns active, non-private layout children of an event. ChildKey, LayoutFor and ChildValue
     * are optional: a null or blank value drops that filter and widens the result instead of
     * matching empty columns.
     */
    public ArrayList<LayoutChildSponsor> getLayoutChildSponsor(String EventID, String LayoutFor, String ChildKey,String ChildValue) {

        String selectQuery = null;
        Cursor mCursor = null;
        ArrayList<LayoutChildSponsor> mLayoutChildlist = null;
        try {
            // values are bound as arguments instead of being concatenated into the SQL
            ArrayList<String> selectionArgs = new ArrayList<String>();

            // IsPrivate is compared with the text 'false', so rows must store the flag as that
            // exact lowercase string to be returned.
            selectQuery = "SELECT * FROM LayoutChildSponsor WHERE EventID=? AND IsPrivate= 'false'";
            // String.valueOf turns a null EventID into the text "null", so a null id matches no
            // real event rather than throwing.
            selectionArgs.add(String.valueOf(EventID));

            // Each clause is appended in the same order as its argument is added to selectionArgs.
            // The two must stay in step, because placeholders bind by position.
            if (!UtilClass.isNullOrBlank(ChildKey)) {
                selectQuery = selectQuery + " AND ChildKey=?";
                selectionArgs.add(ChildKey);
            }

            if (!UtilClass.isNullOrBlank(LayoutFor)) {
                selectQuery = selectQuery + " AND LayoutFor=?";
                selectionArgs.add(LayoutFor);
            }

            if (!UtilClass.isNullOrBlank(ChildValue)) {
                selectQuery = selectQuery + " AND ChildValue=?";
                selectionArgs.add(ChildValue);
            }

            // The cast gives numeric order for text values. Stored "10" and "2" come back as 2
            // then 10, where plain text order would give "10" before "2".
            selectQuery=selectQuery+" ORDER BY CAST(Displayorder as integer) ASC";

            // Only the SQL with its ? placeholders is printed, not the bound values.
            System.out.println("----------Layoutchild:------" + selectQuery);

            mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            // A cursor with zero rows leaves the list null, and moveToFirst is only reached when
            // there is at least one row, so the do-while is safe.
            if (mCursor != null && mCursor.getCount() > 0) {

                mLayoutChildlist = new ArrayList<LayoutChildSponsor>();
                mCursor.moveToFirst();
                do {
                    LayoutChildSponsor mLayoutChildSponsor = new LayoutChildSponsor();
                    mLayoutChildSponsor.setObject(mCursor);
                    mLayoutChildlist.add(mLayoutChildSponsor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including when setObject throws partway through, so the cursor
            // is never left open.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }

        }
        // Null for no rows and null after a caught exception look the same to the caller.
        return mLayoutChildlist;
    }

    /**
     * Looks up one sponsor by event and Instanceid. Returns null when there is no match or the
     * query fails.
     */
    public Sponsor getSponsorByID(String EventID, String SponsorID) {
        String selectQuery = null;
        Cursor mCursor = null;
        Sponsor mgetSponsor = null;
        try {

            selectQuery = "SELECT * FROM Sponsor WHERE EventID=? AND Instanceid=?";
            mCursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[] { String.valueOf(EventID), String.valueOf(SponsorID) });
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // the last matching row wins
                do {

                    mgetSponsor = new Sponsor();

                    mgetSponsor.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mgetSponsor;
    }

    /**
     * Writes every disclaimer in one transaction, so either all rows are stored or none are. An
     * empty list commits nothing.
     */
    public void insertorupdateDisclaimer(final List<Disclaimer> listDisclaimerInfo) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            // Opened before the statement is compiled and closed in finally, so an exception
            // cannot leave the transaction open on the shared connection.
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // With INSERT OR REPLACE, a row that clashes with a unique key on the table is deleted
            // and written again whole. Columns left out of this list then return to their defaults
            // rather than keeping old values.
            sqlBuilder.append("INSERT OR REPLACE INTO ").append("DisclaimerInfo").append("(")
                    .append("EventId").append(",")
                    .append("Id").append(",")
                    .append("DisclaimerText").append(",")
                    .append("Frequency").append(",")
                    .append("IsUsedByEvent").append(",")
                    .append("AcceptanceLabel").append(") ").append("VALUES (?,?,?,?,?,?)");

            // Compiled once and reused for every row, so the SQL is parsed once per batch.
            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            for (Disclaimer mDisclaimer : listDisclaimerInfo) {

                // Resets all six slots before binding the next row.
                stmt.clearBindings();
                // bindString rejects null. A null field on any object throws, skips
                // setTransactionSuccessful, and rolls back the rows already written in this batch.
                stmt.bindString(1, mDisclaimer.eventID);
                stmt.bindString(2, mDisclaimer.instanceId);
                stmt.bindString(3, mDisclaimer.disclaimerText);
                stmt.bindString(4, mDisclaimer.frequency);
                stmt.bindString(5, mDisclaimer.isUsedByEvent);
                stmt.bindString(6, mDisclaimer.acceptenceLabel);
                stmt.execute();

            }
            // Only reached when every row ran. Without this call, endTransaction rolls the batch
            // back.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // The failure is only printed. The method returns normally whether the batch committed
            // or rolled back.
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Called after the statement is closed, and on every path. It commits only if
            // setTransactionSuccessful ran first.
            m_SqliteDatabase.endTransaction();
        }
    }


    // get All Disclaimer Info
    public ArrayList<Disclaimer> getAllDisclaimerInfo(String EventId,String isDisclaimerUsedByevent) {
        // Returns the disclaimers of an event. The IsUsedByEvent filter is added only when
        // isDisclaimerUsedByevent is non-blank. Otherwise all of the event's disclaimers come
        // back.
        String selectQuery = null;
        Cursor mCursor = null;
        ArrayList<Disclaimer> disclaimerlist = null;
        try {
            ArrayList<String> selectionArgs = new ArrayList<String>();

            selectQuery = "SELECT * FROM DisclaimerInfo WHERE EventId=?";
            selectionArgs.add(String.valueOf(EventId));
            if (!UtilClass.isNullOrBlank(isDisclaimerUsedByevent)) {
                selectQuery = selectQuery + " AND IsUsedByEvent=?";
                selectionArgs.add(isDisclaimerUsedByevent);
            }

            System.out.println("----------getAllDisclaimerInfo:------" + selectQuery);
            mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
            if (mCursor != null && mCursor.getCount() > 0) {
                disclaimerlist = new ArrayList<Disclaimer>();
                mCursor.moveToFirst();
                do {

                    Disclaimer disclaimerinfo = new Disclaimer();
                    disclaimerinfo.setObject(mCursor);
                    disclaimerlist.add(disclaimerinfo);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return disclaimerlist;
    }

    // get all sessions of a track
    public ArrayList<Session> getAllSessionByTrack(String TrackId,String EventId) {
        // Returns the sessions whose ParentID is the given track id, in whatever order SQLite
        // yields them. No ORDER BY is applied.
        String selectQuery = null;
        Cursor mCursor = null;
        ArrayList<Session> tracksessionlist = null;
        try {

            selectQuery = "SELECT * FROM Session WHERE EventId=? AND ParentID=?";

            System.out.println("----------getAllSessionByTrack:------" + selectQuery);
            mCursor = m_SqliteDatabase.rawQuery(selectQuery,
                    new String[] { String.valueOf(EventId), String.valueOf(TrackId) });
            if (mCursor != null && mCursor.getCount() > 0) {
                tracksessionlist = new ArrayList<Session>();
                mCursor.moveToFirst();
                do {

                    Session session = new Session();
                    session.setObject(mCursor);
                    tracksessionlist.add(session);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return tracksessionlist;
    }

    /**
     * Stores meetings in one transaction, all or none, under the same null and rollback rules as
     * the disclaimer insert.
     */
    public void insertorupdateMeeting(final List<Meeting> meetingList) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // Placeholder n binds to the nth column named here. There are 45 of each. Adding a
            // column means adding a ? and shifting every later bind index.
            sqlBuilder
                    .append("INSERT OR REPLACE INTO ")
                    .append("Meeting")
                    .append("(")
                    .append("EventID").append(",")
                    .append("CreateDate").append(",")
                    .append("IsAccepted").append(",")
                    .append("IsDeclined").append(",")
                    .append("IsReschedule").append(",")
                    .append("MeetingDate").append(",")
                    .append("MeetingDescription")
                    .append(",")
                    .append("MeetingEndDateTime")
                    .append(",")
                    .append("MeetingEndTime")
                    .append(",")
                    .append("MeetingID")
                    .append(",")
                    .append("MeetingStartDateTime")
                    .append(",")
                    .append("MeetingStartTime")
                    .append(",")
                    .append("MeetingTimeZone")
                    .append(",")
                    .append("MeetingTitle")
                    .append(",")
                    .append("MeetingVenue")
                    .append(",")
                    .append("Organiser")
                    .append(",")
                    .append("OrganiserCompanyName")
                    .append(",")
                    .append("OrganiserDesignation")
                    .append(",")
                    .append("OrganiserName")
                    .append(",")
                    .append("Receiver")
                    .append(",")
                    .append("ReceiverCompanyName")
                    .append(",")
                    .append("ReceiverDesignation")
                    .append(",")
                    .append("ReceiverName")
                    .append(",")
                    .append("RescheduleReason")
                    .append(",")
                    .append("RescheduledDateTime")
                    .append(",")
                    .append("RescheduledMeetingID")
                    .append(",")
                    .append("Sender")
                    .append(",")
                    .append("SenderCompanyName")
                    .append(",")
                    .append("SenderDesignation")
                    .append(",")
                    .append("SenderName")
                    .append(",")
                    .append("StatusModifiedDate")
                    .append(",")
                    .append("UpdateReason")
                    .append(",")
                    .append("OrganisedBy")
                    .append(",")
                    .append("OrganiserUserImage")
                    .append(",")
                    .append("ReceiverUserImage")
                    .append(",")
                    .append("RequestedBy")
                    .append(",")
                    .append("RequestedTo")
                    .append(",")
                    .append("SenderUserImage")
                    .append(",")
                    .append("MeetingStatus")
                    .append(",")
                    .append("MeetingVenueID")
                    .append(",")
                    .append("IsCanceled")
                    .append(",")
                    .append("TopicID")
                    .append(",")
                    .append("SubTopicID")
                    .append(",")
                    .append("Notes")
                    .append(",")
                    .append("LocationText")
                    .append(") ")
                    .append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            // Every object in the list must have all 45 bound fields non-null, or the whole batch
            // is rolled back.
            for (Meeting meeting : meetingList) {

                stmt.clearBindings();
                stmt.bindString(1, meeting.eventID);
                stmt.bindString(2, meeting.CreateDate);
                stmt.bindString(3, meeting.IsAccepted);
                stmt.bindString(4, meeting.IsDeclined);
                stmt.bindString(5, meeting.IsReschedule);
                stmt.bindString(6, meeting.MeetingDate);
                stmt.bindString(7, meeting.MeetingDescription);
                stmt.bindString(8, meeting.MeetingEndDateTime);
                stmt.bindString(9, meeting.MeetingEndTime);
                stmt.bindString(10, meeting.MeetingID);
                stmt.bindString(11, meeting.MeetingStartDateTime);
                stmt.bindString(12, meeting.MeetingStartTime);
                stmt.bindString(13, meeting.MeetingTimeZone);
                stmt.bindString(14, meeting.MeetingTitle);
                stmt.bindString(15, meeting.MeetingVenue);
                stmt.bindString(16,meeting.Organiser);
                stmt.bindString(17,meeting.OrganiserCompanyName);
                stmt.bindString(18,meeting.OrganiserDesignation);
                stmt.bindString(19,meeting.OrganiserName);
                stmt.bindString(20, meeting.Receiver);
                stmt.bindString(21, meeting.ReceiverCompanyName);
                stmt.bindString(22, meeting.ReceiverDesignation);
                stmt.bindString(23, meeting.ReceiverName);
                stmt.bindString(24, meeting.RescheduleReason);
                stmt.bindString(25, meeting.RescheduledDateTime);
                stmt.bindString(26, meeting.RescheduledMeetingID);
                stmt.bindString(27, meeting.Sender);
                stmt.bindString(28, meeting.SenderCompanyName);
                stmt.bindString(29, meeting.SenderDesignation);
                stmt.bindString(30, meeting.SenderName);
                stmt.bindString(31, meeting.StatusModifiedDate);
                stmt.bindString(32, meeting.UpdateReason);
                stmt.bindString(33, meeting.OrganisedBy);
                stmt.bindString(34, meeting.OrganiserUserImage);
                stmt.bindString(35, meeting.ReceiverUserImage);
                stmt.bindString(36, meeting.RequestedBy);
                stmt.bindString(37, meeting.RequestedTo);
                stmt.bindString(38, meeting.SenderUserImage);
                stmt.bindString(39, meeting.MeetingStatus);
                stmt.bindString(40, meeting.MeetingVenueID);
                stmt.bindString(41, meeting.IsCanceled);
                stmt.bindString(42, meeting.TopicID);
                stmt.bindString(43, meeting.SubTopicID);
                stmt.bindString(44, meeting.Notes);
                stmt.bindString(45, meeting.LocationText);

                stmt.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Stores meeting configurations in one transaction, with 20 columns and 20 placeholders bound
     * by position.
     */
    public void insertorupdateMeetingConfigure(final List<MeetingConfiguration> meetingconfigureList) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // Any column not listed here takes its default when INSERT OR REPLACE rewrites an
            // existing row.
            sqlBuilder
                    .append("INSERT OR REPLACE INTO ")
                    .append("MeetingConfiguration")
                    .append("(")
                    .append("EventID")
                    .append(",")
                    .append("SetUpMeeting")
                    .append(",")
                    .append("PushNotificationEnabled")
                    .append(",")
                    .append("EventShortName")
                    .append(",")
                    .append("PushMessage")
                    .append(",")
                    .append("EmailNofification")
                    .append(",")
                    .append("ActivationStartTime")
                    .append(",")
                    .append("ActivationEndTime")
                    .append(",")
                    .append("ActivationStartDate")
                    .append(",")
                    .append("ActivationEndDate")
                    .append(",")
                    .append("TimeSlot")
                    .append(",")
                    .append("CreateDateTime")
                    .append(",")
                    .append("LastModifiedDateTime")
                    .append(",")
                    .append("CreatedBy")
                    .append(",")
                    .append("ModifiedBy")
                    .append(",")
                    .append("TimeZoneName")
                    .append(",")
                    .append("TimeZoneID")
                    .append(",")
                    .append("DynamicLocation")
                    .append(",")
                    .append("DynamicLocationId")
                    .append(",")
                    .append("OffSet")
                    .append(") ")
                    .append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            for (MeetingConfiguration meetingconfigure : meetingconfigureList) {

                stmt.clearBindings();
                stmt.bindString(1, meetingconfigure.eventID);
                stmt.bindString(2, meetingconfigure.SetUpMeeting);
                stmt.bindString(3, meetingconfigure.PushNotificationEnabled);
                stmt.bindString(4, meetingconfigure.EventShortName);
                stmt.bindString(5, meetingconfigure.PushMessage);
                stmt.bindString(6, meetingconfigure.EmailNofification);
                stmt.bindString(7, meetingconfigure.ActivationStartTime);
                stmt.bindString(8, meetingconfigure.ActivationEndTime);
                stmt.bindString(9, meetingconfigure.ActivationStartDate);
                stmt.bindString(10, meetingconfigure.ActivationEndDate);
                stmt.bindString(11, meetingconfigure.TimeSlot);
                stmt.bindString(12, meetingconfigure.CreateDateTime);
                stmt.bindString(13, meetingconfigure.LastModifiedDateTime);
                stmt.bindString(14, meetingconfigure.CreatedBy);
                stmt.bindString(15, meetingconfigure.ModifiedBy);
                stmt.bindString(16, meetingconfigure.TimeZoneName);
                stmt.bindString(17, meetingconfigure.TimeZoneID);
                stmt.bindString(18, meetingconfigure.DynamicLocation);
                // The field DynamicLocationID feeds the column DynamicLocationId. The mapping is
                // by position, not by name.
                stmt.bindString(19, meetingconfigure.DynamicLocationID);
                stmt.bindString(20, meetingconfigure.OffSet);

                stmt.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Stores attendee meeting configurations in one transaction, with 29 columns and 29
     * placeholders bound by position.
     */
    public void insertorupdateMeetingConfigurationAttendee(final List<MeetingConfigurationAttendee> meetingconfigureList) {
        SQLiteStatement stmt = null;
        StringBuilder sqlBuilder = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            sqlBuilder = new StringBuilder();
            // The column order here fixes the bind indexes below. Moving a name means renumbering
            // every later bindString.
            sqlBuilder
                    .append("INSERT OR REPLACE INTO ")
                    .append("MeetingConfigurationAttendee")
                    .append("(")
                    .append("EventID")
                    .append(",")
                    .append("SetUpMeeting")
                    .append(",")
                    .append("ActivationStartTime")
                    .append(",")
                    .append("ActivationEndTime")
                    .append(",")
                    .append("ActivationStartDate")
                    .append(",")
                    .append("ActivationEndDate")
                    .append(",")
                    .append("TimeSlot")
                    .append(",")
                    .append("LastModifiedDateTime")
                    .append(",")
                    .append("TimeZoneName")
                    .append(",")
                    .append("TimeZoneID")
                    .append(",")
                    .append("DynamicLocation")
                    .append(",")
                    .append("DynamicLocationId")
                    .append(",")
                    .append("OffSet")
                    .append(",")
                    .append("MorningTimeBreak")
                    .append(",")
                    .append("AfternoonTimeBreak")
                    .append(",")
                    .append("IsNewMeeting")
                    .append(",")
                    .append("AttendeeLabIcon")
                    .append(",")
                    .append("LogoDescription")
                    .append(",")
                    .append("TabName")
                    .append(",")
                    .append("HeaderMeetingScreenText")
                    .append(",")
                    .append("HeaderDatetime")
                    .append(",")
                    .append("TimeTabNames")
                    .append(",")
                    .append("HeaderMeetingDetailText")
                    .append(",")
                    .append("HeaderLocationText")
                    .append(",")
                    .append("UserSelectLocation")
                    .append(",")
                    .append("OpenLocation")
                    .append(",")
                    .append("AcceptedCode")
                    .append(",")
                    .append("CanceledCode")
                    .append(",")
                    .append("PendingCode")
                    .append(") ")
                    .append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            stmt = m_SqliteDatabase.compileStatement(sqlBuilder.toString());

            for (MeetingConfigurationAttendee meetingconfigure : meetingconfigureList) {

                stmt.clearBindings();
                stmt.bindString(1, meetingconfigure.eventID);
                stmt.bindString(2, meetingconfigure.SetUpMeeting);
                stmt.bindString(3, meetingconfigure.ActivationStartTime);
                stmt.bindString(4, meetingconfigure.ActivationEndTime);
                stmt.bindString(5, meetingconfigure.ActivationStartDate);
                stmt.bindString(6, meetingconfigure.ActivationEndDate);
                stmt.bindString(7, meetingconfigure.TimeSlot);
                stmt.bindString(8, meetingconfigure.LastModifiedDateTime);
                stmt.bindString(9, meetingconfigure.TimeZoneName);
                stmt.bindString(10, meetingconfigure.TimeZoneID);
                stmt.bindString(11, meetingconfigure.DynamicLocation);
                stmt.bindString(12, meetingconfigure.DynamicLocationID);
                stmt.bindString(13, meetingconfigure.OffSet);
                stmt.bindString(14, meetingconfigure.MorningTimeBreak);
                stmt.bindString(15, meetingconfigure.AfternoonTimeBreak);
                stmt.bindString(16, meetingconfigure.IsNewMeeting);
                stmt.bindString(17, meetingconfigure.AttendeeLabIcon);
                stmt.bindString(18, meetingconfigure.LogoDescription);
                stmt.bindString(19, meetingconfigure.TabName);
                stmt.bindString(20, meetingconfigure.HeaderMeetingScreenText);
                stmt.bindString(21, meetingconfigure.HeaderDatetime);
                stmt.bindString(22, meetingconfigure.TimeTabNames);
                stmt.bindString(23, meetingconfigure.HeaderMeetingDetailText);
                stmt.bindString(24, meetingconfigure.HeaderLocationText);
                stmt.bindString(25, meetingconfigure.UserSelectLocation);
                stmt.bindString(26, meetingconfigure.OpenLocation);
                // The ...HexCode fields are written to the AcceptedCode, CanceledCode and
                // PendingCode columns. Only their position links them.
                stmt.bindString(27, meetingconfigure.AcceptedHexCode);
                stmt.bindString(28, meetingconfigure.CanceledHexCode);
                stmt.bindString(29, meetingconfigure.PendingConfHexCode);
                stmt.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Runs even when the loop threw, so the shared connection is always left outside a
            // transaction.
            m_SqliteDatabase.endTransaction();
        }
    }

    /*
     * Reads and writes the meeting tables through one shared SQLite handle. Each insert method writes
     * a whole list in a single transaction, so the list is stored entirely or not at all. Each read
     * method returns an empty list or null instead of throwing.
     */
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

    // ----------------------------- TABLE MEETING DATE TIME AVAILIBILITY --------------------------------------

    public MeetingDateTimeAvailibilty getMeetingTimeAvailibiltyPerDate(String date){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingDateTimeAvailibilty result = null;
        try {
            // values are bound as arguments; String.valueOf keeps a null value as the text "null"
            selectQuery = "SELECT * FROM MeetingDateTimeAvailability WHERE Date=?";

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(date)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    // Each pass replaces result, so when several rows share this date the last row
                    // read wins, and with no rows the method returns null.
                    result = new MeetingDateTimeAvailibilty();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Errors are only printed, so callers cannot tell a failed query from one that found
            // no rows.
            e.printStackTrace();

        } finally {
            // Closing in finally releases the cursor whether the read succeeded or threw.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE MEETING LOCATION AVAILIBILITY --------------------------------------

    public ArrayList<MeetingLocationAvailibilty> getMeetingLocationAvailibilty(){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<MeetingLocationAvailibilty> result = new ArrayList<MeetingLocationAvailibilty>();

        try {
            // The cast orders DisplayOrder numerically, so "10" sorts after "9" even when stored
            // as text.
            selectQuery = "SELECT * FROM MeetingLocationAvailability ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------TableMeetingLocationAvailability:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, null);

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<MeetingLocationAvailibilty>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    MeetingLocationAvailibilty object = new MeetingLocationAvailibilty();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<MeetingLocationAvailibilty>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE MEETING CONFIGURATION --------------------------------------

    public MeetingConfiguration getMeetingConfiguration(String eventId){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingConfiguration result = new MeetingConfiguration();
        try {
            selectQuery = "SELECT * FROM MeetingConfiguration WHERE EventID=?";

            System.out.println("----------TableMeetingConfiguration:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                // Only the last matching row is kept; with no row or on any exception the caller
                // gets a fresh empty MeetingConfiguration, never null.
                do {
                    result = new MeetingConfiguration();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            } else {
                result = new MeetingConfiguration();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Same shape as getMeetingConfiguration: the last matching row wins, and an empty object comes
     * back when nothing matches.
     */
    public MeetingConfigurationAttendee getMeetingConfigurationAttendee(String eventId){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingConfigurationAttendee result = new MeetingConfigurationAttendee();
        try {
            selectQuery = "SELECT * FROM MeetingConfigurationAttendee WHERE EventID=?";

            System.out.println("----------MeetingConfigurationAttendee:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    result = new MeetingConfigurationAttendee();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            } else {
                result = new MeetingConfigurationAttendee();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Same shape as getMeetingConfiguration: the last matching row wins, and an empty object comes
     * back when nothing matches.
     */
    public MeetingConfigurationGenuis getMeetingConfigurationGenuis(String eventId){
        String selectQuery = "";
        Cursor cursor = null;
        MeetingConfigurationGenuis result = new MeetingConfigurationGenuis();
        try {
            selectQuery = "SELECT * FROM MeetingConfigurationGenuis WHERE EventID=?";

            System.out.println("----------MeetingConfigurationGenuis:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(eventId)});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    result = new MeetingConfigurationGenuis();
                    result.setObject(cursor);
                } while (cursor.moveToNext());
            } else {
                result = new MeetingConfigurationGenuis();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE MEETING --------------------------------------

    public ArrayList<String> getDateMeeting(String eventId, String userId, String type){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<String> result = new ArrayList<>();

        try {
            ArrayList<String> args = new ArrayList<>();
            // Every "?" must have its value added to args in the same order it appears in the
            // text; eventId first, then userId if a type matched.
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";
            args.add(String.valueOf(eventId));

            // A type other than RECEIVER or SENDER adds no user filter, so userId is then ignored
            // and all meetings of the event are grouped.
            if (!UtilClass.isNullOrBlank(type)) {
                if (type.equalsIgnoreCase("RECEIVER")) {
                    selectQuery += " AND RequestedTo=?";
                    args.add(String.valueOf(userId));
                } else if (type.equalsIgnoreCase("SENDER")) {
                    selectQuery += " AND RequestedBy=?";
                    args.add(String.valueOf(userId));
                }

                System.out.println(type + " Meeting Date List == ");
            } else {
                System.out.println("All Meeting Date List == ");
            }

            // One row per MeetingDate, so the result lists each date once, taken from whichever
            // row SQLite picks for the group.
            selectQuery += " GROUP BY MeetingDate";

            // Sorts by day only; strftime yields NULL for a value SQLite cannot parse as a date,
            // and NULLs sort first in ascending order.
            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:-for Date-----"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, args.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    // Only the date string of each grouped row is kept.
                    result.add(object.MeetingDate);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        System.out.println(type + "Date Meeting list == " + result.toString());

        return result;
    }

    public ArrayList<Meeting> getAllMeeting(String eventId, String userId, String type, String selectedDate){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<Meeting> result = new ArrayList<>();

        try {
            ArrayList<String> args = new ArrayList<>();
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";
            args.add(String.valueOf(eventId));

            // selectedDate is added before the type filter so its value lands on the second
            // placeholder.
            if (!UtilClass.isNullOrBlank(selectedDate)) {
                selectQuery += " AND MeetingDate=?";
                args.add(selectedDate);
            }

            if (!UtilClass.isNullOrBlank(type)) {
                if (type.equalsIgnoreCase("RECEIVER")) {
                    selectQuery += " AND RequestedTo=?";
                    args.add(String.valueOf(userId));
                } else if (type.equalsIgnoreCase("SENDER")) {
                    selectQuery += " AND RequestedBy=?";
                    args.add(String.valueOf(userId));
                }

                System.out.println(type + " Meeting List == ");
            } else {
                selectQuery += " AND IsAccepted='true'";
                selectQuery += " GROUP BY MeetingStartDateTime";
                System.out.println("All Meeting List == ");
            }

            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, args.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        System.out.println(type + "UnSorted Meeting list == " + result.toString());

        System.out.println(type + "Sorted Meeting list == " + result.toString());

        return result;
    }

    public ArrayList<Meeting> getAllMeetingforCalendar(String eventId, String userId, int type){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<Meeting> result = new ArrayList<>();

        try {
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";

            selectQuery += " AND (RequestedBy=? OR RequestedTo=?)";

            // 1 keeps accepted meetings, 2 pending ones, 3 canceled or declined ones; any other
            // value applies no status filter. The flags are compared as the exact text 'true' or
            // 'false'.
            if(type == 1) {
                selectQuery += " AND IsAccepted='true'";
            }
            else if(type == 2){
                selectQuery += " AND IsAccepted='false' AND IsCanceled='false' AND IsDeclined='false'";
            }
            else if (type == 3){
                selectQuery += " AND (IsCanceled='true' OR IsDeclined='true')";
            }

            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:------"+selectQuery);

            // userId is bound twice, once for RequestedBy and once for RequestedTo, to match the
            // two placeholders.
            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{
                    String.valueOf(eventId), String.valueOf(userId), String.valueOf(userId)});

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    public ArrayList<Meeting> getAllMeetingforSearch(String eventId, String userId){
        String selectQuery = "";
        Cursor cursor = null;
        ArrayList<Meeting> result = new ArrayList<>();

        try {
            selectQuery = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";

            // Meetings the user sent or received, in every status.
            selectQuery += " AND (RequestedBy=? OR RequestedTo=?)";

            selectQuery += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";

            System.out.println("----------TableMeeting:------" + selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{
                    String.valueOf(eventId), String.valueOf(userId), String.valueOf(userId)});

            if (cursor != null && cursor.getCount() > 0) {
                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Meeting object = new Meeting();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            } else {
                result = new ArrayList<>();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    // ----------------------------- TABLE ATTENDEE --------------------------------------

    public ArrayList<Attendee> getAllMeetingAttendees(String eventId, String userId, int offset){
        String selectQuery = "";
        Cursor cursor = null;
        // Stays null when the page has no rows or the query fails, unlike the other list getters
        // that return an empty list.
        ArrayList<Attendee> result = null;

        try {
            // The requesting attendee is left out of the list.
            selectQuery = "SELECT * FROM Attendee WHERE EventID=? AND AttendeeID!=?";
            String sortBy = "";
            String ascDesc = " COLLATE NOCASE ASC ";
            // A setting value of "1" sorts by LastName; any other value sorts by FirstName.
            String def = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventId);
            // setting value "1" sorts by last name, anything else by first name
            if (def.equalsIgnoreCase("1")) {
                // OFFSET counts rows, not pages, so the third page (zero-based page 2) needs
                // offset 2 * PaginationCount; NOCASE keeps "adams" and "Adams" together.
                sortBy = " ORDER BY LastName" + ascDesc + "LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
            } else {
                sortBy = " ORDER BY FirstName" + ascDesc + "LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
            }

            selectQuery += sortBy;

            System.out.println("----------Offline--Attende:------"+selectQuery);

            cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[]{
                    String.valueOf(eventId), String.valueOf(userId)});

            if (cursor != null && cursor.getCount() > 0) {

                result = new ArrayList<>();

                cursor.moveToFirst(); //-- start calling the first reacord
                do {
                    Attendee object = new Attendee();
                    object.setObject(cursor);
                    result.add(object);
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * getAllMeetingforCalendar is used to get All Meetings
     *
     * @return listMeeting is array of meeting
     */
    public ArrayList<Meeting> getAllMeetingforCalendar(String strEventID, String strUserInstanceID) {
        ArrayList<Meeting> listMeeting = new ArrayList<Meeting>();
        Cursor objCursor = null;
        try {
            String sql = "SELECT * FROM (SELECT * FROM Meeting WHERE EventID=?";
            // strftime yields NULL for values SQLite cannot parse as a date, and NULLs sort first
            // in ASC order. Ordering is by day only, so meetings on the same day have no fixed
            // order among themselves.
            sql += ") t  ORDER BY  strftime('%Y-%m-%d',t.MeetingStartDateTime) ASC";
            System.out.println("----------TableMeeting:------" + sql);
            // String.valueOf turns a null ID into the text "null", so the query matches rows whose
            // EventID is that text instead of failing on a null bind argument.
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID)});
            // When nothing matches, an empty list is returned, never null.
            if (objCursor == null || objCursor.getCount() <= 0) {
                return listMeeting;
            }
            listMeeting = new ArrayList<Meeting>();
            objCursor.moveToFirst();
            do {
                Meeting meetingObj = new Meeting();
                meetingObj.setObject(objCursor);
                listMeeting.add(meetingObj);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            // Exceptions are swallowed here. If one occurs midway, the caller gets the rows
            // already read, which may be a partial list.
            ex.printStackTrace();
        }
        finally {
            // The cursor is closed on every path, including the early return for an empty result.
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return listMeeting;
    }
    /**
     * getSpecificMeeting is used to get  meeting by EventID and MeetingID
     *
     * @param strEventID  : EventId
     * @param strMeetingID  : MeetingID
     * @return return meeting object
     */
    public Meeting getSpecificMeeting(String strEventID, String strMeetingID) {
        // A Meeting object is always returned, even when no row matches. An unmatched result is an
        // unfilled Meeting, not null.
        Meeting meetingObj = new Meeting();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            String sql = "SELECT * FROM Meeting WHERE EventID=?";
            // When MeetingID is blank, only the event filter applies, so any meeting of the event
            // can be returned.
            if (!UtilClass.isNullOrBlank(strMeetingID)) {
                sql += " AND MeetingID=?";
                args.add(strMeetingID);
            }
            System.out.println("---------- Specific Meeting:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return meetingObj;
            }
            objCursor.moveToFirst();
            // Every row is read into the same object, so with several matches the returned Meeting
            // reflects the last row read.
            do {
                meetingObj.setObject(objCursor);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return meetingObj;
    }
    /**
     * getMeetingsOnDate is used to get  Meeting from database by EventID and date
     *
     * @param strEventID  : EventID
     * @param strUserInstanceID : InstanceID of the receiver or sender
     * @param strReceiver : "RECEIVER" or "SENDER" to filter on, blank for all meetings
     * @param strMeetingDate : MeetingDate
     * @return ArrayList< Meeting > object
     */
    public ArrayList<Meeting> getMeetingsOnDate(String strEventID, String strUserInstanceID, String strReceiver, String strMeetingDate) {
        ArrayList<Meeting> listMeeting = new ArrayList<Meeting>();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            // MeetingDate is compared as exact text, so the argument must use the same format as
            // the stored column.
            args.add(String.valueOf(strMeetingDate));
            String sql = "SELECT * FROM Meeting WHERE EventID=?";
            sql += " AND MeetingDate=?";

            // Only RECEIVER or SENDER, in any letter case, add a filter and use strUserInstanceID.
            // Any other non-blank value adds no filter and returns all meetings on the date.
            if (!UtilClass.isNullOrBlank(strReceiver)) {
                if (strReceiver.equalsIgnoreCase("RECEIVER")) {
                    sql += " AND Receiver=?";
                    args.add(String.valueOf(strUserInstanceID));
                } else if (strReceiver.equalsIgnoreCase("SENDER")) {
                    sql += " AND Sender=?";
                    args.add(String.valueOf(strUserInstanceID));
                }
                System.out.println(strReceiver + " Meeting List == ");
            }
            else {
                System.out.println("All Meeting List == ");
            }

            System.out.println("----------TableMeeting:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return listMeeting;
            }
            listMeeting = new ArrayList<Meeting>();
            objCursor.moveToFirst();
            do {
                Meeting meetingObj = new Meeting();
                meetingObj.setObject(objCursor);
                listMeeting.add(meetingObj);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {

            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }

        System.out.println(strReceiver + "UnSorted Meeting list == " + listMeeting.toString());
        // The WHERE clause already requires MeetingDate to equal the one bound string, so if
        // MeetingDate holds that column every pair compares equal. Collections.sort is stable, so
        // the cursor order is kept. If convertedDateReturn gives null, compareTo throws, and since
        // the sort sits outside the try the exception reaches the caller.
        Collections.sort(listMeeting, new Comparator() {
            public int compare(Object o1, Object o2) {
                // desc date (recent first), use date 2 as first argument
                Meeting p1 = (Meeting) o1;
                Meeting p2 = (Meeting) o2;
                Date date1 = UtilClass.convertedDateReturn(p1.MeetingDate, "MM/dd/yyyy");
                Date date2 = UtilClass.convertedDateReturn(p2.MeetingDate, "MM/dd/yyyy");
                // The arguments are swapped to sort in descending order, most recent date first.
                return date2.compareTo(date1);
            }

        });

        System.out.println(strReceiver + "Sorted Meeting list == " + listMeeting.toString());
        return listMeeting;
    }

    /**
     * insertorupdateBadge is used for insert or update Badge to database
     *
     * @param objBadge : passing Badge object as params
     */
    public void insertorupdateBadge(Badge objBadge) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertBadge = new StringBuilder();

            // INSERT OR REPLACE deletes any row that conflicts on a unique or primary key and then
            // inserts this one. Columns not listed here are not carried over from the old row.
            sqlInsertBadge.append("INSERT OR REPLACE INTO Badge(");
            sqlInsertBadge.append("EventID,");
            sqlInsertBadge.append("InstanceID,");
            sqlInsertBadge.append("BadgeType, ");
            sqlInsertBadge.append("BadgeTitle,");
            sqlInsertBadge.append("BadgeIconUrl,");
            sqlInsertBadge.append("BadgeScore,");
            sqlInsertBadge.append("BadgeDescription,");
            sqlInsertBadge.append("BadgeActivatedOn) ");
            // The eight placeholders must match the eight listed columns and the bind indexes 1 to
            // 8, in the same order.
            sqlInsertBadge.append("VALUES (?,?,?,?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertBadge.toString());
            sqlInsertStmt.clearBindings();
            sqlInsertStmt.bindString(1, objBadge.eventID);
            sqlInsertStmt.bindString(2, objBadge.instanceId);
            sqlInsertStmt.bindString(3, objBadge.badgeType);
            sqlInsertStmt.bindString(4, objBadge.badgeTitle);
            sqlInsertStmt.bindString(5, objBadge.badgeIconUrl);
            sqlInsertStmt.bindString(6, objBadge.badgeScore);
            sqlInsertStmt.bindString(7, objBadge.badgeDescription);
            sqlInsertStmt.bindString(8, objBadge.badgeActivatedon);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * getAllBadge is used to get all Badge
     *
     * @param strEventID  : EventID
     * @return ArrayList< Badge > object, null when there is none
     */
    public ArrayList<Badge> getAllBadge(String strEventID) {
        // This method returns null rather than an empty list when nothing matches or when the
        // query fails early. Callers must check for null before using the result.
        ArrayList<Badge> lBadge = null;
        Cursor objCursor = null;
        try {
            String sql = "SELECT * FROM Badge WHERE EventID=?";
            System.out.println("----------Badge:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID)});
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lBadge;
            }
            lBadge = new ArrayList<>();
            objCursor.moveToFirst();
            do {
                Badge objBadge = new Badge();
                objBadge.setObject(objCursor);
                lBadge.add(objBadge);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lBadge;
    }
    /**
     * getBadgeByID is used to get specific Badge detail by badgeID
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @return badgeObj object
     */
    public Badge getBadgeByID(String strEventID, String strBadgeId) {
        Badge badgeObj = null;
        Cursor objCursor = null;
        try {
            // The badge ID is matched against the InstanceID column.
            String sql = "SELECT * FROM Badge WHERE EventID=? AND InstanceID=?";
            System.out.println("----------Badge:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID), String.valueOf(strBadgeId)});
            if (objCursor == null || objCursor.getCount() <= 0) {
                return badgeObj;
            }
            objCursor.moveToFirst();
            // A new Badge is made for each row, so the last matching row is the one returned. When
            // there are no rows, the result is null.
            do {
                badgeObj = new Badge();
                badgeObj.setObject(objCursor);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return badgeObj;
    }
    /**
     * insertorupdateGameOption is used for insert or update GameOption to database
     *
     * @param objGameOption : passing GameOption object as params
     */
    public void insertorupdateGameOption(GameOption objGameOption) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertGame = new StringBuilder();

            sqlInsertGame.append("INSERT OR REPLACE INTO GameOption(");
            sqlInsertGame.append("EventID,");
            sqlInsertGame.append("InstanceID,");
            sqlInsertGame.append("BadgeID, ");
            sqlInsertGame.append("GameType,");
            sqlInsertGame.append("GameTitle,");
            sqlInsertGame.append("GameScore,");
            sqlInsertGame.append("GameQRUrl,");
            sqlInsertGame.append("GameAttempt,");
            sqlInsertGame.append("GameDescription,");
            sqlInsertGame.append("GameActivatedOn,");
            sqlInsertGame.append("GameTask,");
            sqlInsertGame.append("GameLocationID,");
            sqlInsertGame.append("AssociatedBeaconID, ");
            sqlInsertGame.append("IsBeaconTypeLocation) ");
            // There are fourteen placeholders, matching the fourteen columns and bind indexes 1 to
            // 14. AssociatedBeaconID comes before IsBeaconTypeLocation in both lists.
            sqlInsertGame.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertGame.toString());
            sqlInsertStmt.clearBindings();
            sqlInsertStmt.bindString(1, objGameOption.eventID);
            sqlInsertStmt.bindString(2, objGameOption.instanceId);
            sqlInsertStmt.bindString(3, objGameOption.badgeId);
            sqlInsertStmt.bindString(4, objGameOption.gameType);
            sqlInsertStmt.bindString(5, objGameOption.gameTitle);
            sqlInsertStmt.bindString(6, objGameOption.gameScore);
            sqlInsertStmt.bindString(7, objGameOption.gameQrUrl);
            sqlInsertStmt.bindString(8, objGameOption.gameAttempt);
            sqlInsertStmt.bindString(9, objGameOption.gameDescription);
            sqlInsertStmt.bindString(10, objGameOption.gameActivation);
            sqlInsertStmt.bindString(11, objGameOption.gameTask);
            sqlInsertStmt.bindString(12, objGameOption.gameLocationid);
            sqlInsertStmt.bindString(13, objGameOption.AssociatedBeaconID);
            sqlInsertStmt.bindString(14, objGameOption.IsBeconTypeLocation);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }

            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * getAllGameLocationScoreByBadgeId is used to get GameLocation Score By BadgeID
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @param strSuccess : IsSuccess value to filter on, ignored when blank
     * @return lGameLocation object
     */
    public ArrayList<GameLocation> getAllGameLocationScoreByBadgeId(String strEventID, String strBadgeId, String strSuccess)
    {
        ArrayList<GameLocation> lGameLocation = new ArrayList<>();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            args.add(String.valueOf(strBadgeId));
            // The LEFT JOIN keeps game options that have no GameScore row; for those, RetriesLeft,
            // IsSuccess and Score come back NULL. An option with several GameScore rows for its
            // InstanceID appears once per score row.
            String sql = "SELECT GameOption.InstanceID,GameOption.EventID," +
                    "GameOption.BadgeID,GameOption.GameType,GameOption.GameTitle," +
                    "GameOption.GameScore,GameOption.GameQRUrl,GameOption.GameAttempt," +
                    "GameOption.GameDescription,GameOption.GameActivatedOn,GameOption.GameTask," +
                    "GameOption.GameLocationID,GameOption.GameLocationID,GameOption.IsBeaconTypeLocation," +
                    "GameOption.AssociatedBeaconID,GameScore.RetriesLeft,GameScore.IsSuccess,GameScore.Score " +
                    "FROM GameOption LEFT JOIN GameScore ON GameOption.InstanceID =  GameScore.InstanceID WHERE GameOption.EventID=? " +
                    "AND GameOption.BadgeID=?";
            // Filtering on GameScore.IsSuccess in the WHERE clause drops every option that has no
            // GameScore row, because a NULL from the left join never equals the bound value. With
            // a filter set, the result behaves like an inner join.
            if (!UtilClass.isNullOrBlank(strSuccess)){
                sql += " AND GameScore.IsSuccess =?";
                args.add(strSuccess);
            }
            // datetime() returns NULL for values it cannot parse, so such options sort ahead of
            // all dated ones.
            sql += " order by datetime(GameOption.GameActivatedOn) ASC";

            System.out.println("----------getGameLocationByBadgeId:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            // When nothing matches, an empty list is returned, never null.
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lGameLocation;
            }
            objCursor.moveToFirst();
            do {
                GameLocation objGameLocation = new GameLocation();
                objGameLocation.setObject(objCursor);
                lGameLocation.add(objGameLocation);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lGameLocation;
    }
    /**
     * getGameLocationScoreById is used to get GameLocation ScoreById
     *
     * @param strEventID :  EventID
     * @param strBadgeId : BadgeID
     * @param strGameId  : GameID
     * @return mGameLocation object
     */
    public GameLocation getGameLocationScoreById(String strEventID, String strBadgeId, String strGameId) {
        // The result stays null when no option matches.
        GameLocation mGameLocation = null;
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            args.add(String.valueOf(strBadgeId));
            String sql = "SELECT GameOption.InstanceID,GameOption.EventID," +
                    "GameOption.BadgeID,GameOption.GameType,GameOption.GameTitle," +
                    "GameOption.GameScore,GameOption.GameQRUrl,GameOption.GameAttempt," +
                    "GameOption.GameDescription,GameOption.GameActivatedOn,GameOption.GameTask," +
                    "GameOption.GameLocationID,GameOption.GameLocationID,GameOption.IsBeaconTypeLocation," +
                    "GameOption.AssociatedBeaconID,GameScore.RetriesLeft,GameScore.IsSuccess,GameScore.Score " +
                    "FROM GameOption LEFT JOIN GameScore ON GameOption.InstanceID =  GameScore.InstanceID WHERE GameOption.EventID=? " +
                    "AND GameOption.BadgeID=?";
            // When the game ID is blank, every option of the badge matches, and the loop below
            // keeps only the last row read.
            if (!UtilClass.isNullOrBlank(strGameId)){
                sql += " AND GameOption.InstanceID=?";
                args.add(strGameId);
            }

            System.out.println("----------getGameLocationByBadgeId:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return mGameLocation;
            }
            objCursor.moveToFirst();
            do {
                mGameLocation = new GameLocation();
                mGameLocation.setObject(objCursor);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return mGameLocation;
    }
    /**
     * insertorupdateGameMessages is used for insert or update GameMessages to database
     *
     * @param objGameMessage : passing GameMessages object as params
     */
    public void insertorupdateGameMessages(GameMessage objGameMessage) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertGameMessages = new StringBuilder();

            sqlInsertGameMessages.append("INSERT OR REPLACE INTO GameMessages(");
            sqlInsertGameMessages.append("EventID,");
            sqlInsertGameMessages.append("InstanceID,");
            sqlInsertGameMessages.append("BadgeID, ");
            sqlInsertGameMessages.append("GameId, ");
            sqlInsertGameMessages.append("Title, ");
            sqlInsertGameMessages.append("MessageType) ");
            // The six placeholders line up with the six columns and bind indexes 1 to 6.
            sqlInsertGameMessages.append("VALUES (?,?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertGameMessages.toString());
            sqlInsertStmt.clearBindings();

            sqlInsertStmt.bindString(1, objGameMessage.eventID);
            sqlInsertStmt.bindString(2, objGameMessage.instanceId);
            sqlInsertStmt.bindString(3, objGameMessage.badgeId);
            sqlInsertStmt.bindString(4, objGameMessage.gameId);
            sqlInsertStmt.bindString(5, objGameMessage.messageTitle);
            sqlInsertStmt.bindString(6, objGameMessage.messageType);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {

            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * insertorupdateBadgeMessages is used for insert or update BadgeMessages to database
     *
     * @param objBadgeMessage : passing BadgeMessages object as params
     */
    public void insertorupdateBadgeMessages(BadgeMessage objBadgeMessage) {
        SQLiteStatement sqlInsertStmt = null;
        try {
            // Start the transaction.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // Build the insert statement for the table
            StringBuilder sqlInsertBadgeMessages = new StringBuilder();

            sqlInsertBadgeMessages.append("INSERT OR REPLACE INTO BadgeMessages(");
            sqlInsertBadgeMessages.append("EventID,");
            sqlInsertBadgeMessages.append("InstanceID,");
            sqlInsertBadgeMessages.append("BadgeID, ");
            sqlInsertBadgeMessages.append("Title, ");
            sqlInsertBadgeMessages.append("MessageType) ");
            // The five placeholders line up with the five columns and bind indexes 1 to 5.
            sqlInsertBadgeMessages.append("VALUES (?,?,?,?,?)");

            sqlInsertStmt = m_SqliteDatabase.compileStatement(sqlInsertBadgeMessages.toString());
            sqlInsertStmt.clearBindings();

            sqlInsertStmt.bindString(1, objBadgeMessage.eventID);
            sqlInsertStmt.bindString(2, objBadgeMessage.instanceId);
            sqlInsertStmt.bindString(3, objBadgeMessage.badgeId);
            sqlInsertStmt.bindString(4, objBadgeMessage.messageTitle);
            sqlInsertStmt.bindString(5, objBadgeMessage.messageType);

            sqlInsertStmt.execute();

            // Call setTransactionSuccessful when finished to avoid rollback of all things performed in this transaction.
            // This will commit the transaction.
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {

            if (sqlInsertStmt != null) {
                sqlInsertStmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * getAllMessageByBadge is used to get BadgeMessage By BadgeId
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @return lBadgeMessage object
     */
    public ArrayList<BadgeMessage> getAllMessageByBadge(String strEventID, String strBadgeId) {
        ArrayList<BadgeMessage> lBadgeMessage = new ArrayList<>();
        Cursor objCursor = null;
        try {
            String sql = "SELECT * FROM BadgeMessages WHERE EventID=? AND BadgeID=?";
            System.out.println("----------BadgeMessage:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(strEventID), String.valueOf(strBadgeId)});
            // When nothing matches, an empty list is returned, never null.
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lBadgeMessage;
            }
            objCursor.moveToFirst();
            do {
                BadgeMessage objBadgeMessage = new BadgeMessage();
                objBadgeMessage.setObject(objCursor);
                lBadgeMessage.add(objBadgeMessage);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lBadgeMessage;
    }
    /**
     * getAllMessageByGame is used to get GameMessages By BadgeId
     *
     * @param strEventID : EventID
     * @param strBadgeId : BadgeID
     * @param strGameId  : GameID
     * @return lGameMessges object
     */
    public ArrayList<GameMessage> getAllMessageByGame(String strEventID, String strBadgeId, String strGameId) {
        ArrayList<GameMessage> lGameMessges = new ArrayList<>();
        Cursor objCursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(String.valueOf(strEventID));
            args.add(String.valueOf(strBadgeId));
            String sql = "SELECT * FROM GameMessages WHERE EventID=? AND BadgeID=?";
            // When the game ID is blank, all messages of the badge are returned.
            if (!UtilClass.isNullOrBlank(strGameId)) {
                sql += " AND GameId=?";
                args.add(strGameId);
            }
            System.out.println("----------GameMessage:------" + sql);
            objCursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (objCursor == null || objCursor.getCount() <= 0) {
                return lGameMessges;
            }
            objCursor.moveToFirst();
            do {
                GameMessage objGameMessage = new GameMessage();
                objGameMessage.setObject(objCursor);
                lGameMessges.add(objGameMessage);
            } while (objCursor.moveToNext());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (objCursor != null && !objCursor.isClosed()) {
                objCursor.close();
            }
        }
        return lGameMessges;
    }

    public void insertorupdateGameAnswerOptions(GameAnswersOption mGameAnswerOptions){
        SQLiteStatement stmt=null;
        try {
            StringBuilder sql = new StringBuilder();
            // INSERT OR REPLACE deletes any existing row that conflicts with the new one on a
            // unique or primary key and then inserts the new row, so repeated saves update in
            // place instead of failing.
            sql.append("INSERT OR REPLACE INTO GameAnswerOptions(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("BadgeID, ");
            sql.append("GameId, ");
            sql.append("Title,");
            sql.append("DisplayOrder,");
            sql.append("IsValid) ");
            sql.append("VALUES (?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            stmt.clearBindings();
                // bindString rejects a null value with an IllegalArgumentException. The catch
                // below only prints it, so a model with any null field is silently not saved.
                stmt.bindString(1, mGameAnswerOptions.eventID);
                stmt.bindString(2, mGameAnswerOptions.instanceId);
                stmt.bindString(3, mGameAnswerOptions.badgeId);
                stmt.bindString(4, mGameAnswerOptions.gameId);
                stmt.bindString(5, mGameAnswerOptions.answerTitle);
                // DisplayOrder is bound as text. How the ORDER BY in getAllAnswerOptionsByGame
                // sorts it depends on the column's declared type.
                stmt.bindString(6, mGameAnswerOptions.displayOrder);
                stmt.bindString(7, mGameAnswerOptions.isValid);
            stmt.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
        }
    }

    /**
     * Return GameAnswersOption list by eventID, badgeId and gameId
     * @param eventID
     * @return
     */
    public ArrayList<GameAnswersOption> getAllAnswerOptionsByGame(final String eventID, final String badgeId, final String gameId){
        ArrayList<GameAnswersOption> lGameAnswersOption = new ArrayList<GameAnswersOption>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameAnswerOptions WHERE EventID=? AND BadgeID=? AND GameId=?";
            mQuery+=" ORDER BY DisplayOrder ASC";
            // This prints only the query text, not the bound arguments.
            System.out.println("----------GameMessage:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID, badgeId, gameId});
            // The count check is needed because the do-while reads the first row before testing
            // for more, which would fail on an empty cursor.
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameAnswersOption mGameAnswersOption = new GameAnswersOption();
                    // setObject fills the model from the cursor's current row.
                    mGameAnswersOption.setObject(mCursor);
                    lGameAnswersOption.add(mGameAnswersOption);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even when mapping a row throws.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameAnswersOption;
    }




    /**
     * Insert badge score
     * @param mBadgeScore
     */
    public void insertorupdateBadgeScore(BadgeScore mBadgeScore){
        SQLiteStatement stmt=null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO BadgeScore(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("BadgeType, ");
            sql.append("CompletedItem, ");
            sql.append("IsSuccess,");
            sql.append("TotalItem) ");
            sql.append("VALUES (?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            stmt.clearBindings();
            stmt.bindString(1, mBadgeScore.eventID);
            stmt.bindString(2, mBadgeScore.instanceId);
            stmt.bindString(3, mBadgeScore.badgeType);
            stmt.bindString(4, mBadgeScore.completedItem);
            stmt.bindString(5, mBadgeScore.isSuccess);
            stmt.bindString(6, mBadgeScore.totalItem);
            stmt.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
        }
    }
    /**
     * Return object BadgeScore by eventID
     * @param eventID
     * @return
     */
    public ArrayList<BadgeScore> getAllBadgeScore(final String eventID){
        ArrayList<BadgeScore> lBadgeScore = new ArrayList<BadgeScore>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM BadgeScore WHERE EventID=?";
            System.out.println("----------getAllBadgeScore:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    BadgeScore mBadgeScore = new BadgeScore();
                    mBadgeScore.setObject(mCursor);
                    lBadgeScore.add(mBadgeScore);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lBadgeScore;
    }


    /**
     * Retrieve badgescore
     * @param eventId
     * @return
     */
    public BadgeScore getBadgeScoreById(final String badgeID,final String eventId){
        BadgeScore mBadgeScore = null;

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM BadgeScore WHERE EventID=? AND InstanceID=?";
            System.out.println("----------getBadgeScoreById:------" + mQuery);
            // The arguments are bound in query order, not signature order: eventId goes to EventID
            // and badgeID is matched against InstanceID.
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventId, badgeID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // Each pass overwrites mBadgeScore, so if several rows match, the last one read is
                // returned.
                do {
                    mBadgeScore = new BadgeScore();
                    mBadgeScore.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mBadgeScore;
    }




    /**
     * Return list of Badge user specific
     * @param eventID
     * @return
     */
    public ArrayList<BadgeUserSpecific> getAllBadgeUsrSpecific(final String eventID){
       ArrayList<BadgeUserSpecific> lBadge = null;

        Cursor mCursor = null;
        String mQuery;
        try {
            // The LEFT JOIN keeps badges that have no BadgeScore row; for them columns 8 to 10 are
            // SQL NULL and getString returns null. The join matches on InstanceID alone, so a
            // BadgeScore row joins regardless of its EventID. The space after "BadgeScore." is
            // valid SQLite.
            mQuery = "SELECT Badge.BadgeActivatedOn,Badge.BadgeTitle,Badge.BadgeIconUrl,Badge.BadgeDescription,Badge.EventID,Badge.BadgeScore,Badge.InstanceID,Badge.BadgeType," +
                    "BadgeScore.TotalItem ," +
                    "BadgeScore. CompletedItem," +
                    "BadgeScore. IsSuccess" +
                    " FROM Badge LEFT JOIN BadgeScore ON Badge.InstanceID =  BadgeScore.InstanceID" +
                    " WHERE Badge.EventID=? order by datetime(Badge.BadgeActivatedOn) ASC";
            System.out.println("----------Badge:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                // The list is created only once at least one row exists, which is why an empty
                // result returns null.
                lBadge = new ArrayList<BadgeUserSpecific>();
                mCursor.moveToFirst();
                do {
                    // The constructor arguments follow the SELECT column order: 0 BadgeActivatedOn
                    // through 7 BadgeType, then 8 TotalItem, 9 CompletedItem, 10 IsSuccess.
                    // Reordering the SELECT requires reordering these.
                    BadgeUserSpecific obBadgeUserSpecific=new BadgeUserSpecific(mCursor.getString(0),mCursor.getString(1),mCursor.getString(2),
                            mCursor.getString(3),mCursor.getString(4),mCursor.getString(5),mCursor.getString(6),mCursor.getString(7),mCursor.getString(8),
                            mCursor.getString(9),mCursor.getString(10));
                    lBadge.add(obBadgeUserSpecific);
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return lBadge;
    }


    /**
     * Retrieve BadgeUserSpecific by eventID
     * @param eventID
     * @return
     */
    public BadgeUserSpecific getBadgeUsrSpecific(final String eventID,final String badgeId){
        BadgeUserSpecific mBadgeUserSpecific= null;

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT Badge.BadgeActivatedOn,Badge.BadgeTitle,Badge.BadgeIconUrl,Badge.BadgeDescription,Badge.EventID,Badge.BadgeScore,Badge.InstanceID,Badge.BadgeType," +
                    "BadgeScore.TotalItem ," +
                    "BadgeScore. CompletedItem," +
                    "BadgeScore. IsSuccess" +
                    " FROM Badge LEFT JOIN BadgeScore ON Badge.InstanceID =  BadgeScore.InstanceID" +
                    " WHERE Badge.EventID=? AND Badge.InstanceID=?";
            System.out.println("----------Badge:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID, badgeId});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    mBadgeUserSpecific=new BadgeUserSpecific(mCursor.getString(0),mCursor.getString(1),mCursor.getString(2),
                            mCursor.getString(3),mCursor.getString(4),mCursor.getString(5),mCursor.getString(6),mCursor.getString(7),mCursor.getString(8),
                            mCursor.getString(9),mCursor.getString(10));
                } while (mCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return mBadgeUserSpecific;
    }




    /**
     * Insert game score
     * @param mGameScore
     */
    public void insertorupdateGameScore(GameScore mGameScore){
        SQLiteStatement stmt=null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameScore(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("BadgeID, ");
            sql.append("GameType, ");
            sql.append("IsSuccess,");
            sql.append("Score,");
            sql.append("RetriesLeft) ");
            sql.append("VALUES (?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            stmt.clearBindings();
            stmt.bindString(1, mGameScore.eventID);
            stmt.bindString(2, mGameScore.instanceId);
            stmt.bindString(3, mGameScore.badgeId);
            stmt.bindString(4, mGameScore.gameType);
            stmt.bindString(5, mGameScore.isSuccess);
            stmt.bindString(6, mGameScore.score);
            stmt.bindString(7, mGameScore.retriesLeft);
            stmt.execute();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
        }
    }
    /**
     * Return object GameScore by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameScore> getAllGameScore(final String eventID,final String badgeId){
        ArrayList<GameScore> lGameScore = new ArrayList<GameScore>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameScore WHERE EventID=? AND BadgeID=?";
            System.out.println("----------getAllGameScore:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID, badgeId});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameScore mGameScore = new GameScore();
                    mGameScore.setObject(mCursor);
                    lGameScore.add(mGameScore);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameScore;
    }



    /**
     * Insert Top Scorers  response
     * @param gameleaderList
     */
    public void insertorupdateGameLeader(ArrayList<GameLeader> gameleaderList){
        SQLiteStatement stmt=null;
        try {
            // beginTransactionNonExclusive starts the transaction in IMMEDIATE mode, taking the
            // write lock at the start rather than at the first write.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameLeaders(");
            sql.append("EventID,");
            sql.append("UserID,");
            sql.append("IsTopScore, ");
            sql.append("UserImagePath,");
            sql.append("UserName,");
            sql.append("TotalScore) ");
            sql.append("VALUES (?,?,?,?,?,?)");
            // The statement is compiled once and reused for every row.
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            for(GameLeader gameLeader: gameleaderList) {
                // Bindings are cleared per row so that no value from the previous row can carry
                // over.
                stmt.clearBindings();
                stmt.bindString(1, gameLeader.eventID);
                stmt.bindString(2, gameLeader.UserID);
                stmt.bindString(3, gameLeader.IsTopScore);
                stmt.bindString(4, gameLeader.UserImagePath);
                stmt.bindString(5, gameLeader.UserName);
                stmt.bindString(6, gameLeader.TotalScore);
                stmt.execute();
            }
            // This is reached only if every row executed. If any row throws, for example on a null
            // field, endTransaction rolls back the whole batch.
            m_SqliteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
            // endTransaction must run even after an error, or the transaction would stay open on
            // the shared handle.
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * Return object gameleader by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameLeader> getAllGameLeader(final String eventID){
        ArrayList<GameLeader> lGameLeader = new ArrayList<GameLeader>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameLeaders WHERE EventID=?";
            System.out.println("----------getAllGameLeader:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameLeader mGameLeader = new GameLeader();
                    mGameLeader.setObject(mCursor);
                    lGameLeader.add(mGameLeader);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameLeader;
    }




    /**
     * Insert Top Group Scorers  response
     * @param gameGroupleaderList
     */
    public void insertorupdateGameGroupLeader(ArrayList<GameGroupLeader> gameGroupleaderList){
        SQLiteStatement stmt=null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameGroupLeaders(");
            sql.append("EventID,");
            sql.append("GroupID,");
            sql.append("GroupName, ");
            sql.append("IsTopScore,");
            sql.append("TotalScore) ");
            sql.append("VALUES (?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            // Bindings are cleared once, before the loop. This works because each pass rebinds all
            // five parameters, overwriting every slot. A column added later must also be bound on
            // every pass.
            stmt.clearBindings();
            for(GameGroupLeader mGameGroupLeader: gameGroupleaderList) {
                stmt.bindString(1, mGameGroupLeader.eventID);
                stmt.bindString(2, mGameGroupLeader.GroupID);
                stmt.bindString(3, mGameGroupLeader.GroupName);
                stmt.bindString(4, mGameGroupLeader.IsTopScore);
                stmt.bindString(5, mGameGroupLeader.TotalScore);
                stmt.execute();
            }
            // This is skipped if any row throws, and then the whole batch is rolled back.
            m_SqliteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * Return object groupleader by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameGroupLeader> getAllGameGroupLeader(final String eventID){
        ArrayList<GameGroupLeader> lGameGroupLeader = new ArrayList<GameGroupLeader>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameGroupLeaders WHERE EventID=?";
            System.out.println("----------getAllGameGroupLeader:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameGroupLeader mGameGroupLeader = new GameGroupLeader();
                    mGameGroupLeader.setObject(mCursor);
                    lGameGroupLeader.add(mGameGroupLeader);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameGroupLeader;
    }



    /**
     * Insert AchievmentUserActions
     * @param gameAchievementUserList
     */
    public void insertorupdateGameAchievmentUserActions(ArrayList<GameAchievmentUserActions> gameAchievementUserList){
        SQLiteStatement stmt=null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO GameAchievementsUserActions(");
            sql.append("EventID,");
            sql.append("InstanceID,");
            sql.append("Name, ");
            sql.append("Score,");
            sql.append("Type, ");
            sql.append("Count) ");
            sql.append("VALUES (?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            for(GameAchievmentUserActions mGameAchievmentUserActions: gameAchievementUserList) {
                stmt.clearBindings();
                stmt.bindString(1, mGameAchievmentUserActions.eventID);
                stmt.bindString(2, mGameAchievmentUserActions.instanceID);
                stmt.bindString(3, mGameAchievmentUserActions.name);
                stmt.bindString(4, mGameAchievmentUserActions.score);
                stmt.bindString(5, mGameAchievmentUserActions.type);
                stmt.bindString(6, mGameAchievmentUserActions.count);
                stmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(stmt!=null){
                stmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }
    }
    /**
     * Return achievement user actions by eventID
     * @param eventID
     * @return
     */
    public ArrayList<GameAchievmentUserActions> getAllGameAchievmentUserActions(final String eventID){
        ArrayList<GameAchievmentUserActions> lGameAchievmentUserActions = new ArrayList<GameAchievmentUserActions>();

        Cursor mCursor = null;
        String mQuery;
        try {
            mQuery = "SELECT * FROM GameAchievementsUserActions WHERE EventID=?";
            mQuery += " ORDER BY Name ASC";
            System.out.println("----------getAllGameAchievmentUserActions:------" + mQuery);
            mCursor = m_SqliteDatabase.rawQuery(mQuery, new String[]{eventID});
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    GameAchievmentUserActions mGameAchievmentUserActions = new GameAchievmentUserActions();
                    mGameAchievmentUserActions.setObject(mCursor);
                    lGameAchievmentUserActions.add(mGameAchievmentUserActions);
                } while (mCursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return lGameAchievmentUserActions;
    }

	/*
	 * All methods work on the one static handle m_SqliteDatabase, which starts as null, so it must be
	 * set to an open database before any method here is called. Errors are printed and swallowed,
	 * except in the two count methods.
	 */
	/**
	 * Writes the whole list in one transaction. A row whose unique key matches an existing row
	 * replaces it, and an empty list commits nothing.
	 */
	public void insertorupdateGameAchievementsBadges(
			ArrayList<GameAchievmentBadge> gameAchievementBadgeList) {
		SQLiteStatement lsqlinsert = null;
		try {
			// The batch commits only if setTransactionSuccessful is reached. Any exception,
			// including bindString rejecting a null field, rolls back every row of this list, not
			// just the bad one.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder lquery = new StringBuilder();
			lquery.append("INSERT OR REPLACE INTO GameAchievementsBadges(");
			lquery.append("EventID,");
			lquery.append("InstanceID,");
			lquery.append("BadgeType, ");
			lquery.append("CompletedItem,");
			lquery.append("IsSuccess, ");
			lquery.append("TotalItem, ");
			lquery.append("BadgeTitle, ");
			lquery.append("BadgeActivatedOn, ");
			lquery.append("Score) ");
			// The nine placeholders bind by position, so the bind indexes below must follow this
			// column order exactly.
			lquery.append("VALUES (?,?,?,?,?,?,?,?,?)");
			lsqlinsert = m_SqliteDatabase
					.compileStatement(lquery.toString());
			for (GameAchievmentBadge mGameAchievmentBadge : gameAchievementBadgeList) {

				// The statement is compiled once and reused, so the previous row's values are
				// cleared before each bind.
				lsqlinsert.clearBindings();
				lsqlinsert.bindString(1,mGameAchievmentBadge.eventID);
				lsqlinsert.bindString(2,mGameAchievmentBadge.instanceID);
				lsqlinsert.bindString(3,mGameAchievmentBadge.BadgeType);
				lsqlinsert.bindString(4,mGameAchievmentBadge.CompletedItem);
				lsqlinsert.bindString(5,mGameAchievmentBadge.IsSuccess);
				lsqlinsert.bindString(6,mGameAchievmentBadge.TotalItem);
				lsqlinsert.bindString(7,mGameAchievmentBadge.BadgeTitle);
				lsqlinsert.bindString(8,mGameAchievmentBadge.BadgeActivatedOn);
				lsqlinsert.bindString(9,mGameAchievmentBadge.Score);
				lsqlinsert.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lsqlinsert != null) {
				lsqlinsert.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Returns an empty list, never null, when nothing matches or the query fails. A null eventID
	 * becomes the text "null" through String.valueOf.
	 */
	public ArrayList<GameAchievmentBadge> getAllGameAchievementsBadges(
			String eventID,String issuccess) {

		ArrayList<GameAchievmentBadge> lGameAchievmentBadge = new ArrayList<GameAchievmentBadge>();
		Cursor cursor = null;
		try {
			String selectQuery = "SELECT * FROM GameAchievementsBadges WHERE " + "EventID=?";
			String[] selectionArgs = { String.valueOf(eventID) };

			// the success filter is applied only when a value is given
			if (!UtilClass.isNullOrBlank(issuccess)) {
				selectQuery += " AND IsSuccess=?";
				// The arguments array is rebuilt so its length matches the two placeholders now in
				// the query.
				selectionArgs = new String[] { String.valueOf(eventID), issuccess };
			}

			// datetime() yields NULL for text it cannot parse, and NULLs sort first in ascending
			// order. Rows with equal dates fall back to title order.
			selectQuery += " ORDER BY datetime( BadgeActivatedOn) ASC";
			selectQuery += ",BadgeTitle ASC";

			System.out.println("----------getAllGameAchievmentUserActions:------"
					+ selectQuery);
			cursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GameAchievmentBadge mGameAchievmentBadge = new GameAchievmentBadge();
					mGameAchievmentBadge.setObject(cursor);
					lGameAchievmentBadge.add(mGameAchievmentBadge);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lGameAchievmentBadge;
	}

	/**
	 * Same all-or-nothing batch as the badge insert, for badge items. Bind positions 1 to 9 must
	 * follow the column list.
	 */
	public void insertorupdateGameAchievementsBadgeItem(
			ArrayList<GameAchievmentBadgeItem> gameAchievmentBadgeItemIdList) {
		SQLiteStatement lsqlinsert = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder lquery = new StringBuilder();
			lquery.append("INSERT OR REPLACE INTO GameAchievementsBadgeItem(");
			lquery.append("EventID,");
			lquery.append("InstanceID,");
			lquery.append("ActivatedOn, ");
			lquery.append("Attempts,");
			lquery.append("IsSuccess, ");
			lquery.append("ItemScore, ");
			lquery.append("ItemType, ");
			lquery.append("Title, ");
			lquery.append("BadgeID) ");
			lquery.append("VALUES (?,?,?,?,?,?,?,?,?)");
			lsqlinsert = m_SqliteDatabase
					.compileStatement(lquery.toString());
			for (GameAchievmentBadgeItem mGameAchievmentBadgeItem : gameAchievmentBadgeItemIdList) {

                lsqlinsert.clearBindings();
                lsqlinsert.bindString(1,mGameAchievmentBadgeItem.eventID);
                lsqlinsert.bindString(2,mGameAchievmentBadgeItem.instanceID);
                lsqlinsert.bindString(3,mGameAchievmentBadgeItem.ActivatedOn);
                lsqlinsert.bindString(4,mGameAchievmentBadgeItem.Attempts);
                lsqlinsert.bindString(5,mGameAchievmentBadgeItem.IsSuccess);
                lsqlinsert.bindString(6,mGameAchievmentBadgeItem.ItemScore);
                lsqlinsert.bindString(7,mGameAchievmentBadgeItem.ItemType);
                lsqlinsert.bindString(8,mGameAchievmentBadgeItem.Title);
                lsqlinsert.bindString(9,mGameAchievmentBadgeItem.badgeID);
                lsqlinsert.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lsqlinsert != null) {
				lsqlinsert.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}


	/**
	 * Items of one badge, oldest activation first, then by title. Returns an empty list when
	 * nothing matches.
	 */
	public ArrayList<GameAchievmentBadgeItem> getAllGameAchievementsBadgeItembyBadgeID(String eventID, String badgeId) {

		ArrayList<GameAchievmentBadgeItem> lGameAchievmentBadgeItem = new ArrayList<GameAchievmentBadgeItem>();
		Cursor cursor = null;
		try {
			String selectQuery = "SELECT * FROM GameAchievementsBadgeItem WHERE " + "EventID=? AND "
					+ "BadgeID=?";
			selectQuery += " ORDER BY datetime(ActivatedOn) ASC";
			selectQuery += ",Title ASC";

			System.out.println("----------getAllGameAchievementsBadgeItembyBadgeID:------"
					+ selectQuery);
			cursor = m_SqliteDatabase.rawQuery(selectQuery,
					new String[] { String.valueOf(eventID), String.valueOf(badgeId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GameAchievmentBadgeItem mGameAchievmentBadgeItem = new GameAchievmentBadgeItem();
					mGameAchievmentBadgeItem.setObject(cursor);
					lGameAchievmentBadgeItem.add(mGameAchievmentBadgeItem);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lGameAchievmentBadgeItem;
	}

	/**
	 * Returns the number of rows deleted, 0 if none matched, or -1 if the delete threw.
	 */
	public long deleteMeeting(String eventId , String meetingId) {
    	long lRowDeleted = -1;
		try {
			String[] whereValues = { eventId ,meetingId};
			String whereClause = "EventID=? AND MeetingID=?"; 
			lRowDeleted = m_SqliteDatabase.delete("Meeting",whereClause,whereValues);
			System.out.println(" Delete from TableMeeting ==  ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lRowDeleted;
	}

	/**
	 * EventID comes from each MessageMaster item, not from the mEvent_ID argument. The whole list
	 * commits or rolls back as one.
	 */
	public void insertorUpdateMessageMaster(
			List<MessageMaster> messageMastersList, String mLoginId,
			String mEvent_ID) {
		SQLiteStatement lsqlinsert = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder lquery = new StringBuilder();
			
			lquery.append("INSERT OR REPLACE INTO MsgMaster(");
			lquery.append("EventID,");
			lquery.append("Id,");
			lquery.append("Name,");
			lquery.append("ParentId,");
			lquery.append("LastModifiedDate,");
			lquery.append("PublishedDate,");
			lquery.append("ReceiverID,");
			lquery.append("SenderID) ");
			
			lquery.append(" VALUES (?,?,?,?,?,?,?,?)");

			lsqlinsert = m_SqliteDatabase
					.compileStatement(lquery.toString());
			for (MessageMaster msgObj : messageMastersList) {

		        lsqlinsert.clearBindings();
				lsqlinsert.bindString(1,msgObj.EventID);
				lsqlinsert.bindString(2,msgObj.Id);
				lsqlinsert.bindString(3,msgObj.Name);
				lsqlinsert.bindString(4,msgObj.ParentId);
				lsqlinsert.bindString(5,msgObj.LastModifiedDate);
				lsqlinsert.bindString(6,msgObj.PublishedDate);
				lsqlinsert.bindString(7,msgObj.ReceiverID);
				lsqlinsert.bindString(8,msgObj.SenderID);
				
				lsqlinsert.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lsqlinsert != null) {
				lsqlinsert.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Stores one row per item with its event, message and user IDs. A null field in any item rolls
	 * back the whole list.
	 */
	public void insertorUpdateLastMessage(List<LastMessage> lastmessageList,String mLoginId,String mEventId) {
		
		SQLiteStatement lsqlinsert = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder lquery = new StringBuilder();
			
			lquery.append("INSERT OR REPLACE INTO LastMsg(");
			lquery.append("EventID,");
			lquery.append("MessageID,");
			lquery.append("UserID) ");
			
			lquery.append(" VALUES (?,?,?)");

			lsqlinsert = m_SqliteDatabase
					.compileStatement(lquery.toString());
			for (LastMessage msgObj : lastmessageList) {

		        lsqlinsert.clearBindings();
				lsqlinsert.bindString(1,msgObj.EventID);
				lsqlinsert.bindString(2,msgObj.MessageID);
				lsqlinsert.bindString(3,msgObj.UserID);
				
				lsqlinsert.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lsqlinsert != null) {
				lsqlinsert.close();
			}
			m_SqliteDatabase.endTransaction();
		}
		
	}
	
	/**
	 * InstanID on the model is bound to the InstanceID column.
	 */
	public void insertorUpdateHashTagMapper(
			ArrayList<HashTagMapping> mHashTagMappingList) {
		SQLiteStatement lsqlinsert = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder lquery = new StringBuilder();
			lquery.append("INSERT OR REPLACE INTO HashTagMapping(");
			lquery.append("EventID,");
			lquery.append("HashID,");
			lquery.append("HashTag,");
			lquery.append("InstanceID,");
			lquery.append("ID) ");
			lquery.append(" VALUES (?,?,?,?,?)");
			lsqlinsert = m_SqliteDatabase
					.compileStatement(lquery.toString());
			for (HashTagMapping mHashTagMapping : mHashTagMappingList) {

		        lsqlinsert.clearBindings();
		        lsqlinsert.bindString(1,mHashTagMapping.EventID);
		        lsqlinsert.bindString(2,mHashTagMapping.HashID);
		        lsqlinsert.bindString(3,mHashTagMapping.HashTag);
		        lsqlinsert.bindString(4,mHashTagMapping.InstanID);
		        lsqlinsert.bindString(5,mHashTagMapping.ID);
		        
				lsqlinsert.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lsqlinsert != null) {
				lsqlinsert.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Counts only top-level posts, meaning rows whose ParentID is the text '0'. There is no try
	 * block here, so SQLite errors reach the caller.
	 */
	public long getAllSocialWallPostbyUserId(String useId,String eventID) {
		long count  = 0 ;
	        String selectQuery = "";
	        selectQuery = "SELECT COUNT(*) FROM Forum WHERE EventID=? AND OwnerID=? AND ParentID='0'";
	        
	        final SQLiteStatement statement = m_SqliteDatabase.compileStatement(selectQuery);
	        try {
	        statement.bindString(1, String.valueOf(eventID));
	        statement.bindString(2, String.valueOf(useId));
	        count = statement.simpleQueryForLong();
	        return count;
	        } finally {
	            statement.close();
	        }
	    }
	
	/**
	 * Counts gallery photos for one user in one event. Errors reach the caller, as in the post
	 * count.
	 */
	public long getAllPhotobyUserId(String userId,String eventID) {
		long count  = 0 ;
	        String selectQuery = "";
	        selectQuery = "SELECT COUNT(*) FROM Photo_Gallery WHERE EventID=? AND UserId=?";
            
	        final SQLiteStatement statement = m_SqliteDatabase.compileStatement(selectQuery);
	        try {
	        statement.bindString(1, String.valueOf(eventID));
	        statement.bindString(2, String.valueOf(userId));
	        count = statement.simpleQueryForLong();
	        return count;
	        } finally {
	            statement.close();
	        }
	    }
	

	/**
	 * Fourteen columns bound by position. Latitude, Longitude and IsPrimary are stored as the
	 * model's strings without conversion.
	 */
	public void insertOrUpdateVenue(List<Venue> venuelist) {
		SQLiteStatement lSqLiteStatement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder lQueryString = new StringBuilder();
			lQueryString.append("INSERT OR REPLACE INTO Venue(");
			lQueryString.append("EventID,");
			lQueryString.append("ID,");
			lQueryString.append("Address,");
			lQueryString.append("City,");
			lQueryString.append("CountryCode,");
			lQueryString.append("FloorMapIDs,");
			lQueryString.append("IsPrimary,");
			lQueryString.append("Latitude,");
			lQueryString.append("Longitude,");
			lQueryString.append("Venue,");
			lQueryString.append("ZipCode,");
			lQueryString.append("CountryName,");
			lQueryString.append("PinColor,");
			lQueryString.append("ToolTipState) ");
			lQueryString.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			lSqLiteStatement = m_SqliteDatabase.compileStatement(lQueryString
					.toString());
			for (Venue lVenue : venuelist) {
				lSqLiteStatement.clearBindings();
				lSqLiteStatement.bindString(1,lVenue.eventID);
				lSqLiteStatement.bindString(2,lVenue.ID);
				lSqLiteStatement.bindString(3,lVenue.Address);
				lSqLiteStatement.bindString(4,lVenue.City);
				lSqLiteStatement.bindString(5,lVenue.CountryCode);
				lSqLiteStatement.bindString(6,lVenue.FloorMapIDs);
				lSqLiteStatement.bindString(7,lVenue.IsPrimary);
				lSqLiteStatement.bindString(8,lVenue.Latitude);
				lSqLiteStatement.bindString(9,lVenue.Longitude);
				lSqLiteStatement.bindString(10,lVenue.Venue);
				lSqLiteStatement.bindString(11,lVenue.ZipCode);
				lSqLiteStatement.bindString(12,lVenue.CountryName);
				lSqLiteStatement.bindString(13,lVenue.PinColor);
				lSqLiteStatement.bindString(14,lVenue.ToolTipState);
				lSqLiteStatement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lSqLiteStatement != null) {
				lSqLiteStatement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * The fourteen binds must follow the column list order. A row with a matching key is replaced
	 * whole, so its old values are not merged.
	 */
	public void insertorupdateEntityOptions(List<EntityOptions> entityList) {
		SQLiteStatement lsqlinsert = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder lquery = new StringBuilder();
			
			lquery.append("INSERT OR REPLACE INTO EntityOptions(");
			lquery.append("EventID,");
			lquery.append("ID,");
			lquery.append("ParentID,");
			lquery.append("Name,");
			lquery.append("Description,");
			lquery.append("DisplayOrder,");
			lquery.append("EntityType,");
			lquery.append("ImageURI,");
			lquery.append("ImageURI2,");
			lquery.append("IsActive,");
			lquery.append("OptionCode,");
			lquery.append("OptionType,");
			lquery.append("NameOff,");
			lquery.append("LastUpdatedDate) ");
			
			lquery.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			lsqlinsert = m_SqliteDatabase
					.compileStatement(lquery.toString());
			for (EntityOptions mentityOptions : entityList) {

				lsqlinsert.clearBindings();
				lsqlinsert.bindString(1, mentityOptions.eventID);
				lsqlinsert.bindString(2, mentityOptions.ID);
				lsqlinsert.bindString(3, mentityOptions.ParentID);
				lsqlinsert.bindString(4, mentityOptions.Name);
				lsqlinsert.bindString(5, mentityOptions.Description);
				lsqlinsert.bindString(6, mentityOptions.DisplayOrder);
				lsqlinsert.bindString(7, mentityOptions.EntityType);
				lsqlinsert.bindString(8, mentityOptions.ImageURI);
				lsqlinsert.bindString(9, mentityOptions.ImageURI2);
				lsqlinsert.bindString(10, mentityOptions.IsActive);
				lsqlinsert.bindString(11, mentityOptions.OptionCode);
				lsqlinsert.bindString(12, mentityOptions.OptionType);
				lsqlinsert.bindString(13, mentityOptions.NameOff);
				lsqlinsert.bindString(14, mentityOptions.lastUpdatedDate);
				lsqlinsert.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (lsqlinsert != null) {
				lsqlinsert.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Returns null, not an empty list, when there are no rows or the query fails, so callers must
	 * check for null. Names sort without regard to letter case.
	 */
	public ArrayList<Venue> getAllVenue(String eventID){
		Cursor cursor = null ;
		ArrayList<Venue>venuelist=null;
		
		try{
		
				String selectQuery="";
				selectQuery="SELECT * FROM Venue WHERE "+"EventID=?";
				selectQuery += " ORDER BY Venue COLLATE NOCASE ASC";
				System.out.println("----------Session:------"+selectQuery);
				
		        cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(eventID) });
				if (cursor != null && cursor.getCount() > 0) {
					
					// The list is created only once the cursor has at least one row.
					venuelist=new ArrayList<Venue>();
					cursor.moveToFirst();
					do {
						Venue mVenue = new Venue();
						mVenue.setObject(cursor);
						venuelist.add(mVenue);
					} while (cursor.moveToNext());
				}
				
		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
		
 		return venuelist;
	}
	
	/**
	 * Reads only the first matching row. Returns null when there is no match or on error.
	 */
	public Venue getVenuById(String eventId,String venuid){
		Cursor cursor = null ;
		Venue mVenue=null;
		
		try{
		
				String selectQuery="";
				selectQuery="SELECT * FROM Venue WHERE "+"EventID=? AND ID=?";
				cursor = m_SqliteDatabase.rawQuery(selectQuery,
						new String[] { String.valueOf(eventId), String.valueOf(venuid) });
				
				if (cursor != null && cursor.getCount() > 0) {
					
				 cursor.moveToFirst();
				 mVenue= new Venue();
				 mVenue.setObject(cursor);
				
				}
		}catch(Exception ex){
			ex.printStackTrace();
		} finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
		
		 return mVenue;
	
	}
	
	
	/**
	 * locationId is matched against the InstanceID column. Returns "" when there is no row and
	 * only reads the first row's BadgeID. A NULL in the column comes back as null.
	 */
	public String getBadgeIdByGameId(String eventId,String locationId){
		String badgeID= "";
		Cursor cursor=null;
		try{
			String selectQuery="";
			selectQuery="SELECT BadgeID FROM GameOption  WHERE "
					+ "GameOption.EventID=? AND GameOption."
					+"InstanceID=?";
			System.out.println("----------getBadgeIdByGameId:------"+selectQuery);
			cursor = m_SqliteDatabase.rawQuery(selectQuery,
					new String[] { String.valueOf(eventId), String.valueOf(locationId) });
			if (cursor != null && cursor.getCount() > 0) {
				

					cursor.moveToFirst();
						badgeID = cursor.getString(0);
					} 
 		
		}catch(Exception ex){
			ex.printStackTrace();	
		}finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			
		}
		
		
		return badgeID;
	}

	
/**
 * Returns an empty list, never null. If a column lookup fails partway, the rows already read are
 * still returned.
 */
public ArrayList<Menu> populateHomeMenu(String eventId) {

        Cursor cursor = null;
        ArrayList<Menu> gridmenuList = new ArrayList<Menu>();
		Menu gridmenu;

		try {

			// IsHome and ParentID are compared as text, so only the exact string 'true' matches.
			// The CAST sorts order values as numbers: "2", "10" stay in that order, where text
			// order would put "10" first. Values that are not numeric cast to 0 and sort first.
			String selectQuery = "SELECT * FROM Menu"
					+ " WHERE " + "EventID" + "=?"
					+ " AND " + "IsHome" + "='true'" + " AND " + "ParentID" + " !='0'" +" ORDER BY"
					+" CAST(" + "HomeMenuDisplayOrder"+ " as integer)"+" "+ "ASC" ;

			cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(eventId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					 gridmenu = new Menu();

					// Both order fields come from DisplayOrder, not from HomeMenuDisplayOrder,
					// which only drives the sort.
					gridmenu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					gridmenu.menuName 	  = cursor.getString(cursor.getColumnIndex("Text"));
					gridmenu.menuID 	  = cursor.getString(cursor.getColumnIndex("ID"));
					gridmenu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));

					// ChildID holds the row's ParentID value.
					gridmenu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
					gridmenu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
					gridmenuList.add(gridmenu);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return gridmenuList;
	}

	/**
	 * True if at least one row for the event has ID '45' and a ParentID other than '0'. The loop
	 * only sets the flag, so the row count does not matter.
	 */
	public boolean isHomeMenuExisted(String eventId) {
		boolean isExist=false;
		Cursor cursor = null;
		try {

			String selectQuery = "SELECT * FROM Menu"
					+ " WHERE " + "EventID" + "=?"
					+ " AND " + "ID" + "='" + "45'" + " AND " + "ParentID" + " !='0'" ;

			cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(eventId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					isExist=true;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isExist;
	}

    /*
     * Each insert method writes its whole list in one transaction. Each getter maps every matching row
     * through the model's setObject. Failures are only printed and never thrown to the caller.
     */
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
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance();
        Date currentTime = c.getTime();
        currenttime = sdf.format(currentTime);

        try {
            // The current time is taken in UTC, like the stored dates, at minute precision, and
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

    /*
     * The Class DataBaseHandler holds the methods to fetch the stored data and to store data.
     */
    // Seating session

    public ArrayList<Session> getSpecSessionForSeating(String eventID, String strtframetime, String endframetime, boolean isNxttime) {
        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            String query = null;
            String[] args;
            // With isNxttime, this matches sessions that start inside [strtframetime,
            // endframetime]. Otherwise it matches sessions running at strtframetime: started at or
            // before it and ending at or after it.
            if (isNxttime) {
                query = "SELECT * FROM Session WHERE EventId=? " + "AND UtcStartDateTime<=Datetime(?) "
                        + "AND UtcStartDateTime>=Datetime(?) "
                        + "AND ParentID  != '0' ";
                // Dates run newest first and times earliest first within a date. A 00:00 start is
                // compared as 24:00, so a midnight start sorts after the day's other starts.
                query += "order by UtcStartDate DESC,Replace(UtcStartTime,'00:00','24:00') ASC ";
                // The upper bound comes first because the first placeholder is the "<=" test.
                args = new String[]{eventID, endframetime, strtframetime};
            } else {
                query = "SELECT * FROM Session WHERE EventId=? " + "AND UtcStartDateTime<=Datetime(?) "
                        + "AND UtcEndDateTime>=Datetime(?) "
                        + "AND ParentID  != '0' ";
                query += "order by UtcStartDate DESC,Replace(UtcStartTime,'00:00','24:00') ASC ";
                args = new String[]{eventID, strtframetime, strtframetime};
            }
            System.out.println("----------Session:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, args);
            if (cursor != null && cursor.getCount() > 0) {
                // The list is created only when rows exist, so callers get null rather than an
                // empty list.
                mSessionList = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session session = new Session();
                    session.setObject(cursor);
                    mSessionList.add(session);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mSessionList;
    }

    // Group and filter attendee

    public ArrayList<Attendee> getAllOfflineGroupAttendee(String eventID, String groupid) {

        String query = "SELECT * FROM Attendee WHERE EventID=?";
        Cursor cursor = null;
        ArrayList<Attendee> mListAttende = null;
        try {

            // For AttendeeGroup
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
            // sort by lastname(1)/firstname(0)
            String sortSess = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), eventID);
            // Only the setting value "1" sorts by last name; any other value sorts by first name.
            if (sortSess.equalsIgnoreCase("1"))
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            else
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            System.out.println("----------Offline--Attende:------" + query);

            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventID});
            if (groupid.trim().equalsIgnoreCase("All")) {
                // Null when the query returns no rows.
                if (cursor != null && cursor.getCount() > 0) {
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);
                        mListAttende.add(attende);
                    } while (cursor.moveToNext());
                }
            } else {
                if (cursor != null && cursor.getCount() > 0) {
                    // Here the list exists as soon as any grouped attendee is found, so a group
                    // with no members gives an empty list, not null.
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);

                        // GroupID is a comma separated list; whitespace around commas is dropped.
                        // The match is exact and case-sensitive, e.g. "3, 15" yields ["3","15"],
                        // which contains "15" but not "5".
                        List<String> items = Arrays.asList(attende.groupId.trim().split("\\s*,\\s*"));
                        if (items.contains(groupid))
                            mListAttende.add(attende);

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mListAttende;

    }

    // Group attendee
    public void insertorupdateGroupAttendee(List<GroupAttendee> attendeList) {
        SQLiteStatement mSqliteStatement = null;
        try {

            // Non-exclusive mode keeps other connections able to read while the batch is written;
            // only other writers wait.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder m_StringBuilder = new StringBuilder();
            // A row that conflicts with an existing one on the table's unique constraint replaces
            // it instead of failing.
            m_StringBuilder.append("INSERT OR REPLACE INTO GroupAttendee(");
            m_StringBuilder.append("EventID,");
            m_StringBuilder.append("GroupID,");
            m_StringBuilder.append("GroupName,");
            m_StringBuilder.append("GroupDisplayorder,");
            m_StringBuilder.append("GroupTaxonomyType) ");
            m_StringBuilder.append("VALUES (?,?,?,?,?)");

            mSqliteStatement = m_SqliteDatabase.compileStatement(m_StringBuilder.toString());
            // These indexes must follow the column order of the statement above.
            final int evntid = 1;
            final int grpid = 2;
            final int grpnm = 3;
            final int grpdrdrs = 4;
            final int grptaxtype = 5;

            for (GroupAttendee attende : attendeList) {
                mSqliteStatement.clearBindings();

                // bindString rejects null with IllegalArgumentException. A null field in any item
                // therefore aborts and rolls back the entire list.
                mSqliteStatement.bindString(evntid, attende.eventID);
                mSqliteStatement.bindString(grpid, attende.groupID);
                mSqliteStatement.bindString(grpnm, attende.groupName);
                mSqliteStatement.bindString(grpdrdrs, attende.groupDisplayOrder);
                mSqliteStatement.bindString(grptaxtype, attende.groupTaxonomyType);
                mSqliteStatement.execute();
            }

            // Without this call, endTransaction rolls back. It is reached only if every row
            // executed. An empty list commits nothing.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The statement is closed before the transaction ends, also on failure.
            if (mSqliteStatement != null) {
                mSqliteStatement.close();
            }
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * Returns every group of the event sorted by name, case-insensitively. The result is never
     * null; it is empty when there are no groups or the query fails.
     */
    public ArrayList<GroupAttendee> getAllGroupAttendeData(String eventID) {
        String query = "SELECT * FROM GroupAttendee WHERE EventID=?";
        Cursor cursor = null;
        ArrayList<GroupAttendee> mListAttende = new ArrayList<GroupAttendee>();
        try {
            query += " ORDER BY GroupName COLLATE NOCASE ASC";
            System.out.println("----------Offline--Attende:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventID});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    GroupAttendee attende = new GroupAttendee();
                    attende.setObject(cursor);
                    mListAttende.add(attende);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mListAttende;
    }

    /**
     * Counts attendees for the same filter as the list methods. There is no try block, so SQL
     * errors reach the caller.
     */
    public long fetchGroupAttendeesCount(String eventID, String groupID) {
        String query = "SELECT COUNT(*) FROM Attendee WHERE EventID=?";
        boolean isAll = groupID.trim().equalsIgnoreCase("All");
        // "All" counts every attendee with a non-blank GroupID.
        if (isAll)
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
        else
            // GroupID holds a comma separated list of group ids
            query += " AND (',' || RTRIM(GroupID) || ',') LIKE ('%,' || ? || ',%')";

        SQLiteStatement statement = m_SqliteDatabase.compileStatement(query);
        try {
            statement.bindString(1, String.valueOf(eventID));
            if (!isAll)
                statement.bindString(2, groupID);
            long count = statement.simpleQueryForLong();
            return count;
        } finally {
            statement.close();
        }
    }

    // Group and filter attendee, one page at a time
    public ArrayList<Attendee> getAllOfflineGroupAttendeeForPagination(String eventID, int offset, String groupid) {
        String query = "SELECT * FROM Attendee WHERE EventID=?";
        Cursor cursor = null;
        ArrayList<Attendee> mListAttende = null;
        try {

            // For AttendeeGroup
            query += " AND GroupID IS NOT NULL AND TRIM(GroupID) <> ''";
            // sort by lastname(1)/firstname(0)
            String sortSess = getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), eventID);
            // LIMIT and OFFSET act on all grouped attendees before the group filter below runs.
            // For a single group, offset counts rows of every group, and a page can hold fewer
            // than PaginationCount members, or none.
            if (sortSess.equalsIgnoreCase("1"))
                query += " ORDER BY LastName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;
            else
                query += " ORDER BY FirstName COLLATE NOCASE ASC LIMIT " + UtilClass.PaginationCount + " OFFSET " + offset;

            System.out.println("----------Offline--Attende:------" + query);
            // offset is an int, so concatenating it adds only digits to the SQL.
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventID});
            if (groupid.trim().equalsIgnoreCase("All")) {
                if (cursor != null && cursor.getCount() > 0) {
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);
                        mListAttende.add(attende);
                    } while (cursor.moveToNext());
                }
            } else {
                if (cursor != null && cursor.getCount() > 0) {
                    mListAttende = new ArrayList<Attendee>();
                    cursor.moveToFirst();
                    do {
                        Attendee attende = new Attendee();
                        attende.setObject(cursor);

                        List<String> items = Arrays.asList(attende.groupId.trim().split("\\s*,\\s*"));
                        if (items.contains(groupid))
                            mListAttende.add(attende);

                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mListAttende;

    }


    // Poll results
    public void insertorupdatePollResults(List<PollResults> polllistreuslts) {
        SQLiteStatement mSqliteStatement = null;
        try {

            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder m_StringBuilder = new StringBuilder();
            m_StringBuilder.append("INSERT OR REPLACE INTO PollResults(");
            m_StringBuilder.append("QuestionText,");
            m_StringBuilder.append("QuestionID,");
            m_StringBuilder.append("OptionValue,");
            m_StringBuilder.append("AnswerCount,");
            m_StringBuilder.append("OptionColor) ");
            m_StringBuilder.append(" VALUES (?,?,?,?,?)");

            mSqliteStatement = m_SqliteDatabase.compileStatement(m_StringBuilder.toString());
            // These indexes must follow the column order of the statement above.
            final int quettxt = 1;
            final int quetid = 2;
            final int optval = 3;
            final int ansct = 4;
            final int optclr = 5;

            for (PollResults polllist : polllistreuslts) {
                mSqliteStatement.clearBindings();

                mSqliteStatement.bindString(quettxt, polllist.QuestionText);
                mSqliteStatement.bindString(quetid, polllist.QuestionID);
                mSqliteStatement.bindString(optval, polllist.OptionValue);
                mSqliteStatement.bindString(ansct, polllist.AnswerCount);
                mSqliteStatement.bindString(optclr, polllist.OptionColor);

                mSqliteStatement.execute();
            }

            // Reached only when every row executed; otherwise endTransaction rolls back.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mSqliteStatement != null) {
                mSqliteStatement.close();
            }

            m_SqliteDatabase.endTransaction();

        }

    }

    /**
     * Returns the number of rows deleted, or -1 if the delete threw. "IN(?)" with one argument
     * matches exactly one id. A comma separated qstId is compared as a single string.
     */
    public long deletePollResults(String qstId) {
        long result = -1;
        try {
            String[] whereArgs = new String[]{qstId};
            String whereClause = "QuestionID IN(?)";
            result = m_SqliteDatabase.delete("PollResults", whereClause, whereArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the option rows of one question. The result is never null: it is empty when nothing
     * matches or the query fails.
     */
    public ArrayList<PollResults> getPollResults(String qstId) {
        String query = "SELECT * FROM PollResults WHERE QuestionID=?";
        Cursor cursor = null;
        ArrayList<PollResults> mListPoll = new ArrayList<PollResults>();
        try {
            System.out.println("----------TablePollResults:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{qstId});

            if (cursor != null && cursor.getCount() > 0) {
                mListPoll = new ArrayList<PollResults>();
                cursor.moveToFirst();
                do {
                    PollResults pollres = new PollResults();
                    pollres.setObject(cursor);
                    mListPoll.add(pollres);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mListPoll;
    }

    // Dynamic floor map
    public DynamicFloorMap getDynamicFloorMapByID(String eventId, String floormapId) {
        String query = "SELECT * FROM DFloorMap WHERE EventId=? AND FloorMapID=?";
        DynamicFloorMap floormap = null;
        Cursor cursor = null;
        try {
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{eventId, floormapId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    floormap = new DynamicFloorMap();
                    floormap.setObject(cursor);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return floormap;
    }

    /**
     * Deletes one attendee's row within one event only. It returns the number of rows deleted, or
     * -1 if the delete threw. "IN(?)" with a single argument matches one id, not a list.
     */
    public long deleteGroupedAttendee(String attendeId, String eventId) {
        long result = -1;
        try {
            String[] whereArgs = new String[]{attendeId, eventId};
            String whereClause = "AttendeeID IN(?) AND EventID=?";
            result = m_SqliteDatabase.delete("GroupedAttendee", whereClause, whereArgs);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Grouped attendee
    public void insertorupdateGroupedAttendee(List<Attendee> groupedattendeList) {

        SQLiteStatement mSqliteStatement = null;
        try {

            // Readers stay unblocked while the batch is written; only other writers wait.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder m_StringBuilder = new StringBuilder();
            m_StringBuilder.append("INSERT OR REPLACE INTO GroupedAttendee(");
            m_StringBuilder.append("EventID,");
            m_StringBuilder.append("AttendeeID,");
            m_StringBuilder.append("AttendeeName,");
            m_StringBuilder.append("AttendeeImage,");
            m_StringBuilder.append("Attending,");
            m_StringBuilder.append("Company,");
            m_StringBuilder.append("Designation,");
            m_StringBuilder.append("EmailID,");
            m_StringBuilder.append("IsEmailDisabled,");
            m_StringBuilder.append("IsMessageDisabled,");
            m_StringBuilder.append("IsPhoneNoDisabled,");
            m_StringBuilder.append("LastUpdatedDate,");
            m_StringBuilder.append("Phone,");
            m_StringBuilder.append("Profile,");
            m_StringBuilder.append("Facebook,");
            m_StringBuilder.append("LinkedIn,");
            m_StringBuilder.append("Twitter,");
            m_StringBuilder.append("PrivateView,");
            m_StringBuilder.append("CannotView,");
            m_StringBuilder.append("FirstName,");
            m_StringBuilder.append("LastName,");
            m_StringBuilder.append("GroupID) ");
            m_StringBuilder.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            mSqliteStatement = m_SqliteDatabase.compileStatement(m_StringBuilder.toString());
            // These 22 indexes must match the column order and the placeholder count of the
            // statement above. Adding a column means changing all three together.
            final int att_eid = 1;
            final int att_id = 2;
            final int att_nm = 3;
            final int att_img = 4;
            final int att_tt = 5;
            final int att_comp = 6;
            final int att_desig = 7;
            final int att_email = 8;
            final int att_isemldis = 9;
            final int att_ismsgdis = 10;
            final int att_isphdis = 11;
            final int att_sdt = 12;
            final int att_ph = 13;
            final int att_pro = 14;
            final int att_fb = 15;
            final int att_li = 16;
            final int att_twtr = 17;
            final int att_pvt = 18;
            final int att_cnv = 19;
            final int att_fnm = 20;
            final int att_lnm = 21;
            final int att_grp = 22;

            for (Attendee attende : groupedattendeList) {
                mSqliteStatement.clearBindings();

                mSqliteStatement.bindString(att_eid, attende.eventID);
                mSqliteStatement.bindString(att_id, attende.attendeeID);
                mSqliteStatement.bindString(att_nm, attende.attendeeName);
                mSqliteStatement.bindString(att_img, attende.attendeeImage);
                mSqliteStatement.bindString(att_tt, attende.attending);
                mSqliteStatement.bindString(att_comp, attende.company);
                mSqliteStatement.bindString(att_desig, attende.designation);
                mSqliteStatement.bindString(att_email, attende.email);
                mSqliteStatement.bindString(att_isemldis, attende.isEmailDisabled);
                mSqliteStatement.bindString(att_ismsgdis, attende.isMessageDisabled);
                mSqliteStatement.bindString(att_isphdis, attende.isPhoneNoDisabled);
                mSqliteStatement.bindString(att_sdt, attende.lastUpdatedDate);
                mSqliteStatement.bindString(att_ph, attende.phone);
                mSqliteStatement.bindString(att_pro, attende.profile);
                mSqliteStatement.bindString(att_fb, attende.facebook);
                mSqliteStatement.bindString(att_li, attende.linkedIn);
                mSqliteStatement.bindString(att_twtr, attende.twitter);

                mSqliteStatement.bindString(att_pvt, attende.privateView);
                mSqliteStatement.bindString(att_cnv, attende.cannotView);
                mSqliteStatement.bindString(att_fnm, attende.firstName);
                mSqliteStatement.bindString(att_lnm, attende.lastName);
                mSqliteStatement.bindString(att_grp, attende.groupId);

                mSqliteStatement.execute();
            }

            // Reached only when every attendee executed; otherwise endTransaction rolls back.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mSqliteStatement != null) {
                mSqliteStatement.close();
            }

            m_SqliteDatabase.endTransaction();

        }
    }

    /*
     * Reads and writes the local SQLite tables for attendees, profile images, QR resources, event
     * settings, itinerary and beacon game points. Most methods print and swallow exceptions. Readers
     * return null or -1 on failure, and writers leave the database unchanged.
     */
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
        try {
            statement.bindString(1, String.valueOf(eventid));
            statement.bindString(2, String.valueOf(GroupId));
            long count = statement.simpleQueryForLong();
            return count;
        } finally {
            statement.close();
        }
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
                    new String[]{String.valueOf(EventId), SettingName.toUpperCase(Locale.ROOT)});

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

	/**
	 * This method insert the rate information in the Rate table
	 * 
	 * @param sessionRatingList
	 */	
	public void insertorupdateSessionRating(List<Rate> sessionRatingList) {
		SQLiteStatement insertStmt = null;
		try {
			// All rows are written in one transaction. If any row throws, setTransactionSuccessful
			// is skipped and endTransaction rolls back the whole batch.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sb = new StringBuilder();	
			// A row that clashes with an existing key is replaced instead of failing the batch.
			sb.append("INSERT OR REPLACE INTO Rate(");
			sb.append("EventID,");
			sb.append("ID,");
			sb.append("Name,");
			sb.append("UserID,");
			sb.append("RateValue,");
			sb.append("SessionID)");
			sb.append("VALUES (?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sb.toString());

			for (Rate para : sessionRatingList) {

				// bindString throws on a null value, so a null field in any Rate aborts and rolls
				// back the entire list.
				insertStmt.clearBindings();
				insertStmt.bindString(1, para.eventID);
				insertStmt.bindString(2, para.Id);
				insertStmt.bindString(3, para.name);
				insertStmt.bindString(4, para.userID);
				insertStmt.bindString(5, para.rateValue);
				insertStmt.bindString(6, para.sessionID);
				insertStmt.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (insertStmt != null)
				insertStmt.close();
			// endTransaction runs in finally so every begin is paired with an end, whether or not
			// the loop failed.
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * This method fetch the rate information from the Rate table
	 * 
	 * @param userID
	 * @param eventID
	 * @param sessionID
	 * @return
	 */
	public Rate getSessionRating(String userID, String eventID, String sessionID) {
		Cursor c = null;
		Rate mObj = null;
		try {
			String sql = "SELECT * FROM Rate WHERE EventID=? AND SessionID=?";
			List<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			args.add(String.valueOf(sessionID));
			if (!UtilClass.isNullOrBlank(userID)) {
				sql += " AND UserID=?";
				args.add(userID);
			}

			System.out.println("----------getSessionRating:------" + sql);

			// String.valueOf turns a null argument into the text "null", which then matches only
			// that literal value. A null or blank userID drops the user filter.
			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					// Each row overwrites mObj, so the last row of the result is returned, and
					// null when no row matches.
					do {
						mObj = new Rate();
						mObj.setObject(c);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The cursor is closed in finally so it is released even when reading a row throws.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mObj;
	}

	public EventMediaInfo getAllEventMediaInfoByType(String type,String width,String height) {
		Cursor c = null;
		EventMediaInfo objEventInfo = null;
		try {
			// Only rows whose EventID is '0' are considered. A blank width or height adds no
			// filter for that dimension.
			String sql = "SELECT * FROM MediaInfo WHERE Type=? AND EventID='0'";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(type));
			// Arguments are appended in the same order as their placeholders are added to the SQL;
			// the two must stay aligned.
			if(!UtilClass.isNullOrBlank(width)) {
				sql += " AND LengthX=?";
				args.add(width);
			}
			
			if(!UtilClass.isNullOrBlank(height)) {
				sql += " AND LengthY=?";
				args.add(height);
			}
				
			System.out.println("----------getAllEventMediaInfo:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						objEventInfo = new EventMediaInfo();
						objEventInfo.setObject(c);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return objEventInfo;
	}

	public ArrayList<Session> getItinerarySession(String eventID,
			String userId) {
		Cursor c = null;
		// Unlike the question and comment lists, this returns null, not an empty list, when no
		// session matches.
		ArrayList<Session> mObj = null;
		try {
			// A session listed in several Itinerary rows would appear more than once without
			// distinct. A blank userId returns sessions for every ParentID.
			String sql = "SELECT distinct Session.* FROM Itinerary , Session WHERE Itinerary.SessionID=Session.InstanceId AND Itinerary.EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(userId)) {
				sql += " AND Itinerary.ParentID=?";
				args.add(userId);
			}
			
			System.out.println("----SQL-------"+sql);	
			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c != null) {
				if (c.getCount() > 0) {
					mObj = new ArrayList<Session>();
					c.moveToFirst();
					do {
						Session temp = new Session();
						temp.setObject(c);
						mObj.add(temp);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mObj;
	}

	/**
	 * This method insert the SessionQuestion information in the
	 * SessionQuestion table
	 * 
	 * @param sessionQuestionList
	 */
	public void insertorupdateSessionQuestions(List<SessionQuestion> sessionQuestionList 	) {
		SQLiteStatement insertStmt = null;
		try {
			// The questions are committed together; a null field or a failed insert rolls back
			// every row in the list.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO SessionQuestion(");
			sb.append("EventID,");
			sb.append("ID,");
			sb.append("SessionID,");
			sb.append("Name,");
			sb.append("LastModifiedDate,");
			sb.append("Comments,");
			sb.append("Reactions,");
			sb.append("Type,");
			sb.append("PostedBy,");
			sb.append("IsViewed,");
			sb.append("IsOffile,");
			sb.append("ReactedBy,");
			sb.append("CategoryId)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sb.toString());

			for (SessionQuestion para : sessionQuestionList) {

				insertStmt.clearBindings();
				insertStmt.bindString(1, para.eventID);
				insertStmt.bindString(2, para.Id);
				insertStmt.bindString(3, para.sessionID);
				insertStmt.bindString(4, para.name);
				insertStmt.bindString(5, para.LastModifiedDate);
				insertStmt.bindString(6, para.Comments);
				insertStmt.bindString(7, para.Reactions);
				insertStmt.bindString(8, para.Type);
				insertStmt.bindString(9, para.PostedBy);
				insertStmt.bindString(10, para.isViewed);
				insertStmt.bindString(11, para.isOffline);
				insertStmt.bindString(12, para.reactedby);
				insertStmt.bindString(13, para.categoryID);
				insertStmt.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (insertStmt != null)
				insertStmt.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * This method fetch the Sessionquestion information from the
	 * SessionQuestion table
	 * 
	 * @param eventID
	 * @return
	 */
	public ArrayList<SessionQuestion> getAllSessionQuestions(String eventID,
			String sessionId, String categortId) {
		Cursor c = null;
		// Callers get an empty list rather than null when no question matches.
		ArrayList<SessionQuestion> mList = new ArrayList<SessionQuestion>();
		try {
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,";
			sql += "SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,";
			sql += "SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion ";
			sql += "WHERE SessionQuestion.EventID=? AND SessionQuestion.SessionID=? AND SessionQuestion.PostedBy=Attendee.AttendeeID ";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			args.add(String.valueOf(sessionId));
			if (!UtilClass.isNullOrBlank(categortId)) {
				sql += " AND SessionQuestion.CategoryId=?";
				args.add(categortId);
			}
			// The join with Attendee can yield several rows for one question; grouping by ID keeps
			// one row per question.
			sql += " GROUP BY ID";
			// Reactions is stored as text, so it is cast to compare numerically: "10" sorts above
			// "9", where a text compare would put "9" first. Ties fall back to the newest
			// LastModifiedDate.
			sql += " ORDER BY CAST(Reactions as integer) DESC,datetime(SessionQuestion.LastModifiedDate) DESC";
			
			System.out.println("----------getAllSessionQuestions:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c != null) {
				if (c.getCount() > 0) {
					mList = new ArrayList<SessionQuestion>();
					c.moveToFirst();
					do {
						SessionQuestion mObj = new SessionQuestion();
						mObj.setObject(c);
						mList.add(mObj);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mList;
	}

	/**
	 * Same query as getAllSessionQuestions, so the count is taken after grouping. The result is
	 * the number of questions, 0 when none match, or -1 on a null cursor or an exception.
	 */
	public int getAllSessionQuestionsCountByCategory(String eventID,String sessionId, String categortId) {
		Cursor c = null;		
		try {
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,";
			sql += "SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,";
			sql += "SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion ";
			sql += "WHERE SessionQuestion.EventID=? AND SessionQuestion.SessionID=? AND SessionQuestion.PostedBy=Attendee.AttendeeID ";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			args.add(String.valueOf(sessionId));
			if (!UtilClass.isNullOrBlank(categortId)) {
				sql += " AND SessionQuestion.CategoryId=?";
				args.add(categortId);
			}
			sql += " GROUP BY ID";
			sql += " ORDER BY CAST(Reactions as integer) DESC,datetime(SessionQuestion.LastModifiedDate) DESC";

			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c == null)
				return -1;
			else
				return c.getCount();

		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * This method fetch the Sessionquestion information from the
	 * SessionQuestion table
	 * 
	 * @param eventID
	 * @param sessionQAId
	 * @return
	 */
	public SessionQuestion getSessionQuestionDetail(String eventID,
			String sessionQAId) {
		Cursor c = null;
		SessionQuestion mObj = null;
		try {
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,";
			sql += "SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,";
			sql += "SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion ";
			sql += "WHERE SessionQuestion.EventID=? AND SessionQuestion.ID=? AND SessionQuestion.PostedBy=Attendee.AttendeeID";

			System.out.println("----------getSessionQuestion:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID), String.valueOf(sessionQAId) });
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						mObj = new SessionQuestion();
						mObj.setObject(c);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mObj;
	}

	public String getMaxId(String eventID, String tableName) {
		// "0" is returned when nothing matches, when the maximum is NULL or blank, and when the
		// query throws.
		String strId = "0";
		Cursor c = null;
		try {
			// The table name is concatenated because a placeholder can bind only values, not
			// identifiers. The table must have ID and EventID columns.
			String sql = "SELECT MAX(ID) AS ID FROM " + tableName + " WHERE EventID=?";

			System.out.println("----------getMaxId:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID) });
			// MAX over no matching rows still returns one row whose value is NULL, so getCount()
			// is 1 here and the blank check is what falls back to "0".
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				// The column is read by the name "ID", which the AS alias in the query provides.
				strId = !UtilClass.isNullOrBlank(c.getString(c.getColumnIndex("ID")))?c.getString(c.getColumnIndex("ID")):"0";
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return strId;
	}

	/**
	 * This method insert the SessionQAComment information in the
	 * SessionQAComments table
	 * 
	 * @param sessionQACommentList
	 */
	public void insertorupdateSessionQAComments(List<SessionQAComment> sessionQACommentList) {
		SQLiteStatement insertStmt = null;
		try {
			// The comments are committed together; any failing row rolls back the whole list.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO SessionQAComments(");
			sb.append("ID,");
			sb.append("EventID,");
			sb.append("SessionQAID,");
			sb.append("Name,");
			sb.append("LastModifiedDate,");
			sb.append("ParentType,");
			sb.append("PostedByID,");
			sb.append("Type,");
			sb.append("IsOffline)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sb.toString());

			for (SessionQAComment para : sessionQACommentList) {

				insertStmt.clearBindings();
				insertStmt.bindString(1, para.Id);
				insertStmt.bindString(2, para.eventID);
				insertStmt.bindString(3, para.sessionQAId);
				insertStmt.bindString(4, para.name);
				insertStmt.bindString(5, para.lastModifiedDate);
				insertStmt.bindString(6, para.parentType);
				insertStmt.bindString(7, para.postedBy);
				insertStmt.bindString(8, para.type);
				insertStmt.bindString(9, para.isOffline);
				insertStmt.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (insertStmt != null)
				insertStmt.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * This method fetch the comments by SessionQAID from the SessionQAComments
	 * table
	 * 
	 * @param eventID
	 * @param sessionQAId
	 * @return
	 */
	public ArrayList<SessionQAComment> getAllSessionQAComments(String eventID,String sessionQAId) {
		Cursor c = null;
		ArrayList<SessionQAComment> mList = new ArrayList<SessionQAComment>();
		try {
			// The join with Attendee can repeat a comment row; distinct drops exact duplicates.
			String sql = "SELECT distinct SessionQAComments.ID,SessionQAComments.EventID,SessionQAComments.SessionQAID,SessionQAComments.Name,";
			sql += "SessionQAComments.LastModifiedDate,SessionQAComments.ParentType,";
			sql += "SessionQAComments.PostedByID,SessionQAComments.Type,SessionQAComments.IsOffline,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName ";
			sql += " FROM Attendee,SessionQAComments WHERE SessionQAComments.EventID=? AND SessionQAComments.SessionQAID=? AND SessionQAComments.PostedByID=Attendee.AttendeeID";
			// Comments come back oldest first.
			sql += " ORDER BY datetime(LastModifiedDate) ASC";

			System.out.println("----------getAllSessionQAComments:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID), String.valueOf(sessionQAId) });
			if (c != null) {
				if (c.getCount() > 0) {
					mList = new ArrayList<SessionQAComment>();
					c.moveToFirst();
					do {
						SessionQAComment mObj = new SessionQAComment();
						mObj.setObject(c);
						mList.add(mObj);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mList;
	}

    public void insertorupdateSessionQAReactions(List<SessionQAReaction> mSessionQAReactionList) {
        String sql;
        SQLiteStatement insertStmt = null;
        try {
            // The whole list is written in one transaction. Any exception skips
            // setTransactionSuccessful, so endTransaction rolls back every row of the batch, and
            // the caller is not told.
            m_SqliteDatabase.beginTransactionNonExclusive();
            // A row whose unique key already exists is replaced, so sending the same reaction
            // twice leaves one row.
            sql = "INSERT OR REPLACE INTO SessionQAReactions("
                    + "ID,"
                    + "EventID,"
                    + "SessionQAID,"
                    + "Name,"
                    + "LastModifiedDate,"
                    + "ParentType,"
                    + "PostedByID,"
                    + "Type,"
                    + "IsOffline)"
                    + "VALUES (?,?,?,?,?,?,?,?,?)";

            insertStmt = m_SqliteDatabase.compileStatement(sql);
            for (SessionQAReaction mSessionQAReaction : mSessionQAReactionList) {
                // bindString rejects null, so a single null field aborts and rolls back the whole
                // batch.
                insertStmt.clearBindings();
                insertStmt.bindString(1, mSessionQAReaction.Id);
                insertStmt.bindString(2, mSessionQAReaction.eventID);
                insertStmt.bindString(3, mSessionQAReaction.sessionQAId);
                insertStmt.bindString(4, mSessionQAReaction.name);
                insertStmt.bindString(5, mSessionQAReaction.lastModifiedDate);
                insertStmt.bindString(6, mSessionQAReaction.parentType);
                insertStmt.bindString(7, mSessionQAReaction.postedBy);
                insertStmt.bindString(8, mSessionQAReaction.type);
                insertStmt.bindString(9, mSessionQAReaction.isOffline);
                insertStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertStmt != null)
                insertStmt.close();
            m_SqliteDatabase.endTransaction();
        }

    }

    public ArrayList<SessionQAReaction> getAllSessionQAReactions(String EventID, String sessionQAId) {
        Cursor cursor = null;
        ArrayList<SessionQAReaction> mSessionQAReactionList = new ArrayList<>();
        try {
            // Only Type '1' reactions are listed, joined to their poster. A reaction whose
            // PostedByID has no Attendee row is dropped, and DISTINCT folds repeated reactions by
            // one poster into one entry.
            String sql = "SELECT distinct Attendee.FirstName,Attendee.LastName,Attendee.Designation,Attendee.Company,SessionQAReactions.PostedByID,Attendee.AttendeeImage FROM SessionQAReactions,Attendee WHERE SessionQAReactions.EventID=?"
                    + " AND SessionQAReactions.SessionQAID=?"
                    + " AND SessionQAReactions.Type='1'"
                    + " AND SessionQAReactions.PostedByID=Attendee.AttendeeID";

            // A setting of "1", in any case, sorts by last name; any other value sorts by first
            // name. Either sort ignores letter case.
            if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby", EventID).equalsIgnoreCase("1"))
                sql += " ORDER BY LastName COLLATE NOCASE ASC";
            else
                sql += " ORDER BY FirstName COLLATE NOCASE ASC";

            System.out.println("----------getAllSessionQAReactions:------" + sql);
            // String.valueOf keeps a null id as the text "null", as plain concatenation would
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId)});
            // With no rows, or on any exception, the empty list from above is returned, never
            // null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionQAReactionList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    SessionQAReaction mSessionQAReaction = new SessionQAReaction();
                    mSessionQAReaction.setObject(cursor);
                    mSessionQAReactionList.add(mSessionQAReaction);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionQAReactionList;
    }

    /**
     * Returns the poster's Type '1' reaction, or null when there is none or the query fails.
     */
    public SessionQAReaction getAllSessionQAReactionsByVoter(String EventID, String sessionQAId, String attendeeId) {
        Cursor cursor = null;
        SessionQAReaction mSessionQAReaction = null;
        try {
            String sql = "SELECT * FROM SessionQAReactions WHERE EventID=?"
                    + " AND SessionQAID=?"
                    + " AND PostedByID=?"
                    + " AND Type='1'";

            System.out.println("----------getAllSessionQAReactions:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId), String.valueOf(attendeeId)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                // Each row overwrites the last, so if several rows match, the last one read is
                // returned.
                do {
                    mSessionQAReaction = new SessionQAReaction();
                    mSessionQAReaction.setObject(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionQAReaction;
    }

    /**
     * Counts Type '2' reactions. COUNT always yields one row, so this returns "0" when none exist
     * and null only if the query fails.
     */
    public String getAnonymousReactionCount(String EventID, String sessionQAId) {
        Cursor cursor = null;
        String anonymousCount = null;
        try {
            String sql = "SELECT COUNT(*) AS AnonymousCount FROM SessionQAReactions WHERE EventID=?"
                    + " AND SessionQAID=?"
                    + " AND Type='2'";

            System.out.println("----------getAnonymousReactionCount:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(EventID), String.valueOf(sessionQAId)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                anonymousCount = cursor.getString(cursor.getColumnIndex("AnonymousCount"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return anonymousCount;
    }

    public void insertorupdateSessionQACategory(List<SessionQACategory> mSessionQAList) {
        String sql;
        SQLiteStatement insertStmt = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            // A row whose unique key already exists is replaced; a null field aborts and rolls
            // back the whole batch.
            sql = "INSERT OR REPLACE INTO SessionQACategory("
                    + "ID,"
                    + "EventID,"
                    + "DisplayOrder,"
                    + "Name,"
                    + "TaxonomyType,"
                    + "IsPrivate)"
                    + "VALUES (?,?,?,?,?,?)";

            insertStmt = m_SqliteDatabase.compileStatement(sql);
            for (SessionQACategory mSessionQACategory : mSessionQAList) {
                insertStmt.clearBindings();
                insertStmt.bindString(1, mSessionQACategory.Id);
                insertStmt.bindString(2, mSessionQACategory.eventID);
                insertStmt.bindString(3, mSessionQACategory.displayOrder);
                insertStmt.bindString(4, mSessionQACategory.name);
                insertStmt.bindString(5, mSessionQACategory.taxonomyType);
                insertStmt.bindString(6, mSessionQACategory.isPrivate);
                insertStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertStmt != null)
                insertStmt.close();
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * Unlike the reaction list, this returns null, not an empty list, when no public category
     * matches.
     */
    public ArrayList<SessionQACategory> getAllSessionQACategory(String eventID) {
        Cursor cursor = null;
        ArrayList<SessionQACategory> mSessionQAList = null;
        try {
            // IsPrivate is stored as text, so only the exact value 'false' counts as public.
            String sql = "SELECT * FROM SessionQACategory WHERE EventID=?"
                    + " AND IsPrivate='false'"
                    + " ORDER BY CAST(DisplayOrder as integer) ASC";

            System.out.println("----------getAllSessionCategory:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionQAList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    SessionQACategory mSessionQACategory = new SessionQACategory();
                    mSessionQACategory.setObject(cursor);
                    mSessionQAList.add(mSessionQACategory);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionQAList;
    }

    /**
     * Same as isSessionExistsInItinerary, but only counts entries marked AllowRemoval='true'. The
     * user id is matched against ParentID. Returns false if the query fails.
     */
    public boolean isRemovableSessionExistsInItinerary(String EventID, String userID, String sessionid) {
        Cursor cursor = null;
        boolean isexist = false;
        try {
            String sql = "SELECT * FROM Itinerary WHERE SessionID=?";
            sql += " AND EventID=?";
            sql += " AND ParentID=?";

            sql += " AND AllowRemoval='true'";

            System.out.println("----SQL-------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(sessionid), String.valueOf(EventID), String.valueOf(userID)});
            // The cursor is closed here already; the isClosed check in finally keeps it from being
            // closed twice.
            if (cursor.getCount() <= 0) {
                cursor.close();
                isexist = false;
            } else {
                cursor.close();
                isexist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isexist;
    }

    public boolean isSessionExistsInItinerary(String EventID, String userID, String sessionid) {
        Cursor cursor = null;
        boolean isexist = false;
        try {
            String sql = "SELECT * FROM Itinerary WHERE SessionID=?";
            sql += " AND EventID=?";
            sql += " AND ParentID=?";
            System.out.println("----SQL-------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(sessionid), String.valueOf(EventID), String.valueOf(userID)});
            if (cursor.getCount() <= 0) {
                cursor.close();
                isexist = false;
            } else {
                cursor.close();
                isexist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isexist;
    }

    /**
     * Returns the number of rows deleted: 0 if nothing matched, -1 on an exception. Entries not
     * marked removable are never deleted.
     */
    public long deleteItinerarySession(String eventID, String sessionId, String userID) {
        long status = -1;
        try {
            String where = "EventID=? AND SessionID=? AND ParentID=? AND AllowRemoval='true'";
            String[] whereArr = {eventID, sessionId, userID};
            status = m_SqliteDatabase.delete("Itinerary", where, whereArr);
            System.out.println(" Delete from TableItinerary ==  ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * The session is matched by InstanceId, not by a separate session id column.
     */
    public long updateSessionAttendee(String eventId, String sessionId, String attendeeID) {
        long status = -1;
        try {
            String query = null;
            query = "UPDATE Session SET Attendee=? WHERE EventId=? AND InstanceId=?";
            System.out.println("----------updateSessionAttendee:------" + query);
            m_SqliteDatabase.execSQL(query, new Object[]{String.valueOf(attendeeID), String.valueOf(eventId), String.valueOf(sessionId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public long updateAttendeeSession(String attendeID, String eventId, String attendingSessions) {
        long status = -1;
        try {
            String query = null;
            query = "UPDATE Attendee SET Attending=? WHERE EventID=? AND AttendeeID=?";
            System.out.println("----------updateAttendeeSession:------" + query);
            m_SqliteDatabase.execSQL(query, new Object[]{String.valueOf(attendingSessions), String.valueOf(eventId), String.valueOf(attendeID)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns "" when no default menu exists. Top-level menus (ParentID '0') are skipped, and if
     * several match, the last row read wins.
     */
    public String getDefaultSelectedMenu(String eventID) {
        Cursor cursor = null;
        String menuId = "";
        try {
            String sql = "SELECT ID FROM Menu WHERE EventID=? AND IsDefaultMenu='true' AND ParentID !='0'";
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID)});

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                do {
                    menuId = cursor.getString(cursor.getColumnIndex("ID"));
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return menuId;
    }

    /**
     * Only tab 1 (all child sessions) and tab 3 (sessions in the user's itinerary) build a query.
     * Returns an empty list when nothing matches.
     */
    public ArrayList<String> getAllSessionDatesByType(int selectedTab, String eventId, String userId, boolean isAdminView) {
        Cursor cursor = null;
        ArrayList<String> mSessionDateList = new ArrayList<>();
        try {
            String sql = "";
            String[] args = null;
            switch (selectedTab) {
                case 1:
                    sql = "SELECT distinct StartDate FROM Session where ParentID <>'0'";
                    if (!isAdminView)
                        sql += " AND Isprivate <>'true'";
                    sql += " AND EventId=?";
                    // datetime() gives chronological order only when StartDate is in a form SQLite
                    // can parse; otherwise it yields NULL and those dates sort first.
                    sql += " ORDER BY datetime(StartDate) ASC";
                    args = new String[]{String.valueOf(eventId)};
                    break;

                case 3:
                    sql = "SELECT distinct Session.StartDate FROM" +
                            " (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE Itinerary.EventID=?" +
                            " AND Itinerary.ParentID=?) Itinerary" +
                            " INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId" +
                            " WHERE Session.ParentID <>'0'";

                    sql += " AND Session.EventId=?";
                    sql += " ORDER BY datetime(Session.StartDate) ASC";
                    // The order follows the placeholders: event and user for the itinerary
                    // subquery, then event again for Session.
                    args = new String[]{String.valueOf(eventId), String.valueOf(userId), String.valueOf(eventId)};
                    break;
            }
            System.out.println("----------getAllSessionDatesByType:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, args);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionDateList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    String sessiondate = cursor.getString(cursor.getColumnIndex("StartDate"));
                    mSessionDateList.add(sessiondate);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return mSessionDateList;
    }

    /**
     * Returns null, not an empty list, when no session falls on the date. The date is compared as
     * exact text, so it must match the stored StartDate format.
     */
    public ArrayList<Session> getAllSessionByDate(String eventID, String selectedSessionDate, boolean isAdminView) {
        Cursor cursor = null;
        ArrayList<Session> mSessionList = null;
        try {
            String sql = "SELECT * FROM Session WHERE EventId=?"
                    + " AND ParentID !='0'";
            if (!isAdminView)
                sql += " AND Isprivate <>'true'";
            // Sessions that start and end at the same time are ordered by title, ignoring case.
            sql += " AND StartDate =? order by StartTime,EndTime,LOWER(Session.Title)ASC";

            System.out.println("----------getAllSessionByDate:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID), String.valueOf(selectedSessionDate)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mSessionList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    Session session = new Session();
                    session.setObject(cursor);
                    mSessionList.add(session);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSessionList;
    }

    public ArrayList<Session> getAllTracks(String eventID) {
        Cursor cursor = null;
        ArrayList<Session> mTrackList = null;
        try {
            // A track is a top-level Session row (ParentID '0') with at least one child session.
            // DISTINCT lists each one once however many children it has, and any title equal to
            // 'no-Track', in any case, is left out.
            String sql = "SELECT  distinct(m.instanceid) ,m.title,"
                    + "m.TitleDisplayOrder from Session s , "
                    + "Session m where s.ParentId =m.instanceid AND m.parentid='0' "
                    + "AND m.eventid=? AND m.title"
                    + "<>'no-Track' COLLATE NOCASE ORDER BY CAST(m.TitleDisplayOrder"
                    + " as integer) ASC";

            System.out.println("----------getAllTracks:------" + sql);
            cursor = m_SqliteDatabase.rawQuery(sql, new String[]{String.valueOf(eventID)});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                mTrackList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    Session session = new Session();
                    // Only these three fields are filled; the other Session fields keep their
                    // defaults.
                    session.instanceId = cursor.getString(cursor.getColumnIndex("InstanceId"));
                    session.title = cursor.getString(cursor.getColumnIndex("Title"));
                    session.titleDisplayOrder = cursor.getString(cursor.getColumnIndex("TitleDisplayOrder"));
                    mTrackList.add(session);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mTrackList;
    }

    /*
     * Wraps one static SQLiteDatabase that all instances share. Every method uses it without a null
     * check, so it must already be open before any call.
     */
    /**
     * Returns null, not an empty list, when no rows match or the query fails. Rows whose
     * Session.ParentID is '0' are excluded. Results are ordered by start time, then end time, then
     * title ignoring case.
     */
    public ArrayList<Session> getMyAgendaSessionByDate(String EventID,String AgendaDate,String UserID)
    {
	  ArrayList<Session> Sessionlist = null;
        Cursor m_cursor = null;
        try
        {
            String selectQuery = "SELECT Session.* FROM (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE  Itinerary.EventID=? AND Itinerary.ParentID=?) Itinerary INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId WHERE\tSession.StartDate =? AND Session.ParentID <>'0'order by  Session.StartTime,Session.EndTime,LOWER(Session.Title) ASC";
            System.out.println("----------getMyAgendaSessionByDate:------" + selectQuery);
            // The argument order must follow the placeholders (event, user, date), not the
            // parameter order. The user id is matched against Itinerary.ParentID.
            m_cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[] {
                    String.valueOf(EventID), String.valueOf(UserID), String.valueOf(AgendaDate) });

            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                Sessionlist = new ArrayList<>();
                m_cursor.moveToFirst();
                do
                {
                    Session mSession = new Session();
                    mSession.setObject(m_cursor);
                    Sessionlist.add(mSession);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        return Sessionlist;
    }

  
  /**
   * Upserts the whole list in a single transaction. INSERT OR REPLACE deletes and reinserts any
   * row that clashes on a unique constraint. Any exception, including bindString given a null
   * field or a null list, skips setTransactionSuccessful, so endTransaction rolls back every row
   * of the batch. An empty list commits nothing.
   */
  public void insertorupdateLiveVideo(List<LiveVideo> Items_result)
    {
        SQLiteStatement insert_statement = null;

        try
        {
            // One transaction for the batch avoids a commit per row. The non-exclusive form still
            // lets other connections read meanwhile.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO LiveVideo(");
            insertQuery.append("EventID,");
            insertQuery.append("ID,");
            insertQuery.append("Name,");
            insertQuery.append("EmbadedCode,");
            insertQuery.append("Date,");
            insertQuery.append("Title,");
            insertQuery.append("Type,");
            insertQuery.append("URL,");
            insertQuery.append("WebLink,");
            insertQuery.append("ParentID,");
            insertQuery.append("LastModifiedDate)");
            insertQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");

            insert_statement = m_SqliteDatabase.compileStatement(insertQuery.toString());
            for (LiveVideo livecast : Items_result)
            {
                // Clearing keeps a value bound for the previous item from reaching the next one if
                // a bind is ever skipped.
                insert_statement.clearBindings();

                // Bind indexes must follow the column list above, one to eleven.
                insert_statement.bindString(1, livecast.eventID);
                insert_statement.bindString(2, livecast.id);
                insert_statement.bindString(3, livecast.name);
                insert_statement.bindString(4, livecast.embadedCode);
                insert_statement.bindString(5, livecast.date);
                insert_statement.bindString(6, livecast.title);
                insert_statement.bindString(7, livecast.type);
                insert_statement.bindString(8, livecast.url);
                insert_statement.bindString(9, livecast.webLink);
                insert_statement.bindString(10, livecast.parentID);
                insert_statement.bindString(11, livecast.lastModifiedDate);

                insert_statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (insert_statement != null)
                insert_statement.close();
            // This commits only if setTransactionSuccessful was reached; otherwise it rolls back.
            m_SqliteDatabase.endTransaction();
        }
    }
  
  public ArrayList<LiveVideo> getLiveCastDetails(String eventid)
    {
        ArrayList<LiveVideo> liveVideoList = null;
        Cursor m_cursor = null;
        try
        {
            // datetime() makes the sort chronological rather than textual. Values it cannot parse
            // become NULL and sort last in DESC. Returns null when the event has no rows.
            String selectQuery = "SELECT * FROM LiveVideo WHERE EventID=? ORDER BY datetime(LastModifiedDate) DESC";
            System.out.println("---------Livecast:------" + selectQuery);
            m_cursor = m_SqliteDatabase.rawQuery(selectQuery, new String[] { String.valueOf(eventid) });

            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                liveVideoList = new ArrayList<>();
                m_cursor.moveToFirst();
                do
                {
                    LiveVideo mLiveVideo = new LiveVideo();
                    mLiveVideo.setObject(m_cursor);
                    liveVideoList.add(mLiveVideo);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        return liveVideoList;
    }
    
 /**
  * Returns the position in sessionlist of the first session on startdate starting at or after
  * roughly one hour ago. i picks the source: 1 means the event's public sessions, 3 means only
  * sessions in the user's itinerary. The result is 0 when nothing is upcoming, when there is no
  * match, or when the match is at position 0; callers cannot tell these cases apart.
  */
 public int getCurrentSessionIndex(int i, String eventid,
                                      String startdate, ArrayList<Session> sessionlist, String userid)
    {
        Cursor m_cursor = null;
        int index = 0;
        Session selectedsession = null;
        try
        {
            // Current UTC time, taken one hour back unless the hour is 00
            SimpleDateFormat curent = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                    Locale.ENGLISH);
            // UTC matches the UtcStartTime column the result is compared against.
            curent.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar now = Calendar.getInstance();
            Date date1 = now.getTime();
            String sysdate1[] = curent.format(date1).split(" ");

            String getTime = sysdate1[1].split(":")[0];
            if (!getTime.equalsIgnoreCase("00"))
            {
                now = Calendar.getInstance();
                now.add(Calendar.HOUR, -1);
                date1 = now.getTime();
                sysdate1 = curent.format(date1).split(" ");
            }

            String time = sysdate1[1];

            String query = "";
            String[] queryArgs = null;
            switch (i)
            {
                case 1:
                    // UtcStartTime>=? compares text, so it orders correctly only while stored
                    // times are zero-padded 24-hour "HH:mm" values like the bound. "limit 0,1"
                    // returns at most one row.
                    query = "SELECT * FROM Session WHERE EventId=? AND ParentID !='0' AND Isprivate <>'true' AND StartDate =? AND UtcStartTime>=? order by UtcStartTime,LOWER(Session.Title)ASC limit 0,1";
                    queryArgs = new String[] { String.valueOf(eventid), String.valueOf(startdate), time };
                    break;

                case 3:
                    query = "SELECT Session.* FROM (SELECT  DISTINCT  Itinerary. *  FROM Itinerary WHERE  Itinerary.EventID=? AND Itinerary.ParentID=?) Itinerary INNER JOIN Session ON Itinerary.SessionID=Session.InstanceId WHERE\tSession.StartDate =? AND Session.ParentID <>'0' AND Session.UtcStartTime>=? order by Session.UtcStartTime,LOWER(Session.Title) ASC limit 0,1";
                    queryArgs = new String[] { String.valueOf(eventid), String.valueOf(userid),
                            String.valueOf(startdate), time };
                    break;

                default:
                    break;
            }

            System.out.println("----------getCurrentSessionIndex:------" + query);
            m_cursor = m_SqliteDatabase.rawQuery(query, queryArgs);

            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                m_cursor.moveToFirst();
                do
                {
                    selectedsession = new Session();
                    selectedsession.setObject(m_cursor);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        // This matching runs outside the try, so a list element with a null instanceId throws to
        // the caller. indexOf finds the first equal element, and a hit at position 0 does not stop
        // the loop.
        if (sessionlist != null && !sessionlist.isEmpty() && selectedsession != null)
        {
            for (Session sess : sessionlist)
            {
                if (sess != null
                        && sess.instanceId.equalsIgnoreCase(selectedsession.instanceId))
                {
                    if (sessionlist.indexOf(sess) > 0)
                    {
                        index = sessionlist.indexOf(sess);
                        break;
                    }
                }
            }
        }

        return index;
    }

    /**
     * Follows the same all-or-nothing batch pattern as insertorupdateLiveVideo. Here ParentID
     * carries the session and ChildID the user.
     */
    public void insertorupdateQueuemapping(List<SessionQueueMapping> capList_result)
    {
        SQLiteStatement insert_statement = null;

        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder insertQuery = new StringBuilder();
            insertQuery.append("INSERT OR REPLACE INTO SessionQueueMapping(");

            insertQuery.append("ID,");
            insertQuery.append("EventID,");
            insertQuery.append("Name,");
            insertQuery.append("ParentID,");
            insertQuery.append("ChildID,");
            insertQuery.append("Position,");
            insertQuery.append("Type,");
            insertQuery.append("LastModifiedDate)");

            insertQuery.append("VALUES (?,?,?,?,?,?,?,?)");


            insert_statement = m_SqliteDatabase.compileStatement(insertQuery
                    .toString());

            for (SessionQueueMapping mSqm : capList_result)
            {
                insert_statement.clearBindings();

                // Bind order must follow ID, EventID, Name, ParentID, ChildID, Position, Type,
                // LastModifiedDate.
                insert_statement.bindString(1, mSqm.Id);
                insert_statement.bindString(2, mSqm.eventID);
                insert_statement.bindString(3, mSqm.Name);
                insert_statement.bindString(4, mSqm.ParentID);
                insert_statement.bindString(5, mSqm.ChildID);
                insert_statement.bindString(6, mSqm.Position);
                insert_statement.bindString(7, mSqm.Type);
                insert_statement.bindString(8, mSqm.LastModifiedDate);
                insert_statement.execute();
            }

            m_SqliteDatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (insert_statement != null)
                insert_statement.close();

            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * True when a queue row links this user (ChildID) to this session (ParentID) within the event.
     * Any failure yields false.
     */
    public boolean isSessionExistsInWaitingList(String eventId,
                                                String userID, String sessionID)
    {
        boolean status = false;
        Cursor m_cursor = null;
        try
        {
            String query = "SELECT * FROM SessionQueueMapping WHERE ParentID=? AND EventID=? AND ChildID=?";
            System.out.println("----SQL-------" + query);
            // The arguments run session, event, user to match the placeholders, which is not the
            // parameter order.
            m_cursor = m_SqliteDatabase.rawQuery(query, new String[] {
                    String.valueOf(sessionID), String.valueOf(eventId), String.valueOf(userID) });
            if (m_cursor.getCount() > 0)
            {
                status = true;
                m_cursor.close();
            }
            else
            {
                status = false;
                m_cursor.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();

        }
        return status;
    }

    /**
     * Reads the same rows as isSessionExistsInWaitingList. When several match, the last row read
     * is returned; returns null when none match or the query fails.
     */
    public SessionQueueMapping getSessionQueueDetail(String eventId,
                                                     String userID, String sessionID)
    {
        SessionQueueMapping sessionWaitinglist = null;
        Cursor m_cursor = null;
        try
        {
            String query = "SELECT * FROM SessionQueueMapping WHERE ParentID=? AND EventID=? AND ChildID=?";
            System.out.println("----getSessionQueueDetail-------" + query);

            m_cursor = m_SqliteDatabase.rawQuery(query, new String[] {
                    String.valueOf(sessionID), String.valueOf(eventId), String.valueOf(userID) });
            if (m_cursor != null && m_cursor.getCount() > 0)
            {
                m_cursor.moveToFirst();
                do
                {
                    sessionWaitinglist = new SessionQueueMapping();
                    sessionWaitinglist.setObject(m_cursor);
                }
                while (m_cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (m_cursor != null && !m_cursor.isClosed())
                m_cursor.close();
        }
        return sessionWaitinglist;
    }

  
 /**
  * Empties each listed table but keeps its definition. No transaction is opened here, so each
  * delete stands alone. A table left off this list keeps its rows.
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
	    ExecuteRequest("DELETE FROM  Meeting");
	    ExecuteRequest("DELETE FROM  MeetingConfigurationAttendee");
	    ExecuteRequest("DELETE FROM  MeetingConfigurationGenuis");
	    ExecuteRequest("DELETE FROM  MeetingLocation");
	    ExecuteRequest("DELETE FROM  MsgMaster");
	    ExecuteRequest("DELETE FROM  LastMsg");
	    ExecuteRequest("DELETE FROM  Venue");	    
	    ExecuteRequest("DELETE FROM  PdfNote");
	    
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

} /*--- End of DataBaseHandler ---*/
