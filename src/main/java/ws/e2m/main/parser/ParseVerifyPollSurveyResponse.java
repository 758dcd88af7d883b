/*
 * Reads the PollSurveyStatus object of a poll or survey reply into MessageCode and MessageText.
 * Both are taken as plain text, with no decryption.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParseVerifyPollSurveyResponse {


    /**
     * These defaults remain when the response is blank or malformed or lacks a value. Only
     * non-blank strings replace them, so both fields are never null.
     */
    public String MessageCode = "0";
    public String MessageText = "";

    public void doParse(String response) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                JSONObject submitstatusObj = jsonObj.optJSONObject("PollSurveyStatus");
                if (submitstatusObj != null) {
                    String str = submitstatusObj.optString("MessageCode");
                    if (!UtilClass.isNullOrBlank(str)) {
                        MessageCode = str;
                        System.out.println("-----MessageCode-----" + MessageCode);
                    }

                    str = submitstatusObj.optString("MessageText");
                    if (!UtilClass.isNullOrBlank(str)) {
                        MessageText = str;
                        System.out.println("-----MessageText-----" + MessageText);
                    }


                }
            } catch (Exception e) {

            }
        }
    }
}
