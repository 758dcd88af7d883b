/*
 * Parses a server JSON response holding a SpeakerSet into a list of decrypted Speaker objects,
 * kept in public fields together with the Deleted and LastModifiedDate values. doParse derives the
 * field key from the device token and reads the set metadata. It then sends each InstanceSet
 * object, given as an array or a single object, to getSpeaker and stamps the result with the
 * eventID argument. Results persist on the instance between calls, and a field is overwritten only
 * when the response supplies it.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseSpeaker {

	/**
	 * Copied from the doParse arguments once a SpeakerSet object and a non-blank device token are
	 * found; otherwise left from any earlier call.
	 */
	public String eventID, parentID, entityID;
	public String deleted;
	public String lastModifiedDate;
	/**
	 * Replaced only when InstanceSet is present as an array or an object; a response without it
	 * leaves the previous list.
	 */
	public ArrayList<Speaker> speakerList;


	/**
	 * Returns quietly for a blank response, a missing SpeakerSet or a blank device token. An
	 * exception from parsing or decryption, including one inside getSpeaker, ends the method with
	 * no output, and fields assigned before it keep their new values.
	 */
	public void doParse(String responseFromServer, String entityID, String parentID, String eventID,
			String deviceTokenNo) {
		if (!UtilClass.isNullOrBlank(responseFromServer)) {
			JSONObject response;

			try {
				response = new JSONObject(responseFromServer);
				JSONObject speakerSetObj = response.optJSONObject("SpeakerSet");

				if (speakerSetObj != null) {

					if (!UtilClass.isNullOrBlank(deviceTokenNo)) {

						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;

						// The device token is decrypted with this fixed key, and the result
						// becomes the key for every encrypted value in the set.
						String key = "default";
						String merchant_key = EncryptionDecryption.decryptString(
								deviceTokenNo, key);



						String deleted = speakerSetObj.optString("Deleted");
						if(!UtilClass.isNullOrBlank(deleted)){
							deleted = EncryptionDecryption.decryptString(deleted,merchant_key);
							this.deleted = deleted;
							System.out.println("-----Deleted-----"+deleted);
						}


						String lastModified = speakerSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(lastModified)) {
							lastModified = EncryptionDecryption
									.decryptString(lastModified,
											merchant_key);
							this.lastModifiedDate = lastModified;
							System.out.println("-----LastModified-----" + lastModified);
						}


						// InstanceSet may come as an array or as a single object
						JSONArray instanceSet = speakerSetObj
								.optJSONArray("InstanceSet");
						// optJSONArray gives null when InstanceSet is missing or is an object,
						// which sends control to the single-object branch. In the array case,
						// elements that are not objects are skipped, so a 3-element array holding
						// one string yields a 2-speaker list.
						if (instanceSet != null) {
							int instanceSetLength = instanceSet.length();
							speakerList = new ArrayList<Speaker>(
									instanceSetLength);

							for (int k = 0; k < instanceSetLength; k++) {
								JSONObject instanceSetObj = instanceSet
										.optJSONObject(k);

								if (instanceSetObj != null) {

									Speaker speaker = getSpeaker(instanceSetObj, merchant_key);
									speaker.eventID = eventID;
									speakerList.add(speaker);
								}
							}
						} else {
							JSONObject instanceSetObj = speakerSetObj
									.optJSONObject("InstanceSet");
							if (instanceSetObj != null) {
								speakerList = new ArrayList<Speaker>(1);

								Speaker speaker = getSpeaker(instanceSetObj, merchant_key);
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
	 * Builds one Speaker from an InstanceSet entry: each text field is decrypted with
	 * merchant_key, while IsFeaturedSpeaker is copied as received. Blank or absent keys leave the
	 * Speaker field untouched, and eventID is left for doParse to set.
	 */
	private Speaker getSpeaker(JSONObject instanceSetObj, String merchant_key) {

				Speaker speaker = new Speaker();
				String city = instanceSetObj.optString("City");
				if (!(UtilClass.isNullOrBlank(city)))
					speaker.city = EncryptionDecryption
							.decryptString(city, merchant_key);

				String company = instanceSetObj.optString("Company");
				if (!(UtilClass.isNullOrBlank(company)))
					speaker.company = EncryptionDecryption
							.decryptString(company, merchant_key);

				String designation = instanceSetObj.optString("Designation");
				if (!(UtilClass.isNullOrBlank(designation)))
					speaker.designation = EncryptionDecryption
							.decryptString(designation, merchant_key);

				String email = instanceSetObj.optString("Email");
				if (!(UtilClass.isNullOrBlank(email)))
					speaker.email = EncryptionDecryption
							.decryptString(email, merchant_key);

				String instanceId = instanceSetObj.optString("InstanceId");
				if (!(UtilClass.isNullOrBlank(instanceId)))
					speaker.instanceId = EncryptionDecryption
							.decryptString(instanceId, merchant_key);

				String isFeaturedSpeaker = instanceSetObj.optString("IsFeaturedSpeaker");
				if (!(UtilClass.isNullOrBlank(isFeaturedSpeaker)))
					speaker.isFeaturedSpeaker = isFeaturedSpeaker;

				String lastUpdatedDate = instanceSetObj.optString("LastUpdatedDate");
				if (!(UtilClass.isNullOrBlank(lastUpdatedDate)))
					speaker.lastUpdatedDate = EncryptionDecryption
							.decryptString(lastUpdatedDate, merchant_key);

				String phone = instanceSetObj.optString("Phone");
				if (!(UtilClass.isNullOrBlank(phone)))
					speaker.phone = EncryptionDecryption
							.decryptString(phone, merchant_key);

				String sessions = instanceSetObj.optString("Sessions");
				if (!(UtilClass.isNullOrBlank(sessions)))
					speaker.sessions = EncryptionDecryption
							.decryptString(sessions, merchant_key);

				String speakerImage = instanceSetObj.optString("SpeakerImage");
				if (!(UtilClass.isNullOrBlank(speakerImage)))
					speaker.speakerImage = EncryptionDecryption
							.decryptString(speakerImage, merchant_key);

				String speakerName = instanceSetObj.optString("SpeakerName");
				if (!(UtilClass.isNullOrBlank(speakerName)))
					speaker.speakerName = EncryptionDecryption
							.decryptString(speakerName, merchant_key);

				String speakerProfile = instanceSetObj.optString("SpeakerProfile");
				if (!(UtilClass.isNullOrBlank(speakerProfile)))
					speaker.speakerProfile = EncryptionDecryption
							.decryptString(speakerProfile, merchant_key);

				String state = instanceSetObj.optString("State");
				if (!(UtilClass.isNullOrBlank(state)))
					speaker.state = EncryptionDecryption
							.decryptString(state, merchant_key);

				String website = instanceSetObj.optString("Website");
				if (!(UtilClass.isNullOrBlank(website)))
					speaker.website = EncryptionDecryption
							.decryptString(website, merchant_key);

				String firstName =  instanceSetObj.optString("SpeakerFirstName");
				if (!(UtilClass.isNullOrBlank(firstName)))
					speaker.speakerFirstName = EncryptionDecryption.decryptString(firstName, merchant_key);

				String lastName =  instanceSetObj.optString("SpeakerLastName");
				if (!(UtilClass.isNullOrBlank(lastName)))
					speaker.speakerLastName = EncryptionDecryption.decryptString(lastName, merchant_key);

				// SocialLinks is optional: optJSONObject returns null when it is absent or not an
				// object, and then facebook, linkedIn and twitter stay unset. Each link inside it
				// is decrypted only when present.
				JSONObject socialObj = instanceSetObj.optJSONObject("SocialLinks");
				if(socialObj!=null){
					String facebook =  socialObj.optString("Facebook");
					if (!(UtilClass.isNullOrBlank(facebook)))
						speaker.facebook = EncryptionDecryption.decryptString(facebook, merchant_key);

					String linkedIn =  socialObj.optString("LinkedIn");
					if (!(UtilClass.isNullOrBlank(linkedIn)))
						speaker.linkedIn = EncryptionDecryption.decryptString(linkedIn, merchant_key);

					String twitter =  socialObj.optString("Twitter");
					if (!(UtilClass.isNullOrBlank(twitter)))
						speaker.twitter = EncryptionDecryption.decryptString(twitter, merchant_key);

				}


				System.out.println("--SPEAKER------"+speaker.toString());
				return speaker;
	}
}
