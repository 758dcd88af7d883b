/*
 * Shows one image in a PH_PhotoGalleryTouchImageView, loading the IMAGEPATH argument through
 * Universal Image Loader while a progress spinner stands in for it. While resumed, the fragment
 * hides the activity's banner, header and footer and lets the system choose the orientation;
 * onPause shows them again and locks the screen to portrait, so the two methods must stay paired.
 * A speaker name from the arguments is sent to Google Analytics when an image is shown, and
 * onDetach clears the child fragment manager by reflection.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.PhotoG;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.UtilClass;

public class ForumImageFragment extends Fragment implements View.OnClickListener, ChangeBrand {
	CommentDialog_Fragment commentDialog_Fragment;
	LikeDialog_Fragment likeDialog_Fragment;
	RelativeLayout include_banner, include_header;
	ImageLoader imageLoader;
	public static final int INDEX = 2;
	DisplayImageOptions options;
	MainHome_Activity activity;
	ArrayList<PhotoG> thisPhotoGallery;
	LinearLayout ll_top, ll_bottom, ll_like, ll_comment, ll_like_comment;
	TextView tv_title, tv_comment_count, tv_like_count, tv_comment, tv_like, topHeading;
	int thisPosition = 0;
	boolean isTopBottomVisible = true;
	private String speakerName="";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Images are scaled exactly to the view, the view is cleared before each load, and RGB_565
		// uses two bytes per pixel instead of four; noimage appears for an empty URI or a failed
		// load.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.noimage)
		        .showImageOnFail(R.drawable.noimage)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.forum_image_pager, container, false);

		activity = (MainHome_Activity) getActivity();

		include_banner = ((RelativeLayout) getActivity().findViewById(
				R.id.include_banner));
		include_header = ((RelativeLayout) getActivity().findViewById(
				R.id.include_header));
		
		Bundle bundle = getArguments();
        if (bundle != null) 
        {
        	// SPEAKERNAME is read only when IMAGEPATH is present; a missing SPEAKERNAME key gives
        	// null, which is what reaches the tracking call.
        	if (bundle.containsKey("IMAGEPATH")) 
            {
        		imagepath = bundle.getString("IMAGEPATH");
        		speakerName = bundle.getString("SPEAKERNAME");
            }
		}
        
		final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) rootView
				.findViewById(R.id.image);
		final ProgressBar spinner;
		spinner = (ProgressBar) rootView.findViewById(R.id.loading);

		// A null or blank path skips both the load and the tracking, leaving the spinner and image
		// as the layout defines them.
		if(!UtilClass.isNullOrBlank(imagepath))
		{
			MyApplication.setGATracking(activity, "Speaker", speakerName, "View Speaker Image", null);;
			imageLoader.displayImage(imagepath, imageView, options,
				new SimpleImageLoadingListener()
				{
					// The spinner replaces the image while loading; both failure and completion
					// swap them back, and on failure the view holds the noimage drawable.
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						spinner.setVisibility(View.VISIBLE);
						imageView.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason)
					{
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage)
					{
						spinner.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
					}
					
				}, new ImageLoadingProgressListener()
				{
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total)
					{
						// Converts bytes to a percentage, e.g. current 512 of total 2048 gives 100
						// * 512 / 2048 = 25.
						spinner.setProgress(Math.round(100.0f * current / total));
					}
				});
		}
		

		branding(rootView);

		return rootView;
	}

	/**
	 * Declared after its use in onCreateView; a field is visible to the whole class wherever it is
	 * declared.
	 */
	private String imagepath;

	@Override
	public void onResume()
	{
		super.onResume();
		// Relies on include_banner and include_header having been found in onCreateView, which
		// always runs before onResume.
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		activity.include_footer.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);
		// UNSPECIFIED lets the system pick the orientation; onPause puts portrait back.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
		activity.include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		 getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onClick(View v) 
	{
	}

	 
	/**
	 * No branding is applied, since the header is hidden while this fragment is resumed.
	 */
	@Override
	public void branding(View view)
	{
	}

	
		@Override
		public void onDetach() 
		{
			super.onDetach();
			// Drops the support library's child fragment manager so a re-attach starts with a fresh one
			try 
			{
				Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
				childFragmentManager.setAccessible(true);
				childFragmentManager.set(this, null);
			} catch (NoSuchFieldException e) 
			{
				throw new RuntimeException(e);
			} catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
		}
}
