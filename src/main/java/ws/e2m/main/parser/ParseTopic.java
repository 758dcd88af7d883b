/*
 * Reads a TopicSet object from a JSON response, decrypting its Deleted and LastModifiedDate values
 * and building a Topic list from InstanceSet, which may be an array or a single object. The key
 * for all decryption comes from decrypting responseID with the fixed key "default". Each Topic is
 * produced by getTopic and then given the caller's event ID. An exception ends parsing without
 * being reported, so the fields keep whatever was set before it.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Topic;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseTopic {

    //==============Topic=================

    public String eventID;
    public String entityID;
    public String parentID;
    public String deleted;
    public String lastModifiedDate;
    public ArrayList<Topic> topicList;

    public void doParse(String response, String entityID, String parentID, String eventID,
                        String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject jObject = new JSONObject(response);
                JSONObject tmpObj = jObject.optJSONObject("TopicSet");
                // Without a TopicSet or a non-blank responseID nothing is stored, and the public
                // fields keep their values from any earlier call.
                if (tmpObj != null && !UtilClass.isNullOrBlank(responseID)) {
                    this.eventID = eventID;
                    this.parentID = parentID;
                    this.entityID = entityID;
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

                    JSONArray listObj = tmpObj.optJSONArray("InstanceSet");
                    if (listObj != null) {
                        int size = listObj.length();
                        // A new list replaces any earlier one only when InstanceSet is found.
                        // Array elements that are not objects are skipped, so a four-element array
                        // with one number in it yields three topics.
                        topicList = new ArrayList<Topic>(size);

                        for (int i = 0; i < size; i++) {
                            JSONObject obj = listObj.optJSONObject(i);
                            if (obj != null) {
                                Topic topic = getTopic(obj, decKey);
                                topic.eventID = eventID;
                                topicList.add(topic);
                            }
                        }
                    } else {
                        // optJSONArray returned null, so InstanceSet is tried as a single object
                        // and wrapped in a one-element list.
                        JSONObject obj = tmpObj.optJSONObject("InstanceSet");
                        if (obj != null) {
                            topicList = new ArrayList<Topic>(1);
                            Topic topic = getTopic(obj, decKey);
                            topic.eventID = eventID;
                            topicList.add(topic);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private Topic getTopic(JSONObject obj, String decKey) {
        Topic topic = new Topic();
        return topic;
    }
}
