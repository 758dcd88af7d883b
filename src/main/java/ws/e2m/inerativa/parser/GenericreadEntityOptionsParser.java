/*
 * Turns one entity-options dataset into database changes. doParse records the dataset's
 * last-modified time, deletes the rows listed in its Deleted CSV, builds EntityOptions from its
 * Data array or single object, and passes them to the database handler in one insert-or-update
 * call. getEntityOptions copies each non-blank JSON field and replaces the icon path with a local
 * file, downloading the file when it is absent. quoteLiteral and toLiteralList build the quoted
 * SQL values for the delete. Deletes run before the upsert, so an ID listed in both Deleted and
 * Data ends up stored.
 */
package ws.e2m.inerativa.parser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.EntityOptions;
import ws.e2m.inerativa.util.UtilClass;

public class GenericreadEntityOptionsParser {
	public String lastModifiedDate;
	public String deleted;
	/**
	 * Built only when Data holds an array or an object; this list is what goes to
	 * insertorupdateEntityOptions.
	 */
	public ArrayList<EntityOptions> entityList;
	/**
	 * The event whose rows and icon folder the current doParse call works on.
	 */
	private String eventID;

	/**
	 * Parses the entity options dataset and stores it in the database.
	 * 
	 * @param dbHandler
	 * @param entityDataset
	 * @param eventID
	 */
	public void doParse(DataBaseHandler dbHandler, JSONObject entityDataset,
			String eventID) {
		// get data type
		String value = entityDataset.optString("DataType");
		// Must be set before the Data loop, because getEntityOptions reads this field to find the
		// session icon folder.
		this.eventID = eventID;
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}

		// get last modified date time
		lastModifiedDate = entityDataset.optString("LastModifiedDate");
		// A blank value or UtilClass.BLANK_DATE skips the timestamp write; otherwise the time is
		// stored under the "OPTN" key with a null fourth argument.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			// just insert date time
			dbHandler.insertLastUpdateTime("OPTN", lastModifiedDate, eventID,
					null);
		}

		// get Deleted csv
		value = entityDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			if (!UtilClass.isNullOrBlank(deleted)) {
				// delete records now
				String sql = "DELETE FROM EntityOptions WHERE EventID="
						+ quoteLiteral(eventID) + " AND ID IN ("
						+ toLiteralList(deleted) + ")";
				// Example: eventID E1 and deleted "12, 15" give DELETE FROM EntityOptions WHERE
				// EventID='E1' AND ID IN ('12','15').
				dbHandler.ExecuteRequest(sql);
			}
		}

		// get values for tables
		try {
			// Data may be an array, or one object when there is a single item; optJSONArray
			// returns null for the object case, which sends control to the else branch.
			JSONArray listObj = entityDataset.optJSONArray("Data");
			if (listObj != null) {
				// Array in which we put the JsonValue
				int size = listObj.length();
				entityList = new ArrayList<EntityOptions>(size);

				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so the list can end up
					// shorter than size.
					if (eachObj != null) {
						EntityOptions mEntityOptions = getEntityOptions(eachObj);
						// Each item gets the eventID argument, not any event value from its JSON.
						mEntityOptions.eventID = eventID;

						// add to list
						entityList.add(mEntityOptions);
					}
				}
				System.out.println("entityList size== " + entityList.size());
				
			} else {
				JSONObject eachObj = entityDataset.optJSONObject("Data");
				if (eachObj != null) {
					entityList = new ArrayList<EntityOptions>(1);
					EntityOptions mEntityOptions = getEntityOptions(eachObj);
					mEntityOptions.eventID = eventID;

					// add to list
					entityList.add(mEntityOptions);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Nothing is written when Data is absent or held no object entries.
		if (entityList != null && !entityList.isEmpty()){
			dbHandler.insertorupdateEntityOptions(entityList);
		}
	}


	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so a'b becomes 'a''b'; a
	 * null becomes the text 'null' through String.valueOf.
	 */
	private static String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Trims and quotes each comma-separated ID and joins the results with commas, so "3, 7"
	 * becomes '3','7'.
	 */
	private static String toLiteralList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String id : csv.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(quoteLiteral(id.trim()));
		}
		return sb.toString();
	}

	/**
	 * Only non-blank JSON fields overwrite the new object's defaults.
	 */
	private EntityOptions getEntityOptions(JSONObject eachObj) {

		EntityOptions mEntityOptions = new EntityOptions();

		String value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.ID = value;
		}

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.Name = value;
		}

		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.ParentID = value;
		}
		value = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.Description = value;
		}
		value = eachObj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.DisplayOrder = value;
		}
		value = eachObj.optString("EntityType");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.EntityType = value;
		}
		value = eachObj.optString("ImageURI");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.ImageURI = value;
		}
		value = eachObj.optString("IsActive");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.IsActive = value;
		}
		value = eachObj.optString("OptionCode");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.OptionCode = value;
		}
		value = eachObj.optString("OptionType");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.OptionType = value;
		}
		value = eachObj.optString("NameOff");
		if (!UtilClass.isNullOrBlank(value)) {
			mEntityOptions.NameOff = value;
		}

		// download the icon unless it is already stored locally
		if (!UtilClass.isNullOrBlank(mEntityOptions.ImageURI)) {
			// The local file name is the part after the last slash, so "icons/star.png" gives
			// "star.png"; a URI with no slash is used whole.
			String IconfileName = mEntityOptions.ImageURI
					.substring(mEntityOptions.ImageURI.lastIndexOf('/') + 1);
			String dowlLoadURL = mEntityOptions.ImageURI;
			String Iconfilepath = UtilClass.getInstance()
					.setSessionIconsDirPath(eventID);
			File imagefile = new File(Iconfilepath, IconfileName);
			// An existing local file is reused; otherwise ImageURI becomes whatever
			// DownloadMenuIconsFromUrl returns for the download into the session folder.
			if (!imagefile.exists()) {
				mEntityOptions.ImageURI = UtilClass.getInstance()
						.DownloadMenuIconsFromUrl(
								"https://content-server.example/" + dowlLoadURL,
								Iconfilepath, IconfileName.trim());
			} else {
				mEntityOptions.ImageURI = imagefile.getAbsolutePath();
			}

			// these options also have a "_Deselect" variant of the icon
			if ((mEntityOptions.OptionCode.equalsIgnoreCase("1")||mEntityOptions.OptionCode.equalsIgnoreCase("8")||mEntityOptions.OptionCode.equalsIgnoreCase("9")||mEntityOptions.OptionCode.equalsIgnoreCase("10")||mEntityOptions.OptionCode.equalsIgnoreCase("11")
					)) {

				// Option codes 1, 8, 9, 10 and 11 also get a second icon: "star.png" maps to
				// "star_Deselect.png" in both the file name and the URL path, and the result goes
				// into ImageURI2. A file name without a dot gets no second icon.
				int extIndex = IconfileName.lastIndexOf(".");
				String IconfileName2 = null;
				if (extIndex > -1)
					IconfileName2 = IconfileName.substring(0, extIndex)
							+ "_Deselect" + IconfileName.substring(extIndex);

				if (IconfileName2 != null) {
					File imagefile2 = new File(Iconfilepath, IconfileName2);
					if (!imagefile2.exists()) {

						int extUriIndex = dowlLoadURL.lastIndexOf(".");
						String imageUriPath2 = null;
						if (extUriIndex > -1)
							imageUriPath2 = dowlLoadURL.substring(0,
									extUriIndex)
									+ "_Deselect"
									+ dowlLoadURL.substring(extUriIndex);

						if (imageUriPath2 != null) {
							mEntityOptions.ImageURI2 = UtilClass.getInstance()
									.DownloadMenuIconsFromUrl(
											"https://content-server.example/"
													+ imageUriPath2,
											Iconfilepath,
											IconfileName2.trim());
						}
					} else {
						mEntityOptions.ImageURI2 = imagefile2.getAbsolutePath();
					}
				}

			}

		}

		return mEntityOptions;

	}
}
