/*
 * Holds one venue row as strings and fills it from a cursor; the class has no method that builds a
 * row. Latitude, Longitude, IsPrimary and ToolTipState are kept as text, so callers parse them
 * before use.
 */
package ws.e2m.inerativa.models;

import android.database.Cursor;

public class Venue {
	
	public	String	eventID = "";
	public	String	Address = "";
	public	String	City = "";
	public	String	CountryCode = "";
	public	String	FloorMapIDs = "";
	public	String	ID = "";
	public	String	IsPrimary = "";
	public	String	Latitude = "";
	public	String	Longitude = ""; 
	public	String	Venue = "";	 
	public	String	ZipCode = "";
	public	String	CountryName = "";
	public String   PinColor = "";
	/**
	 * ToolTipState starts as the string "False" rather than empty, and setObject replaces it with
	 * the stored value.
	 */
	public 	String	ToolTipState = "False";


	/**
	 * The cursor must sit on a row. All fourteen columns are read, and a NULL column leaves the
	 * matching field null.
	 */
	public void	setObject(Cursor	lCursor)
	{	
		eventID = lCursor.getString(lCursor.getColumnIndex("EventID"));		
		Address = lCursor.getString(lCursor.getColumnIndex("Address"));
		City = lCursor.getString(lCursor.getColumnIndex("City"));		
		CountryCode = lCursor.getString(lCursor.getColumnIndex("CountryCode"));		
		FloorMapIDs = lCursor.getString(lCursor.getColumnIndex("FloorMapIDs"));		
		ID = lCursor.getString(lCursor.getColumnIndex("ID"));		
		IsPrimary = lCursor.getString(lCursor.getColumnIndex("IsPrimary"));		
		Latitude = lCursor.getString(lCursor.getColumnIndex("Latitude"));		
		Longitude = lCursor.getString(lCursor.getColumnIndex("Longitude"));		
		Venue = lCursor.getString(lCursor.getColumnIndex("Venue"));		
		ZipCode = lCursor.getString(lCursor.getColumnIndex("ZipCode"));
		CountryName = lCursor.getString(lCursor.getColumnIndex("CountryName"));
		PinColor = lCursor.getString(lCursor.getColumnIndex("PinColor"));
		ToolTipState = lCursor.getString(lCursor.getColumnIndex("ToolTipState"));
	}
}
