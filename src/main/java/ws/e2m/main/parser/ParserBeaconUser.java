/*
 * Reads a nearby-users response into a total count and a list of BeaconUser entries, decrypting
 * values with a key derived from responseID. getUser turns each Users entry into a BeaconUser
 * holding its update date and user id.
 */
package ws.e2m.main.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.BeaconUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParserBeaconUser
{
	public String TotalCount;
	public ArrayList<BeaconUser> mBeconUser;

	public void doParse(String webResponse,String responseID)
	{
		if(!UtilClass.isNullOrBlank(webResponse))
		{
			try
			{
				JSONObject beaconSetObj = new JSONObject(webResponse).optJSONObject("NearbyUserSet");

				if(beaconSetObj!=null){
					String decKey=EncryptionDecryption.decryptString(responseID, "default");
					String tempStr=beaconSetObj.optString("TotalCount");
					// optString yields an empty string, not null, for a missing TotalCount, so
					// this call does not throw.
					Log.e("str ===========", tempStr.toString());
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						TotalCount=EncryptionDecryption.decryptString(tempStr, decKey); 
						System.out.println("-----TotalCount-----"+TotalCount);
					}

					// A decrypted count of "0" sets the list to null. If TotalCount was never set
					// it is null, the comparison is false, and Users is still parsed.
					if("0".equalsIgnoreCase(TotalCount)){
						mBeconUser = null;
					}
					else{
						/*Parsing Json String For Users*/

						JSONArray gJSONArray=beaconSetObj.optJSONArray("Users");

						if(gJSONArray!=null)
						{
							int len=gJSONArray.length();
							mBeconUser=new ArrayList<BeaconUser>(len);
							for(int index=0;index<len;index++)
							{
								JSONObject tempObj=gJSONArray.optJSONObject(index);
								if(tempObj!=null)
								{
									BeaconUser beacon = getUser(tempObj, decKey);
									mBeconUser.add(beacon);
								}
							}
						}
					}
				}
			}
			catch(Exception e)
			{}
		}
	}

	/**
	 * Only UpdatedDate and UserId are read; each is decrypted when non-blank.
	 */
	private BeaconUser getUser(JSONObject tempObj,String decryptionKey)
	{
		BeaconUser beacon=new BeaconUser();
		String tempValue=tempObj.optString("UpdatedDate");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.UpdatedDate=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("UserId");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.UserId=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		return beacon;
	}
}
