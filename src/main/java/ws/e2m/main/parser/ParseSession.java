/*
 * Turns a JSON response holding a "SessionSet" object into LayoutChild and Session models. Most
 * text values are decrypted with a key that is itself obtained by decrypting responseID. doParse
 * reads the set-level Deleted and LastModifiedDate values, then puts the TaxonomySet entries into
 * layoutChildList and the InstanceSet entries into sessionList, calling getSession for each
 * instance. Each of the two sets may arrive either as an array or as a single object, and both
 * forms are handled. Results live in public fields that callers read after doParse returns, and
 * nothing resets them between calls.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Session;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSession {

	/**
	 * Set by doParse only when the response has a SessionSet and responseID is not blank. deleted
	 * and lastModifiedDate stay untouched if their keys are missing or blank.
	 */
	public String eventID, parentID, entityID, lastModifiedDate, deleted;

	/**
	 * Null until a TaxonomySet is found. Each call that finds one replaces the list, and a call
	 * that finds none keeps the previous list.
	 */
	public ArrayList<LayoutChild> layoutChildList;
	/**
	 * Has the same lifecycle as layoutChildList but is filled from InstanceSet, and every Session
	 * in it carries the eventID passed to doParse.
	 */
	public ArrayList<Session> sessionList;

	/**
	 * Any exception inside, such as malformed JSON or a failing decrypt call, ends parsing
	 * silently. Fields set before the failure keep their new values, while later ones keep their
	 * old values or stay null.
	 */
	public void doParse(String response, String entityID, String parentID,
			String eventID, String responseID) {

		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject sessionSetObj = new JSONObject(response)
						.optJSONObject("SessionSet");
				if (sessionSetObj != null) {

					if (!UtilClass.isNullOrBlank(responseID)) {

						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;

						// The per-response key comes from decrypting responseID with the fixed
						// "default" key. Every encrypted field below uses decKey, so a wrong
						// responseID affects them all.
						String decKey = EncryptionDecryption.decryptString(
								responseID, "default");

						// optString returns an empty string for a missing key, so an absent value
						// fails the blank check and leaves the field unset.
						String str = sessionSetObj.optString("Deleted");

						if (!UtilClass.isNullOrBlank(str)) {
							deleted = EncryptionDecryption.decryptString(str,
									decKey);
							System.out.println("-----Deleted-----" + deleted);
						}

						str = sessionSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(str)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(str, decKey);
							System.out.println("-----LastModified-----"
									+ lastModifiedDate);
						}

						JSONArray taxonomySetObj = sessionSetObj
								.optJSONArray("TaxonomySet");
						// optJSONArray gives null when TaxonomySet is missing or is not an array,
						// which sends a lone object to the else branch below.
						if (taxonomySetObj != null) {
							int size = taxonomySetObj.length();
							layoutChildList = new ArrayList<LayoutChild>(size);

							for (int i = 0; i < size; i++) {

								JSONObject eachObj = taxonomySetObj
										.optJSONObject(i);

								// Entries that are not objects are skipped, so the list can end up
								// shorter than size; for example, three entries where one is a
								// number add two children.
								if (eachObj != null) {

									LayoutChild child = new LayoutChild();
									child.eventID = eventID;
									// Every taxonomy child gets the fixed layoutFor value "2" and
									// the caller's eventID, not values from the JSON.
									child.layoutFor = "2";
									str = eachObj.optString("Key");
									if (!UtilClass.isNullOrBlank(str)) {
										child.key = EncryptionDecryption
												.decryptString(str, decKey);
									}

									str = eachObj.optString("Value");
									if (!UtilClass.isNullOrBlank(str)) {
										child.value = EncryptionDecryption
												.decryptString(str, decKey);
									}

									// IsPrivate is stored as received, without decryption, unlike
									// Key and Value.
									str = eachObj.optString("IsPrivate");
									if (!UtilClass.isNullOrBlank(str)) {
										child.isPrivate = str;
									}

									layoutChildList.add(child);
								}
							}

						} else {
							// The single-object form builds exactly one child with the same field
							// rules as the array loop, so a change to one branch must be mirrored
							// in the other.
							JSONObject eachObj = sessionSetObj
									.optJSONObject("TaxonomySet");

							if (eachObj != null) {

								layoutChildList = new ArrayList<LayoutChild>(1);

								LayoutChild child = new LayoutChild();
								child.eventID = eventID;
								child.layoutFor = "2";
								str = eachObj.optString("Key");
								if (!UtilClass.isNullOrBlank(str)) {
									child.key = EncryptionDecryption
											.decryptString(str, decKey);
								}

								str = eachObj.optString("Value");
								if (!UtilClass.isNullOrBlank(str)) {
									child.value = EncryptionDecryption
											.decryptString(str, decKey);
								}

								str = eachObj.optString("IsPrivate");
								if (!UtilClass.isNullOrBlank(str)) {
									child.isPrivate = str;
								}

								layoutChildList.add(child);

							}
						}

						JSONArray listObj = sessionSetObj
								.optJSONArray("InstanceSet");
						if (listObj != null) {

							int size = listObj.length();
							sessionList = new ArrayList<Session>(size);

							for (int i = 0; i < size; i++) {
								JSONObject eachObj = listObj.optJSONObject(i);

								if (eachObj != null) {

									Session session = getSession(eachObj,
											decKey);

									// getSession leaves eventID unset, so it is filled here from
									// the caller's argument.
									session.eventID = eventID;
									sessionList.add(session);
								}
							}

						} else {
							// A single-object InstanceSet yields a one-element sessionList, parsed
							// by the same getSession as array entries.
							JSONObject eachObj = sessionSetObj
									.optJSONObject("InstanceSet");

							if (eachObj != null) {

								sessionList = new ArrayList<Session>(1);

								Session session = getSession(eachObj, decKey);
								session.eventID = eventID;
								sessionList.add(session);

							}

						}

					}

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds one Session from an instance object, setting each field only when its key holds
	 * non-blank text, so absent keys leave the Session's defaults in place. Text fields are
	 * decrypted with decKey, while the flag-like fields from HasChild onward are copied as
	 * received.
	 */
	private Session getSession(JSONObject eachObj, String decKey) {

		Session session = new Session();
		String str = eachObj.optString("Attendee");
		if (!UtilClass.isNullOrBlank(str)) {
			session.attendee = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(str)) {
			session.cannotView = EncryptionDecryption.decryptString(str,
					decKey);
		}

		str = eachObj.optString("ConferenceDetails");
		if (!UtilClass.isNullOrBlank(str)) {
			session.conferenceDetails = EncryptionDecryption.decryptString(str,
					decKey);
		}

		// Dates are trimmed after decryption, so surrounding spaces in the decrypted text never
		// reach startDate or endDate.
		str = eachObj.optString("EndDate");
		if (!UtilClass.isNullOrBlank(str)) {
			session.endDate = EncryptionDecryption.decryptString(str, decKey)
					.trim();
		}

		str = eachObj.optString("EndTime");
		if (!UtilClass.isNullOrBlank(str)) {
			// The time is trimmed and upper-cased, then converted only when it ends in AM or PM.
			// For example, " 2:15 pm" becomes "2:15 PM" and is passed to convertfrom12hrto24hr,
			// while "14:15" is kept as is. An exception here is caught locally so this session's
			// remaining fields are still parsed, and endTime may then hold the upper-cased text or
			// stay unset.
			try {
				session.endTime = EncryptionDecryption
						.decryptString(str, decKey).trim();
				session.endTime = session.endTime.toUpperCase();
				if (session.endTime.endsWith("AM")
						|| session.endTime.endsWith("PM"))
					session.endTime = UtilClass
							.convertfrom12hrto24hr(session.endTime);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		str = eachObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(str)) {
			session.instanceId = EncryptionDecryption.decryptString(str,
					decKey);
		}

		str = eachObj.optString("Length");
		if (!UtilClass.isNullOrBlank(str)) {
			session.length = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Location");
		if (!UtilClass.isNullOrBlank(str)) {
			session.location = EncryptionDecryption.decryptString(str, decKey);
		}

		// The ParentID read from each instance is decrypted into the Session and is separate from
		// the parentID argument of doParse.
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			session.parentID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(str)) {
			session.privateView = EncryptionDecryption
					.decryptString(str, decKey);
		}

		str = eachObj.optString("Speakers");
		if (!UtilClass.isNullOrBlank(str)) {
			session.speakers = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("StartDate");
		if (!UtilClass.isNullOrBlank(str)) {
			session.startDate = EncryptionDecryption.decryptString(str, decKey)
					.trim();
		}

		// Applies the same trim, upper-case and 12-hour conversion as EndTime, also with a local
		// catch.
		str = eachObj.optString("StartTime");
		if (!UtilClass.isNullOrBlank(str)) {
			try {
				session.startTime = EncryptionDecryption.decryptString(str,
						decKey).trim();
				session.startTime = session.startTime.toUpperCase();

				if (session.startTime.endsWith("AM")
						|| session.startTime.endsWith("PM"))
					session.startTime = UtilClass
							.convertfrom12hrto24hr(session.startTime);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			session.title = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			session.type = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(str)) {
			session.typeName = EncryptionDecryption.decryptString(str, decKey);
		}

		// From here on, values are stored as received, not decrypted.
		str = eachObj.optString("HasChild");
		if (!UtilClass.isNullOrBlank(str)) {
			session.hasChild = str;
		}

		str = eachObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(str)) {
			session.isPrivate = str;
		}

		str = eachObj.optString("QAEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.qaEnabled = str;
		}

		str = eachObj.optString("RatingEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.ratingEnabled = str;
		}

		str = eachObj.optString("VotingEnabled");
		if (!UtilClass.isNullOrBlank(str)) {
			session.votingEnabled = str;
		}

		str = eachObj.optString("TitleDisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			session.titleDisplayOrder = str;
		}

		str = eachObj.optString("UploadedImages");
		if (!UtilClass.isNullOrBlank(str)) {
			session.uploadedImages = str;
		}

		System.out.println("--SESSION------" + session.toString());
		return session;

	}

}
