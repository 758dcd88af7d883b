/*
 * Reads event data from SQLite into model objects for attendee and match-category screens, always
 * through the shared static database handle. Each query method builds its SQL with bound "?"
 * arguments, walks its cursor from the first row, fills models with setObject, and closes the
 * cursor in finally. Comma-separated ID lists are expanded by inClausePlaceholders, which appends
 * its values to the same argument list as the query's other parameters, so parameters must be
 * added in the order their "?" marks appear. Any exception is printed and swallowed, and whatever
 * was built so far is returned.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {

    /**
     * Shared by every query method; it must hold an open database before any of them runs, since a
     * failed rawQuery is only caught and printed.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Turns a comma separated list of values into "?" placeholders for an IN clause
     * and appends the values to the bind arguments.
     */
    private static String inClausePlaceholders(String values, List<String> args) {
        // Builds "?,?,..." with one mark per kept value, and adds each value to args in that same
        // order so the placeholders bind to the right arguments.
        StringBuilder placeholders = new StringBuilder();
        if (values != null) {
            // Example: "'12', 34,,''" yields "?,?" and adds "12" and "34"; the empty piece and the
            // bare quote pair are dropped.
            for (String value : values.split(",")) {
                String item = value.trim();
                // Strips one pair of surrounding single quotes, so pre-quoted SQL lists and bare
                // lists bind the same text.
                if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                    item = item.substring(1, item.length() - 1);
                }
                // Empty pieces from doubled or trailing commas are skipped rather than bound as
                // empty strings.
                if (item.length() == 0) {
                    continue;
                }
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(item);
            }
        }
        // Null input or input with no usable values returns "", which leaves the caller's IN
        // clause with an empty list.
        return placeholders.toString();
    }

	/**************Match category data *********************/

    /****
     * all attendee category with header
     * @param eventID
     * @param Keys
     * @return
     */
    public List<Pair<String, List<MatchCategoryCollection>>> getMatchedAllAttendeeCatWithHeader(String eventID,ArrayList<String> Keys) {
        // The inner cursor is declared outside the loop so finally can close the last one if an
        // exception interrupts an iteration.
        Cursor cursor1 = null;
        List<Pair<String, List<MatchCategoryCollection>>> allGroups = new  ArrayList<Pair<String, List<MatchCategoryCollection>>>();
        MatchCategoryCollectiontaxnomy mMatchCategoryCollectiontaxnomy;
        MatchCategoryCollection  mMatchCategoryCollection ;
        Cursor cursor = null;
        ArrayList<MatchCategoryCollection> matchCategoryCollection ;
        try {
            // select query
            String selectArtistQuery = "SELECT * FROM MatchCategoryCollectionTxnmy WHERE EventID=?";
            selectArtistQuery += " ORDER BY LOWER(Value ) ASC";
            System.out.println("----------CategoryChildWithHeader:------" + selectArtistQuery);
            cursor = m_SqliteDatabase.rawQuery(selectArtistQuery, new String[]{String.valueOf(eventID)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    mMatchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
                    // The header's Key is used below as the CategoryID that links child rows to
                    // this header.
                    mMatchCategoryCollectiontaxnomy.setObject(cursor);
                    // select query
                    String query = "SELECT * FROM MatchCategoryCollection WHERE EventID=?";
                    query += " AND CategoryID=?";
                    query += " ORDER BY CAST(ID as integer) ASC";
                    // A new inner cursor is opened per header and closed at the end of the same
                    // iteration.
                    cursor1 = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID),
                            String.valueOf(mMatchCategoryCollectiontaxnomy.Key)});
                    if (cursor1 != null && cursor1.getCount() > 0) {
                        matchCategoryCollection  = new ArrayList<MatchCategoryCollection>();
                        cursor1.moveToFirst();
                        do {
                            mMatchCategoryCollection = new MatchCategoryCollection();
                            mMatchCategoryCollection.setObject(cursor1);
                            // Only children whose ID appears in Keys are kept, so a header with no
                            // selected children yields an empty list.
                            if (Keys.contains(mMatchCategoryCollection.ID)) {
                                matchCategoryCollection.add(mMatchCategoryCollection);
                            }
                        } while (cursor1.moveToNext());
                        // A header is added only if its Value is not blank and at least one child
                        // survived the Keys filter; otherwise it is dropped.
                        if (!UtilClass.isNullOrBlank(mMatchCategoryCollectiontaxnomy.Value) && matchCategoryCollection.size() > 0) {
                            // Re-sorts children by Keyword ignoring case, which replaces the
                            // numeric ID order from the SQL.
                            Collections.sort(matchCategoryCollection, new Comparator()
                            {
                                public int compare(Object arg0, Object arg1) {
                                    MatchCategoryCollection catMain = (MatchCategoryCollection)arg0; //first
                                    MatchCategoryCollection catSub = (MatchCategoryCollection)arg1; //second
                                    return catMain.Keyword.toLowerCase().compareToIgnoreCase(catSub.Keyword.toLowerCase());
                                }
                            });

                            allGroups.add(new Pair(mMatchCategoryCollectiontaxnomy.Value, matchCategoryCollection));
                        }
                    }
                    // Closed each iteration so only one inner cursor is open at a time.
                    if (cursor1 != null) {
                        cursor1.close();
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Covers an exception thrown between opening the inner cursor and its normal close.
            if (cursor1 != null && !cursor1.isClosed()) {
                cursor1.close();
            }
        }
        return allGroups;
    }

    /***
     * method for get attendee tag
     * @param evntid
     * @param attenMatchData
     * @return
     */
    public HashMap<String, ArrayList<MatchCategoryCollection>> getTag(String evntid, ArrayList<MatchingAttendees> attenMatchData) {
        Cursor cursor = null;
        ArrayList<MatchCategoryCollection> mainswt = null;
        // Maps attendeeID to that attendee's categories; a repeated attendeeID overwrites the
        // earlier entry.
        HashMap<String, ArrayList<MatchCategoryCollection>> hmTag = new HashMap<String, ArrayList<MatchCategoryCollection>>();
        MatchCategoryCollection mMatchCategoryCollection = null;
        ArrayList<String> strlist = new ArrayList<String>();
        try {
            // One query runs per attendee, so the cost grows with the size of attenMatchData.
            for (int i = 0; i < attenMatchData.size(); i++) {
                // select query
                String keywords = attenMatchData.get(i).keywords;
                // Drops a single trailing comma from the keyword ID list before it is expanded
                // into placeholders.
                if (keywords.length() > 0 && keywords.charAt(keywords.length() - 1) == ',') {
                    keywords = keywords.substring(0, keywords.length() - 1).trim();
                }
                MatchCategoryCollectiontaxnomy mMatchCategoryCollectiontaxnomy = new MatchCategoryCollectiontaxnomy();
                // select query
                List<String> args = new ArrayList<String>();
                // The event ID is added first because its "?" comes before the IN list's marks.
                args.add(String.valueOf(evntid));
                String query = "SELECT * FROM MatchCategoryCollection WHERE EventID=?";
                query += " AND ID IN (" + inClausePlaceholders(keywords, args) + ")";
                // Categories come back in case-insensitive Keyword order, and the list keeps that
                // order.
                query += " ORDER BY LOWER(Keyword ) ASC";
                cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[args.size()]));
                System.out.println("----------Categoryget_Tag:------" + query);
                if (cursor != null && cursor.getCount() > 0) {
                    mainswt = new ArrayList<MatchCategoryCollection>();
                    cursor.moveToFirst();
                    do {
                        mMatchCategoryCollection = new MatchCategoryCollection();
                        mMatchCategoryCollection.setObject(cursor);
                        mainswt.add(mMatchCategoryCollection);
                        // The same list object is put on every row, so the map entry ends up
                        // holding all rows for this attendee.
                        hmTag.put(attenMatchData.get(i).attendeeID, mainswt);
                    } while (cursor.moveToNext());
                } else {
                    // no match: the attendee gets an empty list
                    ArrayList<MatchCategoryCollection> mainSwtn = new ArrayList<MatchCategoryCollection>();
                    hmTag.put(attenMatchData.get(i).attendeeID, mainSwtn);
                }

                if (cursor != null) {
                    cursor.close();
                }
                // Cleared after the close, so finally only acts on a cursor left open by an
                // exception in the current iteration.
                cursor = null;

            }
        } catch (Exception e) {
            // An exception ends the loop; the returned map holds only the attendees handled before
            // it.
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hmTag;
    }

     /*****Attendee Query*****/
    /***
     * all attendee method
     * @param evntid
     * @param attendeeStr
     * @return
     */
    public ArrayList<Attendee> getAllAttendee(String evntid, String attendeeStr) {
        // Stays null when no rows match, so callers must check for null rather than an empty list.
        ArrayList<Attendee> atendeeList = null;
        Attendee mAttendee ;
        Cursor cursor = null;
        try {
            // select query
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(evntid));
            String query = "SELECT * FROM Attendee WHERE EventID=?";
            // A null or blank attendeeStr leaves the IN filter out, returning all attendees of the
            // event.
            if (attendeeStr != null && attendeeStr.trim().length() > 0) {
                query += " AND AttendeeID IN (" + inClausePlaceholders(attendeeStr, args) + ")";
            }
            // A setting value of "1" sorts by last name; any other value sorts by first name, both
            // case-insensitively.
            if (getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), evntid).equalsIgnoreCase("1")) {
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            } else {
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            }
            System.out.println("----------Attendee:------" + query);
            // Binds the event ID and then any IN-list values in the order their marks were
            // appended.
            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
                atendeeList = new ArrayList<Attendee>();
                cursor.moveToFirst();
                do {
                    mAttendee = new Attendee();
                    mAttendee.setObject(cursor);
                    atendeeList.add(mAttendee);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return atendeeList;
    }

     /***
     * all attendee data
     * @param evntid
     * @return
     */
    public ArrayList<Attendee> getAllOfflineAttendee(String evntid) {
        ArrayList<Attendee> atendeeList = null;
        Attendee mAttendee ;
        Cursor cursor = null;
        try {
            // select query
            String query = "SELECT * FROM Attendee WHERE EventID=?";
            // IsVisible is compared as the text 'true', so rows storing it in another form are
            // left out.
            query += " AND IsVisible='true'";
            if (getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), evntid).equalsIgnoreCase("1")) {
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            } else {
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            }
            System.out.println("----------Offline--Attende:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(evntid)});
            if (cursor != null && cursor.getCount() > 0) {
                atendeeList = new ArrayList<Attendee>();
                cursor.moveToFirst();
                do {
                    mAttendee = new Attendee();
                    mAttendee.setObject(cursor);
                    atendeeList.add(mAttendee);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return atendeeList;
    }

    /***
     * get attendee message screen
     * @param evntid
     * @param selectAttId
     * @return
     */
    public ArrayList<Attendee> getMessageAllAttendee(String evntid,String selectAttId) {
        ArrayList<Attendee> atendeeList = null;
        Attendee mAttendee ;
        Cursor cursor = null;
        try {
            // select query
            String query = "SELECT * FROM Attendee WHERE EventID=? AND AttendeeID!=?";
            query += " AND IsVisible='true'";
            if (getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), evntid).equalsIgnoreCase("1")) {
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            } else {
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            }
            System.out.println("----------Offline--Attende:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(evntid), String.valueOf(selectAttId)});
            // Returns null rather than an empty list when every visible attendee is filtered out.
            if (cursor != null && cursor.getCount() > 0) {
                atendeeList = new ArrayList<Attendee>();
                cursor.moveToFirst();
                do {
                    mAttendee = new Attendee();
                    mAttendee.setObject(cursor);
                    atendeeList.add(mAttendee);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return atendeeList;
    }

    /***
     * get attendee info incase of meeting
     * @param evntid
     * @param attendeeId
     * @return
     */
    public ArrayList<Attendee> getAllAttendeeForMeeting(String evntid,String attendeeId) {
        ArrayList<Attendee> atendeeList = null;
        Attendee mAttendee ;
        Cursor cursor = null;
        try {
            // select query
            String query = "SELECT * FROM Attendee WHERE EventID=? AND IsVisible='true' AND AttendeeID!=?";
            if (getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), evntid).equalsIgnoreCase("1")) {
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            } else {
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            }
            System.out.println("----------Offline--Attende:------" + query);
            cursor = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(evntid), String.valueOf(attendeeId)});
            // Like the other attendee lists, this is null when no row matches.
            if (cursor != null && cursor.getCount() > 0) {
                atendeeList = new ArrayList<Attendee>();
                cursor.moveToFirst();
                do {
                    mAttendee = new Attendee();
                    mAttendee.setObject(cursor);
                    atendeeList.add(mAttendee);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return atendeeList;
    }

    /***
     * all attendee company
     * @param eventID
     * @param originalUserID
     * @return
     */
    public ArrayList<String> getAllAttendeeCompany(String eventID, String originalUserID) {
        // Null when the query returns no rows; an empty list when every returned company name is
        // blank.
        ArrayList<String> atendeeList = null;
        Cursor cursor = null;
        try {
            // select query
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            String query = "SELECT Company FROM Attendee WHERE EventID=? AND IsVisible='true'";
            // originalUserID may be a comma-separated list; each ID is excluded through its own
            // bound placeholder.
            query += " AND AttendeeID NOT IN(" + inClausePlaceholders(originalUserID, args) + ")";
            // Grouping on LOWER(Company) collapses names that differ only in letter case into one
            // row, so each company appears once.
            query += " GROUP BY  LOWER(Company)";
            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[args.size()]));
            if (cursor != null && cursor.getCount() > 0) {
                atendeeList = new ArrayList<String>();
                cursor.moveToFirst();
                do {
                    String compName = cursor.getString(cursor.getColumnIndex("Company"));
                    // Blank company names are filtered here rather than in SQL, so the
                    // null-versus-empty result depends on what the query returned.
                    if (!UtilClass.isNullOrBlank(compName)) {
                        atendeeList.add(cursor.getString(cursor.getColumnIndex("Company")));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return atendeeList;
    }

    /***
     * all attendee by companyname
     * @param eventID
     * @param originalUserID
     * @param company
     * @return
     */
    public ArrayList<Attendee> getAllAttendeeByCompany(String eventID, String originalUserID, String company) {
        ArrayList<Attendee> atendeeList = null;
        Attendee mAttendee ;
        Cursor cursor = null;
        try {
            // select query
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            String query = "SELECT * FROM Attendee WHERE EventID=? AND IsVisible='true'";
            // The exclusion list's placeholders come before Company=?, so its values must be
            // appended to args before the company value.
            query += " AND AttendeeID NOT IN(" + inClausePlaceholders(originalUserID, args) + ")";
            // Matches Company with plain equality, not the LOWER form used to group names in
            // getAllAttendeeCompany.
            query += " AND Company=?";
            // Appended after the exclusion IDs so it binds to the last "?".
            args.add(String.valueOf(company));
            // Uses the same last-name or first-name sort setting as the other attendee lists.
            if (getSettingValuebyName(String.valueOf("settings_sortinggrouping_attendees_sortby"), eventID).equalsIgnoreCase("1")) {
                query += " ORDER BY LastName COLLATE NOCASE ASC";
            } else {
                query += " ORDER BY FirstName COLLATE NOCASE ASC";
            }
            cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[args.size()]));
            // Returns null when no visible attendee of that company remains after the exclusions.
            if (cursor != null && cursor.getCount() > 0) {
                atendeeList = new ArrayList<Attendee>();
                cursor.moveToFirst();
                do {
                    mAttendee = new Attendee();
                    mAttendee.setObject(cursor);
                    atendeeList.add(mAttendee);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close cursor
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return atendeeList;
    }

}
