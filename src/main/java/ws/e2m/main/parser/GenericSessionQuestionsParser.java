/*
 * Applies one event's session questions and question categories from a JSON dataset to the local
 * database. doParseSessionQuestions runs a fixed sequence: it deletes the event's offline-flagged
 * questions, then deletes the IDs listed under Deleted. It then builds SessionQuestion objects
 * from Data through getSessionQuestion and upserts them in one batch, and builds SessionQACategory
 * objects from Taxonomies through getSessionQACategory. Categories are written only when
 * hasCategory is true, and then they replace all of the event's categories. sqlLiteral and
 * sqlLiteralList turn the event ID and the deleted IDs into quoted SQL values for the delete
 * statements.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.SessionQACategory;
import ws.e2m.main.models.SessionQuestion;
import ws.e2m.main.util.UtilClass;

public class GenericSessionQuestionsParser {

    /**
     * Holds the last non-blank Deleted value after UtilClass.removeCommaAtEnd; a call without
     * Deleted leaves the earlier value in place.
     */
    private String  deleted;
    /**
     * Both lists are reassigned only when Data or Taxonomies yields an array or an object, so on a
     * reused instance they otherwise keep what an earlier call built.
     */
    private List<SessionQuestion> sessionQuestionList;
    private  List<SessionQACategory> sessionQACategoryList;

    public GenericSessionQuestionsParser() {
    }

    /**
     * Only the storing of Taxonomies depends on hasCategory; questions are always processed, and
     * each step runs whether or not the earlier ones found anything.
     */
    public void doParseSessionQuestions(DataBaseHandler dbHandler, JSONObject sessionQuestionDataset, String eventID, boolean hasCategory) {

        String str;
        String sql;

        // DataType is only printed and has no effect on parsing.
        str = sessionQuestionDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);

        // Runs on every call and before any server data is applied, so questions flagged
        // IsOffile='1' for this event are removed even when the dataset carries no Data.
        sql = "DELETE FROM SessionQuestion WHERE EventID="+sqlLiteral(eventID)+" AND IsOffile='1'";
        dbHandler.ExecuteRequest(sql);
        System.out.println("------DELETED-"+ sql);

        // Deleted holds comma-separated question IDs, and the delete is limited to rows of this
        // event.
        str = sessionQuestionDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);

            System.out.println("-----Deleted-----"+deleted);

            sql = "DELETE FROM SessionQuestion WHERE EventID="+sqlLiteral(eventID)+" AND ID IN (" + sqlLiteralList(deleted) + ")";
            dbHandler.ExecuteRequest(sql);
        }

            // optJSONArray gives null when Data is missing or is not an array, which sends a
            // single Data object to the else branch; if Data is neither, no question list is
            // built.
            JSONArray listObj = sessionQuestionDataset.optJSONArray("Data");
            if (listObj != null) {
                int size = listObj.length();
                sessionQuestionList = new ArrayList<SessionQuestion>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject eachObj = listObj.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped, so the list can be
                    // shorter than the array.
                    if (eachObj != null) {
                        SessionQuestion mSessionQuestion = getSessionQuestion(eachObj);
                        sessionQuestionList.add(mSessionQuestion);
                    }
                }
            } else {
                JSONObject eachObj = sessionQuestionDataset.optJSONObject("Data");
                if (eachObj != null)
                {
                    sessionQuestionList = new ArrayList<SessionQuestion>(1);
                    SessionQuestion mSessionQuestion = getSessionQuestion(eachObj);
                    sessionQuestionList.add(mSessionQuestion);
                }
            }

        // The handler is called only with a non-empty list; an empty Data array writes nothing.
        if (sessionQuestionList!=null && !sessionQuestionList.isEmpty()) {
            dbHandler.insertorupdateSessionQuestions(sessionQuestionList);
        }

        // Taxonomies are parsed even when hasCategory is false, but the result is then not stored.
        JSONArray sessioncatObj = sessionQuestionDataset.optJSONArray("Taxonomies");
        if (sessioncatObj != null) {
            int size1 = sessioncatObj.length();
            sessionQACategoryList = new ArrayList<SessionQACategory>(size1);
            for (int i = 0; i < size1; i++) {
                JSONObject eachObj =  sessioncatObj.optJSONObject(i);
                if(eachObj!=null){
                    SessionQACategory mSessionQACategory= getSessionQACategory(eachObj, eventID);
                    sessionQACategoryList.add(mSessionQACategory);

                }
            }
        }
        else {
            JSONObject eachObj = sessionQuestionDataset.optJSONObject("Taxonomies");
            if(eachObj!=null) {
                sessionQACategoryList = new ArrayList<SessionQACategory>(1);
                SessionQACategory mSessionQACategory = getSessionQACategory(eachObj, eventID);
                sessionQACategoryList.add(mSessionQACategory);
            }
        }

        if(hasCategory){

            // Clears every category of the event before inserting, so when hasCategory is true and
            // Taxonomies is absent or empty, the event ends with no categories.
            sql = "DELETE FROM SessionQACategory WHERE EventID="+sqlLiteral(eventID);
            dbHandler.ExecuteRequest(sql);

            if(sessionQACategoryList !=null && !sessionQACategoryList.isEmpty()) {
                dbHandler.insertorupdateSessionQACategory(sessionQACategoryList);
            }

        }

    }

    /**
     * Doubles each single quote and wraps the value in single quotes, so O'Brien becomes
     * 'O''Brien'; a null value becomes the text 'null' through String.valueOf.
     */
    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Splits on commas, trims each part, removes one matching pair of surrounding quotes and
     * re-quotes the part with sqlLiteral. For example, 7, "8" ,'9' becomes '7','8','9'. An empty
     * part between two commas becomes '', while split drops trailing empty parts.
     */
    private static String sqlLiteralList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String part : csv.split(",")) {
            String id = part.trim();
            // The length check keeps a lone quote character from being treated as a quoted pair,
            // where substring(1, 0) would throw.
            if (id.length() > 1 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\""))))
                id = id.substring(1, id.length() - 1);
            if (sb.length() > 0)
                sb.append(',');
            sb.append(sqlLiteral(id));
        }
        return sb.toString();
    }

    /**
     * Blank JSON fields leave the model's default value; eventID always comes from the argument,
     * never from the JSON.
     */
    private SessionQACategory getSessionQACategory(JSONObject eachObj, String eventId) {

        String str;
        SessionQACategory mSessionQACategory = new SessionQACategory();

        str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQACategory.Id = str;
        }

        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQACategory.name = str;
        }

        mSessionQACategory.eventID = eventId;


        str = eachObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQACategory.displayOrder = str;
        }

        str = eachObj.optString("TaxonomyType");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQACategory.taxonomyType = str;
        }

        str = eachObj.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQACategory.isPrivate = str;
        }

        mSessionQACategory.toString();

        return mSessionQACategory;
    }

    /**
     * Unlike categories, eventID is read from the JSON and stays at the model default when it is
     * missing. ParentID is stored as sessionID and PostedByID as PostedBy; blank fields leave
     * defaults.
     */
    private SessionQuestion getSessionQuestion(JSONObject eachObj) {

        String str;
        SessionQuestion mSessionQuestion = new SessionQuestion();

        str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.Id = str;
        }

        str = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.name = str;
        }

        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.eventID= str;
        }
        str = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.sessionID = str;
        }
        str = eachObj.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.LastModifiedDate = str;
        }
        str = eachObj.optString("Comments");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.Comments = str;
        }
        str = eachObj.optString("IsViewed");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.isViewed = str;
        }
        str = eachObj.optString("PostedByID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.PostedBy= str;
        }
        str = eachObj.optString("Reactions");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.Reactions= str;
        }
        str = eachObj.optString("ReactedBy");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.reactedby= str;
        }
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.Type = str;
        }
        str = eachObj.optString("CategoryID");
        if (!UtilClass.isNullOrBlank(str)) {
            mSessionQuestion.categoryID=str;
        }

        mSessionQuestion.toString();

        return mSessionQuestion;
    }
}
