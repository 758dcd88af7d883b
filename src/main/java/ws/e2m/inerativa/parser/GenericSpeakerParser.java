/*
 * Syncs one event's speakers from a server JSON dataset into the Speaker table. It also supplies
 * quoteIdList, which the other parsers use to build their delete statements. doParseSpeaker
 * records the SPEAKER sync time, deletes the listed SpeakerIDs, then maps each "Data" record
 * through getSpeaker. It upserts the records in blocks so a large array is never held in one list.
 * getSpeaker also turns relative image paths into absolute URLs and reads the nested social links.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Speaker;
import ws.e2m.inerativa.util.UtilClass;

public class GenericSpeakerParser {
    public ArrayList<Speaker> speakerList;
    private String lastModifiedDate;
    private String deleted;

    public void doParseSpeaker(DataBaseHandler dbHandler,JSONObject speakerDataset, String eventID)
    {

        String value=speakerDataset.optString("DataType");
        if(!UtilClass.isNullOrBlank(value))
            System.out.println(value);

        lastModifiedDate = speakerDataset.optString("LastModifiedDate");
        // The sync time is skipped when it is blank or equals the BLANK_DATE placeholder.
        if(!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
            dbHandler.insertLastUpdateTime("SPEAKER", lastModifiedDate, eventID,null);


        value=speakerDataset.optString("Deleted");
        if(!UtilClass.isNullOrBlank(value)) {
            deleted = UtilClass.removeCommaAtEnd(value);
            System.out.println("-----Deleted-----" + deleted);
            String whereClause="EventID=\""+eventID+"\" AND SpeakerID IN ("+quoteIdList(deleted)+")";
            String sql = "DELETE FROM Speaker WHERE " + whereClause;

            // The ID list is checked again after the trailing comma is stripped, so no delete
            // statement runs when nothing remains.
            if(!UtilClass.isNullOrBlank(deleted))
                dbHandler.ExecuteRequest(sql);
        }

        JSONArray listObj = speakerDataset.optJSONArray("Data");

        if(listObj != null)
        {
            int size = listObj.length();
            speakerList = new ArrayList<>(size);
            for(int index=0; index < size; index++){
                JSONObject eachObj = listObj.optJSONObject(index);
                if(eachObj == null)
                    continue;

               Speaker speaker = getSpeaker(eachObj);
                speaker.eventID = eventID;
                speakerList.add(speaker);
                // write to the database in blocks
                int sessionsize = speakerList.size();
                // The list is flushed once it grows past DATA_BLOCK_SIZE, or at the last array
                // index. If the size were 100, then 250 records would be written as 101 after
                // index 100, 101 after index 201, and the final 48 at index 249.
                if(sessionsize > UtilClass.DATA_BLOCK_SIZE) {
                    dbHandler.insertorupdateSpeaker(speakerList);
                    speakerList.clear();
                }
                else if(index == (size-1)){
                    dbHandler.insertorupdateSpeaker(speakerList);
                    speakerList.clear();
                }
            }
            // Catches records left unwritten when the last array element was not an object,
            // because the index == size-1 flush never ran in that case.
            if(!speakerList.isEmpty()) {
                dbHandler.insertorupdateSpeaker(speakerList);
                speakerList.clear();
            }
        }
        else
        {
            // Handles a lone record. If there is none, the method returns, but the deletions above
            // have already been applied.
            JSONObject eachObj = speakerDataset.optJSONObject("Data");
            if(eachObj == null)
                return;

            speakerList = new ArrayList<>(1);
            Speaker speaker = getSpeaker(eachObj);
            speaker.eventID = eventID;
            speakerList.add( speaker);
            dbHandler.insertorupdateSpeaker(speakerList);
            speakerList.clear();
        }
    }

    /**
     * Splits on commas, trims each ID, doubles any single quote and wraps the ID in single quotes.
     * For example, "a, b'c" yields 'a','b''c'. A quote inside an ID therefore stays part of the
     * SQL string literal. ids must not be null, since split is called on it directly.
     */
    public static String quoteIdList(String ids)
    {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append('\'').append(id.trim().replace("'", "''")).append('\'');
        }
        return sb.toString();
    }

    /**
     * Maps one speaker record. "ID" becomes instanceId, and the event ID is left for the caller to
     * set.
     */
    private Speaker getSpeaker(JSONObject eachObj)
    {
        Speaker speaker = new Speaker();
        String value=eachObj.optString("City");
        if(!UtilClass.isNullOrBlank(value))
            speaker.city = value;

        value=eachObj.optString("Company");
        if(!UtilClass.isNullOrBlank(value))
            speaker.company = value;

        value=eachObj.optString("Designation");
        if(!UtilClass.isNullOrBlank(value))
            speaker.designation = value;

        value=eachObj.optString("Email");
        if(!UtilClass.isNullOrBlank(value))
            speaker.email = value;

        value=eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(value))
            speaker.instanceId = value;

        value=eachObj.optString("IsFeaturedSpeaker");
        if(!UtilClass.isNullOrBlank(value))
            speaker.isFeaturedSpeaker = value;

        value=eachObj.optString("LastUpdatedDate");
        if(!UtilClass.isNullOrBlank(value))
            speaker.lastUpdatedDate = value;

        value=eachObj.optString("Phone");
        if(!UtilClass.isNullOrBlank(value))
            speaker.phone = value;

        value=eachObj.optString("Sessions");
        if(!UtilClass.isNullOrBlank(value))
            speaker.sessions = value;

        value=eachObj.optString("Image");
        if(!UtilClass.isNullOrBlank(value)) {
            // Values beginning with "http" are kept unchanged. Any other value is treated as a
            // relative path and prefixed with the fixed content host.
            if (value.startsWith("http") || value.startsWith("https")) {
                speaker.speakerImage = value;
            } else {
                speaker.speakerImage = "https://content-host.example/" + value;
            }
        }

        value=eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(value))
            speaker.speakerName = value;

        value=eachObj.optString("Profile");
        if(!UtilClass.isNullOrBlank(value))
            speaker.speakerProfile = value;

        value=eachObj.optString("State");
        if(!UtilClass.isNullOrBlank(value))
            speaker.state = value;

        value=eachObj.optString("Website");
        if(!UtilClass.isNullOrBlank(value))
            speaker.website = value;

        value=eachObj.optString("FirstName");
        if(!UtilClass.isNullOrBlank(value))
            speaker.speakerFirstName = value;

        value=eachObj.optString("LastName");
        if(!UtilClass.isNullOrBlank(value))
            speaker.speakerLastName = value;

        // SocialLinks is optional. If it is missing or not an object, the Facebook, LinkedIn and
        // Twitter fields keep their defaults.
        JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
        if(socialObj != null){
            value=socialObj.optString("Facebook");
            if(!UtilClass.isNullOrBlank(value))
                speaker.facebook = value;

            value=socialObj.optString("LinkedIn");
            if(!UtilClass.isNullOrBlank(value))
                speaker.linkedIn = value;

            value=socialObj.optString("Twitter");
            if(!UtilClass.isNullOrBlank(value))
                speaker.twitter = value;

        }

        return speaker;
    }
}
