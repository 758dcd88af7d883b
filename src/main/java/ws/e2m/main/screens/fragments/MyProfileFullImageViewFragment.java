/*
 * Displays profile images full screen in a swipeable pager with one dot indicator per image. It
 * keeps only the entries of UtilClass.myPrflImages that have a URL or a bitmap, then feeds them to
 * ZoomImagePagerAdapter. It opens at the activity's selectedPosition and moves the highlighted dot
 * as pages change. While resumed it hides the activity's banner, header and footer and allows any
 * orientation; onPause shows them again and locks portrait. A page transformer resets zoom on
 * pages as they scroll.
 */
package ws.e2m.main.screens.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.adapters.ZoomImagePagerAdapter;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CustomViewPager;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class MyProfileFullImageViewFragment extends Fragment {

	private CustomViewPager customViewPager;
	private UtilClass utils=UtilClass.getInstance();
	public ProfileImage profileImage;
	private ZoomImagePagerAdapter zoomImagePagerAdapter;
	ImageLoader imageLoader;
	public static final int INDEX = 2;

	DisplayImageOptions options;
	private LinearLayout linearLayout;


	private long startClickTime;
	private float x1, x2;
	static int orientation = 0;
	static final int MIN_DISTANCE = 150;
	static final int MAX_SWIPE_TIME = 200;

	private GestureDetector mGestureDetector;
	private RelativeLayout include_banner,include_header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared ImageLoader is initialised with a default configuration on each creation.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.users_image_preview, container, false);

		linearLayout=(LinearLayout)view.findViewById(R.id.countlinear);

		// These views belong to the activity, not this layout; they are hidden here and again in
		// onResume, and shown in onPause.
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_banner.setVisibility(View.GONE);
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_header.setVisibility(View.GONE);

		customViewPager = (CustomViewPager) view.findViewById(R.id.view_pager);

		customViewPager.setPageMargin(5);
		List<ProfileImage> myPrflViewImages= new ArrayList<ProfileImage>();
		// Indices below refer to this filtered list, so selectedPosition is applied to it rather
		// than to myPrflImages.
		for(int i=0;i<UtilClass.myPrflImages.size();i++){
			if (!UtilClass.isNullOrBlank(UtilClass.myPrflImages.get(i).ImageUrl)
					|| UtilClass.myPrflImages.get(i).bitmap != null) {
				myPrflViewImages.add(UtilClass.myPrflImages.get(i));
			} 
		}
		
		

		// Dots are created before the pager is set up, so the starting dot is highlighted before
		// the first page change.
		generateIndicators(myPrflViewImages.size());
		zoomImagePagerAdapter = new ZoomImagePagerAdapter(getActivity());
		zoomImagePagerAdapter.addAll(myPrflViewImages);
		customViewPager.setAdapter(zoomImagePagerAdapter);
		customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		customViewPager.setCurrentItem(((MainHome_Activity)getActivity()).selectedPosition, true);
		zoomImagePagerAdapter.notifyDataSetChanged();


		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Captured when the listener is created, after setCurrentItem, so the first change
			// clears the starting dot.
			int oldPosition=customViewPager.getCurrentItem();

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				((ImageView)linearLayout.getChildAt(oldPosition)).setBackgroundResource(R.drawable.non_selected);
				oldPosition=position;
				((ImageView)linearLayout.getChildAt(position)).setBackgroundResource(R.drawable.selected);
			}
		});

		return view;
	}

	private void generateIndicators(int count) {
		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(getActivity());
			imgView.setBackgroundResource(R.drawable.non_selected);
			// Each dot is 15 by 15 pixels with 10-pixel start and end margins.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					15, 15);
			layoutParams.setMarginStart(10);
			layoutParams.setMarginEnd(10);
			imgView.setLayoutParams(layoutParams);
			linearLayout.addView(imgView);
		}
		// getChildAt returns null when selectedPosition has no dot, for example with zero images,
		// hence the check.
		ImageView img=(ImageView) linearLayout.getChildAt(((MainHome_Activity)getActivity()).selectedPosition);
		if(img!=null){
		img.setBackgroundResource(R.drawable.selected);
		}
	}
	/**
	 * Called for each visible page while swiping; a zoomed image is reset, so pages scroll back
	 * into view unzoomed.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		public void transformPage(View view, float arg1) {
			PH_PhotoGalleryTouchImageView iv_zoom_image = 
					(PH_PhotoGalleryTouchImageView) view.findViewById(R.id.iv_zoom_image);
			if(iv_zoom_image.isZoomed()){
				iv_zoom_image.resetZoom();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);

		customViewPager.setCurrentItem(((MainHome_Activity)getActivity()).selectedPosition, true);
		// Any orientation is allowed only while this viewer is in front.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	@Override
	public void onPause() {
		super.onPause();

		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.VISIBLE);

		// Restores the portrait lock used by the rest of the app's screens.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void onDetach() {
		super.onDetach();

		// Same reflective clearing of mChildFragmentManager as in the schedule list; a missing
		// field is rethrown as a RuntimeException.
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
}
