/*
 * Fetches floor-map data for one event from a remote service in the background, stores it in the
 * local database, and then signals the caller. onPreExecute shows a dialog that cannot be
 * cancelled. doInBackground posts an encrypted multipart request, decrypts and parses the reply,
 * then writes floor maps, booths, mappings, the last-updated time and deletions through the shared
 * DataBaseHandler. onPostExecute closes the dialog, shows any error text when no result came back,
 * and calls ProcessTask. exceptionMsg carries failure text from the background step to
 * onPostExecute.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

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

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.DynamicBooth;
import ws.e2m.main.models.DynamicFloor;
import ws.e2m.main.models.DynamicFloorMap;
import ws.e2m.main.models.DynamicMapping;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.parser.ParseDynamicFloorMap;
import ws.e2m.main.util.UtilClass;

public class DynamicFloorMapTask extends AsyncTask<String, Void, DynamicFloor> {

	Activity mActivity;
	ProgressDialog progDialog;
	String encKey;
	String currentTime;
	String exceptionMsg = null;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	String eventID = "";

	public DynamicFloorMapTask(Activity activity,
			DataBaseHandler dataBaseHandler, String currentTime,
			ProcessTask processTask) {
		mActivity = activity;
		this.dataBaseHandler = dataBaseHandler;
		this.currentTime = currentTime;
		this.processTask = processTask;
		// Each task instance builds its own random 16-character key, and every request field below
		// is encrypted with it.
		encKey = EncryptionDecryption.RandomString(16);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected DynamicFloor doInBackground(String... params) {

		DynamicFloor parser = null;
		ClientConnectionManager cm = null;

		// params must hold at least three entries: params[1] is the event ID and params[2] the
		// last-updated date sent to the server, while params[0] is not read here.
		eventID = params[1];

		try {

			String urlServer = "https://services.example/MapProvider.ashx";
			SchemeRegistry schemeRegistry = new SchemeRegistry();

			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));

			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));

			final HttpParams paramsecure = new BasicHttpParams();

			// Allows up to 30 pooled connections and waits up to 100000 ms (100 s) for a free one;
			// connect and read timeouts are also 100 s. Expect-continue is off, so the body is
			// sent without first waiting for a 100 response.
			paramsecure.setParameter("http.conn-manager.max-total", 30);
			paramsecure.setParameter("http.conn-manager.max-per-route",
					new ConnPerRouteBean(30));
			paramsecure.setParameter("http.conn-manager.timeout", 100000L);
			paramsecure.setParameter("http.protocol.expect-continue", false);
			HttpConnectionParams.setSoTimeout(paramsecure, 100000);
			HttpConnectionParams.setConnectionTimeout(paramsecure, 100000);
			HttpProtocolParams.setVersion(paramsecure, HttpVersion.HTTP_1_1);

			// A new connection manager is built on every run; the outer finally block shuts it
			// down, so its sockets are released whether the request succeeds or throws.
			cm = new ThreadSafeClientConnManager(
					paramsecure, schemeRegistry);

			HttpClient client = new DefaultHttpClient(cm, paramsecure);
			HttpPost post = null;

			String postURL = urlServer;
			post = new HttpPost(postURL);

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("eventID", new StringBody(
					EncryptionDecryption.encryptString(params[1], encKey)));
			reqEntity.addPart("lastUpdatedDate", new StringBody(
					EncryptionDecryption.encryptString(params[2], encKey)));
			// The per-task key itself goes out as requestID, encrypted under the fixed key
			// "default", alongside the fields that were encrypted with it.
			reqEntity.addPart("requestID", new StringBody(
					EncryptionDecryption.encryptString(encKey,
							"default")));

			post.setEntity(reqEntity);

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", EncryptionDecryption.encryptString(
					"YOUR_ACCESS_TOKEN_KEY", encKey));

			for (Map.Entry<String, String> mentry : headerMap.entrySet()) {
				post.setHeader(mentry.getKey(), mentry.getValue());
			}

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {

				String responseInputStream = EntityUtils.toString(resEntity);
				// A null entity or a blank body skips parsing and storage. That leaves parser null
				// with no exceptionMsg, so onPostExecute shows no toast.
				if (!UtilClass.isNullOrBlank(responseInputStream)) {

					// The key for the response body comes encrypted in the ResponseID header
					String ResponseID = "";
					Header[] headerArray = response.getAllHeaders();
					if (headerArray != null && headerArray.length > 0) {
						for (Header header : headerArray) {
							// Header names are matched case-insensitively, and the first matching
							// header wins.
							if (header.getName().equalsIgnoreCase("ResponseID")) {
								ResponseID = header.getValue();
								break;
							}
						}
					}

					String decKey = EncryptionDecryption.decryptString(
							ResponseID, "default");
					responseInputStream = EncryptionDecryption.decryptString(
							responseInputStream, decKey);

					Log.i("DEC RESPONSE", responseInputStream);
					// Parse the JSON String
					ParseDynamicFloorMap parseDFM = new ParseDynamicFloorMap();
					parser = parseDFM.doParse(params[1], responseInputStream);

					try {
						dataBaseHandler.open();
						// Booths and mappings are inserted only when the floor-map list is
						// non-null and non-empty, so a reply with booths but no floor maps stores
						// none of them.
						if (!(parser.dynaFloormapList == null)
								&& !parser.dynaFloormapList.getFloormapList().isEmpty()) {
							for (DynamicFloorMap dfm : parser.dynaFloormapList
									.getFloormapList()) {
								dataBaseHandler.insertDynamicFloorMap(dfm);
							}
							for (DynamicBooth bdt : parser.dynaBoothList.getBoothList()) {
								dataBaseHandler.insertDynamicBooth(bdt);
							}
							for (DynamicMapping dmp : parser.dynaMappingList
									.getMappingList()) {
								dataBaseHandler.insertDynamicMapping(dmp);
							}
						}

						// insert Last Updated Time entry
						if (!UtilClass.isNullOrBlank(parser.LastUpdatedDate))
							dataBaseHandler.insertLastUpdateTime("FLOORMAP",
									parser.LastUpdatedDate, eventID, null);

						// delete Deleted Items
						if (!UtilClass.isNullOrBlank(parser.Deleted)) {
							// The delete is limited to this event; the event ID and each listed
							// FloorMapID pass through sqlEscapeString before they are joined into
							// the statement.
							String sql = "DELETE FROM FloorMap WHERE EventID="
									+ DatabaseUtils.sqlEscapeString(eventID)
									+ " AND FloorMapID IN ("
									+ toSqlValueList(parser.Deleted) + ")";
							System.out.println("------DELETED-" + sql);
							dataBaseHandler.ExecuteRequest(sql);
						}

					} catch (Exception e) {

						e.printStackTrace();
						exceptionMsg = e.getMessage();
						// Any failure while storing clears parser, so onPostExecute reports
						// exceptionMsg instead of treating the run as a success; the finally block
						// closes the handler either way.
						parser = null;
					} finally {
						dataBaseHandler.close();
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			exceptionMsg = e.getMessage();
		} finally {
			if (cm != null) {
				cm.shutdown();
			}
		}

		return parser;
	}

	/**
	 * Turns a comma-separated ID list into a quoted SQL value list. Each item is trimmed and loses
	 * one pair of matching outer single or double quotes, empty items are dropped, and the rest is
	 * escaped with sqlEscapeString. For example, " 'a', \"b\" ,,c" becomes 'a','b','c'.
	 */
	private static String toSqlValueList(String values) {
		StringBuilder sb = new StringBuilder();
		for (String item : values.split(",")) {
			String v = item.trim();
			if (v.length() >= 2
					&& ((v.startsWith("'") && v.endsWith("'")) || (v
							.startsWith("\"") && v.endsWith("\"")))) {
				v = v.substring(1, v.length() - 1);
			}
			if (v.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(DatabaseUtils.sqlEscapeString(v));
		}
		return sb.toString();
	}

	@Override
	protected void onPostExecute(DynamicFloor parser) {

		// Once the activity is destroyed this whole block is skipped, so neither the dialog
		// dismissal nor the ProcessTask callback happens.
		if (mActivity != null && !mActivity.isDestroyed()) {

			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}

			if (parser == null) {
				if (!UtilClass.isNullOrBlank(exceptionMsg)) {
					Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
							.show();
				}
			}

			// The callback fires after both success and failure, so the caller must check the
			// database itself for the outcome.
			if (processTask != null) {
				processTask.completeTask();
			}

		}
	}
}
