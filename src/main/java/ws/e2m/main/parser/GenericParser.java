/*
 * Takes one JSON response for an event and fans its "EventData" sections out to section-specific
 * parsers that write through the given database handler. doParse stores the event id, handler and
 * user id on the instance, then, for each recognized section present as a JSON object, either
 * queues a task on the instance's fixed thread pool or, for the game-badge and hashtag sections,
 * calls the reader directly on the calling thread. Each private read method builds a new section
 * parser and, unless a user-id guard stops it, passes it the section object with the stored
 * handler and event id, plus the user id for user-scoped sections. doParse then shuts the pool
 * down and spins until all queued tasks have ended, so one instance can complete only one full
 * dispatch.
 */
package ws.e2m.main.parser;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.util.UtilClass;

public class GenericParser {

	/**
	 * Pool size, fixed when the class loads from the processor count the JVM reports; with 4
	 * processors at most 4 section parsers run at once and the remaining tasks wait in the pool's
	 * queue.
	 */
	public static final int N_THREADS = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * Used by all section tasks at the same time; it is assigned in doParse before any task is
	 * submitted, which is what makes the value visible to the worker threads.
	 */
	private DataBaseHandler dbHandler;
	/**
	 * Overwritten by each doParse call that finds EventData; the read methods take eventID and
	 * userId from these fields rather than from doParse's arguments, so the fields must be set
	 * before the first task is queued.
	 */
	public String eventID, lastModifiedDate, lastupdatedrevision, userId;
	/**
	 * Holds the response's "RevisionNo", or the empty string when that key is absent, because
	 * optString falls back to an empty string.
	 */
	private String revisonno = "";
	/**
	 * Created with the instance and shut down at the end of a full doParse; after shutdown it
	 * rejects new tasks with RejectedExecutionException, so a fresh GenericParser is needed for
	 * each response that should reach the dispatch stage.
	 */
	private final ExecutorService executor = Executors
			.newFixedThreadPool(N_THREADS);

	/**
	 * Returns without work when response is rejected by isNullOrBlank, when it holds no
	 * "EventData" object, or when the UtilClass singleton has no user with a non-blank userID;
	 * that last check reads the global user, not the userId argument. On the full path it returns
	 * only after all section parsers, pooled or direct, have finished.
	 */
	public void doParse(DataBaseHandler dbHandler, String response,
			String eventID, String userId) {
		// A rejected response returns at once and leaves eventID, dbHandler and userId at their
		// previous values.
		if (!UtilClass.isNullOrBlank(response)) {
			try {

				// Start time for the elapsed-time print at the end; taken before JSON parsing, so
				// the figure covers parsing and all section work.
				Date systemDate = Calendar.getInstance().getTime();
				// Throws JSONException on text that is not a JSON object, which jumps to the catch
				// below and ends the call.
				JSONObject jObj = new JSONObject(response);

				// optJSONObject yields null both when the key is missing and when its value is not
				// an object, so an "EventData" array or string counts as absent; the section
				// lookups below behave the same way.
				final JSONObject eventDataset = jObj.optJSONObject("EventData");

				if (eventDataset != null) {

					// These assignments must stay above the first executor.execute: tasks read the
					// fields, and the executor guarantees visibility only of writes made before
					// submission.
					this.eventID = eventID;
					this.dbHandler = dbHandler;
					this.userId = userId;
					revisonno = eventDataset.optString("RevisionNo");
					// Gate on the logged-in user held by UtilClass; when it fails, no section is
					// read and the pool is not shut down, so the instance can still be used.
					if (UtilClass.getInstance(false).user != null
							&& !UtilClass.isNullOrBlank(
									UtilClass.getInstance(false).user.userID)) {

						// The pooled sections all follow this pattern: look the key up, skip it
						// when it is not a JSON object, otherwise queue a task. The local is final
						// so the anonymous Runnable can capture it.
						final JSONObject attendees_JSONObject = eventDataset
								.optJSONObject("Attendees");
						if (attendees_JSONObject != null) {
							// execute only queues the Runnable and returns, so tasks start roughly
							// in submission order but finish in any order; no section parser can
							// count on another section's rows already being written.
							executor.execute(new Runnable() {

								public void run() {
									readAttendes(attendees_JSONObject);
								}
							});
						}
						final JSONObject exhibitors_JSONObject = eventDataset
								.optJSONObject("Exhibitors");
						if (exhibitors_JSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readExhibitors(exhibitors_JSONObject);
								}
							});
						}

						final JSONObject floorMaps_JSONObject = eventDataset
								.optJSONObject("FloorMaps");
						if (floorMaps_JSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readFloorMaps(floorMaps_JSONObject);
								}
							});
						}

						final JSONObject Menus_JSONObject = eventDataset
								.optJSONObject("Menus");
						if (Menus_JSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMenus(Menus_JSONObject);
								}
							});
						}

						final JSONObject Resources_JSONObject = eventDataset
								.optJSONObject("Resources");
						if (Resources_JSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readResources(Resources_JSONObject);
								}
							});
						}

						final JSONObject Sessions_mJSONObject = eventDataset
								.optJSONObject("Sessions");
						if (Sessions_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSessions(Sessions_mJSONObject);
								}
							});
						}

						final JSONObject Speakers_mJSONObject = eventDataset
								.optJSONObject("Speakers");
						if (Speakers_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSpeakers(Speakers_mJSONObject);
								}
							});
						}

						final JSONObject Sponsors_mJSONObject = eventDataset
								.optJSONObject("Sponsors");
						if (Sponsors_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSponsors(Sponsors_mJSONObject);
								}
							});
						}

						final JSONObject Tracks_mJSONObject = eventDataset
								.optJSONObject("Tracks");
						if (Tracks_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readTracks(Tracks_mJSONObject);
								}
							});
						}

						final JSONObject MatchCategories_mJSONObject = eventDataset
								.optJSONObject("MatchCategories");
						if (MatchCategories_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMatchCategories(MatchCategories_mJSONObject);
								}
							});
						}
						// The "News" section is stored through the announcement parser.
						final JSONObject News_mJSONObject = eventDataset
								.optJSONObject("News");
						if (News_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readAnnouncment(News_mJSONObject);
								}
							});
						}

						final JSONObject MatchKeywords_mJSONObject = eventDataset
								.optJSONObject("MatchKeywords");

						if (MatchKeywords_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMatchKeywords(MatchKeywords_mJSONObject);
								}
							});
						}

						// The "Sensors" key is handled by the beacon-sensor parser.
						final JSONObject Sensors_mJSONObject = eventDataset
								.optJSONObject("Sensors");
						if (Sensors_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readBeaconSensor(Sensors_mJSONObject);
								}
							});

						}
						// "SensorsNotifications" is looked up here and again below; the same
						// JSONObject instance goes to two different parsers whose tasks can run at
						// the same time on separate pool threads.
						final JSONObject SensorsNotifications_mJSONObject = eventDataset
								.optJSONObject("SensorsNotifications");
						if (SensorsNotifications_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readBeaconSensorNotification(SensorsNotifications_mJSONObject);
								}
							});
						}

						final JSONObject SensorsGameProps_mJSONObject = eventDataset
								.optJSONObject("SensorsGameProps");
						if (SensorsGameProps_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSensorsGameProps(SensorsGameProps_mJSONObject);
								}
							});
						}
						// Second lookup of "SensorsNotifications", feeding the generic
						// sensors-notifications parser.
						final JSONObject sensorsNotifications_mJSONObject = eventDataset
								.optJSONObject("SensorsNotifications");
						if (sensorsNotifications_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSensorsNotifications(sensorsNotifications_mJSONObject);
								}
							});
						}

						final JSONObject SensorsUserMapping_mJSONObject = eventDataset
								.optJSONObject("SensorsUserMapping");
						if (SensorsUserMapping_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSensorsUserMapping(SensorsUserMapping_mJSONObject);
								}
							});
						}
						final JSONObject EntityOptions_mJSONObject = eventDataset
								.optJSONObject("EntityOptions");
						if (EntityOptions_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readEntityOptions(EntityOptions_mJSONObject);
								}
							});

						}

						final JSONObject Booths_mJSONObject = eventDataset
								.optJSONObject("Booths");
						if (Booths_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readFloorMapBooth(Booths_mJSONObject);
								}
							});

						}
						final JSONObject BoothMapping_mJSONObject = eventDataset
								.optJSONObject("BoothMapping");
						if (BoothMapping_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readFloorMapBoothMapping(BoothMapping_mJSONObject);
								}
							});

						}

						// The "Tables" section is parsed as seating locations.
						final JSONObject Tables_mJSONObject = eventDataset
								.optJSONObject("Tables");
						if (Tables_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSeatingLocation(Tables_mJSONObject);
								}
							});
						}

						final JSONObject MediawallComments_mJSONObject = eventDataset
								.optJSONObject("MediawallComments");
						if (MediawallComments_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMediaWallComments(MediawallComments_mJSONObject);
								}
							});
						}
						final JSONObject Messages_mJSONObject = eventDataset
								.optJSONObject("Messages");
						if (Messages_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMessages(Messages_mJSONObject);
								}
							});
						}

						final JSONObject Comments_mJSONObject = eventDataset
								.optJSONObject("Comments");
						if (Comments_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readComments(Comments_mJSONObject);
								}
							});
						}
						final JSONObject meetingConfigdataaset = eventDataset
								.optJSONObject("MeetingConfiguration");
						if (meetingConfigdataaset != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMeetingConfiguration(meetingConfigdataaset);
								}
							});
						}

						final JSONObject meetingLocationdataaset = eventDataset
								.optJSONObject("MeetingLocations");
						if (meetingLocationdataaset != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMeetingLocations(meetingLocationdataaset);
								}
							});
						}

						final JSONObject meetingTopicdataset = eventDataset
								.optJSONObject("MeetingTopic");
						if (meetingTopicdataset != null) {
							executor.execute(new Runnable() {
								public void run() {
									readMeetingTopic(meetingTopicdataset);
								}
							});
						}

						final JSONObject meetingSubTopicdataset = eventDataset
								.optJSONObject("MeetingSubTopics");
						if (meetingSubTopicdataset != null) {
							executor.execute(new Runnable() {
								public void run() {
									readMeetingSubTopic(meetingSubTopicdataset);
								}
							});
						}

						// The "BoothPaths" section goes to the way-finder parser.
						final JSONObject BoothPaths_mJSONObject = eventDataset
								.optJSONObject("BoothPaths");
						if (BoothPaths_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readBoothPaths(BoothPaths_mJSONObject);
								}
							});
						}

						// Game

						final JSONObject GameBadges_mJSONObject = eventDataset
								.optJSONObject("GameBadges");
						// This game-badge reader and the three after it, plus the two hashtag
						// readers below, run on the calling thread, not in the pool: GameBadges,
						// GameBadgeItems, GameBadgeItemDetails and GameMessages are written in
						// that order, and HashTags finishes before HashTagMaps starts, while tasks
						// already queued keep running alongside.
						if (GameBadges_mJSONObject != null) {
							readGameBadges(GameBadges_mJSONObject);

						}

						final JSONObject GameBadgeItems_mJSONObject = eventDataset
								.optJSONObject("GameBadgeItems");
						if (GameBadgeItems_mJSONObject != null) {
							readGameBadgeItems(GameBadgeItems_mJSONObject);

						}

						final JSONObject GameBadgeItemDetails_mJSONObject = eventDataset
								.optJSONObject("GameBadgeItemDetails");
						if (GameBadgeItemDetails_mJSONObject != null) {
							readGameBadgeItemDetails(GameBadgeItemDetails_mJSONObject);

						}

						final JSONObject GameMessages_mJSONObject = eventDataset
								.optJSONObject("GameMessages");
						if (GameMessages_mJSONObject != null) {
							readGameMessages(GameMessages_mJSONObject);

						}

						final JSONObject Topics_vmJSONObject = eventDataset
								.optJSONObject("Topics");
						if (Topics_vmJSONObject != null) {

							executor.execute(new Runnable() {

								public void run() {
									readTopics(Topics_vmJSONObject);
								}
							});

						}

						final JSONObject HashTags_mJSONObject = eventDataset
								.optJSONObject("HashTags");
						if (HashTags_mJSONObject != null) {
							readHashTags(HashTags_mJSONObject);
						}

						final JSONObject HashTagMaps_mJSONObject = eventDataset
								.optJSONObject("HashTagMaps");
						if (HashTagMaps_mJSONObject != null) {
							readHashTagMaps(HashTagMaps_mJSONObject);
						}
						final JSONObject Mediawall_mJSONObject = eventDataset
								.optJSONObject("Mediawall");
						if (Mediawall_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMediawall(Mediawall_mJSONObject);
								}
							});
						}

						final JSONObject Notes_mJSONObject = eventDataset
								.optJSONObject("Notes");
						if (Notes_mJSONObject != null) {

							executor.execute(new Runnable() {

								public void run() {
									readNotes(Notes_mJSONObject);
								}
							});
						}

						final JSONObject Bookmarks_mJSONObject = eventDataset
								.optJSONObject("Bookmarks");
						if (Bookmarks_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readBookMarks(Bookmarks_mJSONObject);
								}
							});
						}

						final JSONObject MatchUserKeywords_mJSONObject = eventDataset
								.optJSONObject("MatchUserKeywords");
						if (MatchUserKeywords_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMatchUserKeywords(MatchUserKeywords_mJSONObject);
								}
							});
						}

						final JSONObject Meetings_mJSONObject = eventDataset
								.optJSONObject("Meetings");
						if (Meetings_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readMeetings(Meetings_mJSONObject);
								}
							});
						}

						final JSONObject Venues_mJSONObject = eventDataset
								.optJSONObject("Venues");
						if (Venues_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readVenues(Venues_mJSONObject);
								}
							});
						}

						final JSONObject Settings_mJSONObject = eventDataset
								.optJSONObject("Settings");
						if (Settings_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readEventSettings(Settings_mJSONObject);
								}
							});
						}

						final JSONObject LiveVideo_mJSONObject = eventDataset
								.optJSONObject("LiveVideo");
						if (LiveVideo_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readLiveVideo(LiveVideo_mJSONObject);
								}
							});
						}

						// The "Rates" section feeds the session rating parser.
						final JSONObject Rates_mJSONObject = eventDataset
								.optJSONObject("Rates");
						if (Rates_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSessionRating(Rates_mJSONObject);
								}
							});
						}

						// The "Itinerary" section feeds the session itinerary parser.
						final JSONObject Itinerary_mJSONObject = eventDataset
								.optJSONObject("Itinerary");
						if (Itinerary_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSessionItinerary(Itinerary_mJSONObject);
								}
							});
						}

						final JSONObject UsefulInfo_mJSONObject = eventDataset
								.optJSONObject("UsefulInfo");
						if (UsefulInfo_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readUsefulInfo(UsefulInfo_mJSONObject);
								}
							});
						}

						final JSONObject SessionQuestions_mJSONObject = eventDataset
								.optJSONObject("SessionQuestions");

						if (SessionQuestions_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSessionQuestions(SessionQuestions_mJSONObject);
								}
							});
						}

						// comment

						final JSONObject GeneralComments_mJSONObject = eventDataset
								.optJSONObject("GeneralComments");

						// "GeneralComments" and "GeneralReactions" are handled by the session Q&A
						// comment and reaction parsers.
						if (GeneralComments_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSessionQAComments(GeneralComments_mJSONObject);
								}
							});
						}
						final JSONObject GeneralReactions_mJSONObject = eventDataset
								.optJSONObject("GeneralReactions");

						if (GeneralReactions_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSessionQAReactions(GeneralReactions_mJSONObject);
								}
							});
						}

						final JSONObject ProfileMultiimageSets_mJSONObject = eventDataset
								.optJSONObject("ProfileMultiimageSets");

						if (ProfileMultiimageSets_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readProfileMultiimage(ProfileMultiimageSets_mJSONObject);
								}
							});
						}
						// The "Queue" key feeds the session queue mapping parser.
						final JSONObject SessionQueuemapping_mJSONObject = eventDataset
								.optJSONObject("Queue");

						if (SessionQueuemapping_mJSONObject != null) {
							executor.execute(new Runnable() {

								public void run() {
									readSessionQueueMapping(SessionQueuemapping_mJSONObject);
								}
							});
						}

						// shutdown blocks new submissions but lets queued tasks finish; the empty
						// loop then spins the calling thread on isTerminated until all submitted
						// tasks have ended. An exception thrown inside a task ends only that task
						// on its worker thread and never reaches this loop, so termination is
						// still reached.
						executor.shutdown();
						// Wait util all thread completes
						while (!executor.isTerminated()) {
						}

						// Elapsed milliseconds since systemDate; Math.abs keeps the value
						// non-negative even if the wall clock was set back during the run.
						long mills = Math.abs(Calendar.getInstance().getTime()
								.getTime() - systemDate.getTime());
						// Split into whole hours, minutes within the hour and seconds within the
						// minute, with no zero padding: 3,723,000 ms gives Hours 1, Mins 62 % 60 =
						// 2 and Secs 3723 % 60 = 3, printed as "1:2:3".
						int Hours = (int) (mills / (1000 * 60 * 60));
						int Mins = (int) (mills / (1000 * 60)) % 60;
						long Secs = (int) (mills / (1000)) % 60;
						String diff = Hours + ":" + Mins + ":" + Secs;
						System.out.println("diff := " + diff);

					}
				}
			} catch (JSONException e) {
				// A malformed response ends here with a printed stack trace and no section read.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Runs on a pool thread. Like the other readers it builds a new parser on every call, so
	 * parsers share no state, while dbHandler and eventID come from the instance fields set in
	 * doParse.
	 */
	private void readAttendes(JSONObject attendeDataset) {
		System.out.println("---------Reading Attende Info--------------");
		GenericAttendeParser parser = new GenericAttendeParser();
		parser.doParseAttende(dbHandler, attendeDataset, eventID);
	}

	/**
	 * Runs at the same time as the other pooled readers against the same dbHandler.
	 */
	private void readExhibitors(JSONObject exhibitorDataset) {
		System.out.println("---------Reading Exhibitor Info--------------");
		GenericExhibitorParser parser = new GenericExhibitorParser();
		parser.doParseExhibitor(dbHandler, exhibitorDataset, eventID);
	}

	private void readFloorMaps(JSONObject floormapDataset) {
		System.out.println("---------Reading FloorMap Info--------------");
		GenericFloorMapParser parser = new GenericFloorMapParser();
		parser.doParseFloorMap(dbHandler, floormapDataset, eventID);
	}

	/**
	 * Fed from the "Booths" key; it runs concurrently with readFloorMaps and
	 * readFloorMapBoothMapping, so nothing here orders floor maps, booths and booth mappings
	 * relative to one another.
	 */
	private void readFloorMapBooth(JSONObject floormapboothDataset) {
		System.out.println("---------Reading FloorMap Booth Info--------------");

		GenericFloorMapBoothParser parser = new GenericFloorMapBoothParser();
		parser.doParseFloorMapBooth(dbHandler, floormapboothDataset, eventID);
	}

	/**
	 * Fed from the "BoothMapping" key.
	 */
	private void readFloorMapBoothMapping(JSONObject floormapboothmapDataset) {

		System.out
				.println("---------Reading FloorMap Booth Mapper  Info--------------");
		GenericFloorMapBoothMapParser parser = new GenericFloorMapBoothMapParser();
		parser.doParseFloorMapBoothMap(dbHandler, floormapboothmapDataset,
				eventID);
	}

	private void readMenus(JSONObject menuDataset) {
		System.out.println("---------Reading Menus Info--------------");
		GenericMenuParser parser = new GenericMenuParser();
		parser.doParseMenu(dbHandler, menuDataset, eventID);
	}

	private void readResources(JSONObject resourcesDataset) {
		System.out.println("---------Reading Resource Info--------------");
		GenericResourceParser parser = new GenericResourceParser();
		parser.doParseResource(dbHandler, resourcesDataset, eventID);
	}

	private void readSessions(JSONObject sessionsDataset) {
		System.out.println("---------Reading Session Info--------------");
		GenericSessionParser parser = new GenericSessionParser();
		parser.doParseSession(dbHandler, sessionsDataset, eventID);
	}

	private void readSpeakers(JSONObject speakersDataset) {
		System.out.println("---------Reading Speaker Info--------------");
		GenericSpeakerParser parser = new GenericSpeakerParser();
		parser.doParseSpeaker(dbHandler, speakersDataset, eventID);
	}

	private void readSponsors(JSONObject sponsorsDataset) {
		System.out.println("---------Reading Sponsors Info--------------");
		GenericSponserParser parser = new GenericSponserParser();
		parser.doParseSponsors(dbHandler, sponsorsDataset, eventID);
	}

	private void readTracks(JSONObject tracksDataset) {
		System.out.println("---------Reading Tracks Info--------------");
		GenericTrackParser parser = new GenericTrackParser();
		parser.doParseTrack(dbHandler, tracksDataset, eventID);
	}

	private void readMatchCategories(JSONObject matchcatDataset) {
		System.out.println("---------Reading MatchCategories Info--------------");
		GenericMatchCategoriesParser parser = new GenericMatchCategoriesParser();
		parser.doParseMatchCategories(dbHandler, matchcatDataset, eventID);
	}

	/**
	 * Receives the "News" section.
	 */
	private void readAnnouncment(JSONObject announcementDataset) {
		System.out.println("---------Reading Announcment Info--------------");
		GenericAnnouncementParser parser = new GenericAnnouncementParser();
		parser.doParseAnnouncement(dbHandler, announcementDataset, eventID);
	}

	private void readMatchKeywords(JSONObject matchkeywordDataset) {
		System.out.println("---------Reading MatchKeywords Info--------------");
		GenericMatchKeywordsParser parser = new GenericMatchKeywordsParser();
		parser.doParseMatchKeyword(dbHandler, matchkeywordDataset, eventID);
	}

	private void readSensors(JSONObject sensors) {
		System.out.println("---------Reading sensors Info--------------");
		GenericSensorsParser parser = new GenericSensorsParser();
		parser.doParse(dbHandler, sensors, eventID);
	}

	/**
	 * Receives the "Sensors" section.
	 */
	private void readBeaconSensor(JSONObject beaconSensorsDataset) {
		System.out
				.println("---------Reading Beacon Sensor Info--------------");
		GenericBeaconSensorsParser parser = new GenericBeaconSensorsParser();
		parser.doParseBeaconSensors(dbHandler, beaconSensorsDataset, eventID);
	}

	/**
	 * Receives the same "SensorsNotifications" object that readSensorsNotifications gets.
	 */
	private void readBeaconSensorNotification(
			JSONObject beaconSensorsNotificationDataset) {
		System.out
				.println("---------Reading Beacon Sensor Notification Info--------------");
		GenericBeaconSensorNotificationParser parser = new GenericBeaconSensorNotificationParser();
		parser.doParseBeaconSensorsNotification(dbHandler,
				beaconSensorsNotificationDataset, eventID);
	}

	/**
	 * Fed from the "SensorsGameProps" key and run in the pool, unlike the game-badge readers,
	 * which run directly.
	 */
	private void readSensorsGameProps(JSONObject sensorsGameProps) {
		System.out.println("---------Reading sensorsGameProps Info--------------");
		GenericSensorsGamePropsParser parser = new GenericSensorsGamePropsParser();
		parser.doParse(dbHandler, sensorsGameProps, eventID);
	}

	/**
	 * Shares its input object with readBeaconSensorNotification; both may read it at the same
	 * moment on different pool threads.
	 */
	private void readSensorsNotifications(JSONObject sensorsNotifications) {
		System.out.println("---------Reading sensorsNotifications Info--------------");
		GenericSensorsNotificationsParser parser = new GenericSensorsNotificationsParser();
		parser.doParse(dbHandler, sensorsNotifications, eventID);
	}

	/**
	 * Fed from the "EntityOptions" key.
	 */
	private void readEntityOptions(JSONObject entityOptions) {
		System.out.println("---------Reading EntityOptions Info--------------");
		GenericreadEntityOptionsParser parser = new GenericreadEntityOptionsParser ();
		parser.doParse(dbHandler, entityOptions, eventID);
	}

	/**
	 * Receives the "Tables" section.
	 */
	private void readSeatingLocation(JSONObject tabledataaset) {
		System.out.println("---------Reading Seating Location Info--------------");
		GenericSeatingLocationParser parser=new GenericSeatingLocationParser();
		parser.doParseSeatingLocation(dbHandler, tabledataaset, eventID);
	}

	/**
	 * Receives "BoothPaths" and hands it to the way-finder parser.
	 */
	private void readBoothPaths(JSONObject boothPathsDataset) {
		System.out.println("---------Reading BoothPaths --------------");
		GenericWayFinderParser parser = new GenericWayFinderParser();
		parser.doParseWayFinder(dbHandler, boothPathsDataset, eventID);
	}

	private void readMediaWallComments(JSONObject mediawallCommentsDataset) {
		System.out.println("---------Reading MediaWallComments Info--------------");
		GenericMediaWallCommentsParser parser = new GenericMediaWallCommentsParser();
		parser.doParseMediaWallComments(dbHandler, mediawallCommentsDataset,
				eventID);
	}

	/**
	 * Skips parsing when userId fails isNullOrBlank or equals "0", treating "0" like no user; the
	 * parser is still constructed first. It prints the same banner as readBookMarks, so console
	 * output alone does not show which of the two ran.
	 */
	private void readMessages(JSONObject messageDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericMessageParser parser = new GenericMessageParser();
		if (UtilClass.isNullOrBlank(userId) || "0".equals(userId)) {

		} else {
			parser.doParseMessage(dbHandler, messageDataset, eventID, userId);
		}
	}

	/**
	 * Receives the "Comments" section; its banner reads the same as the one readExhibitors prints.
	 */
	private void readComments(JSONObject commentdataaset) {
		System.out.println("---------Reading Exhibitor Info--------------");
		GenericSocialWallCommentsParser parser = new GenericSocialWallCommentsParser();
		parser.doParseComent(dbHandler, commentdataaset, eventID);

	}

	/**
	 * Fed from "MeetingConfiguration"; it runs concurrently with the meeting location, topic and
	 * subtopic readers, so none of them sees the others' rows in a set order.
	 */
	private void readMeetingConfiguration(JSONObject meetingConfigdataaset) {
		System.out.println("---------Reading Meeting Configuration Info--------------");
		GenericMeetingConfigurationParser parser = new GenericMeetingConfigurationParser();
		parser.doParseMeetingConfiguration(dbHandler, meetingConfigdataaset,
				eventID);

	}

	private void readMeetingLocations(JSONObject meetingLocationdataaset) {
		System.out.println("---------Reading Meeting Location Info--------------");
		GenericMeetingLocationParser parser = new GenericMeetingLocationParser();
		parser.doParseMeetingLocation(dbHandler, meetingLocationdataaset,
				eventID);

	}

	/**
	 * Fed from the "MeetingTopic" key.
	 */
	private void readMeetingTopic(JSONObject meetingTopicdataaset) {
		System.out.println("---------Reading Meeting Topic Info--------------");
		GenericMeetingTopicParser parser = new GenericMeetingTopicParser();
		parser.doParseMeetingTopic(dbHandler, meetingTopicdataaset, eventID);
	}

	/**
	 * Fed from the "MeetingSubTopics" key and can run before or after readMeetingTopic.
	 */
	private void readMeetingSubTopic(JSONObject meetingSubTopicdataaset) {
		System.out.println("---------Reading Meeting SubTopic Info--------------");
		GenericMeetingSubTopicParser parser = new GenericMeetingSubTopicParser();
		parser.doParseMeetingSubTopic(dbHandler, meetingSubTopicdataaset,
				eventID);
	}

	/**
	 * Called directly on doParse's thread, as are the three game readers below, so their parsers
	 * run one after another in the order doParse lists them.
	 */
	private void readGameBadges(JSONObject badgeDataset) {
		System.out.println("---------Reading GameBadges Info--------------");
		GenericGameBadgesParser parser = new GenericGameBadgesParser();
		parser.doParseBadges(dbHandler, badgeDataset, eventID);
	}

	private void readGameBadgeItems(JSONObject badgeItemsDataset) {
		System.out.println("---------Reading GameBadgeItems Info--------------");
		GenericGameBadgesItemsParser parser = new GenericGameBadgesItemsParser();
		parser.doParseBadgesItems(dbHandler, badgeItemsDataset, eventID);
	}

	private void readGameBadgeItemDetails(JSONObject badgeItemsDetailsDataset) {
		System.out
				.println("---------Reading GameBadgeItemDetails Info--------------");
		GenericGameBadgesItemDetailsParser parser = new GenericGameBadgesItemDetailsParser();
		parser.doParseBadgesItemDetails(dbHandler, badgeItemsDetailsDataset,
				eventID);
	}

	private void readGameMessages(JSONObject badgeMessageDataset) {
		System.out.println("---------Reading GameBadgeMessageInfo--------------");
		GenericGameBadgesMessageParser parser = new GenericGameBadgesMessageParser();
		parser.doParseBadgesMessage(dbHandler, badgeMessageDataset, eventID);
	}

	/**
	 * Also runs on the calling thread and completes before readHashTagMaps starts.
	 */
	private void readHashTags(JSONObject hashtagDataset) {
		System.out.println("---------Reading HashTag Info--------------");
		GenericHashTagParser parser = new GenericHashTagParser();
		parser.doParseHashTage(dbHandler, hashtagDataset, eventID);
	}

	private void readHashTagMaps(JSONObject hashtagMapDataset) {
		System.out.println("---------Reading HashTagMaps Info--------------");
		GenericHashTagMapperParser parser = new GenericHashTagMapperParser();
		parser.doParseHashTagMapper(dbHandler, hashtagMapDataset, eventID);
	}

	/**
	 * Fed from "Topics" and run in the pool, even though it is queued between the directly called
	 * game and hashtag readers.
	 */
	private void readTopics(JSONObject topicDataset) {

		System.out.println("---------Reading Topics Info--------------");
		GenericTopicsParser parser = new GenericTopicsParser();
		parser.doParseTopic(dbHandler, topicDataset, eventID);
	}

	private void readMediawall(JSONObject mediawallDataset) {
		System.out.println("---------Reading MediaWall Info--------------");
		GenericMediaWallParser parser = new GenericMediaWallParser();
		parser.doParseMediaWall(dbHandler, mediawallDataset, eventID);
	}

	/**
	 * Same guard as readMessages: a userId that fails isNullOrBlank or equals "0" means the
	 * bookmark parser is built but never called.
	 */
	private void readBookMarks(JSONObject bookmarkDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericBookMarkParser parser = new GenericBookMarkParser();
		if (UtilClass.isNullOrBlank(userId) || "0".equals(userId)) {

		} else {
			parser.doParseBookmark(dbHandler, bookmarkDataset, eventID, userId);
		}

	}

	/**
	 * Same userId guard as readMessages and readBookMarks; only a real user id reaches the notes
	 * parser.
	 */
	private void readNotes(JSONObject notesDataset) {
		System.out.println("---------Reading Notes Info--------------");
		GenericNotesParser parser = new GenericNotesParser();
		if (UtilClass.isNullOrBlank(userId) || "0".equals(userId)) {

		} else {
			parser.doParsNotes(dbHandler, notesDataset, eventID, userId);
		}

	}

	/**
	 * Fed from the "SensorsUserMapping" key; unlike the guarded readers it passes no user id.
	 */
	private void readSensorsUserMapping(JSONObject sensorsUserMapping) {
		System.out.println("---------Reading sensorsUserMapping Info--------------");
		GenericreadSensorsUserMappingParser parser = new GenericreadSensorsUserMappingParser();
		parser.doParse(dbHandler, sensorsUserMapping, eventID);
	}

	/**
	 * Passes userId without the blank-or-"0" guard used by readMessages, readBookMarks and
	 * readNotes, so the parser receives whatever doParse was given.
	 */
	private void readMatchUserKeywords(JSONObject matchuserkeywordDataset) {
		System.out.println("---------Reading MatchUserKeywords Info--------------");
		GenericMatchUserKeywordsParser parser = new GenericMatchUserKeywordsParser();
		parser.doParseMatchUserKeyword(dbHandler, matchuserkeywordDataset,
				eventID, userId);
	}

	/**
	 * Fed from the "Meetings" key and may run in parallel with the meeting configuration, location
	 * and topic readers.
	 */
	private void readMeetings(JSONObject meetingsDataset) {
		System.out.println("---------Reading Meetings Info--------------");
		GenericMeetingsParser parser = new GenericMeetingsParser();
		parser.doParseMeetings(dbHandler, meetingsDataset, eventID);
	}

	private void readVenues(JSONObject venueDataset) {
		System.out.println("---------Reading Venue Info--------------");
		GenericVenueParser parser = new GenericVenueParser();
		parser.doParseVenue(dbHandler, venueDataset, eventID);
	}

	/**
	 * Fed from the "Settings" key.
	 */
	private void readEventSettings(JSONObject settingsDataset) {
		System.out.println("---------Reading Event Settings Info--------------");
		GenericEventSettingsParser parser = new GenericEventSettingsParser();
		parser.doParseEventSettings(dbHandler, settingsDataset, eventID);
	}

	/**
	 * Fed from the "Rates" key; userId is passed unguarded, as in readMatchUserKeywords.
	 */
	private void readSessionRating(JSONObject rateDataset) {
		System.out.println("---------Reading Session Rating Info--------------");
		GenericRateParser parser = new GenericRateParser();
		parser.doParseSessionRate(dbHandler, rateDataset, eventID, userId);
	}

	/**
	 * Fed from the "UsefulInfo" key.
	 */
	private void readUsefulInfo(JSONObject usefulInfoDataset) {
		System.out.println("---------Reading UsefulInfo --------------");
		GenericUsefulInfoParser parser = new GenericUsefulInfoParser();
		parser.doParseUsefulInfo(dbHandler, usefulInfoDataset, eventID);
	}

	/**
	 * Fed from the "Itinerary" key; userId is passed unguarded.
	 */
	private void readSessionItinerary(JSONObject itineraryDataset) {
		System.out.println("---------Reading Session Itinerary Info--------------");
		GenericItineraryParser parser = new GenericItineraryParser();
		parser.doParseSessionitinerary(dbHandler, itineraryDataset, eventID,
				userId);
	}

	/**
	 * Fed from the "ProfileMultiimageSets" key.
	 */
	private void readProfileMultiimage(JSONObject profileMultiimageDataset) {
		System.out.println("---------Reading ProfileMultiimage --------------");
		GenericProfileMultiimage parser = new GenericProfileMultiimage();
		parser.doParseGenericProfileMultiimage(dbHandler,
				profileMultiimageDataset, eventID);
	}

	/**
	 * Fed from the "SessionQuestions" key.
	 */
	private void readSessionQuestions(JSONObject sessionQuestionDataset) {
		System.out.println("---------Reading Session Questions --------------");
		GenericSessionQuestionsParser parser = new GenericSessionQuestionsParser();
		parser.doParseSessionQuestions(dbHandler, sessionQuestionDataset,
				eventID, true);
	}

	/**
	 * Fed from the "GeneralComments" key.
	 */
	private void readSessionQAComments(JSONObject sessionQACommentsDataset) {
		System.out.println("---------Reading SessionQA Comments --------------");
		GenericSessionQACommentsParser parser = new GenericSessionQACommentsParser();
		parser.doParseSessionQAComments(dbHandler, sessionQACommentsDataset,
				eventID);
	}

	/**
	 * Fed from the "GeneralReactions" key.
	 */
	private void readSessionQAReactions(JSONObject sessionQAReactionsDataset) {
		System.out.println("---------Reading SessionQA Reactions --------------");
		GenericSessionQAReactionsParser parser = new GenericSessionQAReactionsParser();
		parser.doParseSessionQAReactions(dbHandler, sessionQAReactionsDataset,
				eventID);
	}

	/**
	 * Fed from the "Queue" key.
	 */
	private void readSessionQueueMapping(JSONObject sessionqueueMappingDataset) {
		System.out.println("---------Reading SessionQueueMapping Mapping --------------");
		GenericSessionQueueMappingParser parser = new GenericSessionQueueMappingParser();
		parser.doParseSessionQueueMapping(dbHandler, sessionqueueMappingDataset,
				eventID);
	}
	
	/**
	 * Fed from the "LiveVideo" key.
	 */
	private void readLiveVideo(JSONObject LiveVideoDataset) {
		System.out.println("---------Reading LiveVideo Details --------------");
		GenericLiveVideoParser parser = new GenericLiveVideoParser();
		parser.doParseLiveVideo(dbHandler, LiveVideoDataset, eventID);
	}

}
