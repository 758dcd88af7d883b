/*
 * Shows a picture passed in through the static ImageTransform.thePic, lets the user pick a
 * category and type a caption, and uploads the picture when the activity's header button is
 * tapped. onCreateView takes thePic, copies it into bmp and clears it. onPause writes a copy of
 * bmp back into thePic and onResume takes it again, so the static field carries the image across
 * the pause. UploadPhotoAsyn looks up the category ID in the database, writes a JPEG to external
 * storage, and sends it either to Amazon plus a file-info call or as a multipart POST through
 * uploadFileToserver. It stores the reply's message and status code, then goes back two steps.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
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
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class UploadImageWithCategory extends Fragment implements ChangeBrand,OnClickListener{

	/**
	 * Set by saveBitmaptoFile and read by saveThumbNailBitmaptoFile, so the main file must be
	 * saved before the thumbnail. It comes from a second currentTimeMillis call, so it need not
	 * equal the number in the main file's name.
	 */
	private String systemCurrentTime;
	/**
	 * The bitmap shown in mainimg. The upload copies it when thePic is null.
	 */
	private Bitmap bmp;
	private Fragment curr_frag;
	Spinner image_cat;
	MainHome_Activity mainActivity;
	InputMethodManager imm;
	UtilClass util= UtilClass.getInstance();
	EditText text;
	
	private TextView tv_title, tv_next, txt_topHeading;
	private ImageView homebtn, mainimg;
	/**
	 * The background task fills message and statusCode from the server reply. Each starts empty
	 * and keeps its old value when the reply has a blank or missing field.
	 */
	String resp = "", message = "", statusCode = "";
	
	
	
	
	@Override
	public void onPause(){
		super.onPause();
		((MainHome_Activity)getActivity()).setNotificationLayout(28);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
		try {
			// Storing the copy in the static field is what lets onResume show the same picture
			// again.
			if(bmp != null){
				ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity,
						bmp);
				mainimg.setImageDrawable(null);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		tv_next.setVisibility(View.GONE);
	}
	
	
	
	@Override
	public void onResume()
	{
		// Mirrors onPause: leaves full screen, hides the bell and the footer, and sets
		// notification layout 0.
		super.onResume();
		((RelativeLayout)getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		((MainHome_Activity)getActivity()).setNotificationLayout(0);
		tv_next.setVisibility(View.VISIBLE);
		getActivity().getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		// Takes back the bitmap that onPause stored and clears the static field so it is not taken
		// twice.
		if (ImageTransform.thePic != null) {
			mainimg.setImageDrawable(null);
			// bmp keeps the bitmap, so it must not be recycled here
			bmp=ImageTransform.thePic;
			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);
		}
		
	}

	/**
	 * Scales each axis on its own, so aspect ratio is not kept. For example, 2000x1000 to
	 * 1000x1000 gives factors 0.5 and 1.0.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
	    int width = bm.getWidth();
	    int height = bm.getHeight();
	    float scaleWidth = ((float) newWidth) / (float)width;
	    float scaleHeight = ((float) newHeight) / (float)height;
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    matrix.postScale(scaleWidth, scaleHeight);
	    // recreate the new Bitmap
	    Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
	                      matrix, false);
	    return resizedBitmap;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Wires the activity's shared header views (home button, heading, upload button) as well
		// as this layout's views. Those activity views stay changed after this fragment leaves.
		super.onCreateView(inflater, container, savedInstanceState);
		View v=inflater.inflate(R.layout.uploadimagewithcategory, container, false);
		
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		mainimg = (ImageView) v.findViewById(R.id.mainimg);
		mainActivity = (MainHome_Activity) getActivity();
		curr_frag = this;
		
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.template));
		
		txt_topHeading = (TextView) getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Upload Image");
		
		tv_next = (TextView) getActivity().findViewById(R.id.tv_addPostComment);
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setText("Upload");
		
		image_cat=(Spinner) v.findViewById(R.id.image_cat);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);

		text=(EditText) v.findViewById(R.id.et_image_caption);
		text.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// thePic is non-null only when the previous screen left a picture. Without one, bmp stays
		// null until onResume finds one.
		if (ImageTransform.thePic != null) {
			mainimg.setImageDrawable(null);
			int modifiedheight = ImageTransform.thePic.getHeight();
			int modifiedwidth = ImageTransform.thePic.getWidth();

			// Caps each side on its own. 5000x3000 gives width 4000 and height 3000, so only the
			// oversized side shrinks and the proportions can change.
			if (modifiedheight > 4096 || modifiedwidth > 4096) {

				if (modifiedheight > 4096) {
					modifiedheight = 4000;
				}
				if (modifiedwidth > 4096) {
					modifiedwidth = 4000;
				}
			}
			
			bmp=ImageTransform.createNewBitmap(mainActivity,
					ImageTransform.thePic, modifiedwidth, modifiedheight);
			// The source is recycled once copied into bmp. Clearing the field stops onResume from
			// loading the recycled bitmap.
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);

	}

		tv_next.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The network check happens before the task is created, because the task's
				// constructor shows the progress dialog at once.
				if(UtilClass.isNetworkAvailable(mainActivity))
				{
				new UploadPhotoAsyn(getActivity()).execute();
				}
				else
				{
			    Toast.makeText(mainActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		

		branding(v);
		
		// Categories are the event's layout children of type "31". The database is opened only for
		// this query.
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList=mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity)getActivity()).util.currentevents.eventID, "31", null);
		mainActivity.databaseHandler.close();
		List<String> items  = new ArrayList<String>();
		// The placeholder sits at position 0. Entries equal to NO_PHOTO_CATEGORY are left out, so
		// that category is reached only through the placeholder, which doInBackground maps to it.
		items.add("Select Category");
		if(photoCatList != null && !photoCatList.isEmpty()){
			for(int i=0;i<photoCatList.size();i++){
				LayoutChild chld = photoCatList.get(i);
				if(!chld.value.equalsIgnoreCase(UtilClass.NO_PHOTO_CATEGORY)){
					items.add(chld.value);
				}
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, items){
			// Colours by text, not position, so any item whose text equals the placeholder is
			// shown in light gray.
			public View getView(int position, View convertView, ViewGroup parent){
				View v = super.getView(position, convertView, parent);
				if(((TextView)v).getText().toString().equalsIgnoreCase("Select Category")){
					((TextView) v).setTextColor(getResources()
				        .getColorStateList(R.color.lightgray));
				}else{
					((TextView) v).setTextColor(getResources()
					        .getColorStateList(R.color.duration_color_txt));
				}
			    return v;
			}
		};
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		image_cat.setAdapter(dataAdapter);
		return v;
	}
	
	
	/**
	 * The constructor runs on the clicking thread and shows a non-cancelable dialog. Only
	 * onPostExecute closes that dialog, so it stays up for the whole upload.
	 */
	class UploadPhotoAsyn extends AsyncTask<Void, Void, Void>{
		
		private ProgressDialog progdialog;
		TextView tv_text;
		Bitmap _bitmap;
		File file ;
		public UploadPhotoAsyn(Context context){
			progdialog = new ProgressDialog(getActivity(),R.style.CustomDialogTheme);
			progdialog.show();
			progdialog.setContentView(R.layout.customdialog);
			tv_text=(TextView) progdialog.findViewById(R.id.tv_text);
			tv_text.setText("Uploading Photo...");
			progdialog.setCanceledOnTouchOutside(false);
			progdialog.setIndeterminate(false);
			progdialog.setCancelable(false);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			// Hides the keyboard before the upload, using the focused view's window token.
			if(getActivity().getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			String cattext = image_cat.getSelectedItem().toString();
			String catID = "";
			// The placeholder becomes NO_PHOTO_CATEGORY before lookup. If getCatID finds no match,
			// the ID sent is "0".
			if(cattext.equalsIgnoreCase("Select Category")){
				cattext = UtilClass.NO_PHOTO_CATEGORY;
			}
			catID = getCatID(cattext);
			
			// onCreateView and onResume both clear thePic, so normally the upload works on a fresh
			// copy of bmp placed back in thePic.
			if(ImageTransform.thePic == null){
				ImageTransform.thePic = Bitmap.createBitmap(bmp);
			}
			// Resize images larger than 1200px before saving them to a file
			if(ImageTransform.thePic.getWidth() > 1200 || ImageTransform.thePic.getHeight() > 1200 ){
				// util.getResizedBitmap gets no target size, so the bound it applies is set in
				// UtilClass, not by the 1200 check here.
				file = saveBitmaptoFile(util.getResizedBitmap(ImageTransform.thePic));
			}else{
				file = saveBitmaptoFile(ImageTransform.thePic);
			}
			
			// Size only for logging. For example, 1,572,864 bytes gives 1536 KB and then 1.5 MB.
			double megabytes = file != null ? (file.length()/1024.0)/ 1024.0 : 0;
			System.out.println("Uploaded Photo Size:"+megabytes);
			
			// A static flag picks the path. The Amazon branch parses a plain ResultSet object,
			// while the direct branch decrypts fields of the top-level object.
			if(UtilClass.isAmazonServerUse){
				if (file != null && file.isFile() && file.exists()) {
					// Thumbnail is 394x170, cut from thePic. Its file name reuses
					// systemCurrentTime from the save just above.
					Bitmap thumbImage = ThumbnailUtils.extractThumbnail(ImageTransform.thePic, 394, 170);
					File thumbNailFile = saveThumbNailBitmaptoFile(thumbImage);
					if(UtilClass.isNetworkAvailable(getActivity())){
						// The return value of the main upload is not kept. Only the thumbnail URI
						// is passed to updateFileInfoToserver, with file type "1" and the category
						// ID.
						mainActivity.util.uploadFiletoAmazonServer(getActivity(),
								file.getName(), file, ".jpeg");
						String resp = null;
						// Make a Web service request as we need to send the values to server for update and notification
						String thumnailImageuri = null;
						
						if(UtilClass.isNetworkAvailable(getActivity())){
							thumnailImageuri = mainActivity.util.uploadFiletoAmazonServer(getActivity(),
									thumbNailFile.getName(), thumbNailFile, ".jpeg");
							System.out.println("thumnailImageuri:" + thumnailImageuri);
								ImageTransform.thePic = null;
								if(UtilClass.isNetworkAvailable(getActivity()) && thumnailImageuri != null){
									String captionString="";
									try {
										// Re-encodes the caption with the platform charset and
										// decodes it as UTF-8. On failure the caption stays empty.
										captionString=new String(text.getText().toString().getBytes(),"UTF-8");
									} catch (Exception e) {
										e.printStackTrace();
									}
										resp = mainActivity.util.updateFileInfoToserver(thumnailImageuri,
											"1", catID,captionString);
								}
							// A non-empty reply triggers an analytics event and a type-2
							// incremental refresh before it is parsed. An empty reply leaves
							// message and statusCode unchanged.
							if (resp != null && resp.length() > 0) {
								if(!UtilClass.isNullOrBlank(file.getName())){
									MyApplication.setGATracking(getActivity(), "Photo Wall", file.getName(), "Photo", null);
								}
								System.out.println("PHOTOUPLOAD resp: "+resp.toString());
								mainActivity.util
										.refreshIncrementalServiceByType(
												mainActivity.databaseHandler, 2);
								try {
									JSONObject jObj = new JSONObject(
											resp);
									JSONObject msgListSetObj = jObj
											.getJSONObject("ResultSet");
									String value = msgListSetObj
											.optString("Message");
									if (!UtilClass
											.isNullOrBlank(value)) {
										message = value;
										System.out.println("-----PHOTOUPLOAD Message-----"+ message);
									}
									value = msgListSetObj
											.optString("StatusCode");
									if (!UtilClass
											.isNullOrBlank(value)) {
										statusCode = value;
										System.out.println("-----PHOTOUPLOAD StatusCode-----"+ statusCode);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}else{
							// doInBackground is not on the UI thread, so the no-network toasts go
							// through showNoNetToast.
							showNoNetToast();
						}
					}else{
						showNoNetToast();
					}
				}
			}else{
				// Request server and upload the file
				if (file != null && file.isFile() && file.exists()) {
					String capstr="";
					try {
						capstr=new String(text.getText().toString().getBytes(),"UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
						ImageTransform.thePic = null;
							// uploadFileToserver returns "" when the request fails or has no body,
							// so the length check below skips parsing.
							String resp = uploadFileToserver(file, catID,capstr);
						if (resp != null && resp.length() > 0) {
							System.out.println("PHOTOUPLOAD resp: "+resp.toString());
							mainActivity.util.refreshIncrementalServiceByType(mainActivity.databaseHandler, 2);
							// Decrypt the message from server
							try {
								JSONObject jObj = new JSONObject(resp);
								// PublicKey is decrypted with "default" to get the key that
								// decrypts Message and StatusCode. So the two fields can only be
								// read after PublicKey.
								String ResponseID = jObj.optString("PublicKey");
								String decKey = EncryptionDecryption
										.decryptString(ResponseID,
												"default");
								String value = jObj.optString("Message");
								if (!UtilClass.isNullOrBlank(value)) {
									message = EncryptionDecryption.decryptString(value,
											decKey);
									System.out.println("-----PHOTOUPLOAD Message-----"+ message);
								}
								value = jObj.optString("StatusCode");
								if (!UtilClass.isNullOrBlank(value)) {
									statusCode = EncryptionDecryption.decryptString(
											value, decKey);
									System.out.println("-----PHOTOUPLOAD StatusCode-----"+ statusCode);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				}
			}
			return null;
		}

		// Toasts must be shown on the UI thread
		private void showNoNetToast() {
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mainActivity, R.string.nonet,
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		protected void onPostExecute(Void result) {
			progdialog.cancel();
			mainActivity.onBackPressed();
			mainActivity.onBackPressed();
		}
	}

	/**
	 * Builds a fresh client and connection manager for each call, posts one multipart request, and
	 * returns the response body. It returns "" on any exception or when there is no entity. The
	 * manager is shut down in finally on both outcomes.
	 */
	public String uploadFileToserver(File file,String catID,String caption) {

		String serverResponse = "";
		ClientConnectionManager cm = null;
		try {
			String urlServer = "https://uploads.example/FileUploader.ashx";
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			 schemeRegistry.register(new Scheme("http",
			 PlainSocketFactory.getSocketFactory(), 80));
			 schemeRegistry.register(new Scheme("https",
					 SSLSocketFactory.getSocketFactory(), 443));
			final HttpParams params = new BasicHttpParams();
			// Pool limit 30 overall and per route. Socket, connect and pool-wait timeouts are each
			// 100000 ms (100 s). Expect-continue is off, so the body is sent without waiting for a
			// 100 reply.
			params.setParameter("http.conn-manager.max-total",
					30);
			params.setParameter("http.conn-manager.max-per-route",
					new ConnPerRouteBean(30));
			params.setParameter("http.conn-manager.timeout",
					100000L);
			params.setParameter("http.protocol.expect-continue", false);

			HttpConnectionParams.setSoTimeout(params, 100000);
			HttpConnectionParams.setConnectionTimeout(params,
					100000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			
			cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);

			final HttpClient client = new DefaultHttpClient(cm, params);

			// A random 16-character key is made per request. It is sent as requestID after
			// encryption with "default", and eventID is encrypted with it. Caption, userID, catID
			// and fileType go as plain parts.
			String encKey = EncryptionDecryption.RandomString(16);
			String postURL = urlServer;
			HttpPost post = new HttpPost(postURL);
			long fileLength = file.length();
			Log.d("fileLength", "fileLength " + fileLength );
			
			FileBody bin = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("requestID", new StringBody(EncryptionDecryption
					.encryptString(encKey, "default")));
			reqEntity.addPart("uploadedFile", bin);
			reqEntity.addPart("caption", new StringBody(caption, Charset.forName("UTF-8")));
			reqEntity.addPart("userID", new StringBody(util.user.userID));
			reqEntity.addPart("catID", new StringBody(catID));
			reqEntity.addPart("fileType", new StringBody("1"));
			reqEntity.addPart("eventID", new StringBody(EncryptionDecryption.encryptString(util.currentevents.eventID, encKey)));
			post.setEntity(reqEntity);
			// setHeader replaces any existing header of the same name. HashMap order decides the
			// order the headers are set.
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
			headerMap.put("projectName", UtilClass.PROJECT_NAME);
			headerMap.put("currentVersion", UtilClass.CURRENT_VERSION);
			headerMap.put("currentBuildVersion", UtilClass.CURRENT_BUILD_VERSION);
			headerMap.put("os", UtilClass.OS_TYPE);
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}
			// Blocking call. It is only reached from doInBackground, off the UI thread.
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				serverResponse = EntityUtils.toString(resEntity);
				Log.i("RESPONSE", serverResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cm != null) {
				cm.shutdown();
			}
		}

		return serverResponse;
	}
	
	/**
	 * Writes the bitmap as JPEG at UtilClass.IMAGE_QUALITY into the rootName folder of external
	 * storage, named E2M_Capture_ plus the current milliseconds.
	 */
	public File saveBitmaptoFile(Bitmap bitmap) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/" + UtilClass.rootName;
		String filename = "E2M_Capture_" + System.currentTimeMillis();
		// Stored for saveThumbNailBitmaptoFile, which builds its name from this value.
		systemCurrentTime = "" + System.currentTimeMillis();
		File file = new File(filename + ".jpeg");
		if (file.exists()) {
			file.delete();
		}
		file = new File(extStorageDirectory, filename + ".jpeg");
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Null marks a failed write. Both upload paths test file != null before using it.
			file = null;
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		return file;
	}
	
	/**
	 * The written file is E2M_Capture_<systemCurrentTime>_thumb.jpeg in the same folder as the
	 * main image. If systemCurrentTime has not been set yet, the name contains "null". Returns
	 * null if the write fails.
	 */
	public File saveThumbNailBitmaptoFile(Bitmap bitmap) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/" + UtilClass.rootName;
		String filename = "E2M_Capture_" + systemCurrentTime + "_thumb";
		File file = new File(filename + "_thumb" + ".jpeg");
		if (file.exists()) {
			file.delete();
		}
		file = new File(extStorageDirectory, filename + ".jpeg");
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		return file;
	}
	
	
	
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
        .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
	}

	/**
	 * Re-queries the same type-"31" list as onCreateView and returns the key of the first entry
	 * whose value matches, ignoring case, or "0" if none does. It is called from doInBackground,
	 * so the query runs off the UI thread.
	 */
	public String getCatID(String value) {
		String catID = "0";
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList=mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity)getActivity()).util.currentevents.eventID, "31", null);
		mainActivity.databaseHandler.close();
		if(photoCatList != null && !photoCatList.isEmpty()){
			for(int i=0;i<photoCatList.size();i++){
				LayoutChild chld = photoCatList.get(i);
				if(chld.value.equalsIgnoreCase(value)){
					catID = chld.key;
					break;
				}
			}
		}
		return catID;
	}

	@Override
	public void onClick(View v)
	{
		// Only the activity's home button is registered here. Tapping it toggles the activity's
		// menu.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;

		default:
			break;
		}	
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
		Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
		childFragmentManager.setAccessible(true);
		childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
		throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
		throw new RuntimeException(e);
		}
		}
}
