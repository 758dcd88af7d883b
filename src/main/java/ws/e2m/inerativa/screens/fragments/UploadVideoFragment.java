/*
 * Shows a screen for uploading a video that has just been recorded, given its path and orientation
 * through the fragment arguments. When the activity is created, a thumbnail frame is taken from
 * the video, rotated when needed and saved as a PNG. That save also picks the timestamped names
 * the upload relies on. The user picks a category from a dialog filled from database rows and
 * types a caption. The Upload header button then starts a background task. The task copies the
 * video under the new name and sends it, along with the thumbnail, either through the UtilClass
 * remote-storage helpers or as one encrypted multipart POST. It then pops back-stack entries. The
 * category list, the file names and catID are fields shared between the UI callbacks and that
 * task.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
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
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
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

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.PlayVideoActivity;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Also acts as the click listener for header views owned by MainHome_Activity, and implements
 * ChangeBrand so branding colours are applied after the views exist.
 */
public class UploadVideoFragment extends Fragment implements View.OnClickListener, ChangeBrand {

	private static final String TAG = UploadVideoFragment.class.getSimpleName();
	/**
	 * Category rows are loaded once in initDB. The dialog and its click handlers index straight
	 * into this list, so dialog position and list index always refer to the same row.
	 */
	private ArrayList<LayoutChild> videoCatList;

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View lView =  inflater.inflate(R.layout.upload_video, container, false);

		// The home button sits in the activity's shared header, not in this fragment's layout, so
		// it is found through getActivity and re-bound to this fragment each time the view is
		// created.
		homebtn=(ImageView)getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);

		// These are cached because the upload task and its callbacks use the activity after the
		// view setup has finished.
		mContext = getActivity();
		mainActivity = (MainHome_Activity) getActivity();

		imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		rl_Category = (RelativeLayout)lView.findViewById(R.id.rl_Category);
		rl_Category.setOnClickListener(this);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);

		tv_cat = (TextView)lView.findViewById(R.id.tv_cat);
		mBtnLeft = (ImageView)lView.findViewById(R.id.btn_left);
		mHeaderText = (TextView) lView.findViewById(R.id.txt_topHeading);
		mVideoThumb = (ImageView)lView.findViewById(R.id.img_UV_video_thumb);
		image_cat = (Spinner) lView.findViewById(R.id.spinner_video_category);
		mEditTextCaption= (EditText) lView.findViewById(R.id.edt_UV_caption);
		// mutate() gives this EditText its own copy of the background drawable, so the black
		// filter does not tint other views that share the same drawable state.
		mEditTextCaption.getBackground()
		.mutate()
		.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

		lView.findViewById(R.id.FL_UV_video_thumb).setOnClickListener(this);

		// The heading and the Upload button belong to the activity header. They are relabelled
		// here, and onStop hides the button again.
		txt_topHeading=(TextView)getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Upload Video");
		RelativeLayout rl_main_upload_video=(RelativeLayout)lView.findViewById(R.id.rl_main_upload_video);
		((MainHome_Activity) getActivity()).setBackground(rl_main_upload_video);
		tv_next=(TextView)getActivity().findViewById(R.id.tv_addPostComment);
		tv_next.setVisibility(View.VISIBLE);
		tv_next.setText("Upload");
		tv_next.setOnClickListener(this);
		// Must run before the category dialog can open, because openCategoryDialog reads
		// videoCatList and does not load it itself.
		initDB();

		//Branding
		branding(lView);
		
		return lView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both argument keys are read here, and orientation must be set before getVideoThumbnail,
		// which uses it to decide the rotation.
		mVideoPath = getArguments().getString("VIDEO_PATH");
		orientation = getArguments().getInt("orientation");
		// getVideoThumbnail also writes the thumbnail file and sets thumbfilename, videofilename
		// and mVideoThumbPath, all of which the upload task reads later.
		mVideoThumb.setImageBitmap(getVideoThumbnail(mVideoPath));
		mBtnLeft.setOnClickListener(this);
		mBtnLeft.setVisibility(View.VISIBLE);
		
		// The root view has to be focusable and focused to receive key events, otherwise the
		// back-key listener below never fires.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener( new View.OnKeyListener()
		{       @Override
		public boolean onKey( View v, int keyCode, KeyEvent event )
		{
			// Only ACTION_DOWN is handled. The matching ACTION_UP falls through and returns false.
			if( event.getAction() == KeyEvent.ACTION_DOWN )
			{
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					// A single back press calls the activity's onBackPressed twice, so it leaves
					// two steps back. Returning true consumes the event so no further default back
					// handling runs.
					mainActivity.onBackPressed();
					mainActivity.onBackPressed();
					return true;
				}
			}
			return false;
		}
		} );
	}

	/*
	 * Override methods
	 */

	@Override
	public void onResume() {
		super.onResume();
		// Re-shows the Upload button that onStop hid, for when the user returns from the video
		// player.
		tv_next.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		// Leaves fullscreen and hides the footer while this screen is visible. onPause reverses
		// each of these changes in turn.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStop() {
		super.onStop();
		tv_next.setVisibility(View.GONE);
	}

	private ImageView homebtn;
	private Context mContext;
	private ImageView mBtnLeft;
	private TextView mHeaderText,txt_topHeading;
	private ImageView mVideoThumb;
	private EditText mEditTextCaption;
	private Spinner image_cat;

	/**
	 * Filled from the caption field when Upload is tapped and read again at the start of
	 * uploadVideotask, so the value sent is always the trimmed text at that moment.
	 */
	private String mCaption="";
	private String mVideoPath;
	private int orientation;
	public AppPreferences pref;
	private ProgressDialog mProgressDialog;
	MainHome_Activity mainActivity;
	private UtilClass util = UtilClass.getInstance();

	private TextView tv_cat,tv_next;
	InputMethodManager imm;
	private RelativeLayout rl_Category;
	private DataBaseHandler databaseHandler;
	/**
	 * Stays null until a category is picked or the dialog's cancel button is pressed. It is then
	 * sent to the server exactly as stored.
	 */
	private String catID;

	/**
	 * Written from the background thread while the upload response is parsed. If the response
	 * lacks a key, the earlier value is kept.
	 */
	String message="";
	String statusCode="";
	long totalSize=0;

	/**
	 * Opens the database, runs one query and closes it again. getCatID and initCategorySpinner
	 * bracket their identical query the same way.
	 */
	private void initDB()
	{
		mainActivity.databaseHandler.open();
		videoCatList=mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity)getActivity()).util.currentevents.eventID, "35",null);
		mainActivity.databaseHandler.close();
	}
	/**
	 * Builds a spinner list with the placeholder at index 0 and leaves out rows whose value
	 * matches NO_VIDEO_CATEGORY. For example, rows [A, that value, B] give items [Select Category,
	 * A, B], so spinner positions do not line up with row indexes.
	 */
	private void initCategorySpinner()
	{
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList=mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity)getActivity()).util.currentevents.eventID, "35",null);

		mainActivity.databaseHandler.close();
		List<String> items = new ArrayList<String>();
		items.add("Select Category");
		if (photoCatList != null && !photoCatList.isEmpty() ) {
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild chld = photoCatList.get(i);
				if(!chld.value.equalsIgnoreCase(UtilClass.NO_VIDEO_CATEGORY))
				items.add(chld.value);
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items)
		{
			@Override
			public View getView(int position, View convertView,ViewGroup parent)
			{
				View v = super.getView(position, convertView, parent);
				// The placeholder is recognised by its displayed text, compared without regard to
				// case, so a real category spelled the same would also be drawn in light gray.
				if(((TextView)v).getText().toString().equalsIgnoreCase("Select Category"))
				{
					((TextView) v).setTextColor(getResources().getColorStateList(R.color.lightgray));
				}
				else
				{
					((TextView) v).setTextColor(getResources().getColorStateList(R.color.duration_color_txt));
				}
				return v;
			}
		};

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		image_cat.setAdapter(dataAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;

		case R.id.rl_Category:
			openCategoryDialog();
			break;
		case R.id.tv_addPostComment:
			// The keyboard is hidden only when some view has focus, because the window token comes
			// from that focused view.
			mCaption = mEditTextCaption.getText().toString().trim();
			if (getActivity().getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			// Network is checked before the task starts. The task checks again before each
			// request, since the connection can drop in between.
			if (UtilClass.isNetworkAvailable(getActivity())) {
				uploadVideotask();
			} else {
				Toast.makeText(getActivity(), R.string.nonet,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.FL_UV_video_thumb:
			// Tapping the thumbnail opens the in-app player, passing the original path under the
			// same VIDEO_PATH key this fragment received.
			Intent lVideoIntent = new Intent((MainHome_Activity) getActivity(), PlayVideoActivity.class);
			lVideoIntent.putExtra("VIDEO_PATH", mVideoPath);
			startActivity(lVideoIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the path as a URI and asks any app that handles ACTION_VIEW for video/mp4. If
	 * startActivity throws, for instance when no app can handle it, a toast is shown instead of a
	 * crash.
	 */
	public void playVideo(String pVideoFile){
		System.out.println("Video File : "+ pVideoFile );
		Uri fileUri = Uri.parse(pVideoFile );
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/mp4");
		try{
			startActivity(intent);
		}catch(Exception e){
			Toast.makeText(getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Takes a MINI_KIND frame and rotates it by 270 degrees only when orientation equals 2. Saving
	 * the file here is a side effect the upload depends on.
	 */
	public Bitmap getVideoThumbnail(String path){
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Video.Thumbnails.MINI_KIND);
		if(	orientation == 2 )
			bitmap = rotateBitmapForAngle(bitmap, 270);
		// the saved thumbnail and file names are needed by the upload
		saveBitmaptoFile(bitmap);
		return bitmap;
	}

	/**
	 * Rotates around the origin and lets createBitmap fit the result into a new bitmap with
	 * filtering on. At 270 degrees, a 320x240 frame comes back as 240x320. The input bitmap is
	 * returned untouched alongside the new one.
	 */
	public static Bitmap rotateBitmapForAngle(Bitmap bmpOriginal, float degrees) {
		Bitmap myImg = bmpOriginal;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(),
				myImg.getHeight(), matrix, true);

		return rotated;
	}
	/*
	 * save thumbnail file to sdcard
	 */
	String thumbfilename;
	String videofilename;

	public File saveBitmaptoFile(Bitmap bitmap)
	{
		// Both names share one millisecond timestamp. At 12345, the thumbnail becomes
		// E2M_Capture_12345_thumb.png in the rootName folder under external storage, and the
		// upload later copies the video to E2M_Capture_12345.mp4.
		String extStorageDirectory = Environment.getExternalStorageDirectory().getPath() + "/" + UtilClass.rootName;
		String timestamp = ""+System.currentTimeMillis();
		thumbfilename = "E2M_Capture_" + timestamp+"_thumb";
		videofilename = "E2M_Capture_" + timestamp;
		File file = new File(thumbfilename + ".png");
		if (file.exists()) file.delete ();
		File file1 = new File(extStorageDirectory,thumbfilename + ".png");
		OutputStream outStream = null;
		try {
			// Opening the stream fails if the rootName folder does not exist. The catch then
			// returns null and leaves mVideoThumbPath unchanged.
			outStream = new FileOutputStream(file1);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();

			// Set only after a successful write, so the upload task's new File(mVideoThumbPath)
			// points at the file that was actually written.
			mVideoThumbPath = file1.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			file1 = null;
			if (outStream != null) {
				try {
					outStream.close();
				} catch (Exception ignored) {
				}
			}
		}
		return file1;
	}

	private String mVideoThumbPath;

	/**
	 * Copies in 1024-byte chunks until read returns zero or less. For example, a 2500-byte file is
	 * written as 1024, 1024 and 452 bytes. Both streams are closed in finally, and IOException
	 * goes up to the caller.
	 */
	private void copyFileUsingFileStreams(File source, File dest)
			throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = new FileInputStream(source);
			output = new FileOutputStream(dest);
			byte[] buf = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}
		} finally {
			if (input != null)
				input.close();
			if (output != null)
				output.close();
		}
	}
	public File mediaFile;
	private void uploadVideotask()
	{
		// Read again here so the task uses the latest caption even when called without going
		// through onClick.
		mCaption = mEditTextCaption.getText().toString().trim();
		AsyncTask<Void, Void, String> as = new AsyncTask<Void, Void, String>()
		{
			TextView tv_text;
			@Override
			protected void onPreExecute() 
			{
				// Built on mContext and shown only while the activity is not finishing.
				// setContentView replaces the default progress layout with the custom one, so
				// tv_text must be looked up afterwards. Back can cancel the dialog, but that does
				// not stop the task.
				mProgressDialog = new ProgressDialog(mContext,R.style.CustomDialogTheme);
				if (mainActivity != null && !mainActivity.isFinishing())
					mProgressDialog.show();
				mProgressDialog.setContentView(R.layout.customdialog);
				tv_text=(TextView)mProgressDialog.findViewById(R.id.tv_text);
				tv_text.setText("Uploading Video...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			protected String doInBackground(Void... arg0) {
				// Checked once at the start: if the fragment is no longer attached, nothing is
				// uploaded and the task goes straight to onPostExecute.
				if(isAdded())
				{
					String resp = "";
					File videofile=new File(mVideoPath);
					String fn = videofile.getAbsolutePath();
					System.out.println("File path : "+fn );
					// The copy goes in the same folder as the original, under the timestamped
					// name. For example, /a/b/v.mp4 becomes /a/b/E2M_Capture_12345.mp4. A failed
					// copy is only logged, and the upload goes on with mediaFile.
					String filePath = fn.substring(0,fn.lastIndexOf(File.separator) );
					mediaFile = new File(filePath+File.separator+videofilename+".mp4");
					try {
						copyFileUsingFileStreams(videofile, mediaFile);
					} catch (IOException e) 
					{
						e.printStackTrace();
					}
					System.out.println("videofile:"+mediaFile.getName());

						// In this branch, the video and then the thumbnail are each sent through
						// the UtilClass helper, with a network check before each. Only the
						// thumbnail's returned URI goes on to updateFileInfoToserver, together
						// with catID and the caption. Any failed check shows a toast and leaves
						// resp empty.
						if(UtilClass.isAmazonServerUse)
						{
								if (UtilClass.isNetworkAvailable(getActivity())) {

									mainActivity.util.uploadFiletoAmazonServer(getActivity(), 
											mediaFile.getName(), mediaFile,
											"");

								if (UtilClass.isNetworkAvailable(getActivity())) {

									String thumnailImageuri = mainActivity.util.uploadFiletoAmazonServer(getActivity(), 
											new File(mVideoThumbPath).getName(), new File(mVideoThumbPath),
											"");
									System.out.println("thumnailImageuri:"+thumnailImageuri);
									if (UtilClass.isNetworkAvailable(getActivity()) && thumnailImageuri != null)
									{
										resp = mainActivity.util.updateFileInfoToserver(thumnailImageuri, "2", catID, mCaption);
									}
									else
									{
										showNoNetToast();
									}
								}
								else
								{
									showNoNetToast();
								}
								}
								else
								{
									showNoNetToast();
								}
						}
						else
						{
							//use own server
							if (UtilClass.isNetworkAvailable(getActivity())) {
								resp = uploadFileToserver(new File(mVideoThumbPath),mediaFile,catID,mCaption);
								
							}
							else
							{
								showNoNetToast();
							}
						}
						// Only a non-empty response is processed. It is logged to analytics under
						// videofilename, then type 2 is refreshed in the local database, then the
						// JSON is parsed.
						if(resp != null && resp.length() > 0)
						 {
							 MyApplication.setGATracking(getActivity(),"Video Wall",videofilename,"Taking Video",null);
							 
                            System.out.println("VIDEOUPLOAD resp: "+resp.toString());
							util.refreshIncrementalServiceByType(mainActivity.databaseHandler,2);
							try
							 {
								JSONObject jObj = new JSONObject(resp);
								
                                
                                // The two servers reply in different shapes: the remote-storage
                                // path nests Message and StatusCode inside ResultSet, while the
                                // own server puts them at the top level. optString returns an
                                // empty string for a missing key, and isNullOrBlank then skips
                                // that key.
                                if(UtilClass.isAmazonServerUse)
                                {
                                    JSONObject msgListSetObj = jObj.getJSONObject("ResultSet");
                               
                                            String str = msgListSetObj.optString("Message");
                                            if(!UtilClass.isNullOrBlank(str)) 
                                            {
                                                message = str;
                                                System.out.println("-----VIDEOUPLOAD Message-----" + message);
                                            }
                                            str = msgListSetObj.optString("StatusCode");
                                            if (!UtilClass.isNullOrBlank(str)) 
                                            {
                                                statusCode = str;
                                                System.out.println("-----VIDEOUPLOAD StatusCode-----" + statusCode);
                                            }
                                }
                                else
                                {
                                            String str = jObj.optString("Message");
                                            if(!UtilClass.isNullOrBlank(str)) 
                                            {
                                                message = str;
                                                System.out.println("-----VIDEOUPLOAD Message-----" + message);
                                            }
                                            str = jObj.optString("StatusCode");
                                            if (!UtilClass.isNullOrBlank(str)) 
                                            {
                                                statusCode = str;
                                                System.out.println("-----VIDEOUPLOAD StatusCode-----" + statusCode);
                                            }
                                }
							 	
							 }
							 catch(JSONException ex)
							 {
								 ex.printStackTrace();
							 }
						 }
				}
				// The result is always null, so onPostExecute navigates away the same way whether
				// the upload worked or not.
				return null;
			}

			// Toasts must be shown on the UI thread
			private void showNoNetToast() {
				// Posts to the activity's main thread, because this helper is called from
				// doInBackground.
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mainActivity, R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			protected void onPostExecute(String result) {

				// The dialog is dismissed only while the activity is alive. It is then nulled so a
				// later upload creates a fresh one.
				if (mProgressDialog != null && mainActivity != null && !mainActivity.isFinishing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				// The number of pops depends on the back-stack count: 3 gives three pops, any
				// other non-zero count gives two, and 0 gives none. With a count of 2, both
				// entries are popped. Any exception thrown while popping is caught and logged.
				int cnt = mainActivity.fragmentManager.getBackStackEntryCount();	    
				System.out.println("cnt" +cnt);
				try
				{
					if (cnt == 3) {
						mainActivity.onBackPressed();
						mainActivity.onBackPressed();
						mainActivity.onBackPressed();
					}else if(cnt!=0)
					{
						mainActivity.onBackPressed();
						mainActivity.onBackPressed();
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}

			}

		};
		as.execute();
	}

	// get  Category ID 
	public String getCatID(String value) {			
		String catID = "0";
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList=mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity)getActivity()).util.currentevents.eventID, "35",null);
		mainActivity.databaseHandler.close();
		if (photoCatList != null && !photoCatList.isEmpty() ) 
		{
			for (int i = 0; i < photoCatList.size(); i++) 
			{
				LayoutChild chld = photoCatList.get(i);
				if(chld.value.equalsIgnoreCase(value))
				{
					return chld.key;
				}
			}
		}
		return catID;
	}
	
	/*
	 * uploadFileToserver new server
	 */
	public String uploadFileToserver(File imageFile,File videoFile,String catID, String caption) 
	{
		// Builds a fresh client for each call, with http on port 80 and https on port 443, up to
		// 30 pooled connections, and 100000 ms (100 s) for the pool wait, the connect and the
		// socket read. Any exception is logged and gives an empty response, which the caller
		// treats as no result.
		String serverResponse = "";
		ClientConnectionManager cm = null;
			try 
			{
			
				String URL_UPLOAD_FILE = "https://uploads.example/FileUploader.ashx";
				 SchemeRegistry schemeRegistry = new SchemeRegistry();
		    	  // http scheme
		    	  SocketFactory plainsocketfactory = PlainSocketFactory.getSocketFactory();
		    	  schemeRegistry.register(new Scheme("http", plainsocketfactory, 80));
		    	  SocketFactory sslFactory = SSLSocketFactory.getSocketFactory();
		    	  schemeRegistry.register(new Scheme("https", sslFactory, 443));

				HttpParams params = new BasicHttpParams();
		        params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
		        params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
		        params.setParameter(ConnManagerPNames.TIMEOUT, 100000l);
		        // With expect-continue off, the multipart body is sent at once instead of waiting
		        // for a 100-continue reply first.
		        params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
		        HttpConnectionParams.setSoTimeout(params, 100000);
				HttpConnectionParams.setConnectionTimeout(params, 100000);
				HttpProtocolParams.setVersion(params,HttpVersion.HTTP_1_1);
				
				cm = new ThreadSafeClientConnManager(params, schemeRegistry);
	    	    HttpClient client = new DefaultHttpClient(cm, params);
				// A new 16-character random string is made for each request and passed to
				// EncryptionDecryption.encryptString for every text part below.
				String encKey = EncryptionDecryption.RandomString(16);
				String postURL = URL_UPLOAD_FILE;
				HttpPost post = new HttpPost(postURL);

				long fileLength = videoFile.length();

				Log.d("fileLength","fileLength "+fileLength);
				FileBody videoFileBody = new FileBody(videoFile);
				FileBody thumbImageBody = new FileBody(imageFile);
				// Text parts come first, then the video under "file" and the thumbnail under
				// "gallery_pic". BROWSER_COMPATIBLE mode writes only the basic part headers.
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(encKey,"default")));
				reqEntity.addPart("fileType", new StringBody(EncryptionDecryption.encryptString("2", encKey)));
				reqEntity.addPart("eventID", new StringBody(EncryptionDecryption.encryptString(util.currentevents.eventID, encKey)));
				reqEntity.addPart("userID", new StringBody(EncryptionDecryption.encryptString(util.user.userID, encKey)));
				reqEntity.addPart("caption", new StringBody(EncryptionDecryption.encryptString(caption, encKey)));
				reqEntity.addPart("catID", new StringBody(EncryptionDecryption.encryptString(catID, encKey)));
				reqEntity.addPart("file", videoFileBody);
				reqEntity.addPart("gallery_pic", thumbImageBody);
				post.setEntity(reqEntity);

				// The headers are gathered in a map and then applied with setHeader. Every key is
				// distinct, so the map's unspecified order does not change the request.
				HashMap<String,String> headerMap = new HashMap<String, String>();
				headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
				headerMap.put("projectName",UtilClass.PROJECT_NAME);
				headerMap.put("currentVersion",UtilClass.CURRENT_VERSION);
				headerMap.put("currentBuildVersion",UtilClass.CURRENT_BUILD_VERSION);
				headerMap.put("os",UtilClass.OS_TYPE);

				for(Map.Entry<String,String> entry :headerMap.entrySet())
				{
					post.setHeader(entry.getKey(),entry.getValue());
				}
				HttpResponse response = client.execute(post);
				HttpEntity resEntity = response.getEntity();

				// A response without an entity leaves serverResponse as an empty string.
				if (resEntity != null) 
				{
					serverResponse = EntityUtils.toString(resEntity);
					Log.i("RESPONSE", serverResponse);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the per-call connection manager in finally frees its sockets on
				// success and on failure alike.
				if (cm != null) {
					cm.shutdown();
				}
			}
		return serverResponse;
	}

	@Override
	public void onDetach() {
		// After the normal detach, the support Fragment's private mChildFragmentManager is set to
		// null through reflection. If that field does not exist, NoSuchFieldException is rethrown
		// unchecked and the detach crashes.
		super.onDetach();

		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	private AlertDialog dialog;
	/**
	 * Cleared and refilled from videoCatList, keyed by category key, each time the dialog opens.
	 * On a duplicate key, the last value is kept.
	 */
	HashMap<String,String> filterKeyMap = new HashMap<String, String>();
	/**
	 * Starts at 0 and keeps its value across dialog openings, so the previous pick shows as
	 * checked the next time.
	 */
	int selectedfilterIndex = 0;
	private void openCategoryDialog()
	{
		ArrayList<String> filterList = new ArrayList<String>(filterKeyMap.keySet());

		String title = "Select Category";

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
		alertDialog.setView(convertView);

		ListView lv = (ListView) convertView.findViewById(R.id.listView);
		((Button)convertView.findViewById(R.id.btn_csdialog_cancel)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView)convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View v, int position, long id)
                    
            {
                   // The position indexes videoCatList directly, because the adapter wraps that
                   // same list. The tap closes the dialog, remembers the index and sets both the
                   // label and catID.
                   if(position > -1)
                   {
                       if (dialog != null && dialog.isShowing())
                           dialog.dismiss();
                       selectedfilterIndex = position;
                       tv_cat.setText(videoCatList.get(position).value);
                       catID=videoCatList.get(position).key;
                   }
            }                   
            });
		
		Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancel re-applies the row at selectedfilterIndex, so cancelling before any pick
				// selects the first category, at index 0.
				tv_cat.setText(videoCatList.get(selectedfilterIndex).value);
				catID= videoCatList.get(selectedfilterIndex).key;
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);
		filterKeyMap.clear();
		if(videoCatList != null)
		{

			for(LayoutChild layoutChild : videoCatList)
			{
				try
				{
					filterKeyMap.put(layoutChild.key, layoutChild.value);
				}catch(Exception ex){ex.printStackTrace();}

			}

		}

		 // The adapter is attached only when categories exist. Otherwise a toast is shown, the
		 // list stays empty and the check below keeps the dialog hidden.
		 StringAdapter adapter = new StringAdapter(this,android.R.layout.simple_list_item_single_choice, videoCatList);
		  if (videoCatList != null && videoCatList.size() > 0 ) 
			 {
				 lv.setAdapter(adapter);
			 }
			 else
				 Toast.makeText(getActivity(), "No category found", Toast.LENGTH_SHORT).show();
		if(selectedfilterIndex > -1)
			lv.setItemChecked(selectedfilterIndex,true);

		dialog = alertDialog.create();
		// The dialog is shown only with at least one row. Its width is widened to match the screen
		// after show, once the window exists.
		if (lv.getCount() >= 1){
			dialog.show();
			dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	  /**
	   * Renders LayoutChild rows by their value, reusing each row's TextView through a ViewHolder
	   * stored in the view tag. It inflates simple_list_item_single_choice itself, so the resource
	   * id passed to the constructor has no effect.
	   */
	  class StringAdapter extends BaseAdapter 
		 {
			private Activity context;
			private ArrayList<LayoutChild> objects;
			StringAdapter(Fragment context, int textViewResourceId,ArrayList<LayoutChild> list) 
			{
				this.objects = list;
				this.context = context.getActivity();
			}
			public View getView(int position, View convertView,ViewGroup parent) 
			{
				ViewHolder viewholder;
				// The inflater is fetched on every call, but a row is inflated only when there is
				// no recycled view to reuse.
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) 
				{
					viewholder = new ViewHolder();
					convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
					viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);
					convertView.setTag(viewholder);
				} 
				else 
				{
					viewholder = (ViewHolder) convertView.getTag();
				}
				LayoutChild layoutChild = objects.get(position);
				viewholder.tv_text.setText(layoutChild.value);
				// Rows are always black, whatever the event branding.
				viewholder.tv_text.setTextColor(Color.BLACK);
				return convertView;
			}
			@Override
			public int getCount()
			{
				return objects.size();
			}

			@Override
			public Object getItem(int position) {
				return objects.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0, so callers have to go by position, as the click listener
				// does.
				return 0;
			}
			private class ViewHolder 
			{
				TextView tv_text;
			}

		 }

	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		tv_cat.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

	}
}
