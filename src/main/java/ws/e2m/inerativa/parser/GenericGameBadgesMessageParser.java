/*
 * Applies one game-and-badge message dataset for an event to the local database.
 * doParseBadgesMessage records the dataset's last-modified time, deletes the listed instance IDs
 * from both GameMessages and BadgeMessages, then sorts each Data entry by ParentType into game or
 * badge message models and upserts them, badge messages first. Game messages get their badge ID
 * from a database lookup through the handler held in the dbHandler field, so that field must be
 * set before getGameMessage runs.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BadgeMessage;
import ws.e2m.inerativa.models.GameMessage;
import ws.e2m.inerativa.util.UtilClass;

public class GenericGameBadgesMessageParser {
	String lastModifiedDate;
	public String deleted;
	DataBaseHandler dbHandler;
	/**
	 * Both lists are replaced only when Data is an array; otherwise they keep what an earlier call
	 * on this instance left in them, and that content is upserted again.
	 */
	public ArrayList<GameMessage> gameMessages = new ArrayList<GameMessage>();
	public ArrayList<BadgeMessage> badgeMessages = new ArrayList<BadgeMessage>();

	public void doParseBadgesMessage(DataBaseHandler dbHandler, JSONObject badgeMessageDataset, String eventID) {
		String str = badgeMessageDataset.optString("DataType");
		// Stored for getBadgeId, which getGameMessage calls while the Data loop runs.
		this.dbHandler = dbHandler;
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		lastModifiedDate = badgeMessageDataset.optString("LastModifiedDate");
		// The timestamp is recorded only when it is non-blank and differs, ignoring case, from
		// UtilClass.BLANK_DATE; optString yields an empty string when the key is missing.
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BADGE_ITEM_DETAILS", lastModifiedDate, eventID, null);
		}
		str = badgeMessageDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// The same ID list deletes from both tables, since one dataset carries both message
			// kinds.
			String sql = "DELETE FROM GameMessages WHERE EventID=\"" + eventID + "\" AND InstanceID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
			sql = "DELETE FROM BadgeMessages WHERE EventID=\"" + eventID + "\" AND InstanceID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}
		JSONArray listObj = badgeMessageDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			gameMessages = new ArrayList<GameMessage>();
			badgeMessages = new ArrayList<BadgeMessage>();
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					// ParentType "1" marks a game message, "2" a badge message
					String parentType = eachObj.optString("ParentType");
					// Entries whose ParentType is blank or neither "1" nor "2" are skipped and
					// stored nowhere.
					if (!UtilClass.isNullOrBlank(parentType) && parentType.equalsIgnoreCase("1")) {
						GameMessage mGameMessage = getGameMessage(eachObj, eventID);
						gameMessages.add(mGameMessage);
					} else if (!UtilClass.isNullOrBlank(parentType) && parentType.equalsIgnoreCase("2")) {
						BadgeMessage mBadgeMessage = getBadgeMessage(eachObj, eventID);
						badgeMessages.add(mBadgeMessage);
					}
					
				}
			}
		}
		if (badgeMessages != null && !badgeMessages.isEmpty()) {
			for (BadgeMessage mBadgeMessage : badgeMessages) {
				dbHandler.insertorupdateBadgeMessages(mBadgeMessage);
			}
		}
		if (gameMessages != null && !gameMessages.isEmpty()) {
			for (GameMessage mGameMessage : gameMessages) {
				dbHandler.insertorupdateGameMessages(mGameMessage);
			}
		}
	}
	/**
	 * Turns a comma-separated ID string into a quoted SQL IN list: each piece is trimmed, its
	 * single quotes doubled and the result wrapped in single quotes, so "7, o'k" gives '7','o''k'.
	 * String.split drops trailing empty pieces, so "7," gives '7', while an inner empty piece as
	 * in "7,,9" yields ''.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(id.trim().replace("'", "''")).append('\'');
		}
		return sb.toString();
	}
	/**
	 * Delegates to the handler; whatever it returns, null included, becomes the game message's
	 * badge ID.
	 */
	private String getBadgeId(String eventID, String locationId){
		String badgeId = dbHandler.getBadgeIdByGameId(eventID, locationId);
		return badgeId;
	}
	/**
	 * Copies ID, ParentID, Name and Type into the model when non-blank; blank or missing keys
	 * leave the model's default. Here ParentID is the badge ID itself.
	 */
	private BadgeMessage getBadgeMessage(JSONObject eachObj, String eventId) {
		BadgeMessage badgeMessage = new BadgeMessage();
		badgeMessage.eventID = eventId;
		
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.instanceId = str;
		}
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.badgeId = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageTitle = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageType = str;
		}
		return badgeMessage;
	}

	private GameMessage getGameMessage(JSONObject eachObj, String eventId) {
		GameMessage gameMessage = new GameMessage();
		gameMessage.eventID = eventId;
		
		String str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.instanceId = str;
		}
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.gameId = str;
			// For a game message the ParentID is a game ID, so the badge ID is looked up from the
			// database; no lookup happens when ParentID is blank.
			gameMessage.badgeId=getBadgeId(eventId, gameMessage.gameId);
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageTitle = str;
		}
		str = eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageType = str;
		}
		return gameMessage;
	}
}
