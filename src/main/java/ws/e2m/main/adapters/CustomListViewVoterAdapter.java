/*
 * Binds the voters on a Q&A item to list rows showing name, designation and avatar. getView never
 * recycles: it inflates a new row and ViewHolder on each call, so the holder can be final and
 * captured directly by the image-loading listeners. Names follow the same displayFormat codes as
 * the comments list, and the round initials badge takes the event branding's icon colour. Avatars
 * load through Universal Image Loader, and the badge is shown when there is no URL or the load
 * fails. The context must be a MainHome_Activity, since branding is read through that cast.
 */
package ws.e2m.main.adapters;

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

import ws.e2m.main.R;
import ws.e2m.main.models.SessionQAReaction;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class CustomListViewVoterAdapter extends ArrayAdapter<SessionQAReaction> {
    int pos;
    Context context;
    ArrayList<SessionQAReaction> sessionQAReactions;
    DisplayImageOptions options;
    String displayFormat;
    /**
     * displayFormat "1" orders names last-first and "2" orders them first-last. resourceId is only
     * passed to ArrayAdapter, because getView inflates askaquestion_votes_listrow itself.
     */
    public CustomListViewVoterAdapter(Context context, int resourceId, ArrayList<SessionQAReaction> msessionQAReactions, String displayFormat, DisplayImageOptions options) {
        super(context, resourceId, msessionQAReactions);
        this.context = context;
        this.sessionQAReactions = msessionQAReactions;
        this.displayFormat = displayFormat;
        this.options = options;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView tv_position, tv_reactedby;
        ImageView iv_userimage;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, and every call inflates a fresh row. Because of this, no text or
        // visibility left over from another position can carry into this one.
        final View rowView = mInflater.inflate(R.layout.askaquestion_votes_listrow, null);
        final ViewHolder holder = new ViewHolder();

        holder.tv_reactedby = (TextView) rowView.findViewById(R.id.tv_reactedby);
        holder.tv_position = (TextView) rowView.findViewById(R.id.tv_position);

        holder.iv_userimage = (ImageView) rowView.findViewById(R.id.iv_userimage);

        // The tag is set but never read back, because rows are not reused.
        rowView.setTag(holder);
        SessionQAReaction mSessionQAReaction = getItem(position);

        final GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270f);
        shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
        final TextView txt_noimg = (TextView) rowView.findViewById(R.id.txt_noimg);
        // View.setBackground only exists from API 16 (Jelly Bean). On older devices the badge
        // keeps its layout background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            txt_noimg.setBackground(shape);
        }
        txt_noimg.setVisibility(View.GONE);

        String postedBy = "";
        if(mSessionQAReaction != null){
            // For first name F and last name L, format "1" yields "L F" and format "2" yields "F
            // L". The badge initials follow the same order.
            if(displayFormat.equalsIgnoreCase("1"))
            {
                postedBy = mSessionQAReaction.lastName + " "+ mSessionQAReaction.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAReaction.lastName, mSessionQAReaction.firstName));
            }
            else if(displayFormat.equalsIgnoreCase("2"))
            {
                postedBy = mSessionQAReaction.firstName + " "+ mSessionQAReaction.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAReaction.firstName, mSessionQAReaction.lastName));
            }
            // The name is set only when both parts are non-blank. Otherwise tv_reactedby keeps the
            // text from the freshly inflated layout.
            if (mSessionQAReaction != null && !UtilClass.isNullOrBlank(mSessionQAReaction.firstName) && !UtilClass.isNullOrBlank(mSessionQAReaction.lastName)) {
                holder.tv_reactedby.setText(postedBy);
            }
        }

        holder.tv_reactedby.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
        // The second line of the row shows the voter's designation.
        holder.tv_position.setText(mSessionQAReaction.designation);

        // Empties the loader's in-memory cache on every bind, so each avatar is fetched again from
        // the loader's other sources.
        ImageLoader.getInstance().clearMemoryCache();
        final ProgressBar loading_userimages = (ProgressBar) rowView.findViewById(R.id.loading_userimage);

        if (mSessionQAReaction != null && !UtilClass.isNullOrBlank(mSessionQAReaction.attendeeImage)) {

            // The spinner replaces the avatar while loading. Success restores the avatar, and
            // failure shows the initials badge instead.
            ImageLoader.getInstance().displayImage(mSessionQAReaction.attendeeImage, holder.iv_userimage, options, new SimpleImageLoadingListener() {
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
                    // Converts bytes received to a percentage. For example, 300 of 1200 becomes
                    // round(25.0) = 25.
                    loading_userimages.setProgress(Math.round(100.0f * current / total));
                }
            });
        } else {
            // With no image URL, the initials badge is shown at once in place of the avatar.
            holder.iv_userimage.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);
        }
        return rowView;
    }
}
