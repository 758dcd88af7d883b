/*
 * Reads a TopicSet object from a JSON response and decrypts its Deleted and LastModifiedDate
 * values with a key recovered from responseID under the "default" key. InstanceSet, given either
 * as an array or as a single object, fills topicList with one Topic per object, each stamped with
 * the caller's eventID. Any exception is caught and ignored, leaving the fields as far as the
 * parse got.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Topic;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseTopic {

	public ArrayList<Topic> topicList;
	public String eventID;
	public String lastModifiedDate;

	public String deleted;
	public String parentID;
	public String entityID;
	public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
		if(!UtilClass.isNullOrBlank(response)){
			try {
				JSONObject jsonObj = new JSONObject(response);
				//parse TopicSet
				JSONObject jsoonTopicSetObj = jsonObj.optJSONObject("TopicSet");
				// A TopicSet that is missing or is not an object leaves every field unchanged, the
				// IDs included.
				if(jsoonTopicSetObj != null){
					if(!UtilClass.isNullOrBlank(responseID)){
						this.eventID = eventID;
						this.parentID = parentID;
						this.entityID = entityID;
						String secureKey = EncryptionDecryption.decryptString(responseID, "default");
						//Parse Deleted
						String tmpstr = jsoonTopicSetObj.optString("Deleted");
						if(!UtilClass.isNullOrBlank(tmpstr)){
							this.deleted = EncryptionDecryption.decryptString(tmpstr,secureKey); 
							System.out.println("-----Deleted-----"+deleted);
						}
						//parse LastModifiedDate
						tmpstr = jsoonTopicSetObj.optString("LastModifiedDate");
						if(!UtilClass.isNullOrBlank(tmpstr)){
							this.lastModifiedDate = EncryptionDecryption.decryptString(tmpstr,secureKey); 
							System.out.println("-----LastModified-----"+lastModifiedDate);
						}
						//parse InstanceSet
						JSONArray jsonArray = jsoonTopicSetObj.optJSONArray("InstanceSet");
						// An array yields one Topic per object element; otherwise InstanceSet is
						// retried as a single object, giving a one-element list. If it is neither,
						// topicList keeps its earlier value.
						if(jsonArray != null){
							int len = jsonArray.length();
							topicList = new ArrayList<Topic>(len);
							for(int i=0;i<len;i++){
								JSONObject eachObj = jsonArray.optJSONObject(i);
								if(eachObj != null){
									Topic child =getTopic(eachObj,secureKey);
									child.eventID = eventID;
									topicList.add(child);
								}
							}
						}else{
							JSONObject eachObj = jsoonTopicSetObj.optJSONObject("InstanceSet");
							if(eachObj != null){
								topicList = new ArrayList<Topic>(1);
								Topic child = getTopic(eachObj,secureKey);

								child.eventID = eventID;
								topicList.add(child);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		
	}
	private Topic getTopic(JSONObject eachObj,
			String secureKey) {
		Topic topic = new Topic();
		return topic;
	}
	
}
