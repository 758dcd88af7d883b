/*
 * Applies one event's speakers from a JSON dataset to the local database. doParseSpeaker records
 * the dataset's LastModifiedDate as the SPEAKER sync time, deletes the SpeakerIDs listed under
 * Deleted within the event, then builds Speaker objects through getSpeaker. A Data array is
 * written in blocks bounded by UtilClass.DATA_BLOCK_SIZE, and the list is cleared after each
 * write. A single Data object is written on its own. sqlLiteral and sqlLiteralList build the
 * quoted values of the delete statement.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Speaker;
import ws.e2m.main.util.UtilClass;

public class GenericSpeakerParser {

    private String  deleted;
    private String lastModifiedDate;
    /**
     * Every write clears this list, so after a parse that built one it is empty rather than
     * holding the parsed speakers.
     */
    public ArrayList<Speaker> speakerList;

    public GenericSpeakerParser() {
    }

    public void doParseSpeaker(DataBaseHandler dbHandler, JSONObject speakerDataset, String eventID) {

        String str;

        str = speakerDataset.optString("DataType");
        if (!UtilClass.isNullOrBlank(str))
            System.out.println(str);


        // Stored before any delete or insert runs, and skipped when blank or equal to
        // UtilClass.BLANK_DATE.
        lastModifiedDate = speakerDataset.optString("LastModifiedDate");
        if (!UtilClass.isNullOrBlank(lastModifiedDate) && !lastModifiedDate.equalsIgnoreCase(UtilClass.BLANK_DATE))
            dbHandler.insertLastUpdateTime("SPEAKER", lastModifiedDate, eventID, null);

        str = speakerDataset.optString("Deleted");
        if (!UtilClass.isNullOrBlank(str)) {
            deleted = UtilClass.removeCommaAtEnd(str);

            System.out.println("-----Deleted-----" + deleted);

            // The second check covers a value that becomes blank after removeCommaAtEnd, so no
            // delete is built from a blank list.
            if (!UtilClass.isNullOrBlank(deleted)) {
                String sql = "DELETE FROM Speaker WHERE EventID=" + sqlLiteral(eventID) + " AND SpeakerID IN (" + sqlLiteralList(deleted) + ")";
                dbHandler.ExecuteRequest(sql);
            }

        }


            JSONArray listObj = speakerDataset.optJSONArray("Data");
            if(listObj!=null){
                int size = listObj.length();
                speakerList = new ArrayList<Speaker>(size);
                for(int i = 0;i<size;i++){
                    JSONObject eachObj = listObj.optJSONObject(i);
                    if(eachObj!=null){
                        Speaker mSpeaker = getSpeaker(eachObj);
                        // eventID is always taken from the argument, whatever the JSON holds.
                        mSpeaker.eventID = eventID;
                        speakerList.add(mSpeaker);

                        // write to the database in blocks, flushing the remainder at the last item
                        if(speakerList.size() > UtilClass.DATA_BLOCK_SIZE)
                        {
                            // A write happens once the list exceeds DATA_BLOCK_SIZE, that is at
                            // DATA_BLOCK_SIZE + 1 items. With a block size of 100 and 250 entries,
                            // the writes carry 101, 101 and 48 items, and the last one is sent at
                            // index 249.
                            dbHandler.insertorupdateSpeaker(speakerList);
                            speakerList.clear();
                        }
                        else if(i == size-1)
                        {
                            dbHandler.insertorupdateSpeaker(speakerList);
                            speakerList.clear();
                        }

                    }
                }
                // Catches leftovers when the final array entry is not an object, because the i ==
                // size-1 branch then never runs.
                if(!speakerList.isEmpty())
                {
                    dbHandler.insertorupdateSpeaker(speakerList);
                    speakerList.clear();
                }
            }
            else{
                JSONObject eachObj = speakerDataset.optJSONObject("Data");
                if(eachObj!=null){
                    speakerList = new ArrayList<Speaker>(1);
                    Speaker mSpeaker = getSpeaker(eachObj);
                    mSpeaker.eventID = eventID;
                    speakerList.add(mSpeaker);

                    // The single-object form skips blocking and writes a one-item list directly.
                    dbHandler.insertorupdateSpeaker(speakerList);
                    speakerList.clear();
                }
            }
    }

    private static String sqlLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private static String sqlLiteralList(String csv) {
        StringBuilder sb = new StringBuilder();
        for (String part : csv.split(",")) {
            String id = part.trim();
            if (id.length() > 1 && ((id.startsWith("'") && id.endsWith("'")) || (id.startsWith("\"") && id.endsWith("\""))))
                id = id.substring(1, id.length() - 1);
            if (sb.length() > 0)
                sb.append(',');
            sb.append(sqlLiteral(id));
        }
        return sb.toString();
    }

    /**
     * ID is stored as instanceId, and Name, FirstName and LastName are kept as separate fields.
     * Blank values leave the model defaults.
     */
    private Speaker getSpeaker(JSONObject eachObj) {
        String str;
        Speaker mSpeaker = new Speaker();
        JSONObject socialObj;

        str = eachObj.optString("City");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.city = str;
        }

        str = eachObj.optString("Company");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.company = str;
        }

        str = eachObj.optString("Designation");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.designation = str;
        }

        str = eachObj.optString("Email");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.email = str;
        }

        str = eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.instanceId = str;
        }

        str = eachObj.optString("IsFeaturedSpeaker");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.isFeaturedSpeaker = str;
        }

        str = eachObj.optString("LastUpdatedDate");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.lastUpdatedDate = str;
        }

        str = eachObj.optString("Phone");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.phone = str;
        }

        str = eachObj.optString("Sessions");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.sessions = str;
        }

        str = eachObj.optString("Image");
        if(!UtilClass.isNullOrBlank(str)){
            // Values that do not start with http are treated as relative paths and prefixed with
            // the fixed media base URL, so a.png becomes that base followed by a.png; full URLs
            // are kept as given.
            if(!str.startsWith("http") && !str.startsWith("https"))
                mSpeaker.speakerImage ="https://media.example/"+str;
            else
                mSpeaker.speakerImage = str;

        }
        str = eachObj.optString("Name");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.speakerName = str;
        }

        str = eachObj.optString("Profile");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.speakerProfile = str;
        }

        str = eachObj.optString("State");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.state = str;
        }

        str = eachObj.optString("Website");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.website = str;
        }
        str = eachObj.optString("FirstName");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.speakerFirstName = str;
        }
        str = eachObj.optString("LastName");
        if(!UtilClass.isNullOrBlank(str)){
            mSpeaker.speakerLastName = str;
        }


        // SocialLinks is an optional nested object; when it is absent, facebook, linkedIn and
        // twitter keep their defaults.
        socialObj = eachObj.optJSONObject("SocialLinks");
        if(socialObj!=null){

            str = socialObj.optString("Facebook");
            if(!UtilClass.isNullOrBlank(str)){
                mSpeaker.facebook = str;
            }

            str = socialObj.optString("LinkedIn");
            if(!UtilClass.isNullOrBlank(str)){
                mSpeaker.linkedIn = str;
            }

            str = socialObj.optString("Twitter");
            if (!UtilClass.isNullOrBlank(str)) {
                mSpeaker.twitter = str;
            }

        }


        return mSpeaker;
    }
}
