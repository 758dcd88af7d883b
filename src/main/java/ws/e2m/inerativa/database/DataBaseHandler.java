package ws.e2m.inerativa.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.models.UsefulInfo;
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
}
