/*
 * Decodes a sign-up reply into a ProfileUser. doParse reads the SignUpWithAllEvents object,
 * derives the key from responseID, decrypts Message and StatusCode, and hands the nested UserInfo
 * object to getUser. getUser builds the profile field by field: most values are decrypted, while a
 * few flags are copied as sent. A failure anywhere is logged, and the fields stay as far as they
 * had been set.
 */
package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseRegistration {
	public String message, statusCode;
	public ProfileUser user;

	public void doParse(String response, String responseID) {
		if (!UtilClass.isNullOrBlank(response)) {
			JSONObject resultSetObj, jsonObject, eachObj;
			try {
				Log.e("response  == ", response.toString());
				jsonObject = new JSONObject(response);
				// Here the wrapper key is SignUpWithAllEvents, not ResultSet as in the sibling
				// parsers.
				resultSetObj = jsonObject.optJSONObject("SignUpWithAllEvents");
				if (resultSetObj != null) {
					String decKey = EncryptionDecryption.decryptString(responseID, "default");

					String str = resultSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(str)) {
						message = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----Message-----" + message);
					}

					str = resultSetObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(str)) {
						statusCode = EncryptionDecryption.decryptString(str, decKey);
						System.out.println("-----StatusCode-----" + statusCode);
					}

					eachObj = resultSetObj.optJSONObject("UserInfo");
					// With no UserInfo object, user stays unset (null on a fresh instance), while
					// message and statusCode can still be filled.
					if (eachObj != null) {
						user = getUser(eachObj, decKey);
					}
				}
			} catch (Exception e) {
				// The exception is logged with its stack trace and swallowed, so user may be unset
				// even though message was filled.
				Log.e("ParseRegistration", "doParse failed", e);
			}
		}

	}

	/**
	 * Returns a fresh ProfileUser. A key that is missing or blank leaves its field at the
	 * ProfileUser default, since optString gives an empty string for absent keys.
	 */
	private ProfileUser getUser(JSONObject eachObj, String decKey) {
		ProfileUser user = new ProfileUser();

		String str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			user.userID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("FirstName");
		if (!UtilClass.isNullOrBlank(str)) {
			user.firstName = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("LastName");
		if (!UtilClass.isNullOrBlank(str)) {
			user.lastName = EncryptionDecryption.decryptString(str, decKey);
		}

		// Image link will come
		str = eachObj.optString("ImagePath");
		if (!UtilClass.isNullOrBlank(str)) {
			user.imagePath = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("City");
		if (!UtilClass.isNullOrBlank(str)) {
			user.city = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Company");
		if (!UtilClass.isNullOrBlank(str)) {
			user.company = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Designation");
		if (!UtilClass.isNullOrBlank(str)) {
			user.designation = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("State");
		if (!UtilClass.isNullOrBlank(str)) {
			user.state = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("ContactNo");
		if (!UtilClass.isNullOrBlank(str)) {
			user.contactNo = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("Profile");
		if (!UtilClass.isNullOrBlank(str)) {
			user.profile = EncryptionDecryption.decryptString(str, decKey);
		}

		// The disable flags, like IsE2mUser further down, are stored as sent, without decryption,
		// unlike the text fields around them.
		str = eachObj.optString("IsEmailDisabled");
		if (!UtilClass.isNullOrBlank(str)) {
			user.isEmailDisabled = str;
		}

		str = eachObj.optString("IsMessagingDisabled");
		if (!UtilClass.isNullOrBlank(str)) {
			user.isMessagingDisabled = str;
		}

		str = eachObj.optString("IsPhoneNoDisabled");
		if (!UtilClass.isNullOrBlank(str)) {
			user.isPhoneNoDisabled = str;
		}

		str = eachObj.optString("IsGameTNCApplied");
		if (!UtilClass.isNullOrBlank(str)) {
			user.isGameTNCApplied = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("QRImagePath");
		if (!UtilClass.isNullOrBlank(str)) {
			String st = EncryptionDecryption.decryptString(str, decKey);
			// Since "https" begins with "http", the first test alone decides this branch; a
			// decrypted absolute address is used as it is.
			if (st.startsWith("http") || st.startsWith("https")) {
				// The resolved address goes to getByteArray and the result to
				// getB64ByteArraytoString, so qRImagePath holds that converted string rather than
				// the address.
				user.qRImagePath = UtilClass.getInstance()
						.getB64ByteArraytoString(UtilClass.getInstance().getByteArray(st));
			} else {

				// A relative path becomes absolute by prefixing the fixed service base; for
				// example, qr/1.png becomes the base followed by qr/1.png.
				st = "https://services.example/" + st;
				user.qRImagePath = UtilClass.getInstance()
						.getB64ByteArraytoString(UtilClass.getInstance().getByteArray(st));
			}
		}

		str = eachObj.optString("RoleID");
		if (!UtilClass.isNullOrBlank(str)) {
			// The RoleID key is stored in the RoleCode field.
			user.RoleCode = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("IsE2mUser");
		if (!UtilClass.isNullOrBlank(str)) {
			user.isE2mUser = str;
		}

		str = eachObj.optString("Email");
		if (!UtilClass.isNullOrBlank(str)) {
			user.email = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("PrivateViewPrivateSchedule");
		if (!UtilClass.isNullOrBlank(str)) {
			user.privateView = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("CannotViewOrSchedule");
		if (!UtilClass.isNullOrBlank(str)) {
			user.cannotView = EncryptionDecryption.decryptString(str, decKey);
		}
		// Social links sit in a nested object. If it is absent, all three social fields stay
		// unset.
		JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
		if (socialObj != null) {
			str = socialObj.optString("Facebook");
			if (!UtilClass.isNullOrBlank(str)) {
				user.facebook = EncryptionDecryption.decryptString(str, decKey);
			}

			str = socialObj.optString("LinkedIn");
			if (!UtilClass.isNullOrBlank(str)) {
				user.linkedIn = EncryptionDecryption.decryptString(str, decKey);
			}

			str = socialObj.optString("Twitter");
			if (!UtilClass.isNullOrBlank(str)) {
				user.twitter = EncryptionDecryption.decryptString(str, decKey);
			}
		}
		str = eachObj.optString("Country");
		if (!UtilClass.isNullOrBlank(str)) {
			user.Country = EncryptionDecryption.decryptString(str, decKey);
		}
		str = eachObj.optString("CountryID");
		if (!UtilClass.isNullOrBlank(str)) {
			user.CountryID = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("MakeMeVisible");
		System.out.println("== MakeMeVisible == parseUsr Moder == " + str);
		// This field uses a plain non-empty test instead of isNullOrBlank and is kept undecrypted,
		// so any non-empty string is stored.
		if (str != null && str.length() > 0)
			user.MakeMeVisible = str;

		return user;
	}

}
