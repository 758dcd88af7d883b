/*
 * Turns a service response into a decrypted user profile and a list of events. doParse reads the
 * ResultSet object, derives the decryption key from the response ID, and fills the public fields,
 * calling getUser first and then getEvent once per InstanceSet entry. getEvent in turn builds each
 * event's media and useful-info lists through getMediaInfo and getUsefulInfo. Along the way it
 * reuses the instance fields listMediaInfo and listUsefulInfo as scratch, so after doParse they
 * hold the last parsed event's lists. Most string values arrive encrypted and are decrypted with
 * that one key, while flag values and the media and useful-info entries are stored as received.
 */
package ws.e2m.inerativa.parser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Event;
import ws.e2m.inerativa.models.EventMediaInfo;
import ws.e2m.inerativa.models.ProfileUser;
import ws.e2m.inerativa.models.UsefulInfo;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseUserEvent {
	public String message;
	public String accessToken;
	public String statusCode;
	/**
	 * Set only when ResultSet contains UserInfo; getEvent copies its userID into every event, so
	 * it must be assigned before any event is parsed.
	 */
	public ProfileUser user;
	public String deleted;
	public String lastModifiedDate;
	public String showVerticalImage;
	/**
	 * Holds the InstanceSet array while doParse walks it; stays null when InstanceSet is a single
	 * object or absent.
	 */
	JSONArray eventlistObj;
	/**
	 * Null unless InstanceSet is present; one entry per element of the array form, or exactly one
	 * entry for the single-object form.
	 */
	public ArrayList<Event> eventList;
	/**
	 * Scratch lists rebuilt by getEvent for every event; after doParse they refer to the last
	 * event's lists, or null if that event had none.
	 */
	public ArrayList<EventMediaInfo> listMediaInfo;
	public ArrayList<UsefulInfo> listUsefulInfo;
	
	
	public static String AGN_TIME_TAB_CAPTION="agn_timetab_caption";
	public static String AGN_TIME_TAB_VISIBLE="agn_timetab_visible";
	public static String AGN_TRACK_TAB_CAPTION="agn_tracktab_caption";
	public static String AGN_TRACK_TAB_VISIBLE="agn_tracktab_visible";
	public static String AGN_MYAGENDA_TAB_CAPTION="agn_myagendatab_caption";
	public static String AGN_MYAGENDA_TAB_VISIBLE="agn_myagendatab_visible";
	
	public static String EXHIBITOR_TYPE_TAB_VISIBLE="exhibitor_Typetab_visible";
	public static String EXHIBITOR_TYPE_TAB_CAPTION="exhibitor_Typetab_caption";	
	public static String EXHIBITOR_NAME_TAB_VISIBLE="exhibitor_Nametab_visible";
	public static String EXHIBITOR_NAME_TAB_CAPTION="exhibitor_Nametab_caption";
	
	public static String SPON_TYPE_TAB_VISIBLE="spon_Categorytab_Enable";
	public static String SPON_TYPE_TAB_CAPTION="spon_Categorytab_caption";
	public static String SPON_NAME_TAB_VISIBLE="spon_Nametab_Enable";
	public static String SPON_NAME_TAB_CAPTION="spon_Nametab_caption";
	
	
	/**
	 * Takes the raw response text, the encrypted response ID that yields the key, and an optional
	 * encrypted access token. Nothing happens for null or blank text or when ResultSet is absent.
	 * Any exception ends parsing at that point: fields assigned before it keep their new values
	 * and the rest keep whatever they held.
	 */
	public void doParse(String response,String responseID, String accToken) {
		if(response!= null && !UtilClass.isNullOrBlank(response)){
			try {
				Log.e("response  == ", response.toString());
				JSONObject obj=new JSONObject(response);
				JSONObject resultSetObj =obj.optJSONObject("ResultSet");
				if(resultSetObj != null){
					// the response ID, decrypted with the default key, is the key for all other values
					String decKey=EncryptionDecryption.decryptString(responseID,"default");
					
					// The token comes in as a parameter rather than from the JSON, but is
					// decrypted with the same response key; a null or blank token leaves
					// accessToken unchanged.
					if(accToken != null && !UtilClass.isNullOrBlank(accToken)){
						String accessTokenStr =accToken;
						accessToken = EncryptionDecryption.decryptString(accessTokenStr, decKey);
					}
					
					// org.json's optString returns an empty string for a missing key, so this
					// blank check skips absent fields and leaves the field's previous value in
					// place.
					String messge = resultSetObj.optString("Message");
					if(!UtilClass.isNullOrBlank(messge)){
						message = EncryptionDecryption.decryptString(messge, decKey);
						System.out.println(	"-----Message-----"+message);
					}
					messge= resultSetObj.optString("StatusCode");
					if(!UtilClass.isNullOrBlank(messge)){
						statusCode= EncryptionDecryption.decryptString(messge, decKey);
						System.out.println(	"-----StatusCode-----"+statusCode);
					}
					
					//************************USER********************************
					JSONObject	 eachObj = resultSetObj.optJSONObject("UserInfo");
					// The user is parsed before the events because getEvent reads user.userID; if
					// this block ran after the event loop, every event would get a null or stale
					// user ID.
					if(eachObj != null) {
						user =getUser(eachObj,decKey);
					}

					//****************************Event*************************************
					JSONObject eventInfoObj=resultSetObj.optJSONObject("EventInfo");
					if(eventInfoObj!= null){
						String streventinfo = eventInfoObj.optString("Deleted");
						if(!UtilClass.isNullOrBlank(streventinfo)){
							deleted = EncryptionDecryption.decryptString(streventinfo, decKey);
							System.out.println(	"-----Deleted-----"+deleted);
						}
						messge = eventInfoObj.optString("LastModifiedDate");
						if(!UtilClass.isNullOrBlank(messge)){
							lastModifiedDate = EncryptionDecryption.decryptString(messge, decKey);
							System.out.println(	"-----LastModified-----"+lastModifiedDate);
						}
						
						messge = eventInfoObj.optString("ShowVerticalImage");
						if(!UtilClass.isNullOrBlank(messge)){
							showVerticalImage = EncryptionDecryption.decryptString(messge, decKey);
							System.out.println(	"-----showVerticalImage-----"+showVerticalImage);
						}
						
						// InstanceSet may be an array of events or one event object; optJSONArray
						// returns null for an object, which sends control to the single-object
						// branch below.
						eventlistObj = eventInfoObj.optJSONArray("InstanceSet");
						if(eventlistObj != null) {
							
							int count=eventlistObj.length();
							eventList= new ArrayList<Event>(count);
							for(int i=0;i<count;i++)
							{
								// getJSONObject throws if an element is not an object; that
								// exception reaches the outer catch and stops parsing with
								// eventList only partly filled.
								JSONObject	eachevtinfoObj = eventlistObj.getJSONObject(i);
								if(eachevtinfoObj  != null){
									
									Event event = getEvent(eachevtinfoObj,decKey);
									eventList.add(event);
								}
							}

						}
						else {
							JSONObject	eachevtinfoObj = eventInfoObj.optJSONObject("InstanceSet");
							if(eachevtinfoObj != null){
								eventList = new ArrayList<Event>(1);
								Event event = getEvent(eachevtinfoObj,decKey);
								eventList.add(event);
							}
						}
					}
					
				}
			}
			catch(Exception e){

			}
		}
	}

	/**
	 * Builds one Event from an InstanceSet entry, decrypting text fields with decKey; keys that
	 * are missing or blank keep the Event's defaults. It also overwrites listMediaInfo and
	 * listUsefulInfo on this parser before handing those lists to the event.
	 */
	private Event getEvent(JSONObject eachObj, String decKey) {
		String messge;
		Event event= new Event();

		messge = eachObj.optString("ClientID");
		if(!UtilClass.isNullOrBlank(messge)){
			event.clientID = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("ContactInfo");
		if(!UtilClass.isNullOrBlank(messge)){
			event.contactInfo = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("DateFormat");
		if(!UtilClass.isNullOrBlank(messge)){
			event.dateFormat = EncryptionDecryption.decryptString(messge, decKey);
		}

		messge = eachObj.optString("Description");
		if(!UtilClass.isNullOrBlank(messge)){
			event.description = EncryptionDecryption.decryptString(messge, decKey);
		}

		messge = eachObj.optString("Direction");
		if(!UtilClass.isNullOrBlank(messge)){
			event.direction = EncryptionDecryption.decryptString(messge, decKey);
		}

		messge = eachObj.optString("EndDate");
		if(!UtilClass.isNullOrBlank(messge)){
			event.endDate = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("EventID");
		if(!UtilClass.isNullOrBlank(messge)){
			event.eventID = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("EventLogo");
		if(!UtilClass.isNullOrBlank(messge)){
			event.eventLogo = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("EventName");
		if(!UtilClass.isNullOrBlank(messge)){
			event.eventName = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("LastUpdatedDate");
		if(!UtilClass.isNullOrBlank(messge)){
			event.lastUpdatedDate = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("MoreMenu");
		if(!UtilClass.isNullOrBlank(messge)){
			event.moreMenu = EncryptionDecryption.decryptString(messge, decKey);
		}

		messge = eachObj.optString("Organizers");
		if(!UtilClass.isNullOrBlank(messge)){
			event.organizers = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("ShortAddress");
		if(!UtilClass.isNullOrBlank(messge)){
			event.shortAddress = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("StartDate");
		if(!UtilClass.isNullOrBlank(messge)){
			event.startDate = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("TimeZone");
		if(!UtilClass.isNullOrBlank(messge)){
			event.timeZoneDateFormat = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("VenueDescription");
		if(!UtilClass.isNullOrBlank(messge)){
			event.venueDescription = EncryptionDecryption.decryptString(messge, decKey);
		}
		messge = eachObj.optString("VenueGeoLocation");
		if(!UtilClass.isNullOrBlank(messge)){
			event.venueGeoLocation = EncryptionDecryption.decryptString(messge, decKey);
		}
		// Social links sit in a nested SocialLinks object; without it all three links stay unset.
		JSONObject	socialObj = eachObj.optJSONObject("SocialLinks");
		if(socialObj  != null) {

			messge= socialObj.optString("Facebook");
			if(!UtilClass.isNullOrBlank(messge)){

				event.facebook = EncryptionDecryption.decryptString(messge, decKey);
			}
			messge = socialObj.optString("LinkedIn");
			if(!UtilClass.isNullOrBlank(messge)){

				event.linkedIn = EncryptionDecryption.decryptString(messge, decKey);
			}
			messge = socialObj.optString("Twitter");
			if(!UtilClass.isNullOrBlank(messge)){

				event.twitter = EncryptionDecryption.decryptString(messge, decKey);
			}
		}


		// AllowAnonymousQA, AllowAnonymousRate, AllowAnonymousVote and BannerEnabled are copied as
		// received, not decrypted.
		messge = eachObj.optString("AllowAnonymousQA");
		if(!UtilClass.isNullOrBlank(messge)){
			event.allowAnonymousQA =messge;
		}
		messge = eachObj.optString("AllowAnonymousRate");
		if(!UtilClass.isNullOrBlank(messge)){
			event.allowAnonymousRate =messge;
		}

		messge = eachObj.optString("AllowAnonymousVote");
		if(!UtilClass.isNullOrBlank(messge)){
			event.allowAnonymousVote =messge;
		}
		messge = eachObj.optString("BannerEnabled");
		if(!UtilClass.isNullOrBlank(messge)){
			event.bannerEnabled = messge;
		}
		
			// Depends on doParse having set user already; when the response has no UserInfo, the
			// event's userId is null.
			event.userId = user != null ? user.userID : null;
		
		
		
		// Branding values are nested and decrypted like top-level fields; a missing Branding
		// object leaves font, headerBar, topBar and iconback unset.
		JSONObject	brandingObj = eachObj.optJSONObject("Branding");
		if(brandingObj  != null) {

			messge= brandingObj.optString("Font");
			if(!UtilClass.isNullOrBlank(messge)){

				event.font = EncryptionDecryption.decryptString(messge, decKey);
			}
			messge = brandingObj.optString("HeaderBar");
			if(!UtilClass.isNullOrBlank(messge)){

				event.headerBar = EncryptionDecryption.decryptString(messge, decKey);
			}
			messge = brandingObj.optString("TopBar");
			if(!UtilClass.isNullOrBlank(messge)){
				event.topBar = EncryptionDecryption.decryptString(messge, decKey);
			}
			
			messge = brandingObj.optString("Icon");
			if(!UtilClass.isNullOrBlank(messge)){
				event.iconback = EncryptionDecryption.decryptString(messge, decKey);
			}
		}
		
		// Reset first so an event without MediaFiles gets null rather than the previous event's
		// list.
		listMediaInfo = null;
		try{
			// MediaFiles, like InstanceSet, may be an array or a single object; the array form is
			// tried first and the object form only when that yields null.
			JSONArray mediafileslistObj = eachObj.optJSONArray("MediaFiles") != null ? eachObj.getJSONArray("MediaFiles") : null;
			if(mediafileslistObj != null) {
				int mediafilecount=mediafileslistObj.length();
				listMediaInfo= new ArrayList<EventMediaInfo>(mediafilecount);
				for(int i=0;i<mediafilecount;i++)
				{
					// optJSONObject returns null for non-object elements, so such elements are
					// skipped instead of aborting, unlike the InstanceSet loop.
					JSONObject	mediafilesbj = mediafileslistObj.optJSONObject(i);
					if(mediafilesbj  != null){
						EventMediaInfo mEventMediaInfo = getMediaInfo(mediafilesbj);
						listMediaInfo.add(mEventMediaInfo);
					}
				}
			} 
			else {

				JSONObject	mediafilesbj = eachObj.optJSONObject("MediaFiles");
				if(mediafilesbj  != null) {
					
					this.listMediaInfo= new ArrayList<EventMediaInfo>(1);
					EventMediaInfo mEventMediaInfo = getMediaInfo(mediafilesbj);
					listMediaInfo.add(mEventMediaInfo);
				}
			}
			
		}
		catch(JSONException e){

			// A JSON error here drops only the media info; the event itself is still built and
			// returned.
			e.printStackTrace();
		}
		
		event.listMediaInfo = listMediaInfo;
		
		// Same reset and array-or-object handling as MediaFiles, applied to UsefulInfo.
		listUsefulInfo = null;
		try{
			

			JSONArray	usefulinfolistObj = eachObj.optJSONArray("UsefulInfo") != null ? eachObj.getJSONArray("UsefulInfo") : null;
			if(usefulinfolistObj  != null) {
				int mediafilecount=usefulinfolistObj.length();
				listUsefulInfo= new ArrayList<UsefulInfo>(mediafilecount);
				for(int i=0;i<mediafilecount;i++)
				{
					JSONObject	mediafilesbj = usefulinfolistObj.optJSONObject(i);
					if(mediafilesbj  != null){
						
						UsefulInfo mEventMediaInfo = getUsefulInfo(mediafilesbj);
						listUsefulInfo.add(mEventMediaInfo);
					}
				}

			} 
			else {
				
				JSONObject	mediafilesbj = eachObj.optJSONObject("UsefulInfo");
				if(mediafilesbj  != null) {
					
					listUsefulInfo= new ArrayList<UsefulInfo>(1);
				UsefulInfo mEventMediaInfo = getUsefulInfo(mediafilesbj);
				listUsefulInfo.add(mEventMediaInfo);
				}
			}
		}
		catch(JSONException e){
		
			e.printStackTrace();
		}
		
		event.listUsefulInfo = listUsefulInfo;
		
		try{
			JSONArray settingslistObj = eachObj.getJSONArray("Settings");
			if(settingslistObj != null){
					int mediafilecount=settingslistObj.length();
				for(int i=0;i<mediafilecount;i++)
				{
					JSONObject settingsfilesbj = settingslistObj.optJSONObject(i);
					if(settingsfilesbj  != null) {
						String keystr = settingsfilesbj.optString("Key");
						settingsfilesbj.optString("Value");
						if(!UtilClass.isNullOrBlank(keystr)){
							
						}
					}
				}
			
				
			}
		}
		catch(JSONException e){

			e.printStackTrace();
		}
		
		System.out.println("--EVENT------"+event.toString());
		return event;
	}
	
	
	/**
	 * Copies one media entry as received, without decryption, and derives folderName from its two
	 * dimensions.
	 */
	private EventMediaInfo getMediaInfo(JSONObject eachObj) {

		EventMediaInfo mEventMediaInfo = new EventMediaInfo();
		
		String messge = eachObj.optString("EventID");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.EventID = messge;
		}
		messge = eachObj.optString("ID");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.ID = messge;
		}
		messge = eachObj.optString("LengthX");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.LengthX = messge;
		}
		messge = eachObj.optString("LengthY");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.LengthY = messge;
		}
		messge = eachObj.optString("Switch");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.Switch=messge;
		}
		messge = eachObj.optString("TimeSpan");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.TimeSpan=messge;
		}
		messge = eachObj.optString("Type");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.Type=messge;
		}
		messge = eachObj.optString("URI");
		if(!UtilClass.isNullOrBlank(messge)){
			mEventMediaInfo.URI=messge;
		}
		
		// folderName strips any "px" and trims both lengths, so LengthX "320px" and LengthY "
		// 480px" give "320_480". Both lengths must be present, because replace is called on them
		// directly.
		String lengthXnew = mEventMediaInfo.LengthX.replace("px","");
		String lengthYnew = mEventMediaInfo.LengthY.replace("px","");
		mEventMediaInfo.folderName = lengthXnew.trim()+"_"+lengthYnew.trim();
		
		return mEventMediaInfo;
		
	}

	/**
	 * Builds the profile from UserInfo, decrypting most values with decKey. IsEmailDisabled,
	 * IsMessagingDisabled, IsPhoneNoDisabled, IsE2mUser and MakeMeVisible are stored as received.
	 * Missing or blank keys keep the ProfileUser defaults.
	 */
	private ProfileUser getUser(JSONObject eachObj,  String decKey) {

		ProfileUser user = new ProfileUser();
		String message = eachObj.optString("UserID");
		if(!UtilClass.isNullOrBlank(message)){
			user.userID =EncryptionDecryption.decryptString(message, decKey);
		}

		message = eachObj.optString("FirstName");
		if(!UtilClass.isNullOrBlank(message)){

			user.firstName = EncryptionDecryption.decryptString(message, decKey);
		}

		message= eachObj.optString("LastName");
		if(!UtilClass.isNullOrBlank(message)){

			user.lastName = EncryptionDecryption.decryptString(message, decKey);
		}
		message = eachObj.optString("ImagePath");
		if(!UtilClass.isNullOrBlank(message)){
			user.imagePath = EncryptionDecryption.decryptString(message, decKey);
		}
		message = eachObj.optString("City");
		if(!UtilClass.isNullOrBlank(message)){
			user.city = EncryptionDecryption.decryptString(message, decKey);
		}
		message = eachObj.optString("Company");
		if(!UtilClass.isNullOrBlank(message)){
			user.company = EncryptionDecryption.decryptString(message, decKey);
		}

		message = eachObj.optString("Designation");
		if(!UtilClass.isNullOrBlank(message)){
			user.designation = EncryptionDecryption.decryptString(message, decKey);
		}

		message = eachObj.optString("State");
		if(!UtilClass.isNullOrBlank(message)){
			user.state = EncryptionDecryption.decryptString(message, decKey);
		}
		message = eachObj.optString("ContactNo");
		if(!UtilClass.isNullOrBlank(message)){
			user.contactNo = EncryptionDecryption.decryptString(message, decKey);
		}
		message = eachObj.optString("Profile");
		if(!UtilClass.isNullOrBlank(message)){
			user.profile = EncryptionDecryption.decryptString(message, decKey);
		}
		message = eachObj.optString("IsEmailDisabled");
		if(!UtilClass.isNullOrBlank(message)){
			user.isEmailDisabled = message;
		}
		message = eachObj.optString("IsMessagingDisabled");
		if(!UtilClass.isNullOrBlank(message)){
			user.isMessagingDisabled = message;
		}

		message = eachObj.optString("IsPhoneNoDisabled");
		if(!UtilClass.isNullOrBlank(message)){
			user.isPhoneNoDisabled = message;
		}
		// Unlike the other Is flags, IsGameTNCApplied is decrypted.
		message = eachObj.optString("IsGameTNCApplied");
		if(!UtilClass.isNullOrBlank(message)){
			user.isGameTNCApplied =EncryptionDecryption.decryptString(message, decKey);
		}

		message = eachObj.optString("QRImagePath");
		if(!UtilClass.isNullOrBlank(message)){
			String pathurl= EncryptionDecryption.decryptString(message, decKey);
			// A decrypted path starting with http is used as is; anything else is treated as
			// relative and gets the host prefix.
			if(pathurl.startsWith("http") || pathurl.startsWith("https")){
				// The URL goes to UtilClass.getByteArray and the resulting bytes through
				// getB64ByteArraytoString; qRImagePath keeps that string, not the path.
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(pathurl));
			}
			else{
				// relative paths are resolved against the service host
				pathurl = "https://services.example/"+ pathurl;
				user.qRImagePath = UtilClass.getInstance().getB64ByteArraytoString(UtilClass.getInstance().getByteArray(pathurl));
			}
		}

		message = eachObj.optString("RoleID");
		if(!UtilClass.isNullOrBlank(message)){
			user.RoleCode = EncryptionDecryption.decryptString(message, decKey);
		}

		message = eachObj.optString("IsE2mUser");
		if(!UtilClass.isNullOrBlank(message)){

			user.isE2mUser = message;
		}
		message = eachObj.optString("Email");
		if(!UtilClass.isNullOrBlank(message)){
			user.email  =EncryptionDecryption.decryptString(message, decKey);
		}

		message = eachObj.optString("PrivateViewPrivateSchedule");
		if(!UtilClass.isNullOrBlank(message)){
			user.privateView = EncryptionDecryption.decryptString(message, decKey);
		}

		message = eachObj.optString("CannotViewOrSchedule");
		if(!UtilClass.isNullOrBlank(message)){
			user.cannotView= EncryptionDecryption.decryptString(message, decKey);
		}

		JSONObject	socialObj = eachObj.optJSONObject("SocialLinks");
		if(socialObj  != null) {

			message = socialObj.optString("Facebook");
			if(!UtilClass.isNullOrBlank(message)){
				user.facebook  =EncryptionDecryption.decryptString(message, decKey);
			}

			message= socialObj.optString("LinkedIn");
			if(!UtilClass.isNullOrBlank(message)){

				user.linkedIn = EncryptionDecryption.decryptString(message, decKey);
			}
			message = socialObj.optString("Twitter");
			if(!UtilClass.isNullOrBlank(message)){

				user.twitter = EncryptionDecryption.decryptString(message, decKey);
			}
		}

		message= eachObj.optString("Country");
		if(!UtilClass.isNullOrBlank(message)){

			user.Country = EncryptionDecryption.decryptString(message, decKey);
		}

		message= eachObj.optString("CountryID");
		if(!UtilClass.isNullOrBlank(message)){
			user. CountryID= EncryptionDecryption.decryptString(message, decKey);
		}

		// Uses a plain length check instead of isNullOrBlank, and the value is kept as received
		// whenever it is non-empty.
		message= eachObj.optString("MakeMeVisible");
		System.out.println("== MakeMeVisible == parseUsr Moder == "	+ message);
		if(message != null && message.length() >0){
			user.MakeMeVisible = message;
		}
		return user;
	}
	/**
	 * Copies EventID, Description, Title and UsefulInfoID as received, without decryption; blank
	 * or missing ones keep the defaults.
	 */
	private UsefulInfo getUsefulInfo(JSONObject eachObj) {
		UsefulInfo usefulInfo = new UsefulInfo();
		
		 String message = eachObj.optString("EventID");
		 if(!UtilClass.isNullOrBlank(message)){
			 usefulInfo.eventID = message;
		 }
		  message = eachObj.optString("Description");
		  if(!UtilClass.isNullOrBlank(message)){
			 usefulInfo.description = message;
		 }
		message = eachObj.optString("Title");
		 if(!UtilClass.isNullOrBlank(message)){
			 usefulInfo.title = message;
		 }
		 message = eachObj.optString("UsefulInfoID");
		 if(!UtilClass.isNullOrBlank(message)){
			 usefulInfo.usefulInfoID = message;
		 }
		return usefulInfo;
	}

}
