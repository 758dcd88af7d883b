/*
 * Reads and writes event data in a local SQLite database through one shared connection: attendee
 * groups, leaderboard rows, sponsors, forum likes, and photo and video gallery rows. When a single
 * record is written, a lookup first checks for a row with the same event and id, then either
 * updates that row or inserts a new one. Gallery and forum counters are changed by compiled UPDATE
 * statements that bind every value as text, and a list of photos is written in one transaction.
 * Failures are printed and become -1, null or a silent no-op rather than being thrown.
 */
package ws.e2m.main.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.models.Leaders;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {

    /**
     * Shared by every instance of the handler; every method uses it without a null check, so it
     * must hold an open database before any method is called.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    //region AttendeGroup Class Methods
    public int getAttendeeGroupCount(String eventID, String attendeegroupID) {
        // Counts AttendeGroup rows of one event, narrowed to one id when attendeegroupID is not
        // blank; for example eventID "7" and id "3" runs "SELECT * FROM AttendeGroup WHERE
        // EventID=? AND ID=?" with args ["7","3"]. The result is the row count, or -1 if the
        // cursor is null or the query throws, so callers must treat a negative value as an error
        // rather than as zero. The count is read before the finally block closes the cursor.
        Cursor cursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            String request = "SELECT * FROM AttendeGroup WHERE EventID=?";
            // String.valueOf turns a null event id into the text "null", so such a call matches
            // only rows that store that literal text.
            args.add(String.valueOf(eventID));

            if (!UtilClass.isNullOrBlank(attendeegroupID)) {
                request += " AND ID=?";
                args.add(attendeegroupID);
            }

            cursor = m_SqliteDatabase.rawQuery(request, args.toArray(new String[0]));
            if (cursor == null) return -1;

            return cursor.getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return -1;
    }

    public long insertAttendeeGroup(AttendeeGroup attendeegrp) {
        // Returns the number of rows changed on the update path, the new row id on the insert
        // path, and -1 if either path throws. When the count lookup itself fails with -1, the else
        // branch attempts an insert.
        long result = -1;

        try {
            // The update-or-insert choice depends on getAttendeeGroupCount reporting a positive count
            // for this event and id.
            if (getAttendeeGroupCount(attendeegrp.eventID, attendeegrp.id) > 0) {
                String strWhere = "EventID=? AND ID=?";
                String[] whereArgs = new String[]{attendeegrp.eventID, attendeegrp.id};
                result = m_SqliteDatabase.update("AttendeGroup", attendeegrp.getContentValue(), strWhere, whereArgs);
            } else {
                // insertOrThrow raises on a constraint or other insert failure; the catch below
                // then leaves result at -1.
                result = m_SqliteDatabase.insertOrThrow("AttendeGroup", null, attendeegrp.getContentValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns every attendee group of the event in cursor order, or null when the query finds no
     * rows or fails, never an empty list, so callers must check for null.
     */
    public ArrayList<AttendeeGroup> getAllAttendeGroup(String eventID) {
        Cursor cursor = null;
        ArrayList<AttendeeGroup> listAttendeeGroup = null;

        try {
            String request = "SELECT * FROM AttendeGroup WHERE EventID=?";
            System.out.println("----------AttendeGroup:------" + request);
            cursor = m_SqliteDatabase.rawQuery(request, new String[]{String.valueOf(eventID)});
            if (cursor != null && cursor.getCount() > 0) {
                listAttendeeGroup = new ArrayList<>();
                // moveToFirst before the do-while lets the loop read the first row; the getCount
                // check above guarantees that this row exists.
                cursor.moveToFirst();
                do {
                    AttendeeGroup attengrp = new AttendeeGroup();
                    attengrp.setObject(cursor);
                    listAttendeeGroup.add(attengrp);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return listAttendeeGroup;
    }
    //endregion

    public synchronized long insertLeader(String eventID, String leaderID, ContentValues values) {
        // Upserts one leaderboard row keyed by event and id: a select decides between update
        // (result is rows changed) and insert (result is the new row id). The method is
        // synchronized on this handler, so calls through the same instance cannot interleave the
        // check and the write. Unlike insertOrThrow in insertAttendeeGroup, SQLiteDatabase.insert
        // reports failure by returning -1 instead of throwing.
        String query = "";
        long result = -1;
        Cursor c = null;
        query = "SELECT * FROM LeaderBoard_E2M WHERE EventId=?";
        query += " AND ID=?";
        System.out.println("insertLeader: " + query);
        try {
            c = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(leaderID)});
            if (c.getCount() > 0) {
                String strWhere = "EventId=? AND ID=?";
                String[] whereArgs = new String[]{eventID, leaderID};
                result = m_SqliteDatabase.update("LeaderBoard_E2M", values, strWhere, whereArgs);
            } else {
                result = m_SqliteDatabase.insert("LeaderBoard_E2M", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            // Closing in finally releases the select cursor whether the write succeeded or threw.
            if (c != null) c.close();
        }
        return result;
    }

    /**
     * Returns an empty list, not null, when the event has no rows or the query fails; the userid
     * argument does not enter the query.
     */
    public synchronized ArrayList<Leaders> getLeaderList(String eventID, String userid) {
        Cursor c = null;
        // The user filter is left empty, so all leaders of the event are returned
        String userFilter = "";
        ArrayList<Leaders> leaderslist = new ArrayList<Leaders>();

        ArrayList<String> args = new ArrayList<>();
        String query = "SELECT * FROM LeaderBoard_E2M WHERE EventId=?";
        args.add(String.valueOf(eventID));
        // With userFilter always empty this branch is skipped, so the query binds only the event
        // id.
        if (!UtilClass.isNullOrBlank(userFilter)) {
            query += " AND UserID=?";
            args.add(userFilter);
        }
        try {
            c = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Leaders st = new Leaders();
                    st.setObject(c);
                    leaderslist.add(st);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return leaderslist;
    }

    /**
     * Returns one row per user of the event, or null when there are none. For columns outside the
     * GROUP BY, such as TotalScore or ActionName, SQLite takes the values from one of that user's
     * rows with no defined choice, so a user with several action rows appears once, carrying one
     * row's details.
     */
    public ArrayList<Leaders> getLeaderBoardList(String EventID) {
        Cursor cursor = null;
        ArrayList<Leaders> leaderlist = null;

        try {
            String request = "Select DISTINCT(UserID),UserName,UserImagePath,TotalScore,TopScore,ActionTypeCODE,ActionName,ActionCount,ID,EventId from LeaderBoard_E2M Where EventId=? GROUP BY UserID";
            System.out.println("LeaderList query: " + request);
            cursor = m_SqliteDatabase.rawQuery(request, new String[]{String.valueOf(EventID)});
            if (cursor != null && cursor.getCount() > 0) {
                leaderlist = new ArrayList<Leaders>();
                cursor.moveToFirst();
                do {
                    Leaders l = new Leaders();
                    l.setObject(cursor);
                    leaderlist.add(l);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return leaderlist;
    }

    /**
     * Returns that user's leaderboard rows for the event, one entry per stored row because there
     * is no GROUP BY here, or null when none match or the query fails.
     */
    public ArrayList<Leaders> getLeaders(String EventID, String UserID) {
        Cursor cursor = null;
        ArrayList<Leaders> leaderlist = null;

        try {
            String request = "Select DISTINCT(UserID),UserName,UserImagePath,TotalScore,TopScore,ActionTypeCODE,ActionName,ActionCount,ID,EventId from LeaderBoard_E2M Where EventId=? and  UserID=?";
            System.out.println("LeaderList query: " + request);
            cursor = m_SqliteDatabase.rawQuery(request, new String[]{String.valueOf(EventID), String.valueOf(UserID)});
            if (cursor != null && cursor.getCount() > 0) {
                leaderlist = new ArrayList<Leaders>();
                cursor.moveToFirst();
                do {
                    Leaders l = new Leaders();
                    l.setObject(cursor);
                    leaderlist.add(l);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return leaderlist;
    }

    /**
     * Returns the event's sponsors of one type sorted by LayoutDisplayorder as a number, or null
     * when none match.
     */
    public ArrayList<Sponsor> getSponsorBySponsortype(String eventID, String Sponsortype, String Sponsortypename) {
        Cursor cursor = null;
        ArrayList<Sponsor> sponsorlist = null;

        try {
            // The CAST makes the order numeric: text values "10", "2", "1" come back as 1, 2, 10
            // instead of the text order 1, 10, 2.
            String request = "Select * from Sponsor Where EventID=? and  Sponsortype=? ORDER BY CAST(LayoutDisplayorder as integer) ASC";
            System.out.println("LeaderList query: " + request);
            cursor = m_SqliteDatabase.rawQuery(request, new String[]{String.valueOf(eventID), String.valueOf(Sponsortype)});
            if (cursor != null && cursor.getCount() > 0) {
                sponsorlist = new ArrayList<Sponsor>();
                cursor.moveToFirst();
                do {
                    Sponsor l = new Sponsor();
                    // The type name comes from the caller rather than from the Sponsor table, and
                    // it is set on each object before the cursor row is copied into it.
                    l.sponsortypeName = Sponsortypename;
                    l.setObject(cursor);
                    sponsorlist.add(l);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return sponsorlist;
    }

    //region Photo_Gallery Class Methods
    public int getPhotoCount(String eventID, String photoID, String category, String userID) {
        // Counts gallery rows of an event, adding a filter for each of photoID, category and
        // userID that is not blank. Each placeholder and its argument are appended together, so
        // their order always matches: with only category "Party" given, the query ends "WHERE
        // EventID=? AND Category=?" and binds [eventID, "Party"]. Returns -1 on a null cursor or
        // any exception.
        Cursor cursor = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            String request = "SELECT * FROM Photo_Gallery WHERE EventID=?";
            args.add(String.valueOf(eventID));

            if (!UtilClass.isNullOrBlank(photoID)) {
                request += " AND ID=?";
                args.add(photoID);
            }

            if (!UtilClass.isNullOrBlank(category)) {
                request += " AND Category=?";
                args.add(category);
            }

            if (!UtilClass.isNullOrBlank(userID)) {
                request += " AND UserId=?";
                args.add(userID);
            }

            cursor = m_SqliteDatabase.rawQuery(request, args.toArray(new String[0]));
            if (cursor == null) return -1;

            return cursor.getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return -1;
    }

    /**
     * Overwrites both the liker list and the like count of one forum post; the three bound values
     * must follow the placeholder order LikeBy, Likes, ForumID. Nothing is returned, so an
     * unmatched ForumID or a failed statement is not reported to the caller.
     */
    public void updateForum(String likedUser, String forumId, String totalCount) {
        SQLiteStatement stmnt = null;
        try {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("UPDATE Forum SET ");
            stringbuilder.append("LikeBy=?,");
            stringbuilder.append("Likes=?");
            stringbuilder.append(" WHERE ForumID=?");
            System.out.println("---updateForum--- SQL:" + stringbuilder.toString());
            stmnt = m_SqliteDatabase.compileStatement(stringbuilder.toString());
            // bindAllArgsAsStrings binds by position, and String.valueOf turns a null argument
            // into the text "null" rather than SQL NULL.
            stmnt.bindAllArgsAsStrings(new String[]{String.valueOf(likedUser), String.valueOf(totalCount), String.valueOf(forumId)});
            stmnt.execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stmnt != null) stmnt.close();
        }
    }

    /**
     * Works like updateForum but changes only the Likes count, leaving LikeBy as stored.
     */
    public void updateForumLike(String forumId, String totalCount) {
        SQLiteStatement stmnt = null;
        try {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("UPDATE Forum SET ");
            stringbuilder.append("Likes=?");
            stringbuilder.append(" WHERE ForumID=?");
            System.out.println("---updateForum--- SQL:" + stringbuilder.toString());
            stmnt = m_SqliteDatabase.compileStatement(stringbuilder.toString());
            stmnt.bindAllArgsAsStrings(new String[]{String.valueOf(totalCount), String.valueOf(forumId)});
            stmnt.execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stmnt != null) stmnt.close();
        }
    }

    /**
     * Sets the comment count of one photo and also its LikedUsers, but only when likedUser is
     * non-empty. For likedUser "" the statement becomes "UPDATE Photo_Gallery SET TotalComment=?
     * WHERE ID=?" with two args. For "a,b" it gains "LikedUsers=?," and three args, because the
     * placeholders and args are appended together, keeping positions aligned.
     */
    public void updatePhotoComment(String likedUser, String photoid, String totalCount) {
        SQLiteStatement stmnt = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("UPDATE Photo_Gallery SET ");
            if (likedUser != null && !likedUser.equals("")) {
                stringbuilder.append("LikedUsers=?,");
                args.add(likedUser);
            }

            stringbuilder.append("TotalComment=?");
            args.add(String.valueOf(totalCount));
            stringbuilder.append(" WHERE ID=?");
            args.add(String.valueOf(photoid));
            stmnt = m_SqliteDatabase.compileStatement(stringbuilder.toString());
            stmnt.bindAllArgsAsStrings(args.toArray(new String[0]));
            stmnt.execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stmnt != null) stmnt.close();
        }
    }

    /**
     * Unlike updatePhotoComment, this always writes LikedUsers, so an empty or null likedUser
     * replaces the stored list with "" or "null".
     */
    public void updateVideoComment(String likedUser, String photoid, String totalCount) {
        SQLiteStatement stmnt = null;
        try {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("UPDATE Video_Gallery SET ");
            stringbuilder.append("LikedUsers=?,");
            stringbuilder.append("TotalComment=?");
            stringbuilder.append(" WHERE ID=?");
            stmnt = m_SqliteDatabase.compileStatement(stringbuilder.toString());
            stmnt.bindAllArgsAsStrings(new String[]{String.valueOf(likedUser), String.valueOf(totalCount), String.valueOf(photoid)});
            stmnt.execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stmnt != null) stmnt.close();
        }
    }

    /**
     * Sets the liker list and like count of one photo row by ID, binding in the order LikedUsers,
     * TotalLike, ID.
     */
    public void updatePhotoLike(String likedUser, String photoid, String totalCount) {
        SQLiteStatement stmnt = null;
        try {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("UPDATE Photo_Gallery SET ");
            stringbuilder.append("LikedUsers=?,");
            stringbuilder.append("TotalLike=?");
            stringbuilder.append(" WHERE ID=?");
            stmnt = m_SqliteDatabase.compileStatement(stringbuilder.toString());
            stmnt.bindAllArgsAsStrings(new String[]{String.valueOf(likedUser), String.valueOf(totalCount), String.valueOf(photoid)});
            stmnt.execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stmnt != null) stmnt.close();
        }
    }

    /**
     * Uses the same statement shape as updatePhotoLike, aimed at Video_Gallery and keyed by the
     * video id.
     */
    public void updateVideoLike(String likedUser, String videoid, String totalCount) {
        SQLiteStatement stmnt = null;
        try {
            StringBuilder stringbuilder = new StringBuilder();
            stringbuilder.append("UPDATE Video_Gallery SET ");
            stringbuilder.append("LikedUsers=?,");
            stringbuilder.append("TotalLike=?");
            stringbuilder.append(" WHERE ID=?");
            stmnt = m_SqliteDatabase.compileStatement(stringbuilder.toString());
            stmnt.bindAllArgsAsStrings(new String[]{String.valueOf(likedUser), String.valueOf(totalCount), String.valueOf(videoid)});
            stmnt.execute();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stmnt != null) stmnt.close();
        }
    }

    /**
     * Writes every photo in the list with one compiled statement inside a single transaction, so
     * all rows commit together or none do. An empty list commits an empty transaction.
     */
    public void insertorupdatePhoto(List<PhotoG> photoList) {
        SQLiteStatement stmnt = null;
        try {
            // Non-exclusive mode starts the transaction without the exclusive lock that
            // beginTransaction takes.
            m_SqliteDatabase.beginTransactionNonExclusive();

            StringBuilder stringbuilder = new StringBuilder();
            // INSERT OR REPLACE deletes any existing row that conflicts on a unique or primary
            // key, then inserts the new one, so the same photo can be written again without an
            // error.
            stringbuilder.append("INSERT OR REPLACE INTO Photo_Gallery(");
            stringbuilder.append("EventID,");
            stringbuilder.append("ID,");
            stringbuilder.append("Caption,");
            stringbuilder.append("Category,");
            stringbuilder.append("FilePath,");
            stringbuilder.append("TotalLike,");
            stringbuilder.append("TotalComment,");
            stringbuilder.append("LikedUsers,");
            stringbuilder.append("PublishedDate,");
            stringbuilder.append("CreatedDate,");
            stringbuilder.append("UserId)");
            stringbuilder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");

            stmnt = m_SqliteDatabase.compileStatement(stringbuilder.toString());
            for (PhotoG photoG : photoList) {
                // Resets all eleven positions before the next photo is bound, so no value from the
                // previous photo carries over.
                stmnt.clearBindings();
                // Android's bindString throws on a null value, so a photo with any null field
                // jumps to the catch. That skips setTransactionSuccessful, and endTransaction then
                // rolls back every photo already written in this call.
                stmnt.bindString(1, photoG.eventID);
                stmnt.bindString(2, photoG.ID);
                stmnt.bindString(3, photoG.caption);
                stmnt.bindString(4, photoG.category);
                stmnt.bindString(5, photoG.filepath);
                stmnt.bindString(6, photoG.totalLike);
                stmnt.bindString(7, photoG.totalComment);
                stmnt.bindString(8, photoG.likedUsers);
                stmnt.bindString(9, photoG.PublishedDate);
                stmnt.bindString(10, photoG.createdDate);
                stmnt.bindString(11, photoG.userID);
                stmnt.execute();
            }
            // Reached only after the whole loop finishes; endTransaction in finally commits when
            // this line ran and rolls back otherwise.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stmnt != null) stmnt.close();
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Returns the event's gallery photos, filtered the same way as getPhotoCount and sorted newest
     * first, or null when nothing matches or the query fails.
     */
    public ArrayList<PhotoG> getAllPhotoG(String eventID, String photoID, String category, String userID) {
        Cursor cursor = null;
        ArrayList<PhotoG> photogList = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            String request = "SELECT * FROM Photo_Gallery WHERE EventID=?";
            args.add(String.valueOf(eventID));

            if (!UtilClass.isNullOrBlank(photoID)) {
                request += " AND ID=?";
                args.add(photoID);
            }

            if (!UtilClass.isNullOrBlank(category)) {
                request += " AND Category=?";
                args.add(category);
            }

            if (!UtilClass.isNullOrBlank(userID)) {
                request += " AND UserId=?";
                args.add(userID);
            }
            // Sorting uses datetime() to compare parsed dates, and CreatedDate breaks ties between
            // equal PublishedDate values. A value that datetime() cannot parse becomes NULL, which
            // SQLite places after all real dates in descending order.
            request += " ORDER BY datetime(PublishedDate) DESC, ";
            request += " datetime(CreatedDate) DESC";
            System.out.println("----------PhotoG:------" + request);
            cursor = m_SqliteDatabase.rawQuery(request, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                photogList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    PhotoG phg = new PhotoG();
                    phg.setObject(cursor);
                    photogList.add(phg);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return photogList;
    }
    //endregion

}
