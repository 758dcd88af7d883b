/*
 * Reads and writes the app's local SQLite tables for beacons, photo wall comments, calendar
 * sessions, PDF notes and the video gallery. Every instance and every method goes through one
 * static database handle, which must be open before any method runs. The batch writers for
 * beacons, comments and videos compile one INSERT OR REPLACE statement and execute it once per
 * list item inside a single transaction, so a failure on any item rolls back the whole batch. The
 * three partial beacon updates run one UPDATE per item, keyed on ID and EventID, with no
 * transaction. The readers map each cursor row through the model's setObject and close the cursor
 * in finally. Every method catches and prints exceptions from its body instead of throwing them.
 */
package ws.e2m.main.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import ws.e2m.main.models.Beacon;
import ws.e2m.main.models.BeaconGame;
import ws.e2m.main.models.BeaconNoti;
import ws.e2m.main.models.BeaconUserMaping;
import ws.e2m.main.models.PdfNote;
import ws.e2m.main.models.PhotoWallComments;
import ws.e2m.main.models.Session;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.util.UtilClass;

/*
 * 
 * This is DataBaseHandler for Creating Tables, insert data, update data and delete data from local sqlite database
 * 
 */

public class DataBaseHandler
{
	/**
	 * Shared by all instances and all methods, none of which opens it or checks it for null. It
	 * has to hold an open database before any call, and callers on different threads share this
	 * one connection and its transaction state.
	 */
	private static SQLiteDatabase m_SqliteDatabase = null;
	
	/**
	 * Public method that inserts or replaces the given beacons in the Beacon table in one transaction
	 * @param beaconList it is the variable for the Beacon objects to store
	 */

	public void insertorupdateBeacon(List<Beacon> beaconList)
	{
		// Declared outside try so that finally can close it even when compiling or binding fails.
		SQLiteStatement stmt = null;
		// Runs before the try, so a null list throws to the caller and no transaction is started.
		System.out.println("SIZE SIZE ++++=== "+beaconList.size());
		System.out.println("beaconList full ==== "+beaconList.toString());
		try
		{
			// Starts a non-exclusive (immediate) transaction. All rows commit together at
			// endTransaction, but only if setTransactionSuccessful was reached.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder insertCommand = new StringBuilder();
			insertCommand.append("INSERT OR REPLACE INTO Beacon(");
			insertCommand.append("EventID,");//1
			insertCommand.append("ID,");//2
			insertCommand.append("AlertText,");//3
			insertCommand.append("Booth,");//4
			insertCommand.append("FloorMap,");//5
			insertCommand.append("Major,");//6
			insertCommand.append("Message,");//7
			insertCommand.append("Minor,");//8
			insertCommand.append("Name,");//9
			insertCommand.append("TreasurePoints,");//10
			insertCommand.append("TreasureTitle,");//11
			insertCommand.append("UserPoint,");//12
			insertCommand.append("GameEndTime,");//13
			insertCommand.append("GameStartTime,");//14
			insertCommand.append("IbeaconLife,");//15
			insertCommand.append("IsGamebeacon,");//16
			insertCommand.append("LifeFound,");//17
			insertCommand.append("IdleTime,");//18
			insertCommand.append("IsViewUserCount,");//19
			insertCommand.append("ShowMessageInterval,");//20
			insertCommand.append("Messagefrequency,");//21
			insertCommand.append("ImageUrl)");//22
			// Has 22 placeholders, one per column listed above. The bind indexes below must follow
			// the same order; for example, index 6 is Major and index 8 is Minor.
			insertCommand.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

			System.out.println("SQL INSER BEACON : "+insertCommand.toString());

			// Compiled once and reused for every beacon, which is why the bindings are cleared for
			// each row instead of recompiling the statement.
			stmt = m_SqliteDatabase.compileStatement(insertCommand.toString());

			for (Beacon dest : beaconList)
			{
				// Resets all 22 slots so a row never inherits a value from the previous beacon.
				stmt.clearBindings();
				// Android's bindString rejects null with IllegalArgumentException. One null field
				// on any beacon therefore ends the loop, skips setTransactionSuccessful and rolls
				// back every row already executed in this call.
				stmt.bindString(1, dest.eventID);
				stmt.bindString(2, dest.ID);				
				stmt.bindString(3, dest.AlertText);
				stmt.bindString(4, dest.Booth);
				stmt.bindString(5, dest.FloorMap);
				stmt.bindString(6, dest.Major);				
				stmt.bindString(7, dest.Message);
				stmt.bindString(8, dest.Minor);
				stmt.bindString(9, dest.Name);
				stmt.bindString(10, dest.TreasurePoints);
				stmt.bindString(11, dest.TreasureTitle);
				stmt.bindString(12, dest.UserPoint);
				stmt.bindString(13, dest.GameEndTime);				
				stmt.bindString(14, dest.GameStartTime);
				stmt.bindString(15, dest.IbeaconLife);
				stmt.bindString(16, dest.IsGamebeacon);
				stmt.bindString(17, dest.LifeFound);				
				stmt.bindString(18, dest.IdleTime);
				stmt.bindString(19, dest.IsViewUserCount);
				stmt.bindString(20, dest.ShowMessageInterval);				
				stmt.bindString(21, dest.Messagefrequency);	
				stmt.bindString(22, dest.ImageUrl);		

				// With INSERT OR REPLACE, a row that clashes with a unique key on Beacon makes
				// SQLite delete the old row and insert this one in its place.
				stmt.execute();
				System.out.println("== TreasureTitle ==" +dest.TreasureTitle);
				System.out.println("== UserPoint ==" +dest.UserPoint);
				System.out.println("== TreasurePoints ==" +dest.TreasurePoints);
				System.out.println("== IbeaconLife ==" +dest.IbeaconLife);
				System.out.println("== LifeFound ==" +dest.LifeFound);
				System.out.println("== IdleTime ==" +dest.IdleTime);

				System.out.println("== IsViewUserCount ==" +dest.IsViewUserCount);
				System.out.println("== ShowMessageInterval ==" +dest.ShowMessageInterval);
				System.out.println("== Messagefrequency ==" +dest.Messagefrequency);
				System.out.println("== ======== ======= ==");
			}
			// Reached only when every beacon was written; without it, endTransaction rolls back.
			m_SqliteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			// Runs even after an exception, after the statement is closed. It commits or rolls
			// back according to whether the success flag was set.
			m_SqliteDatabase.endTransaction();
		}
	}
	
	/**
	 * Public method based on BeaconGame objects it updates the game settings in the Beacon table
	 * @param game_beaconList it is the variable for Beacon Object with Game settings
	 */

	public void updateBeaconFromGame(ArrayList<BeaconGame> game_beaconList)
	{
		SQLiteStatement stmt = null;
		try
		{
			// Each item is its own auto-committed UPDATE. An exception stops the loop, but the
			// updates already made for earlier items stay.
			for (BeaconGame dest : game_beaconList)
			{
				String gameEntdt="GameEndTime=?,";//[GameEndTime],
				String gameStart="GameStartTime=?,";//[GameStartTime],
				String IbeaconLife="IbeaconLife=?,";//[IbeaconLife],
				String IsGamebeacon="IsGamebeacon=?,";//[IsGamebeacon],
				String TreasurePoints="TreasurePoints=?,";//[TreasurePoints],
				String TreasureTitle="TreasureTitle=?";//[TreasureTitle],
				String condition=" WHERE ID=? AND EventID=?";

				// The SET list has six columns followed by the WHERE pair, giving eight
				// placeholders bound in that order. An ID/EventID pair that matches no row changes
				// nothing and is not reported.
				String sqlQuery="UPDATE Beacon SET "+gameEntdt+gameStart+IbeaconLife+IsGamebeacon+TreasurePoints+TreasureTitle+condition;
				// Closes the previous item's statement before compiling a new one, so at most one
				// is open at a time; finally closes the last.
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				stmt = m_SqliteDatabase.compileStatement(sqlQuery);
				stmt.bindString(1, String.valueOf(dest.GameEndTime));
				stmt.bindString(2, String.valueOf(dest.GameStartTime));
				stmt.bindString(3, String.valueOf(dest.IbeaconLife));
				// String.valueOf stores the flag as text. getTresureBEACON only treats a beacon as
				// a game beacon when this text reads true, in any case.
				stmt.bindString(4, String.valueOf(dest.IsGamebeacon));
				stmt.bindString(5, String.valueOf(dest.TreasurePoints));
				stmt.bindString(6, String.valueOf(dest.TreasureTitle));
				stmt.bindString(7, String.valueOf(dest.ID));
				stmt.bindString(8, String.valueOf(dest.eventID));
				stmt.execute();
			}				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
	}

	/**
	 * Public method based on BeaconNoti objects it updates the notification settings in the Beacon table
	 * @param noti_beaconList it is the variable for Beacon Object with Notification settings
	 */

	public void updateBeaconFromNoti(ArrayList<BeaconNoti> noti_beaconList)
	{
		SQLiteStatement stmt = null;
		try
		{
			// Follows the same per-item pattern as updateBeaconFromGame, but touches only the
			// alert, image and message columns.
			for (BeaconNoti dest : noti_beaconList)
			{
				String AlertText="AlertText=?,";//[AlertText],
				String ImageUrl="ImageUrl=?,";//[ImageUrl],
				String Message="Message=?,";//[Message]
				String Messagefrequency="Messagefrequency=?";//[Messagefrequency]			

				String condition=" WHERE ID=? AND EventID=?";

				// Six placeholders: four SET values, then ID and EventID.
				String sqlQuery="UPDATE Beacon SET "+AlertText+ImageUrl+Message+Messagefrequency+condition;
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				stmt = m_SqliteDatabase.compileStatement(sqlQuery);
				stmt.bindString(1, String.valueOf(dest.AlertText));
				stmt.bindString(2, String.valueOf(dest.ImageUrl));
				stmt.bindString(3, String.valueOf(dest.Message));
				stmt.bindString(4, String.valueOf(dest.Messagefrequency));
				stmt.bindString(5, String.valueOf(dest.ID));
				stmt.bindString(6, String.valueOf(dest.eventID));

				stmt.execute();
			}					
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
	}

	/**
	 * Public method based on BeaconUserMaping objects it updates the user's found lives and points in the Beacon table
	 * @param userMaping_beaconList it is the variable for Beacon Object with user settings
	 */

	public void updateBeaconFromUser(ArrayList<BeaconUserMaping> userMaping_beaconList)
	{
		SQLiteStatement stmt = null;
		try
		{
			for (BeaconUserMaping dest : userMaping_beaconList)
			{
				String LifeFound="LifeFound=?,";//[LifeFound],
				String  UserPoint="UserPoint=?";//[UserPoint],
				String condition=" WHERE ID=? AND EventID=?";
				// Four placeholders: LifeFound and UserPoint, then ID and EventID. All other
				// columns keep their stored values.
				String sqlQuery="UPDATE Beacon SET "+LifeFound+UserPoint+condition;
				if (stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				stmt = m_SqliteDatabase.compileStatement(sqlQuery);
				stmt.bindString(1, String.valueOf(dest.LifeFound));
				stmt.bindString(2, String.valueOf(dest.UserPoint));
				stmt.bindString(3, String.valueOf(dest.ID));
				stmt.bindString(4, String.valueOf(dest.eventID));
				stmt.execute();
			}					
		}
		catch (Exception e)
		{
			e.printStackTrace();

		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
	}
	
	/**
	 * Public method for Getting the game beacons of an event from the Beacon table whose game start and end time pass UtilClass.checkTimebetween
	 * @param eventID it is the variable of event Id
	 * @return it will return the treasure baceon data
	 */

	public ArrayList<Beacon> getTresureBEACON(String eventID)
	{
		Cursor cursor = null;
		ArrayList<Beacon> collection = null;
		try
		{
			// Selects the same rows as getAllBEACONtab; the game filtering happens in Java below,
			// not in SQL.
			String sql="SELECT * FROM Beacon WHERE EventID=?";
			System.out.println("--------Name BEACON:------"+sql);
			cursor = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID) });
			System.out.println("cursor.getCount() =Beacon Beacon= "+cursor.getCount());
			// Created before the row check, so an event with no beacons yields an empty list here,
			// whereas getAllBEACONtab returns null in that case.
			collection = new ArrayList<Beacon>();
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					// Boolean.valueOf is true only for the text true in any case. For example,
					// "TRUE" passes, while "1" or null give false and the row is skipped.
					boolean isGamebec=Boolean.valueOf(cursor.getString(cursor.getColumnIndex("IsGamebeacon")));
					if(isGamebec)
					{
						System.out.println(" --  start dt DBBBBB == "+cursor.getString(cursor.getColumnIndex("GameStartTime")));
						System.out.println(" --  END dt DBBBBB == "+cursor.getString(cursor.getColumnIndex("GameEndTime")));		

						// Only game rows whose stored start and end strings
						// UtilClass.checkTimebetween accepts are built into Beacon objects.
						// Non-game rows are dropped without a time check.
						if(UtilClass.checkTimebetween(cursor.getString(cursor.getColumnIndex("GameStartTime")), cursor.getString(cursor.getColumnIndex("GameEndTime"))))
						{
							Beacon bec = new Beacon();
							bec.setObject(cursor);
							System.out.println("Insert Be beacon == ");
							collection.add(bec);
						}
					}
					else{
						System.out.println("Insert Be beacon =not = ");

					}
				}
				while(cursor.moveToNext());
			}
		
			// Returned from inside try, but finally still closes the cursor first. On an
			// exception, the list built so far is returned from the end of the method instead.
			return collection;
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
		return collection;		
	}

	/**
     * Public method for Getting Beacon Object data from Beacon Table based on event id 
     * @param eventID it is the variable of event Id
     * @return it will return the baceon data based on event id
     */

	public ArrayList<Beacon> getAllBEACONtab(String eventID)
	{
		Cursor cursor = null;
		ArrayList<Beacon> collection = null;
		try
		{
			String sql="SELECT * FROM Beacon WHERE EventID=?";
			System.out.println("----------BEACON:------"+sql);
			cursor = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(eventID) });
			// A list is created only when a row exists, so callers get null rather than an empty
			// list for an unknown event or an error before the loop.
			if(cursor != null && cursor.getCount() > 0)
			{
				collection = new ArrayList<Beacon>();
				cursor.moveToFirst();
				do
				{
					Beacon bec = new Beacon();
					bec.setObject(cursor);
					collection.add(bec);
				}
				while(cursor.moveToNext());		
			}
			return collection;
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
		return collection;		
	}

	// ---------- Photo Wall Comments --------

	public void insertorupdatePhotoComments(List<PhotoWallComments> photoList)
	{
		SQLiteStatement stmt = null;
		try
		{
			// Same all-or-nothing batch as insertorupdateBeacon: a null field on any comment rolls
			// back every comment in this call.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder insertCommand = new StringBuilder();
			insertCommand.append("INSERT OR REPLACE INTO PhotoWall_Comment(");
			insertCommand.append("EventID,");//1
			insertCommand.append("Comment,");//2
			insertCommand.append("CommentID,");//3
			insertCommand.append("CreatedDate,");//4
			insertCommand.append("PhotoId,");//5
			insertCommand.append("UserId) ");//6

			// Six placeholders in the column order above. CommentID is bound from the model's
			// CommentId field.
			insertCommand.append(" VALUES (?,?,?,?,?,?)");

			stmt = m_SqliteDatabase.compileStatement(insertCommand.toString());

			for (PhotoWallComments photoG : photoList)
			{				
				stmt.clearBindings();
				stmt.bindString(1, photoG.EventID);
				stmt.bindString(2, photoG.Comment);
				stmt.bindString(3, photoG.CommentId);				
				stmt.bindString(4, photoG.CreatedDate);
				stmt.bindString(5, photoG.PhotoId);
				stmt.bindString(6, photoG.UserId);				
				stmt.execute();

			}
			m_SqliteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

	
	/**
     * Public method for Getting Photo wall comment from PhotoWall_Comment table
     * @param eventID it is the variable of event Id
     * @param photoID it is the variable of PhotoID
     * @param userID it is the variable of UserID
     * @return it will return the photo comment object
     */
	
	public List<PhotoWallComments> getPhotoWallComments(String eventID,String photoID,String userID)

	{
		Cursor cursor = null;
		ArrayList<PhotoWallComments> collection = null;
		try
		{
			// Each argument is added together with its clause, so the order of the placeholders
			// and the order of the array stay aligned.
			ArrayList<String> args = new ArrayList<String>();
			String sql="SELECT * FROM PhotoWall_Comment WHERE EventID=?";
			args.add(String.valueOf(eventID));
		
			// Null or blank filters are left out rather than matched. For example, photoID p1 with
			// a blank userID gives WHERE EventID=? AND PhotoId=? with args [eventID, p1], which
			// returns every user's comments on that photo.
			if(!UtilClass.isNullOrBlank(photoID))
			{
				sql =sql+" AND PhotoId=?";
				args.add(photoID);
			}
			if(!UtilClass.isNullOrBlank(userID))
			{
				sql =sql+" AND UserId=?";
				args.add(userID);
			}
				// SQLite's datetime() yields NULL for text it cannot parse, and NULLs sort first
				// in ascending order, so such comments come before the dated ones.
				sql=sql+" ORDER BY datetime(CreatedDate) ASC";
			
			System.out.println("----------PhotoG:------"+sql);
			cursor = m_SqliteDatabase.rawQuery(sql, args.toArray(new String[args.size()]));
			// Returns null, not an empty list, when nothing matches.
			if(cursor != null && cursor.getCount() > 0)
			{
				collection = new ArrayList<PhotoWallComments>();
				cursor.moveToFirst();
				do
				{
					PhotoWallComments phg = new PhotoWallComments();
					phg.setObject(cursor);
					collection.add(phg);
				}
				while(cursor.moveToNext());		
			}
			return collection;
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
		return collection;		
	}
	
	

	// ---- Add to calender -------
	
	/**
     * Public method for Getting the Added calendar session data from  Session table based on event Id 
     * @param EventID it is the variable of event Id
     * @return it will return  added Calendar Session data
     */

	public ArrayList<Session> getAddedCalenderSession(String EventID)
	{
		Cursor cursor = null;
		ArrayList<Session> collection = null;
		try
		{
			// Returns only sessions flagged exactly 1 by addorremoveFromCalender, or null when
			// none are flagged.
			String sql="SELECT * FROM Session WHERE EventId=? AND IsAddedtoCalender=1";
			System.out.println("----SQL-------"+sql);
			cursor = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(EventID) });
			if(cursor != null && cursor.getCount() > 0)
			{
				collection = new ArrayList<Session>();
				cursor.moveToFirst();
				do
				{
					Session session = new Session();
					session.setObject(cursor);
					collection.add(session);
				}
				while(cursor.moveToNext());		
			}
			return collection;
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
		return collection;
	}

	//IsAddedtoCalender
	/**
     * Public method for update the calendar addeded data into  Session table based on instanceId 
     * @param sessionID it is the variable of the session instance Id
     * @param isSessionAddedtoCalender it is the variable of IsAddedtoCalender
     * 
     */
	
	public void addorremoveFromCalender(String sessionID,int isSessionAddedtoCalender)
	{

		SQLiteStatement stmt = null;
		try
		{
			// The flag is an int concatenated into the SQL text, and only the instance id is
			// bound. For example, s9 with 1 gives UPDATE Session SET IsAddedtoCalender=1 WHERE
			// InstanceId=? bound to s9. Any other value drops the session from
			// getAddedCalenderSession.
			String IsAddedtoCalender="UPDATE Session SET IsAddedtoCalender="+isSessionAddedtoCalender+" WHERE InstanceId=?";	
			stmt = m_SqliteDatabase.compileStatement(""+IsAddedtoCalender);
			stmt.bindString(1, String.valueOf(sessionID));
			stmt.execute();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
		}
	}

	// ---- PDF NOTE

	public long updatePdfNote(PdfNote pnote)
	{
		// Returns -1 when no note exists for this path, name and page, or on error. Otherwise it
		// returns the number of rows updated, which is 0 if the page has notes but none with this
		// noteid.
		long rowID = -1;
		try {

			// The check counts notes per page only. A -1 from getPdfNoteCount on error also fails
			// this test, so no update runs.
			if(getPdfNoteCount(pnote.pdfPath, pnote.pdfName, pnote.page)> 0) {

				// Argument order must match the four placeholders below: path, name, note id as
				// text, then page.
				String[] whereArgs = { pnote.pdfPath,pnote.pdfName,pnote.noteid+"",pnote.page};
				String whereClause = "PdfPath=? AND PdfName=? AND noteid=? AND Page=?";
				rowID =  m_SqliteDatabase.update("PdfNote", pnote.getContentValue(), whereClause, whereArgs);
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return rowID;

	}
	
	

	public int getPdfNoteCount(String pdfPath,String pdfName,String page)
	{
		// -1 signals a query failure, which callers can tell apart from 0 for no matching notes.
		int count = -1;
		Cursor cursor = null;
		try {

			// Counts by fetching every matching row and reading the cursor's size.
			String sql="SELECT * FROM PdfNote WHERE PdfPath=?";
			sql+=" AND PdfName=?";
			sql+=" AND Page=?";
			cursor = m_SqliteDatabase.rawQuery(sql, new String[] { String.valueOf(pdfPath), String.valueOf(pdfName), String.valueOf(page) });
			if(cursor != null)
			{
				count = cursor.getCount();
			}  
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		finally
		{
			if(cursor != null && ! cursor.isClosed())
			{
				cursor.close();
			}
		}
		return count;
	}

	public long deletePdfNote(int noteId) {
		long rowID = -1;
		try {

			// Deletes by note id alone, whatever the PDF or page. Returns the number of rows
			// deleted, 0 if none matched, or -1 on error.
			String[] whereArgs = { noteId+""};
			String whereClause = "NoteID=?";
			rowID =  m_SqliteDatabase.delete("PdfNote", whereClause, whereArgs);

		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return rowID;
	}
	public long insertPdfNote(PdfNote pnote) {
		long value = -1;
		try {

			// insertOrThrow raises on a constraint failure instead of returning -1. The catch
			// turns that into -1, so callers see either the new row id or -1.
			value = m_SqliteDatabase.insertOrThrow("PdfNote", null, pnote.getContentValue());
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return value;
	}
	
	public void insertorupdateVideo(List<VideoG> videoList)
	{
		SQLiteStatement stmt = null;
		try
		{
			// Same all-or-nothing batch as insertorupdateBeacon: a null field or a failing row
			// rolls back every video in the list.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder insertCommand = new StringBuilder();
			insertCommand.append("INSERT OR REPLACE INTO Video_Gallery(");
			insertCommand.append("EventID,");//1
			insertCommand.append("ID,");//2
			insertCommand.append("Caption,");//3
			insertCommand.append("Category,");//4
			insertCommand.append("FilePath,");//5
			insertCommand.append("TotalLike,");//6
			insertCommand.append("TotalComment,");//7
			insertCommand.append("LikedUsers,");//8
			insertCommand.append("PublishedDate,");//9
			insertCommand.append("CreatedDate,");//10
			insertCommand.append("UserId)");//11

			// Eleven placeholders, bound below in the listed column order; for example, index 9 is
			// PublishedDate and index 10 is CreatedDate.
			insertCommand.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");

			stmt = m_SqliteDatabase.compileStatement(insertCommand.toString());

			for (VideoG videoG : videoList)
			{				
				stmt.clearBindings();
				stmt.bindString(1, videoG.eventID);
				stmt.bindString(2, videoG.ID);
				stmt.bindString(3, videoG.caption);
				stmt.bindString(4, videoG.category);
				stmt.bindString(5, videoG.filepath);
				stmt.bindString(6, videoG.totalLike);
				stmt.bindString(7, videoG.totalComment);
				stmt.bindString(8, videoG.likedUsers);
				stmt.bindString(9, videoG.PublishedDate);
				stmt.bindString(10, videoG.createdDate);
				stmt.bindString(11, videoG.userID);				
				stmt.execute();
			}
			m_SqliteDatabase.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}

	}
	
	

}
