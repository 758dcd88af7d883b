package ws.e2m.inerativa.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.MenuList;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler
{
	
	/**
	 * Shared by all instances. Every method uses it directly, so it must be open before any call.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;
	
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
	
}
