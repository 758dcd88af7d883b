/*
 * Turns a JSON leaderboard-and-achievement response into model objects held in public fields.
 * doParse reads the ResultSet object and copies its LastModifiedDate, Message and
 * Response.StatusCode. It then hands each Leaders, GroupLeaders, Achievements.UserActions and
 * Achievements.UserBadges entry to a private builder, which copies the non-blank string fields and
 * stamps the event ID. Badge building also walks each badge's Items and adds them to a separate
 * flat list, each tagged with its badge's ID. The lists are created once per instance and only
 * appended to, so a second doParse on the same object adds to the earlier results.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.GameAchievmentBadge;
import ws.e2m.main.models.GameAchievmentBadgeItem;
import ws.e2m.main.models.GameAchievmentUserActions;
import ws.e2m.main.models.GameGroupLeader;
import ws.e2m.main.models.GameLeader;
import ws.e2m.main.util.UtilClass;

public class ParseGameLeaderAchievement {

	public String lastModifiedDate;
	public String statusCode;
	public String deleted;
	public String message;
	public String eventID;


	/**
	 * Result lists are filled by doParse in response order. A slot in a JSON array that is not an
	 * object is skipped rather than added as null.
	 */
	public ArrayList<GameLeader> gameleaderList = new ArrayList<GameLeader>();
	public ArrayList<GameGroupLeader> gameGroupleaderList = new ArrayList<GameGroupLeader>();
	public ArrayList<GameAchievmentUserActions> gameAchievementUserList = new ArrayList<GameAchievmentUserActions>();
	public ArrayList<GameAchievmentBadge> gameAchievementBadgeList = new ArrayList<GameAchievmentBadge>();
	/**
	 * Holds the Items of every badge, across all badges. Each item carries its parent badge's
	 * instanceID in badgeID so it can be matched back.
	 */
	public ArrayList<GameAchievmentBadgeItem> gameAchievmentBadgeItemIdList = new ArrayList<GameAchievmentBadgeItem>();

	/**
	 * A null or blank response returns with every field unchanged. Any exception while parsing is
	 * printed and ends the parse, but whatever was already appended stays in the lists.
	 */
	public void doParse(String response, final String eventID) {
		if(UtilClass.isNullOrBlank(response)){
			return;
		}
		try{
			JSONObject jObj = new JSONObject(response);

			// Without a ResultSet object nothing is parsed, and eventID is not stored.
			JSONObject	leaderSetObj = jObj.optJSONObject("ResultSet");
			if(leaderSetObj != null){
				this.eventID = eventID;


				// optString yields "" for a missing key, so the blank check keeps the field's
				// earlier value instead of storing an empty string.
				String str = leaderSetObj.optString("LastModifiedDate");
				if(!UtilClass.isNullOrBlank(str)){
					lastModifiedDate = str;
					System.out.println("-----LastModified-----" + lastModifiedDate);
				}

				str = leaderSetObj.optString("Message");
				if(!UtilClass.isNullOrBlank(str)){
					message = str;
					System.out.println("-----Message-----" + message);
				}


				JSONObject responseSetObj = leaderSetObj.optJSONObject("Response");
				if(responseSetObj != null){
					str = responseSetObj.optString("StatusCode");
					if(!UtilClass.isNullOrBlank(str)){
						statusCode = str;
						System.out.println("-----StatusCode-----" + statusCode);
					}
				}


				// Leaders may arrive as an array or as a lone object. optJSONArray returns null
				// for the lone-object form, which the else branch handles, so {"Leaders":{...}}
				// still yields a one-element list.
				JSONArray  listleadersObj = leaderSetObj.optJSONArray("Leaders"); 

				if(listleadersObj != null){

					GameLeader gameleader;




					final int size = listleadersObj.length();

					for (int i = 0; i < size; i++) {
						JSONObject eachObj = listleadersObj.optJSONObject(i);
						if(eachObj == null){
							continue;
						}

						gameleader = getGameLeader(eachObj, eventID);
						gameleaderList.add(gameleader);
					}

				}
				else{


					final JSONObject eachObj = leaderSetObj.optJSONObject("Leaders");
					if(eachObj != null){

						GameLeader gameleader = getGameLeader(eachObj, eventID);
						gameleaderList.add(gameleader);
					}
				}



				// GroupLeaders gets the same array-or-single-object handling as Leaders.
				JSONArray  listgrpleadersObj = leaderSetObj.optJSONArray("GroupLeaders"); 
				if(listgrpleadersObj != null){
					GameGroupLeader gamegrpleader;

					final int size = listgrpleadersObj.length();

					for (int i = 0; i < size; i++) {
						JSONObject eachObj = listgrpleadersObj.optJSONObject(i);
						if(eachObj == null){
							continue;
						}

						gamegrpleader = getGroupLeaders(eachObj, eventID);
						gameGroupleaderList.add(gamegrpleader);
					}

				}
				else{
					final JSONObject eachObj = leaderSetObj.optJSONObject("GroupLeaders");

					if(eachObj != null){

						GameGroupLeader gamegrpleader = getGroupLeaders(eachObj, eventID);
						gameGroupleaderList.add(gamegrpleader);
					}
				}


				// Achievements is read only as an object. UserActions and UserBadges inside it are
				// read only as arrays, so a lone object in either of them adds nothing.
				JSONObject achievmentobj = leaderSetObj.optJSONObject("Achievements");
				if(achievmentobj != null){


					JSONArray listachievemenetuseractionObj = achievmentobj.optJSONArray("UserActions");
					if(listachievemenetuseractionObj != null){

						GameAchievmentUserActions mGameAchievmentUserActions;

						final int userActionsize = listachievemenetuseractionObj.length();

						for (int i = 0; i < userActionsize; i++) {
							JSONObject useractionobj = listachievemenetuseractionObj.optJSONObject(i);
							if(useractionobj == null){
								continue;
							}

							mGameAchievmentUserActions = getGameAchievmentUserActions(useractionobj, eventID);
							gameAchievementUserList.add(mGameAchievmentUserActions);
						}
					}

					JSONArray listachievemenetbadgeObj = achievmentobj.optJSONArray("UserBadges");
					if(listachievemenetbadgeObj != null){

						GameAchievmentBadge mGameAchievmentBadge;

						final int userBadgesize = listachievemenetbadgeObj.length();


						for (int i = 0; i < userBadgesize; i++) {

							JSONObject userbadgeobj = listachievemenetbadgeObj.optJSONObject(i);
							if(userbadgeobj == null){
								continue;
							}
							mGameAchievmentBadge = getGameAchievmentBadge(userbadgeobj, eventID);
							gameAchievementBadgeList.add(mGameAchievmentBadge);

						}
					}

				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Each string field is copied only when it is non-blank, otherwise the model keeps its own
	 * default. eventID is always assigned from the argument, even when that argument is null.
	 */
	private GameLeader getGameLeader(JSONObject eachObj, final String eventId){
		GameLeader gameleader = new GameLeader();
		String str = eachObj.optString("IsTopScore");
		if(!UtilClass.isNullOrBlank(str)){
			gameleader.IsTopScore = str;
		}
		str = eachObj.optString("TotalScore");
		if(!UtilClass.isNullOrBlank(str)){
			gameleader.TotalScore = str;
		}

		gameleader.eventID = eventId;

		str = eachObj.optString("UserID");
		if(!UtilClass.isNullOrBlank(str)){
			gameleader.UserID = str;
		}

		str = eachObj.optString("UserImagePath");
		if(!UtilClass.isNullOrBlank(str)){
			gameleader.UserImagePath = str;
		}


		str = eachObj.optString("UserName");
		if(!UtilClass.isNullOrBlank(str)){
			gameleader.UserName = str;
		}
		System.out.println("----GameLeader---------" + gameleader.toString());
		return gameleader;
	}

	/**
	 * Builds one group leader in the same way: non-blank GroupID, GroupName, IsTopScore and
	 * TotalScore are copied, and eventID is always set.
	 */
	private GameGroupLeader getGroupLeaders(JSONObject eachObj, final String eventId){
		GameGroupLeader gameGroupleader = new GameGroupLeader();

		String str = eachObj.optString("GroupID");
		if(!UtilClass.isNullOrBlank(str)){
			gameGroupleader.GroupID = str;
		}
		str = eachObj.optString("GroupName");
		if(!UtilClass.isNullOrBlank(str)){
			gameGroupleader.GroupName = str;
		}

		gameGroupleader.eventID = eventId;

		str = eachObj.optString("IsTopScore");
		if(!UtilClass.isNullOrBlank(str)){
			gameGroupleader.IsTopScore = str;
		}
		str = eachObj.optString("TotalScore");
		if(!UtilClass.isNullOrBlank(str)){
			gameGroupleader.TotalScore = str;
		}

		System.out.println("----gameGroupleader---------" + gameGroupleader.toString());

		return gameGroupleader;
	}

	/**
	 * The JSON key ID is stored as instanceID. Count, Name, Score and Type are copied only when
	 * non-blank, and all values stay strings.
	 */
	private GameAchievmentUserActions getGameAchievmentUserActions(JSONObject eachObj, final String eventId){
		GameAchievmentUserActions mGameAchievmentUserActions = new GameAchievmentUserActions();

		String str = eachObj.optString("Count");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentUserActions.count = str;
		}

		str = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentUserActions.instanceID = str;
		}

		mGameAchievmentUserActions.eventID = eventId;

		str = eachObj.optString("Name");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentUserActions.name = str;
		}

		str = eachObj.optString("Score");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentUserActions.score = str;
		}

		str = eachObj.optString("Type");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentUserActions.type = str;
		}



		System.out.println("----mGameAchievmentUserActions---------" + mGameAchievmentUserActions.toString());
		return mGameAchievmentUserActions;
	}


	/**
	 * Besides building the badge, this appends each object in its Items array to
	 * gameAchievmentBadgeItemIdList. That happens as a side effect, so the items reach their list
	 * before doParse adds the badge itself.
	 */
	private GameAchievmentBadge getGameAchievmentBadge(JSONObject eachObj, final String eventId){
		GameAchievmentBadge mGameAchievmentBadge = new GameAchievmentBadge();

		String str = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.instanceID = str;
		}

		str = eachObj.optString("BadgeType");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.BadgeType = str;
		}
		mGameAchievmentBadge.eventID = eventId;

		str = eachObj.optString("CompletedItem");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.CompletedItem = str;
		}

		str = eachObj.optString("IsSuccess");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.IsSuccess = str;
		}

		str = eachObj.optString("TotalItem");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.TotalItem = str;
		}

		str = eachObj.optString("Title");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.BadgeTitle= str;
		}

		str = eachObj.optString("ActivatedOn");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.BadgeActivatedOn= str;
		}


		str = eachObj.optString("Score");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadge.Score= str;
		}

		// This reads the ID, which was stored in instanceID above and must be read before this
		// loop so it can be passed down as each item's badgeID.
		JSONArray listbatchitemobj = eachObj.optJSONArray("Items");
		if(listbatchitemobj != null){

			GameAchievmentBadgeItem mGameAchievmentBadgeItemId;

			final int batchitemsize = listbatchitemobj.length();


			for (int i = 0; i < batchitemsize; i++) {

				JSONObject batchitemobj = listbatchitemobj.optJSONObject(i);
				if(batchitemobj == null){
					continue;
				}
				// eventID here is the instance field, which doParse sets before any entries are
				// parsed.
				mGameAchievmentBadgeItemId = getGameAchievmentBadgeItemId(batchitemobj, eventID, mGameAchievmentBadge.instanceID);

				gameAchievmentBadgeItemIdList.add(mGameAchievmentBadgeItemId);

			}
		}
		System.out.println("----GameAchievmentBadge---------" + mGameAchievmentBadge.toString());
		return mGameAchievmentBadge;
	}


	/**
	 * badgeId comes from the caller rather than from the JSON, and it links the item to its parent
	 * badge. Other fields are copied only when non-blank.
	 */
	private GameAchievmentBadgeItem getGameAchievmentBadgeItemId(JSONObject eachObj, final String eventId, final String badgeId){
		GameAchievmentBadgeItem mGameAchievmentBadgeItemId = new GameAchievmentBadgeItem();

		String str = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadgeItemId.instanceID = str;
		}

		str = eachObj.optString("ActivatedOn");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadgeItemId.ActivatedOn = str;
		}

		mGameAchievmentBadgeItemId.eventID = eventId;

		mGameAchievmentBadgeItemId.badgeID = badgeId;

		str = eachObj.optString("Attempts");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadgeItemId.Attempts = str;
		}

		str = eachObj.optString("IsSuccess");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadgeItemId.IsSuccess = str;
		}

		str = eachObj.optString("ItemScore");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadgeItemId.ItemScore = str;
		}

		str = eachObj.optString("ItemType");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadgeItemId.ItemType = str;
		}

		str = eachObj.optString("Title");
		if(!UtilClass.isNullOrBlank(str)){
			mGameAchievmentBadgeItemId.Title = str;
		}

		System.out.println("----mGameAchievmentBadgeItemId---------" + mGameAchievmentBadgeItemId.toString());
		return mGameAchievmentBadgeItemId;
	}
}
