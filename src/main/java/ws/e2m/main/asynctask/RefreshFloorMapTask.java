/*
 * Refreshes the stored floor map for the current event in a background task, optionally behind a
 * blocking progress dialog. doInBackground reads the last FLOORMAP timestamp from the database and
 * posts it with the event ID as a multipart form. It decrypts the response using a key that is
 * itself decrypted from the ResponseID header, then parses it. It replaces the event's booth,
 * mapping and floor map rows and records the new timestamp. onPostExecute closes the dialog, shows
 * any error as a toast and calls processTask.completeTask().
 */
package ws.e2m.main.asynctask;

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
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseDynamicFloorMap;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RefreshFloorMapTask extends AsyncTask<Void, String, Void>
{
	ProgressDialog progDialog;
	/**
	 * Set only by the outer catch in doInBackground; a non-blank value is shown as a toast in
	 * onPostExecute.
	 */
	String exceptionMsg = null;
	String eventID;
	Activity mActivity;
	/**
	 * Replaced by the constructor argument when that is non-blank, and sent as the AccessToken
	 * request header.
	 */
	String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
	UtilClass util;
	DataBaseHandler dataBaseHandler;
	ProcessTask processTask;
	boolean isLoaderEnable = false;
	HttpManager httpManager = new HttpManager();

	/**
	 * The caller's loader flag is honoured only when IS_OPTIMIZED_SERVICE is set; otherwise the
	 * dialog is always shown. mActivity must be a MainHome_Activity, because util is read through
	 * a cast.
	 */
	public RefreshFloorMapTask(Activity mActivity,String accessToken,DataBaseHandler dataBaseHandler,ProcessTask processTask, boolean isLoaderEnable)
	{
		this.mActivity = mActivity;
		if (UtilClass.IS_OPTIMIZED_SERVICE)
			this.isLoaderEnable = isLoaderEnable;
		else
			this.isLoaderEnable = true;

		this.util = (((MainHome_Activity)mActivity).util);
		this.dataBaseHandler = dataBaseHandler;
		this.processTask = processTask;
		if(!UtilClass.isNullOrBlank(accessToken))
			postLoginAccessToken = accessToken;

	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		// The dialog cannot be cancelled or touched away, so it stays up until onPostExecute
		// dismisses it.
		if (isLoaderEnable) {
			progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
			progDialog.show();
			progDialog.setContentView(R.layout.customdialog);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
		}
	}
	 
	@Override
	protected Void doInBackground(Void... params)
	{
		ClientConnectionManager cm = null;
		try
		{
			eventID = util.currentevents.eventID;
			
			//get last updated date from db
			dataBaseHandler.open();
			// Falls back to "0" when no FLOORMAP time is stored for this event. The database is
			// closed again before the network call starts.
			String lastUpdateTime=dataBaseHandler.getLastUpdateTime("FLOORMAP",eventID,"0");
			dataBaseHandler.close();
			
		
			// Maps http to plain sockets on port 80 and https to the default SSL socket factory on
			// port 443.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
		
			HttpParams paramssecure = new BasicHttpParams();
			// The pool allows 30 connections in total and 30 per route. TIMEOUT is how long to
			// wait for a pooled connection: 100000 ms, which is 100 s.
			paramssecure.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
			paramssecure.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
			paramssecure.setParameter(ConnManagerPNames.TIMEOUT, 100000L);
			// Disabling expect-continue sends the body at once instead of waiting for a 100
			// Continue reply.
			paramssecure.setBooleanParameter("http.protocol.expect-continue", false);
		
			// Read and connect timeouts are also 100 s each.
			HttpConnectionParams.setSoTimeout(paramssecure, 100000);
			HttpConnectionParams.setConnectionTimeout(paramssecure, 100000);
			HttpProtocolParams.setVersion(paramssecure, HttpVersion.HTTP_1_1);
		
			// The connection manager owns the sockets and is shut down in the finally block.
			cm = new ThreadSafeClientConnManager(paramssecure, schemeRegistry);
			HttpClient client = new DefaultHttpClient(cm, paramssecure);
		
		
			HttpPost post = new HttpPost("https://services.example/MapProvider.ashx");
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		
			reqEntity.addPart("eventID", new StringBody(eventID));
			reqEntity.addPart("lastUpdatedDate", new StringBody(lastUpdateTime));
			reqEntity.addPart("requestID", new StringBody("default"));
	
			post.setEntity(reqEntity);
			// The map holds a single entry. setHeader replaces any header already set under the
			// same name.
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken",postLoginAccessToken);
			for (Map.Entry<String, String> pair : headerMap.entrySet())
			{
				post.setHeader(pair.getKey(), pair.getValue());
			}

			HttpResponse response = client.execute(post);
			//Get the data in the entity
			HttpEntity resEntity = response.getEntity();
		
			if (resEntity != null) 
			{
				// Reads the whole response body into one string.
				String responseInputStream =EntityUtils.toString(resEntity);
				if (responseInputStream != null && responseInputStream.length() > 0)
				{
					// Stays "" when no ResponseID header is present. Names are matched
					// case-insensitively, and the first match wins.
					String ResponseID = "";
					Header[] headerArray = response.getAllHeaders(); 
					if(headerArray != null && headerArray.length > 0)
					{
						for(Header header : headerArray)
						{
							if(header.getName().equalsIgnoreCase("ResponseID"))
							{
								ResponseID = header.getValue();
								break;
							}
						}
					}
									
					// Decryption runs in two stages: decrypting the header value with "default"
					// yields the key that then decrypts the body.
					String decKey=EncryptionDecryption.decryptString(ResponseID, "default");
					responseInputStream=EncryptionDecryption.decryptString(responseInputStream, decKey);
					Log.i("DEC RESPONSE",responseInputStream);
		
					//Parse the response
					ParseDynamicFloorMap parseDFM=new ParseDynamicFloorMap();
					// A parse failure escapes to the outer catch, which sets exceptionMsg.
					DynamicFloor parser=parseDFM.doParse(eventID, responseInputStream);

					// Database errors here are only printed and leave exceptionMsg unset; close()
					// runs either way.
					try
					{
						dataBaseHandler.open();
						// Clearing every row for the event first makes the refresh a full
						// replacement rather than a merge. If the floor map list turns out empty,
						// the tables stay empty.
						String sqlDelete[] = new String[3];
						sqlDelete[0] = "DELETE FROM DBooth" + " WHERE " + "EventId" +"="+quoteValue(eventID);
						sqlDelete[1] = "DELETE FROM DMapping" + " WHERE EventID="+quoteValue(eventID);
						sqlDelete[2] = "DELETE FROM DFloorMap" + " WHERE EventId="+quoteValue(eventID);
						dataBaseHandler.ExecuteRequest(sqlDelete);

						// Booth and mapping rows are inserted only when the floor map list has
						// entries.
						if (parser.dynaFloormapList != null && !parser.dynaFloormapList.getFloormapList().isEmpty())
						{
							for (DynamicFloorMap dfm : parser.dynaFloormapList.getFloormapList())
							{
								dataBaseHandler.insertDynamicFloorMap(dfm);
							}
							
							for (DynamicBooth bdt : parser.dynaBoothList.getBoothList())
							{
								dataBaseHandler.insertDynamicBooth(bdt);
							}
							
							for (DynamicMapping dmp : parser.dynaMappingList.getMappingList())
							{
								dataBaseHandler.insertDynamicMapping(dmp);
							}
							
						}
						
						// Saved only when the response provides one; the next run's
						// getLastUpdateTime then returns it.
						if (!UtilClass.isNullOrBlank(parser.LastUpdatedDate))
							dataBaseHandler.insertLastUpdateTime("FLOORMAP", parser.LastUpdatedDate,eventID, null);


						// Deleted is a comma-separated ID list. It is applied to DFloorMap only,
						// after the inserts, so an ID that is both inserted and listed ends up
						// removed.
						if (!UtilClass.isNullOrBlank(parser.Deleted))
						{
							String sql = "DELETE FROM DFloorMap" + " WHERE " + "EventId" +"="+quoteValue(eventID)+" AND FloorMapID"+" IN"+" ("+toSqlList(parser.Deleted)+")";
							System.out.println("------DELETED-" + sql);
							dataBaseHandler.ExecuteRequest(sql);
						}
						
					}catch (Exception e){
						e.printStackTrace();
					}finally{
						dataBaseHandler.close();
					}
				}
		
			}


		}catch(Exception e){
			e.printStackTrace();
			exceptionMsg = "Unable to refresh floor map";
		}finally{
			// Closes pooled connections whether the request succeeded or threw.
			if (cm != null)
				cm.shutdown();
		}
		// Outcome is reported through exceptionMsg, not through the return value.
		return null;
	}

	/**
	 * Wraps the value in double quotes and doubles any inner ones: ab"c becomes "ab""c". A null
	 * value becomes the text null.
	 */
	private static String quoteValue(String value)
	{
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * Builds the body of an SQL IN list. For example, " 'a', 12, ,\"O'Neil\"" gives
	 * 'a',12,'O''Neil'. Returns "" when no non-empty entry remains.
	 */
	private static String toSqlList(String values)
	{
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(","))
		{
			String v = value.trim();
			// Strips one pair of matching outer single or double quotes.
			if (v.length() >= 2 && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\""))))
				v = v.substring(1, v.length() - 1);
			if (v.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(',');
			// Whole integers, including negatives, go in unquoted; anything else is single-quoted
			// with inner quotes doubled.
			if (v.matches("-?\\d+"))
				sb.append(v);
			else
				sb.append('\'').append(v.replace("'", "''")).append('\'');
		}
		return sb.toString();
	}

	@Override
	protected void onPostExecute(Void result)
	{
		// When the activity is destroyed, nothing here runs: the dialog is not dismissed and
		// completeTask is not called.
		if(mActivity != null && !mActivity.isDestroyed())
		{
			if(progDialog != null && progDialog.isShowing())
			{
				progDialog.dismiss();
			}
			if(!UtilClass.isNullOrBlank(exceptionMsg))
			{
				Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
			}
			if(processTask != null)
			{
				// Called after any error toast, so callers continue even when the refresh failed.
				processTask.completeTask();
			}
		}
	}
}
