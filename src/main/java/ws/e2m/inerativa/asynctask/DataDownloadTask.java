/*
 * Pulls one event's content from a remote service into the local database in a single background
 * pass, with an optional progress dialog. doInBackground runs a fixed series of sections, from
 * menu, agenda and sessions through to meetings and meeting configuration. Each section builds a
 * request body, sends it through HttpManager and hands the reply and its ResponseID header to a
 * section parser. It then writes the parsed rows and the server's last-modified stamp through
 * dbHandler between its own open and close calls. Most sections have their own try/catch, so one
 * failing section is printed and the next still runs. Error messages go into exceptionMsg for
 * onPostExecute, which then notifies processTask.
 */
package ws.e2m.inerativa.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloor;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.models.Forum;
import ws.e2m.inerativa.models.HashTag;
import ws.e2m.inerativa.models.HashTagMapping;
import ws.e2m.inerativa.models.LawFirm;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseAbstract;
import ws.e2m.inerativa.parser.ParseAgenda;
import ws.e2m.inerativa.parser.ParseAnnouncement;
import ws.e2m.inerativa.parser.ParseAttendee;
import ws.e2m.inerativa.parser.ParseBookmark;
import ws.e2m.inerativa.parser.ParseCommentsPhotoWall;
import ws.e2m.inerativa.parser.ParseDynamicFloorMap;
import ws.e2m.inerativa.parser.ParseExhibitor;
import ws.e2m.inerativa.parser.ParseForum;
import ws.e2m.inerativa.parser.ParseGetNote;
import ws.e2m.inerativa.parser.ParseHashTag;
import ws.e2m.inerativa.parser.ParseHashTagMapping;
import ws.e2m.inerativa.parser.ParseLawFirm;
import ws.e2m.inerativa.parser.ParseMatchCategoryCollection;
import ws.e2m.inerativa.parser.ParseMatchmaking;
import ws.e2m.inerativa.parser.ParseMeeting;
import ws.e2m.inerativa.parser.ParseMeetingConfiguraion;
import ws.e2m.inerativa.parser.ParseMenu;
import ws.e2m.inerativa.parser.ParsePhotoGallery;
import ws.e2m.inerativa.parser.ParseResource;
import ws.e2m.inerativa.parser.ParseSession;
import ws.e2m.inerativa.parser.ParseSpeaker;
import ws.e2m.inerativa.parser.ParseSponser;
import ws.e2m.inerativa.parser.ParseVideoGallery;
import ws.e2m.inerativa.parser.ParserBeacon;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The AsyncTask lifecycle sets the thread for each method. onPreExecute, onProgressUpdate and
 * onPostExecute run on the UI thread and doInBackground runs on a worker thread. The task takes no
 * input, reports String progress messages and returns nothing, so the result passed to
 * onPostExecute is null.
 */
public class DataDownloadTask extends AsyncTask<Void, String, Void>
{


	/**
	 * Created only when isLoaderEnable is true and stays null otherwise. onProgressUpdate and
	 * onPostExecute both check it for null before use.
	 */
	ProgressDialog progDialog;
	/**
	 * Label inside the custom dialog layout. It is found only after the dialog is shown and is the
	 * only view onProgressUpdate writes to.
	 */
	TextView tv_text;

	/**
	 * Written on the worker thread by the catch blocks and read by onPostExecute on the UI thread.
	 * Each assignment overwrites the previous one, so only the message from the last section that
	 * recorded a failure reaches the user.
	 */
	String exceptionMsg = null;

	/**
	 * Shared by every section. Each section opens it, reads or writes, and closes it again before
	 * the next network call.
	 */
	DataBaseHandler dbHandler;
	Context context;
	String eventID;
	UtilClass util;
	/**
	 * Callback notified once all sections have run. It may be null, and onPostExecute checks for
	 * that.
	 */
	ProcessTask processTask;
	String userID;

	/**
	 * Keeps its initial value unless the constructor receives a non-blank token. The Notes, My
	 * Agenda, first Hash Tag, first Hash Tag Mappers, Topics and Law Firm requests put this value
	 * into their AccessToken header.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	/**
	 * Controls whether a dialog is shown, whether most progress messages are published, and
	 * whether a recorded error is shown as a toast.
	 */
	boolean isLoaderEnable = false;

	/**
	 * isLoaderEnable is a boxed Boolean assigned to a primitive field, so a null argument throws a
	 * NullPointerException here during unboxing. The other references are stored as given.
	 */
	public DataDownloadTask(Context context, Boolean isLoaderEnable, String accessToken,
			DataBaseHandler dbHandler, String eventID, String userID, ProcessTask processTask)
	{
		this.context = context;
		this.dbHandler = dbHandler;
		this.eventID = eventID;
		this.userID = userID;
		this.processTask = processTask;
		this.isLoaderEnable = isLoaderEnable;

		// Shared UtilClass instance. The Beacon section reads util.user.userID from it rather than
		// the userID field passed to this constructor.
		util = UtilClass.getInstance();
		// The token is trimmed before its length is checked. For example, "   " counts as blank
		// and leaves the initial value in postLoginAccessToken, while "abc" replaces it.
		if (accessToken != null && accessToken.trim().length() > 0)
		{
			postLoginAccessToken = accessToken;
		}
	}

	/**
	 * Runs before doInBackground, so progDialog and tv_text are already set, or left null, by the
	 * time the worker publishes progress.
	 */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (isLoaderEnable)
		{
			// The context must be able to host a dialog window, because the dialog is shown
			// straight away with the app's custom theme.
			progDialog = new ProgressDialog(context, R.style.CustomDialogTheme);
			progDialog.show();
			// setContentView is called after show(), so the custom layout replaces the content the
			// dialog installs when it is first shown. The tv_text lookup on the next line depends
			// on this layout being in place.
			progDialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progDialog.findViewById(R.id.tv_text);
			progDialog.setIndeterminate(false);
			// With cancel, back-button dismissal and outside-touch dismissal all turned off, the
			// only code that closes the dialog is onPostExecute.
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);

		}

	}

	/**
	 * Receives the values given to publishProgress. Only the first value is shown, and calls are
	 * ignored when no dialog exists or it is no longer showing.
	 */
	@Override
	protected void onProgressUpdate(String... values)
	{
		if (progDialog != null && progDialog.isShowing())
		{
			// Progress texts are built as "Downloading...", a line break and a section name. For
			// example, "Downloading...\nSessions" shows on two lines.
			tv_text.setText(values[0]);
		}
	}

	/**
	 * Runs once doInBackground has returned, whether every section succeeded or not. The dialog is
	 * closed first, then any error is shown, and processTask is always told to finish last.
	 */
	@Override
	protected void onPostExecute(Void result)
	{
		if (progDialog != null && progDialog.isShowing())
		{
			progDialog.dismiss();
		}

		// The toast appears only in loader mode and only when a message was recorded. A caught
		// exception with a null or empty message leaves nothing to show.
		if (isLoaderEnable && exceptionMsg != null && exceptionMsg.length() > 0)
		{
			Toast.makeText(context, exceptionMsg, Toast.LENGTH_LONG).show();
		}

		// completeTask runs even when every section failed, and it can run before the resource
		// files started by DownloadFilesTask have finished downloading.
		if (processTask != null)
		{
			processTask.completeTask();
		}

	}

	/**
	 * Inner task that stores resource files on the device. It is started from the Resources
	 * section after that section's database writes are done. It reads the list given to its
	 * constructor and ignores the varargs passed to execute.
	 */
	private class DownloadFilesTask extends AsyncTask<ArrayList<Resource>, Void, String>
	{

		/**
		 * The parsed resource rows to download, given by the Resources section.
		 */
		ArrayList<Resource> fMapList;
		String str = "";

		/**
		 * Keeps a reference to the caller's list rather than a copy, so the caller must not change
		 * the list while this task runs.
		 */
		public DownloadFilesTask(ArrayList<Resource> fMapList)
		{
			super();
			this.fMapList = fMapList;
		}

		/**
		 * Goes through the list in order and downloads each entry that qualifies, one at a time on
		 * this task's thread. It returns a fixed marker string once every entry has been tried.
		 */
		@Override
		protected String doInBackground(ArrayList<Resource>... params)
		{

			for (int i = 0; i < fMapList.size(); i++)
			{

				Resource resource = fMapList.get(i);
				// URLs without a dot have no extension
				int dotIndex = resource.resourceURL.lastIndexOf('.');
				// Takes the extension from the last dot in the URL, dot included. For example,
				// ".../guide.pdf" gives ".pdf", and a URL with no dot gives "".
				String extension = dotIndex >= 0 ? resource.resourceURL.substring(dotIndex) : "";

				// An entry is downloaded only if its URL is not blank, its isFile flag is "true"
				// in any letter case, and its extension is not ".mp4" in any case. So "clip.MP4"
				// is also skipped.
				if ((resource.resourceURL.trim().length() > 0 && resource.isFile
						.equalsIgnoreCase("true")) && !extension.equalsIgnoreCase(".mp4"))
				{
					System.out.println("RESOURCE URL: " + resource.resourceURL);
					// The target directory comes from setCSDirpath with the event id and resource
					// id joined by an underscore. The file name is resourceName, a dot, and the
					// trimmed text after the URL's last dot. For example, event "12", resource
					// "7", name "Guide" and URL ".../doc.pdf" give directory "12_7" and file
					// "Guide.pdf".
					UtilClass.getInstance()
							.DownloadFromUrl(
									resource.resourceURL,
									UtilClass.getInstance().setCSDirpath(
											resource.eventID + "_" + resource.resourceId),
									resource.resourceName
											+ "."
											+ resource.resourceURL.substring(
													resource.resourceURL.lastIndexOf(".") + 1)
													.trim());
				}
			}

			// The marker string is printed and returned. DownloadFilesTask does not override
			// onPostExecute, so nothing on the UI thread reacts when it finishes.
			str = "=====================Resources downloaded===============================";
			System.out.println(str);
			return str;

		}
	}

	/**
	 * Runs every section in a fixed order on the worker thread. Each section reads its stored sync
	 * stamp where it has one, sends its request, parses the reply and writes the result. Sections
	 * depend on each other only through the shared fields and the encKey local.
	 */
	@Override
	protected Void doInBackground(Void... params)
	{
		// progDialog is non-null here only in loader mode, because onPreExecute finishes before
		// this method starts.
		if (progDialog != null)
		{
			this.publishProgress("Downloading");
		}

		// Sixteen random characters used to encrypt the request fields and the AccessToken header
		// of each section. The key itself travels as requestID, encrypted with "default". It stays
		// the same until the second hash-tag pass replaces it, so the Resources, Meeting and
		// Meeting Configuration sections use the newer key.
		String encKey = EncryptionDecryption.RandomString(16);

		if (isLoaderEnable)
		{
			// Each section publishes its name before its work starts, so the dialog shows the
			// section being fetched, not the one just finished.
			this.publishProgress("Downloading" + "..." + "\n" + "Menu");
		}

		try
		{

			// The database is opened only for this read and closed before the network call, so it
			// is not held open while the request is pending.
			dbHandler.open();
			// Reads the stamp stored under "MENU" by insertLastUpdateTime on an earlier run. It is
			// sent back as attr2, and the key is rewritten once a reply is parsed.
			String lastUpdateTime = dbHandler.getLastUpdateTime("MENU", eventID, "0");
			dbHandler.close();

			// Each section creates its own HttpManager, so a body or header set for one request
			// cannot leak into another.
			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				// parentID and id both carry the event id. Every value is encrypted with the same
				// encKey that is sent inside requestID.
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("intVar", EncryptionDecryption.encryptString("1", encKey));
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
				// requestID is the only value encrypted with the fixed "default" key rather than
				// encKey, because it carries encKey itself.
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));

				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			// The header value is encrypted with encKey, so it changes on every run even though
			// the token text stays the same.
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));

			httpManager.setCustomHeader(headerMap);

			try
			{
				// A failed request throws CS_Exception, which the inner catch records. A null or
				// empty reply skips all database work for this section and leaves the stored data
				// and stamp unchanged.
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Menu",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseMenu parseMenu = new ParseMenu();
					// The ResponseID header goes to the parser along with the body. The floor-map
					// section decrypts this header with "default" itself to get the key for its
					// body.
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parseMenu.doParse(responseInputStream, "30",
							eventID, eventID, ResponseID);

					dbHandler.open();

					// The old menu is replaced only when the new list has rows. An empty reply
					// keeps the existing menu instead of wiping it.
					if (parseMenu.list != null && !parseMenu.list.isEmpty())
					{
						// All menu rows for the event are deleted before the new list is inserted,
						// so the table ends up holding exactly this reply's entries for that
						// event.
						String sql = "DELETE FROM Menu WHERE EventID=\"" + parseMenu.eventID + "\"";

						dbHandler.ExecuteRequest(sql);

						dbHandler.insertorupdateMenu(parseMenu.list);
					}

					// The stamp is saved only when the parser found one. A reply without a stamp
					// therefore leaves the old value to be sent again next time.
					if (!UtilClass.isNullOrBlank(parseMenu.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("MENU", parseMenu.lastModifiedDate,
								parseMenu.eventID, null);
					}
					dbHandler.close();
				}
			}
			catch (CS_Exception ex)
			{
				// CS_Exception from the request or parsing is recorded for the toast. The outer
				// catch below records any other exception in this section too.
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}
		}

		catch (Exception e)
		{
			// This outer catch records the message, unlike most later outer catches, which only
			// print the stack trace.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		if (isLoaderEnable)
		{
			this.publishProgress("Downloading" + "..." + "\n" + "Agenda");
		}

		// The agenda request carries no attr2 and reads no stored stamp. The whole agenda is
		// requested each run, although a stamp is still saved afterwards.
		try
		{
			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Agenda",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseAgenda parser = new ParseAgenda();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, "18",
							eventID, eventID, ResponseID);

					dbHandler.open();

					// Agenda rows are upserted, and rows missing from the reply stay in place
					// unless the reply lists them as deleted.
					if (parser.agendaList != null && !parser.agendaList.isEmpty())
					{
						dbHandler.insertorupdateAgenda(parser.agendaList);
					}

					// Layout children for this section are replaced as a set, keyed by the event
					// id and the section code "18". The delete happens only when new children
					// arrived.
					if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty())
					{
						dbHandler.deleteLayoutChild(parser.eventID,
								"18");
						dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("AGENDA", parser.lastModifiedDate,
								parser.eventID, null);
					}

					// Deletion runs after insertion here. An id that appears both in agendaList
					// and in deleted is therefore removed in the end.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Agenda WHERE EventId=\"" + parser.eventID
								+ "\" AND InstanceId IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					dbHandler.close();
				}
			}
			catch (CS_Exception ex)
			{
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		}
		catch (Exception e)
		{
			// Exceptions other than CS_Exception are only printed here and leave exceptionMsg
			// unchanged.
			e.printStackTrace();
		}

		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Sessions");
			}

			dbHandler.open();
			// Stamp for the sessions section. It is sent encrypted as attr2 and replaced by
			// parser.lastModifiedDate after a successful parse.
			String lastUpdateTime = dbHandler.getLastUpdateTime("SESSION", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Sessions",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseSession parser = new ParseSession();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, "2",
							eventID, eventID, ResponseID);

					dbHandler.open();

					// Sessions are upserted, and their layout children are replaced under code "2"
					// in the same way as the agenda.
					if (parser.sessionList != null && !parser.sessionList.isEmpty())
					{
						dbHandler.insertorUpdateSession(parser.sessionList);
					}

					if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty())
					{
						dbHandler.deleteLayoutChild(parser.eventID,
								"2");
						dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("SESSION", parser.lastModifiedDate,
								parser.eventID, null);
					}

					// The session ids listed in parser.deleted are removed after the upsert, so a
					// listed id does not survive even if it was also in sessionList.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Session WHERE EventId=\"" + parser.eventID
								+ "\" AND InstanceId IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					dbHandler.close();
				}
			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}

		catch (Exception e)
		{
			e.printStackTrace();

		}

		try
		{
			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Abstract");
			}

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				// This request uses different field names from the others: EventID, plus visitDate
				// sent as an empty string without encryption. No sync stamp is read or stored for
				// abstracts.
				jobj.put("EventID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("visitDate", "");
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Abstracts",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseAbstract parser = new ParseAbstract();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, "38",
							eventID, eventID, ResponseID);

					dbHandler.open();

					// Abstracts are only upserted. There is no delete step, so rows the server
					// drops remain in the table.
					if (parser.abstractBeanList != null && !parser.abstractBeanList.isEmpty())
					{
						System.out.println("parser.abstractBeanList == "
								+ parser.abstractBeanList.toString());
						dbHandler.insertorupdateAbstract(parser.abstractBeanList);
					}

					dbHandler.close();
				}
			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// For Beacon
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Beacon");
			}

			dbHandler.open();
			// Stamp for beacons, read in the same way as the other incremental sections.
			String lastUpdateTime = dbHandler.getLastUpdateTime("BEACON", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));

				// The user id comes from the shared UtilClass user, not the userID field. If
				// util.user is null, the outer catch below swallows the exception and beacons are
				// skipped without a message.
				jobj.put("userID", EncryptionDecryption.encryptString(util.user.userID, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Sensors",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParserBeacon parser = new ParserBeacon();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					System.out.println("== Hello == responseInputStream beacon =="
							+ responseInputStream.toString());
					// The reply is printed before parsing, then parsed under code "36".
					parser.doParse(responseInputStream, "36",
							eventID, eventID, ResponseID);

					dbHandler.open();

					if (parser.beaconList != null && !parser.beaconList.isEmpty())
					{

						dbHandler.insertorupdateBeacon(parser.beaconList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("BEACON", parser.lastModifiedDate,
								parser.eventID, null);
					}

					// Beacon rows whose ID is listed in parser.deleted are removed for this event
					// after the upsert.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Beacon WHERE EventID=\"" + parser.eventID
								+ "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					dbHandler.close();
				}
			}
			catch (CS_Exception ex)
			{
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		}
		catch (Exception ex)
		{
			// Exceptions other than CS_Exception only reach the log here.
			ex.printStackTrace();
		}

		// For Exhibitor
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Exhibitors");
			}

			dbHandler.open();
			String lastUpdateTime = dbHandler.getLastUpdateTime("EXHIBITOR", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				// The exhibitor request carries the stored stamp, so only changes since the last
				// recorded sync are expected back.
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));

				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				System.out.println("exhibitor jobj== " + jobj.toString());
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Exhibitors", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					System.out.println("exhibitor  responseInputStream== "
							+ responseInputStream.toString());
					ParseExhibitor parser = new ParseExhibitor();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, "7",
							eventID, eventID, ResponseID);

					dbHandler.open();

					if (parser.exhibitorList != null && !parser.exhibitorList.isEmpty())
					{
						dbHandler.insertorupdateExhibitor(parser.exhibitorList);
					}

					if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty())
					{
						dbHandler.deleteLayoutChild(parser.eventID,
								"7");
						dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
					}

					// Products are stored as layout children under code "19", replaced as a set
					// like the exhibitor children under code "7".
					if (parser.productList != null && !parser.productList.isEmpty())
					{
						dbHandler.deleteLayoutChild(parser.eventID, "19");
						dbHandler.insertorupdateLayoutChild(parser.productList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("EXHIBITOR", parser.lastModifiedDate,
								parser.eventID, null);
					}

					// Deletes exhibitors by ExhibitorID after the upsert, so a listed id is
					// removed even if the same reply also sent it.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Exhibitor WHERE EventID=\"" + parser.eventID
								+ "\" AND ExhibitorID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						System.out.println("------DELETED-" + sql);
						dbHandler.ExecuteRequest(sql);
					}

					dbHandler.close();

				}
			}
			catch (CS_Exception ex)
			{
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// For Attendee
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Attendees");
			}

			dbHandler.open();
			String lastUpdateTime = dbHandler.getLastUpdateTime("ATTENDEES", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString("0", encKey));
				jobj.put("strVar", EncryptionDecryption.encryptString("0", encKey));
				// The stamp is placed in the body without encryption, unlike every other attr2
				// value. id and strVar are both the encrypted value "0".
				jobj.put("attr2", lastUpdateTime);
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Attendees", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseAttendee parser = new ParseAttendee();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, "5",
							eventID, eventID, ResponseID);

					dbHandler.open();

					// Attendee deletes run before the upsert. An id present in both deleted and
					// attendeList is therefore kept with its new data.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Attendee WHERE EventID=\"" + parser.eventID
								+ "\" AND AttendeeID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}

					if (parser.attendeList != null && !parser.attendeList.isEmpty())
					{
						dbHandler.insertorupdateAttendee(parser.attendeList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("ATTENDEES", parser.lastModifiedDate,
								parser.eventID, null);
					}

					dbHandler.close();
				}

			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			// Only prints. A CS_Exception in this section was already recorded by the inner catch.
			e.printStackTrace();
		}

		// For Matching and Meeting Categories

		try
		{

			if (isLoaderEnable)
			{
			}

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				// id carries the user id rather than the event id, so the reply is specific to
				// that user. No progress text is published for this section.
				jobj.put("id", EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/MatchCategories", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseMatchCategoryCollection parser = new ParseMatchCategoryCollection();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, "5",
							eventID, eventID, ResponseID);

					dbHandler.open();
					// When categories arrive, both the category table and its taxonomy table are
					// cleared for the event before both parsed lists are inserted. The two stay in
					// step, because they are replaced together.
					if (parser.attendeList != null && !parser.attendeList.isEmpty())
					{
						String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\""
								+ parser.eventID + "\"";

						dbHandler.ExecuteRequest(sql);

						sql = "DELETE FROM MatchCategoryCollectionTxnmy WHERE EventID=\""
								+ parser.eventID + "\"";

						dbHandler.ExecuteRequest(sql);

						dbHandler.insertorupdateMatchCategoryCollection(parser.attendeList);

						dbHandler.insertorupdateMatchCategoryCollectionTxnmy(parser.attendeTxnmyList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("MatchCategoryCollection",
								parser.lastModifiedDate, parser.eventID, null);
					}

					// Listed ids are deleted from MatchCategoryCollection only, after the full
					// replace above.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM MatchCategoryCollection WHERE EventID=\""
								+ parser.eventID + "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					dbHandler.close();
				}

			}
			catch (Exception e)
			{
				// This inner catch takes any Exception, so failures in this section never set
				// exceptionMsg.
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// MatchUsersWithKeys
		try
		{

			if (isLoaderEnable)
			{
			}

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/MatchUsersWithKeys", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseMatchmaking parser = new ParseMatchmaking();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// This parser also receives the user id, in addition to the arguments the
					// other sections pass.
					parser.doParse(responseInputStream, "5",
							eventID, eventID, ResponseID, userID);

					dbHandler.open();

					// MatchingAttendees for the event is cleared as soon as a non-empty reply
					// arrives, before the list is checked. An empty parsed list therefore leaves
					// the table empty.
					String sqlDel = "DELETE FROM MatchingAttendees WHERE EventID=\"" + parser.eventID
							+ "\"";
					dbHandler.ExecuteRequest(sqlDel);

					if (parser.attendeList != null && !parser.attendeList.isEmpty())
					{
						dbHandler.insertorupdateMatchingAttendee(parser.attendeList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("MATCHMAKINGATTENDEES",
								parser.lastModifiedDate, parser.eventID, null);
					}

					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM MatchingAttendees WHERE EventID=\""
								+ parser.eventID + "\" AND AttendeeID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					dbHandler.close();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// For Speaker
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Speakers");
			}

			dbHandler.open();
			String lastUpdateTime = dbHandler.getLastUpdateTime("SPEAKER", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
				jobj.put("intVar", EncryptionDecryption.encryptString("0", encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Speakers",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseSpeaker parser = new ParseSpeaker();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// Speakers are parsed under code "3", upserted, and then pruned by the ids in
					// parser.deleted.
					parser.doParse(responseInputStream, "3",
							eventID, eventID, ResponseID);

					dbHandler.open();

					if (parser.speakerList != null && !parser.speakerList.isEmpty())
					{
						dbHandler.insertorupdateSpeaker(parser.speakerList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("SPEAKER", parser.lastModifiedDate,
								parser.eventID, null);
					}

					// Removes speakers by SpeakerID after the upsert, so a listed id does not
					// survive.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Speaker WHERE EventID=\"" + parser.eventID
								+ "\" AND SpeakerID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}
					dbHandler.close();
				}
			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// For Photo Wall

		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Photowall");
			}

			dbHandler.open();
			String lastUpdateTime = dbHandler.getLastUpdateTime("PHOTO_GALLERY", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/MediawallForPhoto", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParsePhotoGallery parser = new ParsePhotoGallery();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// The photo reply is parsed under code "31". That code is also used for this
					// section's layout children below.
					parser.doParse(responseInputStream, "31",
							eventID, eventID, ResponseID);

					dbHandler.open();

					// Photos are deleted before the upsert, so an id both deleted and resent is
					// kept.
					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Photo_Gallery WHERE EventID=\"" + parser.eventID
								+ "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}

					if (parser.photoList != null && !parser.photoList.isEmpty())
					{
						dbHandler.insertorupdatePhoto(parser.photoList);
					}

					if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty())
					{
						dbHandler
								.deleteLayoutChild(
										parser.eventID,
										"31");
						dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("PHOTO_GALLERY", parser.lastModifiedDate,
								parser.eventID, null);
					}

					dbHandler.close();
				}
			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// For Photo Comments

		try
		{

			if (isLoaderEnable)
			{
				
			}

			dbHandler.open();
			dbHandler.getLastUpdateTime("PHOTOWALL_COMMENTS", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				// mediaID "0" and mediaType "1" are sent encrypted, and attr2 is sent as an empty
				// string, so no stored stamp goes into this request.
				jobj.put("mediaID", EncryptionDecryption.encryptString("0", encKey));
				jobj.put("mediaType", EncryptionDecryption.encryptString("1", encKey));
				jobj.put("attr2", "");
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/GetMediawallComments", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseCommentsPhotoWall parser = new ParseCommentsPhotoWall();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// This parser takes only the body, the event id and ResponseID, with no
					// section code.
					parser.doParse(responseInputStream, eventID, ResponseID);

					dbHandler.open();

					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM PhotoWall_Comment WHERE EventID=\""
								+ parser.eventID + "\" AND CommentID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);

					}

					// Every comment for the event is removed before the parsed list is inserted,
					// so the table ends up holding exactly this reply's comments. The event id is
					// bound as a parameter here rather than joined into the SQL text.
					String sql = "DELETE FROM PhotoWall_Comment WHERE EventID=?";
					System.out.println("------DELETED-" + sql);
					dbHandler.ExecuteRequest(sql, new Object[] { parser.eventID });

					if (parser.msgDetailList != null && !parser.msgDetailList.isEmpty())
					{
						dbHandler.insertorupdatePhotoComments(parser.msgDetailList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("PHOTOWALL_COMMENTS",
								parser.lastModifiedDate, parser.eventID, null);
					}
					dbHandler.close();
				}
			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// For Floor Maps

		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Floor Maps");
			}

			dbHandler.open();
			String lastUpdateTime = dbHandler.getLastUpdateTime("FLOORMAP", eventID, "0");
			dbHandler.close();

			// Floor maps use a separately configured Apache HttpClient instead of HttpManager. It
			// registers plain sockets on port 80 and SSL sockets on 443.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			HttpParams paramssecure = new BasicHttpParams();
			// The pool allows 30 connections in total and 30 per route, and waits up to 100000 ms
			// (100 s) for a free connection.
			paramssecure.setParameter("http.conn-manager.max-total", 30);
			paramssecure.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
			paramssecure.setParameter("http.conn-manager.timeout", (long) 100000);
			// Expect-continue is turned off, so the multipart body is sent at once instead of
			// waiting for a 100 Continue reply.
			paramssecure.setParameter("http.protocol.expect-continue", false);
			// Socket read and connect timeouts are both 100000 ms, so a stalled server can hold
			// this section for well over a minute.
			HttpConnectionParams.setSoTimeout(paramssecure, 100000);
			HttpConnectionParams.setConnectionTimeout(paramssecure, 100000);
			HttpProtocolParams.setVersion(paramssecure, HttpVersion.HTTP_1_1);

			ClientConnectionManager cm = new ThreadSafeClientConnManager(paramssecure, schemeRegistry);
			HttpClient client = new DefaultHttpClient(cm, paramssecure);

			HttpPost post = new HttpPost("https://services.example/MapProvider.ashx");

			// The body is a browser-compatible multipart form, and each text part is encrypted
			// with encKey in the same way as the JSON fields elsewhere.
			org.apache.http.entity.mime.MultipartEntity reqEntity = new org.apache.http.entity.mime.MultipartEntity(
					org.apache.http.entity.mime.HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("eventID", new StringBody(EncryptionDecryption.encryptString(eventID,
					encKey)));
			reqEntity.addPart("lastUpdatedDate", new StringBody(EncryptionDecryption.encryptString(
					lastUpdateTime, encKey)));
			// As in the JSON sections, encKey travels encrypted with "default", so the server can
			// decrypt the other two parts.
			reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(encKey, "default")));

			post.setEntity(reqEntity);

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap
					.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN", encKey));

			// Copies each header into the POST. setHeader replaces any earlier header with the
			// same name.
			for (Map.Entry<String, String> entry : headerMap.entrySet())
			{
				post.setHeader(entry.getKey(), entry.getValue());
			}

			// Any I/O failure here jumps to the outer catch, which only prints it. This section
			// never sets exceptionMsg.
			HttpResponse response = client.execute(post);

			HttpEntity resEntity = response.getEntity();

			if (resEntity != null)
			{
				String responseInputStream = EntityUtils.toString(resEntity);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					String ResponseID = "";

					// Searches the reply headers for ResponseID, ignoring letter case, and stops
					// at the first match.
					Header[] headerArray = response.getAllHeaders();

					if (headerArray != null && headerArray.length > 0)
					{
						for (Header header : headerArray)
						{
							if (header.getName().equalsIgnoreCase("ResponseID"))
							{
								ResponseID = header.getValue();
								break;
							}
						}
					}

					// Mirrors the request side: ResponseID is decrypted with "default" to get the
					// key, and the body is then decrypted with that key.
					String decKey = EncryptionDecryption.decryptString(ResponseID, "default");

					responseInputStream = EncryptionDecryption.decryptString(responseInputStream,
							decKey);

					Log.i("DEC RESPONSE", responseInputStream);

					ParseDynamicFloorMap parseDFM = new ParseDynamicFloorMap();
					// The parser returns a DynamicFloor holding three lists: floor maps, booths
					// and booth mappings.
					DynamicFloor parser = parseDFM.doParse(eventID, responseInputStream);

					try
					{
						dbHandler.open();

						// Booths, mappings and floor maps for the event are all cleared before the
						// parsed lists are checked. A reply without floor maps therefore leaves
						// all three tables empty for the event.
						String sqlDelete = "DELETE FROM DBooth WHERE EventId=\""
								+ eventID + "\"";
						System.out.println("------DELETED-BOOTH " + sqlDelete);
						dbHandler.ExecuteRequest(sqlDelete);

						sqlDelete = "DELETE FROM DMapping WHERE EventID=\""
								+ eventID + "\"";
						System.out.println("------DELETED-BOOTH MAPPING " + sqlDelete);
						dbHandler.ExecuteRequest(sqlDelete);

						sqlDelete = "DELETE FROM DFloorMap WHERE EventId=\""
								+ eventID + "\"";
						System.out.println("------DELETED-" + sqlDelete);
						dbHandler.ExecuteRequest(sqlDelete);

						// Booths and mappings are inserted only inside this block, so they are
						// written only when at least one floor map arrived.
						if (parser.dynaFloormapList != null
								&& !parser.dynaFloormapList.getFloormapList().isEmpty())
						{
							for (DynamicFloorMap dfm : parser.dynaFloormapList.getFloormapList())
							{
								dbHandler.insertDynamicFloorMap(dfm);
							}

							// Booths are inserted one row at a time after all floor maps.
							for (DynamicBooth bdt : parser.dynaBoothList.getBoothList())
							{
								dbHandler.insertDynamicBooth(bdt);
							}

							for (DynamicMapping dmp : parser.dynaMappingList.getMappingList())
							{
								dbHandler.insertDynamicMapping(dmp);
							}

						}

						// The floor-map stamp is saved under the local eventID, because
						// DynamicFloor carries no event id of its own.
						if (!UtilClass.isNullOrBlank(parser.LastUpdatedDate))
						{
							dbHandler.insertLastUpdateTime("FLOORMAP", parser.LastUpdatedDate,
									eventID, null);
						}

						// Listed FloorMapIDs are removed after the full replace above, from
						// DFloorMap only.
						if (!UtilClass.isNullOrBlank(parser.Deleted))
						{
							String sql = "DELETE FROM DFloorMap WHERE EventId=\""
									+ eventID + "\" AND FloorMapID IN (" + GenericSpeakerParser.quoteIdList(parser.Deleted) + ")";
							System.out.println("------DELETED-" + sql);
							dbHandler.ExecuteRequest(sql);
						}
						dbHandler.close();
					}
					catch (Exception ex)
					{
						// Database errors in this section are printed here without reaching
						// exceptionMsg.
						ex.printStackTrace();
					}

				}
			}
			// Shuts down the connection manager built for this section and releases its pooled
			// connections.
			cm.shutdown();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Alerts");
			}

			dbHandler.open();
			// The alerts section syncs the News table under the stamp key "NEWS".
			String lastUpdateTime = dbHandler.getLastUpdateTime("NEWS", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/News",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseAnnouncement parser = new ParseAnnouncement();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// Announcements are parsed under code "4", upserted, then pruned by instanceId
					// from parser.deleted.
					parser.doParse(responseInputStream, "4",
							eventID, eventID, ResponseID);

					dbHandler.open();
					if (parser.announcementList != null && !parser.announcementList.isEmpty())
					{
						dbHandler.insertorupdateAnnouncment(parser.announcementList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("NEWS", parser.lastModifiedDate,
								parser.eventID, null);
					}

					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM News WHERE EventId=\"" + parser.eventID
								+ "\" AND instanceId IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						dbHandler.ExecuteRequest(sql);
					}

					dbHandler.close();
				}
			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}

		// For Note

		if (userID != null && userID.trim().length() > 0)
		{
			// This block and the Sponsors and My Agenda blocks after it run only when userID is
			// non-null and not whitespace. All three sit inside the same if.
			try
			{
				if (isLoaderEnable)
				{
					this.publishProgress("Downloading" + "..." + "\n" + "Notes");
				}

				HttpManager httpManager = new HttpManager();
				try
				{
					JSONObject jobj = new JSONObject();
					jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("id", EncryptionDecryption.encryptString(userID, encKey));
					jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
					httpManager.setRequestEntity(jobj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				HashMap<String, String> headerMap = new HashMap<String, String>();
				// Notes use postLoginAccessToken, encrypted with encKey, rather than the fixed
				// token text.
				headerMap.put("AccessToken",
						EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
				httpManager.setCustomHeader(headerMap);

				try
				{
					String responseInputStream = httpManager.sendHttpRequest(
							"/E2MService.svc/Notes", 1);

					if (responseInputStream != null && responseInputStream.length() > 0)
					{

						ParseGetNote parser = new ParseGetNote();
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						parser.doParse(responseInputStream, eventID, userID, ResponseID);

						dbHandler.open();

						// All notes for this event and user are deleted before insert, so the
						// table holds exactly the reply's notes for that pair.
						String sql = "DELETE FROM Note WHERE EventID=\"" + parser.eventID
								+ "\" AND UserID=\"" + parser.userID + "\"";
						System.out.println("------DELETED-" + sql);
						dbHandler.ExecuteRequest(sql);

						// Notes from other users of the same event are not touched, because the
						// delete above also matches UserID.
						if (parser.noteList != null && !parser.noteList.isEmpty())
						{
							dbHandler.insertorupdateNote(parser.noteList);
						}

						// Insert lastModifiedDate of NOTES
						if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
						{
							dbHandler.insertLastUpdateTime("NOTES", parser.lastModifiedDate,
									parser.eventID, null);
						}

						if (!UtilClass.isNullOrBlank(parser.deleted))
						{
						}
						dbHandler.close();
					}
				}
				catch (CS_Exception ex)
				{
					exceptionMsg = ex.getMessage();
					ex.printStackTrace();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// For Sponsor
			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Sponsors");
			}

			// The sponsors outer catch records its message, unlike most other outer catches.
			try
			{

				dbHandler.open();
				String lastUpdateTime = dbHandler.getLastUpdateTime("SPONSORS", eventID, "0");
				dbHandler.close();

				HttpManager httpManager = new HttpManager();
				try
				{
					JSONObject jobj = new JSONObject();
					jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
					jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
					httpManager.setRequestEntity(jobj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
						encKey));
				httpManager.setCustomHeader(headerMap);

				try
				{
					String responseInputStream = httpManager.sendHttpRequest(
							"/E2MService.svc/Sponsors", 1);

					if (responseInputStream != null && responseInputStream.length() > 0)
					{
						ParseSponser parseSponsor = new ParseSponser();
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						parseSponsor.doParse(responseInputStream, "10",
								eventID, eventID, ResponseID);

						dbHandler.open();

						if (parseSponsor.sponsersList != null && !parseSponsor.sponsersList.isEmpty())
						{
							dbHandler.insertorupdateSponsor(parseSponsor.sponsersList);
						}

						if (parseSponsor.layoutChildList != null && !parseSponsor.layoutChildList.isEmpty())
						{
							dbHandler
									.deleteLayoutChild(
											parseSponsor.eventID,
											"10");
							// Sponsor layout children are replaced under code "10" using the
							// sponsor-specific insert method.
							dbHandler.insertorupdateLayoutChildSponsor(parseSponsor.layoutChildList);
						}

						if (!UtilClass.isNullOrBlank(parseSponsor.lastModifiedDate))
						{
							dbHandler.insertLastUpdateTime("SPONSORS",
									parseSponsor.lastModifiedDate, parseSponsor.eventID, null);
						}

						if (!UtilClass.isNullOrBlank(parseSponsor.deleted))
						{
							String sql = "DELETE FROM Sponsor WHERE EventID=\""
									+ parseSponsor.eventID + "\" AND Instanceid IN ("
									+ GenericSpeakerParser.quoteIdList(parseSponsor.deleted) + ")";
							dbHandler.ExecuteRequest(sql);
						}

						dbHandler.close();
					}
				}
				catch (CS_Exception e)
				{
					exceptionMsg = e.getMessage();
					e.printStackTrace();
				}

			}
			catch (Exception e)
			{
				// Any exception in the sponsors section overwrites exceptionMsg.
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

			// For My Agenda
			try
			{

				if (isLoaderEnable)
				{
					this.publishProgress("Downloading" + "..." + "\n" + "My Agenda");
				}

				dbHandler.open();
				// The stamp key here is "BookMark", written in mixed case. Reads and writes of
				// this section's stamp must use exactly that spelling.
				String lastUpdateTime = dbHandler.getLastUpdateTime("BookMark", eventID, "0");
				dbHandler.close();

				HttpManager httpManager = new HttpManager();
				try
				{
					JSONObject jobj = new JSONObject();
					jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
					// id carries the user id, so the bookmark list is requested for that user.
					jobj.put("id", EncryptionDecryption.encryptString(userID, encKey));
					jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
					jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
					httpManager.setRequestEntity(jobj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken",
						EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
				httpManager.setCustomHeader(headerMap);

				try
				{
					String responseInputStream = httpManager.sendHttpRequest(
							"/E2MService.svc/BookmarkList", 1);

					// Uses isNullOrBlank instead of the null-and-length check of most sections, so
					// a reply of only whitespace is also skipped.
					if (!UtilClass.isNullOrBlank(responseInputStream))
					{
						ParseBookmark parser = new ParseBookmark();
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						parser.doParseBookmark(responseInputStream, ResponseID);

						dbHandler.open();

						// Bookmarks are replaced only when the parser reports a non-empty status
						// code. Without one, the stored bookmarks and stamp stay as they were.
						if (parser.statusCode != null && parser.statusCode.length() > 0)
						{
							dbHandler.deleteBookmarkByUserId(eventID, userID);

							if (parser.bookmarklist != null && !parser.bookmarklist.isEmpty())
							{
								dbHandler.insertorUpdateBookMarkList(parser.bookmarklist, userID,
										eventID);
							}

							if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
							{
								dbHandler.insertLastUpdateTime("BookMark", parser.lastModifiedDate,
										eventID, null);
							}

						}
						dbHandler.close();
					}
				}
				catch (CS_Exception ex)
				{
					exceptionMsg = ex.getMessage();
					ex.printStackTrace();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		// Get Hash Tag
		try
		{

			if (isLoaderEnable)
			{
			}

			dbHandler.open();
			dbHandler.getLastUpdateTime("HASHTAG", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken",
					EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/HashTags", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{

					ParseHashTag parser = new ParseHashTag();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, eventID, ResponseID);

					dbHandler.open();
					// Each hash tag is inserted on its own. There is no delete step, and a null
					// list writes nothing.
					if (parser.mHashTagList != null)
					{
						for (HashTag hashTagModel : parser.mHashTagList)
						{
							dbHandler.insertHashTag(hashTagModel);
						}
					}

					dbHandler.close();
				}
			}
			catch (CS_Exception ex)
			{
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Get Hash Tag Mappers
		try
		{
			if (isLoaderEnable)
			{
			}

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				// This request sends requestID as "default" without encryption, and its
				// AccessToken header carries postLoginAccessToken as plain text. encKey is not
				// used here.
				jobj.put("requestID", "default");
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", postLoginAccessToken);
			httpManager.setCustomHeader(headerMap);

			try
			{

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/HashTagMappers", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{

					ParseHashTagMapping parser = new ParseHashTagMapping();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, eventID, ResponseID);

					dbHandler.open();

					if (parser.mHashTagList != null)
					{
						for (HashTagMapping hashTagModel : parser.mHashTagList)
						{
							dbHandler.insertHashTagMapping(hashTagModel);
						}
					}

					dbHandler.close();
				}
			}
			catch (CS_Exception ex)
			{
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// The video wall section runs only when the shared flag UtilClass.isVideoWallIncluded is
		// set.
		if (UtilClass.isVideoWallIncluded)
		{
			try
			{

				if (isLoaderEnable)
				{
					this.publishProgress("Downloading" + "..." + "\n" + "Video Wall");
				}

				dbHandler.open();
				String lastUpdateTime = dbHandler.getLastUpdateTime("VIDEO_GALLERY", eventID, "0");
				dbHandler.close();

				HttpManager httpManager = new HttpManager();
				try
				{
					JSONObject jobj = new JSONObject();
					jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("attr2", EncryptionDecryption.encryptString(lastUpdateTime, encKey));
					jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
					httpManager.setRequestEntity(jobj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
						encKey));
				httpManager.setCustomHeader(headerMap);

				try
				{
					String responseInputStream = httpManager.sendHttpRequest(
							"/E2MService.svc/MediawallForVideo", 1);

					if (responseInputStream != null && responseInputStream.length() > 0)
					{
						ParseVideoGallery parser = new ParseVideoGallery();
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						// Videos are parsed under code "35". Deleted ids are removed before the
						// upsert, then the layout children under "35" are replaced.
						parser.doParse(responseInputStream, "35",
								eventID, eventID, ResponseID);

						dbHandler.open();

						if (!UtilClass.isNullOrBlank(parser.deleted))
						{
							String sql = "DELETE FROM Video_Gallery WHERE EventID=\""
									+ parser.eventID + "\" AND ID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
							dbHandler.ExecuteRequest(sql);
						}

						if (parser.videoList != null && !parser.videoList.isEmpty())
						{
							dbHandler.insertorupdateVideo(parser.videoList);
						}

						if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty())
						{
							dbHandler
									.deleteLayoutChild(
											parser.eventID,
											"35");
							dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
						}

						if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
						{
							dbHandler.insertLastUpdateTime("VIDEO_GALLERY",
									parser.lastModifiedDate, parser.eventID, null);
						}

						dbHandler.close();
					}
				}
				catch (CS_Exception e)
				{
					exceptionMsg = e.getMessage();
					e.printStackTrace();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// For Forum
		HttpManager httpManagerForum = new HttpManager();
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Social Wall");
			}

			dbHandler.open();
			String lastUpdateTimeforum = dbHandler.getLastUpdateTime("FORUM", eventID, "0");
			dbHandler.close();

			// The topic request is not encrypted at all. parentID is the literal "0", id is the
			// event id, attr2 is the stored stamp and requestID is "default". The first catch
			// takes only JSONException, so a database error here stops the whole run.
			JSONObject jobj = new JSONObject();
			jobj.put("parentID", "0");
			jobj.put("id", eventID);
			jobj.put("attr2", lastUpdateTimeforum);
			jobj.put("requestID", "default");
			httpManagerForum.setRequestEntity(jobj);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		HashMap<String, String> headerMapForum = new HashMap<String, String>();
		// Sent without encryption, matching the plain body above.
		headerMapForum.put("AccessToken", postLoginAccessToken);
		httpManagerForum.setCustomHeader(headerMapForum);

		try
		{
			String responseInputStream = httpManagerForum.sendHttpRequest(
					"/E2MService.svc/Topics", 1);

			// The reply is parsed with code "20" and parent "0". The delete below is limited to
			// topics with ParentID '0'.
			if (!UtilClass.isNullOrBlank(responseInputStream))
			{
				ParseForum parserForum = new ParseForum();
				String ResponseID = httpManagerForum.getResponseHeader().get("ResponseID");
				parserForum.doParse(responseInputStream,
						"20", "0", eventID, ResponseID);

				dbHandler.open();

				if (!UtilClass.isNullOrBlank(parserForum.deleted))
				{
					// Only top-level topics (ParentID '0') of this event whose ForumID is listed
					// in parserForum.deleted are removed, before the new topics are inserted.
					String sql = "DELETE FROM Forum WHERE ParentID='0' AND EventID="
							+ "\"" + parserForum.eventID + "\"" + " AND ForumID IN ("
							+ GenericSpeakerParser.quoteIdList(parserForum.deleted) + ")";

					System.out.println("------DELETED-" + sql);

					dbHandler.ExecuteRequest(sql);

				}

				// Each topic is inserted through insertForum. There is no wipe, so topics not in
				// the reply remain.
				if (parserForum.forumList != null)
				{
					for (Forum forum : parserForum.forumList)
					{
						dbHandler.insertForum(forum);
					}
				}

				if (!UtilClass.isNullOrBlank(parserForum.lastModifiedDate))
				{
					dbHandler.insertLastUpdateTime("FORUM", parserForum.lastModifiedDate,
							parserForum.eventID, null);
				}
				dbHandler.close();
			}

		}
		catch (CS_Exception e)
		{
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		// Hash tags and their mappings are fetched a second time
		new Object();
		// Both locals are non-empty literals of length 4, so the condition below holds and the
		// hash-tag and mapper requests are sent a second time on every run.
		String hashTags = "test";
		String attendeeIds = "test";

		if (hashTags.length() > 0 || attendeeIds.length() > 0)
		{
			// Get Hash Tag
			try
			{
				// A fresh encKey is made before each of these two requests. The key made for the
				// mappers request stays in encKey and is used by the Resources, Meeting and
				// Meeting Configuration sections.
				encKey = EncryptionDecryption.RandomString(16);

				HttpManager httpManager = new HttpManager();
				try
				{
					JSONObject jobj = new JSONObject();
					jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
					jobj.put("id", EncryptionDecryption.encryptString(userID, encKey));
					jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
					httpManager.setRequestEntity(jobj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				HashMap<String, String> headerMap = new HashMap<String, String>();
				// Unlike the first pass, the header carries the fixed token text without
				// encryption.
				headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
				httpManager.setCustomHeader(headerMap);

				try
				{
					String responseInputStream = httpManager.sendHttpRequest(
							"/E2MService.svc/HashTags", 1);

					if (responseInputStream != null && responseInputStream.length() > 0)
					{
						ParseHashTag parser = new ParseHashTag();
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						parser.doParse(responseInputStream, eventID, ResponseID);

						dbHandler.open();
						if (parser.mHashTagList != null)
						{
							for (HashTag hashTagModel : parser.mHashTagList)
							{
								dbHandler.insertHashTag(hashTagModel);
							}
						}
						dbHandler.close();
					}
				}
				catch (CS_Exception e)
				{
					// Failures in this second pass are only printed and never reach exceptionMsg.
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// Get Hash Tag Mappers
			try
			{
				// This key is regenerated even though the mappers request below does not use it.
				// It is the key the later encrypted sections use.
				encKey = EncryptionDecryption.RandomString(16);

				HttpManager httpManager = new HttpManager();
				try
				{
					JSONObject jobj = new JSONObject();
					jobj.put("requestID", "default");
					httpManager.setRequestEntity(jobj);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				HashMap<String, String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
				httpManager.setCustomHeader(headerMap);

				try
				{
					String responseInputStream = httpManager.sendHttpRequest(
							"/E2MService.svc/HashTagMappers", 1);

					if (responseInputStream != null && responseInputStream.length() > 0)
					{
						ParseHashTagMapping parser = new ParseHashTagMapping();
						String ResponseID = httpManager.getResponseHeader().get("ResponseID");
						parser.doParse(responseInputStream, eventID, ResponseID);

						dbHandler.open();

						if (parser.mHashTagList != null)
						{
							for (HashTagMapping hashTagModel : parser.mHashTagList)
							{
								dbHandler.insertHashTagMapping(hashTagModel);
							}
						}

						dbHandler.close();
					}
				}
				catch (CS_Exception e)
				{
					e.printStackTrace();
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// End For Hashtag Mappers

		// For Lawfirm

		HttpManager httpManagerlawfirm = new HttpManager();
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Law Firm");
			}

			dbHandler.open();
			String lastUpdateTimelawfirm = dbHandler.getLastUpdateTime("LAWFIRM", eventID, "0");
			dbHandler.close();

			// The law-firm body is plain JSON with eventID, lastmodifiedDate and requestID
			// "default". Only JSONException is caught here, so a database error while reading the
			// stamp stops the run.
			JSONObject jobj = new JSONObject();
			jobj.put("eventID", eventID);
			jobj.put("lastmodifiedDate", lastUpdateTimelawfirm);
			jobj.put("requestID", "default");
			httpManagerlawfirm.setRequestEntity(jobj);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		HashMap<String, String> headerMaplawfirm = new HashMap<String, String>();
		headerMaplawfirm.put("AccessToken", postLoginAccessToken);
		httpManagerlawfirm.setCustomHeader(headerMaplawfirm);

		try
		{
			String responseInputStream = httpManagerlawfirm.sendHttpRequest(
					"/E2MService.svc/LawFirms", 1);

			if (!UtilClass.isNullOrBlank(responseInputStream))
			{
				ParseLawFirm parserlawfirm = new ParseLawFirm();
				String ResponseID = httpManagerlawfirm.getResponseHeader().get("ResponseID");
				parserlawfirm.doParse(responseInputStream, "42", "0",
						eventID, ResponseID);

				dbHandler.open();
				if (parserlawfirm.lawfirmList != null && !parserlawfirm.lawfirmList.isEmpty())
				{
					for (LawFirm mLawFirm : parserlawfirm.lawfirmList)
					{
						dbHandler.insertorupdateLawFirm(mLawFirm);
					}
				}

				// Practice entries are stored as layout children under code "44", replaced as a
				// set when present.
				if (parserlawfirm.layoutPracticeList != null
						&& !parserlawfirm.layoutPracticeList.isEmpty())
				{
					dbHandler.deleteLayoutChild(parserlawfirm.eventID,
							"44");
					dbHandler.insertorupdateLayoutChild(parserlawfirm.layoutPracticeList);
				}

				// State entries are stored as layout children under code "45", replaced separately
				// from the practice entries.
				if (parserlawfirm.layoutStateList != null
						&& !parserlawfirm.layoutStateList.isEmpty())
				{
					dbHandler.deleteLayoutChild(parserlawfirm.eventID,
							"45");
					dbHandler.insertorupdateLayoutChild(parserlawfirm.layoutStateList);
				}

				if (!UtilClass.isNullOrBlank(parserlawfirm.lastModifiedDate))
				{
					dbHandler.insertLastUpdateTime("LAWFIRM", parserlawfirm.lastModifiedDate,
							parserlawfirm.eventID, null);
				}

				// Listed ids are removed from LawFirmInfo after the per-firm upserts.
				if (!UtilClass.isNullOrBlank(parserlawfirm.deleted))
				{
					String sql = "DELETE FROM LawFirmInfo WHERE EventId=\"" + parserlawfirm.eventID
							+ "\" AND Id IN (" + GenericSpeakerParser.quoteIdList(parserlawfirm.deleted) + ")";
					dbHandler.ExecuteRequest(sql);
				}
				dbHandler.close();
			}
		}
		catch (CS_Exception e)
		{
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}

		// For Resource
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Resources");
			}

			dbHandler.open();
			dbHandler.getLastUpdateTime("RESOURCES", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("id", EncryptionDecryption.encryptString(eventID, encKey));
				// attr2 is sent as an empty string, so the resource reply is not limited by the
				// stored stamp.
				jobj.put("attr2", "");
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{
				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Resources", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					ParseResource parser = new ParseResource();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					parser.doParse(responseInputStream, "12",
							eventID, eventID, ResponseID);

					dbHandler.open();

					// All resources for the event are replaced only when the reply has rows. The
					// delete binds the event id as a parameter.
					if (parser.resourceList != null && !parser.resourceList.isEmpty())
					{
						String sql = "DELETE FROM Resource WHERE EventID=?";
						System.out.println("------DELETED-" + sql);
						dbHandler.ExecuteRequest(sql, new Object[] { parser.eventID });
						dbHandler.insertorupdateResource(parser.resourceList);
					}

					if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty())
					{
						dbHandler.deleteLayoutChild(parser.eventID,
								"12");
						dbHandler.insertorupdateLayoutChild(parser.layoutChildList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("RESOURCES", parser.lastModifiedDate,
								parser.eventID, null);
					}

					// The database is closed before the file download starts, so the nested task
					// does not run inside this section's open and close window.
					dbHandler.close();

					if (parser.resourceList != null && !parser.resourceList.isEmpty())
					{
						// The nested task gets the same list that was just stored and downloads
						// its files while this task goes on to the meeting sections.
						DownloadFilesTask dTask = new DownloadFilesTask(parser.resourceList);

						// On API 11 and later the task runs on the thread-pool executor. This lets
						// it run alongside this task instead of waiting behind it on the serial
						// executor.
						if (Build.VERSION.SDK_INT >= 11)
						{
							dTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									new ArrayList[] {});
						}
						else
						{
							// Before API 11, execute already ran tasks in parallel, so a plain
							// call is enough. The empty array is ignored by DownloadFilesTask.
							dTask.execute(new ArrayList[] {});
						}

					}

				}
			}
			catch (CS_Exception e)
			{
				exceptionMsg = e.getMessage();
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();

		}

		// For Meeting
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Meeting");
			}

			dbHandler.open();
			dbHandler.getLastUpdateTime("MEETING", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				// The meeting body sends eventID, an empty lastmodifiedDate, MeetingID "0" and the
				// user id. All values except lastmodifiedDate are encrypted with the current
				// encKey.
				JSONObject jobj = new JSONObject();
				jobj.put("eventID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("lastmodifiedDate", "");
				jobj.put("MeetingID", EncryptionDecryption.encryptString("0", encKey));
				jobj.put("userID", EncryptionDecryption.encryptString(userID, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				System.out.println("Meeting jobj== " + jobj.toString());
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/Meetings", 1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					System.out.println("meeting  responseInputStream== "
							+ responseInputStream.toString());
					ParseMeeting parser = new ParseMeeting();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// Meetings are parsed under code "43" and upserted when the list is non-empty.
					parser.doParse(responseInputStream, "43", eventID,
							eventID, ResponseID);

					dbHandler.open();

					if (parser.meetingList != null && !parser.meetingList.isEmpty())
					{
						dbHandler.insertorupdateMeeting(parser.meetingList);
					}

					if (!UtilClass.isNullOrBlank(parser.lastModifiedDate))
					{
						dbHandler.insertLastUpdateTime("EXHIBITOR", parser.lastModifiedDate,
								parser.eventID, null);
					}

					if (!UtilClass.isNullOrBlank(parser.deleted))
					{
						String sql = "DELETE FROM Exhibitor WHERE EventID=\"" + parser.eventID
								+ "\" AND ExhibitorID IN (" + GenericSpeakerParser.quoteIdList(parser.deleted) + ")";
						System.out.println("------DELETED-" + sql);
						dbHandler.ExecuteRequest(sql);
					}

					dbHandler.close();

				}
			}
			catch (CS_Exception ex)
			{
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// For Meeting Configuration
		try
		{

			if (isLoaderEnable)
			{
				this.publishProgress("Downloading" + "..." + "\n" + "Meeting Configuration");
			}

			dbHandler.open();
			dbHandler.getLastUpdateTime("MEETINGCONFIGURATION", eventID, "0");
			dbHandler.close();

			HttpManager httpManager = new HttpManager();
			try
			{
				JSONObject jobj = new JSONObject();
				jobj.put("eventID", EncryptionDecryption.encryptString(eventID, encKey));
				jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
				System.out.println("Meeting Configuaration jobj== " + jobj.toString());
				httpManager.setRequestEntity(jobj);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString("YOUR_ACCESS_TOKEN",
					encKey));
			httpManager.setCustomHeader(headerMap);

			try
			{

				String responseInputStream = httpManager.sendHttpRequest(
						"/E2MService.svc/MeetingConfigurationAttendee",
						1);

				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					System.out.println("MEETING_CONFIGURATION  responseInputStream== "
							+ responseInputStream.toString());
					// This parser fills two lists from one reply: meeting configuration attendees
					// and meeting locations. Each list is stored only when it is non-empty.
					ParseMeetingConfiguraion parser = new ParseMeetingConfiguraion();
					String ResponseID = httpManager.getResponseHeader().get("ResponseID");
					// Meeting Configuration
					parser.doParse(responseInputStream, eventID, eventID, ResponseID);

					dbHandler.open();

					// Configuration attendees and locations are only upserted. Nothing is deleted,
					// and no stamp is stored for this section.
					if (parser.meetingConfigurationAttendeeList != null
							&& !parser.meetingConfigurationAttendeeList.isEmpty())
					{
						dbHandler
								.insertorupdateMeetingConfigurationAttendee(parser.meetingConfigurationAttendeeList);
					}
					dbHandler.open();
					// Meeting Location
					if (parser.meetingLocationList != null && !parser.meetingLocationList.isEmpty())
					{
						System.out.println("parser.meetingLocationList  == "
								+ parser.meetingLocationList.toString());
						dbHandler.insertorupdateMeetingLocation(parser.meetingLocationList);
					}

					dbHandler.close();

				}
			}
			catch (CS_Exception ex)
			{
				exceptionMsg = ex.getMessage();
				ex.printStackTrace();
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Nothing is returned, so onPostExecute gets null and relies on exceptionMsg to learn
		// whether something failed.
		return null;
	}

}
