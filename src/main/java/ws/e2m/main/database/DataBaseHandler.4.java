/*
 * Reads and writes event data held in one SQLite database shared by every instance through a
 * static field. It covers menu lookups for an event (header captions, whether an entry exists,
 * child entries, footer entries, top-level groups), bulk upserts of attendee, matching-attendee
 * and category lists, a single-attendee upsert, and two category lookups. Most readers bind their
 * arguments to "?" placeholders and walk the cursor from its first row. They close the cursor in
 * finally and, on an exception, print it and return what was collected so far (null or a possibly
 * partial list). Each bulk writer compiles one statement and rebinds it per item inside a single
 * transaction, which commits only if every item executes.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.Child;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.models.Menu;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler { 
	/**
	 * Shared by all instances and used directly by every method, so it must already refer to an
	 * open database before any method here is called.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;


	/**
	 * Returns the HeaderCaptionList column of the menu row matching both event and ID, or null
	 * when no row matches or the query fails.
	 */
	public String getHeaderCaptionforList(String eventID, String ID) {
		Cursor cursor = null;
		String HeaderCaptionList = null;
		try {
			String query = "SELECT HeaderCaptionList FROM Menu WHERE EventID=? AND ID=?";
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(ID)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				// The loop keeps overwriting the result, so if several rows match, the value from
				// the last row read is returned.
				do {
					HeaderCaptionList = cursor.getString(cursor.getColumnIndex("HeaderCaptionList"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return HeaderCaptionList;
	}

	/**
	 * Same lookup as getHeaderCaptionforList but for the HeaderCaptionDetails column: null when
	 * nothing matches, and the last row wins on duplicates.
	 */
	public String getHeaderCaptionforDetails(String eventID, String ID) {
		Cursor cursor = null;
		String HeaderCaptionDetails = null;
		try {
			String query = "SELECT HeaderCaptionDetails FROM Menu WHERE EventID=? AND ID=?";
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(ID)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					HeaderCaptionDetails = cursor.getString(cursor.getColumnIndex("HeaderCaptionDetails"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return HeaderCaptionDetails;
	}

	/**
	 * True when at least one Menu row has this event and ID. Unlike the other readers, nothing is
	 * caught here, so a query failure reaches the caller.
	 */
	public boolean getMenuAvailablity(String eventID, String ID) {
		boolean isAvailable;
		String query = "SELECT * FROM Menu WHERE EventID=? AND ID=?";
		Cursor cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(ID)});
		if (cursor.getCount() <= 0) {
			cursor.close();
			return isAvailable = false;
		} else {
			cursor.close();
			return isAvailable = true;
		}
	}


	/**
	 * Builds the child entries of one parent for an event. The result is an empty list, never
	 * null, when there are none or the query fails.
	 */
	public ArrayList<Menu> populateSubMenu(String eventID, String ParentID) {

		Cursor cursor = null;
		Menu menu;
		ArrayList<Menu> submenuList = new ArrayList<>();
		try {
			// The numeric cast makes DisplayOrder "10" sort after "2"; compared as text, "10"
			// would come first.
			String query = "SELECT * FROM Menu WHERE EventID=? AND ParentID=? ORDER BY CAST(DisplayOrder as integer) ASC";
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(ParentID)});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					menu = new Menu();
					
					menu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					menu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
					menu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
					// Both displayOrder and layoutDisplayorder are filled from the same
					// DisplayOrder column.
					menu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					// ChildID receives the row's ParentID column, i.e. the parent this entry hangs
					// under.
					menu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
					menu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
					submenuList.add(menu);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return submenuList;
	}

	/**
	 * Returns the menu entry with this event and ID, or null when none matches or the query fails;
	 * if several rows match, the last one read is returned.
	 */
	public Menu getMenubyID(String eventID, String ID) {

		Cursor cursor = null;
		Menu menu = null;
		try {
			String query = "SELECT * FROM Menu WHERE EventID=? AND ID=? ";
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(ID)});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					menu = new Menu();
					menu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					menu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
					menu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
					menu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					menu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
					menu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return menu;
	}

	/**
	 * Collects the footer entries of an event, in footer order.
	 */
	public ArrayList<Menu> populateFooter(String eventID) {

		Cursor cursor = null;
		Menu menu;
		ArrayList<Menu> submenuList = new ArrayList<>();
		try {
			// IsFooter is matched against the text 'true', so only rows storing that exact string
			// are included. Ordering uses BottomDisplayOrder, while the Menu objects still get
			// their displayOrder from DisplayOrder.
			String query = "SELECT * FROM Menu WHERE EventID=? AND IsFooter='true' ORDER BY CAST(BottomDisplayOrder as integer) ASC";
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					menu = new Menu();

					menu.displayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					menu.menuName = cursor.getString(cursor.getColumnIndex("Text"));
					menu.menuID = cursor.getString(cursor.getColumnIndex("ID"));
					menu.layoutDisplayorder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					menu.ChildID = cursor.getString(cursor.getColumnIndex("ParentID"));
					menu.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
					submenuList.add(menu);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return submenuList;
	}


	/**
	 * Lists the top-level entries of an event (rows whose ParentID is the text '0') as Child
	 * objects ordered numerically by DisplayOrder. It returns an empty list when there are none.
	 */
	public List<Child> populateGroup(String eventID) {
		List<Child> grp = new ArrayList<>();
		Cursor cursor = null;
		Child gd;

		try {
			String query = "SELECT * FROM Menu WHERE EventID=? AND ParentID='0' ORDER BY CAST(DisplayOrder as integer) ASC";
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});

			if (cursor != null && cursor.getCount() > 0) {
				grp = new ArrayList<Child>();
				cursor.moveToFirst();
				do {

					gd = new Child("200");
					gd.DisplayOrder = cursor.getString(cursor.getColumnIndex("DisplayOrder"));
					gd.ID = cursor.getString(cursor.getColumnIndex("ID"));
					gd.TabText = cursor.getString(cursor.getColumnIndex("Text"));
					gd.MenuLocalPath = cursor.getString(cursor.getColumnIndex("MenuIconLocalPath"));
					grp.add(gd);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return grp;
	}

	/**
	 * Upserts a batch of attendees in one transaction, reusing a single compiled statement with 25
	 * placeholders.
	 */
	public void insertorupdateAttendee(List<Attendee> attendeList) {
		SQLiteStatement statement = null;
		try {
			// setTransactionSuccessful is reached only after every row has executed, so any
			// exception makes endTransaction in finally roll back the whole batch rather than keep
			// part of it.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT OR REPLACE INTO Attendee(");
			sql.append("EventID,");
			sql.append("AttendeeID,");
			sql.append("AttendeeName,");
			sql.append("AttendeeImage,");
			sql.append("Attending,");
			sql.append("Company,");
			sql.append("Designation,");
			sql.append("EmailID,");
			sql.append("IsEmailDisabled,");
			sql.append("IsMessageDisabled,");
			sql.append("IsPhoneNoDisabled,");
			sql.append("LastUpdatedDate,");
			sql.append("Phone,");
			sql.append("Profile,");
			sql.append("Facebook,");
			sql.append("LinkedIn,");
			sql.append("Twitter,");
			sql.append("PrivateView,");
			sql.append("CannotView,");
			sql.append("FirstName,");
			sql.append("LastName,");
			sql.append("GroupID, ");
			sql.append("AgendaViewType, ");
			sql.append("IsVisible, ");
			sql.append("UserType) ");
			// The placeholder count must equal the 25 columns listed above and the 25 binds below;
			// the bind order follows the column order.
			sql.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(sql.toString());
			for (Attendee i : attendeList) {
				// Clears the previous attendee's values so that no stale binding can carry over
				// into this row.
				statement.clearBindings();

				// SQLite parameter indexes start at 1. The counter is advanced once per bind, so
				// the column list and the bind sequence must stay in step.
				long pkey = 1;
				String eventid = i.eventID;

				// bindString rejects null, so any null field throws here. The exception is caught
				// below and the batch is rolled back.
				statement.bindString((int) pkey++, i.eventID);
				statement.bindString((int) pkey++, i.attendeeID);
				statement.bindString((int) pkey++, i.attendeeName);
				statement.bindString((int) pkey++, i.attendeeImage);
				statement.bindString((int) pkey++, i.attending);
				statement.bindString((int) pkey++, i.company);
				statement.bindString((int) pkey++, i.designation);
				statement.bindString((int) pkey++, i.email);
				statement.bindString((int) pkey++, i.isEmailDisabled);
				statement.bindString((int) pkey++, i.isMessageDisabled);
				statement.bindString((int) pkey++, i.isPhoneNoDisabled);
				statement.bindString((int) pkey++, i.lastUpdatedDate);
				statement.bindString((int) pkey++, i.phone);
				statement.bindString((int) pkey++, i.profile);
				statement.bindString((int) pkey++, i.facebook);
				statement.bindString((int) pkey++, i.linkedIn);
				statement.bindString((int) pkey++, i.twitter);
				statement.bindString((int) pkey++, i.privateView);
				statement.bindString((int) pkey++, i.cannotView);
				statement.bindString((int) pkey++, i.firstName);
				statement.bindString((int) pkey++, i.lastName);
				statement.bindString((int) pkey++, i.groupId);
				statement.bindString((int) pkey++, i.agendaViewType);
				statement.bindString((int) pkey++, i.IsVisible);
				statement.bindString((int) pkey++, i.UserType);

				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Upserts matching-attendee rows (event, attendee, keywords, user, percentage) in one
	 * transaction, with the same all-or-nothing commit as insertorupdateAttendee.
	 */
	public void insertorupdateMatchingAttendee(List<MatchingAttendees> attendeList) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT OR REPLACE INTO MatchingAttendees(");
			sql.append("EventID,");
			sql.append("AttendeeID,");
			sql.append("Keywords,");
			sql.append("UserId,");
			sql.append("Percentage) ");
			sql.append("VALUES (?,?,?,?,?)");

			statement = m_SqliteDatabase.compileStatement(sql.toString());

			for (MatchingAttendees i : attendeList) {
				statement.clearBindings();

				long pkey = 1;

				statement.bindString((int) pkey++, i.eventID);
				statement.bindString((int) pkey++, i.attendeeID);
				statement.bindString((int) pkey++, i.keywords);
				statement.bindString((int) pkey++, i.userId);
				statement.bindString((int) pkey++, i.percentage);


				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Upserts match category collection rows in one transaction. A null field makes bindString
	 * throw, and the whole batch is rolled back.
	 */
	public void insertorupdateMatchCategoryCollection(List<MatchCategoryCollection> attendeList) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT OR REPLACE INTO MatchCategoryCollection(");
			sql.append("EventID,");
			sql.append("CategoryID,");
			sql.append("ID,");
			sql.append("Keyword,");
			sql.append("KeywordDescription,");
			sql.append("PublishedDate) ");
			sql.append("VALUES (?,?,?,?,?,?)");

			statement = m_SqliteDatabase.compileStatement(sql.toString());

			for (MatchCategoryCollection i : attendeList) {
				statement.clearBindings();
				long pkey = 1;

				statement.bindString((int) pkey++, i.eventID);
				statement.bindString((int) pkey++, i.CategoryID);
				statement.bindString((int) pkey++, i.ID);
				statement.bindString((int) pkey++, i.Keyword);
				statement.bindString((int) pkey++, i.KeywordDescription);
				statement.bindString((int) pkey++, i.PublishedDate);

				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Upserts taxonomy rows (event, privacy flag, key, value, type) in one transaction.
	 */
	public void insertorupdateMatchCategoryCollectionTxnmy(List<MatchCategoryCollectiontaxnomy> attendeList) {
		SQLiteStatement statement = null;
		// The transaction is begun before the try, so the finally block's endTransaction only runs
		// once a transaction is actually open.
		m_SqliteDatabase.beginTransactionNonExclusive();
		try {
			StringBuilder sql = new StringBuilder();
			sql.append("INSERT OR REPLACE INTO MatchCategoryCollectionTxnmy(");
			sql.append("EventID,");
			sql.append("IsPrivate,");
			sql.append("Key,");	
			sql.append("Value,");
			sql.append("Type) ");
			sql.append("VALUES (?,?,?,?,?)");

			statement = m_SqliteDatabase.compileStatement(sql.toString());
			for (MatchCategoryCollectiontaxnomy i : attendeList) {
				// Clearing matters here because Value and Type are bound conditionally; without
				// it, a blank value would reuse the previous row's binding instead of becoming
				// NULL.
				statement.clearBindings();

				long pkey = 1;

				statement.bindString((int) pkey++, i.eventID);
				statement.bindString((int) pkey++, i.IsPrivate);
				statement.bindString((int) pkey++, i.Key);
				// Blank values stay unbound and are stored as NULL
				if (!UtilClass.isNullOrBlank(i.Value)) {
					statement.bindString(4, i.Value);
				}

				if (!UtilClass.isNullOrBlank(i.Type)) {
					statement.bindString(5, i.Type);
				}

				statement.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * Writes one attendee, choosing between update and insert by checking getAttendeeCount for the
	 * same event and attendee IDs.
	 */
	public long insertAttendee(Attendee attendee) {
		try {

			// Stays -1 if anything throws. Otherwise it holds the number of rows updated (update
			// path) or the new row ID (insert path), so callers cannot compare the two paths'
			// values directly.
			long result = -1;
			try {

				if (getAttendeeCount(attendee.eventID, attendee.attendeeID) > 0) {
					String whereClause = "EventID=? AND AttendeeID=?";
					String[] whereArgs = {attendee.eventID, attendee.attendeeID};
					// The update touches every row with this event and attendee ID; insertOrThrow
					// below raises an exception instead of returning -1, and that exception is
					// caught here.
					result = m_SqliteDatabase.update("Attendee", attendee.getContentValue(), whereClause, whereArgs);

				} else {
					result = m_SqliteDatabase.insertOrThrow("Attendee", null, attendee.getContentValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		} finally {

		}
	}

	/**
	 * Maps each taxonomy Value of the event to its Type. An empty map is returned when there are
	 * no rows or the query fails.
	 */
	public HashMap<String,String> getTableMatchCategoryCollectionTxnmyHashMap(String eventID){
		Cursor cursor = null;
		HashMap<String,String> attendeeHashMap = new HashMap<>();
		try {
			String query = "SELECT * FROM MatchCategoryCollectionTxnmy WHERE EventID=?";
			// Rows arrive in numeric Key order. When two rows share a Value, the later put
			// overwrites the earlier one, so the Type from the row with the larger Key is kept.
			query += " ORDER BY CAST(Key as integer) ASC";
			// Prints the SQL text, not the bound eventID.
			System.out.println("----------CategoryChildWithHeader:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MatchCategoryCollectiontaxnomy mtxnmy = new MatchCategoryCollectiontaxnomy();
					// setObject is given the cursor positioned on the current row, and Value and
					// Type are read from the object afterwards.
					mtxnmy.setObject(cursor);
					attendeeHashMap.put(mtxnmy.Value,mtxnmy.Type);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return attendeeHashMap;
	}

	/**
	 * Fetches each taxonomy category value of the event together with its match category
	 * collections, sorted by keyword.
	 */
	public List<Pair<String,List<MatchCategoryCollection>>> getAllAttendeeCatWithHeader(String eventID) {
		Cursor cursor = null;
		List<Pair<String,List<MatchCategoryCollection>>> attendeeList = new ArrayList<>();
		try {
			String query = "SELECT * FROM MatchCategoryCollectionTxnmy WHERE EventID=?";
			// Headers come out sorted by Value case-insensitively, e.g. "alpha" before "Beta".
			query += " ORDER BY LOWER(Value ) ASC";
			System.out.println("----------CategoryChildWithHeader:------" + query);
			cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID)});
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					MatchCategoryCollectiontaxnomy mtxnmy = new MatchCategoryCollectiontaxnomy();
					mtxnmy.setObject(cursor);

					// For each taxonomy row, a second query fetches the collection rows whose
					// CategoryID equals that row's Key.
					String query1 = "SELECT * FROM MatchCategoryCollection WHERE EventID=? AND CategoryID=?";
					query1 += " ORDER BY CAST(ID as integer) ASC";
					Cursor cursor1 = m_SqliteDatabase.rawQuery(query1, new String[]{String.valueOf(eventID), String.valueOf(mtxnmy.Key)});

					// A category with no collection rows produces no entry in the result.
					if (cursor1 != null && cursor1.getCount() > 0) {
						ArrayList<MatchCategoryCollection> mList = new ArrayList<>();
						cursor1.moveToFirst();
						do {
							MatchCategoryCollection mtxncmy1 = new MatchCategoryCollection();
							mtxncmy1.setObject(cursor1);
							mList.add(mtxncmy1);
						} while (cursor1.moveToNext());

						// The pair is added only when the header Value is not blank, so categories
						// with a blank Value are dropped even if they have rows.
						if (!UtilClass.isNullOrBlank(mtxnmy.Value) && mList.size() > 0) {
							// Re-sorts the rows (already in numeric ID order) by Keyword ignoring
							// case, e.g. "beta", "Alpha" becomes "Alpha", "beta". Collections.sort
							// is stable, so rows with equal keywords keep their ID order.
							Collections.sort(mList, new Comparator<MatchCategoryCollection>() {
								@Override
								public int compare(MatchCategoryCollection o1, MatchCategoryCollection o2) {
									MatchCategoryCollection p1 = o1;
									MatchCategoryCollection p2 = o2;
									return p1.Keyword.toUpperCase().compareToIgnoreCase(p2.Keyword.toUpperCase());
								}
							});
							Pair pair = new Pair(mtxnmy.Value, mList);
							attendeeList.add(pair);
						}
					}
					// Each inner cursor is closed before moving to the next header, so only one is
					// open at a time alongside the outer cursor.
					if (cursor1 != null && !cursor1.isClosed()) {
						cursor1.close();
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return attendeeList;
	}

}
