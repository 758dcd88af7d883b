/*
 * Applies one badge-items dataset for an event to the GameOption table. doParseBadgesItems records
 * LastModifiedDate and deletes rows whose InstanceID is listed in Deleted. It then converts each
 * object in Data through getGameLocation and inserts or updates each resulting GameOption through
 * the handler passed in. No database handle is kept in a field; each call works with its
 * arguments.
 */
package ws.e2m.inerativa.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.GameOption;
import ws.e2m.inerativa.util.UtilClass;

public class GenericGameBadgesItemsParser {

	/**
	 * Replaced only when Data is an array; holds the GameOption rows of the latest such parse.
	 */
	private ArrayList<GameOption> gameLocations;
	String lastModifiedDate;
	public String deleted;

	public void doParseBadgesItems(DataBaseHandler dbHandler,
			JSONObject badgeItemsDataset, String eventID) {

		String str;
		str = badgeItemsDataset.optString("DataType");

		/** Parsing Data Type **/
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		/** Parsing LastModifiedDate **/

		lastModifiedDate = badgeItemsDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))) {
			// Recorded under BADGE_ITEM only when the date is non-blank and not
			// UtilClass.BLANK_DATE.
			dbHandler.insertLastUpdateTime("BADGE_ITEM", lastModifiedDate,
					eventID, null);
		}

		/** Parsing Deleted Array **/
		str = badgeItemsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			/** Delete BadgeItem from Database if Deleted array is not Empty **/
			System.out.println("-----Deleted-----" + deleted);
			// Deletion runs before the inserts below, so an ID that is both deleted and present in
			// Data is stored again.
			String sql = "DELETE FROM GameOption WHERE EventID="
					+ DatabaseUtils.sqlEscapeString(eventID)
					+ " AND InstanceID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		/** Parsing Badge Items **/
		JSONArray listObj = badgeItemsDataset.optJSONArray("Data");
		if (listObj != null) {

			int size = listObj.length();
			gameLocations = new ArrayList<GameOption>();

			for (int i = 0; i < size; i++) {
				// Entries that are not JSON objects give null here and are skipped.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					GameOption mGameOption = getGameLocation(eachObj, eventID);
					gameLocations.add(mGameOption);
				}
			}
		}
		/** Storing BadgeItem into the Database **/
		if (gameLocations != null && !gameLocations.isEmpty()) {
			for (GameOption gameOption : gameLocations) {
				dbHandler.insertorupdateGameOption(gameOption);
			}
		}

	}

	/**
	 * Same IN-list builder as the other parsers: for example, "a", 'b' gives 'a','b'.
	 */
	private static String toSqlInList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			String v = value.trim();
			if (v.length() > 1
					&& ((v.startsWith("'") && v.endsWith("'")) || (v
							.startsWith("\"") && v.endsWith("\"")))) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}

	/**
	 * Copies each non-blank JSON field onto a new GameOption; blank values leave its defaults.
	 * ParentID becomes badgeId.
	 */
	private GameOption getGameLocation(JSONObject eachObj,
			String eventId) {

		GameOption gameOption = new GameOption();
		gameOption.eventID = eventId;
		String str;

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.badgeId = str;
		}

		// ID is read twice and stored in both instanceId and gameLocationid.
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.instanceId = str;
		}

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

		str = eachObj.optString("Score");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameScore = str;
		}

		str = eachObj.optString("Type");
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

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameTitle = str;
		}

		return gameOption;
	}
}
