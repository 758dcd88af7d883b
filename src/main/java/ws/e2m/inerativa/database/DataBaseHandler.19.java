package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.AppPoll;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.PollAnswer;
import ws.e2m.inerativa.models.PollQuestion;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Database access class. Holds the queries and inserts for polls, poll questions,
 * poll answers, law firms, sponsors and layout child sponsors, working against the
 * shared SQLite database.
 */
public class DataBaseHandler {

	/**
	 * Shared by every instance and by the static insert methods. Query methods catch the exception
	 * if it is unset and return null.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;

	public ArrayList<AppPoll> getAllPollInfo(String EventId, String SessionId){
		Cursor l_Cursor = null;
		ArrayList<AppPoll> PollInfoObjList = null;
		try {

			String l_query = "SELECT * FROM PollInfo WHERE "
					+ "EventId=?"
					+ " AND SessionId=?"
					+ " ORDER BY CAST(DisplayOrder as integer) ASC";

			// Only the query text with its placeholders is printed, not the bound values.
			System.out.println("----------getAllPollInfo:------" + l_query);

			// String.valueOf keeps the former "null" text for null arguments
			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(SessionId) });

			if (l_Cursor != null) {
				// The count check must come before the do-while, because the body reads the
				// current row before moveToNext is first tested.
				if (l_Cursor.getCount() > 0) {
					PollInfoObjList = new ArrayList<AppPoll>();
					l_Cursor.moveToFirst();
					do {
						AppPoll PollInfoObj = new AppPoll();
						PollInfoObj.setObject(l_Cursor);
						PollInfoObjList.add(PollInfoObj);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		// Null, not an empty list, when no row matches or any exception occurs, so callers must
		// check for null before iterating.
		return PollInfoObjList;
	}
	
	public AppPoll getPollInfo(String EventId, String PollId){
		Cursor l_Cursor = null;
		AppPoll PollInfoObj = null;
		try {

			String l_query = "SELECT * FROM PollInfo WHERE "
					+ "EventId=?"
					+ " AND Id=?";

			System.out.println("----------getPollInfo:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(PollId) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					l_Cursor.moveToFirst();
					// the last matching row wins
					do {
						PollInfoObj = new AppPoll();
						PollInfoObj.setObject(l_Cursor);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return PollInfoObj;
	}
	
	 //insert or update data in "PollQuestionInfo" table
	public static void insertorupdatePollQuestion(PollQuestion mPollQuestion) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder l_query = new StringBuilder();
			// OR REPLACE deletes any existing row that clashes on a unique constraint and inserts
			// this one, so a resent item overwrites rather than fails.
			l_query.append("INSERT OR REPLACE INTO ")
				.append("PollQuestionInfo")
				.append("(").append("EventId").append(",")
				.append("Id").append(",")
				.append("Title").append(",")
				.append("DisplayOrder").append(",")
				.append("PollId").append(",")
				.append("Type")
				.append(") ").append("VALUES ").append("(?,?,?,?,?,?)");
			
			statement = m_SqliteDatabase.compileStatement(l_query.toString());

				statement.clearBindings();
				// bindString throws IllegalArgumentException on a null field. It is caught below,
				// setTransactionSuccessful is skipped and nothing is written.
				statement.bindString(1, mPollQuestion.EventId);
				statement.bindString(2, mPollQuestion.instanceId);
				statement.bindString(3, mPollQuestion.title);
				statement.bindString(4, mPollQuestion.DisplayOrder);
				statement.bindString(5, mPollQuestion.PollId);
				statement.bindString(6, mPollQuestion.Type);
				statement.execute();

			// This must stay the last step in the try. Only a transaction marked successful is
			// committed by endTransaction.
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			// This runs after the statement is closed and on every path. It commits if marked
			// successful and rolls back otherwise.
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Questions are returned in numeric DisplayOrder. The list is null when the poll has none.
	 */
	public ArrayList<PollQuestion> getAllPollQuestion(String EventId, String PollId){
		Cursor l_Cursor = null;
		ArrayList<PollQuestion> PollQuestionInfoObjList = null;
		try {

			String l_query = "SELECT * FROM PollQuestionInfo WHERE "
					+ "EventId=?"
					+ " AND PollId=?"
					+ " ORDER BY CAST(DisplayOrder as integer) ASC";

			System.out.println("----------getAllPollQuestion:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(PollId) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					PollQuestionInfoObjList = new ArrayList<PollQuestion>();
					l_Cursor.moveToFirst();
					do {
						PollQuestion PollQuestionObj = new PollQuestion();
						PollQuestionObj.setObject(l_Cursor);
						PollQuestionInfoObjList.add(PollQuestionObj);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return PollQuestionInfoObjList;
	}
	
	 //insert or update data in "PollAnswerInfo" table
		public static void insertorupdatePollAnswer(PollAnswer mPollAnswer) {
			SQLiteStatement statement = null;
			try {
				m_SqliteDatabase.beginTransactionNonExclusive();
				StringBuilder l_query = new StringBuilder();
				l_query.append("INSERT OR REPLACE INTO ")
					.append("PollAnswerInfo")
					.append("(").append("EventId").append(",")
					.append("Id").append(",")
					.append("QuestionId").append(",")
					.append("Title").append(",")
					.append("DisplayOrder").append(",")
					.append("PollId")
					.append(") ").append("VALUES ").append("(?,?,?,?,?,?)");
				
				statement = m_SqliteDatabase.compileStatement(l_query.toString());

					statement.clearBindings();
					statement.bindString(1, mPollAnswer.eventID);
					statement.bindString(2, mPollAnswer.instanceId);
					statement.bindString(3, mPollAnswer.questionId);
					statement.bindString(4, mPollAnswer.title);
					statement.bindString(5, mPollAnswer.displayOrder);
					statement.bindString(6, mPollAnswer.pollId);
					statement.execute();

				m_SqliteDatabase.setTransactionSuccessful();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (statement != null) {
					statement.close();
				}
				m_SqliteDatabase.endTransaction();
			}
		}
		
		public ArrayList<PollAnswer> getAllPollAnswer(String EventId, String PollId,String questionId){
			Cursor l_Cursor = null;
			ArrayList<PollAnswer> PollAnswerInfoObjList = null;
			try {

				// answers are selected by question only; PollId is not part of the filter
				String l_query = "SELECT * FROM PollAnswerInfo WHERE "
						+ "EventId=?"
						+ " AND QuestionId=?"
						+ " ORDER BY CAST(DisplayOrder as integer) ASC";

				System.out.println("----------getAllPollAnswer:------" + l_query);

				l_Cursor = m_SqliteDatabase.rawQuery(l_query,
						new String[] { String.valueOf(EventId), String.valueOf(questionId) });

				if (l_Cursor != null) {
					if (l_Cursor.getCount() > 0) {
						PollAnswerInfoObjList = new ArrayList<PollAnswer>();
						l_Cursor.moveToFirst();
						do {
							PollAnswer PollQuestionObj = new PollAnswer();
							PollQuestionObj.setObject(l_Cursor);
							PollAnswerInfoObjList.add(PollQuestionObj);
						} while (l_Cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (l_Cursor != null && !l_Cursor.isClosed()) {
					l_Cursor.close();
				}
			}
			return PollAnswerInfoObjList;
		}
		
		//insert or update data in "LawFirmInfo" table
		public void insertorupdateLawFirm(LawFirm mlawFirm) {
				SQLiteStatement statement = null;
			try {
				m_SqliteDatabase.beginTransactionNonExclusive();
				StringBuilder l_query = new StringBuilder();
				l_query.append("INSERT OR REPLACE INTO ")
					.append("LawFirmInfo")
					.append("(").append("EventId").append(",")
					.append("Id").append(",")
					.append("ImageUrl").append(",")
					.append("Title").append(",")
					.append("PracticeArea").append(",")
					.append("State").append(",")
					.append("Website")
					.append(") ").append("VALUES ").append("(?,?,?,?,?,?,?)");
					
					statement = m_SqliteDatabase.compileStatement(l_query.toString());
					
						statement.clearBindings();
						statement.bindString(1, mlawFirm.eventID);
						statement.bindString(2, mlawFirm.instanceId);
						statement.bindString(3, mlawFirm.imageurl);
						statement.bindString(4, mlawFirm.title);
						statement.bindString(5, mlawFirm.practiceArea);
						statement.bindString(6, mlawFirm.state);
						statement.bindString(7, mlawFirm.website);
						statement.execute();
					
					m_SqliteDatabase.setTransactionSuccessful();
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if (statement != null) {
						statement.close();
					}
					m_SqliteDatabase.endTransaction();
				}
			}
		
		public ArrayList<LawFirm> getAllLawFirmInfo(String EventId, String state, String practiceArea){
			Cursor l_Cursor = null;
			ArrayList<LawFirm> LawFirmInfoObjList = null;
			try {
				
				List<String> l_args = new ArrayList<String>();
				String l_query = "SELECT * FROM LawFirmInfo WHERE "
						+ "EventId=?";
				l_args.add(String.valueOf(EventId));
				// Null or blank filters are left out rather than matched. Each placeholder is
				// appended together with its argument, so the two stay in the same order. For
				// example, state "NY" with a blank practiceArea gives "EventId=? AND State=?" with
				// two args.
				if(!UtilClass.isNullOrBlank(state)){
					l_query = l_query + " AND State=?";
					l_args.add(state);
				}
				if(!UtilClass.isNullOrBlank(practiceArea)){
					l_query = l_query + " AND PracticeArea=?";
					l_args.add(practiceArea);
				}

				System.out.println("----------getAllLawFirm:------" + l_query);

				// The array length equals the number of placeholders, from one to three.
				l_Cursor = m_SqliteDatabase.rawQuery(l_query, l_args.toArray(new String[0]));

				if (l_Cursor != null) {
					if (l_Cursor.getCount() > 0) {
						LawFirmInfoObjList = new ArrayList<LawFirm>();
						l_Cursor.moveToFirst();
						do {
							LawFirm LawFirmObj = new LawFirm();
							LawFirmObj.setObject(l_Cursor);
							LawFirmInfoObjList.add(LawFirmObj);
						} while (l_Cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (l_Cursor != null && !l_Cursor.isClosed()) {
					l_Cursor.close();
				}
			}
			return LawFirmInfoObjList;
		}
		
		public LawFirm getLawFirmInfo(String EventId, String lawfirmId){
			Cursor l_Cursor = null;
			LawFirm LawFirmInfoObj = null;
			try {
				
				List<String> l_args = new ArrayList<String>();
				String l_query = "SELECT * FROM LawFirmInfo WHERE "
						+ "EventId=?";
				l_args.add(String.valueOf(EventId));
				// A blank lawfirmId drops the Id filter. The method then returns the last law firm
				// row of the event rather than null.
				if(!UtilClass.isNullOrBlank(lawfirmId)){
					l_query = l_query + " AND Id=?";
					l_args.add(lawfirmId);
				}

				System.out.println("----------getLawFirmInfo:------" + l_query);

				l_Cursor = m_SqliteDatabase.rawQuery(l_query, l_args.toArray(new String[0]));

				if (l_Cursor != null) {
					if (l_Cursor.getCount() > 0) {
						l_Cursor.moveToFirst();
						// the last matching row wins
						do {
							LawFirmInfoObj = new LawFirm();
							LawFirmInfoObj.setObject(l_Cursor);
						} while (l_Cursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (l_Cursor != null && !l_Cursor.isClosed()) {
					l_Cursor.close();
				}
			}
			return LawFirmInfoObj;
		}
		
	
	
	public ArrayList<Sponsor> getAllSponsor(String EventId){
		Cursor l_Cursor = null;
		ArrayList<Sponsor> sponsorlist = null;
		try {
			
			// Sponsor rows are filtered on the EventID column and come back in no set order.
			String l_query = "SELECT * FROM Sponsor WHERE "
					+ "EventID=?";

			System.out.println("----------Sponsor:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					sponsorlist = new ArrayList<Sponsor>();
					l_Cursor.moveToFirst();
					do {
						Sponsor sponsor = new Sponsor();
						sponsor.setObject(l_Cursor);
						sponsorlist.add(sponsor);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return sponsorlist;
	}
	
	/**
	 * A null type is sent as the text "null", so it matches only rows holding that text, not rows
	 * with a SQL NULL type.
	 */
	public ArrayList<Sponsor> getSponsorByType(String EventId, String type){
		Cursor l_Cursor = null;
		ArrayList<Sponsor> sponsorlist = null;
		try {
			
			String l_query = "SELECT * FROM Sponsor WHERE "
					+ "EventID=?"
					+ " AND Sponsortype=?";

			System.out.println("----------Sponsor:------" + l_query);

			l_Cursor = m_SqliteDatabase.rawQuery(l_query,
					new String[] { String.valueOf(EventId), String.valueOf(type) });

			if (l_Cursor != null) {
				if (l_Cursor.getCount() > 0) {
					sponsorlist = new ArrayList<Sponsor>();
					l_Cursor.moveToFirst();
					do {
						Sponsor exhibitor = new Sponsor();
						exhibitor.setObject(l_Cursor);
						sponsorlist.add(exhibitor);
					} while (l_Cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (l_Cursor != null && !l_Cursor.isClosed()) {
				l_Cursor.close();
			}
		}
		return sponsorlist;
	}
	
	//insert or update data in "LayoutChildSponsor" table
	public void insertorupdateLayoutChildSponsor(List<LayoutChildSponsor> obj) {
		SQLiteStatement statement = null;
		try {
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder l_query = new StringBuilder();
			l_query.append("INSERT OR REPLACE INTO ")
				.append("LayoutChildSponsor")
				.append("(").append("EventID").append(",")
				.append("LayoutFor").append(",")
				.append("ChildKey").append(",")
				.append("ChildValue").append(",")
				.append("Displayorder").append(",")
				.append("IsPrivate")
				.append(") ").append("VALUES ").append("(?,?,?,?,?,?)");
			statement = m_SqliteDatabase.compileStatement(l_query.toString());
			// One compiled statement is reused for every item. Its bindings are cleared each pass
			// so no value carries over to the next row.
			for (LayoutChildSponsor layoutChildSponsor : obj) {
				statement.clearBindings();
				statement.bindString(1, layoutChildSponsor.eventID);
				statement.bindString(2, layoutChildSponsor.layoutFor);
				statement.bindString(3, layoutChildSponsor.key);
				statement.bindString(4, layoutChildSponsor.value);
				statement.bindString(5, layoutChildSponsor.Displayorder);
				statement.bindString(6, layoutChildSponsor.isPrivate);
				statement.execute();
			}
			// The whole list commits as one unit, so a single item with a null field rolls back
			// every item. An empty list commits nothing.
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (statement != null) {
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
}
