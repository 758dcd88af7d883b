/*
 * Full-screen, swipeable image viewer. It takes a list of image locations and a starting index
 * from its arguments and shows one zoomable image per page with a row of dot indicators.
 * onCreateView starts LoadviewPager, whose onPostExecute builds the dots, installs
 * ImagePagerAdapter and jumps to the start index; a page-change listener then keeps the
 * highlighted dot in step. Images are fetched through the shared Universal Image Loader with the
 * options built in onCreate. While the fragment is resumed, the activity's banner, header and
 * footer are hidden, sliding-menu swipes are off and rotation is allowed; onPause restores all of
 * these and locks portrait.
 */
package ws.e2m.main.screens.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import ws.e2m.main.R;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.ListSerializableClass;
import ws.e2m.main.util.UtilClass;

public class ViewPager_Fragment extends Fragment{

	public Context context;
	public ViewPager viewPager;
	public LinearLayout linearLayout;
	public ImagePagerAdapter imagePagerAdapter;

	ImageLoader imageLoader;
	DisplayImageOptions options;

	ArrayList<String> listPic;
	public View rootView;
	int position;

	JSONObject jbjObj;
	JSONObject optionObj;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty or failed loads show the blank drawable. RGB_565 uses 2 bytes per pixel, half of
		// ARGB_8888, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.blank)
                .showImageOnFail(R.drawable.blank)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(((MainHome_Activity)getActivity())));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.viewpager_fragment, container, false);
		context = getActivity();

		linearLayout = (LinearLayout) rootView.findViewById(R.id.countlinear);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The list is required, because without PAGERDETAILS listPic stays null and
			// onPostExecute throws a NullPointerException. POSITION defaults to 0.
			if (bundle.containsKey("PAGERDETAILS")) {
				ListSerializableClass listSerializableObj = (ListSerializableClass) bundle.getSerializable("PAGERDETAILS");
				listPic = listSerializableObj.getlistPicVal();
				Log.e(" listPic val ==== ", String.valueOf(listPic.toString()));
			}
			if(bundle.containsKey("POSITION")) {
				position = bundle.getInt("POSITION");
				Log.e("pos ==== ", String.valueOf(position));
			}
		}

		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops parent views from taking over horizontal drags so swipes reach the pager;
				// returning false lets the pager still handle the event.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
				Log.e("Touch","Touch");
				return false;
			}
		});

		new LoadviewPager(position).execute(listPic);
		return rootView;
	}

	/**
	 * Adds count dots of 15x15 px with a 5 px right gap and marks the one at pos; with count 4 and
	 * pos 2 the third dot is selected. If pos is not below count, getChildAt returns null and the
	 * cast call throws.
	 */
	private void generateIndicators(int count, int pos) {
		for(int i=0; i<count; i++) {
			ImageView imgView = new ImageView(context);
			imgView.setBackgroundResource(R.drawable.non_selected);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			layoutParams.setMargins(0, 0, 5, 0);
			imgView.setLayoutParams(layoutParams);
			linearLayout.addView(imgView);
		}

		((ImageView)linearLayout.getChildAt(pos)).setBackgroundResource(R.drawable.selected);
	}

	/**
	 * doInBackground only stores the list; all view work happens in onPostExecute on the UI
	 * thread.
	 */
	class LoadviewPager extends AsyncTask<List<String>, Void, Void> {

		List<String> listM;
		int count;
		int pos;
		LoadviewPager(int pos){
			this.pos=pos;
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
			
			// The offscreen limit equals the page count, so every page and its image stays
			// instantiated at once.
			viewPager.setOffscreenPageLimit(imagePagerAdapter.getCount());
			viewPager.setAdapter(imagePagerAdapter);
			viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

			viewPager.setCurrentItem(pos);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				// Starts at the initial page. Moving from page 2 to 3 turns dot 2 back to
				// non_selected, marks dot 3 and stores 3.
				int oldPosition = pos;

				public void onPageSelected(int position) {
					((ImageView) linearLayout.getChildAt(oldPosition)).setBackgroundResource(R.drawable.non_selected);
					oldPosition = position;
					((ImageView) linearLayout.getChildAt(position)).setBackgroundResource(R.drawable.selected);
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});

		}
	}
	
	/**
	 * Runs for every visible page on each scroll step and resets any zoomed image, so pages come
	 * into view at normal scale. It relies on each page holding a PH_PhotoGalleryTouchImageView
	 * with id image.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
       
        @Override
        public void transformPage(View view, float position) {
        	PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.image);

            if (imageView.isZoomed()) {
            	imageView.resetZoom();
            }
         }
    }

	public class ImagePagerAdapter extends  PagerAdapter {

		/**
		 * Set up when the adapter is built, so the fragment must still be attached at that point.
		 */
		private LayoutInflater inflater = LayoutInflater.from(getActivity());
		RelativeLayout imageLayout;
		List<String> all_poster_list;

		public ImagePagerAdapter(List<String> all_poster_list_temp) {
			all_poster_list=all_poster_list_temp;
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


			// Inflates without attaching; the page is added at index 0 only after the load has
			// been started, and an exception skips the add while the layout is still returned.
			imageLayout = (RelativeLayout) inflater.inflate(R.layout.ph_item_pager_image, view, false);
			final PH_PhotoGalleryTouchImageView imageView = (PH_PhotoGalleryTouchImageView) imageLayout.findViewById(R.id.image);
			String thumbNailimgePath=all_poster_list.get(position);
			final ProgressBar spinner = (ProgressBar)imageLayout.findViewById(R.id.loading);

			try {
				if (!UtilClass.isNullOrBlank(thumbNailimgePath)) {
					imageLoader.displayImage(thumbNailimgePath, imageView, options,
							new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// The spinner replaces the image while loading and is hidden again on
							// success or failure.
							spinner.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
							
						}
					},new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Percent done is rounded: 512 of 2048 bytes gives 25.
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});

				} else {
					imageLoader.displayImage(thumbNailimgePath, imageView,options,
							new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							imageView.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
							
						}
					},new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							spinner.setProgress(Math.round(100.0f * current / total));
						}
					});

				}
				
				view.addView(imageLayout, 0);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			imageView.setOnTouchImageViewListener(new PH_PhotoGalleryTouchImageView.OnTouchImageViewListener() 
			{
				public void onMove() {
					System.out.println("---------MOVE---------");
					if (imageView.getCurrentZoom() > 1.f) 
					{
					}
				}
			});
			return imageLayout;
		}

		/**
		 * POSITION_NONE marks every existing page as stale on notifyDataSetChanged, so the pager
		 * rebuilds them all.
		 */
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

		@Override
		public float getPageWidth(int position) {
			return 1f;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainHome_Activity) getActivity()).include_banner.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.GONE);
		getActivity().findViewById(R.id.include_header).setVisibility(View.GONE);

		// sliding menu touch mode: none
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(2);
		// Rotation is allowed only while this viewer is in front; onPause locks the activity back
		// to portrait.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public void onPause() {
		super.onPause();
		((MainHome_Activity) getActivity()).include_banner.setVisibility(View.VISIBLE);
		((MainHome_Activity) getActivity()).include_footer.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.include_header).setVisibility(View.VISIBLE);

		// sliding menu touch mode: fullscreen
		((MainHome_Activity)getActivity()).sm.setTouchModeAbove(1);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private mChildFragmentManager field by reflection
			// after detaching; if the field is missing or not writable, detaching throws a
			// RuntimeException.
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
