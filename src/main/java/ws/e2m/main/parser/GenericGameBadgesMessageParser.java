/*
 * Syncs badge and game messages for one event from a single payload. It records the sync time,
 * then deletes the listed InstanceIDs from both message tables. Each "Data" object is routed by
 * its ParentType into a GameMessage or a BadgeMessage list. Both lists are then upserted, badge
 * messages first. Game messages get their badgeId from a database lookup on their game id. Badge
 * messages take it straight from ParentID.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BadgeMessage;
import ws.e2m.main.models.GameMessage;
import ws.e2m.main.util.UtilClass;

public class GenericGameBadgesMessageParser {
	DataBaseHandler dbHandler;
	public String deleted;
	String lastModifiedDate;
	/**
	 * Initialised empty so both public lists are non-null before any parse; they are replaced only
	 * when "Data" is an array.
	 */
	public ArrayList<GameMessage> gameMessages = new ArrayList<GameMessage>();
	public ArrayList<BadgeMessage> badgeMessages = new ArrayList<BadgeMessage>();

	/**
	 * Assigns dbHandler first because getGameMessage resolves badge ids through it while parsing.
	 */
	public void doParseBadgesMessage(DataBaseHandler dbHandler, JSONObject badgeMessageDataset, String eventID) {
		String str = badgeMessageDataset.optString("DataType");
		this.dbHandler = dbHandler;
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = badgeMessageDataset.optString("LastModifiedDate");

		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BADGE_ITEM_DETAILS", lastModifiedDate, eventID, null);
		}

		str = badgeMessageDataset.optString("Deleted");

		if (!UtilClass.isNullOrBlank(str)) {
			str = UtilClass.removeCommaAtEnd(str);
			deleted = str;
			System.out.println("-----Deleted-----" + str);
			// One escaped event literal and one id list serve both deletes. The payload's
			// "Deleted" does not say which message kind an id belongs to, so it is removed from
			// both tables.
			String eventLiteral = DatabaseUtils.sqlEscapeString(eventID);
			String idList = toSqlInList(deleted);
			String sql = "DELETE FROM GameMessages WHERE EventID=" + eventLiteral + " AND InstanceID IN (" + idList + ")";
			dbHandler.ExecuteRequest(sql);
			sql = "DELETE FROM BadgeMessages WHERE EventID=" + eventLiteral + " AND InstanceID IN (" + idList + ")";
			dbHandler.ExecuteRequest(sql);
		}

		GameMessage mGameMessage;
		BadgeMessage mBadgeMessage;
		JSONObject eachObj;
		// A missing or non-array "Data" yields null, leaving the lists as they were before this
		// call.
		JSONArray listObj = badgeMessageDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();

			gameMessages = new ArrayList<GameMessage>();
			badgeMessages = new ArrayList<BadgeMessage>();

			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					// ParentType "1" marks a game message and "2" a badge message. A blank or any
					// other value drops the object.
					String parentType = (String) eachObj.optString("ParentType");
					if (UtilClass.isNullOrBlank(parentType)) {

					} else if (parentType.equalsIgnoreCase("1")) {
						mGameMessage = getGameMessage(eachObj, eventID);
						gameMessages.add(mGameMessage);
					} else if (parentType.equalsIgnoreCase("2")) {
						mBadgeMessage = getBadgeMessage(eachObj, eventID);
						badgeMessages.add(mBadgeMessage);
					}
				}

			}
		}

		// Each list is upserted only when non-empty; the loops are independent of each other.
		if (badgeMessages != null && !badgeMessages.isEmpty()) {
			for (BadgeMessage mBadgeMessage2 : badgeMessages)
				dbHandler.insertorupdateBadgeMessages(mBadgeMessage2);
		}

		if (gameMessages != null && !gameMessages.isEmpty()) {
			for (GameMessage gameMessage : gameMessages)
				dbHandler.insertorupdateGameMessages(gameMessage);
		}

	}

	/**
	 * Returns whatever dbHandler maps this game id to for the event; only getGameMessage calls it.
	 */
	private String getBadgeId(String eventID, String locationId) {
        String badgeId = dbHandler.getBadgeIdByGameId(eventID, locationId);
        return badgeId;
    }

	/**
	 * Example: "'m1',m2, ," becomes 'm1','m2'. Quotes are stripped once, blanks are dropped and
	 * each id is re-escaped with sqlEscapeString.
	 */
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}
	
	/**
	 * ParentID is stored directly as badgeId. Fields whose values are blank are left at the model
	 * defaults.
	 */
	private BadgeMessage getBadgeMessage(JSONObject eachObj, String eventId) {

		String str;

		BadgeMessage badgeMessage = new BadgeMessage();
		badgeMessage.eventID = eventId;

		str = (String) eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.instanceId = str;
		}

		str = (String) eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			 badgeMessage.badgeId = str;
		}
		
		str = (String) eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageTitle = str;
		}

		str = (String) eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageType = str;
		}
		return badgeMessage;
	}
	
	/**
	 * ParentID here is a game id, so the badge is looked up only when ParentID is non-blank;
	 * otherwise gameId and badgeId both stay unset.
	 */
	private GameMessage getGameMessage(JSONObject eachObj, String eventId) {

		String str;

		GameMessage gameMessage = new GameMessage();
		gameMessage.eventID = eventId;

		str = (String) eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.instanceId = str;
		}

		str = (String) eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.gameId = str;
			gameMessage.badgeId = getBadgeId(eventId, gameMessage.gameId);
		}

		str = (String) eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageTitle = str;
		}

		str = (String) eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageType = str;
		}
		return gameMessage;

	}
}
