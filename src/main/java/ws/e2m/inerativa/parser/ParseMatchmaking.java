/*
 * Turns a JSON response carrying a MatchUserKeysSet object into decrypted header strings and a
 * list of MatchingAttendees built from InstanceSet. doParse gets the key by decrypting responseID
 * with the fixed key "default". getAttende then decrypts each record's fields with that key, and
 * every record is stamped with the caller's event and user IDs. Results sit in public fields for
 * the caller to read afterwards, and an exception during parsing nulls all of them.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.MatchingAttendees;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Parsing Matchmaking related information,
 */
public class ParseMatchmaking {
    public String deleted;
    public String lastModifiedDate;
    public String message;
    public String statusCode;
    public String eventID;
    public String parentID;
    public String entityID;
    /**
     * Replaced only when InstanceSet is present as an array or a single object; otherwise it keeps
     * its earlier value, which is null on a fresh instance.
     */
    public ArrayList<MatchingAttendees> attendeList;

    /**
     * Parses the matching user keys set and decrypts its fields with the key derived from responseID.
     */
    public void doParse(final String response, final String entityIDdd, final String postString, final String eventIDD, final String responseID, final String userdIdD) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                final JSONObject json = new JSONObject(response);
                final JSONObject attendeSetObj = json.optJSONObject("MatchUserKeysSet");
                // Nothing changes unless the set exists and responseID is non-blank, since
                // responseID is where the decryption key comes from.
                if (null != attendeSetObj && !UtilClass.isNullOrBlank(responseID)) {
                    eventID = eventIDD;
                    parentID = postString;
                    entityID = entityIDdd;

                    // Decrypting responseID with "default" yields the key used for every other
                    // value, so this must come before any field is read.
                    final String decKey = EncryptionDecryption.decryptString(responseID, "default");

                    String str = attendeSetObj.optString("Deleted");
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


                    JSONObject eachObj;
                    // optJSONArray returns null when InstanceSet is a single object; the else
                    // branch then builds a one-element list from it.
                    final JSONArray listObj = attendeSetObj.optJSONArray("InstanceSet");

                    if (null != listObj) {
                        int i;

                        final int size = listObj.length();
                        // Sized to the raw length, but null or non-object entries are skipped; for
                        // example, an array of two objects and one number gives two attendees.
                        attendeList = new ArrayList<>(size);

                        for (i = 0; i < size; i++) {
                            eachObj = listObj.optJSONObject(i);
                            if (null == eachObj)
                                continue;

                            final MatchingAttendees attende = getAttende(eachObj, decKey);
                            attende.eventID = eventIDD;
                            // userId and eventID come from the arguments, not the JSON; the UserID
                            // inside each record is stored separately, in attendeeID.
                            attende.userId = userdIdD;
                            attendeList.add(attende);
                        }

                    } else {
                        eachObj = attendeSetObj.optJSONObject("InstanceSet");
                        if (null != eachObj) {
                            attendeList = new ArrayList<>(1);

                            final MatchingAttendees attende = getAttende(eachObj, decKey);
                            attende.eventID = eventIDD;
                            attende.userId = userdIdD;
                            attendeList.add(attende);
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
                // The chained assignment nulls all seven strings, and the next line clears the
                // list, so no partial result survives a failure.
                deleted = lastModifiedDate = message = statusCode = eventID = parentID = entityID = null;
                attendeList = null;
            }
        }
    }


    /**
     * Maps Keywords, UserID and Percentage to keywords, attendeeID and percentage. Percentage
     * stays a decrypted string rather than a number, and a blank key leaves its field unset.
     */
    private MatchingAttendees getAttende(final JSONObject eachObj, final String decKey) {

        final MatchingAttendees attende = new MatchingAttendees();
        String str = eachObj.optString("Keywords");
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
