/*
 * Holds one beacon's settings as strings: its Major and Minor values, booth and floor map,
 * messages and their timing, and treasure-hunt data such as points, lives and game times.
 * getContentValue writes the persisted fields to a database row, and setObject reads the same
 * column names back from a cursor. UserPoint and LifeFound start at "0" rather than empty, so a
 * new object writes "0" for them until they are set.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Beacon {
	/**
	 * Starts null, unlike every other field, so writing before it is set puts a null EventID
	 * value.
	 */
	public String eventID;
	public String AlertText = "";
	public String Booth = "";
	public String FloorMap = "";
	public String ID = "";
	public String Major = "";
	public String Message = "";
	public String Minor = "";
	public String Name = "";
	public String TreasurePoints = "";
	public String TreasureTitle = "";
	public String UserPoint = "0";
	public String GameEndTime = "";
	public String GameStartTime = "";
	public String IbeaconLife = "";
	public String IsGamebeacon = "";
	public String LifeFound = "0";
	public String IdleTime = "";
	public String IsViewUserCount = "";
	public String ShowMessageInterval = "";
	public String ImageUrl = ""; 
	public String Messagefrequency = "";
	/**
	 * notificationRange, footfallRange and treasureHuntRange are not among the columns written or
	 * read below, so their values exist only in memory.
	 */
	public String notificationRange="";
	public String footfallRange="";
	public String treasureHuntRange="";
	
	/**
	 * Builds a new ContentValues with 22 entries, one for each persisted field, each keyed by the
	 * column name that setObject reads.
	 */
	public ContentValues getContentValue(){
		ContentValues mContentValues = new ContentValues();
		mContentValues.put("EventID",eventID );
		mContentValues.put("AlertText",AlertText );
		mContentValues.put("Booth",Booth );
		mContentValues.put("FloorMap",FloorMap );
		mContentValues.put("ID",ID );
		mContentValues.put("Major",Major );
		mContentValues.put("Message",Message );
		mContentValues.put("Minor",Minor );
		mContentValues.put("Name",Name );
		mContentValues.put("TreasurePoints",TreasurePoints );
		mContentValues.put("TreasureTitle",TreasureTitle );
		mContentValues.put("UserPoint",UserPoint );
		mContentValues.put("GameEndTime",GameEndTime );
		mContentValues.put("GameStartTime",GameStartTime );
		mContentValues.put("IbeaconLife",IbeaconLife );
		mContentValues.put("IsGamebeacon",IsGamebeacon );
		mContentValues.put("LifeFound",LifeFound );
		mContentValues.put("IdleTime",IdleTime );
		mContentValues.put("IsViewUserCount",IsViewUserCount );
		mContentValues.put("ShowMessageInterval",ShowMessageInterval );
		mContentValues.put("ImageUrl",ImageUrl );
		mContentValues.put("Messagefrequency",Messagefrequency );
		
		return mContentValues;
	}
	
	/**
	 * Overwrites all 22 persisted fields, including the "0" defaults of UserPoint and LifeFound,
	 * from the cursor's current row. The cursor must already be positioned on a row that contains
	 * each of these columns.
	 */
	public void setObject(Cursor mCursor){
		eventID = mCursor.getString(mCursor.getColumnIndex("EventID"));  
		AlertText =mCursor.getString(mCursor.getColumnIndex("AlertText"));  
		Booth =mCursor.getString(mCursor.getColumnIndex("Booth"));  
		FloorMap =mCursor.getString(mCursor.getColumnIndex("FloorMap"));  
		ID =mCursor.getString(mCursor.getColumnIndex("ID"));  
		Major =mCursor.getString(mCursor.getColumnIndex("Major"));  
		Message =mCursor.getString(mCursor.getColumnIndex("Message"));  
		Minor =mCursor.getString(mCursor.getColumnIndex("Minor"));  
		Name =mCursor.getString(mCursor.getColumnIndex("Name"));  
		TreasurePoints =mCursor.getString(mCursor.getColumnIndex("TreasurePoints"));  
		TreasureTitle =mCursor.getString(mCursor.getColumnIndex("TreasureTitle"));  
		UserPoint =mCursor.getString(mCursor.getColumnIndex("UserPoint"));  
		GameEndTime =mCursor.getString(mCursor.getColumnIndex("GameEndTime"));  
		GameStartTime =mCursor.getString(mCursor.getColumnIndex("GameStartTime"));  
		IbeaconLife =mCursor.getString(mCursor.getColumnIndex("IbeaconLife"));  
		IsGamebeacon =mCursor.getString(mCursor.getColumnIndex("IsGamebeacon"));  
		LifeFound =mCursor.getString(mCursor.getColumnIndex("LifeFound"));  
		IdleTime =mCursor.getString(mCursor.getColumnIndex("IdleTime"));  
		IsViewUserCount =mCursor.getString(mCursor.getColumnIndex("IsViewUserCount"));  
		ShowMessageInterval =mCursor.getString(mCursor.getColumnIndex("ShowMessageInterval"));  
		ImageUrl =mCursor.getString(mCursor.getColumnIndex("ImageUrl"));  
		Messagefrequency =mCursor.getString(mCursor.getColumnIndex("Messagefrequency"));  
	}
 
}
