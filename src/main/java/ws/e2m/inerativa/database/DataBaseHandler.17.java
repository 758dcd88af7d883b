package ws.e2m.inerativa.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import ws.e2m.inerativa.models.AbstractChild;
import ws.e2m.inerativa.models.BeaconShow;
import ws.e2m.inerativa.models.CategoryChildABS;
import ws.e2m.inerativa.models.Notification;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.TopicChild;
import ws.e2m.inerativa.util.UtilClass;

public class DataBaseHandler  {

/**
 * Shared by every method, static or not. It must hold an open database before any call.
 */
private static SQLiteDatabase m_SqliteDatabase=null;


//*****************************************Resource Download*****************************************//

	public void insertorupdateResourceDownLoad(Resource mResourceDownLoadBean)
	{
		SQLiteStatement insertStmt=null;
		try {

			// The insert runs in its own transaction. endTransaction in finally commits it only if
			// setTransactionSuccessful was reached.
			m_SqliteDatabase.beginTransactionNonExclusive();

			StringBuilder sqlStrBuilder = new StringBuilder();
			sqlStrBuilder.append("INSERT OR REPLACE INTO ResourceDownload(");
			sqlStrBuilder.append("EventID,");
			sqlStrBuilder.append("ResourceID,");
			sqlStrBuilder.append("IsDownloaded,");
			sqlStrBuilder.append("InstanceId,");
			sqlStrBuilder.append("ResourceName,");
			sqlStrBuilder.append("ResourceURL,");
			sqlStrBuilder.append("TypeID) ");
			sqlStrBuilder.append("VALUES (?,?,?,?,?,?,?)");

			insertStmt = m_SqliteDatabase.compileStatement(sqlStrBuilder.toString());
			insertStmt.clearBindings();

			// bindString throws on a null value. The exception is caught, the transaction is never
			// marked successful, and nothing is stored.
			insertStmt.bindString(1, mResourceDownLoadBean.eventID);
			insertStmt.bindString(2, mResourceDownLoadBean.resourceId);
			// Storing a row always marks the resource as downloaded, which is what the unread
			// checks look for.
			insertStmt.bindString(3,"1");
			insertStmt.bindString(4,mResourceDownLoadBean.instanceID);
			insertStmt.bindString(5, mResourceDownLoadBean.resourceName);
			insertStmt.bindString(6,mResourceDownLoadBean.resourceURL);
			insertStmt.bindString(7,mResourceDownLoadBean.TypeID);

			insertStmt.execute();
			m_SqliteDatabase.setTransactionSuccessful();
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if (insertStmt != null) {
				insertStmt.close();
			}
			m_SqliteDatabase.endTransaction();
		}
	}

public String getUnReadResourceCount(ArrayList<Resource> maList_MyEventSession)
{
	int unReadCount=0;

	Cursor m_Cur = null;
	String unreadStr;
	for(Resource sBean: maList_MyEventSession)
	{
		try
		{
			String mSelectQuary = "SELECT * FROM ResourceDownload WHERE EventID=? AND ResourceID=? AND InstanceId=? AND ResourceName=? AND ResourceURL=? AND TypeID=? AND IsDownloaded='1'";
			// String.valueOf turns a null field into the text "null". That text only matches a row
			// stored with that literal value.
			String[] selectionArgs = { String.valueOf(sBean.eventID), String.valueOf(sBean.resourceId), String.valueOf(sBean.instanceID), String.valueOf(sBean.resourceName), String.valueOf(sBean.resourceURL), String.valueOf(sBean.TypeID) };
			System.out.println("----------getUnReadResourceCount:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);
			// A resource counts as unread when no downloaded row matches all six fields. Example:
			// three resources with one downloaded gives "2". An empty list gives "0".
			if (m_Cur != null && m_Cur.getCount() > 0);
			else
				unReadCount++;
		}
		catch (Exception e)
		{
			// A failed query leaves the count unchanged, so that resource counts as read.
			e.printStackTrace();
		}
		finally
		{
			if(m_Cur!=null && !m_Cur.isClosed())
			{
				m_Cur.close();
				// Cleared so that a later iteration whose query throws does not reach the finally
				// block still holding this cursor.
				m_Cur=null;
			}
		}
	}
	unreadStr=String.valueOf(unReadCount);
	return unreadStr;
}

/**
 * Returns "1" when the resource has no matching downloaded row, and "0" when it has one or the
 * query fails.
 */
public String isResourceUnRead(Resource mResourceBean)
{
	int unReadCount=0;
	Cursor m_Cur = null;
	String unreadStr;

	try
	{
		String mSelectQuary = "SELECT * FROM ResourceDownload WHERE EventID=? AND ResourceID=? AND InstanceId=? AND ResourceName=? AND ResourceURL=? AND TypeID=? AND IsDownloaded='1'";
		String[] selectionArgs = { String.valueOf(mResourceBean.eventID), String.valueOf(mResourceBean.resourceId), String.valueOf(mResourceBean.instanceID), String.valueOf(mResourceBean.resourceName), String.valueOf(mResourceBean.resourceURL), String.valueOf(mResourceBean.TypeID) };
		System.out.println("----------getUnReadResourceCount:------"+mSelectQuary);

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);
		if (m_Cur != null && m_Cur.getCount() > 0);
		else
			unReadCount++;
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if(m_Cur!=null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	unreadStr=String.valueOf(unReadCount);

	return unreadStr;
}




//*****************************************BeaconShow*****************************************//



public String getCurrentTime(String mEventID,String mUserID,String mMajorID,String mType )
{
	// Walks every matching row and keeps the EntryTime of the last one. Returns null when no row
	// matches.
	String mEntryTime=null;

	Cursor m_Cur = null;
	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=? AND Major=? AND UserID=? AND Type=?";
		String[] selectionArgs = { String.valueOf(mEventID), String.valueOf(mMajorID), String.valueOf(mUserID), String.valueOf(mType) };
		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);
		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			m_Cur.moveToFirst();
			do
			{
				mEntryTime = m_Cur.getString(m_Cur.getColumnIndex("EntryTime"));
			}
			while (m_Cur.moveToNext());
		}

	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}

	return mEntryTime;
}

/**
 * Returns null, not an empty list, when no beacon matches.
 */
public ArrayList<BeaconShow> getAllRegisteredBeacons(String mEventID,String mUserID,String mTYPE )
{
	ArrayList<BeaconShow> mbeaconshowlist=null;
	Cursor m_Cur = null;
	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=? AND UserID=?";
		String[] selectionArgs = { String.valueOf(mEventID), String.valueOf(mUserID) };

		// optional filter on the screen
		if(!UtilClass.isNullOrBlank(mTYPE))
		{
			// The optional filter is on the ScreenID column, not Type. The whole argument array is
			// rebuilt so that three placeholders get three values.
			mSelectQuary=mSelectQuary+" AND ScreenID=?";
			selectionArgs = new String[] { String.valueOf(mEventID), String.valueOf(mUserID), mTYPE };
		}

		System.out.println("----------getAllRegisteredBeacons:------"+mSelectQuary);

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			mbeaconshowlist=new ArrayList<BeaconShow>();
			m_Cur.moveToFirst();
			do
			{
				BeaconShow mBeaconShow = new BeaconShow();
				mBeaconShow.setObject(m_Cur);
				mbeaconshowlist.add(mBeaconShow);
			} while (m_Cur.moveToNext());
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return mbeaconshowlist;
}

public static ArrayList<BeaconShow> getAllBeaconExistInTable(String mEventID,String mTYPE)
{
	// Unlike getAllRegisteredBeacons, this always returns a list, empty when nothing matches.
	ArrayList<BeaconShow> mbeaconshowlist = new ArrayList<BeaconShow>();

	Cursor m_Cur = null;

	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=?";
		String[] selectionArgs = { String.valueOf(mEventID) };

		if(!UtilClass.isNullOrBlank(mTYPE))
		{
			// Here the optional filter is on Type. The argument array is rebuilt to match the two
			// placeholders.
			mSelectQuary=mSelectQuary+" AND Type=?";
			selectionArgs = new String[] { String.valueOf(mEventID), mTYPE };
		}


		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			m_Cur.moveToFirst();
			do
			{
				BeaconShow mBeaconShow = new BeaconShow();
				mBeaconShow.setObject(m_Cur);
				mbeaconshowlist.add(mBeaconShow);
			} while (m_Cur.moveToNext());
		}

	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return mbeaconshowlist;
}

public static boolean BeaconExistInTable(String mEventID,String mUserID,String mMajorID,String mTYPE)
{
	boolean mIsBeaconExist=false;

	Cursor m_Cur = null;

	try
	{
		String mSelectQuary = "SELECT * FROM BeaconShow WHERE EventID=? AND Major=? AND UserID=? AND Type=?";
		String[] selectionArgs = { String.valueOf(mEventID), String.valueOf(mMajorID), String.valueOf(mUserID), String.valueOf(mTYPE) };

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			m_Cur.moveToFirst();
			do
			{
				// The value read here is discarded. Any matching row is enough to return true.
				m_Cur.getString(m_Cur.getColumnIndex("Major"));
				mIsBeaconExist=true;
			} while (m_Cur.moveToNext());
		}


	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return mIsBeaconExist;
}

	public long deleteBeaconPopup(String mEventID,String mUser,String mType,String mBeacon_ID)
	{
		// The argument order must follow the clause: event, user, type, then major.
		String[] whereArgs = { mEventID , mUser,mType,mBeacon_ID};
		String whereClause = "EventID=? AND UserID=? AND Type=? AND Major=?";
		// Stays -1 when the delete throws. Otherwise it holds the number of rows deleted, 0 when
		// none matched.
		long inserVal=-1;

		try
		{
			inserVal = m_SqliteDatabase.delete("BeaconShow", whereClause, whereArgs);
			System.out.println(" Delete from Table_BeaconShow ==  ");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return inserVal;
	}

/**
 * EntryTime comes before type in the parameters, but type is bound to slot 5 and EntryTime to slot
 * 6.
 */
public static void insertorupdateBEACONPopUp(String mEventID,String mUserID,String mMajorID,String mMinorID,String mEntryTIME,String mTYPE)
{
	SQLiteStatement insertStmt=null;
	try {

		m_SqliteDatabase.beginTransactionNonExclusive();

		StringBuilder sqlStrBuilder = new StringBuilder();
		sqlStrBuilder.append("INSERT OR REPLACE INTO BeaconShow(");
		sqlStrBuilder.append("EventID,");
		sqlStrBuilder.append("UserID,");
		sqlStrBuilder.append("Major,");
		sqlStrBuilder.append("Minor,");
		sqlStrBuilder.append("Type,");
		sqlStrBuilder.append("EntryTime) ");
		sqlStrBuilder.append("VALUES (?,?,?,?,?,?)");

		insertStmt = m_SqliteDatabase.compileStatement(sqlStrBuilder.toString());
		insertStmt.clearBindings();

		insertStmt.bindString(1, mEventID);
		insertStmt.bindString(2, mUserID);
		insertStmt.bindString(3, mMajorID);
		insertStmt.bindString(4, mMinorID);
		insertStmt.bindString(5,mTYPE);
		insertStmt.bindString(6, mEntryTIME);

		insertStmt.execute();
		m_SqliteDatabase.setTransactionSuccessful();
	} catch (Exception exp) {
		exp.printStackTrace();
	} finally {
		if (insertStmt != null) {
			insertStmt.close();
		}
		m_SqliteDatabase.endTransaction();
	}
}

//*****************************************Abstract*****************************************//


public ArrayList<CategoryChildABS> getAllAbstractCat(String EventID)
{
	// Returns null when the event has no abstracts.
	ArrayList<CategoryChildABS> abstractAlllist = null;

	Cursor m_Cur = null;

	try
	{
		// GROUP BY CategoryID with SELECT * keeps one row per category, and SQLite picks which
		// row's other columns are returned. So only the category fields of each row mean anything.
		// LOWER makes the sort case-insensitive.
		String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? GROUP BY CategoryID)t order by  LOWER(t.CategoryName) ASC";
		String[] selectionArgs = { String.valueOf(EventID) };
		System.out.println("----------Abstract:------"+mSelectQuary);

		m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

		if (m_Cur != null && m_Cur.getCount() > 0)
		{
			abstractAlllist=new ArrayList<CategoryChildABS>();
			m_Cur.moveToFirst();
			do
			{
				CategoryChildABS abs = new CategoryChildABS();
				abs.setObject(m_Cur);
				abstractAlllist.add(abs);
			} while (m_Cur.moveToNext());
		}
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (m_Cur != null && !m_Cur.isClosed())
		{
			m_Cur.close();
		}
	}
	return abstractAlllist;
}

	public ArrayList<TopicChild> getAllAbstractTopic(String EventID,String CatID)
	{
		ArrayList<TopicChild> abstractAllTopic = null;

		Cursor m_Cur = null;

		try
		{
			// One row per TypeID within the category, with the same single-row-per-group rule as
			// the category query.
			String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? and CategoryID=? GROUP BY TypeID)t order by  LOWER(t.TypeName) ASC";
			String[] selectionArgs = { String.valueOf(EventID), String.valueOf(CatID) };
			System.out.println("----------Abstract Topic:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

			if (m_Cur != null && m_Cur.getCount() > 0)
			{
				abstractAllTopic=new ArrayList<TopicChild>();
				m_Cur.moveToFirst();
				do
				{
					TopicChild tp = new TopicChild();
					tp.setObject(m_Cur);
					abstractAllTopic.add(tp);
				} while (m_Cur.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (m_Cur != null && !m_Cur.isClosed())
			{
				m_Cur.close();
			}
		}
		return abstractAllTopic;
	}

	public ArrayList<TopicChild> getAllAbstractTopic(String EventID)
	{
		// One row per TypeID across all categories of the event. Returns null when there are none.
		ArrayList<TopicChild> abstractAlllist = null;

		Cursor m_Cur = null;

		try
		{
			String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? GROUP BY TypeID)t order by  LOWER(t.TypeName) ASC";
			String[] selectionArgs = { String.valueOf(EventID) };
			System.out.println("----------Abstract:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

			if (m_Cur != null && m_Cur.getCount() > 0)
			{
				abstractAlllist=new ArrayList<TopicChild>();
				m_Cur.moveToFirst();
				do
				{
					TopicChild newTopicChild = new TopicChild();
					newTopicChild.setObject(m_Cur);
					abstractAlllist.add(newTopicChild);
				} while (m_Cur.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (m_Cur != null && !m_Cur.isClosed())
			{
				m_Cur.close();
			}
		}
		return abstractAlllist;
	}

	public ArrayList<AbstractChild> getAllAbstract(String EventID,String tpID)
	{
		ArrayList<AbstractChild> abstractAll = null;

		Cursor m_Cur = null;

		try
		{
			// No grouping here: every abstract of the type is returned, sorted by title ignoring
			// case.
			String mSelectQuary = "SELECT t.* FROM (SELECT * FROM TableAbstract WHERE EventId=? and TypeID=? )t order by  LOWER(t.Title) ASC";
			String[] selectionArgs = { String.valueOf(EventID), String.valueOf(tpID) };
			System.out.println("----------Abstract Topic:------"+mSelectQuary);

			m_Cur = m_SqliteDatabase.rawQuery(mSelectQuary, selectionArgs);

			if (m_Cur != null && m_Cur.getCount() > 0)
			{
				abstractAll=new ArrayList<AbstractChild>();
				m_Cur.moveToFirst();
				do
				{
					AbstractChild tp = new AbstractChild();
					tp.setObject(m_Cur);
					abstractAll.add(tp);
				} while (m_Cur.moveToNext());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (m_Cur != null && !m_Cur.isClosed())
			{
				m_Cur.close();
			}
		}
		return abstractAll;
	}

//*****************************************NOTIFICATION*****************************************//

public static void insertorupdateNotification(Notification mNotification)
{
	SQLiteStatement insertStmt=null;
	try {

		m_SqliteDatabase.beginTransactionNonExclusive();

		StringBuilder sqlStrBuilder = new StringBuilder();
		sqlStrBuilder.append("INSERT OR REPLACE INTO Notification(");
		sqlStrBuilder.append("EventId,");
		sqlStrBuilder.append("UserID,");
		sqlStrBuilder.append("Title,");
		sqlStrBuilder.append("ScreenID,");
		sqlStrBuilder.append("DateTime,");
		sqlStrBuilder.append("Id,");
		sqlStrBuilder.append("IsRead) ");
		sqlStrBuilder.append("VALUES (?,?,?,?,?,?,?)");

		insertStmt = m_SqliteDatabase.compileStatement(sqlStrBuilder.toString());
		insertStmt.clearBindings();

		insertStmt.bindString(1, mNotification.eventId);
		insertStmt.bindString(2, mNotification.userId);
		insertStmt.bindString(3, mNotification.title);
		insertStmt.bindString(4, mNotification.screenId);
		insertStmt.bindString(5, mNotification.dateTime);
		insertStmt.bindString(6, mNotification.Id);
		insertStmt.bindString(7, mNotification.isRead);

		insertStmt.execute();
		m_SqliteDatabase.setTransactionSuccessful();
	} catch (Exception exp) {
		exp.printStackTrace();
	} finally {
		if (insertStmt != null) {
			insertStmt.close();
		}
		// Kept in its own try so that a failing endTransaction is only logged and never escapes
		// finally.
		try
		{
			m_SqliteDatabase.endTransaction();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

// Always returns -1; the number of updated rows is not read back.
public long updateNotification(Notification mNotification)
{
	// All six fields must match exactly for the row to be marked read. A row that differs in any
	// field stays unread.
	long updateLong=-1;

	SQLiteStatement udatetStmt=null;
	try
	{
		String strQuery="UPDATE Notification SET IsRead='1' WHERE EventId=? AND UserID=? AND Title=? AND DateTime=? AND Id=? AND ScreenID=?";
		udatetStmt = m_SqliteDatabase.compileStatement(strQuery);
		// String.valueOf keeps null fields from reaching bindString, which would throw on them.
		udatetStmt.bindString(1, String.valueOf(mNotification.eventId));
		udatetStmt.bindString(2, String.valueOf(mNotification.userId));
		udatetStmt.bindString(3, String.valueOf(mNotification.title));
		udatetStmt.bindString(4, String.valueOf(mNotification.dateTime));
		udatetStmt.bindString(5, String.valueOf(mNotification.Id));
		udatetStmt.bindString(6, String.valueOf(mNotification.screenId));
		udatetStmt.execute();
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
	finally
	{
		if (udatetStmt != null)
		{
			try
			{
				udatetStmt.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	return updateLong;
}

}
