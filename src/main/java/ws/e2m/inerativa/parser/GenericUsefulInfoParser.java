/*
 * Turns one useful-info dataset from a JSON feed into database writes for an event.
 * doParseUsefulInfo deletes the listed entries, maps every Data entry through getUsefulInfo and
 * saves them all with a single insertorupdateUsefulInfo call, with no block splitting. toSqlInList
 * builds the quoted ID list for the delete.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.UsefulInfo;
import ws.e2m.inerativa.util.UtilClass;

public class GenericUsefulInfoParser {
	private String deleted; 
	/**
	 * Kept between calls and reassigned only when Data is an array or object, so a call without
	 * Data passes the previous call's list to the final insert.
	 */
	private ArrayList<UsefulInfo> usefulInfoList;
	
	public void doParseUsefulInfo(DataBaseHandler dbHandler,
			JSONObject usefulInfoDataset, String eventID) {
		String value;
		value=usefulInfoDataset.optString("DataType");
		if(!UtilClass.isNullOrBlank(value))
		{
			System.out.println(value);
		}
		value=usefulInfoDataset.optString("Deleted");
		if(!UtilClass.isNullOrBlank(value))
		{
			deleted=UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----"+deleted);
			if(!UtilClass.isNullOrBlank(deleted))
			{
				// Only the given event's rows whose UsefulInfoID is listed are removed; the
				// statement is printed before it runs.
				String sql="DELETE FROM UsefulInfo WHERE EventID="+"\""+eventID+"\""+" AND UsefulInfoID IN ("+toSqlInList(deleted)+")";
				System.out.println("------DELETED-"+sql);
				dbHandler.ExecuteRequest(sql);
			}
		}
		
		JSONArray listObj =usefulInfoDataset.optJSONArray("Data");
		if(listObj!=null)
		{  
			int size=listObj.length();
			usefulInfoList=new ArrayList<UsefulInfo>(size);
			for(int i=0;i<size;i++)
			{
				JSONObject eachObj=listObj.optJSONObject(i);
				if(eachObj!=null)
				{
					UsefulInfo  mUsefulInfo=getUsefulInfo(eachObj);
					usefulInfoList.add(mUsefulInfo);
				}
			}
		}
		else
		{
			JSONObject eachObj=usefulInfoDataset.optJSONObject("Data");
			if(eachObj!=null)
			{
				usefulInfoList=new ArrayList<UsefulInfo>(1);
				UsefulInfo mUsefulInfo=getUsefulInfo(eachObj);
				usefulInfoList.add(mUsefulInfo);
			}
		}
		
		// Nothing is written when no entry was built in this or an earlier call.
		if(usefulInfoList!=null && !usefulInfoList.isEmpty())
		{
			dbHandler.insertorupdateUsefulInfo(usefulInfoList);
		}
		
		
	}

	/**
	 * Same conversion as in the other parsers. For example, 'a',b, gives 'a','b', because split
	 * drops the trailing empty item.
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
	 * Copies each known key onto a new UsefulInfo and leaves fields with missing or blank values
	 * unset.
	 */
	private UsefulInfo getUsefulInfo(JSONObject eachObj) {
		UsefulInfo mUsefulInfo= new UsefulInfo();
		String value;
		value=eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(value))
		{
			mUsefulInfo.title=value;
		}
		
		value=eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(value))
		{
			mUsefulInfo.usefulInfoID =value;
		}
		
		value=eachObj.optString("Description");
		if(!UtilClass.isNullOrBlank(value))
		{
			mUsefulInfo.description=value;
		}
		
		value=eachObj.optString("DisplayOrder");
		if(!UtilClass.isNullOrBlank(value))
		{
			mUsefulInfo.displayorder=value;
		}
		
		// eventID comes from the entry's own EventID key, not from the eventID argument, and stays
		// unset when that key is missing or blank.
		value=eachObj.optString("EventID");
		if(!UtilClass.isNullOrBlank(value))
		{
			mUsefulInfo.eventID=value;
		}
		return mUsefulInfo;
	}

}
