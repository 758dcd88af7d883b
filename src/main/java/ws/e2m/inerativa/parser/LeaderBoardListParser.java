/*
 * Parses a leaderboard JSON string into Leaders entries. doParseLeaderBoard reads the optional
 * LastUpdatedDate and TopScore, then builds one Leaders for each element of the Leaders array,
 * copying only the keys that are present. It stores the list in both mLeaderList and leaderList.
 * Each call replaces both lists before parsing.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.LeaderList;
import ws.e2m.inerativa.models.Leaders;

public class LeaderBoardListParser {
	public LeaderList leaderList;
	public ArrayList<Leaders> mLeaderList;
	public String eventID;
	/**
	 * These default to empty strings and stay that way when the response lacks the matching key.
	 */
	public String lLastUpdateDate="";
	public String lTopScore="" ;

	public void doParseLeaderBoard(String pJsonString , String  pEventID , String pUserID ) {
		mLeaderList = new ArrayList<Leaders>();
		leaderList = new LeaderList();
		try {
			// get values for tables
			if (pJsonString.trim() != null) {
				JSONObject lJObjMain = new JSONObject(pJsonString);
				
				if (lJObjMain.has("LastUpdatedDate"))
					lLastUpdateDate =lJObjMain.getString("LastUpdatedDate");
				
				// TopScore is read before the loop because each leader copies it, as long as it is
				// not blank.
				if (lJObjMain.has("TopScore"))
					lTopScore =	lJObjMain.getString("TopScore");
				
				if (lJObjMain.has("Leaders"))
				{
					JSONArray lJArrayLeaders = lJObjMain.getJSONArray("Leaders");
					if (lJArrayLeaders != null) {
						for (int i = 0; i < lJArrayLeaders.length() ; i ++) {
									Leaders lLeaders = new Leaders();
									// getJSONObject throws for an element that is not an object,
									// which ends parsing through the catch.
									JSONObject lJObjLeaders =lJArrayLeaders.getJSONObject(i);
									
									if (lJObjLeaders.has("ID"))	
										lLeaders.ID =lJObjLeaders.getString("ID");
									
									if (lJObjLeaders.has("UserID"))	
										lLeaders.UserID=lJObjLeaders.getString("UserID");
									
									if (lJObjLeaders.has("UserName"))	
										lLeaders.UserName=lJObjLeaders.getString("UserName");
									
									if (lJObjLeaders.has("UserImagePath"))	
										lLeaders.UserImagePath=lJObjLeaders.getString("UserImagePath");
									
									if (lJObjLeaders.has("ActionTypeCODE"))	
										lLeaders.ActionTypeCODE=lJObjLeaders.getString("ActionTypeCODE");
									
									if (lJObjLeaders.has("ActionName"))	
										lLeaders.ActionName=lJObjLeaders.getString("ActionName");
									
									if (lJObjLeaders.has("ActionCount"))	
										lLeaders.ActionCount=lJObjLeaders.getString("ActionCount");
									
									if (lJObjLeaders.has("TotalScore"))	
										lLeaders.TotalScore=lJObjLeaders.getString("TotalScore");
									
									if (lTopScore != null && !lTopScore.trim().isEmpty())	
										lLeaders.TopScore=lTopScore;
									
									lLeaders.toString();
									
									mLeaderList.add(lLeaders);
								
						}
					}
				}
					
				// Reached only when no exception occurs, so after a failure leaderList does not
				// receive the entries already gathered in mLeaderList.
				leaderList.setLeadereList(mLeaderList);
			}
		

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
