package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.models.BeaconUser;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.models.HashTag;
import ws.e2m.inerativa.models.HashTagMapping;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.models.VideoWallComments;
import ws.e2m.inerativa.util.UtilClass;

/**
 * All instances share the one static database handle. It starts null, so it must be assigned
 * before any method here runs.
 */
public class DataBaseHandler {

	// ----------------------------------------------------------------------------
	// ----------------------- Shared Static Data
	// ---------------------------------------
	// ----------------------------------------------------------------------------
	private static SQLiteDatabase m_SqliteDatabase = null;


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

	/**
	 * Adds one "?" to the returned text and one value to args for each non-empty entry of a
	 * comma-separated list. Each entry is trimmed and one pair of surrounding single quotes is
	 * removed. For example, " '12', 7,,'' " gives "?,?" and adds "12" then "7". Args are appended,
	 * so call it at the point where its placeholders sit in the SQL. A null or all-empty list
	 * gives "".
	 */
	private static String inPlaceholders(String idList, List<String> args) {
		StringBuilder sb = new StringBuilder();
		if (idList == null) {
			return "";
		}
		for (String part : idList.split(",")) {
			String id = part.trim();
			// The length check keeps a lone "'" from being taken as both quotes. "''" becomes
			// empty and is skipped.
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("?");
			args.add(id);
		}
		return sb.toString();
	}
	
}
