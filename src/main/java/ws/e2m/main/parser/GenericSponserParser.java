/*
 * Turns one sponsors dataset, a JSON object, into database changes for a single event.
 * doParseSponsors works in a fixed order: it records the dataset's LastModifiedDate, deletes the
 * sponsors listed under Deleted, upserts the Data entries in blocks through getSponsers, and then
 * replaces the event's sponsor layout rows built from Taxonomy. Data and Taxonomy are each
 * accepted either as an array or as a single object. The two static helpers build the quoted
 * values that the DELETE statements embed.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.LayoutChildSponsor;
import ws.e2m.main.models.Sponsor;
import ws.e2m.main.util.UtilClass;

public class GenericSponserParser {

    /**
     * Holds the sponsors not yet written. The array path leaves it empty, because each write
     * clears it; the single-object path leaves its one sponsor in place.
     */
    public ArrayList<Sponsor> sponsersList;
    /**
     * Set to null at the start of each Taxonomy step, then holds the layout rows built in the
     * latest call.
     */
    public ArrayList<LayoutChildSponsor> layoutChildList;
    /**
     * Set and read only inside doParseSponsors, so it keeps the value from the latest call.
     */
    private String lastModifiedDate;
    /**
     * Deleted list from the latest call, with its trailing comma removed.
     */
    private String deleted;

    public void doParseSponsors(DataBaseHandler dbHandler, JSONObject sponsorsDataset, String eventID) {

        String tempString = sponsorsDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(tempString)) {
            System.out.println(tempString);
        }

        //LastModifiedDate--------------------------------------
        lastModifiedDate = sponsorsDataset.optString("LastModifiedDate");
        tempString = sponsorsDataset.optString("Deleted");

        // A blank value, or one equal to UtilClass.BLANK_DATE ignoring case, is not recorded. The
        // stored SPONSORS time only moves on a real date.
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE)) {
            dbHandler.insertLastUpdateTime("SPONSORS", lastModifiedDate, eventID, null);
        }
        if (!UtilClass.isNullOrBlank(tempString)) {
            // The result is tested again below because stripping the comma may leave nothing to
            // delete.
            deleted = UtilClass.removeCommaAtEnd(tempString);
            System.out.println("-----Deleted-----" + deleted);
            if (!UtilClass.isNullOrBlank(deleted)) {
                // Example: eventID 7 and Deleted "12,'34'" give DELETE FROM Sponsor WHERE
                // EventID="7" AND Instanceid IN ('12','34').
                String query = "DELETE FROM Sponsor WHERE EventID=" + quoteText(eventID) + " AND Instanceid IN (" + toSqlList(deleted) + ")";
                dbHandler.ExecuteRequest(query);
            }
        }

        //Data--------------------------------------
        JSONArray dataObj = sponsorsDataset.optJSONArray("Data");

        Sponsor sponsers;
        if (dataObj != null) {
            int dataSize = dataObj.length();

            sponsersList = new ArrayList<>(dataSize);

            for (int i = 0; i < dataSize; i++) {
                final JSONObject eachObj = dataObj.optJSONObject(i);
                if (eachObj != null) {

                    sponsers = getSponsers(eachObj);
                    sponsers.eventID = eventID;
                    sponsersList.add(sponsers);
                }

                // This check runs for every index, even when the entry was not an object. A block
                // is written once it holds more than DATA_BLOCK_SIZE sponsors, so each full block
                // has DATA_BLOCK_SIZE + 1 entries. Whatever remains is written at the last index,
                // whether or not that entry was an object. An empty Data array writes nothing.
                if (sponsersList.size() > UtilClass.DATA_BLOCK_SIZE) {
                    dbHandler.insertorupdateSponsor(sponsersList);
                    sponsersList.clear();
                } else if (i == (dataSize - 1)) {
                    dbHandler.insertorupdateSponsor(sponsersList);
                    sponsersList.clear();
                }
            }
        } else {

            JSONObject dataObject = sponsorsDataset.optJSONObject("Data");
            if (dataObject != null) {

                sponsersList = new ArrayList<>(1);
                sponsers = getSponsers(dataObject);
                sponsers.eventID = eventID;
                sponsersList.add(sponsers);

                dbHandler.insertorupdateSponsor(sponsersList);
            }
        }

        //Taxonomy--------------------------------------------------
        layoutChildList = null;
        JSONArray taxonomySetObj = sponsorsDataset.optJSONArray("Taxonomy");

        if (taxonomySetObj != null) {
            int jsonArraySize = taxonomySetObj.length();

            layoutChildList = new ArrayList<>(jsonArraySize);

            for (int i = 0; i < jsonArraySize; i++) {
                JSONObject jsonObject = taxonomySetObj.optJSONObject(i);
                if (jsonObject != null) {

                    LayoutChildSponsor child = new LayoutChildSponsor();
                    child.eventID = eventID;
                    // Every row built here gets layout group "10", matching LayoutFor= 10 in the
                    // DELETE below.
                    child.layoutFor = "10";


                    // Each key is copied only when present and non-blank; otherwise the
                    // LayoutChildSponsor default stays.
                    String temp = jsonObject.optString("IsPrivate");
                    if (!UtilClass.isNullOrBlank(temp)) {
                        child.isPrivate = temp;
                    }

                    temp = jsonObject.optString("DisplayOrder");
                    if (!UtilClass.isNullOrBlank(temp)) {
                        child.Displayorder = temp;
                    }

                    temp = jsonObject.optString("ID");
                    if (!UtilClass.isNullOrBlank(temp)) {
                        child.key = temp;
                    }

                    temp = jsonObject.optString("Name");
                    if (!UtilClass.isNullOrBlank(temp)) {
                        child.value = temp;
                    }
                    layoutChildList.add(child);
                }
            }
        } else {

            final JSONObject jsonObject = sponsorsDataset.optJSONObject("Taxonomy");
            if (jsonObject != null) {

                layoutChildList = new ArrayList<>(1);

                LayoutChildSponsor child = new LayoutChildSponsor();
                child.eventID = eventID;
                child.layoutFor = "10";


                String temp = jsonObject.optString("IsPrivate");
                if (!UtilClass.isNullOrBlank(temp)) {
                    child.isPrivate = temp;
                }

                temp = jsonObject.optString("DisplayOrder");
                if (!UtilClass.isNullOrBlank(temp)) {
                    child.Displayorder = temp;
                }

                temp = jsonObject.optString("ID");
                if (!UtilClass.isNullOrBlank(temp)) {
                    child.key = temp;
                }

                temp = jsonObject.optString("Name");
                if (!UtilClass.isNullOrBlank(temp)) {
                    child.value = temp;
                }

                layoutChildList.add(child);
            }
        }

        // Existing group-10 rows for the event are deleted before the new ones are inserted, so
        // the stored taxonomy is replaced rather than merged. An absent Taxonomy, or one with no
        // objects, leaves the stored rows untouched.
        if (layoutChildList != null && !layoutChildList.isEmpty()) {
            String query = "DELETE FROM LayoutChildSponsor WHERE EventID=" + quoteText(eventID) + " AND LayoutFor= 10";
            dbHandler.ExecuteRequest(query);
            dbHandler.insertorupdateLayoutChildSponsor(layoutChildList);
        }
    }

    /**
     * Wraps the value in double quotes and doubles any inside, e.g. ab"c becomes "ab""c". A null
     * value becomes the quoted text null through String.valueOf.
     */
    private static String quoteText(String value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds the body of an IN list. Each comma-separated item is trimmed, one pair of enclosing
     * single quotes is dropped, inner single quotes are doubled, and the item is quoted again.
     * Example: " 12,'34',o'k" gives '12','34','o''k'.
     */
    private static String toSqlList(String values) {
        StringBuilder list = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            if (list.length() > 0) {
                list.append(',');
            }
            list.append('\'').append(item.replace("'", "''")).append('\'');
        }
        return list.toString();
    }

    /**
     * Maps one JSON sponsor onto a new Sponsor. A missing or blank key leaves that field at the
     * Sponsor default, and the caller sets eventID.
     */
    private Sponsor getSponsers(JSONObject eachObj) {
        String tempString;
        Sponsor sponser = new Sponsor();

        tempString = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.instanceId = tempString;
        }

        tempString = eachObj.optString("LayoutDisplayOrder");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.layoutDisplayorder = tempString;
        }

        tempString = eachObj.optString("Logo");
        if (!UtilClass.isNullOrBlank(tempString)) {

            // Values starting with http, which includes https, are kept as given. Any other value,
            // such as images/logo.png, gets the fixed host prefix.
            if (tempString.startsWith("http") || tempString.startsWith("https")) {
                sponser.sponsorlogoURL = tempString;
            } else {
                // relative logo paths are served from the CMS host
                sponser.sponsorlogoURL = "https://cms-host.example/" + tempString;
            }

        }

        tempString = eachObj.optString("Name");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.sponsorname = tempString;
        }

        tempString = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.sponsortype = tempString;
        }

        tempString = eachObj.optString("Website");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.website = tempString;
        }

        tempString = eachObj.optString("Address");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.Address = tempString;
        }

        tempString = eachObj.optString("BoothNo");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.BoothNo = tempString;
        }

        tempString = eachObj.optString("ContactNo");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.ContactNo = tempString;
        }

        tempString = eachObj.optString("DisplayOrderInCategory");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.DisplayOrderInCategory = tempString;
        }

        // BannerImages is passed on even when absent, in which case optJSONArray yields null. The
        // result of UtilClass.getBannerImages is stored without a blank check.
        JSONArray bannerImgs = eachObj.optJSONArray("BannerImages");
        sponser.SponsorMultiImageURLs = UtilClass.getBannerImages(bannerImgs);

        tempString = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.Description = tempString;
        }

        tempString = eachObj.optString("EmailID");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.Email = tempString;
            System.out.println("Sponsor email in parser: " + sponser.Email);
        }

        tempString = eachObj.optString("CountryName");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.CountryName = tempString;
            System.out.println("Sponsor country in parser: " + sponser.CountryName);
        }

        // ShowInMobile is stored as the sponsor's viewType.
        tempString = eachObj.optString("ShowInMobile");
        if (!UtilClass.isNullOrBlank(tempString)) {
            sponser.viewType = tempString;

        }


        return sponser;
    }


}
