/*
 * Applies one menu dataset from a web service response to the local database for a given event.
 * doParseMenu records the last modified time, deletes menu rows named in the comma-separated
 * Deleted value using a quoted IN list from quoteSql and toSqlList, and then accepts Data either
 * as an array or as a single object. Each object goes through getMenu, which copies non-blank JSON
 * values into a MenuList and resolves a local file for the menu icon, downloading it when it is
 * not already present. All parsed items are stamped with the event ID kept in a field and stored
 * in one insert call.
 */
package ws.e2m.inerativa.parser;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.MenuList;
import ws.e2m.inerativa.util.UtilClass;

public class GenericMenuParser {

    private String lastModifiedDate;
    //getting deleted value n passing to deletequery
    private String deleted;

    private ArrayList<MenuList> menuList;
    /**
     * Set at the start of doParseMenu and read when stamping each parsed item, so it always holds
     * the event of the latest call.
     */
    private String eventID;

    public void doParseMenu(DataBaseHandler dbHandler, JSONObject menuDataset,String eventID){
        String value = menuDataset.optString("DataType");
        this.eventID=eventID;
        if(!UtilClass.isNullOrBlank(value)) {
            //for api test
            System.out.println(value);
        }
        value = menuDataset.optString("LastModifiedDate");
        lastModifiedDate = value;
        // The update time is stored under the MENU key only when present and different from
        // UtilClass.BLANK_DATE.
        if(!UtilClass.isNullOrBlank(value) && (!lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))) {
            //store all details of  last modified datetime in db
            dbHandler.insertLastUpdateTime("MENU", value, eventID,null);
        }
        value = menuDataset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            //for apitest
            System.out.println("-----Deleted-----"+deleted);
            // A Deleted value of 5, 9 gives ID IN ('5','9'); String.valueOf turns a null eventID
            // into the quoted text null.
            String sql="DELETE FROM Menu WHERE EventID="+quoteSql(String.valueOf(eventID))+" AND ID IN ("+toSqlList(deleted)+")";
            dbHandler.ExecuteRequest(sql);
        }
        JSONArray listObj=menuDataset.optJSONArray("Data");
        MenuList objmenuList;//menu
        if(listObj!=null){
            int size=listObj.length();
            // The list is sized to the array length, though non-object entries are skipped and may
            // leave it shorter.
            menuList=new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                JSONObject eachObj = listObj.optJSONObject(i);
                if (eachObj != null) {
                    objmenuList = getMenu(eachObj);
                    objmenuList.EventID=this.eventID;
                    menuList.add(objmenuList);
                }
            }
            // Unlike the meeting parsers, the insert happens once after the loop with the complete
            // list.
            if (menuList != null && !menuList.isEmpty()) {
                dbHandler.insertorupdateMenu(menuList);
            }
        }
        //to store only single object in db
        else
        {
            // When Data is a single object instead of an array it is wrapped in a one-element list
            // so the same insert method can store it.
            JSONObject eachObj=menuDataset.optJSONObject("Data");
            if(eachObj!=null){
                menuList=new ArrayList<>(1);
                objmenuList = getMenu(eachObj);
                objmenuList.EventID=this.eventID;
                menuList.add(objmenuList);
                if(menuList!=null && !menuList.isEmpty()) {
                    dbHandler.insertorupdateMenu(menuList);
                }
            }
        }

    }

    private static String quoteSql(String text) {
        // Each single quote is doubled so the value stays within one SQL literal, for example m'n
        // becomes 'm''n'.
        return "'" + text.replace("'", "''") + "'";
    }

    private static String toSqlList(String csv) {
        StringBuilder sb = new StringBuilder();
        // Pieces are trimmed before quoting; trailing empty pieces are dropped by String.split,
        // inner ones become ''.
        for (String item : csv.split(",")) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(quoteSql(item.trim()));
        }
        return sb.toString();
    }

    //helper method to store in model class
    private MenuList getMenu(JSONObject eachObj) {
        MenuList menuList = new MenuList();
        // optString returns an empty string for a missing key, so each field is only assigned when
        // the JSON supplies a non-blank value.
        String value = eachObj.optString("Description");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.Description = value;

        }
        value = eachObj.optString("DisplayOrder");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.DisplayOrder = value;

        }
        value = eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.ID = value;


        }
        value = eachObj.optString("ParentID");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.ParentID = value;
        }
        value = eachObj.optString("PrivilegeCodes");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.PrivilegeCodes = value;

        }
        //to parse objectname
        value = eachObj.optString("Name");
        // The JSON Name value is stored as the menu's Text.
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.Text = value;
        }
        value = eachObj.optString("MenuIconURI");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.MenuIconServerPath = value;
        }
        // The bottom-menu flag fills IsFooter and the home-menu flag below fills IsHome.
        value = eachObj.optString("IsBottomMenu");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.IsFooter = value;
        }
        value = eachObj.optString("BottomDisplayOrder");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.BottomDisplayOrder = value;
        }
        value = eachObj.optString("IsHomeMenu");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.IsHome = value;
        }
        value = eachObj.optString("HomeMenuDisplayOrder");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.HomeMenuDisplayOrder = value;
        }
        value = eachObj.optString("IsDefaultMenu");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.IsDefaultMenu = value;
        }
        value = eachObj.optString("HeaderCaptionList");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.HeaderCaptionList = value;
        }
        value = eachObj.optString("HeaderCaptionDetails");
        if(!UtilClass.isNullOrBlank(value)) {
            menuList.HeaderCaptionDetails = value;
        }
        /***
         * -----------
         * To Save Icons into Local Directory
         *
         */
        //to check image path exits or not
        if(!UtilClass.isNullOrBlank(menuList.MenuIconServerPath)) {
            //to set name into string of respective image
            String menuIconfileName = menuList.MenuIconServerPath.substring(menuList.MenuIconServerPath.lastIndexOf('/') + 1);
            // The file name is the part of the server path after the last slash, for example
            // icons/home.png gives home.png; with no slash lastIndexOf returns -1, so the whole
            // path is used.
            String menuIconfilepath = UtilClass.getInstance().setMenuIconsDirPath("");
            //giving to file to check image saved or not n storing in the file variable
            File menuimagefile = new File(menuIconfilepath, menuIconfileName);
            //to download image path  and store in menuiconpath if image does not exits in local folder
            if (!menuimagefile.exists()) {
                // The download URL is a fixed host followed by the server path, and the returned
                // value becomes the local icon path; the name is trimmed only here, not for the
                // existence check.
                menuList.MenuIconLocalPath = UtilClass.getInstance().DownloadMenuIconsFromUrl("https://cms-host.example/" + menuList.MenuIconServerPath, menuIconfilepath, menuIconfileName.trim());
            } else {
                //menu icon absolute path
                menuList.MenuIconLocalPath = menuimagefile.getAbsolutePath();
            }
        }
        // Printed for every menu item, including those without an icon, whose local path was never
        // assigned here.
        System.out.println("menuList.MenuIconLocalPath:"+menuList.MenuIconLocalPath);

        // The icon has already been resolved or downloaded by the time the item is returned, so
        // the caller's insert sees the local path.
        return menuList;
    }
}
