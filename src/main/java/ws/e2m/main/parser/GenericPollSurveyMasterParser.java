/*
 * Parses a poll/survey master JSON response and rewrites the matching local database tables for
 * one event. doParse walks the PollSurveyMaster object in a fixed order: the headers under Polls,
 * then PollQuestions, then PollQuesOptions. The sessionId argument picks the branch: "0" selects
 * the survey tables, and any other value selects the poll tables scoped to that session. Each
 * section accepts Data as either an array or a single object and turns the entries into model
 * objects kept in the public list fields. It then deletes the existing rows for the event or
 * session and inserts the fresh ones. The eventID field is set once per doParse and read by every
 * helper.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.AppPoll;
import ws.e2m.main.models.AppSurvey;
import ws.e2m.main.models.PollAnswer;
import ws.e2m.main.models.PollQuestion;
import ws.e2m.main.models.SurveyAnswer;
import ws.e2m.main.models.SurveyQuestion;
import ws.e2m.main.util.UtilClass;

public class GenericPollSurveyMasterParser {

	/**
	 * Set from the caller's argument once PollSurveyMaster is found, then copied onto every model
	 * and into every DELETE, overriding any EventID the JSON entries carry.
	 */
	public String eventID;
	/**
	 * Holds the Type of the last array entry examined in parsePollSurveyInfo; the single-object
	 * branch there uses a local of the same name instead.
	 */
	String type;
	/**
	 * Raw Deleted string from the Polls section, expected as a comma-separated id list.
	 */
	public String deleted;
	public String lastModifiedDate;
	public String message;
	public String statusCode;

	/**
	 * Each result list is replaced by a new instance whenever its section is parsed, so it
	 * reflects only that response; when a section is absent the list keeps its earlier contents,
	 * or stays null.
	 */
	public ArrayList<AppPoll> pollList;
	public ArrayList<PollQuestion> pollQuestionList;
	public ArrayList<PollAnswer> pollAnswerList;
	public ArrayList<AppSurvey> surveyList;
	public ArrayList<SurveyQuestion> surveyQuestionList;
	public ArrayList<SurveyAnswer> surveyAnswerList;

	/**
	 * Does nothing for a null or blank response or when PollSurveyMaster is missing. Any
	 * exception, including malformed JSON or a null sessionId, is printed and swallowed. The
	 * sections after the failing one are then skipped, while the earlier sections may already be
	 * written to the database.
	 */
	public void doParse(DataBaseHandler dbHandler, String response, String eventID, String sessionId)
	{
		if (!UtilClass.isNullOrBlank(response))
		{
			try
			{
				JSONObject MainObj = new JSONObject(response);

				JSONObject pollSurveyObj = MainObj.optJSONObject("PollSurveyMaster");
				if (pollSurveyObj != null)
				{
					this.eventID = eventID;
					//Parsing PollSurvey Info
					JSONObject pollsurveyObj = pollSurveyObj.optJSONObject("Polls");
					if (pollsurveyObj != null)
						parsePollSurveyInfo(dbHandler, pollsurveyObj,sessionId);

					//Parsing PollSurvey Questions
					JSONObject pollsurveyQuestionObj = pollSurveyObj.optJSONObject("PollQuestions");
					// Poll question deletion selects PollIds from PollInfo by session, so it
					// depends on the Polls step above having run first in this call.
					if (pollsurveyQuestionObj != null)
					{
						// sessionId "0" (compared ignoring case) selects the survey tables; any
						// other value selects the poll tables.
						if (sessionId.equalsIgnoreCase("0"))
							parseSurveyQuestions(dbHandler, pollsurveyQuestionObj,sessionId);
						else
							parsePollQuestions(dbHandler, pollsurveyQuestionObj,sessionId);
					}

					//Parsing PollSurvey Questions options/Answers
					JSONObject pollsurveyQuesOptionsObj = pollSurveyObj.optJSONObject("PollQuesOptions");
					if (pollsurveyQuesOptionsObj != null)
					{
						if (sessionId.equalsIgnoreCase("0"))
							parseSurveyQuestionOptions(dbHandler, pollsurveyQuesOptionsObj,sessionId);
						else
							parsepollQuestionOptions(dbHandler, pollsurveyQuesOptionsObj,sessionId);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Applies the Deleted list, collects poll headers (Type "1") and survey headers (Type "0"),
	 * then clears and rewrites only one table depending on sessionId. Entries of the other kind
	 * are parsed into their list but never stored: with sessionId "0", any Type "1" polls end up
	 * only in pollList.
	 */
	private void parsePollSurveyInfo(DataBaseHandler dbHandler, JSONObject pollsurveyObj, String sessionId) { 

		if (pollsurveyObj != null)
		{

			String str = pollsurveyObj.optString("DataType");
			if (!UtilClass.isNullOrBlank(str)) {
				System.out.println(str);
			}


			str = pollsurveyObj.optString("Deleted");
			if (!UtilClass.isNullOrBlank(str))
			{
				deleted=str;
				System.out.println("-----Deleted-----"+deleted);
				// Deleted ids are quoted by toSqlInList, so " 3,4" becomes '3','4'. This removal
				// targets PollInfo only, even on the survey path.
				String sql = "DELETE FROM PollInfo WHERE EventId=\"" + eventID +"\" AND Id IN (" + toSqlInList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}


			// Data may arrive as an array or, for a single record, as a bare object; optJSONArray
			// returns null for the latter, so the else branch retries it as an object.
			JSONArray listpollObj = pollsurveyObj.optJSONArray("Data");
			pollList = new ArrayList<AppPoll>();
			surveyList = new ArrayList<AppSurvey>();

			if (listpollObj != null) {
				int size = listpollObj.length();

				for (int i = 0; i < size; i++)
				{
					AppPoll mApppoll;
					AppSurvey mAppSurvey;
					// optJSONObject returns null for array elements that are not objects, and
					// those elements are skipped.
					JSONObject eachObj = listpollObj.optJSONObject(i);
					if (eachObj != null)
					{
						type = eachObj.optString("Type");
						// Entries whose Type is blank, or is anything other than "1" or "0", are
						// ignored.
						if (!UtilClass.isNullOrBlank(type)) 
						{
							if (type.equalsIgnoreCase("1"))
							{
								mApppoll = getPollInfo(eachObj);
								// The caller's event id replaces any EventID read from the entry.
								mApppoll.eventID=eventID;
								pollList.add(mApppoll);
							}
							else if (type.equalsIgnoreCase("0"))
							{
								mAppSurvey = getSurveyInfo(eachObj);
								mAppSurvey.eventID=eventID;
								surveyList.add(mAppSurvey);
							}
						}
					}
				}
			} else {

				JSONObject eachObj = pollsurveyObj.optJSONObject("Data");
				if (eachObj != null) {
					AppPoll mApppoll;
					AppSurvey mAppSurvey;
					String type = eachObj.optString("Type");
					if (!UtilClass.isNullOrBlank(type)) {
						if (type.equalsIgnoreCase("1"))
						{
							mApppoll = getPollInfo(eachObj);
							mApppoll.eventID=eventID;
							pollList.add(mApppoll);
						}
						else if (type.equalsIgnoreCase("0"))
						{
							mAppSurvey = getSurveyInfo(eachObj);
							mAppSurvey.eventID=eventID;
							surveyList.add(mAppSurvey);
						}
					}
				}
			}			

			// The delete runs even when the list is empty, so a response with no surveys clears
			// every SurveyInfo row for the event.
			if (sessionId.equalsIgnoreCase("0"))
			{
				String sql = "DELETE FROM SurveyInfo WHERE EventId=\"" + eventID +"\"";
				dbHandler.ExecuteRequest(sql);
				if (surveyList!=null && !surveyList.isEmpty())
				{
					for(AppSurvey mAppSurvey:surveyList)
					{
						DataBaseHandler.insertorupdateSurveyInfo(mAppSurvey);
					}
				}

			}
			else 
			{
				// sessionId is spliced unquoted inside IN (...), so only the rows for the given
				// session(s) of this event are cleared before reinsertion.
				String sql = "DELETE FROM PollInfo WHERE EventId=\"" + eventID +"\" AND SessionId IN (" + sessionId + ")";
				dbHandler.ExecuteRequest(sql);

				if (pollList!=null && !pollList.isEmpty())
				{
					for(AppPoll mAppPoll:pollList)
					{
						DataBaseHandler.insertorupdatePollInfo(mAppPoll);
					}
				}
			}



		}

	}



	/**
	 * Collects the questions from Data (array or single object) and deletes each PollQuestionInfo
	 * row whose poll belongs to this event's session(s). It then inserts the new questions through
	 * the static DataBaseHandler method.
	 */
	private void parsePollQuestions(DataBaseHandler dbHandler, JSONObject pollsurveyQuestionObj,String sessionId) {


		if (pollsurveyQuestionObj != null)
		{
			JSONArray listpollsurveyQuestionObj = pollsurveyQuestionObj.optJSONArray("Data");
			pollQuestionList = new ArrayList<PollQuestion>();

			if (listpollsurveyQuestionObj != null) {
				int size = listpollsurveyQuestionObj.length();

				for (int i = 0; i < size; i++)
				{
					PollQuestion mPollQuestion;
					JSONObject eachObj = listpollsurveyQuestionObj.optJSONObject(i);
					if (eachObj != null)
					{
						mPollQuestion = getPollQuestionInfo(eachObj);
						mPollQuestion.EventId=eventID;
						pollQuestionList.add(mPollQuestion);
					}
				}
			} else {

				JSONObject eachObj = pollsurveyQuestionObj.optJSONObject("Data");
				if (eachObj != null) {
					PollQuestion mPollQuestion;

					mPollQuestion = getPollQuestionInfo(eachObj);
					mPollQuestion.EventId=eventID;
					pollQuestionList.add(mPollQuestion);


				}
			}			 

			// The subquery scopes the delete through PollInfo; if PollInfo holds no rows for the
			// session, nothing is deleted here.
			String sql = "DELETE FROM PollQuestionInfo WHERE EventId=\"" + eventID +"\" AND PollId IN (SELECT Id FROM PollInfo WHERE EventId=\"" + eventID +"\" AND SessionId IN (" + sessionId + "))";
			dbHandler.ExecuteRequest(sql);

			if (pollQuestionList!=null && !pollQuestionList.isEmpty())
			{
				for(PollQuestion mPollQuestion:pollQuestionList)
				{
					DataBaseHandler.insertorupdatePollQuestion(mPollQuestion);
				}


			}

		}

	}



	/**
	 * Survey counterpart of parsePollQuestions, except that the delete covers every
	 * SurveyQuestionInfo row for the event; sessionId is not used.
	 */
	private void parseSurveyQuestions(DataBaseHandler dbHandler, JSONObject pollsurveyQuestionObj,String sessionId) {


		if (pollsurveyQuestionObj != null)
		{
			JSONArray listpollsurveyQuestionObj = pollsurveyQuestionObj.optJSONArray("Data");
			surveyQuestionList = new ArrayList<SurveyQuestion>();

			if (listpollsurveyQuestionObj != null) {
				int size = listpollsurveyQuestionObj.length();

				for (int i = 0; i < size; i++)
				{
					SurveyQuestion mSurveyQuestion;
					JSONObject eachObj = listpollsurveyQuestionObj.optJSONObject(i);
					if (eachObj != null)
					{
						mSurveyQuestion = getSurveyQuestionInfo(eachObj);
						mSurveyQuestion.eventID=eventID;
						surveyQuestionList.add(mSurveyQuestion);
					}
				}
			} else {

				JSONObject eachObj = pollsurveyQuestionObj.optJSONObject("Data");
				if (eachObj != null) {
					SurveyQuestion mSurveyQuestion;

					mSurveyQuestion = getSurveyQuestionInfo(eachObj);
					mSurveyQuestion.eventID=eventID;
					surveyQuestionList.add(mSurveyQuestion);


				}
			}			 

			String sql = "DELETE FROM SurveyQuestionInfo WHERE EventId=\"" + eventID +"\"";
			dbHandler.ExecuteRequest(sql);

			if (surveyQuestionList!=null && !surveyQuestionList.isEmpty())
			{
				for(SurveyQuestion mSurveyQuestion:surveyQuestionList)
				{
					DataBaseHandler.insertorupdateSurveyQuestion(mSurveyQuestion);
				}


			}

		}
	}


	/**
	 * Poll answer options: the entries are collected the same way as questions, then old answers
	 * are deleted and new ones are inserted.
	 */
	private void parsepollQuestionOptions(DataBaseHandler dbHandler, JSONObject pollSurveyQuestionOptionsObj,String sessionId) {

		if (pollSurveyQuestionOptionsObj != null)
		{
			JSONArray listpollsurveyQuestionOptionsObj = pollSurveyQuestionOptionsObj.optJSONArray("Data");
			pollAnswerList = new ArrayList<PollAnswer>();

			if (listpollsurveyQuestionOptionsObj != null) {
				int size = listpollsurveyQuestionOptionsObj.length();

				for (int i = 0; i < size; i++)
				{
					PollAnswer mPollAnswer;
					JSONObject eachObj = listpollsurveyQuestionOptionsObj.optJSONObject(i);
					if (eachObj != null)
					{
						mPollAnswer = getPollQuestionOptionsInfo(eachObj);
						mPollAnswer.eventID=eventID;
						pollAnswerList.add(mPollAnswer);
					}
				}
			} else {

				JSONObject eachObj = pollSurveyQuestionOptionsObj.optJSONObject("Data");
				if (eachObj != null) {
					PollAnswer mPollAnswer;

					mPollAnswer = getPollQuestionOptionsInfo(eachObj);
					mPollAnswer.eventID=eventID;
					pollAnswerList.add(mPollAnswer);


				}
			}			 

			// The delete chains PollAnswerInfo to PollQuestionInfo to PollInfo by id, reading the
			// question and poll rows as they stand after the earlier steps of doParse.
			String sql = "DELETE FROM PollAnswerInfo WHERE EventId=\"" + eventID +"\" AND QuestionId IN (SELECT Id FROM PollQuestionInfo WHERE EventId=\"" + eventID +"\" AND PollId IN (SELECT Id FROM PollInfo WHERE EventId=\"" + eventID +"\" AND SessionId IN (" + sessionId + ")))";
			dbHandler.ExecuteRequest(sql);

			if (pollAnswerList!=null && !pollAnswerList.isEmpty())
			{
				for(PollAnswer mPollAnswer:pollAnswerList)
				{
					DataBaseHandler.insertorupdatePollAnswer(mPollAnswer);
				}


			}

		}

	}



	/**
	 * Survey answers are cleared for the whole event, not per question or per survey, before the
	 * new options are inserted.
	 */
	private void parseSurveyQuestionOptions(DataBaseHandler dbHandler, JSONObject pollSurveyQuestionOptionsObj,String sessionId) {

		if (pollSurveyQuestionOptionsObj != null)
		{
			JSONArray listpollsurveyQuestionOptionsObj = pollSurveyQuestionOptionsObj.optJSONArray("Data");
			surveyAnswerList = new ArrayList<SurveyAnswer>();

			if (listpollsurveyQuestionOptionsObj != null) {
				int size = listpollsurveyQuestionOptionsObj.length();

				for (int i = 0; i < size; i++)
				{
					SurveyAnswer mSurveyAnswer;
					JSONObject eachObj = listpollsurveyQuestionOptionsObj.optJSONObject(i);
					if (eachObj != null)
					{
						mSurveyAnswer = getSurveyQuestionOptionsInfo(eachObj);
						mSurveyAnswer.eventID=eventID;
						surveyAnswerList.add(mSurveyAnswer);
					}
				}
			} else {

				JSONObject eachObj = pollSurveyQuestionOptionsObj.optJSONObject("Data");
				if (eachObj != null) {
					SurveyAnswer mSurveyAnswer;

					mSurveyAnswer = getSurveyQuestionOptionsInfo(eachObj);
					mSurveyAnswer.eventID=eventID;
					surveyAnswerList.add(mSurveyAnswer);


				}
			}			 

			String sql = "DELETE FROM SurveyAnswerInfo WHERE EventId=\"" + eventID +"\"";
			dbHandler.ExecuteRequest(sql);

			if (surveyAnswerList!=null && !surveyAnswerList.isEmpty())
			{
				for(SurveyAnswer mSurveyAnswer:surveyAnswerList)
				{
					DataBaseHandler.insertorupdateSurveyAnswer(mSurveyAnswer);
				}


			}

		}
	}


	/**
	 * Builds the body of a SQL IN list. It splits on commas, trims each part, skips empty parts,
	 * wraps each part in single quotes and doubles any embedded quote. For example, " 12, ,a'b"
	 * gives '12','a''b'. Input made only of commas and spaces gives an empty string, producing IN
	 * (). A null input throws.
	 */
	private static String toSqlInList(String values)
	{
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(","))
		{
			String v = value.trim();
			if (v.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}


	/**
	 * Copies the known keys into a new AppPoll, leaving a field at its default when the key is
	 * missing or blank; org.json optString returns "" for absent keys. ParentID becomes the
	 * session id, and ViewResult is stored in IsShowResult.
	 */
	private AppPoll getPollInfo(JSONObject eachObj)
	{

		AppPoll appPoll = new AppPoll();

		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.instanceId = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.Title= str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.eventID= str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.sessionId= str;
		}

		str = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.DisplayOrder= str;
		}

		str = eachObj.optString("RevisionNo");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.RevisionNo= str;
		}

		str = eachObj.optString("ViewResult");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.IsShowResult= str;
		}


		str = eachObj.optString("IsAnonymous");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			// Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or "yes"
			// give false.
			appPoll.IsAnonymous= Boolean.parseBoolean(str);
		}

		str = eachObj.optString("IsAnonymousMandatory");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appPoll.IsAnonymousMandatory= Boolean.parseBoolean(str);
		}

		System.out.println("----PollInfo---------"+appPoll.toString());


		return appPoll;
	}


	/**
	 * Same pattern as getPollInfo with fewer keys: there is no ParentID, result flag or anonymity
	 * flag for surveys.
	 */
	private AppSurvey getSurveyInfo(JSONObject eachObj)
	{
		AppSurvey appSurvey = new AppSurvey();

		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appSurvey.instanceId = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appSurvey.title= str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appSurvey.eventID= str;
		}


		str = eachObj.optString("RevisionNo");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appSurvey.RevisionNo= str;
		}

		str = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			appSurvey.displayOrder= str;
		}

		System.out.println("----getSurveyInfo---------"+appSurvey.toString());

		return appSurvey;
	}



	/**
	 * Same field-copy pattern; ParentID links the question to its poll through PollId, and Type is
	 * kept as a raw string.
	 */
	private PollQuestion getPollQuestionInfo(JSONObject eachObj)
	{

		PollQuestion mPollQuestion = new PollQuestion();

		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollQuestion.instanceId = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollQuestion.title= str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollQuestion.EventId= str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollQuestion.PollId= str;
		}

		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollQuestion.Type= str;
		}


		str = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollQuestion.DisplayOrder= str;
		}

		System.out.println("----getPollQuestionInfo---------"+mPollQuestion.toString());

		return mPollQuestion;
	}


	/**
	 * The Optional value is stored unchanged in isMandatory; no inversion or parsing is applied.
	 */
	private SurveyQuestion getSurveyQuestionInfo(JSONObject eachObj)
	{

		SurveyQuestion mSurveyQuestion = new SurveyQuestion();

		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.instanceId = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.title= str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.eventID= str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.surveyId= str;
		}

		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.type= str;
		}


		str = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.displayOrder= str;
		}

		str = eachObj.optString("Optional");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.isMandatory= str;
		}




		str = eachObj.optString("ShowOptional");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyQuestion.showOptional= str;
		}


		System.out.println("----getSurveyQuestionInfo---------"+mSurveyQuestion.toString());

		return mSurveyQuestion;
	}


	/**
	 * ParentID links the option to its question through questionId.
	 */
	private PollAnswer getPollQuestionOptionsInfo(JSONObject eachObj)
	{

		PollAnswer mPollAnswer = new PollAnswer();

		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollAnswer.instanceId = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollAnswer.title= str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollAnswer.eventID= str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollAnswer.questionId= str;
		}


		str = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mPollAnswer.displayOrder= str;
		}

		System.out.println("----getPollQuestionOptionsInfo---------"+mPollAnswer.toString());

		return mPollAnswer;
	}



	/**
	 * Survey counterpart of getPollQuestionOptionsInfo, with the same key-to-field mapping.
	 */
	private SurveyAnswer getSurveyQuestionOptionsInfo(JSONObject eachObj)
	{

		SurveyAnswer mSurveyAnswer = new SurveyAnswer();

		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyAnswer.instanceId = str;
		}

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyAnswer.title= str;
		}

		str = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyAnswer.eventID= str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyAnswer.questionId= str;
		}


		str = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) 
		{
			mSurveyAnswer.displayOrder= str;
		}

		System.out.println("----getPollQuestionOptionsInfo---------"+mSurveyAnswer.toString());

		return mSurveyAnswer;
	}

}
