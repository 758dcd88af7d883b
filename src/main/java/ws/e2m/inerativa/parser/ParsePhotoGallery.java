/*
 * Decodes an encrypted "PhotoSet" response into PhotoG records, LayoutChild key/value pairs, and
 * the set-level Deleted, LastModifiedDate, StatusCode and Message. doParse decrypts responseID
 * with the fixed key "default" to get the per-response key. It reads the four set values, then
 * "InstanceSet" through getPhotoG, then "TaxonomySet" inline. Each list key may hold an array or
 * one object, and both forms run the same per-entry steps. Output lives in public fields for the
 * caller to read once doParse returns.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParsePhotoGallery {

    /**
     * Null until an "InstanceSet" array or object is parsed.
     */
    public ArrayList<PhotoG> photoList;
    /**
     * Built from "TaxonomySet" independently of photoList, so either can be null while the other
     * is filled.
     */
    public ArrayList<LayoutChild> layoutChildList;
    public String deleted;
    public String lastModifiedDate;
    public String eventID;
    public String parentID;
    public String entityID;
    /**
     * StatusCode and Message are not cleared by the catch in doParse, so they can hold values
     * decrypted before a failure.
     */
    public String StatusCode;
    public String Message;

    /**
     * Returns unchanged if response or responseID is blank or "PhotoSet" is missing. Any exception
     * stops parsing, is printed and clears photoList and layoutChildList.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }
        try {
            JSONObject photoGSetObj = new JSONObject(response).optJSONObject("PhotoSet");
            if (photoGSetObj == null || UtilClass.isNullOrBlank(responseID)) {
                return;
            }
            this.eventID = eventID;
            this.parentID = parentID;
            this.entityID = entityID;
            // Every later decryption uses this key, so it must be derived before any field is
            // read.
            String decKey = EncryptionDecryption.decryptString(responseID, "default");
            // optString gives an empty string for a missing key; the blank check then leaves the
            // field untouched, keeping any value from an earlier call.
            String str = photoGSetObj.optString("Deleted");
            if (!UtilClass.isNullOrBlank(str)) {
                deleted = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----Deleted-----" + deleted);
            }
            str = photoGSetObj.optString("LastModifiedDate");
            if (!UtilClass.isNullOrBlank(str)) {
                lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----LastModified-----" + lastModifiedDate);
            }
            str = photoGSetObj.optString("StatusCode");
            if (!UtilClass.isNullOrBlank(str)) {
                StatusCode = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----StatusCode-----" + StatusCode);
            }
            str = photoGSetObj.optString("Message");
            if (!UtilClass.isNullOrBlank(str)) {
                Message = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----Message-----" + Message);
            }
            // optJSONArray returns null when "InstanceSet" is a single object rather than an
            // array, and the else branch then wraps that object in a one-element list.
            JSONArray listObj = photoGSetObj.optJSONArray("InstanceSet");
            if (listObj != null) {
                int size = listObj.length();
                photoList = new ArrayList<PhotoG>(size);
                for (int i = 0; i < size; i++) {
                    // Elements that are not objects are skipped, so [obj, 3, obj] yields two
                    // photos.
                    JSONObject eachObj = listObj.optJSONObject(i);
                    if (eachObj != null) {
                        PhotoG speaker = getPhotoG(eachObj, decKey);
                        // eventID is the caller's plain-text argument, while parentID and entityID
                        // go only on this parser.
                        speaker.eventID = eventID;
                        photoList.add(speaker);
                    }

                }
            } else {
                JSONObject eachObj = photoGSetObj.optJSONObject("InstanceSet");
                if (eachObj != null) {
                    photoList = new ArrayList<PhotoG>(1);
                    PhotoG speaker = getPhotoG(eachObj, decKey);
                    speaker.eventID = eventID;
                    photoList.add(speaker);
                }

            }
            // Runs after the photo list, so an exception while parsing photos skips this block,
            // and the catch then clears both lists.
            JSONArray taxonomySetObj = photoGSetObj.optJSONArray("TaxonomySet");
            if (taxonomySetObj != null) {
                int size = taxonomySetObj.length();
                layoutChildList = new ArrayList<LayoutChild>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject eachObj = taxonomySetObj.optJSONObject(i);
                    if (eachObj != null) {
                        LayoutChild child = new LayoutChild();
                        child.eventID = eventID;
                        // Every taxonomy entry is tagged with the fixed layoutFor value "31", in
                        // both the array branch and the single-object branch.
                        child.layoutFor = "31";
                        str = eachObj.optString("Key");
                        if (!UtilClass.isNullOrBlank(str)) {
                            child.key = EncryptionDecryption.decryptString(str, decKey);
                        }
                        str = eachObj.optString("Value");
                        if (!UtilClass.isNullOrBlank(str)) {
                            child.value = EncryptionDecryption.decryptString(str, decKey);
                        }
                        // IsPrivate is copied as received, without decryption, unlike Key and
                        // Value.
                        str = eachObj.optString("IsPrivate");
                        if (!UtilClass.isNullOrBlank(str)) {
                            child.isPrivate = str;
                        }
                        layoutChildList.add(child);
                    }
                }
            } else {
                // Repeats the per-entry steps of the array loop for a lone object, so a change to
                // one branch must be made in the other too.
                JSONObject eachObj = photoGSetObj.optJSONObject("TaxonomySet");
                if (eachObj != null) {
                    layoutChildList = new ArrayList<LayoutChild>(1);
                    LayoutChild child = new LayoutChild();
                    child.eventID = eventID;
                    child.layoutFor = "31";
                    str = eachObj.optString("Key");
                    if (!UtilClass.isNullOrBlank(str)) {
                        child.key = EncryptionDecryption.decryptString(str, decKey);
                    }
                    str = eachObj.optString("Value");
                    if (!UtilClass.isNullOrBlank(str)) {
                        child.value = EncryptionDecryption.decryptString(str, decKey);
                    }
                    str = eachObj.optString("IsPrivate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        child.isPrivate = str;
                    }
                    layoutChildList.add(child);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            photoList = null;
            layoutChildList = null;
        }
    }

    /**
     * Copies nine keys into a PhotoG; all but TotalLike are decrypted with decKey, and each is set
     * only when present and non-blank. Keys differ in case from fields, e.g. "UserId" goes into
     * userID and "FilePath" into filepath. A decryption exception propagates to doParse.
     */
    private PhotoG getPhotoG(JSONObject eachObj, String decKey) {
        PhotoG photoG = new PhotoG();
        String str;
        str = eachObj.optString("Caption");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.caption = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Category");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.category = EncryptionDecryption.decryptString(str, decKey);
        }
		str = eachObj.optString("FilePath");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.filepath = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.ID = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("TotalComment");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.totalComment = EncryptionDecryption.decryptString(str, decKey);
        }
        // TotalLike arrives unencrypted
        str = eachObj.optString("TotalLike");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.totalLike = str;
        }
        str = eachObj.optString("UserId");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.userID= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("LikedUsers");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.likedUsers= EncryptionDecryption.decryptString(str, decKey);
        }
		str = eachObj.optString("PublishedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            photoG.PublishedDate=  EncryptionDecryption.decryptString(str, decKey);
        }
        System.out.println("--PhotoG------"+photoG.toString());
        return photoG;
    }
}
