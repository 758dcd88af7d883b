/*
 * Caches event data in four SQLite tables: message threads, message details, exhibitors and floor
 * maps. It reaches them through one static database handle shared by every instance. For each
 * table except Exhibitor, an insert method first calls the matching count query and then updates
 * the rows that share the key columns or inserts a new row. Exhibitors are written in bulk with
 * INSERT OR REPLACE inside one transaction. Readers run parameterized SELECTs, fill one model per
 * row through its setObject(Cursor) and close the cursor in finally; exceptions are printed and
 * turned into -1 or null rather than thrown.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.FloorMap;
import ws.e2m.main.models.MessageDetail;
import ws.e2m.main.models.MessageList;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler {
    /**
     * Every method reads this handle with no null check, so it must be open before any call; while
     * it is null, count and insert methods fall through their catch blocks to -1.
     */
    private static SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * Counts matching MsgList rows by taking the size of a SELECT * cursor; insertMessage treats
	 * any value above 0 as "row exists". String.valueOf turns a null ID into the text "null", so
	 * it is compared as that literal and not as SQL NULL.
	 */
	public int getMsgListCount(String eventID,String UserID,String SenderID) {
		Cursor cursor = null;
		String sqlQuery = null;
		try {
			sqlQuery = "SELECT * FROM MsgList WHERE "
					+ "EventID=?";
			sqlQuery += " AND UserID=?";
			sqlQuery += " AND SenderID=?";
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventID), String.valueOf(UserID), String.valueOf(SenderID) });
			// A null cursor and a thrown exception both give -1, which callers cannot tell from
			// each other but which never counts as "exists".
			if (cursor == null)
				return -1;
			else
				return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		// Reached only when the query threw.
		return -1;
	}
	
	/**
	 * Upsert keyed on EventID, UserID and SenderID. It returns the number of rows updated when a
	 * match exists, the new row id when inserted, or -1 on any exception. A -1 from the count
	 * sends the message down the insert path.
	 */
	public long insertMessage(MessageList message){
        try {
            long receiverId = -1;
            try {
                if (getMsgListCount(message.EventID,message.UserID,message.SenderID) > 0) {
                    String strWhereClause = "EventID=? AND UserID=? AND SenderID=?";
                    String[] whereAgrs = new String[] { message.EventID,message.UserID,message.SenderID};
                    receiverId = m_SqliteDatabase.update("MsgList",message.getContentValue(),strWhereClause,whereAgrs);
                } else {
                    receiverId = m_SqliteDatabase.insertOrThrow("MsgList", null, message.getContentValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return receiverId;
        } finally {
        }
	}
	
	/**
	 * Returns one MessageList or null when nothing matches; if several rows share the three IDs,
	 * each pass of the loop replaces message, so the last row read is returned.
	 */
	public MessageList getMsgByID(String eventid,String userid,String senderid){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			MessageList message = null;
			try {
				sqlQuery = "SELECT * FROM MsgList WHERE EventID=? AND UserID=? AND SenderID=?";
				System.out.println("======getMsgByID query : "+sqlQuery.toString());
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventid), String.valueOf(userid), String.valueOf(senderid) });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						message = new MessageList();
						message.setObject(cursor);
					} while (cursor.moveToNext());
				}
				return message;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			// Reached after an exception; returns message as it stood, which may be null or an
			// object filled before the failure.
			return message;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Returns every thread for the event and user in cursor order, since the query has no ORDER
	 * BY. It yields null, not an empty list, when no rows match, so callers must null-check.
	 */
	public ArrayList<MessageList> getAllMsgLsit(String eventid,String userid){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			ArrayList<MessageList> forumList = null;
			try {
				sqlQuery = "SELECT * FROM MsgList WHERE EventID=?";
				sqlQuery += " AND UserID=?";
				System.out.println("----------Msg query:------"+sqlQuery);
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventid), String.valueOf(userid) });
				if (cursor != null && cursor.getCount() > 0) {
					forumList = new ArrayList<MessageList>();
					cursor.moveToFirst();
					do {
						MessageList message = new MessageList();
						message.setObject(cursor);
						forumList.add(message);
					} while (cursor.moveToNext());
				}
				return forumList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			return forumList;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Same counting pattern as getMsgListCount, keyed on EventID and MessageID only;
	 * insertMessageDetail relies on it to choose update or insert.
	 */
	public int getMsgDetailCount(String EventID,String MessageID) {
		Cursor cursor = null;
		String sqlQuery = null;
		try {
			sqlQuery = "SELECT * FROM MsgDetail WHERE "
					+ "EventID=?";
			sqlQuery += " AND MessageID=?";
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(EventID), String.valueOf(MessageID) });
			if (cursor == null)
				return -1;
			else
				return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return -1;
	}
	
	/**
	 * Upsert into MsgDetail keyed on EventID and MessageID. It returns the updated row count, the
	 * new row id, or -1 on failure.
	 */
	public long insertMessageDetail(MessageDetail message){
        try {
            long receiverId = -1;
            try {
                if (getMsgDetailCount(message.EventID,message.MessageID) > 0) {
                    String strWhereClause = "EventID=? AND MessageID=?";
                    String[] whereAgrs = new String[] { message.EventID,message.MessageID};
                    receiverId = m_SqliteDatabase.update("MsgDetail",message.getContentValue(),strWhereClause,whereAgrs);
                } else {
                    receiverId = m_SqliteDatabase.insertOrThrow("MsgDetail", null, message.getContentValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return receiverId;
        } finally {
        }
	}
	
	public ArrayList<MessageDetail> getAllMsgDetailList(String EventID,String ReceiverID,String SenderID){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			ArrayList<MessageDetail> msgdetailList = null;
			try {
				sqlQuery = "SELECT * FROM MsgDetail WHERE"
						+ " EventID=?";
				// Matches both directions of a conversation: with ReceiverID 5 and SenderID 7,
				// rows sent 7→5 and 5→7 are both returned. The five arguments below must stay in
				// the order EventID, R, S, R, S to line up with these placeholders.
				sqlQuery += " AND ( (ReceiverID = ? AND SenderID = ? )"
						+ " OR ( SenderID = ? AND ReceiverID = ? ))";
				System.out.println("----------MsgDetail query:------"+sqlQuery);
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(EventID), String.valueOf(ReceiverID), String.valueOf(SenderID), String.valueOf(ReceiverID), String.valueOf(SenderID) });
				if (cursor != null && cursor.getCount() > 0) {
					msgdetailList = new ArrayList<MessageDetail>();
					cursor.moveToFirst();
					do {
						MessageDetail message = new MessageDetail();
						message.setObject(cursor);
						msgdetailList.add(message);
					} while (cursor.moveToNext());
				}
				return msgdetailList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			return msgdetailList;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Counts exhibitors for an event, narrowing to one ExhibitorID only when
	 * UtilClass.isNullOrBlank does not flag it; a blank ID therefore counts every exhibitor of the
	 * event.
	 */
	public int getExhibitorCount(String eventid,String exhibitorId) {
		Cursor cursor = null;
		String sqlQuery = null;
		try {
			sqlQuery = "SELECT * FROM Exhibitor WHERE "
					+ "EventID=?";
			// The argument array is rebuilt along with the extra placeholder so the number of
			// values always equals the number of ? marks.
			String[] selectionArgs = new String[] { String.valueOf(eventid) };
			if (!UtilClass.isNullOrBlank(exhibitorId)) {
				sqlQuery += " AND ExhibitorID=?";
				selectionArgs = new String[] { String.valueOf(eventid), exhibitorId };
			}
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs);
			if (cursor == null)
				return -1;
			else
				return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return -1;
	}
	
	/**
	 * Writes the whole list in one transaction with a single compiled INSERT OR REPLACE. SQLite
	 * replaces an existing row only when a unique or primary-key constraint of the table
	 * conflicts; otherwise each exhibitor adds a new row.
	 */
	public void insertorupdateExhibitor(List<Exhibitor> listExhibitor){
        SQLiteStatement stmt = null;
        try {
        	// Wrapping every execute in one transaction makes the batch commit or roll back as a
        	// unit.
        	m_SqliteDatabase.beginTransactionNonExclusive();
        	StringBuilder sql = new StringBuilder();          
            sql.append("INSERT OR REPLACE INTO ");
            sql.append("Exhibitor");
            sql.append("(");
        	sql.append("EventID,");
        	sql.append("ExhibitorID,");
        	sql.append("Address,");
        	sql.append("BoothNo,");
        	sql.append("City,");
        	sql.append("State,");
        	sql.append("ContactNo,");
        	sql.append("Details,");
        	sql.append("EmailID,");
        	sql.append("ExhibitorName,");
        	sql.append("FirstName,");
        	sql.append("LastName,");
        	sql.append("ExhibitorType,");
        	sql.append("Zip,");
        	sql.append("Logo,");
        	sql.append("Website,");
        	sql.append("Product,");
        	sql.append("Facebook,");
        	sql.append("LinkedIn,");
        	sql.append("Twitter,");
        	sql.append("IsInBooth,");
        	sql.append("UploadedImages,");
        	sql.append("DisplayOrder)");
        	// The 23 placeholders must match the 23 columns above and the bind indexes 1 to 23
        	// below, in the same order.
        	sql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            stmt = m_SqliteDatabase.compileStatement(sql.toString());
            for (Exhibitor exhibitor : listExhibitor) {
            	// Clearing first keeps no value from the previous exhibitor bound to this
            	// statement.
            	stmt.clearBindings();
                // bindString throws IllegalArgumentException on null. A null field in any
                // exhibitor stops the loop, skips setTransactionSuccessful, and endTransaction
                // then rolls back every row written by this call. instanceId is stored as
                // ExhibitorID.
                stmt.bindString(1, exhibitor.eventID);
                stmt.bindString(2, exhibitor.instanceId);
                stmt.bindString(3, exhibitor.address);
                stmt.bindString(4, exhibitor.boothNo);
                stmt.bindString(5, exhibitor.city);
                stmt.bindString(6, exhibitor.state);
                stmt.bindString(7, exhibitor.contactNo);
                stmt.bindString(8, exhibitor.details);
                stmt.bindString(9, exhibitor.emailID);
                stmt.bindString(10, exhibitor.exhibitorName);
                stmt.bindString(11, exhibitor.firstName);
                stmt.bindString(12, exhibitor.lastName);
                stmt.bindString(13, exhibitor.exhibitorType);
				stmt.bindString(14, exhibitor.zip);
                stmt.bindString(15, exhibitor.logo);
                stmt.bindString(16, exhibitor.website);
                stmt.bindString(17, exhibitor.product);
                stmt.bindString(18, exhibitor.facebook);
                stmt.bindString(19, exhibitor.linkedIn);
                stmt.bindString(20, exhibitor.twitter);
                stmt.bindString(21, exhibitor.isInBooth);
                stmt.bindString(22, exhibitor.UploadedImages);
                stmt.bindString(23, exhibitor.displayOrder);
                stmt.execute();
			}
            // Marked only after every row has executed, so a partial batch is never committed.
            m_SqliteDatabase.setTransactionSuccessful();            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	// The statement is closed before the transaction ends, and endTransaction runs whether
        	// the batch succeeded or not.
        	if(stmt != null)
        		stmt.close();
        	m_SqliteDatabase.endTransaction();
        }
	}
	
	/**
	 * Returns one Exhibitor or null; when several rows match, the last one read replaces the
	 * earlier ones.
	 */
	public Exhibitor getExhibitorByID(String eventid,String exhibitorID){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			Exhibitor exhibitor = null;
			try {
				sqlQuery = "SELECT * FROM Exhibitor WHERE EventID=? AND ExhibitorID=?";
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventid), String.valueOf(exhibitorID) });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						exhibitor = new Exhibitor();
						exhibitor.setObject(cursor);
					} while (cursor.moveToNext());
				}
				return exhibitor;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			return exhibitor;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	public ArrayList<Exhibitor> getAllExhibitor(String eventid){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			ArrayList<Exhibitor> exhibitorList = null;
			try {
				sqlQuery = "SELECT * FROM Exhibitor WHERE EventID=?";
				// The cast sorts DisplayOrder numerically: "2", "9", "10" come out in that order,
				// whereas text ordering would put "10" before "2".
				sqlQuery += " ORDER BY CAST(DisplayOrder as integer) ASC";
				System.out.println("----------Exhibitor:------"+sqlQuery);
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventid) });
				if (cursor != null && cursor.getCount() > 0) {
					exhibitorList = new ArrayList<Exhibitor>();
					cursor.moveToFirst();
					do {
						Exhibitor exhibitor = new Exhibitor();
						exhibitor.setObject(cursor);
						exhibitorList.add(exhibitor);
					} while (cursor.moveToNext());
				}
				return exhibitorList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			return exhibitorList;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	public ArrayList<Exhibitor> getExhibitorByType(String eventid,String type){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			ArrayList<Exhibitor> exhibitorList = null;
			try {
				sqlQuery = "SELECT * FROM Exhibitor WHERE EventID=?"
						+ " AND instr(ExhibitorType,?) > 0";
				sqlQuery += " ORDER BY CAST(DisplayOrder as integer) ASC";
				System.out.println("----------Exhibitor:------"+sqlQuery);
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventid), String.valueOf(type) });
				// Like the other list readers, this returns null rather than an empty list when
				// nothing matches.
				if (cursor != null && cursor.getCount() > 0) {
					exhibitorList = new ArrayList<Exhibitor>();
					cursor.moveToFirst();
					do {
						Exhibitor exhibitor = new Exhibitor();
						exhibitor.setObject(cursor);
						exhibitorList.add(exhibitor);
					} while (cursor.moveToNext());
				}
				return exhibitorList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			return exhibitorList;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Counts floor maps for an event, adding the FloorMapID filter only when the ID is not flagged
	 * blank; insertFloorMap uses the result to choose update or insert.
	 */
	public int getFloorMapCount(String EventID,String floorMapID) {
		Cursor cursor = null;
		String sqlQuery = null;
		try {
			sqlQuery = "SELECT * FROM FloorMap WHERE "
					+ "EventID=?";
			String[] selectionArgs = new String[] { String.valueOf(EventID) };
			if (!UtilClass.isNullOrBlank(floorMapID)) {
				sqlQuery += " AND FloorMapID=?";
				selectionArgs = new String[] { String.valueOf(EventID), floorMapID };
			}
			cursor = m_SqliteDatabase.rawQuery(sqlQuery, selectionArgs);
			if (cursor == null)
				return -1;
			else
				return cursor.getCount();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return -1;
	}
		
	/**
	 * Upsert keyed on eventID and instanceId, the latter matched against the FloorMapID column. It
	 * returns the updated row count, the new row id, or -1 on failure.
	 */
	public long insertFloorMap(FloorMap floormap){
        try {
            long receiverId = -1;
            try {
                if (getFloorMapCount(floormap.eventID,floormap.instanceId) > 0) {
                    String strWhereClause = "EventID=? AND FloorMapID=?";
                    String[] whereAgrs = new String[] { floormap.eventID,floormap.instanceId};
                    receiverId = m_SqliteDatabase.update("FloorMap",floormap.getContentValue(),strWhereClause,whereAgrs);
                } else {
                    receiverId = m_SqliteDatabase.insertOrThrow("FloorMap", null, floormap.getContentValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return receiverId;
        } finally {
        }
	}
		
	/**
	 * Returns one FloorMap or null; if several rows match, the last row read wins.
	 */
	public FloorMap getFloorMapByID(String eventid,String floormapID){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			FloorMap floormap = null;
			try {
				sqlQuery = "SELECT * FROM FloorMap WHERE EventID=? AND FloorMapID=?";
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventid), String.valueOf(floormapID) });
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						floormap = new FloorMap();
						floormap.setObject(cursor);
					} while (cursor.moveToNext());
				}
				return floormap;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			return floormap;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	/**
	 * Returns all floor maps of the event in cursor order, since there is no ORDER BY, or null
	 * when the event has none.
	 */
	public ArrayList<FloorMap> getAllFloorMap(String eventid){
		try {
			Cursor cursor = null;
			String sqlQuery = null;
			ArrayList<FloorMap> floorMapList = null;
			try {
				sqlQuery = "SELECT * FROM FloorMap WHERE EventID=?";
				System.out.println("----------FloorMap:------"+sqlQuery);
				cursor = m_SqliteDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(eventid) });
				if (cursor != null && cursor.getCount() > 0) {
					floorMapList = new ArrayList<FloorMap>();
					cursor.moveToFirst();
					do {
						FloorMap floormap = new FloorMap();
						floormap.setObject(cursor);
						floorMapList.add(floormap);
					} while (cursor.moveToNext());
				}
				return floorMapList;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed())
					cursor.close();
				cursor = null;
			}
			return floorMapList;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
}
