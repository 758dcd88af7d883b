/*
 * Applies bookmark changes for one event and user. doParseBookmark saves the "BookMark"
 * last-modified stamp and deletes the listed bookmark IDs for the event. It then maps each object
 * in the "Data" array through getBookMark and writes them in blocks with
 * insertorUpdateBookMarkList. userID is passed to every write and serves as the owner when an
 * item's ParentID is "0".
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.BookMark;
import ws.e2m.inerativa.util.UtilClass;

public class GenericBookMarkParser {

	private ArrayList<BookMark> bookmarklist;
	private String deleted;
	String lastModifiedDate;

	public void doParseBookmark(DataBaseHandler dbHandler,
			JSONObject bookmarkDataset, String eventID, String userID) {

			String value = bookmarkDataset
					.optString("DataType");
			if (!UtilClass.isNullOrBlank(value)) {
				System.out.println(value);
			}

			lastModifiedDate = bookmarkDataset
					.optString("LastModifiedDate");
			if (!UtilClass.isNullOrBlank(lastModifiedDate)
					&& !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
				dbHandler.insertLastUpdateTime("BookMark", lastModifiedDate,
						eventID, null);
			}

			value = bookmarkDataset.optString("Deleted");
			if (!UtilClass.isNullOrBlank(value)) {
				deleted = UtilClass.removeCommaAtEnd(value);
				System.out.println("-----Deleted-----" + deleted);
				// The delete is scoped by event only, not by user.
				String sql = "DELETE FROM Bookmark WHERE EventID=\"" + eventID
						+ "\" AND ID IN (" + toIdListLiteral(deleted) + ")";
				dbHandler.ExecuteRequest(sql);
			}

			// Only an array is read; a single object under "Data" is not handled.
			JSONArray listObj = bookmarkDataset
					.optJSONArray("Data");
			if (listObj != null) {
				int size = listObj.length();

				bookmarklist = new ArrayList<BookMark>(size);

				for (int i = 0; i < size; i++) {
					JSONObject eachObj = listObj.optJSONObject(i);
					if (eachObj != null) {
						BookMark bookmark = getBookMark(eachObj, userID);
						bookmarklist.add(bookmark);

						// Write to the database in blocks, and once more for the last item
						if (bookmarklist != null && !bookmarklist.isEmpty()) {
							// A block is written once the list grows past DATA_BLOCK_SIZE, so full
							// blocks hold one item more than that size. E.g. with a size of 2 and
							// 5 objects, writes happen after the third and the fifth.
							if (bookmarklist.size() > UtilClass.DATA_BLOCK_SIZE) {
								dbHandler.insertorUpdateBookMarkList(
										bookmarklist, userID, eventID);
								bookmarklist.clear();
							} else if (i == size - 1) {
								dbHandler.insertorUpdateBookMarkList(
										bookmarklist, userID, eventID);
								bookmarklist.clear();
							}

						}

					}
				}
				// Flushes the remainder when the last array element is not an object, since the i
				// == size - 1 branch then never ran.
				if (!bookmarklist.isEmpty()) {
					dbHandler.insertorUpdateBookMarkList(
							bookmarklist, userID, eventID);
					bookmarklist.clear();
				}
			}
		}

	private static String toIdListLiteral(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String v = id.trim();
			if (v.length() >= 2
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
			sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	private BookMark getBookMark(JSONObject eachObj, String userId) {
		BookMark bookmark = new BookMark();

		String value = eachObj
				.optString("EntityType");
		if (!UtilClass.isNullOrBlank(value)) {
			bookmark.entityType = value;
			System.out.println("-----EntityType-----" + value);

		}
		value = eachObj.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(value)) {
			bookmark.instanceId = value;
			System.out.println("-----InstanceID-----" + value);
		}
		// A missing ParentID leaves userId at the model default. Any value other than "0" is
		// stored as the owner.
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			// A parent of "0" means the bookmark belongs to the current user
			if (value.equalsIgnoreCase("0")) {
				bookmark.userId = userId;
			} else {
				bookmark.userId = value;
			}

		}

		value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			bookmark.bookmarkId = value;
		}

		return bookmark;
	}

}
