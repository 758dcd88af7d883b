/*
 * Describes one downloadable resource of an event, with its name, type, URL, flags and view count,
 * and maps 18 of its fields to and from one database row. The category fields and resdownloadCount
 * are not part of that row, so getContentValue skips them and setObject leaves them as they were.
 * Flags such as isFile, IsInternal and isEncrypted are kept as strings, not booleans.
 */
package ws.e2m.inerativa.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Resource {
	public String eventID = "";
	public String instanceID = "";
	public String resourceName = "";
	public String resourceTypeID = "";
	public String resourceURL = "";
	public String resourceId = "";
	public String entityType = "";
	public String isFile = "";
	public String IsPresentation = "";
	public String FileAttribute = "";
	public String TypeID = "";
	public String IsEventBrif = "";
	public String IsInternal = "";
	public String LastModifiedDate = "";
	public String TypeName = "";
	public String ViewCount = "";
	public String isDownloaded = "";
	public String categoryName = "";
	/**
	 * Unlike most fields here, categoryTitlecaption and resdownloadCount start as null, not as
	 * empty strings.
	 */
	public String categoryTitlecaption;
	public String categoryId = "";
	public boolean isCategory = false;
	public String categoryCaption = "";
	public String resdownloadCount;
	/**
	 * Defaults to the text "true"; a row loaded by setObject replaces it with whatever the
	 * IsEncrypted column holds.
	 */
	public String isEncrypted = "true";

	@Override
	public String toString() {
		// Debug text that leaves out eventID, resourceId, isDownloaded and the category fields;
		// from IsEventBrif onward, each label follows the previous value with no space between.
		return "instanceID: " + instanceID + " resourceName: "
				+ resourceName + " resourceTypeID: " + resourceTypeID
				+ " resourceURL: " + resourceURL + " entityType: "
				+ entityType + " IsPresentation: " + IsPresentation
				+ " isFile: " + isFile + "IsEventBrif:"
				+ IsEventBrif + "IsInternal:" + IsInternal
				+ "LastModifiedDate:" + LastModifiedDate + "TypeName:"
				+ TypeName + "ViewCount:" + ViewCount + "FileAttribute:"
				+ FileAttribute + "TypeID:" + TypeID + "isEncrypted:" + isEncrypted;
	}

	public ContentValues getContentValue() {
		ContentValues values = new ContentValues();
		// Column names mostly capitalise the field names, but entityType and isFile keep their
		// lower-case spelling and isDownloaded becomes IsDownloaded; setObject reads the same
		// names.
		values.put("EventID", eventID);
		values.put("InstanceID", instanceID);
		values.put("ResourceName", resourceName);
		values.put("ResourceTypeID", resourceTypeID);
		values.put("ResourceURL", resourceURL);
		values.put("ResourceID", resourceId);
		values.put("entityType", entityType);
		values.put("isFile", isFile);
		values.put("IsPresentation", IsPresentation);
		values.put("FileAttribute", FileAttribute);
		values.put("TypeID", TypeID);
		values.put("IsEventBrif", IsEventBrif);
		values.put("IsInternal", IsInternal);
		values.put("LastModifiedDate", LastModifiedDate);
		values.put("TypeName", TypeName);
		values.put("ViewCount", ViewCount);
		values.put("IsDownloaded", isDownloaded);
		values.put("IsEncrypted", isEncrypted);
		return values;
	}

	public void setObject(Cursor c) {
		// Reads back exactly the 18 columns that getContentValue writes, so the two must change
		// together; the cursor must already be on the wanted row.
		eventID = c.getString(c
				.getColumnIndex("EventID"));

		instanceID = c.getString(c
				.getColumnIndex("InstanceID"));

		resourceName = c.getString(c
				.getColumnIndex("ResourceName"));

		resourceTypeID = c.getString(c
				.getColumnIndex("ResourceTypeID"));

		resourceURL = c.getString(c
				.getColumnIndex("ResourceURL"));

		resourceId = c.getString(c
				.getColumnIndex("ResourceID"));

		entityType = c.getString(c
				.getColumnIndex("entityType"));

		isFile = c.getString(c.getColumnIndex("isFile"));

		IsPresentation = c.getString(c
				.getColumnIndex("IsPresentation"));

		FileAttribute = c.getString(c
				.getColumnIndex("FileAttribute"));

		TypeID = c.getString(c
				.getColumnIndex("TypeID"));

		IsEventBrif = c.getString(c
				.getColumnIndex("IsEventBrif"));

		IsInternal = c.getString(c
				.getColumnIndex("IsInternal"));

		LastModifiedDate = c.getString(c
				.getColumnIndex("LastModifiedDate"));

		TypeName = c.getString(c
				.getColumnIndex("TypeName"));

		ViewCount = c.getString(c
				.getColumnIndex("ViewCount"));

		isDownloaded = c.getString(c
				.getColumnIndex("IsDownloaded"));

		isEncrypted = c.getString(c
				.getColumnIndex("IsEncrypted"));
	}

}
