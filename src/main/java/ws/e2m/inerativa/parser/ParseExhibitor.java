/*
 * Turns one JSON exhibitor response into in-memory lists by reading its "ExhibitorSet" object,
 * deriving a decryption key from the response ID, and decrypting most string fields with that key.
 * doParse fills the public fields and three lists: taxonomy entries and product entries become
 * LayoutChild objects, and each "InstanceSet" entry is built into an Exhibitor by getExhibitor
 * with the same key. Nothing is returned, so callers read the public fields after doParse
 * finishes. Each set may arrive either as a JSON array or as a single object, and both shapes are
 * accepted.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseExhibitor {
	/**
	 * Set by doParse. Each keeps its value from an earlier call when a later response lacks the
	 * matching key or fails before reaching it, so reusing one instance can mix results from two
	 * responses.
	 */
	public String eventID, parentID, entityID, deleted, lastModifiedDate;

	// Exhibitor Detail
	public ArrayList<Exhibitor> exhibitorList;
	// Taxonomy Set
	public ArrayList<LayoutChild> layoutChildList;
	// Product Set
	public ArrayList<LayoutChild> productList;

	/**
	 * Nothing happens unless the response is non-blank, holds an "ExhibitorSet" object and
	 * responseID passes the blank check. The three ID arguments are stored, and eventID is also
	 * copied onto every child and exhibitor built. Any exception, including a JSON syntax error,
	 * is caught and printed, and fields set before the failure stay as they are.
	 */
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONObject exhibitorSetObj = obj.optJSONObject("ExhibitorSet");
				if (exhibitorSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {
						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						// The response ID is itself decrypted with the fixed key "default", and
						// its plaintext becomes the key for every other encrypted field in this
						// response.
						String decKey = EncryptionDecryption.decryptString(responseID, "default");

						String keyField = "Deleted";
						// org.json's optString returns an empty string for a missing key, so an
						// absent field fails the blank check and the field keeps its previous
						// value instead of being overwritten.
						String fieldValue = exhibitorSetObj.optString(keyField);
						if (!UtilClass.isNullOrBlank(fieldValue)) {
							deleted = EncryptionDecryption.decryptString(fieldValue, decKey);

							System.out.println("-----Deleted-----" + deleted);
						}

						keyField = "LastModifiedDate";
						fieldValue = exhibitorSetObj.optString(keyField);
						if (!UtilClass.isNullOrBlank(fieldValue)) {
							lastModifiedDate = EncryptionDecryption.decryptString(fieldValue, decKey);

							System.out.println("-----LastModified-----" + lastModifiedDate);
						}

						// Taxonomy
						JSONArray taxonomySetObj = exhibitorSetObj.optJSONArray("TaxonomySet");
						// optJSONArray returns null both when the key is missing and when it holds
						// a non-array value, so the else branch below can still accept the
						// single-object form.
						if (taxonomySetObj != null) {
							int size = taxonomySetObj.length();
							// The list is replaced only when this set is present; if neither form
							// appears, layoutChildList keeps its old contents or stays null.
							layoutChildList = new ArrayList<LayoutChild>(size);
							for (int i = 0; i < size; i++) {
								JSONObject eachObj = taxonomySetObj.optJSONObject(i);
								// optJSONObject yields null for non-object elements, which are
								// skipped: an array like [{...}, 5, {...}] gives a list of two
								// children in a list sized for three.
								if (eachObj != null) {
									LayoutChild child = new LayoutChild();
									child.eventID = eventID;
									// Taxonomy children are tagged with layoutFor "7" and product
									// children with "19"; once both kinds share the LayoutChild
									// type, this tag is what tells them apart.
									child.layoutFor = "7";

									keyField = "Key";
									fieldValue = eachObj.optString(keyField);
									if (!UtilClass.isNullOrBlank(fieldValue)) {
										child.key = EncryptionDecryption.decryptString(fieldValue, decKey);
									}

									keyField = "Value";
									fieldValue = eachObj.optString(keyField);
									if (!UtilClass.isNullOrBlank(fieldValue)) {
										child.value = EncryptionDecryption.decryptString(fieldValue, decKey);
									}

									keyField = "IsPrivate";
									fieldValue = eachObj.optString(keyField);
									if (!UtilClass.isNullOrBlank(fieldValue)) {
										// IsPrivate is copied as received, without decryption,
										// unlike Key and Value.
										child.isPrivate = fieldValue;
									}

									layoutChildList.add(child);
								}
							}
						} else {
							// A lone object under "TaxonomySet" is wrapped in a one-element list,
							// so "TaxonomySet": {"Key": ..., "Value": ...} yields exactly one
							// child.
							JSONObject eachObj = exhibitorSetObj.optJSONObject("TaxonomySet");
							if (eachObj != null) {
								layoutChildList = new ArrayList<LayoutChild>(1);
								LayoutChild child = new LayoutChild();

								child.eventID = eventID;
								child.layoutFor = "7";

								String keyField1 = "Key";
								String fieldValue1 = eachObj.optString(keyField1);
								if (!UtilClass.isNullOrBlank(fieldValue1)) {
									child.key = EncryptionDecryption.decryptString(fieldValue1, decKey);
								}

								keyField1 = "Value";
								fieldValue1 = eachObj.optString(keyField1);
								if (!UtilClass.isNullOrBlank(fieldValue1)) {
									child.value = EncryptionDecryption.decryptString(fieldValue1, decKey);
								}

								keyField1 = "IsPrivate";
								fieldValue1 = eachObj.optString(keyField1);
								if (!UtilClass.isNullOrBlank(fieldValue1)) {
									child.isPrivate = fieldValue1;
								}

								layoutChildList.add(child);
							}
						}

						// Product
						JSONArray productSetObj = exhibitorSetObj.optJSONArray("ProductSet");
						// Same array-or-single-object handling as the taxonomy set, but the result
						// goes to productList.
						if (productSetObj != null) {
							int size = productSetObj.length();
							productList = new ArrayList<LayoutChild>(size);
							for (int i = 0; i < size; i++) {
								JSONObject eachObj = productSetObj.optJSONObject(i);
								if (eachObj != null) {
									LayoutChild child = new LayoutChild();
									child.eventID = eventID;
									child.layoutFor = "19";

									keyField = "Key";
									fieldValue = eachObj.optString(keyField);
									if (!UtilClass.isNullOrBlank(fieldValue)) {
										child.key = EncryptionDecryption.decryptString(fieldValue, decKey);
									}

									keyField = "Value";
									fieldValue = eachObj.optString(keyField);
									if (!UtilClass.isNullOrBlank(fieldValue)) {
										child.value = EncryptionDecryption.decryptString(fieldValue, decKey);
									}

									keyField = "IsPrivate";
									fieldValue = eachObj.optString(keyField);
									if (!UtilClass.isNullOrBlank(fieldValue)) {
										child.isPrivate = fieldValue;
									}

									productList.add(child);
								}
							}
						} else {
							JSONObject eachObj = exhibitorSetObj.optJSONObject("ProductSet");
							if (eachObj != null) {
								productList = new ArrayList<LayoutChild>(1);
								LayoutChild child = new LayoutChild();

								child.eventID = eventID;
								child.layoutFor = "19";

								String keyField1 = "Key";
								String fieldValue1 = eachObj.optString(keyField1);
								if (!UtilClass.isNullOrBlank(fieldValue1)) {
									child.key = EncryptionDecryption.decryptString(fieldValue1, decKey);
								}

								keyField1 = "Value";
								fieldValue1 = eachObj.optString(keyField1);
								if (!UtilClass.isNullOrBlank(fieldValue1)) {
									child.value = EncryptionDecryption.decryptString(fieldValue1, decKey);
								}

								keyField1 = "IsPrivate";
								fieldValue1 = eachObj.optString(keyField1);
								if (!UtilClass.isNullOrBlank(fieldValue1)) {
									child.isPrivate = fieldValue1;
								}

								productList.add(child);
							}
						}

						// Exhibitor
						JSONArray listObj = exhibitorSetObj.optJSONArray("InstanceSet");
						// Exhibitors follow the same array-or-single-object rule, and non-object
						// array elements are skipped.
						if (listObj != null) {
							int size = listObj.length();
							exhibitorList = new ArrayList<Exhibitor>(size);
							for (int i = 0; i < size; i++) {
								JSONObject eachObj = listObj.optJSONObject(i);
								if (eachObj != null) {
									Exhibitor exhibitor = getExhibitor(eachObj, decKey);
									// eventID is set here because getExhibitor never receives it.
									exhibitor.eventID = eventID;
									exhibitorList.add(exhibitor);
								}
							}
						} else {
							JSONObject eachObj = exhibitorSetObj.optJSONObject("InstanceSet");
							if (eachObj != null) {
								exhibitorList = new ArrayList<Exhibitor>(1);
								Exhibitor exhibitor = getExhibitor(eachObj, decKey);
								exhibitor.eventID = eventID;
								exhibitorList.add(exhibitor);
							}
						}
					}
				}
			} catch (Exception e) {
				// Errors are only printed, so a caller cannot tell a failed parse from an empty
				// one except by inspecting the fields.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads one exhibitor object key by key, decrypting each non-blank string with decKey. Missing
	 * or blank keys leave that field of the new Exhibitor at its default.
	 */
	private Exhibitor getExhibitor(JSONObject eachObj, String decKey) {
		Exhibitor exhibitor = new Exhibitor();
		String keyField = "Address";
		String fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.address = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "BoothNo";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.boothNo = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "City";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.city = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "ContactFirstName";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.firstName = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "ContactLastName";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.lastName = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "ContactNo";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.contactNo = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "Details";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.details = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "EmailID";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.emailID = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "ExhibitorName";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.exhibitorName = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "ExhibitorType";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.exhibitorType = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "InstanceId";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.instanceId = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "Logo";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.logo = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "CountryName";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.product = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "State";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.state = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "Website";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.website = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		keyField = "Zip";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.zip = EncryptionDecryption.decryptString(fieldValue, decKey);
		}

		// IsInBooth, UploadedImages and DisplayOrders are stored as received, without decryption.
		keyField = "IsInBooth";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.isInBooth = fieldValue;
		}

		keyField = "UploadedImages";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.UploadedImages = fieldValue;
		}

		keyField = "DisplayOrders";
		fieldValue = eachObj.optString(keyField);
		if (!UtilClass.isNullOrBlank(fieldValue)) {
			exhibitor.displayOrder = fieldValue;
		}

		// Social links sit in a nested "SocialLinks" object; if it is missing or not an object,
		// the three link fields stay unset.
		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			keyField = "Facebook";
			fieldValue = socialObj.optString(keyField);
			if (!UtilClass.isNullOrBlank(fieldValue)) {
				exhibitor.facebook = EncryptionDecryption.decryptString(fieldValue, decKey);
			}

			keyField = "LinkedIn";
			fieldValue = socialObj.optString(keyField);
			if (!UtilClass.isNullOrBlank(fieldValue)) {
				exhibitor.linkedIn = EncryptionDecryption.decryptString(fieldValue, decKey);
			}

			keyField = "Twitter";
			fieldValue = socialObj.optString(keyField);
			if (!UtilClass.isNullOrBlank(fieldValue)) {
				exhibitor.twitter = EncryptionDecryption.decryptString(fieldValue, decKey);
			}
		}

		// Prints each exhibitor through its toString as soon as it is built.
		System.out.println("--EXHIBITOR------" + exhibitor.toString());

		return exhibitor;
	}
}
