/*
 * Turns an encrypted announcement response into Announcement models: doParse reads the NewsSet
 * object, derives a key by decrypting responseID, decrypts the set-level Deleted and
 * LastModifiedDate values, and builds announcementList from InstanceSet through getAnnouncement.
 * Results are left in public fields for the caller to read after doParse returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Announcement;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAnnouncement {

    /**
     * Copies of the doParse arguments, assigned only when NewsSet is an object and responseID is
     * not null-or-blank.
     */
    public String eventID, parentID, entityID;

    public String deleted, lastModifiedDate;

    /**
     * Null until a parse finds InstanceSet; a later call without it keeps the previous list.
     */
    public ArrayList<Announcement> announcementList;

    /**
     * A null-or-blank response, a missing NewsSet or a null-or-blank responseID leaves every field
     * unchanged. Any exception is caught and discarded, so values parsed before the failure stay
     * set.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject announcementSetObj = new JSONObject(response).optJSONObject("NewsSet");
                if (!UtilClass.isNullOrBlank(responseID) && announcementSetObj != null) {
                    this.eventID = eventID;
                    this.parentID = parentID;
                    this.entityID = entityID;
                    // The key from decrypting responseID under "default" is used for every field
                    // in this response, so it is derived first.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    String str = announcementSetObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.deleted = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Deleted-----" + this.deleted);
                    }
                    str = announcementSetObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----LastModified-----" + this.lastModifiedDate);
                    }
                    // optJSONArray returns null for a non-array value, so a single InstanceSet
                    // object falls through to the else branch and becomes a one-element list;
                    // elements of an array that are not objects are skipped.
                    JSONArray listObj = announcementSetObj.optJSONArray("InstanceSet");
                    if (listObj != null) {
                        int size = listObj.length();
                        this.announcementList = new ArrayList<Announcement>(size);
                        for (int i = 0; i < size; i++) {
                            JSONObject eachObj = listObj.optJSONObject(i);
                            if (eachObj != null) {
                                Announcement announcement = getAnnouncement(eachObj, decKey);
                                announcement.eventID = eventID;
                                this.announcementList.add(announcement);
                            }
                        }
                    }
                    else {
                        JSONObject eachObj = announcementSetObj.optJSONObject("InstanceSet");
                        if (eachObj != null) {
                            this.announcementList = new ArrayList<Announcement>(1);
                            Announcement announcement = getAnnouncement(eachObj, decKey);
                            announcement.eventID = eventID;
                            this.announcementList.add(announcement);
                        }
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Maps one instance object to an Announcement, decrypting each present, non-blank field with
     * decKey and leaving absent ones at the model's initial value.
     */
    private Announcement getAnnouncement(JSONObject eachObj, String decKey) {
        Announcement announcement = new Announcement();
        String str = eachObj.optString("Date");
        if (!UtilClass.isNullOrBlank(str)) {
            announcement.date = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(str)) {
            announcement.description = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Time");
        if (!UtilClass.isNullOrBlank(str)) {
            announcement.time = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Title");
        if (!UtilClass.isNullOrBlank(str)) {
            announcement.title = EncryptionDecryption.decryptString(str, decKey);
        }
        // org.json key lookups are case-sensitive, so this field is read only when the key is
        // spelled exactly "Instanceid".
        str = eachObj.optString("Instanceid");
        if (!UtilClass.isNullOrBlank(str)) {
            announcement.instanceId = EncryptionDecryption.decryptString(str, decKey);
        }
        System.out.println("--ANNOUNCEMENT------" + announcement.toString());
        return announcement;
    }
}
