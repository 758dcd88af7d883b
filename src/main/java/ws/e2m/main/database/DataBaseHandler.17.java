/*
 * Reads and writes four SQLite tables through one shared static database handle. ResourceDownload
 * records which resources have been downloaded, and BeaconShow stores per-user beacon entries with
 * an entry time. TableAbstract is read back as category, type and abstract lists, and Notification
 * stores notices with a read flag. Writes go through compiled statements with positional bindings,
 * and each insert runs in its own non-exclusive transaction that commits only when execute
 * succeeds. Reads run parameterized rawQuery calls and map each cursor row through the model's
 * setObject method, and errors in the main block are printed and replaced by a default result such
 * as null, an empty list, -1 or "0".
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.main.models.AbstractChild;
import ws.e2m.main.models.BeaconShow;
import ws.e2m.main.models.CategoryChildABS;
import ws.e2m.main.models.Notification;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.TopicChild;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
	/**
	 * Every method reads this one handle, shared by instances and static methods alike; it has to
	 * refer to an open database before any of them is called.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Marks a resource as downloaded: the row always gets IsDownloaded "1", and INSERT OR REPLACE
	 * makes a row that collides with an existing key overwrite it instead of failing.
	 */
	public void insertorupdateResourceDownLoad(Resource mObject) {
		SQLiteStatement mStatement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO ResourceDownload(");
			sb.append("EventID,");
			sb.append("ResourceID,");
			sb.append("IsDownloaded,");
			sb.append("InstanceId,");
			sb.append("ResourceName,");
			sb.append("ResourceURL,");
			sb.append("TypeID) ");
			sb.append("VALUES (?,?,?,?,?,?,?)");
			mStatement = m_SqliteDatabase.compileStatement(sb.toString());
			mStatement.clearBindings();
			// bindString rejects null with IllegalArgumentException, so any null field on the
			// Resource lands in the catch, setTransactionSuccessful is skipped and endTransaction
			// rolls the insert back.
			mStatement.bindString(1, mObject.eventID);
			mStatement.bindString(2, mObject.resourceId);
			mStatement.bindString(3, "1");
			mStatement.bindString(4, mObject.instanceID);
			mStatement.bindString(5, mObject.resourceName);
			mStatement.bindString(6, mObject.resourceURL);
			mStatement.bindString(7, mObject.TypeID);
			mStatement.execute();
			// Only reached after execute succeeds; without this flag endTransaction in the finally
			// block would roll the insert back.
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mStatement != null) {
				mStatement.close();
			}
			// Runs on success and failure alike, ending the transaction begun above; it sits
			// outside any try, so an exception here reaches the caller.
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Counts resources in the list that have no downloaded row matching all six identifying
	 * fields, and returns the count as a string. Example: three resources, one of which was stored
	 * by insertorupdateResourceDownLoad with identical fields, gives "2"; an empty list gives "0".
	 */
	public String getUnReadResourceCount(ArrayList<Resource> mlist) {
		Cursor mCursor = null;
		int unreadResource = 0;
		for (Resource resource : mlist) {
			try {
				String selectQuery = "SELECT * FROM ResourceDownload WHERE EventID=?"
						+ " AND ResourceID=? AND InstanceId=? AND ResourceName=?"
						+ " AND ResourceURL=? AND TypeID=? AND IsDownloaded='1'";
				// String.valueOf turns a null field into the text "null", so such a resource
				// matches only a stored value of that text and is otherwise counted as unread.
				String[] selectionArgs = { String.valueOf(resource.eventID),
						String.valueOf(resource.resourceId),
						String.valueOf(resource.instanceID),
						String.valueOf(resource.resourceName),
						String.valueOf(resource.resourceURL),
						String.valueOf(resource.TypeID) };
				System.out
						.println("----------getUnReadResourceCount:------" + selectQuery);
				mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
				// A matching row means the resource was downloaded, so nothing is counted; no row,
				// or a null cursor, counts it as unread.
				if (mCursor != null && mCursor.getCount() > 0) {

				} else {
					unreadResource++;

				}
			} catch (Exception e) {
				// If the query throws, the increment is skipped, so a resource whose lookup fails
				// is treated as read.
				e.printStackTrace();
			} finally {
				if (mCursor != null && !mCursor.isClosed()) {
					mCursor.close();
					// Cleared so a later pass whose query throws does not see the previous,
					// already closed cursor in its finally block.
					mCursor = null;
				}
			}
		}
		return String.valueOf(unreadResource);
	}

	/**
	 * Single-resource form of getUnReadResourceCount: returns "1" when no downloaded row matches
	 * all six fields, and "0" when one does or when the query throws.
	 */
	public String isResourceUnRead(Resource resource) {
		Cursor mCursor = null;
		int unreadResource = 0;
		try {
			String selectQuery = "SELECT * FROM ResourceDownload WHERE EventID=?"
					+ " AND ResourceID=? AND InstanceId=? AND ResourceName=?"
					+ " AND ResourceURL=? AND TypeID=? AND IsDownloaded='1'";
			String[] selectionArgs = { String.valueOf(resource.eventID),
					String.valueOf(resource.resourceId),
					String.valueOf(resource.instanceID),
					String.valueOf(resource.resourceName),
					String.valueOf(resource.resourceURL),
					String.valueOf(resource.TypeID) };
			System.out
					.println("----------getUnReadResourceCount:------" + selectQuery);
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {

			} else {
				unreadResource++;

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return String.valueOf(unreadResource);
	}

	// BeaconShow table
	public String getCurrentTime(String eventId, String userid, String major,
			String type) {
		Cursor mCursor = null;
		// Holds the EntryTime for the given event, user, major and type, and stays null when no
		// row matches or the query fails. The loop visits every matching row, so with several
		// matches the last one in cursor order wins.
		String entryTime = null;
		try {
			String selectQuery = "SELECT * FROM BeaconShow WHERE EventID=?"
					+ " AND Major=? AND UserID=? AND Type=?";
			String[] selectionArgs = { String.valueOf(eventId),
					String.valueOf(major), String.valueOf(userid),
					String.valueOf(type) };
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					entryTime = mCursor.getString(mCursor
							.getColumnIndex("EntryTime"));
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return entryTime;
	}

	/**
	 * Lists BeaconShow rows for an event and user, narrowed to one screen when
	 * UtilClass.isNullOrBlank reports screenId as non-blank. Returns null, not an empty list, when
	 * nothing matches or the query fails.
	 */
	public ArrayList<BeaconShow> getAllRegisteredBeacons(String eventId,
			String userId, String screenId) {
		Cursor mCursor = null;
		ArrayList<BeaconShow> mBeaconlist = null;
		try {
			String selectQuery = "SELECT * FROM BeaconShow WHERE EventID=? AND UserID=?";
			String[] selectionArgs = { String.valueOf(eventId),
					String.valueOf(userId) };
			if (!UtilClass.isNullOrBlank(screenId)) {
				selectQuery = selectQuery + " AND ScreenID=?";
				// The argument array is rebuilt so its three entries line up with the three
				// placeholders once ScreenID is appended.
				selectionArgs = new String[] { String.valueOf(eventId),
						String.valueOf(userId), screenId };
			}
			System.out
					.println("----------getAllRegisteredBeacons:------" + selectQuery);
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mBeaconlist = new ArrayList<BeaconShow>();
				mCursor.moveToFirst();
				do {
					BeaconShow mObject = new BeaconShow();
					mObject.setObject(mCursor);
					mBeaconlist.add(mObject);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return mBeaconlist;
	}

	/**
	 * Static lookup of all BeaconShow rows for an event, optionally narrowed by type. Unlike
	 * getAllRegisteredBeacons, it returns an empty list rather than null when nothing matches.
	 */
	public static ArrayList<BeaconShow> getAllBeaconExistInTable(String eventid,
			String type) {
		Cursor mCursor = null;
		ArrayList<BeaconShow> mbeaconshowlist = new ArrayList<BeaconShow>();
		try {
			String selectQuery = "SELECT * FROM BeaconShow WHERE EventID=?";
			String[] selectionArgs = { String.valueOf(eventid) };
			if (!UtilClass.isNullOrBlank(type)) {
				selectQuery = selectQuery + " AND Type=?";
				selectionArgs = new String[] { String.valueOf(eventid), type };
			}
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					BeaconShow mObject = new BeaconShow();
					mObject.setObject(mCursor);
					mbeaconshowlist.add(mObject);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return mbeaconshowlist;
	}

	/**
	 * True when at least one BeaconShow row matches event, major, user and type; false when none
	 * does or the query throws. The parameter order here (eventId, userid, major, type) differs
	 * from deleteBeaconPopup's.
	 */
	public static boolean BeaconExistInTable(String eventId, String userid,
			String major, String type) {
		Cursor mCursor = null;
		boolean isExist = false;
		try {
			String selectQuery = "SELECT * FROM BeaconShow WHERE EventID=?"
					+ " AND Major=? AND UserID=? AND Type=?";
			String[] selectionArgs = { String.valueOf(eventId),
					String.valueOf(major), String.valueOf(userid),
					String.valueOf(type) };
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mCursor.moveToFirst();
				do {
					mCursor.getString(mCursor.getColumnIndex("Major"));
					isExist = true;
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return isExist;
	}

	/**
	 * Deletes BeaconShow rows matching event, user, type and major, in that parameter order.
	 * Returns the number of rows removed, or -1 if delete throws, and runs outside any
	 * transaction.
	 */
	public long deleteBeaconPopup(String EventID, String UserID, String Type,
			String Mejor) {
		long id = -1;

		try {
			// The array order has to follow the placeholder order in whereClause, so Type comes
			// before Major here.
			String[] whereArgs = { EventID, UserID, Type, Mejor };
			String whereClause = "EventID=? AND UserID=? AND Type=? AND Major=?";
			id = m_SqliteDatabase.delete("BeaconShow", whereClause, whereArgs);
			System.out.println(" Delete from Table_BeaconShow ==  ");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return id;
	}

	/**
	 * Stores or replaces a beacon entry. The parameters put entryTIME before type, while the
	 * column list puts Type before EntryTime; the bindings at positions 5 and 6 follow the
	 * columns.
	 */
	public static void insertorupdateBEACONPopUp(String eventID, String userID,
			String mejor, String minor, String entryTIME, String type) {
		SQLiteStatement mStatement = null;
		try {
			// Same commit-or-roll-back pattern as insertorupdateResourceDownLoad: a null argument
			// makes bindString throw, and the row is not written.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO BeaconShow(");
			sb.append("EventID,");
			sb.append("UserID,");
			sb.append("Major,");
			sb.append("Minor,");
			sb.append("Type,");
			sb.append("EntryTime) ");
			sb.append("VALUES (?,?,?,?,?,?)");
			mStatement = m_SqliteDatabase.compileStatement(sb.toString());
			mStatement.clearBindings();
			mStatement.bindString(1, eventID);
			mStatement.bindString(2, userID);
			mStatement.bindString(3, mejor);
			mStatement.bindString(4, minor);
			mStatement.bindString(5, type);
			mStatement.bindString(6, entryTIME);
			mStatement.execute();
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mStatement != null) {
				mStatement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	// ///////////////////////////////////////////////////Abstract
	// Category//////////////
	// TableAbstract
	public ArrayList<CategoryChildABS> getAllAbstractCat(String eventid) {
		Cursor mCursor = null;
		// Holds one entry per CategoryID for the event, sorted by category name regardless of
		// case, or null when there are none. GROUP BY with SELECT * takes the other columns from
		// one row of each group, so fields that differ within a category come from a single row of
		// it.
		ArrayList<CategoryChildABS> mAbsListAll = null;
		try {
			String selectQuery = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=?"
					+ " GROUP BY CategoryID)t order by  LOWER(t.CategoryName) ASC";
			String[] selectionArgs = { String.valueOf(eventid) };
			System.out.println("----------Abstract:------" + selectQuery);
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mAbsListAll = new ArrayList<CategoryChildABS>();
				mCursor.moveToFirst();
				do {
					CategoryChildABS mObject = new CategoryChildABS();
					mObject.setObject(mCursor);
					mAbsListAll.add(mObject);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return mAbsListAll;
	}

	// ////////////// AllfilterAbstract catID///////////////
	public ArrayList<TopicChild> getAllAbstractTopic(String eventid,
			String catID) {
		Cursor mCursor = null;
		// One entry per TypeID among the event's abstracts in the given category, ordered by
		// LOWER(TypeName); null when none match or the query fails.
		ArrayList<TopicChild> mAbsTopicAll = null;
		try {
			String selectQuery = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=?"
					+ " and CategoryID=?"
					+ " GROUP BY TypeID)t order by  LOWER(t.TypeName) ASC";
			String[] selectionArgs = { String.valueOf(eventid),
					String.valueOf(catID) };
			System.out.println("----------Abstract Topic:------" + selectQuery);
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mAbsTopicAll = new ArrayList<TopicChild>();
				mCursor.moveToFirst();
				do {
					TopicChild mObject = new TopicChild();
					mObject.setObject(mCursor);
					mAbsTopicAll.add(mObject);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return mAbsTopicAll;
	}

	// /////////////getAll TopicAbstract
	public ArrayList<TopicChild> getAllAbstractTopic(String eventid) {
		Cursor mCursor = null;
		// Overload without a category: one entry per TypeID across the whole event, so a type that
		// appears under two categories is listed only once.
		ArrayList<TopicChild> mAbsListAll = null;
		try {
			String selectQuery = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=?"
					+ " GROUP BY TypeID)t order by  LOWER(t.TypeName) ASC";
			String[] selectionArgs = { String.valueOf(eventid) };
			System.out.println("----------Abstract:------" + selectQuery);
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mAbsListAll = new ArrayList<TopicChild>();
				mCursor.moveToFirst();
				do {
					TopicChild mObject = new TopicChild();
					mObject.setObject(mCursor);
					mAbsListAll.add(mObject);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return mAbsListAll;
	}

	/**
	 * Returns every TableAbstract row of the event whose TypeID equals topicID, without grouping,
	 * ordered by title regardless of case. Returns null when none match.
	 */
	public ArrayList<AbstractChild> getAllAbstract(String eventid,
			String topicID) {
		Cursor mCursor = null;
		ArrayList<AbstractChild> mAbsAll = null;
		try {
			String selectQuery = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=?"
					+ " and TypeID=?"
					+ " )t order by  LOWER(t.Title) ASC";
			String[] selectionArgs = { String.valueOf(eventid),
					String.valueOf(topicID) };
			System.out.println("----------Abstract Topic:------" + selectQuery);
			mCursor = m_SqliteDatabase.rawQuery(selectQuery, selectionArgs);
			if (mCursor != null && mCursor.getCount() > 0) {
				mAbsAll = new ArrayList<AbstractChild>();
				mCursor.moveToFirst();
				do {
					AbstractChild mObject = new AbstractChild();
					mObject.setObject(mCursor);
					mAbsAll.add(mObject);
				} while (mCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null && !mCursor.isClosed()) {
				mCursor.close();
			}
		}
		return mAbsAll;
	}

	/**
	 * Stores or replaces a notification inside its own transaction, writing the object's isRead
	 * value as given. A null field makes bindString throw, and nothing is committed.
	 */
	public static void insertorupdateNotification(Notification mObject) {
		SQLiteStatement mStatement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO Notification(");
			sb.append("EventId,");
			sb.append("UserID,");
			sb.append("Title,");
			sb.append("ScreenID,");
			sb.append("DateTime,");
			sb.append("Id,");
			sb.append("IsRead) ");
			sb.append("VALUES (?,?,?,?,?,?,?)");
			mStatement = m_SqliteDatabase.compileStatement(sb.toString());
			mStatement.clearBindings();
			mStatement.bindString(1, mObject.eventId);
			mStatement.bindString(2, mObject.userId);
			mStatement.bindString(3, mObject.title);
			mStatement.bindString(4, mObject.screenId);
			mStatement.bindString(5, mObject.dateTime);
			mStatement.bindString(6, mObject.Id);
			mStatement.bindString(7, mObject.isRead);
			mStatement.execute();
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mStatement != null) {
				mStatement.close();
			}
			// Unlike the other inserts, endTransaction is guarded here, so a failure while ending
			// the transaction is printed instead of reaching the caller.
			try {
				m_SqliteDatabase.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets IsRead to '1' on every Notification row matching all six fields and returns how many
	 * rows changed: 0 when none match, -1 when the statement throws. No transaction is opened.
	 */
	public long updateNotification(Notification mObject) {
		long id = -1;
		SQLiteStatement mStatement = null;
		try {
			// Starts with a space so it can be appended directly after SET IsRead='1' to form a
			// valid statement.
			String whereClause = " WHERE EventId=?";
			whereClause = whereClause + " AND UserID=?";
			whereClause = whereClause + " AND Title=?";
			whereClause = whereClause + " AND DateTime=?";
			whereClause = whereClause + " AND Id=?";
			whereClause = whereClause + " AND ScreenID=?";
			mStatement = m_SqliteDatabase
					.compileStatement("UPDATE Notification SET IsRead='1'"
							+ whereClause);
			// String.valueOf turns nulls into "null", so, unlike in insertorupdateNotification, a
			// null field does not make bindString throw; it only matches rows holding that text.
			// The binding order follows this clause, with ScreenID last, not the insert's column
			// order.
			mStatement.bindString(1, String.valueOf(mObject.eventId));
			mStatement.bindString(2, String.valueOf(mObject.userId));
			mStatement.bindString(3, String.valueOf(mObject.title));
			mStatement.bindString(4, String.valueOf(mObject.dateTime));
			mStatement.bindString(5, String.valueOf(mObject.Id));
			mStatement.bindString(6, String.valueOf(mObject.screenId));
			id = mStatement.executeUpdateDelete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mStatement != null) {
				try {
					mStatement.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return id;
	}
}
