/*
 * Parses a "MatchUserKeysSet" response into a list of MatchingAttendees. Every non-blank value is
 * decrypted with a key obtained by decrypting responseID under "default". doParse stores the
 * set-level status fields on the instance, then converts each "InstanceSet" entry through
 * getAttende. Each entry is stamped with the caller's eventID and userId. Callers read the public
 * fields after the call. Nothing is reset first, so a reused instance keeps earlier values
 * wherever this call assigns nothing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MatchingAttendees;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMatchmaking {

    /**
     * Null until an "InstanceSet" array or single object is found. Array entries that are not JSON
     * objects are skipped, so the list can be shorter than the array.
     */
    public ArrayList<MatchingAttendees> attendeList;

    public String entityID;
    public String parentID;
    public String eventID;
    public String lastModifiedDate;
    public String deleted;
    public String message;
    public String statusCode;

    /**
     * A blank response, a missing "MatchUserKeysSet" or a blank responseID leaves every field
     * unassigned. The empty catch ends parsing without output on any exception, leaving whatever
     * was assigned before it, including a partly filled list.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID, String userId) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);

                JSONObject attendeSetObj =
                        responseObj.optJSONObject("MatchUserKeysSet");
                if (attendeSetObj != null) {

                    if (!UtilClass.isNullOrBlank(responseID)) {
                        this.eventID = eventID;
                        this.parentID = parentID;
                        this.entityID = entityID;
                        // responseID carries the real key in encrypted form. It is decrypted under
                        // "default", and the result decrypts each value in this response.
                        String decKey = EncryptionDecryption.decryptString(responseID, "default");

                        String str;

                        str = attendeSetObj.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(str)) {
                            deleted = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----Deleted-----" + deleted);
                        }

                        str = attendeSetObj.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(str)) {
                            lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----LastModified-----" + lastModifiedDate);
                        }

                        str = attendeSetObj.optString("Message");
                        if (!UtilClass.isNullOrBlank(str)) {
                            message = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----Message-----" + message);
                        }

                        str = attendeSetObj.optString("StatusCode");
                        if (!UtilClass.isNullOrBlank(str)) {
                            statusCode = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----StatusCode-----" + statusCode);
                        }

                        MatchingAttendees attende;

                        JSONArray listObj =
                                attendeSetObj.optJSONArray("InstanceSet");
                        // An array is tried first because optJSONArray returns null for an object.
                        // A lone object becomes a one-element list, and anything else leaves
                        // attendeList as it was.
                        if (listObj != null) {
                            int size = listObj.length();
                            attendeList = new ArrayList<MatchingAttendees>(size);

                            for (int i = 0; i < size; i++) {
                                JSONObject eachObj = listObj.optJSONObject(i);
                                if (eachObj != null) {
                                    attende = getAttende(eachObj, decKey);
                                    attende.eventID = eventID;
                                    // userId and eventID come from the caller rather than the
                                    // response, so every entry from one call carries the same
                                    // pair.
                                    attende.userId = userId;
                                    attendeList.add(attende);
                                }
                            }
                        } else {
                            JSONObject eachObj =
                                    attendeSetObj.optJSONObject("InstanceSet");
                            if (eachObj != null) {
                                attendeList = new ArrayList<MatchingAttendees>(1);
                                attende = getAttende(eachObj, decKey);
                                attende.eventID = eventID;
                                attende.userId = userId;
                                attendeList.add(attende);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps Keywords, UserID and Percentage onto keywords, attendeeID and percentage. Percentage
     * stays a decrypted string and is not parsed as a number. A blank or missing key leaves that
     * field unset.
     */
    private MatchingAttendees getAttende(JSONObject eachObj, String decKey) {

        MatchingAttendees attende;
        attende = new MatchingAttendees();

        String str;

        str = eachObj.optString("Keywords");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.keywords = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("UserID");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.attendeeID = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Percentage");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.percentage = EncryptionDecryption.decryptString(str, decKey);
        }

        return attende;
    }
}
