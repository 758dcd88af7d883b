/*
 * Reads and writes the app's local SQLite tables (bookmarked law firms, last-update stamps,
 * leaderboard scores, speakers, attendees and menus) through one static database handle. Read
 * methods build parameterised SQL, appending optional filters only for non-blank arguments and
 * binding each value in the order its placeholder appears. Each read turns cursor rows into model
 * objects through their setObject method, closes the cursor in a finally block and returns null,
 * -1 or a fallback when nothing matches or an exception is caught. Batch writers compile one
 * INSERT OR REPLACE statement and run it per item inside a single transaction.
 * insertLastUpdateTime calls getLastUpdateTimeCount first to choose between update and insert.
 */
package ws.e2m.main.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.LawFirm;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
	
	/**
	 * Shared by every instance and every method, so it must refer to an open database before any
	 * query or write runs.
	 */
	private static SQLiteDatabase m_SqliteDatabase=null;
	
	/**
	 * Turns a comma-separated id list into IN-clause placeholders and appends each trimmed id to
	 * args in the same order. For example, "5, 7,9" yields "?,?,?" and adds "5","7","9". A null
	 * list yields "" and adds nothing. Callers must add every argument that comes before the IN
	 * clause to args first, or the bindings shift.
	 */
	private static String addInArgs(String idList, List<String> args) {
		StringBuilder placeholders = new StringBuilder();
		if (idList != null) {
			for (String id : idList.split(",")) {
				if (placeholders.length() > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
				args.add(id.trim());
			}
		}
		return placeholders.toString();
	}
	
	

	/**
	 * Returns the law firms bookmarked for an event, optionally limited to one user, whose ids are
	 * in lawfirmID. It gives null rather than an empty list when no row matches or an exception is
	 * caught.
	 */
	public ArrayList<LawFirm> getBookmarkLawFirm(String EventID,String userID,String lawfirmID){
		
		   Cursor cursor=null;
		   ArrayList<LawFirm> item1 = null;
		  
		  try
		  {
			  List<String> args = new ArrayList<String>();
			  // The query ends in a dangling "AND " so the optional user filter and the join
			  // condition can each be appended in turn.
			  String query="SELECT distinct LawFirmInfo.*"+" FROM Bookmark "+", LawFirmInfo"
					    +" WHERE Bookmark.EventID=?"
					    +" AND Bookmark.EntityID=\"1025\""
					    +" AND ";
			  args.add(String.valueOf(EventID));
			  
			  if(!UtilClass.isNullOrBlank(userID)){
					query=query+"Bookmark.UserID=? AND ";
					args.add(userID);
				  }
			  // the id list is a comma separated list, each id is bound in the IN clause
			  query=query+"Bookmark.EventID = LawFirmInfo.EventId AND "+"LawFirmInfo.Id IN" 
					    +" ("+addInArgs(lawfirmID, args)+")";
				
				System.out.println("----SQL-------"+query);
				
				cursor=m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
				
				
				// item1 is created only when there are rows, which is why callers can get null.
				if(cursor != null && cursor.getCount()>0){
					 item1 =new ArrayList<LawFirm>();
					 cursor.moveToFirst();
						do {
							LawFirm updateObj1 = new LawFirm();
							updateObj1.setObject(cursor);
							item1.add(updateObj1);
							
						} while (cursor.moveToNext());
					}
				
			  
		  }catch(Exception e){
			  e.printStackTrace();
		  }finally{
			 if(cursor != null && !cursor.isClosed()){
					cursor.close();
				} 
		  }
		
		return item1;
		
	}
	
	
	
	
	
	/**
	 * Counts LastUpdate rows for a key, adding the event and user filters only when those values
	 * are not blank. It returns -1 when the cursor is null or an exception is caught.
	 */
	public int getLastUpdateTimeCount(String updateKey,String eventId,String userId){
		
		Cursor cursor=null;
		try {
		
		List<String> args = new ArrayList<String>();
		String query = "SELECT * FROM LastUpdate WHERE UpdateKey=?";
		args.add(String.valueOf(updateKey));
		if(!UtilClass.isNullOrBlank(eventId)){
			query=query+" AND EventID=?";
			args.add(eventId);
		}
		if(!UtilClass.isNullOrBlank(userId)){
			query=query+" AND UserID=?";
			args.add(userId);
		}
		cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
		
		if(cursor==null){
			return -1;
		}else{
			// The count is taken before the finally block closes the cursor, so the returned value
			// is unaffected by the close.
			return cursor.getCount();
		}
	
	
	
	} catch (Exception e) {
		e.printStackTrace();
		
	} finally {
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	return -1;
		
		
	}
	
	/**
	 * Upserts one LastUpdate row keyed by (UpdateKey, EventID, UserID). It returns the number of
	 * rows updated, the new row id on insert, or -1 if an exception is caught.
	 */
	public long insertLastUpdateTime(String Key, String value,String eventId,String userId) {

		ContentValues cv = null;
		long ret = -1;
       System.out.println("--updateValue------"+value);
		try {

			cv = new ContentValues();
			cv.put("UpdateKey", Key);
			cv.put("UpdateValue", value);
			// A null user or event becomes "0" before the count lookup, so the lookup and the
			// stored row use the same key. "0" is not blank, so the lookup filters on it.
			if (userId == null) {
				userId = "0";
			}
			cv.put("UserID", userId);

			if (eventId == null) {
				eventId = "0";
			}

			cv.put("EventID", eventId);
			
			int count=getLastUpdateTimeCount(Key,eventId,userId);
			
		
			// For example, a count of 2 means the update runs and ret becomes 2, the number of
			// rows changed. A count of 0 inserts a row. A count of -1 from a failed lookup also
			// takes the insert path.
			if(count>0){
				String whereClause =  "UpdateKey=? AND EventID=? AND UserID=?";
						final String[] whereArgs = { Key, eventId,userId};
				ret = m_SqliteDatabase.update("LastUpdate", cv, whereClause,whereArgs);
			}else{
				ret = m_SqliteDatabase.insertOrThrow("LastUpdate", null,
						cv);
			}
			  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the UpdateValue stored for the key, with the optional event and user filters. The
	 * fixed fallback string is returned when no row matches or an exception is caught.
	 */
	public String getLastUpdateTime(String updateKey,String eventId,String userId) {
		Cursor cursor = null;
		String value="2014-03-07 19:42:40";
		try {
			
			List<String> args = new ArrayList<String>();
			String query="SELECT * FROM LastUpdate"
					+ " WHERE UpdateKey=?";
			args.add(String.valueOf(updateKey));
			
			if(!UtilClass.isNullOrBlank(eventId)){
				query=query+" AND EventID=?";
				args.add(eventId);
			}
			if(!UtilClass.isNullOrBlank(userId)){
				query=query+" AND UserID=?";
				args.add(userId);
			}
			
			
			
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// When several rows match, the loop overwrites value each time, so the last row
				// wins.
				do {
					value = cursor.getString(cursor
							.getColumnIndex("UpdateValue"));
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return value;
	}
	
	
	/**
	 * Returns the highest numeric score on the event's leaderboard, optionally for one ID, or 0 if
	 * the query fails.
	 */
	public int getMaxScore(String eventID,String userId) {
		Cursor cursor = null;
		int value=0;
		try {
			
			List<String> args = new ArrayList<String>();
			// The CAST makes MAX compare numbers instead of text. For example, scores "90" and
			// "100" give 100 rather than the text maximum "90".
			String query="SELECT  MAX(CAST(Score AS INT)) "+" FROM LeaderBoard"
					+ " WHERE EventId =?";
			args.add(String.valueOf(eventID));
			
			if(!UtilClass.isNullOrBlank(userId)){
				query=query+" AND ID=?";
				args.add(userId);
			}

			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					value = cursor.getInt(0);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return value;
	}
	
	/**
	 * Counts Speaker rows for an event, or for one speaker when speakerId is not blank. It returns
	 * -1 on a null cursor or a caught exception.
	 */
	public int getSpeakerCount(String eventId,String speakerId) {

		Cursor cursor=null;
		try {
		
		List<String> args = new ArrayList<String>();
		String query = "SELECT * FROM Speaker WHERE EventID=?";
		args.add(String.valueOf(eventId));
		if(!UtilClass.isNullOrBlank(speakerId)){
			query=query+" AND SpeakerID=?";
			args.add(speakerId);
		}
		cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
		
		if(cursor==null){
			return -1;
		}else{
			return cursor.getCount();
		}
	
	
	
	} catch (Exception e) {
		e.printStackTrace();
		
	} finally {
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	return -1;

	}
	
	/**
	 * Writes all menu items in one transaction with a single compiled statement reused for every
	 * item.
	 */
	public void insertorupdateMenu(List<MenuList>list){
		 SQLiteStatement insertStmt = null;
	 	try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			 final StringBuilder query;
			  

				query =  new StringBuilder();
				// With OR REPLACE, an item that collides with an existing row on a uniqueness
				// constraint replaces that row instead of failing.
				query.append("INSERT OR REPLACE INTO Menu(");
				query.append("EventID,");
				query.append("Description,");
				query.append("DisplayOrder,");
				query.append("ID,");
				query.append("IntPrivilegeCodes,");
				query.append("ParentID,");
				query.append("PrivilegeCodes,");
				query.append("Text,");
				query.append("MenuIconLocalPath,");
				query.append("MenuIconServerPath,");
				query.append("IsFooter,");
				query.append("BottomDisplayOrder,");
				query.append("IsHome,");
				query.append("HomeMenuDisplayOrder,");
				query.append("IsDefaultMenu,");
				query.append("HeaderCaptionList,");
				query.append("HeaderCaptionDetails)");
				query.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			 

			 insertStmt =m_SqliteDatabase.compileStatement(query.toString());
			    
			   for (MenuList obj : list) {
				    // Clearing the bindings makes sure no value from the previous item stays bound
				    // before the next execute.
				    insertStmt.clearBindings();
				    insertStmt.bindString(1,obj.EventID);
				    insertStmt.bindString(2, obj.Description);
				    insertStmt.bindString(3, obj.DisplayOrder);
				    insertStmt.bindString(4, obj.ID);
				    insertStmt.bindString(5, obj.IntPrivilegeCodes);
				    insertStmt.bindString(6, obj.ParentID);
				    insertStmt.bindString(7, obj.PrivilegeCodes);
				    insertStmt.bindString(8, obj.Text);
				    insertStmt.bindString(9, obj.MenuIconLocalPath);
				    insertStmt.bindString(10, obj.MenuIconServerPath);
				    insertStmt.bindString(11, obj.IsFooter);
				    insertStmt.bindString(12, obj.BottomDisplayOrder);
				    insertStmt.bindString(13, obj.IsHome);
				    insertStmt.bindString(14, obj.HomeMenuDisplayOrder);
				    insertStmt.bindString(15, obj.IsDefaultMenu);
				    insertStmt.bindString(16, obj.HeaderCaptionList);
				    insertStmt.bindString(17, obj.HeaderCaptionDetails);
					insertStmt.execute();
			}
			    
			   // This line runs only if every item executed. If any bindString or execute throws,
			   // including bindString on a null field, endTransaction rolls back the whole batch.
			   m_SqliteDatabase.setTransactionSuccessful();
			

		} catch (Exception e) {
			e.printStackTrace();
			
	    }finally {
		    if(insertStmt!=null)
		    	insertStmt.close();
			// endTransaction runs even when beginTransactionNonExclusive succeeded and a later
			// step failed, so the transaction is always closed.
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Works the same way as insertorupdateMenu but for Speaker rows. The speaker's instanceId is
	 * stored as SpeakerID, and a failure on any speaker rolls back the whole list.
	 */
	public void insertorupdateSpeaker(List<Speaker>list){
		 SQLiteStatement insertStmt = null;
	 	try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			 final StringBuilder query;
			  

				query =  new StringBuilder();
				query.append("INSERT OR REPLACE INTO Speaker(");
				query.append("EventID,");
				query.append("SpeakerID,");
				query.append("SpeakerName,");
				query.append("SpeakerImage,");
				query.append("SpeakerProfile,");
				query.append("EmailID,");
				query.append("City,");
				query.append("State,");
				query.append("Company,");
				query.append("Designation,");
				query.append("IsFeaturedSpeaker,");
				query.append("LastUpdatedDate,");
				query.append("Phone,");
				query.append("Sessions,");
				query.append("Website,");
				query.append("Facebook,");
				query.append("LinkedIn,");
				query.append("SpeakerFirstName,");
				query.append("SpeakerLastName,");
				query.append("Twitter)");
				query.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			 

			 insertStmt =m_SqliteDatabase.compileStatement(query.toString());
			    
			   for (Speaker obj : list) {
				    insertStmt.clearBindings();
				    insertStmt.bindString(1,obj.eventID);
				    insertStmt.bindString(2, obj.instanceId);
				    insertStmt.bindString(3, obj.speakerName);
				    insertStmt.bindString(4, obj.speakerImage);
				    insertStmt.bindString(5, obj.speakerProfile);
				    insertStmt.bindString(6, obj.email);
				    insertStmt.bindString(7, obj.city);
				    insertStmt.bindString(8, obj.state);
				    insertStmt.bindString(9, obj.company);
				    insertStmt.bindString(10, obj.designation);
				    insertStmt.bindString(11, obj.isFeaturedSpeaker);
				    insertStmt.bindString(12, obj.lastUpdatedDate);
				    insertStmt.bindString(13, obj.phone);
				    insertStmt.bindString(14, obj.sessions);
				    insertStmt.bindString(15, obj.website);
				    insertStmt.bindString(16, obj.facebook);
				    insertStmt.bindString(17, obj.linkedIn);
				    insertStmt.bindString(18, obj.speakerFirstName);
				    insertStmt.bindString(19, obj.speakerLastName);
				    insertStmt.bindString(20, obj.twitter);
					insertStmt.execute();
			}
			    
			   m_SqliteDatabase.setTransactionSuccessful();
			

		} catch (Exception e) {
			e.printStackTrace();
			
	    }finally {
		    if(insertStmt!=null)
		    	insertStmt.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	
	/**
	 * Looks up one speaker by event and speaker id and returns null if none is found. If several
	 * rows match, the last one read is returned.
	 */
	public Speaker getSpeakerByID(String eventId, String speakerID) {
		Cursor cursor = null;
		Speaker speaker=null;
		try{
		String query = "SELECT * FROM Speaker WHERE EventID=? AND SpeakerID=?";
		
		cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventId), String.valueOf(speakerID) });
		
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToFirst();
			do{
				speaker=new Speaker();
				speaker.setObject(cursor);
				
			}while (cursor.moveToNext());
		}
		
		  }
		  catch(Exception e)
		  {
		   e.printStackTrace();
		   
		  }finally{
		  if(cursor != null && !cursor.isClosed())
		  {
		   cursor.close();
		  }
		 }
		 
		return speaker;
		
	}
	
/**
 * Returns the speakers of an event whose ids appear in the comma-separated speakerIDS, sorted by
 * last name when the sort setting is "1" and by first name otherwise. It returns null when there
 * are no rows.
 */
public ArrayList<Speaker> getSessionSpeaker(String eventId,String speakerIDS){
	
	Cursor cursor=null;
	ArrayList<Speaker> item = null;
	  
	  try
	  {
		  // the id list is a comma separated list, each id is bound in the IN clause
		  List<String> args = new ArrayList<String>();
		  // The eventId argument is added before addInArgs runs so the bound values line up with
		  // the placeholder order: event id first, then each speaker id.
		  args.add(String.valueOf(eventId));
		  String query="SELECT * FROM Speaker WHERE EventID=? AND "
				  +"SpeakerID IN ("+addInArgs(speakerIDS, args)+")";
		  
		  String sort_by2=getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_sortby"), eventId);
		  
		  if (sort_by2.equalsIgnoreCase("1")) {
				query += " ORDER BY SpeakerLastName COLLATE NOCASE ASC";
			} else {
				query += " ORDER BY SpeakerFirstName COLLATE NOCASE ASC";
			} 
		  System.out.println("----------Speaker:------"+query);
		  cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
		  
		  if(cursor != null && cursor.getCount()>0){
			  
			  item =new ArrayList<Speaker>();

			  cursor.moveToFirst();
			  do{
				  Speaker updateObj = new Speaker();
				  updateObj.setObject(cursor);
				  item.add(updateObj);
				     
			   }while(cursor.moveToNext());
		  }
		  
		  }
		  catch(Exception e)
		  {
		   e.printStackTrace();
		   
		  }finally{
		  if(cursor != null && !cursor.isClosed())
		  {
		   cursor.close();
		  }
		 }
		 
		return item;

	
}

	/**
	 * Returns one page of an event's speakers, with at most UtilClass.PaginationCount rows
	 * starting at loopIndex. For example, with a page size of 20 and loopIndex 40, it returns rows
	 * 41 to 60 in the chosen order.
	 */
	public ArrayList<Speaker> getAllSpeakerDataForPagination(String eventId,int loopIndex) {
		Cursor cursor = null;
		ArrayList<Speaker> item = null;
		try{
			String query = "SELECT * FROM Speaker"
					+ " WHERE EventID=?";
			
			String sort_by=getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_sortby"), eventId);
			
			// Only settings "1" (last name) and "2" (first name) add ORDER BY and LIMIT/OFFSET.
			// Any other value runs the plain event query, so every speaker comes back in one list.
			if(sort_by.equalsIgnoreCase("1")){
				query = query + " ORDER BY SpeakerLastName COLLATE NOCASE ASC LIMIT "
						+ UtilClass.PaginationCount + " OFFSET " + loopIndex;
				
				
			}else if(sort_by.equalsIgnoreCase("2")){
				query = query + " ORDER BY SpeakerFirstName COLLATE NOCASE ASC LIMIT "
						+ UtilClass.PaginationCount + " OFFSET " + loopIndex;
			}
			
			System.out.println("----------getAllSpeakerForPagination--------"+query);
			
			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventId) });
			
			if(cursor!=null && cursor.getCount()>0){
				 item =new ArrayList<Speaker>();
				 
				cursor.moveToFirst();
				do{
					Speaker speaker=new Speaker();
					speaker.setObject(cursor);
					item.add(speaker);
				}while (cursor.moveToNext());
			}
			
		  }
		  catch(Exception e)
		  {
		   e.printStackTrace();
		   
		  }finally{
		  if(cursor != null && !cursor.isClosed())
		  {
		   cursor.close();
		  }
		 }
		 
		return item;
	}
	
	

	/**
	 * Returns all speakers of an event, ordered by last name for setting "1", by first name for
	 * "2", and in unspecified order for any other value. It returns null when there are no rows.
	 */
	public ArrayList<Speaker> getAllSpeaker(String eventId) {
		Cursor cursor = null;
		ArrayList<Speaker> item = null;
		try{
			String query = "SELECT * FROM Speaker"
					+ " WHERE EventID=?";
			
			String sort_by=getSettingValuebyName(String.valueOf("settings_sortinggrouping_speakers_sortby"), eventId);
			
			if(sort_by.equalsIgnoreCase("1")){
				query = query + " ORDER BY SpeakerLastName COLLATE NOCASE ASC";
			}else if(sort_by.equalsIgnoreCase("2")){
				query = query + " ORDER BY SpeakerFirstName COLLATE NOCASE ASC";
			}
			
			System.out.println("----------Speaker:------"+query);
			
			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventId) });
			
			if(cursor!=null && cursor.getCount()>0){
				 item =new ArrayList<Speaker>();
				cursor.moveToFirst();
				do{
					Speaker speaker=new Speaker();
					speaker.setObject(cursor);
					item.add(speaker);
				}while (cursor.moveToNext());
			}
			
		  }
		  catch(Exception e)
		  {
		   e.printStackTrace();
		   
		  }finally{
		  if(cursor != null && !cursor.isClosed())
		  {
		   cursor.close();
		  }
		 }
		 
		return item;
	}

    /**
     * Counts Attendee rows for an event, or for one attendee when attendeeID is not blank. It
     * returns -1 on a null cursor or a caught exception.
     */
    public int getAttendeeCount(String eventId,String attendeeID) {

	Cursor cursor=null;
	try {
	
	List<String> args = new ArrayList<String>();
	String query = "SELECT * FROM Attendee WHERE EventID=?";
	args.add(String.valueOf(eventId));
	if(!UtilClass.isNullOrBlank(attendeeID)){
		query=query+" AND AttendeeID=?";
		args.add(attendeeID);
	}
	cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
	
	if(cursor==null){
		return -1;
	}else{
		return cursor.getCount();
	}
	
	
	
	} catch (Exception e) {
		e.printStackTrace();
		
	} finally {
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}
	
	  return -1;

 }
	
	/**
	 * Returns the Text column of the menu entry with this event and id, or null if none exists. If
	 * several rows match, the last one read is returned.
	 */
	public String getTitle(String eventID, String ID) {
		Cursor cursor = null;
		String Title=null;

		try {

			String query = "SELECT Text FROM Menu WHERE EventID=?"
						+ " AND ID=?";
	

			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID), String.valueOf(ID) });

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					Title = cursor.getString(cursor.getColumnIndex("Text"));
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return Title;
	}
}
