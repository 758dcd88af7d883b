/*
 * Parses a sign-up reply rooted at SignUpWithAllEvents. Message and StatusCode are decrypted into
 * public fields, and the nested UserInfo object becomes a ProfileUser through getUser. A key
 * obtained by decrypting the response ID is passed to getUser and used for every encrypted value.
 * Fields are not cleared between calls, so absent values keep whatever an earlier call left.
 */
package ws.e2m.inerativa.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseRegistration {
	public ProfileUser user;
	public String message;
	public String statusCode;
	
	public void doParse(String response, String responseID)
	{
		if ( UtilClass.isNullOrBlank(response) ) return;
		try
		{
			Log.e("response  == ", response.toString());
			JSONObject rootObj = new JSONObject(response);
			// The payload sits under SignUpWithAllEvents rather than ResultSet; without it doParse
			// returns before decrypting anything.
			JSONObject resultObj = rootObj.optJSONObject("SignUpWithAllEvents");
			if (resultObj == null)
				return;

			String key = EncryptionDecryption.decryptString(responseID, "default");
			
			String value = resultObj.optString("Message");
			if( ! UtilClass.isNullOrBlank(value) ){
				message = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----Message-----" + message);
			}
			value = resultObj.optString("StatusCode");
			if( ! UtilClass.isNullOrBlank(value) ){
				statusCode = EncryptionDecryption.decryptString(value, key);
				System.out.println("-----StatusCode-----" + statusCode);
			}
			JSONObject eachObj = resultObj.optJSONObject("UserInfo");
			if (eachObj != null) {
				// user is assigned only after getUser returns, so an exception inside it leaves
				// user unchanged while message and statusCode may already hold new values.
				user = getUser(eachObj, key);
			}
			
		}
		catch (Exception e) {
			// Failures are logged with their stack trace; values set before the failure remain.
			Log.e("ParseRegistration", "Could not parse sign-up reply", e);
		}
		
	}
	/**
	 * Builds a fresh ProfileUser, filling only keys that are present and non-blank. Most values
	 * are decrypted with the response key, while IsEmailDisabled, IsMessagingDisabled,
	 * IsPhoneNoDisabled, IsE2mUser and MakeMeVisible are copied as sent. Any decryption exception
	 * propagates to doParse.
	 */
	private ProfileUser getUser(JSONObject eachObj, String key)
	{
		ProfileUser user = new ProfileUser();
		String value = eachObj.optString("UserID");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.userID = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("FirstName");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.firstName = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("LastName");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.lastName = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("ImagePath");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.imagePath = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("City");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.city = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("Company");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.company = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("Designation");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.designation = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("State");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.state = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("ContactNo");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.contactNo = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("Profile");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.profile = EncryptionDecryption.decryptString(value, key);
		}
		value = eachObj.optString("IsEmailDisabled");
		if( ! UtilClass.isNullOrBlank(value) ){
			// This flag is copied without decryption, unlike IsGameTNCApplied below, which is
			// decrypted.
			user.isEmailDisabled = value;
		}
		value = eachObj.optString("IsMessagingDisabled");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.isMessagingDisabled = value;
		}
		value = eachObj.optString("IsPhoneNoDisabled");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.isPhoneNoDisabled = value;
		}
		
		value = eachObj.optString("IsGameTNCApplied");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.isGameTNCApplied = EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("QRImagePath");
		if( ! UtilClass.isNullOrBlank(value) ){
			// A relative path such as uploads/qr.png gets the service host prepended; a path
			// starting with http, which also covers https, is kept as is. qRImagePath then
			// receives the base64 text of the bytes that getByteArray returns for that address,
			// not the path itself.
			String imgPath = EncryptionDecryption.decryptString(value, key) ;
			// relative paths are resolved against the service host
			if(!imgPath.startsWith("http") && !imgPath.startsWith("https"))
				imgPath = "https://services.example/"+imgPath;
			user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(imgPath));
		}
		
		
		value = eachObj.optString("RoleID");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.RoleCode = EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("IsE2mUser");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.isE2mUser = value;
		}
		
		value = eachObj.optString("Email");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.email = EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("PrivateViewPrivateSchedule");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.privateView = EncryptionDecryption.decryptString(value, key);
		}	
		value = eachObj.optString("CannotViewOrSchedule");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.cannotView = EncryptionDecryption.decryptString(value, key);
		}	
		
		// Social links sit in their own nested object; when it is absent, facebook, linkedIn and
		// twitter are left untouched.
		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			value = socialObj.optString("Facebook");
			if( ! UtilClass.isNullOrBlank(value) ){
				user.facebook = EncryptionDecryption.decryptString(value, key);
			}	
			
			value = socialObj.optString("LinkedIn");
			if( ! UtilClass.isNullOrBlank(value) ){
				user.linkedIn = EncryptionDecryption.decryptString(value, key);
			}	
			
			value = socialObj.optString("Twitter");
			if( ! UtilClass.isNullOrBlank(value) ){
				user.twitter = EncryptionDecryption.decryptString(value, key);
			}	
			
		}
		value = eachObj.optString("Country");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.Country = EncryptionDecryption.decryptString(value, key);
		}	
		value = eachObj.optString("CountryID");
		if( ! UtilClass.isNullOrBlank(value) ){
			user.CountryID= EncryptionDecryption.decryptString(value, key);
		}
		
		value = eachObj.optString("MakeMeVisible");
		System.out.println("== MakeMeVisible == parseUsr Moder == " +value);
		// Checked only for null and zero length instead of with isNullOrBlank, and stored without
		// decryption.
		if( value != null && value.length() >0 ){
			user.MakeMeVisible = value;
		}
		
		
		return user;

	
	}
	
}
