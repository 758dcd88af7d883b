/*
 * Shows the user's profile images full screen in a swipeable pager with a row of dot indicators
 * that follows the current page. The images come from the static UtilClass.myPrflImages, filtered
 * to those with a URL or a bitmap. The first page shown is the host activity's selectedPosition.
 * While the fragment is resumed, the activity's banner, header and footer are hidden and any
 * orientation is allowed. onPause shows them again and locks the screen to portrait.
 */
package ws.e2m.inerativa.screens.fragments;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.ZoomImagePagerAdapter;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CustomViewPager;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.UtilClass;

public class MyProfileFullImageViewFragment extends Fragment {

	public static final int INDEX = 2;
	/**
	 * Holds the shared ImageLoader, set up in onCreate.
	 */
	static int orientation = 0;

	private RelativeLayout include_header, include_banner;
	public ProfileImage profileImage;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	private LinearLayout linearLayout;
	private ZoomImagePagerAdapter zoomImagePagerAdapter;
	private CustomViewPager customViewPager;
	private UtilClass utils = UtilClass.getInstance();
	private float x1, x2;
	static final int MIN_DISTANCE = 150, MAX_SWIPE_TIME = 200;
	private long startClickTime;
	private GestureDetector mGestureDetector;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// The loader is initialised with a default configuration each time the fragment is
		// created, before any view is built.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.users_image_preview, container, false);
		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
		// The banner and header belong to the activity, so they are looked up through getActivity
		// rather than the inflated view.
		include_banner = (RelativeLayout) getActivity().findViewById(R.id.include_banner);
		include_banner.setVisibility(View.GONE);
		include_header = (RelativeLayout) getActivity().findViewById(R.id.include_header);
		include_header.setVisibility(View.GONE);
		customViewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
		customViewPager.setPageMargin(5);
		List<ProfileImage> myPrflViewImages = new ArrayList<ProfileImage>();
		for (int i = 0; i < UtilClass.myPrflImages.size(); i++) {
			// Entries with neither a non-blank ImageUrl nor a bitmap are dropped, so the pager and
			// the dot count cover only images that can be shown.
			if (!utils.isNullOrBlank(UtilClass.myPrflImages.get(i).ImageUrl) || UtilClass.myPrflImages.get(i).bitmap != null)
				myPrflViewImages.add(UtilClass.myPrflImages.get(i));
		}

		generateIndicators(myPrflViewImages.size());
		zoomImagePagerAdapter = new ZoomImagePagerAdapter(getActivity());
		zoomImagePagerAdapter.addAll(myPrflViewImages);
		customViewPager.setAdapter(zoomImagePagerAdapter);
		customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// selectedPosition is an index into the filtered list; onResume sets it again because the
		// pager may be restored.
		customViewPager.setCurrentItem(((MainHome_Activity) getActivity()).selectedPosition, true);
		zoomImagePagerAdapter.notifyDataSetChanged();

		customViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// starts at the indicator highlighted by generateIndicators
			int oldPosition = ((MainHome_Activity) getActivity()).selectedPosition;

			@Override
			public void onPageSelected(int position) {
				// The old dot may not exist, for example if the starting position was out of
				// range, so it is null-checked. The new position always has a dot, because the
				// dots and the pages come from the same list.
				final ImageView oldImg = (ImageView) linearLayout.getChildAt(oldPosition);
				if (oldImg != null) {
					oldImg.setBackgroundResource(R.drawable.non_selected);
				}
				oldPosition = position;
				((ImageView) linearLayout.getChildAt(position)).setBackgroundResource(R.drawable.selected);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		customViewPager.setCurrentItem(((MainHome_Activity) getActivity()).selectedPosition, true);
		// Paired with onPause: resume hides the activity chrome and unlocks rotation, and pause
		// undoes both, so other screens stay in portrait with their header.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onPause() {
		super.onPause();
		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Adds one 15×15 px dot for each image, with 10 px start and end margins, then marks the dot
	 * at selectedPosition. If that position has no dot, getChildAt returns null and no dot is
	 * marked.
	 */
	private void generateIndicators(int imageCount) {
		for (int i = 0; i < imageCount; i++) {
			ImageView imgView = new ImageView(getActivity());
			imgView.setBackgroundResource(R.drawable.non_selected);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			layoutParams.setMarginStart(10);
			layoutParams.setMarginEnd(10);
			imgView.setLayoutParams(layoutParams);
			linearLayout.addView(imgView);
		}
		final ImageView img = ((ImageView) linearLayout.getChildAt(((MainHome_Activity) getActivity()).selectedPosition));
		if (img != null) {
			img.setBackgroundResource(R.drawable.selected);
		}
	}

	/**
	 * The pager calls this page transformer while it scrolls, once for each attached page. Any
	 * page whose image is zoomed is reset, so a page swiped away or back in always shows at normal
	 * scale.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		public void transformPage(View view, float position) {

			final PH_PhotoGalleryTouchImageView iv_zoom_image = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.iv_zoom_image);

			if (iv_zoom_image.isZoomed()) {
				iv_zoom_image.resetZoom();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Same reflective reset as elsewhere: the private child fragment manager field is set
			// to null, and reflection errors are rethrown as RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
