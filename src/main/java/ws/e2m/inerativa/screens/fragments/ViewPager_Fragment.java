/*
 * Shows a full-screen, swipeable gallery of images with zoomable pages and a row of dot indicators
 * marking the current page. The arguments supply the image paths or URLs and the starting page.
 * onCreateView reads the arguments and runs LoadviewPager. Its onPostExecute builds the dots and
 * the ImagePagerAdapter, opens the start page and installs the listener that moves the selected
 * dot. onResume hides the activity's banner, footer and header, changes the sliding-menu touch
 * mode and unlocks orientation. onPause undoes all of this and locks the activity to portrait.
 * ZoomOutPageTransformer resets any zoomed page while pages move.
 */
package ws.e2m.inerativa.screens.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import java.util.List;

import org.json.JSONObject;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.ListSerializableClass;
import ws.e2m.inerativa.util.UtilClass;

public class ViewPager_Fragment extends Fragment {
	public Context context;

	/**
	 * Stays null when the arguments have no PAGERDETAILS entry. LoadviewPager would then get a
	 * null list and fail in onPostExecute when it calls listM.toString().
	 */
	ArrayList<String> listPic;
	/**
	 * Index of the page to open first. It defaults to 0 when the arguments have no POSITION.
	 */
	int position;
	public View rootView;
	public ViewPager viewPager;
	public ImagePagerAdapter imagePagerAdapter;
	public LinearLayout linearLayout;

	DisplayImageOptions options;
	ImageLoader imageLoader;

	JSONObject jbjObj, optionObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failing URIs show the blank drawable. Images are cached on disk and in memory.
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, and each image fades in
		// over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// ImageLoader is a process-wide singleton, so this default configuration built from the
		// activity serves every caller of getInstance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(((MainHome_Activity) getActivity())));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.viewpager_fragment, container,
				false);
		context = getActivity();
		linearLayout = (LinearLayout) rootView.findViewById(R.id.countlinear);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("PAGERDETAILS")) {
				ListSerializableClass listSerializableObj = (ListSerializableClass) bundle
						.getSerializable("PAGERDETAILS");
				listPic = listSerializableObj.getlistPicVal();
				Log.e(" listPic val ==== ", String.valueOf(listPic.toString()));
			}

			if (bundle.containsKey("POSITION")) {
				position = bundle.getInt("POSITION");
				Log.e("pos ==== ", String.valueOf(position));
			}
		}

		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		// Asks every parent to stop intercepting touches so horizontal swipes reach the pager and
		// not an enclosing container. Returning false lets the pager still handle the event
		// itself.
		viewPager.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
				Log.e("Touch", "Touch");
				return false;
			}
		});

		LoadviewPager l1 = new LoadviewPager(position);
		l1.execute(listPic);

		return rootView;
	}

	/**
	 * Adds count dots of 15x15 px with a 5 px right margin, then marks the dot at pos as selected.
	 * Existing children are not removed, so a second call would append more dots. If pos is not
	 * less than count (for example, count 0), getChildAt returns null and the cast call throws.
	 */
	private void generateIndicators(int count, int pos) {

		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(context);
			imgView.setBackgroundResource(R.drawable.non_selected);
			LayoutParams layoutParams = new LayoutParams(15, 15);
			layoutParams.setMargins(0, 0, 5, 0);
			imgView.setLayoutParams(layoutParams);
			linearLayout.addView(imgView);
		}
		((ImageView) linearLayout.getChildAt(pos))
				.setBackgroundResource(R.drawable.selected);

	}

	/**
	 * Everything changed here is restored in onPause, so the two methods must stay in step. The
	 * gallery may rotate while shown, and the rest of the app is locked to portrait when it
	 * leaves.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.GONE);
		getActivity().findViewById(R.id.include_header).setVisibility(View.GONE);
		// disable sliding menu touch
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(2);

		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).include_banner
				.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer
				.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.include_header).setVisibility(
				View.VISIBLE);
		// full-screen sliding menu touch
		((MainHome_Activity) getActivity()).sm
				.setTouchModeAbove(1);

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onDetach() {
		super.onDetach();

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

	/**
	 * Each page inflates ph_item_pager_image and loads one path into its touch image view. The
	 * page layout itself is the key object, which isViewFromObject compares by equality.
	 */
	public class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = LayoutInflater
				.from(context);
		List<String> all_poster_list;
		RelativeLayout imageLayout;

		public ImagePagerAdapter(List<String> all_poster_list_temp) {
			all_poster_list = all_poster_list_temp;
		}

		@Override
		public int getCount() {
			return all_poster_list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			imageLayout = (RelativeLayout) inflater.inflate(
					R.layout.ph_item_pager_image, view, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout
					.findViewById(R.id.image);
			String thumbNailimgePath = all_poster_list.get(position);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			try {

				// For a null or blank path the loader shows the blank drawable set by
				// showImageForEmptyUri. The spinner is visible while loading and hidden on success
				// or failure.
				if (!UtilClass.isNullOrBlank(thumbNailimgePath)) {
					imageLoader.displayImage(thumbNailimgePath, imageView,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									imageView.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									imageView.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									imageView.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									// Converts bytes to a percentage: 250 of 1000 gives
									// round(25.0) = 25. A total of 0 gives NaN or Infinity, which
									// Math.round turns into 0 or Integer.MAX_VALUE.
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});
				} else {
					imageLoader.displayImage(thumbNailimgePath, imageView,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									spinner.setVisibility(View.VISIBLE);
									imageView.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									spinner.setVisibility(View.GONE);
									imageView.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									spinner.setVisibility(View.GONE);
									imageView.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									spinner.setProgress(Math
											.round(100.0f * current / total));
								}
							});
				}

				// The page is inserted at index 0 of the container. The same layout is returned
				// below as the key that destroyItem later removes.
				view.addView(imageLayout, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			imageView
					.setOnTouchImageViewListener(new PH_PhotoGalleryTouchImageView.OnTouchImageViewListener() {

						@Override
						public void onMove() {
							System.out.println("---------MOVE---------");
							if (imageView.getCurrentZoom() > 1.0f) {
							}
						}
					});

			return imageLayout;

		}

		@Override
		public float getPageWidth(int position) {
			// Each page fills the full width of the pager.
			return 1f;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed, so any notifyDataSetChanged makes the
			// pager destroy and recreate all of its pages.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Returns no saved state, so the pager does not restore adapter state after recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}
	}

	/**
	 * doInBackground only hands the list through. All the real work touches views and so runs in
	 * onPostExecute on the main thread.
	 */
	class LoadviewPager extends AsyncTask<List<String>, Void, Void> {
		List<String> listM;
		int pos;
		int count;

		LoadviewPager(int pos) {
			this.pos = pos;
		}

		@Override
		protected Void doInBackground(List<String>... params) {
			listM = params[0];
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			Log.e("listM ==== ", listM.toString());
			count = listM.size();
			generateIndicators(count, pos);
			imagePagerAdapter = new ImagePagerAdapter(listM);
			imagePagerAdapter.notifyDataSetChanged();
			// The offscreen limit equals the page count, so every page is kept instantiated.
			// Swiping back therefore never re-inflates or reloads a page.
			viewPager.setOffscreenPageLimit(imagePagerAdapter.getCount());
			viewPager.setAdapter(imagePagerAdapter);
			viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
			// setCurrentItem is called after setAdapter so the pager has pages to move to.
			viewPager.setCurrentItem(pos);

			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				// Remembers the last selected dot, starting at pos, so each page change resets
				// that dot and marks the new one. This relies on the dots and the pages having the
				// same count and order.
				int oldPosition = pos;

				@Override
				public void onPageSelected(int position) {

					((ImageView) linearLayout.getChildAt(oldPosition))
							.setBackgroundResource(R.drawable.non_selected);
					oldPosition = position;
					((ImageView) linearLayout.getChildAt(position))
							.setBackgroundResource(R.drawable.selected);
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

		}

	}

	/**
	 * The pager calls transformPage for each attached page as it scrolls. A page that is zoomed is
	 * reset, so it always comes back unzoomed. The cast holds because every page is built from
	 * ph_item_pager_image.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view
					.findViewById(R.id.image);

			if (imageView.isZoomed()) {
				imageView.resetZoom();
			}

		}
	}
}
