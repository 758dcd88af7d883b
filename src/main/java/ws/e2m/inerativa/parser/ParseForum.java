/*
 * Parses JSON responses from forum requests into public fields, decrypting each non-blank string
 * with a key derived from the eventIDs argument. doParseAddForum and doParseAddForumComment read
 * top-level status and ID values, then hand any nested Topic and Comments objects to separate
 * topic and comment parsers that store them through the MainHome_Activity's database handler.
 * doParse reads status values from a TopicSet object and builds forumList from its InstanceSet,
 * one Forum per entry via getForum. Callers read results from the fields after a call, and a field
 * is written only when the response carries a value, so values from an earlier call on the same
 * instance otherwise remain. Exceptions are printed and swallowed without resetting fields.
 */
package ws.e2m.inerativa.parser;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ParseForum {

	/**
	 * Results of the most recent parse, each a decrypted string; each stays null, or keeps its
	 * earlier value, when the response lacks the key or parsing stops early.
	 */
	public String message;
	public String deleted;
	public String lastModifiedDate;
	public String statusCode;
	public String eventID;
	public String postLikeCount;
	public String forumID;
	/**
	 * Set only by doParse, and only when InstanceSet is present as an array or an object.
	 */
	public ArrayList<Forum> forumList;
	
	

	/**
	 * eventIDs is encrypted key material, not the plain event ID. The new item's ID is read from
	 * InstanceID here. A malformed response, or a ClassCastException when mActivity is not a
	 * MainHome_Activity, is printed and stops parsing, keeping any fields already set.
	 */
	public void doParseAddForum(String responseString, String eventIDs, Activity mActivity) {
		String decryptKey;
		String attrValue;

		// A null or blank response is ignored and leaves every field as it was.
		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject jObj = new JSONObject(responseString);

				if (jObj != null) {
					// The response ID, decrypted with the default key, is the key for all fields
					decryptKey = EncryptionDecryption.decryptString(eventIDs,
							"default");

					// optString returns an empty string for a missing key, so the blank check
					// below also skips absent keys.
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
						System.out.println("-----StatusCode-----" + statusCode);
					}

					attrValue = jObj.optString("InstanceID");

					if (!UtilClass.isNullOrBlank(attrValue)) {
						forumID = EncryptionDecryption.decryptString(
								attrValue, decryptKey);
						System.out.println("-----ForumID-----" + forumID);
					}

					// Topic is handled before Comments; both are tagged with the activity's
					// current event ID, not with anything from this response.
					JSONObject topicobj = jObj.optJSONObject("Topic");

					if (topicobj != null) {
						readTopics(topicobj, mActivity);
					}

					JSONObject commentobj = jObj.optJSONObject("Comments");
					if (commentobj != null) {
						readComments(commentobj, mActivity);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites the eventID field with the activity's current event before
	 * GenericSocialWallCommentsParser stores the comments through the activity's database handler;
	 * mActivity must be a MainHome_Activity.
	 */
	private void readComments(final JSONObject commentdataaset, Activity mActivity) {
		System.out.println("---------Reading Comments Info--------------");
			GenericSocialWallCommentsParser parser=new GenericSocialWallCommentsParser();
			eventID=((MainHome_Activity)mActivity).util.currentevents.eventID;
			parser.doParseComent(((MainHome_Activity)mActivity).databaseHandler, commentdataaset, eventID);
	}

	/**
	 * Same pattern as readComments, but hands the topic object to GenericTopicsParser.
	 */
	private void readTopics(final JSONObject topicDataset, Activity mActivity) {
		System.out.println("---------Reading Topics Info--------------");
			GenericTopicsParser parser=new GenericTopicsParser();
			eventID=((MainHome_Activity)mActivity).util.currentevents.eventID;
			parser.doParseTopic(((MainHome_Activity)mActivity).databaseHandler, topicDataset, eventID);
	}

	/**
	 * Same flow as doParseAddForum, except the new item's ID comes from NewID; it still lands in
	 * forumID.
	 */
	public void doParseAddForumComment(String responseString, String eventIDs, Activity mActivity) {

		String decryptKey;
		String attrValue;

		if (!UtilClass.isNullOrBlank(responseString)) {
			try {
				JSONObject jObj = new JSONObject(responseString);

				if (jObj != null) {
					decryptKey = EncryptionDecryption.decryptString(eventIDs,
							"default");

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
						System.out.println("-----StatusCode-----" + statusCode);
					}

					attrValue = jObj.optString("NewID");

					if (!UtilClass.isNullOrBlank(attrValue)) {
						forumID = EncryptionDecryption.decryptString(
								attrValue, decryptKey);
						System.out.println("-----ForumID-----" + forumID);
					}

					JSONObject topicobj = jObj.optJSONObject("Topic");

					if (topicobj != null) {
						readTopics(topicobj, mActivity);
					}

					
					JSONObject commentobj = jObj.optJSONObject("Comments");
					if (commentobj != null) {
						readComments(commentobj, mActivity);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nothing is read unless TopicSet exists and eventIDs is non-blank. The eventID parameter is
	 * stored in the field and, with parentId, stamped on every parsed Forum.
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
						// The parameter shadows the field, so this.eventID is needed to store it.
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

						attrValue = topicSetObj.optString("PostLikeCount");

						if (!UtilClass.isNullOrBlank(attrValue)) {
							postLikeCount = EncryptionDecryption.decryptString(
									attrValue, decryptKey);
							System.out.println("-----PostLikeCount-----"
									+ postLikeCount);
						}

						// InstanceSet is either an array or a single object
						JSONArray listObj = topicSetObj
								.optJSONArray("InstanceSet");

						// The list is built locally and assigned only after the loop, so an
						// exception part-way leaves forumList at its old value. Non-object
						// elements are skipped: an array of three with one string element gives a
						// list of two.
						if (listObj != null) {
							int size = listObj.length();
							ArrayList<Forum> parsedList = new ArrayList<Forum>(size);

							for (int i = 0; i < size; i++) {
								JSONObject eachObj = listObj.optJSONObject(i);

								if (eachObj != null) {
									Forum note = getForum(eachObj, decryptKey);
									note.eventID = eventID;
									note.parentID = parentId;
									parsedList.add(note);
								}
							}
							forumList = parsedList;
						} else {
							// Single-object case gives a one-element list; if InstanceSet is
							// missing or of another type, forumList keeps its earlier value.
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
			}
		}
	}

	/**
	 * Builds one Forum from an InstanceSet entry by decrypting each present key into its field;
	 * absent or blank keys leave the Forum's default. The date comes from LastModifiedDate, and
	 * the finished Forum is logged through toString.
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
		attrValue = eachObj.optString("LastModifiedDate");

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
