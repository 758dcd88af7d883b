/*
 * Streams a MenuSet response with Android's JsonReader and fills MenuList entries in list, taking
 * values as plain text with no decryption. doParse walks the top-level object, enters MenuSet, and
 * reads each InstanceSet menu object field by field. Keys are matched case-insensitively, and
 * anything unrecognised is skipped so the reader stays positioned on the next name. Set-level
 * LastModifiedDate and Deleted go to public fields, and StatusCode is only printed. Any exception
 * is printed and ends parsing, keeping the entries already added.
 */
package ws.e2m.main.parser;

import android.util.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.models.MenuList;
import ws.e2m.main.util.UtilClass;

public class ParseMenuNew {

    public List<MenuList> list;
    /**
     * Only used within a single doParse call; each call makes a new reader over the response text.
     */
    private JsonReader reader;
    public String eventID;

    public String deleted;
    public String lastModifiedDate;

    public void doParse(String response, String entityID, String parentID,String eventID, String responseID) {

        try {
            if (!UtilClass.isNullOrBlank(response)) {

                InputStream is = new ByteArrayInputStream(response.getBytes());
                reader = new JsonReader(new InputStreamReader(is));

                // Lenient mode lets the reader accept input that strict JSON syntax would reject.
                reader.setLenient(true);
                reader.beginObject();// {

                // Every name read here must be followed by consuming its value, either in the
                // MenuSet branch or through skipValue, or the next nextName call fails.
                while (reader.hasNext()) {
                    String tag = reader.nextName();
                    if (tag.equalsIgnoreCase("MenuSet")) {
                        this.eventID = eventID;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String tagName = reader.nextName();
                            if (tagName.equalsIgnoreCase("InstanceSet")) {

                                // Recreated on each InstanceSet; if the response has none, list
                                // keeps its earlier value.
                                list = new ArrayList<>();
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    MenuList menuList = new MenuList();
                                    // The eventID argument is applied directly here, matching the
                                    // value stored on this.eventID above.
                                    menuList.EventID = eventID;

                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        String tagName1 = reader.nextName();

                                        if (tagName1.equalsIgnoreCase("Description")) {
                                            // nextString also accepts a numeric value and returns
                                            // its text, but a JSON null makes it throw, which
                                            // aborts the whole parse.
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.Description = str;
                                            }

                                        } else if (tagName1.equalsIgnoreCase("DisplayOrder")) {
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.DisplayOrder = str;
                                            }

                                        } else if (tagName1.equalsIgnoreCase("ID")) {
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.ID = str;
                                            }
                                        } else if (tagName1.equalsIgnoreCase("ParentID")) {
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.ParentID = str;
                                            }
                                        } else if (tagName1.equalsIgnoreCase("PrivilegeCodes")) {
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.PrivilegeCodes = str;
                                            }
                                        } else if (tagName1.equalsIgnoreCase("Text")) {
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.Text = str;
                                            }
                                        } else if (tagName1.equalsIgnoreCase("MenuIconURI")) {
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.MenuIconServerPath = str;
                                            }
                                        } else if (tagName1.equalsIgnoreCase("IsBottomMenu")) {
                                            // This field must be a JSON boolean. It is turned into
                                            // "true" or "false", so the blank check that follows
                                            // never skips it.
                                            boolean tile = reader.nextBoolean();
                                            String str = tile + "";
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.IsFooter = str;
                                            }

                                        } else if (tagName1.equalsIgnoreCase("BottomDisplayOrder")) {
                                            String str = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(str)) {
                                                menuList.BottomDisplayOrder = str;
                                            }

                                        } else {
                                            // Skipping consumes the whole value, nested objects
                                            // and arrays included, so unknown fields cannot throw
                                            // the reader out of position.
                                            reader.skipValue();
                                        }


                                        // This check sits inside the field loop, so it runs after
                                        // every field read once the icon path is known. The file
                                        // name is the text after the last '/', trimmed, and a path
                                        // with no '/' is used whole.
                                        if (!UtilClass.isNullOrBlank(
                                                menuList.MenuIconServerPath)) {
                                            menuList.MenuIconLocalPath = UtilClass.getInstance().DownloadMenuIconsFromUrl(
                                                    "https://cms.example/" + menuList.MenuIconServerPath,
                                                    UtilClass.getInstance().setMenuIconsDirPath(eventID),
                                                    menuList.MenuIconServerPath.substring(
                                                            menuList.MenuIconServerPath.lastIndexOf('/') + 1)
                                                            .trim());
                                        }

                                    }
                                    // Closes the menu object only after all its fields are
                                    // consumed. The entry is added even if it had none of the
                                    // known fields.
                                    reader.endObject();

                                    list.add(menuList);
                                }
                                reader.endArray();

                            } else if (tagName.equalsIgnoreCase("LastModifiedDate")) {
                                String str = reader.nextString();
                                if (!UtilClass.isNullOrBlank(str)) {
                                    lastModifiedDate = str;
                                    System.out.println("-----LastModified-----" + lastModifiedDate);
                                }
                            } else if (tagName.equalsIgnoreCase("Deleted")) {
                                String str = reader.nextString();
                                if (!UtilClass.isNullOrBlank(str)) {
                                    deleted = str;
                                    System.out.println("-----Deleted-----" + deleted);
                                }
                            } else if (tagName.equalsIgnoreCase("StatusCode")) {
                                // Read so that the reader moves past the value; it is only
                                // printed, not stored.
                                String statusCode = reader.nextString();
                                System.out.println("statusCode:=" +statusCode);
                            } else {
                                reader.skipValue();
                            }
                        }
                    } else {
                        reader.skipValue();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
