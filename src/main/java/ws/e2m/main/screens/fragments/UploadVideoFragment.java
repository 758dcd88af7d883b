/*
 * Screen where a recorded video is captioned, given a category and uploaded, after which it pops
 * itself off the back stack. onCreateView wires views and loads the category list;
 * onActivityCreated reads the VIDEO_PATH and orientation arguments and builds the thumbnail, whose
 * save also fixes the timestamped names that uploadVideotask later needs. The category dialog sets
 * catID, and the upload button starts an AsyncTask. That task copies the video, sends it either
 * through the helper selected by UtilClass.isAmazonServerUse or as a multipart POST from
 * uploadFileToserver, and parses the JSON reply into message and statusCode.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.PlayVideoActivity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

public class UploadVideoFragment extends Fragment implements View.OnClickListener,
		ChangeBrand {
	private static final String TAG = UploadVideoFragment.class
			.getSimpleName();
	/**
	 * mVideoPath comes from the fragment arguments, mVideoThumpPath is set only when
	 * saveBitmaptoFile succeeds, and catID stays null until a category is picked in the dialog.
	 */
	private String mVideoPath, mVideoThumpPath, catID;
	/**
	 * Written by the background upload thread; it names the timestamped copy of the recorded video
	 * that is actually sent.
	 */
	public File mediaFile;
	private AlertDialog dialog;
	private ImageView btn_left,homebtn;
	private Context mContext;
	private EditText edt_UV_caption;

	private TextView tv_addPropsectQuestion, tv_cat, txt_topHeading;
	private ImageView mVideoThumb;
	private String mCaption = "";
	private RelativeLayout rl_Category;
	private UtilClass util = UtilClass.getInstance();
	/**
	 * Categories of layout type "35" for the current event; dialog positions index straight into
	 * this list to pick the label and catID.
	 */
	ArrayList<LayoutChild> videoCatList;
	private ProgressDialog mProgressDialog;

	private int orientation;
	private TextView mHeaderText;
	/**
	 * Both names share one timestamp, so the thumbnail and the video copy of a single upload can
	 * be matched by name.
	 */
	String thumbfilename, videofilename;


	InputMethodManager imm;
	private Spinner image_cat;

	private DataBaseHandler databaseHandler;
	MainHome_Activity mainActivity;
	public AppPreferences pref;
	/**
	 * The home button, heading and upload text view live in the host activity's layout, not this
	 * fragment's, so they are found through getActivity(); the upload view is hidden again in
	 * onStop.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View lView = inflater.inflate(R.layout.upload_video, container, false);
		homebtn = (ImageView) getActivity().findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);
		homebtn.setOnClickListener(this);
		mContext = getActivity();
		mainActivity= ((MainHome_Activity) getActivity());
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		rl_Category = (RelativeLayout) lView.findViewById(R.id.rl_Category);
		rl_Category.setOnClickListener(this);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		tv_cat = (TextView) lView.findViewById(R.id.tv_cat);
		btn_left = (ImageView) lView.findViewById(R.id.btn_left);
		mHeaderText = (TextView) lView.findViewById(R.id.txt_topHeading);
		mVideoThumb = (ImageView) lView.findViewById(R.id.img_UV_video_thumb);
		image_cat = (Spinner) lView.findViewById(R.id.spinner_video_category);
		edt_UV_caption = (EditText) lView.findViewById(R.id.edt_UV_caption);
		// mutate() gives this background its own drawable state, so the black filter does not tint
		// other views sharing the same drawable.
		edt_UV_caption
				.getBackground()
				.mutate()
				.setColorFilter(
						getResources().getColor(R.color.black),
						PorterDuff.Mode.SRC_ATOP);
		lView.findViewById(R.id.FL_UV_video_thumb).setOnClickListener(this);
		txt_topHeading = (TextView)getActivity().findViewById(R.id.txt_topHeading);
		txt_topHeading.setText("Upload Video");
		RelativeLayout rl_main_upload_video = (RelativeLayout)lView.findViewById(R.id.rl_main_upload_video);
		((MainHome_Activity)getActivity()).setBackground(rl_main_upload_video);
		tv_addPropsectQuestion = (TextView) getActivity().findViewById(
				R.id.tv_addPostComment);
		tv_addPropsectQuestion.setVisibility(View.VISIBLE);
		tv_addPropsectQuestion.setText("Upload");

		tv_addPropsectQuestion.setOnClickListener(this);
		initDB();
		branding(lView);

		return lView;
	}
	/**
	 * Returns a new bitmap drawn through a rotation matrix with filtering on; the original is left
	 * untouched. A 270-degree turn swaps sides, so a 320x240 frame becomes 240x320.
	 */
	public static Bitmap rotateBitmapForAngle(Bitmap bmpOriginal,float degrees)
	{
		Bitmap myImg=bmpOriginal;
		Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(),matrix, true);
        return rotated;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both arguments must be set by whoever creates this fragment; a missing VIDEO_PATH leaves
		// the thumbnail and the upload without a source file.
		mVideoPath = getArguments().getString("VIDEO_PATH");
		orientation = getArguments().getInt("orientation");

		 // Besides showing the frame, this call saves the thumbnail and sets thumbfilename,
		 // videofilename and mVideoThumpPath, which the upload task depends on, so it has to run
		 // before any upload.
		 mVideoThumb.setImageBitmap(getVideoThumbnail(mVideoPath));
		btn_left.setOnClickListener(this);
		btn_left.setVisibility(View.VISIBLE);
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		// Back key pops two entries off the back stack
		getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only ACTION_DOWN is handled, so one back press pops the stack twice and not four
                // times; the ACTION_UP that follows returns false.
                if( (event.getAction() == KeyEvent.ACTION_DOWN) && ( keyCode == KeyEvent.KEYCODE_BACK ) )
                {
                	mainActivity.onBackPressed();
            		mainActivity.onBackPressed();
                    return true;   
                }
                return false;
            }
        } );
	}
	/**
	 * Undoes what onPause sets: notification layout 0 in place of 28, forced non-fullscreen in
	 * place of fullscreen, and the shared footer hidden (8 is View.GONE) while this screen is
	 * shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		tv_addPropsectQuestion.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(8);
	}
	/**
	 * Restores the host activity's fullscreen window and shows the footer again (0 is
	 * View.VISIBLE) before another screen takes over.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(0);
	}
	@Override
	public void onStop() {
		super.onStop();
		tv_addPropsectQuestion.setVisibility(View.GONE);
	}

	/**
	 * Paints the shared header with the event's top-bar colour and the category label with its
	 * font colour.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) getActivity().findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		tv_cat.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:



			((MainHome_Activity) getActivity()).toggle();


			break;

		case R.id.rl_Category:
			openCategoryDialog();
			break;
		// Upload action: the caption is trimmed, the keyboard is closed if a view has focus, and
		// the upload starts only when a network is available; otherwise a toast is the only
		// result.
		case R.id.tv_addPostComment:


			mCaption = edt_UV_caption.getText().toString().trim();
			if (getActivity().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			}
			if (UtilClass.isNetworkAvailable(getActivity()))
				uploadVideotask();
			else
				Toast.makeText(getActivity(), R.string.nonet, Toast.LENGTH_SHORT).show();
			break;
			// Tapping the thumbnail plays the original recorded file, not the timestamped copy
			// made during upload.
			case R.id.FL_UV_video_thumb:
                Intent lVideoIntent = new Intent((MainHome_Activity) getActivity(), PlayVideoActivity.class);
                lVideoIntent.putExtra("VIDEO_PATH", mVideoPath);
                startActivity(lVideoIntent);
                break;

		default:
			break;
		}
	}

	/**
	 * Hands the path to any app that handles video/mp4; when no player is installed, startActivity
	 * throws and the catch shows a toast in its place.
	 */
	public void playVideo(String pVideoFile) {
		System.out.println("Video File : " + pVideoFile);
		Uri fileUri = Uri.parse(pVideoFile);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "video/" + "mp4");
		try {
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes a MINI_KIND frame; orientation 2 turns it by 270 degrees so it appears upright. The
	 * result is also saved as the PNG that is uploaded as the thumbnail.
	 */
	public Bitmap getVideoThumbnail(String path) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(
				path,
				MediaStore.Images.Thumbnails.MINI_KIND);
		if(orientation == 2){
			bitmap = rotateBitmapForAngle(bitmap,270);
		}
		saveBitmaptoFile(bitmap);
		return bitmap;
	}

	/**
	 * Builds both upload names from the current time in milliseconds, for example 12345 gives
	 * E2M_Capture_12345_thumb.png and, later, E2M_Capture_12345.mp4. The PNG is written into
	 * rootName under external storage at full quality.
	 */
	public File saveBitmaptoFile(Bitmap bitmap) {
		File file = null;

		file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/" + UtilClass.rootName);
		String timestamp = String.valueOf(System.currentTimeMillis());
		thumbfilename ="E2M_Capture_"+ timestamp +"_thumb";
		videofilename ="E2M_Capture_"+ timestamp ;



		File fiMg = new File(thumbfilename + ".png");
		if (fiMg.exists()) {
			fiMg.delete();
		}

		fiMg = new File(file, thumbfilename + ".png");

		// Any write failure returns null and leaves mVideoThumpPath at its earlier value, which
		// starts as null.
		try {
			OutputStream fOut = new FileOutputStream(fiMg);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();

			fOut.close();
			mVideoThumpPath = fiMg.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			fiMg = null;
		}
		return fiMg;
	}

	/**
	 * Clears the support Fragment's private child-manager field through reflection. If that field
	 * is missing or cannot be written, the exception is rethrown unchecked and detaching fails.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Id of the childFragmentManager variable to be accessed
			final String VARIABLE_ID = "mChildFragmentManager";

			Field childFragmentManager = Fragment.class
					.getDeclaredField(VARIABLE_ID);
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The database is opened and closed around the single read, so the list is a snapshot taken
	 * when the view is created.
	 */
	private void initDB() {
		mainActivity.databaseHandler.open();
		videoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "35", null);
		mainActivity.databaseHandler.close();
	}

	/**
	 * Fills the spinner with a "Select Category" placeholder at index 0 followed by each category
	 * value, leaving out entries equal to UtilClass.NO_VIDEO_CATEGORY, so spinner positions are
	 * offset by one from the list.
	 */
	private void initCategorySpinner() {
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID,
				"35", null);
		mainActivity.databaseHandler.close();
		List<String> items = new ArrayList<String>();
		items.add("Select Category");
		if (photoCatList != null && !photoCatList.isEmpty()) {
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild chld = photoCatList.get(i);
				if (!chld.value.equalsIgnoreCase(UtilClass.NO_VIDEO_CATEGORY))
					items.add(chld.value);
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, items) {
			// The placeholder row is drawn light gray and real categories in the duration colour,
			// matched by text, case-insensitively.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (((TextView) v).getText().toString()
						.equalsIgnoreCase("Select Category")) {
					((TextView) v).setTextColor(getResources()
							.getColorStateList(R.color.lightgray));
				} else {
					((TextView) v).setTextColor(getResources()
							.getColorStateList(R.color.duration_color_txt));
				}
				return v;
			}
		};
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		image_cat.setAdapter(dataAdapter);
	}

	/**
	 * Byte-for-byte copy through a 1024-byte buffer; both streams are closed in finally even when
	 * the copy throws.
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
			// read returns -1 at end of file, which ends the loop.
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}
		} finally {
			if (input != null) {

				input.close();
			}
			if (output != null) {
				output.close();
			}
		}
	}

	/**
	 * Runs the whole upload off the UI thread; the progress dialog is created first and dismissed
	 * in onPostExecute, which then pops this screen.
	 */
	private void uploadVideotask() {

		mCaption = edt_UV_caption.getText().toString().trim();

		new AsyncTask<Void, Void, String>() {
			TextView tv_text ;
			@Override
			protected void onPreExecute() {
				// The dialog is shown only while the host activity is not finishing, but its
				// content view and text are set regardless.
				mProgressDialog = new ProgressDialog(mContext,R.style.CustomDialogTheme);
				if(mainActivity != null && !mainActivity.isFinishing()) {
					mProgressDialog.show();
				}
				mProgressDialog.setContentView(R.layout.customdialog);
				tv_text = (TextView) mProgressDialog.findViewById(R.id.tv_text);
				tv_text.setText("Uploading Video...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setCanceledOnTouchOutside(false);

			}

			@Override
			protected String doInBackground(Void... params) {
				// When the fragment is no longer attached, nothing is uploaded and onPostExecute
				// still runs with null.
				if (isAdded()) {
					File videofile = new File(mVideoPath);
					String absolutePath = videofile.getAbsolutePath();
					System.out.println("File path : " + absolutePath);
					// The copy goes into the same directory as the recording, renamed to
					// videofilename plus ".mp4".
					String filePath = absolutePath.substring(0,
							absolutePath.lastIndexOf(File.separator));
					mediaFile = new File(filePath + File.separator
							+ videofilename + ".mp4");
					// A failed copy is only printed; the upload then goes ahead with whatever
					// mediaFile holds.
					try {
						copyFileUsingFileStreams(videofile, mediaFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					System.out.println("videofile:" + mediaFile.getName());
					 String resp = "";

					// The network is checked again before each remote step, so a drop partway
					// through ends the task with a toast and no response.
					if (UtilClass.isAmazonServerUse) {
						// Amazon Server
						// upload video file on amazon server
						if (!UtilClass.isNetworkAvailable(getActivity())) {
							showNoNetToast();
							return null;
						}
								// The return value of the video upload is not kept; only the
								// thumbnail's URI is passed on.
								mainActivity.util.uploadFiletoAmazonServer(
										getActivity(),
										mediaFile.getName(), mediaFile, "");
						// upload thumb file on amazon server
						if (!UtilClass.isNetworkAvailable(getActivity())) {
							showNoNetToast();
							return null;
						}
						// mVideoThumpPath must already be set by saveBitmaptoFile; a null
						// thumbnail URI is treated like a lost connection.
						String thumnailImageuri = mainActivity.util.uploadFiletoAmazonServer(getActivity(),
										new File(mVideoThumpPath).getName(),
										new File(mVideoThumpPath), "");
						System.out.println("thumnailImageuri:"
								+ thumnailImageuri);

						if ((!UtilClass.isNetworkAvailable(getActivity()))
								|| thumnailImageuri == null) {
							showNoNetToast();
							return null;
						}
						// The "2" type and the category and caption go with the thumbnail URI in a
						// separate request, whose reply becomes resp.
						resp = mainActivity.util.updateFileInfoToserver(thumnailImageuri, "2", catID, mCaption);

	} else {
		if (!UtilClass.isNetworkAvailable(getActivity())) {
			showNoNetToast();
			return null;
		}
		// Sends the thumbnail and the video copy in one multipart request; an empty string comes
		// back when the request fails.
		resp = uploadFileToserver(new File(mVideoThumpPath),mediaFile, catID, mCaption);
	}

					// Null and empty replies both skip the analytics event, the refresh and the
					// parsing.
					if (resp != null) {
						if (resp.length() > 0) {

							MyApplication.setGATracking(getActivity(), "Video Wall", videofilename,"Taking Video",null);
							System.out.println("VIDEOUPLOAD resp: " + resp.toString());
							util.refreshIncrementalServiceByType(mainActivity.databaseHandler,2);
							try {
								JSONObject jObj = new JSONObject(resp);
								// The reply shape depends on the same flag as the upload path:
								// Message and StatusCode sit inside a ResultSet object on the flag
								// path and at the top level otherwise. Blank values leave the
								// earlier message and statusCode in place.
								if (UtilClass.isAmazonServerUse) {
									JSONObject msgListSetObj = jObj.optJSONObject("ResultSet");
									String str = msgListSetObj.optString("Message");
									if(!UtilClass.isNullOrBlank(str)) {
										message = str;
										System.out.println("-----VIDEOUPLOAD Message-----" + message);
									}
									str = msgListSetObj.optString("StatusCode");
									if(!UtilClass.isNullOrBlank(str)) {
										statusCode = str;
										System.out.println("-----VIDEOUPLOAD StatusCode-----" + statusCode);
									}
								} else {
									String str = jObj.optString("Message");
									if(!UtilClass.isNullOrBlank(str)) {
										message = str;
										System.out.println("-----VIDEOUPLOAD Message-----" + message);
									}
									str = jObj.optString("StatusCode");
									if(!UtilClass.isNullOrBlank(str)) {
										statusCode = str;
										System.out.println("-----VIDEOUPLOAD StatusCode-----" + statusCode);
									}
								}
							} catch (JSONException ex) {
								ex.printStackTrace();
							}
						}
					}
				}
				// Results are carried in the message and statusCode fields, not in the return
				// value, so onPostExecute always receives null.
				return null;
			}

			// Toasts must be shown on the UI thread
			private void showNoNetToast() {
				// doInBackground runs off the UI thread, so the toast is posted to the activity.
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mainActivity, R.string.nonet, 0).show();
					}
				});
			}

			@Override
			protected void onPostExecute(String result) {
				// The dialog is dismissed only if the activity is still alive, and the field is
				// cleared so a later upload builds a fresh one.
				if (mProgressDialog != null && mainActivity != null && !mainActivity.isFinishing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				// How many screens to pop depends on the back-stack depth: three entries pop three
				// times, any other non-zero count pops twice, and zero pops none. Exceptions
				// during popping are printed and swallowed.
				int cnt = mainActivity.fragmentManager.getBackStackEntryCount();
				System.out.println("cnt" + cnt);
				try
				{
					if (cnt == 3) {
						mainActivity.onBackPressed();
						mainActivity.onBackPressed();
						mainActivity.onBackPressed();
					} else if (cnt != 0) {
						mainActivity.onBackPressed();
						mainActivity.onBackPressed();
					}
				} catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}.execute();
	}

	/**
	 * Looks up the key of the first category whose value matches, ignoring case, and returns "0"
	 * when nothing matches or the list is empty.
	 */
	public String getCatID(String value) {
		String catID = "0";
		mainActivity.databaseHandler.open();
		ArrayList<LayoutChild> photoCatList = mainActivity.databaseHandler.getMultipleLayoutChild(
						((MainHome_Activity) getActivity()).util.currentevents.eventID, "35", null);
		mainActivity.databaseHandler.close();
		if (photoCatList != null && !photoCatList.isEmpty()) {
			for (int i = 0; i < photoCatList.size(); i++) {
				LayoutChild chld = photoCatList.get(i);
				if (chld.value.equalsIgnoreCase(value)) {
					catID = chld.key;
					break;
				}
			}
		}
		return catID;
	}

	/**
	 * Last values parsed from an upload reply; each is overwritten only by a non-blank value.
	 */
	String message = "", statusCode = "";
	long totalSize = 0;
	/**
	 * Builds a new HttpClient on every call, registering HTTP on port 80 and HTTPS on port 443.
	 * Any exception is printed and yields "", which the caller treats the same as an empty reply.
	 */
	public String uploadFileToserver(File imageFile,File videoFile,String catID,String caption) {
		 String serverResponse ="";
		try {

			String urlServer = "https://upload.example/FileUploader.ashx";
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http",
					PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));

			// and create the ThreadSafeClientConnManager with the scheme
			// registry

			HttpParams params = new BasicHttpParams();
			// The pool allows 30 connections in total and per route; the connection-manager wait,
			// socket timeout and connect timeout are each 100000 ms, or 100 seconds.
			params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
			params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE,
					new ConnPerRouteBean(30));
			params.setParameter(ConnManagerPNames.TIMEOUT, 100000L);
			params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

			// Expect: 100-continue is turned off above, so the body is sent straight away and not
			// after a server reply.
			HttpConnectionParams.setSoTimeout(params, 100000);
			HttpConnectionParams.setConnectionTimeout(params, 100000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			ClientConnectionManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			 HttpClient client = new DefaultHttpClient(cm, params);
			// A fresh 16-character key is made for each request. The requestID part encrypts this
			// key with "default" as its second argument, while every other text part encrypts its
			// value under the key.
			String encKey = EncryptionDecryption.RandomString(16);
			HttpPost post = null;
			
			String postURL = urlServer;
			
			
			post = new HttpPost(postURL);
			
			long fileLength = videoFile.length();
			Log.d("fileLength", "fileLength " + fileLength);
			FileBody videoFileBody = new FileBody(videoFile);
			FileBody thumbImageBody = new FileBody(imageFile);
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(encKey, "default")));
			reqEntity.addPart("fileType", new StringBody(EncryptionDecryption.encryptString("2", encKey)));
			reqEntity.addPart("eventID", new StringBody(EncryptionDecryption.encryptString(util.currentevents.eventID, encKey)));
			reqEntity.addPart("userID", new StringBody(EncryptionDecryption.encryptString(util.user.userID, encKey)));
			reqEntity.addPart("caption", new StringBody( EncryptionDecryption.encryptString(caption, encKey)));
			reqEntity.addPart("catID", new StringBody(EncryptionDecryption.encryptString(catID, encKey)));
			// The video goes in the "file" part and the thumbnail PNG in "gallery_pic".
			reqEntity.addPart("file",videoFileBody);
			reqEntity.addPart("gallery_pic",thumbImageBody);

			post.setEntity(reqEntity);
			// setHeader replaces headers of the same name, and each map key is distinct, so every
			// entry becomes exactly one header.
			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");

			headerMap.put("projectName", UtilClass.PROJECT_NAME);
			headerMap.put("currentVersion ", UtilClass.CURRENT_VERSION);
			headerMap.put("currentBuildVersion ", UtilClass.CURRENT_BUILD_VERSION);
			headerMap.put("os ", UtilClass.OS_TYPE);
			for (Map.Entry<String, String> entry : headerMap.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}
			HttpResponse resp = client.execute(post);

			HttpEntity resEntity = resp.getEntity();
			// A reply with no body leaves serverResponse as "".
			if (resEntity != null) {
				serverResponse = EntityUtils.toString(resEntity);
				Log.i("RESPONSE", serverResponse);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return serverResponse;
	}
	ProgressDialog progDialog;
	/**
	 * Builds the category picker from videoCatList, coloured with the event's font colour. A pick
	 * stores the index in selectedfilterIndex and sets both the label and catID.
	 */
	private void openCategoryDialog() {

		new ArrayList<String>(filterKeyMap.keySet());
		String title = "Select Category";

		AlertDialog.Builder alertDialog;
		alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);

		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView
				.findViewById(R.id.listView);

		Button btn_Done = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
		btn_Done.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_bottom).
				  setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		TextView tv_title =(TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).
				  setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		// Positions map one-to-one onto videoCatList, because the adapter below is built from that
		// same list with no placeholder row.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View v,
					int position, long id) {
				if (position > -1) {
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					selectedfilterIndex = position;
					tv_cat.setText(videoCatList.get(position).value);
					catID = videoCatList.get(position).key;
				}

			}
		});
		Button cancelButton = (Button) convertView
				.findViewById(R.id.btn_csdialog_cancel);
		// Re-applies the stored index, which starts at 0, so closing the dialog without a pick
		// selects the first category.
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_cat.setText(videoCatList.get(selectedfilterIndex).value);
				catID = videoCatList.get(selectedfilterIndex).key;
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			}
		});

		TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
		textView.setText(title);
		// Rebuilt on every open and keyed by category key, so a repeated key keeps only its last
		// value.
		filterKeyMap.clear();

		if (videoCatList != null) {
			for (LayoutChild layoutChild : videoCatList) {
				try {
					filterKeyMap.put(layoutChild.key, layoutChild.value);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// With a null or empty list the adapter is never attached, so the count check below keeps
		// the dialog from showing, and only the toast appears.
		StringAdapter adapter = new StringAdapter(this,	android.R.layout.simple_list_item_single_choice,videoCatList);
		if(videoCatList != null && videoCatList.size() > 0) {
			lv.setAdapter(adapter);
		} else {
			Toast.makeText(getActivity(), "No category found", Toast.LENGTH_SHORT).show();
		}

		// Marks the last chosen row; selectedfilterIndex never drops below 0, so a row is always
		// pre-checked when the list has items.
		if (selectedfilterIndex > -1) {
			lv.setItemChecked(selectedfilterIndex, true);
		}
		dialog = alertDialog.create();
		if (lv.getCount() >= 1) {
			dialog.show();
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
	/**
	 * Shared by the item click and the dismiss button, and kept between dialog openings.
	 */
	int selectedfilterIndex = 0;
	HashMap<String, String> filterKeyMap = new HashMap<String, String>();

	/**
	 * List adapter for the category dialog that shows each LayoutChild's value in black in
	 * single-choice rows.
	 */
	class StringAdapter extends BaseAdapter {
		private Activity context;
		private ArrayList<LayoutChild> objects;

		/**
		 * The textViewResourceId argument is not used; getView always inflates the platform
		 * single-choice row.
		 */
		StringAdapter(Fragment context, int textViewResourceId,
				ArrayList<LayoutChild> objects) {
			this.objects = objects;
			this.context = context.getActivity();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewHolder viewholder;
			// Rows are inflated only when no recycled view is passed in; a recycled row already
			// carries its ViewHolder as its tag.
			if (null == convertView) {
				viewholder = new ViewHolder();
				convertView = li.inflate(
						android.R.layout.simple_list_item_single_choice, null);

				viewholder.tv_text = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView.
				viewholder = (ViewHolder) convertView.getTag();
			}

			// Binding data from the arraylist
			LayoutChild layoutChild = objects.get(position);
			viewholder.tv_text.setText(layoutChild.value);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}

		@Override
		public int getCount() {
			return objects.size();
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must use the position, as the dialog's click
			// handler does.
			return 0;
		}

		private class ViewHolder {
			TextView tv_text;

		}
	}

}
