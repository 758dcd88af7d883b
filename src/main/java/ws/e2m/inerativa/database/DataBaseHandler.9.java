package ws.e2m.inerativa.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.inerativa.models.Agenda;
import ws.e2m.inerativa.models.Note;
import ws.e2m.inerativa.models.PdfNote;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Reads and writes the Note, PdfNote, Agenda and Session tables through one shared connection. No
 * exception escapes these methods; failures return -1 or null instead.
 */
public class DataBaseHandler {
	/** Database object for read/write permission */
	private static SQLiteDatabase m_SqliteDatabase = null;  

	
	/**
	 * Returns the number of matching rows, or -1 if the query fails. Each of userID, sessionID and
	 * noteID adds a filter only when it is not null or blank. With all three blank, every note of
	 * the event is counted.
	 */
	public int getNoteCount(String eventID,String userID,String sessionID,String noteID) {
		Cursor cursor = null;  
		try{
			String query = "SELECT * FROM Note WHERE EventID=?" ;
			ArrayList<String> args = new ArrayList<String>();
			// String.valueOf turns a null eventID into the text "null", which the query then
			// matches literally.
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(userID)){
				query+=" AND UserID=?";
				args.add(userID);
			}
			if(!UtilClass.isNullOrBlank(sessionID)){
				query+=" AND SessionID=?";
				args.add(sessionID);
			}
			if(!UtilClass.isNullOrBlank(noteID)){
				query+=" AND NoteID=?";
				args.add(noteID);
			}

			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null)
				return -1;
			return cursor.getCount();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return -1;
	}	
	
	
	/**
	 * Writes the whole list in one non-exclusive transaction. A row that clashes with an existing
	 * one on a unique key replaces it instead of failing.
	 */
	public void insertorupdateNote(List<Note> noteList)
    {
        SQLiteStatement statement = null;
        try
        {
            // Batching the inserts in one transaction commits them together and avoids a separate
            // commit for each row.
            m_SqliteDatabase.beginTransactionNonExclusive();
           
            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("INSERT OR REPLACE INTO Note(");
            
            sbQuery.append("EventID,");
            sbQuery.append("UserID,");
            sbQuery.append("SessionID,");
            sbQuery.append("NoteID,");
            sbQuery.append("Date,");
            sbQuery.append("Description)");
            
            sbQuery.append(" VALUES (?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(sbQuery.toString());             
            
            for(Note obj: noteList){                	
            	
            	// Clearing here keeps no value from the previous note bound to this row.
            	statement.clearBindings();
                statement.bindString(1, obj.eventID);
                statement.bindString(2, obj.userID);
                statement.bindString(3, obj.sessionID);
                statement.bindString(4, obj.noteID);
                statement.bindString(5, obj.date);
                // bindString rejects null, so a missing description is stored as an empty string.
                // The other fields have no such fallback: a null in any of them throws, the
                // transaction is never marked successful, and the whole batch rolls back.
                if(obj.description != null)
                	statement.bindString(6, obj.description);
                else
                	statement.bindString(6, "");                	
                
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
            
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
			if(statement != null)
				statement.close();
			
			// This runs on success and on failure alike. Without the setTransactionSuccessful call
			// above, it rolls back every row written in this batch.
			m_SqliteDatabase.endTransaction();
		}
    }	
	
	
	/** Insert note to Table, or update it if it already exists 
	 * @param objNote */
	public long insertNote(Note objNote) {
		long rowId = -1;  
		try{
			// A count of -1 from a failed query is not above 0, so it falls through to an insert.
			if(getNoteCount(objNote.eventID,objNote.userID,objNote.sessionID,objNote.noteID) > 0){
				String whereClause = "EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
				String[] whereArgs = new String[]{objNote.eventID,objNote.userID,objNote.sessionID,objNote.noteID};
				// The update branch leaves the number of rows changed in rowId, while the insert
				// branch leaves the new row ID. Callers get -1 only when an exception was caught.
				rowId = m_SqliteDatabase.update("Note", objNote.getContentValue(), whereClause, whereArgs);				
			}else
				rowId = m_SqliteDatabase.insertOrThrow("Note", null, objNote.getContentValue());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}	
	

	
	/** Return note by event, user, session and note ID */
	public Note getNoteByID(String eventID, String userID, String sessionID, String noteID) {
		Cursor cursor = null;  
		Note objNote = null;
		try{
			String query = "SELECT * FROM Note WHERE EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(userID), String.valueOf(sessionID), String.valueOf(noteID)};

			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return objNote;
			cursor.moveToFirst();
			// Each pass replaces objNote, so when several rows match, the last one read is
			// returned. The result is null when none match.
			do {
				objNote = new Note();
				objNote.setObject(cursor);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return objNote;
		
	}
	
	
	
	/** Return PDF notes by PDF path, name and page */
	public ArrayList<PdfNote> getAllPdfNote(String pdfPath, String pdfName, String page) {
		ArrayList<PdfNote> noteList = null;
		Cursor cursor = null;  
		PdfNote objNote = null;		
		try{
			String query = "SELECT * FROM PdfNote WHERE PdfPath=?";
			query += " AND PdfName=?"; 
			query += " AND Page=?";
			String[] args = new String[]{String.valueOf(pdfPath), String.valueOf(pdfName), String.valueOf(page)};
			System.out.println("----------Note:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args);
			// An empty result gives null, not an empty list, so callers must check for null.
			if(cursor == null || cursor.getCount() <= 0)
				return noteList;
			noteList = new ArrayList<PdfNote>();			
			cursor.moveToFirst();
			do {
				objNote = new PdfNote();
				objNote.setObject(cursor);
				noteList.add(objNote);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return noteList;
		
	}
	
	/** Return PDF notes by PDF path and name */
	public ArrayList<PdfNote> getAllPdfNote(String pdfPath, String pdfName) {
		ArrayList<PdfNote> noteList = null;
		Cursor cursor = null;  
		PdfNote objNote = null;		
		try{
			String query = "SELECT * FROM PdfNote WHERE PdfPath=?";
			query += " AND PdfName=?"; 
			String[] args = new String[]{String.valueOf(pdfPath), String.valueOf(pdfName)};
			System.out.println("----------Note:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return noteList;
			noteList = new ArrayList<PdfNote>();			
			cursor.moveToFirst();
			do {
				objNote = new PdfNote();
				objNote.setObject(cursor);
				noteList.add(objNote);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return noteList;
		
	}
	
	/**
	 * Follows the same filter rule as getNoteCount: a blank userID or sessionID widens the result
	 * rather than matching empty values.
	 */
	public ArrayList<Note> getAllNote(String eventID,String userID,String sessionID) {
		ArrayList<Note> noteList = null;
		Cursor cursor = null;  
		Note objNote = null;		
		try{
			String query = "SELECT * FROM Note WHERE EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(userID)){
				query+=" AND UserID=?";
				args.add(userID);
			}
			if(!UtilClass.isNullOrBlank(sessionID)){
				query+=" AND SessionID=?";
				args.add(sessionID);
			}
			System.out.println("----------Note:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			// Null means no matching notes or a caught error, not an empty list.
			if(cursor == null || cursor.getCount() <= 0)
				return noteList;
			noteList = new ArrayList<Note>();			
			cursor.moveToFirst();
			do {
				objNote = new Note();
				objNote.setObject(cursor);
				noteList.add(objNote);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return noteList;
		
	}
	
	

	
	/** Return the sessions of an event that have notes, optionally for one user */
	public ArrayList<Session> getNoteSession(String EventID, String userID) {
		ArrayList<Session> sessionList = null;
		Cursor cursor = null;  
		Session objSession = null;		
		try{
			// DISTINCT collapses a session that has several notes into one row. Sessions link to
			// notes by matching InstanceId to SessionID within the same event.
			String query = "SELECT DISTINCT Session.* FROM Note , Session"+" WHERE Note.EventID = Session.EventId" +
					" AND Note.SessionID = Session.InstanceId" +
					" AND Note.EventID=?";
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(EventID));
			
			if(!UtilClass.isNullOrBlank(userID)){
				query+=" AND Note.UserID=?";
				args.add(userID);
			}
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null || cursor.getCount() <= 0)
				return sessionList;
			sessionList = new ArrayList<Session>();			
			cursor.moveToFirst();
			do {
				objSession = new Session();
				objSession.setObject(cursor);
				sessionList.add(objSession);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return sessionList;
		
	}
	

	
	/** Delete note from Table by event, user, session and note ID */
	public long deleteNote(String eventID, String userID, String sessionID, String noteID) {
		long rowId = -1;  
		try{
			String whereClause = "EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
			String[] whereArgs = new String[]{eventID,userID,sessionID, noteID};
			// Returns the number of rows deleted, 0 if nothing matched, or -1 on a caught
			// exception. All four IDs must match.
			rowId = m_SqliteDatabase.delete("Note", whereClause, whereArgs);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}	

	
	
	/** Return Agenda count 
	 * @param eventID */
	public int getAgendaCount(String eventID, String instanceID) {
		Cursor cursor = null;  
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=?" ;
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(instanceID)){
				query+=" AND InstanceId=?";
				args.add(instanceID);
			}
			
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null)
				return -1;
			return cursor.getCount();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return -1;
	}	

	
	
	/**
	 * Same pattern as insertorupdateNote: one transaction for the list, with clashing rows
	 * replaced.
	 */
	public void insertorupdateAgenda(List<Agenda> agendaList)
    {
        SQLiteStatement statement = null;
        try
        {
            m_SqliteDatabase.beginTransactionNonExclusive();
           
            StringBuilder sbQuery = new StringBuilder();
            sbQuery.append("INSERT OR REPLACE INTO Agenda(");
            
            sbQuery.append("EventId,");
            sbQuery.append("Attendee,");
            sbQuery.append("ConferenceDetails,");
            sbQuery.append("EndDate,");
            sbQuery.append("EndTime,");
            sbQuery.append("InstanceId,");
            sbQuery.append("Length,");
            sbQuery.append("Location,");
            sbQuery.append("ParentID,");
            sbQuery.append("Speakers,");
            sbQuery.append("StartDate,");
            sbQuery.append("StartTime,");
            sbQuery.append("Title,");
            sbQuery.append("Type,");
            sbQuery.append("TypeName,");
            sbQuery.append("Resources,");
            sbQuery.append("HasChild,");
            sbQuery.append("QAEnabled,");
            sbQuery.append("RatingEnabled,");
            sbQuery.append("VotingEnabled,");
            sbQuery.append("Isprivate,");
            sbQuery.append("PrivateView,");
            sbQuery.append("CannotView) ");
            sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            statement = m_SqliteDatabase.compileStatement(sbQuery.toString());             
            
            for(Agenda obj: agendaList){                	
            	
            	statement.clearBindings();
                statement.bindString(1, obj.eventID);
                statement.bindString(2, obj.attendee);
                statement.bindString(3, obj.conferenceDetails);
                statement.bindString(4, obj.endDate);
                statement.bindString(5, obj.endTime);
                statement.bindString(6, obj.instanceId);
                statement.bindString(7, obj.length);
                statement.bindString(8, obj.location);
                statement.bindString(9, obj.parentID);
                statement.bindString(10, obj.speakers);
                statement.bindString(11, obj.startDate);
                statement.bindString(12, obj.startTime);
                statement.bindString(13, obj.title);
                statement.bindString(14, obj.type);
                statement.bindString(15, obj.typeName);
                statement.bindString(16, obj.resources);
                statement.bindString(17, obj.hasChild);
                statement.bindString(18, obj.qaEnabled);
                statement.bindString(19, obj.ratingEnabled);
                statement.bindString(20, obj.votingEnabled);
                statement.bindString(21, obj.isPrivate);
                statement.bindString(22, obj.privateView);
                // Binding indexes must follow the 23 column names above in the same order. Every
                // field goes through bindString with no null fallback, so one null field rolls
                // back the whole list.
                statement.bindString(23, obj.cannotView);                
                
                statement.execute();
            }
            m_SqliteDatabase.setTransactionSuccessful();
            
        } catch (Exception e) {
        	e.printStackTrace();
		} finally {
			if(statement != null)
				statement.close();
			
			m_SqliteDatabase.endTransaction();
		}
    }	
	
	
	
	
	
	/** Return Agenda by agenda ID 
	 * @param agendaID */
	public Agenda getAgendaByID(String eventID, String agendaID) {
		Cursor cursor = null;  
		Agenda objAgenda = null;
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=? AND InstanceId=?";
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(agendaID)};

			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return objAgenda;
			cursor.moveToFirst();
			// As with notes, the last matching row wins, and null means no match.
			do {
				objAgenda = new Agenda();
				objAgenda.setObject(cursor);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return objAgenda;
		
	}	
	

	
	/** Return agenda by event  
	 * @param eventID */
	public ArrayList<Agenda> getAllAgenda(String eventID) {
		ArrayList<Agenda> agendaList = null;
		Cursor cursor = null;  
		Agenda objAgenda = null;		
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=?";
			String[] args = new String[]{String.valueOf(eventID)};
			System.out.println("----------Session:------"+query);								
			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return agendaList;
			agendaList = new ArrayList<Agenda>();			
			cursor.moveToFirst();
			do {
				objAgenda = new Agenda();
				objAgenda.setObject(cursor);
				agendaList.add(objAgenda);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return agendaList;
		
	}
	
	
	/** Return agenda by event and start date  
	 * @param startDate */
	public ArrayList<Agenda> getAgendaByDate(String eventID,String startDate) {
		ArrayList<Agenda> agendaList = null;
		Cursor cursor = null;  
		Agenda objAgenda = null;		
		try{
			String query = "SELECT * FROM Agenda WHERE EventId=? AND StartDate=?";
			String[] args = new String[]{String.valueOf(eventID), String.valueOf(startDate)};
			cursor = m_SqliteDatabase.rawQuery(query, args);
			if(cursor == null || cursor.getCount() <= 0)
				return agendaList;
			agendaList = new ArrayList<Agenda>();			
			cursor.moveToFirst();
			do {
				objAgenda = new Agenda();
				objAgenda.setObject(cursor);
				agendaList.add(objAgenda);
			} while (cursor.moveToNext());
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return agendaList;
		
	}	
	
	
	
	/** Return session count 
	 * @param instanceID */
	public int getSessionCount(String eventID,String instanceID) {
		Cursor cursor = null;  
		try{
			String query = "SELECT * FROM Session WHERE EventId=?" ;
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(eventID));
			if(!UtilClass.isNullOrBlank(instanceID)){
				query+=" AND InstanceId=?";
				args.add(instanceID);
			}
			
			cursor = m_SqliteDatabase.rawQuery(query, args.toArray(new String[0]));
			if(cursor == null)
				return -1;
			return cursor.getCount();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}
		return -1;
	}	
	
	

}
