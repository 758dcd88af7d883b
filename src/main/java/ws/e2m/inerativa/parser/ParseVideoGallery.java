/*
 * Turns a JSON string whose root holds a VideoSet object into public fields: the set-level
 * Deleted, LastModifiedDate, StatusCode and Message strings, a list of VideoG items from
 * InstanceSet, and a list of LayoutChild entries from TaxonomySet. doParse drives the work and
 * calls getVideoG once per instance object. Every value except TotalLike and IsPrivate is passed
 * through EncryptionDecryption.decryptString with a key that is itself obtained by decrypting iKey
 * with "default". Results stay in the instance fields for the caller to read after doParse
 * returns, and any field the input does not set keeps whatever value it had before. Any exception
 * is caught and ignored, so the parse simply stops with the fields filled up to that point.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseVideoGallery {
	/**
	 * Set-level values and the ids passed to doParse; all stay null until a call with a VideoSet
	 * object and a non-blank iKey assigns them.
	 */
	public String Message, entityID, parentID, lastModifiedDate,eventID;
	public String deleted, StatusCode;
	/**
	 * Replaced only when InstanceSet is found as an array or an object; otherwise the list from an
	 * earlier parse, or null on a new parser, is kept.
	 */
	public ArrayList<VideoG> videoList;
	public ArrayList<LayoutChild> layoutChildList;
	
	
	/**
	 * Returns with nothing changed when dataByte is blank, when the root has no VideoSet object,
	 * or when iKey is blank; the three ids are stored only after all three checks pass.
	 */
	public void doParse(String dataByte,String entityID,String parentID,String eventID,String iKey) {
		try {
			if (UtilClass.isNullOrBlank(dataByte)) {
				return;
			}
			
			JSONObject jsonObject = new JSONObject(dataByte);
			// optJSONObject gives null when VideoSet is missing or is not an object, and the null
			// check below then skips all parsing.
			JSONObject videoSetObj = jsonObject.optJSONObject("VideoSet");

			if (videoSetObj != null) {
				 String tempstring;
				 if(!UtilClass.isNullOrBlank(iKey)) {
					 this.eventID = eventID;
					 this.parentID = parentID;
					 this.entityID = entityID;
					 
					 // The key is found in two steps: iKey is decrypted with the fixed key
					 // "default", and the result decrypts the encrypted fields below.
					 String decryptionKey = EncryptionDecryption.decryptString(iKey, "default");
					
					 
					 
					 // optString returns an empty string for a missing key, so an absent field
					 // fails the blank check and its member keeps its previous value.
					 tempstring = videoSetObj.optString("Deleted");
					 if (!UtilClass.isNullOrBlank(tempstring)) {
						 deleted = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						 System.out.println("-----Deleted-----" + this.deleted);
					 }
					
					 tempstring = videoSetObj.optString("LastModifiedDate");
					 if (!UtilClass.isNullOrBlank(tempstring)) {
						 lastModifiedDate = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						 System.out.println("-----LastModified-----" + this.lastModifiedDate);
					 }
					 
					 tempstring = videoSetObj.optString("StatusCode");
					 if (!UtilClass.isNullOrBlank(tempstring)) {
						 StatusCode = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						 System.out.println("-----StatusCode-----"+ this.StatusCode);
					 }
					  
					 tempstring = videoSetObj.optString("Message");
					 if (!UtilClass.isNullOrBlank(tempstring)) {
						 Message = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						 System.out.println("-----Message-----"+ this.Message);
					 }

					// InstanceSet may arrive as an array of objects or as one bare object;
					// optJSONArray returns null for the object form, which sends control to the
					// else branch.
					JSONArray instanceListObj = videoSetObj.optJSONArray("InstanceSet");
					
					VideoG videoG;
					if (instanceListObj != null) {
						// It is an array
						int size = instanceListObj.length();
						// Capacity equals the array length, but entries that are not objects are
						// skipped, so the list can be shorter: an array of three with one string
						// entry yields two items.
						videoList = new ArrayList<VideoG>(size);
						
						JSONObject instanceSetObj;
						for (int i = 0; i < size; i++) {
							instanceSetObj = instanceListObj.optJSONObject(i);

							if (instanceSetObj != null) {
								videoG = getVideoG(instanceSetObj,decryptionKey);
								// Each item gets the eventID argument; this.eventID holds the same
								// value because it was assigned at the start of this branch.
								videoG.eventID =eventID;
								videoList.add(videoG);
								
							}
						}
					} else {
						// It is an object
						JSONObject instanceObj = videoSetObj.optJSONObject("InstanceSet");
						if (instanceObj != null) {
							
							videoList= new ArrayList<VideoG>(1);
							 videoG = getVideoG( instanceObj, decryptionKey);
							 videoG.eventID =eventID;
							videoList.add(videoG);
						}
					}
						
					// TaxonomySet follows the same array-or-object rule as InstanceSet; each
					// object becomes one LayoutChild carrying this.eventID.
					JSONArray layoutChildListObj = videoSetObj.optJSONArray("TaxonomySet");
					
					LayoutChild layoutChild;
					if (layoutChildListObj != null) {
						// It is an array
						int size = layoutChildListObj.length();
						layoutChildList = new ArrayList<LayoutChild>(size);
						
						JSONObject layoutObj;
						for (int i = 0; i < size; i++) {
							layoutObj = layoutChildListObj.optJSONObject(i);

							if (layoutObj != null) {
								
								layoutChild = new LayoutChild();
								// Array entries are tagged layoutFor "35". A single TaxonomySet
								// object below gets "35" too, so both shapes yield the same
								// layoutFor value.
								layoutChild.eventID = this.eventID; 
								layoutChild.layoutFor ="35"; 
								tempstring = layoutObj.optString("Key");
								if (!UtilClass.isNullOrBlank(tempstring)) {
									layoutChild.key =EncryptionDecryption.decryptString(tempstring,decryptionKey);
								}
								tempstring = layoutObj.optString("Value");
								if (!UtilClass.isNullOrBlank(tempstring)) {
									layoutChild.value = EncryptionDecryption.decryptString(tempstring, decryptionKey);
									
								}
								tempstring = layoutObj.optString("IsPrivate");
								if (!UtilClass.isNullOrBlank(tempstring)) {
									// IsPrivate is copied as received, without decryption, unlike
									// Key and Value.
									layoutChild.isPrivate = tempstring;
								}
								
								layoutChildList.add(layoutChild);
							}
						}
					} else {
						// It is an object
						JSONObject layoutChildObj = videoSetObj.optJSONObject("TaxonomySet");
						if (layoutChildObj != null) {
							
							layoutChildList= new ArrayList<LayoutChild>(1);
							layoutChild = new LayoutChild();

							layoutChild.eventID = this.eventID; 
							layoutChild.layoutFor ="35"; 
							tempstring = layoutChildObj.optString("Key");
							if (!UtilClass.isNullOrBlank(tempstring)) {
								layoutChild.key =EncryptionDecryption.decryptString(tempstring,decryptionKey);
							}
							tempstring = layoutChildObj.optString("Value");
							if (!UtilClass.isNullOrBlank(tempstring)) {
								layoutChild.value = EncryptionDecryption.decryptString(tempstring, decryptionKey);
								
							}
							tempstring = layoutChildObj.optString("IsPrivate");
							if (!UtilClass.isNullOrBlank(tempstring)) {
								layoutChild.isPrivate = tempstring;
							}
							
							layoutChildList.add(layoutChild);
						}
					}
						
			}
		}
	} catch (Exception e) {
	}
}

	/**
	 * Builds one VideoG from an instance object, decrypting each present, non-blank field and
	 * leaving absent ones at VideoG's defaults; the item's LastModifiedDate is stored as
	 * PublishedDate, and the caller sets eventID afterwards.
	 */
	private VideoG getVideoG( JSONObject instanceSetObj,String decryptionKey){
		VideoG videoGObj = new VideoG();
		
		String tempstring;

		tempstring = instanceSetObj.optString("Caption");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.caption = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
			
		tempstring = instanceSetObj.optString("Category");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.category = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		
		 tempstring = instanceSetObj.optString("FilePath");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.filepath = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		 
		 tempstring = instanceSetObj.optString("ID");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.ID = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		 
		 tempstring = instanceSetObj.optString("TotalComment");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.totalComment = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		
		 tempstring = instanceSetObj.optString("TotalLike");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 // TotalLike is the one item field stored without decryption.
			 videoGObj.totalLike = tempstring;
				
		 }
		 
		 tempstring = instanceSetObj.optString("UserId");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.userID = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		
		 
		 tempstring = instanceSetObj.optString("LikedUsers");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.likedUsers = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		 tempstring = instanceSetObj.optString("LastModifiedDate");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 videoGObj.PublishedDate = EncryptionDecryption.decryptString(tempstring,
					decryptionKey);
		}
		System.out.println("--PhotoG------"+videoGObj.toString());
		return videoGObj;
	}
}
