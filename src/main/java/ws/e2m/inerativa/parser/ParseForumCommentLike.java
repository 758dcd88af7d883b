/*
 * Parses responses for liking a forum comment, adding a forum item and listing topics, decrypting
 * non-blank string values into public fields with a key derived from eventIDs. doLikeForumComment
 * reads status, liked user and total count from a ResultSet object. doParseAddForum reads
 * top-level Message, StatusCode and NewID, and doParse builds forumList from TopicSet's
 * InstanceSet through getForum. On any exception, doParseAddForum and doParse set the fields they
 * write to null. doLikeForumComment catches only JSONException and leaves earlier values in place.
 */
package ws.e2m.inerativa.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.util.UtilClass;

public class ParseForumCommentLike {

	public String message;
	public String deleted;
	public String lastModifiedDate;
	public String statusCode;
	public String eventID;
	public String totalLikeCount;
	public String forumID;
	public ArrayList<Forum> forumList;
	/**
	 * Written only by doLikeForumComment.
	 */
	public String likedUser;

	/**
	 * Fields missing from ResultSet keep their earlier values. Only JSONException is caught, so
	 * any other runtime exception from decryption reaches the caller.
	 */
	public void doLikeForumComment(String responseString, String eventIDs) {

		String decryptKey;
		String attrValue;

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject jObj = new JSONObject(responseString);

				// Here every value sits inside ResultSet, not at the top level as in
				// doParseAddForum.
				JSONObject resultset = jObj.optJSONObject("ResultSet");

				// The response ID, decrypted with the default key, is the key for all fields
				decryptKey = EncryptionDecryption.decryptString(eventIDs,
						"default");

				if (resultset != null) {

					attrValue = resultset.optString("Message");

					if (!UtilClass.isNullOrBlank(attrValue)) {
						message = EncryptionDecryption.decryptString(
								attrValue, decryptKey);
						System.out.println("-----Message-----" + message);
					}

					attrValue = resultset.optString("StatusCode");

					if (!UtilClass.isNullOrBlank(attrValue)) {
						statusCode = EncryptionDecryption.decryptString(
								attrValue, decryptKey);
						System.out.println("-----StatusCode-----" + statusCode);
					}

					attrValue=resultset.optString("LikedUser");
					
					if (!UtilClass.isNullOrBlank(attrValue)) {
						likedUser = EncryptionDecryption.decryptString(
								attrValue, decryptKey);
						System.out.println("-----Liked User-----" + likedUser);
					}

					// totalLikeCount stays a decrypted string; no numeric conversion happens here.
					attrValue = resultset.optString("TotalCount");

					if (!UtilClass.isNullOrBlank(attrValue)) {
						totalLikeCount = EncryptionDecryption.decryptString(
								attrValue, decryptKey);
						System.out.println("-----TotalLikeCount-----"
								+ totalLikeCount);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Differs from ParseForum's doParseAddForum: it requires a non-blank eventIDs, takes no
	 * Activity and reads no Topic or Comments objects.
	 */
	public void doParseAddForum(String responseString, String eventIDs) {
		String decryptKey;
		String attrValue;

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject jObj = new JSONObject(responseString);

				if (jObj != null) {

					if (!UtilClass.isNullOrBlank(eventIDs)) {

						decryptKey = EncryptionDecryption.decryptString(
								eventIDs, "default");

						attrValue = jObj.optString("Message");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							message = EncryptionDecryption.decryptString(
									attrValue, decryptKey);
							System.out.println("-----Message-----" + message);
						}

						attrValue = jObj.optString("StatusCode");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							statusCode = EncryptionDecryption.decryptString(
									attrValue, decryptKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}

						attrValue = jObj.optString("NewID");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							forumID = EncryptionDecryption.decryptString(
									attrValue, decryptKey);
							System.out.println("-----ForumID-----" + forumID);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failed parse leaves message, statusCode and forumID null, not partly filled
				// from this or an earlier response.
				message = null;
				statusCode = null;
				forumID = null;
			}
		}

	}

	/**
	 * Same flow as ParseForum.doParse, without PostLikeCount. Nothing is read unless TopicSet
	 * exists and eventIDs is non-blank.
	 */
	public void doParse(String responseString, String entityId,
			String parentId, String eventID, String eventIDs) {

		String decryptKey;
		String attrValue;

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject jObj = new JSONObject(responseString);

				JSONObject topicSetObj = jObj.optJSONObject("TopicSet");

				if (topicSetObj != null) {

					if (!UtilClass.isNullOrBlank(eventIDs)) {
						this.eventID = eventID;

						decryptKey = EncryptionDecryption.decryptString(
								eventIDs, "default");

						attrValue = topicSetObj.optString("Deleted");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							deleted = EncryptionDecryption.decryptString(
									attrValue, decryptKey);
							System.out.println("-----Deleted-----" + deleted);
						}

						attrValue = topicSetObj.optString("LastModifiedDate");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							lastModifiedDate = EncryptionDecryption
									.decryptString(attrValue, decryptKey);
							System.out.println("-----LastModified-----"
									+ lastModifiedDate);
						}

						attrValue = topicSetObj.optString("Message");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							message = EncryptionDecryption.decryptString(
									attrValue, decryptKey);
							System.out.println("-----Message-----" + message);
						}

						attrValue = topicSetObj.optString("StatusCode");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							statusCode = EncryptionDecryption.decryptString(
									attrValue, decryptKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}

						// InstanceSet is either an array or a single object
						JSONArray listObj = topicSetObj
								.optJSONArray("InstanceSet");

						if (listObj != null) {
							int size = listObj.length();
							// forumList is assigned before it is filled; if an entry throws
							// mid-loop, the catch below sets it to null, so no partial list
							// remains.
							forumList = new ArrayList<Forum>(size);

							for (int i = 0; i < size; i++) {
								JSONObject eachObj = listObj.optJSONObject(i);

								if (eachObj != null) {
									Forum note = getForum(eachObj, decryptKey);
									note.eventID = eventID;
									note.parentID = parentId;
									forumList.add(note);
								}
							}
						} else {
							JSONObject eachObj = topicSetObj
									.optJSONObject("InstanceSet");

							if (eachObj != null) {
								forumList = new ArrayList<Forum>(1);
								Forum note = getForum(eachObj, decryptKey);
								note.eventID = eventID;
								note.parentID = parentId;
								forumList.add(note);
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Resets every field this method writes except eventID, which was already set from
				// the parameter before parsing began.
				deleted = null;
				lastModifiedDate = null;
				message = null;
				statusCode = null;
				forumList = null;
			}
		}
	}

	/**
	 * Same mapping as ParseForum's getForum, except the date is read from DateTime, not
	 * LastModifiedDate.
	 */
	private Forum getForum(JSONObject eachObj, String decryptKey) {

		Forum forum = new Forum();
		String attrValue;

		attrValue = eachObj.optString("InstanceId");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.forumID = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}
		attrValue = eachObj.optString("Comment");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.comment = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}

		attrValue = eachObj.optString("CommentCount");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.commentCount = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}

		attrValue = eachObj.optString("Comment");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.comment = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}

		attrValue = eachObj.optString("Likes");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.likes = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}

		attrValue = eachObj.optString("LikesBy");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.likeBy = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}

		attrValue = eachObj.optString("MentionBy");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.mentionBy = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}
		attrValue = eachObj.optString("DateTime");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.dateTime = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}
		attrValue = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.description = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}

		attrValue = eachObj.optString("Owner");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.ownerName = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}
		attrValue = eachObj.optString("OwnerId");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.ownerID = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}
		
		attrValue = eachObj.optString("OwnerImagePath");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.ownerImagePath = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}
		
		attrValue = eachObj.optString("OwnerType");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.ownerType = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}
		
		
		attrValue = eachObj.optString("Topic");

		if (!UtilClass.isNullOrBlank(attrValue)) {
			forum.topic = EncryptionDecryption.decryptString(attrValue,
					decryptKey);
		}

		System.out.println("--TOPIC------"+forum.toString());

		return forum;
	}

}
