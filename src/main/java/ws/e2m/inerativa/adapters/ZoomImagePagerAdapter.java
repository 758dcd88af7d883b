/*
 * Pages full-screen zoomable images from a list of ProfileImage entries. addAll replaces the list
 * and notifies the pager, and because getItemPosition returns POSITION_NONE, every page is rebuilt
 * on each refresh. Each page inflates its own layout and shows the bitmap already stored on its
 * entry if there is one; otherwise it loads ImageUrl through the shared loader and keeps the
 * decoded bitmap on the entry for later pages. The constructor requires a MainHome_Activity.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.PH_PhotoGalleryTouchImageView;
import ws.e2m.inerativa.util.UtilClass;

public class ZoomImagePagerAdapter extends PagerAdapter {
    private Context context;
    LayoutInflater mLayoutInflater;
    /**
     * Overwritten by each instantiateItem call, so it refers to the most recently created page's
     * image view, which is not necessarily the visible one.
     */
    private PH_PhotoGalleryTouchImageView iv_zoom_image;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    private List<ProfileImage> myProfileImages = new ArrayList<ProfileImage>();
    private GestureDetector gestureDetector;
    private UtilClass util;

    public ZoomImagePagerAdapter(Activity context) {
        this.context = context;
        util = ((MainHome_Activity) context).util;
        imageLoader = ImageLoader.getInstance();
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // resetViewBeforeLoading clears the image view before a new load, and noimage is shown for
        // an empty or failed URL.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.noimage) // resource or
                // drawable
                .showImageOnFail(R.drawable.noimage) // resource or drawable
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void addAll(List<ProfileImage> myProfileImages) {
        // Clearing and then adding copies the caller's element references into this adapter's own
        // list, so later structural changes to the caller's list do not change the page count.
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
        // Each page key is the inflated RelativeLayout root itself, so matching is by identity.
        return view == ((RelativeLayout) object);
    }


    /**
     * Indexes the container's current children, which the ViewPager holds only for pages near the
     * current one, so the index is not an adapter position.
     */
    public View getItem(ViewGroup container, int postion) {
        return container.getChildAt(postion);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.zoom_image_preview,
                null);

        iv_zoom_image = (PH_PhotoGalleryTouchImageView) itemView
                .findViewById(R.id.iv_zoom_image);
        iv_zoom_image.setIsFullScreen(true);
        final ProfileImage profileImage = myProfileImages
                .get(position);
        // There are three cases: a URL with no stored bitmap is loaded, a stored bitmap is shown
        // directly, and an entry with neither is left with no image set.
        if (!UtilClass.isNullOrBlank(profileImage.ImageUrl) && profileImage.bitmap == null) {

            try {
                imageLoader.displayImage(profileImage.ImageUrl, iv_zoom_image, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // keep the bitmap so the page can be shown again without reloading
                                profileImage.bitmap = loadedImage;
                            }

                        });
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError both caches are emptied and the page is still added, without
                // an image.
                e.printStackTrace();
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
            }

        } else if (profileImage.bitmap != null) {

            iv_zoom_image.setImageBitmap(profileImage.bitmap);
        }
        // The page must be added to the container and returned as its own key so that
        // isViewFromObject and destroyItem can find it.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Casts the container to ViewPager and the key to RelativeLayout, matching the page root that
     * instantiateItem returns.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-create all pages after
        // addAll, so the replaced images appear.
        return POSITION_NONE;
    }


}
