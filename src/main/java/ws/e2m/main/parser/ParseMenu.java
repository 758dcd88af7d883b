/*
 * Parses an encrypted MenuSet response into MenuList entries. doParse derives a key from
 * responseID, decrypts the set-level Deleted and LastModifiedDate values, and hands each
 * InstanceSet entry to getMenu. getMenu decrypts each menu field with the same key and, when an
 * icon path is present, downloads the icon into the event's icon directory. doParse stores eventID
 * on the instance before getMenu runs, because getMenu reads that field to pick the directory.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.MenuList;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseMenu {

	public List<MenuList> list;
	public String eventID;
	
	public String deleted;
	public String lastModifiedDate;

	/**
	 * Results are left in list, deleted and lastModifiedDate. An exception anywhere is printed and
	 * stops parsing, keeping the entries already added.
	 */
	public void doParse(String response, String entityID, String parentID,
			String eventID, String responseID) {

		try {
			if (!UtilClass.isNullOrBlank(response)) {
				JSONObject resultSetObj;
				JSONObject menuSetObj;
				resultSetObj = new JSONObject(response);
				menuSetObj = resultSetObj.optJSONObject("MenuSet");
				if (menuSetObj != null) {
					this.eventID = eventID;

					// eventID is stored even when responseID is blank, but nothing is decrypted or
					// listed in that case.
					if (!UtilClass.isNullOrBlank(responseID)) {

						String decKey = EncryptionDecryption.decryptString(responseID, "default");
						String str = menuSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(str)) {
							deleted = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----Deleted-----" + deleted);
						}
						str = menuSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(str)) {
							lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
							System.out.println("-----LastModified-----" + lastModifiedDate);
						}

						JSONArray instanceSetObj = menuSetObj
								.optJSONArray("InstanceSet");
						if (instanceSetObj != null) {
							int size = instanceSetObj.length();
							// A new list is made only when InstanceSet is an array; otherwise list
							// keeps its previous value.
							list = new ArrayList<MenuList>(size);

							for (int i = 0; i < size; i++) {
								JSONObject eachObj = instanceSetObj
										.optJSONObject(i);
								if (eachObj != null) {
									MenuList menuList = getMenu(eachObj, decKey);
									menuList.EventID = this.eventID;
									list.add(menuList);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private MenuList getMenu(JSONObject eachObj, String decKey) {

		MenuList menuList = new MenuList();

		String str = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.Description = EncryptionDecryption.decryptString(str,
					decKey);

		}

		str = eachObj.optString("DisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.DisplayOrder = EncryptionDecryption.decryptString(str,
					decKey);

		}

		str = eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.ID = EncryptionDecryption.decryptString(str, decKey);

		}

		str = eachObj.optString("ParentID");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.ParentID = EncryptionDecryption.decryptString(str, decKey);

		}

		str = eachObj.optString("PrivilegeCodes");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.PrivilegeCodes = EncryptionDecryption.decryptString(str,
					decKey);

		}

		str = eachObj.optString("Text");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.Text = EncryptionDecryption.decryptString(str, decKey);

		}
		
		str = eachObj.optString("MenuIconURI");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.MenuIconServerPath = EncryptionDecryption.decryptString(str, decKey);

		}

		// The server's IsBottomMenu value is stored in IsFooter, just as MenuIconURI above lands
		// in MenuIconServerPath.
		str = eachObj.optString("IsBottomMenu");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.IsFooter = EncryptionDecryption.decryptString(str, decKey);
		}

		str = eachObj.optString("BottomDisplayOrder");
		if (!UtilClass.isNullOrBlank(str)) {
			menuList.BottomDisplayOrder = EncryptionDecryption.decryptString(str, decKey);

		}

		// The download target is a fixed base address followed by the decrypted path. The file
		// name is the text after the last '/', trimmed: for "icons/home.png" that is "home.png",
		// and a path with no '/' gives lastIndexOf -1, so the whole path is used.
		if (!UtilClass.isNullOrBlank(menuList.MenuIconServerPath)) {
			menuList.MenuIconLocalPath = UtilClass.getInstance().DownloadMenuIconsFromUrl("https://cms.example/" + menuList.MenuIconServerPath,
					UtilClass.getInstance().setMenuIconsDirPath(eventID), menuList.MenuIconServerPath.substring(menuList.MenuIconServerPath.lastIndexOf('/') + 1).trim());
		}

		return menuList;
	}

}
