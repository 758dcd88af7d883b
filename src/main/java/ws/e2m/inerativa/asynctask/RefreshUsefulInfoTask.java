/*
 * Refreshes the current event's floor map data from the server and stores it in the local
 * database. doInBackground reads the last FLOORMAP update time and posts it with the event ID,
 * both encrypted, to the map endpoint. It decrypts the reply with a key recovered from the
 * ResponseID header, parses it, and replaces the event's DBooth, DMapping and DFloorMap rows. It
 * then records the new update time and removes floor maps the server lists as deleted. A blocking
 * dialog covers the whole run, and onPostExecute reports any network or parse error before calling
 * processTask.completeTask.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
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
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnManagerParams;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.DynamicBooth;
import ws.e2m.inerativa.models.DynamicFloor;
import ws.e2m.inerativa.models.DynamicFloorMap;
import ws.e2m.inerativa.models.DynamicMapping;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.GenericSpeakerParser;
import ws.e2m.inerativa.parser.ParseDynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Takes no inputs and returns nothing; the outcome is the database contents plus exceptionMsg.
 */
public class RefreshUsefulInfoTask extends AsyncTask<Void, String, Void>{

	Activity mActivity;
	UtilClass util;
	String exceptionMsg = null;
	DataBaseHandler dataBaseHandler;
	ProgressDialog progDialog;
	String eventID;
	/**
	 * Kept unless the constructor receives a non-blank token.
	 */
	String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
	HttpManager httpManager = new HttpManager();
	/**
	 * One key per task instance; it encrypts every request field and is itself sent, encrypted
	 * under the fixed "default" key, as requestID.
	 */
	String encKey = EncryptionDecryption.RandomString(16);
	ProcessTask processTask;

	public RefreshUsefulInfoTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
		mActivity = activity;
		// The cast means the activity passed in must be a MainHome_Activity, or the constructor
		// throws ClassCastException.
		util = ((MainHome_Activity) mActivity).util;
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if (!UtilClass.isNullOrBlank(accessToken)) {
			this.postLoginAccessToken = accessToken;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
		progDialog.show();
		// show() builds the dialog's own layout first, so setting the custom layout afterwards
		// replaces it.
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		// The user cannot dismiss the dialog; only onPostExecute does, and only while the activity
		// is alive.
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		ClientConnectionManager cm = null;
		try
		{
			eventID = util.currentevents.eventID;
			dataBaseHandler.open();
			// The stored time for this event is sent below as lastUpdatedDate.
			String lastUpdateTime = dataBaseHandler.getLastUpdateTime("FLOORMAP",
					eventID, "0");
			dataBaseHandler.close();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",SSLSocketFactory
					.getSocketFactory(), 443));
			HttpParams paramssecure = new BasicHttpParams();

			// Pool allows 30 connections in total and per route; pool wait, connect and read
			// timeouts are each 100000 ms (100 s).
			ConnManagerParams.setMaxTotalConnections(paramssecure, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(paramssecure,
					new ConnPerRouteBean(30));
			paramssecure.setParameter(ConnManagerPNames.TIMEOUT, 100000L);
			// Sends the multipart body at once instead of waiting for a 100 Continue reply.
			paramssecure.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,
					false);
			HttpConnectionParams.setSoTimeout(paramssecure, 100000);
			HttpConnectionParams.setConnectionTimeout(paramssecure, 100000);
			HttpProtocolParams.setVersion(paramssecure, HttpVersion.HTTP_1_1);

			// cm is declared outside the try so the finally block can shut it down after a failure
			// too.
			cm = new ThreadSafeClientConnManager(
					paramssecure, schemeRegistry);
			HttpClient client = new DefaultHttpClient(cm, paramssecure);
			HttpPost post = new HttpPost(
					"https://api.example/MapProvider.ashx");
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("eventID",new StringBody(EncryptionDecryption.encryptString(eventID, encKey)));
			reqEntity.addPart("lastUpdatedDate",new StringBody(EncryptionDecryption.encryptString(lastUpdateTime, encKey)));
			reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(encKey, "default")));
			post.setEntity(reqEntity);

			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken",EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) 
			{
				String responseInputStream = EntityUtils.toString(resEntity);
				if (responseInputStream != null
						&& responseInputStream.length() > 0) {
					String ResponseID = "";
					Header[] headerArray = response
							.getAllHeaders();
					if (headerArray != null && headerArray.length > 0) {
						for (Header header : headerArray) {
							// The name match ignores case, and the first matching header wins; if
							// none matches, ResponseID stays empty.
							if (header.getName().equalsIgnoreCase("ResponseID")) {
								ResponseID = header.getValue();
								break;
							}
						}
					}
					// Mirrors the request scheme: the header decrypts under "default" to the key
					// that then decrypts the body.
					String decKey = EncryptionDecryption.decryptString(ResponseID, "default");
					responseInputStream = EncryptionDecryption.decryptString(responseInputStream, decKey);
					Log.i("DEC RESPONSE",responseInputStream);
					ParseDynamicFloorMap parseDFM = new ParseDynamicFloorMap();
					DynamicFloor parser = parseDFM.doParse(eventID,responseInputStream);
					try 
					{
						dataBaseHandler.open();
						// Every row for this event in all three tables is removed before
						// inserting, so after a successful refresh they hold only what this
						// response carried.
						String[] sqlDelete = new String[3];
						sqlDelete[0] = "DELETE FROM DBooth WHERE EventId=\""+ eventID + "\"";
						sqlDelete[1] = "DELETE FROM DMapping WHERE EventID=\""+ eventID + "\"";
						sqlDelete[2] = "DELETE FROM DFloorMap WHERE EventId=\""+ eventID + "\"";
						dataBaseHandler.ExecuteRequest(sqlDelete);
						// Booths and mappings are inserted only when the floor map list is
						// non-empty; an empty list leaves all three tables empty for the event.
						if (parser.dynaFloormapList != null && !parser.dynaFloormapList.getFloormapList().isEmpty()) 
						{
							for (DynamicFloorMap dfm : parser.dynaFloormapList.getFloormapList()) 
							{
								dataBaseHandler.insertDynamicFloorMap(dfm);
							}
							// A null booth or mapping list throws here; the catch below then
							// leaves the floor maps inserted without the rest.
							for (DynamicBooth bdt : parser.dynaBoothList.getBoothList()) 
							{
								dataBaseHandler.insertDynamicBooth(bdt);
							}
							for (DynamicMapping dmp : parser.dynaMappingList.getMappingList()) 
							{
								dataBaseHandler.insertDynamicMapping(dmp);
							}
						}
						// The stored update time changes only when the response supplies a
						// non-blank date.
						if (!UtilClass.isNullOrBlank(parser.LastUpdatedDate)) 
						{
							dataBaseHandler.insertLastUpdateTime("FLOORMAP",  parser.LastUpdatedDate, eventID,null);
						}
						if (!UtilClass.isNullOrBlank(parser.Deleted)) 
						{
							// Runs after the inserts, so listed floor map IDs are removed even if
							// this response just inserted them; booths and mappings are untouched.
							String sql = "DELETE FROM DFloorMap WHERE EventId=\""+ eventID + "\" AND FloorMapID IN ("+GenericSpeakerParser.quoteIdList(parser.Deleted)+")";
							System.out.println("------DELETED-"+ sql);
							dataBaseHandler.ExecuteRequest(sql);
						}
					} 
					catch (Exception e) 
					{
						// Database errors are only printed; exceptionMsg stays unset, so no toast
						// is shown for them.
						e.printStackTrace();
					}
					finally
					{
						// Closes the database whether the writes succeeded or not.
						dataBaseHandler.close();
					}
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Network, decryption and parse failures end up here and are shown as a toast in
			// onPostExecute.
			exceptionMsg = e.toString();
		}
		finally
		{
			if (cm != null) {
				cm.shutdown();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// If the activity is already destroyed, the dialog is not dismissed and processTask is not
		// called.
		if (mActivity != null && !mActivity.isDestroyed()) {
			if (progDialog != null && progDialog.isShowing()) {
				progDialog.dismiss();
			}
			if (!UtilClass.isNullOrBlank(exceptionMsg)) {
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG)
				.show();
			}
			if (processTask != null) {
				// Called after success and after failure alike, once any error toast is shown.
				processTask.completeTask();
			}

		}
	}
}
