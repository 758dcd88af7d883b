/*
 * Binds session Q&A comments to list rows, each showing the comment text, a relative last-updated
 * time, and either the poster's name and avatar or an anonymous marker. getView reuses row views
 * through a ViewHolder stored as the view's tag. It reads font and icon colours from the current
 * event's branding on the hosting MainHome_Activity. Avatars load asynchronously through Universal
 * Image Loader, with a round initials badge as the fallback. Tapping the avatar area looks up the
 * poster as an Attendee in the local database and opens either the user's own profile or that
 * attendee's detail screen. The context passed in must be a MainHome_Activity, because every bind
 * and click casts it.
 */
package ws.e2m.main.adapters;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ws.e2m.main.R;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.models.EventBranding;
import ws.e2m.main.models.SessionQAComment;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.screens.fragments.AttendesDetail_Fragment;
import ws.e2m.main.screens.fragments.MyProfile_Fragment;
import ws.e2m.main.util.UtilClass;

public class CustomListViewAdapter_AskQ_details extends ArrayAdapter<SessionQAComment> {

    /**
     * Output pattern: abbreviated month, day, year and 12-hour time. It is fixed to English so
     * month names and AM/PM do not follow the device locale.
     */
    java.text.SimpleDateFormat sdfDest = new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.ENGLISH);
    /**
     * Input pattern for lastModifiedDate: year-month-day and 24-hour time to the minute. A string
     * in any other shape throws ParseException, which is caught in getView.
     */
    java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    int pos;
    Context context;
    List<SessionQAComment> sessionQACommentList;
    DisplayImageOptions options;
    /**
     * Name-order code. "1" puts the last name first and "2" puts the first name first. Any other
     * value leaves the poster name and badge text unset.
     */
    String displayFormat;
    /**
     * resourceId is only handed to ArrayAdapter, because getView inflates
     * askquestion_details_listrow itself.
     */
    public CustomListViewAdapter_AskQ_details(Context context, int resourceId, List<SessionQAComment> sessionQACommentList, String displayFormat, DisplayImageOptions options) {
        super(context, resourceId, sessionQACommentList);
        this.context = context;
        this.sessionQACommentList = sessionQACommentList;
        this.displayFormat = displayFormat;
        this.options = options;
    }

    /*private view holder class*/
    private class ViewHolder {

        /**
         * Child views looked up once per inflated row and reused while the row is recycled.
         */
        TextView tv_comment,tv_postedby,tv_lastupdate;
        ImageView iv_userimage;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;
        // A null convertView means there is no recycled row. The layout is inflated and its
        // lookups are cached in a holder on the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.askquestion_details_listrow, null);
            holder = new ViewHolder();

            holder.iv_userimage = (ImageView) convertView.findViewById(R.id.iv_userimage);
            holder.tv_postedby = (TextView) convertView.findViewById(R.id.tv_postedby);
            holder.tv_lastupdate = (TextView) convertView.findViewById(R.id.tv_lastupdate);
            holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SessionQAComment mSessionQAComment = getItem(position);
        // Requires context to be a MainHome_Activity whose util has a current event loaded, since
        // branding is read from it.
        EventBranding Branding = ((MainHome_Activity)context).util.currentevents.Branding;
        holder.tv_comment.setTextColor(Branding.getFont());
        holder.tv_postedby.setTextColor(((MainHome_Activity)context).util.currentevents.Branding.getFont());
        if(mSessionQAComment != null){


            if (mSessionQAComment.lastModifiedDate != null) {
                try {
                    if (!UtilClass.isNullOrBlank(mSessionQAComment.lastModifiedDate)) {
                        Date date = sdf.parse(mSessionQAComment.lastModifiedDate);
                        String date1 = sdfDest.format(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The displayed text is a time difference that UtilClass computes from the value
                // after converting it to local time, using the event's dateFormat.
                holder.tv_lastupdate.setText(UtilClass.timeDifferent(UtilClass.convertToLocal(mSessionQAComment.lastModifiedDate), UtilClass.getInstance(false).currentevents.dateFormat));
            }

            // The badge behind the initials uses a 270px corner radius, which rounds any badge up
            // to 540px on a side fully, and is tinted with the branding icon colour. It starts
            // hidden and is shown only when no avatar ends up displayed.
            final GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270f);
            shape.setColor(Branding.getIconback());
            final TextView txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
            txt_noimg.setBackground(shape);
            txt_noimg.setVisibility(View.GONE);

            String postedBy = "";
            // Type "1" is a comment by a named attendee and type "2" is anonymous. type is
            // compared without a null check, so every comment must carry one.
            if(mSessionQAComment.type.equalsIgnoreCase("1")) {
                if (mSessionQAComment != null) {
                    // With first name F and last name L, format "1" gives "L F" and format "2"
                    // gives "F L". The badge gets initials from UtilClass in the same order.
                    if (displayFormat.equalsIgnoreCase("1")) {
                        postedBy = mSessionQAComment.lastName + " " + mSessionQAComment.firstName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAComment.lastName, mSessionQAComment.firstName));
                    } else if (displayFormat.equalsIgnoreCase("2")) {
                        postedBy = mSessionQAComment.firstName + " " + mSessionQAComment.lastName;
                        txt_noimg.setText(UtilClass.manipulateStringNoImage(mSessionQAComment.firstName, mSessionQAComment.lastName));
                    }
                    // The name is written only when both parts are non-blank. Otherwise
                    // tv_postedby is cleared.
                    if (mSessionQAComment != null && !UtilClass.isNullOrBlank(mSessionQAComment.firstName) && !UtilClass.isNullOrBlank(mSessionQAComment.lastName)) {
                        holder.tv_postedby.setText(postedBy);
                    } else {
                        holder.tv_postedby.setText("");
                    }
                }


                // Empties the loader's in-memory bitmap cache on every named-row bind, so each
                // avatar is fetched again from the loader's other sources.
                ImageLoader.getInstance().clearMemoryCache();

                final ProgressBar loading_userimages = (ProgressBar) convertView.findViewById(R.id.loading_userimage);

                if (mSessionQAComment != null && !UtilClass.isNullOrBlank(mSessionQAComment.attendeeImage)) {
                    // holder is not final, so this final copy lets the anonymous listeners capture
                    // it.
                    final ViewHolder viewHolder = holder;
                    // While loading, the spinner replaces the avatar. On success the avatar
                    // returns, and on failure the initials badge is shown instead.
                    ImageLoader.getInstance().displayImage(mSessionQAComment.attendeeImage, holder.iv_userimage, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            loading_userimages.setVisibility(View.VISIBLE);
                            viewHolder.iv_userimage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loading_userimages.setVisibility(View.GONE);
                            viewHolder.iv_userimage.setVisibility(View.GONE);
                            txt_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loading_userimages.setVisibility(View.GONE);
                            viewHolder.iv_userimage.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            // Converts bytes received to a percentage. For example, 512 of 2048
                            // becomes round(25.0) = 25.
                            loading_userimages.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                } else {
                    // With no image URL, the initials badge stands in for the avatar straight
                    // away.
                    holder.iv_userimage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }
            }
            else if(mSessionQAComment.type.equalsIgnoreCase("2")){
                // Anonymous rows show a fixed "A" badge and label and never load an image.
                txt_noimg.setText("A");
                holder.tv_postedby.setText("Anonymous ");
                holder.iv_userimage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }

            // The comment body is held in the model's name field.
            holder.tv_comment.setText(mSessionQAComment.name);

            LinearLayout ll_userimage = (LinearLayout) convertView.findViewById(R.id.ll_userimage);
            // The listener is attached on every bind and replaces any listener from the row's
            // previous item.
            ll_userimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // anonymous questions have no attendee profile to open
                    if(!mSessionQAComment.type.equalsIgnoreCase("2")) {
                        // Looks up the attendee by the current event ID and the comment's postedBy
                        // ID. A null result means there is no local record, and the tap does
                        // nothing.
                        Attendee attende = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(((MainHome_Activity) context).util.currentevents.eventID, mSessionQAComment.postedBy);
                        if (attende != null) {
                            ((MainHome_Activity) context).currentAttendee = attende;
                            System.out.println("----------ATTENDEE ID:-----" + attende.toString());
                            // When a user is logged in with a non-blank ID that matches the
                            // attendee ID (ignoring case), the tap opens the user's own profile
                            // instead of the attendee detail screen.
                            if(((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length()> 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attende.attendeeID)) {
                                ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), new MyProfile_Fragment(), "MyProfile_Fragment");
                            }
                            else {
                                AttendesDetail_Fragment attendesDetail_Fragment = new AttendesDetail_Fragment();
                                ((MainHome_Activity) context).util.startFragment(((MainHome_Activity) context), attendesDetail_Fragment, "AttendesDetail_Fragment");
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }
}
