/*
 * Turns an encrypted user-and-event JSON response into plain strings and model objects held in
 * public fields. doParse reads the ResultSet object and decrypts the response ID with a fixed key.
 * The result is the key for every other encrypted value in that response. It then fills the
 * message, status code, user and event list. getEvent, getUser, getMediaInfo and getUsefulInfo
 * each map one JSON object to one model. Calls must run in this order: the user is parsed before
 * any event, because each event copies the user's userID. getEvent also writes the listMediaInfo
 * and listUsefulInfo fields on the parser, so after doParse those fields hold the lists of the
 * last event parsed.
 */
package ws.e2m.main.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.ProfileUser;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Fields are never cleared between calls, so reusing one instance for a second response keeps
 * earlier values wherever the new response lacks a key; use a fresh instance per response.
 */
public class ParseUserEvent {

    /**
     * Set only when doParse receives a non-blank encrypted token, decrypted with the same
     * per-response key as every other field.
     */
    public String accessToken;
    public String statusCode,message;
    public String deleted,lastModifiedDate,showVerticalImage;

    public ProfileUser user;
    public ArrayList<Event> eventList;
    public ArrayList<EventMediaInfo> listMediaInfo;
    public ArrayList<UsefulInfo> listUsefulInfo;
    JSONArray eventlistObj;
    // Setting keys for tab captions and visibility
    public static String AGN_TIME_TAB_CAPTION = "agn_timetab_caption";
    public static String AGN_TIME_TAB_VISIBLE = "agn_timetab_visible";

    public static String AGN_TRACK_TAB_CAPTION  = "agn_tracktab_caption";
    public static String AGN_TRACK_TAB_VISIBLE = "agn_tracktab_visible";

    public static String AGN_MYAGENDA_TAB_CAPTION = "agn_myagendatab_caption";
    public static String AGN_MYAGENDA_TAB_VISIBLE = "agn_myagendatab_visible";

    public static String EXHIBITOR_TYPE_TAB_VISIBLE = "exhibitor_Typetab_visible";
    public static String EXHIBITOR_TYPE_TAB_CAPTION = "exhibitor_Typetab_caption";

    public static String EXHIBITOR_NAME_TAB_VISIBLE   = "exhibitor_Nametab_visible";
    public static String EXHIBITOR_NAME_TAB_CAPTION = "exhibitor_Nametab_caption";

    public static String SPON_TYPE_TAB_VISIBLE = "spon_Categorytab_Enable";
    public static String SPON_TYPE_TAB_CAPTION = "spon_Categorytab_caption";

    public static String SPON_NAME_TAB_VISIBLE = "spon_Nametab_Enable";
    public static String SPON_NAME_TAB_CAPTION = "spon_Nametab_caption";

    /**
     * Takes the raw response text, the encrypted response ID (whose decryption yields this
     * response's key) and an optional encrypted access token. Nothing is returned; callers read
     * the public fields afterwards.
     */
    public void doParse(String response, String responseID, String accToken)
    {
        // A null or blank response returns at once and leaves every field as it was.
        if(!UtilClass.isNullOrBlank(response)) {
            // Any exception from JSON access or decryption ends parsing at that point. Fields
            // assigned before the failure keep their values, and later ones stay unset.
            try
            {
                Log.e("response  == ",response.toString());
                JSONObject jsonObj = new JSONObject(response);
                // Only the ResultSet object is read; a response without it sets nothing.
                JSONObject resultSetObj = jsonObj.optJSONObject("ResultSet");
                if(resultSetObj != null) {
                    // This key must be derived first, because the access token, message, status
                    // code, user and events are all decrypted with it.
                    String decKey= EncryptionDecryption.decryptString(responseID,"default");
                    String str;
                    // Without a token argument, accessToken keeps whatever value it already had.
                    if(accToken != null && !UtilClass.isNullOrBlank(accToken)) {
                        accessToken = EncryptionDecryption.decryptString(accToken,decKey);
                    }
                    // optString yields an empty string for a missing key, which the blank check
                    // skips, so Message and StatusCode are assigned only when the response carries
                    // them.
                    str = resultSetObj.optString("Message");
                    if(!UtilClass.isNullOrBlank(str)) {
                        message = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----Message-----" + message);
                    }
                    str = resultSetObj.optString("StatusCode");
                    if(!UtilClass.isNullOrBlank(str)) {
                        statusCode = EncryptionDecryption.decryptString(str, decKey);
                        System.out.println("-----StatusCode-----" + statusCode);
                    }

                    // UserInfo is handled before EventInfo because getEvent reads user.userID for
                    // every event it builds.
                    JSONObject eachObj = resultSetObj.optJSONObject("UserInfo");
                    if (eachObj != null)
                    {
                        user = getUser(eachObj,decKey);
                    }

                    JSONObject eventInfoObj = resultSetObj.optJSONObject("EventInfo");
                    if (eventInfoObj != null)
                    {
                        // Deleted, LastModifiedDate and ShowVerticalImage describe the whole event
                        // set, so they are stored on the parser rather than on an Event.
                        String streventinfo = eventInfoObj.optString("Deleted");
                        if(!UtilClass.isNullOrBlank(streventinfo)) {
                            deleted = EncryptionDecryption.decryptString(streventinfo, decKey);
                            System.out.println("-----Deleted-----" + deleted);
                        }
                        str = eventInfoObj.optString("LastModifiedDate");
                        if(!UtilClass.isNullOrBlank(str)) {
                            lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----LastModified-----" + lastModifiedDate);
                        }
                        str = eventInfoObj.optString("ShowVerticalImage");
                        if(!UtilClass.isNullOrBlank(str)) {
                            showVerticalImage = EncryptionDecryption.decryptString(str, decKey);
                            System.out.println("-----showVerticalImage-----" + showVerticalImage);
                        }
                        // InstanceSet may be an array of events or a single event object
                        eventlistObj = eventInfoObj.optJSONArray("InstanceSet");
                        if (eventlistObj != null)
                        {
                            // Presized to the array length; an empty InstanceSet array still gives
                            // a non-null, empty eventList.
                            int size = eventlistObj.length();
                            eventList = new ArrayList<>(size);

                            for (int i = 0; i < size; i++)
                            {
                                // getJSONObject throws for an entry that is not an object, and the
                                // outer catch then stops parsing, leaving eventList with only the
                                // events added before it.
                                JSONObject eachevtinfoObj = eventlistObj.getJSONObject(i);
                                if(eachevtinfoObj != null)
                                {
                                    Event event = getEvent(eachevtinfoObj,decKey);
                                    eventList.add(event);
                                }
                            }
                        }
                        else
                        {
                            // The single-object form is wrapped in a one-element list, so callers
                            // handle both shapes the same way. When InstanceSet is neither an
                            // array nor an object, eventList is not assigned.
                            JSONObject eachevtinfoObj = eventInfoObj.optJSONObject("InstanceSet");
                            if(eachevtinfoObj != null)
                            {
                                eventList = new ArrayList<>(1);
                                Event event = getEvent(eachevtinfoObj,decKey);
                                eventList.add(event);
                            }

                        }
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Builds one Event. Text fields are decrypted with decKey, while flag fields and the media and
     * useful-info entries are copied as received. A missing or blank key leaves the Event's own
     * default for that field.
     */
    private Event getEvent(JSONObject eachObj, String decKey)
    {
        String str;
        Event event = new Event();
        str = eachObj.optString("ClientID");
        if(!UtilClass.isNullOrBlank(str))
            event.clientID = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("ContactInfo");
        if(!UtilClass.isNullOrBlank(str))
            event.contactInfo = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("DateFormat");
        if(!UtilClass.isNullOrBlank(str))
            event.dateFormat = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("Description");
        if(!UtilClass.isNullOrBlank(str))
            event.description = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("Direction");
        if(!UtilClass.isNullOrBlank(str))
            event.direction = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("EndDate");
        if(!UtilClass.isNullOrBlank(str))
            event.endDate = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(str))
            event.eventID = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("EventLogo");
        if(!UtilClass.isNullOrBlank(str))
            event.eventLogo = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("EventName");
        if(!UtilClass.isNullOrBlank(str))
            event.eventName = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("LastUpdatedDate");
        if(!UtilClass.isNullOrBlank(str))
            event.lastUpdatedDate = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("MoreMenu");
        if(!UtilClass.isNullOrBlank(str))
            event.moreMenu = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("Organizers");
        if(!UtilClass.isNullOrBlank(str))
            event.organizers = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("ShortAddress");
        if(!UtilClass.isNullOrBlank(str))
            event.shortAddress = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("StartDate");
        if(!UtilClass.isNullOrBlank(str))
            event.startDate = EncryptionDecryption.decryptString(str, decKey);

        // The TimeZone value lands in timeZoneDateFormat.
        str = eachObj.optString("TimeZone");
        if(!UtilClass.isNullOrBlank(str))
            event.timeZoneDateFormat = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("VenueDescription");
        if(!UtilClass.isNullOrBlank(str))
            event.venueDescription = EncryptionDecryption.decryptString(str, decKey);

        str = eachObj.optString("VenueGeoLocation");
        if(!UtilClass.isNullOrBlank(str))
            event.venueGeoLocation = EncryptionDecryption.decryptString(str, decKey);

        // optJSONObject returns null when SocialLinks is absent or not an object, so the three
        // links are read only from an object.
        JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
        if(socialObj != null)
        {
            str = socialObj.optString("Facebook");
            if(!UtilClass.isNullOrBlank(str))
                event.facebook = EncryptionDecryption.decryptString(str, decKey);

            str = socialObj.optString("LinkedIn");
            if(!UtilClass.isNullOrBlank(str))
                event.linkedIn = EncryptionDecryption.decryptString(str, decKey);

            str = socialObj.optString("Twitter");
            if(!UtilClass.isNullOrBlank(str))
                event.twitter = EncryptionDecryption.decryptString(str, decKey);
        }

        // The anonymous-interaction flags and BannerEnabled are stored as received, without
        // decryption.
        str = eachObj.optString("AllowAnonymousQA");
        if(!UtilClass.isNullOrBlank(str))
            event.allowAnonymousQA = str;

        str = eachObj.optString("AllowAnonymousRate");
        if(!UtilClass.isNullOrBlank(str))
            event.allowAnonymousRate = str;

        str = eachObj.optString("AllowAnonymousVote");
        if(!UtilClass.isNullOrBlank(str))
            event.allowAnonymousVote = str;

        str = eachObj.optString("BannerEnabled");
        if(!UtilClass.isNullOrBlank(str))
            event.bannerEnabled = str;


        // Depends on doParse having already set user from UserInfo.
        event.userId = user.userID;

        // Branding colours and font are read only from a Branding object; its Icon value is stored
        // in iconback.
        JSONObject brandingObj = eachObj.optJSONObject("Branding");
        if(brandingObj != null)
        {
            str = brandingObj.optString("Font");
            if(!UtilClass.isNullOrBlank(str))
                event.font = EncryptionDecryption.decryptString(str, decKey);
            str = brandingObj.optString("HeaderBar");
            if(!UtilClass.isNullOrBlank(str))
                event.headerBar = EncryptionDecryption.decryptString(str, decKey);
            str = brandingObj.optString("TopBar");
            if(!UtilClass.isNullOrBlank(str))
                event.topBar = EncryptionDecryption.decryptString(str, decKey);
            str = brandingObj.optString("Icon");
            if(!UtilClass.isNullOrBlank(str))
                event.iconback = EncryptionDecryption.decryptString(str, decKey);
        }

        // MediaFiles may be an array or a single object. When it is missing, the event gets no
        // media list, and the rest of the event is still parsed and returned.
        listMediaInfo = null;
        try {
            JSONArray mediafileslistObj = eachObj.optJSONArray("MediaFiles") != null ? eachObj.getJSONArray("MediaFiles") : null;
            if(mediafileslistObj != null)
            {
                int size = mediafileslistObj.length();
                listMediaInfo = new ArrayList<>(size);

                // optJSONObject skips entries that are not objects, so the list can end up shorter
                // than the array. For example, three entries with one string among them give two
                // EventMediaInfo items.
                for(int i=0;i<size;i++)
                {
                    JSONObject mediafilesbj = mediafileslistObj.optJSONObject(i);
                    if(mediafilesbj != null)
                    {
                        EventMediaInfo mEventMediaInfo = getMediaInfo(mediafilesbj);
                        listMediaInfo.add(mEventMediaInfo);
                    }
                }
            }
            else
            {
                JSONObject mediafilesbj = eachObj.optJSONObject("MediaFiles");
                if(mediafilesbj != null)
                {
                    listMediaInfo = new ArrayList<>(1);
                    EventMediaInfo mEventMediaInfo = getMediaInfo(mediafilesbj);
                    listMediaInfo.add(mEventMediaInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Assigned even when null, so an event without MediaFiles carries a null list rather than
        // an empty one.
        event.listMediaInfo = listMediaInfo;


        // Reset before each event so that an event lacking UsefulInfo does not inherit the list
        // built for the previous event.
        listUsefulInfo = null;
        try {
            // UsefulInfo is handled the same way: it may be an array or a single object, and a
            // missing UsefulInfo leaves the event without a list.
            JSONArray usefulinfolistObj = eachObj.optJSONArray("UsefulInfo") != null ? eachObj.getJSONArray("UsefulInfo") : null;

            if(usefulinfolistObj != null)
            {
                int size = usefulinfolistObj.length();
                listUsefulInfo = new ArrayList<>(size);

                for(int i=0;i<size;i++)
                {
                    JSONObject mediafilesbj = usefulinfolistObj.optJSONObject(i);
                    if(mediafilesbj != null)
                    {
                        UsefulInfo mEventMediaInfo = getUsefulInfo(mediafilesbj);
                        listUsefulInfo.add(mEventMediaInfo);
                    }
                }
            }
            else
            {
                JSONObject mediafilesbj = eachObj.optJSONObject("UsefulInfo");
                if(mediafilesbj != null)
                {
                    listUsefulInfo = new ArrayList<>(1);
                    UsefulInfo mEventMediaInfo = getUsefulInfo(mediafilesbj);
                    listUsefulInfo.add(mEventMediaInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // As with media, a missing UsefulInfo leaves a null list on the event, not an empty one.
        event.listUsefulInfo = listUsefulInfo;


        // getJSONArray throws when Settings is absent or not an array. The local catch stops that
        // from losing the event, which is still returned below.
        try {
            JSONArray settingslistObj = eachObj.getJSONArray("Settings");
            if(settingslistObj != null)
            {
                int size = settingslistObj.length();


                for(int i=0;i<size;i++)
                {
                    JSONObject settingsfilesbj = settingslistObj.optJSONObject(i);
                    if(settingsfilesbj != null)
                    {
                        String keystr = settingsfilesbj.optString("Key");
                        settingsfilesbj.optString("Value");
                        if(!UtilClass.isNullOrBlank(keystr))
                        {
                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("--EVENT------"+event.toString());
        return event;
    }

    /**
     * Copies one media entry's fields as received, without decryption, then derives folderName
     * from its dimensions.
     */
    private EventMediaInfo getMediaInfo(JSONObject eachObj)
    {
        EventMediaInfo mEventMediaInfo = new EventMediaInfo();
        String str= eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.EventID = str;
        }
        str= eachObj.optString("ID");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.ID = str;
        }

        str= eachObj.optString("LengthX");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.LengthX= str;
        }

        str= eachObj.optString("LengthY");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.LengthY= str;
        }
        str= eachObj.optString("Switch");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.Switch= str;
        }

        str= eachObj.optString("TimeSpan");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.TimeSpan= str;
        }
        str= eachObj.optString("Type");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.Type= str;
        }
        str= eachObj.optString("URI");
        if(!UtilClass.isNullOrBlank(str))
        {
            mEventMediaInfo.URI= str;
        }
        // Both dimensions must be present here, because replace is called on them directly. For
        // example, LengthX "320px" and LengthY " 480px" become "320" and " 480", are trimmed, and
        // give the folderName "320_480".
        String lengthXnew = mEventMediaInfo.LengthX.replace("px", "");
        String lengthYnew = mEventMediaInfo.LengthY.replace("px", "");
        mEventMediaInfo.folderName=lengthXnew.trim()+"_"+lengthYnew.trim();
        return mEventMediaInfo;
    }


    /**
     * Builds the ProfileUser from UserInfo. Most text fields are decrypted with decKey; the
     * Is*Disabled flags, IsE2mUser and MakeMeVisible are kept as received.
     */
    private ProfileUser getUser(JSONObject eachObj, String decKey)
    {
        String str;
        ProfileUser user = new ProfileUser();
        str= eachObj.optString("UserID");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.userID = EncryptionDecryption.decryptString(str, decKey);
        }
        str= eachObj.optString("FirstName");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.firstName= EncryptionDecryption.decryptString(str, decKey);
        }
        str= eachObj.optString("LastName");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.lastName= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("ImagePath");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.imagePath= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("City");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.city= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Company");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.company= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Designation");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.designation= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("State");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.state= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("ContactNo");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.contactNo= EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Profile");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.profile= EncryptionDecryption.decryptString(str, decKey);
        }
        // The email, messaging and phone-number flags are stored without decryption.
        str = eachObj.optString("IsEmailDisabled");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.isEmailDisabled= str;
        }
        str = eachObj.optString("IsMessagingDisabled");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.isMessagingDisabled= str;
        }

        str = eachObj.optString("IsPhoneNoDisabled");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.isPhoneNoDisabled= str;
        }

        // Unlike the other Is* flags, IsGameTNCApplied is decrypted.
        str = eachObj.optString("IsGameTNCApplied");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.isGameTNCApplied = EncryptionDecryption.decryptString(str, decKey);
        }

        // The decrypted QR path is turned into a URL and passed to getByteArray. The result is
        // encoded with getB64ByteArraytoString, so qRImagePath holds an encoded string, not the
        // path itself.
        str = eachObj.optString("QRImagePath");
        if(!UtilClass.isNullOrBlank(str))
        {
            // Relative paths are resolved against the service host before the image is fetched
            String st = EncryptionDecryption.decryptString(str, decKey);
            // A value that already starts with http is used unchanged. Any other value, such as a
            // bare file path, gets the service host prepended first.
            if (st.startsWith("http") || st.startsWith("https")) {
                user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(st));
            } else {
                st = "https://services.example/" + st;
                user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(st));
            }

        }

        // The RoleID value is stored in RoleCode.
        str = eachObj.optString("RoleID");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.RoleCode = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("IsE2mUser");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.isE2mUser = str;
        }
        str  = eachObj.optString("Email");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.email = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("PrivateViewPrivateSchedule");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.privateView = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("CannotViewOrSchedule");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.cannotView = EncryptionDecryption.decryptString(str, decKey);
        }
        JSONObject socialObj = eachObj.optJSONObject("SocialLinks");
        if(socialObj != null)
        {
            str = socialObj.optString("Facebook");
            if(!UtilClass.isNullOrBlank(str))
                user.facebook = EncryptionDecryption.decryptString(str, decKey);

            str = socialObj.optString("LinkedIn");
            if(!UtilClass.isNullOrBlank(str))
                user.linkedIn = EncryptionDecryption.decryptString(str, decKey);

            str = socialObj.optString("Twitter");
            if(!UtilClass.isNullOrBlank(str))
                user.twitter = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("Country");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.Country = EncryptionDecryption.decryptString(str, decKey);
        }
        str = eachObj.optString("CountryID");
        if(!UtilClass.isNullOrBlank(str))
        {
            user.CountryID = EncryptionDecryption.decryptString(str, decKey);
        }

        // MakeMeVisible is stored as received whenever it is non-empty, with no decryption.
        str = eachObj.optString("MakeMeVisible");
        System.out.println("== MakeMeVisible == parseUsr Moder == "+str);
        if(str !=null && str.length()>0) {
            user.MakeMeVisible = str;
        }

        return user;

    }

    /**
     * Copies the four useful-info fields as received, without decryption; missing or blank keys
     * leave the model's defaults.
     */
    private UsefulInfo getUsefulInfo(JSONObject eachObj) {
        UsefulInfo usefulInfo = new UsefulInfo();
        String str = eachObj.optString("EventID");
        if(!UtilClass.isNullOrBlank(str))
        {
            usefulInfo.eventID = str;
        }

        str = eachObj.optString("Description");
        if(!UtilClass.isNullOrBlank(str))
        {
            usefulInfo.description = str;
        }

        str = eachObj.optString("Title");
        if(!UtilClass.isNullOrBlank(str))
        {
            usefulInfo.title = str;
        }

        str = eachObj.optString("UsefulInfoID");
        if(!UtilClass.isNullOrBlank(str))
        {
            usefulInfo.usefulInfoID = str;
        }

        return usefulInfo;
    }

}
