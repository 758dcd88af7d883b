/*
 * Parses one media wall JSON payload for an event and writes it to the local database through
 * DataBaseHandler. doParseMediaWall records the payload's last-modified date for both galleries
 * and deletes the listed IDs from both gallery tables. It then sorts Data entries into photo and
 * video lists, and Taxonomy entries into photo and video layout children. The getPhotoG, getVideoG
 * and taxonomy helpers each turn one JSON object into a model, and toSqlInList formats the deleted
 * IDs for the DELETE statements. The four list fields are shared parse state, filled during one
 * call and written in bulk at its end.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.models.VideoG;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMediaWallParser {
	private String lastModifiedDate;
	private String deleted;
	/**
	 * MediaType values in Data entries, compared ignoring case; an entry with any other value, or
	 * a blank one, is skipped.
	 */
	private static final String MEDIA_TYPE_PHOTO="1";
	private static final String MEDIA_TYPE_VIDEO="2";
	/**
	 * TaxonomyType values that pick photo or video layout children; the helpers tag them with
	 * layoutFor 31 for photos and 35 for videos, the same codes used when old layout rows are
	 * deleted.
	 */
	private static final String TXNM_TYPE_PHOTO="24";
	private static final String TXNM_TYPE_VIDEO="25";
	
	/**
	 * These lists are fields and are cleared at the start of each doParseMediaWall call, so
	 * each call submits only its own items.
	 */
	private ArrayList<PhotoG> photoList=new ArrayList<PhotoG>();
	private ArrayList<LayoutChild> layoutphotoChildList=new ArrayList<LayoutChild>();
	private ArrayList<VideoG> videoList=new ArrayList<VideoG>();
	private ArrayList<LayoutChild> layoutVideoChildList=new ArrayList<LayoutChild>();
	
	/**
	 * Needs a non-null dbHandler and mediawallDataset; eventID is stamped on every parsed model
	 * and passed to every database call. Deletions run before inserts, so an ID listed in both
	 * Deleted and Data ends up stored.
	 */
	public void doParseMediaWall(DataBaseHandler dbHandler,JSONObject mediawallDataset, String eventID) {
		String value = null;
		JSONObject eachObj;
		String type;
		photoList.clear();
		layoutphotoChildList.clear();
		videoList.clear();
		layoutVideoChildList.clear();
		// DataType is only printed; it does not steer parsing.
		value = mediawallDataset.optString("DataType");
		if(!UtilClass.isNullOrBlank(value)){
			System.out.println(value);
		}
			lastModifiedDate = mediawallDataset.optString("LastModifiedDate");
		
			// Both gallery timestamps come from the one payload date, and both are skipped when it
			// is blank or equals UtilClass.BLANK_DATE.
			if(!UtilClass.isNullOrBlank(lastModifiedDate)
					&& !lastModifiedDate
							.equalsIgnoreCase(UtilClass.BLANK_DATE)){
				dbHandler.insertLastUpdateTime("PHOTO_GALLERY",
						lastModifiedDate,eventID, null);
			}
			
			if(!UtilClass.isNullOrBlank(lastModifiedDate)
					&& !lastModifiedDate
							.equalsIgnoreCase(UtilClass.BLANK_DATE)){
				dbHandler.insertLastUpdateTime("VIDEO_GALLERY",
						lastModifiedDate,eventID, null);
			}
			
				value = mediawallDataset.optString("Deleted");
				if(!UtilClass.isNullOrBlank(value)){
					// The trimmed Deleted text is kept in the deleted field after the call.
					deleted = UtilClass.removeCommaAtEnd(value);
					System.out.println("-----Deleted-----"+deleted);
					
					// escape values before building the SQL text
					String safeEventID = String.valueOf(eventID).replace("\"", "\"\"");
					String safeDeleted = toSqlInList(deleted);
					
					// The same ID list is applied to both tables, so a deleted ID is removed
					// whether it was stored as a photo or a video.
					String sql = "DELETE FROM Photo_Gallery WHERE EventID=" + 
							"\"" + safeEventID + "\"" +
							" AND " +
							"ID" + " IN (" + safeDeleted + ")";
					dbHandler.ExecuteRequest(sql);
					
					 sql = "DELETE FROM Video_Gallery WHERE EventID=" +
							"\""+ safeEventID + "\"" + " AND " + "ID" +
							" IN (" + safeDeleted + ")";
					dbHandler.ExecuteRequest(sql);
				}
				
				// optJSONArray returns null when Data is missing or is not an array, so the else
				// branch handles Data sent as a single object.
				JSONArray  listObj=mediawallDataset.optJSONArray("Data");
				if (listObj != null){
					int size=listObj.length();
					for(int i=0;i<size;i++){
						// optJSONObject gives null for an element that is not an object, and such
						// elements are skipped.
						eachObj=listObj.optJSONObject(i);
						if (eachObj !=  null){
							type = eachObj.optString("MediaType");
							if(!UtilClass.isNullOrBlank(type)){
								if(type.equalsIgnoreCase(MEDIA_TYPE_PHOTO)){
									PhotoG photo=getPhotoG(eachObj);
									photo.eventID=eventID;
									photoList.add(photo);
								}else if (type.equalsIgnoreCase(MEDIA_TYPE_VIDEO)){
									VideoG video=getVideoG(eachObj);
									video.eventID=eventID;
									videoList.add(video);
								}
							}
						}
					}
				}else{
					eachObj=mediawallDataset.optJSONObject("Data");
					if(eachObj!=null){
						type = eachObj.optString("MediaType");
						if(!UtilClass.isNullOrBlank(type)){
							if(type.equalsIgnoreCase(MEDIA_TYPE_PHOTO)){
									PhotoG photo=getPhotoG(eachObj);
									photo.eventID=eventID;
									photoList.add(photo);
							}else if (type.equalsIgnoreCase(MEDIA_TYPE_VIDEO)){
								VideoG video=getVideoG(eachObj);
								video.eventID=eventID;
								videoList.add(video);
							}
						}
					}
				}
				
				// Taxonomy follows the same array-or-single-object handling as Data.
				JSONArray  taxonomySetObj=mediawallDataset.optJSONArray("Taxonomy");
				if(taxonomySetObj!=null){
					int size=taxonomySetObj.length();
					for(int i=0;i<size;i++){
						eachObj=taxonomySetObj.optJSONObject(i);
						if(eachObj!=null){
							type = eachObj.optString("TaxonomyType");
							if(!UtilClass.isNullOrBlank(type)){
							if(type.equalsIgnoreCase(TXNM_TYPE_PHOTO)){
								LayoutChild phototype=getTaxnomyPhoto(eachObj,eventID);
								layoutphotoChildList.add(phototype);
							}else if (type.equalsIgnoreCase(TXNM_TYPE_VIDEO)){
								LayoutChild videotype=getTaxnomyVideo(eachObj,eventID);
								layoutVideoChildList.add(videotype);
							}
						}
						}
					}
				}else{
					JSONObject taxonomyObj=mediawallDataset.optJSONObject("Taxonomy");
					if(taxonomyObj!=null){
						type = taxonomyObj.optString("TaxonomyType");
						if(!UtilClass.isNullOrBlank(type)){
							if(type.equalsIgnoreCase(TXNM_TYPE_PHOTO)){
								LayoutChild phototype=getTaxnomyPhoto(taxonomyObj,eventID);
								layoutphotoChildList.add(phototype);
							}else if (type.equalsIgnoreCase(TXNM_TYPE_VIDEO)){
								LayoutChild videotype=getTaxnomyVideo(taxonomyObj,eventID);
								layoutVideoChildList.add(videotype);
							}
						}
					}
				}
				
				// Each list is written only when it has items. For layout children, the event's
				// old rows with that layoutFor code are deleted first, so a non-empty taxonomy
				// replaces the earlier set while an absent one leaves it untouched.
				if(videoList!=null && !videoList.isEmpty()){
					dbHandler.insertorupdateVideo(videoList);
				}
				if(layoutVideoChildList!=null && !layoutVideoChildList.isEmpty()){
					dbHandler.deleteLayoutChild(eventID, "35");
					dbHandler.insertorupdateLayoutChild(layoutVideoChildList);
				}
				if(photoList!=null && !photoList.isEmpty()){
					dbHandler.insertorupdatePhoto(photoList);
				}
				if(layoutphotoChildList!=null && !layoutphotoChildList.isEmpty()){
						dbHandler.deleteLayoutChild(eventID, "31");
						dbHandler.insertorupdateLayoutChild(layoutphotoChildList);
				}
	}

	// numeric ids are kept as they are, anything else becomes a quoted SQL literal
	private static String toSqlInList(String ids){
		// Example: the input 12, abc ,o'x splits on commas and trims to 12, abc and o'x, giving
		// 12,'abc','o''x'; only an optional minus sign followed by digits stays unquoted.
		StringBuilder list=new StringBuilder();
		for(String id : ids.split(",")){
			String token=id.trim();
			if(list.length()>0){
				list.append(",");
			}
			list.append(token.matches("-?\\d+") ? token : "'" + token.replace("'", "''") + "'");
		}
		return list.toString();
	}

	/**
	 * The taxonomy ID becomes the key and Name the value; a blank field leaves that member unset.
	 * The photo and video helpers differ only in the layoutFor code.
	 */
	private LayoutChild getTaxnomyPhoto(JSONObject eachObj,String eventID){
		LayoutChild child=new LayoutChild();
		child.eventID=eventID;
		child.layoutFor = "31";
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)){
			child.key=value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)){
			child.value=value;
		}
		value = eachObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(value)){
			child.isPrivate=value;
		}
		return child;
	}
	
	private LayoutChild getTaxnomyVideo(JSONObject eachObj,String eventID){
		LayoutChild child=new LayoutChild();
		child.eventID=eventID;
		child.layoutFor = "35";
		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)){
			child.key=value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)){
			child.value=value;
		}
		value = eachObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(value)){
			child.isPrivate=value;
		}
		return child;
	}
	/**
	 * Copies each non-blank field. The org.json optString call returns an empty string for a
	 * missing key, so absent keys leave the model's default. LastModifiedDate is stored in
	 * PublishedDate and PublishedDate in createdDate, as in getPhotoG.
	 */
	private VideoG getVideoG(JSONObject eachObj){
		VideoG video=new VideoG();
		String value = eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(value)){
			video.caption=value;
		}
		value = eachObj.optString("Category");
		if(!UtilClass.isNullOrBlank(value)){
			video.category=value;
		}
		value = eachObj.optString("FilePath");
		if(!UtilClass.isNullOrBlank(value)){
			video.filepath=value;
		}
		value = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(value)){
			video.ID=value;
		}
		value = eachObj.optString("TotalComment");
		if(!UtilClass.isNullOrBlank(value)){
			video.totalComment=value;
		}
		value = eachObj.optString("TotalLike");
		if(!UtilClass.isNullOrBlank(value)){
			video.totalLike=value;
		}
		value = eachObj.optString("UserID");
		if(!UtilClass.isNullOrBlank(value)){
			video.userID=value;
		}
		value = eachObj.optString("LikedUsers");
		if(!UtilClass.isNullOrBlank(value)){
			video.likedUsers=value;
		}
		value = eachObj.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(value)){
			video.PublishedDate=value;
		}
		value = eachObj.optString("PublishedDate");
		if(!UtilClass.isNullOrBlank(value)){
			video.createdDate=value;
		}
		System.out.println("--VideoG------"+video.toString());
		return video;
	}
	
	/**
	 * Uses the same field mapping as getVideoG, without the debug print; the caller sets eventID
	 * on the result.
	 */
	private PhotoG getPhotoG(JSONObject eachObj){
		PhotoG photoG=new PhotoG();
		String value = eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.caption=value;
		}
		value = eachObj.optString("Category");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.category=value;
		}
		value = eachObj.optString("FilePath");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.filepath=value;
		}
		value = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.ID=value;
		}
		value = eachObj.optString("TotalComment");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.totalComment=value;
		}
		value = eachObj.optString("TotalLike");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.totalLike=value;
		}
		value = eachObj.optString("UserID");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.userID=value;
		}
		value = eachObj.optString("LikedUsers");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.likedUsers=value;
		}
		value = eachObj.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.PublishedDate=value;
		}
		value = eachObj.optString("PublishedDate");
		if(!UtilClass.isNullOrBlank(value)){
			photoG.createdDate=value;
		}
		return photoG;
	}
}
