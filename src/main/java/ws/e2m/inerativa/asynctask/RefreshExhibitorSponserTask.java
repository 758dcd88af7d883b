/*
 * Refreshes the current event's exhibitor and resource data from the web service into the local
 * database on a background thread, and tells a caller when it is done. The constructor captures
 * the host activity's UtilClass and the access token. onPreExecute may show a blocking dialog.
 * doInBackground sends two requests in sequence. The exhibitor request carries the stored sync
 * time, and its rows are merged. The resources request sends an empty attr2, and its rows are
 * replaced. onPostExecute then reads the shared exceptionMsg, dismisses the dialog, shows any
 * error and calls completeTask.
 */
package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseExhibitor;
import ws.e2m.inerativa.parser.ParseResource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class RefreshExhibitorSponserTask extends AsyncTask<Void, String, Void> {
    Activity mActivity;
    DataBaseHandler dataBaseHandler;
    ProgressDialog progDialog;
    UtilClass util;
    ProcessTask processTask;
    String eventID;
    String exceptionMsg = null;
    /**
     * Kept only when the caller passes a null or blank token, because the constructor overwrites
     * it with any non-blank AccessToken.
     */
    String postLoginAccessToken = "YOUR_ACCESS_TOKEN";
    /**
     * The caller's choice counts only when UtilClass.IS_OPTIMIZED_SERVICE is set; otherwise the
     * constructor forces the dialog on.
     */
    boolean isLoaderEnable = false;
    /**
     * Used only by the resources request; the exhibitor request builds its own local HttpManager,
     * so the entity and headers set there never reach this instance.
     */
    HttpManager httpManager = new HttpManager();

    public RefreshExhibitorSponserTask(Activity activity, String AccessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
        this.mActivity = activity;
        if (UtilClass.IS_OPTIMIZED_SERVICE) {
            this.isLoaderEnable = isLoaderEnable;
        } else {
            this.isLoaderEnable = true;
        }
        // The activity must be a MainHome_Activity or the constructor throws ClassCastException;
        // util is captured here, but the event id is read from it only when the task runs.
        this.util = ((MainHome_Activity) mActivity).util;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(AccessToken)) {
            this.postLoginAccessToken = AccessToken;
        }
    }

    /**
     * The dialog cannot be cancelled or dismissed by touch, so the screen stays blocked until
     * onPostExecute dismisses it.
     */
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
        try {
            this.eventID = this.util.currentevents.eventID;
            this.dataBaseHandler.open();
            // The last stored EXHIBITOR sync time goes out as attr2. The database is closed again
            // before the network call, so it is not held open while waiting for the server.
            String lastUpdatedDate = this.dataBaseHandler.getLastUpdateTime("EXHIBITOR", this.eventID, "0");
            this.dataBaseHandler.close();
            String responseInputStream = null;
            HttpManager httpManager = new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("parentID", this.eventID);
                jobj.put("id", this.eventID);
                jobj.put("attr2", lastUpdatedDate);
                jobj.put("requestID", "default");
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> headerMap = new HashMap();
            headerMap.put("AccessToken", this.postLoginAccessToken);
            httpManager.setCustomHeader(headerMap);
            try {
                // A CS_Exception records its message for the toast. Any other exception reaches
                // the outer catch and is only logged. Either way, the resources request below
                // still runs.
                responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Exhibitors", 1);
                // A null or empty body skips every database write, and the stored sync time is
                // left as it was.
                if (responseInputStream != null && responseInputStream.length() > 0) {
                    ParseExhibitor parser = new ParseExhibitor();
                    String responseID = httpManager.getResponseHeader().get("ResponseID");
                    // The "7" given to the parser is the same type that is cleared from the
                    // layout-child rows below; products use "19".
                    parser.doParse(responseInputStream, "7", this.eventID, this.eventID, responseID);
                    String sql;
                    this.dataBaseHandler.open();
                    // Exhibitors are upserted, not cleared first, so rows leave the table only
                    // through the deleted list handled below.
                    if (!(parser.exhibitorList == null || parser.exhibitorList.isEmpty())) {
                        this.dataBaseHandler.insertorupdateExhibitor(parser.exhibitorList);
                    }
                    if (!(parser.layoutChildList == null || parser.layoutChildList.isEmpty())) {
                        // Layout children of this type for the event are wiped and reinserted only
                        // when the response has some; an empty list keeps the old rows.
                        this.dataBaseHandler.deleteLayoutChild(parser.eventID, "7");
                        this.dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
                    }
                    if (!(parser.productList == null || parser.productList.isEmpty())) {
                        this.dataBaseHandler.deleteLayoutChild(parser.eventID, "19");
                        this.dataBaseHandler.insertorupdateLayoutChild(parser.productList);
                    }
                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                        // The sync time advances only when the server sent a lastModifiedDate, so
                        // the next run asks from this point.
                        this.dataBaseHandler.insertLastUpdateTime("EXHIBITOR", parser.lastModifiedDate, parser.eventID, null);
                    }
                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        // The deleted value is a comma-separated id list. For example, 12,
                        // '34',"5" becomes IN ('12','34','5'), limited to this event.
                        sql = "DELETE FROM Exhibitor WHERE EventID=" + DatabaseUtils.sqlEscapeString(parser.eventID) + " AND ExhibitorID IN (" + toSqlInList(parser.deleted) + ")";
                        System.out.println("------DELETED-" + sql);
                        this.dataBaseHandler.ExecuteRequest(sql);
                    }
                    this.dataBaseHandler.close();
                }
            } catch (CS_Exception ex) {
                this.exceptionMsg = ex.getMessage();
                ex.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // This second request runs whatever happened to the exhibitor request. It sends an empty
        // attr2 instead of a stored sync time.
        try {
            JSONObject jobj2 = new JSONObject();
            String currenteventID = ((MainHome_Activity) this.mActivity).util.currentevents.eventID;
            jobj2.put("parentID", currenteventID);
            jobj2.put("id", currenteventID);
            jobj2.put("attr2", "");
            jobj2.put("requestID", "default");
            this.httpManager.setRequestEntity(jobj2);
        } catch (JSONException e22) {
            e22.printStackTrace();
        }
        HashMap<String, String> headerMap2 = new HashMap();
        headerMap2.put("AccessToken", this.postLoginAccessToken);
        this.httpManager.setCustomHeader(headerMap2);
        String responseInputStream2 = null;
        try {
            responseInputStream2 = this.httpManager.sendHttpRequest("/E2MService.svc/Resources", 1);
            if (!UtilClass.isNullOrBlank(responseInputStream2)) {
                ParseResource parserResource = new ParseResource();
                String responseID2 = this.httpManager.getResponseHeader().get("ResponseID");
                parserResource.doParse(responseInputStream2, "12", ((MainHome_Activity) this.mActivity).util.currentevents.eventID, ((MainHome_Activity) this.mActivity).util.currentevents.eventID, responseID2);
                this.dataBaseHandler.open();
                if (!(parserResource.resourceList == null || parserResource.resourceList.isEmpty())) {
                    // When the response has resources, every Resource row for the event is deleted
                    // with a bound parameter and the new list is inserted.
                    String sql2 = "DELETE FROM Resource WHERE EventID=?";

                    System.out.println("------DELETED-" + sql2);
                    this.dataBaseHandler.ExecuteRequest(sql2, new Object[] { parserResource.eventID });
                    this.dataBaseHandler.insertorupdateResource(parserResource.resourceList);
                }
                if (!(parserResource.layoutChildList == null || parserResource.layoutChildList.isEmpty())) {
                    this.dataBaseHandler.deleteLayoutChild(parserResource.eventID, "12");
                    this.dataBaseHandler.insertorupdateLayoutChild(parserResource.layoutChildList);
                }
                if (!UtilClass.isNullOrBlank(parserResource.lastModifiedDate)) {
                    this.dataBaseHandler.insertLastUpdateTime("RESOURCES", parserResource.lastModifiedDate, parserResource.eventID, null);
                }
                this.dataBaseHandler.close();
            }
        } catch (CS_Exception e3) {
            // This overwrites any message from the exhibitor request, so only the later error is
            // shown.
            this.exceptionMsg = e3.getMessage();
            e3.printStackTrace();
        }
        return null;
    }

    /**
     * Splits on commas, trims each item and strips one matching pair of surrounding single or
     * double quotes. Items left empty are skipped, and each kept value is quoted by
     * sqlEscapeString. For example, a, 'b', ,"c" gives 'a','b','c'. Input with nothing but commas
     * and blanks gives an empty string.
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
        // Nothing happens if the activity is gone, including the completeTask callback, so a
        // caller waiting on processTask is not notified in that case.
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
