/*
 * Holds one beacon's settings as text fields and copies them to and from a SQLite row.
 * getContentValue writes each field under a column name, and setObject reads the same names back
 * from a Cursor row. The three range fields take no part in this copy and keep whatever value they
 * were given in memory. UserPoint and LifeFound start as "0" while the other strings start empty.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Beacon {
	
	/**
	 * Major, Minor, points and times are held as raw strings; this class does no parsing.
	 */
	public String  eventID,AlertText,Booth,FloorMap,ID,Major,Message,Minor,Name,TreasurePoints,TreasureTitle,UserPoint,GameEndTime,
					GameStartTime,IbeaconLife,IsGamebeacon,LifeFound,IdleTime,IsViewUserCount,ShowMessageInterval,ImageUrl,Messagefrequency;
	
	/**
	 * Neither getContentValue nor setObject touches these three ranges, so a beacon loaded from
	 * the database keeps "" in them.
	 */
	public String notificationRange="";
	public String footfallRange="";
	public String treasureHuntRange="";
	
	/**
	 * UserPoint and LifeFound default to "0" instead of ""; eventID is left null until assigned.
	 */
	public Beacon(){
		AlertText="";
		Booth="";
		FloorMap="";
		ID="";
		Major="";
		Message="";
		Minor="";
		Name="";
		TreasurePoints="";
		TreasureTitle="";
		UserPoint="0";
		GameEndTime="";
		GameStartTime="";
		IbeaconLife="";
		IsGamebeacon="";
		LifeFound="0";
		IdleTime="";
		IsViewUserCount="";
		ShowMessageInterval="";
		ImageUrl="";
		Messagefrequency="";
	}

	/**
	 * Writes 22 columns, one for each field listed with AlertText plus eventID; column keys match
	 * field names except eventID under "EventID".
	 */
	public ContentValues getContentValue(){
		ContentValues values=new ContentValues();
		values.put("EventID",eventID);
		values.put("AlertText",AlertText);
		values.put("Booth",Booth);
		values.put("FloorMap",FloorMap);
		values.put("ID",ID);
		values.put("Major",Major);
		values.put("Message",Message);
		values.put("Minor",Minor);
		values.put("Name",Name);
		values.put("TreasurePoints",TreasurePoints);
		values.put("TreasureTitle",TreasureTitle);
		values.put("UserPoint",UserPoint);
		values.put("GameEndTime",GameEndTime);
		values.put("GameStartTime",GameStartTime);
		values.put("IbeaconLife",IbeaconLife);
		values.put("IsGamebeacon",IsGamebeacon);
		values.put("LifeFound",LifeFound);
		values.put("IdleTime",IdleTime);
		values.put("IsViewUserCount",IsViewUserCount);
		values.put("ShowMessageInterval", ShowMessageInterval);
		values.put("ImageUrl",ImageUrl);
		values.put("Messagefrequency", Messagefrequency);
		return values;
	}
	
	/**
	 * The cursor must be on a row whose projection holds all 22 columns, or the lookups fail.
	 */
	public void setObject(Cursor c){
		eventID=c.getString(c.getColumnIndex("EventID")); 
		AlertText=c.getString(c.getColumnIndex("AlertText")); 
		Booth=c.getString(c.getColumnIndex("Booth")); 
		FloorMap=c.getString(c.getColumnIndex("FloorMap")); 
		ID=c.getString(c.getColumnIndex("ID")); 
		Major=c.getString(c.getColumnIndex("Major"));
		Message=c.getString(c.getColumnIndex("Message")); 
		Minor=c.getString(c.getColumnIndex("Minor")); 
		Name=c.getString(c.getColumnIndex("Name")); 
		TreasurePoints=c.getString(c.getColumnIndex("TreasurePoints")); 
		TreasureTitle=c.getString(c.getColumnIndex("TreasureTitle"));
		UserPoint=c.getString(c.getColumnIndex("UserPoint")); 
		GameEndTime=c.getString(c.getColumnIndex("GameEndTime")); 
		GameStartTime=c.getString(c.getColumnIndex("GameStartTime")); 
		IbeaconLife=c.getString(c.getColumnIndex("IbeaconLife"));
		IsGamebeacon=c.getString(c.getColumnIndex("IsGamebeacon"));
		// A stored value replaces the "0" default, so after loading LifeFound may hold any text
		// the row contains, including null.
		LifeFound=c.getString(c.getColumnIndex("LifeFound"));
		IdleTime=c.getString(c.getColumnIndex("IdleTime"));
		IsViewUserCount=c.getString(c.getColumnIndex("IsViewUserCount")); 
		ShowMessageInterval=c.getString(c.getColumnIndex("ShowMessageInterval")); 
		ImageUrl=c.getString(c.getColumnIndex("ImageUrl"));
		Messagefrequency=c.getString(c.getColumnIndex("Messagefrequency"));
	}
}
