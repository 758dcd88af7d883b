/*
 * Turns a JSON response into public fields: the deletion flag, the last-modified value, a list of
 * LayoutChild taxonomy entries and a list of Achievement records, all read from a ResultSet
 * object. doParse first decrypts the supplied key, then uses that result to decrypt each field.
 * TaxonomySet and InstanceSet are each accepted either as an array or as a single object, and both
 * shapes end up as a list. getAchievement builds one Achievement from an instance object, and
 * doParse then stamps the event and user ids on it. Any exception stops parsing silently, so
 * fields set before the failure keep their new values and the rest keep their old ones.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Achievement;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAchievement {

    /**
     * Set from the doParse arguments only after ResultSet and a non-blank key are found. eventID
     * is also copied into each LayoutChild and Achievement, and userID into each Achievement.
     */
    public String eventID;
    public String userID;
    /**
     * Holds decrypted text. It is left as it was when the matching field is absent or blank.
     */
    public String lastModifiedDate;
    public String deleted;
    /**
     * Replaced on each call that finds a TaxonomySet, whether it is an array or a single object.
     * Otherwise it is left as it was, so it can still be null.
     */
    public ArrayList<LayoutChild> layoutChildList;
    /**
     * Replaced only when InstanceSet is present, with the same array-or-object handling as
     * layoutChildList.
     */
    public ArrayList<Achievement> achievementList;

    public void doParse(String result, String eventID, String userID, String key) {
        if (!UtilClass.isNullOrBlank(result)) {
            try {
                // new JSONObject throws on malformed text, and the catch below swallows it.
                // optJSONObject yields null when ResultSet is missing or is not an object, which
                // ends the parse with no field touched.
                JSONObject jsObj = new JSONObject(result).optJSONObject("ResultSet");
                if (jsObj != null && !UtilClass.isNullOrBlank(key)) {
                    this.eventID = eventID;
                    this.userID = userID;
                    //decryption key
                    String unlockKEY = EncryptionDecryption.decryptString(key, "");
                    //Deleted
                    String str = jsObj.optString("Deleted");
                    // Every encrypted field is decrypted with unlockKEY, the decrypted form of
                    // key, not with key itself.
                    if (!UtilClass.isNullOrBlank(str)) {
                        deleted = EncryptionDecryption.decryptString(str, unlockKEY);
                        System.out.println("-----Deleted-----" + deleted);
                    }
                    //LastModified
                    str = jsObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        lastModifiedDate = EncryptionDecryption.decryptString(str, unlockKEY);
                        System.out.println("-----LastModified-----" + lastModifiedDate);
                    }
                    // optJSONArray returns null both when TaxonomySet is absent and when it is a
                    // single object. The else branch therefore retries it as an object and wraps
                    // it in a one-element list.
                    JSONArray ja = jsObj.optJSONArray("TaxonomySet");
                    if (ja != null) {
                        int len = ja.length();
                        // Sized to the array length, but null entries are skipped, so the list can
                        // be shorter. For example, three entries with one non-object give two
                        // children.
                        layoutChildList = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = ja.optJSONObject(i);
                            if (obj != null) {
                                LayoutChild alCat = new LayoutChild();
                                alCat.eventID = eventID;
                                // Every taxonomy child gets this same fixed layoutFor value, in
                                // both the array and the single-object branch.
                                alCat.layoutFor = "26";

                                str = obj.optString("Key");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    alCat.key = EncryptionDecryption.decryptString(str, unlockKEY);
                                }
                                str = obj.optString("Value");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    alCat.value = EncryptionDecryption.decryptString(str, unlockKEY);
                                }
                                str = obj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    // IsPrivate is stored as received, not decrypted, unlike Key
                                    // and Value.
                                    alCat.isPrivate = str;
                                }
                                layoutChildList.add(alCat);
                            }
                        }
                    } else {
                        JSONObject obj = jsObj.optJSONObject("TaxonomySet");
                        if (obj != null) {
                            layoutChildList = new ArrayList<>(1);
                            LayoutChild alCat = new LayoutChild();
                            alCat.eventID = eventID;
                            alCat.layoutFor = "26";

                            str = obj.optString("Key");
                            if (!UtilClass.isNullOrBlank(str)) {
                                alCat.key = EncryptionDecryption.decryptString(str, unlockKEY);
                            }
                            str = obj.optString("Value");
                            if (!UtilClass.isNullOrBlank(str)) {
                                alCat.value = EncryptionDecryption.decryptString(str, unlockKEY);
                            }
                            str = obj.optString("IsPrivate");
                            if (!UtilClass.isNullOrBlank(str)) {
                                alCat.isPrivate = str;
                            }
                            layoutChildList.add(alCat);
                        }
                    }
                    // Handled the same way as TaxonomySet, reusing the ja variable.
                    ja = jsObj.optJSONArray("InstanceSet");

                    if (ja != null) {
                        int len = ja.length();
                        achievementList = new ArrayList<>(len);
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = ja.optJSONObject(i);
                            if (obj != null) {
                                // getAchievement fills only the decrypted payload fields, so the
                                // ids are set here; it is never given them.
                                Achievement achievement = getAchievement(obj, unlockKEY);
                                achievement.eventID = eventID;
                                achievement.userID = userID;
                                achievementList.add(achievement);
                            }
                        }
                    } else {
                        JSONObject obj = jsObj.optJSONObject("InstanceSet");
                        if (obj != null) {
                            achievementList = new ArrayList<>(1);

                            Achievement achievement = getAchievement(obj, unlockKEY);
                            achievement.eventID = eventID;
                            achievement.userID = userID;
                            achievementList.add(achievement);
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

    }

    /**
     * Decrypts AttemptNo, GameType, StepName and TotalScore into a new Achievement. Any of these
     * that is absent or blank stays at the Achievement default.
     */
    private Achievement getAchievement(JSONObject obj, String unlockKEY) {
        String str;
        Achievement achievement = new Achievement();

        str = obj.optString("AttemptNo");
        if (!UtilClass.isNullOrBlank(str)) {
            achievement.attemptNo = EncryptionDecryption.decryptString(str, unlockKEY);
        }
        str = obj.optString("GameType");
        if (!UtilClass.isNullOrBlank(str)) {
            achievement.gameType = EncryptionDecryption.decryptString(str, unlockKEY);
        }
        str = obj.optString("StepName");
        if (!UtilClass.isNullOrBlank(str)) {
            achievement.stepName = EncryptionDecryption.decryptString(str, unlockKEY);
        }
        str = obj.optString("TotalScore");
        if (!UtilClass.isNullOrBlank(str)) {
            achievement.TotalScore = EncryptionDecryption.decryptString(str, unlockKEY);
        }
        return achievement;
    }
}
