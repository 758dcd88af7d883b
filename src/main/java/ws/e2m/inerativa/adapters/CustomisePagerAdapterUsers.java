/*
 * Supplies full-screen zoomable ViewPager pages for the image URLs held in the static
 * UtilClass.userImages list. Each page inflates the zoom layout, asks the shared Universal Image
 * Loader to fill the touch image view, and toggles a loading indicator from the load callbacks.
 * The loader singleton is not initialised here, so it must already have been configured elsewhere
 * before pages are created. Because getItemPosition answers POSITION_NONE, notifyDataSetChanged
 * rebuilds every page from the current contents of that static list.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.UtilClass;

public class CustomisePagerAdapterUsers extends PagerAdapter {

    private Context context;
    LayoutInflater mLayoutInflater;
    ImageLoader imageLoader;
    private DisplayImageOptions options;

    public CustomisePagerAdapterUsers(Context context) {
        this.context = context;

        // Only fetches the singleton; unlike init, this leaves any existing configuration in
        // place.
        imageLoader = ImageLoader.getInstance();
        mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Same display options as the profile pager: placeholder on empty or failed URLs, memory
        // and disk caching, power-of-two downsampling, RGB_565 decoding and a 300 ms fade.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    @Override
    public int getCount() {
        // The count is read from the shared static list on every call, so any change to that list
        // must be followed by notifyDataSetChanged to keep the pager consistent.
        return UtilClass.userImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }

    /**
     * Indexes the container's children, not the URL list; since pages are inserted at index 0,
     * child order runs newest first.
     */
    public View getItem(ViewGroup container, int postion) {
        View view = container.getChildAt(postion);
        return view;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.zoom_image_preview, null);

        final PH_PhotoGalleryTouchImageView sb_zoom_image = (PH_PhotoGalleryTouchImageView) view.findViewById(R.id.iv_zoom_image);
        sb_zoom_image.setIsFullScreen(true);

        final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);

        try {
            // No bitmap is kept per page, so each re-created page calls displayImage again and
            // relies on the loader's memory and disk caches.
            imageLoader.displayImage(UtilClass.userImages.get(position), sb_zoom_image, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            // The zoom view is hidden while loading and shown again on both
                            // failure and success.
                            sb_zoom_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            sb_zoom_image.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            sb_zoom_image.setVisibility(View.VISIBLE);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // If displayImage throws, both loader caches are cleared and the indicators hidden so
            // the page does not spin forever.
            imageLoader.clearDiskCache();
            imageLoader.clearMemoryCache();
            spinner.setVisibility(View.GONE);
            ll_loading.setVisibility(View.GONE);
        }

        // Attached only after the load has been started, at index 0 of the container.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
