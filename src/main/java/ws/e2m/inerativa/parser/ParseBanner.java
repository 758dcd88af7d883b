/*
 * Turns a JSON response holding a BannerSet into Banner objects, decrypting every value it reads.
 * doParse first decrypts responseID with a fixed key to get the per-response key. That key then
 * decrypts the Deleted and LastModifiedDate values and, through getBanner, each banner entry.
 * Results stay in public fields for the caller to read, since nothing is returned.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Banner;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseBanner 
{
	/**
	 * Null until an InstanceSet is parsed, and replaced rather than appended to on each parse that
	 * reaches InstanceSet.
	 */
	public ArrayList<Banner> bannerList;
	public String eventID;	
	public String deleted;	
	public String lastModifiedDate;
	
	/**
	 * Returns early without touching any field when response or responseID is blank or BannerSet
	 * is missing; exceptions are swallowed, so a failure midway keeps whatever was already set.
	 */
	public void doParse(String response, String eventID, String responseID)
	{
		if(UtilClass.isNullOrBlank(response))
			return;
		try
		{
			JSONObject speakerSetObj = new JSONObject(response).optJSONObject("BannerSet");
			if(null == speakerSetObj)
				return;
			
			if(UtilClass.isNullOrBlank(responseID))
				return;
			
			this.eventID = eventID;
			
			String decKey = EncryptionDecryption.decryptString(responseID, "default");
			String value = speakerSetObj.optString("Deleted");
			
			if(!UtilClass.isNullOrBlank(value))
			{
				deleted = EncryptionDecryption.decryptString(value, decKey);
				System.out.println("-----Deleted-----"+ deleted);
			}
			
			value = speakerSetObj.optString("LastModifiedDate");
			if(!UtilClass.isNullOrBlank(value))
			{
				lastModifiedDate = EncryptionDecryption.decryptString(value, decKey);
				System.out.println("-----LastModified-----"+ lastModifiedDate);
			}	
			
			// InstanceSet may be an array or a single object: optJSONArray gives null for a lone
			// object, which the else branch wraps into a one-element list. Non-object array items
			// are skipped, so the list can be shorter than its capacity.
			JSONArray listObj = speakerSetObj.optJSONArray("InstanceSet");
			if(null != listObj)
			{
				int size = listObj.length();
				bannerList = new ArrayList<Banner>(size);
				for(int i = 0; i < size; i++)
				{
					JSONObject eachObj = listObj.optJSONObject(i);	
					if(null == eachObj)
						continue;
					
					Banner banner = getBanner(eachObj,decKey);
					banner.eventID = eventID;
					bannerList.add(banner);
				}
			}
			else
			{
				JSONObject eachObj = speakerSetObj.optJSONObject("InstanceSet");		
				if(null == eachObj)
					return;
				
				bannerList = new ArrayList<Banner>(1);
				Banner banner = getBanner(eachObj,decKey);
				banner.eventID = eventID;
				bannerList.add(banner);
			}
		}
		catch(Exception e)
		{
			// Do Nothing
		}
	}
	
	private Banner getBanner(JSONObject eachObj, String decKey)
	{
		Banner banner = new Banner();
		
		String value  = eachObj.optString("Banner");
		if(!UtilClass.isNullOrBlank(value))
		{
			banner.name = EncryptionDecryption.decryptString(value, decKey);
			// The image data is derived from the decrypted name, so it is filled only when the
			// Banner key is present.
			banner.BannerImagePathData = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(banner.name));
		}
		
		value  = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(value))
			banner.bannerID  = EncryptionDecryption.decryptString(value, decKey);
		
		value  = eachObj.optString("Interval");
		if(!UtilClass.isNullOrBlank(value))
			banner.interval = EncryptionDecryption.decryptString(value, decKey);
		
		value  = eachObj.optString("URL");
		if(!UtilClass.isNullOrBlank(value))
			banner.url     = EncryptionDecryption.decryptString(value, decKey);
		
		return banner;
	}
}
