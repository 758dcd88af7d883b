/*
 * Turns a JSON response whose SurveySet is an array into Survey records. Each value is decrypted
 * with a key recovered from responseID under the "default" key. doParse walks the array, calls
 * getSurvey for each object, and stamps the caller's eventID and userID onto the result. getSurvey
 * also writes StatusCode and Message into this parser's statusCode and message fields, so after a
 * parse they hold the values from the last survey object that carried them.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Survey;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseSurvey {

	public ArrayList<Survey> surveyList;
	public String eventID;
	public String userID;
	public String statusCode;
	public String message;
	
	public String lastModifiedDate;

	public String deleted;
	public void doParse(String response, String userID, String eventID,String responseID) {
		if(!UtilClass.isNullOrBlank(response)){
			try {
				JSONObject jsonObj = new JSONObject(response);
				//parse SurveySet
				JSONArray jsoonSurveySetObj = jsonObj.optJSONArray("SurveySet");
				if(jsoonSurveySetObj != null){
					if(!UtilClass.isNullOrBlank(responseID)){
						this.eventID = eventID;
						this.userID = userID;
						String secureKey = EncryptionDecryption.decryptString(responseID, "default");
						int len = jsoonSurveySetObj.length();
						// surveyList is replaced before the loop and exceptions are swallowed, so
						// a failure partway through leaves the list holding the surveys built so
						// far.
						surveyList = new ArrayList<Survey>(len);
						for(int i=0;i<len;i++){
							JSONObject eachObj = jsoonSurveySetObj.optJSONObject(i);
							if(eachObj != null){
								Survey child =getSurvey(eachObj,secureKey);
								child.eventID = eventID;
								child.userID = userID;
								surveyList.add(child);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
		
	}
	private Survey getSurvey(JSONObject eachObj,
			String secureKey) {
		Survey sponser = new Survey();
		String tmpstr  = eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.Name = EncryptionDecryption.decryptString(tmpstr,secureKey); 
		}
		tmpstr  = eachObj.optString("URI");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			sponser.URI= EncryptionDecryption.decryptString(tmpstr,secureKey); 
		}
		tmpstr  = eachObj.optString("StatusCode");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			this.statusCode= EncryptionDecryption.decryptString(tmpstr,secureKey); 
		}
		tmpstr  = eachObj.optString("Message");
		if(!UtilClass.isNullOrBlank(tmpstr)){
			this.message= EncryptionDecryption.decryptString(tmpstr,secureKey); 
		}
		System.out.println("--SURVEY------"+sponser.toString());
		return sponser;
	}
}
