/*
 * Stores game and badge data for events in local SQLite tables and reads it back as model objects.
 * Each writer builds an INSERT OR REPLACE with numbered placeholders, binds every model field as
 * text and executes it. Three writers take whole lists and wrap all their rows in one transaction.
 * Readers run parameterised SELECTs filtered by EventID, walk the cursor and build a model per
 * row, either through setObject or through a constructor fed column indexes. Every method uses one
 * static database handle. Exceptions raised inside the try blocks are caught and printed, so
 * callers get an empty list, a null or an unwritten row instead of an exception.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.BadgeUserSpecific;
import ws.e2m.main.models.GameAchievmentUserActions;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.models.GameGroupLeader;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.models.GameScore;

public class DataBaseHandler {
	/**
	 * Static, so every DataBaseHandler instance shares one connection. It must reference an open,
	 * writable database before any method runs; otherwise compileStatement or rawQuery throws, and
	 * the single-row writers and the readers only print the error.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;
	
	/**
	 * INSERT OR REPLACE deletes any existing row that clashes on a unique or primary key and
	 * inserts the new one. Calling this again with the same key values therefore updates the row
	 * instead of duplicating it; the table schema decides which columns form that key.
	 */
	public void insertorupdateGameAnswerOptions(GameAnswersOption gameAnswersOption) {
		SQLiteStatement stmt = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO GameAnswerOptions(");
			sb.append("EventID,"); // 1 
			sb.append("InstanceID,"); // 2
			sb.append("BadgeID, "); // 3
			sb.append("GameId, "); // 4
			sb.append("Title,"); // 5
			sb.append("DisplayOrder,"); // 6
			sb.append("IsValid) "); // 7

			sb.append("VALUES (?,?,?,?,?,?,?)");

			// The statement is compiled on every call and closed in finally. The numbered comments
			// above are the placeholder positions, and the bindString indexes below must follow
			// the same column order.
			stmt = m_SqliteDatabase.compileStatement(sb.toString());
			stmt.clearBindings();

			// bindString throws IllegalArgumentException on a null value. So one null field stops
			// the method before execute, the catch prints the error, and no row is written.
			stmt.bindString(1, gameAnswersOption.eventID);
			stmt.bindString(2, gameAnswersOption.instanceId);
			stmt.bindString(3, gameAnswersOption.badgeId);
			stmt.bindString(4, gameAnswersOption.gameId);
			stmt.bindString(5, gameAnswersOption.answerTitle);
			stmt.bindString(6, gameAnswersOption.displayOrder);
			stmt.bindString(7, gameAnswersOption.isValid);
			stmt.execute();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}
	
	
	/**
	 * Never returns null: the list is empty when no option matches the event, badge and game, or
	 * when the query fails.
	 */
	public ArrayList<GameAnswersOption> getAllAnswerOptionsByGame(String eventID , String badgeId,String gameId) {
		ArrayList<GameAnswersOption> lGameAnswersOption = new ArrayList<GameAnswersOption>();
		String query = "";
		Cursor cursor = null;
		try {

			query = "SELECT * FROM GameAnswerOptions WHERE EventID=? AND BadgeID=? AND GameId=?";
			// DisplayOrder is bound as text on insert. Under numeric column affinity SQLite stores
			// "2" and "10" as numbers, so 2 comes first; under TEXT affinity they compare as
			// strings and "10" comes before "2".
			query = query + " ORDER BY DisplayOrder ASC";

			System.out.println("----------GameMessage:------" + query);

			// String.valueOf turns a null id into the text "null" instead of handing null to
			// rawQuery, so a null argument simply matches rows whose column holds that text,
			// normally none.
			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID), String.valueOf(badgeId), String.valueOf(gameId) });
			// The getCount check is needed because the do-while reads the first row before it
			// tests moveToNext; on an empty cursor setObject would run with no current row.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GameAnswersOption mGameAnswersOption = new GameAnswersOption();
					// setObject reads the cursor's current row, and SELECT * gives it every column
					// of the table.
					mGameAnswersOption.setObject(cursor);
					lGameAnswersOption.add(mGameAnswersOption);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// finally closes the cursor even if setObject throws partway through; rows already
			// added are still returned.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lGameAnswersOption;
	}
	
	/**
	 * Same upsert pattern for per-badge progress, with six values bound as text; a null field
	 * means nothing is written.
	 */
	public void insertorupdateBadgeScore(BadgeScore badgeScore) {
		SQLiteStatement stmt = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO BadgeScore(");
			sb.append("EventID,"); // 1 
			sb.append("InstanceID,"); // 2
			sb.append("BadgeType, "); // 3
			sb.append("CompletedItem, "); // 4
			sb.append("IsSuccess,"); // 5
			sb.append("TotalItem) "); // 6

			sb.append("VALUES (?,?,?,?,?,?)");

			stmt = m_SqliteDatabase.compileStatement(sb.toString());
			stmt.clearBindings();

			stmt.bindString(1, badgeScore.eventID);
			stmt.bindString(2, badgeScore.instanceId);
			stmt.bindString(3, badgeScore.badgeType);
			stmt.bindString(4, badgeScore.completedItem);
			stmt.bindString(5, badgeScore.isSuccess);
			stmt.bindString(6, badgeScore.totalItem);
			
			stmt.execute();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}
	
	
	/**
	 * Returns every BadgeScore row of the event, or an empty list when there are none or the query
	 * fails.
	 */
	public ArrayList<BadgeScore> getAllBadgeScore(String eventID) {
		ArrayList<BadgeScore> lBadgeScore = new ArrayList<BadgeScore>();
		String query = "";
		Cursor cursor = null;
		try {
			query = "SELECT * FROM BadgeScore WHERE EventID=?";  
			System.out.println("----------getAllBadgeScore:------" + query);

			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					BadgeScore mBadgeScore = new BadgeScore();
					mBadgeScore.setObject(cursor);
					lBadgeScore.add(mBadgeScore);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lBadgeScore;
	}
	
	
	/**
	 * The bindings swap the parameter order: eventId fills EventID and badgeID fills InstanceID.
	 * The result is null when nothing matches. When several rows match, the loop rebuilds the
	 * object on each pass, so the last row read wins.
	 */
	public BadgeScore getBadgeScoreById(String badgeID , String eventId) {
		BadgeScore mBadgeScore = null;
		String query = "";
		Cursor cursor = null;
		try {
			query = "SELECT * FROM BadgeScore WHERE EventID=? AND InstanceID=?";  
			System.out.println("----------getBadgeScoreById:------" + query);

			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventId), String.valueOf(badgeID) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {  
					mBadgeScore = new BadgeScore();
					mBadgeScore.setObject(cursor);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return mBadgeScore;
	}
	

	
	
	/**
	 * Unlike the other list readers, this returns null, not an empty list, when no badge matches
	 * or the query fails before the list is created. Callers must check for null.
	 */
	public ArrayList<BadgeUserSpecific> getAllBadgeUsrSpecific(String eventID) {
		ArrayList<BadgeUserSpecific> lBadge = null;
		String query = "";
		Cursor cursor = null;
		
			try {
				// The LEFT JOIN keeps every Badge row of the event even when no BadgeScore row
				// shares its InstanceID; TotalItem, CompletedItem and IsSuccess are then SQL NULL,
				// which getString returns as null. datetime() orders chronologically only for
				// values SQLite can parse; any other value yields NULL, which sorts ahead of all
				// dates in ascending order.
				query = "SELECT Badge.BadgeActivatedOn,Badge.BadgeTitle,Badge.BadgeIconUrl," +
						"Badge.BadgeDescription,Badge.EventID,Badge.BadgeScore,Badge.InstanceID,Badge.BadgeType,BadgeScore.TotalItem ," + 
						"BadgeScore. CompletedItem,BadgeScore. IsSuccess " +
						"FROM Badge LEFT JOIN BadgeScore ON Badge.InstanceID =  BadgeScore.InstanceID WHERE Badge.EventID=? order by datetime(Badge.BadgeActivatedOn) ASC";
				System.out.println("----------Badge:------" + query);
				cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID) });
				if (cursor != null && cursor.getCount() > 0) {
					lBadge = new ArrayList<BadgeUserSpecific>();
					cursor.moveToFirst();
					do {										  		
						// Indexes 0 to 10 follow the select list, and the constructor takes them
						// in that order: for example, 6 is Badge.InstanceID and 8 is
						// BadgeScore.TotalItem. Reordering the select list means reordering these
						// arguments too.
						BadgeUserSpecific obBadgeUserSpecific = new BadgeUserSpecific(cursor.getString(0), cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), 
								cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10) );
							lBadge.add(obBadgeUserSpecific);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		
		return lBadge;
	}
	
	
	/**
	 * eventID is matched against Badge.EventID and badgeId against Badge.InstanceID. The result is
	 * null when no badge matches. If the join yields several rows, for instance two BadgeScore
	 * rows with that InstanceID, the last one read is returned.
	 */
	public BadgeUserSpecific getBadgeUsrSpecific(String eventID , String badgeId) {
		BadgeUserSpecific mBadgeUserSpecific = null;
		String query = "";
		Cursor cursor = null;
		
			try {
				query = "SELECT Badge.BadgeActivatedOn,Badge.BadgeTitle,Badge.BadgeIconUrl," +
						"Badge.BadgeDescription,Badge.EventID,Badge.BadgeScore,Badge.InstanceID,Badge.BadgeType,BadgeScore.TotalItem ," + 
						"BadgeScore. CompletedItem,BadgeScore. IsSuccess " +
						"FROM Badge LEFT JOIN BadgeScore ON Badge.InstanceID =  BadgeScore.InstanceID WHERE Badge.EventID=? AND Badge.InstanceID=?";
				System.out.println("----------Badge:------" + query);
				cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID), String.valueOf(badgeId) });
				if (cursor != null && cursor.getCount() > 0) {
					
					cursor.moveToFirst();
					do {										  		
						mBadgeUserSpecific = new BadgeUserSpecific(cursor.getString(0), cursor.getString(1), cursor.getString(2),
								cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), 
								cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10) );
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		
		return mBadgeUserSpecific;
	}
	
	
	/**
	 * Upserts one game result. Score, RetriesLeft and IsSuccess are all bound as text; a null
	 * field aborts the write before execute.
	 */
	public void insertorupdateGameScore(GameScore gameScore) {
		SQLiteStatement stmt = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO GameScore(");
			sb.append("EventID,"); // 1 
			sb.append("InstanceID,"); // 2
			sb.append("BadgeID, "); // 3
			sb.append("GameType, "); // 4
			sb.append("IsSuccess,"); // 5
			sb.append("Score,"); // 6
			sb.append("RetriesLeft) "); // 7

			sb.append("VALUES (?,?,?,?,?,?,?)");

			stmt = m_SqliteDatabase.compileStatement(sb.toString());
			stmt.clearBindings();

			stmt.bindString(1, gameScore.eventID);
			stmt.bindString(2, gameScore.instanceId);
			stmt.bindString(3, gameScore.badgeId);
			stmt.bindString(4, gameScore.gameType);
			stmt.bindString(5, gameScore.isSuccess);
			stmt.bindString(6, gameScore.score);
			stmt.bindString(7, gameScore.retriesLeft);
			
			stmt.execute();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}
	
	
	/**
	 * Filters on EventID and BadgeID, not on InstanceID, so it returns every game score recorded
	 * under the badge. The list is empty when nothing matches or the query fails.
	 */
	public ArrayList<GameScore> getAllGameScore(String eventID , String badgeId) {
		ArrayList<GameScore> lGameScore = new ArrayList<GameScore>();
		String query = "";
		Cursor cursor = null;
		try {
			query = "SELECT * FROM GameScore WHERE EventID=?" + " AND BadgeID=?";  
			System.out.println("----------getAllGameScore:------" + query);

			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID), String.valueOf(badgeId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GameScore mGameScore = new GameScore();
					mGameScore.setObject(cursor);
					lGameScore.add(mGameScore);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lGameScore;
	}
	
	
	//Game Leaders
	
	public void insertorupdateGameLeader(ArrayList<GameLeader> gameleaderList) {
		SQLiteStatement stmt = null;
		try {
			// The whole batch shares one transaction and one compiled statement. If any bind or
			// execute throws, setTransactionSuccessful is skipped, and endTransaction in finally
			// rolls back every row of the batch, not only the failing one.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO GameLeaders(");
			sb.append("EventID,"); // 1 
			sb.append("UserID,"); // 2
			sb.append("IsTopScore, "); // 3
			sb.append("UserImagePath,"); // 4
			sb.append("UserName,"); // 5
			sb.append("TotalScore) "); // 6

			sb.append("VALUES (?,?,?,?,?,?)");

			stmt = m_SqliteDatabase.compileStatement(sb.toString());
			
			for (GameLeader gameLeader : gameleaderList) {
				// Bindings are cleared before each row and all six are bound again. An empty list
				// runs no insert and commits an empty transaction.
				stmt.clearBindings();

				stmt.bindString(1, gameLeader.eventID);
				stmt.bindString(2, gameLeader.UserID);
				stmt.bindString(3, gameLeader.IsTopScore);
				stmt.bindString(4, gameLeader.UserImagePath);
				stmt.bindString(5, gameLeader.UserName);
				stmt.bindString(6, gameLeader.TotalScore);
				stmt.execute();
				
			}
			
			m_SqliteDatabase.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
			
			// endTransaction runs whether or not the loop finished; it commits only when
			// setTransactionSuccessful was reached and otherwise rolls back.
			m_SqliteDatabase.endTransaction();
		}
	}
	
	public ArrayList<GameLeader> getAllGameLeader(String eventID) {
		ArrayList<GameLeader> lGameLeader = new ArrayList<GameLeader>();
		String query = "";
		Cursor cursor = null;
		try {
			query = "SELECT * FROM GameLeaders WHERE EventID=?";  
			System.out.println("----------getAllGameLeader:------" + query);

			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GameLeader mGameLeader = new GameLeader();
					mGameLeader.setObject(cursor);
					lGameLeader.add(mGameLeader);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lGameLeader;
	}
	
	//GameGroupLeader
	
	public void insertorupdateGameGroupLeader(ArrayList<GameGroupLeader> gameGroupleaderList) {
		SQLiteStatement stmt = null;
		try {
			// Same all-or-nothing batch as the leader writer: any failure rolls back every group
			// row inserted in this call.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT OR REPLACE INTO GameGroupLeaders(");
			sb.append("EventID,"); // 1 
			sb.append("GroupID,"); // 2
			sb.append("GroupName, "); // 3
			sb.append("IsTopScore,"); // 4 
			sb.append("TotalScore) "); // 5

			sb.append("VALUES (?,?,?,?,?)");

			stmt = m_SqliteDatabase.compileStatement(sb.toString());

			// Bindings are cleared only once, before the loop. This holds because each pass binds
			// all five placeholders again, so no value from the previous group carries over.
			stmt.clearBindings();
			for (GameGroupLeader mGameGroupLeader : gameGroupleaderList) {
				
				stmt.bindString(1, mGameGroupLeader.eventID);
				stmt.bindString(2, mGameGroupLeader.GroupID);
				stmt.bindString(3, mGameGroupLeader.GroupName);
				stmt.bindString(4, mGameGroupLeader.IsTopScore);
				stmt.bindString(5, mGameGroupLeader.TotalScore);
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
			
			m_SqliteDatabase.endTransaction();
		}
	}
	
	public ArrayList<GameGroupLeader> getAllGameGroupLeader(String eventID) {
		ArrayList<GameGroupLeader> lGameGroupLeader = new ArrayList<GameGroupLeader>();
		String query = "";
		Cursor cursor = null;
		try {
			query = "SELECT * FROM GameGroupLeaders WHERE EventID=?";  
			System.out.println("----------getAllGameGroupLeader:------" + query);

			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GameGroupLeader mGameGroupLeader = new GameGroupLeader();
					mGameGroupLeader.setObject(cursor);
					lGameGroupLeader.add(mGameGroupLeader);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lGameGroupLeader;
	}
	
	
	
	//GameAchievmentUserActions
	
	public void insertorupdateGameAchievmentUserActions(ArrayList<GameAchievmentUserActions> gameAchievementUserList) {
		SQLiteStatement stmt = null;
		try {
			// One transaction covers the list, so either every action row is written or, after any
			// exception, none of them is.
			m_SqliteDatabase.beginTransactionNonExclusive();
			StringBuilder sb = new StringBuilder();
			
			sb.append("INSERT OR REPLACE INTO GameAchievementsUserActions(");
			sb.append("EventID,"); // 1 
			sb.append("InstanceID,"); // 2
			sb.append("Name, "); // 3
			sb.append("Score,"); // 4
			sb.append("Type, "); // 5
			sb.append("Count) "); // 6

			sb.append("VALUES (?,?,?,?,?,?)");

			stmt = m_SqliteDatabase.compileStatement(sb.toString());
			
			for (GameAchievmentUserActions mGameAchievmentUserActions : gameAchievementUserList) {
				stmt.clearBindings();
				
				stmt.bindString(1, mGameAchievmentUserActions.eventID);
				stmt.bindString(2, mGameAchievmentUserActions.instanceID);
				stmt.bindString(3, mGameAchievmentUserActions.name);
				stmt.bindString(4, mGameAchievmentUserActions.score);
				stmt.bindString(5, mGameAchievmentUserActions.type);
				stmt.bindString(6, mGameAchievmentUserActions.count);
				stmt.execute();
			}
			
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null)
				stmt.close();
			
			m_SqliteDatabase.endTransaction();
		}
	}
	
	public ArrayList<GameAchievmentUserActions> getAllGameAchievmentUserActions(String eventID) {
		ArrayList<GameAchievmentUserActions> lGameAchievmentUserActions = new ArrayList<GameAchievmentUserActions>();
		String query = "";
		Cursor cursor = null;
		try {
			query = "SELECT * FROM GameAchievementsUserActions WHERE EventID=?"; 
			// Name is compared as text under the column's collation. With SQLite's default BINARY
			// collation, uppercase names sort before lowercase ones; for example, "Zebra" comes
			// before "apple".
			query = query + " ORDER BY Name ASC";
			System.out.println("----------getAllGameAchievmentUserActions:------" + query);

			// The result is never null: an empty list when the event has no actions or the query
			// fails.
			cursor = m_SqliteDatabase.rawQuery(query, new String[] { String.valueOf(eventID) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					GameAchievmentUserActions mGameAchievmentUserActions = new GameAchievmentUserActions();
					mGameAchievmentUserActions.setObject(cursor);
					lGameAchievmentUserActions.add(mGameAchievmentUserActions);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return lGameAchievmentUserActions;
	}
	
	
}
