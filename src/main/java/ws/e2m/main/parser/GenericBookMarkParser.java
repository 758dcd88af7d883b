/*
 * Applies one bookmark dataset for an event and a user. It records the last-modified stamp under
 * BookMark and deletes the listed bookmark IDs for the event. It then parses Data, read here only
 * as a JSON array, into BookMark objects written in batches through insertorUpdateBookMarkList.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.BookMark;
import ws.e2m.main.util.UtilClass;

public class GenericBookMarkParser {
	/**
	 * Used as a batch buffer: cleared after every database write, so it holds at most
	 * DATA_BLOCK_SIZE plus one records.
	 */
	private ArrayList<BookMark> bookmarklist;
	private String deleted;
	String lastModifiedDate;
	
	public GenericBookMarkParser(){
		
	}
	
	public void doParseBookmark(DataBaseHandler dbHandler,JSONObject bookmarkDataset,String eventID, String userID ){
		
		String value = bookmarkDataset.optString("DataType");
		if (!UtilClass.isNullOrBlank(value)) {
			System.out.println(value);
		} 
		lastModifiedDate = bookmarkDataset.optString("LastModifiedDate");
		if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
		{
			dbHandler.insertLastUpdateTime("BookMark",lastModifiedDate, eventID,null);
			
		}
		//extract deleted record ids
		value = bookmarkDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(value)) {
			deleted = UtilClass.removeCommaAtEnd(value);
			System.out.println("-----Deleted-----" + deleted);
			
			// Rows are matched on event and ID. The event ID has double quotes doubled, and each
			// listed ID is single-quoted by toSqlInList.
			String sql = "DELETE FROM Bookmark WHERE EventID=\"" + String.valueOf(eventID).replace("\"", "\"\"") + "\" AND ID IN (" + toSqlInList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
			
		} 
		
		JSONArray listObj = bookmarkDataset.optJSONArray("Data");
		if(listObj != null){
		final int size = listObj.length();
		bookmarklist = new ArrayList<BookMark>(size);
		
		for (int i = 0; i < size; i++) {
			JSONObject eachObj = listObj.optJSONObject(i);
			if (eachObj != null) {
				BookMark bookmark = getBookMark(eachObj, userID);
				bookmarklist.add(bookmark);
				if (bookmarklist != null && !bookmarklist.isEmpty()) {
					// A batch is written once it grows past DATA_BLOCK_SIZE. With a block size of
					// 2 and five records, writes happen after the third record and at the last
					// index, holding 3 and then 2.
					if(bookmarklist.size()> UtilClass.DATA_BLOCK_SIZE)
					{
						dbHandler.insertorUpdateBookMarkList(bookmarklist, userID, eventID);
						bookmarklist.clear();
					}
					else {
						// The last array index writes whatever remains in the buffer.
						if (i == size - 1) {
							dbHandler.insertorUpdateBookMarkList(bookmarklist, userID, eventID);
							bookmarklist.clear();
						}
					}
					
				}
			}	
		 }
		// Catches records still buffered when the final array entry is not an object, since the
		// flush on the last index above never runs in that case.
		if (!bookmarklist.isEmpty()) {
			dbHandler.insertorUpdateBookMarkList(bookmarklist, userID, eventID);
			bookmarklist.clear();
		}
		}
	}

	
	private static String toSqlInList(String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			String item = id.trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append('\'').append(item.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	private BookMark getBookMark(JSONObject eachObj,String userId){
		BookMark bookmark = new BookMark();
		String value = eachObj.optString("EntityType");
		if (!UtilClass.isNullOrBlank(value)) {
			bookmark.entityType = value;
			System.out.println("-----EntityType-----" + value);
		}
		value = eachObj.optString("InstanceID");
		if (!UtilClass.isNullOrBlank(value)) {
			bookmark.instanceId = value;
			System.out.println("-----InstanceID-----" + value);
		}
		value = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(value)) {
			if(value.equalsIgnoreCase("0")){
				// A ParentID of 0 means the bookmark belongs to the caller's userID. Any other
				// non-blank ParentID becomes the user, and a blank one leaves it unset.
				bookmark.userId=userId;
			}else{
					bookmark.userId = value;
			}
		}
		value = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(value)) {
			bookmark.bookmarkId=value;
		}
		return bookmark;
	}
}
