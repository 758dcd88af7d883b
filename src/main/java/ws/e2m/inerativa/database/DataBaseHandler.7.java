package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.FloorMap;
import ws.e2m.inerativa.models.MessageDetail;
import ws.e2m.inerativa.models.MessageList;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {

    /**
     * Shared by all instances and dereferenced by every method, so it must be set before any call.
     * Otherwise the failure is caught, and the method returns -1 or null.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

    /***
     * check the MessageList already existing
     *
     * @param eventid
     * @param userid
     * @param senderid
     */
    public int getMsgListCount(String eventid, String userid, String senderid) {

        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM MsgList WHERE EventID=?";
            whereSql = whereSql + " AND UserID=?";
            whereSql = whereSql + " AND SenderID=?";
            // String.valueOf turns a null value into the text "null" instead of failing the bind
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid), String.valueOf(senderid)};
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs);
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after the return above as well, so the cursor is closed on every path.
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /**
     * Insert the MessageList to data base
     */
    public long insertMessage(MessageList objMsg) {
        long id = -1;
        try {
            // A count of -1 (query failed) is not > 0, so a failed check falls through to the
            // insert.
            if (getMsgListCount(objMsg.EventID, objMsg.UserID, objMsg.SenderID) > 0) {
                String whereClause = "EventID=? AND UserID=? AND SenderID=?";
                String[] whereArgs = new String[]{objMsg.EventID, objMsg.UserID, objMsg.SenderID};
                // On this path the result is the number of rows updated, not a row id.
                id = m_SqliteDatabase.update("MsgList", objMsg.getContentValue(), whereClause, whereArgs);
            } else {
                // insertOrThrow throws on a constraint violation, which is caught below and leaves
                // -1 as the result.
                id = m_SqliteDatabase.insertOrThrow("MsgList", null, objMsg.getContentValue());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;

    }

    /***
     * Get Messages by ID
     *
     * @param userid
     * @param senderid
     */
    public MessageList getMsgByID(String eventid, String userid, String senderid) {

        Cursor mCursor = null;
        MessageList msglist = null;
        try {
            String query = "SELECT * FROM MsgList WHERE EventID=? AND UserID=? AND SenderID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid), String.valueOf(senderid)};
            System.out.println("======getMsgByID query : " + query.toString());
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                // Each row replaces the previous object, so when keys repeat, the last row is the
                // one returned.
                do {
                    msglist = new MessageList();
                    msglist.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null when no row matches or the query fails.
        return msglist;
    }

    /***
     * Get All Message list
     */
    public ArrayList<MessageList> getAllMsgLsit(String eventid, String userid) {

        Cursor mCursor = null;
        ArrayList<MessageList> messages = null;
        try {
            String query = "SELECT * FROM MsgList WHERE EventID=?";
            query = query + " AND UserID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid)};
            System.out.println("----------Msg query:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                messages = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    MessageList message = new MessageList();
                    message.setObject(mCursor);
                    messages.add(message);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when nothing matches or the query fails, so callers
        // must check for null.
        return messages;
    }

    /**
     * Get the Message Details already Exist in the Database
     *
     * @param eventid
     * @param messageid
     */
    public int getMsgDetailCount(String eventid, String messageid) {
        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM MsgDetail WHERE EventID=?";
            whereSql = whereSql + " AND MessageID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(messageid)};
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs);
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /***
     * Insert the Message Details to Data Base
     *
     * @param objMsgDetail
     */
    public long insertMessageDetail(MessageDetail objMsgDetail) {
        long id = -1;
        try {
            // A count of -1 (query failed) is not > 0, so a failed check falls through to the
            // insert.
            if (getMsgDetailCount(objMsgDetail.EventID, objMsgDetail.MessageID) > 0) {
                String whereClause = "EventID=? AND MessageID=?";
                String[] whereArgs = new String[]{objMsgDetail.EventID, objMsgDetail.MessageID};
                // On this path the result is the number of rows updated, not a row id.
                id = m_SqliteDatabase.update("MsgDetail", objMsgDetail.getContentValue(), whereClause, whereArgs);
            } else {
                id = m_SqliteDatabase.insertOrThrow("MsgDetail", null, objMsgDetail.getContentValue());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    /***
     * Get Message Details from Data Base
     */
    public ArrayList<MessageDetail> getAllMsgDetailList(String eventid, String userid, String senderid) {

        Cursor mCursor = null;
        ArrayList<MessageDetail> msgdetails = null;
        try {
            String query = "SELECT * FROM MsgDetail WHERE EventID=?";
            // Matches the conversation in both directions: messages from senderid to userid and
            // from userid to senderid.
            query = query + " AND ( (ReceiverID = ? AND SenderID =? )";
            query = query + " OR ( SenderID = ? AND ReceiverID =? ))";
            // Order must follow the placeholders: userid and senderid for the first group, then
            // the same two again for the reversed group.
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(userid), String.valueOf(senderid),
                    String.valueOf(userid), String.valueOf(senderid)};
            System.out.println("----------MsgDetail query:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                msgdetails = new ArrayList<MessageDetail>();
                mCursor.moveToFirst();
                do {
                    MessageDetail list = new MessageDetail();
                    list.setObject(mCursor);
                    msgdetails.add(list);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when nothing matches or the query fails.
        return msgdetails;
    }

    public int getExhibitorCount(String eventid, String exhibitorid) {
        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM Exhibitor WHERE EventID=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventid));
            // A blank exhibitorid drops the ID filter, and the result becomes the exhibitor count
            // for the whole event.
            if (!UtilClass.isNullOrBlank(exhibitorid)) {
                whereSql += " AND ExhibitorID=?";
                selectionArgs.add(exhibitorid);
            }
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs.toArray(new String[0]));
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /***
     * Insert the Exhibitors List to Data Base
     */
    public void insertorupdateExhibitor(List<Exhibitor> exhibitorList) {

        SQLiteStatement insertStmt = null;
        try {
            // The whole list is written in one transaction. If any row throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
            // batch. An empty list commits nothing.
            m_SqliteDatabase.beginTransactionNonExclusive();
            StringBuilder insertStmtBuilder = new StringBuilder();
            insertStmtBuilder.append("INSERT OR REPLACE INTO Exhibitor(");
            insertStmtBuilder.append("EventID,");
            insertStmtBuilder.append("ExhibitorID,");
            insertStmtBuilder.append("Address,");
            insertStmtBuilder.append("BoothNo,");
            insertStmtBuilder.append("City,");
            insertStmtBuilder.append("State,");
            insertStmtBuilder.append("ContactNo,");
            insertStmtBuilder.append("Details,");
            insertStmtBuilder.append("EmailID,");
            insertStmtBuilder.append("ExhibitorName,");
            insertStmtBuilder.append("FirstName,");
            insertStmtBuilder.append("LastName,");
            insertStmtBuilder.append("ExhibitorType,");
            insertStmtBuilder.append("Zip,");
            insertStmtBuilder.append("Logo,");
            insertStmtBuilder.append("Website,");
            insertStmtBuilder.append("Product,");
            insertStmtBuilder.append("Facebook,");
            insertStmtBuilder.append("LinkedIn,");
            insertStmtBuilder.append("Twitter,");
            insertStmtBuilder.append("IsInBooth,");
            insertStmtBuilder.append("UploadedImages,");
            insertStmtBuilder.append("DisplayOrder) ");
            // There must be 23 placeholders, one per column listed above. Their order must match
            // the bind indexes below.
            insertStmtBuilder.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = m_SqliteDatabase.compileStatement(insertStmtBuilder.toString());
            for (Exhibitor objData : exhibitorList) {
                // The compiled statement is reused for every row, so old bindings are cleared
                // before each one.
                insertStmt.clearBindings();
                // bindString rejects null, so one exhibitor with a null field aborts and rolls
                // back the whole batch.
                insertStmt.bindString(1, objData.eventID);
                // The instanceId field is what fills the ExhibitorID column.
                insertStmt.bindString(2, objData.instanceId);
                insertStmt.bindString(3, objData.address);
                insertStmt.bindString(4, objData.boothNo);
                insertStmt.bindString(5, objData.city);
                insertStmt.bindString(6, objData.state);
                insertStmt.bindString(7, objData.contactNo);
                insertStmt.bindString(8, objData.details);
                insertStmt.bindString(9, objData.emailID);
                insertStmt.bindString(10, objData.exhibitorName);
                insertStmt.bindString(11, objData.firstName);
                insertStmt.bindString(12, objData.lastName);
                insertStmt.bindString(13, objData.exhibitorType);
                insertStmt.bindString(14, objData.zip);
                insertStmt.bindString(15, objData.logo);
                insertStmt.bindString(16, objData.website);
                insertStmt.bindString(17, objData.product);
                insertStmt.bindString(18, objData.facebook);
                insertStmt.bindString(19, objData.linkedIn);
                insertStmt.bindString(20, objData.twitter);
                insertStmt.bindString(21, objData.isInBooth);
                insertStmt.bindString(22, objData.UploadedImages);
                insertStmt.bindString(23, objData.displayOrder);
                insertStmt.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The statement is closed before the transaction ends, on both success and failure.
            if (insertStmt != null) {
                insertStmt.close();
            }
            m_SqliteDatabase.endTransaction();
        }

    }

    /***
     * Get Exhibitor details by ID
     */
    public Exhibitor getExhibitorByID(String eventid, String exhibitorid) {

        Cursor mCursor = null;

        Exhibitor info = null;
        try {
            String query = "SELECT * FROM Exhibitor WHERE EventID=? AND ExhibitorID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(exhibitorid)};
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    // Each row replaces the previous object, so when keys repeat, the last row is
                    // the one returned.
                    info = new Exhibitor();
                    info.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return info;
    }

    /***
     * Get All Exhibitor details
     */
    public ArrayList<Exhibitor> getAllExhibitor(String eventid) {

        Cursor mCursor = null;
        ArrayList<Exhibitor> info = null;
        try {
            String query = "SELECT * FROM Exhibitor WHERE EventID=?";
            // DisplayOrder is compared as a number after the cast, so "9" sorts before "10". Text
            // with no leading digits casts to 0 and sorts first.
            query = query + " ORDER BY CAST(DisplayOrder as integer) ASC";
            String[] selectionArgs = {String.valueOf(eventid)};
            System.out.println("----------Exhibitor:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                info = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    Exhibitor list = new Exhibitor();
                    list.setObject(mCursor);
                    info.add(list);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when the event has no exhibitors or the query fails.
        return info;
    }

    /***
     * Get All Exhibitor by Exhibitor Type
     */
    public ArrayList<Exhibitor> getExhibitorByType(String eventid, String type) {

        Cursor mCursor = null;
        ArrayList<Exhibitor> info = null;
        try {
            String query = "SELECT * FROM Exhibitor WHERE EventID=?";
            // instr does a case-sensitive substring test, so type "Gold" matches an ExhibitorType
            // of "Gold,Silver" and also "RoseGold". Rows whose ExhibitorType is NULL never match.
            query = query + " AND instr(ExhibitorType,?) > 0";
            query = query + " ORDER BY CAST(DisplayOrder as integer) ASC";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(type)};
            System.out.println("----------Exhibitor:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                info = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    Exhibitor list = new Exhibitor();
                    list.setObject(mCursor);
                    info.add(list);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when nothing matches or the query fails.
        return info;
    }

    public int getFloorMapCount(String eventid, String floormapid) {
        Cursor mCursor = null;
        try {
            String whereSql = "SELECT * FROM FloorMap WHERE EventID=?";
            ArrayList<String> selectionArgs = new ArrayList<>();
            selectionArgs.add(String.valueOf(eventid));
            // A blank floormapid drops the ID filter, and the result becomes the floor map count
            // for the whole event.
            if (!UtilClass.isNullOrBlank(floormapid)) {
                whereSql += " AND FloorMapID=?";
                selectionArgs.add(floormapid);
            }
            mCursor = m_SqliteDatabase.rawQuery(whereSql, selectionArgs.toArray(new String[0]));
            if (mCursor != null) {
                return mCursor.getCount();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // -1 is reached only when the query threw, which keeps a failure apart from a real count
        // of 0.
        return -1;
    }

    /***
     * Insert the FloorMap to Data Base
     */
    public long insertFloorMap(FloorMap floormap) {
        long id = -1;
        try {
            // A blank instanceId makes the count event-wide. Then any existing floor map for the
            // event sends this record to the update path.
            if (getFloorMapCount(floormap.eventID, floormap.instanceId) > 0) {
                String whereClause = "EventID=? AND FloorMapID=?";
                String[] whereArgs = new String[]{floormap.eventID, floormap.instanceId};
                // On this path the result is the number of rows updated, not a row id.
                id = m_SqliteDatabase.update("FloorMap", floormap.getContentValue(), whereClause, whereArgs);
            } else {
                id = m_SqliteDatabase.insertOrThrow("FloorMap", null, floormap.getContentValue());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;

    }



    /***
     * Get FloorMap details
     */
    public FloorMap getFloorMapByID(String eventid, String floormapID) {

        Cursor mCursor = null;

        FloorMap info = null;
        try {
            String query = "SELECT * FROM FloorMap WHERE EventID=?";
            query = query + " AND FloorMapID=?";
            String[] selectionArgs = {String.valueOf(eventid), String.valueOf(floormapID)};
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                do {
                    // Each row replaces the previous object, so when keys repeat, the last row is
                    // the one returned.
                    info = new FloorMap();
                    info.setObject(mCursor);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return info;
    }

    /**
     * Get All FloorMap Details
     *
     * @param eventid
     */
    public ArrayList<FloorMap> getAllFloorMap(String eventid) {

        Cursor mCursor = null;
        ArrayList<FloorMap> info = null;
        try {
            String query = "SELECT * FROM FloorMap WHERE EventID=?";
            String[] selectionArgs = {String.valueOf(eventid)};
            System.out.println("----------FloorMap:------" + query);
            mCursor = m_SqliteDatabase.rawQuery(query, selectionArgs);
            if (mCursor != null && mCursor.getCount() > 0) {
                info = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    FloorMap fmap = new FloorMap();
                    fmap.setObject(mCursor);
                    info.add(fmap);
                } while (mCursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        // Returns null, not an empty list, when the event has no floor maps or the query fails.
        return info;
    }

}
