/*
 * Parses a news response into Announcement objects: doParse reads NewsSet, derives the decryption
 * key from responseID, decrypts the set's Deleted and LastModifiedDate, and builds
 * announcementList from InstanceSet through getAnnouncement. InstanceSet may arrive as an array or
 * as a single object, and either way it becomes a list. On any exception the three parsed fields
 * are reset to null, while the id fields keep their new values.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Announcement;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAnnouncement {
	public String deleted;
	public String lastModifiedDate;
	/**
	 * Null until an InstanceSet has been parsed; array entries that are not objects are left out.
	 */
	public ArrayList<Announcement> announcementList;
	public String eventID, entityID, parentID;

	public void doParse(String response, String entityID, String parentID, String eventID,
			String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject Obj = obj.optJSONObject("NewsSet");
				if (Obj != null) {

					if (!UtilClass.isNullOrBlank(responseID)) {

						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						String value;
						// The key must exist before any decryption; it is obtained by decrypting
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

						/////////// InstanceSet
						JSONArray instanceArraySet = Obj.optJSONArray("InstanceSet");
						if (instanceArraySet != null) {
							int length = instanceArraySet.length();
							announcementList = new ArrayList<Announcement>(length);
							for (int i = 0; i < length; i++) {
								JSONObject instanceObj = instanceArraySet.optJSONObject(i);
								if (instanceObj != null) {
									Announcement announcement = getAnnouncement(instanceObj, key);
									announcement.eventID = eventID;
									announcementList.add(announcement);
								}
							}
						} else {
							// Reached when InstanceSet is a single object, which optJSONArray does
							// not accept; it becomes a one-element list.
							JSONObject instanceObj = Obj.optJSONObject("InstanceSet");
							if (instanceObj != null) {
								int length = 1;
								announcementList = new ArrayList<Announcement>(length);
								Announcement announcement = getAnnouncement(instanceObj, key);
								announcement.eventID = eventID;
								announcementList.add(announcement);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing these fields tells callers the parse failed, even if some values had
				// been assigned before the exception.
				deleted = null;
				lastModifiedDate = null;
				announcementList = null;
			}
		}
	}

	/**
	 * Missing or blank keys leave the matching field unassigned; eventID is set by the caller, not
	 * here.
	 */
	private Announcement getAnnouncement(JSONObject instanceObj, String key) {

		Announcement announcement = new Announcement();
		String value;
		value = instanceObj.optString("Date");
		if (!UtilClass.isNullOrBlank(value)) {
			announcement.date = EncryptionDecryption.decryptString(value, key);

		}

		value = instanceObj.optString("Description");
		if (!UtilClass.isNullOrBlank(value)) {
			announcement.description = EncryptionDecryption.decryptString(value, key);

		}

		value = instanceObj.optString("Time");
		if (!UtilClass.isNullOrBlank(value)) {
			announcement.time = EncryptionDecryption.decryptString(value, key);

		}

		value = instanceObj.optString("Title");
		if (!UtilClass.isNullOrBlank(value)) {
			announcement.title = EncryptionDecryption.decryptString(value, key);

		}
		// The key is read as "Instanceid"; JSON keys are case-sensitive, so the response must use
		// exactly this spelling.
		value = instanceObj.optString("Instanceid");
		if (!UtilClass.isNullOrBlank(value)) {
			announcement.instanceId = EncryptionDecryption.decryptString(value, key);

		}

		System.out.println("--ANNOUNCEMENT------" + announcement.toString());
		return announcement;
	}

}
