/*
 * Fills each row of a paged attendee list by reusing or inflating a row layout shared with
 * speakers, showing only its attendee section and setting the name, designation, company and
 * photo. The constructor's display format picks the name order. A tinted initials badge stands in
 * when there is no image URL or the load fails. Each row also has a bookmark toggle: its state is
 * read through the host activity's database handler, and a tap flips the local record, animates
 * the icon and starts a background task that syncs the change and logs an analytics event from the
 * result. The context must be a MainHome_Activity, whose util, database handler and preferences
 * are used throughout.
 */
package ws.e2m.main.adapters;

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

import java.util.List;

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
 * The Class PaginationAttendeAdapter.
 */
public class PaginationAttendeAdapter extends ArrayAdapter<Attendee> {
    /**
     * The util.
     */
    UtilClass util = UtilClass.getInstance();
    /**
     * The m activity.
     */
    MainHome_Activity mActivity;
    /**
     * The imageLoader.
     */
    ImageLoader imageLoader;
    /**
     * The options.
     */
    DisplayImageOptions options;
    /**
     * The database handler.
     */
    DataBaseHandler databaseHandler;
    /**
     * The animZoomout.
     */
    Animation animZoomout;
    /**
     * Name order switch: "1" puts the last name first, and any other value puts the first name
     * first. It is read with equalsIgnoreCase on every bind, so it must not be null.
     */
    String displayFormat = "";

    /**
     * Instantiates a new pagination attende adapter.
     *
     * @param context       the context
     * @param resource      the resource
     * @param objects       the objects
     * @param displayFormat "1" to show the last name first
     */
    public PaginationAttendeAdapter(Context context, int resource, List<Attendee> objects, String displayFormat) {
        super(context, resource, objects);
        // The cast throws ClassCastException for any other context type; getView and the click
        // handler rely on this activity's util, databaseHandler and pref fields.
        mActivity = (MainHome_Activity) context;
        this.displayFormat = displayFormat;
        databaseHandler = DataBaseHandler.getInstance(mActivity);
        // Shared by every row: a blank URI or a failed load shows the placeholder drawable, and
        // images are cached in memory and on disk, downsampled by powers of two, decoded as
        // RGB_565 and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // ImageLoader is a process-wide singleton, so this loader and its caches are shared with
        // every other part of the app that uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row that still holds the previous item's text,
        // visibility and listener, so every widget below is set again for this item.
        View res = convertView;

        final Attendee composer = (Attendee) getItem(position);

        if (res == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            // Inflated with a null parent, so the list's layout params are not applied to the row
            // root.
            res = inflater.inflate(R.layout.row_speaker_amazing, null);
        }
        // The speaker and attendee sections are switched on every bind, not only after inflating,
        // so a recycled row always shows the attendee section.
        RelativeLayout rl_speakerdetail_cont = (RelativeLayout) res
                .findViewById(R.id.rl_speakerdetail_cont);
        rl_speakerdetail_cont.setVisibility(View.GONE);

        RelativeLayout rl_attendeedetail_cont = (RelativeLayout) res
                .findViewById(R.id.rl_attendeedetail_cont);
        rl_attendeedetail_cont.setVisibility(View.VISIBLE);

        final TextView lName = (TextView) res
                .findViewById(R.id.tv_attendee_name);
        // The name color comes from the current event's branding, so util.currentevents must be
        // set before the list is shown.
        lName.setTextColor(mActivity.util.currentevents.Branding.getFont());
        final ImageView iv_bookmrk = (ImageView) res
                .findViewById(R.id.iv_bookmrk);

        // The field is reassigned on each bind, and the click handlers read it when a tap happens.
        animZoomout = AnimationUtils.loadAnimation(mActivity, R.anim.zoomout);
        if (!UtilClass.isNullOrBlank(composer.attendeeName)) {
            String temp = composer.attendeeName;
        }
        // Example: firstName "Ana" and lastName "Ruiz" give "Ruiz Ana" with format "1" and "Ana
        // Ruiz" otherwise. String concatenation prints a null part as "null".
        String temp = composer.firstName + " " + composer.lastName;
        if (displayFormat.equalsIgnoreCase("1")) {
            temp = composer.lastName +" "+ composer.firstName;
        } else {
            temp = composer.firstName + " "+ composer.lastName;
        }
        lName.setText(temp);
        TextView id_txtview2 = (TextView) res
                .findViewById(R.id.tv_attendee_desig);
        // removeHTML calls replaceAll on its argument, so a null designation throws here.
        id_txtview2.setText(removeHTML(composer.designation));
        TextView id_txtview3 = (TextView) res
                .findViewById(R.id.tv_attendee_company);
        id_txtview3.setText(composer.company);

        // A corner radius this large rounds the badge into a pill or circle, tinted with the
        // event's icon color.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(270);
        shape.setColor(mActivity.util.currentevents.Branding.getIconback());
        TextView txt_noimg = (TextView) res.findViewById(R.id.txt_noimg);
        txt_noimg.setBackground(shape);
        // The badge text is built from the two name parts in the same order as the displayed name.
        if (displayFormat.equalsIgnoreCase("1")) {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.lastName,
                    composer.firstName));
        } else {
            txt_noimg.setText(UtilClass.manipulateStringNoImage(composer.firstName,
                    composer.lastName));
        }
        // The badge starts hidden and becomes visible only when there is no image URL or the load
        // fails.
        txt_noimg.setVisibility(View.GONE);
        final ImageView id_image1 = (ImageView) res.findViewById(R.id.iv_speakerimage);
        final ProgressBar spinner = (ProgressBar) res.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) res.findViewById(R.id.ll_loading);
        // Empties the shared loader's memory cache on every bind, so each row's bitmap comes from
        // the disk cache or the network again.
        imageLoader.clearMemoryCache();

        // load image
        if (!UtilClass.isNullOrBlank(composer.attendeeImage)) {
            // While loading, the photo is hidden and the spinner shown. On completion the photo is
            // shown and the spinner hidden. On failure both are hidden and the initials badge is
            // shown instead.
            imageLoader.displayImage(composer.attendeeImage, id_image1, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            spinner.setVisibility(View.VISIBLE);
                            ll_loading.setVisibility(View.VISIBLE);
                            id_image1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            id_image1.setVisibility(View.GONE);
                            txt_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                            spinner.setVisibility(View.GONE);
                            ll_loading.setVisibility(View.GONE);
                            id_image1.setVisibility(View.VISIBLE);

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current,
                                                     int total) {
                            // Progress as a whole percentage: 512 of 2048 bytes gives round(25.0)
                            // = 25.
                            spinner.setProgress(Math.round(100.0f * current / total));
                        }
                    });

            System.out.println("URL:" + composer.attendeeImage);

        } else {
            // With no image URL nothing is loaded, and the initials badge shows at once.
            id_image1.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);
        }
        // Bookmark state is keyed by event, entity type "5", user and attendee. The delete, insert
        // and server sync below use the same keys, so all of them must stay in step.
        try {
            mActivity.databaseHandler.open();
            if (mActivity.databaseHandler.getBookmarkByEntityIDInstanceID(
                    mActivity.util.currentevents.eventID, "5",
                    mActivity.util.user.userID, composer.attendeeID)) {
                iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                iv_bookmrk.setColorFilter(mActivity.util.currentevents.Branding
                                                  .getIconback());
            } else {
                iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
            }
            mActivity.databaseHandler.close();
        } catch (NullPointerException ex) {
            // A NullPointerException, for example when no user or event is set, leaves the icon in
            // its unselected look.
            iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
        }
        // The handler decides between add and remove from the stored record at tap time, not from
        // the icon.
        iv_bookmrk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The token is read only for a user with a non-blank ID; otherwise the sync task
                // receives null. When a user is set, its userID must be non-null because trim() is
                // called on it.
                String token = null;
                if (mActivity.util.user != null
                        && mActivity.util.user.userID.trim().length() > 0) {
                    token = mActivity.pref
                            .LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN
                                                     .name());
                }
                // With no signed-in user the tap does nothing: no local change, no sync and no
                // message.
                if (mActivity.util.user == null) {
                    return;
                }
                // The local toggle happens only when the network is available, so the database is
                // never changed without the sync task also being started.
                if (UtilClass.isNetworkAvailable(mActivity)) {
                    String bookmarkMsg = "";
                    if (mActivity.databaseHandler
                            .getBookmarkByEntityIDInstanceID(
                                    mActivity.util.currentevents.eventID, "5",
                                    mActivity.util.user.userID,
                                    composer.attendeeID)) {
                        // delete bookmark
                        iv_bookmrk.setImageResource(R.drawable.bookmark_deselect);
                        iv_bookmrk.setColorFilter(mActivity.getResources().getColor(R.color.bkmrk_dselect));
                        iv_bookmrk.startAnimation(animZoomout);
                        mActivity.databaseHandler.deleteBookmark(
                                mActivity.util.currentevents.eventID, "5",
                                mActivity.util.user.userID,
                                composer.attendeeID);
                        bookmarkMsg = mActivity.getResources().getString(
                                R.string.bookmark_message_removed);

                    } else {
                        // insert bookmark
                        iv_bookmrk.setImageResource(R.drawable.bookmarknew);
                        iv_bookmrk
                                .setColorFilter(mActivity.util.currentevents.Branding
                                                        .getIconback());
                        iv_bookmrk.startAnimation(animZoomout);
                        // insertBookmark takes the attendee ID before the user ID, the reverse of
                        // the order in the lookup and delete calls.
                        mActivity.databaseHandler.insertBookmark(
                                mActivity.util.currentevents.eventID, "5",
                                composer.attendeeID, mActivity.util.user.userID);
                        bookmarkMsg = mActivity.getResources().getString(
                                R.string.bookmark_message_added);

                    }
                    // sync the bookmark to server.
                    new BookmarkNew_Task(mActivity, token, new CompleteTask() {
                        @Override
                        public void completeTask(Object result) {
                            // Status 1 is logged to analytics as a bookmark and 2 as a removal. A
                            // blank code or one that is not above zero is not logged. A
                            // non-numeric code makes parseInt throw NumberFormatException.
                            if (result instanceof ParseBookmarkNew) {
                                ParseBookmarkNew parser = (ParseBookmarkNew) result;
                                if (!UtilClass
                                        .isNullOrBlank(parser.statusCode)) {
                                    int statusCode = Integer
                                            .parseInt(parser.statusCode);
                                    if (statusCode > 0) {
                                        try {
                                            // The database is opened around the tracking call and
                                            // closed in finally, so it is closed again even if an
                                            // SQLException is caught.
                                            mActivity.databaseHandler.open();
                                            if (statusCode == 1) {
                                                MyApplication.setGATracking(
                                                        mActivity, "Session",
                                                        composer.attendeeName,
                                                        "BookMark", null);
                                            } else if (statusCode == 2) {
                                                MyApplication.setGATracking(
                                                        mActivity,
                                                        "Session",
                                                        composer.attendeeName,
                                                        "Remove Bookmark", null);
                                            }
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (mActivity.databaseHandler != null)
                                                mActivity.databaseHandler
                                                        .close();
                                        }
                                    } else {
                                        if (parser.message != null
                                                && parser.message.trim()
                                                .length() > 0) {

                                        }
                                    }

                                } else {
                                    if (parser.message != null
                                            && parser.message.trim().length() > 0) {

                                    }
                                }
                            }
                        }

                    }).execute(new String[]{
                            mActivity.util.currentevents.eventID,
                            mActivity.util.user.userID, composer.attendeeID,
                            "5"});
                } else {
                    // An offline tap changes nothing and shows only a short no-network toast.
                    Toast.makeText(mActivity, R.string.nonet,
                                   Toast.LENGTH_SHORT).show();
                }

            }
        });

        return res;
    }

    /**
     * Removes HTML.
     *
     * @param htmlString the html string
     * @return the string
     */
    public static String removeHTML(String htmlString) {

        // A lazy match removes each span from '<' to the nearest '>'. A null argument throws
        // NullPointerException.
        String noHTMLString = htmlString.replaceAll("\\<.*?\\>", "");

        // Carriage returns become "<br/>", which the later tag pass turns into a space. Example:
        // "a\r\nb" becomes "a<br/>\nb", then "a<br/> b", then "a  b".
        noHTMLString = noHTMLString.replaceAll("\r", "<br/>");
        noHTMLString = noHTMLString.replaceAll("<([bip])>.*?</\1>", "");
        noHTMLString = noHTMLString.replaceAll("\n", " ");
        // Quote entities are decoded before the later tag passes run.
        noHTMLString = noHTMLString.replaceAll("&quot;", "\"");
        noHTMLString = noHTMLString.replaceAll("<(.*?)\\>", " ");
        noHTMLString = noHTMLString.replaceAll("<(.*?)\\\n", " ");
        // Removes a stray '>' left at the start after the passes above.
        noHTMLString = noHTMLString.replaceFirst("^\\s*\\>", " ");
        // Non-breaking space entities become ordinary spaces.
        noHTMLString = noHTMLString.replaceAll("&nbsp;", " ");
        // "&amp;" is decoded last, so "&amp;nbsp;" comes out as "&nbsp;" rather than a space.
        noHTMLString = noHTMLString.replaceAll("&amp;", "&");

        return noHTMLString;
    }
}
