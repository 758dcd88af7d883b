/*
 * Parses the all-event JSON response and hands its Events, MediaFiles and Disclaimers sections to
 * separate parsers that run in parallel on a fixed thread pool. Each of those parsers writes to
 * the database through the shared handler. doParse stores the handler in a field before submitting
 * any task, because the private read methods take it from that field rather than from a parameter.
 * After submitting, doParse shuts the pool down and spins until every task ends, so it returns
 * only once all sections are stored.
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

public class GenericAllEventDataParser
{
	/**
	 * The pool is sized to the processor count, though doParse submits at most three tasks.
	 */
	public final static int N_THREADS = Runtime.getRuntime().availableProcessors();
	private DataBaseHandler dbHandler;
	private String revisonno = "";
	private final ExecutorService executor = Executors.newFixedThreadPool(N_THREADS);

	// *********************************************************************************
	// --------------------------- READ ALL EVENT DATA JSON-----------------------------
	// *********************************************************************************
	public void doParse(final DataBaseHandler dbHandler, String response, String userId)
	{
		if (!UtilClass.isNullOrBlank(response))
		{
			try
			{
				Date systemDate = Calendar.getInstance().getTime();
				JSONObject jObj = new JSONObject(response);
				final JSONObject alleventDataset = jObj.optJSONObject("EventData");
				if (alleventDataset != null)
				{

					// This must be assigned before any task is submitted, because every task reads
					// dbHandler from this field.
					this.dbHandler = dbHandler;
					// optString yields an empty string when RevisionNo is missing, so a revision
					// is recorded only when one is present, under ALL_EVENT_DATA with event id
					// "0".
					revisonno = alleventDataset.optString("RevisionNo");
					if (!UtilClass.isNullOrBlank(revisonno))
					{
						dbHandler.insertLastUpdateTime("ALL_EVENT_DATA", revisonno, "0", userId);
					}

					final JSONObject event_JSONObject = alleventDataset.optJSONObject("Events");
					if (event_JSONObject != null)
					{
						executor.execute(new Runnable() {
							@Override
							public void run()
							{
								readEventInfo(event_JSONObject);
							}
						});
					}

					final JSONObject all_event_mediainfo_JSONObject = alleventDataset.optJSONObject("MediaFiles");
					if (all_event_mediainfo_JSONObject != null)
					{
						executor.execute(new Runnable() {
							@Override
							public void run()
							{
								readAllEventMediaiInfo(all_event_mediainfo_JSONObject);
							}
						});
					}

					final JSONObject disclaimer_JSONObject = alleventDataset.optJSONObject("Disclaimers");
					if (disclaimer_JSONObject != null)
					{
						executor.execute(new Runnable() {
							@Override
							public void run()
							{
								readDisclaimerInfo(disclaimer_JSONObject);
							}
						});
					}

					// shutdown lets queued tasks finish but accepts no new ones; the loop below
					// polls until all submitted sections have been written.
					executor.shutdown();
					// Wait until all threads are finished
					while (!executor.isTerminated())
					{

					}

					// This is the elapsed time in milliseconds. For example, 3725000 ms gives
					// Hours 1, Mins 62 % 60 = 2 and Secs 3725 % 60 = 5, so diff reads "1:2:5" with
					// no zero padding.
					long mills = Math.abs(Calendar.getInstance().getTime().getTime() - systemDate.getTime());
					int Hours = (int) (mills / (1000 * 60 * 60));
					int Mins = (int) (mills / (1000 * 60)) % 60;
					long Secs = (int) (mills / 1000) % 60;
					String diff = Hours + ":" + Mins + ":" + Secs;
					System.out.println("All Event Data Parse Time := "+mills);
				}
				
			}
			catch (JSONException e)
			{
				// A malformed response fails in the JSONObject constructor and lands here before
				// anything is written.
				e.printStackTrace();
			}
		}
	}
	
	private void readEventInfo(JSONObject eventInfoDataset)
	{
		System.out.println("---------Reading Event Info--------------");
		GenericEventInfoParser parser = new GenericEventInfoParser();
		parser.doParseEventInfo(dbHandler,eventInfoDataset);
	}

	private void readAllEventMediaiInfo(JSONObject alleventmediaInfoDataset)
	{
		System.out.println("---------Reading All Event Info--------------");
		GenericAllEventMediaParser parser = new GenericAllEventMediaParser();
		parser.doParseAllEventMediaInfo(dbHandler, alleventmediaInfoDataset);
	}

	private void readDisclaimerInfo(JSONObject disclaimerInfoDataset)
	{
		System.out.println("---------Reading Disclaimer Info--------------");
		GenericDisclaimerParser parser = new GenericDisclaimerParser();
		parser.doParseDisclaimerInfo(dbHandler,disclaimerInfoDataset);
	}
	
	// --------------------------- READ MediaFiles ------------------//
	private void readMediaFiles(JSONObject mediaInfoDataset)
	{
		System.out.println("---------Reading MediaFiles Info--------------");
		GenericMediaInfoParser parser = new GenericMediaInfoParser();
		parser.doParseMediaInfo(dbHandler, mediaInfoDataset);
	}
}
