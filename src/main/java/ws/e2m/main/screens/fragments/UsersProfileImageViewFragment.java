/*
 * Shows the images in UtilClass.userImages as a full-screen pager, opening at the index passed in
 * the "currentIndex" argument. onCreateView builds a row of dot indicators when there are at least
 * two images, and a page-change listener moves the highlighted dot as pages change. onResume hides
 * the host activity's banner, header and footer and allows rotation. onPause shows them again and
 * locks portrait, so these two callbacks must stay paired. The page transformer resets any zoomed
 * page as it scrolls.
 */
package ws.e2m.main.screens.fragments;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.reflect.Field;

import ws.e2m.main.R;
import ws.e2m.main.adapters.CustomisePagerAdapterUsers;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CustomViewPager;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class UsersProfileImageViewFragment extends Fragment{
	DisplayImageOptions options;
	ImageLoader imageLoader;
	public ProfileImage profileImage;
	private UtilClass utils = UtilClass.getInstance();
	private CustomViewPager customViewPager;
	private CustomisePagerAdapterUsers previewPagerAdapter;
	private int currentIndex = 0;
	private LinearLayout linearLayout;
	  static int orientation = 0;
	private  RelativeLayout include_banner;
	private  RelativeLayout include_header;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failed URIs fall back to the noimage drawable. Images are cached on disk and in
		// memory and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();

		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with a default configuration built from the
		// host activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) getActivity()));
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.users_image_preview, container,
				false);
		linearLayout = (LinearLayout) view.findViewById(R.id.countlinear);
		// Banner and header come from the activity's layout, not this fragment's view, so hiding
		// them affects the host screen around the pager.
		include_banner = (RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_banner.setVisibility(View.GONE);
		include_header = (RelativeLayout)getActivity().findViewById(R.id.include_header);
		include_header.setVisibility(View.GONE);

		customViewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
		customViewPager.setPageMargin(5);
		// Arguments must be set. A missing key gives 0, the first image.
		currentIndex = getArguments().getInt("currentIndex");
		// A single image gets no dots.
		if(UtilClass.userImages.size() > 1){
			generateIndicators(UtilClass.userImages.size());
		}
		
		
		previewPagerAdapter = new CustomisePagerAdapterUsers(getActivity());
		customViewPager.setAdapter(previewPagerAdapter);
		customViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		// Runs after setAdapter, because the pager cannot select a page before it has an adapter.
		customViewPager.setCurrentItem(currentIndex, true);
		customViewPager.setOffscreenPageLimit(1);
		previewPagerAdapter.notifyDataSetChanged();

		customViewPager
		.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Starts at 0 rather than currentIndex, which is why onPageSelected also clears the
			// dot at currentIndex. For example, if the pager opens at 3 and the user swipes to 4,
			// dots 3 and 0 are cleared, dot 4 is set, and oldPosition becomes 4.
			int oldPosition = 0;

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				ImageView image_view = (ImageView) linearLayout.getChildAt(currentIndex);
				image_view.setBackgroundResource(R.drawable.non_selected);
				image_view = (ImageView) linearLayout.getChildAt(oldPosition);
				image_view.setBackgroundResource(R.drawable.non_selected);
				oldPosition = position;
				image_view = (ImageView) linearLayout.getChildAt(position);
				image_view.setBackgroundResource(R.drawable.selected);
			}
		});

		return view;
	}

	private void generateIndicators(int length){
		for(int i = 0; i < length; i++){
			ImageView imgView = new ImageView(getActivity());
			imgView.setBackgroundResource(R.drawable.non_selected);
			// Each dot is 15 by 15 pixels with 10 pixels of margin on each side, so dots sit 20
			// pixels apart.
			LinearLayout.LayoutParams layoutparam = new LinearLayout.LayoutParams(15,15);
			layoutparam.setMarginStart(10);
			layoutparam.setMarginEnd(10);
			imgView.setLayoutParams(layoutparam);
			linearLayout.addView(imgView);
		}

		// getChildAt returns null when currentIndex is outside the dot count, hence the check.
		ImageView image_view = (ImageView) linearLayout.getChildAt(currentIndex);
		if(image_view != null){
			image_view.setBackgroundResource(R.drawable.selected);	
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		
		
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		// Leaves orientation to the system while the gallery is visible.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onPause() {
		super.onPause();
		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
		
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		// Restores portrait for the rest of the activity once the gallery is paused.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

		@Override
		public void transformPage(View view, float position) {
			// Every page view built by the adapter must contain iv_zoom_image. This is called for
			// each visible page on every scroll step.
			PH_PhotoGalleryTouchImageView iv_zoom_image = 
					(PH_PhotoGalleryTouchImageView) view.findViewById(R.id.iv_zoom_image);
			if(iv_zoom_image.isZoomed()){
				iv_zoom_image.resetZoom();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's private child fragment manager so a stale one isn't reused
		Field childFragmentManager = null;
		try {
			childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// Reflection failures are rethrown unchecked, so detach fails loudly instead of
			// leaving the old manager in place.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}
}
