/*
 * Syncs one event's session questions and their Q&A categories from a server JSON dataset into the
 * local database. doParseSessionQuestions first deletes the event's offline rows and any IDs
 * listed under "Deleted". It then maps each "Data" record through getSessionQuestion and upserts
 * the batch, and maps "Taxonomies" through getSessionQACategory. Categories reach the database
 * only when the setting flag is true, and then they replace the event's stored category set. The
 * parsed lists live in instance fields between these steps.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.SessionQACategory;
import ws.e2m.inerativa.models.SessionQuestion;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSessionQuestionsParser {
    /**
     * Assigned a new list only when the dataset carries "Data" as an array or an object, and then
     * passed whole to the database handler in one upsert.
     */
    private List<SessionQuestion> sessionQuestionList;
    private List<SessionQACategory> sessionQACategoryList;
    private String deleted;

    /**
     * Deletes run before the upsert, so an ID that appears both under "Deleted" and in "Data" ends
     * up stored. The setting flag only gates the category write; questions are always processed.
     */
    public void doParseSessionQuestions(DataBaseHandler dbHandler,JSONObject sessionQuestionDataset, String eventID, boolean setting) {

        // The DataType value is only logged and does not change how the dataset is parsed.
        String value=sessionQuestionDataset.optString("DataType");
        if(!UtilClass.isNullOrBlank(value))
            System.out.println(value);

        // remove questions of this event that were stored offline
        String whereClause="EventID=\""+eventID+"\" AND IsOffile='1'";
        String sql = "DELETE FROM SessionQuestion WHERE "+whereClause;
        dbHandler.ExecuteRequest(sql);
        System.out.println("------DELETED-" + sql);

        value=sessionQuestionDataset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(value)) {
            // The listed IDs are matched only within this event; for example, 7,9 becomes '7','9'
            // inside the IN clause via quoteIdList.
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            whereClause = "EventID=\"" + eventID + "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(deleted) + ")";
            sql = "DELETE FROM SessionQuestion WHERE " + whereClause;
            dbHandler.ExecuteRequest(sql);
        }

        // optJSONArray gives null when "Data" is missing or is not an array, which sends a lone
        // record to the single-object branch below.
        JSONArray listObj = sessionQuestionDataset.optJSONArray("Data");

        if(listObj != null) {
            int size =  listObj.length();
            sessionQuestionList = new ArrayList<>(size);
            for(int index=0; index < size; index++){
                JSONObject eachObj =  listObj.optJSONObject(index);
                // Array elements that are not JSON objects are skipped rather than producing empty
                // questions.
                if(eachObj == null)
                    continue;
                SessionQuestion mSessionQuestion = getSessionQuestion(eachObj);
                sessionQuestionList.add(mSessionQuestion);
            }
        } else{
            JSONObject eachObj =  sessionQuestionDataset.optJSONObject("Data");
            if(eachObj != null) {
                sessionQuestionList = new ArrayList<>(1);
                SessionQuestion mSessionQuestion = getSessionQuestion(eachObj);
                sessionQuestionList.add(mSessionQuestion);
            }
        }

        // Skips the database call when nothing was parsed.
        if(sessionQuestionList != null && !sessionQuestionList.isEmpty())
            dbHandler.insertorupdateSessionQuestions(sessionQuestionList);

        // Taxonomies accepts the same array-or-single-object shape as Data.
        JSONArray sessioncatObj = sessionQuestionDataset.optJSONArray("Taxonomies");
        if(sessioncatObj != null) {
            int size =  sessioncatObj.length();
            sessionQACategoryList = new ArrayList<>(size);
            for(int index=0; index < size; index++){
                JSONObject eachObj =  sessioncatObj.optJSONObject(index);
                if(eachObj == null)
                    continue;
               SessionQACategory mSessionQACategory = getSessionQACategory(eachObj, eventID);
                sessionQACategoryList.add(mSessionQACategory);
            }
        } else{
            JSONObject eachObj =  sessionQuestionDataset.optJSONObject("Taxonomies");
            if(eachObj != null) {
                sessionQACategoryList = new ArrayList<>(1);
                SessionQACategory mSessionQACategory = getSessionQACategory(eachObj, eventID);
                sessionQACategoryList.add(mSessionQACategory);
            }
        }

        // When setting is false the categories are parsed but never written. When it is true the
        // event's rows are deleted before the insert, so the stored set becomes the parsed list
        // instead of merging with older rows.
        if(setting) {
            sql = "DELETE FROM SessionQACategory WHERE EventID='" + eventID + "'";
            dbHandler.ExecuteRequest(sql);
            if (sessionQACategoryList != null && !sessionQACategoryList.isEmpty())
                dbHandler.insertorupdateSessionQACategory(sessionQACategoryList);
        }
    }

    /**
     * Builds a category from one taxonomy record. Blank or missing keys leave the model's
     * defaults, because optString yields an empty string for an absent key.
     */
    private SessionQACategory getSessionQACategory(JSONObject eachObj, String eventId)
    {
        SessionQACategory mSessionQACategory = new SessionQACategory();
        String value=eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQACategory.Id = value;

        value=eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQACategory.name = value;

        // The event ID comes from the caller here, unlike questions, which take EventID from the
        // record itself.
        mSessionQACategory.eventID = eventId;

        value=eachObj.optString("DisplayOrder");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQACategory.displayOrder = value;

        value=eachObj.optString("TaxonomyType");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQACategory.taxonomyType = value;

        value=eachObj.optString("IsPrivate");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQACategory.isPrivate = value;


        mSessionQACategory.toString();
        return mSessionQACategory;
    }
    /**
     * Maps one question record. ParentID is stored as the session ID, PostedByID as PostedBy, and
     * the event ID is read from the record, not from the caller. Missing keys leave the model's
     * defaults.
     */
    private SessionQuestion getSessionQuestion(JSONObject eachObj) {

        SessionQuestion mSessionQuestion = new SessionQuestion ();
        String value=eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.Id = value;

        value=eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.name = value;

        value=eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.eventID = value;

        value=eachObj.optString("ParentID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.sessionID = value;

        value=eachObj.optString("LastModifiedDate");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.LastModifiedDate = value;

        value=eachObj.optString("Comments");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.Comments = value;

        value=eachObj.optString("IsViewed");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.isViewed = value;

        value=eachObj.optString("PostedByID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.PostedBy = value;

        value=eachObj.optString("Reactions");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.Reactions = value;

        value=eachObj.optString("ReactedBy");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.reactedby = value;

        value=eachObj.optString("Type");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.Type = value;

        value=eachObj.optString("CategoryID");
        if(!UtilClass.isNullOrBlank(value))
            mSessionQuestion.categoryID = value;


        mSessionQuestion.toString();

        return mSessionQuestion;
    }


}
