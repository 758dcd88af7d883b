/*
 * Binds meeting requests to list rows for one of two tabs: received requests (type 2) and sent
 * requests (type 3), each with its own row layout. The constructor picks which caller list backs
 * the adapter and sets up the shared image loader. getView then inflates or reuses a row, looks up
 * the other party by id in the activity's database, and fills in time, date, title, name,
 * designation and company. It colors the status indicators from the current event's branding. Both
 * tabs end in one image step that loads the attendee photo or shows an initials badge. Several
 * fields carry per-row state from the tab branch to that final step, so each branch sets them
 * before the step reads them.
 */
package ws.e2m.inerativa.adapters;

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

import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.Attendee;
import ws.e2m.inerativa.models.Meeting;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Rows are bound through MainHome_Activity's util and databaseHandler, so the Activity given to
 * the constructor must be a MainHome_Activity; any other type fails with ClassCastException in
 * getView.
 */
public class MeetingAdapter extends BaseAdapter {
    /**
     * Holds the row currently being bound and is replaced on every getView call, so image
     * callbacks that run later must not read this field.
     */
    ViewHolder viewholder;
    ArrayList<Meeting> meetingList = new ArrayList<>();
    Activity context;
    UtilClass util = UtilClass.getInstance();

    /**
     * stImg carries the photo URL from the tab branch to the shared image step at the end of
     * getView; timeZone is shown in parentheses after each time range.
     */
    String stImg = "", receiverName, timeZone = "";
    /**
     * Initials badge of the current row; it is not kept in ViewHolder, so both tabs look it up
     * again whenever a row is reused.
     */
    TextView txt_noimg;

    Attendee attendee = null;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * "1" puts the last name first and "2" the first name first, compared ignoring case; any other
     * value leaves the name blank.
     */
    String displayFormat = "";

    /**
     * 2 selects the received layout and 3 the sent layout; getView's two branches cover only these
     * values.
     */
    int tabType;

    /**
     * The fragment is used only for its activity, to configure the image loader; row layouts are
     * inflated from activty.
     */
    public MeetingAdapter(Fragment fg, Activity activty, ArrayList<Meeting> receivedList, ArrayList<Meeting> sendList, int type, String timeZone, String diaplaType) {
        tabType = type;
        displayFormat = diaplaType;
        context = activty;

        // Photos fall back to no_speaker_attende when the URL is empty or loading fails. They are
        // cached in memory and on disk, downsampled by powers of two, decoded as RGB_565 (2 bytes
        // per pixel, no alpha), rotated per EXIF data and faded in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_speaker_attende)
                .showImageOnFail(R.drawable.no_speaker_attende)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // ImageLoader is a process-wide singleton, so its configuration and caches are shared with
        // every other adapter that calls getInstance.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity) (fg.getActivity())));
        this.timeZone = timeZone;
        if (meetingList != null || meetingList.size() > 0) {
            meetingList.clear();
        }
        // Type 2 backs the adapter with receivedList and 3 with sendList. The field then refers to
        // the caller's list itself, not a copy. Any other type keeps the new empty list, so
        // getCount returns 0.
        if (type == 2) {
            meetingList = receivedList;
        } else if (type == 3) {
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The received layout has separate accept, deny and reschedule indicators. Each is tinted
        // with the branding icon color when its flag is true and grayed otherwise.
        if (tabType == 2) {// Received
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(R.layout.row_receivedlist, null);
                viewholder.tv_Time = (TextView) convertView.findViewById(R.id.tv_TimeR);
                viewholder.tv_year = (TextView) convertView.findViewById(R.id.tv_dateR);
                viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_titleR);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_nameR);
                // Colors that depend only on the event branding are applied once, when the row is
                // created, and reused rows keep them.
                viewholder.tv_title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                viewholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                viewholder.tv_desig = (TextView) convertView.findViewById(R.id.tv_desigR);

                viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_companyR);
                viewholder.tv_result = (TextView) convertView.findViewById(R.id.tv_accept);
                viewholder.tv_deny = (TextView) convertView.findViewById(R.id.tv_deny);
                viewholder.tv_reschedule = (TextView) convertView.findViewById(R.id.tv_reschedule);

                viewholder.iv_time = (ImageView) convertView.findViewById(R.id.iv_TimeR);
                viewholder.iv_time.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.iv_year = (ImageView) convertView.findViewById(R.id.iv_dateR);
                viewholder.iv_year.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

                viewholder.iv_attendee = (ImageView) convertView.findViewById(R.id.image_attendeeR);

                viewholder.iv_result = (ImageView) convertView.findViewById(R.id.iv_accept);
                viewholder.iv_deny = (ImageView) convertView.findViewById(R.id.iv_deny);
                viewholder.iv_reschedule = (ImageView) convertView.findViewById(R.id.iv_reschedule);

                viewholder.spinner = (ProgressBar) convertView.findViewById(R.id.loading_attendeeR);


                // A corner radius this large makes the badge background fully round, filled with
                // the branding icon color.
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(270);
                shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

                txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
                txt_noimg.setBackground(shape);
                // The badge starts hidden; only the image step at the end of getView shows it.
                txt_noimg.setVisibility(View.GONE);

                viewholder.ll_accept = (LinearLayout) convertView.findViewById(R.id.ll_accept);
                viewholder.ll_deny = (LinearLayout) convertView.findViewById(R.id.ll_deny);
                viewholder.ll_reschedule = (LinearLayout) convertView.findViewById(R.id.ll_reschedule);
                // All three action groups are made visible once, when the row is created, and
                // nothing in this adapter hides them later.
                viewholder.ll_accept.setVisibility(View.VISIBLE);
                viewholder.ll_deny.setVisibility(View.VISIBLE);
                viewholder.ll_reschedule.setVisibility(View.VISIBLE);

                // The holder is stored on the row so the reuse path below can fetch it instead of
                // searching the views again.
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
                txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
            }
            Meeting composer = meetingList.get(position);
            // Writes the raw start values to standard output for every row bound.
            System.out.println("composer.MeetingStartTime == " + composer.MeetingStartTime);
            System.out.println("composer.MeetingStartDateTime == " + composer.MeetingStartDateTime);

            // Example: start 10:00, end 10:30 and timeZone EST give "10:00 - 10:30 (EST)".
            viewholder.tv_Time.setText(composer.MeetingStartTime + " - " + composer.MeetingEndTime + " (" + timeZone + ")");
            // MeetingDate is passed to convertDateformat with MM/dd/yyyy as its source pattern and
            // the current event's dateFormat as the target.
            viewholder.tv_year.setText(UtilClass.convertDateformat(composer.MeetingDate, "MM/dd/yyyy", (((MainHome_Activity) context).util.currentevents.dateFormat)));

            // The row shows the person who sent the request. A blank RequestedBy or an unknown
            // attendee leaves the name, details and photo empty.
            attendee = null;
            if (!UtilClass.isNullOrBlank(composer.RequestedBy))
                attendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(util.currentevents.eventID, composer.RequestedBy);

            viewholder.tv_title.setText(composer.MeetingTitle);
            String stName = "";

            // With firstName F and lastName L, format "1" gives "L F" and "2" gives "F L", and the
            // badge text uses the same order. With no attendee the badge text is cleared, so a
            // reused row does not keep the previous person's initials.
            if (attendee == null) {
                txt_noimg.setText("");
            } else if (displayFormat.equalsIgnoreCase("1")) {
                stName = attendee.lastName + " " + attendee.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                stName = attendee.firstName + " " + attendee.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }
            viewholder.tv_name.setText(stName);
            // Designation and company are set to empty strings rather than left alone, so a reused
            // row does not keep the previous person's details.
            viewholder.tv_desig.setText(attendee == null ? "" : attendee.designation);
            viewholder.tv_company.setText(attendee == null ? "" : attendee.company);
            // An empty URL here sends the image step down its no-photo path.
            stImg = attendee == null ? "" : attendee.attendeeImage;

            // Each indicator always keeps the same drawable; only its tint and the label color
            // change with the flag.
            viewholder.iv_result.setImageResource(R.drawable.icon_accept);
            // Boolean.parseBoolean is true only for the text "true" in any letter case, so null,
            // blank or any other value counts as not accepted.
            if (Boolean.parseBoolean(composer.IsAccepted)) {
                viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            } else {
                viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconGrayback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconGrayback());
            }

            viewholder.iv_deny.setImageResource(R.drawable.icon_deny);
            // Declined and canceled meetings share the deny indicator; either flag lights it.
            if (Boolean.parseBoolean(composer.IsDeclined) || Boolean.parseBoolean(composer.IsCanceled)) {
                viewholder.iv_deny.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.tv_deny.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            } else {
                viewholder.iv_deny.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconGrayback());
                viewholder.tv_deny.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconGrayback());
            }

            viewholder.iv_reschedule.setImageResource(R.drawable.icon_reschedule);
            if (Boolean.parseBoolean(composer.IsReschedule)) {
                viewholder.iv_reschedule.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.tv_reschedule.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            } else {
                viewholder.iv_reschedule.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconGrayback());
                viewholder.tv_reschedule.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconGrayback());
            }

        } else if (tabType == 3) {// Sent
            // The sent layout has one result slot instead of three indicators and no action
            // groups. The ViewHolder fields for those stay null on these rows.
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(R.layout.row_sentlist, null);
                viewholder.tv_Time = (TextView) convertView.findViewById(R.id.tv_Time);
                viewholder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
                viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(270);
                shape.setColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

                txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
                txt_noimg.setBackground(shape);
                txt_noimg.setVisibility(View.GONE);

                viewholder.tv_title.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                viewholder.tv_name.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getHeaderBar());
                viewholder.tv_desig = (TextView) convertView.findViewById(R.id.tv_desig);
                viewholder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
                viewholder.tv_result = (TextView) convertView.findViewById(R.id.tv_result);

                viewholder.iv_time = (ImageView) convertView.findViewById(R.id.iv_time);
                viewholder.iv_time.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.iv_year = (ImageView) convertView.findViewById(R.id.iv_year);
                viewholder.iv_year.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.iv_attendee = (ImageView) convertView.findViewById(R.id.image_attendee);
                viewholder.iv_result = (ImageView) convertView.findViewById(R.id.iv_result);

                viewholder.spinner = (ProgressBar) convertView.findViewById(R.id.loading_attendee);

                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
                txt_noimg = (TextView) convertView.findViewById(R.id.txt_noimg);
            }
            // getItem returns the same element as meetingList.get, cast back from Object.
            Meeting composer = (Meeting) getItem(position);

            System.out.println("composer.MeetingStartTime ==== " + composer.MeetingStartTime);
            System.out.println("composer.MeetingEndTime ==== " + composer.MeetingEndTime);
            System.out.println("composer.MeetingDate ==== " + composer.MeetingDate);

            viewholder.tv_Time.setText(composer.MeetingStartTime + " - " + composer.MeetingEndTime + " (" + timeZone + ")");
            viewholder.tv_year.setText(UtilClass.convertDateformat(composer.MeetingDate, "MM/dd/yyyy", ((MainHome_Activity) context).util.currentevents.dateFormat));
            viewholder.tv_title.setText(composer.MeetingTitle);

            // The row shows the person the request was sent to; a blank RequestedTo or an unknown
            // attendee leaves the name, details and photo empty.
            attendee = null;
            if (!UtilClass.isNullOrBlank(composer.RequestedTo))
                attendee = ((MainHome_Activity) context).databaseHandler.getAttendeeByID(util.currentevents.eventID, composer.RequestedTo);

            String stName = "";

            if (attendee == null) {
                txt_noimg.setText("");
            } else if (displayFormat.equalsIgnoreCase("1")) {
                stName = attendee.lastName + " " + attendee.firstName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.lastName, attendee.firstName));
            } else if (displayFormat.equalsIgnoreCase("2")) {
                stName = attendee.firstName + " " + attendee.lastName;
                txt_noimg.setText(UtilClass.manipulateStringNoImage(attendee.firstName, attendee.lastName));
            }

            viewholder.tv_name.setText(stName);
            viewholder.tv_desig.setText(attendee == null ? "" : attendee.designation);
            viewholder.tv_company.setText(attendee == null ? "" : attendee.company);
            stImg = attendee == null ? "" : attendee.attendeeImage;

            // The checks run in order, so when both IsAccepted and IsDeclined or IsCanceled are
            // true, the deny state wins. When only IsReschedule is true, none of the three blocks
            // runs, and the slot stays empty.
            viewholder.iv_result.setImageDrawable(null);
            // The slot is cleared first, so a reused row shows nothing when none of the blocks
            // below matches.
            viewholder.tv_result.setText("");
            if (Boolean.parseBoolean(composer.IsAccepted)) {
                viewholder.iv_result.setImageResource(R.drawable.icon_accept);
                viewholder.tv_result.setText(context.getResources().getString(R.string.accepted_meeting));

                viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            }
            if (Boolean.parseBoolean(composer.IsDeclined) || Boolean.parseBoolean(composer.IsCanceled)) {
                viewholder.iv_result.setImageResource(R.drawable.icon_deny);
                viewholder.tv_result.setText(context.getResources().getString(R.string.cancel_meeting));
                viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());

            }
            // Pending needs all four flags to parse as false. For example, IsAccepted "false",
            // IsDeclined null, IsReschedule "False" and IsCanceled "" show the pending icon.
            if (!Boolean.parseBoolean(composer.IsAccepted) && !Boolean.parseBoolean(composer.IsDeclined) && !Boolean.parseBoolean(composer.IsReschedule) && !Boolean.parseBoolean(composer.IsCanceled)) {
                viewholder.iv_result.setImageResource(R.drawable.icon_pending);
                viewholder.tv_result.setText(context.getResources().getString(R.string.pending_meeting));

                viewholder.iv_result.setColorFilter(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
                viewholder.tv_result.setTextColor(((MainHome_Activity) context).util.currentevents.Branding.getIconback());
            }
        }

        // A non-blank URL is handed to the loader, which drives spinner, photo and badge
        // visibility through the callbacks. A null or blank URL goes straight to the badge.
        if (stImg != null && stImg.trim().length() > 0) {
            // The callbacks run after getView returns, when the viewholder and txt_noimg fields
            // may already point at another row, so this row's views are captured in final locals.
            final ViewHolder holder = viewholder;
            final TextView noImg = txt_noimg;
            imageLoader.displayImage(stImg, viewholder.iv_attendee, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // While loading, the spinner replaces the photo.
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.iv_attendee.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.spinner.setVisibility(View.GONE);
                    holder.iv_attendee.setVisibility(View.GONE);
                    // On failure the initials badge takes the photo's place.
                    noImg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.spinner.setVisibility(View.GONE);
                    // On success the badge is hidden in case a reused row had shown it for an
                    // earlier person.
                    noImg.setVisibility(View.GONE);
                    holder.iv_attendee.setVisibility(View.VISIBLE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // The percentage is computed in float: 512 of 2048 bytes gives round(25.0) =
                    // 25. Float division means a total of 0 raises no exception.
                    holder.spinner.setProgress(Math.round(100.0f * current / total));
                }
            });
        } else {
            // Canceling any load still pending on this reused ImageView keeps a photo requested
            // for an earlier row from arriving here.
            imageLoader.cancelDisplayTask(viewholder.iv_attendee);
            viewholder.spinner.setVisibility(View.GONE);
            viewholder.iv_attendee.setVisibility(View.GONE);
            txt_noimg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * One holder class serves both layouts; the deny, reschedule and ll_ fields are filled only
     * for received rows.
     */
    private class ViewHolder {

        TextView tv_year, tv_title, tv_name, tv_Time, tv_result;
        ProgressBar spinner;
        ImageView iv_attendee, iv_result, iv_time, iv_year;
        LinearLayout ll_accept;
        TextView tv_deny, tv_desig, tv_company, tv_reschedule;
        ImageView iv_reschedule, iv_deny;
        LinearLayout ll_deny, ll_reschedule;
    }
}
