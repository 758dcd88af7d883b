/*
 * Parses a resource dataset from JSON into the local Resource and LayoutChild tables for one
 * event. doParseResource records the dataset's last-modified time and deletes the listed removed
 * resources. For each Data entry it then deletes the existing rows and rebuilds them through
 * getResource, one row per taxonomy ID, before a single insert-or-update. The Taxonomy entries
 * then replace the event's layout children stored with layoutFor 12. toSqlInList quotes ID lists
 * for the DELETE statements, and DownloadFilesTask fetches the file behind each resource in its
 * list on a background thread.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.models.Resource;
import ws.e2m.main.util.UtilClass;

public class GenericResourceParser {
	private String lastModifiedDate;
	private String deleted;
	private ArrayList<Resource> ResourceList;
	private ArrayList<LayoutChild> LayoutChildList;

	public void doParseResource(DataBaseHandler mDbHandler, JSONObject resourceDataset, String eventID) {
		String value = resourceDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		}
		// The timestamp is saved under the RESOURCES key only when it is present and differs from
		// UtilClass.BLANK_DATE, so a placeholder date is not recorded.
		lastModifiedDate = resourceDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			mDbHandler.insertLastUpdateTime("RESOURCES", lastModifiedDate, eventID, null);
		}
		value = resourceDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			String sql = "DELETE FROM Resource WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventID)) + " AND " + "ResourceID" + " IN (" + toSqlInList(deleted) + ")";
			mDbHandler.ExecuteRequest(sql);
		}
		JSONArray listObj = resourceDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			ResourceList = new ArrayList<Resource>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					Resource mResource = getResource(eachObj);
					// Existing rows for this resource ID in the event are removed first, so the
					// rows built below for its current taxonomies fully replace what was stored
					// for it.
					String sql = "DELETE FROM Resource WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventID)) + " AND " + "ResourceID"
							+ " IN (" + toSqlInList(mResource.resourceId) + ")";
					mDbHandler.ExecuteRequest(sql);
					// One entry is stored per taxonomy the resource belongs to
					if (mResource != null && !UtilClass.isNullOrBlank(mResource.resourceTypeID)) {
						// Taxonomies is a comma-separated list, and getResource is called again
						// for each ID so every list entry is its own object. For Taxonomies "3,7"
						// two rows are added: the first with resourceTypeID, entityType and TypeID
						// all "3", the second with all three "7".
						String[] TypeId = mResource.resourceTypeID.split(",");
						if (TypeId != null && TypeId.length > 0) {
							for (int count = 0; count < TypeId.length; count++) {
								mResource = getResource(eachObj);
								mResource.resourceTypeID = TypeId[count];
								mResource.entityType = TypeId[count];
								mResource.TypeID = TypeId[count];
								mResource.eventID = eventID;
								ResourceList.add(mResource);
							}
						}
					} else {
						// Without taxonomies the resource is stored once, with its type fields as
						// read from EntityType.
						mResource.eventID = eventID;
						ResourceList.add(mResource);
					}
				}
			}
		} else {
			// When Data holds a single object instead of an array, it is handled the same way:
			// delete its rows, then add one row per taxonomy.
			JSONObject eachObj = resourceDataset.optJSONObject("Data");
			if (eachObj != null) {
				ResourceList = new ArrayList<Resource>(1);
				Resource mResource = getResource(eachObj);
				String sql = "DELETE FROM Resource WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(eventID)) + " AND " + "ResourceID"
						+ " IN (" + toSqlInList(mResource.resourceId) + ")";
				mDbHandler.ExecuteRequest(sql);
				if (mResource != null && !UtilClass.isNullOrBlank(mResource.resourceTypeID)) {
					String[] TypeId = mResource.resourceTypeID.split(",");
					if (TypeId != null && TypeId.length > 0) {
						for (int count = 0; count < TypeId.length; count++) {
							mResource = getResource(eachObj);
							mResource.resourceTypeID = TypeId[count];
							mResource.entityType = TypeId[count];
							mResource.TypeID = TypeId[count];
							mResource.eventID = eventID;
							ResourceList.add(mResource);
						}
					}
				} else {
					mResource.eventID = eventID;
					ResourceList.add(mResource);
				}
			}
		}
		if (ResourceList != null && !ResourceList.isEmpty()) {
			mDbHandler.insertorupdateResource(ResourceList);
		}
		// Taxonomy entries become LayoutChild rows keyed by ID, with Name as the value, each
		// tagged with the event and layoutFor 12; an array or a single object is accepted.
		JSONArray taxonomySetObj = resourceDataset.optJSONArray("Taxonomy");
		if (taxonomySetObj != null) {
			int size = taxonomySetObj.length();
			LayoutChildList = new ArrayList<LayoutChild>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = taxonomySetObj.optJSONObject(i);
				if (eachObj != null) {
					LayoutChild mLayoutChild = new LayoutChild();
					mLayoutChild.eventID = eventID;
					mLayoutChild.layoutFor = "12";
					value = eachObj.optString("ID");
					if (!UtilClass.isNullOrBlank(value)) {
						mLayoutChild.key = value;
					}
					value = eachObj.optString("Name");
					if (!UtilClass.isNullOrBlank(value)) {
						mLayoutChild.value = value;
					}
					value = eachObj.optString("IsPrivate");
					if (!UtilClass.isNullOrBlank(value)) {
						mLayoutChild.isPrivate = value;
					}
					value = eachObj.optString("DisplayOrder");
					if (!UtilClass.isNullOrBlank(value)) {
						mLayoutChild.displayOrder = value;
					}
					LayoutChildList.add(mLayoutChild);
				}
			}
		} else {
			JSONObject eachObj = resourceDataset.optJSONObject("Taxonomy");
			if (eachObj != null) {
				LayoutChildList = new ArrayList<LayoutChild>(1);
				LayoutChild mLayoutChild = new LayoutChild();
				mLayoutChild.eventID = eventID;
				mLayoutChild.layoutFor = "12";
				value = eachObj.optString("ID");
				if (!UtilClass.isNullOrBlank(value)) {
					mLayoutChild.key = value;
				}
				value = eachObj.optString("Name");
				if (!UtilClass.isNullOrBlank(value)) {
					mLayoutChild.value = value;
				}
				value = eachObj.optString("IsPrivate");
				if (!UtilClass.isNullOrBlank(value)) {
					mLayoutChild.isPrivate = value;
				}
				value = eachObj.optString("DisplayOrder");
				if (!UtilClass.isNullOrBlank(value)) {
					mLayoutChild.displayOrder = value;
				}
				LayoutChildList.add(mLayoutChild);
			}
		}
		// The stored children for this event and layoutFor 12 are deleted before the insert, so
		// the received taxonomy set replaces the old one. When nothing was received, the existing
		// set is left as it is.
		if (LayoutChildList != null && !LayoutChildList.isEmpty()) {
			mDbHandler.deleteLayoutChild(eventID, "12");
			mDbHandler.insertorupdateLayoutChild(LayoutChildList);
		}
		if (ResourceList != null && !ResourceList.isEmpty()) {
		}
	}

	/**
	 * Items are trimmed, unquoted once and re-escaped with sqlEscapeString. A single ID such as 42
	 * becomes '42', and null becomes NULL so the IN clause matches nothing.
	 */
	private static String toSqlInList(String csv) {
		if (csv == null) {
			return "NULL";
		}
		StringBuilder list = new StringBuilder();
		for (String item : csv.split(",")) {
			String id = item.trim();
			if (id.length() > 1 && (id.charAt(0) == '\'' || id.charAt(0) == '"') && id.charAt(id.length() - 1) == id.charAt(0)) {
				id = id.substring(1, id.length() - 1);
			}
			if (list.length() > 0) {
				list.append(',');
			}
			list.append(DatabaseUtils.sqlEscapeString(id));
		}
		return list.toString();
	}

	/**
	 * Builds one Resource from a Data entry. Absent or blank keys leave the model's defaults,
	 * except IsPresentation, which falls back to "false".
	 */
	private Resource getResource(JSONObject eachObj) {
		Resource mResource = new Resource();
		String value = eachObj.optString("EntityType");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.entityType = value;
		}
		value = eachObj.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.instanceID = value;
		}
		value = eachObj.optString("IsFile");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.isFile = value;
		}
		mResource.IsPresentation = "false";
		value = eachObj.optString("IsPresentation");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.IsPresentation = value;
		}
		value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.resourceId = value;
		}
		value = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.resourceName = value;
		}
		value = eachObj.optString("ResourceURL");
		if (!UtilClass.isNullOrBlank(value)) {
			// Relative paths are resolved against the CMS host
			if (!value.startsWith("http") && !value.startsWith("https")) {
				mResource.resourceURL = "https://cms.example/" + value;
			} else {
				mResource.resourceURL = value;
			}
		}
		value = eachObj.optString("Taxonomies");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.resourceTypeID = value;
		}
		value = eachObj.optString("IsEventBrif");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.IsEventBrif = value;
		}
		value = eachObj.optString("IsInternal");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.IsInternal = value;
		}
		value = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.LastModifiedDate = value;
		}
		value = eachObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.TypeName = value;
		}
		value = eachObj.optString("ViewCount");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.ViewCount = value;
		}
		value = eachObj.optString("FileAttribute");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.FileAttribute = value;
		}
		// EntityType is read a second time into TypeID, so both type fields start equal;
		// doParseResource overwrites them per taxonomy.
		value = eachObj.optString("EntityType");
		if (!UtilClass.isNullOrBlank(value)) {
			mResource.TypeID = value;
		}
		return mResource;
	}

	/**
	 * Background task that downloads the files for the resource list given to its constructor.
	 */
	private class DownloadFilesTask extends AsyncTask<ArrayList<Resource>, Void, String> {
		String result = "";
		ArrayList<Resource> fMapList = null;

		public DownloadFilesTask(ArrayList<Resource> fMapList) {
			this.fMapList = fMapList;
		}

		@Override
		protected String doInBackground(ArrayList<Resource>... unused) {
			for (int i = 0; i < fMapList.size(); i++) {
				Resource mResource = fMapList.get(i);

				// Only entries whose isFile is "true" are fetched, and URLs ending in .mp4 are
				// skipped.
				if (mResource != null && mResource.isFile.equalsIgnoreCase("true")) {
					String extension = mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf('.'));
					// Video files are not downloaded
					if (mResource.resourceURL.trim().length() > 0 && mResource.isFile.equalsIgnoreCase("true") && !extension.equalsIgnoreCase(".mp4")) {
						System.out.println("RESOURCE URL: " + mResource.resourceURL);
						// Each file goes to a directory named eventID_resourceId and is named
						// after the resource plus the URL's extension, so a resource named Guide
						// at a URL ending in guide.pdf is saved as Guide.pdf.
						UtilClass.getInstance().DownloadFromUrl(mResource.resourceURL, UtilClass.getInstance().setCSDirpath(mResource.eventID + "_" + mResource.resourceId),
								mResource.resourceName + "." + mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf(".") + 1).trim());
					}
				}
			}
			result = "=====================Resources downloaded===============================";
			System.out.println(result);
			return result;
		}
	}
}
