/*
 * Turns a JSON response holding a SponsorSet into plain fields plus two lists: Sponsor objects
 * from InstanceSet and LayoutChildSponsor taxonomy entries from TaxonomySet. doParse first
 * decrypts responseID with the fixed key "default" to get the per-response key. It then decrypts
 * each non-blank value with that key, handing each instance object to getSponsers. Either set may
 * arrive as a JSON array or as a single object, and both shapes yield a list. Results live in
 * public fields that persist from one call to the next, so a caller reads them after doParse
 * returns; a blank response, or one without SponsorSet, leaves earlier values unchanged.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSponser {

    //==============Sponsors=================
    public String eventID;
    /**
     * Set together with eventID from the doParse arguments, as given and without decryption, and
     * only when SponsorSet is present and responseID is non-blank.
     */
    public String entityID;
    public String parentID;
    /**
     * Decrypted Deleted and LastModifiedDate values. Each keeps its previous value when the
     * response lacks it, because org.json's optString returns an empty string for a missing key
     * and blank values are skipped.
     */
    public String deleted;
    public String lastModifiedDate;
    /**
     * Null until a response carries an InstanceSet. Each time one is found it is replaced with a
     * new list, sized to the array length, or to one for a single object.
     */
    public ArrayList<Sponsor> sponsersList;
    /**
     * Taxonomy entries from TaxonomySet, built the same way as sponsersList; every entry gets the
     * caller's event ID and layoutFor "10".
     */
    public ArrayList<LayoutChildSponsor> layoutChildList;

    public void doParse(String response, String entityID, String parentID, String eventID,
                        String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            // Any exception, such as malformed JSON or a failed decryption, ends parsing and is
            // logged. The parsed results are then cleared so no partly filled list remains.
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject tmpObj = jObject.optJSONObject("SponsorSet");
                // Both checks are needed because every encrypted value is decrypted with a key
                // derived from responseID; when either fails, no field is touched.
                if (tmpObj != null && !UtilClass.isNullOrBlank(responseID)) {
                    this.eventID = eventID;
                    this.parentID = parentID;
                    this.entityID = entityID;

                    // The key itself arrives encrypted and is unlocked with the fixed key
                    // "default", so it must be computed before any other value is decrypted.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    String str = "";

                    str = tmpObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(str)) {
                        deleted = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Deleted-----" + deleted);
                    }

                    str = tmpObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----LastModified-----" + lastModifiedDate);
                    }

                    // optJSONArray returns null when InstanceSet is a single object rather than an
                    // array, which sends control to the else branch that wraps that object in a
                    // one-element list.
                    JSONArray listObj = tmpObj.optJSONArray("InstanceSet");
                    if (listObj != null) {
                        int size = listObj.length();
                        sponsersList = new ArrayList<Sponsor>(size);

                        // Elements that are not JSON objects are skipped, so the list can be
                        // shorter than size; for example, an array of three entries with one
                        // string among them yields two sponsors.
                        for (int i = 0; i < size; i++) {
                            JSONObject obj = listObj.optJSONObject(i);
                            if (obj != null) {
                                Sponsor sponsors = getSponsers(obj, decKey);
                                // The event ID comes from the caller, not the response, so every
                                // sponsor from one call shares it.
                                sponsors.eventID = eventID;
                                sponsersList.add(sponsors);
                            }
                        }
                    } else {
                        JSONObject obj = tmpObj.optJSONObject("InstanceSet");
                        if (obj != null) {
                            sponsersList = new ArrayList<Sponsor>(1);
                            Sponsor sponsors = getSponsers(obj, decKey);
                            sponsors.eventID = eventID;
                            sponsersList.add(sponsors);
                        }
                    }

                    JSONArray listLayObj = tmpObj.optJSONArray("TaxonomySet");
                    if (listLayObj != null) {
                        int size = listLayObj.length();
                        layoutChildList = new ArrayList<LayoutChildSponsor>(size);

                        for (int i = 0; i < size; i++) {
                            JSONObject obj = listLayObj.optJSONObject(i);
                            if (obj != null) {

                                // IsPrivate is copied as received, while Displayorder, Key and
                                // Value are decrypted with decKey.
                                LayoutChildSponsor layObj = new LayoutChildSponsor();
                                layObj.eventID = eventID;
                                layObj.layoutFor = "10";

                                str = obj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    layObj.isPrivate = str;
                                }
                                str = obj.optString("Displayorder");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    layObj.Displayorder = EncryptionDecryption.decryptString(str, decKey);
                                }
                                str = obj.optString("Key");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    layObj.key = EncryptionDecryption.decryptString(str, decKey);
                                }

                                str = obj.optString("Value");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    layObj.value = EncryptionDecryption.decryptString(str, decKey);
                                }

                                layoutChildList.add(layObj);
                            }
                        }
                    } else {
                        // This single-object branch repeats the array branch's field mapping, so a
                        // field added to one must also be added to the other.
                        JSONObject obj = tmpObj.optJSONObject("TaxonomySet");
                        if (obj != null) {
                            layoutChildList = new ArrayList<LayoutChildSponsor>(1);
                            LayoutChildSponsor layObj = new LayoutChildSponsor();
                            layObj.eventID = eventID;
                            layObj.layoutFor = "10";

                            str = obj.optString("IsPrivate");
                            if (!UtilClass.isNullOrBlank(str)) {
                                layObj.isPrivate = str;
                            }
                            str = obj.optString("Displayorder");
                            if (!UtilClass.isNullOrBlank(str)) {
                                layObj.Displayorder = EncryptionDecryption.decryptString(str, decKey);
                            }
                            str = obj.optString("Key");
                            if (!UtilClass.isNullOrBlank(str)) {
                                layObj.key = EncryptionDecryption.decryptString(str, decKey);
                            }

                            str = obj.optString("Value");
                            if (!UtilClass.isNullOrBlank(str)) {
                                layObj.value = EncryptionDecryption.decryptString(str, decKey);
                            }

                            layoutChildList.add(layObj);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only the parsed results are reset here; eventID, entityID and parentID keep the
                // values stored before the failure.
                deleted = null;
                lastModifiedDate = null;
                sponsersList = null;
                layoutChildList = null;
            }
        }
    }

    /**
     * Builds one Sponsor from an InstanceSet element by decrypting each of its thirteen fields
     * with decKey. A missing or blank field leaves that Sponsor field untouched, and eventID is
     * not set here but by doParse afterwards.
     */
    private Sponsor getSponsers(JSONObject obj, String decKey) {
        Sponsor sponsers = new Sponsor();
        String str = "";

        str = obj.optString("Instanceid");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.instanceId = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("LayoutDisplayorder");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.layoutDisplayorder = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("SponsorlogoURL");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.sponsorlogoURL = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("Sponsorname");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.sponsorname = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("Sponsortype");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.sponsortype = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("Website");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.website = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("Address");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.Address = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("BoothNo");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.BoothNo = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("ContactNo");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.ContactNo = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("DisplayOrderInCategory");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.DisplayOrderInCategory = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("SponsorMultiImageURLs");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.SponsorMultiImageURLs = EncryptionDecryption.decryptString(str, decKey);
        }
        str = obj.optString("Description");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.Description = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("CountryName");
        if (!UtilClass.isNullOrBlank(str)) {
            sponsers.CountryName = EncryptionDecryption.decryptString(str, decKey);
        }

        return sponsers;
    }
}
