/*
 * Parses an all-events JSON response and stores its parts through the given DataBaseHandler.
 * doParse reads the EventData object and records its RevisionNo. It then submits one task for each
 * section that is present (Events, MediaFiles, Disclaimers) to a fixed thread pool. Each task
 * hands its section to a dedicated parser along with the shared dbHandler field. The calling
 * thread blocks until the pool has finished every task, then prints the elapsed milliseconds.
 * doParse shuts the pool down, so a response with sections needs a new instance.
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

public class GenericAllEventDataParser {

    /**
     * Pool size, fixed at class load to the processor count the JVM reports. At most three tasks
     * are submitted per call, so threads beyond three are never needed.
     */
    public static final int N_THREADS;

    static {
        N_THREADS = Runtime.getRuntime().availableProcessors();
    }

    /**
     * Set in doParse before any task is submitted. The read methods run on pool threads and take
     * the handler from here, not from a parameter.
     */
    private DataBaseHandler dbHandler;
    private String revisonno = "";
    /**
     * One pool per instance. doParse shuts it down, after which it rejects new tasks.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(N_THREADS);

    /**
     * Returns only after every submitted section task has finished, so all sections have been
     * processed when it returns. A null or blank response is ignored and nothing is written.
     */
    public void doParse(DataBaseHandler dbHandler, String response, final String userId) {

        if (!UtilClass.isNullOrBlank(response)) {
            try {

                // Start time for the elapsed-time log printed after the pool terminates.
                final Date systemDate = Calendar.getInstance().getTime();

                final JSONObject jObj = new JSONObject(response);
                // optJSONObject yields null when EventData is missing or is not an object; in that
                // case nothing is written and no task runs.
                final JSONObject alleventDataset = jObj.optJSONObject("EventData");
                if (alleventDataset != null) {
                    // Assigned before the tasks are submitted. Handing a task to the executor
                    // makes this write visible to the pool thread that runs it.
                    this.dbHandler = dbHandler;
                    // optString returns an empty string when RevisionNo is absent, so the blank
                    // check below skips the update in that case.
                    revisonno = alleventDataset.optString("RevisionNo");
                    if (!UtilClass.isNullOrBlank(revisonno)) {
                        // Stores the revision under ALL_EVENT_DATA, with "0" as the event argument
                        // and the caller's userId.
                        dbHandler.insertLastUpdateTime("ALL_EVENT_DATA", revisonno, "0", userId);
                    }
                    final JSONObject event_JSONObject = alleventDataset.optJSONObject("Events");
                    if (event_JSONObject != null) {
                        // The sections run concurrently on the pool, so their database writes can
                        // interleave and finish in any order.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                readEventInfo(event_JSONObject);
                            }
                        });
                    }
                    final JSONObject all_event_mediainfo_JSONObject = alleventDataset.optJSONObject("MediaFiles");
                    if (all_event_mediainfo_JSONObject != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                readAllEventMediaiInfo(all_event_mediainfo_JSONObject);
                            }
                        });

                    }

                    final JSONObject disclaimer_JSONObject = alleventDataset.optJSONObject("Disclaimers");
                    if (disclaimer_JSONObject != null) {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                readDisclaimerInfo(disclaimer_JSONObject);
                            }
                        });

                    }

                    // No further tasks are accepted. Once the submitted ones finish, isTerminated
                    // turns true and the wait loop below ends.
                    executor.shutdown();

                    // Wait until all parsing tasks have finished
                    while (!executor.isTerminated()) {
                    }

                    // Elapsed wall-clock milliseconds. Math.abs keeps the logged value
                    // non-negative if the system clock is set back meanwhile.
                    final long mills = Math.abs(Calendar.getInstance().getTime().getTime() - systemDate.getTime());
                    final int Hours = (int) (mills / (1000 * 60 * 60));
                    final int Mins = (int) (mills / (1000 * 60)) % 60;
                    final long Secs = (int) (mills / 1000) % 60;

                    new StringBuilder().append(Hours).append(":").append(Mins).append(":").append(Secs).toString();
                    System.out.println("All Event Data Parse Time := " + mills);
                }
            } catch (JSONException e) {
                // The opt accessors above return null or empty values instead of throwing. So
                // within this block a JSONException comes from the constructor, on text that is
                // not a JSON object, before anything is written or submitted.
                e.printStackTrace();
            }
        }

    }

    /**
     * This method is used to Parse the EventInfo from the api.
     *
     * @param eventInfoDataset
     */
    private void readEventInfo(final JSONObject eventInfoDataset) {
        System.out.println("---------Reading Event Info--------------");
        // Runs on a pool thread with a fresh parser, so no parser state is shared between the
        // concurrent tasks.
        GenericEventInfoParser parser = new GenericEventInfoParser();
        parser.doParseEventInfo(dbHandler, eventInfoDataset);
    }

    /**
     * This method is used to parse the All EventMediaInfo.
     *
     * @param alleventmediaInfoDataset
     */
    private void readAllEventMediaiInfo(JSONObject alleventmediaInfoDataset) {
        System.out.println("---------Reading All Event Info--------------");
        // A new parser per task keeps its list field separate from the other sections running at
        // the same time.
        GenericAllEventMediaParser parser = new GenericAllEventMediaParser();
        parser.doParseAllEventMediaInfo(dbHandler, alleventmediaInfoDataset);
    }

    /**
     * This method is used to readDisclaimerInfo
     *
     * @param disclaimerInfoDataset
     */
    private void readDisclaimerInfo(final JSONObject disclaimerInfoDataset) {
        System.out.println("---------Reading Disclaimer Info--------------");
        // Same pattern as the other sections: a fresh parser, fed the shared handler set in
        // doParse.
        GenericDisclaimerParser parser = new GenericDisclaimerParser();
        parser.doParseDisclaimerInfo(dbHandler, disclaimerInfoDataset);
    }

    /**
     * This method is used to parse the MediaFiles.
     *
     * @param mediaInfoDataset
     */
    private void readMediaFiles(final JSONObject mediaInfoDataset) {
        System.out.println("---------Reading MediaFiles Info--------------");
        GenericMediaInfoParser parser = new GenericMediaInfoParser();
        parser.doParseMediaInfo(dbHandler, mediaInfoDataset);
    }


}
