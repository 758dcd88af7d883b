/*
 * Turns an encrypted app-content response into AppContent models: doParse reads the ContentSet
 * object, derives a key from responseID, and builds appContentList from InstanceSet, using
 * getAppContent to decrypt each instance.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.AppContent;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAppContent {
	
	public String entityID;
	public String deleted, lastModifiedDate;
	public ArrayList<AppContent> appContentList;

  /**
   * Only a ContentSet object is required before work starts; responseID goes straight to key
   * derivation. Any exception is caught and discarded, leaving appContentList as it stood at that
   * point.
   */
  public void doParse(String response, String responseID) {
    if (!UtilClass.isNullOrBlank(response)) {
      try {
          
        JSONObject appContentObj = new JSONObject(response).optJSONObject("ContentSet");
        if (appContentObj != null) {
            
          // Every field decryption in getAppContent uses this key, derived from responseID under
          // "default".
          String decKey = EncryptionDecryption.decryptString(responseID, "default");
          
          // An array gives one AppContent per object element; a single object gives a one-element
          // list.
          JSONArray listObj = appContentObj.optJSONArray("InstanceSet");
          if (listObj != null) {
            int size = listObj.length();
            this.appContentList = new ArrayList<AppContent>(size);
            for (int i = 0; i < size; i++) {
              JSONObject eachObj = listObj.optJSONObject(i);
              if (eachObj != null) {
                AppContent appContent = getAppContent(eachObj, decKey);
                  this.appContentList.add(appContent);
              }
            }
          }
          else {
            JSONObject eachObj = appContentObj.optJSONObject("InstanceSet");
            if (eachObj != null) {
              this.appContentList = new ArrayList<AppContent>(1);
              AppContent appContent = getAppContent(eachObj, decKey);
                this.appContentList.add(appContent);
            }
          }
        }
      } catch (Exception e) {
      }
    }
  }
    
    /**
     * Decrypts each present, non-blank field into a new AppContent. EventId is the one field with
     * a fallback, so every item gets an event ID.
     */
    private AppContent getAppContent(JSONObject eachObj, String decKey){
        
      AppContent appC = new AppContent();
        
      String str = eachObj.optString("ID");
      if (!UtilClass.isNullOrBlank(str)) {
          appC.ID = EncryptionDecryption.decryptString(str, decKey);
      }
      
        str = eachObj.optString("EventId");
        if (!UtilClass.isNullOrBlank(str)) {
            appC.EVENTID = EncryptionDecryption.decryptString(str, decKey);
        }else{
            System.out.println("=======AppContent EventId not coming=======");
            appC.EVENTID = UtilClass.getInstance().currentevents.eventID;
        }
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str)) {
            appC.Type = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            appC.Name = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Category");
        if (!UtilClass.isNullOrBlank(str)) {
            appC.Category = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Content");
        if (!UtilClass.isNullOrBlank(str)) {
            appC.Content = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Link");
        if (!UtilClass.isNullOrBlank(str)) {
            appC.Link = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            appC.LastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
        }
        
        return appC;
    }

}
