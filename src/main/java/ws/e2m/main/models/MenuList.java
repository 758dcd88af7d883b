/*
 * Holds one menu list entry as plain string fields, with no database mapping of its own.
 */
package ws.e2m.main.models;

public class MenuList {

    public String EventID = "";
    public String Description = "";
    public String DisplayOrder = "";
    public String ID = "";
    public String IntPrivilegeCodes = "";
    /**
     * ParentID, BottomDisplayOrder and HomeMenuDisplayOrder default to "0", not "", so unset order
     * and parent values read as zero.
     */
    public String ParentID = "0";
    public String PrivilegeCodes = "";
    public String Text = "";
    public String MenuIconLocalPath = "";
    public String MenuIconServerPath = "";
    public String IsFooter = "";
    public String BottomDisplayOrder = "0";
    public String IsHome = "";
    public String HomeMenuDisplayOrder = "0";
    public String IsDefaultMenu = "";
    public String HeaderCaptionList = "";
    public String HeaderCaptionDetails = "";
}
