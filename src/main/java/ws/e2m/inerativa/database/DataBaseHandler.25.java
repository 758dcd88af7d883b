package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.models.GameAchievmentBadge;
import ws.e2m.inerativa.models.GameAchievmentBadgeItem;
import ws.e2m.inerativa.models.HashTagMapping;
import ws.e2m.inerativa.models.LastMessage;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.models.MessageMaster;
import ws.e2m.inerativa.models.Venue;
import ws.e2m.inerativa.util.UtilClass;

/**
 * All methods work on the one static handle m_SqliteDatabase, which starts as null, so it must be
 * set to an open database before any method here is called. Errors are printed and swallowed,
 * except in the two count methods.
 */
public class DataBaseHandler{
	
	private static SQLiteDatabase m_SqliteDatabase=null;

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
	        statement.bindString(1, String.valueOf(eventID));
	        statement.bindString(2, String.valueOf(useId));
	        count = statement.simpleQueryForLong();
	        return count;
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
	        statement.bindString(1, String.valueOf(eventID));
	        statement.bindString(2, String.valueOf(userId));
	        count = statement.simpleQueryForLong();
	        return count;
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
}
