/*
 * Reads and writes the local SQLite tables for attendees, attendee matches, users and forum
 * entries, all through one static database handle. Each query builds parameterized SQL and adds a
 * filter only when its argument is not blank. Some queries then add an ORDER BY chosen by an event
 * setting. The cursor is walked row by row into a model through its setObject, and the cursor is
 * closed in a finally block. insertUser and insertForum count existing rows first to choose
 * between update and insert. Most methods catch exceptions, print them and return a fallback
 * (null, an empty list, "0" or -1) instead of throwing, so callers must check those values.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
	/**
	 * Every method here reads and writes through this one handle, which is shared by all
	 * instances; each method dereferences it directly, so it must hold an open database before any
	 * call.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Returns one page of visible attendees for the event, or null when the page is empty or the
	 * query fails; pages line up with fetchAttendeesCount because both use the same EventID and
	 * IsVisible filter.
	 */
	public ArrayList<Attendee> getAllOfflineAttendeeForPagination(String eventId,int offset) {
		ArrayList<Attendee> attendeeList = null;

		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM Attendee WHERE EventID=?";

			// Load only those attendee which are visible
			mQuery = mQuery + " AND IsVisible='true'";

			// sorting of attendees by last or first name, as set for the event
			String sortByKey = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventId);

			// A setting value of "1" sorts by last name and any other value by first name. LIMIT
			// and OFFSET are joined in as text and offset counts rows, not pages: with a
			// PaginationCount of 20 and an offset of 40, the query returns rows 41 to 60 of this
			// order.
			if (sortByKey.equalsIgnoreCase("1")) {
				mQuery = mQuery + " ORDER BY LastName COLLATE NOCASE ASC LIMIT "+UtilClass.PaginationCount+" OFFSET "+offset;
			} else {
				mQuery = mQuery + " ORDER BY FirstName COLLATE NOCASE ASC LIMIT "+UtilClass.PaginationCount+" OFFSET "+offset;
			}

			System.out.println("----------Offline--Attende:------"+ mQuery);

			cursor = m_SqliteDatabase.rawQuery(mQuery, new String[] { String.valueOf(eventId) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					attendeeList = new ArrayList<Attendee>();
					// looping through all rows and adding to list
					cursor.moveToFirst();

					// moveToFirst succeeds because the count is above zero, so the do-while reads
					// the first row before advancing and stops when moveToNext returns false after
					// the last row.
					do {
						Attendee attendee = new Attendee();
						attendee.setObject(cursor);
						// Adding contact to list
						attendeeList.add(attendee);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after normal completion, an early return or a caught exception, so the cursor
			// is closed on every path.
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}

		// return contact list
		return attendeeList;
	}


	/**
	 * Counts visible attendees with the same filter as the pagination query, so callers can work
	 * out how many pages exist. Unlike the other queries it has no catch, so a failing statement
	 * throws to the caller.
	 */
	public long fetchAttendeesCount(String eventId)
	{
		String mQuery = "SELECT COUNT(*) FROM Attendee WHERE EventID=?";

		// Load only those attendee which are visible
		mQuery = mQuery+ " AND IsVisible='true'";

		// Compiled before the try, so a compile failure leaves nothing to close; once compiled,
		// the finally closes the statement whether simpleQueryForLong returns or throws.
		SQLiteStatement statement = m_SqliteDatabase.compileStatement(mQuery);
		try {
			statement.bindString(1, String.valueOf(eventId));
			long count = statement.simpleQueryForLong();
			return count;
		} finally {
			statement.close();
		}
	}

	/**
	 * Returns every match row for this user in the event, in whatever order SQLite yields them;
	 * unlike the attendee queries it returns an empty list, never null, when nothing matches or
	 * the query fails.
	 */
	public ArrayList<MatchingAttendees> getAllMatchingAttendee(String eventId,String userId) {
		Cursor cursor = null;
		ArrayList<MatchingAttendees> matchingAttendeesList = new ArrayList<MatchingAttendees>();

		try {
			String mQuery = "SELECT * FROM MatchingAttendees WHERE EventID=? AND UserId=?";
			System.out.println("----------Offline--Matching--Attende:------"+ mQuery);

			cursor = m_SqliteDatabase.rawQuery(mQuery, new String[] { String.valueOf(eventId), String.valueOf(userId) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// looping through all rows and adding to list
					cursor.moveToFirst();

					do {
						MatchingAttendees matchingAttendees=new MatchingAttendees();
						matchingAttendees.setObject(cursor);

						// Adding contact to list
						matchingAttendeesList.add(matchingAttendees);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		// return contact list
		return matchingAttendeesList;
	}


	// get the matching entries of you and the selected attendee
	public ArrayList<MatchingAttendees> getMySelfForKeywords(String eventId, String attendeeid,String Compareid) {
		Cursor cursor = null;
		ArrayList<MatchingAttendees> matchingAttendeesList = new ArrayList<MatchingAttendees>();

		try {
			// The IN list matches rows of either attendee, so the result may hold rows for both,
			// one or neither, with no ORDER BY; callers must tell them apart by each row's
			// attendee id, not by position. Equal ids do not duplicate rows.
			String mQuery = "SELECT * FROM MatchingAttendees WHERE EventID=? AND AttendeeID IN (?,?)";
			System.out.println("----------Offline--Matching--Attende:------"+ mQuery);

			cursor = m_SqliteDatabase.rawQuery(mQuery, new String[] { String.valueOf(eventId),
					String.valueOf(attendeeid), String.valueOf(Compareid) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// looping through all rows and adding to list
					cursor.moveToFirst();

					do {
						MatchingAttendees matchingAttendees=new MatchingAttendees();
						matchingAttendees.setObject(cursor);

						// Adding contact to list
						matchingAttendeesList.add(matchingAttendees);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		// return contact list
		return matchingAttendeesList;
	}


	/**
	 * Returns the event's attendees, optionally only one group, sorted as in the pagination query;
	 * null when none. There is no IsVisible condition and no LIMIT, so hidden attendees are
	 * included and the whole result is loaded at once.
	 */
	public ArrayList<Attendee> getAllOfflineAttendeeByGroup(String eventId,
															String groupId) {
		ArrayList<Attendee> attendeeList = null;

		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM Attendee WHERE EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));
			// Load those attendees which are belong to this group
			if(!UtilClass.isNullOrBlank(groupId)) {
				mQuery = mQuery + " AND GroupID=?";
				args.add(groupId);
			}

			// sorting of attendees by last or first name, as set for the event
			String sortByKey = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventId);

			if (sortByKey.equalsIgnoreCase("1")) {
				mQuery = mQuery + " ORDER BY LastName COLLATE NOCASE ASC";
			} else {
				mQuery = mQuery + " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"+ mQuery);

			cursor = m_SqliteDatabase.rawQuery(mQuery, args.toArray(new String[0]));

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					attendeeList = new ArrayList<Attendee>();
					// looping through all rows and adding to list
					cursor.moveToFirst();

					do {
						Attendee attendee = new Attendee();
						attendee.setObject(cursor);

						// Adding contact to list
						attendeeList.add(attendee);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		// return contact list
		return attendeeList;
	}

	/**
	 * Returns null when no row matches or the query fails.
	 */
	public Attendee getAttendeeByID(String eventId, String attendeeId) {
		Attendee attendee = null;

		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM Attendee WHERE EventID=? AND AttendeeID=?";

			cursor = m_SqliteDatabase.rawQuery(mQuery, new String[] { String.valueOf(eventId), String.valueOf(attendeeId) });

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// the last row read is returned
					cursor.moveToFirst();
					do {
						attendee = new Attendee();
						attendee.setObject(cursor);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		return attendee;
	}

	/**
	 * Fetches several attendees in one query, sorted by the event's name setting; returns null
	 * when none match or the query fails.
	 */
	public ArrayList<Attendee> getAttendeeByIds(String eventId, String[] attendeeId) {
		ArrayList<Attendee> attendees = null;
		Cursor cursor = null;
		String ids = "";
		// Slot 0 feeds EventID=? and slots 1 to n feed the IN list in array order. A null array
		// throws NullPointerException here, outside the try, to the caller.
		String[] args = new String[attendeeId.length + 1];
		args[0] = String.valueOf(eventId);

		// one placeholder per attendee id
		if (attendeeId.length > 0) {
			StringBuilder commaSeparated = new StringBuilder();

			for (int i = 0; i < attendeeId.length; i++) {
				commaSeparated.append("?,");
				args[i + 1] = attendeeId[i];
			}

			commaSeparated.deleteCharAt( commaSeparated.length() - 1 );
			ids = commaSeparated.toString();
		}

		try {
			// Only placeholders are joined into the SQL; the id values themselves are bound
			// through args.
			String mQuery = "SELECT * FROM Attendee WHERE EventID=? AND AttendeeID IN (" + ids + ")";

			// sorting of attendees by last or first name, as set for the event
			String sortByKey = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", eventId);

			if (sortByKey.equalsIgnoreCase("1")) {
				mQuery = mQuery + " ORDER BY LastName COLLATE NOCASE ASC";
			} else {
				mQuery = mQuery + " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Matched--Attende:------"+ mQuery);

			cursor = m_SqliteDatabase.rawQuery(mQuery, args);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					attendees = new ArrayList<Attendee>();
					// looping through all rows and adding to list
					cursor.moveToFirst();

					do {
						Attendee attendee = new Attendee();
						attendee.setObject(cursor);
						// Adding contact to list
						attendees.add(attendee);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		return attendees;
	}

	/**
	 * Returns the number of rows deleted, 0 when none matched, and -1 only if delete threw.
	 */
	public long deleteAttendee(String eventId, String instanceId) {

		long iFlag = -1;
		try {
			String WhereClause = "EventID=? AND AttendeeID=?";
			String[] whereArgs = new String[] { eventId,instanceId };
			// Deleting Row
			iFlag = m_SqliteDatabase.delete("Attendee", WhereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return iFlag;
	}

	/**
	 * Returns the MakeMeVisible value of the first matching user row as text, or "0" when there is
	 * no row or the query fails. A null or empty userId drops the UserID filter, so the first user
	 * row of the event is read, in no set order.
	 */
	public String getUserVisibility(String eventId, String userId) {

		Cursor cursor = null;
		try {
			String mQuery = "SELECT * FROM User WHERE EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));

			if (userId != null && userId.length() > 0) {
				mQuery = mQuery + " AND UserID=?";
				args.add(userId);
			}
			cursor = m_SqliteDatabase.rawQuery(mQuery, args.toArray(new String[0]));

			if (cursor == null || !cursor.moveToFirst())
				return "0";

			// The string is read before the finally closes the cursor, so the returned value is
			// not affected by the close.
			return cursor.getString(cursor
					.getColumnIndex("MakeMeVisible"));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		return "0";
	}

	/**
	 * Counts by loading every matching row; -1 means a null cursor or a failure, which insertUser
	 * treats like zero and so inserts.
	 */
	public int getUserCount(String userId) {
		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM User WHERE UserID=?";

			cursor = m_SqliteDatabase.rawQuery(mQuery, new String[] { String.valueOf(userId) });

			if (cursor == null)
				return -1;

			return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		return -1;
	}

	public long insertUser(ProfileUser user) {
		long iFlag = -1;

		try {
			// The update is keyed only by UserID, so an existing row is overwritten whatever its
			// EventID. Here iFlag holds the number of rows updated, while the insert path gives
			// the new row id, so a positive result means different things on each path.
			if (getUserCount(user.userID) > 0) {
				// If User already Exists update the data
				String WhereClause = "UserID=?";
				String[] whereArgs = new String[] { user.userID };
				// Updating Row
				iFlag = m_SqliteDatabase.update("User", user
						.getContentValue(), WhereClause, whereArgs);

			} else {
				// Inserting Row
				iFlag = m_SqliteDatabase.insertOrThrow("User", null,
						user.getContentValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return iFlag;
	}

	/**
	 * Returns the user, limited to the event when eventId is not blank; null when no row matches
	 * or the query fails.
	 */
	public ProfileUser getUserByID(String userId, String eventId) {
		ProfileUser user = null;
		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM User WHERE UserID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(userId));

			if (!UtilClass.isNullOrBlank(eventId)) {
				mQuery = mQuery + " AND EventID=?";
				args.add(eventId);
			}

			cursor = m_SqliteDatabase.rawQuery(mQuery, args.toArray(new String[0]));

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// the last row read is returned
					cursor.moveToFirst();
					do {
						user = new ProfileUser();
						user.setObject(cursor);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		return user;
	}

	/**
	 * Counts forum rows for the event, or for one forum when forumId is not blank; returns -1 on a
	 * null cursor or a failure.
	 */
	public int getForumCount(String eventId, String forumId) {
		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM Forum WHERE EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));

			if (!UtilClass.isNullOrBlank(forumId)) {
				mQuery = mQuery + " AND ForumID=?";
				args.add(forumId);
			}

			cursor = m_SqliteDatabase.rawQuery(mQuery, args.toArray(new String[0]));

			if (cursor == null)
				return -1;

			return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		return -1;
	}

	/**
	 * Returns the rows updated when the forum exists, otherwise the new row id, and -1 on failure.
	 */
	public long insertForum(Forum forum) {
		long iFlag = -1;

		try {
			// A blank forumID would make the count cover the whole event, so such a forum is
			// always inserted.
			if (!UtilClass.isNullOrBlank(forum.forumID)
					&& getForumCount(forum.eventID, forum.forumID) > 0) {
				// If the forum already exists update the data
				String WhereClause = "EventID=? AND ForumID=?";
				String[] whereArgs = new String[] { forum.eventID,
						forum.forumID };
				// Updating Row
				iFlag = m_SqliteDatabase.update("Forum", forum.getContentValue(),
						WhereClause, whereArgs);
			} else {
				// Inserting Row
				iFlag = m_SqliteDatabase.insertOrThrow("Forum", null, forum.getContentValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return iFlag;
	}

	/**
	 * Unlike insertForum this never inserts: it returns 0 when no row has this event and forum id,
	 * and -1 on failure.
	 */
	public long updateForum(Forum forum) {
		long iFlag = -1;

		try {
			String WhereClause = "EventID=? AND ForumID=?";
			String[] whereArgs = new String[] { forum.eventID, forum.forumID };
			// Updating Row
			iFlag = m_SqliteDatabase.update("Forum", forum.getContentValue(), WhereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return iFlag;
	}

	/**
	 * Returns null when no row matches or the query fails.
	 */
	public Forum getForumByID(String event_id, String forum_id) {
		Forum forum = null;
		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM Forum WHERE EventID=? AND ForumID=?";

			cursor = m_SqliteDatabase.rawQuery(mQuery, new String[] { String.valueOf(event_id), String.valueOf(forum_id) });

			System.out.println("----------sql--------"+mQuery);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// the last row read is returned
					cursor.moveToFirst();
					do {
						forum = new Forum();
						forum.setObject(cursor);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null&&!cursor.isClosed())
				cursor.close();
		}
		return forum;
	}

	public ArrayList<Forum> getAllForum(String eventId, String parentId, boolean isAscending) {
		ArrayList<Forum> forumList = null;

		Cursor cursor = null;

		try {
			String mQuery = "SELECT * FROM Forum WHERE EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));

			// Load those forum which are belong to particular parent
			if (!UtilClass.isNullOrBlank(parentId)) {
				mQuery = mQuery + " AND ParentID=?";
				args.add(parentId);
			}

			// sorting of forum entries by date
			if (isAscending) {
				// Rows with equal DateTime are ordered by CREATEDDATE. Values datetime() cannot
				// parse become NULL, which SQLite sorts first when ascending and last when
				// descending.
				mQuery = mQuery + " ORDER BY datetime(DateTime) ASC, datetime(CREATEDDATE) ASC";
			} else {
				mQuery = mQuery + " ORDER BY datetime(DateTime) DESC, datetime(CREATEDDATE) DESC";
			}
			System.out.println("----------Forum:------"+ mQuery);

			cursor = m_SqliteDatabase.rawQuery(mQuery, args.toArray(new String[0]));

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					forumList = new ArrayList<Forum>();
					// looping through all rows and adding to list
					cursor.moveToFirst();

					do {
						Forum forum = new Forum();
						forum.setObject(cursor);
						String topic = forum.topic;
						String comment = forum.comment;
						// collect the @mentions of a topic or of a reply's comment
						if(forum.parentID.equalsIgnoreCase("0") && !UtilClass.isNullOrBlank(topic)) {
							// A parentID of "0" marks a top-level entry, whose mentions come from
							// its topic; other entries use their comment. Splitting on single
							// whitespace turns runs of spaces into empty words, which are skipped
							// because they do not start with "@". Punctuation stays attached:
							// "Thanks @Ann and @Bob," yields "@Ann" and "@Bob,".
							String[] words = topic.trim().split("\\s");
							if (words != null) {
								for (int j = 0; j < words.length; j++) {
									String str = words[j];
									if (str.startsWith("@")) {
										forum.mentionAttendes.add(str);
									}
								}
							}
						} else if(!forum.parentID.equalsIgnoreCase("0") && !UtilClass.isNullOrBlank(comment)) {
							String[] words = comment.trim().split("\\s");
							if (words != null) {
								for (int j = 0; j < words.length; j++) {
									String str = words[j];
									if (str.startsWith("@")) {
										forum.mentionAttendes.add(str);
									}
								}
							}
						}
						// Adding contact to list
						forumList.add(forum);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// return contact list
		return forumList;
	}

}
