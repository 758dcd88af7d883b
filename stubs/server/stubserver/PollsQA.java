/*
 * Part of the back-end stand-in (stubs/server): polls, surveys and questions to the organisers.
 *
 * VerifyPollSurvey (plain PollSurveyStatus) lets the user start a poll or survey (MessageCode 100)
 * unless they already answered it (1) or it is gone (0). SubmitPollSurvey keeps the answers of the
 * AnswerSet (PollResponses table; each value must be an option of its question, a TextBox question
 * takes text) and answers SubmitStatus code 1, or a refusal. PollResult counts the answers of one
 * question per option. QuestionPost, CommentOnQuestion and ReactOnQuestion add a question to a
 * session's Q&A, a comment or an upvote to a question (SessionQuestions, GeneralComments,
 * GeneralReactions, the sections IncrementalData2 sends), and reply with what changed after the
 * revisionNo header. QuestionPostEvent keeps a question to the event's organisers (EventQuestions).
 */
package stubserver;

import static stubserver.Call.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class PollsQA {

	/** The colours of the result chart, one per option in order. */
	private static final String[] COLOURS = {"#1E88E5", "#E53935", "#43A047", "#FB8C00", "#8E24AA", "#00897B"};

	static void register() {
		StubServer.on("VerifyPollSurvey", PollsQA::verify);
		StubServer.on("SubmitPollSurvey", PollsQA::submit);
		StubServer.on("PollResult", PollsQA::result);
		StubServer.on("QuestionPost", PollsQA::questionPost);
		StubServer.on("CommentOnQuestion", PollsQA::comment);
		StubServer.on("ReactOnQuestion", PollsQA::react);
		StubServer.on("QuestionPostEvent", PollsQA::eventQuestion);
	}

	/** Whether the user answered the poll or survey already. */
	private static boolean answered(Store store, String event, String poll, String user) {
		for (JSONObject r : store.rows("PollResponses", event)) {
			if (r.optString("PollID").equals(poll) && r.optString("UserID").equals(user)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject status(String key, String code, String text) {
		return obj(key, obj("MessageCode", code, "MessageText", text));
	}

	/** VerifyPollSurvey: PollSurveyStatus 100 (start), 1 (answered) or 0 (not available). */
	static JSONObject verify(Call c) {
		String event = c.get("EventID");
		String what = c.get("IsPoll").equals("1") ? "poll" : "survey";
		JSONObject poll = c.store.find("Polls", event, "ID", c.get("SurveyID"));
		if (poll == null) {
			return status("PollSurveyStatus", "0", "This " + what + " is not available");
		}
		if (answered(c.store, event, poll.optString("ID"), c.get("UserID"))) {
			return status("PollSurveyStatus", "1", "Thank you, you have already answered this " + what);
		}
		return status("PollSurveyStatus", "100", "");
	}

	/** SubmitPollSurvey: SubmitStatus 1 with the answers kept, or 0 and why not. */
	static JSONObject submit(Call c) throws Exception {
		String event = c.get("EventID");
		String user = c.get("UserID");
		String what = c.get("IsPoll").equals("1") ? "poll" : "survey";
		JSONObject poll = c.store.find("Polls", event, "ID", c.get("SurveyID"));
		if (poll == null || c.store.find("Attendees", event, "ID", user) == null) {
			return status("SubmitStatus", "0", "This " + what + " is not available");
		}
		String pollId = poll.optString("ID");
		if (answered(c.store, event, pollId, user)) {
			return status("SubmitStatus", "0", "You have already answered this " + what);
		}
		JSONArray answers = new JSONArray(c.get("AnswerSet").isEmpty() ? "[]" : c.get("AnswerSet"));
		List<JSONObject> rows = new ArrayList<>();
		for (int i = 0; i < answers.length(); i++) {
			JSONObject a = answers.getJSONObject(i);
			JSONObject question = c.store.find("PollQuestions", event, "ID", a.optString("QuestionID"));
			if (question == null || !question.optString("ParentID").equals(pollId)) {
				return status("SubmitStatus", "0", "An answer is for a question this " + what + " does not have");
			}
			JSONArray options = a.optJSONArray("Options");
			for (int j = 0; options != null && j < options.length(); j++) {
				String value = options.getJSONObject(j).optString("Value").trim();
				if (value.isEmpty()) {
					continue;
				}
				if (!question.optString("Type").equalsIgnoreCase("TextBox")) {
					JSONObject option = c.store.find("PollQuesOptions", event, "ID", value);
					if (option == null || !option.optString("ParentID").equals(question.optString("ID"))) {
						return status("SubmitStatus", "0", "Please choose one of the options of each question");
					}
				}
				rows.add(obj("PollID", pollId, "QuestionID", question.optString("ID"), "Value", value,
						"UserID", user, "IsAnonymous", c.get("IsAnonymous").equals("1") ? "1" : "0"));
			}
		}
		if (rows.isEmpty()) {
			return status("SubmitStatus", "0", "Please answer at least one question");
		}
		for (JSONObject row : rows) {
			c.store.insert("PollResponses", event, null, row);
		}
		return status("SubmitStatus", "1", "Thank you, your answers have been submitted");
	}

	/** PollResult: the question's options with how many answers each got (plain). */
	static JSONObject result(Call c) throws Exception {
		JSONObject question = c.store.find("PollQuestions", "ID", c.get("QuestionID"));
		if (question == null || !question.optString("ParentID").equals(c.get("PollId"))) {
			return obj("PollResult", obj("Message", "No results for this question"));
		}
		String event = question.optString("_event");
		JSONArray data = new JSONArray();
		int n = 0;
		for (JSONObject option : c.store.rows("PollQuesOptions", event)) {
			if (!option.optString("ParentID").equals(question.optString("ID"))) {
				continue;
			}
			int count = 0;
			for (JSONObject r : c.store.rows("PollResponses", event)) {
				if (r.optString("QuestionID").equals(question.optString("ID")) && r.optString("Value").equals(option.optString("ID"))) {
					count++;
				}
			}
			data.put(obj("QuestionText", question.optString("Name"), "QuestionID", question.optString("ID"),
					"OptionValue", option.optString("Name"), "AnswerCount", count, "OptionColor", COLOURS[n++ % COLOURS.length]));
		}
		return obj("PollResult", obj("Message", "", "data", data));
	}

	/** The Q&A sections of a reply: rows of the event changed after the revisionNo header. */
	private static JSONObject changes(Call c, String event, JSONObject reply, String questionKey) throws Exception {
		long after = EventData.revision(c.header("revisionNo"));
		String[][] sections = {{"SessionQuestions", questionKey}, {"GeneralComments", "GeneralComments"},
				{"GeneralReactions", "GeneralReactions"}};
		for (String[] s : sections) {
			JSONObject set = obj("DataType", "DELTA", "Data", Store.wire(c.store.changed(s[0], event, null, after)));
			String deleted = c.store.deleted(s[0], event, null, after);
			if (!deleted.isEmpty()) {
				set.put("Deleted", deleted);
			}
			reply.put(s[1], set);
		}
		return obj("ResultSet", reply);
	}

	/** QuestionPost: ResultSet with StatusCode, Message and the Q&A changes (plain). */
	static JSONObject questionPost(Call c) throws Exception {
		JSONObject session = c.store.find("Sessions", "ID", c.get("sessionID"));
		String user = c.get("userID");
		String text = c.get("questionText");
		if (session == null || c.store.find("Attendees", session.optString("_event"), "ID", user) == null) {
			return Call.refuse("Unknown session");
		}
		if (!"true".equalsIgnoreCase(session.optString("HasQA"))) {
			return Call.refuse("Q&A is disabled for this session");
		}
		if (text.isEmpty()) {
			return Call.refuse("Please enter your question");
		}
		String event = session.optString("_event");
		c.store.insert("SessionQuestions", event, null, obj("Name", text, "EventID", event,
				"ParentID", session.optString("ID"), "PostedByID", user, "Type", c.get("type").equals("2") ? "2" : "1",
				"CategoryID", c.get("categoryID"), "Comments", "0", "Reactions", "0", "ReactedBy", "",
				"IsViewed", "false", "LastModifiedDate", Sessions.now()));
		return changes(c, event, obj("StatusCode", "1", "Message", "Your question has been posted"), "SessionQuestions");
	}

	/** CommentOnQuestion: ResultSet with StatusCode, StatusMessage and the Q&A changes (plain). */
	static JSONObject comment(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		JSONObject question = c.store.find("SessionQuestions", event, "ID", c.get("questionID"));
		if (question == null || c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", obj("StatusCode", "0", "StatusMessage", "This question no longer exists"));
		}
		if (c.get("comment").isEmpty()) {
			return obj("ResultSet", obj("StatusCode", "0", "StatusMessage", "Please enter your comment"));
		}
		c.store.insert("GeneralComments", event, null, obj("ParentID", question.optString("ID"), "Name", c.get("comment"),
				"EventID", event, "PostedByID", user, "Type", c.get("type").equals("2") ? "2" : "1",
				"ParentType", question.optString("Type"), "LastModifiedDate", Sessions.now()));
		question.put("Comments", String.valueOf(Sessions.count(question, "Comments") + 1));
		c.store.touch(question);
		return changes(c, event, obj("StatusCode", "1", "StatusMessage", "Your comment has been posted"), "Question");
	}

	/** ReactOnQuestion: an upvote (register true) or its removal; ResultSet as CommentOnQuestion's. */
	static JSONObject react(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		JSONObject question = c.store.find("SessionQuestions", event, "ID", c.get("questionID"));
		if (question == null || c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", obj("StatusCode", "0", "StatusMessage", "This question no longer exists"));
		}
		JSONObject mine = null;
		for (JSONObject r : c.store.rows("GeneralReactions", event)) {
			if (r.optString("ParentID").equals(question.optString("ID")) && r.optString("PostedByID").equals(user)) {
				mine = r;
			}
		}
		boolean up = c.get("register").equalsIgnoreCase("true");
		if (up == (mine != null)) {
			return obj("ResultSet", obj("StatusCode", "0", "StatusMessage",
					up ? "You have already upvoted this question" : "You have not upvoted this question"));
		}
		List<String> by = new ArrayList<>();
		for (String u : question.optString("ReactedBy").split(",")) {
			if (!u.trim().isEmpty() && !u.trim().equals(user)) {
				by.add(u.trim());
			}
		}
		if (up) {
			c.store.insert("GeneralReactions", event, null, obj("ParentID", question.optString("ID"), "Name", "Upvote",
					"EventID", event, "PostedByID", user, "Type", c.get("type").equals("2") ? "2" : "1",
					"ParentType", question.optString("Type"), "LastModifiedDate", Sessions.now()));
			by.add(user);
		} else {
			c.store.delete("GeneralReactions", mine);
		}
		question.put("ReactedBy", String.join(",", by));
		question.put("Reactions", String.valueOf(by.size()));
		c.store.touch(question);
		return changes(c, event, obj("StatusCode", "1", "StatusMessage", up ? "Upvoted" : "Upvote removed"), "Question");
	}

	/** QuestionPostEvent: ResultSet with StatusCode and Message, encrypted. */
	static JSONObject eventQuestion(Call c) throws Exception {
		String event = c.get("eventID");
		String user = c.get("userID");
		if (c.store.find("Attendees", event, "ID", user) == null) {
			return obj("ResultSet", Account.status(c, "0", "You do not take part in this event"));
		}
		if (c.get("questionText").isEmpty()) {
			return obj("ResultSet", Account.status(c, "0", "Please enter your question"));
		}
		c.store.insert("EventQuestions", event, user, obj("Name", c.get("questionText"), "PostedBy", c.get("postedBy"),
				"UserID", user, "LastModifiedDate", Sessions.now()));
		return obj("ResultSet", Account.status(c, "1", "Your question has been sent to the organisers"));
	}
}
