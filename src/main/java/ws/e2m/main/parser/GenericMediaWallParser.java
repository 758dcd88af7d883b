/*
 * Applies one media-wall sync payload that mixes photos and videos, plus their taxonomy, for an
 * event. doParseMediaWall records LastModifiedDate for both PHOTO_GALLERY and VIDEO_GALLERY and
 * deletes the listed IDs from both gallery tables. It then sorts Data entries by MediaType into
 * photo or video models, and Taxonomy entries by TaxonomyType into layout children. Writing
 * happens last: videos and their layout children, then photos and theirs. The four lists are
 * created with the instance and only appended to, so their contents persist between calls on one
 * parser.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.models.VideoG;
import ws.e2m.main.util.UtilClass;

public class GenericMediaWallParser {
	/**
	 * MediaType codes select the gallery: "1" means photo and "2" means video. Entries with any
	 * other value are ignored.
	 */
	private static final String MEDIA_TYPE_PHOTO = "1";
	private static final String MEDIA_TYPE_VIDEO = "2";
	/**
	 * TaxonomyType codes: "24" routes an entry to the photo layout children and "25" to the video
	 * ones. Other values are ignored.
	 */
	private static final String TXNM_TYPE_PHOTO = "24";
	private static final String TXNM_TYPE_VIDEO = "25";
	private String deleted;
	private String lastModifiedDate;
	private ArrayList<PhotoG> photoList = new ArrayList<PhotoG>();
	private ArrayList<LayoutChild> layoutphotoChildList = new ArrayList<LayoutChild>();
	private ArrayList<VideoG> videoList = new ArrayList<VideoG>();
	private ArrayList<LayoutChild> layoutVideoChildList = new ArrayList<LayoutChild>();

	/**
	 * doParseMediaWall
	 * 
	 * @param dbHandler
	 * @param mediawallDataset
	 * @param eventID
	 */
	public void doParseMediaWall(DataBaseHandler dbHandler, JSONObject mediawallDataset, String eventID) {
		String str;
		str = mediawallDataset.optString("DataType");
		if (UtilClass.isNullOrBlank(str) == false)
			System.out.println(str);
		// Update New Last Update Time
		lastModifiedDate = mediawallDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("PHOTO_GALLERY", lastModifiedDate, eventID, null);
		}
		// Both galleries share the payload's single timestamp, so the same date is recorded under
		// two keys.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("VIDEO_GALLERY", lastModifiedDate, eventID, null);
		}
		// get Deleted String
		str = mediawallDataset.optString("Deleted");
		// The Deleted string carries no media type, so each listed ID is removed from both
		// Photo_Gallery and Video_Gallery for this event.
		if (UtilClass.isNullOrBlank(str) == false) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			String sql = "DELETE FROM Photo_Gallery WHERE EventID=\""
					+ eventID + "\" AND " + "ID" + " IN (" + deleted + ")";
			dbHandler.ExecuteRequest(sql);
			sql = "DELETE FROM Video_Gallery WHERE EventID=\"" + eventID
					+ "\" AND " + "ID" + " IN (" + deleted + ")";
			dbHandler.ExecuteRequest(sql);
		}
		JSONArray listObj = mediawallDataset.optJSONArray("Data");
		JSONObject eachObj;
		String type;
		// Data may be an array or a single object, and each entry is routed by MediaType. For
		// example, [{MediaType:"1"}, {MediaType:"2"}, {MediaType:"3"}] yields one photo and one
		// video, and the third entry is dropped.
		if (listObj != null) {
			int size = listObj.length();
			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					type = eachObj.optString("MediaType");
					if (!UtilClass.isNullOrBlank(type)) {
						if (type.equalsIgnoreCase(MEDIA_TYPE_PHOTO)) {
							PhotoG photo = getPhotoG(eachObj);
							photo.eventID = eventID;
							photoList.add(photo);
						} else if (type.equalsIgnoreCase(MEDIA_TYPE_VIDEO)) {
							VideoG video = getVideoG(eachObj);
							video.eventID = eventID;
							videoList.add(video);
						}
					}
				}
			}
		} else {
			eachObj = mediawallDataset.optJSONObject("Data");
			if (eachObj != null) {
				type = eachObj.optString("MediaType");
				if (!UtilClass.isNullOrBlank(type)) {
					if (type.equalsIgnoreCase(MEDIA_TYPE_PHOTO)) {
						PhotoG photo = getPhotoG(eachObj);
						photo.eventID = eventID;
						photoList.add(photo);
					} else if (type.equalsIgnoreCase(MEDIA_TYPE_VIDEO)) {
						VideoG video = getVideoG(eachObj);
						video.eventID = eventID;
						videoList.add(video);
					}
				}
			}
		}
		// Taxonomy follows the same array-or-single-object rule as Data. Non-object entries and
		// blank types are skipped.
		JSONArray taxonomySetObj = mediawallDataset.optJSONArray("Taxonomy");
		if (taxonomySetObj != null) {
			int size = taxonomySetObj.length();
			for (int i = 0; i < size; i++) {
				eachObj = taxonomySetObj.optJSONObject(i);
				if (eachObj != null) {
					type = eachObj.optString("TaxonomyType");
					if (!UtilClass.isNullOrBlank(type)) {
						LayoutChild phototype;
						LayoutChild videotype;
						if (type.equalsIgnoreCase(TXNM_TYPE_PHOTO)) {
							 phototype = getTaxnomyPhoto(eachObj,eventID);
							 layoutphotoChildList.add(phototype);
						} else if (type.equalsIgnoreCase(TXNM_TYPE_VIDEO)) {
							 videotype = getTaxnomyVideo(eachObj,eventID);
							 layoutVideoChildList.add(videotype);
						}
					}
				}
			}

		} else {
			eachObj = mediawallDataset.optJSONObject("Taxonomy");
			if (eachObj != null) {
				type = eachObj.optString("TaxonomyType");
				if (!UtilClass.isNullOrBlank(type)) {
					LayoutChild phototype;
					LayoutChild videotype;
					if (type.equalsIgnoreCase(TXNM_TYPE_PHOTO)) {
						 phototype = getTaxnomyPhoto(eachObj,eventID);
						 layoutphotoChildList.add(phototype);
					} else if (type.equalsIgnoreCase(TXNM_TYPE_VIDEO)) {
						videotype = getTaxnomyVideo(eachObj,eventID);
						 layoutVideoChildList.add(videotype);
					}
				}
			}
		}
		
		//Insert
		//video
		if(videoList !=null && videoList.isEmpty() == false){
			dbHandler.insertorupdateVideo(videoList);
		}
		if(layoutVideoChildList !=null && layoutVideoChildList.isEmpty() == false){
			// The event's existing video layout children (layoutFor "35") are deleted before the
			// new set is inserted, so the payload's taxonomy replaces the stored one. When the
			// payload has no video taxonomy, the stored set is kept.
			dbHandler.deleteLayoutChild(eventID, "35");
			dbHandler.insertorupdateLayoutChild(layoutVideoChildList);
		}
		//Photo
		if(photoList !=null && photoList.isEmpty() == false){
			dbHandler.insertorupdatePhoto(photoList);
		}
		if(layoutphotoChildList !=null && layoutphotoChildList.isEmpty() == false){
			// The same replacement is applied to photo layout children under layoutFor "31", the
			// value getTaxnomyPhoto assigns.
			dbHandler.deleteLayoutChild(eventID, "31");
			dbHandler.insertorupdateLayoutChild(layoutphotoChildList);
		}
		
	}

	/**
	 * Builds a photo layout child tied to the event with layoutFor "31": ID becomes key, Name
	 * becomes value, and IsPrivate is copied as given.
	 */
	private LayoutChild getTaxnomyPhoto(JSONObject eachObj, String eventID) {
		LayoutChild child = new LayoutChild();
		child.eventID = eventID;
		child.layoutFor = "31";
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			child.key = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			child.value = str;
		}
		str = eachObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(str)) {
			child.isPrivate = str;
		}
		return child;
	}
	/**
	 * Uses the same mapping as getTaxnomyPhoto but with layoutFor "35". The video
	 * delete-and-insert step above uses the same code, so the two must match.
	 */
	private LayoutChild getTaxnomyVideo(JSONObject eachObj, String eventID) {
		LayoutChild child = new LayoutChild();
		child.eventID = eventID;
		child.layoutFor = "35";
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			child.key = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			child.value = str;
		}
		str = eachObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(str)) {
			child.isPrivate = str;
		}
		return child;
		
	}

	/**
	 * Copies one Data entry onto a VideoG with the same field mapping as getPhotoG. Name becomes
	 * caption and blank values are skipped. eventID is not read here and is set by the caller.
	 */
	private VideoG getVideoG(JSONObject eachObj) {
		VideoG video = new VideoG();
		String str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			video.caption = str;
		}
		str = eachObj.optString("Category");
		if (!UtilClass.isNullOrBlank(str)) {
			video.category = str;
		}
		str = eachObj.optString("FilePath");
		if (!UtilClass.isNullOrBlank(str)) {
			video.filepath = str;
		}

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			video.ID = str;
		}
		str = eachObj.optString("TotalComment");
		if (!UtilClass.isNullOrBlank(str)) {
			video.totalComment = str;
		}
		str = eachObj.optString("TotalLike");
		if (!UtilClass.isNullOrBlank(str)) {
			video.totalLike = str;
		}
		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			video.userID = str ;
		}
		str = eachObj.optString("LikedUsers");
		if (!UtilClass.isNullOrBlank(str)) {
			video.likedUsers = str;
		}
		// Date mapping: LastModifiedDate goes into PublishedDate and PublishedDate into
		// createdDate, the same as in getPhotoG.
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			video.PublishedDate = str;
		}
		str = eachObj.optString("PublishedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			video.createdDate = str;
		}
		System.out.println("--VideoG------" + video.toString());
		return video;
	}

	/**
	 * Builds a PhotoG from one Data entry. Only non-blank values are copied, and eventID is filled
	 * in by doParseMediaWall.
	 */
	private PhotoG getPhotoG(JSONObject eachObj) {
		PhotoG photoG= new PhotoG();
		String str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.caption = str;
		}
		str = eachObj.optString("Category");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.category = str;
		}
		str = eachObj.optString("FilePath");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.filepath = str;
		}

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.ID = str;
		}
		str = eachObj.optString("TotalComment");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.totalComment = str;
		}
		str = eachObj.optString("TotalLike");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.totalLike = str;
		}
		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.userID = str;
		}
		str = eachObj.optString("LikedUsers");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.likedUsers = str;
		}
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.PublishedDate = str;
		}
		str = eachObj.optString("PublishedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			photoG.createdDate = str;
		}
		return photoG;
	}
}
