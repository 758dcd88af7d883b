/*
 * Parses a response whose SurveySet array lists surveys, decrypting each survey's Name and URI
 * into a Survey tagged with the caller's event and user IDs. doParse derives the decryption key
 * from responseID and calls getSurvey once for each array element that is a JSON object. An
 * exception ends parsing without being reported, leaving surveyList as far as it was filled.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Survey;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseSurvey {

    public String eventID;
    public String userID;
    public String deleted;
    public String lastModifiedDate;
    public String message;
    public String statusCode;

    public ArrayList<Survey> surveyList;

    public void doParse(String response, String userID, String eventID, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject jObject = new JSONObject(response);
                JSONArray listObj = jObject.optJSONArray("SurveySet");

                // SurveySet must be a JSON array; if it is a single object, optJSONArray returns
                // null and nothing is parsed.
                if (listObj != null && !UtilClass.isNullOrBlank(responseID)) {
                    this.eventID = eventID;
                    this.userID = userID;
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");

                    int size = listObj.length();
                    surveyList = new ArrayList<Survey>(size);
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = listObj.optJSONObject(i);
                        if (obj != null) {
                            Survey tpObj = getSurvey(obj, decKey);
                            tpObj.eventID = eventID;
                            tpObj.userID = userID;
                            surveyList.add(tpObj);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private Survey getSurvey(JSONObject obj, String decKey) {
        Survey tmpSur = new Survey();
        String str = "";

        str = obj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            tmpSur.Name = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("URI");
        if (!UtilClass.isNullOrBlank(str)) {
            tmpSur.URI = EncryptionDecryption.decryptString(str, decKey);
        }

        // StatusCode and Message are stored on the parser, not on the Survey, so each element
        // overwrites them and the last element with a non-blank value wins. For three surveys
        // where only the first has a Message, message holds the first one's.
        str = obj.optString("StatusCode");
        if (!UtilClass.isNullOrBlank(str)) {
            statusCode = EncryptionDecryption.decryptString(str, decKey);
        }

        str = obj.optString("Message");
        if (!UtilClass.isNullOrBlank(str)) {
            message = EncryptionDecryption.decryptString(str, decKey);
        }
        System.out.println("--SURVEY------" + tmpSur.toString());
        return tmpSur;
    }
}
