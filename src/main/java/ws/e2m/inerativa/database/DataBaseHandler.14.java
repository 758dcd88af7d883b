package ws.e2m.inerativa.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.AttendeeGroup;
import ws.e2m.inerativa.models.Leaders;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Every method uses the static connection below, catches any exception, prints it and returns a
 * default value. Cursors and statements are closed in finally blocks.
 */
public class DataBaseHandler {

    /**
     * Starts as null and is shared by all instances. It must be assigned before any method here
     * runs.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Returns the number of matching rows, or -1 if the query threw. A result of 0 means no rows
     * matched.
     */
    public int getAttendeeGroupCount(String eventID, String attendeegroupID) {
        Cursor cur = null;
        int count = -1;
        try {
            String query = "SELECT * FROM AttendeGroup WHERE EventID=?";
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            // A null or blank group id leaves out the ID filter, so the count covers the whole
            // event. The arguments are added in the same order as the placeholders.
            if (!UtilClass.isNullOrBlank(attendeegroupID)) {
                query = query + " AND ID=?";
                args.add(attendeegroupID);
            }
            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur != null) {
                count = cur.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * Updates the row for this event and group if one exists, and inserts it otherwise. The update
     * path returns the number of rows changed, while the insert path returns the new row id. Both
     * paths return -1 on an exception.
     */
    public long insertAttendeeGroup(AttendeeGroup attengrp) {
        long attengrpID = -1;
        try {
            int attengrpCount = getAttendeeCount(attengrp.eventID, attengrp.id);
            if (attengrpCount > 0) {
                String whereClause = "EventID=? AND ID=?";
                String[] whereArgs = new String[]{attengrp.eventID, attengrp.id};
                ContentValues attengrpValue = attengrp.getContentValue();
                attengrpID = m_SqliteDatabase.update("AttendeGroup", attengrpValue, whereClause, whereArgs);
            } else {
                ContentValues cValues = attengrp.getContentValue();
                // insertOrThrow raises an exception on failure instead of returning -1. The catch
                // below then leaves the result at -1.
                attengrpID = m_SqliteDatabase.insertOrThrow("AttendeGroup", null, cValues);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return attengrpID;
    }

    /**
     * Returns null, not an empty list, when the event has no groups or the query fails.
     */
    public ArrayList<AttendeeGroup> getAllAttendeGroup(String EventID) {
        ArrayList<AttendeeGroup> attengrps = null;
        Cursor cur = null;
        try {
            String query = "SELECT * FROM AttendeGroup WHERE EventID=?";
            System.out.println("----------AttendeGroup:------"+query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(EventID)});
            if (cur != null) {
                // The do/while assumes a first row exists, so it only runs after getCount confirms
                // there is at least one.
                if (cur.getCount() > 0) {
                    attengrps = new ArrayList<AttendeeGroup>();
                    cur.moveToFirst();
                    do {
                        AttendeeGroup attengrp = new AttendeeGroup();
                        attengrp.setObject(cur);
                        attengrps.add(attengrp);
                    } while (cur.moveToNext());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return attengrps;
    }



    /**
     * Synchronized so that the existence check and the write that follows are not interleaved with
     * another synchronized call on this same instance.
     */
    public synchronized long insertLeader(String event_ID,String ID, ContentValues cValues) {
        String query = "SELECT * FROM LeaderBoard_E2M WHERE EventId=? AND ID=?";
        System.out.println("insertLeader: " + query);
        Cursor cur = null;

        long result = -1;
        try {
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(event_ID), String.valueOf(ID)});
            // If any row matches the event and id, all of them get the new values. Otherwise one
            // row is added.
            if (cur.getCount() > 0) {
                String whereClause = "EventId=? AND ID=?";
                String[] whereArgs = new String[]{ event_ID,ID};
                result = m_SqliteDatabase.update("LeaderBoard_E2M", cValues, whereClause, whereArgs);
            }else{
                // insert returns -1 on failure rather than throwing.
                result = m_SqliteDatabase.insert("LeaderBoard_E2M", null, cValues);
            }

        } catch (Exception e) {
            result = -1;
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return result;
    }

    /**
     * Unlike the other list methods, this returns an empty list when nothing matches, never null.
     */
    public synchronized ArrayList<Leaders> getLeaderList(String EventID,String UserID){
        // The user filter is always empty, so all leaders of the event are returned.
        String userFilter = "";
        ArrayList<Leaders> list = new ArrayList<Leaders>();
        String query = "SELECT * FROM LeaderBoard_E2M WHERE EventId=?";
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(EventID));

        if(!UtilClass.isNullOrBlank(userFilter)){
            query = query + " AND UserID=?";
            args.add(userFilter);
        }

        Cursor cur = null;
        try {
            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    Leaders lead = new Leaders();
                    lead.setObject(cur);
                    list.add(lead);
                } while (cur.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return list;
    }

    /**
     * Returns null when there are no rows or the query fails.
     */
    public ArrayList<Leaders> getLeaderBoardList(String EventID) {
        ArrayList<Leaders> EventInfos = null;
        Cursor cur = null;
        try {
            // GROUP BY UserID gives one row per user. SQLite fills the other columns from one row
            // of that user's group.
            String query = "Select DISTINCT(UserID),UserName,UserImagePath,TotalScore,TopScore,ActionTypeCODE,ActionName,ActionCount,ID,EventId from LeaderBoard_E2M Where EventId=?"
                    + " GROUP BY UserID";
            System.out.println("LeaderList query: "+ query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(EventID)});
            if (cur != null) {
                if (cur.getCount() > 0) {
                    EventInfos = new ArrayList<Leaders>();
                    cur.moveToFirst();
                    do {
                        Leaders eventsInfo = new Leaders();
                        eventsInfo.setObject(cur);
                        EventInfos.add(eventsInfo);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return EventInfos;

    }

    public ArrayList<Leaders> getLeaders(String EventID, String UserID) {
        ArrayList<Leaders> EventInfos = null;
        Cursor cur = null;
        try {
            String query = "Select DISTINCT(UserID),UserName,UserImagePath,TotalScore,TopScore,ActionTypeCODE,ActionName,ActionCount,ID,EventId from LeaderBoard_E2M Where EventId=?"
                    + " and  UserID=?";
            System.out.println("LeaderList query: "+ query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(EventID), String.valueOf(UserID)});
            if (cur != null) {
                if (cur.getCount() > 0) {
                    EventInfos = new ArrayList<Leaders>();
                    cur.moveToFirst();
                    do {
                        Leaders eventsInfo = new Leaders();
                        eventsInfo.setObject(cur);
                        EventInfos.add(eventsInfo);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return EventInfos;

    }


    /**
     * Returns null when no sponsor matches.
     */
    public ArrayList<Sponsor> getSponsorBySponsortype(String eventID,String Sponsortype,String Sponsortypename) {
        ArrayList<Sponsor> EventInfos = null;
        Cursor cur = null;
        try {
             // The cast makes ordering numeric, so a display order of "10" comes after "9".
             // Compared as text, "10" would sort before "2".
             String query = "Select * from Sponsor Where EventID=?"
                    + " and  Sponsortype=? ORDER BY CAST(LayoutDisplayorder as integer) ASC";
            System.out.println("LeaderList query: "+ query);
            cur = m_SqliteDatabase.rawQuery(query, new String[]{String.valueOf(eventID), String.valueOf(Sponsortype)});
            if (cur != null) {
                if (cur.getCount() > 0) {
                    EventInfos = new ArrayList<Sponsor>();
                    cur.moveToFirst();
                    do {
                        Sponsor eventsInfo = new Sponsor();
                        // The type name comes from the caller and is not read from the row. It is
                        // set on each object before setObject fills it from the cursor.
                        eventsInfo.sponsortypeName = Sponsortypename;
                        eventsInfo.setObject(cur);
                        EventInfos.add(eventsInfo);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return EventInfos;

    }

    /**
     * Each blank filter is left out. For example, a blank photo id with category "x" gives
     * "EventID=? AND Category=?" and two arguments. Returns -1 on error.
     */
    public int getPhotoCount(String eventID,String photoID,String category,String userID) {
        Cursor cur = null;
        int count = -1;
        try {
            String query = "SELECT * FROM Photo_Gallery WHERE EventID=?";
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            if (!UtilClass.isNullOrBlank(photoID)) {
                query = query + " AND ID=?";
                args.add(photoID);
            }
            if (!UtilClass.isNullOrBlank(category)) {
                query = query + " AND Category=?";
                args.add(category);
            }
            if (!UtilClass.isNullOrBlank(userID)) {
                query = query + " AND UserId=?";
                args.add(userID);
            }

            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur != null) {
                count = cur.getCount();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return count;
    }


    /**
     * String.valueOf turns a null argument into the text "null", and that text is what gets bound.
     */
    public void updateForum(String likedUser,String forumID, String TotalLike){

        SQLiteStatement st = null;
        try{

            StringBuilder str = new StringBuilder();
            str.append("UPDATE Forum SET ");
            str.append("LikeBy=?,");
            str.append("Likes=?");
            str.append(" WHERE ForumID=?");

            System.out.println("---updateForum--- SQL:"+str.toString());

            st = m_SqliteDatabase.compileStatement(str.toString());
            st.bindString(1, String.valueOf(likedUser));
            st.bindString(2, String.valueOf(TotalLike));
            st.bindString(3, String.valueOf(forumID));

            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }

    }

    public void updateForumLike(String forumID,String TotalLike){

        SQLiteStatement st = null;
        try{

            StringBuilder str = new StringBuilder();
            str.append("UPDATE Forum SET ");
            str.append("Likes=?");
            str.append(" WHERE ForumID=?");

            System.out.println("---updateForum--- SQL:"+str.toString());

            st = m_SqliteDatabase.compileStatement(str.toString());
            st.bindString(1, String.valueOf(TotalLike));
            st.bindString(2, String.valueOf(forumID));

            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }

    }



    /**
     * LikedUsers is written only when a non-empty value is passed. Otherwise that column keeps its
     * stored value and only TotalComment changes.
     */
    public void updatePhotoComment(String likedUser,String photoID, String TotalComment){
        SQLiteStatement st = null;
        try{
            boolean hasLikedUser = likedUser != null && !likedUser.isEmpty();
            StringBuilder str = new StringBuilder();
            str.append("UPDATE Photo_Gallery SET ");
            if (hasLikedUser){
                str.append("LikedUsers=?,");
            }
            str.append("TotalComment=?");
            str.append(" WHERE ID=?");

            st = m_SqliteDatabase.compileStatement(str.toString());
            // The placeholder positions move depending on whether LikedUsers is included. The
            // running index keeps TotalComment and ID on the right slots: 1 and 2 without liked
            // users, 2 and 3 with them.
            int index = 1;
            if (hasLikedUser) {
                st.bindString(index++, likedUser);
            }
            st.bindString(index++, String.valueOf(TotalComment));
            st.bindString(index, String.valueOf(photoID));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }
    /**
     * Always overwrites LikedUsers, unlike the photo version. A null value is stored as the text
     * "null".
     */
    public void updateVideoComment(String likedUser,String videoID, String TotalComment){
        SQLiteStatement st = null;
        try{
            String likedUsrStr = "LikedUsers=?,";
            String likeStr = "TotalComment=?";
            String idStr = " WHERE ID=?";
            String str = "UPDATE Video_Gallery SET "+likedUsrStr+likeStr+idStr;

            st = m_SqliteDatabase.compileStatement(str);
            st.bindString(1, String.valueOf(likedUser));
            st.bindString(2, String.valueOf(TotalComment));
            st.bindString(3, String.valueOf(videoID));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }

    /**
     * Sets both LikedUsers and TotalLike for one photo id. A null argument is bound as the text
     * "null".
     */
    public void updatePhotoLike(String LikedUser,String photoID, String TotalLike){

        SQLiteStatement st = null;
        try{
            String likedUsrStr = "LikedUsers=?,";
            String likeStr = "TotalLike=?";
            String idStr = " WHERE ID=?";
            String str = "UPDATE Photo_Gallery SET "+likedUsrStr+likeStr+idStr;

            st = m_SqliteDatabase.compileStatement(str);
            st.bindString(1, String.valueOf(LikedUser));
            st.bindString(2, String.valueOf(TotalLike));
            st.bindString(3, String.valueOf(photoID));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }

    public void updateVideoLike(String LikedUser,String videoid, String TotalLike){

        SQLiteStatement st = null;
        try{
            String likedUsrStr = "LikedUsers=?,";
            String likeStr = "TotalLike=?";
            String idStr = " WHERE ID=?";
            String str = "UPDATE Video_Gallery SET "+likedUsrStr+likeStr+idStr;

            st = m_SqliteDatabase.compileStatement(str);
            st.bindString(1, String.valueOf(LikedUser));
            st.bindString(2, String.valueOf(TotalLike));
            st.bindString(3, String.valueOf(videoid));
            st.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (st != null) {
                st.close();
            }
        }
    }


    /**
     * Writes the whole list in one transaction. Any failure, including a null field passed to
     * bindString, skips setTransactionSuccessful, and endTransaction then rolls back every row. An
     * empty list commits nothing.
     */
    public void insertorupdatePhoto(List<PhotoG> photoObjects) {
        SQLiteStatement insertStmt = null;
        try {

            // Non-exclusive mode lets other connections keep reading while this batch writes.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder str = new StringBuilder();
            // A row is replaced only when it conflicts with a unique or primary key. Otherwise it
            // is inserted.
            str.append("INSERT OR REPLACE INTO Photo_Gallery(");
            str.append("EventID,");
            str.append("ID,");
            str.append("Caption,");
            str.append("Category,");
            str.append("FilePath,");
            str.append("TotalLike,");
            str.append("TotalComment,");
            str.append("LikedUsers,");
            str.append("PublishedDate,");
            str.append("CreatedDate,");
            str.append("UserId)");
            str.append(" VALUES (");
            str.append("?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = m_SqliteDatabase.compileStatement(str.toString());
            for (PhotoG photo1 : photoObjects) {
                // Clears the previous photo's values so none carry over into this row.
                insertStmt.clearBindings();

                insertStmt.bindString(1, photo1.eventID);

                insertStmt.bindString(2, photo1.ID);

                insertStmt.bindString(3, photo1.caption);

                insertStmt.bindString(4, photo1.category);

                insertStmt.bindString(5, photo1.filepath);

                insertStmt.bindString(6, photo1.totalLike);

                insertStmt.bindString(7, photo1.totalComment);

                insertStmt.bindString(8, photo1.likedUsers);

                insertStmt.bindString(9, photo1.PublishedDate);

                insertStmt.bindString(10, photo1.createdDate);

                insertStmt.bindString(11, photo1.userID);

                insertStmt.execute();

            }
            // Reached only if every row executed. Without this call, endTransaction rolls back.
            m_SqliteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertStmt != null) {
                insertStmt.close();
            }

            // Must run after the statement is closed and whether or not an exception occurred, so
            // the transaction is always ended.
            m_SqliteDatabase.endTransaction();
        }
    }


    /**
     * Filters are added in the same way as getPhotoCount. Returns null when nothing matches.
     */
    public ArrayList<PhotoG> getAllPhotoG(String eventID, String photoID, String category, String userID) {
        ArrayList<PhotoG> photoG = null;
        Cursor cur = null;
        try {
            String query = "SELECT * FROM Photo_Gallery WHERE EventID=?";
            List<String> args = new ArrayList<String>();
            args.add(String.valueOf(eventID));
            if (!UtilClass.isNullOrBlank(photoID)) {
                query = query + " AND ID=?";
                args.add(photoID);
            }
            if (!UtilClass.isNullOrBlank(category)) {
                query = query + " AND Category=?";
                args.add(category);
            }
            if (!UtilClass.isNullOrBlank(userID)) {
                query = query + " AND UserId=?";
                args.add(userID);
            }
            // Newest published first, with ties broken by creation date. Dates that datetime
            // cannot parse become NULL, which SQLite sorts last in descending order.
            query+= " ORDER BY datetime(PublishedDate) DESC, ";
            query+=" datetime(CreatedDate) DESC";

            System.out.println("----------PhotoG:------"+query);
            cur = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
            if (cur != null) {
                if (cur.getCount() > 0) {
                    photoG = new ArrayList<PhotoG>();
                    cur.moveToFirst();
                    do {
                        PhotoG phg = new PhotoG();
                        phg.setObject(cur);
                        photoG.add(phg);
                    } while (cur.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return photoG;
    }

}
