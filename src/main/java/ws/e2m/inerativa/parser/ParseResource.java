/*
 * Parses a ResourceSet reply into a list of Resource items and a list of taxonomy LayoutChild
 * entries, both stamped with the caller's event ID. InstanceSet and TaxonomySet may each arrive as
 * an array or as a lone object, and both shapes yield a list. Every encrypted value is decrypted
 * with a key recovered from the response ID, and getResource maps one instance object. Callers
 * read the public fields after doParse.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseResource {
	
	public String entityID;
	public String parentID;
	public String eventID;
	
	public ArrayList<Resource> resourceList = null;
	public ArrayList<LayoutChild> layoutChildList = null; //Taxonomy
	
	public String deleted;
	public String lastModifiedDate;
	
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID)
	{
		if ( UtilClass.isNullOrBlank(response) ) return;
		// If decryption throws partway through, the catch keeps whatever fields were already set
		// but discards both lists, leaving them null.
		try
		{
			JSONObject rootObj = new JSONObject(response);
			JSONObject resourceObj = rootObj.optJSONObject("ResourceSet");
			if (resourceObj == null || UtilClass.isNullOrBlank(responseID)) return;
			
			// The caller's IDs are stored only after the ResourceSet and response ID checks pass,
			// so an early return leaves the values from any earlier call.
			this.eventID = eventID;
			this.parentID = parentID;
			this.entityID = entityID;
			
			
			String key = EncryptionDecryption.decryptString(responseID, "default");
			
			// Deleted and LastModifiedDate describe the whole set; each Resource also gets its own
			// LastModifiedDate in getResource.
			String value = resourceObj.optString("Deleted");
			if( ! UtilClass.isNullOrBlank(value) ){
				deleted = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----Deleted-----" + deleted);
			}
			value = resourceObj.optString("LastModifiedDate");
			if( ! UtilClass.isNullOrBlank(value) ){
				lastModifiedDate = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----LastModified-----" + lastModifiedDate);
			}
			
			JSONArray eachArr = resourceObj.optJSONArray("InstanceSet");
			if (eachArr != null) {
				int size = eachArr.length();
				// Capacity is the array length, but non-object entries are skipped, so an array of
				// three with one number in it yields two resources.
				resourceList = new ArrayList<Resource>(size);
				for (int i=0; i<size; i++) {
					JSONObject eachObj = eachArr.optJSONObject(i);
					if (eachObj != null) {
						Resource r1 = getResource(eachObj, key);
						// eventID comes from the argument, not from the reply.
						r1.eventID = eventID;
						resourceList.add(r1);
					}
				}
			}else{
				// optJSONArray returns null when InstanceSet is a single object, so this branch
				// wraps that object in a one-item list. If the key is missing entirely,
				// resourceList is not reassigned and keeps its prior value.
				JSONObject eachObj = resourceObj.optJSONObject("InstanceSet");
				if (eachObj != null) {
					resourceList = new ArrayList<Resource>(1);
					Resource r1 = getResource(eachObj, key);
					r1.eventID = eventID;
					resourceList.add(r1);
				}
			}
			
			eachArr = resourceObj.optJSONArray("TaxonomySet");
			if (eachArr != null) {
				int size = eachArr.length();
				layoutChildList = new ArrayList<LayoutChild>(size);
				for (int i=0; i<size; i++) {
					JSONObject eachObj = eachArr.optJSONObject(i);
					if (eachObj != null) {
						LayoutChild l1 = new LayoutChild();
						l1.eventID = eventID;
						// Every taxonomy entry from this parser carries layoutFor 12; ParseRole
						// uses 17 for its own entries. IsPrivate below is copied without
						// decryption.
						l1.layoutFor = "12";
						
						value = eachObj.optString("Key");
						if( ! UtilClass.isNullOrBlank(value) ){
							l1.key = EncryptionDecryption.decryptString(value, key);
						}
						value = eachObj.optString("Value");
						if( ! UtilClass.isNullOrBlank(value) ){
							l1.value = EncryptionDecryption.decryptString(value, key);
						}
						value = eachObj.optString("IsPrivate");
						if( ! UtilClass.isNullOrBlank(value) ){
							l1.isPrivate = value;
						}
						
						layoutChildList.add(l1);
					}
				}
			}else{
				// This applies the same mapping as the array branch to a lone TaxonomySet object;
				// a change to one branch must be mirrored in the other.
				JSONObject eachObj = resourceObj.optJSONObject("TaxonomySet");
				if (eachObj != null) {
					layoutChildList = new ArrayList<LayoutChild>(1);
					LayoutChild l1 = new LayoutChild();
					l1.eventID = eventID;
					l1.layoutFor = "12";
					
					value = eachObj.optString("Key");
					if( ! UtilClass.isNullOrBlank(value) ){
						l1.key = EncryptionDecryption.decryptString(value, key);
					}
					value = eachObj.optString("Value");
					if( ! UtilClass.isNullOrBlank(value) ){
						l1.value = EncryptionDecryption.decryptString(value, key);
					}
					value = eachObj.optString("IsPrivate");
					if( ! UtilClass.isNullOrBlank(value) ){
						l1.isPrivate = value;
					}
					
					layoutChildList.add(l1);
				}
			}
			
			
		}
		catch (Exception e) {
			e.printStackTrace();
			resourceList = null;
			layoutChildList = null;
		}
		
	}
	
	/**
	 * Copies each present, non-blank instance key into a new Resource. IsFile and IsPresentation
	 * are stored as sent, and everything else is decrypted. A decryption exception propagates to
	 * doParse, whose catch discards both lists.
	 */
	private Resource getResource(JSONObject eachObj, String key)
	{
		Resource r1 = new Resource();
		
		String value = eachObj.optString("EntityType");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.entityType = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("InstanceID");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.instanceID = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("IsFile");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.isFile = value;
		}
		value = eachObj.optString("IsPresentation");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.IsPresentation = value;
		}
		value = eachObj.optString("ResourceID");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.resourceId = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("ResourceName");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.resourceName = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("ResourceURL");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.resourceURL = EncryptionDecryption.decryptString(value, key);
		}
		// TypeID is read again near the end into the separate TypeID field, so resourceTypeID and
		// TypeID both receive a decryption of the same TypeID value.
		value = eachObj.optString("TypeID");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.resourceTypeID = EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("IsEventBrif");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.IsEventBrif =EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("IsInternal");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.IsInternal =EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("LastModifiedDate");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.LastModifiedDate =EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("TypeName");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.TypeName =EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("ViewCount");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.ViewCount =EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("FileAttribute");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.FileAttribute =EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("TypeID");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.TypeID =EncryptionDecryption.decryptString(value, key);
		}
		
		
		return r1;
	}
	
}
