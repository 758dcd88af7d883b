/*
 * Turns a JSON response carrying a MatchCategorySet object into decrypted header strings and two
 * lists of models: MatchCategoryCollection entries from InstanceSet and
 * MatchCategoryCollectiontaxnomy entries from TaxonomySet. doParse first derives a key by
 * decrypting responseID with the fixed key "default". It then passes that key to getAttende and
 * getAttendeTxny, which fill one model per JSON object, field by field. Results stay in public
 * fields for the caller to read after doParse returns, and nothing is reset at the start, so a
 * reused instance keeps earlier values wherever a new response omits a field. Any exception during
 * parsing clears every public field to null.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.MatchCategoryCollection;
import ws.e2m.inerativa.models.MatchCategoryCollectiontaxnomy;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Parsing Match Category Collection,
 */
public class ParseMatchCategoryCollection {
    /**
     * Each header value is assigned only when its JSON key holds a non-blank string; optString
     * yields an empty string for an absent key, so a missing key leaves the field untouched, which
     * is null on a fresh instance.
     */
    public String deleted;
    public String lastModifiedDate;
    public String message;
    public String statusCode;
    /**
     * eventID, parentID and entityID are copied from the doParse arguments rather than read from
     * JSON, and only after the set object and responseID have passed the check in doParse.
     */
    public String eventID;
    public String parentID;
    public String entityID;
    /**
     * Rebuilt whenever InstanceSet is present as an array or a single object; if InstanceSet is
     * absent, it keeps its previous value.
     */
    public ArrayList<MatchCategoryCollection> attendeList;
    /**
     * Follows the same rule as attendeList, but for TaxonomySet.
     */
    public ArrayList<MatchCategoryCollectiontaxnomy> attendeTxnmyList;

    /**
     * Parses the match category set and decrypts its fields with the key derived from responseID.
     */
    public void doParse(final String response, final String entityIDdd, final String postString, final String eventIDD, final String responseID) {

        // A blank response returns at once: no field changes and nothing is cleared.
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                final JSONObject json = new JSONObject(response);
                final JSONObject attendeSetObj = json.optJSONObject("MatchCategorySet");


                // Both the MatchCategorySet object and a non-blank responseID are required,
                // because responseID is the only source of the decryption key.
                if (null != attendeSetObj && !UtilClass.isNullOrBlank(responseID)) {
                    eventID = eventIDD;
                    parentID = postString;
                    entityID = entityIDdd;

                    // The per-response key is itself encrypted: decrypting responseID with
                    // "default" gives decKey, which decrypts every other value here, so this step
                    // must precede all field reads.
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
                    // InstanceSet may be an array or, for one record, a plain object; optJSONArray
                    // returns null for the object form, which the else branch turns into a
                    // one-element list.
                    final JSONArray listObj = attendeSetObj.optJSONArray("InstanceSet");

                    if (null != listObj) {
                        int i;

                        final int size = listObj.length();
                        // Capacity is the raw array length, but non-object entries are skipped, so
                        // an array of three elements where one is a string yields a list of two.
                        attendeList = new ArrayList<>(size);

                        for (i = 0; i < size; i++) {
                            eachObj = listObj.optJSONObject(i);
                            if (null == eachObj)
                                continue;

                            final MatchCategoryCollection attende = getAttende(eachObj, decKey);
                            // getAttende never sets eventID, so each record gets it from the
                            // eventIDD argument.
                            attende.eventID = eventIDD;
                            attendeList.add(attende);
                        }

                    } else {
                        eachObj = attendeSetObj.optJSONObject("InstanceSet");
                        if (null != eachObj) {
                            attendeList = new ArrayList<>(1);

                            final MatchCategoryCollection attende = getAttende(eachObj, decKey);
                            attende.eventID = eventIDD;
                            attendeList.add(attende);
                        }
                    }


                    // TaxonomySet is handled like InstanceSet: it may be an array or a single
                    // object, and it is decrypted with the same decKey.
                    final JSONArray listObjTXnmy = attendeSetObj.optJSONArray("TaxonomySet");

                    if (null != listObjTXnmy) {
                        int i;

                        final int size = listObjTXnmy.length();
                        attendeTxnmyList = new ArrayList<>(size);

                        for (i = 0; i < size; i++) {
                            eachObj = listObjTXnmy.optJSONObject(i);
                            if (null == eachObj)
                                continue;

                            final MatchCategoryCollectiontaxnomy attende = getAttendeTxny(eachObj, decKey);
                            attende.eventID = eventIDD;
                            attendeTxnmyList.add(attende);
                        }

                    } else {
                        eachObj = attendeSetObj.optJSONObject("TaxonomySet");
                        if (null != eachObj) {
                            attendeTxnmyList = new ArrayList<>(1);
                            final MatchCategoryCollectiontaxnomy attende = getAttendeTxny(eachObj, decKey);
                            attende.eventID = eventIDD;
                            attendeTxnmyList.add(attende);
                        }
                    }


                }
            } catch (final Exception e) {
                e.printStackTrace();
                // All nine fields are nulled, so header values decrypted before the exception,
                // such as statusCode, do not survive next to a half-built list.
                deleted = null;
                lastModifiedDate = null;
                message = null;
                statusCode = null;
                eventID = null;
                parentID = null;
                entityID = null;
                attendeList = null;
                attendeTxnmyList = null;
            }
        }
    }


    /**
     * Builds one MatchCategoryCollection from an InstanceSet entry, decrypting each present key
     * with decKey into the model field of the same name; a missing or blank key leaves that model
     * field unassigned.
     */
    private MatchCategoryCollection getAttende(final JSONObject eachObj, final String decKey) {

        final MatchCategoryCollection attende = new MatchCategoryCollection();
        String str = eachObj.optString("CategoryID");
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
        str = eachObj.optString("KeywordDescription");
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
     * Builds one MatchCategoryCollectiontaxnomy in the same way; every value stays a decrypted
     * string, so IsPrivate is not turned into a boolean here.
     */
    private MatchCategoryCollectiontaxnomy getAttendeTxny(final JSONObject eachObj, final String decKey) {

        final MatchCategoryCollectiontaxnomy attende = new MatchCategoryCollectiontaxnomy();
        String str = eachObj.optString("IsPrivate");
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
