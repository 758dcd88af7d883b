package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Reads attendees and match categories for one event from the local SQLite database. Every method
 * logs errors and returns what it has so far instead of throwing.
 */
public class DataBaseHandler {

    /**
     * All queries share this handle. It starts null, so a query made before it is set fails inside
     * the try and returns the empty or null default.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;


	//fetch matched category with header with filter..
	public List<Pair<String, List<MatchCategoryCollection>>> getMatchedAllAttendeeCatWithHeader(
			String EventID, ArrayList<String> Keys) {

		Cursor cursor = null;
		List<Pair<String, List<MatchCategoryCollection>>> group = new ArrayList<Pair<String, List<MatchCategoryCollection>>>();
		try {

			{
				String selectQuery = "SELECT * FROM MatchCategoryCollectionTxnmy"
						+ " WHERE EventID=?";
				selectQuery = selectQuery + " ORDER BY LOWER(Value ) ASC";
				System.out.println("----------CategoryChildWithHeader:------"
						+ selectQuery);
				cursor = m_SqliteDatabase.rawQuery(selectQuery,
						new String[] { String.valueOf(EventID) });

				try {
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();

						do {
							final MatchCategoryCollectiontaxnomy mMatchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
							mMatchCategoryCollectiontaxnomy.setObject(cursor);
							{
								selectQuery = "SELECT * FROM MatchCategoryCollection"
										+ " WHERE EventID=? AND CategoryID=?";
								selectQuery = selectQuery + " ORDER BY "
										+ "CAST(ID as integer)" + " ASC";

								Cursor cursor1 = m_SqliteDatabase.rawQuery(
										selectQuery, new String[] { String.valueOf(EventID),
												String.valueOf(mMatchCategoryCollectiontaxnomy.Key) });

								if (cursor1 != null && cursor1.getCount() > 0) {
									final List<MatchCategoryCollection> dataList = new ArrayList<MatchCategoryCollection>();

									cursor1.moveToFirst();

									do {

										final MatchCategoryCollection mMatchCategoryCollection = new MatchCategoryCollection();
										mMatchCategoryCollection
												.setObject(cursor1);

										// Keeps only categories whose ID is in Keys, using exact
										// string equality.
										if (Keys.contains(mMatchCategoryCollection.ID))
											dataList.add(mMatchCategoryCollection);

									} while (cursor1.moveToNext());

									// Adds a header only when it has a name and at least one kept
									// category, so no empty group is returned.
									if (!UtilClass.isNullOrBlank(mMatchCategoryCollectiontaxnomy.Value) && dataList.size() > 0) {

										// Re-sorts by Keyword ignoring case, which replaces the ID
										// order from the query. A null Keyword throws here.
										Collections.sort(dataList, new Comparator<Object>() {
											@Override
											public int compare(Object o1, Object o2) {
												MatchCategoryCollection p1 = (MatchCategoryCollection) o1;
												MatchCategoryCollection p2 = (MatchCategoryCollection) o2;
												return p1.Keyword.toLowerCase().compareToIgnoreCase(p2.Keyword.toLowerCase());
											}
										});

										Pair<String, List<MatchCategoryCollection>> item = new Pair(
												mMatchCategoryCollectiontaxnomy.Value, dataList);

										group.add(item);
									}
								}
							}
						} while (cursor.moveToNext());

					}

				} catch (Exception e) {
					// An error ends the loop over headers, but the groups collected so far are
					// still returned.
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return group;
	}

	//fetch matched category with keywords with filter
	public HashMap<String, ArrayList<MatchCategoryCollection>> getTag(String EventID,ArrayList<MatchingAttendees> atteAMtch ) {
		Cursor cursor = null;
		HashMap<String, ArrayList<MatchCategoryCollection>> hmTag = new HashMap<String, ArrayList<MatchCategoryCollection>>();

		MatchCategoryCollection mMatchCategoryCollection = null;

		try {
			String selectQuery;
			ArrayList<MatchCategoryCollection> dataList = new ArrayList<MatchCategoryCollection>();

			for (int i = 0; i <atteAMtch.size(); i++) {

				String ketId = atteAMtch.get(i).keywords;

				// Guards charAt against an empty string. A null keywords value throws, and the map
				// built so far is returned.
				if(ketId.length() > 0 )
				{
					char ch = ketId.charAt(ketId.length()-1);
					if(ch == ',')
					{
						// Removes one trailing comma, e.g. "3,5," becomes "3,5".
						ketId = ketId.substring(0,ketId.length()-1).trim();
					}
				}

				final MatchCategoryCollectiontaxnomy mMatchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
				{
					ArrayList<String> args = new ArrayList<String>();
					args.add(String.valueOf(EventID));
					selectQuery = "SELECT * FROM MatchCategoryCollection"
							+ " WHERE EventID=?"
							+ " AND "
							+ "ID IN ("
							+ inPlaceholders(ketId, args) + ")";
					selectQuery = selectQuery + " ORDER BY "
							+ "LOWER(Keyword )" + " ASC";

					cursor = m_SqliteDatabase.rawQuery(selectQuery,
							args.toArray(new String[args.size()]));

					System.out.println("----------Category"
							+ "get_Tag:------" + selectQuery);

					if (cursor != null && cursor.getCount() > 0) {

						dataList = new ArrayList<MatchCategoryCollection>();

						cursor.moveToFirst();

						do { 

							mMatchCategoryCollection = new MatchCategoryCollection();
							mMatchCategoryCollection.setObject(cursor);
							
							dataList.add(mMatchCategoryCollection);

							// Puts the same list again for every row, so each attendee maps to one
							// list. A repeated attendeeID keeps only its last list.
							hmTag.put(
									atteAMtch.get(i).attendeeID,
									dataList);

						} while (cursor.moveToNext());

					} else {
						// attendee without matches gets the last read entry (null before any)
						dataList = new ArrayList<MatchCategoryCollection>();
						dataList.add(mMatchCategoryCollection);
						hmTag.put(
								atteAMtch.get(i).attendeeID,
								dataList);
					}
				}
				// only the cursor of a failed pass is closed below
				cursor = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return hmTag;
	}

	//fetch attendee with filter
	public ArrayList<Attendee> getAllAttendee(String eventId,String atendiId) {

		// Stays null when no rows match or the query fails, so callers must check for null, not
		// for an empty list.
		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));
			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			// With a null or blank id list, every attendee of the event is returned.
			if(atendiId!=null && atendiId.trim().length() > 0)
			{	
				selectQuery+= " AND AttendeeID IN ("+inPlaceholders(atendiId, args)+")";
			}
			
			// The setting "1", in any case, sorts by last name. Any other value sorts by first
			// name.
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Attendee:------" + selectQuery);

			cursor = db.rawQuery(selectQuery, args.toArray(new String[args.size()]));

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee
	public ArrayList<Attendee> getAllOfflineAttendee(String eventId) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			// IsVisible is stored as the text 'true'.
			selectQuery += " AND IsVisible='true'";
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"
					+ selectQuery);

			cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(eventId) });

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee with different in userid
	public ArrayList<Attendee> getMessageAllAttendee(String eventId,String userId) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			// Leaves the given user out of the list.
			selectQuery += " AND AttendeeID!=?";
			selectQuery += " AND IsVisible='true'";
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"
					+ selectQuery);

			cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(eventId), String.valueOf(userId) });

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee
	public ArrayList<Attendee> getAllAttendeeForMeeting(String eventId,String userId) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";
			
			selectQuery += " AND IsVisible='true'";
			
			// Bind order follows the placeholders: event id first, then the excluded user.
			selectQuery += " AND AttendeeID!=?";
			
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			System.out.println("----------Offline--Attende:------"
					+ selectQuery);

			cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(eventId), String.valueOf(userId) });

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}
	//fetch attendee company filter with different attendeer id
	public ArrayList<String> getAllAttendeeCompany(String eventId,String usrId) {

		// Null when no rows are found or the query fails.
		ArrayList<String> dataList = null;
		Cursor cursor = null;
		try {

	    	SQLiteDatabase db = m_SqliteDatabase;

			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));
			String selectQuery = "SELECT Company FROM Attendee WHERE EventID=?";
			selectQuery += " AND IsVisible='true'";
			selectQuery += " AND AttendeeID NOT IN("
					+ inPlaceholders(usrId, args) + ") GROUP BY "
					+ " LOWER(Company)";

			cursor = db.rawQuery(selectQuery, args.toArray(new String[args.size()]));

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<String>();
					cursor.moveToFirst();

					do {

						// Blank names are dropped after grouping, so the result can be an empty
						// list rather than null.
						if (!UtilClass.isNullOrBlank(cursor.getString(cursor.getColumnIndex("Company")))) {
							dataList.add(cursor.getString(cursor.getColumnIndex("Company")));
						}

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//fetch attendee with company filter
	public ArrayList<Attendee> getAllAttendeeByCompany(String eventId,String usrId,String company) {

		ArrayList<Attendee> dataList = null;
		Cursor cursor = null;
		try {

			SQLiteDatabase db = m_SqliteDatabase;

			String selectQuery = "SELECT * FROM Attendee WHERE EventID=?";

			selectQuery += " AND IsVisible='true'";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventId));
			selectQuery += " AND AttendeeID NOT IN("
					+ inPlaceholders(usrId, args) + ")";
			// Matches the company exactly, case included. The grouping in getAllAttendeeCompany
			// ignores case.
			selectQuery += " AND Company=?";
			// Added after the NOT IN values because the Company placeholder comes last in the
			// query.
			args.add(String.valueOf(company));
			if (getSettingValuebyName("settings_sortinggrouping_attendees_sortby",
					eventId).equalsIgnoreCase("1")) { // for last name
				selectQuery += " ORDER BY LastName COLLATE NOCASE ASC";
			} else { // for firstname
				selectQuery += " ORDER BY FirstName COLLATE NOCASE ASC";
			}

			cursor = db.rawQuery(selectQuery,
					args.toArray(new String[args.size()]));

			try {
				if (cursor != null && cursor.getCount() > 0) {
					dataList = new ArrayList<Attendee>();
					cursor.moveToFirst();

					do {

						Attendee mAttendee = new Attendee();
						mAttendee.setObject(cursor);
						dataList.add(mAttendee);

					} while (cursor.moveToNext());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return dataList;
	}

	//build "?" placeholders for a comma separated id list and collect its values
	private static String inPlaceholders(String list, List<String> args) {
		StringBuilder sb = new StringBuilder();
		// A null list gives an empty string and adds no values.
		if (list == null) {
			return sb.toString();
		}
		for (String part : list.split(",")) {
			String value = part.trim();
			// Strips single quotes around a value, so "'12', 7" binds 12 and 7 as plain strings. A
			// lone "'" is kept because the value must be longer than 1.
			if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1);
			}
			// Skips the empty parts left by doubled or trailing commas, and by "''", so no
			// placeholder is left without a value.
			if (value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("?");
			// Adds values in the same order as their "?" marks, after anything the caller already
			// added. Callers must therefore add earlier bind values first.
			args.add(value);
		}
		return sb.toString();
	}

}
