package ws.e2m.inerativa.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.BookMark;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler
{
	/**
	 * Shared by every instance and null until assigned. Every method here needs it set first.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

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

}
