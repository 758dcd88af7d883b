/*
 * Parses a RoleSet reply into taxonomy LayoutChild entries and a list of Role instances,
 * decrypting values with a key recovered from the response ID. TaxonomySet is handled before
 * InstanceSet, and each may be an array or a lone object. getRole maps one instance object;
 * callers read the public lists after doParse.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.Role;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseRole {
	
	public String entityID;
	
	public ArrayList<LayoutChild> layoutChildList = null; //Taxonomy
	public ArrayList<Role> roleList = null; //Instance
	
	public String deleted;
	public String lastModifiedDate;
	
	public void doParse(String response, String responseID)
	{
		if ( UtilClass.isNullOrBlank(response) ) return;
		try
		{
			JSONObject rootObj = new JSONObject(response);
			JSONObject roleObj = rootObj.optJSONObject("RoleSet");
			if (roleObj == null || UtilClass.isNullOrBlank(responseID)) return;
			
			String key = EncryptionDecryption.decryptString(responseID, "default");
			
			String value = null;
			
			JSONArray eachArr = roleObj.optJSONArray("TaxonomySet");
			if (eachArr != null) {
				int size = eachArr.length();
				layoutChildList = new ArrayList<LayoutChild>(size);
				for (int i=0; i<size; i++) {
					JSONObject eachObj = eachArr.optJSONObject(i);
					if (eachObj != null) {
						LayoutChild l1 = new LayoutChild();
						// Role taxonomy entries use a fixed eventID of 0 and layoutFor 17 rather
						// than a caller-supplied event. ParseResource instead uses the event ID
						// passed in and layoutFor 12.
						l1.eventID = "0";
						l1.layoutFor = "17";
						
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
				// A lone TaxonomySet object becomes a one-item list; when the key is absent,
				// layoutChildList is left as it was.
				JSONObject eachObj = roleObj.optJSONObject("TaxonomySet");
				if (eachObj != null) {
					layoutChildList = new ArrayList<LayoutChild>(1);
					LayoutChild l1 = new LayoutChild();
					l1.eventID = "0";
					l1.layoutFor = "17";
					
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
			
			
			// Instances are parsed after taxonomy, so an exception here leaves layoutChildList
			// fully built and roleList partly filled. Unlike ParseResource, the catch does not
			// clear either list.
			eachArr = roleObj.optJSONArray("InstanceSet");
			if (eachArr != null) {
				int size = eachArr.length();
				roleList = new ArrayList<Role>(size);
				for (int i=0; i<size; i++) {
					JSONObject eachObj = eachArr.optJSONObject(i);
					if (eachObj != null) {
						Role r1 = getRole(eachObj, key);
						
						roleList.add(r1);
					}
				}
			}else{
				// A single InstanceSet object is wrapped in a list of one, mirroring the array
				// branch.
				JSONObject eachObj = roleObj.optJSONObject("InstanceSet");
				if (eachObj != null) {
					roleList = new ArrayList<Role>(1);
					Role r1 = getRole(eachObj, key);
					roleList.add(r1);
				}
			}
			
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Fills roleID, privileges and roleName from the ID, Privileges and Role keys, decrypting each
	 * one that is present and non-blank. Exceptions propagate to doParse.
	 */
	private Role getRole(JSONObject eachObj, String key)
	{
		Role r1 = new Role();
		String value = eachObj.optString("ID");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.roleID = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("Privileges");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.privileges = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("Role");
		if( ! UtilClass.isNullOrBlank(value) ){
			r1.roleName = EncryptionDecryption.decryptString(value, key);
		}
		
		System.out.println("--ROLE------"+r1.toString());
		return r1;
	}
	
}
