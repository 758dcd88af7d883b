/*
 * Parses an attendee response: doParse reads AttendeeSet, derives a key from responseID, decrypts
 * the set-level Deleted, LastModifiedDate, Message and StatusCode into fields, then builds
 * attendeList from InstanceSet. Each instance object goes through getAttende, which decrypts
 * profile and contact fields, copies the disabled flags as received and reads a nested SocialLinks
 * object. The caller's eventID is stamped onto every attendee after it is built. Results live in
 * public fields that are not reset at the start, so a reused parser keeps earlier values for
 * anything a new response omits.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAttendee {
	/**
	 * message and statusCode come from the AttendeeSet level, not from individual attendees; each
	 * is set only when the response has a non-blank value.
	 */
	public String entityID, deleted, lastModifiedDate, message, statusCode;
	/**
	 * One Attendee per InstanceSet object, in response order; a lone object instead of an array
	 * still gives a one-element list.
	 */
	public ArrayList<Attendee> attendeList;
	public String eventID, parentID;

	/**
	 * Nothing is stored unless the response, AttendeeSet and responseID are all present. If an
	 * exception is thrown, parsing stops, the error is logged and attendeList and lastModifiedDate
	 * are set to null; other values already assigned are kept.
	 */
	public void doParse(String response, String entityID, String parentID, String eventID,
			String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {

			try {
				JSONObject obj = new JSONObject(response);
				JSONObject Obj = obj.optJSONObject("AttendeeSet");
				if (Obj != null) {

					if (!UtilClass.isNullOrBlank(responseID)) {

						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						String value;
						// Must precede every decrypt call below; it is obtained by decrypting
						// responseID with the literal "default" key.
						String key = EncryptionDecryption.decryptString(responseID,
								"default");
						value = Obj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(value)) {
							deleted = EncryptionDecryption.decryptString(value, key);
							System.out.println("-----Deleted-----" + deleted);
						}
						value = Obj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(value)) {
							lastModifiedDate = EncryptionDecryption.decryptString(value, key);
							System.out.println("-----LastModified-----" + lastModifiedDate);
						}
						value = Obj.optString("Message");
						if (!UtilClass.isNullOrBlank(value)) {
							message = EncryptionDecryption.decryptString(value, key);
							System.out.println("-----Message-----" + message);
						}
						value = Obj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(value)) {
							statusCode = EncryptionDecryption.decryptString(value, key);
							System.out.println("-----StatusCode-----" + statusCode);
						}

						/////////// InstanceSet
						JSONArray instanceArraySet = Obj.optJSONArray("InstanceSet");
						if (instanceArraySet != null) {
							// For an array of four where one entry is a string, the capacity is
							// four but only three attendees are added.
							int length = instanceArraySet.length();
							attendeList = new ArrayList<Attendee>(length);
							for (int i = 0; i < length; i++) {
								JSONObject instanceObj = instanceArraySet.optJSONObject(i);
								if (instanceObj != null) {
									Attendee attende = getAttende(instanceObj, key);

									// getAttende leaves eventID unset, so it is filled here from
									// the argument.
									attende.eventID = eventID;
									attendeList.add(attende);
								}
							}
						} else {
							JSONObject instanceObj = Obj.optJSONObject("InstanceSet");
							if (instanceObj != null) {
								int length = 1;
								attendeList = new ArrayList<Attendee>(length);
								Attendee attende = getAttende(instanceObj, key);
								attende.eventID = eventID;
								attendeList.add(attende);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				attendeList = null;
				lastModifiedDate = null;
			}
		}
	}

	/**
	 * Keys absent from instanceObj give empty strings from optString and are skipped, so the
	 * matching Attendee fields are not assigned.
	 */
	private Attendee getAttende(JSONObject instanceObj, String key) {
		String value;
		Attendee attende = new Attendee();
		value = instanceObj.optString("Attending");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.attending = EncryptionDecryption.decryptString(value, key);

		}
		value = instanceObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.cannotView = EncryptionDecryption.decryptString(value, key);

		}
		value = instanceObj.optString("Company");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.company = EncryptionDecryption.decryptString(value, key);

		}
		value = instanceObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.designation = EncryptionDecryption.decryptString(value, key);

		}
		value = instanceObj.optString("Email");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.email = EncryptionDecryption.decryptString(value, key);

		}
		// InstanceId, UserImage, UserName and Group map to attendeeID, attendeeImage, attendeeName
		// and groupId, whose names differ from the JSON keys.
		value = instanceObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.attendeeID = EncryptionDecryption.decryptString(value, key);

		}
		// The three Is...Disabled flags are copied without decryption, unlike the surrounding text
		// fields.
		value = instanceObj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.isEmailDisabled = value;

		}
		value = instanceObj.optString("IsMessageDisabled");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.isMessageDisabled = value;
		}
		value = instanceObj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.isPhoneNoDisabled = value;
		}
		value = instanceObj.optString("LastUpdatedDate");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.lastUpdatedDate = EncryptionDecryption.decryptString(value, key);

		}
		value = instanceObj.optString("Phone");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.phone = EncryptionDecryption.decryptString(value, key);
		}
		value = instanceObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.privateView = EncryptionDecryption.decryptString(value, key);
		}
		value = instanceObj.optString("Profile");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.profile = EncryptionDecryption.decryptString(value, key);
		}
		value = instanceObj.optString("UserImage");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.attendeeImage = EncryptionDecryption.decryptString(value, key);
		}
		value = instanceObj.optString("UserName");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.attendeeName = EncryptionDecryption.decryptString(value, key);
		}
		value = instanceObj.optString("Group");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.groupId = EncryptionDecryption.decryptString(value, key);
		}
		value = instanceObj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.firstName = EncryptionDecryption.decryptString(value, key);
		}
		value = instanceObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(value)) {
			attende.lastName = EncryptionDecryption.decryptString(value, key);
		}

		// SocialLinks is a nested object, and its values use the same key as the top level. If it
		// is missing or is not an object, facebook, linkedIn and twitter stay unassigned.
		JSONObject socialObj = instanceObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			value = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(value)) {
				attende.facebook = EncryptionDecryption.decryptString(value, key);

			}
			value = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(value)) {
				attende.linkedIn = EncryptionDecryption.decryptString(value, key);

			}
			value = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(value)) {
				attende.twitter = EncryptionDecryption.decryptString(value, key);

			}
		}

		System.out.println("----ATTENDEE---------" + attende.toString());
		return attende;
	}

}
