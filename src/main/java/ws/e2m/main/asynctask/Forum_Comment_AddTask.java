/*
 * Posts a forum topic or comment, with an optional file attachment, as a multipart request and
 * then refreshes the forum data. doInBackground builds its own Apache HttpClient instead of using
 * HttpManager and sends the fields from params with the access token header. It parses the reply
 * with ParseForum.doParseAddForum and triggers the incremental refresh through the host
 * MainHome_Activity. onPostExecute passes a result with a status code to the CompleteTask callback
 * and otherwise shows a toast.
 */
package ws.e2m.main.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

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
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import ws.e2m.main.R;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.networkhandler.HttpManager;
import ws.e2m.main.parser.ParseForum;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class Forum_Comment_AddTask extends AsyncTask<String, Void, ParseForum> {

    String exceptionMsg = null;
    Activity mActivity;
    File file;
    String postLoginAccessToken = "ACCESS_TOKEN_PLACEHOLDER";
    HttpManager httpManager;
    ProgressDialog progDialog;
    CompleteTask processTask;
    String encKey;

    /**
     * accessToken replaces the default only when non-blank; f may be null for a post without an
     * attachment.
     */
    public Forum_Comment_AddTask(Activity activity,File f,String accessToken,CompleteTask process) {
        file=f;
        httpManager = new HttpManager();
        encKey= EncryptionDecryption.RandomString(16);
        this.mActivity = activity;
        processTask = process;

        if(!UtilClass.isNullOrBlank(accessToken)){
            postLoginAccessToken = accessToken;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progDialog = new ProgressDialog(mActivity,R.style.CustomDialogTheme);
        progDialog.show();
        progDialog.setContentView(R.layout.customdialog);
        ((TextView)progDialog.findViewById(R.id.tv_text)).setText("Posting...");
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected ParseForum doInBackground(String... params) {

        ParseForum parser = null;
        // Sets the shared static flag before the upload; this task does not reset it.
        UtilClass.isServiceInvoked=true;

        // Multipart upload using the apache http client
        ClientConnectionManager cm = null;
        try {
            String urlServer = "https://services.example/Forum.ashx";

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            HttpParams paramsecure = new BasicHttpParams();
            // Allows up to 30 pooled connections in total and per route. The pool wait, socket
            // read and connect timeouts are each 100000 ms, that is 100 seconds. Expect-continue
            // is off, so the body is sent without waiting for a 100 Continue reply.
            paramsecure.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS,30);
            paramsecure.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
            paramsecure.setParameter(ConnManagerPNames.TIMEOUT, new Long(100000));
            paramsecure.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
            HttpConnectionParams.setSoTimeout(paramsecure, 100000);
            HttpConnectionParams.setConnectionTimeout(paramsecure, 100000);
            HttpProtocolParams.setVersion(paramsecure, HttpVersion.HTTP_1_1);

            cm = new ThreadSafeClientConnManager(paramsecure, schemeRegistry);
            HttpClient client = new DefaultHttpClient(cm, paramsecure);
            // This local key shadows the encKey field; it encrypts hashTag and mentionIDs below.
            String encKey=EncryptionDecryption.RandomString(16);

            String postURL = urlServer;
            HttpPost post = new HttpPost(postURL);
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE );

            // A null or missing file just omits the uploadedFile part. The size is only logged:
            // 2097152 bytes gives 2097152 / 1024 / 1024 = 2.0.
            if (file != null && file.exists()) {
                FileBody bin = new FileBody(file);
                double megabytes =(double) file.length() / (double)1024 / (double)1024;
                System.out.println("Uploaded File Size:" + megabytes);
                reqEntity.addPart( "uploadedFile",bin);
            }

            // params[0] is the post JSON, params[1] isTopic, params[2] eventID, params[3] hashTag
            // and params[4] mentionIDs. The array needs at least five entries; otherwise indexing
            // throws and the catch turns it into the generic error.
            String topic = new String(params[0].getBytes(), "UTF-8");
            reqEntity.addPart("blogJson",new StringBody( topic, Charset.forName( "UTF-8" )));
            reqEntity.addPart("isTopic",new StringBody( params[1] ));
            reqEntity.addPart("eventID",new StringBody( params[2] ));
            reqEntity.addPart("isDeleted",new StringBody( "0" ));

            String hashTag=params[3];
            System.out.println("hashTag"+hashTag);

            String mentionIDs=params[4];
            System.out.println("mentionIDs"+mentionIDs);

            // Optional fields: a null or empty hashTag or mentionIDs leaves its part out, and
            // present values are encrypted with the local key.
            if(hashTag!=null&&!hashTag.equals(""))
            {
                reqEntity.addPart("hashTag",new StringBody( EncryptionDecryption.encryptString(hashTag, encKey) ));
            }
            if(mentionIDs!=null&&!mentionIDs.equals(""))
            {
                reqEntity.addPart("mentionIDs",new StringBody( EncryptionDecryption.encryptString(mentionIDs, encKey) ));
            }


            reqEntity.addPart("requestID",new StringBody("default" ));
            post.setEntity(reqEntity);

            HashMap<String, String> headerMap = new HashMap<String, String>();
            // Unlike the other tasks, the token is sent as is, not encrypted.
            headerMap.put("AccessToken", postLoginAccessToken);

            for(Map.Entry<String, String> entry: headerMap.entrySet()){

                post.setHeader(entry.getKey(), entry.getValue());
            }

            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();

            // Parsing and the forum refresh happen only when the reply has a body; with no body
            // and no exception, parser stays null and onPostExecute shows nothing.
            if( resEntity != null ) {

                final String serverResponse = EntityUtils.toString(resEntity);

                Log.i("RESPONSE",serverResponse);
                parser = new ParseForum();
                String ResponseID ="Default";

                parser.doParseAddForum(serverResponse, ResponseID,mActivity);
                ((MainHome_Activity)mActivity).util.refreshIncrementalServiceByType(((MainHome_Activity)mActivity).databaseHandler, 2);

            }
            // Reached only when no exception was thrown, so a failed upload keeps the file on
            // disk.
            if(file!=null && file.exists())
                file.delete();
        }
        catch (Exception e) {
            e.printStackTrace();
            // Every failure maps to this one message. If the exception comes after parser was
            // created, for example in the refresh, parser is still returned and this message is
            // never shown.
            exceptionMsg = "Unable to post comment. Please try again.";
        }
        finally {
            if (cm != null) {
                // Runs on success and failure alike, closing the pooled connections created for
                // this single request.
                cm.shutdown();
            }
        }

        return parser;
    }

    @Override
    protected void onPostExecute(ParseForum parser) {



        if(mActivity ==null || mActivity.isDestroyed()){return;}

        if(progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }

        if(parser != null) {

            // A non-blank status code counts as success and the parsed result goes to the
            // callback. Otherwise the server's message, if any, is toasted and the callback is not
            // called.
            if(!UtilClass.isNullOrBlank(parser.statusCode)){

                if(processTask !=null)
                    processTask.completeTask(parser);

            }
            else{

                if(!UtilClass.isNullOrBlank(parser.message)) {
                    Toast.makeText(mActivity, parser.message, Toast.LENGTH_LONG).show();
                }
            }
        }
        else{

            if(!UtilClass.isNullOrBlank(exceptionMsg)) {
                Toast.makeText(mActivity, exceptionMsg, Toast.LENGTH_LONG).show();
            }

        }
    }
}
