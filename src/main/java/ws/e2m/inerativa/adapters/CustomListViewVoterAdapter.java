/*
 * Each question vote (reaction) is bound to a row showing the voter's name, their designation, and
 * a photo or round initials badge. Unlike the comment adapter, getView inflates a new row on every
 * call and ignores convertView, so no state carries over between items. Name order follows the
 * same display code ("1" last-first, "2" first-last). Images load through the Universal Image
 * Loader singleton with a progress bar and fall back to the badge. The context must be a
 * MainHome_Activity, which supplies the branding colours.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.SessionQAReaction;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

public class CustomListViewVoterAdapter extends ArrayAdapter<SessionQAReaction> {

    Context context;
    ArrayList<SessionQAReaction> sessionQAReactions;
    int pos;
    DisplayImageOptions options;
    /**
     * Name-order code: "1" gives last name first, "2" gives first name first; any other value
     * leaves the name empty.
     */
    String display;

    public CustomListViewVoterAdapter(Context context,
                                      int resourceId, ArrayList<SessionQAReaction> msessionQAReactions, String displayFormat, DisplayImageOptions option) {
        super(context, resourceId, msessionQAReactions);
        this.context = context;
        this.sessionQAReactions = msessionQAReactions;
        this.display = displayFormat;
        this.options = option;
    }


    /**
     * Holds the row's views so the image listeners can change their visibility after getView
     * returns.
     */
    private class ViewHolder {
        TextView tv_reactedby, tv_position;
        ImageView iv_userimage;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a fresh row, so each row starts from the layout's defaults rather
        // than a recycled item's values.
        View rowView = mInflater.inflate(R.layout.askaquestion_votes_listrow, null);
        // Declared final so the anonymous image listeners can capture it.
        final ViewHolder holder = new ViewHolder();
        holder.tv_reactedby = (TextView) rowView.findViewById(R.id.tv_reactedby);
        holder.tv_position = (TextView) rowView.findViewById(R.id.tv_position);
        holder.iv_userimage = (ImageView) rowView.findViewById(R.id.iv_userimage);
        rowView.setTag(holder);

        final SessionQAReaction mSessionQAReaction = getItem(position);

        final GradientDrawable shape = new GradientDrawable();
        // A corner radius of 270 rounds a small badge into a circle, which is filled with the
        // event's branding icon colour.
        shape.setCornerRadius(270);
        shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

        final TextView txt_noimg = (TextView) rowView.findViewById(R.id.txt_noimg);
        // View.setBackground exists only from API 16 (Jelly Bean); on older devices the badge
        // keeps the layout's background.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            txt_noimg.setBackground(shape);
        }
        // Hidden until there is no image URL or the image fails to load.
        txt_noimg.setVisibility(View.GONE);

        String name = "";

        if (mSessionQAReaction != null) {
            // Example: first name F and last name L give "L F" under "1" and "F L" under "2"; the
            // badge text uses the same order.
            if (display.equalsIgnoreCase("1")) {
                name = mSessionQAReaction.lastName + " " + mSessionQAReaction.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAReaction.lastName, mSessionQAReaction.firstName));
            } else if (display.equalsIgnoreCase("2")) {
                name = mSessionQAReaction.firstName + " " + mSessionQAReaction.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAReaction.firstName, mSessionQAReaction.lastName));
            }
            // If either name part is blank, the label keeps the fresh layout's default text.
            if (mSessionQAReaction != null && !UtilClass.isNullOrBlank(mSessionQAReaction.firstName) && !UtilClass.isNullOrBlank(mSessionQAReaction.lastName))
                holder.tv_reactedby.setText(name);
        }

        holder.tv_reactedby.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
        // The second label shows the voter's designation.
        holder.tv_position.setText(mSessionQAReaction.designation);


        ImageLoader.getInstance().clearMemoryCache();
        final ProgressBar loading_userimages = (ProgressBar) rowView.findViewById(R.id.loading_userimage);

        if (mSessionQAReaction != null && !UtilClass.isNullOrBlank(mSessionQAReaction.attendeeImage)) {

            // The listeners swap between the spinner, the photo and the initials badge as the load
            // starts, fails or completes.
            ImageLoader.getInstance().displayImage(mSessionQAReaction.attendeeImage,
                    holder.iv_userimage, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loading_userimages.setVisibility(View.VISIBLE);
                            holder.iv_userimage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loading_userimages.setVisibility(View.GONE);
                            holder.iv_userimage.setVisibility(View.GONE);
                            txt_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loading_userimages.setVisibility(View.GONE);
                            holder.iv_userimage.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Percentage of bytes received; for example, 300 of 1200 rounds 25.0
                            // to 25.
                            loading_userimages.setProgress(Math.round(100.0f * current / total));
                        }
                    });
        } else {
            // Without an image URL, the initials badge replaces the photo.
            holder.iv_userimage.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);
        }


        return rowView;
    }


}
