/*
 * Turns a JSON response into a list of AttendeeGroup records whose values arrive encrypted.
 * doParse finds the GroupSet object and decrypts the per-response key from responseID. It then
 * decrypts Deleted, LastModifiedDate and each InstanceSet entry through getAttendegroup, and
 * stamps every group with the event ID. Nothing is returned; results stay in the public fields for
 * the caller to read, and any exception is swallowed, keeping whatever was set before it.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.AttendeeGroup;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAttendeeGroup {

	public String	entityID;
	public String	deleted;
    public String	lastModifiedDate;
    public String	statusCode;
    public String	message;
    public String	parentID;
    public String	eventID;
    public ArrayList<AttendeeGroup> attendegroupList;
	

    /**
     * A blank responseID skips all work, so the ID fields and the list keep their earlier values
     * (null on a fresh instance).
     */
    public void doParse(String response, String entityid,String parentid, String eventid, String responseID) {
    
    	if(!UtilClass.isNullOrBlank(response)) {

	    	try {
	    		
    			JSONObject speakerSetObj=new JSONObject(response).optJSONObject("GroupSet");
		    	if(speakerSetObj!= null ) {
		    		
		    		if(!UtilClass.isNullOrBlank(responseID)) {
		    		this.eventID = eventid;
		    		this.parentID = parentid;
		    		this.entityID = entityid;
			    		// The field values are decrypted with a key that itself arrives encrypted with the default key
			    		String decKey=EncryptionDecryption.decryptString(responseID,"default");
			    		String str=null;
			    		str=speakerSetObj.optString("Deleted");
		    			if (!UtilClass.isNullOrBlank(str)) {
		    				this.deleted=EncryptionDecryption.decryptString(str,decKey);
		    				System.out.println("-----Deleted-----"+this.deleted);
		    			} 	
		    			str=speakerSetObj.optString("LastModifiedDate");
		    			if (!UtilClass.isNullOrBlank(str)) {
		    				this.lastModifiedDate=EncryptionDecryption.decryptString(str,decKey);
		    				System.out.println("-----LastModified-----"+this.lastModifiedDate);
		    			} 
				    	// InstanceSet may be an array or a single object. optJSONArray returns
				    	// null for a lone object, which the else branch then reads as a one-item
				    	// list. Non-object array entries are skipped, so an array of three entries
				    	// with one string yields two groups.
				    	JSONArray listObj=speakerSetObj.optJSONArray("InstanceSet");
		    			if(listObj!=null) {
					    	int size = listObj.length();
					    	this.attendegroupList = new ArrayList<AttendeeGroup>(size);
					    	for(int i=0;i<size;i++){
					    		JSONObject eachObj=listObj.optJSONObject(i);
					    		if (eachObj!=null) {
					    			AttendeeGroup attendegrp=getAttendegroup(eachObj,decKey);
					    			attendegrp.eventID=eventid;
					    			attendegroupList.add(attendegrp);
					    		}
					    	}
		    			}else {
				    		JSONObject eachObj=speakerSetObj.optJSONObject("InstanceSet");
				    		if (eachObj!=null) {
				    			this.attendegroupList = new ArrayList<AttendeeGroup>(1);
				    			AttendeeGroup attendegrp=getAttendegroup(eachObj,decKey);
				    			attendegrp.eventID=eventid;
								this.attendegroupList.add(attendegrp);
				    		}
		    			}
		    		}
		    	}
	    	}catch(Exception e) {}
    	}
    }
    
    /**
     * A blank ID or Name leaves that field unset rather than passing an empty value to decryption.
     */
    private AttendeeGroup getAttendegroup(JSONObject eachObj, String decKey) {
    	AttendeeGroup attendgroup=new AttendeeGroup();
		String str =null;
		str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
        	attendgroup.id=EncryptionDecryption.decryptString(str,decKey);
        } 
        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
        	attendgroup.name=EncryptionDecryption.decryptString(str,decKey);
        }
		System.out.println("----"+"ATTENDEE_GROUP"+"---------"+attendgroup.toString());
		return attendgroup;
	}
	
    
   
}
