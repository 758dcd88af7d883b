/*
 * Supplies a ViewPager with zoomable full-screen pages, one per URL string in the static list
 * UtilClass.userImages, each loaded asynchronously through the shared Universal Image Loader.
 * getCount and instantiateItem both read that static list directly, so whoever changes it must
 * call notifyDataSetChanged afterwards; getItemPosition returning POSITION_NONE then rebuilds
 * every page. Loaded bitmaps are not kept by this adapter, so reloading depends on the loader's
 * memory and disk caches.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ws.e2m.main.R;
import ws.e2m.main.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.main.util.UtilClass;

public class CustomisePagerAdapterUsers extends PagerAdapter {
	LayoutInflater mLayoutInflater;
	private Context context;
	ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CustomisePagerAdapterUsers(Context context) {
		this.context = context;

		// The singleton is taken without calling init here, so it must already be initialised
		// before instantiateItem first calls displayImage.
		imageLoader = ImageLoader.getInstance();

		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Empty or failing URLs show the placeholder drawable, and both caches are enabled so
		// paging back does not download again.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.no_speaker_attende)
				.showImageOnFail(R.drawable.no_speaker_attende)
				.cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public int getCount() {
		return UtilClass.userImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public View getItem(ViewGroup container, int postion) {
		// Indexes the container's children by child order, not by page position; since
		// instantiateItem inserts each page at index 0, the most recently created page is child 0.
		return ((View) container.getChildAt(postion));
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {

		View itemView = mLayoutInflater.inflate(R.layout.zoom_image_preview,
				null);

		final PH_PhotoGalleryTouchImageView sb_zoom_image = (PH_PhotoGalleryTouchImageView) itemView
				.findViewById(R.id.iv_zoom_image);
		// Set before any image is assigned, so the first bitmap is already shown in full-screen
		// mode.
		sb_zoom_image.setIsFullScreen(true);
		final ProgressBar spinner = (ProgressBar) itemView
				.findViewById(R.id.loading);
		final LinearLayout ll_loading = (LinearLayout) itemView.findViewById(R.id.ll_loading);

		try {
			// The view is hidden while loading and shown again on success and on failure, so a
			// failed load displays the placeholder from options.
			imageLoader.displayImage(UtilClass.userImages.get(position),
					sb_zoom_image, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
							ll_loading.setVisibility(View.VISIBLE);
							sb_zoom_image.setVisibility(View.GONE);

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							sb_zoom_image.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							ll_loading.setVisibility(View.GONE);
							sb_zoom_image.setVisibility(View.VISIBLE);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// On a synchronous failure both caches are emptied and the spinner hidden, leaving the
			// zoom view as inflated.
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
			spinner.setVisibility(View.GONE);
			ll_loading.setVisibility(View.GONE);
		}
		container.addView(itemView, 0);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
