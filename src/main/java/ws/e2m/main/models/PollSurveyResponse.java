/*
 * Collects a user's whole poll or survey submission and turns it into the JSONObject sent onward.
 * toJSONObject copies the header fields, asks each question response for its JSONObject, and joins
 * the non-blank ones into one AnswerSet value.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.util.UtilClass;

public class PollSurveyResponse
{

    public String EventID="";
    public String SessionID="" ;
    public String SurveyID="" ;
    public String UserID="";
    public String IsPoll="" ;
    public String RevisionNo="" ;
    /**
     * Defaults to "0" when the caller does not set it.
     */
    public String IsAnonymous = "0";
    public ArrayList<PollSurveyQuestionResponse> listPollSurveyQuestionResponse;

    /**
     * Creating the list here lets toJSONObject call isEmpty without a null check.
     */
    public PollSurveyResponse() {
        super();
        listPollSurveyQuestionResponse = new ArrayList<PollSurveyQuestionResponse>();
    }
    public JSONObject toJSONObject(){
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("EventID",EventID);
            mJsonObject.put("SessionID",SessionID);
            mJsonObject.put("SurveyID",SurveyID);
            mJsonObject.put("UserID",UserID);
            mJsonObject.put("IsPoll",IsPoll);
            mJsonObject.put("RevisionNo",RevisionNo);
            // requestID always gets the fixed text "default".
            mJsonObject.put("requestID","default");
            mJsonObject.put("IsAnonymous",IsAnonymous);

            JSONArray pollSurResponses = new JSONArray();
            if(!listPollSurveyQuestionResponse.isEmpty())
            {
                for(PollSurveyQuestionResponse mPollSurveyQuestionResponse : listPollSurveyQuestionResponse)
                {
                    if(mPollSurveyQuestionResponse!=null) {
                        // getJsonObject returns null when its text fails to parse; such entries
                        // are dropped by the blank check below.
                        pollSurResponses.put(mPollSurveyQuestionResponse.getJsonObject());
                    }
                }
            }

            StringBuffer questionsb = new StringBuffer();
            questionsb.append("[");
            for (int i = 0; i < pollSurResponses.length(); i++) {
                String resp = pollSurResponses.optString(i);
                // Entries that UtilClass.isNullOrBlank rejects are skipped, and the length check
                // adds a comma only after a kept entry, so no empty slots appear.
                if (!UtilClass.isNullOrBlank(resp)) {
                    if (questionsb.length() != 1) {
                        questionsb.append(",");
                    }
                    questionsb.append(pollSurResponses.optString(i));
                }

            }
            questionsb.append("]");
            // The buffer object is stored rather than a JSONArray, so the serialized AnswerSet
            // value is a quoted string that holds the array text.
            mJsonObject.put("AnswerSet",questionsb);
            System.out.println("pollSurResponses:" + mJsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(mJsonObject.toString());

        return mJsonObject;
    }
}
