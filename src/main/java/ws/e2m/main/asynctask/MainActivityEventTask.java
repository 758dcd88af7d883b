/*
 * Fetches events for five caller-supplied values from the EventsWithMediaAndUsefulInfo service and
 * rebuilds the local event tables from the reply. doInBackground puts an encrypted JSON body and
 * AccessToken header on its HttpManager, sends the request and parses the reply with ParseEvent.
 * It then passes the parser to callDatabase on the same background thread. callDatabase replaces
 * the Events, MediaInfo and UsefulInfo rows and sets the hasanyEvent and hascurreventavailiable
 * flags on the UtilClass singleton. onPostExecute receives the parser on the UI thread, shows any
 * stored exceptionMsg and always notifies processTask while the activity is alive.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Event;
import ws.e2m.main.networkhandler.CS_Exception;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseEvent;
import ws.e2m.main.util.UtilClass;

public class MainActivityEventTask extends AsyncTask<String, Void, ParseEvent> {

    ProgressDialog progDialog;
    String exceptionMsg = null;
    HttpManager httpManager = new HttpManager();
    /**
     * A fresh 16-character random key for each task instance; every encrypted body field and the
     * AccessToken header of its single request use this same key.
     */
    String encKey = EncryptionDecryption.RandomString(16);
    Context mActivity;
    ProcessTask processTask;
    DataBaseHandler dataBaseHandler;

	/**
	 * The Context is cast to Activity in onPostExecute, so a non-null value passed here must be an
	 * Activity or that cast throws.
	 */
	public MainActivityEventTask(Context activity, DataBaseHandler dataBaseHandler, ProcessTask processTask) {
        this.mActivity = activity;
        this.dataBaseHandler = dataBaseHandler;
        this.processTask = processTask;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	/**
	 * params must hold at least five values, in the order parent ID, name, from date, to date, id.
	 * Returns null when the reply is blank or a CS_Exception is caught.
	 */
	@Override
	protected ParseEvent doInBackground(String... params) {

		ParseEvent parser = null;
		
		try {
			JSONObject jobj = new JSONObject();
						
					jobj.put("parentID", EncryptionDecryption.encryptString(params[0], encKey));
					jobj.put("name", EncryptionDecryption.encryptString(params[1], encKey));
					jobj.put("fromDate", EncryptionDecryption.encryptString(params[2], encKey));
					jobj.put("toDate", EncryptionDecryption.encryptString(params[3], encKey));
					jobj.put("id", EncryptionDecryption.encryptString(params[4], encKey));
                    // mediaTypes and requestID are fixed values and are sent without encryption,
                    // unlike the caller-supplied fields above.
                    jobj.put("mediaTypes", "1|2|3|4|5");
					jobj.put("requestID", "default");

			httpManager.setRequestEntity(jobj);
			
		} catch (JSONException e) {
			// A JSONException skips setRequestEntity and is only logged; the request below is
			// still sent.
			e.printStackTrace();
		}
		
		HashMap<String, String> headerMap = new HashMap<String, String>();
		
		headerMap.put("AccessToken", EncryptionDecryption.encryptString("ACCESS_TOKEN_PLACEHOLDER", encKey));
		httpManager.setCustomHeader(headerMap);
		
		try {
            String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/EventsWithMediaAndUsefulInfo",1);
			
			if (!UtilClass.isNullOrBlank(responseInputStream)) {
				
				parser = new ParseEvent();
				String ResponseID = "Default";
				parser.doParse(responseInputStream, ResponseID);

				// Database writes happen here, still on the background thread, before the parser
				// reaches onPostExecute.
				callDatabase(parser);
			}
		} catch (CS_Exception e) {
			// Only CS_Exception is caught; its message is kept so onPostExecute can show it when
			// no parser was produced.
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		}
		return parser;
	}

    /**
     * Writes one parsed event reply between a single open and close of the database. From
     * doInBackground the parser is never null, so only the first branch runs there.
     */
    private void callDatabase(ParseEvent parser) {
        if(parser != null){
            dataBaseHandler.open();
            if(parser.eventList != null) {
                // hasanyEvent ends true unless the list is empty. hascurreventavailiable starts
                // false and turns true if no current event is set, or if an event ID matches the
                // current one ignoring case (for example "ab12" matches "AB12").
                UtilClass.getInstance().hasanyEvent = true;
                UtilClass.getInstance().hascurreventavailiable = false;
                if (parser.eventList.isEmpty()) {
                    UtilClass.getInstance().hasanyEvent = false;
                }

                // All three tables are wiped before inserting, so a non-null list fully replaces
                // stored events rather than merging; a null list skips this and keeps the old
                // rows.
                String[] sql = {"DELETE FROM Events", "DELETE FROM MediaInfo", "DELETE FROM UsefulInfo"};
                dataBaseHandler.ExecuteRequest(sql);
                for (Event event : parser.eventList) {
                    if (UtilClass.getInstance().currentevents != null) {
                        if (event.eventID.equalsIgnoreCase(UtilClass.getInstance().currentevents.eventID)) {
                            UtilClass.getInstance().hascurreventavailiable = true;
                        }
                    } else {
                        UtilClass.getInstance().hascurreventavailiable = true;
                    }

                    dataBaseHandler.insertEvent(event);
                    if (event.listMediaInfo != null) {
                        dataBaseHandler.insertorupdateMediaInfo(event.listMediaInfo);
                    }
                    if (event.listUsefulInfo != null) {
                        dataBaseHandler.insertorupdateUsefulInfo(event.listUsefulInfo);
                    }
                    // Disclaimers must be non-empty to be written, while media and useful info
                    // only need to be non-null.
                    if (event.listDisclaimerInfo != null && !event.listDisclaimerInfo.isEmpty()) {
                        dataBaseHandler.insertorupdateDisclaimer(event.listDisclaimerInfo);
                    }
                }
            }

            UtilClass.ShowVerticalImage = parser.showVerticalImage;

            if (!UtilClass.isNullOrBlank(parser.lastModifiedDate)) {

                // The reply's lastModifiedDate is stored under the "EVENT" key with no parent ID.
                dataBaseHandler.insertLastUpdateTime("EVENT", parser.lastModifiedDate, null, null);
            }
            if (!UtilClass.isNullOrBlank(parser.deleted)) {

                // delete all the items in deleted string
                String sql = "DELETE FROM Events WHERE EventID IN ("+ parser.deleted+")";
                System.out.println("------DELETED-"+sql);
                dataBaseHandler.ExecuteRequest(sql);
            }
            dataBaseHandler.close();
        }
        else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
            Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(ParseEvent parser) {

        // UI work happens only while the activity still exists.
        if (mActivity != null && !((Activity)mActivity).isDestroyed()){
            if (progDialog != null && progDialog.isShowing()) {
                progDialog.dismiss();
            }
            // A blank reply gives a null parser with no message, so no toast appears;
            // processTask.completeTask is called whether or not the fetch succeeded.
            if (parser == null && !UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }
            if (processTask != null) {
                processTask.completeTask();
            }
        }
    }
}
