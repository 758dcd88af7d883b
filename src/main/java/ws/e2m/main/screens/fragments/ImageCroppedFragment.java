/*
 * Shows a cropped photo, lets the user pick a category and type a caption, then uploads the photo.
 * onCreateView reads the image at the static ImageTransform.cropUri twice: a display-sized preview
 * loaded on a single-thread executor, and a full decode into the bmp field by setBitmap. The
 * category list comes from the database in initDB and feeds openCategoryDialog, which sets catID.
 * Tapping the host's Upload button starts UploadPhotoAsyn, which writes bmp to a JPEG and either
 * uploads it (plus a thumbnail) through activity.util or posts it as multipart form data. It then
 * steps back twice. The fields bmp, catID and captionString carry state from the UI thread into
 * that background task.
 */
package ws.e2m.main.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.isseiaoki.simplecropview.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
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

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.LayoutChild;
import ws.e2m.main.networkhandler.EncryptionDecryption;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ImageCroppedFragment extends Fragment implements View.OnClickListener, ChangeBrand{
	/**
	 * Not reassigned in this class, so setBitmap always passes 0 to UtilClass.setPic.
	 */
	static int orientation = 0;
	MainHome_Activity activity;
	private ImageView result_image;
	/**
	 * After setBitmap both fields point at the same bitmap; bmp is the one written to disk and
	 * uploaded.
	 */
	private Bitmap rotatedBMP,bmp;
	private File imgFile = null;
	private static String mCurrentPhotoPath;
	private AlertDialog dialog;
	/**
	 * Starts at 0, so pressing Cancel before any pick selects the first category.
	 */
	int selectedfilterIndex = 0;
	/**
	 * Rebuilt from photoCatList each time the category dialog opens, keyed by category key.
	 */
	HashMap<String, String> filterKeyMap = new HashMap<String, String>();
	private ArrayList<LayoutChild> photoCatList;
	/**
	 * Filled from the parsed upload response in the background task; nothing in this class
	 * displays them.
	 */
	private String message,statusCode;
	/**
	 * catID stays null until a category is chosen or Cancel is pressed, and the upload sends
	 * whatever value it holds.
	 */
	private String captionString,catID;;
	/**
	 * Written by saveBitmaptoFile and read by saveThumbNailBitmaptoFile, so the full image must be
	 * saved first for the thumbnail name to carry a timestamp.
	 */
	private String systemCurrentTime,catName;
	private TextView tv_next,tv_header,tv_cat;
	private ExecutorService mExecutor;
	InputMethodManager imm;
	private EditText et_image_caption;
	private RelativeLayout rl_Category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_cropped,container, false);
		result_image = (ImageView) view.findViewById(R.id.result_image);
		
		// These header views belong to the host activity and are shared with other screens, which
		// is why onStop hides the Upload button again.
		tv_header=(TextView) getActivity().findViewById(R.id.txt_topHeading);
		tv_next=(TextView) getActivity().findViewById(R.id.tv_addNew);
		tv_next.setOnClickListener(this);
		rl_Category = (RelativeLayout) view.findViewById(R.id.rl_Category);
		rl_Category.setOnClickListener(this);
		tv_header.setText("Upload Image");
		tv_next.setText("Upload");
		tv_cat=(TextView) view.findViewById(R.id.tv_cat);
		et_image_caption=(EditText) view.findViewById(R.id.et_image_caption);
		et_image_caption.getBackground().mutate().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

		activity = ((MainHome_Activity) getActivity());

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The executor is shut down right after the one submit; the queued task still runs, but no
		// further tasks are accepted.
		mExecutor = Executors.newSingleThreadExecutor();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		// The static crop URI must already be set before this fragment is created, because both
		// the preview and setBitmap read it.
		Uri uri = ImageTransform.cropUri;
		mExecutor.submit(new LoadScaledImageTask(getActivity(), uri, result_image,calcImageSize()));
		mExecutor.shutdown();

		// Loads photoCatList before any click can open the category dialog that depends on it.
		initDB();
		// Unlike the preview, this decode runs on the UI thread and produces the bitmap that gets
		// uploaded.
		setBitmap();
		branding(view);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).setNotificationLayout(0);
		tv_next.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).setNotificationLayout(28);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the shared Upload button so that screens shown later do not inherit it.
		tv_next.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initDB() {
		activity.databaseHandler.open();
		// The result may be null or empty; openCategoryDialog checks for both before filling the
		// list.
		photoCatList=activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "31",	null);
		activity.databaseHandler.close();
	}
	/**
	 * Returns the longer screen side capped at 2048; for example, 1080x1920 gives 1920 and
	 * 1440x2960 gives 2048.
	 */
	public int calcImageSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);

		int maxImageSize = Math.min(Math.max(metrics.widthPixels, metrics.heightPixels), 2048);
		return maxImageSize;
	}
	/**
	 * True when either side exceeds 2048; for example, 3000x1000 gives true and 2048x2048 gives
	 * false.
	 */
	public boolean isLargeImage(Bitmap bm) {
		return (bm.getWidth() > 2048 || bm.getHeight() > 2048);
	}
	@Override
	public void branding(View view) {
		((RelativeLayout)getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		tv_cat.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard, which the caption field may have opened, before handling any click.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),	0);
		}
		switch (v.getId()) {
		case R.id.btn_home:
			getActivity().onBackPressed();
			break;
		case R.id.rl_Category:
			openCategoryDialog();
			break;
		case R.id.tv_addNew:
			try {
				// If this throws, captionString keeps its previous value, which is null on the
				// first upload.
				captionString = new String(et_image_caption.getText().toString().getBytes(),"UTF-8");
			} catch (Exception e2) { e2.printStackTrace(); }
			// Network is checked on the UI thread; the task's constructor then shows the progress
			// dialog before background work begins.
			if(UtilClass.isNetworkAvailable(activity)){
				new UploadPhotoAsyn(getActivity()).execute();
			}else{
				Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private void setBitmap() {
		// If the file is missing, bmp stays null, saveBitmaptoFile fails inside its try and
		// returns null, and the upload task sends nothing.
		imgFile = new  File(ImageTransform.cropUri.getPath());
		if(imgFile.exists()){
			// Recycles any earlier bitmaps before decoding so that two full-size images are not
			// held at once.
			if(bmp !=null){
				bmp.recycle();
				bmp = null;
			}
			if(rotatedBMP !=null){
				rotatedBMP.recycle();
				rotatedBMP = null;
			}
			System.gc();

			String deviceName = UtilClass.getDeviceName();
			// Only the first word of the device name is compared; those two prefixes go through
			// setPic with the orientation value, and all others use a plain decode.
			String deviceNameSplit[] = deviceName.split(" ");
			deviceName = deviceNameSplit[0];
			if(deviceName.equalsIgnoreCase("Samsung") || deviceName.equalsIgnoreCase("LGEX")){
				mCurrentPhotoPath = imgFile.getAbsolutePath();
				rotatedBMP = UtilClass.setPic(orientation,mCurrentPhotoPath );
			}else{
				rotatedBMP = decodeSampledBitmapFromResource(imgFile);
			}

			bmp = rotatedBMP;
		}
	}
	/**
	 * The first pass only fills the size fields in options without allocating pixels; the second
	 * decodes with the same options, and inSampleSize keeps its default of 1, so the bitmap is
	 * full resolution.
	 */
	public static Bitmap decodeSampledBitmapFromResource(File imgFile) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
	}
	/**
	 * Builds a new connection manager on every call and shuts it down in finally. It returns the
	 * response body, or "" when the request throws or the response has no entity.
	 */
	public String uploadFileToserver(File file,String catID,String caption) {
		String serverResponse="";
		ClientConnectionManager cm = null;
		try{
			String urlServer ="https://upload.example/FileUploader.ashx";


			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			final HttpParams httpParams = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(httpParams, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new  ConnPerRouteBean(30));
			// The 100-second timeouts cover waiting for a pooled connection, connecting and each
			// socket read.
			ConnManagerParams.setTimeout(httpParams, 100 * 1000);
			// With expect-continue off, the multipart body is sent at once instead of waiting for
			// an interim 100 response.
			HttpProtocolParams.setUseExpectContinue(httpParams, false);
			HttpConnectionParams.setSoTimeout(httpParams, 100 * 1000);
			HttpConnectionParams.setConnectionTimeout(httpParams, 100 * 1000);

			HttpProtocolParams.setVersion(httpParams,  HttpVersion.HTTP_1_1);
			cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
			HttpClient httpclient = new DefaultHttpClient(cm, httpParams);

			// A new 16-character key per request: requestID carries it encrypted with the fixed
			// "default" key, and eventID is encrypted with it, so the receiver must decode
			// requestID before it can read eventID.
			String random_key = EncryptionDecryption.RandomString(16);


			HttpPost httppost = new HttpPost(urlServer);
			long fileLength = file.length();
			Log.d("fileLength", "fileLength "+fileLength);

			FileBody bin = new FileBody(file);

			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			reqEntity.addPart("requestID",new StringBody(EncryptionDecryption.encryptString(random_key, "default")));
			reqEntity.addPart("uploadedFile", bin);
			// Only the caption part sets UTF-8 explicitly; the other text parts use StringBody's
			// default charset.
			reqEntity.addPart("caption",new StringBody(caption,Charset.forName("UTF-8")));
			reqEntity.addPart("userID",new StringBody(activity.util.user.userID));
			reqEntity.addPart("catID",new StringBody(catID));
			reqEntity.addPart("fileType",new StringBody("1"));
			reqEntity.addPart("eventID",new StringBody(EncryptionDecryption.encryptString(activity.util.currentevents.eventID, random_key)));

			httppost.setEntity(reqEntity);


			HashMap<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
			headerMap.put("projectName", UtilClass.PROJECT_NAME);
			headerMap.put("currentVersion", UtilClass.CURRENT_VERSION);
			headerMap.put("currentBuildVersion", UtilClass.CURRENT_BUILD_VERSION);
			headerMap.put("os", UtilClass.OS_TYPE);

			// setHeader replaces any existing header with the same name, so each map entry ends up
			// exactly once on the request.
			Iterator<Map.Entry<String, String>> it = headerMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> pairs = it.next();
				httppost.setHeader(pairs.getKey(), pairs.getValue());
			}

			HttpEntity resEntity = httpclient.execute(httppost).getEntity();
			if (resEntity != null) {
				serverResponse = EntityUtils.toString(resEntity);
				Log.i("RESPONSE",serverResponse);
			}

		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cm != null) {
				cm.shutdown();
			}
		}

		return serverResponse;
	}
	/**
	 * Names the file E2M_Capture_ plus the current milliseconds and writes a JPEG at
	 * UtilClass.IMAGE_QUALITY under the rootName folder on external storage. It returns null if
	 * opening, compressing or writing throws, including when that folder does not exist.
	 */
	public File saveBitmaptoFile(Bitmap bitmap) {

		String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/"+UtilClass.rootName; 

		String filename = "E2M_Capture_"+System.currentTimeMillis();
		// Takes a separate currentTimeMillis reading, which the thumbnail file name later reuses.
		systemCurrentTime=""+System.currentTimeMillis();
		File file = new File (filename+".jpeg"); 
		if (file.exists ()) 
			file.delete (); 

		File savedFile=new File(extStorageDirectory,filename+".jpeg");
		OutputStream outStream = null;

		try {
			outStream = new FileOutputStream(savedFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG,UtilClass.IMAGE_QUALITY, outStream);
			outStream.flush();
			outStream.close(); 

		} catch(Exception e){
			e.printStackTrace();
			savedFile=null;
		} finally {
			// Closes the stream when compress or flush threw before the close inside the try.
			if (outStream != null) {
				try { outStream.close(); } catch (Exception e) { }
			}
		}
		return savedFile;
	}

	/**
	 * Builds its name from systemCurrentTime; for example, a value of 123 gives
	 * E2M_Capture_123_thumb.jpeg. It returns null on any write failure.
	 */
	public File saveThumbNailBitmaptoFile(Bitmap bitmap) {
		String extStorageDirectory = Environment.getExternalStorageDirectory().toString()+"/"+UtilClass.rootName; 
		String filename = "E2M_Capture_"+systemCurrentTime+"_thumb";
		File file = new File (filename+"_thumb"+".jpeg"); 
		if (file.exists ()) 
			file.delete (); 

		File savedFile=new File(extStorageDirectory,filename+".jpeg");
		OutputStream outStream;

		try {
			outStream = new FileOutputStream(savedFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG,UtilClass.IMAGE_QUALITY, outStream);
			outStream.flush();
			outStream.close(); 

		} catch(Exception e){
			e.printStackTrace();
			savedFile=null;
		}
		return savedFile;
	}
	/**
	 * Builds the category picker from filter_dialog, colours it with the event branding, and shows
	 * it only when photoCatList has at least one entry.
	 */
	private void openCategoryDialog(){
		new ArrayList<String>(filterKeyMap.keySet());
		String title = "Select Category";

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		View convertView = (View) getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);

		alertDialog.setView(convertView);
		final ListView lv = (ListView) convertView.findViewById(R.id.listView);

		Button cancelButton = (Button)convertView.findViewById(R.id.btn_csdialog_cancel);
		cancelButton.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		((TextView)convertView.findViewById(R.id.tv_title)).setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

		// Item Listener to filter list view 
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterview, View v, int index,long id) {
				// Dismisses the dialog, then records the row index together with the display value
				// and key of that category.
				if(index > -1){
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					selectedfilterIndex = index;
					tv_cat.setText(photoCatList.get(index).value);
					catName = photoCatList.get(index).value;
					catID = photoCatList.get(index).key;
				}
			}
		});
		// Restores the current selection and closes the dialog
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-applies the stored index; with the default 0 this picks the first category,
				// and it is safe because the dialog is only shown when the list is non-empty.
				tv_cat.setText(photoCatList.get(selectedfilterIndex).value);
				catName = photoCatList.get(selectedfilterIndex).value;
				catID = photoCatList.get(selectedfilterIndex).key;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		tv_title.setText(title);	

		// Duplicate keys in photoCatList collapse here, and the later value wins.
		filterKeyMap.clear();
		if(photoCatList!=null && photoCatList.size()>0){
			for(LayoutChild catInfoBean : photoCatList){
				try {
					filterKeyMap.put(catInfoBean.key, catInfoBean.value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The adapter is attached only for a non-empty list, because its getCount would
		// dereference a null list.
		StringAdapter adapter = new StringAdapter(this, android.R.layout.simple_list_item_single_choice, photoCatList);
		if(photoCatList!=null && photoCatList.size()>0){
			lv.setAdapter(adapter);
		}else{
			Toast.makeText(getActivity(), "No category found", Toast.LENGTH_SHORT).show();
		}
		// selectedfilterIndex is never negative in this class, so the previous choice is always
		// pre-checked.
		if (selectedfilterIndex > -1) {
			lv.setItemChecked(selectedfilterIndex, true);
		}

		dialog = alertDialog.create();
		// A list without an adapter reports 0 items, so an empty category set shows only the toast
		// and no dialog.
		if(lv.getCount() >=1){
			// Display the dialog
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Rows always use simple_list_item_single_choice with black text, and every item reports id 0.
	 */
	class StringAdapter extends BaseAdapter{
		private Activity context;
		private ArrayList<LayoutChild> objects;
		StringAdapter(Fragment context, int textViewResourceId, ArrayList<LayoutChild> objects){
			this.objects = objects;
			this.context = context.getActivity();
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			ViewHolder viewholder;
			// Inflates a row only when there is no recycled view, caching its TextView in a
			// ViewHolder tag for reuse.
			if(convertView==null){
				viewholder = new ViewHolder();
				convertView= li.inflate(android.R.layout.simple_list_item_single_choice, null);
				viewholder.tv_text=(TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			LayoutChild header = (LayoutChild) objects.get(position);
			viewholder.tv_text.setText(header.value);
			viewholder.tv_text.setTextColor(Color.BLACK);
			return convertView;
		}
		public int getCount() {
			return objects.size();
		}
		public Object getItem(int position) {
			return objects.get(position);
		}
		public long getItemId(int position) {
			return 0;
		}
		private class ViewHolder{		
			public TextView tv_text;
		}
	}

	/**
	 * Decodes the preview on the executor thread and hands the bitmap to the UI thread through a
	 * handler on the main looper, which works whichever thread creates the task.
	 */
	public static class LoadScaledImageTask implements Runnable {

		Context context;
		Uri uri;
		ImageView imageView;
		int width;
		private Handler mHandler = new Handler(Looper.getMainLooper());

		public LoadScaledImageTask(Context context, Uri uri, ImageView imageView, int width) {
			this.context = context;
			this.uri = uri;
			this.imageView = imageView;
			this.width = width;
		}

		@Override
		public void run() {
			final int exifRotation = Utils.getExifOrientation(context, uri);

			final int maxSize = Utils.getMaxSize();
			// width comes from calcImageSize; if Utils.getMaxSize returned 4096, a width of 1920
			// would request 1920.
			final int requestSize = Math.min(width, maxSize);
			try {
				final Bitmap sampledBitmap = Utils.decodeSampledBitmapFromUri(context, uri, requestSize);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Applies the EXIF orientation as the image matrix so that the preview
						// shows the right way up.
						imageView.setImageMatrix(Utils.getMatrixFromExifOrientation(exifRotation));
						imageView.setImageBitmap(sampledBitmap);
					}
				});
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	class UploadPhotoAsyn extends AsyncTask<Void, Void, Void>{
		private ProgressDialog progdialog;
		File file;
		TextView tv_text;
		/**
		 * Runs on the UI thread from onClick, so the progress dialog is showing before execute
		 * starts the background work.
		 */
		public UploadPhotoAsyn(Context context) {
			progdialog = new ProgressDialog(getActivity(),R.style.CustomDialogTheme);
			progdialog.show();
			progdialog.setContentView(R.layout.customdialog);
			tv_text = (TextView) progdialog.findViewById(R.id.tv_text);
			tv_text.setText("Uploading Photo...");
			progdialog.setCanceledOnTouchOutside(false);
			progdialog.setIndeterminate(false);
			progdialog.setCancelable(false);
		}
		protected Void doInBackground(Void... params) {
			// Writes bmp to disk off the UI thread; a null result skips both upload branches.
			file = saveBitmaptoFile(bmp);
			// Size in megabytes for the log only; for example, 2,097,152 bytes prints 2.0.
			double bytes = file != null ? file.length() : 0;
			double megabytes = (bytes / 1024); 
			megabytes = megabytes / 1024;
			System.out.println("Uploaded Photo Size:"+ megabytes);
			if(UtilClass.isAmazonServerUse){
				if(file !=null && file.isFile() && file.exists()){
					// extractThumbnail scales and centre-crops bmp to 394x170 pixels.
					Bitmap thumbImage = ThumbnailUtils.extractThumbnail(bmp,  394, 170);
					File thumbNailFile = saveThumbNailBitmaptoFile(thumbImage);

					if(UtilClass.isNetworkAvailable(getActivity())){
						// The result of the full-image upload is not checked; network is checked
						// again before each later step.
						activity.util.uploadFiletoAmazonServer(getActivity(),file.getName(),file,".jpeg");
						if(UtilClass.isNetworkAvailable(getActivity())){
							String thumnailImageuri = activity.util.uploadFiletoAmazonServer(getActivity(),thumbNailFile.getName(),thumbNailFile,".jpeg");
							System.out.println("thumnailImageuri:"+thumnailImageuri);
							String resp=null;
							// Drops the fragment's reference to the bitmap once it is saved, so a
							// second Upload would save null and upload nothing.
							bmp = null;
							// The file info is registered only when the thumbnail upload returned
							// a URI.
							if(UtilClass.isNetworkAvailable(getActivity()) &&  thumnailImageuri !=null ){
								resp = activity.util.updateFileInfoToserver(thumnailImageuri,"1",catID,captionString);
							}
							if(resp!=null && resp.length() > 0){
								System.out.println("PHOTOUPLOAD resp: "+resp.toString());
								activity.util.refreshIncrementalServiceByType(activity.databaseHandler, 2);
								try {
									//----Parse Upload Response----
									JSONObject jObj = new JSONObject(resp);
									JSONObject msgListSetObj = jObj.optJSONObject("ResultSet");

									String value = msgListSetObj.optString("Message");
									if (!UtilClass.isNullOrBlank(value)){
										message = value;
										System.out.println("-----PHOTOUPLOAD Message-----"+message);
									}
									value = msgListSetObj.optString("StatusCode");
									if (!UtilClass.isNullOrBlank(value)){
										statusCode = value;
										System.out.println("-----PHOTOUPLOAD StatusCode-----"+statusCode);
									}

								} catch (JSONException ex) {
									ex.printStackTrace();
								}
							}
						}else{
							showNoNetworkToast();
						}
					}else{
						showNoNetworkToast();
					}
				}
			}else{
				if(file !=null && file.isFile() && file.exists()){
					String captionString="";
					String resp=null;
					bmp = null;
					// Passes the caption field set in onClick, not the empty local declared just
					// above.
					resp = uploadFileToserver(file,catID,ImageCroppedFragment.this.captionString);
					if(resp!=null && resp.length() > 0){
						System.out.println("PHOTOUPLOAD resp: "+resp.toString());
						activity.util.refreshIncrementalServiceByType(activity.databaseHandler, 2);
						try {
							//----Parse Upload Response----
							JSONObject jObj = new JSONObject(resp);
							// PublicKey, decrypted with the fixed "default" key, yields the key
							// used to decrypt Message and StatusCode.
							String ResponseID = jObj.optString("PublicKey");
							String decKey = EncryptionDecryption.decryptString(ResponseID, "default");
							String value = jObj.optString("Message");
							if (!UtilClass.isNullOrBlank(value)){
								message = EncryptionDecryption.decryptString(value, decKey);
								System.out.println("-----PHOTOUPLOAD Message-----"+message);
							}
							value = jObj.optString("StatusCode");
							if (!UtilClass.isNullOrBlank(value)){
								statusCode = EncryptionDecryption.decryptString(value, decKey);;
								System.out.println("-----PHOTOUPLOAD StatusCode-----"+statusCode);
							}

						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			return null;
		}
		// Toasts must be shown from the UI thread
		private void showNoNetworkToast() {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
				}
			});
		}
		/**
		 * Runs on the UI thread whatever the upload outcome: it dismisses the progress dialog,
		 * then steps back twice.
		 */
		protected void onPostExecute(Void result) {
			if (progdialog !=null && progdialog.isShowing()) {
				progdialog.dismiss();
			}

			// Posted so that navigation happens after the dismissal; isAdded stops the back
			// presses if the fragment has already been detached.
			new Handler().post(new Runnable() {
				public void run() {
					if(isAdded()){
						try {
							activity.onBackPressed();
							activity.onBackPressed();
						} catch (Exception e) {
						}
						
					}
				}
			});
		}
	}
}
