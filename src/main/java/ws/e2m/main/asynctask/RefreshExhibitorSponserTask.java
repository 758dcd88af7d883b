/*
 * Refreshes the cached exhibitors and resources for the current event on a background thread. The
 * exhibitor section reads the stored EXHIBITOR last-update time and requests the Exhibitors
 * endpoint through a local HttpManager. It merges exhibitors and replaces the layout-child rows
 * for type codes "7" and "19" when new ones arrive. The resource section then uses the field
 * HttpManager to fetch Resources and replaces the Resource table. The second section runs even if
 * the first failed; CS_Exception messages go to exceptionMsg for onPostExecute, which dismisses
 * the optional dialog, toasts the error and calls ProcessTask.completeTask.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseExhibitor;
import ws.e2m.main.parser.ParseResource;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class RefreshExhibitorSponserTask extends AsyncTask<Void, String, Void> {
    Activity mActivity;
    UtilClass util;
    String eventID;
    ProgressDialog progDialog = null;
    DataBaseHandler dataBaseHandler;
    String exceptionMsg = null;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    boolean isLoaderEnable = false;
    HttpManager httpManager = new HttpManager();
    ProcessTask processTask;

    public RefreshExhibitorSponserTask(Activity activity, String accessToken, DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
		this.mActivity = activity;
        // When IS_OPTIMIZED_SERVICE is false, the loader is always shown.
        if(UtilClass.IS_OPTIMIZED_SERVICE){
            this.isLoaderEnable = isLoaderEnable;
        }else{
            this.isLoaderEnable = true;
        }
        // The activity must be a MainHome_Activity; util is read from it at construction.
        util = ((MainHome_Activity)mActivity).util;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
        if (!UtilClass.isNullOrBlank(accessToken)) {
            this.postLoginAccessToken = accessToken;
        }
	}
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
	protected Void doInBackground(Void... params) {
        // The outer catch takes any Exception from the exhibitor section, runtime ones included,
        // so the resource section still runs. Such errors are only printed and never reach
        // exceptionMsg.
        try {
            eventID= util.currentevents.eventID;
            dataBaseHandler.open();
            // The default "0" applies when no marker is stored. The database is closed again
            // before the network call.
            String lastUpdateTime = dataBaseHandler.getLastUpdateTime("EXHIBITOR", eventID, "0");
            dataBaseHandler.close();

            // This local HttpManager shadows the field, so the exhibitor request's entity and
            // headers stay separate from the resource request below, which uses the field.
            HttpManager httpManager=new HttpManager();
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("parentID", eventID);
                jobj.put("id", eventID);
                jobj.put("attr2", lastUpdateTime);
                jobj.put("requestID", "default");
                httpManager.setRequestEntity(jobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("AccessToken", "ACCESS_TOKEN_PLACEHOLDER");
            httpManager.setCustomHeader(headerMap);

            try {
                String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Exhibitors", 1);
                if (responseInputStream != null && responseInputStream.length() > 0) {
                    ParseExhibitor parser = new ParseExhibitor();
                    // The parser receives the fixed "Default" instead of a ResponseID response
                    // header.
                    String ResponseID = "Default";
                    parser.doParse(responseInputStream, "7", eventID, eventID, ResponseID);
                    dataBaseHandler.open();
                    // Exhibitors are merged with insertorupdate and the event's rows are not
                    // cleared first, so rows missing from the response stay unless they are listed
                    // in deleted.
                    if (parser.exhibitorList != null && !parser.exhibitorList.isEmpty()) {
                        dataBaseHandler.insertorupdateExhibitor(parser.exhibitorList);
                    }
                    if (parser.layoutChildList != null && !parser.layoutChildList.isEmpty()) {
                        // Layout-child rows for type "7" are deleted and rewritten only when the
                        // response has new ones; otherwise the existing rows remain.
                        dataBaseHandler.deleteLayoutChild(parser.eventID, "7");
                        dataBaseHandler.insertorupdateLayoutChild(parser.layoutChildList);
                    }
                    if (parser.productList != null && !parser.productList.isEmpty()) {
                        // Products are stored in the same layout-child table under type "19", with
                        // the same delete-then-insert rule.
                        dataBaseHandler.deleteLayoutChild(parser.eventID, "19");
                        dataBaseHandler.insertorupdateLayoutChild(parser.productList);
                    }

                    if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {
                        dataBaseHandler.insertLastUpdateTime("EXHIBITOR", parser.lastModifiedDate, parser.eventID, null);
                    }
                    if (!UtilClass.isNullOrBlank(parser.deleted)) {
                        // deleted goes into the IN clause as is, unlike the quoteIdList call used
                        // in the attendee tasks, so it must already be a comma-separated list that
                        // SQL accepts.
                        String sql = "DELETE FROM Exhibitor WHERE EventID=\"" + parser.eventID + "\" AND ExhibitorID IN (" + parser.deleted + ")";
                        System.out.println("------DELETED-" + sql);
                        dataBaseHandler.ExecuteRequest(sql);
                    }
                    dataBaseHandler.close();
                }
            } catch (CS_Exception ex) {
                exceptionMsg = ex.getMessage();
                ex.printStackTrace();
            }
        }catch (Exception e) {e.printStackTrace();}



    //Resource calling
        try {
            JSONObject jobj = new JSONObject();
            // The event ID is read again from the activity rather than from the eventID field.
            String eventId = ((MainHome_Activity)mActivity).util.currentevents.eventID;
            jobj.put("parentID", eventId);
            jobj.put("id", eventId);
            jobj.put("attr2", "");
            jobj.put("requestID", "default");
            httpManager.setRequestEntity(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headerMapResource = new HashMap<>();
        headerMapResource.put("AccessToken", postLoginAccessToken);
        httpManager.setCustomHeader(headerMapResource);
        try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Resources",1);
            if (!UtilClass.isNullOrBlank(responseInputStream)) {
                ParseResource parserResource = new ParseResource();
                String ResponseID = "Default";
                parserResource.doParse(responseInputStream, "12", ((MainHome_Activity)mActivity).util.currentevents.eventID, ((MainHome_Activity)mActivity).util.currentevents.eventID,ResponseID);
                dataBaseHandler.open();
                if (parserResource.resourceList != null && !parserResource.resourceList.isEmpty()) {
                    // This DELETE has no EventID filter, so it clears resources for every event
                    // before inserting. It runs only when the new list has entries.
                    String sql = "DELETE FROM Resource";
                    System.out.println("------DELETED-"+sql);
                    dataBaseHandler.ExecuteRequest(sql);
                    dataBaseHandler.insertorupdateResource(parserResource.resourceList);
                }
                if (parserResource.layoutChildList != null && !parserResource.layoutChildList.isEmpty()) {
                    // Layout-child rows for type "12" are replaced only when the resource response
                    // includes some.
                    dataBaseHandler.deleteLayoutChild(parserResource.eventID,"12");
                    dataBaseHandler.insertorupdateLayoutChild(parserResource.layoutChildList);
                }
                if (!UtilClass.isNullOrBlank(parserResource.lastModifiedDate)) {
                    // The RESOURCES timestamp is stored, but this task does not read it back;
                    // attr2 is always sent as the same literal.
                    dataBaseHandler.insertLastUpdateTime("RESOURCES", parserResource.lastModifiedDate,parserResource.eventID,null);
                }
                dataBaseHandler.close();
            }
        } catch (CS_Exception e) {
            exceptionMsg=e.getMessage();
            e.printStackTrace();
        }
    //End Resource calling

    return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
		if(progDialog!=null && progDialog.isShowing()){
			progDialog.dismiss();
		}
		// An error from either section shows a toast, and a later failure's message overwrites an
		// earlier one.
		if(!UtilClass.isNullOrBlank(exceptionMsg)){
			Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
		}
		if(processTask!=null){
			processTask.completeTask();
		}
	}
}
