/*
 * Feeds a ViewPager with one full-size image page per ProfileImage, loading each picture from its
 * URL through the shared Universal Image Loader and storing the decoded bitmap back on the model.
 * addAll replaces the list and calls notifyDataSetChanged, and because getItemPosition returns
 * POSITION_NONE every page is then rebuilt through instantiateItem. Each page view serves as its
 * own key object, is tagged with its position, and is removed again in destroyItem. The
 * constructor only accepts an Activity that is a MainHome_Activity.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class CustomisePagerAdapter extends PagerAdapter {

	private Context context;
	LayoutInflater mLayoutInflater;
	private ArrayList<ProfileImage> myProfileImages = new ArrayList<ProfileImage>();
	private UtilClass util;
	ImageLoader imageLoader;
	private GestureDetector gestureDetector;
	private DisplayImageOptions options;

	public CustomisePagerAdapter(Activity context) {
		this.context = context;
		// The cast throws ClassCastException for any other Activity, so this adapter can only be
		// built from MainHome_Activity.
		util = ((MainHome_Activity) context).util;

		imageLoader = ImageLoader.getInstance();
		// Initialises the process-wide loader with default settings; once a configuration is set
		// the library ignores further init calls, so later adapters reuse the first one.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Empty or failing URLs show the placeholder drawable, RGB_565 and power-of-two sampling
		// cut bitmap memory, and both caches are on so revisiting a page avoids a new download.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public void addAll(List<ProfileImage> myProfileImages) {
		// Copies into the adapter's own list, so later changes to the caller's list do not reach
		// the pages until addAll runs again.
		this.myProfileImages.clear();
		this.myProfileImages.addAll(myProfileImages);
		// need to notifyDataSetChanged as data is changed
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return myProfileImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public View getItem(ViewGroup container, int postion) {
		// Finds a page by the boxed Integer tag set in instantiateItem; returns null when that
		// page is not currently attached.
		return container.findViewWithTag(postion);
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {

		View itemView = mLayoutInflater.inflate(R.layout.image_preview, null);
		final ImageView sb_full_image = (ImageView) itemView
				.findViewById(R.id.iv_full_image);
		final ProgressBar spinner = (ProgressBar) itemView
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);

		// position comes from the pager and must be below getCount, or get throws.
		final ProfileImage profileImage = myProfileImages.get(position);

		// Downloads only when there is a URL and no bitmap on the model yet; a blank URL with no
		// bitmap leaves the page at the layout's default visibility.
		if (!UtilClass.isNullOrBlank(profileImage.ImageUrl) && profileImage.bitmap == null) {
			try {
				imageLoader.displayImage(profileImage.ImageUrl, sb_full_image,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								spinner.setVisibility(View.VISIBLE);
								ll_loading.setVisibility(View.VISIBLE);
								sb_full_image.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								sb_full_image.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								ll_loading.setVisibility(View.GONE);
								// Keeping the bitmap on the model makes the next instantiateItem
								// for this item take the else-if branch and skip the loader.
								profileImage.bitmap = loadedImage;
								sb_full_image.setVisibility(View.VISIBLE);

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				// On a synchronous failure both caches are emptied and the spinner hidden, leaving
				// the image view as inflated.
				imageLoader.clearDiskCache();
				imageLoader.clearMemoryCache();
				spinner.setVisibility(View.GONE);
				ll_loading.setVisibility(View.GONE);
			}
		} else if (profileImage.bitmap != null) {
			spinner.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
			sb_full_image.setImageBitmap(profileImage.bitmap);
			sb_full_image.setVisibility(View.VISIBLE);
		}
		
		// The tag is what getItem searches for; addView at index 0 puts each new page first among
		// the container's children.
		itemView.setTag(position);
		container.addView(itemView, 0);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager destroy and recreate every page on each notifyDataSetChanged, so
		// replaced data always shows.
		return POSITION_NONE;
	}
}
