/*
 * Part of the back-end stand-in (stubs/server): meetings between attendees, and with the experts
 * of a topic.
 *
 * The meetings are the event's Meetings table (the rows IncrementalData3 sends to the two users a
 * meeting belongs to; an expert meeting, RequestedTo 0, belongs to its requester alone), with
 * MeetingDate yyyy-MM-dd and the times HH:mm. AddEditMeetings (MeetingSubmitTask, ParseAddMeeting)
 * adds a meeting, or moves one (IsReschedule 1), unless it ends before it starts or one of its
 * people, or the expert slot of its topic, is taken then. UpdateMeetingStatus (MeetingUpdateTask,
 * ParseUpdateMeeting) accepts (1), declines (2) or cancels (3) one. TopicDateTime
 * (MeetingDateTimeAvailabilityTask) lists the days the experts of a topic meet, from the event's
 * MeetingConfiguration GeniusData, with the slots already booked; GeniusLocation
 * (MeetingLocationAvailabilityTask) the meeting places free at a time. ValidateUserForMeeting
 * (MeetingCheckInTask, the meeting place's QR code) checks the user in for their accepted meeting
 * there today.
 */
package stubserver;

import static stubserver.Call.obj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class Meetings {

	private static final String DAY = "yyyy-MM-dd";

	static void register() {
		StubServer.on("AddEditMeetings", Meetings::addEdit);
		StubServer.on("UpdateMeetingStatus", Meetings::updateStatus);
		StubServer.on("TopicDateTime", Meetings::topicDateTime);
		StubServer.on("GeniusLocation", Meetings::geniusLocation);
		StubServer.on("ValidateUserForMeeting", Meetings::validateUser);
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	private static Date parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** A time as the app sends it ("02:30PM", "02:30 PM" or "14:30") in minutes of the day; -1 if unreadable. */
	static int minutes(String time) {
		String t = time.replace(" ", "").toUpperCase(Locale.US);
		Date d = parse(t.endsWith("M") ? "hh:mma" : "HH:mm", t);
		if (d == null) {
			return -1;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	private static String hhmm(int minutes) {
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	/** Whether a meeting still stands: neither declined nor canceled. */
	static boolean open(JSONObject m) {
		return !"true".equals(m.optString("IsDeclined")) && !"true".equals(m.optString("IsCanceled"));
	}

	/** Whether a standing meeting of the event on that day overlaps the time. */
	private static boolean overlaps(JSONObject m, String day, int start, int end) {
		return open(m) && m.optString("MeetingDate").equals(day)
				&& minutes(m.optString("MeetingStartTime")) < end && start < minutes(m.optString("MeetingEndTime"));
	}

	private static JSONObject reply(Call c, String name, boolean success, String message, JSONObject meeting) throws Exception {
		JSONObject r = obj("IsSuccess", c.enc(String.valueOf(success)), "Message", c.enc(message));
		if (meeting != null) {
			r.put("Meetings", new JSONArray().put(Store.wire(meeting)));
		}
		return obj(name, r);
	}

	/** AddEditMeetings: IsSuccess, Message (encrypted) and the meeting as stored (plain). */
	static JSONObject addEdit(Call c) throws Exception {
		String event = c.get("EventID");
		String by = c.get("RequestedBy");
		String to = c.get("RequestedTo");
		String topic = c.get("TopicID").isEmpty() ? "0" : c.get("TopicID");
		JSONObject sender = c.store.find("Attendees", event, "ID", by);
		JSONObject receiver = to.equals("0") ? null : c.store.find("Attendees", event, "ID", to);
		if (sender == null || (receiver == null && topic.equals("0"))) {
			return reply(c, "AddEditMeetings", false, "You can only meet attendees of this event", null);
		}
		Date date = parse("MM/dd/yyyy", c.get("MeetingDate"));
		int start = minutes(c.get("MeetingStartTime"));
		int end = minutes(c.get("MeetingEndTime"));
		if (date == null || start < 0 || end <= start) {
			return reply(c, "AddEditMeetings", false, "The meeting must end after it starts", null);
		}
		String day = format(DAY, date);
		boolean reschedule = c.get("IsReschedule").equals("1");
		JSONObject meeting = reschedule ? c.store.find("Meetings", event, "ID", c.get("MeetingID")) : null;
		if (reschedule && meeting == null) {
			return reply(c, "AddEditMeetings", false, "This meeting no longer exists", null);
		}
		for (JSONObject m : c.store.rows("Meetings", event)) {
			if (m == meeting || !overlaps(m, day, start, end)) {
				continue;
			}
			boolean people = Store.belongsTo(m, by) || (receiver != null && Store.belongsTo(m, to));
			if (people || (!topic.equals("0") && m.optString("TopicID").equals(topic))) {
				return reply(c, "AddEditMeetings", false, "This time is taken, please pick another one", null);
			}
		}
		JSONObject place = c.store.find("MeetingLocations", event, "ID", c.get("MeetingVenueID"));
		String venue = place != null ? place.optString("Name") : c.get("MeetingLocationName");
		if (meeting == null) {
			String requester = sender.optString("Name");
			meeting = obj("EventID", event, "Name", c.get("MeetingTitle"), "Description", c.get("MeetingDescription"),
					"TopicID", topic, "SubTopicID", c.get("SubTopicID").isEmpty() ? "0" : c.get("SubTopicID"),
					"RequestedBy", by, "RequestedTo", to, "OrganisedBy", by, "Organiser", by, "OrganiserName", requester,
					"OrganiserCompanyName", sender.optString("Company"), "OrganiserDesignation", sender.optString("Designation"),
					"Sender", by, "SenderName", requester, "SenderCompanyName", sender.optString("Company"),
					"SenderDesignation", sender.optString("Designation"), "SenderUserImage", sender.optString("UserImage"),
					"Receiver", to, "IsAccepted", "false", "IsDeclined", "false", "IsRescheduled", "false", "IsCanceled", "false",
					"Status", "Pending", "CreateDate", format("yyyy-MM-dd HH:mm:ss", new Date()));
			if (receiver != null) {
				c.copy(receiver, meeting, false, "ReceiverName:Name ReceiverCompanyName:Company"
						+ " ReceiverDesignation:Designation ReceiverUserImage:UserImage");
			}
		} else {
			meeting.put("IsRescheduled", "true");
			meeting.put("IsAccepted", "false");
			meeting.put("Status", "Rescheduled");
			meeting.put("RescheduleReason", c.get("RescheduleReason"));
			meeting.put("RescheduledDateTime", format("yyyy-MM-dd HH:mm:ss", new Date()));
		}
		meeting.put("MeetingDate", day);
		meeting.put("MeetingStartTime", hhmm(start));
		meeting.put("MeetingEndTime", hhmm(end));
		meeting.put("VenueID", c.get("MeetingVenueID"));
		meeting.put("Venue", venue);
		meeting.put("LocationText", c.get("LocationText"));
		meeting.put("Notes", c.get("MeetingNotes"));
		meeting.put("MeetingTimeZone", c.get("MeetingTimeZoneID"));
		if (reschedule) {
			c.store.touch(meeting);
		} else {
			c.store.insert("Meetings", event, receiver == null ? by : new JSONArray().put(by).put(to), meeting);
		}
		return reply(c, "AddEditMeetings", true, reschedule ? "The meeting has been rescheduled"
				: "Your meeting request has been sent", meeting);
	}

	/** UpdateMeetingStatus: 1 accepts (the receiver), 2 declines (the receiver), 3 cancels (the requester). */
	static JSONObject updateStatus(Call c) throws Exception {
		JSONObject meeting = c.store.find("Meetings", "ID", c.get("MeetingID"));
		String user = c.get("updatedBY");
		String status = c.get("IsAccepted");
		if (meeting == null || !Store.belongsTo(meeting, user) || !open(meeting)) {
			return reply(c, "UpdateMeetingStatus", false, "This meeting can no longer be changed", null);
		}
		boolean requester = meeting.optString("RequestedBy").equals(user);
		String message;
		if (status.equals("1") && !requester) {
			meeting.put("IsAccepted", "true");
			meeting.put("Status", "Accepted");
			message = "The meeting has been accepted";
		} else if (status.equals("2") && !requester) {
			meeting.put("IsDeclined", "true");
			meeting.put("Status", "Declined");
			message = "The meeting has been declined";
		} else if (status.equals("3") && requester) {
			meeting.put("IsCanceled", "true");
			meeting.put("Status", "Canceled");
			message = "The meeting has been canceled";
		} else {
			return reply(c, "UpdateMeetingStatus", false, "Only the person invited can accept or decline, and only the requester cancel", null);
		}
		meeting.put("UpdateReason", c.get("Reason"));
		meeting.put("StatusModifiedDate", format("yyyy-MM-dd HH:mm:ss", new Date()));
		c.store.touch(meeting);
		return reply(c, "UpdateMeetingStatus", true, message, meeting);
	}

	/** The expert settings of the event (MeetingConfiguration GeniusData), or null. */
	private static JSONObject experts(Store store, String event) {
		JSONArray a = store.extras(event, "MeetingConfiguration").optJSONArray("GeniusData");
		return a == null ? null : a.optJSONObject(0);
	}

	/** TopicDateTime (plain): each day of the experts' time, its free slots and the booked slot ids. */
	static JSONObject topicDateTime(Call c) throws Exception {
		String event = c.get("eventID");
		JSONObject experts = experts(c.store, event);
		if (experts == null || c.store.find("MeetingTopic", event, "ID", c.get("TopicID")) == null) {
			return obj("TopicDateTime", obj("IsSuccess", "0", "Message", "No expert takes meetings on this topic"));
		}
		int from = minutes(experts.optString("ActivationStartTime"));
		int to = minutes(experts.optString("ActivationEndTime"));
		int slot = Integer.parseInt(experts.optString("TimeSlot"));
		Calendar day = Calendar.getInstance();
		day.setTime(parse(DAY, experts.optString("ActivationStartDate")));
		Date last = parse(DAY, experts.optString("ActivationEndDate"));
		JSONArray days = new JSONArray();
		for (; !day.getTime().after(last); day.add(Calendar.DATE, 1)) {
			String date = format(DAY, day.getTime());
			StringBuilder booked = new StringBuilder();
			int free = 0;
			for (int i = 0; from + i * slot + slot <= to; i++) {
				boolean taken = false;
				for (JSONObject m : c.store.rows("Meetings", event)) {
					taken |= m.optString("TopicID").equals(c.get("TopicID")) && overlaps(m, date, from + i * slot, from + i * slot + slot);
				}
				if (taken) {
					booked.append(booked.length() > 0 ? "," : "").append(i);
				} else {
					free++;
				}
			}
			days.put(obj("Date", date, "DayName", format("EEEE", day.getTime()), "StartTime", experts.optString("ActivationStartTime"),
					"EndTime", experts.optString("ActivationEndTime"), "TimeSlot", String.valueOf(slot),
					"AvailableCount", String.valueOf(free), "DisableTimeSlots", booked.toString()));
		}
		return obj("TopicDateTime", obj("IsSuccess", "1", "Message", "", "TopicDateTimeDetails", days));
	}

	/** GeniusLocation (plain): the meeting places no standing meeting holds at that time. */
	static JSONObject geniusLocation(Call c) throws Exception {
		String event = c.get("eventID");
		Date date = parse("MM/dd/yyyy", c.get("MeetingDate"));
		String day = date == null ? "" : format(DAY, date);
		int start = minutes(c.get("MeetingStartTime"));
		int end = minutes(c.get("MeetingEndTime"));
		JSONArray free = new JSONArray();
		for (JSONObject place : c.store.rows("MeetingLocations", event)) {
			boolean taken = false;
			for (JSONObject m : c.store.rows("Meetings", event)) {
				taken |= m.optString("VenueID").equals(place.optString("ID")) && overlaps(m, day, start, end);
			}
			if (!taken) {
				free.put(c.copy(place, new JSONObject(), false, "ID Name DisplayOrder"));
			}
		}
		return obj("GeniusLocation", obj("GeniusMeetingLocation", free));
	}

	/** ValidateUserForMeeting: IsSuccess and Message (encrypted); checks the user in once. */
	static JSONObject validateUser(Call c) throws Exception {
		String user = c.get("UserID");
		String today = format(DAY, new Date());
		for (JSONObject m : c.store.rows("Meetings")) {
			if (m.optString("VenueID").equals(c.get("LocationID")) && Store.belongsTo(m, user) && open(m)
					&& "true".equals(m.optString("IsAccepted")) && m.optString("MeetingDate").equals(today)) {
				if (m.optJSONArray("_checkedIn") == null) {
					m.put("_checkedIn", new JSONArray());
				}
				m.getJSONArray("_checkedIn").put(user);
				return obj("ValidateUserForMeeting", obj("IsSuccess", c.enc("true"),
						"Message", c.enc("Welcome to '" + m.optString("Name") + "' at " + m.optString("Venue"))));
			}
		}
		return obj("ValidateUserForMeeting", obj("IsSuccess", c.enc("false"),
				"Message", c.enc("You have no meeting here today")));
	}
}
