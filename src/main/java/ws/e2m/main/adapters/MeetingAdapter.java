/*
 * Binds meeting requests into list rows for one of two tabs. Tab 2 shows received requests with
 * accept, deny and reschedule indicators, and tab 3 shows sent requests with a single status
 * indicator. The constructor picks the source list by tab and prepares shared image options.
 * getView then inflates or reuses a row, caches its views in a ViewHolder tag, looks up the other
 * party in the activity's database, and fills text and status colours from the event branding.
 * Both tab branches leave the row's image URL and initials view in instance fields, which the
 * shared code at the end of getView reads to load the photo or show initials.
 */
package ws.e2m.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import ws.e2m.main.models.Meeting;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.util.UtilClass;

public class MeetingAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, and the constructor replaces it with the caller's received or sent
     * list for tabs 2 and 3. The adapter therefore holds the caller's own list object, so later
     * edits to it appear after notifyDataSetChanged. Any other tab leaves it empty, and getCount
     * returns 0.
     */
    ArrayList<Meeting> meetingList = new ArrayList<Meeting>();
    UtilClass util = UtilClass.getInstance();
    /**
     * stImg, txt_noimg, attendee and viewholder are rewritten on every getView call, so they
     * describe only the row most recently bound. Anything that outlives the call, such as the
     * image callbacks, must copy what it needs first.
     */
    String stImg = "";
    TextView txt_noimg;
    /**
     * Zone label appended in brackets after each time range. For example, start 10:00, end 10:30
     * and zone UTC give "10:00 - 10:30 (UTC)".
     */
    String timeZone = "";
    /**
     * 2 selects received-request rows and 3 selects sent-request rows. It is fixed at construction
     * and steers both the list choice and the row layout used in getView.
     */
    int tabType;
    String receiverName;
    /**
     * Cast to MainHome_Activity throughout getView to reach its branding, util and database
     * handler. Any other Activity type fails with a ClassCastException on the first bound row.
     */
    Activity activity;
    ViewHolder viewholder;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Holds the attendee looked up for the row being bound. A meeting with a blank
     * RequestedBy or RequestedTo, or no match in the database, sets it to null.
     */
    Attendee attendee = null;
    /**
     * 1 shows names as last then first, and 2 as first then last. Any other value leaves the
     * displayed name empty.
     */
    String displayFormat = "";

    /**
     * The fragment is used only to reach its activity for the image loader's default
     * configuration, so its activity must also be a MainHome_Activity. Rows are inflated from the
     * activity argument.
     */
    public MeetingAdapter(Fragment fg, Activity activty, ArrayList<Meeting> receivedList,
                          ArrayList<Meeting> sendList, int tType, String timezone, String displayFormat) {
        tabType = tType;
        this.displayFormat = displayFormat;
        activity = activty;
        // Empty or failed image URIs fall back to the placeholder drawable. Bitmaps are cached in
        // memory and on disk, decoded with power-of-two downsampling in RGB_565, and faded in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende).cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // ImageLoader.getInstance returns a process-wide singleton, so this init configures the
        // same loader that MeetingAttendeeAdapter also initialises.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration
                .createDefault((MainHome_Activity) fg.getActivity()));

        timeZone = timezone;
        if (meetingList != null || meetingList.size() > 0) {
            meetingList.clear();
        }
        // Only tabs 2 and 3 replace the cleared list. The chosen list is kept by reference, not
        // copied.
        if (tabType == 2) {
            meetingList = receivedList;
        } else if (tabType == 3) {
            meetingList = sendList;
        }
    }

    @Override
    public int getCount() {
        return meetingList.size();
    }

    @Override
    public Object getItem(int position) {
        return meetingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each adapter serves one fixed tab, so every recycled convertView was inflated from that
        // tab's layout and its tag is the matching ViewHolder.
        if (tabType == 2) {
            // Inflation and view lookup happen only for a new row. Branding colours that do not
            // depend on the meeting are applied here once, and the holder is stored as the view's
            // tag for reuse.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.row_receivedlist, null);

                viewholder.tv_Time = (TextView) convertView
                        .findViewById(R.id.tv_TimeR);
                viewholder.tv_year = (TextView) convertView
                        .findViewById(R.id.tv_dateR);
                viewholder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_titleR);
                viewholder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_nameR);
                viewholder.tv_title
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getHeaderBar());
                viewholder.tv_name
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getHeaderBar());
                viewholder.tv_desig = (TextView) convertView
                        .findViewById(R.id.tv_desigR);
                viewholder.tv_company = (TextView) convertView
                        .findViewById(R.id.tv_companyR);

                viewholder.tv_result = (TextView) convertView
                        .findViewById(R.id.tv_accept);
                viewholder.tv_deny = (TextView) convertView
                        .findViewById(R.id.tv_deny);
                viewholder.tv_reschedule = (TextView) convertView
                        .findViewById(R.id.tv_reschedule);
                viewholder.iv_time = (ImageView) convertView
                        .findViewById(R.id.iv_TimeR);
                viewholder.iv_time
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
                viewholder.iv_year = (ImageView) convertView
                        .findViewById(R.id.iv_dateR);
                viewholder.iv_year
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
                viewholder.iv_attendee = (ImageView) convertView
                        .findViewById(R.id.image_attendeeR);
                viewholder.iv_result = (ImageView) convertView
                        .findViewById(R.id.iv_accept);
                viewholder.iv_deny = (ImageView) convertView
                        .findViewById(R.id.iv_deny);
                viewholder.iv_reschedule = (ImageView) convertView
                        .findViewById(R.id.iv_reschedule);
                viewholder.spinner = (ProgressBar) convertView
                        .findViewById(R.id.loading_attendeeR);

                // The rounded, branding-coloured shape becomes the background of the initials
                // badge. The badge starts hidden and is shown only by the image code at the end of
                // getView.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(270);
                shape.setColor(((MainHome_Activity) activity).util.currentevents.Branding
                        .getIconback());
                txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
                viewholder.txt_noimg = txt_noimg;
                txt_noimg.setBackground(shape);
                txt_noimg.setVisibility(View.GONE);

                viewholder.ll_accept = (LinearLayout) convertView
                        .findViewById(R.id.ll_accept);
                viewholder.ll_deny = (LinearLayout) convertView
                        .findViewById(R.id.ll_deny);
                viewholder.ll_reschedule = (LinearLayout) convertView
                        .findViewById(R.id.ll_reschedule);

                // The three action areas are made visible once per inflated row, and nothing later
                // in this adapter hides them.
                viewholder.ll_accept.setVisibility(View.VISIBLE);
                viewholder.ll_deny.setVisibility(View.VISIBLE);
                viewholder.ll_reschedule.setVisibility(View.VISIBLE);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            Meeting composer = meetingList.get(position);
            System.out.println("composer.MeetingStartTime == "
                    + composer.MeetingStartTime);
            System.out.println("composer.MeetingStartDateTime == "
                    + composer.MeetingStartDateTime);
            viewholder.tv_Time
                    .setText(composer.MeetingStartTime + " - "
                            + composer.MeetingEndTime + " (" + timeZone + ")");

            // MeetingDate is passed with the pattern MM/dd/yyyy alongside the current event's
            // dateFormat, so each row shows the date in the event's chosen style.
            viewholder.tv_year
                    .setText(util.convertDateformat(composer.MeetingDate,
                            "MM/dd/yyyy",
                            ((MainHome_Activity) activity).util.currentevents.dateFormat));
            txt_noimg = viewholder.txt_noimg;
            // Clearing first matters because the field still holds the previous row's attendee.
            attendee = null;
            // For received requests the person shown is the sender, looked up by the current event
            // id and RequestedBy.
            if (!util.isNullOrBlank(composer.RequestedBy)) {
                attendee = ((MainHome_Activity) activity).databaseHandler
                        .getAttendeeByID(util.currentevents.eventID,
                                composer.RequestedBy);
            }
            viewholder.tv_title.setText(composer.MeetingTitle);
            String stName = "";
            // With no attendee the badge text is blanked. For a display format other than 1 or 2,
            // the badge text is left untouched and the name stays empty.
            if (attendee == null) {
                txt_noimg.setText("");
            } else if (displayFormat.equalsIgnoreCase("1")) {
                stName = attendee.lastName + " " + attendee.firstName;
                // manipulateStringNoImage builds the badge text from the two names, in the same
                // order as the displayed name.
                txt_noimg.setText(util.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                stName = attendee.firstName + " " + attendee.lastName;
                txt_noimg.setText(util.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
            viewholder.tv_name.setText(stName);
            viewholder.tv_desig.setText(attendee == null ? "" : attendee.designation);
            viewholder.tv_company.setText(attendee == null ? "" : attendee.company);
            // stImg is read after the tab branch to decide between loading a photo and showing
            // initials. No attendee yields an empty string and therefore the initials path.
            stImg = attendee == null ? "" : attendee.attendeeImage;

            // The icon is set on every bind and only its tint varies. Boolean.parseBoolean is true
            // only for the text "true" in any letter case. So "true" or "TRUE" tints the icon and
            // label with Iconback, while null, "false" or "1" leaves them in IconGrayback.
            viewholder.iv_result.setImageResource(R.drawable.icon_accept);
            if (Boolean.parseBoolean(composer.IsAccepted)) {
                viewholder.iv_result
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
                viewholder.tv_result
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
            } else {
                viewholder.iv_result
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconGrayback());
                viewholder.tv_result
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconGrayback());
            }

            viewholder.iv_deny.setImageResource(R.drawable.icon_deny);
            // The deny indicator lights when the meeting is either declined or canceled.
            if (Boolean.parseBoolean(composer.IsDeclined)
                    || Boolean.parseBoolean(composer.IsCanceled)) {
                viewholder.iv_deny
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
                viewholder.tv_deny
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
            } else {
                viewholder.iv_deny
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconGrayback());
                viewholder.tv_deny
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconGrayback());
            }

            viewholder.iv_reschedule.setImageResource(R.drawable.icon_reschedule);
            // Reschedule lights only when IsReschedule parses as true.
            if (Boolean.parseBoolean(composer.IsReschedule)) {
                viewholder.iv_reschedule
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
                viewholder.tv_reschedule
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
            } else {
                viewholder.iv_reschedule
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconGrayback());
                viewholder.tv_reschedule
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconGrayback());
            }

        } else if (tabType == 3) {
            // The sent-row layout has one status area, so only the views it contains are cached.
            // The holder's deny, reschedule and action-area fields stay null for these rows.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.row_sentlist, null);

                viewholder.tv_Time = (TextView) convertView
                        .findViewById(R.id.tv_Time);
                viewholder.tv_year = (TextView) convertView
                        .findViewById(R.id.tv_year);
                viewholder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                viewholder.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);

                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(270);
                shape.setColor(((MainHome_Activity) activity).util.currentevents.Branding
                        .getIconback());
                txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
                viewholder.txt_noimg = txt_noimg;
                txt_noimg.setBackground(shape);
                txt_noimg.setVisibility(View.GONE);

                viewholder.tv_title
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getHeaderBar());
                viewholder.tv_name
                        .setTextColor(((MainHome_Activity) activity).util.currentevents.Branding
                                .getHeaderBar());
                viewholder.tv_desig = (TextView) convertView
                        .findViewById(R.id.tv_desig);
                viewholder.tv_company = (TextView) convertView
                        .findViewById(R.id.tv_company);

                viewholder.tv_result = (TextView) convertView
                        .findViewById(R.id.tv_result);
                viewholder.iv_time = (ImageView) convertView
                        .findViewById(R.id.iv_time);
                viewholder.iv_time
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
                viewholder.iv_year = (ImageView) convertView
                        .findViewById(R.id.iv_year);
                viewholder.iv_year
                        .setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding
                                .getIconback());
                viewholder.iv_attendee = (ImageView) convertView
                        .findViewById(R.id.image_attendee);
                viewholder.iv_result = (ImageView) convertView
                        .findViewById(R.id.iv_result);
                viewholder.spinner = (ProgressBar) convertView
                        .findViewById(R.id.loading_attendee);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            Meeting composer = (Meeting) getItem(position);
            System.out.println("composer.MeetingStartTime ==== "
                    + composer.MeetingStartTime);
            System.out.println("composer.MeetingEndTime ==== "
                    + composer.MeetingEndTime);
            System.out.println("composer.MeetingDate ==== "
                    + composer.MeetingDate);
            viewholder.tv_Time
                    .setText(composer.MeetingStartTime + " - "
                            + composer.MeetingEndTime + " (" + timeZone + ")");
            viewholder.tv_year
                    .setText(util.convertDateformat(composer.MeetingDate,
                            "MM/dd/yyyy",
                            ((MainHome_Activity) activity).util.currentevents.dateFormat));
            viewholder.tv_title.setText(composer.MeetingTitle);
            txt_noimg = viewholder.txt_noimg;
            attendee = null;
            // For sent requests the person shown is the recipient, looked up from RequestedTo.
            if (!util.isNullOrBlank(composer.RequestedTo)) {
                attendee = ((MainHome_Activity) activity).databaseHandler
                        .getAttendeeByID(util.currentevents.eventID,
                                composer.RequestedTo);
            }
            String stName = "";
            if (attendee == null) {
                txt_noimg.setText("");
            } else if (displayFormat.equalsIgnoreCase("1")) {
                stName = attendee.lastName + " " + attendee.firstName;
                txt_noimg.setText(util.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                stName = attendee.firstName + " " + attendee.lastName;
                txt_noimg.setText(util.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
            viewholder.tv_name.setText(stName);
            viewholder.tv_desig.setText(attendee == null ? "" : attendee.designation);
            viewholder.tv_company.setText(attendee == null ? "" : attendee.company);
            stImg = attendee == null ? "" : attendee.attendeeImage;

            // Cleared first because a recycled row still carries the previous meeting's status
            // icon and text. Among the blocks below, the last one that matches decides what is
            // shown.
            viewholder.iv_result.setImageDrawable(null);
            viewholder.tv_result.setText("");
            if (Boolean.parseBoolean(composer.IsAccepted)) {
                viewholder.iv_result.setImageResource(R.drawable.icon_accept);
                viewholder.tv_result.setText(activity.getResources().getString(R.string.accepted_meeting));
                viewholder.iv_result.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
            }
            // Checked after the accepted block, so a meeting flagged both accepted and declined or
            // canceled ends up shown as canceled.
            if (Boolean.parseBoolean(composer.IsDeclined) || Boolean.parseBoolean(composer.IsCanceled)) {
                viewholder.iv_result.setImageResource(R.drawable.icon_deny);
                viewholder.tv_result.setText(activity.getResources().getString(R.string.cancel_meeting));
                viewholder.iv_result.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
            }
            // Pending applies only when all four flags are false. A meeting whose only true flag
            // is IsReschedule matches none of the three blocks and keeps the empty indicator set
            // above.
            if (!Boolean.parseBoolean(composer.IsAccepted) && !Boolean.parseBoolean(composer.IsDeclined) &&
                    !Boolean.parseBoolean(composer.IsReschedule) && !Boolean.parseBoolean(composer.IsCanceled)) {
                viewholder.iv_result.setImageResource(R.drawable.icon_pending);
                viewholder.tv_result.setText(activity.getResources().getString(R.string.pending_meeting));
                viewholder.iv_result.setColorFilter(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) activity).util.currentevents.Branding.getIconback());
            }
        }
        // Copied into a final local because the image callbacks run later, after the viewholder
        // field may have been overwritten by binding other rows. Each callback must update this
        // row's own views.
        final ViewHolder holder = viewholder;
        // A non-blank stImg starts an asynchronous load. The spinner replaces the photo while it
        // loads, a failure shows the initials badge, and success shows the photo and hides the
        // badge.
        if (stImg != null && stImg.trim().length() > 0) {
            imageLoader.displayImage(stImg, viewholder.iv_attendee, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.spinner.setVisibility(View.VISIBLE);
                            holder.iv_attendee.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            holder.spinner.setVisibility(View.GONE);
                            holder.iv_attendee.setVisibility(View.GONE);
                            holder.txt_noimg.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            holder.spinner.setVisibility(View.GONE);
                            holder.iv_attendee.setVisibility(View.VISIBLE);
                            holder.txt_noimg.setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri,
                                                     View view, int current, int total) {
                            // Scales progress to a percentage. For example, 512 of 2048 gives
                            // round(25.0) = 25.
                            holder.spinner.setProgress(Math.round(100.0f
                                    * current / total));
                        }
                    });
        } else {
            // Cancelling matters for recycled rows. Otherwise a load started for the row's
            // previous meeting could finish later and put that person's photo here.
            imageLoader.cancelDisplayTask(viewholder.iv_attendee);
            viewholder.spinner.setVisibility(View.GONE);
            viewholder.iv_attendee.setVisibility(View.GONE);
            // Uses the txt_noimg field, which both tab branches point at this row's badge before
            // reaching here.
            txt_noimg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's views so reuse skips findViewById. Each instance is attached as the row
     * view's tag.
     */
    private class ViewHolder {
        ImageView iv_attendee, iv_time, iv_year, iv_result, iv_deny, iv_reschedule;
        TextView tv_Time, tv_year, tv_title, tv_name, tv_desig, tv_company,
                tv_result, tv_deny, tv_reschedule, txt_noimg;
        ProgressBar spinner;
        LinearLayout ll_accept, ll_deny, ll_reschedule;
    }

}
