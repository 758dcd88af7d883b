/*
 * Syncs one exhibitor dataset for an event into the database in four steps, run in this order.
 * First it records the dataset's LastModifiedDate as the EXHIBITOR update time, then it deletes
 * the listed exhibitors of that event. Next it inserts or updates the exhibitors from Data in
 * blocks, and finally it replaces the event's layout children with layoutFor "7" by the Taxonomy
 * entries. getExhibitor maps one JSON object to an Exhibitor, which is then stamped with the
 * eventID argument. Data and Taxonomy may each be an array or a single object.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Exhibitor;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.util.UtilClass;

public class GenericExhibitorParser {

	/**
	 * Public so callers can read the Taxonomy entries from the last call; it is reassigned only
	 * when Taxonomy is present.
	 */
	public ArrayList<LayoutChild> layoutChildList;

	/**
	 * Serves as a batching buffer and is cleared after every flush, so it is empty when the Data
	 * step finishes.
	 */
	private ArrayList<Exhibitor> exhibitorList;

	private String deleted;

	private String lastModifiedDate;

	public void doParseExhibitor(final DataBaseHandler dbHandler, final JSONObject exhibitorDataset, final String eventID) {
		String str = exhibitorDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = exhibitorDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)) {
			// Blank dates and dates equal to UtilClass.BLANK_DATE are not recorded as the update
			// time.
			if (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
				dbHandler.insertLastUpdateTime("EXHIBITOR", lastModifiedDate, eventID, null);
			}
		}

		str = exhibitorDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			final String inList = toSqlInList(deleted);
			if (!UtilClass.isNullOrBlank(inList)) {
				// Filtering on the eventID argument limits the delete to this event's exhibitors.
				final String sql = "DELETE FROM Exhibitor WHERE EventID=\"" + eventID + "\" AND ExhibitorID IN (" + inList + ")";
				System.out.println("------DELETED-" + sql);
				dbHandler.ExecuteRequest(sql);
			}

		}

		// Exhibitors
		JSONArray listObj = exhibitorDataset.optJSONArray("Data");

		if (listObj != null) { // array
			final int size = listObj.length();
			exhibitorList = new ArrayList<Exhibitor>(size);
			for (int i = 0; i < size; i++) {
				final JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					final Exhibitor exhibitor = getExhibitor(eachObj);

					exhibitor.eventID = eventID;
					// A block is flushed once the buffer holds more than DATA_BLOCK_SIZE items, so
					// each full block carries DATA_BLOCK_SIZE + 1 exhibitors. If that size were
					// 100, 250 objects would be written as 101, 101 and 48, the last block by the
					// i == size - 1 branch.
					exhibitorList.add(exhibitor);
					// Insert to DB
					// 1.Add to arrayList till max
					// 2.And insert to DB and clear arrayList and then again repeat same step
					// for last few records
					if (exhibitorList.size() > UtilClass.DATA_BLOCK_SIZE) {
						dbHandler.insertorupdateExhibitor(exhibitorList);
						exhibitorList.clear();
					}
					else if (i == size - 1) {
						dbHandler.insertorupdateExhibitor(exhibitorList);
						exhibitorList.clear();
					}

				}
			}
			// Covers arrays whose final entries are not objects: the i == size - 1 flush never
			// runs for them, so exhibitors added since the last full block would otherwise stay
			// unwritten.
			if (!exhibitorList.isEmpty()) {
				dbHandler.insertorupdateExhibitor(exhibitorList);
				exhibitorList.clear();
			}
		}
		else {
			// A single Data object is written right away as a one-element list, with the same
			// eventID stamping.
			final JSONObject eachObj = exhibitorDataset.optJSONObject("Data");
			if (eachObj != null) {
				exhibitorList = new ArrayList<Exhibitor>(1);
				final Exhibitor exhibitor = getExhibitor(eachObj);

				exhibitor.eventID = eventID;
				exhibitorList.add(exhibitor);
				dbHandler.insertorupdateExhibitor(exhibitorList);
				exhibitorList.clear();
			}
		}

		// Layout Child
		JSONArray taxonomySetObj = exhibitorDataset.optJSONArray("Taxonomy");
		if (taxonomySetObj != null) {
			final int size = taxonomySetObj.length();
			layoutChildList = new ArrayList<LayoutChild>(size);
			// Stored layout children for this event and layoutFor "7" are removed only when the
			// array has entries. An empty Taxonomy array keeps the stored ones, and
			// insertorupdateLayoutChild then receives an empty list.
			if (size > 0) {
				dbHandler.deleteLayoutChild(eventID, "7");
			}
			for (int i = 0; i < size; i++) {
				final JSONObject eachObj = taxonomySetObj.optJSONObject(i);

				if (eachObj != null) {
					final LayoutChild mLayoutChild = new LayoutChild();
					mLayoutChild.eventID = eventID;
					mLayoutChild.layoutFor = "7";
					str = eachObj.optString("ID");
					if (!UtilClass.isNullOrBlank(str)) {
						mLayoutChild.key = str;
					}

					str = eachObj.optString("Name");
					if (!UtilClass.isNullOrBlank(str)) {
						mLayoutChild.value = str;
					}
					str = eachObj.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(str)) {
						mLayoutChild.isPrivate = str;
					}
					// A missing ID, Name or IsPrivate leaves that LayoutChild field at its
					// default, and the child is added anyway.
					layoutChildList.add(mLayoutChild);
				}
			}
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		}
		else {
			// A single Taxonomy object replaces the stored children in the same way, as a
			// one-element list.
			final JSONObject eachObj = exhibitorDataset.optJSONObject("Taxonomy");
			if (eachObj != null) {

				layoutChildList = new ArrayList<LayoutChild>(1);

				final LayoutChild mLayoutChild = new LayoutChild();
				mLayoutChild.eventID = eventID;
				mLayoutChild.layoutFor = "7";
				str = eachObj.optString("ID");
				if (!UtilClass.isNullOrBlank(str)) {
					mLayoutChild.key = str;
				}

				str = eachObj.optString("Name");
				if (!UtilClass.isNullOrBlank(str)) {
					mLayoutChild.value = str;
				}
				str = eachObj.optString("IsPrivate");
				if (!UtilClass.isNullOrBlank(str)) {
					mLayoutChild.isPrivate = str;
				}

				layoutChildList.add(mLayoutChild);
				if (layoutChildList != null && !layoutChildList.isEmpty()) {
					dbHandler.deleteLayoutChild(eventID, "7");
					dbHandler.insertorupdateLayoutChild(layoutChildList);
				}

			}
		}
	}

	private static String toSqlInList(final String values) {
		final StringBuilder list = new StringBuilder();
		for (String value : values.split(",")) {
			value = value.trim();
			if (value.length() > 1 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
				value = value.substring(1, value.length() - 1);
			}
			if (value.isEmpty()) {
				continue;
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append('\'').append(value.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	/**
	 * Maps one Data entry onto a new Exhibitor, copying only non-blank values. eventID is not set
	 * here; the caller fills it in. CountryName is stored in product.
	 */
	private Exhibitor getExhibitor(final JSONObject exhibitorObj) {
		final Exhibitor exhibitorData = new Exhibitor();
		String str;

		str = exhibitorObj.optString("Address");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.address = str;
		}
		str = exhibitorObj.optString("BoothNo");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.boothNo = str;
		}
		str = exhibitorObj.optString("City");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.city = str;
		}
		str = exhibitorObj.optString("ContactFirstName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.firstName = str;
		}

		str = exhibitorObj.optString("ContactLastName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.lastName = str;
		}

		str = exhibitorObj.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.contactNo = str;
		}
		str = exhibitorObj.optString("Details");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.details = str;
		}
		str = exhibitorObj.optString("EmailID");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.emailID = str;
		}
		str = exhibitorObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.exhibitorName = str;
		}

		str = exhibitorObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.exhibitorType = str;
		}

		str = exhibitorObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.instanceId = str;
		}

		str = exhibitorObj.optString("Logo");
		if (!UtilClass.isNullOrBlank(str)) {
			// A Logo that does not begin with http is treated as relative and prefixed with the
			// fixed CMS base, so "img/a.png" becomes that base followed by "img/a.png"; values
			// already starting with http are kept unchanged.
			if (!str.startsWith("http") && !str.startsWith("https")) {
				exhibitorData.logo = "https://cms.example/" + str;
			}
			else {
				exhibitorData.logo = str;
			}
		}

		str = exhibitorObj.optString("CountryName");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.product = str;
		}

		str = exhibitorObj.optString("State");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.state = str;
		}

		str = exhibitorObj.optString("Website");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.website = str;
		}

		str = exhibitorObj.optString("Zip");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.zip = str;
		}

		str = exhibitorObj.optString("IsInBooth");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.isInBooth = str;
		}

		JSONArray bannerImages = exhibitorObj.optJSONArray("BannerImages");
		// BannerImages is passed to UtilClass.getBannerImages as found, which is null when the key
		// is missing or not an array.
		exhibitorData.UploadedImages = UtilClass.getBannerImages(bannerImages);

		str = exhibitorObj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			exhibitorData.displayOrder = str;
		}

		final JSONObject socialObj = exhibitorObj.optJSONObject("SocialLinks");
		// Only Facebook, LinkedIn and Twitter are read from SocialLinks.
		if (socialObj != null) {
			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitorData.facebook = str;
			}
			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitorData.linkedIn = str;
			}

			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str)) {
				exhibitorData.twitter = str;
			}

		}

		return exhibitorData;
	}

}
