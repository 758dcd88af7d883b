/*
 * Part of the back-end stand-in (stubs/server): the photo and video wall of an event.
 *
 * The wall is the event's Mediawall section (MediaType 1 a photo, 2 a video; FilePath the
 * thumbnail, the video beside it without "_thumb") with its comments in MediawallComments; both
 * reach the app through InitialData2 / IncrementalData2.
 * PostLikeOnMedia (AddLike*WallTask, ParseAddLike): isLiked 1 adds the user to the media's
 * LikedUsers (IDs separated by "|"), 0 takes them off; the reply has the new LikedUser and
 * TotalCount. PostCommentOnMedia (AddComment*WallTask): adds a comment, replies with the new
 * TotalCount. GetMediawallComments (*WallCommentsTask, ParseComments*Wall): the media's comments
 * as CommentSet.InstanceSet. All three replies are encrypted.
 * upload(): FileUploader.ashx with fileType 1 (ImageCroppedFragment: the picture in uploadedFile,
 * reply with PublicKey and encrypted Message and StatusCode) or 2 (UploadVideoFragment: the video
 * in file, its thumbnail in gallery_pic, reply plain) adds the media with its caption and catID;
 * the files are kept in Store.files and served at the media's URLs.
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.e2m.inerativa.networkhandler.EncryptionDecryption;

final class MediaWall {

	static void register() {
		StubServer.on("PostLikeOnMedia", MediaWall::like);
		StubServer.on("PostCommentOnMedia", MediaWall::comment);
		StubServer.on("GetMediawallComments", MediaWall::comments);
	}

	static JSONObject like(Call c) throws Exception {
		JSONObject media = c.store.find("Mediawall", "ID", c.get("mediaID"));
		String user = c.get("userID");
		if (media == null || c.store.find("Attendees", media.optString("_event"), "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", "No such media"));
		}
		List<String> liked = new ArrayList<>();
		for (String id : media.optString("LikedUsers").split("\\|")) {
			if (!id.trim().isEmpty() && !id.trim().equals(user)) {
				liked.add(id.trim());
			}
		}
		if (c.get("isLiked").equals("1")) {
			liked.add(user);
		}
		media.put("LikedUsers", String.join("|", liked));
		media.put("TotalLike", String.valueOf(liked.size()));
		c.store.touch(media);
		return obj("ResultSet", Account.status(c, "1", "Saved").put("LikedUser", c.enc(media.getString("LikedUsers")))
				.put("TotalCount", c.enc(media.getString("TotalLike"))));
	}

	static JSONObject comment(Call c) throws Exception {
		JSONObject media = c.store.find("Mediawall", "ID", c.get("mediaID"));
		String user = c.get("userID");
		if (media == null || c.store.find("Attendees", media.optString("_event"), "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", "No such media"));
		}
		String event = media.getString("_event");
		c.store.insert("MediawallComments", event, null, obj("ParentID", media.getString("ID"), "Name", c.get("comment"),
				"UserID", user, "EventID", event, "LastModifiedDate", Social.now()));
		int total = 0;
		for (JSONObject comment : c.store.rows("MediawallComments", event)) {
			total += comment.optString("ParentID").equals(media.getString("ID")) ? 1 : 0;
		}
		media.put("TotalComment", String.valueOf(total));
		c.store.touch(media);
		return obj("ResultSet", Account.status(c, "1", "Comment posted").put("Photoid", c.enc(media.getString("ID")))
				.put("TotalCount", c.enc(String.valueOf(total))));
	}

	static JSONObject comments(Call c) throws Exception {
		String event = c.get("parentID");
		if (c.store.find("Events", "ID", event) == null) {
			return obj("CommentSet", Account.status(c, "0", "Unknown event"));
		}
		JSONArray set = new JSONArray();
		for (JSONObject comment : c.store.rows("MediawallComments", event)) {
			if (comment.optString("ParentID").equals(c.get("mediaID"))) {
				set.put(c.copy(comment, new JSONObject(), true,
						"Comment:Name CommentID:ID CreatedDate:LastModifiedDate MediaID:ParentID UserID"));
			}
		}
		return obj("CommentSet", Account.status(c, "1", "").put("LastModifiedDate", c.enc(String.valueOf(c.store.revision())))
				.put("InstanceSet", set));
	}

	/** FileUploader.ashx for a photo (fileType 1) or a video (2) of the wall. */
	static JSONObject upload(Call c) throws Exception {
		boolean video = c.get("fileType").equals("2");
		String event = c.get("eventID");
		String user = c.get("userID");
		byte[] file = c.files.get(video ? "file" : "uploadedFile");
		byte[] thumb = video ? c.files.get("gallery_pic") : file;
		String key = EncryptionDecryption.RandomString(16);
		if (c.store.find("Attendees", event, "ID", user) == null || file == null || thumb == null) {
			return reply(video, key, "0", "The file could not be uploaded");
		}
		JSONObject media = c.store.insert("Mediawall", event, null, obj("MediaType", video ? "2" : "1",
				"Name", c.get("caption"), "Category", c.get("catID"), "UserID", user, "TotalComment", "0",
				"TotalLike", "0", "LikedUsers", "", "PublishedDate", Social.now(), "LastModifiedDate", Social.now()));
		String base = (video ? "/videowall/" : "/photowall/") + event + "/" + media.getString("ID");
		c.store.files.put(base + (video ? ".mp4" : ".jpeg"), file);
		c.store.files.put(base + "_thumb.jpeg", thumb);
		media.put("FilePath", "https://" + c.host + base + "_thumb.jpeg");
		return reply(video, key, "1", video ? "Your video has been uploaded" : "Your photo has been uploaded");
	}

	/** The video's reply is plain; the photo's is encrypted with the key it sends as PublicKey. */
	private static JSONObject reply(boolean video, String key, String code, String message) {
		if (video) {
			return obj("StatusCode", code, "Message", message);
		}
		return obj("PublicKey", EncryptionDecryption.encryptString(key, "default"),
				"StatusCode", EncryptionDecryption.encryptString(code, key),
				"Message", EncryptionDecryption.encryptString(message, key));
	}
}
