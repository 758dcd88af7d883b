/*
 * Decodes an encrypted "PhotoSet" reply into PhotoG records and LayoutChild taxonomy rows. doParse
 * stores the caller's ids, derives the key by decrypting responseID with "default", then decrypts
 * four set-level fields. It builds photoList from "InstanceSet" through getPhotoG and
 * layoutChildList from "TaxonomySet" inline. Each of the two sets is accepted as either an array
 * or a single object. Callers read all results from public fields after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParsePhotoGallery {

	/**
	 * Results of the last parse; a missing or blank key keeps the field's earlier value.
	 */
	public String eventID, parentID, entityID, Message, StatusCode, lastModifiedDate, deleted;
	public ArrayList<PhotoG> photoList;
	public ArrayList<LayoutChild> layoutChildList;

	/**
	 * Requires a non-blank response, a "PhotoSet" object and a non-blank responseID before
	 * anything is written.
	 */
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {

		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject photoGSetObj = new JSONObject(response).optJSONObject("PhotoSet");
				if (photoGSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;
					// All later decryption in this call depends on this derived key.
					String decKey = EncryptionDecryption.decryptString(responseID, "default");

					String str = photoGSetObj.optString("Deleted");
					if (!UtilClass.isNullOrBlank(str)) {
						deleted = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----Deleted-----" + deleted);
					}

					str = photoGSetObj.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(str)) {
						lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----LastModified-----" + lastModifiedDate);
					}

					str = photoGSetObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(str)) {
						StatusCode = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----StatusCode-----" + StatusCode);
					}

					str = photoGSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(str)) {
						Message = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----Message-----" + Message);
					}

					// When "InstanceSet" is an object rather than an array, optJSONArray yields
					// null and the else branch wraps it as a one-photo list.
					JSONArray listObj = photoGSetObj.optJSONArray("InstanceSet");

					if (listObj != null) {
						PhotoG speaker;
						JSONObject eachObj;

						int size = listObj.length();
						photoList = new ArrayList<PhotoG>(size);

						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							// Items that are not objects are skipped, so photoList may hold fewer
							// than size entries.
							if (eachObj != null) {
								speaker = getPhotoG(eachObj, decKey);
								speaker.eventID = eventID;
								photoList.add(speaker);
							}
						}
					} else {
						JSONObject eachObj = photoGSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							photoList = new ArrayList<PhotoG>(1);
							PhotoG speaker = getPhotoG(eachObj, decKey);
							speaker.eventID = eventID;
							photoList.add(speaker);
						}
					}

					// Taxonomy parsing runs after photos and independently of them; a reply with
					// photos but no "TaxonomySet" leaves layoutChildList at its previous value.
					JSONArray taxonomySetObj = photoGSetObj.optJSONArray("TaxonomySet");
					if (taxonomySetObj != null) {
						LayoutChild layoutChild;
						JSONObject eachObj;
						int size = taxonomySetObj.length();
						layoutChildList = new ArrayList<LayoutChild>(size);

						for (int i = 0; i < size; i++) {
							eachObj = taxonomySetObj.optJSONObject(i);
							if (eachObj != null) {
								layoutChild = new LayoutChild();
								layoutChild.eventID = eventID;
								// Every taxonomy row from this parser is tagged with the same
								// fixed layout value.
								layoutChild.layoutFor = "31";

								str = eachObj.optString("Key");
								if (!UtilClass.isNullOrBlank(str))
									layoutChild.key = EncryptionDecryption.decryptString(str, decKey);

								str = eachObj.optString("Value");
								if (!UtilClass.isNullOrBlank(str))
									layoutChild.value = EncryptionDecryption.decryptString(str, decKey);

								// IsPrivate is copied as sent and not decrypted, unlike Key and
								// Value.
								str = eachObj.optString("IsPrivate");
								if (!UtilClass.isNullOrBlank(str))
									layoutChild.isPrivate = str;

								layoutChildList.add(layoutChild);
							}
						}
					} else {
						// Handles a single taxonomy object the same way as one array element,
						// giving a list of one.
						JSONObject eachObj = photoGSetObj.optJSONObject("TaxonomySet");
						if (eachObj != null) {
							layoutChildList = new ArrayList<LayoutChild>(1);
							LayoutChild layoutChild = new LayoutChild();
							layoutChild.eventID = eventID;
							layoutChild.layoutFor = "31";

							str = eachObj.optString("Key");
							if (!UtilClass.isNullOrBlank(str))
								layoutChild.key = EncryptionDecryption.decryptString(str, decKey);

							str = eachObj.optString("Value");
							if (!UtilClass.isNullOrBlank(str))
								layoutChild.value = EncryptionDecryption.decryptString(str, decKey);

							str = eachObj.optString("IsPrivate");
							if (!UtilClass.isNullOrBlank(str))
								layoutChild.isPrivate = str;

							layoutChildList.add(layoutChild);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				photoList = null;
				layoutChildList = null;
			}
		}
	}

	/**
	 * Fills one PhotoG from an entry, decrypting eight of its nine keys with decKey; blank or
	 * missing keys are skipped.
	 */
	private PhotoG getPhotoG(JSONObject eachObj, String decKey) {

		PhotoG photoG = new PhotoG();
		String str;

		str = eachObj.optString("Caption");
		if (!UtilClass.isNullOrBlank(str))
			photoG.caption = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("Category");
		if (!UtilClass.isNullOrBlank(str))
			photoG.category = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("FilePath");
		if (!UtilClass.isNullOrBlank(str))
			photoG.filepath = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str))
			photoG.ID = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("TotalComment");
		if (!UtilClass.isNullOrBlank(str))
			photoG.totalComment = EncryptionDecryption.decryptString(str, decKey);

		// TotalLike is stored as received without decryption.
		str = eachObj.optString("TotalLike");
		if (!UtilClass.isNullOrBlank(str))
			photoG.totalLike = str;

		str = eachObj.optString("UserId");
		if (!UtilClass.isNullOrBlank(str))
			photoG.userID = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("LikedUsers");
		if (!UtilClass.isNullOrBlank(str))
			photoG.likedUsers = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("PublishedDate");
		if (!UtilClass.isNullOrBlank(str))
			photoG.PublishedDate = EncryptionDecryption.decryptString(str, decKey);

		System.out.println("--PhotoG------" + photoG.toString());

		return photoG;
	}
}
