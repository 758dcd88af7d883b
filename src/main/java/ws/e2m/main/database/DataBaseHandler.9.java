/*
 * Reads and writes an event app's notes, PDF notes, agenda entries and sessions in SQLite through
 * one shared static database handle, which has to be assigned before any method runs. The count
 * methods build a parameterised SELECT with optional filters and return the row count, or -1. The
 * lookup methods walk a cursor and fill model objects through their setObject, returning null
 * rather than an empty list when nothing matches. The batch writers compile one INSERT OR REPLACE
 * statement and run it once per item inside a single transaction. Exceptions are caught and
 * printed, so callers see failures only as -1 or null.
 */
package ws.e2m.main.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Agenda;
import ws.e2m.main.models.Note;
import ws.e2m.main.models.PdfNote;
import ws.e2m.main.models.Session;
import ws.e2m.main.util.UtilClass;

public class DataBaseHandler 
{
	/**
	 * Static, so every instance of this class reads and writes the same database.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;
	
	/**
	 * Blank or null optional filters are left out, so they match any value. For example, eventID
	 * "E1", userID "", sessionID "S2" and noteID null give "SELECT * FROM Note WHERE EventID=? AND
	 * SessionID=?" with args [E1, S2]. String.valueOf turns a null eventID into the text "null",
	 * which is then matched literally.
	 */
	public int getNoteCount(String p_eventID, String p_userID, String p_sessionID,String p_noteID)
	{
		Cursor cursor = null;
		
		try 
		{
			// Each clause is appended together with its argument, so the order of the ?
			// placeholders always matches the order of args.
			ArrayList<String> args = new ArrayList<String>();
			String str_ID="SELECT * FROM Note WHERE EventID=?";
			args.add(String.valueOf(p_eventID));
			
			if (!UtilClass.isNullOrBlank(p_userID)) 
			{
				str_ID=str_ID+" AND UserID=?";
				args.add(p_userID);
			}
			if (!UtilClass.isNullOrBlank(p_sessionID)) 
			{
				str_ID=str_ID+" AND SessionID=?";
				args.add(p_sessionID);
			}
			
			if (!UtilClass.isNullOrBlank(p_noteID)) 
			{
				str_ID=str_ID+" AND NoteID=?";
				args.add(p_noteID);
			}
			
			cursor = m_SqliteDatabase.rawQuery(str_ID, args.toArray(new String[0]));
			
			if(cursor == null)
			{
				return -1;
			}
			else
			{
				// The finally block still closes the cursor after this return, so the count is
				// taken before the close.
				return cursor.getCount();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return -1;
	}
	
	/**
	 * One transaction covers the whole list. setTransactionSuccessful is reached only if every
	 * execute succeeds, and endTransaction in finally then commits; any exception skips it, so the
	 * whole batch rolls back. An empty list commits nothing. Rows that clash on the table's key
	 * constraints are replaced instead of failing.
	 */
	public void insertorupdateNote(List<Note> p_notes)
	{
		SQLiteStatement statement = null;
		try
		{
			// Starts a non-exclusive (immediate) transaction, so other connections can still read
			// while the batch is written.
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			StringBuilder stringBuilder_1 = new StringBuilder();
			stringBuilder_1.append("INSERT OR REPLACE INTO Note(");
				
			stringBuilder_1.append("EventID,");
			stringBuilder_1.append("UserID,");
			stringBuilder_1.append("SessionID,");
			stringBuilder_1.append("NoteID,");
			stringBuilder_1.append("Date,");
			stringBuilder_1.append("Description)");
			
			stringBuilder_1.append(" VALUES (?,?,?,?,?,?)");
			
			statement = m_SqliteDatabase.compileStatement(stringBuilder_1.toString());
			
			for (Note note : p_notes) 
			{		
				// Drops the previous note's values before the new ones are bound to the reused
				// statement.
				statement.clearBindings();
				// The first five fields are bound as they are. A null here makes bindString throw,
				// which rolls back every note in the list, not just this one.
				statement.bindString(1, note.eventID);
				statement.bindString(2, note.userID);
				statement.bindString(3, note.sessionID);
				statement.bindString(4, note.noteID);
				statement.bindString(5, note.date);
				
				// Only the description is guarded, because bindString does not accept null.
				if(note.description!=null)
					statement.bindString(6, note.description);
				else
					statement.bindString(6,"");
				
				statement.execute();
			}
			
			m_SqliteDatabase.setTransactionSuccessful();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (statement != null) 
			{
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * The return value means different things: on update it is the number of rows changed, on
	 * insert it is the new row id, and on any exception it is -1.
	 */
	public long insertNote(Note p_note)
	{
		long 	long_id 	= -1;
		
		try
		{
			// Only an exact match on all four keys is updated. A failed lookup returns null and
			// falls through to insertOrThrow.
			if(getNoteByID(p_note.eventID,p_note.userID,p_note.sessionID ,p_note.noteID)!=null)
			{
				String _where 		= "EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
				String[] _params 	= new String[4];
				
				_params[0] 			= p_note.eventID;
				_params[1] 			= p_note.userID;
				_params[2] 			= p_note.sessionID;
				_params[3] 			= p_note.noteID;
				
				long_id = m_SqliteDatabase.update("Note", p_note.getContentValue(), _where, _params);
			}
			else
			{	
				// insertOrThrow throws on a constraint failure, so such failures reach the catch
				// and give -1 instead of being silently ignored.
				long_id = m_SqliteDatabase.insertOrThrow("Note", null, p_note.getContentValue());
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return long_id;
	}
	
	/**
	 * The loop creates a new Note for each row, so if several rows match, the last one is
	 * returned. Returns null when no row matches or the query fails.
	 */
	public Note getNoteByID(String p_eventID, String p_userID, String p_sessionID, String p_noteID)
	{
		Cursor cursor = null;
		Note note = null;
		
		try 
		{
			String str_ID="SELECT * FROM Note WHERE EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
			String[] args = {String.valueOf(p_eventID), String.valueOf(p_userID),
					String.valueOf(p_sessionID), String.valueOf(p_noteID)};
			
			cursor = m_SqliteDatabase.rawQuery(str_ID, args);	
			if(cursor != null && cursor.getCount()>0) 
			{
				cursor.moveToFirst();
				do
				{
					note = new Note();
					note.setObject(cursor);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return note;
	}
	
	/**
	 * Matches path, name and page exactly as text. Returns null, not an empty list, when no row
	 * matches.
	 */
	public ArrayList<PdfNote> getAllPdfNote(String p_pdfPath, String p_pdfName, String p_pdfPage)
	{
		Cursor cursor = null;
		ArrayList<PdfNote> pdfNotes = null;
		
		try 
		{
			String str_ID="SELECT * FROM PdfNote WHERE PdfPath=?";
			
			str_ID = str_ID + " AND PdfName=?";
			str_ID = str_ID + " AND Page=?";
			String[] args = {String.valueOf(p_pdfPath), String.valueOf(p_pdfName), String.valueOf(p_pdfPage)};
			
			// Prints only the SQL template to standard output; the bound values are not logged.
			System.out.println("----------Note:------"+str_ID);
			
			cursor = m_SqliteDatabase.rawQuery(str_ID, args);	
			if(cursor != null && cursor.getCount()>0)
			{
				pdfNotes = new ArrayList<PdfNote>();
				cursor.moveToFirst();
				do
				{
					PdfNote note = new PdfNote();
					note.setObject(cursor);
					pdfNotes.add(note);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return pdfNotes;
	}
	
	/**
	 * Same as the three-argument version without the page filter, so it returns the notes for
	 * every page of one PDF.
	 */
	public ArrayList<PdfNote> getAllPdfNote(String p_pdfPath, String p_pdfName)
	{
		Cursor cursor = null;
		ArrayList<PdfNote> pdfNotes = null;
		
		try 
		{
			String str_ID="SELECT * FROM PdfNote WHERE PdfPath=?";
			
			str_ID = str_ID + " AND PdfName=?";
			String[] args = {String.valueOf(p_pdfPath), String.valueOf(p_pdfName)};
			
			System.out.println("----------Note:------"+str_ID);
			
			cursor = m_SqliteDatabase.rawQuery(str_ID, args);	
			if(cursor != null && cursor.getCount()>0)
			{
				pdfNotes = new ArrayList<PdfNote>();
				cursor.moveToFirst();
				do
				{
					PdfNote note = new PdfNote();
					note.setObject(cursor);
					pdfNotes.add(note);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return pdfNotes;
	}
	
	/**
	 * Uses the same optional-filter rules as getNoteCount but has no note filter. Returns null
	 * when nothing matches.
	 */
	public ArrayList<Note> getAllNote(String p_eventID, String p_userID, String p_sessionID)
	{
		Cursor cursor = null;
		ArrayList<Note> notes = null;
		
		try 
		{
			ArrayList<String> args = new ArrayList<String>();
			String str_ID="SELECT * FROM Note WHERE EventID=?";
			args.add(String.valueOf(p_eventID));
			
			if (!UtilClass.isNullOrBlank(p_userID)) 
			{
				str_ID=str_ID+" AND UserID=?";
				args.add(p_userID);
			}
			if (!UtilClass.isNullOrBlank(p_sessionID)) 
			{
				str_ID=str_ID+" AND SessionID=?";
				args.add(p_sessionID);
			}
			
			System.out.println("----------Note:------"+str_ID);
			
			cursor = m_SqliteDatabase.rawQuery(str_ID, args.toArray(new String[0]));	
			if(cursor != null && cursor.getCount()>0)
			{
				notes = new ArrayList<Note>();
				cursor.moveToFirst();
				do
				{
					Note note = new Note();
					note.setObject(cursor);
					notes.add(note);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return notes;
	}
	
	/**
	 * Joins Note to Session on event ID and on Note.SessionID = Session.InstanceId, giving the
	 * sessions that have at least one note. DISTINCT with Session.* collapses duplicates: a
	 * session with three notes for E1 yields one Session. Only Session's columns reach setObject.
	 */
	public ArrayList<Session> getNoteSession(String p_eventID, String p_userID)
	{
		Cursor cursor = null;
		ArrayList<Session> sessions = null;
		
		try 
		{
			ArrayList<String> args = new ArrayList<String>();
			String str_ID="SELECT DISTINCT Session.* FROM Note , Session"
			+" WHERE Note.EventID = Session.EventId"
			+" AND Note.SessionID = Session.InstanceId"
			+" AND Note.EventID=?";
			args.add(String.valueOf(p_eventID));
			
			if (!UtilClass.isNullOrBlank(p_userID)) 
			{
				str_ID=str_ID+" AND Note.UserID=?";
				args.add(p_userID);
			}
			
			// A blank userID leaves the user filter out, so sessions with notes from any user are
			// included.
			cursor = m_SqliteDatabase.rawQuery(str_ID, args.toArray(new String[0]));
			if(cursor != null && cursor.getCount()>0)
			{
				sessions = new ArrayList<Session>();
				cursor.moveToFirst();
				do
				{
					Session session = new Session();
					session.setObject(cursor);
					sessions.add(session);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return sessions;
	}

	/**
	 * All four keys are required. Returns the number of rows deleted, which is 0 when none match.
	 * A null key makes the bind fail; that is caught and gives -1.
	 */
	public  long deleteNote(String p_eventID, String p_userID, String p_sessionID,String p_noteID)
	{
		long int_result = -1;
		try 
		{
			String _where 		= "EventID=? AND UserID=? AND SessionID=? AND NoteID=?";
			String[] _params 	= new String[4];
			
			_params[0] 			= p_eventID;
			_params[1] 			= p_userID;
			_params[2] 			= p_sessionID;
			_params[3] 			= p_noteID;
			
			int_result = m_SqliteDatabase.delete("Note", _where, _params);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		
		return int_result;
	}
	
	/**
	 * Works like getSessionCount but on the Agenda table: a blank InstanceId counts every agenda
	 * row of the event. Returns -1 on a null cursor or an error.
	 */
	public int getAgendaCount(String p_eventID, String p_InstanceId)
	{
		Cursor cursor = null;
		
		try 
		{
			ArrayList<String> args = new ArrayList<String>();
			String str_agenda="SELECT * FROM Agenda WHERE EventId=?";
			args.add(String.valueOf(p_eventID));
			if (!UtilClass.isNullOrBlank(p_InstanceId)) 
			{
				str_agenda=str_agenda+" AND InstanceId=?";
				args.add(p_InstanceId);
			}
			
			cursor = m_SqliteDatabase.rawQuery(str_agenda, args.toArray(new String[0]));
			
			if(cursor == null)
			{
				return -1;
			}
			else
			{
				return cursor.getCount();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return -1;
	}
	
	/**
	 * Same all-or-nothing batch as the note version. Every field falls back to an empty string
	 * when null.
	 */
	public void insertorupdateAgenda(List<Agenda> p_agenda)
	{
		SQLiteStatement statement = null;
		try
		{
			m_SqliteDatabase.beginTransactionNonExclusive();
			
			StringBuilder stringBuilder_1 = new StringBuilder();
			stringBuilder_1.append("INSERT OR REPLACE INTO Agenda(");
			
			stringBuilder_1.append("EventId,");
			stringBuilder_1.append("Attendee,");
			stringBuilder_1.append("ConferenceDetails,");
			stringBuilder_1.append("EndDate,");
			stringBuilder_1.append("EndTime,");
			stringBuilder_1.append("InstanceId,");
			stringBuilder_1.append("Length,");
			stringBuilder_1.append("Location,");
			stringBuilder_1.append("ParentID,");
			stringBuilder_1.append("Speakers,");
			stringBuilder_1.append("StartDate,");
			stringBuilder_1.append("StartTime,");
			stringBuilder_1.append("Title,");
			stringBuilder_1.append("Type,");
			stringBuilder_1.append("TypeName,");
			stringBuilder_1.append("Resources,");
			stringBuilder_1.append("HasChild,");
			stringBuilder_1.append("QAEnabled,");
			stringBuilder_1.append("RatingEnabled,");
			stringBuilder_1.append("VotingEnabled,");
			stringBuilder_1.append("Isprivate,");
			stringBuilder_1.append("PrivateView,");
			stringBuilder_1.append("CannotView) ");
			
			// There are 23 placeholders for the 23 listed columns. The bind indices below follow
			// this column order, so adding a column means changing the column list, this VALUES
			// list and the binds together.
			stringBuilder_1.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			
			statement = m_SqliteDatabase.compileStatement(stringBuilder_1.toString());
			
			for (Agenda agenda : p_agenda) 
			{		
				// Rebinding all 23 positions for each row keeps one agenda item's values from
				// carrying over to the next.
				statement.clearBindings();
				bindOrEmpty(statement, 1, agenda.eventID);
				bindOrEmpty(statement, 2, agenda.attendee);
				bindOrEmpty(statement, 3, agenda.conferenceDetails);
				bindOrEmpty(statement, 4, agenda.endDate);
				bindOrEmpty(statement, 5, agenda.endTime);
				bindOrEmpty(statement, 6, agenda.instanceId);
				bindOrEmpty(statement, 7, agenda.length);
				bindOrEmpty(statement, 8, agenda.location);
				bindOrEmpty(statement, 9, agenda.parentID);
				bindOrEmpty(statement, 10, agenda.speakers);
				bindOrEmpty(statement, 11, agenda.startDate);
				bindOrEmpty(statement, 12, agenda.startTime);
				bindOrEmpty(statement, 13, agenda.title);
				bindOrEmpty(statement, 14, agenda.type);
				bindOrEmpty(statement, 15, agenda.typeName);
				bindOrEmpty(statement, 16, agenda.resources);
				bindOrEmpty(statement, 17, agenda.hasChild);
				bindOrEmpty(statement, 18, agenda.qaEnabled);
				bindOrEmpty(statement, 19, agenda.ratingEnabled);
				bindOrEmpty(statement, 20, agenda.votingEnabled);
				bindOrEmpty(statement, 21, agenda.isPrivate);
				bindOrEmpty(statement, 22, agenda.privateView);
				bindOrEmpty(statement, 23, agenda.cannotView);
				
				
				statement.execute();
			}
			
			m_SqliteDatabase.setTransactionSuccessful();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (statement != null) 
			{
				statement.close();
			}
			m_SqliteDatabase.endTransaction();
		}
		
	}
	
	/**
	 * Stores "" in place of null, because bindString does not accept null. Readers therefore get
	 * an empty string, never NULL, for these columns.
	 */
	private static void bindOrEmpty(SQLiteStatement p_statement, int p_index, String p_value)
	{
		p_statement.bindString(p_index, p_value != null ? p_value : "");
	}
	
	/**
	 * p_agendaID is matched against InstanceId. If several rows match, the last one wins; returns
	 * null when none match.
	 */
	public Agenda getAgendaByID(String p_eventID, String p_agendaID)
	{
		Cursor cursor = null;
		Agenda agenda = null;
		
		try 
		{
			String str_agenda="SELECT * FROM Agenda WHERE EventId=? AND InstanceId=?";
			String[] args = {String.valueOf(p_eventID), String.valueOf(p_agendaID)};
			
			cursor = m_SqliteDatabase.rawQuery(str_agenda, args);
			
			if(cursor != null && cursor.getCount()>0) 
			{
				cursor.moveToFirst();
				do
				{
					agenda = new Agenda();
					agenda.setObject(cursor);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return agenda;
	}
	
	/**
	 * Returns every agenda row of one event, or null when there are none.
	 */
	public ArrayList<Agenda> getAllAgenda(String p_eventID)
	{
		Cursor cursor = null;
		ArrayList<Agenda> agendas = null;
		
		try 
		{
			String str_sql="SELECT * FROM Agenda WHERE EventId=?";
			String[] args = {String.valueOf(p_eventID)};
			
			System.out.println("----------Session:------"+str_sql);
			
			cursor = m_SqliteDatabase.rawQuery(str_sql, args);	
			if(cursor != null && cursor.getCount()>0)
			{
				agendas = new ArrayList<Agenda>();
				cursor.moveToFirst();
				do
				{
					Agenda agenda = new Agenda();
					agenda.setObject(cursor);
					agendas.add(agenda);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return agendas;
	}
	
	/**
	 * StartDate is compared by exact string equality, so p_date must have exactly the stored text
	 * format. There is no range or partial matching.
	 */
	public ArrayList<Agenda> getAgendaByDate(String p_eventID, String p_date)
	{
		Cursor cursor = null;
		ArrayList<Agenda> agendas = null;
		
		try 
		{
			String str_agenda="SELECT * FROM Agenda WHERE EventId=? AND StartDate=?";
			String[] args = {String.valueOf(p_eventID), String.valueOf(p_date)};
			
			cursor = m_SqliteDatabase.rawQuery(str_agenda, args);
			
			if(cursor != null && cursor.getCount()>0) 
			{
				agendas = new ArrayList<Agenda>();
				cursor.moveToFirst();
				do
				{
					Agenda agenda = new Agenda();
					agenda.setObject(cursor);
					agendas.add(agenda);
				}
				while (cursor.moveToNext());
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return agendas;
	}
	
	/**
	 * A blank InstanceId counts all sessions of the event. Returns -1 on a null cursor or an
	 * exception, which callers can tell apart from a real count of 0.
	 */
	public int getSessionCount(String p_eventID, String p_InstanceId)
	{
		Cursor cursor = null;
		
		try 
		{
			ArrayList<String> args = new ArrayList<String>();
			String stream_session="SELECT * FROM Session WHERE EventId=?";
			args.add(String.valueOf(p_eventID));
			if (!UtilClass.isNullOrBlank(p_InstanceId)) 
			{
				stream_session=stream_session+" AND InstanceId=?";
				args.add(p_InstanceId);
			}
			
			cursor = m_SqliteDatabase.rawQuery(stream_session, args.toArray(new String[0]));
			
			if(cursor == null)
			{
				return -1;
			}
			else
			{
				return cursor.getCount();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed()) 
			{
				cursor.close();
			}
		}
		
		return -1;
	}
	
}
