package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.util.UtilClass;

/*
 * Query and update methods for attendees, users and forums in the local SQLite database.
 */
public class DataBaseHandler
{
	/**
	 * Starts null and is shared by every instance; every method dereferences it, so a database
	 * must be assigned before any query runs.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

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
		statement.bindString(1, String.valueOf(EventId));
		long count = statement.simpleQueryForLong();

		return count;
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
			// updated or a new row id depending on the branch.
			if(getForumCount(forum.eventID, forum.forumID) > 0)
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

}
