/*
 * Parses a server JSON response holding a SessionSet into decrypted session and taxonomy data,
 * kept in public fields for the caller to read after doParse returns. doParse first turns the
 * device token into a field key by decrypting it with a fixed key. It then decrypts Deleted and
 * LastModifiedDate, builds layoutChildList from TaxonomySet and builds sessionList from
 * InstanceSet, passing each instance object to getSession. Both sets are accepted either as an
 * array or as a single object. The instance keeps state between calls, so any field or list a
 * later call does not reach keeps its earlier value.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Session;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseSession {

	/**
	 * Copied from the doParse arguments only once a SessionSet object and a non-blank device token
	 * are present; otherwise any earlier values remain.
	 */
	public String eventID, parentID, entityID;
	/**
	 * Holds the decrypted Deleted value, and is left unchanged when the response carries no
	 * non-blank Deleted.
	 */
	public String deleted;
	/**
	 * Same rule as deleted, applied to LastModifiedDate.
	 */
	public String lastModifiedDate;
	/**
	 * Replaced by a new list only when InstanceSet is an array or an object; otherwise the
	 * previous list, or null, remains.
	 */
	public ArrayList<Session> sessionList;
	/**
	 * Replaced only when TaxonomySet is an array or an object, by the same rule as sessionList.
	 */
	public ArrayList<LayoutChild> layoutChildList;



	/**
	 * Does nothing for a blank response, a response without a SessionSet object, or a blank device
	 * token. An exception from JSON parsing or decryption, including one thrown in getSession,
	 * stops the method at that point, so fields assigned before it hold new values and later ones
	 * keep their old values.
	 */
	public void doParse(String responseFromServer, String entityID, String parentID, String eventID,
			String deviceTokenNo) {
		if (!UtilClass.isNullOrBlank(responseFromServer)) {
			JSONObject response;

			try {
				response = new JSONObject(responseFromServer);
				JSONObject sessionSetObj = response.optJSONObject("SessionSet");

				if (sessionSetObj != null) {

					if (!UtilClass.isNullOrBlank(deviceTokenNo)) {

						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;

						// The device token is decrypted with this fixed key, and the result is the
						// key for every encrypted field that follows.
						String key = "default";
						String merchant_key = EncryptionDecryption.decryptString(
								deviceTokenNo, key);



						// A missing Deleted key gives an empty string from optString, and the
						// blank check skips it, so this.deleted is not overwritten.
						String deleted = sessionSetObj.optString("Deleted");
						if(!UtilClass.isNullOrBlank(deleted)){
							deleted = EncryptionDecryption.decryptString(deleted,merchant_key);
							this.deleted = deleted;
							System.out.println("-----Deleted-----"+deleted);
						}


						String lastModified = sessionSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(lastModified)) {
							lastModified = EncryptionDecryption
									.decryptString(lastModified,
											merchant_key);
							this.lastModifiedDate = lastModified;
							System.out.println("-----LastModified-----" + lastModified);
						}

						// TaxonomySet may come as an array or as a single object
						JSONArray taxonomySet = sessionSetObj
								.optJSONArray("TaxonomySet");
						// optJSONArray returns null when TaxonomySet is missing or is an object,
						// which sends control to the single-object branch. The list is sized to
						// the array length, but elements that are not objects are skipped, so a
						// 3-element array holding one string yields 2 children.
						if (taxonomySet != null) {
							int taxonomySetLength = taxonomySet.length();
							layoutChildList = new ArrayList<LayoutChild>(
									taxonomySetLength);

							for (int k = 0; k < taxonomySetLength; k++) {
								JSONObject taxonomySetObj = taxonomySet
										.optJSONObject(k);

								if (taxonomySetObj != null) {
									LayoutChild layoutChild = new LayoutChild();
									layoutChild.eventID = eventID;
									// Each child built here, in both the array and the
									// single-object branch, gets layoutFor "2".
									layoutChild.layoutFor = "2";
									String key_ = taxonomySetObj.optString("Key");
									if (!UtilClass.isNullOrBlank(key_))
										layoutChild.key = EncryptionDecryption
												.decryptString(key_, merchant_key);

									String value = taxonomySetObj.optString("Value");
									if (!UtilClass.isNullOrBlank(value))
										layoutChild.value = EncryptionDecryption
												.decryptString(value, merchant_key);

									// IsPrivate is stored as received, without the decryption
									// applied to Key and Value.
									String isPrivate = taxonomySetObj.optString("IsPrivate");
									if (!UtilClass.isNullOrBlank(isPrivate))
										layoutChild.isPrivate = isPrivate;

									layoutChildList.add(layoutChild);
								}
							}
						} else {
							// Single-object form: a one-element list is built with the same field
							// handling as the array loop.
							JSONObject taxonomySetObj = sessionSetObj
									.optJSONObject("TaxonomySet");
							if (taxonomySetObj != null) {
								layoutChildList = new ArrayList<LayoutChild>(
										1);

								LayoutChild layoutChild = new LayoutChild();
								layoutChild.eventID = eventID;
								layoutChild.layoutFor = "2";
								String key_ = taxonomySetObj.optString("Key");
								if (!UtilClass.isNullOrBlank(key_))
									layoutChild.key = EncryptionDecryption
											.decryptString(key_, merchant_key);

								String value = taxonomySetObj.optString("Value");
								if (!UtilClass.isNullOrBlank(value))
									layoutChild.value = EncryptionDecryption
											.decryptString(value, merchant_key);

								String isPrivate = taxonomySetObj.optString("IsPrivate");
								if (!UtilClass.isNullOrBlank(isPrivate))
									layoutChild.isPrivate = isPrivate;

								layoutChildList.add(layoutChild);

							}
						}

						// InstanceSet may come as an array or as a single object
						JSONArray instanceSet = sessionSetObj
								.optJSONArray("InstanceSet");
						// Uses the same array-or-object handling as TaxonomySet. Each instance
						// object goes through getSession and then receives the eventID argument,
						// which getSession itself does not set.
						if (instanceSet != null) {
							int instanceSetLength = instanceSet.length();
							sessionList = new ArrayList<Session>(
									instanceSetLength);

							for (int k = 0; k < instanceSetLength; k++) {
								JSONObject instanceSetObj = instanceSet
										.optJSONObject(k);

								if (instanceSetObj != null) {

									Session session = getSession(instanceSetObj, merchant_key);
									session.eventID = eventID;
									sessionList.add(session);
								}
							}
						} else {
							JSONObject instanceSetObj = sessionSetObj
									.optJSONObject("InstanceSet");
							if (instanceSetObj != null) {
								sessionList = new ArrayList<Session>(1);

								Session session = getSession(instanceSetObj, merchant_key);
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
	 * Builds one Session from an InstanceSet entry. Text fields are decrypted with merchant_key,
	 * while HasChild, IsPrivate, QAEnabled, RatingEnabled, VotingEnabled, TitleDisplayOrder and
	 * UploadedImages are copied as received. Blank or absent keys leave the Session field at its
	 * default. Decryption errors outside the two time blocks propagate to doParse and end parsing
	 * there.
	 */
	private Session getSession(JSONObject instanceSetObj, String merchant_key) {
		Session session = new Session();
		String attendee = instanceSetObj.optString("Attendee");
		if(!(UtilClass.isNullOrBlank(attendee)))
			session.attendee = EncryptionDecryption
					.decryptString(attendee, merchant_key);

		String cannotViewOrSchedule = instanceSetObj.optString("CannotViewOrSchedule");
		if(!(UtilClass.isNullOrBlank(cannotViewOrSchedule)))
			session.cannotView = EncryptionDecryption
					.decryptString(cannotViewOrSchedule, merchant_key);

		String conferenceDetails = instanceSetObj.optString("ConferenceDetails");
		if(!(UtilClass.isNullOrBlank(conferenceDetails))) {
			session.conferenceDetails = EncryptionDecryption
					.decryptString(conferenceDetails, merchant_key);
		}

		// Dates are only trimmed after decryption, while the times below are also normalised.
		String endDate = instanceSetObj.optString("EndDate");
		if(!(UtilClass.isNullOrBlank(endDate)))
			session.endDate = EncryptionDecryption
					.decryptString(endDate, merchant_key).trim();

		// The decrypted time is trimmed and upper-cased, so "2:30 pm" becomes "2:30 PM" and passes
		// the AM/PM test before it goes to convertfrom12hrto24hr. A value without such a suffix is
		// kept as decrypted.
		String endTime = instanceSetObj.optString("EndTime");
		if(!(UtilClass.isNullOrBlank(endTime))) {
			try {
				session.endTime = EncryptionDecryption
						.decryptString(endTime, merchant_key).trim();
				session.endTime = session.endTime.toUpperCase();
				if(session.endTime.endsWith("AM")||session.endTime.endsWith("PM")){
					session.endTime = UtilClass.convertfrom12hrto24hr(session.endTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String instanceId = instanceSetObj.optString("InstanceId");
		if(!(UtilClass.isNullOrBlank(instanceId)))
			session.instanceId = EncryptionDecryption
					.decryptString(instanceId, merchant_key);

		String length = instanceSetObj.optString("Length");
		if(!(UtilClass.isNullOrBlank(length)))
			session.length = EncryptionDecryption
					.decryptString(length, merchant_key);

		String location = instanceSetObj.optString("Location");
		if(!(UtilClass.isNullOrBlank(location)))
			session.location = EncryptionDecryption
					.decryptString(location, merchant_key);

		String parentID = instanceSetObj.optString("ParentID");
		if(!(UtilClass.isNullOrBlank(parentID)))
			session.parentID = EncryptionDecryption
					.decryptString(parentID, merchant_key);

		String privateViewPrivateSchedule = instanceSetObj.optString("PrivateViewPrivateSchedule");
		if(!(UtilClass.isNullOrBlank(privateViewPrivateSchedule)))
			session.privateView = EncryptionDecryption
					.decryptString(privateViewPrivateSchedule, merchant_key);

		String speakers = instanceSetObj.optString("Speakers");
		if(!(UtilClass.isNullOrBlank(speakers)))
			session.speakers = EncryptionDecryption
					.decryptString(speakers, merchant_key);

		String startDate = instanceSetObj.optString("StartDate");
		if(!(UtilClass.isNullOrBlank(startDate)))
			session.startDate = EncryptionDecryption
					.decryptString(startDate, merchant_key).trim();

		// Uses the same trimming, AM/PM normalisation and error handling as EndTime.
		String startTime = instanceSetObj.optString("StartTime");
		if(!(UtilClass.isNullOrBlank(startTime))) {
			try {
				session.startTime = EncryptionDecryption
						.decryptString(startTime, merchant_key).trim();
				session.startTime = session.startTime.toUpperCase();
				if(session.startTime.endsWith("AM")||session.startTime.endsWith("PM")){
					session.startTime = UtilClass.convertfrom12hrto24hr(session.startTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		String title = instanceSetObj.optString("Title");
		if(!(UtilClass.isNullOrBlank(title)))
			session.title = EncryptionDecryption
					.decryptString(title, merchant_key);

		String type = instanceSetObj.optString("Type");
		if(!(UtilClass.isNullOrBlank(type))) {
			session.type = EncryptionDecryption
					.decryptString(type, merchant_key);
		}

		String typeName = instanceSetObj.optString("TypeName");
		if(!(UtilClass.isNullOrBlank(typeName)))
			session.typeName = EncryptionDecryption
					.decryptString(typeName, merchant_key);

		String hasChild = instanceSetObj.optString("HasChild");
		if(!(UtilClass.isNullOrBlank(hasChild)))
			session.hasChild = hasChild;

		String isPrivate = instanceSetObj.optString("IsPrivate");
		if(!(UtilClass.isNullOrBlank(isPrivate)))
			session.isPrivate = isPrivate;

		String isQAEnabled = instanceSetObj.optString("QAEnabled");
		if(!(UtilClass.isNullOrBlank(isQAEnabled)))
			session.qaEnabled = isQAEnabled;

		String isRatingEnabled = instanceSetObj.optString("RatingEnabled");
		if(!(UtilClass.isNullOrBlank(isRatingEnabled)))
			session.ratingEnabled = isRatingEnabled;

		String isVotingEnabled = instanceSetObj.optString("VotingEnabled");
		if(!(UtilClass.isNullOrBlank(isVotingEnabled)))
			session.votingEnabled = isVotingEnabled;

		String titleDisplayOrder = instanceSetObj.optString("TitleDisplayOrder");
		if(!(UtilClass.isNullOrBlank(titleDisplayOrder)))
			session.titleDisplayOrder = titleDisplayOrder;

		String uploadedImages = instanceSetObj.optString("UploadedImages");
		if(!(UtilClass.isNullOrBlank(uploadedImages)))
			session.uploadedImages = uploadedImages;

		System.out.println("--SESSION------" + session.toString());

		return session;
	}
}
