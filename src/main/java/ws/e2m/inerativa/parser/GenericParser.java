/*
 * Takes one JSON response for an event, reads the sections under its EventData object and stores
 * each one through its own section parser. Every section parser writes through the same
 * DataBaseHandler for the same event ID. doParse keeps the handler, event ID and user ID in
 * fields, then submits most sections as tasks to a fixed thread pool sized to the processor count.
 * A few badge and hash-tag sections run directly on the calling thread instead. Each task calls
 * one private read method, which prints a banner, creates a fresh section parser and passes it the
 * shared fields. doParse returns only after the pool has shut down and every task has ended, then
 * prints the elapsed time.
 */
package ws.e2m.inerativa.parser;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Worker tasks do not receive the handler, event ID or user ID as arguments; they read them from
 * this instance's fields, so every read method depends on doParse having assigned those fields
 * before the task was submitted.
 */
public class GenericParser {

	/**
	 * Equals the processor count the JVM reports when the class loads, for example 8 on an
	 * eight-core machine, and sets the size of every instance's pool; any section tasks beyond
	 * that count wait in the pool's queue until a worker thread frees up.
	 */
	public static final int N_THREADS = Runtime.getRuntime().availableProcessors();

	/**
	 * Handler from the latest doParse call; every read method passes this same object to its
	 * section parser, so all sections write through one handler, possibly from several pool
	 * threads at the same moment.
	 */
	private DataBaseHandler dbHandler;
	/**
	 * Assigned from EventData's RevisionNo on each parse that finds an EventData object; optString
	 * falls back to its default value when the key is absent.
	 */
	private String revisonno = "";
	/**
	 * Event ID handed to every section parser; doParse assigns it before submitting any task, and
	 * each task reads it when it runs.
	 */
	public String eventID;
	/**
	 * Caller's user ID; the messages, bookmarks and notes readers skip their parse when it is
	 * blank or the string "0", while the match-keyword, rating and itinerary readers pass it on as
	 * it is.
	 */
	public String userId;
	public String lastupdatedrevision;
	public String lastModifiedDate;
	/**
	 * One pool per instance, created along with the object and holding N_THREADS worker threads;
	 * doParse calls shutdown on it after the last section has been submitted.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(N_THREADS);
	/**
	 * Parses the response and dispatches each section present in EventData. It returns once all
	 * dispatched work has finished, or after a JSONException thrown on the calling thread has been
	 * caught and printed. A section that is missing, or present but not a JSON object, is skipped,
	 * because optJSONObject yields null for it.
	 */
	public void doParse(final DataBaseHandler dbHandler, String response, String eventID, String userId) {
		// Nothing happens when UtilClass.isNullOrBlank returns true for the response, and the
		// fields keep whatever values an earlier call left in them.
		if (!UtilClass.isNullOrBlank(response)) {
			try {
				// Start time for the elapsed-time report, which is printed only after the pool has
				// drained.
				Date systemDate = Calendar.getInstance().getTime();
				// Throws JSONException when the text is not a JSON object; the catch at the end
				// prints it, and the method returns without changing any field or submitting any
				// task.
				final JSONObject jObj = new JSONObject(response);
				// When there is no EventData object, the method returns with no fields changed, no
				// tasks submitted and nothing printed.
				JSONObject eventDataset = jObj.optJSONObject("EventData");
				if (eventDataset != null) {
					// These assignments come before any execute call. Actions taken before a task
					// is submitted to an executor are visible to that task, so every worker sees
					// the handler, event ID and user ID set here.
					this.eventID = eventID;
					this.dbHandler = dbHandler;
					this.userId = userId;

						//Revision number
					revisonno = eventDataset.optString("RevisionNo");
						// Sections are read only when UtilClass's instance has a user whose userID
						// is not blank; otherwise no section is read and no time is printed. That
						// user is a different value from the userId parameter stored just above.
						if (UtilClass.getInstance(false).user != null&& !UtilClass.isNullOrBlank(UtilClass.getInstance(		false).user.userID)) {
							// Each block below follows one pattern: fetch the named object and, if
							// it is present, submit a task that calls its read method. Submitted
							// blocks run in parallel up to N_THREADS at a time, so they may finish
							// in a different order from the one in which they were submitted.
							final JSONObject attendees_JSONObject = eventDataset.optJSONObject("Attendees");
							if (attendees_JSONObject != null) {
								// The anonymous Runnable may only capture effectively final
								// locals, which is why each section object is held in a final
								// variable before submission.
								executor.execute(new Runnable() {
									public void run() {
										readAttendes(attendees_JSONObject);
									}
								});
								}
							final JSONObject exhibitors_JSONObject = eventDataset.optJSONObject("Exhibitors");
							if (exhibitors_JSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readExhibitors(exhibitors_JSONObject);
									}
								});
							}
							final JSONObject floorMaps_JSONObject = eventDataset.optJSONObject("FloorMaps");
							if (floorMaps_JSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readFloorMaps(floorMaps_JSONObject);
									}
								});
							}

						// Menus are submitted the same way as the blocks around them, even though
						// the indentation here differs.
						final JSONObject Menus_JSONObject = eventDataset.optJSONObject("Menus");
						if (Menus_JSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readMenus(Menus_JSONObject);
								}
							});
						}

							final JSONObject Resources_JSONObject = eventDataset.optJSONObject("Resources");
							if (Resources_JSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readResources(Resources_JSONObject);
									}
								});
							}
							// Sessions and Speakers run as separate tasks, so either parser may
							// store its rows before the other one does.
							final JSONObject Sessions_mJSONObject = eventDataset.optJSONObject("Sessions");
							if (Sessions_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readSessions(Sessions_mJSONObject);
									}
								});
							}
							final JSONObject Speakers_mJSONObject = eventDataset.optJSONObject("Speakers");
							if (Speakers_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readSpeakers(Speakers_mJSONObject);
									}
								});
							}
							final JSONObject Sponsors_mJSONObject = eventDataset.optJSONObject("Sponsors");
							if (Sponsors_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readSponsors(Sponsors_mJSONObject);
									}
								});
							}
							final JSONObject Tracks_mJSONObject = eventDataset.optJSONObject("Tracks");
							if (Tracks_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readTracks(Tracks_mJSONObject);
									}
								});
							}
							final JSONObject MatchCategories_mJSONObject = eventDataset.optJSONObject("MatchCategories");
							if (MatchCategories_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMatchCategories(MatchCategories_mJSONObject);
									}
								});
							}
							final JSONObject News_mJSONObject = eventDataset.optJSONObject("News");
							if (News_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readAnnouncment(News_mJSONObject);
									}
								});
							}
							final JSONObject MatchKeywords_mJSONObject = eventDataset.optJSONObject("MatchKeywords");
							if (MatchKeywords_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMatchKeywords(MatchKeywords_mJSONObject);
									}
								});
							}
							// The Sensors section goes to the beacon sensor parser through
							// readBeaconSensor.
							final JSONObject Sensors_mJSONObject = eventDataset.optJSONObject("Sensors");
							if (Sensors_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readBeaconSensor(Sensors_mJSONObject);
									}
								});
							}
							 // The SensorsNotifications object is handed to the beacon
							 // notification parser through its own task.
							 final JSONObject SensorsNotifications_mJSONObject = eventDataset.optJSONObject("SensorsNotifications");
							if (SensorsNotifications_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readBeaconSensorNotification(SensorsNotifications_mJSONObject);
									}
								});
							}
							final JSONObject SensorsGameProps_mJSONObject = eventDataset.optJSONObject("SensorsGameProps");
							if (SensorsGameProps_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readSensorsGameProps(SensorsGameProps_mJSONObject);
									}
								});
							}
						final JSONObject sensorsNotifications_mJSONObject = eventDataset.optJSONObject("SensorsNotifications");
						if (sensorsNotifications_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readSensorsNotifications(sensorsNotifications_mJSONObject);
								}
							});
						}
						final JSONObject SensorsUserMapping_mJSONObject = eventDataset.optJSONObject("SensorsUserMapping");
						if (SensorsUserMapping_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readSensorsUserMapping(SensorsUserMapping_mJSONObject);
								}
							});
						}
						final JSONObject EntityOptions_mJSONObject = eventDataset.optJSONObject("EntityOptions");
						if (EntityOptions_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readEntityOptions(EntityOptions_mJSONObject);
								}
							});
						}
							// Booths and BoothMapping are separate tasks that can run at the same
							// time, so neither parser can count on the other's rows already being
							// stored.
							final JSONObject Booths_mJSONObject = eventDataset.optJSONObject("Booths");
							if (Booths_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readFloorMapBooth(Booths_mJSONObject);
									}
								});
							}
							final JSONObject BoothMapping_mJSONObject = eventDataset.optJSONObject("BoothMapping");
							if (BoothMapping_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readFloorMapBoothMapping(BoothMapping_mJSONObject);
									}
								});
							}
                        // The Tables section feeds the seating location parser.
                        final JSONObject Tables_mJSONObject = eventDataset.optJSONObject("Tables");
                        if (Tables_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                public void run() {
                                    readSeatingLocation(Tables_mJSONObject);
                                }
                            });
                        }
							final JSONObject MediawallComments_mJSONObject = eventDataset.optJSONObject("MediawallComments");
							if (MediawallComments_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMediaWallComments(MediawallComments_mJSONObject);
									}
								});
							}
							final JSONObject Messages_mJSONObject = eventDataset.optJSONObject("Messages");
							if (Messages_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMessages(Messages_mJSONObject);
									}
								});
							}
							// Comments goes to the social wall comments parser, which is a
							// different parser from the one handling MediawallComments above.
							final JSONObject Comments_mJSONObject = eventDataset.optJSONObject("Comments");
							if (Comments_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readComments(Comments_mJSONObject);
									}
								});
							}
						// The four meeting blocks (configuration, locations, topic and sub-topics)
						// each become an independent task with no ordering between them.
						final JSONObject  meetingConfigdataaset = eventDataset.optJSONObject("MeetingConfiguration");
						if (meetingConfigdataaset != null) {
							executor.execute(new Runnable() {
								public void run() {
									readMeetingConfiguration(meetingConfigdataaset);
								}
							});
						}
							final JSONObject  meetingLocationdataaset = eventDataset.optJSONObject("MeetingLocations");
							if (meetingLocationdataaset != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMeetingLocations(meetingLocationdataaset);
									}
								});
							}
							final JSONObject  meetingTopicdataset = eventDataset.optJSONObject("MeetingTopic");
							if (meetingTopicdataset != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMeetingTopic(meetingTopicdataset);
									}
								});
							}
							final JSONObject  meetingSubTopicdataset = eventDataset.optJSONObject("MeetingSubTopics");
							if (meetingSubTopicdataset != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMeetingSubTopic(meetingSubTopicdataset);
									}
								});
							}

							// BoothPaths is read by the way-finder parser.
							final JSONObject BoothPaths_mJSONObject = eventDataset.optJSONObject("BoothPaths");
							if (BoothPaths_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readBoothPaths(BoothPaths_mJSONObject);
									}
								});
							}
                        // GameBadges, GameBadgeItems, GameBadgeItemDetails and GameMessages are
                        // not submitted to the pool. They run on the calling thread in this order,
                        // each finishing before the next starts, while the tasks already submitted
                        // keep running in the pool.
                        final JSONObject  GameBadges_mJSONObject = eventDataset.optJSONObject("GameBadges");
						if (GameBadges_mJSONObject != null) {
							// Because this call runs synchronously, any exception it throws leaves
							// doParse before the sections further down are reached.
							readGameBadges(GameBadges_mJSONObject);
						}
                        final JSONObject  GameBadgeItems_mJSONObject = eventDataset.optJSONObject("GameBadgeItems");
						if (GameBadgeItems_mJSONObject != null) {
							readGameBadgeItems(GameBadgeItems_mJSONObject);
						}
                        final JSONObject  GameBadgeItemDetails_mJSONObject = eventDataset.optJSONObject("GameBadgeItemDetails");
						if (GameBadgeItemDetails_mJSONObject != null) {
							readGameBadgeItemDetails(GameBadgeItemDetails_mJSONObject);
						}
                        final JSONObject  GameMessages_mJSONObject = eventDataset.optJSONObject("GameMessages");
						if (GameMessages_mJSONObject != null) {
							readGameMessages(GameMessages_mJSONObject);
						}
                            // Topics is submitted to the pool again, between the inline badge
                            // reads and the inline hash-tag reads.
                            final JSONObject Topics_vmJSONObject = eventDataset.optJSONObject("Topics");
                        if (Topics_vmJSONObject != null) {
                            executor.execute(new Runnable() {
                                public void run() {
                                    readTopics(Topics_vmJSONObject);
                                }
                            });
                        }
                        // HashTags and then HashTagMaps run inline, so the tag parser has always
                        // finished before the tag-map parser starts.
                        final JSONObject HashTags_mJSONObject = eventDataset.optJSONObject("HashTags");
                        if (HashTags_mJSONObject != null) {
                            readHashTags(HashTags_mJSONObject);
                        }
                        final JSONObject HashTagMaps_mJSONObject = eventDataset.optJSONObject("HashTagMaps");
                        if (HashTagMaps_mJSONObject != null) {
                            readHashTagMaps(HashTagMaps_mJSONObject);
                        }
							final JSONObject Mediawall_mJSONObject = eventDataset.optJSONObject("Mediawall");
							if (Mediawall_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMediawall(Mediawall_mJSONObject);
									}
								});
							}
							// Notes and Bookmarks are submitted whatever the userId is; their read
							// methods check it and skip the parse when it is blank or "0".
							final JSONObject Notes_mJSONObject = eventDataset.optJSONObject("Notes");
							if (Notes_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readNotes(Notes_mJSONObject);
									}
								});
							}
							final JSONObject Bookmarks_mJSONObject = eventDataset.optJSONObject("Bookmarks");
							if (Bookmarks_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readBookMarks(Bookmarks_mJSONObject);
									}
								});
							}
						// The match user keywords parser also receives userId, passed on as it is.
						final JSONObject MatchUserKeywords_mJSONObject = eventDataset.optJSONObject("MatchUserKeywords");
						if (MatchUserKeywords_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readMatchUserKeywords(MatchUserKeywords_mJSONObject);
								}
							});
						}
							final JSONObject Meetings_mJSONObject = eventDataset.optJSONObject("Meetings");
							if (Meetings_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readMeetings(Meetings_mJSONObject);
									}
								});
							}
							final JSONObject Venues_mJSONObject = eventDataset.optJSONObject("Venues");
							if (Venues_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readVenues(Venues_mJSONObject);
									}
								});
							}
						// Settings goes to the event settings parser as an ordinary pool task.
						final JSONObject Settings_mJSONObject = eventDataset.optJSONObject("Settings");
						if (Settings_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readEventSettings(Settings_mJSONObject);
								}
							});
						}
                            final JSONObject LiveVideo_mJSONObject = eventDataset.optJSONObject("LiveVideo");
                        if (LiveVideo_mJSONObject != null) {
                            executor.execute(new Runnable() {
                                public void run() {
                                    readLiveVideo(LiveVideo_mJSONObject);
                                }
                            });
                        }
							// Rates and Itinerary both pass userId along with the event ID to
							// their parsers.
							final JSONObject Rates_mJSONObject = eventDataset.optJSONObject("Rates");
							if (Rates_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readSessionRating(Rates_mJSONObject);
									}
								});
							}
							final JSONObject Itinerary_mJSONObject = eventDataset.optJSONObject("Itinerary");
							if (Itinerary_mJSONObject != null) {
								executor.execute(new Runnable() {
									public void run() {
										readSessionItinerary(Itinerary_mJSONObject);
									}
								});
							}
                            final JSONObject UsefulInfo_mJSONObject = eventDataset.optJSONObject("UsefulInfo");
							if (UsefulInfo_mJSONObject != null) {
								executor.execute(new Runnable() {
                                    public void run() {
                                        readUsefulInfo(UsefulInfo_mJSONObject);
                                    }
								});
							}
						// SessionQuestions, GeneralComments and GeneralReactions go to three
						// separate session Q&A parsers, which may run concurrently.
						final JSONObject SessionQuestions_mJSONObject = eventDataset.optJSONObject("SessionQuestions");
						if (SessionQuestions_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readSessionQuestions(SessionQuestions_mJSONObject);
								}
							});
						}
						final JSONObject GeneralComments_mJSONObject = eventDataset.optJSONObject("GeneralComments");
						if (GeneralComments_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readSessionQAComments(GeneralComments_mJSONObject);
								}
							});
						}
						final JSONObject GeneralReactions_mJSONObject = eventDataset.optJSONObject("GeneralReactions");
						if (GeneralReactions_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readSessionQAReactions(GeneralReactions_mJSONObject);
								}
							});
						}
						final JSONObject ProfileMultiimageSets_mJSONObject = eventDataset.optJSONObject("ProfileMultiimageSets");
						if (ProfileMultiimageSets_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readProfileMultiimage(ProfileMultiimageSets_mJSONObject);
								}
							});
						}
						// The Queue key feeds the session queue mapping parser.
						final JSONObject SessionQueuemapping_mJSONObject = eventDataset.optJSONObject("Queue");
						if (SessionQueuemapping_mJSONObject != null) {
							executor.execute(new Runnable() {
								public void run() {
									readSessionQueueMapping(SessionQueuemapping_mJSONObject);
								}
							});
						}
						// Stops the pool from accepting new tasks while letting queued and running
						// tasks finish; shutdown does not wait for them itself, which is why the
						// loop below is needed.
						executor.shutdown();
						// Loops until every submitted task has ended, so doParse returns only
						// after all section parsers have finished, and the elapsed time measured
						// next includes their work.
						while (!(executor.isTerminated())) { }
						// Milliseconds since systemDate; Math.abs keeps the value non-negative
						// even if the system clock was set back while parsing ran.
						long mills = Math.abs(Calendar.getInstance().getTime().getTime() - systemDate.getTime());
						// Whole hours: 1000 * 60 * 60 is 3,600,000, so 3,725,000 ms gives 1.
						int Hours = (int) (mills / (1000 * 60 * 60));
						// Minutes within the hour: 3,725,000 / 60,000 is 62, and 62 % 60 gives 2.
						int Mins = (int) (mills / (1000 * 60)) % 60;
						// Seconds within the minute: 3,725,000 / 1000 is 3725, and 3725 % 60 gives
						// 5.
						long Secs = (int) (mills / 1000) % 60;
						// The parts are not zero-padded, so the example above prints "diff :=
						// 1:2:5".
						String diff = Hours + ":" +
								Mins + ":" + Secs;
						System.out.println("diff := " + diff);
							}
				}
			}	catch (JSONException e) {
				// Only exceptions thrown on the calling thread reach this catch. An exception
				// inside a pool task ends only that task, goes to the worker thread's
				// uncaught-exception handling, and does not stop the other sections.
				e.printStackTrace();
			}
		}
	}


	/**
	 * Every read method below has the same shape: print a banner, build a new parser, then call it
	 * with dbHandler, the section object and eventID. Building a new parser on each call means no
	 * parser instance is shared between pool threads.
	 */
	private void readAttendes(JSONObject attendeDataset) {
		System.out.println("---------Reading Attende Info--------------");
		GenericAttendeParser parser = new GenericAttendeParser();
		parser.doParseAttende(dbHandler, attendeDataset, eventID);
	}

	/**
	 * Exhibitor rows come only from the Exhibitors object passed in; nothing else from EventData
	 * reaches this parser.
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
	 * Called from a pool task, so it can overlap with readFloorMapBoothMapping and readFloorMaps.
	 */
	private void readFloorMapBooth(JSONObject floormapboothDataset) {
		System.out.println("---------Reading FloorMap Booth Info--------------");
		GenericFloorMapBoothParser parser = new GenericFloorMapBoothParser();
		parser.doParseFloorMapBooth(dbHandler, floormapboothDataset, eventID);
	}
	private void readFloorMapBoothMapping(JSONObject floormapboothmapDataset) {
		System.out.println("---------Reading FloorMap Booth Mapper  Info--------------");
		GenericFloorMapBoothMapParser parser = new GenericFloorMapBoothMapParser();
		parser.doParseFloorMapBoothMap(dbHandler, floormapboothmapDataset, eventID);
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
	/**
	 * Session parsing runs in the pool alongside speakers, tracks and ratings, with no ordering
	 * between them.
	 */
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
	/**
	 * The sponsor parser's method is doParseSponsors and its class is GenericSponserParser, each
	 * spelled as written here.
	 */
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
	 * The News section is dispatched here and handled by the announcement parser.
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

	/**
	 * Passes its object, the shared handler and the event ID to GenericSensorsParser's doParse.
	 */
	private void readSensors(JSONObject sensors) {
		System.out.println("---------Reading sensors Info--------------");
		GenericSensorsParser parser = new GenericSensorsParser();
		parser.doParse(dbHandler, sensors, eventID);
	}

	/**
	 * Receives the Sensors object from doParse and stores it through the beacon sensor parser.
	 */
	private void readBeaconSensor(JSONObject beaconSensorsDataset) {
		System.out.println("---------Reading Beacon Sensor Info--------------");
		GenericBeaconSensorsParser parser = new GenericBeaconSensorsParser();
		parser.doParseBeaconSensors(dbHandler, beaconSensorsDataset, eventID);
	}
	private void readBeaconSensorNotification(JSONObject beaconSensorsNotificationDataset) {
		System.out.println("---------Reading Beacon Sensor Notification Info--------------");
		GenericBeaconSensorNotificationParser parser = new GenericBeaconSensorNotificationParser();
		parser.doParseBeaconSensorsNotification(dbHandler, beaconSensorsNotificationDataset, eventID);
	}

	/**
	 * The game-props parser takes the same three arguments as the other sensor parsers and no user
	 * ID.
	 */
	private void readSensorsGameProps(JSONObject sensorsGameProps) {
		System.out.println("---------Reading sensorsGameProps Info--------------");
		GenericSensorsGamePropsParser parser = new GenericSensorsGamePropsParser();
		parser.doParse(dbHandler, sensorsGameProps, eventID);
	}

	private void readSensorsNotifications(JSONObject sensorsNotifications) {
		System.out.println("---------Reading sensorsNotifications Info--------------");
		GenericSensorsNotificationsParser parser = new GenericSensorsNotificationsParser();
		parser.doParse(dbHandler, sensorsNotifications, eventID);
	}

	/**
	 * The entity options parser is called through its plain doParse method.
	 */
	private void readEntityOptions(JSONObject entityOptions) {
		System.out.println("---------Reading EntityOptions Info--------------");
		GenericreadEntityOptionsParser parser = new GenericreadEntityOptionsParser();
		parser.doParse(dbHandler, entityOptions, eventID);
	}

    /**
     * Receives the Tables section; the parser method name refers to seating locations, not tables.
     */
    private void readSeatingLocation(JSONObject tabledataaset) {
        System.out.println("---------Reading Seating Location Info--------------");
        GenericSeatingLocationParser parser = new GenericSeatingLocationParser();
        parser.doParseSeatingLocation(dbHandler, tabledataaset, eventID);
    }
	/**
	 * BoothPaths data is parsed by the way-finder parser.
	 */
	private void readBoothPaths(JSONObject boothPathsDataset) {
		System.out.println("---------Reading BoothPaths --------------");
		GenericWayFinderParser parser = new GenericWayFinderParser();
		parser.doParseWayFinder(dbHandler, boothPathsDataset, eventID);
	}

	private void readMediaWallComments(JSONObject mediawallCommentsDataset) {
		System.out.println("---------Reading MediaWallComments Info--------------");
		GenericMediaWallCommentsParser parser = new GenericMediaWallCommentsParser();
		parser.doParseMediaWallComments(dbHandler, mediawallCommentsDataset, eventID);
	}

	private void readMessages(JSONObject messageDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericMessageParser parser = new GenericMessageParser();		
		// The parse runs only when UtilClass.isNullOrBlank returns false for userId and userId is
		// not "0"; otherwise the method returns after building the parser, and nothing is stored.
		if(!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)){
		parser.doParseMessage(dbHandler, messageDataset, eventID, userId);
	}
	}
	/**
	 * Parses the Comments section through the social wall comments parser.
	 */
	private void readComments(JSONObject commentdataaset) {
		System.out.println("---------Reading Exhibitor Info--------------");
		GenericSocialWallCommentsParser parser = new GenericSocialWallCommentsParser();
		parser.doParseComent(dbHandler, commentdataaset, eventID);
	}
	/**
	 * Called from a pool task, so meeting configuration may be stored before or after meeting
	 * locations, topics and sub-topics.
	 */
	private void readMeetingConfiguration(JSONObject meetingConfigdataaset) {
		System.out.println("---------Reading Meeting Configuration Info--------------");
		GenericMeetingConfigurationParser parser = new GenericMeetingConfigurationParser();
		parser.doParseMeetingConfiguration(dbHandler, meetingConfigdataaset, eventID);
	}
	private void readMeetingLocations(JSONObject meetingLocationdataaset) {
		System.out.println("---------Reading Meeting Location Info--------------");
		GenericMeetingLocationParser parser = new GenericMeetingLocationParser();
		parser.doParseMeetingLocation(dbHandler, meetingLocationdataaset, eventID);
	}
	private void readMeetingTopic(JSONObject meetingTopicdataaset) {
		System.out.println("---------Reading Meeting Topic Info--------------");
		GenericMeetingTopicParser parser = new GenericMeetingTopicParser();
		parser.doParseMeetingTopic(dbHandler, meetingTopicdataaset, eventID);
	}
	/**
	 * Sub-topics are parsed independently of readMeetingTopic, with no guarantee which one
	 * finishes first.
	 */
	private void readMeetingSubTopic(JSONObject meetingSubTopicdataaset) {
		System.out.println("---------Reading Meeting SubTopic Info--------------");
		GenericMeetingSubTopicParser parser = new GenericMeetingSubTopicParser();
		parser.doParseMeetingSubTopic(dbHandler, meetingSubTopicdataaset, eventID);
	}
	/**
	 * Called inline from doParse on the calling thread, so it completes before readGameBadgeItems
	 * starts.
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

	/**
	 * Runs after badge items on the calling thread, because doParse calls the badge readers one
	 * after another.
	 */
	private void readGameBadgeItemDetails(JSONObject badgeItemsDetailsDataset) {
		System.out.println("---------Reading GameBadgeItemDetails Info--------------");
		GenericGameBadgesItemDetailsParser parser = new GenericGameBadgesItemDetailsParser();
		parser.doParseBadgesItemDetails(dbHandler, badgeItemsDetailsDataset, eventID);
	}

	/**
	 * The last of the inline badge readers; it parses the GameMessages section.
	 */
	private void readGameMessages(JSONObject badgeMessageDataset) {
		System.out.println("---------Reading GameBadgeMessageInfo--------------");
		GenericGameBadgesMessageParser parser = new GenericGameBadgesMessageParser();
		parser.doParseBadgesMessage(dbHandler, badgeMessageDataset, eventID);
	}

    /**
     * Runs inline and finishes before readHashTagMaps starts, since doParse calls the two readers
     * in sequence.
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
     * Unlike the hash-tag readers next to it, this one is called from a pool task.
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
	private void readBookMarks(JSONObject bookmarkDataset) {
		System.out.println("---------Reading BookMarks Info--------------");
		GenericBookMarkParser parser = new GenericBookMarkParser();		
		// Uses the same userId gate as readMessages: blank or "0" skips the bookmark parse.
		if(!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)){
		parser.doParseBookmark(dbHandler, bookmarkDataset, eventID, userId);
	}
	}
	private void readNotes(JSONObject notesDataset) {
		System.out.println("---------Reading Notes Info--------------");
		GenericNotesParser parser = new GenericNotesParser();	
		// Notes are parsed only for a userId that is not blank and not "0", matching the messages
		// and bookmarks readers.
		if(!UtilClass.isNullOrBlank(userId) && !"0".equals(userId)){
		parser.doParsNotes(dbHandler, notesDataset, eventID, userId);
	}
	}
    /**
     * The user-mapping parser gets the handler and event ID but not userId.
     */
    private void readSensorsUserMapping(JSONObject sensorsUserMapping) {
        System.out.println("---------Reading sensorsUserMapping Info--------------");
        GenericreadSensorsUserMappingParser parser = new GenericreadSensorsUserMappingParser();
        parser.doParse(dbHandler, sensorsUserMapping, eventID);
    }
    private void readMatchUserKeywords(JSONObject matchuserkeywordDataset) {
		System.out.println("---------Reading MatchUserKeywords Info--------------");
		GenericMatchUserKeywordsParser parser = new GenericMatchUserKeywordsParser();
		// Unlike the messages, bookmarks and notes readers, this passes userId without the
		// blank-or-"0" check.
		parser.doParseMatchUserKeyword(dbHandler, matchuserkeywordDataset, eventID,userId);
	}
	private void readMeetings(JSONObject meetingsDataset) {
		System.out.println("---------Reading Meetings Info--------------");
		GenericMeetingsParser parser = new GenericMeetingsParser();
		parser.doParseMeetings(dbHandler, meetingsDataset, eventID);
	}
	/**
	 * Venue rows are parsed from the Venues section as a pool task.
	 */
	private void readVenues(JSONObject venueDataset) {
		System.out.println("---------Reading Venue Info--------------");
		GenericVenueParser parser = new GenericVenueParser();
		parser.doParseVenue(dbHandler, venueDataset, eventID);
	}
	private void readEventSettings(JSONObject settingsDataset) {
		System.out.println("---------Reading Event Settings Info--------------");
		GenericEventSettingsParser parser = new GenericEventSettingsParser();
		parser.doParseEventSettings(dbHandler, settingsDataset, eventID);
	}
	private void readSessionRating(JSONObject rateDataset) {
		System.out.println("---------Reading Session Rating Info--------------");
		GenericRateParser parser = new GenericRateParser();
		// Rating data is parsed with userId as well as eventID, and userId is not checked first.
		parser.doParseSessionRate(dbHandler, rateDataset, eventID,userId);
	}
	private void readUsefulInfo(JSONObject usefulInfoDataset) {
		System.out.println("---------Reading UsefulInfo --------------");
		GenericUsefulInfoParser parser = new GenericUsefulInfoParser();
		parser.doParseUsefulInfo(dbHandler, usefulInfoDataset, eventID);
	}
	private void readSessionItinerary(JSONObject itineraryDataset) {
		System.out.println("---------Reading Session Itinerary Info--------------");
		GenericItineraryParser parser = new GenericItineraryParser();
		// The itinerary parser also receives userId with no blank-or-"0" check.
		parser.doParseSessionitinerary(dbHandler, itineraryDataset, eventID,userId);
	}
	private void readProfileMultiimage(JSONObject profileMultiimageDataset) {
		System.out.println("---------Reading ProfileMultiimage --------------");
		GenericProfileMultiimage parser = new GenericProfileMultiimage();
		// The profile multi-image class is called through doParseGenericProfileMultiimage, like
		// any other section parser.
		parser.doParseGenericProfileMultiimage(dbHandler, profileMultiimageDataset, eventID);
	}
	private void readSessionQuestions(JSONObject sessionQuestionDataset) {
		System.out.println("---------Reading Session Questions --------------");
		GenericSessionQuestionsParser parser = new GenericSessionQuestionsParser();
		// The trailing boolean true is passed unchanged to doParseSessionQuestions.
		parser.doParseSessionQuestions(dbHandler, sessionQuestionDataset, eventID,true);
	}
	private void readSessionQAComments(JSONObject sessionQACommentsDataset) {
		System.out.println("---------Reading SessionQA Comments --------------");
		GenericSessionQACommentsParser parser = new GenericSessionQACommentsParser();
		parser.doParseSessionQAComments(dbHandler, sessionQACommentsDataset, eventID);
	}
	/**
	 * Reactions and the Q&A comments run as separate tasks, so neither parser can rely on the
	 * other having finished.
	 */
	private void readSessionQAReactions(JSONObject sessionQAReactionsDataset) {
		System.out.println("---------Reading SessionQA Reactions --------------");
		GenericSessionQAReactionsParser parser = new GenericSessionQAReactionsParser();
		parser.doParseSessionQAReactions(dbHandler, sessionQAReactionsDataset, eventID);
	}

	private void readSessionQueueMapping(JSONObject sessionqueueMappingDataset) {
		System.out.println("---------Reading SessionQueueMapping Mapping --------------");
		GenericSessionQueueMappingParser parser = new GenericSessionQueueMappingParser();
		// Receives the object doParse read under the Queue key.
		parser.doParseSessionQueueMapping(dbHandler, sessionqueueMappingDataset, eventID);
	}

    private void readLiveVideo(JSONObject LiveVideoDataset) {
        System.out.println("---------Reading LiveVideo Details --------------");
        GenericLiveVideoParser parser = new GenericLiveVideoParser();
        // LiveVideo is the one section in this group whose banner says Details rather than Info;
        // the call follows the same shape as the others.
        parser.doParseLiveVideo(dbHandler, LiveVideoDataset, eventID);
    }
}
