/*
 * Reads a NearbyUserSet object from a JSON string into a TotalCount value and a list of BeaconUser
 * entries, each holding a decrypted UpdatedDate and UserId. doParse gets the key by decrypting
 * eventID with "default" and calls getUser for every object in the Users array.
 */
package ws.e2m.inerativa.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.BeaconUser;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParserBeaconUser {
	

	public String TotalCount;
	/**
	 * Set to null when TotalCount reads "0", rebuilt when Users is an array, and otherwise left as
	 * it was.
	 */
	public ArrayList<BeaconUser> mBeconUser;
	
	
	
	
	
	/**
	 * Returns on blank data, and exceptions are logged and swallowed. If TotalCount is missing on a
	 * fresh parser, the users are still read.
	 */
	public void doParse(String dataByte,String eventID) {
	JSONObject beaconSetObj=null;
		try {
			if (UtilClass.isNullOrBlank(dataByte)) {
				return;
			}
			
			JSONObject jsonObject = new JSONObject(dataByte);
			beaconSetObj = jsonObject.optJSONObject("NearbyUserSet");

		if (beaconSetObj != null) {

			String tempstring;
			String decryptionKey = EncryptionDecryption.decryptString(eventID, "default");

			tempstring = beaconSetObj.optString("TotalCount");
			// optString never returns null, so this log call also runs when TotalCount is missing,
			// logging an empty string.
			Log.e("str ===========", tempstring.toString());
			if (!UtilClass.isNullOrBlank(tempstring)) {
				TotalCount = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				System.out.println("-----TotalCount-----" + TotalCount);
			}
			// Compares against the field, not the fresh value, so on a reused parser a "0" kept
			// from an earlier parse still skips the users when this input has no TotalCount.
			if("0".equalsIgnoreCase(TotalCount))
			{
				mBeconUser=null;
			}
			else
			{
				JSONArray instanceListObj = beaconSetObj.optJSONArray("Users");
			
				BeaconUser mUser;	
				if (instanceListObj != null) {
					// It is an array
					int size = instanceListObj.length();
					// Capacity equals the array length; entries that are not objects are skipped.
					mBeconUser= new ArrayList<BeaconUser>(size);
					
					JSONObject instanceSetObj;
					for (int i = 0; i < size; i++) {
						instanceSetObj = instanceListObj.optJSONObject(i);

						if (instanceSetObj != null) {
							mUser = getUser(instanceSetObj,decryptionKey);
							mBeconUser.add(mUser);
							
						}
					}
				} 
			}
		}
		} catch (Exception e) {
			Log.e("ParserBeaconUser", "doParse failed", e);
		}
	}
	
	

	/**
	 * Copies UpdatedDate and UserId from one user object, decrypting each only when it is present
	 * and non-blank.
	 */
	private BeaconUser getUser( JSONObject instanceSetObj,String decryptionKey){
			BeaconUser beaconObj = new BeaconUser();
			String tempstring;

			tempstring = instanceSetObj.optString("UpdatedDate");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.UpdatedDate = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
			}
				
				
				
				
			tempstring = instanceSetObj.optString("UserId");
			 if (!UtilClass.isNullOrBlank(tempstring)) {
				 beaconObj.UserId = EncryptionDecryption.decryptString(tempstring, decryptionKey);
					
			 }

			
			return beaconObj;
			
		}
	
}
