/*
 * Turns an encrypted JSON event response into Event objects. doParse finds the EventSet object,
 * decrypts responseID with the fixed key "default" to get the key for the rest of the response,
 * decrypts three top-level values, then passes each InstanceSet entry to getEvent. getEvent
 * decrypts the event's own fields and sends the MediaFiles, UsefulInfo and Disclaimers entries to
 * getMediaInfo, getUsefulInfo and getDisclaimerInfo, which copy values without decrypting. Those
 * three lists are built in instance fields that getEvent resets and then attaches to each Event,
 * so after a parse the fields hold the last event's lists. Callers read the results from the
 * public fields once doParse returns.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Disclaimer;
import ws.e2m.main.models.Event;
import ws.e2m.main.models.EventMediaInfo;
import ws.e2m.main.models.UsefulInfo;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

/**
 * Holds parse results in public fields, which stay null for anything the response did not supply;
 * one instance keeps the state of the latest doParse call.
 */
public class ParseEvent {
    /**
     * Null until an InstanceSet is found: then it holds one Event per object entry in array order,
     * or exactly one Event when InstanceSet is a single object.
     */
    public ArrayList<Event> eventList;
    /**
     * Decrypted top-level values from EventSet, each left null when its key is missing or blank.
     */
    public String deleted;
    public String lastModifiedDate;
    public String showVerticalImage;
    /**
     * Working list rebuilt by every getEvent call and attached to that Event, so after doParse it
     * refers to the last event's media list.
     */
    public ArrayList<EventMediaInfo> listMediaInfo;
    public ArrayList<UsefulInfo> listUsefulInfo;
    public ArrayList<Disclaimer> listDisclaimerInfo;
 

    /**
     * Settings keys, each compared case-insensitively with the Key of every entry in an event's
     * Settings array.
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

    /**
     * EventSet object of the latest response, kept after doParse returns.
     */
    JSONObject speakerSetObj;
    /**
     * InstanceSet array of the latest response, or null when InstanceSet was a single object or
     * absent.
     */
    JSONArray listObj;

 
    private String AGN_TIME_TAB_CAPTION = "agn_timetab_caption";
    private String AGN_TIME_TAB_VISIBLE = "agn_timetab_visible";

    private String AGN_TRACK_TAB_CAPTION = "agn_tracktab_caption";
    private String AGN_TRACK_TAB_VISIBLE = "agn_tracktab_visible";

    private String AGN_MYAGENDA_TAB_CAPTION = "agn_myagendatab_caption";
    private String AGN_MYAGENDA_TAB_VISIBLE = "agn_myagendatab_visible";

    public ParseEvent() {
    }

    /**
     * Fills eventList and the top-level fields from one response. A blank response, a missing
     * EventSet or a blank responseID returns early and leaves every field as it was.
     */
    public void doParse(String response, String responseID) {
        if (UtilClass.isNullOrBlank(response)) {
            return;
        }
        // Any exception, including one thrown inside getEvent, ends the parse silently; events
        // already added stay in eventList and later entries are dropped.
        try {
            speakerSetObj = new JSONObject(response).optJSONObject("EventSet");

            if (speakerSetObj == null) {
                return;
            }

            if (UtilClass.isNullOrBlank(responseID)) {
                return;
            }

            // The decrypted responseID becomes the key used for every other encrypted value in
            // this response, both here and in getEvent.
            String decKey = EncryptionDecryption.decryptString(responseID, "default");

            String str = speakerSetObj.optString("Deleted");
            // optString gives an empty string for a missing key, so the blank check leaves absent
            // values null instead of decrypting them.
            if (!UtilClass.isNullOrBlank(str)) {
                this.deleted = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----Deleted-----" + deleted);
            }

            str = speakerSetObj.optString("LastModifiedDate");
            if (!UtilClass.isNullOrBlank(str)) {
                this.lastModifiedDate = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----LastModified-----" + lastModifiedDate);
            }
            
            str = speakerSetObj.optString("ShowVerticalImage");
            if (!UtilClass.isNullOrBlank(str)) {
                this.showVerticalImage = EncryptionDecryption.decryptString(str, decKey);
                System.out.println("-----showVerticalImage-----" + showVerticalImage);
            }

            // InstanceSet may be an array or a single object; optJSONArray returns null for an
            // object, which sends it to the else branch.
            this.listObj = speakerSetObj.optJSONArray("InstanceSet");
            if (this.listObj != null) {
                int size = this.listObj.length();
                // Sized to the array length; entries that are not objects make getJSONObject
                // throw, which the outer catch handles.
                this.eventList = new ArrayList<Event>(size);
                for (int i = 0; i < size; i++) {
                    JSONObject eachObj = this.listObj.getJSONObject(i);
                    if (eachObj != null) {
                        Event event = getEvent(eachObj, decKey);
                        this.eventList.add(event);
                    }
                }
            } else {
                // A lone InstanceSet object is wrapped in a one-element list so callers always
                // read eventList as a list.
                JSONObject eachObj = speakerSetObj.optJSONObject("InstanceSet");
                if (eachObj != null) {
                    this.eventList = new ArrayList<Event>(1);
                    Event event = getEvent(eachObj, decKey);
                    this.eventList.add(event);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds one Event from an InstanceSet entry, decrypting its text fields with decKey, copying
     * four flags as received, taking userId from the current user, and attaching the media,
     * useful-info and disclaimer lists. It also overwrites the three list fields of this parser.
     */
    private Event getEvent(JSONObject eachObj, String decKey) {
        Event event = new Event();

        // Each field follows the same pattern: read with optString, skip when blank so the Event
        // keeps its default, otherwise decrypt with decKey.
        String str = eachObj.optString("ClientID");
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
        // The TimeZone value is stored in timeZoneDateFormat.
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

        // TintPage is decrypted into TintURL.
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
        // SocialLinks is optional; when present its Website value is stored in event.blog,
        // alongside facebook, linkedIn and twitter.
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
        
        // Unlike the fields above, these four flags are stored exactly as received, without
        // decryption.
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

        // userId comes from the current user held by the UtilClass singleton, not from the
        // response, so that user must be set before parsing.
        event.userId = UtilClass.getInstance().user.userID;
        
        // Branding is optional; its Icon value goes to iconback, the others to fields of the same
        // name.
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
        
        try
        {
        	JSONObject mediafilesbj =null;
        	// Reset before parsing so an event without MediaFiles does not reuse the list built
        	// for the previous event.
        	listMediaInfo = null;
        	// A single MediaFiles object goes to the branch below. Otherwise getJSONArray throws
        	// JSONException when MediaFiles is missing or not an array. The handler below catches
        	// it, so the event is still built and returned.
        	JSONArray mediafileslistObj = eachObj.optJSONObject("MediaFiles") != null ? null : eachObj.getJSONArray("MediaFiles");
            if (mediafileslistObj != null) {
                int size = mediafileslistObj.length();
                listMediaInfo = new ArrayList<EventMediaInfo>(size);
                for (int i = 0; i < size; i++) {
                	// optJSONObject returns null for elements that are not objects; those are
                	// skipped, so the list can end up shorter than the array.
                	mediafilesbj = mediafileslistObj.optJSONObject(i);

                    if (mediafilesbj != null) {
                        EventMediaInfo mEventMediaInfo =  getMediaInfo(mediafilesbj);
                        listMediaInfo.add(mEventMediaInfo);
                    }
                }
            } else { 
                  mediafilesbj = eachObj.optJSONObject("MediaFiles");
                if (mediafilesbj != null) {
                listMediaInfo = new ArrayList<EventMediaInfo>(1); 
                EventMediaInfo mEventMediaInfo =  getMediaInfo(mediafilesbj);
                listMediaInfo.add(mEventMediaInfo);
                }
            }
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        
        // Null when MediaFiles was missing or the parse above threw.
        event.listMediaInfo = listMediaInfo;
        
        try
        {
        	JSONObject usefulinfofilesbj =null;
        	// Reset for the same reason as listMediaInfo: an event lacking UsefulInfo must not
        	// inherit the previous event's list.
        	listUsefulInfo = null;
        	// getJSONArray throws JSONException when UsefulInfo is missing or not an array; the
        	// handler prints it and listUsefulInfo stays null.
        	JSONArray usefulinfolistObj = eachObj.getJSONArray("UsefulInfo");
            if (usefulinfolistObj != null) {
                int size = usefulinfolistObj.length();
                listUsefulInfo = new ArrayList<UsefulInfo>(size);
                for (int i = 0; i < size; i++) {
                	// Non-object elements are skipped, as for media files.
                	usefulinfofilesbj = usefulinfolistObj.optJSONObject(i);

                    if (usefulinfofilesbj != null) {
                        UsefulInfo mEventMediaInfo =  getUsefulInfo(usefulinfofilesbj);
                        listUsefulInfo.add(mEventMediaInfo);
                    }
                }
            } else { 
                  usefulinfofilesbj = eachObj.optJSONObject("UsefulInfo");
                if (usefulinfofilesbj != null) {
                listUsefulInfo = new ArrayList<UsefulInfo>(1); 
                UsefulInfo mEventMediaInfo =  getUsefulInfo(usefulinfofilesbj);
                listUsefulInfo.add(mEventMediaInfo);
                }
            }
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        
        // Null when UsefulInfo was missing or the parse threw.
        event.listUsefulInfo = listUsefulInfo;
        
        
        try
        {
        	JSONObject diclaimerinfofilesbj =null;
        	// Reset so each event gets only its own disclaimers.
        	listDisclaimerInfo = null;
        	// A missing or non-array Disclaimers value throws JSONException, leaving
        	// listDisclaimerInfo null for this event.
        	JSONArray diclaimerinfolistObj = eachObj.getJSONArray("Disclaimers");
            if (diclaimerinfolistObj != null) {
                int size = diclaimerinfolistObj.length();
                listDisclaimerInfo = new ArrayList<Disclaimer>(size);
                for (int i = 0; i < size; i++) {
                	diclaimerinfofilesbj = diclaimerinfolistObj.optJSONObject(i);

                    if (diclaimerinfofilesbj != null) {
                        Disclaimer mDisclaimer =  getDisclaimerInfo(diclaimerinfofilesbj);
                        listDisclaimerInfo.add(mDisclaimer);
                    }
                }
            } else { 
                  diclaimerinfofilesbj = eachObj.optJSONObject("Disclaimers");
                if (diclaimerinfofilesbj != null) {
                listDisclaimerInfo = new ArrayList<Disclaimer>(1); 
                Disclaimer mDisclaimer =  getDisclaimerInfo(diclaimerinfofilesbj);
                listDisclaimerInfo.add(mDisclaimer);
                }
            }
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        
        // Null when Disclaimers was missing or the parse threw.
        event.listDisclaimerInfo = listDisclaimerInfo;
        
 
        try
        {
        	JSONObject settingsfilesbj =null;
        	// A missing or non-array Settings value throws JSONException, which is caught below;
        	// nothing is written to the event in either case.
        	JSONArray settingslistObj = eachObj.getJSONArray("Settings");
            if (settingslistObj != null) {
                int size = settingslistObj.length();
                for (int i = 0; i < size; i++) {
                	settingsfilesbj = settingslistObj.optJSONObject(i);

                    if (settingsfilesbj != null) {
                    	// Each setting is a Key/Value object; a blank Key is skipped, and the rest
                    	// are matched case-insensitively against the public key constants.
                    	String keystr = settingsfilesbj.optString("Key");
                        settingsfilesbj.optString("Value");
                        
                        if (!UtilClass.isNullOrBlank(keystr)) 
                        {
                        	if(keystr.equalsIgnoreCase(ParseEvent.MATCH_ENABLED))
                        	{
                        		
                        	}
                        	if(keystr.equalsIgnoreCase(ParseEvent.ATTENDEE_NAME_DISPLAY_FORMAT))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.ATTENDEE_NAME_GROUP_BY))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.ATTENDEE_NAME_SORT_BY))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.SPEAKER_NAME_DISPLAY_FORMAT))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.SPEAKER_NAME_GROUP_BY))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.SPEAKER_NAME_SORT_BY))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.ATTENDEE_GROUP_ENABLED))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.ATTENDEE_GROUP_NAME))
                        	{
                        		
                        	}
                        	
                        	if(keystr.equalsIgnoreCase(ParseEvent.AGN_IMAGEORDOCSHARInG_ENABLE))
                        	{
                        		
                        	}
                        	
                            
                        	
                        }
                    }
                }
            } 
        }
        catch (JSONException e)
        {
        	e.printStackTrace();
        }
        
 
        
        // Returned even when any of the nested list parses failed, so callers always get an Event
        // for each object entry.
        return event;
    }
    
    /**
     * Copies disclaimer values as received, without decryption; DisclaimerID is stored as
     * instanceId and AcceptanceLabel as acceptenceLabel, and blank values are skipped.
     */
    private Disclaimer getDisclaimerInfo(JSONObject  eachObj)
    {
    	Disclaimer mDisclaimer = new Disclaimer(); 
    	  String str = eachObj.optString("EventID");
          if (!UtilClass.isNullOrBlank(str)) {
          	mDisclaimer.eventID =str;
          }
          
          str = eachObj.optString("DisclaimerID");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mDisclaimer.instanceId =str;
          }
          
          str = eachObj.optString("DisclaimerText");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mDisclaimer.disclaimerText =str;
          }
          
          str = eachObj.optString("Frequency");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mDisclaimer.frequency =str;
          }
          str = eachObj.optString("IsUsedByEvent");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mDisclaimer.isUsedByEvent =str;
          }
			
          str = eachObj.optString("AcceptanceLabel");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mDisclaimer.acceptenceLabel =str;
          }
          return mDisclaimer;
    } 
    
    /**
     * Copies useful-info values as received, without decryption; DisplayOrder stays a string, and
     * blank values are skipped.
     */
    private UsefulInfo getUsefulInfo(JSONObject eachObj)
    {
    	UsefulInfo usefulInfo = new UsefulInfo();
    	
          String str = eachObj.optString("EventID");
          if (!UtilClass.isNullOrBlank(str)) {
          	usefulInfo.eventID = str;
          }
          str = eachObj.optString("Description");
          if (!UtilClass.isNullOrBlank(str)) {
          	usefulInfo.description = str;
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
          	usefulInfo.usefulInfoID =  str;
          }
          return usefulInfo;
    }
    
    /**
     * Copies media values as received, without decryption, then derives folderName from the two
     * lengths.
     */
    private EventMediaInfo getMediaInfo(JSONObject eachObj)
    {
          EventMediaInfo mEventMediaInfo = new EventMediaInfo();
          String str = eachObj.optString("EventID");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo.EventID =str;
          }
          str = eachObj.optString("ID");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo.ID =str;
          }
          str = eachObj.optString("LengthX");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo.LengthX =str;
          }
          str = eachObj.optString("LengthY");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo.LengthY =str;
          }
          str = eachObj.optString("Switch");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo.Switch =str;
          }
          str = eachObj.optString("TimeSpan");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo.TimeSpan =str;
          }
          str = eachObj.optString("Type");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo.Type =str;
          }
          str = eachObj.optString("URI");
          if (!UtilClass.isNullOrBlank(str)) {
        	  mEventMediaInfo. URI =str;
          }
          
          // Every "px" is removed and each side trimmed before joining with an underscore: LengthX
          // "320px" and LengthY " 480px" give folderName "320_480".
          String lengthXnew = mEventMediaInfo.LengthX.replace("px", "");
          String lengthYnew = mEventMediaInfo.LengthY.replace("px", "");
          mEventMediaInfo.folderName = lengthXnew.trim()+"_"+lengthYnew.trim();
          return mEventMediaInfo;
    }

}
