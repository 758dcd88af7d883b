package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.AppPoll;
import ws.e2m.inerativa.models.AppSurvey;
import ws.e2m.inerativa.models.PollAnswer;
import ws.e2m.inerativa.models.PollQuestion;
import ws.e2m.inerativa.models.SurveyAnswer;
import ws.e2m.inerativa.models.SurveyQuestion;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This class is used get all the poll and survey info using parsing.
 * 
 */
public class GenericPollSurveyMasterParser {
	
	public ArrayList<AppPoll> pollList;
	public ArrayList<AppSurvey> surveyList;
	public ArrayList<PollQuestion> pollQuestionList;
	public ArrayList<SurveyQuestion> surveyQuestionList;
	public ArrayList<PollAnswer> pollAnswerList;
	public ArrayList<SurveyAnswer> surveyAnswerList;
	public String statusCode;
	public String message;
	public String eventID;
	public String lastModifiedDate;
	String type;
	public String deleted;
	
	/**
	 * This method will do parsing.
	 * @param dbHandler calling database
	 * @param responseString the JSON response to parse
	 * @param eventID parsing detail for event
	 * @param sessionId session id, "0" for surveys
	 */
	public void doParse(DataBaseHandler dbHandler ,String responseString, 
			String eventID,String sessionId){

		
		// Checking for empty string
		boolean isResultEmpty = UtilClass.isNullOrBlank(responseString);
		try {
			
			if(!isResultEmpty){
				
				JSONObject j = new JSONObject(responseString);

				JSONObject pollSurveyObj = j.optJSONObject("PollSurveyMaster");

				if (pollSurveyObj != null) {

					this.eventID = eventID;
					JSONObject pollsurveyObj = pollSurveyObj.optJSONObject("Polls");
					if (pollsurveyObj != null) {

						parsePollSurveyInfo(dbHandler,pollsurveyObj,sessionId);
					}

					JSONObject pollsurveyQuestionObj = pollSurveyObj.optJSONObject("PollQuestions");
					if (pollsurveyQuestionObj != null) {

						if(sessionId.equalsIgnoreCase("0")){
							parseSurveyQuestions(dbHandler, pollsurveyQuestionObj, sessionId);
						}else{
							parsePollQuestions(dbHandler, pollsurveyQuestionObj, sessionId);
						}
					}

					JSONObject pollsurveyQuesOptionsObj = pollSurveyObj.optJSONObject("PollQuesOptions");
					if (pollsurveyQuesOptionsObj != null) {

						if(sessionId.equalsIgnoreCase("0")){
							parseSurveyQuestionOptions(dbHandler, pollsurveyQuesOptionsObj, sessionId);
						}else{
							parsepollQuestionOptions(dbHandler, pollsurveyQuesOptionsObj, sessionId);
						}
					}
				}				
			}				

		} catch (Exception e) {
			
			e.printStackTrace();
		}	
	}

	/**
	 * This method will parse poll
	 * @param dbHandler calling database
	 * @param pollsurveyObj parse poll fields.
	 */
	private void parsePollSurveyInfo(DataBaseHandler dbHandler,JSONObject pollsurveyObj,
			String sessionId) {

		if(pollsurveyObj !=null){

			String s = pollsurveyObj.optString("DataType");
			if (!UtilClass.isNullOrBlank(s)) {

				// DataType will be FULL or DELTA
				System.out.println(s);

			}

			s = pollsurveyObj.optString("Deleted");
			if (!UtilClass.isNullOrBlank(s)) {

				deleted = s;
				System.out.println("-----Deleted-----"+ deleted);
				String sql = "DELETE FROM PollInfo WHERE EventId=\"" + eventID + "\" AND Id IN (" + toSqlInList(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}

			final JSONArray listpollObj = pollsurveyObj.optJSONArray("Data");
			// Data may come as an array or as a single object
			pollList = new ArrayList<AppPoll>();
			surveyList=new ArrayList<AppSurvey>();
			if (listpollObj != null) {

				int size = listpollObj.length();
				for (int i = 0; i < size; i++) {

					final JSONObject eachObj = listpollObj
							.optJSONObject(i);
					if (eachObj != null) {

						type = eachObj.optString("Type");
						if(!UtilClass.isNullOrBlank(type)){

							if(type.equalsIgnoreCase("1")){
								AppPoll mApppoll = getPollInfo(eachObj);
								mApppoll.eventID = this.eventID;
								pollList.add(mApppoll);
							}else if(type.equalsIgnoreCase("0")){
								AppSurvey mAppSurvey = getSurveyInfo(eachObj);
								mAppSurvey.eventID = this.eventID;
								surveyList.add(mAppSurvey);
							}
						}
					}
				}

			} else {

				final JSONObject eachObj = pollsurveyObj
						.optJSONObject("Data");
				if (eachObj != null) {


					String type = eachObj.optString("Type");
					if(!UtilClass.isNullOrBlank(type)){

						if(type.equalsIgnoreCase("1")){
							AppPoll mApppoll = getPollInfo(eachObj);
							mApppoll.eventID = this.eventID;
							pollList.add(mApppoll);
						}else if(type.equalsIgnoreCase("0")){
							AppSurvey mAppSurvey = getSurveyInfo(eachObj);
							mAppSurvey.eventID = this.eventID;
							surveyList.add(mAppSurvey);
						}
					}


				}
			}



			if(sessionId.equalsIgnoreCase("0")){

				String sql = "DELETE FROM SurveyInfo WHERE EventId=\"" + eventID + "\"";
				dbHandler.ExecuteRequest(sql);

				if (surveyList != null) {

					if (!surveyList.isEmpty()) {

						for (AppSurvey mAppSurvey : surveyList) {

							DataBaseHandler.insertorupdateSurveyInfo(mAppSurvey);
						}
					}

				}

			}else{

				String sql = "DELETE FROM PollInfo WHERE EventId=\"" + eventID + "\" AND SessionId IN (" + sessionId + ")";
				dbHandler.ExecuteRequest(sql);

				if (pollList != null) {

					if (!pollList.isEmpty()) {

						for(AppPoll mAppPoll:pollList){

							DataBaseHandler.insertorupdatePollInfo(mAppPoll);
						}

					}
				}

			}
		}		
	}

	/**
	 * This method will add poll questions
	 * @param dbHandler calling database
	 * @param pollsurveyQuestionObj poll question data
	 * @param sessionId session id
	 */
	private void parsePollQuestions(DataBaseHandler dbHandler ,JSONObject pollsurveyQuestionObj,
			String sessionId) {

		if(pollsurveyQuestionObj !=null){

			final JSONArray listpollsurveyQuestionObj = pollsurveyQuestionObj.optJSONArray("Data");
			// Data may come as an array or as a single object
			pollQuestionList = new ArrayList<PollQuestion>();
			if (listpollsurveyQuestionObj != null) {

				int size = listpollsurveyQuestionObj.length();
				for (int i = 0; i < size; i++) {

					final JSONObject eachObj = listpollsurveyQuestionObj
							.optJSONObject(i);
					if (eachObj != null) {

						PollQuestion mPollQuestion = getPollQuestionInfo(eachObj);
						mPollQuestion.EventId = this.eventID;
						pollQuestionList.add(mPollQuestion);
					}
				}

			} else {

				final JSONObject eachObj = pollsurveyQuestionObj
						.optJSONObject("Data");
				if (eachObj != null) {

					PollQuestion mPollQuestion = getPollQuestionInfo(eachObj);
					mPollQuestion.EventId = this.eventID;
					pollQuestionList.add(mPollQuestion);

				}
			}


			String sql = "DELETE FROM PollQuestionInfo WHERE EventId=? AND PollId IN (SELECT Id FROM PollInfo WHERE EventId=? AND SessionId=?)";
			dbHandler.ExecuteRequest(sql, new Object[] { eventID, eventID, sessionId });

			if (pollQuestionList != null) {

				if (!pollQuestionList.isEmpty()) {

					for(PollQuestion mPollQuestion : pollQuestionList){

						DataBaseHandler.insertorupdatePollQuestion(mPollQuestion);
					}
				}
			}
		}		
	}

	/**
	 * This method will parse Survey question.
	 * @param dbHandler calling database
	 * @param pollsurveyQuestionObj survey question data
	 * @param sessionId session id
	 */
	private void parseSurveyQuestions(DataBaseHandler dbHandler ,JSONObject pollsurveyQuestionObj,
			String sessionId) {
		if(pollsurveyQuestionObj !=null){

			final JSONArray listpollsurveyQuestionObj = pollsurveyQuestionObj.optJSONArray("Data");
			// Data may come as an array or as a single object
			surveyQuestionList = new ArrayList<SurveyQuestion>();
			if (listpollsurveyQuestionObj != null) {

				int size = listpollsurveyQuestionObj.length();
				for (int i = 0; i < size; i++) {

					final JSONObject eachObj = listpollsurveyQuestionObj
							.optJSONObject(i);
					if (eachObj != null) {

						SurveyQuestion mSurveyQuestion = getSurveyQuestionInfo(eachObj);
						mSurveyQuestion.eventID = this.eventID;
						surveyQuestionList.add(mSurveyQuestion);
					}
				}

			} else {

				final JSONObject eachObj = pollsurveyQuestionObj
						.optJSONObject("Data");
				if (eachObj != null) {

					SurveyQuestion mSurveyQuestion = getSurveyQuestionInfo(eachObj);
					mSurveyQuestion.eventID = this.eventID;
					surveyQuestionList.add(mSurveyQuestion);

				}
			}


			String sql = "DELETE FROM SurveyQuestionInfo WHERE EventId=\"" + eventID + "\"";			
			dbHandler.ExecuteRequest(sql);

			if (surveyQuestionList != null) {

				if (!surveyQuestionList.isEmpty()) {

					for(SurveyQuestion mSurveyQuestion : surveyQuestionList){

						DataBaseHandler.insertorupdateSurveyQuestion(mSurveyQuestion);
					}
				}
			}
		}		
	}


	/**
	 * This method will parse poll question Answers.
	 * @param dbHandler calling database.
	 * @param pollSurveyQuestionOptionsObj for using poll table.
	 * @param sessionId parsing detail for session.
	 */
	private void parsepollQuestionOptions(DataBaseHandler dbHandler ,JSONObject pollSurveyQuestionOptionsObj,
			String sessionId) {
		if(pollSurveyQuestionOptionsObj !=null){

			final JSONArray listpollsurveyQuestionOptionsObj = pollSurveyQuestionOptionsObj.optJSONArray("Data");
			// Data may come as an array or as a single object
			pollAnswerList = new ArrayList<PollAnswer>();
			if (listpollsurveyQuestionOptionsObj != null) {

				int size = listpollsurveyQuestionOptionsObj.length();
				for (int i = 0; i < size; i++) {

					final JSONObject eachObj = listpollsurveyQuestionOptionsObj
							.optJSONObject(i);
					if (eachObj != null) {

						PollAnswer mPollAnswer = getPollQuestionOptionsInfo(eachObj);				
						mPollAnswer.eventID = this.eventID;
						pollAnswerList.add(mPollAnswer);
					}
				}

			} else {

				final JSONObject eachObj = pollSurveyQuestionOptionsObj
						.optJSONObject("Data");
				if (eachObj != null) {

					PollAnswer mPollAnswer = getPollQuestionOptionsInfo(eachObj);
					mPollAnswer.eventID = this.eventID;
					pollAnswerList.add(mPollAnswer);

				}
			}

			String sql = "DELETE FROM PollAnswerInfo WHERE EventId=? AND QuestionId IN (SELECT Id FROM PollQuestionInfo WHERE EventId=? AND PollId IN (SELECT Id FROM PollInfo WHERE EventId=? AND SessionId=?))";
			dbHandler.ExecuteRequest(sql, new Object[] { eventID, eventID, eventID, sessionId });

			if (pollAnswerList != null) {

				if (!pollAnswerList.isEmpty()) {

					for(PollAnswer mPollAnswer : pollAnswerList){

						DataBaseHandler.insertorupdatePollAnswer(mPollAnswer);
					}

				}
			}
		}		
	}

	/**
	 * This method will parse survey question options.
	 * @param dbHandler for calling database.
	 * @param pollSurveyQuestionOptionsObj for using SurveyQuestion data.
	 * @param sessionId sessionId.
	 */
	private void parseSurveyQuestionOptions(DataBaseHandler dbHandler, 
			JSONObject pollSurveyQuestionOptionsObj, String sessionId) {


		if(pollSurveyQuestionOptionsObj !=null){

			final JSONArray listpollsurveyQuestionOptionsObj = pollSurveyQuestionOptionsObj.optJSONArray("Data");
			// Data may come as an array or as a single object
			surveyAnswerList = new ArrayList<SurveyAnswer>();
			if (listpollsurveyQuestionOptionsObj != null) {

				int size = listpollsurveyQuestionOptionsObj.length();
				for (int i = 0; i < size; i++) {

					final JSONObject eachObj = listpollsurveyQuestionOptionsObj
							.optJSONObject(i);
					if (eachObj != null) {

						SurveyAnswer mSurveyAnswer = getSurveyQuestionOptionsInfo(eachObj);
						mSurveyAnswer.eventID = this.eventID;
						surveyAnswerList.add(mSurveyAnswer);

					}
				}

			} else {

				final JSONObject eachObj = pollSurveyQuestionOptionsObj
						.optJSONObject("Data");
				if (eachObj != null) {

					SurveyAnswer mSurveyAnswer = getSurveyQuestionOptionsInfo(eachObj);
					mSurveyAnswer.eventID = this.eventID;
					surveyAnswerList.add(mSurveyAnswer);
				}
			}

			String sql = "DELETE FROM SurveyAnswerInfo WHERE EventId=\"" + eventID + "\"";			
			dbHandler.ExecuteRequest(sql);

			if (surveyAnswerList != null) {

				if (!surveyAnswerList.isEmpty()) {

					for(SurveyAnswer mSurveyAnswer : surveyAnswerList){

						DataBaseHandler.insertorupdateSurveyAnswer(mSurveyAnswer);
					}

				}
			}
		}		
	}	

	/**
	 * Builds the body of an SQL IN list from a comma separated list of ids,
	 * writing each id as a quoted SQL literal.
	 * @param csv comma separated ids
	 * @return the list of literals
	 */
	private static String toSqlInList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String token : csv.split(",")) {
			String id = token.trim();
			if (id.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(id.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	/**
	 * This method will return All PollInfo
	 * @param eachObj JSON object of the poll
	 * @return the parsed AppPoll
	 */
	private AppPoll getPollInfo(JSONObject eachObj) {


		AppPoll appPoll=new AppPoll();

		String s = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.instanceId=s;
		}

		s = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.Title=s;
		}

		s = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.eventID=s;
		}

		s = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.sessionId=s;
		}

		s = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.DisplayOrder=s;
		}

		s = eachObj.optString("RevisionNo");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.RevisionNo=s;
		}
		
		s = eachObj.optString("ViewResult");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.IsShowResult=s;
		}
		
		s = eachObj.optString("IsAnonymous");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.IsAnonymous=Boolean.parseBoolean(s);
		}
		
		s = eachObj.optString("IsAnonymousMandatory");
		if (!UtilClass.isNullOrBlank(s)) {
			appPoll.IsAnonymousMandatory=Boolean.parseBoolean(s);
		}

		System.out.println("----PollInfo---------"+appPoll.toString());
		return appPoll;
	}

	/**
	 * This method will return All SurveyInfo
	 * @param eachObj JSON object of the survey
	 * @return the parsed AppSurvey
	 */
	private  AppSurvey getSurveyInfo(JSONObject eachObj) {

		AppSurvey appSurvey=new AppSurvey();

		String s = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(s)) {
			appSurvey.instanceId=s;
		}

		s = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(s)) {
			appSurvey.title=s;
		}

		s = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(s)) {
			appSurvey.eventID=s;
		}

		s = eachObj.optString("RevisionNo");
		if (!UtilClass.isNullOrBlank(s)) {
			appSurvey.RevisionNo=s;
		}

		s = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(s)) {
			appSurvey.displayOrder=s;
		}

		System.out.println("----getSurveyInfo---------"+appSurvey.toString());
		return appSurvey;
	}


	/**
	 * This method builds a Poll Question from the given JSON object.
	 * @param eachObj JSON object of the question.
	 * @return PollQuestion.
	 */
	private  PollQuestion getPollQuestionInfo(JSONObject eachObj) {

		PollQuestion mPollQuestion=new PollQuestion();

		String s = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollQuestion.instanceId=s;
		}

		s = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollQuestion.title=s;
		}

		s = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollQuestion.EventId=s;
		}

		s = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollQuestion.PollId=s;
		}

		s = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollQuestion.Type=s;
		}

		s = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollQuestion.DisplayOrder=s;
		}

		System.out.println("----getPollQuestionInfo---------"+mPollQuestion.toString());
		return mPollQuestion;
	}

	/**
	 * This method builds a Survey Question from the given JSON object.
	 * @param eachObj JSON object of the question.
	 * @return SurveyQuestion. 
	 */
	private  SurveyQuestion getSurveyQuestionInfo(JSONObject eachObj) {

		SurveyQuestion mSurveyQuestion=new SurveyQuestion();

		String s = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.instanceId=s;
		}

		s = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.title=s;
		}

		s = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.eventID=s;
		}

		s = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.surveyId=s;
		}

		s = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.type=s;
		}
		s = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.displayOrder=s;
		}
		s = eachObj.optString("Optional");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.isMandatory=s;
		}
		s = eachObj.optString("ShowOptional");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyQuestion.showOptional=s;
		}

		System.out.println("----getSurveyQuestionInfo---------"+mSurveyQuestion.toString());
		return mSurveyQuestion;
	}

	/**
	 * This method builds a Poll Question Option from the given JSON object.
	 * @param eachObj JSON object of the option.
	 * @return PollAnswer.
	 */
	private PollAnswer getPollQuestionOptionsInfo(JSONObject eachObj) {

		PollAnswer mPollAnswer=new PollAnswer();

		String s = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollAnswer.instanceId=s;
		}

		s = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollAnswer.title=s;
		}

		s = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollAnswer.eventID=s;
		}

		s = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollAnswer.questionId=s;
		}

		s = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(s)) {
			mPollAnswer.displayOrder=s;
		}

		System.out.println("----getPollQuestionOptionsInfo---------"+mPollAnswer.toString());
		return mPollAnswer;
	}

	/**
	 * This method builds a Survey Question Option from the given JSON object.
	 * @param eachObj JSON object of the option.
	 * @return SurveyAnswer.
	 */	
	private SurveyAnswer getSurveyQuestionOptionsInfo(JSONObject eachObj) {

		SurveyAnswer mSurveyAnswer = new SurveyAnswer();

		String s = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyAnswer.instanceId=s;
		}

		s = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyAnswer.title=s;
		}

		s = eachObj.optString("EventID");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyAnswer.eventID=s;
		}

		s = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyAnswer.questionId=s;
		}

		s = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(s)) {
			mSurveyAnswer.displayOrder=s;
		}

		System.out.println("----getPollQuestionOptionsInfo---------"+mSurveyAnswer.toString());
		return mSurveyAnswer;
	}

}
