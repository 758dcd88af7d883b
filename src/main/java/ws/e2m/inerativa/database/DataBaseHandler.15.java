package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.models.BeaconGame;
import ws.e2m.inerativa.models.BeaconNoti;
import ws.e2m.inerativa.models.BeaconUserMaping;
import ws.e2m.inerativa.models.PdfNote;
import ws.e2m.inerativa.models.PhotoWallComments;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This class used for handling the database related operation
 *
 */
public class DataBaseHandler {

    /**
     * Shared by every instance. Nothing in this class assigns it, so it must already hold an open
     * database before any method here runs.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /**
     * Writes the whole list in one transaction. If any row fails, none are kept. INSERT OR REPLACE
     * overwrites a stored row that collides on a unique key with the new one. A null list throws
     * out of this method from the size() call below, before the try.
     */
    public void insertorupdateBeacon(final List<Beacon> beaconList) {
        SQLiteStatement insertBeacon = null;
        System.out.println("SIZE SIZE ++++=== " + beaconList.size());
        System.out.println("beaconList full ==== " + beaconList.toString());
        try {

            // Starts in IMMEDIATE mode, so other connections can keep reading while this batch
            // writes.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertbeaconSQL = new StringBuilder();
            insertbeaconSQL.append("INSERT OR REPLACE INTO Beacon(");
            insertbeaconSQL.append("EventID,");
            insertbeaconSQL.append("ID,");
            insertbeaconSQL.append("AlertText,");
            insertbeaconSQL.append("Booth,");
            insertbeaconSQL.append("FloorMap,");
            insertbeaconSQL.append("Major,");
            insertbeaconSQL.append("Message,");
            insertbeaconSQL.append("Minor,");
            insertbeaconSQL.append("Name,");
            insertbeaconSQL.append("TreasurePoints,");
            insertbeaconSQL.append("TreasureTitle,");
            insertbeaconSQL.append("UserPoint,");
            insertbeaconSQL.append("GameEndTime,");
            insertbeaconSQL.append("GameStartTime,");
            insertbeaconSQL.append("IbeaconLife,");
            insertbeaconSQL.append("IsGamebeacon,");
            insertbeaconSQL.append("LifeFound,");
            insertbeaconSQL.append("IdleTime,");
            insertbeaconSQL.append("IsViewUserCount,");
            insertbeaconSQL.append("ShowMessageInterval,");
            insertbeaconSQL.append("Messagefrequency,");
            insertbeaconSQL.append("ImageUrl)");
            // The 22 placeholders line up with the 22 columns above and with bind indices 1 to 22
            // below. Adding or moving a column means changing all three together.
            insertbeaconSQL.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            System.out.println("SQL INSER BEACON : " + insertbeaconSQL.toString());
            insertBeacon = m_SqliteDatabase.compileStatement(insertbeaconSQL.toString());
            for (Beacon beacon : beaconList) {
                // Every index is rebound on each pass, so this only matters if a bind below is
                // dropped; the old beacon's value would otherwise carry over.
                insertBeacon.clearBindings();

                // bindString throws on a null value. One beacon with a null field skips
                // setTransactionSuccessful and rolls back the whole list.
                insertBeacon.bindString(1, beacon.eventID);
                insertBeacon.bindString(2, beacon.ID);
                insertBeacon.bindString(3, beacon.AlertText);
                insertBeacon.bindString(4, beacon.Booth);
                insertBeacon.bindString(5, beacon.FloorMap);
                insertBeacon.bindString(6, beacon.Major);
                insertBeacon.bindString(7, beacon.Message);

                insertBeacon.bindString(8, beacon.Minor);
                insertBeacon.bindString(9, beacon.Name);
                insertBeacon.bindString(10, beacon.TreasurePoints);
                insertBeacon.bindString(11, beacon.TreasureTitle);
                insertBeacon.bindString(12, beacon.UserPoint);
                insertBeacon.bindString(13, beacon.GameEndTime);
                insertBeacon.bindString(14, beacon.GameStartTime);
                insertBeacon.bindString(15, beacon.IbeaconLife);
                insertBeacon.bindString(16, beacon.IsGamebeacon);
                insertBeacon.bindString(17, beacon.LifeFound);
                insertBeacon.bindString(18, beacon.IdleTime);
                insertBeacon.bindString(19, beacon.IsViewUserCount);
                insertBeacon.bindString(20, beacon.ShowMessageInterval);
                insertBeacon.bindString(21, beacon.Messagefrequency);
                insertBeacon.bindString(22, beacon.ImageUrl);
                insertBeacon.execute();

                System.out.println("== TreasureTitle ==" + beacon.TreasureTitle);
                System.out.println("== UserPoint ==" + beacon.UserPoint);
                System.out.println("== TreasurePoints ==" + beacon.TreasurePoints);
                System.out.println("== IbeaconLife ==" + beacon.IbeaconLife);
                System.out.println("== LifeFound ==" + beacon.LifeFound);
                System.out.println("== IdleTime ==" + beacon.IdleTime);
                System.out.println("== IsViewUserCount ==" + beacon.IsViewUserCount);
                System.out.println("== ShowMessageInterval ==" + beacon.ShowMessageInterval);
                System.out.println("== Messagefrequency ==" + beacon.Messagefrequency);
                System.out.println("== ======== ======= ==");
            }
            // Reached only after every beacon has executed. Without this call, endTransaction
            // rolls back.
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertBeacon != null) {
                insertBeacon.close();
            }

            // Runs after the statement is closed, on success and failure alike. It commits or
            // rolls back depending on whether the transaction was marked successful above.
            m_SqliteDatabase.endTransaction();
        }
    }

    /**
     * Updates only the game columns of rows that already exist, matched on the ID and EventID
     * pair. Items with no matching row change nothing, and nothing is inserted. There is no
     * transaction, so each item is written on its own. An exception stops the loop but keeps the
     * items already written.
     */
    public void updateBeaconFromGame(final ArrayList<BeaconGame> game_beaconList) {
        SQLiteStatement updateBeacon = null;

        try {
            for (BeaconGame mBeaconGame : game_beaconList) {

                String field1 = "GameEndTime=?," +
                        "GameStartTime=?," +
                        "IbeaconLife=?," +
                        "IsGamebeacon=?," +
                        "TreasurePoints=?," +
                        "TreasureTitle=?";


                String where = " WHERE ID=? AND EventID=?";
                // A new statement is compiled for every item.
                updateBeacon = m_SqliteDatabase.compileStatement(
                        "UPDATE Beacon SET " + field1 + where);
                // values are bound as the text they would have had when written into the statement
                updateBeacon.bindString(1, String.valueOf(mBeaconGame.GameEndTime));
                updateBeacon.bindString(2, String.valueOf(mBeaconGame.GameStartTime));
                updateBeacon.bindString(3, String.valueOf(mBeaconGame.IbeaconLife));
                updateBeacon.bindString(4, String.valueOf(mBeaconGame.IsGamebeacon));
                updateBeacon.bindString(5, String.valueOf(mBeaconGame.TreasurePoints));
                updateBeacon.bindString(6, String.valueOf(mBeaconGame.TreasureTitle));
                // String.valueOf turns a null field into the text "null" instead of throwing. That
                // text is then stored, or used as the key.
                updateBeacon.bindString(7, String.valueOf(mBeaconGame.ID));
                updateBeacon.bindString(8, String.valueOf(mBeaconGame.eventID));
                updateBeacon.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (updateBeacon != null) {
                updateBeacon.close();
            }
        }
    }

    /**
     * Same pattern as updateBeaconFromGame, for the notification columns: existing rows only, no
     * transaction, and a stop at the first failure.
     */
    public void updateBeaconFromNoti(final ArrayList<BeaconNoti> noti_beaconList) {
        SQLiteStatement updateBeaconForNoti = null;

        try {
            for (BeaconNoti mBeaconNoti : noti_beaconList) {

                String field1 = "AlertText=?,"
                        + "ImageUrl=?," +
                        "Message=?," +
                        "Messagefrequency=?";


                String where = " WHERE ID=? AND EventID=?";
                updateBeaconForNoti = m_SqliteDatabase.compileStatement(
                        "UPDATE Beacon SET " + field1 + where);
                updateBeaconForNoti.bindString(1, String.valueOf(mBeaconNoti.AlertText));
                updateBeaconForNoti.bindString(2, String.valueOf(mBeaconNoti.ImageUrl));
                updateBeaconForNoti.bindString(3, String.valueOf(mBeaconNoti.Message));
                updateBeaconForNoti.bindString(4, String.valueOf(mBeaconNoti.Messagefrequency));
                updateBeaconForNoti.bindString(5, String.valueOf(mBeaconNoti.ID));
                updateBeaconForNoti.bindString(6, String.valueOf(mBeaconNoti.eventID));
                updateBeaconForNoti.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (updateBeaconForNoti != null) {
                updateBeaconForNoti.close();
            }
        }
    }

    /**
     * Same pattern as updateBeaconFromGame, for the user's LifeFound and UserPoint columns only.
     */
    public void updateBeaconFromUser(final ArrayList<BeaconUserMaping> userMaping_beaconList) {
        SQLiteStatement updateBeaconForUser = null;

        try {
            for (BeaconUserMaping mBeaconUserMaping : userMaping_beaconList) {

                String field1 = "LifeFound=?," +
                        "UserPoint=?";

                String where = " WHERE ID=? AND EventID=?";
                updateBeaconForUser = m_SqliteDatabase.compileStatement(
                        "UPDATE Beacon SET " + field1 + where);
                updateBeaconForUser.bindString(1, String.valueOf(mBeaconUserMaping.LifeFound));
                updateBeaconForUser.bindString(2, String.valueOf(mBeaconUserMaping.UserPoint));
                updateBeaconForUser.bindString(3, String.valueOf(mBeaconUserMaping.ID));
                updateBeaconForUser.bindString(4, String.valueOf(mBeaconUserMaping.eventID));
                updateBeaconForUser.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (updateBeaconForUser != null) {
                updateBeaconForUser.close();
            }
        }
    }

    /**
     * Returns an empty list, not null, when the event has no beacons. It returns null if the query
     * itself throws. If a row fails to map, it returns the rows collected so far.
     */
    public ArrayList<Beacon> getTresureBEACON(String eventID) {
        Cursor cursor = null;
        ArrayList<Beacon> beaconList = null;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM Beacon ");
            tempString.append("WHERE EventID");
            tempString.append("=?");
            System.out.println("--------Name BEACON:------" + tempString.toString());

            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{String.valueOf(eventID)});
            System.out.println("cursor.getCount() =Beacon Beacon= " + cursor.getCount());
            if (cursor == null || cursor.getCount() <= 0) {
                beaconList = new ArrayList<>();
                return beaconList;
            }
            beaconList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                // only game beacons whose game is running right now
                if (Boolean.valueOf(cursor.getString(cursor.getColumnIndex("IsGamebeacon")))) {
                    System.out.println(" --  start dt DBBBBB == " + cursor.getString(cursor.getColumnIndex("GameStartTime")));
                    System.out.println(" --  END dt DBBBBB == " + cursor.getString(cursor.getColumnIndex("GameEndTime")));

                    if (UtilClass.checkTimebetween(cursor.getString(cursor.getColumnIndex("GameStartTime")),
                            cursor.getString(cursor.getColumnIndex("GameEndTime")))) {
                        Beacon bec = new Beacon();
                        bec.setObject(cursor);
                        System.out.println("Insert Be beacon == ");
                        beaconList.add(bec);
                    }
                } else {
                    System.out.println("Insert Be beacon =not = ");
                }
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return beaconList;
    }

    /**
     * Unlike getTresureBEACON, returns null when the event has no beacons, so callers must check
     * for null. It includes every beacon, game or not.
     */
    public ArrayList<Beacon> getAllBEACONtab(String eventID) {
        Cursor cursor = null;
        ArrayList<Beacon> beaconList = null;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM Beacon ");
            tempString.append("WHERE EventID");
            tempString.append("=?");
            System.out.println("----------BEACON:------" + tempString.toString());
            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{String.valueOf(eventID)});
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            beaconList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                Beacon bec = new Beacon();
                bec.setObject(cursor);
                beaconList.add(bec);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return beaconList;
    }

    /**
     * Same all-or-nothing transaction as insertorupdateBeacon. A null list or a null field is
     * caught here, and the transaction is rolled back without reaching the caller.
     */
    public void insertorupdatePhotoComments(final List<PhotoWallComments> photoList) {
        SQLiteStatement insertPhoto = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertSQL = new StringBuilder();
            insertSQL.append("INSERT OR REPLACE INTO PhotoWall_Comment(");
            insertSQL.append("EventID,");
            insertSQL.append("Comment,");
            insertSQL.append("CommentID,");
            insertSQL.append("CreatedDate,");
            insertSQL.append("PhotoId,");
            insertSQL.append("UserId) ");
            // The six placeholders follow the column order above and bind indices 1 to 6.
            insertSQL.append(" VALUES (?,?,?,?,?,?)");

            insertPhoto = m_SqliteDatabase.compileStatement(insertSQL.toString());
            for (PhotoWallComments photoG : photoList) {
                insertPhoto.clearBindings();
                insertPhoto.bindString(1, photoG.EventID);
                insertPhoto.bindString(2, photoG.Comment);
                insertPhoto.bindString(3, photoG.CommentId);
                insertPhoto.bindString(4, photoG.CreatedDate);
                insertPhoto.bindString(5, photoG.PhotoId);
                insertPhoto.bindString(6, photoG.UserId);
                insertPhoto.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertPhoto != null) {
                insertPhoto.close();

            }
            m_SqliteDatabase.endTransaction();
        }

    }

    /**
     * A null or blank photoID or userID drops that filter, so the result widens to the whole event
     * or photo. Returns null when nothing matches.
     */
    public List<PhotoWallComments> getPhotoWallComments(String eventID, String photoID, String userID) {
        Cursor cursor = null;
        ArrayList<PhotoWallComments> photoList = null;
        try {
            List<String> args = new ArrayList<>();
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM PhotoWall_Comment ");
            tempString.append("WHERE EventID");
            tempString.append("=?");
            args.add(String.valueOf(eventID));

            if (!UtilClass.isNullOrBlank(photoID)) {
                tempString.append(" AND PhotoId=?");
                args.add(String.valueOf(photoID));
            }

            if (!UtilClass.isNullOrBlank(userID)) {
                tempString.append(" AND UserId=?");
                args.add(String.valueOf(userID));
            }

            // SQLite's datetime() yields NULL for text it cannot parse. Such rows sort first in
            // ascending order. A value like "YYYY-MM-DD HH:MM:SS" sorts by time.
            tempString.append(" ORDER BY datetime(CreatedDate) ASC");
            System.out.println("----------PhotoG:------" + tempString.toString());
            // Arguments are added in the same order their placeholders were appended. Keep the two
            // in step when adding a filter.
            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), args.toArray(new String[0]));
            if (cursor == null || cursor.getCount() <= 0)
                return null;

            photoList = new ArrayList<>();
            cursor.moveToFirst();
            do {

                PhotoWallComments phg = new PhotoWallComments();
                phg.setObject(cursor);
                photoList.add(phg);

            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return photoList;
    }

    /// get added session list
    public ArrayList<Session> getAddedCalenderSession(String EventID) {
        Cursor cursor = null;
        ArrayList<Session> sessionList = null;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM Session ");
            tempString.append("WHERE EventId");
            tempString.append("=?");
            tempString.append(" AND IsAddedtoCalender=1");

            System.out.println("----SQL-------" + tempString.toString());
            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{String.valueOf(EventID)});
            if (cursor == null || cursor.getCount() <= 0)
                return null;
            sessionList = new ArrayList<>();
            cursor.moveToFirst();
            do {

                Session session = new Session();
                session.setObject(cursor);
                sessionList.add(session);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return sessionList;
    }

    /**
     * Matches by InstanceId alone, across all events. The flag is an int, so it goes into the SQL
     * as a number literal. Any value other than 1 leaves the session out of
     * getAddedCalenderSession.
     */
    public void addorremoveFromCalender(String sessionID, int isSessionAddedtoCalender) {
        SQLiteStatement insertOrRemoveSession = null;
        try {

            insertOrRemoveSession = m_SqliteDatabase.compileStatement(
                    "" + "UPDATE Session SET " +
                            "IsAddedtoCalender" + "=" + isSessionAddedtoCalender +
                            " WHERE InstanceId=?");
            insertOrRemoveSession.bindString(1, String.valueOf(sessionID));

            insertOrRemoveSession.execute();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertOrRemoveSession != null) {
                insertOrRemoveSession.close();
            }
        }
    }

    /**
     * Returns -1 when no note exists for this path, name and page, and nothing is inserted in that
     * case; it also returns -1 on error. The existence check ignores noteid, but the update
     * requires it, so the result can be 0 rows.
     */
    public long updatePdfNote(PdfNote pnote) {
        long ret = -1;
        try {
            if (getPdfNoteCount(pnote.pdfPath, pnote.pdfName, pnote.page) > 0) {
                ret = m_SqliteDatabase.update("PdfNote", pnote.getContentValue(),
                        "PdfPath=? AND PdfName=? AND noteid=? AND Page=?"
                        , new String[]{pnote.pdfPath, pnote.pdfName, "" + pnote.noteid, pnote.page});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counts matching rows by path, name and page. Returns -1 only when the query fails.
     */
    public int getPdfNoteCount(String pdfPath, String pdfName, String page) {
        Cursor cursor = null;
        int ret = -1;
        try {
            StringBuilder tempString = new StringBuilder();
            tempString.append("SELECT * ");
            tempString.append("FROM PdfNote ");
            tempString.append("WHERE PdfPath=?");
            tempString.append(" AND PdfName=?");
            tempString.append(" AND Page=?");

            cursor = m_SqliteDatabase.rawQuery(tempString.toString(), new String[]{
                    String.valueOf(pdfPath), String.valueOf(pdfName), String.valueOf(page)});
            if (cursor == null)
                return ret;

            ret = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Returns the number of rows deleted: 0 when no note has this id, -1 on error. SQLite matches
     * NoteID and noteid as the same column, since column names ignore case.
     */
    public long deletePdfNote(int noteId) {
        long ret = -1;
        try {
            ret = m_SqliteDatabase.delete("PdfNote", "NoteID=?", new
                    String[]{"" + noteId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the new row id, or -1 when the insert throws, for example on a constraint violation.
     */
    public long insertPdfNote(PdfNote note) {
        long ret = -1;
        try {
            ret = m_SqliteDatabase.insertOrThrow("PdfNote", null, note.getContentValue());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Same all-or-nothing transaction as insertorupdateBeacon. A null list is caught here rather
     * than thrown to the caller.
     */
    public void insertorupdateVideo(List<VideoG> videoList) {
        SQLiteStatement insertVideo = null;
        try {
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertSQL = new StringBuilder();
            insertSQL.append("INSERT OR REPLACE INTO Video_Gallery(");
            insertSQL.append("EventID,");
            insertSQL.append("ID,");
            insertSQL.append("Caption,");
            insertSQL.append("Category,");
            insertSQL.append("FilePath,");
            insertSQL.append("TotalLike,");
            insertSQL.append("TotalComment,");
            insertSQL.append("LikedUsers,");
            insertSQL.append("PublishedDate,");
            insertSQL.append("CreatedDate,");
            insertSQL.append("UserId)");
            // The eleven placeholders follow the column order above and bind indices 1 to 11.
            insertSQL.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");

            insertVideo = m_SqliteDatabase.compileStatement(insertSQL.toString());
            for (VideoG video : videoList) {
                insertVideo.clearBindings();

                insertVideo.bindString(1, video.eventID);
                insertVideo.bindString(2, video.ID);
                insertVideo.bindString(3, video.caption);
                insertVideo.bindString(4, video.category);
                insertVideo.bindString(5, video.filepath);
                insertVideo.bindString(6, video.totalLike);
                insertVideo.bindString(7, video.totalComment);
                insertVideo.bindString(8, video.likedUsers);
                insertVideo.bindString(9, video.PublishedDate);
                insertVideo.bindString(10, video.createdDate);
                insertVideo.bindString(11, video.userID);

                insertVideo.execute();

            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insertVideo != null) {
                insertVideo.close();

            }
            m_SqliteDatabase.endTransaction();
        }
    }
}
