/*
 * Turns an encrypted attendee response into Attendee models: doParse reads the AttendeeSet object,
 * derives a key by decrypting responseID, and decrypts the set-level Deleted, LastModifiedDate,
 * Message and StatusCode values. It then builds attendeList from InstanceSet, with getAttende
 * mapping each instance, including its nested SocialLinks object. The caller reads the results
 * from the public fields after doParse returns, and values from an earlier call stay in place when
 * a later response lacks them.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Attendee;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAttendee {

    /**
     * The set-level message and status code are decrypted from the response; the three IDs are
     * copies of the doParse arguments, assigned only when AttendeeSet is an object and responseID
     * is not null-or-blank.
     */
    public String statusCode, message, eventID, parentID, entityID;

    public String deleted, lastModifiedDate;

    /**
     * Null until a parse finds InstanceSet as an array or a single object; not cleared by a later
     * call that finds neither.
     */
    public ArrayList<Attendee> attendeList;

    /**
     * Does nothing for a null-or-blank response, a missing AttendeeSet or a null-or-blank
     * responseID. Any exception is caught and discarded, so fields set before the failure keep
     * their new values and later ones keep their old ones.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject attendeSetObj = new JSONObject(response).optJSONObject("AttendeeSet");
                if (!UtilClass.isNullOrBlank(responseID) && attendeSetObj != null) {
                    this.eventID = eventID;
                    this.parentID = parentID;
                    this.entityID = entityID;
                    // The key from decrypting responseID under "default" is used for every field
                    // of this response, including those in getAttende, so it must exist before any
                    // field is read.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    String str = attendeSetObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.deleted = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Deleted-----" + this.deleted);
                    }
                    str = attendeSetObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----LastModified-----" + this.lastModifiedDate);
                    }
                    // Message and StatusCode are decrypted like the other set-level values, and
                    // each is written only when present and not blank.
                    str = attendeSetObj.optString("Message");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.message = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Message-----" + this.message);
                    }
                    str = attendeSetObj.optString("StatusCode");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.statusCode = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----StatusCode-----" + this.statusCode);
                    }
                    // An array yields one Attendee per object element, skipping elements that are
                    // not objects; for example, 4 entries with one null give 3 attendees. A single
                    // InstanceSet object gives a one-element list.
                    JSONArray listObj = attendeSetObj.optJSONArray("InstanceSet");
                    if (listObj != null) {
                        int size = listObj.length();
                        this.attendeList = new ArrayList<Attendee>(size);
                        for (int i = 0; i < size; i++) {
                            JSONObject eachObj = listObj.optJSONObject(i);
                            if (eachObj != null) {
                                Attendee attende = getAttende(eachObj, decKey);
                                // The attendee's eventID is set from the doParse argument rather
                                // than from the instance JSON.
                                attende.eventID = eventID;
                                this.attendeList.add(attende);
                            }
                        }
                    }
                    else {
                        JSONObject eachObj = attendeSetObj.optJSONObject("InstanceSet");
                        if (eachObj != null) {
                            this.attendeList = new ArrayList<Attendee>(1);
                            Attendee attende = getAttende(eachObj, decKey);
                            attende.eventID = eventID;
                            this.attendeList.add(attende);
                        }
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Builds one Attendee from an instance object with decKey; each field is written only when its
     * JSON value is not null-or-blank, so absent keys keep the model's initial value.
     */
    private Attendee getAttende(JSONObject eachObj, String decKey) {
        Attendee attende = new Attendee();
        String str = eachObj.optString("Attending");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.attending = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("CannotViewOrSchedule");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.cannotView = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Company");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.company = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Designation");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.designation = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Email");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.email = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("InstanceId");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.attendeeID = EncryptionDecryption.decryptString(str, decKey);
        }
        // The three Is...Disabled flags are stored as received, without decryption.
        str = eachObj.optString("IsEmailDisabled");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.isEmailDisabled = str;
        }
        str = eachObj.optString("IsMessageDisabled");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.isMessageDisabled = str;
        }
        str = eachObj.optString("IsPhoneNoDisabled");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.isPhoneNoDisabled = str;
        }
        str = eachObj.optString("LastUpdatedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.lastUpdatedDate = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Phone");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.phone = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("PrivateViewPrivateSchedule");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.privateView = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Profile");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.profile = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("UserImage");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.attendeeImage = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("UserName");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.attendeeName = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Group");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.groupId = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("FirstName");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.firstName = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("LastName");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.lastName = EncryptionDecryption.decryptString(str, decKey);
        }
        // Social links sit in a nested object; when it is missing or not an object, facebook,
        // linkedIn and twitter are left untouched, and each link inside it is decrypted
        // separately.
        JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
        if (socialObj != null) {
            str = socialObj.optString("Facebook");
            if (!UtilClass.isNullOrBlank(str)) {
                attende.facebook = EncryptionDecryption.decryptString(str, decKey);
            }
            str = socialObj.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(str)) {
                attende.linkedIn = EncryptionDecryption.decryptString(str, decKey);
            }
            str = socialObj.optString("Twitter");
            if (!UtilClass.isNullOrBlank(str)) {
                attende.twitter = EncryptionDecryption.decryptString(str, decKey);
            }
        }
        System.out.println("----ATTENDEE---------" + attende.toString());
        return attende;
    }
}
