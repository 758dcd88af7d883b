/*
 * Reads a ResultSet JSON response describing badges and the game items under them, keeping every
 * value as the plain string received, with no decryption. doParse records the status fields,
 * stores the game QR image in a shared UtilClass field and hands each badge to getBadge. getBadge
 * builds the Badge and walks its Items and Messages, and each item goes through getGameOption,
 * which walks that item's Messages and Details. Child records are not nested in their parents.
 * They are appended to flat public lists and tied back by the badge ID passed down the calls.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Badge;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.models.GameOption;
import ws.e2m.main.util.UtilClass;

public class ParseBadgeInfo {
    public String statusCode, deleted, message, lastModifiedDate;
	public String eventID;

	public ArrayList<Badge> badgeList;

	/**
	 * These four lists are created once with the object and only ever appended to, so calling
	 * doParse twice on one instance puts the second response's records after the first's.
	 * badgeList, by contrast, is replaced by each parse that finds Badges.
	 */
	public ArrayList<GameOption> gameOptions = new ArrayList<GameOption>();
	public ArrayList<GameMessage> gameMessages = new ArrayList<GameMessage>();
	public ArrayList<BadgeMessage> badgeMessages = new ArrayList<BadgeMessage>();
	public ArrayList<GameAnswersOption> gameAnswerOptions = new ArrayList<GameAnswersOption>();

	/**
	 * Without a ResultSet object at the top nothing changes. Any exception ends parsing silently,
	 * leaving whatever was set or appended up to that point.
	 */
	public void doParse(String response, String eventId) {
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				JSONObject jsonObjmain = new JSONObject(response);

				JSONObject badgesSetObj = jsonObjmain.optJSONObject("ResultSet");
				if (badgesSetObj != null) {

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

					str = badgesSetObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(str)) {
						statusCode = str;
						System.out.println("-----StatusCode-----" + statusCode);
					}
					
					str = badgesSetObj.optString("QRForGamePath");
					if (!UtilClass.isNullOrBlank(str)) {
						System.out.println("-----QRForGamePath-----" + str);
						
						// Download the game QR image and keep it as a Base64 string
						String gameQRpath = "https://cms.example/" + str;
						UtilClass.getInstance();
						// userQRGamePath is assigned through the class, so every instance shares
						// one value and the most recent response carrying a QRForGamePath sets it.
						// A response without one leaves the earlier value in place.
						UtilClass.userQRGamePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(gameQRpath));
					}

					// Badges may be an array or a single object, and non-object array entries are
					// skipped. If Badges is missing or in neither form, badgeList keeps its
					// previous value.
					JSONArray listbadgesObj = badgesSetObj.optJSONArray("Badges");
					if (listbadgesObj != null) {
						int size = listbadgesObj.length();
						badgeList = new ArrayList<Badge>(size);
						for (int i = 0; i < size; i++) {
							JSONObject eachObj = listbadgesObj.optJSONObject(i);
							if (eachObj != null) {
								Badge badge = getBadge(eachObj, eventId);
								badgeList.add(badge);
							}
						}
					} else {
						JSONObject eachObj = badgesSetObj.optJSONObject("Badges");
						if (eachObj != null) {
							badgeList = new ArrayList<Badge>(1);
							Badge badge = getBadge(eachObj, eventId);
							badgeList.add(badge);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Badge fields are copied as received and blank ones are left unset. ID must be read before
	 * Items and Messages, because every child record takes badge.instanceId as its badgeId.
	 */
	private Badge getBadge(JSONObject eachObj, String eventId) {
		Badge badge = new Badge();
		String str;

		str = eachObj.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeActivatedon = str;
		}
		str = eachObj.optString("BadgeScore");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeScore = str;
		}
		str = eachObj.optString("BadgeType");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeType = str;
		}
		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeDescription = str;
		}
		badge.eventID = eventId;
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.instanceId = str;
		}
		str = eachObj.optString("IconURI");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeIconUrl = str;
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeTitle = str;
		}
		try {
			// getJSONArray runs only after opt shows the value is already an array, so this branch
			// cannot throw on a missing key; a single Items object falls through to the else
			// branch.
			JSONArray gameslistOptionObj = eachObj.opt("Items") instanceof JSONArray ? eachObj.getJSONArray("Items") : null;
			if (gameslistOptionObj != null) {
				int size = gameslistOptionObj.length();
				for (int i = 0; i < size; i++) {
					JSONObject gameOptionobj = gameslistOptionObj.optJSONObject(i);
					if (gameOptionobj != null) {
						GameOption mGameOption = getGameOption(gameOptionobj, eventId, badge.instanceId);
						gameOptions.add(mGameOption);
					}
				}
			} else {
				JSONObject gamesOptionObjs = eachObj.optJSONObject("Items");
				if (gamesOptionObjs != null) {
					GameOption mGameOption = getGameOption(gamesOptionObjs, eventId, badge.instanceId);
					gameOptions.add(mGameOption);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Badge-level Messages go to badgeMessages, kept apart from the item-level
			// gameMessages filled in getGameOption.
			JSONArray badgeslistMessageObj = eachObj.opt("Messages") instanceof JSONArray ? eachObj.getJSONArray("Messages") : null;
			if (badgeslistMessageObj != null) {
				int size = badgeslistMessageObj.length();
				for (int i = 0; i < size; i++) {
					JSONObject badgesMessageobj = badgeslistMessageObj.optJSONObject(i);
					if (badgesMessageobj != null) {
						BadgeMessage mBadgeMessage = getBadgeMessage(badgesMessageobj, eventId, badge.instanceId);
						badgeMessages.add(mBadgeMessage);
					} 
				}
			} else {
				JSONObject gameMessagesobj = eachObj.optJSONObject("Messages");
				if (gameMessagesobj != null) {
					BadgeMessage mBadgeMessage = getBadgeMessage(gameMessagesobj, eventId, badge.instanceId);
					badgeMessages.add(mBadgeMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("----Badge---------" + badge.toString());
		return badge;
	}
	
	/**
	 * Builds one item linked to its badge, then parses the item's own Messages and Details into
	 * the shared lists.
	 */
	private GameOption getGameOption(JSONObject eachObj, String eventId, String badgeId) {
		GameOption gameOption = new GameOption();
		String str;

		gameOption.eventID = eventId;
		gameOption.badgeId = badgeId;
		
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.instanceId = str;
		}
		// The same ID value fills both instanceId and gameLocationid.
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameLocationid = str;
		}
		str = eachObj.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameActivation = str;
		}
		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameDescription = str;
		}
		str = eachObj.optString("ItemScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameScore = str;
		}
		str = eachObj.optString("ItemType");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameType = str;
		}
		
		str = eachObj.optString("QRURI");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameQrUrl = str;
		}
		str = eachObj.optString("Retries");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameAttempt = str;
		}
		str = eachObj.optString("Task");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameTask = str;
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameTitle = str;
		}
		try {
			JSONArray gameslistMessageObj = eachObj.opt("Messages") instanceof JSONArray ? eachObj.getJSONArray("Messages") : null;
			if (gameslistMessageObj != null) {
				int size = gameslistMessageObj.length();
				for (int i = 0; i < size; i++) {
					JSONObject gameMessageobj = gameslistMessageObj.optJSONObject(i);
					if (gameMessageobj != null) {
						GameMessage mGameMessage = getGameMessage(gameMessageobj, eventId, badgeId, gameOption.instanceId);
						gameMessages.add(mGameMessage);
					}
				}
			} else {
				JSONObject gameMessagesobj = eachObj.optJSONObject("Messages");
				if (gameMessagesobj != null) {
					GameMessage mGameMessage = getGameMessage(gameMessagesobj, eventId, badgeId, gameOption.instanceId);
					gameMessages.add(mGameMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			// Details entries become answer options that receive only the event and badge IDs
			// here; each option's gameId comes from its own ItemID field.
			JSONArray gameslistAnswerObj = eachObj.opt("Details") instanceof JSONArray ? eachObj.getJSONArray("Details") : null;
			if (gameslistAnswerObj != null) {
				int size = gameslistAnswerObj.length();
				for (int i = 0; i < size; i++) {
					JSONObject gameAnswerobj = gameslistAnswerObj.optJSONObject(i);
					if (gameAnswerobj != null) {
						GameAnswersOption mGameAnswersOption = getGameAnswerOption(gameAnswerobj, eventId, badgeId);
						gameAnswerOptions.add(mGameAnswersOption);
					}
				}
			} else {
				JSONObject gameAnswerobj = eachObj.optJSONObject("Details");
				if (gameAnswerobj != null) {
					GameAnswersOption mGameAnswersOption = getGameAnswerOption(gameAnswerobj, eventId, badgeId);
					gameAnswerOptions.add(mGameAnswersOption);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		System.out.println("----GameLocation---------" + gameOption.toString());
		return gameOption;
	}
	
	/**
	 * badgeId starts as the owning badge's ID but is replaced by the message's ItemID when that is
	 * present, so a message with ItemID set keeps ItemID rather than the badge ID.
	 */
	private BadgeMessage getBadgeMessage(JSONObject eachObj, String eventId, String badgeId) {
		BadgeMessage badgeMessage = new BadgeMessage();
		String str;
		
		badgeMessage.eventID = eventId;
		badgeMessage.badgeId = badgeId;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.instanceId = str;
		}
		str = eachObj.optString("ItemID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.badgeId = str;
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageTitle = str;
		}
		str = eachObj.optString("MessageType");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageType = str;
		}
		System.out.println("----BadgeMessage---------" + badgeMessage.toString());
		return badgeMessage;
	}
	
	/**
	 * The gameId stored on the message comes only from its own ItemID field and stays unset when
	 * that field is blank.
	 */
	private GameMessage getGameMessage(JSONObject eachObj, String eventId, String badgeId, String gameId) {
		GameMessage gameMessage = new GameMessage();
		String str;
		
		gameMessage.eventID = eventId;
		gameMessage.badgeId = badgeId;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.instanceId = str;
		}
		str = eachObj.optString("ItemID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.gameId = str;
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageTitle = str;
		}
		str = eachObj.optString("MessageType");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageType = str;
		}
		System.out.println("----GameMessage---------" + gameMessage.toString());
		return gameMessage;
	}
	
	/**
	 * Order and IsValid are kept as the strings received, with no numeric or boolean conversion
	 * here.
	 */
	private GameAnswersOption getGameAnswerOption(JSONObject eachObj, String eventId, String badgeId) {
		GameAnswersOption gameAnswerOption = new GameAnswersOption();
		String str;
		
		gameAnswerOption.eventID = eventId;
		gameAnswerOption.badgeId = badgeId;

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.instanceId = str;
		}
		str = eachObj.optString("IsValid");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.isValid = str;
		}
		str = eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.displayOrder = str;
		}
		str = eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.answerTitle = str;
		}
		str = eachObj.optString("ItemID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.gameId = str;
		}
		
		System.out.println("----GameAnswersOption---------" + gameAnswerOption.toString());
		return gameAnswerOption;
	}
	
}
