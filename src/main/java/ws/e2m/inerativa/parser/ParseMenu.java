/*
 * Reads the "MenuSet" section of a response into MenuList entries, decrypting every value with a
 * key derived from responseID. doParse stores the set's Deleted and LastModifiedDate values and
 * the eventID, then calls getMenu for each object in "InstanceSet". getMenu decrypts one entry
 * and, when the entry has an icon path, downloads the icon into the event's icon folder and
 * records the local path. getMenu reads this.eventID, so doParse must set that field before any
 * entry is built.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.MenuList;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseMenu {
    public List<MenuList> list;
    /**
     * eventID is set whenever "MenuSet" exists, even if responseID is blank and nothing else is
     * parsed.
     */
    public String lastModifiedDate, deleted, eventID;

    /**
     * With a blank response or responseID, or no "MenuSet", list stays as it was. Exceptions are
     * caught and printed, so list may hold only the entries read before a failure.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
        try {
            if (!UtilClass.isNullOrBlank(response)) {
                JSONObject jresponse = new JSONObject(response);
                JSONObject menuSetObj = jresponse.optJSONObject("MenuSet");
                if (menuSetObj != null) {
                    this.eventID = eventID;
                    if (!UtilClass.isNullOrBlank(responseID)) {
                        // responseID is decrypted with the fixed "default" key; the result is the
                        // key for every value in the set.
                        String decKey = EncryptionDecryption.decryptString(responseID,
                                "default");
                        String value = menuSetObj.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(value)) {
                            deleted = EncryptionDecryption.decryptString(value, decKey);
                            System.out.println("-----Deleted-----" + deleted);
                        }
                        value = menuSetObj.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(value)) {
                            lastModifiedDate = EncryptionDecryption.decryptString(value, decKey);
                            System.out.println("-----LastModified-----" + lastModifiedDate);
                        }
                        JSONArray instanceSetObj = menuSetObj.optJSONArray("InstanceSet");
                        if (instanceSetObj != null) {
                            int size = instanceSetObj.length();
                            // A new list replaces the old one only when "InstanceSet" is an array;
                            // null elements are skipped, so the list can be shorter than the
                            // array.
                            list = new ArrayList<>(size);
                            for (int i = 0; i < size; i++) {
                                JSONObject eachObj = instanceSetObj.optJSONObject(i);
                                if (eachObj != null) {
                                    MenuList menuList = getMenu(eachObj, decKey);
                                    // Entries are stamped with the eventID given to this call, not
                                    // with a value from the response.
                                    menuList.EventID = this.eventID;
                                    list.add(menuList);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MenuList getMenu(JSONObject eachObj, String decKey) {
        MenuList menuList = new MenuList();
        String value = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(value)) {
            menuList.Description = EncryptionDecryption.decryptString(value, decKey);
        }
        value = eachObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(value)) {
            menuList.DisplayOrder = EncryptionDecryption.decryptString(value, decKey);
        }
        value = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(value)) {
            menuList.ID = EncryptionDecryption.decryptString(value, decKey);
        }
        value = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(value)) {
            menuList.ParentID = EncryptionDecryption.decryptString(value, decKey);
        }
        value = eachObj.optString("PrivilegeCodes");
        if (!UtilClass.isNullOrBlank(value)) {
            menuList.PrivilegeCodes = EncryptionDecryption.decryptString(value, decKey);
        }
        value = eachObj.optString("Text");
        if (!UtilClass.isNullOrBlank(value)) {
            menuList.Text = EncryptionDecryption.decryptString(value, decKey);
        }
        value = eachObj.optString("MenuIconURI");
        if (!UtilClass.isNullOrBlank(value)) {
            // The server icon path from "MenuIconURI" is kept here; the download at the end of
            // this method depends on it.
            menuList.MenuIconServerPath = EncryptionDecryption.decryptString(value, decKey);
        }

        value = eachObj.optString("IsBottomMenu");
        if (!UtilClass.isNullOrBlank(value)) {
            // The decrypted IsBottomMenu text is stored in IsFooter as it stands.
            menuList.IsFooter = EncryptionDecryption.decryptString(value, decKey);
        }

        value = eachObj.optString("BottomDisplayOrder");
        if (!UtilClass.isNullOrBlank(value)) {
            menuList.BottomDisplayOrder = EncryptionDecryption.decryptString(value, decKey);
        }
        // Runs after all fields are decrypted. The download URL is the fixed host plus the server
        // path, and the local file name is the text after the last '/', trimmed: a server path
        // "icons/home.png" gives "home.png", and a path with no '/' is used whole.
        if (!UtilClass.isNullOrBlank(menuList.MenuIconServerPath)) {
            menuList.MenuIconLocalPath = UtilClass.getInstance().DownloadMenuIconsFromUrl("https://menu-cms.example/" + menuList.MenuIconServerPath, UtilClass.getInstance().setMenuIconsDirPath(eventID), menuList.MenuIconServerPath.substring(menuList.MenuIconServerPath.lastIndexOf('/') + 1).trim());
        }
        return menuList;
    }
}
