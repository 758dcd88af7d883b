/*
 * Applies one menu dataset for an event to the local database and makes a local copy of each menu
 * icon. doParseMenu records the dataset's LastModifiedDate and deletes menus whose IDs are listed
 * in "Deleted". It then builds MenuList models from "Data", which may be a JSON array or a single
 * object, and makes one insert-or-update call with all of them. getMenu maps each JSON object to a
 * model. It also sets MenuIconLocalPath, either to a file already in the menu icon directory or to
 * the result of downloading it. The eventID field is set at the start of each call and tags every
 * model built during that call.
 */
package ws.e2m.main.parser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.MenuList;
import ws.e2m.main.util.UtilClass;

public class GenericMenuParser {

	private ArrayList<MenuList> menuList;
	private String deleted;
	private String lastModifiedDate;
	/**
	 * Set from the argument on each doParseMenu call and copied onto every MenuList built in that
	 * call.
	 */
	private String eventID;

	public void doParseMenu(DataBaseHandler dbHandler, JSONObject menuDataset, String eventID) {

		// Read DataType
		String str = menuDataset.optString("DataType");
		this.eventID = eventID;

		if (!UtilClass.isNullOrBlank(str)) {
			System.out.println(str);
		}

		// Read LastModifiedDate
		lastModifiedDate = menuDataset.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
				// Stores the timestamp under the MENU key for this event, unless it is blank or
				// equal to UtilClass.BLANK_DATE.
				dbHandler.insertLastUpdateTime("MENU", lastModifiedDate, eventID,null);
		}

		// delete contents from deleted parameters
		str = menuDataset.optString("Deleted");
		if (!UtilClass.isNullOrBlank(str)) {
			deleted = UtilClass.removeCommaAtEnd(str);
			System.out.println("-----Deleted-----" + deleted);
			// Menu rows are matched on the ID column; "2,6" becomes ID IN ('2','6') for the quoted
			// event ID.
			String sql = "DELETE FROM Menu WHERE EventID=" + quote(eventID) + " AND ID IN (" + quoteList(deleted) + ")";
			dbHandler.ExecuteRequest(sql);
		}

		// Reading contents from Data parameter
		JSONArray listObj = menuDataset.optJSONArray("Data");
		if (listObj != null) {
			int size = listObj.length();
			// Capacity is sized to the array length, although entries that are not objects are
			// skipped and leave the list shorter.
			menuList = new ArrayList<MenuList>(size);
			for (int i = 0; i < size; i++) {
				JSONObject eachObj = listObj.optJSONObject(i);
				if (eachObj != null) {
					MenuList objmenuList = getMenu(eachObj);
					objmenuList.EventID = this.eventID;
					menuList.add(objmenuList);
				}

			}
			// Here the whole batch goes to the handler in a single call after the loop, and only
			// when at least one entry was a JSON object.
			if (menuList != null && !menuList.isEmpty()) 
				dbHandler.insertorupdateMenu(menuList);
		} else {

			// Data may also be a single object instead of an array
			JSONObject eachObj = menuDataset.optJSONObject("Data");
			if (eachObj != null) {
				menuList = new ArrayList<MenuList>(1);
				MenuList objmenuList = getMenu(eachObj);
				objmenuList.EventID =this.eventID;
				menuList.add(objmenuList);
				if (menuList != null && !menuList.isEmpty()) 
					dbHandler.insertorupdateMenu(menuList);
			}
		}
	}

	private static String quote(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	private static String quoteList(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String part : csv.split(",")) {
			String id = part.trim();
			if (id.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(quote(id));
		}
		return sb.toString();
	}

	/**
	 * Name maps to Text, MenuIconURI to MenuIconServerPath, IsBottomMenu to IsFooter and
	 * IsHomeMenu to IsHome. Other keys map to fields of the same name, and blank values leave
	 * fields unset.
	 */
	private MenuList getMenu(JSONObject eachObj) {
		MenuList menuList = new MenuList();
		String str,menuIconfilepath;

		str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.Description = str;
		}
		str = eachObj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.DisplayOrder = str;
		}
		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.ID = str;
		}
		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.ParentID = str;
		}
		str = eachObj.optString("PrivilegeCodes");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.PrivilegeCodes = str;
		}
		str = eachObj.optString("Name");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.Text = str;
		}
		str = eachObj.optString("MenuIconURI");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.MenuIconServerPath = str;
		}
		str = eachObj.optString("IsBottomMenu");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.IsFooter = str;
		}
		str = eachObj.optString("BottomDisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.BottomDisplayOrder = str;
		}
		str = eachObj.optString("IsHomeMenu");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.IsHome = str;
		}
		str = eachObj.optString("HomeMenuDisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.HomeMenuDisplayOrder = str;
		}
		str = eachObj.optString("IsDefaultMenu");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.IsDefaultMenu = str;
		}
		str = eachObj.optString("HeaderCaptionList");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.HeaderCaptionList = str;
		}
		str = eachObj.optString("HeaderCaptionDetails");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.HeaderCaptionDetails = str;
		}
		
		/*
		 * Check the image name is present in local folder if it is not available download the image  otherwise get the image from local
		 */
		if(!UtilClass.isNullOrBlank(menuList.MenuIconServerPath)) {
			// The local file name is the text after the last '/', so icons/home.png gives
			// home.png. A path with no '/' is used whole, because lastIndexOf returns -1.
			String menuIconfileName = menuList.MenuIconServerPath.substring(menuList.MenuIconServerPath.lastIndexOf('/')+1);
			menuIconfilepath = UtilClass.getInstance().setMenuIconsDirPath("");
			File menuimagefile=new File(menuIconfilepath,menuIconfileName);
			// An icon is downloaded only when no file with that name exists in the directory, so a
			// changed server icon that keeps its old name is not fetched again.
			if(!menuimagefile.exists()) {
				menuList.MenuIconLocalPath = UtilClass.getInstance().DownloadMenuIconsFromUrl("https://cms.example/"+menuList.MenuIconServerPath,menuIconfilepath,menuIconfileName.trim());
			}
			else {
				// An existing file is reused, and its absolute path is stored as the local path.
				menuList.MenuIconLocalPath = menuimagefile.getAbsolutePath();
			}
			
		}
		// Prints the local path even when no icon URI was given, in which case the field keeps its
		// default.
		System.out.println("menuList.MenuIconLocalPath:"+menuList.MenuIconLocalPath);
		
		return menuList;
	}
}
