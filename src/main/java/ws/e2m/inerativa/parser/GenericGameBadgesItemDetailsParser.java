/*
 * Applies one badge-item-details dataset for an event to the GameAnswerOptions table.
 * doParseBadgesItemDetails records LastModifiedDate and deletes rows whose InstanceID is listed in
 * Deleted. It then converts each object in Data to a GameAnswersOption through getGameAnswerOption
 * and inserts or updates each one. Badge IDs are looked up by game ID through getBadgeId, which
 * uses the dbHandler field, so every lookup must come after that field is assigned.
 */
package ws.e2m.inerativa.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.GameAnswersOption;
import ws.e2m.inerativa.util.UtilClass;

public class GenericGameBadgesItemDetailsParser {

	private ArrayList<GameAnswersOption> gameAnswerOptions;
	String lastModifiedDate;
	public String deleted;
	DataBaseHandler dbHandler;

	public void doParseBadgesItemDetails(DataBaseHandler dbHandler,
			JSONObject badgeItemsDetailsDataset, String eventID) {

		String str;
		str = badgeItemsDetailsDataset.optString("DataType");
		// Must be set before any getBadgeId call, which reads this field rather than the method
		// argument.
		this.dbHandler = dbHandler;
		/** Parsing Data Type **/
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}
		/** Parsing LastModifiedDate **/

		lastModifiedDate = badgeItemsDetailsDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate)
				&& (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))) {
			// Recorded under BADGE_ITEM_DETAILS only when the date is non-blank and not
			// UtilClass.BLANK_DATE.
			dbHandler.insertLastUpdateTime("BADGE_ITEM_DETAILS",
					lastModifiedDate, eventID, null);
		}

		/** Parsing Deleted Array **/
		str = badgeItemsDetailsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			/** Delete BadgeItemDetails from Database if Deleted array is not Empty **/
			System.out.println("-----Deleted-----" + deleted);
			// IDs pass through toSqlInList, e.g. Deleted 10,11 gives InstanceID IN ('10','11');
			// this runs before the inserts below.
			String sql = "DELETE FROM GameAnswerOptions WHERE EventID="
					+ DatabaseUtils.sqlEscapeString(eventID)
					+ " AND InstanceID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		/** Parsing Badge Items Details **/
		JSONArray listObj = badgeItemsDetailsDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			gameAnswerOptions = new ArrayList<GameAnswersOption>();
			for (int i = 0; i < size; i++) {
				// optJSONObject returns null for non-object entries, which are skipped instead of
				// ending the parse.
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					GameAnswersOption mGameAnswersOption = getGameAnswerOption(
							eachObj, eventID);
					// Runs for every entry, including ones where ParentID was blank and
					// getGameAnswerOption made no lookup; it replaces any badgeId set there.
					mGameAnswersOption.badgeId = getBadgeId(eventID, mGameAnswersOption.gameId);
					gameAnswerOptions.add(mGameAnswersOption);
				}

			}
		}
		/** Storing BadgeItem Details into the Database **/
		if (gameAnswerOptions != null && !gameAnswerOptions.isEmpty()) {
			for (GameAnswersOption gameOption : gameAnswerOptions) {
				dbHandler.insertorupdateGameAnswerOptions(gameOption);
			}
		}

	}

	private String getBadgeId(String eventID, String locationId) {
		String badgeId = this.dbHandler.getBadgeIdByGameId(eventID, locationId);
		return badgeId;
	}

	/**
	 * Builds a quoted SQL IN list: trims each comma-separated ID, strips one pair of matching
	 * quotes, skips empties and escapes the rest.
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
	 * Copies only non-blank fields, so blank JSON values leave the model's defaults. ParentID
	 * becomes gameId and triggers the badge lookup.
	 */
	private GameAnswersOption getGameAnswerOption(JSONObject eachObj,
			String eventId) {

		GameAnswersOption gameAnswerOption = new GameAnswersOption();
		gameAnswerOption.eventID = eventId;
		String str;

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

		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.answerTitle = str;
		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.gameId = str;
			gameAnswerOption.badgeId=getBadgeId(eventId, gameAnswerOption.gameId);
		}

		return gameAnswerOption;
	}
}
