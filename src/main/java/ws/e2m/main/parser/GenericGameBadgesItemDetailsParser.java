/*
 * Syncs game answer options for one event. It records the sync time under BADGE_ITEM_DETAILS, then
 * deletes the options whose InstanceIDs are listed in "Deleted". Each object in the "Data" array
 * is then mapped to a GameAnswersOption and inserted or updated. Each option's badgeId is looked
 * up through dbHandler from its game id, so it reflects what the database holds at parse time.
 */
package ws.e2m.main.parser;

import android.database.DatabaseUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.GameAnswersOption;
import ws.e2m.main.util.UtilClass;

public class GenericGameBadgesItemDetailsParser {
	DataBaseHandler dbHandler;
	public String deleted;
	String lastModifiedDate;
	/**
	 * Created only when "Data" is an array; the insert loop checks for null before use.
	 */
	private ArrayList<GameAnswersOption> gameAnswerOptions;

	/**
	 * Assigns dbHandler to the field first, because getBadgeId reads it during parsing.
	 */
	public void doParseBadgesItemDetails(DataBaseHandler dbHandler, JSONObject badgeItemsDetailsDataset, String eventID) {
		String str = badgeItemsDetailsDataset.optString("DataType");
		this.dbHandler = dbHandler;
		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		lastModifiedDate = badgeItemsDetailsDataset.optString("LastModifiedDate");

		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
			dbHandler.insertLastUpdateTime("BADGE_ITEM_DETAILS", lastModifiedDate, eventID, null);
		}

		// Deletes run before inserts, so an id that is both deleted and present in Data ends up
		// stored.
		str = badgeItemsDetailsDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			str = UtilClass.removeCommaAtEnd(str);
			deleted = str;
			System.out.println("-----Deleted-----" + str);
			String sql = "DELETE FROM GameAnswerOptions WHERE EventID=" + DatabaseUtils.sqlEscapeString(eventID) + " AND InstanceID IN ("
					+ toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		GameAnswersOption mGameAnswersOption;
		JSONObject eachObj;
		// optJSONArray returns null when "Data" is missing or is a single object, so nothing is
		// parsed in either case.
		JSONArray listObj = badgeItemsDetailsDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();

			gameAnswerOptions = new ArrayList<GameAnswersOption>();

			for (int i = 0; i < size; i++) {
				eachObj = listObj.optJSONObject(i);
				// Array elements that are not JSON objects are skipped silently.
				if (eachObj != null) {
					mGameAnswersOption = getGameAnswerOption(eachObj, eventID);
					mGameAnswersOption.badgeId = getBadgeId(eventID, mGameAnswersOption.gameId);
					gameAnswerOptions.add(mGameAnswersOption);
				}

			}
		}
		if (gameAnswerOptions != null && !gameAnswerOptions.isEmpty()) {
			for (GameAnswersOption gameOption : gameAnswerOptions)
				dbHandler.insertorupdateGameAnswerOptions(gameOption);
		}
	}

	private String getBadgeId(String eventID, String locationId) {
		String badgeId = dbHandler.getBadgeIdByGameId(eventID, locationId);
		return badgeId;
	}

	/**
	 * Builds an escaped IN list. For example, "'x', y," gives 'x','y', with quotes stripped,
	 * blanks dropped and each id re-quoted by sqlEscapeString.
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
	 * Fields are set only for non-blank values, so a missing key leaves the model's default.
	 * ParentID becomes gameId, and the badge is resolved from it through the database.
	 */
	private GameAnswersOption getGameAnswerOption(JSONObject eachObj, String eventId) {

		String str;

		GameAnswersOption gameAnswerOption = new GameAnswersOption();
		gameAnswerOption.eventID = eventId;

		str = (String) eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.instanceId = str;
		}

		str = (String) eachObj.optString("IsValid");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.isValid = str;
		}

		str = (String) eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.displayOrder = str;
		}

		str = (String) eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.answerTitle = str;
		}

		str = (String) eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.gameId = str;
			gameAnswerOption.badgeId = getBadgeId(eventId, gameAnswerOption.gameId);
		}

		return gameAnswerOption;
	}
}
