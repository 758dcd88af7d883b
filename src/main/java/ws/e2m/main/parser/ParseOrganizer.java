/*
 * Decodes an encrypted "OrganizerSet" reply into Organizer records plus set-level deleted and
 * last-modified values. doParse records the caller's ids, derives the key by decrypting responseID
 * with "default", decrypts the two set-level fields, and passes each "InstanceSet" entry to
 * getOrganizer. Results stay in public fields for the caller.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Organizer;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseOrganizer {

	/**
	 * Outcome of the last doParse call, all nulled together if parsing throws.
	 */
	public String eventID, parentID, entityID, deleted, lastModifiedDate;
	public ArrayList<Organizer> organizerList;

	/**
	 * Nothing is stored unless the response is non-blank, contains "OrganizerSet" and responseID
	 * is non-blank.
	 */
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {

		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject organizerSetObj = new JSONObject(response).optJSONObject("OrganizerSet");
				if (organizerSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;
					String decKey = EncryptionDecryption.decryptString(responseID, "default");

					String str = organizerSetObj.optString("Deleted");
					if (!UtilClass.isNullOrBlank(str)) {
						deleted = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----Deleted-----" + deleted);
					}

					str = organizerSetObj.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(str)) {
						lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----LastModified-----" + lastModifiedDate);
					}

					// A single organizer may be sent as a plain object instead of an array;
					// optJSONArray then returns null and the else branch builds a one-element
					// list.
					JSONArray listObj = organizerSetObj.optJSONArray("InstanceSet");

					if (listObj != null) {
						Organizer organizer;
						JSONObject eachObj;

						int size = listObj.length();
						organizerList = new ArrayList<Organizer>(size);

						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							// Non-object array items are skipped without error.
							if (eachObj != null) {
								organizer = getOrganizer(eachObj, decKey);
								organizer.eventID = eventID;
								organizerList.add(organizer);
							}
						}
					} else {
						JSONObject eachObj = organizerSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							organizerList = new ArrayList<Organizer>(1);
							Organizer organizer = getOrganizer(eachObj, decKey);
							organizer.eventID = eventID;
							organizerList.add(organizer);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.eventID = null;
				this.parentID = null;
				this.entityID = null;
				deleted = null;
				lastModifiedDate = null;
				organizerList = null;
			}
		}
	}

	/**
	 * Creates one Organizer by decrypting its eight keys with decKey; keys that are missing or
	 * blank, which optString reports as "", leave the matching field unset.
	 */
	private Organizer getOrganizer(JSONObject eachObj, String decKey) {

		Organizer organizer = new Organizer();

		String str;

		str = eachObj.optString("Address");
		if (!UtilClass.isNullOrBlank(str))
			organizer.address = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("Country");
		if (!UtilClass.isNullOrBlank(str))
			organizer.country = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str))
			organizer.description = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("Email");
		if (!UtilClass.isNullOrBlank(str))
			organizer.email = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("OrganizerId");
		if (!UtilClass.isNullOrBlank(str))
			organizer.organizerId = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("OrganizerName");
		if (!UtilClass.isNullOrBlank(str))
			organizer.organizerName = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("Website");
		if (!UtilClass.isNullOrBlank(str))
			organizer.website = EncryptionDecryption.decryptString(str, decKey);

		str = eachObj.optString("OrganizerLogoImageUrl");
		if (!UtilClass.isNullOrBlank(str))
			organizer.organizerLogoImageUrl = EncryptionDecryption.decryptString(str, decKey);

		System.out.println("--ORGANIZER------" + organizer.toString());

		return organizer;
	}
}
