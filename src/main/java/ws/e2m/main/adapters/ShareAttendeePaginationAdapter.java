/*
 * Renders attendee rows for sharing. Each row shows the name in an order set by displayFormat, the
 * designation with HTML removed, and the company. It also shows a photo loaded asynchronously with
 * Universal Image Loader, or a round initials badge when there is no photo URL or loading fails.
 * The checkbox state is stored on each Attendee, so it survives view recycling.
 * ShareAttendeeAdapter wraps this adapter and adds later pages through ArrayAdapter.addAll.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class ShareAttendeePaginationAdapter extends ArrayAdapter<Attendee> {

    UtilClass util = UtilClass.getInstance();
    MainHome_Activity mActivity;
    DataBaseHandler databaseHandler;
    /**
     * A value of "1" puts the last name first; any other value, including the empty default, puts
     * the first name first.
     */
    String displayFormat="";


    /**
     * A separate shallow copy of the constructor's list; getItem reads from the list given to the
     * superclass.
     */
    private List<Attendee> objects = null;

    ImageLoader imageLoader;

    DisplayImageOptions options;


    /**
     * The context must be a MainHome_Activity, because it is cast for its inflater and current
     * event branding.
     */
    public ShareAttendeePaginationAdapter(Context context, int textViewResourceId, List<Attendee> objects,String displayFormat) {
        super(context, textViewResourceId, objects);
        this.mActivity = (MainHome_Activity) context;
        databaseHandler = DataBaseHandler.getInstance(mActivity);

        // Shows a fallback drawable for an empty URI or a failed load, and caches in memory and on
        // disk. It downsamples by powers of two and decodes as RGB_565, which uses 2 bytes per
        // pixel instead of 4 for ARGB_8888. Images fade in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_speaker_attende).showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // ImageLoader is a process-wide singleton. In the library, a second init on an already
        // configured instance keeps the first configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        this.objects = new ArrayList<>();
        this.objects.addAll(objects);
        this.displayFormat=displayFormat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup par) {

        ViewHolder viewholder ;
        // Views are looked up and the name colour is set once, at first inflation; recycled rows
        // reuse them through the tag.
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
        // The click listener reads the item back from the tag
        viewholder.checkBox.setTag(composer);
        // setChecked does not trigger the click listener, so restoring the model's state here
        // never changes the model.
        viewholder.checkBox.setChecked(composer.isSelected());


        String name=(!UtilClass.isNullOrBlank(composer.attendeeName))?composer.attendeeName:"";
        String titleName = composer.firstName + " " + composer.lastName;

        String showName = "";
        // For first name A and last name B, format "1" shows "B A"; otherwise it shows "A B".
        if (displayFormat.equalsIgnoreCase("1")) {
            showName = composer.lastName + " " + composer.firstName;
        } else {
            showName = composer.firstName + " " + composer.lastName;
        }
        
        viewholder.Name.setText(showName);
        viewholder.desg.setText(UtilClass.removeHTML(composer.designation));
        viewholder.comp.setText(composer.company);

        // A new drawable is built on each bind. Its radius is large enough to round the badge into
        // a circle, and it is filled with the event's icon background colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270f);

        shape.setColor(mActivity.util.currentevents.Branding.getIconback());

        viewholder.txt_noimg.setBackground(shape);

        // The badge initials follow the same order rule as the displayed name.
        if (displayFormat.equalsIgnoreCase("1")) {
            viewholder.txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName, composer.firstName));
        } else {
            viewholder.txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName, composer.lastName));
        }

        // The badge starts hidden and is shown only in the no-URL branch or when loading fails.
        viewholder.txt_noimg.setVisibility(View.GONE);
        // These loading views are not in the ViewHolder, so they are looked up again on every
        // bind.
        final ProgressBar spinner =  (ProgressBar) convertView.findViewById(R.id.loading);
        final LinearLayout ll_loading =  (LinearLayout) convertView.findViewById(R.id.ll_loading);

        final ViewHolder holder = viewholder;

        // Each bind empties the loader's whole memory cache, so images are served again from the
        // disk cache or the network.
        imageLoader.clearMemoryCache();

        // A null or blank URL skips the loader and shows the initials badge at once.
        if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {
            imageLoader.displayImage(composer.attendeeImage, viewholder.id_image1, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    ll_loading.setVisibility(View.VISIBLE);
                    holder.id_image1.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure, the loading views and the image are hidden and the initials
                    // badge appears in their place.
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    holder.id_image1.setVisibility(View.GONE);
                    holder.txt_noimg.setVisibility(View.VISIBLE);


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // On success, the spinner goes away and the image view is shown; the badge
                    // stays hidden from the earlier step.
                    spinner.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    holder.id_image1.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts bytes to a percentage; for example, 30 of 120 gives 25.
                    spinner.setProgress(Math.round(100.0f * current / total));
                }
            });
        } else {
            viewholder.id_image1.setVisibility(View.GONE);
            viewholder.txt_noimg.setVisibility(View.VISIBLE);
        }




        // Each user click copies the checkbox state into the Attendee read from the tag.
        viewholder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                Attendee attendee = (Attendee) cb.getTag();
                attendee.setSelected(cb.isChecked());
            }
        });


        return convertView;
    }


    /**
     * Caches the row's views; the loading spinner and its container are not kept here.
     */
    public class ViewHolder {
        private CheckBox checkBox;
        private TextView Name;
        private TextView desg;
        private TextView comp;

        private TextView txt_noimg;
        
        private ImageView id_image1;

        public CheckBox getCheckBox() {
            return checkBox;
        }

        public void setCheckBox(CheckBox checkBox) {
            this.checkBox = checkBox;
        }
    }
}
