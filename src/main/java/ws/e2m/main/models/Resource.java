/*
 * Describes one event resource as string fields and copies them to and from a database row.
 * getContentValue writes 17 columns and setObject reads the same 17 back, so the two lists must
 * stay aligned. The category fields, resdownloadCount and isCategory live on the object only and
 * never reach the row through these methods. isEncrypted starts as "true", and every other stored
 * field starts empty until a row is read.
 */
package ws.e2m.main.models;

import android.content.ContentValues;
import android.database.Cursor;

public class Resource
{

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

	/**
	 * Has no initial value, unlike most fields, so it is null until something assigns it.
	 */
	public String resdownloadCount;

	public String categoryTitlecaption;

	public String IsInternal = "";
	
	public String LastModifiedDate = "";
	
	public String TypeName = "";
	
	public String ViewCount = "";
	
	public String isDownloaded = "";
	
	public String categoryName = "";
	
	public String categoryId = "";
	
	/**
	 * The only boolean field. It is not written by getContentValue or read by setObject.
	 */
	public boolean isCategory = false;
	
	public String categoryCaption = "";
	
	/**
	 * Defaults to the string "true", so an object that is written without first being loaded
	 * stores IsEncrypted as "true".
	 */
	public String isEncrypted = "true";

	/**
	 * Builds a debug string. eventID, resourceId, isDownloaded and the category fields do not
	 * appear in it.
	 */
	public String toString()
	{

		return "instanceID: " + instanceID + " resourceName: " + resourceName
				+ " resourceTypeID: " + resourceTypeID + " resourceURL: "
				+ resourceURL + " entityType: " + entityType
				+ " IsPresentation: " + IsPresentation + " isFile: " + isFile
				+ "IsEventBrif:" + IsEventBrif + "IsInternal:" + IsInternal + "LastModifiedDate:" + LastModifiedDate+
				"TypeName:"+TypeName+"ViewCount:"+ViewCount+"FileAttribute:" + FileAttribute+"TypeID:"+TypeID+"isEncrypted:"+isEncrypted;

	}

	/**
	 * isDownloaded is written under the capitalised key IsDownloaded, while entityType and isFile
	 * keep lower-case keys. These exact spellings are the column names that setObject reads back.
	 */
	public ContentValues getContentValue()
	{
		ContentValues values = new ContentValues();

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
		values.put("IsEncrypted",isEncrypted);
		return values;

	}

	/**
	 * The cursor must be on a row holding all 17 columns. Reading replaces the "true" default of
	 * isEncrypted with whatever the row holds.
	 */
	public void setObject(Cursor c)
	{
		eventID = c.getString(c.getColumnIndex("EventID"));
		instanceID = c.getString(c.getColumnIndex("InstanceID"));
		resourceName = c.getString(c.getColumnIndex("ResourceName"));
		resourceTypeID = c.getString(c.getColumnIndex("ResourceTypeID"));
		resourceURL = c.getString(c.getColumnIndex("ResourceURL"));
		resourceId = c.getString(c.getColumnIndex("ResourceID"));
		entityType = c.getString(c.getColumnIndex("entityType"));
		isFile = c.getString(c.getColumnIndex("isFile"));
		IsPresentation = c.getString(c.getColumnIndex("IsPresentation"));

		FileAttribute = c.getString(c.getColumnIndex("FileAttribute"));
		TypeID = c.getString(c.getColumnIndex("TypeID"));

		IsEventBrif = c.getString(c.getColumnIndex("IsEventBrif"));
		IsInternal = c.getString(c.getColumnIndex("IsInternal"));
		LastModifiedDate = c.getString(c.getColumnIndex("LastModifiedDate"));
		TypeName = c.getString(c.getColumnIndex("TypeName"));
		ViewCount = c.getString(c.getColumnIndex("ViewCount"));
		isDownloaded = c.getString(c.getColumnIndex("IsDownloaded"));
		isEncrypted = c.getString(c.getColumnIndex("IsEncrypted"));
	}
}
