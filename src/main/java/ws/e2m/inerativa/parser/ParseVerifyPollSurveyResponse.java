/*
 * Reads the PollSurveyStatus object from a poll or survey response and copies its MessageCode and
 * MessageText, without decryption, into public fields.
 */
package ws.e2m.inerativa.parser;

import org.json.JSONObject;

import ws.e2m.inerativa.util.UtilClass;

public class ParseVerifyPollSurveyResponse {
	
	/**
	 * These defaults, "0" and empty text, remain when the response is blank, lacks
	 * PollSurveyStatus, fails to parse, or carries blank values.
	 */
	public String MessageCode="0"; 
	public String MessageText="";
	
	public void doParse(String response) {
		if(response!= null && !UtilClass.isNullOrBlank(response)){
			try {
				JSONObject obj=new JSONObject(response);
				
				JSONObject	submitstatusObj = obj.optJSONObject("PollSurveyStatus");
				if(submitstatusObj != null) {
					String messge = submitstatusObj.optString("MessageCode");
					if(!UtilClass.isNullOrBlank(messge)){
						MessageCode = messge;
						System.out.println(	"-----MessageCode-----"+MessageCode);
					}
					
					
					messge= submitstatusObj.optString("MessageText");
					if(!UtilClass.isNullOrBlank(messge)){
						MessageText= messge;
						System.out.println(	"-----MessageText-----" +MessageText);
					}
				}
				
			}
			catch(Exception e){

			}
		}
	}
}
