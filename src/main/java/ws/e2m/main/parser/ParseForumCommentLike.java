/*
 * Decodes encrypted replies for forum likes, new forum posts and topic lists, storing the
 * decrypted values in public fields that the caller reads once a method returns. Each method first
 * decrypts responseID to obtain the key, then decrypts every present field with it.
 * doLikeForumComment reads a ResultSet object, doParseAddForum reads flat fields, and doParse
 * reads a TopicSet and fills forumList through getForum. Values are assigned only when present, so
 * a reused instance keeps older values for fields a later reply lacks.
 */
package ws.e2m.main.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.models.Forum;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.util.UtilClass;

public class ParseForumCommentLike {

	public String eventID;
	public String forumID;
	public String deleted;
	public String lastModifiedDate;
	public String likedUser;
	public String message;
	public String statusCode;
	public String totalLikeCount;
	/**
	 * Filled only by doParse, and replaced as soon as an InstanceSet array is found.
	 */
	public ArrayList<Forum> forumList;

	/**
	 * Reads the like reply's Message, StatusCode, LikedUser and TotalCount, keeping the count as
	 * text in totalLikeCount. The key is decrypted even when ResultSet is absent, and responseID
	 * is not checked for blank first. Only JSONException is caught here.
	 */
	public void doLikeForumComment(String responseLikeForum, String responseID) {

		if (!UtilClass.isNullOrBlank(responseLikeForum)) {
			try {
				JSONObject jObj = new JSONObject(responseLikeForum);
				// In this reply the fields sit inside ResultSet, unlike the flat reply read by
				// doParseAddForum.
				JSONObject resultSetObj = jObj.optJSONObject("ResultSet");
				String strKey = EncryptionDecryption.decryptString(responseID,
						"default");

				if (resultSetObj != null) {
					String strValue = null;

					strValue = resultSetObj.optString("Message");
					if (!UtilClass.isNullOrBlank(strValue)) {
						message = EncryptionDecryption.decryptString(strValue,
								strKey);
						System.out.println("-----Message-----" + message);
					}

					strValue = resultSetObj.optString("StatusCode");
					if (!UtilClass.isNullOrBlank(strValue)) {
						statusCode = EncryptionDecryption.decryptString(
								strValue, strKey);
						System.out.println("-----StatusCode-----" + statusCode);
					}

					strValue = resultSetObj.optString("LikedUser");
					if (!UtilClass.isNullOrBlank(strValue)) {
						likedUser = EncryptionDecryption.decryptString(
								strValue, strKey);
						System.out.println("-----Liked User-----" + likedUser);
					}

					strValue = resultSetObj.optString("TotalCount");
					if (!UtilClass.isNullOrBlank(strValue)) {
						totalLikeCount = EncryptionDecryption.decryptString(
								strValue, strKey);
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
	 * Reads a flat add reply and takes forumID from NewID. Unlike ParseForum's method of the same
	 * name, it reads nothing when responseID is blank and does not pass Topic or Comments to other
	 * parsers.
	 */
	public void doParseAddForum(String resForum, String responseID) {

		if (!UtilClass.isNullOrBlank(resForum)) {
			try {

				JSONObject jObj = new JSONObject(resForum);

				// Needs both a parsed body and a non-blank responseID; otherwise every field keeps
				// its earlier value.
				if (jObj != null && !UtilClass.isNullOrBlank(responseID)) {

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

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Handles TopicSet as ParseForum.doParse does, except that PostLikeCount is not read. entityID
	 * is unused, and each Forum gets the passed eventID and parentID.
	 */
	public void doParse(String resForum, String entityID, String parentID,
			String eventID, String responseID) {

		if (!UtilClass.isNullOrBlank(resForum)) {
			try {
				JSONObject jObj = new JSONObject(resForum);

				JSONObject topicSetObj = jObj.optJSONObject("TopicSet");
				if (topicSetObj != null) {
					if (!UtilClass.isNullOrBlank(responseID)) {
						// eventID is recorded only after the reply has passed both checks above.
						this.eventID = eventID;

						String strKey = EncryptionDecryption.decryptString(
								responseID, "default");
						String strValue = null;

						strValue = topicSetObj.optString("Deleted");
						if (!UtilClass.isNullOrBlank(strValue)) {
							deleted = EncryptionDecryption.decryptString(
									strValue, strKey);
							System.out.println("-----Deleted-----" + deleted);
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
							System.out.println("-----Message-----" + message);
						}

						strValue = topicSetObj.optString("StatusCode");
						if (!UtilClass.isNullOrBlank(strValue)) {
							statusCode = EncryptionDecryption.decryptString(
									strValue, strKey);
							System.out.println("-----StatusCode-----"
									+ statusCode);
						}

						JSONArray listObj = topicSetObj
								.optJSONArray("InstanceSet");

						if (listObj != null) {
							int count = listObj.length();
							// forumList is replaced before the loop fills it. If an entry throws
							// partway, the field holds the forums parsed so far rather than the
							// previous list.
							forumList = new ArrayList<Forum>(count);

							for (int i = 0; i < count; i++) {

								JSONObject eachObj = listObj.optJSONObject(i);

								if (eachObj != null) {
									Forum note = getForum(eachObj, strKey);
									note.eventID = eventID;
									note.parentID = parentID;

									forumList.add(note);
								}
							}
						} else {
							// Fallback for an InstanceSet sent as one object rather than an array;
							// it yields a one-element list.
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
	 * Maps one InstanceSet entry onto a Forum, decrypting each present key with strKey. In this
	 * class dateTime comes from the DateTime key, not from LastModifiedDate as in ParseForum.
	 */
	private Forum getForum(JSONObject eachObj, String strKey) {
		Forum forum = new Forum();
		String strValue = null;

		strValue = eachObj.optString("InstanceId");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.forumID = EncryptionDecryption.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("Comment");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.comment = EncryptionDecryption.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("CommentCount");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.commentCount = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		strValue = eachObj.optString("Comment");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.comment = EncryptionDecryption.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("Likes");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.likes = EncryptionDecryption.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("LikesBy");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.likeBy = EncryptionDecryption.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("MentionBy");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.mentionBy = EncryptionDecryption
					.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("DateTime");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.dateTime = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		strValue = eachObj.optString("Description");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.description = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		strValue = eachObj.optString("Owner");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerName = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		strValue = eachObj.optString("OwnerId");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerID = EncryptionDecryption.decryptString(strValue, strKey);
		}
		strValue = eachObj.optString("OwnerImagePath");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerImagePath = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		strValue = eachObj.optString("OwnerType");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.ownerType = EncryptionDecryption.decryptString(strValue,
					strKey);
		}
		strValue = eachObj.optString("Topic");
		if (!UtilClass.isNullOrBlank(strValue)) {
			forum.topic = EncryptionDecryption.decryptString(strValue, strKey);
		}
		System.out.println("--TOPIC------" + forum.toString());
		return forum;
	}

}
