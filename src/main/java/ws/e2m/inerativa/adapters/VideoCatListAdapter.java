/*
 * Binds Resource entries to rows of a one-category video list. Each row shows a caption, a
 * duration, a reformatted last-modified date with a view count, and a thumbnail derived from the
 * video URL that Universal Image Loader fetches asynchronously. The constructor builds the display
 * options once and configures the shared ImageLoader. getView reuses rows through a ViewHolder
 * kept in the view tag, so values that vary per item are set on every call. Styling applied at
 * inflation persists across reuse.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class VideoCatListAdapter extends ArrayAdapter<Resource> {

    private ArrayList<Resource> resrc_list;
    /**
     * The fragment's activity, cast to MainHome_Activity, so the fragment must be hosted by that
     * activity. Its util supplies the branding font colour and the current event's date format.
     */
    private MainHome_Activity context;
    int textViewResourceId;
    /**
     * Source pattern for LastModifiedDate; values in another shape fail to parse and leave the
     * date part blank.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DisplayImageOptions options;
    ImageLoader imageLoader;
    private Fragment fragment;

    public VideoCatListAdapter(Fragment context, int textViewResourceId,
                               ArrayList<Resource> resrc_list) {
        super(context.getActivity(), textViewResourceId, resrc_list);
        this.resrc_list = resrc_list;
        this.fragment = context;
        this.context = (MainHome_Activity)context.getActivity();
        this.textViewResourceId = textViewResourceId;

        // Empty or failed thumbnail URIs fall back to no_img. Images are cached in memory and on
        // disk, scaled exactly to the view, and decoded as RGB_565, which uses two bytes per pixel
        // instead of four. Each one fades in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // ImageLoader is a process-wide singleton, so the default configuration applied here is
        // shared with every other user of the library.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder viewholder;
        // A row is inflated once and its child views are cached in a ViewHolder stored as the
        // view's tag. Recycled rows reuse that holder, so everything below that depends on the
        // item must be set on each call.
        if (convertView == null) {
            viewholder = new ViewHolder();

            convertView = li.inflate(textViewResourceId, null);
            viewholder.txtCaption = (TextView) convertView.findViewById(R.id.tv_caption);
            // The branding colour is set only at inflation; recycled rows keep it.
            viewholder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());
            viewholder.txtDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            viewholder.txtUploaddate = (TextView) convertView.findViewById(R.id.tv_updatedate);
            viewholder.txtView = (TextView) convertView.findViewById(R.id.tv_view);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.id_image1);
            viewholder.ivplay = (ImageView)convertView.findViewById(R.id.iv_play);
            viewholder.tv_image_duration = (TextView) convertView.findViewById(R.id.tv_image_duration);
            convertView.setTag(viewholder);
        } else
            viewholder = (ViewHolder) convertView.getTag();
        final Resource res = resrc_list.get(position);

        viewholder.Tag = res;
        viewholder.txtCaption.setText(res.resourceName);
        viewholder.txtDuration.setText(res.FileAttribute);

        // Strip a leading "00:" hour part from the duration shown on the thumbnail
        String duration = res.FileAttribute;
        String substrdur="";
        if(duration!=null && duration.trim().length()!=0) {
            // Takes the first three characters, or the whole trimmed string when it is shorter.
            // For "00:03:25" the prefix is "00:" and the overlay shows "03:25". For "01:10:00" the
            // prefix is "01:", so the original string is shown. A value such as "45" is compared
            // whole and never matches.
            substrdur = duration.trim().length() < 3 ? duration.trim() : duration.trim().substring(0, 3);
            if (substrdur.equalsIgnoreCase("00:")) {
                substrdur = duration.trim().substring(3, duration.trim().length());
                viewholder.tv_image_duration.setText(substrdur);
            } else {
                viewholder.tv_image_duration.setText(duration);
            }
            System.out.println("substrdur:" + substrdur);
        }else{
            viewholder.tv_image_duration.setText("");
        }
        System.out.println("duration" + duration);

        // Built on each call because the target pattern comes from the current event. A null,
        // blank or unparseable LastModifiedDate leaves publisheddate empty.
        final SimpleDateFormat sdfDest = new SimpleDateFormat(context.util.currentevents.dateFormat);
        String publisheddate = "";
        if (res.LastModifiedDate != null) {
            String date = "";
            try {
                if (!UtilClass.isNullOrBlank(res.LastModifiedDate))
                    date = sdfDest.format(sdf.parse(res.LastModifiedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            publisheddate = date;
        }
        String views;
        // Only "0" and "1" take the singular: "0 View", "1 View", but "12 Views".
        if (!res.ViewCount.equalsIgnoreCase("1")
                && !res.ViewCount.equalsIgnoreCase("0"))
            views = res.ViewCount + " Views";
        else
            views = res.ViewCount + " View";

        // With no usable date the line starts with the separator, e.g. " . 3 Views".
        viewholder.txtUploaddate.setText(publisheddate + " . " + views);


        // Replaces every ".mp4" in the video URL, so ".../clip.mp4" becomes ".../clip-thumb.jpg".
        // A URL without ".mp4" is used unchanged.
        String thumbnailImage =res.resourceURL.replace(".mp4", "-thumb.jpg");;

        System.out.println("pVideopath" + thumbnailImage);

        final ProgressBar spinner = (ProgressBar)convertView.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout)convertView.findViewById(R.id.ll_loading);

            if (!UtilClass.isNullOrBlank(thumbnailImage)) {
                // While the thumbnail loads, the image, play icon and duration overlay are hidden
                // behind the spinner. Both the success and the failure callback restore them; on
                // failure the ImageView shows no_img from the options.
                imageLoader.displayImage(thumbnailImage, viewholder.iv, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                spinner.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.VISIBLE);
                                viewholder.iv.setVisibility(View.GONE);
                                viewholder.ivplay.setVisibility(View.GONE);
                                viewholder.tv_image_duration.setVisibility(View.GONE);
                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                viewholder.iv.setVisibility(View.VISIBLE);
                                viewholder.ivplay.setVisibility(View.VISIBLE);
                                viewholder.tv_image_duration.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                viewholder.iv.setVisibility(View.VISIBLE);
                                viewholder.ivplay.setVisibility(View.VISIBLE);
                                viewholder.tv_image_duration.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view,int current, int total) {
                                // Progress is shown as a percentage: 512 of 2048 bytes gives
                                // round(25.0) = 25.
                                spinner.setProgress(Math.round(100.0f * current / total));
                            }
                        });
            }
        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById. Tag holds the Resource last
     * bound to the row.
     */
    private class ViewHolder {
        TextView txtCaption;
        TextView txtDuration;
        TextView txtUploaddate;
        TextView txtView;
        ImageView iv;
        TextView tv_image_duration;
        ImageView ivplay;
        Resource Tag = null;

    }

}
