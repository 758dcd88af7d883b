/*
 * Each question-and-answer comment is bound to a list row showing the poster's name, the relative
 * time since the last update, the comment text, and either the poster's photo or a round initials
 * badge. Rows are reused through a ViewHolder stored in the view tag, so every bind must reset the
 * text, visibility and listeners it touches. Type "1" comments load the attendee image through the
 * Universal Image Loader singleton, with a progress bar, and fall back to the badge; type "2"
 * comments are shown as anonymous. Tapping the avatar area looks the poster up in the activity's
 * database and opens a profile screen. The context must be a MainHome_Activity, because it is cast
 * to reach branding, the database and fragment navigation.
 */
package ws.e2m.inerativa.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.EventBranding;
import ws.e2m.inerativa.models.SessionQAComment;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.util.UtilClass;

public class CustomListViewAdapter_AskQ_details extends ArrayAdapter<SessionQAComment> {
    Context context;
    List<SessionQAComment> sessionQACommentList;
    int pos;
    /**
     * sdf reads stored timestamps in 24-hour "yyyy-MM-dd HH:mm" form; sdfDest writes English month
     * abbreviations and a 12-hour clock with AM/PM.
     */
    SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.ENGLISH);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    DisplayImageOptions options;
    /**
     * Name-order code: "1" puts the last name first, "2" puts the first name first, and any other
     * value leaves the built name empty.
     */
    String display;

    /**
     * The items list is handed to ArrayAdapter, which serves getItem(position); resourceId is
     * passed on, but getView inflates its own row layout.
     */
    public CustomListViewAdapter_AskQ_details(Context context,
                                              int resourceId, List<SessionQAComment> items, String displayFormat, DisplayImageOptions option) {
        super(context, resourceId, items);
        this.context = context;
        this.sessionQACommentList = items;
        this.display = displayFormat;
        this.options = option;

    }


    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        TextView tv_postedby, tv_lastupdate, tv_comment;
        ImageView iv_userimage;
    }

    public View getView(int position, View convertView, ViewGroup parent) {



        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        View rowView = convertView;
        // A new row is inflated only when the list has no recycled view to offer.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.askquestion_details_listrow, null);
            holder = new ViewHolder();
            holder.iv_userimage = (ImageView) rowView.findViewById(R.id.iv_userimage);
            holder.tv_postedby = (TextView) rowView.findViewById(R.id.tv_postedby);
            holder.tv_lastupdate = (TextView) rowView.findViewById(R.id.tv_lastupdate);
            holder.tv_comment = (TextView) rowView.findViewById(R.id.tv_comment);
            rowView.setTag(holder);

        } else {
            // A recycled row still holds the previous item's text and visibilities, which is why
            // the code below rewrites each of them.
            holder = (ViewHolder) convertView.getTag();
        }

        final SessionQAComment mSessionQAComment = getItem(position);
        // Branding comes from the activity's current event; it sets the font colour for both
        // labels and the badge's background colour.
        EventBranding b = ((MainHome_Activity) context).util.currentevents.Branding;

        // Font colours are applied before the null check, so they are set even for a null item.
        holder.tv_comment.setTextColor(b.getFont());
        holder.tv_postedby.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());

        // For a null item, only the colours above are applied and the row is returned otherwise
        // unchanged.
        if (mSessionQAComment != null) {


            if (mSessionQAComment.lastModifiedDate != null) {
                try {
                    if (!UtilClass.isNullOrBlank(mSessionQAComment.lastModifiedDate))
                        sdfDest.format(sdf.parse(mSessionQAComment.lastModifiedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The relative time is built from lastModifiedDate after conversion to local time.
                // It is cleared when that date is null.
                holder.tv_lastupdate.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(mSessionQAComment.lastModifiedDate), UtilClass.getInstance(false).currentevents.dateFormat));
            } else {
                holder.tv_lastupdate.setText("");
            }

            final TextView txt_noimg;
            // A corner radius of 270 is larger than half of a small badge's side, so the badge is
            // drawn as a circle or pill filled with the branding icon colour.
            final GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);

            shape.setColor(b.getIconback());

            txt_noimg = (TextView) rowView.findViewById(R.id.txt_noimg);
            txt_noimg.setBackground(shape);
            // The badge starts hidden and is shown only when there is no image URL, when loading
            // fails, or when the comment is anonymous.
            txt_noimg.setVisibility(View.GONE);

            String name = "";

            // Type "1" is a named poster and type "2" is anonymous; for any other type the name,
            // badge and image keep whatever the row already had.
            if (mSessionQAComment.type.equalsIgnoreCase("1")) {
                if (mSessionQAComment != null) {

                    // Example: with first name F and last name L, display "1" gives "L F" and
                    // display "2" gives "F L"; the badge text comes from the same pair in the same
                    // order.
                    if (display.equalsIgnoreCase("1")) {
                        name = mSessionQAComment.lastName + " " + mSessionQAComment.firstName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAComment.lastName, mSessionQAComment.firstName));
                    } else if (display.equalsIgnoreCase("2")) {
                        name = mSessionQAComment.firstName + " " + mSessionQAComment.lastName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAComment.firstName, mSessionQAComment.lastName));
                    }

                    // The name is written only when both first and last name are non-blank.
                    // Otherwise the label is cleared.
                    if (mSessionQAComment != null && !UtilClass.isNullOrBlank(mSessionQAComment.firstName) && !UtilClass.isNullOrBlank(mSessionQAComment.lastName))
                        holder.tv_postedby.setText(name);
                    else
                        holder.tv_postedby.setText("");
                }


                ImageLoader.getInstance().clearMemoryCache();
                // The progress bar is looked up on each bind rather than cached in the holder.
                final ProgressBar loading_userimages = (ProgressBar) rowView.findViewById(R.id.loading_userimage);

                if (mSessionQAComment != null && !UtilClass.isNullOrBlank(mSessionQAComment.attendeeImage)) {

                    // A final copy of the holder lets the anonymous listeners below reach the
                    // image view.
                    final ViewHolder imageHolder = holder;
                    // The loader calls these listeners as the download proceeds: the spinner is
                    // shown while loading, and the photo or the initials badge is shown once it
                    // finishes.
                    ImageLoader.getInstance().displayImage(mSessionQAComment.attendeeImage,
                            imageHolder.iv_userimage, options, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    loading_userimages.setVisibility(View.VISIBLE);
                                    imageHolder.iv_userimage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    loading_userimages.setVisibility(View.GONE);
                                    imageHolder.iv_userimage.setVisibility(View.GONE);
                                    txt_noimg.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    loading_userimages.setVisibility(View.GONE);
                                    imageHolder.iv_userimage.setVisibility(View.VISIBLE);
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                    // Converts bytes received into a percentage; for example, 512
                                    // of 2048 gives Math.round(25.0) = 25.
                                    loading_userimages.setProgress(Math.round(100.0f * current / total));
                                }
                            });
                } else {
                    // Without an image URL, the photo view is hidden and the initials badge stands
                    // in for it.
                    holder.iv_userimage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }
            } else if (mSessionQAComment.type.equalsIgnoreCase("2")) {

                // Anonymous posts get the letter "A" on the badge and a fixed label, and no image
                // is loaded.
                txt_noimg.setText("A");
                holder.tv_postedby.setText("Anonymous ");
                holder.iv_userimage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            // The comment's body text is held in the model's name field.
            holder.tv_comment.setText(mSessionQAComment.name);


            LinearLayout ll_userimage = (LinearLayout) rowView.findViewById(R.id.ll_userimage);

            // The click listener is set again on every bind, replacing the one from the row's
            // earlier item, so a tap opens the current item's poster.
            ll_userimage.setOnClickListener(new View.OnClickListener() {
                // opens the profile of the poster unless the comment is anonymous
                @Override
                public void onClick(View v) {
                    if (!mSessionQAComment.type.equalsIgnoreCase("2")) {
                        // The poster is found by the current event's id and the comment's
                        // postedBy; if no attendee matches, the tap does nothing.
                        Attendee attende = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(((MainHome_Activity) context).util.currentevents.eventID, mSessionQAComment.postedBy);
                        if (attende != null) {
                            ((MainHome_Activity) context).currentAttendee = attende;
                            System.out.println("----------ATTENDEE ID:-----" + attende.toString());

                            // The user's own profile opens when a user is set, their userID is
                            // non-blank, and it equals the attendee id ignoring case; otherwise
                            // the attendee detail screen opens.
                            if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attende.attendeeID)) {
                                ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), new MyProfile_Fragment(), "MyProfile_Fragment");
                            } else {
                                AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                                ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), attendesDetail_Fragment, "AttendesDetail_Fragment");
                            }
                        }
                    }

                }
            });
        }

        return rowView;
    }


}
