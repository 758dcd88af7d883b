/*
 * Turns encrypted forum JSON replies into plain values. Every field is decrypted with a key that
 * is itself decrypted from the responseID, and the results land in this object's public fields for
 * the caller to read after the call. doParseAddForum and doParseAddForumComment read a flat reply.
 * They pass any nested Topic and Comments objects to the generic topic and comment parsers,
 * together with the MainHome_Activity's database handler and current event. doParse reads a
 * TopicSet reply and builds forumList through getForum. Fields are only written when a value is
 * present, so an instance reused across calls keeps earlier values for keys a later reply omits.
 */
package ws.e2m.main.parser;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.main.models.Forum;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ParseForum {
	
	/**
	 * Event of the last parse: doParse copies its argument here, while readTopics and readComments
	 * overwrite it with the activity's current event.
	 */
	public String eventID;
	public String forumID;
	public String deleted;
	public String lastModifiedDate;
	public String message;
	public String statusCode;
	public String postLikeCount;
	/**
	 * Set only by doParse; it keeps its earlier value when InstanceSet is missing or the reply
	 * fails to parse.
	 */
	public ArrayList<Forum> forumList;

	/**
	 * Parses the reply to adding a forum post. A blank or absent Message, StatusCode or InstanceID
	 * leaves its field unchanged. Any exception, from bad JSON, decryption or the downstream
	 * parsers, is caught and ignored, so the caller sees a failure only as fields that stay unset.
	 */
	public void doParseAddForum(String response, String responseID,
			Activity mContext) {

		if (!UtilClass.isNullOrBlank(response)) {
			try {

				JSONObject jObj = new JSONObject(response);

				if (jObj != null) {

					// The key has to exist before any field can be read, since every value below
					// is decrypted with it.
					String strKey = EncryptionDecryption.decryptString(
							responseID, "default");
					String strValue = null;

					strValue = jObj.optString("Message");
					if (!UtilClass.isNullOrBlank(strValue)) {
						message = EncryptionDecryption.decryptString(strValue,
								strKey);
						System.out.println("-----Message-----" + message);
					}

					strValue = jObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(strValue)) {
						statusCode = EncryptionDecryption.decryptString(
								strValue, strKey);
						System.out.println("-----StatusCode-----" + statusCode);
					}

					// Here InstanceID supplies forumID, where doParseAddForumComment uses NewID
					// instead.
					strValue = jObj.optString("InstanceID");
					if (!UtilClass.isNullOrBlank(strValue)) {
						forumID = EncryptionDecryption.decryptString(strValue,
								strKey);
						System.out.println("-----ForumID-----" + forumID);
					}

					// Topic is handed off before Comments, so topic rows are written first; either
					// object may be absent and is then skipped.
					JSONObject topicobj = jObj.optJSONObject("Topic");
					if (topicobj != null) {
						readTopics(topicobj, mContext);
					}
					JSONObject commentobj = jObj.optJSONObject("Comments");
					if (commentobj != null) {
						readComments(commentobj, mContext);
					}
				}

			} catch (Exception ex) {

			}
		}
	}
	
	/**
	 * Requires mContext to be a MainHome_Activity with a current event set. The comments are
	 * stored under that event's ID through its database handler rather than returned here.
	 */
	private void readComments(JSONObject commentdataaset, Activity mContext) {
		System.out.println("---------Reading Comments Info--------------");
		GenericSocialWallCommentsParser gcparser = new GenericSocialWallCommentsParser();
		eventID = ((MainHome_Activity) mContext).util.currentevents.eventID;
		gcparser.doParseComent(((MainHome_Activity) mContext).databaseHandler,
				commentdataaset, eventID);
	}

	/**
	 * Same pattern as readComments, but the Topic object goes through GenericTopicsParser.
	 */
	private void readTopics(JSONObject topicDataset, Activity mContext) {

		System.out.println("---------Reading Topics Info--------------");
		GenericTopicsParser gTopicparser = new GenericTopicsParser();
		eventID = ((MainHome_Activity) mContext).util.currentevents.eventID;
		gTopicparser.doParseTopic(
				((MainHome_Activity) mContext).databaseHandler, topicDataset,
				eventID);
	}
	
	/**
	 * Parses the reply to adding a comment; it matches doParseAddForum except that the new ID
	 * comes from the NewID key.
	 */
	public void doParseAddForumComment(String response, String responseID,
			Activity mContext) {

		if (!UtilClass.isNullOrBlank(response)) {
			try {

				JSONObject jObj = new JSONObject(response);

				if (jObj != null) {

					String strKey = EncryptionDecryption.decryptString(
							responseID, "default");
					String strValue = null;

					strValue = jObj.optString("Message");
					if (!UtilClass.isNullOrBlank(strValue)) {
						message = EncryptionDecryption.decryptString(strValue,
								strKey);
						System.out.println("-----Message-----" + message);
					}

					strValue = jObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(strValue)) {
						statusCode = EncryptionDecryption.decryptString(
								strValue, strKey);
						System.out.println("-----StatusCode-----" + statusCode);
					}

					strValue = jObj.optString("NewID");
					if (!UtilClass.isNullOrBlank(strValue)) {
						forumID = EncryptionDecryption.decryptString(strValue,
								strKey);
						System.out.println("-----ForumID-----" + forumID);
					}

					JSONObject topicobj = jObj.optJSONObject("Topic");
					if (topicobj != null) {
						readTopics(topicobj, mContext);
					}
					
					JSONObject commentobj = jObj.optJSONObject("Comments");
					if (commentobj != null) {
						readComments(commentobj, mContext);
					}
				}

			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Parses a topic list reply, reading nothing unless the body has a TopicSet object and
	 * responseID is non-blank. entityID is not used. Each parsed Forum is stamped with the given
	 * eventID and parentID so the list can be tied to its event and parent.
	 */
	public void doParse(String resForum, String entityID, String parentID,
			String eventID, String responseID) {

		if (!UtilClass.isNullOrBlank(resForum)) {
			try {
				JSONObject jObj = new JSONObject(resForum);

				JSONObject topicSetObj = jObj.optJSONObject("TopicSet");
				if (topicSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {
						this.eventID = eventID;

						String strKey = EncryptionDecryption.decryptString(
								responseID, "default");
						String strValue = null;

						strValue = topicSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(strValue)) {
							deleted = EncryptionDecryption.decryptString(
									strValue, strKey);
							System.out.println("-----Deleted-----"
									+ deleted);
						}

						strValue = topicSetObj.optString("LastModifiedDate");
						if (!UtilClass.isNullOrBlank(strValue)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(strValue, strKey);
							System.out.println("-----LastModified-----"
									+ lastModifiedDate);
						}
						strValue = topicSetObj.optString("Message");
						if (!UtilClass.isNullOrBlank(strValue)) {
							message = EncryptionDecryption.decryptString(
									strValue, strKey);
							System.out.println("-----Message-----"
									+ message);
						}
						
						strValue = topicSetObj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(strValue)) {
							statusCode = EncryptionDecryption.decryptString(
									strValue, strKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}
						
						strValue  = topicSetObj.optString("PostLikeCount");
						if(!UtilClass.isNullOrBlank(strValue)){
							postLikeCount = EncryptionDecryption.decryptString(strValue, strKey);
							System.out.println("-----PostLikeCount-----"+ postLikeCount);
						}

						// InstanceSet may arrive as an array or, for a single entry, as a plain
						// object. optJSONArray yields null for the object form, which the else
						// branch handles.
						JSONArray listObj = topicSetObj
								.optJSONArray("InstanceSet");

						if (listObj != null) {
							int count = listObj.length();
							// The list is built locally and assigned only after the loop, so an
							// exception midway leaves the previous forumList in place.
							ArrayList<Forum> parsedList = new ArrayList<Forum>(count);

							for (int i = 0; i < count; i++) {

								JSONObject eachObj = listObj.optJSONObject(i);

								// Non-object entries are skipped: an array holding an object, a
								// number and an object yields two forums.
								if (eachObj != null) {
									Forum note = getForum(eachObj, strKey);
									note.eventID = eventID;
									note.parentID = parentID;

									parsedList.add(note);
								}
							}
							forumList = parsedList;
						} else {
							JSONObject eachObj = topicSetObj
									.optJSONObject("InstanceSet");

							if (eachObj != null) {
								forumList = new ArrayList<Forum>(1);

								Forum note = getForum(eachObj, strKey);
								note.eventID = eventID;
								note.parentID = parentID;

								forumList.add(note);
							}
						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Builds one Forum from an InstanceSet entry. Each known key that is present and non-blank is
	 * decrypted with strKey into the matching field, and missing keys leave the Forum's default.
	 * In this class dateTime is taken from LastModifiedDate.
	 */
	private Forum getForum(JSONObject eachObj, String strKey){
		Forum forum = new Forum();
		String strValue = null;

		strValue = eachObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.forumID = EncryptionDecryption
					.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("Comment");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.comment = EncryptionDecryption
					.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("CommentCount");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.commentCount = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("Comment");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.comment = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("Likes");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.likes = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		strValue = eachObj.optString("LikesBy");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.likeBy = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("MentionBy");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.mentionBy = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("LastModifiedDate");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.dateTime = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.description = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("Owner");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerName = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("OwnerId");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerID = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("OwnerImagePath");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerImagePath = EncryptionDecryption
					.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("OwnerType");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerType = EncryptionDecryption.decryptString(
					strValue, strKey);
		}
		strValue = eachObj.optString("Topic");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.topic = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		System.out.println("--TOPIC------"+forum.toString());
		return forum;
	}

}
