/*
 * Reads a ResultSet JSON response of badges, and of the games, messages and answer options nested
 * under them, without any decryption. doParse copies the status fields and fetches the game QR
 * image into UtilClass.userQRGamePath. It then walks Badges through getBadge, which walks Items
 * through getGameOption and Messages through getBadgeMessage; getGameOption in turn walks its own
 * Messages and Details. badgeList is rebuilt on each call, while the four child lists are created
 * once per instance, only appended to, and linked back to their badge by badgeId. An exception
 * outside the inner child catches ends doParse silently, keeping what was already collected.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Badge;
import ws.e2m.inerativa.models.BadgeMessage;
import ws.e2m.inerativa.models.GameAnswersOption;
import ws.e2m.inerativa.models.GameMessage;
import ws.e2m.inerativa.models.GameOption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseBadgeInfo {

	public String	deleted;
    public String	lastModifiedDate;
    public String	statusCode;
    public String	message;
    public String	eventID;
    public ArrayList<Badge> badgeList;
    /**
     * These lists are filled as side effects of getBadge and getGameOption rather than stored
     * inside each Badge. A caller joins them to badgeList by badgeId, and a second doParse on the
     * same instance adds to them.
     */
    public ArrayList<GameOption> gameOptions = new ArrayList<>();
    public ArrayList<GameMessage>gameMessages=new ArrayList<>();
    public ArrayList<BadgeMessage>badgeMessages=new ArrayList<>();
    public ArrayList<GameAnswersOption>gameAnswerOptions=new ArrayList<>();

	/**
	 * Nothing happens for a blank response or for one without ResultSet; eventID is set only once
	 * ResultSet exists.
	 */
	public void doParse(String response, String eventId) {
		if(!UtilClass.isNullOrBlank(response)) {
			
			try {
				
				JSONObject badgesSetObj=new JSONObject(response).optJSONObject("ResultSet");
		    	if(badgesSetObj!= null ) {
        		this.eventID = eventId;
	    		String str=null;
				str=badgesSetObj.optString("LastModifiedDate");
				if (!UtilClass.isNullOrBlank(str)) {
					this.lastModifiedDate=str;
					System.out.println("-----LastModified-----"+this.lastModifiedDate);
				} 
				str=badgesSetObj.optString("Message");
				if (!UtilClass.isNullOrBlank(str)) {
					this.message=str;
					System.out.println("-----Message-----"+this.message);
				} 
				str=badgesSetObj.optString("StatusCode");
				if (!UtilClass.isNullOrBlank(str)) {
					this.statusCode=str;
					System.out.println("-----StatusCode-----"+this.statusCode);
				} 
				
	    	// The image fetch runs before Badges is read and inside the same try, so any exception
	    	// it throws ends the parse with no badges. The result goes to a static field on
	    	// UtilClass, which is shared by every parser instance rather than kept here.
	    	str=badgesSetObj.optString("QRForGamePath");
	    	if (!UtilClass.isNullOrBlank(str)) {
				System.out.println("-----QRForGamePath-----"+str);
				// Downloads the game QR image and keeps it Base64-encoded
				String gameQRpath = "https://media.example/"+str;
				UtilClass.getInstance();
				UtilClass.userQRGamePath = UtilClass.getInstance()
						.getB64ByteArraytoString(
								UtilClass.getInstance().getByteArray(
										gameQRpath));
			}
			// A lone Badges object becomes a one-element list, and non-object array entries are
			// dropped. With no Badges key at all, badgeList keeps its previous value.
			JSONArray listbadgesObj=badgesSetObj.optJSONArray("Badges");
	    	if(listbadgesObj!=null) {
		    	int size = listbadgesObj.length();
		    	this.badgeList = new ArrayList<Badge>(size);
		    	for(int i=0;i<size;i++){
		    		JSONObject eachObj=listbadgesObj.optJSONObject(i);
		    		if (eachObj!=null) {
		    			Badge badge=getBadge(eachObj,eventId);
		    			this.badgeList.add(badge);
		    		}
		    	}
	    	}else {
	    		JSONObject eachObj=badgesSetObj.optJSONObject("Badges");
	    		if (eachObj!=null) {
	    			this.badgeList = new ArrayList<Badge>(1);
					Badge badge=getBadge(eachObj,eventId);
					this.badgeList.add(badge);
	    		}
	    	}
		}
	    	}catch(Exception e) {
			}
    	}
	}
	
	
	
	/**
	 * Only non-blank keys are copied, so absent keys leave the Badge defaults. ID is read before
	 * Items and Messages so that badge.instanceId is already set when the children are linked;
	 * reading it later would hand them a null badgeId.
	 */
	private Badge getBadge(JSONObject eachObj, String eventId) {
		Badge badge=new Badge();
		String str=null;
		str=eachObj.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeActivatedon=str;
		} 
		str=eachObj.optString("BadgeScore");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeScore=str;
		} 	
		str=eachObj.optString("BadgeType");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeType=str;
		} 	
		str=eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeDescription=str;
		} 	
		badge.eventID = eventId;
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.instanceId=str;
		} 	
		str=eachObj.optString("IconURI");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeIconUrl=str;
		} 	
		str=eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			badge.badgeTitle=str;
		} 	
		try {
			// Items may be an array or a single object. The catch keeps the badge and the fields
			// already set on it.
			JSONArray gameslistOptionObj=eachObj.optJSONArray("Items")!=null?eachObj.getJSONArray("Items"):null;
			if(gameslistOptionObj!=null) {
				int size = gameslistOptionObj.length();
		    	for(int i=0;i<size;i++){
		    		JSONObject gameOptionobj=gameslistOptionObj.optJSONObject(i);
		    		if (gameOptionobj!=null) {
		    			GameOption mGameOption=getGameOption(gameOptionobj, eventId, badge.instanceId);
		    			this.gameOptions.add(mGameOption);
		    		}
		    	}
			}else {
				JSONObject gamesOptionObjs=eachObj.optJSONObject("Items");
				if(gamesOptionObjs!=null) {
					GameOption mGameOption=getGameOption(gamesOptionObjs, eventId, badge.instanceId);
	    			this.gameOptions.add(mGameOption);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A badge's own Messages become BadgeMessage entries in badgeMessages, kept apart from the
		// GameMessage entries produced by a game's Messages.
		try {
			JSONArray badgeslistMessageObj=eachObj.optJSONArray("Messages")!=null?eachObj.getJSONArray("Messages"):null;
			if(badgeslistMessageObj!=null) {
				int size = badgeslistMessageObj.length();
		    	for(int i=0;i<size;i++){
		    		JSONObject badgesMessageobj=badgeslistMessageObj.optJSONObject(i);
		    		if (badgesMessageobj!=null) {
		    			BadgeMessage mBadgeMessage=getBadgeMessage(badgesMessageobj, eventId, badge.instanceId);
		    			this.badgeMessages.add(mBadgeMessage);
		    		}
		    	}
			}else {
				JSONObject gameMessagesobj=eachObj.optJSONObject("Messages");
				if(gameMessagesobj!=null) {
					BadgeMessage mBadgeMessage=getBadgeMessage(gameMessagesobj, eventId, badge.instanceId);
	    			this.badgeMessages.add(mBadgeMessage);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("----"+"Badge"+"---------"+badge.toString());
		return badge;
	}
	
	
	
	/**
	 * gameOption.instanceId and gameLocationid are both filled from the same ID key. The game's
	 * Messages and Details are read last, so that instanceId is available to pass down to them.
	 */
	private GameOption getGameOption(JSONObject eachObj, String eventId,
			String badgeId) {
		GameOption gameOption=new GameOption();
		String str=null;
		gameOption.eventID=eventId;
		gameOption.badgeId=badgeId;
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.instanceId=str;
		} 	
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameLocationid=str;
		} 	
		str=eachObj.optString("ActivatedOn");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameActivation=str;
		} 	
		str=eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameDescription=str;
		}
		str=eachObj.optString("ItemScore");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameScore=str;
		} 	
		str=eachObj.optString("ItemType");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameType=str;
		} 	
		str=eachObj.optString("QRURI");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameQrUrl=str;
		} 	
		str=eachObj.optString("Retries");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameAttempt=str;
		} 	
		str=eachObj.optString("Task");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameTask=str;
		} 	
		str=eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			gameOption.gameTitle=str;
		} 	
		// Messages and Details each sit in their own try block, so a failure while reading
		// Messages still lets Details be read.
		try {
			
			JSONArray gameslistMessageObj=eachObj.optJSONArray("Messages")!=null?eachObj.getJSONArray("Messages"):null;
			if(gameslistMessageObj!=null) {
				int size = gameslistMessageObj.length();
		    	for(int i=0;i<size;i++){
		    		JSONObject gameMessageobj=gameslistMessageObj.optJSONObject(i);
		    		if (gameMessageobj!=null) {
		    			GameMessage mGameMessage=getGameMessage(gameMessageobj, eventId, badgeId, gameOption.instanceId);
		    			this.gameMessages.add(mGameMessage);
		    		}
		    	}
			}else {
				JSONObject gameMessagesobj=eachObj.optJSONObject("Messages");
				if(gameMessagesobj!=null) {
					GameMessage mGameMessage=getGameMessage(gameMessagesobj, eventId, badgeId, gameOption.instanceId);
	    			this.gameMessages.add(mGameMessage);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			
			// Answer options receive only the event and badge IDs from here; their gameId comes
			// from each Details entry's ItemID and stays unset when that key is blank.
			JSONArray gameslistAnswerObj=eachObj.optJSONArray("Details")!=null?eachObj.getJSONArray("Details"):null;
			if(gameslistAnswerObj!=null) {
				int size = gameslistAnswerObj.length();
		    	for(int i=0;i<size;i++){
		    		JSONObject gameAnswerobj=gameslistAnswerObj.optJSONObject(i);
		    		if (gameAnswerobj!=null) {
		    			GameAnswersOption mGameAnswersOption=getGameAnswerOption(gameAnswerobj, eventId, badgeId);
		    			this.gameAnswerOptions.add(mGameAnswersOption);
		    		}
		    	}
			}else {
				JSONObject gameAnswerobj=eachObj.optJSONObject("Details");
				if(gameAnswerobj!=null) {
					GameAnswersOption mGameAnswersOption=getGameAnswerOption(gameAnswerobj, eventId, badgeId);
	    			this.gameAnswerOptions.add(mGameAnswersOption);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("----"+"GameLocation"+"---------"+gameOption.toString());
		return gameOption;
	}
	
	
	
	/**
	 * badgeId starts as the parent badge's instanceId and is replaced by the message's ItemID when
	 * that is non-blank. For example, a parent B1 with a message ItemID of B2 gives badgeId B2.
	 */
	private BadgeMessage getBadgeMessage(JSONObject eachObj, String eventId,
			String badgeId) {
		BadgeMessage badgeMessage=new BadgeMessage();
		badgeMessage.eventID=eventId;
		badgeMessage.badgeId=badgeId;
		String str=null;
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.instanceId=str;
		} 	
		str=eachObj.optString("ItemID");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.badgeId=str;
		} 	
		str=eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageTitle=str;
		} 	
		str=eachObj.optString("MessageType");
		if (!UtilClass.isNullOrBlank(str)) {
			badgeMessage.messageType=str;
		} 	
		System.out.println("----"+"BadgeMessage"+"---------"+badgeMessage.toString());
		return badgeMessage;
	}
	
	
	/**
	 * gameId is set only from the message's own ItemID key, so a message without ItemID carries no
	 * gameId.
	 */
	private GameMessage getGameMessage(JSONObject eachObj, String eventId,String badgeId, String gameId) {
		GameMessage gameMessage=new GameMessage();
		gameMessage.eventID=eventId;
		gameMessage.badgeId=badgeId;
		String str=null;
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.instanceId=str;
		} 	
		str=eachObj.optString("ItemID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.gameId=str;
		} 	
		str=eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageTitle=str;
		} 	
		str=eachObj.optString("MessageType");
		if (!UtilClass.isNullOrBlank(str)) {
			gameMessage.messageType=str;
		} 	
		System.out.println("----"+"GameMessage"+"---------"+gameMessage.toString());
		return gameMessage;
	}
	
	
	
	/**
	 * Every value stays a String as sent, including IsValid and Order; nothing is converted to a
	 * boolean or a number here.
	 */
	private GameAnswersOption getGameAnswerOption(JSONObject eachObj, String eventId,String badgeId) {
		GameAnswersOption gameAnswerOption=new GameAnswersOption();
		gameAnswerOption.eventID=eventId;
		gameAnswerOption.badgeId=badgeId;
		String str=null;
		str=eachObj.optString("ID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.instanceId=str;
		} 
		str=eachObj.optString("IsValid");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.isValid=str;
		} 
		str=eachObj.optString("Order");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.displayOrder=str;
		} 
		str=eachObj.optString("Title");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.answerTitle=str;
		} 
		str=eachObj.optString("ItemID");
		if (!UtilClass.isNullOrBlank(str)) {
			gameAnswerOption.gameId=str;
		} 
		System.out.println("----"+"GameAnswersOption"+"---------"+gameAnswerOption.toString());
		return gameAnswerOption;
	}
   
}
