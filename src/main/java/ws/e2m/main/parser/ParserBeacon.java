/*
 * Parses a sensor set response into a list of Beacon objects and the set's status fields. doParse
 * needs a "SensorSet" object and a non-blank responseID, and derives the decryption key by
 * decrypting responseID with the literal key "default". It then decrypts the header fields and
 * hands each InstanceSet entry to getBeacon with that key. getBeacon also writes an idle time
 * limit into static UtilClass fields, so parsing beacons changes shared global state as a side
 * effect. InstanceSet is accepted as an array or as a single object.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Beacon;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParserBeacon
{
	public String entityID;
	public String parentID;
	public String eventID;
	public String lastModifiedDate;
	public String statusCode;
	public String message;
	public String deleted;

	/**
	 * Null until a parse finds InstanceSet. It is sized to the array length, but elements that are
	 * not objects are skipped, so the final size can be smaller.
	 */
	public ArrayList<Beacon> beaconList;

	/**
	 * A blank webResponse or responseID, or a missing SensorSet, leaves every field unchanged. Any
	 * exception, including a non-numeric IdleTime thrown from getBeacon, is caught here and ends
	 * the parse, leaving the list with only the beacons added so far.
	 */
	public void doParse(String webResponse,String entityID,String parentID,String eventID,String responseID)
	{

		if(!UtilClass.isNullOrBlank(webResponse))
		{
			try
			{
				JSONObject beaconSetObj = new JSONObject(webResponse).optJSONObject("SensorSet");
				if(beaconSetObj!=null){
					System.out.println("beaconSetObj == "+beaconSetObj.toString());
					if(!UtilClass.isNullOrBlank(responseID)){
						this.eventID=eventID;
						this.parentID=parentID;
						this.entityID=entityID;
						// Every decryption below, including those inside getBeacon, uses this
						// derived key.
						String decKey=EncryptionDecryption.decryptString(responseID, "default");
						String tempStr=beaconSetObj.optString("Deleted");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							deleted=EncryptionDecryption.decryptString(tempStr, decKey); 
							System.out.println("-----Deleted-----"+deleted);
						}
						tempStr=beaconSetObj.optString("LastModifiedDate");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							lastModifiedDate=EncryptionDecryption.decryptString(tempStr,decKey);
							System.out.println("-----LastModified-----"+lastModifiedDate);
						}

						tempStr=beaconSetObj.optString("StatusCode");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							statusCode=EncryptionDecryption.decryptString(tempStr,decKey);
							System.out.println("-----StatusCode-----"+statusCode);
						}

						tempStr=beaconSetObj.optString("Message");
						if(!UtilClass.isNullOrBlank(tempStr))
						{
							message=EncryptionDecryption.decryptString(tempStr,decKey);
							System.out.println("-----Message-----"+message);
						}

						/*Parsing Json String For InstanceSet (array or single object)*/

						JSONArray gJSONArray=beaconSetObj.optJSONArray("InstanceSet");

						// When InstanceSet is a single object, optJSONArray gives null and the
						// else branch wraps that object in a one-element list.
						if(gJSONArray!=null)
						{
							int len=gJSONArray.length();
							beaconList=new ArrayList<Beacon>(len);
							for(int index=0;index<len;index++)
							{
								JSONObject tempObj=gJSONArray.optJSONObject(index);
								if(tempObj!=null)
								{
									Beacon beacon = getBeacon(tempObj, decKey);

									// eventID comes from the argument, not from the entry.
									beacon.eventID=eventID;
									beaconList.add(beacon);
								}
							}
							System.out.println("beaconList size== "+beaconList.size());
						}
						else
						{
							JSONObject tempObj=beaconSetObj.optJSONObject("InstanceSet");
							if(tempObj!=null)
							{
								beaconList=new ArrayList<Beacon>(1);
								Beacon beacon = getBeacon(tempObj, decKey);
								beacon.eventID=eventID;
								beaconList.add(beacon);
							}

						}
					}
				}

			}catch(Exception e)
			{}



		}
	}

	/**
	 * Builds one Beacon, decrypting each non-blank field with the key from doParse. JSON names and
	 * Beacon fields do not always match: Life goes to IbeaconLife and IsTaggedForGame goes to
	 * IsGamebeacon.
	 */
	private Beacon getBeacon(JSONObject tempObj,String decryptionKey)
	{
		Beacon beacon=new Beacon();
		String tempValue=tempObj.optString("AlertText");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.AlertText=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Booth");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Booth=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("FloorMap");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.FloorMap=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ID");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.ID=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Major");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Major=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Message");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Message=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Minor");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Minor=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Name");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Name=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("TreasurePoints");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.TreasurePoints=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("TreasureTitle");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.TreasureTitle=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("UserPoint");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.UserPoint=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("GameEndTime");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.GameEndTime=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("GameStartTime");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.GameStartTime=EncryptionDecryption.decryptString(tempValue, decryptionKey);


		tempValue=tempObj.optString("Life");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.IbeaconLife=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("IsTaggedForGame");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.IsGamebeacon=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("LifeFound");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.LifeFound=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		// Idle time also sets the global time limit; defaults to 5 when absent
		tempValue=tempObj.optString("IdleTime");
		// The global limit is overwritten for every beacon, so the last beacon parsed decides it.
		// IdleTime values 10, absent, 20 leave timeLimit at 20, while 10, 20, absent leave it at
		// 5. Long.parseLong throws on non-numeric text after timeLimitSTR is already set, and that
		// throw escapes to the catch in doParse.
		if(!UtilClass.isNullOrBlank(tempValue))
		{
			UtilClass.timeLimitSTR = EncryptionDecryption.decryptString(tempValue, decryptionKey);
			UtilClass.timeLimit = Long.parseLong(UtilClass.timeLimitSTR);
			// The same input is decrypted again with the same key for the beacon's own field.
			beacon.IdleTime=EncryptionDecryption.decryptString(tempValue, decryptionKey);
		}
		else {
			// This branch also resets any limit set by an earlier beacon in the same list.
			UtilClass.timeLimitSTR = "5";
			UtilClass.timeLimit = 5L;
			beacon.IdleTime = "5";
		}


		tempValue=tempObj.optString("IsViewUserCount");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.IsViewUserCount=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ShowMessageInterval");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.ShowMessageInterval=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ImageUrl");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.ImageUrl=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		// JSON name Messagefrequency is matched with this exact casing.
		tempValue=tempObj.optString("Messagefrequency");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Messagefrequency=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		System.out.println("--BEACON------"+beacon.toString());
		return beacon;
	}

}
