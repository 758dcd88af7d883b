package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Child;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.models.Menu;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {

	// Database fields
	private static SQLiteDatabase m_SqliteDatabase=null;
	


	/**
	 * Returns the HeaderCaptionList of the menu matching both IDs. Returns null when no row
	 * matches or the query fails. If several rows match, the last one read wins.
	 */
	public String getHeaderCaptionforList(String eventID,String MenuID) 
	{
		Cursor cursor = null;
		String HeaderCaption=null;
		try
		{
	        String query = "SELECT HeaderCaptionList FROM Menu WHERE EventID=? AND ID=?";
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(MenuID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			HeaderCaption = cursor.getString(cursor.getColumnIndex("HeaderCaptionList"));
	    			}while(cursor.moveToNext());
	        } 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return HeaderCaption;
	}
	/**
	 * Same as getHeaderCaptionforList but reads HeaderCaptionDetails, with the same null and
	 * last-row rules.
	 */
	public String getHeaderCaptionforDetails(String eventID,String MenuID) 
	{
		Cursor cursor = null;
		String HeaderCaption=null;
		try
		{
	        String query = "SELECT HeaderCaptionDetails FROM Menu WHERE EventID=? AND ID=?";
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(MenuID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			HeaderCaption = cursor.getString(cursor.getColumnIndex("HeaderCaptionDetails"));
	    			}while(cursor.moveToNext());
	        } 
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return HeaderCaption;
	}

	/**
	 * True when at least one Menu row matches both IDs. Unlike its neighbours this has no try
	 * block, so a query error reaches the caller.
	 */
	public boolean getMenuAvailablity(String eventID,String MenuID) {
		boolean isAvailable;
		String query = "SELECT * FROM Menu WHERE EventID=? AND ID=?";
		Cursor cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(MenuID)});
		if(cur.getCount() <= 0){
			isAvailable = false;
			cur.close();
		}
		else
		{
			isAvailable = true;
			cur.close();
		}
		return isAvailable;		
	}
	/**
	 * Returns children of ParentID in display order. The list is empty, never null, when nothing
	 * matches or the query fails.
	 */
	public ArrayList<Menu> populateSubMenu(String eventID,String ParentID) 
	{
		ArrayList<Menu> inParray =new ArrayList<Menu>();
		Cursor cursor = null;
		try
		{
			// DisplayOrder is compared as an integer, not as text, so "10" sorts after "9" instead
			// of before "2".
			String query = "SELECT * FROM Menu WHERE EventID=? AND ParentID=? ORDER BY CAST(DisplayOrder as integer) ASC";
					
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(ParentID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			Menu submenu=new Menu();
	    			submenu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
	    			submenu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
	    			// layoutDisplayorder and displayOrder are both filled from the same
	    			// DisplayOrder column.
	    			submenu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
	    			submenu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			inParray.add(submenu);
	    			}while(cursor.moveToNext());
	        }
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return inParray;
	}


	/**
	 * Returns null when no row matches. If several rows match, the fields come from the last row
	 * read.
	 */
	public Menu getMenubyID(String eventID,String menuID) 
	{
		Menu submenu=null;
		Cursor cursor = null;
		try
		{
			String query = "SELECT * FROM Menu WHERE EventID=? AND ID=? " ;
			cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID), String.valueOf(menuID)});
	        if(cursor != null && cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			submenu=new Menu();
	    			submenu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
	    			submenu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
	    			submenu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
	    			submenu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			}while(cursor.moveToNext());
	        }
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return submenu;
	}
	
	public ArrayList<Menu> populateFooter(String eventID) 
	{
		ArrayList<Menu> inParray =new ArrayList<Menu>();
		Cursor cursor = null;
		try
		{
			// IsFooter is matched against the text 'true', so rows storing other spellings or 1
			// are not footers. Rows are sorted by BottomDisplayOrder, but displayOrder below still
			// holds DisplayOrder.
			String query = "SELECT * FROM Menu WHERE EventID=? AND IsFooter='true' ORDER BY CAST(BottomDisplayOrder as integer) ASC";
					
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	cursor.moveToFirst();
	    		do{ 
	    			Menu submenu=new Menu();
	    			submenu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
	    			submenu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
	    			submenu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			submenu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
	    			submenu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			inParray.add(submenu);
	    			}while(cursor.moveToNext());
	        }
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return inParray;
	}
	
	
	
	

	/**
	 * Returns an empty list, never null, when no group rows exist or the query fails.
	 */
	public List<Child> populateGroup(String eventID) 
	{
		List<Child> parray = new ArrayList<Child>();
		Cursor cursor =null;
		try
		{
	
	        // Top-level menus are the rows whose ParentID is the text '0'.
	        String query =  "SELECT * FROM Menu WHERE EventID=? AND ParentID='0' ORDER BY CAST(DisplayOrder as integer) ASC";
	        cursor = m_SqliteDatabase.rawQuery(query , new String[]{String.valueOf(eventID)});
	        if(cursor != null&&cursor.getCount()>0)
	        {
	        	parray = new ArrayList<Child>();
	        	cursor.moveToFirst();
	    		do{ 
	    			Child grpchd= new Child("200");
	    			grpchd.DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
	    			grpchd.ID = cursor.getString(cursor.getColumnIndex("ID"));
	    			grpchd.TabText = cursor.getString(cursor.getColumnIndex("Text"));
	    			grpchd.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
	    			parray.add(grpchd);
	    		}while(cursor.moveToNext());
	        }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return parray;
	
	}
	


	public void insertorupdateAttendee(List<Attendee> attendeList) 
	{
		SQLiteStatement stmt = null;
		try{
			// The whole batch runs in one transaction. Any exception skips
			// setTransactionSuccessful, so endTransaction rolls back every row of the batch, not
			// just the failing one.
			m_SqliteDatabase.beginTransactionNonExclusive();
			// INSERT OR REPLACE deletes a row that conflicts on a unique key and inserts the new
			// one. Columns not listed here are not carried over from the old row.
			String sql="INSERT OR REPLACE INTO Attendee(" +
					"EventID," +
					"AttendeeID," +
					"AttendeeName," +
					"AttendeeImage," +
					"Attending," +
					"Company," +
					"Designation," +
					"EmailID," +
					"IsEmailDisabled," +
					"IsMessageDisabled," +
					"IsPhoneNoDisabled," +
					"LastUpdatedDate," +
					"Phone," +
					"Profile," +
					"Facebook," +
					"LinkedIn," +
					"Twitter," +
					"PrivateView," +
					"CannotView," +
					"FirstName," +
					"LastName," +
					"GroupID, " +
					"AgendaViewType, " +
					"IsVisible, " +
					"UserType) " +
					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (Attendee attendee : attendeList) {
				// Without this, a value bound for the previous attendee could stay on the
				// statement.
				stmt.clearBindings();
				String eventid=attendee.eventID;
				// bindString rejects null with IllegalArgumentException, so one null field aborts
				// and rolls back the whole list. Indices 1 to 25 must follow the column order
				// above.
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.attendeeID);
				stmt.bindString(3, attendee.attendeeName);
				stmt.bindString(4, attendee.attendeeImage);
				stmt.bindString(5, attendee.attending);
				stmt.bindString(6, attendee.company);
				stmt.bindString(7, attendee.designation);
				stmt.bindString(8, attendee.email);
				stmt.bindString(9, attendee.isEmailDisabled);
				stmt.bindString(10, attendee.isMessageDisabled);
				stmt.bindString(11, attendee.isPhoneNoDisabled);
				stmt.bindString(12, attendee.lastUpdatedDate);
				stmt.bindString(13, attendee.phone);
				stmt.bindString(14, attendee.profile);
				stmt.bindString(15, attendee.facebook);
				stmt.bindString(16, attendee.linkedIn);
				stmt.bindString(17, attendee.twitter);
				stmt.bindString(18, attendee.privateView);
				stmt.bindString(19, attendee.cannotView);
				stmt.bindString(20, attendee.firstName);
				stmt.bindString(21, attendee.lastName);
				stmt.bindString(22, attendee.groupId);
				stmt.bindString(23, attendee.agendaViewType);
				stmt.bindString(24, attendee.IsVisible);
				stmt.bindString(25, attendee.UserType);
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}


	public void insertorupdateMatchingAttendee(List<MatchingAttendees> attendeList) 
	{
		SQLiteStatement stmt = null;
		try{
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			String sql="INSERT OR REPLACE INTO MatchingAttendees(" +
					"EventID," +
					"AttendeeID," +
					"Keywords," +
					"UserId," +
					"Percentage) " +
					"VALUES (?,?,?,?,?)";
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (MatchingAttendees attendee : attendeList) {
				stmt.clearBindings();
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.attendeeID);
				stmt.bindString(3, attendee.keywords);
				stmt.bindString(4, attendee.userId);
				stmt.bindString(5, attendee.percentage);
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	

	public void insertorupdateMatchCategoryCollection(List<MatchCategoryCollection> attendeList) 
	{
		SQLiteStatement stmt = null;
		try{
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			String sql="INSERT OR REPLACE INTO MatchCategoryCollection(" +
					"EventID," +
					"CategoryID," +
					"ID," +
					"Keyword," +
					"KeywordDescription," +
					"PublishedDate) " +
					"VALUES (?,?,?,?,?,?)";
			
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (MatchCategoryCollection attendee : attendeList) {
				stmt.clearBindings();
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.CategoryID);
				stmt.bindString(3, attendee.ID);
				stmt.bindString(4, attendee.Keyword);
				stmt.bindString(5, attendee.KeywordDescription);
				stmt.bindString(6, attendee.PublishedDate);	
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	/**
	 * Unlike the other batch writers, the transaction begins outside the try. If beginning fails,
	 * the finally block never calls endTransaction.
	 */
	public void insertorupdateMatchCategoryCollectionTxnmy(List<MatchCategoryCollectiontaxnomy> attendeList) 
	{
		SQLiteStatement stmt = null;
		m_SqliteDatabase.beginTransactionNonExclusive();
		try{
			String sql="INSERT OR REPLACE INTO MatchCategoryCollectionTxnmy(" +
					"EventID," +
					"IsPrivate," +
					"Key," +
					"Value," +
					"Type) " +
					"VALUES (?,?,?,?,?)";
			
			stmt = m_SqliteDatabase.compileStatement(sql);
			for (MatchCategoryCollectiontaxnomy attendee : attendeList) {
				// Value and Type are left unbound when blank. Because of clearBindings they are
				// then stored as NULL instead of repeating the previous row's values.
				stmt.clearBindings();
				stmt.bindString(1, attendee.eventID);
				stmt.bindString(2, attendee.IsPrivate);
				stmt.bindString(3, attendee.Key);
				if(!UtilClass.isNullOrBlank(attendee.Value)) {
					stmt.bindString(4, attendee.Value);
				}
				if(!UtilClass.isNullOrBlank(attendee.Type)){
					stmt.bindString(5, attendee.Type);
				}

				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(stmt!=null){
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Mixed return value: on update it is the count of rows changed, on insert it is the new row
	 * ID. It is -1 only when an exception occurs.
	 */
	public long insertAttendee(Attendee attendee) 
	{
		long attendeeRow = -1L;
		try {
			// An existing row is updated in place, keyed by EventID and AttendeeID. Otherwise
			// insertOrThrow raises on a constraint conflict, which the catch turns into -1.
			if(getAttendeeCount(attendee.eventID, attendee.attendeeID) > 0)
			{
				String whereArgs[] = { attendee.eventID, attendee.attendeeID };
				String whereClause="EventID=? AND AttendeeID=?";
				attendeeRow = m_SqliteDatabase.update("Attendee", attendee.getContentValue(), whereClause, whereArgs);
			}
			else 
			{
				attendeeRow = m_SqliteDatabase.insertOrThrow("Attendee", null, attendee.getContentValue());
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return attendeeRow;
	}

	/**
	 * Maps each taxonomy Value to its Type. Rows are read in numeric Key order, so when two rows
	 * share a Value, the one with the higher Key wins. A null Value becomes the null key.
	 */
	public HashMap<String,String> getTableMatchCategoryCollectionTxnmyHashMap(String eventid)
	{
		HashMap<String,String> hashMap=new HashMap<String,String>();
		Cursor cursor = null;
		try{
			String query ="SELECT * FROM MatchCategoryCollectionTxnmy WHERE EventID=?";
			query =query +" ORDER BY CAST(Key as integer) ASC";
			System.out.println("----------CategoryChildWithHeader:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventid)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MatchCategoryCollectiontaxnomy matchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
					matchCategoryCollectiontaxnomy.setObject(cursor);
					hashMap.put(matchCategoryCollectiontaxnomy.Value,matchCategoryCollectiontaxnomy.Type);
				} while (cursor.moveToNext());
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return hashMap;
	}
	/**
	 * Builds one header per taxonomy row, ordered by Value without regard to case, paired with
	 * that header's items. Items are the MatchCategoryCollection rows whose CategoryID equals the
	 * taxonomy Key.
	 */
	public List<Pair<String,List<MatchCategoryCollection>>> getAllAttendeeCatWithHeader(String eventid) 
	{
		Cursor cursor = null;
		List<Pair<String,List<MatchCategoryCollection>>> matchCategoryCollectionWithHeaderList = new ArrayList<Pair<String,List<MatchCategoryCollection>>>();

		try{
			String query ="SELECT * FROM MatchCategoryCollectionTxnmy WHERE EventID=?";
			query =query +" ORDER BY LOWER(Value ) ASC";
			System.out.println("----------CategoryChildWithHeader:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventid)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				
				do {
					MatchCategoryCollectiontaxnomy matchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
					matchCategoryCollectiontaxnomy.setObject(cursor);
					
					// Runs one query per header row, so the cost grows with the number of taxonomy
					// rows.
					String query1 ="SELECT * FROM MatchCategoryCollection WHERE EventID=? AND CategoryID=?";
					query1 =query1 +" ORDER BY CAST(ID as integer) ASC";
					Cursor cursor1 = m_SqliteDatabase.rawQuery(query1, new String[]{String.valueOf(eventid), String.valueOf(matchCategoryCollectiontaxnomy.Key)});
					if (cursor1 != null && cursor1.getCount() > 0) {
						List<MatchCategoryCollection> matchCategoryCollectionList = new ArrayList<MatchCategoryCollection>();
						cursor1.moveToFirst();
						do {
							MatchCategoryCollection matchCategoryCollection = new MatchCategoryCollection();
							matchCategoryCollection.setObject(cursor1);
							matchCategoryCollectionList.add(matchCategoryCollection);
						} while (cursor1.moveToNext());
						// Headers with a blank Value, or with no items, are left out of the
						// result.
						if((!UtilClass.isNullOrBlank(matchCategoryCollectiontaxnomy.Value))&&matchCategoryCollectionList.size() > 0){
							// This re-sorts the items by Keyword without regard to case, replacing
							// the numeric ID order from the query.
							Collections.sort( matchCategoryCollectionList, new Comparator()
							{
								public int compare( Object o1, Object o2 )
								{
									MatchCategoryCollection p1 = ( MatchCategoryCollection )o1;
									MatchCategoryCollection p2 = ( MatchCategoryCollection )o2;
									return p1.Keyword.toUpperCase().compareToIgnoreCase(p2.Keyword.toUpperCase());
								}
							} );
						    matchCategoryCollectionWithHeaderList.add(new Pair<String,List<MatchCategoryCollection>>(matchCategoryCollectiontaxnomy.Value,matchCategoryCollectionList));
						}
						
					}
					// Each inner cursor is closed before the next header is read, so only one
					// stays open at a time.
					if (cursor1 != null) {
						cursor1.close();
					}
				} while (cursor.moveToNext());
            }
        }
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}
		return matchCategoryCollectionWithHeaderList;
	}
	



}
