/*
 * Turns a JSON response whose "ResultSet" object carries encrypted strings into public fields: a
 * deleted flag, a last-modified date, a list of LayoutChild taxonomy entries and a list of
 * Achievement records. The key for every value is first recovered by decrypting responseID with
 * the literal key "default". TaxonomySet and InstanceSet are accepted either as an array or as one
 * bare object, and both shapes fill a list. Callers run doParse and then read the fields; any
 * exception is swallowed, leaving whatever was assigned before it.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Achievement;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseAchievement {
    /**
     * Replaced with a new list only when TaxonomySet is present; otherwise it keeps its earlier
     * value, which is null on a fresh instance.
     */
    public ArrayList<LayoutChild> layoutChildList;
    /**
     * Replaced only when InstanceSet is present; otherwise it keeps its earlier value, which is
     * null on a fresh instance.
     */
    public ArrayList<Achievement> achievementList;
    /**
     * Decrypted strings, each assigned only when its matching key holds a non-blank value.
     */
    public String deleted, lastModifiedDate;
    public String eventID, userID;
    /**
     * Does nothing when str is blank, the response has no "ResultSet" object, or responseID is
     * blank. In those cases not even eventID and userID are stored.
     */
    public void doParse(String str, String eventID, String userID, String responseID) {

        if (!UtilClass.isNullOrBlank(str)) {
            try {
                JSONObject jobjResultSet;
                JSONObject jobjEach;
                String strValue = "";

                jobjResultSet = new JSONObject(str).optJSONObject("ResultSet");
                if (jobjResultSet != null) {
                    if (!UtilClass.isNullOrBlank(responseID)) {
                        this.eventID = eventID;
                        this.userID = userID;
                        // The per-response key is itself encrypted. responseID is decrypted with
                        // "default", and the result decrypts every other field below.
                        String key = EncryptionDecryption.decryptString(responseID, "default");

                        //Deleted
                        strValue = jobjResultSet.optString("Deleted");
                        if (!UtilClass.isNullOrBlank(strValue)) {
                            deleted = EncryptionDecryption.decryptString(strValue, key);
                            System.out.println("-----Deleted-----" + deleted);
                        }
                        //LastModifiedDate
                        strValue = jobjResultSet.optString("LastModifiedDate");
                        if (!UtilClass.isNullOrBlank(strValue)) {
                            lastModifiedDate = EncryptionDecryption.decryptString(strValue, key);
                            System.out.println("-----LastModified-----" + lastModifiedDate);
                        }
                        //Taxonomy Set....................
                        JSONArray jarrTaxonomySet = jobjResultSet.optJSONArray("TaxonomySet");
                        // optJSONArray returns null when TaxonomySet is missing or is not an
                        // array, so the else branch retries it as a single object.
                        if (jarrTaxonomySet != null) {
                            int len = jarrTaxonomySet.length();
                            LayoutChild objLayoutChild;
                            // The list is sized for len, but entries that are not JSON objects are
                            // skipped, so it can end up shorter than the array.
                            this.layoutChildList = new ArrayList<LayoutChild>(len);
                            for (int i = 0; i < len; i++) {
                                jobjEach = jarrTaxonomySet.optJSONObject(i);
                                if (jobjEach != null) {
                                    objLayoutChild = new LayoutChild();
                                    objLayoutChild.eventID = eventID;
                                    // Every taxonomy entry gets the fixed layoutFor value "26", in
                                    // both the array path and the single-object path.
                                    objLayoutChild.layoutFor = "26";

                                    //Key
                                    strValue = jobjEach.optString("Key");
                                    if (!UtilClass.isNullOrBlank(strValue)) {
                                        objLayoutChild.key = EncryptionDecryption.decryptString(strValue, key);
                                    }
                                    //Value
                                    strValue = jobjEach.optString("Value");
                                    if (!UtilClass.isNullOrBlank(strValue)) {
                                        objLayoutChild.value = EncryptionDecryption.decryptString(strValue, key);
                                    }
                                    //IsPrivate
                                    strValue = jobjEach.optString("IsPrivate");
                                    if (!UtilClass.isNullOrBlank(strValue)) {
                                        // Unlike Key and Value, IsPrivate is stored exactly as
                                        // received, without decryption.
                                        objLayoutChild.isPrivate = strValue;
                                    }
                                    this.layoutChildList.add(objLayoutChild);
                                }
                            }
                        } else {
                            // A lone TaxonomySet object yields a list of exactly one entry.
                            jobjEach = jobjResultSet.optJSONObject("TaxonomySet");
                            if (jobjEach != null) {
                                LayoutChild objLayoutChild;
                                this.layoutChildList = new ArrayList<LayoutChild>(1);
                                objLayoutChild = new LayoutChild();
                                objLayoutChild.eventID = eventID;
                                objLayoutChild.layoutFor = "26";

                                //Key
                                strValue = jobjEach.optString("Key");
                                if (!UtilClass.isNullOrBlank(strValue)) {
                                    objLayoutChild.key = EncryptionDecryption.decryptString(strValue, key);
                                }
                                //Value
                                strValue = jobjEach.optString("Value");
                                if (!UtilClass.isNullOrBlank(strValue)) {
                                    objLayoutChild.value = EncryptionDecryption.decryptString(strValue, key);
                                }
                                //IsPrivate
                                strValue = jobjEach.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(strValue)) {
                                    objLayoutChild.isPrivate = strValue;
                                }
                                this.layoutChildList.add(objLayoutChild);
                            }
                        }
                        //Instance Set....................
                        JSONArray jarrInstanceSet = jobjResultSet.optJSONArray("InstanceSet");
                        if (jarrInstanceSet != null) {
                            int len = jarrInstanceSet.length();
                            Achievement objAchievement;
                            this.achievementList = new ArrayList<Achievement>(len);
                            for (int i = 0; i < len; i++) {
                                jobjEach = jarrInstanceSet.optJSONObject(i);
                                if (jobjEach != null) {
                                    // getAchievement fills only the decrypted fields; eventID and
                                    // userID are stamped afterwards from this call's arguments.
                                    objAchievement = getAchievement(jobjEach, key);
                                    objAchievement.eventID = eventID;
                                    objAchievement.userID = userID;
                                    this.achievementList.add(objAchievement);
                                }
                            }
                        } else {
                            // A single InstanceSet object gives an achievementList of one element.
                            jobjEach = jobjResultSet.optJSONObject("InstanceSet");
                            if (jobjEach != null) {
                                Achievement objAchievement;
                                this.achievementList = new ArrayList<Achievement>(1);
                                objAchievement = getAchievement(jobjEach, key);
                                objAchievement.eventID = eventID;
                                objAchievement.userID = userID;
                                this.achievementList.add(objAchievement);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Decrypts AttemptNo, GameType, StepName and TotalScore with key into a new Achievement. A
     * missing or blank entry leaves that field at the Achievement default. It never returns null,
     * so callers can stamp fields on the result directly.
     */
    private Achievement getAchievement(JSONObject jobjEach, String key) {

        Achievement objAchievement;
        String strValue;

        objAchievement = new Achievement();

        //AttemptNo
        strValue = jobjEach.optString("AttemptNo");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objAchievement.attemptNo = EncryptionDecryption.decryptString(strValue, key);
        }
        //GameType
        strValue = jobjEach.optString("GameType");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objAchievement.gameType = EncryptionDecryption.decryptString(strValue, key);
        }
        //StepName
        strValue = jobjEach.optString("StepName");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objAchievement.stepName = EncryptionDecryption.decryptString(strValue, key);
        }
        //TotalScore
        strValue = jobjEach.optString("TotalScore");
        if (!UtilClass.isNullOrBlank(strValue)) {
            objAchievement.TotalScore = EncryptionDecryption.decryptString(strValue, key);
        }

        return objAchievement;
    }
}
