/*
 * Decodes a role listing. doParse reads RoleSet, derives the key from responseID, turns
 * TaxonomySet into LayoutChild entries and turns InstanceSet into Role objects through getRole.
 * Each set may be an array or a single object. Taxonomy is processed before instances, and any
 * exception is discarded silently.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Role;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseRole {
	public String deleted, lastModifiedDate, entityID;
	public ArrayList<Role> roleList;
	public ArrayList<LayoutChild> layoutChildList;

	public void doParse(String response, String responseID) {

		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject roleSetObj, jsonObject, eachObj;
			JSONArray listObj, taxonomySetObj;
			try {
				jsonObject = new JSONObject(response);
				roleSetObj = jsonObject.optJSONObject("RoleSet");
				// Without a RoleSet object or a responseID, both lists keep whatever they held
				// before.
				if (roleSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

					// This one derived key decrypts every taxonomy and role value.
					String decKey = EncryptionDecryption.decryptString(responseID, "default");

					taxonomySetObj = roleSetObj.optJSONArray("TaxonomySet");
					if (taxonomySetObj != null) {
						int size = taxonomySetObj.length();
						layoutChildList = new ArrayList<LayoutChild>(size);
						for (int i = 0; i < size; i++) {
							eachObj = taxonomySetObj.optJSONObject(i);
							if (eachObj != null) {
								LayoutChild child = new LayoutChild();
								// Role taxonomy entries carry eventID "0" and layoutFor "17"
								// rather than a caller-supplied event.
								child.eventID = "0";
								child.layoutFor = "17";
								String str = eachObj.optString("Key");
								if (!UtilClass.isNullOrBlank(str)) {
									child.key = EncryptionDecryption.decryptString(str, decKey);
								}
								str = eachObj.optString("Value");
								if (!UtilClass.isNullOrBlank(str)) {
									child.value = EncryptionDecryption.decryptString(str, decKey);
								}
								str = eachObj.optString("IsPrivate");
								if (!UtilClass.isNullOrBlank(str)) {
									child.isPrivate = str;
								}
								layoutChildList.add(child);
							}
						}
					} else {
						// A TaxonomySet sent as a single object yields a one-element list.
						eachObj = roleSetObj.optJSONObject("TaxonomySet");
						if (eachObj != null) {
							layoutChildList = new ArrayList<LayoutChild>(1);
							LayoutChild child = new LayoutChild();
							child.eventID = "0";
							child.layoutFor = "17";
							String str = eachObj.optString("Key");
							if (!UtilClass.isNullOrBlank(str)) {
								child.key = EncryptionDecryption.decryptString(str, decKey);
							}
							str = eachObj.optString("Value");
							if (!UtilClass.isNullOrBlank(str)) {
								child.value = EncryptionDecryption.decryptString(str, decKey);
							}
							str = eachObj.optString("IsPrivate");
							if (!UtilClass.isNullOrBlank(str)) {
								child.isPrivate = str;
							}
							layoutChildList.add(child);
						}
					}

					// Instances are read after taxonomy, so an error while parsing instances
					// leaves the finished layoutChildList in place.
					listObj = roleSetObj.optJSONArray("InstanceSet");
					if (listObj != null) {
						int size = listObj.length();
						roleList = new ArrayList<Role>(size);
						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							// Non-object array elements are skipped, so roleList can be shorter
							// than the array.
							if (eachObj != null) {
								Role role = getRole(eachObj, decKey);
								roleList.add(role);
							}
						}
					} else {
						eachObj = roleSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							roleList = new ArrayList<Role>(1);
							Role role = getRole(eachObj, decKey);
							roleList.add(role);
						}
					}

				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Maps ID to roleID, Privileges to privileges and Role to roleName, each decrypted. Missing
	 * keys leave the field at its default.
	 */
	private Role getRole(JSONObject eachObj, String decKey) {
		Role role = new Role();
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			role.roleID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Privileges");
		if (!UtilClass.isNullOrBlank(str)) {
			role.privileges = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Role");
		if (!UtilClass.isNullOrBlank(str)) {
			role.roleName = EncryptionDecryption.decryptString(str, decKey);
		}

		System.out.println("--ROLE------" + role.toString());
		return role;
	}

}
