/*
 * Binds a list of video resources to rows that show a caption, a duration, a reformatted date with
 * a view count, and a thumbnail loaded through Universal Image Loader. Tapping a row reads the
 * resource back from the row's view holder. If a file for it is already in the per-event download
 * folder, that file plays at once; otherwise, when the network is up, a download task runs and
 * plays the file once it exists. Playing registers a user action in the background when online and
 * passes the local file to whichever app handles a video view intent.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.RegisterUserActionTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class VideolibraynocatListAdapter extends ArrayAdapter<Resource> {

    private ArrayList<Resource> resrc_list;
    private MainHome_Activity context;
    private Fragment fragment;
    int textViewResourceId;
    DisplayImageOptions options;
    /**
     * Parses LastModifiedDate, which must arrive as "yyyy-MM-dd HH:mm"; the output pattern comes
     * from the current event's dateFormat instead.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    ImageLoader imageLoader;



    public VideolibraynocatListAdapter(Fragment context, int textViewResourceId, ArrayList<Resource> objects) {
        super(context.getActivity(), textViewResourceId, objects);
        this.resrc_list = objects;
        this.fragment = context;
        // The cast requires the fragment to be hosted by MainHome_Activity and throws otherwise;
        // its util field later supplies branding colour, date format, user id and event id.
        this.context = (MainHome_Activity) context.getActivity();
        this.textViewResourceId = textViewResourceId;
        // Empty or failed URIs show no_img, and bitmaps are cached in memory and on disk, scaled
        // exactly to the view, and decoded as RGB_565, which uses two bytes per pixel instead of
        // four, before fading in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_img) // resource or drawable
                .showImageOnFail(R.drawable.no_img) // resource or drawable
                .cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;
        ViewHolder viewholder;

        // A new row inflates the layout id given to the constructor and caches its child views in
        // a ViewHolder stored as the view's tag, so the caption colour is applied only at
        // inflation and recycled rows skip every findViewById.
        if (convertView == null) {
            viewholder = new ViewHolder();

            v = li.inflate(this.textViewResourceId, null);

            viewholder.txtCaption = (TextView) v.findViewById(R.id.tv_caption);
            viewholder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());

            viewholder.txtDuration = (TextView) v.findViewById(R.id.tv_duration);
            viewholder.txtUploaddate = (TextView) v.findViewById(R.id.tv_updatedate);
            viewholder.txtView = (TextView) v.findViewById(R.id.tv_view);
            viewholder.iv = (ImageView) v.findViewById(R.id.id_image1);
            viewholder.ivplay = (ImageView) v.findViewById(R.id.iv_play);
            viewholder.tv_image_duration=(TextView) v.findViewById(R.id.tv_image_duration);
            v.setTag(viewholder);

        } else {
            viewholder = (ViewHolder) v.getTag();
        }

        Resource res = resrc_list.get(position);

        // Storing the resource on the holder lets the click listener recover the item bound to
        // this row from the view tag, even after the row has been recycled for another position.
        viewholder.Tag = res;

        viewholder.txtCaption.setText(res.resourceName);
        viewholder.txtDuration.setText(res.FileAttribute);
        String duration=res.FileAttribute;
        if (duration!=null && duration.trim().length()!=0){
            // A duration such as "00:03:25" trims to a first three characters of "00:", so "03:25"
            // is shown; "01:03:25" has no zero hour part and is shown unchanged.
            String substrdur = duration.trim().substring(0, 3);
            // drop a leading zero hour part
            if (substrdur.equalsIgnoreCase("00:")) {
                substrdur = duration.trim().substring(3, (duration.trim().length()));
                viewholder.tv_image_duration.setText(substrdur);
            }
            else{
                viewholder.tv_image_duration.setText(duration);
            }
            System.out.println("substrdur:"+substrdur);
        }
        else{
            // Clearing the text keeps a recycled row from showing the previous item's duration.
            viewholder.tv_image_duration.setText("");
        }

        System.out.println("duration"+duration);


        String strDate = "";
        // The date is parsed with sdf and reformatted in the event's pattern; if it is null,
        // blank, or fails to parse, strDate stays empty and the row reads " . " followed by the
        // count.
        SimpleDateFormat sdfDest=new SimpleDateFormat(context.util.currentevents.dateFormat);
        if (res.LastModifiedDate != null) {
            try {
                if (!UtilClass.isNullOrBlank(res.LastModifiedDate)) {
                    strDate =sdfDest.format(sdf.parse(res.LastModifiedDate));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String viewCount;
        // A count of "0" or "1" takes the singular, as in "1 View"; any other count, such as "5",
        // gives "5 Views".
        if (res.ViewCount.equalsIgnoreCase("1")||res.ViewCount.equalsIgnoreCase("0")) {
            viewCount = res.ViewCount + " View";
        }
        else {
            viewCount = res.ViewCount + " Views";
        }
        viewholder.txtUploaddate.setText(strDate + " . " + viewCount);
        String pVideopath = res.resourceURL;
        // The thumbnail URL comes from the video URL, so "clip.mp4" becomes "clip-thumb.jpg"; a
        // URL without ".mp4" passes through unchanged.
        String thumbpath = pVideopath.replace(".mp4", "-thumb.jpg");
        System.out.println("pVideopath" + thumbpath);
        final ProgressBar spinner = (ProgressBar) v.findViewById( R.id.loading );
        final LinearLayout ll_loading = (LinearLayout) v.findViewById( R.id.ll_loading );
        if(!UtilClass.isNullOrBlank(thumbpath)) {
            final ViewHolder holder=viewholder;
            // While the image loads, the spinner and loading layout are shown and the image, play
            // icon and duration are hidden; failure and completion both reverse this, and on
            // failure the view shows no_img.
            imageLoader.displayImage(thumbpath, viewholder.iv, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    ll_loading.setVisibility(View.VISIBLE);
                    holder.iv.setVisibility(View.GONE);
                    holder.ivplay.setVisibility(View.GONE);
                    holder.tv_image_duration.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.ivplay.setVisibility(View.VISIBLE);
                    holder.tv_image_duration.setVisibility(View.VISIBLE);



                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.ivplay.setVisibility(View.VISIBLE);
                    holder.tv_image_duration.setVisibility(View.VISIBLE);





                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts loaded bytes to a percentage; for example, 250 of 1000 gives 25.
                    spinner.setProgress(Math.round(100.0f * current / total));
                }
            });
        }

        // The listener reads the holder from the clicked view's tag instead of capturing position,
        // so it always acts on the resource most recently bound to the row.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder meHolder = (ViewHolder) v.getTag();
                Resource mVideoResource = meHolder.Tag;
                if (mVideoResource != null) {
                    onShowVideo(mVideoResource);
                }
            }
        });

        return v;
    }
    private void onShowVideo(final Resource res) {

        String fileExt = res.resourceURL.substring(res.resourceURL.lastIndexOf('.'));
        // The local path is the content directory plus "<eventID>_<resourceId>/" and the last
        // segment of the URL; for example, event 7, resource 12 and a URL ending "/clip.mp4" give
        // ".../7_12/clip.mp4".
        String filePath = UtilClass.getInstance().getCSDirpath("") + res.eventID + "_" + res.resourceId
                + "/";

        String fullfileName = res.resourceURL.substring(res.resourceURL.lastIndexOf('/') + 1, res.resourceURL.length());
        String fName = fullfileName.substring(0, fullfileName.lastIndexOf('.'));
        String fileName = fName + "."
                + res.resourceURL.substring(res.resourceURL.lastIndexOf(".") + 1).trim();

        System.out.println("assest: " + filePath + fileName);

        final File file = new File(filePath + fileName);
        if (file.exists()) {
            playVideo(file.getPath(), res.resourceId);
        } else {
            if (UtilClass.isNetworkAvailable(context)) {

                // The callback plays the video only if the file now exists, so a download that
                // produces no file ends without playback or message.
                ResourceDownloadTask task = new ResourceDownloadTask(context, res, new ProcessTask() {
                    @Override
                    public void completeTask() {
                        if (file.exists()) {
                            playVideo(file.getPath(), res.resourceId);
                        }
                    }
                });
                task.execute();
            } else {
                Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
            }
        }

        System.out.println("download video path == " + file.getPath().toString());

        // Google analytics

        if (!UtilClass.isNullOrBlank(file.getPath())) {
            MyApplication.setGATracking(context, "Video Wall", file.getPath(), "Download Video", null);

        }

    }

    /**
     * When online, records action "9" for the resource, user and event, and ignores the result;
     * when offline, it shows a toast but still tries to play the local file.
     */
    public void playVideo(String pVideoFile, String resId) {

        System.out.println("Video File : " + pVideoFile);

        if (UtilClass.isNetworkAvailable(context)) {
            new RegisterUserActionTask(context, "", new CompleteTask() {
                @Override
                public void completeTask(Object obj) {
                }
            }).execute(resId, "9", context.util.user.userID, context.util.currentevents.eventID);
        } else {
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
        }

        Uri fileUri = Uri.fromFile(new File(pVideoFile));

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "video/*");
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_compatible_player_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches a row's child views together with the resource currently bound to that row.
     */
    private class ViewHolder {

        TextView txtCaption, txtDuration, txtUploaddate, txtView, tv_image_duration;
        ImageView iv, ivplay;
        Resource Tag = null;

    }
}
