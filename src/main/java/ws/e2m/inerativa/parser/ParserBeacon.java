/*
 * Reads a JSON string whose root holds a SensorSet object: it decrypts the set-level Deleted,
 * LastModifiedDate, StatusCode and Message strings, then builds a Beacon list from InstanceSet,
 * which may be an array or a single object. doParse decrypts iKey with "default" to get the field
 * key and hands each instance object to getBeacon. getBeacon also writes the static
 * UtilClass.timeLimitSTR and timeLimit from each instance's IdleTime, so with several beacons the
 * last one parsed decides those shared values. Any exception is caught and dropped, leaving the
 * fields set up to that point.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Beacon;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParserBeacon {
	
	/**
	 * Set-level values and the ids passed to doParse; they are assigned only when SensorSet exists
	 * and iKey is non-blank.
	 */
	public String message,	entityID, parentID, lastModifiedDate,eventID;
	public String deleted, statusCode;
	/**
	 * Replaced only when InstanceSet is found as an array or an object; otherwise the earlier
	 * list, or null on a new parser, remains.
	 */
	public ArrayList<Beacon> beaconList;
	
	/**
	 * Returns without changes when dataByte is blank, SensorSet is missing or not an object, or
	 * iKey is blank.
	 */
	public void doParse(String dataByte,String entityID,String parentID,String eventID,String iKey) {
		JSONObject beaconSetObj=null;
		try {
			if (UtilClass.isNullOrBlank(dataByte)) {
				return;
			}
			
			JSONObject jsonObject = new JSONObject(dataByte);
			beaconSetObj = jsonObject.optJSONObject("SensorSet");

			if (beaconSetObj != null) {
				
				 System.out.println("beaconSetObj == "+beaconSetObj.toString());
				 
				 String tempString;
				 if(!UtilClass.isNullOrBlank(iKey)) {
					 this.eventID = eventID;
					 this.parentID = parentID;
					 this.entityID = entityID;
					 
					 // iKey is decrypted with the fixed key "default"; the result is the key for
					 // every field that is decrypted below and in getBeacon.
					 String decryptionKey = EncryptionDecryption.decryptString(iKey, "default");
					 
					 // optString yields an empty string for a missing key, so the blank check
					 // skips absent fields and their members keep prior values.
					 tempString = beaconSetObj.optString("Deleted");
					 if (!UtilClass.isNullOrBlank(tempString)) {
						 deleted = EncryptionDecryption.decryptString(tempString, decryptionKey);
						 System.out.println("-----Deleted-----" + this.deleted);
					 }
					
					 tempString = beaconSetObj.optString("LastModifiedDate");
					 if (!UtilClass.isNullOrBlank(tempString)) {
						 lastModifiedDate = EncryptionDecryption.decryptString(tempString, decryptionKey);
						 System.out.println("-----LastModified-----" + this.lastModifiedDate);
					 }
					 
					 tempString= beaconSetObj.optString("StatusCode");
					 if (!UtilClass.isNullOrBlank(tempString)) {
						 statusCode = EncryptionDecryption.decryptString(tempString, decryptionKey);
						 System.out.println("-----StatusCode-----"+ this.statusCode);
					 }
					  
					 tempString = beaconSetObj.optString("Message");
					 if (!UtilClass.isNullOrBlank(tempString)) {
						 message = EncryptionDecryption.decryptString(tempString, decryptionKey);
						 System.out.println("-----Message-----"+ this.message);
					 }

					// optJSONArray returns null when InstanceSet is a single object, which routes
					// that form to the else branch and gives a one-element list.
					JSONArray instanceListObj = beaconSetObj.optJSONArray("InstanceSet");
					
					

						if (instanceListObj != null) {
							// It is an array
							int size = instanceListObj.length();
							// Capacity matches the array length; entries that are not objects are
							// skipped, so the list may end up shorter.
							beaconList = new ArrayList<Beacon>(size);
							Beacon beacon;
							JSONObject instanceSetObj;
							for (int i = 0; i < size; i++) {
								instanceSetObj = instanceListObj.optJSONObject(i);

								if (instanceSetObj != null) {
									beacon = getBeacon(instanceSetObj,decryptionKey);
									// The eventID argument is stamped on each beacon after
									// getBeacon returns, because getBeacon does not receive it.
									beacon.eventID =eventID;
									beaconList.add(beacon);
									
								}
							}
							System.out.println("beaconList size== "+beaconList.size());
						} else {
							// It is an object
							JSONObject instanceObj = beaconSetObj.optJSONObject("InstanceSet");
							if (instanceObj != null) {
								
								beaconList= new ArrayList<Beacon>(1);
								 Beacon beacon = getBeacon( instanceObj, decryptionKey);
								 beacon.eventID =eventID;
								beaconList.add(beacon);
							}
						}
						
						
				}
			}
		} catch (Exception e) {
		}
	}
	

	/**
	 * Fills one Beacon from an instance object, decrypting each present, non-blank field with the
	 * key and leaving absent ones at Beacon's defaults; the JSON key Life fills IbeaconLife and
	 * IsTaggedForGame fills IsGamebeacon.
	 */
	private Beacon getBeacon( JSONObject instanceSetObj,String decryptionKey){
		Beacon beaconObj = new Beacon();
		String tempstring;

		tempstring = instanceSetObj.optString("AlertText");
		if (!UtilClass.isNullOrBlank(tempstring)) {
			beaconObj.AlertText = EncryptionDecryption.decryptString(tempstring, decryptionKey);
			
		}
			
			
			
			
		tempstring = instanceSetObj.optString("Booth");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 beaconObj.Booth = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }

		
		tempstring = instanceSetObj.optString("FloorMap");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 beaconObj.FloorMap = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		
		 tempstring = instanceSetObj.optString("ID");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 beaconObj.ID = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
		 }
		 tempstring = instanceSetObj.optString("Major");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 beaconObj.Major = EncryptionDecryption.decryptString(tempstring, decryptionKey);
			
		 }
		
		 tempstring = instanceSetObj.optString("Message");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
			 beaconObj.Message = EncryptionDecryption.decryptString(tempstring, decryptionKey);
			 
			 
		 }
		 tempstring = instanceSetObj.optString("Minor");
		 if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.Minor = EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			
			tempstring = instanceSetObj.optString("Name");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.Name = EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			
			tempstring = instanceSetObj.optString("TreasurePoints");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.TreasurePoints = EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			
			tempstring = instanceSetObj.optString("TreasureTitle");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.TreasureTitle = EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			
			tempstring = instanceSetObj.optString("UserPoint");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.UserPoint =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			tempstring = instanceSetObj.optString("GameEndTime");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.GameEndTime =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			tempstring = instanceSetObj.optString("GameStartTime");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.GameStartTime =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			tempstring = instanceSetObj.optString("Life");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.IbeaconLife =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			tempstring = instanceSetObj.optString("IsTaggedForGame");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.IsGamebeacon =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			tempstring = instanceSetObj.optString("LifeFound");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.LifeFound =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			// Besides filling the beacon, IdleTime sets the shared static UtilClass.timeLimitSTR
			// and timeLimit; the value is decrypted once for the static string and again for the
			// beacon field.
			tempstring = instanceSetObj.optString("IdleTime");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				UtilClass.timeLimitSTR =EncryptionDecryption.decryptString(tempstring,decryptionKey);
				// parseLong throws NumberFormatException when the decrypted text is not a whole
				// number; doParse catches it and stops, so this beacon and any later ones are not
				// added, though timeLimitSTR has already changed.
				UtilClass.timeLimit=Long.parseLong(UtilClass.timeLimitSTR);
				beaconObj.IdleTime =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			else {
				// Without IdleTime all three values are set to 5, so a beacon lacking the field
				// replaces a limit set by an earlier beacon in the same list: limits of 10 then
				// none leave timeLimit at 5.
				UtilClass.timeLimitSTR ="5";
				UtilClass.timeLimit=5;
				beaconObj.IdleTime ="5";
			}
			
			tempstring = instanceSetObj.optString("IsViewUserCount");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.IsViewUserCount =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			
			tempstring = instanceSetObj.optString("ShowMessageInterval");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.ShowMessageInterval =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			tempstring = instanceSetObj.optString("ImageUrl");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.ImageUrl =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
			tempstring = instanceSetObj.optString("Messagefrequency");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.Messagefrequency =EncryptionDecryption.decryptString(tempstring,decryptionKey);
			}
		 
		System.out.println("--BEACON------"+beaconObj.toString());
		return beaconObj;
		
	}
	
	

}
