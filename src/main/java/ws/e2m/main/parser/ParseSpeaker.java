/*
 * Turns a JSON response holding a "SpeakerSet" object into Speaker models, decrypting text values
 * with a key obtained by decrypting responseID with the fixed "default" key. doParse records the
 * set-level Deleted and LastModifiedDate values, then builds speakerList from InstanceSet, handing
 * each entry to getSpeaker. InstanceSet may be an array or a single object. Results sit in public
 * fields that the caller reads afterwards, and they are not reset between calls.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Speaker;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSpeaker {

	/**
	 * Assigned only when SpeakerSet exists and responseID is non-blank. deleted and
	 * lastModifiedDate also need non-blank values in the set.
	 */
	public String eventID, parentID, entityID, lastModifiedDate, deleted;
	/**
	 * Null until an InstanceSet is found, and a later call without one keeps the earlier list.
	 */
	public ArrayList<Speaker> speakerList;

	/**
	 * An exception anywhere in parsing, such as invalid JSON or a failing decrypt call, is
	 * swallowed, leaving whatever fields were already set.
	 */
	public void doParse(String response, String entityID, String parentID,
			String eventID, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject speakerSetObj = new JSONObject(response)
						.optJSONObject("SpeakerSet");
				if (speakerSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {

						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;

						String decKey = EncryptionDecryption.decryptString(
								responseID, "default");

						String str = speakerSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(str)) {
							deleted = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----Deleted-----" + deleted);
						}
						str = speakerSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(str)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(str, decKey);
							System.out.println("-----LastModified-----"
									+ lastModifiedDate);
						}

						JSONArray listObj = speakerSetObj
								.optJSONArray("InstanceSet");

						// optJSONArray returns null both when InstanceSet is missing and when it
						// is a single object, so the else branch tries it as an object.
						if (listObj != null) {

							int size = listObj.length();
							speakerList = new ArrayList<Speaker>(size);

							for (int i = 0; i < size; i++) {

								JSONObject eachObj = listObj.optJSONObject(i);

								// Non-object entries are skipped, so speakerList may hold fewer
								// items than the array length.
								if (eachObj != null) {

									Speaker speaker = getSpeaker(eachObj,
											decKey);
									// getSpeaker does not set eventID, so each Speaker takes the
									// caller's eventID here.
									speaker.eventID = eventID;
									speakerList.add(speaker);

								}

							}

						} else {
							// The single-object form gives a one-element list built by the same
							// getSpeaker.
							JSONObject eachObj = speakerSetObj
									.optJSONObject("InstanceSet");

							if (eachObj != null) {

								speakerList = new ArrayList<Speaker>(1);
								Speaker speaker = getSpeaker(eachObj, decKey);
								speaker.eventID = eventID;
								speakerList.add(speaker);

							}

						}

					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds one Speaker from an instance object, setting each field only when its key holds
	 * non-blank text and leaving the Speaker's defaults otherwise. Every value except
	 * IsFeaturedSpeaker is decrypted with decKey.
	 */
	private Speaker getSpeaker(JSONObject eachObj, String decKey) {

		Speaker speaker = new Speaker();

		String str = eachObj.optString("City");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.city = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Company");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.company = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.designation = EncryptionDecryption
					.decryptString(str, decKey);
		}
		str = eachObj.optString("Email");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.email = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.instanceId = EncryptionDecryption.decryptString(str, decKey);
		}

		// Stored as received, without decryption.
		str = eachObj.optString("IsFeaturedSpeaker");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.isFeaturedSpeaker = str;
		}

		str = eachObj.optString("LastUpdatedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.lastUpdatedDate = EncryptionDecryption
					.decryptString(str, decKey);
		}

		str = eachObj.optString("Phone");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.phone = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Sessions");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.sessions = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("SpeakerImage");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.speakerImage = EncryptionDecryption.decryptString(str,
					decKey);
		}
		str = eachObj.optString("SpeakerName");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.speakerName = EncryptionDecryption.decryptString(str,
					decKey);
		}
		str = eachObj.optString("SpeakerProfile");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.speakerProfile = EncryptionDecryption.decryptString(str,
					decKey);
		}

		str = eachObj.optString("State");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.state = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Website");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.website = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("SpeakerFirstName");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.speakerFirstName = EncryptionDecryption.decryptString(str,
					decKey);
		}
		str = eachObj.optString("SpeakerLastName");
		if (!UtilClass.isNullOrBlank(str)) {
			speaker.speakerLastName = EncryptionDecryption.decryptString(str,
					decKey);
		}

		// Social Links>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		// SocialLinks is optional: when it is missing or not an object, facebook, linkedIn and
		// twitter stay unset. Each link is checked and decrypted on its own, so one missing link
		// does not affect the others.
		if (socialObj != null) {
			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str)) {
				speaker.facebook = EncryptionDecryption.decryptString(str,
						decKey);
			}
			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str)) {
				speaker.linkedIn = EncryptionDecryption
						.decryptString(str, decKey);
			}

			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str)) {
				speaker.twitter = EncryptionDecryption.decryptString(str,
						decKey);
			}

		}

		System.out.println("--SPEAKER------" + speaker.toString());

		return speaker;

	}

}
