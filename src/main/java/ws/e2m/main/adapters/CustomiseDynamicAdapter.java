/*
 * Adapts a list of ProfileImage slots to a grid whose base is BaseDynamicGridAdapter, for
 * MyProfileImageViewFragment. Each cell shows one of three things: a remote image loaded with
 * Universal Image Loader, a bitmap already held on the model, or a white "add" icon for an empty
 * slot. A bitmap that finishes loading is written back onto its ProfileImage, so later binds of
 * that slot show it without another fetch. Tapping a cell's delete icon hides it and passes the
 * cell position to the fragment's notifyData. The cell whose position equals its image's
 * profileImageIndex gets a highlighted border while it holds an image.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.List;

import ws.e2m.main.R;
import ws.e2m.main.dynamicgrid.BaseDynamicGridAdapter;
import ws.e2m.main.models.ProfileImage;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.MyProfileImageViewFragment;
import ws.e2m.main.util.UtilClass;

public class CustomiseDynamicAdapter extends BaseDynamicGridAdapter {

    Context context;
    /**
     * The shared loader singleton is used by every ViewHolder through the outer instance.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private MyProfileImageViewFragment fragment = null;
    LayoutInflater mLayoutInflater; /*create layout Inflater obj*/

    public CustomiseDynamicAdapter(Context context,MyProfileImageViewFragment fragment, List<ProfileImage> items, int columnCount) {
        super(context, items, columnCount);
        // Configures the loader singleton with the library defaults, using the context cast to
        // MainHome_Activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) context));
        this.context = context;
        this.fragment = fragment;
        mLayoutInflater  = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Empty or failed URIs show the no-image drawable. Images are cached in memory and on disk
        // and decoded with power-of-two subsampling in RGB_565 (2 bytes per pixel instead of 4).
        // Each one fades in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final ProfileImage image = getItem(position);
        // With no recycled cell, the item layout is inflated into the parent without attaching and
        // its lookups are cached in a tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.save_sb_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The highlight rule: the rounded_selector border is applied only when the item's
        // profileImageIndex equals this grid position and the item has either a URL or a bitmap.
        // Every other case gets the plain rounded background.
        if(image.profileImageIndex == position)
        {
            if(!UtilClass.isNullOrBlank(getItem(position).ImageUrl) || getItem(position).bitmap != null ) {
                convertView.findViewById(R.id.imgQueue).setBackground(context.getResources().getDrawable(R.drawable.rounded_selector));
            }
            else
            {
                convertView.findViewById(R.id.imgQueue).setBackground(context.getResources().getDrawable(R.drawable.gv_item_rounded));
            }
        }
        else
        {
            convertView.findViewById(R.id.imgQueue).setBackground(context.getResources().getDrawable(R.drawable.gv_item_rounded));
        }

        final ViewHolder holderRef = holder;
        // position is captured at bind time. A tap hides the delete icon right away and then asks
        // the fragment to act on that position.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderRef.iv_delete.setVisibility(View.GONE);
                fragment.notifyData(true, position);
            }
        });

        // The cell content is chosen last, after the border and the click listener are set.
        holder.build(getItem(position));
        return convertView;
    }
    /**
     * Holds one cell's views. build() decides between loading, showing a bitmap, or the add
     * placeholder.
     */
    public class ViewHolder {

        ImageView imgQueue;
        ImageView iv_delete;
        ProgressBar spinner;
        LinearLayout ll_loading;
        private ViewHolder(View view) {
            imgQueue = (ImageView) view.findViewById(R.id.imgQueue);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            spinner = (ProgressBar) view.findViewById(R.id.loading);
            ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        }

        void build(final ProfileImage profileImage) {
            // A recycled cell may still carry the white tint from the placeholder case, so the
            // tint is cleared before any image is shown.
            imgQueue.clearColorFilter();

            // The network path runs only when there is a URL and no bitmap yet. Once a bitmap has
            // been stored, the URL is no longer used for this slot.
            if (!UtilClass.isNullOrBlank(profileImage.ImageUrl) && profileImage.bitmap == null) {
                try {
                    imageLoader.displayImage(profileImage.ImageUrl, imgQueue, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            ViewHolder.this.imgQueue.setVisibility(View.GONE);
                            // The delete button stays hidden while loading and reappears once
                            // loading ends, whether it succeeds or fails.
                            ViewHolder.this.iv_delete.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            ViewHolder.this.imgQueue.setVisibility(View.VISIBLE);
                            ViewHolder.this.iv_delete.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            // Storing the bitmap on the model lets later binds take the bitmap
                            // branch instead of loading again.
                            profileImage.bitmap = loadedImage;
                            ViewHolder.this.imgQueue.setVisibility(View.VISIBLE);
                            ViewHolder.this.iv_delete.setVisibility(View.VISIBLE);
                        }
                    });
                }catch (Exception e) {
                    e.printStackTrace();
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                }
            } else if (profileImage.bitmap != null){
                // An existing bitmap, whether downloaded earlier or set by other code, is shown
                // directly with its delete icon.
                spinner.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                imgQueue.setImageBitmap(profileImage.bitmap);
                imgQueue.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.VISIBLE);
            }
            else {
                // An empty slot shows the platform "add" icon tinted white, with no delete icon.
                imgQueue.setImageResource(android.R.drawable.ic_input_add);
                imgQueue.setColorFilter(context.getResources().getColor(R.color.white));
                iv_delete.setVisibility(View.GONE);
            }
        }
    }
}
