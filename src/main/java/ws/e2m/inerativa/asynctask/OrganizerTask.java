package ws.e2m.inerativa.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.networkhandler.CS_Exception;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseOrganizer;
import ws.e2m.inerativa.util.UtilClass;

public class OrganizerTask extends AsyncTask<String, Void, ParseOrganizer> {

  String exceptionMsg = null;
  ProgressDialog progDialog;
  String postLoginAccessToken="ACCESS_TOKEN_PLACEHOLDER";
  Activity mActivity;
  DataBaseHandler dbHandler;
  HttpManager httpManager = new HttpManager();
  ProcessTask processTask;
  long currentTime;
  String encKey;
  public OrganizerTask(Activity mActivity, String accessToken, DataBaseHandler dbHandler,long currentTime, ProcessTask processTask) {
    this.mActivity = mActivity;
    this.dbHandler = dbHandler;
    this.currentTime=currentTime;
    this.processTask=processTask;
    // A fresh 16-character key is drawn in every constructor call, so each task instance, which
    // AsyncTask runs only once, encrypts its request under its own key.
    this.encKey = EncryptionDecryption.RandomString(16);
    if(!UtilClass.isNullOrBlank(accessToken)){
      this.postLoginAccessToken=accessToken;
    }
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
  protected ParseOrganizer doInBackground(String... params) {

    ParseOrganizer parser = null;
    try {
      JSONObject jobj = new JSONObject();
      jobj.put("parentID", EncryptionDecryption.encryptString(params[1], encKey));
      jobj.put("id", EncryptionDecryption.encryptString(params[2], encKey));
      jobj.put("attr2", EncryptionDecryption.encryptString(params[3], encKey));
      jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
      httpManager.setRequestEntity(jobj);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    HashMap<String, String> headerMap = new HashMap<>();
    // The token is encrypted with the same encKey as the body fields.
    headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
    httpManager.setCustomHeader(headerMap);
    try {
      String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/Organizers", 1);
      if (!UtilClass.isNullOrBlank(responseInputStream)) {
        parser = new ParseOrganizer();
        // ResponseID comes from the reply headers and goes to the parser together with the three
        // request values.
        String ResponseID = httpManager.getResponseHeader().get("ResponseID");
        parser.doParse(responseInputStream,params[0],params[1],params[2],ResponseID);
      }
    } catch (CS_Exception e) {
      exceptionMsg = e.getMessage();
      e.printStackTrace();
    }
    return parser;
  }

  @Override
  protected void onPostExecute(ParseOrganizer parser) {
    if(mActivity!=null && !mActivity.isDestroyed()){
      if (progDialog != null && progDialog.isShowing()) {
        progDialog.dismiss();
      }
      // A parsed reply needs no further UI work; only a null parser can lead to a toast, and only
      // when exceptionMsg is non-blank.
      if (parser != null) {
        if (parser.organizerList != null) {
        }
      } else {
        if (!UtilClass.isNullOrBlank(exceptionMsg)) {
          Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
      }
    }
  }
}
