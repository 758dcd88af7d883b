/*
 * Part of the back-end stand-in (stubs/server): the social wall.
 *
 * Topics are the wall's posts and Comments the comments on them (the rows IncrementalData2
 * sends); both take their IDs from one sequence, as the app keeps them in one table. A topic's
 * Name is its title, Comment its text and Description the URL of its picture; a comment's Name
 * is its text. Likes are the "|" separated user IDs in LikedUsers, mentions the "," separated
 * IDs in Mentions; HashTagMaps rows tie a hashtag (ID) to a topic (ParentID).
 *
 * Forum.ashx (Forum_Comment_AddTask, multipart; ParseForum.doParseAddForum) and Blog
 * (Comment_AddTask; ParseForum.doParseAddForumComment) post what blogJson holds: a topic when
 * isTopic is 1, else a comment on the topic in ParentId, with the hashtags and mentionIDs sent;
 * a picture sent as uploadedFile is kept and served. Their replies carry StatusCode, Message and
 * the new ID (encrypted), and the new row and its topic as the app stores them. LikeSocialwall
 * (Forum_Comment_LikeTask, ParseForumCommentLike) likes a topic or comment for the user, or takes
 * the like back when it is there.
 */
package stubserver;

import static stubserver.Call.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

final class Social {

	static void register() {
		StubServer.on("Forum.ashx", Social::post);
		StubServer.on("Blog", Social::post);
		StubServer.on("LikeSocialwall", Social::like);
	}

	/** A server time as the app reads it (UTC). */
	static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	/** Forum.ashx and Blog: a new topic or comment. */
	static JSONObject post(Call c) throws Exception {
		Store store = c.store;
		String event = c.get("eventID");
		JSONObject blog = new JSONObject(c.raw("blogJson"));
		String user = blog.optString("OwnerId");
		JSONObject owner = store.find("Attendees", event, "ID", user);
		if (owner == null) {
			return Account.status(c, "0", "You do not take part in this event");
		}
		boolean topic = c.get("isTopic").equals("1");
		JSONObject parent = topic ? null : store.find("Topics", event, "ID", blog.optString("ParentId"));
		if (!topic && parent == null) {
			return Account.status(c, "0", "This post is no longer on the wall");
		}
		String now = now();
		JSONObject row = obj("ID", store.nextId("Topics", "Comments"), "ParentID", topic ? "0" : parent.getString("ID"), "TotalLike", "0",
				"LikedUsers", "", "Mentions", c.get("mentionIDs"), "UserID", user, "PostedDate", now, "LastModifiedDate", now);
		if (topic) {
			row.put("Name", blog.optString("Topic")).put("Comment", blog.optString("Description")).put("TotalComment", "0")
					.put("Owner", owner.optString("Name")).put("OwnerType", owner.optString("UserType"));
			byte[] picture = c.files.get("uploadedFile");
			if (picture != null) {
				String path = "/SocialWall/" + event + "_" + row.getString("ID") + ".jpeg";
				store.files.put(path, picture);
				row.put("Description", "https://" + c.host + path);
			}
			store.insert("Topics", event, null, row);
		} else {
			row.put("Name", blog.optString("Comment"));
			store.insert("Comments", event, null, row);
			int comments = 0;
			for (JSONObject comment : store.rows("Comments", event)) {
				comments += comment.optString("ParentID").equals(parent.getString("ID")) ? 1 : 0;
			}
			parent.put("TotalComment", String.valueOf(comments));
			store.touch(parent);
		}
		String topicId = topic ? row.getString("ID") : parent.getString("ID");
		for (String tag : c.get("hashTag").split(",")) {
			if (tag.trim().isEmpty()) {
				continue;
			}
			JSONObject hashTag = null;
			for (JSONObject h : store.rows("HashTags", event)) {
				hashTag = h.optString("Name").equalsIgnoreCase(tag.trim()) ? h : hashTag;
			}
			if (hashTag == null) {
				hashTag = store.insert("HashTags", event, null, obj("Name", tag.trim()));
			}
			store.insert("HashTagMaps", event, null, obj("ID", hashTag.getString("ID"), "ParentID", topicId));
		}
		JSONObject reply = Account.status(c, "1", topic ? "Your post is on the wall" : "Your comment has been posted");
		reply.put(topic ? "InstanceID" : "NewID", c.enc(row.getString("ID")));
		reply.put("Topic", obj("DataType", "DELTA", "Data",
				Store.wire(Arrays.asList(topic ? row : parent))));
		if (!topic) {
			reply.put("Comments", obj("DataType", "DELTA", "Data", Store.wire(Arrays.asList(row))));
		}
		return reply;
	}

	/** LikeSocialwall: ResultSet with StatusCode, Message, LikedUser and TotalCount, encrypted. */
	static JSONObject like(Call c) throws Exception {
		Store store = c.store;
		String user = c.get("userID");
		String id = c.get("socialwallID");
		JSONObject row = store.find("Topics", "ID", id);
		row = row != null ? row : store.find("Comments", "ID", id);
		if (row == null || store.find("Attendees", row.optString("_event"), "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", row == null ? "This post is no longer on the wall"
					: "You do not take part in this event"));
		}
		List<String> liked = new ArrayList<>();
		for (String u : row.optString("LikedUsers").split("\\|")) {
			if (!u.trim().isEmpty()) {
				liked.add(u.trim());
			}
		}
		boolean like = !liked.remove(user);
		if (like) {
			liked.add(user);
		}
		row.put("LikedUsers", String.join("|", liked));
		row.put("TotalLike", String.valueOf(liked.size()));
		store.touch(row);
		JSONObject result = Account.status(c, "1", like ? "Liked" : "Like taken back");
		result.put("LikedUser", c.enc(row.getString("LikedUsers")));
		result.put("TotalCount", c.enc(row.getString("TotalLike")));
		return obj("ResultSet", result);
	}
}
