/*
 * Reads a RegistrationResponse object from a JSON string into public fields and a list of
 * BeconProduct entries taken from its Products array. doParse takes no separate key argument: it
 * decrypts its eventID parameter with "default" and uses the result to decrypt the top-level
 * SensorCount (stored as DeviceCount), IsSuccess, Message, ReturnMessage, ReturnMessageTitle,
 * Major, Minor and ImageUrl, then every product field through getBeacon. Products is read only as
 * an array, so a single object there yields no list. Exceptions print their stack trace and end
 * the parse, leaving the fields filled so far.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.BeconProduct;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParserBeaconProduct {
	/**
	 * Top-level response values, each left unchanged when its key is missing or blank; DeviceCount
	 * is filled from the JSON key SensorCount.
	 */
	public String Message,	 Minor, Major;
	public String ReturnMessage,ReturnMessageTitle ,	IsSuccess ,DeviceCount,ImageUrl;
	
	/**
	 * Created only when Products is an array; otherwise it keeps its prior value, which is null on
	 * a new parser.
	 */
	public ArrayList<BeconProduct> mBeconProduct;
	
	
	
	/**
	 * Does nothing when dataByte is blank or the root has no RegistrationResponse object.
	 */
	public void doParse(String dataByte,String eventID) {
		if (!UtilClass.isNullOrBlank(dataByte)) {
			try {
				
				
				JSONObject jsonObject = new JSONObject(dataByte);
				JSONObject beaconSetObj = jsonObject.optJSONObject("RegistrationResponse");

				if (beaconSetObj != null) {

					String tempstring;
					// eventID serves here only as the encrypted form of the key; it is not stored
					// anywhere.
					String decryptionKey = EncryptionDecryption.decryptString(eventID, "default");

					// optString returns an empty string for a missing key, which the blank check
					// treats as absent.
					tempstring = beaconSetObj.optString("SensorCount");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						DeviceCount = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----DeviceCount-----" + DeviceCount);
					}

					tempstring = beaconSetObj.optString("IsSuccess");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						IsSuccess = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----LastModified-----" + IsSuccess);
					}

					tempstring = beaconSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						Message = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----StatusCode-----" + Message);
					}

					tempstring = beaconSetObj.optString("ReturnMessage");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						ReturnMessage = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----Message-----" + ReturnMessage);
					}
					
					tempstring = beaconSetObj.optString("ReturnMessageTitle");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						ReturnMessageTitle = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----ReturnMessageTitle-----" + ReturnMessageTitle);
					}

					tempstring = beaconSetObj.optString("Major");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						Major = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----Major-----" + Major);
					}

					tempstring = beaconSetObj.optString("Minor");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						Minor = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----Minor-----" + Minor);
					}
					
					tempstring = beaconSetObj.optString("ImageUrl");
					if (!UtilClass.isNullOrBlank(tempstring)) {
						ImageUrl = EncryptionDecryption.decryptString(tempstring, decryptionKey);
						System.out.println("-----ImageUrl-----" + ImageUrl);
					}
					// Only the array form is handled; optJSONArray returns null for a missing key
					// or a single object, leaving mBeconProduct untouched.
					JSONArray instanceListObj = beaconSetObj.optJSONArray("Products");
					
					BeconProduct beacon;	

					if (instanceListObj != null) {
						// It is an array
						int size = instanceListObj.length();
						// Capacity equals the array length; entries that are not objects are
						// skipped, so the list can hold fewer products.
						mBeconProduct = new ArrayList<BeconProduct>(size);
						
						JSONObject instanceSetObj;
						for (int i = 0; i < size; i++) {
							instanceSetObj = instanceListObj.optJSONObject(i);

							if (instanceSetObj != null) {
								beacon = getBeacon(instanceSetObj,decryptionKey);
								mBeconProduct.add(beacon);
								
							}
						}
					} 
							
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * Builds one BeconProduct from a product object, decrypting each present, non-blank field with
	 * the key; absent fields stay at BeconProduct's defaults.
	 */
	private BeconProduct getBeacon( JSONObject instanceSetObj,String decryptionKey){
			BeconProduct beaconObj = new BeconProduct();
			String tempstring;

			tempstring = instanceSetObj.optString("Description");
			if (!UtilClass.isNullOrBlank(tempstring)) {
				beaconObj.Description = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
			}
				
				
				
				
			tempstring = instanceSetObj.optString("ImgUrl");
			 if (!UtilClass.isNullOrBlank(tempstring)) {
				 beaconObj.ImgUrl = EncryptionDecryption.decryptString(tempstring, decryptionKey);
					
			 }

			
			tempstring = instanceSetObj.optString("Make");
			 if (!UtilClass.isNullOrBlank(tempstring)) {
				 beaconObj.Make = EncryptionDecryption.decryptString(tempstring, decryptionKey);
					
			 }
			
			 tempstring = instanceSetObj.optString("Price");
			 if (!UtilClass.isNullOrBlank(tempstring)) {
				 beaconObj.Price = EncryptionDecryption.decryptString(tempstring, decryptionKey);
					
			 }
			 tempstring = instanceSetObj.optString("ProductId");
			 if (!UtilClass.isNullOrBlank(tempstring)) {
				 beaconObj.ProductId = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				
			 }
			
			 tempstring = instanceSetObj.optString("ProductName");
			 if (!UtilClass.isNullOrBlank(tempstring)) {
				 beaconObj.ProductName = EncryptionDecryption.decryptString(tempstring, decryptionKey);
				 
				 
			 }
			 tempstring = instanceSetObj.optString("ProductURL");
			 if (!UtilClass.isNullOrBlank(tempstring)) {
					beaconObj.ProductURL = EncryptionDecryption.decryptString(tempstring,decryptionKey);
				}
			 
			 
			return beaconObj;
			
		}
	
}
