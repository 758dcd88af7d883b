/*
 * onPreExecute shows a modal dialog and, on the UI thread, captures the deleted IDs.
 * doInBackground builds its own Apache HttpClient, encrypts each text field with a fresh
 * per-request key, writes each selected bitmap to a temporary JPEG, posts everything, and parses
 * the body together with the ResponseID header. Its finally block deletes the temp files and shuts
 * down the connection manager on every path. onPostExecute dismisses the dialog and then picks the
 * callback, the server message or the exception text.
 */
package ws.e2m.inerativa.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.parser.ParseFileUploadResponse;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Saves the user's profile images in one multipart post to FileUploader.ashx. params are the user
 * ID, then comma separated 1-based positions in UtilClass.myPrflImages: the edited images, the
 * default image, the deleted images (positions in the list as it was loaded) and the images whose
 * bitmap is sent (edited and added ones). Each sent bitmap goes as the part "uploadedFile" plus its
 * position. When the server accepts the change (StatusCode 1), the callback gets the IDs of the
 * deleted images (UtilClass.pImageDeletedIds at the start) as a comma separated String; otherwise
 * the server's message is shown.
 */
public class UploadProfileImagesTask extends AsyncTask<String, Void, ParseFileUploadResponse> {

	Context mContext;
	CompleteTask processTask;
	ProgressDialog progDialog;
	/**
	 * Set only by the catch in doInBackground; onPostExecute uses it as the last fallback message.
	 */
	String exceptionMsg = null;
	String deletedIds = "";

	public UploadProfileImagesTask(Context context, CompleteTask processTask) {
		this.mContext = context;
		this.processTask = processTask;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progDialog = new ProgressDialog(mContext, R.style.CustomDialogTheme);
		progDialog.show();
		progDialog.setContentView(R.layout.customdialog);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(false);
		progDialog.setCanceledOnTouchOutside(false);
		// Snapshotting here keeps later changes to the shared list out of the callback's result.
		// For example, IDs [12, 40] give "12,40", and an empty list gives "".
		deletedIds = TextUtils.join(",", UtilClass.pImageDeletedIds);
	}

	@Override
	protected ParseFileUploadResponse doInBackground(String... params) {
		ParseFileUploadResponse parser = null;
		List<File> files = new ArrayList<File>();
		// Declared outside the try so that the finally block can shut it down after any failure.
		ClientConnectionManager cm = null;
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			HttpParams paramsecure = new BasicHttpParams();
			paramsecure.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
			paramsecure.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
			// Waits up to 100 s for a pooled connection; this parameter must be a Long, hence
			// 100000L.
			paramsecure.setParameter(ConnManagerPNames.TIMEOUT, 100000L);
			// Turns off Expect: 100-continue, so the multipart body goes out with the headers
			// instead of waiting for an interim reply.
			paramsecure.setParameter("http.protocol.expect-continue", false);
			// Read and connect timeouts are each 100 s.
			HttpConnectionParams.setSoTimeout(paramsecure, 100000);
			HttpConnectionParams.setConnectionTimeout(paramsecure, 100000);
			HttpProtocolParams.setVersion(paramsecure, HttpVersion.HTTP_1_1);
			cm = new ThreadSafeClientConnManager(paramsecure, schemeRegistry);
			DefaultHttpClient client = new DefaultHttpClient(cm, paramsecure);

			// A new 16-character key for each run; every field below except requestID is encrypted
			// with it.
			String encKey = EncryptionDecryption.RandomString(16);
			HttpPost post = new HttpPost("https://uploads.example/FileUploader.ashx");
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// requestID carries encKey itself, encrypted under a fixed key rather than under
			// encKey.
			reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(encKey, "default")));
			reqEntity.addPart("userID", new StringBody(EncryptionDecryption.encryptString(params[0], encKey)));
			reqEntity.addPart("eventID", new StringBody(EncryptionDecryption.encryptString(
					UtilClass.getInstance().currentevents.eventID, encKey)));
			reqEntity.addPart("image", new StringBody(EncryptionDecryption.encryptString(params[1], encKey)));
			reqEntity.addPart("defaultPos", new StringBody(EncryptionDecryption.encryptString(params[2], encKey)));
			reqEntity.addPart("deletedPos", new StringBody(EncryptionDecryption.encryptString(params[3], encKey)));
			reqEntity.addPart("order", new StringBody(EncryptionDecryption.encryptString(params[4], encKey)));
			// params[4] decides which bitmaps are attached. For "2, ,5", the blank entry is
			// skipped and list indexes 1 and 4 are read, giving parts uploadedFile2 and
			// uploadedFile5. A non-numeric entry throws before anything is sent and ends in the
			// exception path.
			for (String pos : params[4].split(",")) {
				if (UtilClass.isNullOrBlank(pos)) {
					continue;
				}
				ProfileImage image = UtilClass.myPrflImages.get(Integer.parseInt(pos.trim()) - 1);
				// A listed image with no bitmap is still named in "order" but sends no file part.
				if (image.bitmap != null) {
					// Recording the file in files before anything else can fail lets the finally
					// block delete it.
					File file = File.createTempFile("profile_" + pos.trim() + "_", ".jpeg", mContext.getCacheDir());
					FileOutputStream out = new FileOutputStream(file);
					// The stream is closed even if compress throws.
					try {
						image.bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, out);
					} finally {
						out.close();
					}
					files.add(file);
					reqEntity.addPart("uploadedFile" + pos.trim(), new FileBody(file));
				}
			}
			post.setEntity(reqEntity);
			post.setHeader("AccessToken", "YOUR_ACCESS_TOKEN");

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			// With no entity, parser stays null and exceptionMsg is still null, so the task ends
			// with neither a callback nor a toast.
			if (resEntity != null) {
				String serverResponse = EntityUtils.toString(resEntity);
				Header responseID = response.getFirstHeader("ResponseID");
				parser = new ParseFileUploadResponse();
				parser.doParse(serverResponse, responseID != null ? responseID.getValue() : null);
			}
		} catch (Exception e) {
			exceptionMsg = e.getMessage();
			e.printStackTrace();
		} finally {
			for (File file : files) {
				file.delete();
			}
			if (cm != null) {
				// Each run builds its own manager, so shutting it down closes every connection
				// this run opened.
				cm.shutdown();
			}
		}
		return parser;
	}

	@Override
	protected void onPostExecute(ParseFileUploadResponse parser) {
		if (progDialog != null && progDialog.isShowing()) {
			progDialog.dismiss();
		}
		// Only a statusCode of "1" counts as success, and the comparison is null-safe. The checks
		// run in order: callback, then server message, then exception text. If none applies,
		// nothing is shown.
		if (parser != null && "1".equals(parser.statusCode)) {
			if (processTask != null) {
				processTask.completeTask(deletedIds);
			}
		} else if (parser != null && !UtilClass.isNullOrBlank(parser.message)) {
			Toast.makeText(mContext, parser.message, Toast.LENGTH_LONG).show();
		} else if (!UtilClass.isNullOrBlank(exceptionMsg)) {
			Toast.makeText(mContext, exceptionMsg, Toast.LENGTH_LONG).show();
		}
	}
}
