/*
 * Turns a JSON leaderboard-and-achievement response into model objects held in this instance's
 * public fields and lists. doParse reads the ResultSet object and copies its status strings. It
 * then hands each element of Leaders, GroupLeaders, Achievements.UserActions and
 * Achievements.UserBadges to a private builder, which copies fields as strings and tags the object
 * with the event ID. The badge builder also builds that badge's items and appends them straight to
 * the shared item list, linked back by badge ID. The lists are created once per instance and only
 * ever appended to, so one instance should parse one response.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.GameAchievmentBadge;
import ws.e2m.inerativa.models.GameAchievmentBadgeItem;
import ws.e2m.inerativa.models.GameAchievmentUserActions;
import ws.e2m.inerativa.models.GameGroupLeader;
import ws.e2m.inerativa.models.GameLeader;
import ws.e2m.inerativa.util.UtilClass;

public class ParseGameLeaderAchievement {

	public String eventID;
	public String statusCode;
	public String message;
	public String lastModifiedDate;
	public String deleted;
	/**
	 * Filled by doParse and never cleared, so a second doParse call on the same instance appends
	 * to the entries left by the first.
	 */
	public ArrayList<GameLeader> gameleaderList = new ArrayList<GameLeader>();
	public ArrayList<GameGroupLeader> gameGroupleaderList = new ArrayList<GameGroupLeader>();
	public ArrayList<GameAchievmentUserActions> gameAchievementUserList = new ArrayList<GameAchievmentUserActions>();
	public ArrayList<GameAchievmentBadge> gameAchievementBadgeList = new ArrayList<GameAchievmentBadge>();
	/**
	 * Holds the items of every badge in one flat list. This class does not give the badge objects
	 * their items, so each item's badgeID is the only link back to the badge it came from.
	 */
	public ArrayList<GameAchievmentBadgeItem> gameAchievmentBadgeItemIdList = new ArrayList<GameAchievmentBadgeItem>();

	public ParseGameLeaderAchievement() {
	}

	/**
	 * Nothing is parsed when UtilClass.isNullOrBlank accepts the response or when it has no
	 * ResultSet object. Any exception, such as text that is not JSON, is printed and stops
	 * parsing, but entries already added to the lists stay there.
	 */
	public void doParse(String response, String eventID) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jObj = new JSONObject(response);
				JSONObject leaderSetObj = jObj.optJSONObject("ResultSet");
				if (leaderSetObj != null) {
					// Stored before any badge is built, because getGameAchievmentBadge passes this
					// field rather than its own eventId parameter when tagging badge items.
					this.eventID = eventID;

					// optString gives an empty string for a missing key, so an absent key goes
					// through the same check as a blank value; when the check fails, the field
					// keeps its previous value.
					String str = leaderSetObj.optString("LastModifiedDate");
					if (!UtilClass.isNullOrBlank(str)) {
						lastModifiedDate = str;
						System.out.println("-----LastModified-----"
								+ lastModifiedDate);
					}
					str = leaderSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(str)) {
						message = str;
						System.out.println("-----Message-----" + message);
					}
					// StatusCode is nested one level deeper, under ResultSet.Response, unlike
					// LastModifiedDate and Message.
					JSONObject responseSetObj = leaderSetObj
							.optJSONObject("Response");
					if (responseSetObj != null) {
						str = responseSetObj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(str)) {
							statusCode = str;
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}
					}
					int size;
					// Leaders may come as an array or as a single object. optJSONArray returns
					// null for the single object, so the else branch adds it as the only entry.
					// Example: an array of three elements where one is a number gives two
					// GameLeader entries, since optJSONObject returns null for the number.
					JSONArray listleadersObj = leaderSetObj
							.optJSONArray("Leaders");
					if (listleadersObj != null) {
						size = listleadersObj.length();
						for (int i = 0; i < size; i++) {
							JSONObject eachObj = listleadersObj
									.optJSONObject(i);
							if (eachObj != null) {
								GameLeader gameleader = getGameLeader(eachObj,
										eventID);
								gameleaderList.add(gameleader);
							}
						}
					} else {
						JSONObject eachObj = leaderSetObj
								.optJSONObject("Leaders");
						if (eachObj != null) {
							GameLeader gameleader = getGameLeader(eachObj,
									eventID);
							gameleaderList.add(gameleader);
						}
					}

					// Same array-or-single-object handling as Leaders, producing GameGroupLeader
					// entries.
					JSONArray listgrpleadersObj = leaderSetObj
							.optJSONArray("GroupLeaders");
					if (listgrpleadersObj != null) {
						size = listgrpleadersObj.length();
						for (int i = 0; i < size; i++) {
							JSONObject eachObj = listgrpleadersObj
									.optJSONObject(i);
							if (eachObj != null) {
								GameGroupLeader gamegrpleader = getGroupLeaders(
										eachObj, eventID);
								gameGroupleaderList.add(gamegrpleader);
							}
						}
					} else {
						JSONObject eachObj = leaderSetObj
								.optJSONObject("GroupLeaders");
						if (eachObj != null) {
							GameGroupLeader gamegrpleader = getGroupLeaders(
									eachObj, eventID);
							gameGroupleaderList.add(gamegrpleader);
						}
					}

					// Achievements is optional; without it, both achievement lists stay as they
					// were.
					JSONObject achievmentobj = leaderSetObj
							.optJSONObject("Achievements");
					if (achievmentobj != null) {

						// Unlike Leaders, UserActions is read only as an array; a single object
						// under this key is not parsed.
						JSONArray listachievemenetuseractionObj = achievmentobj
								.optJSONArray("UserActions");
						int userActionsize;
						if (listachievemenetuseractionObj != null) {
							userActionsize = listachievemenetuseractionObj.length();
							for (int i = 0; i < userActionsize; i++) {
								JSONObject useractionobj = listachievemenetuseractionObj
										.optJSONObject(i);
								if (useractionobj != null) {
									GameAchievmentUserActions mGameAchievmentUserActions = getGameAchievmentUserActions(
											useractionobj, eventID);

									gameAchievementUserList
											.add(mGameAchievmentUserActions);
								}
							}
						}
						// UserBadges is also array-only. Each badge adds its own items to
						// gameAchievmentBadgeItemIdList while it is being built.
						JSONArray listachievemenetbadgeObj = achievmentobj
								.optJSONArray("UserBadges");
						int userBadgesize;
						if (listachievemenetbadgeObj != null) {
							userBadgesize = listachievemenetbadgeObj.length();
							for (int i = 0; i < userBadgesize; i++) {
								JSONObject userbadgeobj = listachievemenetbadgeObj
										.optJSONObject(i);
								if (userbadgeobj != null) {
									GameAchievmentBadge mGameAchievmentBadge = getGameAchievmentBadge(
											userbadgeobj, eventID);
									gameAchievementBadgeList
											.add(mGameAchievmentBadge);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the leader's string fields; when the blank check rejects a value, the model field
	 * keeps its default. eventID is always set from the argument.
	 */
	private GameLeader getGameLeader(JSONObject eachObj, String eventId) {
		GameLeader gameleader = new GameLeader();
		String str = eachObj.optString("IsTopScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameleader.IsTopScore = str;
		}
		str = eachObj.optString("TotalScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameleader.TotalScore = str;
		}
		gameleader.eventID = eventId;

		str = eachObj.optString("UserID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameleader.UserID = str;
		}
		str = eachObj.optString("UserImagePath");
		if (!UtilClass.isNullOrBlank(str)) {
			gameleader.UserImagePath = str;
		}
		str = eachObj.optString("UserName");
		if (!UtilClass.isNullOrBlank(str)) {
			gameleader.UserName = str;
		}
		System.out.println("----GameLeader---------" + gameleader.toString());
		return gameleader;
	}

	/**
	 * Builds a group leader the same way as getGameLeader; scores stay as the raw strings and are
	 * never parsed as numbers.
	 */
	private GameGroupLeader getGroupLeaders(JSONObject eachObj, String eventId) {
		GameGroupLeader gameGroupleader = new GameGroupLeader();
		String str = eachObj.optString("GroupID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameGroupleader.GroupID = str;
		}
		str = eachObj.optString("GroupName");
		if (!UtilClass.isNullOrBlank(str)) {
			gameGroupleader.GroupName = str;
		}
		gameGroupleader.eventID = eventId;

		str = eachObj.optString("IsTopScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameGroupleader.IsTopScore = str;
		}
		str = eachObj.optString("TotalScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameGroupleader.TotalScore = str;
		}
		System.out.println("----gameGroupleader---------"
				+ gameGroupleader.toString());
		return gameGroupleader;
	}

	/**
	 * The JSON ID is stored as instanceID, the name these models use for IDs. Count and Score are
	 * kept as the raw strings.
	 */
	private GameAchievmentUserActions getGameAchievmentUserActions(
			JSONObject eachObj, String eventId) {
		GameAchievmentUserActions mGameAchievmentUserActions = new GameAchievmentUserActions();
		String str = eachObj.optString("Count");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentUserActions.count = str;
		}
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentUserActions.instanceID = str;
		}
		mGameAchievmentUserActions.eventID = eventId;

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentUserActions.name = str;
		}
		str = eachObj.optString("Score");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentUserActions.score = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentUserActions.type = str;
		}
		System.out.println("----mGameAchievmentUserActions---------"
				+ mGameAchievmentUserActions.toString());
		return mGameAchievmentUserActions;
	}

	/**
	 * Besides copying the badge fields, with Title and ActivatedOn stored as BadgeTitle and
	 * BadgeActivatedOn, this method has a side effect: every object in Items is built and appended
	 * to gameAchievmentBadgeItemIdList.
	 */
	private GameAchievmentBadge getGameAchievmentBadge(JSONObject eachObj,
			String eventId) {
		GameAchievmentBadge mGameAchievmentBadge = new GameAchievmentBadge();
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.instanceID = str;
		}
		str = eachObj.optString("BadgeType");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.BadgeType = str;
		}
		mGameAchievmentBadge.eventID = eventId;

		str = eachObj.optString("CompletedItem");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.CompletedItem = str;
		}

		str = eachObj.optString("IsSuccess");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.IsSuccess = str;
		}
		str = eachObj.optString("TotalItem");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.TotalItem = str;
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.BadgeTitle = str;
		}
		str = eachObj.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.BadgeActivatedOn = str;
		}
		str = eachObj.optString("Score");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadge.Score = str;
		}

		// Items must be an array. The badge's instanceID is read only after it was copied above,
		// so this loop has to stay after that step for items to be linked to their badge.
		JSONArray listbatchitemobj = eachObj.optJSONArray("Items");
		if (listbatchitemobj != null) {
			int batchitemsize = listbatchitemobj.length();
			for (int i = 0; i < batchitemsize; i++) {
				JSONObject batchitemobj = listbatchitemobj.optJSONObject(i);
				if (batchitemobj != null) {
					// Passes the field eventID, which doParse set before calling here, so it
					// equals the eventId parameter.
					GameAchievmentBadgeItem mGameAchievmentBadgeItemId = getGameAchievmentBadgeItemId(
							batchitemobj, eventID, mGameAchievmentBadge.instanceID);
					gameAchievmentBadgeItemIdList.add(mGameAchievmentBadgeItemId);
				}
			}
		}
		System.out.println("----GameAchievmentBadge---------"
				+ mGameAchievmentBadge.toString());
		return mGameAchievmentBadge;
	}
	
	/**
	 * Builds one badge item tagged with the event and with badgeId. badgeId is the parent badge's
	 * instanceID, so it holds whatever that field had when the badge JSON carried no ID.
	 */
	private GameAchievmentBadgeItem getGameAchievmentBadgeItemId(JSONObject eachObj, String eventId,String badgeId) {
		GameAchievmentBadgeItem mGameAchievmentBadgeItemId = new GameAchievmentBadgeItem();
		String str = eachObj.optString("ID");
		
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadgeItemId.instanceID = str;
		}
		str = eachObj.optString("ActivatedOn");
		
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadgeItemId.ActivatedOn = str;
		}
		mGameAchievmentBadgeItemId.eventID = eventId;
		mGameAchievmentBadgeItemId.badgeID = badgeId;

		str = eachObj.optString("Attempts");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadgeItemId.Attempts = str;
		}

		str = eachObj.optString("IsSuccess");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadgeItemId.IsSuccess = str;
		}
		str = eachObj.optString("ItemScore");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadgeItemId.ItemScore = str;
		}
		str = eachObj.optString("ItemType");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadgeItemId.ItemType = str;
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			mGameAchievmentBadgeItemId.Title = str;
		}


		System.out.println("----mGameAchievmentBadgeItemId---------"
				+ mGameAchievmentBadgeItemId.toString());
		return mGameAchievmentBadgeItemId;
	}
}
