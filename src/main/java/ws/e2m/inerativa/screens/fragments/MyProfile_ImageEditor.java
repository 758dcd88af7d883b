/*
 * Lets the user crop a picture to a square and stores the result as a profile image. onCreateView
 * loads ImageTransform.picUri into the crop view, and tapping the activity's header button
 * tv_addNew runs cropImage, which shows a progress fragment and saves the crop to a cache file.
 * The save callback records that file in ImageTransform.cropUri and decodes it into bmp through
 * setBitmap. CropAsyn then writes bmp into the static UtilClass.myPrflImages list, guided by the
 * UtilClass flags, and goes back. The header views belong to the activity, so their visibility and
 * colors are set on views other screens share.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MyProfile_ImageEditor extends Fragment implements View.OnClickListener,ChangeBrand {

    /**
     * Tag under which showProgress adds the dialog fragment, so that dismissProgress can find and
     * remove the same instance.
     */
    private static final String PROGRESS_DIALOG = "ProgressDialog";

    // View
    private CropImageView mCropView;
    /**
     * Both are looked up in the activity's shared header, not in this fragment's layout, so
     * changes to them last beyond this screen unless undone.
     */
    private TextView tv_header, tv_next;
    private View view;
    /**
     * bmp is the decoded crop handed to the profile list. Once setBitmap finishes, rotatedBMP
     * refers to the same object, and both are recycled before the next decode.
     */
    private Bitmap bmp, rotatedBMP;
    private File imgFile = null;
    MainHome_Activity activity;

    private static String mCurrentPhotoPath;
    /**
     * Passed to UtilClass.setPic; nothing in this class assigns it, so it stays 0 here.
     */
    static int orientation = 0;

    /**
     * The arguments bundle is empty; the image to edit comes from the static ImageTransform.picUri
     * instead.
     */
    public static MyProfile_ImageEditor getInstance() {
        MyProfile_ImageEditor fragment = new MyProfile_ImageEditor();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile_image_edit, container, false);

        bindViews(view);

        tv_header.setText("Adjsust Image");
        tv_next.setText("Proceed");

        mCropView.setCropEnabled(true);
        mCropView.setEnabled(true);
        mCropView.setCropMode(CropImageView.CropMode.SQUARE);
        // Loads asynchronously; mLoadCallback removes any progress fragment whether the load
        // succeeds or fails.
        mCropView.startLoad(ImageTransform.picUri, mLoadCallback);

        // The cast throws ClassCastException if another activity hosts this fragment; the
        // reference is later passed to CropAsyn.
        activity = (MainHome_Activity) getActivity();
        mCropView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);

        mCropView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);


        branding(view);
        return view;
    }


    private void bindViews(View view) {

        mCropView = (CropImageView) view.findViewById(R.id.cropImageView);
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_next = (TextView) getActivity().findViewById(R.id.tv_addNew);
        // The header button's clicks are handled by this fragment, so tapping it starts the crop.
        tv_next.setOnClickListener(this);
        mCropView.setOverlayColor(0xAA1C1C1C);
    }

    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
            dismissProgress();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError() {
        }
    };

    /**
     * Runs after the crop is written to the save URI. setBitmap must run before CropAsyn so that
     * bmp holds the new crop when the list is updated.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgress();
            ImageTransform.cropUri = outputUri;
            setBitmap();
            new CropAsyn(activity).execute();
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    public void cropImage() {


        // The dialog is added before startCrop so that mSaveCallback has a fragment to remove.
        showProgress();
        mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    public void showProgress() {
         ProgressDialogFragment f = ProgressDialogFragment.getInstance();
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state; the dialog is then not restored with that state.
        getFragmentManager()
                .beginTransaction()
                .add(f, PROGRESS_DIALOG)
                .commitAllowingStateLoss();
    }

    public void dismissProgress() {
        // Callbacks can arrive after this fragment is detached, and this guard turns dismissal
        // into a no-op then. A missing tag, as after the initial load, is also a no-op.
        if (isAdded()) {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                ProgressDialogFragment f = (ProgressDialogFragment) manager
                        .findFragmentByTag(PROGRESS_DIALOG);
                if (f != null) {
                    getFragmentManager()
                            .beginTransaction()
                            .remove(f)
                            .commitAllowingStateLoss();
                }
            }
        }
    }


    public Uri createSaveUri() {
        // The file name is the same every time, so each crop overwrites the previous one in the
        // app cache directory.
        return Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
    }


    @Override
    public void onResume() {
        super.onResume();


        tv_next.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();


        // Hides the shared header button so other screens don't show Proceed; onResume shows it
        // again.
        tv_next.setVisibility(View.GONE);
    }

    /**
     * Writes the decoded crop into UtilClass.myPrflImages and then leaves the screen. Execute it
     * only after setBitmap has filled bmp.
     */
    private class CropAsyn extends AsyncTask<Void, Void, Void> {
        TextView tv_text;
        ProgressDialog progdialog = new ProgressDialog(getActivity(), R.style.CustomDialogTheme);

        public CropAsyn(Context context) {

            // The dialog is set up in the constructor, before execute, on the thread that creates
            // the task. findViewById on the dialog finds tv_text only after show and
            // setContentView.
            progdialog.show();
            progdialog.setContentView(R.layout.customdialog);
            tv_text = (TextView) progdialog.findViewById(R.id.tv_text);
            tv_text.setText("Uploading Photo...");
            progdialog.setCanceledOnTouchOutside(false);
            progdialog.setIndeterminate(false);
            progdialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progdialog.dismiss();
            // Runs whether or not the list update failed, because doInBackground catches its
            // exceptions.
            getActivity().onBackPressed();
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Nothing happens unless the caller set isProfileImage. The flag is cleared so
                // that a later crop does not update the list again.
                if (UtilClass.isProfileImage) {
                    UtilClass.isProfileImage = false;
                    UtilClass.isPhotoTaken = true;
                    // Editing replaces the bitmap of the entry at the activity's selectedPosition
                    // instead of adding a new one.
                    if (UtilClass.editingProfileImage) {
                        ProfileImage img = UtilClass.myPrflImages.get(((MainHome_Activity) getActivity()).selectedPosition);
                        img.newAdded = true;
                        img.bitmap = bmp;
                        UtilClass.editingProfileImage = false;
                    } else {
                        int size = UtilClass.myPrflImages.size();

                        // The last entry stays at the end. With size 3, the new image goes to
                        // index 2 with ID "3", and the old last entry moves to index 3. With an
                        // empty list, add(-1, ...) throws and the catch below prints the
                        // exception.
                        if (size < 5) {
                            ((MainHome_Activity) getActivity()).selectedPosition = size - 1;


                            ProfileImage img = new ProfileImage();
                            img.newAdded = true;
                            img.bitmap = bmp;
                            img.ID = String.valueOf(size);
                            UtilClass.myPrflImages.add(size - 1, img);
                        } else if (UtilClass.myPrflImages.get(size - 1).isAdd) {
                            ((MainHome_Activity) getActivity()).selectedPosition = size - 1;
                            ProfileImage img = UtilClass.myPrflImages.get(size - 1);
                            img.isAdd = false;
                            img.newAdded = true;
                            img.bitmap = bmp;
                            img.ID = String.valueOf(size);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }
    }


    private void setBitmap() {
        // Reads the path of the URI stored by mSaveCallback. If no file is there, bmp and
        // rotatedBMP keep their previous values.
        imgFile = new File(ImageTransform.cropUri.getPath());

        if (imgFile.exists()) {
            // Old bitmaps are recycled and collection is requested before decoding, so the
            // previous pixels are freed before new ones are allocated.
            if (bmp != null) {
                bmp.recycle();
                bmp = null;
            }
            if (rotatedBMP != null) {
                rotatedBMP.recycle();
                rotatedBMP = null;
            }
            System.gc();
            // Only the first word of the device name is compared. For the two listed values the
            // file goes through UtilClass.setPic with the orientation; otherwise it goes through
            // the sampled decode below.
            String deviceTYpe = UtilClass.getDeviceName().split(" ")[0];
            if (deviceTYpe.equalsIgnoreCase("Samsung") || deviceTYpe.equalsIgnoreCase("LGEX")) {
                mCurrentPhotoPath = imgFile.getAbsolutePath();
                rotatedBMP = UtilClass.setPic(orientation, mCurrentPhotoPath);
            } else {
                rotatedBMP = decodeSampledBitmapFromResource(imgFile);
            }
            bmp = rotatedBMP;
        }

    }


    /**
     * Decodes the file twice: the first pass reads only the dimensions and allocates no pixels.
     */
    public static Bitmap decodeSampledBitmapFromResource(File imgFile) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);


        // The second pass halves the size while both sides stay at least the screen width, so the
        // bitmap is not kept at the file's full size.
        int reqSize = Resources.getSystem().getDisplayMetrics().widthPixels;
        int inSampleSize = 1;
        // Example: a 4000x3000 file on a 1080-pixel-wide screen passes once, since 2000 and 1500
        // are both at least 1080, which gives inSampleSize 2. At 4 the width of 1000 falls below
        // 1080, so the result is 2000x1500. A file smaller than the screen decodes at full size.
        while (options.outWidth / (inSampleSize * 2) >= reqSize
                && options.outHeight / (inSampleSize * 2) >= reqSize) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.tv_addNew:
                cropImage();
                break;

            default:
                break;

        }

    }

    /**
     * Colors come from the current event's branding in the activity. Call this after bindViews,
     * because it uses mCropView.
     */
    public void branding(View view) {

        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
        mCropView.setFrameColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        mCropView.setHandleColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
        mCropView.setGuideColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());

    }
}
