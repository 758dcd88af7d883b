/*
 * Reads "MessageCode" and "MessageText" from a "SubmitStatus" object into public fields as plain
 * text. When the response is blank, lacks SubmitStatus or fails to parse, the exception is ignored
 * and the defaults "0" and "" stay.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.util.UtilClass;

public class ParsePollSurvetSubmitResponse {

    /**
     * These are defaults, and a non-blank value from the response replaces each one.
     */
    public String MessageCode = "0";
    public String MessageText = "";

    public void doParse(String response) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }
        try {
            JSONObject submitstatusObj = new JSONObject(response).optJSONObject("SubmitStatus");
            if (submitstatusObj == null) {
                return;
            }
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
        } catch (Exception e) {
        }
    }
}
