/*
 * Holds one sponsor row as strings and moves it between a SQLite row and fields. getContentValue
 * builds the column map for an insert or update, and setObject fills the fields back from a
 * cursor. getIndicator derives a one-letter key from the name. Both row methods use the same
 * column names, so a renamed column has to change in both places.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Sponsor {
	
	/**
	 * Fields start as empty strings rather than null, so toString and getIndicator work on a fresh
	 * object; setObject can still put null back where a column holds NULL.
	 */
	public String	eventID = "";
	public String	dataOrderIndex = "";
	public String   instanceId = "";
	public String   layoutDisplayorder = "";
	public String   sponsorlogoURL = "";
	public String   sponsorname = "";
	public String   sponsortype = "";
	public String   website = "";
	public String   sponsortypeName = "";
	public String   Address = "";
	public String   BoothNo = "";
	public String   ContactNo = "";
	public String   DisplayOrderInCategory = "";
	public String   SponsorMultiImageURLs = "";
	public String   CountryName = "";
	public String   Description = "";
	public String   Email = "";
	public String   typeName = "";
	/**
	 * Unlike the other fields, viewType starts as "1"; it is written and read as the ViewType
	 * column.
	 */
	public String   viewType = "1";
	
	

	@Override
	public String toString() 
	{
		return "Name: " + sponsorname + " InstaceID " + instanceId;
	}

/**
 * Writes sixteen columns. dataOrderIndex, sponsortypeName and typeName have no column here, so
 * they are not stored.
 */
public ContentValues getContentValue()
	{
		ContentValues lContentValues = new ContentValues();
		lContentValues.put("EventID",eventID);
		lContentValues.put("Instanceid",instanceId);
		lContentValues.put("LayoutDisplayorder",layoutDisplayorder);
		lContentValues.put("SponsorlogoURL",sponsorlogoURL);
		lContentValues.put("Sponsorname",sponsorname);
		lContentValues.put("Sponsortype",sponsortype);
		lContentValues.put("Website",website);
		lContentValues.put("Address", Address);
		lContentValues.put("BoothNo", BoothNo);
		lContentValues.put("ContactNo", ContactNo);
		lContentValues.put("DisplayOrderInCategory", DisplayOrderInCategory);
		lContentValues.put("SponsorMultiImageURLs", SponsorMultiImageURLs);
		lContentValues.put("CountryName", CountryName);
		lContentValues.put("Description", Description);
		lContentValues.put("Email",Email);
		lContentValues.put("ViewType",viewType);
		return lContentValues;
	}

/**
 * Reads the same sixteen columns back, so the cursor must already be moved to a row.
 * dataOrderIndex, sponsortypeName and typeName have no column, so they keep whatever values the
 * object already held.
 */
public void setObject(Cursor lCursor)
{
	eventID = lCursor.getString(lCursor.getColumnIndex("EventID"));
	instanceId =  lCursor.getString(lCursor.getColumnIndex("Instanceid"));
	layoutDisplayorder = lCursor.getString(lCursor.getColumnIndex("LayoutDisplayorder"));
	sponsorlogoURL =  lCursor.getString(lCursor.getColumnIndex("SponsorlogoURL"));
	sponsorname = lCursor.getString(lCursor.getColumnIndex("Sponsorname"));
	sponsortype = lCursor.getString(lCursor.getColumnIndex("Sponsortype"));
	website = lCursor.getString(lCursor.getColumnIndex("Website"));
	Address = lCursor.getString(lCursor.getColumnIndex("Address"));
	BoothNo = lCursor.getString(lCursor.getColumnIndex("BoothNo"));
	ContactNo = lCursor.getString(lCursor.getColumnIndex("ContactNo"));
	DisplayOrderInCategory = lCursor.getString(lCursor.getColumnIndex("DisplayOrderInCategory"));
	SponsorMultiImageURLs = lCursor.getString(lCursor.getColumnIndex("SponsorMultiImageURLs"));
	CountryName = lCursor.getString(lCursor.getColumnIndex("CountryName"));
	Description = lCursor.getString(lCursor.getColumnIndex("Description"));
	Email =  lCursor.getString(lCursor.getColumnIndex("Email"));
	viewType =  lCursor.getString(lCursor.getColumnIndex("ViewType"));
}

/**
 * Returns the uppercased first letter of the last word. For example, "Ann Lee" gives index 3, then
 * "LEE", then "L", and a single word like "Ann" gives "A". An empty or blank name throws from charAt(0).
 */
public String getIndicator() 
{	
	int	lIndex = sponsorname.trim().lastIndexOf(' ');
	String	lLastName = sponsorname.trim().substring(lIndex + 1, sponsorname.trim().length()).toUpperCase();	
	return Character.toString(lLastName.charAt(0));
}

}
