/*
 * Reads a ResultSet JSON response of badge progress into BadgeScore records, plus a flat list of
 * per-item GameScore records. doParse copies LastModifiedDate and Message from ResultSet and
 * StatusCode from its nested Response object. It then passes each Badges entry to getBadgeScore,
 * which adds the entry's Items to gameScores with the badge's instanceId as their badgeId.
 * badgeScoreList is replaced on every call that finds Badges, whereas gameScores is created with
 * the instance and only appended to. Any exception in doParse is swallowed, keeping what was set
 * before it.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.models.BadgeScore;
import ws.e2m.inerativa.models.GameScore;
import ws.e2m.inerativa.util.UtilClass;

public class ParseBadgeScore {

	public String	deleted;
    public String	lastModifiedDate;
    public String	statusCode;
    public String	message;
    public String	eventID;
    public ArrayList<BadgeScore> badgeScoreList;
    /**
     * Shared across calls on one instance, so parsing two responses with the same parser leaves
     * the items of both in this list.
     */
    public ArrayList<GameScore> gameScores = new ArrayList<>();
    
	public void doParse(String response, String eventId) {
		if(!UtilClass.isNullOrBlank(response)) {
			
			try {
				JSONObject badgesSetObj=new JSONObject(response).optJSONObject("ResultSet");
		    	if(badgesSetObj!= null ) {
		    		this.eventID = eventId;
		    		String str=null;
		    		str = badgesSetObj.optString("LastModifiedDate");
		    		if (!UtilClass.isNullOrBlank(str)) {
		    			this.lastModifiedDate=str;
		    				System.out.println("-----LastModified-----"+this.lastModifiedDate);
		    		} 
		    		str = badgesSetObj.optString("Message");
		    		if (!UtilClass.isNullOrBlank(str)) {
		    			this.message=str;
		    			System.out.println("-----Message-----"+this.message);
		    		} 
		    		
		    		// StatusCode sits one level deeper here, under Response; a StatusCode placed
		    		// directly on ResultSet is ignored.
		    		JSONObject responseSetObj=badgesSetObj.optJSONObject("Response");
		    		if(responseSetObj!= null ) {
		    			str=responseSetObj.optString("StatusCode");
		    			if (!UtilClass.isNullOrBlank(str)) {
		    				this.statusCode=str;
		    				System.out.println("-----StatusCode-----"+this.statusCode);
		    			} 
		    		}
		    		
		    		// A lone Badges object becomes a one-element list. An array of four with one
		    		// null entry yields three BadgeScore records.
		    		JSONArray listbadgesObj=badgesSetObj.optJSONArray("Badges");
		    		if(listbadgesObj!=null) {
		    			int size = listbadgesObj.length();
		    			this.badgeScoreList = new ArrayList<BadgeScore>(size);
		    			for(int i=0;i<size;i++){
		    				JSONObject eachObj=listbadgesObj.optJSONObject(i);
		    				if (eachObj!=null) {
		    					BadgeScore badgeScore=getBadgeScore(eachObj,eventId);
		    					this.badgeScoreList.add(badgeScore);
		    				}
		    			}
		    		}else {
		    			JSONObject eachObj=badgesSetObj.optJSONObject("Badges");
		    			if (eachObj!=null) {
		    				this.badgeScoreList = new ArrayList<BadgeScore>(1);
							BadgeScore badgeScore=getBadgeScore(eachObj,eventId);
							this.badgeScoreList.add(badgeScore);
		    			}
		    		}
		    	}
			}catch(Exception e) {
			}
    	}
	}
	
	
	
	/**
	 * Values stay Strings as sent; CompletedItem and TotalItem are not turned into numbers or
	 * checked against each other.
	 */
	private BadgeScore getBadgeScore(JSONObject eachObj, String eventId) {
		BadgeScore badgeScore=new BadgeScore();
		String str=null;
		str=eachObj.optString("BadgeType");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.badgeType=str;
		} 
		str=eachObj.optString("CompletedItem");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.completedItem=str;
		} 
		badgeScore.eventID = eventId;
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.instanceId=str;
		} 
		str=eachObj.optString("IsSuccess");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.isSuccess=str;
		} 
		str=eachObj.optString("TotalItem");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.totalItem=str;
		} 	
		// Items is read after ID so each GameScore carries this badge's instanceId as its badgeId.
		// optJSONArray returns null when Items is missing or not an array, and the single-object
		// branch then reads it.
		try {
			JSONArray gameslistOptionObj=eachObj.optJSONArray("Items");
			if(gameslistOptionObj!=null) {
				int size = gameslistOptionObj.length();
		    	for(int i=0;i<size;i++){
		    		JSONObject gameOptionobj=gameslistOptionObj.optJSONObject(i);
		    		if (gameOptionobj!=null) {
		    			GameScore mGameScore=getGameScore(gameOptionobj, eventId, badgeScore.instanceId);
		    			this.gameScores.add(mGameScore);
		    		}
		    	}
			}else {
				JSONObject gamesOptionObjs=eachObj.optJSONObject("Items");
				if(gamesOptionObjs!=null) {
					GameScore mGameScore=getGameScore(gamesOptionObjs, eventId, badgeScore.instanceId);
	    			this.gameScores.add(mGameScore);
				}
			}
		} catch (Exception e) {
			// A failure while reading Items is printed, and the BadgeScore is still returned with
			// the fields set above.
			e.printStackTrace();
		}
		System.out.println("----"+"BadgeScore"+"---------"+badgeScore.toString());
		return badgeScore;
	}
	
	
	
	/**
	 * Builds a GameScore linked by the event and by the parent badge's instanceId, which is null
	 * if that badge had a blank ID. RetriesLeft and ItemScore stay as text.
	 */
	private GameScore getGameScore(JSONObject eachObj, String eventId,
			String badgeId) {
		GameScore gameScore=new GameScore();
		gameScore.eventID=eventId;
		gameScore.badgeId=badgeId;
		String str=null;
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.instanceId=str;
		} 	
		str=eachObj.optString("IsSuccess");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.isSuccess=str;
		} 	
		str=eachObj.optString("ItemType");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.gameType=str;
		} 	
		str=eachObj.optString("RetriesLeft");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.retriesLeft=str;
		} 	
		str=eachObj.optString("ItemScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.score=str;
		} 	
		System.out.println("----"+"GameScore"+"---------"+gameScore.toString());
		return gameScore;
	}
}
