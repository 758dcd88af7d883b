/*
 * Turns an encrypted exhibitor response into Exhibitor and LayoutChild objects that callers read
 * from the public fields after doParse returns. doParse finds the ExhibitorSet object and derives
 * a decryption key from responseID. It then decrypts the set's metadata and its three sections:
 * TaxonomySet into layoutChildList, ProductSet into productList and InstanceSet into
 * exhibitorList. getExhibitor builds each exhibitor. Each section may arrive as an array or as a
 * single object, and both shapes give a list. A result field is only reassigned when its section
 * is present, so a reused instance keeps values from an earlier call.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseExhibitor {
	/**
	 * Built from InstanceSet; stays null on a fresh instance when the response has no InstanceSet,
	 * so callers must null-check it.
	 */
	public ArrayList<Exhibitor> exhibitorList;
	/**
	 * Category entries from TaxonomySet, each tagged with layoutFor "7" and the caller's eventID.
	 */
	public ArrayList<LayoutChild> layoutChildList;
	/**
	 * Product entries from ProductSet, held as LayoutChild objects tagged with layoutFor "19" so
	 * they stay distinguishable from category entries.
	 */
	public ArrayList<LayoutChild> productList;
	public String deleted;
	public String lastModifiedDate;
	public String eventID;
	public String parentID;
	public String entityID;

	/**
	 * Nothing is parsed for a blank response, a response without an ExhibitorSet object, or a
	 * blank responseID. Any exception thrown midway is caught and dropped, so fields filled before
	 * the failure remain set and later ones keep their old values.
	 */
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject exhibitorSetObj;
			try {
				// optJSONObject returns null when the key is missing or its value is not an
				// object, which ends parsing quietly.
				exhibitorSetObj = new JSONObject(response).optJSONObject("ExhibitorSet");
				if (exhibitorSetObj != null) {
					// Set Foreign Keys
					if (!UtilClass.isNullOrBlank(responseID)) {
						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						// responseID is itself encrypted: decrypting it with the literal key
						// "default" yields the key used for every other encrypted value in this
						// response.
						String decKey = EncryptionDecryption.decryptString(responseID, "default");
						// org.json's optString returns "" for a missing key, which isNullOrBlank
						// rejects, so absent values leave the target field null instead of
						// decrypting an empty string.
						String str = exhibitorSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(str)) {
							deleted = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----Deleted-----" + deleted);
						}
						str = exhibitorSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(str)) {
							lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----LastModified-----" + lastModifiedDate);
						}

						// optJSONArray returns null when TaxonomySet is absent or is a single
						// object, and the else branch handles the object form.
						JSONArray taxonomySetObj = exhibitorSetObj.optJSONArray("TaxonomySet");

						if (taxonomySetObj != null) { // Array of Categories
							int size = taxonomySetObj.length();
							layoutChildList = new ArrayList<LayoutChild>(size);

							for (int i = 0; i < size; i++) {
								// Elements that are not objects give null and are skipped, so the
								// list can be shorter than its capacity; for example, [{...}, "x",
								// {...}] yields two entries.
								JSONObject eachObj = taxonomySetObj.optJSONObject(i);
								if (eachObj != null) {
									LayoutChild child = new LayoutChild();
									child.eventID = eventID;
									child.layoutFor = "7";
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
										// IsPrivate is stored as received, without decryption,
										// unlike Key and Value.
										child.isPrivate = str;
									}
									layoutChildList.add(child);
								}
							}
						} else { // Dictionary of Categories
							// A TaxonomySet sent as one object becomes a one-element list; if it
							// is neither an array nor an object, layoutChildList keeps its
							// previous value.
							JSONObject eachObj = exhibitorSetObj.optJSONObject("TaxonomySet");
							if (eachObj != null) {
								layoutChildList = new ArrayList<LayoutChild>(1);
								LayoutChild child = new LayoutChild();
								child.eventID = eventID;
								child.layoutFor = "7";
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

						JSONArray productSetObj = exhibitorSetObj.optJSONArray("ProductSet");

						// Same array-or-object handling as TaxonomySet, differing only in the
						// layoutFor tag and the target list.
						if (productSetObj != null) { // Array of Products
							int size = productSetObj.length();
							productList = new ArrayList<LayoutChild>(size);

							for (int i = 0; i < size; i++) {
								JSONObject eachObj = productSetObj.optJSONObject(i);
								if (eachObj != null) {
									LayoutChild child = new LayoutChild();
									child.eventID = eventID;
									child.layoutFor = "19";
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
									productList.add(child);
								}
							}
						} else { // Dictionary of Products
							JSONObject eachObj = exhibitorSetObj.optJSONObject("ProductSet");
							if (eachObj != null) {
								productList = new ArrayList<LayoutChild>(1);
								LayoutChild child = new LayoutChild();
								child.eventID = eventID;
								child.layoutFor = "19";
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
								productList.add(child);
							}
						}

						JSONArray listObj = exhibitorSetObj.optJSONArray("InstanceSet");

						if (listObj != null) { // Array of Exhibitors
							int size = listObj.length();
							exhibitorList = new ArrayList<Exhibitor>(size);

							for (int i = 0; i < size; i++) {
								JSONObject eachObj = listObj.optJSONObject(i);
								if (eachObj != null) {
									// The eventID is assigned after getExhibitor returns because
									// the JSON instance does not supply it; every exhibitor is
									// linked to the caller's event.
									Exhibitor exhibitor = getExhibitor(eachObj, decKey);
									// Set Foreign Keys
									exhibitor.eventID = eventID;
									exhibitorList.add(exhibitor);
								}
							}
						} else { // Dictionary of Exhibitor
							// A single InstanceSet object yields a one-element exhibitorList.
							JSONObject eachObj = exhibitorSetObj.optJSONObject("InstanceSet");
							if (eachObj != null) {
								exhibitorList = new ArrayList<Exhibitor>(1);
								Exhibitor exhibitor = getExhibitor(eachObj, decKey);
								// Set Foreign Keys
								exhibitor.eventID = eventID;
								exhibitorList.add(exhibitor);
							}
						}

					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies each known key of one InstanceSet entry into a new Exhibitor, decrypting with decKey.
	 * Keys that are missing or blank leave their fields null.
	 */
	private Exhibitor getExhibitor(JSONObject eachObj, String decKey) {
		Exhibitor exhibitor = new Exhibitor();
		String str = eachObj.optString("Address");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.address = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("BoothNo");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.boothNo = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("City");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.city = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("ContactFirstName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.firstName = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("ContactLastName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.lastName = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.contactNo = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Details");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.details = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("EmailID");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.emailID = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("ExhibitorName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.exhibitorName = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("ExhibitorType");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.exhibitorType = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.instanceId = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Logo");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.logo = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("CountryName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.product = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("State");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.state = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Website");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.website = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("Zip");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.zip = EncryptionDecryption.decryptString(str, decKey);
		}
		// IsInBooth, UploadedImages and DisplayOrders are copied without decryption, unlike the
		// fields above.
		str = eachObj.optString("IsInBooth");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.isInBooth = str;
		}
		str = eachObj.optString("UploadedImages");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.UploadedImages = str;
		}
		str = eachObj.optString("DisplayOrders");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.displayOrder = str;
		}
		// Social links sit in a nested SocialLinks object; without it, facebook, linkedIn and
		// twitter stay null.
		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitor.facebook = EncryptionDecryption.decryptString(str, decKey);
			}
			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitor.linkedIn = EncryptionDecryption.decryptString(str, decKey);
			}
			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitor.twitter = EncryptionDecryption.decryptString(str, decKey);
			}
		}

		System.out.println("--EXHIBITOR------" + exhibitor.toString());

		return exhibitor;
	}
}
