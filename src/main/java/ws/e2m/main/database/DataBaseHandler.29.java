/*
 * Reads and writes event data in an SQLite database through one static handle shared by every
 * instance: batch upserts for ratings, session questions and question comments, and filtered
 * lookups for ratings, media info, itinerary sessions, questions, comments and a table's largest
 * ID. Each writer compiles one INSERT OR REPLACE statement once, rebinds it for each list item
 * inside a single transaction, and commits only if every row succeeds. Each reader builds SQL with
 * ? placeholders, adds optional filters only for non-blank arguments, maps cursor rows through the
 * model's setObject, and closes the cursor in finally. Errors are printed and swallowed, so
 * callers get null, an empty list, -1 or "0" instead of an exception.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.Rate;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.SessionQAComment;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.util.UtilClass;

/**
 * DataBaseHandler is the database manager which is responsible for all
 * transaction between database and application.
 */
@SuppressWarnings({"unused", "ConstantConditions", "deprecation"})
public class DataBaseHandler {
	// Static, so every DataBaseHandler shares one connection; it must refer to an open database
	// before any method is called, because each method dereferences it and the writers also call
	// endTransaction on it in finally.
	static private SQLiteDatabase m_SqliteDatabase = null;

	/**
	 * insertorupdateSessionRating inserts or updates session's rating data into
	 * database.
	 * 
	 * @param sessionRatingList
	 *            List of {@link Rate}
	 */
	public void insertorupdateSessionRating(List<Rate> sessionRatingList) {
		// Declared outside try so finally can close it even when compileStatement or a bind
		// throws.
		SQLiteStatement sqliteStatement = null;
		try {
			// All rows below join one transaction; if any bind or execute throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back the whole batch,
			// so the list is stored all or nothing. An empty list commits an empty transaction.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder ratingquery = new StringBuilder();
			// INSERT OR REPLACE: a row that clashes with an existing one on a unique key deletes
			// the old row and inserts this one, so re-sending the same rating updates it instead
			// of failing.
			ratingquery.append("INSERT OR REPLACE INTO Rate(");
			ratingquery.append("EventID,");
			ratingquery.append("ID,");
			ratingquery.append("Name,");
			ratingquery.append("UserID,");
			ratingquery.append("RateValue,");
			ratingquery.append("SessionID)");
			ratingquery.append("VALUES (?,?,?,?,?,?)");

			// Compiled once and reused for every item, so the SQL is parsed only once per batch.
			sqliteStatement = m_SqliteDatabase.compileStatement(ratingquery
					.toString());
			for (Rate mRate : sessionRatingList) {
				// Resets all slots before rebinding so nothing from the previous item carries
				// over; binding positions must match the column list, 1 for EventID through 6 for
				// SessionID.
				sqliteStatement.clearBindings();
				// Android's bindString rejects null, so a null field on any item throws and rolls
				// back the entire list, not just that item.
				sqliteStatement.bindString(1, mRate.eventID);
				sqliteStatement.bindString(2, mRate.Id);
				sqliteStatement.bindString(3, mRate.name);
				sqliteStatement.bindString(4, mRate.userID);
				sqliteStatement.bindString(5, mRate.rateValue);
				sqliteStatement.bindString(6, mRate.sessionID);
				sqliteStatement.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteStatement != null) {
				sqliteStatement.close();
			}
			// Runs on success and failure alike; it commits only when setTransactionSuccessful was
			// reached, otherwise it rolls back.
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * getSessionRating returns session's rating data from database.
	 * 
	 * @param eventID
	 *            {@link Event}'s Id
	 * @param sessionId
	 *            {@link Session}'s Id
	 * @return {@link Rate}
	 */
	public Rate getSessionRating(String userID, String eventID, String sessionId) {
		// Stays null when no row matches or the query throws.
		Rate mRate = null;
		Cursor cursor = null;

		try {
			List<String> args = new ArrayList<String>();
			String sql = "SELECT * FROM Rate WHERE EventID=? AND SessionID=?";
			args.add(String.valueOf(eventID));
			args.add(String.valueOf(sessionId));
			if (!UtilClass.isNullOrBlank(userID)) {
				sql += " AND UserID=?";
				args.add(userID);
			}
			System.out.println("----------getSessionRating:------" + sql);
			// String.valueOf turns a null id into the text "null", which is then matched
			// literally. A null or blank userID drops the user filter.
			cursor = m_SqliteDatabase.rawQuery(sql,
					args.toArray(new String[0]));
			// When several rows match, each one overwrites mRate, so the last row the cursor
			// returns wins; without the UserID filter that can be any user's rating for the
			// session.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					mRate = new Rate();
					mRate.setObject(cursor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return mRate;

	}

	/**
	 * <pre>
	 * getAllEventMediaInfoByType returns all eventMediaInformation of passed type from database.
	 * 
	 * @param type
	 *            eventMediaInformation type
	 * @param LengthX
	 *            screen width
	 * @param LengthY
	 *            screen height
	 * @return {@link EventMediaInfo}
	 * 	</pre>
	 */
	public EventMediaInfo getAllEventMediaInfoByType(String type,
			String LengthX, String LengthY) {
		Cursor cursor = null;
		EventMediaInfo mEventMediaInfo = null;

		try {
			List<String> args = new ArrayList<String>();
			// The fixed EventID '0' limits results to rows stored with that literal id, whatever
			// type is passed.
			String sql = "SELECT * FROM MediaInfo WHERE Type=? AND EventID='0'";
			args.add(String.valueOf(type));
			// A blank width or height drops that filter: type T with LengthX "720" and blank
			// LengthY matches every 720-wide row of type T at any height.
			if (!UtilClass.isNullOrBlank(LengthX)) {
				sql += " AND LengthX=?";
				args.add(LengthX);
			}
			if (!UtilClass.isNullOrBlank(LengthY)) {
				sql += " AND LengthY=?";
				args.add(LengthY);
			}
			System.out.println("----------getAllEventMediaInfo:------" + sql);
			cursor = m_SqliteDatabase.rawQuery(sql,
					args.toArray(new String[0]));
			// Several matches overwrite one another, so only the last row is returned; null when
			// none match.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					mEventMediaInfo = new EventMediaInfo();
					mEventMediaInfo.setObject(cursor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return mEventMediaInfo;
	}
	/**
	 * getItinerarySession returns all itinerary session of passed event and
	 * passed user from database.
	 * 
	 * @param EventID
	 *            {@link Event}'s Id
	 * @param userID
	 *            {@link User}'s Id
	 * @return List of {@link Session}
	 */
	public ArrayList<Session> getItinerarySession(String EventID, String userID) {
		// Left null when nothing matches or the query throws, unlike getAllSessionQuestions which
		// returns an empty list, so callers must null-check.
		ArrayList<Session> Sessionlist = null;
		Cursor cursor = null;
		try {
			List<String> args = new ArrayList<String>();
			// Joins itinerary entries to sessions by matching Itinerary.SessionID against
			// Session.InstanceId; distinct collapses a session listed in several itinerary rows,
			// such as under two users when userID is blank, into one result.
			String sql = "SELECT distinct Session.* FROM Itinerary , Session"
					+ " WHERE Itinerary.SessionID=Session.InstanceId AND Itinerary.EventID=?";
			args.add(String.valueOf(EventID));
			// A non-blank userID keeps only entries whose ParentID is that user; a blank one
			// returns the event's itinerary sessions across all users.
			if (!UtilClass.isNullOrBlank(userID)) {
				sql += " AND Itinerary.ParentID=?";
				args.add(userID);
			}
			System.out.println("----SQL-------" + sql);
			cursor = m_SqliteDatabase.rawQuery(sql,
					args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				Sessionlist = new ArrayList<Session>();
				cursor.moveToFirst();
				do {
					Session mSession = new Session();
					mSession.setObject(cursor);
					Sessionlist.add(mSession);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}

			}
		}
		return Sessionlist;
	}
	
	/**
	 * <pre>
	 * insertorupdateSessionQuestions inserts or update session qyestion's  data into database.
	 * 
	 * @param sessionQuestionList
	 *            List of {@link SessionQuestion}
	 * 	</pre>
	 */
	public void insertorupdateSessionQuestions(
			List<SessionQuestion> sessionQuestionList) {
		SQLiteStatement sqliteStatement = null;
		try {

			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sessionQA = new StringBuilder();
			// Same upsert rule as the rating writer: a clash on a unique key replaces the stored
			// question with this one.
			sessionQA.append("INSERT OR REPLACE INTO SessionQuestion(");
			sessionQA.append("EventID,");
			sessionQA.append("ID,");
			sessionQA.append("SessionID,");
			sessionQA.append("Name,");
			sessionQA.append("LastModifiedDate,");
			sessionQA.append("Comments,");
			sessionQA.append("Reactions,");
			sessionQA.append("Type,");
			sessionQA.append("PostedBy,");
			sessionQA.append("IsViewed,");
			sessionQA.append("IsOffile,");
			sessionQA.append("ReactedBy,");
			sessionQA.append("CategoryId)");

			sessionQA.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");

			sqliteStatement = m_SqliteDatabase.compileStatement(sessionQA
					.toString());

			// Thirteen values bound in column order; IsOffile is the column name as the table
			// defines it, fed from isOffline. A null in any of these fields throws and rolls back
			// the whole list.
			for (SessionQuestion mSessionQuestion : sessionQuestionList) {
				sqliteStatement.clearBindings();
				sqliteStatement.bindString(1, mSessionQuestion.eventID);
				sqliteStatement.bindString(2, mSessionQuestion.Id);
				sqliteStatement.bindString(3, mSessionQuestion.sessionID);
				sqliteStatement.bindString(4, mSessionQuestion.name);
				sqliteStatement.bindString(5, mSessionQuestion.LastModifiedDate);
				sqliteStatement.bindString(6, mSessionQuestion.Comments);
				sqliteStatement.bindString(7, mSessionQuestion.Reactions);
				sqliteStatement.bindString(8, mSessionQuestion.Type);
				sqliteStatement.bindString(9, mSessionQuestion.PostedBy);
				sqliteStatement.bindString(10, mSessionQuestion.isViewed);
				sqliteStatement.bindString(11, mSessionQuestion.isOffline);
				sqliteStatement.bindString(12, mSessionQuestion.reactedby);
				sqliteStatement.bindString(13, mSessionQuestion.categoryID);
				sqliteStatement.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteStatement != null) {
				sqliteStatement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * <pre>
	 * getAllSessionQuestions returns list of all session questions data from database.
	 * 
	 * @param EventID
	 *            {@link Event}'s Id
	 * @param sessionId
	 *            {@link Session}'s Id
	 * @param CatId
	 *            {@link SessionQAFilter}'s Id
	 * @return {@link SessionQuestion} list
	 * 	</pre>
	 */
	public ArrayList<SessionQuestion> getAllSessionQuestions(String EventID,
			String sessionId, String CatId) {
		// Starts empty so callers get an empty list, never null, when no rows match or the query
		// throws; the reassignment below only swaps in a fresh list.
		ArrayList<SessionQuestion> listSessionQuestion = new ArrayList<SessionQuestion>();
		Cursor cursor = null;
		try {
			List<String> args = new ArrayList<String>();
			// The inner join on PostedBy=Attendee.AttendeeID adds the poster's image and names, so
			// a question whose poster has no Attendee row is left out.
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion WHERE SessionQuestion.EventID=?"
					+ " AND SessionQuestion.SessionID=?"
					+ " AND SessionQuestion.PostedBy=Attendee.AttendeeID ";
			args.add(String.valueOf(EventID));
			args.add(String.valueOf(sessionId));

			if (!UtilClass.isNullOrBlank(CatId)) {
				sql += " AND SessionQuestion.CategoryId=?";
				args.add(CatId);
			}

			// Grouping by question ID keeps one row per question when the join yields duplicates,
			// such as two Attendee rows sharing an AttendeeID.
			sql += " GROUP BY ID";
			// Casting Reactions to integer sorts numerically: "12" comes before "3", which plain
			// text order would reverse. Ties go newest first; a LastModifiedDate that datetime()
			// cannot parse yields NULL, which sorts last in DESC order.
			sql += " ORDER BY CAST(Reactions as integer) DESC,datetime(SessionQuestion.LastModifiedDate) DESC";
			System.out.println("----------getAllSessionQuestions:------" + sql);
			cursor = m_SqliteDatabase.rawQuery(sql,
					args.toArray(new String[0]));
			if (cursor != null && cursor.getCount() > 0) {
				listSessionQuestion = new ArrayList<SessionQuestion>();
				cursor.moveToFirst();
				do {
					SessionQuestion mSessionQuestion = new SessionQuestion();
					mSessionQuestion.setObject(cursor);
					listSessionQuestion.add(mSessionQuestion);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return listSessionQuestion;
	}

	/**
	 * <pre>
	 * getAllSessionQuestionsCountByCategory returns count of total session questions data from database.
	 * 
	 * @param EventID
	 *            {@link Event}'s Id
	 * @param sessionId
	 *            {@link Session}'s Id
	 * @param CatId
	 *            {@link SessionQAFilter}'s Id
	 * @return {@link SessionQuestion} list count 
	 * 	</pre>
	 */
	public int getAllSessionQuestionsCountByCategory(String EventID,
			String sessionId, String CatId) {
		Cursor cursor = null;
		try {
			List<String> args = new ArrayList<String>();
			// Same query and filters as getAllSessionQuestions, so for the same arguments the
			// count equals the size of that list.
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion WHERE SessionQuestion.EventID=?"
					+ " AND SessionQuestion.SessionID=?"
					+ " AND SessionQuestion.PostedBy=Attendee.AttendeeID ";
			args.add(String.valueOf(EventID));
			args.add(String.valueOf(sessionId));

			if (!UtilClass.isNullOrBlank(CatId)) {
				sql += " AND SessionQuestion.CategoryId=?";
				args.add(CatId);
			}

			sql += " GROUP BY ID";
			sql += " ORDER BY CAST(Reactions as integer) DESC,datetime(SessionQuestion.LastModifiedDate) DESC";

			cursor = m_SqliteDatabase.rawQuery(sql,
					args.toArray(new String[0]));
			// getCount is evaluated before finally closes the cursor, so the returned value is
			// valid. Zero matches give 0; -1 comes back only when the query throws or yields no
			// cursor.
			if (cursor != null) {
				return cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return -1;
	}

	/**
	 * <pre>
	 * getSessionQuestionDetail returns session question details from database.
	 * 
	 * @param EventID
	 *            {@link Event}'s Id
	 * @param SessionQuestionID
	 *            {@link SessionQuestion}'s Id
	 * @return {@link SessionQuestion} 
	 * 	</pre>
	 */
	public SessionQuestion getSessionQuestionDetail(String EventID,
			String SessionQuestionID) {
		Cursor cursor = null;
		SessionQuestion mSessionQuestion = null;

		try {
			// Looks up one question by ID within the event, joined to its poster's Attendee row,
			// without the grouping used by the list query; if the join yields several rows the
			// last one is returned, and null when the question or its poster is absent.
			String sql = "SELECT SessionQuestion.ID,SessionQuestion.Name,SessionQuestion.EventID,SessionQuestion.SessionID,SessionQuestion.LastModifiedDate,SessionQuestion.Comments,SessionQuestion.IsViewed,SessionQuestion.PostedBy,SessionQuestion.Reactions,SessionQuestion.Type,SessionQuestion.ReactedBy,SessionQuestion.IsOffile,SessionQuestion.CategoryId,Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName FROM Attendee,SessionQuestion WHERE SessionQuestion.EventID=?"
					+ " AND SessionQuestion.ID=?"
					+ " AND SessionQuestion.PostedBy=Attendee.AttendeeID";
			System.out.println("----------getSessionQuestion:------" + sql);
			cursor = m_SqliteDatabase.rawQuery(sql, new String[] {
					String.valueOf(EventID), String.valueOf(SessionQuestionID) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					mSessionQuestion = new SessionQuestion();
					mSessionQuestion.setObject(cursor);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return mSessionQuestion;
	}


	/**
	 * <pre>
	 * getMaxId returns MAX Id from the table.
	 * 
	 * @param eventId
	 *            {@link Event}'s Id
	 * @param tableName
	 *            Table name
	 * @return maxId
	 * 	</pre>
	 */
	public String getMaxId(String eventId, String tableName) {
		Cursor cursor = null;
		String maxId = "0";

		try {
			// tableName is concatenated into the SQL text rather than bound, so it must be a
			// literal table name that has ID and EventID columns; only eventId is a parameter.
			String sql = "SELECT MAX(ID) AS ID FROM " + tableName
					+ " WHERE EventID=?";
			System.out.println("----------getMaxId:------" + sql);
			cursor = m_SqliteDatabase.rawQuery(sql,
					new String[] { String.valueOf(eventId) });
			// An aggregate without GROUP BY returns exactly one row, so the else branch is reached
			// only when the cursor is null. When no row has this EventID, MAX yields NULL and
			// getString returns null, and the isNullOrBlank test decides whether that replaces the
			// default "0".
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				if (!UtilClass.isNullOrBlank(cursor.getString(cursor
						.getColumnIndex("ID")))) {
					maxId = cursor.getString(cursor.getColumnIndex("ID"));
				}

			} else {
				return "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returning from catch still runs finally, so the cursor is closed here too.
			return "0";
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return maxId;

	}

	/**
	 * <pre>
	 * insertorupdateSessionQAComments inserts or update session Q & A's comment data into database.
	 * 
	 * @param sessionQACommentList
	 *            List of {@link SessionQAComment}
	 * 	</pre>
	 */
	public void insertorupdateSessionQAComments(
			List<SessionQAComment> sessionQACommentList) {
		SQLiteStatement sqliteStatement = null;
		try {

			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sessionQA = new StringBuilder();
			// Here ID comes first in the column list, unlike the other two writers, and the
			// bindings below follow this order.
			sessionQA.append("INSERT OR REPLACE INTO SessionQAComments(");
			sessionQA.append("ID,");
			sessionQA.append("EventID,");
			sessionQA.append("SessionQAID,");
			sessionQA.append("Name,");
			sessionQA.append("LastModifiedDate,");
			sessionQA.append("ParentType,");
			sessionQA.append("PostedByID,");
			sessionQA.append("Type,");
			sessionQA.append("IsOffline)");

			sessionQA.append("VALUES (?,?,?,?,?,?,?,?,?)");

			sqliteStatement = m_SqliteDatabase.compileStatement(sessionQA
					.toString());

			// A null field on any comment throws, and the whole list is rolled back.
			for (SessionQAComment mSessionQAComment : sessionQACommentList) {
				sqliteStatement.clearBindings();
				sqliteStatement.bindString(1, mSessionQAComment.Id);
				sqliteStatement.bindString(2, mSessionQAComment.eventID);
				sqliteStatement.bindString(3, mSessionQAComment.sessionQAId);
				sqliteStatement.bindString(4, mSessionQAComment.name);
				sqliteStatement.bindString(5, mSessionQAComment.lastModifiedDate);
				sqliteStatement.bindString(6, mSessionQAComment.parentType);
				sqliteStatement.bindString(7, mSessionQAComment.postedBy);
				sqliteStatement.bindString(8, mSessionQAComment.type);
				sqliteStatement.bindString(9, mSessionQAComment.isOffline);
				sqliteStatement.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqliteStatement != null) {
				sqliteStatement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	/**
	 * <pre>
	 * getAllSessionQAComments returns all comments for particular session questions from database.
	 * 
	 * @param EventID
	 *            {@link Event}'s Id
	 * @param SessionQuestionID
	 *            {@link SessionQuestion}'s Id
	 * @return {@link SessionQAComment} list
	 * 	</pre>
	 */
	public ArrayList<SessionQAComment> getAllSessionQAComments(String EventID,
			String SessionQuestionID) {
		// Empty, never null, when nothing matches or the query throws.
		ArrayList<SessionQAComment> listSessionQAComment = new ArrayList<SessionQAComment>();
		Cursor cursor = null;
		try {
			// distinct drops identical rows the Attendee join can produce; comments whose
			// PostedByID has no Attendee row are excluded.
			String sql = "SELECT distinct SessionQAComments.ID,SessionQAComments.EventID,SessionQAComments.SessionQAID,SessionQAComments.Name,SessionQAComments.LastModifiedDate,SessionQAComments.ParentType,SessionQAComments.PostedByID,SessionQAComments.Type,SessionQAComments.IsOffline,Attendee.AttendeeImage,Attendee.FirstName,Attendee.LastName  FROM Attendee,SessionQAComments WHERE SessionQAComments.EventID=?"
					+ " AND SessionQAComments.SessionQAID=?"
					+ " AND SessionQAComments.PostedByID=Attendee.AttendeeID";
			// Oldest comment first, so a thread reads top to bottom; dates that datetime() cannot
			// parse become NULL and sort before all others in ascending order.
			sql += " ORDER BY datetime(LastModifiedDate) ASC";
			System.out.println("----------getAllSessionQAComments:------" + sql);
			cursor = m_SqliteDatabase.rawQuery(sql, new String[] {
					String.valueOf(EventID), String.valueOf(SessionQuestionID) });
			if (cursor != null && cursor.getCount() > 0) {
				listSessionQAComment = new ArrayList<SessionQAComment>();
				cursor.moveToFirst();
				do {
					SessionQAComment mSessionQAComment = new SessionQAComment();
					mSessionQAComment.setObject(cursor);
					listSessionQAComment.add(mSessionQAComment);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return listSessionQAComment;
	}

}
