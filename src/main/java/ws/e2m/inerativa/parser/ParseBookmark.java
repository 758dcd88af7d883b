/*
 * Parses a BookmarkSet response into BookMark entries plus decrypted status values.
 * doParseBookmark decrypts responseID with a fixed key, then uses the result for Message,
 * StatusCode, Deleted and LastModifiedDate, but only when responseID is not blank. The InstanceSet
 * array is walked either way, with each entry built by getBookMark. Results stay in public fields,
 * and any exception is silently swallowed.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.BookMark;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseBookmark 
{
	public ArrayList<BookMark> bookmarklist;
	public String sessionKeys       = null;
	public String exhibitorKeys       = null;
	public String userKeys       = null;
	public String speakerKeys       = null;
	/**
	 * These four fields are overwritten by getBookMark for each entry that carries the value.
	 * After parsing they therefore hold the last such entry's value, not a per-bookmark one.
	 */
	public String entityType  = null;
	public String id          = null;
	public String userId      = null;
	public String message     = null;
	public String statusCode  = null;
	public String deleted     = null;
	public String lastModifiedDate;
	public String bookmarkId = null;
	
		
	public void doParseBookmark(String response, String responseID)
	{
		if(UtilClass.isNullOrBlank(response))
			return;
		try
		{
			JSONObject interestSetObj = new JSONObject(response).optJSONObject("BookmarkSet");
						
			if(null == interestSetObj)
				return;
			
			// Without a responseID the status values are skipped, but InstanceSet is still parsed.
			if(!UtilClass.isNullOrBlank(responseID))
			{
				String decKey = EncryptionDecryption.decryptString(responseID, "default");
				String value = interestSetObj.optString("Message");
				if(!UtilClass.isNullOrBlank(value))
				{
					message = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----Message-----"+ message);
				}
				
				value = interestSetObj.optString("StatusCode");
				if(!UtilClass.isNullOrBlank(value))
				{
					statusCode = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----StatusCode-----"+ statusCode);
				}
				
				value = interestSetObj.optString("Deleted");
				if(!UtilClass.isNullOrBlank(value))
				{
					deleted = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----Deleted-----"+ deleted);
				}
				
				value = interestSetObj.optString("LastModifiedDate");
				if(!UtilClass.isNullOrBlank(value))
				{
					lastModifiedDate = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----LastModified-----"+ lastModifiedDate);
				}
			}
			
			// Only an array InstanceSet is handled; a single object or no InstanceSet leaves
			// bookmarklist at its earlier value, which is null on a fresh instance.
			JSONArray listObj = interestSetObj.optJSONArray("InstanceSet");
			if(null != listObj)
			{
				int size = listObj.length();
				bookmarklist = new ArrayList<BookMark>(size);
				for(int i = 0; i < size; i++)
				{
					JSONObject eachObj = listObj.optJSONObject(i);	
					if(null == eachObj)
						continue;
					
					BookMark bookmark = getBookMark(eachObj,"");
					bookmarklist.add(bookmark);
				}
			}
		}
		catch(Exception e)
		{
			// Do Nothing
		}
	}
	
	/**
	 * Builds one BookMark, setting each field only when its key is present and non-blank, and
	 * copying the value to the matching parser field as well.
	 */
	private BookMark getBookMark(JSONObject eachObj, String decKey)
	{
		BookMark bookmark = new BookMark();
		
		String value  = eachObj.optString("EntityType");
		if(!UtilClass.isNullOrBlank(value))
		{
			entityType = EncryptionDecryption.decryptString(value, decKey);
			bookmark.entityType  = entityType;
			System.out.println("-----EntityType-----"+ entityType);
		}
		
		value  = eachObj.optString("InstanceId");
		if(!UtilClass.isNullOrBlank(value))
		{
			id  = EncryptionDecryption.decryptString(value, decKey);
			bookmark.instanceId = id;
			System.out.println("-----Id-----"+ id);
		}
		
		value  = eachObj.optString("UserId");
		if(!UtilClass.isNullOrBlank(value))
		{
			userId  = EncryptionDecryption.decryptString(value, decKey);
			bookmark.userId = userId;
			System.out.println("-----UserId-----"+ userId);
		}
		
		value  = eachObj.optString("BookmarkId");
		if(!UtilClass.isNullOrBlank(value))
		{
			bookmarkId  = EncryptionDecryption.decryptString(value, decKey);
			bookmark.bookmarkId = bookmarkId;
			System.out.println("-----BookmarkId-----"+ bookmarkId);
		}
		return bookmark;
	}
}
