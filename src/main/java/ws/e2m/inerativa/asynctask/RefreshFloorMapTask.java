/*
 * Downloads the current event's dynamic floor map, booths and mappings, and replaces that event's
 * rows in the local database on a background thread. doInBackground reads the stored FLOORMAP sync
 * time and builds its own Apache HttpClient. It sends a multipart POST with the event id, sync
 * time and access token. The body is then decrypted with a key taken from the ResponseID header
 * and parsed with ParseDynamicFloorMap. The three tables are cleared and refilled for the event.
 * Errors are saved in exceptionMsg, which onPostExecute shows as a toast before it dismisses the
 * optional dialog and calls completeTask.
 */
package ws.e2m.inerativa.asynctask;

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
import ws.e2m.inerativa.parser.ParseDynamicFloorMap;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshFloorMapTask extends AsyncTask<Void, String, Void> {
    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    ProgressDialog progDialog;
    UtilClass util;
    ProcessTask processTask;
    String eventID;
    String exceptionMsg = null;
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();

    /**
     * The activity must be a MainHome_Activity, because its util is read by cast. The dialog flag
     * counts only when IS_OPTIMIZED_SERVICE is set and is otherwise forced on.
     */
    public RefreshFloorMapTask(Activity activity, String AccessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
        this.mActivity = activity;
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else {
            this.isLoaderEnable = true;
        }
        this.util = ((MainHome_Activity) this.mActivity).util;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(AccessToken)) {
            this.postLoginAccessToken = AccessToken;
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (this.isLoaderEnable) {
            this.progDialog = new ProgressDialog(this.mActivity, R.style.CustomDialogTheme);
            this.progDialog.show();
            this.progDialog.setContentView(R.layout.customdialog);
            this.progDialog.setIndeterminate(false);
            this.progDialog.setCancelable(false);
            this.progDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected Void doInBackground(Void... arg0) {
        // Declared outside the try so the finally block can shut down the connection pool on both
        // success and failure.
        ClientConnectionManager cm = null;
        try {
            this.eventID = this.util.currentevents.eventID;
            this.dataBaseHandler.open();
            // The stored FLOORMAP sync time is sent as the lastUpdatedDate form field. The
            // database is closed before the network work begins.
            String lastUpdatedDate = this.dataBaseHandler.getLastUpdateTime("FLOORMAP", this.eventID, "0");
            this.dataBaseHandler.close();
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            HttpParams paramssecure = new BasicHttpParams();
            // The pool allows 30 connections in total and 30 per route. TIMEOUT is the wait in
            // milliseconds for a free pooled connection, here 100000 (100 s).
            paramssecure.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
            paramssecure.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
            paramssecure.setParameter(ConnManagerPNames.TIMEOUT, Long.valueOf(100000));
            // Expect: 100-continue is turned off, so the whole multipart body is sent at once
            // without waiting for an interim reply.
            paramssecure.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, Boolean.valueOf(false));
            // Connect and socket read timeouts are both 100000 ms, so a stalled server can hold
            // this background thread for up to about 100 seconds per phase.
            HttpConnectionParams.setSoTimeout(paramssecure, 100000);
            HttpConnectionParams.setConnectionTimeout(paramssecure, 100000);
            HttpProtocolParams.setVersion(paramssecure, HttpVersion.HTTP_1_1);
            cm = new ThreadSafeClientConnManager(paramssecure, schemeRegistry);
            HttpClient client = new DefaultHttpClient(cm, paramssecure);
            HttpPost post = new HttpPost("https://mapservice.example/MapProvider.ashx");
            // BROWSER_COMPATIBLE mode sends the three fields as plain form-data parts, as a
            // browser form would.
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart("eventID", new StringBody(this.eventID));
            reqEntity.addPart("lastUpdatedDate", new StringBody(lastUpdatedDate));
            reqEntity.addPart("requestID", new StringBody("default"));
            post.setEntity(reqEntity);
            HashMap<String, String> headerMap = new HashMap();
            headerMap.put("AccessToken", this.postLoginAccessToken);
            // Copies each map entry onto the request as a header; the map holds only AccessToken.
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                post.setHeader(entry.getKey(), entry.getValue());
            }
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();
            // A null entity or an empty body ends the run without touching the database and
            // without setting an error.
            if (resEntity != null) {
                String responseInputStream = EntityUtils.toString(resEntity);
                if (responseInputStream != null && responseInputStream.length() > 0) {
                    // ResponseID stays empty when no header matches. Names are compared without
                    // regard to case, and the first match wins.
                    String ResponseID = "";
                    Header[] headerArray = response.getAllHeaders();
                    if (!(headerArray == null || headerArray.length <= 0 || headerArray == null)) {
                        int count = headerArray.length;
                        for (int i = 0; i < count; i++) {
                            Header header = headerArray[i];
                            if (header.getName().equalsIgnoreCase("ResponseID")) {
                                ResponseID = header.getValue();
                                break;
                            }
                        }
                    }
                    // The ResponseID header carries the body's key, itself encrypted with "default"
                    String decKey = EncryptionDecryption.decryptString(ResponseID, "default");
                    // The second decryption step replaces the encrypted body with plain text,
                    // which the parser below expects.
                    responseInputStream = EncryptionDecryption.decryptString(responseInputStream, decKey);
                    // The whole decrypted response is written to the log.
                    Log.i("DEC RESPONSE", responseInputStream);
                    DynamicFloor parser = new ParseDynamicFloorMap().doParse(this.eventID, responseInputStream);
                    try {
                        this.dataBaseHandler.open();
                        // All DBooth, DMapping and DFloorMap rows for the event are removed before
                        // any insert. A response with no floor maps therefore leaves the event
                        // with no map data.
                        this.dataBaseHandler.ExecuteRequest(new String[]{"DELETE FROM DBooth WHERE EventId=\"" + this.eventID + "\"", "DELETE FROM DMapping WHERE EventID=\"" + this.eventID + "\"", "DELETE FROM DFloorMap WHERE EventId=\"" + this.eventID + "\""});
                        // Booths and mappings are inserted only when at least one floor map came
                        // back, so all three tables are filled or left empty together.
                        if (!(parser.dynaFloormapList == null || parser.dynaFloormapList.getFloormapList().isEmpty())) {
                            for (DynamicFloorMap dfm : parser.dynaFloormapList.getFloormapList()) {
                                this.dataBaseHandler.insertDynamicFloorMap(dfm);
                            }
                            for (DynamicBooth bdt : parser.dynaBoothList.getBoothList()) {
                                this.dataBaseHandler.insertDynamicBooth(bdt);
                            }
                            for (DynamicMapping dmp : parser.dynaMappingList.getMappingList()) {
                                this.dataBaseHandler.insertDynamicMapping(dmp);
                            }
                        }
                        if (!UtilClass.isNullOrBlank(parser.LastUpdatedDate)) {
                            // The sync time is stored under this.eventID, the id read at the start
                            // of the run, not one taken from the parser.
                            this.dataBaseHandler.insertLastUpdateTime("FLOORMAP", parser.LastUpdatedDate, this.eventID, null);
                        }
                        if (!UtilClass.isNullOrBlank(parser.Deleted)) {
                            // This runs after the clear and reinsert, so it can remove only rows
                            // inserted in this same run whose FloorMapID is in the Deleted list.
                            String sql = "DELETE FROM DFloorMap WHERE EventId=" + DatabaseUtils.sqlEscapeString(this.eventID) + " AND FloorMapID IN (" + toSqlInList(parser.Deleted) + ")";
                            System.out.println("------DELETED-" + sql);
                            this.dataBaseHandler.ExecuteRequest(sql);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.exceptionMsg = e.toString();
                    } finally {
                        this.dataBaseHandler.close();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.exceptionMsg = e2.toString();
        } finally {
            // Each run builds its own connection manager, so shutting it down here frees the
            // pooled sockets for this run only.
            if (cm != null) {
                cm.shutdown();
            }
        }
        return null;
    }

    /**
     * Same behaviour as the helper in the exhibitor task: a, 'b', ,"c" gives 'a','b','c', and an
     * input of only blanks gives an empty string.
     */
    private static String toSqlInList(String list) {
        StringBuilder sb = new StringBuilder();
        for (String item : list.split(",")) {
            String value = item.trim();
            if (value.length() >= 2 && ((value.startsWith("'") && value.endsWith("'")) || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(DatabaseUtils.sqlEscapeString(value));
        }
        return sb.toString();
    }

    protected void onPostExecute(Void result) {
        // When the activity has been destroyed, the dialog, the toast and the completeTask
        // callback are all skipped.
        if (this.mActivity != null && !this.mActivity.isDestroyed()) {
            if (this.progDialog != null && this.progDialog.isShowing()) {
                this.progDialog.dismiss();
            }
            if (!UtilClass.isNullOrBlank(this.exceptionMsg)) {
                Toast.makeText(this.mActivity, this.exceptionMsg, Toast.LENGTH_LONG).show();
            }
            if (this.processTask != null) {
                this.processTask.completeTask();
            }
        }
    }
}
