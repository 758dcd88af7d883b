/*
 * Reads a ResultSet JSON response describing progress on badges and the items under them. doParse
 * records LastModifiedDate and Message, plus the StatusCode nested under Response. It then turns
 * each Badges entry into a BadgeScore through getBadgeScore. Each badge's Items become GameScore
 * records appended to one flat gameScores list, linked back by the badge's ID. All values are kept
 * as the strings received.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.BadgeScore;
import ws.e2m.main.models.GameScore;
import ws.e2m.main.util.UtilClass;

public class ParseBadgeScore {
 
    public String statusCode, deleted, message, lastModifiedDate;
	public String eventID;
	
	public ArrayList<BadgeScore> badgeScoreList;
	/**
	 * gameScores is created once and only appended to, so repeated parses on one instance
	 * accumulate records, whereas badgeScoreList is replaced whenever a response has Badges.
	 */
	public ArrayList<GameScore> gameScores = new ArrayList<GameScore>();
	
	
	/**
	 * Without a ResultSet object nothing is set. Any exception ends parsing silently, leaving the
	 * values set up to that point.
	 */
	public void doParse(String response, String eventId) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jsonObjmain = new JSONObject(response);

				JSONObject badgesSetObj = jsonObjmain.optJSONObject("ResultSet");
				if (badgesSetObj != null ) {
						
						eventID = eventId;
						
						String str;
						 str = badgesSetObj.optString("LastModifiedDate");
							if (!UtilClass.isNullOrBlank(str)) {
								lastModifiedDate = str;
								System.out.println("-----LastModified-----" + lastModifiedDate);
							}
							
							str = badgesSetObj.optString("Message");
							if (!UtilClass.isNullOrBlank(str)) {
								message = str;
								System.out.println("-----Message-----" + message);
							}
							
							JSONObject responseSetObj = badgesSetObj.optJSONObject("Response");
							// StatusCode is read from the nested Response object, not from
							// ResultSet itself; if Response is missing, statusCode keeps its
							// previous value.
							if (responseSetObj != null ) {
								str = responseSetObj.optString("StatusCode");
								if (!UtilClass.isNullOrBlank(str)) {
									statusCode = str;
									System.out.println("-----StatusCode-----" + statusCode);
								}
							} 
							
							// An array of Badges gives one score per object entry, and a lone
							// Badges object gives a one-element list.
							JSONArray listbadgesObj = badgesSetObj.optJSONArray("Badges");
							if (listbadgesObj != null ) {
								int size = listbadgesObj.length();
								badgeScoreList = new ArrayList<BadgeScore>(size);
								for (int i = 0; i < size; i++) {
									JSONObject eachObj = listbadgesObj.optJSONObject(i);
									if (eachObj != null) {
										BadgeScore badgeScore = getBadgeScore(eachObj, eventId);
										badgeScoreList.add(badgeScore);
									}
								}
							} else {
								JSONObject eachObj = badgesSetObj.optJSONObject("Badges");
								if (eachObj != null) {
									badgeScoreList = new ArrayList<BadgeScore>(1);
									BadgeScore badgeScore = getBadgeScore(eachObj, eventId);
									badgeScoreList.add(badgeScore);
								} 
							}
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * ID is read before Items because each GameScore takes badgeScore.instanceId as its badgeId.
	 */
	private BadgeScore getBadgeScore(JSONObject eachObj, String eventId) {
		BadgeScore badgeScore = new BadgeScore();
		String str;
		
		str = eachObj.optString("BadgeType");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.badgeType = str;
		}
		str = eachObj.optString("CompletedItem");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.completedItem = str;
		}
		badgeScore.eventID = eventId;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.instanceId = str;
		}
		str = eachObj.optString("IsSuccess");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.isSuccess = str;
		}
		str = eachObj.optString("TotalItem");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeScore.totalItem = str;
		}
		try {
			// optJSONArray returns null for a missing or non-array value, so getJSONArray runs
			// only on an array; a single Items object is handled in the else branch.
			JSONArray gameslistOptionObj = eachObj.optJSONArray("Items") != null ? eachObj.getJSONArray("Items") : null;
			if (gameslistOptionObj != null) {
				int size = gameslistOptionObj.length();
				for (int i = 0; i < size; i++) {
					JSONObject gameOptionobj = gameslistOptionObj.optJSONObject(i);
					if (gameOptionobj != null) {
						GameScore mGameScore = getGameScore(gameOptionobj, eventId, badgeScore.instanceId);
						gameScores.add(mGameScore);
					}
				}
			} else {
				JSONObject gamesOptionObjs = eachObj.optJSONObject("Items");
				if (gamesOptionObjs != null) {
					GameScore mGameScore = getGameScore(gamesOptionObjs, eventId, badgeScore.instanceId);
					gameScores.add(mGameScore);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("----BadgeScore---------" + badgeScore.toString());
		return badgeScore;
	}
	
	/**
	 * ItemScore and RetriesLeft stay strings, so callers needing numbers must convert them.
	 */
	private GameScore getGameScore(JSONObject eachObj, String eventId, String badgeId) {
		GameScore gameScore = new GameScore();
		String str;
		
		gameScore.eventID = eventId;
		gameScore.badgeId = badgeId;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.instanceId = str;
		}
		str = eachObj.optString("IsSuccess");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.isSuccess = str;
		}
		str = eachObj.optString("ItemType");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.gameType = str;
		}
		str = eachObj.optString("RetriesLeft");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.retriesLeft = str;
		}
		str = eachObj.optString("ItemScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameScore.score = str;
		}
		System.out.println("----GameScore---------" + gameScore.toString());
		return gameScore;
	}
	
}
