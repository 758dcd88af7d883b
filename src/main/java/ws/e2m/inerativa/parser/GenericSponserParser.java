/*
 * Turns one sponsors dataset from a JSON feed into database writes for an event. doParseSponsors
 * records the feed's last-modified time and deletes the sponsor rows listed under Deleted. It then
 * maps each Data entry through getSponsers and saves the results in blocks. Finally it replaces
 * the event's sponsor layout rows (layout type 10) with rows built from Taxonomy. The lists are
 * instance fields, so calls on one instance share them.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.LayoutChildSponsor;
import ws.e2m.inerativa.models.Sponsor;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSponserParser {
	private String deleted, lastModifiedDate;
	public ArrayList<Sponsor> sponsersList;
	/**
	 * Not reset when a call starts: it is reassigned only when the dataset has a Taxonomy array or
	 * object, so otherwise the final replace step sees the previous call's list.
	 */
	public ArrayList<LayoutChildSponsor> layoutChildList;
	
	public void doParseSponsors(DataBaseHandler dbHandler,JSONObject sponsorsDataset,String eventID)
	{
		String value;
		
		// optString returns an empty string for a missing key, so each isNullOrBlank guard leaves
		// the target field at its default when the JSON lacks that key.
		value=sponsorsDataset.optString("DataType");
		if(!UtilClass.isNullOrBlank(value))
		{
			System.out.println(value);
		}
		
		lastModifiedDate=sponsorsDataset.optString("LastModifiedDate");
		value=sponsorsDataset.optString("Deleted");
		// The time is stored only when present and not equal to BLANK_DATE, so a feed without a
		// real date leaves the stored SPONSORS time untouched.
		if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		{
			dbHandler.insertLastUpdateTime("SPONSORS", lastModifiedDate, eventID,null);
		}
		if(!UtilClass.isNullOrBlank(value))
		{
			// A trailing comma is stripped first; the guard below skips the DELETE when nothing is
			// left.
			deleted=UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----"+deleted);
			if(!UtilClass.isNullOrBlank(deleted))
			{
				// The event ID is wrapped in double quotes, while toSqlInList single-quotes each
				// deleted ID.
				String sql="DELETE FROM Sponsor WHERE EventID="+"\""+eventID+"\""+" AND Instanceid IN ("+toSqlInList(deleted)+")";
				dbHandler.ExecuteRequest(sql);
			}
		}
		
		
		
		JSONArray listObj = sponsorsDataset.optJSONArray("Data");
		if(listObj!=null)
		{  
			int size=listObj.length();
			sponsersList=new ArrayList<Sponsor>(size);
			for(int i=0;i<size;i++)
			{
				JSONObject eachObj=listObj.optJSONObject(i);
				if(eachObj!=null)
				{
					Sponsor sponsers=getSponsers(eachObj);
					sponsers.eventID=eventID;
					sponsersList.add(sponsers);
				}
				
				// Write to the database in blocks, and once more after the last item
				if(sponsersList.size()>UtilClass.DATA_BLOCK_SIZE)
				{
					// This check runs after every index, even when that entry was not an object,
					// so a non-object last element still triggers the final flush. A block is
					// written once the list holds one more than DATA_BLOCK_SIZE items.
					dbHandler.insertorupdateSponsor(sponsersList);
					sponsersList.clear();
				}
				else if (i==size-1) {
					dbHandler.insertorupdateSponsor(sponsersList);
					sponsersList.clear();
				}
				
			}
		}
		else
		{
			// When Data is a single object instead of an array, it is saved as a one-item list,
			// which is not cleared afterwards.
			JSONObject eachObj=sponsorsDataset.optJSONObject("Data");
			if(eachObj!=null)
			{
				sponsersList=new ArrayList<Sponsor>(1);
				Sponsor sponsers =getSponsers(eachObj);
				sponsers.eventID=eventID;
				sponsersList.add(sponsers);
				dbHandler.insertorupdateSponsor(sponsersList);
			}
		}
		
		
		
		JSONArray taxonomySetObj = sponsorsDataset.optJSONArray("Taxonomy");
		if(taxonomySetObj!=null)
		{  
			int size=taxonomySetObj.length();
			layoutChildList=new ArrayList<LayoutChildSponsor>(size);
			for(int i=0;i<size;i++)
			{
				JSONObject eachObj=taxonomySetObj.optJSONObject(i);
				if(eachObj!=null)
				{
					LayoutChildSponsor child=new LayoutChildSponsor();
					child.eventID=eventID;
					// Layout type 10 is the same value the final DELETE matches, so these rows
					// replace exactly the ones removed there.
					child.layoutFor="10";
					
					value=eachObj.optString("IsPrivate");
					if(!UtilClass.isNullOrBlank(value))
					{
						child.isPrivate=value;
					}
					
					value=eachObj.optString("DisplayOrder");
					if(!UtilClass.isNullOrBlank(value))
					{
						child.Displayorder=value;
					}
					
					value=eachObj.optString("ID");
					if(!UtilClass.isNullOrBlank(value))
					{
						child.key=value;
					}
					
					value=eachObj.optString("Name");
					if(!UtilClass.isNullOrBlank(value))
					{
						child.value=value;
					}
					
					layoutChildList.add(child);
				}
			}
		}
		else
		{
			JSONObject eachObj=sponsorsDataset.optJSONObject("Taxonomy");
			if(eachObj!=null)
			{
				
				layoutChildList=new ArrayList<LayoutChildSponsor>(1);
				LayoutChildSponsor child=new LayoutChildSponsor();
				child.eventID=eventID;
				child.layoutFor="10";
					
				value=eachObj.optString("IsPrivate");
				if(!UtilClass.isNullOrBlank(value))
				{
					child.isPrivate=value;
				}
				
				value=eachObj.optString("DisplayOrder");
				if(!UtilClass.isNullOrBlank(value))
				{
					child.Displayorder=value;
				}
				
				value=eachObj.optString("ID");
				if(!UtilClass.isNullOrBlank(value))
				{
					child.key=value;
				}
				
				value=eachObj.optString("Name");
				if(!UtilClass.isNullOrBlank(value))
				{
					child.value=value;
				}
					
				layoutChildList.add(child);
				
			}
		}
		
		// Old layout rows for the event are deleted before the insert, so the stored set matches
		// this feed; when no child was built, the existing rows stay.
		if(layoutChildList!=null && !layoutChildList.isEmpty())
		{
			String sql="DELETE FROM LayoutChildSponsor"+" WHERE EventID="+"\""+eventID+"\" AND LayoutFor= 10";
			dbHandler.ExecuteRequest(sql);
			dbHandler.insertorupdateLayoutChildSponsor(layoutChildList);
		}
	}
	
	
	/**
	 * Splits on commas, trims each item, strips one surrounding pair of single quotes, skips empty
	 * items and re-quotes each ID with inner quotes doubled. For example, a, 'b',,c'd gives
	 * 'a','b','c''d'.
	 */
	private static String toSqlInList(String csv) {
		StringBuilder sb=new StringBuilder();
		for(String item : csv.split(","))
		{
			String id=item.trim();
			if(id.length()>1 && id.startsWith("'") && id.endsWith("'"))
			{
				id=id.substring(1,id.length()-1);
			}
			if(id.length()==0)
			{
				continue;
			}
			if(sb.length()>0)
			{
				sb.append(',');
			}
			sb.append('\'').append(id.replace("'","''")).append('\'');
		}
		return sb.toString();
	}
	
	/**
	 * Copies each known key onto a new Sponsor and leaves fields with missing or blank values
	 * unset; the caller sets eventID.
	 */
	private Sponsor getSponsers(JSONObject eachObj) {
		String value;
		Sponsor sponser=new Sponsor();
		value=eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.instanceId=value;
		}
		
		value=eachObj.optString("LayoutDisplayOrder");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.layoutDisplayorder=value;
		}
		
		value=eachObj.optString("Logo");
		if(!UtilClass.isNullOrBlank(value))
		{
			// Values starting with http, which also covers https, are kept as full URLs; any other
			// value is treated as a path and prefixed with a fixed CMS base address.
			if(value.startsWith("http")||value.startsWith("https")){
				sponser.sponsorlogoURL=value;
				}	
				else{
					sponser.sponsorlogoURL="https://cms.example/"+value;
				}
		}
		
		value=eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.sponsorname=value;
		}
		
		value=eachObj.optString("Type");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.sponsortype=value;
		}
		
		value=eachObj.optString("Website");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.website=value;
		}
		
		value=eachObj.optString("Address");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.Address=value;
		}
		
		value=eachObj.optString("BoothNo");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.BoothNo=value;
		}
		
		value=eachObj.optString("ContactNo");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.ContactNo=value;
		}
		
		value=eachObj.optString("DisplayOrderInCategory");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.DisplayOrderInCategory=value;
		}
		
		JSONArray bannerImages=eachObj.optJSONArray("BannerImages");
		// Unlike the other fields, this one is assigned even when BannerImages is absent, in which
		// case optJSONArray returns null and that null is passed to getBannerImages.
		sponser.SponsorMultiImageURLs=UtilClass.getBannerImages(bannerImages);
		
		value=eachObj.optString("Description");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.Description=value;
		}
		
		value=eachObj.optString("EmailID");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.Email=value;
			System.out.println("Sponsor email in parser: "+sponser.Email);
		}
		
		value=eachObj.optString("CountryName");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.CountryName=value;
			System.out.println("Sponsor country in parser: "+sponser.CountryName);
		}
		
		value=eachObj.optString("ShowInMobile");
		if(!UtilClass.isNullOrBlank(value))
		{
			sponser.viewType=value;
		}
		
		return sponser;
	}

}
