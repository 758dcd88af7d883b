/*
 * Lets the user adjust an image before it is used. The image at ImageTransform.picUri is loaded
 * into a CropImageView with cropping off, and the user can enable the crop frame, rotate by 90
 * degrees or reset to the original. The Proceed button, a view in the activity's header rather
 * than this layout, adds a progress dialog fragment, then crops and saves the result to a cache
 * file. The save callback removes the dialog, stores the output URI in ImageTransform.cropUri and
 * opens ImageCroppedFragment. The instance is retained across configuration changes.
 */
package ws.e2m.main.screens.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;

public class ImageEditFragment extends Fragment implements View.OnClickListener,
        ChangeBrand {
    private static final String PROGRESS_DIALOG = "ProgressDialog";
    MainHome_Activity activity;
    private CropImageView mCropView;
    private ImageView iv_crop, iv_rotate;
    private TextView tv_reset, tv_header, tv_next;
    private View view;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static ImageEditFragment getInstance() {
        ImageEditFragment fragment = new ImageEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image_edit, container, false);
        bindViews(view);
        tv_header.setText("Adjust Image");
        tv_next.setText("Proceed");
        // Loads the source image; cropping stays off until the crop button is pressed. The
        // activity field is set here, before any save callback can use it.
        mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
        mCropView.setCropEnabled(false);
        activity = ((MainHome_Activity) getActivity());
        activity.setNotificationLayout(0);
        branding(view);
        return view;
    }

    private void bindViews(View view) {
        mCropView = (CropImageView) view.findViewById(R.id.cropImageView);
        // The header title and Proceed button are looked up in the activity's view tree, not in
        // this fragment's layout, so their state outlives this fragment; onResume shows Proceed
        // and onStop hides it.
        tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
        tv_next = (TextView) getActivity().findViewById(R.id.tv_addNew);
        tv_next.setOnClickListener(this);
        iv_crop = (ImageView) view.findViewById(R.id.iv_crop);
        iv_crop.setOnClickListener(this);
        iv_rotate = (ImageView) view.findViewById(R.id.iv_rotate);
        iv_rotate.setOnClickListener(this);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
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
     * Runs once the cropped image has been written. It hides the progress dialog, publishes the
     * output URI through the static ImageTransform.cropUri and moves on to ImageCroppedFragment.
     */
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgress();
            ImageTransform.cropUri = outputUri;
            activity.util.startFragment(ImageEditFragment.this,
                    new ImageCroppedFragment(), "", true);
        }

        @Override
        public void onError() {
            dismissProgress();
        }
    };

    /**
     * Shows the progress dialog first, then crops to the fixed cache file from createSaveUri;
     * mSaveCallback removes the dialog on success or error.
     */
    public void cropImage() {
        showProgress();
        mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }

    /**
     * Added through commitAllowingStateLoss, so the transaction does not throw if the activity
     * state was already saved.
     */
    public void showProgress() {
        ProgressDialogFragment f = ProgressDialogFragment.getInstance();
        getFragmentManager().beginTransaction().add(f, PROGRESS_DIALOG)
                .commitAllowingStateLoss();
    }

    /**
     * Callbacks can arrive after the fragment is detached. It therefore checks isAdded and a
     * non-null manager before removing the dialog found by its tag.
     */
    public void dismissProgress() {
        if (isAdded()) {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                ProgressDialogFragment f = (ProgressDialogFragment) manager
                        .findFragmentByTag(PROGRESS_DIALOG);
                if (f != null) {
                    getFragmentManager().beginTransaction().remove(f)
                            .commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Every crop overwrites the same file, named cropped, in the app's cache directory.
     */
    public Uri createSaveUri() {
        return Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity) getActivity()).setNotificationLayout(28);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity) getActivity()).setNotificationLayout(0);
        tv_next.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        tv_next.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_home:
                ((MainHome_Activity) getActivity()).toggle();
                break;
            case R.id.iv_crop:
                mCropView.setCropEnabled(true);
                break;
            case R.id.iv_rotate:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            // Reset reloads the original from picUri, which discards rotation and crop changes,
            // and turns cropping off again.
            case R.id.tv_reset:
                mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
                mCropView.setCropEnabled(false);
                break;
            case R.id.tv_addNew:
                cropImage();
                break;
        }
    }

    /**
     * Colors the shared header with the top bar color. The crop frame, handles, guides, icons and
     * reset text all get the icon background color.
     */
    @Override
    public void branding(View view) {
        ((RelativeLayout) getActivity().findViewById(R.id.include_header))
                .setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getTopBar());
        mCropView
                .setFrameColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getIconback());
        mCropView
                .setHandleColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getIconback());
        mCropView
                .setGuideColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getIconback());
        iv_crop.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getIconback());
        iv_rotate
                .setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding
                        .getIconback());
        tv_reset.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
                .getIconback());
    }
}
