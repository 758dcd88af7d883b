/*
 * Pages through full-screen, zoomable profile images. addAll replaces the list and notifies the
 * pager. Because getItemPosition returns POSITION_NONE, every change rebuilds all pages. Each page
 * inflates zoom_image_preview and either shows a bitmap already cached on the ProfileImage or
 * loads its URL and caches the result there. The context must be MainHome_Activity for its util
 * field.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class ZoomImagePagerAdapter  extends PagerAdapter {
	private Context context;
	LayoutInflater mLayoutInflater;
	ImageLoader imageLoader;
	private UtilClass util;
 	/**
 	 * Holds only the most recently instantiated page's view. ViewPager also builds neighbouring
 	 * pages, so this need not be the visible page.
 	 */
 	private PH_PhotoGalleryTouchImageView iv_zoom_image;
	private GestureDetector gestureDetector;
   private List<ProfileImage> myProfileImages = new ArrayList<ProfileImage>();
   private DisplayImageOptions options;
   
		public ZoomImagePagerAdapter(Activity context) {
			this.context = context;
			this.util = ((MainHome_Activity)context).util;
			imageLoader = ImageLoader.getInstance();
			   mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			   // resetViewBeforeLoading clears the view before each load. Empty or failed URLs
			   // show noimage.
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
		}
		
		/**
		 * Copies the items into the adapter's own list, so later changes to the caller's list do
		 * not affect the pager until addAll is called again.
		 */
		public void addAll(List<ProfileImage> myProfileImages) {
			this.myProfileImages.clear();
			this.myProfileImages.addAll(myProfileImages);
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return myProfileImages.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The cast requires page roots to be RelativeLayout, as instantiateItem inflates them.
			return view == ((RelativeLayout) object);
		}

		/**
		 * Looks up a page by its child index in the container, which follows the order views were
		 * added.
		 */
		public View getItem(ViewGroup container, int postion) {
			return  container.getChildAt(postion);
		}

		@SuppressWarnings("deprecation")
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			 View view = mLayoutInflater.inflate(R.layout.zoom_image_preview, null);
			iv_zoom_image = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.iv_zoom_image);
			iv_zoom_image.setIsFullScreen(true);
			final ProfileImage profileImage = myProfileImages.get(position);
			// A URL without a cached bitmap is loaded. A cached bitmap is set directly. With
			// neither, the page stays empty.
			if(!UtilClass.isNullOrBlank(profileImage.ImageUrl) && profileImage.bitmap == null){
				try{
					imageLoader.displayImage(profileImage.ImageUrl, iv_zoom_image,
							options, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view,
										Bitmap loadedImage) {
									// Stores the bitmap on the model, so a page rebuilt after
									// notifyDataSetChanged skips the loader.
									profileImage.bitmap = loadedImage;
								}
							});
					}catch (OutOfMemoryError e) {
					e.printStackTrace();
					imageLoader.clearDiskCache();
					imageLoader.clearMemoryCache();
				}
				
			}else if(profileImage.bitmap != null){
				iv_zoom_image.setImageBitmap(profileImage.bitmap);	
			}
			// Returns the same view that is added to the container, so isViewFromObject matches it
			// to its page.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((RelativeLayout) object);
		}
		
		@Override
		  public int getItemPosition(Object object) {
		    // Makes every notifyDataSetChanged destroy and recreate all pages, so the list from
		    // addAll is shown.
		    return POSITION_NONE;
		  }

	}
