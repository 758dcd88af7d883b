/*
 * Shows attendees in a list, one row each, with name, designation, company, and a photo or an
 * initials badge. getView reuses or inflates the row layout and looks up its views on every call.
 * It then formats the name according to displayFormat, hides any empty text field, and starts an
 * asynchronous photo load whose callbacks swap a loading indicator, the photo and the badge. The
 * context passed in must be a MainHome_Activity, which supplies the inflater and branding colours.
 */
package ws.e2m.main.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import java.util.ArrayList;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingAttendeeAdapter extends ArrayAdapter<Attendee> {
    UtilClass util = UtilClass.getInstance();
    /**
     * The same list handed to ArrayAdapter, kept here so getView can read attendees directly.
     */
    private ArrayList<Attendee> objects;
    private MainHome_Activity activity;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    private String displayFormat = "";

    public MeetingAttendeeAdapter(Context context, int textViewResourceId,
                                  ArrayList<Attendee> list, String displayFormat) {
        super(context, textViewResourceId, list);
        objects = list;
        // The cast fails with a ClassCastException for any other context type.
        this.activity = (MainHome_Activity) context;
        this.displayFormat = displayFormat;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader = ImageLoader.getInstance();
        // Configures the shared singleton loader from the activity's defaults.
        imageLoader.init(ImageLoaderConfiguration
                .createDefault(activity));

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View res = convertView;

        // Only a new row is inflated. There is no view holder, so the views are found again on
        // every bind.
        if (res == null) {
            res = activity.getLayoutInflater().inflate(
                    R.layout.row_meeting_attendee, null);

        }

        TextView tv_name = (TextView) res.findViewById(R.id.tv_name);
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
        TextView tv_designation = (TextView) res
                .findViewById(R.id.tv_designation);
        TextView tv_company = (TextView) res.findViewById(R.id.tv_company);
        final ImageView iv_image = (ImageView) res.findViewById(R.id.iv_image);
        final TextView tv_noimg = (TextView) res.findViewById(R.id.tv_noimg);

        Attendee attendee = objects.get(position);
        if (objects != null && objects.size() > position) {

            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(activity.util.currentevents.Branding
                    .getIconback());
            // setBackground exists only from API 16, so older devices keep the layout's own badge
            // background.
            if (Build.VERSION.SDK_INT >= 16) {
                tv_noimg.setBackground(shape);
            }
            // Hidden on every bind and shown only when there is no photo URL or the load fails.
            tv_noimg.setVisibility(View.GONE);

            String attendeName = "";

            // Format 1 gives last then first, and 2 gives first then last. Any other value leaves
            // the name empty, so the name view is hidden below.
            if (displayFormat.equalsIgnoreCase("1")) {
                attendeName = attendee.lastName + " " + attendee.firstName;
                tv_noimg.setText(util.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                attendeName = attendee.firstName + " " + attendee.lastName;
                tv_noimg.setText(util.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
            if (!util.isNullOrBlank(attendeName)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(attendeName);
            } else {
                tv_name.setVisibility(View.GONE);
            }
            // Each text field is shown only when non-blank, so a recycled row never keeps another
            // attendee's value visible.
            if (!util.isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(attendee.designation);
            } else {
                tv_designation.setVisibility(View.GONE);
            }

            if (!util.isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(attendee.company);
            } else {
                tv_company.setVisibility(View.GONE);
            }

            final LinearLayout ll_loading = (LinearLayout) res
                    .findViewById(R.id.ll_loading);
            final ProgressBar spinner = (ProgressBar) res
                    .findViewById(R.id.pb_loading);
            // Runs for every bound row and empties the loader's in-memory bitmap cache, so photos
            // are served from the disk cache or downloaded again.
            imageLoader.clearMemoryCache();
            // A blank image URL skips the loader and shows the initials badge straight away.
            if (!util.isNullOrBlank(attendee.attendeeImage)) {
                if (imageLoader != null) {
                    imageLoader.displayImage(attendee.attendeeImage, iv_image,
                            options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            iv_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            iv_image.setVisibility(View.GONE);
                            tv_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            iv_image.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri,
                                                     View view, int current, int total) {
                            // Percentage of the load. For example, 300 of 1200 gives 25.
                            spinner.setProgress(Math.round(100.0f * current
                                    / total));
                        }
                    });
                }
            } else {
                iv_image.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.VISIBLE);
            }

        }

        return res;
    }
}
