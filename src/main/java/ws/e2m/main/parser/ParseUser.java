/*
 * Turns a JSON server reply into decrypted profile data. doParse reads the "ResultSet" object and
 * decrypts responseID into a per-reply key. It then uses that key to decrypt the access token,
 * message and status code, and, through getUser, to turn a "UserInfo" object into a ProfileUser.
 * Results are left in public fields, so a caller runs doParse and then reads user, accessToken,
 * message and statusCode. Fields are not cleared at the start of a call, so a reused instance
 * keeps earlier values for anything the new reply lacks.
 */
package ws.e2m.main.parser;

import android.util.Log;

import org.json.JSONObject;

import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseUser {
    /**
     * Set only when the reply holds a "UserInfo" object; on a fresh instance it otherwise stays
     * null.
     */
    public  ProfileUser user;
    public  String accessToken,message,statusCode;

    /**
     * Does nothing for a null or blank response. Any exception, such as malformed JSON or a
     * failing decryption, is caught and dropped, so fields assigned before the failure keep their
     * new values and later ones are not set.
     */
    public  void doParse(String response, String responseID, String accToken) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                Log.e("response  == ", response.toString());
                JSONObject jsonObj = new JSONObject(response);

                JSONObject resultSetObj = jsonObj.optJSONObject("ResultSet");

                if (resultSetObj != null) {
                    // The decrypted responseID is the key for every other encrypted value in this
                    // reply, including accToken and all UserInfo fields, so it must be derived
                    // before any of them.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    String raw;
                    // The access token comes from the caller's argument, not from the JSON, but it
                    // is decrypted with the same per-reply key.
                    if (accToken != null && !UtilClass.isNullOrBlank(accToken)) {
                        accessToken = EncryptionDecryption.decryptString(accToken, decKey);
                    }
                    // optString yields an empty string for a missing key, which the blank check
                    // then skips, leaving message unchanged from any earlier call.
                    raw = resultSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(raw)) {
                        message = EncryptionDecryption.decryptString(raw, decKey);
                        System.out.println("-----Message-----" + message);

                    }
                    raw = resultSetObj.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(raw)) {
                        statusCode = EncryptionDecryption.decryptString(raw, decKey);
                        System.out.println("-----StatusCode-----" + statusCode);

                    }

                    JSONObject eachObj = resultSetObj.optJSONObject("UserInfo");
                    if (eachObj != null) {
                            user = getUser(eachObj, decKey);
                        }

                    }

            } catch (Exception e) {
            }
        }}


    /**
     * Builds a new ProfileUser field by field: each present, non-blank JSON value is decrypted
     * with decKey, and absent or blank ones leave the ProfileUser default in place.
     */
    private  ProfileUser getUser(JSONObject eachObj, String decKey) {
        ProfileUser user = new ProfileUser();
        String raw = eachObj.optString("UserID");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.userID = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("FirstName");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.firstName = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("LastName");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.lastName = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("ImagePath");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.imagePath = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("City");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.city = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("Company");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.company = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("Designation");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.designation = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("State");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.state = EncryptionDecryption.decryptString(raw, decKey);
        }


        raw = eachObj.optString("ContactNo");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.contactNo = EncryptionDecryption.decryptString(raw, decKey);
        }

        raw = eachObj.optString("Profile");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.profile = EncryptionDecryption.decryptString(raw, decKey);
        }

        // The three disabled flags, and later IsE2mUser and MakeMeVisible, are copied as sent
        // without decryption, unlike the neighbouring fields.
        raw = eachObj.optString("IsEmailDisabled");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.isEmailDisabled = raw;
        }

        raw = eachObj.optString("IsMessagingDisabled");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.isMessagingDisabled = raw;
        }

        raw = eachObj.optString("IsPhoneNoDisabled");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.isPhoneNoDisabled = raw;
        }
        raw = eachObj.optString("IsGameTNCApplied");
        if (!UtilClass.isNullOrBlank(raw)) {
            user.isGameTNCApplied = EncryptionDecryption.decryptString(raw, decKey);
        }
        raw = eachObj.optString("QRImagePath");
        if (!UtilClass.isNullOrBlank(raw)) {
            String url = EncryptionDecryption.decryptString(raw, decKey);
            if (url.startsWith("http")){
                user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(url));

            }else {
                // relative path: resolve against the image server
                url = "https://api.example/"+url;
                user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(url));

            }
        }
        // Resolved the same way as the QR image, but relative paths are joined to the content
        // server base rather than the image server base.
        raw = eachObj.optString("QRForGamePath");
        if (!UtilClass.isNullOrBlank(raw)) {
            String url = EncryptionDecryption.decryptString(raw, decKey);

            if (url.startsWith("http")) {

                user.qRGamePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(url));


            }else {
                // relative path: resolve against the content server
                url = "https://content.example/"+url;
                user.qRGamePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(url));

            }

        }

            raw = eachObj.optString("RoleID");
            if (!UtilClass.isNullOrBlank(raw)) {
                user.RoleCode = EncryptionDecryption.decryptString(raw, decKey);
            }

            raw = eachObj.optString("IsE2mUser");
            if (!UtilClass.isNullOrBlank(raw)) {
                user.isE2mUser = raw;
            }

            raw = eachObj.optString("Email");
            if (!UtilClass.isNullOrBlank(raw)) {
                user.email = EncryptionDecryption.decryptString(raw, decKey);
            }

            raw = eachObj.optString("PrivateViewPrivateSchedule");
            if (!UtilClass.isNullOrBlank(raw)) {
                user.privateView = EncryptionDecryption.decryptString(raw, decKey);
            }

            raw = eachObj.optString("CannotViewOrSchedule");
            if (!UtilClass.isNullOrBlank(raw)) {
                user.cannotView = EncryptionDecryption.decryptString(raw, decKey);
            }


            // Social links are read only when the nested "SocialLinks" object exists; a missing
            // object leaves all three fields untouched.
            JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
            if (socialObj != null) {

                raw = socialObj.optString("Facebook");
                if (!UtilClass.isNullOrBlank(raw)) {
                    user.facebook = EncryptionDecryption.decryptString(raw, decKey);
                }

                raw = socialObj.optString("LinkedIn");
                if (!UtilClass.isNullOrBlank(raw)) {
                    user.linkedIn = EncryptionDecryption.decryptString(raw, decKey);
                }


                raw = socialObj.optString("Twitter");
                if (!UtilClass.isNullOrBlank(raw)) {
                    user.twitter = EncryptionDecryption.decryptString(raw, decKey);
                }
            }

            raw = eachObj.optString("Country");
            if (!UtilClass.isNullOrBlank(raw)) {
                user.Country = EncryptionDecryption.decryptString(raw, decKey);
            }

            raw = eachObj.optString("CountryID");
            if (!UtilClass.isNullOrBlank(raw)) {
                user.CountryID = EncryptionDecryption.decryptString(raw, decKey);
            }

            // Uses a length check instead of isNullOrBlank, so a value made only of spaces is
            // still stored.
            raw = eachObj.optString("MakeMeVisible");
            System.out.println("== MakeMeVisible == parseUsr Moder == "+raw);
            if (raw != null && raw.length() > 0) {
                user.MakeMeVisible = raw;
            }

        return user;

    }



}
