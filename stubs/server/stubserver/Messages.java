/*
 * Part of the back-end stand-in (stubs/server): messages between the attendees of an event.
 *
 * Messages rows (SenderID, ReceiverID, Name the text, EventID; _user the two of them) are also
 * what IncrementalData2 sends. MessagePost (MessagePostTask, ParseMessagePost) adds one from the
 * sender to the receiver, unless the receiver does not take part or has messaging disabled.
 * MessageDetails (MessageDetailTask, ParseMsgDetail) sends the conversation of the two users,
 * every field encrypted, and marks what the receiver was sent as read.
 */
package stubserver;

import static stubserver.Call.obj;

import org.json.JSONArray;
import org.json.JSONObject;

final class Messages {

	static void register() {
		StubServer.on("MessagePost", Messages::post);
		StubServer.on("MessageDetails", Messages::details);
	}

	/** ResultSet with StatusCode, Message and MessageID, encrypted. */
	static JSONObject post(Call c) throws Exception {
		String event = c.get("eventID");
		String sender = c.get("senderID");
		String receiver = c.get("receiverID");
		JSONObject to = c.store.find("Attendees", event, "ID", receiver);
		if (c.store.find("Attendees", event, "ID", sender) == null || to == null) {
			return obj("ResultSet", Account.status(c, "0", "You can only message attendees of this event"));
		}
		if (to.optBoolean("IsMessageDisabled")) {
			return obj("ResultSet", Account.status(c, "0", to.optString("Name") + " does not take messages"));
		}
		JSONObject message = c.store.insert("Messages", event, new JSONArray().put(sender).put(receiver),
				obj("SenderID", sender, "ReceiverID", receiver, "EventID", event, "Name", c.get("message"),
						"LastModifiedDate", Social.now()));
		JSONObject reply = Account.status(c, "1", "Your message has been sent");
		reply.put("MessageID", c.enc(message.getString("ID")));
		return obj("ResultSet", reply);
	}

	/** ResultSet with StatusCode, Message and Contents, the conversation, all encrypted. */
	static JSONObject details(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("receiverID");
		String other = c.get("senderID");
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", "You do not take part in this event"));
		}
		JSONArray contents = new JSONArray();
		for (JSONObject m : c.store.rows("Messages", event)) {
			String from = m.optString("SenderID");
			String to = m.optString("ReceiverID");
			if (!(from.equals(other) && to.equals(user) || from.equals(user) && to.equals(other))) {
				continue;
			}
			JSONObject sender = c.store.find("Attendees", event, "ID", from);
			JSONObject row = c.copy(m, new JSONObject(), true, "MessageID:ID SenderID ReceiverID MessageContent:Name"
					+ " DateTime:LastModifiedDate");
			if (sender != null) {
				c.copy(sender, row, true, "SenderName:Name SenderImage:Image SenderType:UserType");
			}
			contents.put(row);
			if (to.equals(user) && !m.optBoolean("_read")) {
				m.put("_read", true);
				c.store.touch(m);
			}
		}
		JSONObject reply = Account.status(c, "1", "");
		reply.put("Contents", contents);
		return obj("ResultSet", reply);
	}
}
