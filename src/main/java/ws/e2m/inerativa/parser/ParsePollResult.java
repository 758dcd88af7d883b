/*
 * Parses a plain-text "PollResult" response into PollResults rows and replaces the stored results
 * for that question in the database. Unlike the encrypted parsers, nothing is decrypted and no
 * responseID is taken. doParse reads Message and StatusCode and opens dbHandler. It then builds
 * the list from "data" (array or single object) with getPollResults, deletes the stored rows for
 * the question, inserts the new ones, and closes the handler.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.PollResults;
import ws.e2m.inerativa.util.UtilClass;

public class ParsePollResult {
    public ArrayList<PollResults> mPollResultsList;
    public String message;
    public String statusCode;
    /**
     * Holds the question of the last entry parsed and survives across calls on the same instance;
     * it starts as "".
     */
    private String QuestionID = "";

    public void doParse(String response, DataBaseHandler dbHandler) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }
        try {

            JSONObject resultSetObj = new JSONObject(response).optJSONObject("PollResult");
            if (resultSetObj == null) {
                return;
            }
            String str = resultSetObj.optString("Message");
            if (!UtilClass.isNullOrBlank(str)) {
                message = str;
                System.out.println("-----Message-----" + message);
            }
            str = resultSetObj.optString("StatusCode");
            if (!UtilClass.isNullOrBlank(str)) {
                statusCode = str;
                System.out.println("-----StatusCode-----" + statusCode);
            }
            // The handler is opened only after the status fields are read, so a response without
            // "PollResult" returns without touching the database.
            dbHandler.open();
            JSONArray listleadersObj = resultSetObj.optJSONArray("data");
            if (listleadersObj != null) {
                mPollResultsList = new ArrayList<PollResults>();
                int size = listleadersObj.length();
                for (int i = 0; i < size; i++) {
                    JSONObject eachObj = listleadersObj.optJSONObject(i);
                    if (eachObj != null) {
                        PollResults pollResults = getPollResults(eachObj);
                        // Overwritten for each entry, so the delete below uses the last entry's
                        // question; rows for other questions in the same array are not deleted
                        // first.
                        QuestionID = pollResults.QuestionID;
                        mPollResultsList.add(pollResults);

                    }
                }
                // The delete comes before the insert, so the stored results for the question are
                // replaced, not merged. With an empty array, QuestionID keeps its previous value
                // ("" on a fresh instance).
                dbHandler.deletePollResults(QuestionID);
                if (null != mPollResultsList && !mPollResultsList.isEmpty()) {
                    dbHandler.insertorupdatePollResults(mPollResultsList);
                }

            } else {
                JSONObject eachObj = resultSetObj.optJSONObject("data");
                if (eachObj != null) {
                    PollResults pollResults = getPollResults(eachObj);
                    QuestionID = pollResults.QuestionID;
                    if (mPollResultsList == null) {
                        mPollResultsList = new ArrayList<PollResults>();
                    }
                    mPollResultsList.add(pollResults);
                }
                // Also runs when "data" is absent, using the QuestionID left from the last parse.
                dbHandler.deletePollResults(QuestionID);
                if (null != mPollResultsList && !mPollResultsList.isEmpty()) {
                    dbHandler.insertorupdatePollResults(mPollResultsList);
                }

            }

            dbHandler.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PollResults getPollResults(JSONObject eachObj) {
        PollResults pollResults = new PollResults();
        String str = eachObj.optString("QuestionText");
        if (!UtilClass.isNullOrBlank(str)) {
            pollResults.QuestionText = str;
        }
        // optInt gives 0 when QuestionID is missing or not a number, so such entries get the ID
        // "0"; AnswerCount is converted the same way.
        int value = eachObj.optInt("QuestionID");
        pollResults.QuestionID = Integer.toString(value);
        str = eachObj.optString("OptionValue");
        if (!UtilClass.isNullOrBlank(str)) {
            pollResults.OptionValue = str;
        }
        pollResults.AnswerCount = Integer.toString(eachObj.optInt("AnswerCount"));
        str = eachObj.optString("OptionColor");
        if (!UtilClass.isNullOrBlank(str)) {
            pollResults.OptionColor = str;
        }
        System.out.println("----PollResults---------" + pollResults.toString());
        return pollResults;
    }

}
