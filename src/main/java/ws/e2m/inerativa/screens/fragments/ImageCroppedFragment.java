/*
 * Shows the cropped photo, lets the user pick a category and type a caption, and uploads the photo
 * when the header's action text is tapped. On view creation the image at ImageTransform.cropUri is
 * decoded twice. One decode runs on a single-thread executor for display, sized to the screen's
 * longer side capped at 2048. The other runs on the main thread into bmp, the bitmap that is later
 * saved and sent. Categories come from the activity's database handler and fill a single-choice
 * dialog whose pick sets catID. The upload task writes bmp to a JPEG, sends it either through the
 * activity's Amazon helpers plus a thumbnail or as its own multipart post, reads the JSON reply,
 * and then calls onBackPressed twice.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.view.WindowManager;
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
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.LayoutChild;
import ws.e2m.inerativa.networkhandler.EncryptionDecryption;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand so that branding can recolour the header bar and category text from the
 * current event's Branding colours. The fragment also handles clicks on the header's action text
 * and on the category row.
 */
public class ImageCroppedFragment extends Fragment implements View.OnClickListener, ChangeBrand {
    /**
     * Bitmap that the upload task saves and sends. setBitmap sets it, and the upload task sets it
     * to null once the bitmap has been written to a file and sent.
     */
    private Bitmap bmp;
    /**
     * Decoded result that setBitmap also assigns to bmp, so after decoding both fields point at
     * the same bitmap object.
     */
    private Bitmap rotatedBMP;
    /**
     * Passed to UtilClass.setPic on the Samsung/LGEX branch of setBitmap. Nothing in this class
     * assigns it, and because it is static it is shared by every instance.
     */
    static int orientation = 0;
    /**
     * The category dialog last built by openCategoryDialog. The item and cancel handlers dismiss
     * it through this field.
     */
    private AlertDialog dialog;
    private TextView tv_next, tv_cat, tv_header;
    private EditText et_image_caption;
    private RelativeLayout rl_Category;
    /**
     * Category chosen in the dialog. catID stays null until a row is picked or the dialog is
     * cancelled, and while it is null the multipart upload leaves out the catID part.
     */
    private String catName, catID;
    MainHome_Activity activity;
    /**
     * Position of the last chosen category, starting at 0. The dialog pre-checks this row, and the
     * cancel button restores the entry at this position.
     */
    int selectedfilterIndex = 0;

    private ArrayList<LayoutChild> photoCatList;
    /**
     * Rebuilt from photoCatList, key to value, every time the dialog opens. A duplicate key keeps
     * the last value it was given.
     */
    HashMap<String, String> filterKeyMap = new HashMap<String, String>();
    private static String mCurrentPhotoPath;
    private File imgFile = null;
    /**
     * captionString is filled from the caption box when Upload is tapped. systemCurrentTime is
     * written by saveBitmaptoFile and reused by saveThumbNailBitmaptoFile. message and statusCode
     * hold fields parsed from the server reply.
     */
    private String captionString, systemCurrentTime, message, statusCode;
    private ImageView result_image;
    /**
     * Single-thread executor for LoadScaledImageTask. It is replaced on each onCreateView and shut
     * down in onDestroy.
     */
    private ExecutorService mExecutor;
    InputMethodManager imm;

    // ----------------------------------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_image_cropped, container, false);
        result_image = (ImageView) view.findViewById(R.id.result_image);

        // The title and action text belong to the activity's layout, not to this fragment's view.
        // The fragment relabels them here, and onStop hides the action text again.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);

        tv_next = (TextView) getActivity().findViewById(R.id.tv_addNew);
        tv_next.setOnClickListener(this);

        rl_Category = (RelativeLayout) view.findViewById(R.id.rl_Category);
        rl_Category.setOnClickListener(this);

        tv_header.setText("Upload Image");
        tv_next.setText("Upload");
        tv_cat = (TextView) view.findViewById(R.id.tv_cat);
        et_image_caption = (EditText) view.findViewById(R.id.et_image_caption);
        et_image_caption.getBackground().mutate()
                .setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);

        // Must be set before initDB, setBitmap and branding, because those methods read activity.
        activity = (MainHome_Activity) getActivity();

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // A previous executor from an earlier view creation is shut down first, so that only one
        // loader thread exists. shutdown still lets a task that was already submitted finish.
        if (mExecutor != null)
            mExecutor.shutdown();
        mExecutor = Executors.newSingleThreadExecutor();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        // The crop result is read from a static field on ImageTransform. It must be set before
        // this fragment is created, because setBitmap calls getPath on it directly.
        Uri uri = ImageTransform.cropUri;
        // The display decode runs off the main thread and posts its bitmap back. calcImageSize
        // gives the target size, so a 1080x1920 screen asks for 1920.
        mExecutor.submit(new LoadScaledImageTask(
                getActivity(), uri, result_image, calcImageSize()
        ));

        // Loads photoCatList, which openCategoryDialog needs.
        initDB();
        // Decodes the upload bitmap on the main thread, separately from the display decode above.
        setBitmap();
        branding(view);
        return view;
    }

    // ----------------------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        // Shows the shared action text again after onStop has hidden it.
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
        // Hides the shared action text while this fragment is stopped; onResume shows it again.
        tv_next.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mExecutor != null)
            mExecutor.shutdown();
    }

    /**
     * Opens the database handler for a single query and closes it straight after. Loads the layout
     * children for the current event under the id "31", with null as the third argument.
     */
    private void initDB() {
        activity.databaseHandler.open();
        photoCatList = activity.databaseHandler.getMultipleLayoutChild(((MainHome_Activity) getActivity()).util.currentevents.eventID, "31", null);
        activity.databaseHandler.close();
    }

    /**
     * Returns the longer screen side in pixels, capped at 2048. A 1440x2560 screen gives min(2048,
     * 2560) = 2048, and a 720x1280 screen gives 1280.
     */
    public int calcImageSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(outMetrics);
        int screenSize = Math.max(outMetrics.widthPixels, outMetrics.heightPixels);

        int texSize = Math.min(2048, screenSize);
        return texSize;
    }

    /**
     * True when either side is more than 2048 px, the same cap that calcImageSize uses. A
     * 2048x1000 bitmap is not counted as large.
     */
    public boolean isLargeImage(Bitmap bitmap) {
        return bitmap.getWidth() > 2048 || bitmap.getHeight() > 2048;
    }

    // ----------------------------------------------------------------------------------------------------------
    @Override
    public void branding(View view) {
        ((RelativeLayout) getActivity().findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        // Category text takes the event's font colour. The header background above takes its
        // top-bar colour.
        tv_cat.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before handling any click that has a focused view, so the
        // caption keyboard does not stay open under the dialog or the progress popup.
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        switch (view.getId()) {

            case R.id.btn_home:
                getActivity().onBackPressed();
                break;
            case R.id.rl_Category:
                openCategoryDialog();
                break;
            case R.id.tv_addNew:

                try {
                    // If building the caption throws, captionString keeps its earlier value, which
                    // is null before the first upload.
                    captionString = new String(et_image_caption.getText().toString().getBytes(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Network is checked once here before the task starts. The Amazon path in the task
                // checks again before each step.
                if (UtilClass.isNetworkAvailable(activity)) {
                    new UploadPhotoAsyn(getActivity()).execute();
                } else {
                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    // ----------------------------------------------------------------------------------------------------------
    private void setBitmap() {
        // Decodes only when the cropped file exists; otherwise bmp keeps whatever value it had
        // before.
        imgFile = new File(ImageTransform.cropUri.getPath());
        if (imgFile.exists()) {
            // Earlier bitmaps are recycled first, so their pixel memory is freed before a new and
            // possibly large decode.
            if (bmp != null) {
                bmp.recycle();
                bmp = null;
            }
            if (rotatedBMP != null) {
                rotatedBMP.recycle();
                rotatedBMP = null;
            }
            System.gc();

            // Uses the first space-separated word of the device name, so a name starting "Samsung
            // " matches. Those devices and LGEX decode through UtilClass.setPic with the static
            // orientation; all others use the sampled decode.
            String deviceName = UtilClass.getDeviceName().split(" ")[0];
            if (deviceName.equalsIgnoreCase("Samsung") || deviceName.equalsIgnoreCase("LGEX")) {
                mCurrentPhotoPath = imgFile.getAbsolutePath();
                rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
            } else {
                rotatedBMP = decodeSampledBitmapFromResource(imgFile);
            }
            bmp = rotatedBMP;
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(File imgFile) {
        // Decoded at screen size, as the profile image editor does.
        return MyProfile_ImageEditor.decodeSampledBitmapFromResource(imgFile);
    }

    //***############  Start uploadFileToserver code Here  ########*******************
    public String uploadFileToserver(File file, String catID, String caption) {
        // Returns the raw response body. It returns an empty string when anything in the request
        // throws or the response has no entity, and the caller treats empty as no reply.
        String serverResponse = "";
        String urlServer = "";
        ClientConnectionManager cm = null;

        try {
            urlServer = "https://upload.example/FileUploader.ashx";

	    /* Create a new HttpClient and Post Header */
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // A new scheme registry, parameter set and connection manager are built for each call.
            // The manager is shut down in finally, so no pooled connection outlives one upload.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

            HttpParams params = new BasicHttpParams();
            // Allows up to 30 connections in total and per route, and waits up to 100000 ms to get
            // a pooled connection.
            params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
            params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
            params.setParameter(ConnManagerPNames.TIMEOUT, (long) 100000);
            // Turns off Expect: 100-continue, so the multipart body goes out right after the
            // headers instead of waiting for a server reply.
            params.setParameter("http.protocol.expect-continue", false);

            // Read and connect timeouts are both 100000 ms, which is 100 seconds.
            HttpConnectionParams.setSoTimeout(params, 100000);
            HttpConnectionParams.setConnectionTimeout(params, 100000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            HttpClient client = new DefaultHttpClient(cm, params);

            // A new 16-character random string is made for each request and passed to
            // encryptString for both the requestID part and the eventID part.
            String encKey = EncryptionDecryption.RandomString(16);

            HttpPost post = new HttpPost(urlServer);

            long fileLen = file.length();
            Log.d("fileLength", "fileLength " + fileLen);

            FileBody fileBody = new FileBody(file);
            // Create multipart / form encoded
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Add the data to the multipart entity

            reqEntity.addPart("requestID", new StringBody(EncryptionDecryption.encryptString(encKey, "default")));
            reqEntity.addPart("uploadedFile", fileBody);
            // The caption part is given UTF-8 explicitly; the other string parts use StringBody's
            // single-argument constructor.
            reqEntity.addPart("caption", new StringBody(caption, Charset.forName("UTF-8")));
            reqEntity.addPart("userID", new StringBody(activity.util.user.userID));
            // The category part is left out while catID is null, which is the case until the
            // category dialog has set it.
            if (catID != null)
                reqEntity.addPart("catID", new StringBody(catID));
            reqEntity.addPart("fileType", new StringBody("1"));
            reqEntity.addPart("eventID", new StringBody(EncryptionDecryption.encryptString(activity.util.currentevents.eventID, encKey)));
            // Set multipart as the entity of our post
            post.setEntity(reqEntity);

            // Headers are collected in a HashMap and applied with setHeader, so each name is sent
            // once, in the map's iteration order.
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("AccessToken", "YOUR_ACCESS_TOKEN");
            headerMap.put("projectName", UtilClass.PROJECT_NAME);
            headerMap.put("currentVersion", UtilClass.CURRENT_VERSION);
            headerMap.put("currentBuildVersion", UtilClass.CURRENT_BUILD_VERSION);
            headerMap.put("os", UtilClass.OS_TYPE);

            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                post.setHeader(entry.getKey(), entry.getValue());
            }

            HttpResponse responses = client.execute(post);
            HttpEntity resEntity = responses.getEntity();

            if (resEntity != null) {
                serverResponse = EntityUtils.toString(resEntity);

                Log.i("RESPONSE", serverResponse);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases pooled connections even when execute or reading the body throws.
            if (cm != null)
                cm.shutdown();
        }

        return serverResponse;
    }

    //***#################  End uploadFileToserver code Here  ########*******************

    public File saveBitmaptoFile(Bitmap bitmap) {
        // Writes the bitmap as a JPEG at UtilClass.IMAGE_QUALITY into the rootName folder under
        // external storage, named from the current time in milliseconds. Returns the file, or null
        // if opening, compressing, flushing or closing throws. The folder must already exist,
        // because nothing here creates it.
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/" + UtilClass.rootName;
        File myPath = null;
        String fname = "ACME_Capture_" + System.currentTimeMillis();
        // Stores its own currentTimeMillis reading, taken apart from the one in fname, for
        // saveThumbNailBitmaptoFile to reuse.
        systemCurrentTime = "" + System.currentTimeMillis();
        File file = new File(fname + ".jpeg");

        if (file.exists())
            file.delete();
        myPath = new File(extStorageDirectory, fname + ".jpeg");
        FileOutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(myPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the method returns null and closes the stream quietly; any partly written
            // file stays on disk.
            myPath = null;
            if (fOutputStream != null) {
                try {
                    fOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return myPath;

    }

    /**
     * Same write as saveBitmaptoFile, but the name comes from systemCurrentTime, so it must run
     * after saveBitmaptoFile. For a stored time T the file ends in _T_thumb.jpeg.
     */
    public File saveThumbNailBitmaptoFile(Bitmap bitmap) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + "/" + UtilClass.rootName;
        File myPath = null;
        String fname = "ACME_Capture_" + systemCurrentTime + "_thumb";
        File file = new File(fname + "_thumb.jpeg");

        if (file.exists())
            file.delete();
        myPath = new File(extStorageDirectory, fname + ".jpeg");
        FileOutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(myPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            myPath = null;
            if (fOutputStream != null) {
                try {
                    fOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return myPath;

    }

    // ----------------------------------------------------------------------------------------------------------
    private void openCategoryDialog() {

        ArrayList<String> mStringFilterList = new ArrayList<String>(filterKeyMap.keySet());

        String title = "Select Category";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.filter_dialog, null);
        alertDialog.setView(convertView);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView);

        Button btnCancel = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        // The cancel button, both separators and the title take the event's font colour, matching
        // tv_cat.
        btnCancel.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        convertView.findViewById(R.id.view_bottom).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        tv_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        convertView.findViewById(R.id.view_sep).setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

        // A picked row closes the dialog, shows the entry's value in tv_cat, and stores its value
        // as catName and its key as catID.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int which, long id) {

                if (which > -1) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    selectedfilterIndex = which;
                    tv_cat.setText(photoCatList.get(which).value);
                    catName = photoCatList.get(which).value;
                    catID = photoCatList.get(which).key;
                }
            }
        });

        // Cancel restores the entry at selectedfilterIndex. So if nothing was picked before,
        // cancelling still sets catID to the key of row 0.
        Button cancelButton = (Button) convertView.findViewById(R.id.btn_csdialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cat.setText(photoCatList.get(selectedfilterIndex).value);
                catName = photoCatList.get(selectedfilterIndex).value;
                catID = photoCatList.get(selectedfilterIndex).key;

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        // The map is rebuilt on every open, so changes to photoCatList show up the next time the
        // dialog opens.
        filterKeyMap.clear();

        if (photoCatList != null) {
            for (LayoutChild childModel : photoCatList) {
                try {
                    filterKeyMap.put(childModel.key, childModel.value);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // The adapter is attached only when there are categories. With none, a toast is shown, lv
        // has no adapter, its count is 0, and the dialog below is created but not shown.
        StringAdapter listAdapter = new StringAdapter(this, android.R.layout.simple_list_item_single_choice, photoCatList);

        if (photoCatList != null && photoCatList.size() > 0) {
            lv.setAdapter(listAdapter);
        } else {
            Toast.makeText(getActivity(), "No category found", Toast.LENGTH_SHORT).show();
        }

        // Pre-checks the last chosen row; for a new fragment that is row 0.
        if (selectedfilterIndex > -1)
            lv.setItemChecked(selectedfilterIndex, true);

        // A new dialog is built on each open and replaces the field that the handlers dismiss.
        dialog = alertDialog.create();

        if (lv.getCount() >= 1) {
            dialog.show();
            // The window size is set after show, so that the width applies to the window show has
            // just created.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    // ----------------------------------------------------------------------------------------------------------
    class StringAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<LayoutChild>

                objects;

        /**
         * textViewResourceId is accepted, but rows always inflate simple_list_item_single_choice.
         * The Activity is taken from the fragment when the adapter is built.
         */
        StringAdapter(Fragment context, int textViewResourceId, ArrayList<LayoutChild> values) {
            objects = values;
            this.context = context.getActivity();

        }

        /**
         * Caches the row's text1 view, so a recycled row does not call findViewById again.
         */
        private class ViewHolder {
            TextView tv_text;
        }

        /**
         * A recycled convertView reuses the holder stored in its tag. Each row shows its entry's
         * value in black.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutChild child;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = li.inflate(android.R.layout.simple_list_item_single_choice, null);
                viewholder.tv_text = (TextView) convertView.findViewById(android.R.id.text1);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }

            child = objects.get(position);

            viewholder.tv_text.setText(child.value);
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
            // Every row reports id 0, so selection relies on position only.
            return 0;
        }
    }

    /**
     * Runnable for the executor. It reads the EXIF orientation, decodes the URI sampled to the
     * smaller of width and Utils.getMaxSize, then posts the orientation matrix and the bitmap to
     * the main thread. With width 1920 and a max size of 1024, the request size is 1024.
     */
    public static class LoadScaledImageTask implements Runnable {
        Context context;
        Uri uri;
        ImageView imageView;
        int width;

        public LoadScaledImageTask(Context context, Uri uri, ImageView imageView, int width) {
            this.context = context;
            this.uri = uri;
            this.imageView = imageView;
            this.width = width;
        }

        /**
         * Bound to the main looper, so views are updated on the UI thread even though run executes
         * on the executor thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void run() {
            final int orientation = Utils.getExifOrientation(context, uri);
            int maxSize = Utils.getMaxSize();
            final int requestSize = Math.min(width, maxSize);
            try {
                final Bitmap sampledBitmap =
                        Utils.decodeSampledBitmapFromUri(context, uri, requestSize);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageMatrix(Utils.getMatrixFromExifOrientation(orientation));
                        imageView.setImageBitmap(sampledBitmap);
                    }
                });
            } catch (OutOfMemoryError e) {
                // Decode errors, including OutOfMemoryError, are only logged, and the ImageView
                // keeps its previous content.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ----------------------------------------------------------------------------------------------------------
    class UploadPhotoAsyn extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progdialog;
        File file;
        TextView tv_text;

        /**
         * Shows the progress dialog as soon as the task is built, on the calling main thread,
         * before execute. It cannot be closed by the back key or by touching outside it.
         */
        public UploadPhotoAsyn(Context context) {
            progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);
            progdialog.show();
            progdialog.setContentView(R.layout.customdialog);

            // tv_text can only be found after setContentView has installed the custom layout.
            tv_text = (TextView) progdialog.findViewById(R.id.tv_text);
            tv_text.setText("Uploading Photo...");

            progdialog.setCanceledOnTouchOutside(false);
            progdialog.setIndeterminate(false);
            progdialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Every later step needs this file; if saving fails, file is null and both branches
            // skip the upload.
            file = saveBitmaptoFile(bmp);
            // Size in MB for the log line: 3145728 bytes gives 3145728 / 1024 / 1024 = 3.0.
            double imgLength = file != null ? file.length() / 1024.0 / 1024.0 : 0;
            System.out.println("Uploaded Photo Size:" + imgLength);

            if (UtilClass.isAmazonServerUse) {
                if (file != null && file.isFile() && file.exists()) {

                    // ThumbnailUtils.extractThumbnail centre-crops and scales bmp to 394x170 px.
                    Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bmp, 394, 170);
                    File file2 = saveThumbNailBitmaptoFile(ThumbImage);

                    if (UtilClass.isNetworkAvailable(getActivity())) {
                        // The full image is sent first and its return value is not kept. The
                        // thumbnail upload's returned URI is the one passed to
                        // updateFileInfoToserver.
                        activity.util.uploadFiletoAmazonServer(getActivity(), file.getName(), file, ".jpeg");

                        if (UtilClass.isNetworkAvailable(getActivity())) {

                            String ThumnailImageuri = activity.util.uploadFiletoAmazonServer(getActivity(), file2.getName(), file2, ".jpeg");
                            System.out.println("thumnailImageuri:" + ThumnailImageuri);

                            String resp = null;
                            bmp = null;

                            if (UtilClass.isNetworkAvailable(getActivity())) {
                                if (ThumnailImageuri != null)
                                    resp = activity.util.updateFileInfoToserver(ThumnailImageuri, "1", catID, captionString);
                            }
                            // Any non-empty reply triggers refreshIncrementalServiceByType with
                            // type 2 before parsing, even if parsing then fails.
                            if (resp != null && resp.length() > 0) {
                                System.out.println("PHOTOUPLOAD resp: " + resp.toString());

                                activity.util.refreshIncrementalServiceByType(activity.databaseHandler, 2);
                                try {
                                    JSONObject jObj = new JSONObject(resp);
                                    String msg, code;
                                    // In this reply Message and StatusCode are plain text inside
                                    // ResultSet. getJSONObject throws when ResultSet is missing,
                                    // which leaves message and statusCode unchanged.
                                    JSONObject msgListSetObj = jObj.getJSONObject("ResultSet");

                                    msg = msgListSetObj.optString("Message");
                                    if (!UtilClass.isNullOrBlank(msg)) {
                                        message = msg;
                                        System.out.println("-----PHOTOUPLOAD Message-----" + message);
                                    }
                                    code = msgListSetObj.optString("StatusCode");
                                    if (!UtilClass.isNullOrBlank(code)) {
                                        statusCode = code;
                                        System.out.println("-----PHOTOUPLOAD StatusCode-----" + statusCode);
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            // Toasts must be shown from the main thread
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // When the outer network check fails, both uploads and the file-info call
                        // are skipped, and the saved files stay on disk.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, R.string.nonet, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } else {
                if (file != null && file.isFile() && file.exists()) {

                    String resp = null;
                    String caption=captionString;
                    bmp = null;

                    // Runs the blocking multipart post on the task's background thread.
                    resp = uploadFileToserver(file, catID, caption);
                    if (resp != null && resp.length() > 0) {
                        System.out.println("PHOTOUPLOAD resp: " + resp.toString());

                        activity.util.refreshIncrementalServiceByType(activity.databaseHandler, 2);
                        try {
                            JSONObject jObj = new JSONObject(resp);
                            String msg, code;

                            // In this reply the fields sit at the top level. PublicKey is
                            // decrypted with "default" as the second argument to get decKey, which
                            // then decrypts Message and StatusCode.
                            String ResponseID = jObj.optString("PublicKey");
                            String decKey = EncryptionDecryption.decryptString(ResponseID, "default");

                            msg = jObj.optString("Message");
                            if (!UtilClass.isNullOrBlank(msg)) {
                                message = EncryptionDecryption.decryptString(msg, decKey);
                                System.out.println("-----PHOTOUPLOAD Message-----" + message);
                            }
                            code = jObj.optString("StatusCode");
                            if (!UtilClass.isNullOrBlank(code)) {
                                statusCode = EncryptionDecryption.decryptString(code, decKey);
                                System.out.println("-----PHOTOUPLOAD StatusCode-----" + statusCode);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }


                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismisses the progress dialog before navigating, whatever the upload result was.
            if (progdialog != null && progdialog.isShowing()) {
                progdialog.dismiss();
            }

            // Both onBackPressed calls are posted to the main looper and run only if the fragment
            // is still attached. Any exception they throw is ignored.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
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
