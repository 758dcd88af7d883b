/*
 * Turns an encrypted FloormapSet response into FloorMap objects held in floorMapList, along with
 * decrypted Deleted and LastModifiedDate values. doParse stores the caller's foreign keys and
 * derives the key by decrypting responseID with "default". It then hands each InstanceSet entry,
 * given as an array or a single object, to getFloorMap, and sets the caller's eventID on each
 * result.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.FloorMap;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseFloorMap {
	public ArrayList<FloorMap> floorMapList;
	public String deleted;
	public String lastModifiedDate;
	public String eventID;
	public String parentID;
	public String entityID;

	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject floorMapSetObj;
			try {
				floorMapSetObj = new JSONObject(response).optJSONObject("FloormapSet");
				if (floorMapSetObj != null) {
					// Set Foreign Keys
					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;
					// responseID is decrypted without a blank check; if this call throws, parsing
					// stops here with only the foreign keys stored.
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
					String str = floorMapSetObj.optString("Deleted");
					if (!UtilClass.isNullOrBlank(str)) {
						deleted = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----Deleted-----" + deleted);
					}
					str = floorMapSetObj.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(str)) {
						lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----LastModified-----" + lastModifiedDate);
					}

					// When InstanceSet is absent or neither an array nor an object, floorMapList
					// keeps its previous value.
					JSONArray listObj = floorMapSetObj.optJSONArray("InstanceSet");

					if (listObj != null) { // Array of Floor Maps
						int size = listObj.length();
						floorMapList = new ArrayList<FloorMap>(size);

						for (int i = 0; i < size; i++) {
							// Non-object array elements are skipped, so the list may hold fewer
							// maps than the array's length.
							JSONObject eachObj = listObj.optJSONObject(i);
							if (eachObj != null) {
								FloorMap floormap = getFloorMap(eachObj, decKey);
								// Set Foreign Keys
								floormap.eventID = eventID;
								floorMapList.add(floormap);
							}
						}
					} else { // Dictionary of Floor Map
						JSONObject eachObj = floorMapSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							floorMapList = new ArrayList<FloorMap>(1);
							FloorMap floormap = getFloorMap(eachObj, decKey);
							// Set Foreign Keys
							floormap.eventID = eventID;
							floorMapList.add(floormap);
						}
					}

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Keys that are missing or blank leave the matching FloorMap field null; every present value
	 * is decrypted with decKey.
	 */
	private FloorMap getFloorMap(JSONObject eachObj, String decKey) {
		FloorMap floormap = new FloorMap();
		String str = eachObj.optString("FloorName");
		if (!UtilClass.isNullOrBlank(str)) {
			floormap.floorName = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("FloorPath");
		if (!UtilClass.isNullOrBlank(str)) {
			floormap.floorPath = EncryptionDecryption.decryptString(str, decKey);
		}
		// org.json keys are case-sensitive, so this reads "InstanceID", not the "InstanceId"
		// spelling used for exhibitors.
		str = eachObj.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(str)) {
			floormap.instanceId = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("TotalHeight");
		if (!UtilClass.isNullOrBlank(str)) {
			floormap.totalheight = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("TotalWidth");
		if (!UtilClass.isNullOrBlank(str)) {
			floormap.totalwidth = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			floormap.Type = EncryptionDecryption.decryptString(str, decKey);
		}

		System.out.println("--FLOORMAP------" + floormap.toString());

		return floormap;
	}
}
