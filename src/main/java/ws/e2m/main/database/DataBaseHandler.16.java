/*
 * Reads and writes event data (videos, video wall comments, hash tags, attendees, forums, beacons
 * and bookmarked resources) through one SQLite connection held in a static field. Each query
 * method starts from an EventID filter, appends optional conditions only for arguments that are
 * supplied, binds every value as a parameter, and maps each row to a model through that model's
 * setObject. Query methods return null rather than an empty list when no row matches or an
 * exception is caught and printed. The hash tag writers count matching rows first, then choose
 * update or insert. Comma-separated ID lists become bound placeholders through inPlaceholders.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Beacon;
import ws.e2m.main.models.BeaconUser;
import ws.e2m.main.models.Forum;
import ws.e2m.main.models.HashTag;
import ws.e2m.main.models.HashTagMapping;
import ws.e2m.main.models.Resource;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.models.VideoWallComments;
import ws.e2m.main.util.UtilClass;

/*
 * Query and write helpers for the event database: video gallery, video wall comments,
 * hash tags and their mappings, attendees, forums, beacons and bookmarked resources.
 */
public class DataBaseHandler {

	/**
	 * Shared by every instance; each method dereferences it, so it must be non-null before any
	 * method is called.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Returns videos for the event, narrowed by ID, Category and UserId when each is non-blank,
	 * newest PublishedDate first; null when nothing matches.
	 */
	public ArrayList<VideoG> getAllVideoG(String eventID, String videoID, String category, String userID) {

		Cursor cursor = null;
		ArrayList<VideoG> videos = null;
		try {

			// Values are bound as arguments instead of being concatenated into the SQL.
			ArrayList<String> selectionArgs = new ArrayList<String>();
			String sqlQuery = "SELECT * FROM Video_Gallery WHERE EventID=?";
			// String.valueOf turns a null eventID into the text "null", which is then matched
			// literally rather than dropping the filter.
			selectionArgs.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(videoID)) {
				sqlQuery += " AND ID=?";
				selectionArgs.add(videoID);
			}
			if (!UtilClass.isNullOrBlank(category)) {
				sqlQuery += " AND Category=?";
				selectionArgs.add(category);
			}
			if ((!UtilClass.isNullOrBlank(userID))) {
				sqlQuery += " AND UserId=?";
				selectionArgs.add(userID);
			}
			// SQLite's datetime() gives NULL for text it cannot parse, and NULLs sort after every
			// date in a descending order.
			sqlQuery += " ORDER BY datetime(PublishedDate) DESC";
			System.out.println("----------VideoG:------" + sqlQuery);
			// Placeholders and arguments line up because each condition appends its value right
			// after its "?".
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				videos = new ArrayList<VideoG>();
				cursor.moveToFirst();
				do {
					VideoG phg = new VideoG();
					phg.setObject(cursor);

					videos.add(phg);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return videos;
	}

	/**
	 * Writes all comments in one transaction; INSERT OR REPLACE overwrites any existing row that
	 * conflicts with the table's unique or primary key instead of failing.
	 */
	public void insertorupdateVideoComments(List<VideoWallComments> videoWallComments) {
		SQLiteStatement stmt = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder builder = new StringBuilder();
			builder.append("INSERT OR REPLACE INTO VideoWall_Comment(");
			builder.append("EventID,");
			builder.append("Comment,");
			builder.append("CommentID,");
			builder.append("CreatedDate,");
			builder.append("PhotoId,");
			builder.append("UserId) ");
			builder.append(" VALUES (?,?,?,?,?,?)");

			String strSQL = builder.toString();
			stmt = m_SqliteDatabase.compileStatement(strSQL);

			for (VideoWallComments objPhotoG : videoWallComments) {
				// Resets the previous row's values before binding, because the compiled statement
				// is reused for every comment.
				stmt.clearBindings();
				// bindString throws on a null value, so one comment with a null field aborts the
				// loop and the whole batch rolls back.
				stmt.bindString(1, objPhotoG.EventID);
				stmt.bindString(2, objPhotoG.Comment);
				stmt.bindString(3, objPhotoG.CommentId);
				stmt.bindString(4, objPhotoG.CreatedDate);
				stmt.bindString(5, objPhotoG.PhotoId);
				stmt.bindString(6, objPhotoG.UserId);
				stmt.execute();
			}

			// Reached only after every row executes, so endTransaction commits all rows or none.
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			// Runs even after an exception; without setTransactionSuccessful this rolls back the
			// rows already executed.
			m_SqliteDatabase.endTransaction();
		}
	}

	public List<VideoWallComments> getVideoWallComments(String eventID, String photoId, String userID) {
		Cursor cursor = null;
		ArrayList<VideoWallComments> listPhotoG = null;
		try {
			ArrayList<String> selectionArgs = new ArrayList<String>();
			String sqlQuery = "SELECT * FROM VideoWall_Comment WHERE EventID=?";
			selectionArgs.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(photoId)) {
				sqlQuery += " AND PhotoId=?";
				selectionArgs.add(photoId);
			}
			if (!UtilClass.isNullOrBlank(userID)) {
				sqlQuery += " AND UserId=?";
				selectionArgs.add(userID);
			}

			System.out.println("----------PhotoG:------" + sqlQuery);
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				listPhotoG = new ArrayList<VideoWallComments>();
				cursor.moveToFirst();
				do {
					VideoWallComments phg = new VideoWallComments();
					phg.setObject(cursor);
					listPhotoG.add(phg);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return listPhotoG;
	}

	/**
	 * Returns the number of HashTagMapping rows with this EventID and ID, or -1 if the query
	 * throws or gives no cursor.
	 */
	public int getHashTagMappingCount(String eventID, String ID) {

		int hashtagMappingCount = -1;
		Cursor cursor = null;
		try {
			String sqlQuery = "SELECT * FROM HashTagMapping WHERE EventID=? AND ID=?";
			cursor = m_SqliteDatabase.rawQuery(sqlQuery,
					new String[] { String.valueOf(eventID), String.valueOf(ID) });
			if (cursor == null) {
				// The finally block still closes the cursor on this early return.
				return hashtagMappingCount;
			} else {
				hashtagMappingCount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return hashtagMappingCount;
	}

	/**
	 * Updates the mapping if one already has this EventID and ID, otherwise inserts it. The lock
	 * is on this instance only, so callers on another instance are not serialized against it.
	 */
	public long insertHashTagMapping(HashTagMapping nhashTagModel) {
		synchronized (this) {
			long hashTagModelid = -1;
			try {

				// A count of -1 (query failure) also falls through to the insert branch.
				if (getHashTagMappingCount(nhashTagModel.EventID, nhashTagModel.ID) > 0) {
					String whereClause = "EventID=? AND ID=?";
					String whereArgs[] = new String[] { nhashTagModel.EventID, nhashTagModel.ID };
					// update returns the number of rows changed, so for an existing mapping the
					// result is a count such as 1, not a row id.
					hashTagModelid = m_SqliteDatabase.update("HashTagMapping", nhashTagModel.getContentValue(),
							whereClause, whereArgs);
				} else {
					// insertOrThrow returns the new rowid; a constraint failure throws, is
					// printed, and leaves the result at -1.
					hashTagModelid = m_SqliteDatabase.insertOrThrow("HashTagMapping", null,
							nhashTagModel.getContentValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hashTagModelid;
		}
	}

	/**
	 * Lists the event's mappings, compared case-insensitively on HashTag when one is given. Only
	 * an empty string skips the filter, so a blank string is still compared.
	 */
	public ArrayList<HashTagMapping> getHashTagMappingList(String eventID, String hashTag) {
		Cursor cursor = null;
		ArrayList<HashTagMapping> lHashTagList = null;

		try {
			ArrayList<String> selectionArgs = new ArrayList<String>();
			String sqlQuery = "SELECT * FROM HashTagMapping WHERE EventID=?";
			selectionArgs.add(String.valueOf(eventID));
			if (hashTag != null && hashTag.length() > 0) {
				sqlQuery += " AND UPPER(HashTag)=?";
				selectionArgs.add(hashTag.toUpperCase());
			}
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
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

	/**
	 * Same counting rule as getHashTagMappingCount, applied to the HashTag table.
	 */
	public int getHashTagCount(String eventID, String hashTagID) {

		int hashtagCount = -1;
		Cursor cursor = null;
		try {
			String sqlQuery = "SELECT * FROM HashTag WHERE EventID=? AND ID=?";
			cursor = m_SqliteDatabase.rawQuery(sqlQuery,
					new String[] { String.valueOf(eventID), String.valueOf(hashTagID) });
			if (cursor == null) {
				return hashtagCount;
			} else {
				hashtagCount = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return hashtagCount;
	}

	/**
	 * Same update-or-insert rule and return values as insertHashTagMapping, keyed on the model's
	 * eventID and ID.
	 */
	public long insertHashTag(HashTag nhashTagModel) {
		synchronized (this) {

			long hashTagModelid = -1;
			try {

				if (getHashTagCount(nhashTagModel.eventID, nhashTagModel.ID) > 0) {
					String whereClause = "EventID=? AND ID=?";
					String whereArgs[] = new String[] { nhashTagModel.eventID, nhashTagModel.ID };
					hashTagModelid = m_SqliteDatabase.update("HashTag", nhashTagModel.getContentValue(), whereClause,
							whereArgs);
				} else {
					hashTagModelid = m_SqliteDatabase.insertOrThrow("HashTag", null, nhashTagModel.getContentValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hashTagModelid;
		}
	}

	/**
	 * Returns the event's hash tags sorted alphabetically with ASCII case ignored, or null if none
	 * exist.
	 */
	public ArrayList<HashTag> getHashTagList(String eventID) {
		Cursor cursor = null;
		ArrayList<HashTag> lHashTagList = null;

		try {
			String sqlQuery = "SELECT * FROM HashTag WHERE EventID=?";

			sqlQuery += " ORDER BY HashTag COLLATE NOCASE ASC";
			System.out.println("----------HashTag:------" + sqlQuery);
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventID) });
			if (cursor != null && cursor.getCount() > 0) {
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

	/**
	 * Lists the event's attendees, keeping only names that contain attendeeStr when it has any
	 * non-space character.
	 */
	public ArrayList<Attendee> getAttendeeByName(String eventID, String attendeeStr) {
		Cursor cursor = null;
		ArrayList<Attendee> lAttendeeList = null;

		try {
			ArrayList<String> selectionArgs = new ArrayList<String>();
			String sqlQuery = "SELECT * FROM Attendee WHERE EventID=?";
			selectionArgs.add(String.valueOf(eventID));
			if (attendeeStr != null && attendeeStr.trim().length() > 0) {
				sqlQuery += " AND AttendeeName LIKE ?";
				// The untrimmed text is wrapped, so "an" becomes "%an%". Any % or _ it contains
				// acts as a wildcard, and SQLite's LIKE ignores ASCII case by default.
				selectionArgs.add("%" + attendeeStr + "%");
			}

			System.out.println("----------Attendee:------" + sqlQuery);
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				lAttendeeList = new ArrayList<Attendee>();
				cursor.moveToFirst();
				do {
					Attendee attendee = new Attendee();
					attendee.setObject(cursor);

					lAttendeeList.add(attendee);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lAttendeeList;
	}

	/**
	 * Lists the event's forum rows whose ParentID is the text '0', optionally limited to ForumID
	 * values from the comma-separated hashTagIDS, newest DateTime first.
	 */
	public ArrayList<Forum> getForumByHashTag(String eventID, String hashTagIDS) {
		Cursor cursor = null;
		ArrayList<Forum> lForumList = null;

		try {
			ArrayList<String> selectionArgs = new ArrayList<String>();
			String sqlQuery = "SELECT * FROM Forum WHERE EventID=?";
			selectionArgs.add(String.valueOf(eventID));
			sqlQuery += " AND ParentID='0'";
			if (hashTagIDS != null && hashTagIDS.length() > 0) {
				// For "12, 15" this appends "ForumID IN (?,?)" and adds "12" and "15" after the
				// EventID argument.
				sqlQuery += " AND ForumID IN (" + inPlaceholders(hashTagIDS, selectionArgs) + ")";
			}
			sqlQuery += " ORDER BY datetime(DateTime) DESC";
			System.out.println("----------Forum:------" + sqlQuery);
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				lForumList = new ArrayList<Forum>();
				cursor.moveToFirst();
				do {
					Forum forum = new Forum();
					forum.setObject(cursor);

					lForumList.add(forum);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lForumList;
	}

	/**
	 * Returns the event's beacons, narrowed by ID, Major and Minor when each is non-blank, in no
	 * specified order; null when nothing matches.
	 */
	public ArrayList<Beacon> getAllBEACON(String eventID, String beaconID, String major, String minor) {

		Cursor cursor = null;
		ArrayList<Beacon> beacon = null;
		try {

			ArrayList<String> selectionArgs = new ArrayList<String>();
			String sqlQuery = "SELECT * FROM Beacon WHERE EventID=?";
			selectionArgs.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(beaconID)) {
				sqlQuery += " AND ID=?";
				selectionArgs.add(beaconID);
			}
			if (!UtilClass.isNullOrBlank(major)) {
				sqlQuery += " AND Major=?";
				selectionArgs.add(major);
			}
			if ((!UtilClass.isNullOrBlank(minor))) {
				sqlQuery += " AND Minor=?";
				selectionArgs.add(minor);
			}

			System.out.println("----------BEACON:------" + sqlQuery);
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				beacon = new ArrayList<Beacon>();
				cursor.moveToFirst();
				do {
					Beacon bec = new Beacon();
					bec.setObject(cursor);

					beacon.add(bec);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return beacon;
	}

	/**
	 * Looks up each nearby user's attendee row, skipping the current user, and stamps each row
	 * with that user's UpdatedDate. It returns an empty list rather than null, and a user listed
	 * twice yields duplicate rows.
	 */
	public ArrayList<Attendee> getAroundMeAttendee(ArrayList<BeaconUser> nBeconUser) {
		Cursor cursor = null;
		UtilClass util = UtilClass.getInstance();
		ArrayList<Attendee> lAttendeeList = new ArrayList<Attendee>();

		int beconCount = nBeconUser.size();

		for (int i = 0; i < beconCount; i++) {
			// Runs outside the try block, so a null UserId or a missing current user throws to the
			// caller instead of being printed.
			if (nBeconUser.get(i).UserId.equalsIgnoreCase(util.user.userID)) {
				continue;
			}
			try {
				String sqlQuery = "SELECT * FROM Attendee WHERE AttendeeID=?";
				System.out.println("----------Around me--Attende:------" + sqlQuery);
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { nBeconUser.get(i).UserId });
				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();
					do {
						Attendee attende = new Attendee();
						attende.setObject(cursor);
						attende.lastUpdatedDate = nBeconUser.get(i).UpdatedDate;
						lAttendeeList.add(attende);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
					// Clearing the reference means a later iteration whose rawQuery throws does
					// not keep pointing at this already-closed cursor.
					cursor = null;
				}
			}
		}
		return lAttendeeList;
	}

	/**
	 * Returns resources from the comma-separated EntityIds that have a matching bookmark in the
	 * event, sorted by ResourceName ignoring ASCII case. If no IDs remain after parsing, the
	 * result is null.
	 */
	public ArrayList<Resource> getBookmarkResource(String EventID, String UserId, String EntityIds, String EntityType) {
		Cursor cursor = null;
		ArrayList<Resource> lResourceList = null;

		try {
			ArrayList<String> selectionArgs = new ArrayList<String>();
			// The EntityType argument is bound to Bookmark.EntityID. The bound values must be
			// added in the same order as their "?" marks: EventID, EntityType, optional UserId,
			// then the IDs.
			String sqlQuery = "SELECT * FROM " + "Bookmark , Resource WHERE Bookmark.EventID=?"
					+ " AND " + "Bookmark.EntityID=?" + " AND ";
			selectionArgs.add(String.valueOf(EventID));
			selectionArgs.add(String.valueOf(EntityType));
			if (!UtilClass.isNullOrBlank(UserId)) {
				sqlQuery += "Bookmark.UserID=?" + " AND ";
				selectionArgs.add(UserId);
			}
			// The tables are joined only on EventID, so every matching bookmark pairs with every
			// listed resource.
			sqlQuery += "Bookmark.EventID = Resource.EventID AND Resource.ResourceID IN ("
					+ inPlaceholders(EntityIds, selectionArgs) + ")";
			// Grouping collapses those repeated pairings to one row per ResourceID.
			sqlQuery += " GROUP BY ResourceID";
			sqlQuery += " ORDER BY ResourceName COLLATE NOCASE ASC";

			System.out.println("----SQL-------" + sqlQuery);
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs.toArray(new String[0]));

			if (cursor != null && cursor.getCount() > 0) {
				lResourceList = new ArrayList<Resource>();
				cursor.moveToFirst();
				do {
					Resource resource = new Resource();
					resource.setObject(cursor);
					lResourceList.add(resource);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lResourceList;

	}

	/**
	 * Turns a comma-separated ID list into "?" marks and appends the values to args in order. The
	 * caller must invoke it at the point where those marks fall among the query's other
	 * parameters.
	 */
	private static String inPlaceholders(String ids, List<String> args) {
		StringBuilder placeholders = new StringBuilder();
		if (ids != null) {
			for (String id : ids.split(",")) {
				String value = id.trim();
				if (value.length() == 0) {
					continue;
				}
				// Strips one pair of matching single or double quotes, so " '7', ,\"9\" " gives
				// "?,?" with arguments "7" and "9".
				if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'"))
						|| (value.startsWith("\"") && value.endsWith("\"")))) {
					value = value.substring(1, value.length() - 1);
				}
				if (placeholders.length() > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
				args.add(value);
			}
		}
		// "NULL" keeps the SQL valid when no IDs remain. The resulting "IN (NULL)" matches no row,
		// whereas "IN ()" would be rejected.
		return placeholders.length() > 0 ? placeholders.toString() : "NULL";
	}
}
