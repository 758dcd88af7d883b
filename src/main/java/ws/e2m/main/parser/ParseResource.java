/*
 * Decodes a resource listing. doParse reads the ResourceSet object, derives the key from
 * responseID and decrypts Deleted and LastModifiedDate. It then builds resourceList from
 * InstanceSet via getResource, and layoutChildList from TaxonomySet. Both sets may arrive either
 * as an array or as a single object, and each form is handled. The caller's entity, parent and
 * event ids are stored only once the set is found, and every Resource and LayoutChild is stamped
 * with that eventID.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseResource {
	public String deleted, lastModifiedDate, eventID, entityID, parentID;
	public ArrayList<LayoutChild> layoutChildList;
	public ArrayList<Resource> resourceList;

	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {

		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject resourceSetObj, jsonObject, eachObj;
			JSONArray listObj, taxonomySetObj;
			try {
				jsonObject = new JSONObject(response);
				resourceSetObj = jsonObject.optJSONObject("ResourceSet");
				// When either check fails, no field is touched, including the caller's ids.
				if (resourceSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;

					// The per-response key is derived once and reused for the set fields, every
					// resource and every taxonomy entry.
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
					String str = resourceSetObj.optString("Deleted");
					if (!UtilClass.isNullOrBlank(str)) {
						deleted = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----Deleted-----" + deleted);
					}

					str = resourceSetObj.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(str)) {
						lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----LastModified-----" + lastModifiedDate);
					}

					// optJSONArray returns null when InstanceSet is a single object. Control then
					// goes to the else branch, which wraps that object in a one-element list.
					listObj = resourceSetObj.optJSONArray("InstanceSet");
					if (listObj != null) {
						int size = listObj.length();
						// A list is created whenever InstanceSet is an array, so an empty array
						// yields an empty list rather than null.
						resourceList = new ArrayList<Resource>(size);
						for (int i = 0; i < size; i++) {
							eachObj = listObj.optJSONObject(i);
							// Elements that are not JSON objects are skipped, so an array of three
							// holding one string gives a list of two.
							if (eachObj != null) {
								Resource resource = getResource(eachObj, decKey);
								// getResource does not set eventID, so it is assigned here for
								// each entry from the caller's argument.
								resource.eventID = eventID;
								resourceList.add(resource);
							}
						}
					} else {
						eachObj = resourceSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							resourceList = new ArrayList<Resource>(1);
							Resource resource = getResource(eachObj, decKey);
							resource.eventID = eventID;
							resourceList.add(resource);
						}
					}

					// Taxonomy entries follow the same array-or-object rule. Each becomes a
					// LayoutChild tagged with layoutFor "12" and this eventID.
					taxonomySetObj = resourceSetObj.optJSONArray("TaxonomySet");
					if (taxonomySetObj != null) {
						int size = taxonomySetObj.length();
						layoutChildList = new ArrayList<LayoutChild>(size);
						for (int i = 0; i < size; i++) {
							eachObj = taxonomySetObj.optJSONObject(i);
							if (eachObj != null) {
								LayoutChild child = new LayoutChild();
								child.eventID = eventID;
								child.layoutFor = "12";
								str = eachObj.optString("Key");
								if (!UtilClass.isNullOrBlank(str)) {
									child.key = EncryptionDecryption.decryptString(str, decKey);
								}
								str = eachObj.optString("Value");
								if (!UtilClass.isNullOrBlank(str)) {
									child.value = EncryptionDecryption.decryptString(str, decKey);
								}
								str = eachObj.optString("IsPrivate");
								if (!UtilClass.isNullOrBlank(str)) {
									// IsPrivate is kept as sent, while Key and Value are
									// decrypted.
									child.isPrivate = str;
								}
								layoutChildList.add(child);
							}
						}
					} else {
						eachObj = resourceSetObj.optJSONObject("TaxonomySet");
						if (eachObj != null) {
							layoutChildList = new ArrayList<LayoutChild>(1);
							LayoutChild child = new LayoutChild();
							child.eventID = eventID;
							child.layoutFor = "12";
							str = eachObj.optString("Key");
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
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure both lists are cleared, but scalar fields set before the error keep
				// their values.
				resourceList = null;
				layoutChildList = null;
			}
		}

	}

	/**
	 * Builds one Resource from an InstanceSet entry, and absent or blank keys leave fields at
	 * their defaults. IsFile and IsPresentation are copied as sent; every other value read here is
	 * decrypted.
	 */
	private Resource getResource(JSONObject eachObj, String decKey) {
		Resource resource = new Resource();
		String str = eachObj.optString("EntityType");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.entityType = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.instanceID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("IsFile");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.isFile = str;
		}
		
		str = eachObj.optString("IsPresentation");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.IsPresentation = str;
		}

		str = eachObj.optString("ResourceID");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.resourceId = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("ResourceName");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.resourceName = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("ResourceURL");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.resourceURL = EncryptionDecryption.decryptString(str, decKey);
		}

		// TypeID is read here and again near the end, so resourceTypeID and TypeID both receive
		// the same decrypted value.
		str = eachObj.optString("TypeID");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.resourceTypeID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("IsEventBrif");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.IsEventBrif = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("IsInternal");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.IsInternal = EncryptionDecryption.decryptString(str, decKey);
		}

		// Each resource carries its own LastModifiedDate, separate from the set-level one read in
		// doParse.
		str = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.LastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.TypeName = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("ViewCount");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.ViewCount = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("FileAttribute");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.FileAttribute = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("TypeID");
		if (!UtilClass.isNullOrBlank(str)) {
			resource.TypeID = EncryptionDecryption.decryptString(str, decKey);
		}

		return resource;
	}

}
