/*
 * Decodes an encrypted abstracts response into public fields. doParse needs a non-blank response,
 * an AbstractSet object and a non-blank responseID. It derives the field key by decrypting
 * responseID with a fixed key, then decrypts the set's status fields and each InstanceSet item
 * through getAbstract. Results stay on the object for the caller to read; nothing is written to a
 * database here. Any exception stops parsing, and values set before it are kept.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.AbstractBean;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAbstract {

	/**
	 * Assigned only when InstanceSet is an array or an object; each bean carries the eventID
	 * argument.
	 */
	public ArrayList<AbstractBean> abstractBeanList;
	/**
	 * Each of these holds a decrypted value, and it keeps its earlier value when its key is blank
	 * or absent.
	 */
	public String deletedIDS;
	public String message;
	public String showAbstract;
	public String statusCode;
	public String eventID;
	public String parentID;
	public String entityID;
	
	public void doParse(String response, String entityID, String parentID,
			String eventID, String responseID) {
		if(!UtilClass.isNullOrBlank(response)){//if response is not blank
			 
			try {
				JSONObject jObject = new JSONObject(response);
				JSONObject abstractSetObj = jObject.optJSONObject("AbstractSet");
				// Without AbstractSet or a responseID nothing changes, including the eventID,
				// parentID and entityID fields.
				if (abstractSetObj != null && !UtilClass.isNullOrBlank(responseID)) {
					//set above values
					this.eventID = eventID;
					this.parentID = parentID;
					this.entityID = entityID;
					
					//decrypt key
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
					
					// decKey, taken from responseID, is the key that every following field and
					// item uses, so it has to be obtained first.
					String value = abstractSetObj.optString("DeletedIDS");
					if (!UtilClass.isNullOrBlank(value)){
						//decrypt string
						deletedIDS = EncryptionDecryption.decryptString(value, decKey);
						System.out.println("-----DeletedIDS-----"+deletedIDS);
					}
					value = abstractSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(value)){
						//decrypt string
						message = EncryptionDecryption.decryptString(value, decKey);
						System.out.println("-----Message-----"+ message);
					}
					value = abstractSetObj.optString("ShowAbstract");
					if (!UtilClass.isNullOrBlank(value)){
						//decrypt string
						showAbstract = EncryptionDecryption.decryptString(value, decKey);
						System.out.println("-----showAbstract-----"+ showAbstract);
					}
					value = abstractSetObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(value)){
						//decrypt string
						statusCode = EncryptionDecryption.decryptString(value, decKey);
						System.out.println("-----StatusCode-----"+statusCode);
					}
					
					//InstanceSet
					JSONArray listObj = abstractSetObj.optJSONArray("InstanceSet");
					// optJSONArray gives null when InstanceSet is an object, which sends it to the
					// one-element list below.
					if(listObj!=null){
						// Array in which we put the JsonValue
						int size = listObj.length();
						abstractBeanList = new ArrayList<AbstractBean>(size);
						
						for(int i=0; i<size; i++){
							JSONObject eachObj= listObj.optJSONObject(i);
							// Entries that are not objects are skipped, so the list can end up
							// shorter than size.
							if(eachObj!=null){
								AbstractBean abstractBean = getAbstract(eachObj,decKey);
								abstractBean.eventID = eventID;
								
								//add to list
								abstractBeanList.add(abstractBean);
							}
						}
					} else {
						//sometimes instance set return object... not array if there is only 1 value in list
						JSONObject eachObj = abstractSetObj.optJSONObject("InstanceSet");
						if (eachObj != null) {
							abstractBeanList = new ArrayList<AbstractBean>(1);
							AbstractBean abstractBean = getAbstract(eachObj, decKey);
							abstractBean.eventID = eventID;
							
							//add to list
							abstractBeanList.add(abstractBean);
						}
					}
					
				}
			} catch (Exception e){
				
			}
		}
	}
	/**
	 * Decrypts each non-blank field with decKey. CategoryID, CategoryName and TypeName are also
	 * trimmed after decryption; the other fields are kept exactly as decrypted. Absent fields stay
	 * at the bean's defaults.
	 */
	private AbstractBean getAbstract(JSONObject eachObj, String decKey){
		AbstractBean abstractBean = new AbstractBean();
		
		String value = eachObj.optString("AbstractDetails");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.AbstractDetails = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("AbstractID");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.AbstractID = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("Author");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.Author = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("CategoryID");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.CategoryID = EncryptionDecryption.decryptString(value, decKey).trim();
		}
		value = eachObj.optString("CategoryName");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.CategoryName = EncryptionDecryption.decryptString(value, decKey).trim();
		}
		value = eachObj.optString("CreatedBy");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.CreatedBy = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("ModifiedBy");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.ModifiedBy = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("PublishedOn");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.PublishedOn = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("RowID");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.RowID = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.Title = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("TypeID");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.TypeID = EncryptionDecryption.decryptString(value, decKey);
		}
		value = eachObj.optString("TypeName");
		if (!UtilClass.isNullOrBlank(value)){
			abstractBean.TypeName = EncryptionDecryption.decryptString(value, decKey).trim();
		}
		
		System.out.println("--abstract------" + abstractBean.toString());
		
		return abstractBean;
	}
}
