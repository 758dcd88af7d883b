/*
 * Turns a JSON response holding a "MatchCategorySet" object into two lists of model objects. Every
 * non-blank string value is decrypted with a key derived from responseID. doParse first reads the
 * set-level status fields. It then converts the "InstanceSet" entries through getAttende and the
 * "TaxonomySet" entries through getAttendeTxny, stamping each result with the caller's eventID.
 * Results live only in public fields, to be read after doParse returns, and nothing is reset at
 * the start, so a reused instance keeps earlier values wherever a later call assigns nothing.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MatchCategoryCollection;
import ws.e2m.main.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMatchCategoryCollection {

    /**
     * Null until doParse finds an "InstanceSet" array or object. It holds one entry per JSON
     * object there, in array order.
     */
    public ArrayList<MatchCategoryCollection> attendeList;
    /**
     * Filled from "TaxonomySet" by the same rules as attendeList, with entries built by
     * getAttendeTxny.
     */
    public ArrayList<MatchCategoryCollectiontaxnomy> attendeTxnmyList;
    public String entityID;
    public String parentID;
    public String eventID;
    public String lastModifiedDate;
    public String deleted;
    public String message;
    public String statusCode;

    /**
     * A blank response, a missing "MatchCategorySet" or a blank responseID assigns nothing, not
     * even the ID fields. The catch block is empty, so any exception from JSON parsing or
     * decryption ends the call without output. Fields and a possibly partly filled list assigned
     * before the failure stay as they are.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject responseObj = new JSONObject(response);

                JSONObject attendeSetObj =
                        responseObj.optJSONObject("MatchCategorySet");
                if (attendeSetObj != null) {

                    if (!UtilClass.isNullOrBlank(responseID)) {
                        this.eventID = eventID;
                        this.parentID = parentID;
                        this.entityID = entityID;
                        // The per-response key is itself encrypted: responseID is decrypted under
                        // the fixed key "default", and the result is the key for every other value
                        // in this response.
                        String decKey = EncryptionDecryption.decryptString(responseID, "default");

                        String str;

                        // optString returns "" for a missing key, so the blank check skips absent
                        // fields and leaves the matching field unchanged.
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

                        MatchCategoryCollection attende;

                        JSONArray listObj =
                                attendeSetObj.optJSONArray("InstanceSet");
                        // "InstanceSet" may arrive as an array or as a single object. optJSONArray
                        // returns null for an object, so the array form is tried first and the
                        // object form becomes a one-element list. For example, [{...},{...}]
                        // yields two entries and {...} yields one. If it is neither, attendeList
                        // keeps its previous value.
                        if (listObj != null) {
                            int size = listObj.length();
                            // The capacity is the array length, but entries that are not JSON
                            // objects are skipped because optJSONObject returns null for them. For
                            // example, [{...}, 5] yields a one-element list.
                            attendeList = new ArrayList<MatchCategoryCollection>(size);

                            for (int i = 0; i < size; i++) {
                                JSONObject eachObj = listObj.optJSONObject(i);
                                if (eachObj != null) {
                                    attende = getAttende(eachObj, decKey);
                                    // The eventID stamped here is the caller's argument, not a
                                    // value decrypted from the response.
                                    attende.eventID = eventID;
                                    attendeList.add(attende);
                                }
                            }
                        } else {
                            JSONObject eachObj =
                                    attendeSetObj.optJSONObject("InstanceSet");
                            if (eachObj != null) {
                                attendeList = new ArrayList<MatchCategoryCollection>(1);
                                attende = getAttende(eachObj, decKey);
                                attende.eventID = eventID;
                                attendeList.add(attende);
                            }
                        }

                        MatchCategoryCollectiontaxnomy attendeTxnmy;
                        JSONArray listObjTXnmy =
                                attendeSetObj.optJSONArray("TaxonomySet");
                        // Same array-or-single-object handling as InstanceSet, applied to the
                        // taxonomy entries.
                        if (listObjTXnmy != null) {
                            int size = listObjTXnmy.length();
                            attendeTxnmyList = new ArrayList<>(size);

                            for (int i = 0; i < size; i++) {
                                JSONObject eachObj = listObjTXnmy.optJSONObject(i);
                                if (eachObj != null) {
                                    attendeTxnmy = getAttendeTxny(eachObj, decKey);
                                    attendeTxnmy.eventID = eventID;
                                    attendeTxnmyList.add(attendeTxnmy);
                                }
                            }
                        } else {
                            JSONObject eachObj =
                                    attendeSetObj.optJSONObject("TaxonomySet");
                            if (eachObj != null) {
                                attendeTxnmyList = new ArrayList<MatchCategoryCollectiontaxnomy>(1);
                                attendeTxnmy = getAttendeTxny(eachObj, decKey);
                                attendeTxnmy.eventID = eventID;
                                attendeTxnmyList.add(attendeTxnmy);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds one MatchCategoryCollection from an InstanceSet entry. Each field keeps the model's
     * default unless its JSON key holds a non-blank value. A decryption exception propagates to
     * doParse's catch and ends the whole parse.
     */
    private MatchCategoryCollection getAttende(JSONObject eachObj, String decKey) {

        MatchCategoryCollection attende;
        attende = new MatchCategoryCollection();

        String str;

        str = eachObj.optString("CategoryID");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.CategoryID = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.ID = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Keyword");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.Keyword = EncryptionDecryption.decryptString(str, decKey);
        }

        if (!UtilClass.isNullOrBlank(str)) {
            attende.KeywordDescription = EncryptionDecryption.decryptString(str, decKey);
        }


        str = eachObj.optString("PublishedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.PublishedDate = EncryptionDecryption.decryptString(str, decKey);
        }


        return attende;
    }

    /**
     * Builds one taxonomy entry from Key, Value, Type and IsPrivate. Each is kept as a decrypted
     * string with no conversion, so IsPrivate is not turned into a boolean here.
     */
    private MatchCategoryCollectiontaxnomy getAttendeTxny(JSONObject eachObj, String decKey) {

        MatchCategoryCollectiontaxnomy attende;
        attende = new MatchCategoryCollectiontaxnomy();

        String str;

        str = eachObj.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.IsPrivate = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Key");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.Key = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Value");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.Value = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str)) {
            attende.Type = EncryptionDecryption.decryptString(str, decKey);
        }

        return attende;
    }
}
