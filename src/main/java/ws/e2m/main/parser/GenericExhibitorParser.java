/*
 * Syncs an event's exhibitor dataset and its exhibitor taxonomy into the database.
 * doParseExhibitor records the dataset's LastModifiedDate, deletes the listed exhibitors, then
 * parses Data through getExhibitor and writes the exhibitors in blocks. Last, it replaces the
 * event's layout children of kind "7" with the entries under Taxonomy. All of this runs for one
 * eventID, which is stamped on every exhibitor and child it builds. The list fields are reused
 * between calls and are cleared after each write.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Exhibitor;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.util.UtilClass;

public class GenericExhibitorParser {
	/*
	 * this class parse generic exhibitor section data
	 */
	private ArrayList<Exhibitor> exhibitorList;
	/**
	 * Holds the taxonomy children from the last call; it is public, so callers can read them after
	 * parsing.
	 */
	public ArrayList<LayoutChild> layoutChildList;
	private String deleted;
	private String lastModifiedDate;

	public GenericExhibitorParser() {
		super();
	}

	private static String toSqlInList(String ids) {
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			id = id.trim();
			if (id.length() > 1 && (id.charAt(0) == '\'' || id.charAt(0) == '"') && id.charAt(id.length() - 1) == id.charAt(0)) {
				id = id.substring(1, id.length() - 1);
			}
			if (id.length() == 0) {
				continue;
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	public void doParseExhibitor(DataBaseHandler dbHandler, JSONObject exhibitorDataset, String eventID) {
		String str = "", sql = "";
		str = exhibitorDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		// The timestamp is stored under the "EXHIBITOR" key only when it is neither blank nor
		// equal to UtilClass.BLANK_DATE.
		lastModifiedDate = exhibitorDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("EXHIBITOR", lastModifiedDate, eventID, null);
		}

		str = exhibitorDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// The delete is limited to this event and matches ExhibitorID against the quoted
				// list.
				sql = "DELETE FROM Exhibitor WHERE EventID=\"" + eventID + "\" AND ExhibitorID IN (" + toSqlInList(deleted) + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}
		}

		Exhibitor exhibitor;
		JSONObject eachObj;
		JSONArray listObj;
		listObj = exhibitorDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			exhibitorList = new ArrayList<Exhibitor>(size);
			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					exhibitor = getExhibitor(eachObj);
					// The eventID argument overrides anything the item carries, so every exhibitor
					// is bound to the event being parsed.
					exhibitor.eventID = eventID;
					exhibitorList.add(exhibitor);
					// write to the database in blocks
					if (exhibitorList.size() > UtilClass.DATA_BLOCK_SIZE) {
						dbHandler.insertorupdateExhibitor(exhibitorList);
						exhibitorList.clear();
					} else if (i == size - 1) {
						dbHandler.insertorupdateExhibitor(exhibitorList);
						exhibitorList.clear();
					}
				}
			}
			// Catches exhibitors still pending when the final array entry was not an object, since
			// the last-index flush above never ran in that case.
			if (!exhibitorList.isEmpty()) {
				dbHandler.insertorupdateExhibitor(exhibitorList);
				exhibitorList.clear();
			}
		} else {
			eachObj = exhibitorDataset.optJSONObject("Data");
			if (eachObj != null) {
				exhibitorList = new ArrayList<Exhibitor>(1);
				exhibitor = getExhibitor(eachObj);
				exhibitor.eventID = eventID;
				exhibitorList.add(exhibitor);
				dbHandler.insertorupdateExhibitor(exhibitorList);
				exhibitorList.clear();
			}
		}

		JSONArray taxonomySetObj = exhibitorDataset.optJSONArray("Taxonomy");
		if (taxonomySetObj != null) {
			int size = taxonomySetObj.length();
			layoutChildList = new ArrayList<LayoutChild>(size);

			if (size > 0) {
				// Existing children of kind "7" are removed only for a non-empty array; an empty
				// Taxonomy array leaves the stored rows untouched.
				dbHandler.deleteLayoutChild(eventID, "7");
			}
			LayoutChild child;
			for (int i = 0; i < size; i++) {
				eachObj = taxonomySetObj.optJSONObject(i);
				if (eachObj != null) {
					child = new LayoutChild();
					child.eventID = eventID;
					child.layoutFor = "7";
					str = eachObj.optString("ID");
					if (!UtilClass.isNullOrBlank(str)) {
						child.key = str;
					}
					str = eachObj.optString("Name");
					if (!UtilClass.isNullOrBlank(str)) {
						child.value = str;
					}
					str = eachObj.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(str)) {
						child.isPrivate = str;
					}
					// Each child carries the taxonomy ID as key and its Name as value; blank
					// fields stay unset.
					layoutChildList.add(child);
				}
			}
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		} else {
			// A single Taxonomy object is handled as a one-element list and also replaces the
			// stored children of kind "7".
			eachObj = exhibitorDataset.optJSONObject("Taxonomy");
			if (eachObj != null) {
				layoutChildList = new ArrayList<LayoutChild>(1);
				LayoutChild child = new LayoutChild();
				child.eventID = eventID;
				child.layoutFor = "7";
				str = eachObj.optString("ID");
				if (!UtilClass.isNullOrBlank(str)) {
					child.key = str;
				}
				str = eachObj.optString("Name");
				if (!UtilClass.isNullOrBlank(str)) {
					child.value = str;
				}
				str = eachObj.optString("IsPrivate");
				if (!UtilClass.isNullOrBlank(str)) {
					child.isPrivate = str;
				}
				layoutChildList.add(child);
				if (layoutChildList != null && !layoutChildList.isEmpty()) {
					dbHandler.deleteLayoutChild(eventID, "7");
					dbHandler.insertorupdateLayoutChild(layoutChildList);
				}
			}
		}
	}

	/**
	 * This Method is Used to create Exhibitor Objects with Values parsed from
	 * EXHIBITOR data set
	 */
	private Exhibitor getExhibitor(JSONObject eachObj) {
		Exhibitor exhibitor = new Exhibitor();
		String str;

		str = eachObj.optString("Address");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.address = str;
		}

		str = eachObj.optString("BoothNo");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.boothNo = str;
		}

		str = eachObj.optString("City");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.city = str;
		}

		str = eachObj.optString("ContactFirstName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.firstName = str;
		}

		str = eachObj.optString("ContactLastName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.lastName = str;
		}

		str = eachObj.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.contactNo = str;
		}

		str = eachObj.optString("Details");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.details = str;
		}

		str = eachObj.optString("EmailID");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.emailID = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.exhibitorName = str;
		}

		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.exhibitorType = str;
		}

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.instanceId = str;
		}

		str = eachObj.optString("Logo");
		if (!UtilClass.isNullOrBlank(str)) {
			// relative logo paths are prefixed with the server address
			if (!str.startsWith("http") && !str.startsWith("https")) {
				str = "https://cms.example/" + str;
			}
			exhibitor.logo = str;
		}

		str = eachObj.optString("CountryName");
		if (!UtilClass.isNullOrBlank(str)) {
			// The payload's CountryName is stored in the product field.
			exhibitor.product = str;
		}

		str = eachObj.optString("State");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.state = str;
		}

		str = eachObj.optString("Website");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.website = str;
		}

		str = eachObj.optString("Zip");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.zip = str;
		}

		str = eachObj.optString("IsInBooth");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.isInBooth = str;
		}
		JSONArray bannerImages = eachObj.optJSONArray("BannerImages");
		// getBannerImages is called even when BannerImages is missing or is not an array, in which
		// case it receives null.
		exhibitor.UploadedImages = UtilClass.getBannerImages(bannerImages);

		str = eachObj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitor.displayOrder = str;
		}

		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {

			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitor.facebook = str;
			}
			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitor.linkedIn = str;
			}
			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitor.twitter = str;
			}

		}
		return exhibitor;
	}

}
