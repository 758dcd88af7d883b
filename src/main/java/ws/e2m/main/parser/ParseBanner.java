/*
 * Turns an encrypted JSON banner response into Banner objects and set-level metadata, all kept in
 * public fields. doParse reads the "BannerSet" object and decrypts responseID with the fixed key
 * "default" to get decKey. It then decrypts Deleted, LastModifiedDate and each InstanceSet entry
 * with decKey, building each entry through getBanner. Callers read eventID, deleted,
 * lastModifiedDate and bannerList after doParse returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Banner;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseBanner {
	
	/**
	 * Values from an earlier call stay in place unless this call overwrites or clears them. A
	 * blank response, a missing BannerSet or a blank responseID leaves all of them untouched.
	 */
	public String eventID, deleted, lastModifiedDate;
	public ArrayList<Banner> bannerList;
	
	public void doParse(final String response, final String eventID, final String responseID) {

		if (!(UtilClass.isNullOrBlank(response))) {

			try {
				JSONObject speakerSetObj = new JSONObject(response).optJSONObject("BannerSet");
				if (speakerSetObj != null && !(UtilClass.isNullOrBlank(responseID))) {
					this.eventID = eventID;
					JSONObject eachObj;
					// Every later field is decrypted with decKey, so decKey has to be derived
					// before any of them are read.
					String value, decKey = EncryptionDecryption.decryptString(responseID, "default");

					value = speakerSetObj.optString("Deleted");
					if (!(UtilClass.isNullOrBlank(value))) {
						deleted = EncryptionDecryption.decryptString(value, decKey);
						System.out.println("-----Deleted-----" + deleted);
					}
					value = speakerSetObj.optString("LastModifiedDate");
					if (!(UtilClass.isNullOrBlank(value))) {
						lastModifiedDate = EncryptionDecryption.decryptString(value, decKey);
						System.out.println("-----LastModified-----" + lastModifiedDate);
					}

					// InstanceSet may come as an array or as a single object; optJSONArray returns
					// null for the object form, which falls to the else branch. For example, an
					// array of 3 with one non-object element gives a list sized for 3 that holds
					// two banners.
					JSONArray listObj = speakerSetObj.optJSONArray("InstanceSet");
					if (listObj != null) {
						int size = listObj.length();
						bannerList = new ArrayList<Banner>(size);
						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							if (eachObj != null) {
								Banner banner = getBanner(eachObj, decKey);
								banner.eventID = eventID;
								bannerList.add(banner);
							}
						}
					} else {
						eachObj = speakerSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							bannerList = new ArrayList<Banner>(1);
							Banner banner = getBanner(eachObj, decKey);
							banner.eventID = eventID;
							bannerList.add(banner);
						}
					}
				}
			} catch (Exception e) {
				// On any exception all four result fields are cleared, so callers never see a
				// half-filled result.
				e.printStackTrace();
				this.eventID = null;
				deleted = null;
				lastModifiedDate = null;
				bannerList = null;
			}
		}
	}

	private Banner getBanner(final JSONObject eachObj, final String decKey) {
		Banner banner = new Banner();
		String value;

		value = eachObj.optString("Banner");
		if (!(UtilClass.isNullOrBlank(value))) {
			banner.name = EncryptionDecryption.decryptString(value, decKey);
			
			// The image data comes from UtilClass conversions of the decrypted Banner value, so it
			// is set only when that value is present.
			banner.BannerImagePathData = UtilClass.getInstance().getB64ByteArraytoString(
					UtilClass.getInstance().getByteArray(banner.name));
		}

		value = eachObj.optString("ID");
		if (!(UtilClass.isNullOrBlank(value))) {
			banner.bannerID = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("Interval");
		if (!(UtilClass.isNullOrBlank(value))) {
			banner.interval = EncryptionDecryption.decryptString(value, decKey);
		}
		
		value = eachObj.optString("URL");
		if (!(UtilClass.isNullOrBlank(value))) {
			banner.url = EncryptionDecryption.decryptString(value, decKey);
		}
		return banner;
	}
}
