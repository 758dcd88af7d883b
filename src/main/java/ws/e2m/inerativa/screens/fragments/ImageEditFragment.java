/*
 * Lets the user rotate and optionally crop the image at ImageTransform.picUri, then saves the
 * result and moves on to ImageCroppedFragment. The activity's header title and "Proceed" button
 * are borrowed, and this fragment listens for the button's clicks. Proceed shows a progress dialog
 * fragment and starts an async crop into a cache file. The save callback hides the dialog, stores
 * the output uri in ImageTransform.cropUri and starts the next fragment; the load callbacks only
 * hide the dialog.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;

public class ImageEditFragment extends Fragment implements View.OnClickListener ,ChangeBrand{

	private static final String PROGRESS_DIALOG = "ProgressDialog";

	private View view;
	private CropImageView mCropView;
	private TextView tv_reset;
	private ImageView iv_crop,iv_rotate;
	private TextView tv_next;
	private TextView tv_header;


	MainHome_Activity activity;
    /**
     * Returns a new instance with an empty arguments bundle.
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
        // The instance is retained across configuration changes, so fields and callbacks persist,
        // while views are bound again in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_image_edit, container, false);
        bindViews(view);
        tv_header.setText("Adjust Image");
        tv_next.setText("Proceed");
        // The load is asynchronous, and the crop frame stays off until the crop icon is tapped.
        mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
        mCropView.setCropEnabled(false);
        
        activity	= (MainHome_Activity) getActivity();
        // Sets the activity's notification layout to 0 while this screen is active; onPause sets
        // it to 28.
        activity.setNotificationLayout(0);
        branding(view);
        return view;
    }
    
    private void bindViews(View view) {
    	
    	mCropView = (CropImageView)view.findViewById(R.id.cropImageView);
    	// The header and Proceed views belong to the activity, not this fragment's layout, so they
    	// are looked up through getActivity().
    	tv_header = (TextView) getActivity().findViewById(R.id.txt_topHeading);
    	tv_next = (TextView) getActivity().findViewById(R.id.tv_addNew);
    	tv_next.setOnClickListener(this);
    	iv_crop	= (ImageView) view.findViewById(R.id.iv_crop);
    	iv_crop.setOnClickListener(this);
    	iv_rotate	= (ImageView) view.findViewById(R.id.iv_rotate);
    	iv_rotate.setOnClickListener(this);
    	tv_reset	= (TextView) view.findViewById(R.id.tv_reset);
    	tv_reset.setOnClickListener(this);
    	
    	mCropView.setOverlayColor(0XAA1C1C1C);
    }

    // async image load callback uri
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

    // async image crop callback bitmap
    private final CropCallback mCropCallback = new CropCallback() {
        // The cropped bitmap is not used here; the saved file reaches the next screen through
        // mSaveCallback.
        @Override
        public void onSuccess(Bitmap cropped) {
        }

        @Override
        public void onError() {
        }
    };

    // async image save callback uri
    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            dismissProgress();
            ImageTransform.cropUri = outputUri;
            
            activity.util.startFragment(ImageEditFragment.this, new ImageCroppedFragment(), "",true);
        }

        @Override
        public void onError() {
        	dismissProgress();
        }
    };

    /**
     * Shows the progress dialog first; either save callback dismisses it.
     */
    public void cropImage() {
        showProgress();
        mCropView.startCrop(createSaveUri(), mCropCallback, mSaveCallback);
    }



    public void showProgress() {
        ProgressDialogFragment f = ProgressDialogFragment.getInstance();
        getFragmentManager().beginTransaction()
                .add(f, PROGRESS_DIALOG)
                .commitAllowingStateLoss();
    }

    public void dismissProgress() {
        // Returns early when the fragment is detached or has no manager, because a callback can
        // arrive after the user has left.
        if(!isAdded()) return;

        FragmentManager manager = getFragmentManager();
        if(manager == null) return;
        ProgressDialogFragment f = (ProgressDialogFragment)
                manager.findFragmentByTag(PROGRESS_DIALOG);
        // If no dialog with this tag is present, as after an initial load, nothing is removed.
        if (f != null) {
            getFragmentManager().beginTransaction()
                    .remove(f)
                    .commitAllowingStateLoss();
        }
    }

    public Uri createSaveUri() {
        // Always the same cache file name, so each save overwrites the previous crop.
        return Uri.fromFile(new File(getActivity().getCacheDir(), "cropped"));
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainHome_Activity)getActivity()).setNotificationLayout(28); 
    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((MainHome_Activity)getActivity()).setNotificationLayout(0); 

        // The shared Proceed button is shown while this screen is resumed and hidden again in
        // onStop.
        tv_next.setVisibility(View.VISIBLE);

    }
    @Override
    public void onStop() {
        super.onStop();
        tv_next.setVisibility(View.GONE);
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			((MainHome_Activity)getActivity()).toggle();
			break;
		case R.id.iv_crop:
			mCropView.setCropEnabled(true);
			break;
		case R.id.iv_rotate:
			
			mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
			break;
		case R.id.tv_reset:
			// Reloading from picUri discards rotations and crop edits and turns the crop frame off
			// again.
			mCropView.startLoad(ImageTransform.picUri, mLoadCallback);
			mCropView.setCropEnabled(false);
			break;
		// tv_addNew is the activity's Proceed button bound in bindViews.
		case R.id.tv_addNew:{
			cropImage();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Tints the activity header with the top-bar colour, and the crop frame, handles, guides,
	 * icons and reset text with the branding icon colour; mCropView and the icons must already be
	 * bound.
	 */
	@Override
	public void branding(View view) {
		RelativeLayout rlHeader=(RelativeLayout) getActivity().findViewById(R.id.include_header);
		rlHeader.setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		mCropView.setFrameColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		mCropView.setHandleColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		mCropView.setGuideColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		iv_crop.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		iv_rotate.setColorFilter(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
		tv_reset.setTextColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getIconback());
	}
}
