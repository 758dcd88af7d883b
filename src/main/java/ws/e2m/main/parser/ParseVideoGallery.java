/*
 * Turns a video gallery response into a list of VideoG items and a list of LayoutChild taxonomy
 * entries, plus status fields kept on the instance. doParse reads the "VideoSet" object and
 * derives a decryption key from responseID. It then decrypts each non-blank header field into a
 * public field, and getVideoG builds one VideoG per InstanceSet entry with that same key.
 * InstanceSet and TaxonomySet are each accepted either as an array or as a single object. Callers
 * read the public fields after doParse returns; a field whose JSON value is missing or blank keeps
 * whatever it held before.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseVideoGallery
{
	/**
	 * The three IDs are copied from the doParse arguments, not from the JSON, and only once
	 * VideoSet and a non-blank responseID are both present.
	 */
	public String entityID;
	public String parentID;
	public String eventID;
	public String lastModifiedDate;
	public String StatusCode;
	public String Message;
	public String deleted;

	/**
	 * Stays null on a fresh instance if InstanceSet is neither an array nor an object; an empty
	 * array gives an empty list.
	 */
	public ArrayList<VideoG> videoList;
	public ArrayList<LayoutChild> layoutChildList;

	/**
	 * Does nothing for a null or blank gallerySetJSON or responseID. Every exception from parsing
	 * or decryption is caught here, so a failure partway leaves the fields filled up to that point
	 * and skips the rest.
	 */
	public void doParse(String gallerySetJSON,String entityID,String parentID,String eventID,String responseID)
	{

		if(!UtilClass.isNullOrBlank(gallerySetJSON))
		{
			try
			{
				JSONObject photoGSetObj=new JSONObject(gallerySetJSON).optJSONObject("VideoSet");
				if(photoGSetObj!=null){
					if(!UtilClass.isNullOrBlank(responseID)){
						this.eventID=eventID;
						this.parentID=parentID;

						this.entityID=entityID;
						// Every later decryption in this call uses this key, which is responseID
						// decrypted with the literal key "default".
						String decKey=EncryptionDecryption.decryptString(responseID, "default");
						String tempStr=photoGSetObj.optString("Deleted");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							deleted=EncryptionDecryption.decryptString(tempStr, decKey); 
							System.out.println("-----Deleted-----"+deleted);
						}
						tempStr=photoGSetObj.optString("LastModifiedDate");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							lastModifiedDate=EncryptionDecryption.decryptString(tempStr,decKey);
							System.out.println("-----LastModified-----"+lastModifiedDate);
						}

						tempStr=photoGSetObj.optString("StatusCode");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							StatusCode=EncryptionDecryption.decryptString(tempStr,decKey);
							System.out.println("-----StatusCode-----"+StatusCode);
						}

						tempStr=photoGSetObj.optString("Message");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							Message=EncryptionDecryption.decryptString(tempStr,decKey);
							System.out.println("-----Message-----"+Message);
						}

						/*Parsing Json String For InstanceSet (array or single object)*/

						JSONArray gJSONArray=photoGSetObj.optJSONArray("InstanceSet");

						// optJSONArray returns null when InstanceSet is a single object, which
						// sends control to the fallback branch; array elements that are not
						// objects are skipped.
						if(gJSONArray!=null)
						{
							int len=gJSONArray.length();
							videoList=new ArrayList<VideoG>(len);
							for(int index=0;index<len;index++)
							{
								JSONObject tempObj=gJSONArray.optJSONObject(index);
								if(tempObj!=null)
								{
									VideoG v = getVideoG(tempObj, decKey);
									// eventID comes from the argument, so each video carries the
									// event it was requested for.
									v.eventID=eventID;
									videoList.add(v);
								}
							}
						}
						else
						{
							JSONObject tempObj=photoGSetObj.optJSONObject("InstanceSet");
							if(tempObj!=null)
							{
								videoList=new ArrayList<VideoG>(1);
								VideoG v = getVideoG(tempObj, decKey);
								v.eventID=eventID;
								videoList.add(v);
							}

						}


						/*------parsing Json String For TaxonomySet */


						JSONArray taxonomySetJSONArray=photoGSetObj.optJSONArray("TaxonomySet");

						if(taxonomySetJSONArray!=null)
						{
							int len=taxonomySetJSONArray.length();
							layoutChildList=new ArrayList<LayoutChild>(len);
							for(int index=0;index<len;index++)
							{
								JSONObject tempObj=taxonomySetJSONArray.optJSONObject(index);
								if(tempObj!=null)
								{
									String tmpstr;

									LayoutChild taxonomySet=new LayoutChild();
									taxonomySet.eventID=eventID;
									// Every taxonomy entry gets the fixed layoutFor value "35", in
									// both the array and the single-object branch.
									taxonomySet.layoutFor="35";
									tmpstr=tempObj.optString("Key");
									if(!UtilClass.isNullOrBlank(tmpstr))
										taxonomySet.key=EncryptionDecryption.decryptString(tmpstr,decKey);

									tmpstr=tempObj.optString("Value");
									if(!UtilClass.isNullOrBlank(tmpstr))
										taxonomySet.value=EncryptionDecryption.decryptString(tmpstr,decKey);

									// IsPrivate is stored as received, without decryption, unlike
									// Key and Value.
									tmpstr=tempObj.optString("IsPrivate");
									if(!UtilClass.isNullOrBlank(tmpstr))
									{
										taxonomySet.isPrivate=tmpstr;
									}

									layoutChildList.add(taxonomySet);
								}
							}
						}
						else
						{
							// Single-object form of TaxonomySet; it mirrors the array branch, so a
							// change to one branch needs the same change in the other.
							JSONObject tempObj=photoGSetObj.optJSONObject("TaxonomySet");
							if(tempObj!=null)
							{
								layoutChildList=new ArrayList<LayoutChild>(1);
								LayoutChild taxonomySet=new LayoutChild();
								taxonomySet.eventID=eventID;
								String tmpstr;
								taxonomySet.layoutFor="35";
								tmpstr=tempObj.optString("Key");
								if(!UtilClass.isNullOrBlank(tmpstr))
									taxonomySet.key=EncryptionDecryption.decryptString(tmpstr,decKey);

								tmpstr=tempObj.optString("Value");
								if(!UtilClass.isNullOrBlank(tmpstr))
									taxonomySet.value=EncryptionDecryption.decryptString(tmpstr,decKey);

								tmpstr=tempObj.optString("IsPrivate");
								if(!UtilClass.isNullOrBlank(tmpstr))
								{
									taxonomySet.isPrivate=tmpstr;
								}

								layoutChildList.add(taxonomySet);
							}

						}


					}
				}

			}catch(Exception e)
			{}



		}
	}

	/**
	 * Builds one VideoG, decrypting each non-blank field with the key from doParse; blank or
	 * missing fields stay at the VideoG defaults. For example, an entry holding only Caption and
	 * ID gives a VideoG with just caption and ID set.
	 */
	private VideoG getVideoG(JSONObject tempObj,String decryptionKey)
	{
		VideoG vG=new VideoG();
		String tempValue=tempObj.optString("Caption");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.caption=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Category");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.category=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("FilePath");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.filepath=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ID");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.ID=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("TotalComment");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.totalComment=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		// TotalLike is copied as received rather than decrypted.
		tempValue=tempObj.optString("TotalLike");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.totalLike=tempValue;

		tempValue=tempObj.optString("UserId");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.userID=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("LikedUsers");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.likedUsers=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		// The entry's LastModifiedDate is stored in PublishedDate.
		tempValue=tempObj.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(tempValue))
			vG.PublishedDate=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		System.out.println("--PhotoG------"+vG.toString());
		return vG;
	}

}
