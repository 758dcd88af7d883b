/*
 * Applies one resource dataset from the server to the local database and keeps the event's
 * resource taxonomy list. doParseResource records the dataset's LastModifiedDate and deletes the
 * resources named in Deleted. It then builds Resource rows from Data through getResource, writing
 * one row per taxonomy ID, and saves them with insertorupdateResource. Finally it replaces the
 * event's layout children of kind "12" with the Taxonomy entries. DownloadFilesTask is a
 * background task that downloads the files of a resource list into one directory per resource.
 */
package ws.e2m.inerativa.parser;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.util.UtilClass;

public class GenericResourceParser {

	private ArrayList<Resource> resourceList;
	private String deleted;
	private String lastModifiedDate;
	private ArrayList<LayoutChild> layoutChildList;

	public void doParseResource(DataBaseHandler dbHandler,
			JSONObject resourceDataset, String eventID) {
		String value = resourceDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value))
			System.out.println(value);

		// The update time is stored under the RESOURCES key only when it is present and differs
		// from UtilClass.BLANK_DATE, so a blank placeholder date is never written.
		this.lastModifiedDate = resourceDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(this.lastModifiedDate)
				&& !this.lastModifiedDate
						.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("RESOURCES", this.lastModifiedDate,
					eventID, null);
		}

		value = resourceDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			this.deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + this.deleted);
			String sql = "DELETE FROM Resource WHERE EventID=\"" + eventID
					+ "\" AND " + "ResourceID" + " IN ("
					+ toSqlInList(this.deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		JSONArray listObj = resourceDataset.optJSONArray("Data");

		if (listObj != null) {
			int size = listObj.length();
			this.resourceList = new ArrayList<Resource>(size);

			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					// Existing rows for this resource ID are removed before its new rows are
					// queued, so no rows remain for taxonomies the resource no longer carries.
					Resource resource = getResource(eachObj);
					String sql = "DELETE FROM Resource WHERE EventID=\""
							+ eventID + "\" AND "
							+ "ResourceID" + " IN ("
							+ toSqlInList(resource.resourceId) + ")";
					dbHandler.ExecuteRequest(sql);

					// A resource whose Taxonomies value is, for example, "3,7" becomes one row per
					// taxonomy: here two rows whose resourceTypeID, entityType and TypeID are "3"
					// and "7". Each copy is parsed again from the JSON, so the rows share no
					// object. Without Taxonomies, the single parsed resource is kept with its
					// EntityType-based type.
					if (resource != null
							&& !UtilClass
									.isNullOrBlank(resource.resourceTypeID)) {
						String[] type = resource.resourceTypeID.split(",");
						if (type != null && type.length > 0) {
							for (int count = 0; count < type.length; count++) {
								Resource mResource = getResource(eachObj);
								mResource.resourceTypeID = type[count];
								mResource.entityType = type[count];
								mResource.TypeID = type[count];
								mResource.eventID = eventID;
								this.resourceList.add(mResource);
							}
						}
					} else {
						resource.eventID = eventID;
						this.resourceList.add(resource);
					}

				}
			}
		} else {
			// When Data is a single object rather than an array, it goes through the same
			// delete-and-expand steps.
			JSONObject eachObj = resourceDataset.optJSONObject("Data");
			if (eachObj != null) {
				this.resourceList = new ArrayList<Resource>(1);
				Resource resource = getResource(eachObj);

				String sql = "DELETE FROM Resource WHERE EventID=\"" + eventID
						+ "\" AND " + "ResourceID"
						+ " IN (" + toSqlInList(resource.resourceId) + ")";
				dbHandler.ExecuteRequest(sql);

				if (resource != null
						&& !UtilClass.isNullOrBlank(resource.resourceTypeID)) {
					String[] type = resource.resourceTypeID.split(",");
					if (type != null && type.length > 0) {
						for (int count = 0; count < type.length; count++) {
							Resource mResource = getResource(eachObj);
							mResource.resourceTypeID = type[count];
							mResource.entityType = type[count];
							mResource.TypeID = type[count];
							mResource.eventID = eventID;
							this.resourceList.add(mResource);
						}
					}
				} else {
					resource.eventID = eventID;
					this.resourceList.add(resource);
				}
			}
		}

		if (resourceList != null && !resourceList.isEmpty()) {
			dbHandler.insertorupdateResource(resourceList);
		}

		// handle resource taxonomies
		JSONArray taxonomySetObj = resourceDataset.optJSONArray("Taxonomy");

		// Taxonomy entries become LayoutChild rows tagged with layoutFor "12" and the event ID,
		// with ID mapped to key and Name to value. Taxonomy may be an array or a single object.
		if (taxonomySetObj != null) {
			int size = taxonomySetObj.length();
			this.layoutChildList = new ArrayList<LayoutChild>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = taxonomySetObj.optJSONObject(i);
				if (eachObj != null) {
					LayoutChild child = new LayoutChild();

					child.eventID = eventID;
					child.layoutFor = "12";

					value = eachObj.optString("ID");
					if (!UtilClass.isNullOrBlank(value))
						child.key = value;
					value = eachObj.optString("Name");
					if (!UtilClass.isNullOrBlank(value))
						child.value = value;

					value = eachObj.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(value))
						child.isPrivate = value;

					value = eachObj.optString("DisplayOrder");
					if (!UtilClass.isNullOrBlank(value))
						child.displayOrder = value;

					this.layoutChildList.add(child);
				}
			}

		} else {
			JSONObject eachObj = resourceDataset.optJSONObject("Taxonomy");
			if (eachObj != null) {
				this.layoutChildList = new ArrayList<LayoutChild>(1);

				LayoutChild child = new LayoutChild();

				child.eventID = eventID;
				child.layoutFor = "12";

				value = eachObj.optString("ID");
				if (!UtilClass.isNullOrBlank(value))
					child.key = value;
				value = eachObj.optString("Name");
				if (!UtilClass.isNullOrBlank(value))
					child.value = value;

				value = eachObj.optString("IsPrivate");
				if (!UtilClass.isNullOrBlank(value))
					child.isPrivate = value;

				value = eachObj.optString("DisplayOrder");
				if (!UtilClass.isNullOrBlank(value))
					child.displayOrder = value;

				this.layoutChildList.add(child);
			}
		}

		// The event's existing kind-"12" children are deleted before inserting, so the stored
		// taxonomy set is replaced as a whole. An absent or empty Taxonomy leaves the stored set
		// untouched.
		if (this.layoutChildList != null && !this.layoutChildList.isEmpty()) {
			dbHandler.deleteLayoutChild(eventID, "12");
			dbHandler.insertorupdateLayoutChild(layoutChildList);
		}

		if (resourceList != null && !resourceList.isEmpty()) {
		}
	}

	/**
	 * Builds one Resource from a JSON item. A field stays at its default when its key is missing
	 * or blank, except IsPresentation, which is set to "false" first.
	 */
	private Resource getResource(JSONObject eachObj) {
		Resource resource = new Resource();
		String value = eachObj.optString("EntityType");
		if (!UtilClass.isNullOrBlank(value))
			resource.entityType = value;

		value = eachObj.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(value))
			resource.instanceID = value;

		value = eachObj.optString("IsFile");
		if (!UtilClass.isNullOrBlank(value))
			resource.isFile = value;

		resource.IsPresentation = "false";
		value = eachObj.optString("IsPresentation");
		if (!UtilClass.isNullOrBlank(value))
			resource.IsPresentation = value;

		value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value))
			resource.resourceId = value;

		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value))
			resource.resourceName = value;

		value = eachObj.optString("ResourceURL");
		// Only a non-blank URL is stored, and one that starts with http is kept as given.
		if (!UtilClass.isNullOrBlank(value)) {
			// relative paths are resolved against the content host
			if( value.startsWith("http") || value.startsWith("https")){
				resource.resourceURL = value;
			}else{
				resource.resourceURL = "https://content-host.example/"+ value;
			}
		}

		value = eachObj.optString("Taxonomies");
		if (!UtilClass.isNullOrBlank(value))
			resource.resourceTypeID = value;

		value = eachObj.optString("IsEventBrif");
		if (!UtilClass.isNullOrBlank(value))
			resource.IsEventBrif = value;

		value = eachObj.optString("IsInternal");
		if (!UtilClass.isNullOrBlank(value))
			resource.IsInternal = value;

		value = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(value))
			resource.LastModifiedDate = value;

		value = eachObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(value))
			resource.TypeName = value;

		value = eachObj.optString("ViewCount");
		if (!UtilClass.isNullOrBlank(value))
			resource.ViewCount = value;

		value = eachObj.optString("FileAttribute");
		if (!UtilClass.isNullOrBlank(value))
			resource.FileAttribute = value;
		// TypeID starts as the EntityType value; doParseResource overwrites it with each taxonomy
		// ID when the item has Taxonomies.
		value = eachObj.optString("EntityType");
		if (!UtilClass.isNullOrBlank(value))
			resource.TypeID = value;
		return resource;
	}

	/**
	 * Uses the same quoting as the other parsers in this package. Items are trimmed, unwrapped
	 * from one pair of matching quotes and single-quoted with inner quotes doubled; null gives
	 * NULL.
	 */
	private static String toSqlInList(String ids) {
		if (ids == null)
			return "NULL";
		StringBuilder list = new StringBuilder();
		for (String id : ids.split(",")) {
			String item = id.trim();
			if (item.length() >= 2
					&& ((item.startsWith("'") && item.endsWith("'")) || (item
							.startsWith("\"") && item.endsWith("\""))))
				item = item.substring(1, item.length() - 1);
			if (list.length() > 0)
				list.append(',');
			list.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return list.toString();
	}

	/**
	 * Downloads the file of each resource in the list given to the constructor. The arguments
	 * passed to execute are not read.
	 */
	private class DownloadFilesTask extends
			AsyncTask<ArrayList<Resource>, Void, String> {
		String message = "";
		private ArrayList<Resource> fMapList;

		public DownloadFilesTask(ArrayList<Resource> fMapList) {
			super();
			this.fMapList = fMapList;
		}

		@Override
		protected String doInBackground(ArrayList<Resource>... arg0) {
			for (int i = 0; i < fMapList.size(); i++) {
				Resource resource = fMapList.get(i);
				// Only resources whose isFile is "true" are downloaded, and URLs ending in .mp4
				// are skipped. Each file goes into the directory that setCSDirpath returns for
				// eventID_resourceId and is named from the resource name plus the URL's extension,
				// so a resource named Intro at .../deck.pdf is saved as Intro.pdf.
				if (resource != null
						&& resource.isFile.equalsIgnoreCase("true")) {
					String extension = resource.resourceURL
							.substring(resource.resourceURL.lastIndexOf('.'));

					if (resource.resourceURL.trim().length() > 0
							&& resource.isFile.equalsIgnoreCase("true")) {
						// videos are not downloaded
						if (!extension.equalsIgnoreCase(".mp4")) {
							System.out.println("RESOURCE URL: "
									+ resource.resourceURL);
							UtilClass.getInstance().DownloadFromUrl(
									resource.resourceURL,
									UtilClass.getInstance().setCSDirpath(
											resource.eventID + "_"
													+ resource.resourceId),
									resource.resourceName
											+ "."
											+ resource.resourceURL
													.substring(
															resource.resourceURL
																	.lastIndexOf(".") + 1)
													.trim());
						}

					}
				}

			}
			message = "=====================Resources downloaded===============================";
			System.out.println(message);
			return message;
		}
	}
}
