/*
 * Shows a single image full screen in a zoomable touch image view. The image path and speaker name
 * come from the IMAGEPATH and SPEAKERNAME arguments. When the path is not blank, a view event is
 * sent to analytics and the image loader displays it, showing a progress spinner during the load.
 * While the fragment is resumed, the activity's banner, header and footer are hidden, the sliding
 * menu touch mode is set to 2 and orientation is unlocked. onPause restores the bars, sets touch
 * mode 1 and locks to portrait, so these two callbacks must stay paired.
 */
package ws.e2m.main.screens.fragments;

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

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.models.PhotoG;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class ForumImageFragment extends Fragment implements View.OnClickListener,ChangeBrand{
	public static final int INDEX = 2;
	MainHome_Activity activity;
	RelativeLayout include_header,include_banner;
	DisplayImageOptions options;//Image Loader initialize
	int thisPosition=0;
	ImageLoader imageLoader;
	ArrayList<PhotoG> thisPhotoGallery;
	LinearLayout ll_like,ll_comment,ll_top,ll_bottom,ll_like_comment;
	boolean isTopBottomVisible=true;
	TextView tv_comment,tv_like,tv_comment_count,tv_like_count,tv_title,topHeading;
	LikeDialog_Fragment likeDialog_Fragment;
	CommentDialog_Fragment commentDialog_Fragment;
	private String imagepath;
	private String speakerName="";
	public ForumImageFragment(){}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EXACTLY scaling fits the decoded image to the view, and RGB_565 uses two bytes per pixel
		// instead of the four used by ARGB_8888. Resetting the view before loading clears any
		// previous image.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		imageLoader = ImageLoader.getInstance();
		// The shared loader is initialised from the activity's context each time this fragment is
		// created.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.forum_image_pager, container, false);
		activity = (MainHome_Activity) getActivity();

		// The banner and header belong to the activity's layout and are kept so onResume and
		// onPause can hide and restore them.
		include_banner = (RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_header = (RelativeLayout)getActivity().findViewById(R.id.include_header);

		Bundle bundle=this.getArguments();
		if(bundle!=null){
			// SPEAKERNAME is read only when IMAGEPATH is present; otherwise speakerName stays "".
			if(bundle.containsKey("IMAGEPATH")){
				imagepath=bundle.getString("IMAGEPATH");	
				speakerName=bundle.getString("SPEAKERNAME");
			}
		}
		final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) rootView.findViewById(R.id.image);

		final ProgressBar spinner = (ProgressBar) rootView.findViewById(R.id.loading);
		
		// With a null or blank path nothing is loaded and no analytics event is sent.
		if(!UtilClass.isNullOrBlank(imagepath)){
			MyApplication.setGATracking(activity, "Speaker", speakerName, "View Speaker Image", null);
			// The spinner shows and the image hides while loading. Both failure and success hide
			// the spinner and show the view, so a failed load shows the noimage drawable.
			imageLoader.displayImage(imagepath,imageView,options,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					spinner.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					spinner.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {
					// Converts bytes read into a percentage, for example 512 of 2048 gives 25. A
					// total of zero makes the float division NaN or infinite, which Math.round
					// turns into 0 or Integer.MAX_VALUE.
					spinner.setProgress(Math.round(100.0f * current / total));
				}
			});
		}
		branding(rootView);
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Full-screen image: hide the app chrome and disable the sliding menu
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		activity.include_footer.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		// Lets the image rotate with the device while it is on screen.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

	}
	@Override
	public void onPause() {
		super.onPause();
		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
		activity.include_footer.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(1);
		// The portrait lock is reapplied every time, whatever orientation was requested before
		// resume.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Does nothing here, so the full-screen view keeps the colors from its layout.
	 */
	@Override
	public void branding(View view) {
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager so it is not reused after detaching
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// A missing field or blocked access is rethrown unchecked, so detach fails loudly.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
