/*
 * Renders each Attendee as a row with name, designation, company, photo or initials badge and a
 * bookmark icon, coloured from the current event's branding held by MainHome_Activity. getView
 * builds or reuses a ViewHolder, fills the text, then picks an image source: the signed-in user's
 * own imagePath for their own row, otherwise the attendee's image URL, otherwise the initials
 * badge. It then reads the local bookmark table to choose the bookmark icon and attaches a click
 * handler. That handler runs BookmarkNew_Task and, when the task completes, mirrors the server's
 * add or remove into the database and refreshes the icon. The context passed in must be a
 * MainHome_Activity, because every branding, user and database lookup casts to it.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import ws.e2m.main.MyApplication;
import ws.e2m.main.R;
import ws.e2m.main.asynctask.BookmarkNew_Task;
import ws.e2m.main.asynctask.CompleteTask;
import ws.e2m.main.database.DataBaseHandler;
import ws.e2m.main.models.Attendee;
import ws.e2m.main.parser.ParseBookmarkNew;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.AppPreferences;
import ws.e2m.main.util.UtilClass;

/**
 * ArrayAdapter over the caller's list; objects is the same list handed to super, so getView and
 * the base adapter index the same data.
 */
public class AttendesListAdapter extends ArrayAdapter<Attendee> {

    /**
     * Loader and display options are supplied by the caller rather than built here, so caching and
     * placeholder behaviour are decided outside this adapter.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Chooses between recycling convertView through its ViewHolder tag and inflating a fresh row
     * on every call; it starts false and nothing in this class changes it.
     */
    boolean isCellReuse = false;
    UtilClass util = UtilClass.getInstance();
    /**
     * Zoom animation loaded while building a row and later played on the bookmark icon after a
     * bookmark change.
     */
    Animation animZoomout;
    /**
     * Shared across rows and reassigned each time a row is inflated, so it holds the initials view
     * of the most recently inflated row.
     */
    TextView txt_noimg;
    /**
     * When true, attendees whose isMessageDisabled is "true" are dimmed and labelled.
     */
    private boolean isMessaging = false;
    /**
     * "1" gives last name first and "2" gives first name first; any other value leaves the name
     * and the initials badge empty.
     */
    private String displayFormat = "";
    private ArrayList<Attendee> objects;
    private Activity context;

    /**
     * Obtained through DataBaseHandler.getInstance; each getView opens it for the bookmark lookup
     * and closes it in a finally block.
     */
    private DataBaseHandler databaseHandler;

    public AttendesListAdapter(Activity activity, int layoutResId, ArrayList<Attendee> attendees, ImageLoader imageLoader, DisplayImageOptions options, boolean isMessaging, String displayformat) {
        super(activity, layoutResId, attendees);
        this.objects = attendees;
        this.context = activity;
        this.imageLoader = imageLoader;
        this.options = options;
        this.isMessaging = isMessaging;
        this.displayFormat = displayformat;

        databaseHandler = DataBaseHandler.getInstance(context);
    }

    /**
     * Builds one row view per call from the attendee at position, sets its text and image, and
     * wires the bookmark click; position must be within objects, because objects.get runs before
     * the size check below.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuse path: a null convertView means a new row is inflated and its holder is stored as
        // the tag, otherwise the holder is read back from the tag.
        if (isCellReuse) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = li.inflate(R.layout.row_attendes, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_attende_name);
                holder.tv_designation = (TextView) convertView.findViewById(R.id.tv_attende_desig);
                holder.tv_company = (TextView) convertView.findViewById(R.id.tv_attende_company);
                holder.iv_attImage = (ImageView) convertView.findViewById(R.id.iv_attendeimage);
                holder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
                holder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
                animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);
                txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } else {
            // Non-reuse path: convertView is ignored and a new row and holder are built each time,
            // so stale state from a previous attendee cannot carry over.
            holder = new ViewHolder();
            convertView = li.inflate(R.layout.row_attendes, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_attende_name);
            holder.tv_designation = (TextView) convertView.findViewById(R.id.tv_attende_desig);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_attende_company);
            holder.iv_attImage = (ImageView) convertView.findViewById(R.id.iv_attendeimage);
            holder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getFont());
            holder.iv_bookmrk = (ImageView) convertView.findViewById(R.id.iv_bookmrk);
            txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
            animZoomout = AnimationUtils.loadAnimation((MainHome_Activity) context, R.anim.zoomout);
            convertView.setTag(holder);
        }
        final Attendee attendee = objects.get(position);

        if (objects != null && objects.size() > position) {
            // Badge background is a rounded shape in the event's icon colour; the 270 radius is
            // far larger than the view, so its corners are fully rounded. The badge starts hidden
            // and only shows when no photo can be displayed.
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(270);
            shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            txt_noimg.setBackground(shape);
            txt_noimg.setVisibility(View.GONE);
            String attendeName = "";
            if (displayFormat.equalsIgnoreCase("1")) {
                attendeName = attendee.lastName + " " + attendee.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                attendeName = attendee.firstName + " " + attendee.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            holder.tv_name.setText(attendeName);

            // Designation and company are only written when non-null; with a null value the
            // TextView keeps whatever text it already had.
            if (attendee.designation != null) {
                holder.tv_designation.setText(attendee.designation);
            }

            if (attendee.company != null) {
                holder.tv_company.setText(attendee.company);
            }

            // Looked up from this row's view, so the image callbacks below always change the row
            // they started in and never the shared txt_noimg field.
            final ProgressBar spinner = (ProgressBar) convertView.findViewById(R.id.loading);
            final LinearLayout ll_loading = (LinearLayout) convertView.findViewById(R.id.ll_loading);
            final TextView rowNoImg = (TextView) convertView.findViewById(R.id.txt_noimg);
            // Clears the loader's in-memory bitmap cache on every row bind, so images come from
            // the disk cache or the network again.
            imageLoader.clearMemoryCache();
            // The signed-in user's own row shows user.imagePath, the locally held profile image,
            // instead of the attendee record's image URL.
            if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0 && ((MainHome_Activity) context).util.user.userID.equalsIgnoreCase(attendee.attendeeID)) {
                if (((MainHome_Activity) context).util.user.imagePath != null && ((MainHome_Activity) context).util.user.imagePath.trim().length() > 0) {
                    if (imageLoader != null) {
                        final ViewHolder finalHolder = holder;
                        // Callbacks swap between spinner, photo and badge: on start only the
                        // spinner shows, on failure the badge replaces the photo, on success the
                        // photo shows.
                        imageLoader.displayImage(((MainHome_Activity) context).util.user.imagePath, holder.iv_attImage, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                spinner.setVisibility(View.VISIBLE);
                                ll_loading.setVisibility(View.VISIBLE);
                                finalHolder.iv_attImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                finalHolder.iv_attImage.setVisibility(View.GONE);
                                rowNoImg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                spinner.setVisibility(View.GONE);
                                ll_loading.setVisibility(View.GONE);
                                finalHolder.iv_attImage.setVisibility(View.VISIBLE);
                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                                // Progress as a whole percent, for example 512 of 2048 bytes gives
                                // round(25.0) = 25.
                                spinner.setProgress(Math.round(100.0f * current / total));
                            }
                        });
                    }
                } else {
                    holder.iv_attImage.setVisibility(View.GONE);
                    txt_noimg.setVisibility(View.VISIBLE);
                }
            } else if (!UtilClass.isNullOrBlank(attendee.attendeeImage)) {
                if (imageLoader != null) {
                    final ViewHolder finalHolder = holder;
                    imageLoader.displayImage(attendee.attendeeImage, holder.iv_attImage, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            finalHolder.iv_attImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            finalHolder.iv_attImage.setVisibility(View.GONE);
                            rowNoImg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            finalHolder.iv_attImage.setVisibility(View.VISIBLE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });
                }
            } else {
                // No usable image URL, so the photo is hidden and the initials badge is shown.
                holder.iv_attImage.setVisibility(View.GONE);
                txt_noimg.setVisibility(View.VISIBLE);
            }
        }
        // Bookmark state is read from the local database for entity type "5", the same type code
        // used when bookmarks are added or removed below. A NullPointerException, for example when
        // util.user is null, falls back to the deselected icon, and the finally block closes the
        // handler either way.
        try {
            databaseHandler.open();
            if (databaseHandler.getBookmarkByEntityIDInstanceID(util.currentevents.eventID, "5", util.user.userID, attendee.attendeeID)) {
                holder.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                holder.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            } else {
                holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                holder.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
            }

        } catch (NullPointerException e1) {
            holder.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
        } finally {
            databaseHandler.close();
        }

        // The bookmark icon is not shown in this list
        holder.iv_bookmrk.setVisibility(View.GONE);

        // In messaging mode an attendee who has disabled messages is shown at half opacity with
        // the disabled label.
        if (isMessaging && attendee.isMessageDisabled.equalsIgnoreCase("true")) {
            convertView.setAlpha(0.5f);
            ((TextView) convertView.findViewById(R.id.tv_message_disable)).setVisibility(View.VISIBLE);
        }
        // Final copy of the holder so that the asynchronous completion callback can update this
        // row's icon.
        final ViewHolder holder1 = holder;
        // The listener is attached even though the icon was hidden just above.
        holder.iv_bookmrk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The access token is only loaded when a user with a non-blank userID is signed
                // in; otherwise the task receives null.
                String accessToken = null;

                if (((MainHome_Activity) context).util.user != null && ((MainHome_Activity) context).util.user.userID.trim().length() > 0) {
                    accessToken = ((MainHome_Activity) context).pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
                }
                // BookmarkNew_Task toggles the bookmark on the server and passes its parsed result
                // to completeTask.
                final BookmarkNew_Task handler = new BookmarkNew_Task((MainHome_Activity) context, accessToken, new CompleteTask() {

                    @Override
                    public void completeTask(Object data) {
                        if (data instanceof ParseBookmarkNew) {
                            ParseBookmarkNew parser = (ParseBookmarkNew) data;

                            // A status above zero is a success: 1 means added and 2 means removed.
                            // A status of zero or below, or a blank status, only shows the
                            // server's message as a toast, if one is present.
                            if (!UtilClass.isNullOrBlank(parser.statusCode)) {
                                int status = Integer.parseInt(parser.statusCode);
                                if (status > 0) {
                                    try {

                                        ((MainHome_Activity) context).databaseHandler.open();
                                        // The server result is copied into the local table so that
                                        // the lookup in getView matches the server on the next
                                        // bind.
                                        if (status == 1) {
                                            MyApplication.setGATracking((MainHome_Activity) context, "Attendee", attendee.attendeeName, "Bookmark", null);
                                            ((MainHome_Activity) context).databaseHandler.insertBookmark(((MainHome_Activity) context).util.currentevents.eventID, "5", attendee.attendeeID, ((MainHome_Activity) context).util.user.userID);
                                            ((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_added);
                                        } else if (status == 2) {
                                            MyApplication.setGATracking((MainHome_Activity) context, "Attendee", attendee.attendeeName, "Remove Bookmark", null);
                                            ((MainHome_Activity) context).databaseHandler.deleteBookmark(((MainHome_Activity) context).util.currentevents.eventID, "5", ((MainHome_Activity) context).util.user.userID, attendee.attendeeID);
                                            ((MainHome_Activity) context).getResources().getString(R.string.bookmark_message_removed);
                                        }

                                        // The icon is set from a fresh database read rather than
                                        // from the status code, then the zoom animation is played.
                                        if (((MainHome_Activity) context).databaseHandler.getBookmarkByEntityIDInstanceID(((MainHome_Activity) context).util.currentevents.eventID, "5", ((MainHome_Activity) context).util.user.userID, attendee.attendeeID)) {
                                            holder1.iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                                            holder1.iv_bookmrk.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                                            holder1.iv_bookmrk.startAnimation(animZoomout);
                                        } else {
                                            holder1.iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                                            holder1.iv_bookmrk.setColorFilter(R.color.bkmrk_dselect);
                                            holder1.iv_bookmrk.startAnimation(animZoomout);
                                        }

                                    } catch (SQLException e) {
                                        e.printStackTrace();
                                    } finally {
                                        // The activity's handler is closed after the update
                                        // whether it succeeded or threw.
                                        if (((MainHome_Activity) context).databaseHandler != null)
                                            ((MainHome_Activity) context).databaseHandler.close();
                                    }
                                } else {
                                    if (parser.message != null && parser.message.trim().length() > 0) {
                                        Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                if (parser.message != null && parser.message.trim().length() > 0) {
                                    Toast.makeText((MainHome_Activity) context, parser.message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });
                // Task arguments in order are eventID, userID, attendeeID and the entity type "5";
                // util.user must be non-null here even when no access token was loaded.
                handler.execute(((MainHome_Activity) context).util.currentevents.eventID, ((MainHome_Activity) context).util.user.userID, attendee.attendeeID, "5");
            }
        });

        return convertView;
    }

    /**
     * Holds the row views found with findViewById so that a recycled row can skip the lookups.
     */
    private class ViewHolder {

        TextView tv_name, tv_designation, tv_company;
        ImageView iv_attImage;
        ImageView iv_bookmrk;
    }

}
