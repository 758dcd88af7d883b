/*
 * Assembles a full poll or survey submission: the event, session, survey and user ids as top-level
 * keys, plus AnswerSet built from each non-null question response. Each question becomes a
 * JSONObject through its own getJsonObject, is turned back into text, and is joined by hand into
 * one bracketed list.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.util.UtilClass;

public class PollSurveyResponse {

    public String EventID = "";
    public String SessionID = "";
    public String SurveyID = "";
    public String UserID = "";
    public String IsPoll = "";
    public String RevisionNo = "";
    public String IsAnonymous = "0";
    public ArrayList<PollSurveyQuestionResponse> listPollSurveyQuestionResponse = new ArrayList<PollSurveyQuestionResponse>();

    public JSONObject toJSONObject() {
        JSONObject mJsonObject = new JSONObject();
        //--------------Constructing JSON
        try {

            mJsonObject.put("EventID", EventID);
            mJsonObject.put("SessionID", SessionID);
            mJsonObject.put("SurveyID", SurveyID);
            mJsonObject.put("UserID", UserID);
            mJsonObject.put("IsPoll", IsPoll);
            mJsonObject.put("RevisionNo", RevisionNo);
            mJsonObject.put("requestID", "default");
            mJsonObject.put("IsAnonymous", IsAnonymous);

            // Each question object holds its own array of option objects
            JSONArray pollSurResponses = new JSONArray();

            if (!listPollSurveyQuestionResponse.isEmpty()) {

                for (PollSurveyQuestionResponse mPollSurveyQuestionResponse : listPollSurveyQuestionResponse) {
                    if (mPollSurveyQuestionResponse != null) {
                        // A null from getJsonObject is kept in the array, but optString reads it
                        // back as an empty string, which then goes through the isNullOrBlank check
                        // below.
                        pollSurResponses.put(mPollSurveyQuestionResponse.getJsonObject());
                    }

                }

            }

            StringBuffer questionsb = new StringBuffer();
            questionsb.append("[");
            for (int i = 0; i < pollSurResponses.length(); i++) {
                String resp = pollSurResponses.optString(i);

                if (!UtilClass.isNullOrBlank(resp)) {
                    // As with options, no comma precedes the first entry, because at that point
                    // the buffer holds only "[".
                    if (questionsb.length() != 1)
                        questionsb.append(",");
                    questionsb.append(pollSurResponses.optString(i));
                }

            }
            questionsb.append("]");

            // A StringBuffer is neither a JSONArray nor a JSONObject, so org.json writes it
            // through toString as a quoted string: AnswerSet is sent as text holding the array,
            // not as a nested array.
            mJsonObject.put("AnswerSet", questionsb);
            System.out.println("pollSurResponses:" + mJsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(mJsonObject.toString());
        return mJsonObject;
    }

}
