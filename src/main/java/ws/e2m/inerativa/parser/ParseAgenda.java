/*
 * Turns an agenda response into model objects: doParse reads the JSON's AgendaSet, derives a
 * decryption key from responseID, and decrypts the set-level Deleted and LastModifiedDate values
 * into fields. It then fills layoutChildList from TaxonomySet and agendaList from InstanceSet.
 * Each set is accepted either as an array or as a single object, and getAgenda builds one Agenda
 * per instance object. All results land in public fields that callers read after doParse returns,
 * and nothing is cleared first, so a reused instance keeps earlier values wherever a later
 * response omits them.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Agenda;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAgenda {
	/**
	 * Set only when the response carries a non-blank Deleted value, and likewise for
	 * lastModifiedDate below; otherwise the previous value stays.
	 */
	public String deleted;
	public String lastModifiedDate;
	/**
	 * One entry per TaxonomySet object; it is null until a response containing TaxonomySet has
	 * been parsed.
	 */
	public ArrayList<LayoutChild> layoutChildList;
	/**
	 * One entry per InstanceSet object, built by getAgenda.
	 */
	public ArrayList<Agenda> agendaList;

	/**
	 * Copied from the doParse arguments, but only once AgendaSet and responseID have both been
	 * found.
	 */
	public String eventID, entityID, parentID;

	public void doParse(String response, String entityID, String parentID, String eventID,
			String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {

			try {
				JSONObject obj = new JSONObject(response);
				// optJSONObject returns null when AgendaSet is missing or is not an object, and in
				// that case nothing at all is parsed.
				JSONObject Obj = obj.optJSONObject("AgendaSet");
				if (Obj != null) {

					if (!UtilClass.isNullOrBlank(responseID)) {

						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						String value;
						// Every later decryption uses this key, so it must be computed before any
						// field is read; it comes from decrypting responseID with the literal
						// "default" key.
						String key = EncryptionDecryption.decryptString(responseID,
								"default");
						// optString yields an empty string for an absent key, which isNullOrBlank
						// rejects, so missing fields leave their targets untouched.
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

						///// TaxonomySet
						JSONArray taxonomyArraySet = Obj.optJSONArray("TaxonomySet");
						if (taxonomyArraySet != null) {

							int length = taxonomyArraySet.length();
							// Capacity is the array length, but entries that are not JSON objects
							// are skipped, so an array of three holding one number ends as a list
							// of two.
							layoutChildList = new ArrayList<LayoutChild>(length);
							for (int i = 0; i < length; i++) {
								JSONObject taxonomyObj = taxonomyArraySet.optJSONObject(i);
								if (taxonomyObj != null) {

									LayoutChild layoutC = new LayoutChild();

									layoutC.eventID = eventID;
									// Every taxonomy child gets the same fixed layoutFor value and
									// the eventID argument, not anything from the JSON.
									layoutC.layoutFor = "18";

									value = taxonomyObj.optString("Key");
									if (!UtilClass.isNullOrBlank(value)) {
										layoutC.key = EncryptionDecryption.decryptString(value, key);
									}

									value = taxonomyObj.optString("Value");
									if (!UtilClass.isNullOrBlank(value)) {
										layoutC.value = EncryptionDecryption
												.decryptString(value, key);

									}

									// IsPrivate is stored as received, without decryption, unlike
									// Key and Value.
									value = taxonomyObj.optString("IsPrivate");
									if (!UtilClass.isNullOrBlank(value)) {
										layoutC.isPrivate = value;
									}

									layoutChildList.add(layoutC);
								}
							}
						} else {
							// Same mapping as the loop above, applied to a TaxonomySet sent as a
							// lone object; a change to one branch must be mirrored in the other.
							JSONObject taxonomyObj = Obj.optJSONObject("TaxonomySet");
							if (taxonomyObj != null) {
								int length = 1;
								layoutChildList = new ArrayList<LayoutChild>(length);

								LayoutChild layoutC = new LayoutChild();
								layoutC.eventID = eventID;
								layoutC.layoutFor = "18";
								value = taxonomyObj.optString("Key");
								if (!UtilClass.isNullOrBlank(value)) {
									layoutC.key = EncryptionDecryption.decryptString(value, key);
								}

								value = taxonomyObj.optString("Value");
								if (!UtilClass.isNullOrBlank(value)) {
									layoutC.value = EncryptionDecryption.decryptString(value, key);
								}

								value = taxonomyObj.optString("IsPrivate");
								if (!UtilClass.isNullOrBlank(value)) {
									layoutC.isPrivate = value;
								}

								layoutChildList.add(layoutC);
							}

						}

						/////////// InstanceSet
						JSONArray instanceArraySet = Obj.optJSONArray("InstanceSet");
						if (instanceArraySet != null) {
							int length = instanceArraySet.length();
							agendaList = new ArrayList<Agenda>(length);
							for (int i = 0; i < length; i++) {
								JSONObject instanceObj = instanceArraySet.optJSONObject(i);
								if (instanceObj != null) {
									Agenda agenda = getAgenda(instanceObj, key);

									// getAgenda does not set eventID, so it is filled here from
									// the argument.
									agenda.eventID = eventID;
									agendaList.add(agenda);
								}
							}
						} else {
							JSONObject instanceObj = Obj.optJSONObject("InstanceSet");
							if (instanceObj != null) {
								int length = 1;
								agendaList = new ArrayList<Agenda>(length);
								Agenda agenda = getAgenda(instanceObj, key);
								agenda.eventID = eventID;
								agendaList.add(agenda);
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Builds one Agenda by decrypting each present field with key. The flag fields HasChild,
	 * QAEnabled, RatingEnabled, VotingEnabled and IsPrivate are copied undecrypted.
	 */
	private Agenda getAgenda(JSONObject instanceObj, String key) {
		Agenda agenda = new Agenda();
		String value;
		value = instanceObj.optString("Attendee");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.attendee = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.cannotView = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("ConferenceDetails");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.conferenceDetails = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("EndDate");
		if (!UtilClass.isNullOrBlank(value)) {
			// Trimmed after decryption, as are EndTime, StartDate and StartTime; the other text
			// fields keep any surrounding whitespace.
			agenda.endDate = EncryptionDecryption.decryptString(value, key).trim();
		}

		value = instanceObj.optString("EndTime");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.endTime = EncryptionDecryption.decryptString(value, key).trim();
		}
		value = instanceObj.optString("HasChild");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.hasChild = value;
		}

		value = instanceObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.instanceId = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("Length");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.length = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("Location");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.location = EncryptionDecryption.decryptString(value, key);
		}

		// This ParentID comes from the instance JSON and is independent of the parentID passed to
		// doParse.
		value = instanceObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.parentID = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("QAEnabled");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.qaEnabled = value;
		}

		value = instanceObj.optString("RatingEnabled");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.ratingEnabled = value;
		}

		value = instanceObj.optString("Speakers");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.speakers = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("StartDate");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.startDate = EncryptionDecryption.decryptString(value, key).trim();
		}

		value = instanceObj.optString("StartTime");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.startTime = EncryptionDecryption.decryptString(value, key).trim();
		}

		value = instanceObj.optString("Title");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.title = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("Type");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.type = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.typeName = EncryptionDecryption.decryptString(value, key);
		}

		value = instanceObj.optString("VotingEnabled");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.votingEnabled = value;
		}

		value = instanceObj.optString("IsPrivate");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.isPrivate = value;
		}

		value = instanceObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(value)) {
			agenda.privateView = EncryptionDecryption.decryptString(value, key);
		}

		System.out.println("--AGENDA------" + agenda.toString());
		return agenda;
	}

}
