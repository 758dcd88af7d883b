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
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.networkhandler.HttpManager;
import ws.e2m.inerativa.parser.ParseCommentsPhotoWall;
import ws.e2m.inerativa.util.UtilClass;

public class PhotoWallCommentsTask extends AsyncTask<String, Void, ParseCommentsPhotoWall> {

  String exceptionMsg = null;
  ProgressDialog progDialog;
  String postLoginAccessToken="ACCESS_TOKEN_PLACEHOLDER";
  Activity mActivity;
  DataBaseHandler dataBaseHandler;
  HttpManager httpManager = new HttpManager();
  ProcessTask processTask;
  String encKey;
  public PhotoWallCommentsTask(Activity mActivity, String accessToken,DataBaseHandler dataBaseHandler, ProcessTask processTask ) {
    // A new 16-character key is drawn for every instance and used for all encrypted body fields
    // and the token.
    encKey = EncryptionDecryption.RandomString(16);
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
    progDialog = new ProgressDialog(mActivity, R.style.CustomDialogTheme);
    progDialog.show();
    progDialog.setContentView(R.layout.customdialog);
    progDialog.setIndeterminate(false);
    progDialog.setCancelable(false);
    progDialog.setCanceledOnTouchOutside(false);
  }

  @Override
  protected ParseCommentsPhotoWall doInBackground(String... params) {

    String eventID = params[1];
    ParseCommentsPhotoWall parser = null;

    dataBaseHandler.open();
    dataBaseHandler.getLastUpdateTime("PHOTOWALL_COMMENTS", eventID, "0");
    dataBaseHandler.close();
    HttpManager httpManager = new HttpManager();

    try {

      JSONObject jobj = new JSONObject();
      jobj.put("parentID", EncryptionDecryption.encryptString(eventID, encKey));
      jobj.put("mediaID", EncryptionDecryption.encryptString(params[2], encKey));
      // mediaType is fixed at an encrypted "1", while attr2 is sent as an empty, unencrypted
      // string.
      jobj.put("mediaType", EncryptionDecryption.encryptString("1", encKey));
      jobj.put("attr2", "");
      jobj.put("requestID", EncryptionDecryption.encryptString(encKey, "default"));
      httpManager.setRequestEntity(jobj);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    HashMap<String, String> headerMap = new HashMap<>();
    headerMap.put("AccessToken", EncryptionDecryption.encryptString(postLoginAccessToken, encKey));
    httpManager.setCustomHeader(headerMap);

    try {
      String responseInputStream = httpManager.sendHttpRequest("/E2MService.svc/GetMediawallComments",1);

      if (responseInputStream != null && responseInputStream.length()>0) {
        parser = new ParseCommentsPhotoWall();
        String ResponseID= httpManager.getResponseHeader().get("ResponseID");
        parser.doParse(responseInputStream,eventID,ResponseID);
        dataBaseHandler.open();

        // The deleted IDs are matched against CommentID within the parsed event, before the
        // per-photo clear below.
        if(parser!=null  && !UtilClass.isNullOrBlank(parser.deleted)){
          String sql="DELETE FROM PhotoWall_Comment WHERE EventID="+DatabaseUtils.sqlEscapeString(String.valueOf(parser.eventID))+" AND CommentID IN ("+quoteList(parser.deleted)+")";
          dataBaseHandler.ExecuteRequest(sql);
        }

        // this photo's stored comments are replaced by the freshly received list
        String sql="DELETE FROM PhotoWall_Comment WHERE EventID=? AND PhotoId=?";
        // The ? markers are bound by the ExecuteRequest call below, from parser.eventID and
        // params[2], so neither value is concatenated into the SQL text.
        System.out.println("------DELETED-" + sql);
        // The photo's comments are cleared even when the reply has no comments, leaving none. This
        // differs from NoteTask.
        dataBaseHandler.ExecuteRequest(sql, new Object[] { parser.eventID, params[2] });
        // Inserts happen only when the reply holds comments, after the clear, so the stored set
        // ends up equal to the received list.
        if(parser!=null && parser.msgDetailList!=null && !parser.msgDetailList.isEmpty()) {
          dataBaseHandler.insertorupdatePhotoComments(parser.msgDetailList);
        }

        // The sync time is recorded last, after every write has succeeded.
        if(!UtilClass.isNullOrBlank(parser.lastModifiedDate)){
          dataBaseHandler.insertLastUpdateTime("PHOTOWALL_COMMENTS", parser.lastModifiedDate, parser.eventID, null);
        }
        dataBaseHandler.close();
      }
    } catch (CS_Exception e) {
      exceptionMsg = e.getMessage();
      e.printStackTrace();
    }
    return parser;
  }

  /**
   * Splits on commas, trims and escapes each piece, so "3,9" becomes '3','9' for the IN clause.
   */
  private static String quoteList(String values) {
    StringBuilder sb = new StringBuilder();
    for (String value : values.split(",")) {
      if (sb.length() > 0) {
        sb.append(',');
      }
      sb.append(DatabaseUtils.sqlEscapeString(value.trim()));
    }
    return sb.toString();
  }

  @Override
  protected void onPostExecute(ParseCommentsPhotoWall parser) {
    if(mActivity!=null && !mActivity.isDestroyed()){
      if (progDialog != null && progDialog.isShowing()) {
        progDialog.dismiss();
      }
      if (parser == null) {
        if (!UtilClass.isNullOrBlank(exceptionMsg)) {
          Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
        }
      }
      // Fires after both success and failure, provided the activity is still alive.
      if (processTask != null)
        processTask.completeTask();
    }
  }
}
