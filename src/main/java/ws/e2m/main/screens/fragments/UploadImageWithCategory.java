/*
 * Shows a picture handed over through the static ImageTransform.thePic slot and lets the user pick
 * a category and type a caption before uploading it. onCreateView and onResume take the bitmap out
 * of the slot into bmp and empty the slot; onPause puts a copy of bmp back, so the slot works as a
 * hand-off between screens. Categories come from local database rows for the current event, and
 * getCatID maps the chosen text back to its key. Tapping the activity's header button starts
 * UploadPhotoAsyn, which saves a JPEG, uploads it by one of two routes, parses the server reply
 * into message and statusCode, then navigates back twice.
 */
package ws.e2m.main.screens.fragments;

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
import org.apache.http.client.params.ClientPNames;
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
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class UploadImageWithCategory extends Fragment implements ChangeBrand,OnClickListener{
	
	private ImageView mainimg,homebtn;
	private TextView tv_title,txt_topHeading,tv_next;
	/**
	 * The bitmap that is shown and later uploaded; it is only replaced when a new bitmap is found
	 * in ImageTransform.thePic.
	 */
	private Bitmap bmp;
	/**
	 * Set by saveBitmaptoFile and read by saveThumbNailBitmaptoFile to build the thumbnail's name,
	 * so the main file must be saved first.
	 */
	private String systemCurrentTime;
	InputMethodManager imm;
	EditText text;
	MainHome_Activity mainActivity;
	String resp = "";
	/**
	 * message and statusCode hold the last values read from the upload reply by the background
	 * task.
	 */
	String message = "";
	String statusCode = "";
	private Fragment curr_frag;
	UtilClass util = UtilClass.getInstance();
	Spinner image_cat;
	
	String s;
	
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);
		// Putting a new bitmap built from bmp back into the shared slot lets the next onResume or
		// another screen pick it up; any failure here is silently ignored.
		try{
			if(bmp != null) {
				ImageTransform.thePic=ImageTransform.createNewBitmap(mainActivity, bmp);
				mainimg.setImageDrawable(null);
			}
		}catch(Exception e){}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The header button is shared with the activity, so it is hidden whenever this screen
		// stops.
		tv_next.setVisibility(View.GONE);
	}
	
	@Override
	public void onResume() {
	
		super.onResume();
		((RelativeLayout) getActivity().findViewById(R.id.bell_rell)).setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		tv_next.setVisibility(View.VISIBLE);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		
		// Runs only when another screen has left a new bitmap in the slot; the slot is emptied so
		// the same bitmap is not taken twice.
		if (ImageTransform.thePic != null) {
			mainimg.setImageDrawable(null);
			// bmp keeps the bitmap, so it must not be recycled here
			bmp = ImageTransform.thePic;
			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);
		}
	}
	/**
	 * Each axis is scaled on its own, so the aspect ratio is not kept: 2000x1000 to 1000x1000
	 * gives scales 0.5 and 1.0.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.uploadimagewithcategory, container,false);
		
		// The home button belongs to the activity layout, not this fragment's view; clicks go to
		// onClick below.
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		
		mainimg = (ImageView)v.findViewById(R.id.mainimg);
		mainActivity = (MainHome_Activity) getActivity();
		curr_frag = this;

		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.template));
		
		txt_topHeading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Upload Image");
		
		// The activity's header button is reused here and labelled Upload; onStop hides it and
		// onResume shows it again.
		tv_next = (TextView)getActivity().findViewById(R.id.tv_addPostComment);
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setText("Upload");
		
		image_cat = (Spinner) v.findViewById(R.id.image_cat);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		text = (EditText) v.findViewById(R.id.et_image_caption);
		text.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		if (ImageTransform.thePic != null) {
			mainimg.setImageDrawable(null);
			int modifiedheight = ImageTransform.thePic.getHeight();
			int modifiedwidth = ImageTransform.thePic.getWidth();

			// Cap the bitmap size below the 4096 texture limit
			if (modifiedheight > 4096|| modifiedwidth > 4096) {
				if(modifiedheight > 4096)
					modifiedheight = 4000;
				if(modifiedwidth > 4096)
					modifiedwidth = 4000;
				
			}
			bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic,modifiedwidth, modifiedheight);

		
			
			// Clearing the slot here matters because onResume runs after onCreateView and would
			// otherwise put the recycled source back into bmp.
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);
		}

		tv_next.setOnClickListener(new OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {  
	        	// Network is checked before the task is built; the task's constructor shows the
	        	// progress dialog on this UI thread.
	        	if (UtilClass.isNetworkAvailable(mainActivity)) 
	        	{
	     			new UploadPhotoAsyn(getActivity()).execute();
	     		}
	        	else{
	     			Toast.makeText(mainActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
	     		}
	        }
	    });
		
		branding(v);
		// The database is opened only for this query and closed straight after; getCatID repeats
		// the same query later.
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "31",null);
		mainActivity.databaseHandler.close();

		List<String> items = new ArrayList<String>();
		// Position 0 is a placeholder; rows whose value equals NO_PHOTO_CATEGORY, ignoring case,
		// are left out, and choosing the placeholder later maps to that category instead.
		items.add("Select Category");
			if(photoCatList!=null && !photoCatList.isEmpty())
		{
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild chld = photoCatList.get(i);
				if (!chld.value.equalsIgnoreCase(UtilClass.NO_PHOTO_CATEGORY)) {
					items.add(chld.value);
				}
			}	
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView,ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The placeholder is found by comparing text, so it is drawn light gray while real
                // categories use the duration text color.
                if (((TextView) v).getText().toString().equalsIgnoreCase("Select Category")) {
                    ((TextView) v).setTextColor(getResources().getColorStateList(R.color.lightgray));
                }
                else {
                	 ((TextView) v).setTextColor(getResources().getColorStateList(R.color.duration_color_txt));
                }
                return v;
            }
        };
		
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			image_cat.setAdapter(dataAdapter);
			return v;
	}

	/**
	 * Runs the whole upload off the UI thread and closes the dialog and leaves the screen in
	 * onPostExecute, whether or not the upload worked.
	 */
	class UploadPhotoAsyn extends AsyncTask<Void, Void, Void> {

		Bitmap _bitmap;
		TextView tv_text;
		/**
		 * Built as a field initializer, so getActivity must return an activity at the moment the
		 * task is created.
		 */
		private ProgressDialog progdialog = new ProgressDialog(
				getActivity(),
				R.style.CustomDialogTheme);
		File file;

		public UploadPhotoAsyn(Context con) {
			// The dialog must be shown before setContentView replaces its layout, otherwise
			// findViewById for tv_text finds nothing.
			progdialog.show();
			progdialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progdialog.findViewById(R.id.tv_text);
			tv_text.setText("Uploading Photo...");
			progdialog.setCanceledOnTouchOutside(false);
			progdialog.setIndeterminate(false);
			progdialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

				if (getActivity().getCurrentFocus() != null) {
					// Hide the keyboard here
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
							.getWindowToken(), 0);
				}
				
				
				// The chosen label is turned back into a key: the placeholder uses the
				// NO_PHOTO_CATEGORY row's key, and a label with no matching row gives "0".
				String co = image_cat.getSelectedItem().toString();
				String catID = "";
				if (co.equalsIgnoreCase("Select Category")) {
					catID = getCatID(UtilClass.NO_PHOTO_CATEGORY);
				}
				else{
					catID = getCatID(co);
				}
				
				
				// When the slot is empty the upload works from a bitmap made from bmp, so the code
				// below can always read ImageTransform.thePic.
				if (ImageTransform.thePic==null) {
					ImageTransform.thePic =  Bitmap.createBitmap(bmp);	
				}
				
				// A side over 1200 sends the bitmap through util.getResizedBitmap before saving;
				// 1600x900 is resized, while 1200x1200 is saved as it is.
				if(ImageTransform.thePic.getWidth() > 1200 || ImageTransform.thePic.getHeight() > 1200){
					file = saveBitmaptoFile(util.getResizedBitmap(ImageTransform.thePic));
				}
				else{
					file = saveBitmaptoFile(ImageTransform.thePic);
				}
				if (file != null) {
					// Bytes to megabytes: a 2,097,152-byte file prints 2.0.
					double megabytes = file.length() / 1024.0 / 1024.0;
					System.out.println("Uploaded Photo Size:" + megabytes);
				}
				// A static flag picks the route: upload to Amazon storage through util, or a
				// direct multipart post through uploadFileToserver.
				if (UtilClass.isAmazonServerUse) {
					if (file != null && file.isFile() && file.exists()) {
					
						// ThumbnailUtils scales and centre-crops the same bitmap to 394x170 before
						// it is saved next to the main file.
						Bitmap thumbImage = ThumbnailUtils.extractThumbnail(ImageTransform.thePic, 394, 170);
						File thumbNailFile = saveThumbNailBitmaptoFile(thumbImage);
						
					if (UtilClass.isNetworkAvailable(getActivity())) 
					{
						// The main file's return value is not kept; only the thumbnail's returned
						// URI is passed on to updateFileInfoToserver.
						mainActivity.util.uploadFiletoAmazonServer(getActivity(), file.getName(), file, ".jpeg");

						if (UtilClass.isNetworkAvailable(getActivity())) 
						{
							String thumnailImageuri= mainActivity.util.uploadFiletoAmazonServer(getActivity(), thumbNailFile.getName(), thumbNailFile, ".jpeg");
							System.out.println("thumnailImageuri:" + thumnailImageuri);
							String resp = null;
							// The slot is emptied once both files are made, so a later onResume
							// does not take the upload copy.
							ImageTransform.thePic = null;

							// The file info is only sent when the thumbnail upload returned a URI;
							// otherwise resp stays null and no reply is parsed.
							if (UtilClass.isNetworkAvailable(getActivity()) && thumnailImageuri != null) 
							{
								String captionString = "";
								// If the byte round trip throws, the caption stays an empty string
								// and the upload goes on.
								try {
									captionString = new String(
											text.getText().toString().getBytes(),
											"UTF-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
	
								resp = mainActivity.util.updateFileInfoToserver(
										thumnailImageuri, "1", catID, captionString);
							}
							if (resp != null && resp.length() > 0) {
								if (!UtilClass.isNullOrBlank(file.getName())){
									MyApplication.setGATracking(getActivity(), "Photo Wall", file.getName(), "Photo", null);
								}
								System.out.println("PHOTOUPLOAD resp: "
										+ resp.toString());
	
								// Local data of type 2 is refreshed through util as soon as any
								// non-empty reply arrives, before it is parsed.
								mainActivity.util
										.refreshIncrementalServiceByType(
												mainActivity.databaseHandler, 2);
								try {
									// On this route the reply is plain text nested under
									// ResultSet, unlike the direct route below, where the fields
									// are encrypted at the top level.
									JSONObject jObj = new JSONObject(resp);
									JSONObject msgListSetObj = jObj.optJSONObject("ResultSet");
									String str = msgListSetObj.optString("Message");
	
									if (!UtilClass.isNullOrBlank(str)) {
										message = str;
										System.out.println("-----PHOTOUPLOAD Message-----"
												+ message);
									}
	
									str = msgListSetObj.optString("StatusCode");
									if (!UtilClass.isNullOrBlank(str)) {
										statusCode = str;
										System.out.println("-----PHOTOUPLOAD StatusCode-----"
												+ statusCode);
									}
	
								} catch (JSONException e) {
	
									e.printStackTrace();
								}
	
							}
						}
						else{
							Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
						}	
					}
					else{
						Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
				}else {
		
					if (file != null && file.isFile() && file.exists()) {
	
						
	
							String captionString = "";
							try {
								captionString = new String(
										text.getText().toString().getBytes(),
										"UTF-8");
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// Cleared before the post, so a failed post still leaves the shared
							// slot empty.
							ImageTransform.thePic = null;
	
						// This local resp hides the field of the same name, so the field keeps its
						// old value.
						String	resp = uploadFileToserver(file, catID, captionString);
		
						if (resp != null && resp.length() > 0) {
									System.out.println("PHOTOUPLOAD resp: "
											+ resp.toString());
		
									mainActivity.util
									.refreshIncrementalServiceByType(
											mainActivity.databaseHandler, 2);
								try {
									JSONObject jObj = new JSONObject(resp);
		
									// PublicKey is decrypted with the "default" key, and the
									// result is the key for Message and StatusCode.
									String ResponseID = jObj.optString("PublicKey");
									String decKey = EncryptionDecryption
											.decryptString(ResponseID,
													"default");
		
									String str = jObj.optString("Message");
									if (!UtilClass.isNullOrBlank(str)) {
										message = EncryptionDecryption.decryptString(str,decKey);
										System.out.println("-----PHOTOUPLOAD Message-----"
												+ message);
									}
		
									str = jObj.optString("StatusCode");
									if (!UtilClass.isNullOrBlank(str)) {
										statusCode = EncryptionDecryption.decryptString(str,decKey);
										System.out.println("-----PHOTOUPLOAD StatusCode-----"
												+ statusCode);
									}
		
								} catch (JSONException e) {
		
									e.printStackTrace();
								}
								
							
							}
						}
				}

			return null;
		}

		/**
		 * Both back presses come after the dialog closes, and they run on success and on failure
		 * alike.
		 */
		protected void onPostExecute(Void result) {
			progdialog.cancel();
			mainActivity.onBackPressed();
			mainActivity.onBackPressed();
		};
	}

	/**
	 * Builds a new client on every call and sends one multipart POST; it returns the response
	 * body, or "" when there is no entity or any exception is caught.
	 */
	public String uploadFileToserver(File file, String catID, String caption) {
		String serverResponse = "";
		try {
			String urlServer = "https://upload.example/FileUploader.ashx";
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));

			// 100000 ms is 100 s, used for the pool wait, the connect timeout and the read
			// timeout.
			int TIMEOUT_MILLISEC = 100000;
			final HttpParams params = new BasicHttpParams();
			params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
			params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
			params.setParameter(ClientPNames.CONN_MANAGER_TIMEOUT, (long)TIMEOUT_MILLISEC);
			// With Expect: 100-continue off, the body is sent straight away without waiting for an
			// interim reply.
			params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			
			HttpConnectionParams.setSoTimeout(params,TIMEOUT_MILLISEC);
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MILLISEC);
			HttpProtocolParams.setVersion(params,HttpVersion.HTTP_1_1);

			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			HttpClient client = new DefaultHttpClient(cm, params);
			// A new 16-character key for each request: it travels encrypted under "default" as
			// requestID, and eventID is encrypted with it, so the server gets the key first and
			// then the event.
			String encKey = EncryptionDecryption.RandomString(16);
			
			String postURL = urlServer;
			
			HttpPost post = new HttpPost(postURL);
			long fileLength = file.length();
			Log.d("fileLength", "fileLength " + fileLength);
			FileBody bin = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(encKey, "default")));
			reqEntity.addPart("uploadedFile", bin);
			reqEntity.addPart("caption", new StringBody(caption, Charset.forName("UTF-8")));
			reqEntity.addPart("userID", new StringBody(util.user.userID));
			reqEntity.addPart("catID", new StringBody(catID));
			reqEntity.addPart("fileType",new StringBody("1"));
			reqEntity.addPart("eventID",new StringBody(EncryptionDecryption.encryptString(util.currentevents.eventID, encKey)));
			
			post.setEntity(reqEntity);
			
			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
			headerMap.put("projectName", UtilClass.PROJECT_NAME);
			headerMap.put("currentVersion ", UtilClass.CURRENT_VERSION);
			headerMap.put("currentBuildVersion ",
					UtilClass.CURRENT_BUILD_VERSION);
			headerMap.put("os ", UtilClass.OS_TYPE);

			// setHeader replaces any earlier header with the same name, and the order comes from
			// the HashMap, not from the order of the puts.
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}

			// A blocking network call, so it must not run on the main thread; here it runs from
			// doInBackground.
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				serverResponse = EntityUtils.toString(resEntity);
				Log.i("RESPONSE", serverResponse);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return serverResponse;
	}

	

	/**
	 * Writes the bitmap as a JPEG into the rootName folder on external storage under a timestamp
	 * name; returns null if the folder is missing or the write fails.
	 */
	public File saveBitmaptoFile(Bitmap bitmap) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/" + UtilClass.rootName;
		String filename = "E2M_Capture_" + System.currentTimeMillis();
		// A second time reading, stored for the thumbnail name, so it can differ from the one in
		// filename.
		systemCurrentTime = "" + System.currentTimeMillis();
		File file = new File(filename + ".jpeg");
		if (file.exists()) file.delete();
		File file1 = new File(extStorageDirectory, filename + ".jpeg");
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file1);
			// UtilClass.IMAGE_QUALITY is passed as the JPEG quality, which compress expects in the
			// range 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY,outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file1 = null;
		}

		return file1;
	}
	/**
	 * Names the file from systemCurrentTime: with "12345" the file is
	 * E2M_Capture_12345_thumb.jpeg, and before any main save the name holds "null".
	 */
	public File  saveThumbNailBitmaptoFile(Bitmap bitmap){
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/" + UtilClass.rootName;
		String filename = "E2M_Capture_" + systemCurrentTime + "_thumb";
		File file = new File(filename + "_thumb.jpeg");
		if (file.exists()) file.delete();
		File file1 = new File(extStorageDirectory, filename + ".jpeg");
		OutputStream outStream = null;
		try {
			 // On any write failure the method returns null, and the caller then passes that null
			 // to the thumbnail upload.
			 outStream = new FileOutputStream(file1);
			bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			file1 = null;
		}

		return file1;
	}

	@Override
	public void branding(View view) {
		// The header is coloured in both this fragment's view and the activity's layout with the
		// event's top-bar colour; the title area uses the font colour.
		RelativeLayout include_form = (RelativeLayout) view.findViewById(R.id.include_header);
		include_form.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout include_form1 = (RelativeLayout)getActivity().findViewById(R.id.include_header); 
		include_form1.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title_container);
		rl_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}
	

	/**
	 * Reads the category rows again and returns the key of the first row whose value matches,
	 * ignoring case, or "0" when nothing matches.
	 */
	public String getCatID(String value){
	
		String catID = "0";
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "31",null);
		mainActivity.databaseHandler.close();
		if(photoCatList!=null && !photoCatList.isEmpty())
		{
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild chld = photoCatList.get(i);
				if((chld.value).equalsIgnoreCase(value))
					 {
						catID = chld.key;
						break;
					}	
				}	
			}
			
			
		return catID;
	}
	
	@Override
	public void onClick(View v) {
		// Only the home button is handled; it calls the activity's toggle.
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		}
	}


    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the support Fragment's private child manager by reflection, so a fragment
        // attached again does not keep a manager bound to the old activity; if the field is not
        // found, detaching throws a RuntimeException.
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
