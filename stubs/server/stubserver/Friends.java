/*
 * Part of the back-end stand-in (stubs/server): connecting two users.
 *
 * FriendRequest (AddFriendTask, and UserConnectionTask for a scanned business card; ParseAddFriend)
 * sends the attendee with an email the user's request to connect, as a message of the event (Messages
 * table, the rows IncrementalData2 sends), and answers with that message's ID.
 */
package stubserver;

import static stubserver.Call.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Friends {

	static void register() {
		StubServer.on("FriendRequest", Friends::friendRequest);
	}

	/** ResultSet with StatusCode, Message and MessageID, encrypted; an email no attendee has is refused. */
	static JSONObject friendRequest(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("registeredUserID");
		JSONObject sender = c.store.find("Attendees", event, "ID", user);
		if (sender == null) {
			return obj("ResultSet", Account.status(c, "0", "You do not take part in this event"));
		}
		JSONObject friend = null;
		for (JSONObject attendee : c.store.rows("Attendees", event)) {
			if (attendee.optString("Email").equalsIgnoreCase(c.get("friendEmail"))) {
				friend = attendee;
			}
		}
		if (friend == null) {
			return obj("ResultSet", Account.status(c, "0", "No attendee of this event has this email"));
		}
		String friendId = friend.getString("ID");
		if (friendId.equals(user)) {
			return obj("ResultSet", Account.status(c, "0", "This is your own email"));
		}
		JSONObject message = c.store.insert("Messages", event, new JSONArray().put(user).put(friendId),
				obj("SenderID", user, "ReceiverID", friendId, "EventID", event,
						"Name", sender.optString("Name") + " would like to connect with you.",
						"LastModifiedDate", Sessions.now()));
		JSONObject reply = Account.status(c, "1", "Your request to connect has been sent to " + friend.optString("Name"));
		reply.put("MessageID", c.enc(message.getString("ID")));
		return obj("ResultSet", reply);
	}
}
