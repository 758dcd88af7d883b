/*
 * Grid cells are supplied for a profile-image screen, one cell per ProfileImage item. Each cell
 * shows one of three states: a remote image still to be downloaded, a bitmap the item already
 * holds, or a white "add" placeholder for an empty slot. A downloaded bitmap is written back into
 * its item, so later binds show it directly without reloading. The cell whose position matches the
 * item's profileImageIndex gets a highlight background when it has content. Tapping a cell's
 * delete icon hides the icon and reports the cell position to the owning
 * MyProfileImageViewFragment through notifyData.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.dynamicgrid.BaseDynamicGridAdapter;
import ws.e2m.inerativa.models.ProfileImage;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.MyProfileImageViewFragment;
import ws.e2m.inerativa.util.UtilClass;

public class CustomiseDynamicAdapter extends BaseDynamicGridAdapter {
    /**
     * The owning fragment, which receives delete taps through notifyData.
     */
    private MyProfileImageViewFragment fragment = null;
    LayoutInflater mLayoutInflater;

    private DisplayImageOptions options;
    /**
     * The loader is the app-wide singleton, so its caches and display tasks are shared with other
     * screens.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;

    public CustomiseDynamicAdapter(Context context, MyProfileImageViewFragment fragment, List<ProfileImage> items, int bCol) {
        super(context, items, bCol);
        // The loader is initialised with a default configuration built from the context, which is
        // cast to MainHome_Activity.
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) context));
        this.context = context;
        this.fragment = fragment;

        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The default avatar is shown for an empty URL or a failed load. Images are cached on disk
        // and in memory and downsampled by powers of two; RGB_565 uses 2 bytes per pixel instead
        // of 4; each image fades in over 300 ms.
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

        ViewHolder holder;
        if (convertView == null) {
            // The cell is inflated against the parent without attaching it, so the grid's layout
            // parameters apply to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.save_sb_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: with profileImageIndex 2, the cell at position 2 gets rounded_selector if it
        // has a URL or a bitmap, and gv_item_rounded if it is empty; every other cell gets
        // gv_item_rounded.
        if(getItem(position).profileImageIndex == position)
        {
            if (UtilClass.isNullOrBlank(getItem(position).ImageUrl) && getItem(position).bitmap == null)
                holder.imgQueue.setBackground(context.getResources().getDrawable(R.drawable.gv_item_rounded));
            else
                holder.imgQueue.setBackground(context.getResources().getDrawable(R.drawable.rounded_selector));

        }
        else
        {
            holder.imgQueue.setBackground(context.getResources().getDrawable(R.drawable.gv_item_rounded));
        }


        // Both the holder and the position are captured at bind time; the listener is replaced on
        // each bind, so a recycled cell reports its current position.
        final ViewHolder capturedHolder = holder;
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturedHolder.iv_delete.setVisibility(View.GONE);
                fragment.notifyData(true, position);
            }
        });

        // Fills the cell's image and visibility state from the item at this position.
        holder.build(getItem(position));

        return convertView;
    }


    public class ViewHolder {
        ProgressBar spinner;
        ImageView imgQueue;
        ImageView iv_delete;
        LinearLayout ll_loading;

        private ViewHolder(View view) {
            imgQueue = (ImageView) view.findViewById(R.id.imgQueue);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            spinner = (ProgressBar) view.findViewById(R.id.loading);
            ll_loading = (LinearLayout) view.findViewById(R.id.ll_loading);
        }

        /**
         * Chooses among three cases: a URL without a bitmap is downloaded, an existing bitmap is
         * shown directly, and anything else is treated as an empty slot.
         */
        void build(final ProfileImage profileImage) {
            if (!UtilClass.isNullOrBlank(profileImage.ImageUrl) && profileImage.bitmap == null) {
                // Removes any white tint left on a recycled cell that last showed the add
                // placeholder.
                imgQueue.clearColorFilter();
                try {
                    imageLoader.displayImage(profileImage.ImageUrl, imgQueue, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            imgQueue.setVisibility(View.GONE);
                            iv_delete.setVisibility(View.GONE);
                        }

                        // When loading fails, the spinner is removed and the image (showing the
                        // fail placeholder) and delete icon are shown again.
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            imgQueue.setVisibility(View.VISIBLE);
                            iv_delete.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            // Caching the bitmap in the model sends the next bind to the bitmap
                            // branch, so the image is not fetched again.
                            profileImage.bitmap = loadedImage;
                            imgQueue.setVisibility(View.VISIBLE);
                            iv_delete.setVisibility(View.VISIBLE);

                        }
                    });
                } catch (Exception e) {
                    // If starting the load throws, both loader caches are cleared and the spinner
                    // is hidden; the image view keeps its current state.
                    e.printStackTrace();
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                }
            } else if (profileImage.bitmap != null) {
                // Cancels any pending load for this recycled image view, so an older download
                // cannot overwrite the bitmap set here.
                imageLoader.cancelDisplayTask(imgQueue);
                spinner.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                imgQueue.clearColorFilter();
                imgQueue.setImageBitmap(profileImage.bitmap);
                imgQueue.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                // empty slot: show an "add" placeholder
                imageLoader.cancelDisplayTask(imgQueue);
                spinner.setVisibility(View.GONE);
                ll_loading.setVisibility(View.GONE);
                imgQueue.setImageResource(android.R.drawable.ic_input_add);
                imgQueue.setVisibility(View.VISIBLE);
                // The add icon is tinted white, and the delete icon stays hidden so an empty slot
                // cannot be deleted.
                imgQueue.setColorFilter(context.getResources().getColor(R.color.white));
                iv_delete.setVisibility(View.GONE);
            }
        }
    }

}
