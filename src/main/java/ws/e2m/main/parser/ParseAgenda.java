/*
 * Turns an encrypted agenda response into model objects: doParse reads the AgendaSet object,
 * derives a decryption key from responseID, and decrypts the set-level Deleted and
 * LastModifiedDate values. It then fills layoutChildList from TaxonomySet and agendaList from
 * InstanceSet, and getAgenda maps each instance object to one Agenda. Callers read the results
 * from the public fields after doParse returns. Those fields belong to the instance and are only
 * overwritten when the matching data is present, so reusing one instance can leave values from an
 * earlier call in place.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Agenda;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseAgenda {

    /**
     * Copies of the doParse arguments, assigned only once the response has an AgendaSet object and
     * responseID is not null-or-blank; otherwise they keep whatever they held before.
     */
    public String eventID, parentID, entityID;

    /**
     * Decrypted set-level values; each one is written only when its key is present and not blank,
     * and keeps its earlier value otherwise.
     */
    public String deleted, lastModifiedDate;

    /**
     * Sessions parsed from InstanceSet; null until a doParse call finds InstanceSet as an array or
     * a single object, and a later call that finds neither leaves the old list in place.
     */
    public ArrayList<Agenda> agendaList;

    /**
     * Taxonomy entries parsed from TaxonomySet, with the same null and reuse rules as agendaList.
     */
    public ArrayList<LayoutChild> layoutChildList;

    /**
     * Works in a fixed order: set-level fields, then TaxonomySet, then InstanceSet. All the work
     * sits in one try whose catch discards any exception, so a failure partway leaves earlier
     * results filled and later ones untouched; a null-or-blank response does nothing.
     */
    public void doParse(String response, String entityID, String parentID, String eventID, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {
                JSONObject agendaSetObj = new JSONObject(response).optJSONObject("AgendaSet");
                if (!UtilClass.isNullOrBlank(responseID) && agendaSetObj != null) {
                    this.eventID = eventID;
                    this.parentID = parentID;
                    this.entityID = entityID;
                    // The per-response key comes from decrypting responseID under the fixed key
                    // "default". Every later decryptString call here and in getAgenda uses it, so
                    // it has to be derived before any field is read.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");
                    String str = agendaSetObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.deleted = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Deleted-----" + this.deleted);
                    }
                    str = agendaSetObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        this.lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----LastModified-----" + this.lastModifiedDate);
                    }
                    // optJSONArray returns null when TaxonomySet is missing or is not an array,
                    // which sends a single-object TaxonomySet to the else branch below.
                    JSONArray taxonomySetObj = agendaSetObj.optJSONArray("TaxonomySet");
                    if (taxonomySetObj != null) {
                        int size = taxonomySetObj.length();
                        // The capacity matches the array length, but elements that are not JSON
                        // objects are skipped. For example, an array of 3 entries where one is a
                        // number yields 2 children.
                        this.layoutChildList = new ArrayList<LayoutChild>(size);
                        for (int i = 0; i < size; i++) {
                            JSONObject eachObj = taxonomySetObj.optJSONObject(i);
                            if (eachObj != null) {
                                LayoutChild child = new LayoutChild();
                                child.eventID = eventID;
                                // Each child takes layoutFor "18" and the caller's eventID rather
                                // than values from the JSON.
                                child.layoutFor = "18";
                                str = eachObj.optString("Key");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    child.key = EncryptionDecryption.decryptString(str, decKey);
                                }
                                str = eachObj.optString("Value");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    child.value = EncryptionDecryption.decryptString(str, decKey);
                                }
                                // IsPrivate is stored exactly as received, without the decryption
                                // applied to Key and Value.
                                str = eachObj.optString("IsPrivate");
                                if (!UtilClass.isNullOrBlank(str)) {
                                    child.isPrivate = str;
                                }
                                this.layoutChildList.add(child);
                            }
                        }
                    }
                    else {
                        // Handles a TaxonomySet sent as one object instead of an array, mapping it
                        // the same way as the loop above into a one-element list.
                        JSONObject eachObj = agendaSetObj.optJSONObject("TaxonomySet");
                        if (eachObj != null) {
                            this.layoutChildList = new ArrayList<LayoutChild>(1);
                            LayoutChild child = new LayoutChild();
                            child.eventID = eventID;
                            child.layoutFor = "18";
                            str = eachObj.optString("Key");
                            if (!UtilClass.isNullOrBlank(str)) {
                                child.key = EncryptionDecryption.decryptString(str, decKey);
                            }
                            str = eachObj.optString("Value");
                            if (!UtilClass.isNullOrBlank(str)) {
                                child.value = EncryptionDecryption.decryptString(str, decKey);
                            }
                            str = eachObj.optString("IsPrivate");
                            if (!UtilClass.isNullOrBlank(str)) {
                                child.isPrivate = str;
                            }
                            this.layoutChildList.add(child);
                        }
                    }
                    // InstanceSet follows the same pattern: an array gives one Agenda per object
                    // element, a single object gives a one-element list, and anything else leaves
                    // agendaList as it was.
                    JSONArray listObj = agendaSetObj.optJSONArray("InstanceSet");
                    if (listObj != null) {
                        int size = listObj.length();
                        this.agendaList = new ArrayList<Agenda>(size);
                        for (int i = 0; i < size; i++) {
                            JSONObject eachObj = listObj.optJSONObject(i);
                            if (eachObj != null) {
                                Agenda session = getAgenda(eachObj, decKey);
                                // The session's eventID comes from the doParse argument, not from
                                // the instance JSON.
                                session.eventID = eventID;
                                this.agendaList.add(session);
                            }
                        }
                    }
                    else {
                        JSONObject eachObj = agendaSetObj.optJSONObject("InstanceSet");
                        if (eachObj != null) {
                            this.agendaList = new ArrayList<Agenda>(1);
                            Agenda session = getAgenda(eachObj, decKey);
                            session.eventID = eventID;
                            this.agendaList.add(session);
                        }
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Builds one Agenda from a single instance object using decKey. Each field is written only
     * when its JSON value is not null-or-blank, so absent keys leave the model's initial value.
     * Most values are decrypted, but HasChild, QAEnabled, RatingEnabled, VotingEnabled and
     * IsPrivate are copied as received.
     */
    private Agenda getAgenda(JSONObject eachObj, String decKey) {
        Agenda agenda = new Agenda();
        String str = eachObj.optString("Attendee");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.attendee = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("CannotViewOrSchedule");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.cannotView = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("ConferenceDetails");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.conferenceDetails = EncryptionDecryption.decryptString(str, decKey);
        }
        // Dates and times are trimmed after decryption, so leading or trailing whitespace in the
        // decrypted text never reaches the model.
        str = eachObj.optString("EndDate");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.endDate = EncryptionDecryption.decryptString(str, decKey).trim();
        }
        str = eachObj.optString("EndTime");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.endTime = EncryptionDecryption.decryptString(str, decKey).trim();
        }
        str = eachObj.optString("HasChild");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.hasChild = str;
        }
        str = eachObj.optString("InstanceId");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.instanceId = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Length");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.length = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Location");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.location = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("ParentID");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.parentID = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("QAEnabled");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.qaEnabled = str;
        }
        str = eachObj.optString("RatingEnabled");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.ratingEnabled = str;
        }
        str = eachObj.optString("Speakers");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.speakers = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("StartDate");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.startDate = EncryptionDecryption.decryptString(str, decKey).trim();
        }
        str = eachObj.optString("StartTime");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.startTime = EncryptionDecryption.decryptString(str, decKey).trim();
        }
        str = eachObj.optString("Title");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.title = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.type = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("TypeName");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.typeName = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("VotingEnabled");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.votingEnabled = str;
        }
        str = eachObj.optString("IsPrivate");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.isPrivate = str;
        }
        str = eachObj.optString("PrivateViewPrivateSchedule");
        if (!UtilClass.isNullOrBlank(str)) {
            agenda.privateView = EncryptionDecryption.decryptString(str, decKey);
        }
        System.out.println("--AGENDA------" + agenda.toString());
        return agenda;
    }
}
