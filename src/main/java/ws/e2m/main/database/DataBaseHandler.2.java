/*
 * Reads and writes layout child rows and user bookmarks in a SQLite database, and loads the
 * records that bookmarks point at, all through one static handle that every method shares. Each
 * read builds a parameterized query, walks the cursor from its first row to its last into model
 * objects or a string, and closes the cursor in a finally block. Reads return null when no row
 * matches, and writes and counts return -1 when the database call throws, because exceptions are
 * printed and swallowed. getBookmarkByEntityID produces a comma-separated list that the bookmark
 * detail readers can take as InstanceIDs, where bindInList turns it into bound placeholders.
 */
package ws.e2m.main.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.BookMark;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
    /**
     * Static, so every instance of the handler uses the same connection. It starts as null and
     * must be assigned before any method here is called, since none of them check it.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    // Layout Child
    public ArrayList<LayoutChild> getLayoutChild(String EventID
            ,String layoutFor,String childKey,String childValue) {
        ArrayList<LayoutChild> layoutChildlist = null;
        Cursor cursor = null;
        try {
                // IsPrivate is compared as text against the literal 'false', so only rows holding
                // exactly that text are returned. Each optional filter below appends its clause
                // and its argument together, which keeps placeholders and arguments in the same
                // order.
                String query = "SELECT * FROM LayoutChild WHERE EventID=? AND IsPrivate='false'";
                ArrayList<String> args = new ArrayList<>();
                args.add(String.valueOf(EventID));
                // A blank or null filter is left out rather than matched against an empty value.
                // With childKey blank and layoutFor "X", the query ends "AND LayoutFor=?" and args
                // is [EventID, "X"].
                if (!UtilClass.isNullOrBlank(childKey)) {
                      query += " AND ChildKey=?";
                      args.add(childKey);
                }

                if(!UtilClass.isNullOrBlank(layoutFor)) {
                      query += " AND LayoutFor=?";
                      args.add(layoutFor);
                }

                if(!UtilClass.isNullOrBlank(childValue)) {
                    query += " AND ChildValue=?";
                    args.add(childValue);
                }

                System.out.println("----------Layoutchild:------"+query);

                cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            // With no matching rows the list stays null rather than empty, so callers must handle
            // null.
            if (cursor != null && cursor.getCount() > 0) {

                layoutChildlist = new ArrayList<>();
                // moveToFirst is only reached when the count is above zero, and the do-while reads
                // that first row before advancing, so no row is skipped.
                cursor.moveToFirst();
                do {
                    LayoutChild objLayoutChild = new LayoutChild();
                    objLayoutChild.setObject(cursor);
                    layoutChildlist.add(objLayoutChild);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // If setObject throws partway through, the rows read so far are still returned.
            e.printStackTrace();
        }finally {
            // Closing in finally releases the cursor on both the success and the exception path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return layoutChildlist;
    }

    // Delete the LayoutChild rows of an event for one layout
    public long deleteLayoutChild( String EventID,String LayoutFor) {
        long returnID = -1;
        try {
            String whereClause = "EventID=? AND LayoutFor=?";	// the field to select key records
            String[] whereArgs = new String[] { EventID, LayoutFor };		// the value to select key records
            // delete returns the number of rows removed, which is 0 when nothing matched. The -1
            // remains only when the call throws.
            returnID = m_SqliteDatabase.delete("LayoutChild", whereClause,
                    whereArgs);		// the table from which the records
            // are deleted

        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnID;
    }

    // Bookmark
    public int getBookmarkCount(String EventID, String EntityID,
                                String userID, String InstanceID) {
        int returnID = -1;
        Cursor cursor = null;
        try {
                String query = "SELECT * FROM Bookmark WHERE EventID=?"
                        + " AND EntityID=?"
                        + " AND UserID=?"
                        + " AND InstanceID=?";
                // String.valueOf on a null String gives the text "null", so a null argument is
                // matched as that literal word rather than as SQL NULL.
                String[] args = new String[] { String.valueOf(EventID),
                        String.valueOf(EntityID), String.valueOf(userID),
                        String.valueOf(InstanceID) };


            System.out.println("sql:"+query);
            cursor = m_SqliteDatabase.rawQuery(query, args);

            if (cursor != null) {
                // Counts the rows rather than reading them. The result is 0 when nothing matches
                // and -1 only if the query throws.
                returnID = cursor.getCount();
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return returnID;
    }

    // Bookmark: comma-separated InstanceIDs of the entity's bookmarks
    public String getBookmarkByEntityID(String EventID, String EntityID,
                                        String userID) {
        String returnID = null;
        Cursor cursor = null;
        try {
                String query = "SELECT * FROM Bookmark WHERE EventID=?"
                        + " AND EntityID=?"
                        + " AND UserID=?";
                String[] args = new String[] { String.valueOf(EventID),
                        String.valueOf(EntityID), String.valueOf(userID) };
                cursor = m_SqliteDatabase.rawQuery(query, args);

            // Joins the InstanceID of every matching row in cursor order. Rows holding "4" and
            // then "9" yield "4,9", and no rows yield null. This is the same comma format that
            // bindInList splits.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    if (returnID == null) {
                        returnID = cursor.getString(cursor
                                .getColumnIndex("InstanceID"));
                    } else {
                        returnID += ","
                                + cursor.getString(cursor
                                .getColumnIndex("InstanceID"));
                    }
                } while (cursor.moveToNext());

            }

        } catch (Exception e) {
        	e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return returnID;
    }

    // Bookmark
    public boolean getBookmarkByEntityIDInstanceID(String EventID,
                                                   String EntityID, String userID, String InstanceID) {
        Cursor cursor = null;
        String returnID = null;

        try {
                String query = "SELECT * FROM Bookmark WHERE EventID=?"
                        + " AND EntityID=?"
                        + " AND InstanceID=?"
                        + " AND UserID=?";
                String[] args = new String[] { String.valueOf(EventID),
                        String.valueOf(EntityID), String.valueOf(InstanceID),
                        String.valueOf(userID) };
                System.out.println("getBookmarkByEntityIDInstanceID: " + query.toString());
                cursor = m_SqliteDatabase.rawQuery(query, args);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // The loop overwrites on each row, so only the last matching row's InstanceID
                    // is kept for the comparison below.
                    returnID = cursor.getString(cursor.getColumnIndex("InstanceID"));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        	e.printStackTrace();
        }finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        System.out.println("getBookmarkByEntityIDInstanceID result: " + returnID);

            // True only when a row was found and its InstanceID equals the argument, ignoring case
            // and surrounding whitespace. With no rows, returnID is null and the result is false.
            if (returnID != null && returnID.trim().equalsIgnoreCase(InstanceID.trim())) {
                System.out.println("true");
                return true;
            } else {
                System.out.println("false");
                return false;
            }

    }

    // Bookmark: removes every bookmark of the event; UserID is not used
    public long deleteBookmarkByUserId(String EventID, String UserID) {
        long returnID = -1;
        SQLiteStatement statement = null;

        try {
            String query = "DELETE FROM Bookmark WHERE EventID=?";
            System.out.println("deleteBookmarkByUserId: " + query.toString());
            // A compiled statement with a bound EventID keeps the value out of the SQL text.
            statement = m_SqliteDatabase.compileStatement(query);
            statement.bindString(1, String.valueOf(EventID));
            // executeUpdateDelete returns how many rows were removed.
            returnID = statement.executeUpdateDelete();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (statement != null) {
                statement.close();
            }
        }

        return returnID;
    }

    // Bookmark
    public void insertorUpdateBookMarkList(List<BookMark> bookmarkList,
                                           String userID, String EventID) {
        SQLiteStatement stmt = null;

        try {

            // Every row of the list is written in one transaction, so either all of them are
            // stored or, if any step throws, none are.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder sbBookmark = new StringBuilder();
            // INSERT OR REPLACE overwrites an existing row when the new one clashes with a unique
            // or primary key constraint of the table, instead of failing.
            sbBookmark.append("INSERT OR REPLACE INTO Bookmark(");
            sbBookmark.append("EventID,");
            sbBookmark.append("EntityID,");
            sbBookmark.append("InstanceID,");
            sbBookmark.append("ID,");
            sbBookmark.append("UserID) ");

            sbBookmark.append(" VALUES (?,?,?,?,?)");
            String sqlinsertuser = sbBookmark.toString();

            stmt = m_SqliteDatabase.compileStatement(sqlinsertuser);

            for (BookMark bookmark : bookmarkList) {
                // Clearing bindings per row ensures no value from the previous bookmark carries
                // over.
                stmt.clearBindings();
                stmt.bindString(1, EventID);
                // EntityID is filled from entityType, ID from bookmarkId and UserID from the
                // bookmark's own userId. bindString rejects null, so a null field throws and rolls
                // back the whole batch.
                stmt.bindString(2, bookmark.entityType);
                stmt.bindString(3, bookmark.instanceId);
                stmt.bindString(4, bookmark.bookmarkId);
                stmt.bindString(5, bookmark.userId);
                stmt.execute();
            }

            // Only reached when every row executed, and it marks the transaction so that
            // endTransaction commits it.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // Runs on every path. Without the success mark set above, endTransaction rolls back
            // every row inserted in this call.
            m_SqliteDatabase.endTransaction();
        }
    }

    // Bookmark: updates the existing row or inserts a new one; a missing user becomes "0"
    public long insertBookmark(String EventID, String EntityID,
                               String InstanceID, String UserID) {
        long returnID = -1;
        try {

            ContentValues bookmarkContentValues = new ContentValues();
            bookmarkContentValues.put("EventID", EventID);
            bookmarkContentValues.put("EntityID", EntityID);
            bookmarkContentValues.put("InstanceID", InstanceID);
            bookmarkContentValues.put("UserID", UserID);
            // The null check comes before the existence lookup so that both the count query and
            // the update's where clause use "0" for a missing user.
            if (UserID == null) {
                UserID = "0";
            }
            bookmarkContentValues.put("UserID", UserID);

            // getBookmarkCount returns -1 on failure, which is not above zero, so a failed lookup
            // falls through to the insert path.
            if (getBookmarkCount(EventID, EntityID, UserID, InstanceID) > 0) {
                String whereClause = "EventID=? AND EntityID=? AND UserID=? AND InstanceID=?";
                String[] whereArgs = new String[] { EventID, EntityID, UserID,
                        InstanceID };
                returnID = m_SqliteDatabase.update("Bookmark",
                        bookmarkContentValues, whereClause, whereArgs);

            } else {
                // The two branches return different things: update returns the number of rows
                // changed, while insertOrThrow returns the new row id. A constraint violation
                // throws here and leaves -1.
                returnID = m_SqliteDatabase.insertOrThrow("Bookmark", null,
                        bookmarkContentValues);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnID;
    }

    // Bookmark
    public long deleteBookmark(String EventID, String EntityID,
                               String UserID, String InstanceID) {
        long returnID = -1;
        try {
            // With a blank InstanceID the narrower clause is dropped, so every bookmark of that
            // entity for that user in the event is deleted. With an InstanceID set, only that one
            // is deleted.
            if (!UtilClass.isNullOrBlank(InstanceID)) {
                String whereClause = "EventID=? AND EntityID=? AND UserID=? AND InstanceID=?";
                String[] whereArgs = new String[] { EventID, EntityID, UserID,
                        InstanceID };
                returnID = m_SqliteDatabase.delete("Bookmark", whereClause,
                        whereArgs);
            } else {
                String whereClause = "EventID=? AND EntityID=? AND UserID=?";
                String[] whereArgs = new String[] { EventID, EntityID, UserID };
                returnID = m_SqliteDatabase.delete("Bookmark", whereClause,
                        whereArgs);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnID;
    }

    // Appends the comma-separated values to args and returns one placeholder per value
    private static String bindInList(String values, List<String> args) {
        // Splits on commas, trims each piece and skips empty ones. For "12, ,34" it adds "12" and
        // "34" to args and returns "?,?". A null or all-blank input returns an empty string, which
        // gives an IN list with no members that matches no rows in SQLite.
        StringBuilder placeholders = new StringBuilder();
        if (values != null) {
            for (String value : values.split(",")) {
                String trimmed = value.trim();
                if (trimmed.length() == 0) {
                    continue;
                }
                if (placeholders.length() > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
                args.add(trimmed);
            }
        }
        return placeholders.toString();
    }

    // Bookmarkdetails
    //Session view

    public ArrayList<Session> getBookmarkSession(String EventID,String usrid, String InstanceIDs) {
        ArrayList<Session> list = null;
        Cursor cursor = null;
        try {

                ArrayList<String> args = new ArrayList<>();
                // The two tables are joined only on EventID, so each bookmark row pairs with every
                // session of the event. DISTINCT collapses those duplicates. The bookmark rows act
                // only as a condition that at least one exists, and the IN list picks which
                // sessions are returned.
                String query = "SELECT distinct " + "Session.* FROM "
                        + "Bookmark , Session WHERE "
                        + "Bookmark.EventID=?"
                        + " AND Bookmark.EntityID=\"2\"" + " AND ";
                args.add(String.valueOf(EventID));
                // When usrid is blank, bookmarks from all users count toward that existence
                // condition.
                if(!UtilClass.isNullOrBlank(usrid)) {
                    query += "Bookmark.UserID=? AND ";
                    args.add(usrid);
                }
                // bindInList is called after the event and user arguments are added, so its values
                // line up with the placeholders that come last in the SQL.
                query += "Bookmark.EventID = Session.EventId "
                        + "AND Session.InstanceId IN (" + bindInList(InstanceIDs, args) +")";
                System.out.println("----SQL-------"+query);
                cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));

            // Returns null rather than an empty list when nothing matches, or when the query
            // throws before the list is created.
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<Session>();
                cursor.moveToFirst();
                do {
                    Session objSession = new Session();
                    objSession.setObject(cursor);

                        list.add(objSession);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    public ArrayList<Exhibitor> getBookmarkExhibitor(String EventID,String usrid, String InstanceIDs) {
        ArrayList<Exhibitor> list = null;
        Cursor cursor = null;
        try {
                ArrayList<String> args = new ArrayList<>();
                // Same shape as the session query, with the bookmark EntityID literal "7" and
                // Exhibitor rows chosen by ExhibitorID from the IN list.
                String query = "SELECT distinct " + "Exhibitor.* FROM "
                        + "Bookmark , Exhibitor WHERE "
                        + "Bookmark.EventID=?"
                        + " AND Bookmark.EntityID=\"7\"" + " AND ";
                args.add(String.valueOf(EventID));
                if(!UtilClass.isNullOrBlank(usrid)) {
                    query += "Bookmark.UserID=? AND ";
                    args.add(usrid);
                }
                // Exhibitor.EventID links the tables, and the IN placeholders are filled from
                // InstanceIDs after the event and optional user arguments.
                query += "Bookmark.EventID = Exhibitor.EventID "
                        + "AND Exhibitor.ExhibitorID IN (" + bindInList(InstanceIDs, args) +")";
                System.out.println("----SQL-------"+query);
                cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));

            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<Exhibitor>();
                cursor.moveToFirst();
                do {
                    Exhibitor objExhibitor = new Exhibitor();
                    objExhibitor.setObject(cursor);

                    list.add(objExhibitor);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    public ArrayList<Sponsor> getBookmarkSponsor(String EventID,String usrid, String InstanceIDs) {
        ArrayList<Sponsor> list = null;
        Cursor cursor = null;
        try {
                ArrayList<String> args = new ArrayList<>();
                // Same shape as the session query, with the bookmark EntityID literal "10" and
                // Sponsor rows chosen by their Instanceid column.
                String query = "SELECT distinct " + "Sponsor.* FROM "
                        + "Bookmark , Sponsor WHERE "
                        + "Bookmark.EventID=?"
                        + " AND Bookmark.EntityID=\"10\"" + " AND ";
                args.add(String.valueOf(EventID));
                if(!UtilClass.isNullOrBlank(usrid)) {
                    query += "Bookmark.UserID=? AND ";
                    args.add(usrid);
                }
                query += "Bookmark.EventID = Sponsor.EventID "
                        + "AND Sponsor.Instanceid IN (" + bindInList(InstanceIDs, args) +")";
                System.out.println("----SQL-------"+query);
                cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));


            // A list is created only after a row is confirmed, so an empty result comes back as
            // null.
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<Sponsor>();
                cursor.moveToFirst();
                do {
                    Sponsor objSponsor = new Sponsor();
                    objSponsor.setObject(cursor);

                    list.add(objSponsor);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    public ArrayList<Attendee> getBookmarkAttendee(String EventID,String usrid, String InstanceIDs) {
        ArrayList<Attendee> list = null;
        Cursor cursor = null;
        try {
                ArrayList<String> args = new ArrayList<>();
                // Same shape as the session query, with the bookmark EntityID literal "5" and
                // Attendee rows chosen by AttendeeID, followed by a sort clause.
                String query = "SELECT distinct " + "Attendee.* FROM "
                        + "Bookmark , Attendee WHERE "
                        + "Bookmark.EventID=?"
                        + " AND Bookmark.EntityID=\"5\"" + " AND ";
                args.add(String.valueOf(EventID));
                if(!UtilClass.isNullOrBlank(usrid)) {
                    query += "Bookmark.UserID=? AND ";
                    args.add(usrid);
                }
                query += "Bookmark.EventID = Attendee.EventID "
                        + "AND Attendee.AttendeeID IN (" + bindInList(InstanceIDs, args) +")";
                // setting "1" sorts by last name, anything else by first name
                String sort_by = getSettingValuebyName("settings_sortinggrouping_attendees_sortby", EventID);
                // The ORDER BY is appended after the IN list and binds no arguments, so the
                // argument order is unaffected. COLLATE NOCASE makes the ordering ignore letter
                // case.
                if (sort_by.equalsIgnoreCase("1")) {
                    query += " ORDER BY LastName COLLATE NOCASE ASC";
                } else {
                    query += " ORDER BY FirstName COLLATE NOCASE ASC";
                }
                System.out.println("----SQL-------"+query);
                cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));


            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<Attendee>();
                cursor.moveToFirst();
                do {
                    Attendee objAttendee = new Attendee();
                    objAttendee.setObject(cursor);

                    list.add(objAttendee);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

    public ArrayList<Speaker> getBookmarkSpeaker(String EventID, String usrid, String InstanceIDs) {
        ArrayList<Speaker> list = null;
        Cursor cursor = null;
        try {
                ArrayList<String> args = new ArrayList<>();
                // Same shape as the session query, with the bookmark EntityID literal "3" and
                // Speaker rows chosen by SpeakerID.
                String query = "SELECT distinct " + "Speaker.* FROM "
                        + "Bookmark , Speaker WHERE "
                        + "Bookmark.EventID=?"
                        + " AND Bookmark.EntityID=\"3\"" + " AND ";
                args.add(String.valueOf(EventID));
                if (!UtilClass.isNullOrBlank(usrid)) {
                    query += "Bookmark.UserID=? AND ";
                    args.add(usrid);
                }
                query += "Bookmark.EventID = Speaker.EventID "
                        + "AND Speaker.SpeakerID IN (" + bindInList(InstanceIDs, args) + ")";

                // Speakers are always ordered by last name, ignoring case, with no setting
                // consulted unlike the attendee query.
                query += " ORDER BY SpeakerLastName COLLATE NOCASE ASC";

                System.out.println("----SQL-------" + query);
                cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));


            // Each row becomes a Speaker through setObject reading the current cursor position.
            // The list stays null when no speaker matches.
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<Speaker>();
                cursor.moveToFirst();
                do {
                    Speaker objSpeaker = new Speaker();
                    objSpeaker.setObject(cursor);

                    list.add(objSpeaker);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

}
