/*
 * Supplies ViewPager pages that each show one ProfileImage, loading its ImageUrl through the
 * shared Universal Image Loader unless the model already holds a bitmap. addAll replaces the
 * backing list, and because getItemPosition answers POSITION_NONE, every page the pager holds is
 * rebuilt after a change. instantiateItem inflates a page, either starts a load or reuses the
 * stored bitmap, and attaches the page to the container; destroyItem detaches it. A successful
 * load writes the bitmap back onto the ProfileImage, so re-creating the same page later skips the
 * loader.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class CustomisePagerAdapter extends PagerAdapter {

    private Context context;
    LayoutInflater mLayoutInflater;
    private ArrayList<ProfileImage> myProfileImages = new ArrayList<ProfileImage>();
    private GestureDetector gestureDetector;
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private UtilClass util;

    public CustomisePagerAdapter(Activity context) {
        this.context = context;
        // The context is cast to MainHome_Activity to read its util field, so passing any other
        // Activity throws ClassCastException here.
        util = ((MainHome_Activity) context).util;

        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        // Configures the process-wide loader singleton with default settings before any
        // displayImage call made by this adapter.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        mLayoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // Empty or failing URLs show the placeholder drawable; images are cached in memory and on
        // disk, downsampled by powers of two, decoded as RGB_565 (2 bytes per pixel) and faded in
        // over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
    }

    /**
     * Replaces rather than appends, so calling it twice with the same list does not duplicate
     * pages.
     */
    public void addAll(List<ProfileImage> list) {
        this.myProfileImages.clear();
        this.myProfileImages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myProfileImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the inflated view itself, so a plain
        // equality check matches it.
        return view.equals(o);
    }

    /**
     * Returns the container's child at that index, which follows the container's child order, not
     * adapter positions; instantiateItem inserts each new page at index 0.
     */
    public View getItem(ViewGroup container, int postion) {
        View view = container.getChildAt(postion);
        return view;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the view is attached to the container only after its content
        // is set up.
        View view = mLayoutInflater.inflate(R.layout.image_preview, null);

        final ImageView sb_full_image = (ImageView) view.findViewById(R.id.iv_full_image);
        final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);

        final ProfileImage profileImage = myProfileImages.get(position);

        // Three cases: a URL with no cached bitmap starts a load, a cached bitmap is shown
        // directly, and a blank URL with no bitmap leaves the page with the layout's own defaults
        // because displayImage is never called.
        if (!UtilClass.isNullOrBlank(profileImage.ImageUrl) && profileImage.bitmap == null) {
            try {
                imageLoader.displayImage(profileImage.ImageUrl, sb_full_image, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                // During the load the image view is hidden and the spinner and its
                                // container are shown.
                                spinner.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.VISIBLE);
                                sb_full_image.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                // On failure the image view is made visible again so the fail
                                // placeholder set in options can be seen.
                                sb_full_image.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                // Storing the bitmap on the model makes the next instantiateItem
                                // for this position take the cached-bitmap branch.
                                profileImage.bitmap = loadedImage;
                                sb_full_image.setVisibility(View.VISIBLE);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                // If displayImage throws, both loader caches are wiped and the loading indicators
                // hidden; the image view keeps whatever visibility it had.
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

        // Inserting at index 0 puts the newest page first among the container's children, which is
        // the order getItem reads.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every existing page
        // instead of keeping stale views.
        return POSITION_NONE;
    }
}
