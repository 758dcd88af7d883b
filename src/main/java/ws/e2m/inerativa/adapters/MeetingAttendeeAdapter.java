/*
 * Fills the rows of an attendee list. Each row shows the name in the chosen order, the designation
 * and the company, plus either the attendee photo or an initials badge. Views are looked up in the
 * row on every call instead of through a holder, and per-row values live in locals, so the image
 * callbacks work on the views of their own row. The constructor casts the context to
 * MainHome_Activity, whose util supplies the branding colors. It also sets up the image options
 * and loader that getView uses.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class MeetingAttendeeAdapter extends ArrayAdapter<Attendee> {
    private MainHome_Activity activity;
    private ArrayList<Attendee> objects;
    UtilClass util = UtilClass.getInstance();
    DisplayImageOptions options;
    ImageLoader imageLoader;
    private String displayFormat = "";

    /**
     * context must be a MainHome_Activity or the cast throws ClassCastException;
     * textViewResourceId only goes to the superclass, since getView inflates its own row layout.
     */
    public MeetingAttendeeAdapter(Context context, int textViewResourceId, ArrayList<Attendee> objects, String diaplaType) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.activity = ((MainHome_Activity) context);
        this.displayFormat = diaplaType;

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        imageLoader = ImageLoader.getInstance();
        // The loader is the same singleton used by other adapters, so its caches are shared across
        // lists.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; otherwise row_meeting_attendee is inflated. Either way
        // every view below is looked up again.
        View res = convertView;
        if (res == null)
            res = activity.getLayoutInflater().inflate(R.layout.row_meeting_attendee, null);

        TextView tv_name = (TextView) res.findViewById(R.id.tv_name);
        // The name color comes from the current event's branding and is set on every bind.
        tv_name.setTextColor(activity.util.currentevents.Branding.getFont());
        TextView tv_designation = (TextView) res.findViewById(R.id.tv_designation);
        TextView tv_company = (TextView) res.findViewById(R.id.tv_company);
        ImageView iv_image = (ImageView) res.findViewById(R.id.iv_image);
        TextView tv_noimg = (TextView) res.findViewById(R.id.tv_noimg);
        Attendee attendee = objects.get(position);

        if (objects != null && objects.size() > position) {
            // Round background in the branding color for the initials shown without an image
            GradientDrawable shape = new GradientDrawable();
            // A corner radius this large makes the initials badge fully round, filled with the
            // branding icon color.
            shape.setCornerRadius(270);
            shape.setColor(activity.util.currentevents.Branding.getIconback());
            // View.setBackground exists only from API 16, so older devices show the badge without
            // the round background.
            if (Build.VERSION.SDK_INT >= 16)
                tv_noimg.setBackground(shape);

            // The badge is hidden before loading starts and shown only when there is no photo or
            // loading fails.
            tv_noimg.setVisibility(View.GONE);
            String attendeName = "";

            // With firstName F and lastName L, "1" gives "L F" and "2" gives "F L"; the badge text
            // follows the same order.
            if (displayFormat.equalsIgnoreCase("1")) {
                attendeName = attendee.lastName + " " + attendee.firstName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                attendeName = attendee.firstName + " " + attendee.lastName;
                tv_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            // A blank name, including one left empty by a display format other than "1" or "2",
            // hides the view so it takes no space.
            if (!UtilClass.isNullOrBlank(attendeName)) {
                tv_name.setVisibility(View.VISIBLE);
                tv_name.setText(attendeName);
            } else {
                tv_name.setVisibility(View.GONE);
            }

            // Blank designation and company are hidden the same way, so the remaining lines close
            // up.
            if (!UtilClass.isNullOrBlank(attendee.designation)) {
                tv_designation.setVisibility(View.VISIBLE);
                tv_designation.setText(attendee.designation);
            } else {
                tv_designation.setVisibility(View.GONE);
            }

            if (!UtilClass.isNullOrBlank(attendee.company)) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(attendee.company);
            } else {
                tv_company.setVisibility(View.GONE);
            }

            final LinearLayout ll_loading = (LinearLayout) res.findViewById(R.id.ll_loading);
            final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.pb_loading);
            // This empties the memory cache of the shared loader on every bind, for every list
            // that uses it, so photos are served from the disk cache or the network.
            imageLoader.clearMemoryCache();
            if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                if (imageLoader != null) {
                    imageLoader.displayImage(attendee.attendeeImage, iv_image, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // While loading, the spinner and its container replace the photo.
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            iv_image.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure the initials badge takes the photo's place.
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            iv_image.setVisibility(View.GONE);
                            tv_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            iv_image.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // The percentage is computed in float, so 300 of 1200 bytes gives 25,
                            // and a total of 0 raises no exception.
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
            } else {
                // With no image URL the photo is hidden and only the initials badge is shown.
                iv_image.setVisibility(View.GONE);
                tv_noimg.setVisibility(View.VISIBLE);
            }
        }


        return res;
    }

}
