/*
 * Builds the JSON text for one answered question: its QuestionID plus an Options array made from
 * each option's own JSON. toJSONString assembles the text by hand, and getJsonObject parses that
 * text into a JSONObject for the enclosing response.
 */
package ws.e2m.main.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollSurveyQuestionResponse {
    public String questionId;
    public ArrayList<PollSurveyOptionResponse> listPollSurveyOptionResponse;
    public String AnswerSet = "";

    public PollSurveyQuestionResponse(String questionId)
    {
        super();
        // The list is created here, so it is never null, and toJSONString can test it with isEmpty
        // directly.
        listPollSurveyOptionResponse = new ArrayList<PollSurveyOptionResponse>();
        this.questionId = questionId;
    }
    public String toJSONString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("{\"");
        sb.append("QuestionID\"");
        sb.append(":");
        sb.append("\"");
        sb.append(questionId + "\"");

        {
            JSONArray options = new JSONArray();
            // Both branches write the same ,"Options": prefix; only the non-empty one fills the
            // array, so an empty list gives "Options":[].
            if(!listPollSurveyOptionResponse.isEmpty())
            {

                sb.append(",");
                sb.append("\"");
                sb.append("Options\"");
                sb.append(":");

                // option response
                for(PollSurveyOptionResponse mPollSurveyOptionResponse : listPollSurveyOptionResponse)
                {
                    if(mPollSurveyOptionResponse!=null) {
                        // The option object itself is stored. optString later calls its toString,
                        // which returns its toJSONString text.
                        options.put(mPollSurveyOptionResponse);
                    }
                }
            }
            else
            {
                sb.append(",");
                sb.append("\"");
                sb.append("Options\"");
                sb.append(":");
            }
            StringBuffer optionsb = new StringBuffer();

            optionsb.append("[");
            for(int i=0;i<options.length();i++){
                // The buffer holds only "[" before the first item, so the first item gets no
                // leading comma. For options a and b the result is [{"Value":"a"},{"Value":"b"}].
                if(optionsb.length()==1){
                }else{
                    optionsb.append(",");
                }
                optionsb.append(options.optString(i));
            }
            // The final brace closes the outer object opened by the first append.
            optionsb.append("]}");
            sb.append(optionsb);


        }
        return sb.toString();
    }
    @Override
    public String toString()
    {
        return toJSONString();
    }
    /**
     * Parses the built text; on a JSONException the stack trace is printed and null is returned.
     */
    public JSONObject getJsonObject(){
        JSONObject jsonObject=null;
        try{
            jsonObject=new JSONObject(toJSONString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }

}
