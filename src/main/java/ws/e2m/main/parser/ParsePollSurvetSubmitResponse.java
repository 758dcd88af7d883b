/*
 * Reads a poll or survey submit reply from its "SubmitStatus" object, copying a non-blank
 * MessageCode and MessageText into public fields. MessageCode starts as "0" and MessageText as "",
 * and both keep those or earlier values when keys are missing, blank or parsing fails, since
 * exceptions are silently ignored.
 */
package ws.e2m.main.parser;

import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class ParsePollSurvetSubmitResponse {

    public String MessageCode = "0", MessageText = "";

    public void doParse(String response) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject submitstatusObj = new JSONObject(response).optJSONObject("SubmitStatus");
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
