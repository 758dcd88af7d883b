/*
 * Parses a CommentSet response into VideoWallComments entries for one event. doParse decrypts
 * responseID with a fixed key to obtain the per-response key, and uses it to decrypt the Deleted,
 * LastModifiedDate, Message and StatusCode values. It then builds one entry per InstanceSet item
 * through getMsgDetailList and stamps each with the given eventID. Output is left in public fields
 * for the caller to read.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.VideoWallComments;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseCommentsVideoWall 
{
	  public String eventID;	
	  public String message;	
	  public String deleted;	
	  public String lastModifiedDate;	
	  public String StatusCode;	
	  /**
	   * Null until an InstanceSet is parsed, and replaced rather than appended to by each parse.
	   */
	  public ArrayList<VideoWallComments> msgDetailList;
	  
	  /**
	   * A blank response or responseID, or a missing CommentSet, returns with every field
	   * unchanged, including eventID.
	   */
	  public void doParse(String response, String eventID, String responseID)
	  {
		  if(UtilClass.isNullOrBlank(response))
				return;
		  // Any exception is printed and clears the fields read from the response.
		  try
		  {
			   JSONObject msgListSetObj = new JSONObject(response).optJSONObject("CommentSet");
				
				if(null == msgListSetObj)
					return;
				
				if(UtilClass.isNullOrBlank(responseID))
					return;
				
				this.eventID = eventID;
				
				String decKey = EncryptionDecryption.decryptString(responseID, "default");
				String value = msgListSetObj.optString("Deleted");
				
				if(!UtilClass.isNullOrBlank(value))
				{
					deleted = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----Deleted-----"+ deleted);
				}
				
				value = msgListSetObj.optString("LastModifiedDate");
				if(!UtilClass.isNullOrBlank(value))
				{
					lastModifiedDate = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----LastModified-----"+ lastModifiedDate);
				}	
				
				value = msgListSetObj.optString("Message");
				if(!UtilClass.isNullOrBlank(value))
				{
					message = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----Message-----"+ message);
				}
				
				value = msgListSetObj.optString("StatusCode");
				if(!UtilClass.isNullOrBlank(value))
				{
					StatusCode = EncryptionDecryption.decryptString(value, decKey);
					System.out.println("-----StatusCode-----"+ StatusCode);
				}
				
				
				// An InstanceSet array gives one entry per object item and skips the rest; a lone
				// InstanceSet object gives a one-element list; when neither is present,
				// msgDetailList stays as it was.
				JSONArray listObj = msgListSetObj.optJSONArray("InstanceSet");
				if(null != listObj)
				{
					int size = listObj.length();
					msgDetailList = new ArrayList<VideoWallComments>(size);
					for(int i = 0; i < size; i++)
					{
						JSONObject eachObj = listObj.optJSONObject(i);	
						if(null == eachObj)
							continue;
						
						VideoWallComments note = getMsgDetailList(eachObj, decKey);
						// The caller's eventID is copied onto each entry, because getMsgDetailList
						// reads no event id from the response.
						note.EventID = eventID;
						msgDetailList.add(note);
					}
				}
				else
				{
					JSONObject eachObj = msgListSetObj.optJSONObject("InstanceSet");		
					if(null == eachObj)
						return;
					
					msgDetailList = new ArrayList<VideoWallComments>(1);
					VideoWallComments note = getMsgDetailList(eachObj, decKey);
					note.EventID = eventID;
					msgDetailList.add(note);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// eventID is not cleared, so it keeps the value set before the failure.
				deleted = lastModifiedDate = message = StatusCode = null;
				msgDetailList = null;
			}
	  }
	  
	  /**
	   * Keys that are missing or blank leave the matching VideoWallComments field at its default;
	   * the MediaID key fills PhotoId, even for video comments.
	   */
	  private VideoWallComments getMsgDetailList(JSONObject eachObj, String decKey)
	  {
		  VideoWallComments msgList = new VideoWallComments();
			
		  String value  = eachObj.optString("Comment");
			if(!UtilClass.isNullOrBlank(value))
			{
				msgList.Comment = EncryptionDecryption.decryptString(value, decKey);
			}
			
			value = eachObj.optString("CommentID");
			if(!UtilClass.isNullOrBlank(value))
			{
				msgList.CommentId= EncryptionDecryption.decryptString(value, decKey);
			}
			
			value = eachObj.optString("CreatedDate");
			if(!UtilClass.isNullOrBlank(value))
			{
				msgList.CreatedDate = EncryptionDecryption.decryptString(value, decKey);
			}
			value = eachObj.optString("MediaID");
			if(!UtilClass.isNullOrBlank(value))
			{
				msgList.PhotoId = EncryptionDecryption.decryptString(value, decKey);
			}
			
			value = eachObj.optString("UserID");
			if(!UtilClass.isNullOrBlank(value))
			{
				msgList.UserId = EncryptionDecryption.decryptString(value, decKey);
			}
			
			System.out.println("--MSG Detail LIST------"+msgList.toString());
			
			return msgList;
	  }
	  
}
