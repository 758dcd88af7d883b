/*
 * Holds one leaderboard user row, with score and action details, as strings, and converts it to
 * ContentValues for writing and back from a Cursor row. Unlike the other row types, the write
 * method takes the event ID as an argument rather than relying on a value set earlier.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Leaders {
	public String ID="", TopScore="", EventID="",
			UserID = "",UserName= "", UserImagePath = "",
			ActionName = "",ActionCount = "", ActionTypeCODE ="";
	
	 public String TotalScore = "";
	 
	public Leaders() {
		
	}
	
		
	
	/**
	 * Sets this object's EventID to pEventID before building the map, so the call changes the
	 * object as well as returning values. The stored event ID is always the one passed in,
	 * whatever the field held before.
	 */
	public ContentValues getContentValue(String pEventID) {
		

		this.EventID = pEventID;

		ContentValues values = new ContentValues();

		values.put("EventId", this.EventID);
		values.put("ID", this.ID);
		values.put("TopScore", this.TopScore);
		values.put("UserID", this.UserID);
		values.put("UserImagePath", this.UserImagePath);
		values.put("UserName", this.UserName);
		values.put("TotalScore", this.TotalScore);
		
		values.put(
				"ActionName", this.ActionName);
		values.put(
				"ActionCount", this.ActionCount);
		values.put(
				"ActionTypeCODE", this.ActionTypeCODE);

		return values;

	}

	
	/**
	 * Reads back every column that getContentValue writes, including TotalScore and the three
	 * action columns.
	 */
	public void setObject(Cursor c) {
		
		EventID = c.getString(c.getColumnIndex("EventId"));
		ID = c.getString(c.getColumnIndex("ID")); 
		TopScore = c.getString(c.getColumnIndex("TopScore"));
		UserID = c.getString(c.getColumnIndex("UserID"));
		UserImagePath = c.getString(c.getColumnIndex("UserImagePath"));
		UserName = c.getString(c.getColumnIndex("UserName"));
		
		TotalScore = c.getString(c.getColumnIndex("TotalScore"));
		
		ActionName = c.getString(c.getColumnIndex("ActionName"));
		ActionCount = c.getString(c.getColumnIndex("ActionCount"));
		ActionTypeCODE = c.getString(c.getColumnIndex("ActionTypeCODE"));
	}

	@Override
	public String toString() {
		return "ID:: " + ID + " UserID:: " + UserID + " TopScore:: " + TopScore
				+ " UserImagePath:: " + UserImagePath + " ActionTypeCODE "
				+ ActionTypeCODE + " ActionName:: " + ActionName
				+ " ActionCount:: " + ActionCount + " TotalScore:: "
				+ TotalScore + " EventID:: " + EventID;
	}

	
	
	
}
