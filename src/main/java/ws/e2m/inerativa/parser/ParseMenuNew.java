/*
 * Streams the "MenuSet" section of a response with Android's JsonReader and builds MenuList
 * entries from the "InstanceSet" array, also storing LastModifiedDate and Deleted from the set.
 * Unlike ParseMenu, values are taken as plain text with no decryption. Every name that is not
 * handled is passed to skipValue, which moves the reader to the next sibling, so unknown keys of
 * any shape don't break the walk. The nested begin and end calls must match the JSON structure; an
 * unexpected token type throws and ends parsing, leaving whatever was gathered so far.
 */
package ws.e2m.inerativa.parser;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.models.MenuList;
import ws.e2m.inerativa.util.UtilClass;

public class ParseMenuNew {
    public List<MenuList> list;
    public String lastModifiedDate, deleted, eventID;
    /**
     * Replaced by a new reader on each parse that has a non-blank response.
     */
    private JsonReader reader;

    public void doParse(String response, String entityID, String parentID,
                        String eventID, String responseID) {
        try {
            if (!UtilClass.isNullOrBlank(response)) {

                InputStream is = new ByteArrayInputStream(response.getBytes());
                reader = new JsonReader(new InputStreamReader(is));
                // Lenient mode lets the reader accept some non-standard JSON, such as unquoted
                // names or single-quoted strings.
                reader.setLenient(true);
                // The top level must be an object; only "MenuSet" is read, and other keys at that
                // level are skipped.
                reader.beginObject();
                while (reader.hasNext()) {

                    String tagName = reader.nextName();

                    // Names are matched ignoring case, so "menuset" also matches.
                    if (tagName.equalsIgnoreCase("MenuSet")) {
                        this.eventID = eventID;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            tagName = reader.nextName();



                            if (tagName.equalsIgnoreCase("InstanceSet")) {
                                // A new list replaces the old one only when "InstanceSet" is
                                // present; each element must be an object, or beginObject throws.
                                list = new ArrayList<MenuList>();
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    MenuList menuList = new MenuList();
                                    // Uses the eventID parameter directly; this.eventID was set to
                                    // the same value when "MenuSet" was entered.
                                    menuList.EventID = eventID;
                                    reader.beginObject();
                                    while (reader.hasNext()) {
                                        tagName = reader.nextName();

                                        // A JSON null is consumed and leaves the field unset;
                                        // without this check, nextString or nextBoolean would
                                        // throw on it.
                                        if (reader.peek() == JsonToken.NULL) {
                                            reader.nextNull();
                                        } else if (tagName.equalsIgnoreCase("Description")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.Description = value;
                                            }
                                        } else if (tagName.equalsIgnoreCase("DisplayOrder")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.DisplayOrder = value;
                                            }
                                        } else if (tagName.equalsIgnoreCase("ID")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.ID = value;
                                            }
                                        } else if (tagName.equalsIgnoreCase("ParentID")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.ParentID = value;
                                            }

                                        } else if (tagName.equalsIgnoreCase("PrivilegeCodes")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.PrivilegeCodes = value;
                                            }
                                        } else if (tagName.equalsIgnoreCase("Text")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.Text = value;
                                            }
                                        } else if (tagName.equalsIgnoreCase("MenuIconURI")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.MenuIconServerPath = value;
                                            }
                                        } else if (tagName.equalsIgnoreCase("IsBottomMenu")) {
                                            // IsBottomMenu is read as a JSON boolean and stored as
                                            // the text "true" or "false"; a value the reader does
                                            // not see as a boolean throws and stops the parse.
                                            String value = reader.nextBoolean()+"";

                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.IsFooter = value;
                                            }

                                        } else if (tagName.equalsIgnoreCase("BottomDisplayOrder")) {
                                            String value = reader.nextString();
                                            if (!UtilClass.isNullOrBlank(value)) {
                                                menuList.BottomDisplayOrder = value;
                                            }
                                        } else {
                                            reader.skipValue();
                                        }
                                        // The download URL and file name are built as in
                                        // ParseMenu: the fixed host plus the server path, and the
                                        // trimmed text after the last '/' as the file name.
                                        if (!UtilClass.isNullOrBlank(menuList.MenuIconServerPath)) {
                                            menuList.MenuIconLocalPath = UtilClass.getInstance().DownloadMenuIconsFromUrl("https://menu-cms.example/" + menuList.MenuIconServerPath,
                                                    UtilClass.getInstance().setMenuIconsDirPath(eventID), menuList.MenuIconServerPath.substring(menuList.MenuIconServerPath.lastIndexOf('/') + 1).trim());
                                        }

                                    }
                                    // endObject closes the entry; the entry is added even if it
                                    // had none of the known fields.
                                    reader.endObject();
                                    list.add(menuList);
                                }
                                reader.endArray();
                            } else if (tagName.equalsIgnoreCase("LastModifiedDate")) {
                                String value = reader.nextString();
                                if (!UtilClass.isNullOrBlank(value)) {
                                    lastModifiedDate = value;
                                    System.out.println("-----LastModified-----" + lastModifiedDate);
                                }
                            } else if (tagName.equalsIgnoreCase("Deleted")) {
                                String value = reader.nextString();
                                if (!UtilClass.isNullOrBlank(value)) {
                                    deleted = value;
                                    System.out.println("-----Deleted-----" + deleted);
                                }
                            } else if (tagName.equalsIgnoreCase("StatusCode")) {
                                // StatusCode is read only to be printed; it is not stored.
                                String statusCode = reader.nextString();
                                System.out.println("statusCode:=" + statusCode);

                            } else {
                                // Other keys inside "MenuSet", whatever their type, are skipped.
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
