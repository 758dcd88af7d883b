/*
 * Groups one survey question with its answers; the answer list starts empty.
 */
package ws.e2m.inerativa.models;

import java.util.ArrayList;

public class AppSurveyQuestion{
	public SurveyQuestion mSurveyQuestion;
	public ArrayList<SurveyAnswer> lSurveyAnswers;
	
	public AppSurveyQuestion(){
		lSurveyAnswers = new ArrayList<SurveyAnswer>();
	}
}
