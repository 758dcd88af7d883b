/*
 * Parses a server's JSON user response whose values arrive encrypted, decrypting each field with
 * one per-response key and exposing the results through public fields. doParse is the entry point:
 * it reads the ResultSet object, derives the key, decrypts the separately supplied access token,
 * the message and the status code, then hands the UserInfo object to getUser. getUser builds a
 * ProfileUser one field at a time, and for the QR paths it also downloads the images. Callers read
 * accessToken, message, statusCode and user after doParse returns.
 */
package ws.e2m.inerativa.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Result fields are only ever assigned, never cleared, so reusing one instance for a second
 * response keeps any value that the second response omits.
 */
public class ParseUser {
	public String accessToken;
	public String message;
	public ProfileUser user;
	public String statusCode;


	/**
	 * A blank response does nothing. Any exception from JSON parsing, decryption or an image
	 * download is caught and logged, so fields assigned before the failure stay set and later ones
	 * are not.
	 */
	public void doParse(String response, String responseID,String accToken) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				Log.e("response  == ", response.toString());
				JSONObject object = new JSONObject(response);
				// optJSONObject yields null when ResultSet is absent or not an object, and then no
				// field is touched.
				JSONObject resultSetObj = object.optJSONObject("ResultSet");
				if (resultSetObj != null) {
					// The response ID, decrypted with the default key, is the key for all other fields
					String decKey = EncryptionDecryption.decryptString(responseID, "default");
					String utf8Str = null;
					
					// The token comes from the caller rather than from the JSON, but it is
					// decrypted with the same decKey, so the key must already be derived at this
					// point.
					String nullOrBlank = accToken;
					if(nullOrBlank!=null && !UtilClass.isNullOrBlank(nullOrBlank)){
						nullOrBlank = EncryptionDecryption.decryptString(nullOrBlank,decKey);
						this.accessToken = nullOrBlank;
						System.out.println("-----ACCESS TOKEN -----");
						}
					// nullOrBlank is reused for each raw value in turn; it holds only the current
					// encrypted string.
					nullOrBlank = resultSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(nullOrBlank)) {
						utf8Str = EncryptionDecryption.decryptString(nullOrBlank, decKey);
						this.message = utf8Str;
						System.out.println("-----Message-----"+this.message);
					}
					
					
					nullOrBlank = resultSetObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(nullOrBlank)) {
						utf8Str = EncryptionDecryption.decryptString(nullOrBlank, decKey);
						this.statusCode = utf8Str;
						System.out.println("-----StatusCode-----"+this.statusCode);
					}
					
					
					// Without a UserInfo object, user keeps whatever it held before.
					JSONObject eachObj = resultSetObj.optJSONObject("UserInfo");
					if (eachObj != null) {
						this.user = getUser(eachObj,decKey);
					}
				}
			} catch (Exception e) {
				Log.e("ParseUser", "Unable to parse user response", e);
			}
		}
	}

	/**
	 * Each key is read with optString, which returns an empty string for a missing key. The blank
	 * check then skips it, so that ProfileUser field keeps its default.
	 */
	private ProfileUser getUser(JSONObject eachObj, String decKey) {
		ProfileUser user = new ProfileUser();
		String nullOrBlank;
		nullOrBlank = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.userID = EncryptionDecryption.decryptString(nullOrBlank, decKey);
		}
		nullOrBlank = eachObj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.firstName = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		nullOrBlank = eachObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.lastName = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			
		}
		nullOrBlank = eachObj.optString("ImagePath");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.imagePath = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		nullOrBlank = eachObj.optString("City");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.city = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			
		}
		nullOrBlank = eachObj.optString("Company");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.company = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		nullOrBlank = eachObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.designation = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		nullOrBlank = eachObj.optString("State");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.state = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			
		}
		nullOrBlank = eachObj.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.contactNo = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			
		}
		nullOrBlank = eachObj.optString("Profile");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.profile = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}

		// These three flags are stored exactly as received, without decryption, unlike the fields
		// around them.
		nullOrBlank = eachObj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.isEmailDisabled = nullOrBlank;
			
		}
		nullOrBlank = eachObj.optString("IsMessagingDisabled");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.isMessagingDisabled = nullOrBlank;
			
		}
		nullOrBlank = eachObj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.isPhoneNoDisabled = nullOrBlank;
			
		}
		nullOrBlank = eachObj.optString("IsGameTNCApplied");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.isGameTNCApplied = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			
		}
	
		// Relative QR paths are resolved against the server, then the image is stored as Base64
		nullOrBlank = eachObj.optString("QRImagePath");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			String imgPath = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			if(!imgPath.startsWith("http") && !imgPath.startsWith("https")){
				imgPath = "https://services.app-host.example/"+imgPath;
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(imgPath));
			}else{
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(imgPath));
			}
		}
		
		// Same handling as the QR image above, but relative paths get a different host prefix.
		nullOrBlank = eachObj.optString("QRForGamePath");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			String imgGamePath = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			if(!imgGamePath.startsWith("http") && !imgGamePath.startsWith("https")){
				imgGamePath = "https://cms.app-host.example/"+imgGamePath;
				user.qRGamePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(imgGamePath));
			}else{
				user.qRGamePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(imgGamePath));
			}
		}
		
	// The decrypted RoleID lands in RoleCode.
	nullOrBlank = eachObj.optString("RoleID");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.RoleCode = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		// IsE2mUser is stored raw, like the disabled flags.
		nullOrBlank = eachObj.optString("IsE2mUser");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.isE2mUser = nullOrBlank;
		}
		nullOrBlank = eachObj.optString("Email");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.email = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		
		nullOrBlank = eachObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.privateView= EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		nullOrBlank = eachObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.cannotView= EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}
		
		// Social links sit in a nested object. If it is absent, all three fields stay unset, while
		// the fields after this block are still read.
		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			nullOrBlank = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(nullOrBlank)) {
				user.facebook = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			}
			nullOrBlank = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(nullOrBlank)) {
				user.linkedIn = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			}
			nullOrBlank = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(nullOrBlank)) {
				user.twitter = EncryptionDecryption.decryptString(nullOrBlank,decKey);
			}
		}

		nullOrBlank = eachObj.optString("Country");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.Country = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}

		nullOrBlank = eachObj.optString("CountryID");
		if (!UtilClass.isNullOrBlank(nullOrBlank)) {
			user.CountryID = EncryptionDecryption.decryptString(nullOrBlank,decKey);
		}

		// MakeMeVisible is stored without decryption, and it is checked with a null and length
		// test instead of isNullOrBlank.
		nullOrBlank = eachObj.optString("MakeMeVisible");
		System.out.println("== MakeMeVisible == parseUsr Moder == "+nullOrBlank);
		if (nullOrBlank!=null && nullOrBlank.length()>0) {
			user.MakeMeVisible = nullOrBlank;
		}

		return user;
	}
}
