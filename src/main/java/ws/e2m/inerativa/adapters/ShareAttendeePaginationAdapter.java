/*
 * Draws each attendee row on the share screen: the name ordered by displayFormat, the designation
 * with HTML stripped, the company, a checkbox and a photo loaded by Universal Image Loader. When
 * there is no image URL, or loading fails, a round badge appears instead, in the event's branding
 * colour and with text from UtilClass.manipulateStringNoImage. While the photo loads, a progress
 * bar and its container stand in for it. Views are cached in a ViewHolder kept in the row's tag,
 * and the checked state is stored in each Attendee, so it survives recycling. ShareAttendeeAdapter
 * wraps this adapter and adds rows to it page by page.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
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
import java.util.List;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class ShareAttendeePaginationAdapter extends ArrayAdapter<Attendee> {


    // store attendees
    private List<Attendee> objects;
    UtilClass util = UtilClass.getInstance();
    /**
     * "1" puts the last name first; any other value puts the first name first.
     */
    String displayFormat = "";

    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;

    DisplayImageOptions options;
    ImageLoader imageLoader;

    //Constructor
    public ShareAttendeePaginationAdapter(Context context, int textViewResourceId,
                                          List<Attendee> objects, String displayFormat) {

        // The superclass keeps objects as the list getItem reads, which ShareAttendeeAdapter grows
        // with addAll; the field objects is a separate copy made below.
        super(context, textViewResourceId, objects);

        // context must be a MainHome_Activity; otherwise the cast throws ClassCastException.
        mActivity = (MainHome_Activity) context;
        databaseHandler = DataBaseHandler.getInstance(mActivity);

        // Missing or failed images fall back to the no_speaker_attende drawable; bitmaps are
        // cached in memory and on disk, downsampled by powers of two, decoded as RGB_565, rotated
        // per their EXIF data and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // ImageLoader is a process-wide singleton, so the loader set up here with the default
        // configuration is shared with every other user of it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));


        this.objects = new ArrayList<Attendee>();

        this.objects.addAll(objects);
        this.displayFormat = displayFormat;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewholder = null;
        // A new row is inflated and its views looked up only when no recycled view is offered; the
        // name colour set here stays with the view when it is reused.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_share_attendee, null);

            viewholder.checkBox = (CheckBox) convertView.findViewById(R.id.chck_box);


            viewholder.Name = (TextView) convertView.findViewById(R.id.tv_attendee_name);
            viewholder.Name.setTextColor(mActivity.util.currentevents.Branding.getFont());
            viewholder.desg = (TextView) convertView.findViewById(R.id.tv_attendee_desig);
            viewholder.comp = (TextView) convertView.findViewById(R.id.tv_attendee_company);

            viewholder.txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
            viewholder.id_image1 = (ImageView) convertView.findViewById(R.id.iv_speakerimage);

            convertView.setTag(viewholder);

        } else {

            viewholder = (ViewHolder) convertView.getTag();
            viewholder.checkBox = viewholder.getCheckBox();
        }


        Attendee composer = getItem(position);
        // Tagging the checkbox with the item lets the listener at the end of this method update
        // the item this row shows now, not one the recycled view held earlier.
        viewholder.checkBox.setTag(composer);
        viewholder.checkBox.setChecked(composer.isSelected());


        String full_name = "";
        if (!UtilClass.isNullOrBlank(composer.attendeeName)) {
            full_name = composer.attendeeName;
        }

        String fullName = composer.firstName + " " + composer.lastName;
        String temp = "";
        // E.g. with firstName "Ana" and lastName "Ruiz", "1" gives "Ruiz Ana" and any other value
        // gives "Ana Ruiz".
        if (displayFormat.equalsIgnoreCase("1")) {
            fullName = composer.lastName + " " + composer.firstName;
            temp = fullName;
        } else {
            fullName = composer.firstName + " " + composer.lastName;
            temp = fullName;
        }

        viewholder.Name.setText(temp);
        viewholder.desg.setText(UtilClass.removeHTML(composer.designation));

        viewholder.comp.setText(composer.company);

// create a new gradient drawable
        GradientDrawable shape = new GradientDrawable();


// make the corners round
        shape.setCornerRadius(270);


// fill it with a color
        shape.setColor(mActivity.util.currentevents.Branding.getIconback());

// get the view, and apply our drawable

        viewholder.txt_noimg.setBackground(shape);

        // The badge text takes the names in the same order as the displayed name.
        if (displayFormat.equalsIgnoreCase("1")) {
            viewholder.txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName, composer.firstName));
        } else {
            viewholder.txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName, composer.lastName));
        }

        // The badge starts hidden on every bind, since a recycled row may have shown it; only the
        // no-URL branch and onLoadingFailed make it visible again.
        viewholder.txt_noimg.setVisibility(View.GONE);

        // The progress bar and its container are looked up on each bind instead of being held in
        // the ViewHolder; the listeners below capture them.
        final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);

        // Empties the shared loader's memory cache on every bind, before the request below.
        imageLoader.clearMemoryCache();
        // Load image, decode it to Bitmap and display Bitmap in ImageView (or any other view
        //  which implements ImageAware interface)
        if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {

            // A final copy of the holder, so the anonymous listeners can reach it.
            final ViewHolder holder = viewholder;
            // Visibility changes as the request runs: while loading only the progress views show,
            // on failure they are hidden and the badge is shown, and on success the photo is
            // shown.
            imageLoader.displayImage(composer.attendeeImage, viewholder.id_image1, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    ll_loading.setVisibility(View.VISIBLE);
                    holder.id_image1.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);

                    holder.id_image1.setVisibility(View.GONE);
                    holder.txt_noimg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    holder.id_image1.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Percentage of bytes received, e.g. 512 of 2048 gives 25.
                    spinner.setProgress(Math.round(100.0f * current / total));
                }
            });

        } else {

            // With no URL, no request is made and the badge takes the photo's place.
            viewholder.id_image1.setVisibility(View.GONE);
            viewholder.txt_noimg.setVisibility(View.VISIBLE);
        }


        // Replaced on each bind; writes the new checked state into the tagged item.
        viewholder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                Attendee attendee = (Attendee) cb.getTag();

                attendee.setSelected(cb.isChecked());


            }

        });

        return convertView;

    }

    /**
     * Inner holder for one row's views, kept in the row's tag.
     */
    public class ViewHolder {
        private CheckBox checkBox;
        private TextView Name, desg, comp, txt_noimg;

        private ImageView id_image1;

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }
    }


}
