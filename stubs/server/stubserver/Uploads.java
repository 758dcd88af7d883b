/*
 * Part of the back-end stand-in (stubs/server): FileUploader.ashx, the multipart uploads.
 *
 * Profile images (UploadProfileImagesTask; the reply is read by ParseFileUploadResponse): the
 * form carries userID, eventID and comma separated 1-based positions: image (edited images),
 * defaultPos, deletedPos (positions in the user's images as the app loaded them, by OrderNo) and
 * order (the positions whose picture is sent, as the part uploadedFile<position>). The user's
 * rows of ProfileMultiimageSets (ParentID the user) change to match: deleted ones go, a sent
 * picture replaces an edited image or adds a new one at its position, the others keep their
 * order, and the one at defaultPos becomes the default. Pictures are kept in Store.files and
 * served at their ImageUrl. Photo and video wall uploads (a fileType field) go to MediaWall.upload.
 * Other uploads are not answered yet.
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class Uploads {

	static void register() {
		StubServer.on("FileUploader.ashx", Uploads::upload);
	}

	static JSONObject upload(Call c) throws Exception {
		if (c.body.has("defaultPos")) {
			return profileImages(c);
		}
		if (c.body.has("fileType")) {
			return MediaWall.upload(c);
		}
		return Call.refuse("This upload is not supported");
	}

	/** ResultSet with StatusCode and Message, encrypted. */
	static JSONObject profileImages(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", "You do not take part in this event"));
		}
		List<JSONObject> images = new ArrayList<>();
		for (JSONObject row : c.store.rows("ProfileMultiimageSets", event)) {
			if (row.optString("ParentID").equals(user)) {
				images.add(row);
			}
		}
		images.sort((a, b) -> a.optInt("OrderNo") - b.optInt("OrderNo"));
		List<String> edited = positions(c.get("image"));
		List<String> deleted = positions(c.get("deletedPos"));
		List<String> sent = positions(c.get("order"));
		List<JSONObject> kept = new ArrayList<>();
		for (int i = 0; i < images.size(); i++) {
			if (!deleted.contains(String.valueOf(i + 1))) {
				kept.add(images.get(i));
			}
		}
		int added = 0;
		for (String p : sent) {
			added += edited.contains(p) ? 0 : 1;
		}
		String now = Sessions.now();
		Iterator<JSONObject> next = kept.iterator();
		int orderNo = 0;
		for (int p = 1; p <= kept.size() + added; p++) {
			String pos = String.valueOf(p);
			byte[] picture = c.files.get("uploadedFile" + pos);
			JSONObject row;
			if (sent.contains(pos) && !edited.contains(pos)) {
				if (picture == null) {
					continue;
				}
				row = c.store.insert("ProfileMultiimageSets", event, null, obj("ParentID", user, "EventID", event));
			} else if (next.hasNext()) {
				row = next.next();
			} else {
				break;
			}
			if (picture != null) {
				String path = "/ProfileImages/" + user + "_" + row.getString("ID") + "_" + c.store.revision() + ".jpeg";
				c.store.files.put(path, picture);
				row.put("ImageUrl", "https://" + c.host + path);
				row.put("Name", c.fileNames.get("uploadedFile" + pos));
			}
			row.put("OrderNo", String.valueOf(++orderNo));
			row.put("IsDefault", String.valueOf(pos.equals(c.get("defaultPos"))));
			row.put("LastModifiedDate", now);
			c.store.touch(row);
		}
		// Deleted last, so that no new image takes the ID of a deleted one.
		for (int i = 0; i < images.size(); i++) {
			if (deleted.contains(String.valueOf(i + 1))) {
				c.store.delete("ProfileMultiimageSets", images.get(i));
			}
		}
		return obj("ResultSet", Account.status(c, "1", "Your profile images have been saved"));
	}

	/** The positions of a comma separated list, trimmed, blanks left out. */
	private static List<String> positions(String csv) {
		List<String> out = new ArrayList<>();
		for (String p : csv.split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out;
	}
}
