/*
 * Plain holder for one menu item's text fields. ParentID and the two display orders default to
 * "0", and the rest default to empty strings.
 */
package ws.e2m.inerativa.models;

public class MenuList{
	
	public String  EventID = "",Description = "",DisplayOrder = "",ID = "";
    public String   IntPrivilegeCodes = "",ParentID = "0",PrivilegeCodes = "";
    public String  Text = "",MenuIconLocalPath = "",MenuIconServerPath = "";
    public String  IsFooter = "",BottomDisplayOrder = "0",IsHome = "";
    public String HomeMenuDisplayOrder = "0",IsDefaultMenu = "",HeaderCaptionList = "";
    public String  HeaderCaptionDetails = "";
}
