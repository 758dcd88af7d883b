/*
 * Reads a registration response into status fields and a list of BeconProduct items. doParse takes
 * the "RegistrationResponse" object and decrypts responseID with the literal key "default" to get
 * the key for every other field. It copies each non-blank header value into a public field, then
 * builds one BeconProduct per Products entry through getBeacon.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.BeconProduct;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParserBeaconProduct
{
	public String IsSuccess;
	public String Message;
	/**
	 * Filled from the JSON name SensorCount.
	 */
	public String DeviceCount;
	public String ReturnMessage;
	public String ReturnMessageTitle;
	public String Major;
	public String Minor;
	public String ImageUrl;

	public ArrayList<BeconProduct> mBeconProduct;

	/**
	 * responseID is not checked for blank before the key is derived. Any exception, from JSON
	 * parsing or decryption, is caught and dropped, and the fields set before it keep their
	 * values.
	 */
	public void doParse(String webResponse,String responseID)
	{

		if(!UtilClass.isNullOrBlank(webResponse))
		{
			try
			{
				JSONObject beaconSetObj = new JSONObject(webResponse).optJSONObject("RegistrationResponse");
				if(beaconSetObj!=null){
					String decKey=EncryptionDecryption.decryptString(responseID, "default");
					String tempStr=beaconSetObj.optString("SensorCount");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						DeviceCount=EncryptionDecryption.decryptString(tempStr, decKey); 
						System.out.println("-----DeviceCount-----"+DeviceCount);
					}
					tempStr=beaconSetObj.optString("IsSuccess");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						IsSuccess=EncryptionDecryption.decryptString(tempStr,decKey);
						System.out.println("-----LastModified-----"+IsSuccess);
					}

					tempStr=beaconSetObj.optString("Message");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						Message=EncryptionDecryption.decryptString(tempStr,decKey);
						System.out.println("-----StatusCode-----"+Message);
					}

					tempStr=beaconSetObj.optString("ReturnMessage");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						ReturnMessage=EncryptionDecryption.decryptString(tempStr,decKey);
						System.out.println("-----Message-----"+ReturnMessage);
					}


					tempStr=beaconSetObj.optString("ReturnMessageTitle");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						ReturnMessageTitle=EncryptionDecryption.decryptString(tempStr,decKey);
						System.out.println("-----ReturnMessageTitle-----"+ReturnMessageTitle);
					}

					tempStr=beaconSetObj.optString("Major");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						Major=EncryptionDecryption.decryptString(tempStr,decKey);
						System.out.println("-----Major-----"+Major);
					}

					tempStr=beaconSetObj.optString("Minor");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						Minor=EncryptionDecryption.decryptString(tempStr,decKey);
						System.out.println("-----Minor-----"+Minor);
					}

					tempStr=beaconSetObj.optString("ImageUrl");
					if(!UtilClass.isNullOrBlank(tempStr))
					{
						ImageUrl=EncryptionDecryption.decryptString(tempStr,decKey);
						System.out.println("-----ImageUrl-----"+ImageUrl);
					}

					/*Parsing Json String For Products*/

					JSONArray gJSONArray=beaconSetObj.optJSONArray("Products");

					// Products is read only as an array; a single object or a missing value leaves
					// mBeconProduct unchanged, which is null on a fresh instance.
					if(gJSONArray!=null)
					{
						int len=gJSONArray.length();
						mBeconProduct=new ArrayList<BeconProduct>(len);
						for(int index=0;index<len;index++)
						{
							JSONObject tempObj=gJSONArray.optJSONObject(index);
							// Array elements that are not objects are skipped, so the list can be
							// shorter than the array.
							if(tempObj!=null)
							{
								BeconProduct beacon = getBeacon(tempObj, decKey);
								mBeconProduct.add(beacon);
							}
						}
					}
				}

			}catch(Exception e)
			{}
		}
	}

	/**
	 * Builds one BeconProduct from the entry, decrypting each non-blank field with the response
	 * key; missing fields stay at the BeconProduct defaults.
	 */
	private BeconProduct getBeacon(JSONObject tempObj,String decryptionKey)
	{
		BeconProduct beacon=new BeconProduct();
		String tempValue=tempObj.optString("Description");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Description=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ImgUrl");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.ImgUrl=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Make");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Make=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("Price");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.Price=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ProductId");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.ProductId=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ProductName");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.ProductName=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		tempValue=tempObj.optString("ProductURL");
		if(!UtilClass.isNullOrBlank(tempValue))
			beacon.ProductURL=EncryptionDecryption.decryptString(tempValue, decryptionKey);

		return beacon;
	}

}
