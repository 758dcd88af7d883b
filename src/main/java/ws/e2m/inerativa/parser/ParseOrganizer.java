/*
 * Decodes an encrypted "OrganizerSet" response into Organizer records plus the set's Deleted and
 * LastModifiedDate values. doParse decrypts responseID with the fixed key "default" to get the
 * per-response key. It decrypts the two set-level values, then passes each object under
 * "InstanceSet" to getOrganizer with that key. Results stay in public fields for the caller. A
 * reused instance keeps earlier values for anything a later call skips.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Organizer;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseOrganizer {

    /**
     * Null until "InstanceSet" is found as an array or an object.
     */
    public ArrayList<Organizer> organizerList;
    public String deleted;
    public String lastModifiedDate;
    public String eventID;
    public String parentID;
    public String entityID;

    /**
     * Returns without changes if response or responseID is blank or "OrganizerSet" is absent.
     * An exception is printed and clears deleted, lastModifiedDate and organizerList. parentID
     * and entityID are only stored on this parser, while eventID is also copied into each
     * Organizer.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }
        try {
            JSONObject organizerSetObj = new JSONObject(response).optJSONObject("OrganizerSet");
            if (organizerSetObj == null || UtilClass.isNullOrBlank(responseID)) {
                return;
            }
            this.eventID = eventID;
            this.parentID = parentID;
            this.entityID = entityID;
            // The decrypted responseID is the key for every later field, so this has to run before
            // any other decryption.
            String decKey = EncryptionDecryption.decryptString(responseID, "default");
            // optString returns an empty string for a missing key, which the blank check treats as
            // absent, so the field keeps its previous value.
            String str = organizerSetObj.optString("Deleted");
            if (!UtilClass.isNullOrBlank(str)) {
                deleted = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----Deleted-----" + deleted);
            }
            str = organizerSetObj.optString("LastModifiedDate");
            if (!UtilClass.isNullOrBlank(str)) {
                lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----LastModified-----" + lastModifiedDate);
            }

            // "InstanceSet" arrives either as an array or as a single object; optJSONArray returns
            // null for the object form, and the else branch handles it.
            JSONArray listObj = organizerSetObj.optJSONArray("InstanceSet");
            if (listObj != null) {
                int size = listObj.length();
                organizerList = new ArrayList<Organizer>(size);
                // Elements that are not objects are skipped, so [obj, null, obj] yields two
                // organizers.
                for (int i = 0; i < size; i++) {
                    JSONObject eachObj = listObj.optJSONObject(i);
                    if (eachObj != null) {
                        Organizer organizer = getOrganizer(eachObj, decKey);
                        organizer.eventID = eventID;
                        organizerList.add(organizer);
                    }
                }
            } else {
                // The single-object form produces exactly one entry, hence capacity 1.
                JSONObject eachObj = organizerSetObj.optJSONObject("InstanceSet");
                if (eachObj != null) {
                    organizerList = new ArrayList<Organizer>(1);
                    Organizer organizer = getOrganizer(eachObj, decKey);
                    organizer.eventID = eventID;
                    organizerList.add(organizer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleted = null;
            lastModifiedDate = null;
            organizerList = null;
        }
    }

    /**
     * Fills up to eight Organizer fields, each decrypted from its key only when present and
     * non-blank, so missing keys keep the model's defaults. JSON key case differs from the field
     * names, e.g. "OrganizerLogoImageUrl" goes into organizerLogoImageUrl. Any decryption
     * exception propagates to doParse, which then discards the whole list.
     */
    private Organizer getOrganizer(JSONObject eachObj, String decKey) {
        Organizer organizer = new Organizer();
        String str ;
        str = eachObj.optString("Address");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.address = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Country");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.country = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.description = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Email");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.email = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("OrganizerId");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.organizerId = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("OrganizerName");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.organizerName = EncryptionDecryption.decryptString(str, decKey);
        }
		str = eachObj.optString("Website");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.website=  EncryptionDecryption.decryptString(str, decKey);
        }
		str = eachObj.optString("OrganizerLogoImageUrl");
        if (!UtilClass.isNullOrBlank(str)) {
            organizer.organizerLogoImageUrl=  EncryptionDecryption.decryptString(str, decKey);
        }
        System.out.println("--ORGANIZER------"+organizer.toString());
        return organizer;
    }

}
