/*
 * Binds a mixed list of Resource rows, each either a video entry or a category header depending on
 * isCategory, and handles taps on them. Video rows get a caption, a duration overlay, a date and
 * view count, and an asynchronously loaded thumbnail; header rows show only categoryCaption.
 * Tapping a header opens Video_Category_Fragment with that category's name and id. Tapping a video
 * goes through onShowVideo, which plays a stored copy or downloads it first, and then through
 * playVideo, which reports the view and hands the file to an external player.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import ws.e2m.inerativa.screens.fragments.Video_Category_Fragment;
import ws.e2m.inerativa.util.UtilClass;

public class VideoLibraryAdapter extends ArrayAdapter<Resource> {

    /**
     * The same list is given to the superclass; getView reads items from it by position.
     */
    private ArrayList<Resource> video_library_list;
    /**
     * The fragment's activity, cast to MainHome_Activity. Its util supplies the branding colour,
     * date format, user and event ids, and fragment navigation.
     */
    private MainHome_Activity context;
    int textViewResourceId;
    /**
     * Source pattern for LastModifiedDate; values in another shape fail to parse and leave the
     * date empty.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    DisplayImageOptions options;
    ImageLoader imageLoader;
    private Fragment fragment;

    public VideoLibraryAdapter(Fragment context, int textViewResourceId,
                               ArrayList<Resource> video_library_list) {
        super(context.getActivity(), textViewResourceId, video_library_list);
        this.video_library_list = video_library_list;
        this.fragment = context;
        this.context = (MainHome_Activity)context.getActivity();
        this.textViewResourceId = textViewResourceId;

        // Empty or failed thumbnail URIs show no_img. Results are cached in memory and on disk,
        // decoded as RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_img)
                .showImageOnFail(R.drawable.no_img).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Shared singleton; the default configuration applied here affects every user of
        // ImageLoader in the process.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();

            // Always inflates row_video_library; textViewResourceId is only passed to the
            // superclass.
            convertView = li.inflate(R.layout.row_video_library, null);

            viewholder.txtCaption = (TextView) convertView.findViewById(R.id.tv_caption);
            viewholder.txtCaption.setTextColor(context.util.currentevents.Branding.getFont());

            viewholder.txtDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            viewholder.txtUploaddate = (TextView) convertView.findViewById(R.id.tv_updatedate);
            viewholder.txtView = (TextView) convertView.findViewById(R.id.tv_view);
            viewholder.iv = (ImageView) convertView.findViewById(R.id.id_image1);
            viewholder.ivplay = (ImageView)convertView.findViewById(R.id.iv_play);
            viewholder.tv_image_duration = (TextView) convertView.findViewById(R.id.tv_image_duration);
            viewholder.rl_video = (RelativeLayout)convertView.findViewById(R.id.rl_video);
            viewholder.tv_cat_name = (TextView)convertView.findViewById(R.id.tv_cat_name);
            convertView.setTag(viewholder);
        } else
            viewholder = (ViewHolder) convertView.getTag();

        final Resource res = video_library_list.get(position);
        // Both sections are hidden first because a recycled row may have shown the other kind. The
        // branch below reveals exactly one of them.
        viewholder.tv_cat_name.setVisibility(View.GONE);
        viewholder.rl_video.setVisibility(View.GONE);
        // The click handler reads this back to learn which Resource the tapped row currently
        // shows.
        viewholder.Tag = res;

        // A row is either a video entry or a category header
        if(!res.isCategory) {
            viewholder.rl_video.setVisibility(View.VISIBLE);
            viewholder.txtCaption.setText(res.resourceName);
            viewholder.txtDuration.setText(res.FileAttribute);

            // Strip a leading "00:" hour part from the duration shown on the thumbnail
            String duration = res.FileAttribute;
            String substrdur = "";
            if (duration != null && duration.trim().length() != 0) {
                // "00:04:10" yields the prefix "00:", so the overlay shows "04:10". "02:15:00"
                // keeps the full string. Values shorter than three characters are compared whole
                // and never match.
                substrdur = duration.trim().length() < 3 ? duration.trim() : duration.trim().substring(0, 3);
                if (substrdur.equalsIgnoreCase("00:")) {
                    substrdur = duration.trim().substring(3, duration.trim().length());
                    viewholder.tv_image_duration.setText(substrdur);
                } else {
                    viewholder.tv_image_duration.setText(duration);
                }
                System.out.println("substrdur:" + substrdur);
            } else {
                viewholder.tv_image_duration.setText("");
            }
            System.out.println("duration" + duration);

            String publisheddate = "";
            // The target pattern comes from the current event. When LastModifiedDate is null,
            // blank or unparseable, the date part stays empty.
            final SimpleDateFormat sdfDest = new SimpleDateFormat(context.util.currentevents.dateFormat);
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
            // "0" and "1" read "0 View" and "1 View"; any other value, such as "7", gives "7
            // Views".
            if (!res.ViewCount.equalsIgnoreCase("1")
                    && !res.ViewCount.equalsIgnoreCase("0"))
                views = res.ViewCount + " Views";
            else
                views = res.ViewCount + " View";

            viewholder.txtUploaddate.setText(publisheddate + " . " + views);


            // Every ".mp4" is replaced, so "talk.mp4" becomes "talk-thumb.jpg". Without ".mp4" the
            // URL is used as is.
            String thumbnailImage = res.resourceURL.replace(".mp4", "-thumb.jpg");

            System.out.println("pVideopath" + thumbnailImage);

            final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
            final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

            if (!UtilClass.isNullOrBlank(thumbnailImage)) {
                // Hides the image, play icon and duration behind the spinner while loading, and
                // restores them on success or failure. Progress is shown as a percentage, e.g. 300
                // of 1200 bytes gives 25.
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
                                viewholder.ivplay.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.GONE);
                                viewholder.iv.setVisibility(View.VISIBLE);
                                viewholder.tv_image_duration.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                spinner.setVisibility(View.GONE);
                                viewholder.ivplay.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.GONE);
                                viewholder.iv.setVisibility(View.VISIBLE);
                                viewholder.tv_image_duration.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                spinner.setProgress(Math.round(100.0f * current / total));
                            }
                        });
            }
        } else {
            viewholder.tv_cat_name.setVisibility(View.VISIBLE);
            // Header text is restyled on every bind because the same row view may have served a
            // video entry before.
            viewholder.tv_cat_name.setTextColor(context.util.currentevents.Branding.getFont());
            viewholder.tv_cat_name.setText(res.categoryCaption);
        }
        // A new listener is attached on each bind. It reads the holder from the clicked view's
        // tag, so it acts on whatever Resource the row holds when it is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder meHolder = (ViewHolder) v.getTag();
                Resource mVideoResource = meHolder.Tag;
                if(mVideoResource!=null){
                    if (!mVideoResource.isCategory) {
                        onShowVideo(mVideoResource);
                    } else {
                        // The new fragment receives categoryName and categoryId as string
                        // arguments. It is shown through util.startFragment under the tag
                        // video_Category_Fragment.
                        Bundle bndl = new Bundle();
                        String categoryName=mVideoResource.categoryName;
                        String categoryId=mVideoResource.categoryId;
                        bndl.putString("categoryName",categoryName);
                        bndl.putString("categoryId",categoryId);
                        Video_Category_Fragment video_Category_Fragment = new Video_Category_Fragment();
                        video_Category_Fragment.setArguments(bndl);
                        context.util.startFragment(getContext(),video_Category_Fragment,"video_Category_Fragment");
                    }
                }
            }
        });

        return convertView;
    }

    // Plays the locally cached video, downloading it first if needed
    private void onShowVideo(Resource res) {
        String ext=res.resourceURL.substring(res.resourceURL.lastIndexOf('.'));
        // Local copies live in a per-resource folder: getCSDirpath("") followed by
        // eventID_resourceId/.
        String filePath = UtilClass.getInstance().getCSDirpath(
                "")
                + res.eventID + "_" + res.resourceId + "/";
        // The file name is the URL's last segment with its extension trimmed. For
        // ".../media/intro.mp4", fullfileName is "intro.mp4", fName is "intro" and fileName is
        // "intro.mp4".
        String fullfileName =res.resourceURL.substring(res.resourceURL.lastIndexOf('/')+1, res.resourceURL.length());
        String fName =fullfileName.substring(0,fullfileName.lastIndexOf('.'));
        String fileName=fName+"."+res.resourceURL.substring(res.resourceURL.lastIndexOf(".")+1).trim();
        System.out.println("assest: " + filePath + fileName);
        final File file = new File(filePath + fileName);
        // An existing file plays at once. Otherwise a download starts when the device is online,
        // and its callback checks the file again, so a download that produced no file plays
        // nothing.
        if (file.exists()) {
            playVideo(file.getPath(), res.resourceId);
        } else if (UtilClass.isNetworkAvailable(context)) {
            ResourceDownloadTask task = new ResourceDownloadTask(context, res,
                    new ProcessTask() {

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
        System.out.println("download video path == " + file.getPath().toString());
        // The analytics view event is sent in every branch, with the file name as label. That
        // includes the offline case and the case where a download is still running.
        MyApplication.setGATracking(context, "Video Library",
                fileName, "View", null);
    }

    /**
     * Logging the action needs the network, but playback does not. The local file is opened either
     * way; when offline, the only difference is the toast.
     */
    public void playVideo(String pVideoFile, String resId) {
        System.out.println("Video File : " + pVideoFile);
        if (UtilClass.isNetworkAvailable(context))
            new RegisterUserActionTask(context, "", new CompleteTask() {
                @Override
                public void completeTask(Object obj) {
                }
            }).execute(resId,
                    "9",
                    context.util.user.userID,
                    context.util.currentevents.eventID);
        else
            Toast.makeText(context, R.string.nonet, Toast.LENGTH_SHORT).show();
        Uri fileUri = Uri.fromFile(new File(pVideoFile));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "video/*");

        // If no activity can handle the intent, or starting it throws for another reason, the user
        // sees no_compatible_player_found instead of a crash.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.no_compatible_player_found,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches a row's views for both row kinds; Tag carries the bound Resource to the click
     * listener.
     */
    private class ViewHolder {
        TextView txtCaption;
        TextView txtDuration;
        TextView txtUploaddate;
        TextView txtView;
        ImageView iv;
        TextView tv_image_duration;
        ImageView ivplay;
        RelativeLayout rl_video;
        TextView tv_cat_name;
        Resource Tag = null;

    }

}
