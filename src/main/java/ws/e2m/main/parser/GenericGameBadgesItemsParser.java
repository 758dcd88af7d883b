/*
 * Syncs game options (badge items) for one event. It records the sync time under BADGE_ITEM, then
 * deletes the GameOption rows whose InstanceIDs appear in "Deleted". Each object in the "Data"
 * array then becomes a GameOption that is inserted or updated. Unlike the other badge parsers, it
 * takes badgeId straight from ParentID with no database lookup, so it needs no stored
 * DataBaseHandler.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GameOption;
import ws.e2m.main.util.UtilClass;

public class GenericGameBadgesItemsParser {
	public String deleted;
	String lastModifiedDate;
	/**
	 * Built only when "Data" is an array, and null-checked before inserting.
	 */
	private ArrayList<GameOption> gameLocations;

	/**
	 * The order is timestamp, then deletes, then upserts, so an id that is both listed in
	 * "Deleted" and present in Data stays stored.
	 */
	public void doParseBadgesItems(DataBaseHandler dbHandler, JSONObject badgeItemsDataset, String eventID) {
		String str = badgeItemsDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = badgeItemsDataset.optString("LastModifiedDate");

		// A blank date or UtilClass.BLANK_DATE leaves the stored BADGE_ITEM timestamp unchanged.
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BADGE_ITEM", lastModifiedDate, eventID, null);
		}

		str = badgeItemsDataset.optString("Deleted");

		if (!UtilClass.isNullOrBlank(str)) {
			str = UtilClass.removeCommaAtEnd(str);
			deleted = str;
			System.out.println("-----Deleted-----" + str);
			// The event id and every listed id go through sqlEscapeString, so each enters the
			// statement as a quoted literal.
			String sql = "DELETE FROM GameOption WHERE EventID=" + DatabaseUtils.sqlEscapeString(eventID) + " AND InstanceID IN ("
					+ toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		GameOption mGameOption;
		JSONObject eachObj;
		// optJSONArray gives null for a missing or non-array "Data", and then nothing is upserted.
		JSONArray listObj = badgeItemsDataset.optJSONArray("Data");

		if (listObj != null) {
			int size = listObj.length();

			gameLocations = new ArrayList<GameOption>();

			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					mGameOption = getGameLocation(eachObj, eventID);
					gameLocations.add(mGameOption);
				}

			}
		}

		if (gameLocations != null && !gameLocations.isEmpty()) {
			for (GameOption gameOption : gameLocations)
				dbHandler.insertorupdateGameOption(gameOption);
		}
	}

	/**
	 * Turns "'7', 8,,''" into '7','8'. Each id is trimmed, loses one pair of surrounding quotes
	 * and is skipped if empty, and the rest are comma-joined as escaped literals.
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
	 * "ID" fills both instanceId and gameLocationid. Every field is set only when its value is
	 * non-blank, so missing keys keep the model defaults.
	 */
	private GameOption getGameLocation(JSONObject eachObj, String eventId) {

		String str;
		GameOption gameOption = new GameOption();
		gameOption.eventID = eventId;
		str = (String) eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.badgeId = str;
		}
		str = (String) eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.instanceId = str;
		}
		str = (String) eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameLocationid = str;
		}
		str = (String) eachObj.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameActivation = str;
		}

		str = (String) eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameDescription = str;
		}
		str = (String) eachObj.optString("Score");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameScore = str;
		}
		str = (String) eachObj.optString("Type");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameType = str;
		}
		str = (String) eachObj.optString("QRURI");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameQrUrl = str;
		}
		str = (String) eachObj.optString("Retries");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameAttempt = str;
		}
		str = (String) eachObj.optString("Task");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameTask = str;
		}

		str = (String) eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameTitle = str;
		}
		return gameOption;
	}
}
