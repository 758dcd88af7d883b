/*
 * Builds the JSON for one answered question: its id plus an Options array of each non-null option
 * response, in list order. toJSONString writes the text by hand, and getJsonObject parses that
 * text back into a JSONObject for the survey-level response.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollSurveyQuestionResponse {

    public String questionId;
    public String AnswerSet = "";
    public ArrayList<PollSurveyOptionResponse> listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();

    public PollSurveyQuestionResponse(String questionId) {
        this.questionId = questionId;
    }

    public String toJSONString() {

        StringBuffer sb = new StringBuffer();
        sb.append("{\"");
        sb.append("QuestionID\"");
        sb.append(":");
        sb.append("\"");
        sb.append(questionId + "\"");

        sb.append(",");
        sb.append("\"");
        sb.append("Options\"");
        sb.append(":");
        JSONArray options = new JSONArray();
        if (!listPollSurveyOptionResponse.isEmpty()) {
            for (PollSurveyOptionResponse mPollSurveyOptionResponse : listPollSurveyOptionResponse) {
                if (mPollSurveyOptionResponse != null) {
                    // The option object itself goes in; optString later calls its toString, which
                    // returns its JSON text.
                    options.put(mPollSurveyOptionResponse);
                }
            }
        }


        StringBuffer optionsb = new StringBuffer();
        optionsb.append("[");
        for (int i = 0; i < options.length(); i++) {
            // Length 1 means only "[" is present, so the first element gets no comma: options 5
            // and 7 give [{"Value":"5"},{"Value":"7"}].
            if (optionsb.length() != 1)
                optionsb.append(",");
            optionsb.append(options.optString(i));
        }
        optionsb.append("]}");
        sb.append(optionsb);

        return sb.toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public JSONObject getJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(toJSONString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
