/*
 * Decodes an app-content response into a list of AppContent items. doParse takes the ContentSet
 * object, derives the decryption key from responseID, and passes each InstanceSet object to
 * getAppContent. It reads no set-level Deleted or LastModifiedDate, so entityID, deleted and
 * lastModifiedDate are never assigned in this class. Each item's event id comes from the data or,
 * failing that, from the shared UtilClass instance.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.AppContent;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

/**
 *	Class to parse the app content data.
 *	<p>
 *	This class is used to parse 'App Content' data.
 */
public class ParseAppContent {
    /**
     * Declared for callers but left untouched by doParse; only appContentList is filled.
     */
    public String entityID, deleted, lastModifiedDate;
    public ArrayList<AppContent> appContentList;

    /**
     * Only the key derived from responseID and the ContentSet object are used here. Any exception
     * ends parsing, is logged in the catch, and leaves whatever was already built.
     */
    public void doParse(String response, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {

            try {
                JSONObject obj = new JSONObject(response);
                JSONObject Obj = obj.optJSONObject("ContentSet");
                if (Obj != null) {
                    // The key is derived once per call and reused for every instance.
                    String key = EncryptionDecryption.decryptString(responseID,
                            "default");
                    JSONArray instanceArraySet = Obj.optJSONArray("InstanceSet");
                    // An array is parsed entry by entry, skipping non-object entries; a single
                    // InstanceSet object falls to the else branch and yields a one-element list.
                    if (instanceArraySet != null) {
                        int length = instanceArraySet.length();
                        appContentList = new ArrayList<AppContent>(length);
                        for (int i = 0; i < length; i++) {
                            JSONObject instanceObj = instanceArraySet.optJSONObject(i);
                            if (instanceObj != null) {
                                AppContent appContent = getAppContent(instanceObj, key);

                                appContentList.add(appContent);
                            }
                        }
                    } else {
                        JSONObject instanceObj = Obj.optJSONObject("InstanceSet");
                        if (instanceObj != null) {
                            int length = 1;
                            appContentList = new ArrayList<AppContent>(length);
                            AppContent appContent = getAppContent(instanceObj, key);
                            appContentList.add(appContent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each present field is decrypted with key into the AppContent field of the same name. Absent
     * or blank fields stay unassigned, except EventId, which is assigned on every path.
     */
    private AppContent getAppContent(JSONObject instanceObj, String key) {
        String value;
        AppContent appC = new AppContent();

        value = instanceObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.ID = EncryptionDecryption.decryptString(value, key);

        }

        value = instanceObj.optString("EventId");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.EVENTID = EncryptionDecryption.decryptString(value, key);
        } else {
            // A missing EventId falls back to the event id held by
            // UtilClass.getInstance().currentevents, so the item is tied to whatever event that
            // shared state names at parse time.
            System.out.println("=======AppContent EventId not coming=======");
            appC.EVENTID = UtilClass.getInstance().currentevents.eventID;
        }


        value = instanceObj.optString("Type");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.Type = EncryptionDecryption.decryptString(value, key);

        }

        value = instanceObj.optString("Name");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.Name = EncryptionDecryption.decryptString(value, key);

        }

        value = instanceObj.optString("Category");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.Category = EncryptionDecryption.decryptString(value, key);

        }
        value = instanceObj.optString("Content");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.Content = EncryptionDecryption.decryptString(value, key);

        }
        value = instanceObj.optString("Link");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.Link = EncryptionDecryption.decryptString(value, key);

        }
        // This per-item LastModifiedDate is stored on the item only; the parser's own
        // lastModifiedDate field stays unset.
        value = instanceObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(value)) {
            appC.LastModifiedDate = EncryptionDecryption.decryptString(value, key);

        }
        return appC;
    }

}
