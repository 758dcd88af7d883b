/*
 * Turns a JSON event-set response into Event objects, decrypting most string values with a key
 * that is itself decrypted from the response ID. doParse reads the top-level EventSet, stores
 * three decrypted set-level values in public fields, then builds eventList by passing each
 * InstanceSet entry to getEvent. getEvent fills one Event field by field and attaches media,
 * useful-info and disclaimer lists built by three private helpers. Those lists are also kept in
 * public fields, so after a parse they hold the lists of the last event processed. Reusing an
 * instance keeps values from an earlier parse wherever the new response lacks them.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Disclaimer;
import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.UsefulInfo;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Results come back through public fields rather than return values, so doParse must run before
 * they are read.
 */
public class ParseEvent {

    /**
     * Holds the EventSet object from the latest doParse call that got past the JSON parse; it is
     * null when that response had no EventSet object.
     */
    JSONObject speakerSetObj;
    /**
     * Holds the InstanceSet array of the latest parse, or null when InstanceSet was absent or came
     * as a single object.
     */
    JSONArray listObj;

    /**
     * Each is decrypted from the EventSet and stays null, or keeps the value from an earlier
     * parse, when its key is missing or blank in the response.
     */
    public String deleted;
    public String lastModifiedDate, showVerticalImage;


    /**
     * Holds one Event per InstanceSet entry, in response order; it is not replaced when
     * InstanceSet is absent, and it has one element when InstanceSet is a single object.
     */
    public ArrayList<Event> eventList;

    /**
     * getEvent sets this anew for every event, so after doParse it refers to the media list of the
     * last event; each Event also keeps a reference to its own list.
     */
    public ArrayList<EventMediaInfo> listMediaInfo;

    /**
     * Follows the same per-event rule as listMediaInfo: after doParse it is the last event's list,
     * or null if that event had no UsefulInfo.
     */
    public ArrayList<UsefulInfo> listUsefulInfo;

    /**
     * Follows the same per-event rule as listMediaInfo, for the Disclaimers key.
     */
    public ArrayList<Disclaimer> listDisclaimerInfo;

    /**
     * These are public static key names for server settings; within this class, only the matching,
     * name-format, sorting, grouping and image-sharing keys are compared, and only in getEvent's
     * Settings loop.
     */
    public static String EXHIBITOR_TYPE_TAB_VISIBLE = "exhibitor_Typetab_visible";
    public static String EXHIBITOR_TYPE_TAB_CAPTION = "exhibitor_Typetab_caption";
    public static String EXHIBITOR_NAME_TAB_VISIBLE = "exhibitor_Nametab_visible";
    public static String EXHIBITOR_NAME_TAB_CAPTION = "exhibitor_Nametab_caption";
    public static String SPON_TYPE_TAB_VISIBLE = "spon_Categorytab_Enable";
    public static String SPON_TYPE_TAB_CAPTION = "spon_Categorytab_caption";
    public static String SPON_NAME_TAB_VISIBLE = "spon_Nametab_Enable";
    public static String SPON_NAME_TAB_CAPTION = "spon_Nametab_caption";
    public static String ADD_TO_CONTACT = "Gen_Setting_AddTocontacts";
    public static String ADD_TO_CONTACT_USEREMAIL = "Gen_Setting_AddTocontacts_UserEmail";
    public static String ADD_TO_CONTACT_USERPHONE = "Gen_Setting_AddTocontacts_UserPhone";


    public static String MEETING_SETUP = "meeting_enabled";
    public static String POLL_SURVEY_POLL_INAPP = "pollsurvey_poll_inApp";
    public static String POLL_SURVEY_SURVEY_INAPP = "pollsurvey_survey_inApp";


    /**
     * Like the sorting and grouping keys below, it is compared with each Settings Key using
     * equalsIgnoreCase, so case differences in the response do not matter.
     */
    public static String MATCH_ENABLED = "mtch_enabled";

    public static String SPEAKER_NAME_DISPLAY_FORMAT = "settings_sortinggrouping_speakers_namedisplayformat";
    public static String SPEAKER_NAME_SORT_BY = "settings_sortinggrouping_speakers_sortby";
    public static String SPEAKER_NAME_GROUP_BY = "settings_sortinggrouping_speakers_groupby";

    public static String ATTENDEE_NAME_DISPLAY_FORMAT = "settings_sortinggrouping_attendees_namedisplayformat";
    public static String ATTENDEE_NAME_SORT_BY = "settings_sortinggrouping_attendees_sortby";
    public static String ATTENDEE_NAME_GROUP_BY = "settings_sortinggrouping_attendees_groupby";
    public static String ATTENDEE_GROUP_ENABLED = "grpmap_enabled";
    public static String ATTENDEE_GROUP_NAME = "grpmap_enabled_caption";

    public static String AGN_IMAGEORDOCSHARInG_ENABLE = "agn_ImageOrDocSharing_Enable";


    private String AGN_TIME_TAB_CAPTION = "agn_timetab_caption";
    private String AGN_TIME_TAB_VISIBLE = "agn_timetab_visible";
    private String AGN_TRACK_TAB_CAPTION = "agn_tracktab_caption";
    private String AGN_TRACK_TAB_VISIBLE = "agn_tracktab_visible";
    private String AGN_MYAGENDA_TAB_CAPTION = "agn_myagendatab_caption";
    private String AGN_MYAGENDA_TAB_VISIBLE = "agn_myagendatab_visible";


    /**
     * Does nothing when response is null or blank, and decrypts nothing without a non-blank
     * responseID. Any exception thrown while parsing or decrypting is caught and dropped, so a bad
     * response leaves the fields filled only as far as parsing got, with no error reported to the
     * caller.
     */
    public void doParse(String response, String responseID) {
        if (!UtilClass.isNullOrBlank(response)) {
            try {

                JSONObject rootObj = new JSONObject(response);

                // A missing or non-object EventSet gives null here, and the whole block below is
                // skipped.
                speakerSetObj = rootObj.optJSONObject("EventSet");
                if (speakerSetObj != null && !UtilClass.isNullOrBlank(responseID)) {

                    // decKey is derived once per response from the fixed key "default"; every
                    // value decrypted in this class, here and in getEvent, uses this decKey.
                    String decKey = EncryptionDecryption.decryptString(responseID, "default");

                    String str = speakerSetObj.optString("Deleted");
                    if (!UtilClass.isNullOrBlank(str)) {
                        deleted = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Deleted-----" + deleted);
                    }

                    str = speakerSetObj.optString("LastModifiedDate");
                    if (!UtilClass.isNullOrBlank(str)) {
                        lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----LastModified-----" + lastModifiedDate);
                    }


                    // Like Deleted and LastModifiedDate, this stays a decrypted string; no
                    // conversion to a boolean or date is done here.
                    str = speakerSetObj.optString("ShowVerticalImage");
                    if (!UtilClass.isNullOrBlank(str)) {
                        showVerticalImage = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----showVerticalImage-----" + showVerticalImage);
                    }


                    // InstanceSet may be an array or a single object; optJSONArray returns null
                    // for a single object, which sends control to the else branch.
                    listObj = speakerSetObj.optJSONArray("InstanceSet");
                    if (listObj != null) {
                        int size = listObj.length();
                        // A new list replaces any earlier eventList and is sized to the array; for
                        // example, three entries give three Events in the same order.
                        eventList = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            // getJSONObject throws JSONException for an entry that is not an
                            // object; the outer catch then ends doParse, leaving eventList with
                            // only the Events built before that entry.
                            JSONObject eachObj = listObj.getJSONObject(i);
                            if (eachObj != null) {
                                Event event = getEvent(eachObj, decKey);
                                eventList.add(event);
                            }
                        }
                    } else {

                        // In the single-object form, the entry is wrapped in a one-element list,
                        // so callers get a list in both forms.
                        JSONObject eachObj = speakerSetObj.optJSONObject("InstanceSet");
                        if (eachObj != null) {
                            eventList = new ArrayList<>(1);
                            Event event = getEvent(eachObj, decKey);
                            eventList.add(event);
                        }
                    }


                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds one Event from an InstanceSet entry; each present string is decrypted with decKey and
     * copied, and missing keys leave the Event's own defaults. As a side effect it overwrites
     * listMediaInfo, listUsefulInfo and listDisclaimerInfo.
     */
    private Event getEvent(JSONObject eachObj, String decKey) {
        Event event = new Event();
        String str;
        // optString returns an empty string, not null, for a missing key; the same read, check and
        // decrypt pattern repeats for each field below.
        str = eachObj.optString("ClientID");
        if (!UtilClass.isNullOrBlank(str)) {
            event.clientID = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("ContactInfo");
        if (!UtilClass.isNullOrBlank(str)) {
            event.contactInfo = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("DateFormat");
        if (!UtilClass.isNullOrBlank(str)) {
            event.dateFormat = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(str)) {
            event.description = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Direction");
        if (!UtilClass.isNullOrBlank(str)) {
            event.direction = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("EndDate");
        if (!UtilClass.isNullOrBlank(str)) {
            event.endDate = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            event.eventID = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("EventLogo");
        if (!UtilClass.isNullOrBlank(str)) {
            event.eventLogo = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("EventName");
        if (!UtilClass.isNullOrBlank(str)) {
            event.eventName = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("LastUpdatedDate");
        if (!UtilClass.isNullOrBlank(str)) {
            event.lastUpdatedDate = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("MoreMenu");
        if (!UtilClass.isNullOrBlank(str)) {
            event.moreMenu = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("Organizers");
        if (!UtilClass.isNullOrBlank(str)) {
            event.organizers = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("ShortAddress");
        if (!UtilClass.isNullOrBlank(str)) {
            event.shortAddress = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("StartDate");
        if (!UtilClass.isNullOrBlank(str)) {
            event.startDate = EncryptionDecryption.decryptString(str, decKey);
        }

        // The TimeZone value is stored in the field timeZoneDateFormat.
        str = eachObj.optString("TimeZone");
        if (!UtilClass.isNullOrBlank(str)) {
            event.timeZoneDateFormat = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("VenueDescription");
        if (!UtilClass.isNullOrBlank(str)) {
            event.venueDescription = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("VenueGeoLocation");
        if (!UtilClass.isNullOrBlank(str)) {
            event.venueGeoLocation = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("FacebookEnabled");
        if (!UtilClass.isNullOrBlank(str)) {
            if (str.equalsIgnoreCase("1")) {

            } else if (str.equalsIgnoreCase("0")) {

            }
        }

        str = eachObj.optString("FaceBookPage");
        if (!UtilClass.isNullOrBlank(str)) {

        }

        str = eachObj.optString("PinColor");
        if (!UtilClass.isNullOrBlank(str)) {

        }

        str = eachObj.optString("RouteColor");
        if (!UtilClass.isNullOrBlank(str)) {

        }

        str = eachObj.optString("WayFinderEnabled");
        if (!UtilClass.isNullOrBlank(str)) {

        }

        // The TintPage value is stored as event.TintURL.
        str = eachObj.optString("TintPage");
        if (!UtilClass.isNullOrBlank(str)) {
            event.TintURL = EncryptionDecryption.decryptString(str, decKey);
        }

        str = eachObj.optString("TwitterEnabled");
        if (!UtilClass.isNullOrBlank(str)) {
            if (str.equalsIgnoreCase("1")) {

            } else if (str.equalsIgnoreCase("0")) {

            }
        }

        str = eachObj.optString("ScheduleSettingsEnabled");
        if (!UtilClass.isNullOrBlank(str)) {

        }

        str = eachObj.optString("TwitterPage");
        if (!UtilClass.isNullOrBlank(str)) {

        }

        str = eachObj.optString("YammerEnabled");
        if (!UtilClass.isNullOrBlank(str)) {
            if (str.equalsIgnoreCase("1")) {

            } else if (str.equalsIgnoreCase("0")) {

            }
        }

        // Social links sit in a nested object. A missing SocialLinks object leaves all four fields
        // unset, and the Website entry is stored in event.blog.
        JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
        if (socialObj != null) {

            str = socialObj.optString("Facebook");
            if (!UtilClass.isNullOrBlank(str)) {
                event.facebook = EncryptionDecryption.decryptString(str, decKey);
            }

            str = socialObj.optString("LinkedIn");
            if (!UtilClass.isNullOrBlank(str)) {
                event.linkedIn = EncryptionDecryption.decryptString(str, decKey);
            }

            str = socialObj.optString("Twitter");
            if (!UtilClass.isNullOrBlank(str)) {
                event.twitter = EncryptionDecryption.decryptString(str, decKey);
            }

            str = socialObj.optString("Website");
            if (!UtilClass.isNullOrBlank(str)) {
                event.blog = EncryptionDecryption.decryptString(str, decKey);
            }
        }


        // Unlike the fields above, these four flags are copied as received, without decryption.
        str = eachObj.optString("AllowAnonymousQA");
        if (!UtilClass.isNullOrBlank(str)) {
            event.allowAnonymousQA = str;
        }

        str = eachObj.optString("AllowAnonymousRate");
        if (!UtilClass.isNullOrBlank(str)) {
            event.allowAnonymousRate = str;
        }

        str = eachObj.optString("AllowAnonymousVote");
        if (!UtilClass.isNullOrBlank(str)) {
            event.allowAnonymousVote = str;
        }

        str = eachObj.optString("BannerEnabled");
        if (!UtilClass.isNullOrBlank(str)) {
            event.bannerEnabled = str;
        }

        // This needs UtilClass.getInstance().user to be non-null; otherwise a NullPointerException
        // escapes getEvent and ends doParse through its catch.
        event.userId = UtilClass.getInstance().user.userID;


        // Branding is a nested object whose values are decrypted like the top-level ones; the Icon
        // value goes into event.iconback.
        JSONObject brandingObj = eachObj.optJSONObject("Branding");
        if (brandingObj != null) {

            str = brandingObj.optString("Font");
            if (!UtilClass.isNullOrBlank(str)) {
                event.font = EncryptionDecryption.decryptString(str, decKey);
            }

            str = brandingObj.optString("HeaderBar");
            if (!UtilClass.isNullOrBlank(str)) {
                event.headerBar = EncryptionDecryption.decryptString(str, decKey);
            }

            str = brandingObj.optString("TopBar");
            if (!UtilClass.isNullOrBlank(str)) {
                event.topBar = EncryptionDecryption.decryptString(str, decKey);
            }

            str = brandingObj.optString("Icon");
            if (!UtilClass.isNullOrBlank(str)) {
                event.iconback = EncryptionDecryption.decryptString(str, decKey);
            }
        }


        // MediaFiles may arrive as an array or as a single object. A JSONException is logged by
        // the catch below, and parsing of this event goes on with the next block.
        listMediaInfo = null;
        try {

            // Checking optJSONArray first keeps getJSONArray from throwing when MediaFiles is
            // absent or an object; for example, MediaFiles as one object takes the else branch and
            // yields a one-element list.
            JSONArray mediafileslistObj = eachObj.optJSONArray("MediaFiles") == null ? null : eachObj
                    .getJSONArray("MediaFiles");
            if (mediafileslistObj != null) {
                int size = mediafileslistObj.length();
                // This list is a field and is cleared at the start of each event.
                listMediaInfo = new ArrayList<EventMediaInfo>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject mediafilesbj = mediafileslistObj
                            .optJSONObject(i);
                    // Array entries that are not objects are skipped, so the list can be shorter
                    // than the array.
                    if (mediafilesbj != null) {
                        EventMediaInfo mEventMediaInfo = getMediaInfo(mediafilesbj);
                        listMediaInfo.add(mEventMediaInfo);
                    }
                }
            } else {
                JSONObject mediafilesbj = eachObj.optJSONObject("MediaFiles");
                if (mediafilesbj != null) {
                    listMediaInfo = new ArrayList<EventMediaInfo>(
                            1);
                    EventMediaInfo mEventMediaInfo = getMediaInfo(mediafilesbj);
                    listMediaInfo.add(mEventMediaInfo);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // When MediaFiles is missing, event.listMediaInfo is null rather than an empty list.
        event.listMediaInfo=listMediaInfo;


        // This uses the same array-or-object handling as MediaFiles. Entry values are copied as
        // received, not decrypted.
        listUsefulInfo = null;
        try {

            JSONArray usefulinfolistObj = eachObj.optJSONArray("UsefulInfo") == null ? null : eachObj
                    .getJSONArray("UsefulInfo");
            if (usefulinfolistObj != null) {
                int size = usefulinfolistObj.length();
                // This list is a field and is cleared at the start of each event.
                listUsefulInfo = new ArrayList<UsefulInfo>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject mediafilesbj = usefulinfolistObj
                            .optJSONObject(i);
                    // Array entries that are not objects are skipped here too.
                    if (mediafilesbj != null) {
                        UsefulInfo mEventMediaInfo = getUsefulInfo(mediafilesbj);
                        listUsefulInfo.add(mEventMediaInfo);
                    }
                }
            } else {
                JSONObject mediafilesbj = eachObj.optJSONObject("UsefulInfo");
                if (mediafilesbj != null) {
                    listUsefulInfo = new ArrayList<UsefulInfo>(
                            1);
                    UsefulInfo mEventMediaInfo = getUsefulInfo(mediafilesbj);
                    listUsefulInfo.add(mEventMediaInfo);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // It is null when UsefulInfo is missing, as with the media list.
        event.listUsefulInfo=listUsefulInfo;



        // This uses the same array-or-object handling as MediaFiles, applied to Disclaimers.
        listDisclaimerInfo = null;
        try {

            JSONArray diclaimerinfolistObj = eachObj.optJSONArray("Disclaimers") == null ? null : eachObj
                    .getJSONArray("Disclaimers");
            if (diclaimerinfolistObj != null) {
                int size = diclaimerinfolistObj.length();
                // This list is a field and is cleared at the start of each event.
                listDisclaimerInfo = new ArrayList<Disclaimer>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject disclaimerfilesbj = diclaimerinfolistObj
                            .optJSONObject(i);
                    if (disclaimerfilesbj != null) {
                        Disclaimer mDisclaimer = getDisclaimerInfo(disclaimerfilesbj);
                        listDisclaimerInfo.add(mDisclaimer);
                    }
                }
            } else {
                JSONObject disclaimerfilesbj = eachObj.optJSONObject("Disclaimers");
                if (disclaimerfilesbj != null) {
                    listDisclaimerInfo = new ArrayList<Disclaimer>(
                            1);
                    Disclaimer mDisclaimer = getDisclaimerInfo(disclaimerfilesbj);
                    listDisclaimerInfo.add(mDisclaimer);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }

        // It is null when Disclaimers is missing.
        event.listDisclaimerInfo=listDisclaimerInfo;

        // getJSONArray throws when Settings is missing or is not an array; the catch only prints
        // the trace, so the Event is still returned with everything read above.
        try {

            JSONArray settingslistObj = eachObj
                    .getJSONArray("Settings");
            if (settingslistObj != null) {
                int size = settingslistObj.length();

                for (int i = 0; i < size; i++) {
                    JSONObject settingsfilesbj = settingslistObj
                            .optJSONObject(i);
                    if (settingsfilesbj != null) {

                        // optString gives an empty string for a missing Key, so such entries fail
                        // the non-blank test below.
                        String keystr = settingsfilesbj.optString("Key");
                        settingsfilesbj.optString("Value");

                        if (!UtilClass.isNullOrBlank(keystr)
                                && !keystr.equalsIgnoreCase(MATCH_ENABLED)
                                && !keystr.equalsIgnoreCase(ATTENDEE_NAME_DISPLAY_FORMAT)
                                && !keystr.equalsIgnoreCase(ATTENDEE_NAME_GROUP_BY)
                                && !keystr.equalsIgnoreCase(ATTENDEE_NAME_SORT_BY)
                                && !keystr.equalsIgnoreCase(SPEAKER_NAME_DISPLAY_FORMAT)
                                && !keystr.equalsIgnoreCase(SPEAKER_NAME_GROUP_BY)
                                && !keystr.equalsIgnoreCase(SPEAKER_NAME_SORT_BY)
                                && !keystr.equalsIgnoreCase(ATTENDEE_GROUP_ENABLED)
                                && !keystr.equalsIgnoreCase(ATTENDEE_GROUP_NAME)
                                && keystr.equalsIgnoreCase(AGN_IMAGEORDOCSHARInG_ENABLE)) {

                        }
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }


        // The Event is returned even when none of its keys were present, as long as no exception
        // other than JSONException occurred.
        return event;
    }


    /**
     * Copies one disclaimer entry as plain strings without decryption, unlike the Event fields.
     * DisclaimerID goes to instanceId and AcceptanceLabel to acceptenceLabel.
     */
    private Disclaimer getDisclaimerInfo(JSONObject eachObj) {
        Disclaimer mDisclaimer = new Disclaimer();
        String str = null;

        // This EventID is kept as received, while the Event's own EventID is decrypted.
        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            mDisclaimer.eventID = str;
        }

        str = eachObj.optString("DisclaimerID");
        if (!UtilClass.isNullOrBlank(str)) {
            mDisclaimer.instanceId = str;
        }
        str = eachObj.optString("DisclaimerText");
        if (!UtilClass.isNullOrBlank(str)) {
            mDisclaimer.disclaimerText = str;
        }


        str = eachObj.optString("Frequency");
        if (!UtilClass.isNullOrBlank(str)) {
            mDisclaimer.frequency = str;
        }

        str = eachObj.optString("IsUsedByEvent");
        if (!UtilClass.isNullOrBlank(str)) {
            mDisclaimer.isUsedByEvent = str;
        }

        str = eachObj.optString("AcceptanceLabel");
        if (!UtilClass.isNullOrBlank(str)) {
            mDisclaimer.acceptenceLabel = str;
        }
        return mDisclaimer;

    }


    /**
     * Copies one useful-info entry as plain strings without decryption; DisplayOrder is kept as
     * text and is not parsed as a number.
     */
    private UsefulInfo getUsefulInfo(JSONObject eachObj) {
        UsefulInfo usefulInfo = new UsefulInfo();
        String str = null;

        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            usefulInfo.eventID = str;
        }

        str = eachObj.optString("Description");
        if (!UtilClass.isNullOrBlank(str)) {
            usefulInfo.description= str;
        }
        str = eachObj.optString("Title");
        if (!UtilClass.isNullOrBlank(str)) {
            usefulInfo.title = str;
        }


        str = eachObj.optString("DisplayOrder");
        if (!UtilClass.isNullOrBlank(str)) {
            usefulInfo.displayorder = str;
        }

        str = eachObj.optString("UsefulInfoID");
        if (!UtilClass.isNullOrBlank(str)) {
            usefulInfo.usefulInfoID = str;
        }
        return usefulInfo;

    }


    /**
     * Copies one media entry as plain strings without decryption and derives folderName from its
     * two lengths.
     */
    private EventMediaInfo getMediaInfo(JSONObject eachObj) {
        EventMediaInfo mEventMediaInfo = new EventMediaInfo();
        String str = null;

        str = eachObj.optString("EventID");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.EventID = str;
        }
        str = eachObj.optString("ID");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.ID = str;
        }

        str = eachObj.optString("LengthX");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.LengthX = str;
        }

        str = eachObj.optString("LengthY");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.LengthY = str;
        }

        str = eachObj.optString("Switch");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.Switch = str;
        }

        str = eachObj.optString("TimeSpan");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.TimeSpan = str;
        }
        str = eachObj.optString("Type");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.Type = str;
        }
        str = eachObj.optString("URI");
        if (!UtilClass.isNullOrBlank(str)) {
            mEventMediaInfo.URI = str;
        }

        // Both LengthX and LengthY must hold a string here; the catch blocks in getEvent take only
        // JSONException, so any other exception from this method reaches doParse's catch and ends
        // the whole parse.
        String lengthXnew = mEventMediaInfo.LengthX.replace("px", "");
        String lengthYnew = mEventMediaInfo.LengthY.replace("px", "");

        // Every "px" is removed, each part is trimmed, and the parts are joined with an
        // underscore; for example, LengthX "320px" and LengthY " 480px" give "320" and "480", so
        // folderName is "320_480".
        String folderName = lengthXnew.trim() + "_" + lengthYnew.trim();
        mEventMediaInfo.folderName = folderName;

        return mEventMediaInfo;

    }
}
