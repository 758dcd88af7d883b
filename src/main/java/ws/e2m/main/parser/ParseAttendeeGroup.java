/*
 * Turns a JSON response holding a GroupSet object into a list of AttendeeGroup records whose
 * values arrive encrypted. doParse first derives the decryption key from the response ID. It then
 * decrypts Deleted and LastModifiedDate and passes each InstanceSet entry to getAttendegroup,
 * stamping every group with the event ID. The caller reads the results from the public fields
 * after the call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.AttendeeGroup;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAttendeeGroup {
	
    public String statusCode, deleted, message, lastModifiedDate;
	public String entityID, parentID, eventID;
	
	public ArrayList<AttendeeGroup> attendegroupList;
	
	/**
	 * Nothing is set unless the response, the GroupSet object and responseID are all present, and
	 * the three IDs are stored only after that check passes. Any exception ends parsing silently,
	 * so values set before the failure remain and attendegroupList may be unset or only partly
	 * filled.
	 */
	public void doParse(String response, String entityId, String parentId, String eventId, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jsonObjmain = new JSONObject(response);
				
				JSONObject speakerSetObj = jsonObjmain.optJSONObject("GroupSet");
				if (speakerSetObj != null) {
				
					if (!UtilClass.isNullOrBlank(responseID)) {
						eventID = eventId;
						parentID = parentId;
						entityID = entityId;
						
						// The response ID, decrypted with the default key, is the key for all other values
						String decKey = EncryptionDecryption.decryptString(responseID, "default");
						
						String str = speakerSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(str)) {
							deleted = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----Deleted-----" + deleted);
						}
						
						str = speakerSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(str)) {
							lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----LastModified-----" + lastModifiedDate);
						}
						
						JSONArray listObj = speakerSetObj.optJSONArray("InstanceSet");
						if (listObj != null) {
							int size = listObj.length();
							// The list is sized to the array length, but non-object entries are
							// skipped, so an array of three holding one string yields two groups.
							attendegroupList = new ArrayList<AttendeeGroup>(size);
							for (int i = 0; i < size; i++) {
								JSONObject eachObj = listObj.optJSONObject(i);
								if (eachObj != null) {
									
									AttendeeGroup attendegrp = getAttendegroup(eachObj, decKey);
									attendegrp.eventID = eventID;
									attendegroupList.add(attendegrp);
								}
								
							}
							
						} else {
							// InstanceSet may also be a single object rather than an array; it
							// then becomes a one-element list.
							JSONObject eachObj = speakerSetObj.optJSONObject("InstanceSet");
							if (eachObj != null) {
								
								attendegroupList = new ArrayList<AttendeeGroup>(1);
								AttendeeGroup attendegrp = getAttendegroup(eachObj, decKey);
								attendegrp.eventID = eventID;
								attendegroupList.add(attendegrp);
							}
						}
					}
					
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Each field is decrypted with the key derived in doParse; blank or absent fields are left
	 * unset on the new group.
	 */
	private AttendeeGroup getAttendegroup(JSONObject eachObj, String decKey) {
		
		AttendeeGroup attendgroup = new AttendeeGroup();
		String str;
	
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			attendgroup.id = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			attendgroup.name = EncryptionDecryption.decryptString(str, decKey);
		}
		System.out.println("----ATTENDEE_GROUP---------" + attendgroup.toString());
		
		return attendgroup;
	}
}
