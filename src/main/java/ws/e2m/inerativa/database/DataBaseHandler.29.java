package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.Rate;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.models.SessionQAComment;
import ws.e2m.inerativa.models.SessionQuestion;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler {
	/**
	 * Every method uses this one static handle, shared by all instances; it must refer to an open
	 * database before any method is called.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;
	
	/**
	 * This method insert the rate information in the Rate table
	 * 
	 * @param sessionRatingList
	 */	
	public void insertorupdateSessionRating(List<Rate> sessionRatingList) {
		SQLiteStatement insertStmt = null;
		try {
			// All rows are written in one transaction. If any row throws, setTransactionSuccessful
			// is skipped and endTransaction rolls back the whole batch.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sb = new StringBuilder();	
			// A row that clashes with an existing key is replaced instead of failing the batch.
			sb.append("INSERT OR REPLACE INTO Rate(");
			sb.append("EventID,");
			sb.append("ID,");
			sb.append("Name,");
			sb.append("UserID,");
			sb.append("RateValue,");
			sb.append("SessionID)");
			sb.append("VALUES (?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sb.toString());

			for (Rate para : sessionRatingList) {

				// bindString throws on a null value, so a null field in any Rate aborts and rolls
				// back the entire list.
				insertStmt.clearBindings();
				insertStmt.bindString(1, para.eventID);
				insertStmt.bindString(2, para.Id);
				insertStmt.bindString(3, para.name);
				insertStmt.bindString(4, para.userID);
				insertStmt.bindString(5, para.rateValue);
				insertStmt.bindString(6, para.sessionID);
				insertStmt.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (insertStmt != null)
				insertStmt.close();
			// endTransaction runs in finally so every begin is paired with an end, whether or not
			// the loop failed.
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * This method fetch the rate information from the Rate table
	 * 
	 * @param userID
	 * @param eventID
	 * @param sessionID
	 * @return
	 */
	public Rate getSessionRating(String userID, String eventID, String sessionID) {
		Cursor c = null;
		Rate mObj = null;
		try {
			String sql = "SELECT * FROM Rate WHERE EventID=? AND SessionID=?";

			System.out.println("----------getSessionRating:------" + sql);

			// String.valueOf turns a null argument into the text "null", which then matches only
			// that literal value.
			c = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID), String.valueOf(sessionID) });
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					// Each row overwrites mObj, so the last row of the result is returned, and
					// null when no row matches.
					do {
						mObj = new Rate();
						mObj.setObject(c);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The cursor is closed in finally so it is released even when reading a row throws.
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mObj;
	}

	public EventMediaInfo getAllEventMediaInfoByType(String type,String width,String height) {
		Cursor c = null;
		EventMediaInfo objEventInfo = null;
		try {
			// Only rows whose EventID is '0' are considered. A blank width or height adds no
			// filter for that dimension.
			String sql = "SELECT * FROM MediaInfo WHERE Type=? AND EventID='0'";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(type));
			// Arguments are appended in the same order as their placeholders are added to the SQL;
			// the two must stay aligned.
			if(!UtilClass.isNullOrBlank(width)) {
				sql += " AND LengthX=?";
				args.add(width);
			}
			
			if(!UtilClass.isNullOrBlank(height)) {
				sql += " AND LengthY=?";
				args.add(height);
			}
				
			System.out.println("----------getAllEventMediaInfo:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						objEventInfo = new EventMediaInfo();
						objEventInfo.setObject(c);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return objEventInfo;
	}

	public ArrayList<Session> getItinerarySession(String eventID,
			String userId) {
		Cursor c = null;
		// Unlike the question and comment lists, this returns null, not an empty list, when no
		// session matches.
		ArrayList<Session> mObj = null;
		try {
			// A session listed in several Itinerary rows would appear more than once without
			// distinct. A blank userId returns sessions for every ParentID.
			String sql = "SELECT distinct Session.* FROM Itinerary , Session WHERE Itinerary.SessionID=Session.InstanceId AND Itinerary.EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if (!UtilClass.isNullOrBlank(userId)) {
				sql += " AND Itinerary.ParentID=?";
				args.add(userId);
			}
			
			System.out.println("----SQL-------"+sql);	
			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c != null) {
				if (c.getCount() > 0) {
					mObj = new ArrayList<Session>();
					c.moveToFirst();
					do {
						Session temp = new Session();
						temp.setObject(c);
						mObj.add(temp);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mObj;
	}

	/**
	 * This method insert the SessionQuestion information in the
	 * SessionQuestion table
	 * 
	 * @param sessionQuestionList
	 */
	public void insertorupdateSessionQuestions(List<SessionQuestion> sessionQuestionList 	) {
		SQLiteStatement insertStmt = null;
		try {
			// The questions are committed together; a null field or a failed insert rolls back
			// every row in the list.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO SessionQuestion(");
			sb.append("EventID,");
			sb.append("ID,");
			sb.append("SessionID,");
			sb.append("Name,");
			sb.append("LastModifiedDate,");
			sb.append("Comments,");
			sb.append("Reactions,");
			sb.append("Type,");
			sb.append("PostedBy,");
			sb.append("IsViewed,");
			sb.append("IsOffile,");
			sb.append("ReactedBy,");
			sb.append("CategoryId)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sb.toString());

			for (SessionQuestion para : sessionQuestionList) {

				insertStmt.clearBindings();
				insertStmt.bindString(1, para.eventID);
				insertStmt.bindString(2, para.Id);
				insertStmt.bindString(3, para.sessionID);
				insertStmt.bindString(4, para.name);
				insertStmt.bindString(5, para.LastModifiedDate);
				insertStmt.bindString(6, para.Comments);
				insertStmt.bindString(7, para.Reactions);
				insertStmt.bindString(8, para.Type);
				insertStmt.bindString(9, para.PostedBy);
				insertStmt.bindString(10, para.isViewed);
				insertStmt.bindString(11, para.isOffline);
				insertStmt.bindString(12, para.reactedby);
				insertStmt.bindString(13, para.categoryID);
				insertStmt.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (insertStmt != null)
				insertStmt.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * This method fetch the Sessionquestion information from the
	 * SessionQuestion table
	 * 
	 * @param eventID
	 * @return
	 */
	public ArrayList<SessionQuestion> getAllSessionQuestions(String eventID,
			String sessionId, String categortId) {
		Cursor c = null;
		// Callers get an empty list rather than null when no question matches.
		ArrayList<SessionQuestion> mList = new ArrayList<SessionQuestion>();
		try {
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,";
			sql += "SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,";
			sql += "SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion ";
			sql += "WHERE SessionQuestion.EventID=? AND SessionQuestion.SessionID=? AND SessionQuestion.PostedBy=Attendee.AttendeeID ";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			args.add(String.valueOf(sessionId));
			if (!UtilClass.isNullOrBlank(categortId)) {
				sql += " AND SessionQuestion.CategoryId=?";
				args.add(categortId);
			}
			// The join with Attendee can yield several rows for one question; grouping by ID keeps
			// one row per question.
			sql += " GROUP BY ID";
			// Reactions is stored as text, so it is cast to compare numerically: "10" sorts above
			// "9", where a text compare would put "9" first. Ties fall back to the newest
			// LastModifiedDate.
			sql += " ORDER BY CAST(Reactions as integer) DESC,datetime(SessionQuestion.LastModifiedDate) DESC";
			
			System.out.println("----------getAllSessionQuestions:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c != null) {
				if (c.getCount() > 0) {
					mList = new ArrayList<SessionQuestion>();
					c.moveToFirst();
					do {
						SessionQuestion mObj = new SessionQuestion();
						mObj.setObject(c);
						mList.add(mObj);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mList;
	}

	/**
	 * Same query as getAllSessionQuestions, so the count is taken after grouping. The result is
	 * the number of questions, 0 when none match, or -1 on a null cursor or an exception.
	 */
	public int getAllSessionQuestionsCountByCategory(String eventID,String sessionId, String categortId) {
		Cursor c = null;		
		try {
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,";
			sql += "SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,";
			sql += "SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion ";
			sql += "WHERE SessionQuestion.EventID=? AND SessionQuestion.SessionID=? AND SessionQuestion.PostedBy=Attendee.AttendeeID ";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			args.add(String.valueOf(sessionId));
			if (!UtilClass.isNullOrBlank(categortId)) {
				sql += " AND SessionQuestion.CategoryId=?";
				args.add(categortId);
			}
			sql += " GROUP BY ID";
			sql += " ORDER BY CAST(Reactions as integer) DESC,datetime(SessionQuestion.LastModifiedDate) DESC";

			c = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[0]));
			if (c == null)
				return -1;
			else
				return c.getCount();

		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	/**
	 * This method fetch the Sessionquestion information from the
	 * SessionQuestion table
	 * 
	 * @param eventID
	 * @param sessionQAId
	 * @return
	 */
	public SessionQuestion getSessionQuestionDetail(String eventID,
			String sessionQAId) {
		Cursor c = null;
		SessionQuestion mObj = null;
		try {
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,";
			sql += "SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,";
			sql += "SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion ";
			sql += "WHERE SessionQuestion.EventID=? AND SessionQuestion.ID=? AND SessionQuestion.PostedBy=Attendee.AttendeeID";

			System.out.println("----------getSessionQuestion:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID), String.valueOf(sessionQAId) });
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						mObj = new SessionQuestion();
						mObj.setObject(c);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mObj;
	}

	public String getMaxId(String eventID, String tableName) {
		// "0" is returned when nothing matches, when the maximum is NULL or blank, and when the
		// query throws.
		String strId = "0";
		Cursor c = null;
		try {
			// The table name is concatenated because a placeholder can bind only values, not
			// identifiers. The table must have ID and EventID columns.
			String sql = "SELECT MAX(ID) AS ID FROM " + tableName + " WHERE EventID=?";

			System.out.println("----------getMaxId:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID) });
			// MAX over no matching rows still returns one row whose value is NULL, so getCount()
			// is 1 here and the blank check is what falls back to "0".
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				// The column is read by the name "ID", which the AS alias in the query provides.
				strId = !UtilClass.isNullOrBlank(c.getString(c.getColumnIndex("ID")))?c.getString(c.getColumnIndex("ID")):"0";
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return strId;
	}

	/**
	 * This method insert the SessionQAComment information in the
	 * SessionQAComments table
	 * 
	 * @param sessionQACommentList
	 */
	public void insertorupdateSessionQAComments(List<SessionQAComment> sessionQACommentList) {
		SQLiteStatement insertStmt = null;
		try {
			// The comments are committed together; any failing row rolls back the whole list.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO SessionQAComments(");
			sb.append("ID,");
			sb.append("EventID,");
			sb.append("SessionQAID,");
			sb.append("Name,");
			sb.append("LastModifiedDate,");
			sb.append("ParentType,");
			sb.append("PostedByID,");
			sb.append("Type,");
			sb.append("IsOffline)");
			sb.append("VALUES (?,?,?,?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sb.toString());

			for (SessionQAComment para : sessionQACommentList) {

				insertStmt.clearBindings();
				insertStmt.bindString(1, para.Id);
				insertStmt.bindString(2, para.eventID);
				insertStmt.bindString(3, para.sessionQAId);
				insertStmt.bindString(4, para.name);
				insertStmt.bindString(5, para.lastModifiedDate);
				insertStmt.bindString(6, para.parentType);
				insertStmt.bindString(7, para.postedBy);
				insertStmt.bindString(8, para.type);
				insertStmt.bindString(9, para.isOffline);
				insertStmt.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (insertStmt != null)
				insertStmt.close();
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * This method fetch the comments by SessionQAID from the SessionQAComments
	 * table
	 * 
	 * @param eventID
	 * @param sessionQAId
	 * @return
	 */
	public ArrayList<SessionQAComment> getAllSessionQAComments(String eventID,String sessionQAId) {
		Cursor c = null;
		ArrayList<SessionQAComment> mList = new ArrayList<SessionQAComment>();
		try {
			// The join with Attendee can repeat a comment row; distinct drops exact duplicates.
			String sql = "SELECT distinct SessionQAComments.ID,SessionQAComments.EventID,SessionQAComments.SessionQAID,SessionQAComments.Name,";
			sql += "SessionQAComments.LastModifiedDate,SessionQAComments.ParentType,";
			sql += "SessionQAComments.PostedByID,SessionQAComments.Type,SessionQAComments.IsOffline,";
			sql += "Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName ";
			sql += " FROM Attendee,SessionQAComments WHERE SessionQAComments.EventID=? AND SessionQAComments.SessionQAID=? AND SessionQAComments.PostedByID=Attendee.AttendeeID";
			// Comments come back oldest first.
			sql += " ORDER BY datetime(LastModifiedDate) ASC";

			System.out.println("----------getAllSessionQAComments:------" + sql);

			c = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID), String.valueOf(sessionQAId) });
			if (c != null) {
				if (c.getCount() > 0) {
					mList = new ArrayList<SessionQAComment>();
					c.moveToFirst();
					do {
						SessionQAComment mObj = new SessionQAComment();
						mObj.setObject(c);
						mList.add(mObj);
					} while (c.moveToNext());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return mList;
	}
	
}
