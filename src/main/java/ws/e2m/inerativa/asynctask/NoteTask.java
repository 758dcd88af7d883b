/*
 * Fetches the notes for one parent and id pair from the Notes service on a background thread and
 * mirrors them into the local Note table. The constructor decides whether a progress dialog
 * appears, and onPreExecute shows it. doInBackground builds the JSON body and AccessToken header
 * on the instance HttpManager, sends the request, parses the reply and rewrites the stored notes.
 * onPostExecute dismisses the dialog, toasts any network error and signals the caller through
 * ProcessTask. The returned parser and exceptionMsg are the only results passed from the
 * background step to the UI step.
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
import ws.e2m.inerativa.parser.ParseGetNote;
import ws.e2m.inerativa.util.UtilClass;

public class NoteTask extends AsyncTask<String, Void, ParseGetNote> {

  String exceptionMsg = null;
  ProgressDialog progDialog;
  String postLoginAccessToken="ACCESS_TOKEN_PLACEHOLDER";
  Activity mActivity;
  boolean isLoaderEnable = false;
  DataBaseHandler dataBaseHandler;
  HttpManager httpManager = new HttpManager();
  ProcessTask processTask;
  /**
   * The caller's loader flag is honoured only when UtilClass.IS_OPTIMIZED_SERVICE is true;
   * otherwise the dialog is forced on. A null or blank token keeps the field's initial value.
   */
  public NoteTask(Activity mActivity, String accessToken,DataBaseHandler dataBaseHandler, ProcessTask processTask, boolean isLoaderEnable) {
    if(UtilClass.IS_OPTIMIZED_SERVICE)
    {
      this.isLoaderEnable=isLoaderEnable;
    }
    else
    {
      this.isLoaderEnable=true;
    }
    this.mActivity = mActivity;
    this.dataBaseHandler = dataBaseHandler;
    this.processTask = processTask;
    if(!UtilClass.isNullOrBlank(accessToken)){
      this.postLoginAccessToken=accessToken;
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    if(isLoaderEnable){
      // progDialog stays null when the loader is disabled, which is why onPostExecute null-checks
      // it before dismissing.
      progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
      progDialog.show();
      progDialog.setContentView(R.layout.customdialog);
      progDialog.setIndeterminate(false);
      progDialog.setCancelable(false);
      progDialog.setCanceledOnTouchOutside(false);
    }
  }

  @Override
  protected ParseGetNote doInBackground(String... params) {

    // Stays null when the reply is null or blank or when sendHttpRequest throws CS_Exception, and
    // onPostExecute treats null as failure.
    ParseGetNote parser = null;

    try {
      JSONObject jobj = new JSONObject();
      jobj.put("parentID", params[1]);
      jobj.put("id", params[2]);
      jobj.put("requestID", "default");
      httpManager.setRequestEntity(jobj);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    HashMap<String, String> headerMap = new HashMap<>();
    headerMap.put("AccessToken", postLoginAccessToken);
    httpManager.setCustomHeader(headerMap);

    try {
      String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Notes", 1);
      if (!UtilClass.isNullOrBlank(responseInputStream)) {
        parser = new ParseGetNote();
        String ResponseID= httpManager.getResponseHeader().get("ResponseID");
        parser.doParse(responseInputStream,params[1],params[2],ResponseID);
        dataBaseHandler.open();

        // Old notes for the parsed event and user are removed only when the reply carries at least
        // one note, so an empty reply leaves the stored rows untouched; otherwise the whole set is
        // replaced by the new list.
        if(parser.noteList!=null && !parser.noteList.isEmpty()) {
          // sqlEscapeString wraps each value in single quotes and doubles any embedded quote, so
          // an eventID of 12 becomes '12'.
          String sql = "DELETE FROM Note WHERE EventID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))
              + " AND UserID=" + DatabaseUtils.sqlEscapeString(String.valueOf(parser.userID));
          System.out.println("------DELETED-" + sql);
          dataBaseHandler.ExecuteRequest(sql);
          dataBaseHandler.insertorupdateNote(parser.noteList);
        }
        if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
        }
        if(!UtilClass.isNullOrBlank(parser.deleted)){
        }
        dataBaseHandler.close();
      }
    } catch (CS_Exception e) {
      exceptionMsg = e.getMessage();
      e.printStackTrace();
    }
    return parser;
  }

  @Override
  protected void onPostExecute(ParseGetNote parser) {
    // When the activity is gone, the whole method is skipped: the dialog is not dismissed and the
    // callback does not fire.
    if(mActivity!=null && !mActivity.isDestroyed()){
      if (progDialog != null && progDialog.isShowing()) {
        progDialog.dismiss();
      }
      // A null parser with a blank exceptionMsg shows no message at all.
      if (parser == null) {
        if (!UtilClass.isNullOrBlank(exceptionMsg)) {
          Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
      }
      // Runs after both success and failure, so the callback cannot assume that notes were stored.
      if (processTask != null)
        processTask.completeTask();
    }
  }
}
