/*
 * Parses the ProfileMultiimage dataset of a JSON response into ProfileImage rows for one event.
 * doParseGenericProfileMultiimage records the last-modified time and removes the ids listed in
 * Deleted. It then maps each Data entry, given as an array or a single object, through
 * getAttendeeImages and hands the batch to the database handler.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.util.UtilClass;

public class GenericProfileMultiimage {
	
private String eventID;
	
	/**
	 * menuDataset must be non-null. There is no try/catch here, so a non-numeric OrderNo throws
	 * NumberFormatException to the caller after the delete has already run.
	 */
	public void doParseGenericProfileMultiimage(DataBaseHandler dbHandler,JSONObject menuDataset,String eventID) {
		   
		String str = menuDataset.optString("DataType");
		this.eventID=eventID;

		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
				
		str = menuDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			// A timestamp equal to UtilClass.BLANK_DATE counts as no date and is not recorded.
			if(!str.equalsIgnoreCase(UtilClass.BLANK_DATE))
				dbHandler.insertLastUpdateTime("ProfileMultiimage", str,eventID,null);	
		}
		  
		
		str = menuDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			// The trailing comma is stripped before quoting, so "5,6," ends up as '5','6'.
			String deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----"+deleted);

			String sql = "DELETE FROM ProfileImage WHERE EventID=\"" + eventID + "\" AND ID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}
		
		
		    JSONArray listObj = menuDataset.optJSONArray("Data");
		    if (listObj != null) 
		    {
		 	    int size = listObj.length();
			    ArrayList<ProfileImage> profileImagesList = new ArrayList<ProfileImage>(size);
			    for (int i = 0; i < size; i++) 
			    {
				    ProfileImage mgetAttendeeImages = null;
				    JSONObject eachObj = listObj.optJSONObject(i);
				    if (eachObj != null) 
				    {
					     mgetAttendeeImages = getAttendeeImages(eachObj);
					     // The caller's event id overrides any EventID read from the entry.
					     mgetAttendeeImages.EventID=eventID;
					     profileImagesList.add(mgetAttendeeImages);
				    }
			
			    }

			    if (profileImagesList!=null && !profileImagesList.isEmpty()) {
		 		   dbHandler.insertorupdateAttendeeImages(profileImagesList);
				}
			
		    } 
		    else 
		    {

			   // A single record may come as a bare object under Data instead of an array.
			   JSONObject eachObj = menuDataset.optJSONObject("Data");
			   if (eachObj != null) 
			   {
				  ArrayList<ProfileImage> profileImagesList = new ArrayList<ProfileImage>(1);	
				  ProfileImage mgetAttendeeImages=getAttendeeImages(eachObj);
				  mgetAttendeeImages.EventID=eventID;
			 			  
					profileImagesList.add(mgetAttendeeImages);
		 				 
					if (profileImagesList!=null && !profileImagesList.isEmpty()) {
			 		   dbHandler.insertorupdateAttendeeImages(profileImagesList);
					}
		 				
				}
				
			}		
		
					
	}
	
	/**
	 * Same quoting helper as in the poll parser: it trims values, drops empty parts, single-quotes
	 * each value and doubles embedded quotes.
	 */
	private static String toSqlInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String v = value.trim();
			if (v.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}
	
	/**
	 * Maps one JSON entry to a ProfileImage; ParentID becomes UserID, and missing or blank keys
	 * leave the field at its default.
	 */
	private ProfileImage getAttendeeImages(JSONObject eachObj) {	
		
		ProfileImage attendeImg = new ProfileImage();
		
		String str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			attendeImg.UserID= str;
		}
		
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			attendeImg.ID= str;
		}
		
		
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			attendeImg.Name= str;
		}
		
		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			attendeImg.EventID= str;
		}
		
		
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			attendeImg.LastModifiedDate= str;
		}

		
		str = eachObj.optString("ImageUrl");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			// Points at the full-size image: "x_thumb.jpeg" becomes "x.jpeg", and every occurrence
			// of the suffix is replaced.
			str=str.replace("_thumb.jpeg", ".jpeg");
			attendeImg.ImageUrl= str;
		}
		
		str = eachObj.optString("OrderNo");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			attendeImg.DisplayOrder= Integer.parseInt(str);
		}
		
		
		
		// IsDefault becomes "1" only for "true" in any letter case; a missing, blank or other
		// value gives "0".
		str = eachObj.optString("IsDefault");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			if(str.equalsIgnoreCase("true"))
			  attendeImg.IsDefault="1";
			
			else
				attendeImg.IsDefault="0";
		}
		else
			attendeImg.IsDefault="0";
		
		return attendeImg;
	}
		

}
