/*
 * Reads a plain, unencrypted poll result reply and replaces the stored results for its question in
 * the local database. doParse copies Message and StatusCode, opens dbHandler, and builds
 * PollResults from "data", which may be an array or a single object. It then deletes stored rows
 * for the last seen QuestionID before inserting the new list, so the database holds only the
 * latest answer counts for that question.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.PollResults;
import ws.e2m.main.util.UtilClass;

public class ParsePollResult {

    /**
     * The list and status strings keep their previous values when the reply lacks the matching
     * keys.
     */
    public ArrayList<PollResults> mPollResultsList;
    public String message, statusCode;
    /**
     * Carries the question id of the last parsed entry; it starts as "" and is not reset between
     * calls.
     */
    private String QuestionID = "";

    /**
     * dbHandler must be usable with open and close; the database is touched only when "PollResult"
     * exists.
     */
    public void doParse(String response, DataBaseHandler dbHandler) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject resultSetObj = new JSONObject(response).optJSONObject("PollResult");
                if (resultSetObj != null) {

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

                    dbHandler.open();
                    JSONArray listleadersObj = resultSetObj.optJSONArray("data");

                    if (listleadersObj != null) {
                        PollResults results;
                        JSONObject eachObj;

                        mPollResultsList = new ArrayList<PollResults>();
                        int size = listleadersObj.length();
                        for (int i = 0; i < size; i++) {
                            eachObj = listleadersObj.optJSONObject(i);

                            if (eachObj != null) {
                                results = getPollResults(eachObj);
                                // Each entry overwrites QuestionID, so the delete below uses the
                                // last entry's id; with three options all of QuestionID 7,
                                // deletePollResults receives "7".
                                QuestionID = results.QuestionID;
                                mPollResultsList.add(results);
                            }
                        }
                        // Deleting before inserting makes the insert a full replacement of that
                        // question's rows rather than a merge.
                        dbHandler.deletePollResults(QuestionID);
                        if (mPollResultsList != null && !mPollResultsList.isEmpty())
                            dbHandler.insertorupdatePollResults(mPollResultsList);
                    } else {
                        JSONObject eachObj = resultSetObj.optJSONObject("data");

                        if (eachObj != null) {
                            mPollResultsList = new ArrayList<PollResults>(1);
                            PollResults results = getPollResults(eachObj);
                            QuestionID = results.QuestionID;
                            mPollResultsList.add(results);
                        }
                        // If "data" is absent, the delete still runs with whatever QuestionID was
                        // held from before.
                        dbHandler.deletePollResults(QuestionID);
                        if (mPollResultsList != null && !mPollResultsList.isEmpty())
                            dbHandler.insertorupdatePollResults(mPollResultsList);
                    }
                    dbHandler.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Numeric fields use optInt, which gives 0 for a missing or non-numeric value, so a result
     * without QuestionID is stored under "0"; text fields are copied only when non-blank.
     */
    private PollResults getPollResults(JSONObject eachObj) {

        PollResults results = new PollResults();

        String str = eachObj.optString("QuestionText");
        if (!UtilClass.isNullOrBlank(str))
            results.QuestionText = str;

        int intgr = eachObj.optInt("QuestionID");
        results.QuestionID = Integer.toString(intgr);

        str = eachObj.optString("OptionValue");
        if (!UtilClass.isNullOrBlank(str))
            results.OptionValue = str;

        intgr = eachObj.optInt("AnswerCount");
        results.AnswerCount = Integer.toString(intgr);

        str = eachObj.optString("OptionColor");
        if (!UtilClass.isNullOrBlank(str))
            results.OptionColor = str;


        System.out.println("----PollResults---------" + results.toString());

        return results;
    }
}
