/*
 * Turns a floor-map JSON response into a list of FloorMap objects. doParse reads the "FloormapSet"
 * object, derives a key by decrypting responseID with "default", and decrypts the set's Deleted
 * and LastModifiedDate with it. It then hands each "InstanceSet" entry to getFloorMap with the
 * same key and collects the results in floorMapList. The instance set may be an array or a single
 * object.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.FloorMap;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseFloorMap {
	/**
	 * Written by doParse. Values from an earlier call remain when a later response lacks the set
	 * or the field.
	 */
	public String eventID, parentID, entityID, deleted, lastModifiedDate;

	// Floor Map
	public ArrayList<FloorMap> floorMapList;

	/**
	 * Runs only for a non-blank response whose JSON holds a "FloormapSet" object. Here responseID
	 * goes to decryption without a blank check of its own. Exceptions are caught and printed, and
	 * fields set before the failure are kept.
	 */
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject floorMapSetObj = obj.optJSONObject("FloormapSet");
				if (floorMapSetObj != null) {
					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
					String keyField = "Deleted";
					String fieldValue = floorMapSetObj.optString(keyField);
					if (!UtilClass.isNullOrBlank(fieldValue)) {
						deleted = EncryptionDecryption.decryptString(fieldValue, decKey);

						System.out.println("-----Deleted-----" + deleted);
					}

					keyField = "LastModifiedDate";
					fieldValue = floorMapSetObj.optString(keyField);
					if (!UtilClass.isNullOrBlank(fieldValue)) {
						lastModifiedDate = EncryptionDecryption.decryptString(fieldValue, decKey);

						System.out.println("-----LastModified-----" + lastModifiedDate);
					}

					// Floor Map
					JSONArray listObj = floorMapSetObj.optJSONArray("InstanceSet");
					// Non-object array elements are skipped. A single object under "InstanceSet"
					// becomes a one-element list, and if neither form is present floorMapList
					// keeps its old value.
					if (listObj != null) {
						int size = listObj.length();
						floorMapList = new ArrayList<FloorMap>(size);
						for (int i = 0; i < size; i++) {
							JSONObject eachObj = listObj.optJSONObject(i);
							if (eachObj != null) {
								FloorMap floormap = getFloorMap(eachObj, decKey);
								// eventID is applied here because getFloorMap does not receive it.
								floormap.eventID = eventID;
								floorMapList.add(floormap);
							}
						}
					} else {
						JSONObject eachObj = floorMapSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							floorMapList = new ArrayList<FloorMap>(1);
							FloorMap floormap = getFloorMap(eachObj, decKey);
							floormap.eventID = eventID;
							floorMapList.add(floormap);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * Decrypts each non-blank field of one floor-map object with decKey; a missing key gives ""
	 * from optString and leaves that field unset. TotalHeight and TotalWidth stay strings after
	 * decryption, with no numeric parsing.
	 */
	private FloorMap getFloorMap(JSONObject eachObj, String decKey) {
		FloorMap floormap = new FloorMap();

		String keyField = "FloorName";
		String fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			floormap.floorName = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "FloorPath";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			floormap.floorPath = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "InstanceID";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			floormap.instanceId = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "TotalHeight";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			floormap.totalheight = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "TotalWidth";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			floormap.totalwidth = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "Type";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			floormap.Type = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		// Prints every floor map as it is built.
		System.out.println("--FLOORMAP------" + floormap.toString());

		return floormap;
	}
}
